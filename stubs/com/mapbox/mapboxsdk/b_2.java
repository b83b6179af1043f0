// Stand-in for the Mapbox Android SDK's resource ids (its R, under a shortened name): only the
// theme attribute that com.mapbox.mapboxsdk.d.b_2 reads, which is AppCompat's colorPrimary.
// Not the real library.
package com.mapbox.mapboxsdk;

public final class b_2 {

    private b_2() {
    }

    public static final class b_3 {

        public static final int colorPrimary = android.support.v7.appcompat.R.attr.colorPrimary;

        private b_3() {
        }
    }
}
