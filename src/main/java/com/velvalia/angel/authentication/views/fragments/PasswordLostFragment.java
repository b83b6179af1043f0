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
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.velvalia.angel.authentication.R;
import com.velvalia.angel.authentication.navigation.AuthNavigator;
import com.velvalia.angel.authentication.databinding.FragmentPasswordLostBinding;
import com.velvalia.angel.authentication.viewmodel.ForgotPasswordViewModel;
import com.velvalia.angel.base.fragment.BaseFragment;

/**
 * Screen that asks Firebase to send a password reset email.
 */
public class PasswordLostFragment extends BaseFragment
{

	private ForgotPasswordViewModel presenter;

	public static PasswordLostFragment newInstance()
	{
		return new PasswordLostFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FragmentPasswordLostBinding binding = DataBindingUtil.inflate(inflater,
				R.layout.fragment_password_lost,
				container,
				false);

		presenter = new ForgotPasswordViewModel(binding, this);
		return binding.getRoot();
	}

	/**
	 * There is no loading state here. On success it goes to the connection screen and shows a confirmation with
	 * the email formatted in. A FirebaseAuthInvalidUserException gets the unknown-email message;
	 * any other failure gets the generic one.
	 */
	public void sendPasswordReset(final String email) {
		auth
			.sendPasswordResetEmail(email)
			.addOnSuccessListener(new OnSuccessListener() {
				@Override
				public void onSuccess(Object o) {
					handleSuccess((Void) o);
				}

				public void handleSuccess(Void aVoid) {
					// Skipped when the fragment was detached before the request returned.
					if (getActivity() == null) {
						return;
					}
					((AuthNavigator) getActivity()).showConnection();
					// The Snackbar is attached to this fragment's own root view, which still
					// exists right after showConnection() is requested.
					Snackbar.make(presenter.getBinding().getRoot(), getString(R.string.password_lost_email_sent, email), Snackbar.LENGTH_LONG).show();
				}
			})
			.addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(@NonNull Exception e) {
					if (getActivity() == null) {
						return;
					} else if (e instanceof FirebaseAuthInvalidUserException) {
						Snackbar.make(presenter.getBinding().getRoot(), getString(R.string.error_password_lost_unknown_email), Snackbar.LENGTH_LONG).show();
					} else {
						Snackbar.make(presenter.getBinding().getRoot(), getString(R.string.error_password_lost_unknown), Snackbar.LENGTH_LONG).show();
					}
				}
			});
	}

}
