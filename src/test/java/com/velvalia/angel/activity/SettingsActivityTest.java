/*
 * Drives the settings screen in one Robolectric test. It checks that a Toolbar sits above the
 * preference list, ticks the first preference, and expects both the saved boolean and two
 * analytics log entries. It then leaves the screen with the back key, and again with the toolbar's
 * navigation button, expecting RESULT_OK each time.
 */
package com.velvalia.angel.activity;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * True when any captured message under the FirebaseAnalytics tag contains text. Because it
     * matches substrings entry by entry, two separate calls may be satisfied by two different log
     * entries.
     */
    static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    @Test
    public void settingsShowItsToolbarLogAChangeAndGoBack() {
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity a = c.get();
        ListView list = (ListView) a.findViewById(android.R.id.list);
        // The view three parents above the list is the one whose first child must be the toolbar,
        // so changing the layout's nesting depth breaks this lookup.
        ViewGroup root = (ViewGroup) list.getParent().getParent().getParent();
        assertTrue(root.getChildAt(0) instanceof Toolbar);

        // the user ticks the "sod" preference
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Idling the main looper lets the click's queued work run before the preference value and
        // the log are read.
        shadowOf(a.getMainLooper()).idle();
        assertTrue(a.getPreferenceScreen().getSharedPreferences().getBoolean("sod", false));
        assertTrue(logged("event settings_update") && logged("key=sod"));

        // A back key press must finish the activity with a result intent whose sendUs extra is
        // true.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("sendUs", false));
        c.pause().stop().destroy();

        // the toolbar's back arrow does the same
        ActivityController<SettingsActivity> again = Robolectric.buildActivity(SettingsActivity.class).setup();
        ViewGroup root2 = (ViewGroup) again.get().findViewById(android.R.id.list).getParent().getParent().getParent();
        Toolbar bar = (Toolbar) root2.getChildAt(0);
        // Any ImageButton child of the toolbar is treated as the navigation arrow, and every such
        // child is clicked.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof android.widget.ImageButton) bar.getChildAt(i).performClick();
        }
        assertTrue(again.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(again.get()).getResultCode());
        again.pause().stop().destroy();
    }
}
