/*
 * Keeps a consulting-conclusion form in step with a ConclusionVM. The form has picker rows, a
 * free-text case field, a save view and a return-visit section. Each observed LiveData has a local
 * field id from 0 to 21 and a matching dirty bit, 1 << id; bit 0x400000 marks a newly set view
 * model and bit 0x800000 a full rebind. setViewModel and the change handlers only set bits under
 * the object lock and request a rebind, and executeBindings later takes a snapshot of the bits,
 * clears them, re-registers observers, reads current values and writes only the views whose masks
 * match. Save-enabled state sets editability, hints and visibility across rows, and the
 * conclusion's return status also locks the attention row.
 */
package com.caldanor.lovehealthy.tianjin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.caldanor.lovehealthy.tianjin.binding.listener.BindingListeners;
import com.caldanor.lovehealthy.tianjin.bean.PickerBean;
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.ConclusionBean;
import com.caldanor.lovehealthy.tianjin.psychological_consult.vm.ConclusionVM;

import java.util.List;

/**
 * Implements ClickHandler so that the BindingListeners built with id 1 in the constructor can send
 * clicks on tvSave back into _internalCallbackOnClick; the view model itself is held in the
 * inherited mViewModel field, which this class assigns and reads.
 */
public class FragmentConclusionBindingImpl extends FragmentConclusionBinding implements BindingListeners.ClickHandler {

