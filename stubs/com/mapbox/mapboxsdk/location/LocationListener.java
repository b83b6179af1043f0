// Stand-in for the Mapbox Android SDK's location LocationListener: what
// com.mapbox.mapboxsdk.location.LocationServices hands each fix to. Not the real library.
package com.mapbox.mapboxsdk.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
