/*
 * Runs a bus hire search from the route and dates in the incoming bundle, lists each offered
 * vehicle with its seat count and rounded fare, and lets the user pick one, see its details, send
 * an enquiry or go on to payment. onCreate wires the buttons and starts the search.
 * onHireBusSearch replaces buses, and the list's click handler indexes that list by row position,
 * so rows and buses must stay in the same order. selectBus sets selectedBus, which the details
 * button, sendEnquiry and onPaymentCards all read. Booking first fetches payment cards, and
 * onPaymentCards then opens the payment screen with the bundle, the chosen bus and the typed
 * contact fields.
 */
package com.zensavel.mobile.hireBus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABPaymentCardResponse;
import com.zensavel.mobile.fragments.ABFinalPaymentFragment;
import com.zensavel.mobile.hireBus.adapter.HireBusFilterAdapter;
import com.zensavel.mobile.hireBus.datamodel.ABBusHireList;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusEnquiryRequest;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusEnquiryResponse;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusFilterModel;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusSearchBundle;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusSearchFilterModel;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusSearchRequest;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusSearchResponse;
import com.app.abhibus.R;

import java.util.ArrayList;

/**
 * The vehicles the server offers for a bus hire search ("searchInfo" bundle with "searchBundle"),
 * their bus make and amenity filters (HireBusFilterAdapter fills the three lists below), the
 * chosen vehicle's fare, its details (ABHireBusHospitality), the enquiry sent for it and its
 * booking: the payment options (ABFinalPaymentFragment) with the bundle that ABPaymentActivity's
 * hire flow reads ("hireBusPaymentInfo": "abHireBusSearchBundle", "hireBusSearchesList").
 */
