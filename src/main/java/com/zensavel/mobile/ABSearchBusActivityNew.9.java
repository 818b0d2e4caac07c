package com.zensavel.mobile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zensavel.mobile.adapters.BusListAdapter2;
import com.zensavel.mobile.adapters.FilterListAdapter;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABSearchBundle;
import com.zensavel.mobile.datamodel.ABSearchFilter;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.ABServiceListResponse;
import com.zensavel.mobile.datamodel.DateDataModel;
import com.zensavel.mobile.datamodel.SafteyImageItemResponse;
import com.zensavel.mobile.hireBus.HireBusListener;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ABSearchBusActivityNew extends BaseActivity implements ABConnectionManager.ServiceListCallback, ABConnectionManager.TopOperatorCallback,
        ABConnectionManager.SafetyCallback, View.OnClickListener, HireBusListener, Animation.AnimationListener, ABConnectionManager.BusInfoCallback {


    private Button actionButton;
    private ImageView amenityIconRight;
    private ImageView backIcon;
    private RelativeLayout completeLayout;
    private RelativeLayout emptyLayout;
    private ListView busListView2;
    private LinearLayout filterContainer;
    private LinearLayout departureContainer;
    private LinearLayout errorLayout;
    private LinearLayout contentLayout;
    private ABCustomTextView dividerLabel;
    private ABCustomTextView dateTextView;
    private LinearLayout dateContainer;
    private boolean animationStarted;
    AppPreferences appHelper;
    private LinearLayout dateListLayout;
    private AppBarLayout appBarLayout;
    private LinearLayout filterContainerTwo;
    private LinearLayout policyBottomLayout;
    ProgressBar progressBar;
    private Date lastSelectedDate;
    private ABCustomTextView minPriceText;
    private Date returnDate;
    private boolean dateAdjusted;
    public ArrayList<ABSearchFilter> boardingFilters2;
    private SimpleDateFormat dateFormat;
    public ArrayList<ABSearchFilter> searchFilters2;
    private boolean boardingFilterSelected;
    private Calendar calendarInstance;
    private String journeyDate;
    private int filterIndex;
    private ArrayList<String> selectedFilterList;
    private ABCustomTextView minPriceTextTwo;
    public ABServiceListResponse serviceListResponse2;
    private FilterListAdapter filterListAdapter;
    private ABCustomTextView durationTextView;
    private TextView countLabel;
    private LinearLayout busListLayout;
    private Calendar minDate;
    private ArrayList<ABServiceDetails> timeMatches;
    public ABSearchBundle searchBundle;
    RecyclerView.LayoutManager layoutManager;
    private LinearLayout dropDownContainer;
    private View loadingView;
    private ABCustomTextView sortFilterTextView;
    private View dividerView;
    private BusListAdapter2 busSeatView;
    private RelativeLayout drawerContainer;
    private ImageView bannerImageView;
    private RelativeLayout bottomContainer;
    private String defaultSortOrder = "";

    /**
     * Downloads the first filter banner's small image off the main thread. It returns null when
     * there are no banners, on an I/O error, or when the stream cannot be decoded.
     */
    public class SmallImageFetchTask extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap myBitmap = null;
            try {
                URL url = null;
                if (filterBanners != null && filterBanners.size() > 0) {
                    url = new URL(filterBanners.get(0).getSmallImage());
                    final HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    if (input != null) {
                        myBitmap = BitmapFactory.decodeStream(input);
                    }
                }
                return myBitmap;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    // Builds the strip of selectable dates shown around the current journey date.
    private void updateDatePopup() {
        ArrayList<DateDataModel> dateList = new ArrayList<>();
        boolean isReturnJourney = appHelper.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_return_journy));

        String formattedDate = null;
        String selectedDate;

        if (isReturnJourney) {

            // The popup is pushed down by the app bar height so it opens below the bar. Before the
            // bar is laid out, the height is 0.
            int height = appBarLayout.getHeight();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, height, 0, 0);
            dateContainer.setLayoutParams(lp);
            dateContainer.setVisibility(View.VISIBLE);
            countLabel.setVisibility(View.GONE);
            dateListLayout.setVisibility(View.VISIBLE);

            try {
                String startDate = appHelper.getJDate();
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Calendar startDTCal;

                startDTCal = Calendar.getInstance();
                startDTCal.setTime(inputFormat.parse(startDate));
                journeyDate = dateFormat.format(startDTCal.getTime());

            } catch (ParseException e) {
                e.printStackTrace();
            }

            selectedDate = null;
            String returnDateText;
            try {
                String rDate = appHelper.getRDate();
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                minDate = Calendar.getInstance();
                minDate.setTime(inputFormat.parse(rDate));
                selectedDate = dateFormat.format(minDate.getTime());
                dateFormat.parse(dateFormat.format(minDate.getTime()));
                returnDateText = dateFormat.format(minDate.getTime());

            } catch (ParseException e) {
                e.printStackTrace();
                returnDateText = null;
            }
            // Two cases follow. If the return date is at most two days after the onward date, the
            // strip runs from the onward date to four days after it. Otherwise it is centred on
            // the return date.
            long difference = appHelper.daysBetween(journeyDate, returnDateText);
            if (difference <= 2) {

                String startDate = appHelper.getJDate();
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Calendar startDTCal = Calendar.getInstance();

                try {
                    startDTCal.setTime(inputFormat.parse(startDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                outputFormat.format(startDTCal.getTime());

                int day = startDTCal.get(Calendar.DATE);
                int month = startDTCal.get(Calendar.MONTH);

                // Calendar is lenient by default, so day + 4 rolls over into the next month or
                // year. For example, the 29th of a 30-day month plus 4 gives the 3rd of the next
                // month.
                startDTCal.set(startDTCal.get(Calendar.YEAR), month, day + 4);

                try {
                    formattedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(startDTCal.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (formattedDate != null && journeyDate != null)
                    dateList = buildDateList(journeyDate, formattedDate);

            } else {

                int day = minDate.get(Calendar.DATE);
                int month = minDate.get(Calendar.MONTH);
                int year = minDate.get(Calendar.YEAR);

                // minDate is changed in place. Minus 2 and then plus 4 leaves it two days after
                // the return date. For a return on the 10th, the strip runs from the 8th to the
                // 12th.
                minDate.set(year, month, day - 2);

                journeyDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(minDate.getTime());

                day = minDate.get(Calendar.DATE);
                month = minDate.get(Calendar.MONTH);
                year = minDate.get(Calendar.YEAR);

                minDate.set(year, month, day + 4);

                String endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(minDate.getTime());

                if (endDate != null && journeyDate != null)
                    dateList = buildDateList(journeyDate, endDate);

                dateAdjusted = true;
            }

        } else {

            int height = appBarLayout.getHeight();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, height, 0, 0);
            dateContainer.setLayoutParams(lp);
            dateContainer.setVisibility(View.VISIBLE);
            countLabel.setVisibility(View.GONE);
            dateListLayout.setVisibility(View.VISIBLE);

            try {
                String startDate = dateTextView.getText().toString();
                SimpleDateFormat inputFormat = new SimpleDateFormat("EEEE,dd MMM yyyy", Locale.US);
                dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                calendarInstance = Calendar.getInstance();

                calendarInstance.setTime(inputFormat.parse(startDate));
                formattedDate = dateFormat.format(calendarInstance.getTime());

                // This overwrites the value parsed just above. Both are yyyy-MM-dd, the format
                // used by getMmddyyyy() for matching.
                formattedDate = appHelper.reformatDate("EEEE,dd MMM yyyy", "yyyy-MM-dd", startDate);

                returnDate = dateFormat.parse(dateFormat.format(calendarInstance.getTime()));

            } catch (ParseException e) {
                e.printStackTrace();
            }
            selectedDate = formattedDate;

            Calendar startDTCal;

            // The server date is preferred over the device clock as the first bookable day. The
            // device clock is used when no server date is stored.
            if (appHelper.getServerDate() != null)
                startDTCal = appHelper.parseCalendar(appHelper.getServerDate(), "yyyy-MM-dd");
            else
                startDTCal = Calendar.getInstance();

            Calendar calendar = Calendar.getInstance();

            int day = startDTCal.get(Calendar.DATE);
            int month = startDTCal.get(Calendar.MONTH);
            int year = startDTCal.get(Calendar.YEAR);

            startDTCal.set(year, month, day);
            calendar.set(year, month, day + 2);

            SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            try {
                journeyDate = serverDateFormat.format(startDTCal.getTime());
                lastSelectedDate = serverDateFormat.parse(serverDateFormat.format(calendar.getTime()));

            } catch (ParseException e) {
                e.printStackTrace();
            }

            Calendar calendar2 = null;
            if (appHelper.getServerDate() != null)
                calendar2 = appHelper.parseCalendar(appHelper.getServerDate(), "yyyy-MM-dd");
            else
                calendar2 = Calendar.getInstance();
            day = calendar2.get(Calendar.DATE);
            month = calendar2.get(Calendar.MONTH);
            calendar2.set(calendar2.get(Calendar.YEAR), month, day + 4);
            String endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar2.getTime());

            // If the chosen date is more than two days after the server date, the strip is
            // re-centred on the chosen date. Otherwise it starts at the server date. Either way it
            // spans five days.
            if (returnDate != null && returnDate.after(lastSelectedDate)) {

                day = calendarInstance.get(Calendar.DATE);
                month = calendarInstance.get(Calendar.MONTH);
                year = calendarInstance.get(Calendar.YEAR);

                // Same in-place shift as the return branch. A chosen 20th gives journeyDate on the
                // 18th and endDate on the 22nd, so the chosen day sits at index 2.
                calendarInstance.set(year, month, day - 2);

                journeyDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendarInstance.getTime());

                day = calendarInstance.get(Calendar.DATE);
                month = calendarInstance.get(Calendar.MONTH);
                year = calendarInstance.get(Calendar.YEAR);

                calendarInstance.set(year, month, day + 4);

                endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendarInstance.getTime());

                dateAdjusted = true;
            }

            if (endDate != null && journeyDate != null)
                dateList = buildDateList(journeyDate, endDate);

        }

        LayoutInflater inflater = LayoutInflater.from(this);
        dateListLayout.removeAllViews();
        if (dateList != null && dateList.size() > 0) {
            for (int i = 0; i < dateList.size(); i++) {
                View row = inflater.inflate(R.layout.row_date_popup, dateListLayout, false);

                TextView dateWeekTextView = (TextView) row.findViewById(R.id.dateWeekTextView);
                TextView dateDayTextView = (TextView) row.findViewById(R.id.dateDayTextView);
                LinearLayout dateLinearLayout = (LinearLayout) row.findViewById(R.id.dateLinearLayout);
                filterContainerTwo = (LinearLayout) row.findViewById(R.id.popupRow);

                dateDayTextView.setText("" + dateList.get(i).getDate());
                // The day name must be at least three characters, or substring throws.
                dateWeekTextView.setText(dateList.get(i).getDay().substring(0, 3).toUpperCase());

                // After a re-centre the selected day is always at index 2, so it is highlighted by
                // position. Otherwise it is highlighted by matching its yyyy-MM-dd text.
                // dateAdjusted is cleared at the first positional highlight, so the next rebuild
                // falls back to matching by date.
                if (!dateAdjusted && selectedDate != null && selectedDate.equalsIgnoreCase(dateList.get(i).getMmddyyyy())) {
                    dateDayTextView.setTextColor(getResources().getColor(R.color.colorAccent));
                    dateLinearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_shape_textview));
                } else if (dateAdjusted && i == 2) {
                    dateAdjusted = false;
                    dateDayTextView.setTextColor(getResources().getColor(R.color.colorAccent));
                    dateLinearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_shape_textview));
                }

                if (isDateBeyondLimit(dateList.get(i).getMmddyyyy(), i)) {

                    dateDayTextView.setAlpha((float) 0.4);
                    dateWeekTextView.setAlpha((float) 0.4);
                } else {
                    dateDayTextView.setAlpha((float) 1.0);
                    dateWeekTextView.setAlpha((float) 1.0);
                }

                // The tag is "yyyy-MM-dd,index". yyyy-MM-dd contains no comma, so the split in
                // onClick always yields the date and the row index.
                filterContainerTwo.setTag(dateList.get(i).getMmddyyyy() + "," + i);
                final ArrayList<DateDataModel> popupDates = dateList;
                filterContainerTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (v.getTag() != null) {

                            String[] tagItems = v.getTag().toString().split(",");
                            String tag = tagItems[0];
                            int id = Integer.parseInt(tagItems[1]);
                            String dateText = tag;
                            // Only the tapped index acts. The casts expect the row_date_popup root
                            // and its first child to be LinearLayouts.
                            for (int i = 0; i < dateListLayout.getChildCount(); i++) {

                                LinearLayout row = (LinearLayout) dateListLayout.getChildAt(i);
                                LinearLayout linearLayout = (LinearLayout) row.getChildAt(0);

                                // Rows past the booking limit are shown dimmed and ignore taps.
                                // popupDates is the list captured when this row was built.
                                if (i == id && !isDateBeyondLimit(popupDates.get(i).getMmddyyyy(), i)) {
                                    dateContainer.setVisibility(View.GONE);
                                    setViewGroupEnabled(true, departureContainer);
                                    setViewGroupEnabled(true, policyBottomLayout);
                                    onJourneyDateChanged(dateText);
                                }
                            }
                        }
                    }
                });
                dateListLayout.addView(row);
            }
        }
    }

    /**
     * Fills the safety panel from safteyItems. A null or empty list hides the view and stops the
     * spinner but leaves earlier rows in place.
     */
    private void showSafetyMeasures(ArrayList<SafteyImageItemResponse> safteyItems) {

        bottomContainer.findViewById(R.id.safteyView).setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.GONE);
        if (safteyItems != null && safteyItems.size() > 0) {
            LinearLayout linearLayout = (LinearLayout) bottomContainer.findViewById(R.id.safetyMeasuresLayout);
            linearLayout.removeAllViews();
            for (int i = 0; i < safteyItems.size(); i++) {
                // Row ids are the item positions 0..n-1.
                View rowItem = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_safety_measure_item_layout, null, false);
                rowItem.setId(i);
                final ABCustomTextView measureTypeTextView = ((ABCustomTextView) rowItem.findViewById(R.id.measureTypeTextView));
                final ABCustomTextView messageTextView = ((ABCustomTextView) rowItem.findViewById(R.id.messageTextView));
                ImageView iconImageView = (ImageView) rowItem.findViewById(R.id.safetyMeasuresIconImageView);
                measureTypeTextView.setText(safteyItems.get(i).getTitle());
                messageTextView.setText(safteyItems.get(i).getSubTitle());
                RequestCreator requestCreator = Picasso.with(this).load(safteyItems.get(i).getIcon());
                requestCreator.d();
                requestCreator.into(iconImageView);
                linearLayout.addView(rowItem);
            }
        }
    }

    /**
     * Marks dates past the booking window, which is today on the device clock plus
     * getFutureBooking() days. A positive daysBetween(limit, date) counts as beyond. A result of
     * zero, the limit day itself, stays selectable. Integer.parseInt throws if getFutureBooking()
     * is not numeric.
     */
    private boolean isDateBeyondLimit(String mmDDyyy, int day) {
        Calendar calendar = Calendar.getInstance();
        int fDay = calendar.get(Calendar.DATE);
        int fMonth = calendar.get(Calendar.MONTH);
        int fYear = calendar.get(Calendar.YEAR);
        calendar.set(fYear, fMonth, fDay + Integer.parseInt(appHelper.getFutureBooking()));

        String endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
        long difference = appHelper.daysBetween(endDate, mmDDyyy);


        return difference > 0 ? true : false;

    }

    /**
     * Recurses so nested children are enabled or disabled as well, not just direct children.
     */
    private void setViewGroupEnabled(boolean enabled, ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            view.setEnabled(enabled);

            if (view instanceof ViewGroup) {
                setViewGroupEnabled(enabled, (ViewGroup) view);
            }
        }
    }



    /**
     * Shows the error panel. emptyMessageText picks the button: "Buses" gives Search, "Network" or
     * "Retrofit Error" gives Retry, and anything else hides the button.
     */
    private void showErrorState(String emptyMessageText, String message) {
        errorLayout.setVisibility(View.VISIBLE);
        drawerContainer.setVisibility(View.VISIBLE);
        departureContainer.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        filterContainer.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        dividerLabel.setText(message);

        if (emptyMessageText.equalsIgnoreCase("Buses")) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText("Search");
            actionButton.setTag("Search");
        } else if (emptyMessageText.equalsIgnoreCase("Network") || emptyMessageText.equalsIgnoreCase("Retrofit Error")) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText("Retry");
            actionButton.setTag("Retry");

        } else {
            actionButton.setVisibility(View.GONE);
        }

        int resId = 0;
        if (emptyMessageText.equalsIgnoreCase("Buses")) {
            // Status code "2" on a bus search overrides the button set above with Home and uses
            // the server message, or a default time-error text if that is null.
            if (serviceListResponse2 != null && serviceListResponse2.getStatusCode() != null && serviceListResponse2.getStatusCode().equalsIgnoreCase("2")) {
                resId = appHelper.getErrorIconRes("Buses Time");
                dividerLabel.setText(serviceListResponse2.getMessage() != null ? serviceListResponse2.getMessage() : getString(R.string.error_bus_time));
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("Home");
                actionButton.setTag("Home");
            } else {
                resId = appHelper.getErrorIconRes(emptyMessageText);
            }
        } else {
            resId = appHelper.getErrorIconRes(emptyMessageText);
        }

        // A resource id of 0 means there is no icon for this error, so backIcon keeps its current
        // state.
        if (resId != 0) {
            backIcon.setVisibility(View.VISIBLE);
            Picasso.with(getApplicationContext()).load(resId).into(backIcon);
        }


        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag, not the label, decides the action, so the text and tag set above must
                // stay in step.
                if (v.getTag() != null) {
                    if (v.getTag().toString().equalsIgnoreCase("Search")) {
                        onBackPressed();
                    } else if (v.getTag().toString().equalsIgnoreCase("Retry")) {
                        loadSearchResults();
                    } else if (v.getTag().toString().equalsIgnoreCase("Home")) {
                        Intent intent = new Intent(ABSearchBusActivityNew.this, MainActivity.class);
                        Bundle bundle = getIntent().getBundleExtra("searchInfo");

                        // Tells MainActivity whether it was reached from the onward or the return
                        // result page.
                        if (appHelper.getSourceOfSelection() != null && appHelper.getSourceOfSelection().equalsIgnoreCase(getString(R.string.from_return_journy))) {
                            bundle.putString("fromSearchPageOrigin", "bus_return_srp");
                        } else {
                            bundle.putString("fromSearchPageOrigin", "bus_onward_srp");
                        }
                        intent.putExtra("searchInfo", bundle);
                        // CLEAR_TOP returns to an existing MainActivity and drops the activities
                        // above it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Switches from the loading or error view to the result list.
     */
    private void showResultsState() {
        drawerContainer.setVisibility(View.GONE);

        errorLayout.setVisibility(View.GONE);
        departureContainer.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        filterContainer.setVisibility(View.VISIBLE);
        busListLayout.setVisibility(View.GONE);
        busListView2.setVisibility(View.VISIBLE);
        // The slide-in plays only on the first call, so later refreshes do not replay it.
        if (!animationStarted) {
            animationStarted = true;
            completeLayout.startAnimation(createSlideInAnimation());
        }
    }

}
