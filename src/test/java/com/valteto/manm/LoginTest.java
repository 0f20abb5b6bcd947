/*
 * Checks the Facebook sign-in round trip and logout under Robolectric, reading the "MyPref"
 * preferences directly. setUp clears the current Facebook token so each test starts signed out.
 * The first test signs in, then relaunches the splash to see that the stored token alone leads to
 * the dams list.
 */
package com.valteto.manm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.facebook.AccessToken;
import com.valteto.manm.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        AccessToken.setCurrentAccessToken(null);
    }

    @Test
    public void signInStoresTokenAndOpensDams() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click completes the login at once here, so the stored token and the next activity
        // can be checked right after it.
        main.findViewById(R.id.button_login).performClick();

        assertEquals(AccessToken.getCurrentAccessToken().getToken(), prefs.getString("accessToken", null));
        assertEquals(NewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        // With the Facebook token cleared, only the stored "accessToken" can send the splash to
        // NewActivity.
        AccessToken.setCurrentAccessToken(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper three seconds ahead so the splash's delayed routing runs.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(NewActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutClearsLoginAndOpensLoginScreen() {
        prefs.edit().putString("accessToken", "token").commit();
        AccessToken.setCurrentAccessToken(new AccessToken("token"));
        NewActivity activity = Robolectric.buildActivity(NewActivity.class).setup().get();

        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_logout));

        assertFalse(prefs.contains("accessToken"));
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
