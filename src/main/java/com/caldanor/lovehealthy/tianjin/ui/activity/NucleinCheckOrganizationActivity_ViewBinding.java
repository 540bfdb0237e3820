/*
 * Routes clicks on three views of NucleinCheckOrganizationActivity's layout (back, tv_popwindow
 * and iv_popwindow) to the activity's single viewClick method, and detaches those listeners on
 * unbind.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.tianjin.R;

public final class NucleinCheckOrganizationActivity_ViewBinding implements Unbinder {
  private NucleinCheckOrganizationActivity target;

  /**
   * Holds the back view. This field and the two below it are kept only so that unbind can remove
   * their listeners.
   */
  private View btnCyWjView;

  private View btnYmRwView;

  private View btnCyQrmxView;

  @UiThread
  public NucleinCheckOrganizationActivity_ViewBinding(
      final NucleinCheckOrganizationActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is absent from source. The debouncing listeners drop rapid
    // repeat taps, and viewClick tells the three views apart by the one passed in.
    view = Utils.findRequiredView(source, R.id.back, "method 'viewClick'");
    btnCyWjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_popwindow, "method 'viewClick'");
    btnYmRwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_popwindow, "method 'viewClick'");
    btnCyQrmxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    btnCyWjView.setOnClickListener(null);
    btnCyWjView = null;
    btnYmRwView.setOnClickListener(null);
    btnYmRwView = null;
    btnCyQrmxView.setOnClickListener(null);
    btnCyQrmxView = null;
  }
}
