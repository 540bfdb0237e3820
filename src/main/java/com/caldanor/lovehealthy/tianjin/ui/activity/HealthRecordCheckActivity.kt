/*
 * Asks the user to type a code into passwordEdt before their health record opens in a web page.
 * initView puts the masked nickname into the prompt, wires the input and buttons, and starts
 * loadArchiveInfo, which fills in the community centre name and a dial-out phone number. Agree
 * runs verifyPassword. On success it may show a privacy dialog and then calls openHealthRecord.
 * openHealthRecord either offers to set a password, sends the user to re-check it, or opens the
 * browser with query parameters built from stored preferences.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.caldanor.core.base.ApiCallback
import com.caldanor.core.network.RetrofitManager
import com.caldanor.core.network.retrofit.exeception.ApiException
import com.caldanor.core.util.PrefsUtil
import com.caldanor.core.util.StringUtil
import com.caldanor.core.view.RoundInputEditText
import com.caldanor.lovehealthy.tianjin.MyApplication
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.api.HealthApi
import com.caldanor.lovehealthy.tianjin.base.BaseActivity
import com.caldanor.lovehealthy.tianjin.bean.BaseResult
import com.caldanor.lovehealthy.tianjin.bean.RecordArchiveBean
import com.caldanor.lovehealthy.tianjin.bean.RecordIdVerifyBean
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.CommonDialogFragment
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.RecordPrivateDialogFragment
import com.caldanor.lovehealthy.tianjin.util.LoadingDialogUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as RoundInputEditText.InputListener, so the input enables and disables the agree button
 * through onComplete and onChanged.
 */
class HealthRecordCheckActivity : BaseActivity(), RoundInputEditText.InputListener {

    override fun getLayoutId(): Int {
        return 2131492904
    }

    /**
     * Shown when no health password is stored; confirming opens SetPasswordActivity. The dialog is
     * shown against the application instance, not this activity.
     */
    private fun showSetPasswordDialog() {
        val dialog = CommonDialogFragment.newBuilder()
        dialog.setTitle("设置安全口令？")
        dialog.setContent("为保证数据安全，请先验证账号并设置安全口令（用于今后查看隐私数据）。")
        dialog.setLeftText("取消")
        dialog.setRightText("确定")
        dialog.setConfirmListener(object : CommonDialogFragment.ConfirmListener {
            override fun onConfirm() {
                openActivity(SetPasswordActivity::class.java)
            }
        })

        dialog.build().showIn(MyApplication.getInstance())
    }

    /**
     * Posts the typed code and stored relation id with a loading dialog up. Both callbacks return
     * early if the activity is finishing, so no dialog or navigation starts on a closing screen.
     */
    private fun verifyPassword() {

        LoadingDialogUtil.showLoadingDialog(mContext)
        RetrofitManager.getInstance().create(mContext, HealthApi::class.java)
                .verifyRecordId(buildVerifyBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiCallback<BaseResult<RecordIdVerifyBean>>() {
                    // A failed request only closes the loading dialog; the user stays here with
                    // the input unchanged.
                    override fun onError(e: ApiException) {
                        if (isFinishing) {
                            return
                        }

                        LoadingDialogUtil.dismissLoadingDialog()
                    }

                    override fun onSuccess(result: BaseResult<RecordIdVerifyBean>?) {
                        if (isFinishing) {
                            return
                        }

                        LoadingDialogUtil.dismissLoadingDialog()

                        // A null body and a non-zero code both end in a one-button dialog; only
                        // the non-zero case shows the server's message.
                        if (result != null) {
                            if (result.code == 0) {
                                PrefsUtil.getDefault("authenticationTokenValide", "")
                                // The privacy dialog appears only while privateRecord is still
                                // true, which is its default when never stored, and isTokenValid
                                // reports the deadline passed or missing. Otherwise the record
                                // opens straight away.
                                val isPrivate = PrefsUtil.getDefault("privateRecord", true) as Boolean
                                if (isPrivate && !isTokenValid()) {
                                    val builder = RecordPrivateDialogFragment.newBuilder()
                                    if (builder != null) {
                                        builder.setContent(maskedName)
                                        builder.setListener(object : RecordPrivateDialogFragment.AgreeListener {
                                            override fun onAgree() {
                                                // Storing false here makes later successful
                                                // verifications skip this dialog.
                                                PrefsUtil.putDefault("privateRecord", false)
                                                // If the response has no item, nothing opens and
                                                // this screen stays, since rtk comes from the item.
                                                result.item?.let {
                                                    openHealthRecord("https://records.example/ihealth-emr-temp/index.html#/medicalV2/gongweiHome?from=ihealth", it.rtk)
                                                    (mContext as BaseActivity).finish()
                                                }
                                            }
                                        })
                                        val dialog = builder.build()

                                        if (dialog != null) {
                                            dialog.showIfActivity(mContext)
                                        }
                                    }

                                } else {
                                    result.item?.let {
                                        openHealthRecord("https://records.example/ihealth-emr-temp/index.html#/medicalV2/gongweiHome?from=ihealth", it.rtk)
                                        (mContext as BaseActivity).finish()
                                    }
                                }
                            } else {
                                val defaultDialog = CommonDialogFragment.newBuilder()
                                defaultDialog.setContent(result.message)
                                defaultDialog.setRightText("返回")
                                defaultDialog.setTextSize(16)
                                defaultDialog.setTextColor(Color.parseColor("#666666"))
                                defaultDialog.setHideLeftButton(true)

                                defaultDialog.build().showIn(mContext)
                            }
                        } else {
                            val defaultDialog = CommonDialogFragment.newBuilder()
                            defaultDialog.setContent(null)
                            defaultDialog.setTextSize(16)
                            defaultDialog.setTextColor(Color.parseColor("#666666"))
                            defaultDialog.setRightText("返回")
                            defaultDialog.setHideLeftButton(true)

                            defaultDialog.build().showIn(mContext)
                        }
                    }
                })
    }

