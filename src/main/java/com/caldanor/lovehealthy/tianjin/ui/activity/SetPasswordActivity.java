/*
 * Hosts the security-password flow. initView places VerifyCodeFragment for the stored mobile
 * number in the container, and the submit label later adds VerifyPwdFragment with the trimmed
 * entry. PasswordEditText callbacks keep that label disabled while typing and enable it only when
 * CommonUtil.isSimplePassword accepts the finished value. Back presses pop a fragment when the
 * back stack holds one and otherwise close the screen.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.util.FragmentHelper;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;
import com.caldanor.lovehealthy.tianjin.ui.fragment.VerifyCodeFragment;
import com.caldanor.lovehealthy.tianjin.ui.fragment.VerifyPwdFragment;
import com.caldanor.lovehealthy.tianjin.util.CommonUtil;
import com.caldanor.lovehealthy.tianjin.view.PasswordEditText;

public class SetPasswordActivity extends BaseActivity implements PasswordEditText.PasswordFullListener {

    @BindView(R.id.back)
    public ImageButton back;
    @BindView(R.id.et_pwd)
    public PasswordEditText etPwd;
    @BindView(R.id.tv_set_pwd)
    public TextView tvSetPwd;

    private void closePage(){
        finish();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.actvity_set_pwd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();
        String ownusermobile = PrefsUtil.getDefault("ownusermobile","").toString();
        // The mobile number defaults to empty when not stored. The final false differs from the
        // true passed when the password fragment is added.
        FragmentHelper.addFragment(R.id.container, fm, (VerifyCodeFragment.newInstance( 9,ownusermobile)), false);
    }

    @OnClick({R.id.back, R.id.tv_set_pwd})
    void viewClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                closePage();
                break;
            case R.id.tv_set_pwd:
                FragmentManager fm = getSupportFragmentManager();
                FragmentHelper.addFragment(R.id.container, fm, (VerifyPwdFragment.newInstance(etPwd.getText().toString().trim(),1)), true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPasswordTyping(String typingContent) {
        // Any edit disables the submit label until a complete value passes the check again.
        tvSetPwd.setEnabled(false);

    }

    @Override
    public void onPasswordValidated(String password) {
        if (CommonUtil.isSimplePassword(password)) {
            tvSetPwd.setEnabled(true);
        } else {
            tvSetPwd.setEnabled(false);
            ToastUtil.showStatusToast("口令不允许为连续重复数字！", false);
        }

    }

    @Override
    public void onBackPressed() {
        // With fragments on the back stack, system back pops the top one; with none, it closes the
        // screen the same way the back button does.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            closePage();
        }
    }

    @Override
    protected boolean hasTransitionAnimation() {
        return false;
    }

    @Override
    protected void handleIntentExtras(Bundle arguments) {
        super.handleIntentExtras(arguments);

    }
}
