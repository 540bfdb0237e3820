/*
 * Builds the loading box entirely in code, with no layout resource. create is the only way to get
 * an instance: the private constructor applies a translucent, untitled theme, and create then sets
 * the view tree from buildContent and blocks outside-tap cancelling. buildContent nests a vertical
 * box (spinner, then label) inside a FrameLayout that centres it. dp converts each size from dp to
 * pixels for the current display.
 */
package com.caldanor.lovehealthy.tianjin.util;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small loading box: a white spinner over "加载中…" on a dark rounded square in the middle of
 * the screen. The window is transparent and covers the screen, so the page behind stays visible
 * but can't be touched; outside taps don't close it, the back key does. LoadingDialogUtil shows
 * and dismisses it.
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    public static LoadingDialog create(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setContentView(buildContent(context));
        // Only outside taps are blocked; cancelable keeps Dialog's default of true, which is why
        // the back key still closes it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private static View buildContent(Context context) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = dp(context, 20);
        // The bottom padding is 4 dp less than the other sides; at density 2, that is 40 px on
        // three sides and 32 px below the label.
        box.setPadding(padding, padding, padding, dp(context, 16));
        GradientDrawable background = new GradientDrawable();
        // ARGB colour with alpha 0xB3 (179 of 255, about 70% opaque black), so the box is dark but
        // slightly see-through.
        background.setColor(0xB3000000);
        background.setCornerRadius(dp(context, 8));
        box.setBackground(background);

        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        // The tint turns the default spinner white so it stands out on the dark box.
        spinner.setIndeterminateTintList(ColorStateList.valueOf(Color.WHITE));
        int spinnerSize = dp(context, 36);
        box.addView(spinner, new LinearLayout.LayoutParams(spinnerSize, spinnerSize));

        TextView label = new TextView(context);
        label.setText("加载中…");
        label.setTextColor(Color.WHITE);
        // SP units make the label follow the user's font-size setting.
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        labelParams.topMargin = dp(context, 10);
        box.addView(label, labelParams);

        // The root takes the window's size, while Gravity.CENTER keeps the wrap-content box at its
        // own size in the middle.
        FrameLayout root = new FrameLayout(context);
        root.addView(box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    private static int dp(Context context, float dp) {
        // applyDimension multiplies by the display density and Math.round rounds to the nearest
        // pixel, e.g. 36 dp at density 2.75 gives 99 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
