/*
 * Shows the home screen as one vertical list built from a server response, with pull-to-refresh, a
 * delayed popup notice and a nearby-hospital shortcut. initViews creates the list and adapter and
 * then calls loadHomeData, whose success path runs through buildHomeList to turn each server
 * section into a MultipleItem row and cache the rows. On failure, restoreCachedList shows the
 * stored cache, or the bundled JSON asset when no cache exists. homeList is shared by the adapter
 * and all these methods, so initViews must run before any of them. Each load also schedules
 * fetchPopUpDialog on popUpHandler, and onDestroyView cancels it.
 */
package com.caldanor.lovehealthy.tianjin.ui.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.caldanor.core.base.ApiCallback
import com.caldanor.core.event.Event
import com.caldanor.core.network.RetrofitManager
import com.caldanor.core.network.retrofit.exeception.ApiException
import com.caldanor.core.util.AppStorage
import com.caldanor.core.util.Logger
import com.caldanor.core.util.PrefsUtil
import com.caldanor.core.util.StringUtil
import com.caldanor.core.util.ToastUtil
import com.caldanor.lovehealthy.tianjin.MyApplication
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.adapter.HomePageAdapter
import com.caldanor.lovehealthy.tianjin.api.HealthApi
import com.caldanor.lovehealthy.tianjin.base.BaseFragment
import com.caldanor.lovehealthy.tianjin.bean.BaseResult
import com.caldanor.lovehealthy.tianjin.bean.HomeFragmentData
import com.caldanor.lovehealthy.tianjin.bean.MultipleItem
import com.caldanor.lovehealthy.tianjin.bean.PopUpBean
import com.caldanor.lovehealthy.tianjin.callback.Callback
import com.caldanor.lovehealthy.tianjin.ui.activity.SearchActivity
import com.caldanor.lovehealthy.tianjin.ui.activity.WebBrowserActivity
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.CommonDialogFragment
import com.caldanor.lovehealthy.tianjin.util.LoadingDialogUtil
import com.caldanor.lovehealthy.tianjin.util.ScreenUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Type

/**
 * Acts as the adapter's Callback, so the adapter's nearby entry leads to onAction.
 */
class FragmentHome : BaseFragment(), Callback {

    /**
     * Created in initViews; any reload or event before that throws because the lateinit is unset.
     */
    private lateinit var homeAdapter: HomePageAdapter
    /**
     * The backing list handed to the adapter; buildHomeList clears and refills it in place, while
     * restoreCachedList swaps in the cached list object.
     */
    private lateinit var homeList: MutableList<MultipleItem>
    /**
     * Main-looper handler used only for the delayed popup request, so pending work can be dropped
     * in one call.
     */
    private val popUpHandler = Handler(Looper.getMainLooper())

    companion object {

        fun newInstance(): FragmentHome {
            return FragmentHome()
        }

    }

    /**
     * Builds a new list and never mutates the input; the result is never null even though the
     * return type allows it.
     */
    private fun reorderItems(itemBeans: List<HomeFragmentData.ItemBeanX.StrategyBean.ItemBean>):  List<HomeFragmentData.ItemBeanX.StrategyBean.ItemBean>? {
        val newItems: MutableList<HomeFragmentData.ItemBeanX.StrategyBean.ItemBean> = ArrayList()
        // With eight or fewer entries the order is left unchanged, so the fixed indices 0 to 7
        // below are only read when at least nine exist.
        if (itemBeans.size <= 8) {
            newItems.addAll(itemBeans)
            return newItems
        }

        // 交换元素
        newItems.add(itemBeans[0])
        // Interleaves the first four with the next four: positions 0,1,2,3,4,5,6,7 come out as
        // 0,4,1,5,2,6,3,7.
        newItems.add(itemBeans[4])
        newItems.add(itemBeans[1])
        newItems.add(itemBeans[5])
        newItems.add(itemBeans[2])
        newItems.add(itemBeans[6])
        newItems.add(itemBeans[3])
        newItems.add(itemBeans[7])

        // 添加剩余的元素
        for (i in 8 until itemBeans.size) {
            // Entries from index 8 onward keep their order, so ten items become
            // 0,4,1,5,2,6,3,7,8,9.
            newItems.add(itemBeans[i])
        }

        return newItems;
    }

