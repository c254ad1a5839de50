/*
 * Drives LoginActivity and its fragments under Robolectric. It covers moving between the login,
 * register, agreement, forget and reset screens, automatic login with a stored token, Google and
 * Facebook sign-in results, the saved-account list and Google sign-out. Each test gets a
 * MockWebServer from TestSdk.start; backend replies are queued with enqueue, and the SDK's
 * requests are read back with takeRequest to check their paths and bodies. Sign-in results are
 * handed to the activity with receiveResult, because Robolectric records started activities but
 * does not run them. Request counts include the init request from setUp, so a count of 1 means no
 * login request was sent.
 */
package com.zaldenia.sdk.model.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.login.FacebookService;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaldenia.sdk.R;
import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.TestSdk;
import com.zaldenia.sdk.model.listener.ILoginListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import login.LoginStorage;
import login.SocialLoginHelper;
import m.PrefsHelper;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Successful login reply shared by the Google and Facebook tests; its login_token "lt" and
     * uuid "uu" are what those tests read back from storage, and its business_token is empty.
     */
    private static final String LOGIN_OK = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"uuid\":\"uu\",\"username\":\"ann\",\"login_token\":\"lt\",\"business_token\":\"\"}}";
    private MockWebServer server;
    /**
     * The singleton's LoginStorage, used to seed and read the preferences the activity works from.
     */
    private final LoginStorage storage = SPGameSdk.GAME_SDK.getTokenLogic();

    @Before
    public void setUp() throws Exception {
        server = TestSdk.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private LoginActivity open() throws Exception {
        // Fragment transactions run on the main looper, so the helper idles until the login
        // fragment is resumed before any test clicks inside it.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSdk.idleUntil(() -> activity.loginFragment.isResumed());
        return activity;
    }

    private static void click(View root, int id) {
        // Throws NullPointerException if no view with that id is under root.
        root.findViewById(id).performClick();
    }

    @Test
    public void screensOpenFromTheirButtonsAndCloseBack() throws Exception {
        // A one-element array, so the anonymous listener can set a flag that the test reads
        // afterwards.
        final boolean[] closed = {false};
        SPGameSdk.GAME_SDK.setiLoginListener(new ILoginListener() {
            @Override
            public void loginClose() {
                closed[0] = true;
            }
        });
        LoginActivity activity = open();

        // Each step waits for the target fragment to resume before clicking inside its rootView.
        click(activity.loginFragment.rootView, R.id.sp_txt_register);
        TestSdk.idleUntil(() -> activity.registerFragment.isResumed());
        click(activity.registerFragment.rootView, R.id.sp_txt_agreement);
        // The agreement screen is started without a result and Robolectric does not run it, so the
        // test builds it from the recorded intent and presses its back button.
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        AgreementActivity agreementActivity = Robolectric.buildActivity(AgreementActivity.class, agreement).setup().get();
        click(agreementActivity.getWindow().getDecorView(), R.id.fl_back);
        assertTrue(agreementActivity.isFinishing());
        TestSdk.idleUntil(() -> activity.registerFragment.isResumed());
        click(activity.registerFragment.rootView, R.id.sp_register_back);
        TestSdk.idleUntil(() -> activity.loginFragment.isResumed());
        // Leaving the register screen sets the activity's registerFragment field to null.
        assertNull(activity.registerFragment);

        click(activity.loginFragment.rootView, R.id.sp_txt_forget);
        TestSdk.idleUntil(() -> activity.forgetFragment.isResumed());
        ((EditText) activity.forgetFragment.rootView.findViewById(R.id.sp_edit_forget_email)).setText("ann@example.com");
        // The email typed on the forget screen is carried to the reset screen and shown there.
        click(activity.forgetFragment.rootView, R.id.sp_btn_forget_next);
        TestSdk.idleUntil(() -> activity.resetFragment.isResumed());
        assertEquals("ann@example.com", ((TextView) activity.resetFragment.rootView.findViewById(R.id.sp_txt_reset_email)).getText().toString());
        click(activity.resetFragment.rootView, R.id.sp_reset_back);
        TestSdk.idleUntil(() -> activity.forgetFragment.isResumed());
        click(activity.forgetFragment.rootView, R.id.sp_forget_back);
        TestSdk.idleUntil(() -> activity.loginFragment.isResumed());

        // The close button calls the listener's loginClose and finishes the activity.
        click(activity.loginFragment.rootView, R.id.sp_btn_login_close);
        assertTrue(closed[0]);
        assertTrue(activity.isFinishing());

        LoginActivity second = open();
        // On a fresh login screen, the back key also finishes the activity.
        second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(second.isFinishing());
    }

    @Test
    public void storedTokenLogsInAgainAndClosesTheScreen() throws Exception {
        // A stored login token makes opening the screen send /user/double-login with that token.
        storage.saveLoginToken(RuntimeEnvironment.getApplication(), "tk");
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\"}"));
        LoginActivity activity = open();
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/user/double-login", request.getPath());
        assertEquals("tk", JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject().get("login_token").getAsString());
        // A 200 reply finishes the screen, keeps the token and sets the singleton's login flag.
        TestSdk.idleUntil(activity::isFinishing);
        assertEquals("tk", storage.getLoginToken(activity));
        assertTrue(SPGameSdk.GAME_SDK.login);

        // An HTTP 500 reply empties the stored token and leaves the screen open.
        server.enqueue(new MockResponse().setResponseCode(500));
        LoginActivity failed = open();
        server.takeRequest(5, TimeUnit.SECONDS);
        TestSdk.idleUntil(() -> storage.getLoginToken(failed).isEmpty());
        assertFalse(failed.isFinishing());

        // The token is now empty, so this open sends nothing: three requests in all, the init from
        // setUp and two double-logins.
        LoginActivity noToken = open();
        assertFalse(noToken.isFinishing());
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void googleSignInSendsTheAccountAndSavesTheLogin() throws Exception {
        LoginActivity activity = open();
        click(activity.loginFragment.rootView, R.id.sp_btn_google);
        // No Google key is stored yet, so the button shows a toast instead of starting sign-in.
        assertEquals("missing GP key", ShadowToast.getTextOfLatestToast());

        // The key is written straight into preferences, under the storage's own file and key
        // names.
        PrefsHelper.getInstance().put(storage.prefFileName, storage.googleLoginKey, "client-id", activity);
        click(activity.loginFragment.rootView, R.id.sp_btn_google);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SocialLoginHelper.REQUEST_CODE_GOOGLE_SIGN_IN, started.requestCode);

        // A cancelled result carrying a failure status shows the failure toast and sends no login
        // request.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(12501)));
        assertEquals("Google Login Fail", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.getRequestCount());

        // Play services builds the account from JSON; its tokenId is sent as auth_token and its id
        // as google_id.
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"g-1\",\"tokenId\":\"id-token\",\"email\":\"ann@example.com\","
                + "\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"o\",\"grantedScopes\":[\"email\"]}");
        server.enqueue(new MockResponse().setBody(LOGIN_OK));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        JsonObject body = JsonParser.parseString(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8()).getAsJsonObject();
        assertEquals("id-token", body.get("auth_token").getAsString());
        assertEquals("g-1", body.get("google_id").getAsString());
        assertEquals("google", body.get("login_type").getAsString());
        // Handling the LOGIN_OK reply finishes the screen and stores the login token and uuid.
        TestSdk.idleUntil(activity::isFinishing);
        assertEquals("lt", storage.getLoginToken(activity));
        assertEquals("uu", storage.getUuid(activity));
    }

    @Test
    public void facebookLoginSendsTheTokenAndSavesTheLogin() throws Exception {
        LoginActivity activity = open();
        click(activity.loginFragment.rootView, R.id.sp_btn_facebook);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The Facebook button starts FacebookActivity for a result; FacebookService builds the
        // result intents that LoginManager reads back.
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());

        // A cancel, then an error whose message is shown as a toast; neither one sends a login
        // request.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, FacebookService.answer(started.intent, null, null));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, FacebookService.answer(started.intent, null, "no network"));
        assertEquals("no network", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.getRequestCount());

        // Only the token string and the user id matter below: the token is sent as facebook_token
        // and the user id is kept in storage.
        AccessToken token = new AccessToken("fb-token", FacebookSdk.getApplicationId(), "fb-user", Arrays.asList("public_profile", "email"),
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        server.enqueue(new MockResponse().setBody(LOGIN_OK));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, FacebookService.answer(started.intent, token, null));
        JsonObject body = JsonParser.parseString(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8()).getAsJsonObject();
        assertEquals("fb-token", body.get("facebook_token").getAsString());
        assertEquals("facebook", body.get("login_type").getAsString());
        assertEquals("fb-user", storage.getFacebookLoginInfo(activity).get(LoginStorage.FACEBOOK_USERID_KEY));
        TestSdk.idleUntil(activity::isFinishing);
        assertEquals("lt", storage.getLoginToken(activity));
    }

    @Test
    public void accountListShowsOneRowPerAccount() throws Exception {
        LoginActivity activity = open();
        EditText account = new EditText(activity);
        EditText password = new EditText(activity);
        password.setText("secret");
        LinearLayout body = new LinearLayout(activity);
        // Two saved accounts; the list gets one row for each entry in loginData.
        JsonObject data = JsonParser.parseString("{\"loginData\":[{\"email\":\"a@x\"},{\"email\":\"b@x\"}]}").getAsJsonObject();
        SocialLoginHelper helper = new SocialLoginHelper();

        helper.showAccountList(activity, account, password, null, data, null, body);
        assertEquals(2, body.getChildCount());
        assertEquals(View.VISIBLE, body.getVisibility());
        // Clicking the second row puts its email in the account field, empties the password and
        // hides the list.
        body.getChildAt(1).findViewById(R.id.login_item).performClick();
        assertEquals("b@x", account.getText().toString());
        assertEquals("", password.getText().toString());
        assertEquals(View.GONE, body.getVisibility());

        // An empty loginData array leaves the list hidden.
        helper.showAccountList(activity, account, password, null, JsonParser.parseString("{\"loginData\":[]}").getAsJsonObject(), null, body);
        assertEquals(View.GONE, body.getVisibility());

        // The adapter gets its own copy of the accounts.
        JsonArray accounts = data.getAsJsonArray("loginData").deepCopy();
        SocialLoginHelper.AccountAdapter adapter = helper.new AccountAdapter(activity, accounts);
        // Removal matches by content: a freshly parsed object equal to the first entry removes
        // that entry.
        adapter.removeAccount(JsonParser.parseString("{\"email\":\"a@x\"}").getAsJsonObject());
        assertEquals(1, adapter.getCount());
    }

    @Test
    public void googleSignOutForgetsTheAccount() throws Exception {
        LoginActivity activity = open();
        // A default account is saved into Play services storage so there is one to sign out;
        // sign-out finishes asynchronously, so the test idles until no account is left.
        Storage.getInstance(activity).saveDefaultGoogleSignInAccount(GoogleSignInAccount.createDefault(), GoogleSignInOptions.DEFAULT_SIGN_IN);
        SocialLoginHelper.signOutGoogle(activity);
        TestSdk.idleUntil(() -> GoogleSignIn.getLastSignedInAccount(activity) == null);
    }
}
