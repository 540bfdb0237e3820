/*
 * Hosts the workbench by showing WorkbenchNavFragment in the container. It does so only on a fresh
 * start, because after recreation the FragmentManager restores it. Back presses go first to the
 * fragment registered through setSelectedFragment, which can block them, and then to
 * FragmentUtil.canFinish, which decides whether the activity closes.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.common.base.BaseVmActivity
import com.caldanor.common.base.BaseVmFragment
import com.caldanor.core.util.FragmentUtil
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment.WorkbenchNavFragment

class WorkbenchActivity: BaseVmActivity(), BaseVmFragment.BackHandledInterface{

    private var currentFragment: BaseVmFragment? = null
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, WorkbenchActivity::class.java)
            context.startActivity(intent)
        }
    }
    /**
     * Returns the resource id of the layout.
     */
    override fun getLayoutId(): Int {
        return 2131492926
    }

    override fun initData(bundle: Bundle?) {
        // The final false is passed to showFragment unchanged, the same as in the other
        // activities' calls.
        if (bundle == null) FragmentUtil.showFragment(R.id.container,
            supportFragmentManager, WorkbenchNavFragment.newInstance(), false)
    }

    override fun setSelectedFragment(fragment: BaseVmFragment) {
        currentFragment = fragment
    }

    /**
     * If canFinish returns false, the back press is dropped.
     */
    override fun onBackPressed() {
        val currentFragment = this.currentFragment
        if (currentFragment != null) {
            if (!currentFragment.canGoBack()) {
                return
            }
        }
        if (FragmentUtil.canFinish(supportFragmentManager)) {
            super.onBackPressed()
        }
    }
}
