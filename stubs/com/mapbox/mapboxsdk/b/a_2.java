// Stand-in for the Mapbox Android SDK's conversion exception (under a shortened name): thrown when
// a colour string cannot be read. Not the real library.
package com.mapbox.mapboxsdk.b;

public class a_2 extends RuntimeException {

    public a_2(String message) {
        super(message);
    }
}
