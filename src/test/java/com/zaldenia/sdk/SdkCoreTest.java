/*
 * Checks the SDK's core pieces under Robolectric: the manifest settings, the init call and what it
 * stores, the stored login, event reports sent through DataCommitPresenter, and the Google Play
 * order cache. Before each test, TestSdk.start opens a local MockWebServer whose init endpoint
 * answers 404. It then points the SDK at that server and consumes the init request, so later
 * takeRequest calls see only the requests a test makes. All tests share the singleton
 * SPGameSdk.GAME_SDK and its LoginStorage, which TestSdk.init resets between tests.
 */
package com.zaldenia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaldenia.sdk.bean.InitBean;
import com.zaldenia.sdk.bean.LoginBean;
import com.zaldenia.sdk.bean.SdkParam;
import com.zaldenia.sdk.common.http.HttpClientTools;
import com.zaldenia.sdk.common.http.HttpConfig;
import com.zaldenia.sdk.common.manager.ConfigManager;
import com.zaldenia.sdk.model.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import app.pay.GooglePayCache;
import login.LoginStorage;
import login.SocialLoginHelper;
import m.PrefsHelper;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {
    /**
     * A fresh server for each test; the event test shuts it down early to force a connection
     * failure.
     */
    private MockWebServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = TestSdk.start();
        // Robolectric's application context, used for every preference read and write below.
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        // Closes this test's server so the next test starts its own.
        server.shutdown();
    }

    @Test
    public void settingsComeFromTheManifestAndNeedEveryRequiredKey() {
        // These values come from the manifest meta-data, read again because TestSdk.init cleared
        // the cached sdkParam.
        SdkParam param = ConfigManager.CONFIG_MANAGER.getSdkParam();
        assertEquals("1024", param.getGameId());
        assertEquals("1234567890", param.getFacebookAppID());
        assertTrue(SdkParam.isSdkParamComplete(param));

        // Built by hand with no ApiServer entry, the key TestSdk.init writes into the manifest, so
        // the parsed param lacks a key and the completeness check must fail.
        Bundle bundle = new Bundle();
        bundle.putInt("GameID", 1024);
        bundle.putString("AppID", "com.zaldenia.sdk");
        bundle.putString("versionName", "1.0");
        bundle.putString("Language", "en");
        bundle.putString("Country", "US");
        bundle.putString("com.facebook.sdk.ApplicationId", "1");
        bundle.putString("FeatureUrl", "http://localhost/");
        assertFalse(SdkParam.isSdkParamComplete(SdkParam.parseMetaData(bundle)));
    }

    @Test
    public void initStoresTheBackendsSettingsAndGoogleSignInUsesItsKey() throws Exception {
        // The same storage object is read before and after the second init, so values written by
        // either init are visible here.
        LoginStorage storage = SPGameSdk.GAME_SDK.getTokenLogic();
        // Waits until the 404 answer to the setUp init has been logged, so the failed init has
        // finished before the test checks that no access token was stored.
        TestSdk.idleUntil(() -> ShadowLog.getLogsForTag("zaldenia").stream().anyMatch(log -> log.msg.startsWith("init fail 404")));
        assertNull(storage.getAccessToken(context));
        // Builds each reply from the request's game_id, so reading back "access-1024" proves the
        // init request carried the manifest's game id.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String game = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject().get("game_id").getAsString();
                return new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":{\"access_token\":\"access-" + game
                        + "\",\"uid\":\"device-" + game + "\",\"google_key\":\"google-" + game + "\"}}");
            }
        });
        // Runs init again against the new dispatcher; TestSdk.init consumes this request too.
        TestSdk.init(server);
        // The reply is handled asynchronously, so the main looper is idled until the token
        // appears.
        TestSdk.idleUntil(() -> "access-1024".equals(storage.getAccessToken(context)));
        assertEquals("device-1024", storage.getDeviceUid(context));
        assertEquals("google-1024", storage.getGoogleLoginKey(context));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With a Google key now stored, the button starts the sign-in activity for a result
        // instead of showing a toast.
        login.loginFragment.rootView.findViewById(R.id.sp_btn_google).performClick();
        assertEquals(SocialLoginHelper.REQUEST_CODE_GOOGLE_SIGN_IN, shadowOf(login).getNextStartedActivityForResult().requestCode);
        assertNull(ShadowToast.getTextOfLatestToast());

        // An unparseable base address yields null rather than an exception.
        assertNull(HttpClientTools.HTTP_CLIENT_TOOLS.createJsonApi("not a url", SdkApi.class));
    }

    @Test
    public void initConfigIsStoredAndReadBack() {
        // Parsed with the SDK's own Gson, so the field names match the ones the SDK reads.
        InitBean initBean = HttpConfig.HttpConfig.getGson().fromJson("{\"uid\":\"u1\",\"google_key\":\"gk\",\"flush_num\":3,\"flush_time\":24,"
                + "\"appsflyer_key\":\"af\",\"login_way\":{\"google\":1,\"facebook\":1,\"tourist\":0}}", InitBean.class);
        LoginStorage storage = SPGameSdk.GAME_SDK.getTokenLogic();
        // Besides the access token, the bean is spread over separate preferences: the login_way
        // flags, flush_num as the register number, flush_time as the register interval, and
        // google_key. The singleton also receives the AppsFlyer key and the bean itself.
        storage.saveInitConfig(context, "access", initBean);

        assertEquals("access", storage.getAccessToken(context));
        assertEquals(1, storage.getLoginGoogle(context));
        assertEquals(0, storage.getLoginTourist(context));
        assertEquals(3, storage.getRegisterNumber(context));
        assertEquals(24, storage.getRegisterInterval(context));
        assertEquals("gk", storage.getGoogleLoginKey(context));
        assertEquals("af", SPGameSdk.GAME_SDK.getAppsFlyerKey());
        assertEquals(1, SPGameSdk.GAME_SDK.getInitBean().getLogin_way().getFacebook());

        // An empty stored device uid makes getDeviceUid fall back to the uid in the saved init
        // data, here "u1".
        PrefsHelper.getInstance().put(storage.prefFileName, storage.deviceUidKey, "", context);
        assertEquals("u1", storage.getDeviceUid(context));

        // Unparseable stored init data yields a bean with no uid, rather than null or an
        // exception.
        PrefsHelper.getInstance().put(storage.prefFileName, storage.initDataKey, "{broken", context);
        assertNull(storage.getInitBean(context).getUid());
    }

    @Test
    public void loginIsStoredAndMarksTheSdkLoggedIn() {
        LoginBean loginBean = HttpConfig.HttpConfig.getGson().fromJson("{\"uuid\":\"uu\",\"username\":\"ann\",\"email\":\"a@b.c\","
                + "\"account_type\":2,\"init_status\":1,\"business_token\":\"bt\"}", LoginBean.class);
        LoginStorage storage = SPGameSdk.GAME_SDK.getTokenLogic();
        // Stores the token and the bean's fields, and sets the singleton's login flag.
        storage.saveLoginInfo(context, "token", loginBean);

        assertEquals("token", storage.getLoginToken(context));
        assertEquals("uu", storage.getUuid(context));
        assertEquals("ann", storage.getUsername(context));
        assertEquals(2, storage.getAccountType(context));
        assertEquals(1, storage.getInitStatus(context));
        // The business_token field is kept as the Facebook business token.
        assertEquals("bt", storage.getFacebookBsToken(context));
        assertTrue(SPGameSdk.GAME_SDK.login);
    }

    @Test
    public void eventReportCarriesEveryKeyAndReachesTheView() throws Exception {
        // These stored values fill uuid and login_token in the report; the access token is cleared
        // first.
        SPGameSdk.GAME_SDK.getTokenLogic().saveUuid(context, "uu");
        SPGameSdk.GAME_SDK.getTokenLogic().saveLoginToken(context, "token");
        SPGameSdk.GAME_SDK.getTokenLogic().saveUsername(context, "ann");
        SPGameSdk.GAME_SDK.getTokenLogic().clearAccessToken(context);
        // Replies are taken in order: the first report gets a 200 reply with body code 200, the
        // second gets an HTTP 500.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\"}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        final TestSdk.RecordingView view = new TestSdk.RecordingView();
        DataCommitPresenter presenter = new DataCommitPresenter(view);
        Map<String, Object> value = new HashMap<>();
        value.put("level", 3);

        // The empty server name and the null role name are both sent as "no", as the body checks
        // below show.
        presenter.reportEvent("level_up", value, "s1", "", null, "", "r1");
        // onCompleted comes after the success or fail call, so once it is recorded the outcome
        // sits at index 0.
        TestSdk.idleUntil(() -> view.calls.contains("completed commitData"));
        assertEquals("success 200 commitData", view.calls.get(0));
        JsonObject body = JsonParser.parseString(server.takeRequest().getBody().readUtf8()).getAsJsonObject();
        assertEquals("level_up", body.get("event_name").getAsString());
        assertEquals("{\"level\":3}", body.get("event_value").getAsString());
        assertEquals("s1", body.get("server_id").getAsString());
        assertEquals("no", body.get("server_name").getAsString());
        assertEquals("no", body.get("role_name").getAsString());
        assertEquals("r1", body.get("role_id").getAsString());
        assertEquals("uu", body.get("uuid").getAsString());
        assertEquals("token", body.get("login_token").getAsString());
        // Exactly 12 keys are expected; adding a field to the report or dropping one breaks this
        // count.
        assertEquals(12, body.size());

        view.calls.clear();
        presenter.reportEvent("level_up", value, "s1", "n", "r", "1", "r1");
        TestSdk.idleUntil(() -> view.calls.contains("completed commitData"));
        assertEquals("fail 500 commitData", view.calls.get(0));

        view.calls.clear();
        // With the server closed the request cannot connect, and this reaches the view as a fail
        // with code -1.
        server.shutdown();
        presenter.reportEvent("level_up", value, "s1", "n", "r", "1", "r1");
        TestSdk.idleUntil(() -> view.calls.contains("completed commitData"));
        assertEquals("fail -1 commitData", view.calls.get(0));

        view.calls.clear();
        // After detachView nothing may reach the view; the sleep gives the background request time
        // to fail before the looper is drained once.
        presenter.detachView();
        presenter.reportEvent("level_up", value, "s1", "n", "r", "1", "r1");
        Thread.sleep(200);
        TestSdk.idleUntil(() -> true);
        assertTrue(view.calls.isEmpty());
    }

    @Test
    public void orderCacheKeepsOneEntryPerOrder() {
        // Two saves of the same order must leave one entry.
        GooglePayCache cache = new GooglePayCache();
        Map<String, Object> order = new HashMap<>();
        order.put("sdk_order_id", "s1");
        order.put("flow_order_id", "f1");
        cache.saveOrder(order);
        cache.saveOrder(order);
        Map<String, Object> second = new HashMap<>();
        second.put("sdk_order_id", "s2");
        second.put("flow_order_id", "f2");
        cache.saveOrderWithSignature(second, "{}", "sig");

        JsonArray orders = cache.getOrderList();
        assertEquals(2, orders.size());
        // The signed order sits at index 1, after the first order, with its signature stored under
        // mSignature.
        assertEquals("sig", orders.get(1).getAsJsonObject().get("mSignature").getAsString());
        // Removal is keyed by flow_order_id, so "f1" drops the first order and leaves s2.
        cache.removeOrder("f1");
        assertEquals(1, cache.getOrderList().size());
        assertEquals("s2", cache.getOrderList().get(0).getAsJsonObject().get("sdk_order_id").getAsString());

        Map<String, Object> register = new HashMap<>();
        register.put("token", "t");
        cache.saveGoogleRegisterData(register);
        assertEquals("t", cache.getGoogleRegisterData().get("token"));
        // After clearing, the register data reads back as null, not as an empty map.
        cache.clearGoogleRegisterData();
        assertNull(cache.getGoogleRegisterData());
    }
}
