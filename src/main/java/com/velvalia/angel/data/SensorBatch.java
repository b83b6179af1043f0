/*
 * Snapshot of four SampleBuffers flattened into parallel primitive arrays, one group per stream
 * (acceleration, speed, location and fall-detector state), together with the start time, sensor
 * details and detector config. Within a stream all arrays share one length and index, so
 * arrayAccX[i], arrayAccY[i], arrayAccZ[i] and timeAcc[i] describe the same sample.
 */
package com.velvalia.angel.data;

import com.velvalia.angel.RideRecorder.SampleBuffer;

public class SensorBatch {

    public double[] arrayAccX;
    public double[] arrayAccY;
    public double[] arrayAccZ;
    public long[] timeAcc;
    public double[] arraySpeed;
    public long[] timeSpeed;
    public double[] arrayLat;
    public double[] arrayLng;
    public float[] arrayAccuracy;
    public long[] timeLoc;
    public String[] arrayStateName;
    public int[] arrayStateCode;
    public long[] timeState;
    public long timeStart;
    public SensorInfo sensorInfo;
    public FallDetectorConfig fallDetectorConfig;

    public SensorBatch() {}

    /**
     * Each buffer must hold only its expected sample type, since any other element makes the cast
     * throw ClassCastException; an empty buffer yields zero-length arrays.
     */
    public SensorBatch(SampleBuffer accelSamples,
                       SampleBuffer speedSamples,
                       SampleBuffer locationSamples,
                       SampleBuffer stateSamples,
                       long timeStart,
                       SensorInfo sensorInfo,
                       FallDetectorConfig fallDetectorConfig) {
        // n is reset for each stream, so array lengths can differ between streams, for example 500
        // acceleration entries beside 10 speed entries.
        int n = accelSamples.size();
        arrayAccX = new double[n];
        arrayAccY = new double[n];
        arrayAccZ = new double[n];
        timeAcc = new long[n];
        for (int i=0; i < n ; i++) {
            arrayAccX[i] = ((AccelerationSample) accelSamples.get(i)).mAx;
            arrayAccY[i] = ((AccelerationSample) accelSamples.get(i)).mAy;
            arrayAccZ[i] = ((AccelerationSample) accelSamples.get(i)).mAz;
            timeAcc[i] = ((AccelerationSample) accelSamples.get(i)).mTime;
        }

        n = speedSamples.size();
        arraySpeed = new double[n];
        timeSpeed = new long[n];
        for (int i=0; i < n; i++) {
            // The int speed value is widened to double here.
            arraySpeed[i] = ((SpeedSample) speedSamples.get(i)).mData;
            timeSpeed[i] = ((SpeedSample) speedSamples.get(i)).mTime;
        }

        n = locationSamples.size();
        arrayLat = new double[n];
        arrayLng = new double[n];
        arrayAccuracy = new float[n];
        timeLoc = new long[n];
        // The LocationSample provider name is not carried over.
        for (int i=0; i < n; i++) {
            timeLoc[i] = ((LocationSample) locationSamples.get(i)).mTime;
            arrayLat[i] = ((LocationSample) locationSamples.get(i)).mLat;
            arrayLng[i] = ((LocationSample) locationSamples.get(i)).mLng;
            arrayAccuracy[i] = ((LocationSample) locationSamples.get(i)).mAccuracy;
        }

        n = stateSamples.size();
        arrayStateName = new String[n];
        arrayStateCode = new int[n];
        timeState = new long[n];
        for (int i=0; i < n; i++) {
            arrayStateName[i] = ((StateSample) stateSamples.get(i)).stateName;
            arrayStateCode[i] = ((StateSample) stateSamples.get(i)).stateCode;
            timeState[i] = ((StateSample) stateSamples.get(i)).mTime;
        }

        // The sensor info and config are stored by reference, not copied.
        this.timeStart = timeStart;
        this.sensorInfo = sensorInfo;
        this.fallDetectorConfig = fallDetectorConfig;
    }
}
