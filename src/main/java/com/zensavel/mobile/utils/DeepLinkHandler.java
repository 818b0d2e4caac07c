/*
 * Routes an incoming deep-link URI to a screen of the hosting MainActivity, which must be the
 * Context passed in because every branch casts it. handleDeepLink first tests the action string
 * against fixed path fragments from top to bottom, and the first match wins. Otherwise it reads
 * query parameters and picks one case: a store redirect, an in-app web screen, a route search
 * checked against the bundled routes asset through loadRoutes, a decoded share link, a tracking
 * path, a push-notification activity code or a trip-feedback token. The singleton keeps the last
 * context, preferences helper and search state in fields, so loadRoutes only works after
 * handleDeepLink has set context.
 */
package com.zensavel.mobile.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zensavel.mobile.ABSearchBusActivityNew;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.datamodel.ABRoute;
import com.zensavel.mobile.datamodel.ABSearchBundle;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABSearchFilter;
import com.zensavel.mobile.datamodel.AbRoutesResponse;
import com.zensavel.mobile.fragments.ABLoginFragment;
import com.zensavel.mobile.fragments.ABRouletteFragment;
import com.zensavel.mobile.fragments.ABTermsFragment;
import com.zensavel.mobile.fragments.ABTrackingActivity;
import com.zensavel.mobile.fragments.ABTripFeedbackDeepLinkFragment;
import com.zensavel.mobile.fragments.ABTripsFeedbackActivity;
import com.app.abhibus.R;
import com.google.gson.Gson;
import com.orm.SugarRecord;

import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;

/**
 * One shared instance whose fields are overwritten on every handleDeepLink call, so state carries
 * over only until the next link arrives.
 */
public class DeepLinkHandler {

    /**
     * Log tag passed to appHelper.logMessage for the route-name trace.
     */
    private static final String TAG = "f";
    /**
     * Created lazily by getInstance, and the creation is not synchronized.
     */
    private static DeepLinkHandler instance = null;
    /**
     * Filled when a route link matches. The hotels and push branches pass it to onSearchResult as
     * it stands, so it holds whatever the last matched route left, or null if no route ever
     * matched.
     */
    ABSearchData searchData;
    /**
     * Wrapper that carries searchBundle, serialized under the "searchBundle" key, in the
     * "searchInfo" extra.
     */
    private Bundle bundle;
    /**
     * Recreated at the start of every call that has data, so an onward journey from an earlier
     * link is never reused.
     */
    private ABSearchBundle searchBundle;
    /**
     * Set on every handleDeepLink call and cast to MainActivity throughout; loadRoutes reads the
     * assets through it.
     */
    Context context;
    AppPreferences appHelper;

    private DeepLinkHandler() {
    }

    /**
     * Returns the one lazily created handler; callers must still pass a context to handleDeepLink
     * before loadRoutes can work.
     */
    public static DeepLinkHandler getInstance() {
        if (instance == null) {
            instance = new DeepLinkHandler();
        }
        return instance;
    }

