// Stand-in for the Mapbox Android SDK (5.x): the one-time set-up (no tiles are fetched, so the
// access token is not kept); the real SDK's native renderer cannot load on the JVM. Not the real library.
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {

    private static Mapbox instance;

    private Mapbox() {
    }

    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (instance == null) {
            instance = new Mapbox();
        }
        return instance;
    }
}
