// Stand-in for Google Maps' marker: holds its icon, position, title and snippet.
package com.google.android.gms.maps.model;

public final class Marker {
    private final BitmapDescriptor icon;
    private final LatLng position;
    private final String title;
    private String snippet;

    /**
     * Built straight from options here; Maps markers come from GoogleMap.addMarker.
     */
    public Marker(MarkerOptions options) {
        this.icon = options.icon;
        this.position = options.position;
        this.title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }
}
