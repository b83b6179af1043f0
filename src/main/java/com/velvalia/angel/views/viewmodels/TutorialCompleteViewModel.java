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
    private FragmentTutorialAddContactBinding tutorial;
    private TutorialAddContactFragment view;

    public TutorialCompleteViewModel(FragmentTutorialAddContactBinding tutorial, TutorialAddContactFragment view) {
        this.view = view;
        this.tutorial = tutorial;
        this.tutorial.setViewModel(this);
    }

    public FragmentTutorialAddContactBinding getTutorial() {
        return tutorial;
    }

    public void finishTutorial(View view) {
        // The key name must match wherever the tutorial flag is read. apply() writes in the
        // background, so the flag is set before any navigation below.
        this.view.preferences.edit().putBoolean("TUTORIAL_V3_ALREADY_EXECUTED", true).apply();
        AnalyticsManager.getInstance().logEvent("tutorial_complete");

        Intent intent2;
        // Users with contacts go to the contacts screen and everyone else goes home.
        if (this.view.hasContacts) {
            intent2 = new Intent(this.view.getActivity(), ContactsActivity.class);
        } else {
            intent2 = new Intent(this.view.getActivity(), HomeActivity.class);
        }
        this.view.getActivity().startActivity(intent2);
        // Finishing removes the tutorial from the back stack, so Back cannot reopen it.
        this.view.getActivity().finish();


    }
}
