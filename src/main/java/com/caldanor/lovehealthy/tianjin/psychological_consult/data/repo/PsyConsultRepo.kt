/*
 * Wraps the psychological consultation network calls. Each method builds an ApiService through
 * RetrofitManager and runs the call inside the base class's launch, which takes a request block, a
 * success handler and sometimes a failure handler. Results reach callers only through the
 * MutableLiveData they pass in. judgeFamilyInquiry builds on whatever judgeMyselfInquiry already
 * stored in the same LiveData, so the self query should finish first. matchCounseling and
 * cancelMatchCounseling share a status LiveData in which the value 0 marks cancellation and stops
 * the retry loop.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import android.os.Handler
import androidx.lifecycle.MutableLiveData
import com.caldanor.common.base.BaseRepository
import com.caldanor.common.http.ApiException
import com.caldanor.core.network.RetrofitManager
import com.caldanor.core.util.ToastUtil
import com.caldanor.lovehealthy.tianjin.MyApplication
import com.caldanor.lovehealthy.tianjin.bean.FamilyInfoBean
import com.caldanor.lovehealthy.tianjin.http.ApiService
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.DemandPerson
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.MatchCounselingBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.PsyCommonSelectorBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.PsyConsultDetailBean
import com.caldanor.lovehealthy.tianjin.util.LoadingUtil
import kotlinx.coroutines.CoroutineScope
import okhttp3.RequestBody

/**
 *
 * 心理-我要咨询
 *
 */
class PsyConsultRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) :
    BaseRepository(coroutineScope, errorLiveData) {

    //常用选择项
    fun getCommonSelector(commonSelector: MutableLiveData<PsyCommonSelectorBean>) {
        launch({
            RetrofitManager.getInstance().create(
                MyApplication.getInstance().applicationContext,
                ApiService::class.java
            ).getCommonSelector().requireItem()
        }, {
            commonSelector.postValue(it)
        })
    }

    //咨询人群  关系列表
    fun getFamilyList(
        ownerLiveData: MutableLiveData<FamilyInfoBean.ItemBean>,
        familyLiveData: MutableLiveData<List<FamilyInfoBean.ItemBean>>
    ) {
        launch({
            RetrofitManager.getInstance().create(
                MyApplication.getInstance().applicationContext,
                ApiService::class.java
            ).getFamilyList().requireItems()
        }, {
            val familyList = mutableListOf<FamilyInfoBean.ItemBean>()
            // Entries whose rcode is "01" go to ownerLiveData, and every other entry is kept as
            // family. If several entries carry "01", each is posted in turn and observers may see
            // only the last. If the response is empty, the owner is never posted.
            it.forEach { bean ->
                if (bean.rcode == "01") {
                    ownerLiveData.postValue(bean)
                } else {
                    familyList.add(bean)
                }
            }

            // This is posted even when empty, so observers still receive a list with no family
            // members.
            familyLiveData.postValue(familyList)
        })

    }

    //判断本人是否有咨询服务
    fun judgeMyselfInquiry(myselfLiveData: MutableLiveData<PsyConsultDetailBean>) {
        launch({
            RetrofitManager.getInstance().create(
                MyApplication.getInstance().applicationContext,
                ApiService::class.java
            ).judgeMyselfInquiry()
                .requireItem()
        }, {
            myselfLiveData.postValue(it)
        }, {
            //兜错处理，请求失败视为没有服务
            if (myselfLiveData.value == null) {
                myselfLiveData.postValue(PsyConsultDetailBean())
            }
        })
    }

    //判断是否有代他人咨询服务
    fun judgeFamilyInquiry(
        myselfLiveData: MutableLiveData<PsyConsultDetailBean>,
        userId: String
    ) {
        launch({
            RetrofitManager.getInstance().create(
                MyApplication.getInstance().applicationContext,
                ApiService::class.java
            ).judgeFamilyInquiry(userId)
                .requireItem()
        }, {
            //以本人的咨询信息为基础，换成代咨询的人
            val bean = PsyConsultDetailBean().apply {
                // These fields are copied from the current self bean. If the self query has not
                // landed yet, the value is null, so the booleans fall back to false and the other
                // fields to null. Only the fields listed here carry over.
                address = myselfLiveData.value?.address
                advisorystatus = myselfLiveData.value?.advisorystatus ?: false
                treatstatus = myselfLiveData.value?.treatstatus ?: false
                job = myselfLiveData.value?.job
                residetimeType = myselfLiveData.value?.residetimeType
                obtainChannelType = myselfLiveData.value?.obtainChannelType
                education = myselfLiveData.value?.education
                marriage = myselfLiveData.value?.marriage
                demanderRequest = it
            }

            // The copied bean replaces the self value, so this LiveData now describes the person
            // being consulted for.
            myselfLiveData.postValue(bean)

        }, {
            // On failure, the bean is changed in place by attaching an empty DemandPerson, then
            // reposted so observers react. This happens only when no demander was set, so an
            // earlier successful result is kept.
            if (myselfLiveData.value?.demanderRequest == null) {
                myselfLiveData.value?.apply {
                    demanderRequest = DemandPerson()
                }
                myselfLiveData.postValue(myselfLiveData.value)
            }

        })
    }

    //新增咨询
    fun addConsult(
        index: Int,
        requestBody: RequestBody,
        addConsultLiveData: MutableLiveData<PsyConsultDetailBean>
    ) {
        // The loading indicator is shown before the request. Both the success and failure handlers
        // dismiss it, so it does not stay on screen.
        LoadingUtil.show(MyApplication.getInstance())
        launch({
            RetrofitManager.getInstance().create(
                MyApplication.getInstance().applicationContext,
                ApiService::class.java
            ).addConsult(requestBody)
                .requireItem()
        }, {
            LoadingUtil.dismiss()
            addConsultLiveData.postValue(it)
        }, {
            // A failure only hides the loading indicator. addConsultLiveData is left unchanged.
            LoadingUtil.dismiss()

        })
    }

    //调用匹配
    fun matchCounseling(
        ipid: String, id: String,
        matchCounselingStatus: MutableLiveData<MatchCounselingBean>,
        cancelConunselingStatus: MutableLiveData<Any>

    ) {
        launch(
            {
                RetrofitManager.getInstance().create(
                    MyApplication.getInstance().applicationContext,
                    ApiService::class.java
                ).matchCounseling(ipid, id)
                    .requireItem()
            }, {
                matchCounselingStatus.postValue(it)
            }, {
                //请求失败后延时1秒重复请求，已取消则不再请求
                Handler().postDelayed({
                    // Retrying continues for any value other than 0, and that includes null. For
                    // example, if cancellation was never requested, the value is null, null != 0
                    // holds, and the call repeats every 1000 ms until it succeeds.
                    if (cancelConunselingStatus.value != 0) {
                        matchCounseling(ipid, id, matchCounselingStatus, cancelConunselingStatus)
                    }

                }, 1000)
            }
        )
    }

    //取消匹配
    fun cancelMatchCounseling(
        requestBody: RequestBody,
        cancelCounselingStatus: MutableLiveData<Any>
    ) {
        launch(
            {
                RetrofitManager.getInstance().create(
                    MyApplication.getInstance().applicationContext,
                    ApiService::class.java
                ).cancelMatchCounseling(
                    requestBody
                ).requireItem()
            },
            {
                // Posting 0 is the signal that the retry check in matchCounseling reads to stop
                // further match requests.
                cancelCounselingStatus.postValue(0)
            },
            {
                // On failure the status is not set to 0, so any pending match retries keep
                // running.
                ToastUtil.showToast("取消失败")
            }
        )
    }

    //查询咨询限制
    fun queryLimit(queryLimit: MutableLiveData<Boolean>) {
        launch({
            RetrofitManager.getInstance().create(
                MyApplication.getInstance().applicationContext,
                ApiService::class.java
            ).queryLimit().requireItem()
        }, {
            // The Boolean result is posted as-is. The failure handler is empty, so the LiveData
            // keeps its previous value when the request fails.
            queryLimit.postValue(it)
        }, {

        })
    }
}
