// Stand-in for PlaceHolderView's @Resolve annotation (com.mindorks.placeholderview is
// not served here; not the real library): the method is called once the card's views are bound.
// SwipePlaceHolderView reads it.
package com.mindorks.placeholderview.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Resolve {
}
