/*
 * Feeds accelerometer readings to an AccelerationListener and keeps a running estimate of how
 * often readings arrive. The constructor resolves the default accelerometer. start() registers
 * this object at the fastest delivery rate and stop() unregisters it. Between those calls, each
 * reading is rounded, stamped and handed to the listener, and then the timing statistics are
 * updated.
 */
package com.velvalia.angel;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.velvalia.angel.listener.AccelerationListener;
import com.velvalia.angel.data.AccelerationSample;

import timber.log.Timber;

/**
 * Grabs and processes the accelerometer signal for the active driving event.
 */
public class AccelerometerReceiver implements SensorEventListener {
  private AccelerationListener listener;


  /******************************************************************************************************************
   * Statistics
   ******************************************************************************************************************/

  private SensorManager sensorManager;
  private Sensor accelerometer;
  private long lastTimestamp = 0;
  private double lastValue = 0.0;
  /**
   * Sensor timestamp of the previous reading, in nanoseconds; 0 means no reading yet, so the first
   * event adds no interval to the average.
   */
  private long lastSampleTime = 0;
  /**
   * Moving average of the gap between sensor timestamps, in nanoseconds; it starts at 0, so early
   * values understate the real gap.
   */
  private double meanAcquisitionTime = 0.0;
  /**
   * Static, so all receivers share one log throttle.
   */
  static long lastLogTimestamp = 0;


  /******************************************************************************************************************
   * Initialization
   ******************************************************************************************************************/

  /**
   * Builds an AccelerometerReceiver
   * @param aContext the context providing the sensor service
   * @param aListener the listener receiving the acceleration samples
   */
  public AccelerometerReceiver(Context aContext, AccelerationListener aListener) {
    listener = aListener;
    sensorManager = (SensorManager) aContext.getSystemService(Context.SENSOR_SERVICE);
    accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
  }


  /******************************************************************************************************************
   * Life-cycle
   ******************************************************************************************************************/

  /**
   * Starts the processing.
   */
  public void start() {
    Timber.d("SensorReceiver.start()");
    sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
  }

  /**
   * Stops the processing.
   */
  public void stop() {
    Timber.d("SensorReceiver.stop()");
    sensorManager.unregisterListener(this);
  }


  /******************************************************************************************************************
   * SensorEventListener implementation
   ******************************************************************************************************************/

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
    if (sensor != accelerometer)
      Timber.e("Unexpected sensor %s", sensor);
    else
      Timber.d("SensorReceiver.onAccuracyChanged(%s)", accuracy);
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    // The check compares references against the sensor resolved in the constructor.
    if (event.sensor != accelerometer) {
      Timber.e("Unexpected sensor %s", event.sensor);
      return;
    }
    // Each axis is rounded to two decimals: 9.8066 gives 980.66, which rounds to 981 and becomes
    // 9.81.
    double x = Math.round(event.values[0] * 100.0) / 100.0;
    double y = Math.round(event.values[1] * 100.0) / 100.0;
    double z = Math.round(event.values[2] * 100.0) / 100.0;
    // The sample is stamped with System.nanoTime() at delivery; event.timestamp only feeds the
    // statistics below.
    AccelerationSample sample = new AccelerationSample(x, y, z, System.nanoTime());
    listener.onAcceleration(sample);

    if (lastSampleTime != 0) {
      // Each interval weighs 1%: a mean of 5,000,000 ns and a gap of 6,000,000 ns give 4,950,000 +
      // 60,000 = 5,010,000 ns.
      meanAcquisitionTime = 0.99 * meanAcquisitionTime + 0.01 * (event.timestamp - lastSampleTime);
    }
    lastSampleTime = event.timestamp;
    if (event.timestamp - lastLogTimestamp > 10000000000L) {
      // Logs the mean in whole milliseconds, so 5,010,000 ns logs as 5.
      Timber.v("meanAcquisitionTime=%s", Math.round(meanAcquisitionTime / 1000000.0));
      lastLogTimestamp = event.timestamp;
    }
  }
}
