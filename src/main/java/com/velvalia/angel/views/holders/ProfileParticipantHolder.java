/*
 * Binds a participant to the small participant row, with the same one-shot profile lookup as its
 * parent. Staleness is checked against a participant kept in this holder. The parent constructor
 * still stores the activity, and this class keeps its own typed binding because the parent's field
 * is filled only for the larger row type.
 */
package com.velvalia.angel.views.holders;

import android.app.Activity;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.velvalia.angel.model.ProfileInfo;
import com.velvalia.angel.model.Trip;
import com.velvalia.angel.databinding.ListItemParticipantSmallBinding;

public class ProfileParticipantHolder extends ParticipantHolder {
    private ListItemParticipantSmallBinding binding;
    // The participant the row shows now; this binding keeps no info to compare with.
    private Trip.Participant participant;

    /**
     * Requires a small participant binding; any other binding type throws ClassCastException at
     * the cast.
     */
    public ProfileParticipantHolder(ViewDataBinding binding, Activity activity) {
        super(binding, activity);
        this.binding = (ListItemParticipantSmallBinding)binding;
    }

    @Override
    public void bind(Trip.Participant participant){
        // Stored before the lookup starts, so a later bind replaces it and a profile arriving for
        // an older participant fails the identity check below.
        this.participant = participant;
        binding.setInfo(participant);
        binding.setUser(null);

        if( participant != null && !TextUtils.isEmpty(participant.getId()) ) {
            FirebaseDatabase.getInstance().getReference("profiles").child(participant.getId())
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            final ProfileInfo profile = dataSnapshot.getValue(ProfileInfo.class);
                            if (profile != null && ProfileParticipantHolder.this.participant == participant) {
                                binding.setUser(profile);
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) { }
                    });
        }
    }
}
