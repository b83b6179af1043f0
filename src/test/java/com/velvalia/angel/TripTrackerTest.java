/*
 * Exercises trip tracking in LibertyService against the test database. Trips are written under
 * trips and indexed under trips_by_uid for the signed-in user. The service is driven by action
 * intents with rising start ids, and the test reads back what the service wrote to the participant
 * entry, sessions and rideRecords. The first test follows a trip update through trip start, two
 * detection rides and the trip's own stop action. The second test drives TripTracker directly and
 * stops it while its first trip snapshot is still pending.
 */
package com.velvalia.angel;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.velvalia.angel.services.LibertyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TripTrackerTest {
    /**
     * One hour in ms; trip start times are set relative to System.currentTimeMillis.
     */
    private static final long HOUR = 3600 * 1000L;

    @Test
    public void runningTripIsTrackedWhileRidingUntilStopped() {
        Application app = RuntimeEnvironment.getApplication();
        String uid = TestSupport.signUp("rider@example.com").getUid();
        TestSupport.write("users/" + uid, Collections.singletonMap("points", 0));
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        long now = System.currentTimeMillis();
        addTrip(uid, "t0", now - 3 * HOUR);   // running, started earlier
        addTrip(uid, "t1", now - HOUR / 6);   // running, the latest: tracked
        addTrip(uid, "t2", now + 24 * HOUR);  // scheduled

        ServiceController<LibertyService> service = Robolectric.buildService(LibertyService.class,
                action("com.velvalia.angel.ACTION_TRIP_UPDATE"));
        // The trip update has to make the service start itself with the trip start action, which
        // the loop below looks for.
        service.create().startCommand(0, 1);
        TestSupport.idle();
        // Robolectric only records startService calls. The loop skips any other recorded intents
        // up to the trip start, which the controller then delivers itself.
        Intent start = shadowOf(app).getNextStartedService();
        while (start != null && !"com.velvalia.angel.ACTION_TRIP_START".equals(start.getAction())) {
            start = shadowOf(app).getNextStartedService();
        }
        assertNotNull(start);
        service.withIntent(start).startCommand(0, 2);
        // The trip's foreground notification shows the trip subtitle, and its first action wraps
        // the stop intent that is reused at the end.
        Notification trip = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(app.getString(R.string.service_notification_trip_subtitle), shadowOf(trip).getContentText());
        Intent stop = shadowOf(trip.actions[0].actionIntent).getSavedIntent();
        assertEquals("com.velvalia.angel.ACTION_TRIP_STOP", stop.getAction());

        // riding: detection on, a GPS fix
        service.withIntent(action("com.velvalia.angel.ACTION_DETECTION_START")).startCommand(0, 3);
        TestSupport.idle();
        // A fix at 0 m/s during the ride must reach the participant entry of the tracked trip t1.
        TestSupport.gpsFix(48.07, 6.87, 0);
        Map<?, ?> me = (Map<?, ?>) TestSupport.read("trips/t1/participants/" + uid);
        assertEquals(48.07, ((Number) me.get("lat")).doubleValue(), 1e-9);
        assertEquals(6.87, ((Number) me.get("lng")).doubleValue(), 1e-9);
        assertNotNull(me.get("pos_time"));
        // One session id: the ride just started is linked to the trip.
        assertEquals(1, ((Map<?, ?>) me.get("session_ids")).size());
        // The older running trip t0 is not tracked, so it gets no position.
        assertNull(TestSupport.read("trips/t0/participants/" + uid + "/lat"));

        service.withIntent(action("com.velvalia.angel.ACTION_DETECTION_STOP")).startCommand(0, 4);
        TestSupport.idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // After the ride stops, notification 1 still shows the trip subtitle, because tracking
        // outlives the ride.
        assertEquals(app.getString(R.string.service_notification_trip_subtitle),
                shadowOf(shadowOf(notifications).getNotification(1)).getContentText());

        // a second ride while the trip is tracked: distance, start and speed are its own
        service.withIntent(action("com.velvalia.angel.ACTION_DETECTION_START")).startCommand(0, 5);
        TestSupport.idle();
        String ride2 = PreferenceManager.getDefaultSharedPreferences(app).getString("LAST_SESSION_ID", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestSupport.gpsFix(48.10, 6.87, 16.7f); // 60 km/h
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // 0.0045° of latitude is about 0.0045 × 111.195 km ≈ 0.500 km, the distance asserted below
        // with 0.01 tolerance.
        TestSupport.gpsFix(48.1045, 6.87, 16.7f); // 500 m further
        service.withIntent(action("com.velvalia.angel.ACTION_DETECTION_STOP")).startCommand(0, 6);
        TestSupport.idle();
        assertEquals(0.5, ((Number) TestSupport.read("sessions/" + ride2 + "/distance")).doubleValue(), 0.01);
        // The start location is this ride's first fix at 48.10, not 48.07 from the earlier ride.
        assertEquals(48.10, ((Number) TestSupport.read("sessions/" + ride2 + "/start_location_lat")).doubleValue(), 1e-9);
        String speeds = null;
        // Finds this ride's record among all rideRecords by session id; if none matches, speeds
        // stays null and the check below throws.
        for (Object record : ((Map<?, ?>) TestSupport.read("rideRecords")).values())
            if (ride2.equals(((Map<?, ?>) record).get("session_id"))) speeds = (String) ((Map<?, ?>) record).get("json");
        assertTrue(speeds, speeds.contains("\"arraySpeed\":[1.0")); // the speed reached the detector

        // Delivering the notification's saved stop intent ends tracking: the trip gets end_time,
        // no notification remains, and the service stops itself.
        service.withIntent(stop).startCommand(0, 7);
        TestSupport.idle();
        assertNotNull(TestSupport.read("trips/t1/participants/" + uid + "/end_time"));
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    @Test
    public void stopBeforeTheTripsFirstSnapshotEndsTracking() {
        String uid = TestSupport.signUp("rider@example.com").getUid();
        addTrip(uid, "t1", System.currentTimeMillis() - HOUR);
        // setupService has already run the service's onCreate before the tracker is built on it.
        TripTracker tracker = new TripTracker(Robolectric.setupService(LibertyService.class));
        TestSupport.idle();
        tracker.start();
        shadowOf(Looper.getMainLooper()).runOneTask(); // the user's trips
        shadowOf(Looper.getMainLooper()).runOneTask(); // the trip: listener attached, its snapshot pending
        // The stop lands after the trip listener is attached but before its first snapshot. The
        // idle then delivers the pending work, and tracking must still be off afterwards.
        tracker.stop();
        TestSupport.idle();
        assertFalse(tracker.isTracking());
    }

    private static Intent action(String action) {
        return new Intent(RuntimeEnvironment.getApplication(), LibertyService.class).setAction(action);
    }

    /**
     * Writes a trip whose creator is another participant, with the user as a second participant,
     * and indexes it under the user's trips_by_uid entry.
     */
    private static void addTrip(String uid, String id, long startTime) {
        Map<String, Object> participants = new HashMap<>();
        participants.put("lead", Collections.singletonMap("phone", "+33600000001"));
        participants.put(uid, Collections.singletonMap("phone", "+33600000002"));
        Map<String, Object> trip = new HashMap<>();
        trip.put("creator", "lead");
        trip.put("start_time", startTime);
        trip.put("deleted", false);
        trip.put("participants", participants);
        TestSupport.write("trips/" + id, trip);
        TestSupport.write("trips_by_uid/" + uid + "/" + id, true);
    }
}
