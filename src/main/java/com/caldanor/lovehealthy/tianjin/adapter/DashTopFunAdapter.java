/*
 * Adapter for dashboard strategy items. Each row shows the item's name and loads its front image
 * from the item's path with Glide. The layout and data come from the constructor.
 */
package com.caldanor.lovehealthy.tianjin.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.bean.DashTopBean;

import java.util.List;

public class DashTopFunAdapter extends BaseQuickAdapter<DashTopBean.DashTopData.StrategyBean.ItemBean, BaseViewHolder> {
    public DashTopFunAdapter(int layoutResId, @Nullable List<DashTopBean.DashTopData.StrategyBean.ItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DashTopBean.DashTopData.StrategyBean.ItemBean item) {
        helper.setText(R.id.item_tv_mine_service_name,item.getName());

        // The cast requires item_iv_mine_service_pic in the row layout to be an ImageView.
        Glide.with(mContext).load(item.getFrontPath()).into((ImageView) helper.getView(R.id.item_iv_mine_service_pic));
    }
}
