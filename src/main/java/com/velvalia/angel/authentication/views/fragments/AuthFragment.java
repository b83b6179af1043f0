/*
 * Runs Facebook and Google sign-in and turns either result into a Firebase credential for the
 * inherited auth object. Setup happens in onResume, and only when there is no user or an anonymous
 * one: the Facebook callback is registered once per fragment, and the Google client is built once
 * per process in a static field. Any other signed-in user is forwarded to the AuthNavigator host.
 * Results arrive through onActivityResult: request code 0 is read as Google, and every other code
 * goes to the Facebook CallbackManager. Both paths end in authenticate, which signs in, merges the
 * stored users/<uid> record, writes it back and navigates on. The host activity must implement
 * AuthNavigator.
 */
package com.velvalia.angel.authentication.views.fragments;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.velvalia.angel.authentication.R;
import com.velvalia.angel.authentication.navigation.AuthNavigator;
import com.velvalia.angel.authentication.databinding.FragmentAuthenticationBinding;
import com.velvalia.angel.authentication.viewmodel.LoginViewModel;
import com.velvalia.angel.base.fragment.BaseFragment;
import com.velvalia.angel.core.util.AnalyticsManager;
import com.velvalia.angel.model.User;
import com.velvalia.angel.ui.FragmentFactory;

import timber.log.Timber;

import org.json.JSONObject;

public class AuthFragment extends BaseFragment implements GoogleApiClient.OnConnectionFailedListener, FragmentFactory
{

	/**
	 * Created lazily in onResume and registered with LoginManager. onActivityResult forwards every
	 * non-Google result to it, so onResume must have set it up first.
	 */
	private CallbackManager callbackManager;

	/**
	 * Built in onCreateView from the binding. setLoading delegates to it.
	 */
	private LoginViewModel presenter;

	/**
	 * Static, so one client is shared by every instance in the process. onPause disconnects it and
	 * onResume reconnects it rather than building a new one.
	 */
	public static GoogleApiClient googleApiClient;

	public static AuthFragment newInstance()
	{
		return new AuthFragment();
	}



	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The SDK is initialised with the application context before onResume uses LoginManager.
		if (!FacebookSdk.isInitialized())
		{
			FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FragmentAuthenticationBinding binding = DataBindingUtil.inflate(inflater,
				R.layout.fragment_authentication,
				container,
				false);

		presenter = new LoginViewModel(binding, this);
		return binding.getRoot();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Sign-in is set up only when there is no Firebase user or only an anonymous one. Any
		// other signed-in user goes straight on to the next screen.
		FirebaseUser user = auth.getCurrentUser();
		if (user == null || user.isAnonymous()) {
			if (callbackManager == null)
			{
				callbackManager = CallbackManager.Factory.create();

				LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

					@Override
					public void onSuccess(LoginResult loginResult) {
						// The Firebase credential is built at once, but authenticate runs only
						// after the Graph "me" request returns, so the User already holds the
						// social profile.
						final AuthCredential authenticationCredential = FacebookAuthProvider.getCredential(loginResult.getAccessToken().getToken());
						final User user = new User();

						Bundle parameters = new Bundle();
						GraphRequest request = GraphRequest.newMeRequest(
								loginResult.getAccessToken(),
								new GraphRequest.GraphJSONObjectCallback() {
									@Override
									public void onCompleted(JSONObject object, GraphResponse response) {
										// A null object means the Graph call failed. The response
										// error message is used, or the generic message if that is
										// empty.
										if (object != null) {
											user.loadSocialInfos(object);
											authenticate(authenticationCredential, user);
										} else {
											String errorMessage = response.getError().getErrorMessage();
											String errorType = response.getError().getErrorType();
											if (TextUtils.isEmpty(errorMessage)) {
												errorMessage = getStringSafe(R.string.error_login_unknown);
											}
											showLoginError("facebook", errorType, errorMessage);
										}
									}
								});
						// Parameters are attached before executeAsync, so the request asks for
						// exactly these fields, including a 400 by 400 picture.
						parameters.putString("fields", "first_name,last_name,birthday,gender,picture.width(400).height(400),email");
						request.setParameters(parameters);
						request.executeAsync();
					}

					@Override
					public void onCancel() {
						// Cancelling is only logged. No message is shown and the loading state is
						// not touched.
						Timber.w("facebook auth canceled");
					}

					@Override
					public void onError(FacebookException error) {
						String technical = error.getMessage();
						String errorMessage = getStringSafe(R.string.error_login_unknown);
						showLoginError("facebook", technical, errorMessage);
					}
				});
			}

