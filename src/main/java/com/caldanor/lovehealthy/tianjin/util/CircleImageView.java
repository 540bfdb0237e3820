package com.caldanor.lovehealthy.tianjin.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView drawn as a circle: the largest circle that fits inside the padding, centred, with
 * anti-aliased edges; whatever lies outside it is left transparent. It works for any drawable
 * (resources, bitmaps, Glide placeholders). Unless the layout sets another scale type, the image
 * is centre-cropped so it fills the circle.
 */
public class CircleImageView extends AppCompatImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint imagePaint = new Paint();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // FIT_CENTER is ImageView's default, so it stands for "not set in the layout".
        if (getScaleType() == ScaleType.FIT_CENTER) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        float radius = Math.min(contentWidth, contentHeight) / 2f;
        float centerX = getPaddingLeft() + contentWidth / 2f;
        float centerY = getPaddingTop() + contentHeight / 2f;
        // The image is drawn into a second layer that is composited SRC_IN onto the circle, so
        // only its pixels inside the circle remain.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawCircle(centerX, centerY, radius, maskPaint);
        canvas.saveLayer(0, 0, getWidth(), getHeight(), imagePaint);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
