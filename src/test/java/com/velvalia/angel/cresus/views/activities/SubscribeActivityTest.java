/*
 * Opens SubscribeActivity from the application context, as PremiumManager does. It checks that the
 * toolbar title is the premium string and that the web view has loaded the offer page, then that
 * the home item finishes the activity.
 */
package com.velvalia.angel.cresus.views.activities;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.velvalia.angel.R;
import com.velvalia.angel.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubscribeActivityTest {

    @Test
    public void showsTheOfferPage() {
        // as PremiumManager opens it from the application
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscribeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a non-activity
        // context, which is how this intent is built.
        ActivityController<SubscribeActivity> subscribe = Robolectric.buildActivity(SubscribeActivity.class, intent).setup();
        TestSupport.idle();
        SubscribeActivity activity = subscribe.get();
        assertEquals(activity.getString(R.string.premium), ((Toolbar) activity.findViewById(R.id.action_bar)).getTitle());
        WebView page = activity.findViewById(R.id.web_view);
        // Only the last loaded URL is compared, so any later load by the page would replace what
        // this sees.
        assertEquals("https://subscriptions.example/gopremium/", shadowOf(page).getLastLoadedUrl());

        // android.R.id.home is the menu id the toolbar's up button reports.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(true, activity.isFinishing());
        subscribe.pause().stop().destroy();
    }
}
