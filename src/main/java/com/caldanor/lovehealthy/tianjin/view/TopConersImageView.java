/*
 * Shows an image with each corner rounded to its own radius, read from XML attributes. Every draw
 * renders the normal image into an offscreen bitmap, erases the area outside a quarter circle at
 * each corner with a destination-out paint, then copies the result onto the real canvas. A radius
 * of 0 erases nothing, so without attributes the view draws like a plain ImageView.
 */
package com.caldanor.lovehealthy.tianjin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.caldanor.lovehealthy.tianjin.R;

public class TopConersImageView extends ImageView {

    /**
     * With DST_OUT, anything this paint covers turns transparent in the offscreen bitmap, whatever
     * its color.
     */
    private Paint clipPaint;
    private Paint bitmapPaint;

    private int topRightRadius = 0;
    private int topLeftRadius = 0;

    private int bottomRightRadius = 0;
    private int bottomLeftRadius = 0;

    @Override
    public void draw(Canvas canvas) {
        // Bitmap.createBitmap rejects a zero or negative size, so before layout the image is drawn
        // directly, unrounded.
        if (getWidth() <= 0 || getHeight() <= 0) {
            super.draw(canvas);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // Erasing happens on this private bitmap, not on the real canvas, so only the image's own
        // pixels are cut away and not what the parent drew behind it.
        Canvas cacheCanvas = new Canvas(bitmap);
        super.draw(cacheCanvas);
        drawTopLeftCorner(cacheCanvas);
        drawBottomLeftCorner(cacheCanvas);
        drawTopRightCorner(cacheCanvas);
        drawBottomRightCorner(cacheCanvas);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        bitmap.recycle();
    }

    public TopConersImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TopConersImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Arc on oval (0, h-2r, 2r, h) from 90°, the point (r, h), to 180°, the point (0, h-r).
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, getHeight() - bottomLeftRadius);
        path.lineTo(0, getHeight());
        path.lineTo(bottomLeftRadius, getHeight());
        RectF rectF = new RectF(0, getHeight() - bottomLeftRadius * 2,
                bottomLeftRadius * 2, 0 + getHeight());
        path.arcTo(rectF, 90, 90);
        path.close();
        canvas.drawPath(path, clipPaint);
    }

    /**
     * Traces two edges of the corner square, then an arc back; closing it fills only the sliver
     * outside the circle. With r = 20: (0,20), (0,0), (20,0), then the arc on oval (0,0,40,40)
     * from -90° sweeping -90° ends at (0,20).
     */
    private void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, topLeftRadius);
        path.lineTo(0, 0);
        path.lineTo(topLeftRadius, 0);
        RectF rectF = new RectF(0, 0, topLeftRadius * 2, 0 + topLeftRadius * 2);
        path.arcTo(rectF, -90, -90);
        path.close();
        canvas.drawPath(path, clipPaint);
    }


    /**
     * Arc from 0°, the point (w, h-r), to 90°, the point (w-r, h).
     */
    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth() - bottomRightRadius, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - bottomRightRadius);
        RectF rectF = new RectF(getWidth() - bottomRightRadius * 2,
                getHeight() - bottomRightRadius * 2, getWidth(), getHeight());
        path.arcTo(rectF, 0, 90);
        path.close();
        canvas.drawPath(path, clipPaint);
    }

    /**
     * Arc from -90°, the point (w-r, 0), to 0°, the point (w, r).
     */
    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), topRightRadius);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - topRightRadius, 0);

        RectF rectF = new RectF(getWidth() - topRightRadius * 2, 0,
                getWidth(), 0 + topRightRadius * 2);
        path.arcTo(rectF, -90, 90);
        path.close();
        canvas.drawPath(path, clipPaint);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray t = context.obtainStyledAttributes(attrs,
                    R.styleable.ConersImageView);
            // Styleable indices are positional: 3, 2, 0 and 1 fill top-right, top-left,
            // bottom-left and bottom-right, so reordering the styleable's attributes changes which
            // corner each reads; absent attributes keep 0.
            topRightRadius = t.getDimensionPixelSize(3,
                    topRightRadius);
            topLeftRadius = t.getDimensionPixelSize(2,
                    topLeftRadius);
            bottomLeftRadius = t.getDimensionPixelSize(0,
                    bottomLeftRadius);
            bottomRightRadius = t.getDimensionPixelSize(1,
                    bottomRightRadius);
            t.recycle();
        }

        clipPaint = new Paint();
        clipPaint.setColor(Color.WHITE);
        clipPaint.setAntiAlias(true);
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);
    }
}
