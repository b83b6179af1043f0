/*
 * Stand-in for Google App Invites (not served here): the result of an invitation look-up.
 * Not the real library.
 */
package com.google.android.gms.appinvite;

import android.content.Intent;

import com.google.android.gms.common.api.Result;

public interface AppInviteInvitationResult extends Result {
    Intent getInvitationIntent();
}
