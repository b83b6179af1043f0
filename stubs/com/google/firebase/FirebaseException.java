/*
 * Stand-in for the Firebase SDK (not served here): the base exception of the Firebase stand-ins.
 * Not the real library.
 */
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
