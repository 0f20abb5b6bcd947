/*
 * Shows a list of six dams built from parallel arrays of drawables, names and geocoded addresses.
 * onCreateView writes six coordinate pairs into shared preferences, reads them back, and starts
 * one background geocoding thread per row. Each thread fills its slot in places and asks the list
 * to redraw. The list uses PlacesAlertAdapter with this fragment as its callback, and that
 * callback opens Alerts_MapFragment. CustomAdapter builds rows whose map link checks permissions
 * and GPS, saves the row's coordinates under alertLat and alertlon, then opens the same map
 * fragment.
 */
package com.valteto.manm;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valteto.manm.adapter.PlacesAlertAdapter;
import com.valteto.manm.base.BaseFragment;
import com.valteto.manm.base.Constants;
import com.valteto.manm.callback.ListCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyAlertsFragment extends BaseFragment implements ListCallBack {

    /**
     * IMAGES, NAMES and places are parallel arrays indexed by row, 0 to 5; CustomAdapter's count
     * comes from IMAGES, so all three must keep the same length.
     */
    int[] IMAGES = {R.drawable.kalisot_dam, R.drawable.ghodapachad_dam, R.drawable.kerwa_dam, R.drawable.baragi_dam, R.drawable.halali_dam, R.drawable.kolar_dam};
    String[] NAMES = {"Kaliasot Dam", "Ghoda Pachad Dam", "Kerwa Dam", "Baragi Dam", "Halali Dam", "Kolar Dam"};
    /**
     * Filled slot by slot by the geocoding threads started in onCreateView; a slot stays null
     * until its lookup finishes, and stays null if the lookup fails or finds nothing.
     */
    String[] places = new String[6];
    private SharedPreferences sharedPreferences;
    ListCallBack listCallBack;
    /**
     * Scratch coordinates shared by the loop in onCreateView and the map-link click handler; each
     * overwrites them, so nothing should rely on their value between calls.
     */
    double lat = 0.0;
    double lon = 0.0;
    /**
     * Set in onCreateView and read by the map-link click to see whether the GPS provider is
     * enabled.
     */
    LocationManager lm;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.activity_listview, container, false);
        sharedPreferences = getActivity().getSharedPreferences(Constants.MYSHAREDPREFERENCENAME, Context.MODE_PRIVATE);
        lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        // Store the coordinates of the six dams
        sharedPreferences.edit().putString("lat1", "23.1967").commit();
        sharedPreferences.edit().putString("lon1", "77.3985").commit();

        sharedPreferences.edit().putString("lat2", "23.2761").commit();
        sharedPreferences.edit().putString("lon2", "77.5314").commit();

        sharedPreferences.edit().putString("lat3", "23.1664").commit();
        sharedPreferences.edit().putString("lon3", "77.3724").commit();


        sharedPreferences.edit().putString("lat4", "22.9410").commit();
        sharedPreferences.edit().putString("lon4", "79.9231").commit();

        sharedPreferences.edit().putString("lat5", "23.4833").commit();
        // The leading space does no harm: Double.parseDouble trims whitespace, so this reads back
        // as 77.5046.
        sharedPreferences.edit().putString("lon5", " 77.5046").commit();

        sharedPreferences.edit().putString("lat6", "22.9617").commit();
        sharedPreferences.edit().putString("lon6", "77.34240").commit();

        // Row i reads the keys with suffix i + 1; for example i == 3 reads lat4 and lon4, giving
        // 22.9410 and 79.9231. The keys were committed just above, so each parse finds a value.
        for (int i = 0; i < 6; i++) {
            if (i == 0) {
                lat = Double.parseDouble(sharedPreferences.getString("lat1", ""));
                lon = Double.parseDouble(sharedPreferences.getString("lon1", ""));
            } else if (i == 1) {
                lat = Double.parseDouble(sharedPreferences.getString("lat2", ""));
                lon = Double.parseDouble(sharedPreferences.getString("lon2", ""));
            } else if (i == 2) {
                lat = Double.parseDouble(sharedPreferences.getString("lat3", ""));
                lon = Double.parseDouble(sharedPreferences.getString("lon3", ""));
            } else if (i == 3) {
                lat = Double.parseDouble(sharedPreferences.getString("lat4", ""));
                lon = Double.parseDouble(sharedPreferences.getString("lon4", ""));
            } else if (i == 4) {
                lat = Double.parseDouble(sharedPreferences.getString("lat5", ""));
                lon = Double.parseDouble(sharedPreferences.getString("lon5", ""));
            } else if (i == 5) {
                lat = Double.parseDouble(sharedPreferences.getString("lat6", ""));
                lon = Double.parseDouble(sharedPreferences.getString("lon6", ""));
            }
            // Geocoding can wait on the network, so each row's lookup runs off the UI thread and
            // the list is redrawn when its address arrives.
            final int row = i;
            // Copies are needed because lat and lon are fields that the next loop pass overwrites
            // before the thread runs; without them several rows could geocode the same point.
            final double rowLat = lat, rowLon = lon;
            // Taken here on the UI thread so the worker thread does not call getActivity itself.
            final Context context = getActivity();
            new Thread() {
                @Override
                public void run() {
                    List<Address> addresses = null;
                    Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                    try {
                        // Asks for at most one result; an IOException leaves addresses null, which
                        // falls through to a null address below.
                        addresses = geocoder.getFromLocation(rowLat, rowLon, 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String address = null;
                    if (addresses != null && !addresses.isEmpty()) {
                        // Only the first address line of the first match becomes the row's
                        // description.
                        address = addresses.get(0).getAddressLine(0);
                    }
                    places[row] = address;
                    // The adapter must only be touched on the UI thread, so post queues this
                    // there. onCreateView is itself running on that thread, so the adapter set
                    // below is already in place when this runs.
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            ((BaseAdapter) ((ListView) rootView.findViewById(R.id.list_content)).getAdapter()).notifyDataSetChanged();
                        }
                    });
                }
            }.start();
        }

        ListView list_item = rootView.findViewById(R.id.list_content);
        // Gets the same places array the threads fill, plus this fragment as the ListCallBack
        // whose listCallBack opens the map.
        PlacesAlertAdapter placesAlertAdapter = new PlacesAlertAdapter(getActivity(), IMAGES, places, this);
        list_item.setAdapter(placesAlertAdapter);
        list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        return rootView;
    }

    @Override
    public void listCallBack(int position) {
        // The position is not used, so every row opens the same Alerts_MapFragment.
        navigateFragment(new Alerts_MapFragment(), true, "Alerts_MapFragment", null, true);
    }

    /**
     * A list adapter over the same parallel arrays; each row carries a map link that saves that
     * row's coordinates before opening Alerts_MapFragment.
     */
    public class CustomAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return IMAGES.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a data object; getItemId does the same.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Each call inflates its own row, so the click span built below is bound to this row's
            // index i.
            View view1 = getLayoutInflater().inflate(R.layout.fragment_alerts, null);
            ImageView imageView = view1.findViewById(R.id.imageView);
            TextView textView_name = view1.findViewById(R.id.textView_name);
            TextView textView_description = view1.findViewById(R.id.textView_description);
            TextView textView_map = view1.findViewById(R.id.textView_map);
            // Setting a movement method first makes the TextView keep its text as a Spannable,
            // which the cast on the next line relies on, and lets the ClickableSpan receive taps.
            textView_map.setMovementMethod(LinkMovementMethod.getInstance());
            Spannable sp = (Spannable) textView_map.getText();
            ClickableSpan click = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // GPS state is read before the permission check, but it is only acted on once
                    // all four permissions are granted.
                    boolean gpsenabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    // When any permission is missing, the request is sent and this tap does
                    // nothing more; the user taps again after granting.
                    if (checkAndRequestPermissions()) {
                        if (gpsenabled) {
                            // Same key scheme as onCreateView: row i uses suffix i + 1. Values are
                            // written back through Double.toString, so lon6, stored as 77.34240,
                            // is saved as 77.3424.
                            if (i == 0) {
                                lat = Double.parseDouble(sharedPreferences.getString("lat1", ""));
                                lon = Double.parseDouble(sharedPreferences.getString("lon1", ""));
                                // The keys alertLat and alertlon differ in capitalisation, so
                                // readers must use these exact spellings. commit writes
                                // synchronously, so both values are stored before the navigation
                                // below.
                                sharedPreferences.edit().putString("alertLat", "" + lat).commit();
                                sharedPreferences.edit().putString("alertlon", "" + lon).commit();
                            } else if (i == 1) {
                                lat = Double.parseDouble(sharedPreferences.getString("lat2", ""));
                                lon = Double.parseDouble(sharedPreferences.getString("lon2", ""));
                                sharedPreferences.edit().putString("alertLat", "" + lat).commit();
                                sharedPreferences.edit().putString("alertlon", "" + lon).commit();
                            } else if (i == 2) {
                                lat = Double.parseDouble(sharedPreferences.getString("lat3", ""));
                                lon = Double.parseDouble(sharedPreferences.getString("lon3", ""));
                                sharedPreferences.edit().putString("alertLat", "" + lat).commit();
                                sharedPreferences.edit().putString("alertlon", "" + lon).commit();
                            } else if (i == 3) {
                                lat = Double.parseDouble(sharedPreferences.getString("lat4", ""));
                                lon = Double.parseDouble(sharedPreferences.getString("lon4", ""));
                                sharedPreferences.edit().putString("alertLat", "" + lat).commit();
                                sharedPreferences.edit().putString("alertlon", "" + lon).commit();
                            } else if (i == 4) {
                                lat = Double.parseDouble(sharedPreferences.getString("lat5", ""));
                                lon = Double.parseDouble(sharedPreferences.getString("lon5", ""));
                                sharedPreferences.edit().putString("alertLat", "" + lat).commit();
                                sharedPreferences.edit().putString("alertlon", "" + lon).commit();
                            } else if (i == 5) {
                                lat = Double.parseDouble(sharedPreferences.getString("lat6", ""));
                                lon = Double.parseDouble(sharedPreferences.getString("lon6", ""));
                                sharedPreferences.edit().putString("alertLat", "" + lat).commit();
                                sharedPreferences.edit().putString("alertlon", "" + lon).commit();
                            }
                            // Reached for any row index 0 to 5, after that row's coordinates are
                            // saved.
                            navigateFragment(new Alerts_MapFragment(), true, "Alerts_MapFragment", null, true);
                        } else {
                            // With GPS off, this dialog offers to open location settings and no
                            // navigation happens. Because it is not cancelable, back or an outside
                            // tap will not close it.
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(getActivity().getString(R.string.error))
                                    .setMessage(getActivity().getString(R.string.GPSEnableOrNot))
                                    .setCancelable(false)
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // Opens the system location-source settings screen so
                                            // the user can turn GPS on and then tap the link
                                            // again.
                                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            getActivity().startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    }
                }
            };
            // The span covers the whole text, so a tap anywhere on the map label triggers the
            // click.
            sp.setSpan(click, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            imageView.setImageResource(IMAGES[i]);
            textView_name.setText(NAMES[i]);
            // places[i] stays null until that row's geocoding thread finishes, and remains null if
            // the lookup failed.
            textView_description.setText(places[i]);
            return view1;
        }

        /**
         * Checks camera, external-storage write, fine location and coarse location, and returns
         * true only when all four are granted. Otherwise it requests just the missing ones with
         * request code 1 and returns false; for example, with only camera missing it requests
         * CAMERA alone.
         */
        private boolean checkAndRequestPermissions() {
            int permissionCAMERA = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
            int externalStoragePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int coarseLocationPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
            int fineLocationPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);

            List<String> listPermissionsNeeded = new ArrayList<>();

            if (permissionCAMERA != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.CAMERA);

            }
            if (externalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            }
            // Fine location is added to the request before coarse, though it was checked after it.
            if (fineLocationPermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (coarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
                return false;
            }
            return true;
        }
    }
}
