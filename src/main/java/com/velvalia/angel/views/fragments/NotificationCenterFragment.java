/*
 * Notification list that shows a network-error alert while detection runs without network.
 * onCreateView puts an empty NotificationAdapter into the RecyclerView and registers a local
 * receiver for detection and network broadcasts. Each broadcast updates one of two flags and calls
 * refreshStatus, which derives the list from both. The receiver is unregistered in onDestroyView.
 */
package com.velvalia.angel.views.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvalia.angel.R;
import com.velvalia.angel.base.fragment.BaseFragment;
import com.velvalia.angel.databinding.FragmentNotificationCenterBinding;
import com.velvalia.angel.data.AlertItem;
import com.velvalia.angel.views.adapters.NotificationAdapter;

import java.util.ArrayList;

import timber.log.Timber;

public class NotificationCenterFragment extends BaseFragment {

    /**
     * Initial assumptions: network up and detection off, so the list stays empty until broadcasts
     * report otherwise.
     */
    private boolean networkActive = true;
    private boolean detectionActive = false;

    /**
     * Created in setupRecycler; refreshStatus relies on it being set.
     */
    private NotificationAdapter adapter;

    public static NotificationCenterFragment newInstance() {
        return new NotificationCenterFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentNotificationCenterBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_notification_center, container, false);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velvalia.angel.ACTION_DETECTION_UPDATE");
        intentFilter.addAction("com.velvalia.angel.ACTION_NETWORK_UPDATE");

        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(receiver, intentFilter);

        setupRecycler(binding.recyclerView);

        return binding.getRoot();
    }

    private void setupRecycler(RecyclerView recyclerView) {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());

        adapter = new NotificationAdapter(getActivity(), new ArrayList<>());
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(llm);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        LocalBroadcastManager.getInstance(getContext())
                .unregisterReceiver(receiver);
    }

    private void refreshStatus() {
        // Detection off clears every item. Detection on with no network adds a NETWORK_ERROR
        // alert, and with network back it removes items of that type. Example: detection true,
        // then network false, adds the alert; network true removes it; detection false empties the
        // list.
        if (detectionActive) {
            if (!networkActive) {
                AlertItem alert = new AlertItem();
                alert.type = AlertItem.AlertType.NETWORK_ERROR;
                alert.iconId = R.drawable.ic_signal_cellular_connected_no_internet_0_bar_black_24dp;
                alert.text = getStringSafe(R.string.notification_no_network);
                // Each network-down broadcast during detection calls addItem again; whether
                // repeats collect depends on NotificationAdapter.
                adapter.addItem(alert);
            } else {
                adapter.removeItemsOfType(AlertItem.AlertType.NETWORK_ERROR);
            }
        } else {
            adapter.clear();
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                Timber.e("NotificationCenterFragment.mBroadcastReceiver.onReceive(): no intent received");
            } else {
                Timber.d("NotificationCenterFragment.mBroadcastReceiver.onReceive(%s)", intent.getAction());
                switch (intent.getAction()) {

                    case "com.velvalia.angel.ACTION_DETECTION_UPDATE":
                        // A missing extra reads as false, so detection counts as stopped and the
                        // list is cleared.
                        detectionActive = intent.getBooleanExtra("DETECTION_ACTIVE", false);
                        refreshStatus();
                        break;

                    case "com.velvalia.angel.ACTION_NETWORK_UPDATE":
                        // A missing NETWORK_ACTIVE extra reads as false, so network counts as
                        // down.
                        networkActive = intent.getBooleanExtra("NETWORK_ACTIVE", false);
                        refreshStatus();
                        break;

                    default:
                        // Other actions are only logged; the filter admits just the two handled
                        // ones.
                        Timber.e("HomeFragment.mBroadcastReceiver: unexpected intent %s", intent);
                }
            }
        }
    };

}
