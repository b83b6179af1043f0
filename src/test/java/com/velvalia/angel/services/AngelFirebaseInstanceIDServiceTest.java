/*
 * Checks that the token service writes the Firebase instance ID token into the signed-in user's
 * record without replacing fields already there. The test seeds a phone number and points, takes
 * the service intent queued at start-up, and confirms the manifest routes it to
 * AngelFirebaseInstanceIDService. It then runs that service and compares the stored token with the
 * one FirebaseInstanceId reports.
 */
package com.velvalia.angel.services;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.velvalia.angel.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AngelFirebaseInstanceIDServiceTest {

    @Test
    public void tokenIssuedAtStartIsStoredOnTheUserKeepingTheProfile() {
        String uid = TestSupport.signUp("rider@example.com").getUid();
        Map<String, Object> user = new HashMap<>();
        user.put("profile_phone", "+33611223344");
        user.put("points", 120);
        // Seeded before the service runs, so overwriting the whole record would erase these fields
        // and fail the last two checks.
        TestSupport.write("users/" + uid, user);

        // the token the start-up's topic subscription asked for: its event goes to the manifest's service
        Application app = RuntimeEnvironment.getApplication();
        // The first queued service start is taken as the token event. resolveService then shows
        // the manifest maps it to this service.
        Intent event = shadowOf(app).getNextStartedService();
        assertEquals(AngelFirebaseInstanceIDService.class.getName(), app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        ServiceController<AngelFirebaseInstanceIDService> service = Robolectric.buildService(AngelFirebaseInstanceIDService.class, event).create().startCommand(0, 1);
        TestSupport.idle();

        String token = FirebaseInstanceId.getInstance().getToken();
        assertNotNull(token);
        assertEquals(token, TestSupport.read("users/" + uid + "/fcm_instance_id_token"));
        assertEquals("+33611223344", TestSupport.read("users/" + uid + "/profile_phone"));
        // Read back as Long, the database's type for whole numbers.
        assertEquals(120L, TestSupport.read("users/" + uid + "/points"));
        service.destroy();
    }
}
