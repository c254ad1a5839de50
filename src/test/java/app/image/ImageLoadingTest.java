/*
 * Robolectric tests for the SDK's Glide helpers, run with native graphics so bitmaps hold real
 * pixels. setUp builds a visible activity with four 64 by 64 image views and a mock server that
 * answers every path with the same 32 by 16 red PNG. One test drives GlideImageLoader on files and
 * bitmaps, and the other drives GlideImageUtils on URLs, preloading and rounding.
 */
package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zaldenia.sdk.TestSdk;
import com.zaldenia.sdk.common.util.GlideImageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadingTest {
    private MockWebServer server;
    private AppCompatActivity host;
    private final List<ImageView> views = new ArrayList<>();
    private final List<String> heard = new ArrayList<>();
    /**
     * Encoded once in setUp and reused both as the served body and as the file written by the
     * loader test.
     */
    private byte[] png;

    @Before
    public void setUp() throws Exception {
        Bitmap red = Bitmap.createBitmap(32, 16, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, out);
        png = out.toByteArray();
        server = new MockWebServer();
        // Ignores the request path, so every URL, including the preload one, returns this image.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(new Buffer().write(png));
            }
        });
        server.start();
        TestSdk.init(server);
        // Content is set before start, resume and visible, so the views are laid out at 64 by 64
        // and Glide can size its targets.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).create();
        host = controller.get();
        LinearLayout content = new LinearLayout(host);
        for (int i = 0; i < 4; i++) {
            ImageView view = new ImageView(host);
            content.addView(view, new LinearLayout.LayoutParams(64, 64));
            views.add(view);
        }
        host.setContentView(content);
        controller.start().resume().visible();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void glideImageLoaderLoadsFilesAndBitmaps() throws Exception {
        // A real file in the cache directory gives the loader a local path to read.
        File file = new File(host.getCacheDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png);
        }
        GlideImageLoader loader = new GlideImageLoader();
        loader.load(views.get(0), file.getPath(), 0, 0, 16, 16, (imageView, path) -> heard.add("shown " + path));
        TestSdk.idleUntil(() -> heard.contains("shown file://" + file.getPath()));
        assertTrue(views.get(0).getDrawable() != null);

        ImageLoader.BitmapLoadCallback callback = new ImageLoader.BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(String path, Bitmap bitmap) {
                heard.add("bitmap " + bitmap.getWidth() + " " + path);
            }

            @Override
            public void onBitmapFailed(String path) {
                heard.add("failed " + path);
            }
        };
        loader.loadBitmap(file.getPath(), callback);
        // The expected width 32 is the source width, so the bitmap is not scaled.
        TestSdk.idleUntil(() -> heard.contains("bitmap 32 file://" + file.getPath()));
        loader.loadBitmap("/no/such.png", callback);
        TestSdk.idleUntil(() -> heard.contains("failed file:///no/such.png"));

        // Pausing and resuming act on the Glide request manager for this activity.
        loader.pauseRequests(host);
        assertTrue(Glide.with((Activity) host).isPaused());
        loader.resumeRequests(host);
        assertFalse(Glide.with((Activity) host).isPaused());
    }

    @Test
    public void glideImageUtilsLoadPreloadAndRoundCorners() throws Exception {
        String url = server.url("/red.png").toString();
        GlideImageUtils.GLIDE.imageLoad(host, views.get(0), url);
        // The wait ends once any drawable is set on the first view.
        TestSdk.idleUntil(() -> views.get(0).getDrawable() != null);

        View extra = new View(host);
        // Starts hidden, and the listener variant is expected to show it once the image is ready.
        extra.setVisibility(View.GONE);
        GlideImageUtils.GLIDE.imageLoadListener(host, views.get(1), url, extra);
        TestSdk.idleUntil(() -> extra.getVisibility() == View.VISIBLE);

        String preloaded = server.url("/preloaded.png").toString();
        // Counts the requests made so far, to prove the cache read below adds none.
        int requests = server.getRequestCount();
        GlideImageUtils.GLIDE.imagePreload(host, preloaded);
        // Waits for the message logged under tag kkk when preloading finishes.
        TestSdk.idleUntil(() -> ShadowLog.getLogsForTag("kkk").stream().anyMatch(log -> log.msg.equals("预加载完成")));
        // onlyRetrieveFromCache with DATA caching can succeed only if the preload saved the source
        // bytes to disk.
        Glide.with(host).asBitmap().load(preloaded).onlyRetrieveFromCache(true).diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(new CustomTarget<Bitmap>(8, 8) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        heard.add("from cache");
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        heard.add("not cached");
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
        // Waits for either cache callback before asserting which one ran.
        TestSdk.idleUntil(() -> !heard.isEmpty());
        assertEquals("[from cache]", heard.toString());
        // Exactly one new request, the preload's own, so the cache read used no network.
        assertEquals(requests + 1, server.getRequestCount());

        // The rounded load is expected to give a square bitmap with a transparent corner and a red
        // center from the 32 by 16 source.
        GlideImageUtils.GLIDE.imageRoundLoad(host, views.get(2), url);
        TestSdk.idleUntil(() -> views.get(2).getDrawable() instanceof BitmapDrawable);
        Bitmap rounded = ((BitmapDrawable) views.get(2).getDrawable()).getBitmap();
        assertEquals(rounded.getWidth(), rounded.getHeight());
        assertEquals(0, Color.alpha(rounded.getPixel(0, 0)));
        assertEquals(Color.RED, rounded.getPixel(rounded.getWidth() / 2, rounded.getHeight() / 2));
    }
}
