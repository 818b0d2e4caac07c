/*
 * Wraps a Retrofit 1 REST adapter pointed at ABConnectionManager.baseUrl and offers two
 * asynchronous lookups: directions and a places query. Each lookup copies fields of its request
 * object into a map of parameters and hands it to ABConnectionAPI with a Callback. It then
 * forwards the outcome to a listener: success passes the parsed response, and failure passes text
 * from errorMessage. getInstance caches a client in a field of the object it is called on, not in
 * a static, so each MapsApiClient keeps its own copy.
 */
package com.zensavel.mobile.hireBus.maps;

import android.content.Context;

import com.zensavel.mobile.connection.ABConnectionAPI;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusDirectionMatrixRequest;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusDirectionRequest;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusDirectionResponse;
import com.zensavel.mobile.hireBus.datamodel.PlacesMatrixResponse;
import com.zensavel.mobile.utils.AppPreferences;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Retrofit client for the maps web services, reached at the back end's address. Results arrive only through the listener
 * callbacks, never as return values.
 */
public final class MapsApiClient {
    private ABConnectionAPI api;
    /**
     * The endpoint is captured once at construction, so a later change to
     * ABConnectionManager.baseUrl does not reach an existing client.
     */
    private final String endpoint;
    private AppPreferences session;
    private MapsApiClient instance;

    public MapsApiClient(Context context) {
        this.endpoint = ABConnectionManager.baseUrl;
        this.session = AppPreferences.getInstance();
        RestAdapter.Builder builder = new RestAdapter.Builder().setEndpoint(this.endpoint);
        this.api = builder.build().create(ABConnectionAPI.class);
    (new GsonBuilder()).create();
    // The adapter built here replaces the one from two lines up, so this is the api every call
    // uses; the GsonBuilder results are not kept.
    this.api = (new RestAdapter.Builder()).setEndpoint(this.endpoint).build().create(ABConnectionAPI.class);
    (new GsonBuilder()).create();

    // Any exception from the Firebase token lookup is printed and swallowed, so construction does
    // not fail because of it; the token itself is not stored.
    try {
            FirebaseInstanceId.getInstance().getToken();
    } catch (Exception e) {
            e.printStackTrace();
    }
    }

    public final void getDirections(ABHireBusDirectionRequest request, final DirectionsListener listener) {
        HashMap<String, String> params = new HashMap<>();
        // The map keys become the parameter names passed to getPolygonDirections; alternatives is
        // always sent as false.
        params.put("key", request.getGoogleApiKey());
        params.put("origin", request.getOrigin());
        params.put("destination", request.getDestination());
        params.put("sensor", request.getSensor());
        params.put("waypoints", request.getWaypoints());
        params.put("alternatives", "false");
        ABConnectionAPI connectionApi = this.api;
        // When api is null the call is skipped and the listener is never told, so a caller waiting
        // on it gets no answer.
        if (connectionApi != null) {
            connectionApi.getPolygonDirections(params, new Callback<ABHireBusDirectionResponse>() {
                @Override
                public void success(ABHireBusDirectionResponse abHireBusDirectionsResponse, Response response) {
                    listener.onDirections(abHireBusDirectionsResponse);
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onDirectionsError(MapsApiClient.this.errorMessage(error));
                }
            });
        }

    }

    /**
     * Turns a Retrofit failure into a message for the user. NETWORK, HTTP and CONVERSION get text.
     * UNEXPECTED and a null or unknown kind also get generic text, so the failure callbacks that
     * call this always reach the listener.
     */
    public final String errorMessage(RetrofitError error) {
        // Example: a request that cannot reach the server fails with kind NETWORK and yields the
        // connection message. A 500 reply is HTTP and a body Gson cannot parse is CONVERSION, and
        // both yield the generic text.
        RetrofitError.Kind kind = error.getKind();
        if (kind != null) {
            switch (kind) {
                case NETWORK:
                    return "It seems you are not connected to internet, please check your connection and try again.";
                case HTTP:
                case CONVERSION:
                    return "Something went wrong please and try again.";
                case UNEXPECTED:
                    return "Something went wrong please and try again.";
                default:
                    break;
            }
        }
        return "Something went wrong please and try again.";
    }

    /**
     * Creates the cached client on the first call and returns that same object on later calls on
     * this instance; the user key and device id read below do not change what is returned.
     */
    public final MapsApiClient getInstance(Context context) {
        if (this.instance == null) {
            this.instance = new MapsApiClient(context);
        }

        this.session = AppPreferences.getInstance();

        User user = this.session.getUser();
        if (user != null) {
            String key = user.getKey();
            if (key != null) {
                key = user.getKey();
            }
        }

        if (this.session != null) {
            this.session.getDeviceId();
        }

        return this.instance;
    }

    /**
     * index is not sent; it is handed back unchanged in onPlacesMatrix so a caller with several
     * lookups in flight can tell which one answered.
     */
    public final void getPlacesMatrix(final int index, ABHireBusDirectionMatrixRequest request, final PlacesMatrixListener listener) {
        Map<String, String> params = new HashMap<>();
        String value = request.getSensor();
        params.put("sensor", value);
        value = request.getAddress();
        params.put("address", value);
        value = request.getKey();
        params.put("key", value);
        ABConnectionAPI connectionApi = this.api;
        connectionApi.getPlacesApi(params, new Callback<PlacesMatrixResponse>() {
            @Override
            public void success(PlacesMatrixResponse placesMatrixResponse, Response response) {
                listener.onPlacesMatrix(index, placesMatrixResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onPlacesError(MapsApiClient.this.errorMessage(error));
            }
        });
    }

    /**
     * For each request that is sent, Retrofit calls exactly one of these two methods.
     */
    public interface DirectionsListener {
        void onDirections(ABHireBusDirectionResponse response);

        void onDirectionsError(String message);
    }

    public interface PlacesMatrixListener {
        void onPlacesMatrix(int index, PlacesMatrixResponse response);

        void onPlacesError(String message);
    }
}
