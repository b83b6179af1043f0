/*
 * Ends the tutorial from its add-contact step. finishTutorial stores a flag in the fragment's
 * preferences saying the tutorial has run, then logs completion. It opens ContactsActivity or
 * HomeActivity according to the fragment's needsContacts flag, then finishes the current activity.
 */
package com.velvalia.angel.views.viewmodels;

import android.content.Intent;
import android.view.View;

import com.velvalia.angel.core.util.AnalyticsManager;
import com.velvalia.angel.databinding.FragmentTutorialAddContactBinding;
import com.velvalia.angel.views.activities.ContactsActivity;
import com.velvalia.angel.views.activities.HomeActivity;
import com.velvalia.angel.views.activities.TutorialActivity;
import com.velvalia.angel.views.fragments.TutorialAddContactFragment;

public class TutorialCompleteViewModel {
    private FragmentTutorialAddContactBinding binding;
    private TutorialAddContactFragment view;

    public TutorialCompleteViewModel(FragmentTutorialAddContactBinding binding, TutorialAddContactFragment view) {
        this.view = view;
        this.binding = binding;
        this.binding.setViewModel(this);
    }

    public FragmentTutorialAddContactBinding getBinding() {
        return binding;
    }

    public void finishTutorial(View view) {
        // apply() updates the preferences in memory at once and writes to disk in the background,
        // so the click does not block.
        this.view.preferences.edit().putBoolean("TUTORIAL_V3_ALREADY_EXECUTED", true).apply();
        AnalyticsManager.getInstance().logEvent("tutorial_complete");

        Intent intent;
        // Users without contacts go to the contacts screen and everyone else goes home.
        if (this.view.needsContacts) {
            intent = new Intent(this.view.getActivity(), ContactsActivity.class);
        } else {
            intent = new Intent(this.view.getActivity(), HomeActivity.class);
        }
        this.view.getActivity().startActivity(intent);
        // Finishing removes this activity from the back stack, so Back from the next screen does
        // not return to it.
        this.view.getActivity().finish();


    }
}
