/*
 * Hosts a single RealAuthFragment in the layout's container, added from initView; besides that,
 * the activity only returns false from hasTransitionAnimation.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.os.Bundle;

import com.caldanor.core.util.FragmentHelper;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;
import com.caldanor.lovehealthy.tianjin.ui.fragment.RealAuthFragment;

public class CheckAuthenticationActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_authentication;
    }

    @Override
    protected boolean hasTransitionAnimation() {
        return false;
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        FragmentHelper.addFragment(R.id.container, getSupportFragmentManager(), RealAuthFragment.newInstance(), false);
    }
}
