/*
 * Static Glide helpers that load a URL, resource or other model into an ImageView with different
 * placeholder, disk-cache, crop and thumbnail settings. loadUrlWithOptions, loadImage and
 * loadRoundedImage return early for a null context or a finishing activity. loadCircleImage
 * returns early only for a null context, and loadUrl and loadResource check neither. Every
 * thumbnail multiplier passes through checkScale, so values of 0.1 or less become a full-size
 * thumbnail.
 */
package com.caldanor.core.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import com.caldanor.core.util.StringUtil;

public class ImageLoader {

    /**
     * Caches only the transformed resource on disk and shows the placeholder both while loading
     * and on error. The crop applied is CircleCrop from the options applied last.
     */
    public static void loadUrlWithOptions(Context ctx, String url, float thumbnail, int placeholder, ImageView view) {

        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(placeholder);

        RequestOptions.bitmapTransform(new CenterCrop());
        RequestOptions bitmapTransform = RequestOptions.bitmapTransform(new CircleCrop());

        //Glide.with()需要确保context非空，不然会报错，当view2传进来的时候，就不确保能一直处于非空状态，尤其是以fragment形式去调用的时候
        //这里做一个检查，防止以后开发过程中因为此原因出现崩溃
        if ( ctx == null ) {
            return;
        }
        if ( ctx instanceof Activity && ( (Activity) ctx ).isFinishing() ) {
            return;
        }

        // requestOptions is applied first and bitmapTransform second, so the circle-crop transform
        // is in effect over the placeholder and caching options.
        RequestBuilder builder = Glide.with(ctx).load(url).error(placeholder).apply(requestOptions).apply(bitmapTransform);
        builder.thumbnail(checkScale(thumbnail));
        builder.into(view);

    }


    /**
     * Only a null context is rejected here. A finishing activity still reaches Glide.with.
     */
    public static void loadCircleImage(Context ctx, String url, int placeholder, ImageView view) {
        if ( ctx == null ) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(placeholder)
                .error(placeholder)
                .circleCrop();


        RequestBuilder builder = Glide.with(ctx).asDrawable().apply(requestOptions);
        builder.load(url);
        builder.into(view);
    }

    /**
     * @param placeholder 占位图片
     */
    public static void loadUrlWithPlaceholder(Context ctx, String url, int placeholder, ImageView view) {
        // A thumbnail of 0.0 goes through checkScale and becomes 1, which loads the full image as
        // the thumbnail.
        loadUrlWithOptions(ctx, url, (float) 0.0, placeholder, view);
    }

    /**
     * 直接加载原图 无缩率图无占位图
     */
    public static void loadUrl(Context ctx, String url, ImageView view) {
        // No placeholder, transform or context check is applied.
        RequestBuilder builder = Glide.with(ctx).asDrawable();
        builder.load(url);
        builder.into(view);
    }

    /**
     * @param image url地址、本地drawable文件、内存中的图片都可以
     * @param view  ImageView 控件
     */
    public static void loadImage(Context context, Object image, float thumbnail, Drawable placeholder, ImageView view) {//占位图
        if ( context == null ) {
            return;
        }
        if ( context instanceof Activity && ( (Activity) context ).isFinishing() ) {
            return;
        }

        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(placeholder)
                .error(placeholder);

        requestOptions = requestOptions.transform(new CenterCrop(), new CircleCrop());

        RequestBuilder builder = Glide.with(context).asDrawable();
        builder.load(image);
        builder = builder.apply(requestOptions);
        builder.thumbnail(checkScale(thumbnail));
        builder.into(view);
    }

    /**
     * Example: 0.25 stays 0.25, while 0.1, 0 and negatives become 1. Values above 1 pass through
     * unchanged.
     */
    private static float checkScale(float scale) {
        return scale > 0.1f ? scale : 1;
    }

    /**
     * Loads a resource id with no placeholder or context check.
     */
    public static void loadResource(Context context, int resource, ImageView view) {
        RequestBuilder builder = Glide.with(context).asDrawable();
        builder.load(resource).into(view);
    }

    /**
     * @param thumbnail   缩率图大小 相对于原图的大小 范围在0-1；
     * @param placeHolder 占位图片
     */
    public static void loadRoundedImage(Context context, String url, float thumbnail, int placeHolder, ImageView view, int round) {
        // CenterCrop runs before RoundedCorners, so corners of radius round pixels are cut from
        // the already cropped image.
        MultiTransformation multi = new MultiTransformation(new CenterCrop(), new RoundedCorners(round));
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(placeHolder);
        // The placeholder is set on the transform options, which are applied after requestOptions.
        RequestOptions bitmapTransform = RequestOptions.bitmapTransform(multi).placeholder(placeHolder);

        //Glide.with()需要确保context非空，不然会报错，当view2传进来的时候，就不确保能一直处于非空状态，尤其是以fragment形式去调用的时候
        //这里做一个检查，防止以后开发过程中因为此原因出现崩溃
        if ( context == null ) {
            return;
        }
        if ( context instanceof Activity && ( (Activity) context ).isFinishing() ) {
            return;
        }
        // Any URL that StringUtil.isEmpty reports as empty is loaded as the empty string.
        url = StringUtil.isEmpty(url) ? "" : url;
        RequestBuilder builder = Glide.with(context).asDrawable();
        builder.load(url);
        builder = builder.apply(requestOptions).apply(bitmapTransform);
        builder.thumbnail(checkScale(thumbnail));

        builder.into(view);
    }

}
