/*
 * Wires four views of NucleicCheckActivity's layout so that a click on any of them calls the
 * activity's viewClick with the clicked view, and removes those listeners on unbind. The views are
 * kept in fields only so that unbind can reach them; none of them is assigned to the activity.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.tianjin.R;

public final class NucleicCheckActivity_ViewBinding implements Unbinder {
  private NucleicCheckActivity target;

  /**
   * Holds the tv_check_result view, kept for unbind.
   */
  private View llMyView;

  /**
   * Holds the iv_check_bg view, kept for unbind.
   */
  private View btnSearchCodeView;

  /**
   * Holds the iv_update_time view, kept for unbind.
   */
  private View statisticsLayoutView;

  /**
   * Holds the iv_back view, kept for unbind.
   */
  private View btnScCyWjView;

  @UiThread
  public NucleicCheckActivity_ViewBinding(final NucleicCheckActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source.
    view = Utils.findRequiredView(source, R.id.tv_check_result, "method 'viewClick'");
    llMyView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession after one it has
    // accepted. All four listeners call the same viewClick, which tells the views apart by the one
    // passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_check_bg, "method 'viewClick'");
    btnSearchCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_update_time, "method 'viewClick'");
    statisticsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'viewClick'");
    btnScCyWjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws. Each view loses its listener before its reference is dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    llMyView.setOnClickListener(null);
    llMyView = null;
    btnSearchCodeView.setOnClickListener(null);
    btnSearchCodeView = null;
    statisticsLayoutView.setOnClickListener(null);
    statisticsLayoutView = null;
    btnScCyWjView.setOnClickListener(null);
    btnScCyWjView = null;
  }
}
