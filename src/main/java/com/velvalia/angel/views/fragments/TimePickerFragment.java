/*
 * Time-picking dialog. newInstance stores a starting Calendar, onCreate reads it back, and
 * onCreateDialog opens a TimePickerDialog on its hour and minute, in 12- or 24-hour style per the
 * device setting. The chosen time goes to the host activity when it implements IntPairListener.
 */
package com.velvalia.angel.views.fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import com.velvalia.angel.listener.IntPairListener;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    /**
     * Defaults to the current time, used when no arguments were set.
     */
    private Calendar calendar = Calendar.getInstance();

    public static TimePickerFragment newInstance(Calendar calendar) {
        TimePickerFragment fragment = new TimePickerFragment();
        Bundle args = new Bundle();
        args.putSerializable("calendar", calendar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            calendar = (Calendar) getArguments().getSerializable("calendar");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // is24HourFormat only changes how the dialog displays the time; onTimeSet still receives 0
        // to 23, so 3 PM arrives as 15.
        return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        // A host activity that is not an IntPairListener receives nothing.
        if ((getActivity() instanceof IntPairListener)) {
            ((IntPairListener)getActivity()).onIntPair(hour, minute);
        }
    }
}
