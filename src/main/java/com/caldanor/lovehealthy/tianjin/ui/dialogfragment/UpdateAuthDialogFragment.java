/*
 * Message dialog with a title, scrollable content and a confirm button, plus an optional close
 * icon. The builder supplies the two texts, an optional UpdateAuthListener and notCancelable,
 * which decides both isCancelable and whether the close icon shows. Confirm dismisses the dialog
 * and then calls the listener; the close icon only dismisses it.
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
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;

public class UpdateAuthDialogFragment extends BaseDialogFragment {

    @BindView(2131296600)
    ImageView ivClose;
    @BindView(2131296458)
    TextView tvConfirmBtn;
    @BindView(2131296459)
    TextView tvContent;
    @BindView(2131297115)
    TextView tvTitle;
    private CharSequence content;
    private CharSequence title;
    private UpdateAuthListener listener;
    /**
     * When true, isCancelable reports false and onViewCreated hides the close icon, which leaves
     * confirm as the only button.
     */
    private boolean notCancelable;

    public static class UpdateAuthBuilder {
        private CharSequence content;
        private CharSequence title;
        private UpdateAuthListener listener;
        private boolean notCancelable;


        public UpdateAuthBuilder setListener(UpdateAuthListener listener) {
            this.listener = listener;
            return this;
        }

        public UpdateAuthDialogFragment build() {
            return new UpdateAuthDialogFragment(this);
        }

        public UpdateAuthBuilder setNotCancelable(boolean notCancelable) {
            this.notCancelable = notCancelable;
            return this;
        }

        public UpdateAuthBuilder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public UpdateAuthBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }
    }

    /**
     * Copies all four builder values. The no-argument constructor below uses an empty builder, so
     * a recreated fragment has null texts, no listener and is cancelable.
     */
    public UpdateAuthDialogFragment(UpdateAuthBuilder builder) {
        this.content = builder.content;
        this.title = builder.title;
        this.listener = builder.listener;
        this.notCancelable = builder.notCancelable;
    }

    public UpdateAuthDialogFragment() {
        this(new UpdateAuthBuilder());
    }

    public static UpdateAuthBuilder builder() {
        return new UpdateAuthBuilder();
    }

    @Override
    public boolean isCancelable() {
        return !notCancelable;
    }

    @Override
    public int getLayoutId() {
        return 2131493024;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getDialogWidth() {
        return 0;
    }

    @Override
    public int getDialogHeight() {
        return 0;
    }

    /**
     * Shows only when given a BaseActivity; any other context is ignored.
     */
    public void showFrom(Context context) {
        if (context instanceof BaseActivity)
            show(((BaseActivity) context).getSupportFragmentManager(), "VersionUpdateDialogFragment");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Outside taps never dismiss the dialog, even when notCancelable is false.
        getDialog().setCanceledOnTouchOutside(false);
        // A null content or title leaves that TextView empty.
        tvContent.setText(content);
        // ScrollingMovementMethod lets long content scroll inside the TextView.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvTitle.setText(title);
        if (notCancelable) {
            ivClose.setVisibility(View.GONE);
        } else {
            ivClose.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({2131296458, 2131296600})
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131296600:
                // The close icon only dismisses. It is hidden when notCancelable is set, so this
                // path is reached only for cancelable dialogs.
                dismiss();
                break;
            case 2131296458:
                // Dismisses with state loss allowed before the callback, so confirming after the
                // host has saved its state does not throw.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            default:
                break;
        }
    }

    public interface UpdateAuthListener {
        void onConfirm();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
