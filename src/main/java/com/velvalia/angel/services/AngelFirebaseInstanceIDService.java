/*
 * Stores each refreshed Firebase Cloud Messaging token on the signed-in user's record.
 * onTokenRefresh reads the new token, logs it and passes it to sendTokenToServer, which writes it
 * through a new User keyed by the Firebase Auth uid.
 */
package com.velvalia.angel.services;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.velvalia.angel.model.User;
import com.velvalia.angel.core.util.AnalyticsManager;

import timber.log.Timber;

public class AngelFirebaseInstanceIDService extends FirebaseInstanceIdService {
	@Override
	public void onTokenRefresh() {
		String fcm_instance_id_token = FirebaseInstanceId.getInstance().getToken();
		Timber.i("Refreshed Firebase token: %s", fcm_instance_id_token);
		sendTokenToServer(fcm_instance_id_token);
	}

	private void sendTokenToServer(String fcm_instance_id_token) {
		FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
		FirebaseUser firebaseUser = firebaseAuth != null ? firebaseAuth.getCurrentUser() : null;
		// With no signed-in user there is no uid to key the update, so the token is only reported
		// to analytics and not stored.
		if (firebaseUser == null)
			AnalyticsManager.getInstance().logErrorTitle("No user when refreshing auth token");
		else {
			User user = new User();
			user.fcm_instance_id_token = fcm_instance_id_token;
			user.update(firebaseUser.getUid());
		}
	}
}
