package com.zensavel.mobile.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.adapters.PassengerListAdapter;
import com.zensavel.mobile.callbacks.PassengerSyncTask;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABConcessionDetails;
import com.zensavel.mobile.datamodel.ABCustomerInfoRequest;
import com.zensavel.mobile.datamodel.ABFastFilmz;
import com.zensavel.mobile.datamodel.ABFreeCancellation;
import com.zensavel.mobile.datamodel.ABInsuranceDetails;
import com.zensavel.mobile.datamodel.ABInsuranceDetailsSugarRecord;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABPassengerDetail;
import com.zensavel.mobile.datamodel.ABPassengerInfo;
import com.zensavel.mobile.datamodel.ABPassengerOffers;
import com.zensavel.mobile.datamodel.ABPaymentCardResponse;
import com.zensavel.mobile.datamodel.ABPaymentSeqOrder;
import com.zensavel.mobile.datamodel.ABPrimeInsurance;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.ABReturnTicketRequest;
import com.zensavel.mobile.datamodel.ABSavedCardType;
import com.zensavel.mobile.datamodel.ABSearchBundle;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABSeatListResponse;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.ABprimeInfoDetails;
import com.zensavel.mobile.datamodel.AbInsurance;
import com.zensavel.mobile.datamodel.PassengerRequestModel;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.orm.SugarRecord;
import com.orm.query.Select;
import in.juspay.hypersdk.ui.HyperPaymentsCallback;
import in.juspay.services.HyperServices;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import org.json.JSONObject;

