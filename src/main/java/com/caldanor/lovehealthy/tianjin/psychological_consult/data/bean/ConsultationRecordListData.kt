/*
 * Wraps one nullable list of MatchCounselingBean items under matchData.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean

import java.io.Serializable

class ConsultationRecordListData : Serializable {
    var matchData: List<MatchCounselingBean>? = null
}
