package app.pay;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaldenia.sdk.R;
import com.zaldenia.sdk.SPGameSdk;
import com.zaldenia.sdk.common.mvp.fragment.CommonFragment;
import com.zaldenia.sdk.model.CommonPresenter;

import util.ActivityStack;

public class PaymentFragment extends CommonFragment<CommonPresenter> {
    public WebView webView;
    public String fallbackPackage;

    @Override
    public void openNetUpdateData() {

    }

    @Override
    public void baseInit() {
        webView = rootView.findViewById(R.id.wv_pay);
        rootView.findViewById(R.id.fl_back).setOnClickListener(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        // The page calls window.payutil.onSuccess(...) or payutil.onFail(...); only methods marked
        // @JavascriptInterface are reachable from script.
        webView.addJavascriptInterface(PaymentFragment.this, "payutil");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load web URLs itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // Errors from the launch are dropped, and returning true keeps the WebView from
                // trying to load a scheme it cannot render.
                try {
                forwardUrl(url);
                } catch (Exception ignore) {
                }
                return true;
            }

        });

        // The fragment must be created with arguments holding "url"; with no arguments bundle,
        // getArguments() returns null and this line throws.
        webView.loadUrl(getArguments().getString("url"));


    }

    public final void forwardUrl(String url) {
        Intent targetIntent = null;
        try {
            if (url.startsWith("intent://")) {
                // parseUri throws on a malformed URI; the catch below turns that into the store
                // fallback.
                targetIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // Web-supplied intents may only reach browsable activities
                targetIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector makes the system resolve the intent by
                // action, data and category rather than by a class named in the page's URL.
                targetIntent.setComponent(null);
                targetIntent.setSelector(null);
                fallbackPackage = targetIntent.getPackage();
            } else {
                targetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            // If no activity can handle the intent, startActivity throws ActivityNotFoundException
            // and the catch block tries the store.
            startActivity(targetIntent);
        } catch (Exception e) {
            openFallbackStore(e);
        }
    }

    public final void openFallbackStore(Exception e) {
        // Without a known package, a failed launch ends silently.
        if (fallbackPackage != null) {
            openPlayStore(fallbackPackage);
        }
    }

    public final void openPlayStore(String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException ex) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    @Override
    public int getLayoutViewId() {
        return R.layout.activity_payment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public CommonPresenter createPresenter() {
        return new CommonPresenter(this, getContext());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.fl_back) {
            ActivityStack.getInstance().finishActivity(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSuccueesData(int msgType, String emsg, Object data, String key) {
        super.onSuccueesData(msgType, emsg, data, key);

        // Only the "googlePlayReceiptResult" key is acted on; other keys do nothing here beyond
        // the superclass handling.
        switch (key) {
            case "googlePlayReceiptResult":
                // Any status other than 200 is reported as a failure, and the activity closes in
                // both cases.
                if (msgType == 200) {
                    SPGameSdk.GAME_SDK.getiPurchasingListener().success();
                } else {
                    SPGameSdk.GAME_SDK.getiPurchasingListener().fail();
                }
                ActivityStack.getInstance().finishActivity(getActivity());
                break;
        }
    }


    /**
     * WebView calls JavaScript interface methods on its own background thread, not on the main
     * thread.
     */
    @JavascriptInterface
    public void onSuccess(String paySuccess) {
        SPGameSdk.GAME_SDK.getiPurchasingListener().success();
        ActivityStack.getInstance().finishActivity(getActivity());
    }

    @JavascriptInterface
    public void onFail(String payFail) {
      SPGameSdk.GAME_SDK.getiPurchasingListener().fail();
      ActivityStack.getInstance().finishActivity(getActivity());
    }
}
