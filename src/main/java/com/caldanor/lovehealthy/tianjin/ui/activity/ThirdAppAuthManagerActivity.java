/*
 * Shows the third-party apps the user has authorized. On start it shows the empty view, then loads
 * the list and switches to the list only when it is non-empty. A revoke action from the adapter
 * opens one shared confirmation dialog, whose listener is rebuilt with the chosen item each time.
 * revokeAuthorization sends the cancel request and, on success, removes the item and falls back to
 * the empty view once none are left.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.caldanor.core.base.ApiCallback;
import com.caldanor.core.network.RetrofitManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.adapter.ThirdAuthManagerAdapter;
import com.caldanor.lovehealthy.tianjin.api.ThirdAppAuthApi;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;
import com.caldanor.lovehealthy.tianjin.bean.BaseResult;
import com.caldanor.lovehealthy.tianjin.bean.ThirdAppAuthBean;
import com.caldanor.lovehealthy.tianjin.util.CenterConfirmDialog;
import com.caldanor.lovehealthy.tianjin.util.LoadingDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三方应用授权管理
 */
public class ThirdAppAuthManagerActivity extends BaseActivity {

    @BindView(R.id.auth_manager_recyclerView)
    public RecyclerView authManagerRecyclerView;
    @BindView(R.id.top_tips)
    TextView topTips;
    @BindView(R.id.no_data_view)
    RelativeLayout noDataView;

    /**
     * This list is passed to the adapter, and the adapter is notified after every change made to
     * it here.
     */
    private List<ThirdAppAuthBean> authList;
    private ThirdAuthManagerAdapter adapter;
    /**
     * A single dialog is reused for every revoke; each tap replaces its listener, so it acts on
     * the most recently tapped item.
     */
    CenterConfirmDialog confirmDialog;

    @Override
    protected int getLayoutId() {
        return 2131492920;
    }

    @Override
    protected void initView(Bundle saveInstance) {
        setTitle("账号授权");
        authList = new ArrayList<>();
        authManagerRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new ThirdAuthManagerAdapter(authList);
        authManagerRecyclerView.setAdapter(adapter);
        confirmDialog = new CenterConfirmDialog(this);
        confirmDialog.setContent("确认要取消授权吗", "确定", "暂不取消");
        adapter.setOnRevokeListener(authBean -> {
            confirmDialog.setListener(new ThirdAppAuthCallback(this, authBean));
            confirmDialog.show();
        });
        // The empty state shows while the request is in flight and stays if the request fails.
        setContentVisible(false);
        loadAuthList();
    }

    /**
     * Appends results to authList, so calling it again without clearing would duplicate entries;
     * initView calls it once.
     */
    private void loadAuthList() {
        LoadingDialogUtil.showLoadingDialog(this);
        RetrofitManager.getInstance().create(this, ThirdAppAuthApi.class)
                .listAuthorizedApps()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseResult<List<ThirdAppAuthBean>>>() {
                    @Override
                    public void onError(ApiException e) {
                        // While finishing, it returns before dismissing the loading dialog.
                        if (isFinishing()) {
                            return;
                        }
                        LoadingDialogUtil.dismissLoadingDialog();
                        setContentVisible(false);
                    }

                    @Override
                    public void onSuccess(BaseResult<List<ThirdAppAuthBean>> result) {
                        if (isFinishing()) {
                            return;
                        }
                        LoadingDialogUtil.dismissLoadingDialog();
                        if (result != null && result.getCode() == 0) {
                            List<ThirdAppAuthBean> list = result.getItem();
                            // A null result, a non-zero code, a null list or an empty list all end
                            // in the empty view below.
                            if (list != null && list.size() > 0) {
                                authList.addAll(list);
                                adapter.notifyDataSetChanged();
                                setContentVisible(true);
                                return;
                            }
                        }
                        setContentVisible(false);
                    }
                });
    }

    /**
     * The list and the top tips always change together, and the no-data view always takes the
     * opposite state.
     */
    public void setContentVisible(boolean isVisible) {
        if (isVisible) {
            authManagerRecyclerView.setVisibility(View.VISIBLE);
            topTips.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            authManagerRecyclerView.setVisibility(View.GONE);
            topTips.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    /** 解除授权接口实现 */
    final void revokeAuthorization(ThirdAppAuthBean authBean) {
        // A null bean sends the request with an empty appId.
        String appId = "";
        if (authBean != null) {
            appId = authBean.getAppId();
        }
        RetrofitManager.getInstance().create(ThirdAppAuthManagerActivity.this, ThirdAppAuthApi.class)
                .cancelAuth(appId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseResult<Boolean>>() {
                    // Request errors show the failure toast unless the screen is finishing.
                    @Override
                    public void onError(ApiException e) {
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtil.showStatusToast("解除授权失败，请稍后再试", false);
                    }

                    @Override
                    public void onSuccess(BaseResult<Boolean> result) {
                        if (isFinishing()) {
                            return;
                        }
                        // Success needs code 0 and an item of true; any other outcome shows the
                        // failure toast.
                        if (result != null && result.getCode() == 0 && result.getItem()) {
                            ToastUtil.showStatusToast("解除授权成功", true);
                            // Removal uses the bean's equals, so a bean not in the list leaves it
                            // unchanged.
                            if (authList.contains(authBean)) {
                                authList.remove(authBean);
                            }
                            adapter.notifyDataSetChanged();
                            // When the last item is removed, the screen switches to the empty
                            // view.
                            if (authList.size() == 0) {
                                setContentVisible(false);
                            }
                        } else {
                            ToastUtil.showStatusToast("解除授权失败，请稍后再试", false);
                        }
                    }
                });
    }

}
