// Stand-in for Firebase Auth with Google sign-in (a sign-in service, not rebuilt here): signs in
// the first Google account that the device holds; signing out has nothing to end.
package com.google.firebase.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public void signOut() {
    }

    /** In place of Google's sign-in flow: the device's first com.google account, or null when it has none. */
    public FirebaseUser signInWithGoogle(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        return accounts.length == 0 ? null : new FirebaseUser(accounts[0].name);
    }
}
