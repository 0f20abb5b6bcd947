/*
 * Hosts the dams list as the first screen and handles two menu items. One moves to the saved
 * places with a left-to-right transition, the other logs out, and any other item goes to the
 * parent's handling.
 */
package com.valteto.manm;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.valteto.manm.base.ActionBarActivity;
import com.valteto.manm.user_profile.MyPlacesFragment;

/**
 * Activity for a logged-in user: opens on the dams list, and its menu opens the saved places or
 * logs out.
 */
public class NewActivity extends ActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing false keeps this first screen off the back stack, and the final true replaces
        // whatever the container holds.
        setNavigationFragment(new MyAlertsFragment(), false, "MyAlertsFragment", null, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_new, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_my_places) {
            setNavigationFragment(new MyPlacesFragment(), true, "MyPlacesFragment", "LeftToRight", true);
            return true;
        } else if (item.getItemId() == R.id.action_logout) {
            logout();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
