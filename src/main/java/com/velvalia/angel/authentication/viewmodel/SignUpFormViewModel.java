/*
 * Holds the five sign-up form values that FragmentSignupBinding writes through its setters, and
 * checks them when the submit button is clicked. Each setter calls notifyChange, which makes the
 * binding rebuild its views from the getters. Valid input is copied into a User and passed, with
 * the password, to SignUpFragment.signUp. The loading flag drives the binding's overlay.
 */
package com.velvalia.angel.authentication.viewmodel;

import android.databinding.BaseObservable;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;

import com.velvalia.angel.authentication.R;
import com.velvalia.angel.authentication.databinding.FragmentSignupBinding;
import com.velvalia.angel.authentication.views.fragments.SignUpFragment;
import com.velvalia.angel.model.User;

public class SignUpFormViewModel extends BaseObservable {
    private FragmentSignupBinding binding;
    private SignUpFragment fragment;

    private String lastName;
    private String firstName;
    private String email;
    private String password;
    private String confirmPassword;

    private boolean loading;

    public SignUpFormViewModel(FragmentSignupBinding binding, SignUpFragment fragment) {
        this.fragment = fragment;
        this.binding = binding;

        // Binding and model are linked both ways from here: the binding receives this model, and
        // the model keeps the binding as the root for its snackbars.
        this.binding.setViewModel(this);
    }


    public FragmentSignupBinding getBinding() {return binding;}

    public void submit(View view) {
        // TextUtils.isEmpty treats null and "" alike, so fields never touched (still null) count
        // as missing.
        if (TextUtils.isEmpty(lastName) || TextUtils.isEmpty(this.firstName) || TextUtils.isEmpty(email) || TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
            Snackbar.make(binding.getRoot(), fragment.getActivity().getString(R.string.error_signup_field_missing), Snackbar.LENGTH_LONG).show();
        }
        else {
            // Checks stop at the first failure: missing field, then a password under 6 characters
            // (e.g. "abc12", 5 characters), then a mismatch.
            if (password.length() < 6) {
                Snackbar.make(binding.getRoot(), fragment.getActivity().getString(R.string.error_signup_password_short), Snackbar.LENGTH_LONG).show();
            }
            else if (!password.contentEquals(confirmPassword)) {
                Snackbar.make(binding.getRoot(), fragment.getActivity().getString(R.string.error_signup_password_missmatch), Snackbar.LENGTH_LONG).show();
            }
            else {
                // Only the names and e-mail are copied onto the user; the password travels
                // separately to signUp.
                User user = User.getDefault();
                user.profile_first_name = firstName;
                user.profile_last_name = lastName;
                user.profile_email = email;

                fragment.signUp(email, password, user);
            }
        }
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
        // Each keystroke lands here through the binding's inverse listener, and notifyChange then
        // triggers a rebind of every form field.
        this.notifyChange();
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
        this.notifyChange();
    }

    public void setEmail(String email) {
        this.email = email;
        this.notifyChange();
    }

    public void setPassword(String password) {
        this.password = password;
        this.notifyChange();
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
        this.notifyChange();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        this.notifyChange();
    }

    public String getLastName() {
        return this.lastName;
    }
    public String getFirstName() {
        return this.firstName;
    }
    public String getEmail() {
        return this.email;
    }
    public String getPassword() {
        return this.password;
    }
    public String getConfirmPassword() {
        return this.confirmPassword;
    }
    public boolean getLoading() {
        return this.loading;
    }
}
