/*
 * Shows the summary of one recorded ride: its time, distance, date and points, the route on a
 * Mapbox map, and actions to favourite, share or leave. onCreate reads the session id from the
 * intent and starts three Firebase reads: the user record for the level-up flag, the session
 * record for the stats and favourite state, and a live listener on the session's locations. Each
 * locations update rebuilds the filtered list, writes a simplified copy back to the session as a
 * preview, and draws the route once the map is ready too. The mapReady and locationsReady flags
 * let whichever of the two callbacks arrives last do the drawing. Tapping the map expands it, and
 * back or the up button collapses it before leaving the screen.
 */
package com.velvalia.angel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.transition.Slide;
import android.support.transition.TransitionManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.goebl.simplify.Simplify;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.velvalia.angel.R;
import com.velvalia.angel.model.Session;
import com.velvalia.angel.model.User;
import com.velvalia.angel.core.util.AnalyticsManager;
import com.velvalia.angel.core.util.AppUtils;
import com.velvalia.angel.core.util.DatabaseCompletionHandler;
import com.velvalia.angel.data.LocationRecord;
import com.velvalia.angel.data.SharingToken;
import com.velvalia.angel.utils.LibertyError;
import com.velvalia.angel.views.activities.HomeActivity;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerViewOptions;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.UiSettings;

import timber.log.Timber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Activity for viewing the sessions' summary
 */
public class RideSummaryActivity extends AppCompatActivity implements OnMapReadyCallback {

    // Map variables:
    private String sessionId;
    /**
     * Lifecycle calls must be forwarded to this view, as the overrides at the end of the class do,
     * or the map does not start, pause or release its resources.
     */
    private MapView mapView;
    /**
     * Transparent overlay above the map; its click expands the map and it is hidden while the map
     * is expanded.
     */
    private View mapClick;
    /**
     * Stays null until onMapReady, so drawRoute and collapseMapView may only run after that
     * callback.
     */
    private MapboxMap mapboxMap;
    // List where locations are stored when they are synced with Firebase
    private List<LocationRecord> locations;
    // List where locations to draw on the map are stored
    private List<LatLng> routePoints;
    // The live listener on the session's locations, removed in onDestroy
    private DatabaseReference locationsRef;
    /**
     * Kept with locationsRef so onDestroy can detach exactly this listener.
     */
    private ValueEventListener locationsListener;

    private LinearLayout dataLayout;
    private ImageView favButton;
    private ImageView okButton;
    private RelativeLayout buttonContainer;
    private LinearLayout blackLine;
    /**
     * Null until the sessions read returns a non-null record; setSessionFav does nothing while it
     * is null.
     */
    private Session session;

