/*
 * Stand-in for Firebase Authentication (a sign-in service, not served here): turns a Facebook
 * access token into a credential. Not the real library.
 */
package com.google.firebase.auth;

public class FacebookAuthProvider {
    public static final String PROVIDER_ID = "facebook.com";

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential(PROVIDER_ID, accessToken);
    }
}
