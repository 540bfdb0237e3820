/*
 * Fetches health-knowledge search results for the text passed to newInstance and lists them in
 * rv_dashView. initViews starts the request. Only after a successful response does setupDashView
 * build the adapter over the stored items, add a footer that closes the host activity, and wire
 * item clicks. Event code 1010 can later swap in a new item list, and tapping a LINK item opens
 * its content in WebBrowserActivity.
 */
package com.caldanor.lovehealthy.tianjin.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.caldanor.core.base.ApiCallback
import com.caldanor.core.event.Event
import com.caldanor.core.network.RetrofitManager
import com.caldanor.core.network.retrofit.exeception.ApiException
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.adapter.SearchDashAdapter
import com.caldanor.lovehealthy.tianjin.api.HealthApi
import com.caldanor.lovehealthy.tianjin.base.BaseActivity
import com.caldanor.lovehealthy.tianjin.base.BaseFragment
import com.caldanor.lovehealthy.tianjin.bean.BaseResult
import com.caldanor.lovehealthy.tianjin.bean.SearchResultBean
import com.caldanor.lovehealthy.tianjin.ui.activity.WebBrowserActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_searchdashboard.*
import org.greenrobot.eventbus.EventBus

class SearchDashBoardFragment : BaseFragment() {

    /**
     * Stays unset until the first successful response, so code that may run earlier checks
     * isInitialized.
     */
    private lateinit var dashAdapter:SearchDashAdapter
    /**
     * Handed to the adapter when it is built, so setItems must run before setupDashView for the
     * fetched items to show.
     */
    private  var items=ArrayList<SearchResultBean.HealedgeShowSliceBean.ItemsBean>()
    companion object{
        fun newInstance(name:String?): SearchDashBoardFragment {
            val searchDashBoardFragment=SearchDashBoardFragment()
            var bundle=Bundle()
            // A null name is stored as is and reaches the search request as null content.
            bundle.putString("searchContent",name)
            searchDashBoardFragment.arguments=bundle
            return searchDashBoardFragment
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_searchdashboard
    }

    override fun initViews(savedInstanceState: Bundle?) {

            arguments?.let {
                searchDashboard(it.getString("searchContent"))
            }

    }
    private fun setupDashView(){
        // rv_dashView is reached through safe calls, so without the view the layout manager and
        // adapter assignments are skipped.
        rv_dashView?.apply {
            layoutManager= LinearLayoutManager(this@SearchDashBoardFragment.context)
        }
        dashAdapter= SearchDashAdapter(R.layout.item_search_dash,items)
        // Inflated with no parent; addFooterView below is what attaches it.
        val footerView=LayoutInflater.from(mContext).inflate(R.layout.layout_dashadapter_footerview,null)
        val closeDashFragment=footerView.findViewById<View>(R.id.tv_srarch_dash) as TextView
        closeDashFragment.setOnClickListener {
            (mContext as BaseActivity).finish()
            EventBus.getDefault().post(Event<Any>(1011))
        }
        dashAdapter.addFooterView(footerView)
        rv_dashView?.adapter=dashAdapter
        dashAdapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                val item=dashAdapter.data.get(position) as SearchResultBean.HealedgeShowSliceBean.ItemsBean
                // Only the LINK type opens a page; taps on items of any other type do nothing.
                when(item.typ){
                    "LINK"->{
                        val intent=Intent(mContext, WebBrowserActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.putExtra("url",item.con)
                        intent.putExtra("title","资讯详情")
                        // Every link is sent with the fixed app code zx and the title 资讯详情.
                        intent.putExtra("appCode","zx")
                        intent.putExtra("isShowTopTitle","1")
                        mContext.startActivity(intent)
                    }

                }
            }

        })
    }

    fun searchDashboard(content:String?){
        // Calls searchChannel with 0, 10000 and the search text, runs the request on the io
        // scheduler and handles the result on the main thread.
        RetrofitManager.getInstance().create(mContext, HealthApi::class.java)
            .searchChannel(0,10000,content)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :ApiCallback<BaseResult<SearchResultBean>>(){
                override fun onSuccess(r: BaseResult<SearchResultBean>?) {
                    // Drops the result when the fragment has no context or is detached, so no
                    // views are touched after it leaves.
                    if(mContext==null||isDetached)return
                    // Only code 0 with a non-null item fills and shows the list; any other code
                    // leaves the view without an adapter.
                    if(r!!.code==0&&r.item!=null){
                        // The cast requires the bean's item list to be an ArrayList.
                        setItems(r.item.healedgeShowSlice.items as ArrayList<SearchResultBean.HealedgeShowSliceBean.ItemsBean>)
                        setupDashView()
                    }
                }

                override fun onError(exception: ApiException) {
                    // Errors pass the same guard and then show nothing.
                    if(mContext==null||isDetached)return
                }

            })
    }

    fun setItems(itemsList: ArrayList<SearchResultBean.HealedgeShowSliceBean.ItemsBean>){
        // Replaces the reference only; an adapter that already exists keeps the old list.
        items=itemsList
    }
    override fun onEventComing(eventCenter: Event<*>?) {
        when(eventCenter?.code){
            //接收到仪表盘资讯数据，进行刷新
            1010->{
                // Code 1010 must carry a SearchResultBean as its data, whose knowledge items
                // replace the current list.
                val result=eventCenter?.data as SearchResultBean
                items= result.healedgeShowSlice.items as ArrayList<SearchResultBean.HealedgeShowSliceBean.ItemsBean>
                // Before the first response there is no adapter yet, so only items changes; a
                // later successful response then overwrites it through setItems.
                if(::dashAdapter.isInitialized) dashAdapter.setNewData(items)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
