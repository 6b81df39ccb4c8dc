/*
 * Value of the signed-in user's display name, email and photo URL. It is set once in the
 * constructor and only read afterwards, and the photo URL may be null when the account has none.
 */
package com.weldera.scroll;

/**
 * The signed-in user, kept as JSON by PreferenceHelper.
 */
public class UserProfile {
    private String displayName;
    private String email;
    private String photoUrl;

    public UserProfile(String displayName, String email, String photoUrl) {
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
