/*
 * Opening tutorial screen: it inflates the welcome layout with its skip view model, logs the
 * tutorial_begin analytics event and asks for the soft keyboard to stay hidden. The two factory
 * methods return new instances, and one of them passes extras on as arguments.
 */
package com.velvalia.angel.views.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.velvalia.angel.R;
import com.velvalia.angel.base.fragment.BaseFragment;
import com.velvalia.angel.core.util.AnalyticsManager;
import com.velvalia.angel.databinding.FragmentTutorialWelcomeBinding;
import com.velvalia.angel.ui.FragmentFactory;
import com.velvalia.angel.views.viewmodels.TutorialSkipViewModel;

/**
 * TutorialWelcomeFragment is responsible for displaying the welcome tutorial.
 */
public class TutorialWelcomeFragment extends BaseFragment implements FragmentFactory {

    private TutorialSkipViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        FragmentTutorialWelcomeBinding dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_tutorial_welcome, container, false);
        viewModel = new TutorialSkipViewModel(dataBinding, this);


        // Logged on every view creation, so recreating the view logs the event again.
        AnalyticsManager.getInstance().logEvent("tutorial_begin");

        // Asks for the keyboard to be hidden when this window gains focus, unlike the
        // always-visible mode the phone step sets on its host window.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        return dataBinding.getRoot();
    }

    @Override
    public Fragment createDefaultFragment() {
        return new TutorialWelcomeFragment();
    }

    @Override
    public Fragment createFragment(Bundle extras) {
        Fragment fragment = new TutorialWelcomeFragment();
        // The extras become the new fragment's arguments; createDefaultFragment builds one without
        // any.
        fragment.setArguments(extras);

        return fragment;
    }

}
