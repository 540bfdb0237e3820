/*
 * Plain Serializable data holder for a grade, a duration, content text and a session id.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean

import java.io.Serializable

class AppraiseBean : Serializable {
    var evalutegrade: Int = 0
    var duration: String = ""
    var evalutecontent: String = ""
    var sessionId: String = ""
}
