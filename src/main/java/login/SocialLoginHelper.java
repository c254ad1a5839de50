/*
 * Runs Facebook and Google sign-in and passes the resulting credentials to a CommonPresenter as a
 * login map, and also draws a list of previously used email accounts. The host Activity must pass
 * its onActivityResult calls to this object: the Google request code goes to
 * handleGoogleSignInResult, and any other code goes to the Facebook CallbackManager. The presenter
 * has to be set, through loginWithFacebook or setPresenter, before a result arrives, or successful
 * sign-ins are dropped. The Activity used for the Google failure toast is stored only by
 * signInWithGoogle.
 */
package login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaldenia.sdk.R;
import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.common.mvp.adapter.CommonListStringBaseAdapter;
import com.zaldenia.sdk.model.CommonPresenter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import fragments.LoginFragment;
import util.Logger;
import tools.ToastUtil;
import t.LoginTypes;

public class SocialLoginHelper {

    /**
     * Both startActivityForResult and onActivityResult read this field, so they stay in step even
     * if it is reassigned.
     */
    public static int REQUEST_CODE_GOOGLE_SIGN_IN = 6666;

    public AccessTokenTracker accessTokenTracker;
    public CallbackManager callbackManager;
    public LoginManager loginManager;
    public GoogleSignInOptions signInOptions;
    /**
     * Set only in signInWithGoogle; the failure toast in handleGoogleSignInResult depends on it.
     */
    public Activity activity;
    public AccountAdapter accountAdapter;

    /**
     * Receives login maps; while null, Facebook and Google successes are ignored.
     */
    public CommonPresenter presenter;

    public SocialLoginHelper() {
    }

    /**
     * Requests an ID token using the stored Google client key, so the account returned later
     * carries the token sent as auth_token. Without a stored key it shows a toast and launches no
     * intent.
     */
    public void signInWithGoogle(Activity activity) {
        this.activity = activity;
        String loginKey = SPGameSdk.GAME_SDK.getTokenLogic().getGoogleLoginKey(activity);
        if (TextUtils.isEmpty(loginKey)) {
            ToastUtil.showText(activity, "missing GP key");
            return;
        }
        signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(loginKey)
                .requestEmail()
                .build();

        Intent intent = GoogleSignIn.getClient(activity, signInOptions).getSignInIntent();
        activity.startActivityForResult(intent, REQUEST_CODE_GOOGLE_SIGN_IN);
    }

