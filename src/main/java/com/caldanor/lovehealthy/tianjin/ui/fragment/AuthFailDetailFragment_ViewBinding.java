/*
 * Connects AuthFailDetailFragment's phone TextView and routes taps on the close icon to viewClick.
 * The close icon has no field, so only its view is stored, for unbind to detach the listener.
 */
package com.caldanor.lovehealthy.tianjin.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.tianjin.R;

public class AuthFailDetailFragment_ViewBinding implements Unbinder {
  private AuthFailDetailFragment target;

  private View ivCloseView;

  @UiThread
  public AuthFailDetailFragment_ViewBinding(final AuthFailDetailFragment target, View source) {
    this.target = target;

    View view;
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
    // Throws if the layout lacks iv_close; the debouncing listener ignores repeat taps in quick
    // succession.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'viewClick'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
  }

  /**
   * Clears this.target first, so a second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    AuthFailDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTel = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
