/*
 * One page of MatchCounselingBean items with page counters.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean

import java.io.Serializable
import java.util.ArrayList

class ConversationBean : Serializable {
    var curPage: Int = 0

    var totalElements: Int = 0

    var totalPage: Int = 0

    /**
     * Starts as an empty ArrayList, so an unset page reads as empty, not null.
     */
    var items: List<MatchCounselingBean> = ArrayList()

}
