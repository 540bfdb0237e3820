/*
 * Connects PwdPhoneLoginActivity's annotated fields and its viewChick handler to views found under
 * a source view. The constructor looks up each required id, casts the view to the field's type and
 * stores it on the target. For the seven clickable ids it also installs a
 * DebouncingOnClickListener that forwards to viewChick. Seven private fields keep those clickable
 * views so unbind can detach their listeners. unbind may run only once.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.core.view.RongDivisionEditText;
import com.caldanor.lovehealthy.tianjin.R;

public class PwdPhoneLoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private PwdPhoneLoginActivity target;

  private View viewUserAgreement;

  private View viewNextStep;

  private View viewPwdLogin;

  private View viewExtraLogin;

  private View viewFaceLogin;

  private View viewBack;

  private View viewCheckCode;

  @UiThread
  public PwdPhoneLoginActivity_ViewBinding(final PwdPhoneLoginActivity target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another type, makes the lookup fail with the quoted field
    // description. The layout must therefore contain every listed id.
    target.rongDivisionEditText = Utils.findRequiredViewAsType(source, R.id.rong_division_edit, "field 'rongDivisionEditText'", RongDivisionEditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.blow = Utils.findRequiredView(source, R.id.blow, "field 'blow'");
    // One lookup serves both the field and the click handler. The same view is cast and stored on
    // the target and also kept in viewUserAgreement.
    view = Utils.findRequiredView(source, R.id.user_agreement_tv, "field 'userAgreementTv' and method 'viewChick'");
    target.userAgreementTv = Utils.castView(view, R.id.user_agreement_tv, "field 'userAgreementTv'", TextView.class);
    viewUserAgreement = view;
    // DebouncingOnClickListener drops a click that comes too soon after another, so a rapid double
    // tap reaches viewChick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewChick(p0);
      }
    });
    target.cbSel = Utils.findRequiredViewAsType(source, R.id.cb_sel, "field 'cbSel'", CheckBox.class);
    target.llAgreement = Utils.findRequiredViewAsType(source, R.id.ll_agreement, "field 'llAgreement'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_next_step, "field 'tvNextStep' and method 'viewChick'");
    target.tvNextStep = Utils.castView(view, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
    viewNextStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewChick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pwd_login, "field 'tvPwdLogin' and method 'viewChick'");
    target.tvPwdLogin = Utils.castView(view, R.id.tv_pwd_login, "field 'tvPwdLogin'", TextView.class);
    viewPwdLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewChick(p0);
      }
    });
    target.tvTopText = Utils.findRequiredViewAsType(source, R.id.tv_top_text, "field 'tvTopText'", TextView.class);
    target.tvBottomText = Utils.findRequiredViewAsType(source, R.id.tv_bottom_text, "field 'tvBottomText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_extra_login, "field 'llExtraLogin' and method 'viewChick'");
    target.llExtraLogin = Utils.castView(view, R.id.ll_extra_login, "field 'llExtraLogin'", RelativeLayout.class);
    viewExtraLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewChick(p0);
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    // ll_face_login, back_tv and check_code_tv are looked up only for their clicks and have no
    // field on the target, so these private fields are the only references to them.
    view = Utils.findRequiredView(source, R.id.ll_face_login, "method 'viewChick'");
    viewFaceLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewChick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_tv, "method 'viewChick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewChick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_code_tv, "method 'viewChick'");
    viewCheckCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewChick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PwdPhoneLoginActivity target = this.target;
    // The first unbind nulls target, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.rongDivisionEditText = null;
    target.etPwd = null;
    target.blow = null;
    target.userAgreementTv = null;
    target.cbSel = null;
    target.llAgreement = null;
    target.tvNextStep = null;
    target.tvPwdLogin = null;
    target.tvTopText = null;
    target.tvBottomText = null;
    target.llExtraLogin = null;
    target.container = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the activity after unbind.
    viewUserAgreement.setOnClickListener(null);
    viewUserAgreement = null;
    viewNextStep.setOnClickListener(null);
    viewNextStep = null;
    viewPwdLogin.setOnClickListener(null);
    viewPwdLogin = null;
    viewExtraLogin.setOnClickListener(null);
    viewExtraLogin = null;
    viewFaceLogin.setOnClickListener(null);
    viewFaceLogin = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCheckCode.setOnClickListener(null);
    viewCheckCode = null;
  }
}
