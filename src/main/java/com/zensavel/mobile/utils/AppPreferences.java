/*
 * Keeps app-wide settings, cached server configuration and the signed-in user in the default
 * SharedPreferences, and bundles the analytics, date and UI helpers used across the app. Callers
 * go through getInstance, which must run before any instance method because it assigns the static
 * prefs and fbLogger that every getter, setter and tracker reads. Values are stored as plain
 * strings, booleans and numbers, or as Gson JSON for lists and models, and each setter's key must
 * match its paired getter's. The user record moves once from Sugar ORM tables to a JSON preference
 * under the Upgrade flag, and getAuthToken builds a new secret and signature on every call.
 * Tracking calls fan out to CleverTap, Branch, Adjust, Firebase, Facebook and Google Analytics.
 */
package com.zensavel.mobile.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.zensavel.mobile.AbhiBus;
import com.zensavel.mobile.datamodel.ABAccount;
import com.zensavel.mobile.datamodel.ABAmenities;
import com.zensavel.mobile.datamodel.ABChatConfig;
import com.zensavel.mobile.datamodel.ABConditions;
import com.zensavel.mobile.datamodel.ABInitialFlagsModel;
import com.zensavel.mobile.datamodel.ABNotification;
import com.zensavel.mobile.datamodel.ABOffers;
import com.zensavel.mobile.datamodel.ABPassengerInfo;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABTopOperatorResponse;
import com.zensavel.mobile.datamodel.ABTrip;
import com.zensavel.mobile.datamodel.ErrorHelpConfigModel;
import com.zensavel.mobile.datamodel.HomePageBanner;
import com.zensavel.mobile.datamodel.LoadDetails;
import com.zensavel.mobile.datamodel.OtherBusinessOptions;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.fragments.LoadingListener;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusFareInfoResponse;
import com.zensavel.mobile.hireBus.datamodel.ABHireOnWayPoints;
import com.zensavel.mobile.hireBus.datamodel.PlaceAutoCompleteModel;
import com.zensavel.mobile.hotels.datamodel.ABHotelPartners;
import com.zensavel.mobile.hotels.datamodel.ABHotelSearchBundle;
import com.zensavel.mobile.tasks.LogoutTask;
import com.zensavel.mobile.utils.DateTimePicker.DateTimeUtils;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.app.abhibus.R;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.onesignal.OneSignal;
import com.orm.SugarRecord;

import in.juspay.services.HyperServices;

import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * Singleton with a private constructor, obtained through getInstance. Instance fields hold the
 * auth secret, the signature, the rental check result and the cached typefaces, while prefs,
 * fbLogger and progressDialog are static and shared by every caller.
 */
public class AppPreferences {
    private static final String logTag = "a";
    private static AppPreferences instance = null;
    /**
     * Assigned on every getInstance call from the application's default preferences; a method that
     * read it before the first getInstance call would throw NullPointerException.
     */
    private static SharedPreferences prefs;
    /**
     * Facebook App Events logger built in getInstance and used only by logFacebookEvent.
     */
    private static AppEventsLogger fbLogger;
    /**
     * Holds at most one progress dialog at a time: showProgressDialog dismisses the old one before
     * replacing this reference, and the dialog's back handler closes whatever this field points
     * to.
     */
    private static Dialog progressDialog;

    /**
     * Ten-character random key made by generateRandomToken; computeSignature uses it as the HMAC
     * key and getAuthToken embeds it in the token.
     */
    private String secret;
    /**
     * Lowercase hex HMAC-SHA256 of 64 characters, written by computeSignature and split by
     * getAuthToken around the secret.
     */
    private String signature;
    private StringBuilder tokenBuilder;
    /**
     * Last answer of needsRentalRefresh. It starts false and is returned unchanged when the stored
     * refresh-day setting is empty.
     */
    private boolean rentalCheckResult;
    /**
     * The four typefaces are read from the asset fonts once, in the constructor, and handed out by
     * the typeface getters, so repeated calls share the same objects.
     */
    private final Typeface lightTypeface;
    private final Typeface regularTypeface;
    private final Typeface boldTypeface;
    private final Typeface mediumTypeface;

