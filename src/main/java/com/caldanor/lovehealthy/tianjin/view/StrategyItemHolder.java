/*
 * Wraps one strategy item as a banner page: the banner asks it to build its page view, to compare
 * itself with another entry, and for titles. The image comes either from a remote path, loaded as
 * a circular image, or from a drawable named by that same path when the item is marked local.
 */
package com.caldanor.lovehealthy.tianjin.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.caldanor.core.image.ImageLoader;
import com.caldanor.core.util.StringUtil;
import com.caldanor.lovehealthy.tianjin.R;
import com.caldanor.lovehealthy.tianjin.bean.HomeFragmentData;
import com.kelin.banner.BannerEntry;

public class StrategyItemHolder implements BannerEntry<String> {
    /**
     * May be null; each method that reads it checks first, so a null item gives an inflated page
     * with nothing bound and an empty image path.
     */
    private HomeFragmentData.ItemBeanX.StrategyBean.ItemBean item;
    public StrategyItemHolder(HomeFragmentData.ItemBeanX.StrategyBean.ItemBean item){
        this.item = item;
    }

    private String getImagePath() {
        if (item == null || StringUtil.isEmpty(item.getFrontPath())){
            return "";
        }
        return item.getFrontPath();

    }

    @Override
    @NonNull
    public View onCreateView(ViewGroup parent) {
        final View root = LayoutInflater.from(parent.getContext()).inflate(2131492931, parent, false);
        ImageView img = root.findViewById(R.id.img);
        TextView titleText = root.findViewById(R.id.title_text);
        TextView typeText = root.findViewById(R.id.type_text);
        if (item != null){
            // The remote branch clears both text views; the local branch leaves whatever text the
            // layout holds.
            if (!item.isLocal()){
                ImageLoader.loadCircleImage(parent.getContext(), item.getFrontPath(), 2131230944, img);
                titleText.setText("");
                typeText.setText("");
            }else {
                Context context = parent.getContext();
                // Here the front path is read as a drawable resource name, not a URL;
                // getIdentifier returns 0 when no drawable of that name exists in the app package.
                int resId = context.getResources().getIdentifier(item.getFrontPath(), "drawable",  context.getPackageName());
                ImageLoader.loadResource(context, resId, img);

            }
        }

        return root;
    }

    @Override
    public boolean same(BannerEntry other) {
        // Equality is by image path. Both sides use getImagePath, so a null item or path
        // compares as "".
        return other instanceof StrategyItemHolder && TextUtils.equals(((StrategyItemHolder) other).getImagePath(), getImagePath());
    }

    @Override
    @Nullable
    public CharSequence getSubTitle() {
        return "";
    }

    @Override
    public CharSequence getTitle() {
        return "";
    }
}
