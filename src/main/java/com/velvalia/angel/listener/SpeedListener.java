/*
 * Callback through which a SpeedSample is delivered to a listener.
 */
package com.velvalia.angel.listener;

import com.velvalia.angel.data.SpeedSample;

public interface SpeedListener {

	public void onSpeed(SpeedSample event);

}
