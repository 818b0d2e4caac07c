/*
 * Turns a map of group names to bus service lists into an expandable list. getGroupView draws each
 * group header with its bus count, summed seats and a rating taken from a matching filter.
 * getChildView inflates or reuses a row and passes it to bindChildView. groupKeys copies the map's
 * key order and is rebuilt only in updateServices, so lookups by position need that call first. A
 * row tap, or autoSelectService during updateServices, stores the chosen service in the activity's
 * searchBundle and keeps the boarding points not yet passed. It then starts the seat-selection
 * screen or shows an alert.
 */
package com.zensavel.mobile.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.zensavel.mobile.ABSearchBusActivityNew;
import com.zensavel.mobile.datamodel.ABBoardingOrDroppingInfo;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.FilterModel;
import com.zensavel.mobile.fragments.ABBoardingDroppingSeatSelectionFragment;
import com.zensavel.mobile.hireBus.HireBusListener;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Expandable list of bus services. Each group is a key of serviceMap in insertion order, and its
 * children are that key's services. Row clicks are forwarded to busListener; this class's own
 * onItemClick does nothing. childHolder and groupHolder are shared fields reassigned on every
 * view request, so binding must finish before the next request.
 */
public class BusListAdapter extends BaseExpandableListAdapter implements HireBusListener {

    /**
     * Obtained from AppPreferences.getInstance() in the constructor. Supplies logging, the stored
     * journey date, the allow-booking minutes, the selection source string, screen width and the
     * tinted star drawables used throughout.
     */
    private final AppPreferences utils;
    /**
     * Group names in the map's insertion order. Every groupPosition argument indexes this list
     * first and then looks the name up in serviceMap, so the list must match the map's keys. It
     * starts empty and is refilled only by buildGroupKeys, which updateServices calls.
     */
    public List<String> groupKeys = new ArrayList<String>();
    private final Context context;
    /**
     * The constructor sets context, hostActivity and activity to the same object. This reference
     * is used only for the isFinishing check in showAlert.
     */
    private final Activity hostActivity;
    private final ABSearchBusActivityNew activity;
    /**
     * Held by reference and never copied. updateServices replaces it, and getGroupedServices
     * returns this same instance, so outside changes to the map show up here.
     */
    private LinkedHashMap<String, ArrayList<ABServiceDetails>> serviceMap;
    /**
     * The service of the row bound most recently. bindChildView sets it before calling
     * layoutAmenities, which reads only this field, so that order must be kept. It starts as an
     * empty ABServiceDetails.
     */
    private ABServiceDetails selectedService;
    private ViewHolder groupHolder;
    private ViewHolder childHolder;
    private HireBusListener busListener;
    /**
     * Recomputed from zero in each getGroupView call for the group being drawn; it is not a
     * running total across groups.
     */
    private int totalSeats = 0;
    /**
     * Overwritten in getGroupView with the first service's start time of the group being drawn,
     * then has " Onwards" appended.
     */
    private String onwardsTime = "";
    /**
     * df, calendar, boardingTime and referenceTime are scratch values shared by the tap handler
     * and autoSelectService. Each selection reassigns them, so they hold only the last selection's
     * values.
     */
    private SimpleDateFormat df;
    private Calendar calendar;
    private Date boardingTime;
    private Date referenceTime;
    /**
     * The selected service's boarding points. filteredBoardingPoints holds the subset at or after
     * the reference time, and that subset decides whether the seat screen opens.
     */
    private ArrayList<ABBoardingOrDroppingInfo> boardingPoints;
    private ArrayList<ABBoardingOrDroppingInfo> filteredBoardingPoints;
    private ArrayList<FilterModel> filters;
    /**
     * Set true when a selection starts so that a second tap on a row is ignored until this one
     * finishes. It is cleared before the seat screen starts or the alert shows, and updateServices
     * also resets it.
     */
    private boolean selectionInProgress;
    /**
     * Nothing in this class assigns this private field, so it keeps Java's default of 0 and group
     * cards get zero content padding.
     */
    private int groupPadding;
    private String toolTip = "";
    /**
     * Null unless a boarding point's time failed both parse attempts. In that case showAlert uses
     * it in place of the crossed-boarding-point message.
     */
    private String boardingError = null;

    /**
     * Stores the arguments as given, without copying the map or filter list. It does not build
     * groupKeys, so lookups by position work only after updateServices.
     */
    public BusListAdapter(ABSearchBusActivityNew activity, String onwardsTime, LinkedHashMap<String, ArrayList<ABServiceDetails>> serviceMap, ArrayList<FilterModel> filters, String toolTip) {
        this.context = activity;
        this.onwardsTime = onwardsTime;
        this.serviceMap = serviceMap;
        this.activity = activity;
        this.filters = filters;
        this.toolTip = toolTip;
        selectedService = new ABServiceDetails();
        utils = AppPreferences.getInstance();
        boardingPoints = new ArrayList<ABBoardingOrDroppingInfo>();
        filteredBoardingPoints = new ArrayList<ABBoardingOrDroppingInfo>();
        selectionInProgress = false;
        hostActivity = activity;
    }

    // width in pixels of the amenities strip for the given column count, per screen density
    private int getColumnWidth(int size) {

        // Width used for any column count other than 2 or 3. For example, getColumnWidth(5)
        // returns 380 at every density.
        int width = 380;

        // Density is compared exactly with 1.5, 2.0, 3.0 and 4.0. Any other value, such as 2.625,
        // falls into the last branch. Example: density 2.0 with size 3 gives 350, while density
        // 2.625 with size 3 gives 705.
        float density = context.getResources().getDisplayMetrics().density;
        utils.logMessage("deviceDensity", "" + density);
        if (density == 1.5) {
            if (size == 2) {
                width = 185;
            } else if (size == 3) {
                width = 265;
            }
        } else if (density == 2.0) {
            if (size == 2) {
                width = 250;
            } else if (size == 3) {
                width = 350;
            }
        } else if (density == 3.0) {
            if (size == 2) {
                width = 380;
            } else if (size == 3) {
                width = 530;
            }
        } else if (density == 4.0) {
            if (size == 2) {
                width = 500;
            } else if (size == 3) {
                width = 705;
            }
        } else {
            if (size == 2) {
                width = 380;
            } else if (size == 3) {
                width = 705;
            }
        }

        return width;
    }

