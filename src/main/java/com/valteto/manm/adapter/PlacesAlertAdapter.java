/*
 * Shows a fixed set of six places as list rows, each with an image, a name from NAMES, a
 * description and a tappable map text. Tapping the map text first checks runtime permissions and
 * whether GPS is on. When both are in place, it copies the stored coordinates for that row from
 * SharedPreferences into the alertLat and alertlon keys and then reports the row position through
 * ListCallBack. When GPS is off, it instead offers to open the system location settings. The
 * coordinates must already be stored under lat1 to lat6 and lon1 to lon6 before a tap.
 */
package com.valteto.manm.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valteto.manm.R;
import com.valteto.manm.base.Constants;
import com.valteto.manm.callback.ListCallBack;

import java.util.ArrayList;
import java.util.List;

public class PlacesAlertAdapter extends BaseAdapter {


    /**
     * The constructor replaces these six-slot arrays with its arguments.
     */
    String places[]=new String [6];
    int images[]=new int[6];
    /**
     * Names are fixed here by position, so row N shows NAMES[N] whatever the places and images
     * arrays hold.
     */
    String NAMES[]={"Kaliasot Dam","Ghoda Pachad Dam","Kerwa Dam","Baragi Dam","Halali Dam","Kolar Dam"};
    LayoutInflater inflater;
    Activity activity;
    int n;

    /**
     * Shared by all rows; each tap overwrites them with the coordinates of the tapped row.
     */
    double lat = 0, lon = 0;
    LocationManager lm;
    SharedPreferences sharedPreferences;


    ListCallBack listCallBack;

