// Stand-in for Google sign-in, which needs Play services and a Google account. It keeps the
// signed-in account while the app runs; the sign-in screen's result names the account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    static GoogleSignInAccount signedInAccount = null;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /**
     * Signs in the account that the returned intent names; a null intent (sign-in cancelled), or
     * one that names no account, fails.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(GoogleSignInClient.EXTRA_ACCOUNT);
        if (name == null) {
            return Task.forException(new Exception("Sign-in cancelled"));
        }
        signedInAccount = new GoogleSignInAccount(name);
        return Task.forResult(signedInAccount);
    }
}
