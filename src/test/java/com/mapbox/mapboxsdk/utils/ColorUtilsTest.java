/*
 * Checks ColorUtils.rgbaToColor on one rgba string and one rgb string, and checks that a hex
 * string raises ConversionException.
 */
package com.mapbox.mapboxsdk.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import com.mapbox.mapboxsdk.exceptions.ConversionException;

import org.junit.Test;

/** J25: the colour helper reads rgb/rgba strings: channels 0-255, alpha a 0-1 fraction. */
public class ColorUtilsTest {

    @Test
    public void convertsRgba() {
        // Alpha 0.5 must come out as 127, so 0.5 × 255 = 127.5 is not rounded up.
        assertEquals(Color.argb(127, 255, 0, 127), ColorUtils.rgbaToColor("rgba(255, 0, 127, 0.5)"));
        assertEquals(Color.rgb(255, 128, 0), ColorUtils.rgbaToColor("rgb(255, 128, 0)"));
    }

    @Test(expected = ConversionException.class)
    public void rejectsOtherFormats() {
        ColorUtils.rgbaToColor("#ff0000");
    }
}
