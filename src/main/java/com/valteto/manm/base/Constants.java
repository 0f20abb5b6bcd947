/*
 * Shared string constants, including the shared preferences file name that ActionBarActivity uses.
 */
package com.valteto.manm.base;

public class Constants {
    public static String USERNAME="username";
    public static String MYSHAREDPREFERENCENAME ="MyPref";
    public static String PICTUREPATH="picture";
}
