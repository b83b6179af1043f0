/*
 * Carries debug switches for forcing a detection state, muting the alarm sound and ignoring the
 * speed condition; getReference points at the debug_events child for a given id.
 */
package com.velvalia.angel.data;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.FirebaseDatabase;

public class DebugEvent {

    public String force_detection_state;
    public Boolean mute_alarm_sound;
    public Boolean ignore_speed_condition;

    @Exclude
    public static DatabaseReference getReference(String id) {
        return FirebaseDatabase.getInstance().getReference("debug_events").child(id);
    }

}
