/*
 * Builds the fall detector's thresholds either from Firebase Remote Config or from fixed local
 * defaults, and getAutoConfig picks between the two using the remote ALGO_REMOTE_ENABLE flag.
 */
package com.velvalia.angel.data;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class FallDetectorConfig {

    public int shockThresholdAcc;
    public int shockThresholdNbPoint;
    public int shockDurationAnalyse;
    public double activityThresholdStd;
    public int speedThreshold;
    public int timerActivityCheck;


    /**
     * Reads each parameter as a double and casts all but the activity threshold to int, which
     * truncates fractions, so a remote value of 25.9 becomes 25.
     */
    public static FallDetectorConfig getRemoteConfig() {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FallDetectorConfig config = new FallDetectorConfig();
        config.shockThresholdAcc = (int)firebaseRemoteConfig.getDouble("ALGO_SHOCK_THRESHOLD_ACC");
        config.shockThresholdNbPoint = (int)firebaseRemoteConfig.getDouble("ALGO_SHOCK_THRESHOLD_NB_POINT");
        config.shockDurationAnalyse = (int)firebaseRemoteConfig.getDouble("ALGO_SHOCK_DURATION_ANALYSE");
        config.activityThresholdStd = firebaseRemoteConfig.getDouble("ACTIVITY_THRESHOLD_STD");
        config.speedThreshold = (int)firebaseRemoteConfig.getDouble("ALGO_SPEED_THRESHOLD");
        config.timerActivityCheck = (int)firebaseRemoteConfig.getDouble("ALGO_TIMER_CHECK_ACTIVITY");
        return config;
    }

    /**
     * Fallback values used when remote configuration is disabled; they set the same six fields
     * that the remote path reads.
     */
    public static FallDetectorConfig getLocalConfig() {
        FallDetectorConfig config = new FallDetectorConfig();
        config.shockThresholdAcc = 25;
        config.shockThresholdNbPoint = 10;
        config.shockDurationAnalyse = 10;
        config.activityThresholdStd = 0.1;
        config.speedThreshold = 30;
        config.timerActivityCheck = 120;
        return config;
    }

    /**
     * Reads the remote flag on every call, so each call returns a new instance built from
     * whichever Remote Config values are active at that moment.
     */
    public static FallDetectorConfig getAutoConfig() {
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        final boolean remoteConfigEnabled = firebaseRemoteConfig.getBoolean("ALGO_REMOTE_ENABLE");
        if(remoteConfigEnabled) {
            return getRemoteConfig();
        } else {
            return getLocalConfig();
        }
    }

}
