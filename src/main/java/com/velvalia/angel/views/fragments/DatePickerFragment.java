/*
 * Date-picking dialog. newInstance stores a starting Calendar in the arguments, onCreate reads it
 * back, and onCreateDialog opens a DatePickerDialog on its year, month and day. The chosen date
 * goes to the host activity when it implements TripleIntListener.
 */
package com.velvalia.angel.views.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.velvalia.angel.listener.TripleIntListener;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Defaults to the current date, so a fragment built without newInstance, or without arguments,
     * opens on today.
     */
    private Calendar calendar = Calendar.getInstance();

    public static DatePickerFragment newInstance(Calendar date) {
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle args = new Bundle();
        args.putSerializable("calendar", date);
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

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Month arrives zero-based, as Calendar.MONTH gives it, so March is passed on as 2; a host
        // that is not a TripleIntListener receives nothing.
        if (getActivity() instanceof TripleIntListener) {
            ((TripleIntListener) getActivity()).onTripleValue(year, month, dayOfMonth);
        }
    }
}
