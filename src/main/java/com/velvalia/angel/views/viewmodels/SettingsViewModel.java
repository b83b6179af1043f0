/*
 * Backs the home screen's switches for duo mode, trip detection and location sharing, keeping each
 * state in a field that the layout reads after notifyChange. The duo and sharing toggles post the
 * new state on the EventBus, log it and save it in the fragment's preferences, so other parts of
 * the app and the next launch see the same value. Trip detection is started and stopped through
 * the fragment, whose return values decide the running flag.
 */
package com.velvalia.angel.views.viewmodels;

import android.Manifest;
import android.content.DialogInterface;
import android.databinding.BaseObservable;
import android.view.View;

import com.velvalia.angel.DetectionController.DuoState;
import com.velvalia.angel.DetectionController.SharingState;
import com.velvalia.angel.R;
import com.velvalia.angel.core.util.AnalyticsManager;
import com.velvalia.angel.core.util.PermissionManager;
import com.velvalia.angel.databinding.FragmentHomeBinding;
import com.velvalia.angel.services.LibertyService;
import com.velvalia.angel.utils.DialogUtils;
import com.velvalia.angel.views.activities.HomeActivity;
import com.velvalia.angel.views.fragments.HomeFragment;

import org.greenrobot.eventbus.EventBus;

public class SettingsViewModel extends BaseObservable {
    private FragmentHomeBinding binding;
    private HomeFragment fragment;
    private boolean duoEnabled = false;
    private boolean tripRunning = false;
    private boolean sharingEnabled = true;

    public SettingsViewModel(FragmentHomeBinding binding, HomeFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
        this.binding.setViewModel(this);

        // Duo is restored from preferences. Sharing is forced on and written back on every
        // construction, so a saved false is overwritten.
        duoEnabled = fragment.preferences.getBoolean("DUO_ENABLED", false);
        sharingEnabled = true;
        fragment.preferences.edit().putBoolean("SHARING_ENABLED", sharingEnabled).apply();
    }


    public void onMenuClick(View view) {
        // openDrawer returns false when the drawer is already open, so this button toggles the
        // drawer.
        if( !((HomeActivity) fragment.getActivity()).navigationController.openDrawer() ) {
            ((HomeActivity) fragment.getActivity()).navigationController.closeDrawer();
        }
    }

    public void onDuoClick(View view) {
        setDuoEnabled(!duoEnabled);
        AnalyticsManager.getInstance().logEventWithSerializable("duosolo_switched", "duo", isDuoEnabled());
        EventBus.getDefault().post(isDuoEnabled() ? DuoState.ACTIVE : DuoState.INACTIVE);

        fragment.preferences.edit().putBoolean("DUO_ENABLED", isDuoEnabled()).apply();
    }

    public void onEndTripClick(View view) {
        // With no trip running, or no state on the binding, it toggles directly. Stopping leaves
        // the trip running only if stopDetection returns false, and starting takes the result of
        // startDetection.
        if( !tripRunning || binding.getState() == null ) {
            //nothing to confirm -> just start or stop detection
            setTripRunning(tripRunning ? !fragment.stopDetection() : fragment.startDetection());
        } else {
            //ask if trip is not finished
            DialogUtils.createAlertDialog(fragment.getActivity(), R.string.trip_ask_end, R.string.yes, R.string.no, new DialogInterface.OnClickListener() {
                // Both answers stop detection; only Yes also sends the trip-stop action to the
                // service.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LibertyService.startAction(fragment.getActivity(), "com.velvalia.angel.ACTION_TRIP_STOP");
                    setTripRunning(!fragment.stopDetection());
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setTripRunning(!fragment.stopDetection());
                }
            }).show();
        }
    }

    public void onSharingClick(View view) {
        // The value is toggled first and may then be forced off. That happens when there is no
        // user, or when sharing is being turned on without SEND_SMS, in which case a permission
        // request with code 1 starts instead.
        setSharingEnabled(!sharingEnabled);
        if( fragment.user == null ) {
            setSharingEnabled(false);
        }  else if( isSharingEnabled() && !PermissionManager.hasPermission(fragment.getActivity(), Manifest.permission.SEND_SMS) ) {
            setSharingEnabled(false);
            PermissionManager.getInstance().requestPermissionFromFragment(fragment,
                    Manifest.permission.SEND_SMS,
                    fragment.getString(R.string.permission_rational_send_sms),
                    1,
                    false);
        }
        // Logging, the bus post and the saved preference all use the final value after those
        // checks.
        AnalyticsManager.getInstance().logEventWithSerializable("location_sharing_switched", "sharing", isSharingEnabled());
        EventBus.getDefault().post(isSharingEnabled() ? SharingState.ACTIVE : SharingState.INACTIVE);

        fragment.preferences.edit().putBoolean("SHARING_ENABLED", isSharingEnabled()).apply();
    }


    /**
     * Each setter calls notifyChange, which refreshes every binding on this observable rather than
     * one property.
     */
    public void setDuoEnabled(boolean duoEnabled) {
        this.duoEnabled = duoEnabled;
        this.notifyChange();
    }

    public void setTripRunning(boolean tripRunning) {
        this.tripRunning = tripRunning;
        this.notifyChange();
    }

    public void setSharingEnabled(boolean sharingEnabled) {
        this.sharingEnabled = sharingEnabled;
        this.notifyChange();
    }

    public FragmentHomeBinding getBinding() {
        return binding;
    }

    public boolean isDuoEnabled() {
        return duoEnabled;
    }

    public boolean isTripRunning() {
        return tripRunning;
    }

    public boolean isSharingEnabled() {
        return sharingEnabled;
    }

}
