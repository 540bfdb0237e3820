/*
 * Wraps the consultant workbench's server calls (consultation capacity, online status, session
 * lists, conclusions, appraisals, video requests, and ending or extending a session) and hands
 * each result to a MutableLiveData that the caller passes in. Every public method calls launch
 * with a request block and a result block. The request block reaches ApiService either through
 * requestsApiService or through a service built from RetrofitManager, and the result block
 * publishes with postValue. Some methods read a LiveData's current value to build the request, so
 * the caller must set that value before calling.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import androidx.lifecycle.MutableLiveData

import com.caldanor.common.base.BaseRepository
import com.caldanor.common.util.json.JsonUtil
import com.caldanor.common.http.ApiException
import com.caldanor.core.network.RetrofitManager
import com.caldanor.lovehealthy.tianjin.MyApplication
import com.caldanor.lovehealthy.tianjin.bean.PickerBean
import com.caldanor.lovehealthy.tianjin.http.ApiService
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.AppraiseBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.ConclusionBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.ConsultantEndedBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.ConsultantInfoBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.MatchCounselingBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.PsyConsultDetailBean
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

import kotlinx.coroutines.CoroutineScope

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

/**
 * The coroutine scope and the error LiveData are passed straight to BaseRepository, which owns
 * launching and error delivery.
 */
