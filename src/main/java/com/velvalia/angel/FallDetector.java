package com.velvalia.angel;

import com.velvalia.angel.data.AccelerationSample;
import com.velvalia.angel.data.FallDetectorConfig;
import com.velvalia.angel.data.LocationSample;
import com.velvalia.angel.data.SpeedSample;
import com.velvalia.angel.data.StateSample;
import com.velvalia.angel.listener.StateChangeListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import logging.log.Logger;

/**
 * Fall detection state machine fed with accelerometer, speed and location samples.
 */

public class FallDetector {

    /**
     * Values are copied into the indicators once, by applySettings in the constructor, so changing
     * fields of this object afterwards does not reach them.
     */
    public FallDetectorConfig settings;


    /********************************/
    /*                              */
    /*             States           */
    /*                              */
    /********************************/


    public enum FallState {
        INIT(-100),
        OK(0),
        SHOCK_OCCURS(1),
        CHECK_ACTIVITY(2),
        INCIDENT(3),
        ALARM(4);
        public final int code;

        FallState(int code) {
            this.code = code;
        }
    }


    FallState previousState = FallState.INIT;
    FallState state = FallState.INIT;
    /**
     * Transitions lag by one sample. updateState first promotes nextState to state, then computes
     * a new nextState that only takes effect on the following accelerometer or speed sample.
     */
    FallState nextState = FallState.INIT;

    private StateChangeListener listener;
    private final EventBus eventBus;

    ShockIndicator shockIndicator;
    ActivityIndicator activityIndicator;
    SpeedIndicator speedIndicator;
    LocationIndicator locationIndicator;
    InactivityTimer inactivityTimer;

    int activityCheckTimer;
    //Activity
    long activityCheckStartTime = 0;

    /**
     * Timestamp of the latest accelerometer or speed sample, in nanoseconds, since windows compare
     * against seconds * 1E9. Either stream may set it, so both must share one time base.
     */
    private long lastTime;

    /**
     * 1 Hz cutoff, applied only to the norm fed to the shock indicator.
     */
    private LowPassFilter lowPassFilter = new LowPassFilter(1);


    public FallDetector(StateChangeListener listener, FallDetectorConfig settings, EventBus eventBus) {


        //Init State
        this.listener = listener;
        this.eventBus = eventBus;

        if (this.listener != null) {
            // This first report uses System.nanoTime(), while every later one carries a sample
            // timestamp.
            this.listener.onStateChanged(FallState.INIT, System.nanoTime());
        }

        shockIndicator = new ShockIndicator();
        activityIndicator = new ActivityIndicator();
        speedIndicator = new SpeedIndicator();
        locationIndicator = new LocationIndicator();
        inactivityTimer = new InactivityTimer();

        this.settings = settings;
        // Must run after the indicators are built, because it configures them.
        applySettings();

    }

    public FallDetector(StateChangeListener listener, FallDetectorConfig settings) {
        this(listener, settings, EventBus.getDefault());
    }

    private void applySettings() {

        // Set INdicator values with Config
        shockIndicator.configure(settings.shockThresholdAcc, settings.shockThresholdNbPoint, settings.shockDurationAnalyse);
        activityIndicator.setStdThreshold(settings.activityThresholdStd);
        speedIndicator.setSpeedThreshold(settings.speedThreshold);

        activityCheckTimer = settings.timerActivityCheck;

    }

    public FallDetectorConfig getSettings() {
        return settings;
    }


    /******************************/
    /*                            */
    /*       Process Fall         */
    /*                            */
    /******************************/


    /***
     * Process an accelerometer sample: its norm feeds the shock and activity indicators,
     * then the state is updated.
     *
     * @param accelerometerSample sample of the ACCELEROMETER sensor
     */
    public void processAccelerometer(AccelerationSample accelerometerSample) {

        // Set first, since the filter, the shock window and updateState all read this sample's
        // time. The norm below is rounded to the nearest hundredth (9.8149 becomes 9.81). The
        // activity indicator gets the raw sample and computes its own unfiltered norm.
        lastTime = accelerometerSample.mTime;

        //Create the acc norm.
        double norm = Math.sqrt(Math.pow(accelerometerSample.mAx, 2) + Math.pow(accelerometerSample.mAy, 2) +
                Math.pow(accelerometerSample.mAz, 2));
        //Truncate
        norm = ((double) Math.round(norm * 100)) / 100;

        //filter norm with low pass filter
        norm = lowPassFilter.filter(norm, lastTime);

        //Shock Analyse on the norm
        shockIndicator.update(norm, lastTime);

        // Activity Analyse on the norm
        activityIndicator.update(accelerometerSample);

        //Update State after shock & activity Analyse
        updateState();


    }

