/*
 * Shows trip participants on a live map. onCreateView hosts a child SupportMapFragment, asks for
 * the map asynchronously and registers a local broadcast receiver; onDestroyView unregisters it
 * and drops the map state. Trip updates fill the shared markers map, and every change calls
 * fitCameraToMarkers. That method frames the box from getNorthEastBound and getSouthWestBound, but
 * only while the ToggleViewModel's enabled flag is set or the call forces it. A user pan clears
 * the flag, and a detection update sets it again.
 */
package com.velvalia.angel.views.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.velvalia.angel.R;
import com.velvalia.angel.model.Trip;
import com.velvalia.angel.core.util.PermissionManager;
import com.velvalia.angel.databinding.FragmentTripMapBinding;
import com.velvalia.angel.network.ApiClient;
import com.velvalia.angel.utils.ImageLoader;
import com.velvalia.angel.views.viewmodels.ToggleViewModel;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

public class TripMapFragment extends BaseMapFragment implements OnMapReadyCallback
{
	private ToggleViewModel presenter;

	/**
	 * Keyed by participant id. The signed-in user is stored as a bare LatLng, and every other
	 * participant as a Pair of untinted avatar bitmap and map Marker, so readers must check with
	 * instanceof.
	 */
	private HashMap<String, Object> markers = new HashMap<>();
	/**
	 * Tint used for avatars whose last position is stale.
	 */
	private int markerColor;

	public static TripMapFragment newInstance()
	{
		return new TripMapFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance)
	{
		FragmentTripMapBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_trip_map, container, false);

		// MVVM
		this.presenter = new ToggleViewModel(binding, this);

		// Map fragment
		SupportMapFragment mapFragment = SupportMapFragment.newInstance();
		// The map arrives later in onMapReady; until then the inherited map and mapLoaded fields
		// keep fitCameraToMarkers from doing anything.
		getChildFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commit();
		mapFragment.getMapAsync(this);

		// Broadcast receiver
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.velvalia.angel.ACTION_DETECTION_UPDATE");
		filter.addAction("com.velvalia.angel.ACTION_TRIP_UPDATE");
		// Registered per view and unregistered in onDestroyView, so broadcasts are only handled
		// while a view and its presenter exist.
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(updateReceiver, filter);

		// Helpers
		markerColor = getResources().getColor(R.color.blackTransparent);

