/*
 * Declares one callback, onAction, that takes no arguments and returns nothing.
 */
package com.caldanor.lovehealthy.tianjin.callback

interface Callback {
    fun onAction()
}
