/*
 * Keeps places as rows of three text columns (location, comment, image) in one SQLite table
 * through SQLiteOpenHelper. onCreate builds the table on first open, and onUpgrade replaces it.
 * getAllPlacesList reads every row into PlacesBean objects, and insertPlacesDetails adds one row.
 */
package com.valteto.manm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valteto.manm.user_profile.bean.PlacesBean;

import java.util.ArrayList;

public class MySQLiteHelper extends SQLiteOpenHelper {
    /**
     * Raising this above the installed version runs onUpgrade, which drops the table and every
     * saved place with it.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "PlacesDb";
    /**
     * onCreate and onUpgrade spell the table name out, so a rename must change all three places.
     */
    private static final String TABLE_NAME = "MyPlacesTable";


    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_DOCUMENT_TABLE = "CREATE TABLE MyPlacesTable ( " +
                "location TEXT, " +
                "comment TEXT, " +
                "image TEXT )";
        db.execSQL(CREATE_DOCUMENT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS MyPlacesTable");
        onCreate(db);
    }

    // Method to get all available places
    public ArrayList<PlacesBean> getAllPlacesList() {
        ArrayList<PlacesBean> placesBeanArrayList = new ArrayList<>();
        // SELECT * returns columns in table order, so indexes 0, 1 and 2 below are location,
        // comment and image; reordering onCreate's columns would misfill the beans.
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst is false on an empty table, so the result is an empty list, not null.
        if (cursor.moveToFirst()) {
            do {
                PlacesBean placesBean = new PlacesBean();
                placesBean.location = cursor.getString(0);
                placesBean.comment = cursor.getString(1);
                placesBean.image = cursor.getString(2);
                placesBeanArrayList.add(placesBean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return placesBeanArrayList;
    }

    public void insertPlacesDetails(String location, String comment, String imageBaseText) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("location", location);
        values.put("comment", comment);
        values.put("image", imageBaseText);

        // Inserting Row
        db.insert(TABLE_NAME, null, values);
        // getWritableDatabase reopens the database on its next call, so each insert opens and
        // closes its own connection.
        db.close(); // Closing database connection
    }
}
