/*
 * Hosts the trip list fragment in a single container and sends the up button to HomeActivity
 * through a clear-top intent.
 */
package com.velvalia.angel.views.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.MenuItem;

import com.velvalia.angel.R;
import com.velvalia.angel.base.activity.BaseActivity;
import com.velvalia.angel.databinding.ActivityTripsBinding;
import com.velvalia.angel.views.fragments.TripListFragment;

@Deprecated
public class TripsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityTripsBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_trips);

        // A new TripListFragment replaces the container content on every onCreate, including after
        // recreation.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, TripListFragment.newInstance()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(this, HomeActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing HomeActivity in
                // the task instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }
}
