/*
 * Receives Firebase Cloud Messaging messages and hands each straight to the base class without any
 * app handling.
 */
package com.weldera.scroll;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class ScrollMessageService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }
}
