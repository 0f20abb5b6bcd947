/*
 * Saves a place name and comment to the SQLite places table and shows every row in a list. Each
 * save inserts a row and then rebuilds the list from a fresh query, and view creation does the
 * same once, so after either step the list matches the table.
 */
package com.valteto.manm.user_profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.valteto.manm.R;
import com.valteto.manm.adapter.MyPlacesAdapter;
import com.valteto.manm.base.BaseFragment;
import com.valteto.manm.database.MySQLiteHelper;

/**
 * Saves a place with a comment and lists every saved place.
 */
public class MyPlacesFragment extends BaseFragment {

    private MySQLiteHelper mySQLiteHelper;
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_places, container, false);
        mySQLiteHelper = new MySQLiteHelper(getActivity());
        listView = rootView.findViewById(R.id.list_places);
        final EditText place = rootView.findViewById(R.id.editText_place);
        final EditText comment = rootView.findViewById(R.id.editText_comment);
        rootView.findViewById(R.id.button_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app takes no picture, so the image is empty text; MyPlacesAdapter parses it.
                mySQLiteHelper.insertPlacesDetails(place.getText().toString(), comment.getText().toString(), "");
                showPlaces();
            }
        });
        showPlaces();
        return rootView;
    }

    /**
     * Builds a new adapter over a new query result rather than updating the old one. It needs
     * listView and mySQLiteHelper, which onCreateView sets before its first call.
     */
    private void showPlaces() {
        listView.setAdapter(new MyPlacesAdapter(getActivity(), mySQLiteHelper.getAllPlacesList()));
    }
}
