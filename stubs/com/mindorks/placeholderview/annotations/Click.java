// Stand-in for PlaceHolderView's @Click annotation (com.mindorks.placeholderview is
// not served here; not the real library): value = the id of the view whose click calls the method.
// SwipePlaceHolderView reads it.
package com.mindorks.placeholderview.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Click {
    int value();
}
