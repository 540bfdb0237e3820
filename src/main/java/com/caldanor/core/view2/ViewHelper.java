package com.caldanor.core.view2;

import android.view.View;

/**
 * Wraps the root (or loading) view the base activity and fragment hand over after binding.
 */
public class ViewHelper {

    private final View view;

    public ViewHelper(View view) {
        this.view = view;
    }
}
