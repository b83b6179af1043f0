/*
 * Sharing token written under sharing_tokens at a caller-chosen id, so create replaces any token
 * already stored at that id; the outcome goes to DatabaseCompletionHandler.
 */
package com.velvalia.angel.data;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.velvalia.angel.core.util.DatabaseCompletionHandler;

public class SharingToken {

    public String uid;
    public String session_id;
    public int view_count;
    public String type;
    public Object created;

    public void create(String id) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("sharing_tokens").child(id);
        ref.setValue(this, new DatabaseCompletionHandler(this));
    }
}
