/*
 * Reads the display size and converts dp to pixels.
 */
package com.velvalia.angel.utils;

import android.content.res.Resources;
import android.graphics.Point;
import android.view.WindowManager;

public class ScreenUtils {
	public static Point getScreenSize(WindowManager windowManager) {
		Point size = new Point();
		windowManager.getDefaultDisplay().getSize(size);
		return size;
	}

	public static int dpToPx(int dp) {
		// Rounds density times dp, using the system display metrics: at density 1.5, 15 dp gives
		// 22.5, which rounds to 23 px.
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}
}
