/*
 * One page of MatchCounselingBean items with page counters; items stays null until it is set.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean

import java.io.Serializable

class ConsultantEndedRecordList : Serializable {
    var curPage: Int = 0
    var items: List<MatchCounselingBean>? = null
    var totalElements: Int = 0
    var totalPage: Int = 0
}
