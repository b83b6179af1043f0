// Stand-in for PlaceHolderView's @View annotation (com.mindorks.placeholderview is
// not served here; not the real library): value = the id of the view put in the field.
// SwipePlaceHolderView reads it.
package com.mindorks.placeholderview.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface View {
    int value();
}
