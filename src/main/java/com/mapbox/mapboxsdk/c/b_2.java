package com.mapbox.mapboxsdk.c;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.f.a.a.a.c_2;
import com.f.a.a.a.d_2;
import com.f.a.a.a.e_2;
import com.f.a.a.a.f_2;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Single shared source of location updates. It keeps the latest fix and fans each update out to
 * registered listeners and a local broadcast.
 */
public class b_2 implements c_2 {

    private static b_2 a;

    /**
     * Copy-on-write lets a listener unregister while a fix is being dispatched without breaking
     * the loop.
     */
    private CopyOnWriteArrayList<a_2> e;

    private f_2 c;
    private Context b;

    private Location d;

    private boolean f;

    private b_2(Context context) {
        this.b = context;
        c = new f_2.a_2(context).a();
        e = new CopyOnWriteArrayList<>();
    }

    public static b_2 a(@NonNull Context context) {
        if (a == null) {
            // Stores the application context, so the singleton never holds on to an activity.
            a = new b_2(context.getApplicationContext());
        }

        return a;
    }

    public void a(boolean highAccuracy) {
        // Without permission nothing changes: old updates keep running and the accuracy flag keeps
        // its previous value.
        if (!c()) {
            Log.w("LocationServices", "Location Permissions Not Granted Yet.  Try again after requesting.");
            return;
        }

        // disable old updates
        if (c.c()) {
            // Old updates are removed first, so switching modes never leaves two requests
            // registered.
            e_2.a.a(this);
            c.b();
        }

        // enable new updates
        c.a();
        Location lastLocation = e_2.a.a();
        // A missing last location keeps the previous fix rather than clearing it.
        if (lastLocation != null) {
            d = lastLocation;
        }

        // Both requests share the same first two settings and differ only in the last value.
        if (highAccuracy) {
            final d_2 request = d_2.a()
                    .a(1000L)
                    .a(3.0F)
                    .a(100);
            e_2.a.a(request, this);
        } else {
            final d_2 request = d_2.a()
                    .a(1000L)
                    .a(3.0F)
                    .a(105);
            e_2.a.a(request, this);
        }

        // Recorded only after the request is made, so a() reflects the mode actually requested.
        this.f = highAccuracy;
    }

    public boolean a() {
        return f;
    }


    @Override
    public void a(Location location) {
        // Listeners are notified before the telemetry broadcast goes out. Receivers must register
        // with LocalBroadcastManager for this action string.
        d = location;
        for (a_2 locationListener : e) {
            locationListener.onLocationChanged(location);
        }

        Intent intent = new Intent("com.mapbox.mapboxsdk.telemetry.TelemetryLocationReceiver");
        intent.putExtra("location", location);
        LocalBroadcastManager.getInstance(b.getApplicationContext()).sendBroadcast(intent);
    }

    public Location b() {
        // Null until a fix arrives from either the last known location or an update.
        return d;
    }

    public void a(@NonNull a_2 locationListener) {
        // Duplicates are ignored, so a listener is called once per fix however often it registers.
        if (!e.contains(locationListener)) {
            e.add(locationListener);
        }
    }

    public boolean b(@NonNull a_2 locationListener) {
        // Returns false if the listener was not registered.
        return e.remove(locationListener);
    }

    public boolean c() {
        boolean hasPermissions = false;

        // Either coarse or fine permission is enough. The warning is logged on every denied check.
        if (ContextCompat.checkSelfPermission(b, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(b,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            hasPermissions = true;
        } else {
            Log.w("LocationServices", "Location Permissions Not Granted Yet.  Try again after requesting.");
        }
        return hasPermissions;
    }

}
