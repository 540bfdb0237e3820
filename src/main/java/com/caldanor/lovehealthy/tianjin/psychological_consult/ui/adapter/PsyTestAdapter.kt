/*
 * Shows a psychological test as a list of rows in one of two layouts, chosen by each bean's item
 * type. Type 1 shows an HTML question heading above a nested RecyclerView of sub-questions. Type 2
 * shows a single question with four image-and-label choice pairs. A tap stores a string code in
 * the bean's isChecked field, then the check icons are redrawn from that field. Because the choice
 * lives on the data bean, a rebound row gets its marks back from the bean.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter

import android.os.Build
import android.text.Html
import android.text.Spannable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.caldanor.common.common.setOnClickListeners
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.psychological_consult.data.bean.PsyTestListData

/**
 * The item type of each bean, 1 or 2, decides which branch of convert runs and which layout
 * registered in init is inflated.
 */
class PsyTestAdapter(list: MutableList<PsyTestListData.PsyTestModelBean>) :
    BaseMultiItemQuickAdapter<PsyTestListData.PsyTestModelBean, BaseViewHolder>(list) {

    /**
     * Refers to the nested list of the most recently bound type 1 row and is reassigned on every
     * such bind.
     */
    private lateinit var rvTest: RecyclerView
    private var onItemClickListener: OnTestItemClickListener? = null
    /**
     * Type 1 maps to the group layout and type 2 to the single-question layout; any other type has
     * no layout registered here.
     */
    init {
        addItemType(1, R.layout.item_test_rv)
        addItemType(2, R.layout.item_test_temp)
    }

    override fun convert(helper: BaseViewHolder, item: PsyTestListData.PsyTestModelBean?) {
        when (helper.itemViewType) {
            // Question group with a nested list of options
            1 -> {
                // On API 24 and later the overload taking a mode flag is used; older versions only
                // offer the one-argument form, whose result is likewise cast to Spannable.
                val htmlText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(item?.toic, Html.FROM_HTML_MODE_LEGACY) as Spannable
                } else {
                    Html.fromHtml(item?.toic) as Spannable
                }
                helper.setText(R.id.tv_test_question, htmlText)
                rvTest = helper.getView(R.id.rv_tes)
                // A new layout manager and a new nested adapter are made on each bind, so a
                // recycled row lists this item's qchildrens instead of the previous item's.
                rvTest.layoutManager = LinearLayoutManager(mContext)
                var adapter = PsyTestItemAdapter(R.layout.item_test, item?.qchildrens)
                onItemClickListener?.let { adapter.setOnItemClickListener(it) }
                rvTest.adapter = adapter
            }
            // Single question with four choices
            2 -> {
                helper.setText(R.id.tv_test_question, item?.toic)
                // Redraws the stored choice before wiring clicks, so a recycled view does not keep
                // marks from another bean.
                if (item != null) {
                    updateCheckBoxes(helper, item)
                }
                // Both the icon and its label react to taps, and each letter's two ids lead to the
                // same code in the handler below.
                val checkBoxes = arrayOf<View>(
                    helper.getView<ImageView>(R.id.iv_checkbox_a),
                    helper.getView<ImageView>(R.id.iv_checkbox_b),
                    helper.getView<ImageView>(R.id.iv_checkbox_c),
                    helper.getView<ImageView>(R.id.iv_checkbox_d),
                    helper.getView<TextView>(R.id.tv_checkbox_a),
                    helper.getView<TextView>(R.id.tv_checkbox_b),
                    helper.getView<TextView>(R.id.tv_checkbox_c),
                    helper.getView<TextView>(R.id.tv_checkbox_d)
                )
                // Listeners are replaced on each bind and capture this bind's helper and item, so
                // a tap updates the bean currently shown in the row.
                checkBoxes.setOnClickListeners { view ->
                    when (view.id) {
                        R.id.iv_checkbox_a, R.id.tv_checkbox_a -> {
                            item?.let {
                                it.isChecked = "NO_DIFFICULTY"
                                updateCheckBoxes(helper, it)
                            }
                        }
                        R.id.iv_checkbox_b, R.id.tv_checkbox_b -> {
                            item?.let {
                                it.isChecked = "SOMEWHAT_DIFFICULT"
                                updateCheckBoxes(helper, it)
                            }
                        }
                        R.id.iv_checkbox_c, R.id.tv_checkbox_c -> {
                            item?.let {
                                it.isChecked = "VERY_DIFFICULT"
                                updateCheckBoxes(helper, it)
                            }
                        }
                        R.id.iv_checkbox_d, R.id.tv_checkbox_d -> {
                            item?.let {
                                it.isChecked = "SUPER_DIFFICULT"
                                updateCheckBoxes(helper, it)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets all four icons to unchecked, then checks the one whose code matches isChecked; any
     * other value, including null, leaves all four unchecked. For example, "VERY_DIFFICULT" checks
     * only option c.
     */
    fun updateCheckBoxes(helper: BaseViewHolder, item: PsyTestListData.PsyTestModelBean) {
        helper.getView<ImageView>(R.id.iv_checkbox_a).setImageResource(R.drawable.icon_checkbox)
        helper.getView<ImageView>(R.id.iv_checkbox_b).setImageResource(R.drawable.icon_checkbox)
        helper.getView<ImageView>(R.id.iv_checkbox_c).setImageResource(R.drawable.icon_checkbox)
        helper.getView<ImageView>(R.id.iv_checkbox_d).setImageResource(R.drawable.icon_checkbox)
        when (item.isChecked) {
            "NO_DIFFICULTY" -> helper.getView<ImageView>(R.id.iv_checkbox_a).setImageResource(R.drawable.icon_check)
            "VERY_DIFFICULT" -> helper.getView<ImageView>(R.id.iv_checkbox_c).setImageResource(R.drawable.icon_check)
            "SOMEWHAT_DIFFICULT" -> helper.getView<ImageView>(R.id.iv_checkbox_b).setImageResource(R.drawable.icon_check)
            "SUPER_DIFFICULT" -> helper.getView<ImageView>(R.id.iv_checkbox_d).setImageResource(R.drawable.icon_check)
        }
    }

    /**
     * Binds the sub-questions of a type 1 group, one row per item bean, each with its own four
     * choices and a separate set of frequency codes.
     */
    class PsyTestItemAdapter(layoutResId: Int, data: MutableList<PsyTestListData.PsyTestItemBean>?) :
        BaseQuickAdapter<PsyTestListData.PsyTestItemBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: PsyTestListData.PsyTestItemBean) {
            helper.setText(R.id.tv_test_q, item.option)
            // Restores this sub-question's saved choice before listeners are set, for the same
            // recycling reason as the outer adapter.
            updateCheckBoxes(helper, item)
            val checkBoxes = arrayOf<View>(
                helper.getView<ImageView>(R.id.iv_checkbox_a),
                helper.getView<ImageView>(R.id.iv_checkbox_b),
                helper.getView<ImageView>(R.id.iv_checkbox_c),
                helper.getView<ImageView>(R.id.iv_checkbox_d),
                helper.getView<TextView>(R.id.tv_checkbox_a),
                helper.getView<TextView>(R.id.tv_checkbox_b),
                helper.getView<TextView>(R.id.tv_checkbox_c),
                helper.getView<TextView>(R.id.tv_checkbox_d)
            )
            // The tapped view's id is turned into a code; an id outside the eight listed gives
            // null and leaves the bean unchanged.
            checkBoxes.setOnClickListeners { view ->
                val selectedOption = when (view.id) {
                    R.id.iv_checkbox_a, R.id.tv_checkbox_a -> "NO_ONE_DAY"
                    R.id.iv_checkbox_b, R.id.tv_checkbox_b -> "A_FEW_DAYS"
                    R.id.iv_checkbox_c, R.id.tv_checkbox_c -> "MORE_THAN_A_WEEK"
                    R.id.iv_checkbox_d, R.id.tv_checkbox_d -> "HRADLY"
                    else -> null
                }
                selectedOption?.let {
                    item.isChecked = it
                    updateCheckBoxes(helper, item)
                }
            }
        }

        /**
         * Same reset-then-mark pattern as the outer method, but using this adapter's codes. For
         * example, "HRADLY" checks option d and "A_FEW_DAYS" checks option b.
         */
        fun updateCheckBoxes(helper: BaseViewHolder, item: PsyTestListData.PsyTestItemBean) {
            helper.getView<ImageView>(R.id.iv_checkbox_a).setImageResource(R.drawable.icon_checkbox)
            helper.getView<ImageView>(R.id.iv_checkbox_b).setImageResource(R.drawable.icon_checkbox)
            helper.getView<ImageView>(R.id.iv_checkbox_c).setImageResource(R.drawable.icon_checkbox)
            helper.getView<ImageView>(R.id.iv_checkbox_d).setImageResource(R.drawable.icon_checkbox)
            when (item.isChecked) {
                "NO_ONE_DAY" -> helper.getView<ImageView>(R.id.iv_checkbox_a).setImageResource(R.drawable.icon_check)
                "MORE_THAN_A_WEEK" -> helper.getView<ImageView>(R.id.iv_checkbox_c).setImageResource(R.drawable.icon_check)
                "A_FEW_DAYS" -> helper.getView<ImageView>(R.id.iv_checkbox_b).setImageResource(R.drawable.icon_check)
                "HRADLY" -> helper.getView<ImageView>(R.id.iv_checkbox_d).setImageResource(R.drawable.icon_check)
            }
        }

        fun setOnItemClickListener(onItemClickListener: OnTestItemClickListener) {
        }

    }

}
