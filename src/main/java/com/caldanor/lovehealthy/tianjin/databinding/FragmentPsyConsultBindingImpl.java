/*
 * Ties a layout of 36 views, from a RelativeLayout root down to TextViews, ImageViews,
 * LinearLayouts, RelativeLayouts and a NestedScrollView, to the FragmentPsyConsultBinding
 * superclass, with no data variables or observed fields. The public constructor has mapBindings
 * walk the inflated root and fill a 36-slot array: slot 0 is the root, and each view whose id is a
 * key in sViewIdMap lands at that key's slot. The private constructor casts each slot to its
 * widget type and passes the views to the superclass in a fixed order. The dirty-flag methods only
 * track whether a rebind is still pending, since there are no expressions to evaluate.
 */
package com.caldanor.lovehealthy.tianjin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentPsyConsultBindingImpl extends FragmentPsyConsultBinding  {

    /**
     * Null because the layout has no included sub-layouts for mapBindings to bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keys are view ids and values are slots 1 to 35 in the bindings array; with slot 0 for the
     * root this gives the 36 passed to mapBindings, so a new entry here also needs that count
     * raised.
     */
    @Nullable
    private static final SparseIntArray sViewIdMap = new SparseIntArray();
    static {
        sViewIdMap.put(2131297019, 1);
        sViewIdMap.put(2131296746, 2);
        sViewIdMap.put(2131296889, 3);
        sViewIdMap.put(2131296907, 4);
        sViewIdMap.put(2131297393, 5);
        sViewIdMap.put(2131297098, 6);
        sViewIdMap.put(2131296764, 7);
        sViewIdMap.put(2131297332, 8);
        sViewIdMap.put(2131297090, 9);
        sViewIdMap.put(2131296742, 10);
        sViewIdMap.put(2131296849, 11);
        sViewIdMap.put(2131296748, 12);
        sViewIdMap.put(2131296419, 13);
        sViewIdMap.put(2131296413, 14);
        sViewIdMap.put(2131296422, 15);
        sViewIdMap.put(2131296424, 16);
        sViewIdMap.put(2131296425, 17);
        sViewIdMap.put(2131296421, 18);
        sViewIdMap.put(2131296426, 19);
        sViewIdMap.put(2131296427, 20);
        sViewIdMap.put(2131296428, 21);
        sViewIdMap.put(2131296429, 22);
        sViewIdMap.put(2131296430, 23);
        sViewIdMap.put(2131296414, 24);
        sViewIdMap.put(2131296423, 25);
        sViewIdMap.put(2131296415, 26);
        sViewIdMap.put(2131296416, 27);
        sViewIdMap.put(2131296417, 28);
        sViewIdMap.put(2131296418, 29);
        sViewIdMap.put(2131296420, 30);
        sViewIdMap.put(2131296745, 31);
        sViewIdMap.put(2131297533, 32);
        sViewIdMap.put(2131297094, 33);
        sViewIdMap.put(2131297499, 34);
        sViewIdMap.put(2131297327, 35);
    }
    // bit flags of bindings waiting to be re-evaluated
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    public FragmentPsyConsultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewIdMap));
    }
    /**
     * Each cast must match the widget type in the layout and the parameter order of the superclass
     * constructor, or construction fails with a ClassCastException or hands a view to the wrong
     * parameter.
     */
    private FragmentPsyConsultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[14]
            , (TextView) bindings[24]
            , (TextView) bindings[26]
            , (TextView) bindings[27]
            , (TextView) bindings[28]
            , (TextView) bindings[29]
            , (TextView) bindings[13]
            , (TextView) bindings[30]
            , (TextView) bindings[18]
            , (TextView) bindings[15]
            , (TextView) bindings[25]
            , (TextView) bindings[16]
            , (TextView) bindings[17]
            , (TextView) bindings[19]
            , (TextView) bindings[20]
            , (TextView) bindings[21]
            , (TextView) bindings[22]
            , (TextView) bindings[23]
            , (ImageView) bindings[10]
            , (ImageView) bindings[31]
            , (ImageView) bindings[2]
            , (ImageView) bindings[12]
            , (ImageView) bindings[7]
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[4]
            , (NestedScrollView) bindings[1]
            , (RelativeLayout) bindings[9]
            , (RelativeLayout) bindings[33]
            , (RelativeLayout) bindings[6]
            , (LinearLayout) bindings[35]
            , (TextView) bindings[8]
            , (TextView) bindings[5]
            , (TextView) bindings[34]
            , (TextView) bindings[32]
            );
        // Slot 0 always holds the root; its tag is cleared before setRootTag tags the root with
        // this binding.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 flags with one bit and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which executeBindings clears on the binding thread.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit means invalidateAll ran after the last executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts any variable id and reports success without storing the value, because the layout
     * declares no variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            return true;
    }

    /**
     * No fields are observed (local field count 0), so no change ever forces a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only clears the flags; afterwards hasPendingBindings returns false until the next
     * invalidateAll.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
