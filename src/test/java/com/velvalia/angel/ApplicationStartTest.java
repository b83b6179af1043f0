/*
 * Lets Robolectric create the application from the manifest, then checks what its start-up leaves
 * in place. The instance must be a LibertyApplication that is registered as its own singleton, and
 * the analytics and premium managers must exist. Remote config must hold a positive trip capacity
 * with trips enabled, and the messaging instance must list the global topic.
 */
package com.velvalia.angel;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velvalia.angel.core.util.AnalyticsManager;
import com.velvalia.angel.cresus.PremiumManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void applicationStartsFromManifestWithItsDefaults() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LibertyApplication);
        // The static getInstance must return the very object that Robolectric created.
        assertSame(RuntimeEnvironment.getApplication(), LibertyApplication.getInstance());
        assertNotNull(AnalyticsManager.getInstance());
        assertNotNull(PremiumManager.getInstance());
        assertTrue(FirebaseRemoteConfig.getInstance().getDouble("MAX_REGULAR_TRIP_CAPACITY") > 0);
        assertTrue(FirebaseRemoteConfig.getInstance().getBoolean("enable_trips"));
        assertTrue(FirebaseMessaging.getInstance().topics.contains("global"));
    }
}
