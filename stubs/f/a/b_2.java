// Stand-in for TourGuide's Overlay (not served here; not the real library) under the obfuscated
// name the app uses: a(boolean) = block clicks outside the hole, b(boolean) = block clicks through
// the hole, a(OnClickListener) = listener for clicks on the overlay. f_2 reads it.
package f.a;

import android.view.View;

public class b_2 {

    boolean disableClick;
    boolean disableClickThroughHole;
    View.OnClickListener onClickListener;

    public b_2 a(boolean disableClick) {
        this.disableClick = disableClick;
        return this;
    }

    public b_2 b(boolean disableClickThroughHole) {
        this.disableClickThroughHole = disableClickThroughHole;
        return this;
    }

    public b_2 a(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }
}
