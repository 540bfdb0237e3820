/*
 * Abstract base of the appraisal screen's binding. It holds the bindable AppraiseVM that
 * FragmentAppraiseBindingImpl reads, while the rating bar and text view given to its constructor
 * are kept by that subclass.
 */
package com.caldanor.lovehealthy.tianjin.databinding;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.caldanor.lovehealthy.tianjin.psychological_consult.vm.AppraiseVM;

/**
 * Base binding of fragment_appraise, driven by AppraiseFragment's AppraiseVM.
 */
public abstract class FragmentAppraiseBinding extends ViewDataBinding {
    /**
     * Written by the subclass's setVm and read in its executeBindings; a null model leaves the
     * stars at 0 and the text empty.
     */
    @Bindable protected AppraiseVM mVm;

    protected FragmentAppraiseBinding(Object _bindingComponent, View _root, int _localFieldCount, RatingBar ratingNum, TextView tvAppraiseContent) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
