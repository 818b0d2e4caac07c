/*
 * Application subclass whose onCreate sets up process-wide services once per process start, in a
 * fixed order: the local ORM database, attribution tracking, a push channel, activity lifecycle
 * hooks, a crash handler, the Picasso singleton, analytics, deep-link and push SDKs, a reset of
 * some stored preferences, and finally a cached Flutter engine with a method channel. Static
 * fields expose the app object, engine, channel, tracker and push client to the rest of the app. A
 * separate idle timer sets sessionExpired after twenty minutes until stopIdleTimer clears it. An
 * uncaught exception is recorded and the app is restarted from ABSplashActivity in a new task, or
 * just exits when the cause is a VerifyError.
 */
package com.zensavel.mobile;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.zensavel.mobile.datamodel.ABStation;
import com.zensavel.mobile.hireBus.datamodel.PlaceAutoCompleteModel;
import com.zensavel.mobile.hotels.datamodel.ABHotelSearchLocationResponse;
import com.zensavel.mobile.service.PersonalizedPushHandler;
import com.zensavel.mobile.utils.Akamai.Picasso.AkaPicassoDownloader_upto_v2_5_2;
import com.zensavel.mobile.utils.AppPreferences;
import com.zensavel.mobile.utils.FontUtils;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.clevertap.android.sdk.CleverTapAPI;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.onesignal.OneSignal;
import com.orm.SugarApp;
import com.orm.SugarDb;
import com.squareup.picasso.Picasso;

import io.branch.referral.Branch;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>{@link Application} class that sets up the SDKs used by the app.</p>
 */
public class AbhiBus extends SugarApp {

    /**
     * Filled lazily by getInstance with an object built by new, which is distinct from
     * appInstance, the object the system created and ran onCreate on.
     */
    private static AbhiBus sharedInstance;

    /**
     * Null until initFlutter runs at the end of onCreate.
     */
    public static FlutterEngine flutterEngine;
    public static MethodChannel flutterChannel;
    // Google Analytics Tracker object
    private static Tracker tracker;
    // Google Analytics object - to use during dispatching traffic.
    private static GoogleAnalytics analytics;
    /**
     * Set as the first step of onCreate; getApp returns null before that.
     */
    private static AbhiBus appInstance;
    public static CleverTapAPI cleverTap;
    public ArrayList<ABStation> stations;
    /**
     * Replaced on every startIdleTimer call, so stopIdleTimer can cancel only the most recent
     * timer and task.
     */
    private Timer idleTimer;
    private TimerTask idleTimerTask;
    /**
     * Set to true from the Timer's background thread once the idle period passes; reset by
     * stopIdleTimer.
     */
    public boolean sessionExpired;

    public ArrayList<PlaceAutoCompleteModel> fromPlaces;
    public ArrayList<PlaceAutoCompleteModel> toPlaces;
    public static ABHotelSearchLocationResponse hotelSearchLocations;

    public static AbhiBus getApp(){
        return appInstance;
    }

    /**
     * Synchronized so two threads cannot both see null and build two instances.
     */
    public static synchronized AbhiBus getInstance(){

        if(null == sharedInstance){
            sharedInstance = new AbhiBus();
        }
        return sharedInstance;
    }

    public static Tracker getTracker() {
        return tracker;
    }

    /**
     * attachBaseContext runs before onCreate, so installing MultiDex here lets classes in
     * secondary dex files load before any setup code needs them.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Runs the default Dart entrypoint and caches the engine under "ABHIBUS" so Flutter screens
     * can reuse the started engine by that id; Dart code must use the same channel name to
     * exchange calls over flutterChannel.
     */
    void initFlutter() {

        flutterEngine = new FlutterEngine(this);
        flutterEngine.getDartExecutor()
                .executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());

