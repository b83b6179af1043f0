package com.velvalia.angel;

import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocationReceiverTest {

    @Test
    public void onlyGpsMovesWellBeyondTheirAccuracyAddDistance() {
        LocationReceiver receiver = new LocationReceiver(RuntimeEnvironment.getApplication(), sample -> { });

        assertFalse(receiver.accumulateDistance(fix(LocationManager.NETWORK_PROVIDER, 0, 10)));
        assertFalse(receiver.accumulateDistance(fix(LocationManager.GPS_PROVIDER, 0, -1)));
        assertTrue(receiver.accumulateDistance(fix(LocationManager.GPS_PROVIDER, 0, 10)));
        assertEquals(0, receiver.getDistanceTravelled(), 0);

        // 150 m with 10 m accuracies: under 10 x (10 + 10), not added
        assertFalse(receiver.accumulateDistance(fix(LocationManager.GPS_PROVIDER, 150, 10)));
        assertFalse(receiver.accumulateDistance(fix(LocationManager.NETWORK_PROVIDER, 5000, 10)));
        // 300 m from the last counted fix
        assertTrue(receiver.accumulateDistance(fix(LocationManager.GPS_PROVIDER, 300, 10)));
        assertEquals(300, receiver.getDistanceTravelled(), 1);

        // an accurate fix inside the last one's uncertainty becomes the reference
        assertTrue(receiver.accumulateDistance(fix(LocationManager.GPS_PROVIDER, 1400, 40)));
        assertFalse(receiver.accumulateDistance(fix(LocationManager.GPS_PROVIDER, 1420, 5)));
        assertTrue(receiver.accumulateDistance(fix(LocationManager.GPS_PROVIDER, 1530, 5)));
        assertEquals(1510, receiver.getDistanceTravelled(), 1);

        // a jump over 50 km is not a ride: not added, and the next move counts from there
        assertFalse(receiver.accumulateDistance(fix(LocationManager.GPS_PROVIDER, 61530, 5)));
        assertTrue(receiver.accumulateDistance(fix(LocationManager.GPS_PROVIDER, 62530, 5)));
        assertEquals(2510, receiver.getDistanceTravelled(), 2);
    }

    /** A fix {@code metres} north of a fixed point; accuracy below 0 means none. */
    private static Location fix(String provider, double metres, float accuracy) {
        Location location = new Location(provider);
        location.setLatitude(45 + metres / 111195.0);
        location.setLongitude(5);
        if (accuracy >= 0) {
            location.setAccuracy(accuracy);
        }
        return location;
    }
}
