/*
 * Drives the SDK's update, settings and web screens end to end under Robolectric, against a
 * MockWebServer from TestSdk. Started activities are only recorded, not launched, so each screen
 * is built from the intent the previous one started. Each test gets its own server in setUp, which
 * tearDown shuts down. The tests cover, in turn: a download that reaches its install intent and a
 * throttled one that is cancelled; settings checked against a fixed signing certificate; URL
 * routing, info JSON, JavaScript callbacks and photo picking in the web screen; and error-code
 * dialogs, lifecycle forwarding and bar hiding.
 */
package com.zaldenia.sdk.model.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaldenia.sdk.R;
import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.TestSdk;
import com.zaldenia.sdk.bean.RoleBean;
import com.zaldenia.sdk.common.manager.ConfigManager;
import com.zaldenia.sdk.model.dialog.LoginTokenDialog;
import com.zaldenia.sdk.model.dialog.NetErrorDialog;
import com.zaldenia.sdk.model.listener.ISPLife;
import com.zaldenia.sdk.model.update.UpdateActivity;
import com.zaldenia.sdk.model.update.UpdateDownloadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import download.DownloadManager;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import util.BitmapUtil;

/**
 * Robolectric records the intent of every startActivity call in the shadow activity instead of
 * launching it, which is why the tests read intents back and build the next screen themselves.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateSettingsWebTest {
    private MockWebServer server;
    /**
     * Robolectric makes a new application for each test, so values saved through this context,
     * such as preferences and files, do not carry over between tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestSdk.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The screens under test read their arguments from a Bundle nested under the extra "bundle",
     * not from top-level extras.
     */
    private static Intent withBundle(Class<?> screen, Bundle bundle) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("bundle", bundle);
    }

    @Test
    public void updateDownloadsTheApkAndStartsItsInstall() throws Exception {
        // 64 KiB of zeros, served unthrottled, so the first download completes quickly.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[64 * 1024])));
        Bundle bundle = new Bundle();
        bundle.putString("download_link", server.url("/files/game.apk").toString());
        bundle.putString("game_version", "2.0");
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, withBundle(UpdateActivity.class, bundle)).setup().get();
        // The version label is in the fragment's view, so the test waits for the fragment to
        // resume before reading it.
        TestSdk.idleUntil(() -> update.fragment.isResumed());
        assertEquals("2.0", ((TextView) update.fragment.rootView.findViewById(R.id.sp_txt_update_version)).getText().toString());
        update.fragment.rootView.findViewById(R.id.sp_btn_update).performClick();
        // getNextStartedActivity also removes the intent from the queue, so a later peek sees only
        // newer starts.
        Intent started = shadowOf(update).getNextStartedActivity();
        assertEquals(UpdateDownloadActivity.class.getName(), started.getComponent().getClassName());

        UpdateDownloadActivity download = Robolectric.buildActivity(UpdateDownloadActivity.class, started).setup().get();
        // The download runs off the main thread; the install intent appears only once it has
        // finished, so the wait ends there.
        TestSdk.idleUntil(() -> shadowOf(download).peekNextStartedActivity() != null);
        Intent install = shadowOf(download).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.zaldenia.sdk.fileprovider/external/download/game.apk", install.getData().toString());
        // With the whole body received, the bar must read 100.
        assertEquals(100, download.progressBar.getProgress());

        // Throttled to 1024 bytes per second, the same 65536 bytes take about 64 seconds, so the
        // download is still running when cancel is clicked.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[64 * 1024])).throttleBody(1024, 1, TimeUnit.SECONDS));
        ActivityController<UpdateDownloadActivity> slow = Robolectric.buildActivity(UpdateDownloadActivity.class, started).setup();
        // MockWebServer keeps received requests in a queue, and the first download's request was
        // never taken. The first take returns that request; the second returns the slow download's
        // request, which proves it has reached the server before cancel.
        server.takeRequest(5, TimeUnit.SECONDS);
        server.takeRequest(5, TimeUnit.SECONDS);
        slow.get().findViewById(R.id.sp_btn_update_cancel).performClick();
        assertTrue(slow.get().isFinishing());
        // Destroying the screen must leave the shared DownloadManager's call cancelled.
        slow.pause().stop().destroy();
        assertTrue(DownloadManager.getInstance().call.isCanceled());
        TestSdk.idleUntil(() -> true);
        // A cancelled download must not go on to start an install.
        assertNull(shadowOf(slow.get()).getNextStartedActivity());
    }

    @Test
    public void settingsListTheConfigurationAndCopyTheKeys() throws Exception {
        // Replaces the package's signature with a 32-byte certificate of bytes 1 to 32, so the
        // fingerprints and hash copied below are fixed strings.
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        byte[] cert = new byte[32];
        for (int i = 0; i < cert.length; i++) {
            cert[i] = (byte) (i + 1);
        }
        info.signatures = new Signature[]{new Signature(cert)};
        // With AppKey removed from the manifest metadata, the settings list shows its unconfigured
        // entry for AppKey.
        info.applicationInfo.metaData.remove("AppKey");
        TestSdk.init(server);
        SPGameSdk.GAME_SDK.getTokenLogic().saveTokenByKey(context, "x", "unused");
        // Sets the init status flag in token_file to 1, so the init-switch entry shows the value
        // asserted below.
        m.PrefsHelper.getInstance().put("token_file", "init_status_key", 1, context);

        SettingDataAct settings = Robolectric.buildActivity(SettingDataAct.class).setup().get();
        RecyclerView list = settings.findViewById(R.id.settinglist_data);
        // The adapter's list holds each entry as its label and value joined by a newline.
        List<String> lines = ((adapter.SettingAdapter) list.getAdapter()).list;
        assertTrue(lines.contains("APP包名：\ncom.zaldenia.sdk"));
        assertTrue(lines.contains("GameId：\n1024"));
        assertTrue(lines.contains("AppKey:\n未配置"));
        assertTrue(lines.contains("apiServer:\n" + ConfigManager.CONFIG_MANAGER.getSdkParam().getApiServer()));
        assertTrue(lines.contains("初始化开关配置：\n开启"));

        assertEquals(View.VISIBLE, settings.findViewById(R.id.register_rw_l).getVisibility());
        // The register row is visible, and a click on its switch turns open registration on in the
        // SDK.
        settings.findViewById(R.id.open_off_register).performClick();
        assertTrue(SPGameSdk.GAME_SDK.isOpenRegistered());

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each key button copies a value to the clipboard; the test reads the primary clip after
        // each click.
        settings.findViewById(R.id.key_shaone).performClick();
        assertEquals("4C:9B:68:75:4C:C4:C6:A5:2C:28:71:B9:07:40:05:93:72:38:58:33", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        settings.findViewById(R.id.key_shatwo).performClick();
        assertEquals("AE:21:6C:2E:F5:24:7A:37:82:C1:35:EF:A2:79:A3:E4:CD:C6:10:94:27:0F:5D:2B:E5:8C:62:04:B7:A6:12:C9",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        settings.findViewById(R.id.key_hashkey).performClick();
        assertEquals("TJtodUzExqUsKHG5B0AFk3I4WDM=", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void webScreenLoadsItsPageAndAnswersThePage() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("url", server.url("/page").toString());
        bundle.putString("title", "Events");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, withBundle(WebActivity.class, bundle)).setup().get();
        // The page URL from the bundle is loaded in the WebView at once, and the title comes from
        // "title".
        assertEquals(server.url("/page").toString(), shadowOf(web.webView).getLastLoadedUrl());
        assertEquals("Events", web.titleView.getText().toString());
        // A link on the mock server's host stays in the WebView (false). Another host is handed to
        // a started activity with that URL as its data (true).
        assertFalse(web.webViewClient.shouldOverrideUrlLoading(web.webView, server.url("/more").toString()));
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(web.webView, "https://elsewhere.example/"));
        assertEquals("https://elsewhere.example/", shadowOf(web).getNextStartedActivity().getDataString());

        SPGameSdk.GAME_SDK.getTokenLogic().saveUuid(context, "uu");
        // getInfo returns a JSON string. game_role_id is empty until a RoleBean is set, then
        // carries its role id and server name.
        JsonObject info = JsonParser.parseString(web.getInfo()).getAsJsonObject();
        assertEquals("com.zaldenia.sdk", info.get("appId").getAsString());
        assertEquals("1024", info.get("gameId").getAsString());
        assertEquals("uu", info.get("uuid").getAsString());
        assertEquals("", info.get("game_role_id").getAsString());
        RoleBean role = new RoleBean();
        role.setRole_id("r-7");
        role.setServer_name("North");
        SPGameSdk.GAME_SDK.setRoleBean(role);
        info = JsonParser.parseString(web.getInfo()).getAsJsonObject();
        assertEquals("r-7", info.get("game_role_id").getAsString());
        assertEquals("North", info.get("server_name").getAsString());

        server.enqueue(new MockResponse().setBody("{\"online\":true}"));
        // checkNet fetches the URL and passes the response body to the page's netback function
        // through a javascript: load.
        web.checkNet(server.url("/net").toString());
        TestSdk.idleUntil(() -> "javascript:netback({\"online\":true})".equals(shadowOf(web.webView).getLastLoadedUrl()));

        // A 4 by 4 JPEG in the external pictures folder, so the picker lists it at position 0.
        File photo = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        web.openPic();
        ShadowActivity.IntentForResult pick = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(WebActivity.REQUEST_PICK_PHOTO, pick.requestCode);
        BGAPhotoPickerActivity picker = Robolectric.buildActivity(BGAPhotoPickerActivity.class, pick.intent).setup().get();
        shadowOf(picker.listView).performItemClick(0);
        // Hands the picker's result back to the web screen as the answer to its pick request, as
        // the system would.
        shadowOf(web).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TestSdk.idleUntil(() -> true);
        // The expected argument is the same file decoded and encoded with BitmapUtil, so the
        // page's image function must receive exactly that string.
        String encoded = BitmapUtil.bitmapToString(BitmapFactory.decodeFile(photo.getPath()));
        assertFalse(encoded.isEmpty());
        assertEquals("javascript:image('" + encoded + "')", shadowOf(web.webView).getLastLoadedUrl());

        // onSuccess finishes the screen; a second instance shows that the back button also
        // finishes it.
        web.onSuccess("done");
        assertTrue(web.isFinishing());
        WebActivity second = Robolectric.buildActivity(WebActivity.class, withBundle(WebActivity.class, bundle)).setup().get();
        second.findViewById(R.id.fl_back).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void everyScreenHandlesErrorCodesLifecycleAndBars() throws Exception {
        final List<String> life = new ArrayList<>();
        // The listener records each callback it gets; ISPLife has no create callback, so the
        // record begins with start.
        SPGameSdk.GAME_SDK.setIspLife(new ISPLife() {
            public void onStart(Activity activity) { life.add("start"); }
            public void onResume(Activity activity) { life.add("resume"); }
            public void onPause(Activity activity) { life.add("pause"); }
            public void onStop(Activity activity) { life.add("stop"); }
            public void onRestart(Activity activity) { life.add("restart"); }
            public void onDestroy(Activity activity) { life.add("destroy"); }
        });
        // With the close bar set, each screen hides the navigation bar, which shows in the decor
        // view's system UI flags.
        SPGameSdk.GAME_SDK.setCloseBar(true);
        Bundle bundle = new Bundle();
        bundle.putString("url", server.url("/page").toString());
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, withBundle(WebActivity.class, bundle)).setup();
        WebActivity web = controller.get();
        assertTrue((web.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        // A 429 status leads the presenter to start NetErrorDialog; its button only closes the
        // dialog.
        server.enqueue(new MockResponse().setResponseCode(429));
        web.presenter.getInfo(new HashMap<>());
        TestSdk.idleUntil(() -> shadowOf(web).peekNextStartedActivity() != null);
        Intent netError = shadowOf(web).getNextStartedActivity();
        assertEquals(NetErrorDialog.class.getName(), netError.getComponent().getClassName());
        NetErrorDialog dialog = Robolectric.buildActivity(NetErrorDialog.class, netError).setup().get();
        dialog.findViewById(R.id.tip_button).performClick();
        assertTrue(dialog.isFinishing());

        // An HTTP 200 body with code 10008 leads to LoginTokenDialog instead.
        server.enqueue(new MockResponse().setBody("{\"code\":10008,\"msg\":\"token\"}"));
        web.presenter.getInfo(new HashMap<>());
        TestSdk.idleUntil(() -> shadowOf(web).peekNextStartedActivity() != null);
        assertEquals(LoginTokenDialog.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        // setup already gave start and resume. restart brings onRestart and then onStart, which
        // gives the expected order.
        controller.pause().stop().restart().destroy();
        assertEquals("[start, resume, pause, stop, restart, start, destroy]", life.toString());
    }
}
