/*
 * Rewrites a PayPal URL about to load in a WebView into a pre-login form, but only when the PayPal
 * app is installed or a login cookie is stored for the PayPal site. buildPayPalLoginUrl first
 * validates the URL, then checks those two conditions through the private helpers. In every case
 * that does not qualify it returns the input unchanged.
 */
package com.zensavel.mobile.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * PayPal Login Helper - Handles PayPal login functionality
 */
public final class PayPalLoginHelper {

    /**
     * Returns true when the package manager knows the package; NameNotFoundException means it is
     * not installed.
     */
    private static boolean isAppInstalled(@NonNull Context ctx, @NonNull String pkgName) {
        final PackageManager pm = ctx.getPackageManager();
        try {
            final PackageInfo info = pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            return info != null;
        } catch (PackageManager.NameNotFoundException ignored) { }
        return false;
    }

    /**
     * Reads the cookie string stored for the endpoint and looks for a login_email entry.
     */
    private static boolean hasLoginCookie(String endPoint) {
        final String cookie = CookieManager.getInstance().getCookie(endPoint);
        return cookie != null && cookie.contains("login_email");
    }

    /**
     * Build PayPal login URL if applicable
     * @param view WebView for cookie management
     * @param url Original URL to process
     * @return Modified URL for PayPal login or the original URL if not applicable
     */
    public static String buildPayPalLoginUrl(@NonNull final WebView view, @NonNull final String url) {
        // Validate if url is a valid URI
        if (!isValidUrl(url)) {
            return url;
        }

        // Determine whether its required to optimise the url with pre-login
        final Context ctx = view.getContext();
        // A null context, or neither the app nor the cookie, returns the input as given.
        if (ctx == null || (!isAppInstalled(ctx, "com.paypal.android.p2pmobile") && !hasLoginCookie("https://www.paypal.com"))) {
            return url;
        }

        // Build pre-login URL
        final Uri uri = Uri.parse(url);
        final String preLoginUrl;

        if (uri.toString().contains("https://www.paypal.com")) {
            preLoginUrl = new Uri.Builder()
                    .scheme(uri.getScheme())
                    .authority(uri.getHost())
                    .path("webapps/hermes")
                    .appendQueryParameter("token", uri.getQueryParameter("token"))
                    .appendQueryParameter("hermesLoginRedirect", "true")
                    .build()
                    .toString();
        } else {
            // Any other URL keeps all its parts and gains landing_page=login.
            preLoginUrl = uri
                    .buildUpon()
                    .appendQueryParameter("landing_page", "login")
                    .build()
                    .toString();
        }

        final String logMessage = "Optimise: " + preLoginUrl;

        return preLoginUrl;
    }

    /**
     * Accepts only strings that parse as java.net.URL and also convert to URI; for example, a
     * string with no protocol is rejected and returned unchanged by the caller.
     */
    private static boolean isValidUrl(String urlString) {
        try {
            URL url = new URL(urlString);

            // Convert URL to URI to check for compliance
            URI uri = url.toURI();

            // If no exception is thrown, the URL is valid
            return true;
        } catch (URISyntaxException | MalformedURLException e) {
            return false;
        }
    }
}
