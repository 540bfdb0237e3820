package com.caldanor.lovehealthy.tianjin.util;

import android.content.Context;

/**
 * CenterConfirmDialog under the name DeleteAccountActivity uses, with its own listener type. The
 * layout, buttons and behaviour are CenterConfirmDialog's: setContent(content, confirm, cancel)
 * hides a button whose text is empty, and either button dismisses the dialog before the listener
 * runs. The context must be an Activity.
 */
public class ConfirmDialog extends CenterConfirmDialog {

    /**
     * onConfirm and onCancel, as in CenterConfirmDialog.CenterConfirmListener, which
     * setListener takes.
     */
    public interface ConfirmDialogListener extends CenterConfirmListener {
    }

    public ConfirmDialog(Context context) {
        super(context);
    }
}
