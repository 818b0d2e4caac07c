/*
 * Binds a list of booked trips into rows of a trips list, choosing the texts, icons and controls
 * for each row from its book type code and from the current tab type (upcoming, past or
 * cancelled). The codes are "1" bus, "2" hotel, "3" rental and "4" train, going by the analytics
 * labels and screen choices below. getView fills a cached ViewHolder, writes the row position into
 * tags on the clickable views, and attaches listeners that read the position back to open detail,
 * tracking, feedback, map or rebook flows through the owning fragment or a cached Flutter engine.
 * setTripsData swaps the list, the tab type and a deep-link ticket number, and fromDeepLink makes
 * the matching row open its detail screen once while it is bound. Private helpers record each user
 * action as analytics events built from maps of string parameters.
 */
package com.zensavel.mobile.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zensavel.mobile.AbhiBus;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABStation;
import com.zensavel.mobile.datamodel.ABTrip;
import com.zensavel.mobile.fragments.ABTrackingActivity;
import com.zensavel.mobile.fragments.ABTripDetailViewFragment;
import com.zensavel.mobile.fragments.ABTripFeedbackDeepLinkFragment;
import com.zensavel.mobile.fragments.ABTripsFragment;
import com.zensavel.mobile.fragments.ABTripsListFragment;
import com.zensavel.mobile.hireBus.ABHireBusTripDetailsActivity;
import com.zensavel.mobile.hotels.activity.ABHotelMapsActivity;
import com.zensavel.mobile.hotels.activity.ABHotelTripDetailsActivity;
import com.zensavel.mobile.hotels.datamodel.LocationDataModel;
import com.zensavel.mobile.trains.ABTrainsTripDetailScreen;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.google.gson.Gson;

import io.flutter.embedding.android.FlutterActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * ArrayAdapter whose row binding is fully overridden: getView always inflates row_tripslist, so
 * the resource id given to the constructor is used only by the superclass.
 */
public class TripsListAdapter extends ArrayAdapter<ABTrip> {
    /**
     * Context taken from the fragment at construction; used to inflate rows, read string
     * resources, launch the Flutter activity and build the native tracking intent.
     */
    private final Context context;
    /**
     * Host that starts detail, feedback and map screens, so results for request codes 13, 1003,
     * 101 and 1313 return to it; the book-again flow also casts its activity to MainActivity.
     */
    private final ABTripsFragment fragment;
    /**
     * Only this fragment's activity is read, as the source Context for the detail and feedback
     * intents.
     */
    private final ABTripsListFragment listFragment;
    /**
     * Single Calendar reused by every date conversion in getView and in the book-again click; each
     * use sets its time immediately before reading it, so no value carries over from one row to
     * the next.
     */
    private final Calendar calendar;
    /**
     * Backing list read by getCount, getView and every click handler by position; setTripsData
     * replaces it, and a null list is treated by getCount as zero rows.
     */
    private ArrayList<ABTrip> trips = new ArrayList<ABTrip>();
    /**
     * Tab type compared case-insensitively with the upcoming, past and cancelled string resources;
     * it starts empty, so no tab-specific controls appear until setTripsData supplies a value.
     */
    private String tripType = "";
    private AppPreferences analytics;
    /**
     * Reassigned to a new pattern at each step of every date conversion instead of holding one
     * fixed pattern.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Trip of the row currently being bound; overwritten on each getView call, so it only
     * describes that row during that call.
     */
    private ABTrip currentTrip;
    /**
     * Filled from the app-wide station list at each book-again tap and used there to turn station
     * IDs into names.
     */
    private ArrayList<ABStation> stations;
    /**
     * Ticket number from setTripsData whose row should open its detail screen automatically when
     * bound; null turns the auto-open off.
     */
    private String deepLinkTicketNo;
    /**
     * Set to true once the deep-linked row has opened, so later rebinds of that row do not open it
     * again; setTripsData clears it. The track click also reads it to pick the origin extra.
     */
    private boolean fromDeepLink;

    /**
     * The same list goes to ArrayAdapter and into this.trips; getCount reads this.trips, so the
     * row count follows any later list installed by setTripsData.
     */
    public TripsListAdapter(ABTripsFragment fragment, ABTripsListFragment listFragment,
                            int resource, ArrayList<ABTrip> trips) {
        super(fragment.getContext(), resource, trips);
        this.context = fragment.getContext();
        this.trips = trips;
        this.fragment = fragment;
        this.listFragment = listFragment;
        this.analytics = AppPreferences.getInstance();
        calendar = Calendar.getInstance();
        fromDeepLink = false;
    }

