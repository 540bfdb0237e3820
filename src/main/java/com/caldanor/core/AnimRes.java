/*
 * Exposes this module's animation resource ids as static fields, each holding the matching R.anim
 * value. The values are read when the class loads. The private constructor makes the class a plain
 * holder that is never instantiated.
 */
package com.caldanor.core;

public final class AnimRes {
    public static final int left_in = R.anim.left_in;
    public static final int left_out = R.anim.left_out;
    public static final int right_in = R.anim.right_in;
    public static final int right_out = R.anim.right_out;
    public static final int top_in = R.anim.top_in;
    public static final int top_out = R.anim.top_out;
    public static final int bottom_in = R.anim.bottom_in;
    public static final int bottom_out = R.anim.bottom_out;
    public static final int scale_in = R.anim.scale_in;
    public static final int scale_out = R.anim.scale_out;
    public static final int fade_in = R.anim.fade_in;
    public static final int fade_out = R.anim.fade_out;

    private AnimRes() {
    }
}