    private AppPreferences() {
        new TypeToken<Map<String, String>>() {
        }.getType();
        rentalCheckResult = false;
        new ArrayList<String>();
        // Each createFromAsset reads a font file from the app's assets, so building the singleton
        // needs the application object from AbhiBus.getApp to exist already.
        lightTypeface = Typeface.createFromAsset(AbhiBus.getApp().getAssets(), "fonts/Roboto-Light.ttf");
        regularTypeface = Typeface.createFromAsset(AbhiBus.getApp().getAssets(), "fonts/Roboto-Regular.ttf");
        boldTypeface = Typeface.createFromAsset(AbhiBus.getApp().getAssets(), "fonts/Roboto-Bold.ttf");
        mediumTypeface = Typeface.createFromAsset(AbhiBus.getApp().getAssets(), "fonts/Roboto-Medium.ttf");
    }

    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        // Reassigned on every call, not only on first creation, so prefs and fbLogger always point
        // at the current application's store and logger.
        prefs =
                PreferenceManager.getDefaultSharedPreferences(AbhiBus.getApp());
        fbLogger = AppEventsLogger.newLogger(AbhiBus.getApp());
        return instance;
    }

    /**
     * Copies only String, Double, Integer and Float values into the Bundle. Other types, such as
     * Long or Boolean, and null values fall through every branch and are dropped without notice.
     * For example {name=x, count=3L} yields a Bundle holding only name.
     */
    public static Bundle mapToBundle(HashMap<String, Object> map) throws Exception {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : map.entrySet()) {

            if (entry.getValue() instanceof String) {
                bundle.putString(entry.getKey(), (String) entry.getValue());
            } else if (entry.getValue() instanceof Double) {
                bundle.putDouble(entry.getKey(), (Double) entry.getValue());
            } else if (entry.getValue() instanceof Integer) {
                bundle.putInt(entry.getKey(), (Integer) entry.getValue());
            } else if (entry.getValue() instanceof Float) {
                bundle.putFloat(entry.getKey(), (Float) entry.getValue());
            }
        }
        return bundle;
    }

    /**
     * Number of days between rental station refreshes, read by needsRentalRefresh; the fallback is
     * "2" when the key has never been written.
     */
    private String getCityRefreshDays() {
        return prefs.getString("cityRefreshDays", "2");
    }

    /**
     * Shows a full-width, transparent-backed, non-cancelable progress dialog and returns it. The
     * context must be an Activity, because it is cast to one before the dialog is built.
     */
    public static Dialog showProgressDialog(final Context context) {
        // With a null or finishing activity no new dialog is made, and the previous static dialog,
        // possibly null or already dismissed, is returned.
        if (context == null || ((Activity) context).isFinishing()) {
            return progressDialog;
        }

        // Dismisses a still-visible previous dialog, so two overlays never stack when callers
        // start loading twice.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The back-key override dismisses the dialog directly, so the back key still closes it,
        // although setCancelable(false) below turns off the default cancel-on-back.
        progressDialog = new Dialog(context) {
            @Override
            public void onBackPressed() {
                progressDialog.dismiss();
            }
        };

        progressDialog.setContentView(R.layout.progress_dialog);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = progressDialog.getWindow();
        // Copies the current window attributes first so only width and height change; the dialog
        // then spans the screen width and is as tall as its content.
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        progressDialog.setCancelable(false);
        // A transparent window background leaves only the layout's own views visible over the
        // activity.
        progressDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        ProgressBar progressBar = (ProgressBar) progressDialog
                .findViewById(R.id.progressBar);

        ImageView imageView = (ImageView) progressDialog
                .findViewById(R.id.imageView);

        progressDialog.show();

        return progressDialog;
    }


    /**
     * Static helper that closes the given dialog if it is showing. A null dialog is ignored and
     * any exception thrown by dismiss is printed and swallowed. It works on its parameter, not on
     * the static progressDialog field.
     */
    public static void dismissDialog(Dialog progressDialog) {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from trackEventEverywhere with string attributes. Values must be non-null.
     */
    private void trackRegistration(HashMap<String, Object> params) {

        // Uses Branch's standard complete-registration event type rather than a custom name, with
        // every attribute copied as custom data through toString.
        final BranchEvent buo = new BranchEvent(BRANCH_STANDARD_EVENT.COMPLETE_REGISTRATION);

        String description = "User created an account";
        buo.setDescription(description);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            buo.addCustomDataProperty(entry.getKey().toString(), entry.getValue().toString());
        }
        // recordBranchEvent runs before the Branch event is sent, with the same attribute map and
        // a fixed label.
        recordBranchEvent(params, "Complete Registration");
        buo.logEvent(AbhiBus.getApp());

    }

    /**
     * Sets the one-way Upgrade flag that switches user storage from the Sugar User table to the
     * JSON User preference; nothing in this class clears it.
     */
    private void markUpgraded() {
        Editor editor = prefs.edit();
        editor.putBoolean("Upgrade", true);
        editor.apply();
    }

    /**
     * False only until the first getUser or saveUser call, since both call markUpgraded before
     * anything else.
     */
    private boolean isUpgraded() {
        return prefs.getBoolean("Upgrade", false);
    }

    /**
     * Maps a value to a bound ending in 9. The value is truncated to an int and lower is the
     * multiple of ten at or below it. Without isLimitLow the result is lower + 9, so 47 or 43 give
     * 49. With isLimitLow, values at or above the middle of the decade give lower + 9 (47 or 45
     * give 49) and values below it give lower - 1 (43 gives 39, and 40 gives 39).
     */
    public int roundToNearestTen(double num, boolean isLimitLow) {

        double d = num;
        BigDecimal bd = new BigDecimal(d);
        int i_d = bd.intValue();
        int lower = (i_d / 10) * 10;

        // upperDiff and lowerDiff are the distances from the truncated value up to the next
        // multiple of ten and down to the current one; the two always add up to 10.
        int upperDiff = ((lower + 10) - (i_d));
        int lowerDiff = i_d - lower;

        if (isLimitLow) {
            if (lowerDiff == upperDiff) {
                return (lower + 10 - 1);
            } else if (lowerDiff > upperDiff) {
                return (lower + 10 - 1);
            } else {
                return (lower - 1);
            }
        } else {
            return (lower + 10 - 1);
        }

    }

    public String getHireBusLocalReturnTime() {
        return prefs.getString("hireBusLocalReturnTime", null);
    }

    /**
     * Builds query parameters from a search. Each id is added only when its city name is
     * non-empty, and that id may still be null. A null searchData gives an empty map.
     */
    public Map<String, String> buildSearchParams(ABSearchData searchData) {
        Map<String, String> params = new HashMap<>();
        if (searchData != null) {

            if (searchData.getSourceName() != null && searchData.getSourceName().length() > 0) {
                params.put("source", searchData.getSourceName());
                params.put("source_id", searchData.getSourceId());
            }
            if (searchData.getDestinationName() != null && searchData.getDestinationName().length() > 0) {
                params.put("destination", searchData.getDestinationName());
                params.put("destination_id", searchData.getDestinationId());
            }
        }
        return params;
    }

    public boolean getEnableRental() {
        return prefs.getBoolean("enableRental", false);
    }

    /**
     * Stored as text under enableRefferMenu and read back by getEnableRefferMenu, which returns
     * null until this runs.
     */
    public void setEnableRefferMenu(String enableRefferMenu) {
        Editor editor = prefs.edit();
        editor.putString("enableRefferMenu", enableRefferMenu);
        editor.apply();
    }

    /**
     * Stored as given; getShowUpiApps returns null until this has run.
     */
    public void setShowUpiApps(String showUpiApps) {
        Editor editor = prefs.edit();
        editor.putString("showUpiApps", showUpiApps);
        editor.apply();
    }

    /**
     * Defaults to 10 waypoints; setWayPointLimit writes this key.
     */
    public int getHireBusMaxWayPoints() {
        return prefs.getInt("hireBusMaxWayPoints", 10);
    }

    public String getSourceOfSelection() {
        return prefs.getString("sourceOfSelection", AppConstants.ONWARD_TRIP_LABEL);
    }

    /**
     * Returns "1" when the trip starts no more than trainRunningStatusFreq hours from now, else
     * "0". tripDate must follow the dd-MMM-yyyy HH:mm pattern with English month abbreviations,
     * because the formatter uses Locale.US.
     */
    public String isWithinBookingWindow(String tripDate) {

        //CURRENT TIME
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm",
                Locale.US);
        Calendar calendar = Calendar.getInstance();
        Date nowDate = calendar.getTime();
        // Formatting now and parsing it back drops seconds and milliseconds, so both times are
        // compared at minute precision.
        String currentDateAndTime = sdf.format(nowDate);

        //Convert Date String to Date Object
        String toBeReturned = "0";
        try {
            Date currentDate = sdf.parse(currentDateAndTime);
            Date tripDateTime = sdf.parse(tripDate);
            if (currentDate != null && tripDateTime != null) {
                // Positive when the trip lies ahead; a trip already in the past gives a negative
                // difference and therefore also returns "1".
                long timeDifference = secondsBetween(currentDate, tripDateTime);
                logMessage("timeDifference", "" + timeDifference);
                // With the default frequency "12" the limit is 3600 * 12 = 43200 seconds. A
                // non-numeric stored frequency throws NumberFormatException, caught below, and
                // leaves the result "0"; an unparseable tripDate does the same.
                long requiredTimeDifference = (60 * 60) * Long.parseLong(getTrainRunningStatusFreq());
                if (timeDifference <= requiredTimeDifference) {
                    toBeReturned = "1";
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return toBeReturned;

    }


    /**
     * Only the text "0", in any case, turns the top menu off; null or any other value stores true,
     * which also matches getEnableTopMenu's default.
     */
    public void setTopMenu(String enableTopMenu) {
        boolean allow = true;
        if (enableTopMenu != null && enableTopMenu.equalsIgnoreCase("0")) {
            allow = false;
        }
        Editor editor = prefs.edit();
        editor.putBoolean("enableTopMenu", allow);
        editor.apply();

    }

    /**
     * Read back by getSourceOfSelection, which falls back to AppConstants.ONWARD_TRIP_LABEL when
     * nothing was stored.
     */
    public void setSourceOfSelection(String sourceOfSelection) {
        Editor editor = prefs.edit();
        editor.putString("sourceOfSelection", sourceOfSelection);
        editor.apply();
    }

    /**
     * The key hireBusoffRouteValue must stay spelled the same as in setOffRouteValue; the fallback
     * is 500.
     */
    public float getHireBusOffRouteValue() {
        return prefs.getFloat("hireBusoffRouteValue", 500);
    }

    /**
     * Booking cutoff as text, "15" by default, written by setAllowBookingBefore.
     */
    public String getAllowBooking() {
        return prefs.getString("allowBooking", "15");
    }

    /**
     * Returns the signed-in user or null. On the very first call it moves the user out of the
     * Sugar User table: the flag is set first, so the saveUser call below takes its JSON branch
     * and writes the table's first row into the User preference. Every later call parses that
     * JSON, so each call returns a new User object.
     */
    public User getUser() {
        User user = null;
        if (!isUpgraded()) {
            markUpgraded();
            List<User> users = null;
            try {
                // A failing table query is ignored and leaves users null; saveUser(null) then
                // stores Gson's text null, which later parses back to a null user.
                users = SugarRecord.listAll(User.class);
            } catch (Exception ee) {

            }

            if (users != null && users.size() > 0)
                user = users.get(0);
            saveUser(user);
        } else {
            Gson gson = new Gson();
            // A missing User key means nobody is signed in; clearUserData removes it on logout.
            String userString = prefs.getString("User", null);
            if (userString != null)
                user = gson.fromJson(userString, User.class);
        }
        return user;
    }

    /**
     * Serialised as a Gson JSON array under ErrorHelpConfigObj and read back by
     * getErrorHelpConfigs.
     */
    public void setErrorHelpConfig(ArrayList<ErrorHelpConfigModel> errorHelpConfigObj) {
        Editor editor = prefs.edit();
        Gson gson = new Gson();
        String str = gson.toJson(errorHelpConfigObj);
        editor.putString("ErrorHelpConfigObj", str);
        editor.apply();
    }

    public void setAllowBookingBefore(String allowBooking) {
        Editor editor = prefs.edit();
        editor.putString("allowBooking", allowBooking);
        editor.apply();
    }

    /**
     * Sends Android_IsLoggedin with the user's profile fields plus status YES or NO, decided by
     * whether getUser finds a stored user. Any exception is printed and swallowed.
     */
    public void onLoginCompleted() {
        try {
            Map<String, Object> parameters = new HashMap<String, Object>();

            Map<String, String> stringParams = buildUserParams();
            if (getUser() != null) {
                stringParams.put("status", "YES");
            } else {
                stringParams.put("status", "NO");
            }
            trackEvent("Android_IsLoggedin", stringParams);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    public String getHireBusReturnJDate() {
        return prefs.getString("hireBusReturnJDate", null);
    }

    /**
     * Returns end minus start in whole seconds, truncated toward zero; the result is negative when
     * endDate is before startDate. For example, 90500 ms apart gives 90.
     */
    public long secondsBetween(Date startDate, Date endDate) {
        long diff = endDate.getTime() - startDate.getTime();

        logMessage("startDate : ", "" + startDate);
        logMessage("endDate : ", "" + endDate);
        logMessage("difference : ", "" + diff);
        long requiredTime = TimeUnit.MILLISECONDS.toSeconds(diff);
        logMessage("requiredTime", "" + requiredTime);
        return requiredTime;
    }

    /**
     * Needs a non-empty string: charAt(0) throws on an empty one and a null throws
     * NullPointerException. The first character must be a letter or digit, and the method returns
     * true as soon as either pattern matches the whole text.
     */
    public boolean isValidEmail(String email) {
        if (!Character.isLetterOrDigit(email.charAt(0)))
            return false;
        final Pattern pattern1 = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@ [A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        Matcher m = pattern1.matcher(email);
        if (m.matches())
            return m.matches();
        // Accepts letters, digits, underscore, hyphen and plus in the local part with optional
        // dot-separated segments, then an @, domain labels, and a final dot segment of at least
        // two letters; a domain with no dot fails.
        final Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        m = pattern.matcher(email);
        return m.matches();
    }

    public void markInstalled() {
        Editor edit = prefs.edit();
        edit.putBoolean("installed", true);
        edit.apply();
    }

    /**
     * The boxed Long is unboxed by putLong, so a null argument throws NullPointerException.
     */
    public void setTopOperatorFreqUpdate(Long topOperatorFreqUpdate) {
        Editor editor = prefs.edit();
        editor.putLong("topOperatorFreqUpdate", topOperatorFreqUpdate);
        editor.apply();
    }

    /**
     * Tracks a Prime purchase outcome with the user fields, the success and renewal flags, the
     * stored prime origin (null when none was saved) and whether a user is signed in.
     */
    public void trackPrimeConfirmation(String success, String isPrimeRenewable) {
        try {
            Map<String, Object> parameters = new HashMap<String, Object>();


            Map<String, String> stringParams = buildUserParams();
            stringParams.put("success", success);
            stringParams.put("isprimerenew", isPrimeRenewable);
            stringParams.put("origin", getPrimeOrigin());

            if (getUser() != null) {
                stringParams.put("isloggedin", "yes");
            } else {
                stringParams.put("isloggedin", "no");
            }

            trackEvent("android_prime_confirmation", stringParams);


        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Bus hire round trips are on ("1") unless setBusHireRoundTrip stored another value.
     */
    public String getRoundTripEnable() {
        return prefs.getString("roundTripEnable", "1");
    }

    /**
     * Decodes Base64 text into a UTF-8 string. Only the encoding exception is caught, so malformed
     * Base64 throws IllegalArgumentException to the caller.
     */
    public String decodeBase64(String str) {
        String decodeTemp = null;
        try {
            byte[] data = Base64.decode(str, Base64.DEFAULT);
            decodeTemp = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodeTemp;
    }

    /**
     * Today's date as yyyy-MM-dd from the device clock and time zone; also the fallback of
     * getServerDate.
     */
    public String getTodayDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return sdf.format(calendar.getTime());
    }

    /**
     * A looser check than isValidEmail. After a letter or digit as first character, the text
     * before a single @ may hold letters, digits, dots and hyphens, and the part after it only
     * letters and digits, so a domain containing a dot does not match.
     */
    public boolean isSimpleEmail(String email) {
        if (!Character.isLetterOrDigit(email.charAt(0)))
            return false;
        final Pattern pattern1 = Pattern.compile("[A-Za-z0-9\\.\\-]+(\\@){1}[A-Za-z0-9]+");
        Matcher m = pattern1.matcher(email);
        if (m.matches())
            return m.matches();
        final Pattern pattern = Pattern.compile("[A-Za-z0-9\\.\\-]+(\\@){1}[A-Za-z0-9]+");
        m = pattern.matcher(email);
        return m.matches();
    }

    /**
     * Saved under mapsApiKey, which getMapsApiKey reads before falling back to the bundled key.
     */
    public void setApiKey(String apiKey) {
        Editor edit = prefs.edit();
        edit.putString("mapsApiKey", apiKey);
        edit.apply();
    }

    public void setTrainConProbBooking(String trainConProbBooking) {
        Editor edit = prefs.edit();
        edit.putString("trainConProbBooking", trainConProbBooking);
        edit.apply();
    }

    /**
     * HMACs the text ANDR followed by the ANDROID_ID with SHA-256, using secret as the key, and
     * stores the hex result in signature. secret must be set first, which generateRandomToken
     * does; a null secret throws NullPointerException. Both getBytes calls use the platform
     * default charset.
     */
    public void computeSignature() throws SignatureException {
        final String MAC_NAME = "HmacSHA256";
        String data =
                "ANDR" + getDeviceId();
        logMessage(logTag, "Text: " + data);
        try {
            SecretKeySpec key = new SecretKeySpec(secret.getBytes(), MAC_NAME);
            Mac mac = Mac.getInstance(key.getAlgorithm());
            mac.init(key);

            byte[] rawHmac = mac.doFinal(data.getBytes());
            // The 32 MAC bytes become 64 hex characters, which getAuthToken relies on when it
            // splits the signature at index 5.
            signature = bytesToHex(rawHmac);
        } catch (NoSuchAlgorithmException e1) {
            throw new SignatureException("error building signature, no such algorithm in device " + MAC_NAME);
        } catch (InvalidKeyException e) {
            throw new SignatureException("error building signature, invalid key " + MAC_NAME);
        }


    }

    public String getHireBusJDate() {
        return prefs.getString("hireBusJDate", null);
    }

    /**
     * Wraps the whole text in a span using a Regular typeface loaded from assets on each call; the
     * inclusive flags extend the span to text inserted at either end.
     */
    public SpannableString applyRegularFont(String text) {
        CustomTypefaceSpan clickableSpan;
        Typeface typeface = Typeface.createFromAsset(AbhiBus.getApp().getAssets(), "fonts/Roboto-Regular.ttf");
        SpannableString spannableString = new SpannableString(text);
        clickableSpan = new CustomTypefaceSpan("", typeface);
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }


    /**
     * False until setVerloopInitial stores true.
     */
    public boolean getVerloopInitial() {
        return prefs.getBoolean("verloopInitial", false);
    }

    public void setHireBusLocalReturnJDate(String hireBusLocalReturnJDate) {
        Editor editor = prefs.edit();
        editor.putString("hireBusLocalReturnJDate", hireBusLocalReturnJDate);
        editor.apply();
    }

    public void setTrainConProbConfirmPage(String trainConProbConfirmPage) {
        Editor editor = prefs.edit();
        editor.putString("trainConProbConfirmPage", trainConProbConfirmPage);
        editor.apply();
    }

    /**
     * Builds a new 10-character secret from the 26 upper-case letters and 10 digits with
     * SecureRandom, then signs it. getAuthToken calls this for every token, so secret and
     * signature change each time.
     */
    public void generateRandomToken() {
        try {
            tokenBuilder = new StringBuilder();
            int count = 10;
            SecureRandom random = new SecureRandom();
            while (count != 0) {
                // nextDouble lies in [0,1), so num lies in [0,36) and the cast gives an index from
                // 0 to 35; for example 0.5 * 36 = 18 selects S.
                double num = random.nextDouble()
                        * 36;
                tokenBuilder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt((int) num));
                --count;
            }
            secret = tokenBuilder.toString();
            // The loop always appends ten characters, so computeSignature runs unless an exception
            // occurred earlier; a signing failure is only printed and leaves the previous
            // signature in place.
            if (secret != null && !TextUtils.isEmpty(secret)) {
                try {
                    computeSignature();
                } catch (SignatureException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public String getHireBusOnwardTime() {
        return prefs.getString("hireBusOnwardTime", null);
    }

    /**
     * Zero when never set; clearUserData removes this key.
     */
    public Long getTopOperatorFreqUpdate() {
        return prefs.getLong("topOperatorFreqUpdate", 0);
    }

    public void setHireBusLocalJDate(String hireBusLocalJDate) {
        Editor editor = prefs.edit();
        editor.putString("hireBusLocalJDate", hireBusLocalJDate);
        editor.apply();
    }

    public void setTrainConProbPnr(String trainConProbPnr) {
        Editor editor = prefs.edit();
        editor.putString("trainConProbPnr", trainConProbPnr);
        editor.apply();
    }

    /**
     * Returns the amenity list saved by setAbAmenities, or an empty list when the value is
     * missing, blank or not valid JSON. The cast works because Gson builds an ArrayList for a List
     * type.
     */
    public ArrayList<ABAmenities> getAmenities() {
        String amenitiesOBj = prefs.getString("ABAmenities", null);
        ArrayList<ABAmenities> amenitiesList = new ArrayList<>();
        if (amenitiesOBj != null && amenitiesOBj.trim().length() > 0) {
            Gson gson = new Gson();
            try {
                Type listType = new TypeToken<List<ABAmenities>>() {
                }.getType();
                amenitiesList = (ArrayList<ABAmenities>) gson.fromJson(amenitiesOBj,
                        listType);
            } catch (Exception ee) {
                ee.printStackTrace();

            }
        }

        return amenitiesList;
    }

    public String getHireBusReturnTime() {
        return prefs.getString("hireBusReturnTime", null);
    }

    public String getTrainConProbBooking() {
        return prefs.getString("trainConProbBooking", "0");
    }

    public void logRetrofitError(String url, RetrofitError error) {
        logError(url, "===============ERROR======================================");
        logError(url, error.getUrl());
        logError(url, error.getMessage());
    }

    public void setHireBusLocalOnwardTime(String hireBusLocalOnwardTime) {
        Editor editor = prefs.edit();
        editor.putString("hireBusLocalOnwardTime", hireBusLocalOnwardTime);
        editor.apply();
    }

    public void setTrainConProbSerp(String trainConProbSerp) {
        Editor editor = prefs.edit();
        editor.putString("trainConProbSerp", trainConProbSerp);
        editor.apply();
    }

    /**
     * Prime is off ("0") until setEnablePrime stores another value.
     */
    public String getPrimeEnabled() {
        return prefs.getString("primeEnabled", "0");
    }

    public boolean isHomeHelpShown() {
        return prefs.getBoolean("homeScreenTutorialVisited", false);
    }

    public String getTrainConProbConfirmPage() {
        return prefs.getString("trainConProbConfirmPage", "0");
    }

    public void setHireBusLocalReturnTime(String hireBusLocalReturnTime) {
        Editor editor = prefs.edit();
        editor.putString("hireBusLocalReturnTime", hireBusLocalReturnTime);
        editor.apply();
    }

    public void setTrainFreqCallCheckPrediction(String trainFreqCallCheckPrediction) {
        Editor editor = prefs.edit();
        editor.putString("TrainFreqCallCheckPrediction", trainFreqCallCheckPrediction);
        editor.apply();
    }

    /**
     * Returns the model saved by setAbhiwin, or null when none was saved; malformed JSON is not
     * caught here.
     */
    public ABInitialFlagsModel getAbhiWin() {
        Gson gson = new Gson();
        String abhiWin = prefs.getString("abhiWin", null);
        ABInitialFlagsModel abhiWinObj = null;
        if (abhiWin != null) {
            abhiWinObj = gson.fromJson(abhiWin, ABInitialFlagsModel.class);
        }
        return abhiWinObj;
    }

    /**
     * Looks up the Sugar ABHotelPartners rows whose apiid column equals apiId and returns the
     * first one's api_name; null when nothing matches or the query throws.
     */
    public String getHotelPartnerName(String apiId) {
        String apiName = null;
        try {
            ArrayList<ABHotelPartners> hotelPartnersArrayList = (ArrayList<ABHotelPartners>) SugarRecord.find(ABHotelPartners.class, "apiid=?", apiId);
            if (hotelPartnersArrayList != null && hotelPartnersArrayList.size() > 0) {
                apiName = hotelPartnersArrayList.get(0).getApi_name();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return apiName;
    }

    public String getTrainConProbPnr() {
        return prefs.getString("trainConProbPnr", "0");
    }

    /**
     * Sends the event with a null parameter bundle through logFirebaseEventWithParams.
     */
    public void logFirebaseEvent(String eventName) {
        logMessage("FIREBASE ANALYTICS", "FIREBASE ANALYTICS EVENTNAME " + eventName);
        logFirebaseEventWithParams(eventName, null);
    }

    /**
     * Writes the hireBusMaxWayPoints key that getHireBusMaxWayPoints reads.
     */
    public void setWayPointLimit(int hireBusMaxWayPoints) {
        Editor editor = prefs.edit();
        editor.putInt("hireBusMaxWayPoints", hireBusMaxWayPoints);
        editor.apply();
    }

    public void setTrainLiveTrackFreq(String trainLiveTrackFreq) {
        Editor editor = prefs.edit();
        editor.putString("trainLiveTrackFreq", trainLiveTrackFreq);
        editor.apply();
    }

    /**
     * Maps the texts "1" to "23" to their numbered icon ids. Any other text, such as "0", "24" or
     * " 1", returns 0, and a null argument throws NullPointerException from the string switch.
     */
    public int getNumberIconRes(String intervalHours) {
        int intervalIconRes = 0;
        switch (intervalHours) {
            case "1":
                intervalIconRes = R.drawable.ic_one;
                break;
            case "2":
                intervalIconRes = R.drawable.ic_two;
                break;
            case "3":
                intervalIconRes = R.drawable.ic_three;
                break;
            case "4":
                intervalIconRes = R.drawable.ic_four;
                break;
            case "5":
                intervalIconRes = R.drawable.ic_five;
                break;
            case "6":
                intervalIconRes = R.drawable.ic_six;
                break;
            case "7":
                intervalIconRes = R.drawable.ic_seven;
                break;
            case "8":
                intervalIconRes = R.drawable.ic_eight;
                break;
            case "9":
                intervalIconRes = R.drawable.ic_nine;
                break;
            case "10":
                intervalIconRes = R.drawable.ic_ten;
                break;
            case "11":
                intervalIconRes = R.drawable.ic_eleven;
                break;
            case "12":
                intervalIconRes = R.drawable.ic_twelve;
                break;
            case "13":
                intervalIconRes = R.drawable.ic_thirteen;
                break;
            case "14":
                intervalIconRes = R.drawable.ic_fourteen;
                break;
            case "15":
                intervalIconRes = R.drawable.ic_fifteen;
                break;
            case "16":
                intervalIconRes = R.drawable.ic_sixteen;
                break;
            case "17":
                intervalIconRes = R.drawable.ic_seventeen;
                break;
            case "18":
                intervalIconRes = R.drawable.ic_eighteen;
                break;
            case "19":
                intervalIconRes = R.drawable.ic_nineteen;
                break;
            case "20":
                intervalIconRes = R.drawable.ic_twenty;
                break;
            case "21":
                intervalIconRes = R.drawable.ic_tweenty_one;
                break;
            case "22":
                intervalIconRes = R.drawable.ic_tweenty_two;
                break;
            case "23":
                intervalIconRes = R.drawable.ic_twenty_three;
                break;

        }
        return intervalIconRes;

    }

    /**
     * Adds failure details into the caller's own params map, so the caller sees the added keys
     * afterwards. Only Android_hotel_failure is enriched, and every event name is then passed to
     * trackEvent. A null params or eventName throws inside the try and is printed.
     */
    public void logHotelEvent(ABHotelSearchBundle hotelSearchBundle, Map<String, String> params, String eventName) {
        try {
            if (eventName.equalsIgnoreCase("Android_hotel_failure")) {
                params.put("error_type", "network_error");
                if (hotelSearchBundle != null) {
                    params.put("city_name", hotelSearchBundle.getCityName());
                    params.put("city_id", hotelSearchBundle.getCityId());
                    // hotel_chain is skipped when null, but hotel_chain_id is always put, possibly
                    // as null.
                    if (hotelSearchBundle.getHotelChain() != null) {
                        params.put("hotel_chain", hotelSearchBundle.getHotelChain());
                    }
                    params.put("hotel_chain_id", hotelSearchBundle.getHotelChainId());
                }
            }
            trackEvent(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getTrainConProbSerp() {
        return prefs.getString("trainConProbSerp", "0");
    }

    /**
     * Collects the bundle's keys only for the debug log; the bundle itself, possibly null, goes
     * unchanged to Firebase Analytics. Any exception is printed, so analytics failures never reach
     * the caller.
     */
    public void logFirebaseEventWithParams(String eventName, Bundle eventParams) {
        try {
            StringBuilder paramString = new StringBuilder();
            if (eventParams != null && eventParams.keySet() != null) {
                for (String key : eventParams.keySet()) {
                    paramString.append(key + "\n");
                }
            }
            logMessage("FIREBASE ANALYTICS", "FIREBASE ANALYTICS EVENTNAME " + eventName);
            logMessage("FIREBASE ANALYTICS", "FIREBASE ANALYTICS KEY " + paramString.toString());
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(AbhiBus.getApp());
            mFirebaseAnalytics.logEvent(eventName, eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stored under hireBusoffRouteValue, the key getHireBusOffRouteValue reads.
     */
    public void setOffRouteValue(float hireBusOffRouteValue) {
        Editor editor = prefs.edit();
        editor.putFloat("hireBusoffRouteValue", hireBusOffRouteValue);
        editor.apply();
    }

    public void setTrainsOffers(String trainsOffers) {
        Editor editor = prefs.edit();
        editor.putString("trainsOffers", trainsOffers);
        editor.apply();
    }

    public String getAmenityCallTime() {
        return prefs.getString("AmenityCallTime", null);
    }

    /**
     * Hotel bookings may be made up to 365 days ahead unless setHotelFutureBookingDays stored
     * another count.
     */
    public String getHotelFutureBooking() {
        return prefs.getString("hotelFutureBooking", "365");
    }

    public String getTrainFreqCallCheckPrediction() {
        return prefs.getString("TrainFreqCallCheckPrediction", "0");
    }

    /**
     * Identifies Crashlytics reports by the signed-in user's mobile number, or by ANDROID_ID for
     * guests and for users without a number. getUser parses the stored JSON on each of its calls
     * here.
     */
    public void setCrashlyticsUser() {
        try {
            String userId;
            if (getUser() != null && getUser().getMobileNumber() != null) {
                userId = getUser().getMobileNumber();
            } else {
                userId = getDeviceId();
            }

            FirebaseCrashlytics.getInstance().setUserId(userId);
        } catch (Exception e) {
            logException(e);
        }
    }

    public void setHireBusReturnJDate(String hireBusReturnJDate) {
        Editor editor = prefs.edit();
        editor.putString("hireBusReturnJDate", hireBusReturnJDate);
        editor.apply();
    }

    public void setTrainRunningStatusFreq(String trainRunningStatusFreq) {
        Editor editor = prefs.edit();
        editor.putString("trainRunningStatusFreq", trainRunningStatusFreq);
        editor.apply();
    }

    public String getAmenityFreqUpdate() {
        return prefs.getString("AmenityFreqUpdate", "0");
    }

    /**
     * Warms up the Juspay HyperServices SDK with a payload naming the service and client id, plus
     * a new random requestId on each call. A JSONException is printed and preFetch still runs with
     * whatever was filled in.
     */
    public void prefetchPaymentServices(Context context) {
        JSONObject payload = new JSONObject();
        JSONObject innerPayload = new JSONObject();
        try {
            innerPayload.put("clientId", "abhibus_android");
            payload.put("payload", innerPayload);
            payload.put("service", "in.juspay.hyperapi");
            payload.put("requestId", UUID.randomUUID().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HyperServices.preFetch(context, payload);

    }

    public String getTrainLiveTrackFreq() {
        return prefs.getString("trainLiveTrackFreq", "10");
    }

    public void logRequest(String url, String request) {
        logDebug(url, "===============REQUEST======================================");
        logDebug(url, request);

    }

    /**
     * Writes the roundTripEnable key that getRoundTripEnable reads.
     */
    public void setBusHireRoundTrip(String roundTripEnable) {
        Editor editor = prefs.edit();
        editor.putString("roundTripEnable", roundTripEnable);
        editor.apply();
    }

    /**
     * The key is spelled trains_home_baanner, and getTrainsHomeBanner reads the same spelling, so
     * both must change together.
     */
    public void setTrainsHomeBanner(String trains_home_banner) {
        Editor editor = prefs.edit();
        editor.putString("trains_home_baanner", trains_home_banner);
        editor.apply();
    }

    public String getApiCallHitDate() {
        return prefs.getString("apiCallHitDate", "");
    }

    /**
     * Returns the Settings.Secure ANDROID_ID, which the class uses as the device identity in
     * computeSignature, in analytics attributes and in Crashlytics for guests.
     */
    public String getDeviceId() {
        String serial = Build.SERIAL;
        String deviceId = "SERIAL NUMBER:" + serial;
        return Settings.Secure.getString(AbhiBus.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getTrainsOffers() {
        return prefs.getString("trainsOffers", null);
    }

    public void logResponse(String url, String request) {
        logDebug(url, "===============RESPONSE======================================");
        logDebug(url, request);
    }

    public void setHireBusJDate(String hireBusJDate) {
        Editor editor = prefs.edit();
        editor.putString("hireBusJDate", hireBusJDate);
        editor.apply();

    }

    /**
     * Tutorial flags are set only to true by their setters, and the matching getters default to
     * false.
     */
    public void setTravelsTutorialVisited() {
        Editor editor = prefs.edit();
        editor.putBoolean("TravelsTutorialVisited", true);
        editor.apply();
    }

    /**
     * Returns a new token on each call. generateRandomToken makes a new secret and signature; then
     * the first 5 signature characters, the 10-character secret and the remaining 59 signature
     * characters are joined into 74 characters and Base64-encoded into 100 characters with no line
     * breaks.
     */
    public String getAuthToken() {
        generateRandomToken();
        logMessage(logTag, "HASH: " + signature);
        logMessage(logTag, "SECRET: " + secret);
        StringBuilder stringBuilder = new StringBuilder();
        // If signing has never succeeded, signature is null and substring throws
        // NullPointerException to the caller.
        stringBuilder.append(signature.substring(0, 5));
        stringBuilder.append(secret);
        stringBuilder.append(signature.substring(5, signature.length()));
        logMessage(logTag, "Authentication: " + stringBuilder.toString());
        return encodeBase64(stringBuilder.toString());
    }

    public String getInauguralOffer() {
        return prefs.getString("inauguralOffer", null);
    }

    public String getTrainRunningStatusFreq() {
        return prefs.getString("trainRunningStatusFreq", "12");
    }

    public void logUrl(String url, String request) {
        logDebug(url, "===============URL======================================");
        logDebug(url, request);
    }

    public void setHireBusOnwardTime(String hireBusOnwardTime) {
        Editor editor = prefs.edit();
        editor.putString("hireBusOnwardTime", hireBusOnwardTime);
        editor.apply();

    }

    public void setVerloopInitial(boolean verloopInitial) {
        Editor editor = prefs.edit();
        editor.putBoolean("verloopInitial", verloopInitial);
        editor.apply();

    }

    /**
     * Starts from buildUserBundle's user and prime fields, then adds route details. Ids go in only
     * when their city name is non-empty, and Route is "Source - Destination" whenever both names
     * are non-null, even if one is empty. A null searchData returns only the user fields.
     */
    public Bundle buildSearchBundle(ABSearchData searchData) {
        Bundle params = new Bundle();
        params = buildUserBundle();
        if (searchData != null) {

            if (searchData.getSourceName() != null && searchData.getSourceName().length() > 0) {
                params.putString("source_id", searchData.getSourceId());
                params.putString("source", searchData.getSourceName());
            }
            if (searchData.getDestinationName() != null && searchData.getDestinationName().length() > 0) {
                params.putString("destination_id", searchData.getDestinationId());
                params.putString("destination", searchData.getDestinationName());
            }

            if (searchData.getSourceName() != null && searchData.getDestinationName() != null) {
                String route = searchData.getSourceName() + " - " + searchData.getDestinationName();
                params.putString("Route", route);
            }

            if (searchData.getJDate() != null) {

                params.putString("onward_journey_date", searchData.getJDate());
            }
            if (searchData.getRdate() != null) {
                params.putString("return_date", searchData.getRdate());
            }
        }
        return params;
    }

    /**
     * Splits the stored inaugural offer on hyphens and returns the requested piece, so a stored
     * "A-B-C" with part 1 gives "B". A missing offer or an index past the last piece gives an
     * empty string, and a negative part throws ArrayIndexOutOfBoundsException.
     */
    public String getInauguralOfferPart(int part) {
        String text = "";
        if (getInauguralOffer() != null) {
            String[] splitText = getInauguralOffer().split("-");
            if (splitText.length > part) {
                text = splitText[part];
            }
        }

        return text;
    }

    /**
     * Values of zero or one character count as unset and return null, as does a missing key.
     */
    public String getTrainsHomeBanner() {
        String trains_home_banner = prefs.getString("trains_home_baanner", null);
        if (trains_home_banner != null && trains_home_banner.length() > 1) {
            return trains_home_banner;
        }
        return null;
    }

    /**
     * fbLogger is set by getInstance; exceptions from the logger are printed and swallowed.
     */
    public void logFacebookEvent(String name, Bundle parameters) {
        try {
            fbLogger.logEvent(name, parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setHireBusReturnTime(String hireBusReturnTime) {
        Editor editor = prefs.edit();
        editor.putString("hireBusReturnTime", hireBusReturnTime);
        editor.apply();
    }

    /**
     * Converts text in the dd MMM yy, HH pattern to yyyy-MM-dd before storing; when the text does
     * not parse, reformatDate returns an empty string and that is what gets stored.
     */
    public void setWatpointsReachedDate(String date) {
        String formatedDate = reformatDate("dd MMM yy, HH", "yyyy-MM-dd", date);
        Editor editor = prefs.edit();
        editor.putString("WATPOINTS_REACHEDDATE", formatedDate);
        editor.apply();
    }

    public Typeface getBoldTypeface() {
        return boldTypeface;
    }

    public boolean getTravelsTutorialVisited() {
        return prefs.getBoolean("TravelsTutorialVisited", false);
    }

    /**
     * Marks the home tutorial as seen under homeScreenTutorialVisited, the key isHomeHelpShown
     * reads.
     */
    public void setHomeHelpShown() {
        Editor editor = prefs.edit();
        editor.putBoolean("homeScreenTutorialVisited", true);
        editor.apply();
    }

    public void setWhatsAppObject(String whatsAppObject) {
        Editor editor = prefs.edit();
        editor.putString("whatsAppObject", whatsAppObject);
        editor.apply();
    }

    public String getBusOfferTicker() {
        return prefs.getString("busOfferTicker", null);
    }

    /**
     * Falls back to a fixed English notice until setInsuranceSubText stores other text.
     */
    public String getInsuranceSubText() {
        return prefs.getString("insuranceSubText", "Insurance details will be sent on the contact email ID provided in the booking");
    }

    /**
     * Builds analytics fields for the current user, and isprime_member is always set. A signed-in
     * user adds name, mobile_number and email from the stored User, while a guest gets
     * is_loggedin_user no plus the separately saved mobile and email when present.
     */
    public Bundle buildUserBundle() {
        Bundle bundle = new Bundle();
        if (getPrimeMember()) {
            bundle.putString("isprime_member", "yes");
        } else {
            bundle.putString("isprime_member", "no");
        }
        User me = getInstance().getUser();
        if (me != null) {
            bundle.putString("name", me.getName());
            bundle.putString("mobile_number", me.getMobileNumber());
            bundle.putString("email", me.getEmail());
            bundle.putString("is_loggedin_user", "yes");
        } else {

            bundle.putString("is_loggedin_user", "no");


            if (getMobile() != null) {
                bundle.putString("mobile_number", getMobile());
            }
            if (getEmail() != null) {
                bundle.putString("email", getEmail());
            }

        }
        return bundle;
    }

    /**
     * Persists the user. Before the Upgrade flag is set, it sets the flag and saves into the Sugar
     * User table, and a null user then saves nothing. Once the flag is set, the user, even null,
     * is written as JSON under User.
     */
    public void saveUser(User user) {
        if (!isUpgraded()) {
            markUpgraded();
            if (user != null) {
                List<User> users = null;

                try {
                    users = SugarRecord.listAll(User.class);
                } catch (Exception ee) {

                }
                if (users != null
                        && users.size() != 0) {
                    // Deleting the existing rows leaves this user as the only row in the table.
                    SugarRecord.deleteAll(User.class);
                }
                user.save();
            }
        } else {
            Editor editor = prefs.edit();
            Gson gson = new Gson();
            String str = gson.toJson(user);
            editor.putString("User", str);
            editor.apply();
        }
    }

    public void setHotelFutureBookingDays(String hotelFutureBooking) {
        Editor editor = prefs.edit();
        editor.putString("hotelFutureBooking", hotelFutureBooking);
        editor.apply();
    }

    public void setAbhicashTutorialVisited() {
        Editor editor = prefs.edit();
        editor.putBoolean("abhicashTutorialVisited", true);
        editor.apply();
    }

    /**
     * The key Business Mode includes a space and must match setBusinessMode; "bus" by default, and
     * trackEventEverywhere sends Adjust events only in bus mode.
     */
    public String getBusinessMode() {
        return prefs.getString("Business Mode", "bus");
    }

    /**
     * True once markInstalled has run.
     */
    public boolean getInstalled() {
        return (prefs.getBoolean("installed", false));
    }

    /**
     * Collects the signed-in user's name, contact and gender fields as strings for trackEvent
     * calls, or an empty map for guests. Gender is put even when null, because HashMap allows null
     * values.
     */
    public Map<String, String> buildUserParams() {
        Map<String, String> userParams = new HashMap<>();
        User me = getUser();
        if (me != null) {
            if (me.getFirstName() != null) {
                userParams.put("firstname", me.getFirstName());
            }
            if (me.getLastName() != null) {
                userParams.put("lastname", me.getLastName());
            }
            if (me.getName() != null) {
                userParams.put("fullname", me.getName());
            }
            userParams.put("gender", me.getGender());
            if (me.getMobileNumber() != null) {
                userParams.put("mobile_number", me.getMobileNumber());
            }
            if (me.getEmail() != null) {
                userParams.put("email", me.getEmail());
            }


        }

        return userParams;
    }

    public void setInauguralOffer(String inauguralOffer) {
        Editor editor = prefs.edit();
        editor.putString("inauguralOffer", inauguralOffer);
        editor.apply();
    }

    public void setFutureBookingDays(String futureBooking) {
        Editor editor = prefs.edit();
        editor.putString("futureBooking", futureBooking);
        editor.apply();
    }

    public String getCancellationPolicyHeaders() {
        return prefs.getString("CancellationPolicyHeaders", null);
    }

    public boolean getRated() {
        return prefs.getBoolean("isRated", false);
    }

    /**
     * Reads the whole rental stations file written by writeRentalStations; returns an empty string
     * when the file is missing or reading fails.
     */
    public String readRentalStations(Context context) {
        String fileContent = "";
        try {
            if (hasRentalStationsFile(context)) {
                InputStream inputStream = context.openFileInput("rental_stations.json");

                if (inputStream != null) {
                    InputStreamReader isr = new InputStreamReader(inputStream);
                    BufferedReader bfrd = new BufferedReader(isr);
                    StringBuilder sb = new StringBuilder();
                    String receiveString = "";

                    // readLine strips line breaks, so the lines are joined with no separator
                    // between them.
                    while ((receiveString = bfrd.readLine()) != null) {
                        sb.append(receiveString);
                    }

                    inputStream.close();
                    fileContent = sb.toString();
                }
            }
        } catch (FileNotFoundException e) {
            logMessage("File not found: ", e.toString());
        } catch (IOException e) {
            logMessage("Can not read file: ", e.toString());
        }

        return fileContent;
    }

    /**
     * Only "0" and "1" change the stored flag; any other text leaves the previous value, and null
     * throws NullPointerException.
     */
    public void setMultipleInsuranceCheck(String isMultipleInsuranceCheck) {
        Editor editor = prefs.edit();
        if (isMultipleInsuranceCheck.equalsIgnoreCase("0")) {
            editor.putBoolean("isMultipleInsuranceCheck", false);
        } else if (isMultipleInsuranceCheck.equalsIgnoreCase("1")) {
            editor.putBoolean("isMultipleInsuranceCheck", true);
        }

        editor.apply();
    }

    public void setLocRequired(String isLocRequired) {
        Editor editor = prefs.edit();
        editor.putString("isLocRequired", isLocRequired);
        editor.apply();
    }

    /**
     * Returns null when no chat config was saved; otherwise parses the JSON stored by
     * setChatConfig.
     */
    public ABChatConfig getChatConfig() {
        String chatConfig = prefs.getString("chatConfig", null);
        ABChatConfig abChatConfig = new ABChatConfig();

        if (chatConfig != null) {
            Gson gson = new Gson();
            abChatConfig = gson.fromJson(chatConfig, ABChatConfig.class);
            return abChatConfig;
        }
        return null;
    }

    public boolean getPrimeMember() {
        return prefs.getBoolean("isPrimeMember", false);
    }

    public String getWatpointsReachedDate() {
        return prefs.getString("WATPOINTS_REACHEDDATE", " ");
    }

    /**
     * Keeps the text before the first blank line followed by Request; text without that marker
     * comes back whole.
     */
    public String stripRequestSuffix(String text) {
        String[] splits = text.split("\n\nRequest");
        return splits[0];
    }

    public void setInsuranceSubText(String insuranceSubText) {

        Editor editor = prefs.edit();
        editor.putString("insuranceSubText", insuranceSubText);
        editor.apply();
    }

    /**
     * Stores the sync date and status under two keys that getLoadDetails reads back; clearUserData
     * writes an unsynced entry with the current time here.
     */
    public void setAbhicashLoadDetails(LoadDetails loadDetails) {

        Editor editor = prefs.edit();
        editor.putString("load_abhicash_date", loadDetails.getSyncDate());
        editor.putBoolean("load_abhicash_status", loadDetails.getSyncStatus());
        editor.apply();
    }

    public Typeface getLightTypeface() {
        return lightTypeface;
    }

    public String getWhatsAppObject() {
        return prefs.getString("whatsAppObject", null);
    }

    /**
     * Loads the rotate animation resource on each call; the repeat count is set on the same
     * animation object after it has started.
     */
    public void startRotation(Context context, View view, int rotateCount) {
        Animation a = AnimationUtils.loadAnimation(context, R.anim.rotate);
        view.startAnimation(a);
        a.setRepeatCount(rotateCount);
    }

    /**
     * As with setMultipleInsuranceCheck, only "0" or "1" change the flag, and other values keep
     * the previous membership state.
     */
    public void setPrimeMember(String isPrimeMember) {
        Editor editor = prefs.edit();
        if (isPrimeMember.equalsIgnoreCase("0")) {
            editor.putBoolean("isPrimeMember", false);
        } else if (isPrimeMember.equalsIgnoreCase("1")) {
            editor.putBoolean("isPrimeMember", true);
        }
        editor.apply();
    }

    public void setTripsLoadDetails(LoadDetails loadDetails) {
        Editor editor = prefs.edit();
        editor.putString("load_trips_date", loadDetails.getSyncDate());
        editor.putBoolean("load_trips_status", loadDetails.getSyncStatus());
        editor.apply();
    }

    /**
     * Read from the default preferences directly, the same store as prefs; registerUserAnalytics
     * sets it and clearUserData removes it.
     */
    public String getCleverTapAccountId() {
        return PreferenceManager.getDefaultSharedPreferences(AbhiBus.getApp()).getString("cleverTapAccountId", null);
    }

    public Typeface getMediumTypeface() {
        return mediumTypeface;
    }

    /**
     * Same hyphen split as getInauguralOfferPart, applied to the text saved by setWhatsAppObject.
     */
    public String getWhatsAppPart(int part) {
        String text = "";
        if (getWhatsAppObject() != null) {
            String[] splitText = getWhatsAppObject().split("-");
            if (splitText.length > part) {
                text = splitText[part];
            }
        }

        return text;
    }

    public void setBlacklistUrls(String blacklistUrls) {
        Editor editor = prefs.edit();
        editor.putString("blacklist_urls", blacklistUrls);
        editor.apply();
    }

    /**
     * Stored under enable_juspay_token; getEnableJuspayToken returns "1" when unset.
     */
    public void setJusPayToken(String enableJuspayToken) {
        Editor editor = prefs.edit();
        editor.putString("enable_juspay_token", enableJuspayToken);
        editor.apply();
    }

    public void setMyaccountTutorialVisited() {
        Editor editor = prefs.edit();
        editor.putBoolean("myaccountTutorialVisited", true);
        editor.apply();
    }

    public boolean getEnableCleverTap() {
        return prefs.getBoolean("enableCleverTap", true);
    }

    /**
     * Returns the tags saved by setNotificationTags, or an empty list when none are stored or the
     * JSON fails to parse.
     */
    public ArrayList<String> getNotificationTags() {
        ArrayList<String> notificationTags;
        String strNotificationTags = prefs.getString("notificationTags", null);
        Gson gson = new Gson();
        notificationTags = new ArrayList<>();
        if (strNotificationTags != null && strNotificationTags.trim().length() > 0) {
            try {
                Type listType = new TypeToken<List<String>>() {
                }.getType();
                notificationTags = (ArrayList<String>) gson.fromJson(strNotificationTags,
                        listType);
            } catch (Exception ee) {
                ee.printStackTrace();

            }
        }

        return notificationTags;
    }

    public boolean getAbhicashTutorialVisited() {
        return prefs.getBoolean("abhicashTutorialVisited", false);
    }

    /**
     * Read back by isChargedEvent, which defaults to false.
     */
    public void setChargedEvent(boolean chargedEvent) {
        Editor editor = prefs.edit();
        editor.putBoolean("chargedEvent", chargedEvent);
        editor.apply();
    }

    public void setOnwardMapTutorialsVisited() {
        Editor editor = prefs.edit();
        editor.putBoolean("onwardMapTutorialsVisited", true);
        editor.apply();
    }

    /**
     * Adds profile fields to the given map and returns that same map. isloggedin is a Boolean, and
     * the mobile number gets a +91 prefix. Gender M or male becomes Male, F or female becomes
     * Female, and other values are left out. Prime members also get is_prime.
     */
    public HashMap<String, Object> addUserProperties(HashMap<String, Object> attributes) {

        User me = getUser();

        if (me != null) {
            attributes.put("isloggedin", true);
            if (me.getName() != null) {
                attributes.put("fullname", me.getName());
            }
            if (me.getFirstName() != null) {
                attributes.put("firstname", me.getFirstName());
            }
            if (me.getLastName() != null) {
                attributes.put("lastname", me.getLastName());
            }
            if (me.getEmail() != null) {
                attributes.put("email", me.getEmail());
            }
            if (me.getMobileNumber() != null) {
                attributes.put("mobile_number", "+91" + me.getMobileNumber());
            }
            if (me.getGender() != null) {
                if (me.getGender().equalsIgnoreCase("M") || me.getGender().equalsIgnoreCase("male")) {
                    attributes.put("gender", "Male");
                } else if (me.getGender().equalsIgnoreCase("F") || me.getGender().equalsIgnoreCase("female")) {
                    attributes.put("gender", "Female");
                }
            }
            if (getPrimeMember()) {
                attributes.put("is_prime", "Prime");
            }

        } else {
            attributes.put("isloggedin", false);
        }
        return attributes;

    }

    public boolean getNotificationViewStatus() {
        return prefs.getBoolean("notification_viewstatus", false);
    }

    /**
     * Bus bookings may be made up to 45 days ahead unless setFutureBookingDays stored another
     * count.
     */
    public String getFutureBooking() {
        return prefs.getString("futureBooking", "45");
    }

    /**
     * Writes through a new default preferences handle, the same store as prefs; clearUserData
     * removes this key again.
     */
    public void setCleverTapAccountId(String id) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(AbhiBus.getApp()).edit();
        editor.putString("cleverTapAccountId", id);
        editor.apply();
    }

    /**
     * Written to the default preferences and read back by isLoggedInPassenger.
     */
    public void setLoggedInPassenger(boolean isLoggedInPassenger) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AbhiBus.getApp()).edit();
        editor.putBoolean("isLoggedInPassenger", isLoggedInPassenger);
        editor.apply();
    }

    public void setOnwardReturnMapTutorialsVisited() {
        Editor editor = prefs.edit();
        editor.putBoolean("onwardReturnMapTutorialsVisited", true);
        editor.apply();
    }

    /**
     * An empty or missing value returns null; otherwise the JSON from setContactAddress is parsed.
     */
    public ABInitialFlagsModel getContactAddress() {
        Gson gson = new Gson();
        String contactAddress = prefs.getString("contactAddress", "");
        ABInitialFlagsModel contactAddresObj = null;
        if (contactAddress != null && !contactAddress.equalsIgnoreCase("")) {
            contactAddresObj = gson.fromJson(contactAddress, ABInitialFlagsModel.class);
        }
        return contactAddresObj;
    }

    public String getOneSignalUserId() {
        return prefs.getString("oneSignalUserId", null);
    }

    public String getIsLocRequired() {
        return prefs.getString("isLocRequired", null);
    }

    public void setGamesEnabled(boolean enableGames) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("enableGames", enableGames);
        editor.apply();
    }

    public void setMlConfig(String mlConfig) {
        Editor editor = prefs.edit();
        editor.putString("mlConfig", mlConfig);
        editor.apply();
    }

    public void setTripsTutorialVisited() {
        Editor editor = prefs.edit();
        editor.putBoolean("tripsTutorialVisited", true);
        editor.apply();
    }

    /**
     * Falls back to a fixed timestamp text when setCreatedDate never ran.
     */
    public String getCreatedDate() {
        return prefs.getString("createdDate", "2019-12-11 12:22:29");
    }

    /**
     * Returns the list saved by setEnableOptions under otherBusinessOptions, or an empty list when
     * it is missing, blank or unparseable.
     */
    public ArrayList<OtherBusinessOptions> getOtherBusinessOptions() {
        String strOtherBusinessOptions = prefs.getString("otherBusinessOptions", null);
        Gson gson = new Gson();
        ArrayList<OtherBusinessOptions> otherBusinessList = new ArrayList<>();
        if (strOtherBusinessOptions != null && strOtherBusinessOptions.trim().length() > 0) {
            try {
                Type listType = new TypeToken<List<OtherBusinessOptions>>() {
                }.getType();
                otherBusinessList = (ArrayList<OtherBusinessOptions>) gson.fromJson(strOtherBusinessOptions,
                        listType);
            } catch (Exception ee) {
                ee.printStackTrace();

            }
        }

        return otherBusinessList;
    }

    /**
     * Builds the load details from the two keys setAbhicashLoadDetails writes; the defaults are a
     * null date and a false status.
     */
    public LoadDetails getLoadDetails() {
        LoadDetails loadDetails = new LoadDetails();
        loadDetails.setSyncDate(prefs.getString("load_abhicash_date", null));
        loadDetails.setSyncStatus(prefs.getBoolean("load_abhicash_status", false));
        return loadDetails;
    }

    public void setLocationData(String locationData) {
        Editor editor = prefs.edit();
        editor.putString("locationData", locationData);
        editor.apply();
    }

    public void setNotificationEnabled(boolean enableNotificationIcon) {
        Editor editor = prefs.edit();
        editor.putBoolean("enableNotificationIcon", enableNotificationIcon);
        editor.apply();
    }

    /**
     * Keeps the notifications that suit a placement and the user's Prime state, then sorts them by
     * ascending numeric priority. Every kept item has an offerType equal to screenType or "2".
     * Placement "0" also needs isHome "1": non-Prime users see only isPrime "0" items, and Prime
     * users only items with no banner type and a non-empty image URL. Other placements need no
     * banner type, and non-Prime users again need isPrime "0". Null entries are skipped; a null
     * list throws NullPointerException.
     */
    public ArrayList<ABNotification> filterNotifications(ArrayList<ABNotification> abNotifications, String placement, String screenType) {
        // The Prime flag as "0" or "1", compared with each notification's isPrime text.
        String prime = "0";
        if (getPrimeMember()) {
            prime = "1";
        }
        ArrayList<ABNotification> filteredNotifications = new ArrayList<>();
        for (ABNotification notification : abNotifications) {
            if (notification != null) {

                if (placement.equalsIgnoreCase("0")) {
                    if (prime.equalsIgnoreCase("0")) {
                        if (notification.getIsHome() != null && notification.getIsHome().equalsIgnoreCase("1") && notification.getIsPrime() != null && notification.getIsPrime().equalsIgnoreCase(prime) && notification.getOfferType() != null && (notification.getOfferType().equalsIgnoreCase(screenType) || notification.getOfferType().equalsIgnoreCase("2"))) {
                            filteredNotifications.add(notification);
                        }
                    } else {
                        if (notification.getIsHome() != null && notification.getIsHome().equalsIgnoreCase("1") && (notification.getBannerType() == null || notification.getBannerType().length() == 0) && notification.getOfferType() != null && (notification.getOfferType().equalsIgnoreCase(screenType) || notification.getOfferType().equalsIgnoreCase("2"))) {
                            if (notification.getImageUrl() != null && notification.getImageUrl().length() > 0) {

                                filteredNotifications.add(notification);
                            }
                        }
                    }
                } else {
                    if (prime.equalsIgnoreCase("0")) {
                        if (notification.getIsPrime() != null && notification.getIsPrime().equalsIgnoreCase(prime) && (notification.getBannerType() == null || notification.getBannerType().length() == 0) && notification.getOfferType() != null && (notification.getOfferType().equalsIgnoreCase(screenType) || notification.getOfferType().equalsIgnoreCase("2"))) {
                            filteredNotifications.add(notification);
                        }
                    } else {
                        if ((notification.getBannerType() == null || notification.getBannerType().length() == 0) && notification.getOfferType() != null && (notification.getOfferType().equalsIgnoreCase(screenType) || notification.getOfferType().equalsIgnoreCase("2"))) {
                            filteredNotifications.add(notification);
                        }
                    }
                }
            }
        }

        // Sorts by integer priority with null counting as 0, so priorities "3", null and "1" end
        // up ordered null, "1", "3". A non-numeric priority makes Integer.valueOf throw
        // NumberFormatException out of the sort and this method.
        Collections.sort(filteredNotifications, new Comparator<ABNotification>() {
            int priority1;
            int priority2;
            String SortType = "asc";

            @Override
            public int compare(ABNotification object1,
                               ABNotification object2) {
                if (object1.getPriority() != null) {
                    priority1 = Integer.valueOf(object1.getPriority());
                } else {
                    priority1 = 0;
                }
                if (priority1 > 0) {
                    priority1 = priority1;
                } else {
                    if (object1.getPriority() != null) {
                        priority1 = Integer.valueOf(object1.getPriority());
                    } else
                        priority1 = 0;
                }

                if (object2.getPriority() != null) {
                    priority2 = Integer.valueOf(object2.getPriority());
                } else {
                    priority2 = 0;
                }
                if (priority2 > 0) {
                    priority2 = priority2;
                } else {
                    if (object2.getPriority() != null) {
                        priority2 = Integer.valueOf(object2.getPriority());
                    } else
                        priority2 = 0;
                }
                // SortType is set to asc, so the ascending comparison is the branch that runs.
                if (SortType.equalsIgnoreCase("asc")) {
                    return Integer.compare(priority1,priority2);
                } else {
                    return Integer.compare(priority2,priority1);
                }
            }

        });

        return filteredNotifications;
    }


    /**
     * Adds days, or subtracts them when negative, to a yyyy-MM-dd date. Calendar carries across
     * month and year ends, so the 31st of a 31-day month plus 1 becomes the 1st of the next month.
     * Returns an empty string when the date does not parse.
     */
    public String addDaysToDate(String date, int days) {
        String newDate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.US);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sdf.parse(date));

            // Add days from calendar
            calendar.add(Calendar.DATE, days);
            newDate = sdf.format(calendar.getTime());
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return newDate;
    }

    /**
     * Reads any string preference by key, null when absent; pairs with putPreference.
     */
    public String getValueForKey(String key) {
        return prefs.getString(key, null);
    }

    /**
     * Empty text when no device token was stored.
     */
    public String getDeviceToken() {
        return PreferenceManager.getDefaultSharedPreferences(AbhiBus.getApp()).getString("deviceToken", "");
    }

    public LoadDetails getTripsLoadDetails() {
        LoadDetails loadDetails = new LoadDetails();
        loadDetails.setSyncDate(prefs.getString("load_trips_date", null));
        loadDetails.setSyncStatus(prefs.getBoolean("load_trips_status", false));
        return loadDetails;
    }

    /**
     * Stored under LocationPermissionFlag, the key shouldRequestLocation reads.
     */
    public void setLocationPermissionFlag(boolean locationPermissionFlag) {
        Editor editor = prefs.edit();
        editor.putBoolean("LocationPermissionFlag", locationPermissionFlag);
        editor.apply();
    }

    /**
     * Copies the tags into a new list before serialising; a null argument throws
     * NullPointerException from addAll.
     */
    public void setNotificationTags(ArrayList<String> notificationTags) {
        Editor editor = prefs.edit();
        Gson gson = new Gson();
        List<String> tagList = new ArrayList<>();
        tagList.addAll(notificationTags);
        String str = gson.toJson(tagList);
        editor.putString("notificationTags", str);
        editor.apply();
    }

    /**
     * Every value in params must be non-null, since toString is called on each. trackEventEverywhere
     * passes only non-empty strings.
     */
    public void trackAdjustEvent(String eventName, HashMap<String, Object> params) {
        // Each parameter becomes an Adjust partner parameter, and recordEvent sees the same map
        // before Adjust sends the event.
        AdjustEvent adjustEvent = new AdjustEvent(eventName);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            adjustEvent.addPartnerParameter(entry.getKey().toString(), entry.getValue().toString());
        }
        recordEvent(params, eventName);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Returns the current local time as weekday, day, month abbreviation, year and 12-hour time,
     * in the shape Weekday, dd MMM,yyyy hh:mm AM with English names.
     */
    public String formatCurrentDateTime() {
        String currentDateAndTime = "";
        Calendar c = Calendar.getInstance();
        int y = c.get(c.YEAR);
        int m = (c.get(c.MONTH) + 1);
        int d = c.get(c.DAY_OF_MONTH);
        int minute = c.get(c.MINUTE);
        String currentTime = c.get(c.HOUR_OF_DAY) + ":" + minute;
        // Built without zero padding; the parse below still reads single-digit fields, since
        // numeric fields between delimiters parse any number of digits.
        currentDateAndTime = y + "-" + m + "-" + d + " " + currentTime;
        SimpleDateFormat dateFormat = null;
        dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm", Locale.US);
        String day = "";
        try {
            c.setTime(dateFormat.parse(currentDateAndTime));
            // The dash-separated pattern yields six pieces after the split below: year, month
            // abbreviation, day, 12-hour hour, minute and the AM/PM marker.
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MMM-dd-hh-mm-aa", Locale.US);
            Date d2 = sdf.parse(sdf.format(c.getTime()));
            currentDateAndTime = sdf.format(c.getTime());

            sdf = new SimpleDateFormat("EEEE", Locale.US);

            day = sdf.format(d2);
        } catch (ParseException ee) {
            ee.printStackTrace();
        }
        String dateParts[] = currentDateAndTime.split("-");
        if (dateParts != null && dateParts.length > 0) {
            String currentTime_ = dateParts[3] + ":" + dateParts
                    [4] + " " + dateParts[5];
            // Reorders the pieces into weekday, day, month, a comma, year and time; seconds never
            // appear.
            currentDateAndTime = day + ", " + dateParts[2] + " " + dateParts[1]
                    + "," + dateParts[0] + " " + currentTime_;
        }
        return currentDateAndTime;
    }

    public String getEmail() {
        return prefs.getString("email", null);
    }

    public boolean getMyaccountTutorialVisited() {
        return prefs.getBoolean("myaccountTutorialVisited", false);
    }

    public void setOneSignalUserId(String oneSignalUserId) {
        Editor editor = prefs.edit();
        editor.putString("oneSignalUserId", oneSignalUserId);
        editor.apply();
    }

    public void setNotificationViewStatus(boolean notificationViewStatus) {
        Editor editor = prefs.edit();
        editor.putBoolean("notification_viewstatus", notificationViewStatus);
        editor.apply();
    }

    /**
     * Signs the user out locally and returns true. It removes the User JSON, the CleverTap account
     * id and the top operator timestamp, deletes logged-in rows from several Sugar tables, runs
     * LogoutTask, marks trips and load details as unsynced, and re-identifies analytics as a
     * guest.
     */
    public boolean clearUserData() {
        prefs.edit().remove("User").apply();
        prefs.edit().remove("User").apply();
        prefs.edit().remove("cleverTapAccountId").apply();
        prefs.edit().remove("topOperatorFreqUpdate").apply();
        new Gson();
        // apply updates the in-memory preferences at once, so this check finds no User and the
        // cleanup branch runs; otherwise the method returns false.
        if (prefs.getString("User", null) == null) {
            try {
                // Only rows whose islogin column is "1" are deleted, so rows saved without a login
                // stay. Each table has its own try block, so a failure in one does not stop the
                // rest.
                if (SugarRecord.listAll(ABTrip.class).size() != 0) {
                    List<ABTrip> trips = SugarRecord.find(ABTrip.class, "islogin=?", new String[]{"1"});
                    for (ABTrip trip : trips) {
                        trip.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (SugarRecord.listAll(ABHireBusFareInfoResponse.class).size() != 0) {
                    List<ABHireBusFareInfoResponse> fareInfos = SugarRecord.find(ABHireBusFareInfoResponse.class, "islogin=?", new String[]{"1"});
                    for (ABHireBusFareInfoResponse fareInfo : fareInfos) {
                        fareInfo.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (SugarRecord.listAll(ABHireOnWayPoints.class).size() != 0) {
                    List<ABHireOnWayPoints> wayPoints = SugarRecord.find(ABHireOnWayPoints.class, "islogin=?", new String[]{"1"});
                    for (ABHireOnWayPoints wayPoint : wayPoints) {
                        wayPoint.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (SugarRecord.listAll(ABConditions.class).size() != 0) {
                    List<ABConditions> conditionsList = SugarRecord.find(ABConditions.class, "islogin=?", new String[]{"1"});
                    for (ABConditions conditions : conditionsList) {
                        conditions.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Accounts and saved passengers are all deleted, whatever their login state.
                List<ABAccount> accounts = SugarRecord.listAll(ABAccount.class);
                if (accounts != null && accounts.size() > 0) {
                    for (ABAccount account : accounts) {
                        account.delete();
                    }
                }
            } catch (Exception e) {
            }
            try {
                List<ABPassengerInfo> passengers = SugarRecord.listAll(ABPassengerInfo.class);
                if (passengers != null && passengers.size() > 0) {
                    for (ABPassengerInfo passenger : passengers) {
                        passenger.delete();
                    }
                }
            } catch (Exception e) {
            }
            try {
                // Top operator data is cleared along with topOperatorFreqUpdate, so the next
                // freshness check starts from a zero timestamp.
                SugarRecord.deleteAll(ABTopOperatorResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            new LogoutTask().execute(new String[0]);
            // The same LoadDetails, with the current time and a false status, is written for both
            // setAbhicashLoadDetails and setTripsLoadDetails, so both report as not synced.
            LoadDetails loadDetails = new LoadDetails();
            loadDetails.setSyncDate(formatCurrentDateTime());
            loadDetails.setSyncStatus(Boolean.FALSE);
            setAbhicashLoadDetails(loadDetails);
            setTripsLoadDetails(loadDetails);
            // These run after the User key is gone, so Crashlytics falls back to ANDROID_ID and
            // trackGuestUser sees no user and logs the device in as a guest.
            setCrashlyticsUser();
            trackGuestUser();
            return true;
        }
        return false;
    }

    /**
     * Turns yyyy-MM-dd into dd MMM without the year.
     */
    public String formatDateShort(String date) {
        return formatDate(date, false);
    }

    public String getMobile() {
        return prefs.getString("mobile", null);
    }

    public boolean getOnwardMapTutorialsVisited() {
        return prefs.getBoolean("onwardMapTutorialsVisited", false);
    }

    /**
     * Fills the Sugar ABOffers table from the notifications whose passengerInfoFlag is "1", but
     * only when the table is empty; later calls leave saved offers unchanged even if the list
     * differs.
     */
    public void saveOffers(ArrayList<ABNotification> offers) {
        ArrayList<ABOffers> savedOffers = (ArrayList<ABOffers>) SugarRecord.listAll(ABOffers.class);

        if (savedOffers.size() == 0) {
            ABOffers notification;
            for (ABNotification rentalOffers : offers) {
                if (rentalOffers.getPassengerInfoFlag() != null && rentalOffers.getPassengerInfoFlag().equalsIgnoreCase("1")) {
                    notification = new ABOffers();
                    notification.setCouponCode(rentalOffers.getCouponCode());
                    notification.setCoupon(rentalOffers.getCoupon());
                    notification.setDescription(rentalOffers.getDescription());
                    notification.setExpDate(rentalOffers.getExpDate());
                    notification.setImageUrl(rentalOffers.getImageUrl());
                    notification.setNotificationId(rentalOffers.getNotificationId());
                    notification.setNotificationType(rentalOffers.getNotificationType());
                    notification.setOfferType(rentalOffers.getOfferType());
                    notification.setPassengerInfoFlag(rentalOffers.getPassengerInfoFlag());
                    notification.setPriority(rentalOffers.getPriority());
                    notification.setSubTitle(rentalOffers.getSubTitle());
                    notification.setTitle(rentalOffers.getTitle());
                    notification.setValidFrom(rentalOffers.getValidFrom());
                    notification.setIsPrime(rentalOffers.getIsPrime());
                    notification.setBannerType(rentalOffers.getBannerType());
                    notification.setIsHome(rentalOffers.getIsHome());
                    notification.setOfferIcon(rentalOffers.getOfferIcon());
                    notification.setDefaultApplyCoupon(rentalOffers.getDefaultApplyCoupon());
                    notification.save();
                }
            }
        }
    }

    public void setNotifyMe(boolean notifyMe) {
        Editor editor = prefs.edit();
        editor.putBoolean("notifyme", notifyMe);
        editor.apply();
    }

    /**
     * Sends a Google Analytics event from the Category, Action and Label entries, with Value
     * parsed as a long when present. A non-numeric Value throws NumberFormatException, which is
     * caught, and no event is sent.
     */
    public void sendGaEvent(String eventName, HashMap<String, String> params) {
        String category = params.get("Category");
        String action = params.get("Action");
        String label = params.get("Label");
        String value = params.get("Value");
        try {
            if (value == null) {
                AbhiBus.getTracker().send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());

            } else {
                AbhiBus.getTracker().send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(Long.parseLong(value)).build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns yyyy-MM-dd into dd MMM, or into dd MMM yyyy with reqYear. These formatters use the
     * device's default locale, so month abbreviations follow the device language; an unparseable
     * date returns an empty string.
     */
    public String formatDate(String date, boolean reqYear) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = "";
        if (reqYear) {
            sdf = new SimpleDateFormat("dd MMM yyyy");
        }
        try {
            Date sdf_ = sdf1.parse(date);
            formattedDate = sdf.format(sdf_);
        } catch (ParseException ee) {
            ee.printStackTrace();
        }
        System.out.println(formattedDate);
        return formattedDate;
    }

    public String getPhonePeEnableStatus() {
        return prefs.getString("phonePeEnableStatus", "");
    }

    public boolean getOnwardReturnMapTutorialsVisited() {
        return prefs.getBoolean("onwardReturnMapTutorialsVisited", false);
    }

    /**
     * Raw JSON text is stored as given; getAmenities parses it later and yields an empty list if
     * it is invalid.
     */
    public void setAbAmenities(String amenities) {
        Editor editor = prefs.edit();
        editor.putString("ABAmenities", amenities);
        editor.apply();
    }

    /**
     * Writes the otherBusinessOptions JSON that getOtherBusinessOptions parses.
     */
    public void setEnableOptions(String otherBusinessOptions) {
        Editor editor = prefs.edit();
        editor.putString("otherBusinessOptions", otherBusinessOptions);
        editor.apply();
    }

    /**
     * Width of the default display in pixels, as reported by Display.getSize.
     */
    public int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    public String getPrimeExpiryDate() {
        return prefs.getString("primeExpiryDate", null);
    }

    public boolean getTripsTutorialVisited() {
        return prefs.getBoolean("tripsTutorialVisited", false);
    }

    /**
     * Writes the primeEnabled key that getPrimeEnabled reads.
     */
    public void setEnablePrime(String primeEnabled) {
        Editor editor = prefs.edit();
        editor.putString("primeEnabled", primeEnabled);
        editor.apply();
    }

    public void setEmail(String email) {
        Editor editor = prefs.edit();
        editor.putString("email", email);
        editor.apply();
    }


    /**
     * Parses the whole text with that format: text left over (a trailing "PM" after an "HH:mm" time) fails the
     * parse, where SimpleDateFormat.parse(String) would ignore it.
     */
    public Date parseWhole(SimpleDateFormat format, String text) throws ParseException {
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(text, position);
        if (date == null || !text.substring(position.getIndex()).trim().isEmpty()) {
            throw new ParseException(text, position.getIndex());
        }
        return date;
    }

    /**
     * Returns a Calendar for dateStr read with inputFormat. If parsing fails, the Calendar already
     * holds the current time and is returned as is; if the pattern itself is invalid, the
     * constructor throws before that and null is returned.
     */
    public Calendar parseCalendar(String dateStr, String inputFormat) {
        SimpleDateFormat newFormat;
        Calendar calendar_d = null;
        try {
            newFormat = new SimpleDateFormat(inputFormat, Locale.US);
            calendar_d = Calendar.getInstance();
            calendar_d.setTime(newFormat.parse(dateStr));
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return calendar_d;
    }

    /**
     * Reparses dateStr from inputFormat into requiredFormat. A null input or any parse failure
     * yields an empty string, which callers such as setWatpointsReachedDate then store.
     */
    public String reformatDate(String inputFormat, String requiredFormat, String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat(inputFormat, Locale.US);

        Calendar c = Calendar.getInstance();
        String formattedDate = "";
        if (dateStr != null) {
            try {
                c.setTime(sdf.parse(dateStr));
                SimpleDateFormat newFormat = new SimpleDateFormat(requiredFormat, Locale.US);
                formattedDate = newFormat.format(c.getTime());
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        return formattedDate;
    }

    /**
     * Whole days from fromDate to toDate, both yyyy-MM-dd, with any remainder truncated; dates two
     * days apart give 172800000 / 86400000 = 2. A later fromDate gives a negative count, and -1 is
     * also what a parse failure returns.
     */
    public long daysBetween(String fromDate, String toDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
                Locale.US);

        Date startDate = null;
        Date endDate = null;
        try {
            startDate = sdf.parse(fromDate);

            endDate = sdf.parse(toDate);
            long diff = endDate.getTime() - startDate.getTime();
            long days = diff / (24 * 60 * 60 * 1000);
            return days;
        } catch (Exception ee) {
        }
        return -1;
    }

    public String getPrimeId() {
        return prefs.getString("primeId", "1");
    }

    /**
     * Hides the soft keyboard for the activity's focused view. The context must be an Activity,
     * and without a focused view nothing happens. Exceptions, including a failed cast, are printed
     * and swallowed.
     */
    public void hideKeyboard(Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            //Find the currently focused view, so we can grab the correct window token from it.
            View view = ((Activity) context).getCurrentFocus();
            if (view == null) {
                return;
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Serialised with Gson under abhiWin; a null model is stored as the text null, which
     * getAbhiWin parses back to null.
     */
    public void setAbhiwin(ABInitialFlagsModel abhiWin) {
        Editor editor = prefs.edit();
        Gson gson = new Gson();
        String str = gson.toJson(abhiWin);
        editor.putString("abhiWin", str);
        editor.apply();
    }

    public void setMobile(String mobile) {
        Editor editor = prefs.edit();
        editor.putString("mobile", mobile);
        editor.apply();
    }

    /**
     * Parses with a US-locale formatter; returns null when the pattern or the text is invalid.
     */
    public Date parseDate(String dateFormat, String dateStr) {
        SimpleDateFormat simpleDateFormat = null;
        Date formattedDate = null;
        try {
            simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.US);
            formattedDate = simpleDateFormat.parse(dateStr);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Colours the status bar with the splash colour or the normal one. API 23 and above use the
     * theme-aware getColor, API 21 and 22 the older overload, and older devices are left
     * unchanged. If setting the chosen colour throws, the normal status bar colour is tried once
     * more.
     */
    public void updateStatusBar(boolean isSplash, Activity mActivity) {
        if (mActivity != null) {
            try {
                if (isSplash) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mActivity.getWindow().setStatusBarColor(mActivity.getResources().getColor(R.color.new_splash_theme_color, mActivity.getTheme()));
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mActivity.getWindow().setStatusBarColor(mActivity.getResources().getColor(R.color.new_splash_theme_color));
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mActivity.getWindow().setStatusBarColor(mActivity.getResources().getColor(R.color.status_bar_color, mActivity.getTheme()));
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mActivity.getWindow().setStatusBarColor(mActivity.getResources().getColor(R.color.status_bar_color));
                    }
                }

            } catch (Exception ee) {
                ee.printStackTrace();
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mActivity.getWindow().setStatusBarColor(mActivity.getResources().getColor(R.color.status_bar_color, mActivity.getTheme()));
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mActivity.getWindow().setStatusBarColor(mActivity.getResources().getColor(R.color.status_bar_color));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Whole days between two Dates, truncated. A null date throws inside the try and returns -1,
     * the same value a one-day backward difference gives.
     */
    public long daysBetweenDates(Date fromDate, Date toDate) {

        try {
            long diff = toDate.getTime() - fromDate.getTime();
            long days = diff / (24 * 60 * 60 * 1000);
            return days;
        } catch (Exception ee) {
        }
        return -1;
    }

    public String getPrimeOrigin() {
        return prefs.getString("prime_origin", null);
    }

    public void setAmenityCallTime(String amenityCallTime) {
        Editor editor = prefs.edit();
        editor.putString("AmenityCallTime", amenityCallTime);
        editor.apply();
    }

    public void setPhonePeEnabled(String phonePeEnableStatus) {
        Editor editor = prefs.edit();
        editor.putString("phonePeEnableStatus", phonePeEnableStatus);
        editor.apply();
    }

    /**
     * Absolute whole days between a yyyy-MM-dd date and now. The target keeps the current time of
     * day and the difference is made positive, so a past date also returns a positive count; 36
     * hours apart gives 1. Bad input returns 0.
     */
    public long daysUntil(String dateStr) {
        try {

            String dateParts[] = dateStr.split("-");
            Calendar calendar = Calendar.getInstance();
            calendar.set(Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1]) - 1, Integer.parseInt(dateParts[2]));
            Calendar today = Calendar.getInstance();

            // Calculate difference in milliseconds
            long diff = Math.abs(calendar.getTimeInMillis() - today.getTimeInMillis());
            logMessage("Days in Future", "Difference: " + TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
            return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return 0;
    }

    public boolean getRtcTutorialVisited() {
        return prefs.getBoolean("RTCTutorialVisited", false);
    }

    public void setAmenityFreqUpdate(String amenityFreqUpdate) {
        Editor editor = prefs.edit();
        editor.putString("AmenityFreqUpdate", amenityFreqUpdate);
        editor.apply();
    }

    public void setPlacesSessionEnabled(boolean enablePlacesSession) {
        Editor editor = prefs.edit();
        editor.putBoolean("enablePlacesSession", enablePlacesSession);
        editor.apply();
    }

    /**
     * Sends a Branch event named after description with all entries as string custom data; every
     * value must be non-null, because toString is called on each.
     */
    public void trackBranchEvent(String description, HashMap<String, Object> data) {
        final BranchEvent buo = new BranchEvent(description);

        for (Map.Entry<String, Object> entry : data.entrySet()) {
            buo.addCustomDataProperty(entry.getKey().toString(), entry.getValue().toString());
        }
        recordBranchEvent(data, description);
        buo.logEvent(AbhiBus.getApp());

    }

    public String getSplashImageBaseForm() {
        return prefs.getString("splashImageBaseForm", null);

    }

    /**
     * Returns a value in [min, max] with both ends included: min 1 and max 6 call nextInt(6) and
     * add 1. When max is below min, nextInt gets zero or a negative bound and throws
     * IllegalArgumentException.
     */
    public int randomInRange(int min, int max) {
        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }

    /**
     * True only when fromDate is strictly later than toDate; equal instants give false.
     */
    public boolean isAfterDate(Date fromDate, Date toDate) {
        Calendar cal1 = DateTimeUtils.toCalendar(fromDate);
        Calendar cal2 = DateTimeUtils.toCalendar(toDate);

        return cal1.after(cal2);
    }

    public void setApiCallHitDate(String apiCallHitDate) {
        Editor editor = prefs.edit();
        editor.putString("apiCallHitDate", apiCallHitDate);
        editor.apply();
    }

    /**
     * getRated reads this flag and defaults to false.
     */
    public void setRated() {
        Editor editor = prefs.edit();
        editor.putBoolean("isRated", true);
        editor.apply();
    }

    private void recordEvent(Map<String, Object> map, String eventName) {

    }

    /**
     * Capitalises the first character and each character after a space (char 32) and lowercases
     * the rest, so "hELLO wORLD" becomes "Hello World". Only spaces start a word: "ab-cd" becomes
     * "Ab-cd". Null or empty input returns an empty string.
     */
    public String capitalizeWords(String str) {
        String retStr = "";
        if (str == null || str.length() == 0)
            return retStr;
        retStr = "" + Character.toUpperCase(str.charAt(0));
        for (int i = 1; i < str.length(); i++) {
            Character eachChar = str.charAt(i);
            Character check = str.charAt(i - 1);
            if (check == 32) {
                retStr = retStr + "" + Character.toUpperCase(eachChar);
            } else
                retStr = retStr + "" + Character.toLowerCase(eachChar);
        }
        return retStr;
    }

    public String getSplashUrl() {
        return prefs.getString("dynamicImageUrl", null);
    }

    public String getReferTitle() {
        return prefs.getString("referTitle", null);
    }

    public boolean isChargedEvent() {
        return prefs.getBoolean("chargedEvent", false);
    }

    /**
     * Writes busOfferTicker, the key getBusOfferTicker reads.
     */
    public void setTicker(String busOfferTicker) {
        Editor editor = prefs.edit();
        editor.putString("busOfferTicker", busOfferTicker);
        editor.apply();
    }

    public void setPrimeExpiryDate(String primeExpiryDate) {
        Editor editor = prefs.edit();
        editor.putString("primeExpiryDate", primeExpiryDate);
        editor.apply();
    }

    public void logDebug(String url, String text) {
    }

    public String getEnableReferralCode() {
        return prefs.getString("enableReferralCode", null);
    }

    /**
     * Stored as raw JSON text; getChatConfig parses it on each read.
     */
    public void setChatConfig(String chatConfig) {
        Editor editor = prefs.edit();
        editor.putString("chatConfig", chatConfig);
        editor.apply();
    }

    public void logException(Exception mException) {
    }

    public void logError(String url, String text) {
    }

    /**
     * Writes two lowercase hex digits per byte; Formatter treats a negative byte as unsigned, so
     * (byte) -1 becomes ff.
     */
    public String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);

        Formatter formatter = new Formatter(sb);
        for (byte b : bytes) {
            formatter.format("%02x", b);
        }

        return sb.toString();
    }

    /**
     * Builds an end-time text from a yyyy-MM-dd date and an HH:mm start moved on by an amount
     * taken from totalMinutes, then formats it by typeofFormat: 0 gives dd MMM, yyyy, HH:mm; 2
     * gives yyyy-MM-dd.HH:mm; 3 gives dd MMM yyyy, HH:mm; and any other value, including 1, gives
     * dd.MM.yyyy.
     */
    public String formatTripTime(Float totalMinutes, String date, String fromTime, int typeofFormat) {
        Calendar calendar = Calendar.getInstance();
        String[] dateParts = date.split("-");
        String[] timeParts = fromTime.split(":");
        int totalHours = Math.round(totalMinutes) / 60;
        calendar.set(Integer.valueOf(dateParts[0]), Integer.valueOf(dateParts[1]) - 1, Integer.valueOf(dateParts[2]), Integer.valueOf(timeParts[0]), Integer.valueOf(timeParts[1]));
        calendar.add(Calendar.MINUTE, totalHours);
        // Date.toString includes a time-zone name; removing IST or GMT+05:30 lets the text be read
        // back with a pattern that has no zone field, and reformatDate returns an empty string for
        // text it cannot parse.
        String timeText = calendar.getTime().toString();
        if (timeText.contains("IST")) {
            timeText = timeText.replace("IST", "");
        } else if (timeText.contains("GMT")) {
            timeText = timeText.replace("GMT+05:30", "");
            logMessage("time", timeText + "");

        }
        String toTime = "22:45";

        if (typeofFormat == 0)
            toTime = reformatDate("EEE MMM dd HH:mm:ss yyyy", "dd MMM, yyyy, HH:mm", timeText);
        else if (typeofFormat == 2)
            toTime = reformatDate("EEE MMM dd HH:mm:ss yyyy", "yyyy-MM-dd.HH:mm", timeText);
        else if (typeofFormat == 3)
            toTime = reformatDate("EEE MMM dd HH:mm:ss yyyy", "dd MMM yyyy, HH:mm", timeText);
        else
            toTime = reformatDate("EEE MMM dd HH:mm:ss yyyy", "dd.MM.yyyy", timeText);
        return toTime;
    }

    public String getEnableInAppReview() {
        return prefs.getString("enableInAppReview", null);
    }

    /**
     * Returns the banner parsed from stored JSON, or null when nothing is stored or the JSON fails
     * to parse. A stored value of one character or less returns an empty HomePageBanner instead.
     */
    public HomePageBanner getHomePageBanner() {
        String homePageBanner = prefs.getString("homePageBanner", null);
        HomePageBanner homePageBannerObj = new HomePageBanner();
        if (homePageBanner != null) {
            try {
                Gson gson = new Gson();
                if (homePageBanner.length() > 1)
                    return gson.fromJson(homePageBanner, HomePageBanner.class);

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }

        return homePageBannerObj;

    }

    /**
     * True only for an active Wi-Fi or mobile network; other transport types, such as Ethernet,
     * and the absence of an active network return false.
     */
    public boolean isNetworkAvailable() {

        ConnectivityManager cm = (ConnectivityManager) AbhiBus.getApp()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null) {
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI)
                return true;
            else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                return true;

        }
        return false;
    }

    /**
     * Stored under the key Business Mode, space included, which getBusinessMode reads.
     */
    public void setBusinessMode(String businessMode) {
        Editor editor = prefs.edit();
        editor.putString("Business Mode", businessMode);
        editor.apply();
    }

    public void setPrimeId(String primeId) {
        Editor editor = prefs.edit();
        editor.putString("primeId", primeId);
        editor.apply();
    }

    /**
     * Lowercases each character with Character.toLowerCase; a null string throws
     * NullPointerException.
     */
    public String toLowerCaseAll(String str) {
        String words = "";
        for (int i = 0; i < str.length(); i++) {
            words = words + "" + Character.toLowerCase(str.charAt(i));
        }
        return words;

    }

    /**
     * Returns the bitmap resource as a drawable tinted by the colour resource. The decoded bitmap
     * is copied into a mutable ARGB_8888 bitmap, and the MULTIPLY filter scales each pixel by the
     * colour, so white areas take the colour and black stays black. The id must name a bitmap;
     * otherwise decodeResource returns null and copy throws.
     */
    public Drawable getTintedDrawable(int id, int color, Context context) {
        Bitmap fullImage = BitmapFactory.decodeResource(AbhiBus.getApp().getResources(), id);

        Bitmap copy = fullImage.copy(Bitmap.Config.ARGB_8888, true);

        Paint paint = new Paint();

        Canvas can = new Canvas(copy);

        can.drawBitmap(copy, 0, 0, paint);

        Drawable draw = new BitmapDrawable(AbhiBus.getApp().getResources(), copy);
        draw.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(AbhiBus.getApp(), color),
                PorterDuff.Mode.MULTIPLY));

        return draw;
    }

    public String getEnableNotification() {
        return prefs.getString("enableNotification", null);
    }

    public Typeface getRegularTypeface() {
        return regularTypeface;
    }

    /**
     * The custom page flag is on by default until setCustomIrctcPage stores false.
     */
    public boolean getCustomIrctcPage() {
        return prefs.getBoolean("isCustomIRCTCPage", true);
    }

    public void setCancellationPolicyHeaders(String cancellationPolicyHeaders) {
        Editor editor = prefs.edit();
        editor.putString("CancellationPolicyHeaders", cancellationPolicyHeaders);
        editor.apply();
    }

    public void setPrimeOrigin(String primeOrigin) {
        Editor editor = prefs.edit();
        editor.putString("prime_origin", primeOrigin);
        editor.apply();
    }

    public void sendScreenView(String screen) {
        AbhiBus.getTracker().setScreenName(screen);
        AbhiBus.getTracker().send(new HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * Removes every preference whose key starts with cred_, logging each key and value first, with
     * one apply per removed key.
     */
    public void clearCredentials() {
        Map<String, ?> map_values = prefs.getAll();
        for (Map.Entry<String, ?> entry : map_values.entrySet()) {

            if (entry.getKey().toString().startsWith("cred_")) {
                logMessage("map_values", entry.getKey() + ": " +
                        entry.getValue().toString());
                Editor editor = prefs.edit();
                editor.remove(entry.getKey());
                editor.apply();
            }
        }
    }

    /**
     * Writes any string preference; read it back with getValueForKey.
     */
    public void putPreference(String key, String value) {
        Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Looks up an int field named am_ plus name on the given class by reflection, so name wifi
     * reads field am_wifi. For a static field the object passed to getInt is ignored. A missing or
     * inaccessible field prints the exception and returns -1.
     */
    public int getAmenityIconId(String name, Class<?> res) {

        try {
            Field field = res.getDeclaredField("am_" + name);
            return field.getInt(field);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public boolean getEnableDefaultIrctcBtns() {
        return prefs.getBoolean("enableDefaultIRCTCBtns", false);
    }

    /**
     * The account ID stored here is what trackCleverTapEvent and trackEventEverywhere send as
     * account_id. A null user ends in the caught exception.
     */
    public void registerUserAnalytics(User user, boolean pushProfile) {
        // Runs recordUser, then the CleverTap profile push or login, then stores the account id; a
        // null account id leaves any earlier stored id in place.
        try {
            recordUser(user);
            saveUserInfo(user, pushProfile);
            String accId = user.getAccountId();

            if (accId != null) {
                setCleverTapAccountId(accId);

            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Forwards the push token to CleverTap only when CleverTap is enabled and its instance exists;
     * otherwise the token is dropped.
     */
    public void setCleverTapPushToken(String token) {
        if (getEnableCleverTap() && AbhiBus.cleverTap != null) {
            AbhiBus.cleverTap.pushFcmRegistrationId(token);
        }
    }

    public String getEnableRefferMenu() {
        return prefs.getString("enableRefferMenu", null);
    }

    public Typeface getDefaultTypeface() {
        return getRegularTypeface();
    }

    /**
     * The top menu defaults to shown; setTopMenu stores false only for "0".
     */
    public boolean getEnableTopMenu() {
        return prefs.getBoolean("enableTopMenu", true);
    }

    /**
     * Read by getEnableCleverTap, which defaults to true; false stops every CleverTap push and
     * login call in this class.
     */
    public void setCleverTapEnabled(boolean enableCleverTap) {
        Editor editor = prefs.edit();
        editor.putBoolean("enableCleverTap", enableCleverTap);
        editor.apply();
    }

    /**
     * Sends a key-value tag to OneSignal for this device.
     */
    public void setOneSignalTag(String key, String value) {
        OneSignal.sendTag(key, value);
    }

    /**
     * Reports a booking to Google Analytics as a transaction plus one item, and to Firebase as
     * purchase. params must hold Order_Id, Fare, Route, Bus Type, number_of_seats and Service
     * Name; a missing or non-numeric seat count or fare throws before anything is sent, since only
     * the Firebase part sits inside a try.
     */
    public void trackPurchase(HashMap<String, String> params) {
        String orderId = params.get("Order_Id");
        String fare = params.get("Fare");
        String route = params.get("Route");
        String busType = params.get("Bus Type");
        int numberOfSeats = Integer.parseInt(params.get("number_of_seats"));


        // Build a Google Analytics Transaction object to represent the transaction
        Map<String, String> transaction =
                new HitBuilders.TransactionBuilder()
                        .setTransactionId(orderId)
                        .setAffiliation("Android - Mobile App")
                        .setRevenue(Double.parseDouble(fare))
                        .setCurrencyCode("INR")
                        .build();

        // Build and send an Item hit.
        Map<String, String> item =
                new HitBuilders.ItemBuilder()
                        .setTransactionId(orderId)
                        .setName(params.get("Service Name"))
                        .setSku(route)
                        .setCategory(busType)
                        .setPrice(Math.round(Double.parseDouble(fare)))
                        .setQuantity(numberOfSeats)
                        .setCurrencyCode("INR")
                        .build();

        // Send the transaction data to Google Analytics.
        AbhiBus.getTracker().send(transaction);
        AbhiBus.getTracker().send(item);

        //Firebase
        try {

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(AbhiBus.getApp());
            Bundle bundle = new Bundle();
            bundle.putString("item_id", route);
            bundle.putString("item_name", params.get("Service Name"));

            bundle.putBoolean("success", true);
            bundle.putString("item_type", busType);
            bundle.putString("currency", String.valueOf(Currency.getInstance("INR")));

            // The Firebase price is the rounded fare times the seats: fare 499.6 with 2 seats
            // gives 500 * 2 = 1000.0, sent as the text 1000.0.
            double price = (Double.valueOf(Math.round(Double.parseDouble(fare)))) * numberOfSeats;
            bundle.putString("price", String.valueOf(BigDecimal.valueOf(price)));
            mFirebaseAnalytics.logEvent("purchase", bundle);
        } catch (Exception ee) {

        }
    }

    /**
     * Same enrichment as trackEventEverywhere, without the user fields. Null or empty values are dropped
     * and the rest become strings. Nothing is sent when cleverTap is null or getEnableCleverTap is
     * false.
     */
    public void trackCleverTapEvent(String eventName, Map<String, Object> rawAttributes) {
        try {
            // Without a CleverTap instance, an event name and attributes, the method returns
            // without sending anything.
            if (AbhiBus.cleverTap != null && eventName != null && rawAttributes != null) {
                HashMap<String, Object> attributes = new HashMap<>();
                for (Map.Entry<String, Object> entry : rawAttributes.entrySet()) {
                    if (entry.getValue() != null
                            && !TextUtils
                            .isEmpty(entry.getValue().toString())) {
                        attributes.put(entry.getKey().toString(), entry.getValue().toString());
                    }
                }
                // platform, android_id, business and account_id are put after the copy, so they
                // replace any caller entries with the same keys.
                attributes.put("platform", "android app");
                attributes.put("android_id", getDeviceId());
                attributes.put("business", getBusinessMode());
                // Guests, including anyone after clearUserData, are attributed by device ID.
                String accountId = getCleverTapAccountId();
                if (accountId != null) {
                    attributes.put("account_id", getCleverTapAccountId());
                } else {
                    attributes.put("account_id", getDeviceId());
                }
                if (getEnableCleverTap() && AbhiBus.cleverTap != null) {
                    AbhiBus.cleverTap.pushEvent(eventName, attributes);
                    recordCleverTapEvent(attributes, eventName);
                }
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }

    }

    private void recordCleverTapEvent(Map<String, Object> map, String eventName) {

    }

    /**
     * Returns null, not an empty list, when nothing was saved, because Gson returns null for null
     * input.
     */
    public ArrayList<ErrorHelpConfigModel> getErrorHelpConfigs() {
        String errorHelpConfigObj = prefs.getString("ErrorHelpConfigObj", null);
        Gson gson = new Gson();
        ArrayList<ErrorHelpConfigModel> configModels = gson.fromJson(errorHelpConfigObj,
                new TypeToken<List<ErrorHelpConfigModel>>() {
                }.getType());
        return configModels;
    }

    /**
     * Wraps the whole text in a span using a Light typeface loaded from assets on each call; the
     * inclusive flags extend the span to text inserted at either end.
     */
    public SpannableString applyLightFont(String text) {
        CustomTypefaceSpan clickableSpan;
        Typeface typeface = Typeface.createFromAsset(AbhiBus.getApp().getAssets(), "fonts/Roboto-Light.ttf");
        SpannableString spannableString = new SpannableString(text);
        clickableSpan = new CustomTypefaceSpan("", typeface);
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return spannableString;
    }

    public void setTripsUpgrade() {
        Editor editor = prefs.edit();
        editor.putBoolean("TripsUpgrade", true);
        editor.apply();
    }

    /**
     * Serialised with Gson; getContactAddress treats a missing or empty value as none.
     */
    public void setContactAddress(ABInitialFlagsModel contactAddress) {
        Editor editor = prefs.edit();
        Gson gson = new Gson();
        String str = gson.toJson(contactAddress);
        editor.putString("contactAddress", str);
        editor.apply();
    }

    public void setRtcTutorialVisited() {
        Editor editor = prefs.edit();
        editor.putBoolean("RTCTutorialVisited", true);
        editor.apply();
    }

    public void logMapEvent(String name, Map<String, String> params) {
    }

    public void logMapEventWithCount(String name, Map<String, String> params, int count) {
    }

    /**
     * Sends one event to CleverTap and, depending on the name, to Branch and Adjust. The copied
     * attributes carry every non-null, non-empty value as text plus the common platform, device,
     * business and account fields. signup also goes to Branch as a standard registration, signup
     * and charged go to Branch as custom events, and in bus mode srp_landing and charged go to
     * Adjust.
     */
    public void trackEventEverywhere(String name, HashMap<String, Object> params) {

        try {
            // Nothing, including the Branch and Adjust parts, runs when AbhiBus.cleverTap is null.
            if (AbhiBus.cleverTap != null && name != null && params != null) {
                // Adds the user's profile fields to the caller's map before it is copied
                addUserProperties(params);

                HashMap<String, Object> attributes = new HashMap<String, Object>();
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // Values become text here, so the Boolean isloggedin from addUserProperties
                    // arrives as true or false.
                    if (entry.getValue() != null && !TextUtils.isEmpty(entry.getValue().toString())) {
                        attributes.put(entry.getKey().toString(), entry.getValue().toString());
                    }
                }
                attributes.put("platform", "android app");
                attributes.put("android_id", getDeviceId());
                attributes.put("business", getBusinessMode());

                if (getCleverTapAccountId() != null) {
                    attributes.put("account_id", getCleverTapAccountId());
                } else {
                    attributes.put("account_id", getDeviceId());
                }

                if (getEnableCleverTap() && AbhiBus.cleverTap != null) {

                    AbhiBus.cleverTap.pushEvent(name, attributes);
                    recordCleverTapEvent(attributes, name);
                }

                // trackRegistration and trackBranchEvent receive these string-only attributes,
                // whose values are all non-null after the filter above.
                if (name.equalsIgnoreCase("signup")) {
                    trackRegistration(attributes);
                }
                if (name.equalsIgnoreCase("signup") || name.equalsIgnoreCase("charged")) {
                    trackBranchEvent(name, attributes);
                }
                try {
                    if (getBusinessMode() != null && getBusinessMode().equalsIgnoreCase("bus")) {
                        if (name.equalsIgnoreCase("srp_landing")) {
                            trackAdjustEvent("8zitsi", attributes);
                        }
                        if (name.equalsIgnoreCase("charged")) {
                            AdjustEvent adjustEvent = new AdjustEvent("cukuuk");
                            String totalRevenue = "";
                            try {
                                // amount is read from the caller's map because attributes now
                                // holds only strings. If it is missing or not a Float,
                                // totalRevenue stays empty, parseDouble then throws, and the
                                // Adjust revenue event is not sent.
                                totalRevenue = String.valueOf(((Float) params.get("amount")).floatValue());
                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }

                            try {
                                adjustEvent.setRevenue(Double.parseDouble(totalRevenue), "INR");
                                Adjust.trackEvent(adjustEvent);
                            } catch (Exception mEx) {
                                mEx.printStackTrace();
                            }
                        }
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }

            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Case-insensitive mapping from error type text to an icon id; unrecognised types return 0 and
     * a null type throws NullPointerException.
     */
    public int getErrorIconRes(String errorType) {
        int errorIconRes = 0;
        if (errorType.equalsIgnoreCase("Network")) {
            errorIconRes = R.drawable.empty_network_icon;
        } else if (errorType.equalsIgnoreCase("Retrofit Error")) {
            errorIconRes = R.drawable.internet_access_restriction_icon;
        } else if (errorType.equalsIgnoreCase("Buses Time")) {
            errorIconRes = R.drawable.timetable_icon;
        } else if (errorType.equalsIgnoreCase("Buses")) {
            errorIconRes = R.drawable.ic_empty_bus;
        } else if (errorType.equalsIgnoreCase("Buses Filter")) {
            errorIconRes = R.drawable.setting_icon;
        } else if (errorType.equalsIgnoreCase("No Seats")) {
            errorIconRes = R.drawable.seat_icon;
        } else if (errorType.equalsIgnoreCase("Transactions")) {
            errorIconRes = R.drawable.transactions_icon;
        } else if (errorType.equalsIgnoreCase("Trips") || errorType.equalsIgnoreCase("Upcoming Trips")) {
            errorIconRes = R.drawable.no_trips_icon;
        } else if (errorType.equalsIgnoreCase("Past Trips")) {
            errorIconRes = R.drawable.history_trips_icon;
        } else if (errorType.equalsIgnoreCase("Cancelled Trips")) {
            errorIconRes = R.drawable.cancelled_trips_icon;
        } else if (errorType.equalsIgnoreCase("Profile Error") || errorType.equalsIgnoreCase("Profile Signout Error")) {
            errorIconRes = R.drawable.ic_empty_profile;
        } else if (errorType.equalsIgnoreCase("Hotel Error")) {
            errorIconRes = R.drawable.hotels_icon;
        } else if (errorType.equalsIgnoreCase("Hotel Filter Error")) {
            errorIconRes = R.drawable.filters_icon;
        } else if (errorType.equalsIgnoreCase("Rental Filter Error")) {
            errorIconRes = R.drawable.ic_car_rental_blue;
        } else if (errorType.equalsIgnoreCase("Notification Error")) {
            errorIconRes = R.drawable.ic_notifications;
        } else if (errorType.equalsIgnoreCase("Bus Confirmation Error")) {
            errorIconRes = 2131231050;
        } else if (errorType.equalsIgnoreCase("Bus Transaction error")) {
            errorIconRes = 2131231044;
        } else if (errorType.equalsIgnoreCase("Hotel Confirmation Error")) {
            errorIconRes = 2131231050;
        } else {
            errorIconRes = 0;
        }
        return errorIconRes;
    }

    /**
     * Wraps the whole text in a span using a Medium typeface loaded from assets on each call, with
     * the same inclusive span flags as applyLightFont.
     */
    public SpannableString applyMediumFont(String text) {
        CustomTypefaceSpan clickableSpan;
        Typeface typeface = Typeface.createFromAsset(AbhiBus.getApp().getAssets(), "fonts/Roboto-Medium.ttf");
        SpannableString spannableString = new SpannableString(text);
        clickableSpan = new CustomTypefaceSpan("", typeface);
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    public void setUpgradeAfterV266(boolean upgrade_after_v_2_6_66) {
        Editor editor = prefs.edit();
        editor.putBoolean("Upgrade_After_V_2_6_66", upgrade_after_v_2_6_66);
        editor.apply();
    }

    public void setCreatedDate(String createdDate) {
        Editor editor = prefs.edit();
        editor.putString("createdDate", createdDate);
        editor.apply();
    }

    public void setReferTitle(String referTitle) {
        Editor editor = prefs.edit();
        editor.putString("referTitle", referTitle);
        editor.apply();
    }

    public void sendScreenName(String name) {
        AbhiBus.getTracker().setScreenName(name);
        AbhiBus.getTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Builds Facebook search fields: the content id is sourceId-destinationId, the content name
     * sourceName-destinationName, and fb_travel_end is added only with a return date. searchData
     * must not be null, since it is read before the null checks.
     */
    public Bundle getSearchEventBundle(ABSearchData searchData) {
        Bundle bundle = new Bundle();
        String destinationId = searchData.getSourceId() + "-" + searchData.getDestinationId();
        String destinationName = searchData.getSourceName() + "-" + searchData.getDestinationName();
        bundle.putString("fb_content_id", destinationId);
        bundle.putString("fb_content_type", "destination");
        bundle.putString("fb_content_name", destinationName);
        bundle.putString("fb_currency", "INR");
        bundle.putString("fb_travel_start", searchData.getJDate());
        if (searchData != null && searchData.getRdate() != null) {
            bundle.putString("fb_travel_end", searchData.getRdate());
        }
        if (searchData != null) {
            bundle.putString("fb_city", searchData.getDestinationName());
        }
        bundle.putString("fb_region", "India");
        bundle.putString("fb_country", "India");

        return bundle;
    }

    public String getCheckinDate() {
        return prefs.getString("CheckinDate", null);
    }

    /**
     * Raw JSON kept as text; getHomePageBanner parses it on each read.
     */
    public void setHomePageBanner(String homePageBanner) {
        Editor editor = prefs.edit();
        editor.putString("homePageBanner", homePageBanner);
        editor.apply();
    }

    /**
     * Overwrites the app-private rental_stations.json, whose presence is what
     * hasRentalStationsFile and needsRentalRefresh check. Write errors are logged and ignored.
     */
    public void writeRentalStations(String data, Context context) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("rental_stations.json", Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            logMessage("Exception", "File write failed: " + e.toString());
        }
    }

    public void logEvent(String eventName) {
    }

    public void trackEvent(String eventName, final Map<String, String> params) {

    }

    /**
     * Builds a CleverTap profile from the user and sends it with pushProfile when isPushProfile is
     * true, otherwise with onUserLogin. The mobile number appears twice, as mobile_number and
     * Phone, both prefixed with +91, and gender is normalised as in addUserProperties.
     */
    public void saveUserInfo(User user, final boolean isPushProfile) {
        try {
            if (AbhiBus.cleverTap != null && user != null) {
                HashMap<String, Object> profileUpdate = new HashMap<>();
                if (user.getName() != null) {
                    profileUpdate.put("firstname", user.getName());
                }
                if (user.getLastName() != null) {
                    profileUpdate.put("lastname", user.getLastName());
                }
                if (user.getName() != null) {
                    profileUpdate.put("name", user.getName());
                }
                if (user.getAccountId() != null) {
                    profileUpdate.put("Identity", user.getAccountId());
                }
                if (user.getEmail() != null) {
                    profileUpdate.put("email", user.getEmail());
                }
                if (user.getMobileNumber() != null) {
                    profileUpdate.put("mobile_number", "+91" + user.getMobileNumber());
                }

                if (user.getMobileNumber() != null) {
                    profileUpdate.put("Phone", "+91" + user.getMobileNumber());
                }
                if (user.getGender() != null) {
                    if (user.getGender().equalsIgnoreCase("M") || user.getGender().equalsIgnoreCase("male")) {
                        profileUpdate.put("gender", "Male");
                    } else if (user.getGender().equalsIgnoreCase("F") || user.getGender().equalsIgnoreCase("female")) {
                        profileUpdate.put("gender", "Female");
                    }
                }
                // A DOB in dd-MM-yyyy is rewritten as dd MMM yyyy with the device's default
                // locale; text that does not parse is sent unchanged.
                if (user.getDob() != null) {

                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        SimpleDateFormat newDateFormat = new SimpleDateFormat("dd MMM yyyy");
                        String formattedDate = user.getDob();
                        try {
                            Date oldDate = sdf.parse(formattedDate);
                            formattedDate = newDateFormat.format(oldDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        profileUpdate.put("DOB", formattedDate);
                    } catch (Exception ee) {
                        profileUpdate.put("DOB", user.getDob());
                    }
                }
                if (user.getUpiId() != null) {
                    profileUpdate.put("upiid", user.getUpiId());
                }
                if (getPrimeMember()) {
                    profileUpdate.put("prime_user", "Prime");
                }
                profileUpdate.put("android_id", getDeviceId());
                if (getEnableCleverTap() && AbhiBus.cleverTap != null) {
                    if (isPushProfile) {
                        recordCleverTapEvent(profileUpdate, "PUSH PROFILE");
                        AbhiBus.cleverTap.pushProfile(profileUpdate);
                    } else {
                        recordCleverTapEvent(profileUpdate, "ON USER LOGIN");
                        AbhiBus.cleverTap.onUserLogin(profileUpdate);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getTripsUpgrade() {
        return prefs.getBoolean("TripsUpgrade", false);
    }

    public String getCheckoutDate() {
        return prefs.getString("CheckoutDate", null);
    }

    public boolean getEnableGames() {
        return prefs.getBoolean("enableGames", false);
    }

    public void setCustomIrctcPage(boolean isCustomIrctcPage) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isCustomIRCTCPage", isCustomIrctcPage);
        editor.apply();
    }

    public void setEnableRental(boolean enableRental) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("enableRental", enableRental);
        editor.apply();
    }

    public void logMessage(String tag, String text) {
    }

    /**
     * For guests only, logs the device in to CleverTap with ANDROID_ID as Identity, so the guest
     * profile is keyed by the device.
     */
    public void trackGuestUser() {
        try {
            if (AbhiBus.cleverTap != null && getUser() == null) {
                HashMap<String, Object> profileUpdate = new HashMap<>();
                profileUpdate.put("Identity", getDeviceId());
                profileUpdate.put("android_id", getDeviceId());
                if (getEnableCleverTap() && AbhiBus.cleverTap != null) {
                    recordCleverTapEvent(profileUpdate, "ON USER LOGIN");
                    AbhiBus.cleverTap.onUserLogin(profileUpdate);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean getUpgradeAfterV266() {
        return prefs.getBoolean("Upgrade_After_V_2_6_66", false);
    }

    /**
     * Case-insensitive match of stationName against the place list; the loop does not stop early,
     * so the last match wins. No match, or a null or empty name, returns a new empty model rather
     * than null.
     */
    public PlaceAutoCompleteModel findPlaceModel(String stationName) {
        PlaceAutoCompleteModel model = new PlaceAutoCompleteModel();
        for (PlaceAutoCompleteModel placeModel : AbhiBus.getInstance().fromPlaces) {
            if (stationName != null && !stationName.isEmpty() && placeModel.getStationName().toLowerCase().equals(stationName.toLowerCase())) {
                model = placeModel;
            }
        }
        return model;
    }

    public String getEnableJuspayToken() {
        return prefs.getString("enable_juspay_token", "1");
    }

    public void setFirstTimeRentals(boolean isFirstTimeRentals) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isFirstTimeRentals", isFirstTimeRentals);
        editor.apply();
    }

    public String getJDate() {
        return prefs.getString("JDate", null);
    }

    public boolean shouldRequestLocation() {
        return prefs.getBoolean("LocationPermissionFlag", false);
    }

    /**
     * Writes splashImageBaseForm, the key getSplashImageBaseForm reads.
     */
    public void setSplashImage(String imageBaseForm) {
        Editor editor = prefs.edit();
        editor.putString("splashImageBaseForm", imageBaseForm);
        editor.apply();
    }

    public void setCheckinDate(String checkinDate) {
        Editor editor = prefs.edit();
        editor.putString("CheckinDate", checkinDate);
        editor.apply();
    }

    /**
     * UTF-8 Base64 with the line breaks that Base64.DEFAULT inserts every 76 characters removed,
     * so the result is one line.
     */
    public String encodeBase64(String text) {
        String encodedTemp = null;
        try {
            encodedTemp = Base64.encodeToString(text.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (encodedTemp != null)
            encodedTemp = encodedTemp.replace("\n", "");
        return encodedTemp;
    }

    /**
     * Uses the key saved by setApiKey, or the bundled string resource when none was saved.
     */
    public String getMapsApiKey() {
        return prefs.getString("mapsApiKey", AbhiBus.getApp().getString(R.string.google_maps_key));
    }

    /**
     * The first point is taken as the south-west corner and the second as north-east; LatLngBounds
     * throws IllegalArgumentException when the first latitude is above the second.
     */
    public LatLngBounds buildLatLngBounds(Double fromLat, Double fromLng, Double toLat, Double toLng) {
        LatLngBounds bounds = new LatLngBounds(new LatLng(fromLat, fromLng), new LatLng(toLat, toLng));
        return bounds;
    }

    /**
     * Signed in means getUser finds a stored user, so this parses the User JSON on each call.
     */
    public boolean isLoggedIn() {
        if (getUser() != null)
            return true;
        return false;
    }

    /**
     * Stored under dynamicImageUrl, the key getSplashUrl reads.
     */
    public void setSplashUrl(String dynamicImageUrl) {
        Editor editor = prefs.edit();
        editor.putString("dynamicImageUrl", dynamicImageUrl);
        editor.apply();
    }

    public void setCheckoutDate(String checkoutDate) {
        Editor editor = prefs.edit();
        editor.putString("CheckoutDate", checkoutDate);
        editor.apply();
    }

    /**
     * Puts the text on the system clipboard through the text-only ClipboardManager call.
     */
    public void copyToClipboard(String copiedText) {
        ClipboardManager clipboard = (ClipboardManager) AbhiBus.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(copiedText);
    }

    /**
     * A cooling period of 2 when none was ever stored.
     */
    public int getHireBusCoolingPeriod() {
        return prefs.getInt("hireBusCoolingPeriod", 2);
    }

    public String getPreviousDate() {
        return prefs.getString("PreviousDate", null);
    }

    /**
     * Read directly from the default preferences, the same store as prefs; the default is false.
     */
    public boolean isLoggedInPassenger() {
        return PreferenceManager.getDefaultSharedPreferences(AbhiBus.getApp()).getBoolean("isLoggedInPassenger", false);
    }

    public void setDefaultIrctcButtons(boolean enableDefaultIrctcBtns) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("enableDefaultIRCTCBtns", enableDefaultIrctcBtns);
        editor.apply();
    }

    public void setJDate(String jDate) {
        Editor editor = prefs.edit();
        editor.putString("JDate", jDate);
        editor.apply();
    }

    /**
     * Decides whether the rental stations file should be fetched again. No file gives false, and a
     * file with no recorded API hit date gives true. Otherwise the result is true when the whole
     * days since that date reach cityRefreshDays, default 2: a last hit three days ago gives 3 >=
     * 2, true, and one day ago gives false.
     */
    public boolean needsRentalRefresh(Context context) {
        if (hasRentalStationsFile(context)) {
            if (getApiCallHitDate().isEmpty()) {
                rentalCheckResult = true;
            } else {
                // An empty stored refresh-day setting skips the check and returns the previous
                // result held in rentalCheckResult.
                if (getCityRefreshDays() == null || getCityRefreshDays().isEmpty()) {
                    // do nothing
                } else {
                    // A non-numeric setting throws NumberFormatException to the caller.
                    int refresh_days = Integer.valueOf(getCityRefreshDays());
                    // An unparseable hit date gives null, daysBetweenDates then returns -1, and
                    // the result is false.
                    Date last_sync_date = parseDate("yyyy-MM-dd", getApiCallHitDate());

                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    // Today's date is formatted and parsed again so it sits at midnight, like the
                    // stored date, and the time of day cannot shorten the day count.
                    String pres_date = sdf.format(c.getTime());
                    Date presDate = parseDate("yyyy-MM-dd", pres_date);
                    long days_between = daysBetweenDates(last_sync_date, presDate);
                    if (days_between >= refresh_days) {
                        rentalCheckResult = true;
                    } else {
                        rentalCheckResult = false;
                    }
                }
            }
        } else {
            rentalCheckResult = false;
        }
        return rentalCheckResult;
    }

    public String getHireBusLocalReturnJDate() {
        return prefs.getString("hireBusLocalReturnJDate", null);
    }

    public String getRDate() {
        return prefs.getString("RDate", null);
    }

    public void setRDate(String rDate) {
        Editor editor = prefs.edit();
        editor.putString("RDate", rDate);
        editor.apply();
    }

    /**
     * True only for the text "1" in any case; the default "0" and any other value give false.
     */
    public boolean isMlEnabled() {
        String mlConfig = prefs.getString("mlConfig", "0");
        if (mlConfig != null && mlConfig.equalsIgnoreCase("1")) {
            return true;
        } else {
            return false;
        }
    }

    public void setInAppReview(String enableInAppReview) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("enableInAppReview", enableInAppReview);
        editor.apply();
    }

    public void setPreviousDate(String previousDate) {
        Editor editor = prefs.edit();
        editor.putString("PreviousDate", previousDate);
        editor.apply();
    }

    /**
     * Queues a download into the public Downloads folder as name.type, with a notification shown
     * on completion, and reports to listener: true when the finished download's status is
     * successful, false for any other status or when setting up the request throws.
     */
    public void downloadFile(Context context, final LoadingListener listener, String url, String name, String type) {
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name + "." + type);
            request.setTitle(name + "." + type);
            request.setDescription("Downloading");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            final DownloadManager downloadManager = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            // Registered before the request is enqueued, so a quick completion cannot arrive
            // before the receiver exists.
            final BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    // The receiver removes itself on the first completion broadcast it receives,
                    // then queries the status of the download id carried in that broadcast.
                    context.unregisterReceiver(this);
                    long downloadId = intent.getLongExtra(
                            DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor c = downloadManager.query(query);
                    if (c != null && c.moveToFirst()) {
                        int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        if (DownloadManager.STATUS_SUCCESSFUL == status) {
                            listener.setLoading(true);
                            logMessage("downloaded", "downloaded successfully");

                        } else {
                            listener.setLoading(false);
                        }
                    }
                    c.close();
                }
            };
            // set finish listener
            context.registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

            // enqueue request
            downloadManager.enqueue(request);
        } catch (Exception e1) {
            e1.printStackTrace();
            listener.setLoading(false);
        }
    }

    public String getHireBusLocalJDate() {
        return prefs.getString("hireBusLocalJDate", null);
    }

    /**
     * The date last stored by setServerDate, or today's device date when none was stored.
     */
    public String getServerDate() {
        return prefs.getString("serverDate", getTodayDate());
    }

    public boolean getNotifyMe() {
        return prefs.getBoolean("notifyme", false);
    }

    public void setEnableNotification(String enableNotification) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("enableNotification", enableNotification);
        editor.apply();
    }

    /**
     * Checks the app-private files directory for rental_stations.json, the file
     * writeRentalStations writes.
     */
    public boolean hasRentalStationsFile(Context context) {
        File file = context.getFileStreamPath("rental_stations.json");
        return file.exists();
    }

    public String getHireBusLocalOnwardTime() {
        return prefs.getString("hireBusLocalOnwardTime", null);
    }

    public String getShowUpiApps() {
        return prefs.getString("showUpiApps", null);
    }

    public boolean getEnablePlacesSession() {
        return prefs.getBoolean("enablePlacesSession", false);
    }

    public void setEnableReferralCode(String enableReferralCode) {
        Editor editor = prefs.edit();
        editor.putString("enableReferralCode", enableReferralCode);
        editor.apply();
    }

    public void setServerDate(String serverDate) {
        Editor editor = prefs.edit();
        editor.putString("serverDate", serverDate);
        editor.apply();
    }

    /**
     * Returns a constant text instead of reading package information.
     */
    public String getAppVersion() {
        return "52";
    }

    public void logScreenName(String screenName) {
    }

    public void logScreen(String label) {
    }

    public void logAction(String label) {
    }

    public void applyViewState(View view, int style) {
    }

    public void showMessage(String message, int duration) {
    }

    /**
     * Returns its argument unchanged.
     */
    public String identity(String text) {
        return text;
    }

    public void logPair(String key, String value) {
    }

    public void logCount(String name, int count) {
    }

    public String getTrainConProbFlag() {
        return prefs.getString("trainConProbFlag", null);
    }

    public String getTrainConProbThreshold() {
        return prefs.getString("trainConProbThreshold", null);
    }

    public String getTrainConProbApiVersion() {
        return prefs.getString("trainConProbApiVersion", null);
    }

    public String getTrainSerpFrequency() {
        return prefs.getString("trainSerpFrequency", null);
    }

    public String getTrainBookingInfo() {
        return prefs.getString("trainBookingInfo", null);
    }

    public String getBannerType() {
        return prefs.getString("bannerType", null);
    }

    public String getSavedValue() {
        return prefs.getString("savedValue", null);
    }

    public boolean isServiceDown() {
        return prefs.getBoolean("serviceDown", false);
    }

    public void setLaunchFlag(boolean launchFlag) {
        Editor editor = prefs.edit();
        editor.putBoolean("launchFlag", launchFlag);
        editor.apply();
    }

    /**
     * False until setPreLoginPending stores true.
     */
    public boolean isPreLoginPending() {
        return prefs.getBoolean("preLoginPending", false);
    }

    public void setPreLoginPending(boolean preLoginPending) {
        Editor editor = prefs.edit();
        editor.putBoolean("preLoginPending", preLoginPending);
        editor.apply();
    }

    public void setShowPrimeBanner(boolean showPrimeBanner) {
        Editor editor = prefs.edit();
        editor.putBoolean("showPrimeBanner", showPrimeBanner);
        editor.apply();
    }

    public void markFlagsLoaded() {
        Editor editor = prefs.edit();
        editor.putBoolean("flagsLoaded", true);
        editor.apply();
    }

    private void recordUser(User user) {

    }

    private void recordBranchEvent(Map<String, Object> map, String eventName) {

    }
}
