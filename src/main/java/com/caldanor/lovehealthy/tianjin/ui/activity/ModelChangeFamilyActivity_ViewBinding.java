/*
 * Binds six views of ModelChangeFamilyActivity's layout to its public fields and clears them again
 * on unbind.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.tianjin.R;

public class ModelChangeFamilyActivity_ViewBinding implements Unbinder {
  private ModelChangeFamilyActivity target;

  @UiThread
  public ModelChangeFamilyActivity_ViewBinding(ModelChangeFamilyActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.contentPanel = Utils.findRequiredViewAsType(source, R.id.content_panel, "field 'contentPanel'", RelativeLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.dialogButton = Utils.findRequiredViewAsType(source, R.id.dialogButton, "field 'dialogButton'", Button.class);
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'closeBtn'", TextView.class);
    target.containBtn = Utils.findRequiredViewAsType(source, R.id.contain_btn, "field 'containBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared first, so a second unbind call throws instead of clearing twice.
    // Because of @CallSuper, subclasses that override this method must call it.
    ModelChangeFamilyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here.
    target.listView = null;
    target.contentPanel = null;
    target.rootLayout = null;
    target.dialogButton = null;
    target.closeBtn = null;
    target.containBtn = null;
  }
}
