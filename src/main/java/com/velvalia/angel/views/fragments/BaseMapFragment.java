/*
 * Keeps the GoogleMap passed to onMapReady in map and sets mapLoaded once that map reports it has
 * finished loading, so subclasses can check both before drawing.
 */
package com.velvalia.angel.views.fragments;

import android.support.v4.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

public class BaseMapFragment extends Fragment implements OnMapReadyCallback {

    protected boolean mapLoaded = false;
    protected GoogleMap map;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mapLoaded = true;
            }
        });
    }
}
