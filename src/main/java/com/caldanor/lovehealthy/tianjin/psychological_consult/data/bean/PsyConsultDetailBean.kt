/*
 * Holds one case's personal details and picked options in a Serializable bean whose fields start
 * empty, zero, false or null until assigned.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean

import com.caldanor.lovehealthy.tianjin.bean.PickerBean

import java.io.Serializable

class PsyConsultDetailBean : Serializable {

    // 个案id
    var ipid = ""
    // 个案姓名
    var ipname = ""
    var age = 0
    var gender = ""
    var ipcard = ""
    var job: PickerBean? = null
    var education: PickerBean? = null
    var address: PickerBean? = null
    var marriage: PickerBean? = null
    // 居住时间
    var residetimeType: PickerBean? = null
    var obtainChannelType: PickerBean? = null
    var demanderRequest: DemandPerson? = null
    var advisorystatus = false
    var treatstatus = false
    /**
     * Nullable but starts as an empty string, so readers must treat null and empty alike.
     */
    var advisorysType: String? = ""
    var relationId = ""
}
