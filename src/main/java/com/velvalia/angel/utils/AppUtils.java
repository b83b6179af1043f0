/*
 * Static helpers for app metadata and device state: a version label, a readable device name, a
 * remote-configured conversion from kilometres to points and the current battery fraction.
 */
package com.velvalia.angel.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velvalia.angel.LibertyApplication;
import com.velvalia.angel.R;

public class AppUtils {
	public static String getAppVersion(Context context) {
		return String.format("%s %s", "1.2.7", context.getString(R.string.GIT_REVISION));
	}

	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// Avoids repeating the maker: manufacturer "Maker" with model "Maker X1" gives "Maker X1",
		// and with model "X1" also gives "Maker X1".
		if (!model.startsWith(manufacturer)) {
			return manufacturer + " " + model;
		}
		return model;
	}

	public static int kmToPoints(double km) {
		// The cast truncates toward zero: a coefficient of 10 and 2.35 km give 23.5, which becomes
		// 23 points.
		return (int) (FirebaseRemoteConfig.getInstance().getDouble("km_points_coef") * km);
	}

	public static Float getBatteryLevel() {
		// Registering a null receiver for the sticky battery broadcast returns its last value
		// without subscribing to updates.
		Intent batteryIntent = LibertyApplication.getInstance().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		Float batteryLevel = null;
		if (batteryIntent != null) {
			int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

			if (level != -1 && scale != -1) {
				// A fraction, e.g. level 45 on scale 100 gives 0.45; the result is null if the
				// broadcast or either extra is missing.
				batteryLevel = ((float) level) / ((float) scale);
			}
		}
		return batteryLevel;
	}
}