class WorkbenchHomeRepo(
    coroutineScope: CoroutineScope,
    errorLiveData: MutableLiveData<ApiException>
) : BaseRepository(coroutineScope, errorLiveData) {

    //配置个人咨询人数
    fun configConsultationPersonNum(num: Int, configSuccess: MutableLiveData<Boolean>) {
        // The server returns no value here; configSuccess receives true only once the result block
        // runs.
        launch({
            requestsApiService {
                configConsultationPersonNum(num)
            }.requireItem().check()
        }, {
            configSuccess.postValue(true)
        })
    }

    //获取个人咨询人数
    fun getConsultationPersonNum(num: MutableLiveData<Int>) {
        launch({
            requestsApiService {
                getConsultationPersonNum()
            }.requireItem().check()
        }, {
            // The returned item is the number itself.
            num.postValue(it)
        })
    }

    //上线或下线
    fun onlineOrOffline(onlineType: String, consultantInfoBean: MutableLiveData<ConsultantInfoBean>) {
        launch({
            // Builds the service from RetrofitManager instead of requestsApiService, because the
            // request carries a hand-built JSON body.
            RetrofitManager.getInstance().create(MyApplication.getInstance(), ApiService::class.java)
                .onlineOrOffline(onlineTypeRequestBody(onlineType, consultantInfoBean)
            ).requireItem()
        }, {
            consultantInfoBean.postValue(it)
        })
    }

    //获取在线状态
    fun getConsultantOnlineStatus(consultantInfoBean: MutableLiveData<ConsultantInfoBean>) {
        launch({
            requestsApiService {
                getConsultantOnlineStatus()
            }.requireItem()
        }, {
            consultantInfoBean.postValue(it)
        })
    }

    //获取会话状态
    fun getConversationStatus(sessionId: String, conversationBean: MutableLiveData<MatchCounselingBean>) {
        launch({
            requestsApiService {
                getConversationStatus(sessionId)
            }.requireItem()
        }, {
            conversationBean.postValue(it)
        })
    }

    //获取我的会话列表
    fun getMyConsultationRecordList(
        hideEmpty: Boolean, startTime: String, emptyLiveDate: MutableLiveData<Boolean>,
        consultationRecordListData: MutableLiveData<List<MatchCounselingBean>>
    ) {
        launch({
            requestsApiService {
                // One day string is used as both bounds, with each "." turned into "-", so "x.y.z"
                // is sent as "x-y-z" for startTime and endTime alike.
                getTalkRecordList(status = Constants.TALK_STATUS_ING,
                    startTime = startTime.replace(".", "-"), endTime = startTime.replace(".", "-")
                )
            }.requireItem().items
        }, {
            // The empty flag is true only when the list is null or empty and hideEmpty is false;
            // an empty list with hideEmpty true posts false.
            emptyLiveDate.postValue(it.isNullOrEmpty() && !hideEmpty)
            consultationRecordListData.postValue(it)
        })
    }


    //获取我的已完成会话列表
    fun getConsultantCompletedRecordList(
        hideEmpty: Boolean,
        startTime: String,
        serviceUserNum: MutableLiveData<Int>,
        emptyLiveDate: MutableLiveData<Boolean>,
        consultationRecordListData: MutableLiveData<List<MatchCounselingBean>>
    ) {
        launch({
            requestsApiService {
                getTalkRecordList(endTime = startTime.replace(".", "-"), startTime = startTime.replace(".", "-"),
                    status = Constants.TALK_STATUS_ED)
            }.requireItem()
        }, {
            val records = it.items
            // Posts the count of completed records, or null when the response has no items list.
            serviceUserNum.postValue(records?.size)

            // Uses the same empty rule as the ongoing-session list: no items and hideEmpty false.
            emptyLiveDate.postValue(it.items.isNullOrEmpty() && !hideEmpty)
            consultationRecordListData.postValue(it.items)
        })
    }

    //获取用户基本信息
    fun getUserBaseInfo(ipId: String, psyConsultDetailBean: MutableLiveData<PsyConsultDetailBean>) {
        launch({
            requestsApiService { getUserBaseInfo(ipId) }.requireItem()
        }, {
            psyConsultDetailBean.postValue(it)
        })
    }

    //获取咨询结论列表
    fun getConsultantConclusionList(
        hideEmpty: Boolean, sessionId: String, page: MutableLiveData<Int>, emptyLiveDate: MutableLiveData<Boolean>,
        conclusionListBean: MutableLiveData<List<ConclusionBean>>
    ) {
        launch({
            requestsApiService {
                // An unset page LiveData is requested as page 0.
                getConsultantConclusionList(page = page.value ?: 0, sessionId = sessionId)
            }.requireItem().items
        }, {
            // The empty state is shown only on page 0. If page has no value, the request still
            // uses 0, but null == 0 is false here, so the flag posts false.
            emptyLiveDate.postValue((it.isNullOrEmpty() && page.value == 0) && !hideEmpty)
            conclusionListBean.postValue(it)
        })
    }

    //查询结论信息
    fun lookConclusion(sessionId: String, conclusionBean: MutableLiveData<ConclusionBean>) {
        launch({
            requestsApiService {
                lookConclusion(sessionId)
            }.requireItem()
        }, {
            conclusionBean.postValue(it)
        })
    }

    //获取结论关注事项列表
    fun getConclusionAttentionList(attentionListStr: MutableLiveData<List<PickerBean>>) {
        launch({
            requestsApiService {
                getConclusionAttentionList()
            }.requireItem()
        }, {
            // Only the children of the returned picker node are posted, not the node itself.
            attentionListStr.postValue(it.children)
        })
    }

    //申请视频
    fun applyVisit(sessionId: String, visitSuccess: MutableLiveData<String>) {
        launch({
            // Builds the service directly, like onlineOrOffline, and posts the returned string to
            // visitSuccess.
            RetrofitManager.getInstance().create(MyApplication.getInstance(), ApiService::class.java)
                .applyVisit(sessionId).requireItem()
        }, {
            visitSuccess.postValue(it)
        })
    }

    //提交评估结论
    fun submitConclusion(submitSuccess: MutableLiveData<Boolean>, conclusionBean: MutableLiveData<ConclusionBean>) {
        // The body is serialized from conclusionBean's current value, so the caller fills that
        // LiveData before submitting.
        launch({
            RetrofitManager.getInstance().create(MyApplication.getInstance(), ApiService::class.java)
                .submitConclusion(
                //保存结论信息
                conclusionRequestBody(conclusionBean)
            ).item
        }, {
            // The result is read through item rather than requireItem; a null result leaves the
            // current conclusion in place.
            if (it != null) conclusionBean.postValue(it)
            // submitSuccess is set to true whether or not the server returned a conclusion.
            submitSuccess.postValue(true)
        })
    }

    //修改评估结论
    fun changeConclusion(submitSuccess: MutableLiveData<Boolean>, conclusionBean: MutableLiveData<ConclusionBean>) {
        // Shares conclusionRequestBody with submitConclusion; only the ApiService endpoint
        // differs.
        launch({
            RetrofitManager.getInstance().create(MyApplication.getInstance(), ApiService::class.java)
                .changeConclusion(
                //保存结论信息
                conclusionRequestBody(conclusionBean)
            ).item
        }, {
            // As in submitConclusion, a null item keeps the conclusion the caller already holds.
            if (it != null) conclusionBean.postValue(it)
            submitSuccess.postValue(true)
        })
    }

    //查看评价
    fun lookAppraise(
        sessionId: String,
        emptyLiveDate: MutableLiveData<Boolean>,
        appraiseBean: MutableLiveData<AppraiseBean>
    ) {
        launch({
            requestsApiService {
                lookAppraise(sessionId)
            }.requireItem()
        }, {
            // A null appraisal raises the empty flag and is still posted, so observers of
            // appraiseBean receive null.
            emptyLiveDate.postValue(it == null)
            appraiseBean.postValue(it)
        })
    }

    //结束咨询
    fun consultantEnd(
        chatInfo: ChatInfo,
        isEnd: MutableLiveData<Boolean>,
        consultantEndedBean: MutableLiveData<ConsultantEndedBean>
    ) {
        launch({
            requestsApiService {
                // The end request is a TalkEndRequestBean built from the chat's ChatInfo.
                consultantEnd(TalkEndRequestBean(chatInfo))
            }.requireItem()
        }, {
            // What check returns is what gets posted, not the raw item; isEnd is never written by
            // this method.
            consultantEndedBean.postValue(it.check())
        })

    }

    //延时
    fun consultantDelayTime(
        sessionId: String,
        delayType: String,
        delaySuccess: MutableLiveData<String>,
        delayTimeBean: MutableLiveData<ConsultantEndedBean>
    ) {
        launch({
            requestsApiService {
                consultantDelayTime(sessionId, delayType)
            }.also { it.getItemOrNull() }
        }, {
            // A response whose status is DELAY_WARN is reported as a string with the delay type appended,
            // e.g. delayType "1" gives "delay_success1"; any other response's item goes to delayTimeBean.
            if (it.status == Constants.DELAY_WARN) {
                delaySuccess.postValue("delay_success" + delayType)
            } else
                delayTimeBean.postValue(it.item)

        }, {
            // This third block runs on failure: a code equal to CONSULTANT_ENDED_CODE posts
            // "ended", and any other status posts "error".
            if (it.code == Constants.CONSULTANT_ENDED_CODE)
                delaySuccess.postValue("ended")
            else
                delaySuccess.postValue("error")
        })
    }

    //确定是否同意视频
    fun confirmIsAgreeVisit(sessionId: String, isAgree: String) {
        // The result block is empty, so a successful reply produces no LiveData update for the
        // caller.
        launch({
            requestsApiService {
                confirmIsAgreeVisit(sessionId, isAgree)
            }.requireItem().check()
        }, {
        })
    }

    /**
     * The JSON holds only onlineType; for example, "1" yields {"onlineType":"1"}, sent as
     * application/json with a UTF-8 charset.
     */
    private fun onlineTypeRequestBody(onlineType: String, consultantInfoBean: MutableLiveData<ConsultantInfoBean>): RequestBody {
        val consultantBean = consultantInfoBean.value
        val body = JSONObject()
        body.put("onlineType", onlineType)
        return body.toString().toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())
    }

    /**
     * Sends appraiseBean's current value, so the caller fills it before submitting; submitSuccess
     * only ever receives true.
     */
    fun submitAppraise(submitSuccess: MutableLiveData<Boolean>, appraiseBean: MutableLiveData<AppraiseBean>) {
        launch({
            requestsApiService {
                submitAppraise(appraiseBean = appraiseBean.value)
            }.requireItem().check()
        }, {
            submitSuccess.postValue(true)
        })
    }

    /**
     * Serializes the LiveData's current value with JsonUtil, using the bare "application/json"
     * media type with no charset parameter.
     */
    private fun conclusionRequestBody(data: MutableLiveData<ConclusionBean>): RequestBody {
        return JsonUtil.toJson(data.value).toRequestBody("application/json".toMediaTypeOrNull())
    }
}
