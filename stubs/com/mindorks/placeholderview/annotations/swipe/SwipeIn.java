// Stand-in for PlaceHolderView's @SwipeIn annotation (com.mindorks.placeholderview is
// not served here; not the real library): called when the card is swiped in, to the right.
// SwipePlaceHolderView reads it.
package com.mindorks.placeholderview.annotations.swipe;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SwipeIn {
}
