/*
 * Looks up the splash layout's required views in source, casts them and assigns them to
 * SplashActivity's fields, and routes skip-button clicks through a debouncing listener to
 * viewClick. unbind reverses this by clearing the fields and the listener.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.tianjin.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View skipView;

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    // The skip view is kept in skipView as well as assigned to llSkip, so unbind can remove its
    // listener after the target's fields are cleared.
    view = Utils.findRequiredView(source, R.id.ll_skip, "field 'llSkip' and method 'viewClick'");
    target.llSkip = Utils.castView(view, R.id.ll_skip, "field 'llSkip'", LinearLayout.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.adImage = Utils.findRequiredViewAsType(source, 2131296575, "field 'adImage'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSkip = null;
    target.tvTime = null;
    target.adImage = null;
    target.container = null;

    skipView.setOnClickListener(null);
    skipView = null;
  }
}
