// Alias (shortened name) of the LOST location listener: a LOST LocationListener whose fixes arrive
// in a(Location). The served LOST library (com.mapzen.android.lost.api) does the work.
package com.f.a.a.a;

import android.location.Location;

import com.mapzen.android.lost.api.LocationListener;

public interface c_2 extends LocationListener {

    void a(Location location);

    @Override
    default void onLocationChanged(Location location) {
        a(location);
    }
}
