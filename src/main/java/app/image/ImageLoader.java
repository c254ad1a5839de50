/*
 * Base for image loaders: subclasses do the loading, pausing, resuming and bitmap decoding, while
 * two shared helpers turn a path into a loadable URL and find the Activity behind an ImageView.
 */
package app.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

/**
 * 图片加载
 */
public abstract class ImageLoader {

    /**
     * 本地路径加上 file:// 前缀，网络地址不变
     */
    public String formatUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (path.startsWith("http") || path.startsWith("file")) {
            return path;
        }
        return "file://" + path;
    }

    /**
     * 控件所在的 Activity，找不到时用控件自己的上下文
     */
    public Context getContext(ImageView imageView) {
        Context context = imageView.getContext();
        // Unwraps base contexts until an Activity turns up; if the chain ends without one, the
        // view's own context is returned, not the last one unwrapped.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return imageView.getContext();
    }

    public abstract void load(ImageView imageView, String path, int loadingPlaceholderRes, int failPlaceholderRes, int width, int height, ImageLoadListener listener);

    public abstract void resumeRequests(Activity activity);

    public abstract void pauseRequests(Activity activity);

    public abstract void loadBitmap(String path, BitmapLoadCallback callback);

    public interface ImageLoadListener {
        void onLoadSuccess(ImageView imageView, String path);
    }

    public interface BitmapLoadCallback {
        void onBitmapLoaded(String path, Bitmap bitmap);

        void onBitmapFailed(String path);
    }
}
