/*
 * Holds a shared-preferences file name and key strings for a place's latitude, longitude, address,
 * picture and comment.
 */
package com.valteto.manm;

public class LocationParameter {
    public static String MYSHAREDPREFERENCENAME="MyPref";
    public static String LAT="latitude";
    public static String LON="longitude";
    public static String ADDRESS="place_name";
    public static String PICTURE="picture";
    public static String COMMENT="comment";
}
