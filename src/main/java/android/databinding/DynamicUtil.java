package android.databinding;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * Resource lookups that bindings make at bind time, through the context of the view they bind.
 */
public class DynamicUtil {
    public static Drawable getDrawableFromResource(View root, int resourceId) {
        return ContextCompat.getDrawable(root.getContext(), resourceId);
    }

    public static int getColorFromResource(View root, int resourceId) {
        return ContextCompat.getColor(root.getContext(), resourceId);
    }
}
