/*
 * Lets the user set a new account password in one of two ways. One way uses a phone number and an
 * SMS code passed in the arguments; the other uses the phone number stored in preferences.
 * initViews reads type, phone and code from the arguments and sets the banner text. The next-step
 * click chooses a path by whether phone is empty, not by type. Both paths check the two inputs,
 * validate the password and send a JSON body through HealthApi. On success they save the password
 * and go to the login screen or to MainActivity, then finish the host activity. Type 2 also blocks
 * the close button.
 */
package com.caldanor.lovehealthy.tianjin.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.base.ApiCallback;
import com.caldanor.core.network.RetrofitManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.lovehealthy.tianjin.MainActivity;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.api.HealthApi;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;
import com.caldanor.lovehealthy.tianjin.base.BaseFragment;
import com.caldanor.lovehealthy.tianjin.bean.AccountBean;
import com.caldanor.lovehealthy.tianjin.bean.BaseResult;
import com.caldanor.lovehealthy.tianjin.ui.activity.PwdPhoneLoginActivity;
import com.caldanor.lovehealthy.tianjin.util.CommonUtil;
import com.caldanor.lovehealthy.tianjin.util.LoadingDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description：重置密码
 */
public class ResetPwdFragment extends BaseFragment {


    @BindView(R.id.et_pw1)
    EditText etPw1;
    @BindView(R.id.et_pw2)
    EditText etPw2;
    @BindView(R.id.tv_next_step)
    TextView tvNextStep;
    @BindView(R.id.bottom_title)
    TextView bottomTitle;

    /**
     * These start empty. initViews overwrites them only when type is 1, so with type 2 phone stays
     * "" and the next step takes the logged-in path.
     */
    String phone = "";
    String code = "";
    /**
     * 1 通过验证码重置密码  2 修改初始密码
     */
    int type = 1;

