package com.caldanor.lovehealthy.tianjin.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.caldanor.lovehealthy.tianjin.MyApplication;

/**
 * 键盘操作工具类
 */
public class KeyboardUtil {
    /**
     * Resolved once from the application context when the class loads, so
     * MyApplication.getInstance() must be ready before first use.
     */
    private static InputMethodManager inputMethodManager =
            (InputMethodManager) MyApplication.getInstance().getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

    /**
     * 隐藏键盘
     *
     * @param editText
     */
    public static void hideKeyboard(EditText editText) {
        // A view not attached to a window has a null token, and then nothing is hidden.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
