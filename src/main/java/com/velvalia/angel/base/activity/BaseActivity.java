/*
 * Base activity that sets up shared Firebase Auth, Remote Config, permission manager and
 * preferences handles in onCreate. It listens for auth changes only between onStart and onStop,
 * and subclasses override onAuthStateChanged to react.
 */
package com.velvalia.angel.base.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velvalia.angel.core.util.PermissionManager;

public class BaseActivity extends AppCompatActivity implements FirebaseAuth.AuthStateListener {

  public FirebaseAuth auth;
  public PermissionManager permissionManager;
  public SharedPreferences preferences;
  public FirebaseRemoteConfig remoteConfig;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The fields are set here, so subclasses can use them only after calling super.onCreate.
    auth = FirebaseAuth.getInstance();
    preferences = PreferenceManager.getDefaultSharedPreferences(this);
    remoteConfig = FirebaseRemoteConfig.getInstance();
    permissionManager = PermissionManager.getInstance();

  }

  @Override
  protected void onStart() {
    super.onStart();

    // Paired with the removal in onStop, so the FirebaseAuth singleton does not hold this activity
    // once it is no longer visible.
    auth.addAuthStateListener(this);
  }

  @Override
  protected void onStop() {
    super.onStop();

    auth.removeAuthStateListener(this);
  }

  @Override
  public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
  }

}
