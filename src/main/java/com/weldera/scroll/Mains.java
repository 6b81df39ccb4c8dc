/*
 * Application subclass whose onCreate only runs the framework's default.
 */
package com.weldera.scroll;

import android.app.Application;

public class Mains extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
