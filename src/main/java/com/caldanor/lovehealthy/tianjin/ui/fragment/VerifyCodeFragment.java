/*
 * Collects an SMS verification code in a segmented input, then, depending on the pageType
 * argument, sends that code with the phone number to one of several account endpoints. initViews
 * reads pageType and phoneNo from the arguments, fills the prompt, may request an SMS at once, and
 * starts the resend countdown. When the input reports full, onInputFull runs the flow for that
 * pageType. Each flow shows a loading dialog, calls Retrofit on the io scheduler and handles the
 * result on the main thread by toasting, writing preferences, posting EventBus events or
 * navigating. countDownTimer and counting are shared by startCountdown and the two destroy
 * callbacks, which cancel the timer.
 */
package com.caldanor.lovehealthy.tianjin.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.caldanor.lovehealthy.tianjin.R;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.base.ApiCallback;
import com.caldanor.core.event.Event;
import com.caldanor.core.network.RetrofitManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.DensityUtil;
import com.caldanor.core.util.FragmentHelper;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.core.view.CustomInputEditText;
import com.caldanor.lovehealthy.tianjin.MainActivity;
import com.caldanor.lovehealthy.tianjin.MyApplication;
import com.caldanor.lovehealthy.tianjin.api.HealthApi;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;
import com.caldanor.lovehealthy.tianjin.base.BaseFragment;
import com.caldanor.lovehealthy.tianjin.bean.AuthUpdateBean;
import com.caldanor.lovehealthy.tianjin.bean.AuthenticationBean;
import com.caldanor.lovehealthy.tianjin.bean.BaseResult;
import com.caldanor.lovehealthy.tianjin.bean.CodeBean;
import com.caldanor.lovehealthy.tianjin.bean.CustomBean;
import com.caldanor.lovehealthy.tianjin.bean.CustomResultBean;
import com.caldanor.lovehealthy.tianjin.bean.FamilyInfoBean;
import com.caldanor.lovehealthy.tianjin.bean.LoginBean;
import com.caldanor.lovehealthy.tianjin.bean.LoginEntityBean;
import com.caldanor.lovehealthy.tianjin.bean.VerifyCodeBean;
import com.caldanor.lovehealthy.tianjin.bean.changePhoneBean;
import com.caldanor.lovehealthy.tianjin.ui.activity.AboutActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.FacePhoneLoginActivity;
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.CaptchaDialogFragment;
import com.caldanor.lovehealthy.tianjin.util.CommonUtil;
import com.caldanor.lovehealthy.tianjin.util.GsonUtil;
import com.caldanor.lovehealthy.tianjin.util.LoadingDialogUtil;
import com.caldanor.lovehealthy.tianjin.util.LoginInfoUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment registers itself as the input's listener, so a full code arrives through
 * onInputFull and not through a submit button.
 */
public class VerifyCodeFragment extends BaseFragment implements CustomInputEditText.InputListener {

    /**
     * The three views are injected by ButterKnife from the layout, so they are usable only after
     * binding, which initViews relies on.
     */
    @BindView(2131296499)
    public CustomInputEditText inputVerifyCodeEt;

    @BindView(2131297173)
    public TextView phoneNoTv;

    /**
     * This view's id is also the second id handled by viewClick, so the countdown label doubles as
     * the resend button.
     */
    @BindView(2131297185)
    public TextView regainVerifyCodeTv;

    /**
     * Chooses which SMS endpoint, submit flow and back behaviour apply; it is read from the
     * arguments in initViews and switched on in sendVerifyCode, onInputFull and viewClick.
     */
    private int pageType;
    private String phoneNo;

    /**
     * Filled from the arguments only when pageType is 3, and sent as "oldCode" by
     * buildModifyMobileBody.
     */
    private String oldCode;

    /**
     * At most one timer is live at a time: startCountdown cancels any earlier one before it makes
     * a new one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Guards onTick so a timer that has finished, or has been cancelled at teardown, stops writing
     * to the label.
     */
    private boolean counting = false;

