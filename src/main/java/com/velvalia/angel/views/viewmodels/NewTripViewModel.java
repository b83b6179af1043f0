/*
 * Backs the new-trip control on the trip list screen through data binding. The constructor
 * registers itself on the binding. openTripEditor, a click handler, starts TripEditorActivity from
 * the list fragment's activity.
 */
package com.velvalia.angel.views.viewmodels;

import android.content.Intent;
import android.databinding.BaseObservable;
import android.databinding.ObservableField;
import android.view.View;

import com.velvalia.angel.databinding.FragmentTripsBinding;
import com.velvalia.angel.views.activities.TripEditorActivity;
import com.velvalia.angel.views.fragments.TripListFragment;

public class NewTripViewModel extends BaseObservable {

    private FragmentTripsBinding binding;
    private TripListFragment view;
    public ObservableField<Boolean> enabled = new ObservableField<>(false);

    public NewTripViewModel(FragmentTripsBinding binding, TripListFragment view) {
        this.binding = binding;
        this.view = view;
        this.binding.setViewModel(this);
    }

    public void openTripEditor(View view) {
        // The activity comes from the fragment field, not from the clicked View parameter of the
        // same name.
        Intent intent = new Intent(this.view.getActivity(), TripEditorActivity.class);
        this.view.getActivity().startActivity(intent);
    }
}
