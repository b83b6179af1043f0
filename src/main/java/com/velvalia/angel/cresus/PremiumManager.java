/*
 * Gates joining a trip behind a premium check. joinTrip screens out users who cannot or need not
 * join, asks checkPremium for a Single<Boolean>, and then either writes a participant record or
 * opens the subscription screen. checkPremium emits true when the remote-config switch is off, and
 * otherwise compares the user's stored premium_end date with the current time. One shared instance
 * is built by initialize and fetched by getInstance, which throws until initialize has run.
 * maxParticipants caps joins by non-premium users and can be changed through the chainable
 * setMaxParticipants.
 */
package com.velvalia.angel.cresus;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velvalia.angel.model.Trip;
import com.velvalia.angel.model.User;
import com.velvalia.angel.core.util.AnalyticsManager;
import com.velvalia.angel.cresus.exception.PremiumNotInitializedException;
import com.velvalia.angel.cresus.views.activities.SubscribeActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PremiumManager {
    private static PremiumManager instance;

    private PremiumHelper helper;
    private Context context;

    /**
     * Non-premium users may join only while the participant map has fewer entries than this: with
     * 5, a trip with 4 participants accepts them and one with 5 sends them to the subscribe
     * screen.
     */
    private int maxParticipants = 5;

    /**
     * This static flag, not a null check on instance, is what getInstance tests.
     */
    private static boolean initialized = false;

    private PremiumManager(Context context) {
        this.context = context;
        helper = new PremiumHelper();
    }

    /**
     * Each call builds a new manager and replaces the previous one, resetting maxParticipants to
     * 5.
     */
    public static PremiumManager initialize(Context context){
        instance = new PremiumManager(context);
        initialized = true;

        return instance;
    }

    public static PremiumManager getInstance(){
        if(!initialized){
            throw new PremiumNotInitializedException("PremiumManager not initialized");
        }
        return instance;
    }

    public void joinTrip(final Trip trip){
        final FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        // Returns silently when no one is signed in, the user is anonymous, the trip or its id is
        // missing, or the user's uid is already a key in the participant map.
        if(currentUser == null || currentUser.isAnonymous() || trip == null || TextUtils.isEmpty(trip.getId())
                || (trip.getParticipants() != null && trip.getParticipants().get(currentUser.getUid()) != null)){
            return;
        }

        // If checkPremium fails, the empty error consumer receives the error, so neither a join
        // nor the subscribe screen follows.
        checkPremium(currentUser.getUid()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isPremium) throws Exception {
                // A non-premium user joining a trip whose participant map is null falls through to
                // the subscribe screen, because the size test only runs on a non-null map.
                if(isPremium || (trip.getParticipants() != null && trip.getParticipants().size() < maxParticipants)) {
                    // Reads the user's profile once, only to copy the phone number into the
                    // participant record.
                    FirebaseDatabase.getInstance().getReference("users")
                            .child(currentUser.getUid())
                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    User user = dataSnapshot.getValue(User.class);
                                    // When no profile exists at users/<uid>, nothing is written
                                    // and no subscribe screen opens.
                                    if (user != null) {
                                        Trip.Participant participant = new Trip.Participant();
                                        participant.setId(currentUser.getUid());
                                        // This placeholder is filled in with the server's clock
                                        // when the record is written.
                                        participant.join_time = ServerValue.TIMESTAMP;
                                        participant.phone = user.profile_phone;
                                        participant.display_phone = true;
                                        Trip.join(trip.getId(), currentUser.getUid(), participant);
                                        AnalyticsManager.getInstance().logEventWithSerializable("trip_join", "trip_id", trip.getId());
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                }
                            });
                }else{
                    openSubscribeActivity();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    /**
     * Nothing is read until the Single is subscribed. Each emission path calls onSuccess or
     * onError exactly once.
     */
    public Single<Boolean> checkPremium(final String userId){
        return Single.create(new SingleOnSubscribe<Boolean>() {

            @Override
            public void subscribe(final SingleEmitter<Boolean> e) {
                FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
                if(!remoteConfig.getBoolean("enable_cresus")){
                    //Always premium if the enable_cresus switch is off
                    e.onSuccess(true);
                }else {
                    // Reads protected_users/<userId>/premium_end once. A missing node gives a null
                    // value, which is handled as not premium.
                    FirebaseDatabase.getInstance().getReference("protected_users").child(userId)
                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    // The end date is stored as a string in yyyy-MM-dd form.
                                    String premiumEnd = dataSnapshot.child("premium_end").getValue(String.class);

                                    Calendar cal = Calendar.getInstance();
                                    Calendar now = Calendar.getInstance();

                                    // The parsed value is midnight at the start of the given day
                                    // in the device's default time zone. Premium therefore ends
                                    // when that midnight passes, and the end day itself does not
                                    // count.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                                    if (premiumEnd == null) {
                                        e.onSuccess(false);
                                    } else {
                                        try {
                                            cal.setTime(sdf.parse(premiumEnd));
                                        } catch (ParseException parseException) {
                                            // The return stops the method from emitting a second
                                            // result after the error.
                                            e.onError(parseException);
                                            return;
                                        }

                                        // The test is strict, so an end instant equal to now
                                        // counts as expired.
                                        if (cal.after(now)) {
                                            //User is premium
                                            e.onSuccess(true);
                                        } else {
                                            e.onSuccess(false);
                                        }
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    // A cancelled read, such as a permission denial, becomes an
                                    // error on the Single rather than a false result.
                                    e.onError(databaseError.toException());
                                }
                            });
                }
            }
        });
    }

    private void openSubscribeActivity(){
        Intent subscribeIntent = new Intent(context, SubscribeActivity.class);
        // context is the Application, so the activity needs a task of its own.
        subscribeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(subscribeIntent);
    }

    /**
     * Returning this allows chaining onto initialize, for example
     * initialize(ctx).setMaxParticipants(10).
     */
    public PremiumManager setMaxParticipants(int maxParticipants) {
        this.maxParticipants = maxParticipants;

        return this;
    }
}
