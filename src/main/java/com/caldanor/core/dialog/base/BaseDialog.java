package com.caldanor.core.dialog.base;

import android.app.Dialog;
import android.view.View;

public class BaseDialog extends Dialog implements View.OnClickListener{


    protected BaseDialog() {
        super(null);
    }

    @Override
    public void onClick(View v) {

    }
}
