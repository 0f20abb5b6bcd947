/*
 * Shows the splash layout, loads any saved access token from shared preferences, and three seconds
 * later picks the next screen. With neither a Facebook token nor a saved token it opens
 * MainActivity. Otherwise it reads a position from GPSTracker, saves it as "lat" and "lon" strings
 * and opens NewActivity. The saved-token check runs first, so a saved token decides the path when
 * both exist. onStart and onStop connect and disconnect the Google API client once
 * buildGoogleApiClient has made it, and GeocoderHandler re-requests failed address lookups a
 * bounded number of times.
 */
package com.valteto.manm.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.valteto.manm.MainActivity;
import com.valteto.manm.NewActivity;
import com.valteto.manm.R;
import com.valteto.manm.base.ActionBarActivity;
import com.valteto.manm.base.Constants;
import com.valteto.manm.base.ProgressBarDialog;
import com.valteto.manm.utils.GPSTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own Google API connection and failure listener, which buildGoogleApiClient
 * registers.
 */
public class SplashActivity extends ActionBarActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private SharedPreferences sharedPreferences;
    RelativeLayout parent;
    /**
     * "no" marks the absence of a saved token and is also the getString default, so a saved value
     * of literally "no" counts as absent.
     */
    private String accessToken = "no";
    /**
     * 0.0 in both lat and lon is read by the delayed task as no fix.
     */
    double lat = 0.0;
    double lon = 0.0;
    LocationManager lm;
    List<Address> addr;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        parent = findViewById(R.id.parent);
        sharedPreferences = getSharedPreferences(Constants.MYSHAREDPREFERENCENAME, MODE_PRIVATE);
        if (sharedPreferences.contains("accessToken")) {
            accessToken = sharedPreferences.getString("accessToken", "no");
        }

        // The Handler is created on the main thread, so the runnable runs on the UI thread 3000 ms
        // later and the splash stays visible at least that long.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // With both tokens absent no location work is done, and MainActivity opens
                // straight away.
                if (AccessToken.getCurrentAccessToken() == null && accessToken.equals("no")) {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    // overridePendingTransition takes effect only right after startActivity,
                    // giving the custom enter and exit animations.
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                    // finish removes the splash from the back stack, so Back does not return to
                    // it.
                    finish();

                } else if (!accessToken.equals("no")) {

                    // The saved-token path is taken whatever the Facebook token is; a fresh
                    // tracker supplies the coordinates.
                    GPSTracker gpsTracker = new GPSTracker(SplashActivity.this);
                    Log.d("mylat", "latitude" + gpsTracker.getLatitude());
                    Log.d("mylon", "longitude" + gpsTracker.getLongitude());
                    lat = gpsTracker.getLatitude();
                    lon = gpsTracker.getLongitude();
                    if (lat == 0.0 && lon == 0.0) {
                        // Exactly one re-read is made; its values are saved and NewActivity opens
                        // even if both are still 0.0.
                        gpsTracker = new GPSTracker(SplashActivity.this);
                        lat = gpsTracker.getLatitude();
                        lon = gpsTracker.getLongitude();
                        Log.d("mylat", "latitude" + gpsTracker.getLatitude());
                        Log.d("mylon", "longitude" + gpsTracker.getLongitude());
                        // commit writes synchronously and returns a success flag that is not read.
                        // Doubles are stored as text, e.g. 12.5 becomes "12.5", so readers must
                        // parse them back.
                        sharedPreferences.edit().putString("lat", "" + lat).commit();
                        sharedPreferences.edit().putString("lon", "" + lon).commit();
                        // Double.valueOf would throw NumberFormatException on the "" default, but
                        // the key was committed just above, so "12.5" parses back to 12.5.
                        Log.d("shared", "" + Double.valueOf(sharedPreferences.getString("lat", "")));

                        Intent intent = new Intent(SplashActivity.this, NewActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                        finish();
                    } else if (lat != 0.0 && lon != 0.0) {
                        Log.d("mylat", "latitude" + gpsTracker.getLatitude());
                        Log.d("mylon", "longitude" + gpsTracker.getLongitude());
                        sharedPreferences.edit().putString("lat", "" + lat).commit();
                        sharedPreferences.edit().putString("lon", "" + lon).commit();
                        Log.d("shared", "" + Double.valueOf(sharedPreferences.getString("lat", "")));

                        Intent intent = new Intent(SplashActivity.this, NewActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                        finish();
                    }

                } else if (AccessToken.getCurrentAccessToken() != null) {

                    // Reached only with no saved token and a Facebook token present, since the
                    // earlier branches take every other case; the condition above is therefore
                    // always true here.
                    GPSTracker gpsTracker = new GPSTracker(SplashActivity.this);
                    lat = gpsTracker.getLatitude();
                    lon = gpsTracker.getLongitude();
                    Log.d("mylat", "latitude" + gpsTracker.getLatitude());
                    Log.d("mylon", "longitude" + gpsTracker.getLongitude());
                    // With no fix it re-reads, then saves and goes on as the stored-token path does.
                    if (lat == 0.0 && lon == 0.0) {
                        gpsTracker = new GPSTracker(SplashActivity.this);
                        lat = gpsTracker.getLatitude();
                        lon = gpsTracker.getLongitude();
                        Log.d("mylat", "latitude" + gpsTracker.getLatitude());
                        Log.d("mylon", "longitude" + gpsTracker.getLongitude());
                        sharedPreferences.edit().putString("lat", "" + lat).commit();
                        sharedPreferences.edit().putString("lon", "" + lon).commit();
                        startActivity(new Intent(SplashActivity.this, NewActivity.class));
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                        finish();
                    } else if (lat != 0.0 && lon != 0.0) {
                        Log.d("mylat", "latitude" + gpsTracker.getLatitude());
                        Log.d("mylon", "longitude" + gpsTracker.getLongitude());
                        // Saves both values as text, as the saved-token path does, before opening
                        // NewActivity.
                        sharedPreferences.edit().putString("lat", "" + lat).commit();
                        sharedPreferences.edit().putString("lon", "" + lon).commit();
                        Log.d("shared", "" + Double.valueOf(sharedPreferences.getString("lat", "")));

                        Intent intent = new Intent(SplashActivity.this, NewActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.enter, R.anim.exit);
                        finish();
                    }
                }
            }
        }, 3000);
    }


    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    /**
     * Null until buildGoogleApiClient runs; onStart and onStop skip connect and disconnect while
     * it is null.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Holds the latest getLastLocation result, which may be null.
     */
    private Location mLastLocation;

    private boolean mRequestingLocationUpdates = false;

    // Location updates intervals
    private static int UPDATE_INTERVAL = 10000; // 10 sec
    private static int FASTEST_INTERVAL = 5000; // 5 sec
    private static int DISPLACEMENT = 10;

    /**
     * Asks for all missing permissions in one request with code PERMISSION_ALL. Returns true only
     * when all five are already granted. False means a request is pending.
     */
    private boolean checkAndRequestPermissions() {
        // All five are read before any request, so a single dialog round covers every missing one.
        int sms = ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS);
        int camera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int storage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int coarseLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int fineLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

        // Missing ones are added in the order camera, storage, fine, coarse, SMS; e.g. with only
        // SMS and camera missing the request array is [CAMERA, SEND_SMS].
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (camera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (storage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (fineLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (coarseLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (sms != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.SEND_SMS);
        }


        if (!listPermissionsNeeded.isEmpty()) {
            // Grant results arrive later in onRequestPermissionsResult under this request code,
            // not in this call.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray
                    (new String[listPermissionsNeeded.size()]), PERMISSION_ALL);
            return false;
        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mGoogleApiClient != null) {
            // connect is asynchronous; the outcome arrives in onConnected or onConnectionFailed.
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGoogleApiClient != null) {
            // Pairs with the connect in onStart, so the client stays connected only while the
            // activity is started.
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Creating google api client object
     */
    protected synchronized void buildGoogleApiClient() {
        // Registers this activity for both connection callbacks and adds the LocationServices API.
        // It must run before onStart for that connect to happen, and it is synchronized on the
        // activity instance.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }

    private void displayLocation() {
        // Either fine or coarse permission is enough; with neither granted the method returns
        // without a toast.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // Returns the last cached fix, or null when none is known; it needs a connected
            // client, which holds here because onConnected calls this method.
            mLastLocation = LocationServices.FusedLocationApi
                    .getLastLocation(mGoogleApiClient);

            if (mLastLocation != null) {
                double latitude = mLastLocation.getLatitude();
                double longitude = mLastLocation.getLongitude();
                // The toast shows latitude and longitude on two lines, e.g. "12.5\n77.6".
                Toast.makeText(this, latitude + "\n" + longitude, Toast.LENGTH_LONG).show();

            } else {

                Toast.makeText(this, "Couldn't get the location. Make sure location is enabled on the device", Toast.LENGTH_LONG).show();

            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        // Only logs the error code under an empty tag; no resolution is started.
        Log.i("", "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());

    }


    @Override
    public void onConnected(Bundle bundle) {

        // Once connected with google api, get the location
        displayLocation();

    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects straight away without looking at the suspension cause in i.
        mGoogleApiClient.connect();

    }

    /**
     * Handles a geocoding reply. Message what 1 carries the text under "address". Any other value
     * gives null, which is retried like an empty address.
     */
    private class GeocoderHandler extends Handler {
        /**
         * The coordinates are kept so that a retry can ask for the same point again.
         */
        double longitude, latitude;
        /**
         * Both flags default to true but each constructor overwrites them; in this class they are
         * only passed on to retry handlers.
         */
        boolean isLocation = true;
        boolean hasLatLong = true;
        /**
         * Counts attempts made so far. A handler built with 0 retries at 0, 1 and 2, so it makes
         * at most three more requests and stops at 3.
         */
        int locationHitValue;
        AutoCompleteTextView locationEditText;
        ProgressBar mProgressBar;
        final Activity activity;

        public GeocoderHandler(Activity activity, int locationHitValue, double latitude,
                               double longitude, ProgressBar mProgressBar, AutoCompleteTextView locationEditText, boolean isLocation,
                               boolean hasLatLong) {
            this.locationHitValue = locationHitValue;
            this.activity = activity;
            this.latitude = latitude;
            this.longitude = longitude;
            this.mProgressBar = mProgressBar;
            this.locationEditText = locationEditText;
            this.isLocation = isLocation;
            this.hasLatLong = hasLatLong;
        }

        /**
         * Leaves locationEditText and mProgressBar null, so a found address updates no view and a
         * final failure dismisses nothing.
         */
        public GeocoderHandler(Activity activity, int locationHitValue, double latitude,
                               double longitude, boolean isLocation, boolean hasLatLong) {
            this.locationHitValue = locationHitValue;
            this.activity = activity;
            this.latitude = latitude;
            this.longitude = longitude;
            this.isLocation = isLocation;
            this.hasLatLong = hasLatLong;

        }

        @Override
        public void handleMessage(Message message) {
            Bundle b;
            String locationAddress = null;
            // Only what 1 is read as a reply; any other value goes to the retry path.
            switch (message.what) {
                case 1:
                    b = message.getData();
                    locationAddress = b.getString("address");
                    b.getString("latlong");
                    break;
                default:
                    locationAddress = null;
            }

            // An empty string counts as a failed lookup, the same as null.
            if (locationAddress != null && !locationAddress.equals("")) {
                // The text is set and the progress bar hidden only when both views exist.
                if (locationEditText != null && mProgressBar != null) {
                    locationEditText.setText(locationAddress);
                    ProgressBarDialog.getInstance().dismissProgressDialog(activity, mProgressBar);
                }

            } else {

                // Retry the address lookup up to three times
                if (locationHitValue < 3) {
                    // The count rises before the new handler is built, so it travels to the next
                    // reply; e.g. 2 becomes 3, and that handler's failure ends the chain.
                    locationHitValue++;
                    ProgressBarDialog.getInstance().addProgressDialog(activity, mProgressBar);
                    LocationAddress locationAddress1 = new LocationAddress();
                    if (locationEditText != null) {
                        ProgressBarDialog.getInstance().addProgressDialog(activity, mProgressBar);
                        // The new handler carries the same views, coordinates and flags, so a
                        // later success still fills the same edit text.
                        locationAddress1.getAddressFromLocation(latitude, longitude, activity, new GeocoderHandler(activity, locationHitValue, latitude, longitude, mProgressBar, locationEditText, isLocation, hasLatLong));
                    } else {
                        // With no edit text the retry uses the view-less constructor.
                        locationAddress1.getAddressFromLocation(latitude, longitude, activity, new GeocoderHandler(activity, locationHitValue, latitude, longitude, isLocation, hasLatLong));
                    }
                } else {
                    // Resets only this instance's counter; no further request is started.
                    locationHitValue = 0;
                    if (locationEditText != null && mProgressBar != null) {
                        ProgressBarDialog.getInstance().dismissProgressDialog(activity, mProgressBar);
                    }
                }
            }
        }
    }
}
