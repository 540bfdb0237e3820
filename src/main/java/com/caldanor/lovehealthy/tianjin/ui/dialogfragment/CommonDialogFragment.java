/*
 * Shows a message dialog with two buttons; its title, content, button texts and styling come from
 * CommonDialogBuilder. The builder constructor copies the builder's values into fields, and
 * onViewCreated applies them to the bound views, hiding the title or content view when its text is
 * empty. Each button dismisses the dialog and then calls the confirm or cancel listener;
 * confirmOnLeft decides which side confirms.
 */
package com.caldanor.lovehealthy.tianjin.ui.dialogfragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.dialog.dialogfragment.BaseDialogFragment;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.TextSpanUtil;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;

public class CommonDialogFragment extends BaseDialogFragment {
    @BindView(R.id.tv_dialog_content)
    public TextView tvDialogContent;

    private String title;
    private String content;
    private String leftText;
    private String rightText;

    /**
     * Both use 0 to mean "keep the layout's value".
     */
    private int textColor = 0;
    private float textSize = 0;

    /**
     * When set, content is drawn through TextSpanUtil with highlightText in colorPrimary.
     */
    private boolean richText;
    private String highlightText;

    private boolean hideLeftButton;
    /**
     * False by default, so the right button confirms and the left one cancels.
     */
    private boolean confirmOnLeft;
    /**
     * Color resource id, resolved with getResources().getColor when the right text is applied.
     */
    private int rightTextColor;
    private boolean cancelable;
    /**
     * Zero keeps the layout's gravity; any other value is passed to the content view.
     */
    private int gravity;
    @BindView(R.id.dialog_title)
    TextView dialogTitle;
    @BindView(R.id.dialog_left_btn)
    TextView dialogLeftBtn;
    @BindView(R.id.dialog_right_btn)
    TextView dialogRightBtn;
    @BindView(R.id.line)
    View line;

    private ConfirmListener confirmListener;
    private CancelListener cancelListener;

    public static class CommonDialogBuilder {
        private String title;
        private String content;
        private String leftText;
        private String rightText;
        private int textColor;
        /**
         * Stored as an int here and as a float in the fragment; TextView.setTextSize(float) reads
         * it in sp, so 16 gives 16sp.
         */
        private int textSize;
        private boolean richText;
        private String highlightText;

        private boolean hideLeftButton;
        private int rightTextColor = R.color.colorPrimary;
        private int gravity = 0;
        private boolean confirmOnLeft = false;

        private ConfirmListener confirmListener;
        private CancelListener cancelListener;

        /**
         * Cancelable by default; the fragment reports it through isCancelable.
         */
        private boolean cancelable = true;
        private boolean keepShowing = false;

        public CommonDialogBuilder setConfirmListener(ConfirmListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }


        /**
         * Each call makes a new dialog; nothing here tracks or closes earlier ones.
         */
        public CommonDialogFragment build() {
            return new CommonDialogFragment(this);
        }

        public CommonDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CommonDialogBuilder setContent(String str) {
            this.content = str;
            return this;
        }

        /**
         * Takes a color value, not a resource id, because it goes straight to setTextColor; 0
         * counts as unset.
         */
        public CommonDialogBuilder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public CommonDialogBuilder setTextSize(int size) {
            this.textSize = size;
            return this;
        }

        public CommonDialogBuilder setLeftText(String str) {
            this.leftText = str;
            return this;
        }

        public CommonDialogBuilder setHideLeftButton(boolean bool) {
            this.hideLeftButton = bool;
            return this;
        }

        public CommonDialogBuilder setRightText(String str) {
            this.rightText = str;
            return this;
        }
    }

    public CommonDialogFragment() {
        // A recreated dialog starts from an empty builder, so it has no texts or listeners and its
        // content and title views are hidden.
        this(new CommonDialogBuilder());
    }

    public CommonDialogFragment(CommonDialogBuilder builder) {
        this.title = builder.title;
        this.content = builder.content;
        this.gravity = builder.gravity;
        this.richText = builder.richText;
        this.highlightText = builder.highlightText;

        this.leftText = builder.leftText;
        this.rightText = builder.rightText;
        this.rightTextColor = builder.rightTextColor;

        this.textColor = builder.textColor;
        this.textSize = builder.textSize;

        this.confirmOnLeft = builder.confirmOnLeft;
        this.confirmListener = builder.confirmListener;
        this.cancelListener = builder.cancelListener;
        this.cancelable = builder.cancelable;
        boolean keepShowing = builder.keepShowing;
        this.hideLeftButton = builder.hideLeftButton;
    }

    public static CommonDialogBuilder newBuilder() {
        return new CommonDialogBuilder();
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_common;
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
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public boolean isCancelable() {
        // Returns the builder's flag instead of the framework's stored value.
        return cancelable;
    }

    public void showIn(Context context) {
        if (context instanceof BaseActivity) {
            // Allowing state loss: a notice that arrives while another screen covers the host (its
            // state already saved) shows when the host comes back, instead of throwing.
            ((BaseActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(this, "CommonDialogFragment").commitAllowingStateLoss();
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface CancelListener {
        void cancel();
    }

    @OnClick({R.id.dialog_right_btn, R.id.dialog_left_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The dialog is dismissed before either listener runs. With confirmOnLeft true, left
            // calls onConfirm and right calls cancel; with it false, the roles swap.
            case R.id.dialog_left_btn:
                dismissAllowingStateLoss();
                if (confirmOnLeft) {
                    if (confirmListener != null) {
                        confirmListener.onConfirm();
                    }
                } else {
                    if (cancelListener != null) {
                        cancelListener.cancel();
                    }
                }

                break;
            case R.id.dialog_right_btn:
                dismissAllowingStateLoss();
                if (!confirmOnLeft) {
                    if (confirmListener != null) {
                        confirmListener.onConfirm();
                    }
                } else {
                    if (cancelListener != null) {
                        cancelListener.cancel();
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Touches outside never close this dialog, whatever cancelable says.
        getDialog().setCanceledOnTouchOutside(false);

        // Gravity, size, color and highlighting are applied only when there is content; empty
        // content hides the view entirely.
        if (!StringUtil.isEmpty(content)) {
            if (gravity != 0) {
                tvDialogContent.setGravity(gravity);
            }
            if (textSize != 0) {
                tvDialogContent.setTextSize(textSize);
            }
            if (textColor != 0) {
                tvDialogContent.setTextColor(textColor);
            }
            if (richText) {
                TextSpanUtil.setHighlightText(tvDialogContent, content, highlightText, false, null, getResources().getColor(R.color.colorPrimary));
            } else {
                tvDialogContent.setText(content);
            }
        } else {
            tvDialogContent.setVisibility(View.GONE);
        }


        if (!StringUtil.isEmpty(title)) {
            dialogTitle.setText(title);
            dialogTitle.setTypeface(null, Typeface.NORMAL);
        } else {
            dialogTitle.setVisibility(View.GONE);
        }

        if (!StringUtil.isEmpty(leftText)) {
            dialogLeftBtn.setText(leftText);
        }

        // The right button's color changes only when custom right text is given.
        if (!StringUtil.isEmpty(rightText)) {
            dialogRightBtn.setText(rightText);
            dialogRightBtn.setTextColor(getResources().getColor(rightTextColor));
        }

        // The divider line follows the left button; both are set explicitly either way.
        if (hideLeftButton) {
            dialogLeftBtn.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            dialogLeftBtn.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
    }
}
