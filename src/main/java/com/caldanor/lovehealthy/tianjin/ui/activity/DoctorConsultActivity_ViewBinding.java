/*
 * Wires DoctorConsultActivity's five clickable views when constructed and releases them in unbind.
 * The constructor looks up each view in source by id, keeps it in a field and gives it a
 * debouncing listener that passes the clicked view on. unbind first clears target, then removes
 * every listener and drops every view reference. The constructor must run first, and unbind may
 * run only once.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.tianjin.R;

/**
 * The two header buttons and the three tabs all route to target.viewClick, which tells them apart
 * by the view passed in.
 */
public final class DoctorConsultActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to mean the bindings are already
   * cleared.
   */
  private DoctorConsultActivity target;

  /**
   * The view references are kept only so unbind can detach their listeners.
   */
  private View tvRightView;

  private View ivRightView;

  private View llTab1View;

  private View llTab2View;

  private View llTab3View;

  @UiThread
  public DoctorConsultActivity_ViewBinding(final DoctorConsultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when source has no view with this id; the description string goes
    // into that error message.
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'viewClick'");
    tvRightView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the re-enable step
    // posted by an earlier click has run, so a fast double tap calls viewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view itself, which is what viewClick receives.
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'viewClick'");
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tab1, "method 'viewClick'");
    llTab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tab2, "method 'viewClick'");
    llTab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tab3, "method 'viewClick'");
    llTab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Unbind is allowed once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means later calls hit the guard above, even if a step below
    // fails.
    this.target = null;

    // The listeners are anonymous classes holding target, so clearing them cuts each view's link
    // to the activity.
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    llTab1View.setOnClickListener(null);
    llTab1View = null;
    llTab2View.setOnClickListener(null);
    llTab2View = null;
    llTab3View.setOnClickListener(null);
    llTab3View = null;
  }
}
