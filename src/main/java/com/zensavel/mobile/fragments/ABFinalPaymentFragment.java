/*
 * Shows a payment screen for a bus, hotel, train or bus-hire booking, or for money added to the
 * wallet, and sends the payment. onCreate picks the bundle of whichever flow opened the screen,
 * works out the amount to show, and adds one selectable row per offered method. Tapping a row sets
 * the shared paymentMode, and pay() checks it, builds a request and sends it. A booking's answer
 * comes back to onPaymentRetry, which reads the paymentRequest that pay() stored, so pay() must
 * run first. An add-money answer comes back to onPaymentResult, and onFailure and onPaymentError
 * only dismiss the progress and show a dialog.
 */
package com.zensavel.mobile.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensavel.mobile.ABPaymentActivity;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABPassengerInfo;
import com.zensavel.mobile.datamodel.ABPaymentCardResponse;
import com.zensavel.mobile.datamodel.ABPaymentCardType;
import com.zensavel.mobile.datamodel.ABPaymentRequest;
import com.zensavel.mobile.datamodel.ABPaymentRequestAddMoney;
import com.zensavel.mobile.datamodel.ABPaymentResponse;
import com.zensavel.mobile.datamodel.ABSearchBundle;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.PassengerRequestModel;
import com.zensavel.mobile.hireBus.datamodel.ABBusHireList;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusSearchBundle;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusTempBookingInfoRequest;
import com.zensavel.mobile.hotels.datamodel.ABHotelList;
import com.zensavel.mobile.hotels.datamodel.ABHotelPaymentRequest;
import com.zensavel.mobile.hotels.datamodel.ABHotelSearchBundle;
import com.zensavel.mobile.hotels.datamodel.RoomList;
import com.zensavel.mobile.trains.datamodel.ABTrainSearchModel;
import com.zensavel.mobile.utils.AppPreferences;
import com.zensavel.mobile.utils.CardNumberTextWatcher;
import com.zensavel.mobile.utils.CardType;
import com.app.abhibus.R;

import java.util.ArrayList;

/**
 * The payment options screen. The bus booking (ABPassengerInfoFragment, extras "searchInfo",
 * "passengerMobile", "passengerEmail"), the hotel booking ("isFromHotel", "hotelPassengerInfo"),
 * trains ("isFromTrain"), the bus hire ("isFromHireBus", "hireBusPaymentInfo") and the wallet's add
 * money (ABLatestTransactionFragment, extras "AddMoneyInfo", "amount", "isFromAddMoney", request
 * 10010) open it. It lists the methods of
 * the "abPaymentCardResponse", checks a card number as it is typed and sends the payment: a booking
 * through makePayment, which the AbhiCash wallet pays at once or which goes on to the gateway in
 * ABPaymentActivity; money to add through addAbhicash, whose success returns result 10011.
 */
