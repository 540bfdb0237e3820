/*
 * Shows a user-center screen for either the account holder or a chosen family member, and keeps
 * that choice in PrefsUtil default preferences, which onResume reads back. onResume reads the
 * login and authentication flags and sets which views are visible. When the user is both logged in
 * and authenticated, it calls loadFamilyList, whose callback rebuilds allMembers and otherMembers
 * and picks currentMember by matching the stored userid and usertype. Events from elsewhere change
 * the member through switchMember or a saved JSON holder, and refreshMemberView redraws the name,
 * account type and avatar. A new avatar passes through onActivityResult, a crop step,
 * uploadAvatar, updateUserInfo and submitHeaderImage, and loadData chains the first-run guide
 * overlays.
 */
package com.caldanor.lovehealthy.tianjin.ui.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.OnClick

import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.caldanor.core.base.ApiCallback
import com.caldanor.core.base.QuickFragment
import com.caldanor.core.event.Event
import com.caldanor.core.network.RetrofitManager
import com.caldanor.core.image.ImageLoader
import com.caldanor.core.network.retrofit.exeception.ApiException
import com.caldanor.core.util.BitmapUtil
import com.caldanor.core.util.GuideViewHelper
import com.caldanor.core.util.Logger
import com.caldanor.core.util.PrefsUtil
import com.caldanor.core.util.StringUtil
import com.caldanor.core.util.SystemFunctionUtil
import com.caldanor.core.util.ToastUtil
import com.caldanor.core.view.GuideView
import com.caldanor.lovehealthy.tianjin.MyApplication
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.api.HealthApi
import com.caldanor.lovehealthy.tianjin.base.BaseActivity
import com.caldanor.lovehealthy.tianjin.base.BaseFragment
import com.caldanor.lovehealthy.tianjin.bean.BaseResult
import com.caldanor.lovehealthy.tianjin.bean.FamilyInfoBean
import com.caldanor.lovehealthy.tianjin.bean.UploadPicBean
import com.caldanor.lovehealthy.tianjin.bean.UserInfoBean
import com.caldanor.lovehealthy.tianjin.ui.activity.AddCustomActivity
import com.caldanor.lovehealthy.tianjin.ui.activity.ChangeFamilyActivity
import com.caldanor.lovehealthy.tianjin.ui.activity.FacePhoneLoginActivity
import com.caldanor.lovehealthy.tianjin.ui.activity.FamilyMemberInfoActivity
import com.caldanor.lovehealthy.tianjin.ui.activity.FeedbackActivity
import com.caldanor.lovehealthy.tianjin.ui.activity.LawAndRuleActivity
import com.caldanor.lovehealthy.tianjin.ui.activity.SetActivity
import com.caldanor.lovehealthy.tianjin.ui.activity.WebBrowserActivity
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.CommonDialogFragment
import com.caldanor.lovehealthy.tianjin.util.APKVersionCodeUtil
import com.caldanor.lovehealthy.tianjin.util.BottomSheetHelper
import com.caldanor.lovehealthy.tianjin.util.CircleImageView
import com.caldanor.lovehealthy.tianjin.util.CommonUtil
import com.caldanor.lovehealthy.tianjin.util.LoadingDialogUtil
import com.caldanor.lovehealthy.tianjin.util.ScreenUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

/**
 * State is shared between lifecycle callbacks, event handling and network callbacks. All of these
 * touch it on the main thread, because every request observes on AndroidSchedulers.mainThread and
 * events are posted with runOnUiThread.
 */
class FragmentUserCenter: BaseFragment() {

    /**
     * Read from "isrealauth" on every resume. Together with isRealLogin it decides whether the
     * family list is fetched, and for the holder it drives the auth button state.
     */
    private var isRealAuth = false
    /**
     * Null after a logout event (code 2 or 1009) and until the family list or an event sets a
     * member. refreshMemberView tolerates null and shows empty text.
     */
    private var currentMember: FamilyInfoBean.ItemBean? = null // 当前选中的账号
    /**
     * Set in onActivityResult only after uploadAvatar has started. updateUserInfo's success
     * callback still sees it, because that callback is delivered later on the main thread.
     */
    private var picPath: String? = null
    /**
     * Both guide views are kept in fields so their click listeners can hide them. They stay null
     * when GuideViewHelper returns nothing.
     */
    private var addFamilyGuide: GuideView? = null
    private var adviceGuide: GuideView? = null
    private var isRealLogin: Boolean = false
    /**
     * ownAuthType comes from "ownauthType" and feeds the checkAuthLevel gates and the holder's
     * auth button. authType comes from "authType", which switchMember writes per selected member.
     */
    private var ownAuthType = ""
    private var authType = ""

