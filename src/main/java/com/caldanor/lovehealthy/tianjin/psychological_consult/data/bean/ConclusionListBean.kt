/*
 * One page of ConclusionBean items with page counters; items stays null until set.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean

import java.io.Serializable

class ConclusionListBean : Serializable {
    var curPage: Int = 0
    var items: List<ConclusionBean>? = null
    var totalElements: Int = 0
    var totalPage: Int = 0
}
