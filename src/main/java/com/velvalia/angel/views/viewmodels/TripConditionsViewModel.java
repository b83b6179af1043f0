/*
 * Edits a trip's meal type, perceived difficulty levels and road types on the trip held by the
 * binding. It then hands the trip to the hosting activity, which must implement
 * PairResultListener. Each toggle rebuilds the three-flag list with one flag flipped through the
 * trip's setter, and the meal radio group writes the chosen meal name directly. Confirming
 * requires at least one difficulty and one road type before calling onSuccess, while saving calls
 * onFailure with the trip as it stands.
 */
package com.velvalia.angel.views.viewmodels;

import android.databinding.BaseObservable;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.RadioGroup;

import com.velvalia.angel.R;
import com.velvalia.angel.model.Trip;
import com.velvalia.angel.databinding.FragmentTripEditorDetailsBinding;
import com.velvalia.angel.listener.PairResultListener;
import com.velvalia.angel.views.fragments.TripDetailsFragment;

import java.util.ArrayList;

public class TripConditionsViewModel extends BaseObservable {
    private FragmentTripEditorDetailsBinding binding;
    private TripDetailsFragment fragment;

    public TripConditionsViewModel(FragmentTripEditorDetailsBinding binding, TripDetailsFragment fragment) {
        this.fragment = fragment;
        this.binding = binding;
        this.binding.setHandler(this);
        // Every check change writes a meal name to the bound trip. An id not listed, such as -1
        // when the group is cleared, falls back to NONE.
        this.binding.mealTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.trip_meal_none:
                        TripConditionsViewModel.this.binding.getTripDetails().setMeal_type(Trip.MealType.NONE.getName());
                        break;
                    case R.id.trip_meal_picnic:
                        TripConditionsViewModel.this.binding.getTripDetails().setMeal_type(Trip.MealType.PICNIC.getName());
                        break;
                    case R.id.trip_meal_restaurant:
                        TripConditionsViewModel.this.binding.getTripDetails().setMeal_type(Trip.MealType.RESTAURANT.getName());
                        break;
                    default:
                        TripConditionsViewModel.this.binding.getTripDetails().setMeal_type(Trip.MealType.NONE.getName());
                        break;
                }
            }
        });
    }

    /**
     * Reads the three difficulty flags and passes them back with only the beginner flag flipped,
     * so [true, false, false] becomes [false, false, false]. Each level index must hold a non-null
     * value, or unboxing throws.
     */
    public void onEasyToggle(View view) {
        final Trip trip = binding.getTripDetails();
        ArrayList<Boolean> perceivedDifficultyValues = trip.getDifficulty_levels();
        trip.setDifficulty_levels(!perceivedDifficultyValues.get(Trip.LEVEL_BEGINNER), perceivedDifficultyValues.get(Trip.LEVEL_INTERMEDIATE), perceivedDifficultyValues.get(Trip.LEVEL_ADVANCED));
    }

    /**
     * Same pattern, flipping only the intermediate flag.
     */
    public void onMediumToggle(View view) {
        final Trip trip = binding.getTripDetails();
        ArrayList<Boolean> perceivedDifficultyValues = trip.getDifficulty_levels();
        trip.setDifficulty_levels(perceivedDifficultyValues.get(Trip.LEVEL_BEGINNER), !perceivedDifficultyValues.get(Trip.LEVEL_INTERMEDIATE), perceivedDifficultyValues.get(Trip.LEVEL_ADVANCED));
    }

    /**
     * Same pattern, flipping only the advanced flag.
     */
    public void onHardToggle(View view) {
        final Trip trip = binding.getTripDetails();
        ArrayList<Boolean> perceivedDifficultyValues = trip.getDifficulty_levels();
        trip.setDifficulty_levels(perceivedDifficultyValues.get(Trip.LEVEL_BEGINNER), perceivedDifficultyValues.get(Trip.LEVEL_INTERMEDIATE), !perceivedDifficultyValues.get(Trip.LEVEL_ADVANCED));
    }

    /**
     * Road types follow the same pattern: this flips ROAD_LINE and keeps the other two flags. The
     * next two handlers flip ROAD_CURVED and ROAD_HELL.
     */
    public void onCityRoadToggle(View view) {
        final Trip trip = binding.getTripDetails();
        ArrayList<Boolean> routeTypeValues = trip.getRoad_types();
        trip.setRoad_types(!routeTypeValues.get(Trip.ROAD_LINE), routeTypeValues.get(Trip.ROAD_CURVED), routeTypeValues.get(Trip.ROAD_HELL));
    }

    public void onCountryRoadToggle(View view) {
        final Trip trip = binding.getTripDetails();
        ArrayList<Boolean> routeTypeValues = trip.getRoad_types();
        trip.setRoad_types(routeTypeValues.get(Trip.ROAD_LINE), !routeTypeValues.get(Trip.ROAD_CURVED), routeTypeValues.get(Trip.ROAD_HELL));
    }

    public void onHighwayToggle(View view) {
        final Trip trip = binding.getTripDetails();
        ArrayList<Boolean> routeTypeValues = trip.getRoad_types();
        trip.setRoad_types(routeTypeValues.get(Trip.ROAD_LINE), routeTypeValues.get(Trip.ROAD_CURVED), !routeTypeValues.get(Trip.ROAD_HELL));
    }

    /**
     * Passes the trip to the listener's onFailure without the checks that onConfirmClick applies.
     */
    public void onSaveClick(View view) {
        final Trip trip = binding.getTripDetails();
        ((PairResultListener)fragment.getActivity()).onFailure(trip);
    }

    /**
     * Difficulty is checked before road type, so with both empty only the difficulty message
     * shows. A trip with one level and one road type, such as beginner and ROAD_CURVED, reaches
     * onSuccess.
     */
    public void onConfirmClick(View view) {
        final Trip trip = binding.getTripDetails();
        if (!trip.getDifficulty_levels().get(Trip.LEVEL_BEGINNER) && !trip.getDifficulty_levels().get(Trip.LEVEL_INTERMEDIATE) && !trip.getDifficulty_levels().get(Trip.LEVEL_ADVANCED)) {
            Snackbar.make(binding.getRoot(), fragment.getString(R.string.trip_error_no_difficulty), Snackbar.LENGTH_LONG).show();
        } else if (!trip.getRoad_types().get(Trip.ROAD_LINE) && !trip.getRoad_types().get(Trip.ROAD_CURVED) && !trip.getRoad_types().get(Trip.ROAD_HELL)) {
            Snackbar.make(binding.getRoot(), fragment.getString(R.string.trip_error_no_road_type), Snackbar.LENGTH_LONG).show();

        } else {
            ((PairResultListener)fragment.getActivity()).onSuccess(trip);
        }
    }
}
