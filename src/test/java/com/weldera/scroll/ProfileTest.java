/*
 * Drives the profile and transactions screens against the test database. It covers the balance
 * display and redeeming, invites and navigation, and the transactions list. Each screen is also
 * checked to stop following the database once its activity is destroyed.
 */
package com.weldera.scroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 13 and 14: the profile and the transactions. */
public class ProfileTest extends AppTest {

    @Test
    public void profileShowsTheBalanceAndRedeemsItAtOneHundred() throws Exception {
        set("users/" + HEX + "/account/balance", "100");
        // Balances are shown with three decimals, and claiming is enabled at a balance of 100.
        ProfileActivity profile = launch(ProfileActivity.class, null);
        assertEquals(EMAIL, profile.email.getText().toString());
        assertEquals("ana", profile.name.getText().toString());
        assertEquals("100.000", profile.earning.getText().toString());
        assertTrue(profile.claimBtn.isEnabled());

        // Redeeming adds one request under a generated key, hence the check on the map's values.
        // It also sets the balance to zero and disables the button.
        profile.claimBtn.performClick();
        StartApp.settle();
        assertEquals("[{memo=ana@example.com requested to Redeem Rs.100.0}]", ((Map<?, ?>) get("redeem_requests")).values().toString());
        assertEquals("0", get("users/" + HEX + "/account/balance"));
        assertEquals("Your amount will be credited via email communication.", ShadowToast.getTextOfLatestToast());
        assertEquals("0.000", profile.earning.getText().toString());
        assertFalse(profile.claimBtn.isEnabled());

        // The share text ends with the referral code, which is the user's email.
        profile.invitesBtn.performClick();
        Intent share = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("Use my referral code: " + EMAIL));
        profile.allTransactions.performClick();
        assertEquals(TransactionsActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        profile.closeBtn.performClick();
        assertTrue(profile.isFinishing());

        // After destroy the balance change must not reach the screen, so the earlier zero stays.
        controller.pause().stop().destroy();
        set("users/" + HEX + "/account/balance", "50");
        StartApp.settle();
        assertEquals("0.000", profile.earning.getText().toString());
    }

    @Test
    public void transactionsListTheMemosOrShowTheMessage() throws Exception {
        TransactionsActivity transactions = launch(TransactionsActivity.class, null);
        // With no transactions stored, the message is shown.
        assertEquals(View.VISIBLE, transactions.message.getVisibility());

        set("users/" + HEX + "/transactions/trans_1/memo", "Claimed Reward : Rs.0.300");
        set("users/" + HEX + "/transactions/trans_2/memo", "Benefits reward : Rs.0.030");
        // Two memos hide the message. The list follows database key order, so trans_2's memo is
        // item 1.
        StartApp.settle();
        assertEquals(View.GONE, transactions.message.getVisibility());
        assertEquals(2, transactions.list.getAdapter().getCount());
        assertEquals("Benefits reward : Rs.0.030", transactions.list.getAdapter().getItem(1));

        // Once destroyed, the screen no longer listens, so the third memo is not added.
        controller.pause().stop().destroy();
        set("users/" + HEX + "/transactions/trans_3/memo", "Claimed Reward : Rs.0.200");
        StartApp.settle();
        assertEquals(2, transactions.list.getAdapter().getCount());
    }
}