    /**
     * Receives activity results forwarded from onActivityResult.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;

    // Are they router points ready to be drawn on the map
    private boolean locationsReady = false;
    // Is the map ready
    private boolean mapReady = false;
    // Do we zoomed in on the map because it has been clicked
    private boolean mapExpanded = false;
    // check if the user has level up
    private boolean levelUp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Facebook SDK needs to be initialized to use it
        FacebookSdk.sdkInitialize(this.getApplicationContext());

        // The action bar must exist before its up button and title are set, so this follows
        // setContentView.
        setContentView(R.layout.activity_ride_summary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.rideSumTitle));

        mapView = findViewById(R.id.mapView);
        // The saved state is passed to the map so it can restore itself after recreation.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);

        mapClick = findViewById(R.id.map_click);
        dataLayout = findViewById(R.id.data_lay);
        favButton = findViewById(R.id.session_fav);
        okButton = findViewById(R.id.session_ok_button);
        buttonContainer = findViewById(R.id.session_button_container);
        blackLine = findViewById(R.id.session_black_line);

        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        Bundle extras = getIntent().getExtras();
        // Without extras there is no session to show, so the screen falls back to home; sessionId
        // and the Firebase listeners then stay unset.
        if (extras == null) {
            AnalyticsManager.getInstance().logErrorTitle("missing extras in RideSummaryActivity");
            Intent mainIntent = new Intent(this, HomeActivity.class);
            startActivity(mainIntent);
            finish();
        } else {
            // text view to show sessions stats
            final TextView sessionTime = findViewById(R.id.session_time);
            final TextView sessionDist = findViewById(R.id.session_distance);
            final TextView sessionDate = findViewById(R.id.session_date);
            final TextView sessionPoints = findViewById(R.id.session_points);
            final TextView sessionHistoryPoints = findViewById(R.id.history_points);


            // A missing id becomes the empty string rather than null, so the child paths below
            // still build.
            sessionId = extras.getString("SESSION_ID", "");

            AnalyticsManager.getInstance().logEventWithSerializable("session_view", "session_id", sessionId);

            // History mode means the summary was opened from the ride list rather than at the end
            // of a ride: the OK button is hidden and points go to the history text view.
            final boolean isHistory = extras.getBoolean("HISTORY");

            if (isHistory) {
                okButton.setVisibility(View.INVISIBLE);
                sessionHistoryPoints.setVisibility(View.VISIBLE);

                TextView sessionHistoryPointsTypo = findViewById(R.id.history_typoPoints);
                sessionHistoryPointsTypo.setVisibility(View.VISIBLE);

                sessionPoints.setVisibility(View.INVISIBLE);
                TextView sessionLastPointsTypo = findViewById(R.id.session_points_typo);
                sessionLastPointsTypo.setVisibility(View.INVISIBLE);
            }

            // With no signed-in user none of the reads start, so the stats and map stay empty.
            FirebaseUser fUser = FirebaseAuth.getInstance().getCurrentUser();
            if (fUser != null) {

                FirebaseDatabase.getInstance().getReference("users").child(fUser.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        User user = dataSnapshot.getValue(User.class);
                        if (user != null) {
                            // The returned flag decides in onOkClick whether the level-up screen
                            // is shown; if OK is tapped before this read returns, levelUp is still
                            // false and home opens.
                            levelUp = user.setUserLevelAndNotifyIfItChanged();
                            if (user.points != null) {
                                AnalyticsManager.getInstance().setUserPropertyInt("points", user.points);
                            }

                            if (user.level != null) {
                                AnalyticsManager.getInstance().setUserPropertyInt("level", user.level);
                            }

                            if (user.rank != null) {
                                AnalyticsManager.getInstance().setUserPropertyInt("rank", user.rank);
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        AnalyticsManager.getInstance().logError("Unable to get user data from firebase", "lastSessionId=" + sessionId);
                    }
                });

                /**
                 * Firebase listener for all the tracked location of the session.
                 * It store all LocationRecord
                 */

                locationsRef = FirebaseDatabase.getInstance().getReference("locations").child(fUser.getUid()).child(sessionId);
                locationsListener = locationsRef.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // This listener stays attached until onDestroy and fires again on every
                        // change under the session, so the list is rebuilt from scratch each time.
                        // The preview is then regenerated and rewritten.
                        locations = new ArrayList<>();

                        // Children are visited in the database's key order, which is the order the
                        // route is drawn.
                        for (DataSnapshot snap : dataSnapshot.getChildren()) {
                            LocationRecord loc = snap.getValue(LocationRecord.class);

                            // Records flagged noline or hide are left out of both the preview and
                            // the drawn route; a null flag counts as false.
                            if ((loc.noline != null && loc.noline) || (loc.hide != null && loc.hide)) {
                                continue;
                            }

                            locations.add(loc);
                        }

                        // The preview is written even in history mode, replacing the session's
                        // simplified_locations each time.
                        generatePreview(locations, sessionId);

                        // If the map is not ready yet, onMapReady draws the route instead once it
                        // sees locationsReady.
                        if (mapReady) {
                            drawRoute();
                        }