    /**
     * A simple class to apply a basic first-order low-pass filter on a single
     * input value.
     */
    private class LowPassFilter {
        private double filteredValue = 0.0;
        /**
         * Null until the first sample. That sample passes through unchanged, because
         * elapsedSeconds is still 0 and so the gain is 0.
         */
        private Long lastTimestamp;
        private double elapsedSeconds = 0.0;
        private double cutoffHz;
        private double gain;

        public LowPassFilter(double freqCutoff) {
            this.cutoffHz = freqCutoff;
        }

        public double filter(double value, long time) {
            if (lastTimestamp != null) {
                this.elapsedSeconds = (time - lastTimestamp) / 1E9;
            } else {
                filteredValue = value;
            }

            // With dt = 0.02 s and a 1 Hz cutoff, gain is 0.126 / 1.126, about 0.11, so each value
            // moves the output about 11% of the way. Two samples with the same time give gain 0
            // and leave the output unchanged.
            this.gain = 2 * Math.PI * elapsedSeconds * cutoffHz / (2 * Math.PI * elapsedSeconds * cutoffHz + 1);
            this.filteredValue = this.gain * value + (1 - this.gain) * this.filteredValue;
            this.lastTimestamp = time;
            return this.filteredValue;
        }
    }

    /***
     * Process a speed sample, then update the state.
     *
     * @param speedSample speed sample
     */
    public void processSpeed(SpeedSample speedSample) {

        // Speed samples also move lastTime, so the inactivity timer and the INCIDENT speed check
        // advance on either stream.
        lastTime = speedSample.mTime;

        speedIndicator.addSample(speedSample);

        updateState();
    }

    /**
     * Process location data
     *
     * @param locationSample location sample
     */
    public void processLocation(LocationSample locationSample) {
        // Location alone never runs updateState, so a jump is acted on only at the next
        // accelerometer or speed sample.
        locationIndicator.update(locationSample);
    }

    /**
     * Update the fall detector state upon receiving a sensor sample
     */
    private void updateState() {

        //Timer
        inactivityTimer.checkElapsed(lastTime);


        //Save Previous state, for comparaison with Current State
        previousState = state;
        state = nextState;

        // New State !
        if (state != previousState) {

            //Activate STate Listener
            if (listener != null) {
                // Listener and events fire only on a change, and they carry the sample time rather
                // than the clock.
                listener.onStateChanged(state, lastTime);
            }

            //Post StateSample
            StateSample s = new StateSample(state, lastTime);
            eventBus.post(s);
            eventBus.post(state);


            Logger.debug("StateChanged to %s -> %s", previousState.toString(), state.toString());

        }

        //Next State is Calculated and put to nextState for the next loop Cycle

        if (state == FallState.INIT) {
            // The first sample only schedules OK, which is reported on the second sample.
            nextState = FallState.OK;
        }
        //Shock TimeWindow
        if (state == FallState.OK && shockIndicator.shock == true) {
            // shock stays true only until the next accelerometer sample, so a shock confirmed
            // while not in OK is never acted on.
            nextState = FallState.SHOCK_OCCURS;
        }


        if (state == FallState.SHOCK_OCCURS) {
            //Speed check
            boolean isSpeedAtShockTime = speedIndicator.isSpeedAt(shockIndicator.lastShockTime);
            // Both checks look back from when the shock window opened, not from now. The mean is
            // cut to an int and must be strictly above the threshold.
            boolean isPreviousSpeed = speedIndicator.meanSpeed(shockIndicator.lastShockTime) > speedIndicator.speedThreshold;

            Logger.debug("ShockEvent isSpeedAtShockTime=%s isPreviousSpeed=%s", isSpeedAtShockTime, isPreviousSpeed);

            // ignoreSpeedCondition is static, so it applies to every FallDetector in the process.
            if ((isSpeedAtShockTime && isPreviousSpeed) || ignoreSpeedCondition) {
                nextState = FallState.CHECK_ACTIVITY;
            } else {
                nextState = FallState.OK;
            }

        }

        if (state == FallState.CHECK_ACTIVITY) {

            //Init Timer during CHEC_ACTIVITY
            if (previousState != state) {
                // Entry is detected as previousState != state. The timer counts from the entering
                // sample, for settings.timerActivityCheck seconds.
                activityCheckStartTime = lastTime;
                inactivityTimer.arm(lastTime, activityCheckTimer);
                inactivityTimer.start();
                Logger.debug("CheckActivity Start and Init Timer");
            }

            //During CHECK_ACTIVITY if there is activity then stop timer and goto INCIDENT
            if (activityIndicator.activity) {
                //Stop Timer
                inactivityTimer.stop();
                nextState = FallState.INCIDENT;
                Logger.debug("CheckActivity There is Activity, Stop Timer");
            }

            //During CHECK_ACTIVITY if the Time is finished then goto ALARM
            if (inactivityTimer.timerFinished) {
                // Tested after activity, so when both hold in one call ALARM wins over INCIDENT.
                // The checkElapsed call at the top of this update may have just set the flag.
                nextState = FallState.ALARM;
                Logger.debug("CheckActivity Timer Finished !! without Activity");
            }
        }

        if (state == FallState.INCIDENT) {

            //Save Location when INCIDENT start
            if (previousState != state) {
                // Copies the last accurate fix. If none has arrived yet, the reference stays null
                // and no jump is computed.
                locationIndicator.saveReference();
            }

            //if speed or location jump -> cancel
            if (speedIndicator.isSpeedAt(lastTime) || locationIndicator.isLocationJump()) {
                // Cancels when speed is at or above the threshold within 10 s of the newest speed
                // sample, or when a fix lies more than 200 m from the reference.
                nextState = FallState.OK;
                locationIndicator.clearReference();
                Logger.debug("INCIDENT is canceled speed=%s outIncidentAera=%s", speedIndicator.isSpeedAt(lastTime),
                        locationIndicator.isLocationJump());
            }
        }

        // No transition is set here, so ALARM holds for all later samples of this instance.
        if (state == FallState.ALARM) {

        }

    }


