/*
 * Feeds FallDetector its samples directly, using a clock that the test advances itself, and
 * records every state reported to the listener along with its timestamp. newDetector builds a
 * fresh detector on the local config with its own EventBus and sends two still readings a second
 * apart. accel, speed and fix stamp their samples with the current clock, so the order of calls
 * sets the timeline. The assertions compare the full list of reported states, or the last one.
 */
package com.velvalia.angel;

import com.velvalia.angel.FallDetector.FallState;
import com.velvalia.angel.data.AccelerationSample;
import com.velvalia.angel.data.FallDetectorConfig;
import com.velvalia.angel.data.LocationSample;
import com.velvalia.angel.data.SpeedSample;
import com.velvalia.angel.listener.StateChangeListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.velvalia.angel.FallDetector.FallState.ALARM;
import static com.velvalia.angel.FallDetector.FallState.CHECK_ACTIVITY;
import static com.velvalia.angel.FallDetector.FallState.INCIDENT;
import static com.velvalia.angel.FallDetector.FallState.INIT;
import static com.velvalia.angel.FallDetector.FallState.OK;
import static com.velvalia.angel.FallDetector.FallState.SHOCK_OCCURS;
import static org.junit.Assert.assertEquals;

/** FallDetector's state machine with the built-in thresholds (25 m/s² x 10 in 10 s, 30 km/h, 120 s). */
@RunWith(RobolectricTestRunner.class)
public class FallDetectorTest {

    private static final double STILL = 9.81;
    /**
     * Nanoseconds per millisecond; sample timestamps are in nanoseconds.
     */
    private static final long MS = 1_000_000L;

    private final List<FallState> states = new ArrayList<>();
    private final List<Long> times = new ArrayList<>();
    private FallDetector detector;
    /**
     * Current sample time in ns. Only accel advances it, so speed and fix samples share the time
     * of the latest acceleration reading.
     */
    private long now;

    private void newDetector() {
        // Unlike states, times is not cleared; only its last entry is ever read.
        states.clear();
        detector = new FallDetector(new StateChangeListener() {
            @Override
            public void onStateChanged(FallState state, long timestamp) {
                states.add(state);
                times.add(timestamp);
            }
        }, FallDetectorConfig.getLocalConfig(), new EventBus());
        now = 0;
        accel(STILL, 2, 1000);
    }

    private void accel(double norm, int count, long stepMs) {
        for (int i = 0; i < count; i++) {
            now += stepMs * MS;
            detector.processAccelerometer(new AccelerationSample(0, 0, norm, now));
        }
    }

    private void speed(int kmh) {
        detector.processSpeed(new SpeedSample(kmh, now));
    }

    /** count hard readings one second apart, then stillness until the verdict is reported. */
    private void shock(int count) {
        accel(60, count, 1000);
        // Pads to 13 one-second readings in all: shock(10) is 10 s hard then 3 s still, and
        // shock(9) is 9 s hard then 4 s still.
        accel(STILL, 13 - count, 1000);
    }

    private FallState state() {
        // Throws if nothing has been reported yet.
        return states.get(states.size() - 1);
    }

    @Test
    public void aShockTakesTenHardReadingsInTenSeconds() {
        newDetector();
        // Nine hard readings fall one short, so nothing is reported beyond INIT and OK.
        shock(9);
        assertEquals(Arrays.asList(INIT, OK), states);
        shock(10);
        assertEquals(Arrays.asList(INIT, OK, SHOCK_OCCURS, OK), states); // no speed: back to OK
    }

    @Test
    public void aShockCountsWhenRidingAtSpeedJustBefore() {
        // 20 then 50 km/h: the mean 35 is over 30 and the last reading is fresh
        newDetector();
        // 20 km/h at t = 2 s, one more still second, then 50 km/h at t = 3 s just before the hard
        // readings.
        speed(20);
        accel(STILL, 1, 1000);
        speed(50);
        shock(10);
        assertEquals(Arrays.asList(INIT, OK, SHOCK_OCCURS, CHECK_ACTIVITY), states);

        // 50 km/h, but 20 s before the shock
        newDetector();
        speed(50);
        accel(STILL, 20, 1000);
        shock(10);
        assertEquals(Arrays.asList(INIT, OK, SHOCK_OCCURS, OK), states);
    }

    /**
     * Reaches CHECK_ACTIVITY on a new detector with a 50 km/h reading just before a ten-reading
     * shock. It returns the timestamp of that report, from which the 120 s stillness check is
     * measured.
     */
    private long checkActivity() {
        newDetector();
        speed(50);
        shock(10);
        assertEquals(CHECK_ACTIVITY, state());
        return times.get(times.size() - 1);
    }

    private void getUp() {
        for (int i = 0; i < 12; i++) {
            // Twelve readings 100 ms apart alternate 9 and 11 m/s² around gravity: 1.2 s of
            // movement.
            accel(i % 2 == 0 ? 9 : 11, 1, 100);
        }
    }

    private void fix(double latitude) {
        // Accuracy 5 m, provider gps, stamped with the current clock.
        detector.processLocation(new LocationSample(latitude, 4.83, 5, now, "gps"));
    }

    @Test
    public void movementAfterTheShockIsAnIncidentThatRidingOnCancels() {
        checkActivity();
        getUp();
        assertEquals(INCIDENT, state());
        // 29 km/h leaves the incident in place, while 30 km/h cancels it, so speed at exactly the
        // threshold counts as riding on.
        speed(29);
        accel(STILL, 2, 100);
        assertEquals(INCIDENT, state());
        speed(30);
        accel(STILL, 1, 100);
        assertEquals(OK, state());
    }

    @Test
    public void aLocationJumpCancelsOnlyTheIncidentItHappensIn() {
        checkActivity();
        fix(45.76);
        getUp();
        assertEquals(INCIDENT, state());
        fix(45.763); // 330 m on
        accel(STILL, 2, 100);
        assertEquals(OK, state());

        // another fall before the next fix
        speed(50);
        shock(10);
        getUp();
        accel(STILL, 2, 100);
        assertEquals(INCIDENT, state());
    }

    @Test
    public void stillnessForTwoMinutesAfterTheShockIsAnAlarm() {
        long start = checkActivity();
        // Still readings a second apart up to 120 s after the CHECK_ACTIVITY report; at that point
        // the alarm is not raised yet.
        while (now < start + 120_000 * MS) {
            accel(STILL, 1, 1000);
        }
        assertEquals(CHECK_ACTIVITY, state());
        // Two more seconds past the 120 s mark raise ALARM.
        accel(STILL, 2, 1000);
        assertEquals(ALARM, state());
    }
}
