/*
 * Dialog base that also acts as a click listener, whose onClick ignores every click until a
 * subclass overrides it.
 */
package com.caldanor.core.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class BaseDialog extends Dialog implements View.OnClickListener{


    protected BaseDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {

    }
}
