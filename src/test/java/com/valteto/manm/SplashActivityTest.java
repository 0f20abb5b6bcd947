/*
 * Checks where SplashActivity goes after its three-second delay and what location it stores on the
 * way. With no token it opens the login screen. With a token in preferences or a current Facebook
 * token it opens NewActivity and writes "lat" and "lon" from GPS or network, or 0.0 when
 * permission or a fix is missing. The last two tests run LocationAddress with EchoGeocoder and
 * with the default geocoder.
 */
package com.valteto.manm;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.facebook.AccessToken;
import com.valteto.manm.splash.LocationAddress;
import com.valteto.manm.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Clears the token the Facebook SDK keeps, so one test's sign-in does not decide the next
        // test's route.
        AccessToken.setCurrentAccessToken(null);
    }

    private void lastKnown(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Puts the fix on the shadow LocationManager that GPSTracker reads through
        // getLastKnownLocation.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(provider, location);
    }

    /** Launches the splash, lets its 3 seconds pass and returns the screen it started. */
    private String route() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idleFor moves the main looper's clock, so the delayed routing runs without waiting in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void withNoTokenOpensLogin() {
        assertEquals(MainActivity.class.getName(), route());
    }

    @Test
    public void storedTokenSavesGpsFixAndOpensDams() {
        prefs.edit().putString("accessToken", "token").commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        lastKnown(LocationManager.GPS_PROVIDER, 23.25, 77.41);
        assertEquals(NewActivity.class.getName(), route());
        assertEquals("23.25", prefs.getString("lat", null));
        assertEquals("77.41", prefs.getString("lon", null));
    }

    @Test
    public void storedTokenWithoutPermissionSavesNoFix() {
        prefs.edit().putString("accessToken", "token").commit();
        lastKnown(LocationManager.GPS_PROVIDER, 23.25, 77.41);
        assertEquals(NewActivity.class.getName(), route());
        // A GPS fix exists but no permission was granted, so GPSTracker returns early and its 0.0
        // defaults are stored as text.
        assertEquals("0.0", prefs.getString("lat", null));
        assertEquals("0.0", prefs.getString("lon", null));
    }

    @Test
    public void facebookTokenUsesNetworkFix() {
        AccessToken.setCurrentAccessToken(new AccessToken("facebook"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Only a network fix is set, so the GPS lookup returns null and GPSTracker falls back to
        // this one; coarse permission alone is enough.
        lastKnown(LocationManager.NETWORK_PROVIDER, 22.96, 77.34);
        assertEquals(NewActivity.class.getName(), route());
        assertEquals("22.96", prefs.getString("lat", null));
    }

    @Test
    public void facebookTokenWithoutFixStillGoesOn() {
        AccessToken.setCurrentAccessToken(new AccessToken("facebook"));
        assertEquals(NewActivity.class.getName(), route());
        assertEquals("0.0", prefs.getString("lat", null));
        assertEquals("0.0", prefs.getString("lon", null));
    }

    private Message lookUp() throws InterruptedException {
        final Message[] received = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // Message.obtain(message) copies it, because the looper recycles the original
                // after handleMessage returns.
                received[0] = Message.obtain(message);
            }
        };
        LocationAddress.getAddressFromLocation(23.1967, 77.3985, app, handler);
        // The lookup runs on its own thread and posts to the main looper, which runs only when
        // idled. Up to 250 rounds of 20 ms give it about five seconds.
        for (int i = 0; i < 250 && received[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, received[0].what);
        return received[0];
    }

    @Test
    @Config(shadows = EchoGeocoder.class)
    public void addressLookupSendsFirstAddressLine() throws InterruptedException {
        Bundle data = lookUp().getData();
        assertEquals("23.1967,77.3985", data.getString("address"));
        assertEquals("23.1967,77.3985", data.getString("latlong"));
    }

    @Test
    public void addressLookupSendsEmptyWhenNothingIsFound() throws InterruptedException {
        // Without EchoGeocoder no address comes back, so the thread keeps its empty starting value
        // and still sends the message.
        assertEquals("", lookUp().getData().getString("address"));
    }
}
