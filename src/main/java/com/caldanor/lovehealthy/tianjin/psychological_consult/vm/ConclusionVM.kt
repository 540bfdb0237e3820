/*
 * Backs a form that records a session's conclusion. Each category has a picked PickerBean, a fixed
 * option list and an index. saveConclusion copies the picked codes into the ConclusionBean loaded
 * by loadConclusion, so that load must come first; every write goes through conclusion.value and
 * is skipped when it is null. Validation stops at the first missing required choice with a toast.
 * On success, submitted is posted and the bean goes to submitConclusion or changeConclusion.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.caldanor.common.base.BaseViewModel
import com.caldanor.core.util.ToastUtil
import com.caldanor.lovehealthy.tianjin.bean.PickerBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.ConclusionBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo.WorkbenchHomeRepo

class ConclusionVM : BaseViewModel() {

    private val repo by lazy { WorkbenchHomeRepo(viewModelScope, errorLiveData) }

    val saveEnabled = MutableLiveData<Boolean>(false)

    /**
     * Handed to submitConclusion when saveConclusion runs with isSubmit true.
     */
    val returnVisitSuccess = MutableLiveData<Boolean>(false)

    /**
     * Handed to changeConclusion when saveConclusion runs with isSubmit false.
     */
    val pendingFlag = MutableLiveData<Boolean>(false)

    /**
     * Posted true as soon as validation passes and before the repository call, so it does not
     * report whether the save succeeded.
     */
    val submitted = MutableLiveData<Boolean>()

    val attentionPicker = MutableLiveData<PickerBean>()
    /**
     * The first entry carries code "0", the same code saveConclusion writes when no attention
     * picker is set; loadAttentionOptions may replace the whole list.
     */
    val attentionOptions = MutableLiveData<List<PickerBean>>(arrayListOf(
        PickerBean("", "0"),
        PickerBean("暴恐", "1"),
        PickerBean("失独", "2"),
        PickerBean("疫情", "3")
    ))
    val attentionIndex = MutableLiveData<Int>(0)

    val consultingNature = MutableLiveData<PickerBean>()
    /**
     * Picking the last entry, code NO_CONSULTED_OUT, makes every later choice optional in
     * saveConclusion.
     */
    val consultingNatureOptions = MutableLiveData<List<PickerBean>>(arrayListOf(
        PickerBean("一般", "GENERAL"),
        PickerBean("危机", "CRISIS"),
        PickerBean("重复", "REPEAT"),
        PickerBean("骚扰", "HARASS"),
        PickerBean("困难", "DIFFICULT"),
        PickerBean("中断", "INTERRUPT"),
        PickerBean("尚未咨询即刻退出", "NO_CONSULTED_OUT")
    ))
    val consultingNatureIndex = MutableLiveData<Int>(0)

    val questionNature = MutableLiveData<PickerBean>()
    /**
     * Required unless the nature is NO_CONSULTED_OUT; the picked code is stored in questionnature.
     */
    val questionNatureOptions = MutableLiveData<List<PickerBean>>(arrayListOf(
        PickerBean("躯体不适", "UNWELL"),
        PickerBean("精神疾病", "MENTAL_ILLNESS"),
        PickerBean("性", "SEX"),
        PickerBean("恋爱", "LOVE"),
        PickerBean("婚姻家庭", "MARRIED_FAMILY"),
        PickerBean("工作", "JOB"),
        PickerBean("学习", "STUDY"),
        PickerBean("子女教育", "CHILDREN_EDUCATION"),
        PickerBean("人际关系", "INTERCOURES"),
        PickerBean("疾病或药物知识", "DISEASE_DRUG_KNOWLEDGE"),
        PickerBean("转介信息", "REFERRALS"),
        PickerBean("平台相关", "PLATFORM"),
        PickerBean("其他", "OTHER")
    ))
    val questionNatureIndex = MutableLiveData<Int>(0)

    val questionHandle = MutableLiveData<PickerBean>()
    /**
     * saveConclusion asks for a crisisDispose choice only when the picked description equals this
     * list's first entry, the one with code CRISIS_DEL.
     */
    val questionHandleOptions = MutableLiveData<List<PickerBean>>(arrayListOf(
        PickerBean("危机处理", "CRISIS_DEL"),
        PickerBean("转介", "REFERRALS"),
        PickerBean("心理咨询", "PSY_COUNSELING")
    ))
    val questionHandleIndex = MutableLiveData<Int>(0)

    val crisisDispose = MutableLiveData<PickerBean>()
    val crisisDisposeOptions = MutableLiveData<List<PickerBean>>(arrayListOf(
        PickerBean("110联动", "POLICE"),
        PickerBean("120联动", "AMBULANCE"),
        PickerBean("现场危机处理指导", "ON_CRISIS_DEAL"),
        PickerBean("心理干预", "PSY_INTERVENTION")
    ))
    val crisisDisposeIndex = MutableLiveData<Int>(0)

    val returnVisit = MutableLiveData<PickerBean>()
    /**
     * Asked for only when the loaded bean has returnstatus set.
     */
    val returnVisitOptions = MutableLiveData<List<PickerBean>>(arrayListOf(
        PickerBean("是", "YES"),
        PickerBean("否", "NO"),
        PickerBean("未响应", "NO_RESPONSE")
    ))
    val returnVisitIndex = MutableLiveData<Int>(0)

    val effectEvaluation = MutableLiveData<PickerBean>()
    val effectEvaluationOptions = MutableLiveData<List<PickerBean>>(arrayListOf(
        PickerBean("情绪舒缓问题解决", "EMOTIONAL_RELIEF_SOLVE"),
        PickerBean("情绪舒缓问题未解决", "EMOTIONAL_RELIEF_UNSOLVE"),
        PickerBean("情绪无变化问题解决", "NO_VARY_MOOD_SOLVE"),
        PickerBean("情绪无变化问题未解决", "NO_VARY_MOOD_UNSOLVE"),
        PickerBean("情绪恶化问题未解决", "DETER_MOOD_UNSOLVE")
    ))
    val effectEvaluationIndex = MutableLiveData<Int>(0)

    /**
     * Copied into casedescription whenever it is non-null; an empty string is accepted.
     */
    val caseDescription = MutableLiveData<String>()

    val conclusion = MutableLiveData<ConclusionBean>()

    /**
     * The repository fills conclusion for this session; saveConclusion has nothing to write into
     * until it does.
     */
    fun loadConclusion(sessionId: String) {
        repo.lookConclusion(sessionId, conclusion)
    }

    fun loadAttentionOptions() {
        repo.getConclusionAttentionList(attentionOptions)
    }

    /**
     * isSubmit picks the repository call. For example, nature GENERAL with no question nature
     * shows a toast and returns. Nature NO_CONSULTED_OUT with nothing else picked passes every
     * later check and is sent.
     */
    fun saveConclusion(isSubmit: Boolean) {
        // This is written before any check runs, so it stays set even when validation returns
        // early. With no picker chosen it stores the no-attention code "0".
        conclusion.value?.attention = attentionPicker.value?.code ?: "0"
        val natureItem = consultingNature.value
        // The consulting nature is required in every case; a picker whose desc is null or empty
        // counts as not chosen.
        if (natureItem == null || natureItem.desc.isNullOrEmpty()) {
            ToastUtil.e("请选择咨询性质")
            return
        }
        conclusion.value?.consultingNatureType = natureItem.code
        // The remaining choices are only required when a consultation actually took place
        var isNoConsulted2 = true
        // When a choice is skipped under NO_CONSULTED_OUT, the bean keeps whatever value it was
        // loaded with for that field.
        if ("NO_CONSULTED_OUT" == conclusion.value?.consultingNatureType) {
            isNoConsulted2 = false
        }
        val questionNatureItem = questionNature.value
        // Each later block follows one pattern: a picked item with a description writes its code;
        // otherwise the step fails only when isNoConsulted2 is true.
        if (questionNatureItem != null && !questionNatureItem.desc.isNullOrEmpty()) {
            conclusion.value?.questionnature = questionNatureItem.code
        } else if (isNoConsulted2) {
            ToastUtil.e("请选择问题性质")
            return
        }
        val questionHandleItem = questionHandle.value
        if (questionHandleItem != null && !questionHandleItem.desc.isNullOrEmpty()) {
            conclusion.value?.questionhandle = questionHandleItem.code
        } else if (isNoConsulted2) {
            ToastUtil.e("请选择问题处理")
            return
        }
        questionHandle.value?.let {
            // Only the crisis option reaches this check; with any other handling, crisesdispose is
            // left unchanged.
            if (it.desc == "危机处理") {
                val item = crisisDispose.value
                if (item != null && !item.desc.isNullOrEmpty()) {
                    conclusion.value?.crisesdispose = item.code
                } else if (isNoConsulted2) {
                    ToastUtil.e("请选择危机处理方式")
                    return
                }
            }
        }
        conclusion.value?.let {
            // When returnstatus is false the return-visit question is skipped and returnvisit
            // keeps its loaded value.
            if (it.returnstatus) {
                val item = returnVisit.value
                if (item != null && !item.desc.isNullOrEmpty()) {
                    conclusion.value?.returnvisit = item.code
                } else if (isNoConsulted2) {
                    ToastUtil.e("请选择是否同意回访")
                    return
                }
            }
        }
        val effectItem = effectEvaluation.value
        if (effectItem != null && !effectItem.desc.isNullOrEmpty()) {
            conclusion.value?.effectevaluation = effectItem.code
        } else if (isNoConsulted2) {
            ToastUtil.e("请选择效果评估")
            return
        }
        caseDescription.value?.let { conclusion.value?.casedescription = it }
        // postValue delivers the change to observers later on the main thread, so they may see it
        // after the repository call has started.
        submitted.postValue(true)
        if (isSubmit) {
            repo.submitConclusion(returnVisitSuccess, conclusion)
        } else {
            repo.changeConclusion(pendingFlag, conclusion)
        }
    }

}
