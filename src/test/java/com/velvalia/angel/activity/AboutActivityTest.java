/*
 * Checks, under Robolectric, that the about screen shows the version with the Git revision string
 * and fires an ACTION_VIEW intent for each link view. It also checks that the mail button composes
 * a support mail carrying the signed-in user's uid and the last session and ride ids from the
 * default shared preferences. The second test covers the two cases where the mail button starts
 * nothing. Intents are read back with getNextStartedActivity, which consumes each one it returns.
 */
package com.velvalia.angel.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvalia.angel.R;
import com.velvalia.angel.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * Consumes the next recorded started intent, asserts it is a view action and returns its URI,
     * so each link click needs its own call.
     */
    static Uri opened(AboutActivity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        return i.getData();
    }

    @Test
    public void aboutShowsTheVersionMailsSupportWithIdsAndOpensEachLink() throws Exception {
        // Signing up comes first because the mail body must contain this uid, and the second test
        // shows no mail is composed without a user.
        String uid = TestSupport.signUp("about@example.com").getUid();
        // commit() writes synchronously, so both ids are stored before the activity starts and
        // long before the mail click reads them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("LAST_SESSION_ID", "sess42").putString("LAST_RIDERECORD_ID", "ride7").commit();
        // the phone has an e-mail app
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Compose");
        pm.addActivityIfNotPresent(mailApp);
        IntentFilter sendto = new IntentFilter(Intent.ACTION_SENDTO);
        // Implicit activity resolution only matches filters that declare CATEGORY_DEFAULT, so the
        // filter needs it to be found.
        sendto.addCategory(Intent.CATEGORY_DEFAULT);
        sendto.addDataScheme("mailto");
        pm.addIntentFilterForActivity(mailApp, sendto);

        ActivityController<AboutActivity> c = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity a = c.get();
        TextView version = (TextView) a.findViewById(R.id.aboutActivity_version);
        // The expected text is built from the same GIT_REVISION resource, so it holds for any
        // revision string.
        assertEquals("Version : 1.2.7 " + a.getString(R.string.GIT_REVISION), version.getText().toString());
        assertEquals("1.2.7", a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName); // the manifest agrees

        a.findViewById(R.id.aboutActivity_imMail).performClick();
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The recipient travels in EXTRA_EMAIL, while the mailto URI stays bare.
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"contact@company.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(a.getString(R.string.emailTitle), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body is the assertion message, so a failure prints the whole text when any of the
        // four fragments is missing.
        assertTrue(body, body.contains("uid : " + uid) && body.contains("session : sess42")
                && body.contains("trajet : ride7") && body.contains("version : 1.2.7"));

        a.findViewById(R.id.aboutActivity_imFb).performClick();
        assertEquals("https://www.facebook.com/ExampleApp/", opened(a).toString());
        a.findViewById(R.id.aboutActivity_imTwitter).performClick();
        assertEquals("https://twitter.com/ExampleApp", opened(a).toString());
        // The FAQ and terms views are reached by position among the version view's siblings, so
        // reordering the layout changes which view is clicked.
        ViewGroup root = (ViewGroup) version.getParent();
        root.getChildAt(2).performClick();
        assertEquals("http://www.company.example/faq", opened(a).toString());
        root.getChildAt(3).performClick();
        assertEquals("http://www.company.example/terms", opened(a).toString());
        c.pause().stop().destroy();
    }

    @Test
    public void noMailWithoutAMailAppOrWithoutAUser() {
        ActivityController<AboutActivity> c = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity a = c.get();
        // signed out: nothing is composed
        a.findViewById(R.id.aboutActivity_imMail).performClick();
        // Null means no intent was recorded at all.
        assertNull(shadowOf(a).getNextStartedActivity());
        // signed in, but no app takes mailto: nothing is started
        TestSupport.signUp("nomail@example.com");
        a.findViewById(R.id.aboutActivity_imMail).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        c.pause().stop().destroy();
    }
}
