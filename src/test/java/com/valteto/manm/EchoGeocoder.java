package com.valteto.manm;

import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A geocoder for tests whose one address line is the coordinates asked for, so a test can see
 * which coordinates each address came from. Like a lookup over the network, it refuses the main
 * thread.
 */
@Implements(Geocoder.class)
public class EchoGeocoder {

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new NetworkOnMainThreadException();
        }
        Address address = new Address(Locale.US);
        address.setAddressLine(0, latitude + "," + longitude);
        return Collections.singletonList(address);
    }
}
