/*
 * Binds each strategy item into a footer row, setting its name as text and loading its front-path
 * image into the icon with Glide.
 */
package com.caldanor.lovehealthy.tianjin.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.bean.HomeFragmentData;

public class HomeFootviewAdapter extends BaseQuickAdapter<HomeFragmentData.ItemBeanX.StrategyBean.ItemBean, BaseViewHolder>{
    /**
     * Protected, so only this package or subclasses can create one; every row uses the
     * item_home_foot layout.
     */
    protected HomeFootviewAdapter(){ super(R.layout.item_home_foot);}

    @Override
    protected void convert(BaseViewHolder helper, HomeFragmentData.ItemBeanX.StrategyBean.ItemBean item) {
        helper.setText(R.id.tvFootViewText,item.getName());
        ImageView imageView = helper.getView(R.id.ivFootViewIcon);
        Glide.with(mContext).load(item.getFrontPath()).into(imageView);
    }
}
