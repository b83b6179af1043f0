/*
 * Callback through which an AccelerationSample is handed to a listener.
 */
package com.velvalia.angel.listener;

import com.velvalia.angel.data.AccelerationSample;

public interface AccelerationListener {

	public void onAcceleration(AccelerationSample event);
}
