/*
 * Abstract binding base for a layout whose root LinearLayout holds a SmartRefreshLayout and a
 * RecyclerView; it keeps only the LinearLayout as a public field and forwards the rest to
 * ViewDataBinding's constructor.
 */
package com.caldanor.lovehealthy.tianjin.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class FragmentUserInfoBinding extends ViewDataBinding {
    /**
     * Assigned once in the constructor; subclasses use it as the root view.
     */
    @NonNull
    public final LinearLayout rootContainer;

    protected FragmentUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootContainer, RecyclerView rv, SmartRefreshLayout smartContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootContainer = rootContainer;
    }
}
