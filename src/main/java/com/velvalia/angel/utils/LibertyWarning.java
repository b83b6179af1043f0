/*
 * Checked-exception counterpart of LibertyError, reported the same way but logged at WARN
 * priority.
 */
package com.velvalia.angel.utils;

import android.util.Log;

import com.google.android.gms.common.annotation.KeepName;
import com.velvalia.angel.core.util.AppUtils;

@KeepName
public class LibertyWarning extends Exception {

	public LibertyWarning(String format, Object... args) {
		// Carries no cause; String.format rules apply to format.
		super(String.format(format, args));
	}

	public LibertyWarning(Throwable throwable, String message)
	{
		super(message, throwable);
	}

	public void report() {
		AppUtils.reportError(this);
		Log.println(Log.WARN, "FirebaseCrash", Log.getStackTraceString(this));
	}
}
