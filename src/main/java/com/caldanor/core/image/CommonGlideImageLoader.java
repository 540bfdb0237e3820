package com.caldanor.core.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Second name of {@link ImageLoader} for head images.
 */
public class CommonGlideImageLoader {

    /**
     * Loads image (url, resource, file...) cropped to a circle, with placeholder shown until
     * then and on error.
     */
    public static void setCircleCornerHeadImage(Context context, Object image, float thumbnail, Drawable placeholder, ImageView view) {
        ImageLoader.loadImage(context, image, thumbnail, placeholder, view);
    }
}
