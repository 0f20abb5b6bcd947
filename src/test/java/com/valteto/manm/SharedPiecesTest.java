/*
 * Covers the base pieces every screen uses, with a MainActivity built in a field initializer that
 * already shows the login fragment. It checks navigation that replaces or adds in the container,
 * the check that needs every permission, and the touch-blocking progress overlay. It also checks
 * the restart alarm set when the activity is recreated from saved state, and that NoSearchActivity
 * turns down search.
 */
package com.valteto.manm;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.valteto.manm.base.BaseFragment;
import com.valteto.manm.base.ProgressBarDialog;
import com.valteto.manm.crop_image.NoSearchActivity;
import com.valteto.manm.user_profile.MyPlacesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharedPiecesTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and fragment
     * manager.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final FragmentManager fragments = activity.getSupportFragmentManager();

    @Test
    public void navigationReplacesOrAddsInTheContainer() {
        BaseFragment login = (BaseFragment) fragments.findFragmentByTag("LoginFragment");
        // With back stack and replace both true, login is removed, the new fragment fills
        // R.id.container and the back-stack entry is named by the tag.
        login.navigateFragment(new MyPlacesFragment(), true, "MyPlacesFragment", "LeftToRight", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isAdded());
        assertEquals("MyPlacesFragment", fragments.findFragmentById(R.id.container).getTag());
        assertEquals("MyPlacesFragment", fragments.getBackStackEntryAt(0).getName());
        // The masked adjust bits show that navigation also sets the window to pan when the soft
        // keyboard opens.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN,
                activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);

        // With both flags false the fragment is added beside MyPlacesFragment, and the back stack
        // stays at one entry.
        activity.setNavigationFragment(new Alerts_MapFragment(), false, "Alerts_MapFragment", null, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(fragments.findFragmentByTag("MyPlacesFragment"));
        assertNotNull(fragments.findFragmentByTag("Alerts_MapFragment"));
        assertEquals(1, fragments.getBackStackEntryCount());

        // Popping the one entry undoes the replace and brings login back.
        fragments.popBackStackImmediate();
        assertTrue(login.isAdded());
    }

    @Test
    public void permissionChecksNeedEveryPermission() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Fine location alone is not enough, because launchFragment also needs storage, while
        // checkPermission tests one permission at a time.
        assertFalse(activity.launchFragment());
        assertTrue(activity.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION));
        assertFalse(activity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(activity.launchFragment());
    }

    @Test
    public void progressOverlayBlocksTouchesUntilDismissed() {
        ProgressBar progressBar = new ProgressBar(activity);
        ProgressBarDialog.getInstance().addProgressDialog(activity, progressBar);
        // The overlay sets FLAG_NOT_TOUCHABLE on the activity window. Dismissing clears just that
        // bit and hides the bar with INVISIBLE rather than GONE.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        assertTrue(ProgressBarDialog.getInstance().getProgress());

        ProgressBarDialog.getInstance().dismissProgressDialog(activity, progressBar);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        assertEquals(View.INVISIBLE, progressBar.getVisibility());
        assertFalse(ProgressBarDialog.getInstance().getProgress());
    }

    @Test
    public void restoredFragmentSchedulesRestartOfMainActivity() {
        Bundle saved = new Bundle();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // Saved state from a first activity that holds LoginFragment; launching with it below
        // restores that fragment, and the restore sets the alarm.
        first.saveInstanceState(saved);
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        Robolectric.buildActivity(MainActivity.class).setup(saved);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // A trigger time of 0 is already past, so the alarm fires at once.
        assertEquals(0, alarm.getTriggerAtMs());
        assertEquals(MainActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void noSearchActivityIgnoresSearch() {
        assertFalse(Robolectric.buildActivity(NoSearchActivity.class).setup().get().onSearchRequested());
    }
}
