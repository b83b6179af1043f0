/*
 * Location point saved under locations/userId/sessionId that also implements the Simplify Point
 * interface, so a track of records can be passed to that library for reduction.
 */
package com.velvalia.angel.data;

import com.goebl.simplify.Point;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.FirebaseDatabase;
import com.velvalia.angel.core.util.DatabaseCompletionHandler;

public class LocationRecord implements Point {
    public double lat;
    public double lng;
    public Double alt;
    public float acc;
    public int prov;
    public Float alt_acc;
    public String alt_prov;
    public long t;
    public Boolean net;

    public Boolean noline;
    public Boolean hide;
    public Boolean sum;

    @Exclude
    @Override
    public double getX() {
        // For Simplify, X is latitude and Y is longitude.
        return lat;
    }

    @Exclude
    @Override
    public double getY() {
        return lng;
    }

    /**
     * Pushes under a per-user, per-session node and returns the new key immediately, while the
     * write finishes in the background.
     */
    public String create(String userId, String sessionId) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("locations").child(userId).child(sessionId).push();
        ref.setValue(this, new DatabaseCompletionHandler(this));
        return ref.getKey();
    }
}
