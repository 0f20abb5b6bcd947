/*
 * Hosts the app's fragments. onCreate first runs super.onCreate, then installs LoginFragment
 * through the base class's setNavigationFragment, so the login screen is what the activity first
 * shows.
 */
package com.valteto.manm;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.android.volley.RequestQueue;
import com.valteto.manm.base.ActionBarActivity;
import com.valteto.manm.login.LoginFragment;

public class MainActivity extends ActionBarActivity {

    public static RequestQueue mRequestQueue;
    private SharedPreferences sharedPreferences;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationFragment(new LoginFragment(), false, "LoginFragment", null, true);
    }

}
