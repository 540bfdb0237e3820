/*
 * Lists nucleic test organizations and lets the user filter them by district through an
 * AreaSelectPopup. loadData keeps the full server list in allItems. itemClickListener rebuilds
 * filteredItems from allItems for the picked district, and refreshList hands filteredItems to the
 * adapter. selectedArea connects the popup and the label: it is written on each pick, shown in
 * tv_popwindow, and passed back to the popup whenever the popup opens. In initView, the district
 * names are built before the popup is created, and loadData runs asynchronously, so the popup can
 * appear before any data has loaded.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.caldanor.core.base.ApiCallback
import com.caldanor.core.network.RetrofitManager
import com.caldanor.core.network.retrofit.exeception.ApiException
import com.caldanor.core.util.ToastUtil
import com.caldanor.lovehealthy.tianjin.R
import com.caldanor.lovehealthy.tianjin.adapter.NucleicOrganizeListAdapter
import com.caldanor.lovehealthy.tianjin.api.HealthApi
import com.caldanor.lovehealthy.tianjin.base.BaseActivity
import com.caldanor.lovehealthy.tianjin.bean.BaseResult
import com.caldanor.lovehealthy.tianjin.bean.NucleicCheckListBean
import com.caldanor.lovehealthy.tianjin.ui.view.AreaSelectPopup
import com.caldanor.lovehealthy.tianjin.util.LoadingDialogUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NucleinCheckOrganizationActivity : BaseActivity() {

    private var adapter: NucleicOrganizeListAdapter? = null

    var popupWindow: AreaSelectPopup? = null
        private set

    private var areaNames = ArrayList<String>()

    /**
     * Starts as entry 0 of areaNames, the all-districts option.
     */
    var selectedArea = "全部地区"

    /**
     * Always the last successful server result; filtering reads from it and never changes it.
     */
    var allItems = ArrayList<NucleicCheckListBean>()

    var filteredItems: ArrayList<NucleicCheckListBean> = ArrayList<NucleicCheckListBean>()

    /**
     * position indexes areaNames, so the popup rows must keep that list's order. Each pick builds
     * a fresh list, which separates filteredItems from allItems; for example, position 4 ("南开区")
     * keeps only the beans whose county equals that exact string.
     */
    private val itemClickListener : BaseQuickAdapter.OnItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
        selectedArea = areaNames[position]
        popupWindow?.dismiss()
        filteredItems = ArrayList<NucleicCheckListBean>()
        // Position 0 is the all-districts entry, so it copies every item instead of comparing
        // names.
        if (position == 0) {
            filteredItems.addAll(allItems)
        } else {
            for (bean in allItems) {
                if (bean.county == selectedArea) {
                    filteredItems.add(bean)
                }
            }
        }
        //设置选中的结果
        findViewById<TextView>(R.id.tv_popwindow).text = selectedArea
        // Returns the label color and icon to their closed state, the same values the dismiss
        // branch of viewClick sets.
        findViewById<TextView>(R.id.tv_popwindow).setTextColor(context.resources.getColor(R.color.C_333333))
        findViewById<ImageView>(R.id.iv_popwindow).setImageResource(2131231208)
        refreshList()
        popupWindow?.dismiss()
    }

    private fun loadData() {
        LoadingDialogUtil.showLoadingDialog(this)
        RetrofitManager.getInstance()
            .create(this, HealthApi::class.java)
            .getNucleicCheckOrgans()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiCallback<BaseResult<List<NucleicCheckListBean>>>() {
                override fun onSuccess(baseResult: BaseResult<List<NucleicCheckListBean>>) {
                    LoadingDialogUtil.dismissLoadingDialog()
                    if (baseResult.code == 0) {
                        // The cast needs an ArrayList; a null item list counts as empty. Both fields then point to the same
                        // list, so until a district is chosen, filteredItems is allItems.
                        allItems = (baseResult.item ?: ArrayList<NucleicCheckListBean>()) as ArrayList<NucleicCheckListBean>
                        filteredItems = allItems
                        // An empty result skips refreshList, so the adapter keeps showing its
                        // current list.
                        if (allItems.isNotEmpty()) {
                            refreshList()
                        }
                    }
                }

                override fun onError(exception: ApiException) {
                    LoadingDialogUtil.dismissLoadingDialog()
                    ToastUtil.showToast("加载失败")
                }
            })
    }

    private fun initAreaNames() {
        // Order matters: the click listener treats index 0 as "all" and matches the other entries
        // against each bean's county.
        areaNames = arrayListOf<String>(
            "全部地区", "和平区", "河东区", "河西区", "南开区", "河北区", "红桥区",
            "东丽区", "西青区", "津南区", "北辰区", "武清区", "宝坻区", "滨海新区", "宁河区", "静海区", "蓟州区"
        )
    }

    private fun refreshList() {
        // setNewData replaces the adapter's list with filteredItems, so the adapter always shows
        // the current filter.
        adapter?.setNewData(filteredItems)
        adapter?.notifyDataSetChanged()
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitle("核酸检测机构一览")
        adapter = NucleicOrganizeListAdapter(R.layout.item_nucleic_organize_list, filteredItems)
        findViewById<RecyclerView>(R.id.rv_org_list).adapter = adapter
        findViewById<RecyclerView>(R.id.rv_org_list).layoutManager = LinearLayoutManager(context)
        // initAreaNames assigns a new list, so it has to run before the popup is built; the popup
        // then receives the filled list.
        initAreaNames()
        loadData()
        popupWindow = AreaSelectPopup(context, itemClickListener, areaNames, selectedArea)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_nucleic_check_organization
    }

    /**
     * The first id closes the screen; the other two ids both open or close the district popup.
     */
    @OnClick(2131296364, 2131297175, 2131296636)
    fun viewClick(view: View) {
        when(view.id){
            2131296364->{
                finish()
            }
            2131297175, 2131296636->{
                // popupWindow is set at the end of initView, so this non-null assertion depends on
                // clicks arriving only after initView has run.
                if (popupWindow!!.isShowing) {
                    findViewById<TextView>(R.id.tv_popwindow)
                        .setTextColor(context.resources.getColor(R.color.C_333333))
                    findViewById<ImageView>(R.id.iv_popwindow)
                        .setImageResource(2131231208)
                    popupWindow?.dismiss()
                } else {
                    // When opening, the label is highlighted in C_1777DC with the other icon, and
                    // the popup is anchored to ll_drop_menu with the current selection.
                    findViewById<TextView>(R.id.tv_popwindow)
                        .setTextColor(context.resources.getColor(R.color.C_1777DC))
                    findViewById<ImageView>(R.id.iv_popwindow)
                        .setImageResource(2131231207)
                    popupWindow?.showAt(findViewById<LinearLayout>(R.id.ll_drop_menu), selectedArea)
                }

            }
        }
    }
}
