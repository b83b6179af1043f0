// Stand-in for PlaceHolderView's @Layout annotation (com.mindorks.placeholderview is
// not served here; not the real library): value = the card's layout resource.
// SwipePlaceHolderView reads it.
package com.mindorks.placeholderview.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Layout {
    int value();
}
