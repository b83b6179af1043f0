/*
 * Listens to two per-user debug nodes in the realtime database and turns their values into
 * fall-detection effects. A forced state string is posted on the default EventBus as a
 * FallDetector.FallState, and a boolean is passed to FallDetector.setIgnoreSpeedCondition.
 * Listening starts in the constructor, and only when a user is signed in. One listener serves both
 * nodes and tells them apart by the snapshot key.
 */
package com.velvalia.angel;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.greenrobot.eventbus.EventBus;

import logging.log.Logger;

public class DebugListener {
  private final EventBus eventBus = EventBus.getDefault();

  public DebugListener() {
    FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

    // Only null is checked, so an anonymous user also gets both listeners; with no user the
    // constructor does nothing.
    if (firebaseUser != null) {
      final DatabaseReference forcedStateRef = FirebaseDatabase.getInstance().getReference("debug_events").child(firebaseUser.getUid()).child("force_detection_state");
      final DatabaseReference ignoredSpeedRef = FirebaseDatabase.getInstance().getReference("debug_events").child(firebaseUser.getUid()).child("ignore_speed_condition");

      // The same listener is attached to both references, so it fires with each node's current
      // value on attach and again on every change.
      ValueEventListener valueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
          Logger.debug("DebugListener.onChildChanged -> %s", dataSnapshot.getKey());

          // The key is the last path segment, which is the child name used when building each
          // reference.
          if (dataSnapshot.getKey().equals("force_detection_state")) {
            if (dataSnapshot.getValue() != null) {
              Logger.debug("DebugListener detection force state event value = %s", dataSnapshot.getValue().toString().toLowerCase());
              // Matching is case-insensitive, so "Alarm" and "ALARM" both post ALARM; any other
              // string is only logged.
              switch (dataSnapshot.getValue().toString().toLowerCase()) {
                case "ok":
                  eventBus.post(FallDetector.FallState.OK);
                  break;
                case "incident":
                  eventBus.post(FallDetector.FallState.INCIDENT);
                  break;
                case "alarm":
                  eventBus.post(FallDetector.FallState.ALARM);
                  break;
                default:
                  Logger.warn("Ignoring unkown fake event state=%s", dataSnapshot.getValue());
              }
            }
          } else if (dataSnapshot.getKey().equals("ignore_speed_condition")) {
            // A deleted node gives a null value and is skipped, so the speed flag keeps its last
            // value.
            if (dataSnapshot.getValue() != null) {
              Logger.debug("DebugListener detection speed condition event value = %s", dataSnapshot.getValue());
              FallDetector.setIgnoreSpeedCondition(dataSnapshot.getValue(Boolean.class));
            }
          } else {
            Logger.warn("The node name must be force_detection_state or ignore_speed_condition");
          }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
      };

      forcedStateRef.removeEventListener(valueEventListener);
      ignoredSpeedRef.removeEventListener(valueEventListener);

      forcedStateRef.addValueEventListener(valueEventListener);
      ignoredSpeedRef.addValueEventListener(valueEventListener);
      Logger.debug("DebugListener Listener add ");
    }
  }
}
