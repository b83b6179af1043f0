package com.velvalia.angel.views.viewmodels;

import android.view.View;

import com.velvalia.angel.databinding.FragmentTutorialSwipeBinding;
import com.velvalia.angel.views.activities.TutorialActivity;
import com.velvalia.angel.views.fragments.TutorialSwipeFragment;

public class TutorialNextViewModel {
    private FragmentTutorialSwipeBinding model;
    private TutorialSwipeFragment view;

    public TutorialNextViewModel(FragmentTutorialSwipeBinding model, TutorialSwipeFragment view) {
        this.view = view;
        this.model = model;
        // This layout's variable is named model, not viewModel.
        this.model.setModel(this);
    }

    public FragmentTutorialSwipeBinding getModel() {
        return model;
    }

    /**
     * The host must be a TutorialActivity or this cast throws.
     */
    public void continueTutorial(View view) {
        ((TutorialActivity) this.view.getActivity()).onStepAdvance();
    }
}
