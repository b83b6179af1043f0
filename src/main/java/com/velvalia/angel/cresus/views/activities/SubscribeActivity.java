/*
 * Screen that shows the premium subscription web page. onCreate inflates the subscribe layout
 * through its binding, sets the toolbar as the action bar with an up arrow and the premium title,
 * then loads a fixed URL in the WebView. Selecting the up item finishes the activity, and every
 * other item goes to the default handling.
 */
package com.velvalia.angel.cresus.views.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import com.velvalia.angel.R;
import com.velvalia.angel.cresus.binding.ActivitySubscribeBinding;

public class SubscribeActivity extends AppCompatActivity {

    public SubscribeActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No view model is set on this binding, so executeBindings leaves both buttons with null
        // click listeners.
        ActivitySubscribeBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_subscribe);
        this.setUpToolbar(binding.actionBar);
        this.loadGoPremiumPage(binding.webView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch(item.getItemId()) {
            case 16908332:
                this.finish();
                break;
            default:
                // Items other than the one above are passed to the superclass, and its result
                // decides whether the item counts as handled.
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    private void setUpToolbar(Toolbar toolbar) {
        this.setSupportActionBar(toolbar);
        // setSupportActionBar must run first, so that getSupportActionBar returns the toolbar
        // instead of null.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle(getString(R.string.premium));
    }

    private void loadGoPremiumPage(WebView webView) {
        webView.loadUrl("https://subscriptions.example/gopremium/");
    }
}
