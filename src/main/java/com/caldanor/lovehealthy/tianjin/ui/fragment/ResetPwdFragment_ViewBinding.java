/*
 * Connects the reset-password layout to a ResetPwdFragment. The constructor fills the two password
 * inputs, the next-step text and the banner, and sends clicks on next-step and close to viewClick.
 * unbind clears those fields and detaches both listeners, and a second call throws.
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

import com.caldanor.lovehealthy.tianjin.R;

public class ResetPwdFragment_ViewBinding implements Unbinder {
  private ResetPwdFragment target;

  private View tvNextStepView;

  private View ivCloseView;

  @UiThread
  public ResetPwdFragment_ViewBinding(final ResetPwdFragment target, View source) {
    this.target = target;

    View view;
    target.etPw1 = Utils.findRequiredViewAsType(source, R.id.et_pw1, "field 'etPw1'", EditText.class);
    target.etPw2 = Utils.findRequiredViewAsType(source, R.id.et_pw2, "field 'etPw2'", EditText.class);
    // The next-step view is both stored in a field and given a listener, so it is also kept in
    // tvNextStepView for unbind.
    view = Utils.findRequiredView(source, R.id.tv_next_step, "field 'tvNextStep' and method 'viewClick'");
    target.tvNextStep = Utils.castView(view, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
    tvNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    target.bottomTitle = Utils.findRequiredViewAsType(source, R.id.bottom_title, "field 'bottomTitle'", TextView.class);
    // The close view has a listener but no field on the fragment; tvNextStepView and ivCloseView
    // exist only so unbind can detach them.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'viewClick'");
    ivCloseView = view;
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
    ResetPwdFragment target = this.target;
    // The null target marks a binding that is already cleared, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPw1 = null;
    target.etPw2 = null;
    target.tvNextStep = null;
    target.bottomTitle = null;

    // The listeners capture the fragment, so they are removed to drop that reference.
    tvNextStepView.setOnClickListener(null);
    tvNextStepView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
