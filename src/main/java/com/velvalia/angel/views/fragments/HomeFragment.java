/*
 * Home screen that starts and stops trip detection and mirrors its state. onCreateView builds a
 * SettingsViewModel over the binding, shows a one-time tutorial on the go button and registers
 * detectionReceiver for local detection and trip broadcasts; onDestroyView unregisters it. onStart
 * and onStop attach and detach a database listener that keeps the user field and its contacts
 * current. startDetection checks location permission, GPS and contacts in turn before asking
 * LibertyService to start and, with sharing on, texting contacts. Permission answers come back
 * through onRequestPermissionsResult, which can restart detection or send the pending SMS.
 */
package com.velvalia.angel.views.fragments;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.velvalia.angel.DetectionController.SharingState;
import com.velvalia.angel.R;
import com.velvalia.angel.base.fragment.BaseFragment;
import com.velvalia.angel.model.Trip;
import com.velvalia.angel.model.User;
import com.velvalia.angel.core.util.PermissionManager;
import com.velvalia.angel.databinding.FragmentHomeBinding;
import com.velvalia.angel.services.LibertyService;
import com.velvalia.angel.utils.DialogUtils;
import com.velvalia.angel.utils.LibertyError;
import com.velvalia.angel.utils.SmsUtils;
import com.velvalia.angel.views.activities.ContactsActivity;
import com.velvalia.angel.views.activities.HomeActivity;
import com.velvalia.angel.views.viewmodels.SettingsViewModel;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;
import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

public class HomeFragment extends BaseFragment {

    /**
     * Tour shown over the go button, kept so startDetection and dismissTutorial can clean it up;
     * stays null when the tutorial was never shown.
     */
    private TourGuide tutorial;
    private SettingsViewModel presenter;
    /**
     * Latest user read by userListener; null until the first snapshot arrives, and left unchanged
     * when a snapshot fails to deserialize. startDetection treats a null user like one without
     * contacts.
     */
    public User user;

