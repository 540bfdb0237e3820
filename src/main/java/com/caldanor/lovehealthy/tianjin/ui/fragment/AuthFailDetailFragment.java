/*
 * Screen shown when authentication fails. It builds a tip from two string resources in which the
 * phone number part is tappable and opens the dialer. The close icon pops the activity's fragment
 * back stack when that is needed.
 */
package com.caldanor.lovehealthy.tianjin.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.util.FragmentHelper;
import com.caldanor.core.util.TextSpanUtil;
import com.caldanor.lovehealthy.tianjin.MyApplication;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.base.BaseFragment;

public class AuthFailDetailFragment extends BaseFragment {

    @BindView(R.id.tv_tel)
    public TextView tvTel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_auth_fail_detail;
    }

    public static AuthFailDetailFragment newInstance() {
        return new AuthFailDetailFragment();
    }

    /**
     * The full text comes from a format string with the phone string inserted, so the span is set
     * on exactly the text that was inserted, drawn in the given color.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        String tel = getString(R.string.jiuyiyi_use_tel);
        String allText = getString(R.string.auth_confirm_jy_tip, tel);
        TextSpanUtil.setClickableText(tvTel, allText, tel, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"+"400-555-0100,3"));
                // The dialer is started from the application context rather than an activity,
                // which is why FLAG_ACTIVITY_NEW_TASK is added; Android requires it when starting
                // from a non-activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getInstance().startActivity(intent);
            }
        }, context.getResources().getColor(R.color.color_206dc0));
    }

    /**
     * Has one bound id; the default branch only covers ids this method is never given.
     */
    @OnClick(R.id.iv_close)
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                FragmentHelper.popBackStackIfNeeded(getActivityFragmentManager());
                break;
            default:
                break;
        }
    }
}
