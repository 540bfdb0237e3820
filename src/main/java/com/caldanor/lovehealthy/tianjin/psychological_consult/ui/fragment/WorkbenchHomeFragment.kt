/*
 * Shows a workbench list of recent conversations from WorkbenchHomeVM and switches between that
 * list and a LoadContainer depending on the data. initView sets up the RecyclerView, hides the
 * list, sets the container's first state and registers the view model's IM listener, which
 * onDestroyView unregisters. observeData pushes each recentList update into the adapter and picks
 * a container state from whether the list is empty. The container's online button asks the parent
 * WorkbenchNavFragment to go online, and onOnlineResult then reloads conversations. Row clicks
 * read items from recentList by position, which matches the adapter's order because the adapter is
 * filled from that same list.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.caldanor.common.base.DataBindingConfig
import com.caldanor.common.base.LazyVmFragment
import com.caldanor.common.common.finishRefresh
import com.caldanor.core.util.ToastUtil
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.im.bean.CustomMessage
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.Time
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.activity.CounselingChatActivity
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter.ConversationAdapter
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter.ConversationListener
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter.ItemChildClickListener
import com.caldanor.lovehealthy.tianjin.psychological_consult.vm.WorkbenchHomeVM
import com.caldanor.lovehealthy.tianjin.view.LoadContainer
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

/**
 * 心理咨询工作台 - 首页列表
 * 使用 ConversationAdapter 展示对话，集成 LoadContainer 空态
 */
class WorkbenchHomeFragment : LazyVmFragment(), ConversationListener, ItemChildClickListener {

    /**
     * Assigned only in initViewModel, and every other member reads it, so that call must run
     * before getBindingVariables, observeData and initView or the lateinit access throws.
     */
    private lateinit var workbenchHomeVM: WorkbenchHomeVM

    /**
     * Created on first use with an empty list; the recentList observer replaces its whole contents
     * through setList.
     */
    private val adapter by lazy<ConversationAdapter> {
        ConversationAdapter(arrayListOf())
    }

    override fun getLayoutId() = R.layout.workbench_home_fragment

    override fun getBindingVariables(): DataBindingConfig {
        val config = DataBindingConfig(R.layout.workbench_home_fragment, workbenchHomeVM)
        config.addBindingParam(2, workbenchHomeVM)
        return config
    }

    override fun initViewModel() {
        workbenchHomeVM = getViewModel(WorkbenchHomeVM::class.java)
    }

    override fun observeData() {
        // Each emission first ends any refresh animation and then replaces the rows. A non-empty
        // list shows the refresh layout with container state 0, and an empty list hides it and
        // uses state 5.
        workbenchHomeVM.recentList.observe(this) { cases ->
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishRefresh()
            adapter.setList(cases)
            if (cases.isNotEmpty()) {
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).visibility = View.VISIBLE
                requireView().findViewById<LoadContainer>(R.id.load_container).setState(0)
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).visibility = View.GONE
                requireView().findViewById<LoadContainer>(R.id.load_container).setState(5)
            }
        }
        // On error the rows are left as they were, and only the refresh animation is stopped.
        workbenchHomeVM.errorLiveData.observe(this) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).finishRefresh()
        }
    }

    override fun initListeners() {}

    /** 隐藏列表并切换加载容器状态 */
    fun showEmptyState() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).visibility = View.GONE
        requireView().findViewById<LoadContainer>(R.id.load_container).setState(2)
    }

    /**
     * Does nothing unless this fragment is hosted directly inside a WorkbenchNavFragment.
     */
    fun refreshNavFragment() {
        val navFragment = parentFragment
        if (navFragment is WorkbenchNavFragment) {
            navFragment.goOnline()
        }
    }

    /** 上线结果回调 */
    fun onOnlineResult(success: Boolean) {
        // Only the toast depends on success; the container reset to state 4 and the forced
        // conversation reload below run either way.
        if (success) ToastUtil.show("上线成功", true)
        requireView().findViewById<LoadContainer>(R.id.load_container).setState(4)
        workbenchHomeVM.refreshConversations(true)
    }

    /** 更新统计/筛选时间 */
    fun updateStats(warningCount: Int, startTime: Time?, endTime: Time?) {
        // Only a positive count is posted, so zero or a negative count leaves pageIndex unchanged.
        // postValue applies the value later on the main thread, so a read straight after this call
        // may still see the old value.
        if (warningCount > 0) {
            workbenchHomeVM.pageIndex.postValue(warningCount)
        }
        // A null time keeps the view model's current value.
        startTime?.let { workbenchHomeVM.startTime.postValue(it) }
        endTime?.let { workbenchHomeVM.endTime.postValue(it) }
    }

    override fun lazyLoad() {}

    override fun initData(savedInstanceState: Bundle?) {
    }

    private object RefreshListener : OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {

        }
    }

    override fun initView() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).setOnRefreshListener(RefreshListener)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).setEnableRefresh(false)
        adapter.let { conversationAdapter ->
            conversationAdapter.setConversationListener(this)
            requireView().findViewById<RecyclerView>(R.id.rv_list).adapter = conversationAdapter
            requireView().findViewById<RecyclerView>(R.id.rv_list)?.addItemDecoration(createDivider(R.drawable.shape_divider))
        }
        val container = requireView().findViewById<LoadContainer>(R.id.load_container)
        container.background = container.resources.getDrawable(R.drawable.load_container_bg, null)
        // The list starts hidden and the container starts at state 4. observeData shows the list
        // once recentList delivers a non-empty value.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).visibility = View.GONE
        container.setState(4)
        container.setOnlineListener(object : LoadContainer.OnlineListener {
            override fun onOnlineClick() {
                refreshNavFragment()
            }
        })
        // Paired with unregisterImListener in onDestroyView, so each view creation registers once
        // and each view destruction removes that registration.
        workbenchHomeVM.registerImListener()
    }

    override fun onDestroyView() {
        workbenchHomeVM.unregisterImListener()
        super.onDestroyView()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A missing list or an out-of-range position is ignored instead of throwing.
        val list = workbenchHomeVM.recentList.value ?: return
        if (position < 0 || position >= list.size) return
        val bean = list[position]
        // The message carries only the clicked row's sessionId, and handleConversationEnd receives
        // nothing else about the conversation.
        val fakeMsg = CustomMessage().apply {
            sessionId = bean.sessionId
        }
        workbenchHomeVM.handleConversationEnd(fakeMsg)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.item_view -> {
                // Uses the same position the adapter reports, because the adapter's rows come from
                // this list in the same order.
                val bean = workbenchHomeVM.recentList.value?.get(position)
                bean?.let { item ->
                    val chatInfo = ChatInfo().apply {
                        type = 2
                        id = item.sessionId
                        chatName = item.name
                        sessionId = item.sessionId
                        from = 2
                    }
                    CounselingChatActivity.start(mContext, chatInfo)
                }
            }
        }
    }

    /**
     * 创建分割线装饰器
     */
    private fun createDivider(@DrawableRes resId: Int): DividerItemDecoration {
        // Creates a vertical divider whose look comes entirely from the given drawable; it is
        // added once, to rv_list.
        val divider = DividerItemDecoration(mContext, RecyclerView.VERTICAL)
        divider.setDrawable(resources.getDrawable(resId, null))
        return divider
    }

}
