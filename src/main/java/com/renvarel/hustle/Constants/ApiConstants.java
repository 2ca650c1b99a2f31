/*
 * Base addresses for the backend, map services, referral share links and icon images, kept as
 * mutable static strings.
 */
package com.renvarel.hustle.Constants;

public class ApiConstants {

    public static String BASEURL = "https://backend.example";
    public static String BASEURLFORGOOGLEAPIs = "https://maps.googleapis.com";
    /**
     * Copied once when the class is initialised, so a later change to BASEURL does not carry over
     * here.
     */
    public static String BASEIMAGEURL = BASEURL;

    public static String MAPBOXBASEURL = "https://api.mapbox.com";
    public static String SHAREURL = "http://share.example/referralsignup.html?code=";

    public static String ICONIMAGEURL = "https://icons.backend.example";

}
