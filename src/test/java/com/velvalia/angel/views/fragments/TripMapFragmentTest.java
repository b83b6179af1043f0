/*
 * Robolectric test of the trip map. It seeds a running trip with four participants in the test
 * database, starts a backend that serves avatars, opens the home activity and runs the
 * LibertyService starts it asked for. Then it reads back what the recording GoogleMap kept: one
 * marker per other rider with the right icon, and the camera centred on their bounds. It also
 * checks that markers come back on the map of a re-created view after a position change. Removing
 * the fragment while an avatar is still loading must raise no RxJava errors.
 */
package com.velvalia.angel.views.fragments;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.velvalia.angel.R;
import com.velvalia.angel.TestSupport;
import com.velvalia.angel.services.LibertyService;
import com.velvalia.angel.views.activities.HomeActivity;
import com.velvalia.stubserver.BackendServer;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TripMapFragmentTest {

    /**
     * Builds one participant entry as the trip data holds it; pos_time is in epoch milliseconds,
     * compared below with System.currentTimeMillis.
     */
    private static Map<String, Object> at(double lat, double lng, long posTime) {
        Map<String, Object> participant = new HashMap<>();
        participant.put("lat", lat);
        participant.put("lng", lng);
        participant.put("pos_time", posTime);
        return participant;
    }

    /**
     * Matches on exact latitude, which works because every participant here has a distinct
     * latitude and the map keeps the given LatLng as is; a miss throws AssertionError so the test
     * fails there.
     */
    private static Marker markerAt(GoogleMap map, double lat) {
        for (Marker marker : map.getMarkers()) {
            if (marker.getPosition().latitude == lat) {
                return marker;
            }
        }
        throw new AssertionError("no marker at " + lat);
    }

    /**
     * Scales to a square of the image_default_height dimension without filtering; the sameAs
     * checks below pass only if the fragment sizes its icons the same way.
     */
    private static Bitmap scaled(Bitmap bitmap) {
        int size = RuntimeEnvironment.getApplication().getResources().getDimensionPixelSize(R.dimen.image_default_height);
        return Bitmap.createScaledBitmap(bitmap, size, size, false);
    }

    private static GoogleMap mapOf(TripMapFragment tripMap) {
        // One-element array so the anonymous callback can hand the map out; getMapAsync posts the
        // callback to the main looper, so map[0] stays null until the idle call lets it run.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) tripMap.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        TestSupport.idle();
        return map[0];
    }

    private static void awaitMarkers(GoogleMap map, int count) throws InterruptedException {
        // Polls every 20 ms for up to 10 s, idling each time, to give work outside the main
        // looper, such as avatar downloads, time to finish; on timeout it returns quietly and the
        // size assertion fails instead.
        for (long deadline = System.currentTimeMillis() + 10_000; map.getMarkers().size() < count && System.currentTimeMillis() < deadline; ) {
            Thread.sleep(20);
            TestSupport.idle();
        }
    }

    @Test
    public void runningTripParticipantsAreMarkersWithTheirAvatars() throws Exception {
        // The returned base URL is used below to fetch the avatar the fresh rider's marker must
        // show.
        String server = BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        String uid = TestSupport.signUp("rider@example.com").getUid();
        long now = System.currentTimeMillis();
        Map<String, Object> participants = new HashMap<>();
        // Ages against now: the user 0 s, fresh 10 s, stale 300 s and unknown? 0 s; since only
        // stale is greyed below, the cut-off lies between 10 s and 300 s.
        participants.put(uid, at(45.70, 4.80, now));
        participants.put("fresh", at(45.75, 4.85, now - 10_000));
        participants.put("stale", at(45.80, 4.90, now - 300_000));
        participants.put("unknown?", at(45.85, 4.95, now)); // the '?' cuts the avatar URL: the server has none
        Map<String, Object> trip = new HashMap<>();
        trip.put("creator", "fresh");
        trip.put("start_time", now - 600_000);
        trip.put("deleted", false);
        trip.put("participants", participants);
        TestSupport.write("trips/t1", trip);
        TestSupport.write("trips_by_uid/" + uid + "/t1", true);

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TestSupport.idle();
        // Home asks the service for the trip and detection state; the service answers by broadcast.
        List<ServiceController<LibertyService>> services = new ArrayList<>();
        // Drains every service start the activity asked for and runs each one whose action has the
        // app's ACTION_ prefix in its own controller; startCommand(0, 1) passes flags 0 and start
        // id 1.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getAction() != null && started.getAction().startsWith("com.velvalia.angel.ACTION_")) {
                services.add(Robolectric.buildService(LibertyService.class, started).create().startCommand(0, 1));
            }
        }
        TripMapFragment tripMap = (TripMapFragment) home.get().getSupportFragmentManager().findFragmentById(R.id.map);
        GoogleMap map = mapOf(tripMap);
        awaitMarkers(map, 3);

        assertEquals(3, map.getMarkers().size()); // not one for me
        Bitmap avatar;
        try (InputStream in = new URL(server + "/profiles/fresh/mapavatar").openStream()) {
            avatar = scaled(BitmapFactory.decodeStream(in));
        }
        // The fresh rider's icon must equal the server's avatar scaled to marker size, pixel for
        // pixel.
        Bitmap fresh = markerAt(map, 45.75).getIconBitmap();
        assertTrue(avatar.sameAs(fresh));
        // greyed: drawn through the colour filter (the shadow's legacy canvas records it, without pixels)
        assertTrue(shadowOf(markerAt(map, 45.80).getIconBitmap()).getDescription().contains("with PorterDuffColorFilter"));
        // The same check on the fresh icon shows the filter marks only the stale rider.
        assertFalse(shadowOf(fresh).getDescription().contains("ColorFilter"));
        // A participant the server has no avatar for falls back to the helmet_active drawable.
        assertTrue(scaled(BitmapFactory.decodeResource(app.getResources(), R.drawable.helmet_active))
                .sameAs(markerAt(map, 45.85).getIconBitmap()));

        LatLng centre = map.getCameraPosition().target; // fitted to the three markers
        // The three others span latitude 45.75 to 45.85 and longitude 4.85 to 4.95, so the box
        // centre is 45.80, 4.90; the user's own point at 45.70, 4.80 would have pulled it
        // south-west.
        assertEquals(45.80, centre.latitude, 1e-9);
        assertEquals(4.90, centre.longitude, 1e-9);

        // the view made again (detached, attached): a move shows the riders on its new map
        FragmentManager fragments = home.get().getSupportFragmentManager();
        // commitNow runs each transaction at once; detach destroys the fragment's view and attach
        // creates it again, so mapOf fetches the map afresh.
        fragments.beginTransaction().detach(tripMap).commitNow();
        fragments.beginTransaction().attach(tripMap).commitNow();
        GoogleMap again = mapOf(tripMap);
        // Moving the fresh rider from 45.75 to 45.76 is the change that must fill the map fetched
        // after the re-attach.
        TestSupport.write("trips/t1/participants/fresh/lat", 45.76);
        awaitMarkers(again, 3);
        assertEquals(3, again.getMarkers().size());
        // a rider joins and the map is closed before the avatar arrives
        List<Throwable> crashes = new ArrayList<>();
        // Collects errors that RxJava could not deliver instead of passing them to its default
        // handler, which hands them to the thread's uncaught exception handler; reset restores the
        // default.
        RxJavaPlugins.setErrorHandler(crashes::add);
        TestSupport.write("trips/t1/participants/late", at(45.90, 5.00, now));
        fragments.beginTransaction().remove(tripMap).commitNow();
        // Half a second lets the late rider's avatar request finish after the fragment is gone,
        // where a crash would show up.
        Thread.sleep(500);
        TestSupport.idle();
        RxJavaPlugins.reset();
        assertEquals(Collections.emptyList(), crashes);

        home.pause().stop().destroy();
        // Each LibertyService started above is destroyed after the activity.
        for (ServiceController<LibertyService> service : services) {
            service.destroy();
        }
    }
}
