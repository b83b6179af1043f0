/*
 * Backs the tutorial's swipe step. The constructor registers itself on the binding through
 * setModel. continueTutorial, a click handler, casts the fragment's activity to TutorialActivity
 * and calls onStepAdvance, so the fragment must be hosted by that activity.
 */
package com.velvalia.angel.views.viewmodels;

import android.view.View;

import com.velvalia.angel.databinding.FragmentTutorialSwipeBinding;
import com.velvalia.angel.views.activities.TutorialActivity;
import com.velvalia.angel.views.fragments.TutorialSwipeFragment;

public class TutorialNextViewModel {
    private FragmentTutorialSwipeBinding binding;
    private TutorialSwipeFragment view;

    public TutorialNextViewModel(FragmentTutorialSwipeBinding binding, TutorialSwipeFragment view) {
        this.view = view;
        this.binding = binding;
        this.binding.setModel(this);
    }

    public FragmentTutorialSwipeBinding getBinding() {
        return binding;
    }

    public void continueTutorial(View view) {
        ((TutorialActivity) this.view.getActivity()).onStepAdvance();
    }
}
