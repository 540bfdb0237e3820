/*
 * Draws a fixed number of code slots as underlines with the entered characters centred above them,
 * and collects digits from key events or from setCode into a StringBuilder. Construction reads
 * sizes and colours from XML attributes, then initPaints builds the paints and buffer that onDraw
 * and the key handler share. Each key press or setCode character edits the buffer, redraws, and
 * reports to an InputListener either a change or, once the buffer reaches inputLength, a full
 * input, hiding the keyboard after a short delay. setInputError recolours the text and every
 * underline, and setInputStr replaces the contents without notifying the listener.
 */
package com.caldanor.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.caldanor.core.ColorRes;
import com.caldanor.core.Styleable;

/**
 * 描述    自定义输入框
 */

public class CustomInputEditText extends View {

    /**
     * 可输入字符的总个数
     */
    private int inputLength;
    /**
     * 字符输入框的宽
     */
    private float characterWidth;
    /**
     * 定义中心间隔
     */
    private float centerSpacing;
    /**
     * 定义两个字符之间的间隔
     */
    private float characterSpacing;

    /**
     * 默认可输入字符个数
     */
    private int defaultInputLength = 4;

    /**
     * 默认字符输入框宽度
     */
    private int defaultCharacterWidth = 100;

    /**
     * 字符输入框中间间隔
     */
    private int defaultCenterSpacing = 25;
    /**
     * 默认字符输入框之间的间隔
     */
    private int defaultCharacterSpacing = 32;
    /**
     * 输入框线条的宽度
     */
    private int strokeWidth;

    /**
     * 默认输入框边框宽度
     */
    private int defaultStrokeWidth = 9;

    /**
     * 输入框获得焦点时候的宽度
     */
    private int focusStrokeWidth = 9;

    /**
     * 输入框线条的颜色
     */
    private int lineColor;

    /**
     * 默认输入框线条颜色值
     */
    private int defaultLineColor = getResources().getColor(ColorRes.color_DEDEDE);

    /**
     * 输入框获取焦点时候的边框颜色
     */
    private int focusLineColor = getResources().getColor(ColorRes.color_DEDEDE);

    /**
     * 当前输入位置下划线的颜色
     */
    private int inputLineColor;

    /**
     * 输入框错误时下划线颜色
     */
    private int errorLineColor;

    /**
     * 输入框的文字大小
     */
    private float textSize;

    /**
     * 默认输入框文字大小
     */
    private int defaultTextSize = 20;

    /**
     * 输入框的文字颜色
     */
    private int textColor;

    /**
     * 默认输入框文字颜色
     */
    private int defaultTextColor = Color.GRAY;

    /**
     * 是否报错
     */
    private boolean inputError = false;

    /**
     * 输入框文字绘画对象
     */
    private Paint textPaint;

    /**
     * 输入框下划线的画笔
     */
    private Paint linePaint;

    /**
     * 当前输入位置下划线的画笔
     */
    private Paint inputLinePaint;

    /**
     * 出错的时候下划线的画笔
     */
    private Paint errorLinePaint;


    /**
     * 记录字符串，方便重画时绘制
     */
    private StringBuilder inputBuffer;

    /**
     * 根据字体大小计算出来的文字基线
     */
    private float textBaseline;

    /**
     * 下划线的纵坐标
     */
    private float lineBottom;

    /**
     * 输入键盘
     */
    private InputMethodManager inputMethodManager;

    /**
     * 输入监听器
     */
    public InputListener inputListener;

    /**
     * 限制是否来自单行窗口
     */
    private boolean fromSingleLineWindow;

    /**
     * Callbacks fired after key presses and setCode characters: onInputFull once the buffer length
     * reaches inputLength, onInputChanged otherwise; setInputStr fires neither.
     */
    public interface InputListener {
        /**
         * 输入完成的逻辑处理
         */
        void onInputFull();

        /**
         * 输入变化
         */
        void onInputChanged();
    }

