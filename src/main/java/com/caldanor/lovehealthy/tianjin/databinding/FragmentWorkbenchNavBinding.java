/*
 * Abstract binding base for a layout with bottom navigation, an ImageButton, a RelativeLayout, a
 * title TextView and a ViewPager2; its constructor forwards only the component, root and local
 * field count to ViewDataBinding.
 */
package com.caldanor.lovehealthy.tianjin.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class FragmentWorkbenchNavBinding extends ViewDataBinding {
    protected FragmentWorkbenchNavBinding(Object _bindingComponent, View _root, int _localFieldCount, BottomNavigationView bottomNav, ImageButton ibn, RelativeLayout rlt, TextView tvTtitle, ViewPager2 vp) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