    /**
     * Stores pageType and phoneNo under the same keys initViews reads; no "oldCode" is stored, so
     * this factory suits the flows that don't send one.
     */
    public static VerifyCodeFragment newInstance(int pageType, String phoneNo) {
        VerifyCodeFragment fragment = new VerifyCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", pageType);
        bundle.putString("phoneNo", phoneNo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds "oldCode", which initViews copies into the oldCode field only when pageType is 3.
     */
    public static VerifyCodeFragment newInstanceWithOldCode(int pageType, String phoneNo, String oldCode) {
        VerifyCodeFragment fragment = new VerifyCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", pageType);
        bundle.putString("phoneNo", phoneNo);
        bundle.putString("oldCode", oldCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Loaded from the "custom" preference only for pageType 1, and then changed and sent by
     * addRelation, which onInputFull calls only for that page type.
     */
    private CustomBean customInfo;

    /**
     * The layout id is handed to the base class, which is assumed to inflate it and bind the
     * annotated views before initViews runs.
     */
    @Override
    protected int getLayoutId() {
        return 2131493009;
    }

    /**
     * Sets up the input, reads the arguments, shows where the code went and, for some page types,
     * sends the SMS straight away; the countdown starts at the end in every case.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Screen width less 40 dp, split into fifteenths; for example, 1080 px wide at a 3x
        // density gives 1080 - 120 = 960, so itemWidth is 64 and the second argument is 192.
        float avaliableWidth = MyApplication.getInstance().getWidth() - DensityUtil.dp2px(getContext(), 40.0F);
        int itemWidth = (int)(avaliableWidth / 15.0F);
        inputVerifyCodeEt.setCharacterLayout(itemWidth, itemWidth * 3);

        Bundle bundle = getArguments();
        if (bundle != null){
            pageType = bundle.getInt("pageType");
            phoneNo = bundle.getString("phoneNo");
        }
        // oldCode is read only for the page type whose submit step sends it in the modify-mobile
        // body.
        if (pageType == 3) {
            oldCode = bundle.getString("oldCode");
        }

        if (pageType == 0 || pageType == 10) {
            bundle.getString("oldCode");
        }

        // Default prompt with the full number; pageTypes 8 and 9 overwrite it below with a masked
        // number.
        if(!StringUtil.isEmpty(phoneNo)){
            phoneNoTv.setText("已通过短信发送至" + phoneNo);
        }


        // customInfo must be loaded here before the code can fill up, because addRelation
        // dereferences it with no null check.
        if (pageType == 1) {
            customInfo = GsonUtil.fromJson(PrefsUtil.get("custom","").toString(), CustomBean.class);
        } else if (pageType == 2) {
            String unionid = PrefsUtil.get("unionid","").toString();
            String openid = PrefsUtil.get("openid","").toString();
        } else if (pageType == 8) {
            if(!StringUtil.isEmpty(phoneNo)){
                // Keeps the first three and the last two digits; for example, 12345678901 becomes
                // 123******01. The number must be at least three characters long, or substring
                // throws.
                String temp1 = phoneNo.substring(0,3) + "******" + phoneNo.substring(phoneNo.length()-2);
                phoneNoTv.setText("已发送至原手机号" + temp1);
            }
            // These two page types ask for the SMS on entry; the other page types wait for the
            // resend view to be tapped.
            sendVerifyCode(phoneNo);
        } else if (pageType == 9) {
            if(!StringUtil.isEmpty(phoneNo)){
                String temp = phoneNo.substring(0,3) + "******" + phoneNo.substring(phoneNo.length()-2);
                phoneNoTv.setText("验证码已发送至注册账号" + temp);
            }
            sendVerifyCode(phoneNo);
        }

        // Set before focus and keyboard, so the first complete entry is already routed to
        // onInputFull.
        inputVerifyCodeEt.setInputListener(this);

        inputVerifyCodeEt.requestFocus();
        if(inputVerifyCodeEt!=null){
            inputVerifyCodeEt.showKeyboard();
        }

        // Tapping the input brings back focus and the keyboard, which is needed after the pageType
        // 9 path hides it in onInputFull.
        inputVerifyCodeEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputVerifyCodeEt.requestFocus();
                inputVerifyCodeEt.showKeyboard();
            }
        });
        // Runs after any sendVerifyCode call above, so the timer that call may have started is
        // cancelled and replaced by a fresh 60-second one.
        startCountdown();
    }

    /**
     * The first id closes the screen; the second is the resend view bound to regainVerifyCodeTv.
     */
    @OnClick({2131296589, 2131297185})
    public void viewClick(View view){
        switch (view.getId()){
            case 2131296589:
                // For pageType 9 the whole host activity is finished; every other page type only
                // pops the fragment back stack.
                if (pageType == 9) {
                    ((BaseActivity)context).finish();
                } else {
                    FragmentHelper.popBackStackIfNeeded(getActivityFragmentManager());
                }
                break;
            case 2131297185:
                // These page types resend through a captcha dialog for phoneNo instead of calling
                // sendVerifyCode directly; the countdown restarts only when the dialog reports
                // success.
                if (pageType == 0 || pageType == 10) {
                    CaptchaDialogFragment.CaptchaDialogBuilder builder = CaptchaDialogFragment.newBuilder();
                    builder.setAccount(phoneNo);
                    builder.setListener(new CaptchaDialogFragment.CaptchaResultListener() {
                        @Override
                        public void onResult(boolean success, String message) {
                            if (!success) {
                                return;
                            }
                            startCountdown();
                            ToastUtil.showStatusToast("短信获取成功", true);
                        }
                    });
                    CaptchaDialogFragment dialogFragment = builder.build();
                    dialogFragment.showIn(context);
                } else {
                    // Other page types resend directly; sendVerifyCode restarts the countdown
                    // itself, except for pageType 8.
                    sendVerifyCode(phoneNo);
                }

                break;
        }
    }


    /**
     * JSON for upgradeRelationAuth: userId comes from "userid" and bindUserId from "ownuserid". If
     * a put throws, the exception is printed and the body is sent with the fields put so far.
     */
    private RequestBody buildRelationAuthBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", PrefsUtil.get("userid",""));
            jsonObject.put("mobile", phoneNo);
            jsonObject.put("bindUserId", PrefsUtil.get("ownuserid",""));
            jsonObject.put("code", inputVerifyCodeEt.getInputStr());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no charset in the media type, OkHttp encodes the string as UTF-8.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        return requestBody;
    }
    /**
     * JSON for upgradeRealAuth; unlike the relation body, userId is taken from "ownuserid" and
     * there is no bindUserId.
     */
    private RequestBody buildRealAuthBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", PrefsUtil.get("ownuserid",""));
            jsonObject.put("mobile", phoneNo);
            jsonObject.put("code", inputVerifyCodeEt.getInputStr());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        return requestBody;
    }
    /**
     * JSON for modifyMobile: phoneNo is the new account, and the stored account plus oldCode
     * identify the old one. The preference key here, trailing space included, is the same key that
     * modifyMobile writes on success.
     */
    private RequestBody buildModifyMobileBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", phoneNo);
            jsonObject.put("code", inputVerifyCodeEt.getInputStr());
            jsonObject.put("oldAccount", PrefsUtil.get("useraccount ",""));
            jsonObject.put("oldCode", oldCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        return requestBody;
    }
    /**
     * JSON for bindWechat, joining the stored unionid and openid with the phone number and the
     * entered code.
     */
    private RequestBody buildWechatBindBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("unionId", PrefsUtil.get("unionid",""));
            jsonObject.put("openId", PrefsUtil.get("openid",""));
            jsonObject.put("account", phoneNo);
            jsonObject.put("code", inputVerifyCodeEt.getInputStr());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        return requestBody;
    }

    // 校验验证码
    private void verifyCode() {
        // An empty code stops here with a toast and no request; the code is captured once so the
        // same value goes to the request and to the next fragment.
        final String code = inputVerifyCodeEt.getInputStr();
        if(CommonUtil.isEmpty(code)){
            ToastUtil.showToastRes(2131820841);
            return;
        }

        LoadingDialogUtil.showLoadingDialog(context);
        RetrofitManager.getInstance().create(context, HealthApi.class)
                .verifyByMot("https://api.service.example/api/v2/user/auth/code/verify", code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseResult<Boolean >>() {
                    @Override
                    public void onError(ApiException e) {
                        // The fragment may have been detached while the request was running; in
                        // that case the callback returns before it dismisses the dialog or toasts.
                        if (context == null || isDetached()) {
                            return;
                        }
                        LoadingDialogUtil.dismissLoadingDialog();
                        ToastUtil.showStatusToast(e.message, false);
                    }

                    @Override
                    public void onSuccess(BaseResult<Boolean >result) {
                        if (context == null || isDetached()) {
                            return;
                        }
                        LoadingDialogUtil.dismissLoadingDialog();
                        if (result != null) {
                            // Both a zero code and a true item are needed; the code and phone
                            // number then go to SetHealthPwdFragment with the value 2, without
                            // adding to the back stack.
                            if (result.getCode() == 0 && result.getItem()) {
                                FragmentHelper.addFragment(R.id.container,
                                        getActivityFragmentManager(),
                                        SetHealthPwdFragment.newInstance(code, phoneNo, 2), false);
                            } else {
                                // The input is cleared only when the server message matches this
                                // exact text; any other failure keeps the digits and only toasts.
                                if ("短信验证码错误,请重试".equals(result.getMessage())) {
                                    clearInput();
                                }
                                ToastUtil.showStatusToast(result.getMessage(), false);
                            }
                        } else {
                            ToastUtil.showStatusToast("验证失败", false);
                        }
                    }
                });
    }

    /**
     * Null-checked because the view binding may already be released when a late callback arrives.
     */
    private void clearInput() {
        if (inputVerifyCodeEt != null) {
            inputVerifyCodeEt.setInputStr("");
        }
    }

    /**
     * quick login
     */
    private void quickLogin() {
        // The phone number and code are sent as path segments in the URL, not in a body.
        final String code = inputVerifyCodeEt.getInputStr();
        if(CommonUtil.isEmpty(code)){
            ToastUtil.showToastRes(2131820841);
            return;
        }

        LoadingDialogUtil.showLoadingDialog(context);
        RetrofitManager.getInstance().create(context, HealthApi.class)
                .fetchLoginEntity("https://api.service.example/sso_login/api/v1/user/quick/tj/v2/login/mobile/" + phoneNo + "/code/" + code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<LoginEntityBean>() {
                    @Override
                    public void onError(ApiException e) {
                        if (context == null || isDetached()) {
                            return;
                        }
                        LoadingDialogUtil.dismissLoadingDialog();
                        ToastUtil.showStatusToast(e.message, false);
                    }

                    @Override
                    public void onSuccess(LoginEntityBean result) {
                        if (context == null || isDetached()) {
                            return;
                        }
                        LoadingDialogUtil.dismissLoadingDialog();
                        if (result != null) {
                            // On success the session is saved and the phone is stored under
                            // "userphone" before any navigation, so the next screen can read them.
                            if (result.getCode() == 0) {
                                ToastUtil.showStatusToast(result.getMessage(), true);
                                LoginInfoUtil.saveLoginInfo(result.getItem().getEntity(), context);
                                PrefsUtil.putConfig("userphone",phoneNo);
                                // 是否已设置密码
                                if (result.getItem().isSetPassword()) {
                                    goToMain();
                                } else {
                                    // With no password set, this path moves on to AboutActivity
                                    // only when the host is FacePhoneLoginActivity; otherwise it
                                    // stays on this fragment after saving the login.
                                    if (context != null && context instanceof FacePhoneLoginActivity) {
                                        Intent intent = new Intent(context, AboutActivity.class);
                                        startActivity(intent);
                                        ((BaseActivity)context).finish();
                                    }
                                }
                            } else {
                                // Any non-zero code or a null result clears saved login info, so a
                                // failed attempt leaves no stored session behind.
                                ToastUtil.showStatusToast(result.getMessage(), false);
                                LoginInfoUtil.clearLoginInfo();
                            }
                        } else {
                            ToastUtil.showStatusToast("验证失败", false);
                            LoginInfoUtil.clearLoginInfo();
                        }
                    }
                });
    }

    /**
     * Checks the code sent to the current number. It has no empty-input check or detach guard,
     * unlike verifyCode and quickLogin.
     */
    private void verifyOldMobile() {
        LoadingDialogUtil.showLoadingDialog(context);
        RetrofitManager.getInstance().create(context, HealthApi.class)
                .verifyCode("https://api.service.example/user_service/api/v2/account/verify/oldMobile", phoneNo, inputVerifyCodeEt.getInputStr())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<VerifyCodeBean>(){
                    @Override
                    public void onSuccess(VerifyCodeBean result) {
                        LoadingDialogUtil.dismissLoadingDialog();
                        // Code 0 alone is not success; the item must also be true before the next
                        // step opens.
                        if(result.getCode() == 0){
                            if(!result.getItem()){
                                ToastUtil.showStatusToast(result.getMessage(), false);
                            }else{
                                // Opens FacePhoneLoginActivity with loginType 3 and passes the
                                // entered code under "oldCode", the key that initViews reads for
                                // pageType 3.
                                Bundle bundle = new Bundle();
                                bundle.putInt("loginType", 3);
                                bundle.putString("oldCode", inputVerifyCodeEt.getInputStr());
                                openActivityWithExtras(FacePhoneLoginActivity.class, bundle);
                            }

                        }else if(result.getCode() == 107){
                            ToastUtil.showStatusToast("验证码输入错误", false);
                        }else{
                            ToastUtil.showStatusToast(result.getMessage(), false);
                        }
                    }

                    @Override
                    public void onError(ApiException exception) {
                        ToastUtil.showToast(exception.message);
                        LoadingDialogUtil.dismissLoadingDialog();
                    }
                });
    }
    /**
     * Submits the new number with the old-number proof. On success, the stored account is
     * replaced, an Event with 1006 is posted, and the host activity is finished.
     */
    private void modifyMobile() {
        LoadingDialogUtil.showLoadingDialog(context);
        RetrofitManager.getInstance().create(context, HealthApi.class)
                .changePhone("https://api.service.example/user_service/api/v2/account/mobile/modify", buildModifyMobileBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<changePhoneBean>(){
                    @Override
                    public void onSuccess(changePhoneBean result) {
                        LoadingDialogUtil.dismissLoadingDialog();
                        if(result != null){
                            if(result.getCode() == 0){
                                // Written under the same key that buildModifyMobileBody reads, so
                                // a later change starts from the new account.
                                PrefsUtil.put("useraccount ",result.getItem().getAccount());
                                EventBus.getDefault().post(new Event<>(1006));
                                ((BaseActivity) context).finish();
                            }else{
                                ToastUtil.showStatusToast(result.getMessage(), false);
                            }
                        }
                    }

                    // Errors only dismiss the dialog; no message is shown.
                    @Override
                    public void onError(ApiException exception) {
                        LoadingDialogUtil.dismissLoadingDialog();
                    }
                });
    }

