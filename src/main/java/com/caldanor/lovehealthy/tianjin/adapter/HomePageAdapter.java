/*
 * Binds the rows of the home page, where each MultipleItem's type picks both a layout registered
 * in the constructor and a branch of convert. The rows are an offline retry image, a banner, a
 * horizontal row and a grid of nested FragmentHomeFunctionAdapter cells, box and picture sets
 * sized from the screen width, a footer entry and a nearby-hospital entry. Most taps end in
 * ModuleNavigator.openStrategyItem for the tapped item, while retry and nearby taps go to
 * listeners set from outside. Fields keep the last bound banner, nested adapter, guide overlay and
 * scroll state, so setBannerVisible and dismissGuide act on whatever was bound most recently.
 */
package com.caldanor.lovehealthy.tianjin.adapter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.core.event.Event;
import com.caldanor.core.image.ImageLoader;
import com.caldanor.core.util.DensityUtil;
import com.caldanor.core.util.GuideViewHelper;
import com.caldanor.core.util.CaldanorNetUtil;
import com.caldanor.core.util.PrefsUtil;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.core.view.GuideView;
import com.caldanor.lovehealthy.tianjin.MyApplication;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.bean.HomeFragmentData;
import com.caldanor.lovehealthy.tianjin.bean.MultipleItem;
import com.caldanor.lovehealthy.tianjin.callback.Callback;
import com.caldanor.lovehealthy.tianjin.ui.view.ScrollIndicatorView;
import com.caldanor.lovehealthy.tianjin.util.ModuleNavigator;
import com.caldanor.lovehealthy.tianjin.util.ScreenUtil;
import com.caldanor.lovehealthy.tianjin.view.MallGalleryPageTransformer;
import com.caldanor.lovehealthy.tianjin.view.StrategyItemHolder;
import com.kelin.banner.view.BannerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomePageAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {
    /**
     * Views from the latest bind of their row types, replaced whenever that type is bound again;
     * setBannerVisible acts on the stored banner.
     */
    private BannerView banner;
    private TextView locationText;
    private RelativeLayout nearbyLayout;
    /**
     * Callbacks set from outside. The retry one is null-checked, but the nearby one is called
     * directly on a tap, so setNearbyListener must run before the nearby row can be tapped.
     */
    private Callback nearbyListener;
    private OnRetryClickListener retryListener;
    /**
     * Nested adapter bound most recently; each function or grid row builds a new one and
     * overwrites this field.
     */
    private FragmentHomeFunctionAdapter functionAdapter = null;

    // 横向滚动时内容的总宽度，每屏显示4列
    private int indicatorRange = 0;
    /**
     * Horizontal scroll distance from the latest onScrolled; bindGridSection uses it for the
     * indicator's first position and then resets it to zero.
     */
    private int scrollOffset = 0;

    /**
     * Screen width in pixels, read at construction and read again when box rows are bound.
     */
    private int screenWidth;

    /**
     * Built by showGuide and kept so dismissGuide can hide it from outside.
     */
    private GuideView guideView = null;
    public interface OnRetryClickListener{
        void onRetryClick();
    }

    public HomePageAdapter(List<MultipleItem> data) {
        super(data);
        screenWidth = MyApplication.getInstance().getWidth();
        DensityUtil.dp2px(7);
        DensityUtil.dp2px(5);
        // Maps each item type to a layout given as a raw resource id; types 2 and 5 share one
        // layout, and every type handled in convert is registered here.
        addItemType(0, 2131493102);
        addItemType(1, 2131493017);
        addItemType(2, 2131493101);
        addItemType(5, 2131493101);
        addItemType(3, 2131493016);
        addItemType(4, 2131493018);
        addItemType(6, 2131493100);
        addItemType(7, 2131493105);
        addItemType(8, 2131493104);
        addItemType(9, 2131493103);
        addItemType(10, 2131493098);
    }
    public void setBannerVisible(boolean b){
        // Does nothing until a banner row has been bound.
        if(banner != null) banner.setUserVisible(b);
    }
    public void setNearbyListener(Callback nearbyListener) {
        this.nearbyListener = nearbyListener;
    }
    public void setRetryListener(OnRetryClickListener retryListener) {
        this.retryListener = retryListener;
    }
    public void dismissGuide() {
        // Does nothing if showGuide never built a guide.
        if (guideView != null) guideView.hide();
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItem item) {
        // The holder's view type is the item type registered in the constructor.
        switch (helper.getItemViewType()) {
            case 0:
                if (item == null) return;
                // 点击重试，无网络时提示
                ImageView offlineRefresh = helper.getView(R.id.home_error);
                // The image only forwards the tap: when the network check fails, a status toast
                // shows the network error and the listener is not called.
                offlineRefresh.setOnClickListener(view -> {
                    if (!CaldanorNetUtil.isNetworkAvailable(mContext)) {
                        ToastUtil.showStatusToast(
                                mContext.getResources().getString(
                                        R.string.err_network),
                                false);
                        return;
                    }
                    if (retryListener != null)
                        retryListener.onRetryClick();
                });
                break;

            case 1:
                List<HomeFragmentData.ItemBeanX.StrategyBean.ItemBean> banner_dataList = item.getItemDataList();
                // Empty banner data returns early, so the banner field keeps any earlier banner.
                if (banner_dataList == null || banner_dataList.size() == 0) {
                    return;
                }

                banner = helper.getView(R.id.home_banner);
                // The height is 115/335 of the screen width, e.g. 1080 * 115 / 335 = 370 px after
                // integer division.
                int h = screenWidth * 115 / 335;

                RelativeLayout.LayoutParams setHeight = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, h);
                banner.setLayoutParams(setHeight);

                banner.setPageTransformer(6, true, new MallGalleryPageTransformer());
                // A page click opens the item at the clicked position in banner_dataList, with
                // false as the last argument.
                banner.setOnPageClickListener((entry, pos) ->
                        ModuleNavigator.openStrategyItem(mContext,
                                banner_dataList.get(pos), false));
                banner.setEntries(toEntries(banner_dataList));
                break;

            case 2:
                List<HomeFragmentData.ItemBeanX.StrategyBean.ItemBean> dataList = item.getItemDataList();
                if (dataList == null || dataList.size() == 0) {
                    return;
                }

                // false leaves the row background as the layout sets it.
                bindTitle(false,helper, item.isShowTitle(), item.getTitleName());

                RecyclerView rec_v = helper.getView(R.id.home_fun_recycler);
                // Style-0 cells with 24 dp taken off the screen width and four cells per screen,
                // so a list of more than four items scrolls sideways.
                functionAdapter = new
                        FragmentHomeFunctionAdapter(
                                R.layout.layout_home_4col_item, 24, 4f, dataList, 0);
                rec_v.setLayoutManager(new
                        LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                rec_v.setAdapter(functionAdapter);

                functionAdapter.setOnItemClickListener((adapter, view, position) ->
                        ModuleNavigator.openStrategyItem(mContext,
                                dataList.get(position),
                                false));

                break;

            case 5:
                // Grid sections get a fixed background drawable, then bindGridSection binds a
                // non-scrolling four-column grid.
                helper.itemView.setBackgroundResource(2131231249);
                bindGridSection(helper, item, false);
                break;

            case 6:
                List<HomeFragmentData.ItemBeanX.StrategyBean.ItemBean> twoList = item.getItemDataList();
                if (twoList == null || twoList.size() == 0) {
                    return;
                }
                int twoListSize = twoList.size();

                bindTitle(true,helper, item.isShowTitle(), item.getTitleName());
                ImageView box_1 = helper.getView(R.id.home_box_1);
                ImageView box_2 = helper.getView(R.id.home_box_2);
                ImageView box_3 = helper.getView(R.id.home_box_3);

                // 304 182 122 120 56 这些是给的比例
                screenWidth = MyApplication.getInstance().getWidth();
                // At 1080 px and 3 px per dp, 912 px remain after the 56 dp margins: box 1 is 546
                // by 360 px, and boxes 2 and 3 are 366 by 168 px each.
                int marginLR = (int)DensityUtil.dip2px(mContext, 56.0F);
                int bwidth_1 = (screenWidth - marginLR)
                        * 182 / 304;
                int bwidth_23 = (screenWidth - marginLR)
                        * 122 / 304;
                int bheight_1 = bwidth_1 * 120 / 182;
                int bheight_23 = bwidth_23 * 56 / 122;

                setImageSize(box_1, bwidth_1, bheight_1);
                setImageSize(box_2, bwidth_23, bheight_23);
                setImageSize(box_3, bwidth_23, bheight_23);

                // Boxes fill in list order for one to three items; a longer list matches no
                // branch, so no box gets an image, though the sizes and title are still set.
                if (twoListSize == 1) {
                    bindItemImage(twoList.get(0), box_1);
                } else if (twoListSize == 2) {
                    bindItemImage(twoList.get(0), box_1);
                    bindItemImage(twoList.get(1), box_2);
                } else if (twoListSize == 3) {
                    bindItemImage(twoList.get(0), box_1);
                    bindItemImage(twoList.get(1), box_2);
                    bindItemImage(twoList.get(2), box_3);
                }
                break;

            case 7:
                List<HomeFragmentData.ItemBeanX.StrategyBean.ItemBean> threeList = item.getItemDataList();

                if (threeList == null || threeList.size() == 0) {
                    return;
                }
                bindTitle(true,helper, item.isShowTitle(), item.getTitleName());
                // Images are bound only with at least two items; with one item the title shows and
                // both images are left unbound.
                if (threeList != null && threeList.size() >= 2) {
                    bindItemImage(threeList.get(0),helper.getView(R.id.home_two_pic_2));
                    bindItemImage(threeList.get(1),helper.getView(R.id.home_two_pic_3));
                }
                break;

            case 8:
                List<HomeFragmentData.ItemBeanX.StrategyBean.ItemBean> twoPicList = item.getItemDataList();
                if (twoPicList == null || twoPicList.size() == 0) {
                    return;
                }
                bindTitle(true,helper, item.isShowTitle(), item.getTitleName());
                // Three items are required; the first two keep their layout sizes and the third is
                // resized with type 5.
                if (twoPicList != null && twoPicList.size() >= 3) {
                    bindItemImage(twoPicList.get(0),helper.getView(R.id.home_two_pic_1));
                    bindItemImage(twoPicList.get(1),helper.getView(R.id.home_two_pic_2));
                    bindSizedItemImage(twoPicList.get(2),helper.getView(R.id.home_two_pic_3),5);
                }

                break;
            case 9:
                List<HomeFragmentData.ItemBeanX.StrategyBean.ItemBean> singleList = item.getItemDataList();
                if (singleList == null || singleList.size() == 0) {
                    return;
                }
                bindTitle(true,helper, item.isShowTitle(), item.getTitleName());
                if (singleList != null && singleList.size() >= 1) {
                    bindSizedItemImage(singleList.get(0), helper.getView(R.id.home_two_pic_1),1);
                }

                break;
            case 10:
                List<HomeFragmentData.ItemBeanX.StrategyBean.ItemBean> picList = item.getItemDataList();
                if (picList == null || picList.size() == 0) {
                    return;
                }

                bindTitle(true,helper, item.isShowTitle(), item.getTitleName());
                // All four items must be present, and each image gets the type 3 size.
                if (picList != null && picList.size() >= 4) {
                    bindSizedItemImage(picList.get(0), helper.getView(R.id.home_two_pic_1),3);
                    bindSizedItemImage(picList.get(1), helper.getView(R.id.home_two_pic_2),3);
                    bindSizedItemImage(picList.get(2), helper.getView(R.id.home_two_pic_3),3);
                    bindSizedItemImage(picList.get(3), helper.getView(R.id.home_two_pic_4),3);
                }

                break;

            case 3:
                TextView footView = helper.getView(R.id.tvFootViewText);
                ImageView footImg = helper.getView(R.id.ivFootViewIcon);
                // The footer row binds the single item from getItemData, not the list, and
                // center-crops its image to fill the view.
                Glide.with(mContext).load(item.getItemData().getFrontPath()).centerCrop().into(footImg);
                footView.setText(item.getItemData().getName());
                footImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ModuleNavigator.openStrategyItem(mContext,
                                item.getItemData(), false);

                    }
                });

                break;

            case 4:
                helper.itemView.setBackgroundResource(2131231249);

                locationText = helper.getView(R.id.tvConnetLocation);
                TextView distance = helper.getView(R.id.tvMeter);
                nearbyLayout = helper.getView(R.id.nearby_layout);

                int permission = ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.ACCESS_FINE_LOCATION);
                // Without the fine-location permission, the label asks the user to turn on
                // location to find nearby hospitals; otherwise the label keeps its current text
                // here.
                if(permission !=PackageManager.PERMISSION_GRANTED){
                    locationText.setText("请开启定位服务获取附近医院");
                }
                nearbyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nearbyListener.onAction();
                    }
                });
                break;
        }
    }
    /**
     * Binds a titled grid of style-1 cells into the row's nested RecyclerView, then offers the
     * guide overlay on the row. With scrollable true, up to eight items use a vertical four-column
     * grid and more use a two-row horizontal grid with a scroll indicator. With false, a vertical
     * four-column grid is used and the indicator is hidden. Each cell click opens the item at that
     * position.
     */
    private void bindGridSection(BaseViewHolder helper,
                                 MultipleItem item,
                                 boolean scrollable) {
        List<HomeFragmentData.ItemBeanX.StrategyBean.ItemBean> dataList = item.getItemDataList();
        if (dataList == null || dataList.size() == 0) return;
        bindTitle(true,helper, item.isShowTitle(), item.getTitleName());
        RecyclerView rec_v = helper.getView(R.id.home_fun_recycler);
        ScrollIndicatorView indicatorView = helper.getView(
                R.id.scroll_indicator);

        if (scrollable) {
            int listSize = dataList.size();

            if (listSize <= 8) {
                indicatorView.setVisibility(View.GONE);
                rec_v.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));
            } else {
                indicatorView.setVisibility(View.VISIBLE);
                rec_v.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.HORIZONTAL, false));
            }
            // No space taken off and rowSum 4 make each cell a quarter of the screen width, e.g.
            // 270 px on a 1080 px screen.
            functionAdapter = new
                    FragmentHomeFunctionAdapter(
                    R.layout.layout_home_4col_item, 0, 4f, dataList, 1);
            rec_v.setAdapter(functionAdapter);

            functionAdapter.setOnItemClickListener((adapter, view, pos) ->
                    ModuleNavigator.openStrategyItem(mContext,
                            dataList.get(pos),
                            false));

            // The range is the total content width: the count of two-item columns, rounded up,
            // times a quarter of the screen. Nine items give 5 columns and 1080 * 5 / 4 = 1350 px;
            // ten items give 1080 * 10 / 2 / 4 = 1350 px too.
            if ((dataList.size()) % 2 == 1) {
                indicatorRange = screenWidth * ((dataList.size()) / 2 + 1) / 4;
            } else {
                indicatorRange = screenWidth * (dataList.size()) / 2 / 4;
            }

            // The indicator starts from the stored offset, which is then cleared so the next
            // section starts from zero.
            indicatorView.setProgress(indicatorRange, screenWidth, scrollOffset);
            scrollOffset = 0;

            rec_v.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Each scroll reads the list's current horizontal offset, stores it and moves
                    // the indicator to match.
                    scrollOffset = recyclerView.computeHorizontalScrollOffset();
                    indicatorView.setProgress(indicatorRange, screenWidth, scrollOffset);
                }
            });

        } else {
            indicatorView.setVisibility(View.GONE);
            rec_v.setLayoutManager(
                    new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));
            functionAdapter = new
                    FragmentHomeFunctionAdapter(
                    R.layout.layout_home_4col_item, 0, 4f, dataList, 1);
            rec_v.setAdapter(functionAdapter);
            functionAdapter.setOnItemClickListener((adapter, view, pos) ->
                    ModuleNavigator.openStrategyItem(mContext,
                            dataList.get(pos),
                            false));
        }
        // Runs in both branches; the preference check inside decides whether a guide is built.
        showGuide(helper.itemView);
    }

    /**
     * Remote items load from frontPath with the long placeholder, and local items resolve
     * frontPath as a drawable name. Clicks open the item with true as the last argument, unlike
     * the banner and grid rows.
     */
    private void bindItemImage(HomeFragmentData.ItemBeanX.StrategyBean.ItemBean item,
                               ImageView imageView){
        if(item==null || imageView==null)return;
        if(!item.isLocal()){
            ImageLoader.loadCircleImage(mContext,
                    item.getFrontPath(),
                    R.drawable.default_long,imageView);
        }else{
            ImageLoader.loadResource(mContext,
                    mContext.getResources().getIdentifier(item.getFrontPath(),"drawable", mContext.getPackageName()),
                    imageView);
        }
        imageView.setOnClickListener(view ->
                ModuleNavigator.openStrategyItem(mContext,
                        item,
                        true));
    }

    private void bindSizedItemImage(HomeFragmentData.ItemBeanX.StrategyBean.ItemBean item,
                               ImageView imageView,int ver) {
        if (item == null || imageView == null) return;
        // Same as bindItemImage, except the view is first resized by applyImageSizeByType.
        applyImageSizeByType(imageView, ver);
        if (!item.isLocal()) {
            ImageLoader.loadCircleImage(mContext,
                    item.getFrontPath(),
                    R.drawable.default_long,imageView);
        } else {
            ImageLoader.loadResource(mContext,
                    mContext.getResources().getIdentifier(item.getFrontPath(), "drawable", mContext.getPackageName()),
                    imageView);
        }
        imageView.setOnClickListener(view ->
                ModuleNavigator.openStrategyItem(mContext,
                        item,
                        true));
    }
    private void setImageSize(ImageView imageView, int r_width, int r_height){
        // The cast requires the view to sit in a RelativeLayout; width and height are changed in
        // place.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)(imageView.getLayoutParams());
        params.width = r_width;
        params.height = r_height;
    }
    /**
     * Width is the screen width minus fixed dp margins, and height follows a per-type ratio. At
     * 1080 px and 3 px per dp: type 5 gives 936 by 187, type 1 936 by 229, type 2 936 by 244, type
     * 3 (1080 - 165) / 2 = 457 by 196, and type 4 322 by 201. Any other type leaves both at 0.
     */
    private void applyImageSizeByType(ImageView imageView, int ver) {
        int allImgWidth = screenWidth;

        int imageHeight = 0;
        int imageWidth = 0;

        switch (ver){
            case 5:
                imageWidth = allImgWidth - ScreenUtil.dpToPx(48.0F);
                imageHeight = imageWidth * 62 / 310;
                break;

            case 4:
                imageWidth =(allImgWidth - ScreenUtil.dpToPx(38.0F)) / 3;
                imageHeight = imageWidth * 5 / 8;
                break;

            case 3:
                imageWidth =(allImgWidth - ScreenUtil.dpToPx(55.0F)) / 2;
                imageHeight = imageWidth * 65 / 151;
                break;

            case 2:
                imageWidth = allImgWidth - ScreenUtil.dpToPx(48.0F);
                imageHeight = imageWidth * 81 / 310;
                break;

            case 1:
                imageWidth = allImgWidth - ScreenUtil.dpToPx(48.0F);
                imageHeight = imageWidth * 76 / 310;
                break;

        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight;
    }

    private List<StrategyItemHolder> toEntries(
            List<HomeFragmentData.ItemBeanX.StrategyBean.ItemBean> data) {
        // Null items are skipped and order is kept, so the result can be shorter than the input.
        List<StrategyItemHolder> entries = new ArrayList<>();
        for (HomeFragmentData.ItemBeanX.StrategyBean.ItemBean item : data) {
            if (item == null) continue;
            entries.add(new StrategyItemHolder(item));
        }
        return entries;
    }

    private void showGuide(View rootView) {
        boolean isShowGuide = (Boolean)
                PrefsUtil.getConfig("guide_help" , true);
        // The guide is built only for a non-null view while "guide_help" is true, which is the
        // default.
        if (rootView != null && isShowGuide) {
            guideView = GuideViewHelper.showGuideView(mContext, rootView,
                    R.drawable.guide_outpatient2,
                    R.drawable.guide_outpatient1,
                    0,
                    1013);
            if (guideView == null) return;

            // Skip stores false so later calls build no guide; tapping hides it and posts an Event
            // with code 1014.
            guideView.setOnClickSkipListener(() ->
                    PrefsUtil.putConfig("guide_help", false));

            guideView.setOnclickListener(() -> {
                if (guideView != null)
                    guideView.hide();
                EventBus.getDefault().post(new Event<>(1014));
            });
        }
    }

    /**
     * 设置模块标题
     * @param h
     * @param isShow
     * @param titleName
     */
    private void bindTitle(boolean changeItem,BaseViewHolder h, boolean isShow, String titleName) {
        // changeItem true applies the section background. When the title is shown, an empty name
        // leaves the text the view already has; when hidden, the whole title bar is GONE.
        if(changeItem)h.itemView.setBackgroundResource(2131231249);
        if (isShow) {
            h.getView(R.id.home_box_title)
                    .setVisibility(View.VISIBLE);
            if(!StringUtil.isEmpty(titleName))
                h.setText(R.id.box_title, titleName);
        } else {
            h.getView(R.id.home_box_title)
                    .setVisibility(View.GONE);
        }
    }


}
