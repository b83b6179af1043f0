/*
 * Drives HomeActivity's navigation drawer after a sign-up. Each menu item must start its own
 * screen, and the trips item must follow the enable_trips remote config value. Sign-out must send
 * the user to AuthenticationActivity and finish home. A second test recreates the activity and
 * counts its fragments, so that a rotation is shown not to duplicate them.
 */
package com.velvalia.angel.views.activities;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.Menu;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velvalia.angel.R;
import com.velvalia.angel.TestSupport;
import com.velvalia.angel.activity.AboutActivity;
import com.velvalia.angel.activity.LevelUpActivity;
import com.velvalia.angel.activity.ProfileActivity;
import com.velvalia.angel.activity.RideHistoryActivity;
import com.velvalia.angel.activity.RideSummaryActivity;
import com.velvalia.angel.activity.SettingsActivity;
import com.velvalia.angel.authentication.views.activities.AuthenticationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void drawerOpensEachScreenAndSignOutReturnsToAuthentication() {
        TestSupport.signUp("rider@example.com");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TestSupport.idle();
        HomeActivity activity = home.get();
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
        assertTrue(menu.findItem(R.id.nav_trips).isVisible());

        // items and screens are parallel arrays; nav_alarm and nav_incident both lead to
        // IncidentActivity.
        int[] items = {R.id.nav_profile, R.id.nav_contacts, R.id.nav_trips, R.id.nav_history, R.id.nav_settings,
                R.id.nav_about, R.id.nav_alarm, R.id.nav_incident, R.id.nav_ride_summary, R.id.nav_level_up, R.id.nav_tutorial};
        Class<?>[] screens = {ProfileActivity.class, ContactsActivity.class, TripsActivity.class, RideHistoryActivity.class,
                SettingsActivity.class, AboutActivity.class, IncidentActivity.class, IncidentActivity.class,
                RideSummaryActivity.class, LevelUpActivity.class, TutorialActivity.class};
        for (int i = 0; i < items.length; i++) {
            menu.performIdentifierAction(items[i], 0);
            // Starts are read from the application's shadow. Each read takes one intent off the
            // queue, so the next iteration sees the next start.
            Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }

        // The default only reaches a freshly built HomeActivity, whose menu is read again. The
        // first home and its menu are kept for the sign-out below.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>singletonMap("enable_trips", false));
        ActivityController<HomeActivity> withoutTrips = Robolectric.buildActivity(HomeActivity.class).setup();
        assertFalse(((NavigationView) withoutTrips.get().findViewById(R.id.navigation_view)).getMenu()
                .findItem(R.id.nav_trips).isVisible());
        withoutTrips.pause().stop().destroy();

        menu.performIdentifierAction(R.id.nav_signout, 0);
        TestSupport.idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthenticationActivity.class.getName(), next.getComponent().getClassName());
        // The sign-in intent carries HomeActivity.class as a Serializable extra under
        // result_calss.
        assertEquals(HomeActivity.class, next.getSerializableExtra("result_calss"));
        assertTrue(activity.isFinishing());
        home.pause().stop().destroy();
    }

    @Test
    public void rotationKeepsOneOfEachFragment() {
        TestSupport.signUp("rider@example.com");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // recreate() puts the activity through a configuration change, as a rotation does.
        home.recreate();
        TestSupport.idle();
        // home, notification center and map, and Play services' headless lifecycle fragment
        assertEquals(4, home.get().getSupportFragmentManager().getFragments().size());
        home.pause().stop().destroy();
    }
}
