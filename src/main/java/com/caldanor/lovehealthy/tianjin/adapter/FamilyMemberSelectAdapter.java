/*
 * Fills a list for choosing a family member: each row shows a name, an ID number with age, gender
 * as 男 or 女, and a selected or unselected icon. The row whose userId equals the value passed as
 * selectData gets the selected icon, so one adapter instance marks the chosen member. Views are
 * inflated once per row and reused through a ViewHolder kept in the row's tag.
 */
package com.caldanor.lovehealthy.tianjin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.core.util.StringUtil;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.bean.FamilyInfoBean;

import java.util.List;

public class FamilyMemberSelectAdapter extends BaseAdapter {

    private Context context;
    private List<FamilyInfoBean.ItemBean> items;
    /**
     * Compared with each item's userId; a null value matches no row, since equals on a non-null id
     * returns false for null.
     */
    private String currentUserId;

    public FamilyMemberSelectAdapter(Context context, List<FamilyInfoBean.ItemBean> items, String selectData, String tag) {
        this.context = context;
        this.items = items;
        this.currentUserId = selectData;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items != null) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Suppresses lint's warning about the concatenated age text set below.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final FamilyInfoBean.ItemBean item = items.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with attachToRoot false so the list view attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_family_member_select_item, parent, false);
            holder.avatarImage = convertView.findViewById(R.id.img_sex);
            holder.nameText = convertView.findViewById(R.id.txt_name);
            holder.ageText = convertView.findViewById(R.id.txt_age);
            holder.idCardText = convertView.findViewById(R.id.txt_idNo);
            holder.genderText = convertView.findViewById(R.id.txt_sex);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (item != null) {
            if (!StringUtil.isEmpty(item.getRealName())) {
                holder.nameText.setText(item.getRealName());
            } else {
                holder.nameText.setText("");
            }
            // Age is shown only alongside a non-empty ID number; an age of 35 is shown as "35岁".
            if (!StringUtil.isEmpty(item.getIcm())) {
                holder.idCardText.setText(item.getIcm());
                holder.ageText.setText(item.getAge() + "岁");
            } else {
                holder.idCardText.setText("");
                holder.ageText.setText("");
            }
            if (!StringUtil.isEmpty(item.getGender())) {
                // Matching is exact and case-sensitive, so only "MALE" and "FEMALE" produce a
                // label.
                if (item.getGender().equals("MALE")) {
                    holder.genderText.setText("男");
                } else if (item.getGender().equals("FEMALE")) {
                    holder.genderText.setText("女");
                }
            } else {
                holder.genderText.setText("");
            }
            // The null check comes first, so items without a userId take the unselected icon; one
            // of the two icons is set on every bind.
            if (item.getUserId() != null && item.getUserId().equals(currentUserId)){
                holder.avatarImage.setImageResource(R.mipmap.icon_family_selected);
            }else {
                holder.avatarImage.setImageResource(R.mipmap.icon_family_unselected);
            }
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView avatarImage;
        public TextView ageText;
        public TextView idCardText;
        public TextView nameText;
        public TextView genderText;
    }
}
