/*
 * Supplies a caller-built list of fragments to a ViewPager as its pages, position i returning the
 * i-th fragment. The adapter keeps the caller's list, so that list decides page count and order.
 */
package com.caldanor.lovehealthy.tianjin.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainTabViewPager extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    public MainTabViewPager(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
