/*
 * Holds this module's colour resource ids, copied from R.color into static fields; the class is
 * never instantiated.
 */
package com.caldanor.core;

public final class ColorRes {
    public static final int black = R.color.black;
    public static final int white = R.color.white;
    public static final int transparent = R.color.transparent;
    public static final int color_DEDEDE = R.color.color_DEDEDE;

    private ColorRes() {
    }
}
