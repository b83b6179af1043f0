/*
 * Shows the about screen: a version label, Facebook and Twitter pages, FAQ and terms pages opened
 * in a browser, and an email prefilled with the signed-in user's uid, the last session and ride
 * ids kept in default shared preferences, and the app version. Every action logs an analytics
 * event before it launches its intent. The preferences field set in onCreate is what the email
 * branch of bpAction reads.
 */
package com.velvalia.angel.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.velvalia.angel.R;
import com.velvalia.angel.core.util.AnalyticsManager;
import com.velvalia.angel.utils.AppUtils;

import timber.log.Timber;

public class AboutActivity extends AppCompatActivity {

  private SharedPreferences preferences;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_about);

    AnalyticsManager.getInstance().logEvent("about_view");

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle(R.string.about);

    TextView version = findViewById(R.id.aboutActivity_version);
    String versionName = AppUtils.getAppVersion(this);
    // The label reads "Version : " followed by whatever AppUtils.getAppVersion returns for this
    // context.
    version.setText(String.format("Version : %s", versionName));

    // Kept for bpAction, which reads the last session and ride ids from these preferences when it
    // builds the email.
    preferences = PreferenceManager.getDefaultSharedPreferences(this);

  }

  @Override
  protected void onStart() {
    super.onStart();
    Timber.d("AboutActivity onStart()");
  }

  @Override
  protected void onStop() {
    Timber.d("AboutActivity onStop()");
    super.onStop();
  }

  /**
   * Static so any context can open a mail composer; ACTION_SENDTO with a bare mailto: URI limits
   * the choice to email apps, and the addresses go in EXTRA_EMAIL rather than in the URI.
   */
  public static void sendEmail(Context context, String[] recipients, String subject, String body) {
    Intent intent = new Intent(Intent.ACTION_SENDTO);
    intent.setData(Uri.parse("mailto:"));
    intent.putExtra(Intent.EXTRA_EMAIL, recipients);
    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    intent.putExtra(Intent.EXTRA_TEXT, body);
    // With no matching app, startActivity would throw ActivityNotFoundException, so that case is
    // recorded as an app_error analytics event instead.
    if (intent.resolveActivity(context.getPackageManager()) != null) {
      context.startActivity(intent);
    } else {
      AnalyticsManager.getInstance().logErrorTitle("resolveActivity returned null");
    }
  }

  /**
   * One click handler for the three contact icons, told apart by view id; an id that matches none
   * of them does nothing.
   */
  public void bpAction(View view) {

    if (view.getId() == R.id.aboutActivity_imFb) {

      AnalyticsManager.getInstance().logEvent("about_facebook_clicked");
      Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleApp/"));
      startActivity(facebookIntent);

    } else if (view.getId() == R.id.aboutActivity_imTwitter) {

      AnalyticsManager.getInstance().logEvent("about_twitter_clicked");
      Intent twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleApp"));
      startActivity(twitterIntent);

    } else if (view.getId() == R.id.aboutActivity_imMail) {

      AnalyticsManager.getInstance().logEvent("about_email_clicked");

      FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
      // The email is built only for a signed-in user; with no user the tap is logged but nothing
      // opens.
      if (user != null) {
        String emailContent = this.getResources().getString(R.string.emailContent);
        String lastSession = preferences.getString("LAST_SESSION_ID", "");
        String lastRide = preferences.getString("LAST_RIDERECORD_ID", "");
        String email = getString(R.string.about_email_address);
        String subject = getString(R.string.emailTitle);
        // The emailContent resource is filled in order with the uid, last session id, last ride id
        // and version; a key never stored comes through as an empty string.
        String content = String.format(emailContent, user.getUid(), lastSession, lastRide, AppUtils.getAppVersion(this));
        sendEmail(this, new String[]{email}, subject, content);
      }
    }
  }

  public void about_faq_clicked(View view) {
    Timber.d("launch browser with faq page");
    AnalyticsManager.getInstance().logEvent("about_faq_clicked");
    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example/faq"));
    startActivity(browserIntent);
  }

  public void about_cg_clicked(View view) {
    Timber.d("launch browser with legal page");
    AnalyticsManager.getInstance().logEvent("about_terms_clicked");
    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example/terms"));
    startActivity(browserIntent);
  }

}
