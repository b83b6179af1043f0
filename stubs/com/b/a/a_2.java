// Alias of the Amplitude client (com.amplitude:android-sdk 2.23.2, served: com.amplitude.api) under
// the obfuscated name the code uses: a() = Amplitude.getInstance(), a(Context, String) = initialize,
// a(Application) = enableForegroundTracking, a(String) and a(String, JSONObject) = logEvent,
// d(String) = setUserId, a(i) = identify. Every call hands on to Amplitude.getInstance().
package com.b.a;

import android.app.Application;
import android.content.Context;

import com.amplitude.api.Amplitude;

import org.json.JSONObject;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public a_2 a(Context context, String apiKey) {
        Amplitude.getInstance().initialize(context, apiKey);
        return this;
    }

    public a_2 a(Application application) {
        Amplitude.getInstance().enableForegroundTracking(application);
        return this;
    }

    public void a(String eventType) {
        Amplitude.getInstance().logEvent(eventType);
    }

    public void a(String eventType, JSONObject eventProperties) {
        Amplitude.getInstance().logEvent(eventType, eventProperties);
    }

    public a_2 d(String userId) {
        Amplitude.getInstance().setUserId(userId);
        return this;
    }

    public void a(i identify) {
        Amplitude.getInstance().identify(identify);
    }
}
