/*
 * Connects CommonDialogFragment's content, title, two buttons and divider line to its fields,
 * sends clicks on both buttons to onViewClicked, and undoes this in unbind. The constructor looks
 * up each required view by id in the inflated layout and casts the text views to TextView. It
 * keeps both buttons so unbind can remove their listeners.
 */
package com.caldanor.lovehealthy.tianjin.ui.dialogfragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.tianjin.R;

public class CommonDialogFragment_ViewBinding implements Unbinder {
  private CommonDialogFragment target;

  private View leftButtonView;

  private View rightButtonView;

  @UiThread
  public CommonDialogFragment_ViewBinding(final CommonDialogFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw with this description if the layout lacks the id.
    target.tvDialogContent = Utils.findRequiredViewAsType(source, R.id.tv_dialog_content, "field 'tvDialogContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_left_btn, "field 'dialogLeftBtn' and method 'onViewClicked'");
    target.dialogLeftBtn = Utils.castView(view, R.id.dialog_left_btn, "field 'dialogLeftBtn'", TextView.class);
    leftButtonView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so the dialog
    // is not dismissed and confirmed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_right_btn, "field 'dialogRightBtn' and method 'onViewClicked'");
    target.dialogRightBtn = Utils.castView(view, R.id.dialog_right_btn, "field 'dialogRightBtn'", TextView.class);
    rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
    // The divider is bound as a plain View because only its visibility is changed.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonDialogFragment target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDialogContent = null;
    target.dialogLeftBtn = null;
    target.dialogRightBtn = null;
    target.dialogTitle = null;
    target.line = null;

    // Listeners are removed so the buttons stop referencing the fragment.
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
  }
}
