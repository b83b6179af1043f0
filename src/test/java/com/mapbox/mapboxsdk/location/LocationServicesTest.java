/*
 * Drives LocationServices under Robolectric with a bare Application, so no app start-up runs. The
 * test grants both location permissions, registers a listener that collects fixes, switches GPS
 * on, injects one GPS fix through the shadow LocationManager, and checks that exactly that fix
 * reached the listener and became the source's last location. The main looper is idled after GPS
 * is switched on and after the fix is injected, so that queued callbacks run before the
 * assertions.
 */
package com.mapbox.mapboxsdk.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** J25: a GPS fix reaches the location source's listener through LOST (no app start-up needed). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationServicesTest {

    @Test
    public void handsFixToRegisteredListener() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        final List<Location> received = new ArrayList<>();
        LocationServices source = LocationServices.getLocationServices(app);
        source.addLocationListener(new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                received.add(location);
            }
        });
        source.toggleGPS(true);
        // Runs any work that toggleGPS queued on the main looper before the fix is simulated.
        shadowOf(Looper.getMainLooper()).idle();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.76);
        fix.setLongitude(4.83);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(app.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals(45.76, received.get(0).getLatitude(), 1e-9);
        // assertSame requires the source to keep the delivered Location object itself as its last
        // location.
        assertSame(received.get(0), source.getLastLocation());
    }
}
