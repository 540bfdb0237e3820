/*
 * Base class for the app's activities on top of QuickActivity. It fixes shared defaults: no
 * toolbar, no transition animation, immersive mode and the RIGHT transition mode. Its createIntent
 * override lets openActivity target a BaseFragment subclass by wrapping it in FrameActivity, with
 * the class name in the "fragmentName" extra. A shared Handler is cleared in onDestroy, and
 * checkRealLogin gates actions on the stored login flag.
 */
package com.caldanor.lovehealthy.tianjin.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.caldanor.core.base.QuickActivity;
import com.caldanor.core.event.Event;
import com.caldanor.core.util.Logger;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.ui.activity.FrameActivity;
import com.caldanor.lovehealthy.tianjin.ui.activity.PwdPhoneLoginActivity;

public abstract class BaseActivity extends QuickActivity {
    protected static String TAG = "BaseActivity";
    public boolean backEnabled = false;
    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * builds the activity, normally the main thread.
     */
    public Handler handler = new Handler();
    public ImageButton backButton;
    public TextView titleView;

    /**
     * Reads the "isrealogin" preference, which defaults to false when unset. When it is false the
     * method opens PwdPhoneLoginActivity and returns false, which tells the caller to stop its
     * action.
     */
    public boolean checkRealLogin() {
        boolean isrealogin = (boolean) PrefsUtil.getDefault("isrealogin", false);
        if (!isrealogin) {
            openActivity(PwdPhoneLoginActivity.class);
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Passing null removes every pending callback and message, so delayed work posted to
            // this handler cannot run after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onEventComing(Event event) {
        Logger.logVerbose(TAG, event.getCode() + "");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected Intent createIntent(Class<?> cls) {
        // isAssignableFrom matches BaseFragment and any subclass; other classes fall back to
        // QuickActivity's default intent.
        if (BaseFragment.class.isAssignableFrom(cls)) {
            Intent intent = new Intent(this, FrameActivity.class);
            intent.putExtra("fragmentName", cls.getName());
            return intent;
        } else {
            return super.createIntent(cls);
        }
    }

    @Override
    protected boolean hasTransitionAnimation() {
        return false;
    }

    @Override
    protected QuickActivity.TransitionMode getTransitionMode() {
        return QuickActivity.TransitionMode.RIGHT;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected View getRootView() {
        return null;
    }

    @Override
    protected void initData(Context context) {
    }

    @Override
    public void setTitle(CharSequence title) {
        // The views are looked up on every call, so the title only shows once a layout containing
        // back and mTitle is set, and missing views are skipped. The superclass is not called, so
        // only these two views change.
        backButton = findViewById(R.id.back);
        titleView =  findViewById(R.id.mTitle);
        if (titleView != null) {
            titleView.setText(title);
        }
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
}
