/*
 * Models a user's record under users/<uid> in Firebase Realtime Database: level, points, profile
 * details, permissions, emergency contacts and bike data. getDefault seeds the counters.
 * loadSocialInfos fills profile fields from a JSON object or a Google sign-in result, and merge
 * fills gaps from another User. create or update then write the record, and both also mirror first
 * name, last name and picture into the public profiles node through ProfileInfo. Single-field
 * writes, such as level or contacts, target the currently signed-in Firebase user rather than a
 * uid passed in.
 */
package com.velvalia.angel.model;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.ServerValue;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.velvalia.angel.core.util.AnalyticsManager;
import com.velvalia.angel.core.util.AppUtils;
import com.velvalia.angel.core.util.DatabaseCompletionHandler;
import com.velvalia.angel.core.util.PermissionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import logging.log.Logger;

/**
 * Keys in the stored node that have no matching field are ignored when a snapshot is read into
 * this class.
 */
@IgnoreExtraProperties
public class User {

    // Level
    public Integer level;

    // Last first connection
    public Object firstConnection;
    /**
     * Typed as Object so it can hold the ServerValue.TIMESTAMP placeholder before a write and the
     * stored number after a read.
     */
    public Object lastConnection;

    // Points
    public Integer points;

    // Travelled distance
    public Integer traveledDistance;

    // Permissions
    public HashMap<String, Boolean> permissions;

    // Profile infos
    public String profile_first_name;
    public String profile_last_name;
    public String profile_birth_date;
    public String profile_gender;
    public String profilePictureUrl;
    public String profile_email;
    public String profile_health_info;
    public String profile_phone;
    public String profile_country;

    // Emergency Contact List
    public List<EmergencyContact> contacts;

    public String previous_uid;
    public String provider_email;

    // Android-specific infos
    public String fcm_instance_id_token;

    public Integer rank;

    // Bike infos
    public String bike_brand;
    public String bike_series;
    public String bike_buy_date;
    public String bike_type;
    public Integer bike_engine;
    public Integer bike_km;

    @Exclude
    public static User getDefault() {
        // Starts points and distance at 0 and level at 1. firstConnection is the server-timestamp
        // placeholder, which is resolved when written.
        User toCreate = new User();
        toCreate.points = 0;
        toCreate.level = 1;
        toCreate.traveledDistance = 0;
        toCreate.firstConnection = ServerValue.TIMESTAMP;
        return toCreate;
    }

    public void create(String uid){
        DatabaseReference usersRef = FirebaseDatabase.getInstance().getReference("users").child(uid);
        ProfileInfo profileInfo = new ProfileInfo();
        // setValue replaces the whole users node. The profiles write below is a separate call, so
        // one write can succeed while the other fails.
        usersRef.setValue(this, new DatabaseCompletionHandler(this));
        profileInfo.setFirst_name(profile_first_name);
        profileInfo.setLast_name(profile_last_name);
        profileInfo.setPicture_url(profilePictureUrl);
        profileInfo.create(uid);
    }

    /**
     * Profile strings that are empty count as missing, so an empty value here takes the other's
     * value. Fields not named below, such as contacts, permissions, phone and bike data, stay as
     * they are.
     */
    public void merge(User other) {
        // this object has the priority over the other one. Any Not-null attribute from this object will override not-null
        // attribute of the other one.
        profile_first_name = TextUtils.isEmpty(profile_first_name) ? other.profile_first_name : profile_first_name;
        profile_last_name = TextUtils.isEmpty(profile_last_name) ? other.profile_last_name : profile_last_name;
        profile_birth_date = TextUtils.isEmpty(profile_birth_date) ? other.profile_birth_date : profile_birth_date;
        profile_gender = TextUtils.isEmpty(profile_gender) ? other.profile_gender : profile_gender;
        profilePictureUrl = TextUtils.isEmpty(profilePictureUrl) ? other.profilePictureUrl : profilePictureUrl;
        profile_email = TextUtils.isEmpty(profile_email) ? other.profile_email : profile_email;
        // Numbers fall back only when null, so 0 points on this object is kept over the other's
        // 120.
        level = (level == null) ? other.level : level;
        points = (points == null) ? other.points : points;
        traveledDistance = (traveledDistance == null) ? other.traveledDistance : traveledDistance;
    }

    /**
     * Each key is read in its own try block. A missing key is logged and skipped, leaves that
     * field's earlier value, and does not stop the later keys from loading.
     */
    public void loadSocialInfos(JSONObject object) {
        try {
            profile_first_name = object.getString("first_name");
        } catch (JSONException e) {
            Logger.error(e.getMessage());
        }
        try {
            profile_last_name = object.getString("last_name");
        } catch (JSONException e) {
            Logger.error(e.getMessage());
        }
        try {
            profile_birth_date = object.getString("birthday");
        } catch (JSONException e) {
            Logger.error(e.getMessage());
        }
        try {
            profile_gender = object.getString("gender");
            // male becomes M, female becomes F, and any other text becomes an empty string.
            // contentEquals is case-sensitive, so "Male" also becomes empty.
            profile_gender = profile_gender.contentEquals("male") ? "M" :
                    (profile_gender.contentEquals("female") ? "F" : "");
        } catch (JSONException e) {
            Logger.error(e.getMessage());
        }
        try {
            // The URL is nested at picture.data.url. A missing object at any depth is caught the
            // same way as a missing key.
            profilePictureUrl = object.getJSONObject("picture").getJSONObject("data").getString("url");
        } catch (JSONException e) {
            Logger.error(e.getMessage());
        }
        try {
            profile_email = object.getString("email");
        } catch (JSONException e) {
            Logger.error(e.getMessage());
        }
    }

