package com.zaldenia.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.zaldenia.sdk.common.manager.ConfigManager;
import com.zaldenia.sdk.common.mvp.view.IView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Test helpers: starts the SDK as a game does and waits for background work to reach the main looper.
 */
public final class TestSdk {

    private TestSdk() {
    }

    /** Starts a local stand-in backend, which answers the SDK's init with no settings, and the SDK pointed at it. */
    public static MockWebServer start() throws Exception {
        MockWebServer server = new MockWebServer();
        // Only the init path gets 404, so the SDK starts without backend settings. Every other
        // path is answered from the queue in order.
        server.setDispatcher(new QueueDispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                return "/init/init".equals(request.getPath()) ? new MockResponse().setResponseCode(404) : super.dispatch(request);
            }
        });
        server.start();
        init(server);
        return server;
    }

    /** Starts the SDK afresh, as the game's init does, with its manifest's api server at the given server, and takes the init request. */
    public static void init(MockWebServer server) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // The SDK reads its api server from manifest meta-data, so this server's URL is written
        // there before init.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.metaData.putString("ApiServer", server.url("/").toString());
        // Clearing the cached params makes init read the manifest again and pick up the new URL.
        ConfigManager.CONFIG_MANAGER.sdkParam = null;
        // Robolectric grants no permission of the manifest by itself.
        shadowOf(application).grantPermissions(Manifest.permission.INTERNET);
        // FileProvider keeps the folders that it found first, and each test has its own storage folder.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        SPGameSdk sdk = SPGameSdk.GAME_SDK;
        sdk.init(application);
        // GAME_SDK is one shared instance, so listeners, role and flags left by an earlier test
        // are reset.
        sdk.setIspLife(null);
        sdk.setiLoginListener(null);
        sdk.setiPurchasingListener(null);
        sdk.setRoleBean(null);
        sdk.setCloseBar(false);
        sdk.setOpenRegistered(false);
        sdk.setLogin(false);
        // Taking the init request keeps it out of what tests take later. If nothing arrives within
        // 5 seconds this returns null, and that is ignored.
        server.takeRequest(5, TimeUnit.SECONDS);
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Work posted to the main looper runs only when it is idled. The short sleep lets
            // background threads post their results.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs anything posted after the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An IView that records what reaches it, one line per call. */
    public static class RecordingView implements IView {
        public final List<String> calls = new ArrayList<>();
        public Object data;

        @Override
        public void onSuccueesData(int responseCode, String msg, Object data, String type) {
            this.data = data;
            calls.add("success " + responseCode + " " + type);
        }

        @Override
        public void failData(int responseCode, String msg, String type) {
            calls.add("fail " + responseCode + " " + type);
        }

        @Override
        public void onCompleted(String type) {
            calls.add("completed " + type);
        }

        @Override
        public void noNetwork(String type) {
        }

        @Override
        public void dismissDialog() {
        }
    }
}
