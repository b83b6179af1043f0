/*
 * Copies an Android Sensor's descriptive properties into plain fields so they can be stored with a
 * SensorBatch.
 */
package com.velvalia.angel.data;

import android.hardware.Sensor;

public class SensorInfo {

    public String name = "unknown";
    public String vendor = "unknown";
    public int version;
    public int type;
    public double maxRange;
    public double resolution;
    public double power;
    public double minDelay;

    public SensorInfo() {}

    public SensorInfo(Sensor sensor) {
        // With a null sensor the fields keep their defaults: name and vendor stay "unknown" and
        // every numeric field stays zero.
        if(sensor != null) {
            name = sensor.getName();
            vendor = sensor.getVendor();
            version = sensor.getVersion();
            type = sensor.getType();
            maxRange = sensor.getMaximumRange();
            resolution = sensor.getResolution();
            power = sensor.getPower();
            minDelay = sensor.getMinDelay();
        }
    }

}
