/*
 * Switches the workbench pager when a bottom navigation item is picked, mapping the three menu ids
 * to pages 0, 1 and 2. It then has the fragment put the long-press blocker on the listed items
 * again.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment

import android.view.MenuItem
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.caldanor.lovehealthy.tianjin.R

internal class NavItemSelectedListener(
    private val menuIds: List<Int>,
    private val fragment: WorkbenchNavFragment
) : BottomNavigationView.OnNavigationItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Any other id leaves the page unchanged; passing false to setCurrentItem switches pages
        // without the scroll animation.
        when (item.itemId) {
            R.id.menu_workbench -> {
                fragment.view?.findViewById<ViewPager2>(R.id.vpHome)!!.setCurrentItem(0, false)
            }

            R.id.menu_completed_consultation -> {
                fragment.view?.findViewById<ViewPager2>(R.id.vpHome)!!.setCurrentItem(1, false)
            }

            R.id.menu_checking -> {
                fragment.view?.findViewById<ViewPager2>(R.id.vpHome)!!.setCurrentItem(2, false)
            }
        }
        // 禁用长按事件
        fragment.view?.findViewById<BottomNavigationView>(R.id.btnNav)!!.run {
            fragment.disableLongClickOnNavItems(this, menuIds)
        }
        // Returning true lets the picked item be shown as selected.
        return true
    }
}
