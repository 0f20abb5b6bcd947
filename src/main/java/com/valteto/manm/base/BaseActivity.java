package com.valteto.manm.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.valteto.manm.R;

/**
 * Base of every screen: its content view holds R.id.container, the FrameLayout that
 * setNavigationFragment fills. An activity with a layout of its own sets it after this.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
    }
}
