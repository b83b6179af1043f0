/*
 * Drives the incident screen: it creates an incident record, runs the alarm countdown through the
 * fragment, and writes each state change back under the id returned by create. The countdown
 * starts at construction for the "alarm" type. Otherwise it starts later from the button, from
 * startTimerIfIdle or from an ALARM event from the fall detector, and the isAlarm flag keeps it
 * from starting twice. Clicks and detector events set exitCause, which onIncidentEnded writes
 * last; that method also queues an alert for an emergency-call exit and stops the alarm if it was
 * started.
 */
package com.velvalia.angel.views.viewmodels;

import android.databinding.BaseObservable;
import android.databinding.ObservableInt;
import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.velvalia.angel.FallDetector;
import com.velvalia.angel.core.util.AnalyticsManager;
import com.velvalia.angel.core.util.DatabaseCompletionHandler;
import com.velvalia.angel.databinding.FragmentIncidentBinding;
import com.velvalia.angel.data.DebugEvent;
import com.velvalia.angel.data.Incident;
import com.velvalia.angel.data.QueuedTask;
import com.velvalia.angel.views.activities.IncidentActivity;
import com.velvalia.angel.views.fragments.IncidentFragment;

import org.greenrobot.eventbus.Subscribe;

public class IncidentViewModel extends BaseObservable {
    /**
     * Holds the whole seconds left on the countdown, taken from the remaining milliseconds in
     * updateProgress.
     */
    public final ObservableInt elapsedSeconds = new ObservableInt();

    private FragmentIncidentBinding binding;
    private IncidentFragment fragment;
    private String uid;
    private String incidentId;
    private boolean isAlarm = false;
    /**
     * Stays null until a click or detector event sets it, and onIncidentEnded writes whatever
     * value it holds at that point.
     */
    private String exitCause = null;

    public IncidentViewModel(FragmentIncidentBinding binding, String user_uid, String session_id, String incident_type, final boolean test, IncidentFragment fragment) {
        this.fragment = fragment;
        this.binding = binding;
        this.binding.setViewModel(this);
        this.uid = user_uid;
        // Any type other than "alarm" or "incident" is logged as an error and then handled like
        // "incident", so no timer starts.
        if ("alarm".equals(incident_type)) {
            this.isAlarm = true;
        } else if ("incident".equals(incident_type)) {
            this.isAlarm = false;
        } else {
            AnalyticsManager.getInstance().logError("Unexpected incident_type", "incident_type=" + incident_type);
        }

        Incident incident = new Incident();
        // Both times use the server timestamp placeholder, so the record gets database time rather
        // than device time.
        incident.start_time = ServerValue.TIMESTAMP;
        incident.last_time = ServerValue.TIMESTAMP;
        incident.session_id = session_id;
        incident.uid = user_uid;
        incident.type = incident_type;
        // timer_started mirrors isAlarm: true only for the "alarm" type, whose countdown starts
        // just below.
        incident.timer_started = this.isAlarm;
        incident.timer_ended = false;
        incident.test = test;
        incidentId = incident.create();

        if (this.isAlarm) {
            startTimer();
        }

        //mute alarm if defined in firebase for this user
        final DatabaseReference ref = DebugEvent.getReference(user_uid);
        // Reads the user's debug entry once. Only an explicit true in mute_alarm_sound mutes, so a
        // missing entry or a null field leaves the sound on.
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                DebugEvent event = dataSnapshot.getValue(DebugEvent.class);
                if( event != null && Boolean.TRUE.equals(event.mute_alarm_sound) ) {
                    IncidentViewModel.this.fragment.muteAlarm();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A failed read is passed to the completion handler together with the reference.
                new DatabaseCompletionHandler().onComplete(databaseError, ref);
            }
        });
    }

    public void onCall112Click(View view) {
        exitCause = "112_click";
        fragment.callEmergency();
        // The exit cause is set before finishing, so onIncidentEnded can record it and queue the
        // alert.
        fragment.getActivity().finish();
    }

    public void onOkClick(View view) {
        // Opens the survey with this incident's id instead of finishing the activity.
        exitCause = "ok_click";
        ((IncidentActivity) fragment.getActivity()).showSurveyFragment(incidentId);
    }

    public void onStartTimerClick(View view) {
        if (!isAlarm) {
            startTimer();
        }
    }

    /**
     * Uses the same guard as the button, so it does nothing once the countdown has started.
     */
    public void startTimerIfIdle() {
        if (!isAlarm) {
            startTimer();
        }
    }

    /**
     * Sets the flag first so later calls are ignored, then starts the fragment's countdown and
     * alarm, then marks timer_started on the stored incident.
     */
    private void startTimer() {
        isAlarm = true;
        fragment.startCountdown();
        fragment.startAlarm();

        Incident incident = new Incident();
        incident.timer_started = isAlarm;
        incident.update(incidentId);
    }

    /**
     * The bar scales the seconds left to 0 through 100 over 120 seconds with integer division. For
     * example, 60000 ms gives 60 s and 50, and 119500 ms gives 119 s and 99.
     */
    public void updateProgress(long millisUntilFinished) {
        //update timer countdown values
        elapsedSeconds.set( (int)(millisUntilFinished/1000) );

        //update progress bar
        binding.progressBar.setProgress(elapsedSeconds.get() * 100 / 120);
    }

    /**
     * The countdown ending does three things: it sets the bar to zero, flags timer_ended on the
     * record and queues an alert task.
     */
    public void onTimerFinished() {
        //just make sure progress bar is set to 0
        updateProgress(0);

        //log to incident database that timer has elapsed
        Incident incident = new Incident();
        // The Incident passed to update holds only timer_ended, and incidentId selects the record.
        incident.timer_ended = true;
        incident.update(incidentId);

        //create DB entry for the alert action
        logAlert();
    }

    /**
     * Queues an "alert" task with the incident id, the user id and the server time. It runs when
     * the countdown ends and when the incident ends by an emergency call.
     */
    private void logAlert() {
        QueuedTask task = new QueuedTask();
        task.action = "alert";
        task.incident_id = incidentId;
        task.uid = uid;
        task.timestamp = ServerValue.TIMESTAMP;
        task.create();
    }

    public void touchLastTime() {
        Incident incident = new Incident();
        incident.last_time = ServerValue.TIMESTAMP;
        incident.update(incidentId);
    }

    @Subscribe
    public void handleDetectionState(FallDetector.FallState state) {
        // ALARM starts the countdown only if it is not already running. INCIDENT changes nothing.
        if (state == FallDetector.FallState.ALARM) {
            if (!isAlarm) {
                startTimer();
            }
        }
        // Any state other than ALARM or INCIDENT closes the screen with the cause "algorithm".
        if (state != FallDetector.FallState.ALARM && state != FallDetector.FallState.INCIDENT) {
            exitCause = "algorithm";
            fragment.getActivity().finish();
        }
    }

    /**
     * Writes the exit cause, which is null if nothing set it. Only an emergency-call exit queues
     * an alert here; a finished countdown queues its own in onTimerFinished.
     */
    public void onIncidentEnded() {
        Incident incident = new Incident();
        incident.exit_cause = exitCause;
        incident.update(incidentId);

        if ("112_click".equals(exitCause)) {
            logAlert();
        }

        // The alarm is stopped only if the countdown was ever started.
        if (isAlarm) {
            fragment.stopAlarm();
        }
    }
}
