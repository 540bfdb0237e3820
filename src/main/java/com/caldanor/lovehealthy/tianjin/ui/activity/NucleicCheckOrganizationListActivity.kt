/*
 * Lists nucleic test organizations from the health API in a RecyclerView, with a back button.
 * initView first moves the back icon below the status bar. It then attaches an adapter and a
 * vertical layout manager to rv_org_list and starts loadOrganizations. That request runs on an IO
 * thread, and its results are appended to the adapter on the main thread.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.gyf.immersionbar.ImmersionBar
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
import com.caldanor.lovehealthy.tianjin.util.LoadingDialogUtil
import com.caldanor.lovehealthy.tianjin.util.ScreenUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NucleicCheckOrganizationListActivity : BaseActivity() {

    /**
     * Readable from outside but set only in initView; it is null before that.
     */
    var adapter: NucleicOrganizeListAdapter? = null
        private set

    private var organizations: MutableList<NucleicCheckListBean>? = null

    /**
     * A non-zero code or a null or empty list leaves the adapter unchanged and shows no message;
     * only onError shows a "加载失败" toast.
     */
    private fun loadOrganizations() {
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
                        val item: List<NucleicCheckListBean>? = baseResult.item
                        if (item != null && item.isNotEmpty()){
                            // addData appends rather than replaces, so a second call to
                            // loadOrganizations would list the organizations twice.
                            adapter?.addData(item)
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }

                override fun onError(exception: ApiException) {
                    LoadingDialogUtil.dismissLoadingDialog()
                    ToastUtil.showToast("加载失败")
                }

            })

    }

    override fun initView(savedInstanceState: Bundle?) {
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        val lp = ivBack.layoutParams as RelativeLayout.LayoutParams
        // The margin is the status bar height plus 9dp in pixels; for example, a 63px status bar
        // and 9dp at 3x density (27px) give 90px.
        lp.topMargin = ImmersionBar.getStatusBarHeight(this) + ScreenUtil.dpToPx(9F)
        adapter = NucleicOrganizeListAdapter(R.layout.item_nucleic_organize_list, organizations)
        findViewById<RecyclerView>(R.id.rv_org_list).adapter = adapter
        findViewById<RecyclerView>(R.id.rv_org_list).layoutManager = LinearLayoutManager(context)
        organizations = ArrayList()
        // Runs after the adapter is attached, so the success callback always has an adapter to
        // fill.
        loadOrganizations()
    }

    override fun getLayoutId(): Int {
       return R.layout.activity_nucleic_check_list
    }

    @OnClick(R.id.iv_back)
    fun viewClick(view: View) {
       if (view.id == R.id.iv_back) {
           finish()
       }
    }
}
