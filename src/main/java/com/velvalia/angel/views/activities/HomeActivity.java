/*
 * Main screen after sign-in: a drawer menu around the home, notification-center and map fragments.
 * On each start it asks LibertyService to run trip and detection updates. On an auth change, a
 * missing or anonymous user is sent to AuthenticationActivity and this screen closes; a signed-in
 * user has their permissions saved instead. Drawer choices map to activities, and the alarm and
 * incident entries read the last session id from preferences. Trip deep links open TripActivity
 * and leave this screen open.
 */
package com.velvalia.angel.views.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velvalia.angel.R;
import com.velvalia.angel.activity.AboutActivity;
import com.velvalia.angel.activity.LevelUpActivity;
import com.velvalia.angel.activity.ProfileActivity;
import com.velvalia.angel.activity.RideHistoryActivity;
import com.velvalia.angel.activity.RideSummaryActivity;
import com.velvalia.angel.activity.SettingsActivity;
import com.velvalia.angel.authentication.views.activities.AuthenticationActivity;
import com.velvalia.angel.model.User;
import com.velvalia.angel.core.util.AnalyticsManager;
import com.velvalia.angel.databinding.ActivityHomeBinding;
import com.velvalia.angel.services.LibertyService;
import com.velvalia.angel.views.fragments.HomeFragment;
import com.velvalia.angel.views.fragments.NotificationCenterFragment;
import com.velvalia.angel.views.fragments.TripMapFragment;
import com.velvalia.angel.views.viewmodels.DrawerController;

import timber.log.Timber;

import java.util.List;

public class HomeActivity extends com.velvalia.angel.views.activities.InviteActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Public field set in onCreate. onBackPressed and onNavigationItemSelected use it to close the
     * drawer.
     */
    public DrawerController navigationController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Timber.d("HomeActivity.onCreate()");

        ActivityHomeBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_home);
        navigationController = new DrawerController(binding);

        navigationController.setDrawerLocked(false);

        // A recreated activity gets its fragments back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.home, HomeFragment.newInstance())
                    .add(R.id.notification_center, NotificationCenterFragment.newInstance())
                    .commit();

            // The map fragment goes in a second transaction. Both transactions are committed
            // without being run immediately.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.map, TripMapFragment.newInstance())
                    .commit();
        }

        // Runs on every create, including recreation, so the menu item listener is set again each
        // time.
        setupNavigationMenu(binding.navigationView);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Called on every start, so the service is asked again each time this screen becomes
        // visible.
        LibertyService.startAction(this, "com.velvalia.angel.ACTION_TRIP_UPDATE");
        LibertyService.startAction(this, "com.velvalia.angel.ACTION_DETECTION_UPDATE");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back falls through to the default behavior only when closeDrawer returns false.
        if (!navigationController.closeDrawer()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onInviteReceived(Uri deepLink) {
        String scheme = deepLink.getScheme();
        String host = deepLink.getHost();
        List<String> segments = deepLink.getPathSegments();

        if (scheme.matches("^https?") &&
                host.contentEquals("moto-trips.example") &&
                segments.size() == 2 &&
                segments.get(0).contentEquals("trips")) {
            Intent intent = new Intent(this, TripActivity.class);
            intent.putExtra("trip_id", segments.get(1));
            startActivity(intent);
        }
    }

    @Override
    public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
        FirebaseUser user = firebaseAuth.getCurrentUser();

        // Anonymous users are treated the same as signed-out ones.
        if (user == null || user.isAnonymous()) {
            // Redirect the user to the Login activity
            Intent authIntent = new Intent(this, AuthenticationActivity.class);
            // Passes this class under the key result_calss, the same key SplashActivity uses.
            authIntent.putExtra("result_calss", HomeActivity.class);
            startActivity(authIntent);
            finish();

        } else {
            // Saves the current permission state for the signed-in user on each auth change that
            // has a real user.
            new User().setPermissions(this).update(user.getUid());
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        Intent intent = null;

        Timber.d("HomeActivity.onNavigationItemSelected(%s)", id);

        // Read once for the alarm, incident and ride-summary entries. The value is empty when no
        // session id has been stored.
        String lastSessionId = preferences.getString("LAST_SESSION_ID", "");

        switch (id) {
            case R.id.nav_profile:
                intent = new Intent(this, ProfileActivity.class);
                break;
            case R.id.nav_contacts:
                intent = new Intent(this, ContactsActivity.class);
                break;
            case R.id.nav_trips:
                intent = new Intent(this, TripsActivity.class);
                break;
            case R.id.nav_history:
                intent = new Intent(this, RideHistoryActivity.class);
                break;
            case R.id.nav_settings:
                intent = new Intent(this, SettingsActivity.class);
                break;
            case R.id.nav_about:
                intent = new Intent(this, AboutActivity.class);
                break;
            case R.id.nav_signout:
                FirebaseUser user = auth.getCurrentUser();
                String provider = "unknown";
                // Falls back to unknown when the user or the provider list is missing or empty.
                // Only the first provider is logged.
                if (user != null && user.getProviders() != null && user.getProviders().size() > 0) {
                    provider = user.getProviders().get(0);
                }
                AnalyticsManager.getInstance().logEventWithSerializable("logout", "auth_provider", provider);
                // Returns at once, so the drawer is not closed for sign-out.
                auth.signOut();
                return true;
            case R.id.nav_alarm: {
                // An empty id still launches the incident screen; only a warning is logged.
                if ("".equals(lastSessionId)) {
                    Timber.w("lastSessionId is empty, the security rules will fail.");
                }

                intent = new Intent(this, IncidentActivity.class);
                intent.putExtra("SESSION_ID", lastSessionId);
                intent.putExtra("INCIDENT_TYPE", "alarm");
                // Both drawer incident entries pass TEST true, along with their own incident type.
                intent.putExtra("TEST", true);
                break;
            }
            case R.id.nav_incident: {
                if ("".equals(lastSessionId)) {
                    Timber.w("lastSessionId is empty, the security rules will fail.");
                }

                intent = new Intent(this, IncidentActivity.class);
                intent.putExtra("SESSION_ID", lastSessionId);
                intent.putExtra("INCIDENT_TYPE", "incident");
                intent.putExtra("TEST", true);
                break;
            }
            case R.id.nav_ride_summary:
                // Launched directly with the application context. intent stays null here, so
                // nothing more is started below.
                RideSummaryActivity.launch(getApplicationContext(), lastSessionId, false);
                break;
            case R.id.nav_level_up:
                intent = new Intent(this, LevelUpActivity.class);
                break;
            case R.id.nav_tutorial:
                intent = new Intent(this, TutorialActivity.class);
                break;
        }

        // intent stays null for the ride summary entry and for any id not listed above.
        if (intent != null) {
            startActivity(intent);
        }

        navigationController.closeDrawer();
        return true;
    }

    private void setupNavigationMenu(NavigationView navigation) {
        // The trips entry shows only when the enable_trips remote-config flag is true at setup
        // time.
        navigation.getMenu().findItem(R.id.nav_trips).setVisible(FirebaseRemoteConfig.getInstance().getBoolean("enable_trips"));

        navigation.setNavigationItemSelectedListener(this);
    }
}
