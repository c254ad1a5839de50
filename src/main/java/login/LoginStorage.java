/*
 * Keeps the SDK's login, init and registration state in named preference files through
 * PrefsHelper: session and init values go to "token_file", registration counters to
 * "register_file", and Facebook credentials to "facebook_lg_tk_file". saveInitConfig and
 * saveLoginInfo split a server response into separate keys, and each getter reads one key back.
 * Every save and its matching get must use the same file name and key field, so changing one key
 * field changes both sides at once. The device uid is also written to a file so getDeviceUid can
 * recover it when its preference entry is empty.
 */
package login;

import android.content.Context;
import android.text.TextUtils;

import com.zaldenia.sdk.SPGameEvent;
import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.bean.InitBean;
import com.zaldenia.sdk.bean.LoginBean;

import java.io.File;
import java.util.Map;

import m.JsonUtil;
import m.PrefsHelper;
import m.RegisterKeys;
import util.StorageUtil;

public class LoginStorage {

    /**
     * Static key names used inside the Facebook preference file; SocialLoginHelper refers to the
     * token and user id keys through the class, and the business token key is both written and
     * read here.
     */
    public static String FACEBOOK_TOKEN_KEY = "facebook_token_key";
    public static String FACEBOOK_USERID_KEY = "facebook_userid_key";
    public static String FACEBOOK_BS_TOKEN_KEY = "facebook_bs_token_key";

    /**
     * Main preference file for token, account and init values; most getters and setters below
     * target it unless they name registerFileName or facebookLoginFileName.
     */
    public String prefFileName = "token_file";
    public String accessTokenKey = "access_token_key";
    public String loginTokenKey = "login_token";
    public String uuidKey = "useruuid_key";
    public String deviceUidKey = "device_uid";
    public String accountTypeKey = "account_type";
    public String usernameKey = "username_key";
    public String emailKey = "email_key";
    public String accessTokenTypeKey = "access_token_type_key";
    public String initDataKey = "initdata_key";
    public String fcmTokenKey = "fcmToken_key";
    public String loginFacebookKey = "login_facebook_key";
    public String loginTouristKey = "login_tourist_key";
    public String stateKey = "state_key";
    public String defrayKey = "defray_key";
    public String shareLinkKey = "share_link";
    public String registerDayKey = "register_day";
    public String registerIntervalKey = "register_interval";
    /**
     * Registration values (number, interval, day, last time) live in this separate file, so
     * clearFacebookData and writes to token_file never touch them.
     */
    public String registerFileName = "register_file";
    public String registerLastTimeKey = "register_lastTime";
    public String registerNumberKey = "register_number";
    public String userLevelStatusKey = "user_level_status";
    public String vipLinkKey = "vip_link";
    public String testDevicesKey = "test_devices_key";
    /**
     * The only key field declared final; the other key fields can be reassigned on an instance,
     * which would redirect both its save and its read methods together.
     */
    public final String emulatorLimitKey = "emulator_limit";
    public String googleLoginKey = "google_login_key";
    public String loginGoogleKey = "login_google_key";

    /**
     * clearFacebookData wipes this whole file, so only values that may be dropped together on a
     * Facebook reset belong here.
     */
    public String facebookLoginFileName = "facebook_lg_tk_file";

