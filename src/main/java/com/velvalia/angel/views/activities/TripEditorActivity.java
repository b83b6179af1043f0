/*
 * Edits an existing trip passed as a "trip" extra, or creates a default trip for the signed-in
 * user. It walks the trip through description, details and share fragments using StepsActivity.
 * The trip must be prepared before super.onCreate, because initSteps, called from there, puts it
 * into each step's Bundle. Each step reports the edited trip through onSuccess or onFailure, which
 * store it in the neighboring step's Bundle before moving. Finishing returns the trip with
 * RESULT_OK, while aborting just closes. Date and time picker values are forwarded to every hosted
 * fragment that listens for them.
 */
package com.velvalia.angel.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ServerValue;
import com.velvalia.angel.listener.IntPairListener;
import com.velvalia.angel.listener.TripleIntListener;
import com.velvalia.angel.model.Trip;
import com.velvalia.angel.views.fragments.TripDescriptionFragment;
import com.velvalia.angel.views.fragments.TripDetailsFragment;
import com.velvalia.angel.views.fragments.TripShareFragment;

public class TripEditorActivity extends StepsActivity implements TripleIntListener, IntPairListener {
    /**
     * Latest trip state. Each step callback replaces it, and it is returned on completion.
     */
    private Trip trip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("trip")) {
            trip = (Trip) bundle.getSerializable("trip");
            // nullify existing time data
            trip.setTimestamp(null);
            for (Trip.Participant participant : trip.getParticipants().values())
                participant.join_time = null;
        } else {
            // With no signed-in user, trip stays null and every step receives a null trip.
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user != null) {
                // setup defaults for new trip
                trip = Trip.getDefault();

                Trip.Participant participant = new Trip.Participant();
                // ServerValue.TIMESTAMP is a placeholder that the database server replaces with
                // its own time on write.
                participant.join_time = ServerValue.TIMESTAMP;
                participant.display_phone = true;

                trip.setCreator(user.getUid());
                trip.setTimestamp(ServerValue.TIMESTAMP);
                // The creator is also the first participant, keyed by uid.
                trip.getParticipants().put(user.getUid(), participant);
                trip.setStart_time(System.currentTimeMillis());
                trip.setSpeed(30);
                trip.setDifficulty_levels(true, false, false);
                trip.setRoad_types(false, true, false);
                trip.setMeal_type(Trip.MealType.NONE.getName());
                trip.setDeleted(false);
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void onSuccess(Object data) {
        Bundle bundle = new Bundle();
        trip = (Trip) data;
        bundle.putSerializable("trip", trip);

        // process data, advance step
        if (stepIndex + 1 < stepData.size()) {
            stepData.set(stepIndex + 1, bundle);
        }
        advanceStep();
    }

    @Override
    public void onFailure(Object data) {
        Bundle bundle = new Bundle();
        trip = (Trip) data;
        bundle.putSerializable("trip", trip);

        // process data, reverse step
        if (stepIndex - 1 >= 0) {
            stepData.set(stepIndex - 1, bundle);
        }
        retreatStep();
    }

    @Override
    protected void initSteps() {
        Bundle bundle = new Bundle();
        // All three steps start with this same Bundle object. The callbacks later replace
        // individual slots with new Bundles.
        bundle.putSerializable("trip", trip);

        addStep(new TripDescriptionFragment(), bundle);
        addStep(new TripDetailsFragment(), bundle);
        addStep(new TripShareFragment(), bundle);
    }

    @Override
    protected void onStepsComplete() {
        Intent data = new Intent();
        // Returns the most recent trip reported by the last step's onSuccess.
        data.putExtra("trip", trip);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onStepsAborted() {
        finish();
    }

    @Override
    public void onTripleValue(int year, int month, int day) {
        // Broadcasts to every attached fragment that implements the listener, not only the visible
        // one.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof TripleIntListener) {
                ((TripleIntListener) f).onTripleValue(year, month, day);
            }
        }
    }

    @Override
    public void onIntPair(int hour, int minute) {
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof IntPairListener) {
                ((IntPairListener) f).onIntPair(hour, minute);
            }
        }
    }
}
