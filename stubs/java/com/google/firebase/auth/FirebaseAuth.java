// Stand-in for Firebase Auth with Google sign-in (a sign-in service, not rebuilt here): signs in
// the first Google account that the device holds.
package com.google.firebase.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /** In place of Google's sign-in flow: the device's first com.google account, or null when it has none. */
    public FirebaseUser signInWithGoogle(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        if (accounts.length == 0) return null;
        currentUser = new FirebaseUser(accounts[0].name);
        return currentUser;
    }
}
