/*
 * Adapts the abstract ImageLoader to Glide. View loads pass the path through formatUrl, then apply
 * the placeholder, error image and size override, and tell an optional listener only about
 * success. Bitmap loads run against the application context and report success or failure to an
 * optional callback. Pausing and resuming delegate to the activity's Glide request manager.
 */
package app.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.bingoogolapple.baseadapter.BGABaseAdapterUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

public class GlideImageLoader extends ImageLoader{
    @Override
    public  void load(final ImageView imageView, String path, int loadingPlaceholderRes, int failPlaceholderRes, int width, int height, final ImageLoadListener listener) {
        final String url = formatUrl(path);
        // override(width, height) decodes the image at the requested size rather than the view's
        // measured size, and dontAnimate shows the result without a crossfade.
        Glide.with(getContext(imageView)).load(url).apply(new RequestOptions().placeholder(loadingPlaceholderRes).error(failPlaceholderRes).override(width,height).dontAnimate()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false leaves the failure to Glide, which then shows failPlaceholderRes
                // in the view; the listener gets no failure call.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadSuccess(imageView, url);
                }
                // Returning false lets Glide still set the drawable into imageView itself, so the
                // listener is only notified and never has to display the image.
                return false;
            }
        }).into(imageView);
    }

    @Override
    public void resumeRequests(Activity activity) {
        // The recursive variant also resumes requests owned by child fragments' managers, while
        // pauseRequests below pauses only this activity's manager.
        Glide.with(activity).resumeRequestsRecursive();
    }

    @Override
    public  void pauseRequests(Activity activity) {
        Glide.with(activity).pauseRequests();
    }

    @Override
   public void loadBitmap(String path, final BitmapLoadCallback callback) {
        final String url = formatUrl(path);
        // Using the application context ties the load to no view or activity lifecycle. The
        // no-argument CustomTarget asks for the bitmap at its original size.
        Glide.with(BGABaseAdapterUtil.getApp()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onBitmapLoaded(url, resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (callback != null) {
                    callback.onBitmapFailed(url);
                }
            }

            // The bitmap is handed to the callback and this target keeps no reference to it, so
            // there is nothing to release here.
            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });
    }
}
