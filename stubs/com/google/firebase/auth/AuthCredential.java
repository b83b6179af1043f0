/*
 * Stand-in for Firebase Authentication (a sign-in service, not served here): a credential handed
 * over by an identity provider (Google, Facebook). Not the real library.
 */
package com.google.firebase.auth;

public class AuthCredential {
    private final String provider;
    private final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    public String getProvider() {
        return provider;
    }

    String getToken() {
        return token;
    }
}
