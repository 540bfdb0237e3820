package com.caldanor.lovehealthy.tianjin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatEditText;

import com.caldanor.lovehealthy.tianjin.util.KeyboardUtils;

/**
 * Input for a 6-digit password (the health-record 口令): a row of 6 boxes with a dot for each digit
 * typed, on the numeric keyboard. The text itself, the cursor and the copy/paste menu are not
 * shown; getText() and setText() work as on any EditText. The PasswordFullListener hears every
 * change.
 */
public class PasswordEditText extends AppCompatEditText {

    private static final int PASSWORD_LENGTH = 6;
    private static final int BORDER_COLOR = 0xFFDEDEDE;
    private static final int DOT_COLOR = 0xFF333333;

    /**
     * The screens implement the moments they need under their own names, so every method has an
     * empty default. After each change of the text, onPasswordChanged comes first; then, with
     * fewer than 6 digits, onPasswordIncomplete and onPasswordTyping, or with all 6,
     * onPasswordFull, onPasswordComplete and onPasswordValidated. Each gets the current text.
     */
    public interface PasswordFullListener {
        default void onPasswordChanged(String password) {
        }

        default void onPasswordIncomplete(String password) {
        }

        default void onPasswordTyping(String password) {
        }

        default void onPasswordFull(String password) {
        }

        default void onPasswordComplete(String password) {
        }

        default void onPasswordValidated(String password) {
        }
    }

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();
    private PasswordFullListener passwordFullListener;

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        setCursorVisible(false);
        setLongClickable(false);
        setBackground(null);
        ActionMode.Callback noMenu = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        };
        setCustomSelectionActionModeCallback(noMenu);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setCustomInsertionActionModeCallback(noMenu);
        }

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dp(1));
        borderPaint.setColor(BORDER_COLOR);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(DOT_COLOR);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
                notifyListener(s.toString());
            }
        });
    }

    public void setPasswordFullListener(PasswordFullListener listener) {
        passwordFullListener = listener;
    }

    /**
     * Opens the numeric keyboard on this field once its window has focus; see
     * KeyboardUtil.showSoftInput. The callers request focus first.
     */
    public void showSoftInput() {
        KeyboardUtils.showSoftInput(this);
    }

    /**
     * Same as showSoftInput.
     */
    public void showKeyboard() {
        showSoftInput();
    }

    private void notifyListener(String password) {
        PasswordFullListener listener = passwordFullListener;
        if (listener == null) {
            return;
        }
        listener.onPasswordChanged(password);
        if (password.length() < PASSWORD_LENGTH) {
            listener.onPasswordIncomplete(password);
            listener.onPasswordTyping(password);
        } else {
            listener.onPasswordFull(password);
            listener.onPasswordComplete(password);
            listener.onPasswordValidated(password);
        }
    }

    /**
     * Keeps the cursor after the last digit, so typing always appends and delete removes the last
     * digit.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        int end = length();
        if (selStart != end || selEnd != end) {
            setSelection(end);
        }
    }

    /**
     * Draws the boxes and dots instead of the text; super is skipped so neither text nor cursor
     * appear.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float half = borderPaint.getStrokeWidth() / 2;
        frame.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        if (frame.width() <= 0 || frame.height() <= 0) {
            return;
        }
        float corner = dp(4);
        canvas.drawRoundRect(frame, corner, corner, borderPaint);
        float cellWidth = frame.width() / PASSWORD_LENGTH;
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            float x = frame.left + cellWidth * i;
            canvas.drawLine(x, frame.top, x, frame.bottom, borderPaint);
        }
        int digits = Math.min(length(), PASSWORD_LENGTH);
        float radius = Math.min(dp(5), Math.min(cellWidth, frame.height()) / 4);
        for (int i = 0; i < digits; i++) {
            canvas.drawCircle(frame.left + cellWidth * (i + 0.5f), frame.centerY(), radius, dotPaint);
        }
    }

    private float dp(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
