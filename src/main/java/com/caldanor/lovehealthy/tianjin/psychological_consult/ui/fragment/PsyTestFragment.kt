/*
 * Runs a two-page psychological questionnaire in one RecyclerView. Page 0 shows the depression
 * question set and page 1 the anxiety set, both read from PsyTestVM LiveData. psyTestVM.page is
 * the shared state that decides which tab is highlighted, which list the adapter holds and what
 * the footer button does. initViewModel must run before the other setup methods and initView
 * before the observer fires, because psyTestVM and nextView are lateinit. Submitting checks both
 * sets, and both skip controls confirm through a dialog before opening the result screen.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.caldanor.common.base.DataBindingConfig
import com.caldanor.common.base.LazyVmFragment
import com.caldanor.common.common.onSingleClick
import com.caldanor.common.common.setSingleClickListeners
import com.caldanor.core.util.FragmentUtil
import com.caldanor.core.util.ToastUtil
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.PsyTestListData
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter.PsyTestAdapter
import com.caldanor.lovehealthy.tianjin.psychological_consult.vm.PsyConsultVM
import com.caldanor.lovehealthy.tianjin.psychological_consult.vm.PsyTestVM
import com.caldanor.lovehealthy.tianjin.util.LoadingUtil

class PsyTestFragment : LazyVmFragment() {
    /**
     * Inflated with a null parent, once per fragment instance, so the same footer object outlives
     * view recreation and needs the parent check in initView.
     */
    private val footerView by lazy { layoutInflater.inflate(R.layout.footer_test_psy, null) }
    /**
     * Assigned from the footer in initView. The depression observer writes nextView, so the
     * observer must not fire before initView has run.
     */
    private lateinit var skipView: TextView
    private lateinit var nextView: TextView
    /**
     * One adapter for the fragment's lifetime. Each page switch replaces its whole list with the
     * VM's own list for that page, and isAllAnswered later reads the answers from those same VM
     * lists.
     */
    private val adapter: PsyTestAdapter by lazy { PsyTestAdapter(ArrayList<PsyTestListData.PsyTestModelBean>()) }
    private lateinit var psyTestVM: PsyTestVM

    companion object Factory {
        fun create(): PsyTestFragment = PsyTestFragment()
    }

    override fun getLayoutId(): Int? = R.layout.psy_test_fragment

    override fun getBindingVariables(): DataBindingConfig? = null

    override fun initData(bundle: Bundle?) {
        // The loading indicator is shown before loadTestList starts the request.
        LoadingUtil.show(requireActivity())
        loadData()
    }

    override fun initViewModel() {
        val psyConsultVM = getViewModel(PsyConsultVM::class.java)
        psyTestVM = getViewModel(PsyTestVM::class.java)
    }

    fun loadData() {
        psyTestVM.loadTestList()
    }

    override fun observeData() {
        // Whenever the test list is (re)loaded, go back to the first page
        psyTestVM.depressionData.observe(this, Observer {
            // Reads the LiveData value rather than the lambda argument, so a null emission leaves
            // the current page as it is.
            psyTestVM.depressionData.value?.let { data ->
                psyTestVM.page = 0
                requireView().findViewById<TextView>(R.id.tv_depressed_test).isSelected = true
                requireView().findViewById<TextView>(R.id.tv_anxiety_test).isSelected = false
                nextView.text = "下一步"
                adapter.setNewData(data.datas)
            }

        })
    }

    override fun initListeners() {
        setSingleClickListeners(
            requireView().findViewById<ImageView>(R.id.iv_back),
            requireView().findViewById<TextView>(R.id.tv_depressed_test),
            requireView().findViewById<TextView>(R.id.tv_anxiety_test)
        ) {
            // The page guards below make a tap on the tab that is already selected do nothing, so
            // it neither rebinds the data nor loses the scroll position.
            when (it.id) {
                R.id.iv_back -> {
                    FragmentUtil.popBackStack(activity?.supportFragmentManager)
                }
                R.id.tv_depressed_test -> {
                    if (psyTestVM.page == 1) {
                        requireView().findViewById<TextView>(R.id.tv_depressed_test).isSelected = true
                        requireView().findViewById<TextView>(R.id.tv_anxiety_test).isSelected = false
                        // The scroll to the top runs before the data swap, so the new page opens
                        // at its first question rather than at the old offset.
                        psyTestVM.page = 0
                        (requireView().findViewById<RecyclerView>(R.id.rv_psy_test).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                            0,
                            0
                        )
                        adapter.setNewData(psyTestVM.depressionData.value?.datas)
                        nextView.text = "下一步"
                    }
                }
                R.id.tv_anxiety_test -> {
                    if (psyTestVM.page == 0) {
                        requireView().findViewById<TextView>(R.id.tv_depressed_test).isSelected = false
                        requireView().findViewById<TextView>(R.id.tv_anxiety_test).isSelected = true
                        psyTestVM.page = 1
                        (requireView().findViewById<RecyclerView>(R.id.rv_psy_test).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                            0,
                            0
                        )
                        // Uses the anxiety LiveData value as it stands now. If it is still null,
                        // the adapter is given null.
                        adapter.setNewData(psyTestVM.anxietyData.value?.datas)
                        nextView.text = "提交测评"
                    }
                }


            }
        }

    }

    /**
     * Walks the depression set and then the anxiety set. A MULTIPLE question needs a non-empty
     * isChecked on every child, and a SINGLE question needs its own isChecked. Any other
     * selectType never blocks. The first gap found shows one toast and returns false. For example,
     * an unanswered second depression question stops the check before the anxiety set is read.
     * Null or empty lists count as answered, so the result is true.
     */
    fun isAllAnswered(): Boolean {
        psyTestVM.depressionData.value?.datas?.forEach {
            // The comparisons are exact and case-sensitive string matches.
            if (it.selectType == "MULTIPLE") {
                it.qchildrens?.forEach { child ->
                    if (child.isChecked.isNullOrEmpty()) {
                        ToastUtil.show("请填写完毕测评！")
                        return false
                    }
                }

            } else if (it.selectType == "SINGLE") {
                if (it.isChecked.isNullOrEmpty()) {
                    ToastUtil.show("请填写完毕测评！")
                    return false
                }
            }
        }
        psyTestVM.anxietyData.value?.datas?.forEach {
            if (it.selectType == "MULTIPLE") {
                it.qchildrens?.forEach { child ->
                    if (child.isChecked.isNullOrEmpty()) {
                        ToastUtil.show("请填写完毕测评！")
                        return false
                    }
                }

            } else if (it.selectType == "SINGLE") {
                if (it.isChecked.isNullOrEmpty()) {
                    ToastUtil.show("请填写完毕测评！")
                    return false
                }
            }
        }
        return true
    }

    /**
     * The reload later fires the depression observer, which puts the page back to 0 and rebinds
     * the list. The scroll below runs at once, before that data arrives.
     */
    fun resetTest() {
        psyTestVM.loadTestList()
        psyTestVM.ipId = ""
        // postValue hands the null to observers on the main thread later, not during this call.
        psyTestVM.resultData.postValue(null)
        (requireView().findViewById<RecyclerView>(R.id.rv_psy_test).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
            0, 0
        )
    }

    /**
     * psyTestVM.page decides which tab starts selected, so this works both on first entry and
     * when the view is rebuilt.
     */
    override fun initView() {
        // Restores the tab highlight from page. The footer label is set only by the observer and
        // the page switches.
        if (psyTestVM.page == 0) {
            requireView().findViewById<TextView>(R.id.tv_depressed_test).isSelected = true
            requireView().findViewById<TextView>(R.id.tv_anxiety_test).isSelected = false
        } else {
            requireView().findViewById<TextView>(R.id.tv_depressed_test).isSelected = false
            requireView().findViewById<TextView>(R.id.tv_anxiety_test).isSelected = true
        }
        // initView can run again on the same instance with the footer still attached, and this
        // check stops it from being added twice.
        if (footerView.parent == null) adapter.addFooterView(footerView)
        requireView().findViewById<RecyclerView>(R.id.rv_psy_test).let {
            // The scroll calls cast the layout manager to LinearLayoutManager, so it must remain
            // that type.
            it.layoutManager = LinearLayoutManager(requireActivity())
            it.adapter = adapter
        }
        skipView = footerView.findViewById<TextView>(R.id.tv_skip_test)
        nextView = footerView.findViewById<TextView>(R.id.tv_next_step)
        // First page moves on to the anxiety test, second page submits
        nextView.setOnClickListener {
            // On page 0 this does the same steps as tapping the anxiety tab.
            if (psyTestVM.page == 0) {
                requireView().findViewById<TextView>(R.id.tv_depressed_test).isSelected = false
                requireView().findViewById<TextView>(R.id.tv_anxiety_test).isSelected = true
                psyTestVM.page = 1
                (requireView().findViewById<RecyclerView>(R.id.rv_psy_test).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                    0,
                    0
                )
                adapter.setNewData(psyTestVM.anxietyData.value?.datas)
                nextView.text = "提交测评"
            } else {
                // When an answer is missing, the toast from isAllAnswered is the only feedback.
                // Submitting passes 2 to the result screen, while both skip paths pass 3.
                if (isAllAnswered()) {
                    FragmentUtil.addFragment(
                        R.id.container,
                        activity?.supportFragmentManager,
                        PsyTestResultFragment.create(2),
                        "PsyTestResultFragment",
                        true
                    )
                }
            }
        }
        // The footer skip and the toolbar skip below build identical dialogs. The result screen
        // opens only from onConfirm, so dismissing the dialog leaves the test as it is.
        skipView.onSingleClick {
            PsyConsultAlertDialogFragment.createBuilder().apply {
                setDetail("测评结果会辅助心理咨询师帮助您解决心理问题，您确认要跳过测评，立即咨询吗？")
                setTitle("是否跳过测评，立即咨询？")
                setButtonText("立即咨询")
                setListener(object : PsyConsultAlertDialogFragment.ConfirmListener {
                    override fun onConfirm() {
                        FragmentUtil.addFragment(
                            R.id.container,
                            activity?.supportFragmentManager,
                            PsyTestResultFragment.create(3),
                            "PsyTestResultFragment",
                            true
                        )
                    }
                })
            }.build().showDialog(requireActivity())
        }
        requireView().findViewById<TextView>(R.id.tv_toobar_skip).onSingleClick {
            PsyConsultAlertDialogFragment.createBuilder().apply {
                setDetail("测评结果会辅助心理咨询师帮助您解决心理问题，您确认要跳过测评，立即咨询吗？")
                setTitle("是否跳过测评，立即咨询？")
                setButtonText("立即咨询")
                setListener(object : PsyConsultAlertDialogFragment.ConfirmListener {
                    override fun onConfirm() {
                        FragmentUtil.addFragment(
                            R.id.container,
                            activity?.supportFragmentManager,
                            PsyTestResultFragment.create(3),
                            "PsyTestResultFragment",
                            true
                        )
                    }
                })
            }.build().showDialog(requireActivity())
        }
    }

    /**
     * Left empty. Loading starts in initData instead.
     */
    override fun lazyLoad() {
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
