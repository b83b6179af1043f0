/*
 * Stand-in for Firebase Authentication (a sign-in service, not served here): a signed-in account.
 * Not the real library.
 */
package com.google.firebase.auth;

import java.util.Collections;
import java.util.List;

public class FirebaseUser {
    private final String uid;
    private final String providerId;

    FirebaseUser(String uid, String providerId) {
        this.uid = uid;
        this.providerId = providerId;
    }

    public String getUid() {
        return uid;
    }

    public boolean isAnonymous() {
        return false;
    }

    public List<String> getProviders() {
        return Collections.singletonList(providerId);
    }
}
