/*
 * Shows one filtered list of the signed-in user's rides from the Firebase Realtime Database, with
 * a static map, date, duration, distance, share and favourite controls in each row. loadSessions
 * reads the filter from the fragment arguments and attaches a persistent listener to
 * sessions_by_uid/<uid>. Each change there clears rides and fetches each listed session once, and
 * fetched rides pass through buildGeoJson and addSession into rides. The fetch registered last
 * uses lastSessionListener, which builds a HistoryAdapter over that same list or sets the
 * empty-state text. onResume starts loading, onPause detaches listeners, and favourite toggles
 * edit the sibling fragments held by the host activity.
 */
package com.velvalia.angel;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.share.widget.ShareDialog;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.velvalia.angel.activity.RideHistoryActivity;
import com.velvalia.angel.activity.RideSummaryActivity;
import com.velvalia.angel.model.Session;
import com.velvalia.angel.core.util.AnalyticsManager;
import com.velvalia.angel.core.util.AppUtils;
import com.velvalia.angel.data.SessionGeo;
import com.velvalia.angel.utils.ImageLoader;
import com.velvalia.angel.utils.LibertyError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

public class HistoryFragment extends Fragment {
    /**
     * Which rides addSession keeps: favourites only, the first five added, or every ride;
     * loadSessions reads it from the "CURRENT_FRAGMENT" argument.
     */
    public enum HistoryFilter {NEW, FAV, ALL}
    /**
     * The list the adapter wraps, so adding to it or clearing it changes what the ListView shows
     * once the adapter is notified; other fragments' toggle handlers insert into and remove from a
     * sibling fragment's list directly.
     */
    public List<SessionGeo> rides = new ArrayList<>();
    public ArrayAdapter<SessionGeo> adapter;
    public TextView emptyText;

    private RideHistoryActivity activity;
    private HistoryFilter filter;

    private ListView listView;
    /**
     * Set by onResume when no activity is attached yet; onCreateView then runs the load that was
     * skipped and resets the flag.
     */
    private boolean refreshPending = false;
    private CallbackManager callbackManager;
    private ShareDialog shareCallback;
    /** The live listener of each bound row, by session id; removeListeners detaches them. */
    private Map<String, ValueEventListener> rowListeners = new HashMap<>();

