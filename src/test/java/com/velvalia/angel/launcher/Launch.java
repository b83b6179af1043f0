package com.velvalia.angel.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvalia.angel.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, and does the host's part and no more: Play services are
 * installed, as on a phone, the application is created from the manifest, the manifest's LAUNCHER activity is started, and each activity
 * that one starts in turn (a few at most). For each it prints the activity shown, its visible
 * texts and the activity it starts next. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    private static final int MAX_SCREENS = 3;

    @Test
    public void start() throws Exception {
        TestSupport.installPlayServices();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (next == null) {
            System.out.println("no LAUNCHER activity in the build yet");
            return;
        }
        for (int i = 0; i < MAX_SCREENS && next != null; i++) {
            Class<? extends Activity> type;
            try {
                type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("next activity " + next.getComponent().getClassName() + " is not in the build");
                return;
            }
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            System.out.println("activity shown: " + type.getName());
            printTexts(activity.getWindow().getDecorView(), "  ");
            next = shadowOf(activity).getNextStartedActivity();
            System.out.println("starts next: " + (next == null ? "nothing" : next.getComponent() == null ? next : next.getComponent().getClassName()));
        }
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(indent + "text: " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i), indent);
    }
}
