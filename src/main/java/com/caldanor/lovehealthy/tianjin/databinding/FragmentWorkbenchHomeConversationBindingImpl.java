/*
 * Binds a WorkbenchHomeVM's page offset, start time and end time to three TextViews, following the
 * same flag scheme as FragmentWorkbenchHomeBindingImpl, over a layout that also holds a
 * ConversationListLayout. Changes to the vm and to each observed LiveData set separate dirty bits
 * and request a rebind. executeBindings snapshots and clears those bits, reads and registers only
 * the affected LiveData, then writes only to the views whose mask matches.
 */
package com.caldanor.lovehealthy.tianjin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.Time;
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter.BindingAdapter;
import com.caldanor.lovehealthy.tianjin.psychological_consult.vm.WorkbenchHomeVM;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;

public class FragmentWorkbenchHomeConversationBindingImpl extends FragmentWorkbenchHomeConversationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewIdMap = new SparseIntArray();
    static {
        // Ids map to slots 4 to 7; slots 1 to 3 are the bound TextViews, which mapBindings fills
        // without entries here.
        sViewIdMap.put(2131297097, 4);
        sViewIdMap.put(2131297390, 5);
        sViewIdMap.put(2131296871, 6);
        sViewIdMap.put(2131296504, 7);
    }
    // bit flags of bindings waiting to be re-evaluated
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;

    public FragmentWorkbenchHomeConversationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: root, three bound TextViews and four id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewIdMap));
    }
    private FragmentWorkbenchHomeConversationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 local fields, one per observed LiveData slot.
        super(bindingComponent, root, 3
            , (ConversationListLayout) bindings[7]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[5]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Including 0x10 in every mask makes this refresh all three TextViews on the next
                // pass.
                mDirtyFlags = 0x10L;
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
        // Id 2 is the only accepted variable; any other id returns false, and a
        // non-WorkbenchHomeVM object under id 2 throws a ClassCastException.
        if (2 == variableId) {
            setVm((WorkbenchHomeVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x8 forces all three LiveData to be fetched again from the new vm and re-registered on
     * the next pass.
     */
    public void setVm(@Nullable WorkbenchHomeVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is start time, 1 is page offset and 2 is end time, matching the registrations in
        // executeBindings.
        switch (localFieldId) {
            case 0 :
                return onTimeChanged((MutableLiveData<Time>) object, fieldId);
            case 1 :
                return onCountChanged((MutableLiveData<Integer>) object, fieldId);
            case 2 :
                return onFirstTimeChanged((MutableLiveData<Time>) object, fieldId);
        }
        return false;
    }
    private boolean onTimeChanged(MutableLiveData<Time> Vm, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onCountChanged(MutableLiveData<Integer> Vm, int fieldId) {
        // Marks only the page offset dirty, so just the count text is recomputed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onFirstTimeChanged(MutableLiveData<Time> Vm, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying then zeroing under the lock means bits set by observers mid-pass survive for the
        // next rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<Time> vmTime = null;
        WorkbenchHomeVM vm = mVm;
        Integer vmCountGetValue = null;
        LiveData<Time> vmSecondTime = null;
        Time vmTimeGetValue = null;
        String vmCountGetValueToString = null;
        Time vmSecondTimeGetValue = null;
        MutableLiveData<Integer> vmCount = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is the start-time bit plus the vm and full-invalidate bits; example: flags 0x8
            // after setVm give 0x8 & 0x19 = 0x8, so this block runs.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (vm != null) {
                        vmTime = vm.getStartTime();
                    }
                    // Called even with a null vm, passing null for slot 0, so registration follows
                    // whatever vm is current.
                    updateLiveDataRegistration(0, vmTime);


                if (vmTime != null) {
                    vmTimeGetValue = vmTime.getValue();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (vm != null) {
                        vmCount = vm.getPageOffset();
                    }
                    updateLiveDataRegistration(1, vmCount);


                if (vmCount != null) {
                    vmCountGetValue = vmCount.getValue();
                }


                // With no value the text is set to null; with value 3 it becomes "3".
                if (vmCountGetValue != null) {
                    vmCountGetValueToString = vmCountGetValue.toString();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (vm != null) {
                        vmSecondTime = vm.getEndTime();
                    }
                    updateLiveDataRegistration(2, vmSecondTime);


                if (vmSecondTime != null) {
                    vmSecondTimeGetValue = vmSecondTime.getValue();
                }
            }
        }
        // Each write uses the same mask as the read above it, so no view is touched with a value
        // not read in this pass.
        if ((dirtyFlags & 0x1aL) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, vmCountGetValueToString);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            BindingAdapter.bindTime(this.mboundView2, vmTimeGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            BindingAdapter.bindTime(this.mboundView3, vmSecondTimeGetValue);
        }
    }
}
