/*
 * Checks where SplashActivity routes after launch. A new user goes to the tutorial; once the
 * tutorial preference is set, a signed-out user goes to sign-in and a signed-in user goes home.
 * Remote config version codes can put an update dialog first. Outdated Play services show their
 * own dialog, which blocks everything. Each test begins with TestSupport.installPlayServices().
 * launch() asserts that no dialog shows and that the splash finishes, then returns the intent it
 * started.
 */
package com.velvalia.angel.views.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.velvalia.angel.TestSupport;
import com.velvalia.angel.authentication.views.activities.AuthenticationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void installPlayServices() throws Exception {
        TestSupport.installPlayServices();
    }

    private static Intent launch() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.idle();
        // Either the version dialog or the Play services dialog would show up here as the latest
        // dialog.
        assertNull("no dialog (Play services, update) in the way", ShadowDialog.getLatestDialog());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(true, splash.get().isFinishing());
        splash.pause().stop().destroy();
        return next;
    }

    @Test
    public void newUserIsSentToTheTutorial() {
        assertEquals(TutorialActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void afterTheTutorialSignedOutGoesToSignInAndSignedInGoesHome() {
        // commit() writes the flag synchronously, before the splash is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("TUTORIAL_V3_ALREADY_EXECUTED", true).commit();
        Intent next = launch();
        assertEquals(AuthenticationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(HomeActivity.class, next.getSerializableExtra("result_calss"));

        // The tutorial flag is still set, so signing up and launching again must reach
        // HomeActivity.
        TestSupport.signUp("rider@example.com");
        assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void belowTheRecommendedVersionTheUpdateDialogComesFirst() {
        // With recommended 50 and unsupported 45, the test expects a dialog that can be dismissed
        // and that holds back every start until it is answered.
        Map<String, Object> versions = new HashMap<>();
        versions.put("recommended_version_code", 50);
        versions.put("unsupported_version_code", 45);
        FirebaseRemoteConfig.getInstance().setDefaults(versions);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // The negative button dismisses the dialog. The routing then goes on to the tutorial,
        // since this test never sets the tutorial flag.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertEquals(TutorialActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        splash.pause().stop().destroy();

        // unsupported is raised to 49 while recommended stays 50, and the dialog is then expected
        // to block: no cancel, no negative button and no start.
        versions.put("unsupported_version_code", 49);
        FirebaseRemoteConfig.getInstance().setDefaults(versions);
        ActivityController<SplashActivity> blocked = Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.idle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        assertNull(shadowOf(blocked.get()).getNextStartedActivity());
        blocked.pause().stop().destroy();
    }

    @Test
    public void withOutdatedPlayServicesTheirDialogStaysAndNothingStarts() {
        // Setting the gms package's version code to 1 makes the installed Play services too old.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.google.android.gms").versionCode = 1;
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // The splash stays open behind the dialog.
        assertFalse(splash.get().isFinishing());
        splash.pause().stop().destroy();
    }
}
