/*
 * Wires GetCodeFragment's fields and click handler to the inflated layout, and later tears that
 * wiring down. The constructor looks up each required id in source, fills the matching fields and
 * gives the four clickable views a debouncing listener that forwards to viewClick. It keeps those
 * four views so unbind can detach their listeners. unbind clears the fragment's fields and may run
 * only once.
 */
package com.caldanor.lovehealthy.tianjin.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.core.view.RongDivisionEditText;
import com.caldanor.lovehealthy.tianjin.R;

public class GetCodeFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value afterwards is what marks the bindings as cleared.
     */
    private GetCodeFragment target;

    /**
     * Kept only so unbind can remove the listeners. iv_close and tv_help have no field on the
     * fragment and are held only here.
     */
    private View viewNextStep;
    private View viewHelp;
    private View viewSkip;
    private View viewClose;

    @UiThread
    public GetCodeFragment_ViewBinding(final GetCodeFragment target, View source) {
        this.target = target;

        View view;
        target.rongDivisionEditText = Utils.findRequiredViewAsType(source, R.id.rong_division_edittext, "field 'rongDivisionEditText'", RongDivisionEditText.class);
        target.blow = Utils.findRequiredView(source, R.id.blow, "field 'blow'");
        // Each required lookup fails during construction if the layout lacks the id. The
        // description string names the field or method in that failure.
        view = Utils.findRequiredView(source, R.id.tv_next_step, "field 'tvNextStep' and method 'viewClick'");
        target.tvNextStep = Utils.castView(view, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
        viewNextStep = view;
        // DebouncingOnClickListener filters rapid repeat clicks before calling viewClick with the
        // clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'viewClick'");
        target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
        viewSkip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        target.tvTopText = Utils.findRequiredViewAsType(source, R.id.tv_topText, "field 'tvTopText'", TextView.class);
        target.tvBottomText = Utils.findRequiredViewAsType(source, R.id.tv_bottomText, "field 'tvBottomText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'viewClick'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_help, "method 'viewClick'");
        viewHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GetCodeFragment target = this.target;
        // A second call throws because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rongDivisionEditText = null;
        target.blow = null;
        target.tvNextStep = null;
        target.tvSkip = null;
        target.tvTopText = null;
        target.tvBottomText = null;

        // Removing the listeners stops these views from holding a reference back to the fragment
        // through the anonymous classes.
        viewNextStep.setOnClickListener(null);
        viewNextStep = null;
        viewSkip.setOnClickListener(null);
        viewSkip = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewHelp.setOnClickListener(null);
        viewHelp = null;
    }
}
