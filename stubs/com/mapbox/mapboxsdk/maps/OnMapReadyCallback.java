// Stand-in for the Mapbox Android SDK (5.x): callback interface. Not the real library.
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
