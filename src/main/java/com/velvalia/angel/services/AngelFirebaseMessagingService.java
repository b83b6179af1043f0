/*
 * Registered as the Firebase Cloud Messaging receiver; onMessageReceived takes no action on any
 * incoming message.
 */
package com.velvalia.angel.services;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class AngelFirebaseMessagingService extends FirebaseMessagingService {
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
	}
}
