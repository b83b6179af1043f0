/*
 * Lists ride history in three tabs, recent, favourites and all, each a HistoryFragment that is
 * told its filter through a CURRENT_FRAGMENT argument set by the pager adapter. The three
 * fragments are public fields, so the adapter and the tab listener work on the same instances.
 * Selecting a tab moves the pager and logs the tab index. For the favourites tab it also drops
 * rides no longer marked favourite, then shows the empty text if none remain.
 */
package com.velvalia.angel.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.facebook.FacebookSdk;
import com.velvalia.angel.HistoryFragment;
import com.velvalia.angel.R;
import com.velvalia.angel.core.util.AnalyticsManager;
import com.velvalia.angel.data.SessionGeo;

import java.util.Iterator;

import timber.log.Timber;

public class RideHistoryActivity extends AppCompatActivity {

  public HistoryFragment recentFragment;
  public HistoryFragment favFragment;
  public HistoryFragment allFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_ride_history);

    // FB Init
    FacebookSdk.sdkInitialize(getApplicationContext());

    // Created here, before the adapter exists, because getItem sets arguments on these instances
    // and returns them.
    recentFragment = new HistoryFragment();
    favFragment = new HistoryFragment();
    allFragment = new HistoryFragment();

    // LOG EVENT
    AnalyticsManager.getInstance().logEvent("history_view");

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle("Historique");

    final TabLayout tabLayout = findViewById(R.id.tabs);
    tabLayout.addTab(tabLayout.newTab().setText("Récents"));
    tabLayout.addTab(tabLayout.newTab().setText("Favoris"));
    tabLayout.addTab(tabLayout.newTab().setText("Tous"));
    tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

    final ViewPager viewPager = findViewById(R.id.viewpager);
    final HistoryPagerAdapter adapter = new HistoryPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

    viewPager.setAdapter(adapter);
    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
        // The tab position (0, 1 or 2) is sent as the tab_id parameter of history_tab_selected.
        AnalyticsManager.getInstance().logEventWithSerializable("history_tab_selected","tab_id",tab.getPosition());

        // Refresh content of active fragment only
        if (tab.getPosition() == 0 && recentFragment.rides != null) {
          Timber.d("Refresh frag 0");
        } else if (tab.getPosition() == 1 && favFragment.rides != null) {
          // Check we don't have not favorite sessions in list
          Iterator<SessionGeo> it = favFragment.rides.iterator();
          while (it.hasNext()) {
            SessionGeo ride = it.next();
            if (!ride.session.is_fav) {
              if (favFragment.adapter != null) {
                Timber.d("Remove session : %s", ride.session_id);
                it.remove();
                favFragment.adapter.notifyDataSetChanged();
              }
            }
            // refreshAdapter runs once for each ride visited, whether or not that ride was
            // removed.
            favFragment.refreshAdapter();
          }
          // Checked after pruning, so a list emptied by this pass shows the empty text; the null
          // check covers an emptyText that is not set.
          if (favFragment.rides.isEmpty() && favFragment.emptyText != null)
            favFragment.emptyText.setVisibility(View.VISIBLE);
          Timber.d("Refresh frag 1");
        } else if (tab.getPosition() == 2 && allFragment.rides != null) {
          Timber.d("Refresh frag 2");
        }
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });
  }

  public class HistoryPagerAdapter extends FragmentPagerAdapter {

    int pageCount;

    HistoryPagerAdapter(FragmentManager fm, int pageCount) {
      super(fm);
      this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {

      Fragment fragment = null;
      // A fresh Bundle on each call; the filter stored under CURRENT_FRAGMENT is what tells the
      // three otherwise identical fragments apart.
      Bundle args = new Bundle();

      switch (position) {
        case 0:
          args.putSerializable("CURRENT_FRAGMENT", HistoryFragment.HistoryFilter.NEW);
          // FragmentPagerAdapter calls getItem before it adds the fragment, which is while
          // setArguments is still allowed.
          recentFragment.setArguments(args);
          fragment = recentFragment;
          break;
        case 1:
          args.putSerializable("CURRENT_FRAGMENT", HistoryFragment.HistoryFilter.FAV);
          favFragment.setArguments(args);
          fragment = favFragment;
          break;
        case 2:
          args.putSerializable("CURRENT_FRAGMENT", HistoryFragment.HistoryFilter.ALL);
          allFragment.setArguments(args);
          fragment = allFragment;
          break;
      }

      return fragment;
    }

    @Override
    public int getCount() {
      return pageCount;
    }
  }

}
