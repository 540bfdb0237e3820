/*
 * Adapter for dashboard list entries. Each non-null item shows its title, its time cut to a
 * date-length prefix, and a rounded picture loaded with empty_photo passed to the image loader. A
 * null item leaves its row unbound.
 */
package com.caldanor.lovehealthy.tianjin.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.core.image.ImageLoader;
import com.caldanor.core.util.StringUtil;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.bean.DashBean;

public class FragmentDashAdapter extends BaseQuickAdapter<DashBean.ItemBean.ListBean, BaseViewHolder> {
    /**
     * Null or empty text is written as "", so a recycled row never keeps an earlier title or time.
     */
    private void setTextOrEmpty(BaseViewHolder helper, int resId, String text){
        helper.setText(resId,StringUtil.isEmpty(text) ? "":text);
    }
    public FragmentDashAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DashBean.ItemBean.ListBean item) {
        if (item!=null){
            setTextOrEmpty(helper,R.id.tv_item_dash_title,item.getTitle());
            // Keeps the first 10 characters of the time. A shorter time is shown whole, and a
            // missing time leaves the field empty.
            String time = item.getTime();
            setTextOrEmpty(helper,R.id.tv_item_dash_time,time!=null && time.length()>10 ? time.substring(0,10) : time);
            // The cast requires iv_item_dash_pic in the row layout to be an ImageView.
            ImageLoader.loadRoundedImage(mContext,item.getPicture(),0.5f,R.drawable.empty_photo,(ImageView) helper.getView(R.id.iv_item_dash_pic),10);
        }

    }
}
