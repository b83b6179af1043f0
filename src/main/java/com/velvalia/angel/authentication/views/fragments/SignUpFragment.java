/*
 * Email account creation screen. signUp creates the Firebase account and writes the User it is
 * given under the new uid with create. It then logs a "sign_up" event with the first provider ID
 * and tells the AuthNavigator host that sign-in is done. SignUpFormViewModel shows loading from
 * the request until success or failure. Failures are shown in a Snackbar and logged.
 */
package com.velvalia.angel.authentication.views.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.velvalia.angel.authentication.R;
import com.velvalia.angel.authentication.navigation.AuthNavigator;
import com.velvalia.angel.authentication.databinding.FragmentSignupBinding;
import com.velvalia.angel.authentication.viewmodel.SignUpFormViewModel;
import com.velvalia.angel.base.fragment.BaseFragment;
import com.velvalia.angel.core.util.AnalyticsManager;
import com.velvalia.angel.model.User;

public class SignUpFragment extends BaseFragment
{

	private SignUpFormViewModel presenter;

	public static SignUpFragment newInstance()
	{
		return new SignUpFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FragmentSignupBinding binding = DataBindingUtil.inflate(inflater,
				R.layout.fragment_signup,
				container,
				false);

		presenter = new SignUpFormViewModel(binding, this);
		return binding.getRoot();
	}

	/**
	 * The User comes in already filled by the caller. Only the uid comes from the new account.
	 */
	public void signUp(String email, String password, final User user)
	{
		presenter.setLoading(true);
		auth.createUserWithEmailAndPassword(email, password)
				.addOnSuccessListener(new OnSuccessListener() {
					@Override
					public void onSuccess(Object o) {
						handleAuthResult((AuthResult) o);
					}

					public void handleAuthResult(AuthResult authResult) {
						// create is used here rather than the update used elsewhere, because this
						// uid has just been made.
						user.create(authResult.getUser().getUid());

						presenter.setLoading(false);

						AnalyticsManager.getInstance().logEventWithSerializable("sign_up", "auth_provider", authResult.getUser().getProviders().get(0));

						// Navigation is skipped if the fragment was detached while the request
						// ran.
						if (getActivity() != null)
						{
							((AuthNavigator) getActivity()).onSignedIn();
						}
					}
				})
				.addOnFailureListener(getActivity(), new OnFailureListener() {
					// Registered with the activity as its scope, so this listener is removed when
					// that activity stops and a late failure is then not shown.
					@Override
					public void onFailure(@NonNull Exception e) {
						SignUpFragment.this.showError(e.getMessage());
						presenter.setLoading(false);
					}
				});
	}

	/**
	 * The Snackbar is attached to the binding root, so this needs onCreateView to have run. The
	 * error is logged under the same fixed key that AuthFragment uses.
	 */
	private void showError(String technical) {
		Snackbar.make(presenter.getBinding().getRoot(), technical, Snackbar.LENGTH_LONG).show();
		AnalyticsManager.getInstance().logError("Firebase auth error", technical);
	}

}
