/*
 * Handles the trip share screen's buttons, each reading the Trip held on the binding as shareInfo.
 * One share action uses a Facebook ShareDialog and the other a text share built from string
 * resources. Both send the trip's share URL and log a trip_share event with the trip id. Edit and
 * select pass the trip back to the hosting activity, which must implement PairResultListener or
 * the cast throws.
 */
package com.velvalia.angel.views.viewmodels;

import android.databinding.BaseObservable;
import android.view.View;

import com.facebook.share.widget.ShareDialog;
import com.velvalia.angel.R;
import com.velvalia.angel.core.util.AnalyticsManager;
import com.velvalia.angel.model.Trip;
import com.velvalia.angel.databinding.FragmentTripEditorShareBinding;
import com.velvalia.angel.listener.PairResultListener;
import com.velvalia.angel.utils.ShareUtils;
import com.velvalia.angel.views.fragments.TripShareFragment;

public class TripShareViewModel extends BaseObservable {
    private FragmentTripEditorShareBinding binding;
    private TripShareFragment fragment;

    public TripShareViewModel(FragmentTripEditorShareBinding binding, TripShareFragment fragment) {
        this.fragment = fragment;
        this.binding = binding;
        this.binding.setViewModel(this);

    }

    public void shareOnFacebook(View view) {
        ShareUtils.shareWithFacebook(new ShareDialog(fragment.getActivity()), fragment.getString(R.string.trip_share), "", this.binding.getShareInfo().getShare_url());

        AnalyticsManager.getInstance().logEventWithSerializable("trip_share", "trip_id", this.binding.getShareInfo().getId());

    }

    public void shareTrip(View view) {
        Trip trip = this.binding.getShareInfo();
        // The short start date and the URL fill the format arguments of trip_share_text, in that
        // order.
        String shareText = trip.getStartDateShortFormatted();

        String url = trip.getShare_url();
        ShareUtils.shareText(fragment.getActivity(), fragment.getActivity().getString(R.string.trip_share), fragment.getActivity().getString(R.string.trip_share_title),
                fragment.getActivity().getString(R.string.trip_share_text, shareText, url));
        AnalyticsManager.getInstance().logEventWithSerializable("trip_share", "trip_id", trip.getId());

    }

    /**
     * Editing goes through the listener's onFailure callback and selecting through onSuccess, so
     * the activity tells the two apart by which callback fires.
     */
    public void editTrip(View view) {
        Trip trip = this.binding.getShareInfo();
        ((PairResultListener) fragment.getActivity()).onFailure(trip);
    }

    public void selectTrip(View view) {
        Trip trip = this.binding.getShareInfo();
        ((PairResultListener) fragment.getActivity()).onSuccess(trip);
    }

    public FragmentTripEditorShareBinding getBinding() {
        return binding;
    }
}
