/*
 * Calls a payment page's JavaScript can make to report payment success or failure, or to open
 * Google Play.
 */
package app.pay;

import android.webkit.JavascriptInterface;

public  interface PayJsCallback {

    @JavascriptInterface
    void onSuccess(String paySuccess);
    @JavascriptInterface
    void onFail(String payFail);
    @JavascriptInterface
    void openGooglePay();

}
