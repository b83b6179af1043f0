/*
 * Backs the tutorial's welcome step. skipStep, a click handler, calls onStepAdvance on the
 * fragment's activity, as the other steps do. That activity must be a TutorialActivity or the cast
 * throws.
 */
package com.velvalia.angel.views.viewmodels;

import android.view.View;

import com.velvalia.angel.databinding.FragmentTutorialWelcomeBinding;
import com.velvalia.angel.views.activities.TutorialActivity;
import com.velvalia.angel.views.fragments.TutorialWelcomeFragment;

public class TutorialSkipViewModel {
    private FragmentTutorialWelcomeBinding binding;
    private TutorialWelcomeFragment view;

    public TutorialSkipViewModel(FragmentTutorialWelcomeBinding binding, TutorialWelcomeFragment view) {
        this.view = view;
        this.binding = binding;
        this.binding.setModel(this);
    }

    public void skipStep(View view) {
        ((TutorialActivity) this.view.getActivity()).onStepAdvance();
    }
}
