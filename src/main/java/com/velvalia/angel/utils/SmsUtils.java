/*
 * Sends plain SMS through the default SmsManager, splitting long texts into parts, and messages
 * emergency contacts who are sharing when a ride starts or stops. Send failures are reported as
 * warnings or errors, not thrown, and each bulk send logs how many contacts were messaged.
 */
package com.velvalia.angel.utils;

import android.content.Context;
import android.telephony.SmsManager;

import com.velvalia.angel.R;
import com.velvalia.angel.model.EmergencyContact;
import com.velvalia.angel.core.util.AnalyticsManager;
import com.velvalia.angel.core.util.AppUtils;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

public class SmsUtils {
	public static void sendSms(String phoneNumber, String message) {
		SmsManager smsManager = SmsManager.getDefault();

		ArrayList<String> parts = smsManager.divideMessage(message);
		// Nothing is sent when the message divides into no parts or into an empty first part, as
		// with an empty message.
		if (parts == null || parts.size() == 0 || parts.get(0) == null || parts.get(0).isEmpty())
			return;
		if (parts.size() > 1) {
		}

		try {
			// Always sent as multipart, even with a single part; no sent or delivery intents are
			// passed, so the result is not observed.
			smsManager.sendMultipartTextMessage(phoneNumber, null, parts, null, null);
		} catch (SecurityException e) {
			new LibertyWarning(e, "Permission denied to send SMS").report();
		} catch (NullPointerException e) {
			// A null-pointer failure is only a warning, while any other exception below is
			// reported as an error.
			new LibertyWarning(e, "Cannot send SMS").report();
		} catch (Exception e) {
			new LibertyError(e, "Cannot send SMS").report();
		}
	}

	public static void sendStartSms(Context context, List<EmergencyContact> contacts) {
		int notified = 0;
		for (EmergencyContact contact : contacts) {
			// Only contacts with sharing enabled are messaged and counted.
			if (!contact.sharing)
				continue;

			// The link is the frontend base URL followed by the contact's sharing token.
			String body = context.getString(R.string.msgSharingLink, AppUtils.getFrontendUrl() + contact.sharingToken);
			Timber.d("Sending SMS to a sharing contact");
			sendSms(contact.phone, body);
			notified++;
		}

		// Counts attempts, since sendSms swallows failures, and is logged even when zero.
		AnalyticsManager.getInstance().logEventWithValue("send_start_sms", notified);
	}

	public static void sendStopSms(Context context, List<EmergencyContact> contacts) {
		int notified = 0;
		for (EmergencyContact contact : contacts) {
			if (!contact.sharing)
				continue;

			String body = context.getString(R.string.msgFinish);
			Timber.d("Sending SMS to a sharing contact");
			sendSms(contact.phone, body);
			notified++;
		}

		AnalyticsManager.getInstance().logEventWithValue("send_stop_sms", notified);
	}
}