    /**
     * Puts the typed code under ren and the stored relation id under rid. A JSONException is only
     * printed, so the body can be sent with fewer keys.
     */
    private fun buildVerifyBody(): RequestBody {

        val jObj = JSONObject()
        try {
            var passWordEdt = findViewById<RoundInputEditText>(R.id.passwordEdt)
            jObj.put("ren", passWordEdt.getInputStr())
            jObj.put("rid", PrefsUtil.getDefault("relationid", ""))
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return RequestBody.create("application/json".toMediaTypeOrNull(), jObj.toString())
    }

    /**
     * communityPhone is written by loadArchiveInfo and read again by the phone view's click
     * listener at click time.
     */
    private var maskedName: String = ""
    private var communityPhone: String = ""

    /**
     * Fetches the archive for the stored relation id. Errors are ignored, leaving the name and
     * phone views as the layout set them.
     */
    private fun loadArchiveInfo() {

        var relationId = PrefsUtil.getDefault("relationid", "") as String
        RetrofitManager.getInstance().create(mContext, HealthApi::class.java)
                .getRecordArchive(relationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiCallback<BaseResult<RecordArchiveBean>>() {
                    override fun onError(e: ApiException) {
                        if (mContext == null || isFinishing) {
                            return
                        }
                    }

                    override fun onSuccess(result: BaseResult<RecordArchiveBean>) {
                        if (mContext == null || isFinishing) {
                            return
                        }
                        // Only a zero code with an item fills the views. A missing orn shows the
                        // fallback text, and a missing orp becomes an empty phone.
                        if (result.code == 0 && result.item != null) {
                            communityPhone = result.item?.orp ?: ""
                            findViewById<TextView>(R.id.tv_community_name).text = result.item?.orn
                                    ?: "查询不到建档信息"
                            findViewById<TextView>(R.id.tv_community_phone).text = "— $communityPhone —"
                            findViewById<TextView>(R.id.tv_community_phone).setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    // ACTION_DIAL opens the dialer with the number filled in but
                                    // places no call, so no call permission is needed.
                                    val intent = Intent(Intent.ACTION_DIAL)
                                    val data = Uri.parse("tel:$communityPhone")
                                    intent.data = data
                                    startActivity(intent)
                                }
                            })

                            // Hiding the view for an empty number also makes its click listener
                            // unreachable, so the dialer never opens with a bare tel: URI.
                            if (communityPhone == "") {
                                findViewById<TextView>(R.id.tv_community_phone).visibility = View.GONE
                            }
                        } else {
                            findViewById<TextView>(R.id.tv_community_phone).visibility = View.GONE
                        }
                    }
                })
    }

    /**
     * Registers this activity as the input listener and focuses the field; later taps refocus it
     * and bring the soft keyboard back.
     */
    private fun initPasswordInput() {
        var passWordEdt = findViewById<RoundInputEditText>(R.id.passwordEdt)
        if (passWordEdt != null) {
            passWordEdt.setInputListener(this)
        }

        findViewById<RoundInputEditText>(R.id.passwordEdt).requestFocus()
        findViewById<RoundInputEditText>(R.id.passwordEdt).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<RoundInputEditText>(R.id.passwordEdt).requestFocus()
                findViewById<RoundInputEditText>(R.id.passwordEdt).showSoftInput()
            }
        })
    }

    /**
     * Once rtk is known, a missing health password (isHealthPwd false) leads to the offer to set
     * one. With a password, an expired or missing deadline goes to CheckPasswordActivity with url,
     * appCode and rtk. A still-valid deadline opens WebBrowserActivity directly with the query
     * appended.
     */
    private fun openHealthRecord(url: String, rtk: String) {
        var account = PrefsUtil.getDefault("healthAuthenticationToken", "")
        var valideTime = PrefsUtil.getDefault("authenticationTokenValide", "")
        var userType = PrefsUtil.getDefault("usertype", "01") as String
        var relationId = PrefsUtil.getDefault("relationid", "")

        // User type 01 becomes SELF, and any other stored type passes through unchanged; for
        // example, 02 stays 02.
        var relationType = "SELF"
        if (userType != "01") {
            relationType = userType
        }

        // The string starts with & because it is appended to a URL that already carries a query;
        // only authCode and validTime go through URLEncoder.
        var queryString = "&authCode=${URLEncoder.encode(account.toString())}&rtk=${rtk}&relationId=${relationId}&relationType=${relationType}&validTime=${URLEncoder.encode(valideTime.toString())}"

        var iHealthPassword = PrefsUtil.getDefault("isHealthPwd", false) as Boolean


        if (iHealthPassword) {
            if (isTokenValid()) {
                val bundle = Bundle()
                bundle.putString("url", url)
                bundle.putString("appCode", "yyjzjl")
                bundle.putString("rtk", rtk)
                openActivityWithBundle(CheckPasswordActivity::class.java, bundle)
            } else {
                var resultIntent = Intent(mContext, WebBrowserActivity::class.java)
                // If a WebBrowserActivity is already in the task, the activities above it are
                // closed instead of a second copy being stacked on top.
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                resultIntent.putExtra("url", "${url}${queryString}")
                resultIntent.putExtra("appCode", "yyjzjl")
                resultIntent.putExtra("isShowTopTitle", "0")
                mContext.startActivity(resultIntent)
            }
        } else {
            showSetPasswordDialog()
        }
    }

    /**
     * 当前时间已超过口令有效期或未保存有效期时返回true
     */
    private fun isTokenValid(): Boolean {
        // The deadline is parsed with the minute-precision pattern and compared with the current
        // time to the millisecond. Only a current time strictly after it returns true, so a
        // deadline equal to now still counts as valid.
        val today = Date()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")

        var deadLine = PrefsUtil.getDefault("authenticationTokenValide", "").toString()
        if (!StringUtil.isEmpty(deadLine)) {
            return today.compareTo(dateFormat.parse(deadLine)) > 0
        }
        return true
    }

    override fun initView(savedInstanceState: Bundle?) {

        // A two-character name becomes first*second, so AB gives A*B. Otherwise every character
        // except the first and last is starred: ABCD gives A**D, a single character stays as it
        // is, and an empty name gives an empty prompt name.
        var realName = PrefsUtil.getDefault("usernickname", "") as String

        var maskedText: String = ""
        if (realName.length == 2) {
            maskedText = maskedText + realName.get(0) + "*" + realName.get(1)
        } else {
            for (i in 0 until realName.length) {
                if (i == 0 || i == realName.length - 1) {
                    maskedText += realName.get(i)
                } else {
                    maskedText += "*"
                }
            }
        }

        findViewById<TextView>(R.id.tv_set_text_d).text = "请填写${maskedText}的社区服务中心健康档案号后4位进行认证"

        initPasswordInput()

        // Back and disagree just finish; the safe calls skip wiring if those views are absent.
        findViewById<ImageButton>(R.id.back)
                ?.setOnClickListener {
                    finish()
                }

        findViewById<TextView>(R.id.tv_disagree)
                ?.setOnClickListener {
                    finish()
                }

        findViewById<TextView>(R.id.tv_agree)
                .setOnClickListener {
                    verifyPassword()
                }

        loadArchiveInfo()
    }

    /**
     * Completed input enables agree, and any later change disables it again through onChanged
     * until the next completion.
     */
    override fun onComplete() {
        findViewById<TextView>(R.id.tv_agree).isEnabled = true
    }

    override fun onChanged() {
        findViewById<TextView>(R.id.tv_agree).isEnabled = false
    }
}
