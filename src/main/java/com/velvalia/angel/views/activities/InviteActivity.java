/*
 * Builds a Google API client tied to this activity's lifecycle and asks the App Invite API once,
 * in onCreate, for a pending invitation without launching its deep link. The result goes to one of
 * two overridable hooks. A successful status passes the invitation intent's data URI to
 * onInviteReceived, and any other status calls onNoInvite. Both hooks do nothing here, so
 * subclasses supply the behavior.
 */
package com.velvalia.angel.views.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.velvalia.angel.base.activity.BaseActivity;

/**
 * Looks up a pending Google App Invite and reports whether one was received.
 */
public class InviteActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Created in onCreate and disconnected in onDestroy if it is still connected.
     */
    protected GoogleApiClient apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // enableAutoManage ties connecting and disconnecting to this activity's lifecycle and
        // reports failures to onConnectionFailed, which ignores them.
        apiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(AppInvite.API)
                .build();

        // False keeps the invite's deep link from being launched, so the URI only reaches
        // onInviteReceived.
        boolean autoLaunchDeepLink = false;
        AppInvite.AppInviteApi.getInvitation(apiClient, this, autoLaunchDeepLink)
                .setResultCallback(new ResultCallback<AppInviteInvitationResult>() {
                    @Override
                    public void onResult(@NonNull AppInviteInvitationResult result) {
                        this.handleInvitationResult(result);
                    }

                    private void handleInvitationResult(@NonNull AppInviteInvitationResult result) {
                        if (result.getStatus().isSuccess()) {
                            onInviteReceived(result.getInvitationIntent().getData());
                        } else {
                            onNoInvite();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (apiClient != null && apiClient.isConnected())
            apiClient.disconnect();
    }

    /**************************
     * GoogleApiClient.OnConnectionFailedListener Methods
     **************************/
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /****************
     * Methods
     ****************/
    protected void onInviteReceived(Uri data) {
        // no op
    }

    protected void onNoInvite() {
        // no op
    }
}
