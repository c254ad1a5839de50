/*
 * Computes digests of the first signing certificate of a package and formats them as
 * colon-separated uppercase hex. digest does the lookup and hashing, and fingerprint with its SHA1
 * and SHA256 wrappers formats the bytes.
 */
package util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * 签名证书的指纹，格式同 keytool：AB:CD:...
 */
public class CertUtil {

    public static String getSha1(Context context, String packageName) {
        return fingerprint(context, packageName, "SHA1");
    }

    public static String getSha256(Context context, String packageName) {
        return fingerprint(context, packageName, "SHA256");
    }

    /**
     * 签名证书的摘要，取不到时返回 null
     */
    @SuppressWarnings("deprecation")
    public static byte[] digest(Context context, String packageName, String algorithm) {
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            // Any failure, such as an unknown package or algorithm name, is logged and gives null.
            return MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray());
        } catch (Exception e) {
            Logger.error("cert " + e.getMessage());
            return null;
        }
    }

    public static String fingerprint(Context context, String packageName, String algorithm) {
        byte[] digest = digest(context, packageName, algorithm);
        if (digest == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (byte b : digest) {
            if (text.length() > 0) {
                text.append(':');
            }
            // Masking keeps negative bytes to two digits, e.g. bytes 0x0A and 0xFF become "0A:FF",
            // and a 20-byte SHA1 gives 59 characters.
            text.append(String.format("%02X", b & 0xff));
        }
        return text.toString();
    }
}
