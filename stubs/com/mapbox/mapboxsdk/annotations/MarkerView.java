// Stand-in for the Mapbox Android SDK (5.x): the marker MapboxMap.addMarker(MarkerViewOptions)
// returns. Not the real library.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class MarkerView extends Marker {

    MarkerView(LatLng position, Icon icon) {
        super(position, icon);
    }
}
