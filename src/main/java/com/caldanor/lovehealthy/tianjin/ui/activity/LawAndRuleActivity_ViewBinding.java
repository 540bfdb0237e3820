/*
 * Binds LawAndRuleActivity's title bar and agreement list and routes back-button clicks to
 * viewChecked. The back button has no activity field and is kept only in backView, so unbind can
 * remove its listener. unbind throws if called a second time.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.tianjin.R;

public class LawAndRuleActivity_ViewBinding implements Unbinder {
  private LawAndRuleActivity target;

  private View backView;

  @UiThread
  public LawAndRuleActivity_ViewBinding(LawAndRuleActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.rvAgreement = Utils.findRequiredViewAsType(source, R.id.rv_agreement, "field 'rvAgreement'", RecyclerView.class);
    // The error message names only the method because no field receives this view.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'viewChecked'");
    backView = view;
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
    LawAndRuleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.rvAgreement = null;

    // Detaching the listener drops the activity reference the listener holds through target.
    backView.setOnClickListener(null);
    backView = null;
  }
}
