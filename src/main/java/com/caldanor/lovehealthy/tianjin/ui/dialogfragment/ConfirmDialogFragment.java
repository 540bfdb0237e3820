/*
 * Shows a confirmation dialog with a title, a scrollable message and one confirm button. Its texts
 * come from a numeric mode set through Builder. build() writes the mode, callback and cancelable
 * flag into a new fragment, and onViewCreated picks built-in texts for modes 1 to 4 or uses the
 * title, content and confirmText fields for any other mode. Confirm dismisses the dialog and then
 * calls ConfirmCallback; the close icon only dismisses it.
 */
package com.caldanor.lovehealthy.tianjin.ui.dialogfragment;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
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

public class ConfirmDialogFragment extends BaseDialogFragment {

    @BindView(R.id.tv_confirm_btn)
    TextView tvConfirmBtn;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.iv_close)
    ImageView ivClose;

    /**
     * 0 unless set by the builder, which selects the field-driven texts; a recreated fragment also
     * gets 0 and a null listener.
     */
    private int mode;
    private ConfirmCallback listener;

    /**
     * title, content and confirmText are shown only when mode is outside 1 to 4.
     */
    private CharSequence title;

    private CharSequence content;

    private CharSequence confirmText;

    /**
     * The close icon is visible only when this is true.
     */
    private boolean showCloseButton;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    public interface ConfirmCallback {
        void onConfirm();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private int mode;
        /**
         * True by default; build passes it to setCancelable.
         */
        private boolean cancelable = true;
        private ConfirmCallback callback;

        /**
         * 1 to 4 pick the built-in texts (see onViewCreated).
         */
        public Builder setType(int type) {
            this.mode = type;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setConfirmCallback(ConfirmCallback callback) {
            this.callback = callback;
            return this;
        }

        public ConfirmDialogFragment build() {
            // Sets the fields directly on a new instance, so they are not kept in arguments.
            ConfirmDialogFragment fragment = new ConfirmDialogFragment();
            fragment.mode = mode;
            fragment.listener = callback;
            fragment.setCancelable(cancelable);
            return fragment;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_confirm;
    }

    @Override
    public int getDialogWidth() {
        return 0;
    }

    @Override
    public int getDialogHeight() {
        return 0;
    }

    @Override
    public boolean isCancelable() {
        // Follows the builder's cancelable option; when cancelable, a touch outside also
        // dismisses it.
        return super.isCancelable();
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @OnClick({R.id.tv_confirm_btn, R.id.iv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm_btn:
                // Dismisses before the callback runs; without a callback, confirm acts like close.
                this.dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case R.id.iv_close:
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Outside touches close the dialog only when the builder left it cancelable.
        getDialog().setCanceledOnTouchOutside(isCancelable());
        // Lets long content scroll inside the text view instead of growing the dialog.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        // For example, mode 2 sets all three texts from its own branch, while mode 0 or 5 falls
        // through to the fields.
        if (mode == 1) {
            tvContent.setText("结束后，将无法与当前心理咨询师继续沟通");
            tvConfirmBtn.setText("确认结束");
            tvTitle.setText("结束咨询");
        } else if (mode == 2) {
            tvContent.setText("开启后，系统将为您分配用户");
            tvConfirmBtn.setText("确认上线");
            tvTitle.setText("开启上线确认");
        } else if (mode == 3) {
            tvContent.setText("下线后，系统停止为您分配用户");
            tvConfirmBtn.setText("下线确认");
            tvTitle.setText("下线后，系统停止为您分配用户");
        } else if (mode == 4) {
            tvContent.setText("添加家人后可为家人进行心理咨询\n");
            tvConfirmBtn.setText("添加家人");
            tvTitle.setText("您还未添加家人");
        } else {
            tvContent.setText(content);
            tvConfirmBtn.setText(confirmText);
            tvTitle.setText(title);
        }
        if (showCloseButton) {
            ivClose.setVisibility(View.VISIBLE);
        } else {
            ivClose.setVisibility(View.GONE);
        }

    }

}
