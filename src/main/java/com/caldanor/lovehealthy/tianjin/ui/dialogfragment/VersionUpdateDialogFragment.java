/*
 * Shows a centered update prompt with a title, scrollable release text, a confirm button and a
 * close icon. Callers configure it through the nested Builder, and the Builder constructor copies
 * those values into fields. The title, content and forceUpdate flag go into the saved-state bundle
 * and are read back in onCreate, so a recreated dialog shows the same text. The listener is not
 * saved, so it is null after recreation. When forceUpdate is set, the close icon is hidden and
 * isCancelable reports false, which leaves confirm as the only visible way out.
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
import com.caldanor.core.util.StringUtil;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;

public class VersionUpdateDialogFragment extends BaseDialogFragment {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_confirmbtn)
    TextView tvConfirmBtn;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * These three values are the only state written to the bundle; a new field that must survive
     * recreation needs matching put and get calls in onSaveInstanceState and onCreate.
     */
    private String title;
    private String content;
    private boolean forceUpdate;

    /**
     * Held only in memory; null whenever the fragment was recreated from saved state, which is why
     * onClick checks it before calling.
     */
    private ConfirmListener listener;

    /**
     * Used when the fragment manager recreates the dialog without a Builder; in that case the
     * fields are filled only by onCreate from the saved bundle.
     */
    public VersionUpdateDialogFragment() {
    }

    /**
     * Reached through Builder.build(); unset Builder values arrive as null strings, a null
     * listener and forceUpdate false.
     */
    public VersionUpdateDialogFragment(Builder builder) {
        content = builder.content;
        title = builder.title;
        listener = builder.listener;
        forceUpdate = builder.forceUpdate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The bundle is null on first creation, so the Builder values are kept; on recreation the
        // same keys used in onSaveInstanceState restore them before the superclass runs.
        if (savedInstanceState != null) {
            forceUpdate = savedInstanceState.getBoolean("forceUpdate");
            title = savedInstanceState.getString("title");
            content = savedInstanceState.getString("content");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Key strings must match the ones read in onCreate exactly, or the restored value silently
        // falls back to false or null.
        outState.putBoolean("forceUpdate", forceUpdate);
        outState.putString("title", title);
        outState.putString("content", content);
    }

    /**
     * Typical use is
     * builder().setTitle(..).setContent(..).setForceUpdate(..).setListener(..).build().showDialog(context).
     */
    public static Builder builder(){
        return new Builder();
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_version_update;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }


    /**
     * Inverts the flag, e.g. forceUpdate true gives false, so a forced update is reported as not
     * cancelable.
     */
    @Override
    public boolean isCancelable() {
        return !forceUpdate;
    }



    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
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
     * Confirm dismisses with dismissAllowingStateLoss, which does not throw if state was already
     * saved, and then notifies the listener. Close uses plain dismiss and notifies nobody; it is
     * only reachable when forceUpdate is false because the icon is hidden otherwise.
     */
    @OnClick({R.id.tv_confirmbtn, R.id.iv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirmbtn:
                dismissAllowingStateLoss();
                if (listener != null){
                    listener.onConfirm();
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
            default:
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
        // The dialog exists by the time onViewCreated runs; outside touches are ignored in both
        // forced and optional modes.
        getDialog().setCanceledOnTouchOutside(false);

        // Null or empty text leaves the layout's default text in place. The scrolling movement
        // method lets long release notes scroll inside the TextView itself.
        if (!StringUtil.isEmpty(content)){
            tvContent.setText(content);
            tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        if (!StringUtil.isEmpty(title)){
            tvTitle.setText(title);
        }

        // Both branches set visibility explicitly, so the icon state always follows forceUpdate
        // even if the layout default changes.
        if (forceUpdate){
            ivClose.setVisibility(View.GONE);
        }else {
            ivClose.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Needs a BaseActivity to get its fragment manager; any other Context type makes this call do
     * nothing, without an error.
     */
    public void showDialog(Context context){
        if (context instanceof BaseActivity){
            show(((BaseActivity) context).getSupportFragmentManager(),"VersionUpdateDialogFragment");
        }
    }


    /**
     * Called once per confirm tap, after the dialog has been asked to dismiss.
     */
    public interface ConfirmListener{
        void onConfirm();
    }


    /**
     * Collects the dialog settings; each setter stores its value and returns the same Builder so
     * calls can be chained before build().
     */
    public static class Builder {
        private boolean forceUpdate;//是否强制更新
        private String title;
        private String content;//内容
        private ConfirmListener listener;

        public Builder setListener(ConfirmListener listener) {
            this.listener = listener;
            return Builder.this;
        }

        public VersionUpdateDialogFragment build(){
            return new VersionUpdateDialogFragment(this);
        }

        public Builder setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
            return Builder.this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return Builder.this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return Builder.this;
        }
    }
}
