/*
 * Saves the phone number entered in the tutorial's phone step to the signed-in user's Firebase
 * record, then advances the tutorial. The constructor binds itself and logs that the step was
 * shown. savePhoneNumber, a click handler, joins the country code picker's value with the
 * fragment's national number and writes it under the users node at the user's uid. It then logs
 * the save and calls TutorialActivity.onStepAdvance.
 */
package com.velvalia.angel.views.viewmodels;

import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.velvalia.angel.core.util.AnalyticsManager;
import com.velvalia.angel.core.util.AppUtils;
import com.velvalia.angel.core.util.DatabaseCompletionHandler;
import com.velvalia.angel.model.User;
import com.velvalia.angel.databinding.FragmentTutorialGetPhoneBinding;
import com.velvalia.angel.views.activities.TutorialActivity;
import com.velvalia.angel.views.fragments.TutorialGetPhoneFragment;

import timber.log.Timber;

public class PhoneNumberViewModel {
    private FragmentTutorialGetPhoneBinding binding;
    private TutorialGetPhoneFragment view;

    public PhoneNumberViewModel(FragmentTutorialGetPhoneBinding binding, TutorialGetPhoneFragment view) {
        this.view = view;
        this.binding = binding;
        this.binding.setViewModel(this);
        AnalyticsManager.getInstance().logEvent("tutorial_phone_asked");
    }

    public FragmentTutorialGetPhoneBinding getBinding() {
        return binding;
    }

    public void savePhoneNumber(View view) {
        User user = new User();
        FirebaseUser firebaseCurrentUser = FirebaseAuth.getInstance().getCurrentUser();
        // With no signed-in user nothing is written, but the tutorial still advances below.
        if (firebaseCurrentUser != null) {
            DatabaseReference root = FirebaseDatabase.getInstance().getReference("users").child(firebaseCurrentUser.getUid());
            // The result is a plus sign, then the country code, then the national number as
            // digits, so 33 and 612345678 give "+33612345678".
            user.profile_phone = "+" + this.binding.countryCodePicker.getSelectedCountryCode() + String.valueOf(this.view.phoneNumber.getNationalNumber());
            // updateChildren writes only the keys present in the map and leaves the node's other
            // children in place.
            root.updateChildren(AppUtils.toMap(user), new DatabaseCompletionHandler());
            Timber.d("Saving user's personnal phone number to Firebase ...");
            AnalyticsManager.getInstance().logEvent("tutorial_phone_saved");
        }
        ((TutorialActivity) this.view.getActivity()).onStepAdvance();
    }
}
