/*
 * Follows the signed-in user's running trip in Firebase Realtime Database and reports the user's
 * position and sessions into it. start() reads the user's trip ids under trips_by_uid and fetches
 * each trip one after another, keeping the running trip with the latest start time. It then
 * attaches tripListener to that trip's node. Each snapshot is validated, stored in trip and
 * broadcast locally, or the tracking is cleared. The trip and tripReference fields are the shared
 * state: isTracking() is true once a valid snapshot has set trip, and clearTrip() resets both
 * fields.
 */
package com.velvalia.angel;

import android.app.Service;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.velvalia.angel.model.Trip;
import com.velvalia.angel.listener.LocationSampleListener;
import com.velvalia.angel.data.LocationSample;
import com.velvalia.angel.services.LibertyService;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Iterator;

public class TripTracker implements LocationSampleListener {
    private Service service;

    public TripTracker(Service service) {
        this.service = service;
    }

    @Override
    public void onLocation(LocationSample loc) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Positions are written only while a trip is held, a user is signed in and the sample's
        // accuracy value is below 50.
        if (!isTracking() || user == null || loc.mAccuracy >= 50.f) {
            return;
        }
        Trip.Participant participant = new Trip.Participant();
        participant.setId(user.getUid());
        participant.lat = loc.mLat;
        participant.lng = loc.mLng;
        // ServerValue.TIMESTAMP is a placeholder that the database replaces with its own time on
        // write.
        participant.pos_time = ServerValue.TIMESTAMP;

