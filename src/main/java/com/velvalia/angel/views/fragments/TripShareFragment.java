/*
 * Final trip-editor step: binds the trip and attaches a TripShareViewModel, then persists the trip
 * through saveTrip right away. A trip with an id is updated; otherwise it is created under the
 * user's uid and its new id is written back. shortenShareLink posts a Dynamic Links long URL to
 * the short-links endpoint and stores the returned short link on both the saved and the bound
 * trip. syncParticipantPhone copies the user's profile phone into their participant entry. With no
 * signed-in user or no trip, the host StepsActivity gets onSuccess(666).
 */
package com.velvalia.angel.views.fragments;

import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velvalia.angel.R;
import com.velvalia.angel.base.fragment.BaseFragment;
import com.velvalia.angel.model.Trip;
import com.velvalia.angel.model.User;
import com.velvalia.angel.ui.FragmentFactory;
import com.velvalia.angel.core.util.AnalyticsManager;
import com.velvalia.angel.databinding.FragmentTripEditorShareBinding;
import com.velvalia.angel.network.ApiClient;
import com.velvalia.angel.views.activities.StepsActivity;
import com.velvalia.angel.views.viewmodels.TripShareViewModel;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

public class TripShareFragment extends BaseFragment implements FragmentFactory
{
	private TripShareViewModel presenter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Only delegates to BaseFragment.
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		FragmentTripEditorShareBinding binding = DataBindingUtil.inflate(
			inflater, R.layout.fragment_trip_editor_share, container, false);

		if (getArguments() != null && getArguments().containsKey("trip")) {
			binding.setShareInfo((Trip) getArguments().getSerializable("trip"));
		}

		this.presenter = new TripShareViewModel(binding, this);
		setupToolbar(binding.actionBar);

		// Saving runs on each view creation, after the presenter holds the binding it reads from.
		this.saveTrip(presenter.getBinding().getShareInfo());

		return binding.getRoot();
	}

	@Override
	public Fragment createDefaultFragment()
	{
		return new TripShareFragment();
	}

	@Override
	public Fragment createFragment(Bundle args)
	{
		Fragment fragment = new TripShareFragment();
		fragment.setArguments(args);

		return fragment;
	}

	private void setupToolbar(Toolbar toolbar)
	{
		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(this.getStringSafe(R.string.trip_creation_3));
	}

	private void saveTrip(Trip trip)
	{
		FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
		if (user != null && trip != null) {
			// A non-empty id means the trip already exists and is updated rather than created.
			if (!TextUtils.isEmpty(trip.getId())) {
				// Update participant phone number if missing
				if (trip.getParticipants() != null &&
					trip.getParticipants().get(user.getUid()) != null &&
					TextUtils.isEmpty(trip.getParticipants().get(user.getUid()).phone)) {

					// Runs only when the user's participant entry exists but has an empty phone.
					this.syncParticipantPhone(trip.getId());
				}

				// Participants are cleared on this object before update(), so the bound trip holds
				// none afterwards.
				trip.setParticipants(null);
				trip.update();

				// A short link is requested only while the trip has none; a failed request leaves
				// it empty, so a later save asks again.
				if (TextUtils.isEmpty(trip.getShare_url())) {
					this.shortenShareLink(trip.getId());
				}
			} else {
				// create() returns the new id; it is set on the bound trip so the link and phone
				// steps, and any later save, use it.
				final String tripId = trip.create(user.getUid());
				trip.setId(tripId);

				this.shortenShareLink(tripId);
				this.syncParticipantPhone(tripId);

				// Analytics
				AnalyticsManager.getInstance().logEventWithSerializable("trip_creation_completed", "trip_id", tripId);
			}
		} else {
			((StepsActivity)this.getActivity()).onSuccess(666);
		}
	}

	/**
	 * Builds the long link from the dynamic-link root, the trip's share URL, the package name and
	 * the social title, then posts it for shortening.
	 */
	private void shortenShareLink(final String tripId)
	{
		final String dynamiclink = this.getStringSafe(R.string.firebase_dynamic_link_root);
		final String shareUrl = "http://moto-trips.example/trips/" + tripId;
		final String appId = this.getActivity().getPackageName();
		final int minVersionCode = 45;
		final String socialTitle = this.getStringSafe(R.string.trip_social_title);
		// Shape: <root>/?link=<shareUrl>&apn=<package>&amv=45&st=<title>, link and title URL-encoded.
		// These are Firebase Dynamic Links long-link parameters; amv is the minimum app version code.
		final String longUrl = String.format("%s/?link=%s&apn=%s&amv=%d&st=%s", dynamiclink, Uri.encode(shareUrl), appId, minVersionCode, Uri.encode(socialTitle));

		// Prepare JSON to post
		JSONObject json = new JSONObject();
		JSONObject options = new JSONObject();
		try {
			// Requests the SHORT suffix option of the short-links API.
			options.put("option", "SHORT");
			json.put("longDynamicLink", longUrl);
			json.put("suffix", options);
		} catch (JSONException e) {
			Timber.e(e.getMessage());
		}

		Timber.e("share_url_long = %s", longUrl);

		// Endpoint comes from the SHORT_LINKS_API remote-config value, with the web API key
		// appended as the key query parameter.
		final String url = String.format("%s?key=%s", FirebaseRemoteConfig.getInstance().getString("SHORT_LINKS_API"),
			this.getStringSafe(R.string.firebase_web_api_key));

		// The reply's "shortLink" is written through a fresh Trip holding only the id and share
		// URL, then copied onto the bound trip.
		ApiClient.postJson(url, json).subscribe(new Consumer<JSONObject>() {
				@Override
				public void accept(JSONObject response) throws Exception
				{
					FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
					Trip trip = new Trip();
					if (user == null) {
						((StepsActivity)TripShareFragment.this.getActivity()).onSuccess(666);
					} else {
						trip.setShare_url(response.getString("shortLink"));
						trip.setId(tripId);
						trip.update();
						TripShareFragment.this.presenter.getBinding().getShareInfo().setShare_url(response.getString("shortLink"));
					}
				}
			},
			new Consumer<Throwable>()
			{
				@Override
				public void accept(Throwable e) throws Exception
				{
					// Failures are only logged; no share URL is stored.
					Timber.e(e.getMessage());
				}
			}
		);
	}

	/**
	 * Reads users/<uid> once and writes a participant holding only the id and phone under the
	 * given trip.
	 */
	private void syncParticipantPhone(final String tripId)
	{
		final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
		if (user != null) {
			DatabaseReference ref = FirebaseDatabase.getInstance().getReference("users").child(user.getUid());
			ref.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot dataSnapshot)
				{
					User userRecord = dataSnapshot.getValue(User.class);
					// A missing user record means nothing is written.
					if (userRecord != null) {
						Trip.Participant participant = new Trip.Participant();
						participant.setId(user.getUid());
						participant.phone = userRecord.profile_phone;
						participant.update(tripId);
					}
				}

				// A cancelled read is ignored, leaving the phone unsynced.
				@Override
				public void onCancelled(DatabaseError databaseError) {}
			});
		}
	}
}
