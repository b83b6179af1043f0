/*
 * Incident record stored under incidents_v2: create pushes a new child with a generated key, and
 * update merges the current fields into an existing child.
 */
package com.velvalia.angel.data;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.velvalia.angel.core.util.AppUtils;
import com.velvalia.angel.core.util.DatabaseCompletionHandler;

public class Incident {

    public String type;
    public Object start_time;
    public Object last_time;
    public Boolean timer_started;
    public Boolean timer_ended;
    public Boolean survey_fall;
    public String survey_message;
    public String exit_cause;
    public Boolean test;
    public String uid;
    public String session_id;

    /**
     * Returns the generated key at once, while the write completes asynchronously and its outcome
     * is reported to DatabaseCompletionHandler.
     */
    public String create() {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("incidents_v2").push();
        reference.setValue(this, new DatabaseCompletionHandler());
        return reference.getKey();
    }

    /**
     * updateChildren writes only the keys in the AppUtils.toMap map instead of replacing the whole
     * incident node.
     */
    public void update(String incidentId) {
        FirebaseDatabase.getInstance().getReference("incidents_v2").child(incidentId)
                .updateChildren(AppUtils.toMap(this), new DatabaseCompletionHandler());
    }
}
