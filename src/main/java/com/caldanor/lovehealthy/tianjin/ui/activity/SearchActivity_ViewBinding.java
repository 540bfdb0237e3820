/*
 * Attaches click handling to three views of SearchActivity, each forwarding to its onClick through
 * a DebouncingOnClickListener, and detaches it again in unbind. No field is set on the activity,
 * and the three private fields exist so unbind can reach the views. viewSearch holds tv_cancel,
 * viewCancel holds iv_history_del and viewClear holds search_content_del.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.tianjin.R;

public final class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View viewSearch;

  private View viewCancel;

  private View viewClear;

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // Each id must exist under source, or the lookup fails naming the onClick method.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_history_del, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_content_del, "method 'onClick'");
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // The nulled target makes a second unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewClear.setOnClickListener(null);
    viewClear = null;
  }
}
