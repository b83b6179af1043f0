/*
 * Drives the profile screen against the test database: a user record is written under users/<uid>,
 * the activity is built and the looper drained. Tests then read the fields back and edit them the
 * way a user would, checking each change in the stored record and, for names, in the
 * profiles/<uid> mirror. Helpers share the static uid set by open, so stored() reads the user the
 * current test created. The dialog helpers take ShadowDialog.getLatestDialog, so each must run
 * straight after the click that opens its dialog. Other tests cover the bike tab, a missing user,
 * leaving early and the level progress ring.
 */
package com.velvalia.angel.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.velvalia.angel.R;
import com.velvalia.angel.TestSupport;
import com.velvalia.angel.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /**
     * Set by open and read by stored, so stored only refers to this test's user after open has
     * run.
     */
    static String uid;

    static ActivityController<ProfileActivity> open(Map<String, Object> user) {
        uid = TestSupport.signUp("profile@example.com").getUid();
        // The record is written before the activity is built so the first load finds it, and the
        // idle call lets the asynchronous reads arrive before the views are inspected.
        TestSupport.write("users/" + uid, user);
        ActivityController<ProfileActivity> c = Robolectric.buildActivity(ProfileActivity.class).setup();
        TestSupport.idle();
        return c;
    }

    static String text(ProfileActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types into an edit field and leaves it, as the user does. */
    static void edit(ProfileActivity a, int id, String value) {
        EditText field = (EditText) a.findViewById(id);
        field.setText(value);
        // Setting the text saves nothing by itself; the screen saves on focus loss, so the
        // listener is called with hasFocus false and pending work is then drained.
        field.getOnFocusChangeListener().onFocusChange(field, false);
        TestSupport.idle();
    }

    static Object stored(String field) {
        return TestSupport.read("users/" + uid + "/" + field);
    }

    static void pickDate(ProfileActivity a, int id, int year, int month, int day) {
        a.findViewById(id).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based: updateDate(1985, 2, 7) shows 07/03/1985 and
        // stores 1985-03-07.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    static void choose(ProfileActivity a, int id, String item) {
        a.findViewById(id).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        int i = 0;
        while (!dialog.getListView().getAdapter().getItem(i).toString().equals(item)) i++;
        dialog.getListView().performItemClick(null, i, i);
        // The row is selected first and the positive button then confirms it, as in a
        // single-choice dialog; the looper is drained before the stored value is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    static Map<String, Object> user() {
        Map<String, Object> u = new HashMap<>();
        u.put("profile_first_name", "Jean");
        u.put("profile_last_name", "Dupont");
        // Stored as ISO year-month-day and shown as day/month/year; the gender letter is shown as
        // a localized word.
        u.put("profile_birth_date", "1990-12-25");
        u.put("profile_gender", "M");
        u.put("profile_country", "Belgique");
        u.put("profile_email", "jean@example.com");
        u.put("profile_phone", "0601020304");
        u.put("profile_health_info", "O+");
        u.put("points", 1250);
        u.put("level", 2);
        return u;
    }

    @Test
    public void profileLoadsTheUserAndSavesEachEdit() {
        ActivityController<ProfileActivity> c = open(user());
        ProfileActivity a = c.get();
        assertEquals("Jean", text(a, R.id.user_first_name));
        assertEquals("Dupont", text(a, R.id.user_last_name));
        assertEquals("25/12/1990", text(a, R.id.user_birthDay));
        assertEquals("Homme", text(a, R.id.user_gender));
        assertEquals("Belgique", text(a, R.id.user_country));
        assertEquals("jean@example.com", text(a, R.id.user_email));
        assertEquals("O+", text(a, R.id.user_medic));
        assertEquals("1250", text(a, R.id.user_points_profile));
        assertEquals("Niveau 2", text(a, R.id.text_lvl));
        // level 2 runs from 500 to 2000 points: 1250 is half way
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(50f, ((CircularProgressBar) a.findViewById(R.id.donut_progress)).getProgress(), 0.01f);
        // Loading the profile also mirrors it into profiles/<uid>, under keys without the profile_
        // prefix.
        assertEquals("Dupont", TestSupport.read("profiles/" + uid + "/last_name"));

        edit(a, R.id.user_first_name, "Paul");
        assertEquals("Paul", stored("profile_first_name"));
        assertEquals("Paul", TestSupport.read("profiles/" + uid + "/first_name"));
        edit(a, R.id.user_last_name, "Martin");
        assertEquals("Martin", stored("profile_last_name"));
        edit(a, R.id.user_email, "paul@example.com");
        assertEquals("paul@example.com", stored("profile_email"));
        edit(a, R.id.user_phone, "0611223344");
        // Compared with the field's own text, so any formatting the field applies passes as long
        // as the record matches it.
        assertEquals(text(a, R.id.user_phone), stored("profile_phone"));
        edit(a, R.id.user_medic, "A-");
        assertEquals("A-", stored("profile_health_info"));
        pickDate(a, R.id.user_birthDay, 1985, 2, 7);
        assertEquals("07/03/1985", text(a, R.id.user_birthDay));
        assertEquals("1985-03-07", stored("profile_birth_date"));
        choose(a, R.id.user_gender, "Femme");
        assertEquals("F", stored("profile_gender"));
        a.findViewById(R.id.user_gender).performClick(); // opens on "Femme": Ok keeps it
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("F", stored("profile_gender"));
        // The country list is localized, so the expected label comes from the JVM Locale rather
        // than a fixed string.
        String france = java.util.Locale.FRANCE.getDisplayCountry();
        choose(a, R.id.user_country, france);
        assertEquals(france, stored("profile_country"));
        c.pause().stop().destroy();
    }

    @Test
    public void bikeTabLoadsAndSavesTypeBrandDateAndNumbers() {
        Map<String, Object> u = new HashMap<>();
        u.put("bike_type", "Roadster");
        u.put("bike_brand", "Honda");
        u.put("bike_buy_date", "2015-04-01");
        u.put("bike_series", "CB500");
        u.put("bike_engine", 500);
        u.put("bike_km", 12000);
        ActivityController<ProfileActivity> c = open(u);
        ProfileActivity a = c.get();
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(1).select();
        TestSupport.idle();
        assertEquals("Roadster", text(a, R.id.bike_type));
        assertEquals("Honda", text(a, R.id.bike_brand));
        assertEquals("01/04/2015", text(a, R.id.bike_buy_date));
        assertEquals("CB500", text(a, R.id.bike_series));
        assertEquals("500", text(a, R.id.bike_engine));
        assertEquals("12000", text(a, R.id.bike_km));

        // the carousel: one step right is the next type; one step left of the first real page wraps
        a.findViewById(R.id.chev_right).performClick();
        TestSupport.idle();
        // From Roadster, one step right stores Scooter.
        assertEquals("Scooter", stored("bike_type"));
        choose(a, R.id.bike_brand, "Ducati");
        assertEquals("Ducati", stored("bike_brand"));
        pickDate(a, R.id.bike_buy_date, 2018, 10, 30);
        // Month 10 in the zero-based picker is November, hence 2018-11-30.
        assertEquals("2018-11-30", stored("bike_buy_date"));
        edit(a, R.id.bike_series, "Monster");
        assertEquals("Monster", stored("bike_series"));
        edit(a, R.id.bike_engine, "821");
        // Compared through Number.longValue, so the check does not depend on which numeric type
        // the database returns.
        assertEquals(821L, ((Number) stored("bike_engine")).longValue());
        // numbers keep their first 9 digits
        edit(a, R.id.bike_km, "12345678901");
        // Example: 12345678901 has 11 digits, and keeping the first 9 gives 123456789.
        assertEquals(123456789L, ((Number) stored("bike_km")).longValue());
        c.pause().stop().destroy();
    }

    @Test
    public void withoutASignedInUserEditsDoNotCrash() {
        ActivityController<ProfileActivity> c = Robolectric.buildActivity(ProfileActivity.class).setup();
        ProfileActivity a = c.get();
        // With nobody signed in, the edit and the carousel click must not throw.
        edit(a, R.id.user_first_name, "Paul");
        a.findViewById(R.id.chev_right).performClick();
        TestSupport.idle();
        // From the starting page, one step right shows Sportive.
        assertEquals("Sportive", text(a, R.id.bike_type));
        c.pause().stop().destroy();
    }

    @Test
    public void leavingBeforeTheProfileArrivesDoesNotCrash() {
        Map<String, Object> u = user();
        u.put("bike_series", "CB500");
        ActivityController<ProfileActivity> c = open(u);
        ProfileActivity a = c.get();
        // both tabs ask for the profile again, and the screen is left before it arrives
        a.profileFragment.onCreateView(a.getLayoutInflater(), null, null);
        a.motoFragment.onCreateView(a.getLayoutInflater(), null, null);
        // The screen is destroyed before the looper is drained, so the reads started by both
        // onCreateView calls arrive after it is gone; the test passes if nothing throws.
        c.pause().stop().destroy();
        TestSupport.idle();
    }

    @Test
    public void progressRunsFromTheLevelsThresholdToTheNext() {
        ActivityController<ProfileActivity> c = open(user());
        ProfileActivity a = c.get();
        CircularProgressBar ring = (CircularProgressBar) a.findViewById(R.id.donut_progress);
        // Each row is level, points, expected percent. Level 1 at 250 gives 50, level 2 at its 500
        // start gives 0, level 3 at 3500 gives 50 and level 4 at 8750 gives 75. These fit the
        // thresholds 0, 500, 2000, 5000 and 10000, and level 5 at 20000 gives a full ring.
        int[][] cases = {{1, 250, 50}, {2, 500, 0}, {3, 3500, 50}, {4, 8750, 75}, {5, 20000, 100}};
        for (int[] k : cases) {
            User u = new User();
            u.level = k[0];
            u.points = k[1];
            a.profileFragment.updateProgress(u);
            shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // The level in the message tells which case failed.
            assertEquals("level " + k[0], k[2], ring.getProgress(), 0.01f);
        }
        c.pause().stop().destroy();
    }
}
