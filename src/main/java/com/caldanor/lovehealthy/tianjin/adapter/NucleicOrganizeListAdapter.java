/*
 * Binds testing-organisation entries to rows, showing name, county, contact number, address and
 * working hours as text, with null or empty fields shown blank. Tapping the contact number opens
 * the phone dialer with that number filled in.
 */
package com.caldanor.lovehealthy.tianjin.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.core.util.StringUtil;
import com.caldanor.lovehealthy.tianjin.MyApplication;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.bean.NucleicCheckListBean;

import java.util.List;

public class NucleicOrganizeListAdapter extends BaseQuickAdapter<NucleicCheckListBean, BaseViewHolder> {

    public NucleicOrganizeListAdapter(@LayoutRes int layoutResId, @Nullable List<NucleicCheckListBean> data) {
        super(layoutResId, data);
    }

    //检测为空替为""空显示
    private String nonNullText(String content) {
        return StringUtil.isEmpty(content) ? "" : content;
    }

    @Override
    protected void convert(BaseViewHolder helper, NucleicCheckListBean item) {
        helper.setText(R.id.organName, nonNullText(item.getOrganName()));
        helper.setText(R.id.county, nonNullText(item.getCounty()));
        helper.setText(R.id.contactNum, nonNullText(item.getContactNum()));
        helper.setText(R.id.address, nonNullText(item.getAddress()));
        // The hours get the fixed label 工作时间： in front, so an empty value still shows the label.
        helper.setText(R.id.workTime, "工作时间：" + nonNullText(item.getWorkTime()));
        TextView textView = (TextView) helper.getView(R.id.contactNum);
        // The listener is set anew on every bind and captures this item, so a reused row dials its
        // current entry.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number; it does not place the call.
                Intent dial = new Intent(Intent.ACTION_DIAL);
                dial.setData(Uri.parse("tel:" + item.getContactNum()));
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK, and the start below goes through
                // MyApplication.getInstance().
                dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getInstance().startActivity(dial);
            }
        });

    }
}
