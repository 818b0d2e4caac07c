/*
 * Hosts the app's five-tab home screen, and the hub that other screens, deep links, push payloads
 * and an embedded Flutter module return to. onCreate reads launch extras, registers the Flutter
 * method-channel handler, builds the tabs, starts server and remote-config requests, and picks the
 * first tab. selectTab then switches container visibility and shows the matching fragment; when a
 * sign-out, login or profile-change flag is set, it first drops every fragment. Server replies
 * arrive through the ABConnectionManager callbacks and remote config, which store flags in
 * AppPreferences and push some into the home fragment. Results from child screens come back
 * through onActivityResult, keyed mostly on the result code, and usually end in another selectTab
 * call.
 */
package com.zensavel.mobile;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zensavel.mobile.callbacks.PassengerSyncTask;
import com.zensavel.mobile.callbacks.StationLoadTask;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABAccountInfoResponse;
import com.zensavel.mobile.datamodel.ABBaseModel;
import com.zensavel.mobile.datamodel.ABCancelRefundOptions;
import com.zensavel.mobile.datamodel.ABChatConfig;
import com.zensavel.mobile.datamodel.ABCustomerInfoResponse;
import com.zensavel.mobile.datamodel.ABFeedbackQuestions;
import com.zensavel.mobile.datamodel.ABInitialFlagsModel;
import com.zensavel.mobile.datamodel.ABInitiateAppResponse;
import com.zensavel.mobile.datamodel.ABNotification;
import com.zensavel.mobile.datamodel.ABPassengerInfoResponse;
import com.zensavel.mobile.datamodel.ABPaymentCardResponse;
import com.zensavel.mobile.datamodel.ABPaymentErrorMessage;
import com.zensavel.mobile.datamodel.ABPaymentResponse;
import com.zensavel.mobile.datamodel.ABRoute;
import com.zensavel.mobile.datamodel.ABSearchBundle;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABSearchFilter;
import com.zensavel.mobile.datamodel.ABTrip;
import com.zensavel.mobile.datamodel.ABTripDetail;
import com.zensavel.mobile.datamodel.ABUPIDetails;
import com.zensavel.mobile.datamodel.AbRoutesResponse;
import com.zensavel.mobile.datamodel.LoadDetails;
import com.zensavel.mobile.datamodel.TripPassengers;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.fragments.ABAbhiCashDetailFragment;
import com.zensavel.mobile.fragments.ABAbhicashShowCaseFragment;
import com.zensavel.mobile.fragments.ABCancelTicketFragment;
import com.zensavel.mobile.fragments.ABFinalPaymentFragment;
import com.zensavel.mobile.fragments.ABHelpFragment;
import com.zensavel.mobile.fragments.ABLatestTransactionFragment;
import com.zensavel.mobile.fragments.ABLoginFragment;
import com.zensavel.mobile.fragments.ABMainFragment;
import com.zensavel.mobile.fragments.ABMenuFragment;
import com.zensavel.mobile.fragments.ABOffersFragment;
import com.zensavel.mobile.fragments.ABProfileDetailFragmentNewDesign;
import com.zensavel.mobile.fragments.ABPwaWebViewActivity;
import com.zensavel.mobile.fragments.ABReferLandingPageActivity;
import com.zensavel.mobile.fragments.ABRouletteFragment;
import com.zensavel.mobile.fragments.ABTripsFragment;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusFareInfoResponse;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusFeedbackQuestions;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusSearchBundle;
import com.zensavel.mobile.hotels.datamodel.ABHotelFeedbackQuestions;
import com.zensavel.mobile.hotels.datamodel.ABHotelPartners;
import com.zensavel.mobile.hotels.datamodel.ABHotelPartnersResponse;
import com.zensavel.mobile.prime.ABPrimeActivity;
import com.zensavel.mobile.prime.ABPrimeStatusActivity;
import com.zensavel.mobile.trains.ABTrainsTripDetailScreen;
import com.zensavel.mobile.trains.datamodel.ABConfirmProbObj;
import com.zensavel.mobile.trains.datamodel.ABTrainSearchModel;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppConstants;
import com.zensavel.mobile.utils.AppPreferences;
import com.zensavel.mobile.utils.DeepLinkHandler;
import com.adjust.sdk.Adjust;
import com.app.abhibus.R;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OneSignal;
import com.orm.SugarRecord;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.verloop.sdk.Verloop;
import io.verloop.sdk.VerloopConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for station loading and for the account, customer, app-init,
 * initial-flag and hotel-partner requests, so each request started here with this as callback
 * reports back into the matching on... method near the end of the class, on success or error.
 */
public class MainActivity extends BaseActivity implements StationLoadTask.StationLoadCallback, ABConnectionManager.AccountInfoCallback, ABConnectionManager.CustomerInfoCallback, ABConnectionManager.InitiateAppCallback, ABConnectionManager.InitialFlagsCallback, ABConnectionManager.HotelPartnersCallback {

    public static List<String> pendingStrings;
    /**
     * Static, so other screens can ask for a rebuild. When it is true, the next selectTab resets
     * the stored chat-initialised flag, restarts passenger sync and drops every fragment;
     * removeAllFragments sets it back to false. refreshUserState sets it after a login result.
     */
    public static boolean needsRefresh = false;
    private ABInitialFlagsModel initialFlags = null;
    private ABInitiateAppResponse initiateAppResponse = null;
    private ABSearchBundle searchBundle;
    private ABSearchBundle searchBundleHolder;
    /**
     * Set from the profile screen's result (result 1008). On the next selectTab it logs the chat
     * client out when one exists and triggers the same fragment rebuild as needsRefresh.
     */
    private boolean signedOut = false;
    private boolean homeTracked;
    /**
     * Deep-link markers that selectTab case 2 passes to the menu fragment as arguments.
     * deepLinkProfile and deepLinkReferral are cleared right after the menu is shown; deepLinkUpi
     * is cleared when openLoginOrProfile opens the profile screen.
     */
    private boolean deepLinkProfile;
    private boolean deepLinkReferral;
    private boolean deepLinkUpi = false;
    private boolean bookNow;
    /**
     * When one of these is set, selectTab skips refreshing the trips or abhicash fragment being
     * left. onTabSelected resets all three after every selection, so a skip lasts for one tab
     * change only.
     */
    private boolean skipTripsRefresh, skipAbhiCashRefresh, skipRefresh;
    private String lastDate = "", selectedDate, confirmationId, hotelOrigin, hireBusOrigin, trainOrigin, failureMessage, bookAgainLabel, bookReturnLabel,
            welcomeScreen, fromStationName, toStationName, fromStationCode, toStationCode, fromStationKey, toStationKey, fromSearchPageOrigin;
    private ABSearchData searchData;
    private ABHireBusSearchBundle hireBusSearchBundle;
    private Bundle searchInfo;
    /**
     * deepLinkPending lets exactly one tab selection keep the deep-link values. onTabSelected
     * clears deepLinkTripRef, deepLinkAction and abhiCashRedeemAction unless this flag is set;
     * when it is set, only the flag itself is reset.
     */
    public boolean clearOnTabSelect, deepLinkPending, appIndex, loggedOutFlag;
    /**
     * errorMessage records why chat could not start: "Network" when selectTab finds no connection,
     * "Retrofit Error" when the customer-info request fails. originTab becomes "bottom_tab" when
     * the user taps the home tab.
     */
    public String deepLinkAction, deepLinkTripRef, errorMessage, abhiCashRedeemAction, originTab, invitedBy;
    private ArrayList<String> searchedCities, popularCities;
    /**
     * Static, so the value outlives this activity instance within the process. selectTab reads it
     * to find the tab being left before overwriting it. Indices follow the tab creation order in
     * onCreate: 0 home, 1 bookings, 2 menu, 3 abhicash, 4 support.
     */
    public static int currentTab;
    public static int primeJourneyFlag;
    /**
     * Each of these records what the user wanted before being sent to login. openLoginOrProfile
     * turns them into the login origin label. refreshUserState reopens the roulette after a
     * successful login, and a cancelled login clears pendingRoulette.
     */
    public boolean pendingAbhicash, pendingRoulette, offerPopupShowing;
    /**
     * offersOpening blocks repeat taps while the offers screen waits in startDelayedActivity.
     * fromSplash comes from the launch intent and gates the location prompt in
     * checkLocationPermission. navigateToChat makes onCreate open tab 4, and makes each tab
     * selection rebuild the home date strips.
     */
    private boolean rentalsEnabled, backPressedOnce, fromHotelCancel, fromPrime, navigateToChat, fromSplash = false, offersOpening;
    public TabLayout tabLayout;
    public int screenWidth = 0;
    private AppPreferences prefs;
    private User user;
    /**
     * Kept in a field so onDestroy can dismiss a force-update dialog that is still showing when
     * the activity goes away.
     */
    private AlertDialog updateDialog = null;
    private FragmentManager fragmentManager;
    private ABMainFragment mainFragment;
    private ABAbhiCashDetailFragment abhiCashFragment;
    private ABAbhicashShowCaseFragment abhiCashShowCaseFragment;
    /**
     * Saved-cards reply from the last LaunchPaymentPage call. It is assigned only when its own
     * parse succeeds, so the bundle for the payment screen otherwise carries the value from an
     * earlier call, or null.
     */
    ABPaymentResponse paymentResponse;
    private boolean profileUpdated = false;
    private ABTripsFragment tripsFragment;
    private ABHelpFragment helpFragment;
    private ABMenuFragment menuFragment;
    private ImageView centralMenuImage;
    private Snackbar updateSnackbar;
    public boolean hasTrainArgs;
    public String[] trainArgs;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Created in onCustomerInfo when chat is enabled for the support tab. selectTab logs it out
     * after a sign-out.
     */
    public Verloop chatClient;
    /**
     * Created only when remote config asks for an in-app update through checkForAppUpdate.
     * onResume and the snackbar's Install action check it for null before using it.
     */
    private AppUpdateManager appUpdateManager;
    private int updateRequestCode = 41600;
    /**
     * Update mode from remote config. Value 1 uses the flexible flow; any other value uses the
     * immediate flow, both in checkForAppUpdate and when onResume resumes an update.
     */
    private int updateType;

