package com.velvalia.angel;

import android.support.annotation.NonNull;

import com.facebook.FacebookSdk;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.velvalia.angel.app.AngelApplication;
import com.velvalia.angel.core.util.AnalyticsManager;
import com.velvalia.angel.core.util.PermissionManager;
import com.velvalia.angel.cresus.PremiumManager;
import com.velvalia.angel.network.ApiClient;
import com.mapbox.mapboxsdk.Mapbox;

import logging.log.Logger;

/**
 * Application entry point. As an auth state listener it sets the analytics user and keeps a
 * signed-in user's data and sessions synced for offline use.
 */
public class LibertyApplication extends AngelApplication implements FirebaseAuth.AuthStateListener {
  /** The signed-in user's session index and its listener, removed when the auth state changes. */
  private DatabaseReference userSessions;
  private ChildEventListener userSessionsListener;

  @Override
  public void onCreate() {
    super.onCreate();

    // set up Amplitude Analytics + track app opens
    AnalyticsManager.initialize(this, getString(R.string.amplitude_api_key));
    AnalyticsManager.getInstance().logEvent("app_open");

    //subscribe to global notifications topic
    FirebaseMessaging.getInstance().subscribeToTopic("global");

    //enable disk persistence for all Firebase Realtime DB data
    FirebaseDatabase.getInstance().setPersistenceEnabled(true);

    //listen for auth state changes
    FirebaseAuth.getInstance().addAuthStateListener(this);

    //set up Firebase Remote Config
    configureRemoteConfig();
    // Settings and XML defaults are applied before the fetch starts. The fetch is asynchronous, so
    // the MAX_REGULAR_TRIP_CAPACITY read at the end of onCreate gets the default or the last
    // activated value, not this fetch's result.
    fetchRemoteConfig();

    ApiClient.initClient();

    Mapbox.getInstance(getApplicationContext(), getString(R.string.mapboxAPiKey));

    // init facebook sdk
    FacebookSdk.sdkInitialize(this);

    // init permissions service
    PermissionManager.initialize(this);

    // init premium service
    PremiumManager.initialize(this).setMaxParticipants((int) FirebaseRemoteConfig.getInstance().getDouble("MAX_REGULAR_TRIP_CAPACITY"));
  }

  @Override
  public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
    // Firebase calls this on registration and on each sign-in or sign-out. Signed-out and
    // anonymous users get no analytics id and no sync.
    FirebaseUser user = firebaseAuth.getCurrentUser();
    if (userSessions != null) {
      userSessions.removeEventListener(userSessionsListener);
    }
    if (user != null && !user.isAnonymous()) {
      AnalyticsManager.getInstance().setUserId(user.getUid());
      if (user.getProviders() != null) {
        // Only the first provider id is recorded.
        AnalyticsManager.getInstance().setUserProperty("auth_provider", user.getProviders().get(0));
      }

      //actively download the user's data
      FirebaseDatabase.getInstance().getReference("users").child(user.getUid()).keepSynced(true);

      //Find this user's sessions and download them too
      userSessions = FirebaseDatabase.getInstance().getReference("sessions_by_uid").child(user.getUid());
      userSessionsListener = userSessions.addChildEventListener(new ChildEventListener() {
        @Override public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
          // Keys under sessions_by_uid are session ids. Each one pins the matching sessions node
          // in the local cache.
          FirebaseDatabase.getInstance().getReference("sessions").child(dataSnapshot.getKey()).keepSynced(true);
        }

        @Override public void onChildChanged(DataSnapshot snapshot, String previousChildKey) {
          //nothing to do here
        }

        @Override public void onChildRemoved(DataSnapshot snapshot) {
          //the session stays synced
        }

        @Override public void onChildMoved(DataSnapshot snapshot, String previousChildKey) {
          //nothing to do here
        }

        @Override public void onCancelled(DatabaseError firebaseError) {
          Logger.error(firebaseError.getMessage());
        }
      });
    }
  }

  /** Retrieve application instance */
  public static AngelApplication getInstance() {
    return instance;
  }

  /**
   * Configure Firebase Remote Config settings
   */
  private void configureRemoteConfig() {
    // Developer mode is off, so fetchRemoteConfig keeps its one-hour cache expiry.
    FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
            .setDeveloperModeEnabled(false)
            .build();
    FirebaseRemoteConfig.getInstance().setConfigSettings(remoteConfigSettings);
    FirebaseRemoteConfig.getInstance().setDefaults(R.xml.remote_config_defaults);
  }

  /**
   * Fetch a configuration from the Firebase Remote Config server
   */
  private void fetchRemoteConfig() {
    final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

    // Determine cache expiry
    long cacheExpiration = 3600L;
    // This is only true when developer mode is on, and expiry 0 then fetches on every call.
    // Otherwise 3600 s means a fetch within an hour of the last one returns cached values.
    if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
      cacheExpiration = 0L;
    }
    Logger.debug("cacheExpiration=%s", cacheExpiration);

    // Fetch config file
    remoteConfig.fetch(cacheExpiration).addOnCompleteListener(new OnCompleteListener<Void>() {
      @Override
      public void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
          Logger.debug("HomeActivity.fetchRemoteConfig() Fetch Succeeded");
          // Once the config is successfully fetched it must be activated before newly fetched
          // values are returned.
          remoteConfig.activateFetched();
        } else {
          // On failure the defaults or previously activated values stay in effect.
          Logger.error("HomeActivity.fetchRemoteConfig() Fetch failed");
        }
      }
    });
  }
}
