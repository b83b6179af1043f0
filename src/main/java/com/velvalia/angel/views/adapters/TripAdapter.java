/*
 * Lists trips in a RecyclerView with the latest start time first, binding each through a
 * data-bound TripItemHolder. addTrip keeps that order by inserting at the right place. updateTrip
 * and removeTrip find a trip with indexOf, so whether two trips are the same depends on Trip's
 * equals. Each change edits the caller's list and sends a single-item notification.
 */
package com.velvalia.angel.views.adapters;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velvalia.angel.R;
import com.velvalia.angel.databinding.ListItemTripBinding;
import com.velvalia.angel.model.Trip;
import com.velvalia.angel.views.holders.TripItemHolder;

import java.util.ArrayList;

public class TripAdapter extends RecyclerView.Adapter<TripItemHolder> {
    private Activity activity;
    private ArrayList<Trip> trips;

    public TripAdapter(Activity activity, ArrayList<Trip> trips) {
        this.activity = activity;
        this.trips = trips;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public TripItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ListItemTripBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.list_item_trip, parent, false);
        return new TripItemHolder(binding, activity);
    }

    @Override
    public void onBindViewHolder(TripItemHolder holder, int position) {
        Trip trip = trips.get(position);
        if (trip != null) {
            holder.bind(trip);
        }
    }

    @Override
    public int getItemCount() {
        return trips.size();
    }

    // inserts before the first trip that started earlier, keeping newest trips first
    public boolean addTrip(Trip trip) {
        if (trips.indexOf(trip) == -1) {
            if (trips.size() > 0) {
                for (int i = 0; i < trips.size(); i++) {
                    // Example with start times [300, 200, 100] and a new trip at 250: index 0
                    // fails since 250 < 300, index 1 passes, giving [300, 250, 200, 100]. Because
                    // the test is strict, a trip with the same start time as an existing one goes
                    // after it.
                    if (trip.getStart_time() > trips.get(i).getStart_time()) {
                        trips.add(i, trip);
                        notifyItemInserted(i);
                       return true;
                    }
                }
                // Reached when no trip started earlier, so the new trip is the oldest and goes
                // last.
                trips.add(trip);
                notifyItemInserted(trips.size() - 1);
                return true;
            } else {
                // The list is empty here, so index 0 is also the end.
                trips.add(0, trip);
                notifyItemInserted(0);
                return true;
            }
        }
        // false means an equal trip was already listed and nothing changed.
        return false;
    }

    public void updateTrip(Trip trip) {
        int index = trips.indexOf(trip);
        if (index != -1) {
            // Replaces the trip at the same index and does not re-sort, even if its start time
            // changed.
            trips.set(index, trip);
            notifyItemChanged(index);
        }
    }

    public void removeTrip(Trip trip) {
        int index = trips.indexOf(trip);
        if (index != -1) {
            trips.remove(index);
            notifyItemRemoved(index);
        }
    }
}
