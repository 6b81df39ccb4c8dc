/*
 * Receives instance-ID token refreshes but only passes them to the base class.
 */
package com.weldera.scroll;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class ScrollInstanceIdService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
    }
}
