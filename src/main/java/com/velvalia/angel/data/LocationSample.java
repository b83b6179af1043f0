/*
 * Raw location fix holding coordinates, accuracy, time and provider name; SensorBatch copies every
 * field except the provider into its arrays.
 */
package com.velvalia.angel.data;

public class LocationSample {

	public double mLat;
	public double mLng;
    public float mAccuracy;
	public long mTime;
	public String mPovider;

    public LocationSample() {
    }

    public LocationSample(double lat, double lng, float accuracy, long time, String provider) {
        mLat = lat;
        mLng = lng;
        mAccuracy = accuracy;
        mTime = time;
        mPovider = provider;
    }

}
