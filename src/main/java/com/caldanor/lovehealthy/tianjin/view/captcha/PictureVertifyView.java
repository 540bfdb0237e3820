/*
 * Puzzle picture that draws a scaled block bitmap over the image at a horizontal offset driven by
 * slider progress. Captcha calls startDrag, updateDrag, showSuccess and reset to move the block
 * and set its state, after setBitmaps has supplied the picture and block.
 */
package com.caldanor.lovehealthy.tianjin.view.captcha;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.caldanor.core.util.ScreenUtil;

public class PictureVertifyView extends AppCompatImageView {
    private int blockWidth = 0;
    private Bitmap blockBitmap;
    private Paint bitmapPaint;
    /**
     * 1.按住滑块
     * 2.拖动滑块
     * 3.松开滑块
     * 4.初始状态
     */
    private int state = 4;


    private float slideOffset;


    public PictureVertifyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureVertifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bitmapPaint = new Paint();
        setLayerType(View.LAYER_TYPE_SOFTWARE, bitmapPaint);
    }

    void startDrag(int pos) {
        long startTime = System.currentTimeMillis();
        state = 1;
        // Progress 0 to 100 maps onto the width left free beside the block. Example: view 1000 px,
        // block 150 px, pos 50 gives 50 / 100 × 850 = 425 px.
        slideOffset = (int) (pos / 100f * (getWidth() - blockWidth));
        invalidate();
    }

    void updateDrag(int pos) {
        state = 2;
        slideOffset = (int) (pos / 100f * (getWidth() - blockWidth));
        invalidate();
    }

    void showSuccess() {
        state = 3;
        long startTime = System.currentTimeMillis();
        invalidate();

    }

    void reset() {
        state = 4;
        slideOffset =0;
        invalidate();
    }

    public void setBitmaps(Bitmap bigPic, Bitmap block) {
        slideOffset = 0;
        // The block is scaled, keeping its aspect ratio, to the height ScreenUtil.dpToPx returns
        // for 150.1. Example: a 100 × 200 px block with a 300 px target gives ratio 1.5,
        // blockWidth 150 and a 150 × 300 bitmap.
        int blockTargetHeight = ScreenUtil.dpToPx(43 + 107.1f);
        float scaleRatio = blockTargetHeight / (float) block.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(scaleRatio, scaleRatio);
        blockWidth = (int) (scaleRatio * block.getWidth());
        this.blockBitmap = Bitmap.createBitmap(block, 0, 0, block.getWidth(), block.getHeight(), matrix, true);
        setImageBitmap(bigPic);
        invalidate();
    }

    public int getBlockSize() {
        return blockWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (blockBitmap != null) {
            // Every state this class assigns, 1 to 4, passes this test, so once setBitmaps has run
            // the block is drawn at slideOffset along the top edge.
            if (state == 2 || state == 4 || state == 1 || state == 6 || state == 3) {
                canvas.drawBitmap(blockBitmap, slideOffset, 0, bitmapPaint);
            }
        }
    }

    void setTouchEnable(boolean enable) {
    }

}
