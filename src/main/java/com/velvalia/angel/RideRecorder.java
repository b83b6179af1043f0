/*
 * Records a ride's accelerometer, speed, GPS and fall-detector state samples into bounded
 * in-memory buffers and uploads them to Firebase as one JSON record. start(sessionId) allocates
 * fresh buffers sized from sampleSize, sets the recording flag and registers on the default
 * EventBus. The on* methods and @Subscribe handlers append samples only while that flag is set.
 * stop() clears the flag, unregisters, stores the detector config and uploads when remote config
 * allows it; an ALARM or INCIDENT event also uploads mid-ride.
 */
package com.velvalia.angel;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velvalia.angel.model.User;
import com.velvalia.angel.data.AccelerationSample;
import com.velvalia.angel.data.FallDetectorConfig;
import com.velvalia.angel.data.LocationSample;
import com.velvalia.angel.data.RideRecord;
import com.velvalia.angel.data.SensorBatch;
import com.velvalia.angel.data.SensorInfo;
import com.velvalia.angel.data.SpeedSample;
import com.velvalia.angel.data.StateSample;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import logging.log.Logger;

public class RideRecorder {
    private Context context;
    /**
     * Capacity multiplier for every buffer; set once in the constructor and read by start().
     */
    private transient int sampleSize;
    private transient boolean recording = false;
    private String sessionId;
    private long startTime;
    private SampleBuffer accelSamples;
    private SampleBuffer speedSamples;
    private SampleBuffer gpsSamples;
    private SampleBuffer stateSamples;
    private FallDetectorConfig detectorConfig;
    private User rideProfile;
    private SensorInfo sensorInfo;

    /**
     * Fixed-capacity FIFO: once it is full, each add drops the oldest item, so the buffer holds
     * the latest limit samples in arrival order.
     */
    public static class SampleBuffer {
        private ArrayList<Object> items;
        private transient int limit;

        public SampleBuffer(int limit) {
            this.items = new ArrayList<Object>(limit);
            this.limit = limit;
        }

        // add an item to the end of the buffer, removing old items if needed
        public void add(Object item) {
            // limit must be positive: with zero, the first add calls remove(0) on an empty list,
            // which throws.
            if (items.size() >= limit) {
                items.remove(0);
            }
            items.add(item);
        }

        public int size() {
            return items.size();
        }

        public Object get(int index) {
            return items.get(index);
        }
    }

    public RideRecorder(Context context, int sampleSize) {
        // getDefaultSensor returns null when the device has no accelerometer, and that null is
        // handed to SensorInfo.
        Sensor accel = ((SensorManager)(context.getSystemService(Context.SENSOR_SERVICE)))
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        rideProfile = new User();
        sensorInfo = new SensorInfo(accel);
        this.sampleSize = sampleSize;
        this.context = context;
    }

    public void start(String sessionId) {
        // reset the lists and start recording
        if (!recording) {
            Logger.debug("RideRecorder start");
            // Accelerometer samples get 50 times the capacity of the others; with sampleSize 50,
            // accel holds 5000 and speed, GPS and state hold 100 each.
            int accelBufferSize = sampleSize * 100;
            int smallSampleSize = 2 * sampleSize;
            accelSamples = new SampleBuffer(accelBufferSize);
            speedSamples = new SampleBuffer(smallSampleSize);
            gpsSamples = new SampleBuffer(smallSampleSize);
            stateSamples = new SampleBuffer(smallSampleSize);
            this.sessionId = sessionId;
            // nanoTime is a monotonic clock, not wall time, so it is only meaningful relative to
            // other nanoTime readings in this process.
            startTime = System.nanoTime();
            recording = true;
            // Registration is what delivers events to the two @Subscribe handlers; it sits on the
            // not-recording path only, so it is never repeated for one ride.
            EventBus.getDefault().register(this);
        }
    }

    public void stop(FallDetectorConfig detectorConfig) {
        Logger.debug("RideRecorder stop");
        recording = false;
        // Stored before the upload so that toJson puts it into the batch.
        this.detectorConfig = detectorConfig;
        EventBus.getDefault().unregister(this);
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // Uploading at stop depends on this remote-config boolean; the buffers stay in memory
        // either way.
        if(config.getBoolean("SEND_RECORD_ENABLE")){
            sendToFirebase();
        }
    }

    public String toJson() {
        SensorBatch batch = new SensorBatch(accelSamples, speedSamples, gpsSamples, stateSamples,
            startTime, sensorInfo, detectorConfig);
        String json;
        ObjectMapper mapper = new ObjectMapper();
        try {
            json = mapper.writeValueAsString(batch);
        } catch(JsonProcessingException e) {
            // On a serialization failure the exception text is returned in place of JSON and
            // becomes the record body.
            json = e.toString();
        }
        return json;
    }

    public void sendToFirebase() {
        Logger.debug("RideRecorder.sendToFireBase");
        final FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // Without a signed-in user nothing is built or sent.
        if (firebaseUser != null) {
            RideRecord rideRecord = new RideRecord(toJson(), firebaseUser.getUid(), sessionId);
            upload(rideRecord);
        }
    }

    private void upload(RideRecord rideRecord) {
        final FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser != null) {
            // create() returns the new record's key; writing it under LAST_RIDERECORD_ID replaces
            // any key from an earlier upload.
            String key = rideRecord.create();
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit().putString("LAST_RIDERECORD_ID", key).apply();
            Logger.debug("RideRecorder.sendToFireBase rideId=%s", key);
        }
    }

    public void onAccelerometer(AccelerationSample sample) {
        if (recording) {
            accelSamples.add(sample);
        }
    }

    public void onSpeed(SpeedSample sample) {
        if (recording) {
            speedSamples.add(sample);
        }
    }

    public void onGps(LocationSample sample) {
        if (recording) {
            // Only samples from the "gps" provider are kept; comparing from the constant side also
            // covers a null provider.
            if ("gps".equals(sample.mPovider)) {
                gpsSamples.add(sample);
            }
        }
    }

    @Subscribe
    public void handleDetectionStateEvent(StateSample sample) {
        if (recording) {
            stateSamples.add(sample);
        }
    }

    @Subscribe 
    public void handleDetectionState(FallDetector.FallState fallState) {
        // Other states are ignored; these two send the buffers as they stand without stopping the
        // recording, and only between start and stop, while the recorder is registered.
        if (fallState == FallDetector.FallState.ALARM || fallState == FallDetector.FallState.INCIDENT) {
            sendToFirebase();
        }
    }

}
