/*
 * Stand-in for Firebase Authentication (a sign-in service, not served here): the result of a
 * successful sign-in. Not the real library.
 */
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
