/*
 * Lists area names and highlights the one equal to the name given at construction in blue #2A8BFF
 * with selected state; other names use #333333 and are not selected.
 */
package com.caldanor.lovehealthy.tianjin.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.lovehealthy.tianjin.R;

import java.util.List;

public class SelectAreaAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Fixed after construction, so changing the highlighted area needs a new adapter; a null value
     * matches no row.
     */
    private String selectedItem = "";

    public SelectAreaAdapter(@LayoutRes int layoutResId, @Nullable List<String> data, String selected) {
        super(layoutResId, data);
        this.selectedItem = selected;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.area_name, item);
        TextView textView = (TextView) helper.getView(R.id.area_name);

        // Comparison is by exact text, so duplicate names are all highlighted.
        if (item.equals(selectedItem)) {
            textView.setTextColor(Color.parseColor("#2A8BFF"));
            textView.setSelected(true);
        } else {
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setSelected(false);
        }
    }
}
