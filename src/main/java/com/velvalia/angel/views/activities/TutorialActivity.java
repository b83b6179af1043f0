/*
 * Runs onboarding as five steps through StepsActivity: welcome, swipe, authentication, phone and
 * contact. Finishing them opens HomeActivity. During authentication, showConnection,
 * showSignUpForm and showPasswordLost swap in other auth fragments without changing stepIndex, and
 * animate shared views when leaving AuthFragment. Back from the sign-up or connection form returns
 * to a new AuthFragment with matching shared elements. Any other back press uses StepsActivity's
 * handling.
 */
package com.velvalia.angel.views.activities;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.velvalia.angel.R;
import com.velvalia.angel.authentication.navigation.AuthNavigator;
import com.velvalia.angel.authentication.views.fragments.AuthFragment;
import com.velvalia.angel.authentication.views.fragments.ConnectionFragment;
import com.velvalia.angel.authentication.views.fragments.PasswordLostFragment;
import com.velvalia.angel.authentication.views.fragments.SignUpFragment;
import com.velvalia.angel.views.fragments.TutorialAddContactFragment;
import com.velvalia.angel.views.fragments.TutorialGetPhoneFragment;
import com.velvalia.angel.views.fragments.TutorialSwipeFragment;
import com.velvalia.angel.views.fragments.TutorialWelcomeFragment;

public class TutorialActivity extends StepsActivity implements AuthNavigator {
    @Override
    public void onBackPressed() {
        // handle transitions from hosting activity
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        // These forms are not steps, so back rebuilds AuthFragment here instead of retreating a
        // step.
        if (fragment instanceof SignUpFragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            View header = fragment.getView().findViewById(R.id.header_container);
            View confirmButton = fragment.getView().findViewById(R.id.confirm);

            // Each view is paired by transition name with the view carrying the same name in the
            // incoming AuthFragment.
            transaction.addSharedElement(header, getString(R.string.transition_header))
                    .addSharedElement(confirmButton, getString(R.string.transition_button_4))
                    .replace(R.id.fragment_container, AuthFragment.newInstance()).commit();
        } else if (fragment instanceof ConnectionFragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            View header = fragment.getView().findViewById(R.id.header_container);
            View facebookButton = fragment.getView().findViewById(R.id.facebook_auth);
            View googleButton = fragment.getView().findViewById(R.id.google_auth);
            View confirmButton = fragment.getView().findViewById(R.id.confirm);

            transaction.addSharedElement(header, getString(R.string.transition_header))
                    .addSharedElement(facebookButton, getString(R.string.transition_button_1))
                    .addSharedElement(googleButton, getString(R.string.transition_button_2))
                    .addSharedElement(confirmButton, getString(R.string.transition_button_3))
                    .replace(R.id.fragment_container, AuthFragment.newInstance()).commit();
        } else {
            // Back from the password form also lands here. With stepIndex still at 2,
            // StepsActivity retreats to the swipe step.
            super.onBackPressed();
        }
    }

    @Override
    protected void initSteps() {
        // A null Bundle makes each step use its factory's default fragment.
        addStep(new TutorialWelcomeFragment(), null);
        addStep(new TutorialSwipeFragment(), null);
        addStep(new AuthFragment(), null);
        addStep(new TutorialGetPhoneFragment(), null);
        addStep(new TutorialAddContactFragment(), null);
    }

    @Override
    protected void onStepsComplete() {
        // Finishing after starting HomeActivity keeps the tutorial out of the back stack.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    /*********************
     * AuthNavigator Implementation
     *********************/

    @Override
    public void onStepAdvance() {
        advanceStep();
    }

    @Override
    public void onSignedIn() {
        // stepIndex never changed while on the auth sub-forms, so signing in from any of them
        // moves to the phone step.
        advanceStep();
    }

    @Override
    public void showConnection() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        if (fragment instanceof AuthFragment) {
            View facebookButton = fragment.getView().findViewById(R.id.facebook_auth);
            View googleButton = fragment.getView().findViewById(R.id.google_auth);
            View connectionButton = fragment.getView().findViewById(R.id.connection);

            // Add all elements to the transition
            transaction.addSharedElement(facebookButton, getString(R.string.transition_button_1))
                    .addSharedElement(googleButton, getString(R.string.transition_button_2))
                    .addSharedElement(connectionButton, getString(R.string.transition_button_3));
        }
        // The replacement happens even when the current fragment is not AuthFragment, just without
        // shared elements.
        transaction.replace(R.id.fragment_container, ConnectionFragment.newConnectionInstance()).commit();
    }

    @Override
    public void showSignUpForm() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        if (fragment instanceof AuthFragment) {
            View signupButton = fragment.getView().findViewById(R.id.signup);

            // Add the element to the transition
            transaction.addSharedElement(signupButton, getString(R.string.transition_button_1));
        }
        transaction.replace(R.id.fragment_container, new SignUpFragment()).commit();
    }

    @Override
    public void showPasswordLost() {
        // No shared elements here, and back from this form is not handled above.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, PasswordLostFragment.newInstance()).commit();
    }
}