    /**
     * images, places and NAMES are all indexed by the same row position; the SharedPreferences
     * handle is opened once here under the app's shared name.
     */
    public PlacesAlertAdapter(Activity activity, int[] images, String places[], ListCallBack listCallBack){
        this.images=images;
        this.places=places;
        this.activity=activity;
        lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        inflater=activity.getLayoutInflater();
        this.listCallBack=listCallBack;
        sharedPreferences = activity.getSharedPreferences(Constants.MYSHAREDPREFERENCENAME, Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        // The row count comes from images alone, so places and NAMES need at least that many
        // entries.
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;
        if(convertView==null){

            convertView=inflater.inflate(R.layout.fragment_alerts,null);
            viewHolder=new ViewHolder();
            viewHolder.imageView=convertView.findViewById(R.id.imageView);
            viewHolder.textView_name=convertView.findViewById(R.id.textView_name);
            viewHolder.textView_description=convertView.findViewById(R.id.textView_description);
            viewHolder.textView_map=convertView.findViewById(R.id.textView_map);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder=(ViewHolder)convertView.getTag();
        }

        // Setting the movement method makes the TextView keep its text as a Spannable and route
        // taps to clickable spans; the cast on the next line relies on this call coming first.
        viewHolder.textView_map.setMovementMethod(LinkMovementMethod.getInstance());
        Spannable sp = (Spannable) viewHolder.textView_map.getText();
        // A recycled row still holds the span of its earlier position. It is removed, so the tap
        // reaches only the span below, which captures the position this row is now bound to.
        for (ClickableSpan old : sp.getSpans(0, sp.length(), ClickableSpan.class)) {
            sp.removeSpan(old);
        }
        ClickableSpan click=new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // GPS state is read at tap time, not at bind time, so turning GPS on after the
                // list is shown takes effect on the next tap.
                boolean gpsenabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

                // When any permission is missing, the tap only triggers the permission request;
                // the user must tap again once the permissions are granted.
                if (checkAndRequestPermissions()) {
                    if (gpsenabled) {
                         // Positions 0 to 5 map to key suffixes 1 to 6; for position 2 the code
                         // reads lat3 and lon3, parses them as doubles and writes them back as
                         // strings under alertLat and alertlon.
                         if (position == 0) {
                            // Expects the key to hold a decimal string; getString returns "" for a
                            // missing key, and parseDouble rejects that with
                            // NumberFormatException.
                            lat = Double.parseDouble(sharedPreferences.getString("lat1", ""));
                            lon = Double.parseDouble(sharedPreferences.getString("lon1", ""));
                            // commit writes synchronously, so the values are stored before
                            // listCallBack runs, and a receiver reading alertLat and alertlon sees
                            // the tapped row.
                            sharedPreferences.edit().putString("alertLat", "" + lat).commit();
                            sharedPreferences.edit().putString("alertlon", "" + lon).commit();

                        } else if (position == 1) {
                            lat = Double.parseDouble(sharedPreferences.getString("lat2", ""));
                            lon = Double.parseDouble(sharedPreferences.getString("lon2", ""));
                            sharedPreferences.edit().putString("alertLat", "" + lat).commit();
                            sharedPreferences.edit().putString("alertlon", "" + lon).commit();

                        }
                        else if (position == 2) {
                            lat = Double.parseDouble(sharedPreferences.getString("lat3", ""));
                            lon = Double.parseDouble(sharedPreferences.getString("lon3", ""));
                            sharedPreferences.edit().putString("alertLat", "" + lat).commit();
                            sharedPreferences.edit().putString("alertlon", "" + lon).commit();

                        }
                        else if (position == 3) {
                            lat = Double.parseDouble(sharedPreferences.getString("lat4", ""));
                            lon = Double.parseDouble(sharedPreferences.getString("lon4", ""));
                            sharedPreferences.edit().putString("alertLat", "" + lat).commit();
                            sharedPreferences.edit().putString("alertlon", "" + lon).commit();

                        }
                        else if (position == 4) {
                            lat = Double.parseDouble(sharedPreferences.getString("lat5", ""));
                            lon = Double.parseDouble(sharedPreferences.getString("lon5", ""));
                            sharedPreferences.edit().putString("alertLat", "" + lat).commit();
                            sharedPreferences.edit().putString("alertlon", "" + lon).commit();

                        }
                        else if (position == 5) {
                            lat = Double.parseDouble(sharedPreferences.getString("lat6", ""));
                            lon = Double.parseDouble(sharedPreferences.getString("lon6", ""));
                            sharedPreferences.edit().putString("alertLat", "" + lat).commit();
                            sharedPreferences.edit().putString("alertlon", "" + lon).commit();

                        }


                        // Runs for any position once GPS and permissions are in place, passing the
                        // tapped row index to the caller.
                        listCallBack.listCallBack(position);
                    }
                    else {
                        // The dialog is not cancelable, so it closes only through Yes, which opens
                        // the location source settings screen, or No, which dismisses it.
                        new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.error)).setMessage(activity.getString(R.string.GPSEnableOrNot)).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                activity.startActivity(intent);
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                    }

                }
            }
        };
        // The click span covers the whole map text, so a tap anywhere on it reaches the handler.
        sp.setSpan(click, 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        viewHolder.imageView.setImageResource(images[position]);
        viewHolder.textView_name.setText(NAMES[position]);
        viewHolder.textView_description.setText(places[position]);
        return convertView;
    }

    /**
     * Checks camera, external storage write, fine location and coarse location, and collects those
     * not yet granted. Returns true only when all four are granted. Otherwise it asks for the
     * missing ones in one request with request code 1 and returns false, leaving the outcome to
     * the activity's permission result callback.
     */
    private boolean checkAndRequestPermissions() {
        int permissionCAMERA = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        int storagePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int coarseLocationPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        int fineLocationPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionCAMERA != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }

        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (fineLocationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (coarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }


        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            return false;
        }

        return true;
    }



    /**
     * Holds the four child views of a row so that recycled rows skip findViewById.
     */
    static class ViewHolder{
        ImageView imageView;
        TextView textView_name, textView_description, textView_map;

    }
}
