package com.caldanor.lovehealthy.tianjin.util

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView

/**
 * A bottom dialog to pick one of [numbers] (as text); shown as soon as it is built, it tells
 * [listener] the picked text and index on confirm.
 */
class NumberPickerDialog(
    context: Context,
    private val listener: OnNumberSelectedListener,
    private val numbers: List<String>,
    topTitle: String
) {
    private val dialog = Dialog(context)
    private val picker = NumberPicker(context)

    init {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val header = LinearLayout(context)
        val title = TextView(context)
        title.text = topTitle
        header.addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val confirm = Button(context)
        confirm.text = "确定"
        confirm.setOnClickListener {
            dialog.dismiss()
            if (numbers.isNotEmpty()) {
                listener.onNumberSelected(numbers[picker.value], picker.value)
            }
        }
        header.addView(confirm)
        root.addView(header)
        if (numbers.isNotEmpty()) {
            picker.minValue = 0
            picker.maxValue = numbers.size - 1
            picker.displayedValues = numbers.toTypedArray()
        }
        picker.wrapSelectorWheel = false
        root.addView(picker)
        dialog.setContentView(root)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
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
