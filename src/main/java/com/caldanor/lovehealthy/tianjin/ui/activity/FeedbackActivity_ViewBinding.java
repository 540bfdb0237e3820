/*
 * Connects FeedbackActivity's views and click handler to its layout and undoes that on unbind. The
 * constructor looks up six views by id and assigns them to the activity's fields. It gives the
 * close, submit and service-phone views a debouncing listener that forwards to viewChecked. Those
 * three views are also kept here so unbind can detach the listeners, and a second unbind throws.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.tianjin.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Kept apart from the activity fields because unbind nulls those fields first but still needs
   * these views to remove their listeners.
   */
  private View closeView,feedbackView,servicePhoneView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView splits lookup from the type check, so one view serves
    // both the field and the listener. Either step throws if the id is missing or the type
    // differs.
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'viewChecked'");
    target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
    closeView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, which limits
    // repeated submits from rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewChecked(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etFeedbackText = Utils.findRequiredViewAsType(source, R.id.et_feedback_text, "field 'etFeedbackText'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_feedback, "field 'btnFeedback' and method 'viewChecked'");
    target.btnFeedback = Utils.castView(view, R.id.btn_feedback, "field 'btnFeedback'", TextView.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewChecked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service_phone, "field 'tvServicePhone' and method 'viewChecked'");
    target.tvServicePhone = Utils.castView(view, R.id.tv_service_phone, "field 'tvServicePhone'", TextView.class);
    servicePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewChecked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClose = null;
    target.tvTitle = null;
    target.etFeedbackText = null;
    target.etPhone = null;
    target.btnFeedback = null;
    target.tvServicePhone = null;

    // Listeners are removed before the views are released, so the views no longer reach the
    // activity through the anonymous listeners.
    closeView.setOnClickListener(null);
    closeView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    servicePhoneView.setOnClickListener(null);
    servicePhoneView = null;
  }
}
