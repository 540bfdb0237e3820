/*
 * Drives the psychological-consultation request flow through PsyConsultRepo, which fills the
 * LiveData fields here. A typical order is loading selectors, family members and an editable
 * detail, then saveAdvisoryType. That call posts the created request into consultDetail, which
 * cancelConsult and matchCounselor then read.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.caldanor.common.base.BaseViewModel
import com.caldanor.lovehealthy.tianjin.bean.FamilyInfoBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.DemandPerson
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.MatchCounselingBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.PsyCommonSelectorBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.PsyConsultDetailBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo.PsyConsultRepo
import com.caldanor.lovehealthy.tianjin.util.GsonUtil
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class PsyConsultVM : BaseViewModel() {

    private val repo: PsyConsultRepo by lazy {
        PsyConsultRepo(
            viewModelScope,
            errorLiveData
        )
    }

    var isHasLoaded = false;

    //用户家庭列表
    val familyList: MutableLiveData<List<FamilyInfoBean.ItemBean>> = MutableLiveData()

    //当前正在操作的family
    val selectedFamily: MutableLiveData<FamilyInfoBean.ItemBean> = MutableLiveData()

    //当前选中的familyID
    val relationId: MutableLiveData<String> = MutableLiveData()

    //公共选择器
    val selectorData: MutableLiveData<PsyCommonSelectorBean> = MutableLiveData()

    //当前正在操作的咨询单据内容
    val consultDetail: MutableLiveData<PsyConsultDetailBean> = MutableLiveData()

    //可编辑的咨询单据内容
    val editableDetail: MutableLiveData<PsyConsultDetailBean> = MutableLiveData()

    //匹配到的咨询师信息
    val matchBean: MutableLiveData<MatchCounselingBean> = MutableLiveData()

    //取消咨询结果
    val cancelResult: MutableLiveData<Any> = MutableLiveData()

    //频率判断放回结果
    val loadingFlag: MutableLiveData<Boolean> = MutableLiveData()


    /**
     * 选择咨询人，保存新建咨询类型
     */
    fun saveAdvisoryType(askType: String) {
        // Stays 0 when editableDetail is unset; 1 marks a request made for a family member.
        var requestType = 0
        editableDetail.value?.run {
            advisorysType = askType
            val address = this.address
            val advisorystatus = this.advisorystatus
            val education = this.education
            val job = this.job
            val marriage = this.marriage
            val obtainChannelType = this.obtainChannelType
            val residetimeType = this.residetimeType
            val treatstatus = this.treatstatus
            // For MYSELF, the eight profile fields of the detail are copied into a new
            // DemandPerson attached as demanderRequest. Otherwise the currently selected
            // relationId is written into the detail instead.
            if ("MYSELF" == askType) {
                val demanderRequest = DemandPerson()
                demanderRequest.address = address
                demanderRequest.advisorystatus = advisorystatus
                demanderRequest.education = education
                demanderRequest.job = job
                demanderRequest.marriage = marriage
                demanderRequest.obtainChannelType = obtainChannelType
                demanderRequest.residetimeType = residetimeType
                demanderRequest.treatstatus = treatstatus
                this.demanderRequest = demanderRequest
                requestType = 0
            } else {
                requestType = 1
                this.relationId = this@PsyConsultVM.relationId.value.toString()
            }
        }
        // The whole editable detail is serialized, including the fields set just above; the
        // created request comes back in consultDetail.
        val requestBody = GsonUtil.toJson(editableDetail.value)
            .toRequestBody("application/json".toMediaTypeOrNull())

        repo.addConsult(requestType, requestBody, consultDetail)
    }

    //取消咨询
    fun cancelConsult(startOrigin: String = "") {
        val map = HashMap<String, String>()
        // Needs a request already loaded into consultDetail; if it is unset, the !! throws before
        // any request is sent.
        map["ipId"] = consultDetail.value!!.ipid
        map["startorigin"] = startOrigin
        val requestStr = Gson().newBuilder()
            .serializeNulls()//空值保留，否则map->string会出现丢值的情况
            .create()
            .toJson(map)
        val requestBody = requestStr.toRequestBody("application/json".toMediaTypeOrNull())
        repo.cancelMatchCounseling(requestBody, cancelResult)
    }


    //加载选择器
    fun loadSelector() {
        repo.getCommonSelector(selectorData)
    }

    //加载用户的家庭列表
    fun loadFamilyList() {
        repo.getFamilyList(selectedFamily, familyList)
    }

    /**
     * Fills editableDetail for the given family member; loadDetailData fills the same field for
     * the user themself.
     */
    fun loadDetail(familyId: String) {
        repo.judgeFamilyInquiry(editableDetail, familyId)
    }

    fun loadDetailData() {
        repo.judgeMyselfInquiry(editableDetail)
    }

    //匹配咨询师
    fun matchCounselor(requestId: String?) {
        // Also needs consultDetail to be set. A null requestId is sent as "0", and the match
        // result goes to matchBean, with cancelResult also handed to the repository.
        repo.matchCounseling(consultDetail.value!!.ipid, requestId ?: "0", matchBean, cancelResult)
    }

    //频率限制
    fun loadStatus() {
        repo.queryLimit(loadingFlag)
    }
}
