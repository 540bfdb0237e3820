/*
 * Abstract binding class for a fragment layout. Its constructor takes eleven views from the
 * generated subclass, but it passes only the binding component, root and field count on to
 * ViewDataBinding.
 */
package com.caldanor.lovehealthy.tianjin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentCancelConsultorBinding extends ViewDataBinding {
  /**
   * None of the view arguments is stored in a field. Callers get nothing from this class beyond
   * what ViewDataBinding provides.
   */
  protected FragmentCancelConsultorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView iconHospitalBack, ImageView iconHospitalMenu,
      ImageView iconWxShare, ImageView mIconZhShare, LinearLayout layoutBtnCollect,
      LinearLayout layoutBtnGetSource, LinearLayout layoutBtnHome, TextView textAboutUs,
      TextView tvCallHospital, TextView tvDetail, TextView tvPrefer) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
