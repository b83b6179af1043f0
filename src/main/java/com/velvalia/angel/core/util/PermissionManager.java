/*
 * Requests runtime permissions along one of three paths, chosen from the system's rationale flag
 * and an asked_<permission> flag this class stores in default preferences. If a rationale is due,
 * a Snackbar explains and requests again on OK. If the permission was asked before with no
 * rationale due and the caller opts in, the Snackbar sends the user to the app's settings page.
 * Otherwise it requests directly and records that it asked. initialize must run before
 * getInstance, which otherwise only logs and returns null.
 */
package com.velvalia.angel.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;

import com.velvalia.angel.app.AppResources.ColorResources;

import timber.log.Timber;

public class PermissionManager {

  private static PermissionManager instance;

  private SharedPreferences preferences;

  private PermissionManager(Context context) {
    preferences = PreferenceManager.getDefaultSharedPreferences(context);
  }

  public static void initialize(Context context) {
    // Each call replaces the instance; references already handed out keep the old one.
    instance = new PermissionManager(context);
  }

  public static PermissionManager getInstance() {
    if (instance == null) {
      Timber.e("PermissionManager should be initialized first");
    }
    return instance;
  }

  /**
   * Before API 23 permissions are granted at install, so this is always true there.
   */
  public static boolean hasPermission(Activity activity, String permission) {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
  }

  public void requestPermissionFromActivity(final Activity activity, final String permission, String message, final int requestCode, boolean showSystemDenied) {

    final String[] permissions = new String[1];
    permissions[0] = permission;

    // One flag per permission, for example "asked_android.permission.CAMERA", kept across
    // launches.
    String permissionKey = "asked_" + permission;
    boolean asked = preferences.getBoolean(permissionKey, false);

    // Order matters: when a rationale is due, the settings branch is never reached, even if the
    // asked flag is set.
    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
      // Provide an additional rationale to the user. This would happen if the user denied the
      // request previously, but didn't select the "Don't ask again" option.

      Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok, new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Request the permission
          ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
      }).setActionTextColor(activity.getResources().getColor(ColorResources.white)).show();

    } else if (asked && showSystemDenied) {
      // System explicitly denied permission

      Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok, new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Reached only when asked is true, so a permission never requested, whose rationale flag
          // is also false, goes to the direct request instead.
          openAppSettings(activity);
        }
      }).setActionTextColor(activity.getResources().getColor(ColorResources.white)).show();
    } else {
      // The flag is written on the first direct request, so the next call with no rationale due
      // takes the settings branch when showSystemDenied is true.
      ActivityCompat.requestPermissions(activity, permissions, requestCode);
      preferences.edit().putBoolean(permissionKey, true).apply();
    }
  }

  public void requestPermissionFromFragment(final Fragment fragment, final String permission, String message, final int requestCode, boolean showSystemDenied) {

    final String[] permissions = new String[1];
    permissions[0] = permission;

    String permissionKey = "asked_" + permission;
    boolean asked = preferences.getBoolean(permissionKey, false);

    // Uses the fragment's own rationale check and requestPermissions, so the result is delivered
    // to the fragment's onRequestPermissionsResult; the Snackbars anchor to fragment.getView(), so
    // this path expects the fragment's view to exist.
    if (fragment.shouldShowRequestPermissionRationale(permissions[0])) {
      // Provide an additional rationale to the user. This would happen if the user denied the
      // request previously, but didn't select the "Don't ask again" option.

      Snackbar.make(fragment.getView(), message, Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok, new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Request the permission
          fragment.requestPermissions(permissions, requestCode);
        }
      }).setActionTextColor(fragment.getResources().getColor(ColorResources.white)).show();
    } else if (asked && showSystemDenied) {
      // System explicitly denied permission

      Snackbar.make(fragment.getView(), message, Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok, new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          openAppSettings(fragment.getActivity());
        }
      }).setActionTextColor(fragment.getResources().getColor(ColorResources.white)).show();
    } else {
      fragment.requestPermissions(permissions, requestCode);
      preferences.edit().putBoolean(permissionKey, true).apply();
    }
  }

  private void openAppSettings(Activity activity) {
    Intent settingsIntent = new Intent();
    // A package: URI with this app's package name plus ACTION_APPLICATION_DETAILS_SETTINGS opens
    // this app's system settings page, where denied permissions can be switched on.
    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
    settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    settingsIntent.setData(uri);
    activity.startActivity(settingsIntent);
  }
}
