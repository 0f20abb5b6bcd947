/*
 * Takes one snapshot of the position in its constructor and exposes it through two getters.
 * Nothing updates the values afterwards, so a newer fix needs a new instance.
 */
package com.valteto.manm.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

/**
 * Reads the last known location when it is built: GPS first, else network. Without a location
 * permission or a fix, both coordinates stay 0.0.
 */
public class GPSTracker {

    private double latitude = 0.0;
    private double longitude = 0.0;

    public GPSTracker(Context context) {
        // Either the fine or the coarse permission lets it go on. With both missing it returns
        // before calling getLastKnownLocation, which throws a SecurityException without a location
        // permission.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
