/*
 * Second step of setting or resetting a passcode: the user types the passcode again, and it must
 * match the copy from the previous step, passed in the arguments. PasswordEditText calls
 * onPasswordFull when input is complete. A match enables tvSetPwd and a mismatch clears the field.
 * Tapping tvSetPwd runs submitPassword, which posts authCode and mobileCode as JSON through
 * HealthApi.postOperation. On code 0 it shows a message chosen by the isHealthPwd preference and
 * finishes the host activity.
 */
package com.caldanor.lovehealthy.tianjin.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.base.ApiCallback;
import com.caldanor.core.network.RetrofitManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.FragmentHelper;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.api.HealthApi;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;
import com.caldanor.lovehealthy.tianjin.base.BaseFragment;
import com.caldanor.lovehealthy.tianjin.bean.BaseResult;
import com.caldanor.lovehealthy.tianjin.util.LoadingDialogUtil;
import com.caldanor.lovehealthy.tianjin.view.PasswordEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 再次输入口令确认界面
 */
public class VerifyPwdFragment extends BaseFragment implements PasswordEditText.PasswordFullListener {


    @BindView(R.id.back)
    public ImageButton back;

    @BindView(R.id.et_pwd)
    public PasswordEditText etPwd;


    @BindView(R.id.tv_set_pwd)
    public TextView tvSetPwd;

    /**
     * Passcode from the previous step. It is compared in onPasswordFull and sent as authCode.
     */
    private String password;

    /**
     * Set only when type is 2. Otherwise it stays null, and org.json's put with a null value
     * removes the mobileCode key, so the body holds only authCode.
     */
    private String verifyCode;
    private int type;

    /**
     * For flows without a code: phone and code are absent from the arguments.
     */
    public static VerifyPwdFragment newInstance(String pwd,int type) {
        VerifyPwdFragment fragment = new VerifyPwdFragment();
        Bundle args = new Bundle();
        args.putString("pwd", pwd);
        args.putInt("type",type);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * initViews reads phone and code only when type is 2, so the code reaches the request only
     * with that type.
     */
    public static VerifyPwdFragment newInstanceWithPhone(String pwd,String phone,String code,int type) {
        VerifyPwdFragment fragment = new VerifyPwdFragment();
        Bundle args = new Bundle();
        args.putString("pwd", pwd);
        args.putString("code", code);
        args.putString("phone", phone);
        args.putInt("type",type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_verify_pwd;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Submission stays off until onPasswordFull sees a match.
        tvSetPwd.setEnabled(false);

        Bundle arg = getArguments();
        if (arg != null) {
            password = arg.getString("pwd");
            type = arg.getInt("type");
            if (type == 2) {
                String phone = arg.getString("phone");
                verifyCode = arg.getString("code");
            }
        }
        // Registered before the keyboard opens, so a complete entry reaches onPasswordFull.
        etPwd.setPasswordFullListener(this);
        etPwd.requestFocus();
        if (etPwd != null)
            etPwd.showSoftInput();
    }


    @OnClick({R.id.back, R.id.tv_set_pwd})
    void viewClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                FragmentHelper.popBackStackIfNeeded(getActivityFragmentManager());
                break;
            case R.id.tv_set_pwd:
                submitPassword();
                break;
        }
    }

    /**
     * 提交密码（新密码）的请求体
     */
    private RequestBody buildResetBody() {
        JSONObject body = new JSONObject();
        try {
            // The repeated passcode goes out as authCode, and the code from the arguments as
            // mobileCode.
            body.put("authCode", password);
            body.put("mobileCode", verifyCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json"), body.toString());
    }

    /**
     * 提交密码
     */
    private void submitPassword() {
        LoadingDialogUtil.showLoadingDialog(context);
        RetrofitManager.getInstance().create(context,HealthApi.class)
                .postOperation("https://api.example/api/v2/user/auth/code/update", buildResetBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseResult<Boolean>>() {
                    @Override
                    public void onError(ApiException responseThrowable) {
                        // A detached fragment returns at once, skipping both the toast and the
                        // dialog dismissal.
                        if (context == null || isDetached()) return;
                        ToastUtil.showStatusToast(responseThrowable.message, false);
                        LoadingDialogUtil.dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BaseResult<Boolean> entity) {
                        if (context == null || isDetached()) return;
                        // The flag is read before this callback may update it, so it reflects the
                        // state before this request.
                        boolean isSetPwd = (boolean) PrefsUtil.getDefault("isHealthPwd", false);
                        LoadingDialogUtil.dismissLoadingDialog();

                        // A non-zero code shows the server's message and keeps the page open; a
                        // null result shows a generic failure toast.
                        if (null != entity) {
                            if (entity.getCode() == 0) {
                                // false means first setup: the setup toast is shown and true is
                                // stored. true means a reset, which shows the reset toast. In both
                                // cases the host, cast to BaseActivity, is finished.
                                if (!isSetPwd) {
                                    ToastUtil.showStatusToast("安全认证设置成功，可以通过口令查看隐私数据", true);
                                    PrefsUtil.putDefault("isHealthPwd", true);
                                } else {
                                    ToastUtil.showStatusToast("口令重置成功", true);
                                }
                                ((BaseActivity)context).finish();
                            } else {
                                ToastUtil.showStatusToast(entity.getMessage(), false);
                            }
                        } else {
                            ToastUtil.showStatusToast("口令重置失败", false);
                        }
                    }
                });
    }

    /**
     * Partial input is not acted on; only a complete entry is checked.
     */
    @Override
    public void onPasswordChanged(String password) {

    }

    @Override
    public void onPasswordFull(String password) {
        // Example: the previous step gave "123456" and this entry is "123465". They differ, so the
        // field is cleared, submission is disabled again and a mismatch toast appears. An exact
        // match enables tvSetPwd.
        if (this.password.equals(password)) {
            tvSetPwd.setEnabled(true);
        } else {
            if (etPwd != null)
                etPwd.setText("");
            tvSetPwd.setEnabled(false);
            ToastUtil.showStatusToast("两次输入口令不一致！", false);
        }
    }
}
