/*
 * Runs the sign-in screen that takes a phone number and a password. initView fills both fields
 * from stored preferences and builds the agreement line with three tappable links. It keeps the
 * next-step button enabled only while the account field holds 11 characters that
 * CommonUtil.isPhoneNumber accepts. A tap on next step goes through viewChick, which requires the
 * agreement flag, and then doLogin. doLogin posts a JSON body on an IO thread and handles the
 * reply on the main thread, saving the login and opening MainActivity on success. loginType, read
 * in handleIntentExtras, decides which fragment, if any, covers the form at start, and
 * dispatchTouchEvent hides the keyboard on taps outside the focused field.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.base.ApiCallback;
import com.caldanor.core.base.QuickActivity;
import com.caldanor.core.event.Event;
import com.caldanor.core.network.RetrofitManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.FragmentHelper;
import com.caldanor.core.util.CaldanorNetUtil;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.core.view.RongDivisionEditText;
import com.caldanor.lovehealthy.tianjin.MainActivity;
import com.caldanor.lovehealthy.tianjin.MyApplication;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.api.HealthApi;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;
import com.caldanor.lovehealthy.tianjin.bean.LoginBean;
import com.caldanor.lovehealthy.tianjin.ui.fragment.CheckCodeFragment;
import com.caldanor.lovehealthy.tianjin.ui.fragment.ResetPwdFragment;
import com.caldanor.lovehealthy.tianjin.util.CommonUtil;
import com.caldanor.lovehealthy.tianjin.util.KeyboardUtils;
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
 * 手机号密码登入
 */

public class PwdPhoneLoginActivity extends BaseActivity {

