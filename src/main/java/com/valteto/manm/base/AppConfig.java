/*
 * Backend endpoint addresses held as mutable static strings.
 */
package com.valteto.manm.base;

public class AppConfig {


    public static String SERVERURL = "https://backend.example/apis/";
    /**
     * Derived URLs are concatenated once when the class initializes, so a later change to
     * SERVERURL does not update them.
     */
    public static String LOGINURL=SERVERURL+"login_api.php";
    public static String SERVERURLFORALL = "https://backend.example/apis/index.php";
    public static String PLEDGEURL=SERVERURL+"pledge_api.php";
    public static String PLEDGEAFTER=SERVERURL+"images/pledge_after.png";
    public static String PLEDGEBEFORE=SERVERURL+"images/pledge_before.png";
    public static String PLEDGECOUNTURL=SERVERURL+"pledge_count.php";

}
