// Stand-in for Google sign-in's client: silent sign-in succeeds only while an account that an
// interactive sign-in returned is kept, and sign-out forgets it.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    static final String EXTRA_ACCOUNT = "account";
    private static final String SIGN_IN_ACTION = "com.google.android.gms.auth.SIGN_IN";
    private static final String PLAYER_ACCOUNT = "Player One";

    GoogleSignInClient() {
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        if (GoogleSignIn.signedInAccount == null) {
            return Task.forException(new Exception("Sign-in required"));
        }
        return Task.forResult(GoogleSignIn.signedInAccount);
    }

    /**
     * The sign-in screen's intent; it names the stand-in's player account, which the screen hands
     * back as its result.
     */
    public Intent getSignInIntent() {
        return new Intent(SIGN_IN_ACTION).putExtra(EXTRA_ACCOUNT, PLAYER_ACCOUNT);
    }

    public Task<Void> signOut() {
        GoogleSignIn.signedInAccount = null;
        return Task.forResult(null);
    }
}
