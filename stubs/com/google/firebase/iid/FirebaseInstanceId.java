/*
 * Stand-in for Firebase Instance ID (not served here): one messaging token per process, made
 * here since there is no server to issue it. Not the real library.
 */
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.app.Application;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private static Application process;

    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static synchronized FirebaseInstanceId getInstance() {
        // One instance per process: a new application (a new process of the host) starts afresh.
        if (instance == null || process != ActivityThread.currentApplication()) {
            instance = new FirebaseInstanceId();
            process = ActivityThread.currentApplication();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}
