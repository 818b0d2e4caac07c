/*
 * Builds the account menu screen: onCreateView reads the fragment arguments and stored
 * preferences, decides which rows are visible, fills them in and wires their taps, then replays
 * any deep-link tap the arguments ask for. Taps on the fixed rows go through onClick, which
 * launches the matching screen. Rows built from the add-on list carry their own listeners, which
 * send the tap to a web screen, a Flutter screen or the deep-link handler depending on the add-on
 * URL. loadNotifications deletes expired locally stored notifications and shows a count, and the
 * CleverTap inbox callback later reveals the notification row, sets its unread count and unlocks
 * showAppInbox. The fields session, initialFlags, user and the notification views are set during
 * onCreateView, so the tap handlers and the inbox callback depend on it having run first.
 */
package com.zensavel.mobile.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zensavel.mobile.AbhiBus;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.datamodel.ABInitialFlagsModel;
import com.zensavel.mobile.datamodel.ABInitiateAppResponse;
import com.zensavel.mobile.datamodel.ABNotification;
import com.zensavel.mobile.datamodel.Addon;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.prime.ABPrimeActivity;
import com.zensavel.mobile.prime.ABPrimeStatusActivity;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.zensavel.mobile.utils.DeepLinkHandler;
import com.app.abhibus.R;
import com.clevertap.android.sdk.CTInboxStyleConfig;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.CTInboxListener;
import com.orm.SugarRecord;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import io.flutter.embedding.android.FlutterActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own click listener for the fixed menu rows and as the CleverTap inbox listener, so
 * the inbox callbacks below arrive on this instance once initCleverTap has registered it.
 */
public class ABMenuFragment extends Fragment implements View.OnClickListener, CTInboxListener {

    private static final String TAG = ABMenuFragment.class.getSimpleName();
    private AppPreferences session;
    private Intent lastIntent;
    private User user;

    /**
     * todayString, calendar and dateFormat are written by initDates and then read by
     * loadNotifications, which also replaces dateFormat, so the expiry check in loadNotifications
     * depends on initDates having run just before it.
     */
    private String todayString;
    private Calendar calendar;
    private SimpleDateFormat dateFormat;
    /**
     * Reused as a scratch variable while loadNotifications scans the stored records; after that
     * method it holds the record whose title and expiry decide whether the count is shown.
     */
    private ABNotification notification;
    private String formattedDate;
    private LinearLayout notificationLayout;
    private ABCustomTextView notificationCountView;
    CleverTapAPI cleverTap;
    /**
     * Stays false until inboxDidInitialize runs its posted runnable, and until then showAppInbox
     * does nothing.
     */
    private boolean inboxLoaded = false;
    private boolean isDeepLinkProfile;
    LinearLayout addOnListLayout;
    private boolean isDeepLinkReferral;

    private boolean isDeepLinkUpi;
    /**
     * Comes from the "abInitialFlagsModel" argument and may be null, which is why the add-on,
     * games and notification checks test it before use.
     */
    private ABInitialFlagsModel initialFlags = null;

    private String welcomeScreen;

