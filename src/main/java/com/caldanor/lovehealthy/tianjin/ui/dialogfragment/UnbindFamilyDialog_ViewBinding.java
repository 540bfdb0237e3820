/*
 * Connects the two clickable views in UnbindFamilyDialog's layout to its onClick method, and
 * removes those listeners on unbind. No fields are injected, so unbind only drops the listeners
 * and the target reference.
 */
package com.caldanor.lovehealthy.tianjin.ui.dialogfragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UnbindFamilyDialog_ViewBinding implements Unbinder {
    private UnbindFamilyDialog target;

    private View confirmView;
    private View cancelView;

    @UiThread
    public UnbindFamilyDialog_ViewBinding(final UnbindFamilyDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, 2131297113, "method 'onClick'");
        confirmView = view;
        // Debounced, so a quick double tap reaches onClick only once and does not cause a second
        // dismiss and listener call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131297111, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UnbindFamilyDialog target = this.target;
        // Throws on a second unbind, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;



        confirmView.setOnClickListener(null);
        confirmView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;

    }
}
