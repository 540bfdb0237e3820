package com.caldanor.lovehealthy.tianjin.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class MallGalleryPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // 1 − |position| is at most 1, so max keeps every page at scale 1, e.g. position 0.4 →
        // max(1, 0.6) = 1.
        float scale = Math.max(1, (1 - Math.abs(position)));
        // Position 0 is the centered page, and ±1 is one full page away.
        if (position < -1) {  // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setScaleX(scale);
            page.setScaleY(scale);
        } else if (position < 0) {  // [-1,0)
            page.setScaleX(scale);
            page.setScaleY(scale);
        } else if (position >= 0 && position < 1) {  // [0,1)
            page.setScaleX(scale);
            page.setScaleY(scale);
        } else if (position >= 1) {  // [1,+Infinity]
            // This page is way off-screen to the right
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
