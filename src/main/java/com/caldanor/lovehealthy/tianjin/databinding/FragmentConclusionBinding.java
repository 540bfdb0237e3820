/*
 * Abstract base of the conclusion form's binding. It exposes the save button, the root, the
 * content field and eight option rows as public fields for the fragment, and holds the
 * ConclusionVM that a concrete subclass sets through setViewModel. Other views its constructor
 * receives, such as the title, the divider and the icon, are not kept.
 */
package com.caldanor.lovehealthy.tianjin.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.caldanor.lovehealthy.tianjin.psychological_consult.vm.ConclusionVM;

public abstract class FragmentConclusionBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvSave;
    @NonNull
    public final RelativeLayout rlRoot;
    @NonNull
    public final EditText edtContent;
    @NonNull
    public final LinearLayout llConsultingNature;
    @NonNull
    public final LinearLayout llQuestionHandle;
    @NonNull
    public final LinearLayout llCrisisDispose;
    @NonNull
    public final LinearLayout llEffectEvaluation;
    @NonNull
    public final LinearLayout llReturnVisit;
    @NonNull
    public final LinearLayout llQuestionNature;
    @NonNull
    public final LinearLayout llAttention;

    @Nullable
    protected ConclusionVM mViewModel;

    /**
     * Parameters arrive in the layout's binding order; only ten of them are stored, the rest are
     * passed over.
     */
    protected FragmentConclusionBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout calButton, TextView tvSave, RelativeLayout rlRoot, View familyMemberIcon,
            EditText edtContent, LinearLayout llConsultingNature, LinearLayout llQuestionHandle,
            LinearLayout llCrisisDispose, LinearLayout llEffectEvaluation, LinearLayout llReturnVisit,
            LinearLayout llQuestionNature, LinearLayout llAttention, TextView waitingAuthHeader,
            View divider, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvSave = tvSave;
        this.rlRoot = rlRoot;
        this.edtContent = edtContent;
        this.llConsultingNature = llConsultingNature;
        this.llQuestionHandle = llQuestionHandle;
        this.llCrisisDispose = llCrisisDispose;
        this.llEffectEvaluation = llEffectEvaluation;
        this.llReturnVisit = llReturnVisit;
        this.llQuestionNature = llQuestionNature;
        this.llAttention = llAttention;
    }

    /**
     * Left to the concrete binding; getViewModel below only returns what is in mViewModel.
     */
    public abstract void setViewModel(@Nullable ConclusionVM viewModel);

    @Nullable
    public ConclusionVM getViewModel() {
        // Null while no view model has been stored.
        return mViewModel;
    }
}
