/*
 * Carries ride statistics and device details for one session, stored under sessions in Firebase
 * Realtime Database. create stamps the user's lastConnection and generates a new push key. It then
 * writes the session and its sessions_by_uid index entry in one multi-path update. The returned
 * key is what update needs later to merge changed fields into the same node.
 */
package com.velvalia.angel.model;

import android.support.annotation.NonNull;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;

import com.velvalia.angel.core.util.AppUtils;
import com.velvalia.angel.core.util.DatabaseCompletionHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Session {
    public String uid;

    // Session info for statistics
    public Boolean duo;
    public Integer duration;
    public Double distance;
    public Float battery_level_start;
    public Float battery_level_now;
    public Double start_location_lat;
    public Double start_location_lng;
    public List<List<Double>> simplified_locations;
    public Integer points_earned;
    public Boolean is_fav;
    public Boolean sharingEnabled;

    // Session info for Android app
    public Integer android_version_code;
    public String android_version_name;
    public Integer android_system_sdk;
    public String device_uuid;
    public String device_model;
    public String carrier_name;
    public String carrier_mcc_mnc;
    public String git_revision;

    public Object timestamp;

    public void update(String sessionUid) {
        DatabaseReference sessionsRef = FirebaseDatabase.getInstance().getReference("sessions").child(sessionUid);
        sessionsRef.updateChildren(AppUtils.toMap(this), new DatabaseCompletionHandler(this));
    }

    public String create(@NonNull User user, String uid) {
        // The ServerValue.TIMESTAMP placeholder is replaced by the server's clock when the write
        // lands.
        user.lastConnection = ServerValue.TIMESTAMP;
        user.saveFieldTofirebase("lastConnection", user.lastConnection);

        DatabaseReference sessionRef = FirebaseDatabase.getInstance()
                .getReference("sessions")
                .push();
        // push() generates the key on the client, so the key exists before anything is written.
        String sessionUid = sessionRef.getKey();

        Map<String, Object> sessionValues = AppUtils.toMap(this);
        Map<String, Object> childUpdates = new HashMap<>();
        // Both paths go into one updateChildren call on the root, so the session and its index
        // entry are written together or not at all.
        childUpdates.put("sessions/" + sessionUid, sessionValues);
        childUpdates.put("sessions_by_uid/" + uid + "/" + sessionUid, true);

        DatabaseReference rootRef = FirebaseDatabase.getInstance().getReference();
        rootRef.updateChildren(childUpdates, new DatabaseCompletionHandler());

        return sessionUid;
    }
}
