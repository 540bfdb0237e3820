/*
 * Supplies a layout resource and builds an AbstractHolder for a given item view.
 */
package com.caldanor.lovehealthy.tianjin.adapter;

import android.view.View;

public interface ViewHolderCreator {
    int getLayoutRes();
    AbstractHolder createHolder(View itemView);
}