    private void showAlert(String message) {
        // Skips the dialog when the host activity is null or finishing, so an alert raised after
        // the screen closes is dropped silently.
        if (hostActivity != null && !hostActivity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(utils.applyLightFont(message));
            // The only button just dismisses the dialog, so closing the alert leaves the adapter
            // and the selection as they were.
            builder.setNegativeButton(context.getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Sizes the amenities strip for selectedService and picks how many of its three columns to
     * show. With one amenity, only the first column shows, widened for two columns when
     * isMoreCountWiseTextView is true. With two amenities, two columns show at the two-column
     * width. With three or more, type chooses the columns. The method does nothing when the
     * amenity list is null or empty.
     */
    private void layoutAmenities(int type, boolean isMoreCountWiseTextView) {

        if (selectedService.getRandomAmenities() != null && selectedService.getRandomAmenities().size() > 0) {

            // The outer strip and the first column are shown in every non-empty case. The branches
            // below only hide or show columns two and three and their dividers.
            childHolder.amenitiesLayout.setVisibility(View.VISIBLE);
            childHolder.amenitiesLayout1.setVisibility(View.VISIBLE);

            int width = utils.getScreenWidth(context);
            utils.logMessage("deviceWidth: ", "" + width);

            ViewGroup.LayoutParams params = childHolder.amenitiesLayout.getLayoutParams();
            // A fixed base width of 300 pixels. The one-amenity branch keeps this width unless
            // isMoreCountWiseTextView is true, and the branches for two or three columns replace
            // it.
            params.width = 300;

            childHolder.amenitiesLayout.setLayoutParams(params);

            if (selectedService.getRandomAmenities().size() == 1) {
                childHolder.amenitiesLayout2.setVisibility(View.GONE);
                childHolder.amenitiesLayout3.setVisibility(View.GONE);
                childHolder.amenitiesView1.setVisibility(View.GONE);
                childHolder.amenitiesView2.setVisibility(View.GONE);
                childHolder.moreTextView.setVisibility(View.VISIBLE);

                // Only bindChildView's case with no SafeT, no SafeT seats and no more-text passes
                // true. That is the only case where a single amenity gets the wider two-column
                // strip.
                if (isMoreCountWiseTextView) {
                    params.width = getColumnWidth(2);
                    childHolder.amenitiesLayout.setLayoutParams(params);
                }
            } else if (selectedService.getRandomAmenities().size() == 2) {
                childHolder.amenitiesLayout2.setVisibility(View.VISIBLE);
                childHolder.amenitiesView1.setVisibility(View.VISIBLE);
                childHolder.amenitiesLayout3.setVisibility(View.GONE);
                childHolder.amenitiesView2.setVisibility(View.GONE);
                childHolder.moreTextView.setVisibility(View.VISIBLE);

                params.width = getColumnWidth(2);
                childHolder.amenitiesLayout.setLayoutParams(params);

            } else if (selectedService.getRandomAmenities().size() >= 3) {
                // type takes effect only when there are three or more amenities. Type 1 shows one
                // column at the 300 base width. Types 2 and 3 show that many columns at the
                // matching density width.
                if (type == 1) {
                    childHolder.amenitiesLayout2.setVisibility(View.GONE);
                    childHolder.amenitiesLayout3.setVisibility(View.GONE);
                    childHolder.amenitiesView1.setVisibility(View.GONE);
                    childHolder.amenitiesView2.setVisibility(View.GONE);
                } else if (type == 2) {
                    childHolder.amenitiesLayout2.setVisibility(View.VISIBLE);
                    childHolder.amenitiesLayout3.setVisibility(View.GONE);
                    childHolder.amenitiesView1.setVisibility(View.VISIBLE);
                    childHolder.amenitiesView2.setVisibility(View.GONE);

                    params.width = getColumnWidth(type);
                    childHolder.amenitiesLayout.setLayoutParams(params);
                } else if (type == 3) {
                    childHolder.amenitiesLayout2.setVisibility(View.VISIBLE);
                    childHolder.amenitiesLayout3.setVisibility(View.VISIBLE);
                    childHolder.amenitiesView1.setVisibility(View.VISIBLE);
                    childHolder.amenitiesView2.setVisibility(View.VISIBLE);

                    params.width = getColumnWidth(type);
                    childHolder.amenitiesLayout.setLayoutParams(params);

                } else {

                    // Any other type, such as an amenity count of 5 passed from bindChildView,
                    // leaves column visibility as it already was. The width comes from
                    // getColumnWidth(type), which returns 380 for counts other than 2 and 3.
                    params.width = getColumnWidth(type);
                    childHolder.amenitiesLayout.setLayoutParams(params);
                }


                // The More link shows in every non-empty case, including all three-or-more
                // layouts.
                childHolder.moreTextView.setVisibility(View.VISIBLE);
            }
        }
    }


    public LinkedHashMap<String, ArrayList<ABServiceDetails>> getGroupedServices() {
        // Returns the live map, not a copy. autoSelectService iterates over it through this
        // getter.
        return serviceMap;
    }

    public void setBusListener(HireBusListener busListener) {
        // Receives the taps on the safety, amenities and More views. While it is null those taps
        // do nothing, and tapping the main card is handled inside this class instead.
        this.busListener = busListener;
    }

    /**
     * Selects, without a tap, the service whose service key equals activity.journeyTypeText,
     * ignoring case. It then runs the same steps as a row tap: record the selection, filter
     * boarding points against the reference time, then start the seat screen or alert.
     * updateServices calls it only when autoSelectFirst is true and both city names are set.
     */
    public void autoSelectService() {
        // The progress indicator appears before the search. The two launch branches below dismiss
        // it just before starting the seat screen.
        activity.showDefaultProgress();
        // When journeyTypeText is null, no service is searched or selected.
        if (activity.journeyTypeText != null) {
            Iterator myVeryOwnIterator = getGroupedServices().keySet().iterator();
            while (myVeryOwnIterator.hasNext()) {
                final String key = (String) myVeryOwnIterator.next();

                ArrayList<ABServiceDetails> services = getGroupedServices().get(key);

                if (services != null && services.size() > 0) {
                    for (ABServiceDetails service : services) {
                        if (service != null && service.getServiceKey() != null && service.getServiceKey().equalsIgnoreCase(activity.journeyTypeText)) {
                            selectionInProgress = true;
                            boardingError = null;
                            // The reference time is built on the stored journey date when there is
                            // one, otherwise on the current time.
                            if (utils.getJDate() != null) {
                                calendar = utils.parseCalendar(utils.getJDate(), "yyyy-MM-dd");
                            } else {
                                calendar = Calendar.getInstance();
                            }


                            // The parts are not zero-padded, so month 3, hour 9 and minute 5
                            // appear as "3", "9" and "5". SimpleDateFormat still parses
                            // single-digit numeric fields with the pattern used below.
                            String year = "" + calendar.get(Calendar.YEAR);
                            String month = "" + (calendar.get(Calendar.MONTH) + 1);
                            String day = "" + calendar.get(Calendar.DATE);
                            String hour = "" + calendar.get(Calendar.HOUR_OF_DAY);
                            String min = "" + calendar.get(Calendar.MINUTE);

                            String journeyDateTime = year + "-" + month + "-" + day + " " + hour + ":" + min;


                            // The service is written to the onward or return slot of searchBundle
                            // depending on the selection source string. A source that matches
                            // neither string leaves both slots unchanged.
                            activity.selectedDetails = service;
                            if (utils.getSourceOfSelection() != null && utils.getSourceOfSelection().equalsIgnoreCase(activity.getResources().getString(R.string.from_onward_journy))) {
                                activity.searchBundle.setOnwardAbServiceDetails(activity.selectedDetails);
                                activity.searchBundle.setOnwardServiceNumber(String.valueOf(activity.selectedDetails.getServiceKey()));
                            } else if (utils.getSourceOfSelection() != null && utils.getSourceOfSelection().equalsIgnoreCase(activity.getResources().getString(R.string.from_return_journy))) {
                                activity.searchBundle.setReturnAbServiceDetails(activity.selectedDetails);
                                activity.searchBundle.setReturnServiceNumber(String.valueOf(activity.selectedDetails.getServiceKey()));
                            }
                            // Fresh lists for every selection, so points from an earlier service
                            // never carry over. A null boarding list leaves an empty list, which
                            // leads to the alert branch.
                            boardingPoints = new ArrayList<ABBoardingOrDroppingInfo>();
                            filteredBoardingPoints = new ArrayList<ABBoardingOrDroppingInfo>();
                            if (activity.selectedDetails.getBoardingInfoList() != null) {
                                boardingPoints = (ArrayList<ABBoardingOrDroppingInfo>) activity.selectedDetails.getBoardingInfoList();
                            }

                            // Failures in this outer block, from parsing journeyDateTime or from
                            // parseInt on a non-numeric allow-booking value, go to the last catch.
                            // That catch keeps every boarding point unfiltered.
                            try {
                                df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                                calendar.setTime(df.parse(journeyDateTime));
                                if(utils.getAllowBooking() != null){
                                    // Moves the reference time later by the allow-booking minutes.
                                    // Example: a base of 9:05 with a stored value of 30 gives a
                                    // reference of 9:35, and a 9:20 boarding point is then
                                    // dropped.
                                    calendar.add(Calendar.MINUTE, Integer.parseInt(utils.getAllowBooking()));
                                }
                                df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                                // Formatting and then parsing with a minute pattern drops seconds
                                // and milliseconds. Example: 9:35:48 becomes 9:35:00, so a
                                // boarding point at exactly 9:35 still counts as not earlier.
                                referenceTime = df.parse(df.format(calendar.getTime()));

                                for (int j = 0; j < boardingPoints.size(); j++) {
                                    try {
                                        // Each point starts from its own fresh calendar, so a
                                        // failed parse for one point does not affect the next.
                                        Calendar cal = null;
                                        if (utils.getJDate() != null) {
                                            cal = utils.parseCalendar(utils.getJDate(), "yyyy-MM-dd");
                                        } else {
                                            cal = Calendar.getInstance();
                                        }
                                        df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                                        // When a point has no place time, its calendar stays at
                                        // the journey-date base, and that base time decides
                                        // whether the point is kept.
                                        if (boardingPoints.get(j).getPlaceTime() != null) {
                                            cal.setTime(utils.parseWhole(df, activity.selectedDetails.getJourneyDate() + " " + boardingPoints.get(j).getPlaceTimeTwfFormat()));
                                        }
                                        boardingTime = df.parse(df.format(cal.getTime()));

                                        // keep boarding points that are not earlier than the reference time
                                        if (boardingTime.after(referenceTime) || !boardingTime.before(referenceTime)) {
                                            filteredBoardingPoints.add(boardingPoints.get(j));
                                        }

                                    } catch (final Exception e) {
                                        e.printStackTrace();
                                        try {
                                            Calendar cal = null;
                                            if (utils.getJDate() != null) {
                                                cal = utils.parseCalendar(utils.getJDate(), "yyyy-MM-dd");
                                            } else {
                                                cal = Calendar.getInstance();
                                            }
                                            // This pattern expects the time as hours, minutes and
                                            // a marker with no space, such as 09:15PM, after the
                                            // journey date.
                                            df = new SimpleDateFormat("yyyy-MM-dd hh:mmaa", Locale.US);
                                            if (boardingPoints.get(j).getPlaceTime() != null) {
                                                cal.setTime(df.parse(activity.selectedDetails.getJourneyDate() + " " + boardingPoints.get(j).getPlaceTimeTwfFormat()));
                                            }
                                            boardingTime = df.parse(df.format(cal.getTime()));
                                            // keep boarding points that are not earlier than the reference time
                                            if (boardingTime.after(referenceTime) || !boardingTime.before(referenceTime)) {
                                                filteredBoardingPoints.add(boardingPoints.get(j));
                                            }
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                            // A point that fails both patterns is left out. The
                                            // error text is recorded so the alert below reports it
                                            // if no points remain.
                                            boardingError = context.getString(R.string.error_boardingtime);
                                        }
                                    }
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                // The unfiltered list replaces the filtered one, so every boarding
                                // point counts as still open.
                                filteredBoardingPoints = boardingPoints;
                            }


                            // The seat screen opens only when at least one boarding point remains.
                            // Otherwise the alert explains why and the selection ends.
                            if (filteredBoardingPoints != null && filteredBoardingPoints.size() > 0) {
                                // The sleeper flag is true only when busTypeLayoutThree carries a
                                // FilterModel tag whose filter ID equals the service's bus type
                                // map ID, ignoring case. A missing tag or a null ID clears it.
                                if (activity.busTypeLayoutThree.getTag() != null) {
                                    if (((FilterModel) activity.busTypeLayoutThree.getTag()).getFilterID() != null) {
                                        if (activity.selectedDetails.getBusTypeMapID().equalsIgnoreCase(((FilterModel) activity.busTypeLayoutThree.getTag()).getFilterID())) {
                                            activity.expandableSearch.setIs_sleeperSelected(true);
                                        } else {
                                            activity.expandableSearch.setIs_sleeperSelected(false);
                                        }
                                    } else {
                                        activity.expandableSearch.setIs_sleeperSelected(false);
                                    }

                                } else {
                                    activity.expandableSearch.setIs_sleeperSelected(false);
                                }


                                // A null seat count or the string "0" counts as sold out. Nothing
                                // is launched then, and the loop just ends at the break below.
                                if (activity.selectedDetails.getAvailableSeats() != null && !activity.selectedDetails.getAvailableSeats().equalsIgnoreCase("0")) {


                                    if (utils.getSourceOfSelection() != null && utils.getSourceOfSelection().equalsIgnoreCase(activity.getResources().getString(R.string.from_onward_journy))) {


                                        // The onward slot takes getStartTime while the return slot
                                        // below takes getStartTimeTwfFormat. In both, the null
                                        // check is on the Twf value and a null gives an empty
                                        // string.
                                        if (activity.selectedDetails.getStartTimeTwfFormat() != null) {
                                            activity.searchBundle.getOnwardJourneyAbSearchData().setStartTime(activity.selectedDetails.getStartTime());
                                        } else {
                                            activity.searchBundle.getOnwardJourneyAbSearchData().setStartTime("");
                                        }
                                        // Clears any boarding or dropping choice left from an
                                        // earlier selection on the same journey leg.
                                        activity.searchBundle.getOnwardJourneyAbSearchData().setBoardingTime(null);
                                        activity.searchBundle.getOnwardJourneyAbSearchData().setBoardingMapId(null);
                                        activity.searchBundle.getOnwardJourneyAbSearchData().setBoardingName(null);
                                        activity.searchBundle.getOnwardJourneyAbSearchData().setDroppingName(null);

                                    } else if (utils.getSourceOfSelection() != null && utils.getSourceOfSelection().equalsIgnoreCase(activity.getResources().getString(R.string.from_return_journy))) {

                                        if (activity.selectedDetails.getStartTimeTwfFormat() != null) {
                                            activity.searchBundle.getReturnJourneyAbSearchData().setStartTime(activity.selectedDetails.getStartTimeTwfFormat());
                                        } else {
                                            activity.searchBundle.getReturnJourneyAbSearchData().setStartTime("");
                                        }
                                        activity.searchBundle.getReturnJourneyAbSearchData().setBoardingTime(null);
                                        activity.searchBundle.getReturnJourneyAbSearchData().setBoardingMapId(null);
                                        activity.searchBundle.getReturnJourneyAbSearchData().setBoardingName(null);
                                        activity.searchBundle.getReturnJourneyAbSearchData().setDroppingName(null);

                                    }

                                    // This automatic path sets the safety title and map IDs
                                    // without checking the safety flag. The tap path clears them
                                    // and refills them only when safety is enabled.
                                    activity.searchBundle.setSafeTBusPartnerTitle(activity.defaultString);
                                    utils.logMessage("fragment.abServiceDetails.getSafetyImgMapID()", activity.selectedDetails.getSafetyImgMapID() + "");
                                    activity.searchBundle.setSafetyImgMapID(activity.selectedDetails.getSafetyImgMapID());
                                    activity.searchBundle.setSafetyMapID(activity.selectedDetails.getSafetyImgMapID());

                                    // When isRTC matches, the inner check is also true, so the rtc
                                    // flag is set true. The else branch sets it false. Both
                                    // branches then start the same seat screen.
                                    if (activity.selectedDetails.getIsRTC() != null && activity.selectedDetails.getIsRTC().equalsIgnoreCase(context.getString(R.string.isRTC))) {

                                        if (activity.selectedDetails.getIsRTC() != null && activity.selectedDetails.getIsRTC().equalsIgnoreCase(
                                                context.getString(R.string.isRTC))) {
                                            activity.expandableSearch.setRtc_selected(true);
                                        } else {
                                            activity.expandableSearch.setRtc_selected(false);
                                        }
                                        activity.expandableSearch.setResult_selected(true);
                                        if (utils.getSourceOfSelection() != null && utils.getSourceOfSelection().equalsIgnoreCase(context.getResources().getString(R.string.from_return_journy))) {
                                            activity.trackEvent("bus_selected_return");
                                        } else {
                                            activity.trackEvent("bus_selected_onward");
                                        }

                                        selectionInProgress = false;
                                        activity.dismissProgress();

                                        // This bundle carries the source and destination city
                                        // names as boarding_id and dropping_id. The tap path sends
                                        // TAG instead. Both send searchBundle and the tooltip
                                        // text.
                                        Bundle bundle = new Bundle();
                                        bundle.putString("boarding_id", activity.sourceCityName);
                                        bundle.putString("dropping_id", activity.destinationCityName);
                                        bundle.putSerializable("searchBundle", activity.searchBundle);
                                        Intent intent = new Intent(activity, ABBoardingDroppingSeatSelectionFragment.class);
                                        intent.putExtra("toolTipMessage", toolTip);
                                        intent.putExtra("searchInfo", bundle);
                                        activity.startActivity(intent);
                                        // The break leaves only the loop over this group's
                                        // services. The while loop over group keys continues with
                                        // the next group.
                                        break;
                                    } else {

                                        selectionInProgress = false;
                                        activity.expandableSearch.setResult_selected(true);
                                        activity.expandableSearch.setRtc_selected(false);
                                        activity.dismissProgress();
                                        if (utils.getSourceOfSelection() != null && utils.getSourceOfSelection().equalsIgnoreCase(context.getResources().getString(R.string.from_return_journy))) {
                                            activity.trackEvent("bus_selected_return");
                                        } else {
                                            activity.trackEvent("bus_selected_onward");
                                        }

                                        Bundle bundle = new Bundle();
                                        bundle.putString("boarding_id", activity.sourceCityName);
                                        bundle.putString("dropping_id", activity.destinationCityName);
                                        bundle.putSerializable("searchBundle", activity.searchBundle);
                                        Intent intent = new Intent(activity, ABBoardingDroppingSeatSelectionFragment.class);
                                        intent.putExtra("toolTipMessage", toolTip);
                                        intent.putExtra("searchInfo", bundle);
                                        activity.startActivity(intent);
                                        break;

                                    }
                                }
                                // Reached after the seat check, whether or not a screen was
                                // launched. It stops this group's scan after the first matching
                                // service.
                                break;

                            } else {
                                selectionInProgress = false;
                                // Shows the recorded parse error if there was one, otherwise the
                                // generic crossed-boarding-point message.
                                showAlert(boardingError != null ? boardingError : context.getString(R.string.crossed_boarding_point));
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the image and sizes the view to the full screen width, keeping the bitmap's
     * height-to-width ratio. context must be an Activity because of the cast below. A failed load
     * leaves the view unchanged.
     */
    private void loadBanner(final ImageView imageView, String url, final Context context) {
        Picasso.with(context).load(url).into(new Target() {

            @SuppressWarnings("deprecation")
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                DisplayMetrics displaymetrics = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay()
                        .getMetrics(displaymetrics);
                int screenWidth = displaymetrics.widthPixels;
                // Example: a 1080 by 360 bitmap gives a ratio of 0.333. On a 1440-pixel-wide
                // screen the view becomes 1440 by 480.
                float ratio = (float) bitmap.getHeight()
                        / (float) bitmap.getWidth();
                float height = ratio * screenWidth;

                // The cast requires the banner's parent layout to give it margin layout params.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageView
                        .getLayoutParams();
                layoutParams.height = (int) height;
                layoutParams.width = screenWidth;
                imageView.setLayoutParams(layoutParams);
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onPrepareLoad(Drawable arg0) {
            }

            @Override
            public void onBitmapFailed(Drawable arg0) {
            }
        });
    }

    /**
     * Binds one child row through childHolder, which getChildView must set first. A service with a
     * non-empty image URL becomes a full-width banner. Any other service fills the card with
     * seats, rating, safety, amenities, fare, operator, times, duration and the tap handlers.
     * Views are reset on each bind because rows are reused.
     */
    private void bindChildView(final int groupPos, final int childPosition) {
        ArrayList<ABServiceDetails> list = serviceMap.get(groupKeys.get(groupPos));
        selectedService = list.get(childPosition);

        String text = "";
        // A null or empty image URL means an ordinary service card. Any other value shows only the
        // banner image.
        if (selectedService.getImageUrl() == null || selectedService.getImageUrl().equalsIgnoreCase("")) {
            childHolder.bannerImageView.setTag(null);
            childHolder.mainLayout.setVisibility(View.VISIBLE);
            childHolder.bannerImageView.setVisibility(View.GONE);

            // Color.parseColor throws IllegalArgumentException for a string it cannot read, such
            // as a name without a leading #.
            if (selectedService.getSeatColor() != null && !TextUtils.isEmpty(selectedService.getSeatColor())) {
                childHolder.seatTextView.setTextColor(Color.parseColor(selectedService.getSeatColor()));
            }

            // The track icon shows only when the flag equals the is_Avail string, ignoring case.
            if (selectedService.getIs_track_avail() != null && selectedService.getIs_track_avail().equalsIgnoreCase(context.getString(R.string.is_Avail))) {
                childHolder.highlightGPRSImageView.setVisibility(View.VISIBLE);
            } else {
                childHolder.highlightGPRSImageView.setVisibility(View.GONE);
            }
            if (selectedService.isRecommendedBindStatus()) {
                childHolder.topOperatorIndicator.setVisibility(View.GONE);
            } else {
                childHolder.topOperatorIndicator.setVisibility(View.GONE);
            }

            // The safe-seats section is hidden first and shown only when the service's social
            // distance value is "1".
            childHolder.safeSeatsLayout.setVisibility(View.GONE);
            childHolder.safeSeatsView.setVisibility(View.GONE);

            if (selectedService.getSocialDistance() != null && !TextUtils.isEmpty(selectedService.getSocialDistance()) && selectedService.getSocialDistance().equalsIgnoreCase("1")) {
                childHolder.safeSeatsLayout.setVisibility(View.VISIBLE);
                childHolder.safeSeatsView.setVisibility(View.VISIBLE);
            }

            // The rating block is changed only when a ratings text exists. Otherwise it keeps
            // whatever the reused row showed.
            if (selectedService.getNoOfRatingsText() != null) {
                childHolder.ratingLayout.setVisibility(View.VISIBLE);

                childHolder.noofratingsTextView.setText(String.valueOf(selectedService.getNoOfRatingsText()));

                childHolder.ratingTextView.setVisibility(View.VISIBLE);
                childHolder.ratingTextView.setText(String.valueOf(selectedService.getRating()));

                // Star tint by rating: above 0 and below 3 is low, above 3 and below 4 is orange,
                // 4 or more is green, and exactly 0 is grey with the number hidden. A rating of
                // exactly 3 matches no branch and keeps the reused row's star.
                if (selectedService.getRating() < 3 && selectedService.getRating() > 0) {
                    childHolder.ratingImageView.setImageDrawable(utils.getTintedDrawable(R.drawable.abus_star, R.color.low_rating_text_color, context));
                } else if (selectedService.getRating() < 4 && selectedService.getRating() > 3) {
                    childHolder.ratingImageView.setImageDrawable(utils.getTintedDrawable(R.drawable.abus_star, R.color.rating_orange, context));
                } else if (selectedService.getRating() >= 4) {
                    childHolder.ratingImageView.setImageDrawable(utils.getTintedDrawable(R.drawable.abus_star, R.color.rating_green, context));
                } else if (selectedService.getRating() == 0) {
                    childHolder.ratingImageView.setImageDrawable(utils.getTintedDrawable(R.drawable.abus_star, R.color.grey_deal_color, context));
                    childHolder.ratingTextView.setVisibility(View.GONE);
                    childHolder.noofratingsTextView.setText(String.valueOf(selectedService.getNoOfRatingsTextStr()));
                }
            }

            childHolder.safetyLayout.setVisibility(View.GONE);
            childHolder.safetView.setVisibility(View.GONE);

            // The safety section shows only when safety is enabled as "1" and a non-empty image
            // count is present. Its tag carries the service for the click handler.
            if (selectedService.getSafetyEnable() != null && !selectedService.getSafetyEnable().equalsIgnoreCase("") && selectedService.getSafetyEnable().equalsIgnoreCase("1")) {
                if (selectedService.getSafeTBusImgCount() != null && !selectedService.getSafeTBusImgCount().equalsIgnoreCase("")) {
                    childHolder.safetyLayout.setVisibility(View.VISIBLE);
                    childHolder.safetyLayout.setTag(selectedService);
                    childHolder.safteyTitleTextView.setText(activity.defaultString);
                    childHolder.safteyCountTextView.setText(selectedService.getSafeTBusImgCount());
                    childHolder.safetView.setVisibility(View.VISIBLE);
                }
            }

            // "Bus Details" appears only for an empty but non-null amenity list. A null list shows
            // "More".
            if (selectedService.getRandomAmenities() != null && selectedService.getRandomAmenities().isEmpty()) {
                childHolder.moreTextView.setText("Bus Details");
            } else {
                childHolder.moreTextView.setText("More");
            }

            // The three click handlers read the service back from these tags. The values cannot
            // come from the closure because selectedService changes with every row bound.
            childHolder.amenitiesLayout.setTag(selectedService);
            childHolder.moreTextView.setTag(selectedService);

            // Every amenity and divider view is hidden first. The code below then reveals only
            // what this service needs, so nothing leaks from the row's previous service.
            childHolder.moreTextView.setVisibility(View.VISIBLE);
            childHolder.amenitiesLayout.setVisibility(View.GONE);
            childHolder.amenitiesLayout1.setVisibility(View.GONE);
            childHolder.amenitiesLayout2.setVisibility(View.GONE);
            childHolder.amenitiesLayout3.setVisibility(View.GONE);
            childHolder.amenitiesView1.setVisibility(View.GONE);
            childHolder.amenitiesView2.setVisibility(View.GONE);
            childHolder.safetView.setVisibility(View.GONE);
            childHolder.safeSeatsView.setVisibility(View.GONE);

            if (selectedService.getRandomAmenities() != null && selectedService.getRandomAmenities().size() > 0) {
                childHolder.amenitiesLayout.setVisibility(View.VISIBLE);

                // getNumberIconRes returning 0 means the amenity ID is not a known icon. Picasso
                // then loads the ID itself as an image URI. Otherwise the ID's drawable resource
                // is loaded.
                if (selectedService.getRandomAmenities().get(0) != null) {
                    String amen_0_Id = selectedService.getRandomAmenities().get(0).getAminity_id();
                    if (amen_0_Id != null && !amen_0_Id.isEmpty()) {
                        childHolder.amenitiesTitleTextView1.setText(selectedService.getRandomAmenities().get(0).getTitle());
                        int iconID = utils.getNumberIconRes(amen_0_Id);
                        if (iconID == 0) {
                            Picasso.with(context).load(amen_0_Id).into(childHolder.amenitiesImageView1);
                        } else {
                            Picasso.with(context).load(iconID).into(childHolder.amenitiesImageView1);
                        }
                    }

                }

                // The second and third amenities are filled only when the list is that long. Their
                // columns' visibility is decided later by layoutAmenities.
                if (selectedService.getRandomAmenities().size() > 1) {
                    if (selectedService.getRandomAmenities().get(1) != null) {
                        String amen_1_Id = selectedService.getRandomAmenities().get(1).getAminity_id();
                        if (amen_1_Id != null && !amen_1_Id.isEmpty()) {
                            childHolder.amenitiesTitleTextView2.setText(selectedService.getRandomAmenities().get(1).getTitle());

                            int iconID = utils.getNumberIconRes(amen_1_Id);
                            if (iconID == 0) {
                                Picasso.with(context).load(amen_1_Id).into(childHolder.amenitiesImageView2);
                            } else {
                                Picasso.with(context).load(iconID).into(childHolder.amenitiesImageView2);
                            }
                        }
                    }
                }

                if (selectedService.getRandomAmenities().size() > 2) {
                    if (selectedService.getRandomAmenities().get(2) != null) {
                        String amen_2_Id = selectedService.getRandomAmenities().get(2).getAminity_id();
                        if (amen_2_Id != null && !amen_2_Id.isEmpty()) {
                            childHolder.amenitiesTitleTextView3.setText(selectedService.getRandomAmenities().get(2).getTitle());

                            int iconID = utils.getNumberIconRes(amen_2_Id);
                            if (iconID == 0) {
                                Picasso.with(context).load(amen_2_Id).into(childHolder.amenitiesImageView3);
                            } else {
                                Picasso.with(context).load(iconID).into(childHolder.amenitiesImageView3);
                            }
                        }
                    }
                }
            } else {
                childHolder.amenitiesLayout.setVisibility(View.GONE);
            }

            // The three flags isHasSafeT, isHasSafeTSeats and isToShowMoreText form eight
            // combinations. Each one has exactly one branch below. Branches with two flags set
            // show both dividers and the amenity strip, or hide the strip.
            if (selectedService.isHasSafeT() && selectedService.isHasSafeTSeats() && selectedService.isToShowMoreText()) {
                childHolder.safetView.setVisibility(View.VISIBLE);
                childHolder.safeSeatsView.setVisibility(View.VISIBLE);
                childHolder.amenitiesLayout.setVisibility(View.VISIBLE);
                childHolder.amenitiesLayout1.setVisibility(View.VISIBLE);
                childHolder.moreTextView.setVisibility(View.VISIBLE);
            } else if (selectedService.isHasSafeT() && selectedService.isHasSafeTSeats() && !selectedService.isToShowMoreText()) {
                childHolder.safetView.setVisibility(View.VISIBLE);
                childHolder.safeSeatsView.setVisibility(View.GONE);
                childHolder.amenitiesLayout.setVisibility(View.GONE);
                childHolder.amenitiesLayout1.setVisibility(View.GONE);
                childHolder.moreTextView.setVisibility(View.VISIBLE);
            } else if (selectedService.isHasSafeT() && selectedService.isToShowMoreText() && !selectedService.isHasSafeTSeats()) {
                childHolder.safetView.setVisibility(View.VISIBLE);
                childHolder.safeSeatsView.setVisibility(View.GONE);
                // With one safety flag and more-text, the strip allows two columns, so the second
                // amenity column can share the row with the safety section.
                layoutAmenities(2, false);
            } else if (selectedService.isHasSafeTSeats() && selectedService.isToShowMoreText() && !selectedService.isHasSafeT()) {
                childHolder.safetView.setVisibility(View.GONE);
                childHolder.safeSeatsView.setVisibility(View.VISIBLE);
                layoutAmenities(2, false);
            } else if (!selectedService.isHasSafeT() && !selectedService.isHasSafeTSeats() && selectedService.isToShowMoreText()) {
                childHolder.safetView.setVisibility(View.GONE);
                childHolder.safeSeatsView.setVisibility(View.GONE);
                // With neither safety flag, the strip can use all three columns.
                layoutAmenities(3, false);
            } else if (selectedService.isHasSafeT() && !selectedService.isHasSafeTSeats() && !selectedService.isToShowMoreText()) {
                // Without more-text, the amenity count itself is passed as the type. Example:
                // three amenities give a three-column layout, while five keep the current columns
                // at width 380.
                if (selectedService.getRandomAmenities() != null && selectedService.getRandomAmenities().size() > 0) {
                    childHolder.safetView.setVisibility(View.VISIBLE);
                    childHolder.safeSeatsView.setVisibility(View.GONE);
                    layoutAmenities(selectedService.getRandomAmenities().size(), false);
                }
            } else if (!selectedService.isHasSafeT() && selectedService.isHasSafeTSeats() && !selectedService.isToShowMoreText()) {
                if (selectedService.getRandomAmenities() != null && selectedService.getRandomAmenities().size() > 0) {
                    childHolder.safetView.setVisibility(View.GONE);
                    childHolder.safeSeatsView.setVisibility(View.VISIBLE);
                    layoutAmenities(selectedService.getRandomAmenities().size(), false);
                }
            } else if (!selectedService.isHasSafeT() && !selectedService.isHasSafeTSeats() && !selectedService.isToShowMoreText()) {
                if (selectedService.getRandomAmenities() != null && selectedService.getRandomAmenities().size() > 0) {
                    childHolder.safetView.setVisibility(View.GONE);
                    childHolder.safeSeatsView.setVisibility(View.GONE);
                    // This is the only call that passes true, so here a single amenity widens the
                    // strip to the two-column width.
                    layoutAmenities(selectedService.getRandomAmenities().size(), true);
                }
            }


            // Each of the three handlers makes the tagged service activity.selectedDetails and,
            // only when seats remain, forwards type 0 with the string "safety" to busListener.
            // They do nothing when no listener is set or the tag is missing.
            childHolder.safetyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (busListener != null && v.getTag() != null) {
                        ABServiceDetails service = (ABServiceDetails) v.getTag();
                        activity.selectedDetails = service;
                        if (activity.selectedDetails.getAvailableSeats() != null && !activity.selectedDetails.getAvailableSeats().equalsIgnoreCase("0")) {
                            activity.trackEvent("Bus_serp_special_tags");
                            busListener.onItemClick(v, 0, "safety");
                        }

                    }
                }
            });

            childHolder.amenitiesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (busListener != null && v.getTag() != null) {
                        ABServiceDetails service = (ABServiceDetails) v.getTag();
                        activity.selectedDetails = service;
                        if (activity.selectedDetails.getAvailableSeats() != null && !activity.selectedDetails.getAvailableSeats().equalsIgnoreCase("0")) {
                            activity.trackEvent("Bus_serp_special_tags");
                            busListener.onItemClick(v, 0, "safety");
                        }
                    }
                }
            });

            childHolder.moreTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (busListener != null && v.getTag() != null) {
                        ABServiceDetails service = (ABServiceDetails) v.getTag();
                        activity.selectedDetails = service;
                        if (activity.selectedDetails.getAvailableSeats() != null && !activity.selectedDetails.getAvailableSeats().equalsIgnoreCase("0")) {
                            activity.trackEvent("Bus_serp_special_tags");
                            busListener.onItemClick(v, 0, "safety");
                        }
                    }
                }
            });

            // Deal pricing applies only when the deal flag equals is_Avail and both a deal text
            // and an offer price are present. The offer price becomes the main fare and the
            // regular fare is shown struck through.
            if (selectedService.getIs_deal_avail() != null && selectedService.getIs_deal_avail().equalsIgnoreCase(context.getString(R.string.is_Avail))) {
                if (selectedService.getDeals() != null && selectedService.getDeals().getDeals_text() != null && selectedService.getOffer_price() != null) {
                    if (selectedService.getOffer_price() != null) {
                        childHolder.fareTextView.setTag(childPosition);
                        text = context.getString(R.string.rupee_string) + selectedService.getOffer_price();
                        // A trailing "+" means the price is a starting price. It shows the
                        // onward-fare label and is removed from the text. Example: offer "499+"
                        // shows the rupee string followed by "499".
                        if (selectedService.getOffer_price().contains("+")) {
                            childHolder.onwardFareTextView.setVisibility(View.VISIBLE);
                            text = text.replace("+", "");
                        } else {
                            childHolder.onwardFareTextView.setVisibility(View.GONE);
                        }
                        childHolder.fareTextView.setText(text);
                    } else {
                        childHolder.fareTextView.setText(context.getString(R.string.sampleBaseFare));
                        childHolder.fareTextView.setTag(childPosition);
                    }

                    // Only this branch makes the old fare visible. getChildView hides it before
                    // every bind, so no other branch shows it.
                    if (selectedService.getFare() != null) {
                        text = context.getString(R.string.rupee_string) + selectedService.getFare();
                        childHolder.fareOldTextView.setText(text);
                        childHolder.fareOldTextView.setTag(childPosition);
                        childHolder.fareOldTextView.setPaintFlags(childHolder.fareOldTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        childHolder.fareOldTextView.setVisibility(View.VISIBLE);
                    } else {
                        childHolder.fareOldTextView.setText(context.getString(R.string.sampleBaseFare));
                        childHolder.fareOldTextView.setTag(childPosition);
                    }
                } else {
                    // When a deal is flagged but lacks the text or the offer price, the regular
                    // fare is shown without strike-through, as in the non-deal branch.
                    childHolder.fareOldTextView.setText(context.getString(R.string.sampleBaseFare));
                    if (selectedService.getFare() != null) {
                        childHolder.fareTextView.setTag(childPosition);
                        text = context.getString(R.string.rupee_string) + selectedService.getFare();

                        if (selectedService.getFare().contains("+")) {
                            childHolder.onwardFareTextView.setVisibility(View.VISIBLE);
                            text = text.replace("+", "");
                        } else {
                            childHolder.onwardFareTextView.setVisibility(View.GONE);
                        }
                        childHolder.fareTextView.setText(text);
                    } else {
                        childHolder.fareTextView.setText(context.getString(R.string.sampleBaseFare));
                        childHolder.fareTextView.setTag(childPosition);
                    }
                }
            } else {
                childHolder.fareOldTextView.setText(context.getString(R.string.sampleBaseFare));
                if (selectedService.getFare() != null) {
                    childHolder.fareTextView.setTag(childPosition);
                    text = context.getString(R.string.rupee_string) + selectedService.getFare();

                    if (selectedService.getFare().contains("+")) {
                        childHolder.onwardFareTextView.setVisibility(View.VISIBLE);
                        text = text.replace("+", "");
                    } else {
                        childHolder.onwardFareTextView.setVisibility(View.GONE);
                    }
                    childHolder.fareTextView.setText(text);
                } else {
                    childHolder.fareTextView.setText(context.getString(R.string.sampleBaseFare));
                    childHolder.fareTextView.setTag(childPosition);
                }
            }

            // A null operator name is looked up by map ID in the activity's travel names list.
            // Each miss clears the text and a match stops the loop. An empty list leaves the text
            // from the reused row.
            if (selectedService.getTravelerAgentName() == null) {
                for (int i = 0; i < activity.serviceListResponse2.getTravelNamesList().size(); i++) {
                    if (selectedService.getTravelerAgentNameMapID().equalsIgnoreCase(activity.serviceListResponse2.getTravelNamesList().get(i).getFilterID())) {
                        childHolder.busTextView.setText(activity.serviceListResponse2.getTravelNamesList().get(i).getFilterName());
                        break;
                    } else {
                        childHolder.busTextView.setText("");
                    }
                }
                childHolder.busTextView.setTag(childPosition);
            } else {
                childHolder.busTextView.setText(selectedService.getTravelerAgentName());
                childHolder.busTextView.setTag(childPosition);
            }

            // A null bus type clears the text so a reused row does not show the previous service's
            // type.
            if (selectedService.getBusTypeName() != null) {
                AppPreferences.getInstance().identity(selectedService.getBusTypeName());
                childHolder.typeTextView.setText(selectedService.getBusTypeName());
            } else {
                childHolder.typeTextView.setText("");
            }
            childHolder.typeTextView.setTag(childPosition);

            if (selectedService.getArriveTimeTwfFormat() != null) {
                childHolder.arrivalTextView.setText(String.valueOf(selectedService.getArriveTimeTwfFormat()));
            } else {
                childHolder.arrivalTextView.setText("");
            }

            childHolder.arrivalTextView.setTag(childPosition);

            if (selectedService.getStartTime() != null) {
                childHolder.departureTextView.setText(String.valueOf(selectedService.getStartTimeTwfFormat()));
            } else {
                childHolder.departureTextView.setText("");
            }
            childHolder.departureTextView.setTag(childPosition);
            childHolder.seatTextView.setTag(childPosition);
            childHolder.soldTextView.setTag(childPosition);


            // Only rows with seats get mainLayout tagged with the service. The tap handler ignores
            // untagged cards, so sold-out rows cannot be selected and are dimmed to 0.3 alpha.
            if (selectedService.getAvailableSeats() != null && !selectedService.getAvailableSeats().equalsIgnoreCase("0")) {
                String bustext = selectedService.getAvailableSeats() + " Seats";
                childHolder.seatTextView.setText(bustext);
                childHolder.soldTextView.setVisibility(View.GONE);//sold out seats
                childHolder.seatTextView.setVisibility(View.VISIBLE);
                childHolder.mainLayout.setTag(selectedService);
                childHolder.innerLinearLayout.setAlpha(1);
            } else {
                childHolder.seatTextView.setVisibility(View.GONE);//available seats
                childHolder.soldTextView.setVisibility(View.VISIBLE);//sold out seats
                childHolder.mainLayout.setTag(null);
                childHolder.innerLinearLayout.setAlpha((float) 0.3);
                childHolder.soldTextView.setAlpha(1);
            }
            childHolder.mainLayout.setCardBackgroundColor(context.getResources().getColor(R.color.white));

            // Travel time is split on ":" and must have three parts. Example: "05:30:00" gives
            // "05hrs 30mins", "07:00:00" gives "07hrs", and "00:45:00" gives "0hrs". A null travel
            // time leaves the text empty.
            String duration = "";
            if (selectedService.getTravelTime() != null) {
                String arrival = String.valueOf(selectedService.getTravelTime());
                try {
                    String[] abc = arrival.split(":");

                    if (abc.length == 3) {
                        if (!abc[0].equalsIgnoreCase("00")) {
                            if (!abc[1].equalsIgnoreCase("00")) {
                                duration = abc[0] + "hrs" + " " + abc[1] + "mins";
                            } else {
                                duration = abc[0] + "hrs";
                                duration = "" + duration;
                            }
                        } else {
                            duration = "0hrs";
                        }
                    } else {
                        duration = "0hrs";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    duration = "0hrs";
                }
            }
            childHolder.durationTextView.setText(String.valueOf(duration));
            childHolder.durationTextView.setTag(childPosition);

            // Handles a tap on the card. It runs the same selection and boarding-point filtering
            // as autoSelectService. It also stores the top-operator response and shows no progress
            // indicator.
            childHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is set only for rows with seats, and selectionInProgress blocks
                    // repeat taps until this selection ends.
                    if (v.getTag() != null && !selectionInProgress) {
                        selectionInProgress = true;
                        boardingError = null;
                        if (utils.getJDate() != null) {
                            calendar = utils.parseCalendar(utils.getJDate(), "yyyy-MM-dd");
                        } else {
                            calendar = Calendar.getInstance();
                        }


                        String year = "" + calendar.get(Calendar.YEAR);
                        String month = "" + (calendar.get(Calendar.MONTH) + 1);
                        String day = "" + calendar.get(Calendar.DATE);
                        String hour = "" + calendar.get(Calendar.HOUR_OF_DAY);
                        String min = "" + calendar.get(Calendar.MINUTE);

                        String journeyDateTime = year + "-" + month + "-" + day + " " + hour + ":" + min;


                        activity.selectedDetails = (ABServiceDetails) v.getTag();
                        if (utils.getSourceOfSelection() != null && utils.getSourceOfSelection().equalsIgnoreCase(activity.getResources().getString(R.string.from_onward_journy))) {
                            activity.searchBundle.setOnwardTopOperatorResponse(activity.topOperatorResponse);
                            activity.searchBundle.setOnwardAbServiceDetails(activity.selectedDetails);
                            activity.searchBundle.setOnwardServiceNumber(String.valueOf(activity.selectedDetails.getServiceKey()));
                        } else if (utils.getSourceOfSelection() != null && utils.getSourceOfSelection().equalsIgnoreCase(activity.getResources().getString(R.string.from_return_journy))) {
                            activity.searchBundle.setReturnTopOperatorResponse(activity.topOperatorResponse);
                            activity.searchBundle.setReturnAbServiceDetails(activity.selectedDetails);
                            activity.searchBundle.setReturnServiceNumber(String.valueOf(activity.selectedDetails.getServiceKey()));
                        }

                        // All safety fields in the bundle are cleared first and refilled only when
                        // safety is enabled as "1", so a previous service's safety data is never
                        // carried forward.
                        activity.searchBundle.setSafteyImageItemResponse(null);
                        activity.searchBundle.setSafteyMeasuresList(null);
                        activity.searchBundle.setSafeTBusPartnerTitle(null);
                        activity.searchBundle.setSafetyImgMapID(null);
                        activity.searchBundle.setSafetyMapID(null);

                        utils.logMessage("fragment.abServiceDetails.getSafetyImgMapID()", " " + activity.selectedDetails.getSafetyImgMapID() + " fragment.abServiceDetails.getSafetyEnable() " + activity.selectedDetails.getSafetyEnable());
                        utils.logMessage("fragment.abServiceDetails.getSafetyImgMapID ()", " " + activity.selectedDetails.getTravelerAgentName() + " fragment.abServiceDetails.getSafetyEnable() " + activity.selectedDetails.getFare());
                        if ((activity.selectedDetails.getSafetyEnable() != null && !activity.selectedDetails.getSafetyEnable().equalsIgnoreCase("")) && activity.selectedDetails.getSafetyEnable().equalsIgnoreCase("1")) {
                            activity.searchBundle.setSafeTBusPartnerTitle(activity.defaultString);
                            activity.searchBundle.setSafetyImgMapID(activity.selectedDetails.getSafetyImgMapID());
                            activity.searchBundle.setSafetyMapID(activity.selectedDetails.getSafetyImgMapID());
                        }


                        // Boarding points are filtered against the journey time plus allow-booking
                        // minutes exactly as in autoSelectService. A reference-time failure keeps
                        // all points, and a point that fails both parses sets boardingError.
                        boardingPoints = new ArrayList<ABBoardingOrDroppingInfo>();
                        filteredBoardingPoints = new ArrayList<ABBoardingOrDroppingInfo>();
                        if (activity.selectedDetails.getBoardingInfoList() != null) {
                            boardingPoints = (ArrayList<ABBoardingOrDroppingInfo>) activity.selectedDetails.getBoardingInfoList();
                        }

                        try {
                            df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                            calendar.setTime(df.parse(journeyDateTime));
                            if(utils.getAllowBooking() != null){
                                calendar.add(Calendar.MINUTE, Integer.parseInt(utils.getAllowBooking()));
                            }
                            df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                            referenceTime = df.parse(df.format(calendar.getTime()));

                            for (int j = 0; j < boardingPoints.size(); j++) {
                                try {
                                    Calendar cal = null;
                                    if (utils.getJDate() != null) {
                                        cal = utils.parseCalendar(utils.getJDate(), "yyyy-MM-dd");
                                    } else {
                                        cal = Calendar.getInstance();
                                    }
                                    df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                                    if (boardingPoints.get(j).getPlaceTime() != null) {
                                        cal.setTime(utils.parseWhole(df, activity.selectedDetails.getJourneyDate() + " " + boardingPoints.get(j).getPlaceTimeTwfFormat()));
                                    }
                                    boardingTime = df.parse(df.format(cal.getTime()));

                                    // keep boarding points that are not earlier than the reference time
                                    if (boardingTime.after(referenceTime) || !boardingTime.before(referenceTime)) {
                                        filteredBoardingPoints.add(boardingPoints.get(j));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    try {
                                        Calendar cal = null;
                                        if (utils.getJDate() != null) {
                                            cal = utils.parseCalendar(utils.getJDate(), "yyyy-MM-dd");
                                        } else {
                                            cal = Calendar.getInstance();
                                        }
                                        df = new SimpleDateFormat("yyyy-MM-dd hh:mmaa", Locale.US);
                                        if (boardingPoints.get(j).getPlaceTime() != null) {
                                            cal.setTime(df.parse(activity.selectedDetails.getJourneyDate() + " " + boardingPoints.get(j).getPlaceTimeTwfFormat()));
                                        }
                                        boardingTime = df.parse(df.format(cal.getTime()));
                                        // keep boarding points that are not earlier than the reference time
                                        if (boardingTime.after(referenceTime) || !boardingTime.before(referenceTime)) {
                                            filteredBoardingPoints.add(boardingPoints.get(j));
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                        boardingError = context.getString(R.string.error_boardingtime);
                                    }
                                }
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            filteredBoardingPoints = boardingPoints;
                        }


                        if (filteredBoardingPoints != null && filteredBoardingPoints.size() > 0) {
                            if (activity.busTypeLayoutThree.getTag() != null) {
                                if (((FilterModel) activity.busTypeLayoutThree.getTag()).getFilterID() != null) {
                                    if (activity.selectedDetails.getBusTypeMapID().equalsIgnoreCase(((FilterModel) activity.busTypeLayoutThree.getTag()).getFilterID())) {
                                        activity.expandableSearch.setIs_sleeperSelected(true);
                                    } else {
                                        activity.expandableSearch.setIs_sleeperSelected(false);
                                    }
                                } else {
                                    activity.expandableSearch.setIs_sleeperSelected(false);
                                }
                            } else {
                                activity.expandableSearch.setIs_sleeperSelected(false);
                            }

                            if (activity.selectedDetails.getAvailableSeats() != null && !activity.selectedDetails.getAvailableSeats().equalsIgnoreCase("0")) {


                                if (utils.getSourceOfSelection() != null && utils.getSourceOfSelection().equalsIgnoreCase(activity.getResources().getString(R.string.from_onward_journy))) {


                                    if (activity.selectedDetails.getStartTimeTwfFormat() != null) {
                                        activity.searchBundle.getOnwardJourneyAbSearchData().setStartTime(activity.selectedDetails.getStartTime());
                                    } else {
                                        activity.searchBundle.getOnwardJourneyAbSearchData().setStartTime("");
                                    }
                                    activity.searchBundle.getOnwardJourneyAbSearchData().setBoardingTime(null);
                                    activity.searchBundle.getOnwardJourneyAbSearchData().setBoardingMapId(null);
                                    activity.searchBundle.getOnwardJourneyAbSearchData().setBoardingName(null);
                                    activity.searchBundle.getOnwardJourneyAbSearchData().setDroppingName(null);

                                } else if (utils.getSourceOfSelection() != null && utils.getSourceOfSelection().equalsIgnoreCase(activity.getResources().getString(R.string.from_return_journy))) {

                                    if (activity.selectedDetails.getStartTimeTwfFormat() != null) {
                                        activity.searchBundle.getReturnJourneyAbSearchData().setStartTime(activity.selectedDetails.getStartTimeTwfFormat());
                                    } else {
                                        activity.searchBundle.getReturnJourneyAbSearchData().setStartTime("");
                                    }
                                    activity.searchBundle.getReturnJourneyAbSearchData().setBoardingTime(null);
                                    activity.searchBundle.getReturnJourneyAbSearchData().setBoardingMapId(null);
                                    activity.searchBundle.getReturnJourneyAbSearchData().setBoardingName(null);
                                    activity.searchBundle.getReturnJourneyAbSearchData().setDroppingName(null);

                                }

                                // Here the rtc flag follows isRTC in one branch, and the seat
                                // screen starts with the same bundle in either case.
                                if (activity.selectedDetails.getIsRTC() != null && activity.selectedDetails.getIsRTC().equalsIgnoreCase(context.getString(R.string.isRTC))) {
                                    activity.expandableSearch.setRtc_selected(true);
                                } else {
                                    activity.expandableSearch.setRtc_selected(false);
                                }
                                activity.expandableSearch.setResult_selected(true);
                                if (utils.getSourceOfSelection() != null && utils.getSourceOfSelection().equalsIgnoreCase(context.getResources().getString(R.string.from_return_journy))) {
                                    activity.trackEvent("bus_selected_return");
                                } else {
                                    activity.trackEvent("bus_selected_onward");
                                }

                                // The flag is cleared before the new screen starts, so the list
                                // accepts taps again when the user comes back.
                                selectionInProgress = false;
                                Bundle bundle = new Bundle();
                                // The tap path sends the activity's TAG in the bundle, while the
                                // automatic path sends the city names.
                                bundle.putString("TAG", ABSearchBusActivityNew.TAG);
                                bundle.putSerializable("searchBundle", activity.searchBundle);
                                Intent intent = new Intent(activity, ABBoardingDroppingSeatSelectionFragment.class);
                                intent.putExtra("searchInfo", bundle);
                                intent.putExtra("toolTipMessage", toolTip);
                                activity.startActivity(intent);
                            }
                        } else {
                            // Reached when no boarding point is at or after the reference time, or
                            // none could be parsed, or the service has none.
                            selectionInProgress = false;
                            showAlert(boardingError != null ? boardingError : context.getString(R.string.crossed_boarding_point));
                        }
                    }
                }
            });

            if (utils.getJDate() != null) {
                utils.parseCalendar(utils.getJDate(), "yyyy-MM-dd");
            } else {
                Calendar.getInstance();
            }
        } else {
            // Banner rows hide the whole service card and show only the image. Its size is set
            // when the image finishes loading.
            childHolder.mainLayout.setVisibility(View.GONE);
            childHolder.bannerImageView.setVisibility(View.VISIBLE);
            childHolder.bannerImageView.setTag(selectedService);
            loadBanner(childHolder.bannerImageView, selectedService.getImageUrl(), context);
        }
    }

    // creating group items list
    private void buildGroupKeys() {
        // create an ArrayList from the serviceMap
        groupKeys = new ArrayList<String>();
        // Iterating a LinkedHashMap's keySet keeps insertion order, so group positions follow the
        // order in which the map was filled.
        for (String str : serviceMap.keySet()) {
            groupKeys.add(str);
        }
    }

    /**
     * Replaces the data and rebuilds groupKeys. It runs the automatic selection when the activity
     * asks for one, then tells the list to redraw. Keys must be rebuilt before
     * notifyDataSetChanged, because redrawing looks groups up by position.
     */
    public void updateServices(LinkedHashMap<String, ArrayList<ABServiceDetails>> serviceMap) {
        // Clears the per-selection guard as well, so taps work again after new data arrives even
        // if a selection was cut short.
        totalSeats = 0;
        this.serviceMap = new LinkedHashMap<String, ArrayList<ABServiceDetails>>();
        this.serviceMap = serviceMap;
        selectionInProgress = false;
        buildGroupKeys();
        // Automatic selection needs a journeyTypeText, autoSelectFirst set to true, and both city
        // names, because the launched screen receives those names.
        if (activity.journeyTypeText != null) {
            if (activity.autoSelectFirst == true) {
                if (activity.sourceCityName != null && activity.destinationCityName != null) {
                    autoSelectService();
                }
            }
        }
        notifyDataSetChanged();
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new row is inflated and its holder stored as the view's tag. A reused row gets its
        // holder back from the tag. In both cases childHolder then points at this row for
        // bindChildView.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_buslist, parent, false);
            childHolder = new ViewHolder();
            childHolder.busTextView = (ABCustomTextView) convertView.findViewById(R.id.busTextView);

            childHolder.typeTextView = (ABCustomTextView) convertView.findViewById(R.id.typeTextView);
            childHolder.arrivalTextView = (ABCustomTextView) convertView.findViewById(R.id.arrivalTextView);
            childHolder.departureTextView = (ABCustomTextView) convertView.findViewById(R.id.departureTextView);
            childHolder.seatTextView = (ABCustomTextView) convertView.findViewById(R.id.seatTextView);
            childHolder.fareTextView = (ABCustomTextView) convertView.findViewById(R.id.fareTextView);
            childHolder.durationTextView = (ABCustomTextView) convertView.findViewById(R.id.durationTextView);
            childHolder.soldTextView = (ABCustomTextView) convertView.findViewById(R.id.soldTextView);
            childHolder.mainLayout = (CardView) convertView.findViewById(R.id.mainLayout);

            childHolder.fareOldTextView = (ABCustomTextView) convertView.findViewById(R.id.fareOldTextView);
            childHolder.gprsImageView = (ImageView) convertView.findViewById(R.id.gprsImageView);
            childHolder.highlightGPRSImageView = (ImageView) convertView.findViewById(R.id.highlightGPRSImageView);
            childHolder.fareLayout = (LinearLayout) convertView.findViewById(R.id.fareLayout);
            childHolder.safeSeatsLayout = (LinearLayout) convertView.findViewById(R.id.safeSeatsLayout);
            childHolder.durationLayout = (LinearLayout) convertView.findViewById(R.id.durationLayout);
            childHolder.onwardFareTextView = (ABCustomTextView) convertView.findViewById(R.id.onwardFareTextView);
            childHolder.ratingTextView = (ABCustomTextView) convertView.findViewById(R.id.ratingTextView);
            childHolder.noofratingsTextView = (ABCustomTextView) convertView.findViewById(R.id.noofratingsTextView);
            childHolder.ratingImageView = (ImageView) convertView.findViewById(R.id.ratingImageView);
            childHolder.ratingLayout = (LinearLayout) convertView.findViewById(R.id.ratingLayout);
            childHolder.innerLinearLayout = (LinearLayout) convertView.findViewById(R.id.innerLinearLayout);
            childHolder.bannerImageView = (ImageView) convertView.findViewById(R.id.bannerImageView);

            childHolder.safetyLayout = (LinearLayout) convertView.findViewById(R.id.safetyLayout);
            childHolder.safteyTitleTextView = (ABCustomTextView) convertView.findViewById(R.id.safteyTitleTextView);
            childHolder.safteyCountTextView = (ABCustomTextView) convertView.findViewById(R.id.safteyCountTextView);
            childHolder.topOperatorIndicator = (ABCustomTextView) convertView.findViewById(R.id.topOperatorIndicator);

            childHolder.safetView = (View) convertView.findViewById(R.id.safetView);
            childHolder.safeSeatsView = (View) convertView.findViewById(R.id.safeSeatsView);

            childHolder.amenitiesView1 = (View) convertView.findViewById(R.id.amenitiesView1);
            childHolder.amenitiesView2 = (View) convertView.findViewById(R.id.amenitiesView2);

            childHolder.moreTextView = (ABCustomTextView) convertView.findViewById(R.id.moreTextView);

            childHolder.amenitiesTitleTextView1 = (ABCustomTextView) convertView.findViewById(R.id.amenitiesTitleTextView1);
            childHolder.amenitiesTitleTextView2 = (ABCustomTextView) convertView.findViewById(R.id.amenitiesTitleTextView2);
            childHolder.amenitiesTitleTextView3 = (ABCustomTextView) convertView.findViewById(R.id.amenitiesTitleTextView3);

            childHolder.amenitiesImageView1 = (ImageView) convertView.findViewById(R.id.amenitiesImageView1);
            childHolder.amenitiesImageView2 = (ImageView) convertView.findViewById(R.id.amenitiesImageView2);
            childHolder.amenitiesImageView3 = (ImageView) convertView.findViewById(R.id.amenitiesImageView3);

            childHolder.amenitiesLayout1 = (LinearLayout) convertView.findViewById(R.id.amenitiesLayout1);
            childHolder.amenitiesLayout2 = (LinearLayout) convertView.findViewById(R.id.amenitiesLayout2);
            childHolder.amenitiesLayout3 = (LinearLayout) convertView.findViewById(R.id.amenitiesLayout3);

            childHolder.amenitiesLayout = (LinearLayout) convertView.findViewById(R.id.amenitiesLayout);

            // Starting visibility for a new row only. bindChildView sets these again on every
            // bind.
            childHolder.soldTextView.setVisibility(View.GONE);
            childHolder.safetyLayout.setVisibility(View.GONE);
            childHolder.seatTextView.setVisibility(View.VISIBLE);

            convertView.setTag(childHolder);
        } else {
            childHolder = (ViewHolder) convertView.getTag();
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childHolder.mainLayout.getLayoutParams();
        childHolder.mainLayout.setVisibility(View.VISIBLE);
        // The card is made visible again because a banner bind hides it, and the old fare is
        // hidden so only the deal branch can show it.
        childHolder.fareOldTextView.setVisibility(View.GONE);
        bindChildView(groupPosition, childPosition);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes groupKeys matches the map and that every key maps to a non-null list.
        return serviceMap.get(groupKeys.get(groupPosition)).size();
    }

    @Override
    public int getGroupCount() {
        // Counts the map's keys directly. This equals groupKeys.size() only after buildGroupKeys
        // has run for the current map.
        return serviceMap.size();
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_rtcheaderlist, parent, false);
            groupHolder = new ViewHolder();
            groupHolder.apsrtcHeaderTextView = (ABCustomTextView) convertView.findViewById(R.id.apsrtcHeaderTextView);
            groupHolder.busCountTextView = (ABCustomTextView) convertView.findViewById(R.id.busCountTextView);
            groupHolder.busCountTitleTextView = (ABCustomTextView) convertView.findViewById(R.id.busCountTitleTextView);
            groupHolder.ratingImageView = (ImageView) convertView.findViewById(R.id.ratingImageView);
            groupHolder.ratingTextView = (ABCustomTextView) convertView.findViewById(R.id.ratingTextView);
            groupHolder.noofratingsTextView = (ABCustomTextView) convertView.findViewById(R.id.noofratingsTextView);
            groupHolder.seatCountTextView = (ABCustomTextView) convertView.findViewById(R.id.seatCountTextView);
            groupHolder.seatCountTitleTextView = (ABCustomTextView) convertView.findViewById(R.id.seatCountTitleTextView);
            groupHolder.timeTextView = (ABCustomTextView) convertView.findViewById(R.id.timeTextView);
            groupHolder.arrowImageView = (ImageView) convertView.findViewById(R.id.arrowImageView);
            groupHolder.headerMainLayout = (LinearLayout) convertView.findViewById(R.id.headerMainLayout);
            groupHolder.cardViewMainLayout = (CardView) convertView.findViewById(R.id.cardViewMainLayout);
            groupHolder.ratingLayout = (LinearLayout) convertView.findViewById(R.id.ratingLayout);

            groupHolder.arrowImageView.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);

            convertView.setTag(groupHolder);

        } else {
            groupHolder = (ViewHolder) convertView.getTag();
        }


        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) groupHolder.headerMainLayout.getLayoutParams();
        groupHolder.headerMainLayout.setVisibility(View.VISIBLE);
        // groupPadding is always 0, so this sets no padding on the card.
        groupHolder.cardViewMainLayout.setContentPadding(groupPadding, groupPadding, groupPadding, groupPadding);
        if (groupKeys != null) {
            // The travels group is matched by its display string, ignoring case. Everything else
            // in this method applies only to other groups.
            if (groupKeys.size() > 0 && !groupKeys.get(groupPosition).equalsIgnoreCase(context.getString(R.string.travels))) {

                if (isExpanded) {
                    groupHolder.arrowImageView.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                } else {
                    // Every collapsed header draw removes the list footer, and the arrow resets to
                    // down before the filters may change it.
                    activity.removeListFooter();
                    groupHolder.arrowImageView.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    // A filter whose name matches this group and whose isExpandable is "1" turns
                    // the arrow right. A matching filter with a non-empty start time sets the
                    // header time. Later matches overwrite earlier ones.
                    if (activity.filterModels != null && activity.filterModels.size() > 0) {
                        for (int i = 0; i < activity.filterModels.size(); i++) {
                            if (activity.filterModels.get(i) != null && activity.filterModels.get(i).getIsExpandable() != null) {
                                if (activity.filterModels.get(i).getFilterName() != null && activity.filterModels.get(i).getFilterName().equalsIgnoreCase(groupKeys.get(groupPosition))) {
                                    if (activity.filterModels.get(i).getIsExpandable().equalsIgnoreCase("1")) {
                                        groupHolder.arrowImageView.setImageResource(R.drawable.abus_arrow_right);
                                    }
                                }
                            }

                            if (activity.filterModels.get(i) != null && activity.filterModels.get(i).getFilterName() != null && activity.filterModels.get(i).getFilterName().equalsIgnoreCase(groupKeys.get(groupPosition)) && activity.filterModels.get(i).getStartTimeTwfFormat() != null && !activity.filterModels.get(i).getStartTimeTwfFormat().equalsIgnoreCase("")) {
                                groupHolder.timeTextView.setText(activity.filterModels.get(i).getStartTimeTwfFormat());
                            }
                        }
                    }
                }


                ArrayList<ABServiceDetails> list = serviceMap.get(groupKeys.get(groupPosition));
                totalSeats = 0;
                if (list != null && list.size() > 0) {
                    for (int j = 0; j < list.size(); j++) {
                        // Seats are summed with parseInt; a null count is sold out and adds
                        // nothing. Values 12, 0 and 30 give 42; non-numeric values throw.
                        if (list.get(j).getAvailableSeats() != null) {
                            totalSeats = totalSeats + Integer.parseInt(list.get(j).getAvailableSeats());
                        }
                    }
                    groupHolder.busCountTextView.setText(String.valueOf(list.size()));
                    // Takes the first service's start time, which the group-time filters above may
                    // also set on the header.
                    onwardsTime = list.get(0).getStartTimeTwfFormat();
                    if (filters != null && filters.size() > 0) {
                        // Every matching filter is applied in turn, so the last match sets the
                        // rating. Float.parseFloat throws for non-numeric ratings. When no filter
                        // matches, the rating block keeps the reused header's state.
                        for (FilterModel filter : filters) {
                            if (groupKeys.get(groupPosition) != null && groupKeys.get(groupPosition).equalsIgnoreCase(filter.getFilterName() != null ? filter.getFilterName() : "")) {
                                if (filter.getRating() != null && !filter.getRating().trim().equalsIgnoreCase("")) {
                                    groupHolder.ratingLayout.setVisibility(View.VISIBLE);

                                    groupHolder.noofratingsTextView.setText(String.valueOf(list.get(0).getNoOfRatingsText()));

                                    groupHolder.ratingTextView.setVisibility(View.VISIBLE);
                                    groupHolder.ratingTextView.setText(String.valueOf(filter.getRating()));
                                    float rating = Float.parseFloat(filter.getRating());

                                    // Same tint ranges as the child rows. A rating of exactly 3
                                    // matches no branch and keeps the star from the reused header.
                                    if (rating < 3 && rating > 0) {
                                        groupHolder.ratingImageView.setImageDrawable(utils.getTintedDrawable(R.drawable.abus_star, R.color.low_rating_text_color, context));
                                    } else if (rating < 4 && rating > 3) {
                                        groupHolder.ratingImageView.setImageDrawable(utils.getTintedDrawable(R.drawable.abus_star, R.color.rating_orange, context));
                                    } else if (rating >= 4) {
                                        groupHolder.ratingImageView.setImageDrawable(utils.getTintedDrawable(R.drawable.abus_star, R.color.rating_green, context));
                                    } else if (rating == 0) {
                                        groupHolder.ratingImageView.setImageDrawable(utils.getTintedDrawable(R.drawable.abus_star, R.color.grey_deal_color, context));
                                        groupHolder.ratingTextView.setVisibility(View.GONE);
                                        groupHolder.noofratingsTextView.setText(String.valueOf(list.get(0).getNoOfRatingsTextStr()));
                                    }

                                } else {
                                    groupHolder.ratingLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        groupHolder.ratingLayout.setVisibility(View.GONE);
                    }

                } else {
                    // An empty or missing group list hides the header and leaves the seat count at
                    // 0.
                    groupHolder.busCountTextView.setText(String.valueOf(0));
                    groupHolder.headerMainLayout.setVisibility(View.GONE);
                }

                groupHolder.seatCountTextView.setText(String.valueOf(totalSeats));

                onwardsTime = onwardsTime + " Onwards";

                groupHolder.apsrtcHeaderTextView.setText(groupKeys.get(groupPosition));

                // Restores normal height because a reused header may have been the zero-height
                // travels header.
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                groupHolder.headerMainLayout.setLayoutParams(layoutParams);

            } else {
                groupHolder.apsrtcHeaderTextView.setText(context.getString(R.string.travels));
                // Height 0 hides the travels header while keeping its children in the list.
                layoutParams.height = 0;
                groupHolder.headerMainLayout.setLayoutParams(layoutParams);

            }
        }

        return convertView;
    }


    @Override
    public ABServiceDetails getChild(int groupPosition, int childPosition) {
        // Looks up by position through groupKeys, like every other position-based accessor here.
        return serviceMap.get(groupKeys.get(groupPosition)).get(childPosition);
    }

    @Override
    public ArrayList<ABServiceDetails> getGroup(int groupPosition) {
        // Every call flips the viewed/closed pair on expandableSearch, so reading a group also
        // changes that state. Two calls in a row return it to where it started.
        if (activity.expandableSearch.isIs_srtc_viewed()) {
            activity.expandableSearch.setIs_srtc_closed(true);
            activity.expandableSearch.setIs_srtc_viewed(false);
        } else {
            activity.expandableSearch.setIs_srtc_closed(false);
            activity.expandableSearch.setIs_srtc_viewed(true);
        }
        return serviceMap.get(groupKeys.get(groupPosition));
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // IDs are plain positions, so they change whenever the data changes. That matches
        // hasStableIds returning false.
        return (long) childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {

        return (long) groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Tells the list not to rely on IDs across data changes, since they are only positions.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report selectable so the list delivers touches to them. Taps are handled by the
        // click listeners set in bindChildView.
        return true;
    }

    @Override
    public void onItemClick(View v, int type, String Tag) {
    }


    /**
     * One holder type serves both row kinds. A child holder fills only the service-row fields and
     * a group holder only the header fields. Each is stored as its row's tag.
     */
    class ViewHolder {

        ABCustomTextView busTextView;
        ABCustomTextView typeTextView;
        ABCustomTextView arrivalTextView;
        ABCustomTextView departureTextView;
        ABCustomTextView seatTextView;
        ABCustomTextView fareTextView;
        ABCustomTextView durationTextView;
        ABCustomTextView soldTextView;
        CardView mainLayout;

        ABCustomTextView fareOldTextView;

        ImageView gprsImageView;
        ImageView highlightGPRSImageView;

        LinearLayout fareLayout;
        LinearLayout safeSeatsLayout;
        LinearLayout durationLayout;
        ImageView bannerImageView;

        LinearLayout safetyLayout;
        ABCustomTextView safteyTitleTextView;
        ABCustomTextView safteyCountTextView;
        ABCustomTextView onwardFareTextView;
        ABCustomTextView ratingTextView;
        ABCustomTextView noofratingsTextView;
        ImageView ratingImageView;
        LinearLayout ratingLayout;
        LinearLayout innerLinearLayout;

        View safetView;
        View safeSeatsView;

        View amenitiesView1;
        View amenitiesView2;

        ABCustomTextView moreTextView;
        ABCustomTextView amenitiesTitleTextView1;
        ABCustomTextView amenitiesTitleTextView2;
        ABCustomTextView amenitiesTitleTextView3;
        ABCustomTextView topOperatorIndicator;

        ImageView amenitiesImageView1;
        ImageView amenitiesImageView2;
        ImageView amenitiesImageView3;

        LinearLayout amenitiesLayout1;
        LinearLayout amenitiesLayout2;
        LinearLayout amenitiesLayout3;
        LinearLayout amenitiesLayout;

        // group header views
        ABCustomTextView apsrtcHeaderTextView;
        ABCustomTextView busCountTextView;
        ABCustomTextView busCountTitleTextView;
        ABCustomTextView seatCountTextView;
        ABCustomTextView seatCountTitleTextView;
        ABCustomTextView timeTextView;
        ImageView arrowImageView;
        LinearLayout headerMainLayout;
        CardView cardViewMainLayout;
    }

}