    /**
     * One-shot handler for every fetched session except the one registered last; it adds the ride
     * without touching the view, so the row appears only when the adapter is next built or
     * notified.
     */
    private ValueEventListener sessionListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            SessionGeo ride = new SessionGeo();
            ride.session = dataSnapshot.getValue(Session.class);
            ride.session_id = dataSnapshot.getKey();
            // Sessions with no simplified path are skipped, because buildGeoJson iterates
            // simplified_locations.
            if (ride.session != null && ride.session.simplified_locations != null) {
                buildGeoJson(ride);
                addSession(ride);
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user != null) {
                AnalyticsManager.getInstance().logError(
                        databaseError.getMessage(), "uid=" + user.getUid());
            }
        }
    };

    /**
     * One-shot handler for the fetch at index 0, which the loop in sessionsByUidListener registers
     * last; besides adding its ride it decides between building the adapter and showing an
     * empty-state message.
     */
    private ValueEventListener lastSessionListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            SessionGeo ride = new SessionGeo();
            ride.session = dataSnapshot.getValue(Session.class);
            ride.session_id = dataSnapshot.getKey();
            if (ride.session != null && ride.session.simplified_locations != null) {
                buildGeoJson(ride);
                addSession(ride);
            }

            if (rides != null) {
                // An empty list here with the FAV filter means none of the fetched rides was a
                // favourite, so the favourite-specific message is shown instead of the generic
                // one.
                if (rides.isEmpty() && filter == HistoryFilter.FAV) {
                    emptyText.setText(R.string.no_fav_in_history);
                } else if (!rides.isEmpty()) {
                    // Refresh ListView
                    emptyText.setVisibility(View.INVISIBLE);
                    // Builds a fresh adapter over rides, so rides added by earlier one-shot
                    // handlers appear at once.
                    refreshAdapter();
                } else {
                    emptyText.setText(R.string.no_ride);
                }
            } else {
                if (filter == HistoryFilter.FAV) {
                    emptyText.setText(R.string.no_fav_in_history);
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    emptyText.setText(R.string.no_ride);
                    emptyText.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user != null) {
                AnalyticsManager.getInstance().logError(
                        databaseError.getMessage(), "uid=" + user.getUid());
            }
        }
    };

    /**
     * Persistent listener on sessions_by_uid/<uid>. Each change empties the list, reads the child
     * keys as session ids and fetches each session once.
     */
    private ValueEventListener sessionsByUidListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            Timber.d("Listen to childAdded for the user's sessions %s %s",
                    filter.toString(), dataSnapshot.getKey());
            // The listener fires again on every change under the user's node, so the list is
            // emptied first; without this, rides from earlier snapshots would be listed twice.
            rides.clear();
            if (adapter != null) adapter.notifyDataSetChanged();

            ArrayList<String> sessionsIds = new ArrayList<>();
            for (DataSnapshot snap : dataSnapshot.getChildren()) {
                if (snap.getKey() != null) {
                    sessionsIds.add(snap.getKey());
                }
            }
            // No session ids at all: only the message is chosen here, and the list stays empty.
            if (sessionsIds.isEmpty()) {
                if (filter != HistoryFilter.FAV) {
                    emptyText.setText(R.string.no_ride);
                } else {
                    emptyText.setText(R.string.no_fav_in_history);
                }
            } else {
                // Loop the array back to front
                for (int i = sessionsIds.size()-1; i>= 0; i--) {
                    String sessionId = sessionsIds.get(i);
                    DatabaseReference sessionRef =
                            FirebaseDatabase.getInstance().getReference("sessions").child(sessionId);
                    if (i != 0) {
                        sessionRef.addListenerForSingleValueEvent(sessionListener);
                    } else {
                        // If it's the last one, add a listener to refresh the listview
                        sessionRef.addListenerForSingleValueEvent(lastSessionListener);
                    }
                }
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a RideHistoryActivity; the toggle handlers reach its favFragment,
        // recentFragment and allFragment through this field.
        activity = (RideHistoryActivity) getActivity();

        // Get CallBackManager for Facebook sharing
        callbackManager = CallbackManager.Factory.create();
        // Share dialog bound to this fragment; rows pass it to
        // RideSummaryActivity.launchFacebookShare.
        shareCallback = new ShareDialog(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        listView = view.findViewById(R.id.list_history);
        emptyText = view.findViewById(R.id.text_no_history);
        // Covers the case where onResume ran before any activity was attached; listView and
        // emptyText are assigned just above, so loading can now update them.
        if (refreshPending) {
            // Load the sessions that onResume could not load
            refreshPending = false;
            loadSessions();
        }
        return view;
    }

    private void addSession(SessionGeo session) {
        // Keep the ride if it matches the current filter (at most 5 for NEW)
        Timber.d("Listen to data changes for the session %s", session.session_id);
        // is_fav is a nullable Boolean, so null is treated as not favourite.
        if (filter == HistoryFilter.FAV && session.session.is_fav != null && session.session.is_fav) {
            rides.add(session);
        } else if (filter == HistoryFilter.NEW && rides.size() < 5) {
            rides.add(session);
        } else if (filter == HistoryFilter.ALL) {
            rides.add(session);
        }
    }

    /**
     * Mirrors the listeners attached while loading: lastSessionListener for index 0 and
     * sessionListener for the others, which are removed only with a signed-in user, and the rows'.
     */
    private void removeListeners() {

        // Row listeners are keyed by session id, so each one is removed from the same
        // sessions/<id> reference it was added to.
        for (Map.Entry<String, ValueEventListener> row : rowListeners.entrySet()) {
            FirebaseDatabase.getInstance().getReference("sessions").child(row.getKey()).removeEventListener(row.getValue());
        }
        rowListeners.clear();

        // Without a signed-in user no uid path can be built, so the fetch listeners and the
        // persistent list listener are left attached.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            if (rides != null && !rides.isEmpty()) {
                for (int i = rides.size()-1; i >= 0; i--) {
                    String session_id = rides.get(i).session_id;
                    DatabaseReference sessionRef = FirebaseDatabase.getInstance().getReference("sessions")
                            .child(session_id);
                    // Index 0 is matched with lastSessionListener, mirroring the registration
                    // order in sessionsByUidListener.
                    if (i != 0) {
                        sessionRef.removeEventListener(sessionListener);
                    } else {
                        sessionRef.removeEventListener(lastSessionListener);
                    }
                }
            }
            FirebaseDatabase.getInstance().getReference("sessions_by_uid")
                    .child(user.getUid())
                    .removeEventListener(sessionsByUidListener);
        }
    }

    /**
     * Converts the stored path into the JSON array used for the row's map image and stores it in
     * ride.geo_json.
     */
    private void buildGeoJson(SessionGeo ride) {
        List<Double[]> lonLatPoints = new ArrayList<>();
        Double[] lonLat;
        for(List<Double> item : ride.session.simplified_locations){
            lonLat = new Double[2];
            // Each stored point is read as [index0, index1] and written reversed, so a stored [a,
            // b] becomes [b, a] in the output array.
            lonLat[0] = item.get(1); // inversion lon and lat for geoJson
            lonLat[1] = item.get(0);
            lonLatPoints.add(lonLat);
        }

        String geoJson = "";
        try{
            // The serialized point array is formatted into the geo_json string resource; on a
            // serialization error the error is reported and the initial value is kept.
            geoJson = getString(R.string.geo_json, AppUtils.objectMapper.writeValueAsString(lonLatPoints));
        }catch (JsonProcessingException e){
            new LibertyError(e, "Unable to format Array to Json for the sessions %s",
                    ride.session_id).report();
        }
        Timber.d("geoJson = %s for the session %s", geoJson, ride.session_id);

        ride.geo_json = geoJson;
    }

    public void loadSessions() {

        // Clearing and detaching come before reading the filter and attaching again, so a reload
        // does not leave an older persistent listener refilling rides.
        rides.clear();
        removeListeners();
        // Must be set before the listener is attached, because every callback reads filter;
        // getArguments must hold this key as a HistoryFilter.
        filter = (HistoryFilter) getArguments().getSerializable("CURRENT_FRAGMENT");

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            Timber.d("Listen Firebase to get user's session list, %s", filter.toString());
            // Persistent listener: it stays attached until removeListeners runs, which onPause and
            // the next loadSessions do.
            FirebaseDatabase.getInstance().getReference("sessions_by_uid")
                    .child(user.getUid())
                    .addValueEventListener(sessionsByUidListener);
        }
    }

    /**
     * Needs onCreateView to have run, since it uses emptyText and listView.
     */
    public void refreshAdapter() {

        if (filter == HistoryFilter.FAV) {
            emptyText.setText(R.string.no_fav_in_history);
        }
        adapter = new HistoryAdapter();

        listView.setAdapter(adapter);
    }

    private class HistoryAdapter extends ArrayAdapter<SessionGeo> {
        public HistoryAdapter() {
            // Passes the rides list itself, so adapter.remove and notifyDataSetChanged work on the
            // same list the fragment fills.
            super(getActivity(), R.layout.history_list, rides);
        }

        @Override
        @NonNull
        public View getView(final int position, View view, ViewGroup parent) {

            // Reuses the recycled row view when the ListView supplies one; every field below is
            // then set again for the new position.
            if (view == null)
                view = getActivity().getLayoutInflater().inflate(R.layout.history_list, parent, false);

            // Guards against a stale position after rides was cleared while the ListView still
            // held its old count.
            if (!rides.isEmpty() && position < rides.size()) {

                final Session currentSession = rides.get(position).session;
                final String session_id = rides.get(position).session_id;

                Timber.d("card %d : session id = %s et session point = %d", position, session_id, currentSession.points_earned);

                TextView titleText = view.findViewById(R.id.history_title);
                TextView descriptionText = view.findViewById(R.id.history_description);
                TextView hourText = view.findViewById(R.id.history_hour);
                ImageView mapImage = view.findViewById(R.id.history_image);
                if (rides.get(position).geo_json != null) {
                    // Requests a 600x300 static map drawn from the row's GeoJSON, URL-encoded so
                    // it can sit inside the path.
                    ImageLoader.load(mapImage, "https://api.mapbox.com/v4/mapbox.streets/" +
                            "geojson(" + AppUtils.urlEncode(rides.get(position).geo_json) + ")/" +
                            "auto/600x300.png" +
                            "?access_token=" + getString(R.string.mapboxAPiKey));
                }

                // Without a timestamp the error is logged and the title and hour keep whatever
                // text the reused view had.
                if (currentSession.timestamp == null) {
                    // report exception if the timestamp is null
                    AnalyticsManager.getInstance().logError(
                            "Unable to display the session date", "Session timestamp is null for session_id=" + session_id);
                } else {
                    long timestamp = 0;
                    try {
                        // If the conversion throws, timestamp stays 0 and the row shows the date
                        // and hour of the epoch in the default time zone.
                        timestamp = (long) currentSession.timestamp;
                    } catch (Exception e) {
                        new LibertyError(e, "session_id = %s", session_id).report();
                    }
                    // French day-first layout; for a ride at 14:05 the hour line reads "à 14h05".
                    SimpleDateFormat dayOfMonth = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);
                    String day = dayOfMonth.format(new Date(timestamp));
                    SimpleDateFormat hourMin24 = new SimpleDateFormat("HH'h'mm", Locale.FRANCE);
                    String hour = "à " + hourMin24.format(new Date(timestamp));
                    titleText.setText(day);
                    hourText.setText(hour);
                }

                // Rounds to one decimal: 12.345 becomes 123.45, rounds to 123, and is shown as
                // 12.3.
                double distanceKm = Math.round(currentSession.distance * 10) / 10.0;

                Integer duration = currentSession.duration;
                // Test duration
                if (duration == null) {
                    AnalyticsManager.getInstance().logError(
                            "Current session duration is null", "session_id=" + session_id);
                } else {
                    SimpleDateFormat durationFormat = new SimpleDateFormat("HH:mm:ss", Locale.FRANCE);
                    // The Date constructor normalises the seconds field into hours and minutes, so
                    // duration 3725 formats as 01:02:05.
                    String time = durationFormat.format(new java.util.Date(0, 0, 0, 0, 0, duration));

                    descriptionText.setText(time + "  |  " + distanceKm + " km");
                }

                // share buttons
                ImageView shareFB = view.findViewById(R.id.fb_share_history);
                // Click handlers read the position from the tag, which is reset on every bind, so
                // a recycled view acts on its current row.
                shareFB.setTag(position);
                shareFB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer itemPosition = (Integer) v.getTag();
                        if(itemPosition < rides.size()){
                            String sessionId = rides.get(itemPosition).session_id;
                            RideSummaryActivity.launchFacebookShare(getActivity(),
                                    sessionId, shareCallback, "history");
                        }
                    }
                });

                ImageView share = view.findViewById(R.id.share_history);
                share.setTag(position);
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer itemPosition = (Integer) v.getTag();
                        if(itemPosition < rides.size()) {
                            String sessionId = rides.get(itemPosition).session_id;
                            RideSummaryActivity.shareWithOtherApps(getActivity(),
                                    sessionId, "history");
                        }
                    }
                });

                // set an onclick listener on the imageview for the ride summary display
                mapImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This handler uses the position captured at bind time; the size check
                        // skips it when the list has since shrunk.
                        if(position<  rides.size()) {
                            RideSummaryActivity.launch(getActivity(), rides.get(position).session_id, true);
                        }
                    }
                });

                // set favorite button
                final ImageView bookMark = view.findViewById(R.id.fav_history);
                bookMark.setTag(position);
                Integer itemPosition = (Integer) bookMark.getTag();
                // The icon mirrors the in-memory is_fav; null shows as not favourite.
                if (rides.get(itemPosition).session.is_fav != null && rides.get(itemPosition).session.is_fav) {
                    bookMark.setImageResource(R.drawable.lrlikegrey180);
                } else {
                    bookMark.setImageResource(R.drawable.logo_like_o);
                }

                bookMark.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Integer itemPosition = (Integer) v.getTag();
                        if(itemPosition< rides.size()) {
                            boolean newFav;
                            // Toggles with null counted as false, so a ride without is_fav becomes
                            // a favourite.
                            if (rides.get(itemPosition).session.is_fav != null && rides.get(itemPosition).session.is_fav) {
                                newFav = false;
                            } else {
                                newFav = true;
                            }

                            rides.get(itemPosition).session.is_fav = newFav;
                            // A new Session carrying only is_fav is passed to update for this id,
                            // and the in-memory ride is changed just above, so the row and the
                            // database move together.
                            Session session= new Session();
                            session.is_fav = newFav;
                            session.update(rides.get(itemPosition).session_id);

                            // analytical event
                            Bundle params = new Bundle();
                            params.putSerializable("session_id", rides.get(itemPosition).session_id);
                            params.putSerializable("favorite", newFav);
                            params.putSerializable("source","history");
                            AnalyticsManager.getInstance().logEventWithParams("session_favorite_switched", params);

                            if (newFav) {
                                bookMark.setImageResource(R.drawable.lrlikegrey180);
                                Timber.d("The ride %s is a new fav ride", rides.get(itemPosition).session_id);
                                // The same SessionGeo object is inserted at the top of the
                                // favourites fragment's list, then every sibling adapter is
                                // notified.
                                activity.favFragment.rides.add(0, rides.get(itemPosition));
                                refreshAdapters();
                                if (!activity.favFragment.rides.isEmpty()
                                        && activity.favFragment.emptyText != null) {
                                    activity.favFragment.emptyText.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                bookMark.setImageResource(R.drawable.logo_like_o);
                                Timber.d("The ride %s isn't a fav ride anymore", rides.get(itemPosition).session_id);
                                // Removal goes through favFragment's adapter only under the FAV
                                // filter; the adapter also removes the ride from the list it
                                // wraps.
                                if (filter == HistoryFilter.FAV) {
                                    activity.favFragment.adapter.remove(rides.get(itemPosition));
                                }
                                refreshAdapters();
                                // Shows the favourites empty message once the last favourite has
                                // been removed.
                                if (activity.favFragment.rides.isEmpty()) {
                                    activity.favFragment.emptyText.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });

                // Keeps the row's is_fav in step with the database, and notifies the adapter only
                // when the stored value differs. A rebound row replaces its session's listener.
                DatabaseReference rowRef = FirebaseDatabase.getInstance().getReference("sessions").child(session_id);
                // A rebound row may carry the same session id as before, so the old listener is
                // detached first and at most one row listener exists per id.
                if (rowListeners.containsKey(session_id)) {
                    rowRef.removeEventListener(rowListeners.get(session_id));
                }
                rowListeners.put(session_id, rowRef.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        Session session = dataSnapshot.getValue(Session.class);
                        if(position<  rides.size()) {
                            if (session.is_fav != rides.get(position).session.is_fav) {
                                rides.get(position).session.is_fav  = session.is_fav;
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                }));
            }

            return view;
        }

        /**
         * Notifies each sibling fragment's adapter that exists, skipping fragments whose adapter
         * has not been built yet.
         */
        public void refreshAdapters() {
            if (activity.favFragment.adapter != null) {
                activity.favFragment.adapter.notifyDataSetChanged();
            }
            if (activity.recentFragment.adapter != null) {
                activity.recentFragment.adapter.notifyDataSetChanged();
            }
            if (activity.allFragment.adapter != null) {
                activity.allFragment.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the Facebook callback manager so share dialog results reach
        // the SDK.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no activity attached yet, the load is deferred to onCreateView through
        // refreshPending.
        if (getActivity() == null) {
            // Refresh later if it is impossible on this occasion
            refreshPending = true;
            AnalyticsManager.getInstance().logError(
                    "Unable to create the history list",
                    "onResume : mother's fragment activity is still null");
        } else {
            loadSessions();
        }
        // For an empty favourites list the message is made visible; it runs after the load
        // request, before any fetched rides can arrive.
        if (filter == HistoryFilter.FAV && rides.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches the persistent listeners while paused; onResume reattaches them through
        // loadSessions.
        removeListeners();
    }
}