    /**
     * Each call creates a new tracker and callback manager and registers on the LoginManager
     * singleton, replacing the objects from any earlier call. onActivityResult needs
     * callbackManager set here before Facebook results can be delivered.
     */
    public void loginWithFacebook(final Activity activity, final CommonPresenter loginPresenter, final LoginFragment fragment) {
        presenter = loginPresenter;
        // The change callback is empty, so token changes are tracked but never acted on.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            public void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
            }
        };

        loginManager = LoginManager.getInstance();
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                // If the presenter was cleared after launch, the result is dropped and the token
                // is not stored.
                if (presenter == null) {
                    return;
                }

                Map<String, Object> map = new HashMap<>();
                map.put("facebook_token", loginResult.getAccessToken().getToken());
                map.put("facebook_id", loginResult.getAccessToken().getUserId());
                // Facebook uses LoginTypes.TYPES index 1 and Google uses index 3; the server tells
                // the providers apart by this value.
                map.put("login_type", LoginTypes.TYPES[1]);
                // Token and user id are saved to the Facebook file before presenter.login, so they
                // stay stored even if that login request fails.
                SPGameSdk.GAME_SDK.getTokenLogic().saveFacebookData(activity, LoginStorage.FACEBOOK_TOKEN_KEY, loginResult.getAccessToken().getToken());
                SPGameSdk.GAME_SDK.getTokenLogic().saveFacebookData(activity, LoginStorage.FACEBOOK_USERID_KEY, loginResult.getAccessToken().getUserId());

                presenter.login(map, "facebookResult");
            }

            @Override
            public void onCancel() {
                // A cancel only dismisses the fragment's dialog; no message is shown.
                if (fragment != null) {
                    fragment.dismissDialog();
                }
            }

            @Override
            public void onError(FacebookException error) {
                if (fragment != null) {
                    fragment.dismissDialog();
                }
                ToastUtil.showText(activity, error.getMessage());
            }
        });

        accessTokenTracker.startTracking();//開啟token監聽
        // Asks for public_profile and email; the result comes back through onActivityResult and
        // callbackManager.
        loginManager.logInWithReadPermissions(activity, Arrays.asList("public_profile","email"));
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == REQUEST_CODE_GOOGLE_SIGN_IN) {
            // Null data for the Google code returns silently, so neither the presenter nor a toast
            // is reached.
            if (data == null)
                return;
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        } else {
            // callbackManager stays null until loginWithFacebook has run; before that, other
            // request codes are ignored.
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * getResult throws ApiException when sign-in failed; the catch logs the status code and shows
     * a toast. The presenter is checked only after a successful result.
     */
    public final void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (presenter == null) {
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("auth_token", account.getIdToken());
            map.put("google_id", account.getId());
            map.put("login_type", LoginTypes.TYPES[3]);
            presenter.login(map, "googleResult");

        } catch (ApiException e) {
            Logger.error("signInResult:failed code=" + e.getStatusCode());
            ToastUtil.showText(activity,"Google Login Fail");
        }
    }

    public void setPresenter(CommonPresenter loginPresenter) {
        this.presenter = loginPresenter;
    }

    /**
     * Static and stateless: builds minimal options just to obtain a client and starts signOut
     * without waiting for its result.
     */
    public static void signOutGoogle(final Activity activity) {
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
        mGoogleSignInClient.signOut();
    }

    /**
     * 根据 loginData 显示登录过的账号列表，点击条目时填入邮箱并清空密码
     */

    public void showAccountList(final Context context, final EditText accountEdit, final EditText passwordEdit, LinearLayout emailLayout, JsonObject jsonObject, View.OnClickListener listener, final LinearLayout login_list_body) {
        // Removing old rows first means repeated calls replace the list instead of adding to it.
        login_list_body.removeAllViews();
        // When "loginData" is missing, the body stays empty and its visibility is left as it was.
        JsonArray emailJson = jsonObject.getAsJsonArray("loginData");
        if (emailJson != null) {
            for (int i = 0; i < emailJson.size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.sp_view_login_item, null);
                RelativeLayout layout = view.findViewById(R.id.login_item);
                final TextView emailText = view.findViewById(R.id.sp_txt_login_item);
                ImageView deleteButton = view.findViewById(R.id.sp_img_login_info_delete);
                final View line = view.findViewById(R.id.login_lilne);
                // Example with three entries: rows 0 and 1 keep the layout's divider state, and
                // row 2 is set visible and then hidden by the last-row check that follows.
                if (i > 1) {
                    line.setVisibility(View.VISIBLE);
                }
                if (i + 1 == emailJson.size()) {
                    line.setVisibility(View.GONE);
                }
                JsonObject logonInfoObject = emailJson.get(i).getAsJsonObject();

                // Each entry needs an "email" field; Gson returns null for a missing key, so such
                // an entry fails here.
                emailText.setText(logonInfoObject.get("email").getAsString());
                // The delete button and the row both carry the entry object, so the shared
                // listener and the row click can tell which account was touched.
                deleteButton.setTag(emailJson.get(i).getAsJsonObject());
                deleteButton.setOnClickListener(listener);
                layout.setTag(emailJson.get(i).getAsJsonObject());
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JsonObject logonInfoObject = (JsonObject) v.getTag();
                        accountEdit.setText(logonInfoObject.get("email").getAsString());
                        // Picking an account fills the email, clears any typed password and hides
                        // the list.
                        passwordEdit.setText(null);
                        login_list_body.setVisibility(View.GONE);
                    }
                });
                login_list_body.addView(view);
            }
            // Shown when at least one row was added, hidden when the array is empty.
            if (emailJson.size() >= 1) {
                login_list_body.setVisibility(View.VISIBLE);
            } else {
                login_list_body.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 登录过的账号列表适配器
     */
    public class AccountAdapter extends CommonListStringBaseAdapter {

        public AccountAdapter(Context _context, JsonArray _list) {
            super(_context, _list);
        }

        /**
         * Removes the first element equal to jsonObject (Gson compares by contents) and refreshes
         * the view; an empty list is left alone.
         */
        public void removeAccount(JsonObject jsonObject) {
            if (list.size() > 0) {
                list.remove(jsonObject);
                notifyDataSetChanged();
            }
        }

        /**
         * Overwritten on every getView call, so it refers only to the row currently being bound.
         */
        public ViewHolder viewHolder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view builds a holder that tags itself onto the view; a recycled view gets that
            // holder back through getTag.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.sp_view_login_item, null);
                viewHolder = new ViewHolder(convertView);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            JsonObject logonInfoObject = list.get(position).getAsJsonObject();
            viewHolder.emailText.setText(logonInfoObject.get("email").getAsString());
            viewHolder.deleteButton.setTag(list.get(position).getAsJsonObject());
            // Every delete button shares the base adapter's onClickListener; the tag set just
            // above tells it which entry was clicked.
            viewHolder.deleteButton.setOnClickListener(onClickListener);

            return convertView;
        }

        public class ViewHolder {
            public TextView emailText;
            public ImageView deleteButton;

            /**
             * setTag(this) is what lets getView find the holder again when Android passes the view
             * back as convertView.
             */
            public ViewHolder(View v) {
                emailText = v.findViewById(R.id.sp_txt_login_item);
                deleteButton = v.findViewById(R.id.sp_img_login_info_delete);
                v.setTag(this);
            }
        }

    }

}
