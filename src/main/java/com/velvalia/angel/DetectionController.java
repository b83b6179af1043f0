/*
 * Runs one detection session at a time. startDetection loads the signed-in user's record, creates
 * a Session in the database, starts a FallDetector and a DebugListener, and subscribes this object
 * to the default EventBus. stopDetection adds the ride's distance and points to the user record,
 * writes the session summary and tears those subscriptions down. While a session runs, sensor
 * callbacks feed the FallDetector, EventBus events update the session or open the incident screen,
 * and battery broadcasts update the session's battery level. startTimeMillis acts as the detecting
 * flag, and every state broadcast carries it.
 */
package com.velvalia.angel;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.velvalia.angel.activity.RideSummaryActivity;
import com.velvalia.angel.model.EmergencyContact;
import com.velvalia.angel.model.Session;
import com.velvalia.angel.model.User;
import com.velvalia.angel.core.util.AnalyticsManager;
import static com.velvalia.angel.core.util.AppUtils.randomString;
import com.velvalia.angel.data.AccelerationSample;
import com.velvalia.angel.data.FallDetectorConfig;
import com.velvalia.angel.data.LocationSample;
import com.velvalia.angel.data.SharingToken;
import com.velvalia.angel.data.SpeedSample;
import com.velvalia.angel.listener.AccelerationListener;
import com.velvalia.angel.listener.LocationSampleListener;
import com.velvalia.angel.listener.SpeedListener;
import com.velvalia.angel.utils.AppUtils;
import com.velvalia.angel.utils.LibertyWarning;
import com.velvalia.angel.views.activities.IncidentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import logging.log.Logger;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * This will start/stop detection sessions
 */

public class DetectionController implements AccelerationListener, LocationSampleListener, SpeedListener {