    /**
     * Built once by initUserListener and reused across every later start and stop of the fragment.
     */
    private DatabaseReference userReference;
    private ValueEventListener userListener;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        FragmentHomeBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false);

        // The presenter must exist before showTutorial, which anchors the tour on
        // presenter.getBinding().goButton.
        presenter = new SettingsViewModel(binding, this);

        // The flag defaults to true, so the tutorial appears on each view creation until
        // dismissTutorial stores false.
        if (preferences.getBoolean("FIRST_LAUNCH_SCV_GO", true)) {
            showTutorial();
        }

        // Registered once per created view and unregistered in onDestroyView, so every
        // registration is paired with exactly one removal.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velvalia.angel.ACTION_DETECTION_UPDATE");
        intentFilter.addAction("com.velvalia.angel.ACTION_TRIP_UPDATE");
        intentFilter.addAction("com.velvalia.angel.ACTION_TRIP_STOP");
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(detectionReceiver, intentFilter);

        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listening only between onStart and onStop limits updates to when the fragment is
        // visible; for a missing or anonymous user initUserListener returns false and nothing is
        // attached.
        if (initUserListener()) {
            userReference.addValueEventListener(userListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both fields stay null when initUserListener declined, so there is then nothing to
        // detach.
        if (userReference != null && userListener != null) {
            userReference.removeEventListener(userListener);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        LocalBroadcastManager.getInstance(getContext())
                .unregisterReceiver(detectionReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Request codes must match those passed to requestPermissionFromFragment: 3 is fine
            // location, 2 is SMS and 4 is vibrate, which has no case here. Only grantResults[0] is
            // read because each request asks for a single permission; an empty grantResults, as
            // from an interrupted request, counts as denied.
            case 1:
                Timber.i("TOGGLE SHARING");
                presenter.setSharingEnabled(grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED);
                // Posted and stored as onSharingClick does, so the session and the next start see it.
                EventBus.getDefault().post(presenter.isSharingEnabled() ? SharingState.ACTIVE : SharingState.INACTIVE);
                preferences.edit().putBoolean("SHARING_ENABLED", presenter.isSharingEnabled()).apply();
                break;

            // SMS answer. When it is granted and sharing is on, the start or stop text is sent
            // depending on presenter.isTripRunning(), which completes whichever of startDetection
            // or stopDetection asked. Sharing is then set to follow the grant, so refusing SMS
            // switches sharing off.
            case 2:
                Timber.i("SEND SMS");
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED && presenter.isSharingEnabled()) {
                    if (presenter.isTripRunning()) {
                        SmsUtils.sendStartSms(getActivity(), user.contacts);
                    } else {
                        SmsUtils.sendStopSms(getActivity(), user.contacts);
                    }
                }
                Timber.i("TOGGLE SHARING");
                presenter.setSharingEnabled(grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED);
                break;

            // A granted location permission re-enters startDetection from the top, which goes on
            // to check GPS, contacts and the other permissions.
            case 3:
                Timber.i("FINE LOCATION");
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                    startDetection();
                }
                break;
        }
        // Runs for every request code, including 4, so the stored permissions of the signed-in
        // user are refreshed after any prompt; skipped when the user was signed out meanwhile.
        if (auth.getCurrentUser() != null) {
            new User().setPermissions(getActivity()).update(auth.getCurrentUser().getUid());
        }
    }

    /**
     * Returns true when the reference and listener exist or were just built for users/<uid>. A
     * missing or anonymous user is signed out and false is returned, leaving both fields null.
     */
    private boolean initUserListener() {
        FirebaseUser currentUser = auth.getCurrentUser();
        if (userReference == null || userListener == null) {
            if (currentUser == null || currentUser.isAnonymous()) {
                auth.signOut();
                return false;
            } else {

                userReference = FirebaseDatabase.getInstance()
                        .getReference("users")
                        .child(currentUser.getUid());

                userListener = new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        try {
                            // Deserialization errors are wrapped in a LibertyError; user then
                            // keeps its previous value.
                            user = dataSnapshot.getValue(User.class);
                        } catch (Exception e) {
                            new LibertyError(e, "User deserialization exception");
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                };
            }
        }

        return true;
    }

    //**************************************************************************
    // Tutorial
    //**************************************************************************
    private void showTutorial() {
        // With disableClickThroughHole(false), taps on the highlighted go button pass through to
        // it, while a tap elsewhere on the overlay dismisses the tutorial.
        Overlay builder = new Overlay()
                .disableClickThroughHole(false)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissTutorial();
                    }
                });

        tutorial = TourGuide.init(getActivity())
                .with(TourGuide.Technique.Click)
                .setPointer(new Pointer())
                .setToolTip(new ToolTip()
                        .setTitle(getStringSafe(R.string.goSCVtitle))
                        .setDescription(getStringSafe(R.string.goSCV))
                        .setGravity(Gravity.TOP))
                .setOverlay(builder)
                .playOn(presenter.getBinding().goButton);
    }

    private void dismissTutorial() {
        // Also reached from startDetection after the tutorial was never shown, when tutorial is
        // null; the flag is written in either case.
        if (tutorial != null) {
            tutorial.cleanUp();
        }

        // set flag to false to avoid launching tutorial every time
        preferences
                .edit()
                .putBoolean("FIRST_LAUNCH_SCV_GO", false)
                .apply();
    }

    //**************************************************************************
    // Internal Logic
    //**************************************************************************
    private BroadcastReceiver detectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For each delivered broadcast the action selects which part of the screen to update.
            if (intent == null) {
                Timber.e("HomeFragment.mBroadcastReceiver.onReceive(): no intent received");
            } else {
                Timber.d("HomeFragment.mBroadcastReceiver.onReceive(%s)", intent.getAction());
                switch (intent.getAction()) {

                    case "com.velvalia.angel.ACTION_DETECTION_UPDATE":
                        // A missing DETECTION_ACTIVE extra counts as inactive, which stops the
                        // animation and the timer and unlocks the drawer.
                        boolean active = intent.getBooleanExtra("DETECTION_ACTIVE", false);
                        presenter.setTripRunning(active);
                        if (active) {
                            long time = intent.getLongExtra("START_TIME", 0);
                            // START_TIME is a wall-clock stamp, while the chronometer counts from
                            // an elapsedRealtime base, so the base is elapsedRealtime minus the
                            // time already elapsed. Example: a trip started 90000 ms ago gives
                            // base = elapsedRealtime - 90000, and the timer shows 1:30.
                            presenter.getBinding().timer.setBase(time - System.currentTimeMillis() + SystemClock.elapsedRealtime());
                            presenter.getBinding().timer.start();
                            presenter.getBinding().waveBackground.startRippleAnimation();
                            // The navigation drawer is locked while detection runs and unlocked
                            // when it stops; the cast requires the host to be a HomeActivity.
                            if (getActivity() != null) {
                                ((HomeActivity) getActivity()).navigationController.setDrawerLocked(true);
                            }
                        } else {
                            presenter.getBinding().waveBackground.stopRippleAnimation();
                            presenter.getBinding().timer.stop();
                            if (getActivity() != null) {
                                ((HomeActivity) getActivity()).navigationController.setDrawerLocked(false);
                            }
                        }
                        break;

                    case "com.velvalia.angel.ACTION_TRIP_UPDATE":
                        // A trip update without KEY_TRIP is ignored; otherwise the Trip becomes
                        // the layout's bound state.
                        if (intent.hasExtra("KEY_TRIP")) {
                            Trip trip = (Trip) intent.getSerializableExtra("KEY_TRIP");
                            presenter.getBinding().setState(trip);
                        }
                        break;

                    default:
                        // Any other action, including ACTION_TRIP_STOP, which the filter also
                        // admits, is only logged.
                        Timber.e("HomeFragment.mBroadcastReceiver: unexpected intent %s", intent);
                }
            }
        }
    };

    /**
     * Returns true only when the start action was sent to LibertyService. Missing location
     * permission, disabled GPS or no contacts each prompt the user and return false. The
     * permission path resumes here through request code 3.
     */
    public boolean startDetection() {
        // GPS state is read up front but only decides the second branch, once location permission
        // is known to be held.
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        boolean started = false;

        // Any press of go removes the tutorial overlay, whichever branch follows.
        if (tutorial != null) {
            tutorial.cleanUp();
        }

        if (!PermissionManager.hasPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionManager.requestPermissionFromFragment(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    getStringSafe(R.string.permission_rational_fine_location),
                    3,
                    true);
        } else if (!gps_enabled) {
            DialogUtils.createOkCancelDialog(getActivity(), R.string.alert_gps_disabled, (dialog, which) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))).show();
        } else if (user == null || user.contacts == null || user.contacts.isEmpty()) {
            Intent intent = new Intent(getActivity(), ContactsActivity.class);
            getActivity().startActivity(intent);

        } else {
            // A 100 ms buzz confirms the start; without the vibrate permission it is requested
            // under code 4 instead, and detection still goes ahead.
            if (!PermissionManager.hasPermission(getActivity(), Manifest.permission.VIBRATE)) {
                permissionManager.requestPermissionFromFragment(
                        HomeFragment.this,
                        Manifest.permission.VIBRATE,
                        getStringSafe(R.string.permission_rational_vibrate),
                        4,
                        false);
            } else {
                ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
            }
            // Stores the first-launch flag as false, so the tutorial will not show again.
            dismissTutorial();

            LibertyService.startAction(getActivity(), "com.velvalia.angel.ACTION_DETECTION_START");

            // Without SEND_SMS the request goes out under code 2, and the start text is sent from
            // onRequestPermissionsResult if the permission is granted.
            if (presenter.isSharingEnabled()) { // If auto-notification enabled
                if (!PermissionManager.hasPermission(getActivity(), Manifest.permission.SEND_SMS)) { // Check we can send SMS
                    permissionManager.requestPermissionFromFragment(
                            HomeFragment.this,
                            Manifest.permission.SEND_SMS,
                            getStringSafe(R.string.permission_rational_send_sms),
                            2, false);
                } else {
                    SmsUtils.sendStartSms(getActivity(), user.contacts);
                }
            }
            started = true;
        }
        return started;
    }

    /**
     * Always returns true. The stop action is sent unconditionally, and with sharing on the stop
     * text goes out now or after the code-2 permission answer.
     */
    public boolean stopDetection() {
        LibertyService.startAction(getActivity(), "com.velvalia.angel.ACTION_DETECTION_STOP");

        if (presenter.isSharingEnabled()) { // If auto-notification enabled
            if (!PermissionManager.hasPermission(getActivity(), Manifest.permission.SEND_SMS)) { // Check we can send SMS
                permissionManager.requestPermissionFromFragment(
                        HomeFragment.this,
                        Manifest.permission.SEND_SMS,
                        getStringSafe(R.string.permission_rational_send_sms),
                        2, false);
            } else {
                SmsUtils.sendStopSms(getActivity(), user.contacts);
            }
        }
        return true;
    }
}
