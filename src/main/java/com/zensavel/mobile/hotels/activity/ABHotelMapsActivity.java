/*
 * Shows hotels or rest points as custom-drawn markers on a Google map and, for hotels, re-ranks
 * them by straight-line distance from the device's last known location. onCreate reads either a
 * hotel list or a rest-point list from the intent extras and asks for the map asynchronously.
 * onMapReady then sets up the map, adds the first markers and starts the location fetch. When
 * location permission is held and only hotels were passed, the fetched location drives
 * showNearbyHotels, which stores a distance on each hotel before addHotelMarker decides whether to
 * draw it. The marker view, its text views, markerPosition, latitude and longitude are shared
 * fields that each marker or location step overwrites.
 */
package com.zensavel.mobile.hotels.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.zensavel.mobile.datamodel.ABRestPoints;
import com.zensavel.mobile.hotels.datamodel.LocationDataModel;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Registers itself as the map-ready callback, as the back button's click listener, and as a
 * location-service connection callback whose onConnected also starts the location fetch.
 */
public class ABHotelMapsActivity extends FragmentActivity implements OnMapReadyCallback, View.OnClickListener, GoogleApiClient.ConnectionCallbacks {

    /**
     * Starts as an empty list, but the intent extras may replace it with null when no hotel list
     * was passed.
     */
    private ArrayList<LocationDataModel> hotelList = new ArrayList<>();
    /**
     * These first point at the header text view of the activity layout; every marker build
     * reassigns them to the views of the newly inflated marker layout.
     */
    private TextView hotelNameTextView,restTimeTextView,restDurationTextView;
    private GoogleMap googleMap;
    /**
     * Holds only the most recently inflated marker layout, which is rendered to a bitmap right
     * after it is filled in.
     */
    private View markerView;
    private ImageView backImageView;
    LatLng markerPosition;
    private AppPreferences logger;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Last device position used as the origin for hotel distances; set only in showNearbyHotels.
     */
    private LatLng currentLatLng;
    /**
     * latitude and longitude are reused as scratch values: first for the device fix, then for each
     * marker's coordinates as the loops run.
     */
    private double latitude;
    private double longitude;
    /**
     * Non-null only when the launching intent carried rest points; fetchLastLocation checks it to
     * skip the hotel-distance pass.
     */
    private ArrayList<ABRestPoints> restPointList;
    /**
     * Index into restPointList of the point the camera centres on; it defaults to 0 when the extra
     * is absent.
     */
    private int selectedPosition;

