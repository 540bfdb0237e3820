/*
 * Binds NucleicCheckInfo items through BaseQuickAdapter with layout resource id 0, and its convert
 * fills nothing in the row.
 */
package com.caldanor.lovehealthy.tianjin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.lovehealthy.tianjin.bean.NucleicCheckInfo;

public class NucleicCheckAdapter extends BaseQuickAdapter<NucleicCheckInfo, BaseViewHolder> {
    protected NucleicCheckAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder holder, NucleicCheckInfo s) {
    }
}
