/*
 * Base fragment that reaches navigation through its host activity's NavigationCallback and forces
 * portrait orientation. When it is recreated from saved state, it schedules a fresh MainActivity
 * through AlarmManager and kills the process instead of restoring. Subclasses call
 * navigateFragment, which sets the keyboard mode and then forwards to setNavigationFragment.
 */
package com.valteto.manm.base;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.valteto.manm.MainActivity;
import com.valteto.manm.callback.NavigationCallback;

public abstract class BaseFragment extends Fragment {
    protected NavigationCallback navigationCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement NavigationCallback, otherwise this cast throws
        // ClassCastException when the fragment attaches.
        navigationCallback = (NavigationCallback) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Restored after process death: schedule a fresh start of MainActivity and kill this process
        if (savedInstanceState != null) {
            Intent mStartActivity = new Intent(getActivity(), MainActivity.class);

            // Request code for the PendingIntent; with FLAG_CANCEL_CURRENT, an existing pending
            // intent that matches this code and intent is cancelled and replaced.
            int mPendingIntentId = 123456;
            PendingIntent mPendingIntent = PendingIntent.getActivity(getActivity(), mPendingIntentId, mStartActivity,
                    PendingIntent.FLAG_CANCEL_CURRENT);


            AlarmManager mgr = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            // An RTC trigger time of 0 lies in the past, so the alarm is delivered immediately,
            // and it outlives the process killed on the next line.
            mgr.set(AlarmManager.RTC, 0, mPendingIntent);

            android.os.Process.killProcess(android.os.Process.myPid());
        }
        // The retained instance survives configuration changes, and onAttach runs again for the
        // new activity, which refreshes navigationCallback.
        setRetainInstance(true);

    }

    public void navigateFragment(Fragment fragment, boolean isBackStacked, String Tag, String anim, boolean isReplace) {

        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens; this is
        // skipped when detached, but the callback below is still invoked.
        if (getActivity() != null)
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        navigationCallback.setNavigationFragment(fragment, isBackStacked, Tag, anim, isReplace);
    }

}
