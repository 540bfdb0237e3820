/*
 * Base class for the app's fragments on top of QuickFragment, adding the login and real-name
 * checks used before gated features open. checkAuthLevel combines checkLogin, which reads
 * "isrealogin" and opens the password login screen, with checkAuthType, which reads "isrealauth"
 * and "ownauthType" and shows an AuthDialog that leads to face login. checkRealAuth asks the
 * server whether the "realAuth" function is open; if not, it shows a tips dialog whose confirm
 * button closes the host activity. The context saved in onAttach backs both the dialogs and the
 * API call, and createIntent routes BaseFragment targets through FrameActivity.
 */
package com.caldanor.lovehealthy.tianjin.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.caldanor.core.base.ApiCallback;
import com.caldanor.core.base.QuickFragment;
import com.caldanor.core.event.Event;
import com.caldanor.core.network.RetrofitManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.lovehealthy.tianjin.api.HealthApi;
import com.caldanor.lovehealthy.tianjin.bean.BaseResult;
import com.caldanor.lovehealthy.tianjin.ui.activity.FacePhoneLoginActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.FrameActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.PwdPhoneLoginActivity;
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.AuthDialog;
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.AuthTipsDialogFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

public abstract class BaseFragment extends QuickFragment {

    @Override
    protected View getLoadingView() {
        return null;
    }

    @Override
    protected void onEventComing(Event event) {
    }

    @Override
    protected void onInvisible() {
    }

    @Override
    public void lazyLoad() {
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onVisible() {
    }

    protected void checkRealAuth() {
        // The request runs on the io scheduler and the callback on the main thread, because the
        // success path shows a dialog.
        RetrofitManager.getInstance().create(context, HealthApi.class).checkFunctionOpen("realAuth")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseResult<Boolean>>() {
                    @Override
                    public void onSuccess(BaseResult<Boolean> responseBean) {
                        // The response can arrive after the fragment has left its activity, so the
                        // callback returns early instead of using a stale context.
                        if (context == null || isDetached()) {
                            return;
                        }
                        // Only a code of 0 with an item of exactly false shows the dialog; a null
                        // item or any other code does nothing.
                        if (null != responseBean && responseBean.getCode() == 0) {
                            Boolean msgBool = responseBean.getItem();
                            if (Boolean.FALSE.equals(msgBool)) {
                                String msg = responseBean.getMessage();
                                AuthTipsDialogFragment.Builder builder = Objects.requireNonNull(AuthTipsDialogFragment.Companion.createBuilder());
                                builder.setContent(msg);
                                builder.setListener(new AuthTipsDialogFragment.AuthListener() {
                                    @Override
                                    public void onConfirm() {
                                        // Confirming closes the host activity only when it is a
                                        // BaseActivity; with any other host, confirm has no effect
                                        // here.
                                        if (context instanceof BaseActivity){
                                            ((BaseActivity) context).finish();
                                        }
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                                AuthTipsDialogFragment dialogFragment = builder.build();
                                dialogFragment.show(context);

                            }
                        }
                    }

                    @Override
                    public void onError(ApiException ex) {
                        if (context == null || isDetached()) {
                            return;
                        }
                    }
                });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored so that checkRealAuth, checkAuthType and the dialogs they show have a context to
        // use.
        this.context = context;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Level 0 needs nothing, 1 needs login, and 2 needs login plus a matching auth type; any other
     * level returns false. At level 2 the && stops after a failed login check, so a logged-out
     * user sees only the login screen and never the auth dialog as well.
     */
    public boolean checkAuthLevel(int authLevel, String authType) {
        if (authLevel == 0) {
            return true;
        } else if (authLevel == 1) {
            return checkLogin();
        } else if (authLevel == 2) {
            return checkLogin() && (checkAuthType(authType));
        } else { //无效pagarm
            return false;
        }

    }

    public boolean checkAuthType(String vauAuthType) {
        // The "isrealauth" preference defaults to false. A user who is not real-name authenticated
        // gets AuthDialog built with 0, whose listener opens face login, and the check returns
        // false.
        boolean isrealauth = (boolean) PrefsUtil.getDefault("isrealauth", false);
        if (!isrealauth) {
            AuthDialog.Builder builder = AuthDialog.newBuilder(0);
            //接口回调实现
            builder.setListener(() -> {
                showFaceLogin();
            });
            AuthDialog authDialog = builder.build();
            authDialog.showIn(context);
            return false;
        }
        String authType = (String) PrefsUtil.getDefault("ownauthType", "");
        // If either the required type or the stored "ownauthType" is empty, the check passes
        // without comparing them.
        if (StringUtil.isEmpty(vauAuthType) || StringUtil.isEmpty(authType)) {
            return true;
        } else {
            // Only one pairing is refused: required THREE_ELEMENT with stored DOUBLE_ELEMENT. For
            // example, required DOUBLE_ELEMENT with stored THREE_ELEMENT falls through to true.
            if ("THREE_ELEMENT".equals(vauAuthType)) {
                if ("DOUBLE_ELEMENT".equals(authType)) {
                    AuthDialog.Builder builder = AuthDialog.newBuilder(1);
                    //接口回调实现
                    builder.setListener(() -> {
                        showFaceLogin();
                    });
                    AuthDialog authDialog = builder.build();
                    authDialog.showIn(context);
                    return false;
                }
            }
            return true;
        }

    }

    /**
     * Mirrors BaseActivity.checkRealLogin: a missing or false "isrealogin" flag opens
     * PwdPhoneLoginActivity and returns false.
     */
    public boolean checkLogin() {
        boolean isrealogin = (boolean) PrefsUtil.getDefault("isrealogin", false);
        if (!isrealogin) {
            openActivity(PwdPhoneLoginActivity.class);
            return false;
        } else {
            return true;
        }
    }

    private void showFaceLogin() {
        Bundle bundle = new Bundle();
        // FacePhoneLoginActivity receives the loginType extra set to 7 through
        // openActivityWithExtras.
        bundle.putInt("loginType", 7);
        openActivityWithExtras(FacePhoneLoginActivity.class, bundle);
    }

    @Override
    protected Intent createIntent(Class<?> cls) {
        if (BaseFragment.class.isAssignableFrom(cls)) {
            // Uses getActivity() as the intent's context, so this path needs the fragment to be
            // attached.
            Intent intent = new Intent(getActivity(), FrameActivity.class);
            intent.putExtra("fragmentName", cls.getName());
            return intent;
        } else {
            return super.createIntent(cls);
        }
    }
}
