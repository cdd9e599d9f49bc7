// Stand-in for Google sign-in's account: the name of the signed-in player.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    final String name;

    GoogleSignInAccount(String name) {
        this.name = name;
    }
}
