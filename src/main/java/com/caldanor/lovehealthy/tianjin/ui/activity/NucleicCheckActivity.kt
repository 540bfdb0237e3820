/*
 * Shows the latest nucleic acid test record for one person: by default the logged-in user, or a
 * family member once event 1017 arrives. initView reads the user's fields from preferences, fills
 * the name and ID-card header, and then calls loadCheckInfo. loadCheckInfo fetches the record on
 * an IO thread and switches the page between an empty view and an info panel on the main thread.
 * userId and userType are the state shared by all these paths: the request reads userId when it is
 * made, and clicks pass both fields to ModelChangeFamilyActivity.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.OnClick
import com.gyf.immersionbar.ImmersionBar
import com.caldanor.core.base.ApiCallback
import com.caldanor.core.event.Event
import com.caldanor.core.network.RetrofitManager
import com.caldanor.core.network.retrofit.exeception.ApiException
import com.caldanor.core.util.PrefsUtil
import com.caldanor.core.util.ToastUtil
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.api.HealthApi
import com.caldanor.lovehealthy.tianjin.base.BaseActivity
import com.caldanor.lovehealthy.tianjin.bean.BaseResult
import com.caldanor.lovehealthy.tianjin.bean.FamilyInfoBean
import com.caldanor.lovehealthy.tianjin.bean.NucleicCheckInfo
import com.caldanor.lovehealthy.tianjin.util.LoadingDialogUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NucleicCheckActivity : BaseActivity() {

    private var userNickName: String = ""
    private var userCardId: String = ""
    private var userType: String = ""
    private var userId: String = ""

    /**
     * Every callback path dismisses the loading dialog first. Only code 0 with a non-null item
     * reveals the info panel; any other code, a null item, or an error shows the empty view.
     */
    private fun loadCheckInfo() {
        LoadingDialogUtil.showLoadingDialog(this)
        RetrofitManager.getInstance()
            .create(this, HealthApi::class.java)
            .getNucleicTestRecord(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiCallback<BaseResult<NucleicCheckInfo>>() {
                override fun onSuccess(baseResult: BaseResult<NucleicCheckInfo>) {
                    LoadingDialogUtil.dismissLoadingDialog()
                    // Only code 0 counts as success; for example, code 1 shows the empty view even
                    // if an item came back.
                    if (baseResult.code == 0) {
                        val item: NucleicCheckInfo? = baseResult.item
                        if (item != null) {
                            // Both views are set each time because an earlier load may have left
                            // the opposite state showing.
                            findViewById<View>(R.id.empty_view).visibility = View.GONE
                            findViewById<View>(R.id.info_view).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_check_time).text = item.testTime
                            findViewById<TextView>(R.id.tv_check_organize).text = item.testOrg
                            findViewById<TextView>(R.id.tv_check_result).text = item.testResult
                        } else {
                            findViewById<View>(R.id.empty_view).visibility = View.VISIBLE
                            findViewById<View>(R.id.info_view).visibility = View.GONE
                        }
                    } else {
                        findViewById<View>(R.id.empty_view).visibility = View.VISIBLE
                        findViewById<View>(R.id.info_view).visibility = View.GONE
                    }
                }

                // The empty view is shown, the info panel is hidden and a toast reports the failure.
                override fun onError(exception: ApiException) {
                    LoadingDialogUtil.dismissLoadingDialog()
                    findViewById<View>(R.id.empty_view).visibility = View.VISIBLE
                    findViewById<View>(R.id.info_view).visibility = View.GONE
                    ToastUtil.showToast("加载失败")
                }
            })

    }

    override fun initView(savedInstanceState: Bundle?) {
        val toolbar = findViewById<LinearLayout>(R.id.ll_toolbar)
        var lp = toolbar.layoutParams as LinearLayout.LayoutParams
        // Moves the toolbar down by the status bar height by changing its layout params in place.
        lp.topMargin = ImmersionBar.getStatusBarHeight(this)
        userNickName = PrefsUtil.getDefault("usernickname", "") as String
        userCardId = PrefsUtil.getDefault("usercardid", "") as String
        userId = PrefsUtil.getDefault("userid", "") as String
        // userType falls back to "01" when nothing is stored, while the other fields fall back to
        // empty strings; a missing userid still sends a request, with "".
        userType = PrefsUtil.getDefault("usertype", "01") as String
        findViewById<TextView>(R.id.tv_name)?.text = userNickName
        findViewById<TextView>(R.id.tv_idcard)?.text = userCardId
        // Must run after userId is read, since the request uses the field's value at call time.
        loadCheckInfo()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_nucleic_check
    }

    @OnClick(R.id.tv_check_result, R.id.iv_check_bg, R.id.iv_update_time, R.id.iv_back)
    fun viewClick(view: View) {
        when (view.id) {
            // Both the result text and its background image open the organization browser.
            R.id.iv_check_bg, R.id.tv_check_result -> {
                startActivity(Intent(context, NucleinCheckOrganizationActivity::class.java))
            }
            R.id.iv_update_time -> {
                // Passes the member currently shown, not necessarily the logged-in user.
                ModelChangeFamilyActivity.start(context, userId, userType)
            }
            R.id.iv_back -> {
                finish()
            }
        }
    }

    /**
     * Null events and every code other than 1017 are ignored.
     */
    override fun onEventComing(event: Event<*>?) {
        event?.let {
            when(it.code){
                // a family member was selected
                1017->{
                    // The event data must be a FamilyInfoBean.ItemBean; any other type throws
                    // ClassCastException here.
                    val itemBean = it.data as FamilyInfoBean.ItemBean
                    findViewById<TextView>(R.id.tv_name)?.text = itemBean.realName
                    findViewById<TextView>(R.id.tv_idcard)?.text = itemBean.icm
                    // Both fields change before the reload, so loadCheckInfo queries the new
                    // member and the next iv_update_time click passes it on.
                    userType = itemBean.rcode
                    userId = itemBean.userId
                    loadCheckInfo()
                }
            }
        }
    }
}
