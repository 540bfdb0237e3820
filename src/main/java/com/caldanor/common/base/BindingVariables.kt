package com.caldanor.common.base

import android.util.SparseArray

/**
 * Values to set on a layout's binding. The bases call setVariable once per entry, right after
 * inflating the layout.
 */
open class BindingVariables {
    /**
     * Each key is a binding variable id and each value is the object bound to it.
     */
    val variables: SparseArray<Any> = SparseArray()
}
