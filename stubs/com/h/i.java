// Alias of the support library's Slide transition (com.android.support:transition 28.0.0, served)
// under the obfuscated name the code uses: new i(slideEdge) = new Slide(slideEdge).
package com.h;

import android.support.transition.Slide;

public class i extends Slide {

    public i(int slideEdge) {
        super(slideEdge);
    }
}