    /**
     * Copies an init response into storage; initBean must be non-null and getUid must return
     * non-null, since its bytes are also written to a file at the end. Login-way flags are written
     * only when getLogin_way is present, so otherwise the flags from an earlier init stay in
     * place.
     */
    public void saveInitConfig(Context context, String access_token, InitBean initBean) {
        PrefsHelper.getInstance().put(prefFileName, accessTokenKey, access_token, context);
        PrefsHelper.getInstance().put(prefFileName, deviceUidKey, initBean.getUid(), context);

        if (initBean.getLogin_way() != null) {
            PrefsHelper.getInstance().put(prefFileName, loginFacebookKey, initBean.getLogin_way().getFacebook(), context);
            PrefsHelper.getInstance().put(prefFileName, loginTouristKey, initBean.getLogin_way().getTourist(), context);
            PrefsHelper.getInstance().put(prefFileName, loginGoogleKey, initBean.getLogin_way().getGoogle(), context);
        }
        PrefsHelper.getInstance().put(prefFileName, googleLoginKey, initBean.getGoogle_key(), context);
        // Literal key, not a field; getLogOn reads the same string and both must stay identical.
        PrefsHelper.getInstance().put(prefFileName, "logOnKey", initBean.getLog_on(), context);
        // Flush number and flush time go to register_file through the register helpers, not to
        // token_file.
        saveRegisterNumber(context, initBean.getFlush_num());
        saveRegisterInterval(context, initBean.getFlush_time());
        PrefsHelper.getInstance().put(prefFileName, stateKey, initBean.getState(), context);

        //存储完整的 InitBean
        String initData = JsonUtil.toJson(initBean);
        // The whole bean is kept as JSON as well as split into keys, so getInitBean can return
        // fields that have no key of their own.
        PrefsHelper.getInstance().put(prefFileName, initDataKey, initData, context);

        PrefsHelper.getInstance().put(prefFileName, defrayKey, initBean.getDefray_key(), context);
        PrefsHelper.getInstance().put(prefFileName, userLevelStatusKey, initBean.getUser_level_status(), context);
        // After these writes the uid bytes, encoded with the platform default charset, are written
        // to an info_uid file under a data path named after the package; getDeviceUid decodes them
        // the same way.
        PrefsHelper.getInstance().put(prefFileName, vipLinkKey, initBean.getVip_link(), context);
        // 存储 uid
        StorageUtil.writeBytes(context, initBean.getUid().getBytes(), "zaldenia/data/" + context.getPackageName(), "info_uid");
    }

    /**
     * Stores a login response, raises the SDK login flag and, for new users only, reports a
     * completed registration.
     */
    public void saveLoginInfo(Context context, String login_token, LoginBean loginBean) {
        PrefsHelper.getInstance().put(prefFileName, loginTokenKey, login_token, context);
        PrefsHelper.getInstance().put(prefFileName, testDevicesKey, loginBean.getTest_devices(), context);
        PrefsHelper.getInstance().put(prefFileName, accountTypeKey, loginBean.getAccount_type(), context);
        PrefsHelper.getInstance().put(prefFileName, usernameKey, loginBean.getUsername(), context);
        // Literal key read back by getInitStatus.
        PrefsHelper.getInstance().put(prefFileName, "init_status_key", loginBean.getInit_status(), context);
        saveUuid(context, loginBean.getUuid());
        saveEmail(context, loginBean.getEmail());
        saveLoginCode(context, loginBean.getLogin_code());
        // The business token goes to the Facebook file rather than token_file, and only when it is
        // not empty, so an empty value never overwrites an earlier one; getFacebookBsToken reads
        // it back.
        if (!loginBean.getBusiness_token().isEmpty()) {
            saveFacebookData(context, FACEBOOK_BS_TOKEN_KEY, loginBean.getBusiness_token());
        }

        // Set after every write above, so if any earlier write throws, the flag is not raised.
        SPGameSdk.GAME_SDK.setLogin(true);

        // Example: new_user 1 fires the event with "SUCCESS"; 0 or any other value fires nothing.
        if (loginBean.getNew_user() == 1) {
            SPGameEvent.SPEVENT.afCompleteRegistration("SUCCESS");
        }
    }

    /**
     * Stored as an int; getAccountType reads it with getInt, so the types must match.
     */
    public void saveAccountType(Context context, int accountType) {
        PrefsHelper.getInstance().put(prefFileName, accountTypeKey, accountType, context);
    }

    public void saveUsername(Context context, String username) {
        PrefsHelper.getInstance().put(prefFileName, usernameKey, username, context);
    }

    public void saveUuid(Context context, String uuid) {
        PrefsHelper.getInstance().put(prefFileName, uuidKey, uuid, context);
    }

    public void saveEmail(Context context, String email) {
        PrefsHelper.getInstance().put(prefFileName, emailKey, email, context);
    }

    /**
     * Literal key shared with getLoginCode.
     */
    public void saveLoginCode(Context context, String value) {
        PrefsHelper.getInstance().put(prefFileName, "login_code", value, context);
    }

    /**
     * A null bean is ignored and the previous JSON stays; unlike saveInitConfig this updates only
     * the JSON copy, not the split keys.
     */
    public void saveInitBean(InitBean initBean, Context context) {
        if (initBean == null) {
            return;
        }
        String initData = JsonUtil.toJson(initBean);
        PrefsHelper.getInstance().put(prefFileName, initDataKey, initData, context);
    }

    public void saveFcmToken(Context context, String value) {
        PrefsHelper.getInstance().put(prefFileName, fcmTokenKey, value, context);
    }

