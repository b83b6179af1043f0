/*
 * Holds the e-mail typed on the password-lost screen and handles its two buttons. sendResetEmail
 * validates the address and hands it to the fragment, and cancel asks the hosting activity to show
 * the connection screen.
 */
package com.velvalia.angel.authentication.viewmodel;

import android.databinding.ObservableField;
import android.support.design.widget.Snackbar;
import android.util.Patterns;
import android.view.View;

import com.velvalia.angel.authentication.R;
import com.velvalia.angel.authentication.databinding.FragmentPasswordLostBinding;
import com.velvalia.angel.authentication.navigation.AuthNavigator;
import com.velvalia.angel.authentication.views.fragments.PasswordLostFragment;

public class ForgotPasswordViewModel {

    public ObservableField<String> email = new ObservableField<>();
    private FragmentPasswordLostBinding binding;
    private PasswordLostFragment fragment;

    public ForgotPasswordViewModel(FragmentPasswordLostBinding binding, PasswordLostFragment fragment) {
        this.fragment = fragment;
        this.binding = binding;

        // Attaches itself to the binding at once, so the binding must already be inflated when
        // this is constructed.
        this.binding.setViewModel(this);
    }

    public FragmentPasswordLostBinding getBinding() {

        return binding;
    }

    public void sendResetEmail(View view) {
        // A null value (nothing typed yet) or text that fails the platform e-mail pattern shows an
        // error and sends nothing; for example, "name@" is rejected.
        if (email.get() == null || !Patterns.EMAIL_ADDRESS.matcher(email.get()).matches()) {
            Snackbar.make(binding.getRoot(), fragment.getString(R.string.error_password_lost_invalid_email), Snackbar.LENGTH_LONG).show();
        }
        else {fragment.sendPasswordReset(email.get());}

    }

    /**
     * The host activity must implement AuthNavigator, or the cast throws ClassCastException.
     */
    public void cancel(View view) {
        ((AuthNavigator) fragment.getActivity()).showConnection();
    }
}
