/*
 * Runs the two psychological questionnaires, depression and anxiety. loadTestList fills both
 * question sets, and the UI then sets isChecked on their items. submitTest flattens those answers
 * into one request whose score is posted to resultData. loadResult instead fetches an existing
 * result by the ipId field, which must be set before it is called.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.caldanor.common.base.BaseViewModel
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.PsyTestBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.PsyTestListData
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.PsyTestOptionBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.PsyTestResultBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo.PsyTestRepo
import com.caldanor.lovehealthy.tianjin.util.GsonUtil
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 心理测评
 */
class PsyTestVM : BaseViewModel() {
    private val repo: PsyTestRepo by lazy {
        PsyTestRepo(
            viewModelScope,
            errorLiveData
        )
    }
    var page = 0
    val depressionData: MutableLiveData<PsyTestListData> = MutableLiveData()
    val anxietyData: MutableLiveData<PsyTestListData> = MutableLiveData()
    private var optionList = mutableListOf<PsyTestOptionBean>()
    val resultData: MutableLiveData<PsyTestResultBean> = MutableLiveData()

    //用来加载已生成的测评结果
    var ipId: String = ""


    /**
     * 提交测试
     */
    fun submitTest(ipid: String) {

        // Answers are flattened in question order. A MULTIPLE question adds one entry per child
        // option, a SINGLE question adds its own isChecked, and other types add nothing. For
        // example, one SINGLE question and one MULTIPLE question with three options give four
        // entries.
        val bean1 = PsyTestOptionBean()
        bean1.evaluationType = "DEPRESSION"
        bean1.option = mutableListOf()
        depressionData.value?.datas?.forEach {
            if ("MULTIPLE" == it.selectType) {
                it.qchildrens?.forEach {
                    bean1.option.add(it.isChecked)
                }
            } else if ("SINGLE" == it.selectType) {
                bean1.option.add(it.isChecked)
            }
        }

        val bean2 = PsyTestOptionBean()
        bean2.evaluationType = "ANXIETY"
        bean2.option = mutableListOf()
        anxietyData.value?.datas?.forEach {
            if ("MULTIPLE" == it.selectType) {
                it.qchildrens?.forEach {
                    bean2.option.add(it.isChecked)
                }
            } else if ("SINGLE" == it.selectType) {
                bean2.option.add(it.isChecked)
            }
        }

        // Replaced on every submit, so a repeated call does not add to earlier answers; the
        // depression set always comes first and the anxiety set second.
        optionList = mutableListOf()
        optionList.add(bean1)
        optionList.add(bean2)

        val psyTestBean = PsyTestBean()
        psyTestBean.ipId = ipid
        psyTestBean.evaluationTestRequests = optionList
        val requestBody = GsonUtil.toJson(psyTestBean)
            .toRequestBody("application/json".toMediaTypeOrNull())
        // The computed result arrives in the same resultData that loadResult fills.
        repo.getEvaluationResult(requestBody, resultData)

    }


    /**
     * 通过ipId加载测评结果
     */
    fun loadResult() {
        repo.getEvaluationResultById(ipId, resultData)
    }


    /**
     * 加载测评列表
     */
    fun loadTestList() {
        repo.getPsyTestContent(depressionData, anxietyData)
    }
}
