package com.velvalia.angel;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velvalia.angel.utils.AppUtils;

/**
 * This will be used by detection controller listen when battery percentage change and trigger update on backend
 * all this this will happen when detection mode is active
 */
public class BatteryMonitor {

   /**
    * This is static, so every new monitor overwrites it for all instances. It is passed to
    * postDelayed, so it is used as milliseconds: 60000 means one minute.
    */
   private static int refreshIntervalMillis;

   private Runnable refreshTask = new Runnable() {
      @Override
      public void run() {
         // stop() clears the flag and drops a queued run, so a later start() runs one loop only.
         if (running) {
            batteryLevel = AppUtils.getBatteryLevel();
            broadcastBatteryLevel();
            handler.postDelayed(refreshTask, refreshIntervalMillis);
         }
      }
   };

   private boolean running = false;
   private Handler handler;
   private Float batteryLevel;
   private Context context;

   public BatteryMonitor(Context context) {
      this.context = context;
      handler = new Handler();
      refreshIntervalMillis = (int) FirebaseRemoteConfig.getInstance().getDouble("battery_update_timer");
   }

   public void start() {
      running = true;
      handler.postDelayed(refreshTask, 0L);
   }

   public void stop() {
      running = false;
      handler.removeCallbacks(refreshTask);
   }

   /**
    * batteryLevel is null until the first refresh has run, and unboxing it before then throws.
    */
   public float getBatteryLevel() {
      return batteryLevel;
   }

   private void broadcastBatteryLevel() {
      Intent intent = new Intent("com.velvalia.angel.ACTION_BATTERY_UPDATE");
      intent.putExtra("BATTERY_LEVEL", this.getBatteryLevel());
      if (this.context != null) {
         LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
      }
   }
}
