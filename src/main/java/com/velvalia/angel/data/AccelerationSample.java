/*
 * Holds one accelerometer reading: three axis values and a long timestamp, later copied into
 * SensorBatch arrays.
 */
package com.velvalia.angel.data;

public class AccelerationSample {

	public double mAx;
	public double mAy;
	public double mAz;
	public long mTime;

	public AccelerationSample(){}

	public AccelerationSample(double ax, double ay, double az, long time) {
		mAx = ax;
		mAy = ay;
		mAz = az;
		mTime = time;
	}

}
