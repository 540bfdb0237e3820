/*
 * Quick-adapter for agreement items. Each row shows the item's name and loads its icon URL with
 * Glide, using views from the layout given to the constructor.
 */
package com.caldanor.lovehealthy.tianjin.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.bean.AgreementBean;

import java.util.List;

public class AgreementAdapter extends BaseQuickAdapter<AgreementBean.ItemsBean, BaseViewHolder> {
    public AgreementAdapter(int layoutResId, @Nullable List<AgreementBean.ItemsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AgreementBean.ItemsBean item) {
        helper.setText(R.id.tv_item_agreement_name,item.getName());
        // The view is cast to ImageView, so iv_item_agreement in the row layout must be an
        // ImageView.
        Glide.with(mContext).load(item.getIconUrl()).into((ImageView) helper.getView(R.id.iv_item_agreement));
    }
}
