package com.velvalia.angel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.velvalia.angel.core.util.AnalyticsManager;
import com.velvalia.angel.data.LocationRecord;
import com.velvalia.angel.data.LocationSample;
import com.velvalia.angel.listener.LocationSampleListener;
import com.velvalia.angel.utils.LibertyError;
import com.velvalia.angel.utils.LibertyWarning;

import timber.log.Timber;

/**
 * While a session runs, takes GPS and network fixes, uploads each one under the user and session,
 * passes a LocationSample to the listener, and sums the GPS distance.
 */
public class LocationReceiver implements LocationListener {

    private Context context;
    private LocationManager locationManager;
    private String sessionId;
    private boolean started = false;
    private boolean networkActive = true;
    private LocationSampleListener locationSink;
    private Location lastKnownLocation;
    private Location lastFilteredLocation;
    private Location lastGpsLocation;
    private Location firstGpsLocation;
    private double distanceTravelled = 0;

    public LocationReceiver() {
        Timber.e("This constructor should only be used for unit tests");
    }

    public LocationReceiver(Context context, LocationSampleListener listener) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationSink = listener;
    }

    @Override
    public void onLocationChanged(Location location) {
        // A fix that arrives before start or after stop is logged and dropped.
        if (!started) {
            Timber.e("LocationReceiver not started");
        } else if (location == null) {
            Timber.w("onLocationChanged received null");
        } else {
            Timber.d("LocationReceiver.onLocationChanged: %s",  location);
            // Both checks run before the upload because their results become its hide and sum
            // flags.
            boolean shouldHide = shouldHideLocation(location);
            boolean wasDistanceIncremented = accumulateDistance(location);

            // Send this location to the server
            sendLocationToServer(location, shouldHide, wasDistanceIncremented, false);

            // Pass the location to the listener
            LocationSample sample = new LocationSample(location.getLatitude(), location.getLongitude(),
                    location.getAccuracy(), System.nanoTime(), location.getProvider());
            // The sample carries the receive time from System.nanoTime, which is monotonic, rather
            // than the fix time.
            locationSink.onLocation(sample);

            // Special case: save our first GPS location
            if ("gps".equals(location.getProvider()) && firstGpsLocation == null) {
                // Only the first GPS fix is kept, and stop does not clear it.
                firstGpsLocation = location;
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * The latest network state is sent as the net flag of every upload. It is true until the first
     * broadcast, and a missing extra reads as false.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                Timber.e("NotificationCenterFragment.mBroadcastReceiver.onReceive(): no intent received");
            } else {
                switch (intent.getAction()) {
                    case "com.velvalia.angel.ACTION_NETWORK_UPDATE":
                        networkActive = intent.getBooleanExtra("NETWORK_ACTIVE", false);
                        break;
                    default:
                        Timber.e("HomeFragment.mBroadcastReceiver: unexpected intent %s", intent);
                        break;
                }
            }
        }
    };

    public void start(String newSessionId) {
        // A second start is ignored and keeps the first session id.
        if (started) {
            Timber.e("LocationReceiver cannot be started");
        } else {
            this.started = true;
            this.sessionId = newSessionId;

            // Subscribe to network changes
            if (context != null) {
                LocalBroadcastManager.getInstance(context).registerReceiver(networkReceiver,
                        new IntentFilter("com.velvalia.angel.ACTION_NETWORK_UPDATE"));
            }

            try {
                // Ask for location updates from the GPS and network providers
                // (minTime=1000 ms between updates, minDistance=20 m)
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 20, this);
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 20, this);

                // When a last known fix exists, shouldHideLocation does not upload the first
                // live fix a second time as a noline point.
                lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                Timber.i("LocationReceiver.getLastKnownLocation()");
                if (lastKnownLocation != null) {
                    // Send the last known location to the server without a line
                    sendLocationToServer(lastKnownLocation, false, false, true);
                }
            } catch (SecurityException ex) {
                // Location permission missing
                AnalyticsManager.getInstance().logError("SecurityException in LocationReceiver", ex.getMessage());
            }
        }
    }

    public void stop() {
        if (!started) {
            Timber.e("LocationReceiver cannot be stopped");
        } else {
            started = false;
            if (context != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(networkReceiver);
            }

            // Remove the location requests
            try {
                // One call removes both the GPS and network requests, since both use this
                // listener.
                locationManager.removeUpdates(this);
            } catch (SecurityException e) {
                new LibertyError(e, "Permission refused for removeUpdates").report();
            }
        }
    }

    /**
     * Coordinates are rounded to 5 decimals, about a metre, e.g. 48.8566142 becomes 48.85661.
     * Provider codes are gps 2, network 1 and anything else 0. Nothing is uploaded without a
     * signed-in user.
     */
    public void sendLocationToServer(Location location, boolean hide, boolean sum, boolean noline) {
        Timber.d("LocationReceiver.sendLocationToServer: %s", location);
        LocationRecord locobj = new LocationRecord();
        locobj.t = location.getTime();
        locobj.lat = ((double) Math.round(location.getLatitude() * 100000)) / 100000;
        locobj.lng = ((double) Math.round(location.getLongitude() * 100000)) / 100000;
        locobj.acc = location.getAccuracy();
        if (locationManager.getProvider(location.getProvider()).supportsAltitude() && location.hasAltitude()) {
            locobj.alt = location.getAltitude();
            locobj.alt_acc = location.getAccuracy();
            locobj.alt_prov = "android";
        }
        locobj.net = networkActive;
        if (hide) locobj.hide = true;
        if (sum) locobj.sum = true;
        if (location.getProvider().equals("gps")) {
            locobj.prov = 2;
        } else if (location.getProvider().equals("network")) {
            locobj.prov = 1;
        } else {
            locobj.prov = 0;
        }
        if (noline) {
            locobj.noline = true;
        }
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            locobj.create(user.getUid(), sessionId);
        }
    }

    public boolean shouldHideLocation(Location location) {
        // The result is sent as the "hide" flag of the location.
        // It is false only for a jump larger than both accuracies that is accurate enough,
        // or for a GPS jump when the last filtered location is more than 2 minutes old.

        if (lastFilteredLocation == null) {
            lastFilteredLocation = location;
            if (lastKnownLocation == null) {
                // Nothing was sent on start, so send this first location without a line
                sendLocationToServer(location, false, false, true);
            }
        }

        boolean hideLocation = true;
        // On the first call the fix is its own reference, so the distance is 0 and the fix is
        // hidden.
        long millisDiff = location.getTime() - lastFilteredLocation.getTime();
        double distance = location.distanceTo(lastFilteredLocation);
        if (millisDiff > 5000 && distance > location.getAccuracy() + lastFilteredLocation.getAccuracy()) {
            long lastFilteredAgeMillis = location.getTime() - lastFilteredLocation.getTime();
            // The bad-accuracy branch applies only when the reference has an accuracy. It then
            // covers a fix with no accuracy or with 20 m or more. Example: with a 3-minute-old
            // reference, a GPS fix at 35 m returns false.
            if (lastFilteredLocation.hasAccuracy() && (!location.hasAccuracy() || !(location.getAccuracy() < 20))) {
                // Bad accuracy: tolerated only for GPS when the last location is getting old
                if (lastFilteredAgeMillis > 120000) {
                    Timber.v("Tolerating bad accuracy=%s because the last location is getting old (%s ms)",
                            location.getAccuracy(), lastFilteredAgeMillis);
                    if (location.getProvider().equals("gps")) {
                        hideLocation = false;
                    }
                }
            } else {
                Timber.v("Update the location because it is nearly as accurate as the last: %s, %s",
                        location.getAccuracy(), lastFilteredLocation.getAccuracy());
                // Example: a reference at 10 m accuracy and a fix at 8 m, 30 m away and 6 s later.
                // Since 30 > 18 and 8 < 20, the result is false and this fix becomes the
                // reference.
                hideLocation = false;
            }
        }

        if (!hideLocation) {
            // Compare the next locations with this one
            lastFilteredLocation = location;
        }

        return hideLocation;
    }

    /**
     * Returns true when distance was added, and also for the first GPS fix with accuracy even
     * though nothing is added then.
     */
    public boolean accumulateDistance(Location location) {
        // Accumulate only GPS distance

        boolean wasDistanceIncremented = false;
        if (location.getProvider().equals("gps")) {

            if (!location.hasAccuracy()) {
                // Locations without accuracy are ignored
            } else if (lastGpsLocation == null) {
                lastGpsLocation = location;
                wasDistanceIncremented = true;
            } else {
                float delta = lastGpsLocation.distanceTo(location);
                // A jump of over 50 km is not added, and later deltas are measured from this fix.
                if (delta > 50000) {
                    // Implausible jump: report it and restart from this location
                    new LibertyWarning("resetting position because of implausible delta_m=%s newLocation=%s", delta, location).report();
                    lastGpsLocation = location;
                } else if (delta > (location.getAccuracy() + lastGpsLocation.getAccuracy()) * 10) {
                    // Only accumulate position if the change is at least 10x larger than the imprecision
                    distanceTravelled += delta;
                    wasDistanceIncremented = true;
                    Timber.i("mDistanceTravelled += %s", delta);
                    lastGpsLocation = location;
                } else {
                    // Example: old accuracy 30 m, new 5 m, delta 20 m. Since 20 < 25, the new fix
                    // becomes the reference and no distance is added.
                    if (lastGpsLocation.getAccuracy() > location.getAccuracy() && delta < lastGpsLocation.getAccuracy() - location.getAccuracy()) {
                        // The previous location is less accurate than the new one, and
                        // the new one is inside the uncertainty of the old one.  So make the
                        // new one the reference.
                        lastGpsLocation = location;
                    }
                }
                Timber.d("delta=%sm", delta);
            }
        }

        return wasDistanceIncremented;
    }

    public double getDistanceTravelled() {
        return distanceTravelled;
    }

    public Location getFirstGpsLocation() {
        return firstGpsLocation;
    }
}