public class ABPassengerInfoFragment extends BaseActivity implements PassengerSyncTask.PassengerSyncListener, ABConnectionManager.PrimeInsuranceCallback, ABConnectionManager.PaymentCardCallback, ABConnectionManager.DiscountCallback, ABConnectionManager.CouponCallback2, ABConnectionManager.EligibilityCallback, ABConnectionManager.PrimeFeaturesCallback2, ABConnectionManager.CustomerCallback, HyperPaymentsCallback {
    private static final String TAG = ABPassengerInfoFragment.class.getSimpleName();
    private List<String> optionList;
    private CardView offersCardView;
    private double discountAmount;
    private boolean isDiscountApplied;
    private ArrayList<ABPassengerInfo> passengerInfoList;
    private CardView insuranceCardView;
    private double returnDiscountAmount;
    private ABLoginResponse loginResponse;
    private ABPassengerInfo selectedPassenger;
    private double primeDiscountAmount;
    private ABPassengerOffers passengerOffers;
    public ArrayList<String> returnSeatList;
    private LinearLayout offersLayout;
    private boolean isPrimeUser;
    private boolean isOfferApplied;
    public ArrayList<String> seatList;
    private LinearLayout returnOffersLayout;
    private boolean isPrimeSelected;
    private String offerCode;
    private ABServiceDetails returnService;
    private ABRequest bookingRequest;
    private boolean isCredEligible;
    private ABServiceDetails onwardServiceDetails;
    private ABPaymentCardResponse cardResponse;
    private boolean isCredSelected;
    private ABFastFilmz fastFilmz;
    private boolean isFastFilmzSelected;
    private String credMessage;
    private ArrayList<ABSavedCardType> savedCardTypes;
    private User user;
    private ABSearchBundle searchBundle;
    private LinearLayout primeLayout;
    private String onwardJourneyDate;
    private float onwardFare;
    private Bundle extrasBundle;
    private LinearLayout primeInfoLayout;
    private String returnJourneyDate;
    private float returnFare;
    private StringBuilder passengerNamesBuilder;
    private LinearLayout credLayout;
    private ABSearchData searchData;
    private ArrayList<ABPassengerOffers> onwardOffers;
    private ABReturnTicketRequest returnTicketRequest;
    private LinearLayout walletLayout;
    private ABSearchData returnSearchData;
    private ArrayList<ABPassengerOffers> returnOffers;
    private ImageView primeCheckImageView;
    private Button applyCouponButton;
    private Button proceedButton;
    private CardView couponCardView;
    private ImageView credCheckImageView;
    private ABCustomTextView credTitleTextView;
    private String returnIsSingleLady;
    private CardView concessionCard;
    private ABConcessionDetails concessionDetails;
    private ABCustomTextView credSubTitleTextView;
    private String isSingleLady;
    private HorizontalScrollView offerScroll;
    private TextView totalFareTextView;
    private ABCustomTextView primeTitleTextView;
    private String returnTotalAmount;
    private LinearLayout offerListLayout;
    private ImageView couponIcon;
    private ABCustomTextView primeSubTitleTextView;
    private String totalFareValue;
    private LinearLayout returnOfferListLayout;
    private double primeAmount;
    private ABCustomTextView primeAmountTextView;
    private LinearLayout passengerHeader;
    private int selectedOfferPosition;
    private String couponMessage;
    private ABCustomTextView insuranceTitleTextView;
    private LinearLayout passengerFormLayout;
    private boolean[] returnPassengerSelected;
    private ABCustomTextView insuranceNoteTextView;
    private ImageView mobileError;
    private boolean isMobileValid;
    private float layoutOffset;
    private ABCustomTextView insuranceAmountTextView;
    private ImageView emailError;
    private boolean couponApplied;
    private LinearLayout insuranceLayout;
    private ABCustomTextView freeCancellationTextView;
    private boolean isEmailValid;
    private boolean isFreeCancellationSelected;
    private LinearLayout freeCancellationLayout;
    private ABCustomTextView fastFilmzTextView;
    private ArrayList<ABPassengerInfo> savedPassengers;
    private boolean isFastFilmzChecked;
    private boolean[] previousSelection;
    private boolean insuranceSelected;
    private boolean isWhatsappEnabled;
    private ImageView ageError;
    private boolean isGstRequired;
    private boolean isDataLoaded;
    private boolean consentGiven;
    private EditText nameEdit;
    private AlertDialog alertDialog;
    private ArrayList<ABInsuranceDetailsSugarRecord> insuranceDetails;
    private EditText ageEdit;
    private AlertDialog alertDialog2;
    private RelativeLayout bottomLayout;
    private DrawerLayout drawerLayout;
    private EditText mobileEdit;
    private boolean mobileNumberChanged;
    private LinearLayout bottomBar;
    private PassengerListAdapter passengerAdapter;
    private EditText emailEdit;
    private boolean contactInfoChanged;
    private CardView fastFilmzCardView;
    private int passengerListSize;
    public boolean[] passengerSelected;
    private AppPreferences prefs;
    private boolean isCustomerSelected;
    private CardView gstCardView;
    public boolean[] defaultSelection;
    private ABFreeCancellation freeCancellation;
    private String category;
    private ArrayList<PassengerRequestModel> passengerRequests;
    private int spDiscountIndex;
    private ArrayList<ABPassengerDetail> passengerDetails;
    private double freeCancellationAmount;
    private String labelOne;
    private PassengerRequestModel passengerRequest;
    private String notificationMessage;
    private ArrayList<ABPassengerDetail> passengerList;
    private ABSeatListResponse seatListResponse;
    private String labelTwo;
    private String insuranceCode;
    private String mobileNumberBeforeTextChanged;
    private Dialog progressDialog;
    private ABSeatListResponse returnSeatListResponse;
    private String listNames;
    private ABprimeInfoDetails primeInfo;
    private boolean isDefaultPassenger;
    private TextView fareLabel;
    private String listIds;
    private ImageView freeCancellationIcon;
    private ABCustomTextView primeText;
    private boolean isChecked;
    private TextView fareText;
    private String amountString;
    private ImageView insuranceIcon;
    private HyperServices hyperServices;
    private LinearLayout basicFareLayout;
    private double baseFare;
    private ImageView fastFilmzIcon;
    private StringBuilder ageBuilder;
    private ImageView homeIcon;
    private double serviceTax;
    private ImageView gstIcon;
    private StringBuilder catCardBuilder;
    private ImageView backIcon;
    private String onwardReservationCharge;
    private Calendar calendar;
    private ImageView passengerListBackImageView;
    private String onwardServiceCharges;
    private ListView passengerList2;
    private ImageView termsConditionsImageView;
    private String returnReservationCharge;
    private boolean isSwitchEnabled;
    public ABCustomTextView couponText;
    private TextView freeCancellationTitleTextView;
    private String returnCompleteServiceCharges;
    public boolean credAvailable;
    private JSONObject paymentParams;
    public ImageView catCardIcon;
    private TextView basicFareTextView;
    private String couponCodeSource;
    private ABCustomTextView passengerHeaderLabel;
    private Handler timeoutHandler;
    private Button continueButton2;
    private TextView insuranceAddText;
    private String fare;
    private ABCustomTextView passengerErrorTextView;
    private TextView fareToPayTextView;
    private double returnBaseFare;
    private ABCustomTextView fastFilmzTitleTextView;
    private double reservationChargeAmount;
    private ABCustomTextView fastFilmzNoteTextView;
    private LinearLayout proceedArrowLayout;
    private double totalFare;
    private String couponCode3;
    private LinearLayout extraLayout;
    private double tollFee;
    View consentView;
    private LinearLayout detailsLayout;
    private LinearLayout catCardLayout;
    private double returnTollFee;
    private boolean isLoginRequested;
    private TextView fastFilmzText;
    private LinearLayout headerLayout;
    private double returnServiceTax;
    private boolean fareShown;
    private TextInputLayout emailInputLayout;
    private LinearLayout drawerLayoutHorizontalShadow;
    private double primeAccountAmount;
    private String insuranceText;
    /**
     * Orders payment entries by seqNo as integers, ascending, so "3" comes before "10", which a
     * string sort would reverse. A null seqNo counts as 0, and a non-numeric seqNo makes
     * Integer.parseInt throw NumberFormatException out of the sort.
     */
    private final Comparator<ABPaymentSeqOrder> seqComparator = new Comparator<ABPaymentSeqOrder>() {
        // These fields are overwritten on every compare call and only carry the parsed numbers for
        // that call.
        int firstSeq;
        int secondSeq = 0;

        @Override
        public int compare(ABPaymentSeqOrder p1, ABPaymentSeqOrder p2) {
            if (p1.getSeqNo() != null)
                firstSeq = Integer.parseInt(p1.getSeqNo());
            else
                firstSeq = 0;
            if (p2.getSeqNo() != null)
                secondSeq = Integer.parseInt(p2.getSeqNo());
            else
                secondSeq = 0;
            return firstSeq - secondSeq;
        }
    };
    private boolean perBooking = false;
    private String couponStatus = "NA";
    private String couponCode2 = "NA";
    private boolean couponPending = false;
    private Boolean isLazyPay;
    private Boolean freeCancellationSelected;
    private Boolean isOfferSelected;
    private Double fastFilmzAmount;
    private int selectedInsuranceIndex;
    private int scrollToPageNumber;
    private boolean whatsAppPrompt;
    private String paymentDescription;
    private boolean isFirstLoad;
    private boolean awaitingCouponReset;
    private int scrollDelay;
    private boolean couponApplied2;
    private boolean isOffersChecked;
    private boolean credEligibleUnused;
    private int couponScrollState;
    private boolean isInsuranceDataReady;
    private boolean juspayInitFailed;
    private boolean isCredDataReady;
    private boolean hasMinorPassenger;
    private boolean isLazyPaySelected;

