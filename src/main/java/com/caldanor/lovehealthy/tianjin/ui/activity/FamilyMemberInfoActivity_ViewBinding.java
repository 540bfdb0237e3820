/*
 * Binds the family-member info screen's views to fields of FamilyMemberInfoActivity and releases
 * them again. The constructor looks up each view by id under the given root and assigns it to the
 * matching activity field. unbind then clears those same fields. The binding must be created after
 * the activity's layout holds every listed id. unbind may run only once per instance, and a second
 * call throws. No click listeners are attached here, so unbinding only drops references.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.util.CircleImageView;

/**
 * Holds the activity whose fields are filled in; unbind sets it to null to mark this binding as
 * cleared.
 */
public class FamilyMemberInfoActivity_ViewBinding implements Unbinder {
  private FamilyMemberInfoActivity target;

  /**
   * findRequiredViewAsType throws if an id is absent under source or its view is not of the
   * requested class. A layout missing any of these twenty-two views therefore fails here instead
   * of leaving a null field. The quoted field names only feed that error message.
   */
  @UiThread
  public FamilyMemberInfoActivity_ViewBinding(FamilyMemberInfoActivity target, View source) {
    this.target = target;

    target.rlTopBar = Utils.findRequiredViewAsType(source, R.id.rl_top_bar, "field 'rlTopBar'", RelativeLayout.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);
    // Bound as the app's CircleImageView, so the layout view with this id must be that type or the
    // cast check throws.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", ImageView.class);
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rlHeader'", RelativeLayout.class);
    target.familyMemberRelationTv = Utils.findRequiredViewAsType(source, R.id.family_member_relation_tv, "field 'familyMemberRelationTv'", TextView.class);
    target.familyMemberNameTv = Utils.findRequiredViewAsType(source, R.id.family_member_name_tv, "field 'familyMemberNameTv'", TextView.class);
    target.familyMemberBirthTv = Utils.findRequiredViewAsType(source, R.id.family_member_birth_tv, "field 'familyMemberBirthTv'", TextView.class);
    target.familyMemberSexTv = Utils.findRequiredViewAsType(source, R.id.family_member_sex_tv, "field 'familyMemberSexTv'", TextView.class);
    target.familyMemberPhoneTv = Utils.findRequiredViewAsType(source, R.id.family_member_phone_tv, "field 'familyMemberPhoneTv'", TextView.class);
    target.familyMemberIdCardTv = Utils.findRequiredViewAsType(source, R.id.family_member_id_card_tv, "field 'familyMemberIdCardTv'", TextView.class);
    // This is a separate view from familyMemberPhoneTv, bound from its own id, so the two can show
    // different text.
    target.tvPhoneNo = Utils.findRequiredViewAsType(source, R.id.tv_phoneno, "field 'tvPhoneNo'", TextView.class);
    target.ivPoint1 = Utils.findRequiredViewAsType(source, R.id.iv_point1, "field 'ivPoint1'", ImageView.class);
    target.ivPoint2 = Utils.findRequiredViewAsType(source, R.id.iv_point2, "field 'ivPoint2'", ImageView.class);
    target.familyMemberNationTv = Utils.findRequiredViewAsType(source, R.id.family_member_nation_tv, "field 'familyMemberNationTv'", TextView.class);
    target.btnChangeMember = Utils.findRequiredViewAsType(source, R.id.btn_change_member, "field 'btnChangeMember'", TextView.class);
    target.btnCancelBind = Utils.findRequiredViewAsType(source, R.id.btn_cancel_bind, "field 'btnCancelBind'", ImageView.class);
    target.accountLayout = Utils.findRequiredViewAsType(source, R.id.account_layout, "field 'accountLayout'", LinearLayout.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvIDCardAuth = Utils.findRequiredViewAsType(source, R.id.tv_ID_card_auth, "field 'tvIDCardAuth'", TextView.class);
    target.tvPhoneAuth = Utils.findRequiredViewAsType(source, R.id.tv_phone_auth, "field 'tvPhoneAuth'", TextView.class);
  }

  /**
   * Clears every field the constructor set, so the activity no longer keeps the view tree
   * reachable through them.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is nulled before anything else, which marks
    // the binding as cleared before the activity fields are reset.
    FamilyMemberInfoActivity target = this.target;
    // A second unbind finds target already null and throws rather than returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTopBar = null;
    target.backBtn = null;
    target.ivHeader = null;
    target.title = null;
    target.ivBanner = null;
    target.rlHeader = null;
    target.familyMemberRelationTv = null;
    target.familyMemberNameTv = null;
    target.familyMemberBirthTv = null;
    target.familyMemberSexTv = null;
    target.familyMemberPhoneTv = null;
    target.familyMemberIdCardTv = null;
    target.tvPhoneNo = null;
    target.ivPoint1 = null;
    target.ivPoint2 = null;
    target.familyMemberNationTv = null;
    target.btnChangeMember = null;
    target.btnCancelBind = null;
    target.accountLayout = null;
    target.tvAccount = null;
    target.tvIDCardAuth = null;
    target.tvPhoneAuth = null;
  }
}
