/*
 * Binds search results to rows: title and time are rendered from HTML, and the item's picture is
 * loaded into a rounded image view. setHtmlText turns null or empty text into an empty span, so
 * both text fields are overwritten on every bind.
 */
package com.caldanor.lovehealthy.tianjin.adapter;

import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldanor.core.image.ImageLoader;
import com.caldanor.core.util.StringUtil;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.bean.SearchResultBean;

import java.util.List;

public class SearchDashAdapter extends BaseQuickAdapter<SearchResultBean.HealedgeShowSliceBean.ItemsBean, BaseViewHolder> {

    public SearchDashAdapter(@LayoutRes int layoutResId, @Nullable List<SearchResultBean.HealedgeShowSliceBean.ItemsBean> data) {
        super(layoutResId, data);
    }

    /**
     * Html.fromHtml with FROM_HTML_MODE_LEGACY is used from API 24, where the flags overload
     * exists, and older releases use the one-argument form; the result is cast to Spannable before
     * it is set on the view.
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
    protected void convert(BaseViewHolder helper, SearchResultBean.HealedgeShowSliceBean.ItemsBean item) {
        if (item != null) {
            setHtmlText(helper, R.id.txt_tit, item.getTit());
            // Only the first 10 characters of getTim() are shown. A shorter tim is shown whole, and
            // a missing one leaves the field empty.
            String tim = item.getTim();
            setHtmlText(helper, R.id.txt_tim, tim != null && tim.length() > 10 ? tim.substring(0, 10) : tim);
            // The picture URL is passed as is, and ImageLoader receives ic_default_picture as the
            // default resource for this view.
            ImageLoader.loadRoundedImage(mContext, item.getPic(), 0.5f, R.mipmap.ic_default_picture,
                    (ImageView) helper.getView(R.id.image_item), 10);
        }
    }
}
