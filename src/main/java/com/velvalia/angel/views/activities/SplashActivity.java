/*
 * Gates app start on Google Play Services and a remote-config version check, then routes to the
 * tutorial, sign-in or home. onCreate shows the Play Services fix dialog, or closes the app when
 * the problem can't be fixed. onResume repeats the availability check and then the version check,
 * which may show an update dialog and stop there. When both checks pass, launchNextScreen picks
 * the destination from the tutorial flag and the auth state and finishes this screen.
 */
package com.velvalia.angel.views.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.auth.FirebaseUser;
import com.velvalia.angel.LibertyApplication;
import com.velvalia.angel.R;
import com.velvalia.angel.authentication.views.activities.AuthenticationActivity;
import com.velvalia.angel.base.activity.BaseActivity;
import com.velvalia.angel.core.util.AnalyticsManager;
import com.velvalia.angel.utils.AppUtils;

import timber.log.Timber;

/**
 * Checks Google Play Services and the app version, then starts the next screen.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("SplashActivity.onCreate()");

        // If Play Services are OK, go ahead.
        if (checkPlayServices()) {
            // Runs only when Play Services are available at create time.
            AnalyticsManager.getInstance().setUserProperty("git_revision", LibertyApplication.getInstance().getString(R.string.GIT_REVISION));
            Timber.i("appVersion=%s", AppUtils.getAppVersion(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so returning from the store or from the Play Services dialog
        // runs the check again. Without usable Play Services the dialog from onCreate stays.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
                && checkVersionSupported()) {
            launchNextScreen();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d("SplashActivity.onActivityResult: %s %s", requestCode, resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // 1 is the request code checkPlayServices passes to getErrorDialog. Refusing the
            // update closes the app; any other result waits for onResume to check again.
            case 1: {
                if (resultCode == Activity.RESULT_CANCELED) {
                    Timber.e("Google Play Services update was refused.");
                    Toast.makeText(this, R.string.play_services_error, Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Timber.e("SplashActivity.onActivityResult: unexpected code %s", requestCode);
                }
                break;
            }
            default:
                AnalyticsManager.getInstance().logError("Unexpected requestCode", "requestCode=" + requestCode);
                break;
        }
    }

    private void launchNextScreen() {
        FirebaseUser user = auth.getCurrentUser();

        Intent intent;
        // The tutorial flag outranks auth: even a signed-in user sees the tutorial until
        // TUTORIAL_V3_ALREADY_EXECUTED is true.
        if (!preferences.getBoolean("TUTORIAL_V3_ALREADY_EXECUTED", false)) {
            // Show tutorial always on the very first start
            Timber.d("SplashActivity: launch TutorialActivity");
            intent = new Intent(this, TutorialActivity.class);
        } else if (user == null || user.isAnonymous()) {
            Timber.d("SplashActivity: launch AuthenticationActivity");
            // Redirect the user to the Login activity
            intent = new Intent(this, AuthenticationActivity.class);
            intent.putExtra("result_calss", HomeActivity.class);
        } else {
            Timber.d("SplashActivity: launch HomeActivity");
            intent = new Intent(this, HomeActivity.class);
        }

        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    private boolean checkVersionSupported() {
        // Two thresholds: a version below the recommended code gets an update dialog, and one at
        // or below the unsupported code gets a dialog that can't be dismissed.
        long minimum_version_code = remoteConfig.getLong("unsupported_version_code");
        long recommended_version_code = remoteConfig.getLong("recommended_version_code");
        String latest_version_name = remoteConfig.getString("latest_version_name");

        // Worked example: with recommended 50 and unsupported 49, 49 < 50 shows the dialog and 49
        // <= 49 makes it non-cancelable. With unsupported 45 instead, the user may cancel and
        // continue.
        int versionCode = 49;

        if (versionCode < recommended_version_code) {
            final String pkgName = this.getPackageName();

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.new_version_available, latest_version_name))
                    .setPositiveButton(R.string.install_button,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    Timber.d("Opening the app description page in Google Play...");
                                    // The dialog closes on click. When the user comes back from
                                    // the store, onResume runs the check again and shows the
                                    // dialog anew if the version is still behind.
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName)));
                                    } catch (ActivityNotFoundException anfe) {
                                        // The Play Store (or equivalent) app doesn't exist on the device
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName)));
                                    }
                                }
                            });

            // The user's version is unsupported
            if (versionCode <= minimum_version_code) {
                // With only the install button and no cancel, an unsupported version can't get
                // past this screen.
                builder.setCancelable(false);
            } else {
                builder.setCancelable(true)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // Cancel skips the update and goes straight on to the next screen.
                                launchNextScreen();
                            }
                        });
            }

            AlertDialog alert = builder.create();
            alert.show();
            // Returning false stops onResume from launching. The next screen then starts only from
            // the cancel button or a later resume.
            return false;
        }

        return true;
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If it
     * doesn't, display a dialog that allows users to download the APK from the
     * Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int result = api.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            // Fixable errors get the Play Services dialog with request code 1, and its result
            // comes back through onActivityResult. Otherwise, a message is shown and the app
            // closes.
            if (api.isUserResolvableError(result)) {
                Timber.d("SplashActivity.checkPlayServices: getErrorDialog");
                api.getErrorDialog(this, result, 1).show();
            } else {
                Timber.e("Google Play Services is unsupported.");
                Toast.makeText(getApplicationContext(), R.string.play_services_unsupported, Toast.LENGTH_LONG).show();
                finish();
            }

            return false;
        }

        return true;
    }
}
