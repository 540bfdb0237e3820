/*
 * Connects the passcode layout to a SetHealthPwdFragment. The constructor fills the back button,
 * the passcode input and both text views, and sends clicks on back and set-passcode to viewClick.
 * unbind clears those fields, detaches both listeners and may run only once.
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

public class SetHealthPwdFragment_ViewBinding implements Unbinder {
  private SetHealthPwdFragment target;

  private View backView;

  private View tvSetPwdView;

  @UiThread
  public SetHealthPwdFragment_ViewBinding(final SetHealthPwdFragment target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view throws here with this description, so a layout mismatch
    // fails at bind time.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'viewClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageButton.class);
    backView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap on back runs viewClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    // The passcode input has no listener here; the fragment attaches its own full-entry listener
    // in initViews.
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", PasswordEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_set_pwd, "field 'tvSetPwd' and method 'viewClick'");
    target.tvSetPwd = Utils.castView(view, R.id.tv_set_pwd, "field 'tvSetPwd'", TextView.class);
    tvSetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    target.tvSetText = Utils.findRequiredViewAsType(source, R.id.tv_set_text, "field 'tvSetText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetHealthPwdFragment target = this.target;
    // A null target means unbind has already run, so this second call fails instead of repeating
    // the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.etPwd = null;
    target.tvSetPwd = null;
    target.tvSetText = null;

    // The listeners capture the fragment, so they are removed to keep the views from holding it
    // after unbind.
    backView.setOnClickListener(null);
    backView = null;
    tvSetPwdView.setOnClickListener(null);
    tvSetPwdView = null;
  }
}
