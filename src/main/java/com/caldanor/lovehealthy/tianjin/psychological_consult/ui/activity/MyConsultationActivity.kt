/*
 * Shows the user's counseling sessions in a pull-to-refresh list and sends a tap on an item's
 * button either to the chat screen or to a rating fragment. setupViews wires the refresh and
 * load-more listeners and hides the list behind load_container, then resetState starts the first
 * fetch. Results, errors and the loading flag come back as LiveData handled in observeData. The
 * flags isFirstLoad, isRefreshing and selectFirstOnLoad are set by the request paths and read by
 * the observers, and they decide whether an outcome changes the whole container, the refresh
 * header or the adapter's load-more footer.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.DividerItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.caldanor.common.base.BaseVmActivity
import com.caldanor.common.base.BaseVmFragment
import com.caldanor.common.common.finishRefreshing
import com.caldanor.core.event.Event
import com.caldanor.core.event.EventCenter
import com.caldanor.core.util.FragmentUtil
import com.caldanor.core.util.CaldanorNetUtil
import com.caldanor.core.util.ToastUtil
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.MatchCounselingBean
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter.ConversationAdapter
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter.ConversationListener
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment.AppraiseFragment
import com.caldanor.lovehealthy.tianjin.psychological_consult.vm.MyConsultationVM
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import kotlinx.android.synthetic.main.activity_my_consultation.*

class MyConsultationActivity: BaseVmActivity(), ConversationListener,
    BaseQuickAdapter.RequestLoadMoreListener, BaseVmFragment.BackHandledInterface{
    // Stays null until initViewModel runs; every use goes through ?., so any call made while it is
    // null is skipped without error.
    private var viewModel: MyConsultationVM? = null
    //是否正在刷新
    private var isRefreshing = false
    // Starts with an empty list; each list emission replaces its contents through setNewData.
    private val conversationAdapter by lazy { ConversationAdapter(ArrayList()) }
    // Cleared by the first outcome from the list, error or loading observer, so only the earliest
    // result can switch the container to state 1.
    private var isFirstLoad = true //判断是否是首次加载数据
    // Set again before each refresh and cleared by the list observer, so selectFirstActive runs
    // once per refresh and not on later pages.
    private var selectFirstOnLoad = true // 首次加载完默认选择第一个

    // Set by the shown fragment through setSelectedFragment; onBackPressed asks it before anything
    // else.
    private var currentFragment: BaseVmFragment? = null

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MyConsultationActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return 2131492909
    }

    override fun initViewModel() {
        viewModel = getViewModel(MyConsultationVM::class.java)
    }

    // Order matters: setupViews leaves the container in state 0, then resetState moves it to state
    // 4 and starts the first fetch.
    override fun initData(bundle: Bundle?) {
        setupViews()
        resetState()
    }

    private fun makeDivider(@DrawableRes drawableResId: Int): DividerItemDecoration {
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        divider.setDrawable(resources.getDrawable(drawableResId, null))
        return divider
    }

    // Marking the first load as a refresh sends its result through the refresh branches, so the
    // first active item is selected once it arrives.
    private fun resetState() {
        load_container.showState(4)
        isFirstLoad = true
        selectFirstOnLoad = true
        isRefreshing = true
        viewModel?.loadCounselingList(true)
    }

    private fun setupViews() {
        back.setOnClickListener {
            finish()
        }
        tv_centerTitle.text = "我的咨询"
        // isRefreshing is true here, so loadCounselingList receives true, the same as in
        // resetState.
        smartRefresh.setOnRefreshListener {
            selectFirstOnLoad = true
            isRefreshing = true
            viewModel?.loadCounselingList(isRefreshing)
        }
        // Paging comes from the adapter's footer, so the refresh layout's own load-more is turned
        // off.
        smartRefresh.setEnableLoadMore(false)
        smartRefresh.setEnableRefresh(true)

        conversationAdapter.setConversationListener(this)
        rv_list.adapter = conversationAdapter
        conversationAdapter.setOnLoadMoreListener(this, rv_list)
        conversationAdapter.disableLoadMoreIfNotFullPage()
        rv_list?.addItemDecoration(makeDivider(2131231177))
        load_container.setBackground(load_container.resources.getDrawable(2131231338, null))
        // The list stays hidden until a non-empty page arrives in observeData.
        smartRefresh.setVisibility(View.GONE)
        load_container.showState(0)
        // Paired with unregisterListener in onDestroy.
        viewModel?.registerListener()
    }

    override fun observeData() {
        viewModel?.conversationList?.observe(this) {
            if (isFirstLoad) {
                isFirstLoad = false
            }
            if (isRefreshing) {
                smartRefresh.finishRefreshing()
            }
            conversationAdapter.setNewData(it)
            // A page shorter than 10 items, for example 7, turns load-more off; with 10 or more it
            // stays on.
            if (it.size < 10) {
                conversationAdapter.setEnableLoadMore(false)
            }
            // An empty list keeps the list hidden, leaves keyword and the container state as they
            // are, and does not complete the load-more footer.
            if (it.size > 0) {
                // The endTime of the last shown item is posted to keyword.
                viewModel?.keyword?.postValue(it[it.size - 1].endTime)
                smartRefresh.setVisibility(View.VISIBLE)
                load_container.showState(0)
                conversationAdapter.loadMoreComplete()
            }
            // Runs only for a refresh-type load and only once per refresh.
            if (isRefreshing && selectFirstOnLoad) {
                selectFirstOnLoad = false
                viewModel?.selectFirstActive()
            }

        }
        viewModel?.errorLiveData?.observe(this) {
            // On first load the whole list is replaced by state 1; on a refresh only the refresh
            // indicator stops; otherwise the adapter's load-more fails.
            if (isFirstLoad) {
                isFirstLoad = false
                smartRefresh.setVisibility(View.GONE)
                load_container.showState(1)
            } else if (isRefreshing) {
                smartRefresh.finishRefreshing()
            } else {
                conversationAdapter.loadMoreFail()
            }
        }

        // A true value is handled and then reset with postValue(false), so the same true is not
        // handled twice; the false emission does nothing.
        viewModel?.loading?.observe(this) {
            if (it) {
                if (isFirstLoad) {
                    isFirstLoad = false
                    smartRefresh.setVisibility(View.GONE)
                    load_container.showState(1)
                } else if (isRefreshing) {
                    smartRefresh.setVisibility(View.GONE)
                    load_container.showState(1)
                    smartRefresh.finishRefreshing()
                } else {
                    // While paging, a true value ends the footer as having no more data.
                    conversationAdapter.loadMoreEnd()
                }
                viewModel?.loading?.postValue(false)
            }
        }
        // Every change of the selected item triggers loadConversations.
        viewModel?.selectedBean?.observe(this) {
            viewModel?.loadConversations()
        }
    }

    override fun onLoadMoreRequested() {
        // When offline, a toast is shown and the footer is marked failed, so no request is sent.
        if (!CaldanorNetUtil.isNetworkConnected(this)) {
            ToastUtil.show(2131820769)
            conversationAdapter.loadMoreFail()
            return
        }
        // Sends the outcome of this request to the adapter-footer branches of the observers.
        isRefreshing = false
        viewModel?.loadCounselingList(false)
    }

    override fun setSelectedFragment(fragment: BaseVmFragment) {
        currentFragment = fragment
    }

    // The current fragment can block back first; after that, FragmentUtil.canFinish decides
    // whether the activity handles back, and if it returns false nothing happens.
    override fun onBackPressed() {
        val currentFragment = this.currentFragment
        if (currentFragment != null) {
            if (!currentFragment.canGoBack()) {
                return
            }
        }
        if (FragmentUtil.canFinish(supportFragmentManager)) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Called before super.onDestroy, while the view model is still held.
        viewModel?.unregisterListener()
        super.onDestroy()
    }

    /**
     * 事件传递
     */
    override fun onEventComing(event: Event<*>) {
        // Only EventCenter events with code 1020 and type 2 act; data that is null or not a String
        // fails the cast.
        val eventCenter = event as? EventCenter<*> ?: return
        if (1020 == eventCenter.eventCode) {
            if (2 == eventCenter.eventType) {
                val sessionId = eventCenter.data as String
                viewModel?.markEvaluated(sessionId)
            }
        }
    }

    /**
     * 单项点击事件
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A null list means nothing has loaded yet, so taps are ignored.
        val conversationList = viewModel?.conversationList?.value
        if (conversationList == null) {
            return
        }
        if (view.id == R.id.tv_button) {
            // The bounds check skips positions that no longer exist in the current list.
            if (position >= 0 && position < conversationList!!.size) {
                val bean: MatchCounselingBean = conversationList!![position]
                // Statuses other than START and END do nothing.
                when(bean.advisoryStatus) {
                    "START" -> {
                        //跳转聊天页
                        val info = ChatInfo()
                        // The session id is used both as the chat id and as the sessionId.
                        info.type = 2
                        info.id = bean.sessionId
                        info.sessionId = bean.sessionId
                        info.chatName = "我的咨询"
                        info.from = 1
                        CounselingChatActivity.start(this, info)
                    }
                    "END" -> { //结束
                        // After markEvaluated, which runs when event 1020 arrives, the button on
                        // an ended session does nothing.
                        if (bean.evaluationStatus != "EVALUATED") {
                            FragmentUtil.showFragment(
                                R.id.container, supportFragmentManager,
                                AppraiseFragment.newInstance(0, bean.sessionId, bean.min),true
                            )
                        }
                    }
                }
            }
        }
    }
}
