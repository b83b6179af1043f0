/*
 * Stand-in for Firebase Instance ID (not served here): one messaging token per process, made
 * here since there is no server to issue it; issuing it starts the app's INSTANCE_ID_EVENT
 * service. Not the real library.
 */
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private static Application process;

    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        // One instance per process: a new application (a new process of the host) starts afresh.
        if (instance == null || process != ActivityThread.currentApplication()) {
            instance = new FirebaseInstanceId();
            process = ActivityThread.currentApplication();
        }
        return instance;
    }

    public synchronized String getToken() {
        // Issued at the first request; the app's INSTANCE_ID_EVENT service is told of it.
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            process.startService(new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(process.getPackageName()));
        }
        return token;
    }
}
