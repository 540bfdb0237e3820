/*
 * Confirmation dialog that reports a confirm tap to an optional UnbindFamilyListener. The builder
 * carries only the listener. showFrom shows the dialog through a BaseActivity's fragment manager
 * and does nothing for any other context. One button dismisses the dialog and then calls the
 * listener; the other only dismisses it.
 */
package com.caldanor.lovehealthy.tianjin.ui.dialogfragment;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.caldanor.core.dialog.dialogfragment.BaseDialogFragment;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;

public class UnbindFamilyDialog extends BaseDialogFragment {
    /**
     * May be null; the click handler checks before calling it.
     */
    private UnbindFamilyListener listener;

    public UnbindFamilyDialog(UnbindFamilyBuilder builder){
        this.listener = builder.listener;
    }

    /**
     * Public no-argument constructor for framework recreation; a dialog recreated this way has no
     * listener, so confirm only dismisses.
     */
    public UnbindFamilyDialog() {
        this(new UnbindFamilyBuilder());
    }

    public static UnbindFamilyBuilder builder(){
        return new UnbindFamilyBuilder();
    }

    @Override
    public int getLayoutId() {
        return 2131492972;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getDialogWidth() {
        return 303;
    }

    @Override
    public int getDialogHeight() {
        return 217;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Keeps the attached context in the field declared by the base class.
        this.context = context;
    }

    public void showFrom(Context context) {
        if (context instanceof BaseActivity)
            show(((BaseActivity) context).getSupportFragmentManager(), "UnbindFamilyDialog");
    }

    public static class UnbindFamilyBuilder{
        private UnbindFamilyListener listener;

        public UnbindFamilyBuilder setListener(UnbindFamilyListener listener){
            this.listener = listener;
            return this;
        }

        public UnbindFamilyDialog build(){
            return new UnbindFamilyDialog(this);
        }
    }

    public interface UnbindFamilyListener{
        void onConfirm();
    }

    @OnClick({2131297113, 2131297111})
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131297113:
                // Dismisses with state loss allowed before calling the listener, so the callback
                // still runs after the host has saved its state, a point at which dismiss() would
                // throw.
                dismissAllowingStateLoss();
                if (listener != null){
                    listener.onConfirm();
                }
                break;
            case 2131297111:
                // Cancel only dismisses; the listener is not called.
                dismiss();
                break;
            default:
                break;
        }
    }
}
