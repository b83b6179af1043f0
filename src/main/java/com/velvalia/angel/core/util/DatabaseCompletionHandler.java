/*
 * Completion listener for Firebase Realtime Database writes that reports a failed write, together
 * with the reference it targeted, through LibertyError; a successful write does nothing.
 */
package com.velvalia.angel.core.util;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.velvalia.angel.utils.LibertyError;

public class DatabaseCompletionHandler implements DatabaseReference.CompletionListener {

    private boolean hasPayload;
    private Object payload;
    private ListenerException exception = new ListenerException();

    public DatabaseCompletionHandler() {
        hasPayload = false;
    }

    public DatabaseCompletionHandler(Object payload) {
        this.payload = payload;
        hasPayload = true;
    }

    @Override
    public void onComplete(DatabaseError error, DatabaseReference ref) {
        // Firebase passes a null error on success, so only failures reach the report.
        if (error != null) {
            // reportError adds the signed-in user's uid to the report.
            new LibertyError(error.toException(), "Database write failed at %s", ref).report();
        }
    }

    private class ListenerException extends Throwable {

    }

}
