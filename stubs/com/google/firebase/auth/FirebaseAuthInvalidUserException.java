/*
 * Stand-in for Firebase Authentication (a sign-in service, not served here): the error for an
 * unknown account. Not the real library.
 */
package com.google.firebase.auth;

public class FirebaseAuthInvalidUserException extends FirebaseAuthException {
    public FirebaseAuthInvalidUserException(String errorCode, String message) {
        super(errorCode, message);
    }
}
