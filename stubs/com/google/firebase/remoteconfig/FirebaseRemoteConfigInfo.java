/*
 * Stand-in for Firebase Remote Config (not served here): what the client knows of its state.
 * Not the real library.
 */
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigInfo {
    FirebaseRemoteConfigSettings getConfigSettings();
}
