/*
 * Holds a user's public first name, last name and picture under profiles/<uid> in Firebase
 * Realtime Database and exposes them to data binding. get wraps a one-shot read in an RxJava
 * Single. create overwrites the node with this object, and update merges its fields through
 * AppUtils.toMap; both report the outcome to DatabaseCompletionHandler. Each setter calls
 * notifyChange so bound views refresh.
 */
package com.velvalia.angel.model;

import android.databinding.BaseObservable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import com.velvalia.angel.core.util.AppUtils;
import com.velvalia.angel.core.util.DatabaseCompletionHandler;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public class ProfileInfo extends BaseObservable {
    private String first_name;
    private String last_name;
    private String picture_url;

    public static Single<ProfileInfo> get(final String uid) {
        return Single.create(new SingleOnSubscribe<ProfileInfo>() {
            @Override
            public void subscribe(final SingleEmitter<ProfileInfo> emitter) {
                FirebaseDatabase.getInstance().getReference("profiles").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A missing node gives null, which fails the Single instead of emitting an
                        // empty profile.
                        final ProfileInfo value = dataSnapshot.getValue(ProfileInfo.class);
                        if (value != null) {
                            emitter.onSuccess(value);
                        } else {
                            emitter.onError(new Throwable());
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A cancelled read, such as one denied by database rules, also fails the
                        // Single, and the DatabaseError is not passed on.
                        emitter.onError(new Throwable());
                    }
                });
            }
        });
    }

    public void create(String uid) {
        // setValue replaces the whole node, so children this object does not hold are removed.
        FirebaseDatabase.getInstance().getReference("profiles").child(uid).setValue(this, new DatabaseCompletionHandler(this));
    }

    public void update(String uid) {
        // updateChildren writes only the keys in the map and leaves other children of the node as
        // they are.
        FirebaseDatabase.getInstance().getReference("profiles").child(uid).updateChildren(AppUtils.toMap(this), new DatabaseCompletionHandler(this));
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
        this.notifyChange();
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
        this.notifyChange();
    }

    public void setPicture_url(String picture_url) {
        // Only non-empty values starting with http: or https: are kept. Anything else, null
        // included, leaves the previous URL and sends no change notification.
        if (!TextUtils.isEmpty(picture_url) && picture_url.matches("^https?:.*")) {
            this.picture_url = picture_url;
            this.notifyChange();
        }
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getPicture_url() {
        return picture_url;
    }


    /**
     * Excluded from both Firebase and Jackson mapping, so it is never stored. A null part prints
     * as the text null: first name Ann with a null last name gives "Ann null".
     */
    @JsonIgnore
    @Exclude
    public String getFull_name() {
        return String.format("%s %s", first_name, last_name);
    }
}
