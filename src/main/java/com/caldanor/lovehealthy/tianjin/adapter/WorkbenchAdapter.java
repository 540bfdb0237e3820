/*
 * Binds workbench strategy items to rows of the item_workbench layout: the name is rendered from
 * HTML into the title, and the front image path is loaded into the image view.
 */
package com.caldanor.lovehealthy.tianjin.adapter;

import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.core.image.ImageLoader;
import com.caldanor.core.util.StringUtil;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.bean.HomeFragmentData;

public class WorkbenchAdapter extends BaseQuickAdapter<HomeFragmentData.ItemBeanX.StrategyBean.ItemBean, BaseViewHolder> {


    /**
     * No data is passed in, so the list starts empty until items are supplied through
     * BaseQuickAdapter; being protected, it can be created only within this package or by
     * subclasses.
     */
    protected WorkbenchAdapter() {
        super(R.layout.item_workbench);
    }

    /**
     * Null or empty names become an empty span; API 24 and later use FROM_HTML_MODE_LEGACY, and
     * older releases use the one-argument fromHtml.
     */
    private void setHtmlText(BaseViewHolder holder, int resId, String text) {
        if (StringUtil.isEmpty(text)) {
            text = "";
        }
        Spannable spannableString;
        if (Build.VERSION.SDK_INT >= 24) {
            spannableString = (Spannable) Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);

        } else {
            spannableString = (Spannable) Html.fromHtml(text);
        }
        holder.setText(resId, spannableString);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeFragmentData.ItemBeanX.StrategyBean.ItemBean item) {
        if (item != null) {
            setHtmlText(helper, R.id.tv_workbench_title, item.getName());
            ImageLoader.loadUrl(mContext, item.getFrontPath(),
                    (ImageView) helper.getView(R.id.iv_workbench_show));
        }
    }
}
