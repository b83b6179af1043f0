/*
 * One speed reading as an int, with its long timestamp.
 */
package com.velvalia.angel.data;

public class SpeedSample {

	public int mData;
	public long mTime;

	public SpeedSample(){}

	public SpeedSample(int data, long time){
		mData = data;
		mTime = time;
	}


}
