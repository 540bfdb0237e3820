/*
 * Connects the real-name verification layout to a RealAuthFragment. The constructor finds each
 * required view by ID, checks its type and stores it in the matching field of the fragment. The
 * six clickable views (close, nation text, ID card icon, nation icon, submit and help) get a
 * listener that forwards the click to target.viewClick, which decides what to do by view ID.
 * unbind reverses this: it clears every field it filled and detaches every listener. It may run
 * only once per binding.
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

/**
 * Holds the fragment until unbind; a null value marks the binding as already cleared.
 */
public class RealAuthFragment_ViewBinding implements Unbinder {
  private RealAuthFragment target;

  /**
   * Each of these fields keeps a clickable view so that unbind can remove its listener after the
   * fragment's own fields are nulled.
   */
  private View ivCloseView;

  private View tvNationView;

  private View ivIdcardView;

  private View ivNationView;

  private View tvSubmitView;

  private View btnNextView;

  @UiThread
  public RealAuthFragment_ViewBinding(final RealAuthFragment target, View source) {
    this.target = target;

    View view;
    // The text names the field and method that need this view, and ButterKnife puts it in the
    // exception it throws when the ID is not found in source.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'viewClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap runs viewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    // These views are only looked up and typed, with no click handling; a wrong view class fails
    // here at bind time rather than later in the fragment.
    target.realNameEt = Utils.findRequiredViewAsType(source, R.id.real_name_et, "field 'realNameEt'", EditText.class);
    target.idCardEt = Utils.findRequiredViewAsType(source, R.id.id_card_et, "field 'idCardEt'", RongDivisionEditText.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    target.tvBottomText = Utils.findRequiredViewAsType(source, R.id.tv_bottomText, "field 'tvBottomText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_nation, "field 'tvNation' and method 'viewClick'");
    target.tvNation = Utils.castView(view, R.id.tv_nation, "field 'tvNation'", TextView.class);
    tvNationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_idcard, "field 'ivIdcard' and method 'viewClick'");
    target.ivIdcard = Utils.castView(view, R.id.iv_idcard, "field 'ivIdcard'", ImageView.class);
    ivIdcardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_nation, "field 'ivNation' and method 'viewClick'");
    target.ivNation = Utils.castView(view, R.id.iv_nation, "field 'ivNation'", ImageView.class);
    ivNationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    target.viewName = Utils.findRequiredView(source, R.id.view_name, "field 'viewName'");
    target.viewIdcard = Utils.findRequiredView(source, R.id.view_idcard, "field 'viewIdcard'");
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'viewClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    target.llIdcardCalculate = Utils.findRequiredViewAsType(source, R.id.ll_idcard_calculate, "field 'llIdcardCalculate'", LinearLayout.class);
    target.tvErrorIDcard = Utils.findRequiredViewAsType(source, R.id.tv_error_idcard, "field 'tvErrorIDcard'", TextView.class);
    target.tvSureIDcard = Utils.findRequiredViewAsType(source, R.id.tv_sure_idcard, "field 'tvSureIDcard'", TextView.class);
    // The help view is bound for clicks only: the fragment gets no field for it, and the view is
    // kept in btnNextView only so that unbind can detach it.
    view = Utils.findRequiredView(source, R.id.tv_help, "method 'viewClick'");
    btnNextView = view;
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
    RealAuthFragment target = this.target;
    // A second unbind call fails here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that the binding reads as cleared even if a later
    // step throws.
    this.target = null;

    target.ivClose = null;
    target.realNameEt = null;
    target.idCardEt = null;
    target.tvBirthday = null;
    target.tvGender = null;
    target.tvBottomText = null;
    target.tvNation = null;
    target.ivIdcard = null;
    target.ivNation = null;
    target.viewName = null;
    target.viewIdcard = null;
    target.tvSubmit = null;
    target.llIdcardCalculate = null;
    target.tvErrorIDcard = null;
    target.tvSureIDcard = null;

    // The anonymous listeners capture the fragment, so removing them keeps the views from holding
    // the fragment after unbind.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvNationView.setOnClickListener(null);
    tvNationView = null;
    ivIdcardView.setOnClickListener(null);
    ivIdcardView = null;
    ivNationView.setOnClickListener(null);
    ivNationView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
