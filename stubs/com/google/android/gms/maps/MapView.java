// Stand-in for the Google Maps Android API (play-services-maps): a plain FrameLayout that layouts
// can hold (the app puts a SupportMapFragment into it); it draws no map. Not the real library.
package com.google.android.gms.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
