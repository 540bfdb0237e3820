/*
 * Shows a list of NucleicCheckListBean records, passed in the fragment arguments under "list", in
 * rv_org_list through a NucleicOrganizeListAdapter.
 */
package com.caldanor.lovehealthy.tianjin.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.adapter.NucleicOrganizeListAdapter
import com.caldanor.lovehealthy.tianjin.base.BaseFragment
import com.caldanor.lovehealthy.tianjin.bean.NucleicCheckListBean
import kotlinx.android.synthetic.main.fragment_nucleic_organization.*

class NucleicCheckOrganizationFragment:BaseFragment() {

    private var orgList: ArrayList<NucleicCheckListBean>? = null
    private var adapter: NucleicOrganizeListAdapter?=null
    override fun getLayoutId(): Int {
    return R.layout.fragment_nucleic_organization
}

    override fun initViews(savedInstanceState: Bundle?) {
        arguments?.let {
            // The nullable cast lets a missing "list" key leave orgList null instead of throwing.
            orgList=it.getSerializable("list") as ArrayList<NucleicCheckListBean>?
        }
        // The adapter is built over the list from the arguments, with
        // item_nucleic_check_organization as the row layout.
        adapter= NucleicOrganizeListAdapter(R.layout.item_nucleic_check_organization,orgList)
        rv_org_list.adapter=adapter
        rv_org_list.layoutManager= LinearLayoutManager(mContext)
        orgList= arrayListOf()
        adapter?.addData(orgList!!)
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
