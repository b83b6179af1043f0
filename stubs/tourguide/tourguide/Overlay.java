// Stand-in for TourGuide's Overlay (not served here; not the real library): disableClick = block
// clicks outside the hole, disableClickThroughHole = block clicks through the hole,
// setOnClickListener = listener for clicks on the overlay. TourGuide reads it.
package tourguide.tourguide;

import android.view.View;

public class Overlay {

    boolean disableClick;
    boolean disableClickThroughHole;
    View.OnClickListener onClickListener;

    public Overlay disableClick(boolean disableClick) {
        this.disableClick = disableClick;
        return this;
    }

    public Overlay disableClickThroughHole(boolean disableClickThroughHole) {
        this.disableClickThroughHole = disableClickThroughHole;
        return this;
    }

    public Overlay setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }
}
