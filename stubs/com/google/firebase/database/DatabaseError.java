// Stand-in for the Firebase Realtime Database client (not the real library). The in-process
// database has no rules and no network, so nothing here fails and no error is ever made.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public Exception toException() {
        return new Exception("Firebase Database error: " + message);
    }
}
