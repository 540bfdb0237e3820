/*
 * Copies view ids from this module's R.id into static fields that are read through IdRes. The
 * private constructor keeps the class from being instantiated.
 */
package com.caldanor.core;

public final class IdRes {
    public static final int toolbar = R.id.toolbar;
    public static final int tv_title = R.id.tv_title;
    public static final int tv_right = R.id.tv_right;
    public static final int toast_image = R.id.toast_image;
    public static final int toast_text = R.id.toast_text;
    public static final int zbarview = R.id.zbarview;
    public static final int iv_close = R.id.iv_close;

    private IdRes() {
    }
}
