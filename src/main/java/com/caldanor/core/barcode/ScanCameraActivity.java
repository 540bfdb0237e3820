/*
 * Full-screen camera scanner that drives a ZBarView and reports the outcome to the calling
 * activity through setResult. initView, which QuickActivity calls from onCreate, sizes and centres
 * the scan box from the screen dimensions and styles the system bars. onStart opens the camera and
 * starts spotting, onStop closes the camera, and onDestroy releases the view. A successful scan
 * finishes with result_type 1 and the decoded text, and a camera failure finishes with result_type
 * 2 and an empty string; both use RESULT_OK, so callers tell the outcomes apart by result_type.
 */
package com.caldanor.core.barcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.gyf.immersionbar.ImmersionBar;
import com.caldanor.core.ColorRes;
import com.caldanor.core.IdRes;
import com.caldanor.core.LayoutRes;
import com.caldanor.core.base.QuickActivity;
import com.caldanor.core.event.Event;
import com.caldanor.core.util.ScreenUtil;

public class ScanCameraActivity extends QuickActivity implements QRCodeView.Delegate {

    ZBarView zbarView;
    ImageView closeButton;

    @Override
    protected int getLayoutId() {
        return LayoutRes.scan_camera_activity;
    }

    @Override
    protected View getRootView() {
        // Returning null makes QuickActivity.setContentView skip creating a ViewHelper.
        return null;
    }

    @Override
    protected TransitionMode getTransitionMode() {
        // The null mode is never used, because hasTransitionAnimation returns false and the base
        // class switches on the mode only when that flag is true.
        return null;
    }

    @Override
    protected boolean hasToolbar() {
        // With no toolbar, the base setContentView inflates the layout directly.
        return false;
    }

    @Override
    protected boolean hasTransitionAnimation() {
        return false;
    }

    @Override
    public boolean isImmersive() {
        // False skips the base class's immersion setup, because this screen configures
        // ImmersionBar itself at the end of initView.
        return false;
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void handleIntentExtras(Bundle bundle) {

    }

    @Override
    protected void onEventComing(Event event) {

    }

    @Override
    protected void initView(Bundle bundle) {
        zbarView = (ZBarView) findViewById(IdRes.zbarview);
        closeButton = (ImageView) findViewById(IdRes.iv_close);
        zbarView.setDelegate(this);

        // 知道条码框的大小后，再配置条码框画线矩形的高度，以及tiptext距离画线矩形的上下左右边距
        int scanBoxViewRectWidth = ScreenUtil.getScreenWidth() * 2 / 3;
        // On a 1080x1920 screen the box is 720 wide, its top offset is (1920 - 720) / 2 = 600,
        // which centres it vertically, and the tip margin is 720 / 4 = 180.
        int scanBoxViewRectMarginTop = (ScreenUtil.getScreenHeight() - scanBoxViewRectWidth) / 2;
        zbarView.getScanBoxView().setBarcodeRectHeight(scanBoxViewRectWidth);
        zbarView.getScanBoxView().setTopOffset(scanBoxViewRectMarginTop);
        zbarView.getScanBoxView().setTipTextMargin(scanBoxViewRectWidth / 4);

        // Closing without a scan calls finish without setResult, so the caller sees whatever
        // result was set by default.
        closeButton.setOnClickListener(v -> this.finish());

        ImmersionBar.with(this)
                .statusBarColor(ColorRes.transparent)
                .autoNavigationBarDarkModeEnable(true)
                .navigationBarColor(ColorRes.black)
                .init();
    }

    /**
     * 处理扫描结果
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        // Result type 1 marks a successful decode; the text is under result_string.
        bundle.putInt("result_type", 1);
        bundle.putString("result_string", result);
        data.putExtras(bundle);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * 打开相机有异常时回调
     */
    @Override
    public void onScanQRCodeOpenCameraError() {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("result_type", 2);
        // An empty string rather than null is stored, so callers can read result_string without a
        // null check.
        bundle.putString("result_string", "");
        data.putExtras(bundle);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * 根据环境亮度更新提示文字
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String tipText = zbarView.getScanBoxView().getTipText();
        // The leading newline places the warning on its own line below the existing tip text.
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            // The contains check keeps repeated dark callbacks from appending the warning more
            // than once.
            if (!tipText.contains(ambientBrightnessTip)) {
                zbarView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                // Cutting at the first occurrence removes the warning and anything appended after
                // it, restoring the original tip.
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                zbarView.getScanBoxView().setTipText(tipText);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // The scanner view is released before the base class unregisters its listeners and
        // dismisses its dialog.
        zbarView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Opening the camera in onStart and closing it in onStop frees the camera whenever the
        // screen is not visible.
        zbarView.startCamera();
        zbarView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        zbarView.stopCamera();
        super.onStop();
    }
}