    // Indicator
    public class InactivityTimer {
        public boolean timerFinished = false;
        private long startTime;
        private long elapsedTime;
        /**
         * 120 s until arm sets the configured timeout.
         */
        private double timeoutNanos = 120 * 1E9;
        private boolean running = false;

        /**
         * Counts only while running, and finishing needs strictly more than the timeout. For
         * example, arm(t0, 60) finishes on the first sample later than t0 + 60 s.
         */
        public void checkElapsed(long currentTime) {
            if (running) {
                elapsedTime = currentTime - startTime;
                if (elapsedTime > timeoutNanos) {
                    timerFinished = true;
                }
            }
        }

        public void start() {
            running = true;
        }

        public void stop() {
            running = false;
        }

        public void arm(long startTime, int timeoutSec) {
            this.startTime = startTime;
            this.timeoutNanos = timeoutSec * 1E9;
        }
    }


    public class LocationIndicator {
        private LocationSample referenceLocation;
        private boolean jumpDetected;
        private int distanceThreshold = 200;//in Meter
        private LocationSample lastLocation;

        public void update(LocationSample location) {
            //Check Accurency less than 20 m
            if (location.mAccuracy < 20) {

                // Only fixes under 20 m accuracy reach here. Others leave lastLocation and
                // jumpDetected as they were.
                lastLocation = location;

                if (lastLocation != null && referenceLocation != null) {

                    float distance = distanceBetween(lastLocation, referenceLocation);

                    // A jump needs strictly more than 200 m. The flag is recomputed only while a
                    // reference is set.
                    if (distance > distanceThreshold) {
                        jumpDetected = true;
                    } else {
                        jumpDetected = false;
                    }
                }
            }
        }

        public boolean isLocationJump() {
            return jumpDetected;
        }

        public void clearReference() {
            referenceLocation = null;
            jumpDetected = false;
        }

        public void saveReference() {
            referenceLocation = lastLocation;
        }

        public float distanceBetween(LocationSample loc1, LocationSample loc2) {

            float distance = GeoDistance.distanceMeters(loc1.mLat, loc1.mLng, loc2.mLat, loc2.mLng);
            return distance;
        }
    }


    public class ShockIndicator {
        public boolean shock;
        /**
         * Time the window opened at its first sample above the threshold, not the time the shock
         * was confirmed.
         */
        public long lastShockTime;
        //Configuration
        private int accThreshold;
        private int minOverCount;
        private int windowSeconds;
        // Window of data
        private ArrayList<Double> accSamples = new ArrayList<Double>();
        private long windowStart = -1;