    /**
     * Reads the whole routes.json asset into memory and parses it with Gson into AbRoutesResponse.
     * It returns null on any exception or out-of-memory error, and the route branches then match
     * nothing.
     */
    public AbRoutesResponse loadRoutes() {
        try {

            InputStream is = context.getApplicationContext().getAssets().open("routes.json");
            // available() is taken as the full asset length, and a single read() fills the buffer,
            // so the parse depends on that read returning every byte.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String data = new String(buffer, "UTF-8");
            return new Gson().fromJson(data, AbRoutesResponse.class);
        } catch (OutOfMemoryError eo) {
            eo.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true only for the fixed-path branches that return early and for a store redirect
     * that launched. Every other path, including query-parameter branches that do start screens,
     * reaches the final return false. With null data only the welcome-screen check at the end
     * runs, and attr_url is consulted only when action is null.
     */
    public boolean handleDeepLink(Uri data, String action, Context context, String attr_url) {
        this.context = context;
        appHelper = AppPreferences.getInstance();
        if (data != null) {

            ((MainActivity) this.context).selectTab(0);

            // A fresh bundle for each link keeps the route branches from carrying state between
            // calls.
            searchBundle = new ABSearchBundle();
            // These are substring tests tried in order, so an action that holds several fragments
            // goes to the first one listed; for example, a path holding both "/buses/" and
            // "/bus_search" ends in handleRouteDeepLink. The case-insensitive exact match here
            // does nothing beyond the tab selection already made.
            if (action != null && action.equalsIgnoreCase("https://www.travelapp.example/mobile/")) {
                return true;
            } else if (action != null && action.contains("/buses/")) {
                ((MainActivity) this.context).handleRouteDeepLink(action);

                return true;
            } else if (action != null && action.contains("/flights")) {
                ((MainActivity) this.context).openFlight("", "deeplink");
                return true;
            } else if (action != null && action.contains("/bus_search")) {
                ((MainActivity) this.context).handleSearchDeepLink(action);
                return true;
            } else if (action != null && action.contains("/hotels")) {
                ((MainActivity) this.context).onSearchResult(searchData, "1");
            } else if (action != null && action.contains("/bus-ticket-offers")) {
                ((MainActivity) this.context).openOffersWithSearchExtras();
                return true;
            } else if (action != null && action.contains("/refer-a-friend")) {
                ((MainActivity) this.context).openReferralDeepLink();
                return true;
            } else if (action != null && action.contains("invitereferrals")) {
                ((MainActivity) this.context).openReferralDeepLink();
                return true;
            } else if (action != null && action.contains("/trains")) {
                ((MainActivity) this.context).handleTrackDeepLink(action);
                return true;
            } else if (action != null && action.contains("/cancellation")) {
                ((MainActivity) this.context).openCancelTicket();
                return true;
            } else if (action != null && action.contains("/account/trips")) {
                ((MainActivity) this.context).openTripsDeepLink("", "");
                return true;
            } else if (action != null && action.contains("/account/abhicash")) {
                ((MainActivity) this.context).openAbhiCash("");
                return true;
            } else if ((action != null && ((action.contains("track.travelapp.example") && !action.contains("redirectUrl")) || action.contains("track_service")))) {
                // When both service and track_service are present and non-empty, handleTrackLink
                // runs twice, once for each value.
                String service = data.getQueryParameter("service");
                String trackService = data.getQueryParameter("track_service");
                if (service != null && !service.equalsIgnoreCase("")) {
                    ((MainActivity) this.context).handleTrackLink(service, "Tracking");
                }
                if (trackService != null && !trackService.equalsIgnoreCase("")) {
                    ((MainActivity) this.context).handleTrackLink(trackService, "Tracking");
                }

            } else if (action != null && action.toLowerCase().contains("type=pwa")) {
                String eNmae = data.getQueryParameter("e_name");
                // For example, "a?type=pwa&redirectUrl=xyz" splits into ["a?type=pwa&", "xyz"], so
                // openFlight receives "xyz"; without the marker it receives "".
                String[] urlSplit = action.split("redirectUrl=");
                ((MainActivity) this.context).openFlight(urlSplit.length > 1 ? urlSplit[1] : "", !TextUtils.isEmpty(eNmae) ? eNmae : "deeplink");
            } else {
                // All query parameters are read up front. The chain below uses them in a fixed
                // priority: redirectUrl, then a landing-page route, share, fTrack=1, service=,
                // activity and finally token. Only the first case that matches runs.
                String tripFeedbackToken = data.getQueryParameter("token");
                String linkSplit = data.getQueryParameter("share");
                String deepLinkRoute = data.getQueryParameter("route_id");
                String jdate = data.getQueryParameter("jdate");
                String filterId = data.getQueryParameter("filterId");
                String activityID = data.getQueryParameter("activity");
                String refCode = data.getQueryParameter("refCode");
                String invitedBy = data.getQueryParameter("invitedBy");
                String isCache = data.getQueryParameter("cache");
                String cangoBack = data.getQueryParameter("cangoback");
                String action_type = data.getQueryParameter("action");
                String tracking_URL = data.getQueryParameter("trackingURL");
                String ref_no = data.getQueryParameter("refNo");
                String ratings = data.getQueryParameter("ratingIds");
                String title = data.getQueryParameter("title");
                String partnerInd = data.getQueryParameter("partnerId");
                String redirectUrl = data.getQueryParameter("redirectUrl");
                String fApp = data.getQueryParameter("fApp");
                // A missing loginReq counts as false and decides the "isPostData" extra below.
                boolean loginReq = data.getBooleanQueryParameter("loginReq", false);
                ((MainActivity) this.context).clearOnTabSelect = true;
                // Only the scheme of redirectUrl picks the store case, and the whole redirect URL
                // is handed to the system through ACTION_VIEW.
                final String scheme = redirectUrl != null ? Uri.parse(redirectUrl).getScheme() : null;
                if (scheme != null && (scheme.equals("market") || scheme.equals("play.google.com"))) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(redirectUrl));
                        context.startActivity(intent);
                        // Returns true only when an activity accepted the view intent. On
                        // ActivityNotFoundException no other case is tried and the method returns
                        // false.
                        return true;
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if ((redirectUrl != null && !TextUtils.isEmpty(redirectUrl))) {
                    Intent intent = new Intent(context, ABRouletteFragment.class);
                    intent.putExtra("url", redirectUrl);
                    // Falls back to the fixed app title when the link has no title.
                    String screenTitle = title != null && !TextUtils.isEmpty(title) ? title : "TravelApp";
                    if (loginReq) {
                        intent.putExtra("isPostData", "1");
                    } else {
                        intent.putExtra("isPostData", "0");
                    }
                    intent.putExtra("title", screenTitle);

                    Uri uri = Uri.parse(redirectUrl);
                    // fTrack is read from the redirect URL's own query, not from the outer link.
                    String fTrack = uri.getQueryParameter("fTrack");

                    // A partnerId appends a fragment and replaces the url extra; for example,
                    // redirect X with partnerId 7 becomes X#/?lang=en&partnerId=7. The fTrack path
                    // below also receives this changed URL.
                    if (partnerInd != null && !TextUtils.isEmpty(partnerInd)) {
                        redirectUrl = redirectUrl + "#/?lang=en" + "&partnerId=" + partnerInd;
                        Toast.makeText(context, redirectUrl, Toast.LENGTH_LONG).show();
                        intent.putExtra("url", redirectUrl);
                    }
                    // The cache extra is true only for "1" (any case); anything else, including
                    // absence, gives false.
                    if (isCache != null && !TextUtils.isEmpty(isCache) && isCache.equalsIgnoreCase("1")) {
                        intent.putExtra("cache", true);
                    } else {
                        intent.putExtra("cache", false);
                    }
                    // cangoback is added only when it is "0". In every other case the extra is
                    // absent and the receiver's default applies.
                    if (cangoBack != null && !TextUtils.isEmpty(cangoBack) && cangoBack.equalsIgnoreCase("0")) {
                        intent.putExtra("cangoback", false);
                    }
                    // Falls back to the redirect URL's own title parameter, which may also be
                    // null.
                    String mTitle = title != null && !TextUtils.isEmpty(title) ? title : uri.getQueryParameter("title");


                    // A non-empty fTrack wins, then fApp=1 opens the vaccination screen. The
                    // prepared web intent is started only when neither applies.
                    if (fTrack != null && !TextUtils.isEmpty(fTrack)) {
                        ((MainActivity) this.context).handleTrackLink(redirectUrl, mTitle);
                    } else if (fApp != null && !TextUtils.isEmpty(fApp) && fApp.equalsIgnoreCase("1")) {
                        ((MainActivity) this.context).openVaccination();
                    } else {
                        context.startActivity(intent);
                    }

                } else if (deepLinkRoute != null && action != null && action.contains("landingpage")) {
                    // Reduces to: keep jdate when it is non-null and non-empty, otherwise use
                    // MainActivity's today date.
                    jdate = jdate != null && ((jdate == null || !TextUtils.isEmpty(jdate)))
                            ? jdate : ((MainActivity) this.context).todayDate();
                    ((MainActivity) this.context).selectTab(0);
                    // route_id must have exactly four dash-separated parts: source name, source
                    // id, destination name and destination id. For example, "pune-12-goa-34" gives
                    // rid "12-34" and rName built from the capitalized names. Any other count,
                    // such as a city name containing a dash, does nothing.
                    String[] routesIdSplit = deepLinkRoute.split("-");
                    if (routesIdSplit.length == 4) {
                        String rid = routesIdSplit[1] + "-" + routesIdSplit[3];
                        String rName = appHelper.capitalizeWords(routesIdSplit[0]) + "-" + appHelper.capitalizeWords(routesIdSplit[2]);
                        appHelper.logMessage(TAG, "ROUTENAME:" + rName);
                        // The link is honoured only when a bundled route matches both id pair and
                        // name pair, ignoring case; the loop stops at the first match.
                        AbRoutesResponse indianCitiesResponse = loadRoutes();
                        if (indianCitiesResponse != null) {
                            for (ABRoute item : indianCitiesResponse.getRoutesList()) {
                                try {
                                    if (item != null && item.getRv() != null) {

                                        if (item.getRn() != null && item.getRv().equalsIgnoreCase(rid)
                                                && item.getRn().equalsIgnoreCase(rName)) {
                                            // appIndex is set on MainActivity and then passed on
                                            // as the App_Index extra.
                                            appHelper.setSourceOfSelection(context.getResources().getString(R.string.from_onward_journy));
                                            ((MainActivity) this.context).appIndex = true;
                                            bundle = new Bundle();
                                            searchData = new ABSearchData();
                                            searchData.setSourceName(appHelper.capitalizeWords(routesIdSplit[0]));
                                            searchData.setSourceId(routesIdSplit[1]);
                                            searchData.setDestinationName(appHelper.capitalizeWords(routesIdSplit[2]));
                                            searchData.setDestinationId(routesIdSplit[3]);
                                            searchData.setJDate(jdate);
                                            searchData.setRdate(null);

                                            searchBundle.setOnwardJourneyAbSearchData(searchData);
                                            bundle.putSerializable("searchBundle", searchBundle);
                                            /*
                                              save data to table
                                             */
                                            List<ABSearchData> savedSearchList = SugarRecord.find(ABSearchData.class, "sourcename = ? and destinationname = ?", searchData.getSourceName(), searchData.getDestinationName());
                                            // The search is stored only when no saved row has the
                                            // same source and destination names, so repeated links
                                            // do not add duplicate history.
                                            if (savedSearchList == null || ((savedSearchList != null) && savedSearchList.size() <= 0)) {
                                                searchData.save();
                                            }
                                            // The previous date comes from the stored JDate
                                            // preference, not from this link's date.
                                            appHelper.setPreviousDate(appHelper.getJDate());
                                            // All saved search filters are cleared so that earlier
                                            // filters do not apply to these results; a link's
                                            // filterId travels separately as an extra.
                                            SugarRecord.deleteAll(ABSearchFilter.class);
                                            Intent intent = new Intent(context, ABSearchBusActivityNew.class);
                                            intent.putExtra("App_Index", ((MainActivity) this.context).appIndex);
                                            if (filterId != null && !TextUtils.isEmpty(filterId)) {
                                                intent.putExtra("filterId", filterId);
                                            }
                                            intent.putExtra("deepLinkSource", "FB Dynamic Adds");
                                            intent.putExtra("searchInfo", bundle);
                                            context.startActivity(intent);
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any exception stops the scan, and no later routes are tried.
                                    e.printStackTrace();
                                    break;
                                }

                            }
                        }
                    }
                } else if (linkSplit != null && (action != null && action.contains("share"))) {
                    // The share value is Base64-decoded by appHelper and must split on "&" into
                    // exactly five fields: route, journey date, service key, boarding and
                    // dropping. Any other count does nothing.
                    String decodedString = appHelper.decodeBase64(linkSplit);
                    String[] queryStrings = decodedString.split("&");
                    if (queryStrings.length == 5) {
                        deepLinkRoute = queryStrings[0];
                        jdate = queryStrings[1];
                        String serviceKey = queryStrings[2];
                        String appIndexBoarding = queryStrings[3];
                        String appIndexDropping = queryStrings[4];
                        // Split fields are never null, so the date falls back to today only when
                        // the second field is empty.
                        jdate = jdate != null && ((jdate == null || !TextUtils.isEmpty(jdate)))
                                ? jdate : ((MainActivity) this.context).todayDate();
                        ((MainActivity) this.context).selectTab(0);
                        // The same four-part route format and asset match as the landing-page
                        // branch apply here.
                        String[] routesIdSplit = deepLinkRoute.split("-");
                        if (routesIdSplit.length == 4) {
                            String rid = routesIdSplit[1] + "-" + routesIdSplit[3];
                            String rName = appHelper.capitalizeWords(routesIdSplit[0]) + "-" + appHelper.capitalizeWords(routesIdSplit[2]);
                            appHelper.logMessage(TAG, "ROUTENAME:" + rName);
                            AbRoutesResponse indianCitiesResponse = loadRoutes();
                            if (indianCitiesResponse != null) {
                                for (ABRoute item : indianCitiesResponse.getRoutesList()) {
                                    try {
                                        if (item != null && item.getRv() != null) {

                                            if (item.getRn() != null && item.getRv().equalsIgnoreCase(rid)
                                                    && item.getRn().equalsIgnoreCase(rName)) {
                                                appHelper.setSourceOfSelection(context.getResources().getString(R.string.from_onward_journy));
                                                ((MainActivity) this.context).appIndex = true;
                                                bundle = new Bundle();
                                                searchData = new ABSearchData();
                                                searchData.setSourceName(appHelper.capitalizeWords(routesIdSplit[0]));
                                                searchData.setSourceId(routesIdSplit[1]);
                                                searchData.setDestinationName(appHelper.capitalizeWords(routesIdSplit[2]));
                                                searchData.setDestinationId(routesIdSplit[3]);
                                                searchData.setJDate(jdate);
                                                searchData.setRdate(null);

                                                searchBundle.setOnwardJourneyAbSearchData(searchData);
                                                bundle.putSerializable("searchBundle", searchBundle);
                                                /*
                                                  save data to table
                                                 */
                                                List<ABSearchData> savedSearchList = SugarRecord.find(ABSearchData.class, "sourcename = ? and destinationname = ?", searchData.getSourceName(), searchData.getDestinationName());
                                                if (savedSearchList == null || ((savedSearchList != null) && savedSearchList.size() <= 0)) {
                                                    searchData.save();
                                                }
                                                appHelper.setPreviousDate(appHelper.getJDate());
                                                SugarRecord.deleteAll(ABSearchFilter.class);
                                                // Unlike the landing-page branch, the service key
                                                // and the boarding and dropping points are added as
                                                // extras, filterId is not, and the screen opens
                                                // through startForResultIntent.
                                                Intent intent = new Intent(context, ABSearchBusActivityNew.class);
                                                intent.putExtra("App_Index", ((MainActivity) this.context).appIndex);
                                                intent.putExtra("deepLinkSource", "FB Dynamic Adds");
                                                intent.putExtra("appIndexBoarding", appIndexBoarding);
                                                intent.putExtra("appIndexDropping", appIndexDropping);
                                                intent.putExtra("serviceKey", serviceKey);
                                                intent.putExtra("searchInfo", bundle);
                                                ((MainActivity) this.context).startForResultIntent(intent);
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        break;
                                    }

                                }
                            }
                        }
                    }
                } else if (action != null && action.contains("fTrack=1")) {
                    // The raw action is parsed as java.net.URI only to take its path, which goes
                    // to handleTrackLink with the link's title when fTrack is non-empty.
                    String mToolbarTitle = data.getQueryParameter("title");
                    String fTrack = data.getQueryParameter("fTrack");
                    URI uri=null;
                    try {
                        uri = new URI(action);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }

                    String path = uri.getPath();

                    if (fTrack != null && !TextUtils.isEmpty(fTrack)) {
                        ((MainActivity) this.context).handleTrackLink(path, mToolbarTitle);
                    }
                } else if (action != null && action.contains("service=")) {
                    // Handled the same way as the fTrack branch, so a service= link without fTrack
                    // does nothing here.
                    String mToolbarTitle = data.getQueryParameter("title");
                    String fTrack = data.getQueryParameter("fTrack");
                    URI uri=null;
                    try {
                        uri = new URI(action);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }

                    String path = uri.getPath();

                    if (fTrack != null && !TextUtils.isEmpty(fTrack)) {
                        ((MainActivity) this.context).handleTrackLink(path, mToolbarTitle);
                    }
                } else if (activityID != null) {

                    // The push-open event is logged with the raw activity value before dispatch,
                    // including values that are not recognized.
                    HashMap<String, String> mpMessage = new HashMap<String, String>();
                    mpMessage.put("activity", activityID);
                    appHelper.logMapEvent("Personalized Push Opened", mpMessage);

                    // Maps the strings "0" to "4" to type. Any other value leaves -1, which
                    // reaches the default case and selects the first tab.
                    byte type = -1;
                    switch (activityID) {
                        case "0":
                            type = 0;
                            break;
                        case "1":
                            type = 1;
                            break;
                        case "2":
                            type = 2;
                            break;
                        case "3":
                            type = 3;
                            break;
                        case "4":
                            type = 4;
                            break;
                        default:
                            break;
                    }
                    switch (type) {
                        case 0:
                            // For type 0 the action parameter names the target; a null or unknown
                            // action does nothing.
                            if (action_type != null) {

                                switch (action_type) {

                                    case "hotel":
                                        ((MainActivity) this.context).onSearchResult(searchData, "1");
                                        break;
                                    case "bus":
                                        ((MainActivity) this.context).onSearchResult(searchData, "0");
                                        break;
                                    case "rental":
                                        ((MainActivity) this.context).onSearchResult(searchData, "2");
                                        break;
                                    case "profile":

                                        // Profile links: invitedBy present does nothing. Without
                                        // refCode the profile screen opens. With refCode and a
                                        // signed-in user, the referral screen opens only when the
                                        // referral-menu flag is "1". With refCode and no user, the
                                        // login screen opens with refCode as invitedBy.
                                        if (invitedBy == null) {
                                            if (refCode == null) {
                                                ((MainActivity) this.context).openProfileDeepLink();
                                            } else {
                                                Intent intent = null;
                                                if (AppPreferences.getInstance().getUser() != null) {
                                                    /*
                                                        Open from inside the App
                                                     */
                                                    String enableRefferMenu = appHelper.getEnableRefferMenu();
                                                    if (enableRefferMenu != null && enableRefferMenu.equalsIgnoreCase("1")) {
                                                        ((MainActivity) this.context).openReferralDeepLink();
                                                    }

                                                } else {
                                                    intent = new Intent(context, ABLoginFragment.class);
                                                }
                                                // intent is non-null only on the login path, so the
                                                // user and invitedBy extras go to the login screen
                                                // alone.
                                                if (intent != null) {
                                                    Bundle b = new Bundle();
                                                    b.putSerializable("user", appHelper.getUser());
                                                    if (refCode != null) {
                                                        b.putString("invitedBy", refCode);
                                                    }
                                                    intent.putExtras(b);
                                                    context.startActivity(intent);
                                                }
                                            }
                                        }
                                        break;
                                    case "offers":
                                        ((MainActivity) this.context).openOffers();
                                        break;
                                    case "terms":
                                        // Terms, feedback and tracking screens open through
                                        // startDelayedActivity, not startActivity.
                                        Intent termsIntent = new Intent(context, ABTermsFragment.class);
                                        ((MainActivity) this.context).startDelayedActivity(termsIntent);
                                        break;
                                    case "chat":
                                        ((MainActivity) this.context).selectTab(4);
                                        break;
                                    case "flights":
                                        ((MainActivity) this.context).openFlight("", "deeplink");
                                        break;
                                    case "prime":
                                        ((MainActivity) this.context).openPrime();
                                        break;

                                    case "gamification":
                                        ((MainActivity) this.context).openAbhiWinScreen();
                                        break;

                                    // "feedback" and "cancellationFeedback" build identical
                                    // intents carrying refNo, ratingIds and the deepLinkFeedback
                                    // flag.
                                    case "feedback": {
                                        Intent in = new Intent(context, ABTripsFeedbackActivity.class);
                                        in.putExtra("refNo", ref_no);
                                        in.putExtra("ratings", ratings);
                                        in.putExtra("deepLinkFeedback", true);
                                        ((MainActivity) this.context).startDelayedActivity(in);
                                        break;
                                    }
                                    case "cancellationFeedback": {
                                        Intent in = new Intent(context, ABTripsFeedbackActivity.class);
                                        in.putExtra("refNo", ref_no);
                                        in.putExtra("ratings", ratings);
                                        in.putExtra("deepLinkFeedback", true);
                                        ((MainActivity) this.context).startDelayedActivity(in);
                                        break;
                                    }
                                    case "track":
                                        // A missing trackingURL is passed on as a null extra.
                                        Intent track = new Intent(context, ABTrackingActivity.class);
                                        track.putExtra("trackingURL", tracking_URL);
                                        track.putExtra("origin", "Deep Link");
                                        ((MainActivity) this.context).startDelayedActivity(track);
                                        break;
                                    case "upi":
                                        ((MainActivity) this.context).openUpiDeepLink();
                                        break;
                                }
                            }
                            break;
                        case 1:
                            ((MainActivity) this.context).openLoginOrProfile();
                            break;
                        case 2:
                            ((MainActivity) this.context).openAbhiCash(action_type);
                            break;
                        case 3:
                            ((MainActivity) this.context).openTripsDeepLink(ref_no, action_type);
                            break;
                        case 4:
                            ((MainActivity) this.context).handleNotificationIntent();
                            break;
                        default:
                            ((MainActivity) this.context).selectTab(0);
                            break;
                    }
                } else if (tripFeedbackToken != null) {
                    // The whole link string goes to the feedback screen, which handles the token
                    // itself.
                    Intent intent = new Intent(context, ABTripFeedbackDeepLinkFragment.class);
                    intent.putExtra("deep_link_url", data.toString());
                    context.startActivity(intent);
                }

            }
        }

        // This also runs after branches that did not return. With a null action it selects tab 2
        // when attr_url is "welcomeScreen", ignoring case.
        if (action == null) {
            if (attr_url != null && attr_url.equalsIgnoreCase("welcomeScreen")) {
                ((MainActivity) this.context).selectTab(2);
            }
        }

        return false;
    }
}
