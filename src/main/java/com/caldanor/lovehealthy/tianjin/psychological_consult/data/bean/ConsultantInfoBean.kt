/*
 * Serializable holder whose two Time fields stay null until set, while its strings start empty.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean

import java.io.Serializable

class ConsultantInfoBean : Serializable {


    var onlineTime: Time? = null
    var replies: Int = 0
    var serviceTime: Time? = null
    var did: String = ""
    var dname: String = ""
    /**
     * Defaults to 3, not 0.
     */
    var dnum: Int = 3
    var dtel: String = ""
    var onlineType: String = ""
    var userId: String = ""
    var userSig: String = ""
}
