/*
 * Stand-in for Firebase Cloud Messaging (not served here): topic subscriptions are recorded
 * (and logged); there is no server to deliver messages. Not the real library.
 */
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.app.Application;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private static Application process;

    /** The topics subscribed to in this process. */
    public final Set<String> topics = new LinkedHashSet<>();

    public static synchronized FirebaseMessaging getInstance() {
        // One instance per process: a new application (a new process of the host) starts afresh.
        if (instance == null || process != ActivityThread.currentApplication()) {
            instance = new FirebaseMessaging();
            process = ActivityThread.currentApplication();
        }
        return instance;
    }

    public void subscribeToTopic(String topic) {
        FirebaseInstanceId.getInstance().getToken(); // a subscription is made with the process's token
        topics.add(topic);
        Log.i("FirebaseMessaging", "subscribed to topic " + topic);
    }
}
