/*
 * Connects a BottomSelectDialogFragment to its inflated layout. The constructor finds each
 * required view by id, fills the fragment's row and divider fields, and routes clicks on the
 * album, photo, cancel and third rows to onViewClicked. unbind clears those fields and listeners.
 * A missing id makes the lookup throw with a message naming the field, so the layout has to
 * contain all six ids.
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

public class BottomSelectDialogFragment_ViewBinding implements Unbinder {

	private BottomSelectDialogFragment target;

	private View viewAlbumChoice;
	private View viewTakePhotos;
	private View viewCancel;
	private View viewBtn3;

	@UiThread
	public BottomSelectDialogFragment_ViewBinding(final BottomSelectDialogFragment target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.tv_album_choice, "field 'albumChoiceTv' and method 'onViewClicked'");
		target.albumChoiceTv = Utils.castView(view, R.id.tv_album_choice, "field 'albumChoiceTv'", TextView.class);
		viewAlbumChoice = view;
		// Clicks go through a debouncing listener, so a second tap before the first has been
		// handled is dropped and cannot start two permission requests.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_take_photos, "field 'takePhotosTv' and method 'onViewClicked'");
		target.takePhotosTv = Utils.castView(view, R.id.tv_take_photos, "field 'takePhotosTv'", TextView.class);
		viewTakePhotos = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'cancelTv' and method 'onViewClicked'");
		target.cancelTv = Utils.castView(view, R.id.tv_cancel, "field 'cancelTv'", TextView.class);
		viewCancel = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		// Dividers are bound as plain views with no listener; onViewCreated and the handler only
		// change their visibility.
		target.dividerLineTop = Utils.findRequiredView(source, R.id.divider_line_top, "field 'dividerLineTop'");
		view = Utils.findRequiredView(source, R.id.btn_3, "field 'btn3' and method 'onViewClicked'");
		target.btn3 = Utils.castView(view, R.id.btn_3, "field 'btn3'", TextView.class);
		viewBtn3 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.dividerLine3 = Utils.findRequiredView(source, R.id.divider_line_3, "field 'dividerLine3'");

	}

	@Override
	@CallSuper
	public void unbind() {
		BottomSelectDialogFragment target = this.target;
		// Unbinding twice throws, because target is already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.albumChoiceTv = null;
		target.takePhotosTv = null;
		target.cancelTv = null;
		target.dividerLineTop = null;
		target.btn3 = null;
		target.dividerLine3 = null;

		// Each stored row loses its listener, so the views no longer call into the fragment after
		// unbinding.
		viewAlbumChoice.setOnClickListener(null);
		viewAlbumChoice = null;
		viewTakePhotos.setOnClickListener(null);
		viewTakePhotos = null;
		viewCancel.setOnClickListener(null);
		viewCancel = null;
		viewBtn3.setOnClickListener(null);
		viewBtn3 = null;
	}
}
