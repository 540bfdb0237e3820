/*
 * Binds VerifyPwdFragment's back view, passcode field and submit view, routes back and submit
 * clicks to viewClick, and undoes this in unbind.
 */
package com.caldanor.lovehealthy.tianjin.ui.fragment;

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

public class VerifyPwdFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws.
   */
  private VerifyPwdFragment target;

  private View viewBack;

  private View viewSetPwd;

  @UiThread
  public VerifyPwdFragment_ViewBinding(final VerifyPwdFragment target, View source) {
    this.target = target;

    View view;
    // back is both a field and a click target, so the untyped view is kept in viewBack for unbind.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'viewClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageButton.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    // etPwd gets no click listener; its input goes through the listener the fragment registers
    // itself.
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", PasswordEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_set_pwd, "field 'tvSetPwd' and method 'viewClick'");
    target.tvSetPwd = Utils.castView(view, R.id.tv_set_pwd, "field 'tvSetPwd'", TextView.class);
    viewSetPwd = view;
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
    VerifyPwdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.etPwd = null;
    target.tvSetPwd = null;

    // Detaches both click listeners so the views no longer reach the unbound fragment.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSetPwd.setOnClickListener(null);
    viewSetPwd = null;
  }
}
