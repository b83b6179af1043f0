/*
 * Keeps one shared location source for the app over a LOST fused-location client. Callers get it
 * through getLocationServices, then call toggleGPS once location permission is granted; that call
 * reconnects the client and asks for updates. Each update reaches onLocationChanged, which records
 * it as the last location, hands it to every registered listener and broadcasts it inside the app.
 * Listeners can register or leave at any time.
 */
package com.mapbox.mapboxsdk.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.mapzen.android.lost.api.LocationRequest;
import com.mapzen.android.lost.api.LostApiClient;

import java.util.concurrent.CopyOnWriteArrayList;

import static com.mapzen.android.lost.api.LocationServices.FusedLocationApi;

public class LocationServices implements com.mapzen.android.lost.api.LocationListener {

    /**
     * Built on the first getLocationServices call and returned to every later caller.
     */
    private static LocationServices instance;

    /**
     * Copy-on-write, so a listener may be added or removed while onLocationChanged is iterating
     * without breaking that loop.
     */
    private CopyOnWriteArrayList<LocationListener> locationListeners;

    private LostApiClient locationClient;
    private Context context;

    private Location lastLocation;

    private boolean isGPSEnabled;

    private LocationServices(Context context) {
        this.context = context;
        locationClient = new LostApiClient.Builder(context).build();
        locationListeners = new CopyOnWriteArrayList<>();
    }

    public static LocationServices getLocationServices(@NonNull Context context) {
        if (instance == null) {
            // The application context is kept, so the long-lived instance holds no reference to
            // the calling activity.
            instance = new LocationServices(context.getApplicationContext());
        }

        return instance;
    }

    public void toggleGPS(boolean enableGPS) {
        if (!areLocationPermissionsGranted()) {
            Log.w("LocationServices", "Location Permissions Not Granted Yet.  Try again after requesting.");
            return;
        }

        // disable old updates
        if (locationClient.isConnected()) {
            // The earlier request is removed before disconnecting, so it stops delivering before
            // the new request is made.
            FusedLocationApi.removeLocationUpdates(this);
            locationClient.disconnect();
        }

        // enable new updates
        locationClient.connect();
        // A null result keeps whatever last location was already recorded.
        Location lastLocation = FusedLocationApi.getLastLocation();
        if (lastLocation != null) {
            this.lastLocation = lastLocation;
        }

        // Both branches use a 1 s interval and a 3 m smallest displacement. Only the priority
        // differs: high accuracy or no power.
        if (enableGPS) {
            final LocationRequest request = LocationRequest.create()
                    .setInterval(1000L)
                    .setSmallestDisplacement(3.0F)
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            FusedLocationApi.requestLocationUpdates(request, this);
        } else {
            final LocationRequest request = LocationRequest.create()
                    .setInterval(1000L)
                    .setSmallestDisplacement(3.0F)
                    .setPriority(LocationRequest.PRIORITY_NO_POWER);
            FusedLocationApi.requestLocationUpdates(request, this);
        }

        // Recorded only after the request is made, so isGPSEnabled() reflects the mode actually
        // requested.
        this.isGPSEnabled = enableGPS;
    }

    public boolean isGPSEnabled() {
        return isGPSEnabled;
    }


    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        for (LocationListener locationListener : locationListeners) {
            locationListener.onLocationChanged(location);
        }

        // Sent through LocalBroadcastManager, so only receivers in this app's process get it, with
        // the fix under the extra "location".
        Intent intent = new Intent("com.mapbox.mapboxsdk.telemetry.TelemetryLocationReceiver");
        intent.putExtra("location", location);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    public void addLocationListener(@NonNull LocationListener locationListener) {
        // A listener that is already registered is not added twice, so it gets each update once.
        if (!locationListeners.contains(locationListener)) {
            locationListeners.add(locationListener);
        }
    }

    public boolean removeLocationListener(@NonNull LocationListener locationListener) {
        // Returns false when the listener was not registered.
        return locationListeners.remove(locationListener);
    }

    public boolean areLocationPermissionsGranted() {
        boolean hasPermissions = false;

        // Either the coarse or the fine permission is enough.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            hasPermissions = true;
        } else {
            Log.w("LocationServices", "Location Permissions Not Granted Yet.  Try again after requesting.");
        }
        return hasPermissions;
    }

}