        /**
         * A window opens on a norm strictly above accThreshold, and from that one on samples count
         * at or above it. The verdict comes from the first sample arriving windowSeconds or more after
         * the opening. That sample is not counted and cannot open a new window.
         */
        public void update(double acc, long currentTime) {
            boolean detected = false;

            if (windowStart == -1 && acc > accThreshold) {
                windowStart = currentTime;
                Logger.debug("ShockIndicator.update() startShockAnalyse acc=%s", acc);
            }

            if (windowStart == -1) {
                shock = false;

            } else if ((currentTime - windowStart) < windowSeconds * 1E9) {

                if (acc >= accThreshold) {
                    accSamples.add(acc);
                }

                shock = detected;

            } else { //After WindowTime End


                // For example, with minOverCount 5, five or more counted samples make a shock.
                if (accSamples.size() >= minOverCount) {
                    detected = true;
                } else {
                    detected = false;
                }
                Logger.debug("ShockIndicator.update() shock=%s and numberOverthreshold=%s", detected, accSamples.size());

                //reset windownData
                accSamples.clear();
                lastShockTime = windowStart;
                windowStart = -1;

                shock = detected;


            }
        }

        public void configure(int accThreshold, int minOverCount, int windowSeconds) {
            this.accThreshold = accThreshold;
            this.minOverCount = minOverCount;
            this.windowSeconds = windowSeconds;
        }
    }


    /**
     * Marks each 1 s window of raw acceleration norm as active when its standard deviation is at
     * or above stdThreshold. The flag holds until the next window closes.
     */
    public class ActivityIndicator {
        public double mean = 0;
        public double std = 0;
        public boolean activity = false;
        private double stdThreshold;
        private int windowSeconds = 1;
        private long windowStart = -1;

        ArrayList<Double> samples = new ArrayList<Double>();

        private void setStdThreshold(double thresholdStd) {
            this.stdThreshold = thresholdStd;
        }

        public void update(AccelerationSample sample) {

            //Create the acc norm.
            double norm = Math.sqrt(Math.pow(sample.mAx, 2) + Math.pow(sample.mAy, 2) +
                    Math.pow(sample.mAz, 2));
            //Truncate
            norm = ((double) Math.round(norm * 100)) / 100;

            if (windowStart == -1) {
                windowStart = sample.mTime;//Init window
                samples.add(norm);//Init window
            }

            //In WindowTime
            if ((sample.mTime - windowStart) < windowSeconds * 1E9) {
                //Buffering Norm Acc
                samples.add(norm);

            } else { //After WindowTime,Compute statistic and Reset window

                //Compute Mean
                mean = FallDetector.mean(samples);
                //Compute STD
                std = FallDetector.standardDeviation(samples);
                //Status Activity , std value < than Fixed Threshold then there is no Activity
                if (std < stdThreshold) {
                    activity = false;
                } else {
                    activity = true;
                }
                //Reset window
                windowStart = sample.mTime;
                // The sample that closes a window starts the next one but is not added to it.
                samples.clear();
                Logger.info("ActivityIndicator.update() activity=%s and mean=%s and std=%s", activity, mean, std);
            }

        }
    }

    /**
     * Samples must arrive in time order, because the last element is taken as the newest.
     */
    public class SpeedIndicator {
        //config
        private int maxSamples = 10;
        private int speedThreshold;
        private int meanWindowSeconds = 30;
        private int speedWindowSeconds = 10;

        public boolean speedExceeded = false;

        private ArrayList<SpeedSample> samples = new ArrayList<SpeedSample>();

        public void addSample(SpeedSample sample) {

            // Keeps at most the 10 latest samples, dropping the oldest.
            if (samples.size() >= maxSamples) {
                samples.remove(0);
                samples.add(sample);
            } else {
                samples.add(sample);
            }

            speedExceeded = isSpeedAt(sample.mTime);

        }


        /**
         * For a time at or after the newest sample, returns true when that sample is under 10 s
         * old and at or above the threshold. For example, 30 at 100 s with threshold 20 gives true
         * at 105 s and false at 111 s. For an earlier time, it uses the latest sample at or before
         * it. With no samples it returns false.
         */
        public boolean isSpeedAt(long time) {


            boolean speed = false; //init to false
            if (samples.size() == 0) { //No Speed sample yet
                speed = false;
            } else {
                int size = samples.size();

                long deltaTime = time - samples.get(size - 1).mTime;

                //Speed sample if
                //speedTime < deltaTime < speedDuration
                // speedThreshold < lastSpeedSample.mData > speedThreshold
                if (deltaTime >= 0) {
                    if (deltaTime < speedWindowSeconds * 1E9 && samples.get(size - 1).mData >= speedThreshold) {
                        speed = true;
                    } else {
                        speed = false;
                    }
                } else {

                    double currentSpeed = speedAt(time);

                    if (currentSpeed >= speedThreshold) {
                        speed = true;
                    } else {
                        speed = false;
                    }
                }
                Logger.debug("SpeedIndicator.isSpeedAt age>=0=%s and speed=%s", deltaTime >= 0, speed);
            }

            return speed;


        }

