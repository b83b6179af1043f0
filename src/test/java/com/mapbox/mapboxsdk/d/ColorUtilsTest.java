package com.mapbox.mapboxsdk.d;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;

/** J25: the colour helper reads rgb/rgba strings: channels 0-255, alpha a 0-1 fraction. */
public class ColorUtilsTest {

    @Test
    public void convertsRgba() {
        assertEquals(Color.argb(127, 255, 0, 127), b_2.b("rgba(255, 0, 127, 0.5)"));
        assertEquals(Color.rgb(255, 128, 0), b_2.b("rgb(255, 128, 0)"));
    }

    @Test(expected = com.mapbox.mapboxsdk.b.a_2.class)
    public void rejectsOtherFormats() {
        b_2.b("#ff0000");
    }
}
