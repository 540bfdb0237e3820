package com.caldanor.lovehealthy.tianjin.ui.view;

import android.content.Context;
import android.graphics.Typeface;

/**
 * A title that switches between normal and bold type and scales between minScale and 1.
 */
public class ScaleTitleView extends net.lucode.hackware.magicindicator.g.c.e.a {
    private float minScale = 0.92f;

    public ScaleTitleView(Context context) {
        super(context);
    }

    @Override
    public void a(int index, int totalCount) {
        setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        super.a(index, totalCount);
    }

    @Override
    public void b(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.b(index, totalCount, leavePercent, leftToRight);
        // Scale goes from minScale at leavePercent 0 to 1 at 1. With 0.92 and 0.5 the result is
        // 0.96.
        setScaleX(minScale + (1.0f - minScale) * leavePercent);
        setScaleY(minScale + (1.0f - minScale) * leavePercent);
    }

    @Override
    public void c(int index, int totalCount) {
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        super.c(index, totalCount);
    }

    @Override
    public void d(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.d(index, totalCount, enterPercent, leftToRight);
        // Scale goes from 1 at enterPercent 0 to minScale at 1. With 0.92 and 0.5 the result is
        // 0.96.
        setScaleX((minScale - 1.0f) * enterPercent + 1.0f);
        setScaleY((minScale - 1.0f) * enterPercent + 1.0f);
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
