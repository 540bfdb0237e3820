package com.caldanor.lovehealthy.tianjin.util;

import android.content.Context;

/**
 * The psychological-consult module's name for LoadingDialogUtil: the same single loading dialog.
 */
public class LoadingUtil {

    /**
     * Shows the loading dialog, replacing one already on screen. The context must be an Activity
     * for the dialog to appear; with an application context the window is refused and
     * LoadingDialogUtil swallows the error, so nothing is shown.
     */
    public static void show(Context context) {
        LoadingDialogUtil.showLoadingDialog(context);
    }

    public static void dismiss() {
        LoadingDialogUtil.dismissLoadingDialog();
    }
}
