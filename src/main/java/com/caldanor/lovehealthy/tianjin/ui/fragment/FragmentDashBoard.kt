/*
 * Shows a paged list of dashboard entries fetched from a health API, with pull-to-refresh and
 * loading of more entries at the end of the list. initViews sets up the header and then calls
 * initList, which creates the adapter and the refresh listener; loadData then requests the first
 * page. requestData is the only network path: a refresh replaces the adapter contents, while a
 * load-more appends one page. pageNum, loadedCount, loadFailed and the companion's totalCount are
 * shared between the request callbacks and onLoadMoreRequested, which compares loadedCount with
 * totalCount to decide whether another page exists.
 */
package com.caldanor.lovehealthy.tianjin.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.caldanor.core.base.ApiCallback
import com.caldanor.core.network.RetrofitManager
import com.caldanor.core.network.retrofit.exeception.ApiException
import com.caldanor.core.util.ToastUtil
import com.caldanor.lovehealthy.tianjin.MyApplication
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.adapter.DashTopFunAdapter
import com.caldanor.lovehealthy.tianjin.adapter.FragmentDashAdapter
import com.caldanor.lovehealthy.tianjin.api.HealthApi
import com.caldanor.lovehealthy.tianjin.base.BaseFragment
import com.caldanor.lovehealthy.tianjin.bean.DashBean
import com.caldanor.lovehealthy.tianjin.bean.DashTopBean
import com.caldanor.lovehealthy.tianjin.ui.activity.SearchActivity
import com.caldanor.lovehealthy.tianjin.ui.activity.WebBrowserActivity
import com.caldanor.lovehealthy.tianjin.util.LoadingDialogUtil
import com.caldanor.lovehealthy.tianjin.util.ScreenUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Acts as its own load-more listener, so the adapter calls onLoadMoreRequested when the list is
 * scrolled to its end.
 */
class FragmentDashBoard : BaseFragment(), com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener{

    /**
     * The page index starts at 1 and is sent in the query; onLoadMoreRequested advances it and
     * onError steps it back when a later page fails.
     */
    private var pageNum = 1 //页码
    private var pageSize = 10 //每页数量
    /**
     * Set from dashAdapter.data.size after each successful response and compared with totalCount
     * to tell whether every entry is loaded.
     */
    private var loadedCount: Int = 0 //已经加载出来的条目
    /**
     * Set when a load-more page fails and cleared only by pull-to-refresh, so until then each
     * load-more attempt reports failure without contacting the server.
     */
    private var loadFailed: Boolean = false //加载失败
    /**
     * Passed to loadMoreEnd and never changed, so it stays false.
     */
    private var loadEndEnabled: Boolean = false //加载完成是否可见

    //数据选项列表
    private var topItems: ArrayList<DashTopBean.DashTopData.StrategyBean.ItemBean> = ArrayList()
    //主列表
    private var items: ArrayList<DashBean.ItemBean.ListBean> =
        ArrayList()
    //数据选项适配器
    private val topAdapter = DashTopFunAdapter(R.layout.dash_top_function, topItems)
    //主列表适配器
    private lateinit var dashAdapter: FragmentDashAdapter

    companion object {
        fun newInstance(): FragmentDashBoard {
            val fragment = FragmentDashBoard()
            return fragment
        }

        /**
         * Held in the companion object, so every instance of this fragment shares it; each
         * successful response overwrites it with its total.
         */
        private var totalCount: Int = 100 //条目总数
        private val minItemNum = 10//能启动开启上拉加载的条目数量
    }

    /**
     * The refresh flag selects between replacing and appending the response; the request runs on
     * the io scheduler and its callbacks on the main thread, so adapter and view updates happen on
     * the UI thread.
     */
    private fun requestData(refresh: Boolean = false){
        val url = "https://api.example/oss_service/healedge/list?pageNum=$pageNum&pageSize=$pageSize"
        RetrofitManager.getInstance()!!.create(MyApplication.getInstance().applicationContext, HealthApi::class.java)
            .fetchDash(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                ApiCallback<DashBean>() {
                override fun onError(exception: ApiException) {
                    LoadingDialogUtil.dismissLoadingDialog()
                    // Only a failed load-more page rolls pageNum back, so the next attempt asks
                    // for the same page; a failure on page 3 leaves pageNum at 2.
                    if (!refresh && pageNum > 1) {
                        pageNum -= 1
                        loadFailed = true
                        dashAdapter.loadMoreFail()
                    }
                    // The fragment's view can be gone when the response arrives, so the lookup
                    // uses a safe call.
                    this@FragmentDashBoard.view?.findViewById<SmartRefreshLayout>(R.id.swipRefresh)
                        ?.finishRefresh()
                    ToastUtil.showToastRes(R.string.title)
                }

                override fun onSuccess(homeData: DashBean) {
                    LoadingDialogUtil.dismissLoadingDialog()
                    // A null result counts as no more data: load-more is switched off and only the
                    // refresh spinner is stopped.
                    if(homeData.result != null){
                        // items is reused as a buffer that holds just the current page before it
                        // is handed to the adapter.
                        items.clear()
                        totalCount = homeData.item.total
                        homeData.item.list.forEach {
                                items.add(it)
                        }
                        if(refresh){
                            // A refresh replaces the adapter contents and turns load-more back on,
                            // since an earlier null result may have turned it off.
                            dashAdapter.replaceData(items)
                            loadedCount = dashAdapter.data.size
                            dashAdapter.setEnableLoadMore(true)
                        }else{
                            dashAdapter.addData(items)
                            // loadedCount is updated from the adapter's list size after the new
                            // page is added.
                            loadedCount = dashAdapter.data.size
                            dashAdapter.loadMoreComplete()
                        }
                        this@FragmentDashBoard.view?.findViewById<SmartRefreshLayout>(R.id.swipRefresh)
                            ?.finishRefresh()
                    }else{
                        dashAdapter.setEnableLoadMore(false)
                        this@FragmentDashBoard.view?.findViewById<SmartRefreshLayout>(R.id.swipRefresh)
                            ?.finishRefresh()
                    }
                    // Runs after every successful response so a short list that does not fill the
                    // screen stops showing the load-more footer.
                    dashAdapter.disableLoadMoreIfNotFullPage()

                }

            })
    }

