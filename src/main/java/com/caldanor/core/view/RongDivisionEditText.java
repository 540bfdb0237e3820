/*
 * Keeps the field's text grouped with spaces while the user types. A TextWatcher sends each edit
 * to reformat, which removes the spaces, cuts the digits to maxContentLength, regroups them with
 * divide and writes the result back. Because that write fires the watcher again, the formatting
 * flag skips the nested call. setFilters takes the length limit out of the framework's hands so
 * that the limit counts digits only.
 */
package com.caldanor.core.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Input for phone and ID card numbers that shows the digits in groups separated by spaces:
 * 3-4-4 up to 11 characters (phone), 6-8-4 beyond (ID card). getContent() gives the text without
 * the spaces. A maxLength counts the characters without the spaces.
 */
public class RongDivisionEditText extends AppCompatEditText {

    private static final int[] PHONE_GROUPS = {3, 4, 4};
    private static final int[] ID_CARD_GROUPS = {6, 8, 4};
    private static final char SEPARATOR = ' ';

    /**
     * This is true only while reformat replaces the text, which stops the watcher from
     * reformatting its own change.
     */
    private boolean formatting;
    // Set from setFilters, which TextView's constructor may call before field initializers run,
    // so no initializer here. 0 means no limit.
    private int maxContentLength;

    public RongDivisionEditText(Context context) {
        super(context);
        init();
    }

    public RongDivisionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RongDivisionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public String getContent() {
        Editable text = getText();
        return text == null ? "" : strip(text.toString());
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        List<InputFilter> kept = new ArrayList<>();
        int max = 0;
        // With several LengthFilters the last one wins. With none, max stays 0 and there is no
        // limit. Other filters keep their order.
        for (InputFilter filter : filters) {
            if (filter instanceof InputFilter.LengthFilter) {
                max = ((InputFilter.LengthFilter) filter).getMax();
            } else {
                kept.add(filter);
            }
        }
        maxContentLength = max;
        // Because the LengthFilter is never handed to the framework, it cannot cut off spaced text
        // that is longer than the digit limit.
        super.setFilters(kept.toArray(new InputFilter[0]));
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!formatting) {
                    reformat(s);
                }
            }
        });
    }

    private void reformat(Editable s) {
        String raw = s.toString();
        String content = strip(raw);
        // For example, with maxLength 11, a 12th typed digit is dropped here.
        if (maxContentLength > 0 && content.length() > maxContentLength) {
            content = content.substring(0, maxContentLength);
        }
        String formatted = divide(content);
        // Stopping here leaves the text and cursor untouched when the grouping is already right.
        if (formatted.equals(raw)) {
            return;
        }
        // Keeps the cursor after the same number of characters it followed before.
        int cursor = Math.max(0, Math.min(getSelectionEnd(), raw.length()));
        int charsBefore = strip(raw.substring(0, cursor)).length();
        formatting = true;
        try {
            s.replace(0, s.length(), formatted);
        } finally {
            formatting = false;
        }
        int pos = 0;
        int seen = 0;
        // For example, formatted "138 1234" with charsBefore 4 skips the space at index 3 and ends
        // at pos 5, right after "138 1".
        while (pos < formatted.length() && seen < charsBefore) {
            if (formatted.charAt(pos) != SEPARATOR) {
                seen++;
            }
            pos++;
        }
        // The clamp keeps the selection inside the text.
        setSelection(Math.min(pos, length()));
    }

    private static String strip(String s) {
        // Only the space character is removed. Any other character stays and counts toward the
        // length and the grouping.
        return s.replace(String.valueOf(SEPARATOR), "");
    }

    private static String divide(String content) {
        // Up to 11 characters use 3-4-4. At 12 or more the grouping switches to 6-8-4, so the
        // spaces move once the 12th character arrives.
        int[] groups = content.length() > 11 ? ID_CARD_GROUPS : PHONE_GROUPS;
        // The capacity allows one separator per group, which covers the spaces added in the loop.
        StringBuilder sb = new StringBuilder(content.length() + groups.length);
        int index = 0;
        for (int size : groups) {
            // Short content stops early, so "1381" gives "138 1" with no trailing space.
            if (index >= content.length()) {
                break;
            }
            if (index > 0) {
                sb.append(SEPARATOR);
            }
            int end = Math.min(index + size, content.length());
            sb.append(content, index, end);
            index = end;
        }
        if (index < content.length()) {
            // Only ID card grouping can leave a rest: 20 characters give 6-8-4, then the last 2
            // after one more space.
            sb.append(SEPARATOR).append(content.substring(index));
        }
        return sb.toString();
    }
}
