/*
 * Settings screen that fills its labels from stored preferences and sends row taps either straight
 * to other screens or through one shared confirmation dialog. Logout and cache clearing both reuse
 * confirmDialog. A tap first records the choice in pendingAction, and onConfirm later switches on
 * that value to run the matching work; onCancel reads the same field. onResume reloads the account
 * and the face-auth flag each time the screen comes back to the front. onEventComing closes the
 * screen when certain events arrive.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.caldanor.core.base.ApiCallback;
import com.caldanor.core.event.Event;
import com.caldanor.core.network.RetrofitManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.AppStorage;
import com.caldanor.core.util.FragmentHelper;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.api.HealthApi;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;
import com.caldanor.lovehealthy.tianjin.bean.BaseResult;
import com.caldanor.lovehealthy.tianjin.bean.LoginBean;
import com.caldanor.lovehealthy.tianjin.util.CenterConfirmDialog;
import com.caldanor.lovehealthy.tianjin.util.CommonUtil;
import com.caldanor.lovehealthy.tianjin.util.LoadingDialogUtil;
import com.caldanor.lovehealthy.tianjin.util.ModuleNavigator;
import com.caldanor.lovehealthy.tianjin.util.VersionUtil;
import com.caldanor.lovehealthy.tianjin.util.WebViewUpdater;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SetActivity extends BaseActivity implements CenterConfirmDialog.CenterConfirmListener {

    @BindView(R.id.tv_set_phone)
    TextView tv_set_phone;
    @BindView(R.id.tv_version_name)
    TextView tvVersionName;
    @BindView(R.id.cache_size)
    TextView cacheSize;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.face_auth_tb)
    ToggleButton faceAuthTb;
    @BindView(R.id.tv_setsecurity_password)
    TextView tvSetsecurityPassword;

    CenterConfirmDialog confirmDialog;

    String account;

    /**
     * Codes for pendingAction. The one dialog serves several questions, so this value is what
     * tells onConfirm and onCancel which question was answered. It is set just before
     * confirmDialog.show() and keeps its value after the dialog closes.
     */
    private static final int PENDING_NONE = -1;
    private static final int PENDING_LOGOUT = 0;

    private static final int PENDING_CLEAR_CACHE = 1;
    private static final int PENDING_DISABLE_FACE_AUTH = 2;
    private int pendingAction = PENDING_NONE;
    /**
     * Mirrors the stored face-auth flag and is set in onResume from the same preference that
     * drives the toggle.
     */
    private boolean faceAuthEnabled;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("账号设置");
        tvVersionName.setText(VersionUtil.getVersionName(this));
        confirmDialog = new CenterConfirmDialog(this);
        confirmDialog.setListener(this);
        // Reading the cache size is guarded, so a failure only leaves the label unchanged and does
        // not stop the rest of initView.
        try {
            cacheSize.setText(WebViewUpdater.getCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The label comes from the stored isHealthPwd flag, which defaults to false when absent
        // and then gives the modify wording.
        boolean isHealthPwd = (boolean) PrefsUtil.getDefault("isHealthPwd", false);
        if (isHealthPwd) {
            tvSetsecurityPassword.setText("重置安全认证口令");
        } else {
            tvSetsecurityPassword.setText("修改安全认证口令");
        }

    }

    @Override
    public void onConfirm() {
        switch (pendingAction) {
            case PENDING_LOGOUT:
                // Logout runs on the IO scheduler and reports back on the main thread. The
                // isFinishing checks drop replies that arrive after the screen has started
                // closing.
                RetrofitManager.getInstance().create(this, HealthApi.class)
                        .fetchContent("https://service.example/api/v2/user/logout")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiCallback<BaseResult<String>>() {
                            @Override
                            public void onError(ApiException e) {
                                if (isFinishing()) return;
                                ToastUtil.showToast("退出失败，请重试");
                            }

                            @Override
                            public void onSuccess(BaseResult<String> model) {
                                if (isFinishing()) return;
                                // Local state is cleared only when the server answers code 0. Any
                                // other code leaves cookies, preferences and the screen as they
                                // were, with no message.
                                if (model.getCode() == 0) {
                                    CookieManager.getInstance().removeAllCookies(null);//清除cookie
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new Event<>(2, ""));//消息通知
                                    PrefsUtil.clearDefaultPrefs();
                                    finish();
                                }
                            }
                        });
                break;

            case PENDING_CLEAR_CACHE:
                // The download directory is cleared through FragmentHelper.postToMain, while the
                // WebView cache and cookies are cleared directly below.
                FragmentHelper.postToMain(AppStorage::clearDownloadDir);

                WebViewUpdater.clearCache(this);
                // If any step in this block throws, the label refresh and the success toast are
                // skipped, but the clearing above has already run.
                try {
                    CookieManager.getInstance().removeAllCookies(null);
                    cacheSize.setText(WebViewUpdater.getCacheSize(this));
                    ToastUtil.showToast("清除成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Delegates to disableFaceAuth, which makes its own request and updates the stored
            // flag on success.
            case PENDING_DISABLE_FACE_AUTH:
                disableFaceAuth();
                break;

            default:
                break;
        }

    }

    @Override
    public void onCancel() {
        // When the dialog was asking to turn face auth off, cancelling puts the toggle back to
        // checked so it matches the unchanged stored state. Other cancellations need no undo.
        if (pendingAction == PENDING_DISABLE_FACE_AUTH) {
            faceAuthTb.setChecked(true);
        }
    }

    /**
     * All nine rows share this handler, which switches on the clicked view id. The set_userinfo
     * and switch_phone cases do nothing.
     */
    @OnClick({R.id.about, R.id.set_userinfo, R.id.tv_loginout, R.id.pwd_phone_login, R.id.bind_phone,
            R.id.switch_phone, R.id.clear_cache, R.id.third_app_auth, R.id.tv_askHelp})
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.about:
                String version = VersionUtil.getVersionName(this.context);
                Intent intent = new Intent(this.context, WebBrowserActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The about page gets the current version name as a query parameter. CLEAR_TOP
                // brings an existing WebBrowserActivity in the task to the front instead of
                // stacking a second one.
                intent.putExtra("url", "https://service.example/aboutUs/index.html?from=ihealth&version=" + version);
                intent.putExtra("appCode", "appCode");
                intent.putExtra("isShowTopTitle", "0");
                startActivity(intent);
                break;
            case R.id.set_userinfo:
                break;
            case R.id.tv_askHelp:
                openActivity(SetPasswordActivity.class);
                break;
            case R.id.tv_loginout:
                // Logout and cache clearing do not act here; they record the choice and wait for
                // onConfirm.
                pendingAction = PENDING_LOGOUT;
                confirmDialog.setContent("确定退出登录吗？", "退出", "取消");
                confirmDialog.show();
                break;
            case R.id.pwd_phone_login:
                Bundle pwd = new Bundle();
                pwd.putInt("loginType", 2);
                openActivityWithBundle(PwdPhoneLoginActivity.class, pwd);
                break;
            case R.id.bind_phone:
                Bundle values = new Bundle();
                // account comes from the latest onResume, so it may be empty when no account is
                // stored.
                values.putString("phone", account);
                openActivityWithBundle(BindPhoneActivity.class, values);
                break;
            case R.id.switch_phone:
                break;
            case R.id.clear_cache:
                pendingAction = PENDING_CLEAR_CACHE;
                confirmDialog.setContent("确定清除缓存吗？", "确认", "取消");
                confirmDialog.show();
                break;
            case R.id.third_app_auth:
                openActivity(ThirdAppAuthManagerActivity.class);
                break;

        }
    }

    @OnCheckedChanged(R.id.face_auth_tb)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed filters out changes made from code, such as setChecked in onResume and
        // onCancel, so only a user touch reaches the access check. The view binding forwards every
        // checked change without filtering.
        if (!buttonView.isPressed()) {
            return;
        }
        // The toggle's new position is not saved here; onResume resets it from the stored flag
        // when the screen is shown again.
        ModuleNavigator.checkAccess(this, 2, "DOUBLE_ELEMENT", "");
    }

    private void disableFaceAuth() {
        // The stored user id is appended to the request path. The loading dialog opened here is
        // dismissed in both callbacks.
        String ownuserid = PrefsUtil.getDefault("ownuserid", "").toString();
        LoadingDialogUtil.showLoadingDialog(SetActivity.this);
        RetrofitManager.getInstance().create(SetActivity.this, HealthApi.class)
                .fetchLogin("https://service.example/user_service/api/v1/real/auth/face/off/" + ownuserid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<LoginBean>() {
                    @Override
                    public void onError(ApiException e) {
                        LoadingDialogUtil.dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(LoginBean model) {
                        LoadingDialogUtil.dismissLoadingDialog();
                        if (model != null && model.getCode() == 0) {
                            ToastUtil.showToast(model.getMessage());
                            // Saving false makes the next onResume show the toggle off. The server
                            // message is shown whether or not the code is 0.
                            PrefsUtil.putDefault("ifFaceUser", false);
                        } else {
                            ToastUtil.showToast(model.getMessage());
                        }
                    }
                });
    }

    @Override
    protected boolean hasTransitionAnimation() {
        return false;
    }

    @Override
    protected void onEventComing(Event event) {
        super.onEventComing(event);
        // Events without data are ignored. Otherwise the screen closes when the data is one of the
        // two marker strings.
        if (event.getData() == null) {
            return;
        }
        if (event.getData() == "retpasswordsucess" || event.getData() == "registerfaceok") {
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取存储的值
        account = PrefsUtil.getDefault("useraccount ", "").toString();
        if (!CommonUtil.isEmpty(account)) {
            tv_set_phone.setText(StringUtil.maskString(account, 4, 7));
        }
        // False applies when the flag was never stored. The setChecked call here does not trigger
        // the access check because the button is not pressed.
        faceAuthEnabled = (boolean) PrefsUtil.getDefault("ifFaceUser", false);
        faceAuthTb.setChecked(faceAuthEnabled);

    }

}
