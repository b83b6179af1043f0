// Stand-in for TourGuide's ToolTip (not served here; not the real library) under the obfuscated
// name the app uses: a(String) = title, b(String) = description, a(int) = gravity (Gravity.TOP puts
// it above the target, otherwise below). f_2 reads it.
package f.a;

import android.view.Gravity;

public class e_2 {

    String title;
    String description;
    int gravity = Gravity.BOTTOM;

    public e_2 a(String title) {
        this.title = title;
        return this;
    }

    public e_2 b(String description) {
        this.description = description;
        return this;
    }

    public e_2 a(int gravity) {
        this.gravity = gravity;
        return this;
    }
}
