package com.caldanor.lovehealthy.tianjin.util;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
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
     * Gives the IME time to take up a view that has just gained focus in a window that already
     * had it; a show request for a view the IME is not serving yet is ignored.
     */
    private static final long SHOW_DELAY_MS = 100;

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
     * unless another view of its screen already holds it: a screen that passes several fields in
     * a row (AddCustomFragment and RealAuthFragment pass the ID and the name field) gets the
     * keyboard on the first one, and the focus doesn't hop over the others, whose focus-loss
     * listeners would otherwise check still-empty input. The keyboard is shown once the window
     * has focus, so this can be called while the screen is being built.
     */
    public static void showSoftInput(final View view) {
        View focused = view.getRootView().findFocus();
        if (focused != null && focused != view) {
            return;
        }
        view.requestFocus();
        // Runs once the view is attached, so the tree observer below is the window's own.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view.hasWindowFocus()) {
                    view.postDelayed(new ShowTask(view), SHOW_DELAY_MS);
                    return;
                }
                view.getViewTreeObserver().addOnWindowFocusChangeListener(
                        new ViewTreeObserver.OnWindowFocusChangeListener() {
                            @Override
                            public void onWindowFocusChanged(boolean hasFocus) {
                                if (!hasFocus) {
                                    return;
                                }
                                view.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
                                // Posted: the IME takes up the focused view right after this
                                // callback returns.
                                view.post(new ShowTask(view));
                            }
                        });
            }
        });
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

    /**
     * Shows the keyboard if the view still has the focus by the time it runs.
     */
    private static class ShowTask implements Runnable {
        private final View view;

        ShowTask(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            if (view.isFocused()) {
                inputMethodManager.showSoftInput(view, 0);
            }
        }
    }
}
