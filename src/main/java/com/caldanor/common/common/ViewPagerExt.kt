package com.caldanor.common.common

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

/**
 * Shows [fragments] as the pages, in list order, hosted in [host]'s child fragment manager. The
 * list is read when a page is created, so it must not change afterwards.
 */
fun ViewPager2.bindFragments(host: Fragment, fragments: List<Fragment>) {
    adapter = object : FragmentStateAdapter(host) {
        override fun getItemCount(): Int = fragments.size

        override fun createFragment(position: Int): Fragment = fragments[position]
    }
}