			if (googleApiClient == null)
			{
				GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
						.requestIdToken(getString(R.string.google_server_client_id))
						.requestEmail()
						.build();

				// enableAutoManage ties the connection to the activity and sends connection
				// failures to this fragment's onConnectionFailed.
				googleApiClient = new GoogleApiClient.Builder(getActivity())
						.enableAutoManage(getActivity(), this)
						.addApi(Auth.GOOGLE_SIGN_IN_API, gso)
						.build();
			}
			else if (!googleApiClient.isConnected())
			{
				googleApiClient.connect();
			}
		} else {
			((AuthNavigator) getActivity()).onSignedIn();
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}

	public void setLoading(boolean isLoading) {
		presenter.setLoading(isLoading);
	}

	@Override
	public void onPause() {
		super.onPause();

		if (googleApiClient != null && googleApiClient.isConnected()) {
			// Auto-management is released before disconnecting. A later onResume then reconnects
			// with connect() rather than enableAutoManage.
			googleApiClient.stopAutoManage(getActivity());
			googleApiClient.disconnect();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 0 is the Google sign-in result; anything else goes to Facebook
		if (requestCode == 0)
		{
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
			if (result.isSuccess()) {
				// The ID token exists because the options asked for requestIdToken with the server
				// client ID. The access token argument is null.
				AuthCredential authenticationCredential = GoogleAuthProvider.getCredential(result.getSignInAccount().getIdToken(), null);
				User user = new User();
				user.loadSocialInfos(result);
				authenticate(authenticationCredential, user);
			} else {
				// Analytics gets the status message and code joined into one technical string,
				// while the user only sees the generic message.
				showLoginError("google",
						String.format("m: %s - c: %s",
								result.getStatus().getStatusMessage(),
								result.getStatus().getStatusCode()),
						getStringSafe(R.string.error_login_unknown));
			}
		}
		else
		{
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Turns loading on, then signs in with the credential. On success it reads users/<uid> once.
	 * If a record exists, it is merged into the social-profile user and a "login" event is logged;
	 * if not, a "sign_up" event is logged. Either way the user is written back under the uid,
	 * loading is turned off and the host is told to move on. A sign-in failure or a cancelled read
	 * shows the raw message and turns loading off.
	 */
	protected void authenticate(final AuthCredential authenticationCredential, final User user)
	{
		setLoading(true);
		auth.signInWithCredential(authenticationCredential)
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
								if (value != null) {
									user.merge(value);
									// The first provider ID of the signed-in user is logged as
									// auth_provider.
									AnalyticsManager.getInstance().logEventWithSerializable("login", "auth_provider", authResult.getUser().getProviders().get(0));
								} else {
									AnalyticsManager.getInstance().logEventWithSerializable("sign_up", "auth_provider", authResult.getUser().getProviders().get(0));
								}
								// The instance ID token is set before update, so the record that
								// is written carries it.
								user.fcm_instance_id_token = FirebaseInstanceId.getInstance().getToken();
								user.update(authResult.getUser().getUid());
								setLoading(false);
								// Firebase callbacks can arrive after the fragment has been
								// detached, so navigation is skipped when there is no activity.
								if (getActivity() != null) {
									((AuthNavigator) getActivity()).onSignedIn();
								}
							}

							@Override
							public void onCancelled(DatabaseError databaseError) {
								showError(databaseError.getMessage());
								setLoading(false);
							}
						});
					}
				}).addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(@NonNull Exception e) {
						showError(e.getMessage());
						setLoading(false);
					}
				});
	}

	/**
	 * The Snackbar appears only while the view exists, but the error is always logged. The key is
	 * built from the provider, so "google" becomes "google_aut_error".
	 */
	protected void showLoginError(String provider, String technical, String message) {
		View view = getView();
		if (view != null) {
			Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
		}
		AnalyticsManager.getInstance().logError(String.format("%s_aut_error", provider), technical);
	}

	/**
	 * The technical message itself is shown to the user and logged under a fixed key.
	 */
	protected void showError(String technical) {
		View view = getView();
		if (view != null) {
			Snackbar.make(view, technical, Snackbar.LENGTH_LONG).show();
		}
		AnalyticsManager.getInstance().logError("Firebase auth error", technical);
	}

	@Override
	public Fragment createDefaultFragment() {
		return new AuthFragment();
	}

	@Override
	public Fragment createFragment(Bundle args) {
		// The given bundle becomes the fragment's arguments, unchanged.
		AuthFragment fragment = new AuthFragment();
		fragment.setArguments(args);
		return fragment;
	}

}