public class ABHireBusSearchBusActivty extends BaseActivity implements ABConnectionManager.HireBusSearchCallback,
        ABConnectionManager.HireBusEnquiryCallback, ABConnectionManager.PaymentCardCallback {

    /**
     * Nothing in this class reads or writes these three lists beyond creating them empty. They are
     * public and live as long as the activity.
     */
    public ArrayList<ABHireBusSearchFilterModel> leftSideBusMakeFilterList = new ArrayList<>();
    public ArrayList<ABHireBusSearchFilterModel> leftSideAmenitiesFilterList = new ArrayList<>();
    public ArrayList<ABHireBusSearchFilterModel> selectedFilterList = new ArrayList<>();

    /**
     * Read once in onCreate from the launching intent. The search request, the enquiry, the
     * details screen and the payment bundle all draw on this same object.
     */
    private ABHireBusSearchBundle searchBundle;
    /**
     * Starts empty and is replaced whole by a successful search. List rows are built from it in
     * order, so a tapped row position indexes straight into it.
     */
    private ArrayList<ABBusHireList> buses = new ArrayList<>();
    /**
     * Null until a row is tapped. The details, enquiry and book paths read it after that.
     */
    private ABBusHireList selectedBus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hirebus_search_bus);
        // The launching intent must carry a "searchInfo" bundle holding "searchBundle". Every
        // later step reads the route and dates from it.
        searchBundle = (ABHireBusSearchBundle) getIntent().getBundleExtra("searchInfo").getSerializable("searchBundle");
        ((TextView) findViewById(R.id.routeTextView)).setText(searchBundle.getSourceCityName() + " - " + searchBundle.getDestinationCityName());
        findViewById(R.id.backImageView).setOnClickListener(v -> onBackPressed());
        ((ListView) findViewById(R.id.busListView)).setOnItemClickListener((parent, view, position, id) -> selectBus(buses.get(position)));
        findViewById(R.id.detailsButton).setOnClickListener(v -> {
            Bundle searchInfo = new Bundle();
            searchInfo.putSerializable("searchBundle", searchBundle);
            // The details screen gets the chosen bus under "busSearchesList". It is whichever row
            // was tapped last.
            searchInfo.putSerializable("busSearchesList", selectedBus);
            Intent intent = new Intent(this, ABHireBusHospitality.class);
            intent.putExtra("searchInfo", searchInfo);
            startActivityForResult(intent, 1432);
        });
        findViewById(R.id.enquiryButton).setOnClickListener(v -> sendEnquiry());
        findViewById(R.id.bookButton).setOnClickListener(v -> {
            // Booking needs the same name and mobile check as an enquiry. If the check fails,
            // contactEntered has already shown the toast and no request is sent.
            if (contactEntered()) {
                showDefaultProgress();
                // The "rentals" card lookup answers in onPaymentCards or onPaymentCardError, and
                // the payment screen is opened from there.
                ABConnectionManager.getInstance().getPaymentCardInfoCommon("rentals", this);
            }
        });

        // The request takes the route, start date and time, round-trip flag and onward way points
        // from the bundle. Its end date and time come from the bundle's reached fields.
        ABHireBusSearchRequest request = new ABHireBusSearchRequest();
        request.setSourceCityName(searchBundle.getSourceCityName());
        request.setDestinationCityName(searchBundle.getDestinationCityName());
        request.setStartDate(searchBundle.getStartDate());
        request.setStartTime(searchBundle.getStartTime());
        request.setEndDate(searchBundle.getEndReachedDate());
        request.setEndTime(searchBundle.getEndReachedTime());
        request.setIsRoundTrip(searchBundle.getIsRoundTrip());
        request.setWayPoints(searchBundle.getOnwardWayPointsList());
        // Either search callback dismisses the progress shown here.
        showDefaultProgress();
        ABConnectionManager.getInstance().searchHireBus(request, this);
    }

    /**
     * Reveals the selected-bus panel and shows the fare with no decimals. Formatter's %.0f rounds
     * half up, so a fare of 4999.5 shows as 5000.
     */
    private void selectBus(ABBusHireList bus) {
        selectedBus = bus;
        findViewById(R.id.selectedBusLayout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.fareTextView)).setText(getString(R.string.rupee_string) + String.format("%.0f", bus.getFare()));
    }

    /**
     * Reads an EditText by id with only leading and trailing whitespace removed. For example, "
     * 12345 67890 " keeps its inner space and counts 11 characters.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    /** The name and mobile number an enquiry and a booking need. */
    private boolean contactEntered() {
        // The mobile rule is length alone: exactly 10 characters after trimming, so 9 or 11 fail.
        // The email field is not checked here.
        if (TextUtils.isEmpty(text(R.id.nameEditText)) || text(R.id.mobileEditText).length() != 10) {
            Toast.makeText(this, getString(R.string.hirebus_enquiry_details_error), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private void sendEnquiry() {
        // The fields are read before validation. contactEntered reads name and mobile the same
        // trimmed way, so both see identical values.
        String name = text(R.id.nameEditText);
        String mobile = text(R.id.mobileEditText);
        String email = text(R.id.emailEditText);
        if (!contactEntered()) {
            return;
        }
        ABHireBusEnquiryRequest request = new ABHireBusEnquiryRequest();
        request.setName(name);
        request.setMobile(mobile);
        request.setEmail(email);
        // The hire id comes from the chosen bus's additional info, so a bus must have been tapped
        // before this runs.
        request.setHireId(selectedBus.getAdditionalInfo().getHireId());
        // The fare is sent as String.valueOf of the Double. A fare of 5000.0 goes out as "5000.0",
        // not as the rounded text shown on screen.
        request.setFare(String.valueOf(selectedBus.getFare()));
        request.setSourceCityName(searchBundle.getSourceCityName());
        request.setDestinationCityName(searchBundle.getDestinationCityName());
        request.setStartDate(searchBundle.getStartDate());
        request.setStartTime(searchBundle.getStartTime());
        showDefaultProgress();
        // The answer arrives in onHireBusEnquiry or onHireBusEnquiryError, and both dismiss the
        // progress.
        ABConnectionManager.getInstance().fetchHireBusEnquiryForm(request, this);
    }

    @Override
    public void onHireBusSearch(ABHireBusSearchResponse response) {
        dismissProgress();
        // Any of these counts as an error: a null response, a status other than "success" (case
        // ignored), or a null or empty bus list. The server message is shown if there is one,
        // otherwise the generic text.
        if (response == null || !"success".equalsIgnoreCase(response.getStatus()) || response.getBusHireList() == null
                || response.getBusHireList().isEmpty()) {
            onHireBusSearchError(response != null && response.getMessage() != null ? response.getMessage()
                    : getString(R.string.something_went_wrong));
            return;
        }
        // The response list replaces the field, which keeps row positions and buses aligned for
        // the click handler.
        buses = response.getBusHireList();
        ArrayList<String> rows = new ArrayList<>();
        for (ABBusHireList bus : buses) {
            // Each row is the capacity, a space, the seats label, two spaces, the rupee sign and
            // the fare rounded to whole units. For example, capacity "40" with fare 11999.6 ends
            // in 12000.
            rows.add(bus.getSeatCapacity() + " " + getString(R.string.hirebus_seats) + "  " + getString(R.string.rupee_string)
                    + String.format("%.0f", bus.getFare()));
        }
        ((ListView) findViewById(R.id.busListView)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        ArrayList<ABHireBusFilterModel> filters = response.getFilters();
        // Both filter lists get an adapter over the same full filter list, told apart only by the
        // heading string passed. With no filters, neither list gets an adapter.
        if (filters != null && !filters.isEmpty()) {
            ((ListView) findViewById(R.id.busMakeFilterListView)).setAdapter(new HireBusFilterAdapter(this, filters, getString(R.string.bus_make)));
            ((ListView) findViewById(R.id.amenitiesFilterListView)).setAdapter(new HireBusFilterAdapter(this, filters, getString(R.string.amenities)));
        }
    }

    @Override
    public void onHireBusSearchError(String message) {
        dismissProgress();
        // Hides the bus list and shows the message in its place.
        findViewById(R.id.busListView).setVisibility(View.GONE);
        TextView error = findViewById(R.id.errorTextView);
        error.setVisibility(View.VISIBLE);
        error.setText(message);
    }

    @Override
    public void onHireBusEnquiry(ABHireBusEnquiryResponse response) {
        dismissProgress();
        // On success the selected-bus panel is hidden and the server message shown instead.
        // Another enquiry needs a new row tap to bring the panel back.
        if (response != null && "success".equalsIgnoreCase(response.getStatus())) {
            findViewById(R.id.selectedBusLayout).setVisibility(View.GONE);
            TextView sent = findViewById(R.id.enquirySentTextView);
            sent.setVisibility(View.VISIBLE);
            sent.setText(response.getMessage());
        } else {
            onHireBusEnquiryError(response != null && response.getMessage() != null ? response.getMessage()
                    : getString(R.string.something_went_wrong));
        }
    }

    @Override
    public void onHireBusEnquiryError(String message) {
        dismissProgress();
        // Used for both enquiry failures and payment-card failures: it dismisses the progress,
        // then shows a long toast.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPaymentCards(ABPaymentCardResponse response) {
        // There is no status check here. The card response goes into the bundle as received,
        // beside the search bundle and the chosen bus.
        dismissProgress();
        Bundle paymentInfo = new Bundle();
        paymentInfo.putSerializable("abHireBusSearchBundle", searchBundle);
        paymentInfo.putSerializable("hireBusSearchesList", selectedBus);
        paymentInfo.putSerializable("abPaymentCardResponse", response);
        Intent intent = new Intent(this, ABFinalPaymentFragment.class);
        // The flag and the three contact extras are read at this moment, so edits made while the
        // card request was pending are included.
        intent.putExtra("isFromHireBus", true);
        intent.putExtra("hireBusPaymentInfo", paymentInfo);
        intent.putExtra("passengerName", text(R.id.nameEditText));
        intent.putExtra("passengerMobile", text(R.id.mobileEditText));
        intent.putExtra("passengerEmail", text(R.id.emailEditText));
        startActivity(intent);
    }

    @Override
    public void onPaymentCardError(String error) {
        // Card errors reuse the enquiry error path, which dismisses the progress and shows the
        // message as a toast.
        onHireBusEnquiryError(error);
    }
}
