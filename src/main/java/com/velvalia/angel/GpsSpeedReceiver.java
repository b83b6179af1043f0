package com.velvalia.angel;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.velvalia.angel.core.util.AnalyticsManager;
import com.velvalia.angel.listener.SpeedListener;
import com.velvalia.angel.data.SpeedSample;
import com.velvalia.angel.utils.LibertyError;

import timber.log.Timber;

/**
 * Grabs and processes the GPS signal for the active driving event.
 */
public class GpsSpeedReceiver implements LocationListener {
  private SpeedListener listener; //!< The SpeedListener listening to the speed updates.
  private boolean started = false;
  private boolean stopped = false;


  /**
   * The location manager used to provide location information to the SpeedReceiver.
   */
  private LocationManager locationManager;


  /******************************************************************************************************************
   * Initialization
   ******************************************************************************************************************/

  /**
   * Builds a new GpsSpeedReceiver.
   * @param aContext the context providing the location service
   * @param aListener the listener receiving the speed samples
   */
  public GpsSpeedReceiver(Context aContext, SpeedListener aListener) {
    locationManager = (LocationManager) aContext.getSystemService(Context.LOCATION_SERVICE);
    listener = aListener;
  }


  /******************************************************************************************************************
   * LocationListener implementation
   ******************************************************************************************************************/

  @Override
  public void onLocationChanged(Location aLocation) {
    // TODO: vérifier que la maj des locations est toutes les secondes

    if (!started) {
      // Also reached after stop(), because stop() clears started. Late updates are then dropped.
      Timber.e("SpeedReceiver not started");
    }
    else if (aLocation == null) {
      Timber.w("onLocationChanged received null"); // TODO: trigger GPS quality less
    }
    else {
      Timber.d("SpeedReceiver.onLocationChanged: %s", aLocation);
      // Fixes without a speed produce no sample.
      if (aLocation.hasSpeed()) {
        // m/s to km/h
        SpeedSample speedSample = new SpeedSample((int) (aLocation.getSpeed() * 3.6), System.nanoTime());
        listener.onSpeed(speedSample);
      }
    }
  }

  @Override
  public void onStatusChanged(String aProvider, int aStatus, Bundle aExtras) {
  }

  @Override
  public void onProviderEnabled(String aProvider) {
  }

  @Override
  public void onProviderDisabled(String aProvider) {
  }


  /******************************************************************************************************************
   * Life-cycle
   ******************************************************************************************************************/

  /**
   * Starts the processing.
   */
  public void start() {
    // The life-cycle runs one way only. Once stopped, this receiver can never start again, so a
    // new instance is needed.
    if (started || stopped) { // Monitoring can be started/stopped once only
      Timber.e("SpeedReceiver cannot be started");
      return;
    }

    // Set before the request, so a SecurityException still leaves the receiver started and stop()
    // will still proceed.
    started = true;

    try {
      // Asks for updates about every second, with no minimum distance between them.
      locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
    }
    catch (SecurityException securityException) {
      AnalyticsManager.getInstance().logError("SecurityException in SpeedReceiver", securityException.getMessage());
    }
  }

  /**
   * Stops the processing.
   */
  public void stop() {
    if (stopped || !started) { //Monitoring can be started/stopped once only
      Timber.e("SpeedReceiver cannot be stopped");
      return;
    }

    // Clearing started makes any callback that arrives after removal get ignored.
    started = false;
    stopped = true;

    try {
      locationManager.removeUpdates(this);
    }
    catch (SecurityException securityException) {
      (new LibertyError(securityException, "Permission refused for removeUpdates")).report();
    }
  }
}