    public void saveRegisterInterval(Context context, int value) {
        PrefsHelper.getInstance().put(registerFileName, registerIntervalKey, value, context);
    }

    public void saveRegisterDay(Context context, int value) {
        // The key comes from RegisterKeys.dayKey() rather than the registerDayKey field;
        // getRegisterDay calls the same method, so both sides agree.
        PrefsHelper.getInstance().put(registerFileName, RegisterKeys.dayKey(), value, context);
    }

    public void saveRegisterNumber(Context context, int value) {
        PrefsHelper.getInstance().put(registerFileName, registerNumberKey, value, context);
    }

    /**
     * Writes an empty string instead of removing the key, so a later read sees an empty value that
     * TextUtils.isEmpty checks treat as missing.
     */
    public void clearAccessToken(Context context) {
        PrefsHelper.getInstance().put(prefFileName, accessTokenKey, "", context);
    }

    public void clearLoginToken(Context context) {
        PrefsHelper.getInstance().put(prefFileName, loginTokenKey, "", context);
    }

    public void saveLoginToken(Context context, String token) {
        PrefsHelper.getInstance().put(prefFileName, loginTokenKey, token, context);
    }

    /**
     * Writes any key into token_file; pair it with getStringByKey, which reads from the same file.
     */
    public void saveTokenByKey(Context context, String value, String tokenKey) {
        PrefsHelper.getInstance().put(prefFileName, tokenKey, value, context);
    }

    public void saveShareLink(Context context, String value) {
        PrefsHelper.getInstance().put(prefFileName, shareLinkKey, value, context);
    }

    /**
     * 保存模拟器登录限制
     */
    public void saveEmulatorLimit(Context context, boolean limit) {
        PrefsHelper.getInstance().put(prefFileName, emulatorLimitKey, limit, context);
    }

    /**
     * 保存最后注册的时间
     */
    public void saveRegisterLastTime(Context context, long value) {
        // Stored as a long; getRegisterLastTime must read it with getLong.
        PrefsHelper.getInstance().put(registerFileName, registerLastTimeKey, value, context);
    }

    /**
     * 保存 Facebook 登录相关数据
     */
    public void saveFacebookData(Context context, String key, String value) {
        PrefsHelper.getInstance().put(facebookLoginFileName, key, value, context);
    }

    /**
     * 清除 Facebook 登录相关缓存
     */
    public void clearFacebookData(Context context) {
        // Clears every entry in the Facebook file, including the business token saved by
        // saveLoginInfo.
        PrefsHelper.getInstance().clear(facebookLoginFileName, context);
    }

    /**
     * 读取 Access Token
     */
    public String getAccessToken(Context context) {
        return PrefsHelper.getInstance().getString(prefFileName, accessTokenKey, context);
    }

    public String getLoginToken(Context context) {
        return PrefsHelper.getInstance().getString(prefFileName, loginTokenKey, context);
    }

    public String getUuid(Context context) {
        return PrefsHelper.getInstance().getString(prefFileName, uuidKey, context);
    }

    /**
     * Prefers the preference value; only when that is null or empty does it read the info_uid
     * file, decoding the bytes with the default charset. If both are missing it returns whatever
     * the preference read gave.
     */
    public String getDeviceUid(Context context) {
        String uid = PrefsHelper.getInstance().getString(prefFileName, deviceUidKey, context);
        if (TextUtils.isEmpty(uid)) {
            // The read path adds StorageUtil.getRootPath() and the file name to the same
            // package-based folder that saveInitConfig passes to writeBytes.
            byte[] bytes = StorageUtil.readBytes(context, StorageUtil.getRootPath() + File.separator + "zaldenia/data/" + context.getPackageName() + "/" + "info_uid");
            if (bytes != null) {
                uid = new String(bytes);
            }
        }
        return uid;
    }

    public int getAccountType(Context context) {
        // Returns 0 without reading when PrefsHelper has no instance.
        if (PrefsHelper.getInstance() == null) {
            return 0;
        }
        return PrefsHelper.getInstance().getInt(prefFileName, accountTypeKey, context);
    }

    public String getUsername(Context context) {
        return PrefsHelper.getInstance().getString(prefFileName, usernameKey, context);
    }

    public String getEmail(Context context) {
        if (PrefsHelper.getInstance() == null) {
            return "";
        }
        return PrefsHelper.getInstance().getString(prefFileName, emailKey, context);
    }