		return binding.getRoot();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Forced, so returning to the screen reframes all markers even if the user had panned
		// away.
		this.fitCameraToMarkers(true);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
		// The markers and the map belong to this view; a new view gets a new map.
		markers.clear();
		// With map null, the avatar callback and fitCameraToMarkers skip their map work until a
		// new view gets its map.
		map = null;
		mapLoaded = false;
	}

	@Override
	public void onMapReady(GoogleMap googleMap)
	{
		super.onMapReady(googleMap);

		googleMap.getUiSettings().setCompassEnabled(false);
		googleMap.getUiSettings().setRotateGesturesEnabled(false);
		googleMap.getUiSettings().setMapToolbarEnabled(false);
		googleMap.getUiSettings().setMyLocationButtonEnabled(false);
		// Same zoom that fitCameraToMarkers uses when centering on a single point.
		googleMap.setMaxZoomPreference(16.0f);
		googleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
			@Override
			public void onCameraMoveStarted(int reason)
			{
				// Only user gestures turn auto-fit off; the camera animations started by
				// fitCameraToMarkers report a different reason and leave it on.
				switch (reason)
				{
					case GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE:
						presenter.enabled.set(false);
						break;
				}
			}
		});
	}

	/**
	 * Centers camera to contain all markers
	 */
	public void fitCameraToMarkers(boolean force)
	{
		// Needs a loaded map and at least one entry; force=true bypasses only the enabled flag,
		// not these checks.
		if ((force || presenter.enabled.get()) && map != null && mapLoaded && markers.size() > 0) {
		    final LatLng ne = this.getNorthEastBound();
		    final LatLng sw = this.getSouthWestBound();
            // Both bounds are null when no entry was counted, for example when only the user's own
            // LatLng is stored and the my-location layer is off.
            if (ne != null || sw != null) {
                CameraUpdate update;
                // Identical corners mean all counted points coincide, as with a single participant
                // marker; the camera is then centered on that point at zoom 16.
                if (ne == null || sw == null || ne.equals(sw)) {
                    // Single point: center on it, keeping tilt and bearing
	                CameraPosition current = map.getCameraPosition();
	                CameraPosition position = new CameraPosition(ne == null ? sw : ne, 16.0f, current.tilt, current.bearing);
                    update = CameraUpdateFactory.newCameraPosition(position);
                } else {
                    // Fit camera to bounds
                    update = CameraUpdateFactory.newLatLngBounds(new LatLngBounds(sw, ne), getResources().getDimensionPixelSize(R.dimen.paddingXXL));
                }
                // A new bounds or position is animated over 500 ms; the callbacks do nothing.
                map.animateCamera(update, 500, new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {}

                    @Override
                    public void onCancel() {}
                });
            }
        }
	}

	/**
	 * Broadcast receiver for detection state and trip updates
	 */
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent == null) {
				Timber.e("HomeActivity.mBroadcastReceiver.onReceive(): no intent received");
				return;
			}

			switch(intent.getAction())
			{
				case "com.velvalia.angel.ACTION_DETECTION_UPDATE":
					// DETECTION_ACTIVE toggles the my-location layer, which also decides whether
					// the user's own LatLng counts in the bounds. Auto-fit is re-enabled on every
					// detection update that carries the extra.
					if (intent.hasExtra("DETECTION_ACTIVE")) {
						// setMyLocationEnabled needs fine location permission, hence the check;
						// without a map or permission, only the auto-fit flag changes.
						if (map != null && PermissionManager.hasPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
							map.setMyLocationEnabled(intent.getBooleanExtra("DETECTION_ACTIVE", false));
						}
						presenter.enabled.set(true);
					}
					break;
				case "com.velvalia.angel.ACTION_TRIP_UPDATE":
					if (intent.hasExtra("KEY_TRIP")) {
						FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
						Trip trip = (Trip) intent.getSerializableExtra("KEY_TRIP");
						if (user != null && trip != null && trip.getParticipants() != null) {
							Trip.Participant participant;
							// Each participant's id is taken from its map key before any marker
							// work, since updateMarker and the avatar URL both read getId().
							for (Map.Entry<String, Trip.Participant> entry : trip.getParticipants().entrySet()) {
								String key = entry.getKey();
								participant = entry.getValue();
								if (participant != null) {
									participant.setId(key);
									// The user's own position gets no avatar marker; it is stored
									// as a LatLng and only joins the camera bounds.
									if (key.contentEquals(user.getUid()) && participant.lat != null && participant.lng != null) {
										markers.put(key, new LatLng(participant.lat, participant.lng));
										fitCameraToMarkers(false);
									} else {
										// Participants without an existing Pair entry get their
										// avatar loaded first; their marker is added once it
										// arrives.
										if (!updateMarker(participant)) {
											addMarkerForParticipant(participant);
										}
									}
								}
							}
						}
					}
					break;
			}
		}
	};

	/**
	 * Returns true only when a Pair entry exists for this id; an absent entry or a bare LatLng
	 * returns false so the caller creates the marker.
	 */
	private boolean updateMarker(Trip.Participant participant)
	{
		boolean updated = false;
		Pair<Bitmap, Marker> existing = (markers.get(participant.getId()) instanceof Pair) ? (Pair<Bitmap, Marker>) markers.get(participant.getId()) : null;
		Bitmap image = existing != null ? existing.first : null;
		Marker marker = existing != null ? existing.second : null;
		if (existing != null) {
			if (marker != null && participant.lat != null && participant.lng != null) {
				marker.setPosition(new LatLng(participant.lat, participant.lng));
			}

			// The icon is rebuilt from the stored untinted bitmap, so tint never accumulates. For
			// example, a position 130000 ms old exceeds 120000 (two minutes) and is tinted, while
			// one 60000 ms old shows the plain avatar again.
			if (image != null && marker != null && participant.pos_time != null) {
				image = ((System.currentTimeMillis() - ((Long) participant.pos_time)) > 120000) ? ImageLoader.tint(image, markerColor) : image;
				marker.setIcon(BitmapDescriptorFactory.fromBitmap(image));
			}

		    // Reframes whenever an entry exists, even if no position or icon changed.
		    this.fitCameraToMarkers(false);
			updated = true;
		}
		return updated;
	}

	private void addMarkerForParticipant(final Trip.Participant participant)
	{
		// Avatar URL is built from the API endpoint and the participant id; the drawable is passed
		// to loadBitmap alongside it.
		String iconPath = String.format("%s/profiles/%s/mapavatar",
			ApiClient.getEndpoint(),
			participant.getId()
		);
		ApiClient.loadBitmap(iconPath, R.drawable.helmet_active)
			.subscribe(new Consumer<Bitmap>() {
				@Override
				public void accept(Bitmap bitmap) throws Exception
				{
					// The view, and with it the map, may be gone by the time the avatar arrives.
					if (getView() == null) return;
					// Avatars are scaled to a square of image_default_height pixels; this untinted
					// copy is the one stored for later re-tinting.
					int size = getResources().getDimensionPixelSize(R.dimen.image_default_height);
					final Bitmap original = Bitmap.createScaledBitmap(bitmap, size, size, false);
					bitmap = (participant.pos_time != null && (System.currentTimeMillis() - ((Long) participant.pos_time)) > 120000) ? ImageLoader.tint(original, markerColor) : original;
					// If an entry for this id was stored while the avatar loaded, that marker is
					// moved instead and the new bitmap is dropped, so no duplicate marker is
					// added.
					if (!updateMarker(participant)) {
						if (participant.lat != null && participant.lng != null) {
							MarkerOptions options = new MarkerOptions()
								.anchor(0.5f, 0.5f)
								.position(new LatLng(participant.lat, participant.lng))
								.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
							if (map != null) {
								// The Marker is created with the possibly tinted icon, but the
								// untinted bitmap is kept in the Pair.
								markers.put(participant.getId(), new Pair<>(original, map.addMarker(options)));
								fitCameraToMarkers(false);
							}
						}
					}
				}
			});
	}

	/**
	 * Starts from the lowest possible latitude and longitude and raises them per counted point.
	 * For example, markers at (45.1, 7.6) and (45.3, 7.5) give NE (45.3, 7.6) and SW (45.1, 7.5).
	 * Returns null if nothing was counted.
	 */
	private LatLng getNorthEastBound()
	{
		double maxLat = -90, maxLng = -180;
		// Avatar markers always count; the user's own LatLng counts only while the my-location
		// layer is shown.
		for (Object marker : markers.values()) {
            if (marker instanceof Pair) {
	            Marker avatarMarker = (Marker)((Pair)marker).second;
	            if (avatarMarker.getPosition().latitude > maxLat) {
		            maxLat = avatarMarker.getPosition().latitude;
	            }
	            if (avatarMarker.getPosition().longitude > maxLng) {
		            maxLng = avatarMarker.getPosition().longitude;
	            }
            } else if (marker instanceof LatLng && map != null && map.isMyLocationEnabled()) {
                LatLng ownPosition = (LatLng) marker;
                if (ownPosition.latitude > maxLat) {
	                maxLat = ownPosition.latitude;
                }
                if (ownPosition.longitude > maxLng) {
	                maxLng = ownPosition.longitude;
                }
            }
        }
		// Still holding both starting values means no point was counted.
		return ((maxLat != -90 || maxLng != -180) ? new LatLng(maxLat, maxLng) : null);
	}

	/**
	 * Mirror of getNorthEastBound: starts from the highest latitude and longitude and lowers them,
	 * with the same rule for the user's own LatLng.
	 */
	private LatLng getSouthWestBound()
	{
		double minLat = 90, minLng = 180;
		for (Object marker : markers.values()) {
            if (marker instanceof Pair) {
	            Marker avatarMarker = (Marker)((Pair)marker).second;
	            if (avatarMarker.getPosition().latitude < minLat) {
		            minLat = avatarMarker.getPosition().latitude;
	            }
	            if (avatarMarker.getPosition().longitude < minLng) {
		            minLng = avatarMarker.getPosition().longitude;
	            }
            } else if (marker instanceof LatLng && map != null && map.isMyLocationEnabled()) {
                LatLng ownPosition = (LatLng) marker;
                if (ownPosition.latitude < minLat) {
	                minLat = ownPosition.latitude;
                }
                if (ownPosition.longitude < minLng) {
	                minLng = ownPosition.longitude;
                }
            }
        }
		// Null when both starting values survive, meaning no point was counted.
		return (minLat != 90 || minLng != 180) ? new LatLng(minLat, minLng) : null;
	}
}
