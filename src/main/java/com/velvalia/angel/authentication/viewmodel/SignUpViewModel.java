/*
 * Backs the connection screen: starts Facebook or Google sign-in through ConnectionFragment,
 * validates two text values before e-mail sign-in, and exposes a loading flag. Setters call
 * notifyChange so the bound layout re-reads every getter.
 */
package com.velvalia.angel.authentication.viewmodel;

import android.content.Intent;
import android.databinding.BaseObservable;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.velvalia.angel.authentication.R;
import com.velvalia.angel.authentication.databinding.FragmentConnectionBinding;
import com.velvalia.angel.authentication.navigation.AuthNavigator;
import com.velvalia.angel.authentication.views.fragments.ConnectionFragment;

import java.util.Collection;
import java.util.HashSet;

/**
 * Connection screen model. It holds only the e-mail and password, which the layout binds as
 * firstName and lastName, and hands them to the fragment on submit.
 */
public class SignUpViewModel extends BaseObservable {

    private FragmentConnectionBinding binding;
    private ConnectionFragment fragment;

    private String firstName;
    private String lastName;

    private boolean loading;

    public SignUpViewModel(FragmentConnectionBinding binding, ConnectionFragment fragment) {

        this.fragment = fragment;
        this.binding = binding;

        this.binding.setViewModel(this);
    }

    public void loginWithFacebook(View view) {
        Collection<String> permissions = new HashSet<String>();
        permissions.add("email");
        // The fragment is the caller, so Facebook's result returns through it; only the email read
        // permission is asked for.
        LoginManager.getInstance().logInWithReadPermissions(fragment, permissions);
    }

    public void loginWithGoogle(View view) {
        // Uses ConnectionFragment's static client, which must exist before this runs. Request code
        // 0 marks the result in the fragment's onActivityResult.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(ConnectionFragment.googleApiClient);
        fragment.startActivityForResult(signInIntent, 0);
    }

    public void openLogin(View view) {
        ((AuthNavigator) fragment.getActivity()).showPasswordLost();
    }

    public void submit(View view) {
        // Both values must be non-null and non-empty; if either is missing, the shared sign-up
        // error is shown and nothing is sent.
        if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName)) {
            Snackbar.make(binding.getRoot(), fragment.getActivity().getString(R.string.error_signup_field_missing), Snackbar.LENGTH_LONG).show();
        }
        else {
            // firstName goes as the first argument and lastName as the second, in that order.
            fragment.signInWithEmail(firstName, lastName);
        }
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
        // notifyChange marks all properties changed, so the layout refreshes every bound value,
        // loading included.
        notifyChange();
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
        notifyChange();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyChange();
    }

    public String getFirstName() {return firstName;}
    public String getLastName() {return lastName;}

    public boolean getLoading() {
        return loading;
    }
}
