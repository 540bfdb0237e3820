/*
 * Abstract binding for a family-selection layout. Of the eight views its constructor receives, it
 * keeps only the choose-family LinearLayout as a public field.
 */
package com.caldanor.lovehealthy.tianjin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentChangeFamilyConsultBinding extends ViewDataBinding {
  /**
   * This is the only view exposed to callers. The other seven constructor arguments are dropped
   * after the parent constructor runs.
   */
  @NonNull
  public final LinearLayout llChooseFamily;

  protected FragmentChangeFamilyConsultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView backIcon, LinearLayout btnDep, LinearLayout llChooseFamily,
      TextView noUserTv, ImageView searchBtn, ListView searchList, RelativeLayout searchLayout,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llChooseFamily = llChooseFamily;
  }
}
