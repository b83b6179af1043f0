// Stand-in for AVLoadingIndicatorView (com.wang.avi, not served here): a plain indeterminate
// spinner (the platform ProgressBar). Not the real library; the app only shows and hides it.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