  /**
   * Created anew by each successful start and left in place by stop, so it is null until the first
   * session starts.
   */
  private FallDetector fallDetector;
  private Service service;
  private DebugListener debugListener;
  private SharedPreferences preferences;
  /**
   * -1 means no session; otherwise it holds the wall-clock start time in milliseconds.
   */
  private long startTimeMillis = -1;
  /**
   * True while a start waits for the user record; a second start meanwhile does nothing.
   */
  private boolean starting;
  /**
   * Set when the incident screen opens and cleared when a session starts, so the screen opens at
   * most once per session.
   */
  private boolean incidentShown;
  /**
   * Id returned by session.create; every session update targets it, and it keeps its last value
   * after stop.
   */
  private String sessionId;
  /**
   * Registered as soon as a start begins, before the user record loads; it is unregistered on stop
   * or when that read is cancelled.
   */
  private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent != null) {
        switch (intent.getAction()) {
          case "com.velvalia.angel.ACTION_BATTERY_UPDATE":
            // The receiver is already registered while the user record loads, so broadcasts that
            // arrive before the session exists are dropped here.
            if (isDetecting()) {
              Session session = new Session();
              // A missing extra reads as 0.
              session.battery_level_now = intent.getFloatExtra("BATTERY_LEVEL", 0);
              session.update(sessionId);
            }
            break;
          default:
            Logger.error("HomeFragment.mBroadcastReceiver: unexpected intent %s", intent);
        }
      } else {
        Logger.error("NotificationCenterFragment.mBroadcastReceiver.onReceive(): no intent received");
      }
    }
  };

  /**
   * Posted on the EventBus and handled by onHandleSharingState only while this object is
   * registered, that is, between a successful start and stop.
   */
  public enum SharingState {
    ACTIVE,
    INACTIVE
  }

  public enum DuoState {
    ACTIVE,
    INACTIVE
  }

  public DetectionController(Service service) {
    this.service = service;
    preferences = PreferenceManager.getDefaultSharedPreferences(service);
  }

  @Override
  public void onLocation(LocationSample locationSample) {
    // Only GPS fixes reach the detector; network or passive fixes are dropped.
    if (LocationManager.GPS_PROVIDER.equals(locationSample.mPovider)) //Ignore data not sourced from GPS
      this.fallDetector.processLocation(locationSample);
  }

  @Override
  public void onAcceleration(AccelerationSample accelerationSample) {
    // Needs fallDetector, which exists only after a first successful start.
    this.fallDetector.processAccelerometer(accelerationSample);
  }

  @Override
  public void onSpeed(SpeedSample speedSample) {
    this.fallDetector.processSpeed(speedSample);
  }

  @Subscribe
  public void onHandleSharingState(SharingState state) {
    // A fresh Session holding just this flag is written against the current session id.
    Session session = new Session();
    session.sharingEnabled = (state == SharingState.ACTIVE);

    Logger.debug("Sharing active: %s", session.sharingEnabled);

    session.update(sessionId);
  }

  @Subscribe
  public void onHandleDuoState(DuoState state) {
    Session session = new Session();
    session.duo = (state == DuoState.ACTIVE);

    Logger.debug("Duo active: %s", session.duo);

    session.update(sessionId);
  }

  @Subscribe
  public void handleDetectionStateEvent(FallDetector.FallState detectionState) {
    // The screen opens only for INCIDENT or ALARM and at most once per session; for example,
    // INCIDENT then ALARM opens it once, with type "incident".
    if( isDetecting() && !incidentShown && service != null && (detectionState == FallDetector.FallState.INCIDENT || detectionState == FallDetector.FallState.ALARM)) {
      incidentShown = true;
      Intent intent = new Intent(service, IncidentActivity.class);
      // Required because the activity is started from a Service context rather than an activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("SESSION_ID", sessionId);
      intent.putExtra("INCIDENT_TYPE", (detectionState == FallDetector.FallState.INCIDENT) ? "incident" : "alarm");
      intent.putExtra("TEST", false);
      service.startActivity(intent);
    }
  }

  /**
   * Starts detection if it is not active yet and
   * emits the session id once the session was created.
   */
  public Single<String> startDetection() {
    // Nothing runs until subscription. The id is emitted only after the user record loads. If
    // already detecting or starting, not signed in, or the read is cancelled, nothing is emitted.
    return Single.create(new SingleOnSubscribe<String>() {
      @Override
      public void subscribe(final SingleEmitter<String> emitter) {
        //the user is not detecting already?
        if (!isDetecting() && !starting) {
          final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

          //We're trying to start detection, do we know who the current user is?
          if (user != null && !user.isAnonymous()) {
            // Set before the asynchronous read so that subscriptions made meanwhile are ignored.
            starting = true;

            // Battery update receiver
            LocalBroadcastManager.getInstance(service).registerReceiver(batteryReceiver, new IntentFilter("com.velvalia.angel.ACTION_BATTERY_UPDATE"));

            //we know the current user, let's load their data
            FirebaseDatabase.getInstance().getReference("users").child(user.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
              @Override public void onDataChange(DataSnapshot dataSnapshot) {
                // Cleared first, so a new start is possible again even if a later step throws.
                starting = false;
                User currentUser = dataSnapshot.getValue(User.class);
                // With no user record yet, the session starts from an empty one.
                if (currentUser == null) {
                  currentUser = new User();
                }

                // Get carrier info
                TelephonyManager telephonyManager = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);

                // Create sessionId object
                Session session = new Session();
                // The server replaces this placeholder with its own time when the write lands.
                session.timestamp = ServerValue.TIMESTAMP;
                session.uid = user.getUid();
                session.android_version_name = "1.2.7";
                session.android_version_code = 49;
                session.android_system_sdk = android.os.Build.VERSION.SDK_INT;
                session.git_revision = LibertyApplication.getInstance().getString(R.string.GIT_REVISION);
                session.device_model = AppUtils.getDeviceName();
                session.device_uuid = Settings.Secure.getString(LibertyApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
                session.carrier_name = telephonyManager.getNetworkOperatorName();
                session.carrier_mcc_mnc = telephonyManager.getSimCountryIso() + telephonyManager.getNetworkCountryIso();
                session.battery_level_start = AppUtils.getBatteryLevel();

                // Create sessionId
                sessionId = session.create(currentUser, user.getUid());

                // If sharing enabled and there are contacts to share with
                if (preferences.getBoolean("SHARING_ENABLED", false) && currentUser.contacts != null) {
                  //Share with emergency contacts
                  shareWithContacts(currentUser, user.getUid(), sessionId);
                }
                // Kept in preferences so the last session id is still available after this object
                // is gone.
                preferences.edit().putString("LAST_SESSION_ID", sessionId).apply();

                Logger.debug("current session id = %s", sessionId);

                //start the fall detection
                fallDetector = new FallDetector(null, FallDetectorConfig.getAutoConfig());
                debugListener = new DebugListener();

                // Setting this is what makes isDetecting true, which the battery receiver, the
                // incident handler and stopDetection depend on.
                startTimeMillis = System.currentTimeMillis();
                // Reset so that the first incident or alarm of this session can open the screen
                // again.
                incidentShown = false;

                // Registered only after sessionId and the detector are set, so events delivered
                // right away find them ready.
                EventBus.getDefault().register(DetectionController.this);

                broadcastDetectionState();
                AnalyticsManager.getInstance().logEventWithSerializable("start_detection", "session_id", sessionId);

                // Emitted last, after the session is fully set up.
                emitter.onSuccess(sessionId);
              }

              @Override public void onCancelled(DatabaseError databaseError) {
                // Undoes the receiver registration and emits nothing, so the subscriber never gets
                // a value.
                starting = false;
                LocalBroadcastManager.getInstance(service).unregisterReceiver(batteryReceiver);
                Logger.error(databaseError.getMessage());
              }
            });
          } else {
            // No value or error is emitted in this case either.
            AnalyticsManager.getInstance().logErrorTitle("DetectionController.start: User not connected");
            Logger.error("DetectionController.start: User not connected");
          }
        }
      }
    });
  }

  /**
   * Re-sends the current state for listeners that registered after the last change.
   */
  public void refreshState() {
    broadcastDetectionState();
  }

  /**
   * distance is in metres. Nothing happens when not detecting; when no signed-in, non-anonymous
   * user exists, the session keeps running.
   */
  public void stopDetection(final double distance, final Location startLocation) {

    //we're currently detecting?
    if (isDetecting()) {
      final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

      //Let's try to get the current user
      if (user != null && !user.isAnonymous()) {

        //record stats for this ride
        final int duration = (int) (System.currentTimeMillis() - startTimeMillis) / 1000;
        // For example, 12500 m becomes 12.5 km.
        final double rideKm = distance / 1000;
        final int score = AppUtils.kmToPoints(rideKm);

        //update stats to user obj
        FirebaseDatabase.getInstance().getReference("users").child(user.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
          @Override public void onDataChange(DataSnapshot dataSnapshot) {
            User storedUser = dataSnapshot.getValue(User.class);

            User stats = new User();
            // Whole kilometres are added: 12.5 km adds 12. Without a stored record or total, the
            // total starts from this ride alone.
            stats.traveledDistance = (storedUser != null && storedUser.traveledDistance != null) ? (storedUser.traveledDistance + (int) rideKm) : (int) rideKm;
            // Points add up the same way, starting from this ride's score when none are stored.
            stats.points = (storedUser != null && storedUser.points != null) ? (storedUser.points + score) : score;
            stats.update(user.getUid());

            // Analytics log event
            Bundle params = new Bundle();
            params.putSerializable("duration", duration);
            params.putSerializable("distance", rideKm);
            params.putSerializable("points", score);
            params.putSerializable("session_id", sessionId);
            AnalyticsManager.getInstance().logEventWithParams("stop_detection", params);
          }

          @Override public void onCancelled(DatabaseError databaseError) {
            Logger.error(databaseError.getMessage());
          }
        });

        // Reset before teardown, so the broadcast below reports the session as inactive and later
        // battery broadcasts are ignored.
        startTimeMillis = -1;

        //update stats on the session object
        saveRideSummary(sessionId, duration, rideKm, startLocation, score);

        //stop receiving events
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(service).unregisterReceiver(batteryReceiver);

        broadcastDetectionState();

        // The summary screen opens at once, while the read that updates the user's totals may
        // still be pending.
        RideSummaryActivity.launch(service, sessionId, false);
      }
      else {
        AnalyticsManager.getInstance().logErrorTitle("DetectionController.stop: User not connected");
        Logger.error("DetectionController.stop: User not connected");
      }
    }
  }

  /**
   * Only startTimeMillis decides this; it is set when a start completes and reset to -1 on stop.
   */
  public boolean isDetecting() {
    return startTimeMillis >= 0;
  }

  /**
   * share with contact list function
   */
  private void shareWithContacts(User user, String uid, String sessionId){
    //Go through the current user's emergency contact list
    for (EmergencyContact contact : user.contacts) {
      //if the contact object signals "yes, we should share with you"
      if (contact.sharing) {
        // Create sharing token
        SharingToken sharingToken = new SharingToken();

        // Ensure we have an active sharingToken token, if not create one
        if (contact.sharingToken == null || contact.sharingToken.length() < 8) {
          // A missing token, or one shorter than 8 characters, is replaced with a new 8-character
          // one, and the whole contact list is saved again.
          contact.sharingToken = randomString(8);
          User.saveContactList(user.contacts);
        }

        // Set token data
        sharingToken.session_id = sessionId;
        sharingToken.uid = uid;
        // Each sharing contact gets a token record keyed by its own token and pointing at this
        // session.
        sharingToken.type = "contact";
        sharingToken.created = ServerValue.TIMESTAMP;
        sharingToken.view_count = 0;

        //Set up sharing token with the contact's sharing token as key
        sharingToken.create(contact.sharingToken);
      }
    }
  }

  /**
   * distance is in kilometres here and duration is in whole seconds.
   */
  private void saveRideSummary(final String sessionId, final int duration, final double distance, final Location startLocation, int score) {
    Session session = new Session();
    session.duration = duration;
    session.distance = distance;
    session.points_earned = score;
    // Without a start location the coordinates are left unset.
    if (startLocation != null) {
      session.start_location_lat = startLocation.getLatitude();
      session.start_location_lng = startLocation.getLongitude();
    }
    session.update(sessionId);

    /**
     * Report rides longer than 30 minutes with less than 5 km.
     */
    if (duration > 1800 && distance < 5) {
      // For example, a 2400 s ride of 3.2 km is reported, while a 1200 s ride of any length is
      // not.
      new LibertyWarning("Problem Localisation : duration=%s distance=%s", duration, distance).report();
    }
  }


  private void broadcastDetectionState() {
    Intent intent = new Intent("com.velvalia.angel.ACTION_DETECTION_UPDATE");
    // START_TIME is -1 when no session is running.
    intent.putExtra("DETECTION_ACTIVE", this.isDetecting());
    intent.putExtra("START_TIME", this.startTimeMillis);
    if (this.service != null) {
        LocalBroadcastManager.getInstance(this.service).sendBroadcast(intent);
    }
  }

  /**
   * Returns the last session's detector, or null before any start.
   */
  public FallDetector getDetector() {
    return fallDetector;
  }
}
