/*
 * Callback receiving a FallState together with the timestamp of the change.
 */
package com.velvalia.angel.listener;

import com.velvalia.angel.FallDetector.FallState;

public interface StateChangeListener {

    public void onStateChanged(FallState state, long timestamp);

}
