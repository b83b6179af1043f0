/*
 * Walks the onboarding flow screen by screen: welcome, value cards, a permissions dialog, e-mail
 * sign-in, the phone number step, and a last step that either offers to add a contact or leads
 * home. Each test sets the controller and activity fields, either directly or through phoneStep,
 * and the helpers read the current step from the fragment container. Delayed work is run by moving
 * the main looper's clock forward. Tests one and three end through assertOpensOnly, which checks
 * the single screen the tutorial hands over to, and test two tears down explicitly.
 */
package com.velvalia.angel.views.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.velvalia.angel.R;
import com.velvalia.angel.TestSupport;
import com.velvalia.angel.authentication.views.fragments.AuthFragment;
import com.velvalia.angel.views.fragments.TutorialAddContactFragment;
import com.velvalia.angel.views.fragments.TutorialGetPhoneFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    /**
     * Set anew by each test; the helpers below act on whichever activity it last built.
     */
    private ActivityController<TutorialActivity> controller;
    private TutorialActivity activity;

    /**
     * The fragment now shown for the tutorial step; it changes after each advance.
     */
    private Fragment step() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Idles after the click so any step change or dialog it posts has happened before the next
     * lookup.
     */
    private void click(View view) {
        view.performClick();
        TestSupport.idle();
    }

    /**
     * Moves the main looper's clock forward and runs the tasks that fall due in that window.
     */
    private static void idleFor(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The last child of the swipe view is the card on top of the stack.
     */
    private String topCard(SwipePlaceHolderView cards) {
        return ((TextView) cards.getChildAt(cards.getChildCount() - 1).findViewById(R.id.tuto_card_title)).getText().toString();
    }

    @Test
    public void onboardingGoesFromWelcomeToTheNextScreen() {
        // Creates the account, then signs out so the tutorial's sign-in step signs in with it
        // again.
        TestSupport.signUp("rider@example.com");
        FirebaseAuth.getInstance().signOut();
        AuthFragment.googleApiClient = null; // a new process has none yet
        // With a French SIM, a number typed without a country code is read as French: 612345678 is
        // later stored as +33612345678.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("fr");
        controller = Robolectric.buildActivity(TutorialActivity.class).setup();
        activity = controller.get();
        TestSupport.idle();

        // The first image view on the welcome screen moves on to the value cards.
        click(TestSupport.view(step().getView(), ImageView.class, 0)); // welcome: next

        SwipePlaceHolderView cards = TestSupport.view(step().getView(), SwipePlaceHolderView.class, 0);
        assertEquals(activity.getString(R.string.value_card1_title), topCard(cards));
        // Forward and then backward on the top card must bring the first card back on top.
        click(cards.getChildAt(cards.getChildCount() - 1).findViewById(R.id.arrow_forward));
        assertEquals(activity.getString(R.string.value_card2_title), topCard(cards));
        click(cards.getChildAt(cards.getChildCount() - 1).findViewById(R.id.arrow_backward));
        assertEquals(activity.getString(R.string.value_card1_title), topCard(cards));
        idleFor(6000); // loading sentences, then the permissions are asked
        // Confirms the dialog; the app then asks for permissions, which the next lines grant as
        // the system would.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.custom_dial_ok));
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Granting in the shadow application is not enough; the activity also needs the result
        // callback, fed here with every permission granted.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        shadowOf(activity).clearNextStartedActivities(); // the system's permission screen
        // The continue button shows only once permissions are granted.
        View next = step().getView().findViewById(R.id.continue_button_container);
        assertEquals(View.VISIBLE, next.getVisibility());
        click(TestSupport.view(next, ImageView.class, 0));

        // Chooses e-mail sign-in; the two fields are the e-mail and then the password.
        click(step().getView().findViewById(R.id.connection)); // sign-in step: e-mail
        TestSupport.view(step().getView(), EditText.class, 0).setText("rider@example.com");
        TestSupport.view(step().getView(), EditText.class, 1).setText("secret123");
        click(step().getView().findViewById(R.id.confirm));
        // The user signed in at this step gives the path where the phone will be stored.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

        assertTrue(step() instanceof TutorialGetPhoneFragment);
        View phoneStep = step().getView();
        EditText phone = phoneStep.findViewById(R.id.edit_tuto_phone);
        phone.setText("12345");
        // The validity check shows its result after a delay, so two seconds pass before the
        // warning is read.
        idleFor(2000);
        assertEquals(View.VISIBLE, phoneStep.findViewById(R.id.tuto_warning_phone).getVisibility());
        // An invalid number keeps the user on this step and stores nothing.
        phone.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestSupport.idle();
        assertTrue(step() instanceof TutorialGetPhoneFragment);
        assertNull(TestSupport.read("users/" + uid + "/profile_phone"));
        phone.getText().clear();
        phone.getText().append("+49 151 2345"); // typed: the field takes digits only
        assertEquals("491512345", phone.getText().toString());
        phone.getText().append("12345678901"); // and 15 of them
        // Nine digits plus eleven more would make twenty, and the field keeps the first fifteen.
        assertEquals("491512345123456", phone.getText().toString());
        // Nine digits that form a valid number with the SIM country's code, so the check mark
        // shows and the warning hides.
        phone.setText("612345678");
        assertEquals(View.VISIBLE, phoneStep.findViewById(R.id.tuto_check_phone).getVisibility());
        assertEquals(View.GONE, phoneStep.findViewById(R.id.tuto_warning_phone).getVisibility());
        phone.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestSupport.idle();
        // Stored with the country code added in front.
        assertEquals("+33612345678", TestSupport.read("users/" + uid + "/profile_phone"));

        assertTrue(step() instanceof TutorialAddContactFragment);
        View add = step().getView().findViewById(R.id.tuto_add_contact_button_container);
        assertEquals(View.VISIBLE, add.getVisibility());
        click(TestSupport.view(add, ImageButton.class, 0));
        // Finishing the tutorial records that it has run in the default preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("TUTORIAL_V3_ALREADY_EXECUTED", false));
        assertOpensOnly(ContactsActivity.class); // no contacts yet
    }

    /**
     * getNextStartedActivity removes what it returns, so a null on the second call proves exactly
     * one screen was started; the tutorial must also be finishing, and the controller is torn down
     * here.
     */
    private void assertOpensOnly(Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    /** A signed-in user at the phone step (the sign-in step lets a signed-in user through). */
    private View phoneStep() {
        // Builds a fresh tutorial, and two advances from the start reach the phone step for a user
        // who is already signed in.
        controller = Robolectric.buildActivity(TutorialActivity.class).setup();
        activity = controller.get();
        activity.onStepAdvance();
        activity.onStepAdvance();
        TestSupport.idle();
        return step().getView();
    }

    @Test
    public void phoneNumberIsCheckedAgainWhenTheCountryChanges() {
        TestSupport.signUp("rider@example.com");
        View phoneStep = phoneStep();
        TextView picker = phoneStep.findViewById(R.id.ccp);
        // No SIM country is set in this test, so the picker starts on the US.
        assertTrue(picker.getText().toString().startsWith("US"));
        ((EditText) phoneStep.findViewById(R.id.edit_tuto_phone)).setText("612345678");
        // After the delayed check, 612345678 is not taken as a valid US number, so the warning
        // shows.
        idleFor(2000);
        assertEquals(View.GONE, phoneStep.findViewById(R.id.tuto_check_phone).getVisibility());
        assertEquals(View.VISIBLE, phoneStep.findViewById(R.id.tuto_warning_phone).getVisibility());

        click(picker);
        AlertDialog countries = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter list = countries.getListView().getAdapter();
        int france = 0;
        while (!list.getItem(france).toString().startsWith("France")) france++;
        shadowOf(countries).clickOnItem(france);
        // After France is picked, the same number is checked again without being retyped.
        TestSupport.idle();
        assertEquals(View.VISIBLE, phoneStep.findViewById(R.id.tuto_check_phone).getVisibility());
        assertEquals(View.GONE, phoneStep.findViewById(R.id.tuto_warning_phone).getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void userWhoHasContactsFinishesAtHome() {
        String uid = TestSupport.signUp("rider@example.com").getUid();
        Map<String, Object> contact = new HashMap<>();
        contact.put("name", "Marie");
        contact.put("phone", "+33612345678");
        // A stored contact makes the last step offer completion instead of adding a contact.
        TestSupport.write("users/" + uid + "/contacts", Collections.singletonList(contact));
        phoneStep();
        // Advances past the phone step to the last tutorial step.
        activity.onStepAdvance();
        TestSupport.idle();

        View complete = step().getView().findViewById(R.id.tuto_complete_button_container);
        assertEquals(View.VISIBLE, complete.getVisibility());
        click(TestSupport.view(complete, ImageButton.class, 0));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("TUTORIAL_V3_ALREADY_EXECUTED", false));
        // With contacts already stored, the tutorial hands over to home alone.
        assertOpensOnly(HomeActivity.class);
    }
}
