/*
 * Collects a fixed-length numeric passcode and hands it to VerifyPwdFragment for confirmation. The
 * confirm button stays disabled until the passcode input reports a full entry that
 * CommonUtil.isSimplePassword accepts. A rejected entry is cleared, and the user sees a toast. The
 * phone number and code from the arguments are passed on unchanged, with type 2, when the user
 * confirms.
 */
package com.caldanor.lovehealthy.tianjin.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.util.FragmentHelper;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;
import com.caldanor.lovehealthy.tianjin.base.BaseFragment;
import com.caldanor.lovehealthy.tianjin.util.CommonUtil;
import com.caldanor.lovehealthy.tianjin.view.PasswordEditText;

public class SetHealthPwdFragment extends BaseFragment implements PasswordEditText.PasswordFullListener {

    @BindView(R.id.back)
    public ImageButton back;
    @BindView(R.id.et_pwd)
    public PasswordEditText etPwd;
    @BindView(R.id.tv_set_pwd)
    public TextView tvSetPwd;
    @BindView(R.id.tv_set_text)
    public TextView tvSetText;

    private String code;
    private String phone;

    public static SetHealthPwdFragment newInstance(String code, String phone, int type) {
        SetHealthPwdFragment fragment = new SetHealthPwdFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("phone", phone);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_health_pwd;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The button starts disabled so that it cannot be pressed before onPasswordComplete
        // accepts an entry.
        tvSetPwd.setEnabled(false);
        if (getArguments() != null) {
            code = getArguments().getString("code");
            phone = getArguments().getString("phone");
            // The type argument is read but its value is not kept; the next screen always gets 2.
            getArguments().getInt("type");
        }
        // When the "isHealthPwd" preference is true, the title switches to reset wording.
        if((Boolean) PrefsUtil.getDefault("isHealthPwd", Boolean.FALSE)){
            tvSetText.setText("重置口令");
        }
        etPwd.setPasswordFullListener(this);
        etPwd.requestFocus();
        if (etPwd != null) {
            etPwd.showSoftInput();
        }
    }

    @OnClick({R.id.back, R.id.tv_set_pwd})
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                ((BaseActivity) context).finish();
                break;
            case R.id.tv_set_pwd:
                // The trimmed passcode, phone, code and the fixed type 2 go to VerifyPwdFragment,
                // which is added in R.id.container.
                FragmentHelper.addFragment(R.id.container, getActivityFragmentManager(), VerifyPwdFragment.newInstanceWithPhone(etPwd.getText().toString().trim(),phone,code, 2), true);
                break;
        }
    }


    @Override
    public void onPasswordIncomplete(String password) {
        // Deleting a digit after a full entry disables the button again.
        tvSetPwd.setEnabled(false);
    }

    @Override
    public void onPasswordComplete(String password) {
        // Only an entry that isSimplePassword accepts enables the button. Any other entry is
        // cleared so the user starts over, and the button stays disabled.
        if (CommonUtil.isSimplePassword(password)) {
            tvSetPwd.setEnabled(true);
        } else {
            if (etPwd != null) {
                etPwd.setText("");
            }
            tvSetPwd.setEnabled(false);
            ToastUtil.showStatusToast("口令不允许为连续重复数字！", false);
        }
    }
}
