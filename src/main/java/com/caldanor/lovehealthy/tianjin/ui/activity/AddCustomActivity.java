/*
 * Hosts AddCustomFragment in the layout's container. It slides in from the bottom, and on back it
 * broadcasts an event before closing.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.caldanor.lovehealthy.tianjin.R;

import butterknife.BindView;

import com.caldanor.core.base.QuickActivity;
import com.caldanor.core.event.Event;
import com.caldanor.core.util.FragmentHelper;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;
import com.caldanor.lovehealthy.tianjin.ui.fragment.AddCustomFragment;

import org.greenrobot.eventbus.EventBus;

public class AddCustomActivity extends BaseActivity {


    @BindView(R.id.container)
    public FrameLayout container;

    @Override
    protected int getLayoutId() {
        return 2131492893;
    }

    @Override
    protected void initView(Bundle b) {

        // The fragment is placed in R.id.container, the same view that
        // AddCustomActivity_ViewBinding binds to the container field.
        FragmentHelper.addFragment(R.id.container, getSupportFragmentManager(),
                AddCustomFragment.newInstance(), false);

    }



    @Override
    public void onBackPressed() {
        // Event code 1003 is posted before super.onBackPressed, so subscribers receive it while
        // this activity is still alive.
        Event<Integer> event = new Event<Integer>(1003);
        EventBus.getDefault().post(event);
        super.onBackPressed();
    }

    @Override
    protected QuickActivity.TransitionMode getTransitionMode() {
        return QuickActivity.TransitionMode.BOTTOM;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }


}
