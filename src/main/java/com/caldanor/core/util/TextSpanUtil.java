/*
 * Styles a TextView by putting spans on a SpannableString: a colored clickable part, a leading
 * indent, or a highlighted part that can also be clickable. Positions are found with indexOf, so
 * only the first occurrence of the text is styled. The indent goes through ScreenUtil.dpToPx,
 * which needs ScreenUtil.init first.
 */
package com.caldanor.core.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.widget.TextView;

import com.caldanor.core.ColorRes;
import com.caldanor.core.view.LinkColorSpan;

public class TextSpanUtil {

    /**
     * Colors and links the first occurrence of ext, and the LinkMovementMethod is what passes taps
     * to clickableSpan. For example, raw "Agree to the terms" with ext "terms" gives start 13 and
     * end 18.
     */
    public static void setClickableText(TextView view, String raw, String ext, ClickableSpan clickableSpan, int color) {
        int start = raw.indexOf(ext);
        int end = start + ext.length();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        LinkColorSpan sp = new LinkColorSpan();
        SpannableString spannableStr = new SpannableString(raw);
        spannableStr.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(sp, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(spannableStr);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void setLeadingIndent(TextView noticeText, String raw, int firstIndent, int followIndent) {
        SpannableString spannableStr = new SpannableString(raw);
        // firstIndent applies to each paragraph's first line and followIndent to the lines after
        // it, both in dp.
        LeadingMarginSpan.Standard marginSpan = new LeadingMarginSpan.Standard(ScreenUtil.dpToPx(firstIndent), ScreenUtil.dpToPx(followIndent));//margin的参数。
        spannableStr.setSpan(marginSpan, 0, spannableStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        noticeText.setText(spannableStr);
    }

    /**
     * A null view does nothing. Empty raw clears the text, and empty or absent ext shows raw
     * unstyled. Any other exception is swallowed and leaves the previous text shown.
     */
    public static void setHighlightText(final TextView view, String raw, String ext, boolean highLightOnly, ClickableSpan clickableSpan, int color) {
        if(view == null){
            return;
        }
        try {
            if (StringUtil.isEmpty(raw)) {
                view.setText("");
                return;
            }
            if (StringUtil.isEmpty(ext)) {
                view.setText(raw);
                return;
            }
            int start = raw.indexOf(ext);
            if (start < 0) {
                view.setText(raw);
                return;
            }
            int end = start + ext.length();
            LinkColorSpan sp = new LinkColorSpan();
            SpannableString spannableStr = new SpannableString(raw);
            if (clickableSpan != null) {
                spannableStr.setSpan(clickableSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // Without this movement method, taps would not reach the clickable span.
                view.setMovementMethod(LinkMovementMethod.getInstance());
            }
            spannableStr.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Without highLightOnly, the LinkColorSpan is added as well. With it, the tap
            // highlight is made transparent so only the color shows.
            if(!highLightOnly){
                spannableStr.setSpan(sp, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }else{
                view.setHighlightColor(view.getContext().getResources().getColor(ColorRes.transparent));
            }
            view.setText(spannableStr);
        }catch (Exception e){}
    }
}
