/*
 * Shows a health-records tab that picks one of two panels from login and real-name state read from
 * preferences. Taps on the three record entries must pass login, auth-level and safety-password
 * checks before a web page opens with an auth code appended. initViews fetches protocol texts and
 * a hospital list into fields and preferences. onResume re-reads the user state, swaps panels, and
 * reloads family members when the user is logged in and authenticated. Member switches arrive as
 * events that call saveCurrentItem, which rewrites the per-user preference keys and calls onResume
 * again; currentItem, otherMembers and allMembers are the member state these paths share.
 */
package com.caldanor.lovehealthy.tianjin.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.OnClick

import com.google.gson.Gson
import com.caldanor.core.base.ApiCallback
import com.caldanor.core.event.Event
import com.caldanor.core.network.RetrofitManager
import com.caldanor.core.network.retrofit.exeception.ApiException
import com.caldanor.core.util.Logger
import com.caldanor.core.util.PrefsUtil
import com.caldanor.core.util.StringUtil
import com.caldanor.lovehealthy.tianjin.MyApplication
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.api.HealthApi
import com.caldanor.lovehealthy.tianjin.base.BaseActivity
import com.caldanor.lovehealthy.tianjin.base.BaseFragment
import com.caldanor.lovehealthy.tianjin.bean.BaseResult
import com.caldanor.lovehealthy.tianjin.bean.FamilyInfoBean
import com.caldanor.lovehealthy.tianjin.bean.FamilyInfoBean.ItemBean
import com.caldanor.lovehealthy.tianjin.bean.ProticolBean
import com.caldanor.lovehealthy.tianjin.ui.activity.ChangeFamilyActivity
import com.caldanor.lovehealthy.tianjin.ui.activity.CheckAuthenticationActivity
import com.caldanor.lovehealthy.tianjin.ui.activity.CheckPasswordActivity
import com.caldanor.lovehealthy.tianjin.ui.activity.FacePhoneLoginActivity
import com.caldanor.lovehealthy.tianjin.ui.activity.SetPasswordActivity
import com.caldanor.lovehealthy.tianjin.ui.activity.WebBrowserActivity
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.AuthDialog
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.CommonDialogFragment
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.RecordAuthDialogFragment
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.RecordPrivateDialogFragment
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.UpdateAuthDialogFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The state fields are refilled from preferences on each onResume. A preference written elsewhere
 * takes effect here only on the next resume, or when onEventComing or saveCurrentItem calls
 * onResume directly.
 */
class FragmentFile : BaseFragment() {

    companion object {
        fun create(): FragmentFile {
            return FragmentFile()
        }
    }

    /**
     * These two flags gate both the panel shown in onResume and every branch of openRecordUrl and
     * viewClick.
     */
    private var isRealAuth = false
    private var isRealLogin = false
    /**
     * The member whose record is on screen. It stays null until loadFamilyList matches the saved
     * userid and usertype, or until an event passes a member to saveCurrentItem.
     */
    private var currentItem: ItemBean? = null


    /**
     * Compared against "DOUBLE_ELEMENT", "BANK_ELEMENT" and "THREE_ELEMENT". In openRecordUrl, any
     * value other than the last two takes the double-element path.
     */
    private var authType = ""//认证类型

    private var userAccount = ""
    private var userNickname = ""
    private var userCardId = ""

    /**
     * The "01" value is handled as the account holder. openRecordPage sends it as relationType
     * SELF and passes any other value through unchanged.
     */
    private var userType = "01"
    /**
     * otherMembers holds every loaded member except the current one. allMembers holds all of them
     * in server order until openChangeFamily moves the current one to the front.
     */
    private var otherMembers = ArrayList<ItemBean>()
    private var allMembers = ArrayList<ItemBean>()//所有的

