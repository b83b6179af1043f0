// Stand-in for PlaceHolderView's @Resolve annotation under the obfuscated name the app uses
// (com.mindorks.placeholderview is not served here; not the real library): the method is called once the card's views are bound.
// SwipePlaceHolderView reads it.
package com.mindorks.placeholderview.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface f_2 {
}
