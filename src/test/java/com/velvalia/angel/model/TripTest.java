/*
 * Checks Trip.getStatus against start times around now and against the signed-in user's own
 * participant entry. The helper builds a default trip with one participant stored under a chosen
 * key. Since the result depends on who is signed in, the test signs a user up first and keys the
 * entry by that uid.
 */
package com.velvalia.angel.model;

import com.velvalia.angel.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TripTest {
    private static final long HOUR = 3600 * 1000L;

    @Test
    public void statusFollowsStartTimeAndTheUsersOwnEntry() {
        String uid = TestSupport.signUp("rider@example.com").getUid();
        long now = System.currentTimeMillis();
        Trip.Participant riding = new Trip.Participant();
        Trip.Participant done = new Trip.Participant();
        // Only done gets an end_time, one hour ago, which marks the user as having left the trip.
        done.end_time = now - HOUR;

        // The cases bracket both limits: two hours ahead versus thirty minutes ahead around the
        // one-hour start window, and 47 versus 49 hours ago around the 48-hour cut-off.
        assertEquals(Trip.TripStatus.SCHEDULED, status(now + 2 * HOUR, uid, riding));   // more than 1 h ahead
        assertEquals(Trip.TripStatus.RUNNING, status(now + HOUR / 2, uid, riding));     // starts within the hour
        assertEquals(Trip.TripStatus.RUNNING, status(now - 47 * HOUR, uid, riding));
        assertEquals(Trip.TripStatus.ENDED, status(now - 49 * HOUR, uid, riding));      // older than 48 h
        assertEquals(Trip.TripStatus.ENDED, status(now - 2 * HOUR, uid, done));         // the user has left it
        // Under another key the signed-in user is not found, so even a trip that started two hours
        // ago stays scheduled.
        assertEquals(Trip.TripStatus.SCHEDULED, status(now - 2 * HOUR, "someone-else", riding)); // not a participant
        Trip empty = Trip.getDefault();
        // A null participants map also gives SCHEDULED rather than an exception.
        empty.setParticipants(null);
        empty.setStart_time(now - 2 * HOUR);
        assertEquals(Trip.TripStatus.SCHEDULED, empty.getStatus());                      // no participants yet
    }

    private static Trip.TripStatus status(long start, String participantId, Trip.Participant participant) {
        Trip trip = Trip.getDefault();
        trip.setStart_time(start);
        trip.setParticipants(new HashMap<>());
        trip.getParticipants().put(participantId, participant);
        return trip.getStatus();
    }
}
