/*
 * Shows a centered confirm dialog with a title and up to two buttons. The layout is inflated in
 * the constructor, so setContent can fill in text and button visibility before or after the dialog
 * is shown. onCreate then wires the buttons, sizes the window and installs the view. A click
 * dismisses the dialog and reports the chosen button to the listener given to setListener.
 */
package com.caldanor.lovehealthy.tianjin.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.caldanor.core.util.StringUtil;
import com.caldanor.lovehealthy.tianjin.R;

public class CenterConfirmDialog extends Dialog implements View.OnClickListener {
    private CenterConfirmListener listener;
    /**
     * Must be an Activity, because onCreate casts it to read the display width.
     */
    private Context context;
    View contentView;
    TextView titleView;
    TextView confirmView;
    TextView cancelView;

    public interface CenterConfirmListener {
        public void onConfirm();

        public void onCancel();
    }

    public CenterConfirmDialog(Context context) {
        super(context, R.style.ConfirmDialogStyle);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
    }

    public void setListener(CenterConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * An empty confirm or cancel label, as judged by StringUtil.isEmpty, hides that button with
     * GONE, so passing one empty label gives a single-button dialog.
     */
    public void setContent(String content, String confirm, String cancel) {
        titleView = contentView.findViewById(R.id.titleview);
        titleView.setText(content);
        confirmView = contentView.findViewById(R.id.confirmview);
        if (!StringUtil.isEmpty(confirm)) {
            confirmView.setText(confirm);
            confirmView.setVisibility(View.VISIBLE);
        } else {
            confirmView.setVisibility(View.GONE);
        }

        cancelView = contentView.findViewById(R.id.cancelview);
        if (!StringUtil.isEmpty(cancel)) {
            cancelView.setText(cancel);
            cancelView.setVisibility(View.VISIBLE);
        } else {
            cancelView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the listener is notified. listener is used without a null
        // check, so setListener has to be called before either button can be clicked.
        dismiss();
        switch (view.getId()) {
            case R.id.cancelview:
                listener.onCancel();
                break;
            case R.id.confirmview:
                listener.onConfirm();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView.findViewById(R.id.cancelview).setOnClickListener(this);
        contentView.findViewById(R.id.confirmview).setOnClickListener(this);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(contentView);
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The width is four fifths of the display width in integer math: a 1080-pixel display
        // gives 1080 * 4 / 5 = 864 pixels.
        p.width = display.getWidth() * 4 / 5;
        getWindow().setAttributes(p);
        // Touches outside the window don't close it; only a button or the back key does.
        setCanceledOnTouchOutside(false);
    }
}
