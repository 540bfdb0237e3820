/*
 * Shows a list of user agreements fetched from a fixed URL and opens the chosen one in
 * WebViewActivity. initView sets the title and starts loadAgreements. On success, loadAgreements
 * stores the items, builds the adapter with a click listener, and attaches the adapter and a
 * linear layout manager to the RecyclerView. The back button finishes the screen.
 */
package com.caldanor.lovehealthy.tianjin.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caldanor.core.base.ApiCallback;
import com.caldanor.core.network.RetrofitManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.adapter.AgreementAdapter;
import com.caldanor.lovehealthy.tianjin.api.HealthApi;
import com.caldanor.lovehealthy.tianjin.base.BaseActivity;
import com.caldanor.lovehealthy.tianjin.bean.AgreementBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LawAndRuleActivity extends BaseActivity {

  @BindView(R.id.rv_agreement)
  public RecyclerView rvAgreement;
  /**
   * Null until the first successful load, and created anew on each successful response.
   */
  public AgreementAdapter agreementAdapter;
  @BindView(R.id.title)
  RelativeLayout title;

  /**
   * The same list the adapter shows, so an adapter position indexes straight into it.
   */
  private List<AgreementBean.ItemsBean> agreementItems;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_law_and_rule;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    setTitle("用户协议");
    loadAgreements();
  }

  void loadAgreements() {
    String agreeUrl = "https://api.example/oss_service/api/v1/protocol/list";
    // The request runs on the io scheduler and its results are observed on the main thread, so the
    // callbacks touch views directly.
    RetrofitManager.getInstance().create(this, HealthApi.class)
        .fetchAgreement(agreeUrl)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiCallback<AgreementBean>() {
          @Override
          public void onFailure(ApiException e) {
            // On failure only a toast appears; the list stays empty and no retry is made.
            ToastUtil.showToast(e.getMessage());
          }

          @Override
          public void onSuccess(final AgreementBean data) {
            // A non-zero code or a missing item list leaves the RecyclerView without an adapter
            // and shows no message.
            if (data.getCode() != 0 || data.getItems() == null) {
              return;
            }
            agreementItems = data.getItems();
            agreementAdapter = new AgreementAdapter(R.layout.item_agreement, agreementItems);
            agreementAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
              @Override
              public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes agreementItems directly, which holds because the adapter
                // was built from that exact list.
                AgreementBean.ItemsBean item = agreementItems.get(position);
                // The item's name becomes the page title and its context field the content to
                // show.
                WebViewActivity.startWithTopTitle(context, item.getName(),
                      item.getContext(), "0");
              }
            });
            rvAgreement.setAdapter(agreementAdapter);
            rvAgreement.setLayoutManager(new LinearLayoutManager(context));
          }
        });
  }

  @OnClick({R.id.back_btn})
  void viewChecked(View v) {
    switch (v.getId()) {
      case R.id.back_btn:
        finish();
        break;
    }
  }
}
