/*
 * Posts a possibly null AppraiseBean to one of two LiveData holders, choosing the holder by
 * whether the bean is null.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo

import androidx.lifecycle.MutableLiveData
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.AppraiseBean

//发布评价
suspend fun postAppraise(
    bean: AppraiseBean?,
    emptyLiveDate: MutableLiveData<Boolean>,
    appraiseBean: MutableLiveData<AppraiseBean>
) {
    // The empty flag is only ever set true here.
    if(bean == null){//查询出来没有数据
        emptyLiveDate.postValue(true)
    }else{//查询出来了有数据
        appraiseBean.postValue(bean)
    }

}
