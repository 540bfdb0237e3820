/*
 * Butter Knife binder for ShowCodeActivity that only fills six view fields from the layout. With
 * no listeners, unbind just nulls those fields. A missing or wrongly typed view throws during
 * construction.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.tianjin.R;

public class ShowCodeActivity_ViewBinding implements Unbinder {
  private ShowCodeActivity target;

  @UiThread
  public ShowCodeActivity_ViewBinding(ShowCodeActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.jkklogo = Utils.findRequiredViewAsType(source, R.id.jkklogo, "field 'jkklogo'", RelativeLayout.class);
    target.health_id = Utils.findRequiredViewAsType(source, R.id.health_id, "field 'health_id'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", TextView.class);
    target.qrImg = Utils.findRequiredViewAsType(source, R.id.qr_img, "field 'qrImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowCodeActivity target = this.target;
    // target doubles as the bound flag: clearing it first makes a second unbind throw instead of
    // nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.jkklogo = null;
    target.health_id = null;
    target.name = null;
    target.gender = null;
    target.qrImg = null;
  }
}
