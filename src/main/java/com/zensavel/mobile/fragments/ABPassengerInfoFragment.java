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
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import com.zensavel.mobile.datamodel.ABPaymentCardType;
import com.app.abhibus.R;
import androidx.core.content.ContextCompat;
import com.zensavel.mobile.datamodel.ABBaseModel;
import com.zensavel.mobile.datamodel.ABOffers;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import com.zensavel.mobile.utils.ABCustomEditText;
import com.zensavel.mobile.ABMoreOffersListActivity;
import com.zensavel.mobile.datamodel.ABQuickWalletEligibleResponse;
import com.zensavel.mobile.datamodel.PaymentEligibilities;
import org.json.JSONArray;
import org.json.JSONException;
import androidx.core.view.GravityCompat;
import com.zensavel.mobile.datamodel.GetCustomerResponse;
import com.zensavel.mobile.prime.datamodel.ABPrimeFeaturesRespnse;
import android.content.ClipboardManager;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import com.zensavel.mobile.prime.ABPrimeActivity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.MenuItem;
import android.webkit.WebViewClient;
import androidx.annotation.Nullable;
import com.zensavel.mobile.MainActivity;
import in.juspay.hypersdk.core.MerchantViewType;
import in.juspay.hypersdk.data.JuspayResponseHandler;
import in.juspay.hypersdk.ui.JuspayWebView;


/**
 * Screen where the traveller enters a name, age and gender for each seat, plus contact details.
 * Optional add-ons can be switched on or off here before booking and payment start. It is an
 * activity, and it takes the results of the passenger sync, network and payment calls through the
 * interfaces it implements.
 */
public class ABPassengerInfoFragment extends BaseActivity implements PassengerSyncTask.PassengerSyncListener, ABConnectionManager.PrimeInsuranceCallback, ABConnectionManager.PaymentCardCallback, ABConnectionManager.DiscountCallback, ABConnectionManager.BusCouponCallback, ABConnectionManager.EligibilityCallback, ABConnectionManager.PrimeUsageCallback, ABConnectionManager.CustomerCallback, HyperPaymentsCallback {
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
    private LinearLayout onwardOffersLayout;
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
    private String selectedOfferPosition;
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
    public boolean[] previousSelection;
    private boolean isWhatsappEnabled;
    private ImageView ageError;
    private boolean isGstRequired;
    private boolean isDataLoaded;
    private boolean consentGiven;
    private EditText nameEdit;
    private AlertDialog alertDialog;
    private ArrayList<ABInsuranceDetailsSugarRecord> insuranceDetails;
    private EditText ageEdit;
    private AlertDialog messageDialog;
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
    private TextView labelTwo;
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
    private ListView passengerListView;
    private ImageView termsConditionsImageView;
    private String returnReservationCharge;
    private boolean isSwitchEnabled;
    private TextView freeCancellationTitleTextView;
    private String returnCompleteServiceCharges;
    private JSONObject paymentParams;
    private TextView basicFareTextView;
    private String couponCodeSource;
    private ABCustomTextView passengerHeaderLabel;
    private Handler timeoutHandler;
    private Button couponButton;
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
    private String returnTollFee;
    private boolean isLoginRequested;
    private TextView fastFilmzText;
    private LinearLayout headerLayout;
    private String returnServiceTax;
    private boolean fareShown;
    private TextInputLayout emailInputLayout;
    private LinearLayout drawerLayoutHorizontalShadow;
    private Double primeAccountAmount;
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
    private String returnSeatGender = "NA";
    private boolean couponPending = false;
    private Boolean isLazyPay;
    private Boolean freeCancellationSelected;
    private Boolean isOfferSelected;
    private double fastFilmzAmount;
    private int selectedInsuranceIndex;
    private int scrollToPageNumber;
    private boolean whatsAppPrompt;
    private String paymentDescription;
    private boolean isFirstLoad;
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
        primeSelected = falseValue;
        isWhatsAppEnabled = falseValue;
        fastFilmzAmount = 0.0;
        primeAccountAmount = 0.0;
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
        if (utils.isLoggedIn()) {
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
        req.setTotalFare(onwardTotalAmount);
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
        passengerListView.setAdapter(passengerAdapter);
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
    private void startJuspayPayment(boolean isCredRequest) {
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
            utils.logMessage(isCredRequest ? "CRED JUSPAY REQUEST" : "jusPay request", request.toString());
            // A new HyperServices instance replaces any earlier one each time this runs.
            hyperServices = new HyperServices(this);
            hyperServices.initiate(request, this);
        } catch (Exception e) {
            utils.logMessage("GOT EXCEPTION", e.getMessage());
            e.printStackTrace();
            juspayInitFailed = true;
            applyCredEligibility(false, "");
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
                utils.sendGaEvent("Continue", temp);
                if (couponApplied) {
                    HashMap<String, String> couponEvent = new HashMap<>();
                    couponEvent.put("Category", "Passenger Details-Coupon Code");
                    couponEvent.put("Action", "Passenger Details-Coupon Code-Apply");
                    couponEvent.put("Label", "Users applied coupon code");
                    utils.sendGaEvent("Coupon code", couponEvent);
                }
                if (concessionDetails != null && concessionDetails.getCatcardno() != null && concessionDetails.getCatcardno().length() > 0) {
                    HashMap<String, String> catCardEvent = new HashMap<>();
                    catCardEvent.put("Category", "Passenger Details-Apsrtc-Avail cat card discount");
                    catCardEvent.put("Action", "Passenger Details-Apsrtc-Avail cat card discount-Select");
                    catCardEvent.put("Label", "Users selected cat card option for apsrtc");
                    utils.sendGaEvent("Cat Card", catCardEvent);
                }
                if (insuranceSelected) {
                    HashMap<String, String> insuranceEvent = new HashMap<>();
                    insuranceEvent.put("Category", "Passenger Details-Insurance");
                    insuranceEvent.put("Action", "Passenger Details-Insurance-Select");
                    insuranceEvent.put("Label", "Users selected Insurance option");
                    utils.sendGaEvent("Insurance", insuranceEvent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void logFacebookEvent(ABSearchData data, ABServiceDetails details) {
        Bundle bundle = utils.getSearchEventBundle(data);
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
        utils.logFacebookEvent("fb_mobile_content_view", bundle);
    }
    private float fareAdjustment;
    private String onwardServiceTax;

    private Bundle searchInfoBundle;

    private String formattedTotalFare;
    private boolean emailValid;
    private String couponCode;

    private CardView offerCard;
    private String fareText2;
    private float offerCardWidth;
    private List<String> seatNames;
    private AppPreferences utils;
    private int selectedIndex;
    private String selectedOfferPos;
    private int insuranceRowCount;
    private boolean insuranceAdded;
    private TextView catCardDiscountText;
    private boolean couponApplied3 ;
    private boolean isBookingSubmitted;
    private boolean insuranceOptIn;
    private boolean insuranceDataReady;
    private CardView insuranceCard;
    private TextView primeTextView;
    private Boolean isWhatsAppEnabled;
    private LinearLayout fareLayout;
    private LinearLayout offerCompleteLayout;
    private boolean credAvailable = false;
    private boolean insuranceSelected = false;
    private Boolean primeSelected;
    private boolean contactChanged;
    private boolean defaultFlag;
    private boolean ageValid;

    /**
     * Builds the analytics event. Round trips join the onward and return values with "_R_", e.g.
     * fares 500 and 450 give "500_R_450".
     */
    private void logContinueToPayment() {
        Bundle parameters = new Bundle();
        parameters = utils.buildSearchBundle(searchData);
        if (onwardServiceDetails != null) {
            if (onwardServiceDetails.getTravelerAgentName() != null)
                parameters.putString("Operator_name", onwardServiceDetails.getTravelerAgentName());

            if (returnService != null && returnService.getFare() != null && onwardServiceDetails.getFare() != null) {
                parameters.putString("total_fare", onwardServiceDetails.getFare() + "_R_" + returnService.getFare());
            } else if (onwardServiceDetails.getFare() != null) {
                parameters.putString("total_fare", onwardServiceDetails.getFare());
            }

            if (returnService != null && returnService.getServiceKey() != null && onwardServiceDetails.getServiceKey() != null) {
                parameters.putString("service_key", onwardServiceDetails.getServiceKey() + "_R_" + returnService.getServiceKey());
            } else if (onwardServiceDetails.getServiceKey() != null) {
                parameters.putString("service_key", onwardServiceDetails.getServiceKey());
            }

            if (onwardServiceDetails.getBusTypeName() != null)
                parameters.putString("bus_type", onwardServiceDetails.getBusTypeName());

        }
        if (returnService != null) {
            if (returnService.getTravelerAgentName() != null)
                parameters.putString("return_Operator_name", returnService.getTravelerAgentName());
            if (returnService.getBusTypeName() != null)
                parameters.putString("return_bus_type", returnService.getBusTypeName());

        }
        if (searchData != null) {
            if (searchData.getBoardingMapId() != null)
                parameters.putString("boarding_id", searchData.getBoardingMapId());
            if (searchData.getDroppingMapId() != null)
                parameters.putString("dropping_id", searchData.getDroppingMapId());
        }
        if (returnSearchData != null) {
            if (returnSearchData.getBoardingMapId() != null)
                parameters.putString("return_boarding_id", returnSearchData.getBoardingMapId());
            if (returnSearchData.getDroppingMapId() != null)
                parameters.putString("return_dropping_id", returnSearchData.getDroppingMapId());
        }

        if (searchBundle != null) {
            if (searchBundle.getReturnSeatType() != null && searchBundle.getOnWardSeatType() != null && searchBundle.getReturnSeatType() != null) {
                parameters.putString("seat_type", searchBundle.getOnWardSeatType() + "_R_" + searchBundle.getReturnSeatType());
            } else if (searchBundle.getOnWardSeatType() != null) {
                parameters.putString("seat_type", searchBundle.getOnWardSeatType());
            }
        }

        // seatList must be non-null; return seats are added only when present.
        if (returnSeatList != null && returnSeatList.size() > 0) {
            parameters.putInt("number_of_seats", seatList.size() + returnSeatList.size());
        } else {
            parameters.putInt("number_of_seats", seatList.size());
        }
        utils.logFirebaseEventWithParams("Continue_to_payment", parameters);
    }

    /**
     * isFinishing prevents showing a dialog on a closing activity. The request code 1001 is shared
     * with the prime toggle login, and isLoginRequested is set only on that path.
     */
    private void showLoginPrompt(String message) {
        if (!ABPassengerInfoFragment.this.isFinishing()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            messageDialog = alertDialog.create();
            messageDialog.setMessage(getString(R.string.login_signup_message));
            messageDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.alert_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent loginIntent = new Intent(ABPassengerInfoFragment.this, ABLoginFragment.class);
                            loginIntent.putExtra("Origin", "bus passenger page");
                            loginIntent.putExtra("offerCouponText",couponCode3);
                            startActivityForResult(loginIntent,1001);
                            dialog.dismiss();
                        }
                    });
            messageDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.alert_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            messageDialog.setCanceledOnTouchOutside(false);
            messageDialog.show();
        }
    }



    /**
     * Asks the payment SDK which UPI apps are installed. showLoader is off and getAvailableApps is
     * on, and each call uses a fresh requestId. Failures are only logged, so no result arrives.
     */
    private void requestUpiAvailability() {


        try {
            JSONObject payload = new JSONObject();
            JSONObject innerPayload = new JSONObject();
            innerPayload.put("requestId", UUID.randomUUID().toString());
            innerPayload.put("service", "in.juspay.hyperapi");
            payload.put("action", "upiTxn");
            payload.put("showLoader", false);
            payload.put("getAvailableApps", true);

            // The order id is the prefix followed by a random number from randomInRange(0, 1000).
            payload.put("orderId", "AB_ANDR" + utils.randomInRange(0,1000));
            innerPayload.put("payload", payload);
            utils.logMessage("UPI availability jusPay request", innerPayload.toString());
            hyperServices.process(innerPayload);
        } catch (Exception e) {
            utils.logMessage("GOT EXCEPTION", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Starts the cred check with a fallback: if no answer has set credDataReady within 5000 ms,
     * the user is treated as not eligible so the booking can continue.
     */
    private void startPaymentTimeout() {
        checkCredEligibility();
        timeoutHandler = new Handler();
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!credDataReady) {
                    applyCredEligibility(false,"");
                }
            }
        }, 5000);
    }


    private void onProceedClicked() {
            // When cred is unavailable, the check is marked complete right away instead of waiting
            // for the timeout.
            if (credAvailable) {
                if (AppPreferences.getInstance().getUser() != null) {
                    user = AppPreferences.getInstance().getUser();
                    fetchCustomerInfo(user.getMobileNumber(), user.getKey());

                } else if (mobileEdit.getText() != null) {
                    fetchCustomerInfo(mobileEdit.getText().toString(), "");
                }
            } else {
                credDataReady = true;
                applyCredEligibility(false,"");
            }
    }



    /**
     * Only the first entry of each card list is read. "1" means a further eligibility call is
     * required, and that path goes through requestPayment instead of going straight to payment.
     */
    private void checkCardEligibility() {
        if(paymentCardResponse!=null && paymentCardResponse.getOlapostpaid()!=null && paymentCardResponse.getOlapostpaid().size()>0){
            if(((ABPaymentCardType) paymentCardResponse.getOlapostpaid().get(0)).getIsEligibleCallReq()!=null && ((ABPaymentCardType) paymentCardResponse.getOlapostpaid().get(0)).getIsEligibleCallReq().equalsIgnoreCase("1")){
                insuranceAdded = true;
            }else{
                insuranceAdded = false;
                // When no eligibility call is needed, the option is marked for auto-selection on
                // the payment screen.
                autoSelect = true;
            }
        }else{
            // A missing or empty list clears both flags.
            insuranceAdded=false;
            autoSelect=false;
        }

        if(paymentCardResponse!=null && paymentCardResponse.getLazyPay()!=null && paymentCardResponse.getLazyPay().size()>0){
            if(((ABPaymentCardType) paymentCardResponse.getLazyPay().get(0)).getIsEligibleCallReq()!=null && ((ABPaymentCardType) paymentCardResponse.getLazyPay().get(0)).getIsEligibleCallReq().equalsIgnoreCase("1")){
                isLazyPaySelected = true;
            }else{
                isLazyPaySelected = false;
                isLazyPayEligible = true;
            }
        }else{
            isLazyPaySelected = false;
            isLazyPayEligible = false;
        }

        if(insuranceAdded || isLazyPaySelected){
            requestPayment();
        }else{
            insuranceOptIn = true;
            proceedToPayment();
        }
    }

    private void updateOffersVisibility() {
        if (onwardOffers != null && onwardOffers.size() > 0) {
            int width = utils.getScreenWidth(ABPassengerInfoFragment.this);
            // The offer card takes two thirds of the screen width using integer division, e.g.
            // 1080 - 1080 / 3 = 720.
            offerCardWidth = width - width / 3;
            // Opening the offers resets the selected offer and hides the cat card discount line.
            selectedOfferPos = "";
            catCardDiscountText.setVisibility(View.GONE);
            populateOfferViews();
        } else {
            fareLayout.setVisibility(View.GONE);
            offerCompleteLayout.setVisibility(View.GONE);
            offerScroll.setVisibility(View.GONE);
        }

    }


