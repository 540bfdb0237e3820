/*
 * Builds a centered two-button confirm dialog from the signview layout and returns it already
 * showing. The dialog is shown first and the custom view is set afterwards, replacing the
 * AlertDialog's own content, and the window is then sized to 275 dp. The right button goes through
 * a network check before calling onConfirm, while the left button always calls cancel and closes
 * the dialog.
 */
package com.caldanor.lovehealthy.tianjin.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.caldanor.core.util.CaldanorNetUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.lovehealthy.tianjin.R;

public class ConfirmDialogHelper {

    public static AlertDialog showConfirmDialog(Context context, String message,
                                                String content,
                                                String leftButtonText, String rightButtonText,
                                                boolean showButton, boolean dismiss,
                                                ConfirmDialogCallback callback) {
        // Returns null instead of showing on an Activity that is already destroyed, so callers
        // must handle a null dialog.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.ConfirmDialogStyle);
        builder.setTitle(message);
        // Not cancelable, so neither the back key nor an outside touch closes it; only the buttons
        // do.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.signview, null);

        TextView titleTxt = view.findViewById(R.id.title_txt);
        TextView leftBtn = view.findViewById(R.id.left_txt);
        TextView rightBtn = view.findViewById(R.id.right_txt);
        TextView contentTxt = view.findViewById(R.id.signview_title);

        leftBtn.setText(leftButtonText);
        rightBtn.setText(rightButtonText);
        contentTxt.setText(content);

        // When showButton is true, the left button and its divider are hidden and only the right
        // button remains; when it is false, both buttons show.
        if (showButton) {
            view.findViewById(R.id.left_txt).setVisibility(View.GONE);
            view.findViewById(R.id.midle).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.left_txt).setVisibility(View.VISIBLE);
            view.findViewById(R.id.midle).setVisibility(View.VISIBLE);
        }

        if(StringUtil.isEmpty(message)){
            titleTxt.setVisibility(View.GONE);
        }else{
            titleTxt.setVisibility(View.VISIBLE);
            titleTxt.setText(message);
        }

        view.findViewById(R.id.right_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline, a toast appears and the dialog stays open without calling the
                // callback. When online, onConfirm receives an empty string and the dialog closes
                // only if dismiss is true.
                if (!CaldanorNetUtil.isNetworkConnected(context)) {
                    ToastUtil.showToastRes(R.string.lib_module_net_work_error);

                } else {
                    if (callback != null) {
                        callback.onConfirm("");
                    }
                    if (dismiss) {
                        dialog.dismiss();
                    }
                }
            }
        });
        view.findViewById(R.id.left_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.cancel();
                }
                dialog.dismiss();

            }
        });

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // dpToPx depends on ScreenUtil.initScreenMetrics having run; before that, density is 0 and
        // the width would come out as 0.
        params.width = ScreenUtil.dpToPx(275);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.setContentView(view);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets views in the custom layout work with the soft
        // keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        return dialog;
    }

    public interface ConfirmDialogCallback {
        void onConfirm(Object o);

        void cancel();
    }
}
