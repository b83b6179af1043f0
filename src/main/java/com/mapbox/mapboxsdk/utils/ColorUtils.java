package com.mapbox.mapboxsdk.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.TypedValue;
import android.widget.ImageView;

import com.mapbox.mapboxsdk.R;
import com.mapbox.mapboxsdk.exceptions.ConversionException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColorUtils {

    @ColorInt
    public static int getPrimaryColor(@NonNull Context context){
        // If the theme lacks the attribute, data stays at its default. Passing true follows
        // references to the final colour value.
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);

        return typedValue.data;
    }

    @NonNull
    public static ColorStateList getSelector(@ColorInt int color) {
        // The empty state set matches everything, so it must come last. Pressed and default get
        // the same colour, so the tint never changes on press.
        int[][] states = new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}};
        int[] colors = new int[]{color, color};
        return new ColorStateList(states, colors);
    }

    public static void setTintList(@NonNull ImageView imageView, @ColorInt int color) {
        Drawable wrappedDrawable = DrawableCompat.wrap(imageView.getDrawable());
        DrawableCompat.setTintList(wrappedDrawable, getSelector(color));
    }

    // Scales a fractional component to the 0-255 range.
    static int normalizeColorComponent(String alphaString) {
        return (int) (255 * Float.parseFloat(alphaString));
    }

    @ColorInt
    public static int rgbaToColor(String color) {
        Pattern p = Pattern.compile("rgba?\\s*\\(\\s*(\\d+\\.?\\d*)\\s*,\\s*(\\d+\\.?\\d*)\\s*,\\s*(\\d+\\.?\\d*)\\s*,?\\s*(\\d+\\.?\\d*)?\\s*\\)");
        Matcher m = p.matcher(color);
        // Three values give an opaque colour. A fourth value, with "rgb" or "rgba", becomes alpha.
        // Red, green and blue are 0-255; only alpha is a fraction scaled by normalizeColorComponent(): "rgba(255, 0, 127,
        // 0.5)" gives alpha 127, red 255, green 0, blue 127, since the int cast truncates 127.5.
        // Negative numbers or other formats do not match and throw.
        if (m.matches() && m.group(4) == null) {
            return Color.rgb(
                    (int) Float.parseFloat(m.group(1)),
                    (int) Float.parseFloat(m.group(2)),
                    (int) Float.parseFloat(m.group(3)));
        } else if (m.matches() && m.groupCount() == 4) {
            return Color.argb(
                    normalizeColorComponent(m.group(4)),
                    (int) Float.parseFloat(m.group(1)),
                    (int) Float.parseFloat(m.group(2)),
                    (int) Float.parseFloat(m.group(3)));
        } else {
            throw new ConversionException("Not a valid rgb/rgba value");
        }
    }
}
