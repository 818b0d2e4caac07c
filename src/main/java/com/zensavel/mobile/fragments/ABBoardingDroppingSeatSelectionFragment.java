/*
 * Loads one bus's seat layout from the server and lets the user pick seats, a boarding point and a
 * dropping point for either the onward or the return leg. onCreate picks the leg, fills the point
 * lists and asks ABConnectionManager for the layout, which answers in onSeats or onSeatsError.
 * Seat taps keep selectedSeats, seatFares and totalFare in step. proceed writes the seat rows, the
 * layout response and the fare back into the shared ABSearchBundle under the chosen leg, then
 * opens the passenger screen.
 */
package com.zensavel.mobile.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.adapters.BoardingPointAdapter;
import com.zensavel.mobile.adapters.ResetPointsAdapter;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABBoardingOrDroppingInfo;
import com.zensavel.mobile.datamodel.ABSearchBundle;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABSeatDetails;
import com.zensavel.mobile.datamodel.ABSeatLayoutRequest;
import com.zensavel.mobile.datamodel.ABSeatListResponse;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Seat layout, boarding and dropping screen of one bus (an activity, opened from the bus list with
 * a "searchInfo" bundle holding the "searchBundle"). Booked seats are shown taken; the chosen seats'
 * fares add up to the total; with seats, a boarding and a dropping point chosen it hands the bundle
 * on to the passenger details screen.
 */
public class ABBoardingDroppingSeatSelectionFragment extends BaseActivity implements ABConnectionManager.SeatCallback {
    /**
     * Seats are laid out this many to a row, in the order the server lists them; e.g. 10 seats
     * give rows of 4, 4 and 2.
     */
    private static final int SEATS_PER_ROW = 4;

