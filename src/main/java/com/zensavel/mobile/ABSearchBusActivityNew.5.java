package com.zensavel.mobile;

import android.app.Dialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import com.zensavel.mobile.adapters.BusListAdapter2;
import com.zensavel.mobile.adapters.SafetyImagePagerAdapter;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABBoardingOrDroppingInfo;
import com.zensavel.mobile.datamodel.ABSearchBundle;
import com.zensavel.mobile.datamodel.ABSearchFilter;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.ABServiceListResponse;
import com.zensavel.mobile.datamodel.BusInfoModel;
import com.zensavel.mobile.datamodel.FilterModel;
import com.zensavel.mobile.datamodel.SafteyImageItemResponse;
import com.zensavel.mobile.hireBus.HireBusListener;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Picasso;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Screen that lists bus services for one search, covering both the onward and the return leg, and
 * receives service list, operator, bus info and safety image results through the connection
 * manager callbacks.
 */
public class ABSearchBusActivityNew extends BaseActivity
implements ABConnectionManager.ServiceListCallback,
ABConnectionManager.TopOperatorCallback,
ABConnectionManager.BusInfoCallback,
View.OnClickListener,
HireBusListener,
Animation.AnimationListener,
ABConnectionManager.SafetyCallback {

    private LinearLayout amenityLayout;
    private SimpleDateFormat dateFormat2;

    AppPreferences appHelper;
    private boolean hasBoardingPoints;
    private BusListAdapter2 busSeatView;
    private String busIssueMessage;
    private ArrayList<ABServiceDetails> filteredList;
    public ArrayList<ABSearchFilter> droppingFilters;
    public ABServiceListResponse serviceListResponse2;
    private FilterModel expandableFilter;
    private String travelNameFilter;
    private ArrayList<FilterModel> boardingFilterModels2;
    private ArrayList<FilterModel> droppingFilterModels;
    private ArrayList<FilterModel> boardingFilterModels;
    private ArrayList<FilterModel> dropFilters;
    public ABSearchBundle searchBundle;
    private Calendar calendar;
    private Calendar endCalendar;
    private String currentUserKey;
    private String destinationKey;
    private String departureDateString;
    private boolean isDateChanged;
    private boolean dateAdjusted;
    private boolean isTwoWay;
    private String defaultSortOrder="";
    private boolean isDefaultSort;
    private ArrayList<FilterModel> operatorFilters;
    private ArrayList<String> agentIds;
    LinearLayout cancelPolicyContainer;
    ViewPager mainPager;
    private ListView busListView2;
    private RelativeLayout bottomContainer;
    private LinearLayout policyBottomLayout;
    private TextView countLabel;
    private LinearLayout dateListLayout;
    private ImageView after10AMIcon;
    private ImageView acFilterIcon;
    private ABCustomTextView amenityLabel;
    private ABCustomTextView maxLabel;
    private ABCustomTextView servicesCountText;
    private ABCustomTextView dateTextView;
    private ABCustomTextView headerLabel;
    private ABCustomTextView subHeaderLabel;
    private ABCustomTextView infoLabel;
    private ABCustomTextView noteLabel;
    private LinearLayout dateContainer;
    private LinearLayout departureContainer;
    private AppBarLayout appBarLayout;
    private int filterIndex;

    /**
     * Sets the header to the date of this search and the route label to key1 "to" key2. When the
     * selection came from the return journey, it also shows the onward date and operator in
     * maxLabel.
     */
    private void showJourneyDates(String date, String key1, String key2) {
        String onWardDate = "";
        // This flag is set before parsing, so it stays true even when the date cannot be parsed.
        isDateChanged = true;
        endCalendar = Calendar.getInstance();
        // The calendar field is reused across calls and only created the first time.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }



        // The incoming date must be "yyyy-MM-dd". On a ParseException the rest of the try block is
        // skipped and the header keeps its old text, but the route label below is still updated.
        dateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            calendar.setTime(dateFormat2.parse((String) date));
            if (appHelper.getSourceOfSelection() != null && appHelper.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_return_journy))) {
                endCalendar.setTime(dateFormat2.parse(searchBundle.getOnwardJourneyAbSearchData().getJDate()));
            }

            // Locale.US keeps MMM as English three-letter month names whatever the device locale
            // is, so the text split on "-" below always has the same shape.
            dateFormat2 = new SimpleDateFormat("yyyy-MMM-dd", Locale.US);
            Date date2 = null;
            String jdate2 = "";
            if (appHelper.getSourceOfSelection() != null && appHelper.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_return_journy))) {
                date2 = dateFormat2.parse(dateFormat2.format(endCalendar.getTime()));
                jdate2 = dateFormat2.format(endCalendar.getTime());
            }

            // Formatting and parsing back through the day-only pattern drops the time of day,
            // leaving midnight of the chosen date.
            Date date1 = dateFormat2.parse(dateFormat2.format(calendar.getTime()));
            String jdate1 = dateFormat2.format(calendar.getTime());
            dateFormat2 = new SimpleDateFormat("EEEE", Locale.US);
            String nameOfDate = dateFormat2.format(date1);
            if (date2 != null) {
                dateFormat2.format(date2);
                String d[] = jdate2.split("-");
                // Reorders "yyyy-MMM-dd" into "dd MMM yyyy".
                onWardDate = d[2] + " " + d[1] + " " + d[0];
            }

            String dd[] = jdate1.split("-");
            // The header reads "<full English weekday>, dd MMM yyyy".
            dateTextView.setText(nameOfDate + ", " + dd[2] + " " + dd[1] + " " + dd[0]);
            if (appHelper.getSourceOfSelection() != null && appHelper.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_return_journy))) {
                // If the onward service details are missing, the exception is caught here and
                // maxLabel keeps its previous text.
                try {
                    String agentName = searchBundle.getOnwardAbServiceDetails().getTravelerAgentName();

                    maxLabel.setText(onWardDate + " | " + agentName);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }


        } catch(ParseException ex){
            ex.printStackTrace();
        }
        appHelper.prepareDisplayText(key1);
        String fromText = String.valueOf(appHelper.applyRegularFont(key1));
        appHelper.prepareDisplayText(key2);
        amenityLabel.setText(fromText + " to " + appHelper.applyRegularFont(key2));
    }





    /**
     * On a two-way search only the return offer dialog may appear. On a one-way search the chosen
     * departure date is compared with the return date, and when they conflict the return journey
     * banner is shown.
     */
    private void updateReturnJourneyView() {

        if(isTwoWay){
            dateContainer.setVisibility(View.GONE);
            countLabel.setVisibility(View.GONE);
            // The offer dialog appears only when the message has at least one non-blank character.
            if(serviceListResponse2 != null && serviceListResponse2.getReturnDiscountMessage() != null && serviceListResponse2.getReturnDiscountMessage().trim().length() >0 ) {
                showReturnOfferDialog(serviceListResponse2.getReturnDiscountMessage());
            }
        }else {
            isTwoWay = false;
            Date userSelectedDate = null;

            // Both dates must be "yyyy-MM-dd". A date that is null or cannot be parsed stays null
            // and sends control to the offer dialog branch at the bottom.
            if(departureDateString != null){
                try {
                    SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(originalFormat.parse(departureDateString));
                    userSelectedDate = targetFormat.parse(targetFormat.format(calendar.getTime()));

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            Date selectedReturnDate = null;
            if(destinationKey != null){
                try {
                    SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(originalFormat.parse(destinationKey));
                    selectedReturnDate = targetFormat.parse(targetFormat.format(calendar.getTime()));

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            if(userSelectedDate != null && selectedReturnDate != null && currentUserKey != null) {
                if (appHelper.getSourceOfSelection()
                        .equalsIgnoreCase(getString(R.string.from_return_journy))) {
                    // Triggers when the departure date falls after the return date, or when
                    // currentUserKey and the stored journey date are any nonzero number of days
                    // apart.
                    if (userSelectedDate.after(selectedReturnDate) || (currentUserKey != null && appHelper.daysBetween(currentUserKey, appHelper.getJDate()) > 0) || (currentUserKey != null && appHelper.daysBetween(currentUserKey, appHelper.getJDate()) < 0)) {

                        // Pushes the date container below the app bar by the bar's current height.
                        // Before layout this height is 0.
                        int offset = appBarLayout.getHeight();
                        RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        rparams.setMargins(0, offset, 0, 0);
                        dateContainer.setLayoutParams(rparams);
                        hasBoardingPoints = true;

                        String[] rdate = splitDateParts(appHelper.getRDate());


                        if (userSelectedDate.after(selectedReturnDate)) {
                            // The isDefaultSort check means the banner and the disabling of
                            // controls happen once, because the flag is cleared right after.
                            if (isDefaultSort) {
                                dateContainer.setVisibility(View.VISIBLE);
                                countLabel.setVisibility(View.VISIBLE);
                                if (rdate != null && rdate[0] != null && rdate[1] != null) {
                                    countLabel.setText("Your return journey is set to " + rdate[0] + " " + rdate[1]);
                                }
                                isDefaultSort = false;
                                // Departure and policy controls stay disabled while the return
                                // journey banner is visible.
                                setViewGroupEnabled(false, departureContainer);
                                setViewGroupEnabled(false, policyBottomLayout);
                            }

                        } else if ((currentUserKey == null || appHelper.daysBetween(currentUserKey, appHelper.getJDate()) > 0) && appHelper.daysBetween(currentUserKey, appHelper.getJDate()) < 0) {
                            if (isDefaultSort) {
                                dateContainer.setVisibility(View.VISIBLE);
                                countLabel.setVisibility(View.VISIBLE);
                                if (rdate != null && rdate[0] != null && rdate[1] != null) {
                                    countLabel.setText("Your return journey is set to " + rdate[0] + " " + rdate[1]);
                                }
                                isDefaultSort = false;
                                setViewGroupEnabled(false, departureContainer);
                                setViewGroupEnabled(false, policyBottomLayout);
                            }

                        } else {
                            if (isDefaultSort) {
                                dateContainer.setVisibility(View.VISIBLE);
                                countLabel.setVisibility(View.VISIBLE);

                                countLabel.setText("Your return journey is " + rdate[0] + " " + rdate[1]);
                                isDefaultSort = false;
                                setViewGroupEnabled(false, departureContainer);
                                setViewGroupEnabled(false, policyBottomLayout);
                            }

                        }


                        // The date list is hidden whenever the conflict condition holds, even when
                        // the banner was already shown on an earlier call.
                        dateListLayout.setVisibility(View.GONE);
                    }

                }
            } else {
                if(serviceListResponse2 != null && serviceListResponse2.getReturnDiscountMessage() != null && serviceListResponse2.getReturnDiscountMessage().trim().length() >0 ) {
                    showReturnOfferDialog(serviceListResponse2.getReturnDiscountMessage());
                }

            }
        }

    }

    /**
     * Rebuilds operatorFilters, the boarding and dropping filter models, and the list adapter from
     * the given services, then shows how many there are.
     */
    private void populateServiceList(ArrayList<ABServiceDetails> data) {

        ArrayList<FilterModel> list = new ArrayList<>();
        ArrayList<FilterModel> list2 = new ArrayList<>();
        ArrayList<ABBoardingOrDroppingInfo> boardingInfoList = new ArrayList<>();
        ArrayList<ABBoardingOrDroppingInfo> dropInfoList = new ArrayList<>();
        // These start empty on every call. The boarding and dropping lists are replaced only
        // inside the blocking list block below.
        boardingFilterModels2 = new ArrayList<>();
        droppingFilterModels = new ArrayList<>();
        operatorFilters = new ArrayList<>();


        if (serviceListResponse2 != null && serviceListResponse2.getTravelNamesList() != null) {

            // Collects every travel name entry whose name matches the filter, ignoring case. A
            // name listed twice is added twice.
            if (travelNameFilter != null && !TextUtils.isEmpty(travelNameFilter)) {
                for (FilterModel filterModel : serviceListResponse2.getTravelNamesList()) {
                    if (filterModel.getFilterName().equalsIgnoreCase(travelNameFilter)) {
                        operatorFilters.add(filterModel);

                    }
                }
            }
        }


        if (serviceListResponse2 != null && serviceListResponse2.getBlockingList() != null && travelNameFilter != null && boardingFilterModels != null && dropFilters != null) {

            for (int i = 0; i < serviceListResponse2.getBlockingList().size(); i++) {
                expandableFilter = serviceListResponse2.getBlockingList().get(i);


                // Stops at the first expandable ("1") blocking entry whose name matches the
                // operator filter.
                if (expandableFilter.getIsExpandable() != null && expandableFilter.getFilterName() != null && expandableFilter.getIsExpandable().equalsIgnoreCase("1") && expandableFilter.getFilterName().equalsIgnoreCase(travelNameFilter)) {
                    break;
                }

            }

            if (expandableFilter != null) {

                if ((expandableFilter.getBoardingListMapId() != null && !TextUtils.isEmpty(expandableFilter.getBoardingListMapId())) || (expandableFilter.getDroppingListMapId() != null && !TextUtils.isEmpty(expandableFilter.getDroppingListMapId()))) {
                    String boardingMapId[] = expandableFilter.getBoardingListMapId().split(",");

                    if (boardingMapId.length > 0 && serviceListResponse2 != null) {

                        // The outer loop runs over the response's points, so the results follow
                        // the response's point order rather than the order of the ids in the map
                        // string. An id repeated in that string adds the same point again.
                        for (int j = 0; j < serviceListResponse2.getBordingPointList().size(); j++) {
                            for (String id : boardingMapId) {

                                if (id.equalsIgnoreCase(serviceListResponse2.getBordingPointList().get(j).getFilterID()))
                                    list.add(serviceListResponse2.getBordingPointList().get(j));


                            }


                        }

                    }


                    String searchString = expandableFilter.getDroppingListMapId();
                    String placesArray[] = searchString.split(",");


                    if (placesArray.length > 0 && serviceListResponse2 != null) {
                        for (int i = 0; i < serviceListResponse2.getDroppingPointList().size(); i++) {

                            for (String value : placesArray) {
                                if (value.equalsIgnoreCase(serviceListResponse2.getDroppingPointList().get(i).getFilterID())) {
                                    list2.add(serviceListResponse2.getDroppingPointList().get(i));
                                }

                            }


                        }

                    }


                } else if (serviceListResponse2.getServiceDetailsList() != null && serviceListResponse2 != null) {
                    // Without map ids, the points are taken from every service's boarding and
                    // dropping info instead.
                    for (int i = 0; i < serviceListResponse2.getServiceDetailsList().size(); i++) {
                        if (expandableFilter.getBoardingListMapId() != null && !TextUtils.isEmpty(expandableFilter.getBoardingListMapId()) && serviceListResponse2.getServiceDetailsList().get(i).getBoardingInfoList() != null) {
                            for (int j = 0; j < serviceListResponse2.getServiceDetailsList().get(i).getBoardingInfoList().size(); j++) {
                                boardingInfoList.add(serviceListResponse2.getServiceDetailsList().get(i).getBoardingInfoList().get(j));
                            }
                        }
                        if (expandableFilter.getDroppingListMapId() != null && !TextUtils.isEmpty(expandableFilter.getDroppingListMapId()) && serviceListResponse2 != null && serviceListResponse2.getServiceDetailsList().get(i).getDroppingInfoList() != null) {
                            for (int j = 0; j < serviceListResponse2.getServiceDetailsList().get(i).getDroppingInfoList().size(); j++) {
                                dropInfoList.add(serviceListResponse2.getServiceDetailsList().get(i).getDroppingInfoList().get(j));
                            }
                        }

                    }
                    if (serviceListResponse2 != null) {
                        // A point served by several services is added once for each service that
                        // lists it, so this list can contain duplicates.
                        for (int i = 0; i < boardingInfoList.size(); i++) {

                            for (int j = 0; j < serviceListResponse2.getBordingPointList().size(); j++) {

                                if (boardingInfoList.get(i).getPlaceId().equalsIgnoreCase(serviceListResponse2.getBordingPointList().get(j).getFilterID()))
                                    list.add(serviceListResponse2.getBordingPointList().get(j));

                            }
                        }
                        for (int i = 0; i < dropInfoList.size(); i++) {
                            for (int j = 0; j < serviceListResponse2.getDroppingPointList().size(); j++) {
                                if (dropInfoList.get(i).getPlaceId().equalsIgnoreCase(serviceListResponse2.getDroppingPointList().get(j).getFilterID()))
                                    list2.add(serviceListResponse2.getDroppingPointList().get(j));
                            }
                        }

                    }


                }
            }

            boardingInfoList.clear();
            dropInfoList.clear();
            boardingFilterModels2 = list;
            droppingFilterModels = list2;


        }


        // A new adapter is created on every call, replacing any earlier one along with its
        // listener.
        busSeatView = new BusListAdapter2(this, R.layout.row_citylist, data);
        busListView2.setAdapter(busSeatView);
        try {
            busSeatView.setListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        servicesCountText.setText("" + data.size() + " " + getResources().getString(R.string.servicesfound));

    }




    /**
     * msg is rendered as HTML. Tapping OK or anywhere on the dialog's outer layout dismisses the
     * dialog.
     */
    private void showReturnOfferDialog(String msg) {
        Dialog dialog = new Dialog(this, R.style.customDialogueTheme);
        View alertDialogueView = (View) getLayoutInflater().inflate(R.layout.returnjourney_offeralert_layout, null);
        dialog.setContentView(alertDialogueView);
        TextView tvOfferView = (TextView) alertDialogueView.findViewById(R.id.offerTextView);
        RelativeLayout mainlayout = (RelativeLayout) alertDialogueView.findViewById(R.id.alertDialogueCompleteLayout);
        tvOfferView.setText(Html.fromHtml(msg));
        Button okbutton = (Button) alertDialogueView.findViewById(R.id.okButton);

        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }


    /**
     * Fills the travel policy section with one row per policy and makes that section visible.
     */
    private void showTravelPolicy(ArrayList<BusInfoModel> policyList) {
        LinearLayout mainLayout = (LinearLayout) bottomContainer.findViewById(R.id.travelPolicyBottomLayout);
        LinearLayout travelPolicyLayout = (LinearLayout) bottomContainer.findViewById(R.id.travelPolicyLayout);
        mainLayout.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(this);

        // Clearing the rows first stops repeated calls from stacking duplicate rows.
        travelPolicyLayout.removeAllViews();

        for (int i = 0; i < policyList.size(); i++) {
            // cancelPolicyContainer is passed only to supply layout params. The row is not
            // attached to it and is added to travelPolicyLayout instead.
            View view = inflater.inflate(R.layout.row_travel_policy, cancelPolicyContainer, false);
            ABCustomTextView headerText = (ABCustomTextView) view.findViewById(R.id.headerTextView);
            ABCustomTextView messageText = (ABCustomTextView) view.findViewById(R.id.messageTextView);
            ImageView iconicon = (ImageView) view.findViewById(R.id.iconImageView);
            // Picasso loads each icon asynchronously, so a row can appear before its icon does.
            Picasso.with(this)
                    .load(policyList.get(i).getIcon())
                    .into(iconicon);
            headerText.setText(policyList.get(i).getTitle());
            messageText.setText(policyList.get(i).getSubTitle());
            travelPolicyLayout.addView(view);
        }

    }

    /**
     * Sizes the grid for a three-column layout with two spare rows. The first item's height is
     * taken as the height of every row.
     */
    private void resizeGridViewHeight(GridView gridView) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int itemCount = listAdapter.getCount();
        // This requires the adapter to hold at least one item, because position 0 is measured as
        // the template.
        View listItem = listAdapter.getView(0, null, gridView);
        // A measure spec of 0 is UNSPECIFIED, so the row reports its natural height.
        listItem.measure(0, 0);
        int itemHeight = listItem.getMeasuredHeight();

        int totalHeight = 0;
        if (itemCount > 3) {
            // Example: 7 items give 7 / 3 = 2 with integer division, plus 2, which makes 4 rows'
            // height. 3 or fewer items always give 2 rows.
            totalHeight = itemHeight * (int) (itemCount / 3 + 2);
        } else {
            totalHeight = itemHeight * 2;
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }


    /**
     * Puts services with available seats first and sold-out ones last, keeping the original order
     * within each group.
     */
    private ArrayList<ABServiceDetails> sortServicesByAvailability(List<ABServiceDetails> serviceDetailsList) {
        List<ABServiceDetails> withNonZeroAvailableSeats = new ArrayList<>();
        List<ABServiceDetails> withZeroAvailableSeats = new ArrayList<>();


        ArrayList<ABServiceDetails> sortedServiceDetailsList = new ArrayList<>();


        for (ABServiceDetails serviceDetails : serviceDetailsList) {
            // This is a string comparison, not a numeric one. Only a null value or exactly "0"
            // counts as sold out, so "00" or " 0" counts as available.
            if (serviceDetails.getAvailableSeats() != null && !serviceDetails.getAvailableSeats().equalsIgnoreCase("0")) {

                withNonZeroAvailableSeats.add(serviceDetails);
            } else {
                withZeroAvailableSeats.add(serviceDetails);
            }
        }
        sortedServiceDetailsList.addAll(withNonZeroAvailableSeats);
        sortedServiceDetailsList.addAll(withZeroAvailableSeats);

        return sortedServiceDetailsList;
    }


    /**
     * Does nothing for a null or empty list. Otherwise it shows the images in the pager, starting
     * the counter at position 0.
     */
    private void showSafetyImages(final ArrayList<SafteyImageItemResponse> safteyItemsList, String imageSource) {

        if (safteyItemsList != null && safteyItemsList.size() > 0) {
            setPhotoCount(safteyItemsList.size(), 0);
            mainPager.setAdapter(new SafetyImagePagerAdapter("0", this, safteyItemsList, "bus_homepage", imageSource));
            // With 60 px of right padding and clipping off, part of the next page peeks in, and
            // setPageMargin adds a 20 px gap between pages.
            mainPager.setPadding(0,0,60,0);
            mainPager.setClipToPadding(false);
            mainPager.setPageMargin(20);

            mainPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // The counter total is the size of the list captured when the adapter was set.
                    setPhotoCount(safteyItemsList.size(), position);

                }
            });
        }

    }






}
