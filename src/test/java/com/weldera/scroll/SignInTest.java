/*
 * Covers the path from app start to a configured account and back out. It checks which page Splash
 * and the login screen open, signing in with the device's Google account, creating the database
 * account, entering a referral code, skipping it and signing out. The base setup stores a profile,
 * so the test that needs the sign-in button clears the preferences first.
 */
package com.weldera.scroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 4 and 15: start, sign in, register, referral, sign out. */
public class SignInTest extends AppTest {

    @Test
    public void startOpensLoginThenTheStoredProfilesPage() throws Exception {
        // Splash opens the login screen, and the login screen forwards a stored but unconfigured
        // profile to the referral page.
        assertEquals(LoginActivity.class.getName(), started(launch(Splash.class, null)).getComponent().getClassName());
        assertEquals(ReferalActivity.class.getName(), started(launch(LoginActivity.class, null)).getComponent().getClassName());
        // Once the account is configured, the same stored profile is sent straight home and the
        // login screen finishes.
        prefs.setAccountConfigered();
        LoginActivity login = launch(LoginActivity.class, null);
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void signInStoresTheDevicesGoogleAccount() throws Exception {
        // Without a stored profile the login screen stays and shows its button.
        prefs.clearPreferences();
        LoginActivity login = launch(LoginActivity.class, null);
        login.findViewById(R.id.sign_in_btn).performClick();
        // No Google account is present yet, so sign-in shows a toast and starts nothing.
        assertEquals("No Google account on this device", ShadowToast.getTextOfLatestToast());
        assertNull(started(login));

        // With a Google account added, its email is stored, and the display name is expected to be
        // the part before the @.
        shadowOf(AccountManager.get(app)).addAccount(new Account("bo@example.com", "com.google"));
        login.findViewById(R.id.sign_in_btn).performClick();
        assertEquals("bo@example.com", prefs.getUserProfile().getEmail());
        assertEquals("bo", prefs.getUserProfile().getDisplayName());
        assertEquals(ReferalActivity.class.getName(), started(login).getComponent().getClassName());
    }

    @Test
    public void registerCreatesANewAccountAndSendsAKnownUserHome() throws Exception {
        // The first visit writes the account node with a zero balance, zero redeemed, the email
        // and the first name. The page then stays open.
        ReferalActivity referal = launch(ReferalActivity.class, null);
        Map<?, ?> account = (Map<?, ?>) get("users/" + HEX + "/account");
        assertEquals("{balance=0, email=ana@example.com, fname=ana, redeemed=0}", account.toString());
        assertNull(started(referal));

        // A second visit finds the account, goes home and marks the account configured.
        ReferalActivity again = launch(ReferalActivity.class, null);
        assertEquals(MainActivity.class.getName(), started(again).getComponent().getClassName());
        assertTrue(prefs.isAccountConfigured());
    }

    @Test
    public void referralStoresAKnownCodeAndRefusesAnUnknownOne() throws Exception {
        ReferalActivity referal = launch(ReferalActivity.class, null);
        // A code whose hex has no user node is refused with a toast.
        referal.referalInput.setText("nobody@example.com");
        referal.referalBtn.performClick();
        assertEquals("Invalid Referral!", ShadowToast.getTextOfLatestToast());
        assertNull(started(referal));

        // Spaces and case in the code are ignored. It matches the referrer's hex, which is stored
        // as refered_by.
        referal.referalInput.setText(" Ravi@Example.com ");
        referal.referalBtn.performClick();
        StartApp.settle();
        assertEquals(REFERRER, get("users/" + HEX + "/refered_by"));
        assertEquals(MainActivity.class.getName(), started(referal).getComponent().getClassName());
        assertTrue(prefs.isAccountConfigured());
    }

    @Test
    public void skipGoesHome() throws Exception {
        ReferalActivity referal = launch(ReferalActivity.class, null);
        // Skipping configures the account without writing a refered_by link.
        referal.skipBtn.performClick();
        assertEquals(MainActivity.class.getName(), started(referal).getComponent().getClassName());
        assertTrue(prefs.isAccountConfigured());
        assertNull(get("users/" + HEX + "/refered_by"));
    }

    @Test
    public void signOutClearsThePreferencesAndReturnsToLogin() throws Exception {
        ProfileActivity profile = launch(ProfileActivity.class, null);
        // Signing out empties the preferences and starts the login screen with only the clear-top
        // flag, so activities above it are dropped.
        profile.logout.performClick();
        assertNull(prefs.getUserProfile());
        Intent login = started(profile);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, login.getFlags());
        assertTrue(profile.isFinishing());
    }
}
