package com.zensavel.mobile.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABCancelPassengerDetails;
import com.zensavel.mobile.datamodel.ABTrip;
import com.zensavel.mobile.datamodel.CancelTicketResponse;
import com.zensavel.mobile.datamodel.FrequentlyAskedQuestions;
import com.zensavel.mobile.datamodel.TripPassengers;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.app.abhibus.R;
import com.tooltip.g_2;
import java.util.ArrayList;
import java.util.List;

public class ABTripDetailViewFragment extends BaseActivity implements ABConnectionManager.CancelTicketCallback,ABConnectionManager.OtpCallback,ABConnectionManager.CancelCallback,ABConnectionManager.PasswordChangeCallback, ABConnectionManager.TripCallback {

    private String faqTitle;
    private TextView cancelInfoTextView;
    private ArrayList<String> selectedSeats;
    private ImageView headerImageView;
    private CancelTicketResponse cancelTicketResponse;
    private boolean cancellationFlag;
    List<FrequentlyAskedQuestions> faqList;
    private boolean opmExpanded=false;

    private ABTrip trip;

    private ABCustomTextView customTextView;
    private g_2 tooltip;

    /**
     * Populates the passenger list based on the provided passenger details.
     *
     * @param tripPassengers The list of trip passengers.
     * @param cancelPassengers The list of cancellable passengers.
     */
    private void populatePassengerList(ArrayList<TripPassengers> tripPassengers, List<ABCancelPassengerDetails> cancelPassengers) {
        LinearLayout passengerConfirmLayout = findViewById(R.id.passengerConfirmLayout);
        ImageView checkHeaderImageView = findViewById(R.id.checkHeaderImageView);
        // Rows are rebuilt from scratch on each call, so old rows must be cleared or a rebuild
        // would stack duplicates.
        passengerConfirmLayout.removeAllViews();
        // The header "select all" icon appears only in cancel mode (tripPassengers null) with more
        // than one passenger. When tripPassengers is set, the && short-circuits, so
        // cancelPassengers is not read here.
        checkHeaderImageView.setVisibility(tripPassengers == null && cancelPassengers.size() > 1 ? View.VISIBLE : View.GONE);
        // The tag holds the header state. A tap flips every passenger's flag to the opposite of
        // the tag, then rebuilds the list so row icons, the tag and selectedSeats are derived
        // again from those flags.
        checkHeaderImageView.setOnClickListener(v -> {
            if (checkHeaderImageView.getTag().equals("selected")) {
                for (int i = 0, size = cancelPassengers.size(); i < size; i++) {
                    cancelPassengers.get(i).setSelected(false);
                }
                checkHeaderImageView.setImageResource(R.drawable.ic_rb_un_checked);
            } else {
                for (int i = 0, size = cancelPassengers.size(); i < size; i++) {
                    cancelPassengers.get(i).setSelected(true);
                }
                checkHeaderImageView.setImageResource(R.drawable.ic_rb_checked);
            }
            populatePassengerList(null, cancelPassengers);
        });
        if ((tripPassengers != null && tripPassengers.size() > 0) || (cancelPassengers != null && cancelPassengers.size() > 0)) {
            // The bound follows whichever list drives this call. tripPassengers wins whenever it
            // is non-null.
            for (int i = 0; i < (tripPassengers != null ? tripPassengers.size() : cancelPassengers.size()); i++) {
                View v = LayoutInflater.from(this).inflate(R.layout.passenger_cancel_details, passengerConfirmLayout, false);
                ImageView imageView = v.findViewById(R.id.imageView);
                TextView nameTextView = (ABCustomTextView) v.findViewById(R.id.passengerNameTextView);
                TextView ageTextView = (ABCustomTextView) v.findViewById(R.id.ageTextView);
                TextView seatsTextView = (ABCustomTextView) v.findViewById(R.id.seatsTextView);
                TextView cancellTextView = (ABCustomTextView) v.findViewById(R.id.cancellTextView);
                ImageView checkedImageView = v.findViewById(R.id.checkedImageView);
                LinearLayout checkedLayout = v.findViewById(R.id.checkedLayout);
                LinearLayout passengerLayout = v.findViewById(R.id.passengerItemLayout);
                String status="";
                if (tripPassengers != null) {
                    status = tripPassengers.get(i).getSeatStatus() != null ? tripPassengers.get(i).getSeatStatus() : "";
                    cancellTextView.setText(status);
                    // With a single passenger in display mode, that seat is preselected.
                    // selectedSeats is a list, so the contains check keeps repeat calls from
                    // adding it twice.
                    if(tripPassengers.size()==1 && !selectedSeats.contains(tripPassengers.get(0).getSeatNum())) {
                        selectedSeats.add(tripPassengers.get(0).getSeatNum());
                    }
                    // Any gender value other than "Male", ignoring case, gets the female icon.
                    if ((tripPassengers.get(i).getGenderType().equalsIgnoreCase("Male"))) {
                        imageView.setImageResource(R.drawable.male_round);
                    } else {
                        imageView.setImageResource(R.drawable.female_round);
                    }
                    if (tripPassengers.get(i).getPassengerName() != null)
                        nameTextView.setText(tripPassengers.get(i).getPassengerName());
                    if (tripPassengers.get(i).getSeatNum() != null)
                        seatsTextView.setText(tripPassengers.get(i).getSeatNum());
                    if (tripPassengers.get(i).getGender() != null)
                        tripPassengers.get(i).getGender();
                    if (tripPassengers.get(i).getAge() != null)
                        ageTextView.setText(tripPassengers.get(i).getAge() + " yrs");
                    if (trip.getType().equalsIgnoreCase(getString(R.string.cancelled))) {
                        cancellTextView.setVisibility(View.VISIBLE);
                        checkedImageView.setVisibility(View.GONE);
                    }
                    // In display mode the row checkbox ends hidden whether or not the trip is
                    // cancelled.
                    checkedImageView.setVisibility(View.GONE);
                    if (tripPassengers.get(i).getSeatNum() != null)
                        tripPassengers.get(i).getSeatNum();
                } else {
                    status = cancelPassengers.get(i).getSeatStatus() != null ? cancelPassengers.get(i).getSeatStatus() : "";
                    cancellTextView.setText(status);
                    if ((cancelPassengers.get(i).getGENDER_TYPE().equalsIgnoreCase("Male"))) {
                        imageView.setImageResource(R.drawable.male_round);
                    } else {
                        imageView.setImageResource(R.drawable.female_round);
                    }
                    if (cancelPassengers.get(i).getPassenger_Name() != null)
                        nameTextView.setText(cancelPassengers.get(i).getPassenger_Name());
                    if (cancelPassengers.get(i).getSeat_Num() != null)
                        seatsTextView.setText(cancelPassengers.get(i).getSeat_Num());
                    if (cancelPassengers.get(i).getGENDER_TYPE() != null)
                        cancelPassengers.get(i).getGENDER_TYPE();
                    if (cancelPassengers.get(i).getAge() != null)
                        ageTextView.setText(cancelPassengers.get(i).getAge() + " yrs");
                    // A lone cancellable passenger gets no row checkbox, just as the header stays
                    // hidden for one passenger.
                    if (cancelPassengers.size() == 1) checkedImageView.setVisibility(View.GONE);
                    if (cancelPassengers.get(i).getSeat_Num() != null)
                        cancelPassengers.get(i).getSeat_Num();
                    checkedImageView.setImageResource(cancelPassengers.get(i).isSelected() ? R.drawable.ic_rb_checked : R.drawable.ic_rb_un_checked);
                    // When partial cancellation is "yes", the header tag and icon mirror whether
                    // every passenger is selected. This row's seat is added to selectedSeats only
                    // in that all-selected case and is removed otherwise.
                    if(cancelTicketResponse.getCancellationDetails().getIsPartialCancellable().equalsIgnoreCase(getString(R.string.yes))) {
                        if (areAllPassengersSelected(cancelPassengers)) {
                            checkHeaderImageView.setTag("selected");
                            checkHeaderImageView.setImageResource(R.drawable.ic_rb_checked);
                            if (!selectedSeats.contains(cancelPassengers.get(i).getSeat_Num()))
                                selectedSeats.add(cancelPassengers.get(i).getSeat_Num());
                        } else {
                            checkHeaderImageView.setTag("deselected");
                            checkHeaderImageView.setImageResource(R.drawable.ic_rb_un_checked);
                            if (selectedSeats.contains(cancelPassengers.get(i).getSeat_Num()))
                                selectedSeats.remove(cancelPassengers.get(i).getSeat_Num());
                        }
                    }else{
                        checkedImageView.setVisibility(View.GONE);
                        checkHeaderImageView.setVisibility(View.GONE);
                        if (!selectedSeats.contains(cancelPassengers.get(i).getSeat_Num()))
                            selectedSeats.add(cancelPassengers.get(i).getSeat_Num());
                    }
                }
                // The loop index is copied to a final local so the click listener can capture it.
                final int itemIndex = i;
                passengerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In display mode cancelPassengers may be null, so a row tap then does
                        // nothing.
                        if (cancelPassengers != null) {
                            // A row tap updates only this row's icon and the header, without
                            // rebuilding the list.
                            cancelPassengers.get(itemIndex).setSelected(!cancelPassengers.get(itemIndex).isSelected());
                            checkedImageView.setImageResource(cancelPassengers.get(itemIndex).isSelected() ? R.drawable.ic_rb_checked : R.drawable.ic_rb_un_checked);
                            if(cancelPassengers.get(itemIndex).isSelected()) {
                                if (!selectedSeats.contains(cancelPassengers.get(itemIndex).getSeat_Num()))
                                    selectedSeats.add(cancelPassengers.get(itemIndex).getSeat_Num());
                                // Selecting any row sets the tag to "selected", so the next header
                                // tap clears all. The header icon turns checked only once every
                                // passenger is selected.
                                checkHeaderImageView.setTag("selected");
                                if(areAllPassengersSelected(cancelPassengers)) checkHeaderImageView.setImageResource(R.drawable.ic_rb_checked);
                            }else {
                                if (selectedSeats.contains(cancelPassengers.get(itemIndex).getSeat_Num()))
                                    selectedSeats.remove(cancelPassengers.get(itemIndex).getSeat_Num());
                                // Clearing any row sets the header back to the unchecked state, so
                                // the next header tap selects all.
                                checkHeaderImageView.setTag("deselected");
                                checkHeaderImageView.setImageResource(R.drawable.ic_rb_un_checked);
                            }
                        }
                    }
                });
                passengerConfirmLayout.addView(v);
            }
        }
    }
}
