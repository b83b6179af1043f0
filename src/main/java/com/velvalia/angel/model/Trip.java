/*
 * Trip model that data binding observes and that is stored in the Firebase Realtime Database under
 * "trips", with a per-user index under "trips_by_uid". The static get, join and leave work from
 * ids alone, while create and update write the instance through AppUtils.toMap with a
 * DatabaseCompletionHandler. Every setter calls notifyChange, so bound views refresh after each
 * change. Status, duration and registration checks combine start_time with the signed-in
 * FirebaseAuth user's entry in participants. The difficulty and road-type setters need non-null
 * lists, which getDefault provides.
 */
package com.velvalia.angel.model;

import android.databinding.BaseObservable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.velvalia.angel.app.AngelApplication;
import com.velvalia.angel.app.AppResources;
import com.velvalia.angel.core.util.AppUtils;
import com.velvalia.angel.core.util.DatabaseCompletionHandler;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import logging.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Trip extends BaseObservable implements Serializable{

    /**
     * These values match the list positions that setDifficulty_levels writes: 0 for beginner, 1
     * for intermediate and 2 for advanced.
     */
    public static final int LEVEL_BEGINNER = 0;
    public static final int LEVEL_INTERMEDIATE = 1;
    public static final int LEVEL_ADVANCED = 2;

    /**
     * These values match the list positions that setRoad_types writes, in the order line, curved,
     * hell.
     */
    public static final int ROAD_LINE = 0;
    public static final int ROAD_CURVED = 1;
    public static final int ROAD_HELL = 2;

    /**
     * getStatus derives this value; nothing on the trip stores it.
     */
    public enum TripStatus {
        SCHEDULED, RUNNING, ENDED;

        @Override
        public String toString() {
            // The localized label is picked by ordinal from a string array. If the array is
            // shorter, the result is "" rather than an index exception; for example, with a
            // two-entry array ENDED (ordinal 2) yields "".
            String[] status = AngelApplication.getInstance().getResources().getStringArray(AppResources.ArrayResources.trip_status);
            return ordinal() >= status.length ? "" : status[ordinal()];
        }
    }

    public enum MealType {
        NONE ("none"),
        PICNIC ("picnic"),
        RESTAURANT ("restaurant");

        /**
         * This is the value stored in the database, returned by Trip.getMeal_type; toString gives
         * the localized label instead.
         */
        private String name;

        MealType(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            String[] type = AngelApplication.getInstance().getResources().getStringArray(AppResources.ArrayResources.trip_meal_types);
            return ordinal() >= type.length ? "" : type[ordinal()];
        }

        /**
         * Matches the stored name exactly and falls back to NONE for any unknown string.
         * contentEquals throws on a null argument, which is why setMeal_type checks for null
         * before calling this.
         */
        public static MealType getEnum(String type) {
            for (MealType t : MealType.values()) {
                if (t.name.contentEquals(type)) {
                    return t;
                }
            }
            return NONE;
        }

        public String getName() {
            return name;
        }
    }

    public static class Participant extends BaseObservable implements Serializable{
        private String id;
        private boolean isCreator;
        public String phone;
        public Double lat;
        public Double lng;
        /**
         * getDurationFormatted casts end_time to Long, so end_time must hold a Long whenever that
         * method reads it.
         */
        public Object pos_time;
        public Object join_time;
        public Object end_time;
        public Boolean display_phone;
        public Map<String, Boolean> session_ids;

        @Override
        public boolean equals(Object o){
            if (o != null && getClass() == o.getClass()) {
                Participant participant = (Participant) o;
                return id != null && participant.id != null && id.contentEquals(participant.id);
            }
            return false;
        }

        /**
         * updateChildren merges the mapped fields into the existing node, so keys missing from the
         * map stay untouched. An empty id is logged and nothing is written; tripId is used
         * unchecked.
         */
        public void update(String tripId){
            if(TextUtils.isEmpty(getId())){
                Logger.error("Participant has no id, cannot update");
                return;
            }
            FirebaseDatabase.getInstance().getReference("trips")
                    .child(tripId).child("participants").child(getId())
                    .updateChildren(AppUtils.toMap(this), new DatabaseCompletionHandler(this));
        }

        /**
         * Only the session_ids child is merged here, leaving the participant's other fields alone.
         */
        public void updateSessionIds(String tripId){
            if(TextUtils.isEmpty(getId())){
                Logger.error("Participant has no id, cannot update");
                return;
            }
            FirebaseDatabase.getInstance().getReference("trips")
                    .child(tripId).child("participants").child(getId()).child("session_ids")
                    .updateChildren(AppUtils.toMap(session_ids), new DatabaseCompletionHandler(session_ids));
        }

        @JsonIgnore
        public void setId(String id) {
            this.id = id;
            notifyChange();
        }

        @JsonIgnore
        public void setIsCreator(boolean isCreator) {
            this.isCreator = isCreator;
            notifyChange();
        }

        @JsonIgnore
        public String getId() {
            return id;
        }

        @JsonIgnore
        public boolean getIsCreator() {
            return isCreator;
        }
    }
    /**
     * The getter and setter names keep these snake_case field names, so the names line up with the
     * stored keys.
     */
    private String id;
    private String creator;
    private Object timestamp;
    private Map<String, Participant> participants;
    private String name;
    private String description;
    private ArrayList<Boolean> difficulty_levels;
    private String start_address;
    private ArrayList<Boolean> road_types;
    /**
     * Held as the enum, but get/setMeal_type exchange it as its stored name string.
     */
    private MealType meal_type;
    private Long start_time;
    private Integer speed;
    private String share_url;
    private Boolean deleted;

    @Override
    public boolean equals(Object o){
        if (o != null && getClass() == o.getClass()) {
            Trip trip = (Trip) o;
            return id != null && trip.id != null && id.contentEquals(trip.id);
        }
        return false;
    }

    @Exclude
    public static Trip getDefault(){
        Trip trip = new Trip();
        trip.participants = new HashMap<>();
        trip.description = "";
        trip.difficulty_levels = new ArrayList<>();
        trip.road_types = new ArrayList<>();
        return trip;
    }

    /**
     * The read is deferred until subscription, and each subscriber triggers its own single-value
     * read. A missing node deserializes to null and becomes an error, as does a cancelled read,
     * both with an empty Throwable.
     */
    public static Single<Trip> get(final String tripId){
        return Single.create(new SingleOnSubscribe<Trip>() {
            @Override
            public void subscribe(final SingleEmitter<Trip> emitter) {
                FirebaseDatabase.getInstance().getReference("trips").child(tripId)
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                Trip trip = dataSnapshot.getValue(Trip.class);
                                if(trip != null) emitter.onSuccess(trip);
                                else emitter.onError(new Throwable());
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                emitter.onError(new Throwable());
                            }
                        });
            }
        });
    }

    /**
     * Both paths go into one root-level updateChildren, so the participant entry and the
     * trips_by_uid index entry are written together. An empty tripId is logged; an empty userId or
     * a null participant returns silently.
     */
    public static void join(String tripId, String userId, Participant participant){
        if(TextUtils.isEmpty(tripId)){
            Logger.error("Trip has no id, cannot update");
            return;
        }
        if(TextUtils.isEmpty(userId) || participant == null) return;
        Map<String, Object> childUpdates = new HashMap<>();
        childUpdates.put("trips/" + tripId + "/participants/" + userId, AppUtils.toMap(participant));
        childUpdates.put("trips_by_uid/" + userId + "/" + tripId, true);
        FirebaseDatabase.getInstance().getReference().updateChildren(childUpdates, new DatabaseCompletionHandler(childUpdates));
    }

    /**
     * In updateChildren a null value deletes the node, so this removes the participant entry and
     * the user's index entry. When the leaver is the creator, the trip node is kept but flagged
     * deleted.
     */
    public static void leave(String tripId, String userId, boolean isCreator){
        if(TextUtils.isEmpty(tripId)){
            Logger.error("Trip has no id, cannot update");
            return;
        }
        if(TextUtils.isEmpty(userId)) return;
        Map<String, Object> childUpdates = new HashMap<>();
        if(isCreator) childUpdates.put("trips/" + tripId + "/deleted", true);
        childUpdates.put("trips/" + tripId + "/participants/" + userId, null);
        childUpdates.put("trips_by_uid/" + userId + "/" + tripId, null);
        FirebaseDatabase.getInstance().getReference().updateChildren(childUpdates, new DatabaseCompletionHandler(childUpdates));
    }

    /**
     * push().getKey() makes a new unique key on the client, so the id is returned at once, before
     * the write completes. This object's own id field is not set here, and userId is not checked.
     */
    public String create(String userId){
        String tripId = FirebaseDatabase.getInstance().getReference("trips").push().getKey();
        Map<String,Object> childUpdates = new HashMap<>();
        childUpdates.put("trips/"+tripId, AppUtils.toMap(this));
        childUpdates.put("trips_by_uid/"+userId+"/"+tripId, true);
        FirebaseDatabase.getInstance().getReference().updateChildren(childUpdates, new DatabaseCompletionHandler(this));
        return tripId;
    }

    /**
     * Merges this trip's mapped fields into trips/{id}. It needs setId to have been called, or it
     * only logs.
     */
    public void update(){
        if(TextUtils.isEmpty(getId())){
            Logger.error("Trip has no id, cannot update");
            return;
        }
        FirebaseDatabase.getInstance().getReference("trips").child(getId())
                .updateChildren(AppUtils.toMap(this), new DatabaseCompletionHandler(this));
    }

    @JsonIgnore
    public boolean isRegistered(){
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user != null && participants != null && participants.get(user.getUid()) != null;
    }

    @JsonIgnore
    public boolean isCurrentUserCreator(){
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user != null && creator != null && creator.contentEquals(user.getUid());
    }

    /**
     * Registration is open only before start; a null, zero or negative start_time closes it.
     */
    @JsonIgnore
    public boolean canRegister(){
        return start_time != null && start_time > 0 && System.currentTimeMillis() < start_time;
    }

    public void setCreator(String creator) {
        this.creator = creator;
        notifyChange();
    }
    public void setTimestamp(Object timestamp) {
        this.timestamp = timestamp;
        notifyChange();
    }
    public void setParticipants(Map<String, Participant> participants) {
        this.participants = participants;
        notifyChange();
    }
    public void setName(String name) {
        this.name = name;
        notifyChange();
    }
    public void setDescription(String description) {
        this.description = description;
        notifyChange();
    }
    public void setStart_address(String start_address) {
        this.start_address = start_address;
        notifyChange();
    }
    public void setStart_time(Long start_time) {
        this.start_time = start_time;
        notifyChange();
    }
    public void setSpeed(Integer speed) {
        this.speed = speed;
        notifyChange();
    }
    /**
     * Each of positions 0 to 2 is appended if the list is still too short, or replaced if it
     * exists. An empty list gets three appends; a three-entry list gets three replacements.
     * Entries past index 2 are kept, and a null list throws.
     */
    public void setDifficulty_levels(boolean beginner, boolean intermediate, boolean advanced) {
        if(difficulty_levels.size() <= 0) difficulty_levels.add(beginner);
        else difficulty_levels.set(0, beginner);
        if(difficulty_levels.size() <= 1) difficulty_levels.add(intermediate);
        else difficulty_levels.set(1, intermediate);
        if(difficulty_levels.size() <= 2) difficulty_levels.add(advanced);
        else difficulty_levels.set(2, advanced);
        notifyChange();
    }
    public void setRoad_types(boolean isLine, boolean isCurved, boolean isHell) {
        if(road_types.size() <= 0) road_types.add(isLine);
        else road_types.set(0, isLine);
        if(road_types.size() <= 1) road_types.add(isCurved);
        else road_types.set(1, isCurved);
        if(road_types.size() <= 2) road_types.add(isHell);
        else road_types.set(2, isHell);
        notifyChange();
    }
    /**
     * A stored name such as "picnic" becomes the enum, any unknown string becomes NONE, and null
     * stays null.
     */
    public void setMeal_type(String meal_type) {
        this.meal_type = meal_type == null ? null : MealType.getEnum(meal_type);
        notifyChange();
    }
    public void setShare_url(String share_url) {
        this.share_url = share_url;
        notifyChange();
    }
    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
        notifyChange();
    }
    @JsonIgnore
    public void setId(String id) {
        this.id = id;
        notifyChange();
    }

    public String getCreator() {
        return creator;
    }
    public Object getTimestamp() {
        return timestamp;
    }
    public Map<String, Participant> getParticipants() {
        return participants;
    }
    public String getName() {
        return name;
    }
    public String getDescription() {
        return description;
    }
    public String getStart_address() {
        return start_address;
    }
    public Long getStart_time() {
        return start_time;
    }
    public Integer getSpeed() {
        return speed;
    }
    public ArrayList<Boolean> getDifficulty_levels() {
        return difficulty_levels;
    }
    public ArrayList<Boolean> getRoad_types() {
        return road_types;
    }
    /**
     * Returns the stored name, not the localized label from toString.
     */
    public String getMeal_type() {
        return meal_type == null ? null : meal_type.getName();
    }
    public String getShare_url() {
        return share_url;
    }
    public Boolean getDeleted() {
        return deleted;
    }
    @JsonIgnore
    public String getId() {
        return id;
    }

    @JsonIgnore
    public String getStartAddressFormatted() {
        return start_address;
    }

    /**
     * If start_time is null, the Calendar keeps the current time, so the current time is formatted
     * instead.
     */
    @JsonIgnore
    public String getStartTimeFormatted() {
        Calendar c = Calendar.getInstance();
        if (start_time != null) c.setTimeInMillis(start_time);
        return AngelApplication.getInstance().getString(AppResources.StringResources.trip_start_time, c);
    }

    @JsonIgnore
    public String getStartDateFormatted() {
        Calendar c = Calendar.getInstance();
        if (start_time != null) c.setTimeInMillis(start_time);
        // The Calendar and the device's display language are passed as format arguments to the
        // resource string.
        return AngelApplication.getInstance().getString(AppResources.StringResources.trip_start_date, c, Locale.getDefault().getDisplayLanguage());
    }

    @JsonIgnore
    public String getStartDateShortFormatted() {
        Calendar c = Calendar.getInstance();
        if (start_time != null) c.setTimeInMillis(start_time);
        return AngelApplication.getInstance().getString(AppResources.StringResources.trip_start_date_short, c, Locale.getDefault().getDisplayLanguage());
    }

    @JsonIgnore
    public String getStartHourFormatted() {
        Calendar c = Calendar.getInstance();
        if (start_time != null) c.setTimeInMillis(start_time);
        return AngelApplication.getInstance().getString(AppResources.StringResources.trip_start_hour, c, Locale.getDefault());
    }

    /**
     * Only the signed-in user's own end_time counts; a missing user, entry, end_time or start_time
     * gives "".
     */
    @JsonIgnore
    public String getDurationFormatted() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if(user != null && participants != null){
            Participant participant = participants.get(user.getUid());
            if(participant != null && participant.end_time != null && start_time != null){
                // elapsed milliseconds converted to hours
                float duration = ((Long) participant.end_time - start_time) / 3600000f;
                // Whole hours come from the integer part and minutes from the fraction times 60,
                // with no zero padding. For example, 5,400,000 ms gives 1.5 and "1h30", and 65
                // minutes gives "1h5".
                return String.format("%dh%d", (int)duration, (int)((duration%1)*60));
            }
        }
        return "";
    }

    @JsonIgnore
    public MealType getMeal_typeEnum() {
        return meal_type;
    }

    @JsonIgnore
    public TripStatus getStatus() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if(start_time != null && user != null) {
            Calendar start = Calendar.getInstance();
            Calendar inOneHour = Calendar.getInstance();
            Calendar twoDaysAgo = Calendar.getInstance();
            start.setTimeInMillis(start_time);
            // one hour ahead and two days back from now
            inOneHour.setTimeInMillis(System.currentTimeMillis() + 3600000);
            // 172800000 ms is 48 hours, the longest a trip with no end_time still counts as
            // running.
            twoDaysAgo.setTimeInMillis(System.currentTimeMillis() - 172800000);
            if (start.after(inOneHour))
                return TripStatus.SCHEDULED;
            Participant participant = participants == null ? null : participants.get(user.getUid());
            return participant == null ? TripStatus.SCHEDULED : participant.end_time == null && start.after(twoDaysAgo) ? TripStatus.RUNNING : TripStatus.ENDED;
        }
        return TripStatus.SCHEDULED;
    }
}
