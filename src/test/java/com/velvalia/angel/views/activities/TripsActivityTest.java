/*
 * Checks that the trips list shows only the signed-in user's trips, latest start time first, and
 * that it updates while open when the user's trip index gains or loses an entry. Trips are written
 * straight to the database, and rows are read back from the laid-out list items. The add button is
 * checked to open the trip editor.
 */
package com.velvalia.angel.views.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvalia.angel.R;
import com.velvalia.angel.TestSupport;
import com.velvalia.angel.databinding.FragmentTripsBinding;
import com.velvalia.angel.databinding.ListItemTripBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TripsActivityTest {
    /**
     * One day in milliseconds, used to space the start times.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * The tall screen lets every row be laid out, since rowNames reads only attached child views.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void userTripsShowNewestFirstAndFollowTheIndex() {
        String uid = TestSupport.signUp("rider@example.com").getUid();
        long now = System.currentTimeMillis();
        addTrip(uid, "t1", "Vosges", now - 3 * DAY);
        addTrip(uid, "t2", "Alpes", now + DAY);
        // Written under another uid, so it is not in this user's index and must not show.
        addTrip("someone-else", "t9", "Other", now);

        ActivityController<TripsActivity> trips = Robolectric.buildActivity(TripsActivity.class).setup();
        TestSupport.idle();
        RecyclerView list = trips.get().findViewById(R.id.recycler_view);
        // Names appear upper-cased, and the trip starting a day ahead comes before the one three
        // days back.
        assertEquals("ALPES,VOSGES", String.join(",", rowNames(list)));

        // added and removed while the list is open; the older trip goes last
        addTrip(uid, "t3", "Jura", now - 5 * DAY);
        assertEquals("ALPES,VOSGES,JURA", String.join(",", rowNames(list)));
        // Removing only the index entry, with the trip record left in place, is enough to drop the
        // row.
        TestSupport.write("trips_by_uid/" + uid + "/t2", null);
        assertEquals("VOSGES,JURA", String.join(",", rowNames(list)));

        View root = trips.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        ((FragmentTripsBinding) DataBindingUtil.getBinding(root)).addFab.performClick();
        Intent next = shadowOf(trips.get()).getNextStartedActivity();
        assertEquals(TripEditorActivity.class.getName(), next.getComponent().getClassName());
        trips.pause().stop().destroy();
    }

    /**
     * Each trip needs both writes: the record holds its fields, and the index entry under the
     * owner's uid makes it part of that user's list.
     */
    private static void addTrip(String uid, String id, String name, long startTime) {
        Map<String, Object> participant = new HashMap<>();
        participant.put("phone", "+33600000000");
        Map<String, Object> trip = new HashMap<>();
        trip.put("name", name);
        trip.put("creator", uid);
        trip.put("start_time", startTime);
        trip.put("deleted", false);
        trip.put("participants", Collections.singletonMap(uid, participant));
        TestSupport.write("trips/" + id, trip);
        TestSupport.write("trips_by_uid/" + uid + "/" + id, true);
    }

    /**
     * Idles first so database updates reach the adapter, then reads the name of each attached row
     * in display order.
     */
    private static List<String> rowNames(RecyclerView list) {
        TestSupport.idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ListItemTripBinding row = DataBindingUtil.getBinding(list.getChildAt(i));
            names.add(row.nameText.getText().toString());
        }
        return names;
    }
}
