/*
 * Shows the stored alert coordinates as two labelled lines of text. Each time the view is created
 * it reads "alertLat" and "alertlon" from the app's private preferences and formats them into the
 * latitude and longitude strings.
 */
package com.valteto.manm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valteto.manm.base.BaseFragment;
import com.valteto.manm.base.Constants;

/**
 * Shows the alert point of the dam chosen in MyAlertsFragment: the "alertLat" and "alertlon" that
 * PlacesAlertAdapter stores.
 */
public class Alerts_MapFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_alerts_map, container, false);
        // A key that was never written gives the empty default, so the labels then show the format
        // with nothing filled in. The values are read only here, so a later change does not reach
        // a view already shown.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Constants.MYSHAREDPREFERENCENAME, Context.MODE_PRIVATE);
        ((TextView) rootView.findViewById(R.id.textView_latitude)).setText(getString(R.string.alert_latitude, sharedPreferences.getString("alertLat", "")));
        ((TextView) rootView.findViewById(R.id.textView_longitude)).setText(getString(R.string.alert_longitude, sharedPreferences.getString("alertlon", "")));
        return rootView;
    }
}
