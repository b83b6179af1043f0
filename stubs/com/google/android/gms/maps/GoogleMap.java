// Stand-in for the Google Maps Android API (play-services-maps): renders nothing but records what
// the app draws (markers, camera, my-location layer) so tests can read it back. Not the real library.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;

        void onCameraMoveStarted(int reason);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2.0f, 0, 0);
    private float maxZoom = 21.0f;
    private boolean myLocationEnabled;

    GoogleMap() {
    }

    /** There are no tiles to load: the callback comes on the main thread at once. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMaxZoomPreference(float maxZoomPreference) {
        maxZoom = maxZoomPreference;
    }

    /** No gestures happen here, so the listener is never called. */
    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** Moves the camera at once (bounds: to their centre) and reports the animation finished. */
    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        CameraPosition target = update.position != null ? update.position
                : new CameraPosition(update.bounds.getCenter(), cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing);
        cameraPosition = new CameraPosition(target.target, Math.min(target.zoom, maxZoom), target.tilt, target.bearing);
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            });
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** Stand-in only: the markers added so far, in order. */
    public List<Marker> getMarkers() {
        return markers;
    }
}
