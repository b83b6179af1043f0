/*
 * Walks the authentication activity through its sign-in paths: e-mail sign-up, e-mail sign-in,
 * password reset, Google and Facebook. Each test starts the activity the way the app's other
 * screens do. It then drives whatever fragment is in R.id.fragment_container by clicking its
 * Buttons by index and filling its EditTexts in order. Finally it checks the snackbar text, the
 * records written under users/ and profiles/, or that HomeActivity is started and this activity
 * finishes. The controller and activity fields are set by start and read by every helper, so start
 * must run first in each test.
 */
package com.velvalia.angel.authentication.views.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.SnackbarContentLayout;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.velvalia.angel.R;
import com.velvalia.angel.TestSupport;
import com.velvalia.angel.authentication.views.fragments.AuthFragment;
import com.velvalia.angel.authentication.views.fragments.ConnectionFragment;
import com.velvalia.angel.views.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationActivityTest {

    /**
     * Set by start; each test, or assertOpensHome, tears it down through pause, stop and destroy.
     */
    private ActivityController<AuthenticationActivity> controller;
    private AuthenticationActivity activity;

    /** Started as SplashActivity and HomeActivity start it. */
    private void start() {
        AuthFragment.googleApiClient = null; // a new process has none yet
        // The result_calss extra names the screen to open after a successful sign-in;
        // assertOpensHome expects exactly this class.
        controller = Robolectric.buildActivity(AuthenticationActivity.class,
                new Intent().putExtra("result_calss", HomeActivity.class)).setup();
        activity = controller.get();
        TestSupport.idle();
    }

    /**
     * Clicks the Button at that index within the fragment shown now, then idles. The same index
     * means different buttons on different fragments: 2 on the first screen opens e-mail sign-in,
     * while 2 on that sign-in screen submits it.
     */
    private void click(int button) {
        TestSupport.view(screen(), Button.class, button).performClick();
        TestSupport.idle();
    }

    /**
     * The i-th argument goes into the i-th EditText, so the argument order must match the layout.
     * Any fields past the last argument keep their text, as in the one-argument calls on the reset
     * screen.
     */
    private void type(String... fields) {
        for (int i = 0; i < fields.length; i++) TestSupport.view(screen(), EditText.class, i).setText(fields[i]);
    }

    /**
     * Looked up on every call, because the fragment in the container changes as the flow moves
     * between screens.
     */
    private View screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    /**
     * Advances the main looper by one second before taking the message of the first
     * SnackbarContentLayout found in the window.
     */
    private String snackbar() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return TestSupport.view(activity.getWindow().getDecorView(), SnackbarContentLayout.class, 0)
                .getMessageView().getText().toString();
    }

    private void assertOpensHome() {
        // After this the controller is destroyed, so a test must not touch activity again.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void emailSignUpCreatesTheAccountAndOpensTheRequestedScreen() {
        start();
        click(3); // sign up
        // The field order is last name, first name, e-mail, password and confirmation, as the
        // profile_ assertions below show.
        type("Curie", "Marie", "marie@example.com", "radium1", "radium1");
        click(0);

        // getCurrentUser is non-null only if sign-up also signed the new account in; otherwise
        // this line throws instead of failing an assertion.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Map<?, ?> user = (Map<?, ?>) TestSupport.read("users/" + uid);
        assertEquals("Marie", user.get("profile_first_name"));
        assertEquals("Curie", user.get("profile_last_name"));
        assertEquals("marie@example.com", user.get("profile_email"));
        // A new account starts at level 1. Whole numbers come back from the database as Long,
        // hence the Number cast.
        assertEquals(1L, ((Number) user.get("level")).longValue());
        assertEquals("Marie", ((Map<?, ?>) TestSupport.read("profiles/" + uid)).get("first_name"));
        assertOpensHome();
    }

    @Test
    public void signUpFormRefusesMissingFieldShortPasswordAndMismatch() {
        start();
        click(3);
        // Three submits on one form, each fixing the previous error: empty passwords, then a
        // five-character pair, then six-character passwords that differ. The move from five to six
        // characters shows the minimum length is six.
        type("Curie", "Marie", "marie@example.com", "", "");
        click(0);
        assertEquals(activity.getString(R.string.error_signup_field_missing), snackbar());
        type("Curie", "Marie", "marie@example.com", "12345", "12345");
        click(0);
        assertEquals(activity.getString(R.string.error_signup_password_short), snackbar());
        type("Curie", "Marie", "marie@example.com", "123456", "123457");
        click(0);
        assertEquals(activity.getString(R.string.error_signup_password_missmatch), snackbar());
        // None of the refused attempts may leave an account signed in.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        controller.pause().stop().destroy();
    }

    @Test
    public void emailSignInRefusesAWrongPasswordAndAcceptsTheRightOne() {
        // The account is created and then signed out before start, so the activity opens with
        // nobody signed in. The password accepted later is the one TestSupport.signUp gives the
        // account.
        TestSupport.signUp("rider@example.com");
        FirebaseAuth.getInstance().signOut();
        start();
        click(2); // connection
        type("rider@example.com", "wrong-password");
        click(2);
        // This message is the auth library's own text shown unchanged, whereas the other errors
        // here come from string resources.
        assertEquals("The password is invalid or the user does not have a password.", snackbar());
        type("rider@example.com", "secret123");
        click(2);
        assertOpensHome();
    }

    @Test
    public void passwordResetChecksTheAddress() {
        TestSupport.signUp("rider@example.com");
        FirebaseAuth.getInstance().signOut();
        start();
        click(2);
        click(3); // password lost
        // An address without a domain gets the invalid-email message, while a well-formed address
        // with no account gets the unknown-email one.
        type("rider@");
        click(0);
        assertEquals(activity.getString(R.string.error_password_lost_invalid_email), snackbar());
        type("nobody@example.com");
        click(0);
        assertEquals(activity.getString(R.string.error_password_lost_unknown_email), snackbar());
        click(1); // cancel: back to e-mail sign-in
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ConnectionFragment);
        click(3);
        type("rider@example.com");
        click(0);
        // After a successful send the activity returns to the e-mail sign-in fragment without
        // further input.
        assertEquals(activity.getString(R.string.password_lost_email_sent, "rider@example.com"), snackbar());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ConnectionFragment);
        // sent again, and back pressed before the answer comes
        click(3);
        type("rider@example.com");
        // Clicked without idling, so the back press lands while the reset request is still
        // pending. The sign-in fragment must still be shown once the late answer has been
        // processed.
        TestSupport.view(screen(), Button.class, 0).performClick();
        activity.onBackPressed();
        TestSupport.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ConnectionFragment);
        controller.pause().stop().destroy();
    }

    @Test
    public void googleSignInWritesTheUserFromTheAccount() throws Exception {
        start();
        click(1); // Google
        // Index 1 on the first screen starts Google sign-in for result, aimed at the Play services
        // sign-in activity.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", signIn.getComponent().getClassName());
        // What the sign-in activity hands back: the account (read by play-services-auth from its
        // JSON form, as it stores accounts) under "googleSignInAccount".
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"1077\",\"tokenId\":\"google-id-token\","
                + "\"email\":\"ada@example.com\",\"givenName\":\"Ada\",\"familyName\":\"Lovelace\","
                + "\"photoUrl\":\"https://example.com/ada.png\",\"expirationTime\":\"4102444800\","
                + "\"obfuscatedIdentifier\":\"ada\",\"grantedScopes\":[\"email\",\"profile\",\"openid\"]}");
        // receiveResult hands the activity this intent and its request code, as the system would
        // on return from the sign-in activity.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        TestSupport.idle();

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Map<?, ?> user = (Map<?, ?>) TestSupport.read("users/" + uid);
        assertEquals("Ada", user.get("profile_first_name"));
        assertEquals("Lovelace", user.get("profile_last_name"));
        assertEquals("ada@example.com", user.get("profile_email"));
        // The account's photo URL is expected under picture_url in the profiles record.
        assertEquals("https://example.com/ada.png", ((Map<?, ?>) TestSupport.read("profiles/" + uid)).get("picture_url"));
        assertOpensHome();
    }

    @Test
    public void facebookLoginThatCannotReachFacebookShowsTheError() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET); // install-time
        start();
        click(0); // Facebook
        IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        // The Facebook activity is built by hand from the intent the activity started. Its calling
        // activity is set before setup, so the result it produces is addressed back to the
        // authentication activity.
        ActivityController<FacebookActivity> facebook = Robolectric.buildActivity(FacebookActivity.class, login.intent);
        shadowOf(facebook.get()).setCallingActivity(activity.getComponentName());
        facebook.setup();
        TestSupport.idle();

        // No Facebook app here, so the SDK logs in through its web dialog; facebook.com is out of reach.
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView web = TestSupport.view(dialog.getWindow().getDecorView(), WebView.class, 0);
        ShadowWebView page = shadowOf(web);
        assertTrue(page.getLastLoadedUrl().startsWith("https://m.facebook.com/"));
        // Reporting a host lookup failure for the loaded page makes the SDK end the login and
        // finish its activity.
        page.getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", page.getLastLoadedUrl());
        TestSupport.idle();
        assertTrue(facebook.get().isFinishing());

        // The Facebook activity's own result code and intent are relayed unchanged. The
        // authentication activity must answer with the generic login error and leave nobody signed
        // in.
        shadowOf(activity).receiveResult(login.intent, shadowOf(facebook.get()).getResultCode(), shadowOf(facebook.get()).getResultIntent());
        assertEquals(activity.getString(R.string.error_login_unknown), snackbar());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        facebook.pause().stop().destroy();
        controller.pause().stop().destroy();
    }
}
