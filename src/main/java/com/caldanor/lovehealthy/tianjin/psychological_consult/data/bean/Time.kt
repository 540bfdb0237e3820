/*
 * Holds an hours and minutes pair in a serializable bean, both starting at zero.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean

import java.io.Serializable

class Time : Serializable {

    var hours: Int = 0
    var minutes: Int = 0
}