    /**
     * Recomputes formattedTotalFare, baseFare and onwardServiceTax from seatList and
     * passengerInfoList. Any parse or index failure is caught, and formattedTotalFare then keeps
     * its previous value.
     */
    private void calculateTotalFare() {
        double totalFare = 0;
        double totalServiceTax = 0;

        // Reset on every call so repeated pricing does not accumulate across calls.
        baseFare = 0;

        try {
            // Prices only when each passenger has exactly one seat entry. Otherwise totalFare
            // stays 0 and the result is just the negated cat card discount.
            if (seatList.size() == passengerInfoList.size()) {
                for (int i = 0; i < passengerInfoList.size(); i++) {
                    // Each seat entry is a bracketed, comma-separated list of fare fields
                    seatNames  = new ArrayList<String>();
                    // Strips spaces and brackets before splitting, e.g. "[A1, 500, 0]" becomes
                    // ["A1", "500", "0"]. Field positions come from integer string resources.
                    seatNames = Arrays.asList(seatList.get(i).replaceAll("\\ |\\[|\\]","").split(","));
                    double levyFee = 0, tollFee = 0, f1;
                    double taxFee = 0;
                    double discount = 0;
                    // A blank field counts as 0. Levy, toll and tax are read without a size check,
                    // so a short entry throws into the catch below.
                    if (((seatNames.get(Integer.parseInt(getString(R.string.seat_LevyFee))).contains(" ")
                            || seatNames.get(Integer.parseInt(getString(R.string.seat_LevyFee))).contains("")) && seatNames.get(Integer.parseInt(getString(R.string.seat_LevyFee))).trim().length() == 0)) {
                        levyFee = 0;
                    } else {
                        levyFee = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                    }
                    if (((seatNames.get(Integer.parseInt(getString(R.string.seat_TollFee))).contains(" ")
                            || seatNames.get(Integer.parseInt(getString(R.string.seat_TollFee))).contains("")) && seatNames.get(Integer.parseInt(getString(R.string.seat_TollFee))).trim().length() == 0)) {
                        tollFee = 0;
                    } else {
                        tollFee = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_TollFee))));
                    }
                    if (((seatNames.get(Integer.parseInt(getString(R.string.seat_service_tax))).contains(" ")
                            || seatNames.get(Integer.parseInt(getString(R.string.seat_service_tax))).contains("")) && seatNames.get(Integer.parseInt(getString(R.string.seat_service_tax))).trim().length() == 0)) {
                        taxFee = 0;
                    } else {
                        taxFee = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_service_tax))));
                    }

                    double fare = 0;
                    double serviceTax = 0;
                    // The age must parse as an integer. Passengers under RTChildAge are priced
                    // from the child fare fields.
                    if (Integer.parseInt(passengerInfoList.get(i).getAge()) < Integer.parseInt(getString(R.string.RTChildAge))) {
                        // The child fare and discount fields are optional; if the entry is too
                        // short they fall back to 0.
                        if (seatNames.size() > Integer.parseInt(getString(R.string.seat_child_fare))) {
                            if (!((seatNames.get(Integer.parseInt(getString(R.string.seat_child_fare))).contains(" ")
                                    || seatNames.get(Integer.parseInt(getString(R.string.seat_child_fare))).contains("")) && seatNames.get(Integer.parseInt(getString(R.string.seat_child_fare))).trim().length() == 0)) {
                                f1 = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_child_fare))));
                            } else {
                                f1 = 0;

                            }
                        } else {
                            f1 = 0;

                        }

                        if (seatNames.size() > Integer.parseInt(getString(R.string.seat_child_discount))) {
                            if (!((seatNames.get(Integer.parseInt(getString(R.string.seat_child_discount))).contains(" ")
                                    || seatNames.get(Integer.parseInt(getString(R.string.seat_child_discount))).contains("")) && seatNames.get(Integer.parseInt(getString(R.string.seat_child_discount))).trim().length() == 0)) {
                                discount = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_child_discount))));
                            } else {
                                discount = 0;
                            }
                        } else {
                            discount = 0;
                        }

                        // The child discount field is applied as a percentage and added on top.
                        // For example, child fare 100, levy 10, toll 0 and discount 5 give 110 /
                        // 100 * 5 = 5.5, so 115.5 is added. The tax field is not included for
                        // children.
                        double serviceTaxPercent = (f1 + levyFee + tollFee) / 100 * discount;
                        totalFare = totalFare + (f1 + levyFee + tollFee + serviceTaxPercent);
                        totalServiceTax = totalServiceTax + serviceTaxPercent;
                              baseFare += f1;
                    } else {
                        if (!((seatNames.get(Integer.parseInt(getString(R.string.seat_fare))).contains(" ")
                                || seatNames.get(Integer.parseInt(getString(R.string.seat_fare))).contains("")) && seatNames.get(Integer.parseInt(getString(R.string.seat_fare))).trim().length() == 0)) {
                            fare = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_fare))));
                        } else {
                            fare = 0;
                        }
                        if (!((seatNames.get(Integer.parseInt(getString(R.string.seat_ServiceFee))).contains(" ")
                                || seatNames.get(Integer.parseInt(getString(R.string.seat_ServiceFee))).contains("")) && seatNames.get(Integer.parseInt(getString(R.string.seat_ServiceFee))).trim().length() == 0)) {
                            serviceTax = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                        } else {
                            serviceTax = 0;
                        }
                        totalServiceTax = totalServiceTax + serviceTax;
                        // The adult line total is fare + service fee + levy + toll + tax. Only the
                        // fare counts toward baseFare.
                        totalFare = totalFare + (serviceTax + fare + levyFee + tollFee + taxFee);
                        baseFare += (fare);


                    }
                    // Holds the running service tax after each passenger, so the final value is
                    // the sum for all of them.
                    onwardServiceTax = String.valueOf(totalServiceTax);
                }
            }

            double catCardDiscount = 0.0;
            if (concessionDetails != null && concessionDetails.getCatcardDiscount() != null) {
                catCardDiscount = Double.valueOf(concessionDetails.getCatcardDiscount());
            }
            double totalFareFloat = totalFare - catCardDiscount;
            // String.format uses the default locale, so the decimal separator follows the device
            // setting.
            formattedTotalFare = String.format("%.2f", totalFareFloat);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showMessageDialog(String message) {
        if (!ABPassengerInfoFragment.this.isFinishing()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            messageDialog = alertDialog.create();
            messageDialog.setMessage(message);
            messageDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.alert_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            messageDialog.setCanceledOnTouchOutside(false);
            messageDialog.show();
        }
    }

    private void updateFareLabels() {
        fareLabel.setText(utils.getInauguralOfferPart(1));
        Spannable sbn =new SpannableString(utils.getInauguralOfferPart(2));
        sbn.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textcolor)), 0, sbn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        primeTextView.setText(sbn+" ");
    }
    private void onPrimeToggleClicked() {
        utils.setPrimeOrigin("bus_passenger_toggle");
        // primeSelected is unboxed here as well. A guest is sent to log in first, while a
        // logged-in user turns prime on directly.
        if (!primeSelected) {
            if (user == null) {

                isLoginRequested = true;

                //Login
                Intent i = new Intent(ABPassengerInfoFragment.this, ABLoginFragment.class);
                i.putExtra("Origin", "bus passenger page");
                startActivityForResult(i,1001);

            } else {
                applyPrimeAccount();
            }

        } else {
            resetPrimeAccount();
        }
    }

    private void proceedToPayment() {
        // Proceed only once every pre-payment check has completed
        if (!credDataReady || !insuranceOptIn || !insuranceDataReady) {
            return;
        }

        // Blocks a second launch when late callbacks arrive after the payment screen has already
        // been started; the flag is set just before startActivity below.
        if(isBookingSubmitted){
            return;
        }

        final StringBuilder stringBuilder=new StringBuilder();
        insuranceText="";

        // primeSelected is a Boolean that is unboxed here and in the prime branch below, so it
        // must be non-null by the time this runs.
        if((insuranceSelected || primeSelected || utils.getPrimeMember()) && insuranceDetails.size() > 0){
            if(utils.getPrimeMember()){
                // Prime members get the partner name only when at least one insurance row is
                // present. Non-members get it whenever they opted in and details exist.
                if(insuranceRowCount>0){
                    stringBuilder.append(insuranceDetails.get(0).getInsuranceType());
                }
            }else{
                stringBuilder.append(insuranceDetails.get(0).getInsuranceType());
            }

        }

        insuranceText = stringBuilder.toString();
        utils.logMessage(TAG,"STRING BUILDER "+insuranceText);

        if (searchInfoBundle == null)
            searchInfoBundle = new Bundle();



        // The amount fields must be written before updatePayableAmount runs, so the payable total
        // reflects them. Prime zeroes free cancellation and insurance.
        if (primeSelected) {
            searchData.setFreeCancellationAmount(String.valueOf(0.0));
            searchData.setInsuranceAmount(String.valueOf(0.0));
            updatePayableAmount(baseFare2, fareAdjustment, fastFilmzAmount, primeAccountAmount);
        } else {
            searchData.setInsuranceCheck(insuranceSelected);
            // freeCancellationSelected is also unboxed, here and at isFreeCancellationSwitch, so
            // it must be non-null.
            searchData.setFreeCancellationAmount(String.valueOf(freeCancellationSelected ? freeCancellationAmount : 0.0));
            searchData.setInsuranceAmount(String.valueOf(insuranceSelected ? fareAdjustment : 0.0));
            updatePayableAmount(baseFare2, fareAdjustment, fastFilmzAmount, primeAccountAmount);
        }

        // Concession details go to the onward or the return leg by selection source. If neither
        // matches, they are not stored on searchBundle.
        if(utils.getSourceOfSelection()!=null
                && utils.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_onward_journy))){
            searchBundle.setOnwardConcessionDetails(concessionDetails);
        }else if(utils.getSourceOfSelection()!=null
                && utils.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_return_journy))){
            searchBundle.setReturnConcessionDetails(concessionDetails);
        }


        searchInfoBundle.putSerializable("searchBundle", searchBundle);
        searchInfoBundle.putSerializable("PassengerDetailsList", passengerInfoList);
        searchInfoBundle.putString("operator_discount", operatorDiscount);
        searchInfoBundle.putString("returnOperator_discount", returnOperatorDiscount);
        searchInfoBundle.putSerializable("abPaymentCardResponse",paymentCardResponse);

        // A non-empty savedCards list replaces savedCardTypes. Otherwise the previously held list
        // is passed on, if any.
        if (this.savedCards != null && this.savedCards.size() > 0) {
            savedCardTypes = this.savedCards;
        }

        if (savedCardTypes != null && savedCardTypes.size() > 0) {
            searchInfoBundle.putSerializable("savedPaymentCardTypeList", savedCardTypes);
        }

        searchInfoBundle.putBoolean("is_fastFilm_selected", emailValid);
        searchInfoBundle.putString("insuranceType",insuranceText);
        searchInfoBundle.putBoolean("isCouponCodeApplied", couponApplied3);
        searchInfoBundle.putString("couponCodeSource", couponCodeSource);

        if(loginResponse != null){
            searchInfoBundle.putString("couponGatewaySuccessMessage", loginResponse.getGetewaySuccessMessage());
            searchInfoBundle.putString("couponNonRelatedPaymentOptionMessage", loginResponse.getNonRelatedPaymentOptionMessage());

        }
        if(loginResponse!=null && loginResponse.getGateways()!=null) {
            searchInfoBundle.putStringArrayList("couponGateways", loginResponse.getGateways());
        }
        searchInfoBundle.putString("couponCode",couponCode);

        // Only the value "1" marks prime (complementary) insurance. The general flag below
        // excludes that case, so the two flags are never both true.
        if(searchData.getIsPrimeInsurance()!=null && searchData.getIsPrimeInsurance().equals("1")){
            searchInfoBundle.putBoolean("isComplementaryInsurance", true);
        }else{
            searchInfoBundle.putBoolean("isComplementaryInsurance", false);
        }

        if(searchData.isInsuranceCheck() && (searchData.getIsPrimeInsurance()==null||!searchData.getIsPrimeInsurance().equals("1"))){
            searchInfoBundle.putBoolean("isGeneralInsurance", true);
        }else{
            searchInfoBundle.putBoolean("isGeneralInsurance", false);
        }

        if(insuranceText!=null && !TextUtils.isEmpty(insuranceText)){
            searchInfoBundle.putString("insurancePartnerName", insuranceText);
        }

        searchInfoBundle.putBoolean("isContactNumberChanged", contactChanged);
        searchInfoBundle.putBoolean("isFreeCancellationSwitch", freeCancellationSelected);
        searchInfoBundle.putBoolean("isPrimeSwitch", primeSelected);
        searchInfoBundle.putBoolean("isEnabledWhatsApp", isWhatsAppEnabled);
        searchInfoBundle.putBoolean("olaPostEligible", autoSelect);
        searchInfoBundle.putBoolean("lazyPayEligible", isLazyPayEligible);
        utils.setEmail(emailEdit.getText().toString());
        utils.setMobile(mobileEdit.getText().toString());
        utils.logMessage(TAG, "TOTAL INSURANCE:" + fareAdjustment);
        logContinueToPayment();
        trackEvent("booking_details", "");
        setBookingInProgress(true);
        awaitingCouponReset = false;
        // Set before the activity starts so that any later readiness callback returns at the guard
        // above.
        isBookingSubmitted = true;
        Intent i = new Intent(ABPassengerInfoFragment.this, ABFinalPaymentFragment.class);
        i.putExtra("passengerMobile", mobileEdit.getText().toString());
        i.putExtra("passengerEmail", emailEdit.getText().toString());
        i.putExtra("offersList",returnOffers);
        i.putExtra("offerSelectedPos",selectedOfferPos);
        i.putExtra("abCouponRequest",buildBookingRequest());
        i.putExtra("isCredEligible",ageValid);
        i.putExtra("isCredInitiated",utils.isLoggedIn());
        i.putExtra("upiTxnString", paymentParams != null ? paymentParams.toString() : null);
        i.putExtra("searchInfo", searchInfoBundle);
        proceedButton.setEnabled(true);
        defaultFlag=true;
        // Drops the pending cred timeout so it cannot fire applyCredEligibility after this screen
        // has handed off.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        dismissProgress();
        startActivity(i);

    }
    private CardView primeCard;
    private boolean bookingInProgress;
    private LinearLayout exhaustedFreeCancellationLayout;
    private ABCustomTextView concessionText;
    private String onwardTotalAmount;
    private ABCustomTextView freeCancelHeadText;
    private ABCustomTextView insuranceHeadText;
    private ABCustomTextView insuranceBodyText;
    private ABCustomTextView busText;
    private ABCustomTextView insuranceCountText;
    private ABCustomTextView couponText;
    private ABCustomTextView consentText;
    private boolean loginRequested;
    private CardView couponCard;
    private ImageView cancellationIcon;
    private ImageView primeIcon;
    private ABCustomTextView insuranceMainTitleText;
    private double finalAmount;
    private ABCustomTextView primeUserNameText;
    private double amount2;
    private double baseFare2;
    private double totalPrice;

    /**
     * The eligibility is stored and the flag is set before proceedToPayment is called, so that
     * call sees the data that has just arrived.
     */
    private void applyCredEligibility(boolean eligible, String subText) {
        searchBundle.setCredEligible(eligible);
        searchBundle.setCredSubText(subText);
        credDataReady = true;
        proceedToPayment();
    }

    /**
     * The flag is set before proceedToPayment is called, for the same reason as for the cred data.
     */
    private void markInsuranceReady() {
        insuranceDataReady = true;
        proceedToPayment();
    }

    /**
     * Shows a dialog with cancel and retry buttons; retry reloads the payment card info.
     */
    private void showRetryDialog(String message) {
        // Showing a dialog on a finishing activity can fail with a window token error, so nothing
        // is shown then.
        if (isFinishing()) return;
        alertDialog = new android.app.AlertDialog.Builder(this).create();
        alertDialog.setMessage(message);
        alertDialog.setButton(
                AlertDialog.BUTTON_NEGATIVE,
                getString(R.string.alert_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        );
        alertDialog.setButton(
                AlertDialog.BUTTON_POSITIVE,
                getString(R.string.alert_retry),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        utils.logMessage(TAG, "is_payment_failed_loading");
                        if (AppPreferences.getInstance().isNetworkAvailable()) {
                            // While a booking is under way, the card info request is not reissued
                            // and only the progress indicator is shown.
                            if (!bookingInProgress) {
                                ABConnectionManager.getInstance()
                                        .getPaymentCardInfoCommon("abhibus", ABPassengerInfoFragment.this);
                            } else {
                                showDefaultProgress();
                            }
                        } else {
                            // When offline, the booking flag is cleared and the dialog reappears
                            // with the no-internet message, so the user can retry again.
                            bookingInProgress = false;
                            showRetryDialog(getString(R.string.no_internet_connection));
                        }
                    }
                }
        );
        // Only the two buttons can close the dialog.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    // Sums the fares of the return seats per passenger; children get the child fare and child discount.
    private void calculateReturnTotalFare() {

        totalFare = 0;
        try {

            double totalPrice = 0.0;
            double kickBackTotal = 0.0;
            // Totals are summed only when there is exactly one return seat entry per passenger.
            // Otherwise totalFare stays 0 and returnTotalAmount becomes "0.00".
            if (returnSeatList != null && returnSeatList.size() == passengerInfoList.size()) {


                for (int i = 0; i < passengerInfoList.size(); i++) {
                    double baseFare = 0.0;
                    double service_tax = 0.0;
                    double json_km_commission = 0.0;
                    double toll = 0.0;
                    double discount = 0.0, kickBack = 0.0;
                    double childFare = 0.0, childDiscount = 0.0;
                    seatNames = new ArrayList<String>();
                    // Each return seat entry is a bracketed, comma-separated list. Spaces and
                    // brackets are stripped before splitting, so "[12, 450.00, 0]" becomes "12",
                    // "450.00" and "0". Fields are then picked by the indexes held in string
                    // resources.
                    seatNames = Arrays.asList(returnSeatList.get(i).replaceAll("\\ |\\[|\\]", "").split(","));


                    if (seatNames.get(Integer.parseInt(getString(R.string.seat_LevyFee))).contains(" ") || seatNames.get(Integer.parseInt(getString(R.string.seat_LevyFee))).contains("")) {
                        // Spaces were stripped above, so this check only skips an empty field,
                        // which leaves the amount at 0.
                        if (seatNames.get(Integer.parseInt(getString(R.string.seat_LevyFee))).trim().length() != 0) {
                            json_km_commission = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                        }
                    } else {
                        json_km_commission = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                    }
                    if (seatNames.get(Integer.parseInt(getString(R.string.seat_TollFee))).contains(" ") || seatNames.get(Integer.parseInt(getString(R.string.seat_TollFee))).contains("")) {
                        if (seatNames.get(Integer.parseInt(getString(R.string.seat_TollFee))).trim().length() != 0) {
                            toll = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_TollFee))));
                        }
                    } else {
                        toll = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_TollFee))));
                    }


                    if (seatNames.get(Integer.parseInt(getString(R.string.seat_service_tax))).contains(" ") || seatNames.get(Integer.parseInt(getString(R.string.seat_service_tax))).contains("")) {
                        if (seatNames.get(Integer.parseInt(getString(R.string.seat_service_tax))).trim().length() != 0) {
                            service_tax = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_service_tax))));
                        }
                    } else {
                        service_tax = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_service_tax))));
                    }
                    // Passengers younger than the RTChildAge resource are priced from the child
                    // fare and child discount instead of the adult fare and service fee.
                    if (Integer.parseInt(passengerInfoList.get(i).getAge()) < Integer.parseInt(getString(R.string.RTChildAge))) {
                        // Child fields are optional: an entry too short to hold them leaves
                        // childFare and childDiscount at 0.
                        if (seatNames.size() > (Integer.parseInt(getString(R.string.seat_child_fare))) && (((String) seatNames.get(Integer.parseInt(getString(R.string.seat_child_fare)))).contains(" ") || ((String) seatNames.get(Integer.parseInt(getString(R.string.seat_child_fare)))).contains(""))) {
                            if (((String) seatNames.get(Integer.parseInt(getString(R.string.seat_child_fare)))).trim().length() != 0) {
                                childFare = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_child_fare))));
                            }
                        } else if (seatNames.size() > (Integer.parseInt(getString(R.string.seat_child_fare)))) {
                            childFare = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_child_fare))));
                        }
                        if (seatNames.size() > (Integer.parseInt(getString(R.string.seat_child_discount))) && ((((String) seatNames.get(Integer.parseInt(getString(R.string.seat_child_discount)))).contains(" ")) || ((String) seatNames.get(Integer.parseInt(getString(R.string.seat_child_discount)))).contains(""))) {
                            if (seatNames.get(Integer.parseInt(getString(R.string.seat_child_discount))).trim().length() != 0) {
                                childDiscount = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_child_discount))));
                            }
                        } else if (seatNames.size() > (Integer.parseInt(getString(R.string.seat_child_discount)))) {
                            childDiscount = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_child_discount))));
                        }

                        // childDiscount is a percentage of child fare plus levy and toll, so 400 +
                        // 20 + 30 at 10 gives 45.
                        discount = ((childFare + json_km_commission + toll) / 100) * childDiscount;
                        totalPrice = totalPrice + childFare + json_km_commission + toll + discount;
                        kickBackTotal = kickBackTotal + discount;
                        totalFare = totalFare + childFare;
                    } else {

                        if (seatNames.get(Integer.parseInt(getString(R.string.seat_fare))).contains(" ") || seatNames.get(Integer.parseInt(getString(R.string.seat_fare))).contains("")) {
                            if (seatNames.get(Integer.parseInt(getString(R.string.seat_fare))).trim().length() != 0) {
                                baseFare = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_fare))));
                            }
                        } else {
                            baseFare = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_fare))));
                        }
                        if (seatNames.get(Integer.parseInt(getString(R.string.seat_ServiceFee))).contains(" ") || seatNames.get(Integer.parseInt(getString(R.string.seat_ServiceFee))).contains("")) {
                            if (seatNames.get(Integer.parseInt(getString(R.string.seat_ServiceFee))).trim().length() != 0) {
                                kickBack = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                            }
                        } else {
                            kickBack = Float.parseFloat(seatNames.get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                        }
                        kickBackTotal = kickBackTotal + kickBack;
                        // totalPrice carries every charge while totalFare counts only the base
                        // fare. An adult with 500 fare, 20 service fee, 10 levy, 5 toll and 25 tax
                        // adds 560 to totalPrice and 500 to totalFare.
                        totalPrice = totalPrice + kickBack + baseFare + json_km_commission + toll + service_tax;
                        totalFare = totalFare + baseFare;
                    }
                    // This is rewritten on each pass, so after the loop it holds the running
                    // kick-back total of all return passengers.
                    returnServiceTax = String.valueOf(kickBackTotal);
                }


            }
            double points = 0;
            // points is fixed at 0, so the formatted amount equals totalPrice.
            double discountPrice = totalPrice - points;
            returnTotalAmount = String.format(Locale.US, "%.2f", discountPrice);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyPrimeAccount() {
        primeIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231588));
        primeSelected = true;
        updatePrimeInsuranceView();
        if (utils.getInauguralOffer() != null
                && utils.getInauguralOfferPart(3) != null && !TextUtils.isEmpty(utils.getInauguralOfferPart(3))) {
            // primeAccountAmount keeps its previous value when offer part 3 is missing or empty.
            primeAccountAmount = Double.valueOf(utils.getInauguralOfferPart(3));
        }

        searchData.setPrime_account_amount(primeAccountAmount.toString());
        // Unlike free cancellation, the prime amount is passed in directly, so this call does not
        // read the searchData copy set above.
        updatePayableAmount(baseFare2, fareAdjustment, fastFilmzAmount, primeAccountAmount);

    }

    private void applyFreeCancellation() {
        if (user != null) {
            cancellationIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231268));
            freeCancellationSelected = true;
            resetPrimeAccount();
            calculateFreeCancellation();
            // This is stored before updatePayableAmount because that method reads the free
            // cancellation amount back from searchData rather than taking it as an argument.
            searchData.setFreeCancellationAmount(String.valueOf(freeCancellationAmount));
            updatePayableAmount(baseFare2, fareAdjustment, fastFilmzAmount, primeAccountAmount);
        } else {
            // With no signed-in user nothing is applied; the sign-in screen is opened for a result
            // with request code 1001 instead.
            loginRequested = true;
            Intent signIn = new Intent(this, ABLoginFragment.class);
            signIn.putExtra("Origin", "bus passenger page");
            startActivityForResult(signIn, 1001);
        }

    }

    private void reportPrimeUsage() {
        // When offline, nothing is requested and no progress is shown.
        if (utils.isNetworkAvailable()) {
            utils.logMessage(TAG, "primeUsageIno");
            showDefaultProgress();
            ABConnectionManager.getInstance().getPrimeUsageDetails(new ABBaseModel(), this);
        }
    }

    private void loadOffers() {
        // Both lists are rebuilt from the database on every call, so earlier selections are not
        // carried over.
        onwardOffers = new ArrayList<ABPassengerOffers>();
        returnOffers = new ArrayList<ABPassengerOffers>();
        // get the available offers from database
        List<ABOffers> listofOffers;
        // Only offers of type '0' or '2' are taken for this screen.
        listofOffers = SugarRecord.findWithQuery(ABOffers.class, "select * from AB_OFFERS where (offer_type = '0' or offer_type =  '2')");
        if (listofOffers != null && listofOffers.size() > 0) {
            for (int i = 0; i < listofOffers.size(); i++) {
                ABOffers offers = listofOffers.get(i);
                ABPassengerOffers passengerOffers = new ABPassengerOffers();
                // orderPos follows the order of the query results.
                passengerOffers.setOrderPos(i);
                passengerOffers.setTitle(offers.getTitle());
                passengerOffers.setSubTitle(offers.getSubTitle());
                passengerOffers.setDescription(offers.getDescription());
                passengerOffers.setImageUrl(offers.getImageUrl());
                // couponCode and coupon fall back on each other, so an offer that has only one of
                // them ends up with both set to that value.
                if (offers.getCouponCode() != null && !TextUtils.isEmpty(offers.getCouponCode()))
                    passengerOffers.setCouponCode(offers.getCouponCode());
                else if (offers.getCoupon() != null && !TextUtils.isEmpty(offers.getCoupon()))
                    passengerOffers.setCouponCode(offers.getCoupon());
                if (offers.getCoupon() != null && !TextUtils.isEmpty(offers.getCoupon()))
                    passengerOffers.setCoupon(offers.getCoupon());
                else if (offers.getCouponCode() != null && !TextUtils.isEmpty(offers.getCouponCode()))
                    passengerOffers.setCoupon(offers.getCouponCode());
                passengerOffers.setNotificationType(offers.getNotificationType());
                passengerOffers.setNotificationId(offers.getNotificationId());
                passengerOffers.setExpDate(offers.getExpDate());
                passengerOffers.setValidFrom(offers.getValidFrom());
                passengerOffers.setOfferType(offers.getOfferType());
                passengerOffers.setPassengerInfoFlag(offers.getPassengerInfoFlag());
                passengerOffers.setPriority(offers.getPriority());
                passengerOffers.setOfferIcon(offers.getOfferIcon());
                passengerOffers.setOfferSelected(false);
                passengerOffers.setIsPrime(offers.getIsPrime());
                passengerOffers.setBannerType(offers.getBannerType());
                passengerOffers.setIsHome(offers.getIsHome());
                passengerOffers.setDefaultApplyCoupon(offers.getDefaultApplyCoupon());
                // The same object goes into both lists, so marking an offer selected in the onward
                // list also marks it in the return list.
                onwardOffers.add(passengerOffers);
                returnOffers.add(passengerOffers);
            }
        }
    }

    private void updatePayableAmount(double baseFare1, double offerAmnt, double fastFilmzAmount, double primeAmount) {
        double discount = 0;
        // A null coupon discount or free cancellation amount counts as 0. A non-numeric one throws
        // NumberFormatException, which is not caught in this method.
        if (searchData.getCouponDiscount() != null) {
            discount = Double.parseDouble(searchData.getCouponDiscount());
        }
        double freeCancellation = 0;
        if (searchData.getFreeCancellationAmount() != null) {
            freeCancellation = Double.parseDouble(searchData.getFreeCancellationAmount());
        }
        // The coupon discount is subtracted from the sum of all add-ons, so 1000 fare + 99 prime +
        // 50 free cancellation - 100 coupon gives 1049.
        finalAmount = baseFare1 + offerAmnt + fastFilmzAmount + primeAmount + freeCancellation - discount;
        // amount2 is set to the same value as finalAmount on every recalculation.
        amount2 = finalAmount;
        proceedButton.setText("Proceed to Payment");
    }

    private void showNetworkErrorDialog() {
        isProceeding = false;
        showRetryDialog(getString(R.string.no_internet_connection));
    }

    private void setBookingInProgress(boolean inProgress) {
        bookingInProgress = inProgress;
    }

    // The free cancellation switch: on when off, off when on.
    private void toggleExpansion() {
        if (Boolean.TRUE.equals(freeCancellationSelected)) {
            resetFreeCancellation();
        } else {
            applyFreeCancellation();
        }
    }

    // The payable amount before any add-on is chosen: the base fare with the default insurance.
    private void setupFareSections() {
        updatePayableAmount(baseFare2, fareAdjustment, fastFilmzAmount, primeAccountAmount != null ? primeAccountAmount : 0);
    }

    private void handleCredDisabled() {
        applyCredEligibility(false, "");
    }

    private void adjustCardCouponFare() {
        updatePayableAmount(baseFare2, fareAdjustment, fastFilmzAmount, primeAccountAmount);
    }

    private static boolean allTrue(boolean[] array) {
        // An empty array counts as all true.
        for (boolean b : array) if (!b) return false;
        return true;
    }


    private void updatePrimeSection() {
        // Non-members see the prime card only when an inaugural offer exists. Members see their
        // concession details only once primeInfo is loaded.
        if (!utils.getPrimeMember()) {
            if (utils.getInauguralOffer() != null) {
                primeCard.setVisibility(View.VISIBLE);
                updateFareLabels();
                // Each inaugural offer flag is read in its own try block, so a failure while
                // toggling prime still lets the details flag be applied.
                try {
                    updatePrimeInsuranceView();
                    // Offer part 4 equal to "1" turns prime on automatically, and part 5 equal to
                    // "1" shows the details layout.
                    if (utils.getInauguralOfferPart(4) != null && utils.getInauguralOfferPart(4).equalsIgnoreCase("1"))
                        onPrimeToggleClicked();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (utils.getInauguralOfferPart(5) != null && utils.getInauguralOfferPart(5).equalsIgnoreCase("1"))
                        detailsLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (primeInfo != null) {
                concessionCard.setVisibility(View.VISIBLE);
                primeUserNameText.setText(primeInfo.getWelcomeName());
                freeCancelHeadText.setText(primeInfo.getFreeCancelHead());
                fareText.setText(primeInfo.getFreeCancelText());

                insuranceHeadText.setText(primeInfo.getInsuranceHead());
                insuranceBodyText.setText(primeInfo.getInsuranceText());
                busText.setText(primeInfo.getRemainingFreeCancels());

                if (primeInfo.getRemaingInsurance() != null) {
                    // A non-numeric remaining insurance count throws here and is not caught.
                    insuranceRowCount = Integer.parseInt(primeInfo.getRemaingInsurance());
                    // With no insurance left, the insurance card shows the first insurance detail
                    // if there is one.
                    if (insuranceRowCount == 0) {
                        insuranceCountText.setTextColor(getResources().getColor(R.color.exuast_text_color));
                        insuranceCard.setVisibility(View.VISIBLE);
                        if (insuranceDetails.size() > 0) {
                            concessionText.setText(insuranceDetails.get(0).getText());
                            insuranceMainTitleText.setText(insuranceDetails.get(0).getSubText());
                        }
                    } else {
                        insuranceCard.setVisibility(View.GONE);
                    }
                    insuranceCountText.setText(primeInfo.getRemaingInsurance());
                }

                //free cancellation
                exhaustedFreeCancellationLayout.setVisibility(View.GONE);
                // Free cancellation counts as used up when either the remaining cancels or the
                // remaining seats is "0". The bus count is then shown as 0 even if only the seats
                // ran out.
                if (primeInfo.getRemainingFreeCancels().equalsIgnoreCase("0") || primeInfo.getRemainingFreeCancelsSeats().equalsIgnoreCase("0")) {
                    busText.setText("0");
                    freeCancelHeadText.setText(primeInfo.getExhaustPrimeHead());
                    freeCancelHeadText.setTextColor(getResources().getColor(R.color.exuast_text_color));
                    busText.setTextColor(getResources().getColor(R.color.exuast_text_color));
                    couponText.setText(primeInfo.getExhaustPrimeText() + getResources().getString(R.string.rupee_string) + primeInfo.getExhaustPrimeAmount());
                    consentText.setText(primeInfo.getExhaustPrimeSubText() != null ? primeInfo.getExhaustPrimeSubText() : "");
                    // updateCancellationOffer is called only when a free cancellation offer has
                    // been loaded.
                    if (freeCancellation != null) {
                        updateCancellationOffer();
                    }
                }
            }


        }
    }
    private CardView cancellationCard;
    private boolean insuranceFlag;
    private boolean[] seatEnabled;
    private boolean cardSelected;
    private ABSeatListResponse onwardSeatList;
    private Dialog offerDialog;
    private String payLaterType;
    public ImageView logoImage;
    private Button addButton;
    private TextView freeCancellationSubText;
    private String transactionId;
    private TextView freeCancellationText;
    private LinearLayout mainLayout;
    private double cashbackAmount;
    private String paymentType;
    private boolean donateEnabled = false;
    /**
     * In buildPassengerDetails, onwardSeatGender and returnSeatGender hold the onward and return seat
     * gender restriction; "NA" means none.
     */
    private String onwardSeatGender = "NA";

    /**
     * Builds one blank passenger entry per seat in seatList, setting the gender wherever a seat
     * forces one, then sorts passengerList. savedPassengers must be set before this runs, because
     * passengerSelected is sized from it.
     */
    private void buildPassengerDetails() {
        if (seatList != null) {


            passengerSelected = new boolean[savedPassengers.size()];
            passengerList = new ArrayList<>();
            passengerDetails = new ArrayList<>();
            boolean gotConcession = false;
            for (int i = 0; i < seatList.size(); i++) {
                ABPassengerDetail pd = new ABPassengerDetail();
                // Keeps the seat index so passengers can still be matched to seats after
                // passengerList is sorted. passengerDetails stays in seat order.
                pd.setLocalPos(i);
                pd.setFullname("");

                // Only the first passenger gets the senior citizen concession age
                if (!gotConcession && concessionDetails != null && concessionDetails.getConcessionName().equalsIgnoreCase("SENIOR CITIZEN")) {
                    pd.setAge(concessionDetails.getSeniorCitizenAge());
                    gotConcession = true;
                } else {
                    pd.setAge("");
                }
                seatNames = new ArrayList<String>();
                // Each seat entry is a bracketed, comma-separated string. Spaces and brackets are
                // stripped before splitting, and the field index comes from R.string.seat_gender.
                // returnSeatList must have at least as many entries as seatList, because it is
                // read with the same index i.
                if (returnSeatList != null && returnSeatList.size() > 0 && !Arrays.asList(returnSeatList.get(i).replaceAll("\\ |\\[|\\]", "").split(",")).get(Integer.parseInt(getString(R.string.seat_gender))).equalsIgnoreCase("M")) {
                    seatNames = Arrays.asList(returnSeatList.get(i).replaceAll("\\ |\\[|\\]", "").split(","));
                }else if (seatList != null && !Arrays.asList(seatList.get(i).replaceAll("\\ |\\[|\\]", "").split(",")).get(Integer.parseInt(getString(R.string.seat_gender))).equalsIgnoreCase("M")) {
                    seatNames = Arrays.asList(seatList.get(i).replaceAll("\\ |\\[|\\]", "").split(","));
                } else if (returnIsSingleLady != null && returnIsSingleLady.equalsIgnoreCase("1")) {
                    seatNames = Arrays.asList(returnSeatList.get(i).replaceAll("\\ |\\[|\\]", "").split(","));
                } else {
                    seatNames = Arrays.asList(seatList.get(i).replaceAll("\\ |\\[|\\]", "").split(","));
                }
                // Reset for every seat so a restriction found for the previous seat does not carry
                // over. onwardSeatGender holds the onward restriction and returnSeatGender the return one.
                onwardSeatGender = "NA";
                returnSeatGender = "NA";
                if(seatList!=null) {
                    seatNames = Arrays.asList(seatList.get(i).replaceAll("\\ |\\[|\\]", "").split(","));
                    // An onward seat marked M only forces male when its name, at index
                    // R.string.seat_seatname, is listed in seatListResponse's gents seats. A seat
                    // marked F always forces female.
                    if (seatNames!=null && seatNames.get(Integer.parseInt(getString(R.string.seat_gender))).equalsIgnoreCase("M")) {
                        if (seatListResponse.getGentsSeats() != null && seatListResponse.getGentsSeats().contains(seatNames.get(Integer.parseInt(getString(R.string.seat_seatname))))) {
                            onwardSeatGender = getString(R.string.male);
                        }
                    } else if (seatNames!=null && seatNames.get(Integer.parseInt(getString(R.string.seat_gender))).equalsIgnoreCase("F")) {
                        onwardSeatGender = getString(R.string.female);
                    }
                }
                // The return restriction is only worked out when onwardSeatList is set and return
                // seats exist. A single-lady flag of "1" forces female even when the return seat
                // is not marked F.
                if (onwardSeatList != null) {
                    if (returnSeatList != null && returnSeatList.size() > 0) {
                        if (Arrays.asList(returnSeatList.get(i).replaceAll("\\ |\\[|\\]", "").split(",")).get(Integer.parseInt(getString(R.string.seat_gender))).equalsIgnoreCase("M")) {
                            if (onwardSeatList.getGentsSeats() != null && onwardSeatList.getGentsSeats().contains(Arrays.asList(returnSeatList.get(i).replaceAll("\\ |\\[|\\]", "").split(","))
                                    .get(Integer.parseInt(getString(R.string.seat_seatname))))) {
                                returnSeatGender = getString(R.string.male);
                            }
                        } else if (returnIsSingleLady != null && returnIsSingleLady.equalsIgnoreCase("1")) {
                            returnSeatGender = getString(R.string.female);
                        } else if (Arrays.asList(returnSeatList.get(i).replaceAll("\\ |\\[|\\]", "").split(",")).get(Integer.parseInt(getString(R.string.seat_gender))).equalsIgnoreCase("F")) {
                            returnSeatGender = getString(R.string.female);
                        }
                    }
                }
                // Combine the seat restrictions of both journeys into one mandatory gender
                if (onwardSeatGender.equalsIgnoreCase(getString(R.string.female)) && returnSeatGender.equalsIgnoreCase("NA") || returnSeatGender.equalsIgnoreCase(getString(R.string.female)) && onwardSeatGender.equalsIgnoreCase("NA")) {
                    pd.setGender(getString(R.string.femalecode));
                    pd.setMandatoryGender(getString(R.string.femalecode));
                } else if (onwardSeatGender.equalsIgnoreCase(getString(R.string.male)) && returnSeatGender.equalsIgnoreCase("NA") || returnSeatGender.equalsIgnoreCase(getString(R.string.male)) && onwardSeatGender.equalsIgnoreCase("NA")) {
                    pd.setGender(getString(R.string.malecode));
                    pd.setMandatoryGender(getString(R.string.malecode));
                } else if (onwardSeatGender.equalsIgnoreCase(getString(R.string.male)) && returnSeatGender.equalsIgnoreCase(getString(R.string.male))) {
                    pd.setGender(getString(R.string.malecode));
                    pd.setMandatoryGender(getString(R.string.malecode));
                } else if (onwardSeatGender.equalsIgnoreCase(getString(R.string.female)) && returnSeatGender.equalsIgnoreCase(getString(R.string.female))) {
                    pd.setGender(getString(R.string.femalecode));
                    pd.setMandatoryGender(getString(R.string.femalecode));
                } else if (onwardSeatGender.equalsIgnoreCase(getString(R.string.male)) && returnSeatGender.equalsIgnoreCase(getString(R.string.female))) {
                    pd.setGender(getString(R.string.malecode));
                    pd.setMandatoryGender(getString(R.string.malecode));
                } else if (onwardSeatGender.equalsIgnoreCase(getString(R.string.female)) && returnSeatGender.equalsIgnoreCase(getString(R.string.male))) {
                    pd.setGender(getString(R.string.femalecode));
                    pd.setMandatoryGender(getString(R.string.femalecode));
                } else {
                    pd.setGender("");
                    pd.setMandatoryGender("");
                }
                passengerDetails.add(pd);
                passengerList.add(pd);
            }
            // Sorting must come after every seat is added, so that restricted seats are listed
            // first.
            sortPassengersByGender();
        }
    }

     private void showOfferDialog(final ABPassengerOffers offer) {
        // Showing a dialog on a finishing activity fails in the window manager, so nothing is
        // built then. Nothing is shown either when the dialog has no window.
        if (!isFinishing()) {
            offerDialog = new Dialog(this);
            offerDialog.setContentView(R.layout.pop_offer);
            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();

            Window window = offerDialog.getWindow();
            if (window != null) {
                wmlp.copyFrom(window.getAttributes());
                wmlp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                wmlp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                window.setAttributes(wmlp);


                ImageView offerImageView = offerDialog.findViewById(R.id.offerImageView);
                TextView offerTitleTextView = offerDialog.findViewById(R.id.offerTitleTextView);
                TextView offerSubTitleTextView = offerDialog.findViewById(R.id.offerSubTitleTextView);
                TextView offerDescriptionTextView = offerDialog.findViewById(R.id.offerDescriptionTextView);
                LinearLayout descriptionLayout = offerDialog.findViewById(R.id.descriptionLayout);
                LinearLayout couponCodeCopyLayout = offerDialog.findViewById(R.id.couponCodeCopyLayout);
                TextView offerCouponCode = offerDialog.findViewById(R.id.offerCouponCode);
                ImageView offerCopyImageView = (ImageView) offerDialog.findViewById(R.id.offerCopyImageView);
                Button closeBtn = offerDialog.findViewById(R.id.closebtn_popoffer);
                RelativeLayout offerDescriptionLayout = offerDialog.findViewById(R.id.offerDescriptionLayout);
                RelativeLayout homeScreenOffersLayout = offerDialog.findViewById(R.id.homeScreenOffersLayout);
                closeBtn.setVisibility(View.VISIBLE);
                offerDescriptionLayout.setVisibility(View.VISIBLE);
                homeScreenOffersLayout.setVisibility(View.GONE);
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (offerDialog != null && offerDialog.isShowing()) {
                            offerDialog.dismiss();

                        }
                    }
                });

                if (utils != null) {
                    offerTitleTextView.setTypeface(utils.getRegularTypeface());
                    offerSubTitleTextView.setTypeface(utils.getRegularTypeface());
                    offerDescriptionTextView.setTypeface(utils.getLightTypeface());
                    offerDescriptionTextView.setMovementMethod(new ScrollingMovementMethod());
                }

                if (offer != null) {
                    // The coupon row appears only for a non-empty code.
                    if (offer.getCouponCode()!=null && !TextUtils.isEmpty(offer.getCouponCode())) {
                        couponCodeCopyLayout.setVisibility(View.VISIBLE);
                        offerCouponCode.setText("Coupon Code: " + offer.getCouponCode());
                    } else {
                        couponCodeCopyLayout.setVisibility(View.GONE);
                    }
                    offerCopyImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(getApplicationContext(), R.string.coupon_code_copied, Toast.LENGTH_SHORT).show();
                            utils.copyToClipboard(offer.getCouponCode());
                        }
                    });
                    if (offer.getDescription() != null) {
                        String[] description = null;
                        // Text without a newline skips the row list and is shown whole in
                        // offerDescriptionTextView.
                        if (offer.getDescription().contains("\n")) {
                            description = offer.getDescription().split("\n");
                        }

                        if (description != null && description.length > 0) {

                            descriptionLayout.setVisibility(View.VISIBLE);
                            offerDescriptionTextView.setVisibility(View.GONE);
                            descriptionLayout.removeAllViews();
                            LayoutInflater inflater = LayoutInflater.from(this);
                            descriptionLayout.removeAllViews();

                            // Every line gets a row. Empty lines keep all parts hidden and only
                            // act as separators before a title.
                            for (int i = 0; i < description.length; i++) {

                                View view = inflater.inflate(R.layout.row_offer_description, descriptionLayout, false);
                                View bulletView = view.findViewById(R.id.bulletView);
                                TextView textView1 = (TextView) view.findViewById(R.id.offerTextView);
                                TextView offerTermsTitleTextView = (TextView) view.findViewById(R.id.offerTermsTitleTextView);
                                LinearLayout individualOfferRow = (LinearLayout) view.findViewById(R.id.individualOfferRow);
                                LinearLayout rowLayout = (LinearLayout) view.findViewById(R.id.rowLayout);
                                LinearLayout offerTermsTitleLayout = (LinearLayout) view.findViewById(R.id.offerTermsTitleLayout);
                                bulletView.setVisibility(View.GONE);
                                offerTermsTitleLayout.setVisibility(View.GONE);
                                rowLayout.setVisibility(View.GONE);
                                individualOfferRow.setVisibility(View.GONE);
                                offerTermsTitleTextView.setTypeface(utils.getRegularTypeface());
                                textView1.setTypeface(utils.getLightTypeface());
                                // A line that follows an empty line is shown as a section title
                                if (i!=0 && description[i-1].length() == 0 && description[i].length() > 0) {
                                    individualOfferRow.setVisibility(View.VISIBLE);
                                    bulletView.setVisibility(View.GONE);
                                    rowLayout.setVisibility(View.GONE);
                                    offerTermsTitleLayout.setVisibility(View.VISIBLE);
                                    offerTermsTitleTextView.setText(description[i]);
                                } else {
                                    if (description[i].length() > 0) {
                                        individualOfferRow.setVisibility(View.VISIBLE);
                                        rowLayout.setVisibility(View.VISIBLE);
                                        bulletView.setVisibility(View.VISIBLE);
                                        offerTermsTitleLayout.setVisibility(View.GONE);
                                        textView1.setText(description[i]);
                                    }
                                }
                                descriptionLayout.addView(view);
                            }
                        } else {
                            descriptionLayout.setVisibility(View.GONE);
                            offerDescriptionTextView.setVisibility(View.VISIBLE);
                            offerDescriptionTextView.setText(offer.getDescription());
                        }
                    }
                    if (offer.getTitle() != null) {
                        offerTitleTextView.setText(offer.getTitle());
                    }

                    if (offer.getSubTitle() != null) {
                        offerSubTitleTextView.setText(offer.getSubTitle());
                    }


                    // A null or empty image URL hides the image view.
                    if (offer.getImageUrl() != null && !offer.getImageUrl().equals("")) {
                        AppPreferences appPreferences = AppPreferences.getInstance();
                        // The image is hidden rather than loaded when there is no network.
                        if (!appPreferences.isNetworkAvailable()) {
                            offerImageView.setVisibility(View.GONE);
                        } else {

                            String url = offer.getImageUrl();

                            Picasso images = Picasso.with(this);

                            RequestCreator creator = images.load(url);
                            creator.error(R.drawable.abhibus_logo);
                            creator.placeholder(R.drawable.progress_animate);
                            creator.into(offerImageView);
                            offerImageView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        offerImageView.setVisibility(View.GONE);
                    }

                }
                // Drops the default dialog window background so only the layout's own background
                // shows.
                offerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                offerDialog.setCancelable(true);
                offerDialog.show();
            }
        }
    }



    /**
     * Decides whether the free cancellation card is shown and, if so, fills in its amount and
     * text.
     */
    private void updateCancellationOffer(){
        Calendar calendar = Calendar.getInstance();
        Calendar validTillDate = Calendar.getInstance();
        Date date;

        String arrivalDate;

        // Hours and minutes come from the device clock, while the date comes from the server date
        // when one is known. The parts are not zero-padded, e.g. minute 7 becomes "7".
        // SimpleDateFormat still parses such single digits against "MM", "HH" and "mm".
        String minute = calendar.get(Calendar.MINUTE)+"";
        String hours = calendar.get(Calendar.HOUR_OF_DAY)+"";
        if (utils.getServerDate()!=null) {

            calendar = utils.parseCalendar(utils.getServerDate()+" "+hours+":"+minute,"yyyy-MM-dd HH:mm");

        }

        String year = calendar.get(Calendar.YEAR)+"";
        String month = (calendar.get(Calendar.MONTH)+1)+"";
        String day = calendar.get(Calendar.DAY_OF_MONTH)+"";


        arrivalDate = year+"-"+month+"-"+day+" "+hours+":"+minute;

        String  date1;
        // The default is 360 minutes, six hours. addTime must be an integer string of minutes, and
        // it is parsed outside the try block.
        int journeyTime = 360;
        date1 = searchBundle.getOnwardJourneyAbSearchData().getJDate();
        if (freeCancellation.getAddTime() !=null && !TextUtils.isEmpty(freeCancellation.getAddTime())){
            journeyTime = Integer.parseInt(freeCancellation.getAddTime());
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        try {
            SimpleDateFormat dateFormatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm", Locale.US);
            calendar.setTime(dateFormatter.parse(arrivalDate));
            // Moves the arrival time forward by journeyTime minutes, e.g. 360 gives six hours
            // after now.
            calendar.add(Calendar.MINUTE,journeyTime);
            date = dateFormatter.parse(dateFormatter.format(calendar.getTime()));


            // The journey date and boarding time are joined and parsed with the same "yyyy-MM-dd
            // HH:mm" pattern, so the boarding time must be "HH:mm".
            validTillDate.setTime(dateFormatter.parse(date1+" "+searchBundle.getOnwardJourneyAbSearchData().getBoardingTime()));
            date1 = dateFormatter.format(validTillDate.getTime());
            date = dateFormatter.parse(date1);


            // Only reached when every parse succeeds: true when boarding is not before the
            // cutoff. On an exception cardSelected keeps its earlier value, which decides whether
            // non-prime users see the card.
            cardSelected = !date.before(calendar.getTime());



        } catch (Exception e) {
            e.printStackTrace();
        }

        // Prime members see the card only when they have no free cancels or no free cancel seats
        // left. primeInfo's counts are compared as the string "0".
        if (utils.getPrimeMember()){
            cancellationCard.setVisibility(View.GONE);
            if (primeInfo !=null && (primeInfo.getRemainingFreeCancels().equalsIgnoreCase("0") || primeInfo.getRemainingFreeCancelsSeats().equalsIgnoreCase("0"))) {
                cancellationCard.setVisibility(View.VISIBLE);
                busText.setText("0");
                // Set to 0 before calculateFreeCancellation runs.
                freeCancellationAmount = 0;
                cancellationIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.amount));
                calculateFreeCancellation();
                extraLayout.setVisibility(View.GONE);
                if (freeCancellation.getText() != null) {
                    // The amount is cast to int for display, so 49.9 is shown as 49.
                    freeCancellationText.setText(freeCancellation.getText() + getString(R.string.rupee_string) + (int) freeCancellationAmount);
                }
                if (freeCancellation.getSubText() != null) {
                    freeCancellationSubText.setText(freeCancellation.getSubText());
                }

                // Auto-applied only for a logged-in user and only when autoselect is "1".
                if (user != null && freeCancellation.getAutoselect() != null && freeCancellation.getAutoselect().equalsIgnoreCase("1")) {
                    applyFreeCancellation();
                }
            }
        } else{
            // Non-prime users see the card only when the date calculation above succeeded and
            // boarding is not before the cutoff.
            if (cardSelected) {
                freeCancellationAmount = 0;
                cancellationCard.setVisibility(View.VISIBLE);
                cancellationIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.amount));
                calculateFreeCancellation();
                if (freeCancellation.getText() != null) {
                    freeCancellationText.setText(freeCancellation.getText() + getString(R.string.rupee_string) + (int) freeCancellationAmount);
                }
                if (freeCancellation.getSubText() != null) {
                    freeCancellationSubText.setText(freeCancellation.getSubText());
                }
                if (user != null && freeCancellation.getAutoselect() != null && freeCancellation.getAutoselect().equalsIgnoreCase("1")) {
                    applyFreeCancellation();
                }
            }else{
                cancellationCard.setVisibility(View.GONE);
            }
        }
    }

    // Passengers whose seats require a fixed gender come first
    private void sortPassengersByGender(){
        // Collections.sort is stable, so passengers keep their seat order within each group. For
        // example, mandatory genders F, "", M, "" at localPos 0 to 3 sort to 0, 2, 1, 3. Any other
        // mandatory value, including empty or null, counts as unrestricted.
        Collections.sort(passengerList, new Comparator<ABPassengerDetail>() {
            @Override
            public int compare(ABPassengerDetail lhs, ABPassengerDetail rhs) {
                String s1 = lhs.getMandatoryGender();
                String s2 = rhs.getMandatoryGender();
                boolean damsel = false;
                boolean damsel2 = false;
                if (s1!=null && !TextUtils.isEmpty(s1) && (s1.equalsIgnoreCase(getString(R.string.femalecode)) || s1.equalsIgnoreCase(getString(R.string.malecode)))) {
                    damsel = true;
                }
                if (s2!=null && !TextUtils.isEmpty(s2) && (s2.equalsIgnoreCase(getString(R.string.femalecode)) || s2.equalsIgnoreCase(getString(R.string.malecode)))) {
                    damsel2 = true;
                }
                utils.logMessage(TAG, "PASSENGER GENDER: "+s1+" "+damsel+" "+s2+" "+damsel2);
                if (damsel != damsel2) {
                    return damsel ? -1 : 1;
                }
                return 0;
            }
        });

        for (int i = 0; i < passengerList.size(); i++){
            utils.logMessage(TAG, "PASSENGER GENDER: "+passengerList.get(i).getLocalPos());
        }
    }


     private void updateInsuranceView(){
        // The card starts hidden and is shown only for non-prime members with at least one
        // insurance entry.
        insuranceCard.setVisibility(View.GONE);

        float width = utils.getScreenWidth(this);
        // Half the screen width less 80, e.g. 1080 gives 460.
        layoutOffset = (width/2)-80;
        if (insuranceDetails!=null && insuranceDetails.size() > 0) {
            if (!utils.getPrimeMember()) {
                insuranceCard.setVisibility(View.VISIBLE);
                // One flag per insurance entry, all starting unselected.
                seatEnabled = new boolean[insuranceDetails.size()];
                Arrays.fill(seatEnabled, false);
                int[] viewIds = new int[insuranceDetails.size()];
                float[] premiumAmountList = new float[insuranceDetails.size()];

            }
        }

    }
    private double onwardReturnRtcServiceTax;
    private double onwardReturnServiceCharges;
    private double onwardReturnServiceTax;
    private boolean autoCouponApplied;
    private boolean isProceeding;
    private String couponSource;
    private LinearLayout couponPanelLayout;
    private LinearLayout offerContainerLayout;
    private double gstAmount;
    private boolean discountEligible;
    private EditText couponCodeEditText;
    private boolean couponViewed;
    private String onwardTollFee;
    private String onwardTravelsServiceTax;
    private String onwardRtcServiceTax;
    private TextView couponStatusText;
    private double onwardBaseFare;
    private double onwardReturnBaseFare;
    private String returnTravelsServiceTax;
    private String returnRtcServiceTax;
    private String returnServiceCharges;
    private ABCustomTextView offerHeaderText;
    private double onwardReturnTotalFare;
    private LinearLayout couponErrorLayout;
    private double finalTotalFare;
    private double onwardReturnReservationCharge;
    private boolean manualCouponApplied;
    private TextView couponErrorText;
    private double onwardReturnTollFee;
    private boolean offerCouponApplied;
    private double onwardReturnTravelsServiceTax;
    private boolean offersInitialized = false;

    /**
     * Copies the onward, return and combined fare breakdown into searchBundle, then sends a
     * discount request for the selected seats. Seat and fare strings are built for both legs. Null
     * onward and return strings leave the matching bundle fields untouched.
     */
    private void prepareAndSubmitBooking() {
        searchBundle.setOnwardBaseFare(String.valueOf(onwardBaseFare));
        if (onwardTotalAmount != null) searchBundle.setOnwardTotalAmount(String.valueOf(onwardTotalAmount));
        if (onwardTollFee != null) searchBundle.setOnwardTollfee(String.valueOf(onwardTollFee));
        if (onwardServiceTax != null) searchBundle.setOnWardServiceTax(String.valueOf(onwardServiceTax));
        if (onwardServiceCharges != null) searchBundle.setOnwardCompleteServiceCharges(String.valueOf(onwardServiceCharges));
        if (onwardRtcServiceTax != null) searchBundle.setOnwardCompleteRTCServiceTax(String.valueOf(onwardRtcServiceTax));
        if (onwardTravelsServiceTax != null) searchBundle.setOnwardCompleteTravelsServiceTax(String.valueOf(onwardTravelsServiceTax));
        if (onwardReservationCharge != null) searchBundle.setOnwardReservationCharge(String.valueOf(onwardReservationCharge));
        //FOR RETURN BUS - START
        searchBundle.setReturnBaseFare(String.valueOf(returnBaseFare));
        if (returnTotalAmount != null) searchBundle.setReturnTotalAmount(String.valueOf(returnTotalAmount));
        if (returnTollFee != null) searchBundle.setReturnTollfee(String.valueOf(returnTollFee));
        if (returnServiceTax != null) searchBundle.setReturnServiceTax(String.valueOf(returnServiceTax));
        if (returnServiceCharges != null) searchBundle.setReturnCompleteServiceCharges(String.valueOf(returnServiceCharges));
        if (returnRtcServiceTax != null) searchBundle.setReturnCompleteRTCServiceTax(String.valueOf(returnRtcServiceTax));
        if (returnTravelsServiceTax != null) searchBundle.setReturnCompleteTravelsServiceTax(String.valueOf(returnTravelsServiceTax));
        if (returnReservationCharge != null) searchBundle.setReturnReservationCharge(String.valueOf(returnReservationCharge));
        //FOR RETURN BUS - END
        //OnWardFare = onwardAmout + returntotalAmount ,for other fields = onward + return
        //For onward and return
        if (onwardTotalAmount != null && returnTotalAmount != null)
            onwardReturnTotalFare = Double.parseDouble(onwardTotalAmount.replaceAll(",", "")) + Double.parseDouble(returnTotalAmount.replaceAll(",", ""));

        // With no return trip selected, returnBaseFare adds 0, so the combined base fare equals
        // the onward fare.
        onwardReturnBaseFare = onwardBaseFare + returnBaseFare;

        if (onwardReservationCharge != null && returnReservationCharge != null)
            onwardReturnReservationCharge = Double.parseDouble(onwardReservationCharge) + Double.parseDouble(returnReservationCharge);
        if (onwardRtcServiceTax != null && returnRtcServiceTax != null)
            onwardReturnRtcServiceTax = Double.parseDouble(onwardRtcServiceTax) + Double.parseDouble(returnRtcServiceTax);
        if (onwardTravelsServiceTax != null && returnTravelsServiceTax != null)
            onwardReturnTravelsServiceTax = Double.parseDouble(onwardTravelsServiceTax) + Double.parseDouble(returnTravelsServiceTax);
        if (onwardServiceCharges != null && returnServiceCharges != null)
            onwardReturnServiceCharges = Double.parseDouble(onwardServiceCharges) + Double.parseDouble(returnServiceCharges);
        if (onwardServiceTax != null && returnServiceTax != null)
            onwardReturnServiceTax = Double.parseDouble(onwardServiceTax) + Double.parseDouble(returnServiceTax);
        if (onwardTollFee != null && returnTollFee != null)
            onwardReturnTollFee = Double.parseDouble(onwardTollFee) + Double.parseDouble(returnTollFee);

        searchBundle.setOnwardReturnBaseFare(String.valueOf(onwardReturnBaseFare));
        searchBundle.setOnwardReturnTotalAmount(String.valueOf(onwardReturnTotalFare));
        searchBundle.setOnwardReturnTollfee(String.valueOf(onwardReturnTollFee));
        searchBundle.setOnwardReturnServiceTax(String.valueOf(onwardReturnServiceTax));
        searchBundle.setOnwardReturnCompleteServiceCharges(String.valueOf(onwardReturnServiceCharges));
        searchBundle.setOnwardReturnCompleteRTCServiceTax(String.valueOf(onwardReturnRtcServiceTax));
        searchBundle.setOnwardReturnCompleteTravelsServiceTax(String.valueOf(onwardReturnTravelsServiceTax));
        searchBundle.setOnwardReturnReservationCharge(String.valueOf(onwardReturnReservationCharge));

        // This guard comes after the bundle writes above. An empty or mismatched seat/passenger
        // list still leaves the fare fields stored in searchBundle but sends no request. The
        // method returns silently with no dialog and no change to isProceeding.
        if (seatList == null || seatList.size() <= 0 || passengerInfoList == null || passengerInfoList.size() <= 0 || seatList.size() != passengerInfoList.size())
            return;
        if (this.utils.isNetworkAvailable()) {
            if (paymentOptionsSaved) {
                if (this.utils.isNetworkAvailable()) {
                    /** Onward Bus Details **/
                    ABRequest ab = new ABRequest();
                    String seatStr = "";
                    String seatFares = "";

                    StringBuilder seatstring = new StringBuilder();
                    StringBuilder seatfares = new StringBuilder();

                    if (passengerInfoList.size() == seatList.size()) {
                        for (int i = 0; i < seatList.size(); i++) {
                            // Seat number comes first; the fares sit at the indices given in resources
                            List<String> seat = parseCommaList(seatList.get(i));
                            seatstring.append(seat.get(0));
                            if (seat.get(Integer.parseInt(getString(R.string.seat_fare))) != null) {
                                if (onwardServiceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {
                                    // The child fare is used only for an RTC service when the age
                                    // parses to less than RTChildAge. If the child column is
                                    // missing or empty, "0" is sent. passengerDetails is indexed
                                    // in step with seatList, so it must be at least as long. A
                                    // non-numeric age throws NumberFormatException.
                                    if (passengerDetails.get(i).getAge() != null && !passengerDetails.get(i).getAge().isEmpty() && Integer.parseInt(passengerDetails.get(i).getAge()) < Integer.parseInt(getString(R.string.RTChildAge))) {
                                        if (seat.size() > Integer.parseInt(getString(R.string.seat_child_fare))) {
                                            if (seat.get(Integer.parseInt(getString(R.string.seat_child_fare))) != null && !TextUtils.isEmpty(seat.get(Integer.parseInt(getString(R.string.seat_child_fare))))) {
                                                seatfares.append(seat.get(Integer.parseInt(getString(R.string.seat_child_fare))));
                                            } else {
                                                seatfares.append("0");
                                            }
                                        } else {
                                            seatfares.append("0");
                                        }
                                    } else {
                                        seatfares.append(seat.get(Integer.parseInt(getString(R.string.seat_fare))));
                                    }
                                } else {
                                    seatfares.append(seat.get(Integer.parseInt(getString(R.string.seat_fare))));
                                }
                            }
                            // Both builders get a separator on every entry but the last, so seats
                            // and fares stay aligned by position. For example, seats "A1,A2" pair
                            // with fares "850,425".
                            if (i != seatList.size() - 1) {
                                seatstring.append(",");
                                seatfares.append(",");
                            }
                        }
                        seatStr = seatstring.toString();
                        seatFares = seatfares.toString();
                    }
                    ab.setSeatsSelected(seatStr);
                    ab.setBaseFare(String.valueOf(onwardBaseFare));
                    ab.setServiceid(onwardServiceDetails.getServiceKey());
                    ab.setTotalAmt(String.valueOf(onwardTotalAmount));
                    ab.setIsSingleLady(isSingleLady);
                    ab.setSelectedSeatFares(seatFares);

                    /** Return Bus Details  **/
                    returnTicketRequest = new ABReturnTicketRequest();
                    if (returnService != null && returnSearchData != null) {

                        if (returnSeatList != null) {
                            String returnseatStr = "";
                            String returnseatFares = "";

                            StringBuilder returnSeatString = new StringBuilder();
                            StringBuilder returnSeatFares = new StringBuilder();

                            if (passengerInfoList.size() == returnSeatList.size()) {
                                for (int i = 0; i < returnSeatList.size(); i++) {
                                    // A return seat entry is cleaned of spaces and square
                                    // brackets, then split on commas. For example, "[A1, 850,
                                    // 425]" becomes ["A1", "850", "425"]. The seat number is at
                                    // index 0, and the fares are at the indices read from the
                                    // seat_fare and seat_child_fare resources.
                                    String seatFare = returnSeatList.get(i).replaceAll("\\ |\\[|\\]", "");
                                    List<String> seat = Arrays.asList(seatFare.split(","));
                                    returnSeatString.append(seat.get(0));
                                    if (seat.get(Integer.parseInt(getString(R.string.seat_fare))) != null) {
                                        if (returnService != null && returnService.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {
                                            if (passengerDetails.get(i).getAge() != null && !passengerDetails.get(i).getAge().isEmpty() && Integer.parseInt(passengerDetails.get(i).getAge()) < Integer.parseInt(getString(R.string.RTChildAge))) {
                                                if (seat.size() > Integer.parseInt(getString(R.string.seat_child_fare))) {
                                                    if (seat.get(Integer.parseInt(getString(R.string.seat_child_fare))) != null && !TextUtils.isEmpty(seat.get(Integer.parseInt(getString(R.string.seat_child_fare))))) {
                                                        returnSeatFares.append(seat.get(Integer.parseInt(getString(R.string.seat_child_fare))));
                                                    } else {
                                                        returnSeatFares.append("0");
                                                    }
                                                } else {
                                                    returnSeatFares.append("0");
                                                }
                                            } else {
                                                returnSeatFares.append(seat.get(Integer.parseInt(getString(R.string.seat_fare))));
                                            }
                                        } else {
                                            returnSeatFares.append(seat.get(Integer.parseInt(getString(R.string.seat_fare))));
                                        }
                                    }
                                    if (i != returnSeatList.size() - 1) {
                                        returnSeatString.append(",");
                                        returnSeatFares.append(",");
                                    }
                                }
                                returnseatStr = returnSeatString.toString();
                                returnseatFares = returnSeatFares.toString();
                            }
                            returnTicketRequest.setSeatsSelected(returnseatStr);
                            returnTicketRequest.setSelectedSeatFares(returnseatFares);
                        }
                        // Return fields are copied only when present. A base fare of exactly 0 is
                        // treated as absent.
                        if (returnBaseFare != 0)
                            returnTicketRequest.setBaseFare(String.valueOf(returnBaseFare));
                        if (returnService.getServiceKey() != null)
                            returnTicketRequest.setServiceid(returnService.getServiceKey());
                        if (returnTotalAmount != null)
                            returnTicketRequest.setTotalAmt(String.valueOf(returnTotalAmount));
                        if (returnIsSingleLady != null)
                            returnTicketRequest.setIsSingleLady(returnIsSingleLady);
                    }
                    ab.setReturnTicketRequest(returnTicketRequest);
                    utils.logMessage(TAG,"DiscountDeal");

                    // The response comes back to this activity through its DiscountCallback
                    // implementation. isProceeding is left unchanged on this path.
                    ABConnectionManager.getInstance().getDiscounts(ab, ABPassengerInfoFragment.this);
                } else {
                    showNetworkErrorDialog();
                }
            } else {
                // Both failure branches clear isProceeding before showing the retry dialog.
                isProceeding = false;
                showRetryDialog(getString(R.string.something_went_wrong));
            }
        } else {
            isProceeding = false;
            showRetryDialog(getString(R.string.no_internet_connection));
        }
    }

    /**
     * Rebuilds the offer cards from onwardOffers, showing at most two. The selected card gets
     * the "remove" label and the selected border. The scroll position is set so the selected offer
     * is visible.
     */
    private void populateOfferViews() {
        int offerSize = onwardOffers.size();
        int noOfOffersToSee = onwardOffers.size();
        // Two or fewer offers all render, and more than two are capped at two. The header is
        // visible in both cases.
        if (noOfOffersToSee > 2) {
            offerHeaderText.setVisibility(View.VISIBLE);
            noOfOffersToSee = 2;
        } else {
            noOfOffersToSee = offerSize;
            offerHeaderText.setVisibility(View.VISIBLE);
        }
        boolean isScrolled = false;
        if (this.selectedOfferPosition != null && !TextUtils.isEmpty(this.selectedOfferPosition) && Integer.parseInt(this.selectedOfferPosition) >= noOfOffersToSee) {
            // Collections.sort is stable, so this only moves selected offers to the front and
            // keeps the rest in their original order. It runs only when the selected offer sits at
            // or past the visible count, which lets it become one of the rendered cards.
            Collections.sort(onwardOffers, new Comparator<ABPassengerOffers>() {
                @Override
                public int compare(final ABPassengerOffers object1, final ABPassengerOffers object2) {
                    if (object1.isOfferSelected() != object2.isOfferSelected()) {
                        if (object1.isOfferSelected()) {
                            return -1;
                        } else {
                            return 1;
                        }
                    } else {
                        return 0;
                    }
                }
            });
            /** Implement scrolling to selected offer
             */
            try {
                // After the sort the selected offer is at index 0, so scrolling to the start
                // brings it into view. isScrolled keeps the later scroll-to-position step from
                // running.
                offerScroll.scrollTo(0,0);
                isScrolled = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        offerScroll.setVisibility(View.VISIBLE);
        offerCompleteLayout.setVisibility(View.VISIBLE);
        offerContainerLayout.setVisibility(View.VISIBLE);
        offerContainerLayout.removeAllViews();


        LayoutInflater offerInflater = LayoutInflater.from(this);
        for (int i = 0; i < noOfOffersToSee; i++) {

            View offerView = offerInflater.inflate(R.layout.row_passenger_offer_layout, offerContainerLayout, false);


            CardView offerCardView = offerView.findViewById(R.id.offerLayout);
            LinearLayout offerImageLayout = offerView.findViewById(R.id.offerImageLayout);
            LinearLayout offerTextLayout = offerView.findViewById(R.id.offerTextLayout);

            ABCustomTextView offerTitle = offerView.findViewById(R.id.offerTitleTextView);
            ABCustomTextView offerSubTitle = offerView.findViewById(R.id.offerSubTitleTextView);

            ABCustomTextView offerApply = offerView.findViewById(R.id.offerApplyTextView);

            ImageView offerImage = offerView.findViewById(R.id.offerImageView);
            ImageView offerInfoImage = offerView.findViewById(R.id.offerInfoImageView);


            /* Hidden until an offer icon is loaded */
            offerImage.setVisibility(View.GONE);

            /*** Store offer card positions in tags of the views ***/
            offerApply.setTag(i);
            offerImageLayout.setTag(i);
            offerCardView.setTag(i);
            offerTextLayout.setTag(i);
            offerInfoImage.setTag(i);


            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) offerCardView.getLayoutParams();
            // The float width is truncated to whole pixels, so 312.7 becomes 312.
            params.width = (int) offerCardWidth;
            offerCardView.setLayoutParams(params);


            if (onwardOffers.get(i).getTitle() != null && onwardOffers.get(i).getTitle().trim().length() > 0) {
                offerTitle.setText(onwardOffers.get(i).getTitle());
            }
            if (onwardOffers.get(i).getSubTitle() != null && onwardOffers.get(i).getSubTitle().trim().length() > 0) {
                offerSubTitle.setText(onwardOffers.get(i).getSubTitle());
            }
            // The icon view stays hidden unless the offer has a non-blank icon URL. In that case
            // it is shown and loaded asynchronously into offerImage.
            if (onwardOffers.get(i).getOfferIcon() != null && onwardOffers.get(i).getOfferIcon().trim().length() > 0) {
                RequestCreator pp = Picasso.with(this).load(onwardOffers.get(i).getOfferIcon());
                pp.error(2131231378);
                pp.placeholder(R.drawable.progress_animate);
                pp.into(offerImage);
                offerImage.setVisibility(View.VISIBLE);
            }
            // A card shows as selected only if selectedOfferPosition is non-empty and the offer's
            // own flag is set. Otherwise the flag is cleared here, so an empty position deselects
            // every rendered offer.
            if (this.selectedOfferPosition != null && !TextUtils.isEmpty(this.selectedOfferPosition) && onwardOffers.get(i).isOfferSelected()) {
                offerCardView.setBackground(ContextCompat.getDrawable(this, R.drawable.border_rectangle_passenger_card_selected));
                offerApply.setText(getString(R.string.remove));
            } else {
                /*** Offer is not selected ***/
                onwardOffers.get(i).setOfferSelected(false);
                offerCardView.setBackground(ContextCompat.getDrawable(this, R.drawable.border_rectangle_passenger_card));
                offerApply.setText(getString(R.string.apply));
            }

            offerInfoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /*** Open offer dialog ***/
                    int pos = Integer.parseInt(view.getTag().toString());
                    couponViewed=true;
                    trackEvent("bus_coupon_code_viewed","");
                    // couponViewed and the tracking event fire on every tap. The dialog opens only
                    // when the offer has a non-empty image URL.
                    if (onwardOffers != null && onwardOffers.get(pos).getImageUrl() != null && !onwardOffers.get(pos).getImageUrl().equals("")) {
                        ABPassengerOffers ck = onwardOffers.get(pos);
                        showOfferDialog(ck);
                    }
                }
            });

            offerTextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // These handlers reach the apply label by parent casts and child index 2. They
                    // depend on the exact nesting in row_passenger_offer_layout. Changing that
                    // layout breaks the casts with ClassCastException or NullPointerException.
                    LinearLayout offerImageLayout = (LinearLayout) view;
                    /**** Trigger apply offer ****/
                    ABCustomTextView offerCardView = (ABCustomTextView) offerImageLayout.getChildAt(2);
                    offerCardView.performClick();

                }
            });

            offerImageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LinearLayout offerImageLayout = (LinearLayout) view;
                    RelativeLayout offerCardView = (RelativeLayout) offerImageLayout.getParent();
                    LinearLayout offerApplyLayout = (LinearLayout) offerCardView.getChildAt(2);
                    ABCustomTextView offerApplyTextView = (ABCustomTextView) offerApplyLayout.getChildAt(2);
                    /**** Trigger apply offer ****/
                    offerApplyTextView.performClick();
                }
            });

            offerApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /**** Coupon Code Applying... ****/
                    int pos = Integer.parseInt(view.getTag().toString());
                    TextView tt = (ABCustomTextView) view;
                    LinearLayout offerCardView = (LinearLayout) tt.getParent();
                    RelativeLayout imageLayout = (RelativeLayout) offerCardView.getParent();
                    CardView offerLayout = (CardView) imageLayout.getParent();

                    if (onwardOffers != null && onwardOffers.size() > 0) {

                        /***** Offer is already selected. Now you have selected Remove offer **/
                        if (onwardOffers.get(pos).isOfferSelected()) {
                            onwardOffers.get(pos).setOfferSelected(false);
                            loadOffers();
                            offerLayout.setBackground(ContextCompat.getDrawable(ABPassengerInfoFragment.this, R.drawable.border_rectangle_passenger_card));
                            couponPanelLayout.setVisibility(View.VISIBLE);
                            couponCodeEditText.setText("");
                            couponStatusText.setVisibility(View.GONE);
                            tt.setText(getString(R.string.apply));

                            manualCouponApplied = false;
                            offerCouponApplied = false;
                            autoCouponApplied = false;
                            couponApplied = false;

                            searchData.setCouponCode(null);
                            searchData.setCouponDiscount(null);
                            couponSource = "";
                            selectedOfferPosition = "";
                            populateOfferViews();
                            updatePayableAmount(finalTotalFare, fareAdjustment, gstAmount, primeAccountAmount);

                        } else {

                            manualCouponApplied = false;
                            offerCouponApplied = true;
                            autoCouponApplied = false;

                            // The position is recorded before validation, so a redraw during
                            // validation can mark this card. An offer with no coupon code shows
                            // the empty-coupon error and submits nothing.
                            selectedOfferPosition = String.valueOf(pos);

                            if (onwardOffers.get(pos).getCoupon() != null && !TextUtils.isEmpty(onwardOffers.get(pos).getCoupon())) {
                                couponCode = onwardOffers.get(pos).getCoupon();
                                couponCode3 = couponCode;
                                couponSource = "passenger_selected";
                                validateAndSubmit();

                            } else {
                                couponErrorLayout.setVisibility(View.VISIBLE);
                                couponErrorText.setText(getString(R.string.emptycoupon_validation));
                            }

                        }

                    }
                }
            });

            offerContainerLayout.addView(offerView);

        }
        try {
            if (!isScrolled) {
                if (selectedOfferPosition != null && !TextUtils.isEmpty(selectedOfferPosition)) {
                    // The position is parsed from a string, and getChildAt returns null when it is
                    // past the rendered cards. Any failure here, including a bad number, is caught
                    // and printed, and the scroll is skipped.
                    scrollToView(offerScroll, offerContainerLayout.getChildAt(Integer.parseInt(selectedOfferPosition)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	private LinearLayout passengerContainer;
	private String routeName;
	private ABCustomTextView journeyLabel;

	// Tracks which passenger name field currently has focus
	private int focusedNameIndex;
	// Tracks which passenger age field currently has focus
	private int editingPassengerPos;
	// Holds the current passenger name text for the name input filter
	private StringBuilder nameBuilder;
	private LinearLayout genderErrorLayout;

	/**
	 * Removes spaces, "[" and "]" from the string and splits it on commas into trimmed items
	 */
	private List<String> parseCommaList(String commaList) {
		// This strips every space, "[" and "]", like the other seat splits here. For example,
		// "[A1, B2 ]" gives ["A1", "B2"]. An empty string gives a single empty item.
		String[] items = commaList.replaceAll("\\ |\\[|\\]", "").split(",");
		List<String> list = Arrays.asList(items);
		List<String> cleanList = new ArrayList<>();
		for (String item : list) {
			cleanList.add(item.trim());
		}
		return cleanList;
	}

	/**
	 * Inflate and populate one passenger form row per available seat
	 */
	private void populatePassengerRows() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// Clearing first lets this method rebuild the form without duplicating rows.
		passengerContainer.removeAllViews();
		boolean seniorCitizenSet = false;

		// passengerDetails is indexed by seat position, so it must hold at least seatList.size()
		// entries.
		for (int i = 0; i < seatList.size(); i++) {
			View rowView = inflater.inflate(R.layout.row_add_passengerinfo, passengerContainer, false);

			EditText nameField = (ABCustomEditText) rowView.findViewById(R.id.fullNameEditText);
			EditText ageField = (ABCustomEditText) rowView.findViewById(R.id.ageEditText);
			ImageView maleIcon = (ImageView) rowView.findViewById(R.id.maleImageView);
			ImageView femaleIcon = (ImageView) rowView.findViewById(R.id.femaleImageView);
			ImageView deleteIcon = (ImageView) rowView.findViewById(R.id.deleteImageView);
			LinearLayout genderLayout = (LinearLayout) rowView.findViewById(R.id.genderMainLayout);

			nameField.setTypeface(utils.getDefaultTypeface());
			ageField.setTypeface(utils.getDefaultTypeface());

			// The tag string is the selection state. The click handlers compare against it to
			// decide whether an icon is selected.
			maleIcon.setTag(getString(R.string.male));
			femaleIcon.setTag(getString(R.string.female));

			// Each row's index is stored as an Integer tag and read back with toString and
			// parseInt by the listeners, so rows and model entries stay paired by build order.
			nameField.setTag(i);
			ageField.setTag(i);
			genderLayout.setTag(i);
			deleteIcon.setTag(i);
			deleteIcon.setVisibility(View.GONE);

			// Prefill existing values per field
			if (passengerDetails.get(i).getFullname() != null && !TextUtils.isEmpty(passengerDetails.get(i).getFullname())) {
				nameField.setText(passengerDetails.get(i).getFullname());
			}
			if (passengerDetails.get(i).getAge() != null && !TextUtils.isEmpty(passengerDetails.get(i).getAge())) {
				ageField.setText(passengerDetails.get(i).getAge());
			}

			// Senior citizen concession: disable the age field of the first row only
			if (!seniorCitizenSet && concessionDetails != null
					&& concessionDetails.getConcessionName().equalsIgnoreCase("SENIOR CITIZEN")) {
				ageField.setEnabled(false);
				seniorCitizenSet = true;
			}

			// Mandatory gender: disable toggle and highlight correct icon
			if (passengerDetails.get(i).getMandatoryGender() != null
					&& !TextUtils.isEmpty(passengerDetails.get(i).getMandatoryGender())) {
				// Both icons are disabled so their click listeners never fire and the forced
				// gender cannot be changed by the user.
				femaleIcon.setEnabled(false);
				maleIcon.setEnabled(false);
				if (passengerDetails.get(i).getMandatoryGender().equalsIgnoreCase(getString(R.string.malecode))) {
					femaleIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231249));
					maleIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231327));
					femaleIcon.setTag(getString(R.string.female));
					maleIcon.setTag(getString(R.string.male_selected));
				} else if (passengerDetails.get(i).getMandatoryGender().equalsIgnoreCase(getString(R.string.femalecode))) {
					femaleIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231250));
					maleIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231326));
					femaleIcon.setTag(getString(R.string.female_selected));
					maleIcon.setTag(getString(R.string.male));
				}
			} else if (passengerDetails.get(i).getGender() != null
					&& !TextUtils.isEmpty(passengerDetails.get(i).getGender())) {
				// Restore previously selected gender
				femaleIcon.setEnabled(true);
				maleIcon.setEnabled(true);
				if (passengerDetails.get(i).getGender().equalsIgnoreCase(getString(R.string.malecode))) {
					femaleIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231249));
					maleIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231327));
					femaleIcon.setTag(getString(R.string.female));
					maleIcon.setTag(getString(R.string.male_selected));
				} else if (passengerDetails.get(i).getGender().equalsIgnoreCase(getString(R.string.femalecode))) {
					femaleIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231250));
					maleIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231326));
					femaleIcon.setTag(getString(R.string.female_selected));
					maleIcon.setTag(getString(R.string.male));
				}
			}

			// Show delete button only when all 3 fields are filled
			if (passengerDetails.get(i).getFullname() != null && !TextUtils.isEmpty(passengerDetails.get(i).getFullname())
					&& passengerDetails.get(i).getAge() != null && !TextUtils.isEmpty(passengerDetails.get(i).getAge())
					&& passengerDetails.get(i).getGender() != null && !TextUtils.isEmpty(passengerDetails.get(i).getGender())) {
				deleteIcon.setVisibility(View.VISIBLE);
			} else {
				deleteIcon.setVisibility(View.GONE);
			}

			deleteIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getTag() != null) {
						// A null tag skips the reset entirely.
						int position = Integer.parseInt(v.getTag().toString());

						passengerDetails.get(position).setFullname("");
						// The first row's age field is disabled under the senior citizen
						// concession, so its age is restored from the concession rather than
						// cleared, since it cannot be typed again.
						if (position == 0 && concessionDetails != null &&
								concessionDetails.getConcessionName().equalsIgnoreCase("SENIOR CITIZEN")) {
							passengerDetails.get(position).setAge(concessionDetails.getSeniorCitizenAge());
						} else {
							passengerDetails.get(position).setAge("");
						}

						if (passengerDetails.get(position).getMandatoryGender() != null
								&& !TextUtils.isEmpty(passengerDetails.get(position).getMandatoryGender())) {

							// A mandatory gender survives the reset because its icons are disabled
							// and could not set it again.
							passengerDetails.get(position).setGender(passengerDetails.get(position).getMandatoryGender());
						} else {
							passengerDetails.get(position).setGender("");
						}

						passengerDetails.get(position).setCheckedStatus(false);
						bindPassengerRow(position);
						// After a reset, proceed is enabled without re-running the completeness
						// check.
						setProceedEnabled(true);
					}
				}
			});

			// --- Full name: focus tracking ---
			nameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						focusedNameIndex = Integer.parseInt(v.getTag().toString());
					} else {
						focusedNameIndex = -1;
					}
				}
			});

			// --- Full name: character filter (letters and spaces only) ---
			nameField.setFilters(new InputFilter[]{ new InputFilter() {
				@Override
				public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
					try {
						if (dest.length() == 0) {
							// Field is empty - blank builder so we can detect invalid first char
							nameBuilder = new StringBuilder();
						}
						// A digit passes this first-character check but then fails the
						// letter-and-space pattern below, so in practice only a letter can start
						// the name. A leading space is rejected here because nameBuilder is still
						// empty.
						if (nameBuilder.length() == 0 && source.length() > 0 && !Character.isLetterOrDigit(source.charAt(0))) {
							// First character must be a letter or digit
							return "";
						} else if (source.equals("")) {
							// Deletion - allow through
							return source;
						} else if (source.toString().matches("[a-zA-Z ]+")) {
							return source;
						} else {
							// Invalid character - reset builder to the current text and reject the input
							nameBuilder = new StringBuilder();
							nameBuilder.append(dest.toString());
							return "";
						}
					} catch (Exception e) {
						e.printStackTrace();
						return "";
					}
				}
			}, new InputFilter.LengthFilter(30) // max 30 characters
			});

			// --- Full name: update model on text change ---
			nameField.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}

				@Override
				public void afterTextChanged(Editable s) {
					try {
						// The index is -1 after the field loses focus, so text set while no name
						// field is focused is not written back to the model.
						if (focusedNameIndex >= 0) {
							nameBuilder = new StringBuilder();
							nameBuilder.append(s.toString());
							passengerDetails.get(focusedNameIndex).setFullname(nameBuilder.toString());

							if (passengerDetails.get(focusedNameIndex).getFullname() != null && !TextUtils.isEmpty(passengerDetails.get(focusedNameIndex).getFullname())
									&& passengerDetails.get(focusedNameIndex).getAge() != null && !TextUtils.isEmpty(passengerDetails.get(focusedNameIndex).getAge())
									&& passengerDetails.get(focusedNameIndex).getGender() != null && !TextUtils.isEmpty(passengerDetails.get(focusedNameIndex).getGender())) {
								deleteIcon.setVisibility(View.VISIBLE);
							} else {
								deleteIcon.setVisibility(View.GONE);
							}

							// True only when some passenger is incomplete and the count of complete, checked
							// passengers differs from the number of saved passengers
							boolean proceedEnabled = false;
							boolean incompleteDetails = false;
							int proceedCount = 0;
							for (ABPassengerDetail p : passengerDetails) {
								if (p.getFullname() == null || TextUtils.isEmpty(p.getFullname())
										|| p.getAge() == null || TextUtils.isEmpty(p.getAge())
										|| p.getGender() == null || TextUtils.isEmpty(p.getGender())) {
									incompleteDetails = true;
									break;
								}
							}
							for (ABPassengerDetail p : passengerDetails) {
								if (p.getFullname() != null && !TextUtils.isEmpty(p.getFullname())
										&& p.getAge() != null && !TextUtils.isEmpty(p.getAge())
										&& p.getGender() != null && !TextUtils.isEmpty(p.getGender())
										&& p.isCheckedStatus()) {
									proceedCount++;
								}
							}
							// Worked example with two saved passengers and three rows. If one row
							// is incomplete and two complete rows are checked, 2 equals 2 and
							// proceed stays disabled. If only one complete row is checked, 1
							// differs from 2 and incompleteDetails is true, so proceed is enabled.
							// If all three rows are complete, incompleteDetails is false and
							// proceed stays disabled whatever the count.
							if (proceedCount != savedPassengers.size()) {
								proceedEnabled = incompleteDetails;
							}
							setProceedEnabled(proceedEnabled);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// --- Age: focus tracking ---
			ageField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						editingPassengerPos = Integer.parseInt(v.getTag().toString());
					} else {
						editingPassengerPos = -1;
					}
				}
			});

			// --- Age: hide keyboard on Next action ---
			ageField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Returning true marks the action as handled, so focus does not move on to the
					// next field after the keyboard is hidden.
					if (actionId == EditorInfo.IME_ACTION_NEXT) {
						utils.hideKeyboard(ABPassengerInfoFragment.this);
						return true;
					}
					return false;
				}
			});

			// --- Age: update model on text change ---
			ageField.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}

				@Override
				public void afterTextChanged(Editable s) {
					try {
						if (editingPassengerPos >= 0) {
							// The raw text is stored as-is, and an empty string counts as a
							// missing age in the checks below.
							passengerDetails.get(editingPassengerPos).setAge(s.toString());

							if (passengerDetails.get(editingPassengerPos).getFullname() != null && !TextUtils.isEmpty(passengerDetails.get(editingPassengerPos).getFullname())
									&& passengerDetails.get(editingPassengerPos).getAge() != null && !TextUtils.isEmpty(passengerDetails.get(editingPassengerPos).getAge())
									&& passengerDetails.get(editingPassengerPos).getGender() != null && !TextUtils.isEmpty(passengerDetails.get(editingPassengerPos).getGender())) {
								deleteIcon.setVisibility(View.VISIBLE);
							} else {
								deleteIcon.setVisibility(View.GONE);
							}

							// True only when some passenger is incomplete and the count of complete, checked
							// passengers differs from the number of saved passengers
							boolean proceedEnabled = false;
							boolean incompleteDetails = false;
							int proceedCount = 0;
							for (ABPassengerDetail p : passengerDetails) {
								if (p.getFullname() == null || TextUtils.isEmpty(p.getFullname())
										|| p.getAge() == null || TextUtils.isEmpty(p.getAge())
										|| p.getGender() == null || TextUtils.isEmpty(p.getGender())) {
									incompleteDetails = true;
									break;
								}
							}
							for (ABPassengerDetail p : passengerDetails) {
								if (p.getFullname() != null && !TextUtils.isEmpty(p.getFullname())
										&& p.getAge() != null && !TextUtils.isEmpty(p.getAge())
										&& p.getGender() != null && !TextUtils.isEmpty(p.getGender())
										&& p.isCheckedStatus()) {
									proceedCount++;
								}
							}
							if (proceedCount != savedPassengers.size()) {
								proceedEnabled = incompleteDetails;
							}
							setProceedEnabled(proceedEnabled);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// --- Female gender toggle ---
			femaleIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					utils.hideKeyboard(ABPassengerInfoFragment.this);
					genderErrorLayout.setVisibility(View.GONE);

					ImageView femaleIcon = (ImageView) view;

					// Walk up to the passenger row LinearLayout from the female+male sub-layout
					LinearLayout subLayout = (LinearLayout) femaleIcon.getParent();
					LinearLayout passengerRow = (LinearLayout) subLayout.getParent();
					int passengerPos = Integer.parseInt(passengerRow.getTag().toString());

					// Hide the row's second child
					final View errLayout = passengerRow.getChildAt(1);
					errLayout.setVisibility(View.GONE);

					// Only an unselected icon reacts. Tapping the selected one does nothing, so
					// gender can be cleared only through the delete button.
					if (femaleIcon.getTag().toString().equalsIgnoreCase(getString(R.string.female))) {
						femaleIcon.setImageDrawable(ContextCompat.getDrawable(ABPassengerInfoFragment.this, 2131231250));
						femaleIcon.setTag(getString(R.string.female_selected));
						passengerDetails.get(passengerPos).setGender(getString(R.string.femalecode));
						bindPassengerRow(passengerPos);

						ViewGroup parent = (ViewGroup) view.getParent();
						// Every child of the icon pair's layout is cast to ImageView. The clicked
						// icon now has the female_selected tag, so it never matches either male
						// tag and the loop stops at the male icon.
						for (int i = 0; i < parent.getChildCount(); i++) {
							ImageView sibling = (ImageView) parent.getChildAt(i);
							if (sibling.getTag().toString().equalsIgnoreCase(getString(R.string.male_selected))) {
								// Male was selected - deselect it
								sibling.setImageDrawable(ContextCompat.getDrawable(ABPassengerInfoFragment.this, 2131231326));
								sibling.setTag(getString(R.string.male));
								break;
							} else if (sibling.getTag().toString().equalsIgnoreCase(getString(R.string.male))) {
								// Male was unselected - keep it unselected
								sibling.setImageDrawable(ContextCompat.getDrawable(ABPassengerInfoFragment.this, 2131231326));
								sibling.setTag(getString(R.string.male));
								break;
							}
						}
					}
				}
			});

			// --- Male gender toggle ---
			maleIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					utils.hideKeyboard(ABPassengerInfoFragment.this);
					genderErrorLayout.setVisibility(View.GONE);

					ImageView maleIcon = (ImageView) view;

					LinearLayout subLayout = (LinearLayout) maleIcon.getParent();
					LinearLayout passengerRow = (LinearLayout) subLayout.getParent();
					int passengerPos = Integer.parseInt(passengerRow.getTag().toString());

					// Hide the row's second child
					final View errLayout = passengerRow.getChildAt(1);
					errLayout.setVisibility(View.GONE);

					if (maleIcon.getTag().toString().equalsIgnoreCase(getString(R.string.male))) {
						maleIcon.setImageDrawable(ContextCompat.getDrawable(ABPassengerInfoFragment.this, 2131231327));
						maleIcon.setTag(getString(R.string.male_selected));
						passengerDetails.get(passengerPos).setGender(getString(R.string.malecode));
						bindPassengerRow(passengerPos);

						ViewGroup parent = (ViewGroup) view.getParent();
						for (int i = 0; i < parent.getChildCount(); i++) {
							ImageView sibling = (ImageView) parent.getChildAt(i);
							if (sibling.getTag().toString().equalsIgnoreCase(getString(R.string.female_selected))) {
								// Female was selected - deselect it
								sibling.setImageDrawable(ContextCompat.getDrawable(ABPassengerInfoFragment.this, 2131231249));
								sibling.setTag(getString(R.string.female));
								break;
							} else if (sibling.getTag().toString().equalsIgnoreCase(getString(R.string.female))) {
								// Female was unselected - keep it unselected
								sibling.setImageDrawable(ContextCompat.getDrawable(ABPassengerInfoFragment.this, 2131231249));
								sibling.setTag(getString(R.string.female));
								break;
							}
						}
					}
				}
			});

			// The row is added only after all its listeners are attached.
			passengerContainer.addView(rowView);
		}
	}
    private TextView genderErrorText;
    private ImageView onwardArrow;
    private boolean[] genderValid;
    private ABPassengerInfo currentPassenger;
    private String requestTotalFare;

    //===================Start ======================Reset free cancellation to default===================================//
    private void resetFreeCancellation() {

        // This clears the icon, the flag, the amount and the copy held in searchData, then
        // recomputes the payable total from baseFare2 with insurance, fastFilmz and prime amounts
        // kept.
        cancellationIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_checkbox_disabled));
        freeCancellationSelected = false;
        freeCancellationAmount = 0.0;
        searchData.setFreeCancellationAmount(String.valueOf(0.0));
        updatePayableAmount(baseFare2, fareAdjustment, fastFilmzAmount, primeAccountAmount);
    }
