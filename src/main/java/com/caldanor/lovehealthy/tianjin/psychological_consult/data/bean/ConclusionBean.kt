/*
 * Serializable record of one session's conclusion fields. All strings start empty, except
 * modifyType, and returnstatus starts false.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean

import java.io.Serializable

class ConclusionBean : Serializable {
    var returnstatus: Boolean = false
    var sessionId: String = ""
    var attention: String = ""
    var casedescription: String = ""
    var consultingNatureType: String = ""
    var crisesdispose: String = ""
    var date: String = ""
    var effectevaluation: String = ""
    var questionhandle: String = ""
    var questionnature: String = ""
    var returnvisit: String = ""
    var min: String = ""
    /**
     * Starts as FILL when no other value is assigned.
     */
    var modifyType: String = "FILL"
}