    public CustomInputEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        // All attribute parsing happens in the three-argument constructor; initPaints then runs a
        // second time, replacing the paints, keyboard manager and empty buffer with fresh ones
        // built from the same field values.
        initPaints(context);
    }

    /**
     * focus变化后的样式
     */
    private void setFocusStyle(boolean hasFocus) {
        // The focus colour and width are fixed field values, not XML attributes; losing focus
        // restores the attribute-driven lineColor and strokeWidth. Only the plain underline paint
        // changes, so the cursor and error underlines keep their look.
        if (hasFocus) {
            linePaint.setColor(focusLineColor);
            linePaint.setStrokeWidth(focusStrokeWidth);
        } else {
            linePaint.setColor(lineColor);
            linePaint.setStrokeWidth(strokeWidth);
        }
        invalidate();
    }

    public CustomInputEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With null attrs every attribute-backed field keeps its Java default of zero or false, so
        // inputLength is 0 and no slots are drawn or accepted.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.CustomInputEditText);
            inputLength = typedArray.getInt(Styleable.CustomInputEditText_inputLength, defaultInputLength);
            characterWidth = typedArray.getDimension(Styleable.CustomInputEditText_characterWidth, defaultCharacterWidth);
            centerSpacing = typedArray.getDimension(Styleable.CustomInputEditText_centerSpacing, defaultCenterSpacing);
            characterSpacing = typedArray.getDimension(Styleable.CustomInputEditText_characterSpacing, defaultCharacterSpacing);
            // Read with getInt rather than getDimension, so the stroke width is a raw pixel count
            // with no density scaling.
            strokeWidth = typedArray.getInt(Styleable.CustomInputEditText_customStrokeWidth, defaultStrokeWidth);
            lineColor = typedArray.getColor(Styleable.CustomInputEditText_customLineColor, defaultLineColor);
            // The cursor and error colours fall back to the plain line colour default, so without
            // these attributes the cursor slot and the error state look like ordinary underlines.
            inputLineColor = typedArray.getColor(Styleable.CustomInputEditText_customInputLineColor, defaultLineColor);
            errorLineColor = typedArray.getColor(Styleable.CustomInputEditText_customErrorLineColor, defaultLineColor);
            textSize = typedArray.getDimension(Styleable.CustomInputEditText_customTextSize, defaultTextSize);
            textColor = typedArray.getColor(Styleable.CustomInputEditText_customTextColor, defaultTextColor);
            // Defaults to true, in which case no focus listener is installed and the underline
            // style never changes with focus.
            fromSingleLineWindow = typedArray.getBoolean(Styleable.CustomInputEditText_isFromSingleLineWindow, true);
            typedArray.recycle();
        }

        initPaints(context);

        if (!fromSingleLineWindow) {
            this.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    setFocusStyle(hasFocus);
                }
            });
        }
    }

    /**
     * Must run after the style fields are set, because each paint copies lineColor,
     * inputLineColor, errorLineColor and strokeWidth when it is created; later field changes reach
     * only the line paint, through setFocusStyle. Making the view focusable in touch mode lets it
     * receive key events from the soft keyboard.
     */
    private void initPaints(Context context) {
        setFocusableInTouchMode(true);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputBuffer = new StringBuilder(inputLength);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(strokeWidth);

        inputLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        inputLinePaint.setColor(inputLineColor);
        inputLinePaint.setStrokeWidth(strokeWidth);

        errorLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        errorLinePaint.setColor(errorLineColor);
        errorLinePaint.setStrokeWidth(strokeWidth);
    }

    /**
     * 延时隐藏软键盘
     */
    public void hideKeyboard() {
        // Skips the call when the input method is not serving this view; the 100 ms delay lets the
        // last key event and redraw finish before the keyboard closes.
        if (inputMethodManager != null && inputMethodManager.isActive(this)) {
            //延时隐藏软键盘
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
                }
            }, 100);
        }
    }

    /**
     * 设置字符输入框的尺寸
     */
    public void setCharacterLayout(int characterSpacing, int width) {
        // The ints are stored as floats; a width of 0 makes the next onDraw derive the width from
        // the view width. centerSpacing is left unchanged.
        this.characterSpacing = characterSpacing;
        this.characterWidth = width;
        invalidate();
    }

    /**
     * 延时显示键盘
     */
    public void showKeyboard() {
        //延时弹起键盘
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                // viewClicked tells the input method this view was tapped before showSoftInput
                // asks for the keyboard; both run 100 ms later through the view's message queue.
                inputMethodManager.viewClicked(CustomInputEditText.this);
                inputMethodManager.showSoftInput(CustomInputEditText.this, 0);
            }
        }, 100);
    }

    /**
     * 得到输入监听器
     */
    public InputListener getInputListener() {
        return inputListener;
    }

    /**
     * 获取键入的内容
     */
    public String getInputStr() {
        return inputBuffer.toString();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Asks the input method for a numeric keyboard; the digits then arrive in onKeyDown as key
        // events.
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        return super.onCreateInputConnection(outAttrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only when the width is zero (no attrs, an explicit 0, or setCharacterLayout with 0) is
        // the slot width derived from the view width. Example: width 500, no padding,
        // centerSpacing 25, and four slots with spacing 32 give (500 - 25 - 128) / 4 = 86.75.
        if (characterWidth == 0) {
            characterWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - centerSpacing - inputLength * characterSpacing) / inputLength;
        }

        /**重置文字大小**/
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        // Cached on the first draw and reused afterwards, this centres the text block vertically.
        // Example: height 120, font height 30 and bottom 6 give 120 - 45 - 6 = 69.
        if (textBaseline == 0) {
            textBaseline = getHeight() - (getHeight() - fontHeight) / 2 - fontMetrics.bottom;
        }
        if (lineBottom == 0) {
            lineBottom = getHeight();
        }

        if (inputBuffer.length() > 0) {
            // In the error state the entered characters take the error underline colour.
            if (inputError) {
                textPaint.setColor(errorLineColor);
            } else {
                textPaint.setColor(textColor);
            }
            // 画已输入的字符
            char[] characters = getInputStr().toCharArray();
            int textBaseLineInteger = (int) textBaseline;
            // Each character is centred in its slot at x = i * (width + spacing) + width / 2; with
            // width 100 and spacing 32, slot 2 centres at 314.
            for (int i = 0; i < characters.length; i++) {
                //根据输入的字体个数，绘制输入的文字
                canvas.drawText(characters, i, 1, (int) (characterWidth * i + i * characterSpacing + characterWidth / 2), textBaseLineInteger, textPaint);
            }
        }
        // 画下划线
        if (inputBuffer.length() <= inputLength) {
            // Draws one underline per slot along the bottom edge; slot 2 in the example above
            // spans 264 to 364. The error state paints every slot with the error paint. Otherwise
            // the slot whose index equals the buffer length, the next one to fill, gets the cursor
            // paint, so a full buffer shows no cursor.
            for (int i = 0; i < inputLength; i++) {
                int lineBottomInteger = (int) lineBottom;
                int lineLeft = (int) (i * characterWidth + i * characterSpacing);
                float lineRight = lineLeft + characterWidth;
                if (inputError) {
                    canvas.drawLine(lineLeft, lineBottomInteger, lineRight, lineBottomInteger, errorLinePaint);
                } else {
                    if (i == inputBuffer.length()) {
                        canvas.drawLine(lineLeft, lineBottomInteger, lineRight, lineBottomInteger, inputLinePaint);
                    } else {
                        canvas.drawLine(lineLeft, lineBottomInteger, lineRight, lineBottomInteger, linePaint);
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Backspace removes the last character; a digit key is appended only while slots remain,
        // so extra digits are ignored.
        if (keyCode == KeyEvent.KEYCODE_DEL && inputBuffer.length() > 0) {
            inputBuffer.deleteCharAt(inputBuffer.length() - 1);
            invalidate();
        } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9 && inputBuffer.length() < inputLength) {
            // The difference of the key codes is the digit value 0 to 9, and append(int) writes it
            // as decimal text.
            inputBuffer.append(keyCode - KeyEvent.KEYCODE_0);
            invalidate();
        }
        // Every key except Back notifies the listener, including keys that left the buffer
        // unchanged, such as a letter or a backspace on an empty buffer.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            if (inputBuffer.length() >= inputLength) {
                hideKeyboard();
                if (inputListener != null) {
                    inputListener.onInputFull();
                    invalidate();
                }
            } else {
                if (inputListener != null) {
                    inputListener.onInputChanged();
                }
            }
        }
        // Passing the event on lets the base View handle keys such as Back.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 输入字符
     */
    public void setCode(String code) {
        // Null or empty input changes nothing and fires no callback.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        /**
         * 循环添加，达到数目则结束
         */
        for (int i = 0; i < code.length(); i++) {
            // Characters are appended one per pass with no digit filtering, and each pass reports
            // either a change or, when the buffer fills, onInputFull before the loop stops.
            // Example: four slots holding "12" and code "3456": 3 fires onInputChanged, 4 fills
            // the buffer and fires onInputFull, and 5 and 6 are dropped. If the buffer is already
            // full, the first pass appends nothing and only fires onInputFull.
            if (inputBuffer.length() < inputLength) {
                inputBuffer.append(String.valueOf(code.charAt(i)));
                invalidate();
            }
            if (inputBuffer.length() >= inputLength) {
                hideKeyboard();
                if (inputListener != null) {
                    inputListener.onInputFull();
                    invalidate();
                }
                break;
            } else {
                if (inputListener != null) {
                    inputListener.onInputChanged();
                }
            }
        }
    }

    /**
     * 设置输入错误
     */
    public void setInputError(boolean error) {
        // The flag switches the text colour and all underlines to the error colour in onDraw until
        // it is cleared with false.
        this.inputError = error;
        invalidate();
    }

    /**
     * 设置输入监听
     */
    public void setInputListener(InputListener onInputListener) {
        this.inputListener = onInputListener;
    }


    /**
     * 设置默认显示的文字
     */
    public void setInputStr(String inputStr) {

        if (inputBuffer.length() > 0) {
            inputBuffer.delete(0, inputBuffer.length());
        }

        // Replaces the contents with no length check and no listener callback; when the string is
        // longer than inputLength, onDraw draws every character but skips the underlines.
        inputBuffer.append(inputStr);

        invalidate();
    }

}