    /*Create a Bitmap instance of view. Pass your holder layout to this function
     * We are passing our custom marker view here*/
    private static Bitmap viewToBitmap(Context context, View view) {
        // The context is cast to Activity to read the screen size, so a plain non-Activity context
        // would throw ClassCastException.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The display width and height are passed straight in as measure specs, and the view is
        // laid out over the full screen rect before it is drawn.
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        // The bitmap takes the measured size, so the marker image is as large as the inflated
        // layout's content.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Enables the My Location button.
     */
    private void enableMyLocationButton() {
        // Called only after the permission request comes back granted; it turns on the map's
        // locate-me button.
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
    }

    /** To add a marker for a hotel within 1 unit of distance*/
    private void addHotelMarker(LocationDataModel dataModel) {
        // A fresh layout is inflated for each marker, because the view is flattened into a bitmap
        // and is not reused.
        markerView = LayoutInflater.from(this).inflate(R.layout.custom_marker_layout, null);
        hotelNameTextView = markerView.findViewById(R.id.hotelNameTextView);
        restTimeTextView = markerView.findViewById(R.id.restTimeTextView);
        restDurationTextView = markerView.findViewById(R.id.restDurationTextView);
        // Hotel markers show just the name, so the rest-time and duration rows are hidden.
        restTimeTextView.setVisibility(View.GONE);
        restDurationTextView.setVisibility(View.GONE);
        hotelNameTextView.setText(dataModel.getHotelName());
        // A coordinate of exactly 0 on either axis is taken as missing, so such a hotel gets no
        // marker.
        if(dataModel.getLatitude()!=0 && dataModel.getLongitude()!=0) {
            markerPosition = new LatLng(dataModel.getLatitude(), dataModel.getLongitude());
            // Draws only when the stored distance is 1 or less; calculateDistance returns
            // kilometres, so this means within 1 km. For example, a hotel 0.01° of latitude away
            // is about 1.11 km off and is skipped.
            if(dataModel.getDistance()<=1) {
                Marker marker = googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(viewToBitmap(this, markerView))).position(markerPosition).title(dataModel.getHotelName()));
                // The model is tagged on the layout view, not on the Marker; the marker snippet
                // carries the hotel id as text.
                markerView.setTag(dataModel);
                marker.setSnippet(String.valueOf(dataModel.getHotelId()));
            }
        }
    }

    private void addRestPointMarker(ABRestPoints restPoints) {
        markerView = LayoutInflater.from(this).inflate(R.layout.custom_marker_layout, null);
        hotelNameTextView = markerView.findViewById(R.id.hotelNameTextView);
        restTimeTextView = markerView.findViewById(R.id.restTimeTextView);
        restDurationTextView = markerView.findViewById(R.id.restDurationTextView);
        hotelNameTextView.setText(restPoints.getRestPointName());
        // The time and duration rows stay at their layout default unless the rest point supplies a
        // value.
        if(restPoints.getRestPointTime()!=null){
            restTimeTextView.setVisibility(View.VISIBLE);
            restTimeTextView.setText(restPoints.getRestPointTime());
        }
        if(restPoints.getRestPointDuration()!=null) {
            restDurationTextView.setVisibility(View.VISIBLE);
            // Builds a coloured "Duration : " label, then appends the duration value in a second
            // colour.
            Spannable spanRoute = new SpannableString( "Duration : " );
            spanRoute.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.loginEditTextColor)), 0, spanRoute.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            restDurationTextView.setText(spanRoute+" ");
            Spannable spanLocation = new SpannableString( restPoints.getRestPointDuration() );
            spanLocation.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textcolor)), 0, spanLocation.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            restDurationTextView.append(spanLocation);
        }
        // The coordinates are strings here; non-numeric text makes parseDouble throw
        // NumberFormatException, and unlike hotels there is no zero check or distance filter.
        if(restPoints.getLatitude()!=null && restPoints.getLongitude()!=null){
            markerPosition = new LatLng(Double.parseDouble(restPoints.getLatitude()), Double.parseDouble(restPoints.getLongitude()));
            Marker marker = googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(viewToBitmap(this, markerView))).position(markerPosition).title(restPoints.getRestPointName()));
            // Without an id the marker keeps no snippet.
            if(restPoints.getRestPointId()!=null)
            marker.setSnippet(String.valueOf(restPoints.getRestPointId()));
        }
    }


    /** To find the Distance between two markers
     * */
    private double distanceFromStrings( LatLng latLng, String latitude, String longitude) {
        // Hotel coordinates arrive as strings built from doubles, and they are parsed back before
        // the great-circle distance is computed.
        LatLng latLng2 = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        return calculateDistance( latLng, latLng2);
    }


    /** To show the Nearby Hotels to the current Location .
     *  Need to sort the array list as per distance.
     * */
    private void showNearbyHotels(Location location){
        // The device fix becomes the origin for every hotel's distance, and the camera centres on
        // it once all distances are set.
        latitude=location.getLatitude();
        longitude=location.getLongitude();
        currentLatLng = new LatLng(latitude, longitude);
        ArrayList<LocationDataModel> nearByHotelsList = new ArrayList<>();
        // Each hotel model is changed in place: its distance field is overwritten, so hotelList
        // holds the new distances too.
        for(LocationDataModel hotelDataModel : hotelList) {
            hotelDataModel.setDistance(distanceFromStrings( currentLatLng, String.valueOf(hotelDataModel.getLatitude()), String.valueOf(hotelDataModel.getLongitude())));
            nearByHotelsList.add(hotelDataModel);
        }
        // Sorts nearest first; distances 0.4, 2.0 and 0.9 come out as 0.4, 0.9, 2.0, so markers
        // are added in order of proximity.
        Collections.sort (nearByHotelsList, new Comparator<LocationDataModel>() {
            @Override
            public int compare (LocationDataModel o1, LocationDataModel o2) {
                double p1 = o1.getDistance();
                double p2 = o2.getDistance();
                // Uses explicit comparisons rather than subtraction cast to int, which would turn
                // gaps under 1 km into 0 and treat them as equal.
                return p1 < p2 ? -1 : p1 > p2 ? 1 : 0;
            };
        });
        LatLng latLng = new LatLng(latitude, longitude);
        // Zoom level 16 matches the zoom used in onMapReady, so the view stays at the same scale
        // but moves to the device.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        // The sorted list is re-scanned and addHotelMarker applies the 1 km limit, so hotels drawn
        // earlier by onMapReady may be drawn again here.
        for(LocationDataModel dataModel: nearByHotelsList){
            logger.logMessage("sortedlist", "" + dataModel.getDistance());
            if(dataModel!=null) {
                if (dataModel.getLatitude() != 0 && dataModel.getLongitude() != 0) {
                    latitude = dataModel.getLatitude();
                    longitude = dataModel.getLongitude();
                    addHotelMarker(dataModel);
                }
            }
        }
    }

    public boolean hasLocationPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    public void fetchLastLocation() {
        // Without fine location permission this only starts the request; the fetch is not retried
        // by the result handler, which just enables the locate-me button.
        if (!hasLocationPermission()) {
            requestLocationPermission();
        } else {
            // getLastLocation returns a cached fix, which may be null when the device has none;
            // the listeners are bound to this activity's lifecycle.
            fusedLocationClient.getLastLocation()
                    .addOnFailureListener(this, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Toast.makeText(ABHotelMapsActivity.this, "Filed to fetch the location make sure you have turned Location Switched on.", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // Got last known location. In some rare situations this can be null.
                            if (location != null) {
                                // Take the current location
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                                // The nearby pass runs only for the hotel flow, since
                                // restPointList being null means hotels were passed, and only with
                                // a non-zero fix.
                                if (latitude != 0 && longitude != 0 && hotelList!=null && restPointList==null){
                                    showNearbyHotels(location);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Both branches use request code 34, which onRequestPermissionsResult checks before acting.
     */
    public void requestLocationPermission() {
        // Permission has not been granted and must be requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) { // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            // Display a SnackBar with a button to request the missing permission.
            showPermissionSnackbar(R.string.permission_rationale, android.R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Request the permission
                    ActivityCompat.requestPermissions(ABHotelMapsActivity.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 34);
                }
            });

        } else { // Location permission has not been granted yet, request it.
            // When no rationale is needed, the system dialog is shown right away without the
            // snackbar.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 34);
        }
    }

    public void showPermissionSnackbar(int stringId, int actionStringId, View.OnClickListener listener) {
        // The snackbar stays until it is dismissed or its action is tapped, and it is anchored to
        // the activity's root content view.
        Snackbar.make(findViewById(android.R.id.content),
                getString(stringId),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionStringId), listener)
                .show();
    }

    /* To calculate the distance between two locations
     * */
    public double calculateDistance(LatLng startPoint, LatLng endPoint) {
        // Haversine great-circle distance between two lat/lng points, returned in kilometres.
        double lat1 = startPoint.latitude;
        double lat2 = endPoint.latitude;

        double lon1 = startPoint.longitude;
        double lon2 = endPoint.longitude;
        // Mean Earth radius in kilometres, which sets the unit of the result.
        double rad=6371;

        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);

        // a is the haversine of the central angle; for a 0.01° latitude change on one meridian, a
        // ≈ 7.6e-9.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                        Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Central angle in radians; continuing the example, c ≈ 1.745e-4, so valueResult ≈ 6371 ×
        // 1.745e-4 ≈ 1.11 km.
        double c = 2 * Math.asin(Math.sqrt(a));
        double valueResult = rad *c;
        double km = valueResult/1;
        // The "####" pattern formats with no fraction digits; the km and meter integers are only
        // logged and do not change the return value.
        DecimalFormat newFormat = new DecimalFormat("####");
        int kmInDecQuotient = Integer.valueOf(newFormat.format(km));
        int meter = Integer.valueOf(newFormat.format(valueResult%1000));

        logger.logMessage("Radius Value", ""+valueResult+"   KM  "+kmInDecQuotient+" Meter   "+meter);
        // Returns the unrounded kilometre value, which addHotelMarker compares against 1.
        return valueResult;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The back image is the only view with this listener, so any other id falls through
            // and does nothing.
            case R.id.backImageView:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Takes the same path as onMapReady, so fetchLastLocation can run from either callback.
        fetchLastLocation();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_map_location);
        hotelNameTextView=findViewById(R.id.hotelNameTextView);
        backImageView = findViewById(R.id.backImageView);
        logger = AppPreferences.getInstance();
        // All three extras are optional; missing ones leave the field defaults (the empty hotel
        // list, a null rest list, position 0).
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null) {
            hotelList = (ArrayList) bundle.getSerializable("locationDataList");
            restPointList = (ArrayList) bundle.getSerializable("ResetPoints");
            selectedPosition = bundle.getInt("selectedPos");
        }
        // The header shows the first hotel's name, which requires a non-empty hotel list; for rest
        // points it shows a fixed string.
        if(hotelList!=null) {
            hotelNameTextView.setText(hotelList.get(0).getHotelName());
        }else if(restPointList!=null){
            hotelNameTextView.setText(getString(R.string.reset_points));
        }
        // The map arrives later through onMapReady, so googleMap stays null until then and nothing
        // here touches it.
        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        fragment.getMapAsync(this);
        backImageView.setOnClickListener(this);
        // Obtain the FusedLocationProviderClient.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
    }

    /** Called when the map is ready for use.*/
    @Override
    public void onMapReady(GoogleMap gogleMap) {
        googleMap = gogleMap;
        if (googleMap != null) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            // The blue my-location dot is enabled only when permission is already held; otherwise
            // it stays off until the app is restarted or the map is set up again.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED) {
                googleMap.setMyLocationEnabled(true);
            }else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED) {
                googleMap.setMyLocationEnabled(true);
            }
            googleMap.setTrafficEnabled(false);
            googleMap.setIndoorEnabled(false);
            googleMap.setBuildingsEnabled(false);
            googleMap.getUiSettings().setZoomControlsEnabled(false);
            googleMap.getUiSettings().setMapToolbarEnabled(true);

            // Hotels take priority: the rest-point branch runs only when the hotel extra is null.
            if(hotelList!=null){
                for(LocationDataModel dataModel: hotelList) {
                    if(dataModel!=null) {
                        if (dataModel.getLatitude() != 0 && dataModel.getLongitude() != 0) {
                            latitude = dataModel.getLatitude();
                            longitude = dataModel.getLongitude();
                            LatLng latLng = new LatLng(latitude, longitude);
                            // The camera moves for each valid hotel, so it ends on the last one in
                            // the list.
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                            addHotelMarker(dataModel);
                        }
                    }
                }
            }else if(restPointList!=null){
                // Centres on the rest point picked by selectedPosition; an index out of range
                // throws IndexOutOfBoundsException.
                latitude = Double.parseDouble(restPointList.get(selectedPosition).getLatitude());
                longitude = Double.parseDouble(restPointList.get(selectedPosition).getLongitude());
                LatLng latLng = new LatLng(latitude, longitude);
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                // Every rest point gets a marker with no distance filter.
                for(ABRestPoints restPoints: restPointList){
                    addRestPointMarker(restPoints);
                }
            }

            googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Returning false keeps the map's default click handling, which shows the
                    // title/snippet window and centres the marker.
                    return false;
                }
            });
            // The map is ready here, so the location fetch can place the nearby hotel markers.
            fetchLastLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Gets the permissions request using requestCode
        if (requestCode == 34 && grantResults.length > 0) {
            // Checks if the permission is granted or denied using the result of the request
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A grant only enables the locate-me button; the my-location layer and the
                // location fetch are not re-run here.
                enableMyLocationButton();
            } else {
                // Display a SnackBar that includes a button to open the Settings for the app and enable the missing permission.
                showPermissionSnackbar( R.string.permission_denied_explanation, R.string.settings,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the system app-details settings screen for the package
                                // named in the Uri, so the user can grant the permission there.
                                Intent intent = new Intent();
                                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The package name is hard-coded here rather than taken from
                                // getPackageName(), so this string has to be kept in step with the
                                // app's package.
                                Uri uri = Uri.fromParts("package", "com.app.abhibus", null);
                                intent.setData(uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } });

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