    /**
     * Binds the stored WeChat ids to the phone number; success saves the returned login and goes
     * to MainActivity through goToMain.
     */
    private void bindWechat() {
        if(CommonUtil.isEmpty(inputVerifyCodeEt.getInputStr())){
            ToastUtil.showToastRes(2131820841);
            return;
        }
        LoadingDialogUtil.showLoadingDialog(context);
        RetrofitManager.getInstance().create(context, HealthApi.class)
                .postLogin("https://api.service.example/sso_login/api/v1/user/wechat/bind/", buildWechatBindBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<LoginBean>(){
                    @Override
                    public void onSuccess(final LoginBean result) {
                        LoadingDialogUtil.dismissLoadingDialog();
                        if (result != null) {
                            if (result.getCode() == 0) {
                                ToastUtil.showStatusToast(result.getMessage(), true);
                                LoginInfoUtil.saveLoginInfo(result.getItem(), context);
                                goToMain();
                            } else {
                                ToastUtil.showStatusToast(result.getMessage(), false);
                                LoginInfoUtil.clearLoginInfo();
                            }
                        } else {
                            ToastUtil.showStatusToast("验证失败", false);
                            LoginInfoUtil.clearLoginInfo();
                        }
                    }

                    @Override
                    public void onError(ApiException exception) {
                        LoadingDialogUtil.dismissLoadingDialog();
                        ToastUtil.showStatusToast(exception.message, false);
                    }
                });
    }

