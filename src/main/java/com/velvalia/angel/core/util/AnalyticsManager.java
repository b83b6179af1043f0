/*
 * Wraps Firebase Analytics and Amplitude behind one singleton, so each event, user id and user
 * property goes to both services. initialize must run once, with the application and the Amplitude
 * API key, before any getInstance call; otherwise getInstance throws AngelException. Events with
 * parameters go to Firebase as a Bundle and are copied key by key into a JSONObject for Amplitude.
 * The error helpers all funnel into an app_error event.
 */
package com.velvalia.angel.core.util;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;
import com.amplitude.api.Identify;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velvalia.angel.error.AngelException;

import java.io.Serializable;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsManager {

  /**
   * Set only by initialize; getInstance checks this flag rather than the instance.
   */
  private static boolean initialized = false;

  private static AnalyticsManager instance;

  private Context context;

  private AnalyticsManager(final Application application,final String apikey) {
    context = application.getBaseContext();
    AmplitudeClient amclient = Amplitude.getInstance().initialize(application.getBaseContext(),apikey);
    // Foreground tracking takes the Application so Amplitude can follow activity lifecycles across
    // the whole app.
    amclient.enableForegroundTracking(application);
    // FIREBASE
    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(application.getBaseContext());
    // Session timeout: 3 hours
    firebaseAnalytics.setSessionTimeoutDuration(1000 * 3600 * 3);
  }

  public static AnalyticsManager initialize(final Application application,final String apiKey) {
    instance = new AnalyticsManager(application,apiKey);
    initialized = true;
    return instance;
  }

  public static AnalyticsManager getInstance() {
    if(!initialized) throw new AngelException("AnalyticsManager not initialized");
    return instance;
  }

  public void logEvent(String eventName){
    Timber.v("logEvent: %s",eventName);
    FirebaseAnalytics.getInstance(context).logEvent(eventName, null);
    Amplitude.getInstance().logEvent(eventName);
  }

  public void logEventWithParams(String eventName, Bundle bundle){
    Timber.v("logEvent: %s (%s)",eventName,bundle.toString());
    if(context == null) Timber.e("BASE IS NULL");
    if(FirebaseAnalytics.getInstance(context) == null) Timber.e("FIREBASEANALYTICS IS NULL");
    // FIREBASE
    FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
    JSONObject props = new JSONObject();
    // A value that JSONObject rejects, such as a non-finite double, is skipped with a verbose log,
    // and the other keys are still sent.
    for (String key : bundle.keySet()) {
      try {
        props.put(key,bundle.get(key));
      } catch (JSONException e) {
        Timber.v(e,"Parameter %s could not be converted",key);
      }
    }
    Amplitude.getInstance().logEvent(eventName,props);
  }

  public void logEventWithSerializable(String eventName, String key, Serializable serializable){
    Bundle bundle = new Bundle();
    bundle.putSerializable(key,serializable);
    logEventWithParams(eventName,bundle);
  }

  /**
   * Same as logEventWithSerializable; for example, logEvent("x", "tab_id", 2) sends event x with
   * parameter tab_id = 2.
   */
  public void logEvent(String eventName, String key, Serializable value){
    logEventWithSerializable(eventName,key,value);
  }

  public void logEventWithValue(String eventName, int value){
    Bundle bundle = new Bundle();
    // The int always travels under the fixed key "value".
    bundle.putInt("value",value);
    logEventWithParams(eventName,bundle);
  }

  public void setUserId(String userId){
    // FIREBASE
    FirebaseAnalytics.getInstance(context).setUserId(userId);
    Amplitude.getInstance().setUserId(userId);
  }

  public void setUserProperty(String key, String value){
    Timber.v("setUserProperty: %s=%s",key,value);
    // FIREBASE
    FirebaseAnalytics.getInstance(context).setUserProperty(key,value);
    Identify ip = new Identify().set(key, value);
    Amplitude.getInstance().identify(ip);
  }

  public void setUserPropertyInt(String key, int value){
    Timber.v("setUserProperty: %s=%s",key,value);
    // FIREBASE
    FirebaseAnalytics.getInstance(context).setUserProperty(key, String.valueOf(value));
    Identify ip = new Identify().set(key, value);
    Amplitude.getInstance().identify(ip);
  }

  public void logErrorTitle(String title){
    logError(title,null);
  }

  /**
   * Both single-argument forms end in logError(title, null), which leaves out the details key.
   */
  public void logError(String title){
    logErrorTitle(title);
  }

  public void logError(String title, String details){
    Timber.e("logError: %s %s",title,details);
    Bundle bundle = new Bundle();
    bundle.putString("title",title);
    // details is added only when present, so the bundle holds one or two keys.
    if(details != null) bundle.putString("details",details);
    logEventWithParams("app_error",bundle);
  }

}
