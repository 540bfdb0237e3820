package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.caldanor.lovehealthy.tianjin.bean.PickerBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.Time
import com.caldanor.lovehealthy.tianjin.util.MultiPicker.SinglePicker

/**
 * The binding adapters of the consultation layouts, called by the binding classes and the
 * fragments that set the same views by hand.
 */
object BindingAdapter {

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** hours:minutes, e.g. 01:05 */
    @JvmStatic
    fun bindTime(view: TextView, time: Time?) {
        view.text = if (time == null) "" else String.format("%02d:%02d", time.hours, time.minutes)
    }

    @JvmStatic
    fun bindStatus(view: TextView, status: Boolean) {
        view.text = if (status) "是" else "否"
    }

    @JvmStatic
    fun bindGender(view: TextView, gender: String?) {
        view.text = when (gender) {
            "1", "M", "男" -> "男"
            "2", "F", "女" -> "女"
            else -> gender ?: ""
        }
    }

    @JvmStatic
    fun bindEditText(view: EditText, background: Drawable?, hint: String?) {
        view.background = background
        view.hint = hint
    }

    @JvmStatic
    fun setMin(view: TextView, min: String?) {
        view.text = if (min.isNullOrEmpty()) "" else "${min}分钟"
    }

    /** [format] holds one %s for the date */
    @JvmStatic
    fun setDate(view: TextView, format: String, date: String?) {
        view.text = if (date.isNullOrEmpty()) "" else String.format(format, date)
    }

    /**
     * While [editable], a click on [view] opens a picker of [options] titled [title]; the picked
     * item and its index go to [value] and [index].
     */
    @JvmStatic
    fun bindPicker(
        view: View, editable: Boolean, title: String, index: MutableLiveData<Int>?,
        value: MutableLiveData<PickerBean>?, options: MutableLiveData<List<PickerBean>>?
    ) {
        if (!editable) {
            view.setOnClickListener(null)
            view.isClickable = false
            return
        }
        val pickedIndex = index
        view.setOnClickListener {
            val picker = SinglePicker(view.context, object : SinglePicker.OnSingleSelectListener<PickerBean> {
                override fun onSelected(item: PickerBean, index: Int) {
                    value?.value = item
                    pickedIndex?.value = options?.value?.indexOfFirst { it.code == item.code } ?: index
                }
            }, options?.value, title)
            picker.setCyclic(false)
            picker.setSelectedItem(value?.value)
        }
    }
}
