/*
 * ButterKnife binder that fills AddCustomActivity's container field from the source view. unbind
 * releases that field exactly once.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.caldanor.lovehealthy.tianjin.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddCustomActivity_ViewBinding implements Unbinder {
  private AddCustomActivity target;

  @UiThread
  public AddCustomActivity_ViewBinding(AddCustomActivity target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCustomActivity target = this.target;
    // A second unbind throws because the target reference was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
  }
}
