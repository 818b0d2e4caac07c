package com.zensavel.mobile.fragments;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.callbacks.PassengerSyncTask;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABConcessionDetails;
import com.zensavel.mobile.datamodel.ABFreeCancellation;
import com.zensavel.mobile.datamodel.ABInsuranceDetailsSugarRecord;
import com.zensavel.mobile.datamodel.ABPassengerDetail;
import com.zensavel.mobile.datamodel.ABPassengerInfo;
import com.zensavel.mobile.datamodel.ABPassengerOffers;
import com.zensavel.mobile.datamodel.ABSearchBundle;
import com.zensavel.mobile.datamodel.ABSeatListResponse;
import com.zensavel.mobile.datamodel.ABprimeInfoDetails;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import in.juspay.hypersdk.ui.HyperPaymentsCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Passenger details screen. It builds a passenger entry per selected seat using the onward and
 * return seat gender rules. It also shows the offer popup, the free cancellation card and the
 * insurance card.
 */
public class ABPassengerInfoFragment extends BaseActivity implements PassengerSyncTask.PassengerSyncListener, ABConnectionManager.PrimeInsuranceCallback,
        ABConnectionManager.PaymentCardCallback, ABConnectionManager.DiscountCallback, ABConnectionManager.CouponCallback2,
        ABConnectionManager.EligibilityCallback, ABConnectionManager.PrimeFeaturesCallback2, ABConnectionManager.CustomerCallback, HyperPaymentsCallback {

    private static final String TAG = ABPassengerInfoFragment.class.getSimpleName();

    private List<String> seatNames;
    private CardView cancellationCard;
    public ArrayList<String> returnSeatList;
    public ArrayList<String> seatList;
    private User user;
    private ABSearchBundle searchBundle;
    private float layoutOffset;
    private LinearLayout extraLayout;
    private String returnIsSingleLady;
    private ABConcessionDetails concessionDetails;
    private LinearLayout fareLayout;
    private String couponCode;
    private ABCustomTextView busText;
    private boolean insuranceFlag;
    private ArrayList<ABPassengerInfo> savedPassengers;
    private boolean[] seatEnabled;
    private boolean cardSelected;
    private ArrayList<ABInsuranceDetailsSugarRecord> insuranceDetailsList;
    private CardView insuranceCard;
    public boolean[] passengerSelected;
    private AppPreferences utils;
    private CardView offerCard;
    public boolean[] insuranceSelected;
    private ABFreeCancellation freeCancellation;
    private ArrayList<ABPassengerDetail> passengerDetails;
    private double freeCancellationAmount;
    private ArrayList<ABPassengerDetail> passengerList;
    private ABSeatListResponse onwardSeatList;
    private ABSeatListResponse seatListResponse;
    private Dialog progressDialog3;
    private String payLaterType;
    private ABprimeInfoDetails primeInfo;
    private ImageView couponIcon;
    private ImageView cancellationIcon;
    private double totalFare;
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
     * In buildPassengerDetails, couponCode2 and couponStatus hold the onward and return seat
     * gender restriction; "NA" means none.
     */
    private String couponCode2 = "NA";
    private String couponStatus = "NA";
    private int couponScrollState;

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
                // over. couponCode2 holds the onward restriction and couponStatus the return one.
                couponCode2 = "NA";
                couponStatus = "NA";
                if(seatList!=null) {
                    seatNames = Arrays.asList(seatList.get(i).replaceAll("\\ |\\[|\\]", "").split(","));
                    // An onward seat marked M only forces male when its name, at index
                    // R.string.seat_seatname, is listed in seatListResponse's gents seats. A seat
                    // marked F always forces female.
                    if (seatNames!=null && seatNames.get(Integer.parseInt(getString(R.string.seat_gender))).equalsIgnoreCase("M")) {
                        if (seatListResponse.getGentsSeats() != null && seatListResponse.getGentsSeats().contains(seatNames.get(Integer.parseInt(getString(R.string.seat_seatname))))) {
                            couponCode2 = getString(R.string.male);
                        }
                    } else if (seatNames!=null && seatNames.get(Integer.parseInt(getString(R.string.seat_gender))).equalsIgnoreCase("F")) {
                        couponCode2 = getString(R.string.female);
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
                                couponStatus = getString(R.string.male);
                            }
                        } else if (returnIsSingleLady != null && returnIsSingleLady.equalsIgnoreCase("1")) {
                            couponStatus = getString(R.string.female);
                        } else if (Arrays.asList(returnSeatList.get(i).replaceAll("\\ |\\[|\\]", "").split(",")).get(Integer.parseInt(getString(R.string.seat_gender))).equalsIgnoreCase("F")) {
                            couponStatus = getString(R.string.female);
                        }
                    }
                }
                // Combine the seat restrictions of both journeys into one mandatory gender
                if (couponCode2.equalsIgnoreCase(getString(R.string.female)) && couponStatus.equalsIgnoreCase("NA") || couponStatus.equalsIgnoreCase(getString(R.string.female)) && couponCode2.equalsIgnoreCase("NA")) {
                    pd.setGender(getString(R.string.femalecode));
                    pd.setMandatoryGender(getString(R.string.femalecode));
                } else if (couponCode2.equalsIgnoreCase(getString(R.string.male)) && couponStatus.equalsIgnoreCase("NA") || couponStatus.equalsIgnoreCase(getString(R.string.male)) && couponCode2.equalsIgnoreCase("NA")) {
                    pd.setGender(getString(R.string.malecode));
                    pd.setMandatoryGender(getString(R.string.malecode));
                } else if (couponCode2.equalsIgnoreCase(getString(R.string.male)) && couponStatus.equalsIgnoreCase(getString(R.string.male))) {
                    pd.setGender(getString(R.string.malecode));
                    pd.setMandatoryGender(getString(R.string.malecode));
                } else if (couponCode2.equalsIgnoreCase(getString(R.string.female)) && couponStatus.equalsIgnoreCase(getString(R.string.female))) {
                    pd.setGender(getString(R.string.femalecode));
                    pd.setMandatoryGender(getString(R.string.femalecode));
                } else if (couponCode2.equalsIgnoreCase(getString(R.string.male)) && couponStatus.equalsIgnoreCase(getString(R.string.female))) {
                    pd.setGender(getString(R.string.malecode));
                    pd.setMandatoryGender(getString(R.string.malecode));
                } else if (couponCode2.equalsIgnoreCase(getString(R.string.female)) && couponStatus.equalsIgnoreCase(getString(R.string.male))) {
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
            progressDialog3 = new Dialog(this);
            progressDialog3.setContentView(R.layout.pop_offer);
            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();

            Window window = progressDialog3.getWindow();
            if (window != null) {
                wmlp.copyFrom(window.getAttributes());
                wmlp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                wmlp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                window.setAttributes(wmlp);


                ImageView offerImageView = progressDialog3.findViewById(R.id.offerImageView);
                TextView offerTitleTextView = progressDialog3.findViewById(R.id.offerTitleTextView);
                TextView offerSubTitleTextView = progressDialog3.findViewById(R.id.offerSubTitleTextView);
                TextView offerDescriptionTextView = progressDialog3.findViewById(R.id.offerDescriptionTextView);
                LinearLayout descriptionLayout = progressDialog3.findViewById(R.id.descriptionLayout);
                LinearLayout couponCodeCopyLayout = progressDialog3.findViewById(R.id.couponCodeCopyLayout);
                TextView offerCouponCode = progressDialog3.findViewById(R.id.offerCouponCode);
                ImageView offerCopyImageView = (ImageView) progressDialog3.findViewById(R.id.offerCopyImageView);
                Button closeBtn = progressDialog3.findViewById(R.id.closebtn_popoffer);
                RelativeLayout offerDescriptionLayout = progressDialog3.findViewById(R.id.offerDescriptionLayout);
                RelativeLayout homeScreenOffersLayout = progressDialog3.findViewById(R.id.homeScreenOffersLayout);
                closeBtn.setVisibility(View.VISIBLE);
                offerDescriptionLayout.setVisibility(View.VISIBLE);
                homeScreenOffersLayout.setVisibility(View.GONE);
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (progressDialog3 != null && progressDialog3.isShowing()) {
                            progressDialog3.dismiss();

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
                            creator.b(R.drawable.abhibus_logo);
                            creator.i(R.drawable.progress_animate);
                            creator.into(offerImageView);
                            offerImageView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        offerImageView.setVisibility(View.GONE);
                    }

                }
                // Drops the default dialog window background so only the layout's own background
                // shows.
                progressDialog3.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog3.setCancelable(true);
                progressDialog3.show();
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


            // Only reached when every parse succeeds. On an exception cardSelected keeps its
            // earlier value, which decides whether non-prime users see the card.
            cardSelected = true;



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
            // Non-prime users see the card only when the date calculation above succeeded.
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
        if (insuranceDetailsList!=null && insuranceDetailsList.size() > 0) {
            if (!utils.getPrimeMember()) {
                insuranceCard.setVisibility(View.VISIBLE);
                // One flag per insurance entry, all starting unselected.
                seatEnabled = new boolean[insuranceDetailsList.size()];
                Arrays.fill(seatEnabled, false);
                int[] viewIds = new int[insuranceDetailsList.size()];
                float[] premiumAmountList = new float[insuranceDetailsList.size()];

            }
        }

    }

}
