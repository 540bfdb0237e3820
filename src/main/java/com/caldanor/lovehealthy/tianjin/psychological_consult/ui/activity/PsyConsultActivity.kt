/*
 * Hosts the psychological consultation flow, and its mode comes from the intent's openType. With 1
 * (the default) it adds the consultor form fragment, and with 2 it starts the chat activity with
 * the ChatInfo it was given. initData runs imLogin in the view model's coroutine scope and loads
 * the family list and selector data, and event code 4 reloads the family list. Back presses are
 * offered first to the selected fragment and then to FragmentUtil.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.activity

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.common.base.BaseVmActivity
import com.caldanor.common.base.BaseVmFragment
import com.caldanor.core.event.Event
import com.caldanor.core.util.FragmentUtil
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.repo.imLogin
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment.AddConsultorFragment
import com.caldanor.lovehealthy.tianjin.psychological_consult.vm.PsyConsultVM
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

class PsyConsultActivity: BaseVmActivity(), BaseVmFragment.BackHandledInterface {

    private var viewModel: PsyConsultVM? = null

    private var openType = 1
    private var chatInfo: ChatInfo? = null
    private var currentFragment: BaseVmFragment? = null

    override fun getLayoutId(): Int {
        return 2131492914
    }

    /**
     * A missing extra defaults to 1; chatInfo is read only when openType is 2.
     */
    fun readIntent() {
        openType = intent.getIntExtra("openType", 1)
        if (openType == 2) { //跳转聊天
            chatInfo = intent.getSerializableExtra("chatInfo") as ChatInfo?
        }
    }

    override fun initViewModel() {
        viewModel = getViewModel(PsyConsultVM::class.java)
    }

    override fun initData(bundle: Bundle?) {
        loadInitialData()
    }

    fun loadInitialData() {
        // The asker is in IM before a matched consultation's chat opens.
        viewModel?.viewModelScope?.imLogin()
        viewModel?.loadFamilyList()
        viewModel?.loadSelector()
    }

    override fun setSelectedFragment(fragment: BaseVmFragment) {
        currentFragment = fragment
    }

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

    override fun onCreate(bundle: Bundle?) {
        // The intent is read before super.onCreate so that openType and chatInfo are set before
        // the branches below.
        readIntent()
        super.onCreate(bundle)
        if (openType == 1) {
            // The form fragment is added only on a fresh start, because after recreation the
            // FragmentManager restores it.
            if (bundle == null) FragmentUtil.addFragment(R.id.container,
                supportFragmentManager,
                AddConsultorFragment.create("MYSELF"),
                "AddConsultorFragment1", false)
        } else if (openType == 2) {
            // An openType of 2 without a chatInfo extra throws here; this activity stays open
            // beneath the chat.
            CounselingChatActivity.start(this, chatInfo!!)
        }
    }

    /**
     * Only code 4 acts, and it refreshes the family list.
     */
    override fun onEventComing(event: Event<*>) {
        if (4 == event.code) {
            viewModel?.loadFamilyList()
        }
    }
}
