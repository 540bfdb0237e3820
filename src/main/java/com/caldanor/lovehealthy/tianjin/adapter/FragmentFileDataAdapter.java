/*
 * Adapter for file-data record items, fixed to the item_file_data layout, with images loaded
 * through ImageLoader.loadUrl. Its constructor is protected, so instances come only from
 * subclasses or this package.
 */
package com.caldanor.lovehealthy.tianjin.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.core.image.ImageLoader;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.bean.FileDataBean;

/**
 * Shows each record's name and loads its front image.
 */
public class FragmentFileDataAdapter extends BaseQuickAdapter<FileDataBean.Record.StrategyBean.RecordItemBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, FileDataBean.Record.StrategyBean.RecordItemBean item) {

        helper.setText(R.id.tv_item_message_name,item.getName());
        // The cast requires iv_item_message_pic in item_file_data to be an ImageView.
        ImageLoader.loadUrl(mContext,item.getFrontPath(), (ImageView) helper.getView(R.id.iv_item_message_pic));
    }

    protected FragmentFileDataAdapter() {
        super(R.layout.item_file_data);
    }
}
