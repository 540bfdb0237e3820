/*
 * Routes clicks on the iv_back view of NucleicCheckOrganizationListActivity's layout to the
 * activity's viewClick, and detaches that listener on unbind.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.tianjin.R;

public final class NucleicCheckOrganizationListActivity_ViewBinding implements Unbinder {
  private NucleicCheckOrganizationListActivity target;

  private View ivBackView;

  @UiThread
  public NucleicCheckOrganizationListActivity_ViewBinding(
      final NucleicCheckOrganizationListActivity target, View source) {
    this.target = target;

    View view;
    // Throws if iv_back is absent from source. The debouncing listener ignores rapid repeat taps
    // and passes the clicked view on to viewClick.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'viewClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Calling unbind twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