    /**
     * These fill the dialogs in openRecordPage. Each stays empty until its fetch succeeds, so a
     * dialog opened before that shows no text.
     */
    private var hospitalHtml = ""
    private var privateHtml = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_tab_file
    }

    @OnClick(R.id.tv_nopass_bottom, R.id.tv_update_auth, R.id.tv_change_family,
        R.id.fl_documental_hospital, R.id.fl_documental_health, R.id.fl_documental_family)
    /**
     * All three archive entries go through openRecordUrl, which decides whether the page may open.
     * The two auth buttons lead to the login activity.
     */
    fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_change_family -> {
                //切换家庭成员
                openChangeFamily()
            }
            R.id.fl_documental_hospital -> {
                //门诊住院档案
                openRecordUrl("https://records.example/ihealth-emr-temp/index.html#/medicalV2/hosDataList?from=ihealth")
            }
            R.id.fl_documental_health -> {
                //公卫档案
                openRecordUrl("https://records.example/ihealth-emr-temp/index.html#/medicalV2/gongweiHome?from=ihealth")
            }
            R.id.fl_documental_family -> {
                //家庭医生
                openRecordUrl("https://records.example/ihealth-emr-temp/index.html#/medicalV2/myFamilyDoc?from=ihealth")
            }
            // The upgrade button is visible only in the double-element case of onResume. It opens
            // login with loginType 4, the same extra the other auth paths use.
            R.id.tv_update_auth -> {
                val bundle = Bundle()
                bundle.putInt("loginType", 4)
                openActivityWithExtras(FacePhoneLoginActivity::class.java, bundle)
            }
            // Not logged in opens login with no extras. Logged in but not authenticated, or
            // authenticated by double element, opens it with loginType 4. Bank or three-element
            // users get no action from this button.
            R.id.tv_nopass_bottom -> {
                if (isRealLogin) {
                    if (isRealAuth) {
                        if ("DOUBLE_ELEMENT" == authType) {
                            val bundle = Bundle()
                            bundle.putInt("loginType", 4)
                            openActivityWithExtras(FacePhoneLoginActivity::class.java, bundle)
                        }
                    } else {
                        val bundle = Bundle()
                        bundle.putInt("loginType", 4)
                        openActivityWithExtras(FacePhoneLoginActivity::class.java, bundle)
                    }
                } else {
                    openActivity(FacePhoneLoginActivity::class.java)
                }
            }
            else -> {

            }
        }
    }

    /**
     * The three fetches run independently, so their responses can arrive in any order. None of
     * them depends on login state. The auth-code flag is fetched only from the event handler.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        loadPrivacyNotice()
        loadHospitalList()
        loadDoubleAuthProtocol()
    }

    /**
     * Panel choice: logged out shows the refuse panel with sign-in text. Logged in but
     * unauthenticated shows the refuse panel with the masked account. Double element shows the
     * pass panel plus the upgrade button. Bank or three element hides the upgrade button and shows
     * the pass panel. Any other authType leaves both panels as they were.
     */
    override fun onResume() {
        super.onResume()
        isRealAuth =
            PrefsUtil.getDefault("isrealauth", false) as Boolean
        authType =
            PrefsUtil.getDefault("ownauthType", "") as String
        // The later read of "authType" replaces the value just read from "ownauthType".
        // saveCurrentItem fills "authType" from the holder's or member's own value, so the panel
        // follows the selected member.
        authType = PrefsUtil.getDefault("authType", "") as String
        isRealLogin = PrefsUtil.getDefault("isrealogin", false) as Boolean
        userType = PrefsUtil.getDefault(
            "usertype", "01"
        ) as String
        userAccount = PrefsUtil.getDefault("useraccount ", "") as String
        userNickname = PrefsUtil.getDefault("usernickname", "") as String
        userCardId = PrefsUtil.getDefault("usercardid", "") as String
        // requireView throws if the view is gone. Every path that reaches this point therefore
        // needs the fragment's view to exist, including direct calls from events and
        // saveCurrentItem.
        if (isRealLogin) {
            if (isRealAuth) {
                if ("DOUBLE_ELEMENT" == authType) {
                    requireView().findViewById<RelativeLayout>(R.id.permission_pass).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.permission_refuse).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.tv_update_auth).visibility =
                        View.VISIBLE
                    showPermissionView()
                } else if ("BANK_ELEMENT" == authType
                    || "THREE_ELEMENT" == authType
                ) {
                    requireView().findViewById<TextView>(R.id.tv_update_auth).visibility = View.GONE
                    showPermissionView()
                }
            } else {
                requireView().findViewById<RelativeLayout>(R.id.permission_pass).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.permission_refuse).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_nopass_top).text =
                    "当前账号   " + StringUtil.maskString(userAccount, 4, 7)
                requireView().findViewById<TextView>(R.id.tv_nopass_middle).text =
                    getString(R.string.authentication_real_auth_hint)
                requireView().findViewById<TextView>(R.id.tv_nopass_bottom).text =
                    getString(R.string.authentication_real_auth_confirm)
            }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.permission_pass).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.permission_refuse).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_nopass_top).text =
                getString(R.string.authentication_top_title_hint)
            requireView().findViewById<TextView>(R.id.tv_nopass_middle).text =
                getString(R.string.authentication_top_content_hint)
            requireView().findViewById<TextView>(R.id.tv_nopass_bottom).text =
                getString(R.string.if_go_auth)
        }



        // This reload runs on every resume and after every saveCurrentItem. The member lists are
        // rebuilt from the server each time rather than only patched locally.
        if (isRealLogin && isRealAuth) {
            loadFamilyList()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Work is posted to the hosting BaseActivity's UI thread. If mContext is not a BaseActivity,
     * the event is dropped. Code 5 restores the account holder saved as JSON. Codes 4 and 6 carry
     * an ItemBean to switch to. Codes 2 and 1009 reset member state. Code 1005 only refreshes.
     * Code 1 reloads the auth-code flag and the texts.
     */
    override fun onEventComing(eventCenter: Event<*>) {
        super.onEventComing(eventCenter)
        if (mContext is BaseActivity) {
            (mContext as BaseActivity).runOnUiThread {
                if (eventCenter.code == 5) {
                    // With nothing saved, the default empty string makes Gson return null, and the
                    // let block is skipped.
                    val gson = PrefsUtil.getDefault(
                        "currentAccountHolder",
                        ""
                    )
                    val holder =
                        Gson().fromJson(gson.toString(), ItemBean::class.java)
                    holder?.let {
                        currentItem = holder
                        // saveCurrentItem rewrites these same keys in its account-holder branch,
                        // because the saved holder always has rcode "01" (saveCurrentAccountHolder
                        // is called only for such members).
                        PrefsUtil.putDefault(
                            "usernickname",
                            holder.realName
                        )
                        PrefsUtil.putDefault("usertype", holder.rcode)
                        PrefsUtil.putDefault("userid", holder.bindUserId)
                        PrefsUtil.putDefault("rid", "")
                        saveCurrentItem(holder)
                    }
                } else if (eventCenter.code == 4) {
                    // The payload is cast directly. Any data that is not an ItemBean throws
                    // ClassCastException on the UI thread.
                    saveCurrentItem(eventCenter.data as ItemBean)
                } else if (eventCenter.code == 6) {
                    saveCurrentItem(eventCenter.data as ItemBean)
                } else if (eventCenter.code == 2 || eventCenter.code == 1009) {
                    // Only otherMembers is cleared. allMembers is rebuilt by loadFamilyList once
                    // onResume finds the user still logged in and authenticated.
                    currentItem = null
                    userType = "01"
                    otherMembers.clear()
                    onResume()
                } else if (eventCenter.code == 1005) {
                    onResume()
                } else if (eventCenter.code == 1) {
                    loadAuthCodeStatus()
                    loadPrivacyNotice()
                    loadDoubleAuthProtocol()
                    loadHospitalList()
                }
            }
        }
    }

    /**
     * 切换家庭成员
     */
    private fun openChangeFamily() {
        // remove then add at 0 puts the current member first, so the switch screen lists it at the
        // top. If no element equals it, nothing is removed and it is still inserted, and the list
        // grows by one.
        currentItem?.let {
            allMembers.remove(it)
            allMembers.add(0, it)
        }
        ChangeFamilyActivity.start(activity, allMembers)
    }

    /**
     * On code 0 with a non-empty list, both lists are cleared and rebuilt. An empty list, another
     * code or an error keeps the previous lists and currentItem. Example: prefs hold usertype "01"
     * and userid "u1", and the holder arrives with rcode "01" and bindUserId "u1". Its userId is
     * set to "u1", it matches, it becomes currentItem and the card refreshes. Every other bean
     * goes to otherMembers.
     */
    private fun loadFamilyList() {
        RetrofitManager.getInstance().create(
            MyApplication.getInstance().applicationContext, HealthApi::class.java
        ).familyInfo
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiCallback<FamilyInfoBean>() {
                override fun onSuccess(familyMemberListBean: FamilyInfoBean) {
                    // Responses that arrive after the view is gone are ignored.
                    if (this@FragmentFile.view == null) {
                        return
                    }
                    if (familyMemberListBean.code == 0) {
                        familyMemberListBean.items?.let { itemBeanList ->
                            if (itemBeanList.size > 0) {
                                if (otherMembers == null) {
                                    otherMembers = ArrayList()
                                }
                                otherMembers.clear()
                                if (allMembers == null) {
                                    allMembers = ArrayList()
                                }
                                allMembers.clear()
                                for (bean in itemBeanList) {
                                    // The holder's userId is copied from bindUserId before the
                                    // comparison below, so the holder can match the userid that
                                    // saveCurrentItem stored from bindUserId.
                                    if (bean.rcode == "01") {
                                        bean.userId = bean.bindUserId
                                        saveCurrentAccountHolder(bean)
                                    }

                                    val userId = PrefsUtil.getDefault(
                                        "userid",
                                        ""
                                    ) as String
                                    // This local shadows the userType field. It is re-read per
                                    // bean, but nothing in the loop writes userid or usertype.
                                    val userType = PrefsUtil.getDefault(
                                        "usertype",
                                        "01"
                                    ) as String
                                    // If no bean matches, currentItem keeps its old value. If
                                    // several match, the last one wins, and the panel is refreshed
                                    // once per match.
                                    if (userType == bean.rcode && bean.userId == userId) {
                                        currentItem = bean
                                        showPermissionView()
                                    } else {
                                        otherMembers.add(bean)
                                    }
                                    allMembers.add(bean)
                                }
                            }
                        }
                    }
                }

                // The failure is only logged. The lists and currentItem keep their previous
                // contents.
                override fun onError(exception: ApiException) {
                    Logger.logInfo(
                        "FragmentUserCenter",
                        "获取绑定关系失败"
                    )
                }
            })
    }

    /**
     * 保存当前户主
     */
    fun saveCurrentAccountHolder(item: ItemBean) {
        // Stored as JSON so the code-5 event branch can rebuild the holder with Gson.
        PrefsUtil.putDefault(
            "currentAccountHolder",
            Gson().toJson(item)
        )
    }

    /**
     * 保存当前切换过来的用户数据
     */
    private fun saveCurrentItem(affirmItem: ItemBean?) {
        // A null argument does nothing at all, not even the onResume refresh. Setting
        // privateRecord to true makes the next public-health entry in openRecordPage show the
        // privacy dialog again.
        if (affirmItem != null) {
            PrefsUtil.putDefault(
                "privateRecord",
                true
            )
            //将之前的存储到集合array中,进行交换位置
            if (currentItem != null) {
                // Swap step: the previous member is appended, then every entry equal to the new
                // one is removed. Entries with an empty id match only when both sides have rcode
                // "01"; others match by id. Example: the current member is the holder (rcode "01",
                // empty id) and the switch is to member id "42". The holder is appended, "42" is
                // removed, and otherMembers then holds the holder in place of "42".
                otherMembers.add(currentItem!!)
            }
            val iterator =
                otherMembers.iterator()
            while (iterator.hasNext()) {
                val bean = iterator.next()
                if (StringUtil.isEmpty(bean.id)) {
                    if (bean.rcode == "01"
                        && affirmItem.rcode == "01"
                    ) {
                        if (bean.rcode == affirmItem.rcode) {
                            iterator.remove()
                        }
                    }
                } else {
                    if (bean.id.equals(affirmItem.id)) {
                        iterator.remove()
                    }
                }
            }
            currentItem = affirmItem
            // currentItem was just assigned the non-null affirmItem. The holder branch restores
            // the own* values, clears rid, and takes userid from bindUserId.
            if (currentItem!!.rcode == "01") {
                PrefsUtil.putDefault(
                    "rid", ""
                )
                PrefsUtil.putDefault("userid", affirmItem.bindUserId ?: "")
                PrefsUtil.putDefault("usernickname", affirmItem.realName ?: "")
                PrefsUtil.putDefault("userphone", affirmItem.mom ?: "")
                PrefsUtil.putDefault("usercardid", affirmItem.icm ?: "")
                PrefsUtil.putDefault(
                    "ownusercardid",
                    affirmItem.icm ?: ""
                )
                PrefsUtil.putDefault(
                    "ownusername",
                    affirmItem.realName ?: ""
                )
                PrefsUtil.putDefault(
                    "ownhealthid",
                    affirmItem.mom ?: ""
                )
                // The holder's auth level and gender come back from the own* keys, so onResume
                // reads the holder's auth type and not a member's.
                PrefsUtil.putDefault(
                    "authType",
                    PrefsUtil.getDefault("ownauthType", "")
                )
                PrefsUtil.putDefault(
                    "gender",//性别
                    PrefsUtil.getDefault(
                        "owngender",
                        ""
                    )
                )
            } else {
                // For a member, rid becomes the relation id and userid the member's userId.
                // authType and gender come from the member bean, so onResume picks the panel for
                // that member.
                PrefsUtil.putDefault("rid", affirmItem.id)
                PrefsUtil.putDefault("userid", affirmItem.userId ?: "")
                PrefsUtil.putDefault("usernickname", affirmItem.realName ?: "")
                PrefsUtil.putDefault("userphone", affirmItem.mom ?: "")
                PrefsUtil.putDefault("usercardid", affirmItem.icm ?: "")
                PrefsUtil.putDefault(
                    "gender",//性别
                    affirmItem.gender ?: ""
                )
                PrefsUtil.putDefault("authType", affirmItem.authType ?: "")
            }
            PrefsUtil.putDefault("relationid", affirmItem.id ?: "")
            PrefsUtil.putDefault("usertype", affirmItem.rcode)
            PrefsUtil.putDefault("binduserid", affirmItem.bindUserId)
            // Refreshes the fields, the panel and, when authenticated, the family list from the
            // keys just written.
            onResume()
        }
    }

    /**
     * The protocol text is kept only in preferences under "double_html". It is not held in a field
     * like the other two texts.
     */
    private fun loadDoubleAuthProtocol() {
        RetrofitManager.getInstance().create(
            mContext,
            HealthApi::class.java
        ).getProtocolText("二元素认证提示")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                ApiCallback<BaseResult<ProticolBean>>() {
                override fun onSuccess(responseResult: BaseResult<ProticolBean>) {
                    // A response that arrives after detach or without a context is dropped. Errors
                    // are ignored and nothing is retried.
                    if (mContext == null || isDetached) {
                        return
                    }
                    if (responseResult.code == 0) {
                        val bean = responseResult.item
                        PrefsUtil.putDefault(
                            "double_html",
                            bean.con
                        )
                    }
                }

                override fun onError(exception: ApiException) {
                    if (mContext == null || isDetached) {
                        return
                    }
                }
            })
    }

    /**
     * Asks whether a safety password exists and stores the boolean under "isHealthPwd".
     * openRecordUrl and openRecordPage branch on that flag, and read it as false while it is
     * unset.
     */
    private fun loadAuthCodeStatus() {
        RetrofitManager.getInstance().create(
            mContext,
            HealthApi::class.java
        ).queryFlag("https://records.example/api/v2/user/auth/code/have")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                ApiCallback<BaseResult<Boolean>>() {
                override fun onSuccess(responseResult: BaseResult<Boolean>) {
                    if (mContext == null || isDetached) {
                        return
                    }
                    if (responseResult.code == 0) {
                        PrefsUtil.putDefault(
                            "isHealthPwd",
                            responseResult.item
                        )
                    }
                }

                override fun onError(exception: ApiException) {
                    if (mContext == null || isDetached) {
                        return
                    }
                }
            })
    }

    /**
     * The text goes both to privateHtml, for the public-health dialog, and to preferences under
     * "private_html".
     */
    private fun loadPrivacyNotice() {
        RetrofitManager.getInstance().create(
            mContext,
            HealthApi::class.java
        ).getProtocolText("隐私告知同意书")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                ApiCallback<BaseResult<ProticolBean>>() {
                override fun onSuccess(responseResult: BaseResult<ProticolBean>) {
                    if (mContext == null || isDetached) {
                        return
                    }
                    if (responseResult.code == 0) {
                        val bean = responseResult.item
                        privateHtml = bean.con
                        PrefsUtil.putDefault(
                            "private_html",
                            privateHtml
                        )
                    }
                }

                override fun onError(exception: ApiException) {
                    if (mContext == null || isDetached) {
                        return
                    }
                }
            })
    }

    /**
     * Each name becomes its own centered div. Example: ["A", "B"] yields two divs in a row.
     * hospitalHtml is reset first so a repeated fetch does not append a second copy. Names are
     * inserted into the HTML as received.
     */
    private fun loadHospitalList() {
        val api =
            RetrofitManager.getInstance()
                .create(mContext, HealthApi::class.java)
        api.hospitalList
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                ApiCallback<BaseResult<List<String>>>() {
                override fun onSuccess(responseResult: BaseResult<List<String>>) {
                    if (mContext == null || isDetached) {
                        return
                    }
                    if (responseResult.code == 0) {
                        hospitalHtml = ""
                        for (s in responseResult.item) {
                            hospitalHtml += "<div style='text-align: center;'>$s</div>"
                        }
                        PrefsUtil.putDefault(
                            "hospital_html",
                            hospitalHtml
                        )
                    }
                }

                override fun onError(exception: ApiException) {
                    if (mContext == null || isDetached) {
                        return
                    }
                }
            })
    }

    /**
     * 判断是否授权过期
     */
    private fun isTokenExpired(): Boolean {
        val nowTime = Date()
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val s =
            PrefsUtil.getDefault(
                "authenticationTokenValide",
                ""
            ).toString()
        if (!StringUtil.isEmpty(s)) {
            val date = format.parse(s)
            // Only a present time strictly after the stored minute counts as expired. An equal
            // instant still counts as valid.
            return nowTime.compareTo(date) > 0//当前时间大于授权时间过期
        }
        return true
    }

    /**
     * Called from onResume and from loadFamilyList when the current member is found, so the card
     * fills in once the family list arrives. userCardId and userNickname are whatever onResume
     * last read.
     */
    private fun showPermissionView() {
        requireView().findViewById<LinearLayout>(R.id.permission_refuse).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.permission_pass).visibility = View.VISIBLE
        // The card is filled only when a card id is saved, so the pass panel otherwise keeps what
        // it showed before. The id card, gender and age wait for a current member. Any gender
        // other than "MALE" displays as 女.
        if (!userCardId.isNullOrEmpty()) {
            if (currentItem != null) {
                requireView().findViewById<TextView>(R.id.tv_record_idcard).text = currentItem?.icm
                val gender = currentItem?.gender
                var s = ""
                s = if ("MALE" == gender) {
                    "男"
                } else {
                    "女"
                }
                requireView().findViewById<TextView>(R.id.tv_record_gender).text = s + "   " + currentItem?.age + "岁"
            }
            requireView().findViewById<TextView>(R.id.tv_record_name).text = userNickname
            requireView().findViewById<TextView>(R.id.tv_record_relation).text = "账号持有人"
            // A member other than the holder shows its rdesc as the relation. The holder, or no
            // current member, shows 账号持有人.
            if (currentItem != null) {
                requireView().findViewById<TextView>(R.id.tv_record_relation).text =
                    if ("01" != currentItem!!.rcode) {
                        currentItem!!.rdesc
                    } else {
                        "账号持有人"
                    }
            }
        }
    }

    /**
     * 开启病例界面
     */
    private fun openRecordPage(url: String) {
        // The query built below starts with "&" because each record URL already carries a query.
        // Example: userType "02" and current id "42" give relationType=02 and relationId=42. With
        // userType "01" it becomes SELF, and a null currentItem gives an empty relationId. The
        // token and validity time are URL-encoded.
        val authCode: Any = PrefsUtil.getDefault(
            "healthAuthenticationToken",
            ""
        )
        val authCodeValideTime: Any = PrefsUtil.getDefault(
            "authenticationTokenValide",
            ""
        )
        var type = "SELF"
        if ("01" != userType) {
            type = userType
        }
        val params =
            "&authCode=" + URLEncoder.encode(authCode.toString()) + "&relationId=" + (currentItem?.id ?: "") + "&relationType=" + type + "&validTime=" + URLEncoder.encode(
                authCodeValideTime.toString()
            )
        val isPrivatePassword =
            PrefsUtil.getDefault(
                "isHealthPwd",
                false
            ) as Boolean
        // With a password set: an expired token sends the user to CheckPasswordActivity with the
        // target url; a valid token shows the dialog for that entry or opens the page. Without a
        // password, the user is sent to authenticate or to set one.
        if (isPrivatePassword) {
            if (isTokenExpired()) {
                val bundle = Bundle()
                bundle.putString("url", url)
                bundle.putString("appCode", "yyjzjl")
                openActivityWithExtras(CheckPasswordActivity::class.java, bundle)
            } else {
                // The hospital entry always shows the type-2 dialog with hospitalHtml before
                // opening. The public-health entry shows the privacy dialog only while
                // privateRecord is true. Any other entry opens directly.
                if ("https://records.example/ihealth-emr-temp/index.html#/medicalV2/hosDataList?from=ihealth" == url) {
                    RecordPrivateDialogFragment.newBuilder()
                        ?.setType(2)
                        ?.setContent(hospitalHtml)
                        ?.setListener(object : RecordPrivateDialogFragment.AgreeListener {
                            override fun onAgree() {
                                val intent =
                                    Intent(mContext, WebBrowserActivity::class.java)
                                // CLEAR_TOP closes any activities above an existing
                                // WebBrowserActivity in the task, so repeated opens do not stack
                                // browser screens.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                intent.putExtra("url", url + params)
                                intent.putExtra("appCode", "yyjzjl")
                                intent.putExtra("isShowTopTitle", "0")
                                mContext.startActivity(intent)
                            }
                        })?.build()?.showIfActivity(mContext)
                } else if ("https://records.example/ihealth-emr-temp/index.html#/medicalV2/gongweiHome?from=ihealth" == url) {
                    if (PrefsUtil.getDefault(
                            "privateRecord",
                            true
                        ) as Boolean
                    ) {
                        RecordPrivateDialogFragment.newBuilder()
                            ?.setContent(privateHtml)
                            ?.setListener(object : RecordPrivateDialogFragment.AgreeListener {
                                override fun onAgree() {
                                    // Agreeing turns the privacy prompt off for later opens, until
                                    // saveCurrentItem sets it to true again on the next member
                                    // switch.
                                    PrefsUtil.putDefault(
                                        "privateRecord",
                                        false
                                    )
                                    val intent =
                                        Intent(mContext, WebBrowserActivity::class.java)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    intent.putExtra("url", url + params)
                                    intent.putExtra("appCode", "yyjzjl")
                                    intent.putExtra("isShowTopTitle", "0")
                                    mContext.startActivity(intent)
                                }
                            })?.build()?.showIfActivity(mContext)
                    } else {
                        val intent = Intent(mContext, WebBrowserActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.putExtra("url", url + params)
                        intent.putExtra("appCode", "yyjzjl")
                        intent.putExtra("isShowTopTitle", "0")
                        mContext.startActivity(intent)
                    }
                } else {
                    val intent = Intent(mContext, WebBrowserActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.putExtra("url", url + params)
                    intent.putExtra("appCode", "yyjzjl")
                    intent.putExtra("isShowTopTitle", "0")
                    mContext.startActivity(intent)
                }
            }
        } else {
            if (!isRealAuth) {
                openActivity(CheckAuthenticationActivity::class.java)
            } else {
                showSetPasswordDialog()
            }
        }
    }

    /**
     * 打开病例或公卫档案
     */
    fun openRecordUrl(url: String) {
        if (isRealLogin) {
            if (isRealAuth) {
                if ("BANK_ELEMENT" == authType
                    || "THREE_ELEMENT" == authType
                ) {
                    openRecordPage(url)
                } else {
                    //二元素认证
                    val isPrivatePassword =
                        PrefsUtil.getDefault(
                            "isHealthPwd",
                            false
                        ) as Boolean
                    // With a password, the public-health entry shows RecordAuthDialogFragment and
                    // the other entries show the upgrade prompt. Without a password, the
                    // set-password dialog comes first.
                    if (isPrivatePassword) {
                        if ("https://records.example/ihealth-emr-temp/index.html#/medicalV2/gongweiHome?from=ihealth" == url) {
                            RecordAuthDialogFragment.createBuilder()
                                ?.build()?.show(mContext)
                        } else {
                            val builder = SpannableStringBuilder(
                                userNickname + "还未完成升级认证"
                            )
                            // Only the nickname is coloured, from index 0 to its length. An empty
                            // nickname gives a zero-length span and leaves the text uncoloured.
                            builder.setSpan(
                                ForegroundColorSpan(
                                    Color.parseColor("#1F85F7")
                                ), 0,
                                userNickname.length,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                            UpdateAuthDialogFragment.builder()
                                .setTitle(builder)
                                .setContent("请前往升级认证")
                                .setNotCancelable(false)
                                .setListener {
                                    val bundle = Bundle()
                                    bundle.putInt(
                                        "loginType",
                                        4
                                    )
                                    openActivityWithExtras(
                                        FacePhoneLoginActivity::class.java,
                                        bundle
                                    )
                                }.build().showFrom(mContext)
                        }
                    } else {
                        showSetPasswordDialog()
                    }
                }
            } else {
                AuthDialog.newBuilder(0)
                    .setListener {
                        val bundle = Bundle()
                        bundle.putInt(
                            "loginType",
                            4
                        )
                        openActivityWithExtras(
                            FacePhoneLoginActivity::class.java,
                            bundle
                        )
                    }.build().showIn(mContext)
            }
        } else {
            openActivity(FacePhoneLoginActivity::class.java)
        }
    }

    /**
     * Confirm opens SetPasswordActivity. Cancel only closes the dialog, and nothing here records
     * the choice.
     */
    private fun showSetPasswordDialog() {
        CommonDialogFragment.newBuilder()
            .setTitle("设置安全口令？")
            .setContent("为保证数据安全，请先验证账号并设置安全口令（用于今后查看隐私数据）。")
            .setLeftText("取消")
            .setRightText("确定")
            .setConfirmListener(object : CommonDialogFragment.ConfirmListener {
                override fun onConfirm() {
                    openActivity(SetPasswordActivity::class.java)
                }
            }).build().showIn(mContext)
    }


}
