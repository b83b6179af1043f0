// Stand-in for PlaceHolderView's @Layout annotation under the obfuscated name the app uses
// (com.mindorks.placeholderview is not served here; not the real library): a = the card's layout resource.
// SwipePlaceHolderView reads it.
package com.mindorks.placeholderview.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface b_2 {
    int a();
}
