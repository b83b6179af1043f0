/*
 * Shows two profile tabs, user and bike, in a ViewPager whose pages are the two fragment fields
 * below. Two listeners keep the tabs and the pager in step: swiping the pager selects the matching
 * tab, and tapping a tab moves the pager to that position.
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

import com.velvalia.angel.BikeProfileFragment;
import com.velvalia.angel.R;
import com.velvalia.angel.UserProfileFragment;
import com.velvalia.angel.core.util.AnalyticsManager;

public class ProfileActivity extends AppCompatActivity {

  /**
   * Created along with the activity and handed out by ProfilePagerAdapter.getItem, so the pager
   * shows these same instances rather than new ones.
   */
  public UserProfileFragment profileFragment = new UserProfileFragment();
  public BikeProfileFragment motoFragment = new BikeProfileFragment();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_profile);

    // LOG EVENT
    AnalyticsManager.getInstance().logEvent("profile_view");

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle("Profil");

    final TabLayout tabLayout = findViewById(R.id.tabs);
    tabLayout.addTab(tabLayout.newTab().setText("Mon Profil"));
    tabLayout.addTab(tabLayout.newTab().setText("Ma Moto"));
    tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

    final ViewPager viewPager = findViewById(R.id.viewpager);
    // The page count comes from the tabs just added, so it is 2; a tab added here also needs a
    // matching case in getItem.
    final ProfilePagerAdapter profileAdapter = new ProfilePagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

    viewPager.setAdapter(profileAdapter);
    // This handles the pager-to-tab direction; the tab listener below handles tab-to-pager.
    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });
  }

  /**
   * Inner (non-static) so that getItem can reach the activity's fragment fields.
   */
  public class ProfilePagerAdapter extends FragmentPagerAdapter {

    int pageCount;

    ProfilePagerAdapter(FragmentManager fm, int pageCount) {
      super(fm);
      this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
      Fragment fragment = null;
      // Position 0 maps to profileFragment and 1 to motoFragment; any other position returns null.
      switch (position) {
        case 0:
          fragment = profileFragment;
          break;
        case 1:
          fragment = motoFragment;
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
