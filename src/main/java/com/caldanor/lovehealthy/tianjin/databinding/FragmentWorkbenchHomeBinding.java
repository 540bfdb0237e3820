/*
 * Abstract binding base for the workbench home layout; it holds the bound WorkbenchHomeVM and
 * forwards only the component, root and local field count to ViewDataBinding.
 */
package com.caldanor.lovehealthy.tianjin.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.lovehealthy.tianjin.psychological_consult.vm.WorkbenchHomeVM;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import pl.droidsonroids.gif.GifImageView;

public abstract class FragmentWorkbenchHomeBinding extends ViewDataBinding {
    /**
     * Written by the subclass setVm and read once per pass in executeBindings; may be null.
     */
    @Bindable protected WorkbenchHomeVM mVm;

    protected FragmentWorkbenchHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, GifImageView loading, LinearLayout container, RecyclerView recyclerview, SmartRefreshLayout smartRefreshLayout, TextView tvWarn) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
