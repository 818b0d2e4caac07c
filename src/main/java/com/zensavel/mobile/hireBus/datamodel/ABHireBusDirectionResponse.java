/*
 * Reads a route reply down to its first leg and hands back the display texts. It returns null
 * rather than throwing when any level is missing.
 */
package com.zensavel.mobile.hireBus.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A directions reply: routes, each with legs, each with a distance and a duration. The distance
 * and the duration read are the texts of the first leg of the first route.
 */
public class ABHireBusDirectionResponse implements Serializable {
    private String status;
    private ArrayList<Route> routes;

    public String getDistance() {
        Leg leg = firstLeg();
        return leg != null && leg.distance != null ? leg.distance.text : null;
    }

    public String getDuration() {
        Leg leg = firstLeg();
        return leg != null && leg.duration != null ? leg.duration.text : null;
    }

    private Leg firstLeg() {
        // Each check guards one level, so null or empty routes, or a first route with no legs, all
        // end here; for example, routes = [] gives null from both getters.
        if (routes == null || routes.isEmpty() || routes.get(0).legs == null || routes.get(0).legs.isEmpty())
            return null;
        return routes.get(0).legs.get(0);
    }

    static class Route implements Serializable {
        ArrayList<Leg> legs;
    }

    static class Leg implements Serializable {
        TextValue distance;
        TextValue duration;
    }

    static class TextValue implements Serializable {
        String text;
        long value;
    }
}
