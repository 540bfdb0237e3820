/*
 * Runs a search for the query stored in the fragment arguments and shows the matching entries in a
 * RecyclerView that has a header button. initViews reads the query, and loadModels sends the
 * request on an IO thread and handles the reply on the main thread. A successful reply fills items
 * and builds the adapter. Event 1010 later swaps in a new list. The same items list backs both the
 * adapter rows and the lookup in onItemClick, so the two stay in step only while they are replaced
 * together.
 */
package com.caldanor.lovehealthy.tianjin.ui.fragment

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.caldanor.core.base.ApiCallback
import com.caldanor.core.event.Event
import com.caldanor.core.network.RetrofitManager
import com.caldanor.core.image.ImageLoader
import com.caldanor.core.network.retrofit.exeception.ApiException
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.api.HealthApi
import com.caldanor.lovehealthy.tianjin.base.BaseActivity
import com.caldanor.lovehealthy.tianjin.base.BaseFragment
import com.caldanor.lovehealthy.tianjin.bean.BaseResult
import com.caldanor.lovehealthy.tianjin.bean.HomeFragmentData
import com.caldanor.lovehealthy.tianjin.bean.SearchResultBean
import com.caldanor.lovehealthy.tianjin.util.ModuleNavigator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_search_models.*
import org.greenrobot.eventbus.EventBus

class SearchModelsFragment : BaseFragment(), BaseQuickAdapter.OnItemClickListener {
    /**
     * Null until the first successful reply or event 1010 arrives.
     */
    private var items: List<SearchResultBean.ItemShowSliceBean.ItemsBeanX>? = null
    /**
     * Null until setupRecyclerView runs, so the event handler uses safe calls on it.
     */
    private var adapter: ModelsResultAdapter? = null

    override fun getLayoutId(): Int = com.caldanor.lovehealthy.tianjin.R.layout.fragment_search_models

    override fun initViews(arguments: Bundle?) {
        readArguments()
    }

    /**
     * The key read here must match the one written in newInstance. With no arguments, no request
     * is sent and the list stays empty.
     */
    private fun readArguments() {
        if (arguments != null) {
            val searchContent = arguments!!.getString("searchContent")
            loadModels(searchContent)
        }
    }

    fun loadModels(searchContent: String?) {
        // Passes the query together with the fixed arguments 0 and 10000. The callback runs on the
        // main thread because of observeOn.
        RetrofitManager.getInstance().create(mContext, HealthApi::class.java)
                .searchChannel(0, 10000, searchContent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiCallback<BaseResult<SearchResultBean>>() {
                    public override fun onFailure(exception: ApiException) {
                        // Only returns early, so a failed request leaves the screen unchanged.
                        if (mContext == null || isDetached) {
                            return
                        }
                    }

                    public override fun onSuccess(searchResultBean: BaseResult<SearchResultBean>?) {
                        // Returns early when the fragment has lost its context or view, because
                        // setupRecyclerView touches the synthetic rv_models_result view.
                        if (mContext == null || isDetached || view == null) {
                            return
                        }
                        // A list is built only for code 0 with a non-null item. Any other reply
                        // leaves the RecyclerView without an adapter.
                        if (searchResultBean!!.code == 0 && searchResultBean.item != null) {
                            val itemNew = searchResultBean.item!!.itemShowSlice
                            items = itemNew.items

                            setupRecyclerView()
                        }
                    }
                })
    }

    private fun setupRecyclerView() {
        val rvModels = rv_models_result!!
        rvModels.layoutManager = LinearLayoutManager(mContext)
        // Builds a new adapter on every successful reply, replacing any earlier one and its
        // header.
        adapter = ModelsResultAdapter(com.caldanor.lovehealthy.tianjin.R.layout.item_strategy_or_dashboard, items as ArrayList<SearchResultBean.ItemShowSliceBean.ItemsBeanX>)
        val headerLayout = LayoutInflater.from(mContext).inflate(com.caldanor.lovehealthy.tianjin.R.layout.layout_models_header, null)
        val btnChange = headerLayout.findViewById<View>(com.caldanor.lovehealthy.tianjin.R.id.btn_change_models) as TextView
        // Finishes the hosting activity and then posts event 1011. This assumes mContext is a
        // BaseActivity.
        btnChange.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {
                (mContext as BaseActivity).finish()
                EventBus.getDefault().post(Event<Any>(1011))
            }
        })

        adapter!!.addHeaderView(headerLayout)
        adapter!!.setOnItemClickListener(this)
        rvModels.adapter = adapter
    }

    /**
     * If this event arrives before the request returns, adapter is still null, so only items
     * changes. A later successful reply then overwrites it.
     */
    override fun onEventComing(eventCenter: Event<*>) {
        // event 1010 carries a new SearchResultBean
        if (eventCenter.code == 1010) {
            val bean = eventCenter.data as SearchResultBean
            val itemNew = bean.itemShowSlice
            this.items = itemNew.items
            adapter?.setNewData(this.items)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Reads from items, not from the adapter, so the position is looked up in the most
        // recently assigned list.
        val itemBean = items?.get(position)
        if (itemBean != null) {
            val model = HomeFragmentData.ItemBeanX.StrategyBean.ItemBean(itemBean)
            ModuleNavigator.openStrategyItem(mContext, model, true)
        }
    }

    inner class ModelsResultAdapter(layoutResId: Int, data: List<SearchResultBean.ItemShowSliceBean.ItemsBeanX>) : BaseQuickAdapter<SearchResultBean.ItemShowSliceBean.ItemsBeanX, BaseViewHolder>(layoutResId, data) {

        /**
         * Renders the HTML in nam using the flag-based fromHtml on API 24 and later, and the
         * single-argument form on older devices. It then loads the frp image URL into the row
         * icon.
         */
        override fun convert(helper: BaseViewHolder, item: SearchResultBean.ItemShowSliceBean.ItemsBeanX) {
            val spanned: Spanned
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                spanned = Html.fromHtml(item.nam, Html.FROM_HTML_MODE_LEGACY)

            } else {
                spanned = Html.fromHtml(item.nam)

            }
            helper.setText(R.id.txt_item_name, spanned as Spannable)
            ImageLoader.loadUrl(mContext, item.frp, helper.getView<ImageView>(R.id.iv_item_icon))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Stores the query under the "searchContent" key that readArguments expects.
         */
        fun newInstance(searchContent: String?): SearchModelsFragment {

            val fragment = SearchModelsFragment()
            val bundle = Bundle()
            bundle.putString("searchContent", searchContent)
            fragment.arguments = bundle
            return fragment
        }
    }
}
