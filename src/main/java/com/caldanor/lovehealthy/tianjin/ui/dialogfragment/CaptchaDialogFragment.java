/*
 * Shows a slide-puzzle captcha in a dialog: it fetches the puzzle images for an account from the
 * server and sends the user's slide position back for checking. A dialog is built through
 * CaptchaDialogBuilder, whose build() dismisses the dialog from the previous build, and showIn
 * attaches it to a BaseActivity. When the view is created, a one-second timer starts and
 * loadCaptcha requests a puzzle. A successful load resets the elapsed count, sets the time limit
 * and hooks each completed slide to verifyCaptcha. When a check passes and a listener is set, the
 * dialog closes after half a second and reports success through CaptchaResultListener.
 */
package com.caldanor.lovehealthy.tianjin.ui.dialogfragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.base.ApiCallback;
import com.caldanor.core.dialog.dialogfragment.BaseDialogFragment;
import com.caldanor.core.network.RetrofitManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.BitmapUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.lovehealthy.tianjin.MyApplication;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.api.HealthApi;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;
import com.caldanor.lovehealthy.tianjin.bean.BaseResult;
import com.caldanor.lovehealthy.tianjin.bean.CaptureVerifyBean;
import com.caldanor.lovehealthy.tianjin.bean.CodeBean;
import com.caldanor.lovehealthy.tianjin.util.LoadingDialogUtil;
import com.caldanor.lovehealthy.tianjin.view.captcha.Captcha;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

