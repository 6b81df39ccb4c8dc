/*
 * Launch screen with no layout that immediately opens LoginActivity and finishes, so Back from
 * login does not return here.
 */
package com.weldera.scroll;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(Splash.this,LoginActivity.class));
        finish();
    }
}