    /**
     * Null because the layout has no nested binding layouts, so mapBindings builds no child
     * bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // views with an id but without bindings, mapped to their binding index
        sViewsWithIds = new android.util.SparseIntArray();
        // The five ids here fill slots 27 to 31, after the tagged views in slots 0 to 26, which is
        // why the constructor asks mapBindings for 32 slots; these views are only passed to the
        // superclass constructor and executeBindings writes none of them.
        sViewsWithIds.put(2131297310, 27);
        sViewsWithIds.put(2131297521, 28);
        sViewsWithIds.put(2131296512, 29);
        sViewsWithIds.put(2131297238, 30);
        sViewsWithIds.put(2131296391, 31);
    }
    /**
     * Pending-change bitmask. Bits 0 to 21 are the observed LiveData fields (bit = 1 << local
     * field id), 0x400000 is a newly set view model and 0x800000 is a full rebind. Starting at -1
     * marks everything pending until the constructor's invalidateAll replaces it with 0x800000;
     * each read or write of it happens while holding this object's lock.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.ImageView mboundView13;
    @NonNull
    private final android.widget.TextView mboundView15;
    @NonNull
    private final android.widget.ImageView mboundView16;
    @NonNull
    private final android.widget.TextView mboundView18;
    @NonNull
    private final android.view.View mboundView19;
    @NonNull
    private final android.widget.TextView mboundView21;
    @NonNull
    private final android.widget.ImageView mboundView22;
    @NonNull
    private final android.widget.TextView mboundView24;
    @NonNull
    private final android.widget.TextView mboundView26;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.ImageView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView9;
    /**
     * Single click listener for tvSave, attached only during the full-rebind pass; it forwards
     * through BindingListeners with source id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    /**
     * mapBindings walks root once and returns a 32-slot array: slots 0 to 26 come from the
     * layout's binding tags and 27 to 31 from sViewsWithIds. The private constructor then casts
     * each slot to its view type.
     */
    public FragmentConclusionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    /**
     * The 22 passed to the superclass is the number of observable local fields, ids 0 to 21,
     * matching the cases in onFieldChange; each cast assumes the layout puts that view type at
     * that slot.
     */
    private FragmentConclusionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 22
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.TextView) bindings[25]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.view.View) bindings[29]
            , (android.widget.EditText) bindings[23]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[30]
            , (android.view.View) bindings[27]
            , (android.widget.TextView) bindings[28]
            );
        // Clears the binding tags that mapBindings used to find each view, once the view has been
        // captured; the private views below are cleared the same way as they are stored.
        this.tvSave.setTag(null);
        this.rlRoot.setTag(null);
        this.edtContent.setTag(null);
        this.llConsultingNature.setTag(null);
        this.llQuestionHandle.setTag(null);
        this.llCrisisDispose.setTag(null);
        this.llEffectEvaluation.setTag(null);
        this.llReturnVisit.setTag(null);
        this.llQuestionNature.setTag(null);
        this.llAttention.setTag(null);
        // Views with binding tags but no public field are kept here; executeBindings writes
        // descriptions, hints and visibility to them.
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.ImageView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.ImageView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView15 = (android.widget.TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.ImageView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView18 = (android.widget.TextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (android.view.View) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView21 = (android.widget.TextView) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView22 = (android.widget.ImageView) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView24 = (android.widget.TextView) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView26 = (android.widget.TextView) bindings[26];
        this.mboundView26.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        // Tags the root with this binding so it can later be retrieved from the view.
        setRootTag(root);
        // listeners
        mCallback1 = new BindingListeners(this, 1);
        // Schedules the first full bind, so the views get their values before any LiveData reports
        // a change.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Plain assignment instead of OR loses nothing, because 0x800000 is part of every group
        // mask that executeBindings tests, so a full pass rebinds every view regardless of other
        // bits.
        synchronized(this) {
                mDirtyFlags = 0x800000L;
        }
        requestRebind();
    }

    /**
     * Any set bit, including the view-model bit 0x400000, counts as pending; the flags are cleared
     * only when executeBindings takes its snapshot.
     */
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
        // Returns false for any id other than the view model's, so the caller knows this layout
        // has no such variable; a value of the wrong type for id 2 fails at the cast.
        boolean variableSet = true;
        // 2 is the id of the viewModel variable
        if (2 == variableId) {
            setViewModel((com.caldanor.lovehealthy.tianjin.psychological_consult.vm.ConclusionVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the new view model and sets bit 0x400000, which is in every group mask. The next pass
     * then reads each LiveData from the new model and moves each observer registration to it; with
     * null, that pass removes all registrations and binds every view as if each value were null.
     */
    public void setViewModel(@Nullable com.caldanor.lovehealthy.tianjin.psychological_consult.vm.ConclusionVM ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400000L;
        }
        // Reports property id 2, the same id that setVariable accepts, to any callbacks registered
        // on this binding, before the rebind is requested.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * The base class calls this when an observed LiveData changes; localFieldId is the id given to
     * updateLiveDataRegistration in executeBindings, and each case sets bit 1 << localFieldId.
     * Returning true makes the base class request a rebind, and ids outside 0 to 21 return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelConsultingNatureOptions((androidx.lifecycle.MutableLiveData<java.util.List<com.caldanor.lovehealthy.tianjin.bean.PickerBean>>) object, fieldId);
            case 1 :
                return onChangeViewModelAttentionOptions((androidx.lifecycle.MutableLiveData<java.util.List<com.caldanor.lovehealthy.tianjin.bean.PickerBean>>) object, fieldId);
            case 2 :
                return onChangeViewModelQuestionNatureIndex((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelConclusion((androidx.lifecycle.MutableLiveData<com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.ConclusionBean>) object, fieldId);
            case 4 :
                return onChangeViewModelEffectEvaluationIndex((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangeViewModelQuestionNatureOptions((androidx.lifecycle.MutableLiveData<java.util.List<com.caldanor.lovehealthy.tianjin.bean.PickerBean>>) object, fieldId);
            case 6 :
                return onChangeViewModelReturnVisit((androidx.lifecycle.MutableLiveData<com.caldanor.lovehealthy.tianjin.bean.PickerBean>) object, fieldId);
            case 7 :
                return onChangeViewModelQuestionHandleIndex((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 8 :
                return onChangeViewModelQuestionHandleOptions((androidx.lifecycle.MutableLiveData<java.util.List<com.caldanor.lovehealthy.tianjin.bean.PickerBean>>) object, fieldId);
            case 9 :
                return onChangeViewModelCaseDescription((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeViewModelConsultingNature((androidx.lifecycle.MutableLiveData<com.caldanor.lovehealthy.tianjin.bean.PickerBean>) object, fieldId);
            case 11 :
                return onChangeViewModelSaveEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 12 :
                return onChangeViewModelEffectEvaluation((androidx.lifecycle.MutableLiveData<com.caldanor.lovehealthy.tianjin.bean.PickerBean>) object, fieldId);
            case 13 :
                return onChangeViewModelEffectEvaluationOptions((androidx.lifecycle.MutableLiveData<java.util.List<com.caldanor.lovehealthy.tianjin.bean.PickerBean>>) object, fieldId);
            case 14 :
                return onChangeViewModelCrisisDisposeOptions((androidx.lifecycle.MutableLiveData<java.util.List<com.caldanor.lovehealthy.tianjin.bean.PickerBean>>) object, fieldId);
            case 15 :
                return onChangeViewModelCrisisDisposeIndex((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 16 :
                return onChangeViewModelAttention((androidx.lifecycle.MutableLiveData<com.caldanor.lovehealthy.tianjin.bean.PickerBean>) object, fieldId);
            case 17 :
                return onChangeViewModelConsultingNatureIndex((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 18 :
                return onChangeViewModelQuestionNature((androidx.lifecycle.MutableLiveData<com.caldanor.lovehealthy.tianjin.bean.PickerBean>) object, fieldId);
            case 19 :
                return onChangeViewModelCrisisDispose((androidx.lifecycle.MutableLiveData<com.caldanor.lovehealthy.tianjin.bean.PickerBean>) object, fieldId);
            case 20 :
                return onChangeViewModelAttentionIndex((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 21 :
                return onChangeViewModelQuestionHandle((androidx.lifecycle.MutableLiveData<com.caldanor.lovehealthy.tianjin.bean.PickerBean>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is the whole-value change that a LiveData reports, and for it this sets bit 0x1 so
     * the next pass rebinds the consulting nature picker. Each handler below follows the same
     * pattern with its own bit, and any other fieldId returns false so nothing is rescheduled.
     */
    private boolean onChangeViewModelConsultingNatureOptions(androidx.lifecycle.MutableLiveData<java.util.List<com.caldanor.lovehealthy.tianjin.bean.PickerBean>> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAttentionOptions(androidx.lifecycle.MutableLiveData<java.util.List<com.caldanor.lovehealthy.tianjin.bean.PickerBean>> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelQuestionNatureIndex(androidx.lifecycle.MutableLiveData<java.lang.Integer> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Conclusion bit 0x8 drives the attention row, the return-visit section, the min and date
     * texts and, through the return status, the attention arrow.
     */
    private boolean onChangeViewModelConclusion(androidx.lifecycle.MutableLiveData<com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.ConclusionBean> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEffectEvaluationIndex(androidx.lifecycle.MutableLiveData<java.lang.Integer> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelQuestionNatureOptions(androidx.lifecycle.MutableLiveData<java.util.List<com.caldanor.lovehealthy.tianjin.bean.PickerBean>> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelReturnVisit(androidx.lifecycle.MutableLiveData<com.caldanor.lovehealthy.tianjin.bean.PickerBean> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelQuestionHandleIndex(androidx.lifecycle.MutableLiveData<java.lang.Integer> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelQuestionHandleOptions(androidx.lifecycle.MutableLiveData<java.util.List<com.caldanor.lovehealthy.tianjin.bean.PickerBean>> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCaseDescription(androidx.lifecycle.MutableLiveData<java.lang.String> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelConsultingNature(androidx.lifecycle.MutableLiveData<com.caldanor.lovehealthy.tianjin.bean.PickerBean> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Save-enabled bit 0x800 is in most group masks, so toggling it rebinds every picker, the
     * hints, the edit field and row icons, and the attention row.
     */
    private boolean onChangeViewModelSaveEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEffectEvaluation(androidx.lifecycle.MutableLiveData<com.caldanor.lovehealthy.tianjin.bean.PickerBean> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelEffectEvaluationOptions(androidx.lifecycle.MutableLiveData<java.util.List<com.caldanor.lovehealthy.tianjin.bean.PickerBean>> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCrisisDisposeOptions(androidx.lifecycle.MutableLiveData<java.util.List<com.caldanor.lovehealthy.tianjin.bean.PickerBean>> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCrisisDisposeIndex(androidx.lifecycle.MutableLiveData<java.lang.Integer> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10000 rebinds the attention picker and its description text in mboundView12.
     */
    private boolean onChangeViewModelAttention(androidx.lifecycle.MutableLiveData<com.caldanor.lovehealthy.tianjin.bean.PickerBean> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelConsultingNatureIndex(androidx.lifecycle.MutableLiveData<java.lang.Integer> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelQuestionNature(androidx.lifecycle.MutableLiveData<com.caldanor.lovehealthy.tianjin.bean.PickerBean> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCrisisDispose(androidx.lifecycle.MutableLiveData<com.caldanor.lovehealthy.tianjin.bean.PickerBean> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAttentionIndex(androidx.lifecycle.MutableLiveData<java.lang.Integer> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelQuestionHandle(androidx.lifecycle.MutableLiveData<com.caldanor.lovehealthy.tianjin.bean.PickerBean> LiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two phases. First, under each group mask, it fetches that group's LiveData from the
     * view model, re-registers observers and reads current values into locals. Then it writes each
     * view whose mask meets the snapshot. A group runs only when one of its own bits, 0x400000 or
     * 0x800000 is set, so views outside the changed groups keep what they show.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and clear happen under the lock, so a LiveData change that arrives while
        // views are being written sets bits for a new pass instead of being wiped out by this one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so a setViewModel call from another thread cannot swap the model
        // partway through the pass.
        ConclusionVM vViewModel = mViewModel;
        boolean vSaveDisabled = false;
        boolean vSaveEnabledValue = false;
        Boolean vSaveEnabledBoxed = null;
        String vCrisisDisposeDesc = null;
        String vConsultingNatureDesc = null;
        String vAttentionDesc = null;
        String vQuestionNatureDesc = null;
        String vReturnVisitDesc = null;
        String vEffectEvaluationDesc = null;
        String vQuestionHandleDesc = null;
        MutableLiveData<Integer> vQuestionHandleIndex = null;
        String vCrisisDisposeHint = null;
        String vQuestionNatureHint = null;
        MutableLiveData<List<PickerBean>> vCrisisDisposeOptions = null;
        MutableLiveData<Integer> vCrisisDisposeIndex = null;
        MutableLiveData<Integer> vQuestionNatureIndex = null;
        MutableLiveData<PickerBean> vAttention = null;
        MutableLiveData<Integer> vAttentionIndex = null;
        MutableLiveData<PickerBean> vQuestionNature = null;
        MutableLiveData<Integer> vEffectEvaluationIndex = null;
        MutableLiveData<List<PickerBean>> vQuestionHandleOptions = null;
        String vCaseDescription = null;
        String vEffectEvaluationHint = null;
        String vQuestionHandleHint = null;
        boolean vCaseTextVisible = false;
        String vConclusionMin = null;
        MutableLiveData<List<PickerBean>> vQuestionNatureOptions = null;
        MutableLiveData<PickerBean> vEffectEvaluation = null;
        MutableLiveData<List<PickerBean>> vEffectEvaluationOptions = null;
        MutableLiveData<PickerBean> vCrisisDispose = null;
        String vConclusionDate = null;
        String vConsultingNatureHint = null;
        MutableLiveData<PickerBean> vQuestionHandle = null;
        MutableLiveData<List<PickerBean>> vAttentionOptions = null;
        String vAttentionHint = null;
        LiveData<Boolean> vViewModelSaveEnabled = null;
        MutableLiveData<List<PickerBean>> vConsultingNatureOptions = null;
        boolean vSaveEnabled = false;
        MutableLiveData<PickerBean> vConsultingNature = null;
        MutableLiveData<Integer> vConsultingNatureIndex = null;
        boolean vConclusionReturnstatus = false;

        // 0xffffff covers bits 0 to 23, the LiveData fields plus the view-model and full-rebind
        // bits; the branch bits added later in the pass all lie above this range.
        if ((dirtyFlags & 0xffffffL) != 0) {

            // Consulting nature group: options 0x1, selection 0x400, save-enabled 0x800 (its
            // picker reads it) and index 0x20000, plus the view-model and full-rebind bits.
            if ((dirtyFlags & 0xc20c01L) != 0) {
                if (vViewModel != null) {
                    // read viewModel.getConsultingNatureOptions()
                    vConsultingNatureOptions = vViewModel.getConsultingNatureOptions();
                    // read viewModel.getConsultingNature()
                    vConsultingNature = vViewModel.getConsultingNature();
                    // read viewModel.getConsultingNatureIndex()
                    vConsultingNatureIndex = vViewModel.getConsultingNatureIndex();
                }
                // Moves the observer for each local field id to the current LiveData and drops any
                // earlier registration; with a null view model the locals stay null and the
                // observers are removed.
                updateLiveDataRegistration(0, vConsultingNatureOptions);
                updateLiveDataRegistration(10, vConsultingNature);
                updateLiveDataRegistration(17, vConsultingNatureIndex);

                if ((dirtyFlags & 0xc00001L) != 0 && vConsultingNatureOptions != null) {
                    List<PickerBean> vConsultingNatureOptionsValue = vConsultingNatureOptions.getValue();
                }
                // The description comes from the selected PickerBean; a null LiveData or null
                // selection leaves it null, and the setText at the end then clears mboundView3.
                if ((dirtyFlags & 0xc00400L) != 0) {
                    PickerBean vConsultingNatureValue = null;
                    if (vConsultingNature != null) {
                        vConsultingNatureValue = vConsultingNature.getValue();
                    }
                    if (vConsultingNatureValue != null) {
                        vConsultingNatureDesc = vConsultingNatureValue.getDesc();
                    }
                }
                if ((dirtyFlags & 0xc20000L) != 0 && vConsultingNatureIndex != null) {
                    Integer vConsultingNatureIndexValue = vConsultingNatureIndex.getValue();
                }
            }
            // Attention group plus the conclusion: bits 0x2, 0x8, 0x800, 0x10000 and 0x100000. The
            // conclusion is read here because its return status decides whether the attention
            // picker may be edited.
            if ((dirtyFlags & 0xd1080aL) != 0) {
                LiveData<ConclusionBean> vViewModelConclusion = null;
                if (vViewModel != null) {
                    // read viewModel.getAttentionOptions()
                    vAttentionOptions = vViewModel.getAttentionOptions();
                    // read viewModel.getConclusion()
                    vViewModelConclusion = vViewModel.getConclusion();
                    // read viewModel.getAttention()
                    vAttention = vViewModel.getAttentionPicker();
                    // read viewModel.getAttentionIndex()
                    vAttentionIndex = vViewModel.getAttentionIndex();
                }
                updateLiveDataRegistration(1, vAttentionOptions);
                updateLiveDataRegistration(3, vViewModelConclusion);
                updateLiveDataRegistration(16, vAttention);
                updateLiveDataRegistration(20, vAttentionIndex);

                if ((dirtyFlags & 0xc00002L) != 0 && vAttentionOptions != null) {
                    List<PickerBean> vAttentionOptionsValue = vAttentionOptions.getValue();
                }
                // A null conclusion LiveData or a null value leaves the return status false, which
                // is treated as not returned.
                ConclusionBean vConclusion = null;
                if (vViewModelConclusion != null) {
                    vConclusion = vViewModelConclusion.getValue();
                }
                if (vConclusion != null) {
                    vConclusionReturnstatus = vConclusion.getReturnstatus();
                }
                if ((dirtyFlags & 0xd1080aL) != 0) {
                    // A false return status sets local bit 0x40000000, which opens the later block
                    // that re-reads save-enabled to decide whether the attention picker is
                    // editable; a true status sets 0x80000000 instead.
                    if (vConclusionReturnstatus) {
                            dirtyFlags |= 0x80000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000000L;
                    }
                }
                // Min and date are read only on a conclusion change or a full or view-model pass;
                // a null bean leaves both null.
                if ((dirtyFlags & 0xc00008L) != 0 && vConclusion != null) {
                    vConclusionMin = vConclusion.getMin();
                    vConclusionDate = vConclusion.getDate();
                }
                if ((dirtyFlags & 0xc10000L) != 0) {
                    PickerBean vAttentionValue = null;
                    if (vAttention != null) {
                        vAttentionValue = vAttention.getValue();
                    }
                    if (vAttentionValue != null) {
                        vAttentionDesc = vAttentionValue.getDesc();
                    }
                }
                if ((dirtyFlags & 0xd00000L) != 0 && vAttentionIndex != null) {
                    Integer vAttentionIndexValue = vAttentionIndex.getValue();
                }
            }
            // Question nature group: index 0x4, options 0x20, save-enabled 0x800 and selection
            // 0x40000; 0xc40000 below narrows to the selection, whose description goes to
            // mboundView9.
            if ((dirtyFlags & 0xc40824L) != 0) {
                if (vViewModel != null) {
                    // read viewModel.getQuestionNatureIndex()
                    vQuestionNatureIndex = vViewModel.getQuestionNatureIndex();
                    // read viewModel.getQuestionNatureOptions()
                    vQuestionNatureOptions = vViewModel.getQuestionNatureOptions();
                    // read viewModel.getQuestionNature()
                    vQuestionNature = vViewModel.getQuestionNature();
                }
                updateLiveDataRegistration(2, vQuestionNatureIndex);
                updateLiveDataRegistration(5, vQuestionNatureOptions);
                updateLiveDataRegistration(18, vQuestionNature);

                if ((dirtyFlags & 0xc00004L) != 0 && vQuestionNatureIndex != null) {
                    Integer vQuestionNatureIndexValue = vQuestionNatureIndex.getValue();
                }
                if ((dirtyFlags & 0xc00020L) != 0 && vQuestionNatureOptions != null) {
                    List<PickerBean> vQuestionNatureOptionsValue = vQuestionNatureOptions.getValue();
                }
                if ((dirtyFlags & 0xc40000L) != 0) {
                    PickerBean vQuestionNatureValue = null;
                    if (vQuestionNature != null) {
                        vQuestionNatureValue = vQuestionNature.getValue();
                    }
                    if (vQuestionNatureValue != null) {
                        vQuestionNatureDesc = vQuestionNatureValue.getDesc();
                    }
                }
            }
            // Effect evaluation group: index 0x10, save-enabled 0x800, selection 0x1000 and
            // options 0x2000.
            if ((dirtyFlags & 0xc03810L) != 0) {
                if (vViewModel != null) {
                    // read viewModel.getEffectEvaluationIndex()
                    vEffectEvaluationIndex = vViewModel.getEffectEvaluationIndex();
                    // read viewModel.getEffectEvaluation()
                    vEffectEvaluation = vViewModel.getEffectEvaluation();
                    // read viewModel.getEffectEvaluationOptions()
                    vEffectEvaluationOptions = vViewModel.getEffectEvaluationOptions();
                }
                updateLiveDataRegistration(4, vEffectEvaluationIndex);
                updateLiveDataRegistration(12, vEffectEvaluation);
                updateLiveDataRegistration(13, vEffectEvaluationOptions);

                if ((dirtyFlags & 0xc00010L) != 0 && vEffectEvaluationIndex != null) {
                    Integer vEffectEvaluationIndexValue = vEffectEvaluationIndex.getValue();
                }
                if ((dirtyFlags & 0xc01000L) != 0) {
                    PickerBean vEffectEvaluationValue = null;
                    if (vEffectEvaluation != null) {
                        vEffectEvaluationValue = vEffectEvaluation.getValue();
                    }
                    if (vEffectEvaluationValue != null) {
                        vEffectEvaluationDesc = vEffectEvaluationValue.getDesc();
                    }
                }
                if ((dirtyFlags & 0xc02000L) != 0 && vEffectEvaluationOptions != null) {
                    List<PickerBean> vEffectEvaluationOptionsValue = vEffectEvaluationOptions.getValue();
                }
            }
            // Return visit, bit 0x40, is shown only as text: its PickerBean description goes to
            // mboundView18, and no picker is bound for it.
            if ((dirtyFlags & 0xc00040L) != 0) {
                LiveData<PickerBean> vViewModelReturnVisit = null;
                if (vViewModel != null) {
                    // read viewModel.getReturnVisit()
                    vViewModelReturnVisit = vViewModel.getReturnVisit();
                }
                updateLiveDataRegistration(6, vViewModelReturnVisit);
                PickerBean vReturnVisitValue = null;
                if (vViewModelReturnVisit != null) {
                    vReturnVisitValue = vViewModelReturnVisit.getValue();
                }
                if (vReturnVisitValue != null) {
                    vReturnVisitDesc = vReturnVisitValue.getDesc();
                }
            }
            // Question handle group: index 0x80, options 0x100, save-enabled 0x800 and selection
            // 0x200000; 0xe00000 below narrows to the selection change.
            if ((dirtyFlags & 0xe00980L) != 0) {
                if (vViewModel != null) {
                    // read viewModel.getQuestionHandleIndex()
                    vQuestionHandleIndex = vViewModel.getQuestionHandleIndex();
                    // read viewModel.getQuestionHandleOptions()
                    vQuestionHandleOptions = vViewModel.getQuestionHandleOptions();
                    // read viewModel.getQuestionHandle()
                    vQuestionHandle = vViewModel.getQuestionHandle();
                }
                updateLiveDataRegistration(7, vQuestionHandleIndex);
                updateLiveDataRegistration(8, vQuestionHandleOptions);
                updateLiveDataRegistration(21, vQuestionHandle);

                if ((dirtyFlags & 0xc00080L) != 0 && vQuestionHandleIndex != null) {
                    Integer vQuestionHandleIndexValue = vQuestionHandleIndex.getValue();
                }
                if ((dirtyFlags & 0xc00100L) != 0 && vQuestionHandleOptions != null) {
                    List<PickerBean> vQuestionHandleOptionsValue = vQuestionHandleOptions.getValue();
                }
                if ((dirtyFlags & 0xe00000L) != 0) {
                    PickerBean vQuestionHandleValue = null;
                    if (vQuestionHandle != null) {
                        vQuestionHandleValue = vQuestionHandle.getValue();
                    }
                    if (vQuestionHandleValue != null) {
                        vQuestionHandleDesc = vQuestionHandleValue.getDesc();
                    }
                }
            }
            // Case description, bit 0x200, feeds both the editable field and its read-only copy.
            if ((dirtyFlags & 0xc00200L) != 0) {
                LiveData<String> vViewModelCaseDescription = null;
                if (vViewModel != null) {
                    // read viewModel.getCaseDescription()
                    vViewModelCaseDescription = vViewModel.getCaseDescription();
                }
                updateLiveDataRegistration(9, vViewModelCaseDescription);
                if (vViewModelCaseDescription != null) {
                    vCaseDescription = vViewModelCaseDescription.getValue();
                }
            }
            // 0xeefdbd is the union of every group that uses save-enabled state: the consulting
            // nature, question nature, effect evaluation, question handle and crisis dispose
            // pickers plus the conclusion bit 0x8. It leaves out 0x2, 0x40, 0x200, 0x10000 and
            // 0x100000. For example, a change at 0x4000 (crisis dispose options) enters here, so
            // that picker gets a current save-enabled value.
            if ((dirtyFlags & 0xeefdbdL) != 0) {
                if (vViewModel != null) {
                    // read viewModel.getSaveEnabled()
                    vViewModelSaveEnabled = vViewModel.getSaveEnabled();
                }
                updateLiveDataRegistration(11, vViewModelSaveEnabled);
                if (vViewModelSaveEnabled != null) {
                    vSaveEnabledBoxed = vViewModelSaveEnabled.getValue();
                }
                // 0xeefdb5 is 0xeefdbd without the conclusion bit 0x8, which leaves the picker
                // groups that pass vSaveEnabledValue to bindPicker; a null value leaves it false.
                if ((dirtyFlags & 0xeefdb5L) != 0 && vSaveEnabledBoxed != null) {
                    vSaveEnabledValue = vSaveEnabledBoxed;
                }
                // 0xc00808 means save-enabled or the conclusion changed, or a full or view-model
                // pass.
                if ((dirtyFlags & 0xc00808L) != 0) {
                    // safeUnbox turns a null Boolean into false, so a view model without a
                    // save-enabled value gives the read-only layout.
                    vSaveEnabled = ViewDataBinding.safeUnbox(vSaveEnabledBoxed);
                    if ((dirtyFlags & 0xc00800L) != 0) {
                        // Each outcome ORs its own set of branch bits into the local snapshot
                        // only; mDirtyFlags was cleared already, so they have no effect beyond
                        // this pass.
                        if (vSaveEnabled) {
                                dirtyFlags |= 0x2000000L;
                                dirtyFlags |= 0x8000000L;
                                dirtyFlags |= 0x200000000L;
                                dirtyFlags |= 0x800000000L;
                                dirtyFlags |= 0x2000000000L;
                                dirtyFlags |= 0x8000000000L;
                                dirtyFlags |= 0x20000000000L;
                        }
                        else {
                                dirtyFlags |= 0x1000000L;
                                dirtyFlags |= 0x4000000L;
                                dirtyFlags |= 0x100000000L;
                                dirtyFlags |= 0x400000000L;
                                dirtyFlags |= 0x1000000000L;
                                dirtyFlags |= 0x4000000000L;
                                dirtyFlags |= 0x10000000000L;
                        }
                    }
                    if ((dirtyFlags & 0xc00800L) != 0) {
                        // hints are only shown while the form is editable
                        vQuestionHandleHint = vSaveEnabled ? mboundView6.getResources().getString(2131820598) : null;
                        vQuestionNatureHint = vSaveEnabled ? mboundView9.getResources().getString(2131820598) : null;
                        // The read-only case text in mboundView24 is shown exactly when edtContent
                        // is hidden, since edtContent's visibility uses the opposite value.
                        vCaseTextVisible = !vSaveEnabled;
                        // The consulting nature hint uses a different string resource from the
                        // other five rows, which share one.
                        vConsultingNatureHint = vSaveEnabled ? mboundView3.getResources().getString(2131820770) : null;
                        vCrisisDisposeHint = vSaveEnabled ? mboundView15.getResources().getString(2131820598) : null;
                        vAttentionHint = vSaveEnabled ? mboundView12.getResources().getString(2131820598) : null;
                        vEffectEvaluationHint = vSaveEnabled ? mboundView21.getResources().getString(2131820598) : null;
                    }
                    // vSaveDisabled is set only in this branch and otherwise stays false; it is
                    // read again only under the same 0xc00808 mask, and that mask always lies
                    // inside this enclosing block, so the value is current when it is read.
                    vSaveDisabled = !vSaveEnabled;
                    if ((dirtyFlags & 0xc00808L) != 0) {
                        if (vSaveDisabled) {
                                dirtyFlags |= 0x80000000000L;
                        }
                        else {
                                dirtyFlags |= 0x40000000000L;
                        }
                    }
                }
            }
            // Crisis dispose group: options 0x4000, index 0x8000, save-enabled 0x800 and selection
            // 0x80000.
            if ((dirtyFlags & 0xc8c800L) != 0) {
                if (vViewModel != null) {
                    // read viewModel.getCrisisDisposeOptions()
                    vCrisisDisposeOptions = vViewModel.getCrisisDisposeOptions();
                    // read viewModel.getCrisisDisposeIndex()
                    vCrisisDisposeIndex = vViewModel.getCrisisDisposeIndex();
                    // read viewModel.getCrisisDispose()
                    vCrisisDispose = vViewModel.getCrisisDispose();
                }
                updateLiveDataRegistration(14, vCrisisDisposeOptions);
                updateLiveDataRegistration(15, vCrisisDisposeIndex);
                updateLiveDataRegistration(19, vCrisisDispose);

                if ((dirtyFlags & 0xc04000L) != 0 && vCrisisDisposeOptions != null) {
                    List<PickerBean> vCrisisDisposeOptionsValue = vCrisisDisposeOptions.getValue();
                }
                if ((dirtyFlags & 0xc08000L) != 0 && vCrisisDisposeIndex != null) {
                    Integer vCrisisDisposeIndexValue = vCrisisDisposeIndex.getValue();
                }
                if ((dirtyFlags & 0xc80000L) != 0) {
                    PickerBean vCrisisDisposeValue = null;
                    if (vCrisisDispose != null) {
                        vCrisisDisposeValue = vCrisisDispose.getValue();
                    }
                    if (vCrisisDisposeValue != null) {
                        vCrisisDisposeDesc = vCrisisDisposeValue.getDesc();
                    }
                }
            }
        }
        // the attention row is editable only while the conclusion has no return status
        boolean vAttentionEditable = false;
        // Entered only when the attention group ran and the return status was false (bit
        // 0x40000000 set above). Save-enabled is re-read here because the attention group can run
        // without 0x800 in the snapshot. For example, a change at 0x10000 alone skips the
        // save-enabled block, which leaves vSaveEnabledBoxed null.
        if ((dirtyFlags & 0x40000000L) != 0) {
            if (vViewModel != null) {
                // read viewModel.getSaveEnabled()
                vViewModelSaveEnabled = vViewModel.getSaveEnabled();
            }
            updateLiveDataRegistration(11, vViewModelSaveEnabled);
            // Uses the live value when the LiveData exists and otherwise the boxed value read
            // earlier; safeUnbox maps null to false.
            vSaveEnabled = ViewDataBinding.safeUnbox(vViewModelSaveEnabled != null ? vViewModelSaveEnabled.getValue() : vSaveEnabledBoxed);
            if ((dirtyFlags & 0xc00800L) != 0) {
                if (vSaveEnabled) {
                        dirtyFlags |= 0x2000000L;
                        dirtyFlags |= 0x8000000L;
                        dirtyFlags |= 0x200000000L;
                        dirtyFlags |= 0x800000000L;
                        dirtyFlags |= 0x2000000000L;
                        dirtyFlags |= 0x8000000000L;
                        dirtyFlags |= 0x20000000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                        dirtyFlags |= 0x4000000L;
                        dirtyFlags |= 0x100000000L;
                        dirtyFlags |= 0x400000000L;
                        dirtyFlags |= 0x1000000000L;
                        dirtyFlags |= 0x4000000000L;
                        dirtyFlags |= 0x10000000000L;
                }
            }
            // Example: save-enabled true with return status false gives an editable attention
            // picker; the check below still forces false when the return status is true.
            vAttentionEditable = vSaveEnabled;
        }
        boolean vAttentionArrowVisible = false;
        if ((dirtyFlags & 0xc00808L) != 0) {
            // True when the form is not editable or the conclusion is returned. For example,
            // save-enabled true and return status true give true here, so the attention icon
            // mboundView13 is hidden.
            boolean vSaveDisabledOrReturned = vSaveDisabled ? true : vConclusionReturnstatus;
            if ((dirtyFlags & 0xc00808L) != 0) {
                if (vSaveDisabledOrReturned) {
                        dirtyFlags |= 0x20000000L;
                }
                else {
                        dirtyFlags |= 0x10000000L;
                }
            }
            vAttentionArrowVisible = !vSaveDisabledOrReturned;
        }
        // Keeps the attention group's bits both for the final editability decision and as the
        // condition for the attention bindPicker call.
        long attentionDirtyFlags = dirtyFlags & 0xd1080aL;
        // Forces the attention picker read-only when its group did not run or the conclusion is
        // returned; with the block above, it is editable only when save-enabled is true and the
        // return status is false.
        if (attentionDirtyFlags == 0 || vConclusionReturnstatus) {
            vAttentionEditable = false;
        }
        // batch finished
        if ((dirtyFlags & 0x800000L) != 0) {
            this.tvSave.setOnClickListener(mCallback1);
            com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter.BindingAdapter.bindEditText(this.edtContent,
                    AppCompatResources.getDrawable(this.edtContent.getContext(), 2131230998),
                    this.edtContent.getResources().getString(2131820639));
        }
        // The editable field and its read-only copy get the same text; save-enabled decides below
        // which of the two is visible.
        if ((dirtyFlags & 0xc00200L) != 0) {
            TextViewBindingAdapter.setText(this.edtContent, vCaseDescription);
            TextViewBindingAdapter.setText(this.mboundView24, vCaseDescription);
        }
        // Save-enabled alone drives this block: true shows the edit field and the per-row icons
        // and sets the hints; false hides them, shows the read-only case text and clears the hints
        // with null.
        if ((dirtyFlags & 0xc00800L) != 0) {
            com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter.BindingAdapter.setVisible(this.edtContent, vSaveEnabled);
            com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter.BindingAdapter.setVisible(this.mboundView10, vSaveEnabled);
            this.mboundView12.setHint(vAttentionHint);
            this.mboundView15.setHint(vCrisisDisposeHint);
            com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter.BindingAdapter.setVisible(this.mboundView16, vSaveEnabled);
            this.mboundView21.setHint(vEffectEvaluationHint);
            com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter.BindingAdapter.setVisible(this.mboundView22, vSaveEnabled);
            com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter.BindingAdapter.setVisible(this.mboundView24, vCaseTextVisible);
            this.mboundView3.setHint(vConsultingNatureHint);
            com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter.BindingAdapter.setVisible(this.mboundView4, vSaveEnabled);
            this.mboundView6.setHint(vQuestionHandleHint);
            com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter.BindingAdapter.setVisible(this.mboundView7, vSaveEnabled);
            this.mboundView9.setHint(vQuestionNatureHint);
        }
        // Each picker row gets vSaveEnabledValue, its own title string, and the index, selection
        // and options LiveData objects themselves rather than their current values.
        if ((dirtyFlags & 0xc20c01L) != 0) {
            com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter.BindingAdapter.bindPicker(this.llConsultingNature, vSaveEnabledValue,
                    this.llConsultingNature.getResources().getString(2131820901), vConsultingNatureIndex, vConsultingNature, vConsultingNatureOptions);
        }
        if ((dirtyFlags & 0xe00980L) != 0) {
            com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter.BindingAdapter.bindPicker(this.llQuestionHandle, vSaveEnabledValue,
                    this.llQuestionHandle.getResources().getString(2131820902), vQuestionHandleIndex, vQuestionHandle, vQuestionHandleOptions);
        }
        if ((dirtyFlags & 0xc8c800L) != 0) {
            com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter.BindingAdapter.bindPicker(this.llCrisisDispose, vSaveEnabledValue,
                    this.llCrisisDispose.getResources().getString(2131820903), vCrisisDisposeIndex, vCrisisDispose, vCrisisDisposeOptions);
        }
        if ((dirtyFlags & 0xc03810L) != 0) {
            com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter.BindingAdapter.bindPicker(this.llEffectEvaluation, vSaveEnabledValue,
                    this.llEffectEvaluation.getResources().getString(2131820904), vEffectEvaluationIndex, vEffectEvaluation, vEffectEvaluationOptions);
        }
        // The return status sets the visibility of both llReturnVisit and mboundView19; min and
        // date are formatted by the adapter, the date together with a string resource.
        if ((dirtyFlags & 0xc00008L) != 0) {
            com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter.BindingAdapter.setVisible(this.llReturnVisit, vConclusionReturnstatus);
            com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter.BindingAdapter.setMin(this.mboundView1, vConclusionMin);
            com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter.BindingAdapter.setVisible(this.mboundView19, vConclusionReturnstatus);
            com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter.BindingAdapter.setDate(this.mboundView26,
                    this.mboundView26.getResources().getString(2131820893), vConclusionDate);
        }
        if ((dirtyFlags & 0xc40824L) != 0) {
            com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter.BindingAdapter.bindPicker(this.llQuestionNature, vSaveEnabledValue,
                    this.llQuestionNature.getResources().getString(2131820906), vQuestionNatureIndex, vQuestionNature, vQuestionNatureOptions);
        }
        // Unlike the other pickers, attention uses vAttentionEditable, so it is also read-only
        // once the conclusion has a return status.
        if (attentionDirtyFlags != 0) {
            com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter.BindingAdapter.bindPicker(this.llAttention, vAttentionEditable,
                    this.llAttention.getResources().getString(2131820907), vAttentionIndex, vAttention, vAttentionOptions);
        }
        if ((dirtyFlags & 0xc10000L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView12, vAttentionDesc);
        }
        // Uses the same mask as the computation of vAttentionArrowVisible, so the icon is written
        // only when that value was computed in this pass.
        if ((dirtyFlags & 0xc00808L) != 0) {
            com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter.BindingAdapter.setVisible(this.mboundView13, vAttentionArrowVisible);
        }
        // Each description is written only when its selection bit or a full or view-model bit is
        // set; a null description clears the text.
        if ((dirtyFlags & 0xc80000L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView15, vCrisisDisposeDesc);
        }
        if ((dirtyFlags & 0xc00040L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView18, vReturnVisitDesc);
        }
        if ((dirtyFlags & 0xc01000L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView21, vEffectEvaluationDesc);
        }
        if ((dirtyFlags & 0xc00400L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, vConsultingNatureDesc);
        }
        if ((dirtyFlags & 0xe00000L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView6, vQuestionHandleDesc);
        }
        if ((dirtyFlags & 0xc40000L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView9, vQuestionNatureDesc);
        }
    }

    /**
     * Target of mCallback1; sourceId is not checked, and the only callback this binding creates
     * uses id 1.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean vViewModelJavaLangObjectNull = false;
        // viewModel
        com.caldanor.lovehealthy.tianjin.psychological_consult.vm.ConclusionVM vViewModel = mViewModel;

        // With no view model set the click is ignored; otherwise the view model is asked to save
        // the conclusion, with true passed in.
        vViewModelJavaLangObjectNull = (vViewModel) != (null);
        if (vViewModelJavaLangObjectNull) {
            vViewModel.saveConclusion(true);
        }
    }
}
