/*
 * Binding for a layout with no variables: a bottom navigation bar, a back image button and a
 * ViewPager2 inside a LinearLayout root. It maps their ids to slots, gives them to the base class,
 * and keeps one dirty bit that executeBindings clears without writing any view.
 */
package com.caldanor.lovehealthy.tianjin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.caldanor.lovehealthy.tianjin.R;

public class FragmentWorkbenchNavBindingImpl extends FragmentWorkbenchNavBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers come from this table; the root takes slot 0, giving the 4 slots requested
        // from mapBindings.
        sViewsWithIds.put(R.id.btnNav, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.vpHome, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentWorkbenchNavBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentWorkbenchNavBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The RelativeLayout and TextView the base class takes are not in this id table, so they
        // arrive as null, and code that reaches them through the base must allow for that.
        super(bindingComponent, root, 0
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[1]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.RelativeLayout) null
            , (android.widget.TextView) null
            , (androidx.viewpager2.widget.ViewPager2) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves one pending bit so the first pass runs once and then reports nothing pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Every variable id is answered with true, with nothing kept.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so no change is ever claimed.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the pending bit only; the views need no values from this binding.
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits at first; invalidateAll in the constructor lowers them to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
