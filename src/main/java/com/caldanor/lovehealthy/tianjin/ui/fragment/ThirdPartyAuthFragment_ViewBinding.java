/*
 * Connects ThirdPartyAuthFragment to its inflated layout. The constructor finds each required view
 * by id in source, assigns it to the fragment's field, and gives the confirm and cancel views
 * click listeners that forward to viewClick. Those two views are also kept in their own fields so
 * unbind can detach their listeners. unbind clears every field it set and may run only once per
 * binding.
 */
package com.caldanor.lovehealthy.tianjin.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.tianjin.R;

public class ThirdPartyAuthFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which also marks the binding as cleared for any later unbind call.
   */
  private ThirdPartyAuthFragment target;

  private View viewConfirm;

  private View viewCancel;

  @UiThread
  public ThirdPartyAuthFragment_ViewBinding(final ThirdPartyAuthFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type; the quoted field name goes into that message.
    target.thirdPartyAuthIconIv = Utils.findRequiredViewAsType(source, R.id.third_party_auth_icon_iv, "field 'thirdPartyAuthIconIv'", ImageView.class);
    target.thirdPartyAuthNameTv = Utils.findRequiredViewAsType(source, R.id.third_party_auth_name_tv, "field 'thirdPartyAuthNameTv'", TextView.class);
    target.thirdPartyAuthDescTv = Utils.findRequiredViewAsType(source, R.id.third_party_auth_desc_tv, "field 'thirdPartyAuthDescTv'", TextView.class);
    target.thirdPartyAuthPermissionList = Utils.findRequiredViewAsType(source, R.id.third_party_auth_permission_list, "field 'thirdPartyAuthPermissionList'", RecyclerView.class);
    target.thirdPartyAuthProtocolTv = Utils.findRequiredViewAsType(source, R.id.third_party_auth_protocol_tv, "field 'thirdPartyAuthProtocolTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.third_party_auth_confirm_btn, "field 'thirdPartyAuthConfirmBtn' and method 'viewClick'");
    target.thirdPartyAuthConfirmBtn = Utils.castView(view, R.id.third_party_auth_confirm_btn, "field 'thirdPartyAuthConfirmBtn'", TextView.class);
    viewConfirm = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.third_party_auth_cancel_btn, "field 'thirdPartyAuthCancelBtn' and method 'viewClick'");
    target.thirdPartyAuthCancelBtn = Utils.castView(view, R.id.third_party_auth_cancel_btn, "field 'thirdPartyAuthCancelBtn'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThirdPartyAuthFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thirdPartyAuthIconIv = null;
    target.thirdPartyAuthNameTv = null;
    target.thirdPartyAuthDescTv = null;
    target.thirdPartyAuthPermissionList = null;
    target.thirdPartyAuthProtocolTv = null;
    target.thirdPartyAuthConfirmBtn = null;
    target.thirdPartyAuthCancelBtn = null;

    // Listeners are removed before the view references are dropped, so the views stop calling into
    // the fragment.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
