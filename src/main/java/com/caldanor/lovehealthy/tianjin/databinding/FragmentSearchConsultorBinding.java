/*
 * Abstract binding for a search layout. Of five views it keeps only the search TextView as a
 * field.
 */
package com.caldanor.lovehealthy.tianjin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentSearchConsultorBinding extends ViewDataBinding {
  @NonNull
  public final TextView searchText;

  protected FragmentSearchConsultorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView backIcon, TextView searchText, TextView cancleBtn,
      TextView searchTitle, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    // backIcon, cancleBtn, searchTitle and tvTitle are passed in but never stored.
    this.searchText = searchText;
  }
}
