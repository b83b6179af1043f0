/*
 * Hosts the authentication screens in one fragment container and carries out AuthNavigator
 * requests by swapping them. AuthFragment is the base screen and the others are pushed on top, so
 * Back pops them. Once sign-in succeeds, onSignedIn hands control to the activity named in the
 * launching intent.
 */
package com.velvalia.angel.authentication.views.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.velvalia.angel.authentication.R;
import com.velvalia.angel.authentication.navigation.AuthNavigator;
import com.velvalia.angel.authentication.views.fragments.AuthFragment;
import com.velvalia.angel.authentication.views.fragments.ConnectionFragment;
import com.velvalia.angel.authentication.views.fragments.PasswordLostFragment;
import com.velvalia.angel.authentication.views.fragments.SignUpFragment;
import com.velvalia.angel.base.activity.BaseActivity;

/**
 * Sign-in screen outside the tutorial. It hosts AuthFragment and maps the AuthNavigator calls to
 * the same screens as TutorialActivity. After sign-in it opens the activity class given in the
 * "result_calss" extra and finishes.
 */
public class AuthenticationActivity extends BaseActivity implements AuthNavigator {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_authentification);

        // On recreation the fragment manager restores the current screen and its back stack, and
        // replacing it here would throw that away.
        if (savedInstanceState == null) {
            // Not added to the back stack, so Back from this screen leaves the activity.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, AuthFragment.newInstance()).commit();
        }
    }

    /*********************
     * AuthNavigator Implementation
     *********************/

    @Override
    public void onSignedIn() {
        // The caller must put a Class in the extra; any other type fails the cast.
        startActivity(new Intent(this, (Class<?>) getIntent().getSerializableExtra("result_calss")));
        // Finishing drops this activity, so Back from the next screen does not return to sign-in.
        finish();
    }

    @Override
    public void showConnection() {
        // Back returns to the previous screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, ConnectionFragment.newConnectionInstance()).addToBackStack(null).commit();
    }

    @Override
    public void showSignUpForm() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new SignUpFragment()).addToBackStack(null).commit();
    }

    @Override
    public void showPasswordLost() {
        // A back stack entry, like the other pushed screens, so Back returns to the screen it
        // replaced.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, PasswordLostFragment.newInstance()).addToBackStack(null).commit();
    }
}
