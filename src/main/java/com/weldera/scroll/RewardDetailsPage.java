/*
 * Shows one reward amount passed in by the caller and lets the user claim it into their balance in
 * the Realtime Database. Claiming starts two things at once. checkLastClaim enforces a two-minute
 * gap before claimAmount adds the reward to the balance in a transaction and pays a tenth of it to
 * any referrer. Meanwhile an interstitial ad is loaded and shown, and closing it ends the
 * activity. A random green or red dot, chosen on start, decides whether leaving the app through
 * the ad raises the user's stored minimum rate.
 */
package com.weldera.scroll;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.util.Locale;
import java.util.Random;

public class RewardDetailsPage extends BaseActivity {
    public static final String WON_MESSAGE="Congratulations! This is your reward";
    public static final String LOSE_MESSAGE = "Better luck in next click";
    /**
     * Intent extra holding the reward as a String, not as a double.
     */
    public static final String KEY_REWARD ="reward" ;
    @BindView(R.id.message) TextView message;
    @BindView(R.id.reward_amount) TextView rewardAmount;
    @BindView(R.id.claim_reward) TextView claimReward;
    @BindView(R.id.dot) ImageView dot;
    private double mReward;
    private InterstitialAd mInterstitialAd;
    /**
     * True on a green dot; only then does increaseMinRateOffset do anything.
     */
    private boolean mShouldClick;
    /**
     * Two minutes in milliseconds: 2 * 60 * 1000 = 120000.
     */
    private final long MIN_TIME = 2 * 60 * 1000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_details_page);
        ButterKnife.bind(this);
        collectExtras();
        mInterstitialAd=new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000") ;
        mInterstitialAd.setImmersiveMode(true);
        attachListeners();
        shouldClickOnAds();
    }

    private void collectExtras() {
        String rewardStr = getIntent().getStringExtra(KEY_REWARD);
        // Double.valueOf throws if the extra is missing or not numeric, so callers must always
        // supply a parsable string.
        giveReward(Double.valueOf(rewardStr));
    }

    private void attachListeners() {
        claimReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateServer();
            }
        });

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Progress is hidden in every ad callback because the ad may appear before or
                // after the claim result arrives.
                showProgressWithMessage(false,"");
                finish();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // If the ad fails, the activity stays open and the claim carries on independently.
                showProgressWithMessage(false,"");
            }

            @Override
            public void onAdLeftApplication() {
                showProgressWithMessage(false,"");
                increaseMinRateOffset();
            }

            @Override
            public void onAdOpened() {
                showProgressWithMessage(false,"");
            }

            @Override
            public void onAdLoaded() {
                if(mInterstitialAd!=null){
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        });
    }


    private void shouldClickOnAds() {
        Random random = new Random();
        // nextInt(121) gives 0 to 120, and 41 of those values are multiples of 3. A green dot
        // therefore comes up 41 times in 121, roughly 34%.
        int turn = random.nextInt(121) % 3;
        if(turn ==0){ //click on ads
            mShouldClick =true;
            dot.setImageResource(R.drawable.green_circle);
        }else{
            mShouldClick =false;
            dot.setImageResource(R.drawable.red_circle);
        }
    }

    private void giveReward(double reward) {
        rewardAmount.setText(String.valueOf(reward));
        this.mReward =reward;
        if (reward > 0) {
            message.setText(WON_MESSAGE);
        } else {
            // A zero or negative reward disables claiming, so checkLastClaim and the ad never
            // start for it.
            claimReward.setEnabled(false);
            message.setText(LOSE_MESSAGE);
        }
    }

    private void updateServer() {
        showProgressWithMessage(true,"Claiming reward...");
        checkLastClaim();
        // The ad loads in parallel with the last-claim check, so it shows even when the claim is
        // refused for being too soon.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Hiding the button stops a second tap from starting another check and another ad on this
        // screen.
        claimReward.setVisibility(View.GONE);
    }

    private void increaseMinRateOffset() {
        if(!mShouldClick) return;
        // Both rates come from preferences as strings and must parse as doubles. The minimum moves
        // a tenth of the way toward the maximum: min 0.10 and max 0.50 give a diff of 0.40 and a
        // new min of 0.14.
        double myCurrentMin = Double.parseDouble(getPreferenceHelper().getMinRate());
        double myCurrentMax = Double.parseDouble(getPreferenceHelper().getMaxRate());
        double diff = myCurrentMax - myCurrentMin;
        double increment = diff/10.0;
        myCurrentMin = myCurrentMin+increment;
        toast("Your rate increased!");
        // Only the server copy of the rate is written; the local preference rates are left
        // unchanged here.
        References.getPersonalRateNode(this).setValue(String.format("%s", myCurrentMin));
        // The new click count is the locally stored count plus one, written over the server value
        // rather than incremented there.
        References.getAdClickNode(this).setValue(getPreferenceHelper().getMyAdClicks()+1);
    }

    private void checkLastClaim(){
        References.getLastClaimNodeRef(this).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    // The timestamp is written by saveNewBalance as a long, which this cast
                    // requires. With a last claim at 1,000,000 ms, a new claim passes only once
                    // the clock exceeds 1,120,000.
                    long lastClaimedTime = (long)dataSnapshot.getValue();
                    long allowedClaim = lastClaimedTime+MIN_TIME;
                    if (allowedClaim<System.currentTimeMillis()){
                        claimAmount();
                    }else {
                        // Progress is hidden on refusal; on success it is left to the ad
                        // callbacks.
                        showProgressWithMessage(false,"");
                        toast("Claim after some time.(at a interval of 2 min)");
                    }
                }else{
                    // No timestamp yet means a first claim, which is always allowed.
                    claimAmount();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                showProgressWithMessage(false,"");
                toast("Failed to claim reward");
            }
        });
    }

    private void claimAmount(){
        // One id per claim, taken from the current milliseconds now so that the memo written after
        // the transaction carries it.
        final String transId = String.format(Locale.US,"trans_%d", System.currentTimeMillis());
        References.getMyNodeRef(this).child("account").child("balance").runTransaction(new Transaction.Handler() {
            @NonNull
            @Override
            public Transaction.Result doTransaction(@NonNull MutableData mutableData) {
                // Firebase may run the handler first with null before the cached value is known,
                // and returning success unchanged lets it retry with the server value. If no
                // balance exists at all, nothing is written and onComplete skips the memo.
                if(mutableData.getValue() != null){
                    // Balances are Strings: "10.5" plus a reward of 0.25 is stored back as
                    // "10.75".
                    double balance = Double.valueOf((String)mutableData.getValue());
                    double newBalance = balance + mReward;
                    mutableData.setValue(String.valueOf(newBalance));
                }
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
                // Memo and last-claim time are written only after a committed update of an
                // existing balance. A claim with no balance node therefore does not start the
                // two-minute wait.
                if(committed && dataSnapshot.exists()){
                    saveNewBalance(transId);
                }
            }
        });

        // This read runs alongside the transaction, not after it, so the referrer share does not
        // depend on the user's own balance update succeeding.
        References.getMyNodeRef(this).child("refered_by").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    String referedByHex = (String)dataSnapshot.getValue();
                    addBeneficieryReward(referedByHex);
                }
            }

            // If the read fails, the referrer share is skipped without any message.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    // The balance itself is written by the transaction in claimAmount.
    private void saveNewBalance(String transId) {
        // %.3f rounds and pads, so a reward of 0.25 becomes "Rs.0.250". Writing last_claim here
        // starts the interval that checkLastClaim tests.
        References.getMyNodeRef(this).child("transactions").child(transId).child("memo").setValue(String.format(Locale.US,"Claimed Reward : Rs.%.3f", mReward));
        References.getLastClaimNodeRef(this).setValue(System.currentTimeMillis());
    }

    private void addBeneficieryReward(final String beneficieryUserHex) {
        References.getUsersNodeRef().child(beneficieryUserHex).child("account").child("balance").runTransaction(new Transaction.Handler() {
            @NonNull
            @Override
            public Transaction.Result doTransaction(@NonNull MutableData mutableData) {
                if(mutableData.getValue() != null){
                        double benefitsBalance = Double.valueOf((String) mutableData.getValue());
                        // The referrer gets one tenth, so a 0.25 reward adds 0.025 to their
                        // balance. A null value is handled the same way as in claimAmount.
                        double benefitsShare = mReward/10.0;
                        double updatedBalance = benefitsBalance+benefitsShare;
                        mutableData.setValue(String.valueOf(updatedBalance));
                }
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
                if(committed && dataSnapshot.exists()){
                    saveNewBeneficieryBalance(beneficieryUserHex);
                }
            }
        });
    }

    // The balance itself is written by the transaction in addBeneficieryReward.
    private void saveNewBeneficieryBalance(String beneficieryUserHex) {
        // A fresh id from the time this completes, so it normally differs from the claimer's own
        // transaction id.
        String transId = String.format(Locale.US,"trans_%d", System.currentTimeMillis());
        References.getUsersNodeRef().child(beneficieryUserHex).child("transactions").child(transId).child("memo").setValue(String.format(Locale.US,"Benefits reward : Rs.%.3f", mReward/10.0));
    }

}
