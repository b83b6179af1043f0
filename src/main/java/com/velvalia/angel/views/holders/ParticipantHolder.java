/*
 * Binds a trip participant to a list row, and lets the row open the messaging or dialer app with
 * that participant's phone. Binding shows the participant at once, then reads the matching entry
 * under the Firebase "profiles" node once. It attaches that profile only if the row still shows
 * the same participant, because recycled rows can be rebound before the reply arrives. The static
 * binding adapter sends any android:src value given as a String to ImageLoader.
 */
package com.velvalia.angel.views.holders;

import android.app.Activity;
import android.content.Intent;
import android.databinding.BindingAdapter;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.velvalia.angel.model.ProfileInfo;
import com.velvalia.angel.model.Trip;
import com.velvalia.angel.databinding.ListItemParticipantBinding;
import com.velvalia.angel.utils.ImageLoader;

public class ParticipantHolder extends RecyclerView.ViewHolder {
    private ListItemParticipantBinding binding;
    protected Activity activity;

    /**
     * The binding is kept, and this holder set as its presenter, only when it is the participant
     * item type. For any other binding type the field stays null, so a subclass has to keep its
     * own typed binding.
     */
    public ParticipantHolder(ViewDataBinding binding, Activity activity) {
        super(binding.getRoot());
        if (binding instanceof ListItemParticipantBinding) {
            this.binding = (ListItemParticipantBinding) binding;
            this.binding.setPresenter(this);
        }
        this.activity = activity;
    }

    /**
     * Data binding calls this for every android:src attribute whose value is a String, so image
     * URLs in layouts load through ImageLoader.
     */
    @BindingAdapter({"android:src"})
    public static void setImageUrl(ImageView view, String url) {
        ImageLoader.load(view, url);
    }

    /**
     * Info is set first so the row shows right away, and the user of a former row is cleared. User
     * is set only when a non-null profile arrives while the row still shows this participant, and
     * a null or empty id skips the lookup.
     */
    public void bind(Trip.Participant participant){
        binding.setInfo(participant);
        binding.setUser(null);

        if( participant != null && !TextUtils.isEmpty(participant.getId()) ) {
            FirebaseDatabase.getInstance().getReference("profiles").child(participant.getId())
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            final ProfileInfo profile = dataSnapshot.getValue(ProfileInfo.class);
                            if (profile != null && binding.getInfo() == participant) {
                                    binding.setUser(profile);
                                }
                            }

                        // A failed or denied read is ignored, and the row keeps no user.
                        @Override
                        public void onCancelled(DatabaseError databaseError) { }
                    });
        }
    }

    /**
     * Builds an sms: URI from the phone of the participant the row shows, so "0123" becomes
     * "sms:0123". Without an activity nothing is launched.
     */
    public void onSmsClick(View view) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse("sms:" + binding.getInfo().phone));
        if (activity != null)
            activity.startActivity(sendIntent);
    }


    /**
     * Builds a tel: URI in the same way as onSmsClick and launches it only when an activity is
     * held.
     */
    public void onCallClick(View view) {
        final Intent dialIntent = new Intent(Intent.ACTION_VIEW);
        dialIntent.setData(Uri.parse("tel:" + binding.getInfo().phone));
        if (activity != null)
            activity.startActivity(dialIntent);
    }

}
