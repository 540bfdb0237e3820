/*
 * Feeds family members into a list as rows built with the view-holder pattern: getView inflates a
 * row once, caches its six child views in a ViewHolder stored as the row's tag, then fills them
 * from the item at that position. Row 0 is always drawn as the highlighted one, with its badge and
 * check mark shown. The avatar is the portrait URL saved in preferences under "userheadportrait"
 * when that URL is set and the item's rcode is "01"; otherwise it is a bundled image chosen from
 * the member's age type and gender.
 */
package com.caldanor.lovehealthy.tianjin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.core.image.ImageLoader;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.bean.FamilyInfoBean;

import java.util.List;

public class FamilyMemberAdapter2 extends BaseAdapter {

    private Context context;
    private List<FamilyInfoBean.ItemBean> items;

    public FamilyMemberAdapter2(Context context, List<FamilyInfoBean.ItemBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing instead of failing.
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
        // The position doubles as the row id, so ids follow positions and change when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final FamilyInfoBean.ItemBean item = items.get(position);
        // A null convertView means no row is free for reuse; inflating with attachToRoot false
        // takes layout params from parent but leaves attaching the row to the list itself.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_family_member_item2, parent, false);
            holder.avatarImage = convertView.findViewById(R.id.imgFamilyMemberAvatar);
            holder.nameText = convertView.findViewById(R.id.txtRealName);
            holder.descText = convertView.findViewById(R.id.txtRdesc);
            holder.idCardText = convertView.findViewById(R.id.txtIcm);
            holder.badgeText = convertView.findViewById(R.id.txtBadage);
            holder.checkImage = convertView.findViewById(R.id.imgCheck);
            convertView.setTag(holder);
        } else {
            // A reused row carries the holder set as its tag when it was first inflated, so no
            // findViewById lookup is repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        // 文字
        if (item != null) {
            // Each text field is set even when the value is empty, so a reused row never keeps the
            // previous member's text.
            if (!StringUtil.isEmpty(item.getRealName())) {
                holder.nameText.setText(item.getRealName());
            } else {
                holder.nameText.setText("");
            }
            if (!StringUtil.isEmpty(item.getRdesc())) {
                holder.descText.setText(item.getRdesc());
            } else {
                holder.descText.setText("");
            }
            if (!StringUtil.isEmpty(item.getIcm())) {
                holder.idCardText.setText(item.getIcm());
            } else {
                holder.idCardText.setText("");
            }
            // Only the first row is marked, with its badge and check shown and descText selected;
            // other rows hide the badge with INVISIBLE, which keeps its space, but drop the check
            // with GONE.
            if (position == 0) {
                holder.badgeText.setVisibility(View.VISIBLE);
                holder.checkImage.setVisibility(View.VISIBLE);
                holder.descText.setSelected(true);
            } else {
                holder.badgeText.setVisibility(View.INVISIBLE);
                holder.checkImage.setVisibility(View.GONE);
                holder.descText.setSelected(false);
            }

            // 图片
            String portraitUrl = PrefsUtil.getDefault("userheadportrait", "").toString();
            if (!StringUtil.isEmpty(portraitUrl) && "01".equals(item.getRcode())) {
                // 本人-展示用户头像
                ImageLoader.loadUrlWithPlaceholder(context, portraitUrl, R.mipmap.default_head_portrait, holder.avatarImage);
            } else {
                // 其他-根据年龄/性别设置头像
                if (!StringUtil.isEmpty(item.getAgeType()) && !StringUtil.isEmpty(item.getGender())) {
                    if (item.getAgeType().equals("CHILDREN") && item.getGender().equals("MALE")) {
                        //小男孩
                        holder.avatarImage.setImageResource(R.mipmap.head_boy_child);
                    } else if (item.getAgeType().equals("CHILDREN") && item.getGender().equals("FEMALE")) {
                        //小女孩
                        holder.avatarImage.setImageResource(R.mipmap.head_girl_child);
                    } else if (item.getAgeType().equals("ADULT") && item.getGender().equals("MALE")) {
                        //男成人
                        holder.avatarImage.setImageResource(R.mipmap.adult_male_2x);
                    } else if (item.getAgeType().equals("ADULT") && item.getGender().equals("FEMALE")) {
                        //女成人
                        holder.avatarImage.setImageResource(R.mipmap.mine_female_default_head);
                    } else if (item.getAgeType().equals("OLDER") && item.getGender().equals("MALE")) {
                        //老男人
                        holder.avatarImage.setImageResource(R.mipmap.elderly_man_2x);
                    } else if (item.getAgeType().equals("OLDER") && item.getGender().equals("FEMALE")) {
                        //老女人
                        holder.avatarImage.setImageResource(R.mipmap.elderly_woman_2x);
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Holds the row's child views found once at inflation, so binding only sets their content.
     */
    public class ViewHolder {
        public ImageView avatarImage;
        public TextView nameText;
        public TextView descText;
        public TextView idCardText;
        public TextView badgeText;
        public ImageView checkImage;
    }
}
