// Stand-in for Firebase Realtime Database's error; the stand-in database never cancels a listener.
package com.google.firebase.database;

public class DatabaseError {
    private String message;

    public String getMessage() {
        return message;
    }
}
