/*
 * Holds this module's drawable resource ids, copied from R.drawable into static fields; the class
 * is never instantiated.
 */
package com.caldanor.core;

public final class DrawableRes {
    public static final int icon_back = R.drawable.icon_back;
    public static final int toast_success_icon = R.drawable.toast_success_icon;
    public static final int toast_fail_icon = R.drawable.toast_fail_icon;

    private DrawableRes() {
    }
}
