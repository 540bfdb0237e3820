/*
 * Connects AddCustomFragment's fifteen annotated view fields to views in the inflated layout and
 * routes taps on eight views to its viewChecked method. Six clickable views also fill a field. The
 * tip icon and the relation tip are only click targets and fill no field. The constructor finds
 * each view by id, casts it where the field needs a subtype, and keeps every clickable view in a
 * private field. Unbind nulls the target's fields, detaches those listeners, and may run once
 * only.
 */
package com.caldanor.lovehealthy.tianjin.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.core.view.RongDivisionEditText;
import com.caldanor.lovehealthy.tianjin.R;

public class AddCustomFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as already cleared.
   */
  private AddCustomFragment target;

  /**
   * The eight View fields below exist only so unbind can remove the click listeners; they are
   * never read for anything else.
   */
  private View tvCloseView;

  private View tvNationView;

  private View submitCustomView;

  private View ivIdcardView;

  private View ivNationView;

  private View tvRelationShipView;

  private View tipIconView;

  private View relationTipView;

  /**
   * Any id missing from the layout makes the lookup throw, and the quoted description names the
   * field or method in that error. A view that is both a field and a click target is looked up
   * once, cast, stored, and then given a debouncing listener that forwards to viewChecked.
   */
  @UiThread
  public AddCustomFragment_ViewBinding(final AddCustomFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'viewChecked'");
    target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", ImageView.class);
    tvCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewChecked(v);
      }
    });
    // Views that are not clicked need no listener, so they are only looked up and cast to the
    // declared field type.
    target.realNameEt = Utils.findRequiredViewAsType(source, R.id.real_name_et, "field 'realNameEt'", EditText.class);
    // The ID field is cast to RongDivisionEditText, whose getContent the fragment reads; a plain
    // EditText in the layout with this id would fail the cast here.
    target.idCardEt = Utils.findRequiredViewAsType(source, R.id.id_card_et, "field 'idCardEt'", RongDivisionEditText.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvErrorIDcard = Utils.findRequiredViewAsType(source, R.id.tv_error_IDcard, "field 'tvErrorIDcard'", TextView.class);
    target.tvSureIDcard = Utils.findRequiredViewAsType(source, R.id.tv_sure_IDcard, "field 'tvSureIDcard'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_nation, "field 'tvNation' and method 'viewChecked'");
    target.tvNation = Utils.castView(view, R.id.tv_nation, "field 'tvNation'", TextView.class);
    tvNationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewChecked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_custom, "field 'submitCustom' and method 'viewChecked'");
    target.submitCustom = Utils.castView(view, R.id.submit_custom, "field 'submitCustom'", TextView.class);
    submitCustomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewChecked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_idcard, "field 'ivIdcard' and method 'viewChecked'");
    target.ivIdcard = Utils.castView(view, R.id.iv_idcard, "field 'ivIdcard'", ImageView.class);
    ivIdcardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewChecked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_nation, "field 'ivNation' and method 'viewChecked'");
    target.ivNation = Utils.castView(view, R.id.iv_nation, "field 'ivNation'", ImageView.class);
    ivNationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewChecked(v);
      }
    });
    // These two fields are declared as View, so no cast is needed.
    target.viewName = Utils.findRequiredView(source, R.id.view_name, "field 'viewName'");
    target.viewIdcard = Utils.findRequiredView(source, R.id.view_idcard, "field 'viewIdcard'");
    view = Utils.findRequiredView(source, R.id.tv_relation_ship, "field 'tvRelationShip' and method 'viewChecked'");
    target.tvRelationShip = Utils.castView(view, R.id.tv_relation_ship, "field 'tvRelationShip'", TextView.class);
    tvRelationShipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewChecked(v);
      }
    });
    target.llIdcardCalculate = Utils.findRequiredViewAsType(source, R.id.ll_idcard_calculate, "field 'llIdcardCalculate'", LinearLayout.class);
    // The tip icon and the relation tip have no field on the target; only their listeners are
    // stored, so unbind can clear them.
    view = Utils.findRequiredView(source, R.id.tipIcon, "method 'viewChecked'");
    tipIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewChecked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relation_tip, "method 'viewChecked'");
    relationTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewChecked(v);
      }
    });
  }

  /**
   * Clears this.target first, so a second call throws IllegalStateException instead of touching
   * views that were already released.
   */
  @Override
  @CallSuper
  public void unbind() {
    AddCustomFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClose = null;
    target.realNameEt = null;
    target.idCardEt = null;
    target.tvBirthday = null;
    target.tvErrorIDcard = null;
    target.tvSureIDcard = null;
    target.tvGender = null;
    target.tvNation = null;
    target.submitCustom = null;
    target.ivIdcard = null;
    target.ivNation = null;
    target.viewName = null;
    target.viewIdcard = null;
    target.tvRelationShip = null;
    target.llIdcardCalculate = null;

    // Each stored click view has its listener removed before the reference is dropped, so the view
    // no longer holds the listener that forwards to the fragment.
    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
    tvNationView.setOnClickListener(null);
    tvNationView = null;
    submitCustomView.setOnClickListener(null);
    submitCustomView = null;
    ivIdcardView.setOnClickListener(null);
    ivIdcardView = null;
    ivNationView.setOnClickListener(null);
    ivNationView = null;
    tvRelationShipView.setOnClickListener(null);
    tvRelationShipView = null;
    tipIconView.setOnClickListener(null);
    tipIconView = null;
    relationTipView.setOnClickListener(null);
    relationTipView = null;
  }
}
