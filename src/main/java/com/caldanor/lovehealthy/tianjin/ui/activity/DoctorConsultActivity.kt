/*
 * Hosts a three-tab screen whose tabs swap a ConsultListFragment into R.id.container, and whose
 * top-right text or icon opens a ConfirmDialogFragment. initView selects the first tab and shows
 * its list, and viewClick, bound by ButterKnife @OnClick, handles every later tap. Tab selection
 * is kept only in the views' selected flags. A tap on an unselected tab makes it the only selected
 * tab and replaces the fragment with one built for that tab's state value: 1, 2 or -1.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity

import android.os.Bundle
import android.view.View
import butterknife.OnClick
import com.caldanor.core.util.FragmentUtil
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.base.BaseActivity
import com.caldanor.lovehealthy.tianjin.ui.dialogfragment.ConfirmDialogFragment
import com.caldanor.lovehealthy.tianjin.ui.fragment.ConsultListFragment
import kotlinx.android.synthetic.main.activity_doctor_consult.*

/**
 * 功能：专家会诊首页
 */
class DoctorConsultActivity : BaseActivity() {
    // Chooses the confirm dialog type in viewClick: type 3 while true, type 2 while false.
    private var isOnline = true

    override fun initView(savedInstanceState: Bundle?) {
        // Must run before any tap, because viewClick relies on the selected flags to decide
        // whether a tab change is needed.
        showDefaultTab()
        initEvents()
    }

    /**
     * 功能：默认选中第一个标签
     */
    fun showDefaultTab() {
        // Only ll_tab1 is marked here, and the other tabs are left as the layout inflates them.
        ll_tab1.setSelected(true)
        FragmentUtil.replaceFragment(
            R.id.container,
            supportFragmentManager,
            ConsultListFragment.newInstance(1),
            false
        )
    }

    fun initEvents() {

    }

    @OnClick(R.id.tv_right, R.id.iv_right, R.id.ll_tab1, R.id.ll_tab2, R.id.ll_tab3)
    fun viewClick(view: View) {
        when (view.id) {
            R.id.tv_right, R.id.iv_right -> {
                if (isOnline) {
                    val dialogFragment = ConfirmDialogFragment.builder()
                    dialogFragment.setType(3)
                    dialogFragment.build().show(context)
                } else {
                    val dialogFragment = ConfirmDialogFragment.builder()
                    dialogFragment.setType(2)
                    dialogFragment.build().show(context)
                }
            }
            R.id.ll_tab1 -> {
                // Tapping the tab that is already selected does nothing, so the list shown is not
                // rebuilt.
                if (!ll_tab1.isSelected) {
                    ll_tab1.setSelected(true)
                    ll_tab2.setSelected(false)
                    ll_tab3.setSelected(false)
                    FragmentUtil.replaceFragment(
                        R.id.container,
                        supportFragmentManager,
                        ConsultListFragment.newInstance(1),
                        false
                    )
                }
            }
            R.id.ll_tab2 -> {
                if (!ll_tab2.isSelected) {
                    ll_tab1.setSelected(false)
                    ll_tab2.setSelected(true)
                    ll_tab3.setSelected(false)
                    FragmentUtil.replaceFragment(
                        R.id.container,
                        supportFragmentManager,
                        ConsultListFragment.newInstance(2),
                        false
                    )
                }
            }
            R.id.ll_tab3 -> {
                if (!ll_tab3.isSelected) {
                    ll_tab1.setSelected(false)
                    ll_tab2.setSelected(false)
                    ll_tab3.setSelected(true)
                    // State -1 makes ConsultListFragment clear its data, so this tab shows an
                    // empty list with only the footer.
                    FragmentUtil.replaceFragment(
                        R.id.container,
                        supportFragmentManager,
                        ConsultListFragment.newInstance(-1),
                        false
                    )
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_doctor_consult
    }
}
