/*
 * Routes clicks from the user center layout to FragmentUserCenter.viewClick, with one debounced
 * listener per view. The views include the name, header icon, family, login, banner, settings,
 * call number, version, share and collection rows. The constructor must run on the UI thread with
 * the inflated layout as source, and every id it looks up must exist there or construction throws.
 * After unbind the object cannot be reused, because target is null and any further unbind fails.
 */
package com.caldanor.lovehealthy.tianjin.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.tianjin.R;

/**
 * Binds the sixteen click targets of FragmentUserCenter.viewClick's @OnClick ids. No fields are
 * assigned, so unbind only clears listeners and this class's own view references.
 */
public final class FragmentUserCenter_ViewBinding implements Unbinder {
  /**
   * Kept only to detect a repeated unbind; each listener reaches the fragment through the
   * constructor parameter it captured.
   */
  private FragmentUserCenter target;

  /**
   * The item numbers skip 7, 9 and 10. They are only labels, and each field is paired with exactly
   * one id in the constructor.
   */
  private View viewUserCenterItem1;

  private View viewUserCenterItem2;

  private View viewUserCenterItem3;

  private View viewUserCenterItem4;

  private View viewUserCenterItem5;

  private View viewUserCenterItem6;

  private View viewUserCenterItem8;

  private View viewUserCenterItem11;

  private View viewUserCenterItem12;

  private View viewUserCenterItem13;

  private View viewUserCenterItem14;

  private View viewUserCenterItem15;

  private View viewUserCenterItem16;

  private View viewUserCenterItem17;

  private View viewUserCenterItem18;

  /**
   * Holds the view with id enter_table.
   */
  private View viewBtnAddCard;

  @UiThread
  public FragmentUserCenter_ViewBinding(final FragmentUserCenter target, View source) {
    this.target = target;

    View view;
    // Each block below repeats one pattern: find the required view, remember it for unbind, and
    // attach a listener that forwards to viewClick.
    view = Utils.findRequiredView(source, R.id.tv_username, "method 'viewClick'");
    viewUserCenterItem1 = view;
    // DebouncingOnClickListener passes only the first of rapid repeated clicks on to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_header_icon, "method 'viewClick'");
    viewUserCenterItem2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_add_family, "method 'viewClick'");
    viewUserCenterItem3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_or_change_family_member, "method 'viewClick'");
    viewUserCenterItem4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_auth_btn, "method 'viewClick'");
    viewUserCenterItem5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_login, "method 'viewClick'");
    viewUserCenterItem6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    // The banner is bound as item 8, and a tap anywhere on it forwards to viewClick like the rows
    // do.
    view = Utils.findRequiredView(source, R.id.banner, "method 'viewClick'");
    viewUserCenterItem8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    // iv_setting (item 11) and ll_account_setting (item 12) are separate targets, and viewClick
    // can tell them apart by the id of the view it receives.
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'viewClick'");
    viewUserCenterItem11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_account_setting, "method 'viewClick'");
    viewUserCenterItem12 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    // ll_call_number only forwards to viewClick like the rest; this binding does no dialing
    // itself.
    view = Utils.findRequiredView(source, R.id.ll_call_number, "method 'viewClick'");
    viewUserCenterItem13 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_layer_ruler, "method 'viewClick'");
    viewUserCenterItem14 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_advice, "method 'viewClick'");
    viewUserCenterItem15 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_version, "method 'viewClick'");
    viewUserCenterItem16 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'viewClick'");
    viewUserCenterItem17 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cellect_manage, "method 'viewClick'");
    viewUserCenterItem18 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    // This is the last lookup. If enter_table is missing from the layout, the fifteen listeners
    // already attached stay on their views while the exception propagates.
    view = Utils.findRequiredView(source, R.id.enter_table, "method 'viewClick'");
    viewBtnAddCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Throws on a second call, because the first call sets target to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are removed in constructor order, and each view field is set to null so this
    // binding no longer keeps the layout reachable.
    viewUserCenterItem1.setOnClickListener(null);
    viewUserCenterItem1 = null;
    viewUserCenterItem2.setOnClickListener(null);
    viewUserCenterItem2 = null;
    viewUserCenterItem3.setOnClickListener(null);
    viewUserCenterItem3 = null;
    viewUserCenterItem4.setOnClickListener(null);
    viewUserCenterItem4 = null;
    viewUserCenterItem5.setOnClickListener(null);
    viewUserCenterItem5 = null;
    viewUserCenterItem6.setOnClickListener(null);
    viewUserCenterItem6 = null;
    viewUserCenterItem8.setOnClickListener(null);
    viewUserCenterItem8 = null;
    viewUserCenterItem11.setOnClickListener(null);
    viewUserCenterItem11 = null;
    viewUserCenterItem12.setOnClickListener(null);
    viewUserCenterItem12 = null;
    viewUserCenterItem13.setOnClickListener(null);
    viewUserCenterItem13 = null;
    viewUserCenterItem14.setOnClickListener(null);
    viewUserCenterItem14 = null;
    viewUserCenterItem15.setOnClickListener(null);
    viewUserCenterItem15 = null;
    viewUserCenterItem16.setOnClickListener(null);
    viewUserCenterItem16 = null;
    viewUserCenterItem17.setOnClickListener(null);
    viewUserCenterItem17 = null;
    viewUserCenterItem18.setOnClickListener(null);
    viewUserCenterItem18 = null;
    // After this last listener is removed, clicks on these views do nothing until a new binding is
    // created.
    viewBtnAddCard.setOnClickListener(null);
    viewBtnAddCard = null;
  }
}
