/*
 * Binds one strategy item per cell of a nested home-page list and sizes each cell to a share of
 * the screen width. The look depends on the style passed to the constructor. Style 0 shows a bold
 * name, a square icon and an optional category tag. Style 1 shows a red name over a smaller icon,
 * and style 2 shows only an icon as wide as the cell. Icons load from a URL or from a drawable
 * looked up by name, and binding the item whose app code is "yygh" also schedules a guide overlay
 * on its icon.
 */
package com.caldanor.lovehealthy.tianjin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.core.event.Event;
import com.caldanor.core.image.ImageLoader;
import com.caldanor.core.util.DensityUtil;
import com.caldanor.core.util.GuideViewHelper;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.view.GuideView;
import com.caldanor.lovehealthy.tianjin.MyApplication;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.bean.HomeFragmentData;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FragmentHomeFunctionAdapter extends BaseQuickAdapter<HomeFragmentData.ItemBeanX.StrategyBean.ItemBean, BaseViewHolder> {
    /**
     * Spacing units in pixels, set once in the constructor from 3 dp and 8 dp; every icon size
     * below is a multiple of them.
     */
    private int smallSpace;
    private int middleSpace;

    /**
     * Set by the constructor: the dp taken off the screen width, and how many cells share what is
     * left.
     */
    private int horizontalSpace = 0;
    private float rowSum = 0;
    /**
     * Scratch values rewritten by each convert call, so they only describe the item bound last.
     */
    private int itemWidth = 0;
    private int layoutStyle = 0;
    private int imageWidth,imageHeight;

    /**
     * A name that StringUtil.isEmpty rejects is shown as blank.
     */
    private String nullToEmpty(String text){
        if (StringUtil.isEmpty(text)) return "";
        return text;
    }

    // 只修改大于0的尺寸和边距
    private void setItemParam(Object object,int width,int height,int l,int t,int r,int b){
        // Only TextView and ImageView are handled; any other object, or a view without layout
        // params, is left unchanged. The params must be RelativeLayout.LayoutParams or the cast
        // throws.
        RelativeLayout.LayoutParams layoutParams = null;
        if(object instanceof TextView){
            TextView textView = (TextView) object;
            layoutParams = (RelativeLayout.LayoutParams)(textView.getLayoutParams());
        }else if(object instanceof ImageView){
            ImageView imageView = (ImageView) object;
            layoutParams = (RelativeLayout.LayoutParams)(imageView.getLayoutParams());
        }
        if(layoutParams==null)return;
        if(width>0) layoutParams.width = width;
        if(height>0) layoutParams.height = height;
        if(l>0) layoutParams.leftMargin = l;
        if(r>0) layoutParams.rightMargin = r;
        if(t>0) layoutParams.topMargin = t;
        if(b>0) layoutParams.bottomMargin = b;
    }

    /**
     * With this constructor each item takes the whole width, no space is taken off, and convert
     * takes the style-0 branch.
     */
    public FragmentHomeFunctionAdapter(int layoutResId,  @Nullable List<HomeFragmentData.ItemBeanX.StrategyBean.ItemBean> data) {
        this(layoutResId, 0, 1, data, 0);
    }

    public FragmentHomeFunctionAdapter(int layoutResId, int horizontalSpace, float rowSum, @Nullable List<HomeFragmentData.ItemBeanX.StrategyBean.ItemBean> data, int style) {
        super(layoutResId, data);

        this.horizontalSpace = horizontalSpace;
        this.rowSum = rowSum;
        this.layoutStyle = style;

        // At 3 px per dp, smallSpace is 9 and middleSpace is 24; the (int) cast drops any fraction
        // before these values are multiplied in convert.
        smallSpace = (int)DensityUtil.dp2px( 3);
        middleSpace = (int)DensityUtil.dp2px(8);
    }

    /**
     * 显示引导布局
     * @param  view
     */
    private void showGuide(View view){
        // The guide appears only while the "guide_help" preference is true, which is the default;
        // tapping skip stores false, so later calls return here.
        boolean isShowGuide = (Boolean) PrefsUtil.getConfig("guide_help" , true);
        if(!isShowGuide)return;
        GuideView guideView = GuideViewHelper.showGuideView(mContext, view, R.drawable.bg_light_window, R.drawable.window_hospitial_appointment, 0, 1012);
        // A null result means no guide was created, so no listeners are attached.
        if(guideView == null)return;
        guideView.setOnClickSkipListener(() -> PrefsUtil.putConfig("guide_help" ,false));

        // Tapping the guide hides it and posts an Event with code 1013 on the default EventBus.
        guideView.setOnclickListener(() -> {
            if(guideView != null){
                guideView.hide();
            }
            EventBus.getDefault().post(new Event<>(1013));
        });
        guideView.show();
    }



    @Override
    protected void convert(BaseViewHolder helper, HomeFragmentData.ItemBeanX.StrategyBean.ItemBean item) {

        // Cell width is the screen width minus horizontalSpace in px, divided by rowSum and
        // truncated. For example, a 1080 px screen with 24 dp at 3 px per dp (72 px) and rowSum 4
        // gives (1080 - 72) / 4 = 252 px.
        itemWidth =(int)((MyApplication.getInstance().getWidth() - DensityUtil.dip2px(mContext, horizontalSpace))/rowSum);
        View itemLayout = helper.itemView;
        // The width is written into the recycled item view on every bind, so a reused view matches
        // this adapter's rowSum.
        itemLayout.getLayoutParams().width = itemWidth;
        TextView tvName = helper.getView(R.id.tvFunctionName);
        ImageView icon = helper.getView(R.id.ivFunctionIcon);
        TextView sale =  helper.getView(R.id.sale_tag);
        switch (layoutStyle){
            case 0:
                tvName.getPaint().setFakeBoldText(true);
                tvName.setTextColor(mContext.getResources().getColor(R.color.font_blue_3));
                tvName.setText(nullToEmpty(item.getName()));
                itemLayout.setPadding(0,0,0,smallSpace);
                // Square icon six middleSpace units wide (144 px at 3 px per dp), placed
                // middleSpace below the top; zero values keep the layout's other margins.
                imageWidth = middleSpace * 6;
                setItemParam(icon,imageWidth,imageWidth,0,middleSpace,0,0);


                // The tag is capped at half the cell width and pulled left by half the icon width,
                // e.g. -72 px for a 144 px icon, so it overlaps the icon; without a category it is
                // GONE.
                if(!StringUtil.isEmpty(item.getCategory())){
                    sale.setVisibility(View.VISIBLE);
                    sale.setText(item.getCategory());
                    sale.setMaxWidth(itemWidth/2);
                    RelativeLayout.LayoutParams saleParams = (RelativeLayout.LayoutParams) sale.getLayoutParams();
                    if (saleParams != null) saleParams.leftMargin = -(imageWidth/2);
                } else {
                    sale.setVisibility(View.GONE);
                }

                // Remote items load a circle-cropped image from frontPath with a placeholder;
                // local items treat frontPath as a drawable name, and getIdentifier returns 0 when
                // no drawable has that name.
                if(!item.isLocal()){
                    ImageLoader.loadCircleImage(mContext, item.getFrontPath(), R.drawable.default_image, icon);
                }else{
                    ImageLoader.loadResource(mContext, mContext.getResources().getIdentifier(item.getFrontPath(),"drawable", mContext.getPackageName()), icon);
                }
                if("yygh".equals(item.getAppCode())){
                    // Deferred with post so the guide is set up after the current bind finishes;
                    // the preference check inside decides whether it appears.
                    icon.post(()->showGuide(icon));
                }
                break;

            case 1:
                itemLayout.setPadding(0,smallSpace*2,0,smallSpace*4);

                sale.setVisibility(View.GONE);

                tvName.setTextColor(mContext.getResources().getColor(R.color.font_red_color));
                tvName.setText(nullToEmpty(item.getName()));
                helper.setText(R.id.tvFunctionName, item.getName());

                // Icon of 9 small units by 3 middle units, 81 by 72 px at 3 px per dp, with the
                // layout's margins kept.
                imageWidth = smallSpace * 9;
                imageHeight = middleSpace * 3;
                setItemParam(icon,imageWidth,imageHeight,0,0,0,0);

                if(!item.isLocal()){
                    ImageLoader.loadCircleImage(mContext, item.getFrontPath(), R.drawable.default_image, icon);
                }else{
                    ImageLoader.loadResource(mContext, mContext.getResources().getIdentifier(item.getFrontPath(),"drawable", mContext.getPackageName()), icon);
                }
                break;

            case 2:
                // Only the width is forced to the cell width; height 0 keeps the layout's height,
                // and the name and tag views are not touched in this style.
                setItemParam(icon,itemWidth,0,0,0,0,0);
                if(!item.isLocal()){
                    ImageLoader.loadCircleImage(mContext, item.getFrontPath(), R.drawable.default_image, icon);
                }else{
                    ImageLoader.loadResource(mContext, mContext.getResources().getIdentifier(item.getFrontPath(),"drawable", mContext.getPackageName()), icon);
                }
                break;
        }

    }



}
