/*
 * Backs the trip detail screen's share and delete buttons for the trip on the binding. Sharing
 * hands the trip to PremiumManager's joinTrip. Deleting asks for confirmation, with delete wording
 * for the trip's creator and unsubscribe wording for everyone else. On Yes it removes the
 * signed-in user from the trip through Trip.leave.
 */
package com.velvalia.angel.views.viewmodels;

import android.content.DialogInterface;
import android.databinding.BaseObservable;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.velvalia.angel.R;
import com.velvalia.angel.model.Trip;
import com.velvalia.angel.core.util.AnalyticsManager;
import com.velvalia.angel.cresus.PremiumManager;
import com.velvalia.angel.databinding.ActivityTripBinding;
import com.velvalia.angel.utils.DialogUtils;
import com.velvalia.angel.views.activities.TripActivity;

public class TripDetailViewModel extends BaseObservable {
    private ActivityTripBinding binding;
    private TripActivity activity;

    public TripDetailViewModel(ActivityTripBinding binding, TripActivity activity) {
        this.binding = binding;
        this.activity = activity;
        this.binding.setViewModel(this);
    }

    public void onShareTripClick(View view) {
        final Trip trip = binding.getTrip();
        PremiumManager.getInstance().joinTrip(trip);
    }

    public void onDeleteTripClick(View view) {
        final Trip trip = binding.getTrip();
        // A null trip shows no dialog. The negative button has no listener, so No only closes the
        // dialog.
        if( trip != null ) {
            DialogUtils.createAlertDialog(activity,
                    trip.isCurrentUserCreator() ? R.string.trip_ask_delete : R.string.trip_ask_unscubscribe,
                    R.string.yes,
                    R.string.no,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                            // The user leaves only when signed in and listed in the trip's
                            // participant map. isOwner is false when the trip has no creator, and
                            // it is passed to Trip.leave with the trip and user ids.
                            if( user != null && trip.getParticipants().containsKey(user.getUid()) ) {
                                boolean isOwner = trip.getCreator() != null && trip.getCreator().contentEquals(user.getUid());
                                Trip.leave(trip.getId(), user.getUid(), isOwner);
                                AnalyticsManager.getInstance().logEventWithSerializable("trip_leave", "trip_id" , trip.getId());
                            }

                        }
                    },
                    null).show();
        }
    }


    public ActivityTripBinding getBinding() {
        return binding;
    }
}
