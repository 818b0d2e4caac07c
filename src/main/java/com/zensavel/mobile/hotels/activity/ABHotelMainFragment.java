/*
 * Runs a hotel search form as one activity. The user picks a destination in a separate location
 * screen, chooses check-in and check-out dates in two calendars inside a bottom sheet, and sets
 * guests in a rooms panel in the same sheet, where each room row has adult and child counters and
 * per-child age pickers. Chosen dates are stored in AppPreferences and copied into
 * hotelSearchBundle by applyCheckInDate and applyCheckOutDate. Guest choices live both in the row
 * views and in roomConfigMap, and the OK button turns that map into the bundle's room string and
 * child-age string. The search buttons check dates and destination, then open a hotel list or
 * hotel details screen with the bundle. An auto-scrolling offers carousel is filled from the
 * launching intent or from a network fetch.
 */
package com.zensavel.mobile.hotels.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.adapters.OffersPagerAdapter2;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABNotification;
import com.zensavel.mobile.datamodel.ABOfferResponse;
import com.zensavel.mobile.datamodel.ABOffers;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.hotels.datamodel.ABHotelSearchBundle;
import com.zensavel.mobile.hotels.datamodel.ABHotelSearchLocationDetails;
import com.zensavel.mobile.hotels.datamodel.CountModel;
import com.zensavel.mobile.hotels.datamodel.HotelServices;
import com.zensavel.mobile.utils.AppConstants;
import com.zensavel.mobile.utils.AppPreferences;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.calendar.CalendarDateListener;
import com.zensavel.mobile.viewpager.AutoScrollViewPager;
import com.app.abhibus.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.orm.SugarRecord;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The activity is its own click listener for the main form rows and search buttons, its own
 * animation listener so the dim overlay can fade in after the bottom sheet slides up, and its own
 * OfferCallback so the fetchOffers request started in onCreate reports back to onOffer or
 * onOfferError.
 */
public class ABHotelMainFragment extends BaseActivity implements View.OnClickListener, Animation.AnimationListener, ABConnectionManager.OfferCallback {

    /**
     * roomTitleLayout and the public counter views below are reassigned to the newest room row
     * each time addRooms inflates one. Handlers find their own row through view tags, not through
     * these fields.
     */
    public      RelativeLayout             roomTitleLayout, searchRoomLayout, searchLayout;
    private     TextView                   searchRoomHintTextView;
    private     TextView                   searchHintTextView;
    private     TextView                   dateTextView, monthTextView, yearTextView, dateTextView1, monthTextView1, yearTextView1;
    private     TextView                   workTextView, leisureTextView;
    public      TextView                   adultCountTextView,  childCountTextView, roomCountTextView;
    private     TextView                   adultCountTextView1, childCountTextView1;
    private     TextView                   searchRoomTextView;
    public      TextView                   adultPlusTextView, adultMinusTextView;
    public      TextView                   childPlusTextView, childMinusTextView;
    private     TextView                   checkOutTextView, checkInTextView, searchTextView, errorTextView;
    private     Button                     searchButton1, searchButton2, addRoomButton,okButton;
    private     ImageView                  checkButton1, checkButton2, searchPointer,calendarImageView, calendarImageView1, searchRoomImageView, closeAddRoomButton;
    private     ImageView                  calendarCloseButton, roomsLayoutCloseButton;
    /**
     * tempCalendar is scratch space for computing calendar bounds. checkInCalendar and
     * checkOutCalendar hold the dates shown as selected, and the tab listener rebuilds each of
     * them from the stored yyyy-MM-dd strings.
     */
    private     Calendar                   tempCalendar,checkInCalendar, checkOutCalendar;
    private     TabLayout                  calendarTabLayout;
    private     MaterialCalendarView       checkOutCalendarView ,checkInCalendarView;
    private     CoordinatorLayout          coordinatorLayout;
    private     Snackbar                   snackbar;
    private     LinearLayout               checkOutLayout, checkInLayout, mainLayout, workLayout, leisureLayout;
    private     LinearLayout               dimLayout, calendarCompleteLayout, addRoomLayout, searchRoomMainLayout , roomLayout, ageSelectionLayout;
    private     Intent                     intent;
    private     String[]                   roomConfigStrings ;
    /**
     * selectedCheckInDate and selectedCheckOutDate are what the search buttons compare through
     * daysBetween. checkInDisplayDate and checkOutDisplayDate are the "dd MMM yyyy" texts shown
     * under the calendar tabs.
     */
    private     String                     origin, selectedCheckInDate, selectedCheckOutDate, checkInDate, checkOutDate, searchType, checkInDisplayDate , checkOutDisplayDate ,todayDate;
    AppPreferences utils;
    private     Animation                  slideUpAnimation, fadeInAnimation;
    /**
     * roomConfigMap maps room keys "1", "2", ... to the entries A (adults), C (children) and CAGE
     * (child ages as "a", "a-b" or "0"). The OK button serializes it in iteration order.
     * changedRoomMap is scratch space for removeRoomFromMap and resetChildAges.
     */
    private     LinkedHashMap<String, HashMap<String,String>> roomConfigMap,changedRoomMap;
    public     View calendarBottomSheet;
    private    ABHotelSearchBundle        hotelSearchBundle;
    /**
     * totalAdults and totalChildren are sums over all rooms, used for the summary text and the
     * bundle. roomIndex is the zero-based index of the last room row, -1 when none exists. The two
     * id counters number the generated age views. addRoomClickCount ensures the default row is
     * built only on the first opening of the rooms panel.
     */
    private int                            totalAdults = 0,totalChildren = 0,roomIndex = -1,childAgeLayoutId = 0,childAgeTextViewId = 0,addRoomClickCount = 0;
    /**
     * Id of the close button that a tap on the dim overlay should trigger. Opening the calendar
     * sets it to the calendar close button, and opening the rooms panel sets it to the rooms close
     * button.
     */
    private int                            lastClickedViewId;
    /**
     * Collects every age label and age row that addChildAgeViews creates. Each new row makes all
     * collected views visible again.
     */
    private     ArrayList<View>            childAgeViews = new ArrayList<>() ;
    /**
     * searchValid becomes true when the destination row is tapped and gates both search buttons.
     * checkOutChanged is set when the check-out tab had to move the check-out date, and the next
     * applyCheckOutDate clears it instead of closing the sheet.
     */
    private boolean searchValid,checkOutChanged;
    private Bundle                        searchBundle,homeInfoBundle;
    private ABOfferResponse offersResponse;
    private AutoScrollViewPager offersViewPager;
    private TabLayout tabDots;
    private RelativeLayout viewPagerParentLayout;
    /**
     * Offers shown in the carousel. setupOffers appends to this list, so it grows with each
     * successful response.
     */
    private ArrayList<ABNotification> offerNotifications = new ArrayList<>();
    private User user;
    private int currentOfferPage;
    private TextView checkInTabDateView, checkOutTabDateView;
    /**
     * Labels and dates for the two calendar tabs. Index 0 is check-in and index 1 is check-out,
     * matching the positions tested in onTabSelected.
     */
    private String[] tabTitles, tabDates;

    /**
     * Builds the screen in a fixed order. Preferences and the default room are set up first, then
     * the views are looked up, then the dates are initialized, then calendar bounds, tabs and
     * bundle defaults are applied, and the listeners are installed last. The date defaults must be
     * stored before initCalendarDefaults(1) runs, because that method reads the stored check-in
     * date.
     */
    @Override
    public void onCreate( final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_hotel_booking);
        utils=AppPreferences.getInstance();
        new ABSearchData();
        // Seeds room "1" with one adult, no children and CAGE "0". This matches the "1-0" room
        // string written into the bundle further down, so OK and resetRooms start from the same
        // single-room state.
        roomConfigMap = new LinkedHashMap<>();
        hotelSearchBundle = new ABHotelSearchBundle();
        HashMap<String, String> roomCofigValues = new HashMap<>();
        roomCofigValues.put("A", "1");
        roomCofigValues.put("C", "0");
        roomCofigValues.put("CAGE","0");
        roomConfigMap.put("1",roomCofigValues);

        ABCustomTextView h_TitleTextView = (ABCustomTextView)findViewById(R.id.toolbarTitleTextView);
        ImageView h_BackButton = (ImageView)findViewById(R.id.backImageView);
        h_TitleTextView.setText(getString(R.string.hotel_title));

        // The toolbar back arrow goes through onBackPressed so that the business-mode reset and
        // the logged-in result are applied here too.
        h_BackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        searchLayout=(RelativeLayout)findViewById(R.id.searchLayout);
        searchRoomLayout=(RelativeLayout)findViewById(R.id.searchroomLayout);
        searchPointer=(ImageView)findViewById(R.id.searchPointer);
        calendarImageView = (ImageView) findViewById(R.id.calenderImageView);
        calendarImageView1=(ImageView)findViewById(R.id.calenderImageView1);
        searchRoomImageView=(ImageView)findViewById(R.id.searchroomImageview);
        searchHintTextView=(TextView)findViewById(R.id.searchHintTextView);
        searchRoomHintTextView=(TextView)findViewById(R.id.searchroomHintTextView);
        searchRoomTextView = (TextView)findViewById(R.id.searchroomTextView);
        searchTextView=(TextView)findViewById(R.id.searchTextView);
        checkInTextView=(TextView)findViewById(R.id.checkinTextView);
        checkOutTextView=(TextView)findViewById(R.id.checkoutTextView);
        errorTextView=(TextView)findViewById(R.id.errorTextView);
        checkInLayout=(LinearLayout)findViewById(R.id.checkinlayout);
        checkOutLayout=(LinearLayout)findViewById(R.id.checkoutlayout);
        mainLayout=(LinearLayout)findViewById(R.id.mainLayout);
        dateTextView=(TextView)findViewById(R.id.dateTextView);
        monthTextView=(TextView)findViewById(R.id.monthTextView);
        yearTextView=(TextView)findViewById(R.id.yearTextView);
        dateTextView1=(TextView)findViewById(R.id.dateTextView1);
        monthTextView1=(TextView)findViewById(R.id.monthTextView1);
        yearTextView1=(TextView)findViewById(R.id.yearTextView1);
        searchButton1 = (Button)findViewById(R.id.searchButton1);
        searchButton2 = (Button)findViewById(R.id.searchButton2);
        checkButton1 = (ImageView)findViewById(R.id.checkButton1);
        checkButton2 = (ImageView)findViewById(R.id.checkButton2);
        workLayout=(LinearLayout)findViewById(R.id.workLayout);
        leisureLayout=(LinearLayout)findViewById(R.id.leisureLayout);
        workTextView=(TextView)findViewById(R.id.workTextview);
        leisureTextView=(TextView)findViewById(R.id.leisureTextview);
        calendarBottomSheet = (View)findViewById(R.id.calendarbottomsheetlayout);
        // These views belong to the calendar bottom sheet layout, so they are looked up inside
        // calendarBottomSheet rather than the whole window.
        dimLayout = (LinearLayout)calendarBottomSheet.findViewById(R.id.dimLayout);
        calendarCompleteLayout = (LinearLayout)calendarBottomSheet.findViewById(R.id.calendarCompleteLayout);
        calendarCloseButton = (ImageView)calendarBottomSheet.findViewById(R.id.closeButton);
        roomsLayoutCloseButton = (ImageView)calendarBottomSheet.findViewById(R.id.roomslayout_closeButton);
        calendarTabLayout = (TabLayout)calendarBottomSheet.findViewById(R.id.calendar_tab_layout);
        searchRoomMainLayout = (LinearLayout)calendarBottomSheet.findViewById(R.id.searchroom_mainlayout);
        addRoomLayout = (LinearLayout)calendarBottomSheet.findViewById(R.id.addroom_layout);
        addRoomButton = (Button)calendarBottomSheet.findViewById(R.id.addroom_button);
        okButton = (Button)calendarBottomSheet.findViewById(R.id.okButton);
        offersViewPager = (AutoScrollViewPager)findViewById(R.id.offersViewPager);
        tabDots = (TabLayout)findViewById(R.id.tabDots);
        viewPagerParentLayout = (RelativeLayout)findViewById(R.id.viewPagerParentLayout);


        addRoomButton.setTypeface(utils.getRegularTypeface());
        okButton.setTypeface(utils.getRegularTypeface());

        // Cleared so that room rows come only from addRooms, which also keeps roomIndex, the
        // totals and the map in step with the rows.
        addRoomLayout.removeAllViews();

        checkInCalendarView = (MaterialCalendarView)calendarBottomSheet.findViewById(R.id.calendarView);
        checkOutCalendarView = (MaterialCalendarView)calendarBottomSheet.findViewById(R.id.checkOutCalendarView);

        checkButton1.setImageDrawable(ContextCompat.getDrawable(ABHotelMainFragment.this,R.drawable.ic_hotel_check_in));
        checkButton2.setImageDrawable(ContextCompat.getDrawable(ABHotelMainFragment.this,R.drawable.ic_hotel_check_in));

        searchTextView.setTypeface(utils.getLightTypeface());
        searchRoomTextView.setTypeface(utils.getLightTypeface());
        searchHintTextView.setTypeface(utils.getLightTypeface());
        searchRoomHintTextView.setTypeface(utils.getLightTypeface());
        dateTextView.setTypeface(utils.getRegularTypeface());
        yearTextView.setTypeface(utils.getLightTypeface());
        monthTextView.setTypeface(utils.getLightTypeface());
        dateTextView1.setTypeface(utils.getRegularTypeface());
        yearTextView1.setTypeface(utils.getLightTypeface());
        monthTextView1.setTypeface(utils.getLightTypeface());
        workTextView.setTypeface(utils.getLightTypeface());
        leisureTextView.setTypeface(utils.getLightTypeface());
        workTextView.setTextColor(getResources().getColor(R.color.textcolor));
        leisureTextView.setTextColor(getResources().getColor(R.color.textcolor));

