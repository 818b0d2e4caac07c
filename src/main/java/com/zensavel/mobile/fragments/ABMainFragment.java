/*
 * Runs the bus search home screen. onCreateView binds the views, reads search state from the
 * fragment arguments and AppPreferences, and then builds two horizontally paged date strips: one
 * for the onward date and one for the return date. Date state lives in three places that have to
 * stay in step: the JDate and RDate held by AppPreferences, the searchData object, and the
 * selected flags on the DateDataModel lists behind each strip. initCalendars fills the strips only
 * during a global layout pass, because cell widths come from the measured container width. Offers
 * arrive later through onOffer, which stores them with Sugar ORM and then refreshes the
 * notification badge and offer pager through loadNotifications. Taps on the business cards, the
 * banners and the search button start other screens through the host activity.
 */
package com.zensavel.mobile.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Px;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zensavel.mobile.ABSearchBusActivityNew;
import com.zensavel.mobile.AbhiBus;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.adapters.OffersPagerAdapter;
import com.zensavel.mobile.adapters.OffersPagerAdapter2;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABInitialFlagsModel;
import com.zensavel.mobile.datamodel.ABInitiateAppResponse;
import com.zensavel.mobile.datamodel.ABNotification;
import com.zensavel.mobile.datamodel.ABOfferResponse;
import com.zensavel.mobile.datamodel.ABOffers;
import com.zensavel.mobile.datamodel.ABSearchBundle;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABSearchFilter;
import com.zensavel.mobile.datamodel.DateDataModel;
import com.zensavel.mobile.datamodel.HomePageBanner;
import com.zensavel.mobile.datamodel.LoadDetails;
import com.zensavel.mobile.datamodel.OtherBusinessOptions;
import com.zensavel.mobile.hireBus.ABHireBusBookingFragment;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusSearchBundle;
import com.zensavel.mobile.hotels.activity.ABHotelMainFragment;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.ABSquareLayout;
import com.zensavel.mobile.utils.AppConstants;
import com.zensavel.mobile.utils.AppPreferences;
import com.zensavel.mobile.utils.DeepLinkHandler;
import com.zensavel.mobile.viewpager.AutoScrollViewPager;
import com.app.abhibus.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.orm.SugarRecord;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import io.flutter.embedding.android.FlutterActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click listener for the fixed views registered in onCreateView. It also receives the
 * offer fetch that onCreateView starts through ABConnectionManager, whose result comes back
 * through onOffer or onOfferError.
 */
public class ABMainFragment extends Fragment implements View.OnClickListener, ABConnectionManager.OfferCallback {

    /**
     * Row of date cells inside onwardScroll. setHorizontalScrollChildItems creates it anew each
     * time, so child index i matches onwardDates index i, and selectOnwardDate and the cell click
     * handler rely on that match.
     */
    public LinearLayout onwardCalendarRow;
    /**
     * Row of date cells inside returnScroll. setReturnJourneyChildItems recreates it, so child
     * index i matches returnDates index i for scrollToReturnDate, selectReturnDate and the return
     * cell click handler.
     */
    public LinearLayout returnCalendarRow;
    /**
     * Both scroll views are created in initCalendars and added to onwardJourneyLayout and
     * returnJourneyLayout before those layouts are measured.
     */
    public CustomHorizontalScroll onwardScroll;
    public CustomReturnHorizontalScroll returnScroll;

    public LinearLayout topOptionLayout;
    public LinearLayout sourceDestinationCompleteLayout;
    public LinearLayout optionLayout;
    public LinearLayout onwardJourneyLayout, returnJourneyPrompt, returnJourneyLayout, monthPrompt,
            returnCalendarHeader, returnJourneyParentLayout, offersContainer,offersTextLayout,sourceDestinationLayout;
    /**
     * Both objects come from the fragment arguments. initialFlags controls the games pager, the
     * return-journey section, the notification badge condition and the rentals bus capacity. Both
     * objects are forwarded to the hotel screen when its card is tapped.
     */
    public ABInitiateAppResponse initiateAppResponse;
    public ABInitialFlagsModel initialFlags;
    /**
     * Set to "scroll" in onCreateView and sent as the "origin" property with the departure-date
     * and return-date tracking events.
     */
    public String eventOrigin;
    public boolean isRentalsEnabled;
    private LinearLayout optionMainLayout;
    private String searchPageOrigin;
    public LinearLayout homeBannerLayout,gamificationLayout;
    private String origin;
    private CoordinatorLayout coordinatorLayout;
    private Snackbar snackbar;
    /**
     * Written by applyDate, onDateChosen, showInvalidDateSnackbar and proceedWithSearch.
     * onDateChosen reads it to decide between the invalid-date snackbar and a search.
     */
    private boolean dateValid;
    private ScrollView mainContainer;
    private ABCustomTextView dateText, monthText, dayText, errorText, onwardMonthText, onwardYearText,
            returnYearText, returnMonthText, gamesText,
            optionMainText, returnJourneyHeader, titleText, sourceText, destinationText, clearDateText, sourceHint, destinationHint, notificationCountText, offersText, viewOffersText;
    private RelativeLayout onwardMonthLayout, returnMonthLayout, dateLayout, sourceLayout, destinationLayout, notificationLayout;
    private AppBarLayout appBar;
    /**
     * Shared result of the validate methods. Each validator overwrites it, and the callers chain
     * them with &&. The chain therefore stops at the first failure, and validationMessage holds
     * that validator's message when proceedWithSearch shows it.
     */
    private Boolean validationPassed = false;
    private Dialog offerDialog;
    private Activity activity;
    /**
     * One mutable Calendar shared by several methods. applyDate, refreshSelectedDate,
     * loadNotifications and onDateChosen all call setTime on it, and updateDateFields derives the
     * day, month, year and time strings from whatever it holds at that moment.
     */
    private Calendar calendar;
    /**
     * selectedDate is the chosen onward date in yyyy-MM-dd form, or null before one is chosen.
     * todayFormatted is d-M-yyyy without zero padding. formattedDate is the last date handled by
     * applyDate. timeText is the H:m:s time taken from calendar.
     */
    private String selectedDate = null, todayFormatted, formattedDate,
            validationMessage, todayDate, dayName, notificationDate, timeText;
    /**
     * Last bookable day in yyyy-MM-dd form, equal to today plus the future-booking day count. It
     * is the upper bound for both date strips.
     */
    private String maxDate;
    private String pendingScrollDate;
    private ArrayList<DateDataModel> visibleOnwardDates;
    private ArrayList<DateDataModel> visibleReturnDates;
    /**
     * Backing lists for the two strips, built by buildDateList. Their indexes line up with the
     * cell rows, and each entry's setSelected flag drives the month and year labels.
     */
    private ArrayList<DateDataModel> onwardDates;
    private ArrayList<DateDataModel> returnDates;
    /**
     * onwardPage is the index of the five-cell page shown in the onward strip. onwardCalendarWidth
     * is the measured width of onwardJourneyLayout and sets the cell width.
     */
    private int onwardPage, onwardCalendarWidth;
    private int returnPage;
    /**
     * Width of one date cell, equal to onwardCalendarWidth / 5, so one page shows five days. For
     * example, a 1000 px container gives 200 px cells and a 1000 px page. The return strip reuses
     * the same width.
     */
    private int itemWidth;
    /**
     * Filled by updateDateFields from calendar. calendarMonth is 1-based, unlike Calendar.MONTH.
     */
    private int calendarDay;
    private int calendarMonth;
    private int calendarYear;
    /**
     * True once one of the width calculations in setupOptionViews has finished. The fallback
     * calculation runs only while it is false.
     */
    private boolean widthsReady;
    /**
     * Reset in onCreateView, so "bus_home" is tracked at most once for each view creation.
     */
    private boolean busHomeTracked;
    private boolean returnDateSelected;
    private Bundle searchInfoBundle;
    /**
     * Last page index chosen in the games pager and the offers pager, recorded by the page-change
     * listeners that loadNotifications adds.
     */
    private int gamesPageIndex, offersPageIndex;
    /**
     * One debounce timestamp shared by the bottom cards, the top cards and proceedWithSearch. A
     * tap within 1000 ms of the last accepted tap on any of them is dropped.
     */
    private long lastClickTime = 0;
    private SimpleDateFormat dateFormat;
    private String sourceId, destinationId;
    private String selectionType = "";
    private ABSearchData searchData;
    private ABSearchBundle searchBundle;
    /**
     * Set when the offer popup opens. trackSearchEvents then also sends the promotional-image
     * event.
     */
    private boolean promoImageShown;
    private AppPreferences appPreferences;
    private ImageView homeBannerImage, gamificationBannerImage, backgroundImage;
    private FrameLayout businessOptionLayout;
    private CardView topOtherBusinessCard, searchButtonCard;
    /**
     * Starts with the defaults from initBusinessOptions and is replaced in setupOptionViews by the
     * enabled server options, sorted by pos. Its index order matches the child order of
     * optionLayout, and the auto-open loop depends on that.
     */
    private ArrayList<OtherBusinessOptions> businessOptions;
    private String sourceName;
    private String destinationName = "";
    private ImageView swapImage;
    /**
     * One-shot markers read from the arguments. Each is set back to null after it has been acted
     * on.
     */
    private String bookAgainExtra;
    private String bookReturnExtra;
    /**
     * Set from the arguments. "1", "2" and "3" make setupOptionViews tap the hotel, rentals or
     * trains card once, then clear the flag.
     */
    private String fromHotelFlag;
    private String fromHireBusFlag, fromTrainFlag;
    private ABHireBusSearchBundle hireBusSearchBundle;
    private String failureScreen;
    private TabLayout offersTabDots, gamesTabDots;
    /**
     * offerNotifications are offers filtered with ("0","0") and feed the offers pager.
     * secondaryOffers are filtered with ("0","4") and stored as JSON through setTrainsOffers.
     */
    private ArrayList<ABNotification> offerNotifications = new ArrayList<>();
    private ArrayList<ABNotification> secondaryOffers = new ArrayList<>();
    /**
     * Cursor reused across the loops in loadNotifications. After that method it holds the
     * notification chosen for the badge, or null.
     */
    private ABNotification currentNotification;
    /**
     * Read from the "hasNotification" argument. loadNotifications clears it when it shows the
     * popup, so the popup appears at most once.
     */
    private boolean showNotificationPopup;
    /**
     * Pixel widths computed in setupOptionViews. optionMargins starts at 10 but is reset to 30 per
     * gap before it is used.
     */
    private int topOptionWidth = 0, topOptionsTotalWidth= 0, optionWidth = 0, availableWidth = 0,optionMargins=10;
    private ArrayList<String> popularCities;
    private ArrayList<String> searchedCities;
    private ABOfferResponse offerResponse;
    /**
     * Set when the user is sent to the system location settings. onResume clears it and calls
     * startLocationUpdates again.
     */
    boolean locationSettingPending = false;
    private AutoScrollViewPager offersPager, gamesPager;
    private GestureDetector onwardGestureDetector;
    private GestureDetector returnGestureDetector;
    /**
     * Display width in pixels and 20 percent of it. For example, 1080 px gives 216.
     */
    private int screenWidth, fifthScreenWidth;
    /**
     * Height in pixels of the highlighted date circle: 30 dp multiplied by the display density. A
     * density of 2.0 gives 60.
     */
    private float selectedDateHeight;
    private RelativeLayout gamesPagerParent;
    private RelativeLayout offersPagerParent;
    /**
     * Stays null until onCreateView has inflated the layout. loadNotifications skips all view
     * updates while it is null.
     */
    private View rootView;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public ABMainFragment() {}


