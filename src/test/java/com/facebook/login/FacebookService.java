package com.facebook.login;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;

/**
 * Plays Facebook's login activity in tests: the result intent that LoginManager reads back.
 */
public final class FacebookService {

    private FacebookService() {
    }

    /** A token answers success, an error message an error, neither a cancel. */
    public static Intent answer(Intent started, AccessToken token, String error) {
        // Each result is built on the request carried by the started intent, so that one intent
        // can be answered several times in a row.
        Bundle extras = started.getBundleExtra(LoginFragment.REQUEST_KEY);
        LoginClient.Request request = extras.getParcelable(LoginFragment.EXTRA_REQUEST);
        LoginClient.Result result;
        if (token != null) {
            result = LoginClient.Result.createTokenResult(request, token);
        } else if (error != null) {
            result = LoginClient.Result.createErrorResult(request, error, null);
        } else {
            result = LoginClient.Result.createCancelResult(request, "cancelled");
        }
        // Only the result extra is set here; the caller passes the result code alongside it.
        return new Intent().putExtra(LoginFragment.RESULT_KEY, result);
    }
}
