/*
 * Attaches a debounced click listener to six views of FragmentFile's layout, three tab items and
 * three body items, and each listener forwards to the fragment's viewClick. No fields of the
 * fragment are set. The views are kept only in this class so that unbind can detach the listeners
 * and drop the references.
 */
package com.caldanor.lovehealthy.tianjin.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.tianjin.R;

public final class FragmentFile_ViewBinding implements Unbinder {
  /**
   * Non-null only between the constructor and unbind; unbind uses it to detect a second call.
   */
  private FragmentFile target;

  private View viewFileTabItem1;

  private View viewFileTabItem2;

  private View viewFileTabItem3;

  private View viewFileBodyItem1;

  private View viewFileBodyItem2;

  private View viewFileBodyItem3;

  @UiThread
  public FragmentFile_ViewBinding(final FragmentFile target, View source) {
    this.target = target;

    View view;
    // tv_nopass_bottom fills viewFileTabItem1, and the next two ids fill items 2 and 3. The field
    // names are labels only and do not follow the ids.
    view = Utils.findRequiredView(source, R.id.tv_nopass_bottom, "method 'viewClick'");
    viewFileTabItem1 = view;
    // Every listener calls the same viewClick, which has to tell the six sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update_auth, "method 'viewClick'");
    viewFileTabItem2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_family, "method 'viewClick'");
    viewFileTabItem3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    // The body items start here: fl_documental_hospital, fl_documental_health and
    // fl_documental_family map to items 1, 2 and 3.
    view = Utils.findRequiredView(source, R.id.fl_documental_hospital, "method 'viewClick'");
    viewFileBodyItem1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_documental_health, "method 'viewClick'");
    viewFileBodyItem2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_documental_family, "method 'viewClick'");
    viewFileBodyItem3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each listener is detached before its field is cleared, because this binding can reach the
    // view only through that field.
    viewFileTabItem1.setOnClickListener(null);
    viewFileTabItem1 = null;
    viewFileTabItem2.setOnClickListener(null);
    viewFileTabItem2 = null;
    viewFileTabItem3.setOnClickListener(null);
    viewFileTabItem3 = null;
    viewFileBodyItem1.setOnClickListener(null);
    viewFileBodyItem1 = null;
    viewFileBodyItem2.setOnClickListener(null);
    viewFileBodyItem2 = null;
    viewFileBodyItem3.setOnClickListener(null);
    viewFileBodyItem3 = null;
  }
}
