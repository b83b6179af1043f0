/*
 * Follows one recorded ride through LibertyService, from its start action to its stop action.
 * Before starting, the test seeds the user's points and distance, posts a sticky battery broadcast
 * at 80 of 100, and grants fine location. It then checks the new session record, the stop action
 * on the foreground notification, and the GPS fixes written under locations. After stop it checks
 * the updated totals, the session's distance and points, the summary screen started with the
 * session id, and that the service stopped itself.
 */
package com.velvalia.angel.services;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.SystemClock;

import com.velvalia.angel.TestSupport;
import com.velvalia.angel.activity.RideSummaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibertyServiceTest {

    @Test
    public void rideIsRecordedFromStartToSummary() {
        Application app = RuntimeEnvironment.getApplication();
        String uid = TestSupport.signUp("rider@example.com").getUid();
        Map<String, Object> user = new HashMap<>();
        user.put("points", 100);
        user.put("traveledDistance", 5);
        TestSupport.write("users/" + uid, user);
        // Sticky, so it is still available when the service starts. 80 / 100 gives the 0.8
        // asserted for both battery fields.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);

        ServiceController<LibertyService> service = Robolectric.buildService(LibertyService.class,
                new Intent(app, LibertyService.class).setAction("com.velvalia.angel.ACTION_DETECTION_START"));
        service.create().startCommand(0, 1);
        TestSupport.idle();

        // Exactly one session must be indexed under the user. Its key is the session id used in
        // every later path.
        Map<?, ?> sessions = (Map<?, ?>) TestSupport.read("sessions_by_uid/" + uid);
        assertEquals(1, sessions.size());
        String sid = (String) sessions.keySet().iterator().next();
        assertEquals(uid, TestSupport.read("sessions/" + sid + "/uid"));
        assertEquals(0.8, ((Number) TestSupport.read("sessions/" + sid + "/battery_level_start")).doubleValue(), 1e-6);
        assertEquals(0.8, ((Number) TestSupport.read("sessions/" + sid + "/battery_level_now")).doubleValue(), 1e-6);
        assertNotNull(TestSupport.read("users/" + uid + "/lastConnection"));

        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // The notification's first action must carry the stop intent, and the same intent later
        // ends the ride.
        Intent stop = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertEquals("com.velvalia.angel.ACTION_DETECTION_STOP", stop.getAction());

        // three GPS fixes 0.01 degree of latitude apart: about 2.22 km
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (int i = 0; i < 3; i++) {
            // Ten seconds are idled before each fix, so the fixes are spaced in time as well as in
            // place.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            // The latitudes are 48.85, 48.86 and 48.87: two steps of 0.01 degree, about 1.11 km
            // each, 2.22 km in all at a constant longitude.
            fix.setLatitude(48.85 + 0.01 * i);
            fix.setLongitude(2.35);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locations).simulateLocation(fix);
            TestSupport.idle();
        }
        Map<?, ?> recorded = (Map<?, ?>) TestSupport.read("locations/" + uid + "/" + sid);
        assertEquals(4, recorded.size()); // the first fix also goes up once as the line's start

        // withIntent swaps in the stop intent, so this second start command, with start id 2,
        // delivers the stop action to the same service.
        service.withIntent(stop).startCommand(0, 2);
        TestSupport.idle();

        // Totals after stop: the distance goes from 5 to 7 for the 2.22 km ride, and the points go
        // from 100 to 122, the same 22 stored as points_earned.
        assertEquals(7L, TestSupport.read("users/" + uid + "/traveledDistance"));
        assertEquals(122L, TestSupport.read("users/" + uid + "/points"));
        assertEquals(2.22, ((Number) TestSupport.read("sessions/" + sid + "/distance")).doubleValue(), 0.01);
        assertEquals(22L, TestSupport.read("sessions/" + sid + "/points_earned"));
        assertEquals(48.85, ((Number) TestSupport.read("sessions/" + sid + "/start_location_lat")).doubleValue(), 1e-9);
        // The summary is started from the application and carries the session id under SESSION_ID.
        Intent summary = shadowOf(app).getNextStartedActivity();
        assertEquals(RideSummaryActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals(sid, summary.getStringExtra("SESSION_ID"));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }
}
