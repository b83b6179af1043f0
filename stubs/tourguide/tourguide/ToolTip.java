// Stand-in for TourGuide's ToolTip (not served here; not the real library): setTitle,
// setDescription, setGravity (Gravity.TOP puts it above the target, otherwise below). TourGuide
// reads it.
package tourguide.tourguide;

import android.view.Gravity;

public class ToolTip {

    String title;
    String description;
    int gravity = Gravity.BOTTOM;

    public ToolTip setTitle(String title) {
        this.title = title;
        return this;
    }

    public ToolTip setDescription(String description) {
        this.description = description;
        return this;
    }

    public ToolTip setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }
}