    /**
     * Boxed flags start as Boolean.FALSE rather than null, so unboxing them does not throw. The
     * two indexes start at -1, which lies outside any list index.
     */
    public ABPassengerInfoFragment() {
        Boolean falseValue = Boolean.FALSE;
        isLazyPay = falseValue;
        freeCancellationSelected = falseValue;
        isOfferSelected = falseValue;
        fastFilmzAmount = 0.0;
        selectedInsuranceIndex = -1;
        scrollToPageNumber = -1;
        whatsAppPrompt = true;
        paymentDescription = "";
        isFirstLoad = true;
        awaitingCouponReset = false;
        scrollDelay = 1000;
        couponApplied2 = false;
        isOffersChecked = false;
        credEligibleUnused = false;
        couponScrollState = 0;
        isInsuranceDataReady = false;
        juspayInitFailed = false;
        isCredDataReady = false;
        hasMinorPassenger = false;
        isLazyPaySelected = false;
    }

    /**
     * A customer lookup is sent only when logged in; otherwise no request is made and no callback
     * follows.
     */
    private void fetchCustomerInfo(String mobile, String key) {
        if (prefs.isLoggedIn()) {
            ABCustomerInfoRequest request = new ABCustomerInfoRequest();
            request.setMobile(mobile);
            request.setKey(key);
            ABConnectionManager.getInstance().getCustomer(request, this);
        }
    }