    /**
     * Sends a Book Again map event with a fixed origin and a YES/NO login flag chosen by whether
     * AppPreferences holds a user, then logs the same map as Gson JSON under a fixed tag. Any
     * exception is printed and swallowed, so a tracking failure does not stop the rebook click.
     */
    private void trackBookAgainEvent(){
        try{
            Map<String, String> trackParams = new HashMap<>();
            trackParams.put("Origin", "Trips");
            if (AppPreferences.getInstance().getUser() != null) {
                trackParams.put("Is Loggedin", "YES");
            } else {
                trackParams.put("Is Loggedin", "NO");
            }

            analytics.logMapEvent("Book Again", trackParams);

            Gson gsonObj = new Gson();
            String strJSON = gsonObj.toJson(trackParams);
            analytics.logMessage("Localytics", strJSON);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds parameters according to the event name and sends them with trackEvent; nothing at all
     * is sent when the trip type is null. Details-viewed and book-again events get Booking_Status
     * from type "0", "1" or "2" (upcoming, past, cancelled; any other value adds no status) and
     * Booking_type from the book type. Details-viewed adds the journey date, and bus-track adds
     * source and destination fields.
     */
    private void trackBookingEvent(ABTrip trip, String eventName) {
        try {
            Map<String, String> trackParams = new HashMap<>();
            if (trip.getType() != null) {
                if (eventName.equalsIgnoreCase("Android_Booking_details_viewed") || eventName.equalsIgnoreCase("Android_Book_again")) {
                    if (trip.getType().equalsIgnoreCase("0")) {
                        trackParams.put("Booking_Status", "upcoming");
                    } else if (trip.getType().equalsIgnoreCase("1")) {
                        trackParams.put("Booking_Status", "past");
                    } else if (trip.getType().equalsIgnoreCase("2")) {
                        trackParams.put("Booking_Status", "cancelled");
                    }

                    if (trip.getBookType() != null && trip.getBookType().equalsIgnoreCase("1")) {
                        trackParams.put("Booking_type", "bus");
                    } else if (trip.getBookType() != null && trip.getBookType().equalsIgnoreCase("2")) {
                        trackParams.put("Booking_type", "hotels");
                    } else if (trip.getBookType() != null && trip.getBookType().equalsIgnoreCase("3")) {
                        trackParams.put("Booking_type", "rental");
                    } else {
                        trackParams.put("Booking_type", "bus");
                    }
                }
                if (eventName.equalsIgnoreCase("Android_Booking_details_viewed")) {
                    if (trip.getJourneyDate() != null) {
                        trackParams.put("onward_journey_date", trip.getJourneyDate());
                    }
                }
                // Source and destination names with their IDs are sent, or "NA" for both fields
                // when the name is null; the ticket number is added only when a destination is
                // present.
                if(eventName.equalsIgnoreCase("Android_Bus_track")){
                    if(trip.getSource() != null){
                        trackParams.put("Source", trip.getSource());
                        trackParams.put("Source_ID", trip.getSourceId());
                    }else{
                        trackParams.put("Source", "NA");
                        trackParams.put("Source_ID", "NA");
                    }
                    if(trip.getDestination() != null){
                        trackParams.put("Destination", trip.getDestination());
                        trackParams.put("Destination_ID", trip.getDestinationId());
                    }else{
                        trackParams.put("Destination", "NA");
                        trackParams.put("Destination_ID", "NA");
                    }
                    if(trip.getDestination() != null){
                        trackParams.put("Ticket_number", trip.getTicketNo());
                    }
                }
                // Runs for any event name once the type is non-null, so a name that matched none
                // of the branches above is sent with an empty map.
                analytics.trackEvent(eventName, trackParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reduces a full URL to its path without the first slash, so a URL with path /track/abc yields
     * track/abc. A string that is not a valid URL, such as a bare query value, makes the URL
     * constructor throw and is passed on unchanged. The Flutter activity is then brought forward,
     * and the method pushToTrackScreen is invoked on the static channel with the path, the title
     * and two fixed arguments.
     */
    private void openTrackScreen(String trackURL, String title) {

            try {
                URL url = new URL(trackURL);
                trackURL = url.getPath();
                // replaceFirst removes only the leading slash; inner slashes of the path stay.
                trackURL = trackURL.replaceFirst("/","");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // Argument order is path, title, then two fixed values; the receiving side reads them
            // in this order.
            String arg[] = {trackURL, title, "2", "trips"};
            openFlutterHome();
            AbhiBus.flutterChannel.invokeMethod("pushToTrackScreen", arg);
    }
    /**
     * Picks the tab name by matching the trip type against the upcoming, past and cancelled string
     * resources, so a type matching none of them adds no tab parameter. A null type throws inside
     * the try, and the event is then skipped after the stack trace is printed.
     */
    private void trackViewedTrip(ABTrip trip) {
        try {
            Map<String, String> trackParams = new HashMap<>();
            if (trip.getType().equalsIgnoreCase(context.getString(R.string.upcoming))) {
                trackParams.put("Tab Source", context.getString(R.string.upcoming_trips));
            } else if (trip.getType().equalsIgnoreCase(context.getString(R.string.past))) {
                trackParams.put("Tab Source", context.getString(R.string.past_trips));
            } else if (trip.getType().equalsIgnoreCase(context.getString(R.string.cancelled))) {
                trackParams.put("Tab Source", context.getString(R.string.cancelled_trips));
            }
            trackParams.put("Ticket Number", trip.getTicketNo());
            trackParams.put("Origin", "From Trips");
            // The login flag is based on whether the shared AppPreferences instance currently
            // returns a user.
            if (analytics.getUser() != null) {
                trackParams.put("Is Loggedin", "YES");
            } else {
                trackParams.put("Is Loggedin", "No");
            }
            analytics.logMapEvent("Viewed Trips", trackParams);

            Gson gsonObj = new Gson();
            String strJSON = gsonObj.toJson(trackParams);
            analytics.logMessage("Localytics", strJSON);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds an intent for a FlutterActivity bound to the engine cached under the id ABHIBUS.
     * FLAG_ACTIVITY_REORDER_TO_FRONT moves an existing instance of that activity to the front
     * instead of stacking a new one, which lets repeated track taps reuse it.
     */
    private void openFlutterHome() {
        Intent intent = FlutterActivity.withCachedEngine("ABHIBUS").build(getContext());
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getContext().startActivity(intent);
    }

    /**
     * Routes the trip at position to a detail screen by book type: "2" to hotel details, "3" to
     * hire-bus details, and anything else, null included, to the train screen for "4" or the
     * general trip detail screen. Each route passes the trip under its own extra key and starts
     * through the fragment, with request code 13 for the first two and 1003 for the rest, then
     * logs the details-viewed event. Failures are printed and swallowed.
     */
    private void openTripDetail(int position) {

        if(trips.get(position).getBookType() != null && trips.get(position).getBookType().equalsIgnoreCase("2")){
            try {
                if (fragment != null) {
                    Intent intent = new Intent(listFragment.getActivity(), ABHotelTripDetailsActivity.class);
                    intent.putExtra("TAG", "ABTripsFragment");
                    // putExtra with an ABTrip compiles only because ABTrip is Serializable or
                    // Parcelable.
                    intent.putExtra("completeHotelTrip", trips.get(position));
                    intent.putExtra("Origin", "From Trips");
                    fragment.startActivityForResult(intent, 13);
                    trackBookingEvent(trips.get(position), "Android_Booking_details_viewed");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if(trips.get(position).getBookType() != null && trips.get(position).getBookType().equalsIgnoreCase("3")){
            try {
                if (fragment != null) {
                    Intent intent = new Intent(listFragment.getActivity(), ABHireBusTripDetailsActivity.class);
                    intent.putExtra("TAG", "ABTripsFragment");
                    intent.putExtra("completeHireBusTrip", trips.get(position));
                    intent.putExtra("Origin", "From Trips");
                    fragment.startActivityForResult(intent, 13);
                    trackBookingEvent(trips.get(position), "Android_Booking_details_viewed");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else{
            // Only this route logs the Viewed Trips map event, and it does so before the intent is
            // built, so the event is recorded even if starting the screen fails.
            trackViewedTrip(trips.get(position));
            try {
                if (fragment != null) {
                    Intent intent;
                    if(trips.get(position).getBookType() != null && trips.get(position).getBookType().equalsIgnoreCase("4")){
                        intent = new Intent(listFragment.getActivity(), ABTrainsTripDetailScreen.class);
                    }else {
                        intent = new Intent(listFragment.getActivity(), ABTripDetailViewFragment.class);
                    }
                    intent.putExtra("TAG", "ABTripsFragment");
                    intent.putExtra("completeTrip", trips.get(position));
                    intent.putExtra("Origin", "From Trips");
                    fragment.startActivityForResult(intent, 1003);
                    trackBookingEvent(trips.get(position), "Android_Booking_details_viewed");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs a Bus Track map event carrying the ticket number, or "NA" when it is null, and then the
     * same map as JSON; exceptions are printed and swallowed.
     */
    private void trackBusTrack(ABTrip trip){
        try{
            Map<String, String> trackParams = new HashMap<>();
            if(trip.getTicketNo() != null){
                trackParams.put("Ticket Number", trip.getTicketNo());
            }else {
                trackParams.put("Ticket Number", "NA");
            }

            analytics.logMapEvent("Bus Track", trackParams);

            Gson gsonObj = new Gson();
            String strJSON = gsonObj.toJson(trackParams);
            analytics.logMessage("Localytics", strJSON);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Counts this.trips rather than the list held by ArrayAdapter, so the number of rows matches
     * whatever setTripsData installed; a null list yields zero rows.
     */
    @Override
    public int getCount() {
        if (trips != null)
            return trips.size();
        else
            return 0;
    }

    /**
     * Binds one row. It reuses or inflates the view, resets every optional control to its default,
     * fills texts and visibilities by book type and then by tab type, and finally attaches fresh
     * click listeners. A null book type, or one outside "1" to "4", gets only the reset
     * visibilities applied to the recycled or new row.
     */
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        // Only a new row is inflated and looked up; a recycled row carries its ViewHolder in its
        // tag, so findViewById and typeface setup run once per inflated row.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.row_tripslist, parent, false);

            holder = new ViewHolder();

            holder.hireOrBus = (TextView) row.findViewById(R.id.hireOrBusTextView);
            holder.from = (TextView) row.findViewById(R.id.tripsFromTextView);
            holder.to = (TextView) row.findViewById(R.id.tripsToTextView);
            holder.fromCode = (TextView) row.findViewById(R.id.tripsFromCodeTextView);
            holder.toCode = (TextView) row.findViewById(R.id.tripsToCodeTextView);
            holder.date = (TextView) row.findViewById(R.id.dateTextView);
            holder.seatSelection = (TextView) row.findViewById(R.id.seatSelectionTextView);
            holder.seatSelectionTitle = (TextView) row.findViewById(R.id.seatSelectionTitleTextView);
            holder.time = (TextView) row.findViewById(R.id.timeTextView);
            holder.description = (TextView) row.findViewById(R.id.descriptionTextView);
            holder.ticketNumberTitle = (TextView) row.findViewById(R.id.ticketNumberTitleTextView);
            holder.ticketNumber = (TextView) row.findViewById(R.id.ticketNumberTextView);
            holder.transactionNumberTitle = (TextView) row.findViewById(R.id.trainsTransactionNumberTitleTextView);
            holder.transactionNumber = (TextView) row.findViewById(R.id.trainsTransactionNumberTextView);
            holder.landmarkTitle = (TextView)row.findViewById(R.id.landmarkTitleTextView);
            holder.landmark = (TextView)row.findViewById(R.id.landmarkTextView);
            holder.mainLayout = (LinearLayout) row.findViewById(R.id.mainLayout);
            holder.leftArrowImage = (ImageView) row.findViewById(R.id.leftArrowImageView);
            holder.trackBookAgainLayout = (LinearLayout) row.findViewById(R.id.trackBookAgainLayout);
            holder.ratingStripLayout = (RelativeLayout) row.findViewById(R.id.ratingStripLayout);
            holder.ratingBar = (RatingBar) row.findViewById(R.id.ratingBarView);
            holder.editRatingText = (ABCustomTextView) row.findViewById(R.id.editViewRatingTextView);
            holder.trackText = (ABCustomTextView) row.findViewById(R.id.trackTextView);
            holder.bookAgainText = (ABCustomTextView) row.findViewById(R.id.bookAgainTextView);
            holder.locationText = (ABCustomTextView) row.findViewById(R.id.locationTextView);
            holder.fare = (TextView) row.findViewById(R.id.fareTextView);
            holder.tripsImage = (ImageView) row.findViewById(R.id.tripsImageView);
            holder.arrowOnwardReturnImage = (ImageView) row.findViewById(R.id.arrowOnwardReturn);
            holder.trainStatusImage = (ImageView) row.findViewById(R.id.trainStatusImageView);
            holder.hotelName = (TextView) row.findViewById(R.id.hotelNameTextView);
            holder.busSourceDestinationLayout = (LinearLayout) row.findViewById(R.id.busSourceDestinationNamesLayout);
            holder.trainTrackingLayout = (LinearLayout) row.findViewById(R.id.trainTrackingLayout);
            holder.trackFeedbackDivider = (View) row.findViewById(R.id.trackFeedBackDividerView);
            holder.departTitle = (TextView) row.findViewById(R.id.departTitleTextView);
            holder.depart = (TextView) row.findViewById(R.id.departTextView);
            holder.returnByTitle = (TextView) row.findViewById(R.id.returnByTitleTextView);
            holder.returnBy = (TextView) row.findViewById(R.id.returnByTextView);

            // Typefaces are set only at inflation because they stay on the TextViews when the row
            // is recycled.
            holder.from.setTypeface(analytics.getRegularTypeface());
            holder.to.setTypeface(analytics.getRegularTypeface());
            holder.fromCode.setTypeface(analytics.getRegularTypeface());
            holder.toCode.setTypeface(analytics.getRegularTypeface());
            holder.landmarkTitle.setTypeface(analytics.getRegularTypeface());
            holder.landmark.setTypeface(analytics.getLightTypeface());
            holder.hireOrBus.setTypeface(analytics.getLightTypeface());
            holder.date.setTypeface(analytics.getRegularTypeface());
            holder.seatSelection.setTypeface(analytics.getLightTypeface());
            holder.seatSelectionTitle.setTypeface(analytics.getRegularTypeface());
            holder.time.setTypeface(analytics.getLightTypeface());
            holder.ticketNumberTitle.setTypeface(analytics.getLightTypeface());
            holder.ticketNumber.setTypeface(analytics.getRegularTypeface());
            holder.fare.setTypeface(analytics.getRegularTypeface());
            holder.departTitle.setTypeface(analytics.getRegularTypeface());
            holder.returnByTitle.setTypeface(analytics.getRegularTypeface());
            holder.transactionNumberTitle.setTypeface(analytics.getLightTypeface());
            holder.transactionNumber.setTypeface(analytics.getRegularTypeface());

            row.setTag(holder);
        } else
            holder = (ViewHolder) row.getTag();

        currentTrip = trips.get(position);
        // Each clickable view stores the row position as an Integer tag, and the listeners read it
        // back with Integer.parseInt(tag.toString()). The tags must be rewritten on every bind;
        // otherwise a recycled row would act on the trip it showed before.
        holder.mainLayout.setTag(position);
        holder.leftArrowImage.setTag(position);
        holder.bookAgainText.setTag(position);
        holder.trackText.setTag(position);
        holder.locationText.setTag(position);
        holder.ratingStripLayout.setTag(position);
        // Resets the optional controls because the row may be recycled from another booking type;
        // each branch below then turns on only what it needs.
        holder.transactionNumberTitle.setVisibility(View.GONE);
        holder.transactionNumber.setVisibility(View.GONE);
        holder.description.setVisibility(View.GONE);
        holder.trainStatusImage.setVisibility(View.GONE);
        holder.trainTrackingLayout.setVisibility(View.GONE);
        holder.fromCode.setVisibility(View.GONE);
        holder.toCode.setVisibility(View.GONE);
        holder.ratingStripLayout.setVisibility(View.GONE);
        holder.trackBookAgainLayout.setVisibility(View.GONE);
        holder.trackFeedbackDivider.setVisibility(View.GONE);
        holder.locationText.setVisibility(View.GONE);
        holder.trackText.setVisibility(View.GONE);
        holder.time.setVisibility(View.VISIBLE);
        holder.date.setVisibility(View.VISIBLE);

            if(currentTrip.getBookType() != null) {
                // Book type "1": a bus booking showing source and destination names, landmark,
                // journey date with boarding time, seats, ticket number and fare, followed by the
                // tab-specific track, rating or rebook controls.
                if(currentTrip.getBookType().equalsIgnoreCase("1")){

                    holder.tripsImage.setImageResource(R.drawable.intercity_icon);
                    holder.ticketNumberTitle.setText("Booking Id:");
                    holder.hireOrBus.setText("Bus booking");
                    holder.trackBookAgainLayout.setVisibility(View.VISIBLE);
                    holder.bookAgainText.setVisibility(View.VISIBLE);
                    holder.locationText.setVisibility(View.GONE);
                    holder.busSourceDestinationLayout.setVisibility(View.VISIBLE);
                    holder.hotelName.setVisibility(View.GONE);
                    holder.hireOrBus.setVisibility(View.VISIBLE);
                    holder.departTitle.setVisibility(View.GONE);
                    holder.depart.setVisibility(View.GONE);
                    holder.returnByTitle.setVisibility(View.GONE);
                    holder.returnBy.setVisibility(View.GONE);

                    String source = trips.get(position).getSource();
                    analytics.identity(source);
                    holder.from.setText(source);
                    String destination = trips.get(position).getDestination();
                    analytics.identity(destination);
                    holder.to.setText(destination);
                    if (trips.get(position).getLandmark() != null && trips.get(position).getLandmark().length() > 0 ) {
                        String landmark;
                        // Every character other than a letter, digit, colon, dot, comma or double
                        // quote is replaced by one space, so Near Bus-Stand #2 becomes Near Bus
                        // Stand  2 with the length unchanged.
                        landmark = trips.get(position).getLandmark().replaceAll("[^a-zA-Z0-9:.,\"]"," ");
                        analytics.identity(landmark);
                        holder.landmark.setText(landmark);
                    }

                    // Parses the journey date as dd-MMM-yyyy in the US locale, reformats it as
                    // yyyy-MMM-dd and splits it on "-", so index 0 is the year, 1 the month and 2
                    // the day; the weekday comes from the EEEE pattern. The result has the shape
                    // Weekday, dd MMM yyyy. Any parse failure, a null date included, falls back to
                    // the raw journey date string.
                    String dateString = null;
                    dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                    try {
                        Date date = dateFormat.parse(currentTrip.getJourneyDate());
                        calendar.setTime(date);

                        dateFormat = new SimpleDateFormat("yyyy-MMM-dd", Locale.US);
                        date = dateFormat.parse(dateFormat.format(calendar.getTime()));

                        dateString = dateFormat.format(calendar.getTime());

                        dateFormat = new SimpleDateFormat("EEEE", Locale.US);
                        String day = dateFormat.format(date);

                        String dateStr[] = dateString.split("-");

                        dateString = day + ", " + dateStr[2] + " " + dateStr[1] + " " + dateStr[0];

                    } catch (Exception e) {
                        e.printStackTrace();
                        dateString = currentTrip.getJourneyDate();
                    }

                    // The boarding time follows " at ", so the row reads like Weekday, dd MMM yyyy
                    // at followed by the time.
                    holder.date.setText(dateString + " at " + trips.get(position).getBoardingTimeTwfFormat());
                    holder.seatSelection.setText(currentTrip.getSelectedSeats());
                    holder.ticketNumber.setText(currentTrip.getTicketNo());
                    // Prefixes the rupee_string resource unless the amount already contains it:
                    // 450 becomes rupee_string followed by 450, while an amount that already has
                    // the symbol is shown as it is. A null amount leaves the fare text unchanged.
                    if(currentTrip.getTotalAmount() != null) {
                        if(currentTrip.getTotalAmount().contains(context.getString(R.string.rupee_string))) {
                            holder.fare.setText(currentTrip.getTotalAmount());
                        }else{
                            String amount = context.getString(R.string.rupee_string) + currentTrip.getTotalAmount();
                            holder.fare.setText(amount);
                        }
                    }

                    // Opens the detail screen for the deep-linked ticket the first time its row is
                    // bound, setting fromDeepLink before starting, so later binds skip it. It runs
                    // only when this position is actually bound by the list, and it starts with
                    // request code 101 and a deepLink extra set to true.
                    if(deepLinkTicketNo != null && !fromDeepLink && deepLinkTicketNo.equalsIgnoreCase(trips.get(position).getTicketNo())) {
                        trackViewedTrip(trips.get(position));
                        fromDeepLink = true;
                        try {
                            if(fragment != null)
                            {
                                Intent intent;
                                if(trips.get(position).getBookType() != null && trips.get(position).getBookType().equalsIgnoreCase("4")){
                                    intent = new Intent(listFragment.getActivity(), ABTrainsTripDetailScreen.class);
                                }else {
                                    intent = new Intent(listFragment.getActivity(), ABTripDetailViewFragment.class);
                                }
                                intent.putExtra("TAG", "ABTripsFragment");
                                intent.putExtra("completeTrip", trips.get(position));
                                intent.putExtra("Origin", "From Trips");
                                intent.putExtra("deepLink", true);
                                fragment.startActivityForResult(intent, 101);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // On upcoming, the track link and its divider appear only for a non-empty
                    // tracking URL. On past, the track/book-again strip is hidden and the rating
                    // strip appears when a feedback URL exists. On cancelled, tracking stays
                    // hidden while book-again remains visible from the settings above.
                    if(tripType.equalsIgnoreCase(context.getString(R.string.upcoming))){
                        if(currentTrip.getTrackBusURL() != null && !TextUtils.isEmpty(currentTrip.getTrackBusURL())){
                            holder.trackText.setVisibility(View.VISIBLE);
                            holder.trackFeedbackDivider.setVisibility(View.VISIBLE);
                        }
                    }else if(tripType.equalsIgnoreCase(context.getString(R.string.past))){

                        if(currentTrip.getFeedbackUrl() != null && !TextUtils.isEmpty(currentTrip.getFeedbackUrl())){
                            holder.ratingStripLayout.setVisibility(View.VISIBLE);
                        }

                        holder.trackBookAgainLayout.setVisibility(View.GONE);

                        // The overall rating is parsed as a float, or is 0 when absent. With a
                        // positive rating and a feedback URL, enableEdit 1 labels the link
                        // edit_rating and enableEdit 0 labels it view_rating; "3.5" with
                        // enableEdit 1 shows the bar at 3.5 and the edit label. Every other
                        // combination hides the label.
                        float rating = 0;
                        if (currentTrip.getOverallRating() != null)
                            rating = Float.parseFloat(currentTrip.getOverallRating());
                        holder.ratingBar.setRating(rating);
                        if (rating > 0 && currentTrip.getFeedbackUrl() != null && currentTrip.getEnableEdit() == 1) {
                            holder.editRatingText.setText(context.getResources().getString(R.string.edit_rating));
                            holder.editRatingText.setVisibility(View.VISIBLE);
                        } else if (rating > 0 && currentTrip.getFeedbackUrl() != null && currentTrip.getEnableEdit() == 0) {
                            holder.editRatingText.setText(context.getResources().getString(R.string.view_rating));
                            holder.editRatingText.setVisibility(View.VISIBLE);
                        } else {
                            holder.editRatingText.setVisibility(View.GONE);
                        }

                    }else if(tripType.equalsIgnoreCase(context.getString(R.string.cancelled))){
                        holder.trackText.setVisibility(View.GONE);
                        holder.trackFeedbackDivider.setVisibility(View.GONE);
                    }

                }else if(currentTrip.getBookType().equalsIgnoreCase("2")){

                    // Book type "2": the hotel name replaces the source/destination block, which
                    // is made INVISIBLE rather than GONE, so it still takes up its space in the
                    // row layout.
                    holder.tripsImage.setImageResource(R.drawable.intercity_hotel);
                    holder.busSourceDestinationLayout.setVisibility(View.INVISIBLE);
                    holder.ratingStripLayout.setVisibility(View.GONE);
                    holder.trackBookAgainLayout.setVisibility(View.VISIBLE);
                    holder.trackFeedbackDivider.setVisibility(View.GONE);
                    holder.trackText.setVisibility(View.GONE);
                    holder.hireOrBus.setVisibility(View.VISIBLE);
                    holder.departTitle.setVisibility(View.GONE);
                    holder.depart.setVisibility(View.GONE);
                    holder.returnByTitle.setVisibility(View.GONE);
                    holder.returnBy.setVisibility(View.GONE);
                    holder.hotelName.setVisibility(View.VISIBLE);

                    if(currentTrip != null){

                        if (currentTrip.getHotel_name() != null){
                            holder.hotelName.setText(currentTrip.getHotel_name());
                        }
                        if(currentTrip.getCollect_amount() != null) {
                            holder.fare.setText(context.getResources().getString(R.string.rupee_string)+ currentTrip.getCollect_amount());
                        }

                    }

                    // The heading reads Hotel in followed by the city, or just Hotel when no city
                    // name is present.
                    if (currentTrip.getCity_name() != null){
                        holder.hireOrBus.setText("Hotel in " + currentTrip.getCity_name());
                    }else{
                        holder.hireOrBus.setText("Hotel");
                    }

                    holder.ticketNumberTitle.setText("Booking Id");
                    if(currentTrip.getTicketNo() != null){
                       holder.ticketNumber.setText(currentTrip.getTicketNo());
                    }

                    // Check-in is rendered as dd MMM followed by " to ", and check-out as dd MMM
                    // yyyy, so together they read dd MMM to dd MMM yyyy. If either date fails to
                    // parse, that part falls back to the raw journey date, and a failed check-in
                    // then has no joining word.
                    String checkInDate = null;
                    dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                    try {
                        Date date = dateFormat.parse(currentTrip.getCheckin_date());
                        calendar.setTime(date);

                        dateFormat = new SimpleDateFormat("yyyy-MMM-dd", Locale.US);
                        date = dateFormat.parse(dateFormat.format(calendar.getTime()));

                        String dateString = dateFormat.format(calendar.getTime());

                        dateFormat = new SimpleDateFormat("EEEE", Locale.US);
                        String day = dateFormat.format(date);

                        String dateStr[] = dateString.split("-");

                        checkInDate = dateStr[2] + " " + dateStr[1] + " to ";

                    } catch (Exception e) {
                        e.printStackTrace();
                        checkInDate = currentTrip.getJourneyDate();
                    }

                    String checkOutDate = null;
                    dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                    try {
                        Date date = dateFormat.parse(currentTrip.getCheckout_date());
                        calendar.setTime(date);

                        dateFormat = new SimpleDateFormat("yyyy-MMM-dd", Locale.US);
                        date = dateFormat.parse(dateFormat.format(calendar.getTime()));

                        String dateString = dateFormat.format(calendar.getTime());

                        dateFormat = new SimpleDateFormat("EEEE", Locale.US);
                        String day = dateFormat.format(date);

                        String dateStr[] = dateString.split("-");

                        checkOutDate = dateStr[2] + " " + dateStr[1] + " " + dateStr[0];

                    } catch (Exception e) {
                        e.printStackTrace();
                        checkOutDate = currentTrip.getJourneyDate();
                    }

                    // Both parts are concatenated without a separator, because the check-in part
                    // already ends with " to ".
                    holder.date.setText(checkInDate + checkOutDate);

                    // On upcoming, the map location link replaces book-again. On past, the action
                    // strip is hidden and the rating logic matches the bus rows. On cancelled,
                    // book-again is shown and the location link is hidden.
                    if(tripType.equalsIgnoreCase(context.getString(R.string.upcoming))){

                        holder.locationText.setVisibility(View.VISIBLE);
                        holder.bookAgainText.setVisibility(View.GONE);

                    }else if(tripType.equalsIgnoreCase(context.getString(R.string.past))){

                        holder.trackBookAgainLayout.setVisibility(View.GONE);

                        if(currentTrip.getFeedbackUrl() != null && !TextUtils.isEmpty(currentTrip.getFeedbackUrl())){
                            holder.ratingStripLayout.setVisibility(View.VISIBLE);
                        }

                        float rating = 0;
                        if (currentTrip.getOverallRating() != null)
                            rating = Float.parseFloat(currentTrip.getOverallRating());
                        holder.ratingBar.setRating(rating);
                        if (rating > 0 && currentTrip.getFeedbackUrl() != null && currentTrip.getEnableEdit() == 1) {
                            holder.editRatingText.setText(context.getResources().getString(R.string.edit_rating));
                            holder.editRatingText.setVisibility(View.VISIBLE);
                        } else if (rating > 0 && currentTrip.getFeedbackUrl() != null && currentTrip.getEnableEdit() == 0) {
                            holder.editRatingText.setText(context.getResources().getString(R.string.view_rating));
                            holder.editRatingText.setVisibility(View.VISIBLE);
                        } else {
                            holder.editRatingText.setVisibility(View.GONE);
                        }

                    }else if(tripType.equalsIgnoreCase(context.getString(R.string.cancelled))){
                        holder.locationText.setVisibility(View.GONE);
                        holder.bookAgainText.setVisibility(View.VISIBLE);
                    }
                }else if(currentTrip.getBookType().equalsIgnoreCase("3")){

                    holder.tripsImage.setImageResource(R.drawable.car_icon);
                    holder.ticketNumberTitle.setText("Booking Id:");
                    holder.busSourceDestinationLayout.setVisibility(View.VISIBLE);
                    holder.hotelName.setVisibility(View.GONE);
                    holder.ratingStripLayout.setVisibility(View.GONE);
                    holder.trackBookAgainLayout.setVisibility(View.VISIBLE);
                    holder.bookAgainText.setVisibility(View.VISIBLE);
                    holder.locationText.setVisibility(View.GONE);
                    holder.hireOrBus.setVisibility(View.VISIBLE);

                    if (currentTrip.getRound_trip() != null && currentTrip.getRound_trip().equalsIgnoreCase("1")){
                        holder.arrowOnwardReturnImage.setImageResource(R.drawable.arrow_onward_return);
                        holder.hireOrBus.setText("Rentals - Round trip");
                    }else{
                        holder.arrowOnwardReturnImage.setImageResource(R.drawable.arrow_onward);
                        holder.hireOrBus.setText("Rentals - One way ");
                    }

                    if (currentTrip.getRound_trip() != null && currentTrip.getRound_trip().equalsIgnoreCase("1")){
                        holder.arrowOnwardReturnImage.setImageResource(R.drawable.arrow_onward_return);
                        holder.hireOrBus.setText("Rentals - Round trip");
                    }else{
                        holder.arrowOnwardReturnImage.setImageResource(R.drawable.arrow_onward);
                        holder.hireOrBus.setText("Rentals - One way ");
                    }

                    // Pickup and drop are written only when present, so a missing one keeps
                    // whatever text that view already had.
                    if(trips.get(position).getPickup_location() != null){
                        String pickupLocation = trips.get(position).getPickup_location();
                        analytics.identity(pickupLocation);
                        holder.from.setText(pickupLocation);

                    }

                    if(trips.get(position).getDrop_location() != null){
                       String dropLocation = trips.get(position).getDrop_location();
                       analytics.identity(dropLocation);
                       holder.to.setText(dropLocation);
                    }

                    if (trips.get(position).getLandmark() != null && trips.get(position).getLandmark().length() > 0 ) {
                            String landmark;
                            landmark = trips.get(position).getLandmark().replaceAll("[^a-zA-Z0-9:.,\"]"," ");
                            analytics.identity(landmark);
                            holder.landmark.setText(landmark);
                        }
                        // The final rental date text keeps only dd MMM, plus the start time when
                        // one is present: day 05 of Mar with a start of 10:30 AM shows 05 Mar,
                        // 10:30 AM. On a parse failure the text becomes the raw journey date, a
                        // comma, and the start time.
                        String dateString=null;
                        dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                        try {
                            Date date = dateFormat.parse(currentTrip.getJourneyDate());
                            calendar.setTime(date);

                            dateFormat = new SimpleDateFormat("yyyy-MMM-dd", Locale.US);
                            date = dateFormat.parse(dateFormat.format(calendar.getTime()));

                            dateString = dateFormat.format(calendar.getTime());

                            dateFormat = new SimpleDateFormat("EEEE", Locale.US);
                            String day = dateFormat.format(date);

                            String dateStr[] = dateString.split("-");

                            dateString = day + ", " + dateStr[2] + " " + dateStr[1] + " " + dateStr[0];

                            dateString = dateStr[2]+" "+dateStr[1];
                            if(currentTrip.getStartTimeTwfFormat() != null) {
                                dateString = dateString + ", " + currentTrip.getStartTimeTwfFormat();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            dateString = currentTrip.getJourneyDate() + ", " + currentTrip.getStartTimeTwfFormat();
                        }
                         // Only round_trip "0" shows the single start text. Any other value, null
                         // included, also formats the end date in the same way with the end time
                         // and shows start - end, such as 05 Mar, 10:30 AM - 07 Mar, 6:00 PM.
                         if(currentTrip.getRound_trip() != null && currentTrip.getRound_trip().equalsIgnoreCase("0")){
                            if (dateString != null) {
                                holder.date.setText(dateString);
                            }
                        }else {
                             String returnDateString = null;
                             dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                             try {
                                 Date date = dateFormat.parse(currentTrip.getEndDate());
                                 calendar.setTime(date);

                                 dateFormat = new SimpleDateFormat("yyyy-MMM-dd", Locale.US);
                                 date = dateFormat.parse(dateFormat.format(calendar.getTime()));

                                 returnDateString = dateFormat.format(calendar.getTime());

                                 dateFormat = new SimpleDateFormat("EEEE", Locale.US);
                                 String day = dateFormat.format(date);

                                 String dateStr[] = returnDateString.split("-");

                                 returnDateString =  dateStr[2]+" "+dateStr[1];
                                 if(currentTrip.getEndTimeTwfFormat() != null) {
                                     returnDateString = returnDateString + ", " + currentTrip.getEndTimeTwfFormat();
                                 }

                             } catch (Exception e) {
                                 e.printStackTrace();
                                 // When the end date does not parse, the return part falls back to
                                 // the journey date followed by the end time.
                                 returnDateString = currentTrip.getJourneyDate() + ", " + currentTrip.getEndTimeTwfFormat();
                             }
                             if (returnDateString != null) {
                                 holder.date.setText(dateString + " - " + returnDateString);
                             }
                         }

                    holder.seatSelection.setText(currentTrip.getSelectedSeats());
                    holder.ticketNumber.setText(currentTrip.getTicketNo());
                    // The fare uses the same rupee prefix rule as the bus rows.
                    if(currentTrip.getTotalAmount() != null) {
                        if(currentTrip.getTotalAmount().contains(context.getString(R.string.rupee_string))) {
                            holder.fare.setText(currentTrip.getTotalAmount());
                        }else{
                            String amount = context.getString(R.string.rupee_string) + currentTrip.getTotalAmount();
                            holder.fare.setText(amount);
                        }
                    }

                    // Same one-time deep-link auto-open as in the bus rows, run here for rental
                    // rows.
                    if(deepLinkTicketNo != null && !fromDeepLink && deepLinkTicketNo.equalsIgnoreCase(trips.get(position).getTicketNo())) {
                        trackViewedTrip(trips.get(position));
                        fromDeepLink = true;
                        try {
                            if(fragment != null)
                            {
                                Intent intent;
                                if(trips.get(position).getBookType() != null && trips.get(position).getBookType().equalsIgnoreCase("4")){
                                    intent = new Intent(listFragment.getActivity(), ABTrainsTripDetailScreen.class);
                                }else {
                                    intent = new Intent(listFragment.getActivity(), ABTripDetailViewFragment.class);
                                }
                                intent.putExtra("TAG", "ABTripsFragment");
                                intent.putExtra("completeTrip", trips.get(position));
                                intent.putExtra("Origin", "From Trips");
                                intent.putExtra("deepLink", true);
                                fragment.startActivityForResult(intent, 101);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if(tripType.equalsIgnoreCase(context.getString(R.string.upcoming))){
                        if(currentTrip.getTrackBusURL() != null && !TextUtils.isEmpty(currentTrip.getTrackBusURL())){
                            holder.trackText.setVisibility(View.VISIBLE);
                            holder.trackFeedbackDivider.setVisibility(View.VISIBLE);
                        }
                    }else if(tripType.equalsIgnoreCase(context.getString(R.string.past))){

                        if(currentTrip.getFeedbackUrl() != null && !TextUtils.isEmpty(currentTrip.getFeedbackUrl())){
                           holder.ratingStripLayout.setVisibility(View.VISIBLE);
                        }

                        holder.trackBookAgainLayout.setVisibility(View.GONE);

                        float rating = 0;
                        if (currentTrip.getOverallRating() != null)
                            rating = Float.parseFloat(currentTrip.getOverallRating());
                        holder.ratingBar.setRating(rating);
                        if (rating > 0 && currentTrip.getFeedbackUrl() != null && currentTrip.getEnableEdit() == 1) {
                            holder.editRatingText.setText(context.getResources().getString(R.string.edit_rating));
                            holder.editRatingText.setVisibility(View.VISIBLE);
                        } else if (rating > 0 && currentTrip.getFeedbackUrl() != null && currentTrip.getEnableEdit() == 0) {
                            holder.editRatingText.setText(context.getResources().getString(R.string.view_rating));
                            holder.editRatingText.setVisibility(View.VISIBLE);
                        } else {
                            holder.editRatingText.setVisibility(View.GONE);
                        }

                    }else if(tripType.equalsIgnoreCase(context.getString(R.string.cancelled))){
                        holder.trackText.setVisibility(View.GONE);
                        holder.trackFeedbackDivider.setVisibility(View.GONE);
                    }

                }else if(currentTrip.getBookType().equalsIgnoreCase("4")){
                    holder.ratingStripLayout.setVisibility(View.GONE);
                    holder.trackBookAgainLayout.setVisibility(View.VISIBLE);
                    holder.bookAgainText.setVisibility(View.VISIBLE);
                    holder.locationText.setVisibility(View.GONE);
                    holder.hireOrBus.setVisibility(View.VISIBLE);
                    holder.busSourceDestinationLayout.setVisibility(View.VISIBLE);
                    holder.hotelName.setVisibility(View.GONE);
                    holder.hireOrBus.setText("Train");
                    holder.ticketNumberTitle.setText("PNR No:");
                    if(trips.get(position).getFromstName() != null){
                        String fromStationName = trips.get(position).getFromstName();
                        analytics.identity(fromStationName);
                        holder.from.setText(fromStationName);
                    }
                    if(trips.get(position).getFromstName() != null){
                        String toStationName = trips.get(position).getTostName();
                        analytics.identity(toStationName);
                        holder.to.setText(toStationName);
                    }

                    if(trips.get(position).getFromstCode() != null){
                        holder.fromCode.setVisibility(View.VISIBLE);
                        String fromStationCode = "-"+trips.get(position).getFromstCode();
                        analytics.identity(fromStationCode);
                        holder.fromCode.setText(fromStationCode);
                    }
                    if(trips.get(position).getTostCode() != null){
                        holder.toCode.setVisibility(View.VISIBLE);
                        String toStationCode = "-"+trips.get(position).getTostCode();
                        analytics.identity(toStationCode);
                        holder.toCode.setText(toStationCode);
                    }

                    if (trips.get(position).getLandmark() != null && trips.get(position).getLandmark().length() > 0 ) {
                            String landmark;
                            landmark = trips.get(position).getLandmark().replaceAll("[^a-zA-Z0-9:.,\"]"," ");
                            analytics.identity(landmark);
                            holder.landmark.setText(landmark);
                        }

                    // The transaction number row is shown only when one of the two order values
                    // exists; otherwise both views are hidden.
                    if (trips.get(position).getOrder_id() != null) {
                        String orderId = trips.get(position).getOrder_id();
                        analytics.identity(orderId);
                        holder.transactionNumber.setText(orderId);
                        holder.transactionNumberTitle.setVisibility(View.VISIBLE);
                        holder.transactionNumber.setVisibility(View.VISIBLE);
                    } else if (trips.get(position).getOrder_no() != null) {
                        String orderNo = trips.get(position).getOrder_no();
                        analytics.identity(orderNo);
                        holder.transactionNumber.setText(orderNo);
                        holder.transactionNumberTitle.setVisibility(View.VISIBLE);
                        holder.transactionNumber.setVisibility(View.VISIBLE);
                    } else {
                        holder.transactionNumberTitle.setVisibility(View.GONE);
                        holder.transactionNumber.setVisibility(View.GONE);
                    }

                    holder.tripsImage.setImageResource(R.drawable.train_icon);

                    // The date has the shape departure time, then Weekday, dd MMM yyyy; without a
                    // departure time only dd MMM yyyy is shown. A parse failure gives the
                    // departure time, a comma, and the raw journey date.
                    String dateString = null;
                    dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                    try {
                        Date date = dateFormat.parse(currentTrip.getJourneyDate());
                        calendar.setTime(date);

                        dateFormat = new SimpleDateFormat("yyyy-MMM-dd", Locale.US);
                        date = dateFormat.parse(dateFormat.format(calendar.getTime()));

                        dateString = dateFormat.format(calendar.getTime());

                        dateFormat = new SimpleDateFormat("EEEE", Locale.US);
                        String day = dateFormat.format(date);

                        String dateStr[] = dateString.split("-");

                        dateString =  dateStr[2]+" "+dateStr[1]+" "+dateStr[0];

                        if(currentTrip.getDepartureTimeTwFFormat() != null) {
                            dateString = currentTrip.getDepartureTimeTwFFormat()+" "+day+", "+dateString;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dateString = currentTrip.getDepartureTimeTwFFormat() + ", " + currentTrip.getJourneyDate();
                    }


                    holder.date.setText(dateString);
                    holder.seatSelection.setText(currentTrip.getSelectedSeats());
                    // The PNR color starts as loginOrTextColor. pnr_sts "0" switches it to
                    // searchBackGround and reveals the description, using the text and the color
                    // string from the trip when they are non-blank.
                    holder.ticketNumber.setText(currentTrip.getPnrNumber());
                    holder.ticketNumber.setTextColor(context.getResources().getColor(R.color.loginOrTextColor));
                    if(currentTrip.getPnr_sts() != null && currentTrip.getPnr_sts().equalsIgnoreCase("0")){
                        holder.description.setVisibility(View.VISIBLE);
                        holder.ticketNumber.setTextColor(context.getResources().getColor(R.color.searchBackGround));
                        if(currentTrip.getDesc() != null && currentTrip.getDesc().trim().length() > 0){
                            holder.description.setText(currentTrip.getDesc());
                        }

                        if(currentTrip.getDescColor() != null && currentTrip.getDescColor().trim().length() > 0){
                            // Color.parseColor accepts strings such as #RRGGBB or #AARRGGBB and a
                            // set of color names.
                            holder.description.setTextColor(Color.parseColor(currentTrip.getDescColor()));
                        }
                    }else{
                        holder.description.setVisibility(View.GONE);
                        holder.ticketNumber.setTextColor(context.getResources().getColor(R.color.loginOrTextColor));
                    }

                    // The fare prefers collect_amount over totalCollectAmount, with the same rupee
                    // prefix rule; when both are null the fare text is left unchanged.
                    if(currentTrip.getCollect_amount() != null) {
                        if(currentTrip.getCollect_amount().contains(context.getString(R.string.rupee_string))) {
                            holder.fare.setText(currentTrip.getCollect_amount());
                        }else{
                            String amount = context.getString(R.string.rupee_string) + currentTrip.getCollect_amount();
                            holder.fare.setText(amount);
                        }
                    }
                    else if(currentTrip.getTotalCollectAmount() != null) {
                        if(currentTrip.getTotalCollectAmount().contains(context.getString(R.string.rupee_string))) {
                            holder.fare.setText(currentTrip.getTotalCollectAmount());
                        }else{
                            String amount = context.getString(R.string.rupee_string) + currentTrip.getTotalCollectAmount();
                            holder.fare.setText(amount);
                        }
                    }

                    if(deepLinkTicketNo != null && !fromDeepLink && deepLinkTicketNo.equalsIgnoreCase(trips.get(position).getTicketNo())) {
                        trackViewedTrip(trips.get(position));
                        fromDeepLink = true;
                        try {
                            if(fragment != null)
                            {
                                Intent intent;
                                if(trips.get(position).getBookType() != null && trips.get(position).getBookType().equalsIgnoreCase("4")){
                                    intent = new Intent(listFragment.getActivity(), ABTrainsTripDetailScreen.class);
                                }else {
                                    intent = new Intent(listFragment.getActivity(), ABTripDetailViewFragment.class);
                                }
                                intent.putExtra("TAG", "ABTripsFragment");
                                intent.putExtra("completeTrip", trips.get(position));
                                intent.putExtra("Origin", "From Trips");
                                intent.putExtra("deepLink", true);
                                fragment.startActivityForResult(intent, 101);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // On upcoming, the train status icon is always shown. The tracking layout
                    // appears only when isToShowTrainTracking is "1", and the track link only for
                    // a non-empty tracking URL.
                    if(tripType.equalsIgnoreCase(context.getString(R.string.upcoming))){
                        holder.trainStatusImage.setVisibility(View.VISIBLE);
                        if(currentTrip != null && currentTrip.isToShowTrainTracking().equalsIgnoreCase("1")){
                            holder.trainTrackingLayout.setVisibility(View.VISIBLE);
                        }else{
                            holder.trainTrackingLayout.setVisibility(View.GONE);
                        }
                        if(currentTrip.getTrackBusURL() != null && !TextUtils.isEmpty(currentTrip.getTrackBusURL())){
                            holder.trackText.setVisibility(View.VISIBLE);
                            holder.trackFeedbackDivider.setVisibility(View.VISIBLE);
                        }
                    }else if(tripType.equalsIgnoreCase(context.getString(R.string.past))){

                        if(currentTrip.getFeedbackUrl() != null && !TextUtils.isEmpty(currentTrip.getFeedbackUrl())){
                            holder.ratingStripLayout.setVisibility(View.VISIBLE);
                        }

                        holder.trackBookAgainLayout.setVisibility(View.GONE);

                        float rating = 0;
                        if (currentTrip.getOverallRating() != null)
                            rating = Float.parseFloat(currentTrip.getOverallRating());
                        holder.ratingBar.setRating(rating);
                        if (rating > 0 && currentTrip.getFeedbackUrl() != null && currentTrip.getEnableEdit() == 1) {
                            holder.editRatingText.setText(context.getResources().getString(R.string.edit_rating));
                            holder.editRatingText.setVisibility(View.VISIBLE);
                        } else if (rating > 0 && currentTrip.getFeedbackUrl() != null && currentTrip.getEnableEdit() == 0) {
                            holder.editRatingText.setText(context.getResources().getString(R.string.view_rating));
                            holder.editRatingText.setVisibility(View.VISIBLE);
                        } else {
                            holder.editRatingText.setVisibility(View.GONE);
                        }

                    }else if(tripType.equalsIgnoreCase(context.getString(R.string.cancelled))){
                        holder.trackText.setVisibility(View.GONE);
                        holder.trackFeedbackDivider.setVisibility(View.GONE);
                    }
                }
            }

        // Opens the feedback screen for the tapped row's feedback URL through the fragment with
        // request code 1313, and flags it as launched from the trips list.
        holder.ratingStripLayout.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                if (v.getTag() != null) {
                    int position = Integer.parseInt(v.getTag().toString());
                    String rateNow = trips.get(position).getFeedbackUrl();
                    Intent in = new Intent(listFragment.getActivity(), ABTripFeedbackDeepLinkFragment.class);
                    in.putExtra("deep_link_url", rateNow);
                    in.putExtra("isFromTripsList", true);
                    fragment.startActivityForResult(in, 1313);
                }
            }
        });

        // The left arrow and the main layout both lead to openTripDetail, so both take the same
        // route by book type.
        holder.leftArrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    int i = Integer.parseInt(v.getTag().toString());
                    openTripDetail(i);
                }
            }
        });
        // Builds a one-item list describing the hotel (amount, name, id and coordinates) for the
        // map screen, after logging the location event. A null latitude or longitude becomes 0.0,
        // and any exception, such as an unparsable coordinate, is swallowed, so the tap then does
        // nothing.
        holder.locationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = Integer.parseInt(view.getTag().toString());
                try {
                    if (trips != null && trips.get(i) != null) {
                        analytics.logEvent("android_hotel_location");
                        ArrayList<LocationDataModel> locationDataModelArrayList = new ArrayList<>();
                        LocationDataModel locationDataModel = new LocationDataModel();
                        locationDataModel.setAmount(trips.get(i).getCollect_amount());
                        locationDataModel.setHotelName(trips.get(i).getHotel_name());
                        locationDataModel.setHotelId(trips.get(i).getHotel_id());
                        if (trips.get(i).getLatitude() != null) {
                            locationDataModel.setLatitude(Double.parseDouble(trips.get(i).getLatitude()));

                        } else {
                            locationDataModel.setLatitude(0.0);
                        }
                        if (trips.get(i).getLongitude() != null) {
                            locationDataModel.setLongitude(Double.parseDouble(trips.get(i).getLongitude()));

                        } else {
                            locationDataModel.setLongitude(0.0);
                        }

                        locationDataModelArrayList.add(locationDataModel);
                        // The intent starts from the fragment's activity and is launched without a
                        // result, unlike the detail screens.
                        Intent intent = new Intent(fragment.getActivity(), ABHotelMapsActivity.class);
                        intent.putExtra("locationDataList", locationDataModelArrayList);
                        fragment.startActivity(intent);
                    }
                } catch (Exception e) {

                }

            }
        });
        // Rebuilds a search from the tapped trip: the source and destination IDs, the journey date
        // converted from dd-MMM-yyyy to yyyy-MM-dd (month Mar becomes 03) or kept raw if it does
        // not parse, and station names looked up in the app-wide station list.
        holder.bookAgainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if(trips.get(Integer.parseInt(v.getTag().toString())) != null) {
                        ABSearchData searchData = new ABSearchData();
                        searchData.setSourceId(trips.get(Integer.parseInt(v.getTag().toString())).getSourceId());
                        searchData.setDestinationId(trips.get(Integer.parseInt(v.getTag().toString())).getDestinationId());

                        String journeyDate;
                        dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                        try {
                            Date date = dateFormat.parse(trips.get(Integer.parseInt(v.getTag().toString())).getJourneyDate());
                            calendar.setTime(date);
                            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                            journeyDate = dateFormat.format(calendar.getTime());
                        } catch (Exception e) {
                            journeyDate = trips.get(Integer.parseInt(v.getTag().toString())).getJourneyDate();
                        }
                        searchData.setJDate(journeyDate);
                        stations = AbhiBus.getInstance().stations;
                        // Matches station IDs case-insensitively. Because of the else-if, a
                        // station whose ID equals both the source and destination IDs fills only
                        // the source name, and an ID missing from the list leaves that name unset.
                        if (stations != null && stations.size() > 0) {
                            for (int i =0; i<stations.size();i++) {
                                if (stations.get(i).getStationId().equalsIgnoreCase(trips.get(Integer.parseInt(v.getTag().toString())).getSourceId()))
                                    searchData.setSourceName(stations.get(i).getStationName());
                                else if (stations.get(i).getStationId().equalsIgnoreCase(trips.get(Integer.parseInt(v.getTag().toString())).getDestinationId()))
                                    searchData.setDestinationName(stations.get(i).getStationName());
                            }
                        }
                        // Three analytics calls run before navigation: the Book Again map event,
                        // the booking_book_again action and the Android_Book_again event.
                        trackBookAgainEvent();
                        trackBookingAction("booking_book_again",trips.get(Integer.parseInt(v.getTag().toString())));
                        trackBookingEvent(trips.get(Integer.parseInt(v.getTag().toString())), "Android_Book_again");

                        // The host activity is cast to MainActivity, and another host type throws
                        // ClassCastException, which the outer catch prints. originTab is set to
                        // bookings first; onSearchResult then receives "1" for book type "2", "3"
                        // for book type "4", and an empty string otherwise.
                        if(fragment.getActivity() != null) {

                            ((MainActivity) fragment.getActivity()).originTab = "bookings";
                            if(trips.get(Integer.parseInt(v.getTag().toString())).getBookType() != null && trips.get(Integer.parseInt(v.getTag().toString())).getBookType().equalsIgnoreCase("2")) {
                                ((MainActivity) fragment.getActivity()).onSearchResult(searchData, "1");
                            }else if(trips.get(Integer.parseInt(v.getTag().toString())).getBookType() != null && trips.get(Integer.parseInt(v.getTag().toString())).getBookType().equalsIgnoreCase("4")) {
                                ((MainActivity) fragment.getActivity()).onSearchResult(searchData, "3");
                            }else {
                                ((MainActivity) fragment.getActivity()).onSearchResult(searchData, "");
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    openTripDetail(Integer.parseInt(v.getTag().toString()));
            }
        });

        // Logs the bus-track events, and for book type "3" also a rental tracking event, then
        // routes by the tracking URL; nothing opens when the URL is null or empty.
        holder.trackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                trackBusTrack(trips.get(Integer.parseInt(v.getTag().toString())));
                trackBookingEvent(trips.get(Integer.parseInt(v.getTag().toString())), "Android_Bus_track");

                if(trips.get(Integer.parseInt(v.getTag().toString())) != null && trips.get(Integer.parseInt(v.getTag().toString())).getBookType().equalsIgnoreCase("3")) {
                    analytics.logEvent("android_rental_bookings_bus_track");
                }
                String trackingURL = null;
                if (trips != null)
                    trackingURL = trips.get(Integer.parseInt(v.getTag().toString())).getTrackBusURL();

                if (trackingURL != null && !TextUtils.isEmpty(trackingURL)) {
                    Uri u = Uri.parse(trackingURL);
                    // Matches only when service is the first query parameter, right after "?". The
                    // non-empty service and track_service values are each sent to the Flutter
                    // track screen in turn, so both can be opened.
                    if (trackingURL.contains("?service=")) {
                        String dom = u.getQueryParameter("service");
                        String tckDom = u.getQueryParameter("track_service");
                        if(dom != null && !dom.equalsIgnoreCase("")) {
                            openTrackScreen(dom, "Tracking");
                        }
                        if (tckDom != null && !tckDom.equalsIgnoreCase("")) {
                            openTrackScreen(tckDom, "Tracking");
                    }
                    }else{
                        // The native tracking screen receives the URL, an origin of Deep Link once
                        // a deep-linked row has opened since the last setTripsData (otherwise
                        // Upcoming Tab), and the ticket number and journey date when present.
                        Intent trackingIntent = new Intent(context, ABTrackingActivity.class);
                        if (trackingURL != null && !TextUtils.isEmpty(trackingURL)) {
                            trackingIntent.putExtra("trackingURL", trackingURL);
                        }
                        if (fromDeepLink) {
                            trackingIntent.putExtra("origin", "Deep Link");
                        } else {
                            trackingIntent.putExtra("origin", "Upcoming Tab");
                        }
                        if (trips.get(Integer.parseInt(v.getTag().toString())).getTicketNo() != null) {
                            trackingIntent.putExtra("ticketNo", trips.get(Integer.parseInt(v.getTag().toString())).getTicketNo());
                        }
                        if (trips.get(Integer.parseInt(v.getTag().toString())).getJourneyDate() != null) {
                            trackingIntent.putExtra("journeyDate", trips.get(Integer.parseInt(v.getTag().toString())).getJourneyDate());
                        }
                        // A non-empty fTrack query value sends the whole URL, reduced to its path
                        // by openTrackScreen, together with the title parameter to the Flutter
                        // screen. Without it, the native tracking activity prepared above is
                        // started.
                        Uri u_ = Uri.parse(trackingURL);
                        String fTrackParam = u_.getQueryParameter("fTrack");
                        String mTitle = u_.getQueryParameter("title");
                        if(fTrackParam != null && !TextUtils.isEmpty(fTrackParam)){
                            openTrackScreen(trackingURL, mTitle);
                        }else{
                            fragment.startActivity(trackingIntent);
                        }
                    }
                }
            }
        });
        return row;
    }

    /**
     * Fetches the analytics instance again if it is null. Only the booking_book_again type is
     * sent: the business key is Bus, Hotel or Rental for book types "1", "2" and "3". A train,
     * null or unknown book type, or a null trip, sends the event with an empty map; any other type
     * string sends nothing.
     */
    public void trackBookingAction(String type, ABTrip trip) {
        if (analytics == null) {
            analytics = AppPreferences.getInstance();
        }
        HashMap<String, Object> momentsHashMap = new HashMap<String, Object>();
        if (type.equalsIgnoreCase("booking_book_again")) {
            if(trip != null){
                if(trip.getBookType() != null && trip.getBookType().equalsIgnoreCase("1")){
                    momentsHashMap.put("business", "Bus");
                }else if(trip.getBookType() != null && trip.getBookType().equalsIgnoreCase("2")){
                    momentsHashMap.put("business", "Hotel");
                }else if(trip.getBookType() != null && trip.getBookType().equalsIgnoreCase("3")){
                    momentsHashMap.put("business", "Rental");
                }

            }
                 analytics.trackCleverTapEvent(type, momentsHashMap);
        }
    }

    /**
     * Replaces the list, the tab type and the deep-link ticket together, and clears fromDeepLink
     * so the new ticket can auto-open once. notifyDataSetChanged then makes the list call getView
     * again for the visible rows.
     */
    public void setTripsData (ArrayList <ABTrip> trips, String type, String ticketNo){
        this.trips = trips;
        this.tripType = type;
        this.deepLinkTicketNo = ticketNo;
        fromDeepLink = false;
        notifyDataSetChanged();
    }

    /**
     * Holds the looked-up views of one inflated row, stored as that row's tag, so binding a
     * recycled row skips findViewById.
     */
    class ViewHolder {
        LinearLayout mainLayout;
        LinearLayout busSourceDestinationLayout;
        RelativeLayout ratingStripLayout;
        LinearLayout trackBookAgainLayout;
        LinearLayout trainTrackingLayout;
        RatingBar ratingBar;
        ImageView leftArrowImage;
        ImageView tripsImage;
        ImageView arrowOnwardReturnImage;
        ImageView trainStatusImage;
        TextView hireOrBus;
        TextView from;
        TextView to;
        TextView fromCode;
        TextView toCode;
        TextView date;
        TextView time;
        TextView seatSelection;
        TextView seatSelectionTitle;
        TextView description;
        TextView ticketNumberTitle;
        TextView ticketNumber;
        TextView transactionNumberTitle;
        TextView transactionNumber;
        TextView fare;
        TextView departTitle;
        TextView depart;
        TextView returnByTitle;
        TextView returnBy;
        TextView landmark;
        TextView landmarkTitle;
        TextView hotelName;
        /**
         * The four ABCustomTextView fields are the tappable actions whose tags carry the row
         * position for the listeners in getView.
         */
        ABCustomTextView editRatingText;
        ABCustomTextView trackText;
        ABCustomTextView bookAgainText;
        ABCustomTextView locationText;
        View trackFeedbackDivider;
    }
}
