/*
 * Drives the trip editor through its description, details and share steps against a started stub
 * backend, then reads the saved trip back from the database to check each field the screens set.
 * Each step's binding is read fresh from the fragment container after the previous step's button
 * and an idle, so the test follows the editor's own step order. The share step's short link is
 * written in the background, so the test polls for it before inspecting its redirect. It ends by
 * checking the share and copy actions, and that a details binding with no trip renders without
 * values.
 */
package com.velvalia.angel.views.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.widget.ImageButton;

import com.velvalia.angel.R;
import com.velvalia.angel.TestSupport;
import com.velvalia.angel.databinding.FragmentTripEditorDescriptionBinding;
import com.velvalia.angel.databinding.FragmentTripEditorDetailsBinding;
import com.velvalia.angel.databinding.FragmentTripEditorShareBinding;
import com.velvalia.stubserver.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TripEditorActivityTest {

    @Test
    public void newTripIsSavedWithItsShortLinkAndCreatorPhone() throws Exception {
        // The stub server must run before the editor opens, because the short link checked below
        // has to start with its base URL.
        BackendServer.start();
        String uid = TestSupport.signUp("rider@example.com").getUid();
        // Written before the editor opens so the creator's phone is already stored when the trip
        // copies it into its participant entry.
        TestSupport.write("users/" + uid, Collections.singletonMap("profile_phone", "+33611223344"));
        ActivityController<TripEditorActivity> editor = Robolectric.buildActivity(TripEditorActivity.class).setup();
        TestSupport.idle();

        FragmentTripEditorDescriptionBinding description = step(editor);
        description.nameEdit.setText("Route des Crêtes");
        description.startAddressEdit.setText("Gérardmer");
        description.descriptionEdit.setText("Café à mi-chemin");
        description.startDateButton.performClick();
        TestSupport.idle();
        // Robolectric keeps the last dialog shown, which is the picker the button just opened.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2031, Calendar.JUNE, 14);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        description.startHourButton.performClick();
        TestSupport.idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(18, 45);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        description.saveButton.performClick();
        TestSupport.idle();

        // Each call rereads the container's current fragment, so it must follow the idle after the
        // previous step's button; the variable's declared type decides the cast.
        FragmentTripEditorDetailsBinding details = step(editor);
        // image buttons in layout order: beginner, intermediate, advanced, line, curve, hell
        TestSupport.view(details.getRoot(), ImageButton.class, 2).performClick();
        // Together with index 2 above, this toggles one difficulty and one road type; the expected
        // difficulty and road lists below keep the same order as the layout comment.
        TestSupport.view(details.getRoot(), ImageButton.class, 5).performClick();
        details.picnicRadio.performClick();
        details.speedSeekBar.setProgress(70);
        details.secondaryButton.performClick();
        TestSupport.idle();

        FragmentTripEditorShareBinding share = step(editor);
        // The user's index should hold exactly one key, the new trip's id, which every later read
        // uses.
        Map<?, ?> index = (Map<?, ?>) TestSupport.read("trips_by_uid/" + uid);
        assertEquals(1, index.size());
        String id = (String) index.keySet().iterator().next();
        String shortLink = null;
        // Up to 100 tries 50 ms apart, about five seconds, waiting for the short link written in
        // the background; if it never appears, the next line ends the test with an exception.
        for (int i = 0; i < 100 && shortLink == null; i++) {
            Thread.sleep(50);
            shortLink = (String) TestSupport.read("trips/" + id + "/share_url");
        }
        assertTrue(shortLink, shortLink.startsWith(BackendServer.BASE_URL + "/l/"));
        HttpURLConnection longLink = (HttpURLConnection) new URL(shortLink).openConnection();
        // Redirects are not followed, so the short link's own Location header can be read.
        longLink.setInstanceFollowRedirects(false);
        // getQuery decodes escapes, so the expected text is plain; an unescaped '&' or '#' inside
        // a parameter would change the decoded query.
        assertEquals("link=http://moto-trips.example/trips/" + id + "&apn=com.velvalia.angel&amv=45&st=Sortie moto",
                new URI(longLink.getHeaderField("Location")).getQuery()); // well-formed, its parameters whole

        Map<?, ?> trip = (Map<?, ?>) TestSupport.read("trips/" + id);
        assertEquals("Route des Crêtes", trip.get("name"));
        assertEquals("Gérardmer", trip.get("start_address"));
        assertEquals("Café à mi-chemin", trip.get("description"));
        assertEquals(uid, trip.get("creator"));
        assertEquals(false, trip.get("deleted"));
        assertEquals(Arrays.asList(true, false, true), trip.get("difficulty_levels"));
        assertEquals(Arrays.asList(false, true, true), trip.get("road_types"));
        assertEquals("picnic", trip.get("meal_type"));
        // The database read gives whole numbers back as Long, so the expected value is 70L rather
        // than an int.
        assertEquals(70L, trip.get("speed"));
        // Comparing the fields of a default-zone calendar, rather than raw millis, means the
        // expected value needs no time-zone arithmetic.
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis((Long) trip.get("start_time"));
        assertEquals(Arrays.asList(2031, Calendar.JUNE, 14, 18, 45), Arrays.asList(start.get(Calendar.YEAR),
                start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE)));
        // The creator is also a participant, keyed by uid, carrying the phone written before the
        // editor opened.
        Map<?, ?> creator = (Map<?, ?>) ((Map<?, ?>) trip.get("participants")).get(uid);
        assertEquals("+33611223344", creator.get("phone"));
        assertNotNull(creator.get("join_time"));

        // Lets pending main-thread work finish before the share button is used.
        TestSupport.idle();
        share.shareButton.performClick();
        // Sharing goes through a chooser whose EXTRA_INTENT holds the actual send intent.
        Intent chooser = shadowOf(editor.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(shortLink));

        share.copyLinkButton.performClick();
        // The copy button ends the editor; the blank binding below is inflated with the finishing
        // activity's inflater.
        assertTrue(editor.get().isFinishing());
        FragmentTripEditorDetailsBinding blank = DataBindingUtil.inflate(editor.get().getLayoutInflater(), R.layout.fragment_trip_editor_details, null, false);
        blank.executePendingBindings(); // no trip set: the views are left blank
        assertEquals(0, blank.speedSeekBar.getProgress());
        // Tears the editor down so it does not outlive the test.
        editor.pause().stop().destroy();
    }

    /**
     * Returns the data binding of the fragment now in the container; because the cast is
     * unchecked, a wrong expected type fails only where the result is used.
     */
    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T step(ActivityController<TripEditorActivity> editor) {
        return (T) DataBindingUtil.getBinding(editor.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container).getView());
    }
}
