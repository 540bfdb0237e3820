/*
 * Connects the dialog's four annotated view fields to views in its inflated layout and routes taps
 * on the close icon and the confirm button to the dialog's onClick. The constructor looks up each
 * view by id and casts it to the field type, keeping the two clickable views so unbind can detach
 * their listeners. Unbind nulls the target's fields and may run only once.
 */
package com.caldanor.lovehealthy.tianjin.ui.dialogfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.tianjin.R;

public class VersionUpdateDialogFragment_ViewBinding implements Unbinder {
  private VersionUpdateDialogFragment target;

  /**
   * Kept only so unbind can remove the click listener; the target's own field is cleared
   * separately.
   */
  private View ivCloseView;

  private View tvConfirmBtnView;

  /**
   * Each lookup throws if the id is missing from the inflated layout; the quoted text names the
   * field or method for that error message. The debouncing listener ignores repeat taps that come
   * in quick succession, so one press triggers onClick once.
   */
  @UiThread
  public VersionUpdateDialogFragment_ViewBinding(final VersionUpdateDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirmbtn, "field 'tvConfirmBtn' and method 'onClick'");
    target.tvConfirmBtn = Utils.castView(view, R.id.tv_confirmbtn, "field 'tvConfirmBtn'", TextView.class);
    tvConfirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  /**
   * Clears this.target first, so a second call finds null and throws IllegalStateException instead
   * of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    VersionUpdateDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvConfirmBtn = null;
    target.tvContent = null;
    target.tvTitle = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvConfirmBtnView.setOnClickListener(null);
    tvConfirmBtnView = null;
  }
}
