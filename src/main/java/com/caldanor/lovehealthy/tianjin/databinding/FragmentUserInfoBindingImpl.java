/*
 * Ties a three-view layout to FragmentUserInfoBinding: mapBindings places the root LinearLayout at
 * slot 0 and the two views named in sViewIdMap at slots 1 and 2. The private constructor passes
 * them to the superclass, which keeps the root as rootContainer. setVariable routes variable id 1
 * to setVm and rejects other ids, while the dirty flags only record that a binding pass is
 * pending.
 */
package com.caldanor.lovehealthy.tianjin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.lovehealthy.tianjin.psychological_consult.vm.UserInfoVM;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentUserInfoBindingImpl extends FragmentUserInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewIdMap = new SparseIntArray();
    static {
        // Slot 1 receives the SmartRefreshLayout and slot 2 the RecyclerView, matching the casts
        // in the private constructor.
        sViewIdMap.put(2131297201, 1);
        sViewIdMap.put(2131297130, 2);
    }
    // bit flags of bindings waiting to be re-evaluated
    private long mDirtyFlags = -1L;

    public FragmentUserInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewIdMap));
    }
    private FragmentUserInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (RecyclerView) bindings[2]
            , (SmartRefreshLayout) bindings[1]
            );
        // The root comes from the superclass field rootContainer, so this class needs no separate
        // root field.
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for a full invalidation; any nonzero value keeps
                // hasPendingBindings true.
                mDirtyFlags = 0x2L;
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
        // Only id 1 is recognised; passing an object that is not a UserInfoVM under that id throws
        // a ClassCastException, and any other id returns false.
        boolean variableSet = true;
        if (1 == variableId) {
            setVm((UserInfoVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable UserInfoVM Vm) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
