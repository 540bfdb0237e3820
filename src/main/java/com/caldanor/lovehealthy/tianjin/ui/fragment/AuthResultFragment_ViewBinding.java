/*
 * Connects AuthResultFragment's layout to its three view fields, and routes clicks on the close
 * icon and the phone text to viewClick. The constructor looks up each required view and stores it
 * in the fragment. unbind reverses this by clearing those fields and the two listeners.
 */
package com.caldanor.lovehealthy.tianjin.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.tianjin.R;

public class AuthResultFragment_ViewBinding implements Unbinder {
  private AuthResultFragment target;

  private View viewIvClose;

  private View viewTvAuthPhone;

  @UiThread
  public AuthResultFragment_ViewBinding(final AuthResultFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and this description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'viewClick'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    viewIvClose = view;
    // The debouncing listener drops a repeat click within the same frame, so a quick double tap
    // calls viewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    target.tvAuthText = Utils.findRequiredViewAsType(source, R.id.tvAuthText, "field 'tvAuthText'", TextView.class);
    target.tvAuthDetail = Utils.findRequiredViewAsType(source, R.id.tvAuthDetail, "field 'tvAuthDetail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvAuthPhone, "method 'viewClick'");
    viewTvAuthPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthResultFragment target = this.target;
    // target is set to null right after this check, so a second call to unbind lands here and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvAuthText = null;
    target.tvAuthDetail = null;

    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewTvAuthPhone.setOnClickListener(null);
    viewTvAuthPhone = null;
  }
}
