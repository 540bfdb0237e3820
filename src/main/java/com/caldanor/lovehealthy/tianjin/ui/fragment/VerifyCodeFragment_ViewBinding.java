/*
 * Wires VerifyCodeFragment's views after inflation. Three views are assigned to fragment fields,
 * and the regain and back views forward clicks to viewClick; unbind reverses both steps and may
 * run only once.
 */
package com.caldanor.lovehealthy.tianjin.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.core.view.CustomInputEditText;
import com.caldanor.lovehealthy.tianjin.R;

/**
 * Looks up the phone number text and the code input, and sends clicks on the regain and back
 * views to viewClick.
 */
public class VerifyCodeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value means the bindings are gone and makes another unbind throw.
   */
  private VerifyCodeFragment target;

  private View viewRegainVerifyCode;

  /**
   * Holds the view found under iv_back, whose listener unbind removes.
   */
  private View viewClearAll;

  @UiThread
  public VerifyCodeFragment_ViewBinding(final VerifyCodeFragment target, View source) {
    this.target = target;

    View view;
    target.phoneNoTv = Utils.findRequiredViewAsType(source, R.id.phone_no_tv, "field 'phoneNoTv'", TextView.class);
    // Throws if input_verify_code_et is absent or is not a CustomInputEditText.
    target.inputVerifyCodeEt = Utils.findRequiredViewAsType(source, R.id.input_verify_code_et, "field 'inputVerifyCodeEt'", CustomInputEditText.class);
    // This view is both stored on the fragment and given a listener, so it is looked up untyped
    // first and then cast.
    view = Utils.findRequiredView(source, R.id.tv_regain_verify_code, "field 'regainVerifyCodeTv' and method 'viewClick'");
    target.regainVerifyCodeTv = Utils.castView(view, R.id.tv_regain_verify_code, "field 'regainVerifyCodeTv'", TextView.class);
    viewRegainVerifyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    // The back view has no field on the fragment; it is kept here only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'viewClick'");
    viewClearAll = view;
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
    VerifyCodeFragment target = this.target;
    // Throws on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNoTv = null;
    target.inputVerifyCodeEt = null;
    target.regainVerifyCodeTv = null;

    // Both listeners are cleared so the views stop forwarding clicks to the released fragment.
    viewRegainVerifyCode.setOnClickListener(null);
    viewRegainVerifyCode = null;
    viewClearAll.setOnClickListener(null);
    viewClearAll = null;
  }
}