    /**
     * Writes the phone number and code into customInfo and saves it back to the "custom"
     * preference before sending, so the stored copy matches the request body.
     */
    private void addRelation() {
        LoadingDialogUtil.showLoadingDialog(context);
        customInfo.setMobile(phoneNo);
        customInfo.setCode(inputVerifyCodeEt.getInputStr());

        PrefsUtil.put("custom",GsonUtil.toJson(customInfo));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), GsonUtil.toJson(customInfo));
        RetrofitManager.getInstance().create(context, HealthApi.class)
                .postCustomResult("https://api.service.example/user_service/api/v1/relation/add-crypt", requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<CustomResultBean>(){
                    @Override
                    public void onSuccess(CustomResultBean result) {
                        LoadingDialogUtil.dismissLoadingDialog();
                        // On success, an Event with 4 carrying the returned item is posted before
                        // AuthLoadingFragment opens with that item's authType.
                        if(result.getCode() == 0){
                            FamilyInfoBean.ItemBean item = result.getItem();
                            EventBus.getDefault().post(new Event<>(4, item));
                            FragmentHelper.addFragmentWithAnimation(R.id.container,
                                    getActivityFragmentManager(),
                                    AuthLoadingFragment.newInstance(1,
                                            customInfo.getRealName(), customInfo.getIdCard(), "", phoneNo, item.getAuthType(), result.getMessage()), false);
                        }else if(result.getCode() == 107){
                            ToastUtil.showToast(result.getMessage());
                        }else if(result.getItem() == null){
                            FragmentHelper.addFragmentWithAnimation(R.id.container,
                                    getActivityFragmentManager(),
                                    AuthLoadingFragment.newInstance(1,
                                            customInfo.getRealName(), customInfo.getIdCard(), "", phoneNo, "", result.getMessage()), false);
                        }else{
                            FragmentHelper.addFragmentWithAnimation(R.id.container,
                                    getActivityFragmentManager(),
                                    AuthLoadingFragment.newInstance(1,
                                            customInfo.getRealName(), customInfo.getIdCard(), "", phoneNo, result.getItem().getAuthType(), result.getMessage()), false);
                        }
                    }

                    @Override
                    public void onError(ApiException exception) {
                        ToastUtil.showToast(exception.message);
                        LoadingDialogUtil.dismissLoadingDialog();
                    }
                });
    }
    /**
     * Sends the real-auth upgrade. Name and ID card for the result screen come from preferences,
     * not from the response.
     */
    private void upgradeRealAuth() {
        LoadingDialogUtil.showLoadingDialog(context);
        RetrofitManager.getInstance().create(context, HealthApi.class)
                .postAuthentication("https://api.service.example/user_service/api/v1/real/auth/upgrade-crypt", buildRealAuthBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<AuthenticationBean>(){
                    @Override
                    public void onSuccess(AuthenticationBean result) {
                        LoadingDialogUtil.dismissLoadingDialog();
                        if(result!=null){
                            String username = PrefsUtil.get("usernickname","").toString();
                            String idCard = PrefsUtil.get("usercardid","").toString();
                            if (result.getCode() == 0) {
                                if (result.getItem() != null) {
                                    // Only a THREE_ELEMENT result updates both stored auth types
                                    // and posts an Event with 1004, which carries icm and mom and
                                    // an empty id.
                                    if ("THREE_ELEMENT".equals(result.getItem().getAuthType())) {
                                        AuthenticationBean.ItemBean data = result.getItem();
                                        PrefsUtil.put("authType",data.getAuthType());
                                        PrefsUtil.put("ownauthType",data.getAuthType());
                                        EventBus.getDefault().post(new Event<>(1004,
                                                new AuthUpdateBean(data.getIcm(), data.getMom(), "")));
                                    }
                                }

                                // Reached for every code 0 result; authType is empty when the item
                                // is null.
                                FragmentHelper.addFragmentWithAnimation(R.id.container,
                                        getActivityFragmentManager(),
                                        AuthLoadingFragment.newInstance(pageType, username, idCard, "", phoneNo, result.getItem() == null ? "" : result.getItem().getAuthType(), result.getMessage()), false);
                            } else if (result.getCode() == 107){
                                ToastUtil.showStatusToast(result.getMessage(), false);
                            } else {
                                // Failures other than 107 still open the result screen, with
                                // authType fixed to DOUBLE_ELEMENT.
                                FragmentHelper.addFragmentWithAnimation(R.id.container,
                                        getActivityFragmentManager(),
                                        AuthLoadingFragment.newInstance(pageType, username, idCard, "", phoneNo, "DOUBLE_ELEMENT", result.getMessage()), false);
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException exception) {
                        LoadingDialogUtil.dismissLoadingDialog();
                    }
                });
    }

    /**
     * Same shape as upgradeRealAuth, with these differences: only "authType" is stored, the 1004
     * event carries the item's id, and a null result opens AuthResultFragment with 0.
     */
    private void upgradeRelationAuth() {
        LoadingDialogUtil.showLoadingDialog(context);
        RetrofitManager.getInstance().create(context, HealthApi.class)
                .postCustomResult("https://api.service.example/user_service/api/v2/user/relation/auth/upgrade-crypt", buildRelationAuthBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<CustomResultBean>(){
                    @Override
                    public void onSuccess(CustomResultBean result) {
                        LoadingDialogUtil.dismissLoadingDialog();
                        if(result!=null){
                            String username = PrefsUtil.get("usernickname","").toString();
                            String idCard = PrefsUtil.get("usercardid","").toString();
                            if (result.getCode() == 0) {
                                if (result.getItem() != null) {
                                    if ("THREE_ELEMENT".equals(result.getItem().getAuthType())) {
                                        FamilyInfoBean.ItemBean data = result.getItem();
                                        PrefsUtil.put("authType",data.getAuthType());
                                        EventBus.getDefault().post(new Event<>(1004,
                                                new AuthUpdateBean(data.getIcm(), data.getMom(), data.getId())));
                                    }
                                }
                                FragmentHelper.addFragmentWithAnimation(R.id.container,
                                        getActivityFragmentManager(),
                                        AuthLoadingFragment.newInstance(pageType, username, idCard, "", phoneNo, result.getItem() == null ? "" : result.getItem().getAuthType(), result.getMessage()), false);
                            } else if (result.getCode() == 107){
                                ToastUtil.showStatusToast(result.getMessage(), false);
                            } else {
                                FragmentHelper.addFragmentWithAnimation(R.id.container,
                                        getActivityFragmentManager(),
                                        AuthLoadingFragment.newInstance(pageType, username, idCard, "", phoneNo, "DOUBLE_ELEMENT", result.getMessage()), false);
                            }
                        }else{
                            FragmentHelper.addFragmentWithAnimation(R.id.container,
                                    getActivityFragmentManager(), AuthResultFragment.newInstance(0), false);
                        }
                    }

                    @Override
                    public void onError(ApiException exception) {
                        LoadingDialogUtil.dismissLoadingDialog();
                    }
                });
    }

    /**
     * The SMS request for pageType 9, whose URL has no phone number appended. The countdown starts
     * before the request, so it runs even if sending fails.
     */
    private void sendSmsForVerify(String url) {
        boolean isCountDown = true;
        if (pageType == 8) {
            isCountDown = false;
        }
        if (isCountDown) {
            startCountdown();
        }

        RetrofitManager.getInstance().create(context, HealthApi.class)
                .checkStatus(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseResult<Boolean>>() {
                    @Override
                    public void onError(ApiException e) {
                        if (context == null || isDetached()) {
                            return;
                        }
                        ToastUtil.showStatusToast("验证码发送失败", false);
                    }

                    @Override
                    public void onSuccess(BaseResult<Boolean> result) {
                        if (context == null || isDetached()) {
                            return;
                        }
                        if (result != null) {
                            // A zero code alone is not enough; the item must be true for the
                            // success toast.
                            if (result.getCode() == 0 &&
                                    result.getItem()) {
                                ToastUtil.showStatusToast(result.getMessage(), true);

                            } else {
                                ToastUtil.showStatusToast(result.getMessage(), false);
                            }
                        } else { // result 是null
                            ToastUtil.showStatusToast("验证码发送失败", false);
                        }
                    }
                });
    }

    /**
     * Picks the SMS endpoint by pageType and appends the phone number after a single "/". Page types without
     * a case keep an empty base URL.
     */
    public void sendVerifyCode(String phoneNo) {
        String requestUrl = "";
        boolean isCountDown = true;
        // Bases with a trailing slash get the number appended as is; the others get a "/" first.
        // For example, ".../4sms/mobile" with 12345678901 becomes ".../4sms/mobile/12345678901".
        switch (pageType){
            case 0:
            case 10:
                requestUrl = "https://api.service.example/sso_login/api/v2/user/quick/4sms/mobile";
                break;
            case 1:
                requestUrl = "https://api.service.example/user_service/api/v2/user/relation/4sms/mobile";
                break;
            case 2:
                requestUrl = "https://api.service.example/sso_login/api/v2/user/wechat/4sms/mobile";
                break;
            case 3:
                requestUrl = "https://api.service.example/user_service/api/v2/account/modify/4sms/newMobile/";
                break;
            case 5:
                requestUrl = "https://api.service.example/user_service/api/v2/real/auth/upgrade/4sms/mobile/";
                break;
            case 6:
                requestUrl = "https://api.service.example/user_service/api/v2/user/relation/auth/upgrade/4sms/mobile/";
                break;
            case 8:
                requestUrl = "https://api.service.example/user_service/api/v2/account/modify/4sms/oldMobile/";
                // pageType 8 sends without starting the countdown here; the timer comes from the
                // startCountdown call at the end of initViews.
                isCountDown = false;
                break;
            case 9:
                requestUrl = "https://api.service.example/api/v2/user/auth/code/sms";
                // pageType 9 uses a different call and response type, so it returns before the
                // shared fetchCode path below.
                sendSmsForVerify(requestUrl);
                return;
        }
        // The countdown starts before the request completes, so the resend view stays disabled
        // even when sending fails.
        if (isCountDown) {
            startCountdown();
        }
        RetrofitManager.getInstance().create(context, HealthApi.class)
                .fetchCode(requestUrl + (requestUrl.endsWith("/") ? "" : "/") +phoneNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<CodeBean>() {
                    @Override
                    public void onError(ApiException e) {
                        if (context == null || isDetached()) {
                            return;
                        }
                        ToastUtil.showStatusToast("验证码发送失败", false);
                    }

                    @Override
                    public void onSuccess(CodeBean result) {
                        if (context == null || isDetached()) {
                            return;
                        }
                        if (result != null) {
                            if (result.getCode() == 0) {
                                ToastUtil.showStatusToast(result.getMessage(), true);

                            } else {
                                ToastUtil.showStatusToast(result.getMessage(), false);
                            }
                        } else { // result 是null
                            ToastUtil.showStatusToast("验证码发送失败", false);
                        }
                    }
                });
    }

    /**
     * Does nothing unless the host is FacePhoneLoginActivity; then it starts MainActivity and
     * finishes the host.
     */
    private void goToMain() {
        if (context != null && context instanceof FacePhoneLoginActivity) {
            Intent intent = new Intent(context, MainActivity.class);
            startActivity(intent);
            ((BaseActivity)context).finish();
        }
    }

    /*
     短信验证码倒计时
    */
    public void startCountdown() {
        // The earlier timer is cancelled first, so two timers never write the label at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Sixty seconds with a tick each second; ticks only update the label, and onFinish enables
        // the resend view again.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!counting) {
                    return;
                }
                regainVerifyCodeTv.setTextColor(Color.parseColor("#999999"));
                // Whole seconds left, shown after the fixed prefix. The prefix is five characters,
                // so the digits start at index 5.
                long floor = millisUntilFinished/1000;

                String verifyMsg = "再次发送 " + floor + " S";

                SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(verifyMsg);
                ForegroundColorSpan textColor = new ForegroundColorSpan(Color.parseColor("#FF9933"));

                // Colours only the digits: with 45 left the text is the prefix plus "45 S", so
                // indices 5 to 7 cover "45"; with 9 left only index 5 is coloured.
                if (floor >= 10) {
                    spannableBuilder.setSpan(textColor, 5, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }else{
                    spannableBuilder.setSpan(textColor, 5, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                regainVerifyCodeTv.setText(spannableBuilder);
            }

            @Override
            public void onFinish() {
                // Clearing the flag first makes any tick that arrives late return early.
                counting = false;
                if(regainVerifyCodeTv!=null){
                    regainVerifyCodeTv.setEnabled(true);
                    regainVerifyCodeTv.setText("重新获取");
                    regainVerifyCodeTv.setTextColor(getResources().getColor(2131099729));
                    regainVerifyCodeTv.setAlpha(1f);
                }

            }
        };
        // The flag is set and the view disabled before start, so the first tick is drawn and no
        // second tap can send another SMS.
        counting = true;
        regainVerifyCodeTv.setEnabled(false);
        countDownTimer.start();
    }

    /**
     * Runs once all characters are entered and dispatches on pageType; 4 and any type without a
     * case do nothing.
     */
    @Override
    public void onInputFull() {
        switch (pageType){
            case 0:
            case 10:
                // Clears any earlier error state on the input before the login attempt.
                inputVerifyCodeEt.setInputError(false);
                quickLogin();
                break;
            case 1:
                addRelation();
                break;
            case 2:
                bindWechat();
                break;
            case 3:
                modifyMobile();
                break;
            case 4:
                break;
            case 5:
                upgradeRealAuth();
                break;
            case 6:
                upgradeRelationAuth();
                break;
            case 8:
                verifyOldMobile();
                break;
            case 9:
                // Only this path hides the keyboard first; the click listener from initViews
                // brings it back.
                inputVerifyCodeEt.hideKeyboard();
                verifyCode();
                break;
        }
    }

    /**
     * Required by the listener interface; partial input triggers nothing.
     */
    @Override
    public void onInputChanged() {
    }


    /**
     * Both teardown callbacks cancel the timer; nulling it makes whichever runs second a no-op and
     * stops ticks from reaching released views.
     */
    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            counting = false;
        }
        super.onDestroy();
    }

    /**
     * The view can be destroyed while the fragment lives on, so the timer is stopped here too,
     * before the bound TextView goes away.
     */
    @Override
    public void onDestroyView() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            counting = false;
        }
        super.onDestroyView();
    }
}
