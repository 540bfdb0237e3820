/*
 * Binds AuthLoadingFragment's view fields to the views of its inflated layout and sends taps on
 * five of them to viewClick. The constructor fills each field from the source view and attaches a
 * debouncing listener to every clickable one, keeping that view in its own field. unbind later
 * nulls the fragment's fields and detaches those listeners, and it may run only once per
 * construction.
 */
package com.caldanor.lovehealthy.tianjin.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.tianjin.R;

public class AuthLoadingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to detect a second call.
   */
  private AuthLoadingFragment target;

  /**
   * Clickable views are held here only so unbind can remove their listeners after the fragment's
   * fields are nulled.
   */
  private View viewBtnResetIdcard;

  private View viewIvClose;

  private View viewTvError;

  private View viewBtnChangePhone;

  private View viewBtnLatter;

  @UiThread
  public AuthLoadingFragment_ViewBinding(final AuthLoadingFragment target, View source) {
    this.target = target;

    View view;
    // Fails if the view is absent or not a TextView; the quoted text names the field in that error
    // message.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvIdcard = Utils.findRequiredViewAsType(source, R.id.tv_idcard, "field 'tvIdcard'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvToobar = Utils.findRequiredViewAsType(source, R.id.tv_toobar, "field 'tvToobar'", TextView.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    // Clickable views are found untyped first and then cast, so the same reference can be stored
    // for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'viewClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    viewIvClose = view;
    // Repeated taps in quick succession are dropped; the rest go to viewClick with the tapped
    // view, whose id selects the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    target.tvIdcardStatus = Utils.findRequiredViewAsType(source, R.id.tv_idcard_status, "field 'tvIdcardStatus'", TextView.class);
    target.tvMobileStatus = Utils.findRequiredViewAsType(source, R.id.tv_mobile_status, "field 'tvMobileStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_reset_idcard, "field 'btnResetIdcard' and method 'viewClick'");
    target.btnResetIdcard = Utils.castView(view, R.id.btn_reset_idcard, "field 'btnResetIdcard'", Button.class);
    viewBtnResetIdcard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_latter, "field 'btnLatter' and method 'viewClick'");
    target.btnLatter = Utils.castView(view, R.id.btn_latter, "field 'btnLatter'", Button.class);
    viewBtnLatter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_phone, "field 'btnChangePhone' and method 'viewClick'");
    target.btnChangePhone = Utils.castView(view, R.id.btn_change_phone, "field 'btnChangePhone'", Button.class);
    viewBtnChangePhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    target.authBottom = Utils.findRequiredViewAsType(source, R.id.auth_bottom, "field 'authBottom'", LinearLayout.class);
    target.rlIdcardAuth = Utils.findRequiredViewAsType(source, R.id.rl_idcard_auth, "field 'rlIdcardAuth'", RelativeLayout.class);
    target.rlPhoneAuth = Utils.findRequiredViewAsType(source, R.id.rl_phone_auth, "field 'rlPhoneAuth'", RelativeLayout.class);
    target.rlTopCard = Utils.findRequiredViewAsType(source, R.id.rl_top_card, "field 'rlTopCard'", RelativeLayout.class);
    target.ivIdcardLoading = Utils.findRequiredViewAsType(source, R.id.iv_idcard_loading, "field 'ivIdcardLoading'", ImageView.class);
    target.ivMobileLoading = Utils.findRequiredViewAsType(source, R.id.iv_mobile_loading, "field 'ivMobileLoading'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_error, "field 'tvError' and method 'viewClick'");
    target.tvError = Utils.castView(view, R.id.tv_error, "field 'tvError'", TextView.class);
    viewTvError = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    target.ivError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'ivError'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthLoadingFragment target = this.target;
    // A second call throws because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so delayed work that reads them must be
    // stopped first, as the fragment's onDestroyView does with its Handler.
    target.tvName = null;
    target.tvIdcard = null;
    target.tvPhone = null;
    target.tvToobar = null;
    target.ivHeader = null;
    target.ivClose = null;
    target.tvIdcardStatus = null;
    target.tvMobileStatus = null;
    target.btnResetIdcard = null;
    target.btnLatter = null;
    target.btnChangePhone = null;
    target.authBottom = null;
    target.rlIdcardAuth = null;
    target.rlPhoneAuth = null;
    target.rlTopCard = null;
    target.ivIdcardLoading = null;
    target.ivMobileLoading = null;
    target.tvError = null;
    target.ivError = null;

    // The anonymous listeners hold the fragment, so detaching them stops the views from referring
    // to it.
    viewBtnResetIdcard.setOnClickListener(null);
    viewBtnResetIdcard = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewTvError.setOnClickListener(null);
    viewTvError = null;
    viewBtnChangePhone.setOnClickListener(null);
    viewBtnChangePhone = null;
    viewBtnLatter.setOnClickListener(null);
    viewBtnLatter = null;
  }
}
