/*
 * Slider puzzle: a picture with a movable block above a seek bar, and a failure message that can
 * replace the bar. setImages loads both bitmaps and resets; a drag that starts near the left end
 * moves the block with the bar, and release reports a position through
 * CaptchaListener.onCompleted. The caller judges that value and then calls retryAfterFailure,
 * showFailedText or reset, using isNearFailureLimit to choose.
 */
package com.caldanor.lovehealthy.tianjin.view.captcha;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.caldanor.core.util.Logger;
import com.caldanor.lovehealthy.tianjin.R;

public class Captcha extends LinearLayout {
    private TextSeekbar seekBar;
    private TextView failureText;
    private PictureVertifyView pictureView;
    private CaptchaListener captchaListener;
    private int failedCount;
    private int maxFailedCount;
    private boolean canDrag;
    /**
     * Set on touch-down so the first progress change afterwards decides whether this drag may move
     * the block.
     */
    private boolean isTracking;

    public Captcha(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Captcha(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(2131492939, this, true);
        pictureView = root.findViewById(R.id.piece);
        seekBar = root.findViewById(R.id.seek_bar);
        failureText = root.findViewById(R.id.failure_text);
        seekBar.setThumbOffset(0);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                Logger.logDebug("CaptchaLog", "" + progress);
                if (isTracking) {
                    isTracking = false;
                    // The first progress after touch-down is where the finger landed; above 12 the
                    // drag is refused, and the bar is snapped back to 0 on every change until the
                    // next touch.
                    if (progress > 12) {
                        canDrag = false;
                    } else {
                        canDrag = true;
                        pictureView.startDrag(0);
                        ((TextSeekbar) seekBar).showDraggingState(0);
                    }
                }
                if (canDrag) {
                    pictureView.updateDrag(progress);
                    ((TextSeekbar) seekBar).showProgressState(progress);
                } else {
                    seekBar.setProgress(0);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTracking = true;
                canDrag = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only an accepted drag reports; the bar is disabled so the value can't change
                // while the caller checks it.
                if (canDrag) {
                    pictureView.showSuccess();
                    ((TextSeekbar) seekBar).showSuccessState();
                    seekBar.setEnabled(false);
                    if (captchaListener != null) {
                        captchaListener.onCompleted(getRealProgress());
                    }
                }
            }
        });
        // Disabled until setImages or reset enables it.
        seekBar.setEnabled(false);
    }

    public void retryAfterFailure() {
        seekBar.setEnabled(true);
        failedCount++;
        seekBar.showFailureState();
        // new Handler() uses the calling thread's looper, so this needs a thread with a Looper,
        // normally the main thread; after 400 ms the control resets but keeps the failure count.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reset(false);
            }
        }, 400);
    }

    @Override
    public void setEnabled(boolean enabled){
        seekBar.setEnabled(enabled);
    }
    public int getRealProgress() {
        // Integer arithmetic. Example: picture width 1000 px, block 200 px, progress 50 gives (800
        // × 50 + 200) / 1000 = 40. A picture width of 0, before layout, throws
        // ArithmeticException.
        return (((pictureView.getWidth() - pictureView.getBlockSize()) * seekBar.getProgress()) + pictureView.getBlockSize()) / pictureView.getWidth();

    }

    public void showFailedText(){
        seekBar.setVisibility(View.GONE);
        failureText.setVisibility(View.VISIBLE);
    }

    public void showSeekBarHint(){
        seekBar.setEnabled(true);
        seekBar.showVerifyingState();
    }

    public boolean isNearFailureLimit() {
        // With a limit of 3 this is true after 2 failures; with the unset limit of 0 it is true
        // from the start.
        return failedCount >= maxFailedCount - 1;
    }

    public void reset(boolean resetFailedCount) {
        pictureView.reset();
        if (resetFailedCount){
            failedCount = 0;
        }
        seekBar.setVisibility(View.VISIBLE);
        failureText.setVisibility(View.GONE);
        seekBar.setEnabled(true);
        seekBar.setProgress(0);
        seekBar.resetState();
    }

    public void setImages(Bitmap picBitmap, Bitmap blockBitmap) {
        pictureView.setBitmaps(picBitmap, blockBitmap);
        pictureView.setImageBitmap(picBitmap);
        reset(true);
    }

    public void setCaptchaListener(CaptchaListener captchaListener) {
        this.captchaListener = captchaListener;
    }

    public void setMaxFailedCount(int maxFailedCount) {
        this.maxFailedCount = maxFailedCount;
    }

    public int getMaxFailedCount() {
        return maxFailedCount;
    }

    public interface CaptchaListener {
        void onCompleted(int value);
    }
}
