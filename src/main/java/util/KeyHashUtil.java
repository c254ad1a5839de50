/*
 * Returns single-line Base64 of the app's own signing certificate SHA1, 28 characters for its 20
 * bytes, or null when it is unavailable.
 */
package util;

import android.content.Context;
import android.util.Base64;

/**
 * Facebook 后台要填的 key hash：签名证书 SHA1 的 Base64
 */
public class KeyHashUtil {

    public static String getKeyHash(Context context) {
        byte[] digest = CertUtil.digest(context, context.getPackageName(), "SHA1");
        return digest == null ? null : Base64.encodeToString(digest, Base64.NO_WRAP);
    }
}
