/*
 * Phone-number entry screen for a login flow whose variant is chosen by the loginType extra.
 * handleIntentExtras reads loginType, oldCode and the custom bean, and initLoginView then uses
 * them. For types 3, 4 and 7 it places a fragment over the container; for 1 and 10 it only changes
 * text or hides views. initLoginView also builds the agreement line with three clickable policy
 * links. The next-step button turns on only for a valid 11-character number and then also needs
 * the agreement ticked. It opens a captcha dialog, and a successful result pushes
 * VerifyCodeFragment. A tap outside the focused input hides the keyboard.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.base.QuickActivity;
import com.caldanor.core.event.Event;
import com.caldanor.core.util.FragmentHelper;
import com.caldanor.core.util.CaldanorNetUtil;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.core.view.RongDivisionEditText;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;
import com.caldanor.lovehealthy.tianjin.bean.CustomBean;
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.CaptchaDialogFragment;
import com.caldanor.lovehealthy.tianjin.ui.fragment.GetCodeFragment;
import com.caldanor.lovehealthy.tianjin.ui.fragment.RealAuthFragment;
import com.caldanor.lovehealthy.tianjin.ui.fragment.VerifyCodeFragment;
import com.caldanor.lovehealthy.tianjin.util.CommonUtil;
import com.caldanor.lovehealthy.tianjin.util.GsonUtil;
import com.caldanor.lovehealthy.tianjin.util.KeyboardUtils;

import org.greenrobot.eventbus.EventBus;

public class FacePhoneLoginActivity extends BaseActivity{

    @BindView(R.id.rong_edittext)
    RongDivisionEditText rongDivisionEditText;
    @BindView(R.id.blow)
    View blow;
    @BindView(R.id.user_agreement)
    public TextView userAgreementTv;
    @BindView(R.id.cb_sel)
    CheckBox cbSel;
    @BindView(R.id.ll_agreement)
    LinearLayout llAgreement;
    @BindView(R.id.tv_next_step)
    TextView tvNextStep;
    @BindView(R.id.tv_face_login)
    TextView tvFaceLogin;

    @BindView(R.id.tv_top_text)
    TextView tvTopText;

    @BindView(R.id.tv_bottom_text)
    TextView tvBottomText;

    @BindView(R.id.ll_extra_login)
    RelativeLayout llExtraLogin;

    @BindView(R.id.container)
    public FrameLayout container;


    /**
     * initLoginView handles the values 1, 3, 4, 7 and 10, and any other value keeps the default
     * layout. The value is also handed on to VerifyCodeFragment.
     */
    public int loginType =0; // 登录方式，默认0
    /**
     * Read from the extras only when loginType is 3, and passed on to
     * GetCodeFragment.newInstanceWithUnion.
     */
    private String oldCode;

    /**
     * Kept in step with cbSel by its listener. Both next step and the extra-login entry refuse to
     * go on while it is false.
     */
    private boolean agreementChecked = false;

    /**
     * Holds the "custom" extra. It is written to preferences only for loginType 1.
     */
    private CustomBean customData;

    /**
     * Reads loginType, oldCode and customData, so handleIntentExtras must have filled them before
     * this runs.
     */
    private void initLoginView(){

        if (loginType==1){
            tvTopText.setText(2131820602);
            tvBottomText.setText(2131820601);
            tvFaceLogin.setVisibility(View.GONE);
            llExtraLogin.setVisibility(View.GONE);
            PrefsUtil.putDefault("custom",customData);

        }else if (loginType==3){
            FragmentHelper.addFragment(R.id.container, getSupportFragmentManager(), GetCodeFragment.newInstanceWithUnion(3, oldCode, ""), false);
        }else if (loginType==4) {
            // Type 4 builds the bean from the stored nickname and card id. The real-auth flag
            // picks mode 5 or RealAuthFragment only when the stored userid equals ownuserid.
            // Otherwise mode 6 is used without any auth check.
            CustomBean bean = new CustomBean();
            bean.setRealName(PrefsUtil.getDefault("usernickname", "").toString());
            bean.setNationId("");
            bean.setIdCard(PrefsUtil.getDefault("usercardid", "").toString());
            String data = GsonUtil.toJson(bean);
            if (PrefsUtil.getDefault("userid","").equals(PrefsUtil.getDefault("ownuserid",""))) {
                if ((Boolean)PrefsUtil.getDefault("isrealauth",false)) {
                    FragmentHelper.addFragment(R.id.container, getSupportFragmentManager(), GetCodeFragment.newInstance(5, data), false);
                }else {
                    FragmentHelper.addFragment(R.id.container, getSupportFragmentManager(), RealAuthFragment.newInstance(), false);
                }
            }else {
                FragmentHelper.addFragment(R.id.container, getSupportFragmentManager(), GetCodeFragment.newInstance(6, data), false);
            }
        }else if (loginType==7) {
            // Type 7 always uses the own-user name and card id and skips the userid comparison
            // done for type 4.
            CustomBean bean = new CustomBean();
            bean.setRealName(PrefsUtil.getDefault("ownusername", "").toString());
            bean.setNationId("");
            bean.setIdCard(PrefsUtil.getDefault("ownusercardid", "").toString());
            String data = GsonUtil.toJson(bean);
            if ((Boolean) PrefsUtil.getDefault("isrealauth", false)) {
                FragmentHelper.addFragment(R.id.container, getSupportFragmentManager(), GetCodeFragment.newInstance(5, data), false);
            } else {
                FragmentHelper.addFragment(R.id.container, getSupportFragmentManager(), RealAuthFragment.newInstance(), false);
            }
        }else if (loginType==10){
            tvFaceLogin.setVisibility(View.GONE);
        }

        cbSel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreementChecked = isChecked;
            }
        });

        // setText resets the line before the three spans are appended, so running this again does
        // not duplicate the links.
        userAgreementTv.setText("已阅读并同意");
        // Returning true consumes long presses, so nothing further happens on a long press of this
        // text.
        userAgreementTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String title = "《示例平台用户服务协议》";
        builder.append(title+"、");
        // The span covers only the title, not the separator after it. The title is 12 characters,
        // so the span is 0 to 12 and the "、" at index 12 is not clickable.
        builder.setSpan(getUserProtocolSpan(), 0, title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        userAgreementTv.append(builder);

        SpannableStringBuilder builder2= new SpannableStringBuilder();
        String title2= "《示例平台隐私政策》";
        builder2.append(title2+"和");
        builder2.setSpan(getPrivacyPolicySpan(), 0, title2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        userAgreementTv.append(builder2);

        SpannableStringBuilder builder4 = new SpannableStringBuilder();
        String title4 = "《示例平台儿童隐私政策》";
        builder4.append(title4);
        builder4.setSpan(getChildPrivacySpan(), 0, title4.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        userAgreementTv.append(builder4);


        // ClickableSpan.onClick is only delivered when the TextView uses LinkMovementMethod.
        userAgreementTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected int getLayoutId() {
        return 2131492900;
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
        super.handleIntentExtras(extras);
        // getInt yields 0 when the extra is missing, so the default layout is used.
        loginType = extras.getInt("loginType");
        if (loginType==3){
            oldCode = extras.getString("oldCode");
        }
        customData = new CustomBean();
        // getSerializable returns null when "custom" is absent, and that null replaces the bean
        // created on the line above.
        customData = (CustomBean) extras.getSerializable("custom");
    }

    @Override
    protected QuickActivity.TransitionMode getTransitionMode() {
        return QuickActivity.TransitionMode.BOTTOM;
    }

    @Override
    protected boolean hasTransitionAnimation() {
        return true;
    }

    @Override
    protected void onEventComing(Event event) {
        switch (event.getCode()){
            // Closes the screen only if the real-auth flag is now set. Event code 1 with the flag
            // still false leaves the screen open.
            case 1://实名认证完回调
                if ((Boolean)PrefsUtil.getDefault("isrealauth",false)) {
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initLoginView();
        // Stays disabled until the watcher sees a valid number.
        tvNextStep.setEnabled(false);
        // 监听输入框
        rongDivisionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                String value =rongDivisionEditText.getContent();
                // Only a full 11-character value is validated, so partial input stays silent. A
                // wrong number shows the error toast only once it reaches 11 characters.
                if(value.length()==11) {
                    if (CommonUtil.isPhoneNumber(value)) {
                        tvNextStep.setEnabled(true);
                    } else {
                        tvNextStep.setEnabled(false);
                        ToastUtil.showToast("手机号码错误，请重新填写！");
                    }
                }else {
                    tvNextStep.setEnabled(false);
                }
            }


        });
        KeyboardUtils.showKeyboard(rongDivisionEditText);
        String lastPhone = PrefsUtil.getConfig("userphone", "").toString();
        // setText fires the watcher above, which already enables next step for a valid stored
        // number.
        rongDivisionEditText.setText(lastPhone);
        // A valid remembered number also ticks the agreement. This way a returning user only has
        // to tap next step.
        if (CommonUtil.isPhoneNumber(rongDivisionEditText.getContent())) {
            tvNextStep.setEnabled(true);
            cbSel.setChecked(true);
            agreementChecked = true;
        }
    }

    /**
     * Each policy span opens WebViewActivity with its page url and isShowTopTitle "0". It is drawn
     * in #3399FF without an underline.
     */
    public ClickableSpan getUserProtocolSpan() {
        return new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://health.example/agreement/user.html?type=present");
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
    }

    /**
     * Builds the same kind of link as getUserProtocolSpan, but opens the privacy policy page.
     */
    public ClickableSpan getPrivacyPolicySpan() {
        return new ClickableSpan() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                bundle.putString("url", "https://health.example/agreement/index.html?type=present");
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
    }


    /**
     * Builds the same kind of link as getUserProtocolSpan, but opens the children's privacy page.
     */
    public ClickableSpan getChildPrivacySpan() {
        return new ClickableSpan() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                bundle.putString("url", "https://health.example/agreement/children.html?type=present");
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
    }

    /**
     * Returns true only when v is an EditText and the touch lies strictly outside its on-screen
     * box. In that case it also drops focusability so the field loses focus. For example, a field
     * at left 40, top 300, width 600 and height 120 covers x 40 to 640 and y 300 to 420. A touch
     * at (100, 500) is below it and returns true. A touch exactly on an edge counts as outside.
     */
    public boolean shouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                v.setFocusable(false);
                v.setFocusableInTouchMode(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so one tap hides the keyboard once. The event is still
        // dispatched normally afterwards.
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

        // Other actions go straight to the window and fall back to onTouchEvent, as the default
        // activity dispatch does.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);

    }

    @Override
    public void onBackPressed() {
        // Posts event 1003 only on the system back path. The back_button click calls finish()
        // directly and does not post it.
        EventBus.getDefault().post(new Event<>(1003));
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * All six listed views arrive here, and the view id selects the action.
     */
    @OnClick({R.id.user_agreement,R.id.back_button,R.id.tips_button,R.id.tv_face_login,R.id.tv_next_step,R.id.ll_extra_login})
    void viewChick(View v){
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.tips_button:
                Bundle bundle = new Bundle();
                bundle.putString("isShowTopTitle","0");
                bundle.putString("url","https://health.example/tips/login.html");
                openActivityWithBundle(WebBrowserActivity.class,bundle);
                break;
            // After the network and agreement checks pass, this case only posts an empty Runnable.
            case R.id.ll_extra_login:
                if (!CaldanorNetUtil.isNetworkConnected(this)) {
                    ToastUtil.showStatusToast("设备当前未联网，请检查网络设置", false);
                    return;
                }
                if (!agreementChecked) {
                    ToastUtil.showStatusToast(getString(2131820707), false);
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                break;
            case R.id.tv_face_login:
                // Reuses the bundle variable declared in the tips case, because all switch cases
                // share one scope.
                bundle = new Bundle();
                bundle.putInt("loginType", 0);
                openActivityWithBundle(PwdPhoneLoginActivity.class, bundle);
                finish();
                break;
            case R.id.user_agreement:
                // Sets the flag to the new checkbox state before toggling, and the checkbox
                // listener then stores the same value. For example, an unchecked box makes the
                // flag true and the box checked.
                agreementChecked = !cbSel.isChecked();
                cbSel.setChecked(!cbSel.isChecked());
                break;
            case R.id.tv_next_step:
                if (!agreementChecked) {
                    ToastUtil.showStatusToast(getString(2131820707), false);
                    return;
                }
                // Shows a captcha dialog for the entered number. When the dialog reports success, the
                // code-entry fragment is added over the container.
                CaptchaDialogFragment.CaptchaDialogBuilder dialogBuilder = CaptchaDialogFragment.newBuilder();
                // The captcha dialog is given the same content string that the watcher validated.
                dialogBuilder.setAccount(rongDivisionEditText.getContent());
                dialogBuilder.setListener(new CaptchaDialogFragment.CaptchaResultListener() {
                    @Override
                    public void onResult(boolean result, String message) {
                        // On failure the dialog result is ignored and the user stays on the phone
                        // entry.
                        if (!result) {
                            return;
                        }
                        FragmentHelper.addFragmentWithAnimation(R.id.container,getSupportFragmentManager(),
                                VerifyCodeFragment.newInstance(loginType, rongDivisionEditText.getContent()), true);
                        ToastUtil.showStatusToast("短信获取成功", true);
                    }
                });
                dialogBuilder.build().showIn(context);
                break;
        }
    }
}