        /**
         * Mean over samples timed in (time - 30 s, time], cut to an int, so 19.9 gives 19. With
         * none in range the result is 0. Only the 10 kept samples are seen, so the span can be
         * shorter than 30 s.
         */
        public int meanSpeed(long time) {

            int meanSpeed = 0;

            if (samples.size() == 0) {
                return 0;
            }

            ArrayList<Double> speedBuffer = new ArrayList<Double>();
            for (SpeedSample s : samples) {
                boolean notAfterTime = s.mTime <= time;
                boolean insideWindow = s.mTime > (time - meanWindowSeconds * 1E9);
                if (notAfterTime && insideWindow) {
                    speedBuffer.add((double) s.mData);
                }
            }

            meanSpeed = (int) FallDetector.mean(speedBuffer);

            Logger.debug("SpeedIndicator.meanSpeed() meanSpeed=%s", meanSpeed >= speedThreshold);

            return meanSpeed;
        }


        /**
         * Value of the last sample, in list order, at or before time, or 0 when there is none.
         */
        public double speedAt(long time) {
            double speed = 0;
            for (SpeedSample sample : samples) {
                if (sample.mTime <= time) {
                    speed = sample.mData;
                }
            }
            return speed;
        }


        public void setSpeedThreshold(int speedThreshold) {
            this.speedThreshold = speedThreshold;
        }
    }

    // When set, a shock moves to CHECK_ACTIVITY without the speed check
    private static boolean ignoreSpeedCondition = false;

    /**
     * Static, so it affects all instances.
     */
    public static void setIgnoreSpeedCondition(boolean ignoreSpeed) {
        ignoreSpeedCondition = ignoreSpeed;
        Logger.debug("FallDetector.setIgnoreSpeedConditon = %s", ignoreSpeed);
    }


    /**
     * An empty list gives 0.
     */
    public static double mean(ArrayList<Double> samples) {
        double mean = 0;
        if (samples.size() != 0) {
            double sum = 0;
            for (Double d : samples) {
                sum += d;
            }
            mean = sum / samples.size();
        }
        return mean;
    }

    /**
     * Population deviation, dividing by n: [1, 3] gives mean 2 and std 1. An empty list gives 0.
     */
    public static double standardDeviation(ArrayList<Double> samples) {
        double std = 0;
        if (samples.size() != 0) {
            double mean = mean(samples);
            double temp = 0.0;
            for (Double val : samples) temp += Math.pow(val - mean, 2);
            std = Math.sqrt(temp / samples.size());
        }
        return std;
    }

    public static class GeoDistance {
        /**
         * Get the distance in meters between two given coordinates.
         *
         * @param lat1 Latitude of point 1 (in decimal degrees)
         * @param lon1 Longitude of point 1 (in decimal degrees)
         * @param lat2 Latitude of point 2 (in decimal degrees)
         * @param lon2 Longitude of point 2 (in decimal degrees)
         * @return Distance in metres between the two given points
         */
        public static float distanceMeters(double lat1, double lon1, double lat2, double lon2) {
            return (float) (distanceKm(lat1, lon1, lat2, lon2) * 1000);
        }

        /**
         * Get the distance in kilometres between two given coordinates.
         *
         * @param lat1 Latitude of point 1 (in decimal degrees)
         * @param lon1 Longitude of point 1 (in decimal degrees)
         * @param lat2 Latitude of point 2 (in decimal degrees)
         * @param lon2 Longitude of point 2 (in decimal degrees)
         * @return Distance in kilometres as a double.
         */
        public static double distanceKm(double lat1, double lon1, double lat2,
                                        double lon2) {

            // Use Haversine formula, degrees converted to radians
            final double radius = 6378.137; // kilometres
            double latTerm = Math.pow(Math.sin((lat2 - lat1) * 0.017453292519943295 / 2.0), 2.0);
            double cosProduct = Math.cos(0.017453292519943295 * lat1) * Math.cos(0.017453292519943295 * lat2);
            double a = Math.pow(Math.sin((lon2 - lon1) * 0.017453292519943295 / 2.0), 2.0) * cosProduct + latTerm;

            // Sphere of radius 6378.137 km, so one degree of latitude comes to about 111.3 km.
            return Math.atan2(Math.sqrt(a), Math.sqrt(1.0 - a)) * 2.0 * radius;
        }
    }


}