    /**
     * Returns the sentinel "验证成功" on success and an error message otherwise; callers compare
     * against that exact string. The regex rejects a password made only of digits or only of
     * letters, one whose first character is not a word character, and one shorter than 6 or longer
     * than 18. Underscore is in neither \w's complement nor the letter and digit ranges, so it is
     * rejected anywhere. For example, "123456" fails as all digits, "abc123" passes, and "!abc12"
     * fails on its first character.
     */
    private String validatePassword(String password) {
        if (!Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)(?![\\W])[a-zA-Z0-9\\W]{6,18}+$").matcher(password).matches()) {
            return "密码必须是6位以上18位以下，至少包含字母、数字、符号2种组合";
        }
        // The word check is case-insensitive because it uppercases first, so "Admin12" passes the
        // regex but is rejected here.
        return !password.toUpperCase().contains("ROOT") && !password.toUpperCase().contains("ADMIN") && !password.toUpperCase().contains("PASSWORD") ? "验证成功" : "密码不能包含admin、root、password";
    }

    /**
     * Used by the logged-in path: the account comes from the "userphone" preference, with "" as
     * the default, rather than from the arguments.
     */
    private RequestBody buildBodyWithStoredPhone() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", PrefsUtil.getDefault("userphone", ""));
            jsonObject.put("password", etPw1.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //创建requestBody
        return RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
    }

    /**
     * Used by the SMS-code path: the account is the phone number passed in the arguments.
     */
    private RequestBody buildBodyWithPhone() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", phone);
            jsonObject.put("password", etPw1.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //创建requestBody
        return RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
    }


    /**
     * Leaves phone and code unset, so the next-step click goes to resetPasswordLoggedIn.
     */
    public static ResetPwdFragment newInstanceWithType(int type) {
        ResetPwdFragment fragment = new ResetPwdFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Phone and code are read back only when type is 1; with any other type these two values are
     * ignored.
     */
    public static ResetPwdFragment newInstanceWithPhoneAndCode(int type, String phone, String code) {
        ResetPwdFragment fragment = new ResetPwdFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("code", code);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void resetPasswordByCode() {
        // Emptiness is checked on trimmed text, so an input of only spaces counts as empty.
        if (CommonUtil.isEmpty(etPw1.getText().toString().trim()) || CommonUtil.isEmpty(etPw2.getText().toString().trim())) {
            ToastUtil.showToast("密码不能为空！");
            return;
        }
        // The match uses the untrimmed text, so "abc123 " and "abc123" count as different.
        if (!etPw1.getText().toString().equals(etPw2.getText().toString())) {
            ToastUtil.showToast("两次密码必须一致！");
            return;
        }
        String errorTip = validatePassword(etPw1.getText().toString());
        if (!"验证成功".equals(errorTip)) {
            ToastUtil.showToast(errorTip);
            return;
        }
        LoadingDialogUtil.showLoadingDialog(context);
        // The SMS code goes as its own argument beside the JSON body. The call runs on the IO
        // scheduler and delivers its callbacks on the main thread, so they can touch views and
        // show toasts.
        RetrofitManager.getInstance().create(context, HealthApi.class)
                .resetPasswordByMobileCode(code,buildBodyWithPhone())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseResult<AccountBean>>() {
                    @Override
                    public void onFailure(ApiException e) {
                        // The loading dialog is dismissed on both failure and success so it cannot
                        // stay on screen.
                        ToastUtil.showToast(e.message);
                        LoadingDialogUtil.dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BaseResult<AccountBean> result) {
                        LoadingDialogUtil.dismissLoadingDialog();
                        // Only a result code of 0 counts as success; any other code shows the
                        // server message as a failed status.
                        if (result.getCode() == 0) {
                            PrefsUtil.putConfig("Password", etPw1.getText().toString());
                            // Saving the phone number as "userphone" means the stored-phone path
                            // and the login screen can use it later.
                            PrefsUtil.putConfig("userphone", phone);
                            ToastUtil.showStatusToast(result.getMessage(), true);
                            // The context check skips navigation if the fragment has lost its
                            // context before the response came back.
                            if (context != null) {
                                Intent intent = new Intent(context, PwdPhoneLoginActivity.class);
                                startActivity(intent);
                                ((BaseActivity) context).finish();
                            }
                        } else {
                            ToastUtil.showStatusToast(result.getMessage(), false);
                        }
                    }
                });
    }

    /**
     * Runs the same checks as resetPasswordByCode but calls setPassword with the stored phone
     * number. On success it saves only the password and returns to MainActivity rather than the
     * login screen.
     */
    private void resetPasswordLoggedIn() {
        if (CommonUtil.isEmpty(etPw1.getText().toString().trim()) || CommonUtil.isEmpty(etPw2.getText().toString().trim())) {
            ToastUtil.showToast("密码不能为空！");
            return;
        }
        if (!etPw1.getText().toString().equals(etPw2.getText().toString())) {
            ToastUtil.showToast("两次密码必须一致！");
            return;
        }
        String errorTip = validatePassword(etPw1.getText().toString());
        if (!"验证成功".equals(errorTip)) {
            ToastUtil.showToast(errorTip);
            return;
        }
        LoadingDialogUtil.showLoadingDialog(context);
        RetrofitManager.getInstance().create(context, HealthApi.class)
                .setPassword(buildBodyWithStoredPhone())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseResult<AccountBean>>() {
                    @Override
                    public void onFailure(ApiException e) {
                        ToastUtil.showToast(e.message);
                        LoadingDialogUtil.dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BaseResult<AccountBean> result) {
                        LoadingDialogUtil.dismissLoadingDialog();
                        if (result.getCode() == 0) {
                            PrefsUtil.putConfig("Password", etPw1.getText().toString());
                            ToastUtil.showStatusToast(result.getMessage(), true);
                            if (context != null) {
                                Intent intent = new Intent(context, MainActivity.class);
                                startActivity(intent);
                                ((BaseActivity) context).finish();
                            }
                        } else {
                            ToastUtil.showStatusToast(result.getMessage(), false);
                        }
                    }
                });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Without arguments, type stays at its default of 1 and phone and code stay "".
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt gives 0 when the key is missing, and 0 takes the "请设置新密码" branch below, just
            // as type 1 does.
            type = bundle.getInt("type");
            if (type == 1) {
                phone = bundle.getString("phone");
                code = bundle.getString("code");
            }
        }
        if (type == 2) {
            bottomTitle.setText("为保障您的账户安全，请修改您的初始密码");
            // The red banner marks the forced change of an initial password.
            bottomTitle.setTextColor(Color.parseColor("#FD0D2B"));
        } else {
            bottomTitle.setText("请设置新密码");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reset_pwd;
    }

    @OnClick({R.id.iv_close, R.id.tv_next_step})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // With type 2 the user cannot close the screen; a toast explains that the initial
                // password must be changed.
                if (type == 2) {
                    ToastUtil.showToast("为保障您的账户安全，请修改您的初始密码");
                } else {
                    if (context != null) {
                        Intent intent = new Intent(context, MainActivity.class);
                        startActivity(intent);
                        ((BaseActivity)context).finish();
                    }
                }
                break;
            case R.id.tv_next_step:
                // The path depends on whether a phone number arrived in the arguments, not on
                // type.
                if (StringUtil.isEmpty(phone)) {
                    resetPasswordLoggedIn();
                } else {
                    resetPasswordByCode();
                }
                break;
            default:
                break;

        }
    }

}
