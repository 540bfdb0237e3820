/*
 * Binds FacePhoneLoginActivity's eleven view fields to the inflated layout and sends clicks on six
 * views to viewChick through debounced listeners. Four of those clickable views are also fields,
 * so one lookup serves both the field and the listener. Back and tips are click targets only. Each
 * clickable view is kept privately so unbind can detach its listener. unbind clears all eleven
 * fields and may run only once.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.view.View;
import android.widget.CheckBox;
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

public class FacePhoneLoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private FacePhoneLoginActivity target;

  /**
   * The six view fields exist only so unbind can remove the listeners set in the constructor.
   */
  private View userAgreementView;

  private View nextStepView;

  private View faceLoginView;

  private View tipsView;

  private View extraLoginView;

  private View backView;

  @UiThread
  public FacePhoneLoginActivity_ViewBinding(final FacePhoneLoginActivity target, View source) {
    this.target = target;

    View view;
    target.rongDivisionEditText = Utils.findRequiredViewAsType(source, R.id.rong_edittext, "field 'rongDivisionEditText'", RongDivisionEditText.class);
    // Bound as a plain View, so any view type with this id is accepted.
    target.blow = Utils.findRequiredView(source, R.id.blow, "field 'blow'");
    view = Utils.findRequiredView(source, R.id.user_agreement, "field 'userAgreementTv' and method 'viewChick'");
    // castView checks the type of the view already found, so a wrong widget type fails here with a
    // message naming userAgreementTv.
    target.userAgreementTv = Utils.castView(view, R.id.user_agreement, "field 'userAgreementTv'", TextView.class);
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewChick(v);
      }
    });
    target.cbSel = Utils.findRequiredViewAsType(source, R.id.cb_sel, "field 'cbSel'", CheckBox.class);
    target.llAgreement = Utils.findRequiredViewAsType(source, R.id.ll_agreement, "field 'llAgreement'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_next_step, "field 'tvNextStep' and method 'viewChick'");
    target.tvNextStep = Utils.castView(view, R.id.tv_next_step, "field 'tvNextStep'", TextView.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewChick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_face_login, "field 'tvFaceLogin' and method 'viewChick'");
    target.tvFaceLogin = Utils.castView(view, R.id.tv_face_login, "field 'tvFaceLogin'", TextView.class);
    faceLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewChick(v);
      }
    });
    target.tvTopText = Utils.findRequiredViewAsType(source, R.id.tv_top_text, "field 'tvTopText'", TextView.class);
    target.tvBottomText = Utils.findRequiredViewAsType(source, R.id.tv_bottom_text, "field 'tvBottomText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_extra_login, "field 'llExtraLogin' and method 'viewChick'");
    target.llExtraLogin = Utils.castView(view, R.id.ll_extra_login, "field 'llExtraLogin'", RelativeLayout.class);
    extraLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewChick(v);
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    // The back button has no field on the activity. It is looked up only to attach the click
    // listener.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'viewChick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewChick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tips_button, "method 'viewChick'");
    tipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewChick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FacePhoneLoginActivity target = this.target;
    // Throws on a second call instead of dereferencing the already nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's fields drops its references to views in the destroyed layout.
    target.rongDivisionEditText = null;
    target.blow = null;
    target.userAgreementTv = null;
    target.cbSel = null;
    target.llAgreement = null;
    target.tvNextStep = null;
    target.tvFaceLogin = null;
    target.tvTopText = null;
    target.tvBottomText = null;
    target.llExtraLogin = null;
    target.container = null;

    // Detaching each listener removes the click path back into the activity before the reference
    // is dropped.
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    faceLoginView.setOnClickListener(null);
    faceLoginView = null;
    extraLoginView.setOnClickListener(null);
    extraLoginView = null;
    backView.setOnClickListener(null);
    backView = null;
    tipsView.setOnClickListener(null);
    tipsView = null;
  }
}
