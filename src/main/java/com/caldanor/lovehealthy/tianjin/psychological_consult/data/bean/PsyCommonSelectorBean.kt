/*
 * Holds six lists of PickerBean choices, one for each selector field, in an immutable data class.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean

import com.caldanor.lovehealthy.tianjin.bean.PickerBean

data class PsyCommonSelectorBean(
    val addresses: List<PickerBean>,
    val educations: List<PickerBean>,
    val findPath: List<PickerBean>,
    val jobs: List<PickerBean>,
    val marriages: List<PickerBean>,
    val resideTime: List<PickerBean>
)
