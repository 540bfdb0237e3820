/*
 * Runs the main screen: four fragments in a ViewPager behind a custom four-tab bar, with selectTab
 * keeping the bar and the pager in step for clicks, swipes, intents and events. Startup in
 * initView registers the network receiver, checks the app version, builds the pages and then
 * applies the launching intent. It also shows the first-install dialog, refreshes auth info and
 * token when logged in, and syncs the relationship list. onResume re-reads the login and auth
 * flags from PrefsUtil to drive the login/auth banner and the guide overlay. EventBus events,
 * matched by code in onEventComing, trigger re-fetches, tab changes or guide dismissal.
 */
package com.caldanor.lovehealthy.tianjin

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.ImmersionBar
import com.caldanor.core.base.ApiCallback
import com.caldanor.core.base.QuickActivity
import com.caldanor.core.event.Event
import com.caldanor.core.network.RetrofitManager
import com.caldanor.core.network.retrofit.exeception.ApiException
import com.caldanor.core.permission.EasyPermissions
import com.caldanor.core.util.AppStorage
import com.caldanor.core.util.GuideViewHelper
import com.caldanor.core.util.CaldanorNetUtil
import com.caldanor.core.util.Logger
import com.caldanor.core.util.PrefsUtil
import com.caldanor.core.util.StringUtil
import com.caldanor.core.util.ToastUtil
import com.caldanor.core.view.GuideView
import com.caldanor.lovehealthy.tianjin.Receiver.NetStateChangeReceiver
import com.caldanor.lovehealthy.tianjin.Receiver.NetStateListener
import com.caldanor.lovehealthy.tianjin.adapter.MainTabViewPager
import com.caldanor.lovehealthy.tianjin.api.HealthApi
import com.caldanor.lovehealthy.tianjin.base.BaseActivity
import com.caldanor.lovehealthy.tianjin.bean.BaseResult
import com.caldanor.lovehealthy.tianjin.bean.RelationshipBean
import com.caldanor.lovehealthy.tianjin.bean.VersionBean
import com.caldanor.lovehealthy.tianjin.ui.activity.FacePhoneLoginActivity
import com.caldanor.lovehealthy.tianjin.ui.activity.PwdPhoneLoginActivity
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.FirstInstallDialogFragment
import com.caldanor.lovehealthy.tianjin.ui.fragment.FragmentDashBoard
import com.caldanor.lovehealthy.tianjin.ui.fragment.FragmentFile
import com.caldanor.lovehealthy.tianjin.ui.fragment.FragmentHome
import com.caldanor.lovehealthy.tianjin.ui.fragment.FragmentUserCenter
import com.caldanor.lovehealthy.tianjin.util.LoadingDialogUtil
import com.caldanor.lovehealthy.tianjin.util.UpdateHelper
import com.caldanor.lovehealthy.tianjin.util.VersionUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_main.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject

class MainActivity : BaseActivity(), NetStateListener, QuickActivity.PermissionCallback {
    /**
     * List order fixes the tab indices 0..3; onActivityResult relies on index 3 being
     * FragmentUserCenter.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * Assigned only in checkAppVersion's success path, and later read by onPermissionsGranted for
     * the package path.
     */
    private lateinit var versionBean: VersionBean.ItemBean
    private var tabAdapter: MainTabViewPager? = null
    /**
     * When the delayed message from handleBackPressed arrives, this clears backEnabled, closing
     * the 2000 ms window for a second back press.
     */
    private val exitHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            backEnabled = false
        }
    }
    /**
     * isRealLogin and isRealAuth are cached from prefs in onResume and read by the banner button's
     * click handler.
     */
    private var isRealLogin = false
    private var isRealAuth = false
    /**
     * Kept so event 1014 and the guide's own click handler can close the overlay shown in
     * showGuideIfNeeded.
     */
    private var guideView: GuideView? = null

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * The adapter must be set before handleIntent, and the receiver is registered here and
     * unregistered in onDestroy, so it lives as long as the activity.
     */
    override fun initView(savedInstanceState: Bundle?) {
        NetStateChangeReceiver.register(this)
        initViews()
        checkAppVersion()
        bindTabClickListeners()

        fragments.apply {
            add(FragmentHome.newInstance())
            add(FragmentDashBoard.newInstance())
            add(FragmentFile.create())
            add(FragmentUserCenter.newInstance())
        }
        tabAdapter = MainTabViewPager(supportFragmentManager, fragments)
        // Setting the limit to the page count (4) keeps every page attached instead of rebuilding
        // it when it scrolls out of range.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.adapter = tabAdapter
        // After the adapter: ViewPager ignores setCurrentItem while it has none.
        handleIntent(intent)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Swipes go through selectTab so the highlighted tab follows the page.
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })
        // The banner button has three cases: not logged in opens password login; logged in but not
        // authenticated opens face login with loginType 4; logged in and authenticated does
        // nothing.
        btn_login_auth.setOnClickListener {
            if (isRealLogin) {
                if (!isRealAuth) {
                    val bundle = Bundle()
                    bundle.putInt("loginType", 4)
                    openActivityWithBundle(FacePhoneLoginActivity::class.java, bundle)
                }
            } else {
                openActivity(PwdPhoneLoginActivity::class.java)
            }
        }
        //首次使用时弹窗.
        val isFirstInstall = PrefsUtil.getConfig("isFirstInstall", true) as Boolean
        val isrealogin = PrefsUtil.getDefault("isrealogin", false) as Boolean
        val h_token = PrefsUtil.getDefault("h_token", "") as String
        if (isFirstInstall) {
            val builder = FirstInstallDialogFragment.builder()
            builder.setAgreement(object : FirstInstallDialogFragment.AgreementSpec {})
            builder.build().attachAndShow(context)
        }
        // Both requests use the isrealogin flag read above, not the isRealLogin field, which
        // onResume sets later.
        if (isrealogin) {
            fetchRealAuthInfo()
            fetchTokenAuth(h_token)
        }
        //同步亲友关系
        syncRelationships()
    }

    /**
     * Tabs 2 and 3 report a module hit with their fixed id and name before switching; tabs 1 and 4
     * only switch.
     */
    fun bindTabClickListeners() {
        ll_tab1.setOnClickListener {
            selectTab(0)
        }
        ll_tab2.setOnClickListener {
            postModuleClick("tjjkzs", "健康知识")
            selectTab(1)
        }
        ll_tab3.setOnClickListener {
            postModuleClick("tjjkda", "健康档案")
            selectTab(2)
        }
        ll_tab4.setOnClickListener {
            selectTab(3)
        }
    }

    /**
     * Each index shows the selected view of its own tab and hides that tab's normal view, while
     * the other three tabs get the reverse. For example, selectTab(2) shows ll_sel_tab3 plus
     * ll_tab1, ll_tab2 and ll_tab4. An index outside 0..3 leaves the bar unchanged but is still
     * passed to the pager.
     */
    fun selectTab(index: Int) {
        if (index == 0) {
            ll_sel_tab1.visibility = View.VISIBLE
            ll_sel_tab2.visibility = View.GONE
            ll_sel_tab3.visibility = View.GONE
            ll_sel_tab4.visibility = View.GONE
            ll_tab1.visibility = View.GONE
            ll_tab2.visibility = View.VISIBLE
            ll_tab3.visibility = View.VISIBLE
            ll_tab4.visibility = View.VISIBLE
        } else if (index == 1) {
            ll_sel_tab1.visibility = View.GONE
            ll_sel_tab2.visibility = View.VISIBLE
            ll_sel_tab3.visibility = View.GONE
            ll_sel_tab4.visibility = View.GONE
            ll_tab1.visibility = View.VISIBLE
            ll_tab2.visibility = View.GONE
            ll_tab3.visibility = View.VISIBLE
            ll_tab4.visibility = View.VISIBLE
        } else if (index == 2) {
            ll_sel_tab1.visibility = View.GONE
            ll_sel_tab2.visibility = View.GONE
            ll_sel_tab3.visibility = View.VISIBLE
            ll_sel_tab4.visibility = View.GONE
            ll_tab1.visibility = View.VISIBLE
            ll_tab2.visibility = View.VISIBLE
            ll_tab3.visibility = View.GONE
            ll_tab4.visibility = View.VISIBLE
        } else if (index == 3) {
            ll_sel_tab1.visibility = View.GONE
            ll_sel_tab2.visibility = View.GONE
            ll_sel_tab3.visibility = View.GONE
            ll_sel_tab4.visibility = View.VISIBLE
            ll_tab1.visibility = View.VISIBLE
            ll_tab2.visibility = View.VISIBLE
            ll_tab3.visibility = View.VISIBLE
            ll_tab4.visibility = View.GONE
        }
        // The pager is moved after the bar is updated, and the navigation bar colour is re-applied
        // on every tab change.
        viewPager.currentItem = index
        ImmersionBar.with(this).navigationBarColor(R.color.white).init()
    }

    private fun initViews() {

    }

    /**
     * Installs the package whose path checkAppVersion stored in versionBean.
     */
    override fun onPermissionsGranted(permissions: MutableList<String>?) {
        UpdateHelper.installPackage(context, versionBean.packagePath)
    }

    /**
     * The toast depends on how many permissions were denied and on whether the denial is
     * permanent. With one denial, the message names camera or storage, checked in that order. With
     * two, one combined message is shown. Any other count shows nothing.
     */
    override fun onPermissionsDenied(
        deniedList: MutableList<String>?,
        grantedList: MutableList<String>?,
        isPermanentDenied: Boolean?
    ) {
        //检测拒绝权限的信息
        if (!isPermanentDenied!!) {
            when (deniedList!!.size) {
                1 -> {
                    if (deniedList.contains(Manifest.permission.CAMERA)) {
                        ToastUtil.showStatusToast("摄像头权限 被禁用", false)
                    } else if (deniedList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ToastUtil.showStatusToast("存储权限 被禁用", false)
                    }
                }

                2 -> {
                    ToastUtil.showStatusToast("摄像头、存储权限 被禁用", false)
                }
            }
        } else {
            when (deniedList!!.size) {
                1 -> {
                    if (deniedList.contains(Manifest.permission.CAMERA)) {
                        ToastUtil.showStatusToast("摄像头权限未开启，请前往系统设置中开启摄像头权限", false)
                    } else if (deniedList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ToastUtil.showStatusToast("存储权限未开启，请前往系统设置中开启存储权限", false)
                    }
                }

                2 -> {
                    ToastUtil.showStatusToast("摄像头、存储权限未开启，请前往系统设置中开启摄像头、存储权限", false)
                }
            }
        }

    }

    /**
     * Every result is forwarded to the page at index 3, but only when that page is a
     * FragmentUserCenter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragment = tabAdapter?.getItem(3)
        fragment?.let {
            if (fragment is FragmentUserCenter) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }

    }

    override fun onBackPressed() {
        handleBackPressed()
    }

    override fun onDestroy() {
        NetStateChangeReceiver.unregister(this)
        super.onDestroy()
    }

    /**
     * The base class handles the event first. Codes 1 and 1002 re-fetch auth info, and 1009 moves
     * the pager directly to page 0, leaving the bar to the page-change listener. 1011 goes through
     * selectTab, and 1014 closes the guide. Null events and other codes do nothing here.
     */
    @Subscribe
    override fun onEventComing(event: Event<*>?) {
        super.onEventComing(event)
        when {
            event != null && event.code == 1 -> {
                fetchRealAuthInfo()
            }
            event != null && event.code == 1002 -> {
                fetchRealAuthInfo()
            }
            event != null && event.code == 1009 -> {
                viewPager.currentItem = 0
            }
            event != null && event.code == 1011 -> {
                selectTab(0)
            }
            event != null && event.code == 1014 -> {
                dismissGuide()
            }
        }

    }

    override fun onNetNone() {

    }

    override fun onNetChanged(netType: CaldanorNetUtil.NetType?) {
        val isRealLogin = PrefsUtil.getDefault("isrealogin", false) as Boolean
    }

    /**
     * Re-applies extras when an existing instance is relaunched, so isShowLogin and index work
     * here as well as in initView.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * The network listener is attached only between onResume and onPause, while the receiver
     * itself stays registered.
     */
    override fun onPause() {
        super.onPause()
        NetStateChangeReceiver.removeListener(this)
    }

    /**
     * Only request code 1 with a non-null dialog callback continues; other results are dropped.
     */
    override fun onPermissionDialogResult(
        requestCode: Int,
        dialogResult: EasyPermissions.DialogCallback?
    ) {
        if (requestCode == 1 && dialogResult != null) {
            dialogResult.proceed()
        }
    }

    /**
     * The banner has three states built from the two prefs flags: hidden when logged in and
     * authenticated, an auth prompt when logged in but not authenticated, and a login prompt
     * otherwise. The guide check runs on every resume.
     */
    override fun onResume() {
        super.onResume()
        NetStateChangeReceiver.addListener(this)
        isRealAuth = PrefsUtil.getDefault("isrealauth", false) as Boolean
        isRealLogin = PrefsUtil.getDefault("isrealogin", false) as Boolean
        if (isRealLogin) {
            if (isRealAuth) {
                //已认证
                login_auth_alert.visibility = View.GONE
            } else {
                //未认证
                login_auth_alert.visibility = View.VISIBLE
                login_auth_text.setText(R.string.text_auth_alert)
                btn_login_auth.setText("立即认证")
            }
        } else {
            //未登录
            login_auth_alert.visibility = View.VISIBLE
            login_auth_text.setText(R.string.text_login_alert)
            btn_login_auth.setText("立即登录")
        }
        showGuideIfNeeded()
    }

    /**
     * Reports a module hit without a result: success does nothing, and an error only dismisses the
     * loading dialog. Both return early if the activity is finishing.
     */
    private fun postModuleClick(itemId: String, itemName: String) {
        RetrofitManager.getInstance().create(context, HealthApi::class.java)
            .reportModuleHits(buildModuleRequestBody(itemId, itemName))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiCallback<BaseResult<Boolean>>() {
                override fun onError(e: ApiException) {
                    if (isFinishing) {
                        return
                    }
                    LoadingDialogUtil.dismissLoadingDialog()
                }

                override fun onSuccess(data: BaseResult<Boolean>) {
                    if (isFinishing) {
                        return
                    }
                }
            })
    }

    /**
     * Compares the local version code with the server's. Example: local 12 and server 13 with a
     * non-empty packagePath shows the update dialog and posts event 7 carrying versionBean. Local
     * 13 against server 13, or an empty path, does nothing. Errors are only logged.
     */
    private fun checkAppVersion() {
        val currentVersion = VersionUtil.getVersionCode(this)
        RetrofitManager.getInstance().create(this, HealthApi::class.java)
            .fetchVersion("https://app-server.example/oss_service/version/current?appName=tianjin_android")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiCallback<VersionBean>() {
                override fun onError(e: ApiException) {
                    Logger.logInfo("MainActivity", e.toString())
                }

                override fun onSuccess(data: VersionBean?) {
                    if (data?.code == 0 && data.item != null) {
                        versionBean = data.item as VersionBean.ItemBean
                        if (currentVersion < versionBean.versionCode) {
                            //低于服务器端版本号，则更新。
                            if (!StringUtil.isEmpty(versionBean.packagePath)) {
                                UpdateHelper.showUpdateDialog(
                                    this@MainActivity,
                                    versionBean.description,
                                    versionBean.packagePath,
                                    versionBean.versionName,
                                    "",
                                    versionBean.isNecessary
                                )
                                EventBus.getDefault()
                                    .post(Event(7, versionBean))
                            }
                        }
                    }
                }
            })
    }

    /**
     * The first press sets backEnabled, shows a toast and schedules exitHandler to clear the flag
     * in 2000 ms. A second press before then finishes the activity.
     */
    private fun handleBackPressed() {
        if (!backEnabled) {
            backEnabled = true
            Toast.makeText(
                this@MainActivity,
                "再按一次后退键退出程序",
                Toast.LENGTH_SHORT
            ).show()
            exitHandler.sendEmptyMessageDelayed(0, 2000)
        } else {
            finish()
        }
    }

    /**
     * Builds a JSON body with moduleItemId and moduleItemName and sends it with media type
     * application/json.
     */
    private fun buildModuleRequestBody(
        moduleItemId: String,
        moduleItemName: String
    ): RequestBody {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("moduleItemId", moduleItemId)
            jsonObject.put("moduleItemName", moduleItemName)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject.toString().toRequestBody("application/json".toMediaTypeOrNull())
    }

    /**
     * The first entry's updateTime stands for the whole list. An empty list is skipped.
     */
    private fun syncRelationships() {
        // The update time is saved only after the list is written. On API 23 and up the write
        // needs storage permission; if it is missing, the old time remains, so a later sync that
        // sees the same list tries again. Below API 23 the write happens without a check.
        RetrofitManager.getInstance().create(this@MainActivity, HealthApi::class.java)
            .generateRelationCode()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                ApiCallback<BaseResult<List<RelationshipBean>>>() {
                override fun onError(e: ApiException) {
                }

                override fun onSuccess(data: BaseResult<List<RelationshipBean>>) {
                    if (data.item != null && data.code == 0) {
                        val lastUpdTime = PrefsUtil.getConfig("relationship_update_time", "")
                        val relationshipBeans = data.item
                        if (null != relationshipBeans && relationshipBeans.isNotEmpty()
                            && relationshipBeans[0].updateTime != lastUpdTime) {
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    //写入文件
                                    AppStorage.getInstance().writeTopic("relationship", relationshipBeans)
                                    PrefsUtil.putConfig("relationship_update_time", relationshipBeans[0].updateTime)
                                }
                            }else{
                                //写入文件
                                AppStorage.getInstance().writeTopic("relationship", relationshipBeans)
                                PrefsUtil.putConfig("relationship_update_time", relationshipBeans[0].updateTime)
                            }
                        }
                    }
                }
            })
    }

    /**
     * Runs on every resume while guide_help is true. The overlay is anchored to iv_tab4 and given
     * code 1014, the same code onEventComing uses to dismiss it. Skipping clears the flag through
     * GuideSkipListener. A click hides the overlay and opens tab 3 but leaves the flag set.
     */
    private fun showGuideIfNeeded() {
        val he = PrefsUtil.getConfig("guide_help", true) as Boolean
        if (!he) return
        guideView = GuideViewHelper.showGuideView(
            this, iv_tab4, R.drawable.arrow_right,
            R.drawable.bg_my_entry, 0, 1014
        )
        if (guideView == null) return
        guideView?.setOnClickSkipListener(GuideSkipListener)
        guideView?.setOnclickListener(object : GuideView.OnGuideClickListener {
            override fun onClick() {
                guideView?.hide()
                selectTab(3)
            }
        })
    }

    /**
     * A null intent is ignored. isShowLogin opens face login. index defaults to 0, so an intent
     * without it selects the first tab, and values outside 0..3 are skipped. Any exception is
     * printed rather than thrown.
     */
    private fun handleIntent(intent: Intent?) {
        intent ?: return
        try {
            if (intent.getBooleanExtra("isShowLogin", false)) {
                startActivity(Intent(this, FacePhoneLoginActivity::class.java))
            }
            val index = intent.getIntExtra("index",0)
            if(index in 0..3){
                selectTab(index)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * AuthInfoCallback saves the result to prefs and posts event 1005.
     */
    private fun fetchRealAuthInfo() {
        RetrofitManager.getInstance().create(this, HealthApi::class.java)
            .fetchAuthInfo("https://app-server.example/user_service/api/v2/real/auth/locate/user-crypt/")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AuthInfoCallback())
    }

    private fun dismissGuide() {
        guideView?.dismiss()
    }

    /**
     * TokenInfoCallback either clears the prefs on code -1 or stores the head-portrait path.
     */
    private fun fetchTokenAuth(h_token: String?) {
        RetrofitManager.getInstance().create(this@MainActivity,
            HealthApi::class.java).refreshToken(h_token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TokenInfoCallback())
    }
}
