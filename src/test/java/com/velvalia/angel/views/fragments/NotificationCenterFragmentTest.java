/*
 * Robolectric test of the notification centre list on the home screen. The setup is a signed-up
 * user, one contact, location and SMS permissions granted, half battery and GPS on. It presses the
 * go button, runs the services that started and switches the Firebase database offline and online.
 * The list must show one no-network row while offline and be empty once the connection returns. It
 * must also be empty after a second press of the go button while still offline.
 */
package com.velvalia.angel.views.fragments;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.BatteryManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.velvalia.angel.R;
import com.velvalia.angel.TestSupport;
import com.velvalia.angel.databinding.FragmentNotificationCenterBinding;
import com.velvalia.angel.services.LibertyService;
import com.velvalia.angel.views.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationCenterFragmentTest {

    @Test
    public void offlineAlertShowsWhileDetectingAndGoesOnlineOrAtStop() {
        Application app = RuntimeEnvironment.getApplication();
        String uid = TestSupport.signUp("rider@example.com").getUid();
        TestSupport.write("users/" + uid + "/contacts", Arrays.asList(HomeFragmentTest.contact("+33600000001", false, "tok12345")));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.SEND_SMS);
        // Sticky, so a receiver registered later, or a read with a null receiver, still gets it;
        // level 50 on a scale of 100 is half charge.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100));
        HomeFragmentTest.setGps(true);
        ActivityController<HomeActivity> home = HomeFragmentTest.openHome();
        // Created by hand because Robolectric only records started services; runStartedServices
        // hands them to this controller after each press of the go button.
        ServiceController<LibertyService> service = Robolectric.buildService(LibertyService.class).create();
        // getBinding returns the binding already attached to the fragment's view, so alerts is the
        // live list the fragment fills.
        FragmentNotificationCenterBinding center = DataBindingUtil.getBinding(
                home.get().getSupportFragmentManager().findFragmentById(R.id.notification_center).getView());
        RecyclerView alerts = center.recyclerView;

        HomeFragmentTest.binding(home.get()).goButton.performClick();
        HomeFragmentTest.runStartedServices(service);
        // Nothing is listed while the database is still online.
        assertEquals(0, alerts.getAdapter().getItemCount());
        FirebaseDatabase.getInstance().goOffline();
        TestSupport.idle();
        assertEquals(1, alerts.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.notification_no_network),
                ((TextView) alerts.getChildAt(0).findViewById(R.id.notif_text)).getText().toString());

        FirebaseDatabase.getInstance().goOnline();
        TestSupport.idle();
        assertEquals(0, alerts.getAdapter().getItemCount());

        // Second round: the alert must come back offline, then a second press of the go button
        // must clear it though the network is still off.
        FirebaseDatabase.getInstance().goOffline();
        TestSupport.idle();
        assertEquals(1, alerts.getAdapter().getItemCount());
        HomeFragmentTest.binding(home.get()).goButton.performClick();
        HomeFragmentTest.runStartedServices(service);
        assertEquals(0, alerts.getAdapter().getItemCount());
        // Teardown destroys the service before taking the activity through pause, stop and
        // destroy.
        service.destroy();
        home.pause().stop().destroy();
    }
}
