/*
 * Shows a search result as a stack of header views on a RecyclerView adapter that holds no rows of
 * its own. initViews reads a SearchResultBean from the arguments and passes it to
 * bindSearchResult. That method clears the old headers and draws one of two sections: recommended
 * apps, or, when that list is null or empty, recommended knowledge. Each inflate helper reassigns
 * shared lateinit view fields, so the bind code must fill those fields right after inflating the
 * matching header. Knowledge entries open WebBrowserActivity through openWebPage and
 * launchWebBrowser.
 */
package com.caldanor.lovehealthy.tianjin.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.caldanor.core.event.Event
import com.caldanor.core.image.ImageLoader
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.adapter.FragmentHomeFunctionAdapter
import com.caldanor.lovehealthy.tianjin.base.BaseFragment
import com.caldanor.lovehealthy.tianjin.bean.SearchResultBean
import com.caldanor.lovehealthy.tianjin.ui.activity.WebBrowserActivity
import kotlinx.android.synthetic.main.fragment_recommend.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentSearchRecommend : BaseFragment() {
    //搜索结果
    private var searchResult: SearchResultBean? = null
     /**
      * These fields point at the views of the header inflated last. Each inflate call overwrites
      * them, so earlier headers keep their content but can no longer be reached through these
      * fields.
      */
     lateinit var tvTitle:TextView
     lateinit var tvModelName:TextView
    lateinit var ivDash:ImageView
    lateinit var tvDashTitle:TextView
    lateinit var tvDashTime:TextView
    lateinit var ivModel:ImageView
    lateinit var tvSearchResult:TextView

    /**
     * Created with no data, so the list shows only the header views that bindSearchResult adds.
     */
    private val adapter = FragmentHomeFunctionAdapter(R.layout.item_searpage_model,null)
    private fun inflateDashHeader(): View {
        //仪表盘
        val view = layoutInflater.inflate(R.layout.item_search_dash, rvList, false)
         tvDashTitle= view.findViewById<TextView>(R.id.tv_message_title)
        tvDashTime = view.findViewById<TextView>(R.id.tv_message_time)
        ivDash = view.findViewById<ImageView>(R.id.iv_news_img)
        return view
    }
    /**
     * Passes the arguments on by name; the last one becomes the isShowTopTitle extra.
     */
    private fun openWebPage(url: String,title:String,appcode:String,showtitle:String) {
        launchWebBrowser(url = url,title = title,appCode = appcode,isTitle = showtitle)
    }
    private fun inflateModelHeader(): View {
        //模型推荐
        val view = layoutInflater.inflate(R.layout.item_search_model, rvList, false)
         ivModel= view.findViewById<ImageView>(R.id.iv_icon)
         tvModelName=view.findViewById<TextView>(R.id.tv_name)
        return view
    }
    private fun inflateTitleHeader():View{
        val view=layoutInflater.inflate(R.layout.item_recommend_appname,rvList,false)
        tvTitle=view.findViewById<TextView>(R.id.tv_title)
        tvSearchResult=view.findViewById<TextView>(R.id.tv_search_result)
        return view
    }
    override fun getLayoutId(): Int =R.layout.fragment_recommend

    override fun initViews(savedInstanceState: Bundle?) {
        arguments?.let {
            // The arguments must carry a SearchResultBean under searchResult; a missing value
            // fails this non-null cast.
            searchResult=it.getSerializable("searchResult") as SearchResultBean
            searchResult?.let {result->
                bindSearchResult(result)
            }
        }
        // Binding above runs before the adapter is attached here; headers already added to the
        // adapter still appear once rvList gets it.
        rvList.layoutManager = LinearLayoutManager(mContext)
        rvList.adapter = adapter
    }

    fun bindSearchResult(item: SearchResultBean){
        // Clearing first keeps a repeated call from stacking a second set of headers under the
        // first.
        adapter.removeAllHeaderView()
        //加载推荐应用数据
        if(item.itemShowSlice!=null&&item.itemShowSlice.items.isNotEmpty()){
            // The title header is added first so it sits above the entries. The count covers every
            // item: 5 items give 共5个结果, even though only two entries are drawn.
            adapter.addHeaderView(inflateTitleHeader())
            tvTitle.text ="推荐应用"
            tvSearchResult.text ="共${item.itemShowSlice.items.size}个结果"
            tvSearchResult.setOnClickListener { }
            //最多展示2个
            var count=0
            for(entry in item.itemShowSlice.items){
                // Stops after two entries, so a list of 5 yields exactly two model headers.
                if(count==2) break
                val modelHeader=inflateModelHeader()
                adapter.addHeaderView(modelHeader)
                // ivModel now refers to modelHeader's image view, because inflateModelHeader just
                // reassigned it.
                ImageLoader.loadUrl(mContext,entry.frp,ivModel)
                tvModelName.text =entry.nam
                modelHeader.setOnClickListener { }
                count++
            }
            // Returning here means the knowledge section is drawn only when the app list is null
            // or empty.
            return
        }
        //加载推荐知识数据
        if(item.healedgeShowSlice!=null&&item.healedgeShowSlice.items.isNotEmpty()){
            adapter.addHeaderView(inflateTitleHeader())
            tvTitle.text ="推荐知识"
            tvSearchResult.text ="共${item.healedgeShowSlice.items.size}个结果"
            tvSearchResult.setOnClickListener { }
            //最多展示2个
            var count=0
            for(entry in item.healedgeShowSlice.items){
                if(count==2) break
                val dashHeader=inflateDashHeader()
                adapter.addHeaderView(dashHeader)
                // Loads the picture into the image view of the dash header inflated just above,
                // passing banner_default_img.
                ImageLoader.loadRoundedImage(mContext,entry.pic,0.5f,R.drawable.banner_default_img,ivDash,10)
                tvDashTime.text =entry.tim
                tvDashTitle.text =entry.tit
                // Each listener captures its own entry. A tap opens that entry's con URL with
                // title 资讯详情, an empty app code and "1" for the title flag.
                dashHeader.setOnClickListener {
                    openWebPage(entry.con,"资讯详情","","1")
                }
                count++
            }
            return
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * EventBus calls this handler on the main thread; this fragment ignores every event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventComing(eventCenter: Event<*>){
        //没有要传递的事件

    }
    fun launchWebBrowser(url: String,title:String,appCode:String,isTitle:String) {
       val intent =Intent(mContext, WebBrowserActivity::class.java)
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above a WebBrowserActivity already in the
        // task instead of stacking another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("url",url)
        intent.putExtra("title",title)
        intent.putExtra("appCode",appCode)
        // The flag is sent as the string given, "1" when called from openWebPage.
        intent.putExtra("isShowTopTitle",isTitle)
        startActivity(intent)

    }
}
