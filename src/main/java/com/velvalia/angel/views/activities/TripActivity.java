/*
 * Shows one trip's details. The trip comes from the launch extras, is bound through
 * TripDetailViewModel and is kept live from the Realtime Database node at /trips/ plus its id. The
 * database listener is built on the first resume, added in onResume and removed in onPause, so
 * updates arrive only while the activity is in the foreground. Each update rebinds the trip,
 * rebuilds the horizontal participant list and rebuilds the options menu. The menu's edit item
 * shows only for the trip's creator on a trip that is not deleted. Menu actions close the screen,
 * open TripEditorActivity with the current trip, or share a text built from the start date and
 * share URL.
 */
package com.velvalia.angel.views.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.velvalia.angel.R;
import com.velvalia.angel.base.activity.BaseActivity;
import com.velvalia.angel.core.util.AnalyticsManager;
import com.velvalia.angel.databinding.ActivityTripBinding;
import com.velvalia.angel.model.Trip;
import com.velvalia.angel.utils.ShareUtils;
import com.velvalia.angel.views.SpacingDecoration;
import com.velvalia.angel.views.adapters.ParticipantAdapter;
import com.velvalia.angel.views.viewmodels.TripDetailViewModel;

import java.util.ArrayList;

public class TripActivity extends BaseActivity {
    /**
     * Starts empty and is filled only from database snapshots.
     */
    private ParticipantAdapter participantAdapter;
    private TripDetailViewModel tripPresenter;

    /**
     * Both are created together by attachTripListener and reused across pause and resume cycles.
     */
    private DatabaseReference tripReference;
    private ValueEventListener tripListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityTripBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_trip);

        // Either extra may be present. If both are, the serialized "trip" wins because it is bound
        // last.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("trip_id")) {
                String id = getIntent().getExtras().getString("trip_id");
                // attach data
                Trip trip = new Trip();
                trip.setId(id);
                binding.setTrip(trip);
            }
            if (getIntent().getExtras().containsKey("trip")) {
                Trip trip = (Trip) getIntent().getExtras().getSerializable("trip");
                // attach data
                binding.setTrip(trip);
            }
            AnalyticsManager.getInstance().logEventWithSerializable("trip_details_open", "trip_id", binding.getTrip().getId());
        }

        // setup presenter
        tripPresenter = new TripDetailViewModel(binding, this);

        setupToolbar(binding.actionBar);
        setupParticipants(binding.participantsList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Built once. Later resumes re-add the same listener that onPause removed.
        if (tripReference == null || tripListener == null)
            attachTripListener();

        tripReference.addValueEventListener(tripListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (tripReference != null && tripListener != null)
            tripReference.removeEventListener(tripListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        Trip trip = tripPresenter.getBinding().getTrip();
        // Editing is allowed only when the signed-in user's uid equals the trip's non-empty
        // creator and the deleted flag is explicitly false. The null check comes before the
        // negation so a missing flag hides the item instead of failing to unbox.
        boolean canEdit = trip != null &&
                user != null &&
                trip.getDeleted() != null &&
                !TextUtils.isEmpty(trip.getCreator()) &&
                !trip.getDeleted() &&
                user.getUid().contentEquals(trip.getCreator());

        inflater.inflate(R.menu.menu_trip, menu);
        // Runs again after each snapshot through invalidateOptionsMenu, so visibility follows the
        // latest trip.
        menu.findItem(R.id.trip_edit).setVisible(canEdit);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
            case R.id.trip_edit:
                Intent intent = new Intent(this, TripEditorActivity.class);
                // Sends the currently bound trip, which after any snapshot is the latest database
                // copy.
                intent.putExtra("trip", tripPresenter.getBinding().getTrip());

                startActivity(intent);
                handled = true;
                break;
            case R.id.trip_share:
                Trip trip = tripPresenter.getBinding().getTrip();
                // The share body fills the trip_share_text resource with the short start date and
                // the trip's share URL.
                ShareUtils.shareText(this, getString(R.string.trip_share), getString(R.string.trip_share_title),
                        getString(R.string.trip_share_text, trip.getStartDateShortFormatted(), trip.getShare_url()));

                AnalyticsManager.getInstance().logEventWithSerializable("trip_share", "trip_id", trip.getId());
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    private void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.trip_details));
    }

    private void setupParticipants(RecyclerView recyclerView) {
        // Horizontal and not reversed, so participants scroll sideways in insertion order.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(TripActivity.this, OrientationHelper.HORIZONTAL, false);
        int spacing = getResources().getDimensionPixelSize(R.dimen.marginS);

        participantAdapter = new ParticipantAdapter(TripActivity.this, new ArrayList<Trip.Participant>());
        recyclerView.setAdapter(participantAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingDecoration(spacing));
    }

    private void attachTripListener() {
        // The path uses the id of the trip bound at this moment, so the binding must already hold
        // a trip with an id.
        tripReference = FirebaseDatabase.getInstance().getReference("/trips/" + tripPresenter.getBinding().getTrip().getId());
        tripListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Trip trip = dataSnapshot.getValue(Trip.class);
                if (trip != null
                        && tripPresenter != null
                        && tripPresenter.getBinding() != null
                        && tripPresenter.getBinding().getTrip() != null) {
                    // The deserialized trip is given the bound trip's id, so later getId calls for
                    // the menu, sharing and analytics keep working.
                    trip.setId(tripPresenter.getBinding().getTrip().getId());
                    tripPresenter.getBinding().setTrip(trip);

                    // Clearing and then re-adding every entry makes the list mirror exactly the
                    // participants in this snapshot.
                    participantAdapter.clear();
                    if (trip.getParticipants() != null) {
                        // The participants map is keyed by user id, so the key is the only source
                        // of each participant's id.
                        for (String userId : trip.getParticipants().keySet()) {
                            Trip.Participant participant = trip.getParticipants().get(userId);
                            // copy over the user id so participant contains the user id and user information
                            participant.setId(userId);
                            // add to list
                            participantAdapter.addParticipant(participant);
                        }
                    }
                    // Re-runs onCreateOptionsMenu so the edit item reflects the creator and
                    // deleted flag of the fresh data.
                    invalidateOptionsMenu();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
    }
}
