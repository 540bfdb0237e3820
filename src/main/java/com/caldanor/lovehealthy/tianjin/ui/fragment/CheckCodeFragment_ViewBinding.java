/*
 * Wires CheckCodeFragment's layout into its four view fields and sends clicks on the next-step
 * text, the resend text and the close icon to viewClick. The close icon is looked up only for its
 * listener and is never stored in the fragment. unbind clears the fragment's fields first, then
 * detaches each listener it set.
 */
package com.caldanor.lovehealthy.tianjin.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.core.view.RongDivisionEditText;
import com.caldanor.lovehealthy.tianjin.R;

public class CheckCodeFragment_ViewBinding implements Unbinder {
  private CheckCodeFragment target;

  private View viewTvNextStep;

  private View viewRegainVerifyCodeTv;

  private View viewIvClose;

  @UiThread
  public CheckCodeFragment_ViewBinding(final CheckCodeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step, and fails with the field name if the id
    // is absent or the view has another type.
    target.rongDivisionEditText = Utils.findRequiredViewAsType(source, R.id.rongDivisionEditText, "field 'rongDivisionEditText'", RongDivisionEditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvNextStep, "field 'tvNextStep' and method 'viewClick'");
    target.tvNextStep = Utils.castView(view, R.id.tvNextStep, "field 'tvNextStep'", TextView.class);
    viewTvNextStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.regainVerifyCodeTv, "field 'regainVerifyCodeTv' and method 'viewClick'");
    // castView reuses the view found just above, so one lookup serves both the field and the
    // listener.
    target.regainVerifyCodeTv = Utils.castView(view, R.id.regainVerifyCodeTv, "field 'regainVerifyCodeTv'", TextView.class);
    viewRegainVerifyCodeTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    // Only the listener needs this view, so it is kept in viewIvClose just so unbind can detach
    // it.
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'viewClick'");
    viewIvClose = view;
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
    CheckCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of acting on views it has
    // already cleared.
    this.target = null;

    target.rongDivisionEditText = null;
    target.etCode = null;
    target.tvNextStep = null;
    target.regainVerifyCodeTv = null;

    // Removing the listeners releases the anonymous classes, which each hold the captured target.
    viewTvNextStep.setOnClickListener(null);
    viewTvNextStep = null;
    viewRegainVerifyCodeTv.setOnClickListener(null);
    viewRegainVerifyCodeTv = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
