// Stand-in for the Google Maps Android API (play-services-maps): a marker on the recording map
// (GoogleMap.addMarker makes it from its options). Not the real library.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class Marker {

    private LatLng position;
    private BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
    }

    public void setPosition(LatLng latLng) {
        position = latLng;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor bitmapDescriptor) {
        icon = bitmapDescriptor;
    }

    /** Stand-in only: the image the marker shows now. */
    public Bitmap getIconBitmap() {
        return icon != null ? icon.bitmap : null;
    }
}
