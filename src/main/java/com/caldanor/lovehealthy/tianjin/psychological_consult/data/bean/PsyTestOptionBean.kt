/*
 * Groups the chosen option strings under one evaluation type, which starts as null.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean

class PsyTestOptionBean {

    var evaluationType: String? = null
    var option: MutableList<String> = ArrayList()

}
