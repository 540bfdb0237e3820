/*
 * Shows one consultation requester's profile, with an optional paged list of conclusions under it,
 * in a fragment made by newInstance. The session id and the conclusion flag travel through the
 * argument bundle and are read back in initData, which starts the loads on UserInfoVM. The
 * observers in observeData write the detail fields into the views, feed the conclusion adapter and
 * run the pull-to-load-more state. onLoadMore asks for further pages, and the firstPage flag
 * decides whether observer results should close a running load-more animation.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.caldanor.common.base.DataBindingConfig
import com.caldanor.common.base.LazyVmFragment
import com.caldanor.core.util.FragmentUtil
import com.caldanor.core.util.CaldanorNetUtil
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.ConclusionBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.activity.CounselingChatActivity
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter.BindingAdapter
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter.ConclusionListAdapter
import com.caldanor.lovehealthy.tianjin.psychological_consult.vm.UserInfoVM
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

open class UserInfoFragment : LazyVmFragment(), OnLoadMoreListener {
    companion object {
        @JvmStatic
        fun newInstance(sessionId: String?, isShowConclusion: Boolean): UserInfoFragment {
            val fragment = UserInfoFragment()
            fragment.arguments = Bundle().apply {
                putString("sessionId", sessionId)
                putBoolean("isShowConclusion", isShowConclusion)
            }
            return fragment
        }
    }

    private var viewModel: UserInfoVM? = null
    private var showConclusion = false;
    /**
     * Stays true until the first onLoadMore made while online, and is never set back, so the first
     * page's result never calls finishLoadMore.
     */
    private var firstPage = true

    /**
     * Filled from the arguments in initData and reused by each later onLoadMore call.
     */
    private var sessionId: String? = ""

    /**
     * Starts empty, and the conclusions observer replaces its whole data list on each emission.
     */
    private val adapter: ConclusionListAdapter by lazy {
        ConclusionListAdapter(R.layout.item_conclusion, ArrayList<ConclusionBean>())
    }

    /**
     * Inflated with no parent so that it can be passed to the adapter as a list header.
     */
    private fun createBaseInfoView(): View {
        val view = LayoutInflater.from(mContext).inflate(R.layout.base_info_view, null)
        return view
    }

    override fun getBindingVariables(): DataBindingConfig {
        // The non-null assertions throw unless initViewModel has already set viewModel, and the
        // same instance is bound again under variable id 1.
        val config = DataBindingConfig(getLayoutId()!!, viewModel!!)
        config.addBindingParam(1, viewModel!!)
        return config
    }

    override fun getLayoutId(): Int? {
        return R.layout.activity_base_info
    }

    override fun initData(bundle: Bundle?) {
        // Outside CounselingChatActivity the root layout gets top padding equal to the status bar
        // height.
        if (mContext !is CounselingChatActivity){
            val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
            requireView().findViewById<LinearLayout>(R.id.base_info_root_layout).setPadding(0, statusBarHeight, 0, 0)
        }
        requireView().findViewById<TextView>(R.id.tv_centerTitle).setText("需求人基本资料")
        requireView().findViewById<ImageButton>(R.id.back).setOnClickListener { FragmentUtil.popBackStack((mContext as FragmentActivity).supportFragmentManager) }
        arguments?.run {
            // Bundle.getString returns the default when the key is missing or maps to null, so
            // sessionId ends up non-null and the let block below still runs.
            sessionId = getString("sessionId", "")
            showConclusion = getBoolean("isShowConclusion", false)
        }
        sessionId?.let {
            viewModel?.loadDetail(it)
            // Conclusions are loaded only when the caller asked for them, and true marks this as
            // the first page.
            if (showConclusion) {
                viewModel?.loadConclusions(true, it)
            }
        }
        // Refresh and load-more both start off, and only the conclusions observer turns load-more
        // back on.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).setOnLoadMoreListener(this)
        requireView().findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        adapter.setEnableLoadMore(false)
        adapter.addHeaderView(createBaseInfoView())
    }

    override fun initViewModel() {
        viewModel = getViewModel(UserInfoVM::class.java)
    }

    override fun observeData() {
        viewModel?.detail?.observe(this) {
            view?.findViewById<TextView>(R.id.tv_user_name)?.setText(it.ipname)
            BindingAdapter.bindGender(requireView().findViewById<TextView>(R.id.tv_user_sex),it.gender) //gender
            view?.findViewById<TextView>(R.id.tv_user_age)?.setText(it.age.toString() + "岁") //age
            view?.findViewById<TextView>(R.id.tv_user_id_card_num)?.setText(it.ipcard) //ipcard
            view?.findViewById<TextView>(R.id.tv_marry_select)?.setText(it.marriage?.desc) //marriage
            // The first education child's desc is used only when the children list exists, is
            // non-empty and its first entry is non-null; otherwise the text is set to null.
            view?.findViewById<TextView>(R.id.tv_degree_select)?.setText(it.education?.children?.takeIf { it != null && it.isNotEmpty() && it[0] != null }?.let { it[0].desc }) //education
            view?.findViewById<TextView>(R.id.tv_major_select)?.setText(it.job?.desc) //job
            view?.findViewById<TextView>(R.id.tv_locate_area_select)?.setText(it.address?.desc) //area
            view?.findViewById<TextView>(R.id.tv_locate_time_select)?.setText(it.residetimeType?.desc) //residetimeType
            view?.findViewById<TextView>(R.id.tv_consult_select)?.setText(it.obtainChannelType?.desc) //obtainChannelType
            BindingAdapter.bindStatus(requireView().findViewById<TextView>(R.id.tv_if_true),it.treatstatus) //treatstatus
            BindingAdapter.bindStatus(requireView().findViewById<TextView>(R.id.tv_consult_true),it.advisorystatus) //advisorystatus
        }
        viewModel?.conclusions?.observe(this) {
            // The received list replaces the adapter data rather than being appended to it.
            adapter.setNewData(it)
            if (it.size > 0){
                requireView().findViewById<LinearLayout>(R.id.ll_appraise).visibility = View.VISIBLE
            }else{
                requireView().findViewById<LinearLayout>(R.id.ll_appraise).visibility = View.GONE
            }
            // A result below 10 items turns load-more off. For example, 7 conclusions disable it,
            // while exactly 10 keep it on for another page.
            if (it.size < 10) {
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).setEnableLoadMore(false);
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).setEnableLoadMore(true)
            }
            if (!firstPage)
                view?.findViewById<SmartRefreshLayout>(R.id.smartRefresh)?.finishLoadMore()
        }
        viewModel?.errorLiveData?.observe(this) {
            // Ends a running load-more as failed, but only once a page beyond the first has been
            // asked for.
            if (!firstPage)
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishLoadMore(false)
        }
        viewModel?.endFlag?.observe(this) {
            // A true flag tells the refresh layout that no further pages exist.
            if (it) {
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishLoadMoreWithNoMoreData()
            }
        }
    }

    override fun initListeners() {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // When offline, the load-more is finished as failed straight away so the spinner stops,
        // and firstPage stays unchanged.
        if (CaldanorNetUtil.isNetworkConnected(mContext)) {
            firstPage = false
            sessionId?.let { viewModel?.loadConclusions(false, it) }
        } else requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishLoadMore(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
