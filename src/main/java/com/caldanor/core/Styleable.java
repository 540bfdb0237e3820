/*
 * Re-exports the CustomInputEditText styleable from this module's R: the attribute array, and the
 * position of each attribute within that array.
 */
package com.caldanor.core;

public class Styleable {
    /**
     * This array is what gets passed to obtainStyledAttributes. Each CustomInputEditText_* field
     * below is an index into the TypedArray that call returns, not an attribute id.
     */
    public static final int[] CustomInputEditText = R.styleable.CustomInputEditText;
    public static final int CustomInputEditText_inputLength = R.styleable.CustomInputEditText_inputLength;
    public static final int CustomInputEditText_characterWidth = R.styleable.CustomInputEditText_characterWidth;
    public static final int CustomInputEditText_centerSpacing = R.styleable.CustomInputEditText_centerSpacing;
    public static final int CustomInputEditText_characterSpacing = R.styleable.CustomInputEditText_characterSpacing;
    public static final int CustomInputEditText_customStrokeWidth = R.styleable.CustomInputEditText_customStrokeWidth;
    public static final int CustomInputEditText_customLineColor = R.styleable.CustomInputEditText_customLineColor;
    public static final int CustomInputEditText_customInputLineColor = R.styleable.CustomInputEditText_customInputLineColor;
    public static final int CustomInputEditText_customErrorLineColor = R.styleable.CustomInputEditText_customErrorLineColor;
    public static final int CustomInputEditText_customTextSize = R.styleable.CustomInputEditText_customTextSize;
    public static final int CustomInputEditText_customTextColor = R.styleable.CustomInputEditText_customTextColor;
    public static final int CustomInputEditText_isFromSingleLineWindow = R.styleable.CustomInputEditText_isFromSingleLineWindow;

    /**
     * The constructor is package-private rather than private so that Styleables can extend this
     * class. Code outside the package cannot create an instance.
     */
    Styleable() {
    }
}
