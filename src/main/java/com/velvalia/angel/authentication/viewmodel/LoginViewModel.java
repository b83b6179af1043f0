/*
 * Backs the authentication screen: starts Facebook or Google sign-in from the fragment, forwards
 * navigation to the hosting AuthNavigator, and exposes a loading flag for the layout.
 */
package com.velvalia.angel.authentication.viewmodel;

import android.content.Intent;
import android.databinding.BaseObservable;
import android.view.View;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.velvalia.angel.authentication.databinding.FragmentAuthenticationBinding;
import com.velvalia.angel.authentication.navigation.AuthNavigator;
import com.velvalia.angel.authentication.views.fragments.AuthFragment;

import java.util.Collection;
import java.util.HashSet;

public class LoginViewModel extends BaseObservable {

    private FragmentAuthenticationBinding binding;
    private AuthFragment fragment;

    private boolean loading;

    public LoginViewModel(FragmentAuthenticationBinding binding, AuthFragment fragment) {

        this.fragment = fragment;
        this.binding = binding;

        this.binding.setViewModel(this);
    }

    public void loginWithFacebook(View view) {
        Collection<String> permissions = new HashSet<>();
        permissions.add("email");
        // Passing the fragment makes the login result come back through that fragment; only the
        // email read permission is requested.
        LoginManager.getInstance().logInWithReadPermissions(fragment, permissions);
    }

    public void loginWithGoogle(View view) {
        // Reads the fragment's static client, so that client must be set up before the button is
        // used.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(AuthFragment.googleApiClient);
        // Request code 0 identifies the Google result when it returns to the fragment's
        // onActivityResult.
        fragment.startActivityForResult(signInIntent, 0);
    }

    public void openSignUp(View view) {
        AuthNavigator navigator = (AuthNavigator) fragment.getActivity();
        navigator.showConnection();
    }

    public void openForgotPassword(View view) {
        AuthNavigator navigator = (AuthNavigator) fragment.getActivity();
        navigator.showSignUpForm();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // notifyChange reports every property as changed, so bound views re-read all getters, not
        // just getLoading.
        notifyChange();
    }

    public boolean getLoading() {
        return loading;
    }
}
