// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit), which no registry here serves.
package com.tencent.qcloud.tim.uikit.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** Pop-up windows. */
public class PopWindowUtil {
    /**
     * Shows windowView in a focusable pop-up at (x, y) of parent's window and returns it; with no
     * parent the window is made but not shown.
     */
    public static PopupWindow popupWindow(View windowView, View parent, int x, int y) {
        PopupWindow popup = new PopupWindow(windowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        if (parent != null) {
            popup.showAtLocation(parent, Gravity.TOP | Gravity.START, x, y);
        }
        return popup;
    }
}
