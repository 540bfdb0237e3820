/*
 * Asks for the health-record auth code and, once the server accepts it, opens the record page in
 * WebBrowserActivity with a short-lived token. handleIntentExtras supplies url, appCode and rtk.
 * The PasswordEditText callbacks enable the submit text only while the code is complete, and the
 * submit tap calls verifyPassword. A successful reply reaches onAuthSuccess either directly or,
 * for two fixed record pages, after the user agrees in a RecordPrivateDialogFragment. The reset
 * link overlays VerifyCodeFragment in the container.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.base.ApiCallback;
import com.caldanor.core.event.Event;
import com.caldanor.core.network.RetrofitManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.FragmentHelper;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.api.HealthApi;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;
import com.caldanor.lovehealthy.tianjin.bean.BaseResult;
import com.caldanor.lovehealthy.tianjin.bean.ResetHealthPwdBean;
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.RecordPrivateDialogFragment;
import com.caldanor.lovehealthy.tianjin.ui.fragment.VerifyCodeFragment;
import com.caldanor.lovehealthy.tianjin.util.LoadingDialogUtil;
import com.caldanor.lovehealthy.tianjin.view.PasswordEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckPasswordActivity extends BaseActivity implements PasswordEditText.PasswordFullListener {

    @BindView(R.id.back)
    public ImageButton back;
    @BindView(R.id.et_pwd)
    public PasswordEditText etPwd;
    @BindView(R.id.tv_set_pwd)
    public TextView tvSetPwd;
    @BindView(R.id.call)
    public TextView call;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.content)
    public TextView content;
    @BindView(R.id.tv_reset_pwd)
    public TextView tvResetPwd;
    /**
     * The target page from the intent. onAuthSuccess appends identity and token parameters to it
     * with a leading &, so it must already carry a query string.
     */
    private String url ;
    private String appCode;
    /**
     * Agreement texts shown in the privacy dialog for the two special record pages; both start
     * empty.
     */
    private String hospitalContent = "";
    private String gongweiContent = "";
    /**
     * Optional extra, passed through as an rtk query parameter only when non-empty.
     */
    private String rtk ="";

    /**
     * Builds the page URL only when url is set and the reply carries an item. For example,
     * usertype "01" becomes relationType=SELF, giving url +
     * "&relationId=…&relationType=SELF&validTime=…&authCode=…". In every case the method posts
     * event 1018, stores the token and expiry in preferences when an item is present, and
     * finishes.
     */
    private void onAuthSuccess(BaseResult<ResetHealthPwdBean> result) {
        if (!StringUtil.isEmpty(url) && result.getItem() != null) {
            String relationId = PrefsUtil.getDefault("relationid", "").toString();
            String relationType = PrefsUtil.getDefault("usertype", "").toString();
            if ("01".equals(relationType)) {
                relationType = "SELF";
            }
            // Expiry and token are URL-encoded, so characters such as spaces, + or & inside them
            // stay part of the value instead of splitting the query.
            String validTime = URLEncoder.encode(result.getItem().getExpiredTime());
            String authCode = URLEncoder.encode(result.getItem().getToken());
            String personUrl = url + "&relationId=" + relationId + "&relationType=" + relationType + "&validTime=" + validTime + "&authCode=" + authCode;
            if(!StringUtil.isEmpty(rtk)){
                personUrl=personUrl+"&rtk="+rtk;
            }
            Intent intent = new Intent(context, WebBrowserActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing WebBrowserActivity in the task by closing
            // the activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("url", personUrl);
            intent.putExtra("appCode", appCode);
            intent.putExtra("isShowTopTitle","0");
            context.startActivity(intent);
        }
        EventBus.getDefault().post(new Event<>(1018));

        if (result.getItem() != null) {
            PrefsUtil.putDefault("healthAuthenticationToken", result.getItem().getToken());
            PrefsUtil.putDefault("authenticationTokenValide", result.getItem().getExpiredTime());
        }
        ((BaseActivity) context).finish();
    }


    /**
     * Sends the entered code to the token endpoint on the io scheduler and handles the reply on
     * the main thread, behind a loading dialog. Result code 0 counts as success, any other code
     * shows the server message, and a null body shows a generic failure toast.
     */
    private void verifyPassword() {
        LoadingDialogUtil.showLoadingDialog(context);
        RetrofitManager.getInstance().create(context, HealthApi.class)
                .resetHealthPwd("https://portal.example/api/v2/user/auth/code/token", createRequestBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseResult<ResetHealthPwdBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        // Callbacks can arrive after the user has left, so a finishing activity
                        // gets no UI work.
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtil.showStatusToast(e.message, false);
                        LoadingDialogUtil.dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(final BaseResult<ResetHealthPwdBean> result) {
                        if (isFinishing()) {
                            return;
                        }
                        LoadingDialogUtil.dismissLoadingDialog();
                        if (result != null) {
                            if (result.getCode() == 0) {
                                ToastUtil.showStatusToast("口令验证通过", true);
                                // Two fixed record pages require agreeing to a privacy notice
                                // first. The first uses dialog type 2 with hospitalContent, the
                                // second leaves the type unset and uses gongweiContent, and
                                // onAuthSuccess runs only from onAgree.
                                if("https://records.example/ihealth-emr-temp/index.html#/medicalV2/hosDataList?from=ihealth".equals(url)){
                                    RecordPrivateDialogFragment.Builder builder = RecordPrivateDialogFragment.Companion.newBuilder();
                                    builder.setType(2);
                                    builder.setContent(hospitalContent);
                                    builder.setListener(new RecordPrivateDialogFragment.AgreeListener() {
                                        @Override
                                        public void onAgree() {
                                            onAuthSuccess(result);
                                        }
                                    });
                                    builder.build().showIfActivity(context);
                                }else  if("https://records.example/ihealth-emr-temp/index.html#/medicalV2/gongweiHome?from=ihealth".equals(url)){
                                    RecordPrivateDialogFragment.Builder builder = RecordPrivateDialogFragment.Companion.newBuilder();
                                    builder.setContent(gongweiContent);
                                    builder.setListener(new RecordPrivateDialogFragment.AgreeListener() {
                                        @Override
                                        public void onAgree() {
                                            onAuthSuccess(result);
                                        }
                                    });
                                    builder.build().showIfActivity(context);
                                }else{
                                    onAuthSuccess(result);
                                }

                            } else {
                                // Only this exact server message clears the typed code so the user
                                // can re-enter it. Other failures keep the input.
                                if("口令验证失败，请重试".equals(result.getMessage())){
                                    clearPassword();
                                }
                                ToastUtil.showStatusToast(result.getMessage(), false);
                            }
                        } else {
                            ToastUtil.showStatusToast("口令验证失败", false);
                        }
                    }
                });
    }

    private void clearPassword(){
        if(etPwd!=null){
            etPwd.setText("");
        }
    }

    private void closePage() {
        finish();
    }

    /**
     * Wraps the typed code as {"authCode": code} in an application/json body. The JSONException
     * branch only logs, which would leave an empty object.
     */
    private RequestBody createRequestBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("authCode", etPwd.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_password;
    }

    /**
     * Registers the completeness listener, then focuses the field and raises the keyboard so
     * typing can start at once.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        etPwd.setPasswordFullListener(this);
        etPwd.requestFocus();
        if (etPwd != null) {
            etPwd.showKeyboard();
        }
    }

    @Override
    public void onPasswordIncomplete(String psw) {
        tvSetPwd.setEnabled(false);
    }

    @Override
    public void onPasswordFull(String psw) {
        tvSetPwd.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Back pops a stacked fragment first and closes the page only when the back stack is
        // empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            closePage();
        }
    }


    @Override
    protected void handleIntentExtras(Bundle extras) {
        super.handleIntentExtras(extras);
        // Missing keys yield null, and a null or empty url makes onAuthSuccess skip the page
        // launch and only finish.
        url = extras.getString("url");
        appCode = extras.getString("appCode");
        rtk=extras.getString("rtk");
    }

    @OnClick({R.id.back, R.id.tv_set_pwd, R.id.tv_reset_pwd})
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.back: {
                closePage();
            }
            break;
            case R.id.tv_set_pwd: {
                verifyPassword();
            }
            break;
            case R.id.tv_reset_pwd: {
                // Overlays VerifyCodeFragment in the container, passing 9 and the mobile number
                // stored under ownusermobile, or an empty string if none is stored.
                FragmentHelper.addFragment(R.id.container, getSupportFragmentManager(),
                        VerifyCodeFragment.newInstance(9, PrefsUtil.getDefault("ownusermobile", "").toString()), false);
            }
            default:
                break;
        }
    }
}
