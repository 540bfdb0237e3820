/*
 * ButterKnife binder for BindPhoneActivity. It finds the required views, writes them into the
 * activity's fields, and gives four of them debouncing listeners that all call viewChecked. It
 * keeps those four views so that unbind can detach their listeners, and then it nulls the fields.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.caldanor.lovehealthy.tianjin.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners. The back, delete
   * and delete-account views are not activity fields.
   */
  private View changePhoneView;

  private View backView;

  private View deleteView;

  private View deleteAccountView;

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type. The description string is used in that error message.
    target.tv_bind_phone = Utils.findRequiredViewAsType(source, 2131297105, "field 'tv_bind_phone'", TextView.class);
    view = Utils.findRequiredView(source, 2131297092, "field 'tv_change_phone' and method 'viewChecked'");
    // tv_change_phone is both a field and a click target, so it is found once and then cast,
    // instead of being looked up twice.
    target.tv_change_phone = Utils.castView(view, 2131297092, "field 'tv_change_phone'", TextView.class);
    changePhoneView = view;
    // DebouncingOnClickListener ignores repeat taps that come before the previous click is
    // handled, so viewChecked is not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewChecked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.rlChangeSuccess = Utils.findRequiredViewAsType(source, 2131296860, "field 'rlChangeSuccess'", RelativeLayout.class);
    target.rlShowPhone = Utils.findRequiredViewAsType(source, 2131296868, "field 'rlShowPhone'", RelativeLayout.class);
    view = Utils.findRequiredView(source, 2131296364, "method 'viewChecked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewChecked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296683, "method 'viewChecked'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewChecked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297123, "method 'viewChecked'");
    deleteAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewChecked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_bind_phone = null;
    target.tv_change_phone = null;
    target.title = null;
    target.rlChangeSuccess = null;
    target.rlShowPhone = null;

    // The listeners are detached before the references are dropped, so that a view outliving the
    // activity no longer calls viewChecked on it.
    changePhoneView.setOnClickListener(null);
    changePhoneView = null;
    backView.setOnClickListener(null);
    backView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    deleteAccountView.setOnClickListener(null);
    deleteAccountView = null;
  }
}
