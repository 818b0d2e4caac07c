/*
 * Subclasses Retrofit's URL-connection client so that every HttpURLConnection it opens gets fixed
 * connect and read timeouts before Retrofit uses it.
 */
package com.zensavel.mobile.utils.network.client;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import retrofit.client.Request;
import retrofit.client.UrlConnectionClient;

/** The app's retrofit client: HttpURLConnection with 30 s connect and 60 s read timeouts. */
public class ABHttpClient extends UrlConnectionClient {
    /**
     * TimeUnit returns long milliseconds. The casts to int, which HttpURLConnection's setters
     * take, are exact for 30,000 and 60,000.
     */
    private static final int CONNECT_TIMEOUT_MILLIS = (int) TimeUnit.SECONDS.toMillis(30);
    private static final int READ_TIMEOUT_MILLIS = (int) TimeUnit.SECONDS.toMillis(60);

    @Override
    protected HttpURLConnection openConnection(Request request) throws IOException {
        // super creates the connection for the request's URL. The connect timeout bounds
        // establishing the connection, and the read timeout bounds each wait for data; exceeding
        // either throws SocketTimeoutException.
        HttpURLConnection connection = super.openConnection(request);
        connection.setConnectTimeout(CONNECT_TIMEOUT_MILLIS);
        connection.setReadTimeout(READ_TIMEOUT_MILLIS);
        return connection;
    }
}
