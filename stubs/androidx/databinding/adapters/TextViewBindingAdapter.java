// Stand-in for the androidx databinding runtime, which no registry here serves.
package androidx.databinding.adapters;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * The android:text adapter.
 */
public class TextViewBindingAdapter {

    /**
     * Sets {@code text} unless the view already shows it. Skipping an unchanged text keeps an
     * EditText's cursor and selection where the user left them. Null counts as the empty text.
     */
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (text == null && oldText.length() == 0) {
            return;
        }
        // Spans are part of a Spanned's equality, so a restyled text is set again.
        boolean same = text instanceof Spanned ? text.equals(oldText) : TextUtils.equals(text, oldText);
        if (!same) {
            view.setText(text);
        }
    }
}
