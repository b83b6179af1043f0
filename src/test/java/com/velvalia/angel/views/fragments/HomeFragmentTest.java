/*
 * Exercises the home screen's start button, its duo and position toggles, a full ride from start
 * to stop, and the first-launch showcase. The start path is checked in order: location permission,
 * then the GPS dialog, then emergency contacts, and only then the detection service. Robolectric
 * only records started services, so runStartedServices hands each queued intent to a
 * LibertyService controller, and installSmsService registers a proxy SMS binder so texts reach the
 * shadow SmsManager. The shared preferences and an EventBus subscriber record what the toggles
 * store and post.
 */
package com.velvalia.angel.views.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Binder;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.telephony.SmsManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.velvalia.angel.DetectionController.DuoState;
import com.velvalia.angel.DetectionController.SharingState;
import com.velvalia.angel.R;
import com.velvalia.angel.TestSupport;
import com.velvalia.angel.databinding.FragmentHomeBinding;
import com.velvalia.angel.model.EmergencyContact;
import com.velvalia.angel.services.LibertyService;
import com.velvalia.angel.views.activities.ContactsActivity;
import com.velvalia.angel.views.activities.HomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import com.android.internal.telephony.ISms;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * The same application and default preferences the screens use, read back after each action.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    @Test
    public void startNeedsLocationPermissionThenGpsThenContacts() {
        String uid = TestSupport.signUp("rider@example.com").getUid();
        TestSupport.write("users/" + uid + "/points", 0);
        shadowOf(app).grantPermissions(Manifest.permission.VIBRATE); // granted at install
        // GPS starts off, so once the permission is granted the start stops at the GPS dialog.
        setGps(false);
        ActivityController<HomeActivity> home = openHome();
        FragmentHomeBinding binding = binding(home.get());

        // The location permission is not yet granted, so this tap opens the system prompt answered
        // on the next line.
        binding.goButton.performClick();
        // granted from the system's prompt: the start goes on, and stops at the GPS question
        answerPermissionPrompt(home.get(), Manifest.permission.ACCESS_FINE_LOCATION);
        // The latest dialog is the GPS question, and nothing starts while GPS is off.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        setGps(true);
        // Clears activities started earlier so the next assertion sees only what this tap opens.
        shadowOf(app).clearNextStartedActivities();
        binding.goButton.performClick();
        // With GPS on but no contacts, the user is sent to the contacts screen and no service
        // starts.
        assertEquals(ContactsActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());

        // One emergency contact is enough for the same tap to start detection.
        TestSupport.write("users/" + uid + "/contacts", Arrays.asList(contact("+33600000001", true, "tok12345")));
        binding.goButton.performClick();
        assertEquals("com.velvalia.angel.ACTION_DETECTION_START", shadowOf(app).getNextStartedService().getAction());
        home.pause().stop().destroy();
    }

    @Test
    public void aLocationPromptInterruptedAfterSignOutStartsNothing() {
        TestSupport.signUp("rider@example.com");
        ActivityController<HomeActivity> home = openHome();
        binding(home.get()).goButton.performClick();
        // The permission prompt is the activity the tap started for result.
        Intent prompt = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        FirebaseAuth.getInstance().signOut();
        // A cancelled result with null data after sign-out must start no detection.
        shadowOf(home.get()).receiveResult(prompt, Activity.RESULT_CANCELED, null); // no results
        assertNull(shadowOf(app).getNextStartedService());
        home.pause().stop().destroy();
    }

    @Test
    public void duoAndSharingTogglesPostTheirStateAndStoreIt() {
        String uid = TestSupport.signUp("rider@example.com").getUid();
        TestSupport.write("users/" + uid + "/contacts", Arrays.asList(contact("+33600000001", true, "tok12345")));
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        ActivityController<HomeActivity> home = openHome();
        FragmentHomeBinding binding = binding(home.get());
        // Records each DuoState and SharingState posted; registered before the taps so none is
        // missed.
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            binding.duoButton.performClick();
            assertTrue(preferences.getBoolean("DUO_ENABLED", false));
            // The first tap turns sharing off and posts INACTIVE, so sharing is on before it.
            binding.positionButton.performClick();
            assertFalse(preferences.getBoolean("SHARING_ENABLED", true));
            binding.positionButton.performClick();
            assertTrue(preferences.getBoolean("SHARING_ENABLED", false));

            // without SEND_SMS, sharing stays off and the permission is asked for
            shadowOf(app).denyPermissions(Manifest.permission.SEND_SMS);
            // Both taps post INACTIVE, which gives the two INACTIVE events in a row in the list
            // below.
            binding.positionButton.performClick();
            binding.positionButton.performClick();
            assertFalse(preferences.getBoolean("SHARING_ENABLED", true));
            // once SEND_SMS is granted at the prompt, sharing is on, and posted and stored so
            answerPermissionPrompt(home.get(), Manifest.permission.SEND_SMS);
            assertTrue(preferences.getBoolean("SHARING_ENABLED", false));
            // Duo on; sharing off, then on; two denied attempts; then on after the grant: six
            // events in that order.
            assertEquals(Arrays.<Object>asList(DuoState.ACTIVE, SharingState.INACTIVE, SharingState.ACTIVE,
                    SharingState.INACTIVE, SharingState.INACTIVE, SharingState.ACTIVE), events.received);
        } finally {
            // EventBus's default instance outlives the test, so the subscriber is removed even
            // when an assertion fails.
            EventBus.getDefault().unregister(events);
            home.pause().stop().destroy();
        }
    }

    @Test
    public void rideFromHomeSharesTheLinkAtStartAndTheEndMessageAtStop() {
        String uid = TestSupport.signUp("rider@example.com").getUid();
        TestSupport.write("users/" + uid + "/contacts", Arrays.asList(
                contact("+33600000001", true, "tok12345"), contact("+33600000002", false, "tok67890")));
        // Both permissions are granted up front, so the ride starts and texts contacts without
        // prompts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.SEND_SMS);
        // The sticky broadcast makes a battery level of 50 out of 100 available to any
        // registerReceiver call for ACTION_BATTERY_CHANGED.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100));
        setGps(true);
        ActivityController<HomeActivity> home = openHome();
        // Created but not started; runStartedServices delivers the start and stop intents to it.
        ServiceController<LibertyService> service = Robolectric.buildService(LibertyService.class).create();
        // Installed before the shadow SmsManager is taken and before any text is sent.
        installSmsService();
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());

        FragmentHomeBinding binding = binding(home.get());
        DrawerLayout drawer = home.get().findViewById(R.id.drawer_layout);
        binding.goButton.performClick();
        // Delivers the start intent to the service; afterwards the ripple runs and the drawer is
        // locked closed.
        runStartedServices(service);
        assertTrue(binding.waveBackground.isRippleAnimationRunning());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));
        // Only the sharing contact is texted at start, and the text ends with the share link built
        // from its token.
        ShadowSmsManager.TextMultipartParams start = sms.getLastSentMultipartTextMessageParams();
        assertEquals("+33600000001", start.getDestinationAddress());
        assertTrue(start.getParts().get(0).endsWith("https://angel.example/share/tok12345"));
        // The session id saved in the preferences must match the one in the token record, which
        // also holds the user and the contact type.
        String sid = preferences.getString("LAST_SESSION_ID", null);
        Map<?, ?> token = (Map<?, ?>) TestSupport.read("sharing_tokens/tok12345");
        assertEquals(sid, token.get("session_id"));
        assertEquals(uid, token.get("uid"));
        assertEquals("contact", token.get("type"));
        // The token of the contact that is not sharing gets no record.
        assertNull(TestSupport.read("sharing_tokens/tok67890"));

        // Cleared so the stop message cannot be mistaken for the start one.
        sms.clearLastSentMultipartTextMessageParams();
        binding.goButton.performClick();
        runStartedServices(service);
        assertFalse(binding.waveBackground.isRippleAnimationRunning());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));
        // At stop, the sharing contact gets the finish message, and the service stops itself.
        assertEquals("+33600000001", sms.getLastSentMultipartTextMessageParams().getDestinationAddress());
        assertEquals(app.getString(R.string.msgFinish), sms.getLastSentMultipartTextMessageParams().getParts().get(0));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The shadow only marks a service stopped by itself, so the controller destroys it
        // explicitly.
        service.destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void firstLaunchShowcasesTheStartButtonUntilTappedAway() {
        TestSupport.signUp("rider@example.com");
        ActivityController<HomeActivity> home = openHome();
        ViewGroup decor = (ViewGroup) home.get().getWindow().getDecorView();
        // The showcase sits over the layout as the decor view's last child.
        View showcase = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(showcaseText(showcase).contains(app.getString(R.string.goSCV)));

        // One up event at (1,1) dismisses it: it is detached, and the first-launch flag is stored
        // as false.
        showcase.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertNull(showcase.getParent());
        assertFalse(preferences.getBoolean("FIRST_LAUNCH_SCV_GO", true));
        home.pause().stop().destroy();

        // A second open finds the stored flag, so the last decor child no longer shows the start
        // button's text.
        ActivityController<HomeActivity> again = openHome();
        decor = (ViewGroup) again.get().getWindow().getDecorView();
        assertFalse(showcaseText(decor.getChildAt(decor.getChildCount() - 1)).contains(app.getString(R.string.goSCV)));
        again.pause().stop().destroy();
    }

    /**
     * Joins every TextView's text under the view, depth first, so the check does not depend on the
     * showcase's layout.
     */
    private static String showcaseText(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(showcaseText(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }

    /**
     * Opens home and idles, then drains the services it asks for at start, so each test sees only
     * the services its own taps start.
     */
    static ActivityController<HomeActivity> openHome() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TestSupport.idle();
        // Each getNextStartedService call removes one intent, so the empty body is enough to empty
        // the queue.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the trip and detection refreshes HomeActivity asks for at start
        }
        return home;
    }

    /** Hands each service intent the app started to the one running service, as the system does. */
    static void runStartedServices(ServiceController<LibertyService> service) {
        // Idles first so queued work has started its services; start ids count up from 1, and any
        // intent started while a command runs is picked up by the same loop.
        TestSupport.idle();
        Intent intent;
        int id = 1;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            service.withIntent(intent).startCommand(0, id++);
            TestSupport.idle();
        }
    }

    /** The user grants the permission the system prompt (the last activity started for result) asks for. */
    private void answerPermissionPrompt(Activity activity, String permission) {
        // Checks that the pending request is for this permission before answering it.
        assertEquals(permission, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Also granted in the shadow application, so later permission checks pass.
        shadowOf(app).grantPermissions(permission);
        Intent prompt = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The result carries the permission names and grant codes in the extras of the system's
        // permission result, which Activity passes on to onRequestPermissionsResult.
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{permission})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));
    }

    /** The phone's SMS service, which the framework's SmsManager asks for the SMS subscription. */
    private static void installSmsService() {
        // The proxy answers false for boolean methods, 1 for int methods and this binder for
        // anything else, and is registered under the "isms" name.
        Binder binder = new Binder();
        ISms service = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[]{ISms.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? false
                        : method.getReturnType() == int.class ? 1 : binder);
        ShadowServiceManager.addBinderService("isms", ISms.class, service);
    }

    /**
     * Reads the home fragment's binding from its view; valid once openHome has set the activity
     * up.
     */
    static FragmentHomeBinding binding(HomeActivity activity) {
        return DataBindingUtil.getBinding(activity.getSupportFragmentManager().findFragmentById(R.id.home).getView());
    }

    /**
     * Switches the GPS provider on the shadow location manager that the start checks read.
     */
    static void setGps(boolean on) {
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /**
     * Every contact is an emergency contact; the sharing flag and token decide whether it is
     * texted at start and gets a token record.
     */
    static EmergencyContact contact(String phone, boolean sharing, String token) {
        EmergencyContact contact = new EmergencyContact();
        contact.name = "Contact " + phone;
        contact.phone = phone;
        contact.emergency = true;
        contact.sharing = sharing;
        contact.sharingToken = token;
        return contact;
    }

    public static class Events {
        final List<Object> received = new ArrayList<>();

        @Subscribe
        public void on(DuoState state) {
            received.add(state);
        }

        @Subscribe
        public void on(SharingState state) {
            received.add(state);
        }
    }
}
