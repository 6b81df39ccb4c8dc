/*
 * Static helpers that build Firebase Realtime Database references for the app's top-level nodes.
 * Every call fetches the default database instance afresh, and the class holds no state. Per-user
 * references are keyed by HexGen.getHex of the email in the stored user profile, the same key
 * ReferalActivity uses when it creates the account. They therefore point at the right node only
 * once that profile is saved.
 */
package com.weldera.scroll;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.weldera.scroll.utils.HexGen;

public class References {
    public static DatabaseReference getUsersNodeRef(){
        return FirebaseDatabase.getInstance().getReference("users");
    }
    public static DatabaseReference getRedeemNodeRef(){
        return FirebaseDatabase.getInstance().getReference("redeem_requests");
    }
    /**
     * Holds the millisecond timestamp that RewardDetailsPage compares against its two-minute
     * interval.
     */
    public static DatabaseReference getLastClaimNodeRef(BaseActivity activity){
        return FirebaseDatabase.getInstance().getReference("users")
                .child(HexGen.getHex(activity.getPreferenceHelper().getUserProfile().getEmail()))
                .child("account")
                .child("last_claim");
    }
    public static DatabaseReference getRatesNode() {
        return FirebaseDatabase.getInstance().getReference("rates");
    }
    public static DatabaseReference getTitlesNodeRef() {
        return FirebaseDatabase.getInstance().getReference("titles").child("query");
    }
    public static DatabaseReference getMyNodeRef(BaseActivity activity) {
        return FirebaseDatabase.getInstance().getReference("users")
                .child(HexGen.getHex(activity.getPreferenceHelper().getUserProfile().getEmail()));
    }
    public static DatabaseReference getPersonalRateNode(BaseActivity activity) {
        return FirebaseDatabase.getInstance().getReference("users")
                .child(HexGen.getHex(activity.getPreferenceHelper().getUserProfile().getEmail()))
                .child("account")
                .child("myMin");
    }
    /**
     * Ad clicks are counted under a separate ads_clicks root rather than inside the user's own
     * node, though keyed the same way.
     */
    public static DatabaseReference getAdClickNode(BaseActivity activity) {
        DatabaseReference adsClicksNodeRef =  FirebaseDatabase.getInstance().getReference("ads_clicks");
        String hexedMail=HexGen.getHex(activity.getPreferenceHelper().getUserProfile().getEmail());
        return adsClicksNodeRef.child("users").child(hexedMail);
    }
}