    /**
     * Fails when the shown source text is empty or equals the source prompt string, ignoring case.
     * validationMessage changes only on failure.
     */
    private boolean validateSource() {
        if (sourceText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.source_prompt))
                || sourceText.getText().toString().equalsIgnoreCase("")) {
            validationPassed = false;
            validationMessage = getString(R.string.source_validation);
        } else {
            validationPassed = true;
        }
        return validationPassed;
    }

    /**
     * Gives the notification icon a 20 px right margin while the count badge is visible and 10 px
     * otherwise. It must be called after every change to the badge's visibility.
     */
    private void updateNotificationMargin() {
        RelativeLayout.LayoutParams marginParams = (RelativeLayout.LayoutParams) notificationLayout.getLayoutParams();
        if (notificationCountText.getVisibility() == View.VISIBLE) {
            marginParams.rightMargin = 20;
            notificationLayout.setLayoutParams(marginParams);
        } else {
            marginParams.rightMargin = 10;
            notificationLayout.setLayoutParams(marginParams);
        }
    }

    /**
     * Default options used when the preferences hold no server list: hotels (id 1), rentals (id 2)
     * and trains (id 4). Each is enabled and not beta, and its pos equals its id, so sorting keeps
     * this order.
     */
    private void initBusinessOptions() {
        businessOptions = new ArrayList<>();
        OtherBusinessOptions optionItem = new OtherBusinessOptions();
        optionItem.setIsBeta(0);
        optionItem.setTitle(getString(R.string.hotels_tab));
        optionItem.setId(1);
        optionItem.setPos(1);
        optionItem.setEnable(true);
        businessOptions.add(optionItem);
        OtherBusinessOptions hireOption = new OtherBusinessOptions();
        hireOption.setIsBeta(0);
        hireOption.setTitle(getString(R.string.rentals_tab));
        hireOption.setId(2);
        hireOption.setPos(2);
        hireOption.setEnable(true);
        businessOptions.add(hireOption);

        OtherBusinessOptions trainOption = new OtherBusinessOptions();
        trainOption.setIsBeta(0);
        trainOption.setTitle(getString(R.string.trains_tab));
        trainOption.setId(4);
        trainOption.setPos(4);
        trainOption.setEnable(true);
        businessOptions.add(trainOption);

    }

    /**
     * Shows the banner only for a logged-in user whose flags have enable "1" and show "0" or "2".
     * The method never hides the layout; onCreateView hides it first. With an empty image URL the
     * layout becomes visible without an image.
     */
    private void loadGamificationBanner() {
        ABInitialFlagsModel abhiWin = appPreferences.getAbhiWin();
        if (abhiWin != null && appPreferences.isLoggedIn() && abhiWin.getEnable() != null && abhiWin.getEnable().equalsIgnoreCase("1")
                && abhiWin.getShow() != null && (abhiWin.getShow()
                .equalsIgnoreCase("0") || abhiWin.getShow().equalsIgnoreCase("2"))) {
            gamificationLayout.setVisibility(View.VISIBLE);
            if (abhiWin.getImgUrl() != null && !abhiWin.getImgUrl().equalsIgnoreCase("")) {
                RequestCreator imageBuilder = Picasso.with(getActivity()).load(abhiWin.getImgUrl());
                imageBuilder.fit();
                imageBuilder.into(gamificationBannerImage);
            }
        }
    }


    /**
     * Loads the banner image and sizes it to the screen width minus twice a dimension resource,
     * keeping the bitmap's aspect ratio. For example, a 1080 px screen and a 16 px dimension give
     * 1048 px of width, and a 600x300 bitmap (ratio 0.5) becomes 1048x524.
     */
    private void loadHomeBanner() {
        HomePageBanner sotdBanner = appPreferences.getHomePageBanner();
        if (sotdBanner != null) {
            if (sotdBanner.getImage() != null) {
                homeBannerLayout.setVisibility(View.VISIBLE);
                Picasso.with(getActivity()).load(sotdBanner.getImage()).into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int width = displayMetrics.widthPixels;
                        float padding = getResources().getDimension(2131165426) * 2;
                        float tempWidth = width - padding;
                        // The ratio is height over width, so multiplying it by the target width
                        // gives the height that keeps the proportions.
                        float aspectRatio = (float) bitmap.getHeight() / (float) bitmap.getWidth();
                        float newWidth = tempWidth;
                        float newHeight = newWidth * aspectRatio;
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) homeBannerImage.getLayoutParams();
                        layoutParams.height = (int) newHeight;
                        layoutParams.width = (int) newWidth;
                        homeBannerImage.setLayoutParams(layoutParams);
                        homeBannerImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onPrepareLoad(Drawable osdDrawable) {

                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }


                });
            } else {
                // The banner is hidden when there is no stored banner or the stored banner has no
                // image.
                homeBannerLayout.setVisibility(View.GONE);
            }
        } else {
            homeBannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as validateSource, using the destination prompt and the destination message.
     */
    private boolean validateDestination() {
        if (destinationText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.destination_prompt))
                || destinationText.getText().toString().equalsIgnoreCase("")) {
            validationPassed = false;
            validationMessage = getString(R.string.destination_validation);
        } else {
            validationPassed = true;
        }
        return validationPassed;
    }

    /**
     * Compares the displayed names, ignoring case, not the ids. Two stops with the same name are
     * therefore rejected.
     */
    private boolean validateSourceDifferent() {
        if (sourceText.getText().toString().equalsIgnoreCase(destinationText.getText().toString())) {
            validationPassed = false;
            validationMessage = getString(R.string.samesourceanddestination_validation);
        } else {
            validationPassed = true;
        }
        return validationPassed;
    }


    /**
     * Shows the invalid-date message on the coordinator layout with a Cancel action, and marks the
     * date as invalid.
     */
    private void showInvalidDateSnackbar() {
        snackbar = Snackbar.make(coordinatorLayout, "Invalid Date", Snackbar.LENGTH_LONG);
        snackbar.setAction("Cancel", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbar.setActionTextColor(Color.RED);

        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.DKGRAY);

        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);

        snackbar.show();
        dateValid = false;
    }


    /**
     * Switches between two home layouts. When the top menu is enabled, the app bar and the bottom
     * option frame are hidden, the top cards are shown, and the oval background is sized after
     * layout. Otherwise the app bar is shown and the main container is pushed down by the theme's
     * action bar height.
     */
    public void updateTopMenuLayout() {
        if (appPreferences.getEnableTopMenu()) {
            appBar.setVisibility(View.GONE);
            businessOptionLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            topOtherBusinessCard.setVisibility(View.VISIBLE);
            viewOffersText.setVisibility(View.VISIBLE);
            backgroundImage.setVisibility(View.VISIBLE);
            try {
                backgroundImage.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_ovel));
            } catch (Exception e) {
                e.printStackTrace();
            }
            RelativeLayout.LayoutParams mainContainerParams = (RelativeLayout.LayoutParams) mainContainer.getLayoutParams();
            mainContainerParams.topMargin = 0;
            mainContainer.setLayoutParams(mainContainerParams);

            // The listener removes itself on its first call, so the background height is measured
            // once, after the source and destination block has real dimensions. Before API 16 only
            // the older removal method exists.
            ViewTreeObserver observer = sourceDestinationCompleteLayout.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < 16) {
                            sourceDestinationCompleteLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            sourceDestinationCompleteLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        int height = sourceDestinationCompleteLayout.getHeight();
                        appPreferences.logMessage("ABMainFragment", "IMAGE HEIGHT: " + height);

                        // The oval background is stretched to exactly the measured height of the
                        // source and destination block.
                        FrameLayout.LayoutParams backgroundParams = (FrameLayout.LayoutParams) backgroundImage.getLayoutParams();
                        backgroundParams.height = height;
                        backgroundImage.setLayoutParams(backgroundParams);

                    }

                });
            }


        } else {
            // If the theme does not define actionBarSize, the height stays 0 and the container
            // keeps no top margin.
            int actionBarHeight = 0;
            TypedValue tv = new TypedValue();
            if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            }
            appBar.setVisibility(View.VISIBLE);
            businessOptionLayout.setVisibility(View.VISIBLE);
            topOtherBusinessCard.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            offersText.setVisibility(View.GONE);
            viewOffersText.setVisibility(View.GONE);
            backgroundImage.setVisibility(View.GONE);
            sourceDestinationCompleteLayout.setBackground(null);
            RelativeLayout.LayoutParams mainContainerParams = (RelativeLayout.LayoutParams) mainContainer.getLayoutParams();
            mainContainerParams.topMargin = actionBarHeight;
            mainContainer.setLayoutParams(mainContainerParams);
        }
    }

    /**
     * updateDateFields runs first to refresh today's strings from calendar. The method then keeps
     * selectedDate only when it is strictly after today, and otherwise falls back to todayDate.
     * When there is no selectedDate it applies todayDate.
     */
    public void refreshSelectedDate() {
        updateDateFields();

        if (selectedDate != null) {
            try {
                if (appPreferences.getServerDate() != null) {
                    calendar = appPreferences.parseCalendar(appPreferences.getServerDate(), "yyyy-MM-dd");
                } else {
                    calendar = Calendar.getInstance();
                }
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

                // Both dates get the same time of day (timeText) and are round-tripped through the
                // dd-MM-yyyy HH:mm:ss pattern, which drops milliseconds. The comparison below
                // therefore reduces to whole days.
                calendar.setTime(dateFormat.parse(formattedDate + " " + timeText));
                dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
                Date selected = dateFormat.parse(dateFormat.format(calendar.getTime()));
                calendar.setTime(dateFormat.parse(todayFormatted + " " + timeText));
                Date today = dateFormat.parse(dateFormat.format(calendar.getTime()));
                // keep the selected date only while it is still in the future
                if (!today.after(selected) && !selected.equals(today)) {
                    applyDate(selectedDate);
                } else {
                    applyDate(todayDate);
                }
            } catch (Exception e) {
                // On any parse failure the stored selection is kept as it is instead of falling
                // back to today.
                e.printStackTrace();
                applyDate(selectedDate);
            }
        } else {
            try {
                applyDate(todayDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes a yyyy-MM-dd string and fills the large day, weekday and "month year" labels. When it
     * finishes, formattedDate is back in yyyy-MM-dd form and calendar is set to that date.
     */
    public void applyDate(String date) {
        if (date != null) {
            formattedDate = date;
            dateValid = true;
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                calendar.setTime(dateFormat.parse(date));
                Date time = calendar.getTime();
                dateFormat = new SimpleDateFormat("yy-MMMM-dd", Locale.US);
                Date dateofJourney = dateFormat.parse(dateFormat.format(time));
                dateFormat.format(time);
                dateFormat = new SimpleDateFormat("yyyy-MMM-dd", Locale.US);
                // Formatting as yyyy-MMM-dd and splitting on "-" gives the year, the short month
                // name and the day as parts 0, 1 and 2 for the labels below.
                formattedDate = dateFormat.format(calendar.getTime());
                dateFormat = new SimpleDateFormat("EEEE", Locale.US);
                // The weekday comes from the EEEE pattern in the US locale, so the day label is
                // always in English.
                dayName = dateFormat.format(dateofJourney);
                String[] dateParts = formattedDate.split("-");
                dateText.setText(String.valueOf(dateParts[2]));
                dayText.setText(dayName + ",");
                monthText.setText(dateParts[1] + " " + dateParts[0]);
                dateText.invalidate();
                dayText.invalidate();
                monthText.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Converts formattedDate from the yyyy-MMM-dd label form back to yyyy-MM-dd. Callers
            // such as the source and destination handlers copy it into searchData.
            dateFormat = new SimpleDateFormat("yyyy-MMM-dd", Locale.US);
            try {
                calendar.setTime(dateFormat.parse(formattedDate));
                dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                dateFormat.format(calendar.getTime());
                formattedDate = dateFormat.format(calendar.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Computes maxDate and todayDate, builds onwardDates, and creates the two scroll views. The
     * strips are filled in a one-shot global layout listener, because the cell width needs the
     * measured width of onwardJourneyLayout, which is zero before layout.
     */
    public void initCalendars() {
        Calendar calendar;
        if (appPreferences.getServerDate() != null) {
            calendar = appPreferences.parseCalendar(appPreferences.getServerDate(), "yyyy-MM-dd");
        } else {
            calendar = Calendar.getInstance();
        }
        int maxDate = calendar.get(Calendar.DAY_OF_MONTH);
        int maxMonth = calendar.get(Calendar.MONTH);
        int maxYear = calendar.get(Calendar.YEAR);
        // getFutureBooking has to return a decimal integer string, because parseInt throws on
        // anything else. A day of month past the month's end, such as 28 + 30 = 58, is rolled
        // forward into later months by the lenient Calendar.
        maxDate = maxDate + Integer.parseInt(appPreferences.getFutureBooking());
        calendar.set(maxYear, maxMonth, maxDate);
        appPreferences.logMessage("currentTimeHome", "" + System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        this.maxDate = format.format(calendar.getTime());

        if (appPreferences.getServerDate() != null) {
            calendar = appPreferences.parseCalendar(appPreferences.getServerDate(), "yyyy-MM-dd");
        } else {
            calendar = Calendar.getInstance();
        }
        Date today = calendar.getTime();
        format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // The server date string is used as it is when present. It has to already be in yyyy-MM-dd
        // form to match the date cells' tags.
        if (appPreferences.getServerDate() != null) {
            todayDate = appPreferences.getServerDate();
        } else {
            todayDate = format.format(today);
        }

        onwardDates = buildDateList(todayDate, this.maxDate);
        onwardScroll = new CustomHorizontalScroll(getActivity());
        returnScroll = new CustomReturnHorizontalScroll(getActivity());


        ViewTreeObserver observer = onwardJourneyLayout.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT < 16) {
                        onwardJourneyLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        onwardJourneyLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    onwardCalendarWidth = onwardJourneyLayout.getWidth();
                    appPreferences.logMessage("calendarOnwardJourneyWidth", onwardCalendarWidth + "");
                    onwardScroll.setHorizontalScrollChildItems(onwardDates);

                    // The return strip starts at the stored onward date when there is one, so no
                    // return day before departure can be offered. Otherwise it starts at today.
                    if (appPreferences.getJDate() != null && appPreferences.getJDate().length() > 0) {
                        returnDates = buildDateList(appPreferences.getJDate(), ABMainFragment.this.maxDate);
                    } else {
                        returnDates = buildDateList(todayDate, ABMainFragment.this.maxDate);
                    }
                    returnScroll.setReturnJourneyChildItems(returnDates);
                    onwardScroll.invalidate();
                    returnScroll.invalidate();
                    if (onwardDates != null && onwardDates.size() > 0) {
                        onwardMonthText.setText(onwardDates.get(0).getMonthName().toUpperCase());
                        onwardYearText.setText(onwardDates.get(0).getYear() + "");
                    }
                    if (returnDates != null && returnDates.size() > 0) {
                        returnMonthText.setText(returnDates.get(0).getMonthName().toUpperCase());
                        returnYearText.setText(returnDates.get(0).getYear() + "");
                    }
                }

            });
        }

        // The scroll views are attached before the layout pass, so the listener above measures the
        // container with its content in place. The month and year block below only has data to
        // show when returnDates exists from an earlier call.
        onwardJourneyLayout.addView(onwardScroll);
        returnJourneyLayout.addView(returnScroll);
        if (returnDates != null && returnDates.size() > 0) {
            onwardMonthText.setText(onwardDates.get(0).getMonthName().toUpperCase());
            onwardYearText.setText(onwardDates.get(0).getYear() + "");
            returnMonthText.setText(returnDates.get(0).getMonthName().toUpperCase());
            returnYearText.setText(returnDates.get(0).getYear() + "");
        }
    }

    /**
     * Shows the games pager only when games are enabled, the flags carry a non-empty game list and
     * the fragment is attached. The pager auto-scrolls every 2000 ms and cycles. The dot indicator
     * is hidden when there is a single game.
     */
    public void initAppDetails() {
        if (appPreferences == null) {
            appPreferences = AppPreferences.getInstance();
        }

        if (appPreferences.getEnableGames()) {
            if (initialFlags != null && initialFlags.getShareItGames() != null && initialFlags.getShareItGames()
                    .getGameList() != null && initialFlags.getShareItGames().getGameList().size() > 0) {
                if (getActivity() != null) {
                    gamesText.setVisibility(View.VISIBLE);
                    gamesPagerParent.setVisibility(View.VISIBLE);
                    gamesPager.startAutoScroll();
                    gamesPager.setInterval(2000);
                    gamesPager.setCycle(true);
                    gamesPager.setBorderAnimation(true);
                    gamesPager.setSwipeScrollDurationFactor(2);
                    if (initialFlags.getShareItGames().getTitle() != null) {
                        gamesText.setText(initialFlags.getShareItGames().getTitle());
                    }
                    gamesPager.setAdapter(new OffersPagerAdapter("0", getActivity(), initialFlags.getShareItGames(), "bus_homepage"));
                    gamesTabDots.setupWithViewPager(gamesPager, true);
                    if (initialFlags.getShareItGames().getGameList().size() == 1) {
                        gamesTabDots.setVisibility(View.GONE);
                    } else {
                        gamesTabDots.setVisibility(View.VISIBLE);
                    }
                }
            }
        }


    }


    /**
     * Builds both rows of business cards. In order, it applies the layout mode, loads the banners,
     * takes the enabled server options sorted by pos, computes the card widths, inflates the
     * bottom cards and the top cards, tracks "bus_home" once, and finally auto-taps a card when
     * the arguments asked to open another business.
     */
    public void setupOptionViews() {
        if (appPreferences == null) {
            appPreferences = AppPreferences.getInstance();
        }

        updateTopMenuLayout();
        loadHomeBanner();
        loadGamificationBanner();

        if (appPreferences != null) {
            // Only enabled server options are kept. Option id 2's enable flag is also copied into
            // setEnableRental, and when the server list is missing or empty, rentals are enabled
            // by default.
            if (appPreferences.getOtherBusinessOptions() != null && appPreferences.getOtherBusinessOptions().size() > 0) {
                businessOptions.clear();
                businessOptions = new ArrayList<>();
                for (OtherBusinessOptions option : appPreferences.getOtherBusinessOptions()) {
                    if (option.isEnable()) {
                        businessOptions.add(option);
                    }
                    if (option.getId() == 2) {
                        appPreferences.setEnableRental(option.isEnable());
                    }
                }
            } else {
                appPreferences.setEnableRental(true);
            }
        }

        for (OtherBusinessOptions options : businessOptions) {
            appPreferences.logMessage("ABMainFragment", "otherBusinessOptions: " + options.isEnable() + " " + options.getPos() + " " + options.getTitle());
        }

        // Sorts by ascending pos. The raw Comparator casts both elements to OtherBusinessOptions,
        // so the list must hold only that type.
        Collections.sort(businessOptions, new Comparator() {
            public int compare(Object o1, Object o2) {
                appPreferences.logMessage("ABMainFragment", "otherBusinessOptions: " + "sorting");
                OtherBusinessOptions x1 = (OtherBusinessOptions) o1;
                OtherBusinessOptions x2 = (OtherBusinessOptions) o2;
                return x1.getPos() - x2.getPos();
            }
        });

        for (OtherBusinessOptions options : businessOptions) {
            appPreferences.logMessage("ABMainFragment", "otherBusinessOptions: " + options.getPos() + " " + options.getTitle());
        }

        optionMainLayout.setVisibility(View.VISIBLE);
        // The global layout listener runs after this method returns. On the first call the cards
        // below are therefore sized by the fallback values computed just after it. The listener's
        // values only affect widths read later.
        ViewTreeObserver observer = sourceDestinationLayout.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT < 16) {
                        sourceDestinationLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        sourceDestinationLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    availableWidth = 0;
                    optionMargins = 30;
                    optionWidth = 0;
                    widthsReady = false;
                    availableWidth = sourceDestinationLayout.getWidth();
                    // Example: a 1000 px layout with three options reserves 30 x 2 = 60 px for
                    // gaps. That leaves 940 px, and each card gets 940 / 4 = 235 px. The divisor
                    // is 4 whatever the option count.
                    optionMargins = optionMargins * (businessOptions.size() - 1);
                    availableWidth = availableWidth - optionMargins;
                    optionWidth = availableWidth / 4;
                    topOptionsTotalWidth = 0;
                    topOptionWidth = 0;
                    widthsReady = false;
                    topOptionsTotalWidth = sourceDestinationLayout.getWidth();
                    int leftRightMargin = 20;
                    if (getActivity() != null) {
                        leftRightMargin = (int) getActivity().getResources().getDimension(R.dimen.home_page_left_right_margin_icon);
                    }
                    topOptionsTotalWidth = topOptionsTotalWidth - (leftRightMargin * 2);
                    // The top card width is a quarter of the layout width without its two side
                    // margins, minus 15 px.
                    topOptionWidth = (topOptionsTotalWidth / 4) - 15;
                    widthsReady = true;
                }

            });

            // Fallback before layout: screen width minus 30 and 40 px, then minus the gaps. For
            // example, a 1080 px screen with three options gives 1080 - 70 - 60 = 950, so cards
            // are 237 px. The top row subtracts four side margins: with 20 px margins, 1000 / 4 =
            // 250 px.
            if (!widthsReady) {
                availableWidth = 0;
                optionMargins = 30;
                optionWidth = 0;
                widthsReady = false;

                availableWidth = ((MainActivity) getActivity()).screenWidth - optionMargins - 40;
                optionMargins = optionMargins * (businessOptions.size() - 1);
                availableWidth = availableWidth - optionMargins;

                optionWidth = availableWidth / 4;

                topOptionsTotalWidth = 0;
                topOptionWidth = 0;

                widthsReady = false;
                topOptionsTotalWidth = ((MainActivity) getActivity()).screenWidth;
                int leftRightMargin = (int) getActivity().getResources().getDimension(R.dimen.home_page_left_right_margin_icon);
                topOptionsTotalWidth = topOptionsTotalWidth - (leftRightMargin * 4);
                topOptionWidth = (topOptionsTotalWidth / 4);
            }
        }

        appPreferences.logMessage("ABMainFragment", "INDIVIDUAL WIDTH:" + optionWidth);
        appPreferences.logMessage("ABMainFragment", "INDIVIDUAL COMpLETE WIDTH:" + topOptionsTotalWidth);
        appPreferences.logMessage("ABMainFragment", "INDIVIDUAL WIDTH:" + topOptionWidth);

        // Clearing the row first means a repeated call replaces the cards instead of appending
        // duplicates.
        optionLayout.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < businessOptions.size(); i++) {

            View view = layoutInflater.inflate(R.layout.include_home_options, optionLayout, false);

            ImageView optionImageView = (ImageView) view.findViewById(R.id.optionImageView);
            ImageView comingSoonImageView = (ImageView) view.findViewById(R.id.comingSoonImageView);
            final ABCustomTextView titleTextView = (ABCustomTextView) view.findViewById(R.id.optionTextView);
            final CardView optionCardView = (CardView) view.findViewById(R.id.singleOptionCardLayout);
            comingSoonImageView.setVisibility(View.GONE);
            LinearLayout.LayoutParams optionCardViewParams = (LinearLayout.LayoutParams) optionCardView.getLayoutParams();
            optionCardViewParams.width = optionWidth;
            optionCardViewParams.height = optionWidth;
            // The first card gets an 8 px right margin, the last an 8 px left margin, and middle
            // cards both. A single card matches no branch and keeps the margins from its layout.
            if (i == 0 && i != businessOptions.size() - 1) {
                optionCardViewParams.rightMargin = 8;
                optionCardViewParams.leftMargin = 0;
            } else if (i != 0 && i == businessOptions.size() - 1) {
                optionCardViewParams.leftMargin = 8;
                optionCardViewParams.rightMargin = 0;
            } else if (i != 0 && i != businessOptions.size() - 1) {
                optionCardViewParams.leftMargin = 8;
                optionCardViewParams.rightMargin = 8;
            }
            optionCardView.setLayoutParams(optionCardViewParams);
            // The option object is stored as the card's tag, and the click listener reads the id
            // from it.
            optionCardView.setTag(businessOptions.get(i));
            // A server title is preferred. Without one, a title string is chosen from the id.
            if (businessOptions.get(i).getTitle() != null) {
                titleTextView.setText(businessOptions.get(i).getTitle());
            } else if (businessOptions.get(i).getId() == 1) {
                titleTextView.setText(getString(R.string.hotels_tab));
            } else if (businessOptions.get(i).getId() == 2) {
                titleTextView.setText(getString(R.string.rentals_tab));
            } else if (businessOptions.get(i).getId() == 3) {
                titleTextView.setText(getString(R.string.intracity_tab));
            } else if (businessOptions.get(i).getId() == 4) {
                titleTextView.setText(getString(R.string.trains_tab));
            }

            // The icon resource is chosen from the id. For id 4 the coming-soon overlay also gets
            // a drawable, but the overlay only becomes visible when the option is flagged beta
            // (isBeta 1).
            if (businessOptions.get(i).getId() == 1) {
                optionImageView.setImageResource(2131231386);
            } else if (businessOptions.get(i).getId() == 2) {
                optionImageView.setImageResource(2131231387);
            } else if (businessOptions.get(i).getId() == 3) {
                optionImageView.setImageResource(2131231385);
            } else if (businessOptions.get(i).getId() == 4) {
                optionImageView.setImageResource(2131231390);
                comingSoonImageView.setImageDrawable(getResources().getDrawable(2131231361));
            }
            if (businessOptions.get(i).getIsBeta() == 1) {
                comingSoonImageView.setVisibility(View.VISIBLE);
            }
            // Dispatches on the tagged option's id. Id 1 opens the hotel screen with the flags,
            // the app response, the offers and the origin. Id 2 opens rentals for a result
            // (request 1001). Id 3 opens the flight web page. Id 4 opens the trains web page when
            // the option has a landing URL, and otherwise the Flutter screen.
            optionCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    LoadDetails loadDetails = new LoadDetails();
                    loadDetails.setSyncDate(appPreferences.formatCurrentDateTime());
                    loadDetails.setSyncStatus(false);
                    if (v.getTag() != null) {
                        OtherBusinessOptions optionItem = (OtherBusinessOptions) v.getTag();
                        if (optionItem.getId() == 1) {
                            searchInfoBundle = new Bundle();
                            if (initialFlags != null) {
                                searchInfoBundle.putSerializable("abInitialFlagsModel", initialFlags);
                            }

                            if (initiateAppResponse != null) {
                                searchInfoBundle.putSerializable("abInitiateAppResponse", initiateAppResponse);

                            }
                            if (offerResponse != null) {
                                searchInfoBundle.putSerializable("offersResponse", offerResponse);
                            }
                            if (origin != null) {
                                searchInfoBundle.putSerializable("origin", origin);
                            }
                            appPreferences.setBusinessMode("hotels");
                            trackEvent("hotel_home");
                            Intent hotelIntent = new Intent(getActivity(), ABHotelMainFragment.class);
                            hotelIntent.putExtra("homeInfo", searchInfoBundle);
                            getActivity().startActivity(hotelIntent);
                        } else if (optionItem.getId() == 2) {
                            searchInfoBundle = new Bundle();

                            if (offerResponse != null) {
                                searchInfoBundle.putSerializable("offersResponse", offerResponse);
                            }
                            // Bus capacity is taken from the flags when present. Only the fallback
                            // path, which uses hireBusSearchBundle, also forwards that whole
                            // bundle.
                            if (initialFlags != null && initialFlags.getBusCapcity() != null) {
                                searchInfoBundle.putSerializable("busCapacity", initialFlags.getBusCapcity());
                            } else if (hireBusSearchBundle != null && hireBusSearchBundle.getBusCapacityList() != null) {
                                searchInfoBundle.putSerializable("busCapacity", hireBusSearchBundle.getBusCapacityList());
                                searchInfoBundle.putSerializable("hireBusSearchBundle", hireBusSearchBundle);
                            }

                            appPreferences.setBusinessMode("rentals");
                            trackEvent("rental_home");
                            Intent hireIntent = new Intent(getActivity(), ABHireBusBookingFragment.class);
                            hireIntent.putExtra("homeInfo", searchInfoBundle);
                            getActivity().startActivityForResult(hireIntent, 1001);
                        } else if (optionItem.getId() == 3) {
                            openFlightHome(optionItem);
                        } else if (optionItem.getId() == 4) {
                            appPreferences.setBusinessMode("trains");
                            trackEvent("trains_home");
                            if (optionItem.getLandingUrl() != null && !optionItem.getLandingUrl().equalsIgnoreCase("")) {
                                Intent pwaIntent = new Intent(getActivity(), ABPwaWebViewActivity.class);
                                pwaIntent.putExtra("train", true);
                                pwaIntent.putExtra("isPostData", "0");
                                pwaIntent.putExtra("cache", false);
                                pwaIntent.putExtra("url", optionItem.getLandingUrl());
                                getActivity().startActivity(pwaIntent);
                            } else {
                                openFlutterApp();
                            }
                        }
                    }
                }
            });
            optionLayout.addView(view);
        }

        // The top row starts with one leading card whose inner views are reached by child
        // position. That depends on the child structure of include_top_home_options. This leading
        // card gets the bus offer ticker and no click listener.
        topOptionLayout.removeAllViews();
        View listView = layoutInflater.inflate(R.layout.include_top_home_options, topOptionLayout, false);

        ABSquareLayout squareLayout = (ABSquareLayout) ((LinearLayout) listView).getChildAt(0);
        LinearLayout singleLayoutLayout = (LinearLayout) squareLayout.getChildAt(0);
        ABCustomTextView offerTextView = (ABCustomTextView) squareLayout.getChildAt(1);
        ImageView tickerImageView = (ImageView) singleLayoutLayout.getChildAt(0);
        ImageView optionImageView = (ImageView) singleLayoutLayout.getChildAt(1);

        squareLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.border_rectangle_complete_radius));

        LinearLayout.LayoutParams optionCardViewParams1 = (LinearLayout.LayoutParams) ((LinearLayout) listView).getLayoutParams();
        optionCardViewParams1.width = topOptionWidth;
        appPreferences.logMessage("ABMainFragment", "Offer COMPLETE WIDTH: " + topOptionWidth);
        ((LinearLayout) listView).setLayoutParams(optionCardViewParams1);

        LinearLayout.LayoutParams optionCardViewParams = (LinearLayout.LayoutParams) tickerImageView.getLayoutParams();
        optionCardViewParams.width = topOptionWidth;
        // The leading card's ticker is 28 px tall, and the tickers on the per-option top cards
        // below are 40 px.
        optionCardViewParams.height = 28;
        tickerImageView.setLayoutParams(optionCardViewParams);
        if (appPreferences.getBusOfferTicker() != null && !TextUtils.isEmpty(appPreferences.getBusOfferTicker())) {
            tickerImageView.setVisibility(View.VISIBLE);
            Picasso.with(getActivity()).load(appPreferences.getBusOfferTicker()).into(tickerImageView);
        }

        topOptionLayout.addView(listView);

        LayoutInflater topLayoutInflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < businessOptions.size(); i++) {

            View topOtionView = topLayoutInflater
                    .inflate(R.layout.include_top_home_options, topOptionLayout, false);

            LinearLayout singleTopOptionLayout = (LinearLayout) topOtionView.findViewById(R.id.singleTopOptionLayout);
            ABSquareLayout squareLayout1 = (ABSquareLayout) topOtionView.findViewById(R.id.squareLayout);
            ImageView offerTickerImageView = (ImageView) topOtionView.findViewById(R.id.offerTickerImageView);
            ImageView optionImageView1 = (ImageView) topOtionView.findViewById(R.id.optionImageView);
            TextView titleTextView = (ABCustomTextView) topOtionView.findViewById(R.id.optionTextView);

            LinearLayout.LayoutParams optionCardViewParams50 = (LinearLayout.LayoutParams) singleTopOptionLayout.getLayoutParams();
            optionCardViewParams50.width = topOptionWidth;
            singleTopOptionLayout.setLayoutParams(optionCardViewParams50);

            appPreferences.logMessage("ABMainFragment", "Offer WIDTH: " + topOptionWidth);

            singleTopOptionLayout.setTag(businessOptions.get(i));
            // The ticker view is made visible before the ticker check, so it stays visible even
            // when the option has no ticker image to load.
            offerTickerImageView.setVisibility(View.VISIBLE);
            if (businessOptions.get(i).getTitle() != null) {
                titleTextView.setText(businessOptions.get(i).getTitle());
            } else if (businessOptions.get(i).getId() == 1) {
                titleTextView.setText(getString(R.string.hotels_tab));
            } else if (businessOptions.get(i).getId() == 2) {
                titleTextView.setText(getString(R.string.rentals_tab));
            } else if (businessOptions.get(i).getId() == 3) {
                titleTextView.setText(getString(R.string.intracity_tab));
            } else if (businessOptions.get(i).getId() == 4) {
                titleTextView.setText(getString(R.string.trains_tab));
            }

            if (businessOptions.get(i).getId() == 1) {
                optionImageView1.setImageResource(2131231386);
            } else if (businessOptions.get(i).getId() == 2) {
                // For id 2 the top card uses a different icon resource from the bottom card. The
                // other ids share the same icons.
                optionImageView1.setImageResource(2131231388);
            } else if (businessOptions.get(i).getId() == 3) {
                optionImageView1.setImageResource(2131231385);
            } else if (businessOptions.get(i).getId() == 4) {
                optionImageView1.setImageResource(2131231390);
            }

            LinearLayout.LayoutParams optionCardViewParams11 = (LinearLayout.LayoutParams) offerTickerImageView.getLayoutParams();
            optionCardViewParams11.width = topOptionWidth;
            optionCardViewParams11.height = 40;
            offerTickerImageView.setLayoutParams(optionCardViewParams11);
            if (businessOptions.get(i).getTicker() != null && !TextUtils.isEmpty(businessOptions.get(i).getTicker())) {
                offerTickerImageView.setVisibility(View.VISIBLE);
                Picasso.with(getActivity()).load(businessOptions.get(i).getTicker()).into(offerTickerImageView);
            }
            // Same dispatch as the bottom cards, with the same 1000 ms debounce and the same
            // shared lastClickTime. Only the order of the id checks differs.
            singleTopOptionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    LoadDetails loadDetails = new LoadDetails();
                    loadDetails.setSyncDate(appPreferences.formatCurrentDateTime());
                    loadDetails.setSyncStatus(false);
                    if (v.getTag() != null) {
                        OtherBusinessOptions optionItem = (OtherBusinessOptions) v.getTag();
                        if (optionItem.getId() == 1) {
                            searchInfoBundle = new Bundle();
                            if (initialFlags != null) {
                                searchInfoBundle.putSerializable("abInitialFlagsModel", initialFlags);
                            }

                            if (initiateAppResponse != null) {
                                searchInfoBundle.putSerializable("abInitiateAppResponse", initiateAppResponse);

                            }
                            if (offerResponse != null) {
                                searchInfoBundle.putSerializable("offersResponse", offerResponse);
                            }
                            if (origin != null) {
                                searchInfoBundle.putSerializable("origin", origin);
                            }
                            appPreferences.setBusinessMode("hotels");
                            trackEvent("hotel_home");
                            Intent hotelIntent = new Intent(getActivity(), ABHotelMainFragment.class);
                            hotelIntent.putExtra("homeInfo", searchInfoBundle);
                            getActivity().startActivity(hotelIntent);
                        } else if (optionItem.getId() == 3) {
                            openFlightHome(optionItem);
                        } else if (optionItem.getId() == 2) {
                            searchInfoBundle = new Bundle();

                            if (offerResponse != null) {
                                searchInfoBundle.putSerializable("offersResponse", offerResponse);
                            }
                            if (initialFlags != null && initialFlags.getBusCapcity() != null) {
                                searchInfoBundle.putSerializable("busCapacity", initialFlags.getBusCapcity());
                            } else if (hireBusSearchBundle != null && hireBusSearchBundle.getBusCapacityList() != null) {
                                searchInfoBundle.putSerializable("busCapacity", hireBusSearchBundle.getBusCapacityList());
                                searchInfoBundle.putSerializable("hireBusSearchBundle", hireBusSearchBundle);
                            }

                            appPreferences.setBusinessMode("rentals");
                            trackEvent("rental_home");
                            Intent hireIntent = new Intent(getActivity(), ABHireBusBookingFragment.class);
                            hireIntent.putExtra("homeInfo", searchInfoBundle);
                            getActivity().startActivityForResult(hireIntent, 1001);
                        } else if (optionItem.getId() == 4) {
                            appPreferences.setBusinessMode("trains");
                            trackEvent("trains_home");
                            if (optionItem.getLandingUrl() != null && !optionItem.getLandingUrl().equalsIgnoreCase("")) {
                                Intent pwaIntent = new Intent(getActivity(), ABPwaWebViewActivity.class);
                                pwaIntent.putExtra("train", true);
                                pwaIntent.putExtra("isPostData", "0");
                                pwaIntent.putExtra("cache", false);
                                pwaIntent.putExtra("url", optionItem.getLandingUrl());
                                getActivity().startActivity(pwaIntent);
                            } else {
                                openFlutterApp();
                            }
                        }
                    }
                }
            });
            topOptionLayout.addView(topOtionView);
        }


        // "bus_home" is tracked only when the fragment was not opened to jump to another business,
        // and at most once per view creation.
        if (fromHotelFlag != null && fromHotelFlag.equalsIgnoreCase("1")) {

        } else if (fromHireBusFlag != null && fromHireBusFlag.equalsIgnoreCase("2")) {

        } else if (fromTrainFlag != null && fromTrainFlag.equalsIgnoreCase("3")) {

        } else {
            if (!busHomeTracked) {
                busHomeTracked = true;
                trackEvent("bus_home");
            }
        }

        // Auto-open: finds the option whose id matches the incoming flag (flag "3" maps to trains,
        // id 4) and taps the bottom card at the same index. The flag is then cleared so later
        // calls do not open that screen again.
        for (int i = 0; i < businessOptions.size(); i++) {
            if (fromHotelFlag != null && fromHotelFlag.equalsIgnoreCase("1")) {
                if (businessOptions.get(i).getId() == 1) {
                    final CardView optionCardView = (CardView) optionLayout.getChildAt(i);
                    optionCardView.performClick();
                    fromHotelFlag = null;
                }
            } else if (fromHireBusFlag != null && fromHireBusFlag.equalsIgnoreCase("2")) {
                if (businessOptions.get(i).getId() == 2) {
                    final CardView optionCardView = (CardView) optionLayout.getChildAt(i);
                    optionCardView.performClick();
                    fromHireBusFlag = null;
                }
            } else if (fromTrainFlag != null && fromTrainFlag.equalsIgnoreCase("3")) {
                if (businessOptions.get(i).getId() == 4) {
                    final CardView optionCardView = (CardView) optionLayout.getChildAt(i);
                    optionCardView.performClick();
                    fromTrainFlag = null;
                }
            }

        }


    }

    /**
     * Sends an analytics event. Every event except the hotel, rental and trains home events sets
     * the business mode back to "bus". The return-expand and swap events go only through the
     * single-channel tracking call with an empty map. The date events carry the route and dates
     * from searchData plus eventOrigin. Everything else goes through trackEventEverywhere.
     */
    public void trackEvent(String event) {

        if (appPreferences == null) {
            appPreferences = AppPreferences.getInstance();
        }
        if (event.equalsIgnoreCase("trains_home") || event.equalsIgnoreCase("hotel_home") || event.equalsIgnoreCase("rental_home")) {

        } else {
            appPreferences.setBusinessMode("bus");
        }
        HashMap<String, Object> eventValues = new HashMap<>();
        if (event.equalsIgnoreCase("bus_home_return_expand") || event.equalsIgnoreCase("bus_swapped")) {
            appPreferences.trackCleverTapEvent(event, eventValues);

        } else if (event.equalsIgnoreCase("abhiwin_start")) {
            appPreferences.addUserProperties(eventValues);
            eventValues.put("source", "homepage");
            appPreferences.trackCleverTapEvent(event, eventValues);
        } else if (event.equalsIgnoreCase("bus_home") || event.equalsIgnoreCase("trains_home")
                || event.equalsIgnoreCase("hotel_home") || event.equalsIgnoreCase("rental_home")) {
            if (event.equalsIgnoreCase("bus_home")) {
                // The cast requires the host activity to be MainActivity. Its originTab, set in
                // onCreateView, becomes the event's origin.
                if (((MainActivity) getActivity()).originTab != null) {
                    eventValues.put("origin", ((MainActivity) getActivity()).originTab);
                }
                eventValues.put("page_viewed", true);
            } else if (event.equalsIgnoreCase("trains_home") || event.equalsIgnoreCase("hotel_home") || event.equalsIgnoreCase("rental_home")) {
                if (origin != null) {
                    eventValues.put("origin", origin);
                }
                eventValues.put("page_viewed", true);
            }
            appPreferences.trackEventEverywhere(event, eventValues);
        } else if (event.equalsIgnoreCase("bus_home_departure_date")) {
            if (searchData != null) {
                if (searchData.getSourceName() != null) {
                    eventValues.put("source", searchData.getSourceName());
                }
                if (searchData.getDestinationName() != null) {
                    eventValues.put("destination", searchData.getDestinationName());
                }
                if (searchData.getSourceId() != null) {
                    eventValues.put("source_id", searchData.getSourceId());
                }
                if (searchData.getDestinationId() != null) {
                    eventValues.put("destination_id", searchData.getDestinationId());
                }
                if (searchData.getJDate() != null) {
                    eventValues.put("departure_date", searchData.getJDate());
                }
            }
            eventValues.put("origin", eventOrigin);
            appPreferences.trackEventEverywhere(event, eventValues);
        } else if (event.equalsIgnoreCase("bus_home_return_date")) {
            eventValues.put("origin", eventOrigin);
            if (searchData != null) {
                if (searchData.getSourceName() != null) {
                    eventValues.put("source", searchData.getSourceName());
                }
                if (searchData.getDestinationName() != null) {
                    eventValues.put("destination", searchData.getDestinationName());
                }
                if (searchData.getSourceId() != null) {
                    eventValues.put("source_id", searchData.getSourceId());
                }
                if (searchData.getDestinationId() != null) {
                    eventValues.put("destination_id", searchData.getDestinationId());
                }
                if (searchData.getJDate() != null) {
                    eventValues.put("departure_date", searchData.getJDate());
                }
                if (searchData.getRdate() != null) {
                    eventValues.put("return_date", searchData.getRdate());
                }
            }
            appPreferences.trackEventEverywhere(event, eventValues);
        } else {
            appPreferences.trackEventEverywhere(event, eventValues);
        }
    }

    /**
     * Rebuilds the return strip starting at the stored onward date, then looks for the stored
     * return date among its cells. When found, that cell is highlighted and scrolled into view,
     * and the page is set. When the return date is missing or falls outside the new strip, the
     * return date and the selection source are cleared from both preferences and searchData.
     */
    public void scrollToReturnDate() {
        returnDates = buildDateList(appPreferences.getJDate(), maxDate);
        returnJourneyLayout.removeAllViews();
        returnScroll.removeAllViews();
        returnCalendarRow.removeAllViews();
        returnScroll.setReturnJourneyChildItems(returnDates);
        returnJourneyLayout.addView(returnScroll);
        if (returnDates != null && returnDates.size() > 0) {

            returnMonthText.setText(returnDates.get(0).getMonthName().toUpperCase());
            returnYearText.setText(returnDates.get(0).getYear() + "");
        }
        boolean dateFound = false;
        for (int i = 0; i < returnCalendarRow.getChildCount(); i++) {
            View calRow = returnCalendarRow.getChildAt(i);
            Rect scrollBounds = new Rect();
            returnScroll.getHitRect(scrollBounds);
            final TextView dateView = (TextView) calRow.findViewById(R.id.tv_date);
            if (appPreferences.getRDate() != null && appPreferences.getRDate().length() > 0) {
                // daysBetween returns 0 when the cell's yyyy-MM-dd tag is the stored return date.
                long days = appPreferences.daysBetween(appPreferences.getRDate(), dateView.getTag().toString());

                if (days == 0) {
                    dateFound = true;

                    final LinearLayout dateLayout = (LinearLayout) calRow.findViewById(R.id.tv_dateLayout);
                    try {
                        if (getActivity() != null && isAdded()) {
                            dateLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.circle_shape_textview));
                        }
                    } catch (Exception e) {
                        dateLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_shape_textview));
                    }

                    dateView.setTextColor(getActivity().getResources().getColor(R.color.colorAccent));
                    dateView.setAlpha(1.0f);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dateLayout.getLayoutParams();
                    layoutParams.height = (int) selectedDateHeight;
                    dateLayout.setLayoutParams(layoutParams);
                    // Asking the parent to focus the cell makes the HorizontalScrollView scroll it
                    // into view.
                    dateLayout.getParent().requestChildFocus(dateLayout, dateLayout);
                    // Five cells per page, so a match at index 7 puts the strip on page 1.
                    returnPage = i / 5;
                    if (returnDates != null && returnDates.size() > 0) {
                        returnMonthText.setText(returnDates.get(i).getMonthName().toUpperCase());
                        returnYearText.setText(returnDates.get(i).getYear() + "");
                    }
                    break;
                }
            }

        }

        if (!dateFound) {
            appPreferences.setRDate(null);
            appPreferences.setSourceOfSelection(null);
            // searchData must be non-null here; onCreateView always sets it.
            searchData.setRdate(null);
            returnScroll.smoothScrollBy(0, 0);
            returnPage = 0;
        }
    }

    /**
     * Returns one entry per day from start to end inclusive, stepping the epoch time by 86,400,000
     * ms. Equal start and end give one entry, and an end before the start gives an empty list. A
     * parse failure is logged and also yields an empty list. The value passed to setMmddyyyy is in
     * yyyy-MM-dd order and becomes each cell's tag.
     */
    public ArrayList<DateDataModel> buildDateList(String start, String end) {
        ArrayList<DateDataModel> datelist = new ArrayList<>();

        try {
            DateFormat myformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date startDate = myformat.parse(start);
            Date endDate = myformat.parse(end);
            long step = 1;
            // 24*60*60*1000 is 86,400,000, which fits in an int before the multiplication by the
            // long step.
            long interval = 24 * 60 * 60 * 1000 * step;

            for (long d = startDate.getTime(); d <= endDate.getTime(); d = d + interval) {
                DateDataModel dataModel = new DateDataModel();
                Calendar date;
                if (appPreferences.getServerDate() != null) {
                    date = appPreferences.parseCalendar(appPreferences.getServerDate(), "yyyy-MM-dd");
                } else {
                    date = Calendar.getInstance();
                }
                final Date currentdate = new Date(d);
                date.setTime(currentdate);
                String dayofWeek = (String) android.text.format.DateFormat.format("EEEE", currentdate);
                String monthOfYear = (String) android.text.format.DateFormat.format("MMM", currentdate);
                String oneDigitmonth = (String) android.text.format.DateFormat.format("MM", currentdate);
                String year = (String) android.text.format.DateFormat.format("yyyy", currentdate);
                String oneDigitday = (String) android.text.format.DateFormat.format("dd", currentdate);

                // The day, month and year fields come from a Calendar set to the step's instant.
                // The month is stored 1-based.
                dataModel.setDate(date.get(Calendar.DAY_OF_MONTH));
                dataModel.setDay(dayofWeek);
                dataModel.setMonthName(monthOfYear);
                dataModel.setMonth(date.get(Calendar.MONTH) + 1);
                dataModel.setYear(date.get(Calendar.YEAR));
                dataModel.setMmddyyyy(year + "-" + oneDigitmonth + "-" + oneDigitday);
                datelist.add(dataModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datelist;
    }

    /**
     * Stores offers only when the status is "Success" (ignoring case) and the list is non-empty.
     * The old ABOffers rows are deleted first so the saved set is replaced. loadNotifications then
     * runs even for an empty or failed response, so the badge and the pager are refreshed either
     * way.
     */
    @Override
    public void onOffer(ABOfferResponse offersResponse) {
        if (offersResponse != null && offersResponse.getStatus() != null && offersResponse.getStatus()
                .equalsIgnoreCase("Success")) {
            if (offersResponse.getOffers() != null && offersResponse.getOffers() != null) {
                if (offersResponse.getOffers() != null && offersResponse.getOffers().size() > 0) {
                    offerResponse = offersResponse;
                    try {
                        SugarRecord.deleteAll(ABOffers.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (appPreferences != null) {
                        offerNotifications = new ArrayList<>();
                        secondaryOffers = new ArrayList<>();
                        offerNotifications.addAll(appPreferences
                                .filterNotifications(offersResponse.getOffers(), "0", "0"));
                        secondaryOffers.addAll(appPreferences
                                .filterNotifications(offersResponse.getOffers(), "0", "4"));
                        String offers = new Gson().toJson(secondaryOffers);
                        appPreferences.setTrainsOffers(offers);
                        appPreferences.saveOffers(offersResponse.getOffers());
                    }
                }
            }
        }

        loadNotifications(false);

    }


    /**
     * Reloads the stored notifications and removes the expired ones. It then picks the
     * notification that drives the badge, optionally shows the offer popup, and rebinds the offers
     * pager. The list is read from Sugar ORM again after each deletion pass, so counts match what
     * is left in storage.
     */
    public void loadNotifications(boolean defaultPopup) {
        currentNotification = new ABNotification();
        ArrayList<ABNotification> notifications = null;
        try {
            notifications = (ArrayList<ABNotification>) SugarRecord.listAll(ABNotification.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // todayFormatted (d-M-yyyy) is converted to yyyy-MM-dd in notificationDate. When
        // todayFormatted is null, expiry checks are skipped.
        if (todayFormatted != null) {
            DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            try {
                if (calendar == null) {
                    if (appPreferences != null && appPreferences.getServerDate() != null) {
                        calendar = appPreferences.parseCalendar(appPreferences.getServerDate(), "yyyy-MM-dd");
                    } else {
                        calendar = Calendar.getInstance();
                    }
                }
                calendar.setTime(formatter.parse(todayFormatted));
                formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                notificationDate = formatter.format(calendar.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (notifications != null && notifications.size() > 0 && notificationDate != null) {
            for (int i = 0; i < notifications.size(); i++) {
                currentNotification = notifications.get(i);
                if (currentNotification != null) {
                    try {
                        Date today = dateFormat.parse(notificationDate);
                        Date expDate = null;
                        if (currentNotification.getExpDate() != null && !TextUtils
                                .isEmpty(currentNotification.getExpDate())) {
                            expDate = dateFormat.parse(currentNotification.getExpDate());
                        }
                        // A notification stays through its expiry day and is deleted from the
                        // following day on. A missing or empty expiry never expires.
                        if (expDate != null && today.after(expDate) && !expDate.equals(today)) {
                            currentNotification.delete();
                            currentNotification = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        try {
            notifications = (ArrayList<ABNotification>) SugarRecord.listAll(ABNotification.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        if (notifications != null && notifications.size() > 0) {

            // Scans from the end of the list for the first notification of type 0, 1 or 3. If none
            // matches, the loop ends with currentNotification on the element at index 0.
            for (int i = notifications.size() - 1; i >= 0; i--) {
                currentNotification = notifications.get(i);
                if (currentNotification != null && currentNotification.getNotificationType() != null && (currentNotification.getNotificationType()
                        .equals("1") || currentNotification.getNotificationType()
                        .equals("0") || currentNotification.getNotificationType().equals("3"))) {
                    break;
                }
            }
            // For type 3, another stored row with the same id and type that is flagged isHome "1"
            // replaces the chosen one.
            if (currentNotification != null && currentNotification.getNotificationType() != null && currentNotification.getNotificationType()
                    .equals("3")) {
                List<ABNotification> alternateNotifications = SugarRecord.find(ABNotification.class, "notification_id = ? and notification_type = ?", currentNotification.getNotificationId(), currentNotification.getNotificationType());
                for (ABNotification alternateNotification : alternateNotifications) {
                    if (alternateNotification != null && alternateNotification.getIsHome() != null && alternateNotification.getIsHome()
                            .equals("1")) {
                        currentNotification = alternateNotification;
                    }
                }
            }
            // A chosen notification with no subtitle is deleted from storage and the list is read
            // again, so the count below excludes it.
            if (currentNotification == null || currentNotification.getSubTitle() == null || currentNotification.getSubTitle()
                    .equals("")) {
                try {
                    if (currentNotification != null) {
                        currentNotification.delete();
                        currentNotification = null;
                    }
                    notifications = (ArrayList<ABNotification>) SugarRecord.listAll(ABNotification.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The popup shows the last stored notification, not currentNotification. It needs both the
        // caller's request and the one-shot argument flag.
        if (defaultPopup && showNotificationPopup && notifications != null && notifications.size() > 0) {
            ABNotification popupNotification = notifications.get(notifications.size() - 1);
            showNotificationPopup = false;
            showOfferPopup(popupNotification);
        }

        if (rootView != null) {
            LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.about_images_container);

            // The badge shows the number of stored notifications. It becomes visible only when the
            // flags list notifications and the user has not opened the notification list since the
            // flag was last reset.
            if (currentNotification != null && currentNotification.getTitle() != null && currentNotification.getExpDate() != null) {
                notificationCountText.setText(String.valueOf(notifications.size()));
                if (initialFlags != null && initialFlags.getNotification() != null && initialFlags.getNotification().size() > 0) {
                    if (!appPreferences.getNotificationViewStatus()) {
                        notificationCountText.setVisibility(View.VISIBLE);
                    } else {
                        notificationCountText.setVisibility(View.GONE);
                    }
                }

            } else {
                notificationCountText.setVisibility(View.GONE);
            }
            updateNotificationMargin();
            if (getActivity() != null) {
                // The offers pager is hidden when there are no offers. The heading layout is only
                // ever shown here, never hidden. The dot indicator is hidden for exactly one
                // offer.
                if (offerNotifications != null && offerNotifications.size() > 0) {
                    offersTextLayout.setVisibility(View.VISIBLE);
                    offersPagerParent.setVisibility(View.VISIBLE);
                } else {
                    offersPagerParent.setVisibility(View.GONE);
                }
                offersPager.setInterval(2000);
                offersPager.setCycle(true);
                offersPager.setBorderAnimation(true);
                offersPager.setSwipeScrollDurationFactor(2);
                offersPager.setAdapter(new OffersPagerAdapter2("0", getActivity(), offerNotifications, "bus_homepage"));
                offersTabDots.setupWithViewPager(offersPager, true);
                if (offerNotifications != null && offerNotifications.size() == 1) {

                    offersTabDots.setVisibility(View.GONE);
                } else {
                    offersTabDots.setVisibility(View.VISIBLE);
                }
            }
            // Each call adds another pair of page listeners. All of them write the same index
            // fields, so the extra ones only repeat the same assignment.
            offersPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    offersPageIndex = i;
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            gamesPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    gamesPageIndex = i;
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

        }


    }

    /**
     * Sends the search-button analytics event when clicked is true, and the promotional-image
     * event whenever the offer popup has been shown. Any exception is swallowed so tracking cannot
     * interrupt the search.
     */
    public void trackSearchEvents(boolean clicked) {
        try {
            if (clicked) {
                HashMap<String, String> placesValue = new HashMap<>();
                placesValue.put("Category", "Search Bus Screen-Search for bus tickets-Searchbutton");
                placesValue.put("Action", "Search Bus Screen-Searchbutton");
                placesValue.put("Label", "Users clicked search button for searching bus tickets");
                appPreferences.sendGaEvent("Search", placesValue);
            }
            if (promoImageShown) {
                HashMap<String, String> placesValue = new HashMap<>();
                placesValue.put("Category", "Search Bus Screen-Promotional-Image");
                placesValue.put("Action", "Search Bus Screen-Promotional-Image-Click");
                placesValue.put("Label", "Users clicked Promotional floating Image for offer terms");
                appPreferences.sendGaEvent("Promotional Image", placesValue);
            }
        } catch (Exception e) {

        }
    }

    /**
     * When the GPS provider is off, asks the user to open location settings, and onResume retries
     * after they return. When it is on, registers GPS updates every 5000 ms or 10 m if either fine
     * or coarse permission is granted. With neither permission granted, nothing is registered.
     */
    private void startLocationUpdates() {
        if (!isGpsEnabled()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

            alertDialogBuilder.setTitle(R.string.location_setting_heading)
                    .setMessage(R.string.location_subtitle_message)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Set before leaving, so that onResume calls startLocationUpdates
                            // again when the user returns from settings.
                            locationSettingPending = true;
                            Intent viewIntent = new Intent(
                                    "android.settings.LOCATION_SOURCE_SETTINGS");
                            startActivity(viewIntent);
                        }
                    })
                    .setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
            AlertDialog alert = alertDialogBuilder.create();
            alert.show();
        } else {
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            locationListener = new LocationUpdateListener();
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && ContextCompat
                    .checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
            } else {
                locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER, 5000, 10, locationListener);

            }
        }
    }

    /**
     * Reports only whether the GPS provider is enabled. Network-based location is not considered.
     */
    protected boolean isGpsEnabled() {
        LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * The return section is shown only when the isReturnEnabled flag is "1"; "0", empty or missing
     * hides it. When shown, isReturnExpand "1" opens the return calendar with the clear action,
     * and any other value collapses it behind a header with a leading icon. A missing expand flag
     * leaves the header as it is.
     */
    public void updateReturnJourneyUi() {
        try {
            if (initialFlags != null && initialFlags.getIsReturnEnabled() != null && initialFlags.getIsReturnEnabled().length() > 0) {
                if (initialFlags.getIsReturnEnabled().equalsIgnoreCase("0"))
                    returnJourneyParentLayout.setVisibility(View.GONE);
                else if (initialFlags.getIsReturnEnabled().equalsIgnoreCase("1")) {
                    returnJourneyParentLayout.setVisibility(View.VISIBLE);
                    if (initialFlags != null && initialFlags.getIsReturnExpand() != null && initialFlags.getIsReturnExpand().length() > 0) {
                        if (initialFlags.getIsReturnExpand().equalsIgnoreCase("1")) {
                            returnCalendarHeader.setVisibility(View.VISIBLE);
                            returnJourneyHeader.setText(getResources().getString(R.string.return_journy));
                            returnJourneyHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            returnJourneyHeader.setPadding(8, 0, 0, 0);
                            clearDateText.setVisibility(View.VISIBLE);
                        } else {
                            returnCalendarHeader.setVisibility(View.GONE);
                            clearDateText.setVisibility(View.GONE);
                            returnJourneyHeader.setText(getResources().getString(R.string.return_journy));
                            returnJourneyHeader.setCompoundDrawablesWithIntrinsicBounds(2131231130, 0, 0, 0);
                        }
                    }
                }

            } else
                returnJourneyParentLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Brings the cached Flutter screen to the front. When MainActivity holds pending train
     * arguments, they are sent once over the shared flutterChannel as "bookReturnTicket" and then
     * cleared. Without pending arguments, the screen is only opened.
     */
    public void openFlutterApp() {
        if ((MainActivity) getActivity() != null) {
            if (((MainActivity) getActivity()).hasTrainArgs) {
                ((MainActivity) getActivity()).hasTrainArgs = false;
                Intent intent = FlutterActivity.withCachedEngine("ABHIBUS").build(getActivity());
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                String[] args = ((MainActivity) getActivity()).trainArgs;
                ((MainActivity) getActivity()).trainArgs = new String[]{};
                AbhiBus.flutterChannel.invokeMethod("bookReturnTicket", args);
            } else {
                Intent intent = FlutterActivity.withCachedEngine("ABHIBUS").build(getActivity());
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        }
    }

    /**
     * Opens the flight web page in ABPwaWebViewActivity. It uses the option's landing URL when
     * non-empty and otherwise a fixed fallback page, then tracks "flight_home" with source
     * "header".
     */
    private void openFlightHome(OtherBusinessOptions optionItem) {
        Intent intent = new Intent(getActivity(), ABPwaWebViewActivity.class);
        String requestUrl = "";
        if (optionItem.getLandingUrl() != null && !optionItem.getLandingUrl().equalsIgnoreCase("")) {
            requestUrl = optionItem.getLandingUrl();
        } else {
            requestUrl = "https://www.ixigo.com/pwa/initialpage?page=FLIGHT_HOME" +
                    "&clientId=YOUR_CLIENT_ID&apiKey=YOUR_API_KEY";
        }
        intent.putExtra("url", requestUrl);
        intent.putExtra("flight", true);
        intent.putExtra("isPostData", "0");
        intent.putExtra("cache", false);
        getActivity().startActivity(intent);
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("source", "header");
        appPreferences.trackEventEverywhere("flight_home", properties);
    }

    /**
     * Handles the first location fix. It stores "Longitude: x, Latitude: y" in the preferences,
     * passes the Location to the analytics client, and then unregisters itself and nulls
     * locationManager, so later fixes are not processed.
     */
    private class LocationUpdateListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            try {
                String longitudeMessage = "Longitude: " + location.getLongitude();
                appPreferences.logMessage("ABMainFragment", longitudeMessage);
                String latitudeMessage = "Latitude: " + location.getLatitude();
                appPreferences.logMessage("ABMainFragment", latitudeMessage);
                String locationMessage = longitudeMessage + ", " + latitudeMessage;
                appPreferences.setLocationData(locationMessage);
                appPreferences.logMessage("Loaction", " " + locationMessage);
                AbhiBus.cleverTap.setLocation(location);
                AbhiBus.cleverTap.enableDeviceNetworkInfoReporting(true);
                if (locationManager != null && locationListener != null) {
                    locationManager.removeUpdates(locationListener);
                    locationManager = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }

    /**
     * Both branches make the same request with request code 1, which onRequestPermissionsResult
     * matches. When the permission is already held, location updates start at once.
     */
    private void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        } else {
            startLocationUpdates();
        }

    }

    /**
     * Takes a yyyy-MM-dd date chosen elsewhere and applies it as the onward date. When the date
     * counts as valid, it runs the same validation chain as the search button and starts a search,
     * provided the device is online.
     */
    public void onDateChosen(String newDate) {
        if (newDate != null) {
            try {
                String[] dateParts = newDate.split("-");
                int dyear = Integer.parseInt(dateParts[0]);
                int dmonth = Integer.parseInt(dateParts[1]);
                int dday = Integer.parseInt(dateParts[2]);
                if (dyear > calendarYear) {
                    dateValid = true;
                    selectedDate = newDate;
                    applyDate(newDate);
                }
                if (dmonth > calendarMonth && dyear == calendarYear) {
                    dateValid = true;
                    selectedDate = newDate;
                    applyDate(newDate);
                }
                if (dday < calendarDay && dyear < calendarYear && dmonth < calendarMonth) {
                    dateValid = false;
                } else {
                    dateValid = true;
                    selectedDate = newDate;
                    applyDate(newDate);
                    try {
                        calendar.setTime(new SimpleDateFormat("yy-MMM-dd", Locale.US).parse(newDate));
                        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        todayDate = dateFormat.format(calendar.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // searchData receives todayDate, which the lines above set from the parsed new
                    // date when that parse succeeds.
                    searchData.setJDate(todayDate);
                }
                if (dateValid == false) {
                    showInvalidDateSnackbar();
                } else {
                    // Offline, the search is not attempted; a snackbar is shown instead.
                    if (AppPreferences.getInstance().isNetworkAvailable()) {
                        if (validateSource() && validateDestination() && validateSourceDifferent() && validateDates()) {
                            validationPassed = true;
                            validationMessage = "";
                        }
                        proceedWithSearch(validationMessage);

                    } else {
                        showSnackbar("You are not connected to internet");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes when there is an onward date but no return date, or when the return date is on or
     * after the onward date. A return before departure, with daysBetween below 0, fails with
     * date_validation_new. When the onward date is null, no branch matches and the value left by
     * the previous validator is returned.
     */
    private boolean validateDates() {
        String startDate = appPreferences.getJDate();
        String endDate = appPreferences.getRDate();
        long days = appPreferences.daysBetween(startDate, endDate);

        if (startDate != null && startDate.length() > 0 && endDate == null) {
            validationPassed = true;
        } else if (startDate != null && endDate != null && days >= 0) {
            validationPassed = true;
        } else if (startDate != null && endDate != null && days < 0) {
            validationPassed = false;
            validationMessage = getString(R.string.date_validation_new);
        }

        return validationPassed;
    }

    /**
     * On failure, shows the message. On success, debounces against lastClickTime and builds a
     * fresh ABSearchData from the shown names, the ids and the stored dates. That record is saved
     * only when no stored record has the same source and destination names. Stored search filters
     * are cleared and the search screen is started for a result (request 1001).
     */
    private void proceedWithSearch(String validationMessage) {
        if (!validationPassed) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(validationMessage);
        } else {
            errorText.setVisibility(View.GONE);
            errorText.setText(validationMessage);
            dateValid = true;
            boolean dbconnectionStatus = true;
            if (dbconnectionStatus) {
                validationPassed = true;
            } else {
                validationPassed = false;
            }

            if (validationPassed) {
                try {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    if (appPreferences.getJDate() != null && appPreferences.getRDate() != null) {
                        appPreferences.setSourceOfSelection(getResources().getString(R.string.from_onward_journy));
                    } else {
                        appPreferences.setSourceOfSelection(getResources().getString(R.string.from_onward_journy));
                    }
                    searchInfoBundle = new Bundle();
                    searchData = new ABSearchData();
                    searchData.setSourceId(String.valueOf(sourceId));
                    searchData.setDestinationId(String.valueOf(destinationId));
                    searchData.setSourceName(sourceText.getText().toString());
                    searchData.setDestinationName(destinationText.getText().toString());
                    searchData.setJDate(appPreferences.getJDate());
                    searchData.setRdate(appPreferences.getRDate());
                    searchBundle.setOnwardJourneyAbSearchData(searchData);
                    searchInfoBundle.putSerializable("searchBundle", searchBundle);
                    // The lookup by source and destination name keeps the saved search history
                    // free of repeated routes.
                    List searchDatas = SugarRecord.find(ABSearchData.class, "sourcename = ? and destinationname = ?", searchData.getSourceName(), searchData.getDestinationName());
                    if (searchDatas == null || searchDatas != null && searchDatas.size() <= 0) {
                        searchData.save();
                    }
                    appPreferences.setPreviousDate(appPreferences.getJDate());
                    // Deleting every stored ABSearchFilter means the results screen starts without
                    // filters from an earlier search.
                    SugarRecord.deleteAll(ABSearchFilter.class);
                    trackSearchEvents(true);
                    Intent searchIntent = new Intent(getActivity(), ABSearchBusActivityNew.class);
                    searchIntent.putExtra("searchInfo", searchInfoBundle);
                    searchIntent.putExtra("App_Index", false);
                    getActivity().startActivityForResult(searchIntent, 1001);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onOfferError(String errorMessage) {

    }

    /**
     * Re-applies dates to the strips after a date change. With both dates already in searchData,
     * it highlights both and may rebuild the return strip. Otherwise it follows the stored
     * selection source: onward, return, or neither, in which case it falls back to the stored
     * onward date or today.
     */
    public void handleDateSelection(String date) {
        if (date != null) {
            try {
                if (searchData != null && searchData.getJDate() != null &&
                        searchData.getRdate() != null && searchData.getJDate().length() > 0 &&
                        searchData.getRdate().length() > 0) {
                    appPreferences.logMessage("JDate1", appPreferences.getJDate());
                    selectOnwardDate(appPreferences.getJDate());
                    selectReturnDate(appPreferences.getRDate());

                    Bundle bundle = getArguments();
                    if (bundle != null) {
                        String calendarClick = bundle.getString(getString(R.string.fromOnwardCalendar));
                        // When the arguments say the change came from the onward calendar, the
                        // return strip is always rebuilt so it starts at the new onward date.
                        if (calendarClick != null && calendarClick.equalsIgnoreCase(getString(R.string.fromOnwardCalendar))) {
                            scrollToReturnDate();
                        } else {
                            // Otherwise the return strip is rebuilt when the return date is before
                            // the onward date, or when the strip's first day differs from the
                            // onward date in either direction.
                            if (appPreferences.daysBetween(appPreferences
                                    .getJDate(), appPreferences.getRDate()) < 0) {
                                scrollToReturnDate();
                            } else if (returnDates != null && appPreferences
                                    .daysBetween(appPreferences.getJDate(), returnDates
                                            .get(0).getMmddyyyy()) < 0) {
                                scrollToReturnDate();
                            } else if (returnDates != null && appPreferences
                                    .daysBetween(returnDates.get(0).getMmddyyyy(), appPreferences.getJDate()) < 0) {
                                scrollToReturnDate();
                            }
                            appPreferences.logMessage("ABMainFragment", "PreviousDate :" + appPreferences
                                    .getPreviousDate());
                        }
                    }
                } else {
                    if (appPreferences.getSourceOfSelection() != null && appPreferences.getSourceOfSelection()
                            .equalsIgnoreCase(getResources().getString(R.string.from_onward_journy))) {
                        searchData.setJDate(date);
                        selectOnwardDate(date);
                        // For book-return the same date is also highlighted as the return date,
                        // and the one-shot marker is cleared. Outside book-again, the return strip
                        // is rebuilt from the new onward date.
                        if (bookReturnExtra != null && bookReturnExtra.equalsIgnoreCase(getString(R.string.bookreturn))) {
                            selectReturnDate(date);
                            bookReturnExtra = null;
                        } else if (bookAgainExtra == null) {
                            scrollToReturnDate();
                        }

                    } else if (appPreferences.getSourceOfSelection() != null && appPreferences.getSourceOfSelection()
                            .equalsIgnoreCase(getResources().getString(R.string.from_return_journy))) {
                        searchData.setRdate(date);
                        selectReturnDate(date);
                    } else {
                        // With no selection source, the stored onward date or today becomes the
                        // onward date in both the preferences and searchData, and the return strip
                        // is rebuilt from it.
                        String selectedDate;
                        if (appPreferences.getJDate() != null && appPreferences.getJDate().length() > 0) {
                            selectedDate = appPreferences.getJDate();
                        } else {
                            Date today;
                            if (appPreferences.getServerDate() != null) {
                                today = appPreferences.parseCalendar(appPreferences.getServerDate(), "yyyy-MM-dd").getTime();
                            } else {
                                today = Calendar.getInstance().getTime();
                            }
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                            selectedDate = format.format(today);
                        }
                        appPreferences.setJDate(selectedDate);
                        searchData.setJDate(selectedDate);
                        searchData.setSourceId(sourceId);
                        searchData.setDestinationId(destinationId);
                        selectOnwardDate(selectedDate);
                        scrollToReturnDate();
                    }
                }
            } catch (Exception e) {
                if (appPreferences != null) {
                    appPreferences.logMessage("Exception", e.getMessage());
                }
            }
        }
    }


    /**
     * Highlights the onward cell whose tag equals the given yyyy-MM-dd date, updates the selected
     * flags in onwardDates, and resets every other cell. The matched cell is scrolled into view.
     * Book-again does this through focus; otherwise the strip scrolls by the cell's screen
     * position less a quarter cell and 16 px.
     */
    private void selectOnwardDate(String date) {
        if (onwardCalendarRow != null) {
            for (int i = 0; i < onwardCalendarRow.getChildCount(); i++) {
                View calRow = onwardCalendarRow.getChildAt(i);
                Rect scrollBounds = new Rect();
                onwardScroll.getHitRect(scrollBounds);
                final TextView dateView = (TextView) calRow.findViewById(R.id.tv_date);
                final LinearLayout dateLayout = (LinearLayout) calRow.findViewById(R.id.tv_dateLayout);
                if (dateView.getTag().toString().equalsIgnoreCase(date)) {
                    onwardDates.get(i).setSelected(true);
                    String month = onwardDates.get(i).getMonthName();
                    String year = onwardDates.get(i).getYear() + "";

                    int screenLocation[] = new int[2];
                    dateView.getLocationOnScreen(screenLocation);
                    if (bookAgainExtra != null && bookAgainExtra.equalsIgnoreCase(getString(R.string.bookagain))) {
                        dateLayout.getParent().requestChildFocus(dateLayout, dateLayout);
                    } else {
                        // Example: with 200 px cells the offset is 200/4 + 16 = 66, so a cell at
                        // screen x 866 scrolls the strip by 800 px.
                        onwardScroll.smoothScrollBy(screenLocation[0] - ((this.itemWidth / 4) + 16), 0);
                    }

                    // Page index with five cells per page, so index 12 is on page 2. The touch and
                    // fling handlers use it.
                    onwardPage = i / 5;
                    try {
                        if (getActivity() != null && isAdded()) {
                            dateLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.circle_shape_textview));
                        }
                    } catch (Exception e) {
                        dateLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_shape_textview));
                    }
                    dateView.setTextColor(getActivity().getResources().getColor(R.color.colorAccent));
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dateLayout.getLayoutParams();
                    layoutParams.height = (int) selectedDateHeight;
                    dateLayout.setLayoutParams(layoutParams);

                    updateOnwardMonthYear(onwardDates);
                    appPreferences.logMessage("ABMainFragment", "MonthOnSelected: " + month);
                } else {
                    onwardDates.get(i).setSelected(false);
                    dateLayout.setBackground(null);
                    dateView.setTextColor(getActivity().getResources().getColor(R.color.colorFillSecondary));
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dateLayout.getLayoutParams();
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    dateLayout.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Sets the onward month and year labels from the first selected entry. While scanning, the
     * labels are set from entry 0, so a list with no selected entry ends with entry 0's month. An
     * empty list leaves the labels unchanged.
     */
    private void updateOnwardMonthYear(ArrayList<DateDataModel> selectedDates) {
        for (int i = 0; i < selectedDates.size(); i++) {
            if (selectedDates.get(i).isSelected()) {
                onwardMonthText.setText(selectedDates.get(i).getMonthName().toUpperCase());
                onwardYearText.setText(selectedDates.get(i).getYear() + "");
                break;
            } else {
                onwardMonthText.setText(selectedDates.get(0).getMonthName().toUpperCase());
                onwardYearText.setText(selectedDates.get(0).getYear() + "");
            }
        }
    }

    /**
     * Checks whether a yyyy-MM-dd date is one of the onward strip's dates, ignoring case.
     */
    private boolean containsDate(String date) {
        Iterator<DateDataModel> iterator = onwardDates.iterator();
        while (iterator.hasNext()) {
            if (date.equalsIgnoreCase(iterator.next().getMmddyyyy())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same highlighting and scrolling as selectOnwardDate, for the return strip. It does not touch
     * the selected flags in returnDates, and it sets the month and year labels straight from the
     * matched entry.
     */
    private void selectReturnDate(String date) {
        if (returnCalendarRow != null) {
            for (int i = 0; i < returnCalendarRow.getChildCount(); i++) {
                View calRow = returnCalendarRow.getChildAt(i);
                Rect scrollBounds = new Rect();
                returnScroll.getHitRect(scrollBounds);
                final TextView dateView = (TextView) calRow.findViewById(R.id.tv_date);
                final LinearLayout dateLayout = (LinearLayout) calRow.findViewById(R.id.tv_dateLayout);
                if (dateView.getTag().toString().equalsIgnoreCase(date)) {
                    String month = returnDates.get(i).getMonthName().toUpperCase();
                    String year = returnDates.get(i).getYear() + "";

                    int screenLocation[] = new int[2];
                    dateView.getLocationOnScreen(screenLocation);

                    if (bookAgainExtra != null && bookAgainExtra.equalsIgnoreCase(getString(R.string.bookagain))) {
                        dateLayout.getParent().requestChildFocus(dateLayout, dateLayout);
                    } else {
                        returnScroll.smoothScrollBy(screenLocation[0] - ((this.itemWidth / 4) + 16), 0);
                    }
                    appPreferences.logMessage("ABMainFragment", "Location:" + screenLocation[0]);
                    returnPage = i / 5;
                    try {
                        if (getActivity() != null && isAdded()) {
                            dateLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.circle_shape_textview));
                        }
                    } catch (Exception e) {
                        dateLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_shape_textview));
                    }
                    dateView.setTextColor(getActivity().getResources().getColor(R.color.colorAccent));
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dateLayout.getLayoutParams();
                    layoutParams.height = (int) selectedDateHeight;
                    dateLayout.setLayoutParams(layoutParams);
                    returnMonthText.setText(month);
                    returnYearText.setText(year);
                } else {
                    dateLayout.setBackground(null);
                    dateView.setTextColor(getActivity().getResources().getColor(R.color.colorFillSecondary));
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dateLayout.getLayoutParams();
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    dateLayout.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * Shows an offer in a full-width dialog with a transparent background. The Close button clears
     * the host's popup flag and dismisses the dialog, and it deletes notifications of type "2"
     * from storage so they are shown only once.
     */
    void showOfferPopup(final ABNotification notification) {
        if (getActivity() != null && isAdded()) {
            promoImageShown = true;
            offerDialog = new Dialog(getActivity());
            offerDialog.setContentView(R.layout.pop_offer);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            Window window = offerDialog.getWindow();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            ImageView imageView = (ImageView) offerDialog.findViewById(R.id.offerImageView);
            TextView offerTitle = (TextView) offerDialog.findViewById(R.id.offerTitleTextView);
            TextView offerSubTitle = (TextView) offerDialog.findViewById(R.id.offerSubTitleTextView);
            TextView toutxt = (TextView) offerDialog.findViewById(R.id.offerDescriptionTextView);
            LinearLayout descriptionLayout = (LinearLayout) offerDialog.findViewById(R.id.descriptionLayout);
            Button okbtn = (Button) offerDialog.findViewById(R.id.closebtn_popoffer);
            okbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).offerPopupShowing = false;
                    if (offerDialog != null && offerDialog.isShowing()) {

                        if (notification != null && notification.getNotificationType().equals("2")) {
                            try {
                                notification.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        offerDialog.dismiss();
                    }
                }
            });

            imageView.setVisibility(View.GONE);
            if (appPreferences != null) {
                offerTitle.setTypeface(appPreferences.getRegularTypeface());
                offerSubTitle.setTypeface(appPreferences.getRegularTypeface());
                toutxt.setTypeface(appPreferences.getLightTypeface());
                toutxt.setMovementMethod(new ScrollingMovementMethod());
            }

            if (notification != null) {
                if (notification.getDescription() != null) {
                    String[] descriptions = null;
                    // A description containing newlines is split into rows. A non-empty line that
                    // follows an empty line becomes a heading, other non-empty lines become
                    // bulleted rows, and empty lines produce hidden rows. For example,
                    // "A\n\nTerms\nB" gives the bullet A, a hidden row, the heading Terms and the
                    // bullet B.
                    if (notification.getDescription().contains("\n")) {
                        descriptions = notification.getDescription().split("\n");
                    }
                    if (descriptions != null && descriptions.length > 0) {
                        descriptionLayout.setVisibility(View.VISIBLE);
                        toutxt.setVisibility(View.GONE);
                        descriptionLayout.removeAllViews();
                        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                        descriptionLayout.removeAllViews();
                        for (int i = 0; i < descriptions.length; i++) {
                            View view = layoutInflater.inflate(R.layout.row_offer_description, descriptionLayout, false);
                            View bulletView = view.findViewById(R.id.bulletView);
                            TextView offerDescription = (TextView) view.findViewById(R.id.offerTextView);
                            TextView offerTitleView = (TextView) view.findViewById(R.id.offerTermsTitleTextView);
                            LinearLayout titleRow = (LinearLayout) view.findViewById(R.id.individualOfferRow);
                            LinearLayout row = (LinearLayout) view.findViewById(R.id.rowLayout);
                            LinearLayout titleLayout = (LinearLayout) view.findViewById(R.id.offerTermsTitleLayout);
                            bulletView.setVisibility(View.GONE);
                            titleLayout.setVisibility(View.GONE);
                            row.setVisibility(View.GONE);
                            titleRow.setVisibility(View.GONE);
                            offerTitleView.setTypeface(appPreferences.getRegularTypeface());
                            offerDescription.setTypeface(appPreferences.getLightTypeface());
                            if (i != 0 && (descriptions[i - 1].length() == 0) && descriptions[i].length() > 0) {
                                titleRow.setVisibility(View.VISIBLE);
                                bulletView.setVisibility(View.GONE);
                                row.setVisibility(View.GONE);
                                titleLayout.setVisibility(View.VISIBLE);
                                offerTitleView.setText(descriptions[i]);
                            } else {
                                if (descriptions[i].length() > 0) {
                                    titleRow.setVisibility(View.VISIBLE);
                                    row.setVisibility(View.VISIBLE);
                                    bulletView.setVisibility(View.VISIBLE);
                                    titleLayout.setVisibility(View.GONE);
                                    offerDescription.setText(descriptions[i]);

                                }
                            }
                            descriptionLayout.addView(view);
                        }
                    } else {
                        // A description without a newline is shown as a single scrollable text.
                        descriptionLayout.setVisibility(View.GONE);
                        toutxt.setVisibility(View.VISIBLE);
                        toutxt.setText(notification.getDescription());
                    }
                }
                if (notification.getTitle() != null) {
                    offerTitle.setText(notification.getTitle());
                }
                if (notification.getSubTitle() != null) {
                    offerSubTitle.setText(notification.getSubTitle());
                }
                // The image is loaded by Picasso with a progress placeholder and a logo on error.
                // Without a URL the image view stays hidden.
                if (notification.getImageUrl() != null && !notification.getImageUrl().equals("")) {
                    RequestCreator builder = Picasso.with(getActivity()).load(notification.getImageUrl());
                    builder.error(R.drawable.abhibus_logo);
                    builder.placeholder(R.drawable.progress_animate);
                    builder.into(imageView);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }

            }
            offerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            offerDialog.setCancelable(true);
            offerDialog.show();
        }
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Onward date strip. Cells are itemWidth wide, pages hold five cells, and when a drag ends the
     * strip snaps to the nearest page.
     */
    public class CustomHorizontalScroll extends HorizontalScrollView {

        private ArrayList<DateDataModel> dates = null;
        private AppPreferences prefs;

        public CustomHorizontalScroll(Context context) {
            super(context);
            prefs = AppPreferences.getInstance();
        }

        /**
         * After every scroll change, collects the onward cells that are at least partly visible
         * and updates the month and year labels. The label shows a visible selected date's month
         * when there is one, and otherwise the first visible date's month.
         */
        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            visibleOnwardDates = new ArrayList<>();
            visibleReturnDates = new ArrayList<>();
            visibleOnwardDates.clear();
            visibleReturnDates.clear();
            for (int i = 0; i < onwardCalendarRow.getChildCount(); i++) {
                Rect scrollBounds = new Rect();
                this.getHitRect(scrollBounds);
                int screenLocation[] = new int[2];
                View calRow = onwardCalendarRow.getChildAt(i);

                final TextView dateView = (ABCustomTextView) calRow.findViewById(R.id.tv_date);
                final LinearLayout dateLayout = (LinearLayout) calRow.findViewById(R.id.tv_dateLayout);
                if (dateView.getLocalVisibleRect(scrollBounds)) {
                    visibleOnwardDates.add(onwardDates.get(i));
                    dateView.getLocationOnScreen(screenLocation);
                    updateOnwardMonthYear(visibleOnwardDates);
                    prefs.logMessage("ABMainFragment", "MonthOnScrolled: " + visibleOnwardDates.get(0).getMonthName());
                }
            }

            if (pendingScrollDate != null) {
                if (containsDate(pendingScrollDate)) {
                    try {
                        onwardDates.size();
                        View calRow = onwardCalendarRow.getChildAt(onwardDates.size() - 5);
                        final TextView dateView = (ABCustomTextView) calRow.findViewById(R.id.tv_date);
                        final LinearLayout dateLayout = (LinearLayout) calRow.findViewById(R.id.tv_dateLayout);
                        dateView.setTextColor(getActivity().getResources()
                                .getColor(R.color.colorFillSecondary));
                        dateLayout.setBackground(null);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dateLayout.getLayoutParams();
                        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        dateLayout.setLayoutParams(layoutParams);
                        pendingScrollDate = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        @Override
        public void onWindowFocusChanged(boolean hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
        }

        /**
         * Rebuilds the onward row with one cell per date. Each day label is the first three
         * letters of the weekday in upper case. The date view's tag is the yyyy-MM-dd string and
         * the row's tag is its index; the click handler and selectOnwardDate depend on both tags.
         */
        public void setHorizontalScrollChildItems(final ArrayList<DateDataModel> dates) {
            onwardScroll.removeAllViews();
            onwardCalendarRow = new LinearLayout(getContext());
            onwardCalendarRow.setLayoutParams(new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
            onwardCalendarRow.setOrientation(LinearLayout.HORIZONTAL);
            this.addView(onwardCalendarRow);
            // Example: a 1000 px container gives 200 px cells, so five days fill the width.
            itemWidth = onwardCalendarWidth / 5;
            this.dates = dates;
            for (int i = 0; i < dates.size(); i++) {
                LinearLayout calRow = (LinearLayout) View.inflate(getContext(), R.layout.abmain_calendarview_item, null);
                final TextView dateView = (ABCustomTextView) calRow.findViewById(R.id.tv_date);
                final LinearLayout dateLayout = (LinearLayout) calRow.findViewById(R.id.tv_dateLayout);
                TextView dayView = (ABCustomTextView) calRow.findViewById(R.id.tv_day);
                String dayName = dates.get(i).getDay().substring(0, 3).toUpperCase();
                dayView.setText(dayName);
                dateView.setText("" + dates.get(i).getDate());
                dayView.setTag(dates.get(i));
                dateView.setTag(dates.get(i).getMmddyyyy());
                calRow.setTag(i);
                calRow.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                // AppConstants.UNSET_VALUE carries the index of the last tapped onward cell across
                // rebuilds; -1 means none. That cell is re-highlighted and the value reset to -1.
                // If the index is beyond the new list, no cell is highlighted and the value stays
                // set.
                if (AppConstants.UNSET_VALUE != -1) {
                    if (AppConstants.UNSET_VALUE == i) {
                        try {
                            if (getActivity() != null && isAdded()) {
                                dateLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.circle_shape_textview));
                            }
                        } catch (Exception e) {
                            dateLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_shape_textview));
                        }
                        dateView.setTextColor(getActivity().getResources()
                                .getColor(R.color.colorAccent));
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dateLayout.getLayoutParams();
                        layoutParams.height = (int) selectedDateHeight;
                        dateLayout.setLayoutParams(layoutParams);
                        onwardDates.get(AppConstants.UNSET_VALUE).setSelected(true);
                        // When searchData holds both dates, the stored onward date is kept.
                        // Otherwise the highlighted cell's date becomes the stored onward date,
                        // and searchData copies it along with the ids.
                        if (searchData != null && searchData.getJDate() != null && searchData.getRdate() != null && searchData.getJDate().length() > 0
                                && searchData.getRdate().length() > 0) {
                            String jDate = prefs.getJDate();
                            prefs.setJDate(jDate);
                            prefs.logMessage("JDate6", jDate);
                        } else {
                            prefs.setJDate(onwardDates.get(AppConstants.UNSET_VALUE).getMmddyyyy());
                            prefs.logMessage("JDate9", prefs.getJDate());
                        }
                        if (searchData != null) {
                            searchData.setJDate(prefs.getJDate());
                            searchData.setSourceId(sourceId);
                            searchData.setDestinationId(destinationId);
                        }
                        if (onwardDates != null && onwardDates.size() > 0) {
                            updateOnwardMonthYear(onwardDates);
                        }
                        AppConstants.UNSET_VALUE = -1;
                    }
                } else if (AppConstants.UNSET_VALUE == -1) {
                    if (i == 0) {
                        try {
                            if (getActivity() != null && isAdded()) {
                                dateLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.circle_shape_textview));
                            }
                        } catch (Exception e) {
                            dateLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_shape_textview));
                        }
                        dateView.setTextColor(getActivity().getResources()
                                .getColor(R.color.colorAccent));
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dateLayout.getLayoutParams();
                        layoutParams.height = (int) selectedDateHeight;
                        dateLayout.setLayoutParams(layoutParams);
                        onwardDates.get(i).setSelected(true);
                        if (searchData != null && searchData.getJDate() != null && searchData.getRdate() != null && searchData.getJDate().length() > 0
                                && searchData.getRdate().length() > 0) {
                            String jDate = prefs.getJDate();
                            prefs.setJDate(jDate);
                            prefs.logMessage("JDate6", jDate);
                        } else {
                            prefs.setJDate(onwardDates.get(i).getMmddyyyy());
                            prefs.logMessage("JDate9", prefs.getJDate());
                        }
                        if (searchData != null) {
                            searchData.setJDate(prefs.getJDate());
                            searchData.setSourceId(sourceId);
                            searchData.setDestinationId(destinationId);
                        }
                        if (onwardDates != null && onwardDates.size() > 0) {
                            updateOnwardMonthYear(onwardDates);
                        }
                    }
                }

                // Tapping a cell remembers its index and stores its date as the onward date with
                // the onward selection source. It highlights that cell and resets the others,
                // rebuilds the return strip from the new date, and tracks the departure-date
                // event.
                calRow.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getTag() != null) {
                            for (int i = 0; i < onwardCalendarRow.getChildCount(); i++) {
                                View calRow = onwardCalendarRow.getChildAt(i);
                                if (Integer.valueOf(view.getTag().toString()) == i) {
                                    AppConstants.UNSET_VALUE = i;
                                    prefs.setJDate(onwardDates.get(Integer.valueOf(view.getTag().toString()))
                                            .getMmddyyyy());
                                    prefs.setSourceOfSelection(getResources()
                                            .getString(R.string.from_onward_journy));
                                    onwardDates.get(i).setSelected(true);
                                    final TextView dateView = (ABCustomTextView) calRow.findViewById(R.id.tv_date);
                                    final LinearLayout dateLayout = (LinearLayout) calRow.findViewById(R.id.tv_dateLayout);
                                    try {
                                        if (getActivity() != null && isAdded()) {
                                            dateLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.circle_shape_textview));
                                        }
                                    } catch (Exception e) {
                                        dateLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_shape_textview));
                                    }
                                    dateView.setTextColor(getActivity().getResources()
                                            .getColor(R.color.colorAccent));
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dateLayout.getLayoutParams();
                                    layoutParams.height = (int) selectedDateHeight;
                                    dateLayout.setLayoutParams(layoutParams);
                                    if (onwardDates != null && onwardDates.size() > 0) {
                                        updateOnwardMonthYear(onwardDates);
                                    }
                                    searchData.setJDate(prefs.getJDate());
                                    scrollToReturnDate();
                                } else {
                                    final TextView dateView = (ABCustomTextView) calRow.findViewById(R.id.tv_date);
                                    final LinearLayout dateLayout = (LinearLayout) calRow.findViewById(R.id.tv_dateLayout);
                                    dateLayout.setBackground(null);
                                    dateView.setTextColor(getActivity().getResources()
                                            .getColor(R.color.colorFillSecondary));
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dateLayout.getLayoutParams();
                                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                    dateLayout.setLayoutParams(layoutParams);
                                    onwardDates.get(i).setSelected(false);
                                }
                            }
                            if (searchData.getJDate() != null) {
                                trackEvent("bus_home_departure_date");
                            }
                        }
                    }
                });

                onwardCalendarRow.addView(calRow);
            }

            onwardCalendarRow.invalidate();
            // A fling goes to the gesture detector first. Any other touch that ends snaps the
            // strip to the nearest page.
            onwardGestureDetector = new GestureDetector(new OnwardFlingListener());
            this.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (onwardGestureDetector.onTouchEvent(motionEvent)) {
                        prefs.logMessage("touchScrollTo", "registered");
                        return true;
                    }
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP ||
                            motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        // Rounds the scroll position to the nearest page. With a 1000 px page,
                        // scrollX 1400 gives (1400 + 500) / 1000 = 1, so the strip goes to 1000;
                        // scrollX 1600 gives 2 and goes to 2000.
                        final int scrollX = getScrollX();
                        int scrollWidth = itemWidth * 5;
                        int scrollStep = scrollWidth / 2;
                        onwardPage = (scrollX + scrollStep) / scrollWidth;
                        int scrollTo = onwardPage * scrollWidth;
                        smoothScrollTo(scrollTo, 0);
                        prefs.logMessage("touchScrollTo", scrollTo + "");
                        return true;
                    }
                    return false;
                }
            });

        }

        /**
         * A fling counts when the finger travels more than 2 px horizontally at over 300 px/s. A
         * leftward fling moves one page forward, a rightward fling one page back, with page 0 as
         * the lower bound.
         */
        private class OnwardFlingListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                try {
                    if (e1.getX() - e2.getX() > 2
                            && Math.abs(velocityX) > 300) {
                        int scrollWidth = itemWidth * 5;
                        onwardPage = onwardPage < (dates.size() - 1) ? onwardPage + 1 : dates.size() - 1;
                        smoothScrollTo(onwardPage * scrollWidth, 0);
                        prefs.logMessage("gestureScrollTo", (onwardPage * scrollWidth) + "");
                        return true;
                    } else if (e2.getX() - e1.getX() > 2
                            && Math.abs(velocityX) > 300) {
                        int scrollWidth = itemWidth * 5;
                        onwardPage = onwardPage > 0 ? onwardPage - 1 : 0;
                        smoothScrollTo(onwardPage * scrollWidth, 0);
                        prefs.logMessage("gestureScrollTo", (onwardPage * scrollWidth) + "");
                        return true;
                    }

                } catch (Exception e) {
                }
                return false;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (onwardGestureDetector.onTouchEvent(event) && returnGestureDetector.onTouchEvent(event)) {
                return true;
            }
            return super.onTouchEvent(event);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            if (onwardGestureDetector.onTouchEvent(event) && returnGestureDetector.onTouchEvent(event)) {
                return true;
            }
            return super.onInterceptTouchEvent(event);
        }

        /**
         * Hides the scroll bar, since paging is shown through the month label instead.
         */
        @Override
        public boolean isHorizontalScrollBarEnabled() {
            return false;
        }
    }

    /**
     * Return date strip. Cells use the onward strip's itemWidth, so the onward strip must be built
     * first, as initCalendars does inside its layout callback.
     */
    public class CustomReturnHorizontalScroll extends HorizontalScrollView {

        private ArrayList<DateDataModel> dates = null;
        private AppPreferences prefs;

        public CustomReturnHorizontalScroll(Context context) {
            super(context);
            prefs = AppPreferences.getInstance();
        }

        /**
         * After every scroll change, sets the return month and year labels from the first visible
         * return cell.
         */
        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            visibleReturnDates = new ArrayList<>();
            visibleReturnDates.clear();
            for (int i = 0; i < returnCalendarRow.getChildCount(); i++) {
                Rect scrollBounds = new Rect();
                this.getHitRect(scrollBounds);
                int screenLocation[] = new int[2];
                View calRow = returnCalendarRow.getChildAt(i);

                final TextView dateView = (ABCustomTextView) calRow.findViewById(R.id.tv_date);
                final LinearLayout dateLayout = (LinearLayout) calRow.findViewById(R.id.tv_dateLayout);
                if (dateView.getLocalVisibleRect(scrollBounds)) {
                    visibleReturnDates.add(returnDates.get(i));
                    dateView.getLocationOnScreen(screenLocation);
                    returnMonthText.setText(visibleReturnDates.get(0).getMonthName().toUpperCase());
                    returnYearText.setText(visibleReturnDates.get(0).getYear() + "");
                }
            }
        }


        @Override
        public void scrollTo(int x, int y) {
            super.scrollTo(x, y);
        }

        @Override
        public void scrollBy(@Px int x, @Px int y) {


            super.scrollBy(x, y);
        }

        /**
         * Rebuilds the return row with one cell per date, using the same tags as the onward row.
         * Cells get click handlers, a book-again request is replayed once, and paging is set up
         * the same way as for the onward strip.
         */
        public void setReturnJourneyChildItems(final ArrayList<DateDataModel> dates) {
            try {
                returnScroll.removeAllViews();
                returnCalendarRow = new LinearLayout(getContext());
                returnCalendarRow.setLayoutParams(new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
                returnCalendarRow.setOrientation(LinearLayout.HORIZONTAL);
                this.addView(returnCalendarRow);
                this.dates = dates;
                for (int i = 0; i < dates.size(); i++) {
                    LinearLayout calRow = (LinearLayout) View.inflate(getContext(), R.layout.abmain_calendarview_item, null);
                    final TextView dateView = (ABCustomTextView) calRow.findViewById(R.id.tv_date);
                    TextView dayView = (ABCustomTextView) calRow.findViewById(R.id.tv_day);
                    String dayName = dates.get(i).getDay().substring(0, 3).toUpperCase();
                    dayView.setText(dayName);
                    dateView.setText("" + dates.get(i).getDate());
                    dayView.setTag(dates.get(i));
                    dateView.setTag(dates.get(i).getMmddyyyy());
                    calRow.setTag(i);
                    calRow.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                    // A tapped cell's date is stored as the return date. The cell is highlighted,
                    // and searchData and the labels are updated, only when it falls on or after
                    // the stored onward date. All other cells are reset. The return-date event is
                    // tracked when searchData then has a return date.
                    calRow.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getTag() != null) {
                                for (int i = 0; i < returnCalendarRow.getChildCount(); i++) {
                                    View calRow = returnCalendarRow.getChildAt(i);
                                    if (Integer.valueOf(view.getTag().toString()) == i) {
                                        prefs.setRDate(returnDates.get(Integer.valueOf(view.getTag().toString()))
                                                .getMmddyyyy());
                                        long numberofly = prefs.daysBetween(prefs.getJDate(), prefs
                                                .getRDate());
                                        if (numberofly >= 0) {
                                            prefs.setSourceOfSelection(getResources()
                                                    .getString(R.string.from_return_journy));

                                            searchData.setRdate(returnDates.get(Integer.valueOf(view.getTag().toString()))
                                                    .getMmddyyyy());

                                            returnDateSelected = true;
                                            final TextView dateView = (ABCustomTextView) calRow.findViewById(R.id.tv_date);
                                            final LinearLayout dateLayout = (LinearLayout) calRow.findViewById(R.id.tv_dateLayout);
                                            try {
                                                if (getActivity() != null && isAdded()) {
                                                    dateLayout.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.circle_shape_textview));
                                                }
                                            } catch (Exception e) {
                                                dateLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.circle_shape_textview));
                                            }
                                            dateView.setTextColor(getActivity().getResources()
                                                    .getColor(R.color.colorAccent));
                                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dateLayout.getLayoutParams();
                                            layoutParams.height = (int) selectedDateHeight;
                                            dateLayout.setLayoutParams(layoutParams);
                                            if (returnDates != null && returnDates.size() > 0) {
                                                returnMonthText.setText(returnDates.get(i).getMonthName().toUpperCase());
                                                returnYearText.setText(returnDates.get(i).getYear() + "");
                                            }
                                        }
                                    } else {
                                        final TextView dateView = (ABCustomTextView) calRow.findViewById(R.id.tv_date);
                                        final LinearLayout dateLayout = (LinearLayout) calRow.findViewById(R.id.tv_dateLayout);
                                        dateLayout.setBackground(null);
                                        dateView.setTextColor(getActivity().getResources()
                                                .getColor(R.color.colorFillSecondary));
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dateLayout.getLayoutParams();
                                        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                        dateLayout.setLayoutParams(layoutParams);
                                    }
                                }

                                if (searchData.getRdate() != null) {
                                    trackEvent("bus_home_return_date");
                                }
                            }
                        }
                    });
                    returnCalendarRow.addView(calRow);
                }
                // For book-again, the previous search's onward date is stored and replayed through
                // handleDateSelection. The marker is then cleared so later rebuilds skip this
                // step.
                if (bookAgainExtra != null && bookAgainExtra.equalsIgnoreCase(getString(R.string.bookagain))) {
                    if (searchData != null) {
                        if (prefs.getRDate() != null && prefs.getRDate().length() > 0) {
                            prefs.setJDate(searchData.getJDate());
                            handleDateSelection(prefs.getJDate());
                        } else if (searchData != null && searchData.getJDate() != null && searchData.getJDate().length() > 0) {
                            prefs.setJDate(searchData.getJDate());
                            handleDateSelection(prefs.getJDate());
                        }
                    }
                    bookAgainExtra = null;
                }
                returnGestureDetector = new GestureDetector(new ReturnFlingListener());
                this.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (returnGestureDetector.onTouchEvent(motionEvent)) {
                            return true;
                        }
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP ||
                                motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                            final int scrollX = getScrollX();
                            int scrollWidth = itemWidth * 5;
                            int scrollStep = scrollWidth / 2;
                            // Snaps to the nearest page with the same rounding as the onward
                            // strip.
                            returnPage = (scrollX + scrollStep) / scrollWidth;
                            int scrollTo = returnPage * scrollWidth;
                            smoothScrollTo(scrollTo, 0);
                            return true;
                        }
                        return false;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                scrollToReturnDate();
            }

        }

        /**
         * Touch events the fling detector consumes are not passed on to the scroll view.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (returnGestureDetector.onTouchEvent(event)) {
                return true;
            }
            return super.onTouchEvent(event);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            if (returnGestureDetector.onTouchEvent(event)) {
                return true;
            }
            return super.onInterceptTouchEvent(event);
        }

        @Override
        public boolean isHorizontalScrollBarEnabled() {
            return false;
        }

        /**
         * Same fling thresholds and one-page steps as the onward strip, applied to returnPage.
         */
        private class ReturnFlingListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                try {
                    if (e1.getX() - e2.getX() > 2
                            && Math.abs(velocityX) > 300) {
                        int scrollWidth = itemWidth * 5;
                        returnPage = returnPage < (dates.size() - 1) ? returnPage + 1 : dates.size() - 1;
                        smoothScrollTo(returnPage * scrollWidth, 0);
                        return true;
                    } else if (e2.getX() - e1.getX() > 2
                            && Math.abs(velocityX) > 300) {
                        int scrollWidth = itemWidth * 5;
                        returnPage = returnPage > 0 ? returnPage - 1 : 0;
                        smoothScrollTo(returnPage * scrollWidth, 0);
                        return true;
                    }
                } catch (Exception e) {
                }
                return false;
            }
        }
    }

    /**
     * Binds every view and loads the static artwork, then hides the sections that wait for data
     * and registers the click targets. It sets up calendar and the screen metrics, then reads the
     * arguments to restore a previous search. After that it starts the offer fetch, builds the
     * business cards and both date strips, and finally replays the date selection.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_abmain, container, false);
        appPreferences = AppPreferences.getInstance();
        appPreferences.sendScreenName("Search For Bus Tickets");
        activity = getActivity();
        searchData = new ABSearchData();
        getChildFragmentManager();
        selectedDate = null;
        promoImageShown = false;
        busHomeTracked = false;
        ArrayList<String> selectedItems = new ArrayList<>();
        eventOrigin = "scroll";
        appBar = (AppBarLayout) rootView.findViewById(R.id.appBar);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
        mainContainer = (ScrollView) rootView.findViewById(R.id.mainContainerLayout);
        searchButtonCard = (CardView) rootView.findViewById(R.id.searchButton);
        offersPager = (AutoScrollViewPager) rootView.findViewById(R.id.offersViewPager);
        gamesPager = (AutoScrollViewPager) rootView.findViewById(R.id.gamesViewPager);
        gamesText = (ABCustomTextView) rootView.findViewById(R.id.gamesTextView);
        offersTextLayout = (LinearLayout) rootView.findViewById(R.id.offersTextViewLayout);
        homeBannerLayout = (LinearLayout) rootView.findViewById(R.id.homePaeBannerLinearLayout);
        gamificationLayout = (LinearLayout) rootView.findViewById(R.id.gamificationLinearLayout);
        offersText = (ABCustomTextView) rootView.findViewById(R.id.offersTextView);
        viewOffersText = (ABCustomTextView) rootView.findViewById(R.id.viewOffersTextView);
        offersTabDots = (TabLayout) rootView.findViewById(R.id.tabDots);
        gamesTabDots = (TabLayout) rootView.findViewById(R.id.gamesTabDots);
        onwardJourneyLayout = (LinearLayout) rootView.findViewById(R.id.lrt_onward_journey);
        returnJourneyPrompt = (LinearLayout) rootView.findViewById(R.id.lrt_returnjourney_prompt);
        returnJourneyLayout = (LinearLayout) rootView.findViewById(R.id.lrt_return_journey);
        monthPrompt = (LinearLayout) rootView.findViewById(R.id.lrt_monthprompt);
        returnJourneyParentLayout = (LinearLayout) rootView.findViewById(R.id.lrt_returnJourneyParent);
        returnCalendarHeader = (LinearLayout) rootView.findViewById(R.id.lrt_return_journey_calendar_header);
        offersContainer = (LinearLayout) rootView.findViewById(R.id.offersLayout);
        optionMainLayout = (LinearLayout) rootView.findViewById(R.id.optionMainLayout);
        topOptionLayout = (LinearLayout) rootView.findViewById(R.id.topOptionLayout);
        optionLayout = (LinearLayout) rootView.findViewById(R.id.optionLayout);
        sourceDestinationLayout = (LinearLayout) rootView.findViewById(R.id.sourceDestinationLayout);
        sourceDestinationCompleteLayout = (LinearLayout) rootView.findViewById(R.id.sourceDestinationCompleteLayout);
        businessOptionLayout = (FrameLayout) rootView.findViewById(R.id.businessOptionLayout);
        topOtherBusinessCard = (CardView) rootView.findViewById(R.id.topOtherBussinessCardView);
        titleText = (ABCustomTextView) rootView.findViewById(R.id.titleTextView);
        backgroundImage = (ImageView) rootView.findViewById(R.id.backgroundImageView);
        homeBannerImage = (ImageView) rootView.findViewById(R.id.homePageBanner);
        gamificationBannerImage = (ImageView) rootView.findViewById(R.id.gamificationBanner);
        onwardMonthLayout = (RelativeLayout) rootView.findViewById(R.id.lrt_onward_monthyear);
        notificationLayout = (RelativeLayout) rootView.findViewById(R.id.notificationLayout);
        sourceLayout = (RelativeLayout) rootView.findViewById(R.id.sourceLayout);
        destinationLayout = (RelativeLayout) rootView.findViewById(R.id.destinationLayout);
        dateLayout = (RelativeLayout) rootView.findViewById(R.id.dateLayout);
        returnMonthLayout = (RelativeLayout) rootView.findViewById(R.id.lrt_return_monthyear);
        offersPagerParent = (RelativeLayout) rootView.findViewById(R.id.viewPagerParentLayout);
        gamesPagerParent = (RelativeLayout) rootView.findViewById(R.id.gamesViewPagerParentLayout);
        swapImage = (ImageView) rootView.findViewById(R.id.twowayImageView);
        ABCustomTextView toolBarTitle = (ABCustomTextView) rootView.findViewById(R.id.toolbarTitleTextView);
        sourceText = (ABCustomTextView) rootView.findViewById(R.id.sourceTextView);
        destinationText = (ABCustomTextView) rootView.findViewById(R.id.destinationTextView);
        sourceHint = (ABCustomTextView) rootView.findViewById(R.id.sourceHintTextView);
        destinationHint = (ABCustomTextView) rootView.findViewById(R.id.destinationHintTextView);
        dateText = (ABCustomTextView) rootView.findViewById(R.id.dateTextView);
        monthText = (ABCustomTextView) rootView.findViewById(R.id.monthTextView);
        dayText = (ABCustomTextView) rootView.findViewById(R.id.dayTextView);
        errorText = (ABCustomTextView) rootView.findViewById(R.id.errorTextView);
        onwardMonthText = (ABCustomTextView) rootView.findViewById(R.id.tv_month);
        onwardYearText = (ABCustomTextView) rootView.findViewById(R.id.tv_year);
        returnYearText = (ABCustomTextView) rootView.findViewById(R.id.tv_year_returnjourney);
        returnMonthText = (ABCustomTextView) rootView.findViewById(R.id.tv_month_returnjourney);
        returnJourneyHeader = (ABCustomTextView) rootView.findViewById(R.id.tv_return_journey_header);
        notificationCountText = (ABCustomTextView) rootView.findViewById(R.id.notificationCountTextView);
        clearDateText = (ABCustomTextView) rootView.findViewById(R.id.clearDateSelectionTextView);
        optionMainText = (ABCustomTextView) rootView.findViewById(R.id.optionMainTextView);

        ImageView leftDanceImage = (ImageView) rootView.findViewById(R.id.danceLeftImageView);
        ImageView leftDanceImage2 = (ImageView) rootView.findViewById(R.id.danceLeft2ImageView);
        ImageView centerSearchImage = (ImageView) rootView.findViewById(R.id.bottomSearchImageView);
        ImageView leftMenuImage = (ImageView) rootView.findViewById(R.id.menuLeftImageView);
        ImageView rightMenuImage = (ImageView) rootView.findViewById(R.id.menuRightImageView);
        ImageView searchBusImage = (ImageView) rootView.findViewById(R.id.searchBusImageView);
        ImageView searchPanelImage = (ImageView) rootView.findViewById(R.id.searchPanelImageView);

        try {
            Picasso.with(getActivity()).load(R.drawable.dance_left).into(leftDanceImage);
            Picasso.with(getActivity()).load(R.drawable.dance_left).into(leftDanceImage2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Picasso.with(getActivity()).load(R.drawable.bottom_searchcenter).into(centerSearchImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Picasso.with(getActivity()).load(R.drawable.search_panel_corner).into(searchPanelImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Picasso.with(getActivity()).load(R.drawable.splash_bus).into(searchBusImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Picasso.with(getActivity()).load(R.drawable.menu_left).into(leftMenuImage);
            Picasso.with(getActivity()).load(R.drawable.menu_left).into(rightMenuImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        toolBarTitle.setText(getString(R.string.app_title));
        gamificationLayout.setVisibility(View.GONE);
        gamesPagerParent.setVisibility(View.GONE);
        gamesText.setVisibility(View.GONE);
        viewOffersText.setVisibility(View.GONE);
        offersTextLayout.setVisibility(View.GONE);
        notificationLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        searchButtonCard.setOnClickListener(this);
        sourceLayout.setOnClickListener(this);
        destinationLayout.setOnClickListener(this);
        swapImage.setOnClickListener(this);
        returnJourneyPrompt.setOnClickListener(this);
        monthPrompt.setOnClickListener(this);
        returnJourneyHeader.setOnClickListener(this);
        onwardMonthLayout.setOnClickListener(this);
        returnMonthLayout.setOnClickListener(this);
        clearDateText.setOnClickListener(this);
        homeBannerLayout.setOnClickListener(this);
        homeBannerImage.setOnClickListener(this);
        gamificationBannerImage.setOnClickListener(this);
        // calendar starts at the server date when one is stored, so "today" follows the server's
        // date rather than the device's.
        if (appPreferences.getServerDate() != null) {
            calendar = appPreferences.parseCalendar(appPreferences.getServerDate(), "yyyy-MM-dd");
        } else {
            calendar = Calendar.getInstance();
        }

        searchBundle = new ABSearchBundle();
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        // The display size in pixels is stored once for the width fallbacks in setupOptionViews.
        int width = this.screenWidth = point.x;
        fifthScreenWidth = (int) (width * 0.20);
        appPreferences.logMessage("bw", "" + fifthScreenWidth);
        selectedDateHeight = (30 * getResources().getDisplayMetrics().density);
        getActivity().invalidateOptionsMenu();
        // selectedDate was just set to null, so this applies todayDate after updateDateFields has
        // derived it from calendar.
        refreshSelectedDate();
        initBusinessOptions();
        searchInfoBundle = getArguments();
        if (searchInfoBundle != null) {
            // The "searchBundle" argument holds an ABSearchData, not an ABSearchBundle. It is
            // wrapped into searchBundle below.
            searchData = (ABSearchData) searchInfoBundle.getSerializable("searchBundle");
            hireBusSearchBundle = (ABHireBusSearchBundle) searchInfoBundle.getSerializable("hireBusSearchBundle");
            bookAgainExtra = searchInfoBundle.getString(getString(R.string.bookagain));
            bookReturnExtra = searchInfoBundle.getString(getString(R.string.bookreturn));
            searchPageOrigin = searchInfoBundle.getString("fromSearchPageOrigin");
            fromHotelFlag = searchInfoBundle.getString(getString(R.string.is_from_hotel));
            fromHireBusFlag = searchInfoBundle.getString(getString(R.string.is_from_hirebus));
            fromTrainFlag = searchInfoBundle.getString(getString(R.string.is_from_train));
            searchInfoBundle.getString("fromStationName");
            searchInfoBundle.getString("toStationName");
            searchInfoBundle.getString("fromStationCode");
            searchInfoBundle.getString("toStationCode");
            searchInfoBundle.getString("fromStationKey");
            searchInfoBundle.getString("toStationKey");

            isRentalsEnabled = searchInfoBundle.getBoolean("isRentalsEnabled");
            String pp = searchInfoBundle.getString("pp");

            searchBundle.setOnwardJourneyAbSearchData(searchData);

            failureScreen = searchInfoBundle.getString("failure");
            String screenName = searchInfoBundle.getString("onwardReturn");

            initialFlags = (ABInitialFlagsModel) searchInfoBundle.getSerializable("abInitialFlagsModel");
            initiateAppResponse = (ABInitiateAppResponse) searchInfoBundle.getSerializable("abInitiateAppResponse");
            // Order matters: updateReturnJourneyUi runs second and can collapse the return section
            // that updateReturnVisibility just expanded for a stored return date.
            updateReturnVisibility();
            updateReturnJourneyUi();
            popularCities = searchInfoBundle.getStringArrayList("popularCities");
            searchedCities = searchInfoBundle.getStringArrayList("searchedCities");

            // The previous route is restored only when both ids and an onward date are present.
            // Otherwise searchData starts empty with blank names.
            if (searchData != null && searchData.getSourceId() != null && searchData.getDestinationId() != null && searchData.getJDate() != null) {

                if (searchData.getJDate() != null) {

                    selectedDate = searchData.getJDate();
                }
                applySearchData(searchData);
            } else {
                searchData = new ABSearchData();
                searchData.setDestinationName("");
                searchData.setSourceName("");
            }
            showNotificationPopup = searchInfoBundle.getBoolean("hasNotification");
            searchInfoBundle.getBoolean("isUserLoggedIn");
        } else {
            applyDate(todayDate);
        }

        initAppDetails();

        onDatesReady();
        if (searchData != null && searchData.getJDate() != null
                && appPreferences.getJDate() != null) {
            applyDate(appPreferences.getJDate());
        }
        // A failure screen in the arguments triggers a search straight away. performClick runs
        // onClick synchronously, before the business cards and date strips below are set up.
        if (failureScreen != null && !TextUtils.isEmpty(failureScreen)) {
            if (failureScreen.equalsIgnoreCase("ABFinalPaymentFragment")) {
                origin = "bus_failed_booking";
            }
            searchButtonCard.performClick();
        }
        // Offers are fetched only when online; the response arrives later through onOffer.
        if (appPreferences.isNetworkAvailable()) {
            ABConnectionManager.getInstance().fetchOffers(this);
        }
        ((MainActivity) getActivity()).originTab = "HomePage";
        if (bookAgainExtra != null) {
            ((MainActivity) getActivity()).originTab = "bus_failed_booking";
            origin = "fromBookAgain";
        }
        if (bookReturnExtra != null) {
            ((MainActivity) getActivity()).originTab = "fromBookReturn";
            origin = "fromBookReturn";
        } else if (searchPageOrigin != null) {
            ((MainActivity) getActivity()).originTab = searchPageOrigin;
            origin = searchPageOrigin;
        }
        appPreferences.setBusinessMode("bus");

        setupOptionViews();
        initCalendars();
        // Replays the onward date from searchData so the strips and preferences agree with the
        // restored search.
        if (searchData != null) {
            if (appPreferences.getRDate() != null && appPreferences.getRDate().length() > 0) {
                appPreferences.setJDate(searchData.getJDate());
                handleDateSelection(appPreferences.getJDate());
            } else {
                if (searchData != null && searchData.getJDate() != null && searchData.getJDate().length() > 0) {
                    appPreferences.setJDate(searchData.getJDate());
                    handleDateSelection(appPreferences.getJDate());
                }
            }
        }
        // Both the "view offers" text and the offers container open the offers screen through
        // MainActivity.
        viewOffersText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).openOffers();
            }
        });
        offersContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).openOffers();
            }
        });
        return rootView;
    }

    public void onDatesReady() {

    }

    /**
     * Copies the ids, shows the non-empty stop names with their hints, and applies the stored
     * onward date, or today when none is stored.
     */
    public void applySearchData(ABSearchData data) {
        if (data != null) {
            searchData = data;
            sourceId = String.valueOf(data.getSourceId());
            destinationId = String.valueOf(searchData.getDestinationId());
            if (searchData.getSourceName() != null && !searchData.getSourceName().equalsIgnoreCase("")) {
                sourceName = searchData.getSourceName();
                sourceText.setText(searchData.getSourceName());
                sourceText.setTextColor(getResources().getColor(R.color.textcolor));
                sourceText.invalidate();
                sourceHint.setVisibility(View.VISIBLE);
                sourceHint.invalidate();
            }
            if (searchData.getDestinationName() != null && !searchData.getDestinationName().equalsIgnoreCase("")) {
                destinationName = searchData.getDestinationName();
                destinationText.setText(searchData.getDestinationName());
                destinationText.setTextColor(getResources().getColor(R.color.textcolor));
                destinationText.invalidate();
                destinationHint.setVisibility(View.VISIBLE);
                destinationHint.invalidate();
            }
            if (appPreferences.getJDate() != null) {
                selectedDate = appPreferences.getJDate();
                applyDate(appPreferences.getJDate());
            } else {
                applyDate(todayDate);
            }
        }
    }

    /**
     * Non-null only between the moment GPS updates are requested and the first fix, after which
     * the listener clears locationManager.
     */
    LocationManager locationManager;
    LocationListener locationListener;

    /**
     * Handles request code 1 from requestLocationPermission. Location updates start only when the
     * fine permission was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        startLocationUpdates();
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * Refreshes the date strings from calendar, then retries location updates once if the user
     * went to the location settings.
     */
    @Override
    public void onResume() {
        updateDateFields();
        if (locationSettingPending) {
            locationSettingPending = false;
            startLocationUpdates();
        }
        super.onResume();
    }

    /**
     * Derives the 1-based calendarMonth, the day and the year from calendar. timeText is built
     * without padding, so hour 9, minute 5 and second 7 give "9:5:7", and todayFormatted is
     * unpadded d-M-yyyy. todayDate is rebuilt with yyyy-MM-dd, which overwrites the unpadded first
     * assignment.
     */
    private void updateDateFields() {
        calendarYear = calendar.get(Calendar.YEAR);
        calendarMonth = calendar.get(Calendar.MONTH) + 1;
        calendarDay = calendar.get(Calendar.DAY_OF_MONTH);
        final int minute = calendar.get(Calendar.MINUTE);
        final int hrs = calendar.get(Calendar.HOUR_OF_DAY);
        final int sec = calendar.get(Calendar.SECOND);
        timeText = hrs + ":" + minute + ":" + sec;
        todayFormatted = calendarDay + "-" + calendarMonth + "-" + calendarYear;
        dateFormat = new SimpleDateFormat("yy", Locale.US);
        dateFormat.format(calendar.getTime());
        try {
            todayDate = calendarYear + "-" + calendarMonth + "-" + calendarDay;
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            todayDate = dateFormat.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When fine location is already granted, updates start without a prompt. Otherwise a bottom
     * dialog asks first, and "allow" records the choice in the preferences before requesting the
     * permission.
     */
    public void showLocationPermissionDialog() {
        View bsView = getLayoutInflater().inflate(R.layout.permission_bottom_dialog, null);
        Dialog bottomSheetDialog = new Dialog(getActivity(), R.style.CustomAlertDialog);
        bottomSheetDialog.setContentView(bsView);
        final FrameLayout allowBtn = (CardView) bottomSheetDialog.findViewById(R.id.allowAccessButton);
        final FrameLayout reviewBtn = (CardView) bottomSheetDialog.findViewById(R.id.reviewLaterButton);
        allowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                appPreferences.setLocationPermissionFlag(true);
                requestLocationPermission();
            }
        });
        reviewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        } else {
            bottomSheetDialog.show();
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the calendar for the onward date (request 1000). The source-of-selection extra
            // is added to searchInfoBundle, which may still hold the fragment's arguments.
            case R.id.dateLayout:
            case R.id.lrt_onward_monthyear:
                Intent onwardJourneyCalendarIntent = new Intent(getActivity(), ABCalenderActivity.class);
                if (searchInfoBundle == null) {
                    searchInfoBundle = new Bundle();
                }
                searchInfoBundle.putString(getResources().getString(R.string
                                .source_of_selection),
                        getResources().getString(R.string.from_onward_journy));
                onwardJourneyCalendarIntent.putExtras(searchInfoBundle);
                appPreferences.setSourceOfSelection(getResources().getString(R.string.from_onward_journy));
                getActivity().startActivityForResult(onwardJourneyCalendarIntent, 1000);
                break;

            // Clears the return date. It resets every return cell and removes the return date from
            // the preferences and searchData. The header is then tapped, which expands it and
            // tracks the expand event, after which the lines below collapse the section again.
            case R.id.clearDateSelectionTextView:
                for (int i = 0; i < returnCalendarRow.getChildCount(); i++) {
                    View calRow = returnCalendarRow.getChildAt(i);
                    final TextView dateView = (TextView) calRow.findViewById(R.id.tv_date);
                    final LinearLayout dateLayout = (LinearLayout) calRow.findViewById(R.id.tv_dateLayout);
                    dateLayout.setBackground(null);
                    dateView.setTextColor(getActivity().getResources()
                            .getColor(R.color.colorFillSecondary));
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dateLayout.getLayoutParams();
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    dateLayout.setLayoutParams(layoutParams);
                }
                appPreferences.setRDate(null);
                appPreferences.setRDate(null);
                searchData.setJDate(appPreferences.getJDate());
                searchData.setSourceId(sourceId);
                searchData.setDestinationId(destinationId);
                searchData.setRdate(null);
                returnJourneyHeader.performClick();
                returnCalendarHeader.setVisibility(View.GONE);
                clearDateText.setVisibility(View.GONE);
                returnJourneyHeader.setText(getResources().getString(R.string.return_journy));
                returnJourneyHeader.setCompoundDrawablesWithIntrinsicBounds(2131231130, 0, 0, 0);
                // Hides the error text only when it is showing the return-before-onward message.
                if (errorText.getText().toString().equalsIgnoreCase(getResources().getString(
                        R.string.date_validation_new))) {
                    errorText.setVisibility(View.GONE);
                }
                break;

            // Opens the calendar for the return date (request 1020) with the return selection
            // source.
            case R.id.lrt_return_monthyear:
                Intent returnJourneyCalendarIntent = new Intent(getActivity(), ABCalenderActivity.class);
                if (searchInfoBundle == null) {
                    searchInfoBundle = new Bundle();
                }
                searchInfoBundle.putString(getResources().getString(R.string
                                .source_of_selection),
                        getResources().getString(R.string.from_return_journy));
                returnJourneyCalendarIntent.putExtras(searchInfoBundle);
                appPreferences.setSourceOfSelection(getResources().getString(R.string.from_return_journy));
                getActivity().startActivityForResult(returnJourneyCalendarIntent, 1020);
                break;

            case R.id.homePaeBannerLinearLayout:
                openBannerLink();
                break;
            case R.id.homePageBanner:
                openBannerLink();
                break;
            case R.id.gamificationBanner:
                openAbhiWinScreen();
                break;
            // Expands the return section and tracks the expand event.
            case R.id.tv_return_journey_header:
                returnCalendarHeader.setVisibility(View.VISIBLE);
                returnJourneyHeader.setText(getResources().getString(R.string.return_journy));
                returnJourneyHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                returnJourneyHeader.setPadding(8, 0, 0, 0);
                clearDateText.setVisibility(View.VISIBLE);
                HashMap<String, Object> properties = new HashMap<>();
                trackEvent("bus_home_return_expand");
                break;

            // Marks the notifications as viewed, hides the badge, and opens the notification list
            // (request 12313).
            case R.id.notificationLayout:
                appPreferences.setNotificationViewStatus(true);
                updateNotificationMargin();
                notificationCountText.setVisibility(View.GONE);
                updateNotificationMargin();
                Intent notificationListFragment = new Intent(getActivity(), ABNotificationListFragment.class);
                getActivity().startActivityForResult(notificationListFragment, 12313);
                break;

            // Online, the stored credentials are cleared and the validation chain runs. When every
            // check passes the message is emptied, and proceedWithSearch then shows the error or
            // starts the search.
            case R.id.searchButton:
                if (AppPreferences.getInstance().isNetworkAvailable()) {
                    appPreferences.clearCredentials();
                    if (validateSource() && validateDestination() && validateSourceDifferent() && validateDates()) {
                        validationPassed = true;
                        validationMessage = "";
                    }

                    proceedWithSearch(validationMessage);
                } else {
                    showSnackbar(getString(R.string.no_internet_connection));
                }
                break;
            // Opens the stop picker for the source (request 1004). It passes the current date, the
            // picker type, and the popular and searched city lists.
            case R.id.sourceLayout:
                appPreferences.setBusinessMode("bus");
                if (AppPreferences.getInstance().isNetworkAvailable()) {
                    searchData.setJDate(formattedDate);
                    selectionType = getString(R.string.source);
                    if (errorText.getVisibility() == View.VISIBLE) {
                        errorText.setVisibility(View.GONE);
                    }

                    searchInfoBundle = new Bundle();
                    searchInfoBundle.putString("TAG", "ABMainFragment");
                    searchInfoBundle.putString("type", selectionType);
                    searchInfoBundle.putSerializable("searchBundle", searchData);
                    searchInfoBundle.putStringArrayList("popularCities", popularCities);
                    searchInfoBundle.putStringArrayList("searchedCities", searchedCities);
                    Intent searchIntent = new Intent(getActivity(), ABRightNavigationFragmentNew.class);
                    searchIntent.putExtra("searchInfo", searchInfoBundle);
                    getActivity().startActivityForResult(searchIntent, 1004);
                } else {
                    showSnackbar(getString(R.string.no_internet_connection));
                }
                break;

            // Same picker as the source case, with the destination type.
            case R.id.destinationLayout:
                appPreferences.setBusinessMode("bus");
                if (AppPreferences.getInstance().isNetworkAvailable()) {
                    searchData.setJDate(formattedDate);
                    selectionType = getString(R.string.destination);
                    if (errorText.getVisibility() == View.VISIBLE) {
                        errorText.setVisibility(View.GONE);
                    }
                    searchInfoBundle = new Bundle();
                    searchInfoBundle.putString("TAG", "ABMainFragment");
                    searchInfoBundle.putString("type", selectionType);
                    searchInfoBundle.putSerializable("searchBundle", searchData);
                    searchInfoBundle.putStringArrayList("popularCities", popularCities);
                    searchInfoBundle.putStringArrayList("searchedCities", searchedCities);
                    Intent searchIntent = new Intent(getActivity(), ABRightNavigationFragmentNew.class);
                    searchIntent.putExtra("searchInfo", searchInfoBundle);
                    getActivity().startActivityForResult(searchIntent, 1004);
                } else {
                    showSnackbar(getString(R.string.no_internet_connection));
                }
                break;
            // Swaps the stops only when both are set and different. Ids and names are exchanged
            // together, searchData is updated, and the swap event is tracked. Dates are not
            // validated here.
            case R.id.twowayImageView:
                if (validateSource() && validateDestination() && validateSourceDifferent()) {
                    validationPassed = true;
                    validationMessage = "";
                }
                if (!validationPassed) {
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setText(validationMessage);
                } else {
                    sourceName = sourceText.getText().toString();
                    destinationName = destinationText.getText().toString();
                    String tempSourceId = sourceId;
                    String tempDestinationId = destinationId;
                    destinationId = tempSourceId;
                    sourceId = tempDestinationId;
                    sourceText.setText(destinationName);
                    destinationText.setText(sourceName);
                    sourceText.setTextColor(getResources().getColor(R.color.textcolor));
                    destinationText.setTextColor(getResources().getColor(R.color.textcolor));
                    sourceName = sourceText.getText().toString();
                    destinationName = destinationText.getText().toString();

                    if (searchData == null) {
                        searchData = new ABSearchData();
                    }
                    searchData.setSourceName(sourceName);
                    searchData.setDestinationName(destinationName);
                    searchData.setSourceId(sourceId);
                    searchData.setDestinationId(destinationId);
                    trackEvent("bus_swapped");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Tracks the start event, brings the cached Flutter screen forward, and sends the user key and
     * device id over flutterChannel. Either value is an empty string when unavailable.
     */
    private void openAbhiWinScreen() {
        trackEvent("abhiwin_start");
        Intent intent = FlutterActivity.withCachedEngine("ABHIBUS").build(getActivity());
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        String userId = "";
        String deviceId = "";
        if (appPreferences != null && appPreferences.getUser() != null &&
                appPreferences.getUser().getKey() != null) {
            userId = appPreferences.getUser().getKey();
        }

        if (appPreferences != null && appPreferences.getDeviceId() != null) {
            deviceId = appPreferences.getDeviceId();
        }
        String[] args = new String[]{userId, deviceId};
        AbhiBus.flutterChannel.invokeMethod("pushToAbhiWinScreen", args);
    }

    /**
     * Keeps the part of the banner's redirect URL after the first "main" and prefixes it with a
     * fixed host before handing it to DeepLinkHandler. For example, "a/main/x" yields "/x". A
     * missing banner, missing URL or missing "main" throws, and the exception is only logged.
     */
    private void openBannerLink() {
        try {
            HomePageBanner sotdBanner = appPreferences.getHomePageBanner();
            String url = sotdBanner.getRedirectUrl();
            url = url.split("main")[1];
            url = "https://www.app-host.example" + url;
            Uri deepuri = Uri.parse(url);
            DeepLinkHandler.getInstance().handleDeepLink(deepuri, url, getActivity(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a long snackbar with an Ok action, but only while the fragment is attached and has a
     * view.
     */
    public void showSnackbar(String message) {
        if (message != null && getView() != null && isAdded()) {
            snackbar = Snackbar.make(getView(), message, Snackbar.LENGTH_LONG);
            snackbar.setAction("Ok", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                }
            });
            snackbar.setActionTextColor(Color.RED);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(Color.DKGRAY);
            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();
        }
    }

    /**
     * Expands the return section when a return date is stored. It never collapses the section.
     */
    public void updateReturnVisibility() {
        if (appPreferences.getRDate() != null && appPreferences.getRDate().length() > 0) {
            returnCalendarHeader.setVisibility(View.VISIBLE);
            returnJourneyHeader.setText(getResources().getString(R.string.return_journy));
            returnJourneyHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            returnJourneyHeader.setPadding(8, 0, 0, 0);
            clearDateText.setVisibility(View.VISIBLE);
        }
    }


}
