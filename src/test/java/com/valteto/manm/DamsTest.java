/*
 * Drives the dams list in NewActivity under Robolectric, with EchoGeocoder so that each row's
 * address text is its own coordinates. The tests check the six names and the background lookups,
 * then what tapping a row's map link does: it stores the dam's alert point and shows
 * Alerts_MapFragment, requests a missing storage permission, or offers location settings when GPS
 * is off. Helpers run the main looper by hand so posted work finishes before the asserts.
 */
package com.valteto.manm;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EchoGeocoder.class)
public class DamsTest {

    /**
     * Expected row names in adapter order; rows 0 and 5 are the ones whose addresses are awaited.
     */
    private static final String[] NAMES = {"Kaliasot Dam", "Ghoda Pachad Dam", "Kerwa Dam", "Baragi Dam", "Halali Dam", "Kolar Dam"};

    private Application app;
    private SharedPreferences prefs;
    private NewActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // setup() takes the activity through resume, so its dams fragment is in place and the list
        // can be found by id.
        activity = Robolectric.buildActivity(NewActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.list_content);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Sets GPS on or off and grants the camera and location permissions, and any others given. */
    private void setGpsAndGrant(boolean gps, String... others) {
        // Only the GPS provider's enabled state is set; with it off, the map tap shows the
        // settings dialog instead of storing anything.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app).grantPermissions(others);
    }

    /** Lets the background address lookups of the first and last rows finish. */
    private void awaitAddresses() throws InterruptedException {
        // Lookups run on their own threads and post back to the main looper, which Robolectric
        // runs only when idled. Up to 250 rounds of 20 ms give them about five seconds.
        for (int i = 0; i < 250 && (text(list.getAdapter().getView(0, null, list), R.id.textView_description).isEmpty()
                || text(list.getAdapter().getView(5, null, list), R.id.textView_description).isEmpty()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Binds the row at this position, into the given row view when one is given, and taps its map text. */
    private void tapMap(int position, View convertView) {
        // Passing a convertView makes the adapter rebind an existing row, as a scrolling list does
        // with reused views.
        TextView map = (TextView) list.getAdapter().getView(position, convertView, list).findViewById(R.id.textView_map);
        Spanned text = (Spanned) map.getText();
        // The map text is a Spanned whose first ClickableSpan is the link, and calling its onClick
        // does what a touch on the link would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(map);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment mapFragment() {
        return activity.getSupportFragmentManager().findFragmentByTag("Alerts_MapFragment");
    }

    @Test
    public void listsSixDamsWithTheirAddresses() throws InterruptedException {
        awaitAddresses();
        assertEquals(6, list.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(NAMES[i], text(list.getAdapter().getView(i, null, list), R.id.textView_name));
        }
        // EchoGeocoder returns the coordinates as the address, so these strings show that rows 0
        // and 5 were looked up with their own dams' coordinates.
        assertEquals("23.1967,77.3985", text(list.getAdapter().getView(0, null, list), R.id.textView_description));
        assertEquals("22.9617,77.3424", text(list.getAdapter().getView(5, null, list), R.id.textView_description));
    }

    @Test
    public void mapTextStoresDamAndShowsItsAlertPoint() {
        setGpsAndGrant(true, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapMap(1, null);

        assertEquals("23.2761", prefs.getString("alertLat", null));
        assertEquals("77.5314", prefs.getString("alertlon", null));
        View map = mapFragment().getView();
        assertTrue(text(map, R.id.textView_latitude).contains("23.2761"));
        assertTrue(text(map, R.id.textView_longitude).contains("77.5314"));
    }

    @Test
    public void reusedRowStoresTheDamItNowShows() {
        setGpsAndGrant(true, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A row view first bound for position 0 is rebound to position 3, and the stored values
        // must be those of position 3. This shows that the click uses the current position, not
        // the one from the first binding.
        tapMap(3, list.getAdapter().getView(0, null, list));

        assertEquals("22.941", prefs.getString("alertLat", null));
        assertEquals("79.9231", prefs.getString("alertlon", null));
    }

    @Test
    public void mapTextWithPermissionMissingOnlyRequestsIt() {
        setGpsAndGrant(true);
        tapMap(0, null);

        // setGpsAndGrant(true) grants camera and location but not storage, so storage is the
        // permission asked for.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(prefs.contains("alertLat"));
        assertNull(mapFragment());
    }

    @Test
    public void mapTextWithGpsOffAsksToOpenSettings() {
        setGpsAndGrant(false, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapMap(0, null);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.GPSEnableOrNot), shadowOf(dialog).getMessage().toString());
        assertNull(mapFragment());
        // The positive button leads to the system location settings, which is recorded as the next
        // started activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
