/*
 * Incident screen that owns the alarm, countdown and keep-alive of one incident session.
 * onCreateView reads the session id, incident type and test flag from the arguments and builds an
 * IncidentViewModel for the signed-in user. It then registers that model on the EventBus, listens
 * for screen unlocks, starts a ten-second touch loop and tells LibertyService the incident began;
 * onDestroyView undoes each step and reports the end. The fragment holds the Vibrator, MediaPlayer
 * and saved alarm volume that startAlarm, muteAlarm and stopAlarm share, and hands itself to the
 * view model, which the countdown calls back.
 */
package com.velvalia.angel.views.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.databinding.DataBindingUtil;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.auth.FirebaseUser;
import com.velvalia.angel.R;
import com.velvalia.angel.base.fragment.BaseFragment;
import com.velvalia.angel.core.util.AnalyticsManager;
import com.velvalia.angel.databinding.FragmentIncidentBinding;
import com.velvalia.angel.services.LibertyService;
import com.velvalia.angel.utils.LibertyError;
import com.velvalia.angel.views.viewmodels.IncidentViewModel;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import timber.log.Timber;

public class IncidentFragment extends BaseFragment {

    /**
     * Vibration pattern in ms: no delay, buzz 1000, pause 1000; startAlarm repeats it from index 0
     * until stopAlarm cancels the vibrator.
     */
    private static final long[] vibrationPattern = {0, 1000, 1000};
    /**
     * Set by the first startCountdown and never reset to null here, so later calls only log;
     * onDestroyView cancels it.
     */
    public CountDownTimer countDownTimer;
    /**
     * Set by muteAlarm and never cleared, so an alarm started after muting stays silent while
     * still vibrating.
     */
    private boolean muted = false;
    private Vibrator vibrator;
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    /**
     * Alarm-stream volume saved by startAlarm before raising it to maximum, and restored by
     * stopAlarm.
     */
    private int previousVolume;
    private String sessionId;
    private String incidentType;
    private boolean testMode;

    private IncidentViewModel presenter;

    /**
     * ACTION_USER_PRESENT is a system broadcast sent after the keyguard is dismissed, so this
     * receiver is registered on the context rather than locally; each unlock asks the view model
     * to start its timer if idle.
     */
    private BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Timber.d("Received unlock event");
            if (Intent.ACTION_USER_PRESENT.equals(action)) {
                presenter.startTimerIfIdle();
            }
        }
    };

    public static IncidentFragment newInstance(String sessionId, String incidentType, boolean testMode) {
        IncidentFragment fragment = new IncidentFragment();
        Bundle args = new Bundle();
        args.putString("SESSION_ID", sessionId);
        args.putString("INCIDENT_TYPE", incidentType);
        args.putBoolean("TEST", testMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        this.sessionId = getArguments().getString("SESSION_ID");
        this.incidentType = getArguments().getString("INCIDENT_TYPE");
        this.testMode = getArguments().getBoolean("TEST");

        FragmentIncidentBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_incident, container, false);

        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        FirebaseUser firebaseUser = auth.getCurrentUser();
        if (firebaseUser == null) {
            // Error
        } else {
            presenter = new IncidentViewModel(binding, firebaseUser.getUid(), sessionId, incidentType, testMode, this);

            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_USER_PRESENT);
            getContext().registerReceiver(unlockReceiver, intentFilter);

            EventBus.getDefault().register(presenter);

            // Runs once at once, then reposts itself every 10 000 ms on handler; the loop ends
            // only when onDestroyView clears the handler's queue.
            new Runnable() {
                @Override
                public void run() {
                    presenter.touchLastTime();
                    handler.postDelayed(this, 10 * 1000);
                }
            }.run();

            LibertyService.startAction(getActivity(), "com.velvalia.angel.ACTION_INCIDENT_START");

            return binding.getRoot();
        }
        // Without a signed-in user nothing is registered or started, and presenter stays null for
        // onDestroyView.
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With no signed-in user, onCreateView set up nothing to undo.
        if (presenter == null) {
            return;
        }
        EventBus.getDefault().unregister(presenter);
        getContext().unregisterReceiver(unlockReceiver);
        // Passing null removes every pending callback, including the next touch runnable, which
        // ends the loop.
        handler.removeCallbacksAndMessages(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        LibertyService.startAction(getActivity(), "com.velvalia.angel.ACTION_INCIDENT_STOP");
        presenter.onIncidentEnded();
    }

    //**************************************************************************
    // Logic
    //**************************************************************************
    public void callEmergency() {
        // ACTION_DIAL only opens the dialer with 112 filled in; the user still places the call, so
        // no call permission is used.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse("tel:112"));
        startActivity(dialIntent);
    }

    /**
     * Field initializers run when the object is constructed, so handler is set before onCreateView
     * uses it despite being declared below.
     */
    private Handler handler = new Handler();

    public void startCountdown() {
        if (countDownTimer != null) {
            Timber.e("Timer already running");
        } else {
            // Two minutes is 120 000 ms with 1000 ms ticks; each tick passes the remaining time,
            // about 1000 ms less each time, to updateProgress, and onTimerFinished runs once at
            // zero.
            countDownTimer = new CountDownTimer(1000 * 60 * 2, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    presenter.updateProgress(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    presenter.onTimerFinished();
                }
            }.start();
        }
    }

    public void startAlarm() {
        if (mediaPlayer != null) {
            AnalyticsManager.getInstance().logErrorTitle("Media player already started");
        } else {
            vibrator.vibrate(vibrationPattern, 0);

            // Volume keys then adjust the alarm stream; the level is saved, then raised to the
            // stream maximum with flags 0 so no volume UI shows.
            getActivity().setVolumeControlStream(AudioManager.STREAM_ALARM);
            previousVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mediaPlayer.setLooping(true);

            try {
                // The raw resource's offset and length are needed because the sound is read from
                // within the app package through one descriptor.
                AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.alarme_sound);
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                mediaPlayer.prepare();
            } catch (IOException e) {
                // The error is reported through LibertyError; execution continues to the mute
                // check.
                new LibertyError(e, "The alarm sound cannot be played.").report();
            }

            // When muted, the player is prepared but not started, while vibration still runs.
            if (!muted) {
                mediaPlayer.start();
            }
        }
    }

    public void muteAlarm() {
        Timber.d("muteSound()");
        muted = true;
        if (mediaPlayer != null) {
            // The player is stopped but kept, so stopAlarm can still release it and restore the
            // volume.
            mediaPlayer.stop();
        }
    }

    public void stopAlarm() {
        // Requires an earlier startAlarm; otherwise only an analytics error is logged.
        if (mediaPlayer == null) {
            AnalyticsManager.getInstance().logErrorTitle("Media player has not been started");
        } else {
            vibrator.cancel();
            mediaPlayer.stop();
            mediaPlayer.release();
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, previousVolume, 0);
            // Clearing the reference lets a later startAlarm build a new player.
            mediaPlayer = null;
        }
    }
}
