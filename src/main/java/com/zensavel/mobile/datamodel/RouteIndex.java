/*
 * Describes one route by id, name, URL and source-destination id. Three of these have setters, but
 * routeUrl has a getter only, so it comes only from filling the field directly.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class RouteIndex implements Serializable {
    private String routeId;
    private String routeName;
    private String routeUrl;
    /**
     * Kept as one string; the class does not split or check it.
     */
    private String sourceDestinationId;

    public String getRouteId() {
        return routeId;
    }

    public String getRouteName() {
        return routeName;
    }

    public String getRouteUrl() {
        return routeUrl;
    }

    public String getSourceDestinationId() {
        return sourceDestinationId;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public void setSourceDestinationId(String sourceDestinationId) {
        this.sourceDestinationId = sourceDestinationId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }
}
