/*
 * Stand-in for Firebase Authentication (a sign-in service, not served here): turns a Google
 * sign-in token into a credential. Not the real library.
 */
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(PROVIDER_ID, idToken != null ? idToken : accessToken);
    }
}