    /**
     * Holds every listed member except currentMember. onChangeFamilyClick uses its size to choose
     * between the chooser screen and the add screen.
     */
    private var otherMembers: ArrayList<FamilyInfoBean.ItemBean> = ArrayList()
    /**
     * Holds every row of the last successful family response. It is passed to other activities and
     * is the count checked against the limit of 8 before adding.
     */
    private var allMembers: ArrayList<FamilyInfoBean.ItemBean> = ArrayList()
    /**
     * Holds the rcode of the displayed member. "01" marks the account holder throughout this
     * class.
     */
    private var userType: String = "01"
    /**
     * Appended as the id query parameter of the web page opened from the menu, and cleared to
     * empty on logout events.
     */
    private var healthId = ""

    override fun getLayoutId(): Int {
        return 2131493008
    }

    companion object {
        /**
         * Builds the fragment with no arguments bundle.
         */
        fun newInstance(): FragmentUserCenter {
            return FragmentUserCenter()
        }
    }

    // 切换当前账号并更新界面
    private fun switchMember(member: FamilyInfoBean.ItemBean?) {
        // A null member is ignored completely, so neither the fields nor the preferences change.
        if (member != null) {
            // 将原有的当前账号添加到 otherMembers 列表中
            currentMember?.let { oldMember ->
                otherMembers.add(oldMember)
            }

            // 从 otherMembers 列表中移除新的当前账号，但避免重复项
            val iterator = otherMembers.iterator()
            // Uses the iterator's remove to avoid ConcurrentModificationException. An entry with
            // an id is removed when its id matches the new member. An entry without an id is
            // removed only when both it and the new member have rcode "01". Example: old current A
            // (id "7") is appended and new member B (id "9") is already listed; B is removed and A
            // stays.
            while (iterator.hasNext()) {
                val existingMember = iterator.next()
                // 根据 ID 和 rcode 判断是否为重复项
                if (StringUtil.isEmpty(existingMember.id)) {
                    // An id-less holder entry is matched only against a new member that is also a
                    // holder, so switching to the holder drops the id-less holder row from
                    // otherMembers.
                    if (existingMember.rcode == "01" && member.rcode == "01" && existingMember.rcode == member.rcode) {
                        iterator.remove() // 只移除相同的成员类型
                    }
                } else if (existingMember.id == member.id) {
                    iterator.remove() // 只移除 ID 相同的成员
                }
            }

            // 更新当前账号
            currentMember = member

            // The holder stores an empty rid and its bindUserId as userid; other members store
            // their own id and userId. loadFamilyList copies bindUserId into userId for the holder
            // row, so the later match compares like with like.
            if(member?.rcode == "01"){
                PrefsUtil.putDefault("rid", "")
                PrefsUtil.putDefault("userid", member.bindUserId?:"")
            }else{
                PrefsUtil.putDefault("rid", member.id)
                PrefsUtil.putDefault("userid", member.userId?:"")
            }

            PrefsUtil.putDefault("usernickname", member.realName?:"")
            PrefsUtil.putDefault("userphone",member.mom?:"")
            PrefsUtil.putDefault("usercardid",member.icm?:"")
            // For the holder, the "own" keys are refreshed from the member, while authType and
            // gender are restored from the saved own values. For anyone else, both are taken from
            // the member, with empty text when they are null.
            if(member.rcode == "01"){
                PrefsUtil.putDefault("ownusercardid",member.icm?:"")
                PrefsUtil.putDefault("ownusername",member.realName?:"")
                PrefsUtil.putDefault("ownhealthid", member.mom?:"")
                PrefsUtil.putDefault("authType", PrefsUtil.getDefault("ownauthType", ""))
                PrefsUtil.putDefault("gender", PrefsUtil.getDefault("owngender", ""))
            }else{
                PrefsUtil.putDefault("gender", member?.gender?:"")
                PrefsUtil.putDefault("authType", member?.authType?:"")
            }

            // onResume and loadFamilyList read these two keys back to choose the displayed member.
            PrefsUtil.putDefault("usertype", member?.rcode)
            PrefsUtil.putDefault("binduserid", member?.bindUserId)

            // 刷新界面以显示新的当前账号信息
            refreshMemberView()
        }
    }