    /**
     * Runs once per activity instance, and several steps depend on order. prefs must be set before
     * the channel handler can run. The tabs must exist before updateSupportTabIcon,
     * updatePrimeIcon and the layout listener touch their custom views. The fragments must exist
     * before the tab listener or selectTab shows them. Launch extras are read before the first
     * selectTab, so the home fragment's arguments carry the search, origin and station data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_main);
        // Slides this screen up from the bottom while the previous screen stays in place
        // underneath it.
        overridePendingTransition(R.anim.slide_in_up, R.anim.stay);

        // Registers the current Firebase instance token as Adjust's push token on every creation
        // of this screen.
        Adjust.setPushToken(FirebaseInstanceId.getInstance().getToken(), this);

        if (getIntent() != null) {
            // Read early because checkLocationPermission, which runs later from the remote-config
            // listener, only prompts when the screen was opened from the splash.
            fromSplash = getIntent().getBooleanExtra("isFromSplash", false);
        }

        // Starts the Firebase dynamic-link lookup for the launch intent. Its success listener acts
        // only on referral campaigns.
        handleDynamicLink();
        prefs = AppPreferences.getInstance();
        // Every call from the Flutter module arrives here on the shared channel and is dispatched
        // on call.method. Methods that return data answer through result.success and send null
        // when nothing is stored. The launch, event and navigation methods act on the native side
        // and send no result.
        AbhiBus.flutterChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {

            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                // Expects a JSON array of six strings: [0] card response, [1] passenger info, [2]
                // a subscription id, [3] train search model, [4] an API key and [5] saved cards.
                // Backslashes are stripped from indices 1 to 5 before Gson parses them into their
                // models.
                if (call.method.equals("LaunchPaymentPage")) {
                    prefs.logMessage("ca", "" + call.arguments.toString());
                    JSONArray m = (JSONArray) call.arguments;
                    ABPaymentCardResponse cardResponse = null;
                    ABPassengerInfoResponse passengerInfo = null;
                    ABTrainSearchModel trainSearchModel = null;
                    String irctcApiKey = null;

                    if (m != null) {
                        // Reading stops at the first JSONException. Values parsed before it are
                        // kept, later locals stay null, and the payment screen is still launched
                        // with whatever was parsed.
                        try {
                            cardResponse = new Gson().fromJson(m.getString(0),
                                    ABPaymentCardResponse.class);
                            prefs.logMessage("MainActivity", "FINAL Response from passenger info:" + m.getString(1));
                            String username = m.getString(1).replace("\\", "");
                            String subscrid = m.getString(2).replace("\\", "");
                            String trainList = m.getString(3).replace("\\", "");
                            irctcApiKey = m.getString(4).replace("\\", "");
                            String savedCards = m.getString(5).replace("\\", "");
                            prefs.logMessage("MainActivity", username);
                            passengerInfo = new Gson().fromJson(username,
                                    ABPassengerInfoResponse.class);

                            prefs.logMessage("MainActivity", savedCards);
                            paymentResponse = new Gson().fromJson(savedCards,
                                    ABPaymentResponse.class);

                            prefs.logMessage("MainActivity", trainList);
                            trainSearchModel = new Gson().fromJson(trainList,
                                    ABTrainSearchModel.class);
                            prefs.logMessage("MainActivity", String.valueOf(trainSearchModel.getCompletePassengerModelList().size()));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (cardResponse != null)
                    prefs.logMessage("MainActivity", "FINAL:" + cardResponse.toString());

                    // Each parsed model goes in as a Serializable extra under a fixed key,
                    // including nulls from a failed parse. isFromTrain is true for every launch
                    // from this method.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromTrain", true);
                    bundle.putString("abhibusIRCTCApiKey", irctcApiKey);
                    bundle.putSerializable("abPaymentCardResponse", cardResponse);
                    bundle.putSerializable("abTrainPassengerInfoResponse", passengerInfo);
                    bundle.putSerializable("abTrainSearchModel", trainSearchModel);
                    bundle.putSerializable("abSavedCardsResponse", paymentResponse);

                    // Started as an activity through an explicit Intent, so the class must be a
                    // registered activity.
                    Intent intent = new Intent(MainActivity.this, ABFinalPaymentFragment.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else if (call.method.equals("GetLoginData")) {
                    // Sends the stored user serialized with Gson, or null when nobody is logged
                    // in.
                    User user = AppPreferences.getInstance().getUser();
                    if (user != null) {
                        String json = new Gson().toJson(user);
                        result.success(json);
                    } else {
                        result.success(null);
                    }
                } else if (call.method.equals("getTrainsOffersData")) {
                    Gson gson = new Gson();
                    // TypeToken keeps the generic element type, so Gson builds ABNotification
                    // objects rather than generic maps.
                    Type collectionType = new TypeToken<ArrayList<ABNotification>>() {
                    }.getType();
                    ArrayList<ABNotification> notifications = gson.fromJson(prefs.getTrainsOffers(), collectionType);
                    // A missing list and an empty list are both sent to Flutter as null. For
                    // example, stored offers of "[]" parse to an empty list and return null, not
                    // an empty JSON array.
                    if (notifications != null && notifications.size() > 0) {
                        String json = new Gson().toJson(notifications);
                        result.success(json);
                    } else {
                        result.success(null);
                    }
                } else if (call.method.equals("backToAbhibus")) {
                    // Returning from the Flutter module resets the business mode to bus before the
                    // home fragment logs its bus_home event. Any failure in that logging is caught
                    // so the switch still takes effect.
                    prefs.setBusinessMode("bus");
                    try {
                        if (mainFragment != null)
                            mainFragment.trackEvent("bus_home");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (call.method.equals("getServerDate")) {
                    result.success(prefs.getServerDate());
                } else if (call.method.equals("trainConProbFlags")) {
                    // Sends five strings in a fixed order: enable flag, probability threshold, API
                    // version, results-page frequency and confirm-page value. Each falls back when
                    // the stored value is null or empty, so with nothing stored the answer is
                    // ["0","0","0","10","12"].
                    List<String> list = new ArrayList<String>();
                    String enableTCP = prefs.getTrainConProbFlag() != null && !TextUtils.isEmpty(prefs.getTrainConProbFlag()) ? prefs.getTrainConProbFlag() : "0";
                    list.add(enableTCP);
                    String probThs = prefs.getTrainConProbThreshold() != null && !TextUtils.isEmpty(prefs.getTrainConProbThreshold()) ? prefs.getTrainConProbThreshold() : "0";
                    list.add(probThs);
                    String tpcApiVersion = prefs.getTrainConProbApiVersion() != null && !TextUtils.isEmpty(prefs.getTrainConProbApiVersion()) ? prefs.getTrainConProbApiVersion() : "0";
                    list.add(tpcApiVersion);
                    String freqTrainSerp = prefs.getTrainSerpFrequency() != null && !TextUtils.isEmpty(prefs.getTrainSerpFrequency()) ? prefs.getTrainSerpFrequency() : "10";
                    list.add(freqTrainSerp);
                    String trainConProbConfirmPage = prefs.getTrainConProbConfirmPage() != null && !TextUtils.isEmpty(prefs.getTrainConProbConfirmPage()) ? prefs.getTrainConProbConfirmPage() : "12";
                    list.add(trainConProbConfirmPage);
                    result.success(list);
                } else if (call.method.equals("isLoggedIn")) {
                    boolean isLoggedIn = AppPreferences.getInstance().isLoggedIn();
                    prefs.logMessage("MainActivity", "isLoggedIn" + isLoggedIn);

                    result.success(isLoggedIn);
                } else if (call.method.equals("trainBookingInfo")) {
                    String bookingRefNoJson = AppPreferences.getInstance().getTrainBookingInfo();
                    prefs.logMessage("MainActivity", "trainBookingInfo" + bookingRefNoJson);
                    result.success(bookingRefNoJson);
                } else if (call.method.equals("GetIMEI")) {
                    String imeinumber = AppPreferences.getInstance().getDeviceId();
                    result.success(imeinumber);
                } else if (call.method.equals("loginScreen")) {
                    // Opens login with the searchInfo field, the bundle that selectTab builds for
                    // the current tab. It is not the local bundle read in onCreate.
                    Intent intent = new Intent(MainActivity.this, ABLoginFragment.class);
                    intent.putExtras(searchInfo);
                    startActivity(intent);
                } else if (call.method.equals("DownloadFileFromFlutter")) {
                    String downloadTicketurl = null, downloadTicketpnrNumber = null;
                    prefs.logMessage("MainActivity", call.arguments.toString());
                    if (call.arguments != null) {
                        try {
                            JSONArray m = (JSONArray) call.arguments;
                            if (m != null && m.length() > 0) {
                                try {
                                    downloadTicketurl = m.getString(0);
                                    prefs.logMessage("downloadTicketurl", downloadTicketurl);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (m != null && m.length() > 0) {
                                try {
                                    downloadTicketpnrNumber = m.getString(1);
                                    prefs.logMessage("downloadTicketpnrNumber", downloadTicketpnrNumber);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                else if (call.method.equals("FirebaseEventFromFlutter")) {
                    // Expects [event name, params object]. The params object becomes a nested map
                    // through jsonObjectToMap. If index 1 is missing or is not an object, the
                    // JSONException is caught and the event is still sent with an empty map.
                    prefs.logMessage("MainActivity", call.arguments.toString());
                    if (call.arguments != null) {
                        try {
                            HashMap<String, Object> eventData = new HashMap<String, Object>();

                            JSONArray m = (JSONArray) call.arguments;
                            if (m != null && m.length() > 0) {
                                String eventName = m.getString(0);
                                try {
                                    if (m.getJSONObject(1) != null) {
                                        JSONObject jsonObject = m.getJSONObject(1);
                                        if (jsonObject != null){
                                            eventData = jsonObjectToMap(jsonObject);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // trains_home is logged only to Firebase below. Every other event
                                // name is also sent through trackEventEverywhere with the same
                                // map.
                                if (!eventName.equalsIgnoreCase("trains_home")) {
                                    prefs.trackEventEverywhere(eventName, eventData);
                                }
                                Bundle b = new Bundle();
                                // The Firebase logger takes a Bundle, so the map is converted with
                                // AppPreferences.mapToBundle; the empty Bundle created just before
                                // is replaced.
                                b = AppPreferences.mapToBundle(eventData);
                                prefs.logFirebaseEventWithParams(eventName, b);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else if (call.method.equals("LaunchBookingPage")) {
                    // Expects [trip detail JSON, confirmation-probability JSON]. The detail is
                    // unescaped and parsed, given defaults for a missing book type and type, and
                    // stored through saveTrip. saveTrip then opens the train trip detail screen
                    // for it.
                    prefs.logMessage("ca", call.arguments.toString());
                    JSONArray mainObject = (JSONArray) call.arguments;
                    String abtripDetailResponse = null, confirmationResponse = null;

                    try {
                        abtripDetailResponse = mainObject.getString(0);
                        confirmationResponse = mainObject.getString(1);
                        prefs.logMessage("bookingData", abtripDetailResponse);
                        prefs.logMessage("confirmationProbabilityData", confirmationResponse);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (abtripDetailResponse != null) {
                        String json = abtripDetailResponse.replace("\\", "");
                        prefs.logMessage("MainActivity", json);
                        ABTripDetail finalObject = new Gson().fromJson(json, ABTripDetail.class);
                        prefs.logMessage("MainActivity", "FINAL:" + finalObject.getPnrNumber());
                        // The defaults are set before the lookup below so the order/book-type/type
                        // query has concrete values. "4" is also the book type saveTrip and
                        // saveTripPassenger treat as PNR-keyed.
                        if (finalObject.getBookType() == null) {
                            finalObject.setBookType("4");
                        }
                        if (finalObject.getType() == null) {
                            finalObject.setType("0");
                        }

                        if (confirmationResponse != null) {
                            ABConfirmProbObj obj = new ABConfirmProbObj();
                            Gson gson = new Gson();
                            finalObject.setConfirmProbObj(confirmationResponse != null ? gson.fromJson(confirmationResponse, ABConfirmProbObj.class) : obj);
                        }

                        // Only a detail with a PNR is stored. A stored trip with the same order
                        // number, book type and type is deleted first, so repeated launches for
                        // one booking keep one row.
                        if (finalObject.getPnrNumber() != null) {
                            ArrayList<ABTrip> trips = new ArrayList<ABTrip>();

                            trips = (ArrayList<ABTrip>) SugarRecord.find(ABTrip.class,
                                    "orderno = ? and book_type=? and type=?", finalObject.getOrder_no(), finalObject.getBookType(), finalObject.getType());

                            if (trips != null && trips.size() > 0) {
                                if (trips.get(0) != null)
                                    trips.get(0).delete();
                            }
                            saveTrip(finalObject);
                        }
                    }
                }
            }
        });
        // The toolbar is set up as the action bar with the styled app title, but it is hidden once
        // the tab listener is in place.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        String title = getResources().getString(R.string.app_title);
        getSupportActionBar().setTitle(AppPreferences.getInstance().applyRegularFont(title));
        fragmentManager = getSupportFragmentManager();
        prefs = AppPreferences.getInstance();
        // Clears the launch and pre-login markers for this session. refreshUserState later checks
        // the pre-login flag to decide whether a login should move the user to the menu tab.
        prefs.setLaunchFlag(false);
        prefs.setPreLoginPending(false);
        pendingAbhicash = false;
        skipAbhiCashRefresh = false;
        skipTripsRefresh = false;
        skipRefresh = false;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        // Account info is requested only when no CleverTap account id is stored yet and a user is
        // logged in. onAccountInfo saves the returned profile fields.
        if (prefs.getCleverTapAccountId() == null) {
            if (prefs.getUser() != null) {
                ABConnectionManager.getInstance().getAccountInfo(this);
            }
        }
        // Shared holder for the onward search that the search and route deep-link handlers build
        // before putting it into searchInfo.
        searchBundleHolder = new ABSearchBundle();

        // Handles a push payload carried in the launch intent before the tabs exist. Parsing
        // failures are swallowed inside the method.
        handleNotificationIntent();

        searchedCities = new ArrayList<String>();
        popularCities = new ArrayList<String>();
        searchData = new ABSearchData();
        prefs.logEvent("App Launch");
        // Seeds the server date with today's device date. onInitiateApp overwrites it when the
        // server's date arrives, and todayDate reads whichever is stored.
        prefs.setServerDate(prefs.getTodayDate());
        // Fetch the remote config
        if (prefs != null) {
            // Starts the remote-config fetch. Its listener later stores flags, may start an update
            // check and a splash download, and refreshes the home fragment.
            fetchRemoteConfig();
            prefs.setFirstTimeRentals(true);
        }

        // track the home open event
        trackHomeOpen();
        // Flags and app-init replies passed in the launch intent let the home tab start with data
        // already present. onInitialFlags and onInitiateApp replace them when fresh replies
        // arrive.
        initialFlags = (ABInitialFlagsModel) getIntent().getSerializableExtra("abInitialFlagsModel");
        initiateAppResponse = (ABInitiateAppResponse) getIntent().getSerializableExtra("abInitiateAppResponse");
        // Force-update level. "1" and "2" show a non-cancelable dialog whose OK button ends this
        // screen, and "1" also opens the store listing. "3" shows the same dialog, but OK only
        // dismisses it. Any other value shows nothing.
        if (initialFlags != null && initialFlags.getRequiredForceUpdate() != null) {
            if (initialFlags.getRequiredForceUpdate().equals("1")) {
                showUpdateDialog(1, initialFlags.getMessage());
            } else if (initialFlags.getRequiredForceUpdate().equals("2")) {
                showUpdateDialog(2, initialFlags.getMessage());
            } else if (initialFlags.getRequiredForceUpdate().equals("3")) {
                showUpdateDialog(3, initialFlags.getMessage());
            }
        }
        // Get the id from OneSignal
        try {
            // Guarded so a failure while reading the OneSignal subscription state cannot stop
            // onCreate; the user id is stored in prefs when it is available.
            OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
            prefs.setOneSignalUserId(status.getSubscriptionStatus().getUserId());

            prefs.logMessage("onesignalId", status.getSubscriptionStatus().getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every extra is optional. An exception from any read skips the rest of this block, and
        // the later fields keep their defaults.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {

                searchBundle = (ABSearchBundle) extras.getSerializable("searchBundle");
                hotelOrigin = extras.getString(getString(R.string.is_from_hotel));
                hireBusOrigin = extras.getString(getString(R.string.is_from_hirebus));
                trainOrigin = extras.getString(getString(R.string.is_from_train));
                navigateToChat = extras.getBoolean(getString(R.string.navigate_to_chat));
                fromStationName = extras.getString("fromStationName");
                toStationName = extras.getString("toStationName");
                fromStationCode = extras.getString("fromStationCode");
                toStationCode = extras.getString("toStationCode");
                fromStationKey = extras.getString("fromStationKey");
                toStationKey = extras.getString("toStationKey");
                if (extras.getString("welcomeScreen") != null) {
                    welcomeScreen = extras.getString("welcomeScreen");
                }
                // Returning from a hire-bus flow forces the remembered tab to home.
                if (hireBusOrigin != null)
                    currentTab = 0;
                fromPrime = extras.getBoolean("isFromPrime");

                bookNow = extras.getBoolean("bookNow");
                fromHotelCancel = extras.getBoolean("fromHotelCancelPage");
                prefs.logMessage(getString(R.string.is_from_hotel), hotelOrigin + "");
                // Only the onward leg of a round-trip bundle is used for the home tab's search
                // data.
                if (searchBundle != null)
                    searchData = searchBundle.getOnwardJourneyAbSearchData();
                // This local searchInfo shadows the field. The hire-bus bundle it carries is kept
                // only through hireBusSearchBundle.
                Bundle searchInfo = this.getIntent().getBundleExtra("hireBusSearchInfo");
                if (searchInfo != null)
                    hireBusSearchBundle = (ABHireBusSearchBundle) searchInfo.getSerializable("hireBusSearchBundle");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The searchInfo bundle changes shape with the confirmation id. With one, its searchBundle
        // entry is a plain ABSearchData. Without one, it is an ABSearchBundle whose onward leg is
        // used, and a failure message may come with it. selectTab reads this bundle again for the
        // book-again labels.
        Bundle searchInfo = this.getIntent().getBundleExtra("searchInfo");
        if (searchInfo != null) {
            confirmationId = searchInfo.getString("Confirmation");
            prefs.logMessage("Confirmation", confirmationId);
            if (confirmationId != null) {
                searchData = (ABSearchData) searchInfo.getSerializable("searchBundle");
            } else {
                searchBundle = (ABSearchBundle) searchInfo.getSerializable("searchBundle");
                failureMessage = searchInfo.getString("failure");
                if (searchBundle != null) {
                    searchData = searchBundle.getOnwardJourneyAbSearchData();
                }
            }
        }
        // Passenger sync runs while a one-time flag in the default shared preferences is still
        // false and a user is stored. selectTab starts it again after a login, sign-out or profile
        // change.
        if (!Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(AbhiBus.getApp()).getBoolean("Sync Passenger v.2.5.1", false))) {
            if (prefs.getUser() != null) {
                new PassengerSyncTask(this).execute();
            }
        }
        // Fills searchedCities and popularCities before selectTab(0) puts them into the home
        // fragment's arguments.
        loadSearchHistory();
        // The hotel partner list is requested on every creation; onHotelPartners replaces the
        // stored table with the reply.
        ABConnectionManager.getInstance().getHotelPartners(this);
        tabLayout = (TabLayout) findViewById(R.id.main_tab_layout);
        centralMenuImage = (ImageView) findViewById(R.id.centralMenuImageView);
        ArrayList<String> dateList = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.date_list)));
        for (int i = 0; i < 31; i++) {
            dateList.add(String.valueOf(i + 1));
        }
        ArrayList<String> monthList = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.month_list)));
        // The order in which tabs are added fixes the indices used everywhere else: 0 home, 1
        // bookings, 2 menu, 3 abhicash, 4 support. updatePrimeIcon uses tab 2 and
        // updateSupportTabIcon uses tab 4.
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setCustomView(R.layout.tab_home);
        tabLayout.addTab(tab);
        tab = tabLayout.newTab();
        tab.setCustomView(R.layout.tab_bookings);
        tabLayout.addTab(tab);
        tab = tabLayout.newTab();
        tab.setCustomView(R.layout.tab_menu);
        tabLayout.addTab(tab);
        tab = tabLayout.newTab();
        tab.setCustomView(R.layout.tab_abhicash);
        tabLayout.addTab(tab);
        tab = tabLayout.newTab();
        tab.setCustomView(R.layout.tab_support);
        tabLayout.addTab(tab);

        // The central menu image stays hidden until the first layout pass, when the label height
        // it is positioned from can be measured.
        centralMenuImage.setVisibility(View.GONE);
        ViewTreeObserver vto = tabLayout.getTabAt(0).getCustomView().getViewTreeObserver();
        if (vto.isAlive()) {
            // Runs once, after the home tab's first layout. It removes itself, hides tab 2's own
            // icon and lifts the floating central image above the tab labels. For example, a label
            // height of 40 px gives a bottom margin of 36 px.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // removeGlobalOnLayoutListener is the older name of the same call, used below
                    // API level 16.
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        tabLayout.getTabAt(0).getCustomView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        tabLayout.getTabAt(0).getCustomView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    // Child 1 of the home tab's custom view is its label; child 0 of tab 2's view
                    // is the icon the floating image replaces.
                    ABCustomTextView textView = (ABCustomTextView) ((LinearLayout) tabLayout.getTabAt(0).getCustomView()).getChildAt(1);
                    int height = textView.getHeight();
                    ImageView imageView = (ImageView) ((LinearLayout) tabLayout.getTabAt(2).getCustomView()).getChildAt(0);
                    imageView.setVisibility(View.INVISIBLE);
                    centralMenuImage.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) centralMenuImage.getLayoutParams();
                    layoutParams.bottomMargin = height - 4;
                    centralMenuImage.setLayoutParams(layoutParams);
                }
            });
        }

        // Needs the tabs created above and the chat config in prefs. The remote-config listener
        // calls it again after storing a newer config.
        updateSupportTabIcon();
        // One instance per tab lives for the whole activity. selectTab replaces the trips and
        // abhicash instances when a deep link brings new arguments.
        mainFragment = new ABMainFragment();
        abhiCashFragment = new ABAbhiCashDetailFragment();
        abhiCashShowCaseFragment = new ABAbhicashShowCaseFragment();
        menuFragment = new ABMenuFragment();
        tripsFragment = new ABTripsFragment();
        helpFragment = new ABHelpFragment();

        // Demotes an expired membership from the stored expiry date before any prime icon is drawn
        // from the flag.
        checkPrimeExpiry();
        // Set the tab selected listener
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Fires on taps and on programmatic selection from showFragment. The deep-link check
            // runs before selectTab, so a pending deep link survives exactly one selection.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (deepLinkPending) {
                    deepLinkPending = false;
                } else {
                    deepLinkPending = false;
                    deepLinkTripRef = null;
                    deepLinkAction = null;
                    abhiCashRedeemAction = null;
                }
                if (tab.getPosition() == 0) {
                    prefs.updateStatusBar(true, MainActivity.this);
                } else {
                    prefs.updateStatusBar(false, MainActivity.this);
                }
                if (tab.getPosition() == 0) {
                    if (mainFragment != null) {
                        originTab = "bottom_tab";
                        mainFragment.trackEvent("bus_home");
                    }
                }
                selectTab(tab.getPosition());
                if (skipRefresh || skipAbhiCashRefresh || skipTripsRefresh) {
                    skipRefresh = false;
                    skipAbhiCashRefresh = false;
                    skipTripsRefresh = false;
                }
                // Either flag rebuilds the home date strips after every tab selection.
                if (clearOnTabSelect) {
                    clearMainFragmentViews();
                }
                if (navigateToChat) {
                    clearMainFragmentViews();
                }
            }
        });
        toolbar.setVisibility(View.GONE);
        // Authenticate the api
        ABBaseModel baseModel = new ABBaseModel();
        // Authentication and the app-config load both use this activity as callback. Their replies
        // come back through the callback interfaces this class implements.
        baseModel.setAuthenticate(prefs.getAuthToken());
        ABConnectionManager.getInstance().authenticate(baseModel, this);
        ABConnectionManager.getInstance().loadAppConfig(this);

        prefs.updateStatusBar(true, this);
        // Select the default tab
        selectTab(0);
        // The preceding selectTab(0) has already set currentTab to 0 and added the home fragment.
        // This second call therefore selects tab 4 for chat and tab 0 in every other case.
        if (fromPrime || bookNow || fromHotelCancel) {
            selectTab(0);
        } else if (navigateToChat) {
            selectTab(4);
        } else {
            selectTab(currentTab);
        }
        // A web link passed as an extra takes priority over the intent's data URI. Either one is
        // given to DeepLinkHandler together with the welcome-screen extra.
        String urlFromLink = getIntent().getStringExtra("urlWebLink");
        if (urlFromLink != null && !urlFromLink.equalsIgnoreCase("")) {
            DeepLinkHandler.getInstance().handleDeepLink(Uri.parse(urlFromLink), urlFromLink, this, welcomeScreen);
        } else {
            DeepLinkHandler.getInstance().handleDeepLink(getIntent().getData(), getIntent().getDataString(), this, welcomeScreen);
        }
        // Prefetching payment services is best effort; any exception is logged and onCreate
        // continues.
        try {
            if (prefs != null)
                prefs.prefetchPaymentServices(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openCancelTicket() {
        Intent intent = new Intent(this, ABCancelTicketFragment.class);
        startActivity(intent);
    }

    /**
     * Opens the flight web view without caching. A null or empty url falls back to a fixed flight
     * home address. The event source becomes the source property of the flight_home event.
     */
    public void openFlight(String url, String eventSource) {
        Intent intent = new Intent(this, ABPwaWebViewActivity.class);
        intent.putExtra("flight", true);
        intent.putExtra("isPostData", "0");
        if (url != null && !url.equalsIgnoreCase("")) {
            intent.putExtra("url", url);
        } else {
            intent.putExtra("url", "https://www.ixigo.com/pwa/initialpage?page=FLIGHT_HOME&clientId=YOUR_CLIENT_ID&apiKey=YOUR_API_KEY");
        }
        intent.putExtra("cache", false);
        startActivity(intent);
        HashMap<String, Object> eventsData = new HashMap<String, Object>();
        eventsData.put("source", eventSource);
        prefs.trackEventEverywhere("flight_home", eventsData);
    }

    /**
     * A logged-in user opens the roulette only when the initial flags carry an add-on with both a
     * title and a URL; otherwise nothing happens. A logged-out user is sent to login with
     * pendingRoulette set. refreshUserState or the cancel branch of onActivityResult consumes that
     * flag.
     */
    public void openRoulette() {
        if (prefs.getUser() != null) {
            if (initialFlags != null && initialFlags.getAddon() != null && initialFlags.getAddon().getTitle() != null && initialFlags.getAddon().getUrl() != null) {
                Intent intent = new Intent(this, ABRouletteFragment.class);
                intent.putExtra("url", initialFlags.getAddon().getUrl());
                startActivity(intent);
            }
        } else {
            pendingRoulette = true;
            openLoginOrProfile();
        }
    }

