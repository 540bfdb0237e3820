/*
 * Shows completed consultations from WorkbenchHomeVM.matchList in a RecyclerView inside a
 * SmartRefreshLayout, with a LoadContainer covering the loading, empty and failure states.
 * initData wires the views in initView and then starts the first request. Pull-to-refresh,
 * container retry and the adapter's load-more each check the network and then call loadMatches.
 * The isRefreshing and isFirstLoad flags are set when a request goes out, and they decide whether
 * each LiveData reply goes to the container, the refresh header or the adapter's load-more footer.
 * Tapping a row's child views opens the appraise or conclusion fragment for that row.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.caldanor.common.base.BaseVmFragment
import com.caldanor.common.base.DataBindingConfig
import com.caldanor.common.common.finishRefreshing
import com.caldanor.core.util.FragmentUtil
import com.caldanor.core.util.CaldanorNetUtil
import com.caldanor.core.util.ToastUtil
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter.ConversationAdapter
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter.ConversationListener
import com.caldanor.lovehealthy.tianjin.psychological_consult.vm.WorkbenchHomeVM
import com.caldanor.lovehealthy.tianjin.view.LoadContainer
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class CompletedConsultationFragment : BaseVmFragment(), ConversationListener,
    BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Lazy, so the adapter is built on first use in initView and is kept across view re-creation
     * along with its listeners.
     */
    private val adapter: ConversationAdapter by lazy {
        ConversationAdapter(mutableListOf())
    }
    /**
     * True for the initial load, pull-to-refresh and container retry; only onLoadMoreRequested() sets it false.
     * Observers use it to pick between the refresh header and the adapter.
     */
    private var isRefreshing: Boolean =false
    /**
     * Cleared by the error observer and by the first non-empty result, so only an error before any
     * data goes to the container and later errors go to the list.
     */
    private var isFirstLoad: Boolean = true
    /**
     * Assigned in initViewModel; every loader and observer reads it, so it must be set before
     * initData or observeData run.
     */
    private lateinit var workbenchHomeVM: WorkbenchHomeVM
    override fun getLayoutId(): Int = R.layout.fragment_conversation
    override fun initViewModel() {
        workbenchHomeVM = getViewModel(WorkbenchHomeVM::class.java)
    }

    override fun initData(bundle: Bundle?) {
        // initView must run before loadData: initView sets the container to setState(4), and
        // with no network loadData then sets setState(3). Reversed, setState(4) would overwrite
        // setState(3).
        initView()
        loadData()
    }

    /**
     * Starts the first page request; offline it only shows a toast, and shows the failure state
     * only if no data has yet been shown.
     */
    fun loadData() {
        //先检查网络
        if(!CaldanorNetUtil.isNetworkAvailable(mContext)){
            ToastUtil.show(R.string.net_error_tip)
            // Once data has been shown the list stays visible, so a failed reload offline just
            // shows the toast.
            if(isFirstLoad)requireView().findViewById<LoadContainer>(R.id.load_container).setState(3)
            return
        }
        isRefreshing=true
        workbenchHomeVM.loadMatches(true)
    }

    override fun observeData() {
        workbenchHomeVM.matchList.observe(this, Observer {
           if(isRefreshing)finishRefreshing(requireView().findViewById(R.id.smartRefresh))
            adapter.setNewData(it)
            // Fewer than 10 items is taken as the last page: for example, 7 rows turn the
            // adapter's load-more off, while exactly 10 leave it on.
            if(it.size<10)adapter.setEnableLoadMore(false)
            if(it.size>0){
                isFirstLoad=false
                // The endTime of the last row, the oldest shown, is posted into the VM's sessionId
                // LiveData; postValue delivers it asynchronously.
                var m =it[it.size-1]
                workbenchHomeVM.sessionId.postValue(m.endTime)
                //有数据
                requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).visibility= View.VISIBLE
                requireView().findViewById<LoadContainer>(R.id.load_container).setState(0)
                adapter.loadMoreComplete()//表示数据加载完毕，结束加载
            }else{
                // An empty result leaves isFirstLoad true, so a later error is still shown in the
                // container.
                requireView().findViewById<LoadContainer>(R.id.load_container).setState(1)
            }
        })
        // After the first error, a refresh error only closes the header and a load-more error
        // switches the footer to its failure view, keeping the rows already shown.
        workbenchHomeVM.errorLiveData.observe(this, Observer {
            if(isFirstLoad){
                isFirstLoad=false
                 requireView().findViewById<LoadContainer>(R.id.load_container).setState(3)//加载失败
            }else{
                if(isRefreshing){
                    finishRefreshing(requireView().findViewById(R.id.smartRefresh))
                }else{
                    adapter.loadMoreFail()
                }
            }
        })
        // Only true values act: during a refresh the container shows its loading state, otherwise
        // the adapter's load-more is ended.
        workbenchHomeVM.loadingFlag.observe(this, Observer {
            if(it) {
                if(isRefreshing){
                    requireView().findViewById<LoadContainer>(R.id.load_container).setState(4)
                }else{
                    adapter.loadMoreEnd()
                }
            }
        })
    }
    /** Set once initView has run for this view, so the base's later initView call changes nothing. */
    private var viewInitialized = false
    override fun initView() {
        if (viewInitialized) return
        viewInitialized = true

        // Offline, the header is closed at once so it does not keep spinning with no request
        // behind it.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh)
            .setOnRefreshListener(object :OnRefreshListener{
                override fun onRefresh(it: RefreshLayout) {
                    //先检查网络
                    if(!CaldanorNetUtil.isNetworkAvailable(mContext)){
                        ToastUtil.show(R.string.net_error_tip)
                        finishRefreshing(requireView().findViewById(R.id.smartRefresh))
                        return
                    }
                    isRefreshing=true
                    workbenchHomeVM.loadMatches(isRefreshing)
                }
            })
        // Paging goes through the adapter's load-more listener set below, not through the refresh
        // layout's footer.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).setEnableLoadMore(false)//不能上拉加载
        adapter.setConversationListener(this)
        requireView().findViewById<RecyclerView>(R.id.rv_list).adapter=adapter
        adapter.setOnLoadMoreListener(this,requireView().findViewById(R.id.rv_list))
        // The adapter is still empty here, so load-more stays off until the rows fill the screen.
        adapter.disableLoadMoreIfNotFullPage()

        requireView().findViewById<RecyclerView>(R.id.rv_list)?.addItemDecoration(createDivider(R.drawable.common_divider_decoration_66))

        val loadContainer= requireView().findViewById<LoadContainer>(R.id.load_container)
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefresh).visibility= View.GONE
        // Retry from the container's failure or empty view; offline it only shows the toast and
        // the container keeps its state.
        loadContainer.setOnRefreshListener(object: LoadContainer.OnRefreshListener {
            override fun onRefresh() {
                //先检查网络
                if(!CaldanorNetUtil.isNetworkAvailable(mContext)){
                    ToastUtil.show(R.string.net_error_tip)
                    return
                }
                requireView().findViewById<LoadContainer>(R.id.load_container).setState(4)
                isRefreshing=true
                workbenchHomeVM.loadMatches(isRefreshing)
            }

        })
        loadContainer.setState(4)//默认显示加载中占位符
    }

    override fun getBindingVariables(): DataBindingConfig=DataBindingConfig(
        R.layout.fragment_conversation, workbenchHomeVM
    ).apply { addVariable(2,workbenchHomeVM) }

    /**
     * Looks the row up in matchList.value by adapter position, so both must hold the same order; a
     * null value does nothing. The host context must be a FragmentActivity for the cast to work.
     */
    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        when(view.id){
            R.id.tv_look_appraise->{
                //跳转到评价页面
                val group=workbenchHomeVM.matchList.value?.get(position)
                group?.let {
                    FragmentUtil.showFragment(
                        R.id.container,
                        (mContext as FragmentActivity).supportFragmentManager,
                        AppraiseFragment.newInstance(1,it.sessionId,it.min),
                        true
                    )
                }
            }
            R.id.tv_conclusion->{
                //跳转到总结页面
                val group=workbenchHomeVM.matchList.value?.get(position)
                group?.let {
                    FragmentUtil.showFragment(
                        R.id.container,
                        (mContext as FragmentActivity).supportFragmentManager,
                        ConclusionFragment.newInstance(it.min,it.sessionId),
                        true
                    )
                }
            }
        }
    }

    /**
     * Implements BaseQuickAdapter.RequestLoadMoreListener. This is the only place isRefreshing is set false, so replies
     * to this request go to the adapter branches.
     */
    override fun onLoadMoreRequested() {
        //先检查网络
        if(!CaldanorNetUtil.isNetworkAvailable(mContext)){
            ToastUtil.show(R.string.net_error_tip)
            // Offline, the footer switches to its failure view instead of waiting for a reply that
            // never comes.
            adapter.loadMoreFail()
            return
        }
        isRefreshing=false
        workbenchHomeVM.loadMatches(isRefreshing)
    }
    /**
     * Builds a vertical divider from the given drawable, loaded with no theme.
     */
    private fun createDivider(@DrawableRes resid: Int): DividerItemDecoration {
        val divider = DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL)
        divider.setDrawable(resources.getDrawable(resid, null))
        return divider
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets the next view created for this fragment get its listeners, adapter and divider
        // again.
        viewInitialized = false
    }

}