    public void loadSocialInfos(GoogleSignInResult result) {
        // Takes name, photo URL and email from the signed-in account. Birth date and gender keep
        // their earlier values.
        profile_first_name = result.getSignInAccount().getGivenName();
        profile_last_name = result.getSignInAccount().getFamilyName();
        profilePictureUrl = result.getSignInAccount().getPhotoUrl().toString();
        profile_email = result.getSignInAccount().getEmail();
    }

    public void update(String uid){
        DatabaseReference usersRef = FirebaseDatabase.getInstance().getReference("users").child(uid);
        ProfileInfo profileInfo = new ProfileInfo();
        usersRef.updateChildren(AppUtils.toMap(this), new DatabaseCompletionHandler(this));
        profileInfo.setFirst_name(profile_first_name);
        profileInfo.setLast_name(profile_last_name);
        profileInfo.setPicture_url(profilePictureUrl);
        // Skips the profiles write when all three values are null, for example in an update that
        // carries only points. setPicture_url has already dropped any URL that is not http or
        // https, so such a URL counts as null here.
        if(profileInfo.getFirst_name() != null || profileInfo.getLast_name() != null || profileInfo.getPicture_url() != null)
            profileInfo.update(uid);
    }

    public boolean setUserLevelAndNotifyIfItChanged() {
        // Level is recomputed from points, and a null level is treated as 1 before the comparison.
        // Example: at level 2 with points that reach threshold_level_3 but not threshold_level_4,
        // the new level is 3, level_up is logged and the method returns true.
        int newLevel = User.computeLevel(this.points);
        if(level == null) {
            level = 1;
        }
        boolean hasLevelUp = newLevel > level;
        level = newLevel;

        if(hasLevelUp) {
            AnalyticsManager.getInstance().logEventWithSerializable("level_up", "level", level);
            this.saveFieldTofirebase("level", level);
        }
        else {
            // The level is saved in this branch too, so a lower computed level is stored without
            // an analytics event and the method returns false.
            this.saveFieldTofirebase("level", level);
        }

        return hasLevelUp;
    }

    /**
     * Compares points with the remote-config thresholds in order and returns the first level whose
     * threshold has not been reached; null points count as 0. With thresholds 100, 300, 600 and
     * 1000, 250 points gives 2 and 1000 points gives 5.
     */
    static int computeLevel(Integer points) {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        points = (points == null) ? 0 : points;
        if(points < remoteConfig.getDouble("threshold_level_2")) {
            return 1;
        }
        else if(points < remoteConfig.getDouble("threshold_level_3")) {
            return 2;
        }
        else if(points < remoteConfig.getDouble("threshold_level_4")) {
            return 3;
        }
        else if(points < remoteConfig.getDouble("threshold_level_5")) {
            return 4;
        }
        else {
            return 5;
        }
    }

    /**
     * Writes one child under the signed-in user's node, whichever record this object was loaded
     * from. With no signed-in user it logs an error and writes nothing.
     */
    public void saveFieldTofirebase(String field, Object value) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if(user == null) {
            Logger.error("Cannot save a user that is not authenticated with the server");
            return;
        }
        Map<String, Object> updates = new HashMap<>();
        updates.put(field, value);
        FirebaseDatabase.getInstance()
                .getReference("users")
                .child(user.getUid())
                .updateChildren(updates, new DatabaseCompletionHandler());
        // Logged as soon as updateChildren returns, before DatabaseCompletionHandler hears whether
        // the write succeeded.
        Logger.debug("Value %s correctly stocked to firebase", value);
    }

    /**
     * setValue replaces the signed-in user's whole contacts list, so entries missing from
     * contactList are removed, and a null list deletes the node.
     */
    public static void saveContactList(List<EmergencyContact> contactList) {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if(firebaseUser == null) {
            Logger.error("Cannot save a user that is not authenticated with the server");
            return;
        }
        String userId = firebaseUser.getUid();
        Logger.debug("Saving contactList for userId=%s...", userId);
        DatabaseReference ref = FirebaseDatabase.getInstance()
                .getReference("users")
                .child(userId)
                .child("contacts");
        ref.setValue(contactList, new DatabaseCompletionHandler());
    }

    @Exclude
    public User setPhone(Activity activity) {
        TelephonyManager tMgr = (TelephonyManager) activity.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // profile_phone is filled only when READ_PHONE_STATE is granted; otherwise it keeps its
        // earlier value. The method returns this so calls can be chained.
        if(PermissionManager.hasPermission(activity, "android.permission.READ_PHONE_STATE")) {
            this.profile_phone = tMgr.getLine1Number();
        }
        return this;
    }

    @Exclude
    public User setPermissions(Activity activity) {
        // Below API 23 there are no runtime grants to check, so permissions keeps its earlier
        // value.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Logger.debug("Unable to check perm : Android SDK version is below 23");
        }
        else {
            // From API 23 the map is rebuilt with seven short names as keys. For example, SEND_SMS
            // maps to whether android.permission.SEND_SMS is granted.
            String[] permList = {"ACCESS_FINE_LOCATION", "INTERNET", "READ_PHONE_STATE","SEND_SMS" ,"VIBRATE", "WAKE_LOCK", "READ_CONTACTS"};
            permissions = new HashMap<>();
            for (String perm : permList) {
                permissions.put(perm, PermissionManager.hasPermission(activity ,"android.permission." + perm));
            }
        }
        return this;
    }
}