        ArrayList<ABOffers> abOffersList  = (ArrayList<ABOffers>) SugarRecord.listAll(ABOffers.class);

        searchButton1.setOnClickListener(this);
        searchButton2.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        searchRoomLayout.setOnClickListener(this);
        checkInLayout.setOnClickListener(this);
        checkOutLayout.setOnClickListener(this);
        workLayout.setOnClickListener(this);
        leisureLayout.setOnClickListener(this);

        // Initial state: the sheet and its dim overlay are hidden, the rooms row can be tapped, no
        // error is shown, and the add-room button is enabled and tinted as active.
        searchRoomLayout.setEnabled(true);
        setCalendarSheetVisible(false);

        dimLayout.setVisibility(View.GONE);
        searchRoomMainLayout.setVisibility(View.GONE);
        errorTextView.setVisibility(View.GONE);

        addRoomButton.setEnabled(true);
        addRoomButton.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.searchBackGround));

        invalidateOptionsMenu();

        // The launching screen may pass an already fetched offers response inside the "homeInfo"
        // bundle. In that case no request is made, and setupOffers uses the passed response.
        homeInfoBundle = getIntent().getBundleExtra("homeInfo");

        if (homeInfoBundle != null)
            offersResponse = (ABOfferResponse) homeInfoBundle.getSerializable("offersResponse");

        // Offers are fetched only when none were passed and the network is up, and the reply
        // arrives in onOffer. Without network the list stays empty, and setupOffers hides the
        // carousel area.
        if (offersResponse == null) {
            if (utils.isNetworkAvailable())
                ABConnectionManager.getInstance().fetchOffers(this);
        }

        // Only the slide-up animation has this activity as listener. onAnimationEnd reacts to it
        // by fading in the dim overlay.
        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        slideUpAnimation.setAnimationListener(this);

        checkInCalendarView.setShowOtherDates(MaterialCalendarView.SHOW_OTHER_MONTHS);
        checkOutCalendarView.setShowOtherDates(MaterialCalendarView.SHOW_OTHER_MONTHS);


        // Today's date comes from the stored server date (yyyy-MM-dd) when there is one, otherwise
        // from the device clock.
        if(utils.getServerDate() != null){
            tempCalendar = utils.parseCalendar(utils.getServerDate(), "yyyy-MM-dd");
            checkInCalendar = utils.parseCalendar(utils.getServerDate(), "yyyy-MM-dd");
        }else {
            tempCalendar = Calendar.getInstance();
            checkInCalendar = Calendar.getInstance();
        }

        // Both fields now point to the same Calendar object, so both calendar views start with
        // today selected. Selecting a tab later gives each field its own instance.
        checkOutCalendar = checkInCalendar;

        // Stores today as the check-in date and the next day as the check-out date, both in
        // yyyy-MM-dd form. These stored strings are the source that the calendar listeners, tab
        // handler and date helpers read back.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        todayDate = dateFormatter.format(checkInCalendar.getTime());
        utils.setCheckinDate(todayDate);
        checkOutDate = utils.addDaysToDate(utils.getCheckinDate(), 1);
        utils.setCheckoutDate(checkOutDate);

        // Sets the lower bounds: today for the check-in calendar, and the stored check-in plus one
        // day for the check-out calendar.
        initCalendarDefaults(0);
        initCalendarDefaults(1);

        // An optional booking window from preferences overrides the static AppConstants limits,
        // which are shared by the whole process. A value that fails to parse leaves the earlier
        // limits unchanged.
        String futureDays = utils.getHotelFutureBooking();
        if(futureDays != null){
            try {
                AppConstants.ONE_YEAR_DAYS = Integer.parseInt(futureDays);
                AppConstants.ONE_YEAR_MINUS_ONE_DAY = Integer.parseInt(futureDays) - 1;
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Sets the upper bounds. Check-in may be at most the window minus one day from today, and
        // check-out at most the full window. With a window of 365, check-in stops at today plus
        // 364 and check-out at today plus 365, so a stay of at least one night still fits.
        selectCalendarDate(AppConstants.ONE_YEAR_MINUS_ONE_DAY,0);
        selectCalendarDate(AppConstants.ONE_YEAR_DAYS,1);



        checkInCalendarView.addDecorator(new CalendarDateListener(this));
        checkOutCalendarView.addDecorator(new CalendarDateListener(this));


        //Setting the default selected dates in calendar
        checkInCalendarView.setDateSelected(checkInCalendar,true);
        checkOutCalendarView.setDateSelected(checkOutCalendar,true);

        // The selected dates start out as the stored yyyy-MM-dd strings, so an immediate search
        // compares today with tomorrow.
        selectedCheckOutDate = utils.getCheckoutDate();
        selectedCheckInDate = utils.getCheckinDate();

        // reformatDate turns yyyy-MM-dd into yyyy-MMM-dd, so splitting on "-" gives year, month
        // abbreviation and day at indexes 0, 1 and 2. The header shows them in separate views, and
        // the tab text joins them as "day month year".
        if(todayDate!=null) {
            String[] inDate = utils.reformatDate("yyyy-MM-dd", "yyyy-MMM-dd", todayDate).split("-");
            dateTextView.setText(String.valueOf(inDate[2]));
            monthTextView.setText(inDate[1]);
            yearTextView.setText(inDate[0]);
            checkInDisplayDate = dateTextView.getText().toString() + " " +monthTextView.getText().toString() + " "+ yearTextView.getText().toString();
        }
        if(checkOutDate!=null) {
            String[] outDate = utils.reformatDate("yyyy-MM-dd", "yyyy-MMM-dd", checkOutDate).split("-");
            dateTextView1.setText(String.valueOf(outDate[2]));
            monthTextView1.setText(outDate[1]);
            yearTextView1.setText(outDate[0]);
            checkOutDisplayDate = dateTextView1.getText().toString() + " " +monthTextView1.getText().toString() + " "+ yearTextView1.getText().toString();
        }

        tabTitles = new String[] {"Checkin", "Checkout"};
        tabDates = new String[]{checkInDisplayDate, checkOutDisplayDate};

        // Builds the two calendar tabs with a custom view holding a title and a date. The
        // listeners below look up R.id.dateTextview and R.id.tabTextView inside these views, and
        // they rely on tab 0 being check-in and tab 1 being check-out.
        for (int i = 0; i < 2; i++) {
            View tabViewLayout = LayoutInflater.from(ABHotelMainFragment.this).inflate(R.layout.custom_calendar_tab_view, null);
            TextView tabTextDateView = (TextView)tabViewLayout.findViewById(R.id.dateTextview);
            TextView tabTextView = (TextView) tabViewLayout.findViewById(R.id.tabTextView);
            tabTextView.setText(tabTitles[i]);
            tabTextDateView.setText(tabDates[i]);
            TabLayout.Tab tab;
            tab = calendarTabLayout.newTab();
            tab.setCustomView(tabViewLayout);
            calendarTabLayout.addTab(tab);
        }

        // The bundle defaults match the seeded room map: one room "1-0", one adult, no children
        // and child ages "0". The summary text says the same.
        hotelSearchBundle.setCheckInDate(todayDate);
        hotelSearchBundle.setCheckOutDate(checkOutDate);
        hotelSearchBundle.setNoOfRooms(1);
        hotelSearchBundle.setChildAges("0");
        hotelSearchBundle.setTotalAdult(1);
        hotelSearchBundle.setTotalChild(0);
        roomConfigStrings= new String[1];
        roomConfigStrings[0] = "1-0";
        hotelSearchBundle.setRoomConfigValue("1-0");
        searchRoomTextView.setText("1 Room - 1 Adult & 0 Children");
        searchRoomTextView.setTextColor(getResources().getColor(R.color.textcolor));
        searchRoomTextView.invalidate();


        setupOffers();

        // Check-in pick: stores the date, refreshes the header and the bundle through
        // applyCheckInDate, updates the tab label, then moves to the check-out tab so the
        // check-out date is checked against the new check-in.
        checkInCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String checkInFormatDate = dateFormatter.format(date.getDate());
                utils.setCheckinDate(checkInFormatDate);
                selectedCheckInDate = checkInFormatDate;
                applyCheckInDate(utils.getCheckinDate());
                // Reassigned to the yyyy-MMM-dd form only to split it for display. Selecting
                // either tab reloads it from preferences in yyyy-MM-dd form.
                selectedCheckInDate = utils.reformatDate("yyyy-MM-dd","yyyy-MMM-dd",checkInFormatDate);
                String checkIn[] = selectedCheckInDate.split("-");
                checkInDisplayDate = checkIn[2] + " " + checkIn[1] +" "+checkIn[0];
                View checkInTabView = calendarTabLayout.getTabAt(0).getCustomView();
                checkInTabDateView = (TextView) checkInTabView.findViewById(R.id.dateTextview);
                if (checkInTabDateView != null)
                    checkInTabDateView.setText(checkInDisplayDate);
                // Selecting tab 1 fires onTabSelected, which rebuilds the check-out bounds from
                // the new check-in. If the stored check-out is no longer after check-in, it
                // becomes check-in plus one day.
                calendarTabLayout.getTabAt(1).select();
            }
        });

        // Check-out pick: stores the date, clears checkOutChanged when the stay is at least one
        // night, and lets applyCheckOutDate update the header and bundle and close the sheet.
        checkOutCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String checkOutFormatDate =dateFormatter.format(date.getDate());
                utils.setCheckoutDate(checkOutFormatDate);
                if(selectedCheckInDate!=null && selectedCheckOutDate!=null){
                    if(utils.daysBetween(selectedCheckInDate, utils.getCheckoutDate()) > 0){
                        checkOutChanged = false;
                    }
                }
                applyCheckOutDate(utils.getCheckoutDate());
                String checkOut[] = utils.reformatDate("yyyy-MM-dd","yyyy-MMM-dd",checkOutFormatDate).split("-");
                checkOutDisplayDate = checkOut[2] + " " + checkOut[1] + " " + checkOut[0];
                // checkOutTabDateView is captured only when the check-out tab is selected. Before
                // that it is null, and the tab label is left as it is.
                if(checkOutTabDateView!=null)
                    checkOutTabDateView.setText(checkOutDisplayDate);
            }
        });


        calendarTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabViewLayout = tab.getCustomView();
                TextView dateTextView = (TextView) tabViewLayout.findViewById(R.id.dateTextview);
                TextView tabTextView = (TextView) tabViewLayout.findViewById(R.id.tabTextView);
                tabTextView.setTypeface(utils.getRegularTypeface());
                tabTextView.setTextColor(ContextCompat.getColor(ABHotelMainFragment.this, R.color.colorFillSecondary));
                dateTextView.setTypeface(utils.getRegularTypeface());
                dateTextView.setTextColor(ContextCompat.getColor(ABHotelMainFragment.this, R.color.colorFillSecondary));

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Check-in tab: swaps the visible calendar, rebuilds checkInCalendar from the
                // stored yyyy-MM-dd string and reapplies both bounds. Calendar months are
                // zero-based, so a month part of "03" becomes index 2.
                if(tab.getPosition() == 0){
                    checkOutCalendarView.setVisibility(View.GONE);
                    checkInCalendarView.setVisibility(View.VISIBLE);

                    checkOutCalendarView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.pull_in_left));
                    checkInCalendarView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.push_out_right));

                    selectedCheckInDate = utils.getCheckinDate();
                    String checkIn[] = selectedCheckInDate.split("-");
                    checkInCalendar = Calendar.getInstance();
                    int year = Integer.parseInt(checkIn[0]);
                    int month = Integer.parseInt(checkIn[1]) - 1;
                    int date = Integer.parseInt(checkIn[2]);
                    checkInCalendar.set(year,month,date);
                    // The bounds are reapplied each time because selectCalendarDate and
                    // initCalendarDefaults work from the current day and the current stored
                    // check-in.
                    initCalendarDefaults(0);
                    checkInCalendarView.setSelectedDate(checkInCalendar);
                    selectCalendarDate(AppConstants.ONE_YEAR_MINUS_ONE_DAY,0);
                    View checkInTabView = tab.getCustomView();
                    checkInTabDateView = (TextView) checkInTabView.findViewById(R.id.dateTextview);
                    TextView tabTextView = (TextView) checkInTabView.findViewById(R.id.tabTextView);
                    tabTextView.setTypeface(utils.getRegularTypeface());
                    tabTextView.setTextColor(ContextCompat.getColor(ABHotelMainFragment.this, R.color.titlecolor));
                    checkInTabDateView.setTypeface(utils.getRegularTypeface());
                    checkInTabDateView.setTextColor(ContextCompat.getColor(ABHotelMainFragment.this, R.color.titlecolor));

                }else if(tab.getPosition() == 1){
                    checkInCalendarView.setVisibility(View.GONE);
                    checkOutCalendarView.setVisibility(View.VISIBLE);

                    checkOutCalendarView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.pull_in_right));
                    checkInCalendarView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.push_out_left));

                    // Check-out tab: before the check-out calendar is shown, the stored check-out
                    // is made to lie after the current check-in.
                    selectedCheckInDate = utils.getCheckinDate();
                    // When both selected dates are set, this test reduces to "check-out is
                    // strictly after check-in", and the stored check-out is kept. Otherwise
                    // check-out becomes check-in plus one day and checkOutChanged is raised. For
                    // example, if check-in moves to the 10th while check-out is the 8th, the
                    // difference is negative and check-out becomes the 11th.
                    if((selectedCheckInDate == null || selectedCheckOutDate == null || utils.daysBetween(selectedCheckInDate, utils.getCheckoutDate()) >= 0) && utils.daysBetween(selectedCheckInDate, utils.getCheckoutDate()) != 0) {
                        selectedCheckOutDate = utils.getCheckoutDate();
                        checkOutChanged = false;
                    }else{
                        String checkOutDate = utils.addDaysToDate(utils.getCheckinDate(), 1);
                        selectedCheckOutDate = checkOutDate;
                        utils.setCheckoutDate(selectedCheckOutDate);
                        checkOutChanged = true;
                    }
                    // Rebuilds checkOutCalendar from the yyyy-MM-dd string (month minus one for
                    // Calendar). initCalendarDefaults(1) sets the minimum from the stored
                    // check-in, and selectCalendarDate sets the booking-window maximum.
                    String checkOut[] = selectedCheckOutDate.split("-");
                    checkOutCalendar = Calendar.getInstance();
                    int year = Integer.parseInt(checkOut[0]);
                    int month = Integer.parseInt(checkOut[1]) - 1;
                    int date = Integer.parseInt(checkOut[2]);
                    checkOutCalendar.set(year,month,date);
                    initCalendarDefaults(1);
                    checkOutCalendarView.setSelectedDate(checkOutCalendar);
                    selectCalendarDate(AppConstants.ONE_YEAR_DAYS,1);
                    View checkOutTabView = tab.getCustomView();
                    // Kept in a field so that the check-out date listener can update this label
                    // after later picks.
                    checkOutTabDateView = (TextView)checkOutTabView.findViewById(R.id.dateTextview);
                    TextView tabTextView = (TextView)checkOutTabView.findViewById(R.id.tabTextView);
                    tabTextView.setTypeface(utils.getRegularTypeface());
                    tabTextView.setTextColor(ContextCompat.getColor(ABHotelMainFragment.this, R.color.titlecolor));
                    checkOutTabDateView.setTypeface(utils.getRegularTypeface());
                    checkOutTabDateView.setTextColor(ContextCompat.getColor(ABHotelMainFragment.this, R.color.titlecolor));
                    // Refreshes the tab label, because the check-out date may have just been moved
                    // forward.
                    String[] checkOutDisplay = utils.reformatDate("yyyy-MM-dd","yyyy-MMM-dd",selectedCheckOutDate).split("-");
                    checkOutDisplayDate = checkOutDisplay[2] + " " +checkOutDisplay[1] + " " +checkOutDisplay[0];
                    if(checkOutTabDateView!=null)
                        checkOutTabDateView.setText(checkOutDisplayDate);
                }
            }
        });

        // The dim overlay acts as the close control of whichever panel is open. lastClickedViewId,
        // set when a panel opens, picks the matching close button.
        dimLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lastClickedViewId == calendarCloseButton.getId()){
                    calendarCloseButton.performClick();
                }else if(lastClickedViewId == roomsLayoutCloseButton.getId()){
                    roomsLayoutCloseButton.performClick();
                }
            }
        });

        // Closing the calendar hides the sheet, re-enables the rooms row that opening the calendar
        // disabled, and runs applyCheckOutDate with the stored check-out. That call moves a stored
        // check-out that is not after check-in to check-in plus one day.
        calendarCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dimLayout.setVisibility(View.GONE);
                setCalendarSheetVisible(false);
                searchRoomLayout.setEnabled(true);
                applyCheckOutDate(utils.getCheckoutDate());
            }
        });

        // Closing the rooms panel discards edits not confirmed with OK. resetRooms rebuilds the
        // rows, totals and map from the room and child-age strings the bundle last received.
        roomsLayoutCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dimLayout.setVisibility(View.GONE);
                setCalendarSheetVisible(false);
                resetRooms();
            }
        });

        // Clicks the title of the most recently built row, whose handler collapses every other row
        // into its summary and toggles that row. Then one new expanded room is appended with the
        // default of one adult.
        addRoomButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(roomTitleLayout!=null){
                    roomTitleLayout.performClick();
                }
                addRooms(1,"");
            }
        });
    }//Ends Oncreate

    /**
     * Method Name : addrooms
     * Param :numberOfRooms ,type
     * Purpose : Adding a new room by creating a new view for corresponding room
     */
    private void addRooms(int numberOfRooms,String type) {

        // Builds numberOfRooms rows. Later handlers find views by child position inside a row:
        // child 0 is the title layout (room label, summary layout, image at index 2), child 2 is
        // the counter layout (adult group at 1, child group at 3, each ordered minus, count,
        // plus), and child 3 is the child-age container.
        for(int roomNum = 0; roomNum < numberOfRooms; roomNum++){
            // The new row's zero-based index. Its map key is roomIndex + 1, so the first row is
            // key "1".
            roomIndex++;
            View roomView = LayoutInflater.from(ABHotelMainFragment.this).inflate(R.layout.include_addroom, addRoomLayout, false);

            adultMinusTextView = (TextView) roomView.findViewById(R.id.adult_minusTextView);
            adultCountTextView = (TextView) roomView.findViewById(R.id.adult_countTextView);
            adultPlusTextView = (TextView) roomView.findViewById(R.id.adult_plusTextView);
            childPlusTextView = (TextView) roomView.findViewById(R.id.children_plusTextView);
            childCountTextView = (TextView) roomView.findViewById(R.id.children_countTextView);
            childMinusTextView = (TextView) roomView.findViewById(R.id.children_minusTextView);
            roomCountTextView = (TextView) roomView.findViewById(R.id.roomCountTextview);
            roomLayout = (LinearLayout) roomView.findViewById(R.id.roomlayout);
            LinearLayout counter_mainLayout = (LinearLayout) roomView.findViewById(R.id.counterMainLayout);
            final RelativeLayout parentLayout = (RelativeLayout) roomView.findViewById(R.id.parentLayout);
            adultCountTextView1 = (TextView) roomView.findViewById(R.id.adultCountTextview1);
            childCountTextView1 = (TextView) roomView.findViewById(R.id.childCountTextview1);
            LinearLayout roomTextViewLayout = (LinearLayout) roomView.findViewById(R.id.linearlayout);
            closeAddRoomButton = (ImageView) roomView.findViewById(R.id.closeButton_addroom);
            ageSelectionLayout = (LinearLayout) roomView.findViewById(R.id.ageSelectionParentLayout);
            roomTitleLayout = (RelativeLayout) roomView.findViewById(R.id.titleRoomLayout);
            // The collapsed "Adults / Children" summary starts hidden. The rebuild path below
            // shows it when several rooms are restored.
            roomTextViewLayout.setVisibility(View.GONE);

            roomCountTextView.setText("Room " + String.valueOf(roomIndex + 1));
            roomCountTextView.setTypeface(utils.getRegularTypeface());
            adultCountTextView.setText("1");
            String rom_Child = "0";
            childCountTextView.setText(String.valueOf(0));
            adultCountTextView.setTypeface(utils.getRegularTypeface());
            childCountTextView.setTypeface(utils.getRegularTypeface());

            // Every control and the row itself carry the row index as tag. Click handlers match
            // these tags against the row tags, and renumberRoomTags rewrites them after a removal.
            adultPlusTextView.setTag(roomIndex);
            adultMinusTextView.setTag(roomIndex);
            childPlusTextView.setTag(roomIndex);
            childMinusTextView.setTag(roomIndex);
            roomLayout.setTag(roomIndex);
            roomTitleLayout.setTag(roomIndex);
            closeAddRoomButton.setTag(roomIndex);


            // Fresh-room path, used by the first panel opening and by the add button: one adult,
            // no children, CAGE "0". The adult is added to totalAdults and the room is written
            // into the map under its key.
            if(numberOfRooms <= 1 && !type.equalsIgnoreCase("removeRoom")){

                totalAdults += 1;

                HashMap<String,String> roomCofigValues = new HashMap<>();
                roomCofigValues.put("A", "1");
                roomCofigValues.put("C", rom_Child);
                roomCofigValues.put("CAGE","0");
                roomConfigMap.put(String.valueOf(roomIndex + 1),roomCofigValues);
            }else{
                if(roomNum == 0){
                    closeAddRoomButton.setVisibility(View.GONE);
                }else{
                    closeAddRoomButton.setVisibility(View.VISIBLE);
                }
                if(hotelSearchBundle != null && hotelSearchBundle.getRoomConfigValue() != null) {
                    // The room string holds "adults-children" entries separated by commas, so
                    // "2-1,1-0" gives this row 2 adults and 1 child when roomNum is 0. resetRooms
                    // passes the entry count as numberOfRooms, so roomNum stays inside the array.
                    String[] roomConfig = hotelSearchBundle.getRoomConfigValue().split(",");
                    if (roomConfig != null)
                        if (roomConfig[roomNum] != null) {
                            String[] roomCountSplit = roomConfig[roomNum].split("-");
                            if (roomCountSplit != null) {
                                String adultCount = roomCountSplit[0];
                                rom_Child = roomCountSplit[1];
                                if (rom_Child != null) {
                                    // An empty child part is read as 0 children and an empty adult
                                    // part as 1 adult, so parseInt below always gets digits.
                                    if (TextUtils.isEmpty(rom_Child)) {
                                        rom_Child = "0";
                                    }
                                }
                                if (adultCount != null) {
                                    if (!TextUtils.isEmpty(adultCount)) {

                                    } else {
                                        adultCount = "1";
                                    }
                                }

                                // resetRooms zeroes the totals before calling here, so these sums
                                // rebuild them from the saved counts room by room.
                                totalChildren += Integer.parseInt(rom_Child);
                                totalAdults += Integer.parseInt(adultCount);

                                adultCountTextView.setText(adultCount);
                                childCountTextView.setText(rom_Child);

                                if (Integer.parseInt(rom_Child) >= 2) {
                                    childPlusTextView.setEnabled(false) ;
                                    childMinusTextView.setEnabled(true);
                                }
                                if(Integer.parseInt(adultCount) >= 4){
                                    adultPlusTextView.setEnabled(false);
                                    adultMinusTextView.setEnabled(true);
                                }

                                // The child-age string holds one entry per room, such as
                                // "0-0,4-6". The entry at this room's position, split on "-",
                                // supplies the ages to preselect. Without a matching entry, or
                                // when the whole string is "0", every age row of this room
                                // preselects age 1.
                                if(hotelSearchBundle.getChildAges() != null) {
                                    String[] childAge = null;
                                    if (hotelSearchBundle.getChildAges() != null && !hotelSearchBundle.getChildAges().equalsIgnoreCase("0")) {
                                        String[] childAgeConfig = hotelSearchBundle.getChildAges().split(",");
                                        if (childAgeConfig.length - 1 >= roomNum) {
                                            childAge = childAgeConfig[roomNum].split("-");
                                        }
                                    }
                                    if (Integer.parseInt(rom_Child) > 0) {
                                        int childAGeValue = 1;
                                        for (int i = 0; i < Integer.parseInt(rom_Child); i++) {

                                            if (childAge != null) {
                                                if (childAge.length >= i) {
                                                    childAGeValue = Integer.parseInt(childAge[i]);
                                                }
                                            }
                                            // Restores one age row per saved child in "removeRoom"
                                            // mode, so the saved age is highlighted instead of the
                                            // default. The map key passed is roomIndex + 1,
                                            // matching the keys resetRooms assigned.
                                            addChildAgeViews("removeRoom", i + 1, childAGeValue, ageSelectionLayout, hotelSearchBundle.getChildAges(), String.valueOf(roomIndex + 1));
                                        }
                                    }
                                }

                                String adultCount1 =adultCountTextView.getText().toString();
                                String childCount = childCountTextView.getText().toString();

                                // The summary views are cleared first because appendColoredLabel
                                // appends. The result reads "Adults: 2" and "Children: 1" with
                                // grey labels and dark values.
                                adultCountTextView1.setText("");
                                childCountTextView1.setText("");
                                appendColoredLabel(adultCountTextView1,"Adults: ",R.color.lightGray,adultCount1, R.color.textcolor);
                                appendColoredLabel(childCountTextView1, "Children: ",R.color.lightGray,childCount,R.color.textcolor);

                            }
                        }
                }

                // A single restored room opens expanded with its counters. Several restored rooms
                // start collapsed to their summaries, and tapping a title expands one.
                if(numberOfRooms == 1){
                    counter_mainLayout.setVisibility(View.VISIBLE);
                    parentLayout.setVisibility(View.VISIBLE);

                    roomTextViewLayout.setVisibility(View.GONE);
                }else{
                    counter_mainLayout.setVisibility(View.GONE);
                    parentLayout.setVisibility(View.GONE);

                    roomTextViewLayout.setVisibility(View.VISIBLE);

                }

            }


            // Adult counter bounds are 1 to 4: minus is disabled at 1 and plus at 4. This final
            // pass overrides the partial enabling done while reading the saved counts.
            if(Integer.parseInt(adultCountTextView.getText().toString())== 4){
                adultPlusTextView.setEnabled(false);
                adultMinusTextView.setEnabled(true);
            }else if(Integer.parseInt(adultCountTextView.getText().toString()) < 4 && Integer.parseInt(adultCountTextView.getText().toString()) > 1){
                adultPlusTextView.setEnabled(true);
                adultMinusTextView.setEnabled(true);
            }else if(Integer.parseInt(adultCountTextView.getText().toString()) == 1){
                adultPlusTextView.setEnabled(true);
                adultMinusTextView.setEnabled(false);
            }

            // Child counter bounds are 0 to 2: plus is disabled at 2 and minus at 0. rom_Child is
            // "0" on the fresh-room path, so new rooms land in the last branch.
            if(Integer.parseInt(rom_Child) == 1)
            {
              childPlusTextView.setEnabled(true) ;
              childMinusTextView.setEnabled(true);
            }
            else if(Integer.parseInt(rom_Child) == 2)
            {
                childPlusTextView.setEnabled(false) ;
                childMinusTextView.setEnabled(true);
            }
            else
            {
                childPlusTextView.setEnabled(true) ;
                childMinusTextView.setEnabled(false);
            }

            // Adult plus: scans every row and updates only the one whose row tag equals the
            // button's tag. The row's count text, the map's A entry (key tag + 1) and totalAdults
            // all rise by one, so the views, map and total stay equal.
            adultPlusTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getTag() != null) {
                        int tag = (int) view.getTag();
                        for (int i = 0; i < addRoomLayout.getChildCount(); i++) {
                            LinearLayout v = (LinearLayout) addRoomLayout.getChildAt(i);
                            LinearLayout roomView = (LinearLayout) v.getChildAt(2);//adult minus and adultCountlayout//children minus and count layout
                            LinearLayout adultCountLayout = (LinearLayout) roomView.getChildAt(1);
                            LinearLayout childrenCountLayout = (LinearLayout) roomView.getChildAt(3);
                            TextView adultMinusTextview = (TextView) adultCountLayout.getChildAt(0);
                            TextView adultCount = (TextView) adultCountLayout.getChildAt(1);
                            TextView adultPlusTextview = (TextView) adultCountLayout.getChildAt(2);
                            TextView childrenPlusTextView = (TextView) childrenCountLayout.getChildAt(2);
                            int viewTag = (int) v.getTag();
                            if (viewTag == tag) {
                                totalAdults = totalAdults + 1;
                                HashMap<String, String> roomConfig = roomConfigMap.get(String.valueOf(viewTag + 1));
                                String adultCountValue = roomConfig.get("A");
                                String valueAdults = String.valueOf(Integer.parseInt(adultCountValue) + 1);
                                roomConfig.put("A", valueAdults);
                                adultMinusTextview.setEnabled(true);
                                CountModel previousAdultcountTag = (CountModel) adultCount.getTag(i);
                                String adultCountText = adultCount.getText().toString();
                                String count = "" + (Integer.parseInt(adultCountText) + 1);
                                adultCount.setText(count);
                                CountModel newAdultCountTag = new CountModel();
                                newAdultCountTag.setAdultcount(count);
                                adultCount.setTag(R.string.KEY, newAdultCountTag);
                                // Plus is disabled once the room reaches 4 adults, the upper bound
                                // also applied when rows are built.
                                if (Integer.parseInt(count) >= 4) {
                                    adultPlusTextview.setEnabled(false);

                                } else {
                                    adultPlusTextview.setEnabled(true);
                                }
                            }
                        }
                    }
                }
            });

            // Adult minus: mirrors the plus handler for the matching row, lowering the count text,
            // the map's A entry and totalAdults by one. Minus is disabled once the count falls
            // below 2, so a room never drops under one adult.
            adultMinusTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getTag() != null) {
                        int tag = (int) view.getTag();
                        for (int i = 0; i < addRoomLayout.getChildCount(); i++) {
                            LinearLayout v = (LinearLayout) addRoomLayout.getChildAt(i);

                            LinearLayout roomView = (LinearLayout) v.getChildAt(2);//adult minus and adultCountlayout//children minus and count layout
                            LinearLayout adultCountLayout = (LinearLayout) roomView.getChildAt(1);
                            LinearLayout childrenCountLayout = (LinearLayout) roomView.getChildAt(3);

                            TextView adultMinusTextview = (TextView) adultCountLayout.getChildAt(0);
                            TextView adultCount = (TextView) adultCountLayout.getChildAt(1);
                            TextView adultPlusTextview = (TextView) adultCountLayout.getChildAt(2);
                            TextView childrenMinusTextview = (TextView) childrenCountLayout.getChildAt(0);
                            TextView childrenPlusTextview = (TextView) childrenCountLayout.getChildAt(2);
                            int viewTag = (int) v.getTag();
                            if (viewTag == tag) {
                                CountModel previousAdultcountTag = (CountModel) adultCount.getTag(i);
                                String adultCountText = adultCount.getText().toString();
                                String valueAdults = String.valueOf(Integer.parseInt(adultCountText) - 1);
                                HashMap<String, String> roomConfig = roomConfigMap.get(String.valueOf(viewTag + 1));
                                String adultCountValue = roomConfig.get("A");
                                String value = String.valueOf(Integer.parseInt(adultCountValue) - 1);
                                roomConfig.put("A", value);
                                adultCount.setText(valueAdults);
                                CountModel newAdultCountTag = new CountModel();
                                newAdultCountTag.setAdultcount(valueAdults);
                                adultCount.setTag(R.string.KEY, newAdultCountTag);
                                if (Integer.parseInt(valueAdults) < 2) {
                                    adultMinusTextview.setEnabled(false);
                                } else {
                                    adultMinusTextview.setEnabled(true);
                                    adultPlusTextview.setEnabled(true);
                                }
                                totalAdults = totalAdults - 1;
                            }
                        }
                    }
                }
            });
            // Child plus: for the matching row, raises the count, the map's C entry and
            // totalChildren, then appends one age row for the new child in that row's age
            // container.
            childPlusTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getTag() != null) {
                        int tag = (int) view.getTag();

                        for (int i = 0; i < addRoomLayout.getChildCount(); i++) {
                            LinearLayout v = (LinearLayout) addRoomLayout.getChildAt(i);
                            LinearLayout roomView = (LinearLayout) v.getChildAt(2);//adult minus and adultCountlayout//children minus and count layout
                            RelativeLayout childAgeLayout = (RelativeLayout) v.getChildAt(3);//adult minus and adultCountlayout//children minus and count layout
                            LinearLayout childAge = (LinearLayout) childAgeLayout.getChildAt(0);
                            LinearLayout childrenCountLayout = (LinearLayout) roomView.getChildAt(3);

                            TextView childrenMinusTextview = (TextView) childrenCountLayout.getChildAt(0);
                            TextView childrenCount = (TextView) childrenCountLayout.getChildAt(1);
                            TextView childrenPlusTextview = (TextView) childrenCountLayout.getChildAt(2);

                            int viewTag = (int) v.getTag();
                            if (viewTag == tag) {
                                totalChildren = totalChildren + 1;
                                childrenMinusTextview.setEnabled(true);
                                HashMap<String, String> roomConfig = roomConfigMap.get(String.valueOf(viewTag + 1));
                                String childAges = roomConfig.get("C");
                                String valueAges = String.valueOf(Integer.parseInt(childAges) + 1);
                                roomConfig.put("C", valueAges);
                                CountModel previousChildCountTag = (CountModel) childrenCount.getTag(i);
                                String childrenCountText = childrenCount.getText().toString();
                                String count = "" + (Integer.parseInt(childrenCountText) + 1);
                                childrenCount.setText(count);
                                CountModel newChildCountTag = new CountModel();
                                newChildCountTag.setChildcount(count);
                                childrenCount.setTag(R.string.KEY, newChildCountTag);
                                // At two children plus is disabled, so a room holds at most two
                                // age rows.
                                if (Integer.parseInt(count) > 1) {
                                    childrenPlusTextview.setEnabled(false);
                                    childrenMinusTextview.setEnabled(true);
                                }
                                // The bundle's child-age string is "0" from onCreate onward, so
                                // this check passes in the usual flow. addChildAgeViews receives
                                // the new child's position and default age 1, and it writes the
                                // default into the room's CAGE entry.
                                if (hotelSearchBundle.getChildAges() != null) {
                                    addChildAgeViews("clickEvent", Integer.parseInt(count), 1, childAge, count, String.valueOf(viewTag + 1));
                                }
                            }
                        }
                    }
                }
            });

                // Child minus: for the matching row, lowers the count, the map's C entry and
                // totalChildren, and removes the last age row, which belongs to the
                // highest-numbered child.
                childMinusTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getTag() != null) {
                            int tag = (int) view.getTag();
                            for (int i = 0; i < addRoomLayout.getChildCount(); i++) {
                                LinearLayout v = (LinearLayout) addRoomLayout.getChildAt(i);
                                LinearLayout roomView = (LinearLayout) v.getChildAt(2);//adult minus and adultCountlayout//children minus and count layout

                                RelativeLayout childAgeLayout = (RelativeLayout) v.getChildAt(3);//adult minus and adultCountlayout//children minus and count layout
                                LinearLayout childAge = (LinearLayout) childAgeLayout.getChildAt(0);
                                LinearLayout childrenCountLayout = (LinearLayout) roomView.getChildAt(3);

                                TextView childrenMinusTextview = (TextView) childrenCountLayout.getChildAt(0);
                                TextView childrenCount = (TextView) childrenCountLayout.getChildAt(1);
                                TextView childrenPlusTextview = (TextView) childrenCountLayout.getChildAt(2);

                                int viewTag = (int) v.getTag();
                                if (viewTag == tag) {
                                    CountModel previousChildCountTag = (CountModel) childrenCount.getTag(i);
                                    String childrenCountText = childrenCount.getText().toString();
                                    String valueChild = String.valueOf(Integer.parseInt(childrenCountText) - 1);
                                    HashMap<String, String> roomConfig = roomConfigMap.get(String.valueOf(viewTag + 1));
                                    if(roomConfig!=null) {
                                        String config = roomConfig.get("C");
                                        String count = String.valueOf(Integer.parseInt(config) - 1);
                                        roomConfig.put("C", count);
                                    }
                                    else{
                                        String config = roomConfig.get("C");
                                        String count ="0";
                                        roomConfig.put("C", count);
                                    }

                                    childrenCount.setText(valueChild);

                                    CountModel newChildCountTag = new CountModel();
                                    newChildCountTag.setChildcount(valueChild);
                                    childrenCount.setTag(R.string.KEY, newChildCountTag);
                                    // Minus is disabled at zero children. Otherwise both buttons
                                    // are enabled, since a room below two children can take
                                    // another child.
                                    if (Integer.parseInt(valueChild) < 1) {
                                        childrenMinusTextview.setEnabled(false);
                                    } else {
                                        childrenMinusTextview.setEnabled(true);
                                        childrenPlusTextview.setEnabled(true);
                                    }
                                    totalChildren = totalChildren - 1;
                                    childAge.removeView((LinearLayout) childAge.getChildAt(childAge.getChildCount() - 1));
                                    childAgeLayoutId = childAgeLayoutId - 1;
                                    childAge.invalidate();

                                }
                            }
                            // After the counts change, the CAGE entry of the affected room (map
                            // key minus one equals the button tag) is trimmed by resetChildAges.
                            // With two ages "4-6" and one child left it becomes "4-0". With no
                            // child left it becomes "0-0".
                            for (Map.Entry<String, HashMap<String, String>> entry : roomConfigMap.entrySet()) {
                                if (entry.getKey() != null && entry.getValue() != null) {
                                    int roomKey = Integer.parseInt(entry.getKey()) - 1;
                                    HashMap<String, String> currentConfigMap = entry.getValue();
                                    if(tag == roomKey) {
                                       resetChildAges(String.valueOf(roomKey), currentConfigMap);
                                    }
                                }
                            }
                        }
                    }

                });


            // Room title tap works like an accordion. The tapped row toggles between its counters
            // and its collapsed summary, and every other row collapses to a summary rebuilt from
            // its current counter texts.
            roomTitleLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(view.getTag()!=null) {
                        int currentTag = (int) view.getTag();
                        for (int i = 0; i < addRoomLayout.getChildCount(); i++) {
                        LinearLayout addroomViewLayout = (LinearLayout) addRoomLayout.getChildAt(i);//View Corresponding to AddRoomLayout
                        RelativeLayout titleLayout = (RelativeLayout) addroomViewLayout.getChildAt(0);//roomTitleLayout
                        LinearLayout roomtext_layout = (LinearLayout) titleLayout.getChildAt(1);
                        TextView adult = (TextView) roomtext_layout.getChildAt(0);
                        TextView children = (TextView) roomtext_layout.getChildAt(2);
                        LinearLayout roomViewsLayout = (LinearLayout) addroomViewLayout.getChildAt(2);
                        RelativeLayout childAgeLyt = (RelativeLayout) addroomViewLayout.getChildAt(3);
                        LinearLayout childAge = (LinearLayout) childAgeLyt.getChildAt(0);
                        LinearLayout layoutOfAdultCount = (LinearLayout) roomViewsLayout.getChildAt(1);
                        LinearLayout layoutOfChildCount = (LinearLayout) roomViewsLayout.getChildAt(3);
                        TextView adult1 = (TextView) layoutOfAdultCount.getChildAt(1);
                        TextView children1= (TextView) layoutOfChildCount.getChildAt(1);
                        adult.setTypeface(utils.getRegularTypeface());
                        children.setTypeface(utils.getRegularTypeface());
                            if((int) addroomViewLayout.getTag() == currentTag){
                                if(roomViewsLayout.getVisibility() == View.VISIBLE){
                                    roomViewsLayout.setVisibility(View.GONE);
                                    childAgeLyt.setVisibility(View.GONE);
                                    roomtext_layout.setVisibility(View.VISIBLE);
                                    String adultCountValue = adult1.getText().toString();
                                    String spnText= adultCountValue;
                                    String childrenCount = children1.getText().toString();


                                    // Summaries are cleared before appendColoredLabel, because
                                    // that helper appends and would otherwise repeat the labels.
                                    adult.setText("");
                                    children.setText("");
                                    appendColoredLabel(adult,"Adults: ",R.color.lightGray,spnText, R.color.textcolor);
                                    appendColoredLabel(children, "Children: ",R.color.lightGray,childrenCount,R.color.textcolor);
                                }else if(roomViewsLayout.getVisibility() == View.GONE){
                                    roomViewsLayout.setVisibility(View.VISIBLE);
                                    childAgeLyt.setVisibility(View.VISIBLE);
                                    roomtext_layout.setVisibility(View.GONE);
                                }
                            }else{
                                roomViewsLayout.setVisibility(View.GONE);
                                childAgeLyt.setVisibility(View.GONE);
                                roomtext_layout.setVisibility(View.VISIBLE);
                                String adultCountValue = adult1.getText().toString();
                                String spnText= adultCountValue;
                                String childrenCount = children1.getText().toString();


                                adult.setText("");
                                children.setText("");
                                appendColoredLabel(adult,"Adults: ",R.color.lightGray,spnText, R.color.textcolor);
                                appendColoredLabel(children, "Children: ",R.color.lightGray,childrenCount,R.color.textcolor);
                            }
                        }
                    }
                }
            });

            // Close on a room: removes the matching row's roomlayout view, subtracts its adults
            // and children from the totals, and lowers roomIndex through onRoomRemoved.
            closeAddRoomButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getTag() != null) {
                            int currentTag = (int) view.getTag();
                            for (int i = 0; i < addRoomLayout.getChildCount(); i++) {
                                LinearLayout addroomViewLayout = (LinearLayout) addRoomLayout.getChildAt(i);
                                RelativeLayout parent_layout = (RelativeLayout) addroomViewLayout.getChildAt(0);
                                roomCountTextView = (TextView) parent_layout.getChildAt(0);
                                ImageView tickImage =(ImageView)parent_layout.getChildAt(2);
                                LinearLayout roomViewsLayout = (LinearLayout) addroomViewLayout.getChildAt(2);
                                LinearLayout layoutOfAdultCount = (LinearLayout) roomViewsLayout.getChildAt(1);
                                LinearLayout layoutOfChildCount = (LinearLayout) roomViewsLayout.getChildAt(3);
                                TextView adult = (TextView) layoutOfAdultCount.getChildAt(1);
                                TextView children = (TextView) layoutOfChildCount.getChildAt(1);
                                if ((int) addroomViewLayout.getTag() == currentTag) {
                                    LinearLayout removedRoomLayout = (LinearLayout) addRoomLayout.getChildAt(i).findViewById(R.id.roomlayout);
                                    ((ViewGroup) removedRoomLayout.getParent()).removeView(removedRoomLayout);

                                    CountModel previousAdultTag = (CountModel) adult.getTag(i);
                                    String adultValue = adult.getText().toString();
                                    String valueAdults = "" + Integer.parseInt(adultValue);


                                    totalAdults = totalAdults - Integer.parseInt(valueAdults);

                                    CountModel previousChildTag = (CountModel) children.getTag(i);
                                    String childValue = children.getText().toString();
                                    String valueChild = "" + Integer.parseInt(childValue);

                                    totalChildren = totalChildren - Integer.parseInt(valueChild);

                                    onRoomRemoved();

                                }
                            }
                            // Then the map is re-keyed so the remaining rooms have consecutive
                            // keys, and the tags and "Room n" labels are renumbered to match their
                            // new positions.
                            removeRoomFromMap(currentTag,roomConfigMap);
                            renumberRoomTags();

                            // The last remaining row is expanded so its counters are visible after
                            // the removal.
                            if(addRoomLayout != null && addRoomLayout.getChildCount() > 0){

                                LinearLayout addroomViewLayout = (LinearLayout) addRoomLayout.getChildAt(addRoomLayout.getChildCount()-1);
                                RelativeLayout parent_layout = (RelativeLayout) addroomViewLayout.getChildAt(0);
                                LinearLayout roomtext_layout = (LinearLayout) parent_layout.getChildAt(1);
                                LinearLayout roomViewsLayout = (LinearLayout) addroomViewLayout.getChildAt(2);
                                RelativeLayout layout3 = (RelativeLayout)addroomViewLayout.getChildAt(3);
                                LinearLayout layoutOfAdultCount = (LinearLayout) roomViewsLayout.getChildAt(1);
                                LinearLayout layoutOfChildCount = (LinearLayout) roomViewsLayout.getChildAt(3);
                                TextView adult1 = (TextView) layoutOfAdultCount.getChildAt(1);
                                TextView children1= (TextView) layoutOfChildCount.getChildAt(1);
                                roomViewsLayout.setVisibility(View.VISIBLE);
                                layout3.setVisibility(View.VISIBLE);
                                roomtext_layout.setVisibility(View.GONE);

                            }
                        }
                    }
                });
            // The row is attached only after its listeners are set. updateAddRoomButton then
            // limits the number of rows, because roomIndex now counts this row.
            addRoomLayout.addView(roomView);

            updateAddRoomButton(roomIndex);

        }
        // sortRoomMap only logs a key-sorted copy. roomConfigMap keeps its insertion order, which
        // is the order OK serializes.
        sortRoomMap(roomConfigMap);
        // Each addRooms call re-registers this listener, replacing the previous one. It captures
        // nothing per row and reads only fields, so the latest registration behaves the same.
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                searchHintTextView.setVisibility(View.GONE);
                String roomCountMainStr = "",adultCountStr = "",childCountMainStr = "";

                // Builds the summary with singular and plural forms. For example, roomIndex 1 with
                // 3 adults and 1 child gives "2 Rooms - 3 Adults & 1 Child".
                if(roomIndex+1 == 1){
                    roomCountMainStr = String.valueOf(roomIndex + 1) + " Room - ";
                }else{
                    roomCountMainStr = String.valueOf(roomIndex + 1) + " Rooms - ";
                }
                if(totalAdults == 1){
                    adultCountStr = String.valueOf(totalAdults) + " Adult & ";
                }else{
                    adultCountStr = String.valueOf(totalAdults) + " Adults & ";
                }if(totalChildren == 1){
                    childCountMainStr = String.valueOf(totalChildren) + " Child";
                }else{
                    childCountMainStr = String.valueOf(totalChildren) + " Children";
                }

                String finalStr = roomCountMainStr + adultCountStr + childCountMainStr;
                searchRoomTextView.setText(finalStr);
                searchRoomTextView.setTextColor(getResources().getColor(R.color.textcolor));
                searchRoomTextView.invalidate();

                hotelSearchBundle.setTotalAdult(totalAdults);
                hotelSearchBundle.setTotalChild(totalChildren);
                hotelSearchBundle.setNoOfRooms(roomIndex+1);

                ArrayList<HashMap<String, String>> roomCountConfig = new ArrayList<>();
                ArrayList<Integer> childAges = new ArrayList<>();
                ArrayList<String> checkChildCount;
                checkChildCount = new ArrayList<>();
                // Serializes the map in insertion order into two comma-separated strings, one for
                // rooms ("adults-children") and one for child ages. resetRooms and the next
                // addRooms read these strings back.
                if(roomConfigMap != null && roomConfigMap.size() > 0){
                    roomConfigStrings = new String[roomConfigMap.size()];
                    StringBuilder stringBuilder = new StringBuilder();

                    int i = 0;
                    for (HashMap<String, String> value : roomConfigMap.values()) {
                        String adultCountList = "";
                        String childCountList = "";
                        int childCountNum = 0;
                        boolean isChildVal = false, isValueTrue = false;
                        for (Map.Entry<String, String> entry : value.entrySet()) {
                            String key = entry.getKey();
                            String value1 = entry.getValue();
                            if(key.equalsIgnoreCase("A")){
                                adultCountList = value1;
                            }
                            // childCountNum comes from the C entry and is what the CAGE step below
                            // tests. A room's ages are written only for one or two children.
                            if (key.equalsIgnoreCase("C")) {
                                childCountNum = Integer.parseInt(value1);
                                if (!value1.equalsIgnoreCase("0")) {
                                    isChildVal = true;
                                } else {
                                    isChildVal = false;
                                }
                                childCountList = value1;

                            }
                            // One ages entry per room with children. A single age "4" is padded to
                            // "4-0". A lone value with two children gets "-1" appended. A value
                            // already holding "-" is kept as it is.
                            if(key.equalsIgnoreCase("CAGE")){
                                if(childCountNum == 1) {
                                    if (!value1.contains("-")) {
                                        stringBuilder.append(value1 + "-" + 0);
                                        stringBuilder.append(",");
                                    } else {
                                        stringBuilder.append(value1);
                                        stringBuilder.append(",");
                                    }
                                }else if(childCountNum == 2) {
                                    if (!value1.contains("-")) {
                                        stringBuilder.append(value1 + "-" + 1);
                                        stringBuilder.append(",");
                                    } else {
                                        stringBuilder.append(value1);
                                        stringBuilder.append(",");
                                    }
                                }
                                isValueTrue = true;
                            }
                        }

                        // This room's "adults-children" entry, for example "2-0" or "1-2".
                        String finalValue = adultCountList +"-"+childCountList;
                        roomConfigStrings[i++] = finalValue;
                        // Rooms that contributed no CAGE entry still get one, so the ages string
                        // keeps one entry per room: "1-0" for one child, "1-1" for two and "0-0"
                        // for none. For rooms {A 2, C 0, CAGE "0"} and {A 1, C 2, CAGE "4-6"}, the
                        // result is "0-0,4-6".
                        if(isChildVal == true && childCountNum == 1 && isValueTrue == false){
                            stringBuilder.append("1-0");
                            stringBuilder.append(",");
                        }else if(isChildVal == true && childCountNum == 2 && isValueTrue == false) {
                            stringBuilder.append("1-1");
                            stringBuilder.append(",");
                        }else if(isChildVal == false){
                            stringBuilder.append("0-0");
                            stringBuilder.append(",");
                        }
                    }
                    StringBuilder roomConfigBuilder = new StringBuilder();
                    for (int m = 0; m < roomConfigStrings.length; m++) {
                        String rooms = roomConfigStrings[m];
                        roomConfigBuilder.append(rooms);
                        roomConfigBuilder.append(",");
                    }
                    // Removes the trailing comma. The map has at least one room here, so the
                    // builder is never empty at this point. The example above gives "2-0,1-2".
                    String value = roomConfigBuilder.deleteCharAt(roomConfigBuilder.length() - 1).toString();
                    // The child-age string falls back to "0" when nothing was appended. Otherwise
                    // the trailing comma is trimmed the same way.
                    String childConfig = "0";
                    if (stringBuilder.length() > 0) {
                        childConfig = stringBuilder.toString();
                        childConfig = childConfig.substring(0, childConfig.length() - 1);
                    }
                    utils.logMessage("ABHotelMainFragment", "roomConfig: " + value + " childData : " + childConfig);
                    hotelSearchBundle.setRoomConfigValue(value);
                    hotelSearchBundle.setChildAges(childConfig);
                }
                // Confirming closes the sheet and keeps the rows as they are. The bundle now holds
                // the confirmed counts, which resetRooms restores if the panel is later closed
                // without OK.
                setCalendarSheetVisible(false);
            }
        });
    }

    /**
     * Fills the offers carousel. The response is filtered through utils.filterNotifications with
     * the arguments "0" and "1", appended to offerNotifications and saved. The pager is then
     * configured and attached to the dot indicator.
     */
    private void setupOffers() {
        if (utils != null) {
            if (offersResponse != null) {
                offerNotifications.addAll(utils.filterNotifications(offersResponse.getOffers(), "0", "1"));
                utils.saveOffers(offersResponse.getOffers());
            }
        }

        // The view setup is skipped while finishing, because onOffer can call here after the user
        // has left the screen.
        if (!isFinishing()) {
            // The carousel area is shown only when there is at least one offer, so a missing or
            // failed fetch leaves it hidden.
            if (offerNotifications != null && offerNotifications.size() > 0) {
                viewPagerParentLayout.setVisibility(View.VISIBLE);
            } else {
                viewPagerParentLayout.setVisibility(View.GONE);
            }
            // Pages auto-advance every 2000 ms, wrap from last to first, and stop while the user
            // touches the pager.
            offersViewPager.startAutoScroll();
            offersViewPager.setInterval(2000);
            offersViewPager.setCycle(true);
            offersViewPager.setStopScrollWhenTouch(true);
            offersViewPager.setBorderAnimation(true);
            offersViewPager.setSwipeScrollDurationFactor(2.0);
            offersViewPager.setAdapter(new OffersPagerAdapter2("0", ABHotelMainFragment.this, offerNotifications,"hotel_homepage"));
            tabDots.setupWithViewPager(offersViewPager, true);

            // A single offer needs no page dots, so the indicator is hidden in that case.
            if (offerNotifications != null && offerNotifications.size() == 1) {
                tabDots.setVisibility(View.GONE);
            } else tabDots.setVisibility(View.VISIBLE);
        }

        // Only the current page index is recorded. A new listener is added on each call.
        offersViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentOfferPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Accepts only a response whose status is "Success" with a non-empty offer list. Other replies
     * change nothing.
     */
    @Override
    public void onOffer(ABOfferResponse offerRes) {
        if (offerRes != null && offerRes.getStatus() != null && offerRes.getStatus().equalsIgnoreCase("Success") && offerRes.getOffers() != null && offerRes.getOffers() != null && offerRes.getOffers().size() > 0) {
            offersResponse = offerRes;
            // Clears the stored ABOffers records before setupOffers saves the new list. A failing
            // delete is logged and the new offers are still shown.
            try {
                SugarRecord.deleteAll(ABOffers.class);
            }catch (Exception e){
                e.printStackTrace();
            }
             setupOffers();
        }
    }

    /**
     * Errors are ignored. The carousel stays hidden, since no offers were added.
     */
    @Override
    public void onOfferError(String msg) {

    }

    /**
     * Method Name : resetRooms
     * Rebuilds the room views from the last confirmed room configuration
     */
    private void resetRooms() {
        // The number of rows to rebuild equals the number of entries in the confirmed room string.
        int roomsNum = 0;
        if(hotelSearchBundle != null && hotelSearchBundle.getRoomConfigValue() != null) {
            String[] roomConfig = hotelSearchBundle.getRoomConfigValue().split(",");
            if (roomConfig != null)
                roomsNum = roomConfig.length;
        }
        // Rows, totals and the map are reset, and addRooms then accumulates them again from the
        // confirmed strings.
        roomIndex = -1;
        totalAdults = 0;
        totalChildren = 0;

        roomConfigMap = new LinkedHashMap<>();

        if(hotelSearchBundle.getRoomConfigValue() != null) {
            String[] roomConfig = hotelSearchBundle.getRoomConfigValue().split(",");
            if (roomConfig != null && roomConfig.length > 0) {
                int roomNum = 0;
                for (int roomConfigNum = 0; roomConfigNum < roomConfig.length; roomConfigNum++) {
                    // Only "adults-children" entries are read, and they get consecutive keys
                    // starting at "1" in string order.
                    if (roomConfig[roomConfigNum].contains("-")) {
                        String[] roomCountSplit = roomConfig[roomConfigNum].split("-");
                        roomNum++;
                        String adultCount = roomCountSplit[0];
                        String childCount = roomCountSplit[1];
                        HashMap<String, String> roomCofigValues = new HashMap<>();
                        roomCofigValues.put("A", adultCount);
                        roomCofigValues.put("C", childCount);
                        // CAGE is taken from the ages entry at the same position when both strings
                        // have the same number of entries. For rooms "2-0,1-2" with ages
                        // "0-0,4-6", room "2" gets CAGE "4-6". Rooms without children get "0".
                        if (!childCount.equalsIgnoreCase("0") && hotelSearchBundle.getChildAges() != null) {
                            String[] childAgeConfig = hotelSearchBundle.getChildAges().split(",");
                            if (childAgeConfig != null && childAgeConfig.length > 0 && childAgeConfig.length == roomConfig.length) {
                                roomCofigValues.put("CAGE", childAgeConfig[roomConfigNum]);
                            } else if (Integer.parseInt(childCount) == 0) {
                                roomCofigValues.put("CAGE", "0");
                            }
                        }else{
                            roomCofigValues.put("CAGE","0");
                        }
                        roomConfigMap.put(String.valueOf(roomNum),roomCofigValues);
                    }
                }
            }
        }

        sortRoomMap(roomConfigMap);
        // Old rows are dropped and rebuilt in "removeRoom" mode, so counts and highlighted ages
        // come from the bundle. Tags are then renumbered to row positions.
        addRoomLayout.removeAllViews();
        addRooms(roomsNum,"removeRoom");
        renumberRoomTags();
    }

    /**
     * Applies today plus the given number of days as a date bound of the check-in (0) or check-out (1) calendar.
     * @param days : number of days added to today
     */
    private void selectCalendarDate(int days,int checkType) {
        // Works from the device clock, not the stored server date. Calendar.set normalizes an
        // overflowing day count, so day 20 plus 364 rolls forward into the right later month and
        // year.
        tempCalendar = Calendar.getInstance();
        int day = tempCalendar.get(Calendar.DAY_OF_MONTH);
        int month = tempCalendar.get(Calendar.MONTH);
        int year = tempCalendar.get(Calendar.YEAR);
        tempCalendar.set(year, month, day+days);

        // checkType 0 sets the check-in calendar's maximum and 1 sets the check-out calendar's
        // maximum. Any other value changes nothing.
        if(checkType == 0) {
            MaterialCalendarView.StateBuilder b = checkInCalendarView.state().edit();
            b.setMaximumDate(tempCalendar.getTime());
            b.commit();
        }else if(checkType == 1){
            MaterialCalendarView.StateBuilder b = checkOutCalendarView.state().edit();
            b.setMaximumDate(tempCalendar.getTime());
            b.commit();
        }
    }

    /**
     * Method Name : initCalendarDefaults
     * Purpose : Applies today (check-in) or the day after check-in (check-out) as the other date bound of the calendar
     */
    private void initCalendarDefaults(int checkType) {
        // Check-in minimum is today from the device clock. set() keeps the current time of day,
        // since only the date fields are rewritten.
        if(checkType == 0) {
            tempCalendar = Calendar.getInstance();
            int day = tempCalendar.get(Calendar.DAY_OF_MONTH);
            int month = tempCalendar.get(Calendar.MONTH);
            int year = tempCalendar.get(Calendar.YEAR);
            tempCalendar.set(year, month, day);
            MaterialCalendarView.StateBuilder b = checkInCalendarView.state().edit();
            b.setMinimumDate(tempCalendar.getTime());
            b.commit();

        }else if(checkType == 1){
            // Check-out minimum is the stored check-in plus one day, so a zero-night stay cannot
            // be picked. If the date fails to parse, the previous minimum stays.
            String newdate = utils.addDaysToDate(utils.getCheckinDate(), 1);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date convertedDate = null;
            try {
                convertedDate = sdf.parse(newdate);
                MaterialCalendarView.StateBuilder b = checkOutCalendarView.state().edit();
                b.setMinimumDate(convertedDate);
                b.commit();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Adds an age picker row for one child of a room and records the default age in the room map.
     * @param type   "removeRoom" when restoring saved ages, otherwise a click event
     * @param count  position of the child in the room
     * @param checkedTextViewValue age to mark as selected
     * @param ageLayout layout for adding view
     * @param allChildAges all child ages
     * @param roomnum room key in the room map
     */
    private void addChildAgeViews(String type,int count,int checkedTextViewValue, LinearLayout ageLayout, String allChildAges, String roomnum) {
        // The counters give each generated label and age row its own id. The child-minus handler
        // lowers childAgeLayoutId when it removes a row.
        childAgeLayoutId++;
        childAgeTextViewId++;
        // Layout built per child: a vertical wrapper holding the "Age of child N" label above a
        // horizontal row of ten age cells. The wrapper is added to the room's age container.
        LinearLayout childAgeLaylout = new LinearLayout(ABHotelMainFragment.this);
        LinearLayout.LayoutParams childAgeLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        childAgeLaylout.setLayoutParams(childAgeLayoutParams);
        childAgeLaylout.setOrientation(LinearLayout.VERTICAL);


        LinearLayout childAgeLayout = new LinearLayout(ABHotelMainFragment.this);
        LinearLayout.LayoutParams childAgeValueLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        childAgeValueLayout.setMargins(10, 10, 0, 0);
        childAgeLayout.setLayoutParams(childAgeValueLayout);
        childAgeLayout.setOrientation(LinearLayout.HORIZONTAL);
        childAgeLayout.setId(childAgeLayoutId);

        childAgeLayout.setWeightSum(0.7f);

        TextView ageTextView = new TextView(ABHotelMainFragment.this);
        LinearLayout.LayoutParams agelayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        agelayoutParams1.weight = 0.3f;
        agelayoutParams1.setMargins(10, 10, 0, 0);
        ageTextView.setLayoutParams(agelayoutParams1);
        ageTextView.setId(childAgeTextViewId);
        String str = " (Below 5 is complimentary)";
        Spannable spannableString =  new SpannableString(str);

        spannableString.setSpan(new TextAppearanceSpan(null, 0, 5, null, null), 0, 27, 0);

        // The label reads "Age of child N (Below 5 is complimentary)", where N is the child's
        // position in the room.
        ageTextView.setText(String.valueOf("Age of child "+(String.valueOf(count))));
        ageTextView.append(str);

        // TextView.setTextSize(float) takes scaled pixels, so the label is 12sp.
        float childTxt = 12;
        ageTextView.setTextSize(childTxt);

        // Default CAGE handling when an age row is added. An existing "a-b" value gets the default
        // age 1 written into the slot of the child being added. For example, "5-0" becomes "5-1"
        // when a second child with default age 1 is added. A single saved age without "-" keeps
        // its value when a second child is added; any other value without "-" becomes "1-0".
        HashMap<String,String> roomCofigValues = roomConfigMap.get(roomnum);
        // roomnum must already be a key of roomConfigMap. Callers pass the key of the room whose
        // row holds ageLayout.
        String rom_CAge = roomCofigValues.get("CAGE");
        if(rom_CAge != null && rom_CAge.contains("-")){
            String[] ages = rom_CAge.split("-");
            if(checkedTextViewValue == 1 && count == 1){
                roomCofigValues.put("CAGE",checkedTextViewValue + "-" + ages[1]);
            }else if(checkedTextViewValue == 1 && count == 2){
                roomCofigValues.put("CAGE",ages[0] + "-" + checkedTextViewValue);
            }
        }else if(rom_CAge != null && count == 2 && !rom_CAge.equalsIgnoreCase("0")){
            roomCofigValues.put("CAGE",rom_CAge + "-" + checkedTextViewValue);
        }else{
            roomCofigValues.put("CAGE","1-0");
        }


        // Creates cells for ages 1 to 10. Each tag is "roomKey-childPosition-cellIndex", so
        // "2-1-4" means room 2, first child, age 5.
        for (int i = 0; i < 10; i++) {
            View childAgeValueView = LayoutInflater.from(ABHotelMainFragment.this).inflate(R.layout.include_childageselection, childAgeLayout, false);
            final TextView ageTextViewValue = (TextView) childAgeValueView.findViewById(R.id.childageTextView);
            LinearLayout linearLayout = (LinearLayout) childAgeValueView.findViewById(R.id.childLinearLayout);
            ageTextViewValue.setText("" + (i + 1));
            ageTextViewValue.setTypeface(utils.getRegularTypeface());
            ageTextViewValue.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorFillSecondary));
            // In "removeRoom" mode the saved age is highlighted. A click-added child highlights
            // age 1, matching the default written into CAGE above.
            if(type != null && type.equalsIgnoreCase("removeRoom")) {
                if (checkedTextViewValue != 0 && checkedTextViewValue == Integer.parseInt(ageTextViewValue.getText().toString())) {
                    ageTextViewValue.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.searchBackGround));
                    ageTextViewValue.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                }else{
                    ageTextViewValue.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorFillSecondary));
                }
            }else{
                if (ageTextViewValue.getText().toString().equalsIgnoreCase("1")) {
                    ageTextViewValue.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.searchBackGround));
                    ageTextViewValue.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                }
            }

            ageTextViewValue.setTag(roomnum + "-" + count + "-" + i);
            ageTextViewValue.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cell tap: highlights the tapped cell, resets its siblings, then writes the
                    // chosen age into the room's CAGE entry.
                    if (view.getTag() != null) {
                        String[] tags = view.getTag().toString().split("-");
                        // The key in the tag can be out of date after a room removal renumbers the
                        // rows, so the current key is read from the enclosing row's tag. The tag
                        // value is used only when the view is no longer attached under
                        // addRoomLayout.
                        String roomNum = roomKeyOf(view, tags[0]);
                        String child_Count = tags[1];
                        String age_count = tags[2];
                        // Two parents up from the tapped text is the row of ten cells. Each cell
                        // is searched for its age text so that only the tapped index stays
                        // highlighted.
                        LinearLayout childAgeLayout = (LinearLayout) view.getParent();
                        LinearLayout childAGeLayoutView =(LinearLayout) childAgeLayout.getParent();
                        int textViewContent = 1;
                        for (int i = 0; i < childAGeLayoutView.getChildCount(); i++) {
                            View ageViewsLayout = childAGeLayoutView.getChildAt(i);
                            TextView ageTextView = (TextView) ageViewsLayout.findViewById(R.id.childageTextView);
                            // The tapped index i gives the age i + 1. It is stored in
                            // textViewContent for the map update.
                            if (Integer.valueOf(age_count) == i) {
                                textViewContent = i+1;
                                ageTextView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.searchBackGround));
                                ageTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                            } else {
                                ageTextView.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.border_stroke_without_shadow));
                                ageTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorFillSecondary));
                            }
                        }

                        HashMap<String,String> roomCofigValues = roomConfigMap.get(roomNum);
                        String rom_CAge = roomCofigValues.get("CAGE");
                        String childCount = roomCofigValues.get("C");
                        // With one child the age is stored alone, for example "7". With two
                        // children the first child replaces the left part and the second child the
                        // right part: CAGE "4-6" becomes "9-6" or "4-9" when age 9 is tapped. A
                        // lone "4" becomes "9-4" or "4-9".
                        if(Integer.parseInt(childCount) == 1){
                            rom_CAge = null;
                        }
                        if(Integer.parseInt(childCount) == 1 || rom_CAge.equalsIgnoreCase("0")){
                            roomCofigValues.put("CAGE",String.valueOf(textViewContent));
                        }else if(rom_CAge != null && Integer.parseInt(childCount) != 1){
                            if(Integer.parseInt(childCount) == 2 && Integer.parseInt(child_Count) == 1){
                                if(rom_CAge != null && rom_CAge.contains("-")) {
                                    String values[] = rom_CAge.split("-");
                                    roomCofigValues.put("CAGE", textViewContent + "-" + values[1]);
                                }else{
                                    roomCofigValues.put("CAGE", textViewContent + "-" + rom_CAge);
                                }
                            }else if(Integer.parseInt(childCount) == 2 && Integer.parseInt(child_Count) == 2){
                                if(rom_CAge != null && rom_CAge.contains("-")) {
                                    String values[] = rom_CAge.split("-");
                                    roomCofigValues.put("CAGE", values[0] + "-" + textViewContent);
                                }else{
                                    roomCofigValues.put("CAGE", rom_CAge + "-" + textViewContent);
                                }
                            }
                        }
                    }
                }
            });
            childAgeLayout.addView(childAgeValueView);
        }

        childAgeLaylout.addView(ageTextView);
        childAgeLaylout.addView(childAgeLayout);
        ageLayout.addView(childAgeLaylout);

        // Every created view is kept and shown again, so age rows hidden earlier become visible
        // when another row is added.
        childAgeViews.add(childAgeLayout);
        childAgeViews.add(ageTextView);

        ageLayout.setVisibility(View.VISIBLE);
        for (View ageView : childAgeViews) {
            ageView.setVisibility(View.VISIBLE);
        }
    }




    @Override
    public void onResume() {
        // The carousel scrolls only while the screen is in the foreground. It is started on resume
        // and stopped on pause.
        if (offersViewPager != null)
            offersViewPager.startAutoScroll();
        super.onResume();
    }

    @Override
    public void onPause() {
        if (offersViewPager != null)
            offersViewPager.stopAutoScroll();
        super.onPause();
    }

    /**
     * The sheet contains both the calendar panel and the rooms panel, so hiding it closes
     * whichever one is open.
     */
    void setCalendarSheetVisible(boolean visibility){
        if(visibility){
            calendarBottomSheet.setVisibility(View.VISIBLE);
        }else{
            calendarBottomSheet.setVisibility(View.GONE);
        }
    }

    public void showSnackbar(String message) {
        if (message != null && getWindow().getDecorView()!=null) {
            // No snackbar is created for a finishing activity.
            if(isFinishing()){
                return;
            }
            Snackbar snackbar = Snackbar.make(getWindow().getDecorView(), message, Snackbar.LENGTH_LONG);
            snackbar.setAction("Ok", new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The action dismisses the snackbar held in the field, which is the one most
                    // recently shown.
                    ABHotelMainFragment.this.snackbar.dismiss();
                }
            });
            this.snackbar = snackbar;
            this.snackbar.setActionTextColor(Color.RED);
            View sbView = this.snackbar.getView();
            sbView.setBackgroundColor(Color.DKGRAY);
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            this.snackbar.show();
        }
    }

    /**
     * Method Name : ApplyCheckinDate
     * Purpose: shows the selected check-in date and stores it in the search bundle
     * @param checkInOutDate
     */
    private void applyCheckInDate(String checkInOutDate){

        // The bundle gets the yyyy-MM-dd date. The header gets day, month abbreviation and year
        // from the reformatted yyyy-MMM-dd form. The event is tracked after the bundle update, so
        // it carries the new check-in.
        if(checkInOutDate!=null){
            this.checkInDate = checkInOutDate;
            hotelSearchBundle.setCheckInDate(this.checkInDate);
            this.checkInDate = utils.reformatDate("yyyy-MM-dd", "yyyy-MMM-dd", checkInOutDate);
            String checkIn[] = this.checkInDate.split("-");
            dateTextView.setText(String.valueOf(checkIn[2]));
            monthTextView.setText(checkIn[1]);
            yearTextView.setText(checkIn[0]);
            dateTextView.invalidate();
            yearTextView.invalidate();
            monthTextView.invalidate();

            trackEvent("hotel_checkin_date");
        }
    }

    /**
     * Method Name : applyCheckoutDate
     * Purpose: shows the selected check-out date and stores it in the search bundle
     * @param checkInOutDate
     */
    private void applyCheckOutDate(String checkInOutDate){

        // The field checkInDate is reused here as scratch space for the check-out value.
        if(checkInOutDate!=null && hotelSearchBundle != null) {
            this.checkInDate = checkInOutDate;

            // When the stored check-out is not strictly after the stored check-in, the stored
            // check-out becomes check-in plus one day. The bundle and header still receive the
            // argument passed in.
            if (utils.daysBetween(utils.getCheckinDate(), utils.getCheckoutDate()) == 0 || utils.daysBetween(utils.getCheckinDate(), utils.getCheckoutDate()) < 0) {
                String checkOutDate = utils.addDaysToDate(utils.getCheckinDate(), 1);
                utils.setCheckoutDate(checkOutDate);
            }
            hotelSearchBundle.setCheckOutDate(this.checkInDate);
            this.checkInDate = utils.reformatDate("yyyy-MM-dd", "yyyy-MMM-dd", checkInOutDate);
            String checkIn[] = this.checkInDate.split("-");
            dateTextView1.setText(String.valueOf(checkIn[2]));
            monthTextView1.setText(checkIn[1]);
            yearTextView1.setText(checkIn[0]);
            dateTextView1.invalidate();
            yearTextView1.invalidate();
            monthTextView1.invalidate();
            // The sheet closes and the rooms row is re-enabled unless the check-out tab has just
            // moved the date. In that case the flag is cleared and the calendar stays open.
            if (!checkOutChanged) {
                setCalendarSheetVisible(false);
                searchRoomLayout.setEnabled(true);
                errorTextView.setVisibility(View.GONE);
            }else{
                checkOutChanged = false;
            }
        }

        // The check-out event is tracked even when no date was passed, with whatever the bundle
        // currently holds.
        trackEvent("hotel_checkout_date");
    }


    private void trackEvent(String eventName){
        if(utils != null){
            utils = AppPreferences.getInstance();
        }

        // Builds event properties according to the event name. City events carry the selection
        // type, searched text and id, and origin ("search" or else "popularcities"). Date events
        // carry the city and dates. The check-out event also carries the stay length from
        // daysBetween.
        HashMap<String, Object> eventProperties = new HashMap<String, Object>();

        if(eventName.equalsIgnoreCase("hotel_city")){
            if(searchType != null) {
                eventProperties.put("selection type", searchType);
            }
            if(hotelSearchBundle.getCityName() != null){
                eventProperties.put("searched_text",hotelSearchBundle.getCityName());
            }
            if(hotelSearchBundle.getCityId() != null){
                eventProperties.put("search_text_id",hotelSearchBundle.getCityId());
            }
            if(origin != null && origin.equalsIgnoreCase("search")){
                eventProperties.put("origin",origin);
            }else{
                eventProperties.put("origin","popularcities");
            }
        }else if(eventName.equalsIgnoreCase("hotel_checkin_date")){
            if(hotelSearchBundle.getCityName() != null){
                eventProperties.put("city_name",hotelSearchBundle.getCityName());
            }
            if(hotelSearchBundle.getCityId() != null){
                eventProperties.put("city_id",hotelSearchBundle.getCityId());
            }
            if(hotelSearchBundle.getCheckInDate() != null){
                eventProperties.put("checkin_date",hotelSearchBundle.getCheckInDate());
            }
        }else if(eventName.equalsIgnoreCase("hotel_checkout_date")){
            if(hotelSearchBundle.getCityName() != null){
                eventProperties.put("city_name",hotelSearchBundle.getCityName());
            }
            if(hotelSearchBundle.getCityId() != null){
                eventProperties.put("city_id",hotelSearchBundle.getCityId());
            }
            if(hotelSearchBundle.getCheckInDate() != null){
                eventProperties.put("checkin_date",hotelSearchBundle.getCheckInDate());
            }if(hotelSearchBundle.getCheckInDate() != null){
                eventProperties.put("checkout_date",hotelSearchBundle.getCheckOutDate());
            }
            // The stay-length computation is wrapped so that a failure in daysBetween drops only
            // that property and does not stop the event from being sent.
            try {
                if (utils.getCheckinDate() != null && utils.getCheckoutDate() != null) {
                   eventProperties.put("hotel_stay_duration",utils.daysBetween(utils.getCheckinDate(),utils.getCheckoutDate()));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        utils.trackEventEverywhere(eventName,eventProperties);
    }


    /**
     * Keeps roomIndex equal to the index of the last remaining row, and lets updateAddRoomButton
     * re-enable adding below four rooms.
     */
    private void onRoomRemoved(){
        roomIndex = roomIndex - 1;
        updateAddRoomButton(roomIndex);
    }

    /**
     * Re-keys the map after the room at zero-based currentTag is removed. Keys before it stay, its
     * own entry is dropped, and later keys shift down by one. With keys 1, 2, 3 and currentTag 1,
     * the result is "1" → old 1 and "2" → old 3.
     */
    private void removeRoomFromMap(int currentTag, HashMap<String, HashMap<String, String>> removedRoomConfigMap){
        changedRoomMap = new LinkedHashMap<>();
        for (Map.Entry<String, HashMap<String, String>> entry : removedRoomConfigMap.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                int roomKey = Integer.parseInt(entry.getKey()) - 1;
                if(currentTag != 0){
                    HashMap<String, String> currentConfigMap = entry.getValue();
                    if (currentTag > roomKey) {
                        changedRoomMap.put(String.valueOf(Integer.parseInt(entry.getKey())), currentConfigMap);
                        continue;
                    }
                    if(currentTag != roomKey){
                        changedRoomMap.put(String.valueOf(roomKey), currentConfigMap);
                    }
                }
            }
        }
        // A fresh LinkedHashMap replaces roomConfigMap, so its iteration order is the re-keyed
        // order used by the OK serialization.
        roomConfigMap = new LinkedHashMap<>();
        roomConfigMap.putAll(changedRoomMap);

    }

    /**
     * Gives each row its position as tag on the row, the title layout, the image at title index 2
     * and all four counter buttons, and relabels it "Room n". Handlers compare these tags, so they
     * must match positions and map keys minus one.
     */
    private void renumberRoomTags() {
        for( int index = 0; index < addRoomLayout.getChildCount() ; index++ ){
            LinearLayout addroomViewLayout = (LinearLayout) addRoomLayout.getChildAt(index);//View Corresponding to AddRoomLayout
            LinearLayout roomViewsLayout = (LinearLayout) addroomViewLayout.getChildAt(2);
            LinearLayout layoutOfAdultCount = (LinearLayout) roomViewsLayout.getChildAt(1);
            LinearLayout layoutOfChildCount = (LinearLayout) roomViewsLayout.getChildAt(3);
            TextView adults_Count = (TextView)layoutOfAdultCount.getChildAt(0);
            TextView children_Count = (TextView)layoutOfAdultCount.getChildAt(2);
            TextView adultMinus_Count = (TextView)layoutOfChildCount.getChildAt(0);
            TextView childMinus_Count = (TextView)layoutOfChildCount.getChildAt(2);
            RelativeLayout parent_layout = (RelativeLayout) addroomViewLayout.getChildAt(0);
            ImageView tickImage =(ImageView)parent_layout.getChildAt(2);
            TextView roomCount_Title = (TextView) parent_layout.getChildAt(0);
            children_Count.setTag(index);
            adults_Count.setTag(index);
            childMinus_Count.setTag(index);
            adultMinus_Count.setTag(index);
            addroomViewLayout.setTag(index);
            parent_layout.setTag(index);
            tickImage.setTag(index);

            roomCount_Title.setText("Room " + String.valueOf(index + 1));
        }
    }

    /**
     * roomIndex is zero-based, so add is disabled once the fourth room exists (index 3). The close
     * button of the first row is hidden so at least one room always remains.
     */
    private void updateAddRoomButton(int roomIndex){

        if(roomIndex == 0){
            closeAddRoomButton.setVisibility(View.GONE);
        }

        if(roomIndex >= 3 ){
            addRoomButton.setEnabled(false);
            addRoomButton.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.colorFillSecondary));
        }else{
            addRoomButton.setEnabled(true);
            addRoomButton.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.searchBackGround));
        }
    }

    /**
     * Trims CAGE after a child is removed. The child count is read from C as the entries are
     * iterated, and the CAGE value is then cut to the remaining children: "a-b" becomes "a-0" for
     * one child and "0-0" for none. Two children leave CAGE unchanged.
     */
    private void resetChildAges(String tag, HashMap<String,String> currentConfigMap){
        int childCount = 0;
        changedRoomMap = new LinkedHashMap<>();
        HashMap<String, String> newConfigMap = new HashMap<>();
        for (Map.Entry<String, String> configEntry : currentConfigMap.entrySet()) {
            String configKey = configEntry.getKey();
            String configValue = configEntry.getValue();
            if (configKey.equalsIgnoreCase("C")) {
                childCount = Integer.parseInt(configValue);
            }

            if (configKey.equalsIgnoreCase("CAGE")) {
                String[] childAges = configValue.split("-");

                if (childCount == 1) {
                    currentConfigMap.put("CAGE", childAges[0] + "-" + 0);
                    changedRoomMap.put(tag, currentConfigMap);
                } else if (childCount == 0) {
                    currentConfigMap.put("CAGE", 0 + "-" + 0);
                    changedRoomMap.put(tag, currentConfigMap);
                }
            }
        }
    }



    /**
     * The user is replaced only when preferences hold one, so an earlier value is kept otherwise.
     */
    private void loadUser() {
        if (utils.getUser() != null)
            user = utils.getUser();
    }

    /**
     * Returns the current room key (row tag plus one) of the row that holds the given view.
     */
    private String roomKeyOf(View view, String fallbackKey){
        View current = view;
        while(current.getParent() instanceof View){
            if(current.getParent() == addRoomLayout){
                return current.getTag() != null ? String.valueOf((int) current.getTag() + 1) : fallbackKey;
            }
            current = (View) current.getParent();
        }
        return fallbackKey;
    }

    /*
    Builds a key-sorted copy of the room map and logs it
     */
    private void sortRoomMap(HashMap<String, HashMap<String, String>> roomConfig){
        // TreeMap orders the string keys lexically, which matches numeric order for single-digit
        // keys. The sorted copy is only printed and the caller's map is not changed.
        Map sortedHashMap = new TreeMap(roomConfig);
        System.out.println("sorted map : "+sortedHashMap);
        HashMap<String, HashMap<String, String>> reverseSortedMap = new LinkedHashMap<>();

        for (Object o : sortedHashMap.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            reverseSortedMap.put(String.valueOf(entry.getKey()), (HashMap<String, String>)entry.getValue());
        }
    }
    /**
     * Receives the location picked in ABHotelLocationSearchActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1243, the same number used as the request code, carries the place picked in
        // the location search screen inside the "hotelssearchInfo" bundle.
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 1243 && data != null ){
            searchBundle = data.getBundleExtra("hotelssearchInfo");
            origin = data.getExtras().getString("origin");
            if(searchBundle!=null) {
                ABHotelSearchLocationDetails hotelDetails = (ABHotelSearchLocationDetails) searchBundle.getSerializable("hotelssearchBundle");
                ABHotelSearchLocationDetails hotel_details_api = new ABHotelSearchLocationDetails();
                String hotelName = "";
                String hotelSearchType = hotelDetails.getSearchtype();
                // Search type "1" is a city, "2" a location and "3" a single hotel. Each case
                // stores the city key and a display name in the bundle and sends a "hotel_city"
                // event. Type "3" also keeps the hotel details, which later routes the search to
                // the details screen.
                switch(hotelSearchType){
                    case "1":{
                        searchType = "city";
                        hotelName = hotelDetails.getCity_name();
                        hotelSearchBundle.setCityId(hotelDetails.getCity_key());
                        hotelSearchBundle.setCityName(hotelDetails.getCity_name());
                        trackEvent("hotel_city");
                        break;
                    }
                    case "2":{
                        searchType = "location";
                        hotelName = hotelDetails.getSearch_name();
                        hotelSearchBundle.setCityId(hotelDetails.getCity_key());
                        hotelSearchBundle.setCityName(hotelDetails.getSearch_name());
                        trackEvent("hotel_city");
                        break;
                    }
                    case "3":{
                        searchType = "hotel";
                        hotelName = hotelDetails.getHotelName();
                        hotelSearchBundle.setCityId(hotelDetails.getCity_key());
                        hotelSearchBundle.setCityName(hotelDetails.getHotelName());
                        hotelSearchBundle.setHotelDetails(hotelDetails);
                        trackEvent("hotel_city");
                        break;
                    }
                }

                if (hotelDetails.getCity_key() != null) {
                    searchHintTextView.setVisibility(View.VISIBLE);
                }
                errorTextView.setVisibility(View.GONE);
                searchTextView.setText(hotelName);
                searchTextView.setTextColor(getResources().getColor(R.color.textcolor));
                searchTextView.invalidate();

                // When the place reports more than 5 hotels, the second button is shown with the
                // count, for example "Search 12 hotels". Otherwise, or with no count, the plain
                // button is shown.
                if(hotelDetails.getHotelCount() != null) {
                    if (Integer.parseInt((hotelDetails.getHotelCount())) > 5) {
                        searchButton1.setVisibility(View.GONE);
                        searchButton2.setVisibility(View.VISIBLE);
                        searchButton2.setText("Search "+hotelDetails.getHotelCount() +" hotels");
                    }else{
                        searchButton1.setVisibility(View.VISIBLE);
                        searchButton2.setVisibility(View.GONE);
                    }
                }else{
                    searchButton1.setVisibility(View.VISIBLE);
                    searchButton2.setVisibility(View.GONE);
                }

                hotelSearchBundle.setHotelDetails(hotelDetails);
            }

        }
    }

    /**
     *
     * @param viewTextView textview of adults/children
     * @param firstString  adult/children
     * @param firstTextColor color of adult/children
     * @param secondString  value of adult/chidren
     * @param secondTextColor  color of value of adult/children
     */
    private void appendColoredLabel(TextView viewTextView,String firstString,int firstTextColor,String secondString,int secondTextColor){
        // Appends a label and a value, each with its own foreground colour span. Callers clear the
        // view first, because nothing is replaced.
        Spannable spannable = new SpannableString(firstString);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, firstTextColor)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewTextView.append(spannable);
        Spannable spannable1 = new SpannableString(secondString);
        spannable1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, secondTextColor)), 0, spannable1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewTextView.append(spannable1);
    }

    @Override
    public void onBackPressed() {
        // Leaving sets the stored business mode back to "bus". A logged-in passenger returns
        // result 1001 with the current user so the caller can refresh; others just finish.
        utils.setBusinessMode("bus");

        if(utils.isLoggedInPassenger()){
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            loadUser();
            bundle.putSerializable("user", user);
            intent.putExtras(bundle);
            setResult(1001, intent);
            finish();
        }else{
            finish();
        }

    }

    /**
     * Method Name:  OnClick
     * @param view : for registering onClick event on view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Tapping the destination row marks the search as started and opens the location
            // screen for a result. searchValid becomes true even if the user comes back without
            // picking anything, so the search buttons also check for hotel details.
            case R.id.searchLayout://Search city or hotel
                searchValid = true;

                if(!AppPreferences.getInstance().isNetworkAvailable()){
                    showSnackbar(getString(R.string.no_internet_connection));
                }else{
                    intent = new Intent(ABHotelMainFragment.this, ABHotelLocationSearchActivity.class);
                    startActivityForResult(intent, 1243);
                }
                break;

            // Opens the rooms panel. The first opening builds the default single room; later
            // openings reuse the existing rows so unconfirmed edits stay until closed.
            case R.id.searchroomLayout://Rooms and guests layout
                lastClickedViewId = roomsLayoutCloseButton.getId();
                setCalendarSheetVisible(true);
                calendarCompleteLayout.setVisibility(View.GONE);
                mainLayout.setEnabled(false);
                // The overlay stays transparent while the panel slides up. onAnimationEnd then
                // makes it opaque and fades it in.
                dimLayout.setAlpha(0.0f);
                searchRoomMainLayout.setVisibility(View.GONE);
                searchRoomMainLayout.startAnimation(slideUpAnimation);
                searchRoomMainLayout.setVisibility(View.VISIBLE);
                addRoomButton.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.VISIBLE);

                if(addRoomClickCount==0)
                    addRooms(1,"");
                addRoomClickCount++;
                break;

            // Opens the calendar on the check-in tab with the stored check-in selected. The rooms
            // row is disabled until the calendar is closed.
            case R.id.checkinlayout://CheckinBottomSheet
                lastClickedViewId = calendarCloseButton.getId();
                setCalendarSheetVisible(true);
                mainLayout.setEnabled(false);
                searchRoomMainLayout.setVisibility(View.GONE);
                searchRoomLayout.setEnabled(false);
                dimLayout.setAlpha(0.0f);
                calendarCompleteLayout.startAnimation(slideUpAnimation);
                calendarCompleteLayout.setVisibility(View.VISIBLE);
                addRoomButton.setVisibility(View.GONE);
                okButton.setVisibility(View.GONE);

                String checkInSelection = utils.getCheckinDate();
                String checkIn[] = checkInSelection.split("-");
                Calendar c = Calendar.getInstance();
                c.set(Integer.parseInt(checkIn[0]), Integer.parseInt(checkIn[1]) - 1, Integer.parseInt(checkIn[2]));

                checkInCalendarView.setSelectedDate(c);
                // If tab 0 is already selected, TabLayout reports a reselect, which does nothing
                // here. The visibility swap is therefore done directly before select().
                if(calendarTabLayout!=null && calendarTabLayout.getTabAt(0) != null) {
                    checkOutCalendarView.setVisibility(View.GONE);
                    checkInCalendarView.setVisibility(View.VISIBLE);

                    calendarTabLayout.getTabAt(0).select();

                }

                break;
            // Opens the calendar on the check-out tab. checkOutChanged is cleared first, so only a
            // date correction made by onTabSelected can keep the sheet open on the next pick.
            case R.id.checkoutlayout://CheckOutBottomSheet
                lastClickedViewId = calendarCloseButton.getId();
                setCalendarSheetVisible(true);
                mainLayout.setEnabled(false);
                searchRoomMainLayout.setVisibility(View.GONE);
                searchRoomLayout.setEnabled(false);
                dimLayout.setAlpha(0.0f);
                calendarCompleteLayout.startAnimation(slideUpAnimation);
                calendarCompleteLayout.setVisibility(View.VISIBLE);
                addRoomButton.setVisibility(View.GONE);
                okButton.setVisibility(View.GONE);
                if(calendarTabLayout!=null && calendarTabLayout.getTabAt(1) != null) {
                    checkOutCalendarView.setVisibility(View.VISIBLE);
                    checkInCalendarView.setVisibility(View.GONE);
                    checkOutChanged = false;
                    calendarTabLayout.getTabAt(1).select();
                }
                break;
            // Search checks run in order: network, a started destination, check-out strictly after
            // check-in, and picked hotel details. Search type "3" opens the details screen for
            // that hotel; any other type opens the hotel list. Both receive the bundle.
            case R.id.searchButton1:

                if (!AppPreferences.getInstance().isNetworkAvailable()) {
                    showSnackbar(getString(R.string.no_internet_connection));
                } else {
                    if(searchValid) {
                        // A zero or negative night count blocks the search and shows the date
                        // error. searchValid is also reset, so the destination must be tapped
                        // again.
                        if (utils.daysBetween(selectedCheckInDate, selectedCheckOutDate) <= 0) {
                            searchValid = false;
                            errorTextView.setVisibility(View.VISIBLE);
                            errorTextView.setText("Checkin date cannot be greater than Checkout date");
                        } else if (hotelSearchBundle != null && hotelSearchBundle.getHotelDetails() != null && hotelSearchBundle.getHotelDetails().getSearchtype() != null) {
                            if (hotelSearchBundle.getHotelDetails().getSearchtype().equals("3")) {
                                intent = new Intent(ABHotelMainFragment.this, ABHotelDetailsActivity.class);
                                // The details screen gets the single hotel's ids and names copied
                                // from the picked location into a HotelServices object, along with
                                // the full search bundle.
                                HotelServices hotelServices = new HotelServices();
                                ABHotelSearchLocationDetails hotelSearchLocationDetails=hotelSearchBundle.getHotelDetails();
                                hotelServices.setApi_h_id(hotelSearchLocationDetails.getApi_hotel_id());
                                hotelServices.setApi_id(hotelSearchLocationDetails.getApi_id());
                                hotelServices.setC_nam(hotelSearchLocationDetails.getCity_name());
                                hotelServices.setH_nam(hotelSearchLocationDetails.getHotelName());
                                hotelServices.setH_id(hotelSearchLocationDetails.getHotelId());
                                intent.putExtra("completeHotelServices",hotelServices);
                                intent.putExtra("hotelSearchBundle", hotelSearchBundle);
                                startActivity(intent);
                            } else {
                                intent = new Intent(ABHotelMainFragment.this, ABHotelsListActivity.class);
                                intent.putExtra("hotelSearchBundle", hotelSearchBundle);
                                startActivity(intent);
                            }
                        } else {
                            searchValid = false;
                            errorTextView.setVisibility(View.VISIBLE);
                            errorTextView.setText(getString(R.string.hotels_search_validation));
                        }
                    }else{
                        searchValid = false;
                        errorTextView.setVisibility(View.VISIBLE);
                        errorTextView.setText(getString(R.string.hotels_search_validation));
                    }
                }
                break;
            // Same flow as searchButton1. When the search was never started nothing is shown, and
            // a missing destination shows the error without resetting searchValid.
            case R.id.searchButton2:

                if (!AppPreferences.getInstance().isNetworkAvailable()) {
                    showSnackbar(getString(R.string.no_internet_connection));
                } else {
                    if(searchValid) {
                        if (utils.daysBetween(selectedCheckInDate, selectedCheckOutDate) <= 0) {
                            searchValid = false;
                            errorTextView.setVisibility(View.VISIBLE);
                            errorTextView.setText("Checkin date cannot be greater than Checkout date");
                        } else if (hotelSearchBundle != null && hotelSearchBundle.getHotelDetails() != null && hotelSearchBundle.getHotelDetails().getSearchtype() != null) {
                            if (hotelSearchBundle.getHotelDetails().getSearchtype().equals("3")) {
                                intent = new Intent(ABHotelMainFragment.this, ABHotelDetailsActivity.class);
                                HotelServices hotelServices = new HotelServices();
                                ABHotelSearchLocationDetails hotelSearchLocationDetails=hotelSearchBundle.getHotelDetails();
                                hotelServices.setApi_h_id(hotelSearchLocationDetails.getApi_hotel_id());
                                hotelServices.setApi_id(hotelSearchLocationDetails.getApi_id());
                                hotelServices.setC_nam(hotelSearchLocationDetails.getCity_name());
                                hotelServices.setH_nam(hotelSearchLocationDetails.getHotelName());
                                hotelServices.setH_id(hotelSearchLocationDetails.getHotelId());
                                intent.putExtra("completeHotelServices",hotelServices);
                                intent.putExtra("hotelSearchBundle", hotelSearchBundle);
                                startActivity(intent);
                            } else {
                                intent = new Intent(ABHotelMainFragment.this, ABHotelsListActivity.class);
                                intent.putExtra("hotelSearchBundle", hotelSearchBundle);
                                startActivity(intent);
                            }
                        }
                        else{
                            errorTextView.setVisibility(View.VISIBLE);
                            errorTextView.setText(getString(R.string.hotels_search_validation));
                        }
                    }
                    }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        utils.logMessage("ABHotelMainFragment","onAnimationStart");
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        utils.logMessage("ABHotelMainFragment","onAnimationEnd");

        // Reacts only to the bottom-sheet slide-up. The overlay is reset to full alpha and hidden,
        // the calling thread pauses 50 ms, and the overlay is shown again with the fade-in
        // animation.
        if(animation == slideUpAnimation){
            dimLayout.setAlpha(1.0f);
            dimLayout.setVisibility(View.GONE);
            try {
                Thread.sleep(50);
            }catch (Exception e){
                e.printStackTrace();
            }
            dimLayout.startAnimation(fadeInAnimation);
            dimLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        utils.logMessage("ABHotelMainFragment", "OnAnimation Repeat");
    }

}
