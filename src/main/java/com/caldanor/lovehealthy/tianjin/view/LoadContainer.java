package com.caldanor.lovehealthy.tianjin.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Placeholder over a list or page while it has nothing to show. The layouts put it next to the
 * content, and the callers hide and show the content themselves. The state picks what it shows:
 * <ul>
 * <li>0 content: the container is gone, so the content beside it shows;</li>
 * <li>1 empty: the no-data text (setNoDataText), tap to reload;</li>
 * <li>2 offline: the consultant is offline, with a button that calls the OnlineListener;</li>
 * <li>3 error: loading failed, tap to reload;</li>
 * <li>4 loading: a spinner;</li>
 * <li>5 online but nothing to show: no consultation yet.</li>
 * </ul>
 * "Tap to reload" calls the OnRefreshListener. The state views are transparent, so a background
 * set on the container shows behind them.
 */
public class LoadContainer extends FrameLayout {

    private static final int STATE_CONTENT = 0;
    private static final int STATE_EMPTY = 1;
    private static final int STATE_OFFLINE = 2;
    private static final int STATE_ERROR = 3;
    private static final int STATE_LOADING = 4;
    private static final int STATE_ONLINE_EMPTY = 5;

    private static final int TEXT_COLOR = 0xFF999999;
    private static final int BUTTON_COLOR = 0xFF2A8BFF;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnlineListener {
        void onOnlineClick();
    }

    private final View loadingView;
    private final View offlineView;
    private final TextView messageView;
    private String noDataText = "暂无数据";
    private int state = STATE_CONTENT;
    private OnRefreshListener refreshListener;
    private OnlineListener onlineListener;

    public LoadContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = buildLoadingView(context);
        offlineView = buildOfflineView(context);
        messageView = buildText(context, "");
        messageView.setOnClickListener(v -> {
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        });
        LayoutParams centered = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(loadingView, centered);
        addView(offlineView, new LayoutParams(centered));
        addView(messageView, new LayoutParams(centered));
        setState(STATE_CONTENT);
    }

    public int getState() {
        return state;
    }

    /**
     * One of the states listed on the class; any other value is shown like 0.
     */
    public void setState(int state) {
        this.state = state;
        loadingView.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        offlineView.setVisibility(state == STATE_OFFLINE ? VISIBLE : GONE);
        switch (state) {
            case STATE_EMPTY:
                showMessage(noDataText);
                break;
            case STATE_ERROR:
                showMessage("加载失败，点击重试");
                break;
            case STATE_ONLINE_EMPTY:
                showMessage("暂无咨询，请耐心等待");
                break;
            default:
                messageView.setVisibility(GONE);
                break;
        }
        boolean placeholder = state == STATE_EMPTY || state == STATE_OFFLINE || state == STATE_ERROR
                || state == STATE_LOADING || state == STATE_ONLINE_EMPTY;
        setVisibility(placeholder ? VISIBLE : GONE);
    }

    /**
     * Same as setState.
     */
    public void showState(int state) {
        setState(state);
    }

    /**
     * The text of the empty state (1), "暂无数据" by default. Shown right away if that state is on.
     */
    public void setNoDataText(String text) {
        noDataText = text;
        if (state == STATE_EMPTY) {
            showMessage(text);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnlineListener(OnlineListener listener) {
        onlineListener = listener;
    }

    private void showMessage(String text) {
        messageView.setText(text);
        messageView.setVisibility(VISIBLE);
    }

    private View buildLoadingView(Context context) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        int size = dp(36);
        view.addView(new ProgressBar(context), new LinearLayout.LayoutParams(size, size));
        view.addView(buildText(context, "加载中…"), belowParams());
        return view;
    }

    private View buildOfflineView(Context context) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.addView(buildText(context, "您当前处于离线状态"), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView button = new TextView(context);
        button.setText("上线");
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(32), dp(8), dp(32), dp(8));
        GradientDrawable background = new GradientDrawable();
        background.setColor(BUTTON_COLOR);
        background.setCornerRadius(dp(18));
        button.setBackground(background);
        button.setOnClickListener(v -> {
            if (onlineListener != null) {
                onlineListener.onOnlineClick();
            }
        });
        view.addView(button, belowParams());
        return view;
    }

    private TextView buildText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(TEXT_COLOR);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private LinearLayout.LayoutParams belowParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(12);
        return params;
    }

    private int dp(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()));
    }
}