    /**
     * Never returns null: a null context, missing or empty JSON, or a parse that yields null all
     * produce a fresh InitBean, so callers cannot tell a stored default from nothing stored.
     */
    public InitBean getInitBean(Context context) {
        InitBean initBean = null;
        if (context != null) {
            String initData = PrefsHelper.getInstance().getString(prefFileName, initDataKey, context);
            if (!TextUtils.isEmpty(initData)) {
                // The cast relies on JsonUtil.fromJson producing an InitBean for the JSON that
                // saveInitConfig or saveInitBean wrote.
                initBean = (InitBean) JsonUtil.fromJson(initData);
            }
        }
        if (initBean == null) {
            return new InitBean();
        }
        return initBean;
    }

    public String getFcmToken(Context context) {
        return PrefsHelper.getInstance().getString(prefFileName, fcmTokenKey, context);
    }

    public int getRegisterInterval(Context context) {
        return PrefsHelper.getInstance().getInt(registerFileName, registerIntervalKey, context);
    }

    public int getRegisterDay(Context context) {
        return PrefsHelper.getInstance().getInt(registerFileName, RegisterKeys.dayKey(), context);
    }

    public int getRegisterNumber(Context context) {
        return PrefsHelper.getInstance().getInt(registerFileName, registerNumberKey, context);
    }

    public String getLogOn(Context context) {
        return PrefsHelper.getInstance().getString(prefFileName, "logOnKey", context);
    }

    public String getLoginCode(Context context) {
        return PrefsHelper.getInstance().getString(prefFileName, "login_code", context);
    }

    /**
     * The three login-way flags are written only when init supplied getLogin_way, so they keep
     * older values or the getter default otherwise.
     */
    public int getLoginFacebook(Context context) {
        return PrefsHelper.getInstance().getInt(prefFileName, loginFacebookKey, context);
    }

    public int getLoginTourist(Context context) {
        return PrefsHelper.getInstance().getInt(prefFileName, loginTouristKey, context);
    }

    public int getLoginGoogle(Context context) {
        return PrefsHelper.getInstance().getInt(prefFileName, loginGoogleKey, context);
    }

    public String getStringByKey(Context context, String key) {
        return PrefsHelper.getInstance().getString(prefFileName, key, context);
    }

    public int getInitStatus(Context context) {
        // A null context returns 0 before PrefsHelper is touched.
        if (context == null) {
            return 0;
        }
        return PrefsHelper.getInstance().getInt(prefFileName, "init_status_key", context);
    }

    /**
     * 缓存的最后一次注册的时间
     */
    public long getRegisterLastTime(Context context) {
        return PrefsHelper.getInstance().getLong(registerFileName, registerLastTimeKey, context);
    }

    /**
     * 读取 Facebook 登录缓存数据
     */
    public Map<String, Object> getFacebookLoginInfo(Context context) {
        // Returns every entry of the Facebook file: the token, the user id and the business token
        // when present.
        return PrefsHelper.getInstance().getMap(facebookLoginFileName, context);
    }

    public String getFacebookBsToken(Context context) {
        // Read through getSecureString, a different accessor from the plain put used in
        // saveFacebookData.
        return PrefsHelper.getInstance().getSecureString(facebookLoginFileName, FACEBOOK_BS_TOKEN_KEY, context);
    }

    public int getUserLevelStatus(Context context) {
        return PrefsHelper.getInstance().getInt(prefFileName, userLevelStatusKey, context);
    }

    public String getVipLink(Context context) {
        return PrefsHelper.getInstance().getString(prefFileName, vipLinkKey, context);
    }

    public String getTestDevices(Context context) {
        return PrefsHelper.getInstance().getString(prefFileName, testDevicesKey, context);
    }

    public boolean isEmulatorLimited(Context context) {
        return PrefsHelper.getInstance().getBoolean(prefFileName, emulatorLimitKey, context);
    }

    public String getShareLink(Context context) {
        // Read through getSecureString, while saveShareLink writes with plain put.
        return PrefsHelper.getInstance().getSecureString(prefFileName, shareLinkKey, context);
    }

    public String getGoogleLoginKey(Context context) {
        // Read through getSecureString for the Google client key stored by saveInitConfig;
        // SocialLoginHelper stops sign-in when this comes back empty.
        return PrefsHelper.getInstance().getSecureString(prefFileName, googleLoginKey, context);
    }

    public String getDefrayKey(Context context) {
        // Uses getDefaultString, unlike the other string getters.
        return PrefsHelper.getInstance().getDefaultString(prefFileName, defrayKey, context);
    }
}
