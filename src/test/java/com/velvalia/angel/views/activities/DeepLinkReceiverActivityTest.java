/*
 * Checks with Robolectric that a view intent carrying a trip link is forwarded to TripActivity
 * with the trip id. The link is tried both on DeepLinkReceiverActivity and on HomeActivity after a
 * sign-up. Links outside the app's host or outside /trips must be refused. Both tests go through
 * open(), which builds the activity with an ACTION_VIEW intent aimed at it, runs setup and
 * TestSupport.idle(), and returns the controller that the test then tears down with pause, stop
 * and destroy. Refusals are counted through ShadowToast.
 */
package com.velvalia.angel.views.activities;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.velvalia.angel.R;
import com.velvalia.angel.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkReceiverActivityTest {
    /** The link TripShareFragment shares for trip t42. */
    private static final String TRIP_LINK = "http://moto-trips.example/trips/t42";

    @Test
    public void sharedTripLinkOpensTheTrip() {
        ActivityController<DeepLinkReceiverActivity> receiver = open(DeepLinkReceiverActivity.class, TRIP_LINK);
        Intent trip = shadowOf(receiver.get()).getNextStartedActivity();
        assertEquals(TripActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals("t42", trip.getStringExtra("trip_id"));
        // The receiver must finish itself once it has forwarded the link.
        assertEquals(true, receiver.get().isFinishing());
        receiver.pause().stop().destroy();

        // the same invitation reaching the home screen
        TestSupport.signUp("rider@example.com");
        ActivityController<HomeActivity> home = open(HomeActivity.class, TRIP_LINK);
        Intent next;
        // HomeActivity may start other activities before the trip screen, so the queue is drained
        // until a TripActivity intent shows up; if none comes, next ends null and the next line
        // throws, failing the test.
        do {
            next = shadowOf(home.get()).getNextStartedActivity();
        } while (next != null && !TripActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals("t42", next.getStringExtra("trip_id"));
        home.pause().stop().destroy();
    }

    @Test
    public void onlyTripLinksOfTheAppHostAreForwarded() {
        String[] links = {"https://moto-trips.example/trips/t42", "https://other.example/trips/t42",
                "http://moto-trips.example/trips/t42/edit", "http://moto-trips.example/rides/t42"};
        // forwarded and claimed run parallel to links. The https link on the app host is both
        // claimed and forwarded. The /edit link is claimed by the manifest filter because it lies
        // under /trips, yet the activity refuses it.
        boolean[] forwarded = {true, false, false, false};
        boolean[] claimed = {true, false, true, false}; // the manifest's filter: the host, under /trips
        for (int i = 0; i < links.length; i++) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(links[i])).addCategory(Intent.CATEGORY_BROWSABLE);
            boolean receives = false;
            // receives is ORed over every activity that resolves the browsable intent, so it is
            // true as soon as DeepLinkReceiverActivity is one of them.
            for (ResolveInfo app : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0))
                receives |= app.activityInfo.name.equals(DeepLinkReceiverActivity.class.getName());
            assertEquals(links[i], claimed[i], receives);
            // Opening the activity directly bypasses the intent filter, so each of the four links
            // reaches it, even the unclaimed ones.
            ActivityController<DeepLinkReceiverActivity> receiver = open(DeepLinkReceiverActivity.class, links[i]);
            assertEquals(links[i], forwarded[i], shadowOf(receiver.get()).getNextStartedActivity() != null);
            assertEquals(links[i], true, receiver.get().isFinishing()); // forwarded, or refused with the error
            receiver.pause().stop().destroy();
        }
        // Three of the four links are refused, one toast each, so the count is 3.
        assertEquals(3, ShadowToast.shownToastCount());

        // A null link gives an intent with no data, which must end in the unknown-link error and a
        // finish.
        ActivityController<DeepLinkReceiverActivity> receiver = open(DeepLinkReceiverActivity.class, null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_deeplink_unknown), ShadowToast.getTextOfLatestToast());
        assertEquals(true, receiver.get().isFinishing());
        receiver.pause().stop().destroy();
    }

    private static <T extends android.app.Activity> ActivityController<T> open(Class<T> type, String link) {
        // A null link is kept as a null Uri rather than passed to Uri.parse.
        Intent intent = new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link));
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        TestSupport.idle();
        return controller;
    }
}
