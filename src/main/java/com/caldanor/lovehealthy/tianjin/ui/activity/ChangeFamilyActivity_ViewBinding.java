/*
 * Binds the six views of ChangeFamilyActivity's layout to its public fields by resource id and
 * releases them again in unbind. initView relies on these fields having been filled first.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.tianjin.R;

public class ChangeFamilyActivity_ViewBinding implements Unbinder {
    private ChangeFamilyActivity target;

    @UiThread
    public ChangeFamilyActivity_ViewBinding(ChangeFamilyActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing from the layout or holds a different
        // view type, and the message names the field.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
        target.contentPanel = Utils.findRequiredViewAsType(source, R.id.content_panel, "field 'contentPanel'", LinearLayout.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
        target.dialogButton = Utils.findRequiredViewAsType(source, R.id.tv_dialog_button, "field 'dialogButton'", TextView.class);
        target.closeBtn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'closeBtn'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeFamilyActivity target = this.target;
        // A second unbind is rejected with an exception, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.container = null;
        target.contentPanel = null;
        target.rootLayout = null;
        target.dialogButton = null;
        target.closeBtn = null;
    }
}
