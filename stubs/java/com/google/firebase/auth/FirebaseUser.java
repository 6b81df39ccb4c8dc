// Stand-in for Firebase Auth's user: a Google account's email, the part before '@' as its name, no photo.
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return email.split("@")[0];
    }

    public Uri getPhotoUrl() {
        return null;
    }
}
