/*
 * Connects a confirmation dialog to the third-party authorization activity. Confirming revokes the
 * bean held here through the activity, and cancelling dismisses the activity's confirmDialog.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import com.caldanor.lovehealthy.tianjin.bean.ThirdAppAuthBean;
import com.caldanor.lovehealthy.tianjin.util.CenterConfirmDialog;

class ThirdAppAuthCallback implements CenterConfirmDialog.CenterConfirmListener {

    final ThirdAppAuthManagerActivity activity;
    final ThirdAppAuthBean bean;

    ThirdAppAuthCallback(ThirdAppAuthManagerActivity activity, ThirdAppAuthBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onConfirm() {
        // Uses the bean captured at construction, so each callback instance acts on exactly one
        // authorization.
        activity.revokeAuthorization(bean);
    }

    @Override
    public void onCancel() {
        activity.confirmDialog.dismiss();
    }
}
