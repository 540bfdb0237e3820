/*
 * Lets the consultant choose how many patients can be served at the same time, from 0 to 10. A
 * picker built from numOptions sends the choice to the view model and shows it at once. The view
 * model's success flag then redraws the slot icons and the summary line, and its remindMinutes
 * value redraws both the number and the slots. selectedNumIndex links these steps, holding the
 * picker position that also equals the count.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.children
import com.caldanor.common.base.BaseVmFragment
import com.caldanor.common.base.DataBindingConfig
import com.caldanor.core.util.ToastUtil
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.psychological_consult.vm.WorkbenchSettingVM
import com.caldanor.lovehealthy.tianjin.util.NumberPickerDialog

/**
 *  同时服务设置界面
 */
class WorkbenchSettingFragment : BaseVmFragment() {
    private lateinit var workbenchSettingVM : WorkbenchSettingVM
    /**
     * workbenchSettingVM is lateinit and must be set by initViewModel before this runs.
     */
    override fun getBindingVariables(): DataBindingConfig {
        return DataBindingConfig(R.layout.psy_consult_fragment_hospital_setting,workbenchSettingVM)
    }

    override fun getLayoutId(): Int = R.layout.psy_consult_fragment_hospital_setting

    override fun initData(savedInstanceState: Bundle?) {
        // Fills numOptions with the strings 0 through 10, so each entry's index equals its number.
        for (index in 0..10) {
            numOptions.add(index.toString())
        }
        view?.findViewById<RelativeLayout>(R.id.rl_choose_service_num)!!.setOnClickListener {
            showNumPicker()
        }
        workbenchSettingVM.resetRemind()
    }

    override fun initViewModel() {
        workbenchSettingVM = getViewModel(WorkbenchSettingVM::class.java)
    }

    override fun observeData() {
        workbenchSettingVM.enabledFlag.observe(this) {
            if (it) {
                ToastUtil.showToast("设置成功")
                // selectedNumIndex is passed as the count. This works because index i holds the
                // string of i, so index 3 stands for 3 people.
                updateNumSelection(selectedNumIndex)
            } else {
                ToastUtil.showToast("设置失败")
            }
        }
        workbenchSettingVM.errorLiveData.observe(this,SettingErrorObserver)
        workbenchSettingVM.remindMinutes.observe(this) {
            updateServiceUserNum(it)
            updateNumSelection(it)
        }
    }

    fun updateServiceUserNum(it: Int) {
        view?.findViewById<TextView>(R.id.tv_service_user_num)!!.run {
            text = it.toString()
        }
        // A count outside 0 to 10, such as 12, gives -1 here, and showNumPicker then skips setting
        // the index.
        selectedNumIndex = numOptions.indexOf(it.toString())
    }

    private val numOptions = arrayListOf<String>()
    private var selectedNumIndex = 0
    fun showNumPicker() {
        val picker = NumberPickerDialog(
            requireActivity(),
            listener = object : NumberPickerDialog.OnNumberSelectedListener {
                override fun onNumberSelected(selectedText: String, selectedIndex: Int) {
                    // The text is set before the view model answers; the slot icons wait for
                    // enabledFlag.
                    workbenchSettingVM.updateSetting(selectedText.toInt())
                    view?.findViewById<TextView>(R.id.tv_service_user_num)!!.text = selectedText
                    selectedNumIndex = selectedIndex

                }
            },
            numbers = numOptions,
            topTitle = getString(R.string.max_number_patients_can_be_chatted_at_the_same_time)
        )
        picker.setCancelable(false)
        // Guards against the -1 from indexOf and any index past the list; in those cases the
        // picker keeps its own default.
        if (selectedNumIndex > -1 && selectedNumIndex < numOptions.size){
            picker.setSelectedIndex(selectedNumIndex)
        }
    }


    /**
     * Selects first-row children whose index is below selectedCount, and counts second-row
     * children from 5. For a count of 7, first-row children with index below 7 and second-row
     * children 0 and 1 are selected.
     */
    fun updateNumSelection(selectedCount: Int) {
            view?.findViewById<LinearLayout>(R.id.ll_num1)!!.children.forEachIndexed { idx, container ->
                container.isSelected = idx < selectedCount
            }
        view?.findViewById<LinearLayout>(R.id.ll_num2)!!.children.forEachIndexed { idx, container ->
            container.isSelected = idx + 5 < selectedCount
        }
            val str = "当前最大同时服务人数${selectedCount}名"
            val spannableStr = SpannableStringBuilder(str)

            val sizeSpan = RelativeSizeSpan(2.0f)
            val boldSpan = StyleSpan(Typeface.BOLD)
            val colorSpan = ForegroundColorSpan(Color.parseColor("#2A8BFF"))

            // The fixed prefix before the number is 10 characters long, so the spans start at 10
            // and run for the number's digits. For example, a count of 10 covers positions 10 up
            // to 12, exclusive.
            spannableStr.setSpan(sizeSpan, 10, 10+selectedCount.toString().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStr.setSpan(boldSpan, 10, 10+selectedCount.toString().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStr.setSpan(colorSpan, 10, 10+selectedCount.toString().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            view?.findViewById<TextView>(R.id.tv_num)!!.text = spannableStr
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
