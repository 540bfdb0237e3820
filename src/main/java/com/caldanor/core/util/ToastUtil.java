/*
 * Shows toasts through a stored application context, so init must run first. A toast is either a
 * plain system toast or a status toast built from a custom layout with a success or fail icon.
 * Only status toasts are kept in the shared toast field, so each new one cancels the last, while
 * plain toasts are not tracked.
 */
package com.caldanor.core.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldanor.core.DrawableRes;
import com.caldanor.core.IdRes;
import com.caldanor.core.LayoutRes;

public class ToastUtil {
    public static Toast toast;
    public static Context appContext;
    public static void init(Context cxt){
        appContext = cxt.getApplicationContext();
    }

    public static void showStatusToastRes(int msgId,boolean success) {
        String msg = appContext.getResources().getString(msgId);
        showStatusToast(msg,success);
    }


    public static void showStatusToast(String msg,boolean success){
        // Inflated with no parent, since the view becomes the toast's own view.
        View toastRoot = LayoutInflater.from(appContext).inflate(LayoutRes.toast_view, null);
        ImageView favImg = (ImageView) toastRoot.findViewById(IdRes.toast_image);
        if(success){
            favImg.setBackgroundResource(DrawableRes.toast_success_icon);
        }else{
            favImg.setBackgroundResource(DrawableRes.toast_fail_icon);
        }
        TextView toastMessage = (TextView) toastRoot.findViewById(IdRes.toast_text);
        toastMessage.setText(msg);
        // Cancelling the earlier status toast lets the newest message show at once instead of
        // waiting behind it.
        if (toast != null) {
            toast.cancel();
        }
        toast = new Toast(appContext);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
        toast.show();
    }

    public static void showToastRes(int msgId){
        Toast.makeText(appContext,appContext.getString(msgId),Toast.LENGTH_SHORT).show();;
    }

    public static void showToast(String msg){
        Toast.makeText(appContext,msg,Toast.LENGTH_SHORT).show();;
    }

    // Short names the callers use for the methods above.
    public static void show(String msg) {
        showToast(msg);
    }

    public static void show(String msg, boolean success) {
        showStatusToast(msg, success);
    }

    public static void show(int msgId) {
        showToastRes(msgId);
    }

    /**
     * An error message: the status toast with the fail icon.
     */
    public static void e(String msg) {
        showStatusToast(msg, false);
    }

}
