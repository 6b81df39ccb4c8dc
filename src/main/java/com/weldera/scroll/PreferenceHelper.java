/*
 * Wraps one private SharedPreferences file for the user profile, an account flag, rates, the
 * current query and the ad-click count. The file handle and its single editor are static, so every
 * instance shares them and each construction replaces both. Every setter applies its change
 * asynchronously, and getters return fixed defaults for keys that were never written.
 */
package com.weldera.scroll;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class PreferenceHelper {
    /**
     * Static, so the most recently built helper's context determines which object every instance
     * reads from.
     */
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    private static final String PREF_NAME = "scroll_pref";
    private static final String USER_PROFILE = "user_profile";
    private static final String ACCOUNT_CONFIGURED = "account_configured";
    private static final String MAX_RATE = "maxRate";
    private static final String MIN_RATE = "minRate";
    private static final String QUERY = "query";
    private static final String MY_AD_CLICKS = "myAdClicks";

    public PreferenceHelper(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void clearPreferences(){
        // Removes every key, including the profile and the account flag, so getUserProfile returns
        // null afterwards.
        editor.clear();
        editor.apply();
    }

    public UserProfile getUserProfile() {
        String user = preferences.getString(USER_PROFILE, null);
        if (user!=null){
            Gson gson = new Gson();
            // The profile is stored as JSON by setUserProfile and rebuilt with Gson here.
            return gson.fromJson(user, UserProfile.class);
        }
        return null;
    }

    public void setUserProfile(UserProfile userProfile) {
        Gson gson = new Gson();
        String user = gson.toJson(userProfile);
        editor.putString(USER_PROFILE, user);
        editor.apply();
    }

    public void setAccountConfigered(){
        editor.putBoolean(ACCOUNT_CONFIGURED, true);
        editor.apply();
    }

    public boolean isAccountConfigured(){
        return preferences.getBoolean(ACCOUNT_CONFIGURED, false);
    }

    public void saveMaxRate(String rate){
        editor.putString(MAX_RATE, rate);
        editor.apply();
    }

    public String getMaxRate(){
        // Rates are stored as strings; these defaults apply until syncRates writes a value.
        return preferences.getString(MAX_RATE, "0.3");
    }

    public void saveMinRate(String rate){
        editor.putString(MIN_RATE, rate);
        editor.apply();
    }

    public String getMinRate(){
        return preferences.getString(MIN_RATE, "0");
    }

    public void saveQuery(String query) {
        editor.putString(QUERY, query);
        editor.apply();
    }

    public String getQuery(){
        // The default applies only until a query has been saved through saveQuery.
        return preferences.getString(QUERY, "girl");
    }

    // stored as a long by saveMyAdClicks
    public int getMyAdClicks(){
        // The cast keeps only the low 32 bits of the stored long, so values beyond the int range
        // wrap.
        return (int) preferences.getLong(MY_AD_CLICKS, 0);
    }

    public void saveMyAdClicks(long clicks){
        editor.putLong(MY_AD_CLICKS, clicks);
        editor.apply();
    }
}