    /**
     * Account field. Its getContent() value is what the watcher checks against length 11, what
     * doLogin tests for emptiness and what is sent as "account".
     */
    @BindView(R.id.rong_division_edit)
    RongDivisionEditText rongDivisionEditText;

    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.blow)
    View blow;


    @BindView(R.id.user_agreement_tv)
    public TextView userAgreementTv;
    @BindView(R.id.cb_sel)
    CheckBox cbSel;
    @BindView(R.id.ll_agreement)
    LinearLayout llAgreement;
    @BindView(R.id.tv_next_step)
    TextView tvNextStep;
    @BindView(R.id.tv_pwd_login)
    TextView tvPwdLogin;
    @BindView(R.id.tv_top_text)
    TextView tvTopText;
    @BindView(R.id.tv_bottom_text)
    TextView tvBottomText;
    @BindView(R.id.ll_extra_login)
    RelativeLayout llExtraLogin;
    @BindView(R.id.container)
    public FrameLayout container;

    /**
     * Mirrors the agreement check box. It is kept in step by the box's listener and by taps on the
     * agreement text, and viewChick reads this flag, not the box, before the login and the extra
     * login.
     */
    private boolean agreementChecked = false;

    /**
     * 0：切换到到验证码登入
     * 1:输入验证码时NextStep
     * 2：重置密码
     */
    public int loginType = 0;

    /**
     * 构建 登录请求体
     */
    private RequestBody buildLoginBody() {
        // Collects the account and the trimmed password into a JSON object. If a put throws, the
        // error is only printed and the body is still built from the keys added so far.
        JSONObject params = new JSONObject();
        try {
            params.put("account", rongDivisionEditText.getContent());//登录帐号
            String pwd = etPwd.getText().toString().trim();
            params.put("password", pwd);//登录密码
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as an application/json body of the form {"account": ..., "password": ...}.
        return RequestBody.create(MediaType.parse("application/json"), params.toString());
    }

    /**
     * 跳转 首页
     */
    private void navigateToMain() {
        // finish() removes this screen, so pressing back on the main screen does not return to the
        // login form.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void setupAgreementText() {
        // loginType 1 places the code-entry fragment and 2 the reset-password fragment over the
        // form. With 0 or any other value the password form stays visible.
        if (loginType == 1) {
            FragmentHelper.addFragment(R.id.container, getSupportFragmentManager(), CheckCodeFragment.newInstance(), false);
        } else if (loginType == 2) {
            FragmentHelper.addFragment(R.id.container, getSupportFragmentManager(), ResetPwdFragment.newInstanceWithType(1), false);
        }

        // Keeps agreementChecked equal to the box on every change, including the setChecked calls
        // made in initView and viewChick.
        cbSel.setOnCheckedChangeListener((buttonView, isChecked) -> {
            agreementChecked = isChecked;
        });
        userAgreementTv.setText("已阅读并同意");
        // Returning true consumes the long press, so it does not also act as a tap on the text.
        userAgreementTv.setOnLongClickListener(v -> true);

        SpannableStringBuilder agreementText = new SpannableStringBuilder();
        agreementText.append("《示例医疗用户服务协议》、");
        // The span stops one character short, so the trailing '、' stays unlinked. The privacy text
        // does the same with its trailing '和', while the children text below is linked in full.
        agreementText.setSpan(userAgreementSpan(), 0, agreementText.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        userAgreementTv.append(agreementText);

        SpannableStringBuilder privacyText = new SpannableStringBuilder();
        privacyText.append("《示例医疗隐私政策》和");
        privacyText.setSpan(privacyPolicySpan(), 0, privacyText.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        userAgreementTv.append(privacyText);

        SpannableStringBuilder childrenText = new SpannableStringBuilder();
        childrenText.append("《示例医疗儿童隐私政策》");
        childrenText.setSpan(childrenPrivacySpan(), 0, childrenText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        userAgreementTv.append(childrenText);
        // LinkMovementMethod is what routes taps to the ClickableSpans. Without it the links are
        // drawn but do not respond.
        userAgreementTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setupAgreementText();
        // Starts disabled. Only a stored number that passes isPhoneNumber re-enables it, and in
        // that case the agreement is also treated as accepted.
        tvNextStep.setEnabled(false);
        // Prefills from the "userphone" and "Password" keys that onSuccess writes after a
        // successful login. Both default to empty.
        rongDivisionEditText.setText(PrefsUtil.getConfig("userphone", "").toString());
        etPwd.setText(PrefsUtil.getConfig("Password", "").toString());
        if (CommonUtil.isPhoneNumber(rongDivisionEditText.getContent())) {
            tvNextStep.setEnabled(true);
            cbSel.setChecked(true);
            agreementChecked = true;
        }

        rongDivisionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = rongDivisionEditText.getContent();
                // The number is only checked at exactly 11 characters, so the error toast fires at
                // that length and not while typing. For example, 10 characters just keep the
                // button disabled, and 11 that fail the check show the toast once per change.
                if (str.length() == 11) {
                    if (CommonUtil.isPhoneNumber(str)) {
                        tvNextStep.setEnabled(true);
                    } else {
                        tvNextStep.setEnabled(false);
                        ToastUtil.showToast("手机号码错误，请重新填写！");
                    }
                } else {
                    tvNextStep.setEnabled(false);
                }

            }
        });
        // Opens the keyboard on the account field as soon as the screen is set up.
        KeyboardUtils.showSoftInput(rongDivisionEditText);
    }

    void showMessage(String message) {
    }

    public void doLogin() {
        // Rejects an empty account or password before any loading dialog or network call.
        if (StringUtil.isEmpty(rongDivisionEditText.getContent()) || StringUtil.isEmpty(etPwd.getText().toString())) {
            ToastUtil.showToast("手机号和密码不能为空！");
            return;
        }
        // The dialog is dismissed in both onError and onSuccess, so each outcome of the request
        // closes it.
        LoadingDialogUtil.showLoadingDialog(context);
        // The call runs on an IO scheduler and its callbacks are delivered on the main thread,
        // which the toast, dialog and navigation calls inside them need.
        RetrofitManager.getInstance().create(MyApplication.getInstance().getApplicationContext(), HealthApi.class)
                .loginWithPassword(buildLoginBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<LoginBean>() {
                    @Override
                    public void onError(ApiException e) {
                        // Any API or network error shows a generic failure toast and leaves the
                        // fields and stored values unchanged.
                        LoadingDialogUtil.dismissLoadingDialog();
                        ToastUtil.showToast("获取失败");
                    }

                    @Override
                    public void onSuccess(LoginBean tokenBean) {
                        LoadingDialogUtil.dismissLoadingDialog();
                        // Success needs both a non-null item and code 0. Any other reply shows the
                        // server message and clears the stored login info.
                        if (tokenBean.getItem() != null && tokenBean.getCode() == 0) {
                            ToastUtil.showStatusToast(tokenBean.getMessage(), true);
                            LoginInfoUtil.saveLoginInfo(tokenBean.getItem(), context);
                            // Stores the account and the untrimmed password under the keys that
                            // initView reads back for prefilling.
                            PrefsUtil.putConfig("userphone", rongDivisionEditText.getContent());
                            PrefsUtil.putConfig("Password", etPwd.getText().toString());
                            navigateToMain();
                        } else {
                            ToastUtil.showStatusToast(tokenBean.getMessage(), false);
                            LoginInfoUtil.clearLoginInfo();
                        }
                    }
                });
    }

    /**
     * Each of the three span factories opens WebViewActivity with a "url" string and
     * "isShowTopTitle" set to "0", and they differ only in the address. updateDrawState draws the
     * link in #3399FF without the default underline.
     */
    public ClickableSpan userAgreementSpan() {
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://portal.example/agreement/user.html?type=present");
                bundle.putString("isShowTopTitle", "0");
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#3399FF"));
                ds.setUnderlineText(false);
            }
        };
        return span;
    }

    /**
     * Same as userAgreementSpan but opens the privacy-policy address.
     */
    public ClickableSpan privacyPolicySpan() {
        ClickableSpan span = new ClickableSpan() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://portal.example/agreement/index.html?type=present");
                bundle.putString("isShowTopTitle", "0");
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#3399FF"));
                ds.setUnderlineText(false);
            }
        };
        return span;
    }

    /**
     * Same as userAgreementSpan but opens the children's privacy address.
     */
    public ClickableSpan childrenPrivacySpan() {
        ClickableSpan span = new ClickableSpan() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://portal.example/agreement/children.html?type=present");
                bundle.putString("isShowTopTitle", "0");
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#3399FF"));
                ds.setUnderlineText(false);
            }
        };
        return span;
    }


    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds, with edges counting as outside. For example, a field at left 40 and width 600 spans
     * 40 to 640, so x = 640 is outside.
     */
    public boolean shouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                // Turning focusable off clears the field's focus, and
                // setFocusableInTouchMode(true) makes it focusable again for the next tap.
                v.setFocusable(false);
                v.setFocusableInTouchMode(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is examined, so the keyboard decision is made once per gesture. The
        // event still goes to super so the tapped view receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (shouldHideKeyboard(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Any other action that the window does not consume falls back to the activity's own
        // onTouchEvent.
        return onTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Posts code 1003 on the default EventBus before the normal back handling, so subscribers
        // receive it each time back is pressed here.
        EventBus.getDefault().post(new Event<>(1003));
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_phone_login;
    }


    @Override
    protected void onEventComing(Event event) {
        // Code 1 closes this screen only when the stored "isrealauth" flag is true, with false as
        // the default. Code 1008 passes the event data's string to showMessage, and other codes
        // are ignored.
        if (event.getCode() == 1) {
            boolean isRealAuth = (Boolean) PrefsUtil.getDefault("isrealauth", Boolean.FALSE);
            if (isRealAuth) {
                finish();
            }
        } else if (event.getCode() == 1008) {
            showMessage(event.getData().toString());
        }
    }

    @Override
    protected void handleIntentExtras(Bundle savedInstanceState) {
        super.handleIntentExtras(savedInstanceState);
        // getInt returns 0 when "loginType" is absent, which keeps the plain password form.
        loginType = savedInstanceState.getInt("loginType");
    }

    @Override
    protected QuickActivity.TransitionMode getTransitionMode() {
        // Slides in from the bottom, and hasTransitionAnimation below turns that animation on.
        return QuickActivity.TransitionMode.BOTTOM;
    }

    @Override
    protected boolean hasTransitionAnimation() {
        return true;
    }

    @OnClick({R.id.user_agreement_tv, R.id.ll_face_login, R.id.back_tv, R.id.tv_pwd_login, R.id.tv_next_step, R.id.ll_extra_login, R.id.check_code_tv})
    void viewChick(View view) {
        switch (view.getId()) {
            case R.id.back_tv:
                finish();
                break;
            case R.id.user_agreement_tv:
                // Tapping the agreement text toggles the box. The flag is set from the inverted
                // state first, and the box's listener then sets it again to the same value.
                agreementChecked = !cbSel.isChecked();
                cbSel.setChecked(!cbSel.isChecked());
                break;
            case R.id.tv_next_step:
                // An enabled button only means the number is valid. The agreement flag must also
                // be set before doLogin runs.
                if (!agreementChecked) {
                    ToastUtil.showStatusToast(getString(R.string.agreed_to_the_protocol), false);
                    return;
                }
                doLogin();

                break;
            case R.id.check_code_tv:
                // Adds the code-entry fragment over the form on demand, passing true where
                // initView passes false.
                FragmentHelper.addFragment(R.id.container, getSupportFragmentManager(), CheckCodeFragment.newInstance(), true);
                break;
            case R.id.tv_pwd_login:
                Bundle bPWD = new Bundle();
                // Switches to FacePhoneLoginActivity with loginType 0, which the inline comment
                // names SMS login. Then it finishes, so back does not return here.
                bPWD.putInt("loginType", 0);//切换到短信登入
                openActivityWithBundle(FacePhoneLoginActivity.class, bPWD);
                finish();
                break;
            case R.id.ll_extra_login:
                // The extra login needs a network connection and then the agreement flag, and
                // either failure shows a toast and stops.
                if (!CaldanorNetUtil.isNetworkConnected(this)) {
                    ToastUtil.showStatusToast("设备当前未联网，请检查网络设置", false);
                    return;
                }
                if (!agreementChecked) {
                    ToastUtil.showStatusToast(getString(R.string.agreed_to_the_protocol), false);
                    return;
                }
                runOnUiThread(() -> {

                });
                break;
            case R.id.ll_face_login:
                Bundle bundle = new Bundle();
                // Opens FacePhoneLoginActivity with loginType 10 instead of 0, then closes this
                // screen.
                bundle.putInt("loginType", 10);
                openActivityWithBundle(FacePhoneLoginActivity.class, bundle);
                finish();
                break;
            default:
                break;
        }
    }
}
