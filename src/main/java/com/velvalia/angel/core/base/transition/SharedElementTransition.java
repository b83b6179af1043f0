package com.velvalia.angel.core.base.transition;

import android.annotation.TargetApi;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.TransitionSet;

/**
 * Shared element enter/return transition of BaseFragment (API 21+): moves, resizes and
 * transforms the shared views together.
 */
@TargetApi(21)
public class SharedElementTransition extends TransitionSet {

  public SharedElementTransition() {
    setOrdering(ORDERING_TOGETHER);
    addTransition(new ChangeBounds())
        .addTransition(new ChangeTransform())
        .addTransition(new ChangeImageTransform());
  }

}
