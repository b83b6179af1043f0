/*
 * Hosts one incident screen built from the intent extras: the session id, incident type and test
 * flag go to an IncidentFragment in the placeholder. Without extras, it logs an error and closes.
 * showSurveyFragment later swaps that fragment for a SurveyFragment for a given incident id.
 */
package com.velvalia.angel.views.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.velvalia.angel.R;
import com.velvalia.angel.base.activity.BaseActivity;
import com.velvalia.angel.databinding.ActivityIncidentBinding;
import com.velvalia.angel.views.fragments.IncidentFragment;
import com.velvalia.angel.views.fragments.SurveyFragment;
import com.velvalia.angel.views.viewmodels.MainScreenPresenter;

import timber.log.Timber;

/**
 * Incident activity
 */
public class IncidentActivity extends BaseActivity {

    /**
     * Set only when extras exist, so it stays null when the activity finishes early.
     */
    public MainScreenPresenter incidentPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("IncidentActivity.onCreate()");
        ActivityIncidentBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_incident);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            Timber.e("Intent has no extras");
            finish();
        } else {
            incidentPresenter = new MainScreenPresenter(binding);

            // Missing keys give null strings and a false test flag, which are passed on to the
            // fragment unchanged.
            String sessionId = extras.getString("SESSION_ID", null);
            String type = extras.getString("INCIDENT_TYPE", null);
            boolean test = extras.getBoolean("TEST", false);

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            ft.add(R.id.placeholderIncidentActivity, IncidentFragment.newInstance(sessionId, type, test));
            ft.commit();
            // Runs the add immediately, so the fragment is attached before onCreate returns.
            fm.executePendingTransactions();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Timber.d("IncidentActivity.onStart()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Timber.d("IncidentActivity.onStop()");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void showSurveyFragment(String incidentId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // replace removes the incident fragment. No back-stack entry is added, so Back does not
        // return to it.
        ft.replace(R.id.placeholderIncidentActivity, SurveyFragment.newInstance(incidentId));
        ft.commit();
    }

}
