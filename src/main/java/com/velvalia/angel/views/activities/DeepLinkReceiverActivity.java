package com.velvalia.angel.views.activities;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.velvalia.angel.R;

import java.util.List;

/**
 * Forwards trip deep links (http(s)://moto-trips.example/trips/ID) to TripActivity.
 * Shows an error and closes when no trip deep link was received.
 */
public class DeepLinkReceiverActivity extends InviteActivity {

    @Override
    protected void onInviteReceived(Uri deepLink) {
        String scheme = deepLink.getScheme();
        String host = deepLink.getHost();
        List<String> segments = deepLink.getPathSegments();

        // Accepts only the scheme http or https on the exact host, with a path of exactly
        // trips/ID. For example, /trips/42 passes, but /trips/42/edit has three segments and is
        // refused like a missing link.
        if (scheme.matches("^https?") &&
                host.contentEquals("moto-trips.example") &&
                segments.size() == 2 &&
                segments.get(0).contentEquals("trips")) {
            Intent intent = new Intent(this, TripActivity.class);
            intent.putExtra("trip_id", segments.get(1));
            startActivity(intent);

            // Closes itself once the trip screen has been started.
            finish();
        } else {
            onNoInvite();
        }
    }

    @Override
    protected void onNoInvite() {
        Toast.makeText(this, getString(R.string.error_deeplink_unknown), Toast.LENGTH_LONG).show();
        finish();
    }
}
