/*
 * Handles the trip description step. It opens date and time pickers seeded with the trip's start
 * time, and checks the name and start address before passing the trip to the hosting activity as a
 * PairResultListener. One Calendar is shared by both pickers and is reset from the trip on each
 * click, so each picker starts from the trip's stored start time.
 */
package com.velvalia.angel.views.viewmodels;

import android.databinding.BaseObservable;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;

import com.velvalia.angel.R;
import com.velvalia.angel.model.Trip;
import com.velvalia.angel.databinding.FragmentTripEditorDescriptionBinding;
import com.velvalia.angel.listener.PairResultListener;
import com.velvalia.angel.views.fragments.DatePickerFragment;
import com.velvalia.angel.views.fragments.TimePickerFragment;
import com.velvalia.angel.views.fragments.TripDescriptionFragment;

import java.util.Calendar;

public class TripDateTimeViewModel extends BaseObservable {
    private TripDescriptionFragment fragment;
    private FragmentTripEditorDescriptionBinding binding;
    private Calendar calendar = Calendar.getInstance();

    public TripDateTimeViewModel(FragmentTripEditorDescriptionBinding binding, TripDescriptionFragment fragment) {
        this.fragment = fragment;
        this.binding = binding;
        this.binding.setViewModel(this);
    }

    /**
     * getStart_time must give epoch milliseconds, as setTimeInMillis expects. The tag lets the
     * fragment manager find the picker that is showing.
     */
    public void onDatePickerClick(View view) {
        final Trip trip = binding.getTrip();
        calendar.setTimeInMillis(trip.getStart_time());
        DatePickerFragment.newInstance(calendar).show(fragment.getActivity().getSupportFragmentManager(), "datePicker");
    }
    public void onTimePickerClick(View view) {
        final Trip trip = binding.getTrip();
        calendar.setTimeInMillis(trip.getStart_time());
        TimePickerFragment.newInstance(calendar).show(fragment.getActivity().getSupportFragmentManager(), "timePicker");
    }

    /**
     * Hands the trip to onFailure without checking the name or the address.
     */
    public void onNextClick(View view) {
        final Trip trip = binding.getTrip();
        ((PairResultListener)fragment.getActivity()).onFailure(trip);
    }

    /**
     * The name is checked before the address, so a trip missing both shows only the name error; an
     * empty or null string counts as missing.
     */
    public void onSubmitClick(View view) {
        final Trip trip = binding.getTrip();
        if (TextUtils.isEmpty(trip.getName())) {
            Snackbar.make(binding.getRoot(), fragment.getString(R.string.trip_error_no_name), Snackbar.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(trip.getStart_address())) {
            Snackbar.make(binding.getRoot(), fragment.getString(R.string.trip_error_no_start_address), Snackbar.LENGTH_LONG).show();
        } else {
            ((PairResultListener)fragment.getActivity()).onSuccess(trip);
        }
    }

    public FragmentTripEditorDescriptionBinding getBinding() {
        return binding;
    }
}
