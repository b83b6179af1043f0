// Stand-in for the Firebase Realtime Database client (not the real library): marks a getter,
// setter or field that the object mapping of DataSnapshot.getValue and setValue skips.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface Exclude {
}
