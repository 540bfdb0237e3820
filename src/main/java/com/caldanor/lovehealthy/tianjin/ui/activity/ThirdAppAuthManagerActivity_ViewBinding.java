/*
 * Looks up the auth manager screen's list, tips and no-data views in source and assigns them to
 * the activity's fields. unbind nulls them again. There are no click listeners in this binding.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.tianjin.R;

public class ThirdAppAuthManagerActivity_ViewBinding implements Unbinder {
  private ThirdAppAuthManagerActivity target;

  @UiThread
  public ThirdAppAuthManagerActivity_ViewBinding(ThirdAppAuthManagerActivity target, View source) {
    this.target = target;

    target.authManagerRecyclerView = Utils.findRequiredViewAsType(source, R.id.auth_manager_recyclerView, "field 'authManagerRecyclerView'", RecyclerView.class);
    target.topTips = Utils.findRequiredViewAsType(source, R.id.top_tips, "field 'topTips'", TextView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'noDataView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThirdAppAuthManagerActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.authManagerRecyclerView = null;
    target.topTips = null;
    target.noDataView = null;
  }
}
