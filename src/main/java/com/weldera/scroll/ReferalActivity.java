/*
 * Sets up the signed-in user's account record on first sign-in and optionally records who referred
 * them. onCreate reads the whole users node once, and checkRegistration then picks the path. An
 * already-registered user goes straight to MainActivity; anyone else gets a fresh account written
 * under the HexGen.getHex key of their profile email. The referral button looks for the typed
 * email's key among the keys fetched at start, and on a match stores it as refered_by under the
 * new user's node. Skipping and a valid referral both end in moveToMainPage.
 */
package com.weldera.scroll;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.weldera.scroll.utils.HexGen;

import java.util.ArrayList;
import java.util.Map;

public class ReferalActivity extends BaseActivity {
    @BindView(R.id.referal_input) EditText referalInput;
    @BindView(R.id.referal_btn) TextView referalBtn;
    @BindView(R.id.skip_btn) TextView skipBtn;
    private UserProfile userProfile;
    /**
     * Keys of every users child present when the activity opened. Later sign-ups are never added,
     * so they can't be given as referrals on this screen.
     */
    private ArrayList<String> mRegisteredUsers;
    /**
     * Key of the account created by prepareNewAccount; storeReferal writes refered_by under it.
     */
    private String mNewUserHex;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referal);
        ButterKnife.bind(this);
        userProfile = getPreferenceHelper().getUserProfile();
        mRegisteredUsers = new ArrayList<>();
        attachListeners();
        fetchUsers();

    }

    private void attachListeners() {
        referalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storeReferal();
            }
        });

        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToMainPage();
            }
        });
    }

    private void fetchUsers() {
        // The progress stays up until checkRegistration decides the path, or until the read fails.
        showProgressWithMessage(true,"Preparing your account...");
        References.getUsersNodeRef().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // No users node at all means nobody is registered. The current user gets a new
                // account, but mRegisteredUsers stays empty, so every referral typed afterwards is
                // rejected.
                if(dataSnapshot.exists()){
                    Map<String, Object> users = (Map<String, Object>) dataSnapshot.getValue();
                    readUsers(users);
                }else{
                    checkRegistration(new ArrayList<String>());
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                showProgressWithMessage(false,"");
                Log.d("ReferalPage",databaseError.getMessage());
                toast("Something went wrong!");
                finish();
            }
        });
    }

    private void storeReferal(){
        String referal =referalInput.getText().toString().toLowerCase().trim();
        if(isValidReferal(referal)){
            String refrHex = HexGen.getHex(referal);
            References.getUsersNodeRef().child(mNewUserHex).child("refered_by").setValue(refrHex);
            moveToMainPage();
        }else {
            toast("Invalid Referral!");
        }
    }

    private void moveToMainPage() {
        startActivity(new Intent(ReferalActivity.this, MainActivity.class));
        getPreferenceHelper().setAccountConfigered();
        // Finishing removes this screen from the back stack, so Back from MainActivity doesn't
        // return here.
        finish();
    }

    private void readUsers(Map<String, Object> users) {
        for(Map.Entry<String, Object> user: users.entrySet()){
            mRegisteredUsers.add(user.getKey());
        }
        checkRegistration(mRegisteredUsers);
    }

    private boolean isValidReferal(String referal){
        String refrHex = HexGen.getHex(referal);
        // The user's own key was not in the list when it was fetched, so a new user cannot name
        // themselves as referrer.
        return mRegisteredUsers.contains(refrHex);
    }

    private void checkRegistration(ArrayList<String> listOfUsers) {
        String hex = HexGen.getHex(userProfile.getEmail());
        // Presence of the email key is the only test of registration; the account's contents are
        // not checked.
        if(listOfUsers.contains(hex)){
            showProgressWithMessage(false,"");
            moveToMainPage();
        }else{
            prepareNewAccount(hex);
        }
    }

    private void prepareNewAccount(String hex) {
        mNewUserHex = hex;
        // redeemed and balance are stored as the string "0". RewardDetailsPage reads balance with
        // a String cast and Double.valueOf, so these values must stay strings.
        References.getUsersNodeRef().child(hex).child("account").child("redeemed").setValue("0");
        References.getUsersNodeRef().child(hex).child("account").child("email").setValue(userProfile.getEmail());
        References.getUsersNodeRef().child(hex).child("account").child("fname").setValue(userProfile.getDisplayName());
        References.getUsersNodeRef().child(hex).child("account").child("balance").setValue("0");
        // Progress is hidden without navigating, which leaves the user here to enter a referral or
        // skip.
        showProgressWithMessage(false,"");
    }


}
