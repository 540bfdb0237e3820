package com.caldanor.lovehealthy.tianjin.util

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.caldanor.lovehealthy.tianjin.util.MultiPicker.PickerDialog

/**
 * A bottom dialog to pick one of [numbers] (as text); shown as soon as it is built, it tells
 * [listener] the picked text and index on confirm.
 */
class NumberPickerDialog(
    context: Context,
    private val listener: OnNumberSelectedListener,
    private val numbers: List<String>,
    topTitle: String
) : PickerDialog(context, topTitle) {
    private val picker = NumberPicker(context)

    init {
        if (numbers.isNotEmpty()) {
            picker.minValue = 0
            picker.maxValue = numbers.size - 1
            picker.displayedValues = numbers.toTypedArray()
        }
        picker.wrapSelectorWheel = false
        pickers.addView(picker, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        dialog.show()
    }

    override fun confirm() {
        if (numbers.isNotEmpty()) {
            listener.onNumberSelected(numbers[picker.value], picker.value)
        }
    }

    fun setCancelable(cancelable: Boolean) {
        dialog.setCancelable(cancelable)
    }

    fun setSelectedIndex(index: Int) {
        picker.value = index
    }

    interface OnNumberSelectedListener {
        fun onNumberSelected(selectedText: String, selectedIndex: Int)
    }
}
