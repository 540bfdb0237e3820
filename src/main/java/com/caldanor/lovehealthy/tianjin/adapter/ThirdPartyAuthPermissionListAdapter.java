/*
 * Shows each permission string in tv_auth_item with a leading indent applied through TextSpanUtil.
 */
package com.caldanor.lovehealthy.tianjin.adapter;

import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.TextSpanUtil;
import com.caldanor.lovehealthy.tianjin.R;

import java.util.List;

public class ThirdPartyAuthPermissionListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ThirdPartyAuthPermissionListAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Null or empty strings are skipped, leaving the row's text as it was.
        if (!StringUtil.isEmpty(item)) {
            TextView textView = (TextView) helper.getView(R.id.tv_auth_item);
            // The whole item string is handed over with the arguments 0 and 7, and TextSpanUtil
            // builds the indented text for the view.
            TextSpanUtil.setLeadingIndent(textView, item, 0, 7);
        }
    }
}
