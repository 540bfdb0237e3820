/*
 * Frame layout that passes window insets to each child itself, rather than only as far as the
 * normal dispatch goes, and asks for insets to be applied again whenever a child is added.
 */
package com.caldanor.lovehealthy.tianjin.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

class WindowsInsetsFrameLayout extends FrameLayout {

    public WindowsInsetsFrameLayout(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WindowsInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // A newly added child would otherwise wait for the next inset pass; requesting it
                // on the whole layout replays insets through dispatchApplyWindowInsets below.
                WindowsInsetsFrameLayout.this.requestApplyInsets();
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {

            }
        });
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        ViewCompat.requestApplyInsets(child);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        WindowInsets ret = super.dispatchApplyWindowInsets(insets);
        // If the normal dispatch left the original insets unconsumed, each child gets those same
        // original insets again, not what an earlier sibling returned; the result is the last
        // child's, or super's when there are no children.
        if (!insets.isConsumed()) {
            for (int i = 0, len = getChildCount(); i < len; i++) {
                ret = getChildAt(i).dispatchApplyWindowInsets(insets);
            }
        }
        return ret;
    }
}
