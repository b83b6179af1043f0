/*
 * Unchecked error with a cause and a message that reports itself to the app's error reporter and
 * to logcat. @KeepName preserves the class name when the code is shrunk.
 */
package com.velvalia.angel.utils;

import android.util.Log;

import com.google.android.gms.common.annotation.KeepName;
import com.velvalia.angel.core.util.AppUtils;

@KeepName
public class LibertyError extends Error {

	public LibertyError(Throwable throwable, String message)
	{
		super(message, throwable);
	}
	public LibertyError(Throwable throwable, String message, Object... args)
	{
		// The message goes through String.format, so a literal % in it must be written as %%.
		this(throwable, String.format(message, args));
	}

	public void report() {
		AppUtils.reportError(this);
		Log.println(Log.ERROR, "FirebaseCrash", Log.getStackTraceString(this));
	}
}