public class ABFinalPaymentFragment extends BaseActivity
        implements ABConnectionManager.PaymentListener, ABConnectionManager.PaymentCallback {

    /**
     * Set only for a bus booking. A non-null value is what pay() and onPaymentRetry use to tell a
     * bus booking apart from the other flows.
     */
    private Bundle searchInfo;
    /**
     * The bundle of the flow that opened the screen. The payment methods and the flow's amount are
     * read from it, and onPaymentRetry copies it into the bundle it hands on.
     */
    private Bundle flowInfo;
    private boolean isFromAddMoney;
    private boolean isFromHotel;
    private boolean isFromTrain;
    private boolean isFromHireBus;
    /**
     * The amount shown and sent, as a string. onCreate sets it from the "amount" extra and then
     * replaces it with each flow's own figure.
     */
    private String amount;
    /**
     * Stays null until a row is tapped, then holds the row's code: "1" credit, "2" debit, "3" net
     * banking, "5" wallets, "7" UPI.
     */
    private String paymentMode;
    /**
     * Built by pay() for bookings only. onPaymentRetry reads it, so it must already be set when
     * that answer arrives.
     */
    private ABPaymentRequest paymentRequest;
    private LinearLayout paymentOptionsLayout;
    private LinearLayout cardDetailLayout;
    private EditText cardNumberEditText;
    private TextView cardTypeTextView;
    private CheckBox walletCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_final_payment);
        paymentOptionsLayout = (LinearLayout) findViewById(R.id.paymentOptionsLayout);
        cardDetailLayout = (LinearLayout) findViewById(R.id.cardDetailLayout);
        cardNumberEditText = (EditText) findViewById(R.id.cardNumberEditText);
        cardTypeTextView = (TextView) findViewById(R.id.cardTypeTextView);
        walletCheckBox = (CheckBox) findViewById(R.id.walletCheckBox);
        TextView amountTextView = (TextView) findViewById(R.id.amountTextView);
        Button payNowButton = (Button) findViewById(R.id.payNowButton);

        // Stays null when the intent has no extras, and then no payment rows are added.
        ABPaymentCardResponse cardResponse = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isFromAddMoney = extras.getBoolean("isFromAddMoney");
            isFromHotel = extras.getBoolean("isFromHotel");
            isFromTrain = extras.getBoolean("isFromTrain");
            isFromHireBus = extras.getBoolean("isFromHireBus");
            amount = extras.getString("amount");
            searchInfo = extras.getBundle("searchInfo");
            // The first bundle present wins, in this order: "AddMoneyInfo", "searchInfo",
            // "hotelPassengerInfo", and otherwise the extras themselves.
            flowInfo = extras.getBundle("AddMoneyInfo") != null ? extras.getBundle("AddMoneyInfo")
                    : searchInfo != null ? searchInfo
                    : extras.getBundle("hotelPassengerInfo") != null ? extras.getBundle("hotelPassengerInfo") : extras;
            // A bus hire (ABHireBusSearchBusActivty) comes with the bundle that ABPaymentActivity reads for it.
            if (isFromHireBus) flowInfo = extras.getBundle("hireBusPaymentInfo");
            // The offered methods come from whichever bundle was picked above.
            cardResponse = (ABPaymentCardResponse) flowInfo.getSerializable("abPaymentCardResponse");
        }
        if (searchInfo != null && searchInfo.getSerializable("searchBundle") != null) {
            ABSearchBundle searchBundle = (ABSearchBundle) searchInfo.getSerializable("searchBundle");
            // The bus total replaces the "amount" extra.
            amount = searchBundle.getOnwardTotalAmount();
            // The passenger screen's add-ons, as its updatePayableAmount adds them: insurance opted in, less the coupon.
            ABSearchData onward = searchBundle.getOnwardJourneyAbSearchData();
            // The amount is recomputed and reformatted only when insurance or a coupon applies;
            // otherwise the total's string is kept as it came, commas included.
            if (onward != null && amount != null && (onward.isInsuranceCheck() || onward.getCouponDiscount() != null)) {
                // The commas are stripped first because parseDouble does not accept grouping. For
                // example, "1,250.00" plus insurance "15" less coupon "50" gives 1215, shown as
                // "1215.00".
                double payable = Double.parseDouble(amount.replace(",", ""));
                // Insurance is added only when it is both opted in and has an amount.
                if (onward.isInsuranceCheck() && onward.getInsuranceAmount() != null) {
                    payable += Double.parseDouble(onward.getInsuranceAmount());
                }
                if (onward.getCouponDiscount() != null) {
                    payable -= Double.parseDouble(onward.getCouponDiscount());
                }
                amount = String.format(java.util.Locale.US, "%.2f", payable);
            }
        }
        // For a hotel, the room price replaces any amount worked out above.
        if (isFromHotel && flowInfo.getSerializable("hotelPassengerDetails") != null) {
            amount = ((ABHotelList) flowInfo.getSerializable("hotelPassengerDetails")).getRoom_price();
        }
        if (isFromHireBus) {
            // "%.0f" rounds the fare to a whole number: a fare of 4999.6 is shown and sent as
            // "5000".
            amount = String.format(java.util.Locale.US, "%.0f", ((ABBusHireList) flowInfo.getSerializable("hireBusSearchesList")).getFare());
        }
        // A train booking handed in by the Flutter side carries its fare in its search model.
        if (isFromTrain && flowInfo.getSerializable("abTrainSearchModel") != null) {
            amount = ((ABTrainSearchModel) flowInfo.getSerializable("abTrainSearchModel")).getFinalAmt();
        }
        // When no amount is known, only the rupee sign is shown.
        amountTextView.setText(getString(R.string.rupee_string) + (amount != null ? amount : ""));
        // Money added to the wallet cannot be paid from the wallet itself.
        walletCheckBox.setVisibility(isFromAddMoney ? View.GONE : View.VISIBLE);
        // The card form stays hidden until a credit or debit row is tapped.
        cardDetailLayout.setVisibility(View.GONE);

        // Rows are added in this order, so credit cards come first on screen whenever they are
        // offered.
        if (cardResponse != null) {
            addPaymentOption(getString(R.string.credit_cards), "1", cardResponse.getCreditCards());
            addPaymentOption(getString(R.string.debit_cards), "2", cardResponse.getDebitCards());
            addPaymentOption(getString(R.string.netBanking), "3", cardResponse.getNetBanking());
            addPaymentOption(getString(R.string.wallet), "5", cardResponse.getWallets());
            addPaymentOption(getString(R.string.upi), "7", cardResponse.getUPI());
        }

        cardNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A check while typing passes paying=false, so a wrong number gets its error only
                // once it reaches its brand's length.
                checkCardNumber(false);
            }
        });
        payNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    /**
     * One row per method that the server offers; an empty or missing list adds no row. Card modes
     * ("1" credit, "2" debit) open the card form.
     */
    private void addPaymentOption(String title, final String mode, ArrayList<ABPaymentCardType> types) {
        if (types == null || types.isEmpty()) {
            return;
        }
        // The row is inflated without being attached, so that it can be added explicitly once its
        // listener is set.
        TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.row_payment_option, paymentOptionsLayout, false);
        row.setText(title);
        row.setTag(mode);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row's code becomes the mode that pay() sends.
                paymentMode = mode;
                // Only the tapped row is marked selected, and every other row is cleared.
                for (int i = 0; i < paymentOptionsLayout.getChildCount(); i++) {
                    paymentOptionsLayout.getChildAt(i).setSelected(paymentOptionsLayout.getChildAt(i) == v);
                }
                // Leaving a card mode hides the form but keeps the typed number; pay() sends a
                // card number only in a card mode.
                cardDetailLayout.setVisibility(isCardMode() ? View.VISIBLE : View.GONE);
            }
        });
        paymentOptionsLayout.addView(row);
    }

    private boolean isCardMode() {
        return "1".equals(paymentMode) || "2".equals(paymentMode);
    }

    /**
     * Shows the brand of the number typed so far. Once the number is as long as its brand's numbers
     * (or when paying) a number that fails the length and Luhn checks gets an error.
     */
    private boolean checkCardNumber(boolean paying) {
        // Spaces are removed, so "4111 1111 1111 1111" is checked as sixteen digits.
        String number = cardNumberEditText.getText().toString().replace(" ", "");
        // With an empty field the brand label is cleared, and the error appears only when paying.
        if (number.isEmpty()) {
            cardTypeTextView.setText("");
            if (paying) {
                cardNumberEditText.setError(getString(R.string.card_no_empty_validation));
            }
            return false;
        }
        CardType cardType = CardType.fromCardNumber(number);
        cardTypeTextView.setText(cardType.name);
        boolean valid = new CardNumberTextWatcher(number).isValid();
        // Example: for a brand whose numbers have 16 digits, an invalid 12-digit entry shows no
        // error while typing, but shows one at 16 digits or when paying.
        if (!valid && (paying || number.length() >= cardType.numberLength())) {
            // The error's wording follows the chosen mode: debit for "2", credit otherwise.
            cardNumberEditText.setError(getString("2".equals(paymentMode)
                    ? R.string.debit_card_no_validation : R.string.credit_card_no_validation));
        } else {
            cardNumberEditText.setError(null);
        }
        // Returns the validity itself, whether or not an error was shown.
        return valid;
    }

    private void pay() {
        // In the add-money flow the wallet is never used, whatever the hidden checkbox holds.
        boolean useWallet = !isFromAddMoney && walletCheckBox.isChecked();
        // A checked wallet is enough on its own; the request then goes out with a null mode.
        if (paymentMode == null && !useWallet) {
            showMessage(getString(R.string.select_payment_option));
            return;
        }
        // A bad card number stops the payment before any progress is shown.
        if (isCardMode() && !checkCardNumber(true)) {
            return;
        }
        // With no signed-in user the key is sent empty.
        String key = AppPreferences.getInstance().getUser() != null ? AppPreferences.getInstance().getUser().getKey() : "";
        String cardNumber = isCardMode() ? cardNumberEditText.getText().toString().replace(" ", "") : "";
        // Each callback below dismisses this progress.
        showDefaultProgress();
        // The add-money request returns here, before paymentRequest is built, so its answer comes
        // to onPaymentResult, not onPaymentRetry.
        if (isFromAddMoney) {
            ABPaymentRequestAddMoney request = new ABPaymentRequestAddMoney();
            request.setKey(key);
            request.setPayment_mode(paymentMode);
            request.setNumber(cardNumber);
            request.setAmount(amount);
            request.setIs_add_money(true);
            ABConnectionManager.getInstance().addAbhicash(request, this);
            return;
        }
        paymentRequest = new ABPaymentRequest();
        paymentRequest.setKey(key);
        paymentRequest.setPaymentMode(paymentMode);
        // The same mode goes into both mode fields of the request.
        paymentRequest.setPayment_mode(paymentMode);
        // ABPaymentActivity reads the intent flag of every request: "1" only for a UPI app's intent.
        paymentRequest.setIntent("0");
        // The wallet flag is "1" or "0". onPaymentRetry reads it back to tell the next screen
        // whether the wallet was used.
        paymentRequest.setWallet_check(useWallet ? "1" : "0");
        if (searchInfo != null) {
            ABSearchBundle searchBundle = (ABSearchBundle) searchInfo.getSerializable("searchBundle");
            paymentRequest.setServiceId(searchBundle.getOnwardAbServiceDetails().getServiceKey());
            paymentRequest.setJdate(searchBundle.getOnwardJourneyAbSearchData().getJDate());
            // Each chosen seat stands as "[seat, fare, ...]"; its first value is the seat, as the passenger screen reads it.
            ArrayList<String> seats = new ArrayList<>();
            for (String seat : searchBundle.getOnwardSelectedArray()) {
                // Spaces and brackets are removed, then the text is split at the commas. For
                // example, "[12, 450.0]" becomes "12,450.0" and gives "12".
                seats.add(seat.replaceAll("\\ |\\[|\\]", "").split(",")[0]);
            }
            // Several seats are sent as one comma-joined string, such as "12,13".
            paymentRequest.setSelectedSeats(TextUtils.join(",", seats));
            // The passengers of the passenger screen, the first on the first seat and so on.
            ArrayList<PassengerRequestModel> passengers = new ArrayList<>();
            for (ABPassengerInfo passenger : (ArrayList<ABPassengerInfo>) searchInfo.getSerializable("PassengerDetailsList")) {
                PassengerRequestModel passengerRequest = new PassengerRequestModel(passenger.getFullname(), "", passenger.getAge(), passenger.getGender());
                // Passengers are paired with seats by position: the second passenger gets the
                // second seat.
                passengerRequest.setSeat(seats.get(passengers.size()));
                passengers.add(passengerRequest);
            }
            paymentRequest.setPassengers(passengers);
            paymentRequest.setInsuranceCheck(searchBundle.getOnwardJourneyAbSearchData().isInsuranceCheck() ? "1" : "0");
            paymentRequest.setCouponCode(searchBundle.getOnwardJourneyAbSearchData().getCouponCode());
        }
        if (isFromHotel) {
            // The hotel booking paid online, as ABHotelPassengerDetailsActivity.submitPayAtHotelBooking builds it.
            ABHotelList hotel = (ABHotelList) flowInfo.getSerializable("hotelPassengerDetails");
            // The hotel search comes from the intent's extras, not from flowInfo.
            ABHotelSearchBundle hotelSearch = (ABHotelSearchBundle) getIntent().getSerializableExtra("hotelSearchBundle");
            ABHotelPaymentRequest hotelInfo = new ABHotelPaymentRequest();
            hotelInfo.setCheckin_date(hotelSearch.getCheckInDate());
            hotelInfo.setCheckout_date(hotelSearch.getCheckOutDate());
            hotelInfo.setNo_of_rooms(String.valueOf(hotelSearch.getNoOfRooms()));
            hotelInfo.setRoomconfig(hotelSearch.getRoomConfigValue());
            hotelInfo.setTotAdult(String.valueOf(hotelSearch.getTotalAdult()));
            hotelInfo.setTotChild(String.valueOf(hotelSearch.getTotalChild()));
            hotelInfo.setChildAges(hotelSearch.getChildAges());
            hotelInfo.setRoom_discount("0");
            hotelInfo.setHotel_id(hotel.getHotel_id());
            hotelInfo.setApi_id(hotel.getApi_id());
            hotelInfo.setApi_hotel_id(hotel.getApi_hotel_id());
            RoomList room = (RoomList) flowInfo.getSerializable("selectedRoomDetails");
            // "0" is sent when no room was selected or the room has no API id.
            hotelInfo.setApi_room_id(room != null && room.getApi_room_id() != null ? room.getApi_room_id() : "0");
            hotelInfo.setCheckin_time(hotel.getCheckin_time());
            hotelInfo.setCheckout_time(hotel.getCheckout_time());
            hotelInfo.setRoom_id(hotel.getRoom_id());
            // The API's room name is used when the hotel has no room name of its own.
            hotelInfo.setRoom_name(hotel.getRoom_name() != null ? hotel.getRoom_name() : hotel.getApi_room_name());
            hotelInfo.setOrg_city_name(hotel.getCity_name());
            hotelInfo.setCity_id("1");
            hotelInfo.setName(getIntent().getStringExtra("passengerName"));
            hotelInfo.setMobile(getIntent().getStringExtra("passengerMobile"));
            hotelInfo.setEmail(getIntent().getStringExtra("passengerEmail"));
            hotelInfo.setPaymentType("0");//pay online
            hotelInfo.setRoom_code("0");
            hotelInfo.setRate_plan_code("0");
            hotelInfo.setCancelPolicy(hotel.getCancellation_policy());
            hotelInfo.setCtype("");
            hotelInfo.setRoom_post_tax(hotel.getRoom_post_tax());
            hotelInfo.setRoom_pretax(hotel.getRoom_pretax());
            hotelInfo.setRoom_tax(hotel.getRoom_tax());
            hotelInfo.setRoom_price(hotel.getRoom_price());
            hotelInfo.setHotel(true);
            paymentRequest.setHotelInfo(hotelInfo);
        }
        if (isFromHireBus) {
            // The hire's temporary booking, as ABPaymentActivity's hire flow builds its rental_info.
            ABHireBusSearchBundle hire = (ABHireBusSearchBundle) flowInfo.getSerializable("abHireBusSearchBundle");
            ABHireBusTempBookingInfoRequest rentalInfo = new ABHireBusTempBookingInfoRequest();
            rentalInfo.setSource(hire.getSourceCityName());
            rentalInfo.setDestination(hire.getDestinationCityName());
            rentalInfo.setStartDate(hire.getStartDate());
            rentalInfo.setStartTime(hire.getStartTime());
            rentalInfo.setEndDate(hire.getEndReachedDate());
            rentalInfo.setEndTime(hire.getEndReachedTime());
            rentalInfo.setIsRoundTrip(hire.getIsRoundTrip());
            // The seat capacity comes from the hired bus that was chosen, not from the search.
            rentalInfo.setSeatCapacity(((ABBusHireList) flowInfo.getSerializable("hireBusSearchesList")).getSeatCapacity());
            rentalInfo.setPassName(getIntent().getStringExtra("passengerName"));
            rentalInfo.setPassmobileNo(getIntent().getStringExtra("passengerMobile"));
            rentalInfo.setPassemail(getIntent().getStringExtra("passengerEmail"));
            rentalInfo.setBusCount("1");
            rentalInfo.setHireBus(true);
            paymentRequest.setRental_info(rentalInfo);
        }
        paymentRequest.setTrain(isFromTrain);
        paymentRequest.setMobileNo(getIntent().getStringExtra("passengerMobile"));
        paymentRequest.setEmailID(getIntent().getStringExtra("passengerEmail"));
        paymentRequest.setCard_number(cardNumber);
        paymentRequest.setAmount(amount);
        // The first argument names the booking: the hotel's id for a hotel, "train" for a train,
        // and "bus" for both bus bookings and bus hires.
        ABConnectionManager.getInstance().makePayment(isFromHotel ? paymentRequest.getHotelInfo().getHotel_id() : isFromTrain ? "train" : "bus", paymentRequest, this);
    }

    /**
     * A booking the wallet paid in full (nothing left to pay) goes straight to the confirmation;
     * any other accepted booking goes on to the gateway.
     */
    @Override
    public void onPaymentRetry(ABPaymentResponse response) {
        dismissProgress();
        // The status is compared without regard to case, so "SUCCESS" also counts as success.
        if (response == null || !"Success".equalsIgnoreCase(response.getStatus())) {
            // The server's own message is preferred, with the generic failure text as the
            // fallback.
            showMessage(response != null && response.getMessage() != null ? response.getMessage()
                    : getString(R.string.payment_failure_message));
            return;
        }
        // The copy carries every entry of the flow's bundle, and the additions below go into it.
        Bundle paymentInfo = new Bundle(flowInfo);
        // The passenger list is put in again under the key "PassengerDetailList", without the "s".
        paymentInfo.putSerializable("PassengerDetailList", flowInfo.getSerializable("PassengerDetailsList"));
        paymentInfo.putSerializable("ABPaymentResponse", response);
        paymentInfo.putSerializable("ABPaymentRequest", paymentRequest);
        // Taken from the flag that pay() put into the request.
        paymentInfo.putBoolean("useAbhicash", "1".equals(paymentRequest.getWallet_check()));
        // No UPI app took part here: handed on as ABPaymentActivity hands them when none did.
        paymentInfo.putString("upiAppName", "");
        paymentInfo.putString("upiId", "");
        // Only a bus booking the wallet paid in full skips the gateway. Hotel and train bookings
        // reach ABPaymentActivity under the flags and bundle names it reads for them.
        Intent intent = new Intent(this, searchInfo != null && "0".equals(response.getFinal_payment_amount())
                ? ABConfirmationFragment.class : ABPaymentActivity.class);
        // The bundle's extra name depends on the flow, checked in this order: hotel, then train,
        // then hire bus, otherwise bus.
        intent.putExtra(isFromHotel ? "hotelPaymentInfo" : isFromTrain ? "trainsPaymentInfo" : isFromHireBus ? "hireBusPaymentInfo" : "paymentInfo", paymentInfo);
        intent.putExtra("isFromHotel", isFromHotel);
        intent.putExtra("isFromHireBus", isFromHireBus);
        // The flag is sent as "isFromTrains", although this screen reads "isFromTrain".
        intent.putExtra("isFromTrains", isFromTrain);
        intent.putExtra("passengerName", getIntent().getStringExtra("passengerName"));
        intent.putExtra("passengerMobile", getIntent().getStringExtra("passengerMobile"));
        intent.putExtra("passengerEmail", getIntent().getStringExtra("passengerEmail"));
        // The hotel search is passed on unchanged; it is null outside the hotel flow.
        intent.putExtra("hotelSearchBundle", getIntent().getSerializableExtra("hotelSearchBundle"));
        startActivity(intent);
        // The screen is finished, so going back from the next screen does not return here.
        finish();
    }

    @Override
    public void onFailure(String error) {
        dismissProgress();
        // The generic failure text is used when no error text is given.
        showMessage(error != null ? error : getString(R.string.payment_failure_message));
    }

    @Override
    public void onPaymentResult(ABPaymentResponse response) {
        dismissProgress();
        // A successful add-money payment returns the server's message and the amount to the caller
        // with result code 10011, then closes the screen.
        if (response != null && "Success".equalsIgnoreCase(response.getStatus())) {
            Intent intent = new Intent();
            intent.putExtra("Success_message", response.getMessage());
            intent.putExtra("amount", amount);
            setResult(10011, intent);
            finish();
        } else {
            // On failure the screen stays open, so the user can pick a method again.
            showMessage(response != null && response.getMessage() != null ? response.getMessage()
                    : getString(R.string.payment_failure_message));
        }
    }

    @Override
    public void onPaymentError(String errorMessage) {
        // Handled exactly as onFailure.
        onFailure(errorMessage);
    }

    private void showMessage(String message) {
        // No dialog is built once finish() has been called, since the screen is then closing.
        if (!isFinishing()) {
            new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.alert_ok, null).show();
        }
    }
}
