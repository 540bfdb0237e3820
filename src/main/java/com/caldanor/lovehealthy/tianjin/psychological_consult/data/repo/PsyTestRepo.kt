/*
 * Fetches psychological test results and test questions from the network through BaseRepository's
 * launch, and publishes them into LiveData that the caller passes in. Each method builds
 * ApiService from RetrofitManager and unwraps the response with requireItem. The second lambda
 * handles success and the third handles failure. Both paths hide the loading indicator, but only
 * the two result methods show it before launching.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import androidx.lifecycle.MutableLiveData
import com.caldanor.common.base.BaseRepository
import com.caldanor.common.http.ApiException
import com.caldanor.core.network.RetrofitManager
import com.caldanor.lovehealthy.tianjin.MyApplication
import com.caldanor.lovehealthy.tianjin.http.ApiService
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.PsyTestListData
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.PsyTestResultBean
import com.caldanor.lovehealthy.tianjin.util.LoadingUtil
import kotlinx.coroutines.CoroutineScope
import okhttp3.RequestBody

class PsyTestRepo(coroutineScope: CoroutineScope, errorLiveData: MutableLiveData<ApiException>) :
    BaseRepository(coroutineScope, errorLiveData) {

    /**
     * Sends the answers in requestBody and posts the unwrapped result bean into result.
     */
    fun getEvaluationResult(requestBody: RequestBody, result: MutableLiveData<PsyTestResultBean>) {
        LoadingUtil.show(MyApplication.getInstance())
        launch({
            RetrofitManager.getInstance().create(
                MyApplication.getInstance().applicationContext,
                ApiService::class.java
            ).postEvaluationResult(requestBody).requireItem()

        }, {
            LoadingUtil.dismiss()
            // postValue accepts calls from any thread, so this works whichever thread runs the
            // success callback.
            result.postValue(it)

        }, {
            // On failure only the loading indicator is hidden, and result keeps its previous
            // value.
            LoadingUtil.dismiss()
        })
    }

    /**
     * 根据测评结果id获取测评结果
     */
    fun getEvaluationResultById(resultId: String, result: MutableLiveData<PsyTestResultBean>) {
        LoadingUtil.show(MyApplication.getInstance())
        launch({
            RetrofitManager.getInstance().create(
                MyApplication.getInstance().applicationContext,
                ApiService::class.java
            ).getEvaluationResultById(resultId).requireItem()
        }, {
            LoadingUtil.dismiss()
            result.postValue(it)
        }, {
            LoadingUtil.dismiss()
        })
    }


    /**
     * One request returns every question, which are then split into a depression list and an
     * anxiety list.
     */
    fun getPsyTestContent(
        psyTestDepression: MutableLiveData<PsyTestListData>,
        psyTestAnxiety: MutableLiveData<PsyTestListData>
    ) {
        launch({
            RetrofitManager.getInstance().create(
                MyApplication.getInstance().applicationContext,
                ApiService::class.java
            ).getPsyTestContent().requireItem()
        }, {
            LoadingUtil.dismiss()
            val config_depression = PsyTestListData()
            val config_anxiety = PsyTestListData()
            run {
                // Split questions by evaluation type; multiple choice maps to type 1, single choice to type 2
                for (bean in it) {
                    // A question whose evaluationType is neither ANXIETY nor DEPRESSION is
                    // dropped. A selectType other than MULTIPLE or SINGLE leaves bean.type
                    // unchanged.
                    if (bean.evaluationType == "ANXIETY") {
                        if (bean.selectType == "MULTIPLE") {
                            bean.type = 1
                        } else if (bean.selectType == "SINGLE") {
                            bean.type = 2
                        }
                        config_anxiety.datas.add(bean)
                    } else if (bean.evaluationType == "DEPRESSION") {
                        if (bean.selectType == "MULTIPLE") {
                            bean.type = 1
                        } else if (bean.selectType == "SINGLE") {
                            bean.type = 2
                        }
                        config_depression.datas.add(bean)
                    }
                }
                // Both lists are always posted, even when empty. For example, a response with only
                // ANXIETY questions posts an empty depression list.
                psyTestDepression.postValue(config_depression)
                psyTestAnxiety.postValue(config_anxiety)
            }
        }, {
            LoadingUtil.dismiss()
        })
    }


}
