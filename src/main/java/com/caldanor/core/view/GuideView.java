package com.caldanor.core.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Beginner's guide drawn over a whole activity: a dimmed layer with one image over the target
 * view, the tip image(s) beside it, and a skip button. A tap anywhere goes to the click listener.
 */
@SuppressLint("ViewConstructor")
public class GuideView extends FrameLayout {

    public interface OnGuideClickListener {
        void onClick();
    }

    public interface OnClickSkipListener {
        void onSkip();
    }

    public interface OnGuideSkipListener extends OnClickSkipListener {
    }

    private final Activity activity;
    private final View target;
    private final ImageView lightView;
    private final LinearLayout tipGroup;
    private OnGuideClickListener clickListener;
    private OnClickSkipListener skipListener;

    /**
     * @param lightRes drawable laid over the target's bounds
     * @param tipRes   drawable placed next to the target
     * @param extraRes second tip drawable under the first, or 0 for none
     */
    public GuideView(Activity activity, View target, int lightRes, int tipRes, int extraRes) {
        super(activity);
        this.activity = activity;
        this.target = target;
        setBackgroundColor(Color.parseColor("#99000000"));
        setClickable(true);
        setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick();
            }
        });

        lightView = new ImageView(activity);
        lightView.setScaleType(ImageView.ScaleType.FIT_XY);
        lightView.setImageResource(lightRes);
        addView(lightView, new LayoutParams(0, 0));

        tipGroup = new LinearLayout(activity);
        tipGroup.setOrientation(LinearLayout.VERTICAL);
        addTip(tipRes);
        addTip(extraRes);
        addView(tipGroup, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView skip = new TextView(activity);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = dp(8);
        skip.setPadding(pad * 2, pad, pad * 2, pad);
        skip.setOnClickListener(v -> {
            if (skipListener != null) {
                skipListener.onSkip();
            }
            dismiss();
        });
        LayoutParams skipParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT);
        skipParams.topMargin = dp(40);
        skipParams.rightMargin = dp(16);
        addView(skip, skipParams);
    }

    public void setOnclickListener(OnGuideClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnClickSkipListener(OnClickSkipListener listener) {
        this.skipListener = listener;
    }

    /**
     * Puts the guide over the activity, if it is not there already, and makes it visible.
     */
    public void show() {
        if (activity.isFinishing()) {
            return;
        }
        if (getParent() == null) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setVisibility(VISIBLE);
        post(this::placeViews);
    }

    /**
     * Hides the guide; show() brings it back.
     */
    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Takes the guide off the activity.
     */
    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    private void addTip(int res) {
        if (res == 0) {
            return;
        }
        ImageView tip = new ImageView(getContext());
        tip.setAdjustViewBounds(true);
        tip.setImageResource(res);
        tipGroup.addView(tip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Lays the light image over the target and puts the tips below it, or above it when the
     * target sits in the lower half, aligned to the target's nearer side.
     */
    private void placeViews() {
        if (getParent() == null) {
            return;
        }
        int[] targetPos = new int[2];
        int[] selfPos = new int[2];
        target.getLocationInWindow(targetPos);
        getLocationInWindow(selfPos);
        int left = targetPos[0] - selfPos[0];
        int top = targetPos[1] - selfPos[1];
        int w = target.getWidth();
        int h = target.getHeight();

        LayoutParams light = new LayoutParams(w, h, Gravity.TOP | Gravity.LEFT);
        light.leftMargin = left;
        light.topMargin = top;
        lightView.setLayoutParams(light);

        boolean below = top + h / 2 < getHeight() / 2;
        boolean alignRight = left + w / 2 > getWidth() / 2;
        LayoutParams tip = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                (below ? Gravity.TOP : Gravity.BOTTOM) | (alignRight ? Gravity.RIGHT : Gravity.LEFT));
        if (below) {
            tip.topMargin = top + h;
        } else {
            tip.bottomMargin = getHeight() - top;
        }
        if (alignRight) {
            tip.rightMargin = Math.max(0, getWidth() - left - w);
        } else {
            tip.leftMargin = Math.max(0, left);
        }
        tipGroup.setGravity(alignRight ? Gravity.RIGHT : Gravity.LEFT);
        tipGroup.setLayoutParams(tip);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