        FlutterEngineCache.getInstance().put("ABHIBUS", flutterEngine);
        flutterChannel = new MethodChannel(flutterEngine.getDartExecutor(), "com.app.abhibus/channel", StandardMethodCodec.INSTANCE);

    }

    public void startIdleTimer() {
        idleTimer = new Timer();
        idleTimerTask = new TimerTask() {

            @Override
            public void run() {
                sessionExpired = true;
            }
        };
        // 1200000 ms is 20 minutes (1200000 / 60000); the task runs once, not repeatedly.
        idleTimer.schedule(idleTimerTask, 1200000L);
    }

    /**
     * Cancelling the Timer also ends its background thread; clearing the flag resets a session
     * that had already expired.
     */
    public void stopIdleTimer() {
        if (idleTimerTask != null) {
            idleTimerTask.cancel();
        }
        if (idleTimer != null) {
            idleTimer.cancel();
        }
        sessionExpired = false;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Assign AbhiBus instance to appInstance variable of AbhiBus
        appInstance = this;
        // Opens the ORM database and runs its create step before any record code runs.
        SugarDb databaseHelper = new SugarDb(this);
        databaseHelper.onCreate(databaseHelper.getDB());


        String appToken = "YOUR_ADJUST_APP_TOKEN";
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION; // SANDBOX / PRODUCTION
        // The production environment sends tracked data to the live account rather than a sandbox.
        AdjustConfig config = new AdjustConfig(this, appToken, environment);
        config.setLogLevel(LogLevel.SUPRESS);
        // These listeners only build strings; they do not change tracking.
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                String attributionString = "Attribution: " + attribution.toString();
            }
        });
        config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            @Override
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
                String eventSuccessString = "Event success data: " + eventSuccessResponseData.toString();
            }
        });
        config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
            @Override
            public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
                String eventFailureString = "Event failure data: " + eventFailureResponseData.toString();
            }
        });
        config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
            @Override
            public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData) {
                String sessionSuccessString = "Session success data: " + sessionSuccessResponseData.toString();
            }
        });
        config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
            @Override
            public void onFinishedSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData) {
                String sessionFailureString = "Session failure data: " + sessionFailureResponseData.toString();
            }
        });
        // Returning true lets the attribution SDK open the received deep link itself.
        config.setOnDeeplinkResponseListener(new OnDeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(Uri uri) {
                String strUri = "Deep link URL: " + uri;
                boolean shouldLaunchDeeplink = true;
                return shouldLaunchDeeplink;
            }
        });

        // Lets the SDK keep sending tracking requests while the app is in the background.
        config.setSendInBackground(true);
        String region = "url_strategy_india";
        config.setUrlStrategy(region);

        Adjust.onCreate(config);

        // Wrapped so that a push-client or channel failure is only printed and does not stop the
        // rest of startup.
        try {
            cleverTap = CleverTapAPI.getDefaultInstance(getApplicationContext());
            String channelId = "ABHIBUS-CHANNEL-ANDR"; // create your notification channel Id here
            String channelName = "Android Notification Channel"; // create your notification channel Name here
            String channelDescription = "Android Notification Channel"; // create your notification channel Description here
            int importance = NotificationManager.IMPORTANCE_MAX;
            boolean showBadge = true;
            CleverTapAPI.createNotificationChannel(getApplicationContext(), channelId, channelName, channelDescription, importance, showBadge);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each activity creation marks the app as foreground, and each resume and pause is
        // forwarded to the push client; any Throwable from those two calls is swallowed so it
        // cannot break activity transitions.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                CleverTapAPI.setAppForeground(true);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                try {
                    CleverTapAPI.onActivityResumed(activity);
                } catch (Throwable t) {
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                try {
                    CleverTapAPI.onActivityPaused();
                } catch (Throwable t) {
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        // Starts crash reporting before the custom handler below is installed.
        FirebaseCrashlytics.getInstance();

        // Replaces the process-wide default handler, so each uncaught exception is sent to
        // Crashlytics explicitly with recordException here.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread paramThread, Throwable paramThrowable) {
                if (paramThrowable != null) {
                    paramThrowable.printStackTrace();
                }
                if (paramThrowable != null && paramThrowable.getCause() != null) {
                    // When the direct cause is a VerifyError the process exits with -1 right after
                    // the toast, so it is neither recorded nor restarted.
                    if (paramThrowable.getCause() instanceof VerifyError) {
                        if (getApplicationContext() != null) {
                            Toast.makeText(getApplicationContext(), "Sorry for the inconvenience.We encountered an issue with your operation, please wait while we restating the app.", Toast.LENGTH_LONG).show();
                        }
                        System.exit(-1);
                    }
                }

                FirebaseCrashlytics
                        .getInstance()
                        .recordException(paramThrowable);

                // Every other crash ends in a restart from the splash screen.
                handleUncaughtException(paramThread, paramThrowable);
            }
        });

        // Initializing Picasso
        Picasso.Builder builder = new Picasso.Builder(getApplicationContext());
        // Must be set before any Picasso.with call, such as ABSplashActivity's, because Picasso
        // allows the singleton to be set only once and only before first use.
        builder.downloader(new AkaPicassoDownloader_upto_v2_5_2(getApplicationContext()));
        Picasso built = builder.build();
        Picasso.setSingletonInstance(built);
        FontUtils.setDefaultFont(this, "MONOSPACE");
        analytics = GoogleAnalytics.getInstance(this);

        // On API levels below 21, Play services updates the security provider; if that fails, the
        // error is printed and startup continues.
        if (Build.VERSION.SDK_INT < 21) {
            try {
                ProviderInstaller
                        .installIfNeeded(this);
            } catch (
                    GooglePlayServicesRepairableException
                            | GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            }
        }

        // Default tracker for Android for Google analytics
        tracker = analytics.newTracker("YOUR_GA_TRACKING_ID");
        // "&cu" sets INR as the currency for every hit sent through this tracker.
        tracker.enableAdvertisingIdCollection(true);
        tracker.set("&cu", "INR");

//            Initialize the Branch object
        Branch.getAutoInstance(this);

// OneSignal Initialization
        OneSignal.Builder builder1 = OneSignal.startInit(this);
        // Notifications that arrive while the app is in the foreground are shown as system
        // notifications, and PersonalizedPushHandler receives each incoming notification.
        builder1.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder1.unsubscribeWhenNotificationsAreDisabled(true);
        builder1.setNotificationReceivedHandler(new PersonalizedPushHandler());
        builder1.init();

        // Removes this push tag on every process start.
        OneSignal.deleteTag("activePurchase");

        // Logging set to help debug issues, remove before releasing your app.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.DEBUG, OneSignal.LOG_LEVEL.NONE);
        // Clears these stored offer and flag values on every process start, so they never carry
        // over from a previous run.
        AppPreferences preferences = AppPreferences.getInstance();
        preferences.setInauguralOffer(null);
        preferences.setInsuranceSubText(null);
        preferences.setPrimeOrigin(null);
        preferences.setWatpointsReachedDate(null);
        preferences.setFirstTimeRentals(false);
        preferences.setVerloopInitial(false);

        // Runs last, so flutterEngine and flutterChannel stay null until everything above has
        // finished.
        initFlutter();

    }

//Restarts the app from the splash screen after an uncaught exception
    private void handleUncaughtException(Thread thread, Throwable e) {

        // NEW_TASK is needed to start an activity from the application context, and CLEAR_TASK
        // drops the old back stack; System.exit then ends the crashed process, and the splash
        // opens in a new one.
        Intent intent = new Intent(AbhiBus.this, ABSplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        System.exit(1);
    }

}
