/*
 * Application class that publishes itself as a static singleton. In onCreate it hands itself to
 * the core helpers for preferences, screen metrics, context and toasts, so those helpers can be
 * used from anywhere after start-up. It also caches the screen width and height the first time
 * each is asked for.
 */
package com.caldanor.lovehealthy.tianjin;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.caldanor.core.util.ContextUtil;
import com.caldanor.core.util.DensityUtil;
import com.caldanor.core.util.Logger;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.lovehealthy.tianjin.bean.VersionBean;
import com.caldanor.lovehealthy.tianjin.util.ScreenUtil;

public class MyApplication extends MultiDexApplication {


    /**
     * Set in onCreate. getInstance and getContext both return null before that.
     */
    private static MyApplication instance;
    private int height = 0;
    private int width = 0;
    public VersionBean.ItemBean versionItem;

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    /**
     * The application as a Context, for code that has none of its own. Null until onCreate has
     * run.
     */
    public static Context getContext() {
        return instance;
    }

    public int getWidth() {
        // 0 means not yet measured, so a measured width of 0 is read again on every call;
        // getHeight works the same way.
        if (width == 0) {
            width = DensityUtil.getScreenWidth(getApplicationContext());
        }
        return width;
    }

    public int getHeight() {
        if (height == 0) {
            height = DensityUtil.getScreenHeight(getApplicationContext());
        }
        return height;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Keeps the first instance if onCreate runs again.
        if (instance == null) {
            instance = this;
        }
        Logger.setDebugEnabled(false);
        PrefsUtil.init(this);
        ScreenUtil.initScreenMetrics(this);
        com.caldanor.core.util.ScreenUtil.init(this);
        ContextUtil.init(this);
        ToastUtil.init(this);
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }


}
