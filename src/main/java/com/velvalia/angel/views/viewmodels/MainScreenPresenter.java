package com.velvalia.angel.views.viewmodels;

import com.velvalia.angel.databinding.ActivityIncidentBinding;

/**
 * Holds the incident activity binding and adds no behaviour of its own.
 */
public class MainScreenPresenter {
    private ActivityIncidentBinding binding;

    public MainScreenPresenter(ActivityIncidentBinding binding) {
        this.binding = binding;
    }
}
