/*
 * Shows the stored account phone number in masked form and routes taps on four views. One tap
 * opens a verification-code fragment to change the number, one closes the screen, and two open
 * DeleteAccountActivity. When an event with code 1006 arrives, the phone panel is swapped for a
 * success panel and the screen closes after 2.5 seconds.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import com.caldanor.lovehealthy.tianjin.R;

import com.caldanor.core.event.Event;
import com.caldanor.core.util.FragmentHelper;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;
import com.caldanor.lovehealthy.tianjin.ui.fragment.VerifyCodeFragment;

/**
 * 修改手机号
 */
public class BindPhoneActivity extends BaseActivity {
    @BindView(2131297105)
    TextView tv_bind_phone;
    @BindView(2131297092)
    TextView tv_change_phone;
    @BindView(R.id.title)
    RelativeLayout title;
    /**
     * Holds the raw stored value; it is also handed unmasked to VerifyCodeFragment.
     */
    String phoneNumber;
    @BindView(2131296860)
    RelativeLayout rlChangeSuccess;
    @BindView(2131296868)
    RelativeLayout rlShowPhone;

    @Override
    protected int getLayoutId() {
        return 2131492894;
    }

    @Override
    protected void initView(Bundle b) {
        // The value is read under the key exactly as written, trailing space included. An empty
        // result leaves the layout's own text in tv_bind_phone.
        phoneNumber = PrefsUtil.getDefault("useraccount ", "").toString();
        if (!StringUtil.isEmpty(phoneNumber)) {
            tv_bind_phone.setText(StringUtil.maskString(phoneNumber, 4, 7));
        }
        setTitle("当前账号");
    }

    @Override
    protected boolean hasTransitionAnimation() {
        return false;
    }

    @Override
    protected void onEventComing(Event event) {
        if (event.getCode() == 1006) {
            rlChangeSuccess.setVisibility(View.VISIBLE);
            rlShowPhone.setVisibility(View.GONE);
            // Handler() with no argument binds to the current thread's looper; here that is the UI
            // thread, where onEventComing runs. finish runs 2500 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 2500);
        }
    }

    /**
     * These ids must match both the switch cases below and the views that
     * BindPhoneActivity_ViewBinding attaches listeners to.
     */
    @OnClick({2131297092, 2131296364, 2131296683, 2131297123})
    void viewChecked(View view) {
        switch (view.getId()) {
            case 2131297092:
                // The fragment is added over the container with an animation. The 8 and the
                // unmasked number are passed to VerifyCodeFragment.newInstance.
                FragmentHelper.addFragmentWithAnimation(R.id.container, getSupportFragmentManager(),
                        VerifyCodeFragment.newInstance(8, phoneNumber), true);
                break;
            case 2131296364:
                finish();
                break;
            // The two ids fall through to the same case, so both open the delete-account screen.
            case 2131296683:
            case 2131297123:
                Intent intent = new Intent(BindPhoneActivity.this, DeleteAccountActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
