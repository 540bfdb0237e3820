/*
 * Wraps a nullable list of PickerBean entries; its setter is private, so callers can only read it.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean

import com.caldanor.lovehealthy.tianjin.bean.PickerBean

import java.util.List

class AttentionsBean {

     var attentions: List<PickerBean>? = null
        private set


}
