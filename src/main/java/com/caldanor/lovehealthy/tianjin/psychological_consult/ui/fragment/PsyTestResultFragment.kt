/*
 * Shows the outcome of a psychological self-assessment: a depression score and an anxiety score,
 * each drawn with an enlarged, bold, colour-banded number, plus a row of hotline buttons and a
 * consult button. The mode comes from the "openType" argument written by create. initData reads
 * it, initView picks which sections are visible, and loadData either loads a stored result or
 * submits the test; mode 3 fetches no result. Results arrive through PsyTestVM.resultData and a
 * consult flag through PsyConsultVM.loadingFlag, both observed in observeData. Inside
 * CounselingChatActivity the host background is swapped on entry and restored in onDestroyView.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View

import androidx.lifecycle.Observer

import com.caldanor.common.base.DataBindingConfig
import com.caldanor.common.base.LazyVmFragment
import com.caldanor.common.common.setOnSingleClick
import com.caldanor.core.util.FragmentUtil
import com.caldanor.core.util.ToastUtil
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.activity.CounselingChatActivity
import com.caldanor.lovehealthy.tianjin.psychological_consult.vm.PsyConsultVM
import com.caldanor.lovehealthy.tianjin.psychological_consult.vm.PsyTestVM
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.CallDialogFragment
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import kotlinx.android.synthetic.main.fragment_psy_test_result.*

class PsyTestResultFragment : LazyVmFragment() {
    private var openType = 2 //1：我的测评耐打开 2：答题测评页面打开 3：答题页跳过测评 默认为2

    // lateinit: initViewModel must assign both before initData or observeData touches them, or
    // Kotlin throws UninitializedPropertyAccessException.
    private lateinit var psyConsultVM: PsyConsultVM
    private lateinit var psyTestVM: PsyTestVM

    // Stays true until loadingFlag emits a non-null value, and it decides which branch the consult
    // button takes.
    private var consultAvailable: Boolean = true

    override fun initData(savedInstanceState: Bundle?) {
        // Paired with onDestroyView, which puts the chat background back when this fragment's view
        // goes away.
        if (mContext is CounselingChatActivity)
            (mContext as CounselingChatActivity).setRootBackground(R.drawable.bg)
        openType = arguments?.getInt("openType") ?: 2
        // Without the argument the id is an empty string, so the stored-result lookup for mode 1
        // depends on create having been given an id.
        psyTestVM.ipId = arguments?.getString("evaluationResultId") ?: ""
        loadData()
    }

    override fun initViewModel() {
        psyConsultVM = getViewModel(PsyConsultVM::class.java)
        psyTestVM = getViewModel(PsyTestVM::class.java)
    }

    override fun getLayoutId(): Int? = R.layout.fragment_psy_test_result

    override fun lazyLoad() {

    }

    fun loadData() {
        when (openType) {
            1 -> { //我的测评打开
                // This mode removes the scroll view's padding; initView hides the call list and
                // makes the bottom button row invisible in the same mode.
                psyTestVM.loadResult()
                ns_scroll.setPadding(0, 0, 0, 0)
            }
            2 -> { //测题页面打开
                // The !! requires PsyConsultVM.consultDetail to already hold a value here,
                // otherwise a NullPointerException is thrown.
                psyTestVM.submitTest(psyConsultVM.consultDetail.value!!.ipid)
            }
        }

        // Runs in every mode; its outcome is read back only through the loadingFlag observer in
        // observeData.
        psyConsultVM.loadStatus()
    }

    @SuppressLint("SetTextI18n")
    override fun observeData() {
        psyTestVM.resultData.observe(this, Observer {
            // Reads the LiveData's current value rather than the lambda argument; a null value
            // leaves both result texts untouched.
            psyTestVM.resultData.value?.apply {
                var text = "您的抑郁评测得分为${depressionscore}分"
                val ssb = SpannableStringBuilder(text)
                val sizeSpan = RelativeSizeSpan(2.0f)
                val styleSpan = StyleSpan(Typeface.BOLD)
                // Depression bands cover 0..27 in five steps; any score outside them gives a null
                // colour span.
                val span = when (depressionscore) {
                    in 0..4 -> { //绿
                        ForegroundColorSpan(Color.parseColor("#77F24B"))
                    }
                    in 5..9 -> {
                        ForegroundColorSpan(Color.parseColor("#BDFF3E"))
                    }
                    in 10..14 -> {
                        ForegroundColorSpan(Color.parseColor("#FFEF3E"))
                    }
                    in 15..19 -> {
                        ForegroundColorSpan(Color.parseColor("#FF9408"))
                    }
                    in 20..27 -> { //红
                        ForegroundColorSpan(Color.parseColor("#FF7353"))
                    }
                    else -> null
                }

                // The prefix before the score is 9 characters, so the score starts at index 9. For
                // a score of 12 the span covers 9 to 11, and 12 falls in the 10..14 band.
                ssb.setSpan(sizeSpan, 9, 9 + depressionscore.toString().length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                ssb.setSpan(styleSpan, 9, 9 + depressionscore.toString().length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                ssb.setSpan(span, 9, 9 + depressionscore.toString().length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                tv_depressed_result.text = ssb

                text = "您的焦虑评测得分为${anxietyscore}分"
                val ssb1 = SpannableStringBuilder(text)
                val sizeSpan1 = RelativeSizeSpan(2.0f)
                val styleSpan1 = StyleSpan(Typeface.BOLD)

                // Anxiety uses its own bands, 0..21, with different cut points from depression
                // (10..13, 14..18, 19..21); anything outside gives null.
                val span1 = when (anxietyscore) {
                    in 0..4 -> { //绿
                        ForegroundColorSpan(Color.parseColor("#77F24B"))
                    }
                    in 5..9 -> {
                        ForegroundColorSpan(Color.parseColor("#BDFF3E"))
                    }
                    in 10..13 -> {
                        ForegroundColorSpan(Color.parseColor("#FFEF3E"))
                    }
                    in 14..18 -> {
                        ForegroundColorSpan(Color.parseColor("#FF9408"))
                    }
                    in 19..21 -> { //红
                        ForegroundColorSpan(Color.parseColor("#FF7353"))
                    }
                    else -> null
                }

                // Same index-9 offset as above, since the anxiety prefix has the same length; a
                // score of 7 spans 9 to 10.
                ssb1.setSpan(sizeSpan1, 9, 9 + anxietyscore.toString().length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                ssb1.setSpan(styleSpan1, 9, 9 + anxietyscore.toString().length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                ssb1.setSpan(span1, 9, 9 + anxietyscore.toString().length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                tv_anxiety_result.text = ssb1
            }
        })
        psyConsultVM.loadingFlag.observe(this, Observer {
            // A null flag is ignored, so consultAvailable keeps its last value.
            psyConsultVM.loadingFlag.value?.let {
                consultAvailable = it
            }
        })
    }

    companion object {
        /**
         * Stores both values in the arguments Bundle so initData can read them back;
         * evaluationResultId defaults to empty.
         */
        fun create(openType: Int, evaluationResultId: String = ""): PsyTestResultFragment {
            return PsyTestResultFragment().apply {
                arguments = Bundle().apply {
                    putInt("openType", openType)
                    putString("evaluationResultId", evaluationResultId)
                }
            }
        }
    }

    override fun initListeners() {
        // Only views in this array get the single-click handler; every call_number view listed has
        // a matching branch in the inner when.
        val views = arrayOf(iv_back, tv_retest, tv_add_consult, call_number1, call_number2, call_number3,
                call_number4, call_number5, call_number6, call_number7, call_number8, call_number9, call_number11,
                call_number13, call_number14, call_number15, call_number16, call_number17, call_number18, call_number19, call_number20)
        setOnSingleClick(views) {
            when (it.id) {
                R.id.iv_back -> FragmentUtil.popBackStack(activity?.supportFragmentManager)
                R.id.tv_retest -> //重新测试
                {
                    activity?.run {
                        supportFragmentManager?.run {
                            (findFragmentByTag("PsyTestFragment") as PsyTestFragment).resetTest()
                            popBackStackImmediate("PsyTestFragment", 0)
                        }
                    }
                }
                R.id.tv_add_consult -> //添加咨询
                {
                    // When consultAvailable is false, a consultant picker opens; choosing one
                    // starts the chat activity and finishes the current one. When it is true, a
                    // toast appears instead.
                    if (!consultAvailable) {
                        SearchConsultorFragment().showWithListener(mContext, object : ConsultorSelectListener {
                            override fun onSelected(chatInfo: ChatInfo) {
                                CounselingChatActivity.start(mContext, chatInfo)
                                activity?.finish()
                            }
                        })
                    } else {
                        ToastUtil.show("当前用户咨询次数已达上限！")
                    }
                }
                else -> {
                    // Each listed call view maps to one fixed number string handed to
                    // showCallDialog.
                    when (it.id) {
                        R.id.call_number1 -> showCallDialog("022-27821183")
                        R.id.call_number2 -> showCallDialog("022-27815607")
                        R.id.call_number3 -> showCallDialog("022-84210176")
                        R.id.call_number4 -> showCallDialog("13000000001")
                        R.id.call_number5 -> showCallDialog("022-87537207")
                        R.id.call_number6 -> showCallDialog("022-23664789")
                        R.id.call_number7 -> showCallDialog("022-86512211")
                        R.id.call_number8 -> showCallDialog("022-86512201")
                        R.id.call_number9 -> showCallDialog("022-26807550")
                        R.id.call_number11 -> showCallDialog("022-22137669")
                        R.id.call_number13 -> showCallDialog("022-66891374")
                        R.id.call_number14 -> showCallDialog("022-66891354")
                        R.id.call_number15 -> showCallDialog("022-28630060")
                        R.id.call_number16 -> showCallDialog("022-60290836")
                        R.id.call_number17 -> showCallDialog("022-88188858")
                        R.id.call_number18 -> showCallDialog("13000000002")
                        R.id.call_number19 -> showCallDialog("022-88253767")
                        R.id.call_number20 -> showCallDialog("022-29223811")
                    }
                }
            }
        }
    }

    private fun showCallDialog(telPhoneNumber: String) {
        // If getInstance returns null, nothing is shown; otherwise the number is set before show
        // is called.
        CallDialogFragment.getInstance()?.run {
            phone = telPhoneNumber
            show(this@PsyTestResultFragment.mContext)
        }
    }

    override fun initView() {
        tv_toolbar_title.text = "测评结果"
        // Mode 1 hides the hotline list and makes the button row invisible, which keeps its space.
        // Mode 3 shows the skip panel and hides both score texts and their layouts; mode 2 keeps
        // the layout defaults.
        when (openType) {
            1 -> { //我的测评打开
                ll_call.visibility = View.GONE
                rl_bottom_button.visibility = View.INVISIBLE
            }
            3 -> { //答题页跳过测评
                ll_skip_result.visibility = View.VISIBLE
                tv_depressed_result.visibility = View.GONE
                rl_depressed_result.visibility = View.GONE
                tv_anxiety_result.visibility = View.GONE
                rl_anxiety_result.visibility = View.GONE
            }
        }
    }

    override fun onDestroyView() {
        // Restores the chat background before super.onDestroyView, undoing the swap made in
        // initData.
        if (mContext is CounselingChatActivity)
            (mContext as CounselingChatActivity).setRootBackground(R.drawable.chat_bottom_background)
        super.onDestroyView()
    }

    // Returning null means no data-binding variables are set; views are reached through synthetic
    // properties instead.
    override fun getBindingVariables(): DataBindingConfig? {
        return null
    }
}
