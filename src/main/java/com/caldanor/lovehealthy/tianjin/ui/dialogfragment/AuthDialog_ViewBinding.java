/*
 * Connects an AuthDialog to its inflated layout. The constructor looks up each required view by
 * id, stores it in the dialog's public fields, and routes clicks on the OK text and the close icon
 * to AuthDialog.onClick; unbind reverses all of this. A lookup throws an exception naming the
 * field or method when its view is missing, so the layout must contain every id used here.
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

public class AuthDialog_ViewBinding implements Unbinder {

	private AuthDialog target;

	private View viewDialogOk;
	private View viewClose;

	@UiThread
	public AuthDialog_ViewBinding(final AuthDialog target, View source) {
		this.target = target;

		View view;
		target.topIcon = Utils.findRequiredViewAsType(source, R.id.iv_top_icon, "field 'topIcon'", ImageView.class);
		target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tvDialogTitle'", TextView.class);
		target.tvDialogContent = Utils.findRequiredViewAsType(source, R.id.tv_dialog_content, "field 'tvDialogContent'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_dialog_ok, "field 'tvDialogOk' and method 'onClick'");
		target.tvDialogOk = Utils.castView(view, R.id.tv_dialog_ok, "field 'tvDialogOk'", TextView.class);
		viewDialogOk = view;
		// The debouncing listener drops a second click that arrives before the first has been
		// handled, so a double tap cannot confirm twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// The close icon has no field in the dialog; only its view is kept, so that unbind can
		// remove the listener.
		view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
		viewClose = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

	}

	@Override
	@CallSuper
	public void unbind() {
		AuthDialog target = this.target;
		// A second unbind finds target already null and throws instead of clearing twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.topIcon = null;
		target.tvDialogTitle = null;
		target.tvDialogContent = null;
		target.tvDialogOk = null;

		viewDialogOk.setOnClickListener(null);
		viewDialogOk = null;
		viewClose.setOnClickListener(null);
		viewClose = null;
	}
}
