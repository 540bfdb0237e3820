/*
 * Shows an authentication failure screen whose title and detail are chosen by the pageType
 * argument. It then closes the host activity by itself after three seconds, unless the user closes
 * it first. newInstance stores pageType in the arguments, and initViews reads it back and posts
 * the delayed finish on a Handler. onDestroy clears that Handler so the finish cannot run after
 * the fragment is destroyed.
 */
package com.caldanor.lovehealthy.tianjin.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;
import com.caldanor.lovehealthy.tianjin.base.BaseFragment;

/**
 * 认证失败
 */
public class AuthResultFragment extends BaseFragment {
    @BindView(R.id.ivClose)
    public ImageView ivClose;
    @BindView(R.id.tvAuthText)
    public TextView tvAuthText;
    @BindView(R.id.tvAuthDetail)
    public TextView tvAuthDetail;
    /**
     * Read from the arguments in initViews: 0 selects the phone-number failure text, 1 the ID card
     * failure text, and any other value leaves the layout's own texts.
     */
    private int pageType;
    private Handler handler;

    public static AuthResultFragment newInstance(int pageType) {
        AuthResultFragment fragment = new AuthResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", pageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Passing null removes every pending callback and message, including the delayed
            // finish posted in initViews.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.pageType = bundle.getInt("pageType");
        }
        if (pageType == 0) {
            tvAuthText.setText("手机号认证失败");
            tvAuthDetail.setText("请核对信息后重试，或联系客服帮助");
        } else if (pageType == 1) {
            tvAuthText.setText("身份证认证失败");
            tvAuthDetail.setText("请联系客服解决");
        }
        handler = new Handler();
        // Finishes the host activity 3000 ms after the views are set up, unless onDestroy removes
        // this callback first.
        handler.postDelayed(new Runnable() {
            public void run() {
                ((BaseActivity) context).finish();
            }
        }, 3000);

    }


    @OnClick({R.id.ivClose, R.id.tvAuthPhone})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
                if (context != null && context instanceof BaseActivity) {
                    ((BaseActivity) context).finish();
                }
                break;

            case R.id.tvAuthPhone:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                phoneIntent.setData(Uri.parse("tel:" + "400-555-0100,3"));
                startActivity(phoneIntent);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_auth_result;
    }

}
