/*
 * Connects FirstInstallDialogFragment's four TextView fields to views found by id in the inflated
 * layout, and sends clicks on the agree and disagree views to onViewClicked. Each lookup fails
 * when the view is missing or has the wrong type. unbind reverses the work by clearing the fields
 * and both listeners, and it may run only once.
 */
package com.caldanor.lovehealthy.tianjin.ui.dialogfragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FirstInstallDialogFragment_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null value marks the bindings as already released.
     */
    private FirstInstallDialogFragment target;

    /**
     * Kept so that unbind can detach the click listeners.
     */
    private View disAgreeView;
    private View agreeView;

    @UiThread
    public FirstInstallDialogFragment_ViewBinding(final FirstInstallDialogFragment target, View source) {
        this.target = target;

        View view;
        target.dialogTitle = Utils.findRequiredViewAsType(source, 2131296469, "field 'dialogTitle'", TextView.class);
        target.dialogContent01 = Utils.findRequiredViewAsType(source, 2131296460, "field 'dialogContent01'", TextView.class);
        view = Utils.findRequiredView(source, 2131297063, "field 'tvAgree' and method 'onViewClicked'");
        target.tvAgree = Utils.castView(view, 2131297063, "field 'tvAgree'", TextView.class);
        agreeView = view;
        // DebouncingOnClickListener drops extra clicks that arrive before the first one has been
        // handled, so a double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, 2131297117, "field 'tvDisAgree' and method 'onViewClicked'");
        target.tvDisAgree = Utils.castView(view, 2131297117, "field 'tvDisAgree'", TextView.class);
        disAgreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FirstInstallDialogFragment target = this.target;
        // A second call throws rather than silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.dialogTitle = null;
        target.dialogContent01 = null;
        target.tvAgree = null;
        target.tvDisAgree = null;

        // Removing the listeners means the views stop referring back to the fragment after
        // unbinding.
        agreeView.setOnClickListener(null);
        agreeView = null;
        disAgreeView.setOnClickListener(null);
        disAgreeView = null;

    }
}
