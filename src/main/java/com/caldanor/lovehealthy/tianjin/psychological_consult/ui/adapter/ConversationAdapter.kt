package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.caldanor.common.common.clickWithTrigger
import com.caldanor.core.image.CommonGlideImageLoader
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.MatchCounselingBean
import com.tencent.qcloud.tim.uikit.R as TimR
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil
import java.util.Date

/**
 * Each bean's item type selects the layout registered in init.
 */
class ConversationAdapter (list: MutableList<MatchCounselingBean>) : BaseMultiItemQuickAdapter<MatchCounselingBean, BaseViewHolder>(list) {
    private var conversationListener: ConversationListener? = null
    private var conversationLongClickListener: ConversationLongClickListener? = null
    init {
        // These numbers must match the item types the beans report. They are also the cases
        // handled in convert.
        addItemType(1, R.layout.item_convesatioin_list)
        addItemType(2, R.layout.item_counseling_list)
        addItemType(3, R.layout.item_cancelled_list)
    }
    /**
     * Null views are skipped, so a layout without iv_icon doesn't fail.
     */
    private fun loadImage(imgPath: Any?, iv_icon: ImageView?){
        iv_icon?.let {
            CommonGlideImageLoader.setCircleCornerHeadImage(mContext, imgPath, 1f, mContext.getDrawable(R.drawable.touxiang_moren_five), it)
        }
    }
    override fun convert(helper: BaseViewHolder, bean: MatchCounselingBean?) {
        when (helper.itemViewType) {
            1 -> {
                bean?.let { itemBean->
                    val frameLayout = helper.getView<View>(R.id.item_view)
                    frameLayout.clickWithTrigger {
                        // The position is read at click time, not bind time, so it stays right
                        // after rows move. Subtracting headerLayoutCount gives the data index:
                        // with one header, adapter position 3 is data index 2.
                        conversationListener?.onItemChildClick(this, it, helper.adapterPosition - headerLayoutCount)
                    }
                    helper.getView<View>(R.id.item_view).setOnLongClickListener {
                        conversationLongClickListener?.onItemChildLongClick(this, it, helper.adapterPosition - headerLayoutCount)
                        // Returning true consumes the long press.
                        true
                    }

                    helper.setText(TimR.id.tv_name,  itemBean.name)
                    val iv_icon = helper.getView<ImageView?>(R.id.iv_icon)
                    loadImage(itemBean.imgPath, iv_icon)

                    itemBean.lastMessage?.let {
                        // extra is parsed as HTML, so markup in it is shown styled rather than as
                        // tags.
                        helper.setText(R.id.tv_content, Html.fromHtml(it.extra.toString()))
                    }
                    if (itemBean.lastMessageTime>0){
                        // lastMessageTime is in seconds, and Date needs milliseconds: 60 becomes
                        // 60000. A value of 0 or below sets no time.
                        helper.setText(TimR.id.tv_time, DateTimeUtil.getTimeFormatText(Date(itemBean.lastMessageTime * 1000)))
                    }

                    //当前item显示消息未读数
                    val tvUnreadCount = helper.getView<TextView>(R.id.tv_unread_count)
                    tvUnreadCount.visibility = if(itemBean.unRead>0) View.VISIBLE else View.GONE
                    // Counts above 99 are capped: 150 shows "99+", while 42 shows "42". The text
                    // is set even when the view is hidden.
                    tvUnreadCount.text = if(itemBean.unRead>99) "99+" else itemBean.unRead.toString()
                }
            }
            2 -> {
                bean?.let {
                    val item_view = helper.getView<View>(R.id.item_view)
                    // The row, tv_look_appraise and tv_conclusion all report to the same listener
                    // with the clicked view. The listener has to tell them apart by view id.
                    item_view.clickWithTrigger {
                        conversationListener?.onItemChildClick(this, it, helper.adapterPosition - headerLayoutCount)
                    }

                    val iv_icon = helper.getView<ImageView?>(R.id.iv_icon)
                    loadImage(bean.imgPath, iv_icon)
                    helper.setText(TimR.id.tv_name, bean.name)
                    helper.setText(TimR.id.tv_time, bean.endTime)

                    val tv_look_appraise = helper.getView<View>(R.id.tv_look_appraise)
                    tv_look_appraise.clickWithTrigger {
                        conversationListener?.onItemChildClick(this, it, helper.adapterPosition - headerLayoutCount)
                    }

                    val tv_conclusion = helper.getView<View>(R.id.tv_conclusion)
                    tv_conclusion.clickWithTrigger {
                        conversationListener?.onItemChildClick(this, it, helper.adapterPosition - headerLayoutCount)
                    }
                }
            }
            3 -> {
                bean?.let { itemBean->
                    val iv_icon = helper.getView<ImageView?>(R.id.iv_icon)
                    loadImage(itemBean.imgPath, iv_icon)
                    // The title uses ipName, not name, as "<ipName>的咨询".
                    helper.setText(TimR.id.tv_name, bean.ipName + "的咨询")
                    val tv_unread_count = helper.getView<TextView>(R.id.tv_unread_count)
                    val tv_button = helper.getView<TextView>(R.id.tv_button)
                    // Only "START" and "END" set the time, content and button. Any other status
                    // binds none of them.
                    when(itemBean.advisoryStatus){
                        "START" -> { // 进入咨询
                            tv_unread_count.visibility = if(itemBean.unRead>0) View.VISIBLE else View.GONE
                            tv_unread_count.text = if(itemBean.unRead>99) "99+" else itemBean.unRead.toString()
                            helper.setText(TimR.id.tv_time, itemBean.addTime)
                            // Content is cleared before the optional last message, so a recycled
                            // row never keeps an earlier row's text.
                            helper.setText(R.id.tv_content, "")
                            itemBean.lastMessage?.let {
                                helper.setText(R.id.tv_content, Html.fromHtml(it.extra.toString()))
                            }
                            tv_button.setTextColor(ContextCompat.getColor(mContext,TimR.color.color_2A8BFF))
                            tv_button.isEnabled = true
                            tv_button.setText("进入咨询")
                            tv_button.clickWithTrigger {
                                conversationListener?.onItemChildClick(this, it, helper.adapterPosition - headerLayoutCount)
                            }
                        }
                        "END" -> { // 咨询结束
                            tv_unread_count.visibility = View.GONE
                            helper.setText(TimR.id.tv_time, itemBean.endTime)
                            helper.setText(R.id.tv_content, "用户结束本次心理咨询")
                            // "NOT_EVALUATION" and "NO" both show an enabled "填写评价" button.
                            // "EVALUATED" greys it out and disables it.
                            when(itemBean.evaluationStatus){
                                "NOT_EVALUATION" -> {
                                    tv_button.setTextColor(ContextCompat.getColor(mContext,TimR.color.color_2A8BFF))
                                    tv_button.isEnabled = true
                                    tv_button.setText("填写评价")
                                    tv_button.clickWithTrigger {
                                        conversationListener?.onItemChildClick(this, it, helper.adapterPosition - headerLayoutCount)
                                    }
                                }
                                "EVALUATED" -> {
                                    tv_button.setTextColor(ContextCompat.getColor(mContext,R.color.color_ccc))
                                    // A disabled view delivers no clicks, so a listener attached
                                    // by an earlier bind does not fire.
                                    tv_button.isEnabled = false
                                    tv_button.setText("已结束")
                                }
                                "NO" -> {
                                    tv_button.setTextColor(ContextCompat.getColor(mContext,TimR.color.color_2A8BFF))
                                    tv_button.isEnabled = true
                                    tv_button.setText("填写评价")
                                    tv_button.clickWithTrigger {
                                        conversationListener?.onItemChildClick(this, it, helper.adapterPosition - headerLayoutCount)
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
    }
    fun setConversationListener(onItemClickListener: ConversationListener) {
        conversationListener = onItemClickListener
    }
}