        participant.update(trip.getId());
    }

    public void start() {
        if (tripReference != null && trip != null && trip.getStatus() == Trip.TripStatus.RUNNING) { // already tracking, rebroadcast
            broadcastTripUpdate();
        } else { // load from Firebase
            // If no running trip is found, or there is no non-anonymous user, the Single never
            // emits and no listener is attached.
            loadActiveTrip().subscribe(new Consumer<Trip>() {
                @Override
                public void accept(Trip aTrip) throws Exception {
                    // trip stays null until tripListener receives its first snapshot from this
                    // reference. A listener still attached by an earlier start() is detached first.
                    if (tripReference != null) tripReference.removeEventListener(tripListener);
                    tripReference = FirebaseDatabase.getInstance().getReference("trips").child(aTrip.getId());
                    tripReference.addValueEventListener(tripListener);
                }
            });
        }
    }

    public void stop() {
        // end_time is written before clearing. Without a signed-in user, the trip is still cleared
        // locally. A listener still waiting for its first snapshot is detached as well.
        if (isTracking()) {
            Trip.Participant participant = new Trip.Participant();
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user != null) {
                participant.setId(user.getUid());
                participant.end_time = ServerValue.TIMESTAMP;
                participant.update(trip.getId());
            }
            clearTrip();
        } else if (tripReference != null) {
            clearTrip();
        }
    }

    public boolean isTracking() {
        return trip != null;
    }

    public void addSession(String sessionId) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Skips the write when there is no trip, no user, or the held trip has an empty id.
        if (!isTracking() || user == null || TextUtils.isEmpty(trip.getId())) {
            return;
        }

        Trip.Participant participant = new Trip.Participant();
        participant.setId(user.getUid());
        participant.session_ids = new HashMap<>();
        // A map holding only this session id set to true is written through updateSessionIds.
        participant.session_ids.put(sessionId, true);
        participant.updateSessionIds(trip.getId());
    }

    private Trip trip;
    private DatabaseReference tripReference;

    private ValueEventListener tripListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            // The user check comes after parsing; without a user, the snapshot is ignored and the
            // held trip stays as it was.
            Trip loadedTrip = dataSnapshot.getValue(Trip.class);
            if (user == null) {
                return;
            }
            // The trip is dropped unless it is explicitly not deleted, lists this user as a
            // participant without an end_time, and is still RUNNING.
            if (loadedTrip == null ||
                loadedTrip.getDeleted() == null ||
                loadedTrip.getDeleted() ||
                loadedTrip.getParticipants() == null ||
                loadedTrip.getParticipants().get(user.getUid()) == null ||
                loadedTrip.getParticipants().get(user.getUid()).end_time != null ||
                loadedTrip.getStatus() != Trip.TripStatus.RUNNING) {
                clearTrip();
                return;
            }

            // The snapshot key becomes the trip id, since later writes address the trip by
            // getId().
            loadedTrip.setId(dataSnapshot.getKey());

            // ACTION_TRIP_START fires when Trip.equals reports a change from the held trip, which
            // includes the first snapshot, where trip is null.
            if (!loadedTrip.equals(trip)) {
                LibertyService.startAction(service, "com.velvalia.angel.ACTION_TRIP_START");
            }

            trip = loadedTrip;
            broadcastTripUpdate();

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    private Single<Trip> loadActiveTrip() {
        return Single.create(new SingleOnSubscribe<Trip>() {
            @Override
            public void subscribe(final SingleEmitter<Trip> emitter) {
                final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                // Anonymous or missing users are signed out and the Single is left without an
                // emission.
                if (user == null || user.isAnonymous()) {
                    FirebaseAuth.getInstance().signOut();
                    return;
                }

                FirebaseDatabase.getInstance()
                        .getReference("trips_by_uid")
                        .child(user.getUid())
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                final Iterator<DataSnapshot> iterator = dataSnapshot.getChildren().iterator();
                                // start recursive loadTripState
                                if (iterator.hasNext()) {
                                    // Trips are fetched one at a time, and each result becomes the
                                    // best-so-far input for the next fetch.
                                    DataSnapshot firstTripSnapshot = iterator.next();
                                    final String tripId = firstTripSnapshot.getKey();
                                    loadTripState(tripId, null).subscribe(new Consumer<Pair<Boolean, Trip>>() {
                                        @Override
                                        public void accept(Pair<Boolean, Trip> booleanTripPair) throws Exception {
                                            if (iterator.hasNext()) {
                                                DataSnapshot dataSnapshot = iterator.next();
                                                final String tripId = dataSnapshot.getKey();
                                                // Resubscribing this same consumer chains the
                                                // fetches until the iterator is empty. A trip is
                                                // passed on only when the pair's flag says one was
                                                // found.
                                                loadTripState(tripId, booleanTripPair.first ? booleanTripPair.second : null).subscribe(this);
                                            } else if (booleanTripPair.first) {
                                                // final loadTripState when all user trips have been loaded
                                                emitter.onSuccess(booleanTripPair.second);
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
            }
        });
    }

    private Single<Pair<Boolean, Trip>> loadTripState(final String tripId, final Trip currentTrip) {
        return Single.create(new SingleOnSubscribe<Pair<Boolean, Trip>>() {
            @Override
            public void subscribe(final SingleEmitter<Pair<Boolean, Trip>> emitter) {
                Trip.get(tripId).subscribe(new Consumer<Trip>() {
                    @Override
                    public void accept(Trip aTrip) throws Exception {
                        // no error
                        aTrip.setId(tripId);
                        boolean retrieveCurrentTrip = false;

                        if (aTrip.getStatus() == Trip.TripStatus.RUNNING) {
                            // A running trip replaces the best so far when there is none yet, or
                            // when it started later: for best start 100 and this trip's start 200,
                            // this trip wins.
                            retrieveCurrentTrip = (currentTrip == null || (currentTrip.getStart_time() != null && aTrip.getStart_time() > currentTrip.getStart_time()));
                        }

                        // The flag is true exactly when the returned trip is non-null: either this
                        // trip was chosen or an earlier best is kept.
                        emitter.onSuccess(new Pair<>((retrieveCurrentTrip || currentTrip != null), (retrieveCurrentTrip ? aTrip : currentTrip)));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // fetching trip has failed
                        emitter.onSuccess(new Pair<>((currentTrip != null), currentTrip));

                    }
                });
            }
        });
    }

    private void broadcastTripUpdate() {
        Intent intent = new Intent("com.velvalia.angel.ACTION_TRIP_UPDATE");
        // After clearTrip(), the trip extra is null, which tells receivers that tracking ended.
        intent.putExtra("KEY_TRIP", trip);

        if (service != null) {
            LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
        }
    }

    /**
     * Detaching the listener before nulling tripReference stops later snapshots from restoring the
     * trip.
     */
    private void clearTrip() {
        trip = null;

        if (tripReference != null) {
            tripReference.removeEventListener(tripListener);
            tripReference = null;
        }

        // ACTION_TRIP_STOP is sent on every clear, including when the first snapshot of a trip is
        // rejected.
        LibertyService.startAction(service, "com.velvalia.angel.ACTION_TRIP_STOP");
        broadcastTripUpdate();
    }
}
