/*
 * Each test starts LibertyService with the detection start action and drives it with simulated
 * accelerometer readings, GPS fixes, or values written under debug_events for the signed-in user.
 * It then checks what comes out: IncidentActivity launches with their extras, session entries, and
 * rideRecords in the database. setUp must run first. It registers the accelerometer the service
 * listens to, grants location permissions, posts the battery broadcast, and creates the signed-in
 * user with a users record. Every test calls stopDetection as its last step.
 */
package com.velvalia.angel;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.velvalia.angel.services.LibertyService;
import com.velvalia.angel.views.activities.IncidentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Detection as LibertyService runs it: sensors and GPS in, incident screen and ride record out. */
@RunWith(RobolectricTestRunner.class)
// The receivers stamp samples with System.nanoTime(): instrumented, it reads Robolectric's clock,
// so idleFor moves the samples' time as a ride would.
@Config(instrumentedPackages = {"com.velvalia.angel.AccelerometerReceiver", "com.velvalia.angel.GpsSpeedReceiver"})
public class DetectionControllerTest {

    private Application app;
    private Sensor accelerometer;
    // The signed-up user's id, from which the users, sessions_by_uid and debug_events paths are
    // built.
    private String uid;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // accelerate tags its events with this same Sensor object, so it must be the one
        // registered with the sensor manager.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // BatteryMonitor reads the sticky battery broadcast the system keeps.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        uid = TestSupport.signUp("rider@example.com").getUid();
        // A profile with only a first name and no contacts, which the sharing test relies on.
        TestSupport.write("users/" + uid, Collections.singletonMap("profile_first_name", "Ann"));
    }

    // Creates the service and delivers the start action as start id 1. It then idles the main
    // looper so that the work the start queues is done before callers read LAST_SESSION_ID or
    // sessions_by_uid.
    private ServiceController<LibertyService> startDetection() {
        ServiceController<LibertyService> service = Robolectric.buildService(LibertyService.class,
                new Intent(app, LibertyService.class).setAction("com.velvalia.angel.ACTION_DETECTION_START"));
        service.create().startCommand(0, 1);
        TestSupport.idle();
        return service;
    }

    /** Ends the ride, so the controller and the recorder leave the shared EventBus. */
    private void stopDetection(ServiceController<LibertyService> service) {
        // withIntent swaps the intent on the same controller, so the stop reaches the running
        // instance as start id 2, and destroy runs only after it is processed.
        service.withIntent(new Intent(app, LibertyService.class).setAction("com.velvalia.angel.ACTION_DETECTION_STOP"))
                .startCommand(0, 2);
        TestSupport.idle();
        service.destroy();
    }

    /** count accelerometer readings of norm z, 100 ms apart. */
    private void accelerate(float z, int count) {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        for (int i = 0; i < count; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{0, 0, z}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
            // Each reading carries the current elapsed-realtime clock, and idleFor then advances
            // that clock by 100 ms while running due looper work. Ten readings therefore span 1 s
            // and 1400 span 140 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void shockAtSpeedThenStillnessRaisesTheAlarmOnceAndUploadsTheRide() {
        ServiceController<LibertyService> service = startDetection();
        // The session id that the start stored in default preferences; both the incident intent
        // and the ride record must carry it.
        String sessionId = PreferenceManager.getDefaultSharedPreferences(app).getString("LAST_SESSION_ID", null);
        assertNotNull(sessionId);

        accelerate(9.81f, 10);
        TestSupport.gpsFix(45.76, 4.83, 15); // 54 km/h, above the 30 km/h threshold
        accelerate(9.81f, 150);
        TestSupport.gpsFix(45.76, 4.83, 15); // 15 s on: fixes come about every second, this one is fresh
        // Ten readings of 60 m/s², 100 ms apart, put ten hard readings inside one second.
        accelerate(60f, 10);    // the crash
        accelerate(9.81f, 1400); // lying still past the 120 s check

        Intent incident = shadowOf(app).getNextStartedActivity();
        assertNotNull(incident);
        assertEquals(IncidentActivity.class.getName(), incident.getComponent().getClassName());
        assertEquals("alarm", incident.getStringExtra("INCIDENT_TYPE"));
        assertEquals(sessionId, incident.getStringExtra("SESSION_ID"));
        // The default given here is true, so the check fails both when TEST is true and when it is
        // absent; a real detection must set it to false.
        assertFalse(incident.getBooleanExtra("TEST", true));

        @SuppressWarnings("unchecked")
        Map<String, Map<String, Object>> records = (Map<String, Map<String, Object>>) TestSupport.read("rideRecords");
        assertEquals(1, records.size());
        Map<String, Object> record = records.values().iterator().next();
        assertEquals(uid, record.get("uid"));
        assertEquals(sessionId, record.get("session_id"));
        // The whole JSON is the failure message; the state is searched as the quoted string ALARM.
        assertTrue((String) record.get("json"), ((String) record.get("json")).contains("\"ALARM\""));

        // Stillness went on well after the alarm, yet no further activity was started: the
        // incident screen opened once.
        assertNull(shadowOf(app).getNextStartedActivity());
        stopDetection(service);
    }

    @Test
    public void aSecondStartWhileTheUserLoadsOpensNoSecondSession() {
        Intent start = new Intent(app, LibertyService.class).setAction("com.velvalia.angel.ACTION_DETECTION_START");
        ServiceController<LibertyService> service = Robolectric.buildService(LibertyService.class, start).create();
        // onStartCommand is called directly, with no idle in between, so the second start arrives
        // while the first is still waiting for the user record.
        service.get().onStartCommand(start, 0, 1);
        service.get().onStartCommand(start, 0, 2); // before the user record is read
        TestSupport.idle();
        // One entry under sessions_by_uid means only one session was opened for the two starts.
        assertEquals(1, ((Map<?, ?>) TestSupport.read("sessions_by_uid/" + uid)).size());
        stopDetection(service);
    }

    @Test
    public void sharingWithNoContactsOrNoUserRecordStillStartsDetection() {
        // Sharing is on for both rides, so detection has to start with nobody to share with.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("SHARING_ENABLED", true).apply();
        stopDetection(startDetection()); // the record has no contacts
        // Writing null deletes the users record, so the second start finds none.
        TestSupport.write("users/" + uid, null);
        stopDetection(startDetection());
        // Two sessions, one per start, show that both starts opened detection.
        assertEquals(2, ((Map<?, ?>) TestSupport.read("sessions_by_uid/" + uid)).size());
    }

    @Test
    public void aLaterRideOfTheSameServiceOpensTheIncidentScreenAgain() {
        ServiceController<LibertyService> service = startDetection();
        // Forces an alarm in the first ride, then clears the flag before that ride ends.
        TestSupport.write("debug_events/" + uid + "/force_detection_state", "alarm");
        TestSupport.write("debug_events/" + uid + "/force_detection_state", null);
        // the service stays, as it does while a trip runs
        service.withIntent(new Intent(app, LibertyService.class).setAction("com.velvalia.angel.ACTION_DETECTION_STOP")).startCommand(0, 2);
        // Start id 3 begins a second ride on the same service instance.
        service.withIntent(new Intent(app, LibertyService.class).setAction("com.velvalia.angel.ACTION_DETECTION_START")).startCommand(0, 3);
        TestSupport.idle();
        // Drops the screen started in the first ride, so the next started activity can only come
        // from the second ride.
        shadowOf(app).clearNextStartedActivities();
        TestSupport.write("debug_events/" + uid + "/force_detection_state", "incident");
        assertEquals("incident", shadowOf(app).getNextStartedActivity().getStringExtra("INCIDENT_TYPE"));
        stopDetection(service);
    }

    @Test
    public void debugEventsForceTheAlarmOnceAndMuteItsSound() throws Exception {
        ServiceController<LibertyService> service = startDetection();
        // The mute flag is written before the state is forced.
        TestSupport.write("debug_events/" + uid + "/mute_alarm_sound", true);
        TestSupport.write("debug_events/" + uid + "/force_detection_state", "alarm");

        Intent incident = shadowOf(app).getNextStartedActivity();
        assertEquals(IncidentActivity.class.getName(), incident.getComponent().getClassName());
        assertEquals("alarm", incident.getStringExtra("INCIDENT_TYPE"));
        // A second forced state in the same ride starts no further screen.
        TestSupport.write("debug_events/" + uid + "/force_detection_state", "incident");
        assertNull(shadowOf(app).getNextStartedActivity());

        // Gives every media source a 600 000 ms duration with no preparation delay, so the
        // screen's player can load its sound under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        ActivityController<IncidentActivity> screen = Robolectric.buildActivity(IncidentActivity.class, incident).setup();
        TestSupport.idle();
        Object fragment = screen.get().getSupportFragmentManager().findFragmentById(R.id.placeholderIncidentActivity);
        // The fragment's player is private and read by reflection. The sound must be off while the
        // vibrator still runs, so muting silences only the sound.
        java.lang.reflect.Field player = fragment.getClass().getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        assertFalse(((MediaPlayer) player.get(fragment)).isPlaying());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        // Tears the activity down before the service is stopped.
        screen.pause().stop().destroy();
        stopDetection(service);
    }

    @Test
    public void theIgnoreSpeedFlagMakesAShockAtStandstillCount() {
        ServiceController<LibertyService> service = startDetection();
        TestSupport.write("debug_events/" + uid + "/ignore_speed_condition", true);
        try {
            accelerate(9.81f, 10);
            // No GPS fix has been given, so the speed condition cannot hold without the flag.
            accelerate(60f, 10);
            accelerate(9.81f, 100);
            for (int i = 0; i < 20; i++) {
                accelerate(i % 2 == 0 ? 9f : 11f, 1); // getting up
            }
            assertEquals("incident", shadowOf(app).getNextStartedActivity().getStringExtra("INCIDENT_TYPE"));
        } finally {
            // The debug flag sets static state on FallDetector, which outlives this service.
            // Resetting it in finally keeps later tests on the normal speed rule even when the
            // assertion fails.
            FallDetector.setIgnoreSpeedCondition(false);
        }
        stopDetection(service);
    }
}
