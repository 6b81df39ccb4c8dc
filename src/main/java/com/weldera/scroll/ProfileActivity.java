/*
 * Profile screen that shows the stored user's details and a live balance, and offers logout,
 * invites, a transactions list and a redeem action. onCreate binds the views, then initialize
 * fills them in from the stored profile and wires the buttons. fetchEarnings keeps the balance
 * text and the claim button in step with the database, holding the last value in mBalance.
 * putRedeemRequest reads mBalance and then writes the balance back to zero, which the same
 * listener picks up.
 */
package com.weldera.scroll;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.weldera.scroll.utils.HexGen;

import java.util.Locale;

public class ProfileActivity extends BaseActivity {
    @BindView(R.id.close_btn)
    ImageView closeBtn;
    @BindView(R.id.home_user_image)
    ImageView homeUserImage;
    @BindView(R.id.email)
    TextView email;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.logout)
    TextView logout;
    @BindView(R.id.earning)
    TextView earning;
    @BindView(R.id.earning_container)
    RelativeLayout earningContainer;
    @BindView(R.id.invite_message)
    TextView invite;
    @BindView(R.id.invites_container)
    RelativeLayout invitesContainer;
    @BindView(R.id.invites_btn)
    TextView invitesBtn;
    @BindView(R.id.claim_btn)
    TextView claimBtn;
    @BindView(R.id.divider_earnings)
    View dividerEarnings;
    @BindView(R.id.divider_top_invite)
    View dividerTopInvite;
    @BindView(R.id.divider_bottom)
    View dividerBottom;


    private UserProfile userProfile;
    /**
     * Null until the first balance arrives; putRedeemRequest puts it into the redeem memo.
     */
    private Double mBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        ButterKnife.bind(this);

        initialize();

        fetchEarnings();

    }

    /**
     * Bound along with the other fields even though it is declared below onCreate; the field's
     * position in the class does not matter.
     */
    @BindView(R.id.all_transactions)
    TextView allTransactions;

    private void initialize() {
        // Like the home screen, this needs a stored profile; a null result would fail on the next
        // lines.
        userProfile = getPreferenceHelper().getUserProfile();

        ImageHandler.loadCircularImage(this, homeUserImage, userProfile.getPhotoUrl());

        email.setText( userProfile.getEmail() );

        name.setText( userProfile.getDisplayName() );


        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Preferences are cleared before signing out and closing, so the next screen finds
                // no profile or account flag.
                getPreferenceHelper().clearPreferences();
                signout();
                finish();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        invitesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openShareIntent();
            }
        });


        allTransactions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveToTransactionsPage();
            }
        });

        claimBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                putRedeemRequest();
            }
        });

    }

    private void fetchEarnings() {

        // The key is derived with the same HexGen step as the home screen's personal topic.
        String userId = HexGen.getHex(userProfile.getEmail());

        listen(References.getUsersNodeRef()
                .child(userId)
                .child("account")
                .child("balance"),
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()){
                            // The balance is stored as a string, so both this cast and
                            // Double.valueOf fail on any other form.
                            String rs = (String)dataSnapshot.getValue();
                            mBalance = Double.valueOf(rs);
                            // The claim button is enabled only from 100 upward; for example, a
                            // balance of 99.999 keeps it disabled.
                            if (mBalance>=100){
                                claimBtn.setEnabled(true);
                            }else {
                                claimBtn.setEnabled(false);
                            }

                            // Formats to three decimals with grouping in the default locale; for
                            // example, 1234.5 becomes "1,234.500" in English locales.
                            earning.setText( String.format("%,.3f", mBalance) );
                        }else {
                            // A missing node shows zero but leaves the claim button and mBalance
                            // as they were.
                            earning.setText( "0" );
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        earning.setText( "0" );
                    }
                });
    }



    private void openShareIntent() {
        String shareMessage = "Get Rs5-10/day in your Paytm account. Try out the app now " +
                "https://play.google.com/store/apps/details?id=com.weldera.scroll | " +
                "Use my referral code: "+userProfile.getEmail();
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, shareMessage);
        share.setType("text/plain");
        startActivity(share);
    }


    private void moveToTransactionsPage() {

        startActivity(new Intent(this, TransactionsActivity.class));
    }



    private void putRedeemRequest() {
        // The current time in milliseconds keeps each request key distinct between separate taps.
        String redeemId = String.format(Locale.US, "redeem_%d", System.currentTimeMillis());
        UserProfile userProfile = getPreferenceHelper().getUserProfile();
        // The request and the reset are two separate writes. Because the balance listener in
        // fetchEarnings is still attached, the reset to "0" redisplays 0.000 and disables the
        // claim button (0 < 100).
        References.getRedeemNodeRef()
                .child(redeemId)
                .child("memo")
                .setValue(userProfile.getEmail()
                        +" requested to Redeem Rs."+mBalance);

        //reset the balance to zero
        References.getMyNodeRef( this )
                .child("account")
                .child("balance")
                .setValue("0");

        toast("Your amount will be credited via email communication.");
    }
}
