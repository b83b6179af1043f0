/*
 * Shows the signed-in user's trips in a list that follows the database while the fragment is
 * started. The user's node under trips_by_uid lists trip keys. Each added key starts a one-shot
 * read of the matching node under trips, and the Trip read there is added to or updated in the
 * adapter; a removed key drops its trip. onStart builds the reference and listener when they are
 * missing and attaches the listener, and onStop detaches it. The view model's enabled flag turns
 * on when a trip is shown and off when the list empties.
 */
package com.velvalia.angel.views.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.velvalia.angel.R;
import com.velvalia.angel.base.fragment.BaseFragment;
import com.velvalia.angel.core.util.AnalyticsManager;
import com.velvalia.angel.databinding.FragmentTripsBinding;
import com.velvalia.angel.model.Trip;
import com.velvalia.angel.views.SpacingDecoration;
import com.velvalia.angel.views.adapters.TripAdapter;
import com.velvalia.angel.views.viewmodels.NewTripViewModel;

import java.util.ArrayList;

public class TripListFragment extends BaseFragment {

    private NewTripViewModel viewModel;

    private TripAdapter adapter;

    /**
     * Null until listenForTrips finds a signed-in, non-anonymous user; onStart and onStop skip
     * attaching and detaching while it is null.
     */
    private DatabaseReference tripsReference;

    private ChildEventListener tripsListener;

    public static TripListFragment newInstance() {
        return new TripListFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        FragmentTripsBinding dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_trips, container, false);
        viewModel = new NewTripViewModel(dataBinding, this);

        setupToolbar(dataBinding.actionBar);
        setupRecyclerView(dataBinding.recyclerView);

        AnalyticsManager.getInstance().logEvent("trip_list_open");
        return dataBinding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Built lazily, so each onStart retries after a sign-out left the fields null, and a later
        // start reuses the listener that onStop removed.
        if (tripsReference == null || tripsListener == null) {
            listenForTrips();
        }

        // no reference when the user is signed out or anonymous
        if (tripsReference != null && tripsListener != null) {
            // Attaching a child listener replays onChildAdded for every existing child, so after
            // each restart all trips are delivered again.
            tripsReference.addChildEventListener(tripsListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (tripsReference != null && tripsListener != null) {
            // Detaching here means no adapter updates arrive while the fragment is stopped.
            tripsReference.removeEventListener(tripsListener);
        }
    }

    /**
     * Expects the host activity to be an AppCompatActivity; the toolbar becomes its action bar,
     * with an up arrow and the trips title.
     */
    private void setupToolbar(Toolbar toolbar) {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.trips);
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        int spacing = getResources().getDimensionPixelSize(R.dimen.marginS);
        // The adapter starts empty and is filled only by the database listener.
        adapter = new TripAdapter(getActivity(), new ArrayList<>());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingDecoration(spacing));
    }

    private void listenForTrips() {

        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();

        if (currentUser != null && !currentUser.isAnonymous()) {

            // For uid u1 this listens to trips_by_uid/u1, whose child keys are trip ids.
            tripsReference = FirebaseDatabase.getInstance().getReference("trips_by_uid").child(currentUser.getUid());

            tripsListener = new ChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                    final String key = dataSnapshot.getKey();

                    // The index holds only keys, so the trip itself is read once from trips/<key>;
                    // later edits to that trip are not observed here.
                    FirebaseDatabase.getInstance().getReference("trips").child(key).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            Trip trip = dataSnapshot.getValue(Trip.class);
                            if (trip != null && adapter != null) {
                                trip.setId(key);
                                // A replayed key makes addTrip return false, and the fresh copy is
                                // then handed to updateTrip instead.
                                if (!adapter.addTrip(trip)) {
                                    adapter.updateTrip(trip);
                                }
                                // Set only after a trip was actually read; a key whose trip node
                                // is missing leaves the flag as it was.
                                viewModel.enabled.set(true);
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // do nothing
                        }
                    });
                }

                // Changes under the index node are ignored; only additions and removals affect the
                // list.
                @Override
                public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                    // do nothing
                }

                @Override
                public void onChildRemoved(DataSnapshot dataSnapshot) {
                    String key = dataSnapshot.getKey();
                    // Only the id is set, and it is all removeTrip receives to identify the trip
                    // to drop.
                    Trip trip = new Trip();
                    trip.setId(key);
                    adapter.removeTrip(trip);
                    // For example, removing the only trip leaves 0 items and turns enabled off.
                    viewModel.enabled.set(adapter.getItemCount() > 0);
                }

                @Override
                public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
                    // do nothing
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // do nothing
                }
            };
        } else {
            // A missing or anonymous user is signed out and both fields stay null, so onStart
            // attaches nothing.
            FirebaseAuth.getInstance().signOut();
        }
    }
}
