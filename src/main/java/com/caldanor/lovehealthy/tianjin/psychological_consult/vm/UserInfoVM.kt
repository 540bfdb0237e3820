/*
 * Holds one user's detail and a paged list of conclusions. Each load goes to a lazily built
 * WorkbenchHomeRepo, along with the LiveData it should fill.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.caldanor.common.base.BaseViewModel
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.ConclusionBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.PsyConsultDetailBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo.WorkbenchHomeRepo

class UserInfoVM : BaseViewModel() {
    private val repo by lazy { WorkbenchHomeRepo(viewModelScope, errorLiveData) }
    val detail = MutableLiveData<PsyConsultDetailBean>()
    val conclusions = MutableLiveData<List<ConclusionBean>>()
    private val loading = MutableLiveData(false)
    val endFlag = MutableLiveData<Boolean>()
    /**
     * Page state is passed to the repo as a LiveData rather than a plain Int, so the repo can read
     * and change it between loadConclusions calls.
     */
    private val pageNum = MutableLiveData(1)
    fun loadDetail(ipId:String) = repo.getUserBaseInfo(ipId, detail)
    fun loadConclusions(isIP:Boolean,sessionId:String) = repo.getConsultantConclusionList(isIP,sessionId,pageNum,endFlag, conclusions)
}
