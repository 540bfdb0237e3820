/*
 * Binds a WorkbenchHomeVM to three TextViews: the page-offset count as text, plus the start and
 * end Time values through BindingAdapter.bindTime. setVm and the three LiveData observers each OR
 * their own bit into mDirtyFlags and ask for a rebind. executeBindings takes and clears the flags
 * under the lock, re-reads only the LiveData whose bit, or the vm or full-invalidate bit, is set,
 * and updates only the matching views. LiveData slots 0, 1 and 2 link updateLiveDataRegistration
 * to the cases of onFieldChange.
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
import androidx.recyclerview.widget.RecyclerView;

import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.Time;
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter.BindingAdapter;
import com.caldanor.lovehealthy.tianjin.psychological_consult.vm.WorkbenchHomeVM;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import pl.droidsonroids.gif.GifImageView;

public class FragmentWorkbenchHomeBindingImpl extends FragmentWorkbenchHomeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewIdMap = new SparseIntArray();
    static {
        // Slots start at 4 because slots 1 to 3 hold the bound TextViews, which mapBindings fills
        // without an entry in this map.
        sViewIdMap.put(2131297097, 4);
        sViewIdMap.put(2131297390, 5);
        sViewIdMap.put(2131297201, 6);
        sViewIdMap.put(2131296649, 7);
        sViewIdMap.put(2131297130, 8);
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

    public FragmentWorkbenchHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: root, three bound TextViews and five id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewIdMap));
    }
    private FragmentWorkbenchHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of LiveData slots registered in executeBindings.
        super(bindingComponent, root, 3
            , (GifImageView) bindings[7]
            , (LinearLayout) bindings[4]
            , (RecyclerView) bindings[8]
            , (SmartRefreshLayout) bindings[6]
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
                // 0x10 is part of all three view masks (0x19, 0x1a, 0x1c), so a full invalidation
                // refreshes every bound view.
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
        // Only id 2 is accepted, the same id announced by setVm's notifyPropertyChanged.
        if (2 == variableId) {
            setVm((WorkbenchHomeVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets 0x8, which is also in all three masks, so a new vm re-reads and re-registers all three
     * LiveData.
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
        // Each case index matches the slot given to updateLiveDataRegistration for that LiveData.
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
        // Only fieldId 0 marks the start time dirty; returning true lets the base class schedule a
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onCountChanged(MutableLiveData<Integer> Vm, int fieldId) {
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
        // Snapshot and reset under the lock, so a change arriving during this pass sets new bits
        // for the next pass instead of being lost.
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

        // 0x1f covers every bit, so the LiveData reads are skipped only when nothing is dirty.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Example: if only the page offset emits, flags are 0x2; 0x2 & 0x19 is 0 and 0x2 &
            // 0x1c is 0, so only the 0x1a block runs and only the count text changes.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (vm != null) {
                        vmTime = vm.getStartTime();
                    }
                    // Runs even when vm is null, passing null for slot 0; a registered LiveData
                    // reports its changes back through onFieldChange case 0.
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


                // A null vm, LiveData or value leaves the text as null rather than failing in
                // toString.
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
        // Views are updated only after all values are read, each under the same mask that read its
        // value.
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
