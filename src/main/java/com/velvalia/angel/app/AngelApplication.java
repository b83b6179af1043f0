/*
 * Saves the application object in a static field during onCreate; getInstance returns null before
 * that runs.
 */
package com.velvalia.angel.app;

import android.support.multidex.MultiDexApplication;

public class AngelApplication extends MultiDexApplication {
    protected static AngelApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AngelApplication getInstance() {
        return instance;
    }

}
