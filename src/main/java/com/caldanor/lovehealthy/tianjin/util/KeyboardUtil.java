package com.caldanor.lovehealthy.tianjin.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.caldanor.lovehealthy.tianjin.MyApplication;

/**
 * 键盘操作工具类. KeyboardUtils is the same class under the name most screens use.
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
     * Gives the window time to gain focus; the IME ignores a show request for a view of a window
     * that has none yet.
     */
    private static final long SHOW_DELAY_MS = 300;

    /**
     * 隐藏键盘
     *
     * @param editText
     */
    public static void hideKeyboard(EditText editText) {
        // A view not attached to a window has a null token, and then nothing is hidden.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Opens the soft keyboard on an input field when its screen comes up. The view takes focus
     * unless another view of its screen already holds it: a screen that passes several fields
     * (AddCustomFragment and RealAuthFragment pass the ID and the name field) gets the keyboard on
     * the first one, and the focus doesn't hop over the others, whose focus-loss listeners would
     * otherwise check still-empty input.
     */
    public static void showSoftInput(final View view) {
        View focused = view.getRootView().findFocus();
        if (focused != null && focused != view) {
            return;
        }
        view.requestFocus();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(view, 0);
            }
        }, SHOW_DELAY_MS);
    }

    /**
     * Same as showSoftInput.
     */
    public static void showKeyboard(View view) {
        showSoftInput(view);
    }

    /**
     * Same as showSoftInput.
     */
    public static void bindInput(EditText editText) {
        showSoftInput(editText);
    }

    /**
     * Same as showSoftInput.
     */
    public static void setup(EditText editText) {
        showSoftInput(editText);
    }
}
