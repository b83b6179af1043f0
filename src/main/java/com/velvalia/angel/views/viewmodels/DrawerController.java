/*
 * Wraps the home screen's drawer layout and navigation view, so callers can open, close and lock
 * the start-side drawer and show or hide the developer menu group.
 */
package com.velvalia.angel.views.viewmodels;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.velvalia.angel.R;
import com.velvalia.angel.databinding.ActivityHomeBinding;

public class DrawerController {
    private ActivityHomeBinding binding;

    public DrawerController(ActivityHomeBinding binding) {
        this.binding = binding;
    }

    /**
     * Returns true only when the drawer was closed and is now being opened, so false tells the
     * caller it was already open.
     */
    public boolean openDrawer() {
        boolean wasClosed = false;
        if( !binding.drawerLayout.isDrawerOpen(Gravity.START) ){
            binding.drawerLayout.openDrawer(Gravity.START);
            wasClosed = true;
        }
        return wasClosed;
    }

    /**
     * Returns true only when an open drawer is being closed; a drawer that is already closed gives
     * false.
     */
    public boolean closeDrawer() {
        boolean wasOpen = false;
        if( binding.drawerLayout.isDrawerOpen(Gravity.START) ){
            binding.drawerLayout.closeDrawer(Gravity.START);
            wasOpen = true;
        }
        return wasOpen;
    }

    /**
     * True locks the drawer closed; false returns it to the unlocked mode.
     */
    public void setDrawerLocked(boolean value) {
        if( value )
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        else
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void setDeveloperMenuVisible(boolean value) {
        binding.navigationView.getMenu().setGroupVisible(R.id.menu_group_developer, value );
    }
}
