/*
 * Wires CheckPasswordActivity's seven view fields by resource id and routes taps on the back
 * button, submit text and reset link to viewClick through debouncing listeners. The three
 * clickable views are kept in fields so unbind can detach their listeners. unbind also nulls every
 * bound field and clears target, so it can run only once.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.view.PasswordEditText;

public class CheckPasswordActivity_ViewBinding implements Unbinder {
    private CheckPasswordActivity target;

    /**
     * Held only so unbind can remove the listener set in the constructor; setPwdView and
     * resetPwdView serve the same purpose.
     */
    private View backView;

    private View setPwdView;

    private View resetPwdView;

    @UiThread
    public CheckPasswordActivity_ViewBinding(final CheckPasswordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and castView then checks the type. The
        // error text names both the field and the viewClick method.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'viewClick'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageButton.class);
        backView = view;
        // DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables
        // it after the previous one, so a rapid double tap triggers viewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", PasswordEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_set_pwd, "field 'tvSetPwd' and method 'viewClick'");
        target.tvSetPwd = Utils.castView(view, R.id.tv_set_pwd, "field 'tvSetPwd'", TextView.class);
        setPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
        target.call = Utils.findRequiredViewAsType(source, R.id.call, "field 'call'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_reset_pwd, "field 'tvResetPwd' and method 'viewClick'");
        target.tvResetPwd = Utils.castView(view, R.id.tv_reset_pwd, "field 'tvResetPwd'", TextView.class);
        resetPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckPasswordActivity target = this.target;
        // Calling unbind twice throws, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.etPwd = null;
        target.tvSetPwd = null;
        target.call = null;
        target.title = null;
        target.content = null;
        target.tvResetPwd = null;

        // Detaching the listeners releases the anonymous classes that capture target, so the views
        // no longer keep the activity reachable.
        backView.setOnClickListener(null);
        backView = null;
        setPwdView.setOnClickListener(null);
        setPwdView = null;
        resetPwdView.setOnClickListener(null);
        resetPwdView = null;
    }
}
