/*
 * Stand-in for Google App Invites (not served here): the invitation look-up. The invitation is
 * the activity's own intent, found when it carries a link. Not the real library.
 */
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public class AppInviteApi {
    public PendingResult<AppInviteInvitationResult> getInvitation(GoogleApiClient client, Activity activity, boolean launchDeepLink) {
        final Intent intent = activity.getIntent();
        final Status status = new Status(intent != null && intent.getData() != null
                ? CommonStatusCodes.SUCCESS : CommonStatusCodes.CANCELED);
        if (status.isSuccess() && launchDeepLink) activity.startActivity(intent);
        return PendingResults.immediatePendingResult((AppInviteInvitationResult) new AppInviteInvitationResult() {
            @Override
            public Intent getInvitationIntent() {
                return status.isSuccess() ? intent : null;
            }

            @Override
            public Status getStatus() {
                return status;
            }
        });
    }
}
