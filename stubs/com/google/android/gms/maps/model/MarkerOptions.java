// Stand-in for the Google Maps Android API (play-services-maps): what a new marker looks like.
// Not the real library.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng position;
    BitmapDescriptor icon;

    /** Nothing is drawn here, so the anchor is not kept. */
    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor bitmapDescriptor) {
        icon = bitmapDescriptor;
        return this;
    }
}
