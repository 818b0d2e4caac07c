/*
 * Shared constants: trip-type labels, 364 and 365 day counts, -1 as the unset marker, and a
 * LatLngBounds box for India given southwest corner first, then northeast.
 */
package com.zensavel.mobile.utils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class AppConstants {
    public static String TRIP_TYPE_TITLE = "Trip Type";
    public static String RETURN_TRIP_LABEL = "Return";
    public static String ONWARD_TRIP_LABEL = "Onward";
    public static int ONE_YEAR_MINUS_ONE_DAY = 364;
    public static int ONE_YEAR_DAYS = 365;
    public static int UNSET_VALUE = -1;

    public static final LatLngBounds INDIA_BOUNDS =
            new LatLngBounds(new LatLng(6.4626999,68.1097), new LatLng(35.513327,	97.39535869999999));

}
