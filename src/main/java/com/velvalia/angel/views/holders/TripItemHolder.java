/*
 * Shows one trip in a list row. On click it opens the trip screen with that trip passed as the
 * "trip" extra, and logs the click with the trip id.
 */
package com.velvalia.angel.views.holders;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvalia.angel.model.Trip;
import com.velvalia.angel.core.util.AnalyticsManager;
import com.velvalia.angel.databinding.ListItemTripBinding;
import com.velvalia.angel.views.activities.TripActivity;

public class TripItemHolder extends RecyclerView.ViewHolder {
    private ListItemTripBinding binding;
    private Activity activity;

    public TripItemHolder(ListItemTripBinding binding, final Activity activity) {
        super(binding.getRoot());
        this.binding = binding;
        this.activity = activity;
        this.binding.setHandler(this);
    }

    public void bind(Trip trip){
        binding.setTrip(trip);
    }

    /**
     * The analytics event is logged even when no activity is held and nothing opens. The trip sent
     * is the one last given to bind.
     */
    public void onItemClick(View view){
        if (activity != null) {
            final Intent intent = new Intent(activity, TripActivity.class);
            intent.putExtra("trip", binding.getTrip());
            activity.startActivity(intent);
        }

        AnalyticsManager.getInstance().logEventWithSerializable("trip_list_item_clicked", "trip_id", binding.getTrip().getId());
    }
}
