/*
 * Connects CaptchaDialogFragment's refresh icon, close icon and captcha view to its fields, sends
 * clicks on both icons to onViewClicked, and undoes all of this in unbind.
 */
package com.caldanor.lovehealthy.tianjin.ui.dialogfragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.view.captcha.Captcha;

public class CaptchaDialogFragment_ViewBinding implements Unbinder {
  private CaptchaDialogFragment target;

  private View refreshView;

  private View closeView;

  @UiThread
  public CaptchaDialogFragment_ViewBinding(final CaptchaDialogFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_refresh, "field 'ivRefresh' and method 'onViewClicked'");
    target.ivRefresh = Utils.castView(view, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    // Kept so that unbind can remove the click listener later.
    refreshView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so one tap
    // does not start two puzzle loads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.captcha = Utils.findRequiredViewAsType(source, R.id.captcha, "field 'captcha'", Captcha.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaptchaDialogFragment target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRefresh = null;
    target.ivClose = null;
    target.captcha = null;

    // Listeners are removed so the views no longer reference the fragment.
    refreshView.setOnClickListener(null);
    refreshView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
