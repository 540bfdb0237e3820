/*
 * Serves a list of fragments as ViewPager pages, with tab titles supplied afterwards through
 * setTitles. Page count comes from the fragment list alone.
 */
package com.caldanor.lovehealthy.tianjin.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;
    private List<String> titles;

    public NewsFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);     //这里我们传入的是FragmentManager 不是FragmentActivity的对象了
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged treat every page as moved, so the
        // ViewPager rebuilds all pages instead of keeping them in place.
        return FragmentPagerAdapter.POSITION_NONE;
    }

    /**
     * Must be called with at least one title per fragment before anything asks for a page title,
     * since getPageTitle reads this list directly.
     */
    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