//=====================================================================End================================================================//

    //=================Start=====================Update the Actionbar Title========================================================//
    private void updateActionBarTitle() {
        // Locale.US keeps parsing and the month abbreviation independent of the device language.
        // Any failure, such as a null journey date, calendar or service details, is caught and
        // logged, and the title is left as it was.
        SimpleDateFormat simpleDateFormat_Output = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Date date = simpleDateFormat_Output.parse(seatListResponse.getJourneyDate());
            calendar.setTime(date);
            SimpleDateFormat f = new SimpleDateFormat("yy-MMM-dd", Locale.US);
            String journeyDate = f.format(calendar.getTime());

            // Splitting the "yy-MMM-dd" string on "-" puts the day at index 2 and the month
            // abbreviation at index 1. For example, a day of 5 gives "05", which is parsed to 5
            // for ordinalSuffix.
            String[] dateSplit = journeyDate.split("-");
            String date1 = ordinalSuffix(Integer.parseInt(dateSplit[2]));


            // The agent name wins whenever it is non-null, even when it is empty. The bus type
            // name is used only for null.
            String busType = onwardServiceDetails.getTravelerAgentName() == null ? onwardServiceDetails.getBusTypeName() : onwardServiceDetails.getTravelerAgentName();
            String title = "" + busType + " , " + dateSplit[2] + date1 + " " + dateSplit[1];

            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(utils.applyRegularFont(getString(R.string.passenger_title)));
            }

            invalidateOptionsMenu();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
