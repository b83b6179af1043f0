/*
 * Survey screen for one incident. newInstance stores the incident id in the arguments,
 * onCreateView reads it and builds a SurveyViewModel for the signed-in user and that incident, and
 * onDestroyView submits the survey.
 */
package com.velvalia.angel.views.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.auth.FirebaseUser;
import com.velvalia.angel.R;
import com.velvalia.angel.base.fragment.BaseFragment;
import com.velvalia.angel.databinding.FragmentSurveyBinding;
import com.velvalia.angel.views.viewmodels.SurveyViewModel;

public class SurveyFragment extends BaseFragment {

    private SurveyViewModel presenter;
    private String incidentId;

    /**
     * The framework re-creates fragments through this no-argument constructor, so the incident id
     * survives only through the arguments Bundle set in newInstance.
     */
    public SurveyFragment() {
        // Required empty public constructor
    }

    public static SurveyFragment newInstance(String incidentId) {
        SurveyFragment fragment = new SurveyFragment();
        Bundle args = new Bundle();
        args.putString("INCIDENT_ID", incidentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.incidentId = getArguments().getString("INCIDENT_ID");
        FragmentSurveyBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_survey, container, false);

        FirebaseUser currentUser = auth.getCurrentUser();
        // Without a signed-in user the view is null and presenter stays null, which makes
        // onDestroyView skip submission.
        if (currentUser == null) {
            // TODO : Error
            return null;
        } else {
            presenter = new SurveyViewModel(binding, this, currentUser.getUid(), incidentId);
            return binding.getRoot();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the screen submits the survey with whatever answers were entered; there is no
        // separate submit step here. With no signed-in user there is no survey to submit.
        if (presenter != null) {
            presenter.submitSurvey();
        }
    }
}
