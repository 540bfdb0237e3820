/*
 * Dialog fragment base that inflates a subclass layout and binds it with ButterKnife. On every
 * start it places and sizes the dialog window from the subclass's gravity and its width and height
 * in dp. The context captured at attach is used for the dp conversion. A width of zero or less
 * gives full width, and a height of zero or less leaves the window's height as it was.
 */
package com.caldanor.core.dialog.dialogfragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.caldanor.core.R;
import com.caldanor.core.util.DensityUtil;

public abstract class BaseDialogFragment extends DialogFragment {
    public Context context;

    /**
     * The same context under the name the Kotlin subclasses read (mContext).
     */
    public Context getMContext() {
        return context;
    }
    private Unbinder unbinder;
    public abstract int getGravity();

    public abstract int getDialogHeight();

    public abstract int getDialogWidth();

    public abstract int getLayoutId();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog itself is created, for it to take
        // effect.
        setStyle(STYLE_NORMAL, R.style.dialog_common_style);
        setCancelable(isCancelable());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void onDestroyView() {
        // Bound views are released before the superclass tears the view down.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();

    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog and its window exist by onStart, so layout params can be applied here. This
        // repeats on each start.
        updateWindowLayout();
    }

    /**
     * Shows the dialog in the activity the context belongs to. Any other context shows nothing.
     */
    public void show(Context context) {
        if (context instanceof FragmentActivity) {
            // The simple class name is used as the fragment tag.
            show(((FragmentActivity) context).getSupportFragmentManager(), getClass().getSimpleName());
        }
    }

    public void updateWindowLayout() {
        // Assumes a dialog with a window exists, as during onStart. Without one, this throws a
        // NullPointerException.
        Dialog d = getDialog();
        Window w = d.getWindow();
        WindowManager.LayoutParams layoutParams = w.getAttributes();
        layoutParams.gravity = getGravity();
        int width = getDialogWidth();
        // Example: getDialogWidth() of 300 becomes DensityUtil.dip2px(context, 300) pixels. A
        // width of 0, or a null context, gives MATCH_PARENT.
        if (null != context && width > 0) {
            layoutParams.width = (int) DensityUtil.dip2px(context, width);
        } else {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        int height = getDialogHeight();
        // No else branch, so a height of zero or less keeps the window's existing height.
        if (null != context && height > 0) {
            layoutParams.height = (int) DensityUtil.dip2px(context, height);
        }
        w.setAttributes(layoutParams);
    }

}