//===================================================================End===================================================================//

    //==============================Start========================Reset Prime account page to default=============================//
    private void resetPrimeAccount() {
        // The amount is zeroed before updatePrimeInsuranceView and the searchData write, so both see
        // 0. searchData receives Double.toString of zero, "0.0". The payable total is recomputed
        // last, with the other add-ons unchanged.
        homeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_checkbox_disabled_updated));
        primeSelected = false;
        primeAccountAmount = (double) 0;
        updatePrimeInsuranceView();
        searchData.setPrime_account_amount(primeAccountAmount.toString());
        updatePayableAmount(baseFare2, fareAdjustment, fastFilmzAmount, primeAccountAmount);
    }

    //==================================================================End======================================================//
    //========================Start=============================set the logged in details to email and moblie fields==================================//
    private void prefillContactDetails() {
        // A logged-in user's own email and mobile come first. Saved preferences are used when
        // these are null or empty. Preference values are checked only for null.
        if (user != null) {

            if (user.getEmail() != null && !TextUtils.isEmpty(user.getEmail())) {
                emailEdit.setText(user.getEmail());
            } else if (utils.getEmail() != null) {
                emailEdit.setText(utils.getEmail());
            }


            if (user.getMobileNumber() != null && !TextUtils.isEmpty(user.getMobileNumber())) {
                mobileEdit.setText(user.getMobileNumber());
            } else if (utils.getMobile() != null) {
                mobileEdit.setText(utils.getMobile());
            }

        } else {
            // Guests get the drawer locked closed and only the saved contact values.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            if (utils.getEmail() != null) {
                emailEdit.setText(utils.getEmail());
            }
            if (utils.getMobile() != null) {
                mobileEdit.setText(utils.getMobile());
            }
        }
    }
//==========================================================End======================================================//

    //=================================Start========================bind the passenger details with the each passenger===========================//
    private void bindPassengerRow(int index) {
        // Each row is read by fixed child positions: the row holds a RelativeLayout at 0, whose
        // child 0 is the check image and child 1 holds the fields. Those are name at 0, age at 1,
        // and the gender block at 2, which holds the icon pair at 0 and the row error at 1.
        // submitPassengerInfo walks the same positions, so any reordering of the row layout breaks
        // both with a ClassCastException or null.
        final LinearLayout row = (LinearLayout) passengerContainer.getChildAt(index);
        RelativeLayout relativeLayout = (RelativeLayout) row.getChildAt(0);
        ImageView checkImage = (ImageView) relativeLayout.getChildAt(0);
        LinearLayout Layout = (LinearLayout) relativeLayout.getChildAt(1);
        TextInputLayout nameInputLayout = (TextInputLayout) Layout.getChildAt(0);
        TextInputLayout ageInputLayout1 = (TextInputLayout) Layout.getChildAt(1);
        LinearLayout genderContainer = (LinearLayout) Layout.getChildAt(2);
        LinearLayout maleFemaleContainer = (LinearLayout) genderContainer.getChildAt(0);
        View genderError = genderContainer.getChildAt(1);
        ImageView fImageView = (ImageView) maleFemaleContainer.getChildAt(0);
        ImageView mImageView = (ImageView) maleFemaleContainer.getChildAt(1);

        mImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_select_female));
        fImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_unchecked_male));
        // Both indexes record the row now being edited.
        focusedNameIndex = index;

        editingPassengerPos = index;

        EditText passengerNameEditor = nameInputLayout.getEditText();
        if (passengerNameEditor != null && passengerDetails.get(index).getFullname() != null) {
            passengerNameEditor.setText(passengerDetails.get(index).getFullname());
        }
        EditText ageEditor = ageInputLayout1.getEditText();
        // The age is cleared when the detail has none, so text left from an earlier binding does
        // not stay in the field.
        if (ageEditor != null && passengerDetails.get(index).getAge() != null) {
            ageEditor.setText(passengerDetails.get(index).getAge());
        } else {
            ageEditor.setText("");
        }

        boolean proceed = false;

        //-----------------------------------Mandatory gender locks the selection----------------------//
        if (passengerDetails.get(index).getMandatoryGender() != null && !TextUtils.isEmpty(passengerDetails.get(index).getMandatoryGender())) {
            mImageView.setEnabled(false);
            fImageView.setEnabled(false);

            // The tags set here are the state submitPassengerInfo reads. Child 1 (mImageView)
            // carries the female drawables and tags, and child 0 (fImageView) the male ones. A
            // mandated code matching neither leaves both icons unselected and still disabled.
            if (passengerDetails.get(index).getMandatoryGender().equalsIgnoreCase(getString(R.string.malecode))) {
                mImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_select_female));
                fImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_unchecked_male_select));
                mImageView.setTag(getString(R.string.female));
                fImageView.setTag(getString(R.string.male_selected));

            } else if (passengerDetails.get(index).getMandatoryGender().equalsIgnoreCase(getString(R.string.femalecode))) {
                mImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_select_female_selected));
                fImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_unchecked_male));
                mImageView.setTag(getString(R.string.female_selected));
                fImageView.setTag(getString(R.string.male));
            }

            proceed = true;

        } else {
            //*************************************Gender already entered for the passenger*********************************************//
            if (passengerDetails.get(index).getGender() != null && !TextUtils.isEmpty(passengerDetails.get(index).getGender())) {
                mImageView.setEnabled(true);
                fImageView.setEnabled(true);

                if (passengerDetails.get(index).getGender().equalsIgnoreCase(getString(R.string.malecode))) {
                    mImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_select_female));
                    fImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_unchecked_male_select));
                    mImageView.setTag(getString(R.string.female));
                    fImageView.setTag(getString(R.string.male_selected));

                } else if (passengerDetails.get(index).getGender().equalsIgnoreCase(getString(R.string.femalecode))) {
                    mImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_select_female_selected));
                    fImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_unchecked_male));
                    mImageView.setTag(getString(R.string.female_selected));
                    fImageView.setTag(getString(R.string.male));
                }

                proceed = true;

            } else {
                // With no gender yet, both icons show unselected, and their plain tags read as no
                // selection on submit.
                mImageView.setEnabled(true);
                fImageView.setEnabled(true);

                mImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_select_female));
                fImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_unchecked_male));
                mImageView.setTag(getString(R.string.female));
                fImageView.setTag(getString(R.string.male));
                proceed = true;

            }
        }

        genderError.setVisibility(View.GONE);

        //=====================================Condition to show passenger check icon=================================//
        if (passengerDetails.get(index).getFullname() != null && !TextUtils.isEmpty(passengerDetails.get(index).getFullname()) && passengerDetails.get(index).getAge() != null && !TextUtils.isEmpty(passengerDetails.get(index).getAge()) && passengerDetails.get(index).getGender() != null && !TextUtils.isEmpty(passengerDetails.get(index).getGender())) {
            checkImage.setVisibility(View.VISIBLE);
        } else {
            checkImage.setVisibility(View.GONE);
        }

        //========================Condition to check whether any passenger's details are still incomplete=========================//
        proceed = false;

        for (ABPassengerDetail details : passengerDetails) {
            if (details.getFullname() == null || TextUtils.isEmpty(details.getFullname()) || details.getAge() == null || TextUtils.isEmpty(details.getAge()) || details.getGender() == null || TextUtils.isEmpty(details.getGender())) {
                proceed = true;
                break;
            }
        }

        int count = 0;

        //==================Count the complete passengers that are checked==========================//
        for (ABPassengerDetail details : passengerDetails) {
            if (details.getFullname() != null && !TextUtils.isEmpty(details.getFullname()) && details.getAge() != null && !TextUtils.isEmpty(details.getAge()) && details.getGender() != null && !TextUtils.isEmpty(details.getGender()) && details.isCheckedStatus()) {
                count = count + 1;
            }
        }
        // It is cleared when the number of complete, checked passengers equals
        // savedPassengers.size(). For example, 2 saved passengers, both complete and checked, give
        // count 2 and proceed false.
        if (count == savedPassengers.size()) {
            proceed = false;
        }

        setProceedEnabled(proceed);
    }
//=======================================================================End===============================================================//

    //===================================Start=========================show the WhatsApp opt-in checkbox based on the saved setting==================//
    private void setupPrimeAccountVisibility() {
        // onwardArrow is shown only when part 0 is "1", and is checked only when part 2 is "1". A
        // null or empty part 0 leaves visibility as it was. A missing part 2 leaves
        // isWhatsAppEnabled at its earlier value.
        if (utils.getWhatsAppObject() != null) {
            if (utils.getWhatsAppPart(0) != null && !TextUtils.isEmpty(utils.getWhatsAppPart(0))) {
                if (utils.getWhatsAppPart(0).equals("1")) {
                    onwardArrow.setVisibility(View.VISIBLE);
                    if (utils.getWhatsAppPart(2) != null && !TextUtils.isEmpty(utils.getWhatsAppPart(2))) {
                        String primeFlag = utils.getWhatsAppPart(2);
                        if (primeFlag != null && primeFlag.equals("1")) {
                            onwardArrow.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_checkbox_fastfilmz_updated));
                            isWhatsAppEnabled = true;
                        } else {
                            onwardArrow.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_checkbox_fastfilmz_disabled));
                            isWhatsAppEnabled = false;
                        }
                    }
                } else {
                    onwardArrow.setVisibility(View.GONE);
                    primeText.setVisibility(View.GONE);
                }
            }
        } else {
            onwardArrow.setVisibility(View.GONE);
            primeText.setVisibility(View.GONE);
        }
    }
//================================================================End===========================================================================//

    //=================================Start===================toggle the WhatsApp opt-in======//
    private void togglePrimeSelection() {
        // isWhatsAppEnabled is a Boolean unboxed by the negation, so it must already be set before
        // this runs.
        if (!isWhatsAppEnabled) {
            onwardArrow.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_checkbox_fastfilmz_updated));
            isWhatsAppEnabled = true;
       } else {
            onwardArrow.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_checkbox_fastfilmz_disabled));
            isWhatsAppEnabled = false;
       }
    }
    //================================================================End==============================//

        //==================================Start===========================Update the insurance amount===============================//
        private void updateInsuranceAmount() {
        if (insuranceSelected) {
            insuranceCheckImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_checkbox_disabled_new));
            // Insurance is charged per seat: an amount of "25" with 3 seats gives 75.0.
            // insuranceDetails must be non-empty and its amount must parse as a float, or this
            // throws.
            fareAdjustment = Float.parseFloat(insuranceDetails.get(0).getAmount()) * seatList.size();

        } else {
            insuranceCheckImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_checkbox_disabled));
            fareAdjustment = 0;

        }
        // This is stored as the float's string form, for example "75.0", or "0.0" when cleared.
        searchData.setInsuranceAmount(String.valueOf(fareAdjustment));
        // insuranceDetails.get(0) is read even when insurance is off. A null isPrimeInsurance
        // leaves the earlier value in searchData unchanged.
        if (insuranceDetails.get(0).getIsPrimeInsurance() != null) {
            searchData.setIsPrimeInsurance(insuranceDetails.get(0).getIsPrimeInsurance());
        }

        updatePayableAmount(baseFare2, fareAdjustment, fastFilmzAmount, primeAccountAmount);


    }
    //============================================================End=====================================================================//


    //*****************************Start*****************************submit the passenger details and proceed to the offers Screen*********************************//
    private void submitPassengerInfo() {
        // Contact fields are validated before any passenger row. passengerInfoList is rebuilt on
        // every attempt.
        clearValidationErrors();
        passengerInfoList.clear();
        emailInputLayout.setError(null);
        ageEdit.clearFocus();


        if (emailEdit.getText().toString().equalsIgnoreCase("")) {
            emailEdit.setError(getString(R.string.email_validation));
            emailEdit.requestFocus();
            return;
        } else if (!utils.isValidEmail(emailEdit.getText().toString())) {
            emailEdit.setError(getString(R.string.validemail_validation));
            emailEdit.requestFocus();
            return;
        } else {
            emailEdit.setError(null);
            emailEdit.clearFocus();
        }

        if (mobileEdit.getText().toString().equalsIgnoreCase("")) {
            mobileEdit.setError(getString(R.string.enter_mobile_validation));
            mobileEdit.requestFocus();
            return;
        } else if (!mobileEdit.getText().toString().startsWith("6") && !mobileEdit.getText().toString().startsWith("7") && !mobileEdit.getText().toString().startsWith("8") && !mobileEdit.getText().toString().startsWith("9")) {
            mobileEdit.setError(getString(R.string.validmobile_validation));
            mobileEdit.requestFocus();
            return;
        } else if (mobileEdit.getText().toString().length() != 10) {
            mobileEdit.setError(getString(R.string.validmobile_validation));
            mobileEdit.requestFocus();
            return;
        } else {
            mobileEdit.setError(null);
            mobileEdit.clearFocus();
        }

        // Row i of passengerContainer is taken to belong to seatList entry i, so the container
        // must have at least seatList.size() children. Every check returns on the first failure,
        // so nothing is sent until every row passes.
        genderValid = new boolean[seatList.size()];

        for (int i = 0; i < seatList.size(); i++) {
            currentPassenger = new ABPassengerInfo();

            LinearLayout parentLayout = (LinearLayout) passengerContainer.getChildAt(i);
            RelativeLayout relativeLayout = (RelativeLayout) parentLayout.getChildAt(0);
            LinearLayout linearLayout = (LinearLayout) relativeLayout.getChildAt(1);

            TextInputLayout nameInputLayout = (TextInputLayout) linearLayout.getChildAt(0);
            TextInputLayout ageInputLayout = (TextInputLayout) linearLayout.getChildAt(1);
            LinearLayout genderLayout = (LinearLayout) linearLayout.getChildAt(2);
            LinearLayout genderContainer = (LinearLayout) genderLayout.getChildAt(0);
            View genderErrorView = genderLayout.getChildAt(1);
            ImageView fImg = (ImageView) genderContainer.getChildAt(0);
            ImageView mImg = (ImageView) genderContainer.getChildAt(1);
            EditText nameEditText = nameInputLayout.getEditText();
            EditText ageEditText = ageInputLayout.getEditText();

            if (nameEditText != null) {

                // Names must be non-empty, must not start with a space, and must be at least 3
                // characters. If the row has no EditText, no name is set for that passenger.
                if (nameEditText.getText().toString().equalsIgnoreCase("")) {
                    nameEditText.setError(getString(R.string.fullname_validation));
                    nameEditText.requestFocus();
                    return;

                } else if (nameEditText.getText().toString().startsWith(" ")) {
                    nameEditText.setError(getString(R.string.passengername_validation));
                    nameEditText.requestFocus();
                    return;
                } else if (nameEditText.getText().toString().length() < 3) {
                    nameEditText.setError(getString(R.string.passengername_length_validation));
                    nameEditText.requestFocus();
                    return;
                } else {
                    currentPassenger.setFullname(nameEditText.getText().toString());
                    nameEditText.clearFocus();
                    nameEditText.setError(null);
                }
            }
            if (ageEditText != null) {
                if (ageEditText.getText().toString().equalsIgnoreCase("")) {
                    ageEditText.setError(getString(R.string.age_validation));
                    ageEditText.requestFocus();
                    return;

                } else if (ageEditText.getText().toString().equalsIgnoreCase("0") || ageEditText.getText().toString().equalsIgnoreCase("00")) {
                    ageEditText.setError(getString(R.string.age_invalid_validation));
                    ageEditText.requestFocus();
                    return;

                } else if (Integer.parseInt(ageEditText.getText().toString()) > 125) {
                    ageEditText.setError(getString(R.string.age_extra_validation));
                    ageEditText.requestFocus();
                    return;

                } else if (Integer.parseInt(ageEditText.getText().toString()) < 3 && seatList.size() > 1) {
                    ageEditText.setError(getString(R.string.age_valid_validation));
                    ageEditText.requestFocus();
                    return;

                } else {
                    ageEditText.setError(null);
                    currentPassenger.setAge(ageEditText.getText().toString());
                    ageEditText.clearFocus();
                }
            }

            // Gender is read from the icon tags, not the drawables. Child 0 tagged male_selected
            // gives malecode, and child 1 tagged female_selected gives femalecode. Any other tag
            // pair counts as no selection, shows the shared and per-row errors, moves focus to the
            // age field and stops.
            if (fImg.getTag().toString().equalsIgnoreCase(getString(R.string.male_selected))) {
                genderValid[i] = true;

                currentPassenger.setGender(getString(R.string.malecode));
                genderErrorView.setVisibility(View.GONE);

            } else if (mImg.getTag().toString().equalsIgnoreCase(getString(R.string.female_selected))) {
                genderValid[i] = true;
                genderErrorView.setVisibility(View.GONE);

                currentPassenger.setGender(getString(R.string.femalecode));

            } else {
                genderValid[i] = false;

                genderErrorLayout.setVisibility(View.VISIBLE);
                genderErrorText.setText(getString(R.string.gender_validation));
                genderErrorView.setVisibility(View.VISIBLE);
                if (ageEditText != null) {
                    ageEditText.requestFocus();
                }
                return;
            }

            genderValid[i] = true;
            genderErrorLayout.setVisibility(View.GONE);
            genderErrorView.setVisibility(View.GONE);
            passengerInfoList.add(currentPassenger);
        }

        if (!allTrue(genderValid)) {
            genderErrorLayout.setVisibility(View.VISIBLE);
            genderErrorText.setText(getString(R.string.gender_validation));
            ageEdit.clearFocus();
            return;
        }

        // The cat card input is reset to unselected ("Normal", disabled, empty) before leaving.
        // The concession in searchData comes only from concessionDetails that carry a concession
        // id.
        catCardIcon.setImageResource(R.drawable.ic_checkbox_disabled);
        catCardIcon.setTag("Normal");
        catCardEdit.setEnabled(false);
        catCardEdit.setText("");
        catCardEdit.setHint(getString(R.string.availcatcarddiscount));

        if (concessionDetails != null && concessionDetails.getConcessionId() != null) {
            searchData.setCatCardNo(concessionDetails.getCatcardno());
            searchData.setCatCardDiscount(concessionDetails.getCatcardDiscount());
        } else {
            searchData.setCatCardNo(null);
            searchData.setCatCardDiscount(null);
        }


        utils.hideKeyboard(ABPassengerInfoFragment.this);
        ABRequest abCouponRequest = new ABRequest();

        // Guests send an empty key.
        if (user != null) {
            abCouponRequest.setKey(user.getKey());
        } else {
            abCouponRequest.setKey("");
        }
        // The request carries the onward total amount with the onward baseFare, not baseFare2.
        abCouponRequest.setTotalFare(onwardTotalAmount);
        abCouponRequest.setBaseFare(String.valueOf(baseFare));
        abCouponRequest.setNoOfSeats(String.valueOf(seatList.size()));
        abCouponRequest.setServiceid(onwardServiceDetails.getServiceKey());
        abCouponRequest.setIsSingleLady(isSingleLady);

        // Return-trip details are attached only when both the return service and its search data
        // exist. Total fare and seat count are set only when available.
        if (returnService != null && returnSearchData != null) {
            ABReturnTicketRequest returnTicketRequest = new ABReturnTicketRequest();
            if (returnTotalAmount != null) {
                returnTicketRequest.setTotalfare(returnTotalAmount);
            }
            returnTicketRequest.setBaseFare(String.valueOf(returnBaseFare));
            if (returnSeatList != null && returnSeatList.size() > 0) {
                returnTicketRequest.setNoofseats(String.valueOf(returnSeatList.size()));
            }
            returnTicketRequest.setServiceid(returnService.getServiceKey());
            returnTicketRequest.setIsSingleLady(returnIsSingleLady);
            returnTicketRequest.setCouponCode(couponCode3);
            abCouponRequest.setReturnTicketRequest(returnTicketRequest);
        }

        passengerRequests = new ArrayList<>();
        for (int i = 0; i < passengerInfoList.size(); i++) {
            passengerRequest = new com.zensavel.mobile.datamodel.PassengerRequestModel();
            passengerRequest.setGender(passengerInfoList.get(i).getGender());
            passengerRequest.setAge(passengerInfoList.get(i).getAge());

            List<String> sString = new ArrayList<>();
            List<String> rSeats = new ArrayList<>();
            if (seatList != null && seatList.size() > 0) {
                // Each seat entry has spaces and square brackets stripped and is split on commas,
                // and only the first value is used. For example, "[L4, U2]" becomes "L4,U2" and
                // then seat "L4". When returnSeatList is non-empty it must have at least as many
                // entries as passengers.
                sString = Arrays.asList(seatList.get(i).replaceAll("\\ |\\[|\\]", "").split(","));
            }
            if (returnSeatList != null && returnSeatList.size() > 0) {
                rSeats = Arrays.asList(returnSeatList.get(i).replaceAll("\\ |\\[|\\]", "").split(","));
            }

            if (sString.size() > 0) {
                passengerRequest.setSeat(sString.get(0));
            }
            if (rSeats.size() > 0) {
                passengerRequest.setRtnSeat(rSeats.get(0));
            }
            passengerRequests.add(passengerRequest);
        }
        abCouponRequest.setPassengerDetails(passengerRequests);
        abCouponRequest.setEmail(emailEdit.getText().toString());
        abCouponRequest.setMobile(mobileEdit.getText().toString());
        ageEdit.clearFocus();

        // Request code 577 identifies this launch when the offers screen returns its result.
        Intent intent = new Intent(ABPassengerInfoFragment.this, ABMoreOffersListActivity.class);
        intent.putExtra("offersList", returnOffers);
        intent.putExtra("offerSelectedPos", selectedOfferPos);
        intent.putExtra("abCouponRequest", abCouponRequest);
        startActivityForResult(intent,577);

    }
