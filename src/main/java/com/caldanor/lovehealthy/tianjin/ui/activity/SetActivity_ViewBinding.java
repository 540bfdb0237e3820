/*
 * Butter Knife binder for SetActivity. The constructor looks up every annotated view in the
 * inflated layout, writes it into the activity's fields and attaches listeners that forward to
 * onViewClicked or onCheckedChanged. Views that receive listeners are also kept in this object's
 * own fields, because unbind still needs them after it has cleared the activity's references.
 * unbind may run only once and only after the constructor has finished.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.tianjin.R;

public class SetActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views and callbacks. unbind sets it to null, which is how a
   * second unbind is detected.
   */
  private SetActivity target;

  /**
   * Kept only so unbind can detach the listeners from these views; the activity's fields are
   * nulled separately.
   */
  private View faceAuthView;

  private View aboutView;

  private View setUserinfoView;

  private View loginoutView;

  private View pwdPhoneLoginView;

  private View bindPhoneView;

  private View switchPhoneView;

  private View clearCacheView;

  private View thirdAppAuthView;

  private View askHelpView;

  @UiThread
  public SetActivity_ViewBinding(final SetActivity target, View source) {
    this.target = target;

    // One scratch variable, reused for each view that takes a listener, whether or not it also
    // fills a field.
    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has another type, so a layout mismatch fails here at bind time.
    target.tv_set_phone = Utils.findRequiredViewAsType(source, R.id.tv_set_phone, "field 'tv_set_phone'", TextView.class);
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
    target.cacheSize = Utils.findRequiredViewAsType(source, R.id.cache_size, "field 'cacheSize'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    // The description names both the field and the method, so an error message points at both
    // bindings.
    view = Utils.findRequiredView(source, R.id.face_auth_tb, "field 'faceAuthTb' and method 'onCheckedChanged'");
    target.faceAuthTb = Utils.castView(view, R.id.face_auth_tb, "field 'faceAuthTb'", ToggleButton.class);
    faceAuthView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.tvSetsecurityPassword = Utils.findRequiredViewAsType(source, R.id.tv_setsecurity_password, "field 'tvSetsecurityPassword'", TextView.class);
    view = Utils.findRequiredView(source, R.id.about, "method 'onViewClicked'");
    aboutView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a quick double tap reaches onViewClicked once instead of opening two screens or
    // dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Bound even though onViewClicked does nothing for this id, so the tap is consumed without
    // effect.
    view = Utils.findRequiredView(source, R.id.set_userinfo, "method 'onViewClicked'");
    setUserinfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_loginout, "method 'onViewClicked'");
    loginoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pwd_phone_login, "method 'onViewClicked'");
    pwdPhoneLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_phone, "method 'onViewClicked'");
    bindPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_phone, "method 'onViewClicked'");
    switchPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_cache, "method 'onViewClicked'");
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.third_app_auth, "method 'onViewClicked'");
    thirdAppAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_askHelp, "method 'onViewClicked'");
    askHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetActivity target = this.target;
    // Clearing target before the other fields makes any later call fail with this exception
    // instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_set_phone = null;
    target.tvVersionName = null;
    target.cacheSize = null;
    target.title = null;
    target.faceAuthTb = null;
    target.tvSetsecurityPassword = null;

    ((CompoundButton) faceAuthView).setOnCheckedChangeListener(null);
    faceAuthView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    setUserinfoView.setOnClickListener(null);
    setUserinfoView = null;
    loginoutView.setOnClickListener(null);
    loginoutView = null;
    pwdPhoneLoginView.setOnClickListener(null);
    pwdPhoneLoginView = null;
    bindPhoneView.setOnClickListener(null);
    bindPhoneView = null;
    switchPhoneView.setOnClickListener(null);
    switchPhoneView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    thirdAppAuthView.setOnClickListener(null);
    thirdAppAuthView = null;
    askHelpView.setOnClickListener(null);
    askHelpView = null;
  }
}
