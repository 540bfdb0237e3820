/*
 * Runs the launch screen: it caches the screen size, checks a server WebView code against the
 * stored one, then requests the server's agreement versions and an opening ad image. A jump to the
 * next screen can come from four places: the ad countdown, a 1.5 s delayed post, a 5 s fallback,
 * or the skip button. jumpToNext then shows a first-install dialog, a welcome fragment, an
 * agreement-update dialog, or MainActivity. The jumpScheduled flag lets only the first scheduling
 * path queue a jump, and skipped stops the countdown from jumping again after a skip. The
 * agreement versions arrive asynchronously into three fields, and jumpToNext reads them whenever
 * it runs.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.caldanor.core.base.ApiCallback;
import com.caldanor.core.network.RetrofitManager;
import com.caldanor.core.image.ImageLoader;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.DensityUtil;
import com.caldanor.core.util.FragmentHelper;
import com.caldanor.core.util.CaldanorNetUtil;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.lovehealthy.tianjin.MainActivity;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.api.HealthApi;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;
import com.caldanor.lovehealthy.tianjin.bean.BaseResult;
import com.caldanor.lovehealthy.tianjin.bean.VersionBean;
import com.caldanor.lovehealthy.tianjin.bean.WebviewCodeBean;
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.FirstInstallDialogFragment;
import com.caldanor.lovehealthy.tianjin.ui.fragment.WelcomeFragment;
import com.caldanor.lovehealthy.tianjin.util.WebViewUpdater;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SplashActivity extends BaseActivity {
    @BindView(R.id.ll_skip)
    public LinearLayout llSkip;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(2131296575)
    public ImageView adImage;
    @BindView(R.id.container)
    public FrameLayout container;

    /**
     * Created with the activity, so its posts run on the main thread. All delayed jumps and the
     * fallback go through this one handler so that onDestroy can drop them with a single call.
     */
    private Handler handler2 = new Handler();
    /**
     * Set in initView before loadAdConfig runs, because the ad request sends them as
     * "widthxheight"; for example, 1080 and 2340 give "1080x2340".
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Non-null only while a countdown exists; cancelCountDown resets it to null, so cancelling
     * twice does nothing the second time.
     */
    private CountDownTimer countDownTimer;
    private boolean jumpScheduled;  // 标记是否已调度 jumpToNext()，防止重复调度
    private boolean skipped;        // 标记用户点击跳过，防止倒计时再次触发跳转

    /**
     * Server agreement versions start at 1, the same default needsProtocolUpdate uses for missing
     * prefs, so until the version response arrives no update is reported.
     */
    private int userProtocolVersion = 1;
    private int privacyProtocolVersion = 1;
    private int childPrivacyProtocolVersion = 1;

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * True when any one server version is greater than its stored value. For example, server
     * privacy 3 against stored 2 gives true; equal or lower versions on all three give false.
     */
    private boolean needsProtocolUpdate() {
        // 服务器协议版本高于本地存储的版本时需要重新确认
        return userProtocolVersion > (Integer) PrefsUtil.getConfig("userProtocol",1)
                || privacyProtocolVersion > (Integer) PrefsUtil.getConfig("privacyProtocol",1)
                || childPrivacyProtocolVersion > (Integer) PrefsUtil.getConfig("childPrivacyProtocol",1);
    }

    /**
     * Fills the three version fields used by jumpToNext. If jumpToNext runs before this response
     * lands, it works with the current values, which start at 1.
     */
    private void loadVersionInfo() {
        RetrofitManager.getInstance().create(this, HealthApi.class)
                .fetchVersion("https://app-service.example/oss_service/version/current?appName=tianjin_android")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<VersionBean>() {
                    @Override
                    public void onError(ApiException apiException) {
                        // An error leaves the current version values unchanged.
                        if (isFinishing()) return;
                    }

                    @Override
                    public void onSuccess(VersionBean response) {
                        if (isFinishing()) return;
                        // A non-zero code or a missing item also keeps the previous values.
                        if (response.getCode() != 0 || response.getItem() == null) return;

                        userProtocolVersion = response.getItem().getUserProtocol();
                        privacyProtocolVersion = response.getItem().getPrivacyProtocol();
                        childPrivacyProtocolVersion = response.getItem().getChildPrivacyProtocol();
                    }
                });
    }

    /**
     * Compares the stored "webviewVersion", which is 0 when never stored, with the server's code.
     * The new code is saved only after WebViewUpdater.update returns without throwing, so a failed
     * update is tried again on the next launch. For example, stored 0 and server 5 updates and
     * stores 5; on the next launch 5 < 5 is false and nothing happens.
     */
    private void checkWebViewVersion() {
        RetrofitManager.getInstance().create(this, HealthApi.class).fetchWebviewCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseResult<WebviewCodeBean>>() {
                    @Override
                    public void onError(ApiException apiException) {
                        // This error handler does not check isFinishing before showing the toast.
                        ToastUtil.showToast(apiException.message);
                    }

                    @Override
                    public void onSuccess(BaseResult<WebviewCodeBean> response) {
                        if (response.getCode() == 0) {
                            int webviewVersion = (int)PrefsUtil.getConfig("webviewVersion",0);
                            if (response.getItem() != null && webviewVersion < response.getItem().getWebViewCode()) {
                                try {
                                    WebViewUpdater.update(SplashActivity.this);
                                    PrefsUtil.putConfig("webviewVersion",response.getItem().getWebViewCode());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Without a network it only queues a jump 1.5 s later and returns before the 5 s fallback is
     * posted. With a network it sends the ad request and always posts the fallback.
     */
    private void loadAdConfig() {
        if (!CaldanorNetUtil.isNetworkConnected(this)) {  // 网络未连接也保底跳转
            if (!jumpScheduled) {
                jumpScheduled = true;
                handler2.postDelayed(() -> jumpToNext(), 1500);
            }
            return;
        }
        RetrofitManager.getInstance().create(context, HealthApi.class)
                .openPage(screenWidth + "x" + screenHeight)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseResult<String>>() {
                    @Override
                    public void onError(ApiException apiException) {
                        if (isFinishing()) return;
                        // Schedules only if no other path has already claimed the jump.
                        if (!jumpScheduled) {
                            jumpScheduled = true;
                            handler2.postDelayed(() -> jumpToNext(), 1500);
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult<String> response) {
                        if (isFinishing()) return;
                        if (response.getCode() == 0) {
                            String imageurl = response.getItem();
                            if (!StringUtil.isEmpty(imageurl)) {
                                // Showing the ad starts the countdown, which sets jumpScheduled,
                                // so the fallback and any later post find the flag set and do
                                // nothing.
                                showAdImage(imageurl);
                                startCountDown();
                                return;
                            }
                        }
                        // code != 0 或无图片 URL → 跳过开屏
                        if (!jumpScheduled) {
                            jumpScheduled = true;
                            handler2.postDelayed(() -> jumpToNext(), 1500);
                        }
                    }
                });
        // 5s 后兜底跳转，防止卡在启动页
        handler2.postDelayed(() -> {
            if (!jumpScheduled) {
                jumpScheduled = true;
                jumpToNext();
            }
        }, 5000);
    }

    /**
     * Picks the next screen in order: first install, then a guide-page version below 2, then an
     * outdated stored agreement, and otherwise MainActivity.
     */
    private void jumpToNext() {
        int welcomeVersion = (int)PrefsUtil.getConfig("guidePageVersion",0);
        // A missing "isFirstInstall" counts as true and a missing "guidePageVersion" as 0, so a
        // fresh install takes the first branch.
        boolean isFirstInstall = (boolean)PrefsUtil.getConfig("isFirstInstall",true);

        if (isFirstInstall) {
            //更新隐私合规信息，以便方便后面的对协议的判断比对
            PrefsUtil.putConfig("userProtocol",userProtocolVersion);
            PrefsUtil.putConfig("privacyProtocol",privacyProtocolVersion);
            PrefsUtil.putConfig("childPrivacyProtocol",childPrivacyProtocolVersion);

            FirstInstallDialogFragment.FirstInstallBuilder builder = FirstInstallDialogFragment.builder();
            // Mode 0 here is the first-install dialog; the agreement-update branch below uses mode
            // 1 and also passes the three server versions.
            builder.setInstallMode(0);
            FirstInstallDialogFragment dialog = builder.build();
            dialog.attachAndShow(context);
        } else if (2 > welcomeVersion) {
            FragmentHelper.addFragment(R.id.container, getSupportFragmentManager(), WelcomeFragment.newInstance(), false);
        } else {
            // 本地存储中隐私合规的版本号与服务器的数据相比较，如果小了，就需要弹出提示
            if (needsProtocolUpdate()) {
                FirstInstallDialogFragment.FirstInstallBuilder builder = FirstInstallDialogFragment.builder();
                builder.setInstallMode(1);
                builder.setUserProtocolVersion(userProtocolVersion);
                builder.setChildPrivacyProtocolVersion(childPrivacyProtocolVersion);
                builder.setPrivacyProtocolVersion(privacyProtocolVersion);
                FirstInstallDialogFragment dialog = builder.build();
                dialog.attachAndShow(context);
            } else {//属于日常跳转
                // Among the branches here, only this one clears isFirstInstall. Finishing removes
                // the splash screen so back does not return to it.
                PrefsUtil.putConfig("isFirstInstall",false);
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
    }

    private void showAdImage(String imageurl) {
        ImageLoader.loadUrl(this, imageurl, adImage);
    }

    @Override
    protected int getLayoutId() {
        return 2131493091;
    }

    @Override
    protected void initView(Bundle bundle) {
        // 缓存屏幕尺寸
        screenWidth = DensityUtil.getScreenWidth(this);
        screenHeight = DensityUtil.getScreenHeight(this);
        checkWebViewVersion();
        ImmersionBar.with(this)
                .statusBarColor(2131100016)
                .autoNavigationBarDarkModeEnable(true)
                .navigationBarColor(2131100016)  //设置导航栏颜色
                .init();
        loadVersionInfo();//版本信息，获得隐私合规的版本号信息
        // Must come after the screen size is cached, since the ad request uses it.
        loadAdConfig();//开屏广告配置
    }

    /**
     * Returns at once if a jump is already scheduled, so an ad that arrives after the 5 s fallback
     * or after a failure post does not start a timer.
     */
    public void startCountDown() {
        if (jumpScheduled) return;  // 已调度跳转时不启动倒计时
        jumpScheduled = true;
        /**
         * 第一个参数是总的倒计时时间，在此例中，设置为4*1000，即4秒
         * 第二个参数是每次回调的时间间隔, 在此例中，设置为1000，即每隔1秒回调一次onTick()
         */
        countDownTimer = new CountDownTimer(4 * 1000, 1000){
            /**
             * 在这个回调函数中实现UI的更新, 动态改变textView的字.
             * 参数: 回调的时候剩下的时间（毫秒）
             */
            @Override
            public void onTick(long millisUntilFinished) {
                if (llSkip != null) llSkip.setVisibility(View.VISIBLE);
                // Integer division truncates, so 3999 ms remaining shows as "3s".
                tvTime.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                if (llSkip != null) llSkip.setVisibility(View.GONE);
                // skipped blocks a second jump if onFinish still runs after the user has skipped.
                if (!skipped) jumpToNext();
            }
        };
        countDownTimer.start();
    }

    @OnClick({R.id.ll_skip})
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.ll_skip:
                // The timer is cancelled before the direct jump. This jump bypasses jumpScheduled,
                // and the skipped flag covers the countdown path.
                cancelCountDown();
                skipped = true;
                jumpToNext();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes every pending post on handler2 (the 1.5 s jumps and the 5 s fallback) and then
        // cancels the timer, so jumpToNext cannot run after the activity is destroyed.
        handler2.removeCallbacksAndMessages(null);
        cancelCountDown();
        super.onDestroy();
    }
}
