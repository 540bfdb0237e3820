/*
 * Retrofit interface of the counselling endpoints, each a suspend function returning the backend's
 * ApiResponse wrapper around its item. The calls fall into groups: the consultant's online state
 * and capacity, talk records and talk control (status, visits, delay, end), conclusions,
 * appraisals, psychological tests, and the request and matching flow. Arguments go as query
 * strings or as a JSON RequestBody built by the caller, and some paths accept both forms through
 * overloads. requestsApiService runs these calls on an instance made by RetrofitManager.
 */
package com.caldanor.lovehealthy.tianjin.http

import com.caldanor.lovehealthy.tianjin.bean.FamilyInfoBean
import com.caldanor.lovehealthy.tianjin.bean.PickerBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.AppraiseBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.ConclusionBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.ConclusionListBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.ConsultantEndedBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.ConsultantEndedRecordList
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.ConsultantInfoBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.ConsultationRecordListData
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.DemandPerson
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.MatchCounselingBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.PsyCommonSelectorBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.PsyConsultDetailBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.PsyTestListData
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.PsyTestResultBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo.TalkEndRequestBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Psychological-consultation calls of the app's backend, relative to RetrofitManager's base URL.
 */
interface ApiService {

    // consultant workbench
    @GET("api/v2/counseling/consultant/online-status")
    suspend fun getConsultantOnlineStatus(): ApiResponse<ConsultantInfoBean>

    /**
     * The body is built by the caller; the reply uses the same bean as the status query above.
     */
    @POST("api/v2/counseling/consultant/online")
    suspend fun onlineOrOffline(@Body body: RequestBody): ApiResponse<ConsultantInfoBean>

    /**
     * Reads the person count as a bare Int; the POST below to the same path sets it.
     */
    @GET("api/v2/counseling/consultant/person-num")
    suspend fun getConsultationPersonNum(): ApiResponse<Int>

    /**
     * The new count goes as the num query parameter, and the reply is only a Boolean.
     */
    @POST("api/v2/counseling/consultant/person-num")
    suspend fun configConsultationPersonNum(@Query("num") num: Int): ApiResponse<Boolean>

    /**
     * Status takes values such as Constants.TALK_STATUS_ING ("START") or TALK_STATUS_ED ("END");
     * both times are passed as strings.
     */
    @GET("api/v2/counseling/talk/records")
    suspend fun getTalkRecordList(
        @Query("status") status: String, @Query("startTime") startTime: String,
        @Query("endTime") endTime: String
    ): ApiResponse<ConsultantEndedRecordList>

    /**
     * Only a start time is sent here, with no end bound and no status.
     */
    @GET("api/v2/counseling/consultant/completed-records")
    suspend fun getConsultantCompletedRecordList(@Query("startTime") startTime: String): ApiResponse<ConsultantEndedRecordList>

    /**
     * Same three filters as getTalkRecordList but ordered startTime, endTime, status, so
     * positional callers must not swap them.
     */
    @GET("api/v2/counseling/records")
    suspend fun getMyConsultationRecordList(
        @Query("startTime") startTime: String, @Query("endTime") endTime: String,
        @Query("status") status: String
    ): ApiResponse<ConsultationRecordListData>

    /**
     * Reads one session's state into the same bean that matchCounseling returns.
     */
    @GET("api/v2/counseling/talk/status")
    suspend fun getConversationStatus(@Query("sessionId") sessionId: String): ApiResponse<MatchCounselingBean>

    /**
     * Issues the IM user id and signature that imLogin passes to TUIKit.login.
     */
    @GET("api/v2/counseling/user/sig")
    suspend fun getUserSig(): ApiResponse<ConsultantInfoBean>

    /**
     * Looks up a user by ipId, answered in the same bean as a consultation detail.
     */
    @GET("api/v2/counseling/user/base-info")
    suspend fun getUserBaseInfo(@Query("ipId") ipId: String): ApiResponse<PsyConsultDetailBean>

    /**
     * isAgree goes as a string, not a Boolean, so the caller chooses its exact text.
     */
    @POST("api/v2/counseling/talk/agree-visit")
    suspend fun confirmIsAgreeVisit(
        @Query("sessionId") sessionId: String, @Query("isAgree") isAgree: String
    ): ApiResponse<String>

    /**
     * Asks for a visit in the given session; the reply item is a plain string.
     */
    @POST("api/v2/counseling/talk/apply-visit")
    suspend fun applyVisit(@Query("sessionId") sessionId: String): ApiResponse<String>

    /**
     * delayType is passed through as a string; a reply whose status is Constants.DELAY_WARN only
     * warns and the talk goes on.
     */
    @POST("api/v2/counseling/talk/delay")
    suspend fun consultantDelayTime(
        @Query("sessionId") sessionId: String, @Query("delayType") delayType: String
    ): ApiResponse<ConsultantEndedBean>

