/*
 * Shows the app's preference screen from an XML resource with a toolbar inserted above the list,
 * and logs every preference change to analytics. The activity registers itself as a preference
 * listener in onCreate and unregisters in onDestroy, so changes are only seen while it exists.
 * Leaving through the toolbar's navigation button or the back key returns RESULT_OK with listNum
 * and sendUs as extras.
 */
package com.velvalia.angel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.velvalia.angel.R;
import com.velvalia.angel.core.util.AnalyticsManager;

import timber.log.Timber;

public class SettingsActivity extends PreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Sent back as the sendUs extra; nothing in this class changes it from true.
     */
    public boolean sendUs = true;

    private String[] listNum = new String[3];
    private String pendingKey = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate builds the window, or it has no effect
        // on the preference views.
        setTheme(R.style.PrefTheme);
        super.onCreate(savedInstanceState);
        AnalyticsManager.getInstance().logEvent("settings_view");

        addPreferencesFromResource(R.xml.liberty_settings);

        // Create the Toolbar
        LinearLayout root = (LinearLayout) findViewById(android.R.id.list)
                .getParent().getParent().getParent();
        // root is the list's great-grandparent cast to LinearLayout, so this relies on that view
        // nesting; inflating without attaching lets the toolbar be added at a chosen index.
        Toolbar bar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.toolbar_settings, root, false);
        root.addView(bar, 0); // insert at top
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });

        bar.setPopupTheme(R.style.AppTheme);

        // Color the navigation icon black
        Drawable navIcon = bar.getNavigationIcon();
        // The toolbar layout must define a navigation icon, since getNavigationIcon is used
        // without a null check.
        navIcon.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        bar.setNavigationIcon(navIcon);


        // Every preference change on this screen triggers onSharedPreferenceChanged, which logs
        // it, until onDestroy unregisters it.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Result handler for the toolbar's navigation button; onKeyDown builds the same result for the
     * back key.
     */
    public void finishWithResult() {
        Timber.d("SettingsActivity.MyFinish()");
        Intent resultIntent = new Intent();
        resultIntent.putExtra("ListNum", listNum);
        resultIntent.putExtra("sendUs", sendUs);

        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Timber.d("SettingsActivity.onStart()");
    }

    @Override
    protected void onStop() {
        Timber.d("SettingsActivity.onStop()");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Timber.d("SettingsActivity.destroy()");
        // Unregistering here matches the registration in onCreate, so the listener no longer
        // points to this activity after it is destroyed.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Timber.d("SettingsActivity.onKeyDown(KEYCODE_BACK)");
            // return a result
            Intent resultIntent = new Intent();
            resultIntent.putExtra("ListNum", listNum);
            resultIntent.putExtra("sendUs", sendUs);

            setResult(RESULT_OK, resultIntent);
            finish();
            // Returning true consumes the key, so the default back handling does not also finish
            // the activity.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Timber.d("SettingsActivity.onSharedPreferenceChanged: %s", key);
        AnalyticsManager.getInstance().logEventWithSerializable("settings_update", "key", key);

        // Only the "sod" key has its own case, which reads its boolean with a default of false and
        // logs it; every other key is only logged above.
        switch (key) {
            case "sod":
                boolean currState = sharedPreferences.getBoolean(key, false);
                Timber.d("event=%s", currState);
                break;
            default:
                break;
        }
    }
}
