/*
 * Adapter for the family member row on the home screen. It shows at most three members, each sized
 * to a third of the screen width. For a member with rcode "01", convert loads the saved user
 * portrait when one is stored. Any other member gets a bundled drawable chosen from age type and
 * gender. The description text is set in every case.
 */
package com.caldanor.lovehealthy.tianjin.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.core.image.ImageLoader;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.bean.FamilyInfoBean;
import com.caldanor.lovehealthy.tianjin.util.ScreenUtil;

public class FamilyMemberAdapter extends BaseQuickAdapter<FamilyInfoBean.ItemBean, BaseViewHolder> {
    /**
     * Reads the view's current drawable, with the drawing cache switched on only around that read,
     * and passes it to ImageLoader with the new resource. A null view loads nothing.
     */
    private void loadImage(Object res, ImageView image) {
        if (image != null) {
            image.setDrawingCacheEnabled(true);
            Drawable drawable = image.getDrawable();
            image.setDrawingCacheEnabled(false);
            ImageLoader.loadImage(mContext, res, 1f, drawable, image);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 5 members show 3 rows and 2 members show 2.
        return super.getItemCount() > 3 ? 3 : super.getItemCount();//控制只能显示3个
    }

    private int itemWidth;
    private int spacing;

    @Override
    protected void convert(BaseViewHolder helper, FamilyInfoBean.ItemBean item) {
        // Example: a 1080 px screen with spacing worth 60 px gives (1080 - 60) / 3 = 340 px per
        // item. The width is recomputed on every bind.
        itemWidth = (ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(spacing)) / 3;
        helper.itemView.getLayoutParams().width = itemWidth;
        ImageView ivHeader = helper.getView(R.id.iv_item_home_member_header);
        TextView tvRdesc = helper.getView(R.id.tv_item_home_member_rdesc);
        String portrait = PrefsUtil.getDefault("userheadportrait","").toString();//用户用户头像url
        // Both conditions must hold. A stored portrait with another rcode, or rcode "01" with no
        // stored portrait, falls through to the drawable choice.
        if (!StringUtil.isEmpty(portrait) && "01".equals(item.getRcode())){
            ImageLoader.loadUrlWithPlaceholder(mContext,portrait,R.drawable.patient_default,ivHeader);
        }else {
            // A missing age type or gender, or a pair outside the six below, loads no image, so
            // the header keeps whatever it showed before.
            if (StringUtil.isEmpty(item.getAgeType()) || StringUtil.isEmpty(item.getGender())) {

            } else if (item.getAgeType().equals("CHILDREN") && item.getGender().equals("MALE")) {
                loadImage(Integer.valueOf(R.drawable.family_young_man), (ImageView) helper.getView(R.id.iv_item_home_member_header));
            } else if (item.getAgeType().equals("CHILDREN") && item.getGender().equals("FEMALE")) {
                loadImage(Integer.valueOf(R.drawable.family_young_woman), (ImageView) helper.getView(R.id.iv_item_home_member_header));
            } else if (item.getAgeType().equals("ADULT") && item.getGender().equals("MALE")) {
                loadImage(Integer.valueOf(R.drawable.family_man), (ImageView) helper.getView(R.id.iv_item_home_member_header));
            } else if (item.getAgeType().equals("ADULT") && item.getGender().equals("FEMALE")) {
                loadImage(Integer.valueOf(R.drawable.family_woman), (ImageView) helper.getView(R.id.iv_item_home_member_header));
            } else if (item.getAgeType().equals("OLDER") && item.getGender().equals("MALE")) {
                loadImage(Integer.valueOf(R.drawable.family_old_man), (ImageView) helper.getView(R.id.iv_item_home_member_header));
            } else if (item.getAgeType().equals("OLDER") && item.getGender().equals("FEMALE")){
                loadImage(Integer.valueOf(R.drawable.family_old_woman), (ImageView) helper.getView(R.id.iv_item_home_member_header));
            }
        }
        tvRdesc.setText(item.getRdesc());
    }

    /**
     * Fixes the row layout to item_home_member and passes no data list.
     */
    protected FamilyMemberAdapter() {
        super(R.layout.item_home_member);
    }
}
