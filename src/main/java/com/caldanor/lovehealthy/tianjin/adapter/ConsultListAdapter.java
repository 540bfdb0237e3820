/*
 * String-list adapter whose rows show their layout as inflated, with nothing bound from the data.
 */
package com.caldanor.lovehealthy.tianjin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ConsultListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }

    /**
     * Passes 0 as the layout id and no data; only subclasses or classes in this package can call
     * it.
     */
    protected ConsultListAdapter() {
        super(0);
    }

    /**
     * Convert binds nothing for each row.
     */
    public ConsultListAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }
}
