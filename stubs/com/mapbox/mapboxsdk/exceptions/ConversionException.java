// Stand-in for the Mapbox Android SDK's ConversionException: thrown when a colour string cannot
// be read. Not the real library.
package com.mapbox.mapboxsdk.exceptions;

public class ConversionException extends RuntimeException {

    public ConversionException(String message) {
        super(message);
    }
}