//******************************************************************End*********************************************************************//

    //===================Start=====================Method to Calculate the Free Cancellation=======================================//
    private void calculateFreeCancellation() {
        // A type of "P" is a percentage of base fare, applied only when calcOnBaseFare is "1". The
        // return base fare is added when it is non-zero. For example, baseFare 800, returnBaseFare
        // 600 and amount 5 give (1400 × 5) / 100 = 70.
        if (freeCancellation.getType() != null && freeCancellation.getType().equalsIgnoreCase("P")) {
            if (freeCancellation.getCalcOnBaseFare() != null && freeCancellation.getCalcOnBaseFare().equalsIgnoreCase("1")) {
                if (returnBaseFare == 0) {
                    freeCancellationAmount = (baseFare * freeCancellation.getAmount()) / 100;
                } else {
                    freeCancellationAmount = ((baseFare + returnBaseFare) * freeCancellation.getAmount()) / 100;
                }
            }
        } else if (freeCancellation.getType() != null && freeCancellation.getType().equalsIgnoreCase("F")) {
            // A flat amount is used as is, going through float before being stored in the double.
            freeCancellationAmount = (float) freeCancellation.getAmount();
        }

        // For "P" without calcOnBaseFare "1", or for any type other than "P" and "F", the previous
        // freeCancellationAmount is kept and only passed through the rounding again.
        freeCancellationAmount = utils.roundToNearestTen(freeCancellationAmount, false);
    }

    /**
     * Only the first insurance record supplies text, and a null text or subtext keeps the view's
     * current value. A null or empty list leaves every view as it is. primeSelected must be set
     * before this runs, because unboxing a null Boolean throws.
     */
    private void updatePrimeInsuranceView() {
        if (insuranceDetails != null && insuranceDetails.size() > 0) {
            // Both branches set the same texts. Only visibility differs: with prime, the
            // cancellation and insurance check icons hide and the extra and count layouts show; without
            // prime, the reverse.
            if (primeSelected) {
                cancellationIcon.setVisibility(View.GONE);
                insuranceCheckImageView.setVisibility(View.GONE);
                extraLayout.setVisibility(View.VISIBLE);
                countLayout.setVisibility(View.VISIBLE);
                if (insuranceDetails.get(0).getText() != null) {
                    concessionText.setText(insuranceDetails.get(0).getText());
                }
                if (insuranceDetails.get(0).getSubText() != null) {
                    insuranceMainTitleText.setText(insuranceDetails.get(0).getSubText());
                }
            } else {
                cancellationIcon.setVisibility(View.VISIBLE);
                insuranceCheckImageView.setVisibility(View.VISIBLE);
                extraLayout.setVisibility(View.GONE);
                countLayout.setVisibility(View.GONE);
                if (insuranceDetails.get(0).getText() != null) {
                    concessionText.setText(insuranceDetails.get(0).getText());
                }
                if (insuranceDetails.get(0).getSubText() != null) {
                    insuranceMainTitleText.setText(insuranceDetails.get(0).getSubText());
                }
            }
        }
    }

    private LinearLayout countLayout;
    private String infoMessage;
    private boolean bookingDetailViewed;

    // Counts passengers whose name, age and gender are all filled in.
    private void countCompletePassengers() {
        // Resetting first means repeated calls recount rather than accumulate. For example, three
        // passengers with one age left blank give 2.
        selectedIndex = 0;
        for (int i = 0; i < passengerDetails.size(); i++) {
            if (passengerDetails.get(i).getFullname() != null
                    && !TextUtils.isEmpty(passengerDetails.get(i).getFullname()) &&
                    passengerDetails.get(i).getAge() != null &&
                    !TextUtils.isEmpty(passengerDetails.get(i).getAge()) &&
                    passengerDetails.get(i).getGender() != null &&
                    !TextUtils.isEmpty(passengerDetails.get(i).getGender())) {
                selectedIndex++;
            }
        }
    }

    /**
     * Clears errors and focus on the contact fields and on the name and age inputs of each
     * passenger row, then hides the three error banners.
     */
    private void clearValidationErrors() {
        emailEdit.setError(null);
        emailEdit.clearFocus();
        mobileEdit.setError(null);
        mobileEdit.clearFocus();
        ageEdit.clearFocus();
        catCardEdit.setError(null);
        catCardEdit.clearFocus();
        if (seatList != null && seatList.size() > 0) {
            for (int i = 0; i < seatList.size(); i++) {
                // This assumes one row per seat in passengerContainer, in the shape row, then a
                // RelativeLayout as its first child, then a LinearLayout as that one's second
                // child, holding two TextInputLayouts. Changing the row layout breaks these casts.
                // Fewer rows than seats yields a null child.
                LinearLayout childAt = (LinearLayout) ((RelativeLayout) ((LinearLayout) passengerContainer.getChildAt(i)).getChildAt(0)).getChildAt(1);
                EditText innerEdit = ((TextInputLayout) childAt.getChildAt(0)).getEditText();
                if (innerEdit != null) {
                    innerEdit.setError(null);
                    innerEdit.clearFocus();
                }
                EditText innerEdit2 = ((TextInputLayout) childAt.getChildAt(1)).getEditText();
                if (innerEdit2 != null) {
                    innerEdit2.setError(null);
                    innerEdit2.clearFocus();
                }

            }
        }
        genderErrorLayout.setVisibility(View.GONE);
        acceptErrorLayout.setVisibility(View.GONE);
        couponErrorLayout.setVisibility(View.GONE);
    }

    private boolean busSelected;

    /**
     * Only three event names, matched ignoring case, produce an event; any other name sends
     * nothing. The insurance-viewed event goes through trackCleverTapEvent and the other two go
     * through trackEventEverywhere.
     */
    private void trackEvent(String eventName, String insuranceValue) {
        if (utils == null)
            utils = AppPreferences.getInstance();
        HashMap<String, Object> metaData = new HashMap<>();
        if (eventName.equalsIgnoreCase("bus_insurance_details_viewed")) {
            if (insuranceValue != null && insuranceValue.length() > 0) {
                metaData.put("travel_insurance", insuranceValue);
            }
            utils.trackCleverTapEvent(eventName, metaData);
        } else if (eventName.equalsIgnoreCase("Free_Cancellation_Pg_Viewed")) {
            // This event is sent with an empty map.
            utils.trackEventEverywhere(eventName, metaData);
        } else if (eventName.equalsIgnoreCase("booking_details")) {
            if (insuranceText != null && insuranceText.length() > 0) {
                metaData.put("travel_insurance", insuranceText);
            }
            if (searchData != null) {
                if (searchData.getSourceName() != null)
                    metaData.put("source", searchData.getSourceName());
                if (searchData.getDestinationName() != null)
                    metaData.put("destination", searchData.getDestinationName());
                if (searchData.getSourceId() != null)
                    metaData.put("source_id", searchData.getSourceId());
                if (searchData.getDestinationId() != null)
                    metaData.put("destination_id", searchData.getDestinationId());
                if (searchData.getJDate() != null)
                    metaData.put("departure_date", searchData.getJDate());
                if (searchData.getDeckName() != null)
                    metaData.put("onward_bus_deck", searchData.getDeckName());
                if (searchData.getBoardingTime() != null)
                    metaData.put("boarding_time", searchData.getBoardingTime());
                if (seatList != null)
                    metaData.put("onward_seat_count", seatList.size());
                if (returnSeatList != null && returnSeatList.size() > 0) {
                    // total_seats counts both legs, for example 2 onward plus 2 return gives 4.
                    // With no return seats it is the onward count alone.
                    metaData.put("total_seats", (seatList.size() + returnSeatList.size()));
                } else {
                    metaData.put("total_seats", (seatList.size()));
                }
                if (onwardServiceDetails != null) {
                    if (searchData.getBoardingTime() != null)
                        metaData.put("departure_time", searchData.getBoardingTime());
                    if (onwardServiceDetails.getTravelerAgentName() != null)
                        metaData.put("onward_operator", onwardServiceDetails.getTravelerAgentName());
                    // True only when isRTC matches the isRTC string resource ignoring case; a null
                    // value reports false.
                    if (onwardServiceDetails.getIsRTC() != null && onwardServiceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC)))
                        metaData.put("onward_is_rtc", true);
                    else
                        metaData.put("onward_is_rtc", false);
                    if (onwardServiceDetails.getFare() != null)
                        metaData.put("onward_fare", onwardServiceDetails.getFare());
                    if (onwardServiceDetails.getBusType() != null)
                        metaData.put("onward_bus_type", onwardServiceDetails.getBusType());
                    if (onwardServiceDetails.getBusTypeName() != null)
                        metaData.put("onward_bus_make", onwardServiceDetails.getBusTypeName());

                }
            }
            if (searchBundle != null) {
                if (searchBundle.getOnWardSeatType() != null)
                    metaData.put("onward_seat_type", searchBundle.getOnWardSeatType());
                if (searchBundle.getOnWardSeaterCount() != null)
                    metaData.put("onward_seater_count", searchBundle.getOnWardSeaterCount());
                if (searchBundle.getOnWardSleeperCount() != null)
                    metaData.put("onward_sleeper_count", searchBundle.getOnWardSleeperCount());
                if (searchBundle.getOnwardConcessionDetails() != null && searchBundle.getOnwardConcessionDetails().getConcessionName() != null)
                    metaData.put("onward_concession_name", searchBundle.getOnwardConcessionDetails().getConcessionName());
                // Any non-null value counts as a single lady, whatever its content.
                if (searchBundle.getOnwardIsSingleLady() != null)
                    metaData.put("onward_is_single_lady", true);
                else
                    metaData.put("onward_is_single_lady", false);
            }

            // These puts reuse keys already written above, so HashMap keeps the last value. The
            // semi-seater count is only added here.
            if (searchBundle.getOnWardSeaterCount() != null)
                metaData.put("onward_seater_count", searchBundle.getOnWardSeaterCount());
            if (searchBundle.getOnWardSleeperCount() != null)
                metaData.put("onward_sleeper_count", searchBundle.getOnWardSleeperCount());
            if (searchBundle.getOnWardSemiSeaterCount() != null)
                metaData.put("onward_semi_seater_count", searchBundle.getOnWardSemiSeaterCount());

            // The return flag comes from the stored journey flow, not from whether
            // returnSearchData is present.
            if (utils.getSourceOfSelection() != null && utils.getSourceOfSelection().equalsIgnoreCase(getString(R.string.from_return_journy))) {
                metaData.put("isreturn", true);
            } else {
                metaData.put("isreturn", false);
            }
            if (returnSearchData != null) {
                if (searchBundle.getReturnSeaterCount() != null)
                    metaData.put("return_seater_count", searchBundle.getReturnSeaterCount());
                if (searchBundle.getReturnSleeperCount() != null)
                    metaData.put("return_sleeper_count", searchBundle.getReturnSleeperCount());
                if (searchBundle.getReturnSemiSeaterCount() != null)
                    metaData.put("return_semi_seater_count", searchBundle.getReturnSemiSeaterCount());
                // return_time can be written up to three times: first the return boarding time,
                // then the service start time twice. The last non-null value wins.
                if (returnSearchData.getRdate() != null) {
                    metaData.put("return_date", returnSearchData.getRdate());
                    if (returnSearchData.getBoardingTime() != null)
                        metaData.put("return_time", returnSearchData.getBoardingTime());
                }
                if (returnSearchData.getDeckName() != null)
                    metaData.put("return_bus_deck", returnSearchData.getDeckName());
                if (returnSeatList != null)
                    metaData.put("return_seat_count", returnSeatList.size());
                if (searchBundle.getReturnAbServiceDetails().getStartTimeTwfFormat() != null)
                    metaData.put("return_time", searchBundle.getReturnAbServiceDetails().getStartTimeTwfFormat());

                if (searchBundle.getReturnAbServiceDetails() != null) {
                    if (searchBundle.getReturnAbServiceDetails().getStartTimeTwfFormat() != null)
                        metaData.put("return_time", searchBundle.getReturnAbServiceDetails().getStartTimeTwfFormat());
                    if (searchBundle.getReturnAbServiceDetails().getTravelerAgentName() != null)
                        metaData.put("return_operator", searchBundle.getReturnAbServiceDetails().getTravelerAgentName());
                    if (searchBundle.getReturnAbServiceDetails().getIsRTC() != null && searchBundle.getReturnAbServiceDetails().getIsRTC().equalsIgnoreCase(getString(R.string.isRTC)))
                        metaData.put("return_is_rtc", true);
                    else
                        metaData.put("return_is_rtc", false);
                    if (searchBundle.getReturnAbServiceDetails().getFare() != null)
                        metaData.put("return_fare", searchBundle.getReturnAbServiceDetails().getFare());
                    if (searchBundle.getReturnAbServiceDetails().getBusType() != null)
                        metaData.put("return_bus_type", searchBundle.getReturnAbServiceDetails().getBusType());
                    if (searchBundle.getReturnAbServiceDetails().getBusTypeName() != null)
                        metaData.put("return_bus_make", searchBundle.getReturnAbServiceDetails().getBusTypeName());
                }

                if (searchBundle != null) {
                    if (searchBundle.getReturnSeatType() != null)
                        metaData.put("return_seat_type", searchBundle.getReturnSeatType());
                    if (searchBundle.getReturnSeaterCount() != null)
                        metaData.put("return_seater_count", searchBundle.getReturnSeaterCount());
                    if (searchBundle.getReturnSleeperCount() != null)
                        metaData.put("return_sleeper_count", searchBundle.getReturnSleeperCount());
                    if (searchBundle.getReturnConcessionDetails() != null && searchBundle.getReturnConcessionDetails().getConcessionName() != null)
                        metaData.put("return_concession_name", searchBundle.getReturnConcessionDetails().getConcessionName());
                    if (searchBundle.getReturnIsSingleLady() != null)
                        metaData.put("return_is_single_lady", true);
                    else
                        metaData.put("return_is_single_lady", false);
                }
            }

            // The Boolean fields go in as they are and may be null, which HashMap accepts.
            metaData.put("total_fare", baseFare2);
            metaData.put("whatsapp_booking_details", isWhatsAppEnabled);
            metaData.put("prime_selected", primeSelected);
            // Always reported as "Prime", whether or not prime is selected.
            metaData.put("prime_type_selected", "Prime");
            metaData.put("booking_detail_viewed", bookingDetailViewed);

            // The coupon appears only when couponApplied3 is set and a code exists; its source may
            // still be null.
            if (couponApplied3) {
                if (couponCode != null) {
                    metaData.put("coupon_used", couponCode);
                    metaData.put("coupon_source", couponCodeSource);
                }
            }
            if (emailEdit.getText().toString().length() > 0) {
                metaData.put("contact_email", emailEdit.getText().toString());
            }
            if (mobileEdit.getText().toString().length() > 0) {
                // The "+91" prefix is added only in the event payload. For example, 9876543210 is
                // sent as +919876543210, and the field text is unchanged.
                metaData.put("contact_number", "+91" + mobileEdit.getText().toString());
            }
            // Both flags start false and contactChanged is reset, so they reflect only this call.
            // A logged-in user is compared with the profile and a guest with the saved guest
            // contact, ignoring case. A null stored value counts as unchanged.
            metaData.put("contact_email_changed", false);
            metaData.put("contact_number_change", false);
            contactChanged = false;
            if (user != null) {
                // The comparison uses the raw field text, without the +91 prefix.
                if (user.getMobileNumber() != null && !user.getMobileNumber().equalsIgnoreCase(mobileEdit.getText().toString())) {
                    metaData.put("contact_number_change", true);
                    contactChanged = true;
                }
                if (user.getEmail() != null && !user.getEmail().equalsIgnoreCase(emailEdit.getText().toString())) {
                    metaData.put("contact_email_changed", true);
                    contactChanged = true;
                }
            } else {
                if (utils.getEmail() != null && !utils.getEmail().equalsIgnoreCase(emailEdit.getText().toString())) {
                    metaData.put("contact_email_changed", true);
                    contactChanged = true;
                }
                if (utils.getMobile() != null && !utils.getMobile().equalsIgnoreCase(mobileEdit.getText().toString())) {
                    metaData.put("contact_number_change", true);
                    contactChanged = true;
                }
            }
            // Passenger keys are numbered from 1 (name1, age1, gender1, and so on). Any gender
            // other than "F" in either case, including null, is reported as "Male".
            if (passengerInfoList != null) {
                int k = 0;
                for (ABPassengerInfo passenger : passengerInfoList) {
                    k++;
                    metaData.put("name" + k, passenger.getFullname());
                    metaData.put("age" + k, passenger.getAge());
                    if (passenger.getGender() != null && passenger.getGender().equalsIgnoreCase("F")) {
                        metaData.put("gender" + k, "Female");
                    } else {
                        metaData.put("gender" + k, "Male");
                    }
                }
            }
            // A non-empty insuranceValue replaces the travel_insurance value taken earlier from
            // insuranceText.
            if (insuranceValue != null && insuranceValue.length() > 0) {
                metaData.put("travel_insurance", insuranceValue);
            }
            metaData.put("isFreecancellation", freeCancellationSelected);
            metaData.put("fast_film_selected", emailValid);
            metaData.put("fast_film_viewed", busSelected);
            utils.trackEventEverywhere(eventName, metaData);
        }
    }
    private ABPassengerInfo passengerInfo;
    public ABCustomTextView passengerErrorText;
    private EditText catCardEdit;
    /**
     * Holds one flag per onward seat, recreated on each validation run.
     */
    private boolean[] gendervalidation;
    public ImageView passengerStatusIcon;
    private ABCustomTextView journeyDetails;

    private TextView couponNonAppliedText;
    private LinearLayout couponNonAppliedErrLayout;

    private boolean couponClaimed;
    private String serviceCode;
    private String returnServiceCode;
    private ABRequest ABRequest;
    private ArrayList<PassengerRequestModel> passengerRequestList;
    private String returnTotalFare;
    private ImageView logoImg;
    private LinearLayout alertCatCardLayout;
    private int failureCount;
    private int retryCount;

    private Boolean credEligibility;
    private String clientAuthToken;
    private boolean updated;
    private boolean autoSelect;
    private ABPaymentCardResponse paymentCardResponse;
    private boolean isLazyPayEligible;
    /**
     * Cleared by onPaymentCardError and by a null payment-card response.
     */
    private boolean awaitingCouponReset;


    private void validateAndSubmit() {
        clearValidationErrors();
        // The list is rebuilt on every validation run, so resubmitting does not duplicate
        // passengers.
        passengerInfoList.clear();
        emailInputLayout.setError(null);
        ageEdit.clearFocus();

        if (emailEdit.getText().toString().equalsIgnoreCase("")) {
            emailEdit.setError(getString(R.string.email_validation));
            emailEdit.requestFocus();
        } else if (!utils.isValidEmail(emailEdit.getText().toString())) {
            emailEdit.setError(getString(R.string.validemail_validation));
            emailEdit.requestFocus();
        } else {
            emailEdit.setError(null);
            emailEdit.clearFocus();
            if (mobileEdit.getText().toString().equalsIgnoreCase("")) {
                mobileEdit.setError(getString(R.string.enter_mobile_validation));
                mobileEdit.requestFocus();
            } else if (mobileEdit.getText().toString().startsWith("6") ||
                    mobileEdit.getText().toString().startsWith("7") ||
                    mobileEdit.getText().toString().startsWith("8") ||
                    mobileEdit.getText().toString().startsWith("9")) {

                if (mobileEdit.getText().toString().length() == 10) {

                    mobileEdit.setError(null);
                    mobileEdit.clearFocus();

                    gendervalidation = new boolean[seatList.size()];
                    for (int i = 0; i < seatList.size(); i++) {
                        passengerInfo = new ABPassengerInfo();
                        // This assumes child i of passengerContainer belongs to seat i, and that
                        // each item keeps a fixed child layout: name input, then age input, then a
                        // gender container holding male/female icons and a warning view.
                        // Reordering the item layout breaks these casts.
                        LinearLayout passengerItem = (LinearLayout) passengerContainer.getChildAt(i);
                        RelativeLayout horizontalScrollLayout = (RelativeLayout) passengerItem.getChildAt(0);
                        LinearLayout expandedLayout = (LinearLayout) horizontalScrollLayout.getChildAt(1);
                        TextInputLayout nameInput = (TextInputLayout) expandedLayout.getChildAt(0);
                        EditText name = nameInput.getEditText();
                        TextInputLayout ageInput = (TextInputLayout) expandedLayout.getChildAt(1);
                        EditText age = ageInput.getEditText();
                        LinearLayout genderContainer = (LinearLayout) expandedLayout.getChildAt(2);
                        LinearLayout genderLayout = (LinearLayout) genderContainer.getChildAt(0);
                        View danger = genderContainer.getChildAt(1);
                        ImageView male = (ImageView) genderLayout.getChildAt(0);
                        ImageView female = (ImageView) genderLayout.getChildAt(1);

                        // Name rules: it must not be empty, must not start with a space, and must
                        // be at least 3 characters. Validation stops at the first failing
                        // passenger so focus lands on that field.
                        if (name != null) {
                            if (name.getText().toString().equalsIgnoreCase("")) {
                                name.setError(getString(R.string.fullname_validation));
                                name.requestFocus();
                                return;
                            } else if (name.getText().toString().startsWith(" ")) {
                                name.setError(getString(R.string.passengername_validation));
                                name.requestFocus();
                                return;
                            } else if (name.getText().toString().length() < 3) {
                                name.setError(getString(R.string.passengername_length_validation));
                                name.requestFocus();
                                return;
                            } else {
                                passengerInfo.setFullname(name.getText().toString());
                                name.clearFocus();
                                name.setError(null);
                            }
                        }

                        if (age != null) {
                            if (age.getText().toString().equalsIgnoreCase("")) {
                                age.setError(getString(R.string.age_validation));
                                age.requestFocus();
                                return;
                            } else if (age.getText().toString().equalsIgnoreCase("0") || age.getText().toString().equalsIgnoreCase("00")) {
                                age.setError(getString(R.string.age_invalid_validation));
                                age.requestFocus();
                                return;
                            } else if (Integer.parseInt(age.getText().toString()) > 125) {
                                age.setError(getString(R.string.age_extra_validation));
                                age.requestFocus();
                                return;
                            } else if (Integer.parseInt(age.getText().toString()) < 3 && seatList.size() > 1) {
                                age.setError(getString(R.string.age_valid_validation));
                                age.requestFocus();
                                return;
                            } else {
                                age.setError(null);
                                passengerInfo.setAge(age.getText().toString());
                                age.clearFocus();
                            }
                        }

                        if (male.getTag().toString().equalsIgnoreCase(getString(R.string.male_selected))) {
                            gendervalidation[i] = true;
                            passengerInfo.setGender(getString(R.string.malecode));
                            danger.setVisibility(View.GONE);
                        } else if (female.getTag().toString().equalsIgnoreCase(getString(R.string.female_selected))) {
                            gendervalidation[i] = true;
                            danger.setVisibility(View.GONE);
                            passengerInfo.setGender(getString(R.string.femalecode));
                        } else {
                            gendervalidation[i] = false;
                            genderErrorLayout.setVisibility(View.VISIBLE);
                            genderErrorText.setText(getString(R.string.gender_validation));
                            danger.setVisibility(View.VISIBLE);
                            if (age != null)
                                age.requestFocus();
                            return;
                        }
                        gendervalidation[i] = true;
                        genderErrorLayout.setVisibility(View.GONE);
                        danger.setVisibility(View.GONE);
                        passengerInfoList.add(passengerInfo);
                    }
                    if (!allTrue(gendervalidation)) {
                        genderErrorLayout.setVisibility(View.VISIBLE);
                        genderErrorText.setText(getString(R.string.gender_validation));
                        ageEdit.clearFocus();
                        return;
                    }

                    catCardIcon.setImageResource(2131231202);
                    catCardIcon.setTag("Normal");
                    catCardEdit.setEnabled(false);
                    catCardEdit.setText("");
                    catCardEdit.setHint(getString(R.string.availcatcarddiscount));
                    // The cat card number and discount on searchData come only from
                    // concessionDetails that carry a concession id. Otherwise both are cleared, so
                    // no earlier card value is carried into the request.
                    if (concessionDetails != null && concessionDetails.getConcessionId() != null) {
                        searchData.setCatCardNo(concessionDetails.getCatcardno());
                        searchData.setCatCardDiscount(concessionDetails.getCatcardDiscount());
                    } else {
                        searchData.setCatCardNo(null);
                        searchData.setCatCardDiscount(null);
                    }
                    catCardDiscountText.setVisibility(View.GONE);
                    utils.hideKeyboard(this);

                    // A coupon code is required to go further. An empty code shows an error
                    // instead of sending a request.
                    if (couponCode3 != null && !couponCode3.equalsIgnoreCase("")) {
                        ABRequest = new ABRequest();

                        // Guests send an empty key rather than none.
                        if (user != null && user.getKey() != null) {
                            ABRequest.setKey(user.getKey());
                        } else {
                            ABRequest.setKey("");
                        }
                        ABRequest.setCouponCode(couponCode3);
                        ABRequest.setTotalFare(totalFare);
                        ABRequest.setBaseFare(String.valueOf(baseFare));
                        ABRequest.setNoOfSeats(String.valueOf(seatList.size()));
                        ABRequest.setServiceid(onwardServiceDetails.getServiceKey());
                        ABRequest.setIsSingleLady(isSingleLady);

                        // Return-trip details are attached only when both the return service and
                        // the return search data exist. The seat count is sent only for a
                        // non-empty return seat list.
                        if (returnService != null && returnSearchData != null) {

                            ABReturnTicketRequest returnTicketRequest = new ABReturnTicketRequest();

                            if (returnTotalAmount != null) {
                                returnTicketRequest.setTotalfare(returnTotalAmount);
                            }
                            returnTicketRequest.setBaseFare(String.valueOf(returnBaseFare));
                            if (returnSeatList != null && returnSeatList.size() > 0) {
                                returnTicketRequest.setNoofseats(String.valueOf(returnSeatList.size()));
                            }
                            returnTicketRequest.setServiceid(returnService.getServiceKey());
                            returnTicketRequest.setIsSingleLady(returnIsSingleLady);
                            returnTicketRequest.setCouponCode(couponCode3);

                            ABRequest.setReturnTicketRequest(returnTicketRequest);
                        }
                        passengerRequestList = new ArrayList<>();

                        // Index i is used in both seatList and returnSeatList. When the
                        // return list is non-empty, it must have at least as many entries as there
                        // are passengers, or get(i) throws.
                        for (int i = 0; i < passengerInfoList.size(); i++) {
                            passengerRequest = new PassengerRequestModel();
                            passengerRequest.setGender(passengerInfoList.get(i).getGender());
                            passengerRequest.setAge(passengerInfoList.get(i).getAge());
                            List<String> onwardList = new ArrayList<>();
                            List<String> returnList = new ArrayList<>();
                            if (seatList != null && seatList.size() > 0)
                                onwardList = Arrays.asList(seatList.get(i).replaceAll("\\ |\\[|\\]", "").split(","));
                            if (returnSeatList != null && returnSeatList.size() > 0)
                                returnList = Arrays.asList(returnSeatList.get(i).replaceAll("\\ |\\[|\\]", "").split(","));

                            if (onwardList.size() > 0)
                                passengerRequest.setSeat(onwardList.get(0));
                            if (returnList.size() > 0)
                                passengerRequest.setRtnSeat(returnList.get(0));
                            passengerRequestList.add(passengerRequest);
                        }
                        ABRequest.setPassengerDetails(passengerRequestList);
                        ABRequest.setEmail(emailEdit.getText().toString());
                        ABRequest.setMobile(mobileEdit.getText().toString());
                        ageEdit.clearFocus();

                        // Progress is shown only when a request is actually made. Offline, the
                        // error appears in the coupon layout instead.
                        if (utils.isNetworkAvailable()) {
                            utils.logMessage(TAG, "validateCoupon");
                            showDefaultProgress();
                            ABConnectionManager.getInstance().validateCoupon(ABRequest, this);
                        } else {
                            couponNonAppliedErrLayout.setVisibility(View.VISIBLE);
                            couponNonAppliedText.setText(getString(R.string.check_internet));
                        }
                    } else {
                        couponNonAppliedErrLayout.setVisibility(View.VISIBLE);
                        ageEdit.requestFocus();
                        couponNonAppliedText.setText(getString(R.string.emptycoupon_validation));
                    }
                } else {
                    mobileEdit.setError(getString(R.string.validmobile_validation));
                    mobileEdit.requestFocus();
                }
            } else {
                mobileEdit.setError(getString(R.string.validmobile_validation));
                mobileEdit.requestFocus();
            }
        }
    }

    private void updatePassengerHeader(boolean invalid, String errorMessage, String gender) {
        // The default icon is set first and is replaced only for a known male or female code. An
        // invalid header gets the grey border, and a valid one the pink border.
        passengerStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231393));
        passengerErrorText.setText(errorMessage);
        if (!invalid) {
            if (gender != null && !TextUtils.isEmpty(gender)) {
                if (gender.equalsIgnoreCase(getString(R.string.malecode))) {
                    passengerStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231367));
                } else if (gender.equalsIgnoreCase(getString(R.string.femalecode))) {
                    passengerStatusIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231370));
                }
                passengerHeader.setBackground(ContextCompat.getDrawable(this, R.drawable.passenger_list_pink_border));
            } else {
                passengerHeader.setBackground(ContextCompat.getDrawable(this, R.drawable.passenger_list_pink_border));
            }
        } else {
            passengerHeader.setBackground(ContextCompat.getDrawable(this, R.drawable.passenger_list_grey_border));
        }
    }

    // Uses the cached CRED response for this mobile number; asks Juspay for eligibility unless it is known to be eligible.
    private void checkCredEligibility() {
        String phoneNumber;
        boolean isEligible = false;
        JSONObject responseJson = null;
        JSONObject payloadResponse = null;
        String responseAction = "";
        try {
            // The phone number comes from the stored user first, then the mobile field, and falls
            // back to an empty string. It forms the cache key and the mobile sent in the request,
            // so the cached result and the new lookup refer to the same number.
            if ((utils.getUser() != null) && (utils.getUser().getMobileNumber() != null)) {
                phoneNumber = utils.getUser().getMobileNumber();
            } else if ((mobileEdit != null) && (mobileEdit.getText() != null)) {
                phoneNumber = mobileEdit.getText().toString();
            } else {
                phoneNumber = "";
            }
            // Eligibility responses are cached per phone number under "cred_" plus the number. A
            // missing or empty entry leads straight to a new lookup.
            String check = utils.getValueForKey("cred_" + phoneNumber);
            if (check != null) {
                if (!TextUtils.isEmpty(check)) {
                    responseJson = new JSONObject(check);
                    if (responseJson.has("payload")) {
                        payloadResponse = responseJson.getJSONObject("payload");
                        if (payloadResponse.has("action")) {
                            responseAction = payloadResponse.getString("action");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        if (payloadResponse != null) {
            if (responseAction.equalsIgnoreCase("eligibility")) {
                String credLabelText = "";
                try {
                    JSONArray appsArray = null;
                    if (payloadResponse.has("apps")) {
                        appsArray = payloadResponse.getJSONArray("apps");
                    }
                    JSONObject appObject = null;
                    if (appsArray != null && appsArray.length() > 0) {
                        appObject = appsArray.getJSONObject(0);
                    }
                    JSONArray paymentMethodsArray = null;
                    if (appObject != null && appObject.has("paymentMethodsEligibility")) {
                        paymentMethodsArray = appObject.getJSONArray("paymentMethodsEligibility");
                    }
                    JSONObject eligibleJSONObj = null;
                    if (paymentMethodsArray != null && paymentMethodsArray.length() > 0) {
                        eligibleJSONObj = paymentMethodsArray.getJSONObject(0);
                    }

                    if (eligibleJSONObj != null) {
                        // getBoolean throws if "isEligible" is missing. The catch below then
                        // reports the method as not eligible.
                        isEligible = eligibleJSONObj.getBoolean("isEligible");
                        JSONObject layoutJson;
                        if (eligibleJSONObj.has("layout") && (layoutJson = eligibleJSONObj.getJSONObject("layout")) != null
                                && layoutJson.getString("subText") != null) {
                            credLabelText = layoutJson.getString("subText");
                        }
                    }
                    if (isEligible) {
                        applyCredEligibility(isEligible, credLabelText);
                    } else {
                        applyCredEligibility(false, "");
                    }
                } catch (Exception e) {
                    applyCredEligibility(false, "");
                    e.printStackTrace();
                }
            } else if (responseAction.equalsIgnoreCase("upiTxn")) {
                // When the cached action is "upiTxn", the whole cached response is reused as the
                // payment parameters, and payment continues with offers marked as checked.
                try {
                    paymentParams = responseJson;
                    isOffersChecked = true;
                    proceedToPayment();
                } catch (Exception e) {
                    applyCredEligibility(false, "");
                    e.printStackTrace();
                }
            }
        }
        // Only a cached result that says eligible skips the lookup. The "upiTxn" path above leaves
        // isEligible false, so after it starts payment a fresh eligibility request is still sent.
        if (isEligible) {
            return;
        }
        try {
            JSONObject eligibleJsonObject = new JSONObject();
            // Each eligibility request gets a new random requestId. The amount is baseFare2 as
            // text, so 450.0 is sent as "450.0".
            eligibleJsonObject.put("requestId", UUID.randomUUID().toString());
            eligibleJsonObject.put("service", "in.juspay.hyperapi");
            JSONObject eligiblePayloadJson = new JSONObject();
            eligiblePayloadJson.put("action", "eligibility");
            eligiblePayloadJson.put("amount", String.valueOf(baseFare2));
            eligiblePayloadJson.put("clientAuthToken", clientAuthToken);
            JSONObject eligibleDataJson = new JSONObject();
            JSONArray eleigibleAppArray = new JSONArray();
            JSONObject eligibleAppJson = new JSONObject();
            eligibleAppJson.put("mobile", phoneNumber);
            JSONObject eligibleMetaDataJson = new JSONObject();
            eligibleMetaDataJson.put("key1", "value1");
            JSONObject referenceIdForCredCheckJson = new JSONObject();
            referenceIdForCredCheckJson.put("cred", "gatewayRefeerenceIdForCredChecktype");
            JSONArray checkTyleArray = new JSONArray();
            checkTyleArray.put(0, "cred");
            eligibleAppJson.put("checkType", checkTyleArray);
            eleigibleAppArray.put(0, eligibleAppJson);
            eligibleDataJson.put("apps", eleigibleAppArray);
            eligiblePayloadJson.put("data", eligibleDataJson);
            eligibleJsonObject.put("payload", eligiblePayloadJson);
            utils.logMessage("CRED Eligibility JUSPAY REQUEST", eligibleJsonObject.toString());
            hyperServices.process(eligibleJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestPayment() {
        // Without a network connection nothing is sent and no callback follows, so
        // eligibilityResult never runs.
        if (utils.isNetworkAvailable()) {
            ABBaseModel model = new ABBaseModel();
            ArrayList<String> value = new ArrayList<>();

            // Only the first entry of each card-type list is used. A non-null list must therefore
            // hold at least one entry, or get(0) throws.
            if (paymentCardResponse.getOlapostpaid() != null && ((ABPaymentCardType) paymentCardResponse.getOlapostpaid().get(0)).getCiti_PG_Code() != null) {
                if (insuranceChecked) {
                    value.add(((ABPaymentCardType) paymentCardResponse.getOlapostpaid().get(0)).getCiti_PG_Code());
                }
            }

            if (paymentCardResponse.getLazyPay() != null && ((ABPaymentCardType) paymentCardResponse.getLazyPay().get(0)).getCiti_PG_Code() != null) {
                if (isLazyPaySelected) {
                    value.add(((ABPaymentCardType) paymentCardResponse.getLazyPay().get(0)).getCiti_PG_Code());
                }
            }

            model.setMobileNum(mobileEdit.getText().toString());
            model.setEmailID(emailEdit.getText().toString());
            model.setAmount(String.valueOf(amount2));
            // The first passenger's name is used as the customer name. The name is blank when no
            // passengers have been collected yet.
            model.setCustomerName((passengerInfoList != null && passengerInfoList.size() > 0 && passengerInfoList.get(0).getFullname() != null) ? passengerInfoList.get(0).getFullname() : "");
            model.setPg(value);

            ABConnectionManager.getInstance().checkGatewayEligibility(model, this);
        }
    }


    private void setProceedEnabled(boolean isCategorySelected) {
        if (isCategorySelected) {
            passengerHeader.setClickable(true);
            journeyDetails.setTextColor(getResources().getColor(R.color.searchBackGround));
            expandIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231395));
        } else {
            // Only the disabled branch changes the drawer lock. Enabling does not unlock it.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            passengerHeader.setClickable(false);
            journeyDetails.setTextColor(getResources().getColor(R.color.loginEditTextColor));
            expandIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231394));
        }
        countCompletePassengers();
    }

    private final void scrollToView(final HorizontalScrollView scrollViewParent, final View view) {
        if (view != null) {
            try {
                // The scroll is posted so it runs after the pending layout pass. Before layout,
                // getLeft, getRight and getWidth can still be zero.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Centre the view horizontally inside the scroll view
                        int rightEnd = view.getLeft() + view.getRight();
                        int totalWidth = scrollViewParent.getWidth();
                        // left + right is twice the view's horizontal centre. Halving (left +
                        // right - width) places that centre in the middle of the scroll view. For
                        // example, left 300, right 500 and width 400 give (800 - 400) / 2 = 200,
                        // which shows 200 to 600 around the centre at 400.
                        int scrollToPixel = (rightEnd - totalWidth) / 2;
                        scrollViewParent.smoothScrollTo(scrollToPixel, 0);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onCredClicked() {
        // credEligibility is a Boolean object. It must be set before this runs, because unboxing
        // null throws.
        if (!credEligibility) {
            handleCredDisabled();
        } else {
            adjustCardCouponFare();
        }
    }

    @Override
    public void onPaymentCardError(String message) {
        awaitingCouponReset = false;
        couponApplied2 = false;
    }

    @Override
    public void onPaymentCards(ABPaymentCardResponse paymentCardResponse) {
        this.paymentCardResponse = paymentCardResponse;

        if (paymentCardResponse != null) {
            new SavePaymentOptionsTask(paymentCardResponse).execute(new String[0]);
        } else {
            awaitingCouponReset = false;
        }
    }

    @Override
    public void onEligibilityLoaded(ABQuickWalletEligibleResponse quickWalletEligibleResponse) {

        if (quickWalletEligibleResponse != null && quickWalletEligibleResponse.getPaymentEligibilities() != null && quickWalletEligibleResponse.getPaymentEligibilities().size() > 0) {

            // Each response entry is matched by PG code against the first postpaid or LazyPay card
            // type. If several entries match, the last one decides the flag. A flag changes only
            // when its option is selected.
            for (int i = 0; i < quickWalletEligibleResponse.getPaymentEligibilities().size(); i++) {

                if (insuranceChecked) {

                    if (paymentCardResponse.getOlapostpaid() != null && ((ABPaymentCardType) paymentCardResponse.getOlapostpaid().get(0)).getCiti_PG_Code() != null) {
                        if (((PaymentEligibilities) quickWalletEligibleResponse.getPaymentEligibilities().get(i)).getPg().equalsIgnoreCase(((ABPaymentCardType) paymentCardResponse.getOlapostpaid().get(0)).getCiti_PG_Code())) {
                            if (((PaymentEligibilities) quickWalletEligibleResponse.getPaymentEligibilities().get(i)).getStatus().equalsIgnoreCase("success")) {
                                autoSelect = true;
                            } else {
                                autoSelect = false;
                            }
                        }
                    } else {
                        autoSelect = false;
                    }
                }

                if (isLazyPaySelected) {
                    if (paymentCardResponse.getLazyPay() != null && ((ABPaymentCardType) paymentCardResponse.getLazyPay().get(0)).getCiti_PG_Code() != null) {
                        if (((PaymentEligibilities) quickWalletEligibleResponse.getPaymentEligibilities().get(i)).getPg().equalsIgnoreCase(((ABPaymentCardType) paymentCardResponse.getLazyPay().get(0)).getCiti_PG_Code())) {
                            if (((PaymentEligibilities) quickWalletEligibleResponse.getPaymentEligibilities().get(i)).getStatus().equalsIgnoreCase("success")) {
                                isLazyPayEligible = true;
                            } else {
                                isLazyPayEligible = false;
                            }
                        }
                    } else {
                        isLazyPayEligible = false;
                    }
                }

            }
            // Payment proceeds whether or not any eligibility came back. An empty or null response
            // just clears both flags first.
            insuranceOptIn = true;
            proceedToPayment();
        } else {
            autoSelect = false;
            isLazyPayEligible = false;
            insuranceOptIn = true;
            proceedToPayment();
        }
    }
    private String couponCodeExtra;
    private boolean fareChanged;
    private LinearLayout couponAppliedLayout;
    private String returnOperatorDiscount;
    private String operatorDiscount;
    private String labelText;
    private String subTitleText;
    private String insuranceAmount;
    private boolean insuranceRequested;
    private boolean couponMoreClick;
    private ImageView catCardIcon;
    private boolean singleLadyCheck;
    private EditText contactEdit;
    private boolean backNavigating;
    private String detailText;
    private String messageText;
    private String noteText;
    private String titleText;
    private boolean primeLoginRequested;

    /**
     * Handles a coupon validation reply, which is either a success, a login requirement, a
     * rejection or no reply at all.
     */
    @Override
    public void onCouponValid(ABLoginResponse resp) {
        loginResponse = resp;
        dismissProgress();
        catCardDiscountText.setVisibility(View.GONE);
        if (resp != null) {
            if (resp.getStatus().equalsIgnoreCase("Success")) {
                // A success reply shows the coupon as applied only if a coupon was pending.
                // Otherwise the applied state and the typed code are cleared and the message is
                // shown as a toast.
                if (couponPending) {
                    couponApplied = true;
                    couponAppliedLayout.setVisibility(View.VISIBLE);
                    couponErrorLayout.setVisibility(View.GONE);
                    catCardDiscountText.setVisibility(View.VISIBLE);
                    if (resp.getMessage() != null) {
                        catCardDiscountText.setText(resp.getMessage());
                    }
                    catCardDiscountText.setTextColor(ContextCompat.getColor(this, R.color.successtextColor));
                } else {
                    if (couponApplied) {
                        couponApplied = false;
                    }
                    couponAppliedLayout.setVisibility(View.GONE);
                    ageEdit.setText("");
                    catCardDiscountText.setVisibility(View.GONE);
                    if (resp.getMessage() != null) {
                        Toast.makeText(getApplicationContext(), resp.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                // Find the offer whose coupon matches the applied coupon
                if (couponCode3 != null && returnOffers != null) {
                    // Reset to empty so that finding no match skips the selection step. Matching
                    // trims both codes and ignores case, and since the loop does not break, the
                    // last matching index wins.
                    selectedOfferPos = "";
                    for (int i = 0; i < returnOffers.size(); i++) {
                        if (returnOffers.get(i) != null && returnOffers.get(i).getCouponCode() != null) {
                            if (returnOffers.get(i).getCouponCode().trim().equalsIgnoreCase(couponCode3.trim())) {
                                selectedOfferPos = String.valueOf(i);
                            }
                        }
                    }
                }

                // Indexes returnOffers with the size of onwardOffers, so returnOffers must hold at
                // least as many entries. Every offer is cleared before the matched one, if any, is
                // marked.
                for (int i = 0; i < onwardOffers.size(); i++) {
                    onwardOffers.get(i).setOfferSelected(false);
                    returnOffers.get(i).setOfferSelected(false);
                }
                if (selectedOfferPos != null && !TextUtils.isEmpty(selectedOfferPos)) {
                    onwardOffers = new ArrayList<>();
                    // From here onwardOffers and returnOffers name the same list, so the two
                    // setOfferSelected calls below mark the same element and later loops see one
                    // shared list.
                    onwardOffers = returnOffers;
                    onwardOffers.get(Integer.parseInt(selectedOfferPos)).setOfferSelected(true);
                    returnOffers.get(Integer.parseInt(selectedOfferPos)).setOfferSelected(true);
                }

                couponCode = couponCode3;
                couponApplied3 = true;
                searchData.setCouponCode(couponCode);
                // A missing discount counts as 0.0; otherwise the string is parsed as a float, so
                // "50" is stored as "50.0".
                Float discount = resp.getDiscount() == null ? 0.0f : Float.parseFloat(resp.getDiscount());
                if (searchData != null && searchData.getCouponCode() != null) {
                    searchData.setCouponDiscount(String.valueOf(discount));
                }
                // Recomputes the payable amount only after the coupon code and discount are in
                // searchData.
                updatePayableAmount(baseFare2, fareAdjustment, fastFilmzAmount, primeAccountAmount);
                populateOfferViews();
            } else if (resp.getIsLoginRequired() != null && resp.getIsLoginRequired().equalsIgnoreCase("1")) {
                // Cleared before prompting, so the request 1001 result handler does not take its
                // free-cancellation branch for this coupon login.
                loginRequested = false;
                showLoginPrompt(resp.getMessage() != null ? resp.getMessage() : "Please login to avail this offer");
            } else {
                // A rejected coupon is removed from the fields and from searchData, every offer is
                // deselected and the fare is recomputed without the discount.
                couponCode3 = "";
                searchData.setCouponCode(null);
                searchData.setCouponDiscount(null);
                couponPending = false;
                couponApplied3 = false;
                if (resp.getMessage() != null) {
                    couponErrorLayout.setVisibility(View.VISIBLE);
                    couponErrorText.setText(resp.getMessage() != null ? resp.getMessage() : getString(R.string.invalid_coupon));
                }
                catCardDiscountText.setVisibility(View.GONE);
                for (int i = 0; i < onwardOffers.size(); i++) {
                    onwardOffers.get(i).setOfferSelected(false);
                    returnOffers.get(i).setOfferSelected(false);
                }
                populateOfferViews();
                updatePayableAmount(baseFare2, fareAdjustment, fastFilmzAmount, primeAccountAmount);
            }
        } else {
            // A null reply is handled like a rejection, but with a generic error message.
            couponCode3 = "";
            searchData.setCouponCode(null);
            searchData.setCouponDiscount(null);
            couponPending = false;
            couponErrorLayout.setVisibility(View.VISIBLE);
            couponErrorText.setText(getString(R.string.something_went_wrong));
            for (int i = 0; i < onwardOffers.size(); i++) {
                onwardOffers.get(i).setOfferSelected(false);
                returnOffers.get(i).setOfferSelected(false);
            }
            populateOfferViews();
            updatePayableAmount(baseFare2, fareAdjustment, fastFilmzAmount, primeAccountAmount);

        }
    }

    @Override
    public void onResult(Boolean success, String message) {
        dismissProgress();
        if (success) {
            refreshPassengerList();
        }
    }

    @Override
    public void onCustomerError(String err) {
        // On a customer lookup error CRED is marked ineligible with no subtext and credDataReady
        // is set, so payment proceeds without it.
        searchBundle.setCredEligible(false);
        searchBundle.setCredSubText("");
        credDataReady = true;
        proceedToPayment();
    }

    @Override
    public void onCustomer(GetCustomerResponse response) {
        try {
            // Any reply that is not a success leaves CRED ineligible.
            if (response == null || response.getStatus() == null || !response.getStatus().equalsIgnoreCase("Success")) {
                applyCredEligibility(false, "");
                return;
            }
            // A guest uses the Juspay client auth token as clientAuthToken, while a logged-in user
            // uses the response id. A missing or empty value makes CRED ineligible.
            if (utils.getUser() == null) {
                if (response.getResponse() == null || response.getResponse().getJuspay() == null
                        || response.getResponse().getJuspay().getClient_auth_token() == null
                        || response.getResponse().getJuspay().getClient_auth_token().equalsIgnoreCase("")) {
                    applyCredEligibility(false, "");
                    return;
                }
                clientAuthToken = response.getResponse().getJuspay().getClient_auth_token();
                // The timeout starts only once CRED is available and initiated is set; otherwise
                // only the token is stored.
                if (credAvailable && initiated)
                    startPaymentTimeout();
            } else {
                if (response.getResponse() == null || response.getResponse().getId() == null || response.getResponse().getId().equalsIgnoreCase("")) {
                    applyCredEligibility(false, "");
                    return;
                }
                clientAuthToken = response.getResponse().getId();
                if (credAvailable && initiated)
                    startPaymentTimeout();
            }
        } catch (Exception e) {
            applyCredEligibility(false, "");
            e.printStackTrace();
        }
    }

    @Override
    public void onEligibilityFailed(String err) {
        // A failed eligibility check turns off auto-selection and LazyPay, sets insuranceOptIn and
        // still proceeds to payment.
        autoSelect = false;
        isLazyPayEligible = false;
        insuranceOptIn = true;
        proceedToPayment();
    }

    @Override
    public void onDiscountsLoaded(ABLoginResponse resp) {
        if (resp != null && resp.getStatus() != null) {
            // Each discount is replaced only when the reply carries it, so earlier values survive
            // a partial reply.
            if (resp.getOperator_discount() != null) {
                operatorDiscount = resp.getOperator_discount();
            }
            if (resp.getRtn_operator_discount() != null) {
                returnOperatorDiscount = resp.getRtn_operator_discount();
            }
        }
        // Runs whatever the reply, including null, so the insurance step always gets this signal.
        markInsuranceReady();
    }

    @Override
    public void onPrimeFeatures(ABPrimeFeaturesRespnse response) {
        dismissProgress();
        if (response != null && response.getStatus() != null && response.getPrimeInfo() != null && response.getPrimeInfo() != null) {
            primeInfo = response.getPrimeInfo();
            updatePrimeSection();
        }
    }

    @Override
    public void onInsuranceError(String err) {
        dismissProgress();
    }

    @Override
    public void onInsuranceLoaded(ABPrimeInsurance response) {
        dismissProgress();
        if (response != null && response.getStatus() != null && response.getInsuranceList() != null) {
            if (response.getInsuranceText() != null) {
                String insuranceText = response.getInsuranceText() + " Rs." + insuranceAmount + " " + getString(R.string.termcondition3);
            }
            saveInsurance(response);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is compared with couponScrollState, not a constant.
        if (requestCode == couponScrollState) {
            if (data != null) {
                String key = data.getStringExtra("key");
                // primeSelected keeps the prime amount from being added twice; the amount comes
                // from getInauguralOfferPart(3).
                if (key.equals("selected") && !primeSelected) {
                    primeAccountAmount = Double.valueOf(utils.getInauguralOfferPart(3));
                    searchData.setPrime_account_amount(primeAccountAmount.toString());
                    updatePayableAmount(baseFare2, fareAdjustment, fastFilmzAmount, primeAccountAmount);
                    homeIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231588));
                    primeSelected = true;
                    // Free cancellation is reset once prime is selected.
                    resetFreeCancellation();
                }
                // Runs for any returned key, even when prime was not newly selected.
                updatePrimeInsuranceView();
            }
        } else if (requestCode == 1001) {
            utils.logMessage("offerCouponText", couponCode3);
            if (data != null) {
                Bundle b = data.getExtras();
                if (b != null) {
                    user = (User) b.get("user");
                    if (b.getString("offerCouponText") != null) {
                        couponCode3 = b.getString("offerCouponText");
                    }
                }
                utils.saveUser(user);
                utils.setLoggedInPassenger(true);
                reportPrimeUsage();
                prefillContactDetails();
                loadCurrentUser();
                updatePrimeSection();
                requestProfile();
                getContext();
                new PassengerSyncTask(this, this, TAG).execute();
                // A prime member gets no cancellation card, and the prime card is hidden too if
                // this login was requested for prime or a coupon.
                if (utils.getPrimeMember()) {
                    cardSelected = false;
                    cancellationCard.setVisibility(View.GONE);
                    Toast.makeText(this, getString(R.string.already_prime_user), Toast.LENGTH_LONG).show();
                    if (primeLoginRequested || loginRequested) {
                        primeCard.setVisibility(View.GONE);
                    }
                } else if (primeLoginRequested) {
                    applyPrimeAccount();
                } else if (loginRequested) {
                    loginRequested = false;
                    applyFreeCancellation();
                    return;
                }
                if (couponCode3 != null && !loginRequested && returnOffers != null) {
                    selectedOfferPos = "";
                    for (int i = 0; i < returnOffers.size(); i++) {
                        if (returnOffers.get(i) != null && returnOffers.get(i).getCouponCode() != null) {
                            if (returnOffers.get(i).getCouponCode().trim().equalsIgnoreCase(couponCode3.trim())) {
                                selectedOfferPos = String.valueOf(i);
                            }
                        }
                    }
                }

                for (int i = 0; i < onwardOffers.size(); i++) {
                    onwardOffers.get(i).setOfferSelected(false);
                    returnOffers.get(i).setOfferSelected(false);
                }
                if (selectedOfferPos != null && !TextUtils.isEmpty(selectedOfferPos)) {
                    onwardOffers = new ArrayList<>();
                    onwardOffers = returnOffers;
                    onwardOffers.get(Integer.parseInt(selectedOfferPos)).setOfferSelected(true);
                    returnOffers.get(Integer.parseInt(selectedOfferPos)).setOfferSelected(true);
                }
                populateOfferViews();
                // Submission runs last, after the offers reflect the coupon passed back from the
                // login screen.
                validateAndSubmit();
            }
        }
        // This is a separate if, so it is checked even after the branches above ran, and it also
        // matches a result code of 577.
        if (requestCode == 577 || resultCode == 577) {
            if (data != null) {
                // Handled only when this screen's own launch intent carries extras, besides the
                // result data being present.
                if (getIntent().getExtras() != null) {
                    boolean bindLoginDetails = data.getExtras().getBoolean("bindLoginDetails");
                    couponCodeSource = data.getExtras().getString("couponCodeSource");
                    couponCodeExtra = data.getExtras().getString("couponcode");
                    selectedOfferPos = data.getExtras().getString("offerSelectedPos");
                    fareChanged = data.getExtras().getBoolean("moreCouponCodeApplied");
                    String couponMessage = data.getExtras().getString("couponMessage");
                    passengerOffers = (ABPassengerOffers) data.getExtras().getSerializable("selectedOffer");
                    ABLoginResponse couponResponse = (ABLoginResponse) data.getExtras().getSerializable("couponResponse");
                    loginResponse = couponResponse;
                    if (bindLoginDetails) {
                        loadCurrentUser();
                        prefillContactDetails();
                        updatePrimeSection();
                        getContext();
                        new PassengerSyncTask(this, this, TAG).execute();
                        if (utils.getPrimeMember()) {
                            cardSelected = false;
                            cancellationCard.setVisibility(View.GONE);
                            Toast.makeText(this, getString(R.string.already_prime_user), Toast.LENGTH_LONG).show();
                            if (utils.isNetworkAvailable()) {
                                showDefaultProgress();
                                ABConnectionManager.getInstance().getPrimeInsuranceDetails(this, onwardServiceDetails.getApi(), returnService.getApi());
                            }
                        }
                    }
                    // With moreCouponCodeApplied the returned code is shown in the field as
                    // applied. Otherwise the selected offer's coupon is used and the field is
                    // cleared.
                    if (fareChanged) {
                        ageEdit.setText(couponCodeExtra);
                        couponCode = couponCodeExtra;
                        couponApplied3 = true;
                        couponAppliedLayout.setVisibility(View.VISIBLE);
                        couponErrorLayout.setVisibility(View.GONE);
                        catCardDiscountText.setVisibility(View.VISIBLE);
                        catCardDiscountText.setText(couponMessage);
                    } else {
                        couponAppliedLayout.setVisibility(View.GONE);
                        if (passengerOffers.getCoupon() != null) {
                            couponCode = passengerOffers.getCoupon();
                            utils.logMessage("selectedOffer", passengerOffers.getCoupon());
                        }
                        ageEdit.setText("");
                        catCardDiscountText.setVisibility(View.GONE);
                        catCardDiscountText.setText("");
                        couponApplied3 = true;
                        if (couponResponse != null && couponResponse.getMessage() != null) {
                            Toast.makeText(getApplicationContext(), couponResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Recomputes selectedOfferPos from couponCode, replacing the offerSelectedPos
                    // extra whenever couponCode and returnOffers are set.
                    if (couponCode != null && returnOffers != null) {
                        selectedOfferPos = "";
                        for (int i = 0; i < returnOffers.size(); i++) {
                            if (returnOffers.get(i) != null && returnOffers.get(i).getCouponCode() != null) {
                                if (returnOffers.get(i).getCouponCode().trim().equalsIgnoreCase(couponCode.trim())) {
                                    selectedOfferPos = String.valueOf(i);
                                }
                            }
                        }
                    }

                    for (int i = 0; i < onwardOffers.size(); i++) {
                        onwardOffers.get(i).setOfferSelected(false);
                        returnOffers.get(i).setOfferSelected(false);
                    }
                    if (selectedOfferPos != null && !TextUtils.isEmpty(selectedOfferPos)) {
                        onwardOffers = new ArrayList<>();
                        onwardOffers = returnOffers;
                        onwardOffers.get(Integer.parseInt(selectedOfferPos)).setOfferSelected(true);
                        returnOffers.get(Integer.parseInt(selectedOfferPos)).setOfferSelected(true);
                    }

                    searchData.setCouponCode(couponCode);
                    // loginResponse was set to couponResponse above, so the discount comes from
                    // the returned coupon reply.
                    Float discount = loginResponse.getDiscount() == null ? 0.0f : Float.parseFloat(loginResponse.getDiscount());
                    if (searchData != null && searchData.getCouponCode() != null) {
                        searchData.setCouponDiscount(String.valueOf(discount));
                    }
                    updatePayableAmount(baseFare2, fareAdjustment, fastFilmzAmount, primeAccountAmount);
                    populateOfferViews();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open end drawer is closed first and the screen stays.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
            return;
        }
        // The continue event is tracked only when backNavigating is not set.
        if (!backNavigating) {
            trackContinueEvent(false);
        }
        utils.hideKeyboard(this);
        Intent intent = new Intent();
        intent.putExtra("fromPassengeerScreen", "fromPassengeerScreen");
        // Every back exit that passes the drawer check ends with result 301 and this extra.
        setResult(301, intent);
        finish();
    }
    private LinearLayout acceptErrorLayout;
    private boolean couponFromOffer;
    private StringBuilder seatBuilder;
    private ArrayList<ABPassengerOffers> onwardOffers2;
    private ArrayList<ABPassengerOffers> returnOffers2;
    private ImageView onwardIcon;
    private CardView couponLayout;
    private ImageView expandIcon;
    private ABCustomTextView offerText;
    private ImageView fareIcon;
    private ABCustomTextView freeCancelSubText;
    private ABCustomTextView freeCancellationsCountText;
    private boolean offersVisible;
    private ABCustomTextView freeCancellationsExaustHeadTextView;
    private boolean insuranceChecked;
    private LinearLayout primeUserInsuranceLayout;
    private ABCustomTextView freeCancellationsExaustSubTextView;
    private boolean fareLoaded;
    private LinearLayout returnLayout;
    private int passengerIndex;
    private String bookingId;
    private boolean dataLoaded;
    private ImageView insuranceCheckImageView;
    private double extraChargeAmount;
    private ImageView extraFreeCancellationsImageView;
    private ImageView freeCancellationImageView;
    private ImageView primeSwitchImageView;
    private String passengerTitle;
    private ABCustomTextView selectFromTextView;
    private ABCustomTextView viewOffersTextView;
    private LinearLayout alertLayout;
    private LinearLayout barLayout;
    private boolean couponAutoApplied;
    private LinearLayout footerLayout;
    private double netPayableAmount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_passenger);

        bookingInProgress = false;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        invalidateOptionsMenu();
        setSupportActionBar(toolbar);
        backNavigating = false;
        // Discounts start as the string "0" so they can be parsed before any offer applies.
        operatorDiscount = "0";
        returnOperatorDiscount = "0";
        // This flag gates Proceed through the accept-terms check and starts ticked.
        insuranceChecked = true;

        requestProfile();
        getSupportActionBar();

        awaitingCouponReset = false;

        loadCurrentUser();
        catCardBuilder = new StringBuilder();
        ageBuilder = new StringBuilder();
        seatNames = new ArrayList<>();
        passengerInfoList = new ArrayList<ABPassengerInfo>();
        currentPassenger = new ABPassengerInfo();
        passengerDetails = new ArrayList<ABPassengerDetail>();
        passengerList = new ArrayList<ABPassengerDetail>();
        seatList = new ArrayList<String>();
        returnSeatList = new ArrayList<String>();
        onwardServiceDetails = new ABServiceDetails();
        returnService = new ABServiceDetails();

        utils = AppPreferences.getInstance();
        utils.sendScreenName("Passenger details");

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        bottomLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);

        fareLayout = (LinearLayout) findViewById(R.id.offerTitleLayout);
        offerScroll = (HorizontalScrollView) findViewById(R.id.offerScrollLayout);
        offerCompleteLayout = (LinearLayout) findViewById(R.id.offerCompleteLayout);
        CardView price_breakup_layout = (CardView) findViewById(R.id.catCardApplyLayout);
        LinearLayout button_layout = (LinearLayout) findViewById(R.id.catcardnotificationLayout);
        couponLayout = (CardView) findViewById(R.id.couponLayout);
        concessionCard = (CardView) findViewById(R.id.primeUserLayout);
        acceptErrorLayout = (LinearLayout) findViewById(R.id.acceptErrorLayout);
        genderErrorLayout = (LinearLayout) findViewById(R.id.genderErrorLayout);
        viewOffersTextView = (ABCustomTextView) findViewById(R.id.viewOffersTextView);
        passengerListBackImageView = (ImageView) findViewById(R.id.passengerListBackImageView);
        selectFromTextView = (ABCustomTextView) findViewById(R.id.selectFromTextView);
        expandIcon = (ImageView) findViewById(R.id.selectFromArrowImageView);
        passengerListView = (ListView) findViewById(R.id.passengerListView);
        passengerErrorText = (ABCustomTextView) findViewById(R.id.passengerErrorTextView);
        logoImage = (ImageView) findViewById(R.id.passengeralertImageView);
        alertLayout = (LinearLayout) findViewById(R.id.alertLayout);
        addButton = (Button) findViewById(R.id.addButton);
        TextView catCardNotificationTextView = (TextView) findViewById(R.id.catCardNotificationTextView);
        TextView acceptTermsErrorTextView = (TextView) findViewById(R.id.acceptTermsErrorTextView);
        catCardDiscountText = (TextView) findViewById(R.id.couponTextView);
        genderErrorText = (TextView) findViewById(R.id.genderErrorTextView);
        proceedButton = (Button) findViewById(R.id.passengerInfoButton);
        passengerHeader = (LinearLayout) findViewById(R.id.selectFromListLayout);
        passengerContainer = (LinearLayout) findViewById(R.id.passengerLayout);
        catCardIcon = (ImageView) findViewById(R.id.catCardImageView);
        catCardEdit = (EditText) findViewById(R.id.catCardTextView);
        LinearLayout cat_card_edit_layout = (LinearLayout) findViewById(R.id.catCardLayout);
        offerText = (ABCustomTextView) findViewById(R.id.termsConditionsTextView);
        insuranceCard = (CardView) findViewById(R.id.insuranceOverallLayout);
        consentView = findViewById(R.id.viewBtwRoute);
        insuranceMainTitleText = (ABCustomTextView) findViewById(R.id.insurnaceMainTitleTextView);
        primeUserNameText = (ABCustomTextView) findViewById(R.id.primeUserNameTextView);
        termsConditionsImageView = (ImageView) findViewById(R.id.termsConditionsImageView);
        couponIcon = (ImageView) findViewById(R.id.fastFilmzCheckImageView);
        ageEdit = (EditText) findViewById(R.id.couponCodeEditText);
        couponButton = (Button) findViewById(R.id.couponButton);
        mobileEdit = (EditText) findViewById(R.id.mobileEditText);
        busText = (ABCustomTextView) findViewById(R.id.busText);
        consentText = (ABCustomTextView) findViewById(R.id.consentText);
        couponCodeEditText = (EditText) findViewById(R.id.couponCodeEditText);
        couponNonAppliedErrLayout = (LinearLayout) findViewById(R.id.couponNonAppliedErrLayout);
        couponNonAppliedText = (TextView) findViewById(R.id.couponNonAppliedText);
        couponPanelLayout = (LinearLayout) findViewById(R.id.couponPanelLayout);
        couponStatusText = (TextView) findViewById(R.id.couponStatusText);
        couponText = (ABCustomTextView) findViewById(R.id.couponText);
        fareLabel = (TextView) findViewById(R.id.fareLabel);
        fareText = (TextView) findViewById(R.id.fareText);
        journeyDetails = (ABCustomTextView) findViewById(R.id.journeyDetails);
        offerContainerLayout = (LinearLayout) findViewById(R.id.offerContainerLayout);
        offerHeaderText = (ABCustomTextView) findViewById(R.id.offerHeaderText);
        onwardArrow = (ImageView) findViewById(R.id.onwardArrow);
        passengerStatusIcon = (ImageView) findViewById(R.id.passengerStatusIcon);
        primeIcon = (ImageView) findViewById(R.id.primeIcon);
        emailEdit = (EditText) findViewById(R.id.emailEditText);
        emailInputLayout = (TextInputLayout) findViewById(R.id.textInputLayout);
        LinearLayout termsConditionsLayout = (LinearLayout) findViewById(R.id.termsConditionsLayout);
        LinearLayout fastFilmzCheckLayout = (LinearLayout) findViewById(R.id.fastFilmzCheckLayout);
        CardView fastFilmzCheckCompleteLayout = (CardView) findViewById(R.id.fastFilmzCheckCompleteLayout);
        couponErrorLayout = (LinearLayout) findViewById(R.id.couponErrorLayout);
        bottomBar = (LinearLayout) findViewById(R.id.freeCancellationRemainingLayout);
        couponErrorText = (TextView) findViewById(R.id.couponErrorTextView);

        LinearLayout insuranceLayout = (LinearLayout) findViewById(R.id.insuranceLayout);
        fastFilmzText = (TextView) findViewById(R.id.fastFilmzTextView);
        fareIcon = (ImageView) findViewById(R.id.fastFilmzInfoImageView);
        couponAppliedLayout = (LinearLayout) findViewById(R.id.couponCompleteLinearLayout);
        extraLayout = (LinearLayout) findViewById(R.id.freeCancellationIncludeLayout);
        countLayout = (LinearLayout) findViewById(R.id.insuranceIncludeLayout);
        exhaustedFreeCancellationLayout = (LinearLayout) findViewById(R.id.exaustedFreeCancellationLayout);
        homeIcon = (ImageView) findViewById(R.id.whatsappImageView);
        onwardIcon = (ImageView) findViewById(R.id.sourceDestinationArrow);

        ImageView main_layout = (ImageView) findViewById(R.id.backImageView);
        onwardOffersLayout = (LinearLayout) findViewById(R.id.onwardLayout);
        returnLayout = (LinearLayout) findViewById(R.id.returnLayout);
        offerCard = (CardView) findViewById(R.id.exuastCardView);
        primeUserInsuranceLayout = (LinearLayout) findViewById(R.id.primeUserInsuranceLayout);
        TextView onwardTextView = (ABCustomTextView) findViewById(R.id.onwardTitleTextView);
        primeText = (ABCustomTextView) findViewById(R.id.whatsAppTextView);
        TextView destinationTextView = (ABCustomTextView) findViewById(R.id.destinationTextView);
        TextView sourceTextView = (ABCustomTextView) findViewById(R.id.sourceTextView);
        TextView destinationTitleTextView = (ABCustomTextView) findViewById(R.id.destinationTitleTextView);
        TextView onwardSourceText = (ABCustomTextView) findViewById(R.id.onwardSourceText);
        TextView onwardDestinationText = (ABCustomTextView) findViewById(R.id.onwardDestinationText);
        TextView returnSourceText = (ABCustomTextView) findViewById(R.id.retrunSourceText);
        TextView returnDestinationText = (ABCustomTextView) findViewById(R.id.returnDestinationText);
        TextView sourceTitleTextView = (ABCustomTextView) findViewById(R.id.sourceTitleTextView);
        TextView destinationTimeTextView = (ABCustomTextView) findViewById(R.id.destinationTimeTextView);
        TextView sourceTimeTextView = (ABCustomTextView) findViewById(R.id.sourceTimeTextView);
        TextView returnDestinationTimeTextView = (ABCustomTextView) findViewById(R.id.returnDestinationTimeTextView);
        TextView returnSourceTitleTextView = (ABCustomTextView) findViewById(R.id.retrunSourceTitleTextView);
        TextView returnDestinationTitleTextView = (ABCustomTextView) findViewById(R.id.returnDestinationTitleTextView);
        TextView returnSourceTimeTextView = (ABCustomTextView) findViewById(R.id.returnSourceTimeTextView);
        primeTextView = (TextView) findViewById(R.id.primeTextView);
        labelTwo = (TextView) findViewById(R.id.primeSubTextView);
        headerLayout = (LinearLayout) findViewById(R.id.primeFareLayout);
        backIcon = (ImageView) findViewById(R.id.primeImageView);
        primeSwitchImageView = (ImageView) findViewById(R.id.primeSwitchImageView);
        detailsLayout = (LinearLayout) findViewById(R.id.primeRecomendedLayout);
        primeCard = (CardView) findViewById(R.id.primeLayout);
        // The prime, concession and recommendation sections start hidden.
        primeCard.setVisibility(View.GONE);
        concessionCard.setVisibility(View.GONE);
        detailsLayout.setVisibility(View.GONE);
        freeCancellationText = (TextView) findViewById(R.id.freeCancellationTextView);
        freeCancellationSubText = (TextView) findViewById(R.id.freeCancellationSubTextView);
        barLayout = (LinearLayout) findViewById(R.id.freeCancellationFareLayout);
        footerLayout = (LinearLayout) findViewById(R.id.freeCancelationPrimeLayout);
        freeCancellationImageView = (ImageView) findViewById(R.id.freeCancellationImageView);
        cancellationIcon = (ImageView) findViewById(R.id.freeCancellationSwitchImageView);
        cancellationCard = (CardView) findViewById(R.id.freeCancellationLayout);
        concessionText = (ABCustomTextView) findViewById(R.id.insuranceTypeTextView);
        insuranceCheckImageView = (ImageView) findViewById(R.id.insuranceCheckImageView);
        extraFreeCancellationsImageView = (ImageView) findViewById(R.id.extraFreeCancellationsImageView);
        freeCancelHeadText = (ABCustomTextView) findViewById(R.id.freeCancelationPrimeUserText);
        freeCancelSubText = (ABCustomTextView) findViewById(R.id.freeCancelationPrimeUserSubText);
        insuranceHeadText = (ABCustomTextView) findViewById(R.id.insurancePrimeUserText);
        insuranceBodyText = (ABCustomTextView) findViewById(R.id.insurancePrimeUserSibText);

        freeCancellationsCountText = (ABCustomTextView) findViewById(R.id.freeCancellationsCountText);
        freeCancellationsExaustSubTextView = (ABCustomTextView) findViewById(R.id.freeCancellationsExaustSubTextView);

        freeCancellationsExaustHeadTextView = (ABCustomTextView) findViewById(R.id.freeCancellationsExaustHeadTextView);

        insuranceCountText = (ABCustomTextView) findViewById(R.id.insuranceCountText);

        // The free cancellation card starts hidden and is checked again after the offer is loaded.
        cancellationCard.setVisibility(View.GONE);

        onwardTextView.setVisibility(View.GONE);
        returnLayout.setVisibility(View.GONE);
        proceedButton.setEnabled(true);
        couponErrorLayout.setVisibility(View.GONE);
        calendar = Calendar.getInstance();

        mobileEdit.setTypeface(utils.getDefaultTypeface());
        emailEdit.setTypeface(utils.getDefaultTypeface());
        ageEdit.setTypeface(utils.getRegularTypeface());
        catCardEdit.setTypeface(utils.getRegularTypeface());
        couponButton.setTypeface(utils.getRegularTypeface());
        proceedButton.setTypeface(utils.getRegularTypeface());
        acceptTermsErrorTextView.setTypeface(utils.getLightTypeface());
        catCardDiscountText.setTypeface(utils.getLightTypeface());
        genderErrorText.setTypeface(utils.getLightTypeface());
        catCardNotificationTextView.setTypeface(utils.getLightTypeface());
        couponErrorText.setTypeface(utils.getLightTypeface());

        getContext();
        new PassengerSyncTask(this, this, ABPassengerInfoFragment.TAG).execute(new String[0]);

        // The caller has to pass a "searchInfo" bundle holding a "searchBundle". Code after this
        // block reads searchData and onwardServiceDetails without a null check.
        Bundle i = getIntent().getBundleExtra("searchInfo");
        searchInfoBundle = i;
        if (searchInfoBundle != null) {
            searchBundle = (ABSearchBundle) searchInfoBundle.getSerializable("searchBundle");
            searchData = searchBundle.getOnwardJourneyAbSearchData();
            onwardServiceDetails = searchBundle.getOnwardAbServiceDetails();
            seatListResponse = searchBundle.getOnwardAbSeatListResponse();

            reportPrimeUsage();
            //get all onward journey items
            if (searchBundle.getOnWardServiceTax() != null) {
                onwardServiceTax = searchBundle.getOnWardServiceTax();
            } else {
                onwardServiceTax = "0";
            }
            if (searchBundle.getOtherUseOnWardServiceTax() != null) {
                searchBundle.getOtherUseOnWardServiceTax();
            }
            if (searchBundle.getOnwardCompleteServiceCharges() != null) {
                onwardServiceCharges = searchBundle.getOnwardCompleteServiceCharges();
            } else {
                onwardServiceCharges = "0";
            }
            if (searchBundle.getOnwardCompleteRTCServiceTax() != null) {
                fareText2 = searchBundle.getOnwardCompleteRTCServiceTax();
            } else {
                fareText2 = "0";
            }
            if (searchBundle.getOnwardCompleteTravelsServiceTax() != null) {
                bookingId = searchBundle.getOnwardCompleteTravelsServiceTax();
            } else {
                bookingId = "0";
            }
            if (searchBundle.getOnwardReservationCharge() != null) {
                onwardReservationCharge = searchBundle.getOnwardReservationCharge();
            } else {
                onwardReservationCharge = "0";
            }
            if (searchBundle.getOnwardTollfee() != null) {
                onwardTollFee = searchBundle.getOnwardTollfee();
            } else {
                onwardTollFee = "0";
            }
            if (searchBundle.getOnwardSelectedArray() != null) {
                seatList = searchBundle.getOnwardSelectedArray();
            }
            // This one gets no "0" default. It is parsed with Double.parseDouble further down, so
            // it must be a numeric string.
            onwardTotalAmount = searchBundle.getOnwardTotalAmount();
            isSingleLady = searchBundle.getOnwardIsSingleLady();
            // The base fare must be a non-null numeric string. It is parsed at float precision
            // (about 7 significant digits) and then widened to double.
            baseFare = Float.parseFloat(searchBundle.getOnwardBaseFare());

            //get all return journey items
            if (searchBundle.getReturnJourneyAbSearchData() != null) {
                returnSearchData = searchBundle.getReturnJourneyAbSearchData();
            }
            if (searchBundle.getReturnAbServiceDetails() != null) {
                returnService = searchBundle.getReturnAbServiceDetails();
            }
            if (searchBundle.getReturnAbSeatListResponse() != null) {
                onwardSeatList = searchBundle.getReturnAbSeatListResponse();
            }
            if (searchBundle.getReturnServiceTax() != null) {
                returnServiceTax = searchBundle.getReturnServiceTax();
            } else {
                returnServiceTax = "0";
            }
            if (searchBundle.getOtherUseReturnServiceTax() != null) {
                searchBundle.getOtherUseReturnServiceTax();
            }
            if (searchBundle.getReturnCompleteServiceCharges() != null) {
                returnCompleteServiceCharges = searchBundle.getReturnCompleteServiceCharges();
            } else {
                returnCompleteServiceCharges = "0";
            }
            if (searchBundle.getReturnCompleteRTCServiceTax() != null) {
                returnRtcServiceTax = searchBundle.getReturnCompleteRTCServiceTax();
            } else {
                returnRtcServiceTax = "0";
            }
            if (searchBundle.getReturnCompleteTravelsServiceTax() != null) {
                passengerTitle = searchBundle.getReturnCompleteTravelsServiceTax();
            } else {
                passengerTitle = "0";
            }
            if (searchBundle.getReturnReservationCharge() != null) {
                returnReservationCharge = searchBundle.getReturnReservationCharge();
            } else {
                returnReservationCharge = "0";
            }
            if (searchBundle.getReturnTollfee() != null) {
                returnTollFee = searchBundle.getReturnTollfee();
            } else {
                returnTollFee = "0";
            }
            if (searchBundle.getReturnSelectedArray() != null) {
                returnSeatList = searchBundle.getReturnSelectedArray();
            }
            if (searchBundle.getReturnTotalAmount() != null) {
                returnTotalAmount = searchBundle.getReturnTotalAmount();
            }
            if (searchBundle.getReturnIsSingleLady() != null) {
                returnIsSingleLady = searchBundle.getReturnIsSingleLady();
            }
            if (searchBundle.getReturnBaseFare() != null) {
                returnBaseFare = Float.parseFloat(searchBundle.getReturnBaseFare());
            }

            // searchBundle is always non-null inside this block. Onward concession details win;
            // return details are used only when onward has none.
            if (searchBundle != null) {

                if (searchBundle.getOnwardConcessionDetails() != null) {
                    concessionDetails = searchBundle.getOnwardConcessionDetails();
                } else if (searchBundle.getReturnConcessionDetails() != null) {
                    concessionDetails = searchBundle.getReturnConcessionDetails();
                }

            }
            updateActionBarTitle();
            utils.logFirebaseEventWithParams("Passenger_Details", null);
            setupPrimeAccountVisibility();
            if (searchData != null && onwardServiceDetails != null) {
                sourceTitleTextView.setText(searchBundle.getOnwardJourneyAbSearchData().getBoardingName());
                destinationTitleTextView.setText(searchBundle.getOnwardJourneyAbSearchData().getDroppingName());
                String start_date, end_date;
                Calendar startDate = Calendar.getInstance();
                Calendar endDate = Calendar.getInstance();
                start_date = searchData.getJDate();
                end_date = searchData.getJDate();
                String travelTime = onwardServiceDetails.getTravelTime();
                if (travelTime != null) {
                    try {
                        SimpleDateFormat sdfamerica = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                        // The calendar field is shared with the return-journey block below. Each
                        // use starts from setTime, so earlier values are overwritten.
                        if (calendar == null) {
                            calendar = Calendar.getInstance();
                        }
                        // Departure is parsed from the journey date plus the 24-hour start time,
                        // in the pattern "yyyy-MM-dd HH:mm".
                        calendar.setTime(sdfamerica.parse(start_date + " " + onwardServiceDetails.getStartTimeTwfFormat()));
                        // arrival date = departure time plus travel time (h[:m[:s]])
                        String times[] = onwardServiceDetails.getTravelTime().split(":");
                        if (times != null) {
                            if (times.length == 3) {
                                calendar.add(Calendar.HOUR, Integer.parseInt(times[0]));
                                calendar.add(Calendar.MINUTE, Integer.parseInt(times[1]));
                                calendar.add(Calendar.SECOND, Integer.parseInt(times[2]));
                            } else if (times.length == 2) {
                                calendar.add(Calendar.HOUR, Integer.parseInt(times[0]));
                                calendar.add(Calendar.MINUTE, Integer.parseInt(times[1]));
                            } else if (times.length == 1) {
                                calendar.add(Calendar.HOUR, Integer.parseInt(times[0]));
                            }
                        }
                        // Only the date part is kept. The arrival clock time shown later comes
                        // from getEndTime.
                        end_date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // With a boarding time the label reads like "hh:mm a,dd MMM yyyy". Without
                    // one, only a day and month label is produced.
                    if (searchBundle.getOnwardJourneyAbSearchData().getBoardingTime() != null) {
                        start_date = start_date + " " + searchBundle.getOnwardJourneyAbSearchData().getBoardingTime();
                        sourceTimeTextView.setText(utils.reformatDate("yyyy-MM-dd HH:mm", "hh:mm a,dd MMM yyyy", start_date));
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        if (startDate == null)
                            startDate = Calendar.getInstance();
                        startDate.setTime(sdf.parse(start_date));
                        sourceTimeTextView.setText(new SimpleDateFormat("ddMMM", Locale.US).format(startDate.getTime()));
                    }
                    if (searchBundle.getOnwardJourneyAbSearchData().getEndTime() != null) {
                        end_date = end_date + " " + searchBundle.getOnwardJourneyAbSearchData().getEndTime();
                        destinationTimeTextView.setText(utils.reformatDate("yyyy-MM-dd HH:mm", "hh:mm a,dd MMM yyyy", end_date));
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        if (endDate == null)
                            endDate = Calendar.getInstance();
                        endDate.setTime(sdf.parse(end_date));
                        destinationTimeTextView.setText(new SimpleDateFormat("ddMMM", Locale.US).format(endDate.getTime()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                returnLayout.setVisibility(View.GONE);
                onwardTextView.setVisibility(View.GONE);
                // Return-journey views are shown based on the stored journey type string, not on
                // whether return data is present.
                if (utils.getSourceOfSelection() != null && utils.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_return_journy))) {
                    returnLayout.setVisibility(View.VISIBLE);
                    consentView.setVisibility(View.VISIBLE);
                    if (returnSeatList != null) {
                        seatBuilder = new StringBuilder();
                        if (returnSeatList != null && returnSeatList.size() > 0) {
                            for (int i1 = 0; i1 < returnSeatList.size(); i1++) {
                                // Spaces and square brackets are stripped, the text is split on
                                // commas, and the first piece is kept. Example: "[A1, B2]" becomes
                                // "A1,B2" and then "A1".
                                seatNames = Arrays.asList(returnSeatList.get(i1).replaceAll("\\ |\\[|\\]", "").split(","));
                                seatBuilder.append(seatNames.get(0));
                                if (i1 != returnSeatList.size() - 1) {
                                    seatBuilder.append(",");
                                }
                            }
                        }
                    }
                    returnSourceTitleTextView.setText(searchBundle.getReturnJourneyAbSearchData().getBoardingName());
                    returnDestinationTitleTextView.setText(searchBundle.getReturnJourneyAbSearchData().getDroppingName());
                    String start_date1, end_date1;
                    Calendar startDate1 = Calendar.getInstance();
                    Calendar endDate1 = Calendar.getInstance();
                    // The return leg uses the return date (getRdate) as both start and end date
                    // until travel time moves the end date.
                    start_date1 = returnSearchData.getRdate();
                    end_date1 = returnSearchData.getRdate();
                    if (returnService.getTravelTime() != null) {
                        try {
                            SimpleDateFormat sdfamerica = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                            if (calendar == null) {
                                calendar = Calendar.getInstance();
                            }
                            calendar.setTime(sdfamerica.parse(start_date1 + " " + returnService.getStartTimeTwfFormat()));
                            String times[] = returnService.getTravelTime().split(":");
                            if (times != null) {
                                if (times.length == 3) {
                                    calendar.add(Calendar.HOUR, Integer.parseInt(times[0]));
                                    calendar.add(Calendar.MINUTE, Integer.parseInt(times[1]));
                                    calendar.add(Calendar.SECOND, Integer.parseInt(times[2]));
                                } else if (times.length == 2) {
                                    calendar.add(Calendar.HOUR, Integer.parseInt(times[0]));
                                    calendar.add(Calendar.MINUTE, Integer.parseInt(times[1]));
                                } else if (times.length == 1) {
                                    calendar.add(Calendar.HOUR, Integer.parseInt(times[0]));
                                }
                            }
                            end_date1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        if (searchBundle.getReturnJourneyAbSearchData().getBoardingTime() != null) {
                            start_date1 = start_date1 + " " + searchBundle.getReturnJourneyAbSearchData().getBoardingTime();
                            returnSourceTimeTextView.setText(utils.reformatDate("yyyy-MM-dd HH:mm", "hh:mm a,dd MMM yyyy", start_date1));
                        } else {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                            if (startDate1 == null)
                                startDate1 = Calendar.getInstance();
                            startDate1.setTime(sdf.parse(start_date1));
                            returnSourceTimeTextView.setText(new SimpleDateFormat("ddMMM", Locale.US).format(startDate1.getTime()));
                        }
                        if (searchBundle.getReturnJourneyAbSearchData().getEndTime() != null) {
                            end_date1 = end_date1 + " " + searchBundle.getReturnJourneyAbSearchData().getEndTime();
                            returnDestinationTimeTextView.setText(utils.reformatDate("yyyy-MM-dd HH:mm", "hh:mm a,dd MMM yyyy", end_date1));
                        } else {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                            if (endDate1 == null)
                                endDate1 = Calendar.getInstance();
                            endDate1.setTime(sdf.parse(end_date1));
                            returnDestinationTimeTextView.setText(new SimpleDateFormat("ddMMM", Locale.US).format(endDate1.getTime()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // seatBuilder is rebuilt here, so from this point on it holds the onward seat
                // labels.
                seatBuilder = new StringBuilder();
                if (seatList != null && seatList.size() > 0) {
                    for (int i1 = 0; i1 < seatList.size(); i1++) {
                        seatNames = parseCommaList(seatList.get(i1));
                        seatBuilder.append(seatNames.get(0));
                        if (i1 != seatList.size() - 1) {
                            seatBuilder.append(",");
                        }
                    }
                }
                if (onwardServiceDetails != null) {
                    // The onward insurance amount is used. The return service's amount replaces it
                    // only when the onward value is exactly "0".
                    insuranceAmount = onwardServiceDetails.getInsuranceAmount();
                    if (insuranceAmount != null && insuranceAmount.equals("0")) {
                        if (returnService != null) {
                            if (returnService.getInsuranceAmount() != null) {
                                insuranceAmount = returnService.getInsuranceAmount();
                            }
                        }
                    }
                }
            }

            main_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The continue event is tracked only if a back navigation is not already in
                    // progress.
                    if (!backNavigating) {
                        trackContinueEvent(false);
                    }
                    utils.hideKeyboard(ABPassengerInfoFragment.this);
                    onBackPressed();
                }
            });

            insuranceCheckImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the insurance choice and recomputes the amount from the new state.
                    insuranceSelected = !insuranceSelected;
                    updateInsuranceAmount();
                }
            });
            viewOffersTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitPassengerInfo();
                }
            });
            // A one-way trip has no return total. Treating it as "0" lets the sums below work for
            // both journey types.
            if (returnTotalAmount == null || TextUtils.isEmpty(returnTotalAmount)) {
                returnTotalAmount = "0";
            }

            // baseFare2, finalAmount and totalFare all start as the same sum. Example: onward
            // "850.00" plus return "0" gives 850.0 in each.
            baseFare2 = Double.parseDouble(onwardTotalAmount) + Double.parseDouble(returnTotalAmount);
            finalAmount = Double.parseDouble(onwardTotalAmount) + Double.parseDouble(returnTotalAmount);
            totalFare = Double.parseDouble(onwardTotalAmount) + Double.parseDouble(returnTotalAmount);
            proceedButton.setText("Proceed to Payment");

            logFacebookEvent(searchData, onwardServiceDetails);

            freeCancellationSelected = false;

            // The enable flag must equal "1" (any case). The onward seat list is checked first.
            // onwardSeatList, which holds the return seat-list response, is used only when the
            // onward one does not qualify.
            if (seatListResponse != null && seatListResponse.getEnableFreeCancellation() != null && seatListResponse.getEnableFreeCancellation().
                    equalsIgnoreCase("1") && seatListResponse.getFreeCancellation() != null) {
                freeCancellation = new ABFreeCancellation();
                freeCancellation = seatListResponse.getFreeCancellation();
            } else if (onwardSeatList != null && onwardSeatList.getEnableFreeCancellation() != null && onwardSeatList.getEnableFreeCancellation().
                    equalsIgnoreCase("1") && onwardSeatList.getFreeCancellation() != null) {
                freeCancellation = new ABFreeCancellation();
                freeCancellation = onwardSeatList.getFreeCancellation();
            }

            if (freeCancellation != null) {
                updateCancellationOffer();
            }

            // Visibility is read after updateCancellationOffer, so it reflects whatever that call
            // set.
            if (cancellationCard.getVisibility() == View.VISIBLE) {
                // The listener removes itself on the first layout pass, so it runs once.
                cancellationIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        cancellationIcon.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            } else if (primeCard.getVisibility() == View.VISIBLE) {
                primeSwitchImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        primeSwitchImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            }
        }

        if (seatListResponse != null) {
            // The FastFilmz add-on is shown only when its flag is "1", an amount is present, and
            // both image strings are non-empty. The onward response is tried before the return
            // one.
            if (seatListResponse.getEnable_fastFilmz() != null && seatListResponse.getEnable_fastFilmz().equalsIgnoreCase("1") && seatListResponse.getAbFastFimz() != null) {
                fastFilmz = seatListResponse.getAbFastFimz();
                if (fastFilmz.getAmount() != null && fastFilmz.getPopup_img() != null && !TextUtils.isEmpty(fastFilmz.getPopup_img())
                        && fastFilmz.getPsgr_info_img() != null && !TextUtils.isEmpty(fastFilmz.getPsgr_info_img())) {
                    fastFilmzText.setText(fastFilmz.getMessage());
                    fastFilmzCheckLayout.setVisibility(View.VISIBLE);
                    fastFilmzCheckCompleteLayout.setVisibility(View.VISIBLE);
                    fareIcon.setVisibility(View.VISIBLE);
                } else {
                    fastFilmzCheckLayout.setVisibility(View.GONE);
                    fareIcon.setVisibility(View.GONE);
                    fastFilmzCheckCompleteLayout.setVisibility(View.GONE);
                }
            } else if (onwardSeatList != null && onwardSeatList.getEnable_fastFilmz() != null && onwardSeatList.getEnable_fastFilmz().equalsIgnoreCase("1") && onwardSeatList.getAbFastFimz() != null) {
                fastFilmz = onwardSeatList.getAbFastFimz();
                if (fastFilmz.getAmount() != null && fastFilmz.getPopup_img() != null && !TextUtils.isEmpty(fastFilmz.getPopup_img())
                        && fastFilmz.getPsgr_info_img() != null && !TextUtils.isEmpty(fastFilmz.getPsgr_info_img())) {
                    fastFilmzText.setText(fastFilmz.getMessage());
                    fastFilmzCheckLayout.setVisibility(View.VISIBLE);
                    fareIcon.setVisibility(View.VISIBLE);
                    fastFilmzCheckCompleteLayout.setVisibility(View.VISIBLE);
                } else {
                    fastFilmzCheckLayout.setVisibility(View.GONE);
                    fareIcon.setVisibility(View.GONE);
                    fastFilmzCheckCompleteLayout.setVisibility(View.GONE);
                }
            } else {
                fastFilmzCheckLayout.setVisibility(View.GONE);
                fareIcon.setVisibility(View.GONE);
                fastFilmzCheckCompleteLayout.setVisibility(View.GONE);
            }
            if (seatListResponse.getMaxNumberOfSeatsCatCard() != null) {
                Integer.parseInt(seatListResponse.getMaxNumberOfSeatsCatCard());
            }
        }
        // Card info is requested only when the network is up. The result comes back through
        // PaymentCardCallback.
        if (AppPreferences.getInstance().isNetworkAvailable()) {
            ABConnectionManager.getInstance().getPaymentCardInfoCommon("abhibus", this);
        }
        if (searchData.getSourceName() != null) {
            sourceTextView.setText(searchData.getSourceName());
            onwardSourceText.setText(searchData.getSourceName());
            returnDestinationText.setText(searchData.getSourceName());
        }

        if (searchData.getDestinationName() != null) {
            destinationTextView.setText(searchData.getDestinationName());
            onwardDestinationText.setText(searchData.getDestinationName());
            returnSourceText.setText(searchData.getDestinationName());

        }
        if (utils.getSourceOfSelection() != null && utils.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_return_journy))) {
            onwardIcon.setImageDrawable(getResources().getDrawable(2131231568));
        }

        // getIsRTC() on the onward service is read without a null check; the return service is
        // guarded. Every branch ends the same way: coupon and cat card views hidden, the cat card
        // box disabled and emptied, and the card number and discount cleared. Only which search
        // data is cleared differs.
        if (onwardServiceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {
            if (onwardServiceDetails.getIsCATAvail().equalsIgnoreCase(getString(R.string.isCATAvail))) {
                couponLayout.setVisibility(View.GONE);
                cat_card_edit_layout.setVisibility(View.GONE);
                button_layout.setVisibility(View.GONE);
                if (price_breakup_layout != null) {
                    price_breakup_layout.setVisibility(View.GONE);
                }
                catCardIcon.setTag("Normal");
                catCardIcon.setImageResource(2131231202);
                catCardEdit.setEnabled(false);
                catCardEdit.setText("");
                catCardEdit.setHint(getString(R.string.availcatcarddiscount));
                catCardEdit.requestFocusFromTouch();
                searchData.setCatCardNo(null);
                searchData.setCatCardDiscount(null);
            } else {
                couponLayout.setVisibility(View.GONE);
                button_layout.setVisibility(View.GONE);
                if (price_breakup_layout != null) {
                    price_breakup_layout.setVisibility(View.GONE);
                }
                cat_card_edit_layout.setVisibility(View.GONE);
                catCardIcon.setTag("Normal");
                catCardIcon.setImageResource(2131231202);
                catCardEdit.setEnabled(false);
                catCardEdit.setText("");
                catCardEdit.setHint(getString(R.string.availcatcarddiscount));
                catCardEdit.requestFocusFromTouch();
                searchData.setCatCardNo(null);
                searchData.setCatCardDiscount(null);
            }
        } else if (returnService != null && returnService.getIsRTC() != null && returnService.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {
            if (returnService.getIsCATAvail().equalsIgnoreCase(getString(R.string.isCATAvail))) {
                couponLayout.setVisibility(View.GONE);
                cat_card_edit_layout.setVisibility(View.GONE);
                button_layout.setVisibility(View.GONE);
                if (price_breakup_layout != null) {
                    price_breakup_layout.setVisibility(View.GONE);
                }
                catCardIcon.setTag("Normal");
                catCardIcon.setImageResource(2131231202);
                catCardEdit.setEnabled(false);
                catCardEdit.setText("");
                catCardEdit.setHint(getString(R.string.availcatcarddiscount));
                catCardEdit.requestFocusFromTouch();
                // For the return RTC case the cat card values are cleared on returnSearchData
                // rather than searchData.
                returnSearchData.setCatCardNo(null);
                returnSearchData.setCatCardDiscount(null);
            } else {
                couponLayout.setVisibility(View.GONE);
                button_layout.setVisibility(View.GONE);
                if (price_breakup_layout != null) {
                    price_breakup_layout.setVisibility(View.GONE);
                }
                cat_card_edit_layout.setVisibility(View.GONE);
                catCardIcon.setTag("Normal");
                catCardIcon.setImageResource(2131231202);
                catCardEdit.setEnabled(false);
                catCardEdit.setText("");
                catCardEdit.setHint(getString(R.string.availcatcarddiscount));
                catCardEdit.requestFocusFromTouch();
                returnSearchData.setCatCardNo(null);
                returnSearchData.setCatCardDiscount(null);
            }
        } else {
            couponLayout.setVisibility(View.GONE);
            cat_card_edit_layout.setVisibility(View.GONE);
            button_layout.setVisibility(View.GONE);
            if (price_breakup_layout != null) {
                price_breakup_layout.setVisibility(View.GONE);
            }
            catCardIcon.setTag("Normal");
            catCardIcon.setImageResource(2131231202);
            catCardEdit.setEnabled(false);
            catCardEdit.setText("");
            catCardEdit.setHint(getString(R.string.availcatcarddiscount));
            catCardEdit.requestFocusFromTouch();
            searchData.setCatCardNo(null);
            searchData.setCatCardDiscount(null);
        }

        // The coupon layout ends up hidden whatever the concession details hold.
        if (concessionDetails != null) {
            if (concessionDetails.getConcessionId() != null) {
                couponLayout.setVisibility(View.GONE);
            } else {
                couponLayout.setVisibility(View.GONE);
            }
        } else {
            couponLayout.setVisibility(View.GONE);
        }
        utils.hideKeyboard(this);

        offerScroll.setVisibility(View.GONE);
        offerCompleteLayout.setVisibility(View.GONE);
        fareLayout.setVisibility(View.GONE);

        invalidateOptionsMenu();

        try {
            onwardOffers2 = new ArrayList<>();
            returnOffers2 = new ArrayList<>();
            loadOffers();

            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            // Calendar.MONTH counts from 0. Example: March is 2, so adding 1 gives 3.
            month = month + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            int start[] = new int[3];
            start[0] = year;
            start[1] = month;
            start[2] = day;

            String ticketDate = "";
            // Example: day 5, month 3 gives "5-3-" plus the year. The "dd-MM-yyyy" parser accepts
            // single-digit day and month.
            ticketDate = start[2] + "-" + start[1] + "-" + start[0];
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            try {
                calendar.setTime(sdf2.parse(ticketDate));
                ticketDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            updatePrimeSection();
        } catch (Exception e) {
            e.printStackTrace();
        }
        passengerListBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes both selection arrays already exist. Leaving the saved-passenger list
                // discards any ticks.
                Arrays.fill(passengerSelected, false);
                Arrays.fill(previousSelection, false);
                drawerLayout.closeDrawer(Gravity.END);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // passengerIndex is the seat count. seatcount is seats minus selectedIndex.
                // Example: 4 seats with selectedIndex 1 gives 3.
                passengerIndex = seatList.size();
                countCompletePassengers();

                int seatcount = 0;
                seatcount = passengerIndex - selectedIndex;

                retryCount = 0;
                // retryCount counts rows already marked as filled from the saved list.
                for (int k = 0; k < passengerDetails.size(); k++) {
                    if (passengerDetails.get(k).isCheckedStatus()) {
                        retryCount++;
                    }
                }

                int count = 0;

                for (boolean b : passengerSelected) if (b) count++;
                // previousSelection now points to the same array as passengerSelected. Clearing
                // previousSelection[j] further down also unticks passengerSelected[j] in the
                // saved-passenger list.
                previousSelection = passengerSelected;
                utils.logMessage("PASSENGER DETAIL", "SELECTED COUNT" + count);
                String errorMessage = "";
                // Nothing ticked and no row counted yet: the default notice is shown with the pink
                // border.
                if (count == 0 && selectedIndex == 0) {
                    updatePassengerHeader(true, notificationMessage, "");
                    alertLayout.setBackground(ContextCompat.getDrawable(ABPassengerInfoFragment.this, R.drawable.passenger_list_pink_border));

                } else if (count == 0 && selectedIndex < passengerIndex) {
                    // oooopsSeatcount is the number of saved passengers not yet used. The message
                    // quotes the smaller of this and the open seats. Example: 3 open seats, 5
                    // saved, 4 used gives 1, so "Only 1 passenger can be selected".
                    int oooopsSeatcount = savedPassengers.size() - retryCount;
                    if (seatcount <= oooopsSeatcount) {
                        if (seatcount == 1) {
                            errorMessage = "Only " + seatcount + " passenger can be selected";
                        } else {
                            errorMessage = "Only " + seatcount + " passengers can be selected";

                        }
                    } else {
                        if (oooopsSeatcount == 1) {
                            errorMessage = "Only " + oooopsSeatcount + " passenger can be selected";
                        } else {
                            errorMessage = "Only " + oooopsSeatcount + " passengers can be selected";

                        }
                    }

                    updatePassengerHeader(false, errorMessage, "");
                } else if (count <= seatcount) {
                    // seats whose mandatory gender / senior citizen age the chosen saved passenger does not satisfy
                    boolean[] isSelfAdd = new boolean[passengerIndex];
                    // Both flag arrays are sized by seat count but indexed by position in
                    // passengerList, so passengerList must not hold more entries than there are
                    // seats.
                    boolean[] isSelfAgeAdd = new boolean[passengerIndex];
                    boolean isError = false;
                    boolean isAlreadyAdded = false;

                    for (int i = 0; i < passengerList.size(); i++) {
                        isSelfAdd[i] = false;
                        isSelfAgeAdd[i] = false;
                        // Only rows still missing a name, age or gender are filled. Complete rows
                        // are left as they are.
                        if (passengerList.get(i).getFullname() == null || TextUtils.isEmpty(passengerList.get(i).getFullname()) ||
                                passengerList.get(i).getAge() == null || TextUtils.isEmpty(passengerList.get(i).getAge()) ||
                                passengerList.get(i).getGender() == null || TextUtils.isEmpty(passengerList.get(i).getGender())) {
                            // Each empty row takes the first ticked saved passenger that fits. A
                            // saved passenger who does not fit leaves the row flagged, but a later
                            // ticked one can still fill it and clear the flag.
                            for (int j = 0; j < previousSelection.length; j++) {
                                if (previousSelection[j]) {
                                    if (passengerList.get(i).getMandatoryGender() != null && !TextUtils.isEmpty(passengerList.get(i).getMandatoryGender())) {
                                        // The selection array is indexed in the same order as
                                        // savedPassengers. The saved passenger's gender must be
                                        // non-null here.
                                        if (savedPassengers.get(j).getGender().equalsIgnoreCase(passengerList.get(i).getMandatoryGender())) {
                                            passengerList.get(i).setGender(savedPassengers.get(j).getGender());
                                            isSelfAdd[i] = false;
                                        } else {
                                            // A mismatch against either the female or the male
                                            // code flags the row as unfilled for gender.
                                            if (passengerList.get(i).getMandatoryGender().equalsIgnoreCase(getString(R.string.femalecode))) {
                                                isSelfAdd[i] = true;
                                            } else if (passengerList.get(i).getMandatoryGender().equalsIgnoreCase(getString(R.string.malecode))) {
                                                isSelfAdd[i] = true;
                                            }
                                        }
                                    } else {
                                        isSelfAdd[i] = false;
                                        passengerList.get(i).setGender(savedPassengers.get(j).getGender());
                                    }
                                    if (!isSelfAdd[i]) {
                                        // For the senior citizen concession, the saved age must
                                        // reach the minimum age. An age between the minimum and
                                        // the senior citizen age is raised to the senior citizen
                                        // age. Example: minimum 58 and senior age "60": saved age
                                        // 59 fills the row with "60", and 57 is rejected.
                                        if (concessionDetails != null && concessionDetails.getConcessionName().equalsIgnoreCase("SENIOR CITIZEN")) {
                                            if (Integer.parseInt(savedPassengers.get(j).getAge()) >= concessionDetails.getMinimumAge()) {
                                                if (Integer.parseInt(savedPassengers.get(j).getAge()) >= Integer.parseInt(concessionDetails.getSeniorCitizenAge())) {
                                                    passengerList.get(i).setAge(savedPassengers.get(j).getAge());
                                                } else {
                                                    passengerList.get(i).setAge(concessionDetails.getSeniorCitizenAge());
                                                }
                                                isSelfAgeAdd[i] = false;
                                            } else {
                                                isSelfAgeAdd[i] = true;
                                            }
                                        } else {
                                            isSelfAgeAdd[i] = false;
                                            passengerList.get(i).setAge(savedPassengers.get(j).getAge());
                                        }
                                    }
                                    // The name is copied only once both gender and age fit.
                                    if (!isSelfAdd[i] && !isSelfAgeAdd[i]) {
                                        passengerList.get(i).setFullname(savedPassengers.get(j).getFullname());
                                        boolean isAlreadyExist = false;
                                        // A row counts as a duplicate when another complete row
                                        // has the same name, age and gender, compared
                                        // case-insensitively.
                                        for (int l = 0; l < passengerList.size(); l++) {
                                            boolean addObj = passengerList.get(l).getFullname() != null && !TextUtils.isEmpty(passengerList.get(l).getFullname()) &&
                                                    passengerList.get(l).getAge() != null && !TextUtils.isEmpty(passengerList.get(l).getAge()) &&
                                                    passengerList.get(l).getGender() != null && !TextUtils.isEmpty(passengerList.get(l).getGender());
                                            boolean val = passengerList.get(i).getFullname() != null && !TextUtils.isEmpty(passengerList.get(i).getFullname()) &&
                                                    passengerList.get(i).getAge() != null && !TextUtils.isEmpty(passengerList.get(i).getAge()) &&
                                                    passengerList.get(i).getGender() != null && !TextUtils.isEmpty(passengerList.get(i).getGender());
                                            if (val && addObj && l != i) {
                                                if (passengerList.get(l).getFullname().equalsIgnoreCase(passengerList.get(i).getFullname()) &&
                                                        passengerList.get(l).getAge().equalsIgnoreCase(passengerList.get(i).getAge())
                                                        && passengerList.get(l).getGender().equalsIgnoreCase(passengerList.get(i).getGender())) {
                                                    isAlreadyAdded = true;
                                                    isAlreadyExist = true;
                                                }
                                            }
                                        }
                                        utils.logMessage("PASSENGER DETAIL", "isAlreadyExist" + isAlreadyExist);


                                        if (!isAlreadyExist) {
                                            passengerList.get(i).setCheckedStatus(true);
                                            // getLocalPos maps this passengerList entry to its
                                            // index in passengerDetails and its on-screen row.
                                            bindPassengerRow(passengerList.get(i).getLocalPos());
                                        } else {
                                            passengerList.get(i).setFullname("");
                                            passengerList.get(i).setAge("");
                                            // A seat with a mandatory gender keeps that gender
                                            // after being cleared. Only free seats go back to an
                                            // empty gender.
                                            if (passengerList.get(i).getMandatoryGender() != null && !TextUtils.isEmpty(passengerList.get(i).getMandatoryGender())) {
                                                passengerList.get(i).setGender(passengerList.get(i).getMandatoryGender());
                                            } else {
                                                passengerList.get(i).setGender("");
                                            }
                                            passengerList.get(i).setFullname("");
                                            passengerList.get(i).setCheckedStatus(false);
                                            // The same row in passengerDetails is cleared too, so
                                            // both lists agree after a duplicate is rejected.
                                            passengerDetails.get(passengerList.get(i).getLocalPos()).setCheckedStatus(false);
                                            passengerDetails.get(passengerList.get(i).getLocalPos()).setFullname("");
                                            passengerDetails.get(passengerList.get(i).getLocalPos()).setAge("");
                                            if (passengerDetails.get(passengerList.get(i).getLocalPos()).getMandatoryGender() != null && !TextUtils.isEmpty(passengerDetails.get(passengerList.get(i).getLocalPos()).getMandatoryGender())) {
                                                passengerDetails.get(passengerList.get(i).getLocalPos()).setGender(passengerDetails.get(passengerList.get(i).getLocalPos()).getMandatoryGender());
                                            } else {
                                                passengerDetails.get(passengerList.get(i).getLocalPos()).setGender("");
                                            }

                                        }
                                        // Marks this saved passenger as used. Because of the
                                        // shared array, it is also unticked in passengerSelected.
                                        // The break makes each row take at most one passenger.
                                        previousSelection[j] = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // allowedFemale becomes true when any row failed the senior citizen age check.
                    // That message takes priority over gender and duplicate messages.
                    boolean allowedFemale = false;

                    for (int i = 0; i < isSelfAgeAdd.length; i++) {
                        if (isSelfAgeAdd[i]) {
                            allowedFemale = true;
                        }
                    }

                    // The unmet mandatory-gender seats are counted by gender. The female count is
                    // reported first, and only one gender message is shown.
                    int fempurchase = 0;
                    int malepurchase = 0;
                    for (int i = 0; i < isSelfAdd.length; i++) {
                        if (isSelfAdd[i]) {
                            // getMandatoryGender is non-null here, because a row is only flagged
                            // after a non-empty mandatory gender was compared.
                            if (passengerList.get(i).getMandatoryGender().equalsIgnoreCase(getString(R.string.malecode))) {
                                malepurchase = malepurchase + 1;
                            } else if (passengerList.get(i).getMandatoryGender().equalsIgnoreCase(getString(R.string.femalecode))) {
                                fempurchase = fempurchase + 1;
                            }
                            isError = true;
                        }
                    }

                    if (allowedFemale) {
                        String msg = getString(R.string.senior_citizen_validation);
                        updatePassengerHeader(false, msg, "");
                    } else if (isError) {
                        String genderCode;
                        if (fempurchase > 0) {
                            if (fempurchase == 1) {
                                errorMessage = "Please select " + fempurchase + " female passenger";

                            } else {
                                errorMessage = "Please select " + fempurchase + " female passengers";

                            }
                            genderCode = ABPassengerInfoFragment.this.getString(R.string.femalecode);
                        } else if (malepurchase > 0) {

                            if (malepurchase == 1) {
                                errorMessage = "Please select " + malepurchase + " male passenger";

                            } else {
                                errorMessage = "Please select " + malepurchase + " male passengers";

                            }
                            genderCode = ABPassengerInfoFragment.this.getString(R.string.malecode);
                        } else {
                            genderCode = "";
                        }
                        updatePassengerHeader(false, errorMessage, genderCode);
                    } else if (isAlreadyAdded) {
                        updatePassengerHeader(false, "Passenger already added", "");

                    } else {
                        // The drawer closes only when no age, gender or duplicate problem was
                        // found.
                        drawerLayout.closeDrawer(Gravity.END);
                    }

                } else {
                    if (seatcount == 1) {
                        errorMessage = "Only " + seatcount + " passenger can be selected";
                    } else {
                        errorMessage = "Only " + seatcount + " passengers can be selected";
                    }
                    updatePassengerHeader(false, errorMessage, "");
                }
            }
        });

        // The 10-character cap runs after the digit filter.
        mobileEdit.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(
                            CharSequence src, int start,
                            int end, Spanned dst, int dstart, int dend) {

                        // Any inserted text whose first character is not a letter or digit, or
                        // that is not all digits, is replaced with nothing. Example: pasting "98
                        // 76" is refused as a whole.
                        if (src != null && src.length() > 0) {
                            if (!Character.isLetterOrDigit(src.charAt(0))) {
                                return "";
                            }
                            if (src.equals("")) { // for backspace
                                return src;
                            }
                            if (src.toString().matches("[0-9]+")) {
                                return src;
                            }
                        }
                        // A deletion arrives as an empty source and also returns "", which lets
                        // the deletion go through.
                        return "";

                    }
                }, new InputFilter.LengthFilter(10)
        });
        ageEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focusing the coupon box hides any earlier coupon error.
                    couponErrorLayout.setVisibility(View.GONE);
                    ClipboardManager clipBoard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                }
            }
        });

        insuranceDetails = new ArrayList<ABInsuranceDetailsSugarRecord>();
        try {
            // If the query throws, insuranceDetails stays the empty list created above.
            Select sel;
            sel = Select.from(ABInsuranceDetailsSugarRecord.class);
            sel.orderBy("seq_list");
            insuranceDetails = (ArrayList) sel.list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateInsuranceView();
        // The stored plans show at once; the server's current ones replace them when they come.
        if (utils.isNetworkAvailable()) {
            ABConnectionManager.getInstance().getPrimeInsuranceDetails(this, onwardServiceDetails.getApi(), returnService.getApi());
        }

        String text = seatListResponse.getInsuranceText() + " Rs." + insuranceAmount + " "
                + getString(R.string.termcondition3);

        setupFareSections();
        savedPassengers = (ArrayList<ABPassengerInfo>) SugarRecord.listAll(ABPassengerInfo.class);
        buildPassengerDetails();
        populatePassengerRows();
        refreshPassengerList();
        passengerHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                } else {
                    drawerLayout.openDrawer(Gravity.END);
                }
            }
        });
        // This toggle, not the one created near the top, is the listener that gets registered
        // below.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerOpened(View drawerView) {
                // Opening the drawer always starts with nothing ticked and no validation errors
                // showing.
                if (passengerSelected != null) {
                    Arrays.fill(passengerSelected, false);
                }
                if (previousSelection != null) {
                    Arrays.fill(previousSelection, false);
                }
                clearValidationErrors();
                passengerAdapter.notifyDataSetChanged();
                retryCount = 0;
                for (int k = 0; k < passengerDetails.size(); k++) {
                    if (passengerDetails.get(k).isCheckedStatus()) {
                        retryCount++;
                    }
                }


                // The default notice appears when no row or every row is counted. Otherwise the
                // message quotes the smaller of the open seats and the unused saved passengers.
                // Example: 4 seats, selectedIndex 1, 2 saved with 1 used gives min(3, 1) = 1.
                if (selectedIndex == 0) {

                    updatePassengerHeader(true, notificationMessage, "");
                } else if (selectedIndex == seatList.size()) {
                    updatePassengerHeader(true, notificationMessage, "");

                } else {

                    int seatcount = 0;
                    seatcount = seatList.size() - selectedIndex;
                    int oooopsSeatcount = savedPassengers.size() - retryCount;

                    String errorMessage;
                    if (seatcount <= oooopsSeatcount) {
                        if (seatcount == 1) {
                            errorMessage = "Please select only " + seatcount + " passenger";
                        } else {
                            errorMessage = "Please select only " + seatcount + " passengers";
                        }
                    } else {
                        if (oooopsSeatcount == 1) {
                            errorMessage = "Please select only " + oooopsSeatcount + " passenger";
                        } else {
                            errorMessage = "Please select only " + oooopsSeatcount + " passengers";
                        }
                    }
                    updatePassengerHeader(true, errorMessage, "");
                }

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                utils.hideKeyboard(ABPassengerInfoFragment.this);
                // Slides the main content left by the drawer's visible width. Example: a 300 px
                // drawer at offset 0.5 moves it by -150 px.
                bottomLayout.setTranslationX(-(slideOffset * drawerView.getWidth()));
                drawerLayout.bringChildToFront(drawerView);
                drawerLayout.requestLayout();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        };
        // setDrawerListener replaces any listener set before.
        drawerLayout.setDrawerListener(drawerToggle);
        insuranceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInsuranceScreen();
            }
        });
        primeUserInsuranceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInsuranceScreen();
            }
        });
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    emailEdit.setError(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        catCardEdit.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(
                            CharSequence src, int start,
                            int end, Spanned dst, int dstart, int dend) {
                        try {
                            // An empty field resets the builder, so the first character is checked
                            // again.
                            if (dst.length() == 0) {
                                catCardBuilder = new StringBuilder();
                            }
                            // The first character must be a letter or digit.
                            if (catCardBuilder.length() == 0 && src.length() > 0) {
                                if (!Character.isLetterOrDigit(src.charAt(0))) {
                                    return "";
                                }
                            }
                            if (src.equals("")) { // for backspace
                                return src;
                            }
                            // Only letters and digits are accepted, up to 15 characters in all. A
                            // rejected insert resets the builder to the text already in the field.
                            if (src.toString().matches("[a-zA-Z0-9]+")) {
                                return src;
                            }
                            catCardBuilder = new StringBuilder();
                            catCardBuilder.append(dst.toString());
                            return "";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return "";
                    }
                }, new InputFilter.LengthFilter(15)
        });

        catCardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Keeps the builder equal to the field's current text after every change.
                    catCardBuilder = new StringBuilder();
                    catCardBuilder.append(s.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        updateOffersVisibility();

        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.setPrimeOrigin("bus_homepage");
                Intent intent = new Intent(ABPassengerInfoFragment.this, ABPrimeActivity.class);
                intent.putExtra("TAG", ABPassengerInfoFragment.TAG);
                intent.putExtra("bannerType", utils.getBannerType());
                // The result comes back with couponScrollState as the request code.
                startActivityForResult(intent, couponScrollState);
            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the image behaves exactly like tapping the header.
                headerLayout.performClick();
            }
        });

        primeSwitchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPrimeToggleClicked();
            }
        });
        cancellationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same email and mobile checks as the proceed button. The expansion
                // toggles only after both pass.
                clearValidationErrors();
                passengerInfoList.clear();
                emailInputLayout.setError(null);
                ageEdit.clearFocus();

                if (emailEdit.getText().toString().equalsIgnoreCase("")) {
                    emailEdit.setError(getString(R.string.email_validation));
                    emailEdit.requestFocus();

                } else {
                    if (!utils.isValidEmail(emailEdit.getText().toString())) {
                        emailEdit.setError(getString(R.string.validemail_validation));
                        emailEdit.requestFocus();

                    } else {
                        emailEdit.setError(null);
                        emailEdit.clearFocus();

                        if (mobileEdit.getText().toString().equalsIgnoreCase("")) {
                            mobileEdit.setError(getString(R.string.enter_mobile_validation));
                            mobileEdit.requestFocus();

                        } else {
                            // The first digit must be 6 to 9, and the number must be exactly 10
                            // digits. Example: "5123456789" and the 9-digit "912345678" are both
                            // rejected.
                            if (!mobileEdit.getText().toString().startsWith("6") &&
                                    !mobileEdit.getText().toString().startsWith("7") &&
                                    !mobileEdit.getText().toString().startsWith("8") &&
                                    !mobileEdit.getText().toString().startsWith("9")) {
                                mobileEdit.setError(getString(R.string.validmobile_validation));
                                mobileEdit.requestFocus();

                            } else {
                                if (mobileEdit.getText().toString().length() != 10) {
                                    mobileEdit.setError(getString(R.string.validmobile_validation));
                                    mobileEdit.requestFocus();

                                } else {
                                    mobileEdit.setError(null);
                                    mobileEdit.clearFocus();
                                    toggleExpansion();
                                }
                            }
                        }
                    }
                }
            }
        });

        freeCancellationImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                barLayout.performClick();
            }
        });
        footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                barLayout.performClick();
            }
        });
        barLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged before the screen opens.
                trackEvent("Free_Cancellation_Pg_Viewed", "");
                Intent i = new Intent(ABPassengerInfoFragment.this, ABPrivacyPolicyFragment.class);
                i.putExtra("TAG", ABPassengerInfoFragment.TAG);
                startActivity(i);
            }
        });
        homeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePrimeSelection();
            }
        });
        couponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponAutoApplied = false;
                couponFromOffer = false;
                couponPending = true;
                couponCode3 = "";
                couponCode3 = ageEdit.getText().toString();
                couponSource = "passenger_entered";

                validateAndSubmit();
            }
        });
        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    mobileEdit.setError(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // insuranceChecked starts true, so the box starts ticked. Unticking it makes Proceed stop
        // with the accept-terms error.
        if (insuranceChecked) {
            termsConditionsImageView.setImageDrawable(ContextCompat.getDrawable(this, 2131231205));
        }
        String termsChecked = getString(R.string.termcondition1);
        Spannable sp = new SpannableString(termsChecked);
        int color = getResources().getColor(R.color.loginEditTextColor);

        sp.setSpan(new ForegroundColorSpan(color), 0, sp.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        offerText.setText(sp + " ");
        String termsChecked2 = getString(R.string.termcondition1_2);
        Spannable sp2 = new SpannableString(termsChecked2);
        int color2 = getResources().getColor(R.color.facebook_color);
        sp2.setSpan(new ForegroundColorSpan(color2), 0, sp2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        offerText.append(sp2);
        offerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (utils.isNetworkAvailable()) {
                    // consentGiven is set only when the terms screen can actually open online.
                    consentGiven = true;
                    Intent i = new Intent(ABPassengerInfoFragment.this, ABTermsFragment.class);
                    i.putExtra("isFromBus", true);
                    startActivity(i);
                } else {
                    showMessageDialog(getString(R.string.no_internet_connection));
                }

            }
        });

        fareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                busSelected = true;
                Intent i = new Intent(ABPassengerInfoFragment.this, ABFastFilmzFragment.class);
                // The FastFilmz screen always opens. The item is attached only when online and a
                // popup image is present.
                if (utils.isNetworkAvailable()) {
                    if (fastFilmz != null && fastFilmz.getPopup_img() != null && !TextUtils.isEmpty(fastFilmz.getPopup_img())) {
                        i.putExtra("fastfilmz", fastFilmz);
                    }
                }
                startActivity(i);
            }
        });

        termsConditionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (insuranceChecked) {
                    insuranceChecked = false;
                    termsConditionsImageView.setImageDrawable(ContextCompat.getDrawable(ABPassengerInfoFragment.this, 2131231203));
                } else {
                    insuranceChecked = true;
                    acceptErrorLayout.setVisibility(View.GONE);
                    termsConditionsImageView.setImageDrawable(ContextCompat.getDrawable(ABPassengerInfoFragment.this, 2131231205));
                }
            }
        });

        fastFilmzCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // emailValid marks whether the FastFilmz add-on is on. Turning it off recomputes
                // the payable amount with 0.0, and turning it on uses the parsed amount.
                if (emailValid) {
                    emailValid = false;
                    couponIcon.setImageDrawable(ContextCompat.getDrawable(ABPassengerInfoFragment.this, 2131231202));
                    fastFilmzAmount = 0.0;
                    updatePayableAmount(totalFare, fareAdjustment, 0.0, primeAccountAmount);
                } else {
                    emailValid = true;
                    couponIcon.setImageDrawable(ContextCompat.getDrawable(ABPassengerInfoFragment.this, 2131231206));
                    // With no amount, the add-on is marked on but the payable amount is not
                    // recomputed.
                    if (fastFilmz != null && fastFilmz.getAmount() != null) {
                        fastFilmzAmount = Double.parseDouble(fastFilmz.getAmount());
                        updatePayableAmount(totalFare, fareAdjustment, fastFilmzAmount, primeAccountAmount);
                    }
                }
            }
        });

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored only while awaitingCouponReset is set and fareLoaded is not.
                if (awaitingCouponReset && !fareLoaded) {
                    return;
                }
                // Any open dialog is closed before validation starts.
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                clearValidationErrors();
                // The list is rebuilt from the rows on every tap.
                passengerInfoList.clear();
                emailInputLayout.setError(null);
                ageEdit.clearFocus();

                // The email is checked before the mobile number, and both before any passenger
                // row. The first failure focuses its field and stops.
                if (emailEdit.getText().toString().equalsIgnoreCase("")) {
                    emailEdit.setError(getString(R.string.email_validation));
                    emailEdit.requestFocus();

                } else {
                    if (!utils.isValidEmail(emailEdit.getText().toString())) {
                        emailEdit.setError(getString(R.string.validemail_validation));
                        emailEdit.requestFocus();

                    } else {
                        emailEdit.setError(null);
                        emailEdit.clearFocus();

                        if (mobileEdit.getText().toString().equalsIgnoreCase("")) {
                            mobileEdit.setError(getString(R.string.enter_mobile_validation));
                            mobileEdit.requestFocus();

                        } else {
                            if (!mobileEdit.getText().toString().startsWith("6") &&
                                    !mobileEdit.getText().toString().startsWith("7") &&
                                    !mobileEdit.getText().toString().startsWith("8") &&
                                    !mobileEdit.getText().toString().startsWith("9")) {
                                mobileEdit.setError(getString(R.string.validmobile_validation));
                                mobileEdit.requestFocus();
                            } else {
                                if (mobileEdit.getText().toString().length() != 10) {
                                    mobileEdit.setError(getString(R.string.validmobile_validation));
                                    mobileEdit.requestFocus();

                                } else {
                                    mobileEdit.setError(null);
                                    mobileEdit.clearFocus();

                                    // Each passenger row is read by child position: container
                                    // child i is seat i. Inside it, RelativeLayout child 1 holds
                                    // name, age and the gender block, and the gender block's first
                                    // child holds the male and female icons. Any change to the row
                                    // layout breaks these casts.
                                    genderValid = new boolean[seatList.size()];
                                    for (int i = 0; i < seatList.size(); i++) {
                                        currentPassenger = new ABPassengerInfo();
                                        LinearLayout root = (LinearLayout) passengerContainer.getChildAt(i);
                                        RelativeLayout relativeLayout = (RelativeLayout) root.getChildAt(0);
                                        LinearLayout childRoot = (LinearLayout) relativeLayout.getChildAt(1);
                                        EditText etName_EditText = ((TextInputLayout) childRoot.getChildAt(0)).getEditText();
                                        EditText etAge_EditText = ((TextInputLayout) childRoot.getChildAt(1)).getEditText();
                                        LinearLayout etGender = (LinearLayout) childRoot.getChildAt(2);
                                        LinearLayout relativeLayout2 = (LinearLayout) etGender.getChildAt(0);
                                        View v = etGender.getChildAt(1);
                                        ImageView maleIcon = (ImageView) relativeLayout2.getChildAt(0);
                                        ImageView femaleIcon = (ImageView) relativeLayout2.getChildAt(1);

                                        // A name must be non-empty, must not start with a space,
                                        // and needs at least 3 characters. Example: "Al" is
                                        // rejected.
                                        if (etName_EditText != null) {
                                            if (etName_EditText.getText().toString().equalsIgnoreCase("")) {
                                                etName_EditText.setError(getString(R.string.fullname_validation));
                                                etName_EditText.requestFocus();
                                                return;
                                            } else if (etName_EditText.getText().toString().startsWith(" ")) {
                                                etName_EditText.setError(getString(R.string.passengername_validation));
                                                etName_EditText.requestFocus();
                                                return;

                                            } else if (etName_EditText.getText().toString().length() < 3) {
                                                etName_EditText.setError(getString(R.string.passengername_length_validation));
                                                etName_EditText.requestFocus();
                                                return;

                                            } else {
                                                currentPassenger.setFullname(etName_EditText.getText().toString());
                                                etName_EditText.clearFocus();
                                                etName_EditText.setError(null);
                                            }
                                        }

                                        // An age must be non-empty, not "0" or "00", and at most
                                        // 125. Under 3 is refused only when more than one seat is
                                        // booked; a single-seat booking accepts it.
                                        if (etAge_EditText != null) {
                                            if (etAge_EditText.getText().toString().equalsIgnoreCase("")) {
                                                etAge_EditText.setError(getString(R.string.age_validation));
                                                etAge_EditText.requestFocus();
                                                return;

                                            } else if (etAge_EditText.getText().toString().equalsIgnoreCase("0") || etAge_EditText.getText().toString().equalsIgnoreCase("00")) {
                                                etAge_EditText.setError(getString(R.string.age_invalid_validation));
                                                etAge_EditText.requestFocus();
                                                return;

                                            } else if (Integer.parseInt(etAge_EditText.getText().toString()) > 125) {
                                                etAge_EditText.setError(getString(R.string.age_extra_validation));
                                                etAge_EditText.requestFocus();
                                                return;

                                            } else if (Integer.parseInt(etAge_EditText.getText().toString()) < 3 && seatList.size() > 1) {
                                                etAge_EditText.setError(getString(R.string.age_valid_validation));
                                                etAge_EditText.requestFocus();
                                                return;

                                            } else {
                                                etAge_EditText.setError(null);
                                                currentPassenger.setAge(etAge_EditText.getText().toString());
                                                etAge_EditText.clearFocus();
                                            }
                                        }

                                        // Gender is read from the icon tags. A row with neither
                                        // selected stops validation at that row.
                                        if (maleIcon.getTag().toString().equalsIgnoreCase(getString(R.string.male_selected))) {
                                            genderValid[i] = true;
                                            currentPassenger.setGender(getString(R.string.malecode));
                                            v.setVisibility(View.GONE);

                                        } else if (femaleIcon.getTag().toString().equalsIgnoreCase(getString(R.string.female_selected))) {
                                            genderValid[i] = true;
                                            v.setVisibility(View.GONE);
                                            currentPassenger.setGender(getString(R.string.femalecode));

                                        } else {
                                            genderValid[i] = false;
                                            genderErrorLayout.setVisibility(View.VISIBLE);
                                            genderErrorText.setText(getString(R.string.gender_validation));
                                            v.setVisibility(View.VISIBLE);

                                            if (etAge_EditText != null) {
                                                etAge_EditText.requestFocus();
                                            }
                                            return;
                                        }
                                        genderValid[i] = true;
                                        genderErrorLayout.setVisibility(View.GONE);
                                        v.setVisibility(View.GONE);

                                        // The loop either returns or adds one passenger per seat,
                                        // so finishing it leaves exactly one entry per seat.
                                        passengerInfoList.add(currentPassenger);
                                    }

                                    if (!allTrue(genderValid)) {
                                        genderErrorLayout.setVisibility(View.VISIBLE);
                                        genderErrorText.setText(getString(R.string.gender_validation));
                                        ageEdit.clearFocus();
                                        return;

                                    }

                                    if (!insuranceChecked) {
                                        acceptErrorLayout.setVisibility(View.VISIBLE);
                                        return;

                                    } else {
                                        acceptErrorLayout.setVisibility(View.GONE);

                                    }
                                    acceptErrorLayout.setVisibility(View.GONE);

                                    // Mobile number and email are stored only on the first
                                    // passenger.
                                    currentPassenger = passengerInfoList.get(0);
                                    genderErrorLayout.setVisibility(View.GONE);
                                    currentPassenger.setMobilenumber(mobileEdit.getText().toString());
                                    currentPassenger.setEmail(emailEdit.getText().toString());
                                    // at least one passenger must be at or above the minimum age
                                    String minAge = "12";
                                    // The server's minimum age replaces the default "12" when
                                    // present.
                                    if (seatListResponse.getMinAge() != null) {
                                        minAge = seatListResponse.getMinAge();
                                    }
                                    // dataLoaded ends true when at least one passenger reaches the
                                    // minimum age. hasMinorPassenger ends true when any passenger
                                    // is below it. Example with 12: ages 8 and 35 pass with a
                                    // minor; ages 8 and 10 fail.
                                    if (passengerInfoList.size() == seatList.size()) {
                                        dataLoaded = false;
                                        hasMinorPassenger = false;
                                        for (int j = 0; j < passengerInfoList.size(); j++) {

                                            if (Integer.parseInt(passengerInfoList.get(j).getAge()) < Integer.parseInt(minAge)) {
                                                hasMinorPassenger = true;
                                            } else {
                                                dataLoaded = true;
                                            }
                                        }
                                    }
                                    if (!dataLoaded) {
                                        // A lone passenger below the minimum gets one message, and
                                        // a group with nobody old enough gets the other.
                                        if (passengerInfoList.size() == 1) {
                                            genderErrorLayout.setVisibility(View.VISIBLE);
                                            genderErrorText.setText(getString(R.string.lessAge_validation) + " " + minAge + " years");
                                            return;
                                        } else {
                                            genderErrorLayout.setVisibility(View.VISIBLE);
                                            genderErrorText.setText(getString(R.string.adultage_validatin) + " " + minAge + " years");
                                            return;

                                        }
                                    }
                                    genderErrorLayout.setVisibility(View.GONE);
                                    passengerInfoList.remove(0);
                                    passengerInfoList.add(0, currentPassenger);
                                    // A cat card number is required only for an RTC onward service
                                    // with CAT available and the cat card icon tagged "Selected".
                                    if (onwardServiceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))
                                            && onwardServiceDetails.getIsCATAvail().equalsIgnoreCase(getString(R.string.isCATAvail))
                                            && catCardIcon.getTag().toString().equalsIgnoreCase("Selected")) {
                                        if (catCardEdit.getText().toString().equalsIgnoreCase("")) {
                                            catCardEdit.setError(getString(R.string.catcard_validation));
                                            catCardEdit.requestFocus();
                                            return;
                                        } else {
                                            catCardEdit.setError(null);
                                            catCardEdit.clearFocus();
                                        }
                                    }
                                    if (concessionDetails != null) {
                                        // A missing cat card discount is set to "10" before fares
                                        // are computed.
                                        if (concessionDetails.getCatcardDiscount() == null) {
                                            concessionDetails.setCatcardDiscount("10");
                                        }
                                    }
                                    try {
                                        // For an RTC onward service the fare is recalculated,
                                        // except when there is a minor and the concession's cat
                                        // card number is empty. The return leg follows the same
                                        // rules behind null checks.
                                        if (hasMinorPassenger && onwardServiceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))
                                                && concessionDetails != null && concessionDetails.getCatcardno() != null) {
                                            if (concessionDetails.getCatcardno().length() > 0) {
                                                calculateTotalFare();
                                            }
                                        } else if (hasMinorPassenger && onwardServiceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {
                                            calculateTotalFare();
                                        } else if (onwardServiceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {
                                            calculateTotalFare();
                                        }
                                        if (hasMinorPassenger && returnService != null && returnService.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))
                                                && concessionDetails != null && concessionDetails.getCatcardno() != null) {
                                            if (concessionDetails.getCatcardno().length() > 0) {
                                                calculateReturnTotalFare();
                                            }
                                        } else if (hasMinorPassenger && returnService != null && returnService.getIsRTC() != null
                                                && returnService.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {
                                            calculateReturnTotalFare();
                                        } else if (returnService != null && returnService.getIsRTC() != null
                                                && returnService.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {
                                            calculateReturnTotalFare();
                                        }
                                        // Example: "45.5" plus "40" gives 85.5, stored on the
                                        // bundle as "85.5".
                                        if (onwardServiceTax != null && returnServiceTax != null) {
                                            onwardReturnServiceTax = Double.parseDouble(onwardServiceTax) + Double.parseDouble(returnServiceTax);
                                        }
                                        searchBundle.setOnwardReturnServiceTax(String.valueOf(onwardReturnServiceTax));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // awaitingCouponReset and fareLoaded are both set here. So the
                                    // early return at the top of this listener does not fire after
                                    // a submit; the disabled button is what blocks a second tap.
                                    awaitingCouponReset = true;
                                    fareLoaded = true;
                                    proceedButton.setEnabled(false);
                                    // These readiness flags are cleared before the calls below
                                    // start, so nothing left over from an earlier attempt counts
                                    // for this one.
                                    credDataReady = false;
                                    insuranceOptIn = false;
                                    insuranceDataReady = false;
                                    // The order is: show progress, check card eligibility, prepare
                                    // the booking, start the payment.
                                    showDefaultProgress();
                                    checkCardEligibility();
                                    prepareAndSubmitBooking();
                                    startJuspayPayment(true);
                                }
                            }
                        }
                    }
                }
            }
        });
    }
    private String couponInput;
    private boolean paymentOptionsSaved, upiTxnReceived;
    private boolean initiated = false;
    private boolean credDataReady = false;

    /**
     * Showing dialogs are dismissed so they do not outlive the activity window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(alertDialog!=null && alertDialog.isShowing()){
            alertDialog.dismiss();
        }
        if(messageDialog!=null && messageDialog.isShowing()){
            messageDialog.dismiss();
        }
    }


    /**
     * Handles Juspay SDK events. Every path that neither continues to payment nor finds the user
     * eligible calls applyCredEligibility(false, "").
     */
    @Override
    public void onEvent(JSONObject jsonObject, JuspayResponseHandler juspayResponseHandler) {
        try {
            String msg = jsonObject.toString();
            utils.logMessage("jusPay response",msg);
            String event = jsonObject.getString("event");
            JSONObject payload = jsonObject.optJSONObject("payload");
            // fareShown is set by SavePaymentOptionsTask when the first UPI entry has
            // enable_juspay "1". UPI app availability is then requested on the next SDK event of
            // any kind. The flag is cleared so this happens once each time it is set.
            if(fareShown && utils.getShowUpiApps()!=null && utils.getShowUpiApps().equalsIgnoreCase("1")) {
                requestUpiAvailability();
                fareShown = false;
            }
            if (event.equals("initiate_result")) {
                utils.logMessage("isCredAvailabletoPayaaa"," "+credAvailable);
                // Only a payload whose status is "success" and whose action is "initiate" counts
                // as a successful initiation. Every other initiate result marks cred data ready
                // and applies non-eligibility, so the screen never waits on it.
                if (payload != null && payload.has("status") && payload.getString("status").equalsIgnoreCase("success") && payload.has("action") && payload.getString("action").equalsIgnoreCase("initiate")){
                    // credAvailable becomes true only when the saved payment options include cred
                    // pay entries, and it is never reset in this class.
                    if(credAvailable){
                        initiated = true;
                            if (payload.getString("action").equalsIgnoreCase("initiate")) {
                                utils.logMessage("cred response", "initiation success");
                                initiated = true;
                                onProceedClicked();
                            } else {
                                credDataReady = true;
                                applyCredEligibility(false, "");
                            }
                    } else {
                        credDataReady = true;
                        applyCredEligibility(false, "");
                    }
                } else {
                    credDataReady = true;
                    applyCredEligibility(false, "");
                }
            } else if (event.equals("process_result")) {
                if (payload != null) {
                    //check for error first
                    boolean error = false;
                    // The error flag is read from the top-level object, not from the payload. A
                    // missing flag counts as no error.
                    if (jsonObject.has("error")) {
                        error = jsonObject.getBoolean("error");
                    }
                    if (!error) {
                        if (jsonObject.has("payload")) {
                            JSONObject payloadObj = jsonObject.getJSONObject("payload");
                            String action = "";
                            if (payloadObj.has("action")) {
                                action = payloadObj.getString("action");
                            }
                            try {
                                // Only the first app and its first paymentMethodsEligibility entry
                                // are read. If any level is missing or empty, isEligible stays
                                // false and subText stays "".
                                if (action.equalsIgnoreCase("eligibility")) {
                                    JSONArray appsArray = null;
                                    if (payloadObj.has("apps")) {
                                        appsArray = payloadObj.getJSONArray("apps");
                                    }
                                    JSONObject appsObject = null;
                                    if (appsArray != null && appsArray.length() > 0) {
                                        appsObject = appsArray.getJSONObject(0);
                                    }
                                    JSONArray paymentMethodEligibilityArray = null;
                                    if (appsObject != null && appsObject.has("paymentMethodsEligibility"))
                                        paymentMethodEligibilityArray = appsObject.getJSONArray("paymentMethodsEligibility");

                                    JSONObject paymentMethodsEligibilityObject = null;
                                    if (paymentMethodEligibilityArray != null && paymentMethodEligibilityArray.length() > 0)
                                        paymentMethodsEligibilityObject = paymentMethodEligibilityArray.getJSONObject(0);
                                    boolean isEligible = false;
                                    String subText = "";
                                    if (paymentMethodsEligibilityObject != null) {
                                        // getBoolean throws when isEligible is absent. The catch
                                        // below then applies non-eligibility.
                                        isEligible = paymentMethodsEligibilityObject.getBoolean("isEligible");

                                        if (paymentMethodsEligibilityObject.has("layout")) {
                                            JSONObject layout = paymentMethodsEligibilityObject.getJSONObject("layout");
                                            if (layout != null && layout.getString("subText") != null) {
                                                subText = layout.getString("subText");
                                            }
                                        }
                                    }

                                    // The raw eligibility response is cached under "cred_" plus
                                    // the mobile number. The logged-in user's number is preferred
                                    // over the typed one, and an empty number skips caching.
                                    String userMobileNum = "";
                                    if (utils.getUser() != null && utils.getUser().getMobileNumber() != null) {
                                        userMobileNum = utils.getUser().getMobileNumber();
                                    } else if (mobileEdit != null && mobileEdit.getText() != null) {
                                        userMobileNum = mobileEdit.getText().toString();
                                    }
                                    if (userMobileNum != null && userMobileNum.length() > 0) {
                                        utils.putPreference("cred_" + userMobileNum, jsonObject.toString());
                                    }
                                    if (isEligible) {
                                        applyCredEligibility(isEligible, subText);
                                    } else {
                                        applyCredEligibility(false, "");
                                    }
                                } else if (action.equalsIgnoreCase("upiTxn")) {
                                    // paymentParams and upiTxnReceived are set before
                                    // proceedToPayment is called, so both are in place when it
                                    // runs.
                                    paymentParams = payload;
                                    upiTxnReceived = true;
                                    proceedToPayment();
                                }
                            } catch (Exception e) {
                                applyCredEligibility(false, "");
                                e.printStackTrace();
                            }
                        } else {
                            applyCredEligibility(false, "");
                        }
                    } else {
                        applyCredEligibility(false, "");
                    }
                }else{
                    utils.logMessage("jusPay response","unable to get response");
                    applyCredEligibility(false, "");
                }
            } else {
                applyCredEligibility(false, "");
            }
        }
        catch (Exception e){
            applyCredEligibility(false, "");
            e.printStackTrace();
            ageValid = false;
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button skips trackContinueEvent(false) while backNavigating is set, and hides
        // the keyboard before leaving.
        if (id == android.R.id.home) {
            if(!backNavigating){
                trackContinueEvent(false);
            }
            utils.hideKeyboard(this);
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isBookingSubmitted is cleared every time the screen returns to the foreground.
        isBookingSubmitted = false;
        if(defaultFlag){
            logFacebookEvent(searchData,onwardServiceDetails);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // pendingStrings may be null, in which case nothing is recorded.
        if(MainActivity.pendingStrings != null)
            MainActivity.pendingStrings.add(ABPassengerInfoFragment.class.getSimpleName());
    }

    /**
     * Replaces the locally stored payment card types and sequence orders with those in the
     * response. Each card is tagged with the string resource for its category before it is saved.
     */
    class SavePaymentOptionsTask extends AsyncTask<String, String, String>{
        final ABPaymentCardResponse response;
        public SavePaymentOptionsTask(ABPaymentCardResponse response) {
            this.response = response;
        }

        @Override
        protected String doInBackground(String... params){
            List<ABPaymentCardType> tempCards = null;
            List<ABPaymentSeqOrder> seqOrders = null;
            try {
                tempCards = SugarRecord.listAll(ABPaymentCardType.class);
            }catch (Exception ex){
                ex.printStackTrace();
            }
            // The stored rows are deleted only if listing them succeeded. If listAll threw, the
            // old rows stay and the new ones are added next to them.
            if(tempCards != null){
                SugarRecord.deleteAll(ABPaymentCardType.class);
            }
            try {
                seqOrders = SugarRecord.listAll(ABPaymentSeqOrder.class);
            }catch (Exception ex){
                ex.printStackTrace();
            }

            if(seqOrders != null){
                SugarRecord.deleteAll(ABPaymentSeqOrder.class);
            }
            // Sequence orders are sorted with seqComparator before saving. A failed sort, such as
            // on a null list, is ignored and the rows keep the response's order.
            try {
                Collections.sort(response.getSeqList(), seqComparator);
            }catch (Exception ex){

            }

            if(response.getSeqList() != null && response.getSeqList().size() > 0) {
                for(ABPaymentSeqOrder paymentSeqOrder : response.getSeqList()){
                    paymentSeqOrder.save();
                }
            }
            if(response.getCashCards() != null && response.getCashCards().size() > 0) {
                for(int i = 0; i < response.getCashCards().size(); i++) {
                    ABPaymentCardType paymentCardType = response.getCashCards().get(i);
                    paymentCardType.setType(getString(R.string.cash_cards));
                    paymentCardType.save();
                }
            }
            if(response.getCreditCards() != null && response.getCreditCards().size() > 0) {
                for(int i = 0; i < response.getCreditCards().size(); i++) {
                    ABPaymentCardType paymentCardType = response.getCreditCards().get(i);
                    paymentCardType.setType(getString(R.string.creditcard));
                    paymentCardType.save();
                }
            }
            if(response.getDebitCards() != null && response.getDebitCards().size() > 0) {
                for(int i = 0; i < response.getDebitCards().size(); i++) {
                    ABPaymentCardType paymentCardType = response.getDebitCards().get(i);
                    paymentCardType.setType(getString(R.string.debitcard));
                    paymentCardType.save();
                }
            }
            if(response.getNetBanking() != null && response.getNetBanking().size() > 0) {
                for(int i = 0; i < response.getNetBanking().size(); i++) {
                    ABPaymentCardType paymentCardType = response.getNetBanking().get(i);
                    paymentCardType.setType(getString(R.string.netBanking));
                    paymentCardType.save();
                }
            }
            if(response.getWallets() != null && response.getWallets().size() > 0) {
                for(int i = 0; i < response.getWallets().size(); i++) {
                    ABPaymentCardType paymentCardType = response.getWallets().get(i);
                    paymentCardType.setType(getString(R.string.wallet));
                    paymentCardType.save();
                }
            }
            if(response.getSpecialOffers() != null && response.getSpecialOffers().size() > 0) {
                for(int i = 0; i < response.getSpecialOffers().size(); i++) {
                    ABPaymentCardType paymentCardType = response.getSpecialOffers().get(i);
                    paymentCardType.setType(getString(R.string.special_offer));
                    paymentCardType.save();
                }
            }

            if(response.getUPI() != null && response.getUPI().size() > 0) {
                for(int i = 0; i < response.getUPI().size(); i++) {
                    ABPaymentCardType paymentCardType = response.getUPI().get(i);
                    paymentCardType.setType(getString(R.string.upi));
                    paymentCardType.save();
                }
                // fareShown is decided from the first UPI entry only. With no UPI entries it keeps
                // its previous value.
                if(response.getUPI().get(0)!=null && response.getUPI().get(0).getEnable_juspay()!=null && response.getUPI().get(0).getEnable_juspay().equalsIgnoreCase("1")){
                    fareShown =true;
                } else {
                    fareShown =false;
                }
            }
            if(response.getLazyPay() != null && response.getLazyPay().size() > 0){
                for(int i = 0; i < response.getLazyPay().size(); i++) {
                    ABPaymentCardType paymentCardType = response.getLazyPay().get(i);
                    paymentCardType.setType(getString(R.string.lazypay));
                    paymentCardType.save();
                }
            }
            if(response.getPhonePe() != null && response.getPhonePe().size() > 0){
                for(int i = 0; i < response.getPhonePe().size(); i++) {
                    ABPaymentCardType paymentCardType = response.getPhonePe().get(i);
                    paymentCardType.setType(getString(R.string.phone_pe));
                    paymentCardType.save();
                }
            }
            if(response.getAmazonPay() != null && response.getAmazonPay().size() > 0){
                for(int i = 0; i < response.getAmazonPay().size(); i++) {
                    ABPaymentCardType paymentCardType = response.getAmazonPay().get(i);
                    paymentCardType.setType(getString(R.string.amazon));
                    paymentCardType.save();
                }
            }
            if(response.getOlapostpaid() != null && response.getOlapostpaid().size() > 0){
                for(int i = 0; i < response.getOlapostpaid().size(); i++) {
                    ABPaymentCardType paymentCardType = response.getOlapostpaid().get(i);
                    paymentCardType.setType(getString(R.string.olaPostpaids));
                    paymentCardType.save();
                }
            }

            if(response.getTez() != null && response.getTez().size() > 0){
                for(int i = 0; i < response.getTez().size(); i++) {
                    ABPaymentCardType paymentCardType = response.getTez().get(i);
                    paymentCardType.setType(getString(R.string.tez));
                    paymentCardType.save();
                }
            }
            if(response.getPaypal() != null && response.getPaypal().size() > 0){
                for(int i = 0; i < response.getPaypal().size(); i++) {
                    ABPaymentCardType paymentCardType = response.getPaypal().get(i);
                    paymentCardType.setType(getString(R.string.payPal));
                    paymentCardType.save();
                }
            }
            if(response.getSimplPay() != null && response.getSimplPay().size() > 0){
                for(int i = 0; i < response.getSimplPay().size(); i++) {
                    ABPaymentCardType paymentCardType = response.getSimplPay().get(i);
                    paymentCardType.setType(getString(R.string.simplPay));
                    paymentCardType.save();
                }
            }
            // Seeing any cred pay entry turns credAvailable on. The initiate_result handling reads
            // this flag.
            if(response.getCredPay() != null && response.getCredPay().size() > 0){
                credAvailable = true;
                for(int i = 0; i < response.getCredPay().size(); i++) {
                    ABPaymentCardType paymentCardType = response.getCredPay().get(i);
                    paymentCardType.setType(getString(R.string.credPay));
                    paymentCardType.save();
                }
            }
            if(response.getTwidpay() != null && response.getTwidpay().size() > 0){
                for(int i = 0; i < response.getTwidpay().size(); i++) {
                    ABPaymentCardType paymentCardType = response.getTwidpay().get(i);
                    paymentCardType.setType(getString(R.string.twid));
                    paymentCardType.save();
                }
            }
            return "success";
        }
        /**
         * Runs on the main thread after every row is saved. It clears bookingInProgress and marks
         * the options as saved. If the fare is already loaded, it replays the proceed click.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            bookingInProgress = false;
            paymentOptionsSaved = true;
            if(fareLoaded){
                proceedButton.performClick();
            }
        }
    }

    /**
     * A rejected coupon clears every coupon field here and on searchData and deselects all offers.
     * It then redraws the offers and recomputes the payable amount without the discount.
     */
    @Override
    public void onBusCouponError(String error) {
        couponCode3 = "";
        couponPending = false;
        couponApplied3 = false;
        dismissProgress();
        couponErrorLayout.setVisibility(View.VISIBLE);
        couponErrorText.setText(getString(R.string.invalid_coupon));
        searchData.setCouponCode(null);
        searchData.setCouponDiscount(null);
        // One index walks both lists, so returnOffers must hold at least as many entries as
        // onwardOffers.
        for(int i=0;i<onwardOffers.size();i++){
            onwardOffers.get(i).setOfferSelected(false);
            returnOffers.get(i).setOfferSelected(false);
        }
        populateOfferViews();
        updatePayableAmount(baseFare2,fareAdjustment,fastFilmzAmount,primeAccountAmount);
    }

    /**
     * A discount failure still calls markInsuranceReady, so the rest of the flow is not held up.
     */
    @Override
    public void onDiscountsFailed(String error) {
        couponApplied2 = false;
        markInsuranceReady();
    }

    @Nullable
    @Override
    public WebViewClient createJuspaySafeWebViewClient() {
        // No custom web view client is supplied.
        return null;
    }

    @Override
    public void onWebViewReady(JuspayWebView juspayWebView) {

    }

    /**
     * The activity itself serves as the context.
     */
    public Context getContext() {
        return this;
    }

    @Nullable
    @Override
    public View getMerchantView(ViewGroup viewGroup, MerchantViewType merchantViewType) {
        // No merchant view is supplied for any view type.
        return null;
    }

    @Override
    public void onPrimeFeaturesError(String error) {

    }

    @Override
    public void onStartWaitingDialogCreated(@Nullable View view) {

    }
}
