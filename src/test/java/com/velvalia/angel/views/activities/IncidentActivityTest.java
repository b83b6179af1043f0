package com.velvalia.angel.views.activities;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.velvalia.angel.FallDetector;
import com.velvalia.angel.R;
import com.velvalia.angel.TestSupport;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IncidentActivityTest {

    /**
     * Id of the signed-up user, compared with the uid fields that the activity writes.
     */
    private String uid;

    @Before
    public void setUp() {
        uid = TestSupport.signUp("rider@example.com").getUid();
        // The alarm sound is a device: the shadow player is told how long it lasts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
    }

    /** Opened as DetectionController opens it. */
    private ActivityController<IncidentActivity> open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IncidentActivity.class)
                .putExtra("SESSION_ID", "ride1").putExtra("INCIDENT_TYPE", type).putExtra("TEST", false);
        ActivityController<IncidentActivity> controller = Robolectric.buildActivity(IncidentActivity.class, intent).setup();
        TestSupport.idle();
        return controller;
    }

    @SuppressWarnings("unchecked")
    private static Map.Entry<String, Map<String, Object>> only(String path) {
        Map<String, Map<String, Object>> all = (Map<String, Map<String, Object>>) TestSupport.read(path);
        assertEquals(String.valueOf(all), 1, all.size());
        return all.entrySet().iterator().next();
    }

    private static List<String> startedServiceActions(IncidentActivity activity) {
        List<String> actions = new ArrayList<>();
        // Each getNextStartedService call takes one intent off the queue, so the loop collects
        // every service start so far and empties the queue.
        for (Intent started; (started = shadowOf(activity).getNextStartedService()) != null; ) {
            actions.add(started.getAction());
        }
        return actions;
    }

    /**
     * Reads the private mediaPlayer field of the fragment in placeholderIncidentActivity by
     * reflection. The result is null while no player exists, which the incident test relies on.
     */
    private static MediaPlayer player(IncidentActivity activity) throws Exception {
        Object fragment = activity.getSupportFragmentManager().findFragmentById(R.id.placeholderIncidentActivity);
        java.lang.reflect.Field field = fragment.getClass().getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(fragment);
    }

    @Test
    public void alarmCountsDownAlertsAndTheSurveyKeepsTheAnswer() throws Exception {
        ActivityController<IncidentActivity> controller = open("alarm");
        IncidentActivity activity = controller.get();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        Map.Entry<String, Map<String, Object>> incident = only("incidents_v2");
        String incidentId = incident.getKey();
        assertEquals("alarm", incident.getValue().get("type"));
        assertEquals("ride1", incident.getValue().get("session_id"));
        assertEquals(uid, incident.getValue().get("uid"));
        assertEquals(true, incident.getValue().get("timer_started"));
        assertEquals(false, incident.getValue().get("timer_ended"));
        assertTrue(startedServiceActions(activity).contains("com.velvalia.angel.ACTION_INCIDENT_START"));

        // alarm: looping sound at full alarm volume, repeating vibration
        MediaPlayer player = player(activity);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertTrue(player.isLooping());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertTrue(shadowOf(vibrator).isVibrating());
        // The pattern is no delay, 1000 ms on, 1000 ms off, repeated.
        assertArrayEquals(new long[]{0, 1000, 1000}, shadowOf(vibrator).getPattern());

        // heartbeat: last_time is stamped again every 10 s; the countdown shows the seconds left
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // last_time is zeroed at 20 s, so it can only be positive after 10 more seconds if the
        // heartbeat stamped it again on the looper clock.
        TestSupport.write("incidents_v2/" + incidentId + "/last_time", 0L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue((Long) TestSupport.read("incidents_v2/" + incidentId + "/last_time") > 0L);
        ViewGroup counter = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.lay2)).getChildAt(0);
        // At 30 s of virtual time, the second child of the counter row must read 89s.
        assertEquals("89s", ((TextView) counter.getChildAt(1)).getText().toString());
        // No alert task is queued before the countdown ends.
        assertNull(TestSupport.read("queue/tasks"));

        // end of the countdown: the alert task is queued
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        assertEquals(true, TestSupport.read("incidents_v2/" + incidentId + "/timer_ended"));
        Map<String, Object> task = only("queue/tasks").getValue();
        assertEquals(Arrays.asList("alert", incidentId, uid), Arrays.asList(task.get("action"), task.get("incident_id"), task.get("uid")));

        // "I'm OK": the alarm stops, the volume comes back, the survey shows
        ((ViewGroup) activity.findViewById(R.id.lay3)).getChildAt(1).performClick();
        TestSupport.idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(shadowOf(vibrator).isCancelled());
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_ALARM) < audio.getStreamMaxVolume(AudioManager.STREAM_ALARM));
        assertEquals("ok_click", TestSupport.read("incidents_v2/" + incidentId + "/exit_cause"));

        // survey: "yes, I fell", a comment, OK
        ((View) activity.findViewById(R.id.fall_button).getParent()).performClick();
        EditText comment = activity.findViewById(R.id.survey_edit);
        comment.setText("slid on gravel");
        ViewGroup survey = (ViewGroup) comment.getParent();
        // The view right after the EditText in its parent is the survey's OK button.
        survey.getChildAt(survey.indexOfChild(comment) + 1).performClick();
        assertTrue(activity.isFinishing());
        // The survey answers are read only after destroy and idle.
        controller.pause().stop().destroy();
        TestSupport.idle();
        assertEquals(true, TestSupport.read("incidents_v2/" + incidentId + "/survey_fall"));
        assertEquals("slid on gravel", TestSupport.read("incidents_v2/" + incidentId + "/survey_message"));
    }

    @Test
    public void withNoSignedInUserTheIncidentAndSurveyScreensCloseWithoutACrash() {
        // Signs out the user whom setUp signed up.
        FirebaseAuth.getInstance().signOut();
        ActivityController<IncidentActivity> controller = open("alarm");
        // The survey is shown directly with an id while no user is signed in; getting through it
        // without an exception is part of the test.
        controller.get().showSurveyFragment("incident1");
        TestSupport.idle();
        controller.pause().stop().destroy();
        assertNull(TestSupport.read("incidents_v2"));
    }

    @Test
    public void anIncidentWaitsForATapAndClosesWhenDetectionSaysOk() throws Exception {
        ActivityController<IncidentActivity> controller = open("incident");
        IncidentActivity activity = controller.get();
        String incidentId = only("incidents_v2").getKey();
        // The incident type starts no player until the user taps.
        assertNull(player(activity));
        assertEquals(false, TestSupport.read("incidents_v2/" + incidentId + "/timer_started"));

        ((ViewGroup) activity.findViewById(R.id.lay2)).getChildAt(0).performClick();
        TestSupport.idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player(activity)).getState());
        assertEquals(true, TestSupport.read("incidents_v2/" + incidentId + "/timer_started"));

        // Posting OK on the default bus must finish the activity with exit_cause algorithm.
        EventBus.getDefault().post(FallDetector.FallState.OK);
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        TestSupport.idle();
        assertEquals("algorithm", TestSupport.read("incidents_v2/" + incidentId + "/exit_cause"));
    }
}
