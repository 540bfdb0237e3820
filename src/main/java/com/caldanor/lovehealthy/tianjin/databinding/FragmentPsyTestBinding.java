/*
 * Abstract binding base for a layout with a RecyclerView, a title view and three TextViews; its
 * constructor forwards only the binding component, root and local field count to ViewDataBinding.
 */
package com.caldanor.lovehealthy.tianjin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentPsyTestBinding extends ViewDataBinding {
    protected FragmentPsyTestBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerview, View title, TextView tvEntry, TextView tvFollow, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