    /**
     * Tab 2's icon and the floating central image both show membership. The member images need a
     * stored user and the prime member flag. If ContextCompat throws, the same images are loaded
     * again through Resources.getDrawable. Any other failure is logged and the icons stay as they
     * were.
     */
    private void updatePrimeIcon() {
        try {
            LinearLayout menuIndicatorAbhibus = (LinearLayout) tabLayout.getTabAt(2)
                    .getCustomView();
            ImageView icon = (ImageView) menuIndicatorAbhibus.getChildAt(0);
            try {
                if (prefs.getUser() != null && prefs.getPrimeMember()) {
                    centralMenuImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_prime_member_black));
                    icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.prime_ic_black));
                } else {
                    centralMenuImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_prime_join_black));
                    icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.prime_ic_gray));
                }
            } catch (Exception e) {
                if (prefs.getUser() != null && prefs.getPrimeMember()) {
                    centralMenuImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_prime_member_black));
                    icon.setImageDrawable(getResources().getDrawable(R.drawable.prime_ic_black));
                } else {
                    centralMenuImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_prime_join_black));
                    icon.setImageDrawable(getResources().getDrawable(R.drawable.prime_ic_gray));
                }
            }
            icon.invalidate();
            tabLayout.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Brings the cached Flutter activity to the front instead of stacking another one. It then
     * asks the module over the channel to show the vaccination screen, passing "false".
     */
    public void openVaccination() {
        Intent intent = FlutterActivity.withCachedEngine("ABHIBUS").build(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        String[] args = {"false"};
        AbhiBus.flutterChannel.invokeMethod("pushToAbhiVaccination", args);

    }

    /**
     * Shows the normal support icon only when a chat config exists and its isBeta value is neither
     * "true" nor "1", ignoring case. With no stored config the beta icon is shown.
     */
    private void updateSupportTabIcon() {
        ABChatConfig config = prefs.getChatConfig();
        ImageView icon = (ImageView) ((LinearLayout) tabLayout.getTabAt(4)
                .getCustomView()).getChildAt(0);
        if (config != null) {
            if (!config.getIsBeta().equalsIgnoreCase("true") &&
                    !config.getIsBeta().equalsIgnoreCase("1")) {
                icon.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.tab_support));
            } else {
                icon.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.tab_support_beta));
            }
        } else {
            icon.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.tab_support_beta));
        }
    }


    /**
     * Empties the home fragment's onward and return date strips and builds both again
     * (initCalendars) from the stored server date.
     */
    private void clearMainFragmentViews() {
        // The fragment's views may not exist yet, so any failure here is logged and ignored. The
        // calendars are rebuilt only after both strips have been emptied.
        try {
            if (mainFragment != null) {
                if (mainFragment.onwardJourneyLayout != null) {
                    mainFragment.onwardJourneyLayout.removeAllViews();
                }
                if (mainFragment.returnJourneyLayout != null) {
                    mainFragment.returnJourneyLayout.removeAllViews();
                    mainFragment.initCalendars();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects the tab, marks trips data as unsynced at the current time, then either adds the
     * fragment with a back-stack entry on first use or shows it. Selecting the tab fires
     * onTabSelected when the selection changes, which calls selectTab once more for the same
     * index. In that nested call the tab is already selected, so TabLayout reports a reselection
     * and the chain stops.
     */
    private void showFragment(Fragment fragment, int containerId, int tabIndex, String tag) {
        if (fragment != null) {
            tabLayout.getTabAt(tabIndex).select();
            LoadDetails loadDetails = new LoadDetails();
            loadDetails.setSyncDate(prefs.formatCurrentDateTime());
            loadDetails.setSyncStatus(Boolean.FALSE);
            prefs.setTripsLoadDetails(loadDetails);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            try {
                if (fragmentManager != null && transaction != null) {
                    try {
                        // Applies queued transactions, such as the remove commits in selectTab,
                        // before isAdded is checked. A fragment removed just before is then added
                        // again fresh, with its new arguments.
                        fragmentManager.executePendingTransactions();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!fragment.isAdded()) {
                        transaction.add(containerId, fragment, tag).addToBackStack(null);
                    } else {
                        transaction.show(fragment);
                    }
                    transaction.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies one passenger into a new TripPassengers row and writes "" for every null field, so
     * these columns are not stored as null. The ticket is the trip's PNR when its book type is
     * "4", and its ticket number otherwise. A stored row found by the detail id is deleted before
     * the new row is saved.
     */
    private void saveTripPassenger(ABTripDetail detail, TripPassengers passenger) {
        TripPassengers tripPassenger = new TripPassengers();
        if (passenger.getAge() != null) {
            tripPassenger.setAge(passenger.getAge());
        } else {
            tripPassenger.setAge("");
        }
        if (passenger.getGenderType() != null) {
            tripPassenger.setGenderType(passenger.getGenderType());
        } else {
            tripPassenger.setGenderType("");
        }
        if (passenger.getPassengerName() != null) {
            tripPassenger.setPassengerName(passenger.getPassengerName());
        } else {
            tripPassenger.setPassengerName("");
        }
        if (passenger.getSeatNum() != null) {
            tripPassenger.setSeatNum(passenger.getSeatNum());
        } else {
            tripPassenger.setSeatNum("");
        }
        // Book type "4" is the default LaunchBookingPage assigns, and for it the PNR stands in as
        // the ticket reference.
        if (detail.getBookType() != null && detail.getBookType().equalsIgnoreCase("4")) {
            if (detail.getPnrNumber() != null) {
                tripPassenger.setTicket(detail.getPnrNumber());
            } else {
                tripPassenger.setTicket("");
            }
        } else if (detail.getTicketNo() != null) {
            tripPassenger.setTicket(detail.getTicketNo());
        } else {
            tripPassenger.setTicket("");
        }
        if (passenger.getTrainPassengerAge() != null) {
            tripPassenger.setTrainPassengerAge(passenger.getTrainPassengerAge());
        } else {
            tripPassenger.setTrainPassengerAge("");
        }
        if (passenger.getName() != null) {
            tripPassenger.setName(passenger.getName());
        } else {
            tripPassenger.setName("");
        }
        if (passenger.getGender() != null) {
            tripPassenger.setGender(passenger.getGender());
        } else {
            tripPassenger.setGender("");
        }
        if (passenger.getOrder_id() != null) {
            tripPassenger.setOrder_id(passenger.getOrder_id());
        } else {
            tripPassenger.setOrder_id("");
        }
        if (passenger.getDetail_id() != null) {
            tripPassenger.setDetail_id(passenger.getDetail_id());
        } else {
            tripPassenger.setDetail_id("");
        }
        if (passenger.getSerial_num() != null) {
            tripPassenger.setSerial_num(passenger.getSerial_num());
        } else {
            tripPassenger.setSerial_num("");
        }
        if (passenger.getIdcard_flag() != null) {
            tripPassenger.setIdcard_flag(passenger.getIdcard_flag());
        } else {
            tripPassenger.setIdcard_flag("");
        }
        if (passenger.getNationality() != null) {
            tripPassenger.setNationality(passenger.getNationality());
        } else {
            tripPassenger.setNationality("");
        }
        if (passenger.getBerth_choice() != null) {
            tripPassenger.setBerth_choice(passenger.getBerth_choice());
        } else {
            tripPassenger.setBerth_choice("");
        }
        if (passenger.getBed_roll_choice() != null) {
            tripPassenger.setBed_roll_choice(passenger.getBed_roll_choice());
        } else {
            tripPassenger.setBed_roll_choice("");
        }
        if (passenger.getChild_berth_flag() != null) {
            tripPassenger.setChild_berth_flag(passenger.getChild_berth_flag());
        } else {
            tripPassenger.setChild_berth_flag("");
        }
        if (passenger.getConsession_opted() != null) {
            tripPassenger.setConsession_opted(passenger.getConsession_opted());
        } else {
            tripPassenger.setConsession_opted("");
        }
        if (passenger.getForgo_consession_opted() != null) {
            tripPassenger.setForgo_consession_opted(passenger.getForgo_consession_opted());
        } else {
            tripPassenger.setForgo_consession_opted("");
        }
        if (passenger.getStatus() != null) {
            tripPassenger.setStatus(passenger.getStatus());
        } else {
            tripPassenger.setStatus("");
        }
        if (passenger.getNet_fare() != null) {
            tripPassenger.setNet_fare(passenger.getNet_fare());
        } else {
            tripPassenger.setNet_fare("");
        }
        if (passenger.getBooking_id() != null) {
            tripPassenger.setBooking_id(passenger.getBooking_id());
        } else {
            tripPassenger.setBooking_id("");
        }
        if (passenger.getPsgnwlType() != null) {
            tripPassenger.setPsgnwlType(passenger.getPsgnwlType());
        } else {
            tripPassenger.setPsgnwlType("");
        }
        if (passenger.getBooking_status() != null) {
            tripPassenger.setBooking_status(passenger.getBooking_status());
        } else {
            tripPassenger.setBooking_status("");
        }
        if (passenger.getCurrent_status() != null) {
            tripPassenger.setCurrent_status(passenger.getCurrent_status());
        } else {
            tripPassenger.setCurrent_status("");
        }
        if (passenger.getInsurance_used() != null) {
            tripPassenger.setInsurance_used(passenger.getInsurance_used());
        } else {
            tripPassenger.setInsurance_used("");
        }
        if (passenger.getBooking_berth_no() != null) {
            tripPassenger.setBooking_berth_no(passenger.getBooking_berth_no());
        } else {
            tripPassenger.setBooking_berth_no("");
        }
        if (passenger.getCurrent_berth_no() != null) {
            tripPassenger.setCurrent_berth_no(passenger.getCurrent_berth_no());
        } else {
            tripPassenger.setCurrent_berth_no("");
        }
        if (passenger.getBooking_berth_code() != null) {
            tripPassenger.setBooking_berth_code(passenger.getBooking_berth_code());
        } else {
            tripPassenger.setBooking_berth_code("");
        }
        if (passenger.getCurrent_berth_code() != null) {
            tripPassenger.setCurrent_berth_code(passenger.getCurrent_berth_code());
        } else {
            tripPassenger.setCurrent_berth_code("");
        }
        if (passenger.getCurrent_berth_coach() != null) {
            tripPassenger.setCurrent_berth_coach(passenger.getCurrent_berth_coach());
        } else {
            tripPassenger.setCurrent_berth_coach("");
        }
        if (passenger.getBooking_status_index() != null) {
            tripPassenger.setBooking_status_index(passenger.getBooking_status_index());
        } else {
            tripPassenger.setBooking_status_index("");
        }
        if (passenger.getCurrent_status_index() != null) {
            tripPassenger.setCurrent_status_index(passenger.getCurrent_status_index());
        } else {
            tripPassenger.setCurrent_status_index("");
        }
        if (passenger.getCurrent_berth_choice() != null) {
            tripPassenger.setCurrent_berth_choice(passenger.getCurrent_berth_choice());
        } else {
            tripPassenger.setCurrent_berth_choice("");
        }
        if (passenger.getBooking_berth_coach_id() != null) {
            tripPassenger.setBooking_berth_coach_id(passenger.getBooking_berth_coach_id());
        } else {
            tripPassenger.setBooking_berth_coach_id("");
        }
        if (passenger.getOrder_no() != null) {
            tripPassenger.setOrder_no(passenger.getOrder_no());
        } else {
            tripPassenger.setOrder_no("");
        }
        List<TripPassengers> existing = SugarRecord.find(TripPassengers.class, "detailid = ? ", tripPassenger.getDetail_id());
        if (existing != null && existing.size() > 0 && existing.get(0) != null) {
            existing.get(0).delete();
        }
        tripPassenger.save();
    }

    /**
     * Maps an ABTripDetail into an ABTrip row and its related tables: refund options, fare lines
     * and passengers. It then replaces any stored trip with the same order number, book type and
     * type, and opens the train trip detail screen with the saved row. Unconditional fields may be
     * copied as null; optional fields are set only when present, so the ABTrip defaults stay for
     * the rest.
     */
    private void saveTrip(ABTripDetail detail) {
        ABTrip trip = new ABTrip();
        trip.setOperatorName(detail.getOperatorName());
        trip.setBusType(detail.getBusType());
        trip.setTicketNo(detail.getTicketNo());
        trip.setLandmark(detail.getLandmark());
        trip.setBoardingTime(detail.getBoardingTime());
        trip.setIsFeedbackSubmitted(detail.getIsFeedbackSubmitted());
        // A missing book type becomes "4", as in LaunchBookingPage. A missing type becomes the
        // upcoming label from resources.
        if (detail.getBookType() != null) {
            trip.setBookType(detail.getBookType());
        } else {
            trip.setBookType("4");
        }
        trip.setRating_ids(detail.getRating_ids());
        trip.setTravel_time(detail.getTravel_time());
        // Order id and order number are both taken from getOrder_no. The order number is the key
        // used by every table lookup below.
        trip.setOrder_id(detail.getOrder_no());
        trip.setOrder_no(detail.getOrder_no());
        trip.setBooking_id(detail.getBooking_id());
        trip.setBoardingPlace(detail.getBoardingPlace());
        trip.setCollect_amount(detail.getCollect_amount());
        trip.setStartTime(detail.getStartTime());
        trip.setReportingTime(detail.getReportingTime());
        trip.setSelectedSeats(detail.getSelectedSeats());
        trip.setTotalAmount(detail.getTotalAmount());
        trip.setAbhicash(detail.getAbhicash());
        trip.setDiscountAmt(detail.getDiscountAmt());
        trip.setInsuranceAmt(detail.getInsuranceAmt());
        trip.setReservationId(detail.getReservation_id());
        trip.setHistory_id(detail.getHistory_id());
        if (detail.getType() != null) {
            trip.setType(detail.getType());
        } else {
            trip.setType(getString(R.string.upcoming));
        }
        // The reply can carry the journey date under two spellings. The camel-case one is used
        // when present; otherwise the underscored one is used, even if it is null.
        if (detail.getJourneyDate() != null) {
            trip.setJourneyDate(detail.getJourneyDate());
        } else {
            trip.setJourneyDate(detail.getJourney_date());
        }
        trip.setName(detail.getName());
        trip.setServiceTaxAmount(detail.getServiceTaxAmount());
        trip.setSource(detail.getSource());
        trip.setSourceId(detail.getSourceid());
        trip.setDestination(detail.getDestination());
        trip.setDestinationId(detail.getDestinationid());
        trip.setPhone_number(detail.getPhone_number());
        trip.setInsuranceAmt(detail.getInsuranceAmt());
        trip.setDiscountAmt(detail.getDiscountAmt());
        trip.setAbhicash(detail.getAbhicash());
        trip.setReportingTime(detail.getReportingTime());
        trip.setTrackBusURL(detail.getTrackBusURL());
        // TDR reasons are kept in two forms: a Gson JSON string for storage and the list itself. A
        // serialization failure still leaves the list set.
        if (detail.getReasonsForFileTdr() != null && !detail.getReasonsForFileTdr().isEmpty()) {
            try {
                trip.setReasonsForFileTdrString(new Gson().toJson(detail.getReasonsForFileTdr()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            trip.setReasonsForFileTdr(detail.getReasonsForFileTdr());
        }
        if (detail.getRunningStatus() != null) {
            trip.setRunningStatus(detail.getRunningStatus());
        }
        if (detail.getDownloadTicket() != null) {
            trip.setDownloadTicket(detail.getDownloadTicket());
        }
        if (detail.getTrainInfo() != null) {
            trip.setTrainInfo(detail.getTrainInfo());
        }
        if (detail.getFileTDRStatus() != null) {
            trip.setFileTDRStatus(detail.getFileTDRStatus());
        }
        // Train tracking is offered only when both the journey date and the 24-hour departure time
        // are non-empty. They are joined with a single space and checked by isWithinBookingWindow.
        if (prefs != null && detail.getJourneyDate() != null && detail.getDepartureTimeTwFFormat() != null
                && !detail.getJourneyDate().isEmpty() && !detail.getDepartureTimeTwFFormat().isEmpty()) {
            trip.setToShowTrainTracking(prefs.isWithinBookingWindow(detail.getJourneyDate() + " " + detail.getDepartureTimeTwFFormat()));
        }
        trip.setServiceNumber(detail.getServiceNumber());
        trip.setStartTimeTwfFormat(detail.getStartTimeTwfFormat());
        trip.setBoardingTimeTwfFormat(detail.getBoardingTimeTwfFormat());
        trip.setReportingTimeTwfFormat(detail.getReportingTimeTwfFormat());
        if (detail.getDescColor() != null) {
            trip.setDescColor(detail.getDescColor());
        }
        if (detail.getDesc() != null) {
            trip.setDesc(detail.getDesc());
        }
        if (detail.getServiceCharge() != null) {
            trip.setServiceCharge(detail.getServiceCharge());
        }
        if (detail.getServiceFee() != null) {
            trip.setServiceFee(detail.getServiceFee());
        }
        if (detail.getLevyFee() != null) {
            trip.setLevyFee(detail.getLevyFee());
        }
        if (detail.getTollFee() != null) {
            trip.setTollFee(detail.getTollFee());
        }
        if (detail.getBaseFare() != null) {
            trip.setBaseFare(detail.getBaseFare());
        }
        if (detail.getOperatorDiscount() != null) {
            trip.setOperatorDiscount(detail.getOperatorDiscount());
        }
        if (detail.getOtherDiscount() != null) {
            trip.setOtherDiscount(detail.getOtherDiscount());
        }
        if (detail.getTripType() != null) {
            trip.setTripType(detail.getTripType());
        }
        if (detail.getServiceName() != null) {
            trip.setServiceName(detail.getServiceName());
        }
        if (detail.getChartMsg() != null) {
            trip.setChartMsg(detail.getChartMsg());
        }
        if (detail.getAbhibus_help() != null) {
            trip.setAbhibus_help(detail.getAbhibus_help());
        }
        if (detail.getCoach_info() != null) {
            trip.setCoach_info(detail.getCoach_info());
        }
        if (detail.getIrctc_help() != null) {
            trip.setIrctc_help(detail.getIrctc_help());
        }
        if (detail.getShow_route() != null) {
            trip.setShow_route(detail.getShow_route());
        }
        if (detail.getPnr_sts() != null) {
            trip.setPnr_sts(detail.getPnr_sts());
        }
        if (detail.getQuota() != null) {
            trip.setQuota(detail.getQuota());
        }
        if (detail.getArrivalTime() != null) {
            trip.setArrivalTime(detail.getArrivalTime());
        }
        if (detail.getArrivalDate() != null) {
            trip.setArrivalDate(detail.getArrivalDate());
        }
        if (detail.getAvailable() != null) {
            trip.setAvailable(detail.getAvailable());
        }
        if (detail.getCancelButton() != null) {
            trip.setCancelButton(detail.getCancelButton());
        }
        // classType is preferred, and class_type is used only when classType is missing.
        if (detail.getClassType() != null) {
            trip.setClassType(detail.getClassType());
        } else if (detail.getClass_type() != null) {
            trip.setClassType(detail.getClass_type());
        }
        if (detail.getCod() != null) {
            trip.setCod(detail.getCod());
        }
        if (detail.getCoupon() != null) {
            trip.setCoupon(detail.getCoupon());
        }
        if (detail.getDepatureDate() != null) {
            trip.setDepatureDate(detail.getDepatureDate());
        }
        if (detail.getDepatureTime() != null) {
            trip.setDepatureTime(detail.getDepatureTime());
        }
        if (detail.getDistance() != null) {
            trip.setDistance(detail.getDistance());
        }
        if (detail.getFromstCode() != null) {
            trip.setFromstCode(detail.getFromstCode());
        }
        if (detail.getFrom_st_key() != null) {
            trip.setFrom_st_Key(detail.getFrom_st_key());
        }
        if (detail.getFromstName() != null) {
            trip.setFromstName(detail.getFromstName());
        }
        if (detail.getJourneyClass() != null) {
            trip.setJourneyClass(detail.getJourneyClass());
        }
        if (detail.getJourneyQuota() != null) {
            trip.setJourneyQuota(detail.getJourneyQuota());
        }
        if (detail.getTaRdsFlag() != null) {
            trip.setTaRdsFlag(detail.getTaRdsFlag());
        }
        if (detail.getTostCode() != null) {
            trip.setTostCode(detail.getTostCode());
        }
        if (detail.getTostName() != null) {
            trip.setTostName(detail.getTostName());
        }
        if (detail.getTo_st_key() != null) {
            trip.setTo_st_key(detail.getTo_st_key());
        }
        if (detail.getTrainName() != null) {
            trip.setTrainName(detail.getTrainName());
        }
        if (detail.getUpiRdsFlag() != null) {
            trip.setUpiRdsFlag(detail.getUpiRdsFlag());
        }
        if (detail.getWpServiceCharge() != null) {
            trip.setWpServiceCharge(detail.getWpServiceCharge());
        }
        if (detail.getWpServiceTax() != null) {
            trip.setWpServiceTax(detail.getWpServiceTax());
        }
        if (detail.getWalletAmount() != null) {
            trip.setWalletAmount(detail.getWalletAmount());
        }
        if (detail.getTrainId() != null) {
            trip.setTrainId(detail.getTrainId());
        }
        if (detail.getTrainNo() != null) {
            trip.setTrainNo(detail.getTrainNo());
        }
        if (detail.getTrainOwner() != null) {
            trip.setTrainOwner(detail.getTrainOwner());
        }
        if (detail.getTotalCollectAmount() != null) {
            trip.setTotalCollectAmount(detail.getTotalCollectAmount());
        }
        if (detail.getTotalFare() != null) {
            trip.setTotalFare(detail.getTotalFare());
        }
        if (detail.getNumOfAdults() != null) {
            trip.setNumOfAdults(detail.getNumOfAdults());
        }
        if (detail.getNumOfChilds() != null) {
            trip.setNumOfChilds(detail.getNumOfChilds());
        }
        if (detail.getTatkalFare() != null) {
            trip.setTatkalFare(detail.getTatkalFare());
        }
        if (detail.getOtherCharge() != null) {
            trip.setOtherCharge(detail.getOtherCharge());
        }
        if (detail.getPaymentGatewayCharge() != null) {
            trip.setPaymentGatewayCharge(detail.getPaymentGatewayCharge());
        }
        if (detail.getInsuredPassCount() != null) {
            trip.setInsuredPassCount(detail.getInsuredPassCount());
        }
        if (detail.getInsuranceServiceTax() != null) {
            trip.setInsuranceServiceTax(detail.getInsuranceServiceTax());
        }
        if (detail.getServiceTax() != null) {
            trip.setServiceTax(detail.getServiceTax());
        }
        if (detail.getInsuranceCharge() != null) {
            trip.setInsuranceCharge(detail.getInsuranceCharge());
        }
        if (detail.getGstFlag() != null) {
            trip.setGstFlag(detail.getGstFlag());
        }
        if (detail.getFuelAmount() != null) {
            trip.setFuelAmount(detail.getFuelAmount());
        }
        if (detail.getPnrNumber() != null) {
            trip.setPnrNumber(detail.getPnrNumber());
        }
        if (detail.getStatusId() != null) {
            trip.setStatusId(detail.getStatusId());
        }
        if (detail.getSuperfastCharge() != null) {
            trip.setSuperfastCharge(detail.getSuperfastCharge());
        }
        if (detail.getRservationCharge() != null) {
            trip.setRservationCharge(detail.getRservationCharge());
        }
        if (detail.getDepartureTimeTwFFormat() != null) {
            trip.setDepartureTimeTwFFormat(detail.getDepartureTimeTwFFormat());
        }
        if (detail.getCouponAmount() != null) {
            trip.setCouponAmount(detail.getCouponAmount());
        }
        if (detail.getBoardingPointId() != null) {
            trip.setBoardingPointId(detail.getBoardingPointId());
        }
        if (detail.getBookingAmount() != null) {
            trip.setBookingAmount(detail.getBookingAmount());
        }
        if (detail.getCateringCharge() != null) {
            trip.setCateringCharge(detail.getCateringCharge());
        }
        if (detail.getTrainBaseFare() != null) {
            trip.setTrainBaseFare(detail.getTrainBaseFare());
        }
        if (detail.getAgentServiceFee() != null) {
            trip.setAgentServiceFee(detail.getAgentServiceFee());
        }
        if (detail.getIrctcUserLogin() != null) {
            trip.setIrctcUserLogin(detail.getIrctcUserLogin());
        }
        if (detail.getIsBoardingChanged() != null) {
            trip.setIsBoardingChanged(detail.getIsBoardingChanged());
        }
        if (detail.getBoardingPointName() != null) {
            trip.setBoardingPointName(detail.getBoardingPointName());
        }
        if (detail.getBoardingPointCode() != null) {
            trip.setBoardingPointCode(detail.getBoardingPointCode());
        }
        if (detail.getPayment_mode() != null) {
            trip.setPayment_mode(detail.getPayment_mode());
        }
        if (detail.getMobile() != null) {
            trip.setMobile(detail.getMobile());
        }
        if (detail.getOverallRating() != null) {
            trip.setOverallRating(detail.getOverallRating());
        }
        if (detail.getFeedbackUrl() != null) {
            trip.setFeedbackUrl(detail.getFeedbackUrl());
        }
        if (detail.getEnableEdit() != null) {
            trip.setEnableEdit(detail.getEnableEdit());
        }
        if (detail.getEnableConfirmationProb() != null) {
            trip.setEnableConfirmationProb(detail.getEnableConfirmationProb());
        }
        // The confirmation-probability object is stored as JSON text, so the row keeps it as one
        // string column.
        if (detail.getConfirmProbObj() != null) {
            trip.setConfirmationProbData(new Gson().toJson(detail.getConfirmProbObj()));
        }
        prefs.logMessage("MainActivity", "CONFIRMATION PROB " + trip.getConfirmationProbData());
        // Rows written here are marked as belonging to a logged-in user; fare lines below get the
        // same marker.
        trip.setIsLoggedIn("1");
        if (detail.getEnableRefundOption() != null) {
            if (detail.getEnableRefundOption().getEnableAbhicash() != null) {
                trip.setEnableAbhicash(detail.getEnableRefundOption().getEnableAbhicash());
            }
            if (detail.getEnableRefundOption().getEnableOMP() != null) {
                trip.setEnableOMP(detail.getEnableRefundOption().getEnableOMP());
            }
            if (detail.getEnableRefundOption().getEnableUPI() != null) {
                trip.setEnableUPI(detail.getEnableRefundOption().getEnableUPI());
            }
            if (detail.getEnableRefundOption().getUpiId() != null) {
                trip.setUpiId(detail.getEnableRefundOption().getUpiId());
            }
            if (detail.getEnableRefundOption().getUpiName() != null) {
                trip.setUpiName(detail.getEnableRefundOption().getUpiName());
            }
            // Stored refund options for this order are deleted first unless the trip type equals
            // the upcoming-trips label.
            if (detail.getType() != null
                    && !detail.getType().equalsIgnoreCase(getString(R.string.upcoming_trips))) {
                for (ABCancelRefundOptions options : SugarRecord.find(ABCancelRefundOptions.class,
                        "orderno = ?", detail.getOrder_no())) {
                    options.delete();
                }
            }
            // Each option is tagged with the order number before saving, which is the column the
            // deletion above searches by.
            if (detail.getEnableRefundOption().getRefundOptions() != null
                    && detail.getEnableRefundOption().getRefundOptions().size() > 0) {
                for (ABCancelRefundOptions options : detail.getEnableRefundOption().getRefundOptions()) {
                    if (detail.getOrder_no() != null) {
                        options.setOrder_no(detail.getOrder_no());
                    }
                    options.save();
                }
            }
        }
        // Fare lines are keyed by order number and type. Old lines are deleted first, then a new
        // line is skipped when one with the same title already exists. Duplicate titles in one
        // reply therefore keep the first: titles [Base, Tax, Base] store Base and Tax.
        if (detail.getFare_info() != null) {
            List<ABHireBusFareInfoResponse> oldFares = SugarRecord.find(ABHireBusFareInfoResponse.class,
                    "ticket_number = ? and trip_type=?", detail.getOrder_no(), detail.getType());
            for (int index = 0; index < oldFares.size(); index++) {
                oldFares.get(index).delete();
            }
            for (ABHireBusFareInfoResponse fareResponse : detail.getFare_info()) {
                ABHireBusFareInfoResponse fareInfo = new ABHireBusFareInfoResponse();
                fareInfo.setFareType(fareResponse.getFareType());
                fareInfo.setFareValue(fareResponse.getFareValue());
                if (detail.getOrder_no() != null) {
                    fareInfo.setTicketNumber(detail.getOrder_no());
                }
                fareInfo.setTitle(fareResponse.getTitle());
                fareInfo.setIsLoggedIn("1");
                fareInfo.setTripType(detail.getType());
                List<ABHireBusFareInfoResponse> existingFares = SugarRecord.find(ABHireBusFareInfoResponse.class,
                        "ticket_number = ? and title=? and trip_type=?", detail.getOrder_no(), fareResponse.getTitle(),
                        detail.getType());
                if (existingFares == null || existingFares.size() == 0) {
                    fareInfo.save();
                }
            }
        }
        // passengerInfo is used when it is non-empty; passengerDetails is the fallback list. Each
        // passenger goes through saveTripPassenger with this detail for its ticket reference.
        if (detail.getPassengerInfo() != null && detail.getPassengerInfo().size() > 0) {
            for (TripPassengers passenger : detail.getPassengerInfo()) {
                saveTripPassenger(detail, passenger);
            }
        } else if (detail.getPassengerDetails() != null && detail.getPassengerDetails().size() > 0) {
            for (TripPassengers passenger : detail.getPassengerDetails()) {
                saveTripPassenger(detail, passenger);
            }
        }
        // The row is replaced rather than updated: the first stored trip with the same key is
        // deleted, then the new row is saved.
        List<ABTrip> existingTrips = SugarRecord.find(ABTrip.class, "orderno = ? and book_type=? and type=?",
                trip.getOrder_no(), trip.getBookType(), trip.getType());
        if (existingTrips != null && existingTrips.size() > 0 && existingTrips.get(0) != null) {
            existingTrips.get(0).delete();
        }
        trip.save();
        // The detail screen receives the saved row and is told it was opened from a deep link out
        // of this activity.
        Intent intent = new Intent(this, ABTrainsTripDetailScreen.class);
        intent.putExtra("TAG", "MainActivity");
        intent.putExtra("completeTrip", trip);
        intent.putExtra("Origin", "From Trains Recent Booking");
        intent.putExtra("deepLink", true);
        startActivity(intent);
    }

    public void openAbhiWinScreen() {
        this.openAbhiWin();
    }

    /**
     * A logged-in user goes to the profile screen (request 1008) and the UPI deep-link flag is
     * handed over and cleared. Otherwise login opens (request 1001) with an origin label derived
     * from the pending flags.
     */
    public void openLoginOrProfile() {
        if (prefs.getUser() != null) {
            Intent intent = new Intent(this, ABProfileDetailFragmentNewDesign.class);
            intent.putExtra("isDeepLinkUpi", deepLinkUpi);
            deepLinkUpi = false;
            deepLinkProfile = false;
            startActivityForResult(intent, 1008);
        } else {
            Intent intent = new Intent(this, ABLoginFragment.class);
            // The origin label follows a fixed priority: pending abhicash, then pending roulette,
            // then "My Account". pendingAbhicash is cleared here; pendingRoulette stays set for
            // refreshUserState.
            if (pendingAbhicash) {
                prefs.setPrimeOrigin("Abhicash");
            } else if (pendingRoulette) {
                prefs.setPrimeOrigin("Roulette");
            } else {
                prefs.setPrimeOrigin("My Account");
            }
            pendingAbhicash = false;
            intent.putExtra("Origin", prefs.getPrimeOrigin());
            intent.putExtra("from", getString(R.string.from_menu_fragment));
            startActivityForResult(intent, 1001);
        }
    }

    /**
     * Sets a flag for selectTab case 2 to pass to the menu fragment, then switches to the menu
     * tab. The referral and UPI variants below work the same way.
     */
    public void openProfileDeepLink() {
        deepLinkProfile = true;
        selectTab(2);
    }

    public void openReferralDeepLink() {
        deepLinkReferral = true;
        selectTab(2);
    }

    /**
     * The guard and the one-second delay in startDelayedActivity mean repeated taps within that
     * second start the offers screen only once.
     */
    public void openOffers() {
        if (!offersOpening) {
            offersOpening = true;
            Intent intent = new Intent(this, ABOffersFragment.class);
            startDelayedActivity(intent);
        }
    }

    public void openUpiDeepLink() {
        deepLinkProfile = true;
        deepLinkUpi = true;
        selectTab(2);
    }

    /**
     * Passes the current tab arguments to offers as a route-based search. The result comes back
     * through onActivityResult with request code 1001.
     */
    public void openOffersWithSearchExtras() {
        Intent intent = new Intent(this, ABOffersFragment.class);
        intent.putExtra("searchInfo", searchInfo);
        intent.putExtra("App_Index", false);
        intent.putExtra("deepLinkSource", "Route Based Search");
        startActivityForResult(intent, 1001);
    }

    /**
     * Stores the redeem action and marks the deep link pending so onTabSelected keeps it.
     * selectTab(3) then builds a new abhicash fragment with the action, but only when a user is
     * logged in.
     */
    public void openAbhiCash(String action) {
        abhiCashRedeemAction = action;
        deepLinkPending = true;
        selectTab(3);
    }

    /**
     * Uses the user field refreshed in onResume. No user, or no membership, opens the join screen,
     * which is started for a result when nobody is logged in. Members open the status screen.
     */
    public void openPrime() {
        prefs.setPrimeOrigin("bus_homepage");
        if (user == null || !prefs.getPrimeMember()) {
            Intent intent = new Intent(this, ABPrimeActivity.class);
            intent.putExtra("bannerType", prefs.getBannerType());
            if (prefs.getUser() != null) {
                startActivity(intent);
            } else {
                startActivityForResult(intent, 1001);
            }
        } else {
            Intent intent = new Intent(this, ABPrimeStatusActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The same tracking is logged twice: to Firebase with origin "Flutter", and through
     * trackEventEverywhere as track_bus with origin "push".
     */
    private void trackBusAnalytics(String serviceNumber) {
        String firebaseProceedTrack = "Proceed_to_tack_page";
        Bundle b1 = new Bundle();
        b1.putString("track_service_number", serviceNumber);
        b1.putString("origin", "Flutter");
        prefs.logFirebaseEventWithParams(firebaseProceedTrack, b1);
        prefs.logMessage("FirebaseEvents-" + firebaseProceedTrack, String.valueOf(b1));
        HashMap<String, Object> eventName = new HashMap<String, Object>();
        eventName.put("service_number", serviceNumber);
        eventName.put("origin", "push");
        prefs.trackEventEverywhere("track_bus", eventName);
    }

    /**
     * The service number is the URL path without its leading slash, so a path of /X12 gives "X12".
     * If the string is not a valid URL, the whole string is used. Flutter then receives [service
     * number, event source, "2", "deeplink"].
     */
    public void handleTrackLink(String url, String eventSource) {
        String serviceNumber = url;
        try {
            URL uri = new URL(url);
            serviceNumber = uri.getPath();
            serviceNumber = serviceNumber.replaceFirst("/", "");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (serviceNumber != null && !TextUtils.isEmpty(serviceNumber)) {
            trackBusAnalytics(serviceNumber);
        }
        String[] args = {serviceNumber, eventSource, "2", "deeplink"};

        // The Flutter activity is brought forward before the channel call, so the screen it pushes
        // appears in front.
        openFlutterScreen();
        AbhiBus.flutterChannel.invokeMethod("pushToTrackScreen", args);

    }

    public void handleTrackDeepLink(String eventSource) {
        String ss[] = eventSource.split("/trains/");
        String valu = ss[0];
        String ss1[] = valu.split("=");
        prefs.logMessage("valu", ss1[0]);
        openTrainScreen(eventSource);
    }

    /**
     * Brings the cached Flutter activity forward and asks it to push the train screen with the
     * link and "1" as arguments.
     */
    private void openTrainScreen(String url) {
        prefs.logMessage("getUrl", url);
        openFlutterScreen();
        String[] args = {url, "1"};
        AbhiBus.flutterChannel.invokeMethod("pushToTrainScreen", args);
    }

    /**
     * Any source other than trains_home, hotel_home or rental_home switches the business mode back
     * to bus. Only abhiwin_start sends an event, with user properties added and "homepage" as its
     * source.
     */
    public void trackEvent(String source) {
        if (prefs != null)
            prefs = AppPreferences.getInstance();

        if (!source.equalsIgnoreCase("trains_home") && !source.equalsIgnoreCase("hotel_home") && !source.equalsIgnoreCase("rental_home")) {
            prefs.setBusinessMode("bus");
        }
        HashMap<String, Object> eventName = new HashMap<String, Object>();
        if (source.equalsIgnoreCase("abhiwin_start")) {
            prefs.addUserProperties(eventName);
            eventName.put("source", "homepage");
            prefs.trackCleverTapEvent(source, eventName);
        }
    }

    /**
     * Requires a stored user with a key; otherwise a login toast is shown. The Flutter screen
     * receives [user key, device id], with "" for a missing device id.
     */
    private void openAbhiWin() {
        if (prefs != null && prefs.getUser() != null && prefs.getUser().getKey() != null) {
            trackEvent("abhiwin_start");

            Intent intent = FlutterActivity.withCachedEngine("ABHIBUS").build(this);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);

            String key = "";
            String deviceId = "";
            if (prefs != null && prefs.getUser() != null && prefs.getUser().getKey() != null) {
                key = prefs.getUser().getKey();
            }
            if (prefs != null && prefs.getDeviceId() != null) {
                deviceId = prefs.getDeviceId();
            }
            String[] args = {key, deviceId};
            AbhiBus.flutterChannel.invokeMethod("pushToAbhiWinScreen", args);
        } else {
            Toast.makeText(this, "Please login", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts from the stored server date when there is one, and from the device clock otherwise,
     * and returns it as yyyy-MM-dd. The first string built is unpadded and only logged; the
     * returned value comes from SimpleDateFormat. For month 3 and day 5 the log shows -3-5 and the
     * result has -03-05.
     */
    public String todayDate() {
        Calendar calendar;
        if (prefs.getServerDate() != null) {
            calendar = prefs.parseCalendar(prefs.getServerDate(), "yyyy-MM-dd");
        } else {
            calendar = Calendar.getInstance();
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DATE);
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int second = calendar.get(Calendar.SECOND);
        String time = hour + ":" + minute + ":" + second;
        String dateString = date + "-" + month + "-" + year;

        String day = new SimpleDateFormat("yy", Locale.US).format(calendar.getTime());
        String todayDate = "";

        try {
            todayDate = year + "-" + month + "-" + date;
            prefs.logMessage("MainActivity", "JDATA TRACK:" + todayDate);
            todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }
        prefs.logMessage("MainActivity", "JDATA TRACK:" + todayDate);

        return todayDate;
    }

    /**
     * Stores the PNR and action and marks them pending so onTabSelected keeps them. selectTab(1)
     * then builds a new trips fragment that carries them.
     */
    public void openTripsDeepLink(String pnr, String action) {
        deepLinkPending = true;
        deepLinkTripRef = pnr;
        deepLinkAction = action;
        selectTab(1);
    }

    /**
     * The part after /bus_search/ is split on slashes: [0] source name, [1] source id, [2]
     * destination name, [3] destination id, [4] onward date as dd-MM-yyyy, and an optional [6]
     * return date; [5] is not read. For example, Src/10/Dst/20/date gives ids 10 and 20 and no
     * return leg. Dates are stored in prefs as yyyy-MM-dd, and the search is saved to history only
     * when no row has the same names.
     */
    public void handleSearchDeepLink(String sourceName) {
        String ss[] = sourceName.split("/bus_search/");
        String valu = ss[1];
        String ss1[] = valu.split("/");

        try {

            // The onward date is written to prefs first; the new ABSearchData built below reads
            // both dates back from prefs.
            searchData.setJDate(prefs.reformatDate("dd-MM-yyyy", "yyyy-MM-dd", ss1[4]));
            prefs.setJDate(searchData.getJDate());
            if (ss1.length > 6) {
                searchData.setRdate(prefs.reformatDate("dd-MM-yyyy", "yyyy-MM-dd", ss1[6]));
                prefs.setRDate(searchData.getRdate());
            }

            if (prefs.getJDate() != null && prefs.getRDate() != null) {
                prefs.setSourceOfSelection(getResources().getString(R.string.from_onward_journy));
            } else {
                prefs.setSourceOfSelection(getResources().getString(R.string.from_onward_journy));
            }

            searchInfo = new Bundle();
            searchInfo = new Bundle();
            searchData = new ABSearchData();
            searchData.setSourceId(ss1[1] + "");
            searchData.setDestinationId(ss1[3] + "");
            searchData.setSourceName(ss1[0]);
            searchData.setDestinationName(ss1[2]);
            searchData.setJDate(prefs.getJDate());
            searchData.setRdate(prefs.getRDate());
            searchBundleHolder.setOnwardJourneyAbSearchData(searchData);
            searchInfo.putSerializable("searchBundle", searchBundleHolder);

            List<ABSearchData> searchHisData = SugarRecord.find(ABSearchData.class,
                    "sourcename = ? and destinationname = ?", searchData.getSourceName(), searchData.getDestinationName());

            if (searchHisData == null || (searchHisData != null && searchHisData.size() <= 0))
                searchData.save();

            prefs.setPreviousDate(prefs.getJDate());
            SugarRecord.deleteAll(ABSearchFilter.class);
            Intent intent = new Intent(this, ABSearchBusActivityNew.class);
            intent.putExtra("searchInfo", searchInfo);
            intent.putExtra("App_Index", false);

            intent.putExtra("deepLinkSource", "Route Based Search");
            startActivityForResult(intent, 1001);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a path with exactly two segments after /buses/ is used: route ids and a name pair
     * joined with a hyphen. The stored routes are scanned for the first route whose id and name
     * match, ignoring case, and its value supplies the two city ids. For example, 5-9/Src-Dst with
     * a route valued 5-9 gives source Src with id 5, destination Dst with id 9, journey date
     * todayDate() and no return date.
     */
    public void handleRouteDeepLink(String deepLinkPath) {
        String sourcePath[] = deepLinkPath.split("/buses/");
        String value = sourcePath[1];
        String valuePath[] = value.split("/");
        if (valuePath.length == 2) {
            String ids = valuePath[0];
            String names = valuePath[1];

            selectTab(0);

            // selectTab(0) has just set currentTab to 0, so this check passes whenever ids is
            // non-null.
            if (ids != null && currentTab == 0) {
                AbRoutesResponse response = loadRoutes();
                if (response != null) {
                    List<ABRoute> routes = response.getRoutesList();
                    for (ABRoute route : routes) {
                        if (route != null && route.getRv() != null && route.getRid() != null) {
                            if (route.getRid().equalsIgnoreCase(ids) && route.getRn().equalsIgnoreCase(names)) {
                                String str[] = names.split("-");
                                String val[] = route.getRv().split("-");
                                try {
                                    prefs.setSourceOfSelection(getResources().getString(R.string.from_onward_journy));

                                    appIndex = true;
                                    searchInfo = new Bundle();
                                    searchData = new ABSearchData();
                                    searchData.setSourceName(str[0]);
                                    searchData.setSourceId(val[0]);
                                    searchData.setDestinationName(str[1]);
                                    searchData.setDestinationId(val[1]);
                                    searchData.setJDate(todayDate());
                                    prefs.logMessage("MainActivity", "JDATA TRACK:" + searchData.getJDate());
                                    searchData.setRdate(null);
                                    searchBundleHolder.setOnwardJourneyAbSearchData(searchData);
                                    searchInfo.putSerializable("searchBundle", searchBundleHolder);

                                    List<ABSearchData> searchHisData = SugarRecord.find(ABSearchData.class,
                                            "sourcename = ? and destinationname = ?", searchData.getSourceName(), searchData.getDestinationName());

                                    if (searchHisData == null || (searchHisData != null && searchHisData.size() <= 0))
                                        searchData.save();

                                    prefs.setPreviousDate(prefs.getJDate());
                                    SugarRecord.deleteAll(ABSearchFilter.class);
                                    Intent intent = new Intent(this, ABSearchBusActivityNew.class);
                                    intent.putExtra("App_Index", appIndex);
                                    intent.putExtra("deepLinkSource", "Route Based Search");
                                    intent.putExtra("searchInfo", searchInfo);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The progress indicator is dismissed and the scan stops at the
                                // first route that matches.
                                dismissProgress();
                                break;
                            }
                        }
                    }
                }

            }

        }
    }

    /**
     * Posts the start one second later on the calling thread's looper. offersOpening is cleared at
     * that moment, which allows the next openOffers call.
     */
    public void startDelayedActivity(Intent intent) {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                offersOpening = false;
                startActivity(intent);
            }
        }, 1000);
    }

    public Context getContext() {
        return this;
    }

    public void refreshHome() {
    }

    /**
     * Switches tabs in four steps. It refreshes the fragment of the tab being left, records the
     * new index and updates the prime icon, drops every fragment if a sign-out, login or profile
     * change is pending, and then shows the container and fragment for the new index. An index
     * outside 0 to 4 runs only the first three steps.
     */
    public void selectTab(int tabIndex) {
        if (prefs == null) {
            prefs = AppPreferences.getInstance();
        }
        // Fetched again on each call so the manager belongs to the current activity instance.
        fragmentManager = getSupportFragmentManager();
        // Refresh the page that is being left

        if (currentTab == 3) {
            // Leaving tab 3 refreshes the abhicash fragment only for a logged-in user, since a
            // logged-out user was shown the showcase fragment instead.
            if (prefs.getUser() != null) {
                if (!skipAbhiCashRefresh) {
                    abhiCashFragment.onRefresh();
                }

            }
        } else if (currentTab == 1) {
            if (!skipTripsRefresh) {
                tripsFragment.onRefresh();

            }
        }


        // currentTab is updated before the flag handling and the switch. The nested selectTab that
        // showFragment triggers therefore treats this same tab as the one being left.
        currentTab = tabIndex;
        updatePrimeIcon();
        // After a sign-out, login or profile change, every fragment is dropped so each tab
        // rebuilds for the new user. removeAllFragments resets all three flags.
        if (signedOut || needsRefresh || profileUpdated) {
            try {
                // Sign-out also logs the chat client out. Both sign-out and a plain refresh reset
                // the stored chat-initialised flag, so onCustomerInfo sets it again when chat is
                // rebuilt.
                if (signedOut && chatClient != null) {
                    chatClient.logout();
                    prefs.setVerloopInitial(false);
                } else if (needsRefresh) {
                    prefs.setVerloopInitial(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Passenger sync restarts for whoever is logged in after the change, before every
            // fragment is removed.
            if (prefs.getUser() != null) {
                new PassengerSyncTask(this).execute();
            }
            removeAllFragments();
        }

        switch (tabIndex) {
            case 0:
                if (!homeTracked) {
                    trackHomeScreen("Tab");
                }
                prefs.setCrashlyticsUser();
                pendingAbhicash = false;
                // The home arguments are rebuilt from scratch on every visit, then merged into the
                // fragment's existing bundle further down.
                searchInfo = new Bundle();
                searchInfo.putStringArrayList("popularCities", popularCities);
                searchInfo.putStringArrayList("searchedCities", searchedCities);
                if (failureMessage != null) {
                    searchInfo.putString("failure", failureMessage);
                }
                // The launch intent's searchInfo bundle is read again on every home visit. The
                // book-again and book-return labels are taken from it only when a confirmation id
                // was present at launch.
                if (getIntent().getBundleExtra("searchInfo") != null) {
                    fromSearchPageOrigin = getIntent().getBundleExtra("searchInfo").getString("fromSearchPageOrigin");
                    searchInfo.putString("fromSearchPageOrigin", fromSearchPageOrigin);
                    if (confirmationId != null) {
                        bookAgainLabel = getIntent().getBundleExtra("searchInfo").getString(getString(R.string.bookagain));
                        bookReturnLabel = getIntent().getBundleExtra("searchInfo").getString(getString(R.string.bookreturn));
                        searchInfo.putString(bookAgainLabel, getString(R.string.bookagain));
                        searchInfo.putString(bookReturnLabel, getString(R.string.bookreturn));
                    }
                }
                // A one-shot marker: the hotel landing origin becomes hotelOrigin "1", and the
                // prime origin is cleared so later visits do not repeat it.
                if (prefs != null && prefs.getPrimeOrigin() != null && prefs.getPrimeOrigin().equalsIgnoreCase("hotel_homepage_landing")) {
                    hotelOrigin = "1";
                    prefs.setPrimeOrigin(null);
                }
                if (hireBusOrigin != null) {
                    searchInfo.putString(getString(R.string.is_from_hirebus), hireBusOrigin);
                    searchInfo.putSerializable("hireBusSearchBundle", hireBusSearchBundle);
                }
                if (trainOrigin != null) {
                    searchInfo.putString(getString(R.string.is_from_train), trainOrigin);
                    if (fromStationName != null)
                        searchInfo.putString("fromStationName", fromStationName);
                    if (toStationName != null)
                        searchInfo.putString("toStationName", toStationName);
                    if (fromStationCode != null)
                        searchInfo.putString("fromStationCode", fromStationCode);
                    if (toStationCode != null)
                        searchInfo.putString("toStationCode", toStationCode);
                    if (fromStationKey != null)
                        searchInfo.putString("fromStationKey", fromStationKey);
                    if (toStationKey != null)
                        searchInfo.putString("toStationKey", toStationKey);
                }
                searchInfo.putBoolean("isRentalsEnabled", rentalsEnabled);
                if (hotelOrigin != null) {
                    searchInfo.putString(getString(R.string.is_from_hotel), hotelOrigin);
                }
                if (bookAgainLabel != null) {
                    searchInfo.putString(getString(R.string.bookagain), getString(R.string.bookagain));
                }
                if (bookReturnLabel != null) {
                    searchInfo.putString(getString(R.string.bookreturn), getString(R.string.bookreturn));
                }
                if (user != null) {
                    searchInfo.putBoolean("isUserLoggedIn", true);
                }
                if (initialFlags != null) {
                    searchInfo.putSerializable("abInitialFlagsModel", initialFlags);
                }
                if (initiateAppResponse != null) {
                    searchInfo.putSerializable("abInitiateAppResponse", initiateAppResponse);
                }
                // Keeps the search data and prefs in step. When prefs already hold a non-empty
                // return date, both dates are copied from searchData; otherwise only a non-null
                // journey date is copied.
                if (searchData != null) {
                    searchInfo.putSerializable("searchBundle", searchData);
                    prefs.logMessage("searchBundle", searchData.getJDate() + " : " + searchData.getRdate());
                    prefs.logMessage("JDate2", prefs.getJDate());
                    if (prefs.getRDate() != null && prefs.getRDate().length() > 0) {
                        prefs.setJDate(searchData.getJDate());
                        prefs.setRDate(searchData.getRdate());
                        prefs.logMessage("JDate3", searchData.getJDate());
                        prefs.logMessage("RDate", searchData.getRdate());
                    } else if (searchData != null && searchData.getJDate() != null) {
                        prefs.setJDate(searchData.getJDate());
                        prefs.logMessage("JDate4 : RDate", searchData.getJDate());
                    }
                }
                // setArguments throws once an added fragment's state has been saved, so later
                // visits merge into the existing bundle instead of replacing it. Keys not rebuilt
                // on this visit keep their earlier values.
                if (mainFragment.getArguments() == null) {
                    mainFragment.setArguments(searchInfo);
                } else {
                    mainFragment.getArguments().putAll(searchInfo);
                }

                // Each tab makes exactly one of the seven containers visible and hides the other
                // six.
                findViewById(R.id.main_container).setVisibility(View.VISIBLE);
                findViewById(R.id.login_container).setVisibility(View.GONE);
                findViewById(R.id.prime_container).setVisibility(View.GONE);
                findViewById(R.id.chat_container).setVisibility(View.GONE);
                findViewById(R.id.abhicash_container).setVisibility(View.GONE);
                findViewById(R.id.abhicashshowcase_container).setVisibility(View.GONE);
                findViewById(R.id.trips_container).setVisibility(View.GONE);
                showFragment(mainFragment, R.id.main_container, tabIndex, ABMainFragment.class.getName());
                // A visit to the home tab also opens the full-screen help overlay, the first time
                // only.
                showHelpScreen();
                break;
            case 2:
                prefs.trackCleverTapEvent("abhibus_menu_tapped", new HashMap<String, Object>());
                findViewById(R.id.main_container).setVisibility(View.GONE);
                findViewById(R.id.login_container).setVisibility(View.GONE);
                findViewById(R.id.prime_container).setVisibility(View.VISIBLE);
                findViewById(R.id.abhicash_container).setVisibility(View.GONE);
                findViewById(R.id.chat_container).setVisibility(View.GONE);
                findViewById(R.id.abhicashshowcase_container).setVisibility(View.GONE);
                findViewById(R.id.trips_container).setVisibility(View.GONE);
                searchInfo = new Bundle();
                searchInfo.putString("welcomeScreen", welcomeScreen);
                searchInfo.putBoolean("isDeepLinkProfile", deepLinkProfile);
                searchInfo.putBoolean("isDeepLinkUpi", deepLinkUpi);
                searchInfo.putBoolean("isDeepLinkReferral", deepLinkReferral);
                if (initialFlags != null) {
                    searchInfo.putSerializable("abInitialFlagsModel", initialFlags);
                }
                if (initiateAppResponse != null) {
                    searchInfo.putSerializable("abInitiateAppResponse", initiateAppResponse);
                }
                // Removing an added menu fragment before showFragment forces a fresh add, so its
                // views are rebuilt from the new deep-link flags. showFragment applies the pending
                // removal before it checks isAdded.
                if (menuFragment.getArguments() == null) {
                    menuFragment.setArguments(searchInfo);
                } else {
                    menuFragment.getArguments().putAll(searchInfo);
                }
                if (menuFragment.isAdded()) {
                    //remove the fragment
                    fragmentManager.beginTransaction().remove(menuFragment).commit();
                }
                showFragment(menuFragment, R.id.prime_container, tabIndex, ABMenuFragment.class.getName());
                // The welcome screen and the profile and referral deep-link values apply to one
                // menu visit only.
                welcomeScreen = null;
                deepLinkProfile = false;
                deepLinkReferral = false;
                break;
            case 1:
                pendingAbhicash = false;
                findViewById(R.id.main_container).setVisibility(View.GONE);
                findViewById(R.id.login_container).setVisibility(View.GONE);
                findViewById(R.id.prime_container).setVisibility(View.GONE);
                findViewById(R.id.chat_container).setVisibility(View.GONE);
                findViewById(R.id.abhicash_container).setVisibility(View.GONE);
                findViewById(R.id.abhicashshowcase_container).setVisibility(View.GONE);
                findViewById(R.id.trips_container).setVisibility(View.VISIBLE);
                // A deep-linked trip replaces the trips fragment with a new instance whose
                // arguments carry the reference and, when present, the past or cancelled action.
                if (deepLinkTripRef != null) {
                    Bundle bundleTrip = new Bundle();
                    tripsFragment = new ABTripsFragment();
                    if (deepLinkAction != null) {
                        bundleTrip.putString("past_canceled_action", deepLinkAction);
                    }
                    bundleTrip.putString("deepLinkTripRefNo", deepLinkTripRef);
                    tripsFragment.setArguments(bundleTrip);
                }
                if (tripsFragment.isAdded()) {
                    fragmentManager.beginTransaction().remove(tripsFragment).commit();
                }
                showFragment(tripsFragment, R.id.trips_container, tabIndex, ABTripsFragment.class.getName());
                break;
            case 3:
                pendingAbhicash = false;
                if (prefs.getUser() != null) {
                    findViewById(R.id.main_container).setVisibility(View.GONE);
                    findViewById(R.id.login_container).setVisibility(View.GONE);
                    findViewById(R.id.prime_container).setVisibility(View.GONE);
                    findViewById(R.id.chat_container).setVisibility(View.GONE);
                    findViewById(R.id.abhicash_container).setVisibility(View.VISIBLE);
                    findViewById(R.id.abhicashshowcase_container).setVisibility(View.GONE);
                    findViewById(R.id.trips_container).setVisibility(View.GONE);
                    // A redeem or transfer deep link replaces the abhicash fragment with a new
                    // instance whose arguments carry the action.
                    if (abhiCashRedeemAction != null) {
                        Bundle bundle = new Bundle();
                        abhiCashFragment = new ABAbhiCashDetailFragment();
                        bundle.putString("redeemTransferAction", abhiCashRedeemAction);
                        abhiCashFragment.setArguments(bundle);
                    }
                    // Clears the add-money, transfer, amount, redeem and comment inputs and their
                    // errors on the current pager page, hides the three error labels, and returns
                    // the three preset amount buttons to their unselected colors, so each visit
                    // starts with an empty form. This happens only when the fragment's pager
                    // adapter already exists.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(abhiCashFragment!=null && abhiCashFragment.pagerAdapter!= null){
                                ABLatestTransactionFragment latestTransactionFragment =
                                        (ABLatestTransactionFragment) abhiCashFragment.pagerAdapter.getCurrentFragment();
                                if (latestTransactionFragment != null) {
                                    if (latestTransactionFragment.addMoneyEdit != null) {
                                        latestTransactionFragment.addMoneyEdit.setText("");
                                        latestTransactionFragment.addMoneyEdit.setError(null);
                                        latestTransactionFragment.addMoneyEdit.invalidate();
                                    }
                                    if (latestTransactionFragment.transferNumberEdit != null) {
                                        latestTransactionFragment.transferNumberEdit.setText("");
                                        latestTransactionFragment.transferNumberEdit.setError(null);
                                        latestTransactionFragment.transferNumberEdit.invalidate();
                                    }
                                    if (latestTransactionFragment.amountEdit != null) {
                                        latestTransactionFragment.amountEdit.setText("");
                                        latestTransactionFragment.amountEdit.setError(null);
                                        latestTransactionFragment.amountEdit.invalidate();
                                    }
                                    if (latestTransactionFragment.redeemNumberEdit != null) {
                                        latestTransactionFragment.redeemNumberEdit.setText("");
                                        latestTransactionFragment.redeemNumberEdit.setError(null);
                                        latestTransactionFragment.redeemNumberEdit.invalidate();
                                    }
                                    if (latestTransactionFragment.commentEdit != null) {
                                        latestTransactionFragment.commentEdit.setText("");
                                        latestTransactionFragment.commentEdit.setError(null);
                                        latestTransactionFragment.commentEdit.invalidate();
                                    }
                                    if (latestTransactionFragment.addMoneyErrorText != null) {
                                        latestTransactionFragment.addMoneyErrorText.setText("");
                                        latestTransactionFragment.addMoneyErrorText.setVisibility(View.GONE);
                                    }
                                    if (latestTransactionFragment.transferErrorText != null) {
                                        latestTransactionFragment.transferErrorText.setText("");
                                        latestTransactionFragment.transferErrorText.setVisibility(View.GONE);
                                    }
                                    if (latestTransactionFragment.redeemErrorText != null) {
                                        latestTransactionFragment.redeemErrorText.setText("");
                                        latestTransactionFragment.redeemErrorText.setVisibility(View.GONE);
                                    }
                                    if (latestTransactionFragment.fiveNinetyNineButton != null) {
                                        latestTransactionFragment.fiveNinetyNineButton.setBackgroundColor(
                                                getResources().getColor(R.color.addmoneyunselectButtoncolor));
                                        latestTransactionFragment.fiveNinetyNineButton.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.textcolor));
                                    }
                                    if (latestTransactionFragment.fifteenNinetyNineButton != null) {
                                        latestTransactionFragment.fifteenNinetyNineButton.setBackgroundColor(
                                                getResources().getColor(R.color.addmoneyunselectButtoncolor));
                                        latestTransactionFragment.fifteenNinetyNineButton.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.textcolor));
                                    }
                                    if (latestTransactionFragment.eightNinetyNineButton != null) {
                                        latestTransactionFragment.eightNinetyNineButton.setBackgroundColor(
                                                getResources().getColor(R.color.addmoneyunselectButtoncolor));
                                        latestTransactionFragment.eightNinetyNineButton.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.textcolor));
                                    }

                                }
                            }


                        }
                    });

                    showFragment(abhiCashFragment, R.id.abhicash_container, tabIndex, ABAbhiCashDetailFragment.class.getName());
                } else {
                    findViewById(R.id.main_container).setVisibility(View.GONE);
                    findViewById(R.id.login_container).setVisibility(View.GONE);
                    findViewById(R.id.prime_container).setVisibility(View.GONE);
                    findViewById(R.id.chat_container).setVisibility(View.GONE);
                    findViewById(R.id.abhicash_container).setVisibility(View.GONE);
                    findViewById(R.id.abhicashshowcase_container).setVisibility(View.VISIBLE);
                    findViewById(R.id.trips_container).setVisibility(View.GONE);
                    // A logged-out user gets the showcase fragment in its own container instead of
                    // the detail fragment.
                    showFragment(abhiCashShowCaseFragment, R.id.abhicashshowcase_container, tabIndex, ABAbhicashShowCaseFragment.class.getName());
                }
                prefs.logEvent("Android_abhicash_pageviews");
                break;
            case 4:
                // Chat starts only when the config enables it ("1" or "true") and the service is
                // not flagged as down. Without network, errorMessage becomes "Network" and no
                // request is made. The support tab is shown in every case.
                ABChatConfig chatConfig = prefs.getChatConfig();
                if (chatConfig != null && (chatConfig.getEnableChat().equalsIgnoreCase("1") || chatConfig.getEnableChat().equalsIgnoreCase("true")) && !prefs.isServiceDown()) {
                    if (prefs.isNetworkAvailable()) {
                        ABConnectionManager.getInstance().getCustomerInfo(this);
                    } else {
                        errorMessage = "Network";
                    }

                }
                findViewById(R.id.main_container).setVisibility(View.GONE);
                findViewById(R.id.login_container).setVisibility(View.GONE);
                findViewById(R.id.prime_container).setVisibility(View.GONE);
                findViewById(R.id.chat_container).setVisibility(View.VISIBLE);
                findViewById(R.id.abhicash_container).setVisibility(View.GONE);
                findViewById(R.id.abhicashshowcase_container).setVisibility(View.GONE);
                findViewById(R.id.trips_container).setVisibility(View.GONE);
                // As with the menu, removing the help fragment first forces it to be added fresh.
                if (helpFragment.isAdded()) {
                    //remove the fragment
                    fragmentManager.beginTransaction().remove(helpFragment).commit();
                }
                showFragment(helpFragment, R.id.chat_container, tabIndex, ABHelpFragment.class.getName());
                break;
        }

    }

    /**
     * The flags are cleared before any removal, so a failing transaction cannot make selectTab
     * repeat the rebuild on later calls. Each fragment is removed in its own committed
     * transaction.
     */
    private void removeAllFragments() {
        try {
            signedOut = false;
            needsRefresh = false;
            profileUpdated = false;
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds searchedCities from every stored search in table order, adding the source and then
     * the destination and skipping names already present. For example, rows A to B and B to C give
     * [A, B, C]. popularCities comes from the bundled cities array each time.
     */
    private void loadSearchHistory() {
        searchedCities = new ArrayList<String>();
        popularCities = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.cities_list)));
        ABSearchData search = new ABSearchData();
        ArrayList<ABSearchData> searchHistoryList = null;
        try {
            searchHistoryList = (ArrayList<ABSearchData>) SugarRecord.listAll(ABSearchData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (searchHistoryList != null) {
            for (int i = 0; i < searchHistoryList.size(); i++) {

                if (!searchedCities.contains(searchHistoryList.get(i).getSourceName())) {
                    searchedCities.add(searchHistoryList.get(i).getSourceName());
                }
                if (!searchedCities.contains(searchHistoryList.get(i).getDestinationName())) {
                    searchedCities.add(searchHistoryList.get(i).getDestinationName());
                }
            }
        }
    }

    /**
     * The "pp" extra holds the notification as JSON text. It is parsed into a JSONObject first, so
     * malformed text fails before Gson runs; any failure is logged and nothing opens.
     */
    public void handleNotificationIntent() {
        ABNotification ab_notification = null;
        try {
            if (getIntent().getStringExtra("pp") != null) {
                JSONObject jsnobject = new JSONObject(getIntent().getStringExtra("pp"));
                String pp = jsnobject.toString();
                Gson gson = new Gson();
                ab_notification = gson.fromJson(pp, ABNotification.class);
                openNotification(ab_notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets a minimum fetch interval of 10800 seconds (three hours) and the bundled XML defaults,
     * then fetches and activates. On success each key is copied into prefs, some with side
     * effects. On success or failure, the listener ends by pushing rentalsEnabled into the home
     * fragment and rebuilding its option views and app details.
     */
    private void fetchRemoteConfig() {
        // Get remote config
        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        builder.setMinimumFetchIntervalInSeconds(10800);
        FirebaseRemoteConfigSettings configSettings = builder.build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // fetch remote config
        remoteConfig.fetchAndActivate().addOnCompleteListener(this,
                new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            if (task.getResult() != null) {
                                boolean updated = task.getResult();
                                prefs.logMessage("MainActivity", "Config params updated: " + updated);
                            }
                            // remote config fetched

                            if (remoteConfig != null && remoteConfig.getString("ml_enable").equalsIgnoreCase("1")) {
                                // ml_enable is stored only when it is "1"; any other value leaves
                                // the stored setting unchanged.
                                prefs.setMlConfig(remoteConfig.getString("ml_enable"));

                                prefs.logMessage("mlConfig", remoteConfig.getString("ml_enable"));

                            }
                            // Set the chat json
                            if (remoteConfig.getString("chat_config") != null) {
                                // The chat config is stored before updateSupportTabIcon reads it
                                // back from prefs.
                                String chatJSON = remoteConfig.getString("chat_config");
                                prefs.logMessage("chatJSON", chatJSON);
                                prefs.setChatConfig(chatJSON);
                                updateSupportTabIcon();
                            }

                            // The payment token flag and the API key are stored only when
                            // non-empty, so an empty remote value keeps the one stored earlier.
                            if (remoteConfig.getString("enable_juspay_token") != null) {
                                String enableJusPayToken = remoteConfig.getString("enable_juspay_token");
                                if (enableJusPayToken != null && enableJusPayToken.length() > 0) {
                                    prefs.logMessage("enableJusPayToken", enableJusPayToken);

                                    prefs.setJusPayToken(enableJusPayToken);
                                }
                            }

                            if (remoteConfig.getString("homePageBanner") != null) {
                                String offers = remoteConfig.getString("homePageBanner");
                                prefs.logMessage("homePageBanner", offers);
                                prefs.setHomePageBanner(offers);
                            } else {
                                prefs.setHomePageBanner(null);
                            }

                            if (remoteConfig.getString("trains_home_banner") != null) {
                                String trains_home_banner = remoteConfig.getString("trains_home_banner");
                                prefs.logMessage("trains_home_banner", trains_home_banner);
                                prefs.setTrainsHomeBanner(trains_home_banner);
                            } else {
                                prefs.setTrainsHomeBanner(null);
                            }

                            if (remoteConfig.getString("enableInAppReview") != null) {
                                String enableInAppReview = remoteConfig.getString("enableInAppReview");
                                prefs.logMessage("enableInAppReview", enableInAppReview);
                                prefs.setInAppReview(enableInAppReview);
                            }

                            if (remoteConfig.getString("isLocRequired") != null) {
                                String isLocRequired = remoteConfig.getString("isLocRequired");
                                prefs.logMessage("isLocRequired", isLocRequired);
                                prefs.setLocRequired(isLocRequired);
                            } else {
                                prefs.setLocRequired(null);
                            }
                            // Runs after isLocRequired has been stored, because the permission
                            // check reads that flag.
                            checkLocationPermission();

                            if (remoteConfig.getString("enableRefferMenu") != null) {
                                String referMenu = remoteConfig.getString("enableRefferMenu");
                                prefs.logMessage("enableRefferMenu", referMenu);
                                prefs.setEnableRefferMenu(referMenu);
                            } else {
                                prefs.setEnableRefferMenu(null);
                            }

                            if (remoteConfig.getString("enableReferralCode") != null) {
                                String enableReferralCode = remoteConfig.getString("enableReferralCode");
                                prefs.logMessage("enableReferralCode", enableReferralCode);

                                prefs.setEnableReferralCode(enableReferralCode);
                            } else {
                                prefs.setEnableReferralCode(null);
                            }

                            if (remoteConfig.getString("referTitle") != null) {
                                String referTitle = remoteConfig.getString("referTitle");
                                prefs.logMessage("referTitle", referTitle);
                                prefs.setReferTitle(referTitle);
                            } else {
                                prefs.setReferTitle(null);
                            }

                            if (remoteConfig.getString("api_key") != null) {
                                String apiKey = remoteConfig.getString("api_key");
                                if (apiKey != null && apiKey.length() > 0) {
                                    prefs.setApiKey(apiKey);
                                }
                            }

                            if (remoteConfig.getBoolean("enable_notification")) {
                                prefs.setNotificationEnabled(true);
                            } else {
                                prefs.setNotificationEnabled(false);
                            }

                            // enableGames must hold a number for parseInt. 1 enables games; any
                            // other number or an empty value disables them.
                            if (remoteConfig.getString("enableGames") != null && !TextUtils.isEmpty(remoteConfig.getString("enableGames"))) {

                                prefs.logMessage("enableGames", remoteConfig.getString("enableGames"));
                                int enablePlayandWin = Integer.parseInt(FirebaseRemoteConfig.getInstance().getString("enableGames"));
                                if (enablePlayandWin == 1) {
                                    prefs.setGamesEnabled(true);
                                } else {
                                    prefs.setGamesEnabled(false);
                                }
                            } else {
                                prefs.setGamesEnabled(false);
                            }

                            prefs.setDefaultIrctcButtons(remoteConfig.getBoolean("enableDefaultIRCTCBtns"));

                            prefs.setCustomIrctcPage(remoteConfig.getBoolean("isCustomIRCTCPage"));

                            prefs.setTopMenu(remoteConfig.getString("enableTopMenu"));

                            if (remoteConfig.getString("showUpiApps") != null && !TextUtils.isEmpty(remoteConfig.getString("showUpiApps"))) {
                                prefs.setShowUpiApps(remoteConfig.getString("showUpiApps"));

                                prefs.logMessage("showUpiApps", remoteConfig.getString("showUpiApps"));
                            }

                            // The splash image is downloaded only when the remote URL differs,
                            // ignoring case, from the stored one. An empty remote value clears
                            // both the stored image and the stored URL.
                            if (remoteConfig.getString("splash") != null && !TextUtils.isEmpty(remoteConfig.getString("splash"))) {
                                prefs.logMessage("splash_url", remoteConfig.getString("splash"));
                                if (prefs.getSplashUrl() == null || TextUtils.isEmpty(prefs.getSplashUrl()) || !prefs.getSplashUrl().equalsIgnoreCase(remoteConfig.getString("splash"))) {
                                    SplashImageTask splashImage = new SplashImageTask();
                                    splashImage.execute(remoteConfig.getString("splash"));
                                }
                            } else {
                                prefs.setSplashImage(null);
                                prefs.setSplashUrl(null);
                            }

                            // Stored in the field, which reaches the home fragment at the end of
                            // this listener and its arguments on the next home visit, and also in
                            // prefs.
                            if (remoteConfig.getBoolean("enableRental")) {
                                prefs.logMessage("MainActivity", "enableRental : Enabled");
                                rentalsEnabled = true;
                                prefs.setEnableRental(true);
                            } else {
                                prefs.logMessage("MainActivity", "enableRental : Disabled");
                                rentalsEnabled = false;
                                prefs.setEnableRental(false);
                            }

                            if (remoteConfig.getString("enablePlacesSession") != null) {
                                prefs.setPlacesSessionEnabled(true);
                            } else {
                                prefs.setPlacesSessionEnabled(false);
                            }


                            if (remoteConfig.getString("enableOptions") != null) {
                                String JSONEnableOptns = FirebaseRemoteConfig.getInstance().getString("enableOptions");
                                prefs.logMessage("MainActivity", "JSON DATA: " + JSONEnableOptns);
                                prefs.setEnableOptions(JSONEnableOptns);
                            } else {
                                prefs.setEnableOptions("");
                            }

                            // Set ticker if exists
                            if (remoteConfig.getString("ticker") != null) {
                                String ticker = FirebaseRemoteConfig.getInstance().getString("ticker");
                                prefs.setTicker(ticker);
                            } else {
                                prefs.setTicker("");
                            }

                            // A numeric updateType of 1 starts the flexible flow and 2 the
                            // immediate one through checkForAppUpdate; other numbers skip the
                            // check. The stored field is reused later by onResume.
                            String updateTypeStringValue = remoteConfig.getString("updateType");
                            if (updateTypeStringValue != null && updateTypeStringValue.length() > 0) {
                                updateType = Integer.parseInt(updateTypeStringValue);
                                if (updateType == 1 || updateType == 2) {
                                    checkForAppUpdate(updateType);
                                }
                            }

                            List<String> normalBlackList = new ArrayList<String>();
                            String baseUrl = "https://mercury-t2.phonepe.com";
                            normalBlackList.add(baseUrl);

                            if (remoteConfig.getString("blacklist_urls") != null) {
                                String blackListURLs = FirebaseRemoteConfig.getInstance().getString("blacklist_urls");

                                // The comma-separated blacklist is stored in prefs only when the
                                // remote value is non-empty.
                                if (blackListURLs != null && blackListURLs.length() > 0) {
                                    prefs.setBlacklistUrls(blackListURLs);

                                    normalBlackList = new ArrayList<String>();
                                    normalBlackList = Arrays.asList(blackListURLs.split(","));
                                }
                            }
                            if (normalBlackList != null && normalBlackList.size() > 0) {
                                try {
                                    Set<String> hashSet = new HashSet<String>();
                                    for (String normalUrlsList : normalBlackList) {
                                        hashSet.add(normalUrlsList);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            boolean enableClevertap = remoteConfig.getBoolean("enableCleverTap");
                            prefs.setCleverTapEnabled(enableClevertap);

                        } else {
                            prefs.logMessage("MainActivity", "Config fetch failed");
                        }
                        // Runs on success and on failure. After a failed fetch, rentalsEnabled
                        // still holds its previous value.
                        if (mainFragment != null) {
                            mainFragment.isRentalsEnabled = rentalsEnabled;
                            mainFragment.setupOptionViews();
                            mainFragment.initAppDetails();
                        }
                    }
                });
    }

    /**
     * Downloads the splash image and stores it as a Base64 string.
     */
    private class SplashImageTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the main thread. It opens the URL through Firebase Performance instrumentation,
         * decodes the stream as a bitmap, re-encodes it losslessly as PNG and Base64-encodes the
         * bytes. An IOException yields an empty string, which onPostExecute then stores as the
         * image.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                InputStream inputStream = connection.getInputStream();
                Bitmap bmp = BitmapFactory.decodeStream(inputStream);

                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 100 /*ignored for PNG*/, bout);
                return Base64.encodeToString(bout.toByteArray(), android.util.Base64.DEFAULT);

            } catch (IOException e) {
                return "";
            }
        }

        /**
         * Runs on the main thread. The URL is recorded only after the image is stored, so a
         * download that never completes leaves the old URL in place and the next config fetch
         * tries again.
         */
        @Override
        protected void onPostExecute(String url) {
            if (prefs != null) {
                prefs.logMessage("splash_url_base64", url);
                prefs.setSplashImage(url);
            }
            if (remoteConfig != null && remoteConfig.getString("splash") != null && !TextUtils.isEmpty(remoteConfig.getString("splash"))) {
                prefs.setSplashUrl(remoteConfig.getString("splash"));
            }
        }
    }

    /**
     * Each start marks abhicash and trips data as unsynced at the current time, then starts a
     * Branch session with the intent's data URI. Failures are logged.
     */
    @Override
    public void onStart() {
        super.onStart();
        LoadDetails loadDetails = null;
        loadDetails = new LoadDetails();
        loadDetails.setSyncDate(prefs.formatCurrentDateTime());
        loadDetails.setSyncStatus(false);
        prefs.setAbhicashLoadDetails(loadDetails);
        prefs.setTripsLoadDetails(loadDetails);
        try {
            Branch.getInstance(this.getApplicationContext()).initSession(new Branch.BranchReferralInitListener() {
                    @Override
                    public void onInitFinished(JSONObject referringParams, BranchError error) {

                    }
                }, getIntent().getData(),
                    this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply is kept for tab arguments even when it failed, but it is applied only on status
     * Success: membership flag and icon, server date, UPI details, prime id and expiry. The home
     * date strips are rebuilt so they use the new server date.
     */
    @Override
    public void onInitiateApp(ABInitiateAppResponse ab_res) {
        initiateAppResponse = ab_res;
        if (ab_res != null && ab_res.getStatus() != null && ab_res.getStatus().equalsIgnoreCase("Success")) {
            if (ab_res.getIsPrimeMember() != null) {
                prefs.setPrimeMember(ab_res.getIsPrimeMember());
                updatePrimeIcon();
                if (ab_res.getIsPrimeMember().equalsIgnoreCase("1")) {
                    prefs.setShowPrimeBanner(false);
                }
            }
            if (ab_res.getServerDate() != null && !TextUtils.isEmpty(ab_res.getServerDate()) && ab_res.getServerDate().length() > 0) {
                prefs.setServerDate(ab_res.getServerDate());
                prefs.logMessage("MainActivity", "serverDate: " + ab_res.getServerDate());
            }

            try {
                // UPI details are replaced, not merged. The table is emptied first, so a reply
                // without UPI leaves none stored.
                SugarRecord.deleteAll(ABUPIDetails.class);
                if (ab_res.getUpi() != null) {
                    SugarRecord upiDetails = ab_res.getUpi();
                    upiDetails.save();
                    prefs.logMessage("UPIDetails", upiDetails.toString());

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mainFragment != null) {
                clearMainFragmentViews();
            }

            if (ab_res.getPrimeId() != null) {
                prefs.setPrimeId(ab_res.getPrimeId());
            }

            if (ab_res.getPrimeExpiryDate() != null && !TextUtils.isEmpty(ab_res.getPrimeExpiryDate())) {
                prefs.setPrimeExpiryDate(ab_res.getPrimeExpiryDate());
                // Checked right away so a membership that expired before today is demoted and the
                // icon updated.
                checkPrimeExpiry();
            }
        }
    }

    private void trackHomeScreen(String origin) {
        try {
            homeTracked = false;
            Map<String, String> eventName = new HashMap<String, String>();
            eventName.put("origin", origin);
            prefs.logMapEvent("Android_Homescreen", eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackHomeOpen() {
        prefs.logScreenName("Home_Screen");
    }

    /**
     * On any tab but home, back returns to home. On home, a second press within three seconds
     * clears session-scoped prefs (dates, offers, origins, chat and rental markers) and finishes.
     * The first press only shows a toast and opens the three-second window, which the delayed
     * runnable closes.
     */
    @Override
    public void onBackPressed() {
        AppConstants.UNSET_VALUE = -1;
        if (currentTab != 0) {
            selectTab(0);
            if (navigateToChat) {
                clearMainFragmentViews();
            }
            return;
        } else if (backPressedOnce) {
            LoadDetails loadDetails = null;
            loadDetails = new LoadDetails();
            loadDetails.setSyncDate(prefs.formatCurrentDateTime());
            loadDetails.setSyncStatus(false);
            prefs.setAbhicashLoadDetails(loadDetails);
            prefs.setTripsLoadDetails(loadDetails);
            prefs.setJDate(null);
            prefs.setRDate(null);
            prefs.setPreviousDate(null);
            prefs.setPhonePeEnabled(null);
            prefs.setServerDate(null);
            prefs.setInauguralOffer(null);
            prefs.setInsuranceSubText(null);
            prefs.setPrimeOrigin(null);
            prefs.setWatpointsReachedDate(null);
            prefs.setFirstTimeRentals(false);
            prefs.setVerloopInitial(false);
            prefs.setPreLoginPending(false);

            finish();
            return;
        }
        Toast.makeText(this, "Press Back again to Exit.", Toast.LENGTH_SHORT).show();
        this.backPressedOnce = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 3000);
    }

    /**
     * Origin "1", "2" or "3" sets the hotel, hire-bus or train origin. An empty string clears all
     * three; null or any other value changes none. All fragments are then dropped and the home tab
     * is rebuilt with the new search data.
     */
    public void onSearchResult(ABSearchData searchData, String origin) {
        if (origin != null && origin.equalsIgnoreCase("1")) {
            hotelOrigin = origin;
        } else if (origin != null && origin.equalsIgnoreCase("2")) {
            hireBusOrigin = origin;
        } else if (origin != null && origin.equalsIgnoreCase("3")) {
            trainOrigin = origin;
        } else if (origin != null && origin.isEmpty()) {
            hotelOrigin = "";
            hireBusOrigin = "";
            trainOrigin = "";
        }
        removeAllFragments();
        this.searchData = searchData;
        selectTab(0);
    }

    /**
     * Only referral links act. A utm_campaign of Referral or refer-a-friend, ignoring case, opens
     * the referral landing page for a logged-in user and login otherwise. The user, a shortLink
     * origin and the refCode as invitedBy ("" if absent) are passed along. The screen starts only
     * when the refer menu flag is "1".
     */
    public void handleDynamicLink() {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        if (pendingDynamicLinkData != null) {
                            Uri urlData = pendingDynamicLinkData.getLink();
                            String strData = "onSuccess()=> DeepLInk:" + urlData;

                            Uri deepLink = Uri.parse(urlData.toString());
                            URL url = null;
                            try {
                                url = new URL(urlData.toString());
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            String path = url.getPath();
                            path = path.replaceFirst("/", "");
                            path = "onSuccess()=> path:" + path;

                            String utmCampaign = deepLink.getQueryParameter("utm_campaign");
                            String utmSource = deepLink.getQueryParameter("utm_source");
                            deepLink.getQueryParameter("invitedBy");
                            String invitationcode = deepLink.getQueryParameter("refCode");
                            if (utmCampaign != null && !TextUtils.isEmpty(utmCampaign)) {
                                if (utmCampaign.equalsIgnoreCase("Referral") || utmCampaign.equalsIgnoreCase("refer-a-friend")) {

                                    Bundle bundle = new Bundle();
                                    Intent intent;
                                    user = prefs.getUser();

                                    if (user != null) {
                                        intent = new Intent(MainActivity.this, ABReferLandingPageActivity.class);
                                    } else {
                                        intent = new Intent(MainActivity.this, ABLoginFragment.class);
                                    }
                                    bundle.putSerializable("user", user);
                                    bundle.putString("Origin", "shortLink");
                                    invitedBy = invitationcode != null ? invitationcode : "";
                                    bundle.putString("invitedBy", invitedBy);
                                    intent.putExtras(bundle);
                                    String referMenu = prefs.getEnableRefferMenu();
                                    if (referMenu != null && referMenu.equalsIgnoreCase("1")) {
                                        startActivity(intent);
                                    }
                                }
                            }

                        }


                    }

                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                        Log.w("MainActivity", "getDynamicLink:onFailure", e);
                    }
                });
    }

    /**
     * The first two checks use the request code. The switch below branches on the result code set
     * by the finished screen, so different callers that return the same code take the same branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Bundle extras;
        if (requestCode == 4386 && resultCode == RESULT_OK) {
            Credential credential = data.getParcelableExtra("com.google.android.gms.credentials.Credential");
            prefs.logMessage("MainActivity", "CREDENTIALS: " + credential.getId());
        }
        // A cancelled login (request 1001, RESULT_CANCELED and no data) drops the pending
        // roulette, so a later login does not open it.
        if (requestCode == 1001 && resultCode == 0 && data == null) {
            if (pendingRoulette) {
                pendingRoulette = false;
            }
        }
        switch (resultCode) {
            // A train screen returning with a source tag goes to the support tab, or for trains
            // stores its request arguments and rebuilds home with train origin "3". Any other 1003
            // result carries a selected date for the home fragment.
            case 1003:
                if (data != null) {
                    searchInfo = data.getExtras();
                }
                if (searchInfo != null) {
                    String sourceTag = searchInfo.getString("source_TAG");
                    Boolean isFromTrain = data != null ? data.getBooleanExtra(getString(R.string.is_from_train), false) : false;
                    if (sourceTag != null && isFromTrain) {
                        Boolean navigateToChat = data.getBooleanExtra(getString(R.string.navigate_to_chat), false);
                        Boolean navigateToTrains = data.getBooleanExtra(getString(R.string.navigate_to_trains), false);
                        if (navigateToChat) {
                            selectTab(4);
                        } else if (navigateToTrains) {
                            trainArgs = data.getStringArrayExtra("fromTripDetailReqArgs");
                            if (trainArgs != null && trainArgs.length > 0) {
                                hasTrainArgs = true;
                            }
                            onSearchResult(new ABSearchData(), "3");

                        }
                    } else {
                        String selectedDate = searchInfo.getString("selectedDate");
                        ((ABMainFragment) fragmentManager.findFragmentById(R.id.main_container)).onDateChosen(selectedDate);
                    }
                }
                break;
            // Onward date chosen: the date is read back from prefs rather than from the intent,
            // applied to the home fragment and logged as a departure-date event.
            case 1000:
                if (data != null) {
                    Bundle args = new Bundle();
                    args.putString(getString(R.string.fromOnwardCalendar), getString(R.string.fromOnwardCalendar));
                    selectedDate = prefs.getJDate();
                    ABMainFragment fragment = ((ABMainFragment) fragmentManager.findFragmentById(R.id.main_container));
                    fragment.setArguments(args);
                    fragment.applyDate(selectedDate);
                    fragment.handleDateSelection(selectedDate);
                    ABMainFragment mainFragment = ((ABMainFragment) fragmentManager.findFragmentById(R.id.main_container));
                    if (mainFragment != null && selectedDate != null) {
                        mainFragment.eventOrigin =  "Calendar";
                        mainFragment.trackEvent("bus_home_departure_date");
                    }

                }
                break;
            // Return date chosen: works like the onward case, but uses the return date from prefs
            // and leaves the fragment's arguments unchanged.
            case 1020:
                if (data != null) {
                    extras = data.getExtras();
                    extras.getString(getResources().getString(R.string.source_of_selection));
                    selectedDate = prefs.getRDate();
                    ABMainFragment fragment = ((ABMainFragment) fragmentManager.findFragmentById(R.id.main_container));
                    fragment.applyDate(selectedDate);
                    fragment.handleDateSelection(selectedDate);
                    ABMainFragment mainFragment = ((ABMainFragment) fragmentManager.findFragmentById(R.id.main_container));
                    if (mainFragment != null && selectedDate != null) {
                        mainFragment.eventOrigin = "Calendar";
                        mainFragment.trackEvent("bus_home_return_date");
                    }
                }
                break;
            // Search finished. The hotel origin comes from the result, while the hire-bus and
            // train origins come from this activity's current fields; onSearchResult then rebuilds
            // home.
            case 102:
                if (data != null) {
                    extras = data.getExtras();
                    if (extras != null) {
                        ABSearchData searchData = (ABSearchData) extras.getSerializable("searchBundle");
                        String origin = extras.getString(getString(R.string.is_from_hotel));
                        if (origin != null && origin.equalsIgnoreCase("1")) {
                            onSearchResult(searchData, "1");
                        } else if (hireBusOrigin != null && hireBusOrigin.equalsIgnoreCase("2")) {
                            onSearchResult(searchData, "2");
                        } else if (trainOrigin != null && trainOrigin.equalsIgnoreCase("3")) {
                            onSearchResult(searchData, "3");
                        } else {
                            onSearchResult(searchData, "");
                        }
                    }
                }
                break;
            // Login finished. redirectHome true goes straight to home without saving the returned
            // user. False or absent saves the user and refreshes through refreshUserState.
            case 1001:
                if (data != null) {
                    extras = data.getExtras();
                    if (extras != null) {
                        user = (User) extras.get("user");

                        if (extras.containsKey("redirectHome")) {
                            if ((Boolean) extras.get("redirectHome")) {
                                selectTab(0);
                            } else {
                                refreshUserState();
                            }
                        } else {
                            refreshUserState();
                        }
                    }
                }
                break;
            // Results 1002 and 103 are handled the same way: save the returned user, clear pending
            // deep-link state, update the crash-report user and reselect the current tab.
            case 1002:
                if (data != null) {
                    extras = data.getExtras();
                    if (extras != null) {
                        user = (User) extras.get("user");
                    }
                    prefs.saveUser(user);
                    deepLinkTripRef = null;
                    deepLinkAction = null;
                    abhiCashRedeemAction = null;
                    prefs.setCrashlyticsUser();
                    selectTab(currentTab);
                }
                break;
            case 1004:
                if (data != null) {
                    searchInfo = data.getBundleExtra("searchInfo");
                }
                if (searchInfo != null) {
                    try {
                        searchData = (ABSearchData) searchInfo.getSerializable("searchBundle");
                        ((ABMainFragment) fragmentManager.findFragmentById(R.id.main_container)).applySearchData(searchData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Profile closed: its two flags decide whether the following selectTab drops all
            // fragments and whether it logs chat out.
            case 1008:
                if (data != null) {
                    extras = data.getExtras();
                    if (extras != null) {
                        profileUpdated = (Boolean) extras.get("profileUpdate");
                        signedOut = (Boolean) extras.get("signOut");
                    }
                    deepLinkTripRef = null;
                    deepLinkAction = null;
                    abhiCashRedeemAction = null;
                    selectTab(currentTab);
                }
                break;
            case 103:
                if (data != null) {
                    extras = data.getExtras();
                    if (extras != null) {
                        user = (User) extras.get("user");
                    }

                    prefs.saveUser(user);
                    deepLinkTripRef = null;
                    deepLinkAction = null;
                    abhiCashRedeemAction = null;

                    prefs.setCrashlyticsUser();
                    selectTab(currentTab);
                }
                break;
            // A returned user is saved and the profile screen is opened (1113); result 1114 below
            // does the same but opens the abhicash screen.
            case 1113:
                if (data != null) {
                    extras = data.getExtras();
                    if (extras != null) {
                        user = (User) extras.get("user");
                        if (user != null) {
                            prefs.saveUser(user);
                            Intent intent = new Intent(this, ABProfileDetailFragmentNewDesign.class);
                            startActivity(intent);
                        }
                    }
                }
                break;
            case 1114:
                if (data != null) {
                    extras = data.getExtras();

                    if (extras != null) {
                        user = (User) extras.get("user");
                        if (user != null) {
                            prefs.saveUser(user);
                            Intent intent = new Intent(this, ABAbhiCashDetailFragment.class);
                            startActivity(intent);
                        }
                    }
                }
                break;
            // With data, a bookNow flag returns to home. Without data, the login or profile screen
            // opens.
            case 123:
                if (data != null) {
                    extras = data.getExtras();
                    boolean isBookingPage = false;
                    if (extras != null) {
                        isBookingPage = extras.getBoolean("bookNow", false);
                    }

                    if (isBookingPage) {
                        selectTab(0);
                    }
                } else {
                    openLoginOrProfile();
                }
                break;
            // Opens offers through the same one-second guard used for taps.
            case 12313:
                openOffers();
                break;
            default:
                break;
        }
    }

    public void startForResultIntent(Intent intent) {
        startActivityForResult(intent, 12312);
    }

    /**
     * With a returned user, it saves the user, clears deep-link state and sets needsRefresh, so
     * the next selectTab drops every fragment. Unless a pre-login flow is pending, a login made
     * from the home tab moves to the menu tab. The current tab is then reselected, and a pending
     * roulette opens now that a user exists.
     */
    private void refreshUserState() {
        if (user != null) {
            prefs.saveUser(user);
            deepLinkTripRef = null;
            deepLinkAction = null;
            abhiCashRedeemAction = null;
            needsRefresh = true;
            if (prefs.isPreLoginPending()) {
                prefs.setPreLoginPending(false);
            } else if (currentTab == 0) {
                currentTab = 2;
            }
        }
        selectTab(currentTab);
        if (pendingRoulette) {
            pendingRoulette = false;
            openRoulette();
        }
    }

    /**
     * On success, copies the account id, email, mobile and name that are present into a new User
     * and saves it through saveUserInfo(user, false).
     */
    @Override
    public void onAccountInfo(ABAccountInfoResponse account) {
        if (account != null && account.getStatus() != null && account.getStatus().equalsIgnoreCase("Success")) {
            if (account.getUserInfo() != null) {
                User user = new User();
                if (account.getUserInfo().getAccountId() != null) {
                    user.setAccountId(account.getUserInfo().getAccountId());
                }
                if (account.getUserInfo().getEmail() != null) {
                    user.setEmail(account.getUserInfo().getEmail());
                }
                if (account.getUserInfo().getMobile() != null) {
                    user.setMobileNumber(account.getUserInfo().getMobile());
                }
                if (account.getUserInfo().getName() != null) {
                    user.setName(account.getUserInfo().getName());
                }
                prefs.saveUserInfo(user, false);
            }
        }
    }

    /**
     * On success, builds the chat client. A logged-in user is identified by the server's user id,
     * a guest by the device id. Name, phone, OTP (user scope) and hidden message (room scope) are
     * added only when present. Failure sets errorMessage.
     */
    @Override
    public void onCustomerInfo(ABCustomerInfoResponse response) {
        if (response != null && response.getStatus() != null && response.getStatus().equalsIgnoreCase("Success")) {
            String userId = prefs.getUser() != null ? response.getUser_id() : prefs.getDeviceId();
            VerloopConfig config = new VerloopConfig("YOUR_VERLOOP_CLIENT_ID", userId);
            config.setFcmToken(FirebaseInstanceId.getInstance().getToken());
            config.setUserEmail(response.getEmail());
            if (response.getName() != null) {
                config.setUserName(response.getName());
            }
            if (response.getPhone() != null) {
                config.setUserPhone(response.getPhone());
            }
            if (response.getOtp() != null) {
                config.putCustomField("otp", response.getOtp(), VerloopConfig.Scope.USER);
            }
            if (response.getHidden_msg() != null) {
                config.putCustomField("hidden_msg", response.getHidden_msg(), VerloopConfig.Scope.ROOM);
            }
            chatClient = new Verloop(this, config);
            prefs.setVerloopInitial(true);
        } else {
            errorMessage = "Retrofit Error";
        }
    }

    @Override
    public void onCustomerInfoError(String error) {
        errorMessage = "Retrofit Error";
    }

    /**
     * Reloads the home fragment's notifications, passing loggedOutFlag.
     */
    @Override
    public void onUpdateFinished(boolean showErrorPopup) {
        if (mainFragment != null)
            mainFragment.loadNotifications(loggedOutFlag);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * setIntent makes later getIntent calls, such as selectTab reading the searchInfo extra, see
     * the newest intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Re-applies the last chosen date to the home fragment. The onward date is applied and handled
     * as a selection when the choice came from the onward strip, and the return date likewise for
     * the return strip. In any other case only the onward date is applied. Search history is then
     * reloaded.
     */
    @Override
    protected void onRestart() {

        ABMainFragment mainFragment = ((ABMainFragment) fragmentManager.findFragmentById(R.id.main_container));
        String tempLastDate = lastDate;
        lastDate = prefs.getJDate();
        prefs.logMessage("Date", lastDate + " : " + tempLastDate);
        if (mainFragment != null && prefs.getSourceOfSelection() != null
                && prefs.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_onward_journy))) {
            selectedDate = prefs.getJDate();
            if (selectedDate != null) {
                prefs.logMessage("JDate4", selectedDate);
                mainFragment.applyDate(selectedDate);
                mainFragment.handleDateSelection(selectedDate);
            }
        } else if (mainFragment != null && prefs.getSourceOfSelection() != null
                && prefs.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_return_journy))) {
            prefs.logMessage("JDate5R", selectedDate);
            selectedDate = prefs.getRDate();
            if (selectedDate != null) {
                mainFragment.applyDate(selectedDate);
                mainFragment.handleDateSelection(selectedDate);
            }
        } else {
            selectedDate = prefs.getJDate();
            if (mainFragment != null && selectedDate != null) {
                mainFragment.applyDate(selectedDate);
            }
        }
        loadSearchHistory();
        super.onRestart();
    }

    /**
     * Refreshes the user. When an update manager exists, it resumes a developer-triggered update
     * in the stored mode, or offers to install an update that has already been downloaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        user = prefs.getUser();

        if (appUpdateManager != null) {
            appUpdateManager.getAppUpdateInfo()
                    .addOnSuccessListener(new com.google.android.play.core.tasks.OnSuccessListener<AppUpdateInfo>() {
                        @Override
                        public void onSuccess(AppUpdateInfo appUpdateInfo) {
                            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                                // If an in-app update is already running, resume the update.
                                try {
                                    if (updateType == 1) {
                                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
                                                AppUpdateType.FLEXIBLE, MainActivity.this, updateRequestCode);
                                    } else {
                                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
                                                AppUpdateType.IMMEDIATE, MainActivity.this, updateRequestCode);
                                    }
                                } catch (IntentSender.SendIntentException e) {
                                    e.printStackTrace();
                                }
                            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                                try {
                                    if (!isFinishing()) {
                                        showUpdateSnackbar();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Shows a non-cancelable dialog with the server message, or the default update text when the
     * message is null or empty. OK on level 1 opens the store listing and finishes, on level 2
     * only finishes, and on level 3 only dismisses.
     */
    private void showUpdateDialog(int requiredForceUpdate, String message) {
        if (!isFinishing()) {
            updateDialog = new AlertDialog.Builder(this).create();
            if (message == null || message.equals("")) {
                updateDialog.setMessage(prefs.applyLightFont(getString(R.string.update_message)));
            } else {
                updateDialog.setMessage(prefs.applyLightFont(message));
            }
            updateDialog.setCancelable(false);
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                    if (requiredForceUpdate == 1) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.busapp"));
                        startActivity(browserIntent);
                        finish();
                    } else if (requiredForceUpdate == 2) {
                        finish();
                    }
                }
            });

            updateDialog.show();
        }
    }

    /**
     * Marks both data sets unsynced and dismisses a showing update dialog, which would otherwise
     * leak its window once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        LoadDetails loadDetails = new LoadDetails();
        loadDetails.setSyncDate(prefs.formatCurrentDateTime());
        loadDetails.setSyncStatus(false);
        prefs.setAbhicashLoadDetails(loadDetails);
        prefs.setTripsLoadDetails(loadDetails);
        if (updateDialog != null && updateDialog.isShowing())
            updateDialog.dismiss();
    }

    /**
     * Stores the model for later tab arguments. On status Success, it persists each present flag
     * into prefs, may show the force-update dialog, pushes the model into the home fragment,
     * replaces the cached message and feedback tables, and finally registers the device and starts
     * station loading. Any other status, or a null model, only clears the stored WhatsApp object.
     */
    @Override
    public void onInitialFlags(ABInitialFlagsModel abInitialFlagsModel) {
        initialFlags = abInitialFlagsModel;
        if (abInitialFlagsModel != null && abInitialFlagsModel.getStatus() != null) {
            if (abInitialFlagsModel.getStatus().equalsIgnoreCase("Success")) {
                if (abInitialFlagsModel.getErrorHelpConfig() != null && abInitialFlagsModel.getErrorHelpConfig().size() > 0) {
                    prefs.setErrorHelpConfig(abInitialFlagsModel.getErrorHelpConfig());
                } else {
                    prefs.setErrorHelpConfig(null);
                }
                prefs.getErrorHelpConfigs();
                //Abhiwin data
                if (abInitialFlagsModel.getAbhiwin() != null && abInitialFlagsModel.getAbhiwin().getEnable() != null && abInitialFlagsModel.getAbhiwin().getEnable().equalsIgnoreCase("1")) {
                    // The abhiwin data is kept only when its enable flag is "1"; otherwise the
                    // stored value is cleared.
                    prefs.setAbhiwin(abInitialFlagsModel.getAbhiwin());
                } else {
                    prefs.setAbhiwin(null);
                }

                if (abInitialFlagsModel.getTopOperatorFreqUpdate() != null) {
                    // The top-operator frequency must be a numeric string for Long.parseLong.
                    prefs.setTopOperatorFreqUpdate(Long.parseLong(abInitialFlagsModel.getTopOperatorFreqUpdate()));
                }
                if (abInitialFlagsModel.getEnablePrime() != null) {
                    prefs.setEnablePrime(abInitialFlagsModel.getEnablePrime());
                }

                if (abInitialFlagsModel.getTrainConProbConfirmPage() != null && !TextUtils.isEmpty(abInitialFlagsModel.getTrainConProbConfirmPage())) {
                    prefs.setTrainConProbConfirmPage(abInitialFlagsModel.getTrainConProbConfirmPage());
                }

                if (abInitialFlagsModel.getTrainConProbBooking() != null && !TextUtils.isEmpty(abInitialFlagsModel.getTrainConProbBooking())) {
                    prefs.setTrainConProbBooking(abInitialFlagsModel.getTrainConProbBooking());
                }

                if (abInitialFlagsModel.getTrainFreqCallCheckPrediction() != null && !TextUtils.isEmpty(abInitialFlagsModel.getTrainFreqCallCheckPrediction())) {
                    prefs.setTrainFreqCallCheckPrediction(abInitialFlagsModel.getTrainFreqCallCheckPrediction());
                }

                if (abInitialFlagsModel.getTrainLiveTrackFreq() != null && !TextUtils.isEmpty(abInitialFlagsModel.getTrainLiveTrackFreq())) {
                    prefs.setTrainLiveTrackFreq(abInitialFlagsModel.getTrainLiveTrackFreq());
                }

                if (abInitialFlagsModel.getTrainRunningStatusFreq() != null && !TextUtils.isEmpty(abInitialFlagsModel.getTrainRunningStatusFreq())) {
                    prefs.setTrainRunningStatusFreq(abInitialFlagsModel.getTrainRunningStatusFreq());
                }

                if (abInitialFlagsModel.getTrainConProbPnr() != null && !TextUtils.isEmpty(abInitialFlagsModel.getTrainConProbPnr())) {
                    prefs.setTrainConProbPnr(abInitialFlagsModel.getTrainConProbPnr());
                }

                if (abInitialFlagsModel.getTrainConProbSerp() != null && !TextUtils.isEmpty(abInitialFlagsModel.getTrainConProbSerp())) {
                    prefs.setTrainConProbSerp(abInitialFlagsModel.getTrainConProbSerp());
                }

                if (abInitialFlagsModel.getAmenityFreqUpdate() != null) {
                    prefs.setAmenityFreqUpdate(abInitialFlagsModel.getAmenityFreqUpdate());
                }
                // The same force-update levels as in onCreate apply: "1" and "2" end the screen on
                // OK, and "3" only informs.
                if (abInitialFlagsModel.getRequiredForceUpdate() != null) {
                    if (abInitialFlagsModel.getRequiredForceUpdate().equals("1")) {
                        showUpdateDialog(1, abInitialFlagsModel.getMessage());
                    } else if (abInitialFlagsModel.getRequiredForceUpdate().equals("2")) {
                        showUpdateDialog(2, abInitialFlagsModel.getMessage());
                    } else if (abInitialFlagsModel.getRequiredForceUpdate().equals("3")) {
                        showUpdateDialog(3, abInitialFlagsModel.getMessage());
                    }
                }

                if (abInitialFlagsModel.getContactAddress() != null && abInitialFlagsModel.getContactAddress().getHeadOfficeAddress() != null && !abInitialFlagsModel.getContactAddress().getHeadOfficeAddress().equalsIgnoreCase("")) {
                    prefs.setContactAddress(abInitialFlagsModel.getContactAddress());
                }
                if (abInitialFlagsModel.getInAuguralOffer() != null) {
                    prefs.setInauguralOffer(abInitialFlagsModel.getInAuguralOffer().toString());
                    prefs.logMessage("inauguraloffer", abInitialFlagsModel.getInAuguralOffer().toString());
                }

                if (abInitialFlagsModel.getWhatsAppObject() != null) {
                    prefs.setWhatsAppObject(abInitialFlagsModel.getWhatsAppObject().toString());
                    prefs.logMessage("whatsAppData", abInitialFlagsModel.getWhatsAppObject().toString());
                }
                if (abInitialFlagsModel.getNotificationTags() != null) {
                    prefs.setNotificationTags(abInitialFlagsModel.getNotificationTags());
                }

                if (abInitialFlagsModel.getEnableNotification() != null) {
                    prefs.setEnableNotification(abInitialFlagsModel.getEnableNotification());
                }

                if (abInitialFlagsModel.getHotelFutureBookingDays() != null) {
                    prefs.setHotelFutureBookingDays(abInitialFlagsModel.getHotelFutureBookingDays());
                }

                if (abInitialFlagsModel.getBusHireRoundTrip() != null) {
                    prefs.setBusHireRoundTrip(abInitialFlagsModel.getBusHireRoundTrip());
                }

                if (abInitialFlagsModel.getAllowBookingBefore() != null) {
                    prefs.setAllowBookingBefore(abInitialFlagsModel.getAllowBookingBefore());
                }
                if (abInitialFlagsModel.getFutureBookingDays() != null) {
                    prefs.setFutureBookingDays(abInitialFlagsModel.getFutureBookingDays());
                }
                if (abInitialFlagsModel.getEnablePhonepe() != null && abInitialFlagsModel.getEnablePhonepe().length() > 0) {
                    prefs.setPhonePeEnabled(abInitialFlagsModel.getEnablePhonepe());
                    prefs.logMessage("phonePeEnableStatus", prefs.getPhonePeEnableStatus());
                }


                // Zero counts as unset for the waypoint limit and the off-route value, so the
                // stored values stay unchanged.
                if (abInitialFlagsModel.getWayPointLimit() != 0) {
                    prefs.setWayPointLimit(abInitialFlagsModel.getWayPointLimit());
                }

                if (abInitialFlagsModel.getOffRouteValue() != 0) {
                    prefs.setOffRouteValue(abInitialFlagsModel.getOffRouteValue());
                }

                // The home fragment is found by its container id, so these updates apply only once
                // it has been added.
                ABMainFragment mainFragmentLocal = (ABMainFragment) fragmentManager.findFragmentById(R.id.main_container);
                if (mainFragmentLocal != null) {
                    mainFragmentLocal.initialFlags = abInitialFlagsModel;
                    if (abInitialFlagsModel.getIsReturnEnabled() != null) {
                        mainFragmentLocal.updateReturnJourneyUi();
                    }
                    if(abInitialFlagsModel.getShareItGames() != null){
                        mainFragmentLocal.initAppDetails();
                    }
                }

                if(abInitialFlagsModel.getIsMultipleInsuranceCheck()!=null && abInitialFlagsModel.getIsMultipleInsuranceCheck()!=null)
                    prefs.setMultipleInsuranceCheck(abInitialFlagsModel.getIsMultipleInsuranceCheck());

                // Holds this activity's monitor while four tables are replaced. Each table is
                // cleared and then filled from the reply inside its own try, so a failure in one
                // leaves the others to proceed.
                synchronized (this) {
                    try {

                        SugarRecord.deleteAll(ABPaymentErrorMessage.class);
                        if (abInitialFlagsModel.getErrorMessages() != null && abInitialFlagsModel.getErrorMessages().size() > 0) {
                            for (ABPaymentErrorMessage payErrMsg : abInitialFlagsModel.getErrorMessages()) {
                                payErrMsg.save();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {

                        SugarRecord.deleteAll(ABFeedbackQuestions.class);
                        if (abInitialFlagsModel.getFeedbackQuestions() != null && abInitialFlagsModel.getFeedbackQuestions().size() > 0) {
                            for (ABFeedbackQuestions ab_FeedbackQuestion : abInitialFlagsModel.getFeedbackQuestions()) {
                                ab_FeedbackQuestion.save();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {

                        SugarRecord.deleteAll(ABHotelFeedbackQuestions.class);
                        if (abInitialFlagsModel.getHotelFeedbackQuestions() != null && abInitialFlagsModel.getHotelFeedbackQuestions().size() > 0) {
                            for (ABHotelFeedbackQuestions ab_FeedbackQuestion : abInitialFlagsModel.getHotelFeedbackQuestions()) {
                                ab_FeedbackQuestion.save();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        SugarRecord.deleteAll(ABHireBusFeedbackQuestions.class);
                        if (abInitialFlagsModel.getBusHireFeedbackQuestions() != null && abInitialFlagsModel.getBusHireFeedbackQuestions().size() > 0) {
                            for (ABHireBusFeedbackQuestions ab_FeedbackQuestion : abInitialFlagsModel.getBusHireFeedbackQuestions()) {
                                ab_FeedbackQuestion.save();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Headers are joined with commas and no trailing comma, so [A, B, C] gives
                    // "A,B,C". No headers give an empty string, which is stored as well.
                    StringBuilder str = new StringBuilder();
                    if (abInitialFlagsModel.getCancellationPolicyHeaders() != null && abInitialFlagsModel.getCancellationPolicyHeaders().size() > 0) {
                        for (int i = 0; i < abInitialFlagsModel.getCancellationPolicyHeaders().size(); i++) {
                            str.append(abInitialFlagsModel.getCancellationPolicyHeaders().get(i));
                            if (i != abInitialFlagsModel.getCancellationPolicyHeaders().size() - 1) {
                                str.append(",");
                            }
                        }
                    }
                    prefs.setCancellationPolicyHeaders(str.toString());
                    // Flags are marked loaded before device registration and the station load
                    // start; the station task also receives the model.
                    prefs.markFlagsLoaded();
                    //load the stations
                    registerDevice();
                    new StationLoadTask(MainActivity.this, this, abInitialFlagsModel).execute();
                }
            } else {
                prefs.setWhatsAppObject(null);
            }
        } else {
            prefs.setWhatsAppObject(null);
        }
    }

    /**
     * Without flags, the device is still registered and stations still load, through the
     * two-argument StationLoadTask.
     */
    @Override
    public void onInitialFlagsError(String error) {
        prefs.setWhatsAppObject(null);
        registerDevice();
        new StationLoadTask(MainActivity.this, MainActivity.this).execute();
    }


    /**
     * Creates the update manager and registers the install listener, then asks for update info. An
     * available update starts the flexible flow for type 1 and the immediate flow otherwise; an
     * update already downloaded shows the install snackbar.
     */
    private void checkForAppUpdate(int updateType) {
        appUpdateManager = AppUpdateManagerFactory.create(AbhiBus.getApp());
        appUpdateManager.getAppUpdateInfo();

        appUpdateManager.registerListener(installStateListener);

        // Checks that the platform will allow the specified type of update.
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(new com.google.android.play.core.tasks.OnSuccessListener<AppUpdateInfo>() {
                    @Override
                    public void onSuccess(AppUpdateInfo appUpdateInfo) {
                        if (appUpdateInfo.updateAvailability()
                                == UpdateAvailability.UPDATE_AVAILABLE) {
                            try {
                                // Request the update
                                if (updateType == 1) {
                                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
                                            AppUpdateType.FLEXIBLE, MainActivity.this, updateRequestCode);
                                } else {
                                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
                                            AppUpdateType.IMMEDIATE, MainActivity.this, updateRequestCode);
                                }
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }
                        } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                            showUpdateSnackbar();
                        }
                    }
                });
    }

    /**
     * Shows the snack bar once an update has been downloaded.
     */
    private void showUpdateSnackbar() {
        // Indefinite, so it stays until the user taps Install. Install calls completeUpdate, which
        // installs the downloaded update and restarts the app.
        updateSnackbar = Snackbar.make(findViewById(R.id.mainLayout),
                "An update has just been downloaded",
                Snackbar.LENGTH_INDEFINITE);
        updateSnackbar.setAction("Install", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (appUpdateManager != null) {
                    appUpdateManager.completeUpdate();
                }
            }
        });
        updateSnackbar.setActionTextColor(getResources().getColor(R.color.searchBackGround));
        updateSnackbar.show();

    }

    /**
     * Shows the install snackbar when a flexible download finishes, and unregisters itself once
     * the update reports installed.
     */
    InstallStateUpdatedListener installStateListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState installState) {

            if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                showUpdateSnackbar();
            } else if (installState.installStatus() == InstallStatus.INSTALLED) {
                if (appUpdateManager != null) {
                    appUpdateManager.unregisterListener(MainActivity.this.installStateListener);
                }
            }
        }
    };

    /**
     * REORDER_TO_FRONT brings an existing Flutter activity in the task forward instead of starting
     * another one.
     */
    private void openFlutterScreen() {
        Intent intent = FlutterActivity.withCachedEngine("ABHIBUS").build(MainActivity.this);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * The shown flag is set before the help screen starts, so the overlay appears once per install
     * of the preference.
     */
    private void showHelpScreen() {
        if (!prefs.isHomeHelpShown()) {
            Intent intent = new Intent(this, FullScreenActivity.class);
            prefs.setHomeHelpShown();
            intent.putExtra("homescreen_help", true);
            startActivity(intent);
        }
    }

    /**
     * isRequired ends false when a rationale should be shown or the permission is already granted;
     * otherwise it takes prefs.shouldRequestLocation(). The home fragment's location dialog
     * appears only when isRequired is false, the screen came from the splash and the remote
     * isLocRequired flag is "1".
     */
    private void checkLocationPermission() {
        boolean isRequired = true;
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            prefs.logMessage("denied", Manifest.permission.ACCESS_FINE_LOCATION);
            isRequired = false;
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            isRequired =  prefs.shouldRequestLocation();
            prefs.logMessage("set to never ask again", Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            prefs.logMessage("allowed", Manifest.permission.ACCESS_FINE_LOCATION);
            isRequired = false;
        }

        if (!isRequired && fromSplash) {
            if (prefs.getIsLocRequired() != null && !prefs.getIsLocRequired().equalsIgnoreCase("") && prefs.getIsLocRequired().equalsIgnoreCase("1")) {
                mainFragment.showLocationPermissionDialog();
            }
        }
    }

    /**
     * Compares dates only. Today is rebuilt at midnight and the stored expiry is parsed as
     * yyyy-MM-dd. Membership is removed only when the expiry is strictly before today, so a plan
     * expiring today still counts. Unparseable dates are logged and ignored.
     */
    private void checkPrimeExpiry() {
        if (prefs != null && prefs.getPrimeExpiryDate() != null && !TextUtils.isEmpty(prefs.getPrimeExpiryDate())) {
            if (prefs.getPrimeMember()) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Calendar cal = Calendar.getInstance();
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    String date_before = year + "-" + (month + 1) +
                            "-" + day;
                    cal.setTime(simpleDateFormat.parse(date_before));
                    Date today = simpleDateFormat.parse(simpleDateFormat.format(cal.getTime()));
                    Date expDate = simpleDateFormat.parse(prefs.getPrimeExpiryDate());
                    if (expDate.before(today)) {
                        prefs.setPrimeMember(getString(R.string.set_false));
                        updatePrimeIcon();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Converts a JSON array into a list, converting nested arrays and objects as well.
     */
    public static List<Object> jsonArrayToList(JSONArray data) throws JSONException {
        // For example, [1, [2], {"k": 3}] becomes [1, [2], {k=3}], with Java lists and maps in
        // place of the JSON types. JSONObject.NULL entries pass through unchanged.
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            Object value = data.get(i);
            if (value instanceof JSONArray) {
                value = jsonArrayToList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = jsonObjectToMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    /**
     * Converts a JSON object into a map, converting nested arrays and objects as well.
     */
    public static HashMap<String, Object> jsonObjectToMap(JSONObject data) throws JSONException {
        // For example, {"a": [1, {"b": 2}]} becomes a map holding a mapped to [1, {b=2}]. Nested
        // values go through jsonArrayToList and this method recursively, and HashMap does not keep
        // key order.
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keysItr = data.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = data.get(key);
            if (value instanceof JSONArray) {
                value = jsonArrayToList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = jsonObjectToMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Replaces the stored hotel partner table with the reply's list. The table is cleared before
     * the reply is read, so a null reply or a failure while saving can leave it empty or partly
     * filled; errors are logged.
     */
    @Override
    public void onHotelPartners(ABHotelPartnersResponse ab_hotelPartnersResponse) {
        try {

            SugarRecord.deleteAll(ABHotelPartners.class);
            if (ab_hotelPartnersResponse.getApiPartners() != null && ab_hotelPartnersResponse.getApiPartners().size() > 0) {
                for (ABHotelPartners hotelPartners : ab_hotelPartnersResponse.getApiPartners()) {
                    hotelPartners.save();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHotelPartnersError(String error) {
    }

    @Override
    public void onAccountInfoError(String error) {
    }

    @Override
    public void onInitiateAppError(String error) {
    }
}