    /**
     * 请求首页数据
     */
    private fun loadHomeData() {

        // Every load, including refresh, retry and event-triggered reloads, replaces any pending
        // popup request with one 2000 ms later on the main looper.
        popUpHandler.removeCallbacksAndMessages(null)
        popUpHandler.postDelayed(object : Runnable{
            override fun run() {
                fetchPopUpDialog()
            }
        }, 2000)


        // The request runs on the IO scheduler, and both callbacks run on the main thread, where
        // they may touch views and the adapter.
        RetrofitManager.getInstance().create(MyApplication.getInstance().applicationContext, HealthApi::class.java)
            .fetchHomeData(
                "https://portal.example/oss_service/api/v1/home/newEntirety",
                "120000"
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiCallback<HomeFragmentData>() {
                // Stops the loading dialog and the refresh spinner before falling back, so a
                // failed pull-to-refresh does not spin forever.
                override fun onFailure(exception: ApiException) {
                    LoadingDialogUtil.dismissLoadingDialog()
                    val smartRefreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.swipRefresh)
                    smartRefreshLayout?.finishRefresh()
                    ToastUtil.showStatusToast(MyApplication.getInstance().applicationContext.getString(R.string.request_fail), false)
                    restoreCachedList()
                }

                override fun onSuccess(resultBean: HomeFragmentData) {
                    LoadingDialogUtil.dismissLoadingDialog()
                    val smartRefreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.swipRefresh)
                    smartRefreshLayout?.finishRefresh()
                    // A null item list passes this check and reaches the failure branch below; an
                    // empty list skips everything, leaving the current rows on screen.
                    if (resultBean.item == null || resultBean.item.size != 0){
                        if (resultBean.code == 0){
                            if (resultBean.item != null){
                                // Passing true writes the freshly built rows to the cache.
                                buildHomeList(resultBean.item, true)
                            }else{
                                restoreCachedList()
                                ToastUtil.showStatusToast("加载失败",false)
                            }

                        }else{
                            restoreCachedList()
                            ToastUtil.showStatusToast("加载失败",false)
                        }
                    }

                }
            })
    }

    /**
     * 弹窗
     */
    private fun fetchPopUpDialog() {
        // The rid stored in preferences is sent as the popup list key.
        val rid: String? = PrefsUtil.getDefault("rid", "").toString()
        RetrofitManager.getInstance().create(mContext, HealthApi::class.java)
            .getPopUpList(rid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiCallback<BaseResult<List<PopUpBean>>>() {
                override fun onFailure(exception: ApiException?) {
                    Logger.logInfo("MainActivity", exception.toString())
                }

                override fun onSuccess(resultBean: BaseResult<List<PopUpBean>>) {
                    if (resultBean.code == 0) {
                        // Only the first popup entry is shown, even when several arrive; an empty
                        // or null list shows nothing.
                        if(resultBean.items != null && resultBean.items.size > 0){
                            //有数据展示弹窗否则不展示
                            val builder = CommonDialogFragment.newBuilder()
                            builder.setTitle("提示")
                            builder.setContent(resultBean.items[0].content)
                            builder.setLeftText("取消")
                            builder.setRightText("确定")
                            builder.setConfirmListener(object : CommonDialogFragment.ConfirmListener {
                                override fun onConfirm() {
                                    val bundle = Bundle()
                                    bundle.putString("isShowTopTitle", "0")
                                    // Confirming opens the first entry's redirectUrl in the web
                                    // browser screen with the top title hidden.
                                    bundle.putString("url", resultBean.items[0].redirectUrl)
                                    openActivityWithExtras(WebBrowserActivity::class.java, bundle)
                                }
                            })
                            // Shown with mContext when the request finishes, which can be after
                            // the 2000 ms delay plus network time.
                            builder.build().showIn(mContext)
                        }

                    }
                }
            })

    }

    /**
     * 获取assets内的json
     *
     */

    private fun loadLocalData() {
        try {
            // Returns early when there is no context, since the asset cannot be read without one.
            if (mContext == null) {
                return
            }
            // A TypeToken keeps the generic element type, which Gson needs to build ItemBeanX
            // objects instead of plain maps.
            val successType: Type = object : TypeToken<BaseResult<List<HomeFragmentData.ItemBeanX>>>() {}.getType()
            val str = AppStorage.readAssetText("homeLocalData.json", mContext)
            if (!StringUtil.isEmpty(str)) {
                val resultBean: BaseResult<List<HomeFragmentData.ItemBeanX>> = Gson().fromJson(str.toString(), successType)
                // Passing false keeps asset data out of the cache, so only real server data is
                // ever stored.
                buildHomeList(resultBean.item, false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 展示缓存列表数据
     */
    private fun restoreCachedList() {
        // Reads whatever was last written under this key by saveHomeList.
        val cacheObject = AppStorage.getInstance().readTopic("home_data_list_cache")
        if(cacheObject != null ){
            // Replaces the field with the cached list and hands that same list to the adapter.
            homeList = cacheObject as MutableList<MultipleItem>
            homeAdapter.setNewData(homeList)
            homeAdapter.notifyDataSetChanged()
        }else{
            loadLocalData()
        }
    }

    /**
     * 构建首页数据
     *
     */
    private fun buildHomeList(itemBeans: List<HomeFragmentData.ItemBeanX>,isNeedToSave : Boolean) {
        // Clears in place so the adapter, which holds this list, sees the new rows.
        homeList.clear()

        // Each known section type maps to a fixed MultipleItem kind number, and unknown type
        // strings add no row; for example, a response with "carousel" then "event" yields kinds 1
        // then 5.
        itemBeans.forEach { itemBean ->
            when (itemBean.type) {
                "carousel" -> {
                    if (itemBean.strategy.item.size >= 0) {
                        val multipleItem2 = MultipleItem(1)
                        multipleItem2.setItemDataList(itemBean.strategy.item)
                        homeList.add(multipleItem2)
                    }
                }

                "recomment" -> {
                    if (itemBean.strategy.item.size >= 0) {
                        val multipleItem2 = MultipleItem(2)
                        multipleItem2.setItemDataList(itemBean.strategy.item)
                        homeList.add(multipleItem2)
                    }
                }

                "event" -> {
                    if (itemBean.strategy.item.size >= 0) {
                        val multipleItem2 = MultipleItem(5)
                        multipleItem2.setItemDataList(itemBean.strategy.item)
                        // For titled sections, isEnable decides whether the title row shows, and
                        // name gives its text.
                        multipleItem2.showTitle = itemBean.isEnable
                        multipleItem2.titleName = itemBean.name
                        homeList.add(multipleItem2)
                    }
                }

                "left_1_right_2" -> {
                    if (itemBean.strategy.item.size >= 0) {
                        val multipleItem2 = MultipleItem(6)
                        multipleItem2.setItemDataList(itemBean.strategy.item)
                        multipleItem2.showTitle = itemBean.isEnable
                        multipleItem2.titleName = itemBean.name
                        homeList.add(multipleItem2)
                    }
                }

                "no_network" -> {
                    // The no_network row carries no data list and no title.
                    val multipleItem2 = MultipleItem(0)
                    homeList.add(multipleItem2)
                }

                "single_2" -> {
                    if (itemBean.strategy.item.size >= 0) {
                        val multipleItem2 = MultipleItem(7)
                        multipleItem2.setItemDataList(itemBean.strategy.item)
                        multipleItem2.showTitle = itemBean.isEnable
                        multipleItem2.titleName = itemBean.name
                        homeList.add(multipleItem2)
                    }
                }

                "top_2_bottom_1" -> {
                    if (itemBean.strategy.item.size >= 0) {
                        val multipleItem2 = MultipleItem(8)
                        multipleItem2.showTitle = itemBean.isEnable
                        multipleItem2.titleName = itemBean.name
                        // Three layouts, kinds 8, 9 and 10, get their entries reordered by
                        // reorderItems; the others keep server order.
                        multipleItem2.setItemDataList(reorderItems(itemBean.strategy.item))
                        homeList.add(multipleItem2)
                    }
                }
                "single_1" -> {
                    if (itemBean.strategy.item.size >= 0) {
                        val multipleItem2 = MultipleItem(9)
                        multipleItem2.showTitle = itemBean.isEnable
                        multipleItem2.titleName = itemBean.name
                        multipleItem2.setItemDataList(reorderItems(itemBean.strategy.item))
                        homeList.add(multipleItem2)
                    }
                }
                "top_2_bottom_2" -> {
                    if (itemBean.strategy.item.size >= 0) {
                        val multipleItem2 = MultipleItem(10)
                        multipleItem2.showTitle = itemBean.isEnable
                        multipleItem2.titleName = itemBean.name
                        multipleItem2.setItemDataList(reorderItems(itemBean.strategy.item))
                        homeList.add(multipleItem2)
                    }
                }
            }
        }

        // One full refresh after all rows are added, rather than a notification per row.
        homeAdapter.notifyDataSetChanged()

        //新数据缓存
        if(isNeedToSave){
            // Cached only after notifying, so the screen updates even if the write is slow.
            saveHomeList()
        }
    }

    private fun saveHomeList() {
        // An empty result is never written, so an earlier non-empty cache survives.
        if (homeList.size > 0) {
            AppStorage.getInstance().writeTopic("home_data_list_cache", homeList as MutableList<MultipleItem>)
        }
    }

    fun requestPermissionSafely(callId: Int, permission: String?) {
        try {
            // A null or empty permission name does nothing; from Android 6.0 up, the request is
            // made only if the permission is not yet granted, and any exception is printed and
            // swallowed.
            if (permission != null && permission.length > 0) {
                // 授权校验
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val permissionStatus =
                        PermissionChecker.checkSelfPermission(mContext, permission)
                    if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                        shouldShowRequestPermissionRationale(permission)
                        requestPermissions(arrayOf(permission), callId)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 跳转附近医院地图
     */
    override fun onAction() {
        // Below Android 6.0 permissions are granted at install, so the map opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //如果 API level 是大于等于 23(Android 6.0) 时，判断是否具有权限，同意相应权限
            if (ContextCompat.checkSelfPermission(
                    mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                //申请权限
                requestPermissionSafely(99, Manifest.permission.ACCESS_FINE_LOCATION)
            } else {
                //有权限直接启动WebActivity
                val intent = Intent(mContext, WebBrowserActivity::class.java)
                // CLEAR_TOP reuses an existing browser screen in the task instead of stacking
                // another.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("url", "https://portal.example/findHospital/mapMarker.html")
                intent.putExtra("title", "附近医院")
                intent.putExtra("appCode", "")
                intent.putExtra("isShowTopTitle", "0")
                startActivity(intent)
            }
        } else {
            //API 低于23时，直接启动WebActivity
            val intent = Intent(mContext, WebBrowserActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("url", "https://portal.example/findHospital/mapMarker.html")
            intent.putExtra("title", "附近医院")
            intent.putExtra("appCode", "")
            intent.putExtra("isShowTopTitle", "0")
            startActivity(intent)
        }
    }

    /**
     *消息事件
     */
    override fun onEventComing(event: Event<*>?) {
        super.onEventComing(event)
        // Code 1013 only hides the new-user guide; codes 1, 2, 1009 and 1019 reload the whole
        // page, and any other code or a null event does nothing beyond the base class.
        if (event != null && event.getCode() == 1013){
            //新手引导消失
            homeAdapter.dismissGuide()
        }else if(event != null && event.getCode() == 1 || event != null && event.getCode() == 2 || event != null &&event.getCode() == 1009){
            loadHomeData()
        }else if (event != null && event.getCode() == 1019){
            loadHomeData()
        }
    }

    /**
     * Adds no handling of its own, so the result of request code 99 is not examined here.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    override fun initViews(savedInstanceState: Bundle?) {
        val llSearch = requireView().findViewById<LinearLayout>(R.id.ll_search)
        llSearch?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openActivity(SearchActivity::class.java)
            }
        }
        )
        val linearLayout = requireView().findViewById<LinearLayout>(R.id.ll_top_search)
        val h_layoutParamss = (linearLayout.layoutParams as LinearLayout.LayoutParams)
        // Pushes the search bar down by the status bar height plus 2 dp, so it sits below the
        // immersive status bar.
        h_layoutParamss.topMargin = ImmersionBar.getStatusBarHeight(this) + ScreenUtil.dpToPx(2f)
        // Must be created before the adapter, because the adapter is given this exact list.
        homeList = ArrayList<MultipleItem>()
        homeAdapter = HomePageAdapter(homeList)
        // The adapter calls back into onAction for the nearby-hospital entry.
        homeAdapter.setNearbyListener(this)
        // Retry from within the list, such as the no_network row, runs the same full load as a
        // refresh.
        homeAdapter.setRetryListener(object : HomePageAdapter.OnRetryClickListener {
            override fun onRetryClick() {
                loadHomeData()
            }
        })
        val rvList = requireView().findViewById<RecyclerView>(R.id.rvList)
        rvList?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val rvLists = requireView().findViewById<RecyclerView>(R.id.rvList)
        rvLists?.adapter = homeAdapter
        val swipRefresh = requireView().findViewById<SmartRefreshLayout>(R.id.swipRefresh)
        // Only pull-to-refresh is used; the home list has no paging.
        swipRefresh?.setEnableLoadMore(false)
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.swipRefresh)
        refreshLayout?.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(it: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                loadHomeData()
            }

        })
        // The guide flag defaults to true; once it is false, cached rows are shown at once before
        // the network reply arrives.
        val b = PrefsUtil.getConfig("guide_help",true) as Boolean
        if (!b){
            restoreCachedList()
        }
        // Runs even when the cache was just shown, so fresh data replaces it and the popup gets
        // scheduled.
        loadHomeData()
    }

    override fun loadData() {
        super.loadData()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun onInvisible() {
        super.onInvisible()
        ((view?.findViewById<ViewGroup>(R.id.rvList)))?.dispatchWindowVisibilityChanged(View.GONE)
        homeAdapter.setBannerVisible(false)
    }

    override fun onVisible() {
        super.onVisible()
        // Mirrors onInvisible in reverse order: the banner resumes first, then the children are
        // told the window is visible.
        homeAdapter.setBannerVisible(true)
        ((view?.findViewById<ViewGroup>(R.id.rvList)))?.dispatchWindowVisibilityChanged(View.VISIBLE)
    }

    override fun onDestroyView() {
        // Removed before the view is torn down, so a pending popup cannot fire after the view is
        // gone.
        popUpHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }
}
