/*
 * Span that keeps the paint's link colour for its text but turns the underline off.
 */
package com.caldanor.core.view;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

import androidx.annotation.NonNull;

public class LinkColorSpan extends UnderlineSpan {

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
