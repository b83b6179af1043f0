/*
 * Inflates the first trip-editor step and binds any Trip passed under the "trip" argument. Hands
 * the binding to a TripDateTimeViewModel, with this fragment as its date and time listener, then
 * titles the toolbar and logs "trip_creation_start" on every view creation. Each date or time
 * callback changes only its own fields of the bound trip's start time, through one shared
 * Calendar. So choosing a date keeps the chosen time, and choosing a time keeps the date.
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
import com.velvalia.angel.core.util.AnalyticsManager;
import com.velvalia.angel.databinding.FragmentTripEditorDescriptionBinding;
import com.velvalia.angel.listener.IntPairListener;
import com.velvalia.angel.listener.TripleIntListener;
import com.velvalia.angel.views.viewmodels.TripDateTimeViewModel;

import java.util.Calendar;

public class TripDescriptionFragment extends BaseFragment implements FragmentFactory, TripleIntListener, IntPairListener
{
	private TripDateTimeViewModel presenter;
	/**
	 * Scratch calendar shared by both callbacks; each one reloads it from the trip's start time
	 * first, so nothing carries over between calls.
	 */
	private Calendar calendar = Calendar.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		FragmentTripEditorDescriptionBinding binding = DataBindingUtil.inflate(
			inflater, R.layout.fragment_trip_editor_description, container, false);

        // The trip is read back as a Serializable; createFragment is how a caller supplies this
        // bundle.
        if (getArguments() != null && getArguments().containsKey("trip")) {
            binding.setTrip((Trip) getArguments().getSerializable("trip"));
        }

		this.presenter = new TripDateTimeViewModel(binding, this);
        this.setupToolbar(binding.toolbar);

		// Analytics
		AnalyticsManager.getInstance().logEvent("trip_creation_start");

		return binding.getRoot();
	}

	@Override
	public Fragment createDefaultFragment()
	{
		return new TripDescriptionFragment();
	}

	@Override
	public Fragment createFragment(Bundle args)
	{
		Fragment fragment = new TripDescriptionFragment();
		// The bundle is read later in onCreateView, so it must hold the "trip" key before the view
		// is created.
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Month goes straight into Calendar.MONTH, so it must be zero-based (January is 0); the hour,
	 * minute, second and millisecond of the old start time are kept.
	 */
	@Override
	public void onTripleValue(int year, int month, int day)
	{
		Trip trip = this.presenter.getBinding().getTrip();
		this.calendar.setTimeInMillis(trip.getStart_time());
		this.calendar.set(Calendar.YEAR, year);
		this.calendar.set(Calendar.MONTH, month);
		this.calendar.set(Calendar.DAY_OF_MONTH, day);
		trip.setStart_time(calendar.getTimeInMillis());
	}

	/**
	 * Hour goes into HOUR_OF_DAY, so it is expected in 0–23; the date part and the old seconds and
	 * milliseconds are kept.
	 */
	@Override
	public void onIntPair(int hour, int minute)
	{
		Trip trip = this.presenter.getBinding().getTrip();
		this.calendar.setTimeInMillis(trip.getStart_time());
		this.calendar.set(Calendar.HOUR_OF_DAY, hour);
		this.calendar.set(Calendar.MINUTE, minute);
		trip.setStart_time(calendar.getTimeInMillis());
	}

	/**
	 * The host must be an AppCompatActivity or the cast throws ClassCastException; the title comes
	 * from getStringSafe in BaseFragment.
	 */
	private void setupToolbar(Toolbar toolbar)
	{
		((AppCompatActivity)this.getActivity()).setSupportActionBar(toolbar);
		((AppCompatActivity)this.getActivity()).getSupportActionBar().setTitle(this.getStringSafe(R.string.trip_creation_1));
	}
}
