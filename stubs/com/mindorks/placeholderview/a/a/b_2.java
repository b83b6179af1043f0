// Stand-in for PlaceHolderView's @SwipeIn annotation under the obfuscated name the app uses
// (com.mindorks.placeholderview is not served here; not the real library): called when the card is swiped in, to the right.
// SwipePlaceHolderView reads it.
package com.mindorks.placeholderview.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface b_2 {
}