    /**
     * Returns the field itself rather than a copy, and it holds only the most recently received
     * page.
     */
    fun getItems(): ArrayList<DashBean.ItemBean.ListBean> {
        return items
    }

    fun initList(){
        // The adapter handles loading more, so the refresh layout's own load-more is turned off.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipRefresh).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.swipRefresh)
            .setOnRefreshListener { //下拉刷新
                // Pull-to-refresh restarts at page 1 and clears the failure flag so load-more can
                // request pages again.
                setPageNum(1)
                loadFailed = false
                requestData(refresh = true)
            }
        requireView().findViewById<RecyclerView>(R.id.rv_dashView)?.layoutManager = LinearLayoutManager(context)
        dashAdapter = FragmentDashAdapter(R.layout.game_dash_item)
        dashAdapter.setOnLoadMoreListener(this@FragmentDashBoard, requireView().findViewById<RecyclerView>(R.id.rv_dashView))
        requireView().findViewById<RecyclerView>(R.id.rv_dashView)?.adapter = dashAdapter
        loadedCount = dashAdapter.data.size

        dashAdapter.setOnItemClickListener { quickAdapter, view, position ->
            val bean = dashAdapter.data[position] as DashBean.ItemBean.ListBean
            if(bean.type == "LINK"){
                val bundle = Bundle()
                bundle.putString("url", bean.content)
                bundle.putString("title","资讯详情")
                openActivityWithExtras(WebBrowserActivity::class.java, bundle)
            }
        }

    }

    fun setPageNum(pageNum: Int){
        this.pageNum = pageNum
    }

    override fun onLoadMoreRequested() {
        // Pull-to-refresh is turned off while this decision is made and turned back on before the
        // method returns, on every path.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipRefresh).isEnabled = false
        // With fewer than minItemNum items (for example 7 of 10), no further page is requested.
        if (dashAdapter.data.size < minItemNum) { //如果一页的条目数小于10 不显示上拉加载More
            dashAdapter.loadMoreEnd(true)
        } else {
            // With totalCount 30 and loadedCount 30 after three pages of 10, the end footer is
            // shown and pageNum goes back to 1.
            if (loadedCount >= totalCount) { //已加载全部条目
                pageNum = 1
                dashAdapter.loadMoreEnd(loadEndEnabled)
                requireView().findViewById<SmartRefreshLayout>(R.id.swipRefresh).isEnabled = true
                return
            } else {
                // pageNum is advanced before the request, and onError undoes this if the page
                // fails.
                if (!loadFailed) {
                    pageNum += 1
                    requestData(refresh = false)
                } else {
                    loadFailed = true
                    ToastUtil.showToast("网络错误，请稍后再试")
                    dashAdapter.loadMoreFail()
                }
            }
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.swipRefresh).isEnabled = true
    }


    override fun getLayoutId(): Int {
        return R.layout.main_fragment_layout
    }

    override fun initViews(savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tv_search_title).text = "知识"

        // 标题距离状态栏的高度
        val layoutParams = requireView().findViewById<LinearLayout>(R.id.ll_top_search)?.layoutParams as LinearLayout.LayoutParams
        // Moves the search header down by the status bar height plus 2dp so it sits below the
        // status bar.
        layoutParams.topMargin = ImmersionBar.getStatusBarHeight(this@FragmentDashBoard) + ScreenUtil.dpToPx(2f)
        requireView().findViewById<LinearLayout>(R.id.ll_search)?.setOnClickListener(
            object : View.OnClickListener{
                override fun onClick(v: View?) {
                    openActivity(SearchActivity::class.java)
                }
            })
        // dashAdapter must exist before any response from requestData arrives, because the
        // callbacks use it without a check.
        initList()
    }

    override fun loadData() {
        super.loadData()
        // The first load uses the default refresh value of false, so page 1 is appended to the
        // empty adapter.
        requestData()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }



}
