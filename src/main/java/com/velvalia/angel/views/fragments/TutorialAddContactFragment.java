/*
 * Tutorial step that checks whether the signed-in user already has contacts. onCreateView shows
 * the hint text and starts a one-shot read of users/<uid>. contactsListener then either reveals
 * the complete button or shows the hint together with the add-contact container, and records which
 * branch ran in needsContacts.
 */
package com.velvalia.angel.views.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.transition.Slide;
import android.support.transition.TransitionManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.velvalia.angel.R;
import com.velvalia.angel.base.fragment.BaseFragment;
import com.velvalia.angel.databinding.FragmentTutorialAddContactBinding;
import com.velvalia.angel.model.User;
import com.velvalia.angel.ui.FragmentFactory;
import com.velvalia.angel.views.viewmodels.TutorialCompleteViewModel;

public class TutorialAddContactFragment extends BaseFragment implements FragmentFactory {

    private TutorialCompleteViewModel viewModel;

    /**
     * True when the user record had no contacts, false when it had some; it keeps its default
     * false until the read answers.
     */
    public boolean needsContacts;

    private String contactsHint;

    /**
     * Runs once for the single-value read started in onCreateView; a null user, a null contacts
     * collection and an empty one all count as no contacts.
     */
    private ValueEventListener contactsListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            User user = dataSnapshot.getValue(User.class);

            if (user != null && user.contacts != null && !user.contacts.isEmpty()) {

                contactsHint = getStringSafe(R.string.tuto_add_contact_content2);

                viewModel.getBinding().contentText.setText(R.string.tuto_contact_list_not_empty);

                // The delayed transition on the container makes the following visibility change
                // slide in from the bottom.
                TransitionManager.beginDelayedTransition(viewModel.getBinding().completeButtonContainer, new Slide(Gravity.BOTTOM));
                viewModel.getBinding().completeButtonContainer.setVisibility(View.VISIBLE);
                needsContacts = false;
            } else {
                // The hint is HTML, so it is parsed before display; contactsHint was already
                // assigned in onCreateView.
                viewModel.getBinding().contentText.setText(Html.fromHtml(contactsHint));

                TransitionManager.beginDelayedTransition(viewModel.getBinding().addContactContainer, new Slide(Gravity.BOTTOM));
                viewModel.getBinding().addContactContainer.setVisibility(View.VISIBLE);
                needsContacts = true;
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // Do nothing
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FragmentTutorialAddContactBinding dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_tutorial_add_contact, container, false);
        viewModel = new TutorialCompleteViewModel(dataBinding, this);


        // Expects a signed-in user, since its uid selects the record to read.
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

        dataBinding.contentText.setText(R.string.tuto_contact_loading);

        // The result arrives through contactsListener, which swaps the text and reveals one of the
        // two containers.
        FirebaseDatabase.getInstance().getReference("users").child(firebaseUser.getUid()).addListenerForSingleValueEvent(contactsListener);

        contactsHint = getStringSafe(R.string.tuto_add_contact_content2);
        // Until the read answers, the field shows the parsed hint.
        dataBinding.contentText.setText(Html.fromHtml(contactsHint));

        return dataBinding.getRoot();
    }

    @Override
    public Fragment createDefaultFragment() {
        return new TutorialAddContactFragment();
    }

    @Override
    public Fragment createFragment(Bundle extras) {
        // The extras become the new fragment's arguments; createDefaultFragment builds the same
        // fragment without any.
        Fragment fragment = new TutorialAddContactFragment();
        fragment.setArguments(extras);

        return fragment;
    }

}
