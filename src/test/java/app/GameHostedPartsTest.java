/*
 * Robolectric tests for hosted SDK screens and helpers: the payment web page, the store choice
 * dialog, the review helper and the intent helpers. Each test gets a mock server from TestSdk and
 * a fresh heard list, and every listener it installs appends a label. The assertions therefore
 * check both which callbacks fired and their order. Hosts are plain AppCompatActivity instances
 * into which fragments and dialogs are added.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.zaldenia.sdk.PlayReviewHelper;
import com.zaldenia.sdk.R;
import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.TestSdk;
import com.zaldenia.sdk.common.util.IntentTool;
import com.zaldenia.sdk.model.listener.IPlayReviews;
import com.zaldenia.sdk.model.listener.IPurchasingListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.pay.PaymentFragment;
import app.pay.PurchasingDialog;
import app.pay.PurchasingDialogListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class GameHostedPartsTest {
    private MockWebServer server;
    /**
     * Compared by toString, e.g. "[success, fail]", so both the order and the count of callbacks
     * matter.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSdk.start();
        // Installed on the SDK singleton before any payment page opens, so success and fail
        // outcomes land in heard.
        SPGameSdk.GAME_SDK.setiPurchasingListener(new IPurchasingListener() {
            @Override
            public void success() {
                heard.add("success");
            }

            @Override
            public void fail() {
                heard.add("fail");
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * setup() runs create, start and resume, so fragments can be committed at once.
     */
    private static AppCompatActivity host() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private PaymentFragment openPayment(AppCompatActivity host) throws Exception {
        PaymentFragment fragment = new PaymentFragment();
        Bundle arguments = new Bundle();
        // The page URL comes from the fragment arguments and points at the mock server.
        arguments.putString("url", server.url("/pay").toString());
        fragment.setArguments(arguments);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Waiting until webView is set lets any posted setup run before the test touches it.
        TestSdk.idleUntil(() -> fragment.webView != null);
        return fragment;
    }

    /**
     * Registers a handler for a VIEW intent on exactly this URI, so a started intent resolves
     * while checkActivities is on.
     */
    private static void resolvable(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.other.app";
        info.activityInfo.name = "Viewer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void paymentPageLoadsForwardsLinksAndReportsTheResult() throws Exception {
        // Starting an intent that nothing can handle now fails the test, so each expected launch
        // is preceded by a call to resolvable.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AppCompatActivity host = host();
        PaymentFragment payment = openPayment(host);
        assertEquals(server.url("/pay").toString(), shadowOf(payment.webView).getLastLoadedUrl());
        // The fragment itself is the JavaScript bridge under the name payutil.
        assertSame(payment, shadowOf(payment.webView).getJavascriptInterface("payutil"));

        WebViewClient client = shadowOf(payment.webView).getWebViewClient();
        // An https link returns false, so it stays inside the web view.
        assertFalse(client.shouldOverrideUrlLoading(payment.webView, "https://pay.example/next"));
        resolvable("wallet://pay?order=1");
        // A custom scheme is handled by launching a VIEW intent for the same URI.
        assertTrue(client.shouldOverrideUrlLoading(payment.webView, "wallet://pay?order=1"));
        assertEquals("wallet://pay?order=1", shadowOf(host).getNextStartedActivity().getDataString());
        resolvable("https://play.google.com/store/apps/details?id=com.wallet.app");
        // An intent: URL naming a package is expected to open that package's store details page,
        // which is the only target registered here.
        assertTrue(client.shouldOverrideUrlLoading(payment.webView, "intent://pay#Intent;scheme=wallet;package=com.wallet.app;end"));
        assertEquals("https://play.google.com/store/apps/details?id=com.wallet.app", shadowOf(host).getNextStartedActivity().getDataString());

        // A success report reaches the purchasing listener and finishes the host.
        payment.onSuccess("paid");
        assertEquals("[success]", heard.toString());
        assertTrue(host.isFinishing());
        // A finished host cannot be reused, so each outcome gets a fresh activity.
        AppCompatActivity second = host();
        openPayment(second).onFail("declined");
        assertEquals("[success, fail]", heard.toString());
        assertTrue(second.isFinishing());

        AppCompatActivity third = host();
        PaymentFragment receipt = openPayment(third);
        // The queued 501 reply answers the receipt check below.
        server.enqueue(new MockResponse().setBody("{\"code\":501,\"msg\":\"bad receipt\"}"));
        // An error code from the receipt check must end as a fail report and finish the third
        // host, and idleUntil waits for the async reply.
        receipt.presenter.commonIViewReslut(receipt.presenter.api.checkGooglePlayReceiptV3(new JsonObject()), "googlePlayReceiptResult");
        TestSdk.idleUntil(third::isFinishing);
        assertEquals("[success, fail, fail]", heard.toString());
    }

    @Test
    public void purchasingDialogTellsTheChosenStoreOrClose() throws Exception {
        AppCompatActivity host = host();
        PurchasingDialogListener listener = new PurchasingDialogListener() {
            @Override
            public void onOpenGooglePlay() {
                heard.add("google play");
            }

            @Override
            public void onOpenOtherStore() {
                heard.add("other store");
            }

            @Override
            public void onClose() {
                heard.add("close");
            }
        };
        PurchasingDialog dialog = new PurchasingDialog();
        dialog.setListener(listener);
        dialog.show(host.getSupportFragmentManager(), "pay");
        // Runs the pending show so the dialog's rootView exists before clicking.
        host.getSupportFragmentManager().executePendingTransactions();
        // Each button maps to its own callback, recorded in click order.
        dialog.rootView.findViewById(R.id.open_gp).performClick();
        dialog.rootView.findViewById(R.id.open_other).performClick();
        dialog.rootView.findViewById(R.id.purchasing_close).performClick();
        // Dismissing after the close click adds no second close, per the three-entry list below.
        dialog.dismiss();
        host.getSupportFragmentManager().executePendingTransactions();
        assertEquals("[google play, other store, close]", heard.toString());

        PurchasingDialog closed = new PurchasingDialog();
        closed.setListener(listener);
        closed.show(host.getSupportFragmentManager(), "pay");
        host.getSupportFragmentManager().executePendingTransactions();
        // Dismissing without any click still reports close once.
        closed.dismiss();
        host.getSupportFragmentManager().executePendingTransactions();
        assertEquals("[google play, other store, close, close]", heard.toString());
    }

    @Test
    public void reviewTellsTheListenerItsOutcome() throws Exception {
        IPlayReviews listener = new IPlayReviews() {
            @Override
            public void reviewSuccess() {
                heard.add("reviewed");
            }

            @Override
            public void reviewFail() {
                heard.add("review failed");
            }
        };
        AppCompatActivity host = host();
        PlayReviewHelper helper = new PlayReviewHelper();
        // Calls with a null activity or a null listener must not throw. The first outcome heard
        // must be a failure, and it must be the only one at that point.
        helper.requestReview(null, listener);
        helper.requestReview(host, null);
        helper.requestReview(host, listener);
        TestSdk.idleUntil(() -> !heard.isEmpty());
        assertEquals("[review failed]", heard.toString());
    }

    @Test
    public void intentHelpersCarryExtrasAndFallBack() {
        AppCompatActivity host = host();
        // Empty text and an empty map start nothing, as the null check below shows.
        IntentTool.setStringIntent(host, AppCompatActivity.class, "");
        Map<String, Object> empty = new HashMap<>();
        IntentTool.setMapIntent(host, AppCompatActivity.class, empty);
        assertNull(shadowOf(host).getNextStartedActivity());

        IntentTool.setStringIntent(host, AppCompatActivity.class, "text");
        // Text and int values go under the same IntentTool.strType extra key.
        assertEquals("text", shadowOf(host).getNextStartedActivity().getStringExtra(IntentTool.strType));
        IntentTool.setStringIntent(host, AppCompatActivity.class, 7);
        assertEquals(7, shadowOf(host).getNextStartedActivity().getIntExtra(IntentTool.strType, 0));
        Map<String, Object> map = new HashMap<>();
        map.put("k", "v");
        IntentTool.setMapIntent(host, AppCompatActivity.class, map);
        // A map travels as one serializable extra under strMap.
        assertEquals(map, shadowOf(host).getNextStartedActivity().getSerializableExtra(IntentTool.strMap));
        IntentTool.setSerializable(host, AppCompatActivity.class, "serial");
        assertEquals("serial", shadowOf(host).getNextStartedActivity().getSerializableExtra(IntentTool.strSer));
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        IntentTool.setBundleIntent(host, AppCompatActivity.class, bundle);
        // A bundle travels as a bundle extra named "bundle".
        assertEquals("v", shadowOf(host).getNextStartedActivity().getBundleExtra("bundle").getString("k"));

        // The store URL is the details page with the package as id.
        assertEquals("https://play.google.com/store/apps/details?id=com.game", IntentTool.getGooglePlayStoreUrl(host, "com.game"));
        IntentTool.doGooglePlayStoreUrl(host, "com.game");
        assertEquals("https://play.google.com/store/apps/details?id=com.game", shadowOf(host).getNextStartedActivity().getDataString());
        // An APK under external storage is expected as a content URI with read permission granted.
        IntentTool.openApkFile(host, new File(Environment.getExternalStorageDirectory(), "game.apk").getPath());
        Intent install = shadowOf(host).getNextStartedActivity();
        assertEquals("content://com.zaldenia.sdk.fileprovider/external/game.apk", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        ComponentName launcher = new ComponentName("com.other.game", "com.other.game.Main");
        // Registers an activity with a MAIN and LAUNCHER filter so getLocalApp can find it.
        shadowOf(host.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(host.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        assertTrue(IntentTool.getLocalApp(host, "com.other.game"));
        // An unregistered package reports false.
        assertFalse(IntentTool.getLocalApp(host, "com.missing.game"));
    }
}
