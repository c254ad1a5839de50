/*
 * Image loading helpers exposed through the single enum constant GLIDE, each wrapping one Glide
 * request. They cover a plain bitmap load into an ImageView, a load that reveals another view once
 * the image is ready, a cache-only preload, and a center-cropped load with rounded corners. All
 * four cache only the source data on disk, so transformations are redone from the cached original.
 */
package com.zaldenia.sdk.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import m.RoundedCornersTransformation;

/**
 * 加载图片的封装类
 */
public enum GlideImageUtils {

    /**
     * An enum with one constant acts as the singleton, called as
     * GlideImageUtils.GLIDE.imageLoad(...).
     */
    GLIDE;

    /**
     * @param mContext 上下文
     * @param imageView 显示图片的控件
     * @param pathUrl 显示图片的url
     */
    public void imageLoad(Context mContext, ImageView imageView, String pathUrl) {
        // asBitmap decodes the image to a Bitmap, so animated sources show as a still frame.
        Glide.with(mContext)
                .asBitmap()
                .load(pathUrl)
                .diskCacheStrategy(DiskCacheStrategy.DATA)//只缓存原始图片
                .into(imageView);
    }


    /**
     * @param mContext 上下文
     * @param imageView 显示图片的控件
     * @param pathUrl 显示图片的url
     * @param view 图片加载完成后显示的控件
     */
    public void imageLoadListener(Context mContext, ImageView imageView, String pathUrl, View view) {
        Glide.with(mContext)
                .load(pathUrl)
                .diskCacheStrategy(DiskCacheStrategy.DATA)//只缓存原始图片
                .listener(new RequestListener<Drawable>() {
                    // Both callbacks return false, which lets Glide go on to set the result into
                    // imageView. Only success changes view; a failure leaves its visibility as it
                    // was.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        view.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * @param mContext 上下文
     * @param url 预加载图片的url
     */
    public void imagePreload(Context mContext, final String url) {
        // preload fetches the image into the caches without a target. A later load of the same url
        // can then be served from cache.
        Glide.with(mContext)
                .asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.DATA)//只缓存原始图片
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Logging is the only reaction here. Returning false keeps Glide's default
                        // handling.
                        Log.d("kkk", "预加载失败");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        Log.d("kkk", "预加载完成");
                        return false;
                    }
                })
                .preload();
    }


    /**
     * @param mContext 上下文
     * @param imageView 显示图片的控件
     * @param pathUrl 显示图片的url
     */
    public void imageRoundLoad(Context mContext, ImageView imageView, String pathUrl) {
        // Transformations run in order. The bitmap is first center-cropped to the target size and
        // then its corners are rounded, so the rounding follows the cropped edges.
        RequestOptions requestOptions = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCornersTransformation(mContext, 10));
        Glide.with(mContext)
                .asBitmap()
                .load(pathUrl)
                .apply(requestOptions)
                .diskCacheStrategy(DiskCacheStrategy.DATA)//只缓存原始图片
                .into(imageView);
    }
}
