package com.velvalia.angel;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import logging.log.Logger;

/**
 *
 * Hold the current network state and notify the observers when the network
 * becomes available / unavailable.
 */
public class ConnectionMonitor {

    private Context context;


    /**
     * Starts false and only changes from the second connection event after each startListening
     * call.
     */
    private boolean connected;


    // Reference to Firebase's connection state
    private DatabaseReference connectedRef;


    /**
     * The listener used to monitor network availability
     */
    private ValueEventListener connectionListener = new ValueEventListener() {

        @Override
        public void onDataChange(DataSnapshot snapshot) {

            boolean connected = snapshot.getValue(Boolean.class);

            // Skip the first event received after the listener was added
            if(initialEventSeen){

                // Update the state
                ConnectionMonitor.this.connected = connected;

                // Notify observers
                broadcastState();
            }
            else {
                // The first snapshot after each startListening call only sets this flag, so no
                // state change or broadcast comes from it.
                initialEventSeen = true;
            }


        }

        @Override
        public void onCancelled(DatabaseError error) {
            Logger.error(error.getMessage());
        }
    };


    /**
     * Reset by both startListening and stopListening.
     */
    private boolean initialEventSeen = false;


    /**
     * Construct a new ConnectionMonitor.
     * @param context The context to use when broadcasting network updates.
     */
    public ConnectionMonitor(Context context) {

        // Save the context
        this.context = context;

        // The special ".info/connected" path reports whether this client is connected to the
        // Firebase Realtime Database server.
        connectedRef = FirebaseDatabase.getInstance().getReference(".info/connected");

    }


    /**
     * Start listening for connection state changes
     */
    public void startListening() {

        // Start listening
        initialEventSeen = false;
        connectedRef.addValueEventListener(connectionListener);
    }


    /**
     * Stop listening for connection state changes
     */
    public void stopListening() {

        // Stop listening
        initialEventSeen = false;
        // Clearing the flag here means a later startListening call skips its first event again.
        connectedRef.removeEventListener(connectionListener);
    }


    /**
     * Get the current network availability
     * @return True if the network is available, false otherwise.
     */
    public boolean isConnected() {
        return connected;
    }


    /**
     * Broadcast state changes
     */
    private void broadcastState() {

        // Create an intent carrying the network state
        Intent intent = new Intent("com.velvalia.angel.ACTION_NETWORK_UPDATE");

        // Add the data
        intent.putExtra("NETWORK_ACTIVE", isConnected());

        // Send (if context is still there)
        if(context != null)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


}