public class CaptchaDialogFragment extends BaseDialogFragment {
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.captcha)
    Captcha captcha;

    /**
     * Cid of the last loaded puzzle, sent with every verification so the server checks the slide
     * against that puzzle; it stays null until a load succeeds.
     */
    private String captchaId;

    /**
     * Sent with both the load and the verify request; it is restored from saved state in
     * onViewCreated because the no-argument constructor leaves it unset.
     */
    private String account;

    /**
     * Context given to showIn, used to show the loading dialog; after recreation it is taken from
     * getContext() instead.
     */
    private Context context2;

    public static class CaptchaDialogBuilder {
        private CaptchaResultListener listener;
        /**
         * Empty by default, so the fragment gets "" rather than null when setAccount is never
         * called.
         */
        private String account = "";

        public CaptchaDialogBuilder setListener(CaptchaResultListener listener) {
            this.listener = listener;
            return this;
        }


        /**
         * Dismisses the dialog made by the previous build before creating the new one, so repeated
         * builds do not stack captcha dialogs.
         */
        public CaptchaDialogFragment build() {
            if (currentInstance != null) {
                currentInstance.dismissAllowingStateLoss();
            }
            currentInstance = new CaptchaDialogFragment(this);
            return currentInstance;
        }

        public CaptchaDialogBuilder setAccount(String account) {
            this.account = account;
            return this;
        }

    }

    /**
     * Last dialog returned by build(), kept only so that the next build can close it.
     */
    private static CaptchaDialogFragment currentInstance;

    /**
     * Null when the framework recreates the fragment through the no-argument constructor; a passed
     * check then neither dismisses nor reports.
     */
    private final CaptchaResultListener resultListener;

    public CaptchaDialogFragment() {
        this.resultListener = null;
    }

    public CaptchaDialogFragment(CaptchaDialogBuilder builder) {
        this.resultListener = builder.listener;
        this.account = builder.account;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the account survives recreation; the listener, puzzle id and time limit are not
        // saved.
        outState.putString("account", account);
    }

    public static CaptchaDialogBuilder newBuilder() {
        return new CaptchaDialogBuilder();
    }


    @Override
    public int getLayoutId() {
        return R.layout.components_captcha;
    }


    /**
     * Shows the loading dialog, runs the request on the io scheduler and handles the result on the
     * main thread; both callbacks dismiss the loading dialog first and stop early if the fragment
     * has no context or is detached.
     */
    public void loadCaptcha() {
        LoadingDialogUtil.showLoadingDialog(context2);

        RetrofitManager.getInstance().create(MyApplication.getInstance().getApplicationContext(), HealthApi.class)
                .createCaptchaJigsaw(account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseResult<CaptureVerifyBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        LoadingDialogUtil.dismissLoadingDialog();
                        if (context == null || isDetached()) {
                            return;
                        }
                        ToastUtil.showToast("获取失败");
                    }

                    @Override
                    public void onSuccess(BaseResult<CaptureVerifyBean> captureVerifyBean) {
                        LoadingDialogUtil.dismissLoadingDialog();
                        if (context == null || isDetached()) {
                            return;
                        }

                        // A result with no item is ignored even when its code is 0.
                        if (captureVerifyBean.getItem() == null) return;
                        if (captureVerifyBean.getCode() == 0) {
                            captchaId = captureVerifyBean.getItem().getCid();
                            // Synchronized with the timer's increment so the reset and a
                            // concurrent tick cannot interleave; this restarts the countdown for
                            // the new puzzle.
                            synchronized (CaptchaDialogFragment.this) {
                                elapsedSeconds = 0;
                            }
                            // Time limit in seconds. For example, with Mcs 60 the failed text
                            // appears on the timer tick that brings elapsedSeconds to 60, about a
                            // minute after this reset, and it repeats every second after that.
                            refreshThreshold = captureVerifyBean.getItem().getMcs();
                            if (captcha != null) {
                                // Sets up the view for the new puzzle: a failure limit from Mcn
                                // and the two images Tai and Tmi, decoded with
                                // BitmapUtil.decodeBase64Image.
                                captcha.setEnabled(false);
                                captcha.setMaxFailedCount(captureVerifyBean.getItem().getMcn());
                                captcha.setImages(
                                        BitmapUtil.decodeBase64Image(captureVerifyBean.getItem().getTai()),
                                        BitmapUtil.decodeBase64Image(captureVerifyBean.getItem().getTmi()));
                                captcha.reset(true);
                                // Replaced on every load; the slide position goes out as a decimal
                                // string, so position 137 becomes "137".
                                captcha.setCaptchaListener(new Captcha.CaptchaListener() {
                                    @Override
                                    public void onCompleted(int Pos) {
                                        verifyCaptcha("" + Pos);
                                    }
                                });
                            }
                        }
                    }


                });

    }

    /**
     * Sends the account, the current captchaId, the position and the fixed "LOGIN" argument; a
     * request error only shows the failure toast.
     */
    public void verifyCaptcha(String point) {
        RetrofitManager.getInstance().create(MyApplication.getInstance().getApplicationContext(), HealthApi.class)
                .requestSlideVerify(account, captchaId, point, "LOGIN")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseResult<CodeBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        if (context == null || isDetached()) {
                            return;
                        }
                        ToastUtil.showToast("获取失败");
                    }

                    @Override
                    public void onSuccess(final BaseResult<CodeBean> codeBean) {
                        if (context == null || isDetached()) {
                            return;
                        }
                        if (codeBean.getCode() == 0) {
                            captcha.showSeekBarHint();
                            // The Handler is created inside a main-thread callback, so the
                            // runnable runs on the main looper 500 ms after the hint is shown.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (resultListener != null) {
                                        dismissAllowingStateLoss();
                                        resultListener.onResult(true, "");
                                        ToastUtil.showStatusToast(codeBean.getMessage(), true);
                                    }
                                }
                            }, 500);
                        } else {
                            // On a rejected slide, the puzzle either shows the failed text when
                            // near its failure limit or lets the user slide again.
                            if (captcha.isNearFailureLimit()) {
                                captcha.showFailedText();
                            } else {
                                captcha.retryAfterFailure();
                            }
                        }
                    }

                });
    }


    /**
     * Nothing is shown unless the context is a BaseActivity; the puzzle is not requested until the
     * view is created.
     */
    public void showIn(Context context) {
        context2 = context;
        if (context instanceof BaseActivity) {
            this.show(((BaseActivity) context).getSupportFragmentManager(), "FirstDialogFragment");
        }
    }

    @Override
    public int getDialogWidth() {
        return 0;
    }

    @Override
    public int getDialogHeight() {
        return 0;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * One timer per fragment, started in onViewCreated and cancelled in onDestroyView.
     */
    private final Timer refreshTimer = new Timer();

    /**
     * Volatile because the timer thread increments it and the main thread resets it.
     */
    private volatile int elapsedSeconds = 0;

    /**
     * Stays 0 until a load succeeds; 0 turns the time-limit check off.
     */
    private int refreshThreshold = 0;

    // Ticks once a second; once the server-given time limit is reached the captcha is shown as failed.
    private TimerTask refreshTask = new TimerTask() {
        @Override
        public void run() {
            synchronized (CaptchaDialogFragment.this) {
                elapsedSeconds++;
            }
            // Before the first successful load the count still rises, but nothing is checked.
            if (refreshThreshold == 0) return;
            // TimerTask runs on the timer's own thread, so the view change is posted to the
            // activity's UI thread.
            if (elapsedSeconds >= refreshThreshold) {
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        captcha.showFailedText();
                    }

                });
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Both are cancelled before the view is torn down, so no tick posts to the captcha view
        // after it is gone.
        refreshTask.cancel();
        refreshTimer.cancel();
        super.onDestroyView();
    }

    /**
     * On a passed check it is called with true and an empty message.
     */
    public interface CaptchaResultListener {
        void onResult(boolean isSuccess, String message);
    }

    @Override
    public boolean isCancelable() {
        // Back and outside touches cannot close it; only the close icon or a passed check does.
        return false;
    }

    @OnClick({R.id.iv_refresh, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_refresh:
                // Refresh fetches a new puzzle, which resets the countdown on success; close
                // dismisses without calling the listener.
                loadCaptcha();
                break;
            case R.id.iv_close:
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the saved account and the fragment's own context replace the values
        // that showIn and the builder would have set.
        if (savedInstanceState != null) {
            account = savedInstanceState.getString("account", account);
            context2 = getContext();
        }
        getDialog().setCanceledOnTouchOutside(false);
        // The timer starts first, so it is already ticking when the load result resets
        // elapsedSeconds.
        refreshTimer.schedule(refreshTask, 0, 1000);
        loadCaptcha();
    }

}
