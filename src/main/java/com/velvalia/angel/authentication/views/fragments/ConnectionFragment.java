/*
 * Email and password sign-in screen built on AuthFragment. It keeps the parent's social sign-in
 * lifecycle, result handling and error reporting, but inflates its own layout and view model.
 * Because onCreateView is replaced, the parent's presenter is never created, and setLoading is
 * overridden so that inherited authenticate drives this screen's loading state. signInWithEmail
 * signs in, reads users/<uid> once and logs a login. It copies the stored name and picture into a
 * ProfileInfo written under the same uid, then hands over to the AuthNavigator host.
 */
package com.velvalia.angel.authentication.views.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.velvalia.angel.authentication.R;
import com.velvalia.angel.authentication.navigation.AuthNavigator;
import com.velvalia.angel.authentication.databinding.FragmentConnectionBinding;
import com.velvalia.angel.authentication.viewmodel.SignUpViewModel;
import com.velvalia.angel.core.util.AnalyticsManager;
import com.velvalia.angel.model.ProfileInfo;
import com.velvalia.angel.model.User;

public class ConnectionFragment extends AuthFragment {

    /**
     * Created in onCreateView. Every loading change on this screen goes through it.
     */
    private SignUpViewModel connectionPresenter;

    public static ConnectionFragment newConnectionInstance()
    {
        return new ConnectionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentConnectionBinding binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_connection,
                container,
                false);

        connectionPresenter = new SignUpViewModel(binding, this);
        return binding.getRoot();
    }

    /**
     * Covers the inherited authenticate as well, which would otherwise reach the parent's
     * presenter, never set on this screen.
     */
    @Override
    public void setLoading(boolean isLoading) {
        connectionPresenter.setLoading(isLoading);
    }

    /**
     * Loading stays on until the profile read finishes or a failure is reported, so both exits
     * turn it off.
     */
    public void signInWithEmail(final String email, String password) {
        setLoading(true);
        auth.signInWithEmailAndPassword(email, password)
                .addOnSuccessListener(new OnSuccessListener() {
                    @Override
                    public void onSuccess(Object o) {
                        handleAuthResult((AuthResult) o);
                    }

                    public void handleAuthResult(final AuthResult authResult) {
                        DatabaseReference userNode = FirebaseDatabase.getInstance().
                                getReference("users").child(authResult.getUser().getUid());
                        userNode.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                User value = dataSnapshot.getValue(User.class);
                                // "login" is logged whether or not a users/<uid> record exists,
                                // because this path never creates an account.
                                AnalyticsManager.getInstance().logEventWithSerializable("login", "auth_provider", authResult.getUser().getProviders().get(0));
                                // When users/<uid> is absent no profile is written, but navigation
                                // to the next screen still happens.
                                if (value != null){
                                    // Only first name, last name and picture URL are copied from
                                    // the stored User. The ProfileInfo is then written with update
                                    // under the signed-in uid.
                                    ProfileInfo profile = new ProfileInfo();
                                    profile.setFirst_name(value.profile_first_name);
                                    profile.setLast_name(value.profile_last_name);
                                    profile.setPicture_url(value.profilePictureUrl);
                                    profile.update(authResult.getUser().getUid());
                                }
                                setLoading(false);
                                if (getActivity() != null) {
                                    ((AuthNavigator) getActivity()).onSignedIn();
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                // A cancelled read shows the database message, and navigation does
                                // not happen.
                                showError(databaseError.getMessage());
                                setLoading(false);
                            }
                        });
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // A sign-in failure, such as a wrong password, shows the Firebase message as it
                // is.
                showError(e.getMessage());
                setLoading(false);
            }
        });
    }
}
