/*
 * Base activity that hosts fragments in the R.id.container view and locks the screen to portrait.
 * BaseFragment subclasses ask it to add or replace fragments through NavigationCallback. It can
 * also report whether both runtime permissions in permissions are granted. logout removes the
 * stored access token, logs out of Facebook, starts MainActivity and finishes this activity.
 */
package com.valteto.manm.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.facebook.login.LoginManager;
import com.valteto.manm.MainActivity;
import com.valteto.manm.R;
import com.valteto.manm.callback.NavigationCallback;

public abstract class ActionBarActivity extends BaseActivity implements NavigationCallback {

    /**
     * Runtime permissions that launchFragment checks together; any entry added here also becomes
     * required by launchFragment.
     */
    public String[] permissions = new String[]
            {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
    public int PERMISSION_ALL = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Returns false at the first permission in permissions that is not granted, and true only when
     * every one is granted; an empty array would give true.
     */
    public boolean launchFragment() {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    public boolean checkPermission(String permission) {
        return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void setNavigationFragment(Fragment fragment, boolean isBackStacked, final String Tag, String anim, boolean isReplace) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Only the exact value "LeftToRight" sets custom animations; null or any other string
        // keeps the default transition.
        if (anim != null) {
            if (anim.equals("LeftToRight")) {
                transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.left_to_right, R.anim.right_to_left);
            }
        }
        // Replace removes fragments already in the container before adding this one, while add
        // puts it on top of them; either way the fragment is stored under Tag.
        if (isReplace)
            transaction.replace(R.id.container, fragment, Tag);
        else
            transaction.add(R.id.container, fragment, Tag);
        // The back stack entry also carries Tag as its name, so popping by that name undoes the
        // whole transaction.
        if (isBackStacked) transaction.addToBackStack(Tag);
        // Commits even after the activity state has been saved, so the transaction may be lost on
        // restore instead of throwing IllegalStateException.
        transaction.commitAllowingStateLoss();
        fragmentSetup(fragment);

    }

    private void fragmentSetup(final Fragment fragment) {

    }

    private void clearData() {
        // commit() writes the removal synchronously, so the token is gone from storage before the
        // Facebook logout and the restart below.
        getSharedPreferences(Constants.MYSHAREDPREFERENCENAME, MODE_PRIVATE).edit().remove("accessToken").commit();
        LoginManager.getInstance().logOut();
    }

    public void logout() {
        clearData();
        startActivity(new Intent(this, MainActivity.class));
        // finish() removes this activity, so back navigation from the new MainActivity does not
        // return here.
        finish();
    }
}
