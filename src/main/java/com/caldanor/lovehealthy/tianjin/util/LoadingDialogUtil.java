/*
 * Shows and hides a single app-wide loading dialog held in a static field. Showing a new one first
 * dismisses any that is still showing, so only the latest one is tracked.
 */
package com.caldanor.lovehealthy.tianjin.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class LoadingDialogUtil {

    private static LoadingDialog loadingDialog;


    public static void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public static void showLoadingDialog(Context context) {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = LoadingDialog.create(context);
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The back key cancels the dialog, and returning false still lets the dialog's
                    // default key handling run.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.cancel();
                        }
                    }
                    return false;
                }
            });
            loadingDialog.show();
        } catch (Exception e) {
            // Any failure while creating or showing the dialog is only printed, so the caller is
            // unaffected.
            e.printStackTrace();
        }

    }
}
