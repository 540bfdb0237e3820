/*
 * Shows which account will be cancelled and, after the user confirms in a ConfirmDialog, asks the
 * server to cancel it. The delete button fills in and shows the dialog, and onConfirm calls
 * deleteAccount. A success reply posts event 1009, wipes the default preferences and opens
 * MainActivity before this page finishes.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.base.ApiCallback;
import com.caldanor.core.event.Event;
import com.caldanor.core.network.RetrofitManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.lovehealthy.tianjin.MainActivity;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.api.HealthApi;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;
import com.caldanor.lovehealthy.tianjin.bean.BaseResult;
import com.caldanor.lovehealthy.tianjin.util.ConfirmDialog;
import com.caldanor.lovehealthy.tianjin.util.LoadingDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class DeleteAccountActivity extends BaseActivity implements ConfirmDialog.ConfirmDialogListener {

    /**
     * Created in initView with this activity as its listener, and reused for every tap on
     * btn_delete.
     */
    ConfirmDialog confirmDialog;

    @BindView(R.id.tv_account)
    TextView tvAccount;

    @Override
    protected boolean hasTransitionAnimation() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_delete_account;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.setListener(this);
        // The number is masked with StringUtil.maskString(phoneNum, 4, 7) before display. With no
        // stored account, the label keeps its layout text.
        String phoneNum = PrefsUtil.getDefault("useraccount ", "").toString();
        if(!StringUtil.isEmpty(phoneNum)){
            tvAccount.setText("将 "+StringUtil.maskString(phoneNum,4,7)+" 所绑定的账号注销");
        }
        setTitle("");
    }

    @OnClick({R.id.btn_delete, R.id.back})
    void viewChecked(View view) {
        switch (view.getId()) {
            case R.id.btn_delete: {
                // The dialog text warns that all information and data will be cleared, with
                // confirm and cancel labels. The activity reacts only through onConfirm and
                // onCancel.
                confirmDialog.setContent("注销账号会清空所有信息和数据，您是否确定注销 ？","注销","取消");
                confirmDialog.show();
            }
            break;
            case R.id.back: {
                finish();
            }
            break;
        }
    }

    /**
     * Calls the cancel endpoint on the io scheduler and handles the reply on the main thread. The
     * loading dialog is dismissed on error and on both success branches.
     */
    private void deleteAccount(){
        LoadingDialogUtil.showLoadingDialog(this);
        RetrofitManager.getInstance()
                .create(this, HealthApi.class)
                .fetchText("https://portal.example/user_service/api/v1/account/cancel/")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseResult<String>>() {
                    @Override
                    public void onError(ApiException e) {
                        LoadingDialogUtil.dismissLoadingDialog();
                        ToastUtil.showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResult<String> result) {
                        if(result.getCode() == 0){
                            ToastUtil.showToast(result.getMessage());
                            // Event 1009 goes out while the preferences are still intact; then
                            // they are cleared, MainActivity opens and this page finishes.
                            EventBus.getDefault().post(new Event<>(1009));
                            PrefsUtil.clearDefaultPrefs();
                            openActivity(MainActivity.class);
                            finish();
                        }else{
                            ToastUtil.showToast(result.getMessage());
                        }
                        LoadingDialogUtil.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void onConfirm() {
        deleteAccount();
    }

    /**
     * Cancelling the dialog sends no request and leaves the account untouched.
     */
    @Override
    public void onCancel() {

    }
}
