/*
 * Hosts the consultant workbench: a ViewPager2 with three pages that only the bottom navigation
 * can switch, plus an online/offline toggle. initView wires the views and then posts
 * fetchConsultantInfo. Each status that arrives logs the IM account in when needed, sets the
 * toggle, and gives the home page its state and figures. goOnline and goOffline send the new
 * status through the view model, whose refreshed consultantInfo comes back through the same
 * observer. A matching event jumps to the completed tab and reloads it.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.caldanor.common.base.DataBindingConfig
import com.caldanor.common.base.LazyVmFragment
import com.caldanor.common.common.bindFragments
import com.caldanor.core.event.Event
import com.caldanor.core.event.EventCenter
import com.caldanor.core.util.ToastUtil
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.psychological_consult.vm.WorkbenchNavVM
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tim.uikit.TUIKit

class WorkbenchNavFragment : LazyVmFragment() {
    private lateinit var workbenchNavVm: WorkbenchNavVM
    /**
     * Set by goOnline and read by the next ONLINE status, which passes it to onOnlineResult and
     * then clears it. Only a status that follows the user going online reports true.
     */
    private var isGoingOnline = false
    companion object {
        fun newInstance() = WorkbenchNavFragment()
    }

    /**
     * Order matters: pages 0, 1 and 2 are the workbench, completed and settings pages, matching
     * the menu order used by the nav listener and the page callback.
     */
    private val fragments = arrayListOf<Fragment>()
    private val workbenchFragment by lazy { WorkbenchHomeFragment() }
    private val completedConsultationFragment by lazy { CompletedConsultationFragment() }
    private val workbenchSettingFragment by lazy { WorkbenchSettingFragment() }

    init {
        fragments.add(workbenchFragment)
        fragments.add(completedConsultationFragment)
        fragments.add(workbenchSettingFragment)
    }

    /**
     * workbenchNavVm is lateinit, so initViewModel must run before this or the access throws.
     */
    override fun getBindingVariables(): DataBindingConfig = DataBindingConfig(
        getLayoutId(),
        workbenchNavVm
    ).apply { addBindingVariable(2, workbenchNavVm) }

    override fun getLayoutId(): Int = R.layout.psy_consult_fragment_main

    override fun initViewModel() {
        workbenchNavVm = getViewModel(WorkbenchNavVM::class.java)
    }

    override fun observeData() {
        workbenchNavVm.consultantInfo.observe(this) {
            // The consultant's IM account comes with the status: log in with its user signature
            // before the conversations are read.
            if (it.userSig.isNotEmpty() && V2TIMManager.getInstance().loginUser != it.userId) {
                TUIKit.login(it.userId, it.userSig, ImLoginCallback)
            }
            // Any value other than ONLINE, including OFFLINE, shows the offline state.
            // OnlineToggleClickListener reads the selected flag set here to choose between the
            // offline dialog and going online.
            if (it.onlineType == "ONLINE") {
                view?.findViewById<TextView>(R.id.tv_online_or_offline)?.isSelected = true
                view?.findViewById<TextView>(R.id.tv_online_or_offline)?.text = "下线"
                workbenchFragment.onOnlineResult(isGoingOnline)
                isGoingOnline = false
            } else {
                view?.findViewById<TextView>(R.id.tv_online_or_offline)?.isSelected = false
                view?.findViewById<TextView>(R.id.tv_online_or_offline)?.text = "上线"
                workbenchFragment.showEmptyState()

            }
            // Stats are refreshed whatever the status is.
            workbenchFragment.updateStats(it.replies, it.onlineTime, it.serviceTime)
        }
        workbenchNavVm.errorLiveData.observe(this, NavErrorObserver)
    }

    override fun lazyLoad() {
    }

    /**
     * Success needs no action; a failed IM login only shows its description.
     */
    private object ImLoginCallback : V2TIMCallback {
        override fun onSuccess() {}

        override fun onError(code: Int, desc: String) {
            ToastUtil.show(desc, false)
        }
    }


    fun goOffline() {
        workbenchNavVm.updateOnlineType("OFFLINE")
    }

    fun goOnline() {
        isGoingOnline = true
        workbenchNavVm.updateOnlineType("ONLINE")
    }


    /**
     * Takes the bottom navigation's first child as the menu view and looks up each item id inside
     * it. NavItemSelectedListener calls this again on every selection.
     */
    internal fun disableLongClickOnNavItems(bottomNav: BottomNavigationView, items: List<Int>) {
        // 使用Navigation View的内部结构
        val menuView = bottomNav.getChildAt(0)

        items.forEach { itemId ->
            val menuItemView = menuView.findViewById<View>(itemId)
            menuItemView.setOnLongClickListener(ConsumeLongClickListener)
        }
    }

    override fun initView() {


        // The toggle starts in the offline state until the first fetched status arrives.
        view?.findViewById<TextView>(R.id.tv_online_or_offline)?.run {
            isSelected = false
            text = "上线"
            setOnClickListener(OnlineToggleClickListener(this, this@WorkbenchNavFragment))
        }
        view?.findViewById<ImageButton>(R.id.iv_back)!!.setOnClickListener {
            activity?.finish()
        }
        val viewPager = view?.findViewById<ViewPager2>(R.id.vpHome)!!

        viewPager.bindFragments(this, fragments)
        // A limit equal to the page count, 3, keeps every page loaded. Disabling user input stops
        // swiping, so pages change only through the navigation.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.isUserInputEnabled = false


        // Keeps the navigation's checked item in step with the page; the menu item at each index
        // must belong to the page at that position.
        view?.findViewById<ViewPager2>(R.id.vpHome)!!.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                view?.findViewById<BottomNavigationView>(R.id.btnNav)!!.menu.getItem(position).isChecked =
                    true
            }
        })

        val menuIds = listOf(R.id.menu_workbench, R.id.menu_completed_consultation, R.id.menu_checking)
        view?.findViewById<BottomNavigationView>(R.id.btnNav)!!.setOnNavigationItemSelectedListener(
            NavItemSelectedListener(menuIds, this)
        )

        // 添加长按事件监听
        view?.findViewById<BottomNavigationView>(R.id.btnNav)!!.run {
            disableLongClickOnNavItems(this, menuIds)
        }
        // Runs after the toggle is reset to offline, so the fetched status overrides that default,
        // and once the pager has laid out its pages, whose views the status updates.
        viewPager.post { workbenchNavVm.fetchConsultantInfo() }
    }



    override fun onEventComing(eventCenter: Event<*>) {
        // An event with code 1020 and type 1 (a conclusion submitted from the chat) switches to the
        // completed tab and reloads its list.
        if (eventCenter is EventCenter<*> && 1020 == eventCenter.eventCode && 1 == eventCenter.eventType) {
            // Setting selectedItemId runs NavItemSelectedListener, which moves the pager to page
            // 1.
            view?.findViewById<BottomNavigationView>(R.id.btnNav)!!.selectedItemId = R.id.menu_completed_consultation
            completedConsultationFragment.loadData()

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
