/*
 * Draws a fixed number of rounded boxes, one per expected digit, and paints the typed digits
 * centred in them, so it works as a code-entry field without being an EditText. Digits reach
 * inputBuffer through onKeyDown, setCode or setInputStr, and each change calls invalidate so
 * onDraw repaints the text and boxes from the buffer. The box at the buffer's current length is
 * drawn with the cursor paint. Once the buffer reaches inputLength, onKeyDown and setCode hide the
 * soft keyboard and call the listener's onComplete; a shorter buffer gets onChanged. Box sizes are
 * recomputed from the view width on every draw.
 */
package com.caldanor.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.caldanor.core.ColorRes;
import com.caldanor.core.Styleables;

public class RoundInputEditText extends View {

    /**
     * Fallbacks for the styled attributes read in the three-argument constructor; focusStrokeWidth
     * is applied when the view gains focus.
     */
    private int defaultInputLength = 4, // 输入的长度
            defaultCharWidth = 100, // 每个字符占位区域宽度
            defaultCenterSpacing = 25, // 中部间隔
            defaultCharSpacing = 10, // 字符间距
            defaultStrokeWidth = 2, // 线框宽度
            focusStrokeWidth = 2; // 高亮线框宽度
    private int defaultLineColor = getResources().getColor(ColorRes.color_DEDEDE); // 默认线框颜色
    private int defaultTextSize = 20, defaultTextColor = Color.GRAY; // 默认文字大小颜色
    private boolean inputError = false; // 是否输错了
    /**
     * Number of boxes and the limit for key and setCode input; it stays zero unless attributes are
     * supplied.
     */
    private int inputLength;  // 输入的长度
    /**
     * characterWidth and characterSpacing are reassigned in every onDraw from the view width, so
     * their attribute values only matter before the first draw.
     */
    private float characterWidth, // 字符占位区域宽度
            centerSpacing, // 中部间隔
            characterSpacing; // 字符间距
    private int
            strokeWidth, // 线框宽度
            lineColor,// 线框颜色
            inputLineColor,// 光标所在输入框颜色
            errorLineColor,// 输入错误颜色
            textColor; // 文本颜色
    private float textSize; // 文字大小
    private Paint textPaint;
    private Paint errorPaint;
    private Paint borderPaint, cursorBoxPaint;
    /**
     * The baseline is computed on the first draw and then reused while it is nonzero.
     */
    private float textBaseline, viewHeight;
    /**
     * Holds the entered digits; its length picks which box shows the cursor paint.
     */
    private StringBuilder inputBuffer;
    private InputMethodManager inputMethodManager;
    private boolean singleLineWindow;
    public InputListener inputListener;

    public interface InputListener {
        void onComplete();

        void onChanged();
    }

