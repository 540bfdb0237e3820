/*
 * Concrete binding with no data variables. mapBindings fills a nine-slot view array, the slots go
 * to the abstract parent in parameter order, and the tags on the stored layout and the root are
 * then cleared. A dirty flag set by invalidateAll and cleared by executeBindings drives
 * hasPendingBindings, and no view content is ever written.
 */
package com.caldanor.lovehealthy.tianjin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.caldanor.lovehealthy.tianjin.R;

public class FragmentChangeFamilyConsultBindingImpl extends FragmentChangeFamilyConsultBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // View ids are mapped to array slots. One key uses R.id.container while the rest are
        // literals, and slot 1 is absent here; its view is the one whose tag the constructor
        // clears.
        sViewsWithIds.put(2131296877, 2);
        sViewsWithIds.put(2131296418, 3);
        sViewsWithIds.put(R.id.container, 4);
        sViewsWithIds.put(2131296664, 5);
        sViewsWithIds.put(2131296644, 6);
        sViewsWithIds.put(2131297211, 7);
        sViewsWithIds.put(2131296465, 8);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentChangeFamilyConsultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root at 0, slot 1, and the seven mapped views at 2 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentChangeFamilyConsultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4, the R.id.container view, fills the btnDep parameter, and slot 1 fills
        // llChooseFamily, the one view the parent keeps.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ListView) bindings[5]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[7]
            );
        // The tags are cleared on llChooseFamily and then on the root, each after its field is
        // set.
        this.llChooseFamily.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
            return variableSet;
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
