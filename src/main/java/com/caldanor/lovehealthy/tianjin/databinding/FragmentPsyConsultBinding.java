/*
 * Abstract base of the consultation-request layout's binding, with no fields of its own. Its
 * constructor receives the layout's text views, images, linear and relative layouts and scroll
 * view, and passes only the binding component, root and local field count on to ViewDataBinding.
 */
package com.caldanor.lovehealthy.tianjin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

/**
 * The views of the consultation-request layout are held by the layout's own id lookups, so the
 * constructor takes them in binding-slot order (named after their slots) and keeps none.
 */
public abstract class FragmentPsyConsultBinding extends ViewDataBinding {
    /**
     * Slots come out of numeric order, e.g. view14 before view13 and view10 among the images, so a
     * subclass must pass views in exactly this sequence rather than by slot number.
     */
    protected FragmentPsyConsultBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView view14,
            TextView view24,
            TextView view26,
            TextView view27,
            TextView view28,
            TextView view29,
            TextView view13,
            TextView view30,
            TextView view18,
            TextView view15,
            TextView view25,
            TextView view16,
            TextView view17,
            TextView view19,
            TextView view20,
            TextView view21,
            TextView view22,
            TextView view23,
            ImageView view10,
            ImageView view31,
            ImageView view2,
            ImageView view12,
            ImageView view7,
            LinearLayout view11,
            LinearLayout view3,
            TextView view4,
            NestedScrollView view1,
            RelativeLayout view9,
            RelativeLayout view33,
            RelativeLayout view6,
            LinearLayout view35,
            TextView view8,
            TextView view5,
            TextView view34,
            TextView view32) {
        // The local field count tells ViewDataBinding how many observable fields to track for this
        // layout.
        super(_bindingComponent, _root, _localFieldCount);
    }
}
