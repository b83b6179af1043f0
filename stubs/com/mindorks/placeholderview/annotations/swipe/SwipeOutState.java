// Stand-in for PlaceHolderView's @SwipeOutState annotation (com.mindorks.placeholderview is
// not served here; not the real library): called when a drag turns towards swiping out.
// SwipePlaceHolderView reads it.
package com.mindorks.placeholderview.annotations.swipe;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SwipeOutState {
}
