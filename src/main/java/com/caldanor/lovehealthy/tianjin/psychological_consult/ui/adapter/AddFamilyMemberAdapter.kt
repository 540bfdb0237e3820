/*
 * List adapter that shows each family member as one padded TextView with name and relation. The
 * member whose id equals relationId is coloured blue, the rest dark grey.
 */
package com.caldanor.lovehealthy.tianjin.psychological_consult.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.caldanor.lovehealthy.tianjin.bean.FamilyInfoBean

/**
 * Rows of the family members a consultation can be made for: name and relation, the member whose
 * id is [relationId] marked as chosen.
 */
class AddFamilyMemberAdapter(
    private val context: Context,
    private val members: List<FamilyInfoBean.ItemBean>?,
    private val relationId: String?
) : BaseAdapter() {

    /**
     * A null member list counts as empty, so no rows are requested.
     */
    override fun getCount(): Int = members?.size ?: 0

    override fun getItem(position: Int): FamilyInfoBean.ItemBean = members!![position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused as is; only new rows get the 16dp padding, e.g. 48px on each
        // side at density 3.
        val row = convertView as TextView? ?: TextView(context).apply {
            val padding = (16 * context.resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        val member = getItem(position)
        row.text = "${member.realName ?: ""}  ${member.rdesc ?: ""}"
        // A null relationId marks no member, even one whose own id is null.
        val chosen = relationId != null && relationId == member.id
        row.setTextColor(if (chosen) Color.parseColor("#2A8BFF") else Color.parseColor("#333333"))
        return row
    }
}
