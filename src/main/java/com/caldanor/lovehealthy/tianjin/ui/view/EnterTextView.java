/*
 * Gives every line after the first a hanging indent as wide as the text up to and including the
 * first "、", so wrapped lines of a numbered item line up under its body.
 */
package com.caldanor.lovehealthy.tianjin.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class EnterTextView extends AppCompatTextView {

    public EnterTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EnterTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null is passed straight through without a span.
        if (text == null) {
            super.setText(text, type);
            return;
        }
        SpannableString spannableString = new SpannableString(text);
        //测量字体的长度
        String str = text.toString();
        // Without a "、", indexOf gives -1, so i is 0, the prefix is empty and the indent is 0.
        int i = str.indexOf("、") + 1;
        String substring = str.substring(0, i);
        Paint paint = getPaint();
        float v = paint.measureText(substring);//“、”及其之前文字的宽度，作为后续各行的缩进距离
        // The span covers the whole text, since the start works out to 0: the first line has
        // margin 0 and later lines are indented by the measured width.
        spannableString.setSpan(new LeadingMarginSpan.Standard(0, (int) v),
                spannableString.length() - spannableString.length(), spannableString.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        super.setText(spannableString, type);
    }
}
