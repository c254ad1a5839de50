/*
 * Drives the SDK end to end inside a Robolectric test: a MockWebServer answers every SDK request
 * through a dispatcher, and one test method walks init, event reporting, login, the points
 * screens, update, settings, web and payment in that order, printing each result with a "[game]"
 * prefix. The steps share the SDK singleton and its stored tokens, so later steps depend on
 * earlier ones, such as the second login screen, whose auto-login needs the token the first login
 * stored. SDK network results are posted back to the main looper, so each step calls idle before
 * reading them.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaldenia.sdk.DataCommitPresenter;
import com.zaldenia.sdk.R;
import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.bean.RoleBean;
import com.zaldenia.sdk.common.manager.ConfigManager;
import com.zaldenia.sdk.common.mvp.view.IView;
import com.zaldenia.sdk.model.listener.ILoginListener;
import com.zaldenia.sdk.model.listener.IPurchasingListener;
import com.zaldenia.sdk.model.listener.ISPLife;
import com.zaldenia.sdk.model.login.LoginActivity;
import com.zaldenia.sdk.model.pointsmall.PointsDetailActivity;
import com.zaldenia.sdk.model.pointsmall.PointsExchageActivity;
import com.zaldenia.sdk.model.update.UpdateActivity;
import com.zaldenia.sdk.model.update.UpdateDownloadActivity;
import com.zaldenia.sdk.model.user.SettingDataAct;
import com.zaldenia.sdk.model.user.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import app.pay.PaymentFragment;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import app.pay.PurchasingDialog;
import app.pay.PurchasingDialogListener;

/**
 * The game's side: starts the SDK under Robolectric against a local stand-in backend and prints
 * what the SDK does. Run it with: mvn -q -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    /** The stand-in backend: each answer is made from the request's path and body. */
    static class Backend extends Dispatcher {
        /**
         * Builds every answer from the request path and JSON body; JSON paths get a wrapper with
         * code 200, msg "ok " plus the path, and the case's data object, while the file, /net and
         * unknown paths return early with a raw body or a 404.
         */
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            // readUtf8 drains the request body buffer, so the body is read once here; an empty
            // body, as from a GET, becomes an empty object instead of being parsed.
            String body = request.getBody().readUtf8();
            JsonObject in = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            JsonObject data = new JsonObject();
            // getPath includes any query string, so only an exact path with no query reaches a
            // case; anything else falls to the 404.
            switch (request.getPath()) {
                case "/init/init":
                    // Tokens are derived from the game id, so game_id "7" yields access token
                    // "access-7" and uid "device-7"; a body without game_id throws at this line.
                    data.addProperty("access_token", "access-" + in.get("game_id").getAsString());
                    data.addProperty("uid", "device-" + in.get("game_id").getAsString());
                    data.addProperty("google_key", "google-client-id");
                    data.addProperty("flush_num", 3);
                    data.addProperty("flush_time", 24);
                    break;
                case "/user/login":
                    // google_id wins over facebook_id; google_id "g-42" with login_type "google"
                    // gives uuid "user-g-42", username "google player g-42" and login_token
                    // "token-g-42".
                    String id = in.has("google_id") ? in.get("google_id").getAsString() : in.get("facebook_id").getAsString();
                    data.addProperty("uuid", "user-" + id);
                    data.addProperty("username", in.get("login_type").getAsString() + " player " + id);
                    data.addProperty("login_token", "token-" + id);
                    data.addProperty("business_token", "");
                    break;
                case "/user/double-login":
                    // Echoes the posted login token, so any token sent comes back unchanged.
                    data.addProperty("login_token", in.get("login_token").getAsString());
                    break;
                case "/score/score-list":
                    JsonArray scores = new JsonArray();
                    // The bound is re-checked each pass: page 1 yields 19 entries, "quest 0" to
                    // "quest 18", and any other page yields 4, so a first page plus one more
                    // totals 23, each worth 10 points.
                    for (int i = 0; i < (in.get("page").getAsInt() == 1 ? 19 : 4); i++) {
                        JsonObject score = new JsonObject();
                        score.addProperty("title", "quest " + i);
                        score.addProperty("score", 10);
                        scores.add(score);
                    }
                    data.add("score_list", scores);
                    break;
                case "/score/shop-info":
                    // One gift with gift_num 2 and show_num 1, so the exchange row shows its
                    // count.
                    data.add("goods_list", JsonParser.parseString("[{\"gift_id\":\"g1\",\"gift_name\":\"Gold\",\"score\":10,"
                            + "\"gift_num\":2,\"show_num\":1}]"));
                    break;
                case "/score/exchange-goods":
                    // Echoes gift_id and role_id from the request; a request lacking either throws
                    // here.
                    data.addProperty("gift_id", in.get("gift_id").getAsString());
                    data.addProperty("role_id", in.get("role_id").getAsString());
                    break;
                case "/files/game.apk":
                    // A raw 32 KiB body of zero bytes with no JSON wrapper, served as the update
                    // download.
                    return new MockResponse().setBody(new Buffer().write(new byte[32 * 1024]));
                case "/net":
                    // /net answers raw JSON without the code, msg and data wrapper.
                    return new MockResponse().setBody("{\"online\":true}");
                case "/event/commit-data":
                    // Echoes the reported event name as the data's event field.
                    data.addProperty("event", in.get("event_name").getAsString());
                    break;
                default:
                    // Every unlisted path, including /page and /pay used later, gets a bare 404.
                    return new MockResponse().setResponseCode(404);
            }
            JsonObject out = new JsonObject();
            out.addProperty("code", 200);
            out.addProperty("msg", "ok " + request.getPath());
            out.add("data", data);
            return new MockResponse().setBody(out.toString());
        }
    }

    /**
     * Prefixes the game's lines so they stand apart from SDK logging on standard out.
     */
    static void say(String line) {
        System.out.println("[game] " + line);
    }

    /**
     * Runs 50 rounds of draining the paused main looper and sleeping 20 ms, about one second, so
     * background network calls can finish and their main-thread callbacks run; reading results
     * without it sees state from before the answer arrived.
     */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void play() throws Exception {
        // The server must be started before its URL is read, and server.url("/") is the base the
        // SDK is given.
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Backend());
        server.start();
        Application application = RuntimeEnvironment.getApplication();

        // The game's manifest names its backend under the ApiServer meta-data.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.metaData.putString("ApiServer", server.url("/").toString());
        // GAME_SDK is the single enum instance, so the listeners, role and stored tokens set here
        // are the ones every later screen reads.
        SPGameSdk sdk = SPGameSdk.GAME_SDK;
        // init comes after the meta-data write above because it builds its API client right away,
        // and it returns without a request if no client could be made.
        sdk.init(application);
        sdk.setiLoginListener(new ILoginListener() {
            @Override
            public void loginClose() {
                say("login screen closed");
            }
        });
        sdk.setiPurchasingListener(new IPurchasingListener() {
            @Override
            public void success() {
                say("purchase succeeded");
            }

            @Override
            public void fail() {
                say("purchase failed");
            }
        });
        sdk.setIspLife(new Life());
        // The same role's server and role fields are passed to reportEvent below.
        RoleBean role = new RoleBean();
        role.setRole_id("r-7");
        role.setRole_name("Ann");
        role.setServer_id("s-1");
        role.setServer_name("North");
        sdk.setRoleBean(role);
        say("settings: " + ConfigManager.CONFIG_MANAGER.getSdkParam());
        // Waits for the /init/init answer so the token logic holds "access-" plus the game id
        // before it is printed.
        idle();
        say("init: access token " + sdk.getTokenLogic().getAccessToken(application) + ", device uid "
                + sdk.getTokenLogic().getDeviceUid(application) + ", register number " + sdk.getTokenLogic().getRegisterNumber(application));

        // PrintingView receives the presenter's callbacks, so the report's outcome prints through
        // onSuccueesData or failData.
        DataCommitPresenter events = new DataCommitPresenter(new PrintingView());
        events.reportEvent("tutorial_done", Collections.<String, Object>singletonMap("step", 5),
                role.getServer_id(), role.getServer_name(), role.getRole_name(), "", role.getRole_id());
        idle();

        // The flows run in this order because the second login screen relies on the token stored
        // by the first sign-in.
        login(sdk, application);
        points();
        screens(server);
        payment(server);

        server.shutdown();
    }

    /** The login screen: Google sign-in (the sign-in service played here), then auto-login on the next open. */
    static void login(SPGameSdk sdk, Application application) throws Exception {
        // setup drives the activity through create, start and resume; idle then lets its first
        // posted work run before the button is found.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        // Clicking the Google button starts the sign-in activity for a result, so the started
        // intent is read back from the shadow.
        screen.loginFragment.rootView.findViewById(R.id.sp_btn_google).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(screen).getNextStartedActivityForResult();
        say("login screen started Google sign-in, request code " + signIn.requestCode);
        // The account is built from a JSON description with id "g-42"; sent as google_id, that id
        // becomes "user-g-42" and "token-g-42" at the backend.
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"g-42\",\"tokenId\":\"id-token\",\"email\":\"ann@example.com\","
                + "\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"o\",\"grantedScopes\":[\"email\"]}");
        // Feeding RESULT_OK with the account and a success Status under the extras keys the
        // sign-in library reads makes the screen treat sign-in as done without reaching Google.
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        // Waits for the /user/login answer before reading the stored username and whether the
        // screen finished.
        idle();
        say("logged in as " + sdk.getTokenLogic().getUsername(application) + ", login screen closed: " + screen.isFinishing());

        // Auto-login needs the login token stored by the sign-in above; AutoLoginLogic finishes
        // the screen only on a code 200 answer, which the backend's echo gives.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        say("login screen opened again, closed by auto-login: " + again.isFinishing());
    }

    /** The points screens: the detail list with load-more, and an exchange for the game's role. */
    static void points() throws Exception {
        // The backend answers page 1 with 19 entries, so the first count printed is 19 when the
        // screen starts on page 1.
        PointsDetailActivity detail = Robolectric.buildActivity(PointsDetailActivity.class).setup().get();
        idle();
        say("points detail lists " + detail.adapter.getItemCount() + " entries");
        // Measure and layout give the list real child views, which a RecyclerView lacks until a
        // layout pass; the 4000-pixel height lets every row fit at once.
        detail.recyclerView.measure(0, 0);
        detail.recyclerView.layout(0, 0, 480, 4000);
        // The idle scroll state is reported with every row laid out; if load-more then appends
        // page 2, the count goes from 19 to 23.
        detail.recyclerView.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        idle();
        say("after load-more it lists " + detail.adapter.getItemCount() + " entries");

        PointsExchageActivity exchange = Robolectric.buildActivity(PointsExchageActivity.class).setup().get();
        idle();
        // findViewHolderForAdapterPosition returns null for rows never laid out, so the list is
        // measured and laid out before row 0's buy button is looked up.
        exchange.recyclerView.measure(0, 0);
        exchange.recyclerView.layout(0, 0, 480, 4000);
        // The buy button carries its gift as the tag set by PointsExchangeAdapter, so the shared
        // click listener knows which gift to exchange.
        exchange.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.shop_buy).performClick();
        idle();
        // Prints the newest toast and the gift's count as the adapter's list now holds it,
        // starting from gift_num 2.
        say("exchange: \"" + ShadowToast.getTextOfLatestToast() + "\", " + exchange.adapter.list.get(0).getGift_num() + " left");
    }

    /** The update, settings and web screens. */
    static void screens(MockWebServer server) throws Exception {
        // The download link points at /files/game.apk, which the backend answers with 32 KiB of
        // zero bytes.
        Bundle update = new Bundle();
        update.putString("game_version", "2.0");
        update.putString("download_link", server.url("/files/game.apk").toString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class).putExtra("bundle", update);
        UpdateActivity updateScreen = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
        idle();
        updateScreen.fragment.rootView.findViewById(R.id.sp_btn_update).performClick();
        // The update button only starts the download screen, so that screen is built from the
        // intent the update screen started.
        UpdateDownloadActivity download = Robolectric.buildActivity(UpdateDownloadActivity.class,
                shadowOf(updateScreen).getNextStartedActivity()).setup().get();
        idle();
        // The download screen's next started intent is the install request; its data URI and MIME
        // type print with the progress bar's value.
        Intent install = shadowOf(download).getNextStartedActivity();
        say("update downloaded (" + download.progressBar.getProgress() + "%), install: " + install.getData() + " " + install.getType());

        SettingDataAct settings = Robolectric.buildActivity(SettingDataAct.class).setup().get();
        // subList(0, 5) needs at least five entries; newlines inside entries become spaces so the
        // list prints on one line.
        say("settings screen: " + settings.getInfoList().subList(0, 5).toString().replace('\n', ' '));

        Bundle page = new Bundle();
        page.putString("url", server.url("/page").toString());
        page.putString("title", "Events");
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("bundle", page)).setup().get();
        say("web page asks getInfo: " + web.getInfo());
        // checkNet fetches /net, whose raw answer is {"online":true}; after idle the web view's
        // last loaded URL shows what the page was handed.
        web.checkNet(server.url("/net").toString());
        idle();
        say("web page got: " + shadowOf(web.webView).getLastLoadedUrl());

        // An 8 by 8 JPEG in the app's pictures folder gives the photo picker one image to list at
        // position 0.
        File photo = new File(web.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // openPic starts the picker for a result, and the picker is built from that very intent so
        // its options match.
        web.openPic();
        ShadowActivity.IntentForResult pick = shadowOf(web).getNextStartedActivityForResult();
        BGAPhotoPickerActivity picker = Robolectric.buildActivity(BGAPhotoPickerActivity.class, pick.intent).setup().get();
        // Clicking item 0 picks the photo and sets the picker's result, which is then handed to
        // the web screen as if the picker had returned.
        shadowOf(picker.listView).performItemClick(0);
        shadowOf(web).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        // The loaded URL carries the photo data, so only its first 32 characters print; the URL
        // must be at least that long or substring throws.
        say("web page got the photo: " + shadowOf(web.webView).getLastLoadedUrl().substring(0, 32) + "...')");
    }

    /** The payment page and the purchasing dialog, hosted by an activity of the game. */
    static void payment(MockWebServer server) throws Exception {
        // A bare AppCompatActivity stands as the game's own activity, hosting both the dialog and
        // the payment fragment outside the SDK's screens.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PurchasingDialog dialog = new PurchasingDialog();
        dialog.setListener(new PurchasingDialogListener() {
            @Override
            public void onOpenGooglePlay() {
                say("player chose Google Play");
            }

            @Override
            public void onOpenOtherStore() {
                say("player chose another store");
            }

            @Override
            public void onClose() {
                say("purchasing dialog closed");
            }
        });
        dialog.show(host.getSupportFragmentManager(), "purchasing");
        // executePendingTransactions runs the show transaction now, so the dialog's view exists
        // before rootView is read.
        host.getSupportFragmentManager().executePendingTransactions();
        dialog.rootView.findViewById(R.id.open_other).performClick();
        dialog.dismiss();

        PaymentFragment payment = new PaymentFragment();
        Bundle arguments = new Bundle();
        arguments.putString("url", server.url("/pay").toString());
        payment.setArguments(arguments);
        // commitNow attaches the fragment synchronously into the activity's content view; idle
        // then lets the web view load the /pay URL from its arguments.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, payment).commitNow();
        idle();
        say("payment page loaded " + shadowOf(payment.webView).getLastLoadedUrl());
        // onSuccess with an empty JSON object plays a completed payment, and whether the host then
        // finishes is printed next.
        payment.onSuccess("{}");
        say("host closed after payment: " + host.isFinishing());
    }

    /** Prints what reaches a screen of the SDK. */
    static class PrintingView implements IView {
        /**
         * Only success and failure print; the other callbacks are left empty.
         */
        @Override
        public void onSuccueesData(int responseCode, String msg, Object data, String type) {
            say(type + " answered " + responseCode + " (" + msg + "): " + data);
        }

        @Override
        public void failData(int responseCode, String msg, String type) {
            say(type + " failed " + responseCode + ": " + msg);
        }

        @Override
        public void onCompleted(String type) {
        }

        @Override
        public void noNetwork(String type) {
        }

        @Override
        public void dismissDialog() {
        }
    }

    /** Hears the lifecycle of every SDK screen. */
    static class Life implements ISPLife {
        /**
         * Prints the simple class name each time a reported screen starts, and onDestroy below
         * does the same when it closes.
         */
        @Override
        public void onStart(Activity activity) {
            say(activity.getClass().getSimpleName() + " started");
        }

        @Override
        public void onResume(Activity activity) {
        }

        @Override
        public void onPause(Activity activity) {
        }

        @Override
        public void onStop(Activity activity) {
        }

        @Override
        public void onRestart(Activity activity) {
        }

        @Override
        public void onDestroy(Activity activity) {
            say(activity.getClass().getSimpleName() + " closed");
        }
    }
}
