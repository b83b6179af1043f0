/*
 * Checks the ride history screen with its recent, favourite and all tabs, built from the ids
 * listed under sessions_by_uid/<uid> and the records under sessions/<id>. The rides helper writes
 * those records, and the list helpers read a fragment's adapter back as session ids or as freshly
 * built row views. The tests cover ordering, the recent and favourite filters, live updates while
 * shown, favouriting from a row, opening a summary, and rows no longer following the database
 * after pause.
 */
package com.velvalia.angel.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvalia.angel.HistoryFragment;
import com.velvalia.angel.R;
import com.velvalia.angel.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RideHistoryActivityTest {

    /** Writes the user's rides: ids in order, those in favs marked favourite, those in noPreview without a preview. */
    static void rides(String uid, List<String> ids, List<String> favs, List<String> noPreview) {
        // Every session reuses the summary test's values, so rows differ only by id, favourite
        // flag and preview.
        Map<String, Object> index = new HashMap<>();
        for (String id : ids) {
            index.put(id, true);
            Map<String, Object> s = RideSummaryActivityTest.session(1686830400000L, 3725, 12.345, 35);
            s.put("is_fav", favs.contains(id));
            // Two coordinate pairs make a preview; a ride without one is left out of the lists, as
            // the second test shows.
            if (!noPreview.contains(id)) {
                s.put("simplified_locations", Arrays.asList(Arrays.asList(48.85, 2.35), Arrays.asList(48.86, 2.36)));
            }
            TestSupport.write("sessions/" + id, s);
        }
        // Written after the sessions, so every id the index lists is already stored.
        TestSupport.write("sessions_by_uid/" + uid, index);
    }

    static ActivityController<RideHistoryActivity> open() {
        ActivityController<RideHistoryActivity> c = Robolectric.buildActivity(RideHistoryActivity.class).setup();
        TestSupport.idle();
        return c;
    }

    static void selectTab(RideHistoryActivity a, int position) {
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(position).select();
        TestSupport.idle();
    }

    static ListView list(HistoryFragment f) {
        // Goes through the fragment's view, so the fragment must already have created it.
        return (ListView) f.getView().findViewById(R.id.list_history);
    }

    static List<String> ids(HistoryFragment f) {
        ListView list = list(f);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items are SessionGeo objects, so ids come out in display order.
            ids.add(((com.velvalia.angel.data.SessionGeo) list.getAdapter().getItem(i)).session_id);
        }
        return ids;
    }

    static View row(HistoryFragment f, int position) {
        ListView list = list(f);
        // A null convertView makes the adapter build a new row bound to that position's ride, and
        // clicks on it act on that ride.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void historyListsTheRidesByTabAndOpensASummary() {
        String uid = TestSupport.signUp("history@example.com").getUid();
        rides(uid, Arrays.asList("a1", "a2", "a3"), Arrays.asList("a2"), new ArrayList<String>());

        ActivityController<RideHistoryActivity> c = open();
        RideHistoryActivity a = c.get();
        // All rides share one timestamp, and the lists show the last listed id first: a3, a2, a1.
        assertEquals(Arrays.asList("a3", "a2", "a1"), ids(a.recentFragment));
        assertEquals(Arrays.asList("a2"), ids(a.favFragment));
        selectTab(a, 2);
        assertEquals(Arrays.asList("a3", "a2", "a1"), ids(a.allFragment));

        View row = row(a.allFragment, 2);
        assertEquals("15/06/2023", ((TextView) row.findViewById(R.id.history_title)).getText().toString());
        // The hour depends on the JVM time zone, so only its shape is checked.
        assertTrue(((TextView) row.findViewById(R.id.history_hour)).getText().toString().matches("à \\d\\dh00"));
        // 3725 seconds reads as 01:02:05, and 12.345 km is shown to one decimal as 12.3 km.
        assertEquals("01:02:05  |  12.3 km", ((TextView) row.findViewById(R.id.history_description)).getText().toString());

        // favouriting a1 in All saves it and puts it at the top of Favourites
        row.findViewById(R.id.fav_history).performClick();
        TestSupport.idle();
        assertEquals(true, TestSupport.read("sessions/a1/is_fav"));
        selectTab(a, 1);
        assertEquals(Arrays.asList("a1", "a2"), ids(a.favFragment));

        // the preview opens the ride's summary in history mode
        row.findViewById(R.id.history_image).performClick();
        Intent summary = shadowOf(a).getNextStartedActivity();
        assertEquals(RideSummaryActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals("a1", summary.getStringExtra("SESSION_ID"));
        assertTrue(summary.getBooleanExtra("HISTORY", false));

        // once the screen is left, its rows stop following the database
        c.pause();
        // Written after pause: the row's session keeps is_fav true, so the list stopped listening
        // on pause rather than on destroy.
        TestSupport.write("sessions/a1/is_fav", false);
        assertEquals(true, a.allFragment.rides.get(2).session.is_fav);
        c.stop().destroy();
    }

    @Test
    public void recentKeepsFiveFavouritesDropUnfavouredRidesWithoutPreviewAreSkipped() {
        String uid = TestSupport.signUp("filters@example.com").getUid();
        rides(uid, Arrays.asList("b1", "b2", "b3", "b4", "b5", "b6", "b7"), Arrays.asList("b2"), Arrays.asList("b4"));

        ActivityController<RideHistoryActivity> c = open();
        RideHistoryActivity a = c.get();
        // Recent holds the five newest rides that have a preview: b4 is skipped, so b7, b6, b5, b3
        // and b2 remain and b1 falls off.
        assertEquals(Arrays.asList("b7", "b6", "b5", "b3", "b2"), ids(a.recentFragment));
        selectTab(a, 2);
        assertEquals(Arrays.asList("b7", "b6", "b5", "b3", "b2", "b1"), ids(a.allFragment));
        // a ride stored while the list is shown joins it once, at the top
        rides(uid, Arrays.asList("b1", "b2", "b3", "b4", "b5", "b6", "b7", "b8"), Arrays.asList("b2"), Arrays.asList("b4"));
        // b1 to b7 are written again as well; the list shows no duplicates, and no idle call is
        // needed for the new ride to show.
        assertEquals(Arrays.asList("b8", "b7", "b6", "b5", "b3", "b2", "b1"), ids(a.allFragment));

        // un-favouring the only favourite in Favourites empties that tab
        selectTab(a, 1);
        TextView empty = (TextView) a.favFragment.getView().findViewById(R.id.text_no_history);
        // The message stays INVISIBLE while the tab has rows.
        assertEquals(View.INVISIBLE, empty.getVisibility());
        row(a.favFragment, 0).findViewById(R.id.fav_history).performClick();
        TestSupport.idle();
        assertEquals(false, TestSupport.read("sessions/b2/is_fav"));
        assertEquals(0, list(a.favFragment).getAdapter().getCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(a.getString(R.string.no_fav_in_history), empty.getText().toString());
        c.pause().stop().destroy();
    }
}
