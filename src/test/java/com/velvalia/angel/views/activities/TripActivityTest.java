/*
 * Drives TripActivity on trip t1 written into the data store. The screen must follow later writes
 * to participants and let a signed-up user join with the phone from their profile. It must share
 * the trip's share_url through a chooser and send a non-premium user to SubscribeActivity when the
 * trip is full. Only the creator may see the edit item. writeTrip seeds the trip, open() starts
 * the activity with trip_id t1, binding() recovers the data binding from the content view, and
 * picture() polls an avatar row until it stops showing the placeholder.
 */
package com.velvalia.angel.views.activities;

import android.app.Application;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.velvalia.angel.R;
import com.velvalia.angel.TestSupport;
import com.velvalia.angel.cresus.views.activities.SubscribeActivity;
import com.velvalia.angel.databinding.ActivityTripBinding;
import com.velvalia.angel.model.Trip;
import com.velvalia.stubserver.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TripActivityTest {
    /**
     * Milliseconds in a day, 86 400 000, with the long literal keeping the product in long.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * Stored as the trip's share_url and expected at the end of the shared text.
     */
    private static final String LINK = "http://127.0.0.1:47811/l/abc123";

    @Test
    public void tripFollowsChangesAndTheUserJoinsAndShares() throws Exception {
        String uid = TestSupport.signUp("rider@example.com").getUid();
        // profile_phone is the value that joining copies into the participant's phone.
        TestSupport.write("users/" + uid, Collections.singletonMap("profile_phone", "+33611223344"));
        writeTrip("lead", 1);
        // The return value of BackendServer.start() is used as the URL prefix of the lead's
        // avatar.
        TestSupport.write("profiles/lead", Collections.singletonMap("picture_url", BackendServer.start() + "/profiles/lead/mapavatar"));

        ActivityController<TripActivity> screen = open();
        ActivityTripBinding binding = binding(screen);
        assertEquals("VOSGES", binding.name.getText().toString());
        assertEquals(1, binding.participantsList.getAdapter().getItemCount());
        // The signed-in rider is not the creator, so edit stays hidden.
        assertFalse(binding.actionBar.getMenu().findItem(R.id.trip_edit).isVisible());

        // Waits up to 10 s of real time for the lead's picture to load.
        assertTrue(picture(binding, 0, 10_000)); // the lead's picture
        // This write comes after the screen opened, so the list must grow to 2 rows by itself.
        TestSupport.write("trips/t1/participants/rider2/phone", "+33600000002");
        assertEquals(2, binding.participantsList.getAdapter().getItemCount());
        // Participants are a map, and its key order sets the row order, so the lead's row is
        // looked up. With two rows, the other row is 1 - lead, so 0 and 1 swap.
        int lead = new ArrayList<>(binding.getTrip().getParticipants().keySet()).indexOf("lead");
        assertTrue(picture(binding, lead, 10_000)); // rows rebound to the riders: only the lead's row shows a picture
        // With 0 ms, picture() checks exactly once.
        assertFalse(picture(binding, 1 - lead, 0));

        // The first Button in the view tree is the join button.
        Button join = TestSupport.view(binding.getRoot(), Button.class, 0);
        assertEquals(View.VISIBLE, join.getVisibility());
        join.performClick();
        TestSupport.idle();
        assertEquals("+33611223344", TestSupport.read("trips/t1/participants/" + uid + "/phone"));
        assertEquals(true, TestSupport.read("trips_by_uid/" + uid + "/t1"));
        // Three rows: lead, rider2 and the user.
        assertEquals(3, binding.participantsList.getAdapter().getItemCount());
        assertEquals(View.GONE, join.getVisibility());

        shadowOf(screen.get()).clickMenuItem(R.id.trip_share);
        Intent chooser = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(LINK));
        screen.pause().stop().destroy();
    }

    @Test
    public void fullTripSendsANonPremiumUserToSubscribe() {
        String uid = TestSupport.signUp("rider@example.com").getUid();
        TestSupport.write("users/" + uid, Collections.singletonMap("profile_phone", "+33611223344"));
        // Five participants make the trip full for a user without premium.
        writeTrip("lead", 5);
        Application app = RuntimeEnvironment.getApplication();

        ActivityController<TripActivity> screen = open();
        Button join = TestSupport.view(binding(screen).getRoot(), Button.class, 0);
        join.performClick();
        TestSupport.idle();
        Intent subscribe = shadowOf(app).getNextStartedActivity();
        assertEquals(SubscribeActivity.class.getName(), subscribe.getComponent().getClassName());
        assertNull(TestSupport.read("trips/t1/participants/" + uid));

        // paid (set by the test only): the full trip takes the user
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 2 * DAY));
        TestSupport.write("protected_users/" + uid + "/premium_end", tomorrow);
        join.performClick();
        TestSupport.idle();
        // Six participants: the five and the user.
        assertEquals(6, ((Map<?, ?>) TestSupport.read("trips/t1/participants")).size());
        assertNull(shadowOf(app).getNextStartedActivity());
        screen.pause().stop().destroy();
    }

    @Test
    public void creatorSeesEditWhichOpensTheEditor() {
        String uid = TestSupport.signUp("lead@example.com").getUid();
        writeTrip(uid, 1);

        ActivityController<TripActivity> screen = open();
        assertTrue(binding(screen).actionBar.getMenu().findItem(R.id.trip_edit).isVisible());
        shadowOf(screen.get()).clickMenuItem(R.id.trip_edit);
        Intent edit = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(TripEditorActivity.class.getName(), edit.getComponent().getClassName());
        // The editor gets the Trip itself as a Serializable extra, here with id t1.
        assertEquals("t1", ((Trip) edit.getSerializableExtra("trip")).getId());
        screen.pause().stop().destroy();
    }

    /** Trip t1 starting tomorrow, made by creator, with that many participants (the creator first). */
    private static void writeTrip(String creator, int participants) {
        // The creator takes index 0, and the others are rider11, rider12 and so on. Phones end in
        // the index: five participants give +33600000000 to +33600000004. "First" only means
        // insertion order, since HashMap keeps no order.
        Map<String, Object> riders = new HashMap<>();
        for (int i = 0; i < participants; i++) {
            riders.put(i == 0 ? creator : "rider" + (10 + i), Collections.singletonMap("phone", "+3360000000" + i));
        }
        Map<String, Object> trip = new HashMap<>();
        trip.put("name", "Vosges");
        trip.put("creator", creator);
        // Starts one day from now.
        trip.put("start_time", System.currentTimeMillis() + DAY);
        trip.put("deleted", false);
        trip.put("share_url", LINK);
        trip.put("participants", riders);
        TestSupport.write("trips/t1", trip);
    }

    /** Whether the row's avatar shows a picture (not the placeholder) within that many milliseconds. */
    private static boolean picture(ActivityTripBinding binding, int row, long millis) throws InterruptedException {
        // Each row of the participants list is taken to be the avatar ImageView itself.
        ImageView avatar = (ImageView) binding.participantsList.getChildAt(row);
        long end = System.currentTimeMillis() + millis;
        // do-while checks at least once even when millis is 0. Between checks it idles and sleeps
        // 20 ms of real time, until end is passed.
        do {
            TestSupport.idle();
            if (shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.image_placeholder) return true;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    private static ActivityController<TripActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripActivity.class).putExtra("trip_id", "t1");
        ActivityController<TripActivity> screen = Robolectric.buildActivity(TripActivity.class, intent).setup();
        TestSupport.idle();
        return screen;
    }

    private static ActivityTripBinding binding(ActivityController<TripActivity> screen) {
        // The binding's root is the first child of android.R.id.content.
        return DataBindingUtil.getBinding(((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0));
    }
}
