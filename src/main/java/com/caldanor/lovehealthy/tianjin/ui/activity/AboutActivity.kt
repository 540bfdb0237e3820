/*
 * Screen that places ResetPwdFragment, created with type 2, into the container without animation
 * flags, and blocks leaving by Back until the password is changed.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity

import android.os.Bundle
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.core.util.FragmentHelper
import com.caldanor.core.util.ToastUtil
import com.caldanor.lovehealthy.tianjin.base.BaseActivity
import com.caldanor.lovehealthy.tianjin.ui.fragment.ResetPwdFragment

class AboutActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return 2131492892
    }

    override fun initView(savedInstanceState: Bundle?) {
        //显示fragment
        FragmentHelper.addFragmentWithAnimation(R.id.container, supportFragmentManager,
                ResetPwdFragment.newInstanceWithType(2), false)
    }

    /**
     * Does not call super, so Back never closes this screen; it only shows the toast.
     */
    override fun onBackPressed() {
        ToastUtil.showToast("为保障您的账户安全，请修改您的初始密码")
    }
}
