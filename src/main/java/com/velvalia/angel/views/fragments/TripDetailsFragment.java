/*
 * Second trip-editor step: inflates the details layout, binds the Trip from the "trip" argument as
 * tripDetails, attaches a TripConditionsViewModel and gives the toolbar the step-two title.
 */
package com.velvalia.angel.views.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvalia.angel.R;
import com.velvalia.angel.base.fragment.BaseFragment;
import com.velvalia.angel.model.Trip;
import com.velvalia.angel.ui.FragmentFactory;
import com.velvalia.angel.databinding.FragmentTripEditorDetailsBinding;
import com.velvalia.angel.views.viewmodels.TripConditionsViewModel;

public class TripDetailsFragment extends BaseFragment implements FragmentFactory
{
	private TripConditionsViewModel presenter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		FragmentTripEditorDetailsBinding binding = DataBindingUtil.inflate(
			inflater, R.layout.fragment_trip_editor_details, container, false);

		// Without the argument the binding's tripDetails is simply left unset.
		if (getArguments() != null && getArguments().containsKey("trip")) {
			binding.setTripDetails((Trip) getArguments().getSerializable("trip"));
		}

		presenter = new TripConditionsViewModel(binding, this);
		setupToolbar(binding.actionBar);

		return binding.getRoot();
	}

	@Override
	public Fragment createDefaultFragment()
	{
		return new TripDetailsFragment();
	}

	@Override
	public Fragment createFragment(Bundle args)
	{
		// The args bundle is what onCreateView later reads for the "trip" key.
		Fragment fragment = new TripDetailsFragment();
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * The host must be an AppCompatActivity, otherwise the cast throws ClassCastException.
	 */
	private void setupToolbar(Toolbar toolbar)
	{
		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(this.getStringSafe(R.string.trip_creation_2));
	}
}
