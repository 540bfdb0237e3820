/*
 * Screen for writing or viewing a counseling session summary, backed by ConclusionVM. initData
 * reads sessionId from the arguments, asks the view model to load the summary and attention
 * options, and wires the back button and text field. observeData reacts to that data. The loaded
 * summary's modifyType picks one of three layouts, and its codes are matched against the option
 * lists to preselect pickers. Submit and save results come back through LiveData flags, which
 * close the loading dialog started by submitted. The isEditing flag and the right-hand button's
 * text together decide what a click does, and saveEnabled mirrors isEditing for the layout.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.gyf.immersionbar.ImmersionBar
import com.caldanor.common.base.DataBindingConfig
import com.caldanor.common.base.LazyVmFragment
import com.caldanor.core.event.EventMessage
import com.caldanor.core.util.FragmentUtil
import com.caldanor.core.util.ToastUtil
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.bean.PickerBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.ConclusionBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.activity.CounselingChatActivity
import com.caldanor.lovehealthy.tianjin.psychological_consult.vm.ConclusionVM
import com.caldanor.lovehealthy.tianjin.util.LoadingUtil
import org.greenrobot.eventbus.EventBus

class ConclusionFragment : LazyVmFragment(), View.OnClickListener {

    /**
     * Assigned in initViewModel, which must run before getBindingVariables or observeData touch
     * it, or the lateinit access throws.
     */
    private lateinit var conclusionVM: ConclusionVM
    /**
     * Starts empty but is replaced by the argument in initData, so it becomes null when no
     * sessionId argument was given.
     */
    private var sessionId: String? = ""
    /**
     * True while the summary form accepts input. Every change is also posted to saveEnabled, and
     * onClick uses it to decide whether to switch modes.
     */
    private var isEditing = false
    companion object {
        /**
         * Stores both values as fragment arguments so they survive recreation. initData reads
         * sessionId back under the same key.
         */
        fun newInstance(serviceTime: String?, sessionId: String?): ConclusionFragment {
            val args = Bundle()
            args.putString("serviceTime", serviceTime)
            args.putString("sessionId", sessionId)
            val fragment = ConclusionFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getBindingVariables(): DataBindingConfig {
        return DataBindingConfig(getLayoutId(), conclusionVM)
            .apply { addBindingParam(2, conclusionVM) }

    }

    override fun initViewModel() {
        conclusionVM = getFragmentScopeViewModel(ConclusionVM::class.java)
    }

    override fun getLayoutId() = R.layout.fragment_chat_conclusion

    /**
     * Every observer is bound to the fragment's lifecycle, so updates stop when it is destroyed.
     */
    override fun observeData() = with(conclusionVM) {
        // Unknown modifyType values change no layout, but the fields are then left unfilled, since
        // populateFields runs only inside the three branches.
        conclusion.observe(this@ConclusionFragment) { conclusion ->
            when (conclusion.modifyType){
                "NOT_MODIFY" -> {
                    // Read-only mode: no right-hand button, the bottom tips are shown, and the
                    // submit button and its hint are hidden.
                    isEditing = false
                    saveEnabled.postValue(isEditing)
                    view?.findViewById<TextView>(R.id.tv_sub_title)?.text = "本次服务小结"
                    view?.findViewById<TextView>(R.id.base_right)?.visibility = View.GONE
                    val attention = conclusionVM.conclusion.value?.attention
                    attention?.let{
                        // Only matches if the attention options have already loaded. If they
                        // arrive later, nothing is preselected here.
                        val options = conclusionVM.attentionOptions.value
                        options?.forEachIndexed { i, p ->
                            if (p.code==attention) {
                                conclusionVM.attentionIndex.postValue(i)
                                conclusionVM.attentionPicker.postValue(p)
                            }
                        }
                    }
                    requireView().findViewById<LinearLayout>(R.id.bottom_tips).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.btnSubmit).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.submit_tips).visibility = View.GONE
                    populateFields(conclusion)
                }
                "FILL" -> {
                    // First-fill mode: the right-hand button reads "提交", which onClick maps to
                    // saveConclusion(true), and the form starts editable.
                    val btn =  view?.findViewById<TextView>(R.id.base_right)
                    btn?.apply {
                        isEditing = true
                        saveEnabled.postValue(isEditing)
                         text = "提交"
                        textSize = 16f
                        // mContext is force-unwrapped, so this branch throws if the fragment has
                        // no context when the summary arrives.
                        setTextColor(ContextCompat.getColor(mContext!!, com.tencent.qcloud.tim.uikit.R.color.color_2A8BFF))
                        setOnClickListener(this@ConclusionFragment)
                    }
                    view?.findViewById<TextView>(R.id.tv_sub_title)?.text = "请您对本次服务进行小结"
                    requireView().findViewById<LinearLayout>(R.id.bottom_tips).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.btnSubmit).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.submit_tips).visibility = View.VISIBLE
                    populateFields(conclusion)
                }
                "MODIFY" -> {
                    // Existing summary that may be edited: the button reads "修改", so the first
                    // click goes through toggleEditMode and does not save.
                    val btn =  view?.findViewById<TextView>(R.id.base_right)
                    btn?.apply {
                        isEditing = false
                        saveEnabled.postValue(isEditing)
                        text = "修改"
                        textSize = 16f
                        setTextColor(ContextCompat.getColor(mContext!!, com.tencent.qcloud.tim.uikit.R.color.color_2A8BFF))
                        setOnClickListener(this@ConclusionFragment)
                    }
                    view?.findViewById<TextView>(R.id.tv_sub_title)?.text = "本次服务小结"
                    requireView().findViewById<LinearLayout>(R.id.bottom_tips).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.btnSubmit).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.submit_tips).visibility = View.GONE
                    populateFields(conclusion)
                }
            }

            // Runs after populateFields has posted the stored questionHandle. Both posts come from
            // the main thread, so this later PickerBean replaces it and forces the crisis section
            // visible.
            if (conclusion.returnstatus) {
                questionHandle.postValue(PickerBean("危机处理", "CRISIS_DEL"))
            }

        }
        // Matches on desc rather than code. Any option whose desc is "危机处理" shows the
        // crisis-handling row and divider, and every other option hides them.
        questionHandle.observe(this@ConclusionFragment){ question ->
            if (question.desc == "危机处理") {
                requireView().findViewById<LinearLayout>(R.id.llCrisisSolvingMode).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.crisisSolvingModeDivider).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.llCrisisSolvingMode).visibility = View.GONE
                requireView().findViewById<View>(R.id.crisisSolvingModeDivider).visibility = View.GONE
            }
        }

        // Errors reuse the shared observer, which also closes the loading dialog shown when
        // submitted turns true.
        errorLiveData.observe(this@ConclusionFragment, ApiErrorObserver)

        // Success of the final submit. The flag is reset to false so a re-delivered value does not
        // repeat the toast and navigation.
        returnVisitSuccess.observe(this@ConclusionFragment) { success ->
            if (success) {
                LoadingUtil.dismiss()
                ToastUtil.showToast("提交成功")
                returnVisitSuccess.postValue(false)
                // The first matching branch wins. Inside CounselingChatActivity an EventBus
                // message is posted and the whole activity finishes, and any other
                // FragmentActivity host just pops this fragment.
                when(mContext){
                    is CounselingChatActivity -> {
                        EventBus.getDefault().post(EventMessage(1020, 1, null))
                        (mContext as CounselingChatActivity).finish()
                    }
                    is FragmentActivity -> {
                        FragmentUtil.popFragment((mContext as FragmentActivity).supportFragmentManager)
                    }
                }
            }
        }

        // Success of an intermediate save. It only toasts and resets the flag, leaving the screen
        // in place.
        pendingFlag.observe(this@ConclusionFragment){ flag ->
            if (flag) {
                LoadingUtil.dismiss()
                ToastUtil.showToast("保存成功")
                pendingFlag.postValue(false)
            }
        }

        // Only shows the loading dialog. Closing it is left to the success, save and error
        // observers above.
        submitted.observe(this@ConclusionFragment){ submit ->
            if (submit) {
                LoadingUtil.show(mContext)
            }

        }

    }

    override fun initData(savedInstanceState: Bundle?) {
        // Adds top padding equal to the status bar height, but only when hosted outside
        // CounselingChatActivity.
        if (mContext !is CounselingChatActivity) {
            val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
            requireView().findViewById<RelativeLayout>(R.id.conclusion_root_layout)
                .setPadding(0, statusBarHeight, 0, 0)
        }
        sessionId = arguments?.getString("sessionId")
        // With no sessionId nothing is requested, so the conclusion observer never fires and the
        // layout keeps its defaults.
        sessionId?.apply{
            conclusionVM.loadConclusion(this)
        }
        view?.findViewById<TextView>(R.id.tv_centerTitle)?.text = "填写小结"
        view?.findViewById<ImageButton>(R.id.back)?.setOnClickListener(){
            // 点击返回键，先处理输入法，再返回上一页
            if(FragmentUtil.checkAndHideKeyboard(mContext, requireView().findViewById<EditText>(R.id.etConclusion))) return@setOnClickListener
            // Hosts that are not FragmentActivity get no navigation from this button.
            if (mContext is FragmentActivity) {
                FragmentUtil.popFragment((mContext as FragmentActivity).supportFragmentManager)
            }
        }

        view?.findViewById<EditText>(R.id.etConclusion)?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Each edit pushes the full text into caseDescription, so the view model always holds
            // the current input without a separate read on save.
            override fun afterTextChanged(s: Editable?) {
                conclusionVM.caseDescription.postValue(s.toString())
            }

        })

        view?.findViewById<EditText>(R.id.etConclusion)?.setOnTouchListener(TouchInterceptListener)

        // Requested after loadConclusion. populateFields can preselect only from option lists that
        // have already arrived.
        conclusionVM.loadAttentionOptions()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.base_right -> {
                // The action is chosen by the button's current text: "提交" saves with true, "保存"
                // saves with false, and "修改" triggers no save.
                if (view?.findViewById<TextView>(R.id.base_right)?.text == "提交") {
                    conclusionVM.saveConclusion(true)
                }else if (view?.findViewById<TextView>(R.id.base_right)?.text == "保存") {
                    conclusionVM.saveConclusion(false)
                }
                // From "修改" (isEditing false) this switches into edit mode and relabels the button
                // "保存". In "提交" or "保存" mode isEditing is already true, so the click only saves.
                if (!isEditing) {
                    toggleEditMode()
                }
            }
        }
    }

    override fun lazyLoad() {}


    /**
     * Flips between read-only and editable states, updating the subtitle and button text, and
     * always finishes by mirroring isEditing into saveEnabled.
     */
    private fun toggleEditMode() {
        if (isEditing) {
            // 保存
            isEditing = false
            view?.findViewById<TextView>(R.id.base_right)?.text = "修改"
            view?.findViewById<TextView>(R.id.tv_sub_title)?.text = "本次服务小结"
            // 只读
            conclusionVM.caseDescription.postValue(requireView().findViewById<EditText>(R.id.etConclusion).text.toString())
        } else{
            // 可写
            isEditing = true
            view?.findViewById<TextView>(R.id.tv_sub_title)?.text = "修改本次服务小结"
            view?.findViewById<TextView>(R.id.base_right)?.text = "保存"
        }

        conclusionVM.saveEnabled.postValue(isEditing)
    }

    /**
     * Finds the option whose code equals selectedCode and posts both the option and its position.
     * For example, options [A, B] with code "B" post B and index 1. A null code or unloaded
     * options posts nothing.
     */
    private fun selectPickerItem(
        selectedCode: String?,
        optionsLiveData: MutableLiveData<List<PickerBean>>,
        selectedPickerBean: MutableLiveData<PickerBean>,
        selectedIndex: MutableLiveData<Int>
    ) {
        selectedCode?.let { code ->
            optionsLiveData.value?.forEachIndexed { idx, option ->
                if (option.code == code) {
                    selectedPickerBean.postValue(option)
                    selectedIndex.postValue(idx)
                }
            }
        }
    }

    /**
     * Maps each stored code in the summary onto its picker's option list and index, then restores
     * the free-text description.
     */
    private fun populateFields(conclusion: ConclusionBean) {
        selectPickerItem(
            conclusion.attention,
            conclusionVM.attentionOptions,
            conclusionVM.attentionPicker,
            conclusionVM.attentionIndex
        )
        selectPickerItem(
            conclusion.consultingNatureType,
            conclusionVM.consultingNatureOptions,
            conclusionVM.consultingNature,
            conclusionVM.consultingNatureIndex
        )
        selectPickerItem(
            conclusion.questionnature,
            conclusionVM.questionNatureOptions,
            conclusionVM.questionNature,
            conclusionVM.questionNatureIndex
        )
        selectPickerItem(
            conclusion.questionhandle,
            conclusionVM.questionHandleOptions,
            conclusionVM.questionHandle,
            conclusionVM.questionHandleIndex
        )
        selectPickerItem(
            conclusion.crisesdispose,
            conclusionVM.crisisDisposeOptions,
            conclusionVM.crisisDispose,
            conclusionVM.crisisDisposeIndex
        )
        selectPickerItem(
            conclusion.returnvisit,
            conclusionVM.returnVisitOptions,
            conclusionVM.returnVisit,
            conclusionVM.returnVisitIndex
        )
        selectPickerItem(
            conclusion.effectevaluation,
            conclusionVM.effectEvaluationOptions,
            conclusionVM.effectEvaluation,
            conclusionVM.effectEvaluationIndex
        )
        conclusionVM.caseDescription.postValue(conclusion.casedescription)
    }

}