    /**
     * Two-argument form used for XML inflation; it delegates with no default style attribute.
     */
    public RoundInputEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaints(context);
    }

    public RoundInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.CustomInputEditText);


            inputLength = typedArray.getInt(Styleables.CustomInputEditText_inputLength, defaultInputLength);
            characterWidth = typedArray.getDimension(Styleables.CustomInputEditText_characterWidth, defaultCharWidth);
            centerSpacing = typedArray.getDimension(Styleables.CustomInputEditText_centerSpacing, defaultCenterSpacing);
            characterSpacing = typedArray.getDimension(Styleables.CustomInputEditText_characterSpacing, defaultCharSpacing);
            // The stroke width is read as an integer, not scaled as a dimension.
            strokeWidth = typedArray.getInt(Styleables.CustomInputEditText_customStrokeWidth, defaultStrokeWidth);
            lineColor = typedArray.getColor(Styleables.CustomInputEditText_customLineColor, defaultLineColor);
            inputLineColor = typedArray.getColor(Styleables.CustomInputEditText_customInputLineColor, defaultLineColor);
            errorLineColor = typedArray.getColor(Styleables.CustomInputEditText_customErrorLineColor, defaultLineColor);
            textSize = typedArray.getDimension(Styleables.CustomInputEditText_customTextSize, defaultTextSize);
            textColor = typedArray.getColor(Styleables.CustomInputEditText_customTextColor, defaultTextColor);
            singleLineWindow = typedArray.getBoolean(Styleables.CustomInputEditText_isFromSingleLineWindow, true);
            typedArray.recycle();
        }
        initPaints(context);
        // When attributes are given, singleLineWindow defaults to true and the listener is
        // skipped. With no attributes the field stays false, so the listener is added.
        if (!singleLineWindow) {
            setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View input, boolean hasFocus) {
                    applyFocusStroke(hasFocus);
                }
            });
        }
    }

    /**
     * Switches the cursor box stroke between focusStrokeWidth and strokeWidth, then repaints.
     */
    private void applyFocusStroke(boolean hasFocus) {
        if (hasFocus) {
            cursorBoxPaint.setColor(inputLineColor);
            cursorBoxPaint.setStrokeWidth(focusStrokeWidth);
        } else {
            cursorBoxPaint.setColor(inputLineColor);
            cursorBoxPaint.setStrokeWidth(strokeWidth);
        }
        invalidate();
    }

    private void initPaints(Context context) {
        // Focusable in touch mode so the view can take focus and receive key events.
        setFocusableInTouchMode(true);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // inputLength is only a capacity hint here; the buffer itself is not bounded by it.
        inputBuffer = new StringBuilder(inputLength);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        errorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        errorPaint.setColor(errorLineColor);
        errorPaint.setStrokeWidth(strokeWidth);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setColor(lineColor);
        cursorBoxPaint = new Paint();
        cursorBoxPaint.setAntiAlias(true);
        cursorBoxPaint.setDither(true);
    }

    /**
     * Does nothing when there is no input method manager or this view is not its active target.
     * Otherwise it hides the keyboard after 100 ms.
     */
    public void hideSoftInput() {
        if (inputMethodManager == null || !inputMethodManager.isActive(this)) {
            return;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }, 100);
    }

    /**
     * After 100 ms, reports a click to the input method manager and asks it to show the keyboard
     * for this view.
     */
    public void showSoftInput() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.viewClicked(RoundInputEditText.this);
                inputMethodManager.showSoftInput(RoundInputEditText.this, 0);
            }
        }, 100);
    }

    public InputListener getInputListener() {
        return inputListener;
    }

    public String getInputStr() {
        return inputBuffer.toString();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Requests a numeric keyboard type before delegating to View's default.
        outAttrs.inputType = EditorInfo.TYPE_CLASS_NUMBER;
        return super.onCreateInputConnection(outAttrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The boxes take 1.5 character widths each across the width left after padding,
        // centerSpacing and 28 px. For example, a width of 653 with no padding and centerSpacing
        // 25 gives 600 / 6 = 100 when inputLength is 4, with spacing 50.
        characterWidth = (float) ((getWidth() - getPaddingLeft() - getPaddingRight() - centerSpacing - 28.0F) / (inputLength * 1.5));
        characterSpacing = (float) (0.5 * characterWidth);
        // 输入文字绘制
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
        if (textBaseline == 0) {
            // Centres the font's top-to-bottom height vertically in the view. For example, a
            // height of 100 with font height 30 and bottom 7 gives 100 - 35 - 7 = 58.
            textBaseline = getHeight() - (getHeight() - fontTotalHeight) / 2 - fontMetrics.bottom;
        }
        if (viewHeight == 0) {
            viewHeight = getHeight();
        }
        if (inputBuffer.length() > 0) {
            if (inputError) {
                textPaint.setColor(errorLineColor);
            } else {
                textPaint.setColor(textColor);
            }
            char[] arr = getInputStr().toCharArray();

            // Each digit is centred at its box's midpoint; in the example above, digit i sits at x
            // = 150*i + 75.
            for (int i = 0; i < arr.length; i++) { // 输入的文本居中展示
                canvas.drawText(arr, i, 1, (int) ((characterWidth + characterSpacing) * i + characterSpacing * 0.5 + characterWidth / 2), (int) textBaseline, textPaint);
            }
        }
        // Nothing is drawn here when setInputStr has put more than inputLength characters in the
        // buffer.
        if (inputBuffer.length() <= inputLength) { // 绘制光标所在框和占位框,共 inputLength 个框
            for (int i = 0; i < inputLength; i++) {
                // In the example, box i spans x from 150*i + 25 to 150*i + 125. Its top is inset
                // by strokeWidth and its height is characterWidth plus one strokeWidth.
                RectF box = new RectF((float) ((characterWidth + characterSpacing) * i +
                        characterSpacing * 0.5), strokeWidth, (float) ((characterWidth + characterSpacing) * i +
                        characterWidth + characterSpacing * 0.5), characterWidth + strokeWidth * 2);
                borderPaint.setStrokeWidth(strokeWidth);
                borderPaint.setStyle(Paint.Style.STROKE);
                cursorBoxPaint.setStrokeWidth(strokeWidth);
                cursorBoxPaint.setStyle(Paint.Style.STROKE);

                // The first empty slot gets the cursor paint. With a full buffer no index matches,
                // so every box uses borderPaint.
                if (i == inputBuffer.length()) {
                    canvas.drawRoundRect(box, 10, 10, cursorBoxPaint);
                } else {
                    canvas.drawRoundRect(box, 10, 10, borderPaint);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delete removes the last digit and does nothing on an empty buffer.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (inputBuffer.length() > 0) {
                inputBuffer.deleteCharAt(inputBuffer.length() - 1);
                invalidate();
            }
        } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            if (inputBuffer.length() < inputLength) {
                // KEYCODE_0 through KEYCODE_9 are 7 through 16, so subtracting 7 gives the digit,
                // which is appended as its decimal text. Digits beyond inputLength are dropped.
                inputBuffer.append(keyCode - 7);
                invalidate();
            }
        }
        // Any key other than back notifies, even one that changed nothing. A full buffer hides the
        // keyboard and fires onComplete; otherwise onChanged fires.
        if (keyCode != KeyEvent.KEYCODE_BACK) { // 返回键以外的按键才通知监听
            if (inputBuffer.length() >= inputLength) {
                hideSoftInput(); //  隐藏键盘
                if (inputListener != null) {
                    inputListener.onComplete();
                    invalidate();
                }
            } else {
                if (inputListener != null) {
                    inputListener.onChanged();
                }
            }
        }
        // The return value comes from View's default key handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Feeds the code in one character at a time, with the same limit and callbacks as typing, and
     * stops as soon as the buffer is full. For inputLength 4 and "123456", onChanged fires three
     * times and onComplete once, and 5 and 6 are ignored. Null or empty input does nothing. If the
     * buffer is already full, onComplete fires at once.
     */
    public void setCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        for (int i = 0; i < code.length(); i++) {
            if (inputBuffer.length() < inputLength) {
                // Characters are appended without checking that they are digits.
                inputBuffer.append(String.valueOf(code.charAt(i)));
                invalidate();
            }
            if (inputBuffer.length() < inputLength) {
                if (inputListener != null) {
                    inputListener.onChanged();
                }
            } else {
                hideSoftInput(); //  隐藏键盘
                if (inputListener != null) {
                    inputListener.onComplete();
                    invalidate();
                }
                return;
            }
        }
    }

    /**
     * The error state recolours the digits with errorLineColor on the next draw; the boxes keep
     * their colours.
     */
    public void setInputError(boolean inputError) {
        this.inputError = inputError;
        invalidate();
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    /**
     * Replaces the buffer contents without the inputLength limit and without calling the listener.
     */
    public void setInputStr(String confirmCode) {
        if (inputBuffer.length() > 0) {
            inputBuffer.delete(0, inputBuffer.length());
        }
        inputBuffer.append(confirmCode);
        invalidate();
    }

}
