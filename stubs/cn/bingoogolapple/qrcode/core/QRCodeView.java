// Stand-in for BGAQRCode-Android's ZBar flavour (cn.bingoogolapple:bga-qrcode-zbar), which no registry here serves.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A scanner view: the scan box overlay, plus the decoding of camera frames. The camera itself is
 * the host's part: there is none here, so startCamera shows nothing and no frames come on their
 * own. The host (the device camera, or a test) hands each preview frame to onPreviewFrame.
 */
public abstract class QRCodeView extends FrameLayout {

    /** Frames whose mean luminance (0-255) is below this count as dark. */
    private static final int DARK_LUMINANCE = 60;

    private final ScanBoxView scanBoxView;
    private Delegate delegate;
    private boolean spotting;
    private boolean dark;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scanBoxView = new ScanBoxView(context);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    /**
     * The camera is the host's part, so this does nothing here.
     */
    public void startCamera() {
    }

    /**
     * Frames handed to onPreviewFrame are decoded from now on, until a code is found or
     * stopCamera runs. The scan box is always shown.
     */
    public void startSpotAndShowRect() {
        spotting = true;
    }

    public void stopCamera() {
        spotting = false;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /**
     * A preview frame from the host camera, on the UI thread. data holds the luminance plane
     * first (width * height bytes), as an NV21 frame does. While spotting, the delegate hears of
     * changes in ambient brightness, and the first decoded code is passed to
     * onScanQRCodeSuccess and ends spotting.
     */
    public void onPreviewFrame(byte[] data, int width, int height) {
        if (!spotting || delegate == null) {
            return;
        }
        long sum = 0;
        int pixels = Math.min(width * height, data.length);
        for (int i = 0; i < pixels; i++) {
            sum += data[i] & 0xff;
        }
        boolean isDark = pixels > 0 && sum / pixels < DARK_LUMINANCE;
        if (isDark != dark) {
            dark = isDark;
            delegate.onCameraAmbientBrightnessChanged(isDark);
        }
        String result = processData(data, width, height);
        if (!TextUtils.isEmpty(result) && spotting && delegate != null) {
            spotting = false;
            delegate.onScanQRCodeSuccess(result);
        }
    }

    /**
     * Decodes one frame. Returns the text found, or null.
     */
    protected abstract String processData(byte[] data, int width, int height);

    public interface Delegate {

        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
