/*
 * Ties a layout with a RelativeLayout root, a title view, a RecyclerView and three TextViews to
 * FragmentPsyTestBinding, without variables. mapBindings fills six slots from the root, placing
 * each view at the slot that sViewIdMap gives for its id, and the private constructor casts those
 * slots in superclass parameter order. The flag methods only report whether the first pass,
 * scheduled by invalidateAll, has run.
 */
package com.caldanor.lovehealthy.tianjin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.lovehealthy.tianjin.R;

public class FragmentPsyTestBindingImpl extends FragmentPsyTestBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewIdMap = new SparseIntArray();
    static {
        // Slot 1 is keyed by the R.id.title constant and slots 2 to 5 by literal ids; together
        // with root slot 0 they make the 6 slots passed to mapBindings.
        sViewIdMap.put(R.id.title, 1);
        sViewIdMap.put(2131297488, 2);
        sViewIdMap.put(2131297134, 3);
        sViewIdMap.put(2131297394, 4);
        sViewIdMap.put(2131297333, 5);
    }
    // bit flags of bindings waiting to be re-evaluated
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public FragmentPsyTestBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewIdMap));
    }
    /**
     * Slot order differs from parameter order (3, 1, 5, 4, 2), so each cast index must stay paired
     * with its parameter.
     */
    private FragmentPsyTestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[3]
            , (View) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the initial -1 so exactly one bit stays set until executeBindings
                // clears it.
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

    /**
     * Every id is reported as set though nothing is kept, since no variables are declared.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            return true;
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
