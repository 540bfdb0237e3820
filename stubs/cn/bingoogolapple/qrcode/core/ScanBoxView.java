// Stand-in for BGAQRCode-Android's ZBar flavour (cn.bingoogolapple:bga-qrcode-zbar), which no registry here serves.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

/**
 * The overlay drawn over the camera preview: a square scan box, barcodeRectHeight on each side,
 * centred horizontally with its top at topOffset, and the tip text centred below it,
 * tipTextMargin under the box. Lines of the tip text are split at '\n'.
 */
public class ScanBoxView extends View {

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String tipText = "将二维码/条码放入框内，即可自动扫描";
    private int barcodeRectHeight;
    private int topOffset;
    private int tipTextMargin;

    public ScanBoxView(Context context) {
        super(context);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(Color.WHITE);
        boxPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics()));
        tipPaint.setColor(Color.WHITE);
        tipPaint.setTextAlign(Paint.Align.CENTER);
        tipPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
        invalidate();
    }

    public void setBarcodeRectHeight(int barcodeRectHeight) {
        this.barcodeRectHeight = barcodeRectHeight;
        invalidate();
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        invalidate();
    }

    public void setTipTextMargin(int tipTextMargin) {
        this.tipTextMargin = tipTextMargin;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (barcodeRectHeight <= 0) {
            return;
        }
        float left = (getWidth() - barcodeRectHeight) / 2f;
        float bottom = topOffset + barcodeRectHeight;
        canvas.drawRect(left, topOffset, left + barcodeRectHeight, bottom, boxPaint);
        if (tipText != null) {
            float lineHeight = tipPaint.getFontSpacing();
            float baseline = bottom + tipTextMargin - tipPaint.ascent();
            for (String line : tipText.split("\n")) {
                canvas.drawText(line, getWidth() / 2f, baseline, tipPaint);
                baseline += lineHeight;
            }
        }
    }
}
