/*
 * Shows a RecyclerView list whose content depends on the conversationState passed in through
 * newInstance's argument Bundle. initViews reads that state and builds a ConsultListAdapter. It
 * adds a header only for state 1 and empties the data for state -1. It then attaches the adapter
 * and a vertical layout manager and adds a common footer to every list.
 */
package com.caldanor.lovehealthy.tianjin.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.adapter.ConsultListAdapter
import com.caldanor.lovehealthy.tianjin.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_consult_list.*

/**
 * 功能：专家会诊列表
 */
class ConsultListFragment : BaseFragment() {

    private var adapter: ConsultListAdapter? = null
    private var conversationState = 1

    override fun initViews(savedInstanceState: Bundle?) {
        val arguments = getArguments()
        if (arguments != null) {
            // getInt returns 0 when the key is absent, so a Bundle without it falls to the case
            // with no header and no clearing.
            conversationState = arguments.getInt("conversationState")
        }
        val datas =
            mutableListOf("1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1","1", "1")
        adapter = ConsultListAdapter(R.layout.item_consult_list, datas)
        if (conversationState == 1) {
            val headView: View = LayoutInflater.from(mContext).inflate(
                R.layout.header_consult_list, null, false
            )
            adapter!!.addHeaderView(headView)
        } else if (conversationState == -1) {
            datas.clear()
        }
        rv_list.setAdapter(adapter)
        rv_list.setLayoutManager(LinearLayoutManager(mContext))
        val view: View = LayoutInflater.from(mContext).inflate(
            R.layout.footer_list_common, null
        )
        adapter!!.addFooterView(view)
        adapter?.notifyDataSetChanged()
    }

    companion object {

        /**
         * @param conversationState 会话状态，-1 时显示空列表
         */
        fun newInstance(conversationState: Int): ConsultListFragment {
            val fragment = ConsultListFragment()
            val bundle = Bundle()
            bundle.putInt("conversationState", conversationState)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_consult_list
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
