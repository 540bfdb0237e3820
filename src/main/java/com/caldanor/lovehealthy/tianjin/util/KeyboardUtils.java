package com.caldanor.lovehealthy.tianjin.util;

/**
 * KeyboardUtil under the name most screens use: showSoftInput, showKeyboard, bindInput, setup
 * and hideKeyboard are KeyboardUtil's.
 */
public final class KeyboardUtils extends KeyboardUtil {

    private KeyboardUtils() {
    }
}
