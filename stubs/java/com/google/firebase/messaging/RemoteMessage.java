// Stand-in for Firebase Cloud Messaging's message.
package com.google.firebase.messaging;

public class RemoteMessage {
}
