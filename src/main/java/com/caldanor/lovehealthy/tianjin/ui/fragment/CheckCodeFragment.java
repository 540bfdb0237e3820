/*
 * Runs the verification-code step of password recovery: the user enters a phone number and a code,
 * can ask for a new SMS code, and then moves on to ResetPwdFragment. Asking for a code starts a
 * 60-second countdown that disables the resend text. It then fetches the code on an IO thread and
 * reports the result as a toast on the main thread. The timer callbacks and both destroy hooks
 * share countDownTimer and isCounting, and the hooks cancel the timer when the view or the
 * fragment is torn down.
 */
package com.caldanor.lovehealthy.tianjin.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.base.ApiCallback;
import com.caldanor.core.network.RetrofitManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.DensityUtil;
import com.caldanor.core.util.FragmentHelper;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.core.view.RongDivisionEditText;
import com.caldanor.lovehealthy.tianjin.MyApplication;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.api.HealthApi;
import com.caldanor.lovehealthy.tianjin.base.BaseFragment;
import com.caldanor.lovehealthy.tianjin.bean.CodeBean;
import com.caldanor.lovehealthy.tianjin.util.CommonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 找回密码-验证码
 */

public class CheckCodeFragment extends BaseFragment {
    /**
     * Its getContent value is used as the phone number, both for the resend check and for the
     * next-step check.
     */
    @BindView(R.id.rongDivisionEditText)
    RongDivisionEditText rongDivisionEditText;
    @BindView(R.id.etCode)
    EditText etCode;

    private CountDownTimer countDownTimer;

    @BindView(R.id.tvNextStep)
    TextView tvNextStep;
    @BindView(R.id.regainVerifyCodeTv)
    public TextView regainVerifyCodeTv;

    /**
     * True from startCountDown until onFinish or a destroy hook runs; onTick returns early while
     * it is false.
     */
    private boolean isCounting = false;

    public static CheckCodeFragment newInstance() {
        return new CheckCodeFragment();
    }

    @OnClick({R.id.ivClose, R.id.tvNextStep, R.id.regainVerifyCodeTv})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
                // Closing pops this step off the host's back stack rather than finishing the
                // activity.
                FragmentHelper.popBackStackIfNeeded(getActivityFragmentManager());
                break;
            case R.id.tvNextStep:
                submitCode();
                break;
            case R.id.regainVerifyCodeTv:
                //判断是否是手机号
                if (CommonUtil.isPhoneNumber(rongDivisionEditText.getContent())) {
                    sendVerifyCode(rongDivisionEditText.getContent());
                } else {
                    ToastUtil.showToast("请输入正确手机号");
                }
                break;
        }
    }

    private void submitCode() {
        // Both checks must pass: a valid phone number and a trimmed code of at least 4 characters.
        // For example, "12 3" keeps length 4 and passes, while " 123 " trims to 3 and shows the
        // toast.
        if (CommonUtil.isPhoneNumber(rongDivisionEditText.getContent())
                && etCode.getText().toString().trim().length() >= 4) {

            FragmentHelper.addFragment(R.id.container, getActivityFragmentManager()
                    , ResetPwdFragment.newInstanceWithPhoneAndCode(1, rongDivisionEditText.getContent(), etCode.getText().toString()), true);
        } else {
            ToastUtil.showToast("请填写手机号和验证码！");
        }

    }


    public void sendVerifyCode(String mobile) {
        // The countdown starts before the request is sent, so the resend text stays disabled
        // whether or not the request later succeeds.
        startCountDown();
        // The phone number is appended to the request path. Work runs on the IO scheduler and the
        // callbacks come back on the main thread, where toasts and views can be used.
        RetrofitManager.getInstance().create(context, HealthApi.class)
                .fetchCode("https://api.example/user_service/api/v2/account/password/reset/4sms/mobile/" + mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<CodeBean>() {
                    @Override
                    public void onError(ApiException ex) {
                        // The result can arrive after the user has left this screen; the context
                        // and detach checks skip the toast in that case.
                        if (context != null && !isDetached()) {
                            ToastUtil.showStatusToast("验证码发送失败", false);
                        }
                    }

                    @Override
                    public void onSuccess(CodeBean model) {
                        if (context != null && !isDetached()) {
                            if (model != null) {
                                // Code 0 shows the server's message as a success. Any other code
                                // shows that message as a failure, and a null body falls back to
                                // the generic failure text.
                                if (model.getCode() == 0) {
                                    ToastUtil.showStatusToast(model.getMessage(), true);
                                } else {
                                    ToastUtil.showStatusToast(model.getMessage(), false);
                                }
                            } else {
                                ToastUtil.showStatusToast("验证码发送失败", false);
                            }
                        }
                    }
                });
    }


    /**
     * 开始倒计时
     */
    public void startCountDown() {
        // 60000 ms total in 1000 ms steps gives about sixty ticks.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!isCounting) {
                    return;
                }
                regainVerifyCodeTv.setTextColor(Color.parseColor("#999999"));
                String text = "发送验证码（ {second} ）";
                // Integer division floors the seconds, so 59980 ms left shows 59.
                text = text.replace("{second}", (millisUntilFinished / 1000) + "");
                regainVerifyCodeTv.setText(text);
            }

            @Override
            public void onFinish() {
                isCounting = false;
                // unbind may already have cleared the view field when the timer ends, hence the
                // null check.
                if (regainVerifyCodeTv != null) {
                    regainVerifyCodeTv.setEnabled(true);
                    regainVerifyCodeTv.setText("重新获取");
                    regainVerifyCodeTv.setTextColor(getResources().getColor(R.color.color_theme));
                    regainVerifyCodeTv.setAlpha(1);
                }
            }
        };

        isCounting = true;
        // A disabled view gets no clicks, so no new resend can start until onFinish enables it
        // again.
        regainVerifyCodeTv.setEnabled(false);
        countDownTimer.start();
    }

    @Override
    public void onDestroy() {
        // Both destroy hooks run the same cancel; the null check makes whichever runs second do
        // nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            isCounting = false;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Cancelling here, before super runs, keeps later ticks from writing to a view that is
        // being released.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            isCounting = false;
        }
        super.onDestroyView();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_check_code;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        MyApplication.getInstance().getWidth();
        DensityUtil.dp2px(getContext(), 40);
    }
}
