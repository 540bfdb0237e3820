package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.caldanor.core.util.FragmentHelper;
import com.caldanor.core.util.StringUtil;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;

/**
 * Hosts a BaseFragment opened like an activity: BaseActivity.createIntent and
 * BaseFragment.createIntent send a BaseFragment subclass here with its class name under
 * "fragmentName", and the other extras (the bundle given to openActivityWithBundle or
 * openActivityWithExtras) become the fragment's arguments. The fragment fills the screen's
 * container.
 */
public class FrameActivity extends BaseActivity {

    private static final String EXTRA_FRAGMENT_NAME = "fragmentName";

    private String fragmentName;
    private Bundle fragmentArguments;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_frame;
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
        fragmentName = extras.getString(EXTRA_FRAGMENT_NAME);
        fragmentArguments = new Bundle(extras);
        fragmentArguments.remove(EXTRA_FRAGMENT_NAME);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // After a restore, the fragment manager has already put the fragment back.
        if (savedInstanceState != null) {
            return;
        }
        if (StringUtil.isEmpty(fragmentName)) {
            finish();
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.getFragmentFactory().instantiate(getClassLoader(), fragmentName);
        fragment.setArguments(fragmentArguments);
        FragmentHelper.addFragment(R.id.container, fragmentManager, fragment, false);
    }
}
