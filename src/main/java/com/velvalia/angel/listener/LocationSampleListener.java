/*
 * Callback through which a LocationSample is delivered to a listener.
 */
package com.velvalia.angel.listener;

import com.velvalia.angel.data.LocationSample;

public interface LocationSampleListener {

	public void onLocation(LocationSample location);

}
