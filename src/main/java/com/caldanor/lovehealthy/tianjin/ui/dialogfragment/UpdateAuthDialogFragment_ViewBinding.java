/*
 * Binds UpdateAuthDialogFragment's close icon, confirm button, content view and title view by id,
 * and routes clicks on the icon and the button to onClick. Each lookup fails when a view is
 * missing or has the wrong type. unbind clears all four fields and both listeners, and it may run
 * only once.
 */
package com.caldanor.lovehealthy.tianjin.ui.dialogfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UpdateAuthDialogFragment_ViewBinding implements Unbinder {
    private UpdateAuthDialogFragment target;

    /**
     * Held only so that unbind can remove their click listeners.
     */
    private View closeView;
    private View confirmView;

    @UiThread
    public UpdateAuthDialogFragment_ViewBinding(final UpdateAuthDialogFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, 2131296600, "field 'ivClose' and method 'onClick'");
        target.ivClose = Utils.castView(view, 2131296600, "field 'ivClose'", ImageView.class);
        closeView = view;
        // Debounced, so a rapid double tap on close or confirm calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131296458, "field 'tvConfirmBtn' and method 'onClick'");
        target.tvConfirmBtn = Utils.castView(view, 2131296458, "field 'tvConfirmBtn'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Content and title get no listener; they are only injected.
        target.tvContent = Utils.findRequiredViewAsType(source, 2131296459, "field 'tvContent'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, 2131297115, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateAuthDialogFragment target = this.target;
        // A null target marks a completed unbind, so calling unbind again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.ivClose = null;
        target.tvConfirmBtn = null;
        target.tvContent = null;
        target.tvTitle = null;

        closeView.setOnClickListener(null);
        closeView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;

    }
}