    /**
     * Gives the English ordinal suffix: 11, 12 and 13 give "th", and otherwise the last digit
     * decides. For example 1 and 21 give "st", 22 gives "nd", 3 gives "rd", and 4 or 20 give "th".
     */
    private String ordinalSuffix(int value) {
        if (value >= 11 && value <= 13) return "th";
        switch (value % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /**
     * When preferences hold no user, the current user field keeps whatever value it already had.
     */
    private void loadCurrentUser() {
        if (AppPreferences.getInstance().getUser() != null)
            user = AppPreferences.getInstance().getUser();
    }

    /**
     * The key is an empty string when there is no user or the user has no key. The email and
     * mobile are read from the fields at the time of building, not from saved values.
     */
    private ABRequest buildBookingRequest() {
        ABRequest req = new ABRequest();
        if (user != null && user.getKey() != null) req.setKey(user.getKey());
        else req.setKey("");
        req.setCouponCode(couponCode3);
        req.setTotalFare(totalFareValue);
        req.setBaseFare(String.valueOf(baseFare));
        req.setNoOfSeats(String.valueOf(seatList.size()));
        req.setServiceid(onwardServiceDetails.getServiceKey());
        req.setIsSingleLady(isSingleLady);
        // A return leg is attached only when both the return service and its search data are set.
        // It carries the same coupon code as the onward leg.
        if (returnService != null && returnSearchData != null) {
            ABReturnTicketRequest returned = new ABReturnTicketRequest();
            if (returnTotalAmount != null) returned.setTotalfare(returnTotalAmount);
            returned.setBaseFare(String.valueOf(returnBaseFare));
            // noofseats is left unset on the return leg when there are no return seats.
            if (returnSeatList != null && returnSeatList.size() > 0) {
                returned.setNoofseats(String.valueOf(returnSeatList.size()));
            }
            returned.setServiceid(returnService.getServiceKey());
            returned.setIsSingleLady(returnIsSingleLady);
            returned.setCouponCode(couponCode3);
            req.setReturnTicketRequest(returned);
        }

        passengerRequests = new ArrayList<>();
        // Seats are matched to passengers by index, so when seatList or returnSeatList is
        // non-empty it must hold at least as many entries as passengerInfoList, or get(p) throws
        // IndexOutOfBoundsException.
        for (int p = 0; p < passengerInfoList.size(); p++) {
            passengerRequest = new PassengerRequestModel();
            passengerRequest.setGender(passengerInfoList.get(p).getGender());
            passengerRequest.setAge(passengerInfoList.get(p).getAge());

            // each seat entry is stripped of spaces and brackets; the first value is the seat
            List<String> seatSplitList = new ArrayList<>();
            List<String> returnSeatSplitList = new ArrayList<>();
            if (seatList != null && seatList.size() > 0) {
                // The regex deletes every space, '[' and ']' before splitting on commas, so "[ 12,
                // U ]" becomes "12,U", then ["12", "U"], and only "12" is sent as the seat.
                seatSplitList = Arrays.asList(seatList.get(p).replaceAll("\\ |\\[|\\]", "").split(","));
            }
            if (returnSeatList != null && returnSeatList.size() > 0) {
                returnSeatSplitList = Arrays.asList(returnSeatList.get(p).replaceAll("\\ |\\[|\\]", "").split(","));
            }
            if (seatSplitList.size() > 0) {
                passengerRequest.setSeat(seatSplitList.get(0));
            }
            if (returnSeatSplitList.size() > 0) {
                passengerRequest.setRtnSeat(returnSeatSplitList.get(0));
            }
            passengerRequests.add(passengerRequest);
        }
        req.setPassengerDetails(passengerRequests);
        req.setEmail(emailEdit.getText().toString());
        req.setMobile(mobileEdit.getText().toString());
        return req;
    }

    /**
     * Reloads every saved passenger from the database and rebuilds the adapter. The hint shows the
     * smaller of the seat count and the saved-passenger count, for example 3 seats and 5 saved
     * gives "Please select only 3 passengers". The singular "passenger" is used only when that
     * number is 1.
     */
    private void refreshPassengerList() {
        savedPassengers = new ArrayList<>();
        // The list created on the line above is replaced here straight away by the database
        // result.
        savedPassengers = (ArrayList<ABPassengerInfo>) SugarRecord.listAll(ABPassengerInfo.class);
        passengerAdapter = new PassengerListAdapter(ABPassengerInfoFragment.this, com.app.abhibus.R.layout.row_passengerlist_view, savedPassengers);
        passengerList2.setAdapter(passengerAdapter);
        notificationMessage = "";
        if (seatList.size() <= savedPassengers.size())
        {
            if (seatList.size() == 1)
                notificationMessage = "Please select only " + seatList.size() + " " + "passenger";
                else
                notificationMessage = "Please select only " + seatList.size() + " " + "passengers";}
        else
        {
            if (savedPassengers.size() == 1)
                notificationMessage = "Please select only " + savedPassengers.size() + " " + "passenger";
            else
                notificationMessage = "Please select only " + savedPassengers.size() + " " + "passengers";
        }

        updatePassengerHeader(true, notificationMessage, "");
        // true unless every passenger detail has a name, age and gender
        boolean isPassengerDetailsEmpty = true;
        if (passengerDetails != null && passengerDetails.size() > 0)
        {
            isPassengerDetailsEmpty = false;
            for(int i = 0; i <passengerDetails.size(); i++)
            {
                if((passengerDetails.get(i).getFullname() == null ||  TextUtils.isEmpty(passengerDetails.get(i).getFullname())) ||
                (passengerDetails.get(i).getAge() == null || TextUtils.isEmpty(passengerDetails.get(i).getAge())) ||
                (passengerDetails.get(i).getGender() == null || TextUtils.isEmpty(passengerDetails.get(i).getGender())))
                {
                    isPassengerDetailsEmpty = true;
                    break;
                }

            }
        }
        // The flag passed is true when passengerDetails is null or empty, or when any entry lacks
        // a name, age or gender.
        setProceedEnabled(isPassengerDetailsEmpty);

        // The saved-passenger header is shown only when at least one passenger is stored.
        if (savedPassengers.size() > 0) passengerHeader.setVisibility(View.VISIBLE);
        else
            passengerHeader.setVisibility(View.GONE);
    }

    /**
     * Replaces the stored insurance rows with the ones in the response, then reads them back
     * sorted by the seq_list column. This keeps insuranceDetails in sequence order rather than in
     * response order.
     */
    private void saveInsurance(ABPrimeInsurance response) {
        final ABInsuranceDetailsSugarRecord sug = new ABInsuranceDetailsSugarRecord();
        final AbInsurance db = new AbInsurance();
        synchronized (this) {
            try {
                List<ABInsuranceDetailsSugarRecord> data = SugarRecord.listAll(ABInsuranceDetailsSugarRecord.class);
                if (data != null) {
                    // Old rows are cleared first so plans missing from the new response do not
                    // linger; a response with no list leaves the table empty.
                    SugarRecord.deleteAll(ABInsuranceDetailsSugarRecord.class);
                }

                List<ABInsuranceDetails> insuranceList = null;
                if (response.getInsuranceList() != null) {
                    insuranceList = response.getInsuranceList();
                }

                if (insuranceList != null) {
                    for (int i = 0; i < insuranceList.size(); i++) {
                        ABInsuranceDetailsSugarRecord sugar = new ABInsuranceDetailsSugarRecord();
                        sugar.setAmount(insuranceList.get(i).getAmount());
                        sugar.setInsuranceID(insuranceList.get(i).getInsuranceID());
                        sugar.setInsuranceImg(insuranceList.get(i).getInsuranceImg());
                        sugar.setInsurancePath(insuranceList.get(i).getInsurancePath());
                        sugar.setInsuranceType(insuranceList.get(i).getInsuranceType());
                        sugar.setInsuranceText(insuranceList.get(i).getInsuranceText());
                        sugar.setInsuranceNote(insuranceList.get(i).getInsuranceNote());
                        sugar.setInsuranceTitle(insuranceList.get(i).getInsuranceTitle());
                        sugar.setSeqList(insuranceList.get(i).getSeqList());
                        sugar.setAutoSelect(insuranceList.get(i).getAutoSelect());
                        sugar.setIsPrimeInsurance(insuranceList.get(i).getIsPrimeInsurance());
                        // Insurance info is stored as a Gson JSON string, since the record keeps
                        // it as a single column.
                        sugar.setInsuranceInfo(new Gson().toJson(insuranceList.get(i).getInsuranceInfo()));
                        sugar.save();
                    }
                }

                List<AbInsurance> data2 = SugarRecord.listAll(AbInsurance.class);
                if (data2 != null) {
                    // AbInsurance rows are deleted here and none are written back by this method.
                    SugarRecord.deleteAll(AbInsurance.class);
                }

                try {
                    Select<ABInsuranceDetailsSugarRecord> objects = Select.from(ABInsuranceDetailsSugarRecord.class);
                    objects.orderBy("seq_list");
                    this.insuranceDetails = (ArrayList<ABInsuranceDetailsSugarRecord>) objects.list();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateInsuranceView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a Juspay "initiate" request with a fresh UUID requestId on each call. A cred request
     * adds eligibilityInInitiate to the payload, and only a non-cred request sets betaAssets to
     * false.
     */
    private void initHyperServices(boolean isCredRequest) {
        try {
            JSONObject payload = new JSONObject();
            JSONObject request = new JSONObject();
            request.put("requestId", UUID.randomUUID().toString());
            request.put("service", "in.juspay.hyperapi");
            if (!isCredRequest) {
                request.put("betaAssets", false);
            }
            payload.put("action", "initiate");
            payload.put("merchantId", "YOUR_MERCHANT_ID");
            // customerId comes from the stored user's mobile number, otherwise from the typed
            // mobile field; if both are empty the key is left out.
            if (user != null && user.getMobileNumber() != null) {
                payload.put("customerId", user.getMobileNumber());
            } else if (mobileEdit.getText() != null && !TextUtils.isEmpty(mobileEdit.getText())) {
                payload.put("customerId", mobileEdit.getText());
            }
            payload.put("clientId", "YOUR_CLIENT_ID");
            payload.put("environment", "prod");
            if (isCredRequest) {
                payload.put("eligibilityInInitiate", true);
            }
            request.put("payload", payload);
            prefs.printLog(isCredRequest ? "CRED JUSPAY REQUEST" : "jusPay request", request.toString());
            // A new HyperServices instance replaces any earlier one each time this runs.
            hyperServices = new HyperServices(this);
            hyperServices.initiate(request, this);
        } catch (Exception e) {
            prefs.printLog("GOT EXCEPTION", e.getMessage());
            e.printStackTrace();
            juspayInitFailed = true;
            handlePaymentInit(false, "");
        }
    }

    /**
     * A single plan is passed as "insurance". Any other count, including an empty or null list, is
     * passed whole as "insuranceList" with position 0.
     */
    private void openInsuranceScreen() {
        Intent intent = new Intent(this, ABInsuranceFragment.class);
        ArrayList<ABInsuranceDetailsSugarRecord> insuranceDetails = this.insuranceDetails;
        if (insuranceDetails != null && insuranceDetails.size() == 1) {
            intent.putExtra("insurance", this.insuranceDetails.get(0));
        } else {
            intent.putExtra("insuranceList", this.insuranceDetails);
            intent.putExtra("insurancePosition", 0);
        }
        startActivity(intent);
    }

    /**
     * Sends nothing unless the user proceeded. The coupon, cat card and insurance events are sent
     * only for options actually taken, and a cat card counts only when its number is non-empty.
     */
    private void trackContinueEvent(boolean proceeded) {
        if (proceeded) {
            try {
                HashMap<String, String> temp = new HashMap<>();
                temp.put("Category", "Passenger Details-Continue");
                temp.put("Action", "Passenger Details-Continue-Click");
                temp.put("Label", "Users proceeeded for payment details section");
                prefs.sendGaEvent("Continue", temp);
                if (couponApplied) {
                    HashMap<String, String> couponEvent = new HashMap<>();
                    couponEvent.put("Category", "Passenger Details-Coupon Code");
                    couponEvent.put("Action", "Passenger Details-Coupon Code-Apply");
                    couponEvent.put("Label", "Users applied coupon code");
                    prefs.sendGaEvent("Coupon code", couponEvent);
                }
                if (concessionDetails != null && concessionDetails.getCatcardno() != null && concessionDetails.getCatcardno().length() > 0) {
                    HashMap<String, String> catCardEvent = new HashMap<>();
                    catCardEvent.put("Category", "Passenger Details-Apsrtc-Avail cat card discount");
                    catCardEvent.put("Action", "Passenger Details-Apsrtc-Avail cat card discount-Select");
                    catCardEvent.put("Label", "Users selected cat card option for apsrtc");
                    prefs.sendGaEvent("Cat Card", catCardEvent);
                }
                if (insuranceSelected) {
                    HashMap<String, String> insuranceEvent = new HashMap<>();
                    insuranceEvent.put("Category", "Passenger Details-Insurance");
                    insuranceEvent.put("Action", "Passenger Details-Insurance-Select");
                    insuranceEvent.put("Label", "Users selected Insurance option");
                    prefs.sendGaEvent("Insurance", insuranceEvent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void logContentViewEvent(ABSearchData data, ABServiceDetails details) {
        Bundle bundle = prefs.getSearchEventBundle(data);
        // The total is formatted to two decimals in the default locale, for example 1234.5 becomes
        // "1234.50".
        String value = String.format("%.2f", Float.valueOf(Float.parseFloat(String.valueOf(totalFare))));
        if (passengerNamesBuilder != null && !passengerNamesBuilder.toString().isEmpty()) {
            // The adult count is the number of comma-separated names, so "A,B,C" gives 3. It is
            // left unset when no names are recorded.
            bundle.putInt("fb_num_adults", passengerNamesBuilder.toString().split(",").length);
        }
        bundle.putString("fb_content_category", details.getTravelerAgentName());
        bundle.putString("fb_value", value);
        prefs.logFacebookEvent("fb_mobile_content_view", bundle);
    }
}
