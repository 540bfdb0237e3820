/*
 * Binds DeleteAccountActivity's account text field and sends clicks on its back and delete views
 * to viewChecked through debounced listeners. The constructor expects the inflated layout as
 * source and runs on the UI thread. unbind undoes each step and may be called only once.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.tianjin.R;

public class DeleteAccountActivity_ViewBinding implements Unbinder {
  private DeleteAccountActivity target;

  /**
   * Kept only so unbind can detach the back view's listener.
   */
  private View cancelView;

  private View confirmView;

  @UiThread
  public DeleteAccountActivity_ViewBinding(final DeleteAccountActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the layout lacks this id or the view is not a TextView, so layout
    // mismatches fail at bind time.
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    // Back and delete both go to viewChecked, which has to tell them apart by the clicked
    // view's id.
    view = Utils.findRequiredView(source, R.id.back, "method 'viewChecked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewChecked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'viewChecked'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewChecked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeleteAccountActivity target = this.target;
    // A second unbind throws here instead of dereferencing the view fields that were already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAccount = null;

    // Removing the listeners drops their references to the activity, so the views no longer keep
    // it alive.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
