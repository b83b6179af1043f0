/*
 * Holds the trip map's toggle state for data binding, and it starts enabled. enable, a click
 * handler, sets the observable flag to true and asks TripMapFragment to fit the camera to its
 * markers.
 */
package com.velvalia.angel.views.viewmodels;

import android.databinding.ObservableField;
import android.view.View;

import com.velvalia.angel.databinding.FragmentTripMapBinding;
import com.velvalia.angel.views.fragments.TripMapFragment;

public class ToggleViewModel {

    private FragmentTripMapBinding binding;
    private TripMapFragment listener;
    public ObservableField<Boolean> enabled = new ObservableField<>(true);

    public ToggleViewModel(FragmentTripMapBinding binding, TripMapFragment listener) {
        this.binding = binding;
        this.listener = listener;
        this.binding.setViewModel(this);
    }

    public void enable(View view) {
        enabled.set(true);
        listener.fitCameraToMarkers(true);

    }
}
