/*
 * Serializable profile whose six PickerBean choices stay null until set and whose two status flags
 * default to false.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean

import com.caldanor.lovehealthy.tianjin.bean.PickerBean

import java.io.Serializable

class DemandPerson : Serializable {
    var address: PickerBean? = null
    var advisorystatus: Boolean = false
    var education: PickerBean? = null
    var job: PickerBean? = null
    var marriage: PickerBean? = null
    var obtainChannelType: PickerBean? = null
    var residetimeType: PickerBean? = null
    var treatstatus: Boolean = false
}
