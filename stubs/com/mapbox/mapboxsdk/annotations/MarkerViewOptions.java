// Stand-in for the Mapbox Android SDK (5.x): what a new marker looks like. Not the real library.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class MarkerViewOptions {

    private LatLng position;
    private Icon icon;

    public MarkerViewOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerViewOptions icon(Icon icon) {
        this.icon = icon;
        return this;
    }

    public MarkerView getMarker() {
        return new MarkerView(position, icon);
    }
}
