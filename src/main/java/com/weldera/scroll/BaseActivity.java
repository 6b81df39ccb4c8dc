/*
 * Base screen that other screens extend for shared helpers: a non-cancelable progress dialog, long
 * toasts, a preference helper, sign-out that returns to the login screen, and database listeners
 * that are removed when the screen is destroyed. onCreate must run before any helper is used,
 * because it creates the dialog, the preference helper and the auth instance.
 */
package com.weldera.scroll;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends AppCompatActivity {

    private PreferenceHelper preferenceHelper;
    private ProgressDialog progressDialog;
    private FirebaseAuth mAuth;
    /**
     * Keyed by listener, so registering the same listener on a second ref replaces the first ref,
     * and only the last ref has it removed in onDestroy.
     */
    private final Map<ValueEventListener, DatabaseReference> listeners = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);
        preferenceHelper = new PreferenceHelper(this);

        mAuth = FirebaseAuth.getInstance();
    }

    @Override
    protected void onDestroy() {
        // Removes each registered listener from its ref before destruction, so database callbacks
        // stop reaching a destroyed screen.
        for (Map.Entry<ValueEventListener, DatabaseReference> entry : listeners.entrySet()) {
            entry.getValue().removeEventListener(entry.getKey());
        }
        super.onDestroy();
    }

    /** Adds the listener to ref until this screen is destroyed. */
    public void listen(DatabaseReference ref, ValueEventListener listener) {
        listeners.put(listener, ref);
        ref.addValueEventListener(listener);
    }

    public PreferenceHelper getPreferenceHelper() {
        return preferenceHelper;
    }

    public void showProgressWithMessage(boolean show, String message) {

        // The null check covers calls made before onCreate has created the dialog.
        if (progressDialog != null) {
            if (show) {
                progressDialog.setMessage(message);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } else {
                progressDialog.dismiss();
            }
        }
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public void signout(){
        mAuth.signOut();
        Intent i = new Intent(this, LoginActivity.class);
        // If a login screen is already in the back stack, the screens above it are finished and it
        // is brought to the front.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

}
