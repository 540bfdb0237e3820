/*
 * Pager tab title that adds two effects to the base class's color transition: the selected title
 * turns bold, and titles scale between minScale and full size as the pager scrolls. onEnter grows
 * the incoming title from minScale to 1 as leavePercent goes from 0 to 1. onLeave shrinks the
 * outgoing title from 1 toward minScale as enterPercent rises.
 */
package com.caldanor.lovehealthy.tianjin.ui.view;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTitleView extends ColorTransitionPagerTitleView {
    /**
     * The smallest scale a title reaches when it is fully off-selection; 1 disables the scaling.
     */
    private float minScale = 0.92f;

    public ScaleTitleView(Context context) {
        super(context);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        super.onDeselected(index, totalCount);
    }

    @Override
    public void onEnter(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onEnter(index, totalCount, leavePercent, leftToRight);
        // Linear from minScale to 1. For example, minScale 0.92 and leavePercent 0.5 give 0.92 +
        // 0.08 * 0.5 = 0.96.
        setScaleX(minScale + (1.0f - minScale) * leavePercent);
        setScaleY(minScale + (1.0f - minScale) * leavePercent);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        super.onSelected(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onLeave(index, totalCount, enterPercent, leftToRight);
        // Linear from 1 down to minScale. For example, enterPercent 0.25 gives -0.08 * 0.25 + 1 =
        // 0.98, and at 1 the title reaches 0.92.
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
