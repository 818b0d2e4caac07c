package com.zensavel.mobile.fragments;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.callbacks.PassengerSyncTask;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABPassengerDetail;
import com.zensavel.mobile.datamodel.ABPassengerInfo;
import com.zensavel.mobile.datamodel.ABPassengerOffers;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.ABReturnTicketRequest;
import com.zensavel.mobile.datamodel.ABSearchBundle;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.ABprimeInfoDetails;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import in.juspay.hypersdk.ui.HyperPaymentsCallback;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This is an Activity (it extends BaseActivity) despite the name. It receives passenger sync,
 * prime, payment card, discount, coupon, eligibility, customer and payment SDK callbacks.
 */
public class ABPassengerInfoFragment extends BaseActivity implements PassengerSyncTask.PassengerSyncListener, ABConnectionManager.PrimeInsuranceCallback, ABConnectionManager.PaymentCardCallback, ABConnectionManager.DiscountCallback, ABConnectionManager.CouponCallback2, ABConnectionManager.EligibilityCallback, ABConnectionManager.PrimeFeaturesCallback2, ABConnectionManager.CustomerCallback, HyperPaymentsCallback {
    private static final String TAG = ABPassengerInfoFragment.class.getSimpleName();
    private List<String> seatNames;
    private double onwardReturnRtcServiceTax;
    private ArrayList<ABPassengerInfo> passengerInfoList;
    private double onwardReturnServiceCharges;
    private double onwardReturnServiceTax;
    public ArrayList<String> returnSeatList;
    private boolean autoCouponApplied;
    public ArrayList<String> seatList;
    private ABServiceDetails returnServiceDetails;
    private ABServiceDetails onwardServiceDetails;
    private boolean isProceeding;
    private String couponSource;
    private ABSearchBundle searchBundle;
    private LinearLayout couponPanelLayout;
    private float offerCardWidth;
    private ABSearchData searchData;
    private ArrayList<ABPassengerOffers> passengerOffers;
    private ABReturnTicketRequest returnTicketRequest;
    private ABSearchData returnSearchData;
    private String returnIsSingleLady;
    private String isSingleLady;
    private HorizontalScrollView offerScrollView;
    private String returnTotalAmount;
    private LinearLayout offerCompleteLayout;
    private String onwardTotalAmount;
    private LinearLayout offerContainerLayout;
    private double gstAmount;
    private boolean discountEligible;
    private float fareAdjustment;
    private boolean couponApplied;
    private EditText couponCodeEditText;
    private boolean couponViewed;
    private AppPreferences utils;
    private CardView offerCard;
    public boolean[] previousSelection;
    private String onwardReservationCharge;
    private ArrayList<ABPassengerDetail> passengerDetails;
    private String onwardTollFee;
    private String onwardTravelsServiceTax;
    private Dialog progressDialog;
    private String onwardRtcServiceTax;
    private ABprimeInfoDetails primeInfo;
    private TextView couponStatusText;
    private String onwardServiceCharges;
    private String onwardServiceTax;
    private double onwardBaseFare;
    private ImageView couponIcon;
    private double onwardReturnBaseFare;
    private String returnReservationCharge;
    private String returnTollFee;
    private String returnTravelsServiceTax;
    private String returnRtcServiceTax;
    public ImageView logoImage;
    private String returnServiceCharges;
    private Button addButton;
    private String returnServiceTax;
    private double returnBaseFare;
    private ABCustomTextView offerHeaderText;
    private double onwardReturnTotalFare;
    private String couponCode;
    private LinearLayout couponErrorLayout;
    private double finalTotalFare;
    private double onwardReturnReservationCharge;
    private boolean manualCouponApplied;
    private TextView couponErrorText;
    private double onwardReturnTollFee;
    private boolean offerCouponApplied;
    private double onwardReturnTravelsServiceTax;
    private String selectedOfferPosition;
    private boolean offersInitialized = false;
    private Double primeAccountAmount;
    private int couponScrollState;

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
        if (this.utils.isInternetConnected()) {
            if (discountEligible) {
                if (this.utils.isInternetConnected()) {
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
                    if (returnServiceDetails != null && returnSearchData != null) {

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
                                        if (returnServiceDetails != null && returnServiceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {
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
                        if (returnServiceDetails.getServiceKey() != null)
                            returnTicketRequest.setServiceid(returnServiceDetails.getServiceKey());
                        if (returnTotalAmount != null)
                            returnTicketRequest.setTotalAmt(String.valueOf(returnTotalAmount));
                        if (returnIsSingleLady != null)
                            returnTicketRequest.setIsSingleLady(returnIsSingleLady);
                    }
                    ab.setReturnTicketRequest(returnTicketRequest);
                    utils.printLog(TAG,"DiscountDeal");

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
     * Rebuilds the offer cards from passengerOffers, showing at most two. The selected card gets
     * the "remove" label and the selected border. The scroll position is set so the selected offer
     * is visible.
     */
    private void populateOfferViews() {
        int offerSize = passengerOffers.size();
        int noOfOffersToSee = passengerOffers.size();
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
            Collections.sort(passengerOffers, new Comparator<ABPassengerOffers>() {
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
                offerScrollView.scrollTo(0,0);
                isScrolled = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        offerScrollView.setVisibility(View.VISIBLE);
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


            if (passengerOffers.get(i).getTitle() != null && passengerOffers.get(i).getTitle().trim().length() > 0) {
                offerTitle.setText(passengerOffers.get(i).getTitle());
            }
            if (passengerOffers.get(i).getSubTitle() != null && passengerOffers.get(i).getSubTitle().trim().length() > 0) {
                offerSubTitle.setText(passengerOffers.get(i).getSubTitle());
            }
            // The icon view stays hidden unless the offer has a non-blank icon URL. In that case
            // it is shown and loaded asynchronously into offerImage.
            if (passengerOffers.get(i).getOfferIcon() != null && passengerOffers.get(i).getOfferIcon().trim().length() > 0) {
                RequestCreator pp = Picasso.with(this).load(passengerOffers.get(i).getOfferIcon());
                pp.b(2131231378);
                pp.i(R.drawable.progress_animate);
                pp.into(offerImage);
                offerImage.setVisibility(View.VISIBLE);
            }
            // A card shows as selected only if selectedOfferPosition is non-empty and the offer's
            // own flag is set. Otherwise the flag is cleared here, so an empty position deselects
            // every rendered offer.
            if (this.selectedOfferPosition != null && !TextUtils.isEmpty(this.selectedOfferPosition) && passengerOffers.get(i).isOfferSelected()) {
                offerCardView.setBackground(ContextCompat.getDrawable(this, R.drawable.border_rectangle_passenger_card_selected));
                offerApply.setText(getString(R.string.remove));
            } else {
                /*** Offer is not selected ***/
                passengerOffers.get(i).setOfferSelected(false);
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
                    if (passengerOffers != null && passengerOffers.get(pos).getImageUrl() != null && !passengerOffers.get(pos).getImageUrl().equals("")) {
                        ABPassengerOffers ck = passengerOffers.get(pos);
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

                    if (passengerOffers != null && passengerOffers.size() > 0) {

                        /***** Offer is already selected. Now you have selected Remove offer **/
                        if (passengerOffers.get(pos).isOfferSelected()) {
                            passengerOffers.get(pos).setOfferSelected(false);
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

                            if (passengerOffers.get(pos).getCoupon() != null && !TextUtils.isEmpty(passengerOffers.get(pos).getCoupon())) {
                                couponCode = passengerOffers.get(pos).getCoupon();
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
                    scrollToView(offerScrollView, offerContainerLayout.getChildAt(Integer.parseInt(selectedOfferPosition)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