    /**
     * Search data of the leg being booked. The point lists write the chosen boarding and dropping
     * points into it, and proceed checks them there.
     */
    public ABSearchData searchData;
    public ArrayList<ABBoardingOrDroppingInfo> allBoardingInfos = new ArrayList<>();
    /**
     * Both point lists, keyed by the boarding and dropping string resources; setupPoints fills it.
     */
    public HashMap<String, List<ABBoardingOrDroppingInfo>> boardingDroppingMap = new HashMap<>();
    private ArrayList<ABBoardingOrDroppingInfo> droppingInfos = new ArrayList<>();
    private ABSearchBundle searchBundle;
    private ABServiceDetails serviceDetails;
    private ABSeatListResponse seatListResponse;
    private boolean isReturnJourney;
    /**
     * Seat numbers in the order they were tapped; proceed turns them into seat rows in this same
     * order.
     */
    private final ArrayList<String> selectedSeats = new ArrayList<>();
    /**
     * Fare text per seat number. An entry stays after its seat is let go, but seatRow only reads
     * seats still in selectedSeats.
     */
    private final HashMap<String, String> seatFares = new HashMap<>();
    /**
     * Running sum of the chosen seats' fares: added on a pick, subtracted on a release.
     */
    private double totalFare;
    /**
     * Means no limit until the layout response gives maxNumberOfSeats.
     */
    private int maxSeats = Integer.MAX_VALUE;
    private AppPreferences appHelper;
    private LinearLayout seatsLayout;
    private TextView fareTextView, selectionTextView, seatErrorTextView;
    private BoardingPointAdapter boardingAdapter, droppingAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boarding_dropping_seat_selection);
        appHelper = AppPreferences.getInstance();
        seatsLayout = (LinearLayout) findViewById(R.id.seatsLayout);
        fareTextView = (TextView) findViewById(R.id.fareTextView);
        selectionTextView = (TextView) findViewById(R.id.selectionTextView);
        seatErrorTextView = (TextView) findViewById(R.id.seatErrorTextView);
        ((Button) findViewById(R.id.proceedButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceed();
            }
        });

        Bundle searchInfo = getIntent().getBundleExtra("searchInfo");
        // Without the bundle there is nothing to book, so the screen closes. The return is needed
        // because finish does not stop the rest of onCreate from running.
        searchBundle = searchInfo != null ? (ABSearchBundle) searchInfo.getSerializable("searchBundle") : null;
        if (searchBundle == null) {
            finish();
            return;
        }
        // The leg comes from where the selection started: if the stored source matches the return
        // journey string, ignoring case, this is the return leg. Any other value means the onward
        // leg.
        isReturnJourney = getString(R.string.from_return_journy).equalsIgnoreCase(appHelper.getSourceOfSelection());
        searchData = isReturnJourney ? searchBundle.getReturnJourneyAbSearchData() : searchBundle.getOnwardJourneyAbSearchData();
        serviceDetails = isReturnJourney ? searchBundle.getReturnAbServiceDetails() : searchBundle.getOnwardAbServiceDetails();
        // Both run before the layout loads, so the point lists and a fare of "0.00 (0)" show at
        // once.
        setupPoints();
        updateFare();

        // The request names the bus and the leg. The progress shown here stays until onSeats or
        // onSeatsError dismisses it.
        ABSeatLayoutRequest request = new ABSeatLayoutRequest();
        request.setServiceKey(serviceDetails.getServiceKey());
        request.setApi(serviceDetails.getApi());
        request.setSourceId(searchData.getSourceId());
        request.setDestinationId(searchData.getDestinationId());
        request.setJdate(searchData.getJDate());
        showDefaultProgress();
        ABConnectionManager.getInstance().loadSeatLayout(request, this);
    }

    // Boarding and dropping lists come from the chosen bus; a tap stores the point in searchData.
    private void setupPoints() {
        // A null list leaves its list empty, and proceed then does not ask for that point.
        if (serviceDetails.getBoardingInfoList() != null) allBoardingInfos.addAll(serviceDetails.getBoardingInfoList());
        if (serviceDetails.getDroppingInfoList() != null) droppingInfos.addAll(serviceDetails.getDroppingInfoList());
        boardingDroppingMap.put(getString(R.string.boarding_point), allBoardingInfos);
        boardingDroppingMap.put(getString(R.string.dropingpoint), droppingInfos);

        ListView boardingListView = (ListView) findViewById(R.id.boardingListView);
        boardingAdapter = new BoardingPointAdapter(this, R.layout.row_boardngdropnglist, allBoardingInfos);
        boardingAdapter.updateData(allBoardingInfos, "", getString(R.string.boarding_promt));
        boardingListView.setAdapter(boardingAdapter);
        boardingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A boarding tap keeps the name, map id and time, then redraws the boarding list.
                ABBoardingOrDroppingInfo point = allBoardingInfos.get(position);
                searchData.setBoardingName(point.getPlaceName());
                searchData.setBoardingMapId(point.getMapID());
                searchData.setBoardingTime(point.getPlaceTime());
                boardingAdapter.notifyDataSetChanged();
                showSelection();
            }
        });

        ListView droppingListView = (ListView) findViewById(R.id.droppingListView);
        droppingAdapter = new BoardingPointAdapter(this, R.layout.row_boardngdropnglist, droppingInfos);
        droppingAdapter.updateData(droppingInfos, "", getString(R.string.dropingpoint));
        droppingListView.setAdapter(droppingAdapter);
        droppingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A dropping tap keeps only the name and map id.
                ABBoardingOrDroppingInfo point = droppingInfos.get(position);
                searchData.setDroppingName(point.getPlaceName());
                searchData.setDroppingMapId(point.getMapID());
                showSelection();
            }
        });
    }

    private void showSelection() {
        // A point not yet chosen shows as empty; e.g. with only boarding "A" chosen, the text
        // reads "A - ".
        selectionTextView.setText((searchData.getBoardingName() != null ? searchData.getBoardingName() : "")
                + " - " + (searchData.getDroppingName() != null ? searchData.getDroppingName() : ""));
    }

    @Override
    public void onSeats(ABSeatListResponse response) {
        dismissProgress();
        seatListResponse = response;
        // A missing response, seat list or seats shows the server's message, or the no-seats text,
        // and leaves the layout empty, so no seat can be chosen.
        if (response == null || response.getTotalSeatList() == null || response.getTotalSeatList().getSeats() == null) {
            seatErrorTextView.setText(response != null && response.getMessage() != null ? response.getMessage() : getString(R.string.no_seats_available));
            return;
        }
        // E.g. "6" caps the selection at six seats. The text must be a whole number for parseInt.
        if (response.getMaxNumberOfSeats() != null) maxSeats = Integer.parseInt(response.getMaxNumberOfSeats());
        if (response.getRestPointsInfo() != null && response.getRestPointsInfo().size() > 0)
            ((ListView) findViewById(R.id.restPointsListView)).setAdapter(new ResetPointsAdapter(this, response.getRestPointsInfo()));
        // Old rows are cleared first. Since i = 0 always starts a new row, row is set before the
        // first addView.
        seatsLayout.removeAllViews();
        LinearLayout row = null;
        ArrayList<ABSeatDetails> seats = response.getTotalSeatList().getSeats();
        for (int i = 0; i < seats.size(); i++) {
            if (i % SEATS_PER_ROW == 0) {
                row = new LinearLayout(this);
                seatsLayout.addView(row);
            }
            row.addView(seatView(seats.get(i)));
        }
    }

    @Override
    public void onSeatsError(String error) {
        dismissProgress();
        seatErrorTextView.setText(error);
    }

    // A booked seat ("available" N) is shown dimmed and takes no taps; a tap on a free seat
    // chooses it or lets it go, up to maxNumberOfSeats.
    private TextView seatView(final ABSeatDetails seat) {
        final TextView seatView = new TextView(this);
        seatView.setText(seat.getSeatNo());
        seatView.setTag(seat.getSeatNo());
        seatView.setPadding(24, 24, 24, 24);
        // Only "N", in any case, marks a seat booked; any other value, null included, leaves it
        // free.
        boolean booked = "N".equalsIgnoreCase(seat.getAvailable());
        seatView.setEnabled(!booked);
        seatView.setAlpha(booked ? 0.4f : 1.0f);
        seatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double fare = Double.parseDouble(seat.getFare());
                // remove returns true when the seat was already chosen, so a second tap lets it
                // go. E.g. seats priced 1200 and 800 give 2000.00; tapping the first again leaves
                // 800.00.
                if (selectedSeats.remove(seat.getSeatNo())) {
                    totalFare -= fare;
                    seatView.setSelected(false);
                } else if (selectedSeats.size() >= maxSeats) {
                    seatErrorTextView.setText(getString(R.string.max_seats_reached, String.valueOf(maxSeats)));
                    return;
                } else {
                    selectedSeats.add(seat.getSeatNo());
                    seatFares.put(seat.getSeatNo(), seat.getFare());
                    totalFare += fare;
                    seatView.setSelected(true);
                }
                // A successful change clears any earlier error before the fare line is redrawn.
                seatErrorTextView.setText("");
                updateFare();
            }
        });
        return seatView;
    }

    private void updateFare() {
        // Shows the rupee text, the total with two decimals in the device's locale, and the seat
        // count in brackets; e.g. one 1200 seat gives "1200.00 (1)" after the rupee text.
        fareTextView.setText(getString(R.string.rupee_string) + String.format("%.2f", totalFare) + " (" + selectedSeats.size() + ")");
    }

    // One chosen seat as the passenger screen reads it: a bracketed list of 14 fields, each at the
    // index that the seat_* resources name (e.g. "[L1, 1200, 0, ...]"); fields not known here are 0.
    private String seatRow(String seatNo) {
        // All 14 fields start as "0". Three fields are then filled at indices that are parsed from
        // integer strings in the resources.
        String[] row = new String[14];
        Arrays.fill(row, "0");
        row[Integer.parseInt(getString(R.string.seat_seatname))] = seatNo;
        row[Integer.parseInt(getString(R.string.seat_fare))] = seatFares.get(seatNo);
        row[Integer.parseInt(getString(R.string.seat_gender))] = "NA";
        // The list's toString wraps the fields in brackets and separates them with ", ".
        return Arrays.asList(row).toString();
    }

    // Refuses to go on without a seat, or without a boarding or dropping point when the bus has
    // any; otherwise the chosen seats, the layout and the fare go into the bundle.
    private void proceed() {
        if (selectedSeats.isEmpty()) {
            seatErrorTextView.setText(R.string.choose_seat);
            return;
        }
        // A boarding or dropping point is required only when the bus offers such points.
        if ((!allBoardingInfos.isEmpty() && searchData.getBoardingName() == null) || (!droppingInfos.isEmpty() && searchData.getDroppingName() == null)) {
            seatErrorTextView.setText(R.string.choose_boarding_dropping);
            return;
        }
        // Locale.US keeps a dot as the decimal separator on any device, e.g. a total of 2000
        // becomes "2000.00". The same text goes in as both the base fare and the total amount.
        String fare = String.format(Locale.US, "%.2f", totalFare);
        ArrayList<String> seatRows = new ArrayList<>();
        for (String seatNo : selectedSeats) seatRows.add(seatRow(seatNo));
        // The result is written under the leg chosen in onCreate, so the other leg's data in the
        // bundle is left alone.
        if (isReturnJourney) {
            searchBundle.setReturnAbSeatListResponse(seatListResponse);
            searchBundle.setReturnSelectedArray(seatRows);
            searchBundle.setReturnBaseFare(fare);
            searchBundle.setReturnTotalAmount(fare);
        } else {
            searchBundle.setOnwardAbSeatListResponse(seatListResponse);
            searchBundle.setOnwardSelectedArray(seatRows);
            searchBundle.setOnwardBaseFare(fare);
            searchBundle.setOnwardTotalAmount(fare);
        }
        // The bundle is passed on under the same "searchInfo" and "searchBundle" keys this screen
        // read it from.
        Bundle bundle = new Bundle();
        bundle.putSerializable("searchBundle", searchBundle);
        Intent intent = new Intent(this, ABPassengerInfoFragment.class);
        intent.putExtra("searchInfo", bundle);
        startActivity(intent);
    }
}
