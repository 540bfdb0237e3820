/*
 * Shows a fixed-size, centered dialog whose icon, title, body and button text come from one of two
 * resource sets, chosen by an integer mode. Callers build it through Builder with the mode and an
 * optional confirm listener, then call showIn with an activity context. The mode is written to the
 * saved state and read back in onViewCreated. A recreated instance, which starts from the no-arg
 * constructor, therefore still picks the same texts. Tapping the OK button dismisses the dialog
 * and then notifies the listener; the close icon only dismisses it.
 */
package com.caldanor.lovehealthy.tianjin.ui.dialogfragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.dialog.dialogfragment.BaseDialogFragment;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;

/**
 * 授权弹窗
 */
public class AuthDialog extends BaseDialogFragment {

    /**
     * Called after the OK button has dismissed the dialog. It may be null, and then confirming
     * only dismisses.
     */
    private OnConfirmListener listener;

    /**
     * 0 selects the authorization texts and 1 the unauthorization texts; any other value leaves
     * the layout's own content as it is.
     */
    private int mode;

    @BindView(R.id.iv_top_icon)
    public ImageView topIcon;
    @BindView(R.id.tv_dialog_title)
    public TextView tvDialogTitle;
    @BindView(R.id.tv_dialog_content)
    public TextView tvDialogContent;
    @BindView(R.id.tv_dialog_ok)
    public TextView tvDialogOk;

    /**
     * Copies the builder's values. Only mode is written to the saved state, so it is the one value
     * a recreated instance gets back.
     */
    public AuthDialog(Builder builder) {
        this.listener = builder.listener;
        this.mode = builder.mode;
    }

    /**
     * Used when the framework recreates the fragment; mode stays 0 until onViewCreated reads the
     * saved value.
     */
    public AuthDialog() {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mode", mode);
    }

    public static Builder newBuilder(int mode) {
        return new Builder(mode);
    }

    public static class Builder {

        private OnConfirmListener listener;
        private int mode;

        public Builder(int mode) {
            this.mode = mode;
        }

        public Builder setListener(OnConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        public AuthDialog build() {
            return new AuthDialog(this);
        }
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Keeps the attached context in the inherited context field.
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_auth;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public int getDialogWidth() {
        return 260;
    }

    @Override
    public int getDialogHeight() {
        return 358;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @OnClick({R.id.tv_dialog_ok, R.id.iv_close})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_ok:
                // Uses the state-loss variant, so the tap still closes the dialog after the
                // activity has saved its state. The dismiss comes before the listener call.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A restored value overrides the one from the builder, and the current field is kept when
        // the key is absent.
        if (savedInstanceState != null) {
            mode = savedInstanceState.getInt("mode", mode);
        }
        if(mode == 0){
            topIcon.setImageResource(R.drawable.icon_authorization);
            tvDialogTitle.setText(R.string.dialog_auth_title);
            tvDialogContent.setText(R.string.dialog_auth_content);
            tvDialogOk.setText(R.string.dialog_auth_ok);
        }else if(mode == 1){
            topIcon.setImageResource(R.drawable.icon_unauthorization);
            tvDialogTitle.setText(R.string.dialog_unauth_title);
            tvDialogContent.setText(R.string.dialog_unauth_content);
            tvDialogOk.setText(R.string.dialog_unauth_ok);
        }
    }

    public void showIn(Context context) {
        // Only a BaseActivity supplies the fragment manager; for any other context the call does
        // nothing and the dialog is not shown.
        if (context instanceof BaseActivity) {
            AuthDialog.this.show(((BaseActivity) context).getSupportFragmentManager(), "UnbindFamilyDialog");
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
