/*
 * Holds this module's layout resource ids, copied from R.layout into static fields; the class is
 * never instantiated.
 */
package com.caldanor.core;

public final class LayoutRes {
    public static final int layout_toolbar = R.layout.layout_toolbar;
    public static final int toast_view = R.layout.toast_view;
    public static final int scan_camera_activity = R.layout.scan_camera_activity;

    private LayoutRes() {
    }
}
