/*
 * Task entry pushed under queue/tasks that links a session, an incident and an action name; create
 * returns the generated key while the write completes asynchronously.
 */
package com.velvalia.angel.data;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.velvalia.angel.core.util.DatabaseCompletionHandler;

public class QueuedTask {

    public String session_id;
    public String incident_id;
    public String action;
    public Object timestamp;
    public String uid;

    public String create() {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("queue").child("tasks").push();
        reference.setValue(this, new DatabaseCompletionHandler());
        return reference.getKey();
    }

}