    // 重新加载列表
    private fun loadFamilyList(userid: String) {
        // Runs on the io scheduler and delivers results on the main thread, so the callback can
        // change the lists and views directly. The userid argument is not part of the request.
        RetrofitManager.getInstance().create(
            MyApplication.getInstance()!!.applicationContext,
            HealthApi::class.java
        )
            .getFamilyInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiCallback<FamilyInfoBean>() {
                // A failure is only logged, and the lists and currentMember keep their previous
                // contents.
                override fun onError(ex: ApiException) {
                    // 处理异常
                    Logger.logInfo("FragmentUserCenter", "获取绑定关系失败")
                }

                public override fun onSuccess(familyMemberListBean: FamilyInfoBean) {
                    // Only code 0 with at least one item rebuilds the lists. An empty or failed
                    // response leaves the old lists and currentMember in place.
                    if (familyMemberListBean.code == 0) {
                        val memberList = familyMemberListBean.items
                        if (memberList != null && memberList.size > 0) {

                            otherMembers.clear()
                            allMembers.clear()

                            for (i in memberList.indices) {
                                var member = memberList[i]
                                // The holder row gets userId equal to bindUserId so it can match
                                // the stored userid. It is also saved as JSON under
                                // "currentAccountHolder", which event code 5 reads back.
                                if (member.rcode == "01") {
                                    member.userId = member.bindUserId
                                    saveCurrentAccount(member)
                                }
                                // 根据缓存被保存的记录获取
                                val pUserId = PrefsUtil.getDefault("userid", "") as String
                                val pUserType = PrefsUtil.getDefault("usertype", "01") as String
                                // Example: stored usertype "01" and userid "u1". The holder row
                                // whose bindUserId is "u1" becomes current and the view refreshes;
                                // every other row goes to otherMembers. If no row matches,
                                // currentMember keeps its earlier value, which otherMembers may
                                // now also contain.
                                if (pUserType == member.rcode && member.userId == pUserId) {
                                    // 将对应的对象设置为当前账号
                                    currentMember = member
                                    refreshMemberView()
                                } else {
                                    otherMembers.add(member)
                                }

                                // Every row goes into allMembers, including the current one.
                                allMembers.add(member)
                            }
                        }
                    }
                }
            })
    }

    /**
     * 构建json请求体
     */
    private fun buildJsonBody(t: String, icon: String): RequestBody {
        // Produces {key: value, "id": stored userid}. If put throws, the exception is only printed
        // and whatever was already added is still sent.
        val params = JSONObject()
        try {
            params.put(t, icon)
            val userid = PrefsUtil.getDefault("userid", "")
            params.put("id", userid)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return RequestBody.create("application/json".toMediaTypeOrNull(), params.toString())
    }

    /**
     * 显示帮助示意图
     */
    private fun showAdviceGuide() {
        // "guide_help" defaults to true. Once it is false, neither guide appears again, because
        // both guides share this one flag.
        val guideHelp = PrefsUtil.getConfig("guide_help", true) as Boolean
        if (!guideHelp) {
            return
        }
        // GuideViewHelper may return null, in which case no listener is attached.
        adviceGuide = GuideViewHelper.showGuideView(
            mContext,
            view?.findViewById<LinearLayout>(R.id.ll_advice),
            2131231002,
            2131231008,
            2131231009,
            1016
        )

        if (adviceGuide == null) {
            return
        }
        // Tapping the advice guide hides it and clears the shared flag, which ends the guide
        // sequence.
        adviceGuide!!.setOnclickListener(object : GuideView.OnGuideClickListener {
            override fun onClick() {
                // 隐藏
                adviceGuide?.hide()
                // 更改缓存
                PrefsUtil.putConfig("guide_help", false)

            }
        })
    }

    /**
     * 显示添加家庭成员的帮助
     */
    private fun showAddFamilyGuide() {
        // Uses the same shared flag as showAdviceGuide, so skipping here also suppresses the
        // advice guide later.
        val guideHelp = PrefsUtil.getConfig("guide_help", true) as Boolean
        if (!guideHelp) {
            return
        }
        addFamilyGuide = GuideViewHelper.showGuideView(
            mContext,
            view?.findViewById<RelativeLayout>(R.id.rl_add_family),
            2131231002,
            2131231007,
            0,
            1015
        )

        if (addFamilyGuide == null) {
            return
        }
        // 跳过点击
        addFamilyGuide!!.setOnClickSkipListener(GuideSkipListener)
        // Tapping hides the first guide and builds the second one. The flag is left true, so only
        // the skip listener or the second guide's tap clears it.
        addFamilyGuide!!.setOnclickListener(object : GuideView.OnGuideClickListener {
            override fun onClick() {
                // 隐藏
                addFamilyGuide?.hide()
                // 显示第二个提示 建议
                showAdviceGuide()
                dismissAdviceGuide()
            }
        })
    }

    /**
     * A singleton that holds no fragment reference. Its only job is to turn the shared guide flag
     * off.
     */
    private object GuideSkipListener : GuideView.OnGuideSkipListener {
        override fun onSkip() {
            PrefsUtil.putConfig("guide_help", false)
        }
    }

    /**
     * 加载图片
     */
    private fun loadAvatarImage(url: Any?, imageView: ImageView?) {
        // A null view does nothing. The drawing cache is switched on and then off around reading
        // the current drawable, which goes to ImageLoader together with the url.
        imageView?.let {
            it.isDrawingCacheEnabled = true
            var drawable = it.drawable
            it.isDrawingCacheEnabled = false
            ImageLoader.loadImage(
                mContext,
                url,
                1.0f,
                drawable,
                it
            )
        }
    }

    /**
     * With realAuth false, the button always reads "去认证" and is active. With realAuth true: an
     * empty type or "THREE_ELEMENT"/"BANK_ELEMENT" shows an inactive "已认证", "DOUBLE_ELEMENT" shows
     * an active "升级认证", and any other value keeps whatever text and state the previous call set.
     */
    private fun updateAuthButton(realAuth: Boolean, aut: String) {
        val tvAuth = view?.findViewById<TextView>(R.id.tv_auth_btn)
        if (realAuth) {
            if (StringUtil.isEmpty(aut)) {
                tvAuth?.text = "已认证"
                tvAuth?.isClickable = false
                tvAuth?.isSelected = false
            }else if ("DOUBLE_ELEMENT" == aut ) {
                tvAuth?.text = "升级认证"
                tvAuth?.isClickable = true
                tvAuth?.isSelected = true
            } else if ("THREE_ELEMENT" == aut || "BANK_ELEMENT" == aut) {
                tvAuth?.text = "已认证"
                tvAuth?.isClickable = false
                tvAuth?.isSelected = false
            }
        } else {
            tvAuth?.text = "去认证"
            tvAuth?.isClickable = true
            tvAuth?.isSelected = true
        }
    }

    private fun dismissAdviceGuide() {
        adviceGuide?.show()
    }

    private fun dismissAddFamilyGuide() {
        addFamilyGuide?.show()
    }

    /**
     * Sends the file as multipart part "file" with type image/png. The loading dialog is dismissed
     * in both callbacks.
     */
    private fun uploadAvatar(path: String) {
        LoadingDialogUtil.showLoadingDialog(mContext)
        val file = File(path)
        val requestBody = RequestBody.create("image/png".toMediaTypeOrNull(), file)
        val multiBody = MultipartBody.Part.createFormData("file", file.name, requestBody)
        RetrofitManager.getInstance().create(mContext, HealthApi::class.java)
            .uploadPic(multiBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiCallback<UploadPicBean>() {
                override fun onError(ex: ApiException) {
                    LoadingDialogUtil.dismissLoadingDialog()
                    ToastUtil.showStatusToast("上传头像失败", false)
                }

                // On code 0 with a non-empty item, the server path is handed to updateUserInfo
                // under "imagePath". A non-zero code only dismisses the dialog and shows no
                // message.
                public override fun onSuccess(uploadPicBean: UploadPicBean?) {
                    LoadingDialogUtil.dismissLoadingDialog()
                    uploadPicBean?.let {
                        if (it.code == 0) {
                            val picPath = it.item
                            if (!StringUtil.isEmpty(picPath)) {
                                Logger.logInfo(QuickFragment.TAG, "upload_portrait----" + picPath)

                                //修改头像
                                updateUserInfo("imagePath", picPath)
                            } else {
                                ToastUtil.showStatusToast("上传头像失败", false)
                            }
                        }
                    } ?: run {
                        ToastUtil.showStatusToast("上传头像失败", false)
                    }
                }

            })
    }

    /**
     * 修改用户信息
     */
    fun updateUserInfo(key: String, value: String) {
        // Shows its own loading dialog, separate from the upload's, which has already been
        // dismissed by this point.
        LoadingDialogUtil.showLoadingDialog(mContext)
        RetrofitManager.getInstance().create(mContext, HealthApi::class.java)
            .updateUserInfo(buildJsonBody(key, value))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiCallback<UserInfoBean>() {
                override fun onError(ex: ApiException) {
                    ToastUtil.showStatusToast("修改失败", false)
                    LoadingDialogUtil.dismissLoadingDialog()
                }

                public override fun onSuccess(userInfoBean: UserInfoBean?) {
                    LoadingDialogUtil.dismissLoadingDialog()
                    userInfoBean?.let {
                        if (it.code == 0) {
                            ToastUtil.showStatusToast(it.message, true)
                            // The header is drawn from the local cropped file in picPath, not from
                            // the server path. The server path is stored under "userheadportrait",
                            // which refreshMemberView uses for the holder, and is then sent again
                            // through submitHeaderImage.
                            if ("imagePath" == key) {
                                // requireView needs the fragment's view to still exist when this
                                // response arrives.
                                requireView().findViewById<CircleImageView>(R.id.tv_header_icon)
                                        .setImageBitmap(
                                            BitmapUtil.decodeFile(
                                                picPath
                                            )
                                        )
                                PrefsUtil.putDefault("userheadportrait", value)
                                submitHeaderImage(value)
                            }
                        } else {
                            ToastUtil.showStatusToast(it.message, false)
                        }
                    } ?: run {
                        ToastUtil.showStatusToast("修改失败", false)
                    }
                }
            })
    }

    /**
     * Any result other than RESULT_OK is ignored. Requests 200 and 201 are handled the same way:
     * both crop the picture to a 1:1, 300 by 300 image and ask for the result under 202.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 返回的结果为-1
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                200 -> {
                    // When no Intent comes back, the URI from SystemFunctionUtil.getCameraImageUri
                    // is used; otherwise the returned data URI is used.
                    val cameraImageUri =
                        if (data == null) {
                            SystemFunctionUtil.getCameraImageUri(activity)
                        } else {
                            data.data
                        }
                    SystemFunctionUtil.cropImage(
                        activity,
                        cameraImageUri!!,
                        1,
                        1,
                        300,
                        300,
                        202
                    )
                }
                201 -> run {
                    val cameraImageUri =
                        if (data == null) {
                            SystemFunctionUtil.getCameraImageUri(activity)
                        } else {
                            data.data
                        }
                    SystemFunctionUtil.cropImage(
                        activity,
                        cameraImageUri!!,
                        1,
                        1,
                        300,
                        300,
                        202
                    )
                }
                //表示回调了 裁剪之后的方法
                202 -> run {
                    // The cropped image is read from SystemFunctionUtil's camera path and
                    // uploaded. picPath is set right after the call, before any callback can run.
                    val filePath = SystemFunctionUtil.getCameraImagePath()
                    uploadAvatar(filePath)
                    picPath = filePath
                }

                else -> {
                }
            }
        }
    }

    /**
     * Used by submitHeaderImage. Neither the result nor an error is acted on.
     */
    private class BaseResultObserver : ApiCallback<BaseResult<String>>() {
        override fun onError(ex: ApiException) {
        }

        public override fun onSuccess(result: BaseResult<String>?) {
            val code = result?.code

        }
    }

    /**
     * The event is only handled when mContext is a BaseActivity, and then on its UI thread. Code 5
     * restores the saved holder, codes 4 and 6 switch member, codes 2 and 1009 reset after logout,
     * and code 1005 just refreshes.
     */
    override fun onEventComing(eventCenter: Event<*>) {
        super.onEventComing(eventCenter)
        if (mContext is BaseActivity) {
            (mContext as BaseActivity).runOnUiThread {
                if (eventCenter.code == 5) {
                    val currentAccountHolder =
                        PrefsUtil.getDefault("currentAccountHolder", "")
                    // Parses the JSON saved by saveCurrentAccount. If parsing yields null, the
                    // event changes nothing.
                    val member = Gson().fromJson(
                        currentAccountHolder.toString(),
                        FamilyInfoBean.ItemBean::class.java
                    )
                    if (member != null) {
                        // 将对应的对象设置为当前账号
                        currentMember = member
                        // Unlike switchMember, only usertype, userid and rid are rewritten, and
                        // otherMembers is left as it is.
                        PrefsUtil.putDefault("usertype", member?.rcode)
                        PrefsUtil.putDefault("userid", member?.bindUserId)
                        PrefsUtil.putDefault("rid", "")
                        refreshMemberView()
                    }
                } else if (eventCenter.code == 4) {
                    // Codes 4 and 6 both expect a FamilyInfoBean.ItemBean as data and go through
                    // switchMember.
                    val member = eventCenter.data as FamilyInfoBean.ItemBean

                    if (member != null) {
                        // 将对应的对象设置为当前账号
                        switchMember(member)
                    }
                } else if (eventCenter.code == 6) {
                    val member = eventCenter.data as FamilyInfoBean.ItemBean

                    if (member != null) {

                        // 将对应的对象设置为当前账号
                        switchMember(member)
                    }
                } else if (eventCenter.code == 2 || eventCenter.code == 1009) {
                    // Clears the member state and hides two sections. allMembers keeps its rows
                    // until the next successful family load.
                    currentMember = null
                    userType = "01"
                    otherMembers.clear()
                    healthId = ""
                    requireView().findViewById<LinearLayout>(R.id.ll_cellect_manage).visibility =
                        View.INVISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rl_workbench).visibility =
                        View.GONE

                    // The data value "403" or "401" chooses which notice is shown; any other value
                    // shows none.
                    if (eventCenter.data == "403") {
                        ToastUtil.showToast("该账号已在其他设备登录")
                    } else if (eventCenter.data == "401") {
                        ToastUtil.showToast("登录信息已失效")
                    }
                    // Calls onResume directly so the screen is redrawn from the preferences at
                    // once.
                    onResume()
                } else if (eventCenter.code == 1005) {
                    onResume()
                } else {
                    when (eventCenter.code) {
                        1 -> {

                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on every resume and on some events. Each time it re-reads the preferences, redraws the
     * header and may fetch the family list again.
     */
    override fun onResume() {
        super.onResume()
        // 获取认证信息
        isRealAuth = PrefsUtil.getDefault("isrealauth", false) as Boolean
        ownAuthType = PrefsUtil.getDefault("ownauthType", "") as String
        authType = PrefsUtil.getDefault("authType", "") as String
        isRealLogin = PrefsUtil.getDefault("isrealogin", false) as Boolean
        userType = PrefsUtil.getDefault("usertype", "01") as String
        if (isRealLogin) {
            view?.findViewById<TextView>(R.id.login_register)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.ll_user_info)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_auth_btn)?.visibility = View.VISIBLE
            // The holder's button uses isRealAuth and ownAuthType. For a member, realAuth is
            // forced to true, so the button depends only on authType; for example, an empty
            // authType gives an inactive "已认证".
            if ("01" == userType) {
                view?.findViewById<ImageView>(R.id.iv_edit)?.visibility = View.VISIBLE
                updateAuthButton(isRealAuth, ownAuthType)
            } else {
                view?.findViewById<ImageView>(R.id.iv_edit)?.visibility = View.GONE
                updateAuthButton(true, authType)
            }
        } else {
            view?.findViewById<TextView>(R.id.login_register)?.visibility = View.VISIBLE
            view?.findViewById<LinearLayout>(R.id.ll_user_info)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tv_auth_btn)?.visibility = View.GONE
            view?.findViewById<ImageView>(R.id.iv_edit)?.visibility = View.GONE
        }

        // 加载用户信息
        val usernickName = PrefsUtil.getDefault("usernickname", "")

        // Name order: the nickname if one is stored, otherwise currentMember's realName, otherwise
        // the stored phone passed through StringUtil.maskString with 4 and 7.
        if (isRealLogin) {
            if (CommonUtil.isEmpty(usernickName.toString())) {
                val userPhone = PrefsUtil.getDefault("userphone", "").toString()

                if ("01" == userType) {
                    view?.findViewById<TextView>(R.id.tv_account_type)?.text = "账号持有人"

                }

                if (currentMember != null && !StringUtil.isEmpty(
                        currentMember!!.realName
                    )
                ) {
                    view?.findViewById<TextView>(R.id.tv_username)?.text =
                        currentMember!!.realName
                } else {
                    view?.findViewById<TextView>(R.id.tv_username)?.text =
                        StringUtil.maskString(userPhone, 4, 7)
                }
            } else {
                view?.findViewById<TextView>(R.id.tv_username)?.text =
                    usernickName.toString()
            }
        } else {
            // When logged out, the avatar is cleared with resource 0 and otherMembers is emptied;
            // allMembers is left untouched.
            view?.findViewById<TextView>(R.id.login_register)?.visibility = View.VISIBLE
            view?.findViewById<LinearLayout>(R.id.ll_user_info)?.visibility = View.GONE
            view?.findViewById<CircleImageView>(R.id.tv_header_icon)?.setImageResource(0)
            otherMembers.clear()
        }

        // The family list is only fetched when the user is both logged in and authenticated. A
        // non-holder passes the stored binduserid and the holder passes the stored userid.
        if (isRealLogin && isRealAuth) {
            val uId = PrefsUtil.getDefault("userid", "") as String
            val bindUid = PrefsUtil.getDefault("binduserid", "") as String 
            val uType = PrefsUtil.getDefault("usertype", "01") as String

            // 如果是家庭成员登录
            if (!StringUtil.isEmpty(uType) && "01" != uType) {
                loadFamilyList(bindUid)
            } else {
                loadFamilyList(uId)
            }
        }
    }

    /**
     * 刷新成员信息
     */
    fun refreshMemberView() {
        // With currentMember null, rcode.toString() gives the text "null", so userType no longer
        // equals "01" until onResume reads it from the preferences again.
        var member = currentMember

        userType = member?.rcode.toString()

        view?.findViewById<TextView>(R.id.tv_username)?.text = member?.realName

        view?.findViewById<TextView>(R.id.tv_account_type)?.text = member?.rdesc
        val username = PrefsUtil.getDefault("userheadportrait", "") as String
        val tvHeadIcon = view?.findViewById<CircleImageView>(R.id.tv_header_icon)
        var portrait: Int? = null
        // A holder with a stored portrait path loads that path. Everyone else gets a built-in
        // drawable chosen by ageType and gender, and any combination outside the six listed leaves
        // the previous image in place.
        if(member?.rcode == "01" && !StringUtil.isEmpty(username)){
            ImageLoader.loadUrlWithPlaceholder(
                mContext,
                username,
                2131231010,
                tvHeadIcon
            )
        }else {
            if (member?.ageType == "CHILDREN" && member?.gender == "MALE") {
                portrait = 2131231271
            } else if (member?.ageType == "CHILDREN" && member?.gender == "FEMALE") {
                portrait = 2131230943
            } else if (member?.ageType == "ADULT" && member?.gender == "MALE") {
                portrait = 2131231033
            } else if (member?.ageType == "ADULT" && member?.gender == "FEMALE") {
                portrait = 2131231362
            } else if (member?.ageType == "OLDER" && member?.gender == "MALE") {
                portrait = 2131230997
            } else if (member?.ageType == "OLDER" && member?.gender == "FEMALE") {
                portrait = 2131230998
            }

            if (portrait != null) {
                loadAvatarImage(portrait, tvHeadIcon)
            }
        }
        // The user info block is always made visible here, whatever the login state.
        view?.findViewById<LinearLayout>(R.id.ll_user_info)?.visibility = View.VISIBLE
    }

    /**
     * The JSON saved here is what event code 5 reads back to restore the holder.
     */
    fun saveCurrentAccount(item: FamilyInfoBean.ItemBean) {
        // 将 item 对象转换为 JSON 字符串并保存到缓存
        val gson = Gson()
        val jsonString = gson.toJson(item)
        PrefsUtil.putDefault("currentAccountHolder", jsonString)
    }

    /**
     * A second request that records the uploaded path. BaseResultObserver ignores its outcome.
     */
    fun submitHeaderImage(imagepath: String) {
        RetrofitManager.getInstance().create(mContext, HealthApi::class.java)
            .updateUserImagePath(imagepath)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseResultObserver())

    }

    /**
     * Moves two header views below the status bar and stretches the banner by the same height.
     * Example: if the status bar is 72 px and dpToPx(8f) returns 24, both top margins become 96.
     */
    override fun initViews(bundle: Bundle?) {

        var param2 = view?.findViewById<ImageView>(R.id.iv_setting)
            ?.layoutParams as RelativeLayout.LayoutParams
        param2.topMargin =
            ImmersionBar.getStatusBarHeight(this) + ScreenUtil.dpToPx (8f)
        Logger.logInfo("DevLog", ImmersionBar.getStatusBarHeight(this).toString())
        var param = view?.findViewById<LinearLayout>(R.id.ll_login)
            ?.layoutParams as RelativeLayout.LayoutParams
        param.topMargin =
            ImmersionBar.getStatusBarHeight(this) + ScreenUtil.dpToPx (8f)

        var imgBanner = requireView().findViewById<ImageView>(R.id.banner)
        var param1 = imgBanner
            .layoutParams as RelativeLayout.LayoutParams
        param1.height = ScreenUtil.dpToPx (107f) + ImmersionBar.getStatusBarHeight(this)

    }

    /**
     * ButterKnife routes taps on each listed id to viewClick.
     */
    @OnClick(
        2131297217,
        2131297134,
        2131296857,
        2131297062,
        2131297072,
        2131296690,
        2131296369,
        2131296640,
        2131296666,
        2131296673,
        2131296688,
        2131296668,
        2131296727,
        2131296711,
        2131296677,
        2131296497
    )
    fun viewClick(view: View) {
        when (view.id) {
            // These ids open member details with currentMember and allMembers, but only when
            // checkAuthLevel(2, ownAuthType) passes.
            2131296369, 2131297217 -> {

                if (checkAuthLevel(2, ownAuthType)) {
                    // 跳转到家庭成员管理界面
                    val intent = Intent(context, FamilyMemberInfoActivity::class.java)
                    intent.putExtra("familyMemberBean", currentMember)//传递一个值
                    intent.putExtra("familyMemberBeanList", allMembers)//传递一个值
                    context?.startActivity(intent)
                }
            }
            // Settings and feedback both require checkLogin to pass first.
            2131296640, 2131296666 -> {
                // 跳转到设置界面
                if (checkLogin()) {
                    openActivity(SetActivity::class.java)
                }
            }
            2131296668 -> {
                if (checkLogin()) {
                    openActivity(FeedbackActivity::class.java)
                }
            }
            // The confirm button uses ACTION_DIAL, which fills in the dialer without placing the
            // call.
            2131296673 -> {
                val builder = CommonDialogFragment.newBuilder()
                builder.setTitle("提示")
                builder.setContent("是否呼叫 400-555-0100 ")
                builder.setLeftText("取消")
                builder.setRightText("确定")
                builder.setConfirmListener(object : CommonDialogFragment.ConfirmListener {
                    override fun onConfirm() {
                        val intent = Intent(Intent.ACTION_DIAL)
                        val data = Uri.parse("tel:" + "400-555-0100," + "3")
                        intent.data = data
                        startActivity(intent)
                    }
                })
                builder.build().showIn(mContext)
            }
            // healthId goes in as the id parameter, and is empty unless something else has set it.
            2131296677 -> {
                if (checkLogin()) {
                    var versionName = "https://portal.example/tjnucleic/index.html#/screening?from=ihealth&id=" + healthId
                    var intent = Intent(mContext, WebBrowserActivity::class.java)
                    intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent!!.putExtra("url", versionName)
                    intent!!.putExtra("title", "")
                    intent!!.putExtra("appCode", "cyrwgl")
                    intent?.putExtra("isShowTopTitle", "0")
                    startActivity(intent)
                }
            }
            //法律法规
            2131296688 -> {
                openActivity(LawAndRuleActivity::class.java)
            }
            2131296690 -> {
                if (checkAuthLevel(2, ownAuthType)) {
                    // 跳转到家庭成员管理界面
                    val intent = Intent(context, FamilyMemberInfoActivity::class.java)
                    intent.putExtra("familyMemberBean", currentMember)//传递一个值
                    intent.putExtra("familyMemberBeanList", allMembers)//传递一个值
                    context?.startActivity(intent)
                }
            }
            2131296711 -> {
                BottomSheetHelper(context, 1, "", "", "")
            }
            2131296727 -> {
                // 跳转到关于我们界面
                var versionName = "?from=ihealth&version=" + APKVersionCodeUtil.getVerName(mContext)
                var intent = Intent(mContext, WebBrowserActivity::class.java)
                intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent!!.putExtra("url", "https://portal.example/aboutUs/index.html$versionName")
                intent!!.putExtra("appCode", "appCode")
                intent?.putExtra("isShowTopTitle", "0")
                startActivity(intent)
            }
            2131296857 -> {
                if (checkAuthLevel(2, ownAuthType)) {
                    // The limit counts every entry in allMembers, the holder included. For
                    // example, with 8 entries the toast appears and the add screen does not open.
                    if (allMembers.size >= 8) {
                        ToastUtil.showToast("最多添加8位就诊人")
                    } else {
                        openActivity(AddCustomActivity::class.java)
                    }
                }
            }
            2131297062 -> {
                onChangeFamilyClick()
            }
            2131297072 -> {
                val bundle = Bundle()
                bundle.putInt("loginType", 4)
                openActivityWithExtras(FacePhoneLoginActivity::class.java, bundle)
            }
            2131297134 -> {
                // Same target as the member buttons, but also refused while the holder is the
                // displayed member.
                if (checkAuthLevel(2, ownAuthType) && "01" != userType) {
                    // 跳转到家庭成员管理界面
                    val intent2 = Intent(context, FamilyMemberInfoActivity::class.java)
                    intent2.putExtra("familyMemberBean", currentMember)//传递一个值
                    intent2.putExtra("familyMemberBeanList", allMembers)//传递一个值
                    context?.startActivity(intent2)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Behind the auth gate, currentMember is moved to the front of allMembers before the chooser
     * opens. The reordered list remains until the next family load, and with no other members the
     * add screen opens instead.
     */
    private fun onChangeFamilyClick() {
        if (checkAuthLevel(2, ownAuthType)) {
            if (otherMembers.size > 0) {
                currentMember?.let {
                    allMembers.remove(it)
                    allMembers.add(0, it)
                }
                ChangeFamilyActivity.start(activity, allMembers)
            } else {
                val intent = Intent(activity, AddCustomActivity::class.java)
                activity?.startActivity(intent)
            }
        }
    }

    /**
     * The guide is delayed by 500 ms, posted on the anchor view, so that view is laid out before
     * the guide is built.
     */
    override fun loadData() {
        super.loadData()
        // 延时展示
        requireView().findViewById<RelativeLayout>(R.id.rl_add_family).postDelayed(Runnable {
            showAddFamilyGuide()
            dismissAddFamilyGuide()
        }, 500)
    }

    /**
     * Only delegates, and keeps the guide fields and member lists in place.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
