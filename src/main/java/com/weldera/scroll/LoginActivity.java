/*
 * Routes the user at start. With a stored profile the login screen is skipped: the user goes home
 * once the account is configured, and to the referral page otherwise. Without a stored profile,
 * the sign-in button stores the signed-in account's profile and moves on to the referral page.
 * Every route ends with this activity finished.
 */
package com.weldera.scroll;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.sign_in_btn) TextView signInBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The early return skips setContentView and the binding, so signInBtn stays null when the
        // activity only forwards.
        if (getPreferenceHelper().getUserProfile() != null) {
            if (getPreferenceHelper().isAccountConfigured()) {
                moveTo(MainActivity.class);
            } else {
                moveTo(ReferalActivity.class);
            }
            return;
        }
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        signInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    private void signIn() {
        // A null user means no account was available. The toast is then the only result, and the
        // screen stays.
        FirebaseUser user = FirebaseAuth.getInstance().signInWithGoogle(this);
        if (user == null) {
            toast("No Google account on this device");
            return;
        }
        // The photo URL is optional, so a missing one is stored as null instead of being converted
        // to a string.
        String photoUrl = user.getPhotoUrl() == null ? null : user.getPhotoUrl().toString();
        getPreferenceHelper().setUserProfile(new UserProfile(user.getDisplayName(), user.getEmail(), photoUrl));
        moveTo(ReferalActivity.class);
    }

    /**
     * Finishing right after starting keeps this screen out of the back stack, so pressing back on
     * the next page does not return here.
     */
    private void moveTo(Class<?> page) {
        startActivity(new Intent(LoginActivity.this, page));
        finish();
    }
}
