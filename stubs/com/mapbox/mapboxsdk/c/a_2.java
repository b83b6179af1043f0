// Stand-in for the Mapbox Android SDK's location listener (under a shortened name): what
// com.mapbox.mapboxsdk.c.b_2 hands each fix to. Not the real library.
package com.mapbox.mapboxsdk.c;

import android.location.Location;

public interface a_2 {
    void onLocationChanged(Location location);
}
