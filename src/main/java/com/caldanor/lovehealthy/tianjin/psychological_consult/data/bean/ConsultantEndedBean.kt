/*
 * Holds four strings, each empty by default; unlike its siblings, this class is not Serializable.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean

class ConsultantEndedBean {
    var consultId: String = ""
    var min: String = ""
    var personId: String = ""
    var sessionId: String = ""
}