                        locationsReady = true;
                        Timber.d("Locations are ready to be drawn on the map");
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        AnalyticsManager.getInstance().logError("Unable to get points from firebase", "lastSessionId=" + sessionId);
                    }
                });

                /**
                 * Firebase listener for the session data
                 */
                FirebaseDatabase.getInstance().getReference("sessions").child(sessionId).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Session loadedSession = dataSnapshot.getValue(Session.class);
                        // A missing session leaves every stat view with its layout default text.
                        if (loadedSession == null) {
                            AnalyticsManager.getInstance().logError("Unable to recover session data", "The current session is null");
                        } else {
                            session = loadedSession;
                            Timber.d("Listen Firebase to get the Last track's GeoJSON");

                            /**
                             * Date format
                             * dd/MM/yyyy
                             */
                            String datePattern = "dd/MM/yyyy";
                            // Holds the date shown to the user, or the loading string while the
                            // session has no timestamp.
                            String frenchDate = "";

                            if (session.timestamp == null) {
                                frenchDate = getString(R.string.session_loading);
                            } else {
                                long longTs = 0;
                                try {
                                    // A timestamp that is not a Long, such as an unresolved
                                    // server-time placeholder, is reported and leaves longTs at 0,
                                    // so the epoch date is shown.
                                    longTs = (Long) session.timestamp;
                                } catch (Exception e) {
                                    new LibertyError(e, "The session timestamp is null").report();
                                }

                                // The day is formatted as day/month/year in the French locale and
                                // the device's default time zone.
                                SimpleDateFormat dayFormatFR = new SimpleDateFormat(datePattern, Locale.FRANCE);
                                frenchDate = dayFormatFR.format(new Date(longTs));
                            }

                            String durationString = "00:00";

                            // Without a duration the screen shows 00:00.
                            if (session.duration != null) {
                                SimpleDateFormat dateFormatFR = new SimpleDateFormat("HH:mm", Locale.FRANCE);
                                // The duration is passed as the seconds field of a local Date at
                                // midnight and printed as hours and minutes, so 3725 gives
                                // 01:02:05 and shows "01:02"; the leftover seconds are dropped.
                                durationString = dateFormatFR.format(new Date(0, 0, 0, 0, 0, session.duration));
                            }

                            // Missing distance shows as 0.0 km. The displayed value is rounded to
                            // one decimal: 12.345 times 10 is 123.45, rounds to 123, and divided
                            // by 10.0 shows "12.3 km".
                            double dist = 0.0;
                            if (session.distance != null) {
                                dist = session.distance;
                            }

                            int points = 0;
                            if (session.points_earned != null) {
                                points = session.points_earned;
                            }

                            if (isHistory) {
                                // A 42 point ride shows "+42"; missing points show "+0".
                                sessionHistoryPoints.setText(String.format("+%s", points));
                            } else {
                                sessionPoints.setText(String.format("+%s", points));
                            }

                            sessionTime.setText(durationString);
                            sessionDate.setText(frenchDate);

                            // Round to first decimal
                            sessionDist.setText(String.format("%s km", java.lang.Math.round(dist * 10) / 10.0));
                            Timber.d("Listen Firebase to get last session data");
                            // Only the filled icon is set here; an unset or false favourite keeps
                            // the layout's icon.
                            if (session.is_fav != null && session.is_fav) {
                                favButton.setImageResource(R.drawable.lrlikegrey180);
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        AnalyticsManager.getInstance().logError("Unable to get session data from firebase", "lastSessionId=" + sessionId);
                    }
                });
            }
        }
    }

    /**
     * Reduces the route to at most 120 points where it can and stores it as the session's
     * simplified_locations, a list of [lat, lng] pairs. Repeated Douglas-Peucker passes with a
     * growing tolerance shrink the array; the result is written with updateChildren so other
     * session fields are left alone. A list of zero or one point writes nothing.
     */
    private void generatePreview(List<LocationRecord> locations, String sessionId) {
        /**
         * A preview needs at least two points
         */
        if (locations.size() > 1) {
            // Simplify works on arrays, so the list is copied into one of the same size.
            LocationRecord[] points = new LocationRecord[locations.size()];
            locations.toArray(points);
            // The empty array only supplies the element type the library needs to create its
            // result arrays.
            Simplify<LocationRecord> simplifier = new Simplify<>(new LocationRecord[0]);

            int counter = 0;
            int ptNbr = locations.size();
            // A route of 120 points or fewer skips the loop and is stored as is; a longer route is
            // simplified until it is at or below this size.
            int maxPoint = 120;

            // The tolerance is in degrees of lat/lng (1.5 collapsed any ride to its two ends).
            double sqTolerance = 0.00001;
            // Each pass works on the previous pass's output with the tolerance multiplied by 5:
            // 0.00001 (about 1 m), 0.00005, 0.00025, … Passes run for counter 0 through 10, so at
            // most 11, before the loop logs and stops.
            while (points.length > maxPoint) {
                if (counter > 10) {
                    AnalyticsManager.getInstance().logError("Simplification taking too long", "loops=" + String.valueOf(counter));
                    break;
                }
                // Each pass feeds on the previous output, so points removed earlier are never
                // restored.
                points = simplifier.simplify(points, sqTolerance, true);
                sqTolerance *= 5;
                counter++;
            }
            Timber.d("point nbt = %d ; simplified point nbr = %d, in %d iterations", ptNbr, points.length, counter);
            List<List<Double>> polyLine = new ArrayList<>();
            for(LocationRecord loc : points){
                List<Double> latLng = new ArrayList<>();
                // Latitude at index 0 and longitude at index 1 is the pair order readers of
                // simplified_locations see.
                latLng.add(0, loc.lat);
                latLng.add(1, loc.lng);
                polyLine.add(latLng);
            }

            DatabaseReference sessionRef = FirebaseDatabase.getInstance().getReference("sessions").child(sessionId);
            // A fresh Session carrying only simplified_locations keeps this update from sending
            // other session fields.
            Session partialSession = new Session();
            partialSession.simplified_locations = polyLine;
            sessionRef.updateChildren(AppUtils.toMap(partialSession), new DatabaseCompletionHandler());
        } else {
            Timber.d("Locations for session %s were empty : skipping preview generation", sessionId);
        }
    }

    /**
     * Toggles the session's favourite state.
     *
     * @param view
     */
    public void setSessionFav(View view) {
        // The toggle flips the local copy first so a second tap works from the new state; a null
        // is_fav counts as not favourite, so the first tap sets it.
        if (session != null) {
            Session newSession = new Session();
            if (session.is_fav != null && session.is_fav) {
                session.is_fav = false;
                favButton.setImageResource(R.drawable.logo_like_o);
            } else {
                session.is_fav = true;
                favButton.setImageResource(R.drawable.lrlikegrey180);
            }

            newSession.is_fav = session.is_fav;
            // Only is_fav is sent, through a Session holding just that field.
            FirebaseDatabase.getInstance().getReference("sessions").child(sessionId).updateChildren(AppUtils.toMap(newSession), new DatabaseCompletionHandler());

            Bundle params = new Bundle();
            params.putSerializable("session_id", sessionId);
            params.putSerializable("favorite", session.is_fav);
            params.putSerializable("source", "session");

            AnalyticsManager.getInstance().logEventWithParams("session_favorite_switched", params);
        }
    }

    /**
     * Bound from the layout; source is "session" so analytics can tell this screen from other
     * callers of the static helper.
     */
    public void shareWithFacebook(View view) {
        launchFacebookShare(this, sessionId, shareDialog, "session");
    }

    /**
     * Logs the share event even when the Facebook dialog cannot be shown; a sharing token is
     * created only when it can.
     */
    public static void launchFacebookShare(Context context, String sessionId, ShareDialog shareDialog, String src) {
        Bundle params = new Bundle();
        params.putSerializable("session_id", sessionId);
        params.putSerializable("medium", "facebook");
        params.putSerializable("source", src);

        AnalyticsManager.getInstance().logEventWithParams("session_shared", params);

        if (ShareDialog.canShow(ShareLinkContent.class)) {
            // With no signed-in user the link is empty and the dialog opens with an empty content
            // URL.
            String link = createShareLink(context, "facebook", sessionId);
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentTitle(context.getString(R.string.facebook_sharing_title))
                    .setContentDescription(context.getString(R.string.facebook_sharing_description))
                    .setContentUrl(Uri.parse(link))
                    .build();

            shareDialog.show(content);
        }
    }

    public void shareWithAnotherProv(View view) {
        shareWithOtherApps(this, sessionId, "session");
    }

    /**
     * Builds a plain-text share through the system chooser, with the share link as the message
     * body.
     */
    public static void shareWithOtherApps(Context context, String sessionId, String src) {
        Bundle params = new Bundle();
        params.putSerializable("session_id", sessionId);
        params.putSerializable("medium", "unknown");
        params.putSerializable("source", src);

        AnalyticsManager.getInstance().logEventWithParams("session_shared", params);

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // Clears this share from the task when the task is reset, so returning to the app shows
        // the app rather than the sharing target.
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        String link = createShareLink(context, "android_sharing", sessionId);

        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.shareRide));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, link);
        context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.shareRide)));
    }

    /**
     * Creates a new sharing token for the signed-in user and returns the public link for it, or an
     * empty string when nobody is signed in. A new random token is made on each call, so every
     * share gets its own link.
     */
    public static String createShareLink(Context context, String type, String sessionId) {
        String link = "";
        FirebaseUser fUser = FirebaseAuth.getInstance().getCurrentUser();
        if (fUser != null) {
            SharingToken sharingToken = new SharingToken();
            sharingToken.session_id = sessionId;
            sharingToken.uid = fUser.getUid();
            sharingToken.type = type;
            // The server-time placeholder is filled in by Firebase when the token is written, so
            // the creation time does not depend on the device clock.
            sharingToken.created = ServerValue.TIMESTAMP;
            sharingToken.view_count = 0;

            String token = AppUtils.randomString(8);
            // The latest token is kept in the default shared preferences under LAST_SHARING_TOKEN;
            // each new share overwrites it.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("LAST_SHARING_TOKEN", token).apply();

            sharingToken.create(token);

            // The link is the frontend base URL with the eight-character token appended.
            link = AppUtils.getFrontendUrl() + token;
        }

        return link;
    }

    /**
     * Leaves the summary; finish() removes it from the back stack so back from the next screen
     * does not return here.
     */
    public void onOkClick(View view) {
        AnalyticsManager.getInstance().logEventWithSerializable("session_ok_clicked", "session_id", sessionId);

        if (levelUp) {
            Intent levelIntent = new Intent(this, LevelUpActivity.class);
            startActivity(levelIntent);
            finish();
        } else {
            Intent mainIntent = new Intent(this, HomeActivity.class);
            startActivity(mainIntent);
            finish();
        }
    }

    /**
     * Entry point for other screens; the history flag selects the read-only layout in onCreate.
     */
    public static void launch(Context context, String sessionId, boolean isHistory) {
        Timber.d("NewRideSummaryActivity.launchActivity()");
        Intent intent = new Intent(context, RideSummaryActivity.class);
        // NEW_TASK lets a non-activity context start this screen, and CLEAR_TOP closes any
        // activities above an existing instance of it in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("SESSION_ID", sessionId);
        intent.putExtra("HISTORY", isHistory);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the Facebook SDK can receive results from its own activities.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onMapReady(MapboxMap map) {

        // Set before the flags are checked, since drawRoute uses it.
        mapboxMap = map;

        final UiSettings uiSettings = mapboxMap.getUiSettings();

        Timber.d("geoJSON points ready to be drawn");
        mapReady = true;
        // Covers the case where the locations arrived before the map was ready.
        if (locationsReady) {
            drawRoute();
        }

        mapClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.getInstance().logEventWithSerializable("session_map_view", "session_id", sessionId);

                // Expanding hides the stats and slides the buttons out to the right, shows the map
                // logo and attribution, and turns the up button into a close icon; collapseMapView
                // undoes each step.
                dataLayout.setVisibility(View.GONE);
                blackLine.setVisibility(View.GONE);
                Slide slide = new Slide(Gravity.RIGHT);
                TransitionManager.beginDelayedTransition(buttonContainer, slide);
                buttonContainer.setVisibility(View.GONE);
                mapClick.setVisibility(View.INVISIBLE);
                uiSettings.setLogoEnabled(true);
                uiSettings.setAttributionEnabled(true);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_white_24dp);
                // Makes back and the up button collapse the map instead of leaving the screen.
                mapExpanded = true;
            }
        });
    }

    /**
     * Draws the filtered route as an orange polyline, fits the camera to its bounds with 50 pixels
     * of padding, and places a flag marker on the last point, where the ride ended. Fewer than two
     * locations draw nothing.
     */
    private void drawRoute() {
        ArrayList<LatLng> points = new ArrayList<>();

        if (locations != null && locations.size() > 1) {
            for (LocationRecord loc : locations) {
                points.add(new LatLng(loc.lat, loc.lng));
            }

            // Kept so onBackPressed can fit the camera to the route again after the map is
            // collapsed.
            routePoints = points;

            if (points.size() > 0) {
                LatLng[] pointArray = new LatLng[points.size()];
                pointArray = points.toArray(pointArray);

                Timber.d("Draw points on the map and recenter the camera");
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (LatLng point : points) {
                    builder.include(point);
                }

                mapboxMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
                mapboxMap.addPolyline(new PolylineOptions()
                        .add(pointArray)
                        .color(Color.parseColor("#F14923"))
                        .width(2));

                // create an Icon object for the marker to use
                IconFactory iconFactory = IconFactory.getInstance(this);
                Icon icon = iconFactory.fromDrawable(ContextCompat.getDrawable(this, R.drawable.flag_black));

                // create a marker on the map
                MarkerViewOptions markerViewOptions = new MarkerViewOptions()
                        .position(points.get(points.size() - 1))
                        .icon(icon);
                // The marker uses the same point list as the polyline, so it always sits on its
                // final vertex.
                mapboxMap.addMarker(markerViewOptions);
            }
        }
    }

    /**
     * Only reachable while mapExpanded is true, which onMapReady's click handler sets, so
     * mapboxMap is not null here.
     */
    private void collapseMapView() {
        final UiSettings uiSettings = mapboxMap.getUiSettings();

        dataLayout.setVisibility(View.VISIBLE);
        blackLine.setVisibility(View.VISIBLE);
        Slide slide = new Slide(Gravity.RIGHT);
        TransitionManager.beginDelayedTransition(buttonContainer, slide);
        buttonContainer.setVisibility(View.VISIBLE);
        mapClick.setVisibility(View.VISIBLE);
        uiSettings.setLogoEnabled(false);
        uiSettings.setAttributionEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        mapExpanded = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            // The up button goes through onBackPressed so it also collapses an expanded map first.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        // The first back press while the map is expanded restores the summary layout and eases the
        // camera back to the whole route; only a later press leaves the screen.
        if (mapExpanded) {
            collapseMapView();
            if (routePoints != null && routePoints.size() > 0) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (LatLng point : routePoints) {
                    builder.include(point);
                }
                mapboxMap.easeCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The reference is null when the screen finished early for missing extras or ran with no
        // signed-in user.
        if (locationsRef != null) {
            locationsRef.removeEventListener(locationsListener);
        }
    }
}
