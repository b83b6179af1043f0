/*
 * Captures a FallState as its enum name and numeric code, with a timestamp, for the SensorBatch
 * state arrays.
 */
package com.velvalia.angel.data;

import com.velvalia.angel.FallDetector.FallState;

public class StateSample {

    public String stateName;
    public int stateCode;
    public long mTime;

    public StateSample() {}

    public StateSample(FallState fallState, long time) {
        stateName = fallState.name();
        stateCode = fallState.code;
        mTime = time;
    }

}
