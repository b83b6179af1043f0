/*
 * Tests the ride summary screen, opened with SESSION_ID and HISTORY extras, against a session
 * record and the user's location points in the test database. The first test checks the displayed
 * figures, the simplified preview written back to the session, and the route and end marker on the
 * map. It also checks toggling favourite, both share buttons and the level-up path from OK. The
 * second test checks OK going home, a one-point ride, no further preview writes after destroy, and
 * a launch with no extras.
 */
package com.velvalia.angel.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.velvalia.angel.R;
import com.velvalia.angel.TestSupport;
import com.velvalia.angel.views.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RideSummaryActivityTest {

    /** A loop ride of n points round a block of about 1 km by 1 km near Paris, back at its start. */
    static Map<String, Object> loopRide(int n) {
        Map<String, Object> points = new HashMap<>();
        for (int k = 0; k < n; k++) {
            // f runs from 0 at the first point to 4 at the last, one unit for each side of the
            // square.
            double f = 4.0 * k / (n - 1);
            // Clamping to 3 puts the last point, where f is exactly 4, on side 3 with s = 1, which
            // lands back on the start.
            int side = Math.min((int) f, 3);
            double s = f - side;
            // The corners are (48.85, 2.35), (48.85, 2.36), (48.86, 2.36) and (48.86, 2.35); for n
            // = 5, k = 1 gives f = 1, side 1, s = 0, the second corner.
            double lat = 48.85 + 0.01 * new double[]{0, s, 1, 1 - s}[side];
            double lng = 2.35 + 0.01 * new double[]{s, 1, 1 - s, 0}[side];
            // Zero-padded keys sort as strings in point order, so ordering by key keeps the route
            // order.
            points.put(String.format("p%04d", k), point(lat, lng));
        }
        return points;
    }

    static Map<String, Object> point(double lat, double lng) {
        Map<String, Object> p = new HashMap<>();
        p.put("lat", lat);
        p.put("lng", lng);
        return p;
    }

    /**
     * Also used by the history test to build every listed ride.
     */
    static Map<String, Object> session(long timestamp, int duration, double distance, int points) {
        Map<String, Object> s = new HashMap<>();
        s.put("timestamp", timestamp);
        s.put("duration", duration);
        s.put("distance", distance);
        s.put("points_earned", points);
        return s;
    }

    static ActivityController<RideSummaryActivity> open(String sessionId, boolean history) {
        // HISTORY false is the end-of-ride mode whose OK leads to level-up or home; the history
        // list opens the summary with true.
        Intent intent = new Intent().putExtra("SESSION_ID", sessionId).putExtra("HISTORY", history);
        ActivityController<RideSummaryActivity> c = Robolectric.buildActivity(RideSummaryActivity.class, intent).setup();
        TestSupport.idle();
        return c;
    }

    static MapboxMap map(RideSummaryActivity activity) {
        // A one-element array lets the anonymous callback hand back the map, which stays null if
        // the callback has not run when the looper is drained.
        final MapboxMap[] map = new MapboxMap[1];
        ((MapView) activity.findViewById(R.id.mapView)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap m) {
                map[0] = m;
            }
        });
        TestSupport.idle();
        return map[0];
    }

    static String text(RideSummaryActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void summaryShowsTheRideDrawsItsRouteAndShares() {
        String uid = TestSupport.signUp("rider@example.com").getUid();
        Map<String, Object> user = new HashMap<>();
        user.put("points", 600);
        user.put("level", 1);
        TestSupport.write("users/" + uid, user);
        TestSupport.write("sessions/s1", session(1686830400000L, 3725, 12.345, 35)); // 15/06/2023 12:00 UTC
        Map<String, Object> ride = loopRide(300);
        // A hidden point far off the route, keyed p0150h so it sorts among the route's points; the
        // line must still have exactly 300 points.
        Map<String, Object> hidden = point(10, 10);
        hidden.put("hide", true);
        ride.put("p0150h", hidden);
        TestSupport.write("locations/" + uid + "/s1", ride);

        ActivityController<RideSummaryActivity> c = open("s1", false);
        RideSummaryActivity a = c.get();

        assertEquals("15/06/2023", text(a, R.id.session_date));
        // 3725 seconds is 1 h 2 min 5 s, and only the hours and minutes are shown.
        assertEquals("01:02", text(a, R.id.session_time));
        assertEquals("12.3 km", text(a, R.id.session_distance));
        assertEquals("+35", text(a, R.id.session_points));

        // the preview keeps the loop's shape in at most 120 points
        List<?> simplified = (List<?>) TestSupport.read("sessions/s1/simplified_locations");
        assertTrue(simplified.size() + " points", simplified.size() <= 120 && simplified.size() >= 5);
        // Preview pairs are [lat, lng] lists, and the first pair starts at the route's starting
        // latitude.
        assertEquals(48.85, (Double) ((List<?>) simplified.get(0)).get(0), 1e-9);

        // the whole route without the hidden point, and the flag on its last point
        MapboxMap map = map(a);
        assertEquals(1, map.getPolylines().size());
        Polyline line = map.getPolylines().get(0);
        assertEquals(300, line.getPoints().size());
        assertEquals(0xFFF14923, line.getColor());
        // One marker, on the last point, which the loop places back at the start.
        assertEquals(1, map.getMarkers().size());
        LatLng last = map.getMarkers().get(0).getPosition();
        assertEquals(48.85, last.getLatitude(), 1e-9);
        assertEquals(2.35, last.getLongitude(), 1e-9);
        // The camera centres on the loop: halfway between 48.85 and 48.86 is 48.855.
        assertEquals(48.855, map.getCameraPosition().target.getLatitude(), 1e-6);

        // favourite on, then off
        a.findViewById(R.id.session_fav).performClick();
        TestSupport.idle();
        assertEquals(true, TestSupport.read("sessions/s1/is_fav"));
        a.findViewById(R.id.session_fav).performClick();
        TestSupport.idle();
        assertEquals(false, TestSupport.read("sessions/s1/is_fav"));

        // "other apps": a sharing token and a chooser carrying its link
        ViewGroup buttons = (ViewGroup) a.findViewById(R.id.session_fav).getParent();
        // The share buttons are reached by position beside the favourite button: child 2 shares to
        // other apps and child 1 to Facebook.
        buttons.getChildAt(2).performClick();
        TestSupport.idle();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String link = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link, link.startsWith("https://angel.example/share/"));
        // The token is whatever follows the share prefix, and the record it names ties the share
        // to this session and user.
        String token = link.substring("https://angel.example/share/".length());
        Map<?, ?> shared = (Map<?, ?>) TestSupport.read("sharing_tokens/" + token);
        assertEquals("s1", shared.get("session_id"));
        assertEquals(uid, shared.get("uid"));
        assertEquals("android_sharing", shared.get("type"));

        // Facebook: the share dialog is asked to show (its web dialog opens; INTERNET is granted at install)
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        buttons.getChildAt(1).performClick();
        TestSupport.idle();
        Intent fb = shadowOf(a).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), fb.getComponent().getClassName());

        // 600 points passed level 2: OK opens the level-up screen
        assertEquals(2L, TestSupport.read("users/" + uid + "/level"));
        a.findViewById(R.id.session_ok_button).performClick();
        Intent levelUp = shadowOf(a).getNextStartedActivity();
        assertEquals(LevelUpActivity.class.getName(), levelUp.getComponent().getClassName());
        // The summary finishes itself once the level-up screen is started.
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
        // its button closes it
        ActivityController<LevelUpActivity> l = Robolectric.buildActivity(LevelUpActivity.class, levelUp).setup();
        // The level-up layout root is the content frame's first child, and its second child is the
        // closing button.
        ViewGroup screen = (ViewGroup) ((ViewGroup) l.get().findViewById(android.R.id.content)).getChildAt(0);
        screen.getChildAt(1).performClick();
        assertTrue(l.get().isFinishing());
        l.pause().stop().destroy();
    }

    @Test
    public void okWithoutLevelUpAndMissingExtrasGoHome() {
        String uid = TestSupport.signUp("home@example.com").getUid();
        Map<String, Object> user = new HashMap<>();
        user.put("points", 100);
        user.put("level", 1);
        TestSupport.write("users/" + uid, user);
        // A 60-second, 1 km ride worth 1 point; a user with 100 points at level 1 stays on level
        // 1, so OK goes home.
        TestSupport.write("sessions/s2", session(1686830400000L, 60, 1, 1));
        Map<String, Object> one = new HashMap<>();
        one.put("p0", point(48.85, 2.35));
        TestSupport.write("locations/" + uid + "/s2", one);

        ActivityController<RideSummaryActivity> c = open("s2", false);
        // a single point gives no preview and no route
        assertNull(TestSupport.read("sessions/s2/simplified_locations"));
        assertTrue(map(c.get()).getPolylines().isEmpty());
        c.get().findViewById(R.id.session_ok_button).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        c.pause().stop().destroy();
        // once the screen is gone, a later point no longer rewrites the preview
        TestSupport.write("locations/" + uid + "/s2/p1", point(48.86, 2.36));
        assertNull(TestSupport.read("sessions/s2/simplified_locations"));

        // Built with no extras: the screen goes straight home and finishes during setup.
        ActivityController<RideSummaryActivity> bare = Robolectric.buildActivity(RideSummaryActivity.class).setup();
        assertEquals(HomeActivity.class.getName(), shadowOf(bare.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(bare.get().isFinishing());
        bare.pause().stop().destroy();
    }
}