    /**
     * Both overloads post to the same end path; this one sends only id as a query parameter.
     */
    @POST("api/v2/counseling/talk/end")
    suspend fun consultantEnd(@Query("id") id: String): ApiResponse<ConsultantEndedBean>

    /**
     * This one sends a JSON body holding both id and sessionId, taken from the chat's ChatInfo.
     */
    @POST("api/v2/counseling/talk/end")
    suspend fun consultantEnd(@Body body: TalkEndRequestBean): ApiResponse<ConsultantEndedBean>

    // conclusions
    @GET("api/v2/counseling/conclusion")
    suspend fun lookConclusion(@Query("sessionId") sessionId: String): ApiResponse<ConclusionBean>

    /**
     * Paged list of a session's conclusions; page is sent as given.
     */
    @GET("api/v2/counseling/conclusion/list")
    suspend fun getConsultantConclusionList(
        @Query("sessionId") sessionId: String, @Query("page") page: Int
    ): ApiResponse<ConclusionListBean>

    /**
     * Attention options for the conclusion form, delivered as picker items.
     */
    @GET("api/v2/counseling/conclusion/attentions")
    suspend fun getConclusionAttentionList(): ApiResponse<PickerBean>

    /**
     * Submit creates a conclusion and change edits one; both take a caller-built body and return
     * the saved conclusion.
     */
    @POST("api/v2/counseling/conclusion/submit")
    suspend fun submitConclusion(@Body body: RequestBody): ApiResponse<ConclusionBean>

    @POST("api/v2/counseling/conclusion/change")
    suspend fun changeConclusion(@Body body: RequestBody): ApiResponse<ConclusionBean>

    // appraisals
    @GET("api/v2/counseling/appraise")
    suspend fun lookAppraise(@Query("sessionId") sessionId: String): ApiResponse<AppraiseBean>

    /**
     * Both submitAppraise overloads post to one path: this one with a ready body, the next with an
     * AppraiseBean serialised by Retrofit's converter; the reply item is untyped.
     */
    @POST("api/v2/counseling/appraise/submit")
    suspend fun submitAppraise(@Body body: RequestBody): ApiResponse<Any>

    @POST("api/v2/counseling/appraise/submit")
    suspend fun submitAppraise(@Body appraiseBean: AppraiseBean?): ApiResponse<Any>

    // psychological tests
    @GET("api/v2/counseling/evaluation/content")
    suspend fun getPsyTestContent(): ApiResponse<List<PsyTestListData.PsyTestModelBean>>

    /**
     * Posting the answers returns a result bean; getEvaluationResultById fetches that bean again
     * by its resultId.
     */
    @POST("api/v2/counseling/evaluation/result")
    suspend fun postEvaluationResult(@Body body: RequestBody): ApiResponse<PsyTestResultBean>

    @GET("api/v2/counseling/evaluation/result")
    suspend fun getEvaluationResultById(@Query("resultId") resultId: String): ApiResponse<PsyTestResultBean>

    // consultation requests
    @GET("api/v2/counseling/selector")
    suspend fun getCommonSelector(): ApiResponse<PsyCommonSelectorBean>

    /**
     * Family members a request can be made for, the list AddFamilyMemberAdapter shows.
     */
    @GET("api/v2/counseling/family")
    suspend fun getFamilyList(): ApiResponse<List<FamilyInfoBean.ItemBean>>

    /**
     * Checks the user's own inquiry; the family variant below takes the member's userId and
     * returns a DemandPerson instead.
     */
    @GET("api/v2/counseling/inquiry/myself")
    suspend fun judgeMyselfInquiry(): ApiResponse<PsyConsultDetailBean>

    @GET("api/v2/counseling/inquiry/family")
    suspend fun judgeFamilyInquiry(@Query("userId") userId: String): ApiResponse<DemandPerson>

    /**
     * Creates a consultation request from a caller-built body and returns its detail.
     */
    @POST("api/v2/counseling/inquiry/add")
    suspend fun addConsult(@Body body: RequestBody): ApiResponse<PsyConsultDetailBean>

    /**
     * Both ipid and id go as query parameters; note the lower-case ipid, unlike ipId in
     * getUserBaseInfo.
     */
    @POST("api/v2/counseling/match")
    suspend fun matchCounseling(@Query("ipid") ipid: String, @Query("id") id: String): ApiResponse<MatchCounselingBean>

    /**
     * Unlike matchCounseling this takes a JSON body, and its reply item is untyped.
     */
    @POST("api/v2/counseling/match/cancel")
    suspend fun cancelMatchCounseling(@Body body: RequestBody): ApiResponse<Any>

    /**
     * Returns only a Boolean item, with no parameters sent.
     */
    @GET("api/v2/counseling/limit")
    suspend fun queryLimit(): ApiResponse<Boolean>
}
