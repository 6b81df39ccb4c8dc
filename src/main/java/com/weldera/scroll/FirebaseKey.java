/*
 * Holds the string keys used to name database paths and fields, such as users, balances,
 * transactions and redeem requests, so every reader and writer uses one spelling.
 */
package com.weldera.scroll;

public class FirebaseKey {

    public static final String TITLE = "titles";
    public static final String RATES = "rates";
    public static final String MIN_RATE = "min";
    public static final String MAX_RATE = "max";
    public static final String MEMO = "memo";
    public static final String AD_CLICKS = "ads_clicks";
    public static final String TRANSACTIONS = "transactions";
    public static final String REDEEM_REQUEST = "redeem_requests";
    public static final String QUERY = "query";
    public static final String BALANCE = "balance";
    public static final String REDEEMED = "redeemed";
    public static final String LAST_CLAIM = "last_claim";
    public static final String USERS = "users";
    public static final String FNAME = "fname";
    public static final String ACCOUNT = "account";
    public static final String EMAIL = "email";
    /**
     * The value, not the constant name, is what gets stored, so changing the value would leave
     * data saved under the old key unreachable.
     */
    public static final String REFEREED_BY = "refered_by";
}
