/*
 * Fills the appraisal screen's rating bar and text view from the view model's appraise LiveData.
 * setVm and changes to that LiveData each set a dirty bit and request a rebind. executeBindings
 * then takes and clears the bits under the lock, moves its observer to the current LiveData and
 * writes both views. Any set bit leads to the same full refresh of both views, since the pass
 * checks the bits only against 0x7 as a whole.
 */
package com.caldanor.lovehealthy.tianjin.databinding;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.AppraiseBean;
import com.caldanor.lovehealthy.tianjin.psychological_consult.vm.AppraiseVM;

/**
 * Binds vm.appraise to the stars (rating_num, slot 1) and the text (tv_appraise_content, slot 2).
 * Flags: 0x1 for the appraise LiveData (field 0), 0x2 for a new vm, 0x4 for full invalidation.
 */
public class FragmentAppraiseBindingImpl extends FragmentAppraiseBinding  {

    /**
     * All bits start set; the constructor's invalidateAll then narrows them to 0x4, which still
     * triggers the full refresh.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RatingBar mboundView1;
    @NonNull
    private final TextView mboundView2;

    public FragmentAppraiseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, the rating bar at 1 and the text view at 2, with no included
        // layouts and no id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private FragmentAppraiseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, slot 0, which executeBindings registers on the appraise LiveData.
        super(bindingComponent, root, 1, (RatingBar) bindings[1], (TextView) bindings[2]);
        this.mboundView1 = (RatingBar) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the views are filled even if no view model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 2, the vm variable, is accepted; any other id returns false because this layout
        // has no such variable.
        if (2 == variableId) {
            setVm((AppraiseVM) variable);
            return true;
        }
        return false;
    }

    public void setVm(@Nullable AppraiseVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Property 2 is reported as changed before the rebind is scheduled.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 with field id 0, the appraise LiveData, is observed; its change sets
        // bit 0x1.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing the flags in one locked step means a change arriving during the
            // pass sets fresh bits for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        MutableLiveData<AppraiseBean> vmAppraise = null;
        AppraiseBean appraise = null;
        if ((dirtyFlags & 0x7L) != 0) {
            if (mVm != null) {
                vmAppraise = mVm.getAppraise();
            }
            // Moves the observer to the current LiveData, or drops it when the vm or its LiveData
            // is null, so later appraise updates reach onFieldChange.
            updateLiveDataRegistration(0, vmAppraise);
            if (vmAppraise != null) {
                appraise = vmAppraise.getValue();
            }
            // A null appraisal leaves no stars and no text.
            float grade = appraise == null ? 0 : appraise.getEvalutegrade();
            // The comparison skips setRating when the bar already shows the grade, e.g. grade 4.0
            // on a bar at 4.0.
            if (mboundView1.getRating() != grade) {
                mboundView1.setRating(grade);
            }
            TextViewBindingAdapter.setText(this.mboundView2, appraise == null ? null : appraise.getEvalutecontent());
        }
    }
}
