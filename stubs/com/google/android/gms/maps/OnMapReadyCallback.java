// Stand-in for the Google Maps Android API (play-services-maps): callback interface, not the real library.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
