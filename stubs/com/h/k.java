// Alias of the support library's TransitionManager (com.android.support:transition 28.0.0, served)
// under the obfuscated name the code uses: a(ViewGroup, Transition) = beginDelayedTransition.
package com.h;

import android.support.transition.Transition;
import android.support.transition.TransitionManager;
import android.view.ViewGroup;

public final class k {

    private k() {
    }

    public static void a(ViewGroup sceneRoot, Transition transition) {
        TransitionManager.beginDelayedTransition(sceneRoot, transition);
    }
}
