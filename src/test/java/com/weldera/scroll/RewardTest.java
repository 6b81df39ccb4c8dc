/*
 * Drives the reward page: the random amount an ad row offers, claiming it into the user's balance
 * with a tenth to the referrer, the two-minute wait between claims and the ad-click bonus. Each
 * test seeds balances and the referral link in the database and launches the page with a chosen
 * amount. It then reads the results back through get.
 */
package com.weldera.scroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9 to 11: the reward page, the claim and the ad click. */
public class RewardTest extends AppTest {

    private Intent reward(String amount) {
        // Builds the page's intent with the amount as a string extra.
        return new Intent(app, RewardDetailsPage.class).putExtra(RewardDetailsPage.KEY_REWARD, amount);
    }

    private static void tapAd() {
        // The ad shows as the latest dialog, and the first child of its content is clicked as the
        // ad.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
    }

    @Test
    public void adRowOpensTheRewardPageWithAnAmountBetweenMinAndMax() throws Exception {
        // The reward button on an ad row (position 0) picks an amount between these rates, both
        // ends included.
        prefs.saveMinRate("0.2");
        prefs.saveMaxRate("0.4");
        MainActivity home = launch(MainActivity.class, null);
        home.homeRv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reward_btn).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        double amount = Double.parseDouble(intent.getStringExtra(RewardDetailsPage.KEY_REWARD));
        assertTrue(amount >= 0.2 && amount <= 0.4);

        RewardDetailsPage page = launch(RewardDetailsPage.class, intent);
        assertEquals(RewardDetailsPage.WON_MESSAGE, page.message.getText().toString());
        assertEquals(amount, Double.parseDouble(page.rewardAmount.getText().toString()), 1e-9);
        assertTrue(page.claimReward.isEnabled());

        // An amount of "0" shows the losing message and leaves nothing to claim.
        RewardDetailsPage none = launch(RewardDetailsPage.class, reward("0"));
        assertEquals(RewardDetailsPage.LOSE_MESSAGE, none.message.getText().toString());
        assertFalse(none.claimReward.isEnabled());
    }

    @Test
    public void claimAddsTheRewardPaysTheReferrerATenthAndShowsTheInterstitial() throws Exception {
        set("users/" + HEX + "/account/balance", "1");
        set("users/" + HEX + "/refered_by", REFERRER);
        // Worked numbers: a balance of 1 plus 0.5 gives "1.5". The referrer gets a tenth, 0.05, so
        // 10 becomes "10.05". Memos show amounts with three decimals.
        RewardDetailsPage page = launch(RewardDetailsPage.class, reward("0.5"));
        page.claimReward.performClick();
        StartApp.settle();
        assertEquals("1.5", get("users/" + HEX + "/account/balance"));
        assertTrue(get("users/" + HEX + "/account/last_claim") instanceof Long);
        assertEquals("[{memo=Claimed Reward : Rs.0.500}]", ((Map<?, ?>) get("users/" + HEX + "/transactions")).values().toString());
        assertEquals("10.05", get("users/" + REFERRER + "/account/balance"));
        assertEquals("[{memo=Benefits reward : Rs.0.050}]", ((Map<?, ?>) get("users/" + REFERRER + "/transactions")).values().toString());

        // Backing out of the interstitial dialog finishes the page once the looper runs.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void claimsAtTheSameTimeLoseNoCredit() throws Exception {
        set("users/" + HEX + "/account/balance", "1");
        set("users/" + HEX + "/refered_by", REFERRER);
        RewardDetailsPage first = launch(RewardDetailsPage.class, reward("5"));
        RewardDetailsPage second = launch(RewardDetailsPage.class, reward("2.5"));
        // Both clicks happen before settling, so neither claim sees the other's write. The user
        // should get 1 + 5 + 2.5 = 8.5 and the referrer 10 + 0.5 + 0.25 = 10.75. A lost update
        // would leave one amount out.
        first.claimReward.performClick();
        second.claimReward.performClick();
        StartApp.settle();
        assertEquals("8.5", get("users/" + HEX + "/account/balance"));
        assertEquals("10.75", get("users/" + REFERRER + "/account/balance"));
    }

    @Test
    public void claimWithinTwoMinutesOfTheLastIsRefused() throws Exception {
        set("users/" + HEX + "/account/balance", "1");
        set("users/" + HEX + "/account/last_claim", System.currentTimeMillis() - 60 * 1000);
        // The last claim was 60 seconds ago, inside the two-minute window. The claim is therefore
        // refused with a toast, and nothing is written.
        RewardDetailsPage page = launch(RewardDetailsPage.class, reward("0.5"));
        page.claimReward.performClick();
        StartApp.settle();
        assertEquals("Claim after some time.(at a interval of 2 min)", ShadowToast.getTextOfLatestToast());
        assertEquals("1", get("users/" + HEX + "/account/balance"));
        assertNull(get("users/" + HEX + "/transactions"));
    }

    @Test
    public void adClickRaisesMyMinOnlyWhenTheDotSaysSo() throws Exception {
        prefs.saveMinRate("0.1");
        prefs.saveMaxRate("0.5");
        prefs.saveMyAdClicks(2);
        boolean seenGreen = false;
        boolean seenRed = false;
        // The dot's colour varies between launches, so the loop relaunches until both colours have
        // been seen, at most 40 times. The test fails if one colour never shows.
        for (int i = 0; i < 40 && !(seenGreen && seenRed); i++) {
            set("users/" + HEX + "/account/myMin", null);
            // myMin is cleared before each launch, so every green round starts from the same
            // rates.
            RewardDetailsPage page = launch(RewardDetailsPage.class, reward("0.3"));
            // The dot's drawable resource tells the two cases apart.
            boolean green = shadowOf(page.dot.getDrawable()).getCreatedFromResId() == R.drawable.green_circle;
            page.claimReward.performClick();
            // Idling lets the ad dialog that the claim opens appear, so tapAd finds it.
            shadowOf(Looper.getMainLooper()).idle();
            tapAd();
            if (green) {
                // With rates of 0.1 to 0.5, a green dot raises myMin to 0.14 and counts the click,
                // so 2 saved clicks become 3.
                assertEquals(0.14, Double.parseDouble((String) get("users/" + HEX + "/account/myMin")), 1e-9);
                assertEquals(3L, get("ads_clicks/users/" + HEX));
            } else {
                // A red dot leaves myMin unset even though the ad was clicked.
                assertNull(get("users/" + HEX + "/account/myMin"));
            }
            seenGreen |= green;
            seenRed |= !green;
        }
        assertTrue(seenGreen && seenRed);
    }
}
