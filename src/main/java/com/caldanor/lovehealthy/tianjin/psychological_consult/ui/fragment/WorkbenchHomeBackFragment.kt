/*
 * Shows a conversation-list screen inside a workbench parent fragment. The view model is resolved
 * first and is then used for data binding and for fetching conversations. initView wires the
 * conversation layout to a list adapter, keeps that layout hidden behind a load container and
 * builds the long-press menu. A tap opens a counseling chat built from the tapped conversation,
 * and a long press shows a popup whose single action deletes that conversation through
 * ConversationManagerKit. The load container's online callback asks a WorkbenchNavFragment parent,
 * when that is the parent, to go online.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.DividerItemDecoration
import com.caldanor.common.base.DataBindingConfig
import com.caldanor.common.base.LazyVmFragment
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.psychological_consult.ui.activity.CounselingChatActivity
import com.caldanor.lovehealthy.tianjin.psychological_consult.vm.WorkbenchHomeVM
import com.caldanor.lovehealthy.tianjin.view.LoadContainer
import com.tencent.qcloud.tim.uikit.R as UikitR
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil

class WorkbenchHomeBackFragment : LazyVmFragment(){

    private lateinit var workbenchHomeVM: WorkbenchHomeVM
    private var rootView: View? = null
    /**
     * Created on first use, when initView attaches it to the conversation layout.
     */
    private val adapter: ConversationListAdapter  by lazy {
        ConversationListAdapter()
    }

    /**
     * Kept as a single list that initMenuActions fills in place, so the popup adapter and the
     * click handler index the same entries.
     */
    private val menuActions: MutableList<PopMenuAction> = ArrayList()
    private var popMenuListView: ListView? = null
    private var popupWindow: PopupWindow? = null
    private var popDialogAdapter: PopDialogAdapter? = null

    private fun createDivider(@DrawableRes id: Int): DividerItemDecoration {
        val itemDecoration = DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL)
        val drawable = resources.getDrawable(id, null)
        itemDecoration.setDrawable(drawable)
        return itemDecoration
    }

    /**
     * Builds a fresh popup list for each long press and shows it at the given offsets over
     * rootView.
     */
    private fun showPopMenu(position: Int, conversationInfo: ConversationInfo, x: Float, y: Float) {
        if (menuActions == null || menuActions.size == 0) {
            return
        }
        val layout =
            LayoutInflater.from(activity).inflate(UikitR.layout.pop_menu_layout, null)
        popMenuListView = layout.findViewById<ListView>(UikitR.id.pop_menu_list)
        // pos indexes menuActions directly because the list adapter below uses that same list as
        // its data source, and the popup is dismissed after any pick.
        popMenuListView?.onItemClickListener = AdapterView.OnItemClickListener { parent, view, pos, id ->
            val menuAction =
                menuActions[pos]
            if (menuAction.actionClickListener != null) {
                menuAction.actionClickListener.onActionClick(position, conversationInfo)
            }
            if (popupWindow != null) {
                popupWindow!!.dismiss()
            }
        }
        popDialogAdapter = PopDialogAdapter()
        if (popMenuListView != null) {
            popMenuListView!!.adapter = popDialogAdapter
        }
        if (popDialogAdapter != null) {
            popDialogAdapter!!.setDataSource(menuActions)
        }
        popupWindow = PopWindowUtil.popupWindow(
            layout,
            rootView,
            x.toInt(),
            y.toInt()
        )
        // The popup closes itself 10000 ms later if it is still open.
        rootView?.postDelayed(Runnable {
            if (popupWindow != null) {
                popupWindow!!.dismiss()
            }
        }, 10000)
    }

    private fun startChat(conversationInfo: ConversationInfo) {
        val info = ChatInfo()
        // Group conversations get type 2 and one-to-one conversations type 1.
        info.type = if (conversationInfo.isGroup) 2 else 1
        info.id = conversationInfo.id
        // The conversation id serves as both the chat id and the session id.
        info.sessionId = conversationInfo.id
        info.chatName = conversationInfo.title
        info.from = 2
        CounselingChatActivity.start(mContext, info)

    }

    private fun showPopMenuAt(view: View, position: Int, info: ConversationInfo) {
        // The popup is anchored at the item's x and its vertical middle; an item at y 300 with
        // height 120 gives y 360.
        showPopMenu(position, info, view.x, view.y + view.height / 2)
    }

    override fun getBindingVariables(): DataBindingConfig {
        // binding layout resource id
        val config = DataBindingConfig(2131493049, workbenchHomeVM)
        // workbenchHomeVM is lateinit, so this throws unless initViewModel has already run.
        config.addBindingParam(2, workbenchHomeVM)
        return config
    }

    override fun getLayoutId(): Int? {
        return R.layout.fragment_workbench_main_back
    }

    override fun initData(bundle: Bundle?) {
        // Stored here so that showPopMenu has an anchor view and a view for the delayed dismissal.
        rootView = view
        workbenchHomeVM.fetchConversations()

    }

    override fun initViewModel() {
        workbenchHomeVM = getViewModel(WorkbenchHomeVM::class.java)
    }
    /**
     * The position and conversation come from the long-pressed row through the menu action.
     */
    fun deleteConversation2(position: Int, conversationInfo:ConversationInfo?){
        ConversationManagerKit.getInstance().deleteConversation(position, conversationInfo)
    }
    fun initMenuActions() {
        val menuList: MutableList<PopMenuAction> = ArrayList<PopMenuAction>()
        val action = PopMenuAction()
        // The action's data is cast to ConversationInfo, which throws a ClassCastException for any
        // other type.
        action.setActionClickListener(PopActionClickListener { position, data -> deleteConversation2(position, data as ConversationInfo) })
        action.setActionName(getResources().getString(com.caldanor.lovehealthy.tianjin.R.string.chat_delete))
        menuList.add(action)
        // The contents are replaced rather than the list reassigned, because menuActions is
        // read-only and is shared with the popup.
        menuActions.clear()
        menuActions.addAll(menuList)
    }
    fun refreshParent() {
        // The parent is told to go online only when it is a WorkbenchNavFragment; any other parent
        // is ignored.
        if (parentFragment is WorkbenchNavFragment) {
            val parent = parentFragment as WorkbenchNavFragment
            parent.goOnline()
        }
    }

    override fun initView() {

        val loadContainer = requireView().findViewById<LoadContainer>(R.id.load_container)
        loadContainer.background = loadContainer.resources.getDrawable(R.drawable.ic_nodata_bg,null)
        // The conversation layout stays hidden while the load container is showing state 2 over
        // the background set above.
        requireView().findViewById<com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout>(R.id.conversation_layout).visibility = View.GONE
        loadContainer.state = 2
        loadContainer.setOnlineListener {
            refreshParent()
        }
        // The adapter and the divider are attached even though the layout is hidden, so it is
        // ready as soon as it is shown.
        requireView().findViewById<com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout>(R.id.conversation_layout).setAdapter(adapter)
        requireView().findViewById<com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout>(R.id.conversation_layout).addItemDecoration(
            createDivider(
                R.drawable.chat_list_divider_line
            )
        )
        requireView().findViewById<com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout>(R.id.conversation_layout).setOnItemClickListener { view, position, messageInfo ->
            startChat(messageInfo)
        }
        requireView().findViewById<com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout>(R.id.conversation_layout).setOnItemLongClickListener(ConversationListLayout.OnItemLongClickListener { view, position, messageInfo ->
            showPopMenuAt(view, position, messageInfo)
        })
        // The menu is built after the listeners are set, but before any long press can reach
        // showPopMenu.
        initMenuActions()
    }

    override fun observeData() {
    }

    override fun initListeners() {
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