    /**
     * Sends the notification-viewed event with the user parameters plus an isloggedin flag of
     * "YES" or "NO"; any exception, including one from building the parameters, is printed and the
     * event is dropped.
     */
    private void trackNotificationViewed() {
        try {
            Map<String, String> testData = new HashMap<>();
            testData = session.buildUserParams();
            if (AppPreferences.getInstance().getUser() != null)
                testData.put("isloggedin", "YES");
            else
                testData.put("isloggedin", "NO");
            session.trackEvent("Android_Notification_viewed", testData);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills todayString as day-month-year with no zero padding, so day 5 of month 3 begins "5-3-",
     * and leaves dateFormat set to the yyyy-MM-dd pattern that loadNotifications uses to parse
     * expiry dates.
     */
    private void initDates() {
        calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        String timeString = calendar.get(Calendar.HOUR_OF_DAY) + ":" + minute + ":" + second;
        todayString = day + "-" + month + "-" + year;
        // dateFormat is reassigned twice here; only the second pattern stays in the field after
        // this method returns.
        dateFormat = new SimpleDateFormat("yy", Locale.US);
        String yearString = dateFormat.format(calendar.getTime());
        try {
            String currentDate = year + "-" + month + "-" + day;
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String currentDateString = dateFormat.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resets user first, so a logged-out session leaves it null rather than keeping an earlier
     * value; the rest of the fragment reads user == null as logged out.
     */
    private void loadUser() {
        user = null;
        if (session.getUser() != null) {
            user = AppPreferences.getInstance().getUser();
        }
    }
    private void showAppInbox() {

        // Nothing happens, not even dismissing the progress shown by the notification row's
        // listener, until inboxDidInitialize() has set inboxLoaded.
        if (inboxLoaded) {
            ((MainActivity) getActivity()).dismissProgress();
            trackEvent("app_inbox");
            // Tabs are set only when stored notification tags exist; with no tags the inbox is
            // shown with the default single list and no tab colours.
            ArrayList<String> testTags = new ArrayList<>();
            if (AppPreferences.getInstance().getNotificationTags() != null && AppPreferences.getInstance().getNotificationTags().size() > 0) {
                testTags.addAll(AppPreferences.getInstance().getNotificationTags());
            }
            CTInboxStyleConfig style = new CTInboxStyleConfig();

            if (testTags.size() > 0) {
                style.setTabs(testTags);
                style.setSelectedTabIndicatorColor("#FFFFFF");
                style.setSelectedTabColor("#dc635b");
                style.setUnselectedTabColor("#dc635b");
                style.setTabBackgroundColor("#dc635b");
            }
            style.setNavBarTitleColor("#FFFFFF");
            style.setNavBarColor("#FFFFFF");
            style.setNavBarTitle("Notifications");
            style.setBackButtonColor("#474747");
            style.setInboxBackgroundColor("#f8f8fa");
            // cleverTap is non-null here because inboxLoaded is set only by the callback
            // registered on that instance in initCleverTap.
            cleverTap.showAppInbox(style);
        }

    }

    /**
     * Rebuilds the add-on rows from scratch, one inflated row per list entry, so calling it again
     * replaces rather than appends; each row's id is its index in the list.
     */
    private void addAddonViews(ArrayList<Addon> addonArr)
    {
        addOnListLayout.removeAllViews();

        for (int i = 0; i < addonArr.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View mView = inflater.inflate(R.layout.row_menu_addon_item_layout, null, false);
            mView.setId(i);
            // The click listener captures this index and looks the add-on up again in
            // initialFlags.getAddonArr(), so it relies on addonArr being that same list, which is
            // how onCreateView calls it.
            final int addonID = i;

            ImageView addOnImageView = (ImageView) mView.findViewById(R.id.addOnImageView);
            ABCustomTextView addOnTextView = (ABCustomTextView) mView.findViewById(R.id.addOnTextView);
            LinearLayout addOnLayout = (LinearLayout) mView.findViewById(R.id.addOnLayout);

            addOnTextView.setText(addonArr.get(i).getTitle());

            RequestCreator picassoRequest = Picasso.with(getActivity()).load(addonArr.get(i).getImgUrl());
            picassoRequest.placeholder(ContextCompat.getDrawable(getActivity(), R.drawable.ic_roulette_placeholder_icon));
            picassoRequest.into(addOnImageView);


            addOnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title comparison ignores case; for a match, the start event is tracked
                    // before any navigation is chosen.
                    if(initialFlags.getAddonArr().get(addonID).getTitle().equalsIgnoreCase("Abhi gamification")){
                        trackActionEvent("abhiwin_start");

                    }

                    Intent rouletteIntent = null;
                    rouletteIntent = new Intent(getActivity(), ABRouletteFragment.class);
                    rouletteIntent.putExtra("url", initialFlags.getAddonArr().get(addonID).getUrl());
                    rouletteIntent.putExtra("title", initialFlags.getAddonArr().get(addonID).getTitle());
                    rouletteIntent.putExtra("origin", "my account");
                    rouletteIntent.putExtra("isPostData", initialFlags.getAddonArr().get(addonID).getIsPostData());


                    // The URL's query parameters adjust the plain web-screen intent: cache or
                    // cangoback is added as true when the parameter is present with any value
                    // other than "0", so "?cache=1" sets it and "?cache=0" or no parameter leaves
                    // it out.
                    if(initialFlags.getAddonArr().get(addonID).getUrl()!=null && !TextUtils.isEmpty(initialFlags.getAddonArr().get(addonID).getUrl()))
                    {
                        Uri uri = Uri.parse(initialFlags.getAddonArr().get(addonID).getUrl());
                        if (uri.getQueryParameter("cache") != null && !uri.getQueryParameter("cache").equalsIgnoreCase("0")) {
                            rouletteIntent.putExtra("cache", true);
                        }
                        if (uri.getQueryParameter("cangoback") != null && !uri.getQueryParameter("cangoback").equalsIgnoreCase("0")) {
                            rouletteIntent.putExtra("cangoback", true);
                        }
                        // fApp=1 opens the Flutter screen instead, and clearing rouletteIntent
                        // stops the web screen from also being launched below.
                        if(uri.getQueryParameter("fApp") != null && uri.getQueryParameter("fApp").equalsIgnoreCase("1")){
                            openFlutterVaccination();
                            rouletteIntent =null;
                        }

                        // For the title-matched add-on the URL goes to the deep-link handler when
                        // a user with a key is logged in, and a login toast is shown otherwise; in
                        // both cases the web-screen intent is dropped.
                        if(initialFlags.getAddonArr().get(addonID).getTitle().equalsIgnoreCase("Abhi gamification")){
                            if (session != null && session.getUser() != null && session.getUser().getKey()!= null) {
                                DeepLinkHandler.getInstance().handleDeepLink(uri,initialFlags.getAddonArr().get(addonID).getUrl(), getActivity(),"");
                            }else{
                                Toast.makeText(getActivity(), "Please login", Toast.LENGTH_SHORT).show();
                            }
                            rouletteIntent =null;
                        }

                    }

                    if(rouletteIntent!=null)
                    {
                        // Started from the fragment, so request code 1001 comes back to this
                        // fragment's onActivityResult rather than only to the activity's.
                        startActivityForResult(rouletteIntent, 1001);
                    }
                }
            });
            addOnListLayout.addView(mView);
        }
    }

    /**
     * Launches the Flutter activity on the engine cached under that id, bringing an existing
     * instance to the front if one is in the task, then asks the Dart side over the static channel
     * to push the screen, passing a single "false" argument.
     */
    private void openFlutterVaccination(){
        Intent intent = FlutterActivity.withCachedEngine("ABHIBUS").build(getActivity());
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        String[] args = {"false"};
        AbhiBus.flutterChannel.invokeMethod("pushToAbhiVaccination", args);
    }

    /**
     * Layout margins are in pixels, so the row gets a 15 px right margin while the count badge is
     * visible and 5 px when it is hidden.
     */
    private void updateNotificationMargin() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) notificationLayout.getLayoutParams();
        if (notificationCountView.getVisibility() == View.VISIBLE) {
            params.rightMargin = 15;
            notificationLayout.setLayoutParams(params);
        } else {
            params.rightMargin = 5;
            notificationLayout.setLayoutParams(params);
        }
    }

    /**
     * getDefaultInstance can return null, in which case no listener is registered, inboxLoaded
     * never becomes true and the notification row stays hidden; the listener is set before
     * initializeInbox so the initialize callback reaches this fragment.
     */
    private void initCleverTap() {
        cleverTap = CleverTapAPI.getDefaultInstance(getActivity());
        if (cleverTap != null) {
            cleverTap.setCTNotificationInboxListener(this);
            cleverTap.initializeInbox();
        }
    }

    /**
     * Same pattern as trackNotificationViewed but sends lowercase "yes" or "no" and checks login
     * through session rather than through the singleton directly.
     */
    private void trackMenuTapped() {
        try {
            Map<String, String> testData = new HashMap<>();
            testData = session.buildUserParams();
            if (session.getUser() != null) {
                testData.put("isloggedin", "yes");
            } else {
                testData.put("isloggedin", "no");
            }
            session.trackEvent("abhibus_menu_tapped", testData);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Works in two passes over the stored notifications: the first deletes every record whose
     * expiry date is earlier than today, and the second picks one remaining record to decide
     * whether the count badge is shown. It needs notificationCountView, session and initialFlags
     * to be set already.
     */
    public void loadNotifications() {
        initDates();
        notification = new ABNotification();
        ArrayList<ABNotification> notificationArr = null;

        try {
            notificationArr = (ArrayList<ABNotification>) SugarRecord.listAll(ABNotification.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // todayString is turned back into a Calendar and then into a zero-padded yyyy-MM-dd
        // string, so that both sides of the expiry comparison are parsed with the same pattern.
        if (todayString != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            try {
                // The server-date fallback applies only when calendar is null; right after
                // initDates it already holds the current time.
                if (calendar == null) {
                    if (session != null && session.getServerDate() != null) {
                        calendar = session.parseCalendar(session.getServerDate(), "yyyy-MM-dd");
                    } else {
                        calendar = Calendar.getInstance();
                    }
                }
                calendar.setTime(formatter.parse(todayString));
                formattedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // formattedDate must be set, or the expiry pass is skipped and every record survives it.
        if (notificationArr != null && notificationArr.size() > 0 && formattedDate != null) {

            for (int i = 0; i < notificationArr.size(); i++) {
                notification = notificationArr.get(i);
                if (notification != null) {
                    try {
                        Date currentDate = dateFormat.parse(formattedDate);
                        Date expDate = null;
                        // A record with no expiry is never deleted in this pass; a malformed
                        // expiry throws, is caught for that record only, and the record is kept.
                        if (notification.getExpDate() != null && !TextUtils.isEmpty(notification.getExpDate()))
                            expDate = dateFormat.parse(notification.getExpDate());
                        // Deletion needs today to be strictly after the expiry day: expiry
                        // yesterday deletes the record, expiry today keeps it.
                        if (expDate != null && currentDate.after(expDate) && !expDate.equals(currentDate)) {
                            notification.delete();
                            notification = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        try {
            // Reloaded so that the count and the scan below see only the records that survived the
            // deletions.
            notificationArr = (ArrayList<ABNotification>) SugarRecord.listAll(ABNotification.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // From here dateFormat holds dd-MM-yyyy, which is why initDates must run again before the
        // next expiry check.
        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        if (notificationArr != null && notificationArr.size() > 0) {
            // Scans from the end of the list and stops at the first record whose type is "0", "1"
            // or "3"; if none matches, notification is left as the first element of the list.
            for (int i = notificationArr.size() - 1; i >= 0; i--) {
                notification = notificationArr.get(i);
                if (notification != null) {
                    if (notification.getNotificationType() != null && (notification.getNotificationType().equals("1") || notification.getNotificationType().equals("0") || notification.getNotificationType().equals("3")))
                        break;
                }
            }
            // For a type "3" pick, every record sharing its id and type is fetched and any one
            // marked isHome "1" replaces it; if several are marked, the last one found wins.
            if (notification != null && notification.getNotificationType() != null && notification.getNotificationType().equals("3")) {
                List<ABNotification> abNotificationList;
                abNotificationList = SugarRecord.find(ABNotification.class, "notification_id = ? and notification_type = ?", notification.getNotificationId(), notification.getNotificationType());
                for (ABNotification abNotification : abNotificationList) {
                    if (abNotification != null) {
                        if (abNotification.getIsHome() != null && abNotification.getIsHome().equals("1"))
                            notification = abNotification;
                    }

                }
            }
            // A pick with no subtitle, or an empty one, is deleted and cleared, and the list is
            // reloaded so the count below excludes it.
            if (notification == null || notification.getSubTitle() == null || notification.getSubTitle().equals("")) {
                try {
                    if (notification != null) {
                        notification.delete();
                        notification = null;
                    }
                    notificationArr = (ArrayList<ABNotification>) SugarRecord.listAll(ABNotification.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The count shown is the size of the whole stored list, not an unread count; it becomes
        // visible only when the initial flags carry notifications and the user has not yet opened
        // the notification screen.
        if (notification != null && notification.getTitle() != null && notification.getExpDate() != null) {
            String notificationCount = String.valueOf(notificationArr.size());
            notificationCountView.setText(notificationCount);
            if (initialFlags != null && initialFlags.getNotification() != null && initialFlags.getNotification().size() > 0) {
                if (!session.getNotificationViewStatus()) {
                    notificationCountView.setVisibility(View.VISIBLE);
                } else {
                    notificationCountView.setVisibility(View.GONE);
                }
            }
        } else {
            notificationCountView.setVisibility(View.GONE);
        }

    }

    /**
     * The SDK may call this off the main thread, so the view changes are posted to the main
     * looper. If it fires during initializeInbox on the main thread, the post also defers them
     * until onCreateView has assigned notificationLayout and notificationCountView.
     */
    @Override
    public void inboxDidInitialize() {
        try {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The row is shown only when the enable flag equals "1" ignoring case; any
                    // other value leaves it hidden as onCreateView set it.
                    if (session.getEnableNotification() != null && !session.getEnableNotification().equalsIgnoreCase("") && session.getEnableNotification().equalsIgnoreCase("1")) {
                        notificationLayout.setVisibility(View.VISIBLE);
                    }
                    // The count text is always overwritten with the inbox unread count, replacing
                    // the stored-record count from loadNotifications, but the badge is only made
                    // visible, never hidden, here.
                    int unviewMessages = cleverTap.getInboxMessageUnreadCount();
                    if (unviewMessages > 0) {
                        notificationCountView.setVisibility(View.VISIBLE);
                    }
                    notificationCountView.setText("" + unviewMessages);
                    inboxLoaded = true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void inboxMessagesDidUpdate() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    /**
     * Ignores taps once the fragment is detached, since every branch needs the host activity.
     */
    @Override
    public void onClick(View view) {
        if (getActivity() != null && isAdded()) {
            switch (view.getId()) {
                case R.id.abhibusPrimeLayout:
                    session.setPrimeOrigin("menu");
                    Intent intent = null;
                    // Logged-in prime members see their status screen; everyone else gets the
                    // prime offer screen with the banner type and origin.
                    if (user != null && session.getPrimeMember()) {
                        intent = new Intent(getActivity(), ABPrimeStatusActivity.class);
                        startActivity(intent);
                        lastIntent = intent;
                    } else {
                        intent = new Intent(getActivity(), ABPrimeActivity.class);
                        intent.putExtra("bannerType", session.getPrimeId());
                        intent.putExtra("Origin", "my account");
                        // A logged-out user's offer screen is started from the activity with
                        // request code 1001, so the result goes to the activity's
                        // onActivityResult; a logged-in user's is started without a result.
                        if (session.getUser()!=null)
                            startActivity(intent);
                        else
                            getActivity().startActivityForResult(intent,1001);
                    }


                    break;
                case R.id.termsLayout:
                    intent = new Intent(getActivity(), ABTermsFragment.class);
                    startActivity(intent);
                    lastIntent = intent;
                    break;
                case R.id.contactLayout:
                    intent = new Intent(getActivity(), ABRouletteFragment.class);
                    // Opens the contact page in the web screen with caching disabled and
                    // isPostData "0".
                    intent.putExtra("isPostData", "0");//app contact us
                    intent.putExtra("url", "https://www.busapp.example/appcontact?v=52");
                    intent.putExtra("cache", false);
                    intent.putExtra("title", "Contact Us");
                    startActivity(intent);
                    break;
                case R.id.aboutLayout:
                    intent = new Intent(getActivity(), ABAboutFragment.class);
                    startActivity(intent);
                    lastIntent = intent;
                    break;
                case R.id.privacyPolicyLayout:
                    intent = new Intent(getActivity(), ABPrivacyPolicyFragment.class);
                    intent.putExtra("TAG", TAG);
                    startActivity(intent);
                    lastIntent = intent;
                    break;
                case R.id.faqLayout:
                    session.logEvent("android_faq_clicked");
                    intent = new Intent(getActivity(), ABFaqFragment.class);
                    startActivity(intent);
                    lastIntent = intent;
                    break;
                case R.id.rateAppLayout:
                    // ACTION_VIEW hands the store page URL to whatever app handles it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.app.abhibus")));
                    break;
                case R.id.loginLayout:
                    session.sendScreenName("My Account_Menu");
                    ((MainActivity)getActivity()).openLoginOrProfile();
                    break;
                case R.id.cancelLayout:
                    intent = new Intent(getActivity(), ABCancelTicketFragment.class);
                    lastIntent = intent;
                    // Started from the activity, so request code 102 is delivered to the
                    // activity's onActivityResult.
                    getActivity().startActivityForResult(intent,102);
                    break;
                case R.id.feedbackLayout:
                    intent = new Intent(getActivity(), ABWriteFeedbackFragment.class);
                    startActivity(intent);
                    lastIntent = intent;
                    break;
                case R.id.notificationLayout:
                     session.setNotificationViewStatus(true);
                     updateNotificationMargin();
                     notificationCountView.setVisibility(View.GONE);
                     updateNotificationMargin();
                     trackNotificationViewed();
                     intent = new Intent(getActivity(), ABNotificationListFragment.class);
                     lastIntent = intent;
                     getActivity().startActivityForResult(intent,12313);
                     break;
                case R.id.shareItGamesLayout:
                    // Does nothing unless the games entry has both a title and a redirect URL, the
                    // same fields onCreateView requires before showing the row.
                    if(initialFlags!=null && initialFlags.getShareItGames() != null && initialFlags.getShareItGames().getTitle() != null && initialFlags.getShareItGames().getRedirectUrl() != null) {


                        Intent shareGamesIntent = null;
                        shareGamesIntent = new Intent(getActivity(), ABRouletteFragment.class);
                        shareGamesIntent.putExtra("url", initialFlags.getShareItGames().getRedirectUrl());
                        shareGamesIntent.putExtra("isPostData", initialFlags.getShareItGames().getIsPostData());
                        shareGamesIntent.putExtra("title", initialFlags.getShareItGames().getTitle());
                        shareGamesIntent.putExtra("origin", "menu page");
                        shareGamesIntent.putExtra("sourceTAG", "Games");

                        if(initialFlags.getShareItGames().getRedirectUrl() != null && !TextUtils.isEmpty(initialFlags.getShareItGames().getRedirectUrl()))
                        {
                            Uri uri = Uri.parse(initialFlags.getShareItGames().getRedirectUrl());
                            // Same query-parameter rules as the add-on rows: cache and cangoback
                            // are added as true when present and not "0".
                            if (uri.getQueryParameter("cache") != null && !uri.getQueryParameter("cache").equalsIgnoreCase("0")) {
                                shareGamesIntent.putExtra("cache", true);
                            }
                            if (uri.getQueryParameter("cangoback") != null && !uri.getQueryParameter("cangoback").equalsIgnoreCase("0")) {
                                shareGamesIntent.putExtra("cangoback", true);
                            }

                        }
                        startActivityForResult(shareGamesIntent, 1001);
                    }

                    break;

                case R.id.referLayout:
                    intent = new Intent(getActivity(), ABReferLandingPageActivity.class);
                    lastIntent = intent;
                    Bundle bundleObject = new Bundle();
                    // user is serialised into the bundle as is, so it is null when nobody is
                    // logged in.
                    bundleObject.putSerializable("user", user);
                    bundleObject.putString("Origin", "my account");
                    intent.putExtras(bundleObject);
                    startActivityForResult(intent, 1001);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_abmenu, container, false);
        session = AppPreferences.getInstance();
        // getArguments() must be non-null, and the other arguments are read without checks;
        // missing keys give null strings and false booleans.
        initialFlags= (ABInitialFlagsModel) getArguments().getSerializable("abInitialFlagsModel");
        ABInitiateAppResponse abInitiateAppResponse= (ABInitiateAppResponse) getArguments().getSerializable("abInitiateAppResponse");
        isDeepLinkProfile=getArguments().getBoolean("isDeepLinkProfile");
        isDeepLinkReferral=getArguments().getBoolean("isDeepLinkReferral");
        isDeepLinkUpi=getArguments().getBoolean("isDeepLinkUpi");
        welcomeScreen=getArguments().getString("welcomeScreen");
        String invitedBy=getArguments().getString("invitedBy");
        // session must be set before this, since loadUser reads it.
        loadUser();
        session.sendScreenView("Abhibus Menu");
        trackMenuTapped();
        // Registers the inbox listener before the views are found; the posted runnable in
        // inboxDidInitialize keeps the view updates until after this method returns.
        initCleverTap();
        ImageView personImageView = (ImageView) view.findViewById(R.id.personImageView);
        ImageView cancelImageView = (ImageView) view.findViewById(R.id.cancelImageView);
        ImageView rouletteImageView = (ImageView) view.findViewById(R.id.rouletteImageView);
        ImageView shareItGamesImageView = (ImageView) view.findViewById(R.id.shareItGamesImageView);
        ABCustomTextView  navShareItGamesTextView = (ABCustomTextView) view.findViewById(R.id.nav_shareItGames);
        ABCustomTextView  navRouletteTextView = (ABCustomTextView) view.findViewById(R.id.nav_roulette);
        ABCustomTextView loginTextView = (ABCustomTextView) view.findViewById(R.id.loginTextView);
        ABCustomTextView editTextView = (ABCustomTextView) view.findViewById(R.id.editTextView);
        ABCustomTextView primeTextView = (ABCustomTextView) view.findViewById(R.id.primeTextView);
        ABCustomTextView navReferTextView = (ABCustomTextView) view.findViewById(R.id.nav_refer);
        ABCustomTextView primeMenuTextView = (ABCustomTextView) view.findViewById(R.id.primeMenuTextView);
        LinearLayout loginLayout = (LinearLayout) view.findViewById(R.id.loginLayout);
        LinearLayout rateAppLayout = (LinearLayout) view.findViewById(R.id.rateAppLayout);
        LinearLayout contactLayout = (LinearLayout) view.findViewById(R.id.contactLayout);
        LinearLayout referLayout = (LinearLayout) view.findViewById(R.id.referLayout);
        LinearLayout aboutLayout = (LinearLayout) view.findViewById(R.id.aboutLayout);
        LinearLayout termsLayout = (LinearLayout) view.findViewById(R.id.termsLayout);
        LinearLayout privacyPolicyLayout = (LinearLayout) view.findViewById(R.id.privacyPolicyLayout);
        LinearLayout faqLayout = (LinearLayout) view.findViewById(R.id.faqLayout);
        LinearLayout feedbackLayout = (LinearLayout) view.findViewById(R.id.feedbackLayout);
        addOnListLayout = (LinearLayout) view.findViewById(R.id.addOnListLayout);
        LinearLayout rouletteLayout = (LinearLayout) view.findViewById(R.id.rouletteLayout);
        LinearLayout shareItGamesLayout = (LinearLayout) view.findViewById(R.id.shareItGamesLayout);
        LinearLayout cancelLayout = (LinearLayout) view.findViewById(R.id.cancelLayout);
        LinearLayout abhibusPrimeLayout = (LinearLayout) view.findViewById(R.id.abhibusPrimeLayout);
        notificationLayout = (LinearLayout) view.findViewById(R.id.notificationLayout);
        notificationCountView = (ABCustomTextView) view.findViewById(R.id.notificationCountTextView);
        ImageView tagImageView = (ImageView) view.findViewById(R.id.tagImageView);
        ImageView shareItGamesTagImageView = (ImageView) view.findViewById(R.id.shareItTagImageView);
        primeMenuTextView.setText(getString(R.string.prime_menu));
        rateAppLayout.setVisibility(View.GONE);
        // Both the count badge and the notification row start hidden; loadNotifications and
        // inboxDidInitialize are the only places here that show them again.
        notificationCountView.setVisibility(View.GONE);
        String enableRefferMenu = session.getEnableRefferMenu();
        // The refer row is shown only when the flag is "1" ignoring case; null or any other value
        // hides it.
        if(enableRefferMenu != null){
            if(enableRefferMenu.equalsIgnoreCase("1")){
                referLayout.setVisibility(View.VISIBLE);
            }else{
                referLayout.setVisibility(View.GONE);
            }
        }else{
            referLayout.setVisibility(View.GONE);
        }
        notificationLayout.setVisibility(View.GONE);
        if(session.getReferTitle()!=null && !TextUtils.isEmpty(session.getReferTitle()))
            navReferTextView.setText(session.getReferTitle());
        // Runs after notificationCountView and initialFlags are assigned, since it writes the
        // badge and reads the flags.
        loadNotifications();
        ViewTreeObserver vto = cancelImageView.getViewTreeObserver();
        // Waits for the first layout pass so the cancel icon has a measured size, then gives the
        // roulette and games icons the same width and height so the three icons line up.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the resize run once, instead of on every later
                // layout pass.
                cancelImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = cancelImageView.getMeasuredHeight();
                int width = cancelImageView.getMeasuredWidth();

                LinearLayout.LayoutParams rouletteParams = (LinearLayout.LayoutParams) rouletteImageView.getLayoutParams();
                rouletteParams.width = width;
                rouletteParams.height = height;
                rouletteImageView.setLayoutParams(rouletteParams);

                LinearLayout.LayoutParams shareItGmesParams = (LinearLayout.LayoutParams) shareItGamesImageView.getLayoutParams();
                shareItGmesParams.width = width;
                shareItGmesParams.height = height;
                shareItGamesImageView.setLayoutParams(shareItGmesParams);

            }
        });
        // A logged-in user without a name is shown the generic name string; a logged-out user gets
        // the login label, and the edit and prime badges are hidden.
        if (user != null) {
            if (user.getName() != null && !user.getName().isEmpty()) {
                loginTextView.setText(user.getName());
            } else {
                loginTextView.setText(getString(R.string.name_user));
            }
            editTextView.setVisibility(View.VISIBLE);
        } else {
            loginTextView.setText(getString(R.string.login_menu));
            editTextView.setVisibility(View.GONE);
            primeTextView.setVisibility(View.GONE);
        }
        // The prime row is shown when the stored flag equals the set_true string ignoring case;
        // the profile picture is loaded only inside this branch, so with prime disabled the
        // placeholder image stays.
        if (session.getPrimeEnabled() != null && session.getPrimeEnabled().equalsIgnoreCase(getString(R.string.set_true))) {
            abhibusPrimeLayout.setVisibility(View.VISIBLE);
            if (session.getPrimeMember()) {
                primeMenuTextView.setText(getString(R.string.your_prime));
                primeTextView.setVisibility(View.VISIBLE);
            } else{
                primeTextView.setVisibility(View.GONE);
            }
            if(user!=null && user.getDisplayImgeURL()!=null)
            {
                RequestCreator picassoRequest = Picasso.with(getActivity()).load(user.getDisplayImgeURL());
                picassoRequest.placeholder(ContextCompat.getDrawable(getActivity(), R.drawable.person_placeholder_icon));
                picassoRequest.into(personImageView);
            }
        } else {
            abhibusPrimeLayout.setVisibility(View.GONE);
            primeTextView.setVisibility(View.GONE);
        }
        // Add-on rows are built only for a non-empty list; with none, addOnListLayout keeps
        // whatever the layout declares.
        if(initialFlags!=null && initialFlags.getAddonArr()!=null && initialFlags.getAddonArr().size()>0){
            addAddonViews(initialFlags.getAddonArr());
        }

        // The games row needs the games switch on and an image URL, title and redirect URL; the
        // "new" tag is shown only when isNew equals "1".
        if((session.getEnableGames())) {
            if (initialFlags!=null && initialFlags.getShareItGames() != null && initialFlags.getShareItGames().getImgUrl() != null && initialFlags.getShareItGames().getTitle() != null && initialFlags.getShareItGames().getRedirectUrl() != null) {
                shareItGamesLayout.setVisibility(View.VISIBLE);
                navShareItGamesTextView.setText(initialFlags.getShareItGames().getTitle());
                RequestCreator picassoRequest = Picasso.with(getActivity()).load(initialFlags.getShareItGames().getImgUrl());
                picassoRequest.placeholder(ContextCompat.getDrawable(getActivity(), R.drawable.ic_roulette_placeholder_icon));
                picassoRequest.into(shareItGamesImageView);

                if( initialFlags.getShareItGames().getIsNew()!=null && initialFlags.getShareItGames().getIsNew().equalsIgnoreCase("1")){
                    shareItGamesTagImageView.setVisibility(View.VISIBLE);
                }else{
                    shareItGamesTagImageView.setVisibility(View.GONE);
                }


            } else {
                shareItGamesLayout.setVisibility(View.GONE);
            }

        }else{
            shareItGamesLayout.setVisibility(View.GONE);
        }




        rateAppLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        referLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        termsLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        faqLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        rouletteLayout.setOnClickListener(this);
        shareItGamesLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        abhibusPrimeLayout.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        // This listener replaces the one onClick would provide for the notification row: it shows
        // the activity's progress and opens the inbox, which dismisses that progress only once
        // inboxLoaded is true.
        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showDefaultProgress();
                showAppInbox();
            }
        });
        // Each deep-link flag is cleared before its performClick, which runs onClick at once, so
        // the same tap is not replayed if the flag is checked again.
        if (isDeepLinkProfile || isDeepLinkUpi) {
            isDeepLinkProfile = false;
            isDeepLinkUpi = false;
            loginLayout.performClick();
        }
        // A referral deep link opens the refer screen only when the refer menu flag is "1",
        // matching when the row itself is visible.
        if(isDeepLinkReferral){
            isDeepLinkReferral = false;
            String enableRefferMenuTag = session.getEnableRefferMenu();
            if(enableRefferMenuTag != null){
                if(enableRefferMenuTag.equalsIgnoreCase("1")){
                    referLayout.performClick();
                }
            }
        }
        // A welcomeScreen argument equal to "welcomeScreen" ignoring case opens login or profile
        // at once, and the field is then cleared.
        if(welcomeScreen!=null && welcomeScreen.equalsIgnoreCase("welcomeScreen")){
            loginLayout.performClick();
            welcomeScreen = null;
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The try absorbs a null cleverTap when no default instance was available; this only
            // shows the badge and leaves its text as last set.
            if (cleverTap.getInboxMessageUnreadCount() > 0) {
                notificationCountView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the event with an empty property map, getting the preferences singleton first in case
     * this runs before onCreateView has set session.
     */
    public void trackEvent(String events) {
        if(session == null){
            session = AppPreferences.getInstance();
        }
        final HashMap<String, Object> props = new HashMap<String, Object>();
        session.trackEventEverywhere(events, props);

    }

    /**
     * Any tag other than the three home tags switches the stored business mode to "bus"; only
     * "abhiwin_start" is then sent to CleverTap, with the user properties and a source of "menu".
     */
    public void trackActionEvent(String tag) {
        if(!(tag.equalsIgnoreCase("trains_home") || tag.equalsIgnoreCase("hotel_home") ||  tag.equalsIgnoreCase("rental_home"))) {
            session.setBusinessMode("bus");
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        if(tag.equalsIgnoreCase("abhiwin_start")) {
            session.addUserProperties(params);
            params.put("source", "menu");
            session.trackCleverTapEvent(tag, params);
        }
    }
}
