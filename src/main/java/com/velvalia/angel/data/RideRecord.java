/*
 * Ride record holding a JSON payload with user and session ids, pushed under rideRecords with a
 * generated key that create returns.
 */
package com.velvalia.angel.data;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.velvalia.angel.core.util.DatabaseCompletionHandler;

public class RideRecord {

    public Object timestamp;
    public String json;
    public String uid;
    public String session_id;

    public RideRecord() {}

    public RideRecord(String json, String uid, String sessionId) {
        this.json = json;
        this.uid = uid;
        this.session_id = sessionId;
        // ServerValue.TIMESTAMP is a placeholder that the database replaces with the server's time
        // when the write is stored.
        timestamp = ServerValue.TIMESTAMP;
    }

    public String create() {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("rideRecords").push();
        reference.setValue(this, new DatabaseCompletionHandler(this));
        return reference.getKey();
    }

}
