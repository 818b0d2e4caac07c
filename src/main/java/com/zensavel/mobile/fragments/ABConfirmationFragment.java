package com.zensavel.mobile.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABPassengerInfo;
import com.zensavel.mobile.datamodel.ABPaymentRequest;
import com.zensavel.mobile.datamodel.ABPaymentResponse;
import com.zensavel.mobile.datamodel.ABSearchBundle;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABSeatListResponse;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.ABTopOperatorResponse;
import com.zensavel.mobile.datamodel.BusContactDetails;
import com.zensavel.mobile.datamodel.ErrorHelpConfigModel;
import com.zensavel.mobile.datamodel.GetTicket;
import com.zensavel.mobile.datamodel.GetTicketRequest;
import com.zensavel.mobile.datamodel.GetTicketResponse;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import android.text.TextUtils;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchContentSchema;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.CurrencyType;
import io.branch.referral.util.ProductCategory;
import java.util.Map;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import androidx.core.content.ContextCompat;
import com.zensavel.mobile.datamodel.ABTrip;
import com.zensavel.mobile.datamodel.TripPassengers;
import com.google.gson.Gson;
import java.text.DateFormat;
import com.zensavel.mobile.utils.AppConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.math.BigDecimal;
import java.util.Currency;
import com.zensavel.mobile.datamodel.ABFareInfoResponse;
import com.zensavel.mobile.datamodel.LoadDetails;
import android.view.animation.AnimationUtils;
import com.zensavel.mobile.datamodel.ABPaymentErrorMessage;
import com.zensavel.mobile.datamodel.ABRequest;
import com.orm.SugarRecord;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import com.zensavel.mobile.datamodel.ABLoginResponse;


/**
 * The class extends BaseActivity. It receives ticket and OTP results through the
 * ABConnectionManager callbacks and fills the confirmation screen and purchase analytics from the
 * stored search, service and payment data.
 */
public class ABConfirmationFragment extends BaseActivity implements Animation.AnimationListener,
        ABConnectionManager.GetTicketCallback, ABConnectionManager.OtpCallback {
    private ABCustomTextView boardingPntTextView, boardingPointTextView, bookReturnTextView, busType1TextView, buspartneridtextView, dateTextView, droppingPointTextView, failureMessageTextView, failurePrimeTextView, insuranceSubTextView, onwardDateTextView, onwardDroppingTextView, onwardReturnFastFilmTextView, onwardReturnInsuranceSubTextView, onwardReturnInsuranceTextView, onwardReturnLevyFeeAmountTextView, onwardReturnOperatorDiscountTextView, onwardReturnOtherDiscountTextView, onwardReturnServiceChargeAmountTextView, onwardReturnServiceTaxAmountTextView, onwardReturnServiceTaxRTCTextView, onwardReturnTicketBaseFareTextView, onwardReturnTicketFareTextView, onwardReturnTollFeeAmountTextView, onwardReturnWalletAmountTextView, onwardTextView, onwardTicketIdTextView, oopsTitleFailRedOrderTextView, oopsTitleTextView, ratingErrorTextView, returnBoardingPointTextView, returnDateTextView, returnSeatSelectionTextView, returnTextView, returnTicketIdTextView, returnTravelTextView, seatSelectionTextView, serviceNoTextView, singleJourneyConfirmTicketNumberTextView, singleJourneyFailurePrimeTextView, sourceDestination1TextView, sourceDestination3TextView, sourceDestinationTextView, successInsuranceSubTextView, ticketBaseFareTextView, ticketIdTextView, travelTextView;
    private ImageView chatIconImageView, confirmOfferImageView, failStatusIconImageView, failureImageView, onwardReturnDownArrowImageView, singleJourneyDownArrowImageView, successConfirmImageView, successJourneyDownArrowImageView, topAndBottomImageView, topAndBottomImageViewFailure;
    private String couponCodeSource, failureCaseId, paymentModeName;
    private CardView failurePrimeLayout, singleJourneyFailurePrimeLayout, singleJourneyFailurePrimeLayoutChanged;
    private LinearLayout fastFilmzLayout, insuranceSubTextViewLayout, landMarkFailureLayout, onwardJourneyCompleteLayout, onwardJourneyDetailLayout, onwardReturnFastFilmzLayout, onwardReturnInsuranceSubTextViewLayout, onwardReturnJourneyCompleteLayout, onwardReturnLevyFeeLayout, onwardReturnPrimeLayout, onwardReturnServiceChargeLayout, onwardReturnServiceTaxRTCLayout, onwardReturnTollFeeLayout, returnJourneyCompleteLayout, returnJourneyDetailLayout, serviceNoFailureLayout, serviceNoLayout, singleJourneyCompleteLayout, successFastFilmzLayout, successInsuranceSubTextViewLayout;
    private HorizontalScrollView imagesContainerScrollView;
    private boolean isBackPressed, isDetailsExpanded, isEnteredManualUPI, isFailureDetailsExpanded, isNavigating, isPrimeSwitch, isRedirectPending, isSavedCard, isTopUPIOption, isWhatsAppEnabled;
    private RelativeLayout onwardReturnTicketDetailLayout, onwardReturnTicketLayout, singleJourneyTicketDetailLayout, singleJourneyTicketLayout;
    private float onwardSeatFare, onwardTotalFare, returnSeatFare, returnTotalFare;
    private ABSeatListResponse onwardSeatListResponse, returnSeatListResponse;
    private Animation slideUpAnimation;

    private Bundle extras;
    private ABCustomTextView tollFeeText;
    private ABCustomTextView onwardSeatNumbersText;
    private boolean isAgentBooking;
    private LinearLayout tollFeeLayout;
    private String bannerLink;
    private User user;
    private ABCustomTextView serviceFeeText;
    private ABCustomTextView onwardPassengerNamesText;
    private RelativeLayout contentLayout;
    private LinearLayout serviceFeeLayout;
    private String deepLinkUrl;
    private ABCustomTextView levyFeeText;
    private ABCustomTextView onwardDroppingPointText;
    private RelativeLayout errorLayout;
    private LinearLayout levyFeeLayout;
    private LinearLayout bodyLayout;
    private ABCustomTextView serviceTaxText;
    private ABCustomTextView onwardDroppingTimeText;
    private String boardingPoint;
    private ABCustomTextView whatsAppTitleText;
    private LinearLayout buttonLayout;
    private ABCustomTextView insuranceAmountText;
    private ABCustomTextView onwardReportingTimeText;
    private String droppingPoint;
    private ABCustomTextView whatsAppMessageText;
    private ArrayList<ErrorHelpConfigModel> errorHelpConfigs;
    private LinearLayout detailsLayout;
    private ABCustomTextView buspartneridtextViewFailure;
    private ABCustomTextView onwardContactText;
    private boolean backPressed;
    private ABCustomTextView precancelTitleText;
    private LinearLayout actionLayout;
    private ABCustomTextView busTypeView;
    private ABCustomTextView onwardTotalFareText;
    private boolean loading;
    private ABCustomTextView precancelMessageText;
    private LinearLayout fareLayout;
    private ABCustomTextView boardingPointView;
    private ABCustomTextView onwardDiscountText;
    private StringBuilder seatNumbersBuilder;
    private ABCustomTextView freeCancellationTitleText;
    private LinearLayout serviceChargeLayout;
    private ABCustomTextView destinationView;
    private LinearLayout homeReturnButtonsLayout;
    private StringBuilder passengerNamesBuilder;
    private ABCustomTextView freeCancellationMessageText;
    private LinearLayout insuranceInfoLayout;
    private ABCustomTextView boardingPntTextViewFailure;
    private LinearLayout insuranceLayout;
    private GetTicketResponse getTicketResponse;
    private RelativeLayout bookingLayout;
    private ABCustomTextView sourceText;
    private ABCustomTextView fastFilmTextView;
    private LinearLayout freeCancellationLayout;
    private String onwardServiceType;
    private RelativeLayout bannerRelativeLayout;
    private ABCustomTextView destinationText;
    private ABCustomTextView serviceNoTextViewFailure;
    private LinearLayout bookReturnLayout;
    private String returnServiceType;
    private RelativeLayout commonErrorLayout;
    private ABCustomTextView layoutTypeText;
    private ABCustomTextView landmarkText;
    private LinearLayout bookReturnChangedLayout;
    private ABSearchBundle searchBundle;
    private RelativeLayout actionContainer;
    private ABCustomTextView failureMessageText;
    private ABCustomTextView operatorNameView;
    private RatingBar ratingBar;
    private ABSearchData returnSearchData;
    private LinearLayout onwardTicketLayout;
    private ABCustomTextView sourceLabel;
    private ABCustomTextView busType1TextViewFailure;
    private AppPreferences appSession;
    private ABSearchData onwardSearchData;
    private LinearLayout returnTicketLayout;
    private ABCustomTextView dateText;
    private ABCustomTextView bookingIdTextViewFailure;
    private ArrayList<ABPassengerInfo> passengers;
    private ABServiceDetails onwardServiceDetails;
    private LinearLayout onwardPassengerLayout;
    private ABCustomTextView amountText;
    private ABCustomTextView insuranceDescriptionText;
    private ABPaymentResponse paymentResponse;
    private ABServiceDetails returnServiceDetails;
    private LinearLayout returnPassengerLayout;
    private ABCustomTextView extraText;
    private ABCustomTextView failureSummaryText;
    private GetTicketRequest getTicketRequest;
    private ABTopOperatorResponse onwardRecommendations;
    private LinearLayout onwardContactLayout;
    private ABCustomTextView totalText;
    private ABCustomTextView boardingPointText;
    private ABCustomTextView primeSavingsText;
    private ABTopOperatorResponse returnRecommendations;
    private LinearLayout returnContactLayout;
    private ABCustomTextView abhicashText;
    private ABCustomTextView droppingPointText;
    private ABCustomTextView primeTitleText;
    private TextView fareText;
    private LinearLayout onwardDroppingLayout;
    private ABCustomTextView otherDiscountText;
    private ABCustomTextView hintFailTextView;
    private ABPaymentRequest paymentRequest;
    private TextView onwardFareText;
    private LinearLayout returnDroppingLayout;
    private ABCustomTextView operatorDiscountText;
    private ABCustomTextView errorMessageText;
    private String totalAmount;
    private LinearLayout gstLayout;
    private LinearLayout onwardReportingLayout;
    private ABCustomTextView discountAmountText;
    private ABCustomTextView chatMessageTextView;
    private String paymentMethod;
    private LinearLayout confirmOfferImageViewLayout;
    private LinearLayout returnReportingLayout;
    private ABCustomTextView fareBreakdownText;
    private ABCustomTextView chatDescriptionTextView;
    private Button retryButton;
    private LinearLayout bannerContainer;
    private ABCustomTextView ratingTitleText;
    private ABCustomTextView baseFareText;
    private ABCustomTextView failureContactTextView;
    private LinearLayout primeSavingsLayout;
    private LinearLayout couponLayout;
    private ABCustomTextView ratingMessageText;
    private ABCustomTextView serviceChargeText;
    private ABCustomTextView bookingIdTitleText;
    private LinearLayout primeDetailsLayout;
    private LinearLayout cashbackLayout;
    private RelativeLayout statusLayout;
    private ABCustomTextView returnPnrText;
    private ABCustomTextView summaryBaseFareText;
    private LinearLayout refundLayout;
    private LinearLayout discountLayout;
    private Button bookAgainButton;
    private ABCustomTextView returnOperatorPnrText;
    private ABCustomTextView summaryOnwardFareText;
    private ABCustomTextView couponCodeText;
    private GetTicketResponse returnTicketResponse;
    private ImageView homeImage;
    private ABCustomTextView returnJourneyDateText;
    private ABCustomTextView summaryReturnFareText;
    private ABCustomTextView couponMessageText;
    private float otherDiscount;
    private ImageView shareImage;
    private ABCustomTextView returnJourneyTimeText;
    private ABCustomTextView summaryServiceTaxText;
    private ABCustomTextView cashbackText;
    private float operatorDiscount;
    private ABCustomTextView assistanceTitleText;
    private ABCustomTextView returnBoardingText;
    private ABCustomTextView summaryConvenienceFeeText;
    private ABCustomTextView cashbackMessageText;
    private String confirmationTime;
    private ABCustomTextView assistanceMessageText;
    private ABCustomTextView returnDestinationText;
    private ABCustomTextView summaryInsuranceText;
    private ABCustomTextView refundText;
    private boolean isPrimeWhatsApp;
    private ABCustomTextView offerTitleText;
    LinearLayout whatsAppLayout;
    private ABCustomTextView returnBoardingPointText;
    private ABCustomTextView summaryDiscountText;
    private ABCustomTextView refundMessageText;
    private String couponType;
    private ABCustomTextView offerMessageText;
    LinearLayout ratingLayout;
    private ABCustomTextView returnOperatorNameText;
    private ABCustomTextView summaryAbhicashText;
    private RelativeLayout onwardHeaderLayout;
    private boolean isBookingRecorded;
    private String couponSource;
    LinearLayout supportLayout;
    private ABCustomTextView returnBusTypeText;
    private ABCustomTextView summaryOperatorDiscountText;
    private RelativeLayout returnHeaderLayout;
    private boolean isNetBanking;
    private boolean finishOnResume;
    private ABCustomTextView returnServiceNumberText;
    private ABCustomTextView summaryCouponText;
    private boolean isActive;
    private LinearLayout whatsAppOptInLayout;
    private String upiAppName;
    private ABCustomTextView returnLandmarkText;
    private ABCustomTextView summaryTotalText;
    private AlertDialog dialog;
    private LinearLayout precancelLayout;
    private String upiId;
    private ABCustomTextView returnSourceText;
    private ABCustomTextView summaryAmountPaidText;
    private AlertDialog secondaryDialog;
    private LinearLayout freeCancelLayout;
    private String confirmationMessage;
    private ABCustomTextView returnSeatNumbersText;
    private ABCustomTextView summaryTollFeeText;
    private LinearLayout emailLayout;
    private boolean isReturnJourney;
    private ABCustomTextView returnPassengerNamesText;
    private ABCustomTextView summaryLevyFeeText;
    private LinearLayout phoneLayout;
    private ABCustomTextView bookReturnTitleText;
    private String statusCode;
    private ABCustomTextView returnFareText;
    private ABCustomTextView summaryServiceFeeText;
    private RelativeLayout dottedLayout;
    private ABCustomTextView bookReturnMessageText;
    private String boardingPointName;
    private ABCustomTextView returnDiscountText;
    private ABSeatListResponse seatList;
    private RelativeLayout progressLayout;
    private ABCustomTextView bookReturnDateText;
    private GetTicket onwardGetTicket;
    ABCustomTextView statusMessageText;
    private ABCustomTextView returnTotalText;
    private ABSeatListResponse seatListFrom;
    private ImageView statusIcon;
    private LinearLayout ratingStarsLayout;
    private GetTicket returnGetTicket;
    ABCustomTextView ticketStatusText;
    private ABCustomTextView returnDroppingPointText;
    private ABCustomTextView summaryPrimeFeeText;
    private LinearLayout feedbackLayout;
    private String journeyDateTime;
    ABCustomTextView whatsAppText;
    private ABCustomTextView returnDroppingTimeText;
    private LinearLayout buttonLayout2;
    private ImageView errorImage;
    private LinearLayout assistanceLayout;
    private String journeyDate;
    ABCustomTextView supportText;
    private ABCustomTextView returnReportingTimeText;
    private LinearLayout landmarkLayout;
    private ImageView serviceChargeIcon;
    private boolean showPrime;
    private ImageView bannerImage;
    ABCustomTextView helpText;
    private ABCustomTextView returnStatusText;
    private LinearLayout returnServiceNumberLayout;
    private ImageView insuranceIcon;
    private CardView onwardCard;
    private ImageView ratingImage;
    private ABCustomTextView returnContactText;
    private LinearLayout returnLandmarkLayout;
    private ImageView primeIcon;
    private CardView returnCard;
    private ImageView offerImage;
    private ABCustomTextView returnTitleText;
    private LinearLayout passengerLayout;
    private ImageView whatsAppIcon;
    private CardView offerCard;
    private boolean isBannerShown;
    private ABCustomTextView returnDateTitleText;
    private LinearLayout homeOnwardLayout;
    private ABCustomTextView emailText;
    private LinearLayout offerLayout;
    private HorizontalScrollView scrollView;
    private ABCustomTextView returnCancellationText;
    private LinearLayout failureLayout;
    private ABCustomTextView phoneText;
    private LinearLayout bannerLayout;
    private Animation animation;
    private ABCustomTextView returnInsuranceText;
    private ABCustomTextView gstText;
    private ABCustomTextView bookedOnText;
    private LinearLayout errorHelpLayout;
    private boolean isAnimationStarted;

    /**
     * Boxed Floats start at 0 so they can be unboxed before any fare has been assigned without a
     * NullPointerException.
     */
    private Float convenienceFee = 0f;
    private Float onwardFare = 0f;
    private Float returnFare = 0f;
    private Float totalFare = 0f;

    private String deepLinkUrlValue = null;
    private boolean backPressedValue = false;
    private String upiAppNameValue = "";
    private String upiIdValue = "";
    private boolean isBookingRecordedValue = false;
    private boolean loadingValue = false;

    /**
     * Fills the summary views from the ticket. journeyDateTime, journeyDate and boardingPointName
     * come from fields rather than the ticket, so they must be set before this is called, or stale
     * or null text is shown.
     */
    private void showTicket(GetTicket getTicket) {


        populateSecondaryPassengerCards(getTicket);

        bookingIdTextViewFailure.setText(getTicket.getPNR());
        buspartneridtextViewFailure.setText(getTicket.getOperator_PNR());
        busType1TextViewFailure.setText(journeyDateTime);
        fastFilmTextView.setText(journeyDate);
        boardingPntTextViewFailure.setText(getTicket.getBoarding_At());
        destinationView.setText(getTicket.getTo());
        boardingPointView.setText(boardingPointName);
        operatorNameView.setText(getTicket.getOperator_Name());
        String layoutType = getTicket.getLayouttype();
        appSession.identity(layoutType);
        busTypeView.setText(layoutType);
        // Only null hides the service-number row. An empty string still shows the row with blank
        // text, unlike the landmark check below, which hides on empty too.
        if (getTicket.getService_Number() != null) {
            buttonLayout2.setVisibility(View.VISIBLE);
            serviceNoTextViewFailure.setText(getTicket.getService_Number());
        } else {
            buttonLayout2.setVisibility(View.GONE);
        }

        if (getTicket.getLandmark() != null && !getTicket.getLandmark().equalsIgnoreCase("")) {
            landmarkLayout.setVisibility(View.VISIBLE);
            landmarkText.setText(getTicket.getLandmark());
            // Phone numbers inside the landmark text become tel: links. The LinkMovementMethod set
            // next is what makes those spans respond to taps, and without it they render but do
            // nothing.
            Linkify.addLinks(landmarkText, Patterns.PHONE, "tel:", Linkify.sPhoneNumberMatchFilter, Linkify.sPhoneNumberTransformFilter);
            landmarkText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            landmarkLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Starts an in-app review through Play Core. The review flow is launched only inside the
     * success branch of the request, and its outcome is only logged; nothing else here depends on
     * it.
     */
    private void requestReview() {
        final ReviewManager manager = ReviewManagerFactory.create(this);
        manager.requestReviewFlow().addOnCompleteListener(request -> {
            if (request.isSuccessful()) {
                ReviewInfo reviewInfo = request.getResult();
                appSession.logMessage("reviewInfo", "reviewInfo " + reviewInfo);
                manager.launchReviewFlow(this, reviewInfo).addOnCompleteListener(result -> appSession.logMessage("reviewInfo", "reviewInfo " + result));
            } else {
                appSession.logMessage("reviewInfoii", "reviewInfo " + request);
            }
        });
    }

    private void showBanners(GetTicketResponse getTicketResponse) {

        // Clears banners from any earlier call first, so calling this again does not stack
        // duplicate image views.
        bannerContainer.removeAllViews();
        if (getTicketResponse.getConfirmationBanners() != null && getTicketResponse.getConfirmationBanners().size() > 0) {
            bannerContainer.setVisibility(View.VISIBLE);

            // Exactly one banner uses the fixed image view. Two or more are each inflated into
            // bannerContainer, and the fixed layout is hidden.
            if (getTicketResponse.getConfirmationBanners() != null && getTicketResponse.getConfirmationBanners().size() == 1) {
                confirmOfferImageViewLayout.setVisibility(View.VISIBLE);
                String bannerImg = getTicketResponse.getConfirmationBanners().get(0).getBannerUrl();
                bannerLink = getTicketResponse.getConfirmationBanners().get(0).getBannerLink();

                bannerLink = "https://www.busapp.example/redirect/games?isPostData=0";
                // Only spaces are escaped, for example "offer 1.png" becomes "offer%201.png".
                // Other characters reach Picasso unchanged.
                bannerImg = bannerImg.replace(" ", "%20");
                appSession.logMessage("Image", bannerImg);
                RequestCreator picassoObj = Picasso.with(ABConfirmationFragment.this).load(bannerImg);
                picassoObj.placeholder(R.drawable.progress_animate);
                picassoObj.into(bannerImage, new Callback() {
                    @Override
                    public void onError() {
                        // Swaps in the default drawable on the same view, so the slot never stays
                        // on the progress placeholder.
                        Picasso.with(ABConfirmationFragment.this).load(R.drawable.no_hotel_image). //load default image
                                into(bannerImage);
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            } else {
                confirmOfferImageViewLayout.setVisibility(View.GONE);
                for (int i = 0; i < getTicketResponse.getConfirmationBanners().size(); i++) {
                    // Entries with a null or empty URL get no view and no click handler.
                    if (getTicketResponse.getConfirmationBanners().get(i).getBannerUrl() != null && getTicketResponse.getConfirmationBanners().get(i).getBannerUrl().length() > 0) {
                        View inflatedLayout = LayoutInflater.from(ABConfirmationFragment.this).inflate(R.layout.include_hotel_image, null);
                        ImageView imageView = (ImageView) inflatedLayout.findViewById(R.id.homeOfferImageView);
                        // This tag is replaced by the integer index at 452 before any click can
                        // happen. It only matters if code between the two calls reads it.
                        imageView.setTag(getTicketResponse.getConfirmationBanners().get(i));

                        if (getTicketResponse.getConfirmationBanners().get(i).getBannerUrl() != null && getTicketResponse.getConfirmationBanners().get(i).getBannerUrl().length() > 0) {
                            String bannerImg = getTicketResponse.getConfirmationBanners().get(i).getBannerUrl();
                            bannerImg = bannerImg.replace(" ", "%20");

                            appSession.logMessage("Image", bannerImg);
                            RequestCreator picassoObj = Picasso.with(ABConfirmationFragment.this).load(bannerImg);
                            picassoObj.placeholder(R.drawable.progress_animate);
                            picassoObj.into(imageView, new Callback() {
                                @Override
                                public void onError() {
                                    Picasso.with(ABConfirmationFragment.this).load(R.drawable.no_hotel_image). //load default image
                                            into(imageView);
                                }

                                @Override
                                public void onSuccess() {
                                }
                            });
                            // The click handler below parses this tag as an integer index into
                            // getConfirmationBanners(), so this call must stay after the setTag at
                            // 432, which it replaces. The tag is the position in the full list,
                            // not a count of shown images. Banners skipped for an empty URL
                            // therefore do not shift the mapping: if entry 1 is skipped, the image
                            // for entry 2 still carries tag 2.
                            imageView.setTag(i);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            bannerContainer.addView(inflatedLayout);

                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (v.getTag() != null) {
                                        int tag = Integer.parseInt(v.getTag().toString());
                                        Intent intent = new Intent(ABConfirmationFragment.this, MainActivity.class);
                                        // The banner link gets the same space-only escaping as the
                                        // image URL before it is handed to MainActivity as the
                                        // intent data.
                                        intent.setData(Uri.parse(getTicketResponse.getConfirmationBanners().get(tag).getBannerLink().replace(" ", "%20")));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        // Closing all the Activities from stack
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        // Finishing here means Back from the opened screen does
                                        // not return to this confirmation.
                                        finish();
                                    }
                                }
                            });
                        }

                    }
                }
            }
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Saves every partner and crew contact of the ticket, tagged with type "partner" or "crew" so
     * the two kinds can be told apart later. A null ticket, or a null or empty list, saves nothing
     * for that kind.
     */
    private void saveContactDetails(GetTicket getTicket) {
        if (getTicket != null && getTicket.getBusPartnerDetails() != null && getTicket.getBusPartnerDetails().size() > 0) {
            for (BusContactDetails busContactDetails : getTicket.getBusPartnerDetails()) {
                busContactDetails.setTitle(busContactDetails.getTitle());
                busContactDetails.setValue(busContactDetails.getValue());
                // A missing PNR is stored as an empty string, so every saved contact row carries a
                // non-null ticket value.
                if (getTicket.getPNR() != null) {
                    busContactDetails.setTicket(getTicket.getPNR());
                } else {
                    busContactDetails.setTicket("");
                }
                busContactDetails.setType("partner");
                busContactDetails.save();
            }
        }
        if (getTicket != null && getTicket.getCrewDetails() != null && getTicket.getCrewDetails().size() > 0) {

            for (BusContactDetails busContactDetails : getTicket.getCrewDetails()) {
                busContactDetails.setName(busContactDetails.getName());
                busContactDetails.setContactNumber(busContactDetails.getContactNumber());
                if (getTicket.getPNR() != null) {
                    busContactDetails.setTicket(getTicket.getPNR());
                } else {
                    busContactDetails.setTicket("");
                }
                busContactDetails.setType("crew");
                busContactDetails.save();
            }
        }
    }

    /**
     * Builds the ticket request from the payment result and sends it. Nothing happens when
     * paymentResponse is null: no request, no progress and no status message.
     */
    private void fetchTicket() {
        if (paymentResponse != null) {
            getTicketRequest = new GetTicketRequest();
            // Rtn_api is copied only when present, so a null leaves the request's own default in
            // place.
            if (paymentResponse.getRtn_api() != null) {
                getTicketRequest.setRtn_api(paymentResponse.getRtn_api());
            }
            // paymentRequest is read without a null check, so it must be set whenever
            // paymentResponse is non-null.
            if (paymentRequest.getAbhiprimecheck() != null) {
                getTicketRequest.setAbhiprimecheck(paymentRequest.getAbhiprimecheck());
            } else {
                getTicketRequest.setAbhiprimecheck("0");
            }
            // A null precancel flag is sent as "0".
            if (paymentRequest.getPrecancelcheck() != null) {
                getTicketRequest.setPrecancelcheck(paymentRequest.getPrecancelcheck());
            } else {
                getTicketRequest.setPrecancelcheck("0");
            }
            getTicketRequest.setOrder_id(paymentResponse.getOrder_id());
            getTicketRequest.setApi(paymentResponse.getApi());
            // Requires passengers to hold at least one entry, or get(0) throws. The first
            // passenger's email and mobile number are the contact details sent with the ticket
            // request.
            getTicketRequest.setEmailId(passengers.get(0).getEmail());
            getTicketRequest.setPhonenum(passengers.get(0).getMobilenumber());
            getTicketRequest.setInsuranceCheck(paymentRequest.getInsuranceCheck());
            // Source and destination ids are sent only when the onward search data and the id are
            // both non-null; otherwise the fields stay unset.
            if (onwardSearchData != null) {
                if (onwardSearchData.getSourceId() != null) {
                    getTicketRequest.setSourceid(onwardSearchData.getSourceId());
                }
            }
            if (onwardSearchData != null) {
                if (onwardSearchData.getDestinationId() != null) {
                    getTicketRequest.setDestinationid(onwardSearchData.getDestinationId());
                }
            }
            // confirmationTime is what is sent as the PrimeId, and only when it is non-null.
            if (confirmationTime != null) {
                getTicketRequest.setPrimeId(confirmationTime);
            }

            // This branch always runs after the paymentRequest check above, so showPrime alone
            // decides the Abhiprimecheck value that is sent, "1" or "0".
            if (showPrime) {
                getTicketRequest.setAbhiprimecheck("1");
            } else {
                getTicketRequest.setAbhiprimecheck("0");
            }

            // The WhatsApp flag is sent as the text of the set_true or set_false string resource,
            // not as a boolean.
            if (isPrimeWhatsApp) {
                getTicketRequest.setIsEnabledWhatsApp(getString(R.string.set_true));
            } else {
                getTicketRequest.setIsEnabledWhatsApp(getString(R.string.set_false));
            }

            // Without a network no request is made. The status screen is shown with code "Network"
            // instead, and no progress indicator is started.
            if (appSession.isNetworkAvailable()) {
                showDefaultProgress();
                // Progress is shown before the call, and this class is passed as the
                // GetTicketCallback, so results arrive through its callback methods.
                ABConnectionManager.getInstance().fetchTicketDetails(getTicketRequest, this);
            } else {
                showPaymentStatus("Network", getString(R.string.no_internet_connection));
            }
        }
    }
    private StringBuilder returnTicketReference;
    private StringBuilder ticketReference;
    private LinearLayout contentLayout2;
    private ABServiceDetails serviceDetails;
    private ABTopOperatorResponse operatorTo;
    private LinearLayout infoLayout;
    private LinearLayout secondaryInfoLayout;
    private ABCustomTextView titleText;
    private ABCustomTextView failureDetailText;
    private boolean savedCardUsed;
    private ABCustomTextView headerText;
    private RelativeLayout headerLayout;
    private boolean activeFlag;
    private ABCustomTextView operatorNameText;
    private LinearLayout buttonLayout3;

    /**
     * Builds a fresh parameter map on every call and routes it by event name. "charged" and
     * "booking_failure" get the full booking payload, but only while the session's charged flag is
     * unset, so at most one of them is sent per session. "app_rating" gets rating, business mode
     * and ticket number. Any other event goes to CleverTap with the empty map just created.
     */
    private void trackPaymentEvent(String event, String message) {
        if (appSession == null) appSession = AppPreferences.getInstance();
        analyticsParams = new HashMap<>();
        // These five UPI and back-press keys are filled before the charged-flag check, so they are
        // only sent if that check passes; otherwise the map is discarded.
        if (event.equalsIgnoreCase("charged") || event.equalsIgnoreCase("booking_failure")) {
            analyticsParams.put("isBackPressed", backPressed);
            // The two flags are reported as the strings "1"/"0", not booleans, unlike
            // isBackPressed.
            analyticsParams.put("isTopUPIOption",isBookingRecorded ? "1" : "0");
            analyticsParams.put("upiAppName",upiAppName);
            analyticsParams.put("isEnteredManualUPI",loading ? "1" : "0");
            analyticsParams.put("upiId",upiId);
            if (!appSession.isChargedEvent()) {
                if (!TextUtils.isEmpty(message)) {
                    analyticsParams.put("message", message);
                    // Case-insensitive exact match against the caller's message text as spelled
                    // here; changing either side silently drops the "No" value.
                    if (message.equalsIgnoreCase("Retrun Fail Onward Success")) {
                        analyticsParams.put(appSession.getBusinessMode() + "_is_return_sucessful", "No");
                    }
                }
                // Repeats the value put above; harmless, the key is simply overwritten with the
                // same boolean.
                analyticsParams.put("isBackPressed",backPressed);
                if (statusCode != null && !TextUtils.isEmpty(statusCode)) {
                    analyticsParams.put("status_code", statusCode);
                }

                // Journey date and boarding time are joined as "yyyy-MM-dd HH:mm", reformatted
                // with an AM/PM marker and parsed back. The result becomes epoch seconds behind a
                // "$D_" prefix, e.g. 1,500,000,000,000 ms gives "$D_1500000000". A parse failure
                // only prints the trace and leaves both date keys out.
                if (onwardSearchData.getJDate() != null && onwardSearchData.getBoardingTime() != null) {
                    String onwardDate = onwardSearchData.getJDate() + " " + onwardSearchData.getBoardingTime();
                    appSession.logMessage("CONFIRMATION", "OMWARD_DATE " + onwardDate);
                    try {
                        SimpleDateFormat sdfOnward = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                        // The calendar is kept in a field and reused across calls; only its time
                        // is reset here.
                        if (calendar == null) calendar = Calendar.getInstance();
                        calendar.setTime(sdfOnward.parse(onwardDate));
                        SimpleDateFormat est = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
                        String date = est.format(calendar.getTime());
                        Date obj = est.parse(date);
                        appSession.logMessage("CONFIRMATION", "OMWARD_DATE FORMAT" + obj);
                        // Date.getTime() is milliseconds; integer division by 1000 truncates to
                        // whole seconds.
                        long timestamp = (long) obj.getTime() / 1000;
                        analyticsParams.put("bus_jdate", "$D_" + timestamp);
                        analyticsParams.put("bus_journey_date_time", obj);
                    } catch (ParseException p) {
                        p.printStackTrace();
                    }
                }

                if (feedbackToken != null) analyticsParams.put("feedbackToken", String.valueOf(feedbackToken));

                if (ticketReference != null) analyticsParams.put("reference", String.valueOf(ticketReference));

                // Runs after the message check, so a present return reference overwrites an
                // earlier "No" with "Yes" for the same key. Keep this order.
                if (returnTicketReference != null) {
                    analyticsParams.put("return reference", String.valueOf(returnTicketReference));
                    analyticsParams.put(appSession.getBusinessMode() + "_is_return_sucessful", "Yes");
                }

                // Both Float fields start at 0 (a failed payment has no ticket fares). Fare 500 with
                // fee 20 reports 520 under both keys; with fee 0 only the fare is reported; with
                // fare 0 neither key is added, even if a fee exists.
                if (fare2 != 0 && convenienceFee != 0) {
                    analyticsParams.put("total_fare", fare2 + convenienceFee);
                    analyticsParams.put("amount", fare2 + convenienceFee);
                } else if (fare2 != 0) {
                    analyticsParams.put("total_fare", fare2);
                    analyticsParams.put("amount", fare2);
                }
                if (paymentResponse != null && paymentResponse.getOrder_id() != null) {
                    analyticsParams.put("order_id", paymentResponse.getOrder_id());
                }
                if (couponSource != null) {
                    analyticsParams.put("coupon_source", couponSource);
                }

                if (onwardSearchData != null) {
                    if (onwardSearchData.getSourceName() != null)
                        analyticsParams.put(appSession.getBusinessMode() + "_source", onwardSearchData.getSourceName());
                    if (onwardSearchData.getDestinationName() != null)
                        analyticsParams.put(appSession.getBusinessMode() + "_destination", onwardSearchData.getDestinationName());
                    if (onwardSearchData.getSourceId() != null)
                        analyticsParams.put(appSession.getBusinessMode() + "_source_id", onwardSearchData.getSourceId());
                    if (onwardSearchData.getDestinationId() != null)
                        analyticsParams.put(appSession.getBusinessMode() + "_destination_id", onwardSearchData.getDestinationId());
                    if (onwardSearchData.getJDate() != null)
                        analyticsParams.put(appSession.getBusinessMode() + "_departure_date", onwardSearchData.getJDate());
                    if (onwardSearchData.getDeckName() != null)
                        analyticsParams.put(appSession.getBusinessMode() + "_onward_bus_deck", onwardSearchData.getDeckName());
                    if (onwardSearchData.getBoardingTime() != null)
                        analyticsParams.put("boarding_time", onwardSearchData.getBoardingTime());
                    if (onwardSearchData.getCouponCode() != null)
                        analyticsParams.put("coupon_used", onwardSearchData.getCouponCode());
                    if (onwardSearchData.getSourceName() != null && onwardSearchData.getDestinationName() != null)
                        analyticsParams.put(appSession.getBusinessMode() + "_route", onwardSearchData.getSourceName()
                                + " - " + onwardSearchData.getDestinationName());

                    // Recommendation keys are written only when ML is enabled. The return block
                    // below writes the same three keys, so on a round trip the return values
                    // replace these.
                    if (onwardServiceDetails != null) {
                        if (appSession != null && appSession.isMlEnabled()) {
                            if (onwardRecommendations != null && onwardRecommendations.getReco_list() != null
                                    && onwardRecommendations.getReco_list().size() > 0)
                                analyticsParams.put("Reco_shown", "YES");
                            else analyticsParams.put("Reco_shown", "NO");
                            if (onwardServiceDetails.isRecommendedBindStatus())
                                analyticsParams.put("Reco_selected", "YES");
                            else analyticsParams.put("Reco_selected", "NO");
                            analyticsParams.put("Reco_selected_position", onwardServiceDetails.getRecommendedBindPosition());
                        }
                        if (onwardServiceDetails.getStartTimeTwfFormat() != null)
                            analyticsParams.put(appSession.getBusinessMode() + "_departure_time", onwardSearchData.getBoardingTime());
                        if (onwardServiceDetails.getTravelerAgentName() != null)
                            analyticsParams.put(appSession.getBusinessMode() + "_onward_operator", onwardServiceDetails.getTravelerAgentName());
                        // RTC status is true only for a case-insensitive match with the
                        // R.string.isRTC text; null or any other value records false.
                        if (onwardServiceDetails.getIsRTC() != null && onwardServiceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC)))
                            analyticsParams.put(appSession.getBusinessMode() + "_onward_is_rtc", true);
                        else analyticsParams.put(appSession.getBusinessMode() + "_onward_is_rtc", false);
                        if (onwardServiceDetails.getFare() != null)
                            analyticsParams.put(appSession.getBusinessMode() + "_onward_fare", onwardServiceDetails.getFare());

                        if (onwardServiceDetails.getBusType() != null)
                            analyticsParams.put("onward_bus_type", onwardServiceDetails.getBusType());
                        if (onwardServiceDetails.getBusTypeName() != null)
                            analyticsParams.put("onward_bus_make", onwardServiceDetails.getBusTypeName());
                        // These unprefixed counts sit alongside the business-mode-prefixed counts
                        // written in the searchBundle block below; both sets are sent.
                        if (searchBundle.getOnWardSeaterCount() != null)
                            analyticsParams.put("onward_seater_count", searchBundle.getOnWardSeaterCount());
                        if (searchBundle.getOnWardSleeperCount() != null)
                            analyticsParams.put("onward_sleeper_count", searchBundle.getOnWardSleeperCount());
                        if (searchBundle.getOnWardSemiSeaterCount() != null)
                            analyticsParams.put("onward_semi_seater_count", searchBundle.getOnWardSemiSeaterCount());
                    }
                }
                if (searchBundle != null) {
                    if (searchBundle.getOnWardSeatType() != null)
                        analyticsParams.put(appSession.getBusinessMode() + "_onward_seat_type", searchBundle.getOnWardSeatType());
                    if (searchBundle.getOnWardSeaterCount() != null)
                        analyticsParams.put(appSession.getBusinessMode() + "_onward_seater_count", searchBundle.getOnWardSeaterCount());
                    if (searchBundle.getOnWardSleeperCount() != null)
                        analyticsParams.put(appSession.getBusinessMode() + "_onward_sleeper_count", searchBundle.getOnWardSleeperCount());
                    if (searchBundle.getOnwardConcessionDetails() != null && searchBundle.getOnwardConcessionDetails().getConcessionName() != null)
                        analyticsParams.put(appSession.getBusinessMode() + "_onward_concession_name", searchBundle.getOnwardConcessionDetails().getConcessionName());
                    // Any non-null single-lady value counts as true; its actual content is not
                    // inspected.
                    if (searchBundle.getOnwardIsSingleLady() != null)
                        analyticsParams.put(appSession.getBusinessMode() + "_onward_is_single_lady", true);
                    else analyticsParams.put(appSession.getBusinessMode() + "_onward_is_single_lady", false);
                }
                // The return-journey decision relies on the stored source-of-selection text, not
                // on whether return search data exists.
                if (appSession.getSourceOfSelection() != null && appSession.getSourceOfSelection().equalsIgnoreCase(getString(R.string.from_return_journy)))
                    analyticsParams.put(appSession.getBusinessMode() + "_isreturn", true);
                else analyticsParams.put(appSession.getBusinessMode() + "_isreturn", false);
                if (returnSearchData != null) {
                    if (returnSearchData.getSourceName() != null && returnSearchData.getDestinationName() != null)
                        analyticsParams.put(appSession.getBusinessMode() + "_return_route", returnSearchData.getSourceName()
                                + " - " + returnSearchData.getDestinationName());
                    if (returnSearchData.getRdate() != null) {
                        analyticsParams.put(appSession.getBusinessMode() + "_return_date", returnSearchData.getRdate());
                        // Return time is written only when a return date exists. Service details
                        // below can overwrite it with the service start time.
                        if (returnSearchData.getBoardingTime() != null)
                            analyticsParams.put(appSession.getBusinessMode() + "_return_time", returnSearchData.getBoardingTime());
                    }
                    if (returnSearchData.getDeckName() != null)
                        analyticsParams.put(appSession.getBusinessMode() + "_return_bus_deck", returnSearchData.getDeckName());

                    if (serviceDetails != null) {
                        if (appSession != null && appSession.isMlEnabled()) {
                            if (operatorTo != null && operatorTo.getReco_list() != null
                                    && operatorTo.getReco_list().size() > 0)
                                analyticsParams.put("Reco_shown", "YES");
                            else analyticsParams.put("Reco_shown", "NO");
                            if (serviceDetails.isRecommendedBindStatus())
                                analyticsParams.put("Reco_selected", "YES");
                            else analyticsParams.put("Reco_selected", "NO");
                            analyticsParams.put("Reco_selected_position", serviceDetails.getRecommendedBindPosition());
                        }
                        if (serviceDetails.getBusType() != null)
                            analyticsParams.put("return_bus_type", serviceDetails.getBusType());
                        if (serviceDetails.getBusTypeName() != null)
                            analyticsParams.put("return_bus_make", serviceDetails.getBusTypeName());
                        if (serviceDetails.getStartTimeTwfFormat() != null)
                            analyticsParams.put(appSession.getBusinessMode() + "_return_time", serviceDetails.getStartTimeTwfFormat());
                        if (serviceDetails.getTravelerAgentName() != null)
                            analyticsParams.put(appSession.getBusinessMode() + "_return_operator", serviceDetails.getTravelerAgentName());
                        if (serviceDetails.getIsRTC() != null && serviceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC)))
                            analyticsParams.put(appSession.getBusinessMode() + "_return_is_rtc", true);
                        else analyticsParams.put(appSession.getBusinessMode() + "_return_is_rtc", false);
                        if (serviceDetails.getFare() != null)
                            analyticsParams.put(appSession.getBusinessMode() + "_return_fare", serviceDetails.getFare());


                    }
                    if (searchBundle != null) {
                        if (searchBundle.getReturnSeatType() != null)
                            analyticsParams.put(appSession.getBusinessMode() + "_return_seat_type", searchBundle.getReturnSeatType());
                        if (searchBundle.getReturnSeaterCount() != null)
                            analyticsParams.put("return_seater_count", searchBundle.getReturnSeaterCount());
                        if (searchBundle.getReturnSleeperCount() != null)
                            analyticsParams.put("return_sleeper_count", searchBundle.getReturnSleeperCount());
                        if (searchBundle.getReturnSemiSeaterCount() != null)
                            analyticsParams.put("return_semi_seater_count", searchBundle.getReturnSemiSeaterCount());
                        if (searchBundle.getReturnConcessionDetails() != null && searchBundle.getReturnConcessionDetails().getConcessionName() != null)
                            analyticsParams.put(appSession.getBusinessMode() + "_return_concession_name", searchBundle.getReturnConcessionDetails().getConcessionName());
                        if (searchBundle.getReturnIsSingleLady() != null)
                            analyticsParams.put(appSession.getBusinessMode() + "_return_is_single_lady", true);
                        else analyticsParams.put(appSession.getBusinessMode() + "_return_is_single_lady", false);

                    }
                }
                analyticsParams.put("whatsapp_booking_details",isPrimeWhatsApp);
                analyticsParams.put("prime_selected",showPrime);
                analyticsParams.put("prime_type_selected",showPrime);
                // Passenger-derived keys need at least one passenger. The contact details and
                // change flags all come from the first passenger.
                if (passengers != null && passengers.size() > 0) {
                    analyticsParams.put(appSession.getBusinessMode() + "_onward_seat_count", passengers.size());
                    if (appSession.getSourceOfSelection() != null && appSession.getSourceOfSelection().equalsIgnoreCase(getString(R.string.from_return_journy))) {
                        analyticsParams.put(appSession.getBusinessMode() + "_return_seat_count", (passengers.size() * 2));
                        analyticsParams.put(appSession.getBusinessMode() + "_total_seats", passengers.size());
                    } else
                        analyticsParams.put(appSession.getBusinessMode() + "_total_seats", passengers.size());
                    if (passengers.get(0).getEmail() != null)
                        analyticsParams.put("contact_email", passengers.get(0).getEmail());
                    if (passengers.get(0).getMobilenumber() != null)
                        analyticsParams.put("contact_number", "+91" + passengers.get(0).getMobilenumber());
                    // Both change flags default to false and flip only when a stored value is
                    // present and differs, ignoring case. A logged-in user's details take
                    // precedence over the preference-stored email and mobile.
                    analyticsParams.put("contact_email_changed", false);
                    analyticsParams.put("contact_number_change", false);
                    if (user != null) {
                        if (user.getMobileNumber() != null && !user.getMobileNumber().equalsIgnoreCase(passengers.get(0).getMobilenumber()))
                            analyticsParams.put("contact_number_change", true);
                        if (user.getEmail() != null && !user.getEmail().equalsIgnoreCase(passengers.get(0).getEmail()))
                            analyticsParams.put("contact_email_changed", true);
                    } else {
                        if (appSession.getEmail() != null && !appSession.getEmail().equalsIgnoreCase(passengers.get(0).getEmail()))
                            analyticsParams.put("contact_email_changed", true);
                        if (appSession.getMobile() != null && !appSession.getMobile().equalsIgnoreCase(passengers.get(0).getMobilenumber()))
                            analyticsParams.put("contact_number_change", true);
                    }


                    if (passengers != null) {
                        // Per-passenger keys are numbered from 1 (name1, age1, gender1, ...). Any
                        // gender other than "F", including null, is reported as "Male".
                        int i = 0;
                        for (ABPassengerInfo passenger : passengers) {
                            i++;
                            analyticsParams.put("name" + i, passenger.getFullname());
                            analyticsParams.put("age" + i, passenger.getAge());
                            if (passenger.getGender() != null && passenger.getGender().equalsIgnoreCase("F"))
                                analyticsParams.put("gender" + i, "Female");
                            else analyticsParams.put("gender" + i, "Male");
                        }
                    }
                }
                if (paymentRequest != null && paymentRequest.getInsuranceType() != null && paymentRequest.getInsuranceType().length() > 0)
                    analyticsParams.put("travel_insurance", paymentRequest.getInsuranceType());
                if (paymentRequest != null && paymentRequest.getPrecancelcheck() != null && !TextUtils.isEmpty(paymentRequest.getPrecancelcheck())) {
                    // Only "1" counts as free cancellation. An empty or missing value leaves the
                    // key out, rather than reporting false.
                    if (paymentRequest.getPrecancelcheck().equalsIgnoreCase("1"))
                        analyticsParams.put("isFreecancellation", true);
                    else analyticsParams.put("isFreecancellation", false);
                }

                // abhicash_used is true only when the wallet check equals this exact value; a
                // missing request records false.
                if (paymentRequest != null && "1117".equalsIgnoreCase(paymentRequest.getWalletCheck()))
                    analyticsParams.put("abhicash_used", true);
                else analyticsParams.put("abhicash_used", false);
                if (paymentRequest != null && paymentRequest.getAbhicash() != null)
                    analyticsParams.put("abhicash_consumed", paymentRequest.getAbhicash());
                if (paymentMethod != null) {
                    // For net banking the option is the fixed "net_banking" and paymentMethod
                    // becomes the provider. Otherwise paymentMethod itself is the option and no
                    // provider key is sent.
                    if (isNetBanking) {
                        analyticsParams.put("payment_option_used", "net_banking");
                        analyticsParams.put("payment_provider", paymentMethod);
                    } else {
                        analyticsParams.put("payment_option_used", paymentMethod);
                    }
                }
                if (paymentRequest != null && paymentRequest.getCardtype() != null)
                    analyticsParams.put("card_type", paymentRequest.getCardtype());
                analyticsParams.put("saved_card_used", savedCardUsed);
                if (event.equalsIgnoreCase("charged")) {
                    appSession.logMessage("CTAP_CHARGED", " success");
                    // safe_t is set to true if any of the three sources carries a non-empty safety
                    // image id; otherwise the key is absent, never false. It is added only for
                    // "charged".
                    if (onwardServiceDetails != null && onwardServiceDetails.getSafetyImgMapID() != null
                            && !onwardServiceDetails.getSafetyImgMapID().equalsIgnoreCase(""))
                        analyticsParams.put("safe_t", true);
                    if (serviceDetails != null && serviceDetails.getSafetyImgMapID() != null
                            && !serviceDetails.getSafetyImgMapID().equalsIgnoreCase(""))
                        analyticsParams.put("safe_t", true);
                    if (searchBundle != null && searchBundle.getSafetyImgMapID() != null
                            && !searchBundle.getSafetyImgMapID().equalsIgnoreCase(""))
                        analyticsParams.put("safe_t", true);
                    appSession.logMessage("CTAP_CHARGED", " success 00" + analyticsParams.get("safe_t"));
                }


                // Marking the event sent before tracking means any later "charged" or
                // "booking_failure" call in this session skips the whole payload.
                appSession.setChargedEvent(true);
                appSession.trackEventEverywhere(event, analyticsParams);
            }
        } else  if (event.equalsIgnoreCase("app_rating")) {
            // analyticsParams here is the fresh map from the top of the method, so only these
            // three keys are sent. The rating is sent as text.
            analyticsParams.put("rating",String.valueOf(ratingBar.getRating()));
                analyticsParams.put("business", appSession.getBusinessMode());
                if (ticketReference != null) analyticsParams.put("ticket_number", ticketReference);
                appSession.trackCleverTapEvent(event, analyticsParams);
        }else {
            appSession.trackCleverTapEvent(event, analyticsParams);
        }
    }
    /**
     * Replaces the booking views with the failure panel. A "Network" status offers Retry, which
     * refetches the ticket with the message in the short text view. Any other status logs the fail
     * screen and offers Book Again, with the message in the detail view.
     */
    private void showPaymentStatus(String statusCode, String message) {
        contentLayout.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        secondaryInfoLayout.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);
        bookingLayout.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);
        contentLayout2.setVisibility(View.VISIBLE);
        actionContainer.setVisibility(View.VISIBLE);
        // Made visible for every status first; the non-network branch hides it again.
        retryButton.setVisibility(View.VISIBLE);
        if (statusCode.equalsIgnoreCase("Network")) {
            failureMessageText.setText(message);
            retryButton.setText("Retry");
            // The tag mirrors the label so other handlers can tell the button's current role.
            retryButton.setTag("Retry");
            bookAgainButton.setVisibility(View.GONE);
        } else {
            appSession.sendScreenName("Confirmation Screen (Fail)");
            failureMessageText.setVisibility(View.GONE);
            failureDetailText.setVisibility(View.VISIBLE);
            bookAgainButton.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
            failureDetailText.setText(message);
        }

        // A zero resource id means no icon exists for this status; the image is then left in its
        // current visibility.
        int imgRes = appSession.getErrorIconRes(statusCode);
        if (imgRes != 0) {
            errorImage.setVisibility(View.VISIBLE);
            Picasso.with(this).load(imgRes).into(errorImage);
        }

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appSession.logMessage("CONFIRMATION", "CONFIRMATION TICKET CALL RETRY");
                // Retry reruns the ticket fetch directly; the failure panel stays until that
                // call's callback updates the screen.
                fetchTicket();

            }
        });

        bookAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The GA event is sent on every tap, even when the guard below ignores the tap.
                HashMap<String, String> eventParam = new HashMap<>();
                eventParam.put("Category", "Fail Transaction");
                eventParam.put("Action", "Fail-Transaction-Book Again");
                eventParam.put("Label", "Users clicked Book Again button if transaction fails");
                appSession.sendGaEvent("Book Again", eventParam);

                // Guards against starting the book-again flow twice
                if (!activeFlag) {
                    showDefaultProgress();
                    // The flag is set before navigation starts, so a second tap while progress is
                    // showing does not start another flow.
                    activeFlag = true;
                    navigateBookAgain(1);
                }

            }
        });
    }

    LinearLayout bottomLayout3;

    private Float fare2 = 0f;
    ABCustomTextView
            dateText2;

    private LinearLayout bookingSummaryLayout, bookingInfoLayout;

    private ABCustomTextView transactionNumberText, operatorPnrText;

    private ABCustomTextView  fareKeyText, destinationText2, serviceNumberText;


    private ABCustomTextView  boardingPointText2;

    private ImageView errorTypeIcon;

    private ABCustomTextView failureText2;

    private ABCustomTextView amountText2;


    // Custom properties added to the purchase event
    private HashMap<String, Object> analyticsParams;

    /**
     * Switches the screen from the booking view to the failure view, fills in the texts for the
     * given case and logs the failure to analytics.
     */
    private void showFailure(String caseId, String errorTitle, String errorMessage) {

        contentLayout.setVisibility(View.GONE);
        bookingInfoLayout.setVisibility(View.GONE);
        bookingSummaryLayout.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);
        bookingLayout.setVisibility(View.GONE);
        contentLayout2.setVisibility(View.VISIBLE);
        actionContainer.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);

        appSession.sendScreenName("Confirmation Screen (Fail)");

        // The part after a blank line and "Request" is shown apart from the main message
        String errorMessages[] = errorMessage.split("\n\nRequest");
        String hint = "", message = "";
        if (errorMessages != null && errorMessages.length > 1 && errorMessages[1] != null && !errorMessages[1].equalsIgnoreCase("")) {
            hint = errorMessages[1];
            hintFailTextView.setText("Request" + hint);
        }
        // When the main part is empty, both failure texts keep whatever they showed before.
        if (errorMessages != null && errorMessages.length > 0 && errorMessages[0] != null && !errorMessages[0].equalsIgnoreCase("")) {
            message = errorMessages[0];
            failureText2.setText(message);
            failureSummaryText.setText(message);
        }
        failureMessageText.setVisibility(View.VISIBLE);
        failureText2.setVisibility(View.VISIBLE);
        appSession.logMessage("failure_case_id", " " + caseId);

        int iconId = 0;

        // Only cases 1122 and 1123 set up the error panel. Any other case id leaves iconId at 0,
        // so no type icon is loaded.
        switch (caseId) {

            case "1122":

                applyErrorConfig(errorHelpConfigs, caseId);

                errorLayout.setVisibility(View.VISIBLE);
                commonErrorLayout.setVisibility(View.GONE);

                errorTypeIcon.setVisibility(View.GONE);


                if (errorTitle != null) {
                    // The transaction number is shown on its own in transactionNumberText, so its
                    // label is removed from the title.
                    errorTitle = errorTitle.replace("\nTransaction Number:", "");
                    errorMessageText.setText(errorTitle);
                } else {
                    errorMessageText.setText(getString(R.string.oopsTitleText));
                }


                iconId = appSession.getErrorIconRes("Bus Confirmation Error");

                Picasso.with(this)
                        .load(2131231546)
                        .into(failureImageView);
                transactionNumberText.setVisibility(View.VISIBLE);
                String blank = " ";

                // A null order id falls back to a single space, so there is always text after the
                // label.
                String orderId = paymentResponse.getOrder_id() != null ? paymentResponse.getOrder_id() : blank;
                transactionNumberText.setText("Transaction Number - ");
                transactionNumberText.append(orderId);
                
                break;

            case "1123":

                applyErrorConfig(errorHelpConfigs, caseId);

                errorLayout.setVisibility(View.VISIBLE);
                commonErrorLayout.setVisibility(View.GONE);

                errorTypeIcon.setVisibility(View.GONE);

                Picasso.with(this)
                        .load(2131231402)
                        .into(failureImageView);
                transactionNumberText.setVisibility(View.GONE);
                if (errorTitle != null) {
                    errorMessageText.setText(errorTitle);
                } else {
                    errorMessageText.setText(getString(R.string.oopsTitleText1));
                }

                iconId = appSession.getErrorIconRes("Bus Transaction error");

                break;

        }

        retryButton.setText("Book Again");

        // Each case hides errorTypeIcon first. It comes back only when an icon resource was
        // resolved, where 0 means none.
        if (iconId != 0) {
            errorTypeIcon.setVisibility(View.VISIBLE);
            Picasso.with(this)
                    .load(iconId)
                    .into(errorTypeIcon);
        }

        bookAgainButton.setVisibility(View.VISIBLE);
        bookAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("Category", "Fail Transaction");
                params.put("Action", "Fail-Transaction-Book Again");
                params.put("Label", "Users clicked Book Again button if transaction fails");
                appSession.sendGaEvent("Book Again", params);

                // activeFlag is set before navigating, so repeated taps while the progress view is
                // up do not start book-again twice. Nothing in this screen clears it again.
                if (!activeFlag) {
                    showDefaultProgress();
                    activeFlag = true;
                    navigateBookAgain(1);
                }

            }
        });

       
        // The analytics message uses failureMessageText when it holds text. Otherwise it falls
        // back to errorTitle, which for case 1122 has already had the transaction label removed.
        String errorMsg = null;
        if (failureMessageText != null && failureMessageText.getText() != null && failureMessageText.getText().toString().length() > 0)
            errorMsg = failureMessageText.getText().toString();

        else errorMsg = errorTitle;
        trackPaymentEvent("booking_failure",errorMsg);

    }

    /**
     * When the session has no user, the user held before is kept.
     */
    private void loadUser() {

        if (appSession.getUser() != null) {
            user = appSession.getUser();
        }
    }

    /**
     * Only the first config whose case id contains caseId is applied. The match is by substring,
     * so an entry such as "1122,1123" serves both cases. Null or empty fields leave the matching
     * view, or the earlier deepLinkUrl, unchanged.
     */
    private void applyErrorConfig(ArrayList<ErrorHelpConfigModel> data, String caseId) {

        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {

                if (data.get(i).getCaseid().contains(caseId)) {

                    if (data.get(i).getMessage1() != null && !data.get(i).getMessage1().equalsIgnoreCase(""))
                        chatMessage1TextView.setText(data.get(i).getMessage1());

                    if (data.get(i).getMessage2() != null && !data.get(i).getMessage2().equalsIgnoreCase(""))
                        chatMessage2TextView.setText(data.get(i).getMessage2());

                    if (data.get(i).getImgUrl() != null && !data.get(i).getImgUrl().equalsIgnoreCase(""))
                        Picasso.with(this)
                                .load(data.get(i).getImgUrl())
                                .into(errorImage);

                    if (data.get(i).getDeepLinkUrl() != null && !data.get(i).getDeepLinkUrl().equalsIgnoreCase("")) {
                        deepLinkUrl = data.get(i).getDeepLinkUrl();
                    }
                    return;
                }
            }

        }
    }



    private StringBuilder ticketInfoBuilder;
    private void sendPurchaseEvent() {
        // The ticket count is the number of comma-separated seats, for example "A1,A2,B3" gives 3.
        // An empty seat string still counts as 1.
        int ticketCount = paymentRequest.getSelectedSeats().split(",").length;
        Double price = (double) fare2;

        StringBuilder category = new StringBuilder();
        // RTC services are reported under the "RTC" category, and all others under "Travels".
        if (onwardServiceDetails.getIsRTC() != null && onwardServiceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {
            category.append("RTC");
        } else category.append("Travels");

        StringBuilder busType = new StringBuilder();
        if (onwardServiceDetails.getBusTypeName() != null) {
            busType.append(onwardServiceDetails.getBusTypeName());
        }
        StringBuilder travelsName = new StringBuilder();
        if (onwardServiceDetails.getTravelerAgentName() != null) {
            travelsName.append(onwardServiceDetails.getTravelerAgentName());
        }

        //BRANCH ANALYTICS
        BranchUniversalObject buo = new BranchUniversalObject();

        ContentMetadata metadata = new ContentMetadata()
                .setPrice(price, CurrencyType.INR)
                .setProductBrand(busType.toString())
                .setProductCategory(ProductCategory.BUSINESS_AND_INDUSTRIAL)
                .setProductName(travelsName.toString())
                .setProductVariant(category.toString())
                .setQuantity((double) ticketCount)
                .setSku(onwardSearchData.getSourceName() + " - " + onwardSearchData.getDestinationName());

        metadata.setContentSchema(BranchContentSchema.COMMERCE_PRODUCT);

        buo.setContentMetadata(metadata);

        BranchEvent event = new BranchEvent(BRANCH_STANDARD_EVENT.PURCHASE);

        // A missing coupon is sent as an empty string rather than null.
        event.setCoupon(paymentRequest.getCouponCode() != null ? paymentRequest.getCouponCode() : "");
        event.setCurrency(CurrencyType.INR);
        event.setTransactionID(ticketInfoBuilder != null ? ticketInfoBuilder.toString() : "");
        event.setRevenue(price);
        event.setSearchQuery(onwardSearchData.getSourceName() + " - " + onwardSearchData.getDestinationName());

        // Add custom analytics params
        for (Map.Entry<String, Object> entry : analyticsParams.entrySet())
            event.addCustomDataProperty(entry.getKey().toString(), entry.getValue().toString());

        // The content item is attached before logging, so the logged purchase carries the metadata
        // built above.
        event.addContentItems(buo);

        event.logEvent(this);
    }


    private void populateTicketDetails() {
        // Without a built ticket info, the fare breakdown keeps its previous text.
        if (ticketInfoBuilder != null) fareBreakdownText.setText(ticketInfoBuilder.toString());

        operatorPnrText.setText(onwardGetTicket.getOperator_PNR());
        boardingPointText.setText(journeyDateTime);
        journeyDateText.setText( journeyDate);
        boardingPointText2.setText(onwardGetTicket.getBoarding_At());
        droppingPointText.setText(onwardGetTicket.getTo());
        // Shows the rupee sign followed by Float.toString, so a fare2 of 650 appears as 650.0.
        fareText.setText(getString(R.string.rupee_string) + fare2);
        destinationText2.setText(onwardSearchData.getDestinationName());
        dateText.setText(onwardSearchData.getSourceName());
        sourceText.setText(onwardSearchData.getSourceName());
        cancelText.setText(onwardSearchData.getDestinationName());

        operatorNameText.setText(onwardGetTicket.getOperator_Name());
        String layoutType = onwardGetTicket.getLayouttype();
        appSession.identity(layoutType);
        layoutTypeText.setText(layoutType);


        // The service number row is shown for any non-null value, even an empty one.
        if (onwardGetTicket.getService_Number() != null) {

            serviceNumberLayout.setVisibility(View.VISIBLE);
            serviceNumberText.setText(onwardGetTicket.getService_Number());
        } else {

            serviceNumberLayout.setVisibility(View.GONE);
        }

        // Phone numbers inside the landmark become tel: links. The movement method is needed for
        // taps on those links to open them.
        if (onwardGetTicket.getLandmark() != null && !onwardGetTicket.getLandmark().equalsIgnoreCase("")) {

            landmarkLayout.setVisibility(View.VISIBLE);
            landmarkText.setText(onwardGetTicket.getLandmark());
            Linkify.addLinks(landmarkText, Patterns.PHONE, "tel:", Linkify.sPhoneNumberMatchFilter, Linkify.sPhoneNumberTransformFilter);
            landmarkText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            landmarkLayout.setVisibility(View.GONE);
        }


    }
	private LinearLayout bottomLayout;
	private StringBuilder pnrBuilder;
	private ABCustomTextView journeyTitleText;
	private ABCustomTextView pnrText;
	private ABCustomTextView journeyDateText;
	private ABCustomTextView droppingText;
	private ABCustomTextView boardingText;
	private ABCustomTextView operatorText;
	private ABCustomTextView busTypeText;
	private ABCustomTextView insuranceText;
	private ABCustomTextView seatNumbersText;
	private LinearLayout secondaryLayout;
	private ABCustomTextView fareText2;
	private ABCustomTextView cancelText;
	private ABCustomTextView statusText;
	private String ticketStatus;
	private ABCustomTextView failureText;
	private ABCustomTextView successStartText;
	private ABCustomTextView successEndText;
	private ABCustomTextView successRouteText;
	private ABCustomTextView messageText;
	private ABCustomTextView infoText;
	private ABCustomTextView noteText;
	private String totalFareText;
	private LinearLayout footerLayout;
	private String seatNumbers;
	private ImageView successImage;
	private CardView primeCard;
	private ABCustomTextView primeMessageText;

/**
 * Fills the return-journey confirmation screen. It fixes which sections are visible, builds the
 * onward failure and return success banners, and then, for each return ticket, fills fares, date,
 * passengers and route. For a guest, it also stores every ticket locally.
 */
private void populateTicketViews(GetTicketResponse ticketResponse) {
		
			detailsLayout.setVisibility(View.VISIBLE);
			secondaryLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			contentLayout2.setVisibility(View.GONE);
			bookAgainButton.setVisibility(View.GONE);
			actionLayout.setVisibility(View.VISIBLE);
			buttonLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);
			primeCard.setVisibility(View.GONE);
			
			statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ticketsuccess));
			successImage.setImageDrawable(getResources().getDrawable(R.drawable.success));
			
			// The prime card appears only when showPrime is set and either there are no prime
			// details or isPrimeMember is "0". Prime details with a null flag keep it hidden.
			if((ticketResponse.getPrimeDetails() == null || (ticketResponse.getPrimeDetails().getIsPrimeMember() != null && ticketResponse.getPrimeDetails().getIsPrimeMember().equalsIgnoreCase("0"))) && showPrime){
				primeCard.setVisibility(View.VISIBLE);
				primeMessageText.setText(ticketResponse.getPrimeMessage() != null ? ticketResponse.getPrimeMessage() : getString(R.string.failed_prime_details));
			} 
			
			if (ticketResponse.getFailureMessage() != null) {
				String failureMessage = ticketResponse.getFailureMessage();
				SpannableStringBuilder text = new SpannableStringBuilder();
				String sourceToDest = null;
				String startFailureMsg = null;
				String endFailureMsg = null;
				// The trailing space separates the route from the message tail it is joined to.
				if(onwardSearchData.getSourceName() != null && onwardSearchData.getDestinationName() != null){
					sourceToDest = onwardSearchData.getSourceName() + " to " + onwardSearchData.getDestinationName() + " "; 
				}
				
				if(failureMessage != null){
					int end = failureMessage.indexOf("your onward journey");
					if(end != -1){
						startFailureMsg = failureMessage.substring(0, end);
					}
					// 14 is the length of "onward journey", so the tail starts right after that
					// phrase. For "Booking for your onward journey failed", the head is "Booking
					// for ", the route is inserted, and the tail is " failed". The head is cut
					// before "your", so that word is replaced by the route text.
					endFailureMsg = failureMessage.substring(failureMessage.indexOf("onward journey") + 14);
				}
				Spannable head = null, middle = null, end = null;
				if (startFailureMsg != null) {
					head = new SpannableString(startFailureMsg);
				} if (head != null) {
					head.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.loginOrTextColor)), 0, head.length(), 0);
					text.append(head);
				} if (sourceToDest != null) {
					middle = new SpannableString(sourceToDest);
				} if (middle != null) {
					middle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textcolor)), 0, middle.length(), 0);
					middle.setSpan(new StyleSpan(Typeface.BOLD), 0, middle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					text.append(middle);
				} if (endFailureMsg != null) {
					end = new SpannableString(endFailureMsg);
				} if (end != null) {
					end.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.loginOrTextColor)), 0, end.length(), 0);
					text.append(end);
				}
				failureText.setText(text);
			} if (ticketResponse.getSuccessMessage() != null) {
				String successMessage = ticketResponse.getSuccessMessage();
				String sourceToDest = null;
				// The return route text is null when there is no return search, and the route view
				// is then set to null.
				if(returnSearchData != null && returnSearchData.getSourceName() != null && returnSearchData.getDestinationName() != null){
					sourceToDest = returnSearchData.getSourceName() + " to " + returnSearchData.getDestinationName() + " "; 
				}
				if(successMessage != null){
					String startSuccessMsg = null;
					int trip = successMessage.indexOf("return journey");
					if(trip != -1){
						startSuccessMsg = successMessage.substring(0, trip);
					}
					// Same split as the onward message: 14 is the length of "return journey". The
					// head goes to successStartText with newlines removed, the route to
					// successRouteText, and the rest to successEndText.
					String endSuccessMsg = successMessage.substring(successMessage.indexOf("return journey") + 14);
					if (startSuccessMsg != null) {
						successStartText.setText(startSuccessMsg.replace("\n", ""));
					}
					successRouteText.setText(sourceToDest);
					successEndText.setText(endSuccessMsg);
				}
			}
			if(confirmationMessage != null){
				failureContactTextView.setText(confirmationMessage);
			}
			// This block runs once for every ticket whose trip type is "R". The view texts end up
			// showing the last such ticket. The guest save loop further down also runs inside it,
			// once per matching ticket.
			for(int i = 0; i < ticketResponse.getTicketList().size();i++){
				if(ticketResponse.getTicketList().get(i).getTripType().equalsIgnoreCase("R")){
					GetTicket ticketList = ticketResponse.getTicketList().get(i);
					if(ticketList != null){
						
						pnrBuilder = new StringBuilder();
						StringBuilder selectedSeatsBuilder = new StringBuilder();
						// This is reset per return ticket, so only the last pass's sum remains.
						convenienceFee = 0.0F;
						try {
							if(ticketResponse.getTicketList().size() > 0){
								for(int p = 0, len = ticketResponse.getTicketList().size(); p < len; p++){
									if(ticketResponse.getTicketList().get(p).getTripType().equalsIgnoreCase(getString(R.string.return_ticket))){
										pnrBuilder.append(ticketResponse.getTicketList().get(p).getPNR());
										selectedSeatsBuilder.append(ticketResponse.getTicketList().get(p).getSelectedSeats()); 
										// A comma is skipped only after the last index of the
										// whole list, not the last return ticket. So when the
										// final ticket is not a return, a trailing comma is left
										// and removed below.
										if(p != (ticketResponse.getTicketList().size() -1)){
											pnrBuilder.append(",");
											selectedSeatsBuilder.append(",");
										}
										// This sums the fares of the return tickets only; it was
										// reset to 0 above. For example, "450.00" and "450.00"
										// give 900.0. A fare that is null or not numeric throws
										// here and jumps to the outer catch, which skips the total
										// and every fare row below.
										convenienceFee += Float.parseFloat(ticketResponse.getTicketList().get(p).getFare());
									}
								} 
								try {										
									// This strips a trailing comma, for example "P1,P2," becomes
									// "P1,P2". On an empty builder, substring(-1) throws and the
									// catch leaves it empty.
									String t = pnrBuilder.substring(pnrBuilder.length() -1);
									if(t.equalsIgnoreCase(",")){
										pnrBuilder.deleteCharAt(pnrBuilder.length() -1);
									}
									String d = selectedSeatsBuilder.substring(selectedSeatsBuilder.length() -1);
									if(d.equalsIgnoreCase(",")){
										selectedSeatsBuilder.deleteCharAt(selectedSeatsBuilder.length() -1);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// This uses the default locale, so the decimal separator follows the
							// device. A zero total hides the whole fare breakdown below.
							String totalAmount = getString(R.string.rupee_string) + String.format("%.2f", totalFare);
							totalText.setText(totalAmount);

							if (totalFare == 0) {
								fareLayout.setVisibility(View.GONE);
							} else {
								fareLayout.setVisibility(View.VISIBLE);
							}

							if (ticketResponse.getFares() != null) {
								if (ticketResponse.getFares().getBaseFare() != null) {
									String basefare = getString(R.string.rupee_string) + ticketResponse.getFares().getBaseFare();
									baseFareText.setText(basefare);
								}
								if (ticketResponse.getFares().getAbhicash() != null) {
									String abhibus_cash = getString(R.string.rupee_string) + ticketResponse.getFares().getAbhicash();
									abhicashText.setText(abhibus_cash);
								}
								if (ticketResponse.getFares().getFare() != null) {
									String total_amount = getString(R.string.rupee_string) + ticketResponse.getFares().getFare();
									totalFareText = getString(R.string.rupee_string) + ticketResponse.getFares().getFare();
									fareText2.setText(total_amount);
								}
								if (ticketResponse.getFares().getOperatorDiscount() != null) {
									String operatorDiscountValue = getString(R.string.rupee_string) + ticketResponse.getFares().getOperatorDiscount();
									operatorDiscountText.setText(operatorDiscountValue);
								}
								if (ticketResponse.getFares().getOtherDiscount() != null) {
									String otherDiscountValue = getString(R.string.rupee_string) + ticketResponse.getFares().getOtherDiscount();
									otherDiscountText.setText(otherDiscountValue);
								}
								if (ticketResponse.getFares().getServiceCharge() != null) {
									serviceChargeLayout.setVisibility(View.VISIBLE);
									String serviceChargeValue = getString(R.string.rupee_string) + ticketResponse.getFares().getServiceCharge();
									serviceChargeText.setText(serviceChargeValue);
								} else {
									serviceChargeLayout.setVisibility(View.GONE);
								}
								if (ticketResponse.getFares().getServiceTaxAmt() != null) {
									String serviceTaxValue = getString(R.string.rupee_string) + ticketResponse.getFares().getServiceTaxAmt();
									serviceTaxText.setText(serviceTaxValue);
								}
								// The three RTC-only rows start hidden. Each one is shown only for
								// an RTC service whose fare carries that value.
								levyFeeLayout.setVisibility(View.GONE);
								tollFeeLayout.setVisibility(View.GONE);
								serviceFeeLayout.setVisibility(View.GONE);
								// Toll, service and levy fees appear only when isRTC matches the
								// resource value.
								if (serviceDetails != null && serviceDetails.getIsRTC() != null && serviceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {
									if (ticketResponse.getFares().getTollFee() != null) {
										tollFeeLayout.setVisibility(View.VISIBLE);
										String tollFeeValue = getString(R.string.rupee_string) + ticketResponse.getFares().getTollFee();
										tollFeeText.setText(tollFeeValue);
									}
									if (ticketResponse.getFares().getServiceFee() != null) {
										serviceFeeLayout.setVisibility(View.VISIBLE);
										String serviceFeeValue = getString(R.string.rupee_string) + ticketResponse.getFares().getServiceFee();
										serviceFeeText.setText(serviceFeeValue);
									}
									if (ticketResponse.getFares().getLevyFee() != null) {
										levyFeeLayout.setVisibility(View.VISIBLE);
										String levyFeeValue = getString(R.string.rupee_string) + ticketResponse.getFares().getLevyFee();
										levyFeeText.setText(levyFeeValue);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						journeyTitleText.setText(getString(R.string.return_journy_title));
						// This is set outside the fare try block. PNRs and seats gathered before
						// any exception are still shown.
						pnrText.setText(pnrBuilder.toString());
						seatNumbersText.setText(selectedSeatsBuilder.toString());
						seatNumbers = selectedSeatsBuilder.toString();
						if (ticketList.getJourneyDate() != null) {
								// The incoming date is dd-MM-yyyy. It is re-emitted as yyyy-MMM-dd
								// with Locale.US, so the month is an English abbreviation without
								// '-', and the split yields [year, month, day].
								DateFormat formatter1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
								try {
						        	calendar.setTime(formatter1.parse(ticketList.getJourneyDate()));
								    DateFormat formatter = new SimpleDateFormat("yyyy-MMM-dd", Locale.US);  
							    	Date journeyDate = formatter.parse(formatter.format(calendar.getTime()));
							    	String journeyDateString = formatter.format(calendar.getTime());
							    	String dayOfTheWeek = new SimpleDateFormat("EEEE", Locale.US).format(journeyDate);
							    	String journeyDateStrings[] = journeyDateString.split("-");
							        // The screen shows "<weekday>, <dd> <MMM>" with the reporting
							        // time. journeyDateTime holds "<dd> <MMM> <yyyy>" with the
							        // 24-hour reporting time instead.
							        String journeyDisplayDate = dayOfTheWeek + ", " + (journeyDateStrings[2] + " " + journeyDateStrings[1]);
							        journeyDateTime = (journeyDateStrings[2]) + " " + journeyDateStrings[1] + " " + journeyDateStrings[0] + " at " + ticketList.getReportingTimeTwfFormat();
							        journeyDateText.setText(journeyDisplayDate + " at " + ticketList.getReporting_Time());
								} catch (Exception e) {
									// When the date cannot be parsed, the raw server date is shown
									// instead.
									journeyDateText.setText(ticketList.getJourneyDate() + " at " + ticketList.getReporting_Time());
								}
						} // end of travel date
						
						destinationText.setText(returnSearchData.getDestinationName());
						sourceText.setText(returnSearchData.getSourceName());
						showTicket(ticketList);
						
						
						// Passenger rows always come from the first ticket in the list, whatever
						// its trip type, not from the return ticket being rendered.
						if(ticketResponse.getTicketList().get(0).getPassengerdetails() != null && ticketResponse.getTicketList().get(0).getPassengerdetails().size() > 0){
							passengerLayout.setVisibility(View.VISIBLE);
							// The layout is cleared first because this block can run once per
							// return ticket. Without it, rows would pile up.
							passengerLayout.removeAllViews();
							// These lookups go through the activity, so they return the first
							// views with these ids in the whole layout, not the rows inflated
							// below.
							TextView passengerDetailsView = (TextView) findViewById(R.id.passengerDetailsTextView);
							TextView seatNosView = (TextView) findViewById(R.id.seatNosTextView);
							passengerDetailsView.setTypeface(appSession.getRegularTypeface());
							seatNosView.setTypeface(appSession.getRegularTypeface());
							
							LayoutInflater mInflater = LayoutInflater.from(this);
							for(int j = 0; j < ticketResponse.getTicketList().get(0).getPassengerdetails().size(); j++){
								
								// The row is inflated against passengerLayout for its layout
								// params but not attached; it is added explicitly after it is
								// filled.
								View view = mInflater.inflate(R.layout.row_passengerinfo, passengerLayout, false);
								
								TextView passengerText = (TextView) view.findViewById(R.id.passengerDetailsTextView);
								TextView seatText = (TextView) view.findViewById(R.id.seatNosTextView);
								
								passengerText.setTextColor(ContextCompat.getColor(this, R.color.loginEditTextColor));
								seatText.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
								
								passengerText.setTypeface(appSession.getLightTypeface());
								seatText.setTypeface(appSession.getRegularTypeface());
								if(ticketResponse.getTicketList().get(0).getPassengerdetails() != null && ticketResponse.getTicketList().get(0).getPassengerdetails().size() > 0){
									String passengerNameText = ticketResponse.getTicketList().get(0).getPassengerdetails().get(j).getPassengerName() != null ? ticketResponse.getTicketList().get(0).getPassengerdetails().get(j).getPassengerName() : "";
									String genderText = ticketResponse.getTicketList().get(0).getPassengerdetails().get(j).getGenderType() != null ? ticketResponse.getTicketList().get(0).getPassengerdetails().get(j).getGenderType() : "";
									String ageText = ticketResponse.getTicketList().get(0).getPassengerdetails().get(j).getAge() != null ? ticketResponse.getTicketList().get(0).getPassengerdetails().get(j).getAge() : "";
									String seatNumText = ticketResponse.getTicketList().get(0).getPassengerdetails().get(j).getSeatNum() != null ? ticketResponse.getTicketList().get(0).getPassengerdetails().get(j).getSeatNum() : "";
									if(passengerNameText != null && genderText != null && ageText != null){
										// This produces rows like "1. <name>, <gender>, <age>
										// years". Missing fields fall back to "" and leave the
										// commas in place.
										passengerText.setText((j+1) + ". " + passengerNameText+ ", " + genderText + ", " + ageText + " years");
									}
									seatText.setText(seatNumText);
								}
	
								passengerLayout.addView(view);
							}
						}
						
						
						// The dropping point prefers the return search's dropping name and falls
						// back to the ticket's destination.
						if (returnSearchData != null && returnSearchData.getDroppingName() != null) {
							droppingText.setText(returnSearchData.getDroppingName());
						} else {
							droppingText.setText(ticketList.getTo());
						} 
						
						if (ticketList.getBoarding_At() != null) {
							boardingText.setText(ticketList.getBoarding_At());
						} 
						if (ticketList.getOperator_Name() != null) {
							operatorText.setText(ticketList.getOperator_Name());
						} 

						if (ticketList.getLayouttype() != null) {
								String layoutType = ticketList.getLayouttype();
								appSession.identity(layoutType);
								busTypeText.setText(layoutType);
						} 
						
						// Without an insurance selection, the row shows the sampleBaseFare string.
						if (returnSearchData != null && returnSearchData.isInsuranceCheck()) {
							String insurance_price = getString(R.string.rupee_string) + returnSearchData.getInsuranceAmount();
							insuranceText.setText(insurance_price);
						} else {
							insuranceText.setText(getString(R.string.sampleBaseFare));
						}
						
						// Every ticket in the response is stored for a guest, onward as well as
						// return.
						for(int k = 0; k < ticketResponse.getTicketList().size(); k++){
							GetTicket ticket = ticketResponse.getTicketList().get(k);
							// trips of guest users are kept locally
							if(user == null){
								ABTrip trip = new ABTrip();
								
     							// The stored date is rewritten from dd-MM-yyyy to dd-MMM-yyyy. If
     							// parsing fails, the server string is stored as is.
     							DateFormat formatter1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
	    						DateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
			    				try {
							    	Date date = formatter1.parse(ticket.getJourneyDate());
							   		calendar.setTime(date);
							   		trip.setJourneyDate(formatter.format(calendar.getTime()));
						        } catch (ParseException e1) {
						        	e1.printStackTrace();
						        	trip.setJourneyDate(ticket.getJourneyDate());
						        }								

								trip.setType(getResources().getString(R.string.upcoming));


								// Missing text fields are stored as a single space. Reporting time
								// below uses an empty string instead.
								if(ticket.getLandmark() != null){
									trip.setLandmark(ticket.getLandmark());
								} else{
									trip.setLandmark(" ");
								}
								if(ticket.getBoarding_At() != null){
									trip.setBoardingPlace(ticket.getBoarding_At());
								} else{
									trip.setBoardingPlace(" ");
								}
								if(ticket.getDeparture_Time() != null){
									trip.setBoardingTime(ticket.getDeparture_Time());
								} else{
									trip.setBoardingTime(" ");
								}
								if(ticket.getDepartureTimeTwfFormat() != null){
									trip.setBoardingTimeTwfFormat(ticket.getDepartureTimeTwfFormat());
								} else{
									trip.setBoardingTimeTwfFormat(" ");
								}
								
								if(ticket.getLayouttype() != null){
										String layoutType = ticket.getLayouttype();
										appSession.identity(layoutType);
										trip.setBusType(layoutType);
								} else{
									trip.setBusType(" ");
								}

								if(ticket.getFrom() != null){
										trip.setSource(ticket.getFrom());
								} else{
									trip.setSource(" ");
								}
								if(ticket.getTo() != null){
										trip.setDestination(ticket.getTo());
								} else{
									trip.setDestination(" ");
								}
								if(ticket.getPassenger1() != null){
										trip.setName(ticket.getPassenger1());
								} else{
									trip.setName(" ");
								}
								if(ticket.getOperator_Name() != null){
									trip.setOperatorName(ticket.getOperator_Name());
								} else{
									trip.setOperatorName(" ");
								}
								if(ticket.getReporting_Time() != null){
									trip.setStartTime(ticket.getDeparture_Time());
								} else{
									trip.setStartTime(" ");
								}
								if(ticket.getFare() != null){
									trip.setTotalAmount(ticket.getFare());
								} else{
									trip.setTotalAmount(" ");
								}
								if(ticket.getPNR() != null){
									trip.setTicketNo(ticket.getPNR());
								} else{
									trip.setTicketNo(" ");
								}
								if(ticket.getSelectedSeats() != null){
									trip.setSelectedSeats(ticket.getSelectedSeats());
								} else{
									trip.setSelectedSeats(" ");
								}
								if(ticket.getCustPhoneNumber() != null){
									trip.setPhone_number(ticket.getCustPhoneNumber());
								} else{
									trip.setPhone_number(" ");
								}
								if(ticket.getSourceid() != null){
									// When the ticket lacks ids, they fall back to the onward
									// search, even for a return ticket.
									trip.setSourceId(ticket.getSourceid());
								} else {
									trip.setSourceId(onwardSearchData.getSourceId());
								}
								if(ticket.getDestinationid() != null){
									trip.setDestinationId(ticket.getDestinationid());
								} else{
									trip.setDestinationId(onwardSearchData.getDestinationId());
								}
								// This value is only ever set on rows saved without a user.
								String str = "0";
		    					trip.setIsLoggedIn(str);
		    					if(ticket.getReporting_Time() != null){
									trip.setReportingTime(ticket.getReporting_Time());
		    					} else {
		    						trip.setReportingTime("");
		    					}
		    					if(ticket.getReportingTimeTwfFormat() != null){
									trip.setReportingTimeTwfFormat(ticket.getReportingTimeTwfFormat());
		    					} else {
		    						trip.setReportingTimeTwfFormat(" ");
		    					}
		    					trip.setDiscountAmt(ticket.getDiscount());
		    					trip.setAbhicash(ticket.getAbhicash());
		    					trip.setServiceTaxAmount(ticket.getServiceTaxAmt());
		    					trip.setInsuranceAmt(ticket.getInsuranceAmt());
		    					trip.setHistory_id(ticket.getHistory_id());
		    					if(ticket.getService_Number() != null){
		    						trip.setServiceNumber(ticket.getService_Number());
		    					}
		    					if(ticket.getServiceCharge() != null){
		    						trip.setServiceCharge(ticket.getServiceCharge());
		    					}
		    					if(ticket.getServiceFee() != null){
		    						trip.setServiceFee(ticket.getServiceFee());
		    					}
		    					if(ticket.getLevyFee() != null){
		    						trip.setLevyFee(ticket.getLevyFee());
		    					}
		    					if(ticket.getTollFee() != null){
		    						trip.setTollFee(ticket.getTollFee());
		    					}
		    					if(ticket.getBaseFare() != null){
		    						trip.setBaseFare(ticket.getBaseFare());
		    					}
		    					if(ticket.getOperatorDiscount() != null){
		    						trip.setOperatorDiscount(ticket.getOperatorDiscount());
		    					}
		    					if(ticket.getOtherDiscount() != null){
		    						trip.setOtherDiscount(ticket.getOtherDiscount());
		    					}
		    					// The dropping place is taken from the onward search for every
		    					// stored ticket, return included.
		    					if(onwardSearchData != null && onwardSearchData.getDroppingName() != null){
		    						trip.setDroppingPlace(onwardSearchData.getDroppingName());
		    					}
		    					if(ticket.getTripType() != null){
		    						trip.setTripType(ticket.getTripType());
		    					}
		    					if(ticket.getService_Name() != null){
		    						trip.setServiceName(ticket.getService_Name());
		    					}
								String appRoute = "1";
		    					trip.setBookType(appRoute);
		    					if(ticket.getOverallRating() != null){
		    						trip.setOverallRating(ticket.getOverallRating());
		    					}
		    					if(ticket.getFeedbackUrl() != null){
		    						trip.setFeedbackUrl(ticket.getFeedbackUrl());
		    					}
	    						if(ticket.getEnableEdit() != null){
	    							trip.setEnableEdit(ticket.getEnableEdit());
	    						}
	    						if(ticket.getEnableConfirmationProb() != null){
	    							trip.setEnableConfirmationProb(ticket.getEnableConfirmationProb());
	    						}
	    						if(ticket.getOperator_PNR() != null){
	    							trip.setOperatorPnr(ticket.getOperator_PNR());
	    						}
	    						if(ticket.getVehicleNumber() != null){
	    							trip.setVehicleNumber(ticket.getVehicleNumber());
	    						}
								if(ticket.getConfirmProbObj() != null){
									Gson gson = new Gson();
									// The confirmation probability object is kept as a JSON
									// string, because the trip row holds it as text.
									String confirmObj = gson.toJson(ticket.getConfirmProbObj());
									trip.setConfirmationProbData(confirmObj);
								}
								// The trip is saved before its passengers. Passengers are tied to
								// it only through the PNR string below, and an empty PNR leaves
								// them unlinked.
								trip.save();
								if(ticket.getPassengerdetails() != null && ticket.getPassengerdetails().size() > 0) {
									for(TripPassengers passenger : ticket.getPassengerdetails()){
										TripPassengers passengers = new TripPassengers();
										if(passenger.getAge() != null){
											passengers.setAge(passenger.getAge());
										} else {
											passengers.setAge("");
										}
										if(passenger.getGenderType() != null){
											passengers.setGenderType(passenger.getGenderType());
										} else {
											passengers.setGenderType("");
										}
										if(passenger.getPassengerName() != null){
											passengers.setPassengerName(passenger.getPassengerName());
										} else {
											passengers.setPassengerName("");
										}
										if(passenger.getSeatNum() != null){
											passengers.setSeatNum(passenger.getSeatNum());
										} else {
											passengers.setSeatNum("");
										}
										if(ticket.getPNR() != null){
											passengers.setTicket(ticket.getPNR());
										} else {
											passengers.setTicket("");
										}
										passengers.save();
									}
								}
								
								saveFareDetails(ticket);
							} 
						} 

						sendEnhancedProduct();
					}
				}
			} 
	}
    /**
     * fare feeds the onward confirmation event, and fare2 is the purchase value sent to Firebase,
     * Facebook and the revenue count.
     */
    private Float fare = 0f;
    private ABCustomTextView ticketNumberText;
    private ABCustomTextView buspartneridtextViewTitle;
    private float discountAmount;
    private LinearLayout secondaryPassengerLayout;

    private String returnSeatNumbers;
    /**
     * This builder may be null; updateTicketDetails skips the ticket number when it is.
     */
    private StringBuilder ticketNumbersBuilder;

    private void trackEcommercePurchase() {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // A comma-separated seat list gives the passenger count, so "12,13,14" counts as 3.
        // Trailing empty entries are dropped by split, and an empty string still counts as 1.
        String[] seats = paymentRequest.getSelectedSeats().split(",");
        int quantity = seats.length;

        appSession.logMessage("quantity", String.valueOf(quantity));

        Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, paymentResponse.getOrder_id());
        String locationValue = onwardSearchData.getSourceName() + " - " + onwardSearchData.getDestinationName();
        bundle.putString(FirebaseAnalytics.Param.LOCATION, locationValue);
        bundle.putString(FirebaseAnalytics.Param.ORIGIN, onwardSearchData.getSourceName());
        bundle.putString(FirebaseAnalytics.Param.DESTINATION, onwardSearchData.getDestinationName());
        bundle.putString(FirebaseAnalytics.Param.TRAVEL_CLASS, onwardServiceDetails.getBusTypeName());
        // Firebase and the Facebook logger below both report fare2 as the purchase value in INR.
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.valueOf(fare2));

        bundle.putLong("number_of_passengers", quantity);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "INR");

        mFirebaseAnalytics.logEvent("ecommerce_purchase", bundle);
        appSession.logMessage("onwardValuesFireBase", String.valueOf(bundle));

        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        Bundle params = new Bundle();
        params.putString("fb_content_id", paymentResponse.getOrder_id());
        params.putString("fb_search_string", onwardSearchData.getSourceName() + " - " + onwardSearchData.getDestinationName());
        params.putString("fb_content_type", onwardServiceDetails.getBusTypeName());
        params.putInt("fb_num_items", quantity);
        params.putString("fb_currency", "INR");
        Currency currency = Currency.getInstance("INR");
        logger.logPurchase(BigDecimal.valueOf(fare2), currency, params);

    }

    /**
     * Any exception, including a NumberFormatException from parsing fare2, is caught and
     * printed, so this never interrupts the confirmation flow. The product is built only when the
     * route, operator name and bus type are all present.
     */
    private void trackGaProduct() {
        try {
            if (onwardSearchData != null && onwardSearchData.getSourceName() != null && onwardSearchData.getDestinationName() != null) {
                if (onwardServiceDetails != null && onwardServiceDetails.getTravelerAgentName() != null && onwardServiceDetails.getBusTypeName() != null) {
                    Product product = new Product()
                            .setName(onwardSearchData.getSourceName() + "-" + onwardSearchData.getDestinationName())
                            .setCategory(onwardServiceType)
                            .setBrand(onwardServiceDetails.getTravelerAgentName())
                            .setVariant(onwardServiceDetails.getBusTypeName())
                            .setPrice(Float.valueOf(fare2));
                    // The quantity is set only for a non-empty seat string. Otherwise the product
                    // keeps its default quantity.
                    if (paymentRequest != null && paymentRequest.getSelectedSeats() != null && !paymentRequest.getSelectedSeats().equals("")) {
                        String[] seats = paymentRequest.getSelectedSeats().split(",");
                        int quantity = seats.length;
                        product.setQuantity(quantity);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void trackPurchase() {

        Bundle bundle = new Bundle();

        // When onwardSearchData is present, the search bundle replaces the empty one. Every key
        // added below lands on top of the search parameters.
        if (onwardSearchData != null)
            bundle = AppPreferences.getInstance().buildSearchBundle(onwardSearchData);

        if (paymentMethod != null) {
            // For net banking the method is the fixed "net_banking" and paymentMethod moves to
            // "bank_type". Other methods are sent as given. With no payment method, neither key is
            // set.
            if (isNetBanking) {
                bundle.putString("payment_method", "net_banking");
                bundle.putString("bank_type", paymentMethod);
            } else
                bundle.putString("payment_method", paymentMethod);
        }


        Map<String, String> purchasemap = new HashMap<String, String>();

        purchasemap.put("Service Type", onwardServiceType);

        if (onwardServiceDetails.getTravelerAgentName() != null) {
            purchasemap.put("Service Name", onwardServiceDetails.getTravelerAgentName());
            bundle.putString("Operator_name", onwardServiceDetails.getTravelerAgentName());
        } else
            purchasemap.put("Service Name", "");

        if (onwardServiceDetails.getBusTypeName() != null) {
            purchasemap.put("Bus Type", onwardServiceDetails.getBusTypeName());
            bundle.putString("bus_type", onwardServiceDetails.getBusTypeName());
        } else
            purchasemap.put("Bus Type", "");

        if (paymentResponse.getOrder_id() != null) {
            purchasemap.put("Order Id", paymentResponse.getOrder_id());
            bundle.putString("Order Id", paymentResponse.getOrder_id());
        } else
            purchasemap.put("Order Id", "");

        if (fare2 != 0) {
            // Math.round on a Float returns an int, so 1234.5 is sent as "1235". A zero fare is
            // recorded as "0" in the map only, and no "Fare" key goes to the bundle.
            purchasemap.put("Fare", String.valueOf(Math.round(fare2)));
            bundle.putString("Fare", String.valueOf(Math.round(fare2)));
        } else
            purchasemap.put("Fare", "0");


        Float discount = 0f;

        if (onwardSearchData != null && onwardSearchData.getCatCardDiscount() != null && !onwardSearchData.getCatCardDiscount().equalsIgnoreCase("")) {
            // discountAmount is added only when a card discount string is present. For example, 50
            // plus "25" gives 75.0. With no card discount, "NA" is reported even if discountAmount
            // is non-zero.
            discount = discountAmount + Float.parseFloat(onwardSearchData.getCatCardDiscount());
        }
        if (discount > 0) {
            purchasemap.put("Other Discounts", "" + discount);
        } else {
            purchasemap.put("Other Discounts", "NA");
        }

        if (onwardSearchData.getCouponCode() != null) {
            purchasemap.put("Coupon Code", onwardSearchData.getCouponCode());
            bundle.putString("Coupon Code", onwardSearchData.getCouponCode());
        } else {
            purchasemap.put("Coupon Code", "NA");
        }

        if (onwardSearchData.isInsuranceCheck()) {
            // Insurance goes to both the map and the bundle. Email and Mobile below go only to the
            // map.
            purchasemap.put("Insurance", onwardSearchData.getInsuranceAmount());
            bundle.putString("Insurance", onwardSearchData.getInsuranceAmount());
        } else {
            purchasemap.put("Insurance", "NA");
            bundle.putString("Insurance", "NA");
        }

        // Email and mobile come only from the first passenger. An empty or null value becomes an
        // empty string.
        if (passengers != null && passengers.get(0) != null) {
            if (passengers.get(0).getEmail() != null && !passengers.get(0).getEmail().equals(""))
                purchasemap.put("Email", passengers.get(0).getEmail());
            else
                purchasemap.put("Email", "");

            if (passengers.get(0).getMobilenumber() != null && !passengers.get(0).getMobilenumber().equals(""))
                purchasemap.put("Mobile", passengers.get(0).getMobilenumber());
            else
                purchasemap.put("Mobile", "");
        } else {
            purchasemap.put("Email", "");
            purchasemap.put("Mobile", "");
        }

        if (onwardSearchData != null && onwardSearchData.getSourceName() != null && onwardSearchData.getDestinationName() != null) {
            purchasemap.put("Route", onwardSearchData.getSourceName() + " - " + onwardSearchData.getDestinationName());
            bundle.putString("Route", onwardSearchData.getSourceName() + " - " + onwardSearchData.getDestinationName());
        } else {
            purchasemap.put("Route", "");
            bundle.putString("Route", "");
        }

        purchasemap.put(AppConstants.TRIP_TYPE_TITLE, AppConstants.ONWARD_TRIP_LABEL);

        bundle.putString(AppConstants.TRIP_TYPE_TITLE, AppConstants.ONWARD_TRIP_LABEL);

        Float revenue = fare2;

        // "NO" marks a one-way search in the Firebase payload.
        if (onwardSearchData != null && onwardSearchData.getRdate() != null)
            bundle.putString("return_date", onwardSearchData.getRdate());
        else
            bundle.putString("return_date", "NO");


        if (onwardSearchData != null) {
            if (onwardSearchData.getBoardingName() != null)
                bundle.putString("boarding_point", onwardSearchData.getBoardingName());
            if (onwardSearchData.getBoardingTime() != null)
                bundle.putString("boarding_time", onwardSearchData.getBoardingTime());
        }
        if (onwardSearchData != null) {
            if (onwardSearchData.getDroppingName() != null)
                bundle.putString("dropping_point", onwardSearchData.getDroppingName());
            if (onwardSearchData.getEndTime() != null)
                bundle.putString("dropping_time", onwardSearchData.getEndTime());
        }

        // "Reco_shown" is YES only when a non-empty recommendation list exists.
        if (onwardRecommendations != null && onwardRecommendations.getReco_list() != null && onwardRecommendations.getReco_list().size() > 0)
            bundle.putString("Reco_shown", "YES");
        else
            bundle.putString("Reco_shown", "NO");

        if (onwardServiceDetails.isRecommendedBindStatus())
            bundle.putString("Reco_selected", "YES");
        else
            bundle.putString("Reco_selected", "NO");

        // The position is sent whether or not a recommendation was selected.
        bundle.putString("Reco_selected_position", String.valueOf(onwardServiceDetails.getRecommendedBindPosition()));


        // longValue() drops the fraction before rounding, so a fare2 of 1234.9 is counted as 1234
        // here, while the "Fare" entry above reports it as 1235.
        appSession.logMapEventWithCount("Purchase Completed", purchasemap, Math.round(revenue.longValue()));

        appSession.logFirebaseEventWithParams("Purchase", bundle);
        appSession.logMessage("FirebaseEvents-Purchase", String.valueOf(bundle));

    }

    private void trackOnwardConfirmation() {

        appSession.logMessage("confirmonward", "****************");

        HashMap<String, String> purchasemap = new HashMap<String, String>();

        if (paymentResponse.getOrder_id() != null)
            purchasemap.put("Order_Id", paymentResponse.getOrder_id());
        else
            purchasemap.put("Order_Id", "");

        if (fare != 0) {
            // The fare is sent unrounded here, as in "1234.5", unlike trackPurchase, which rounds
            // fare2.
            purchasemap.put("Fare", String.valueOf(fare));
        } else
            purchasemap.put("Fare", "0");

        purchasemap.put("Service Type", onwardServiceType);

        if (onwardServiceDetails.getBusTypeName() != null) {
            purchasemap.put("Bus Type", onwardServiceDetails.getBusTypeName());
        } else
            purchasemap.put("Bus Type", "");


        if (onwardServiceDetails.getTravelerAgentName() != null) {
            purchasemap.put("Service Name", onwardServiceDetails.getTravelerAgentName());
        } else
            purchasemap.put("Service Name", "");

        // The seat count comes from the passenger list, not from the selected-seat string used by
        // the other trackers.
        if (passengers != null && passengers.size() > 0) {
            purchasemap.put("number_of_seats", String.valueOf(passengers.size()));
        } else
            purchasemap.put("number_of_seats", "0");


        if (onwardSearchData != null && onwardSearchData.getSourceName() != null && onwardSearchData.getDestinationName() != null) {
            purchasemap.put("Route", onwardSearchData.getSourceName() + " - " + onwardSearchData.getDestinationName());
        } else
            purchasemap.put("Route", "");
        appSession.trackPurchase(purchasemap);
    }

    private void populatePassengerCards(GetTicket getTicket) {
        // Existing cards are cleared first so repeated calls do not stack duplicate passengers.
        passengerLayout.removeAllViews();
        if (getTicket.getPassengerdetails() != null && getTicket.getPassengerdetails().size() > 0) {
            for (int i = 0; i < getTicket.getPassengerdetails().size(); i++) {
                LayoutInflater inflater = LayoutInflater.from(this);
                // The card is inflated against the parent for its layout params but not attached,
                // so addView below is the only place it joins the layout.
                View cardView = inflater.inflate(R.layout.passenger_confirm_details, passengerLayout, false);

                ImageView genderImageView = cardView.findViewById(R.id.imageView);
                TextView nameTextView = cardView.findViewById(R.id.passengerNameTextView);
                TextView ageTextView = cardView.findViewById(R.id.ageTextView);

                // Any gender value other than "Male", ignoring case, gets the female icon.
                if (getTicket.getPassengerdetails().get(i).getGenderType().equalsIgnoreCase("Male"))
                    genderImageView.setImageResource(R.drawable.ac_ic_male);
                else
                    genderImageView.setImageResource(R.drawable.ac_ic_female);

                if (getTicket.getPassengerdetails().get(i).getPassengerName() != null)
                    nameTextView.setText(getTicket.getPassengerdetails().get(i).getPassengerName());

                if (getTicket.getPassengerdetails().get(i).getGenderType() != null)
                    getTicket.getPassengerdetails().get(i).getGenderType();

                if (getTicket.getPassengerdetails().get(i).getAge() != null)
                    ageTextView.setText(getTicket.getPassengerdetails().get(i).getAge() + " yrs");

                passengerLayout.addView(cardView);

            }

        }
    }

    private void populateSecondaryPassengerCards(GetTicket getTicket) {
        // This mirrors populatePassengerCards but fills the secondary layout, clearing it first
        // for the same reason.
        secondaryPassengerLayout.removeAllViews();
        if (getTicket.getPassengerdetails() != null && getTicket.getPassengerdetails().size() > 0) {
            for (int i = 0; i < getTicket.getPassengerdetails().size(); i++) {
                LayoutInflater inflater = LayoutInflater.from(this);
                View cardView = inflater.inflate(R.layout.passenger_confirm_details, secondaryPassengerLayout, false);

                ImageView genderImageView = cardView.findViewById(R.id.imageView);
                TextView nameTextView = cardView.findViewById(R.id.passengerNameTextView);
                TextView ageTextView = cardView.findViewById(R.id.ageTextView);

                if (getTicket.getPassengerdetails().get(i).getGenderType().equalsIgnoreCase("Male"))
                    genderImageView.setImageResource(R.drawable.ac_ic_male);
                else
                    genderImageView.setImageResource(R.drawable.ac_ic_female);

                if (getTicket.getPassengerdetails().get(i).getPassengerName() != null)
                    nameTextView.setText(getTicket.getPassengerdetails().get(i).getPassengerName());

                if (getTicket.getPassengerdetails().get(i).getGenderType() != null)
                    getTicket.getPassengerdetails().get(i).getGenderType();

                if (getTicket.getPassengerdetails().get(i).getAge() != null)
                    ageTextView.setText(getTicket.getPassengerdetails().get(i).getAge() + " yrs");

                secondaryPassengerLayout.addView(cardView);

            }

        }
    }

    // 1 books the same trip again; any other value books the return trip
    private void navigateBookAgain(int bookagainclick) {
        // The route is reversed on the onward journey date. The return-trip branch below sends
        // this object.
        ABSearchData searchData = new ABSearchData();
        searchData.setSourceId(onwardSearchData.getDestinationId());
        searchData.setSourceName(onwardSearchData.getDestinationName());
        searchData.setDestinationId(onwardSearchData.getSourceId());
        searchData.setDestinationName(onwardSearchData.getSourceName());
        searchData.setJDate(onwardSearchData.getJDate());

        Intent intent = new Intent(ABConfirmationFragment.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppConstants.UNSET_VALUE = -1;
        Bundle bundle = new Bundle();
        if (bookagainclick == 1) {
            // This branch reuses the onward search with its return date removed. It needs a
            // non-empty ticket list as well as the status match; otherwise it falls through to the
            // next check.
            if (getTicketResponse != null && getTicketResponse.getStatus().equalsIgnoreCase("Fail-O") && getTicketResponse.getTicketList() != null && getTicketResponse.getTicketList().size() > 0) {
                onwardSearchData.setRdate(null);
                appSession.setRDate(null);
                appSession.setSourceOfSelection(getString(R.string.from_onward_journy));
                bundle.putSerializable("searchBundle", onwardSearchData);
                bundle.putString(getString(R.string.bookagain), getString(R.string.bookagain));
            } else {
                // This branch books the reversed route as a new one-way search dated on the old
                // return date. For example, A to B on 10th with return on 12th becomes B to A on
                // 12th.
                if (getTicketResponse != null && getTicketResponse.getStatus().equalsIgnoreCase("Fail-R") && getTicketResponse.getTicketList() != null && getTicketResponse.getTicketList().size() > 0) {
                    ABSearchData onwardData = new ABSearchData();
                    onwardData.setSourceId(onwardSearchData.getDestinationId());
                    onwardData.setSourceName(onwardSearchData.getDestinationName());
                    onwardData.setDestinationId(onwardSearchData.getSourceId());
                    onwardData.setDestinationName(onwardSearchData.getSourceName());
                    onwardData.setJDate(onwardSearchData.getRdate());
                    onwardData.setRdate(null);
                    appSession.setRDate(null);
                    appSession.setSourceOfSelection(getString(R.string.from_onward_journy));
                    bundle.putSerializable("searchBundle", onwardData);
                    bundle.putString(getString(R.string.bookagain), getString(R.string.bookagain));
                } else {
                    bundle.putSerializable("searchBundle", onwardSearchData);
                    bundle.putString(getString(R.string.bookagain), getString(R.string.bookagain));
                    // This branch replaces the intent. setFlags overwrites the earlier flags, so
                    // NEW_TASK is dropped and an existing MainActivity on top receives the intent
                    // instead of being recreated.
                    intent = new Intent(ABConfirmationFragment.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
            }
        } else {
            appSession.setRDate(null);
            appSession.setSourceOfSelection(getString(R.string.from_onward_journy));
            bundle.putString(getString(R.string.bookreturn), getString(R.string.bookreturn));
            bundle.putSerializable("searchBundle", searchData);
        }
        bundle.putString("Confirmation", "Confirmation");

        // This runs after the bundle is filled. Extras are only serialized when startActivity
        // marshals the intent, so an onwardSearchData placed in the bundle also goes out with no
        // return date.
        onwardSearchData.setRdate(null);
        appSession.setRDate(null);
        intent.putExtra("searchInfo", bundle);

        activeFlag = false;
        dismissProgress();
        // The activity finishes before the new one starts. activeFlag is cleared and the progress
        // dialog dismissed first, so nothing on this screen keeps reacting once it closes.
        finish();
        startActivity(intent);
    }

    private void trackBranchPurchase() {
        // This runs only for a return journey: a return date must exist and the selection source
        // must be the return one. The seat count and price below come from paymentRequest and
        // convenienceFee.
        if (onwardSearchData != null && onwardSearchData.getRdate() != null && appSession.getSourceOfSelection().equalsIgnoreCase(getString(R.string.from_return_journy))) {
            String[] seats = paymentRequest.getSelectedSeats().split(",");
            int quantity = seats.length;

            Double totalPrice = Double.valueOf(convenienceFee);

            StringBuilder operator = new StringBuilder();
            if (serviceDetails != null && appSession.getSourceOfSelection() != null && appSession.getSourceOfSelection().equalsIgnoreCase(getString(R.string.from_return_journy))) {
                // The operator is "RTC" when the service's RTC flag matches, and "Travels" for any
                // other or missing value.
                if (serviceDetails.getIsRTC() != null && serviceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC)))
                    operator.append("RTC");
                else
                    operator.append("Travels");
            }
            StringBuilder busType = new StringBuilder();
            if (serviceDetails != null && appSession.getSourceOfSelection() != null && appSession.getSourceOfSelection().equalsIgnoreCase(getString(R.string.from_return_journy)) && serviceDetails.getBusTypeName() != null)
                busType.append("," + serviceDetails.getBusTypeName());

            StringBuilder OperatorNmae = new StringBuilder();
            if (serviceDetails != null && appSession.getSourceOfSelection() != null && appSession.getSourceOfSelection().equalsIgnoreCase(getString(R.string.from_return_journy)) && serviceDetails.getTravelerAgentName() != null)
                OperatorNmae.append("," + serviceDetails.getTravelerAgentName());

            BranchUniversalObject buo = new BranchUniversalObject();
            ContentMetadata metadata = new ContentMetadata();
            metadata.setPrice(totalPrice, CurrencyType.INR);
            metadata.setProductBrand(busType.toString());
            metadata.setProductCategory(ProductCategory.BUSINESS_AND_INDUSTRIAL);
            metadata.setProductName(OperatorNmae.toString());
            metadata.setProductVariant(operator.toString());
            metadata.setQuantity((double) quantity);
            metadata.setSku(returnSearchData.getSourceName() + " - " + returnSearchData.getDestinationName());
            metadata.setContentSchema(BranchContentSchema.COMMERCE_PRODUCT);
            buo.setContentMetadata(metadata);

            BranchEvent event = new BranchEvent(BRANCH_STANDARD_EVENT.PURCHASE);
            // A missing coupon code is sent as an empty string.
            event.setCoupon(paymentRequest.getCouponCode() != null ? paymentRequest.getCouponCode() : "");
            event.setCurrency(CurrencyType.INR);
            event.setTransactionID(ticketNumbersBuilder.toString());
            event.setRevenue(totalPrice);
            event.setSearchQuery(returnSearchData.getSourceName() + " - " + returnSearchData.getDestinationName());

            // Every analytics parameter is sent as a string property through toString().
            for (Map.Entry<String, Object> entry : analyticsParams.entrySet()) {
                event.addCustomDataProperty(entry.getKey().toString(), entry.getValue().toString());
            }

            event.addContentItems(buo);
            event.logEvent(this);
        }
    }

    private void updateTicketDetails() {
        // RTC services show the value as "Ticket No"; all others use "Bus Partner PNR".
        if (serviceDetails != null && serviceDetails.getIsRTC() != null && serviceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC)))
            buspartneridtextViewTitle.setText("Ticket No");
        else
            buspartneridtextViewTitle.setText("Bus Partner PNR");

        // The ticket number field is left unchanged when no ticket numbers were collected.
        if (ticketNumbersBuilder != null)
            ticketNumberText.setText(ticketNumbersBuilder.toString());

        operatorPnrText.setText(returnGetTicket.getOperator_PNR());
        boardingPointText.setText(boardingPoint);

        seatNumbersText.setText(returnSeatNumbers);

        // The second boarding-point view shows the dropping point.
        boardingPointText2.setText(droppingPoint);

        returnDroppingPointText.setText(returnDroppingPoint);

        // Float formatting keeps one decimal, so a fee of 450 shows as the rupee prefix followed
        // by "450.0".
        fareText.setText(getString(R.string.rupee_string) + convenienceFee);

        String layoutType = returnGetTicket.getLayouttype();
        appSession.identity(layoutType);
        layoutTypeText.setText(layoutType);

        operatorNameText.setText(returnGetTicket.getOperator_Name());
        // A missing service number hides the whole row instead of showing an empty value.
        if (returnGetTicket.getService_Number() != null) {
            serviceNumberLayout.setVisibility(View.VISIBLE);
            serviceNumberText.setText(returnGetTicket.getService_Number());
        } else {
            serviceNumberLayout.setVisibility(View.GONE);
        }

        if (returnGetTicket.getLandmark() != null && !returnGetTicket.getLandmark().equalsIgnoreCase("")) {
            landmarkLayout.setVisibility(View.VISIBLE);
            landmarkText.setText(returnGetTicket.getLandmark());
            // Phone numbers in the landmark become tel: links. The movement method is needed for
            // taps on those links to open the dialer.
            Linkify.addLinks(landmarkText, Patterns.PHONE, "tel:", Linkify.sPhoneNumberMatchFilter, Linkify.sPhoneNumberTransformFilter);
            landmarkText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            landmarkLayout.setVisibility(View.GONE);
        }
    }
    private ABCustomTextView freeCancelText;
    private ABCustomTextView journeyLabelText;
    private ABCustomTextView seatsText;
    private ABCustomTextView footerText;
    private String canTrip;
    private ABCustomTextView successPrefixText;
    private ABCustomTextView successSuffixText;
    private ABCustomTextView durationText;
    private ABCustomTextView ticketsText;
    private AlertDialog alertDialog;
    private ABCustomTextView passengerNameText;
    private LinearLayout sourceLayout;
    private LinearLayout preloaderLayout;
    private ImageView warningIcon;

    // Fills the confirmation screen from a ticket response and stores the trips of a guest user.
    private void showResponse(GetTicketResponse getTicketResponse) {
        // Every call resets the layout first: details, action and buttons are shown; status,
        // content, book-again, bottom and prime are hidden. The prime card may be re-shown just
        // below.
        detailsLayout.setVisibility(View.VISIBLE);
        statusLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        contentLayout2.setVisibility(View.GONE);
        bookAgainButton.setVisibility(View.GONE);
        actionLayout.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        primeCard.setVisibility(View.GONE);

        statusIcon.setImageDrawable(getResources().getDrawable(R.drawable.sendicon));
        warningIcon.setImageDrawable(getResources().getDrawable(R.drawable.dangericon));

        // The prime card is shown only when showPrime is set and the response either has no prime
        // details or marks the user as not a member ("0"). If details are present but the member
        // flag is null, the card stays hidden.
        if ((getTicketResponse.getPrimeDetails() == null || (getTicketResponse.getPrimeDetails().getIsPrimeMember() != null && getTicketResponse.getPrimeDetails().getIsPrimeMember().equalsIgnoreCase("0"))) && showPrime) {
            primeCard.setVisibility(View.VISIBLE);
            primeMessageText.setText(getTicketResponse.getPrimeMessage() != null ? getTicketResponse.getPrimeMessage() : getString(R.string.failed_prime_details));
        }

        if (getTicketResponse.getFailureMessage() != null) {
            String primaryString = getTicketResponse.getFailureMessage();
            String secondaryString = null;
            Spannable sb = null;
            String achieved = null;
            String byLabel = null;
            if (returnSearchData != null && returnSearchData.getSourceName() != null && returnSearchData.getDestinationName() != null) {
                secondaryString = returnSearchData.getSourceName() + " to " + returnSearchData.getDestinationName() + " ";
            }
            if (primaryString != null) {
                // The failure text is split around its "your return journey" phrase. Everything
                // before the phrase is kept as the prefix, and the return route is put in its
                // place.
                int index = primaryString.indexOf("your return journey");
                if (index != -1) {
                    String left = primaryString.substring(0, index);
                    achieved = left;
                }
                // The offset 15 is the 14 characters of "return journey" plus the one character
                // after it. The suffix therefore starts just past the phrase and the following
                // space.
                byLabel = primaryString.substring(primaryString.indexOf("return journey") + 15);

            }
            // Pieces are appended in a fixed order: prefix, route, suffix. Each one is added only
            // when present. The route is bold in textcolor, and the text around it uses
            // loginOrTextColor.
            SpannableStringBuilder totalSpanSB = new SpannableStringBuilder();
            if (achieved != null) {
                sb = new SpannableString(achieved);
                sb.setSpan(
                        new ForegroundColorSpan(getResources().getColor(R.color.loginOrTextColor)),
                        0,
                        sb.length(),
                        0);
                totalSpanSB.append(sb);
            }
            if (secondaryString != null) {
                sb = new SpannableString(secondaryString);
                sb.setSpan(
                        new ForegroundColorSpan(getResources().getColor(R.color.textcolor)),
                        0,
                        sb.length(),
                        0);
                sb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, sb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                totalSpanSB.append(sb);
            }
            if (byLabel != null) {
                sb = new SpannableString(byLabel);
                sb.setSpan(
                        new ForegroundColorSpan(getResources().getColor(R.color.loginOrTextColor)),
                        0,
                        sb.length(),
                        0);
                totalSpanSB.append(sb);
            }
            failureText.setText(totalSpanSB);

        }

        if (getTicketResponse.getSuccessMessage() != null) {
            String primaryString = getTicketResponse.getSuccessMessage();
            String secondaryString = null;
            String achieved = null;
            String byLabel = null;
            if (onwardSearchData != null && onwardSearchData.getSourceName() != null && onwardSearchData.getDestinationName() != null) {
                secondaryString = onwardSearchData.getSourceName() + " to " + onwardSearchData.getDestinationName() + " ";
            }
            if (primaryString != null) {
                // The success text is split into the three views prefix, route and suffix, with
                // the onward route replacing the "onward journey" phrase.
                int index = primaryString.indexOf("onward journey");
                if (index != -1) {
                    String left = primaryString.substring(0, index);
                    achieved = left;
                }
                // The offset 14 is exactly the length of "onward journey", so the suffix keeps any
                // leading space. Newlines are stripped from both parts so each fits on its own
                // text view.
                byLabel = primaryString.substring(primaryString.indexOf("onward journey") + 14);
                successPrefixText.setText(achieved.replace("\n", ""));
                successRouteText.setText(secondaryString);
                successSuffixText.setText(byLabel.replace("\n", ""));
            }
        }
        if (confirmationMessage != null)
            failureContactTextView.setText(confirmationMessage);

        // Everything that follows needs at least one ticket. The first ticket supplies the journey
        // date, route, boarding point, operator, bus type and the passenger rows shown.
        if (getTicketResponse.getTicketList() != null && getTicketResponse.getTicketList().size() > 0) {
            GetTicket ticket = getTicketResponse.getTicketList().get(0);

            // fare2 is a field, so it is reset before summing the onward fares of this response.
            // For example, "450.00" and "500.50" give 950.5.
            fare2 = 0.0f;

            pnrBuilder = new StringBuilder();
            StringBuilder seatBuilder = new StringBuilder();
            try {
                if (getTicketResponse.getTicketList().size() > 0) {
                    // Only tickets whose trip type matches the onward label add to the PNR list,
                    // the seat list and fare2. The comma is skipped only for the last index of the
                    // whole list, so a trailing comma stays when the last ticket is not onward.
                    // For example, onward A, onward B and return C give "A,B,"; the trim below
                    // turns that into "A,B".
                    for (int i = 0; i < getTicketResponse.getTicketList().size(); i++) {
                        if (getTicketResponse.getTicketList().get(i).getTripType().equalsIgnoreCase(getString(R.string.onward_ticket))) {
                            pnrBuilder.append(getTicketResponse.getTicketList().get(i).getPNR());
                            seatBuilder.append(getTicketResponse.getTicketList().get(i).getSelectedSeats());
                            if (i != getTicketResponse.getTicketList().size() - 1) {
                                pnrBuilder.append(",");
                                seatBuilder.append(",");
                            }
                            // A fare that is null or not numeric makes parseFloat throw. The outer
                            // catch then skips all remaining fare rows, but the passenger, date
                            // and trip sections after that catch still run.
                            fare2 = fare2 + Float.parseFloat(getTicketResponse.getTicketList().get(i).getFare());
                        }
                    }
                    // With no onward ticket both builders are empty, so substring(-1) throws. That
                    // is caught here, and the PNR and seat texts end up blank while the fare rows
                    // below still render.
                    try {
                        if (pnrBuilder.substring(pnrBuilder.length() - 1).equalsIgnoreCase(",")) {
                            pnrBuilder.deleteCharAt(pnrBuilder.length() - 1);
                        }
                        if (seatBuilder.substring(seatBuilder.length() - 1).equalsIgnoreCase(",")) {
                            seatBuilder.deleteCharAt(seatBuilder.length() - 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // "%.2f" always prints two decimals, for example 1234.5 becomes "1234.50". It uses
                // the device's default locale for the decimal separator.
                String totalFareStr = getString(R.string.rupee_string) + String.format("%.2f", totalFare);
                totalText.setText(totalFareStr);
                // A zero total hides the whole fare section rather than showing a zero amount.
                if(totalFare==0){
                fareLayout.setVisibility(View.GONE);
            }else{
                fareLayout.setVisibility(View.VISIBLE);
            }
                // The free-cancellation row appears only when the flag is "1" and an amount is
                // given. Otherwise it is hidden, so a previous render's value never shows.
                if (getTicketResponse.getIsFreeCancelCheck() != null && getTicketResponse.getIsFreeCancelCheck().equalsIgnoreCase("1") && getTicketResponse.getFreeCancellationAmount() != null) {
                    totalFareStr = getString(R.string.rupee_string) + getTicketResponse.getFreeCancellationAmount();
                    freeCancelText.setText(totalFareStr);
                    freeCancelLayout.setVisibility(View.VISIBLE);
                } else freeCancelLayout.setVisibility(View.GONE);
                if (getTicketResponse.getFares() != null) {
                    if (getTicketResponse.getFares().getBaseFare() != null) {
                        baseFareText.setText(getString(R.string.rupee_string) + getTicketResponse.getFares().getBaseFare());
                    }

                    if (getTicketResponse.getFares().getAbhicash() != null) {

                        abhicashText.setText(getString(R.string.rupee_string) + getTicketResponse.getFares().getAbhicash());
                    }
                    if (getTicketResponse.getFares().getFare() != null) {
                        fareText2.setText(getString(R.string.rupee_string) + getTicketResponse.getFares().getFare());
                        boardingPointName=getString(R.string.rupee_string) + getTicketResponse.getFares().getFare();
                    }
                    if (getTicketResponse.getFares().getOperatorDiscount() != null) {
                        operatorDiscountText.setText(getString(R.string.rupee_string) + getTicketResponse.getFares().getOperatorDiscount());
                    }
                    if (getTicketResponse.getFares().getOtherDiscount() != null) {
                        otherDiscountText.setText(getString(R.string.rupee_string) + getTicketResponse.getFares().getOtherDiscount());
                    }
                    // The service charge row is the only fee row among these outside the RTC block
                    // that is hidden when its value is absent. The other rows keep whatever text
                    // they already had.
                    if (getTicketResponse.getFares().getServiceCharge() != null) {
                        serviceChargeLayout.setVisibility(View.VISIBLE);
                        serviceChargeText.setText(getString(R.string.rupee_string) + getTicketResponse.getFares().getServiceCharge());
                    } else {
                        serviceChargeLayout.setVisibility(View.GONE);
                    }
                    if (getTicketResponse.getFares().getServiceTaxAmt() != null) {
                        serviceTaxText.setText(getString(R.string.rupee_string) + getTicketResponse.getFares().getServiceTaxAmt());
                    }
                    // Levy, toll and service fee rows are hidden first. They become visible only
                    // for RTC services, and each one only when its own fee is present.
                    levyFeeLayout.setVisibility(View.GONE);
                    tollFeeLayout.setVisibility(View.GONE);
                    serviceFeeLayout.setVisibility(View.GONE);
                    //RTC
                    if (onwardServiceDetails != null && onwardServiceDetails.getIsRTC() != null && onwardServiceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {
                        if (getTicketResponse.getFares().getTollFee() != null) {
                            tollFeeLayout.setVisibility(View.VISIBLE);
                            tollFeeText.setText(getString(R.string.rupee_string) + getTicketResponse.getFares().getTollFee());
                        }
                        if (getTicketResponse.getFares().getServiceFee() != null) {
                            serviceFeeLayout.setVisibility(View.VISIBLE);
                            serviceFeeText.setText(getString(R.string.rupee_string) + getTicketResponse.getFares().getServiceFee());
                        }
                        if (getTicketResponse.getFares().getLevyFee() != null) {
                            levyFeeLayout.setVisibility(View.VISIBLE);
                            levyFeeText.setText(getString(R.string.rupee_string) + getTicketResponse.getFares().getLevyFee());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (getTicketResponse.getTicketList().get(0).getPassengerdetails() != null && getTicketResponse.getTicketList().get(0).getPassengerdetails().size() > 0) {
                passengerLayout.setVisibility(View.VISIBLE);
                // Old rows are cleared before new ones are added, so calling this again does not
                // duplicate passengers.
                passengerLayout.removeAllViews();
                // These are the header views in the activity layout. The row views below use the
                // same ids but are looked up inside each inflated row, so the two never collide.
                TextView passengerDetailsTextView=  (TextView) findViewById(R.id.passengerDetailsTextView);
                TextView seatNosTextView=   (TextView) findViewById(R.id.seatNosTextView);

                passengerDetailsTextView.setTypeface(appSession.getBoldTypeface());
                seatNosTextView.setTypeface(appSession.getBoldTypeface());

                // Only the first ticket's passengers are listed, even when the response holds
                // several tickets.
                for (int i = 0; i < getTicketResponse.getTicketList().get(0).getPassengerdetails().size(); i++) {
                    // The row is inflated with attachToRoot false so it picks up the parent's
                    // layout params. It is added explicitly at the end of the loop.
                    View arrowView = LayoutInflater.from(this).inflate(R.layout.row_passengerinfo, passengerLayout, false);
                    TextView passengerDetailsTextView1=  (TextView) arrowView.findViewById(R.id.passengerDetailsTextView);
                    TextView seatNosTextView1=   (TextView) arrowView.findViewById(R.id.seatNosTextView);
                    passengerDetailsTextView1.setTextColor(ContextCompat.getColor(this, R.color.loginEditTextColor));
                    seatNosTextView1.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                    passengerDetailsTextView1.setTypeface(appSession.getRegularTypeface());
                    seatNosTextView1.setTypeface(appSession.getBoldTypeface());
                    if (getTicketResponse.getTicketList().get(0).getPassengerdetails() != null && getTicketResponse.getTicketList().get(0).getPassengerdetails().size() > 0) {
                        String passengerName = "";
                        String genderType = "";
                        String age = "";
                        String seatNumber = "";
                        if(getTicketResponse.getTicketList().get(0).getPassengerdetails().get(i).getPassengerName()!=null){
                         passengerName=getTicketResponse.getTicketList().get(0).getPassengerdetails().get(i).getPassengerName();
                        }
                        if(getTicketResponse.getTicketList().get(0).getPassengerdetails().get(i).getGenderType()!=null){
                            genderType=getTicketResponse.getTicketList().get(0).getPassengerdetails().get(i).getGenderType();
                        }
                        if(getTicketResponse.getTicketList().get(0).getPassengerdetails().get(i).getAge()!=null){
                            age=getTicketResponse.getTicketList().get(0).getPassengerdetails().get(i).getAge();
                        }
                        if(getTicketResponse.getTicketList().get(0).getPassengerdetails().get(i).getSeatNum()!=null){
                            seatNumber=getTicketResponse.getTicketList().get(0).getPassengerdetails().get(i).getSeatNum();
                        }

                        // Null fields were already replaced by empty strings, so this line always
                        // runs. Numbering is 1-based, for example "1. <name>, <gender>, <age>
                        // years".
                        if (passengerName != null && genderType != null && age != null)
                            passengerDetailsTextView1.setText(String.valueOf(i + 1) + ". " +passengerName  + ", " + genderType + ", " + age + " years");
                        seatNosTextView1.setText(seatNumber);
                    }
                    passengerLayout.addView(arrowView);
                }
            }


            journeyLabelText.setText(getString(R.string.onward_journey));
            pnrText.setText(pnrBuilder.toString());

            seatsText.setText(seatBuilder.toString());

            this.journeyDate = seatBuilder.toString();
            if (ticket.getJourneyDate() != null) {
                // The server date is read as dd-MM-yyyy and re-formatted as yyyy-MMM-dd. It is
                // then split on "-": part 0 is the year, part 1 the English month abbreviation,
                // part 2 the day. Locale.US keeps month and weekday names in English, so the split
                // and the display do not depend on the device language.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                try {
                    // calendar is a shared field. It is overwritten here and again for each ticket
                    // in the guest loop below.
                    calendar.setTime(sdf.parse(ticket.getJourneyDate()));
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MMM-dd", Locale.US);
                    // dt is the same day re-parsed from its formatted text. It is used only to get
                    // the full weekday name.
                    Date dt = sdf2.parse(sdf2.format(calendar.getTime()));
                    String dateForFragment = sdf2.format(calendar.getTime());
                    SimpleDateFormat dayFormate = new SimpleDateFormat("EEEE", Locale.US);
                    String day = dayFormate.format(dt);
                    String[] dateParts = dateForFragment.split("-");
                    String actualDate = day + ", " + dateParts[2] + " " + dateParts[1];
                    journeyDateTime = dateParts[2] + " " + dateParts[1] + " " + dateParts[0] + " at " + ticket.getReportingTimeTwfFormat();
                    journeyDateText.setText((actualDate + " at " + ticket.getReportingTimeTwfFormat()));
                } catch (Exception e) {
                    journeyDateText.setText((ticket.getJourneyDate() + " at " + ticket.getReportingTimeTwfFormat()));
                }
            }
            destinationText.setText(onwardSearchData.getDestinationName());
            sourceText.setText(onwardSearchData.getSourceName());

            showTicket(ticket);

            if (onwardSearchData != null && onwardSearchData.getDroppingName() != null) {
                droppingText.setText(onwardSearchData.getDroppingName());
            } else {
                droppingText.setText(ticket.getTo());
            }
            if (ticket.getBoarding_At() != null) {
                boardingText.setText(ticket.getBoarding_At());
            }
            if (ticket.getOperator_Name() != null) {
                operatorText.setText(ticket.getOperator_Name());
            }
            if (ticket.getLayouttype() != null) {
                appSession.identity(ticket.getLayouttype());
                busTypeText.setText(ticket.getLayouttype());
            }
            if (onwardSearchData != null && onwardSearchData.isInsuranceCheck()) {
                String rupeeStr = getString(R.string.rupee_string) + onwardSearchData.getInsuranceAmount();
                insuranceText.setText(rupeeStr);
            } else {
                insuranceText.setText(getString(R.string.sampleBaseFare));
            }

            // Trips are stored locally only when no user is signed in. Every ticket is saved as an
            // upcoming trip, onward and return alike, with isLoggedIn "0" and bookType "1".
            for (int i = 0; i < getTicketResponse.getTicketList().size(); i++) {
                GetTicket getTicket = getTicketResponse.getTicketList().get(i);
                if (user == null) {
                    ABTrip trip = new ABTrip();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    try {
                        calendar.setTime(sdf.parse(getTicket.getJourneyDate()));
                        // Stored trips keep their date as dd-MMM-yyyy. If parsing fails, the raw
                        // server date is stored instead.
                        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                        trip.setJourneyDate(sdf2.format(calendar.getTime()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        trip.setJourneyDate(getTicket.getJourneyDate());
                    }

                    trip.setType(getResources().getString(R.string.upcoming));
                    if (getTicket.getLandmark() != null) {
                        trip.setLandmark(getTicket.getLandmark());
                    } else {
                        // Missing text fields of a stored trip are saved as a single space. The
                        // reporting time is the exception and is saved as an empty string.
                        trip.setLandmark(" ");
                    }
                    if (getTicket.getBoarding_At() != null) {
                        trip.setBoardingPlace(getTicket.getBoarding_At());
                    } else {
                        trip.setBoardingPlace(" ");
                    }
                    if (getTicket.getDeparture_Time() != null) {
                        trip.setBoardingTime(getTicket.getDeparture_Time());
                    } else {
                        trip.setBoardingTime(" ");
                    }
                    if (getTicket.getDepartureTimeTwfFormat() != null) {
                        trip.setBoardingTimeTwfFormat(getTicket.getDepartureTimeTwfFormat());
                    } else {
                        trip.setBoardingTimeTwfFormat(" ");
                    }
                    if (getTicket.getLayouttype() != null) {
                        String layoutType = getTicket.getLayouttype();
                        appSession.identity(layoutType);
                        trip.setBusType(layoutType);
                    } else {
                        trip.setBusType(" ");
                    }
                    if (getTicket.getFrom() != null) {
                        trip.setSource(getTicket.getFrom());
                    } else {
                        trip.setSource(" ");
                    }
                    if (getTicket.getTo() != null) {
                        trip.setDestination(getTicket.getTo());
                    } else {
                        trip.setDestination(" ");
                    }
                    if (getTicket.getPassenger1() != null) {
                        trip.setName(getTicket.getPassenger1());
                    } else {
                        trip.setName(" ");
                    }
                    if (getTicket.getOperator_Name() != null) {
                        trip.setOperatorName(getTicket.getOperator_Name());
                    } else {
                        trip.setOperatorName(" ");
                    }
                    if (getTicket.getDeparture_Time() != null) {
                        trip.setStartTime(getTicket.getDeparture_Time());
                    } else {
                        trip.setStartTime(" ");
                    }
                    if (getTicket.getFare() != null) {
                        trip.setTotalAmount(getTicket.getFare());

                    } else {
                        trip.setTotalAmount(" ");
                    }
                    if (getTicket.getPNR() != null) {
                        trip.setTicketNo(getTicket.getPNR());

                    } else {
                        trip.setTicketNo(" ");
                    }

                    if (getTicket.getSelectedSeats() != null) {
                        trip.setSelectedSeats(getTicket.getSelectedSeats());
                    } else {
                        trip.setSelectedSeats(" ");
                    }

                    if (getTicket.getCustPhoneNumber() != null) {
                        trip.setPhone_number(getTicket.getCustPhoneNumber());
                    } else {
                        trip.setPhone_number(" ");
                    }
                    if (getTicket.getSourceid() != null) {
                        trip.setSourceId(getTicket.getSourceid());
                    } else {
                        // If the ticket has no source or destination id, the ids from the onward
                        // search are used.
                        trip.setSourceId(onwardSearchData.getSourceId());
                    }
                    if (getTicket.getDestinationid() != null) {
                        trip.setDestinationId(getTicket.getDestinationid());
                    } else {
                        trip.setDestinationId(onwardSearchData.getDestinationId());
                    }
                    trip.setIsLoggedIn("0");
                    if (getTicket.getReporting_Time() != null) {
                        trip.setReportingTime(getTicket.getReporting_Time());
                    } else {
                        trip.setReportingTime("");
                    }
                    if (getTicket.getReportingTimeTwfFormat() != null) {
                        trip.setReportingTimeTwfFormat(getTicket.getReportingTimeTwfFormat());
                    } else {
                        trip.setReportingTimeTwfFormat(" ");
                    }
                    trip.setDiscountAmt(getTicket.getDiscount());
                    trip.setAbhicash(getTicket.getAbhicash());
                    trip.setServiceTaxAmount(getTicket.getServiceTaxAmt());
                    trip.setInsuranceAmt(getTicket.getInsuranceAmt());
                    trip.setHistory_id(getTicket.getHistory_id());
                    if (getTicket.getService_Number() != null)
                        trip.setServiceNumber(getTicket.getService_Number());

                    if (getTicket.getServiceCharge() != null)
                        trip.setServiceCharge(getTicket.getServiceCharge());

                    if (getTicket.getServiceFee() != null)
                        trip.setServiceFee(getTicket.getServiceFee());

                    if (getTicket.getLevyFee() != null)
                        trip.setLevyFee(getTicket.getLevyFee());

                    if (getTicket.getTollFee() != null)
                        trip.setTollFee(getTicket.getTollFee());

                    if (getTicket.getBaseFare() != null)
                        trip.setBaseFare(getTicket.getBaseFare());

                    if (getTicket.getOperatorDiscount() != null)
                        trip.setOperatorDiscount(getTicket.getOperatorDiscount());

                    if (getTicket.getOtherDiscount() != null)
                        trip.setOtherDiscount(getTicket.getOtherDiscount());


                    if (returnSearchData != null && returnSearchData.getDroppingName() != null) {
                        trip.setDroppingPlace(returnSearchData.getDroppingName());
                    }
                    if (getTicket.getTripType() !=null)
                        trip.setTripType(getTicket.getTripType());
                    if(getTicket.getService_Name()!=null){
                        trip.setServiceName(getTicket.getService_Name());
                    }
                    trip.setBookType("1");
                    if(getTicket.getOverallRating()!=null){
                        trip.setOverallRating(getTicket.getOverallRating());
                    }

                    if(getTicket.getFeedbackUrl()!=null){
                        trip.setFeedbackUrl(getTicket.getFeedbackUrl());
                    }

                    if(getTicket.getEnableEdit()!=null){
                        trip.setEnableEdit(getTicket.getEnableEdit());
                    }
                    if(getTicket.getEnableConfirmationProb()!=null){
                        trip.setEnableConfirmationProb(getTicket.getEnableConfirmationProb());
                    }
                    if(getTicket.getOperator_PNR()!=null){
                        trip.setOperatorPnr(getTicket.getOperator_PNR());
                    }
                    if(getTicket.getVehicleNumber()!=null){
                        trip.setVehicleNumber(getTicket.getVehicleNumber());
                    }
                    if(getTicket.getConfirmProbObj()!=null){
                        // The confirmation-probability object is stored as a Gson JSON string
                        // inside the trip.
                        trip.setConfirmationProbData(new com.google.gson.Gson().toJson(getTicket.getConfirmProbObj()));
                    }

                    // The trip is saved before its passengers. Passengers are tied to it only
                    // through the PNR text, or an empty string when the PNR is null, not through a
                    // saved row id.
                    trip.save();
                    if (getTicket.getPassengerdetails() != null && getTicket.getPassengerdetails().size() > 0) {
                        for (TripPassengers passengerDetail : getTicket.getPassengerdetails()) {
                            TripPassengers passenger = new TripPassengers();
                            if (passengerDetail.getAge() != null) {
                                passenger.setAge(passengerDetail.getAge());
                            } else {
                                passenger.setAge("");
                            }
                            if (passengerDetail.getGenderType() != null) {
                                passenger.setGenderType(passengerDetail.getGenderType());
                            } else {
                                passenger.setGenderType("");
                            }
                            if (passengerDetail.getPassengerName() != null) {
                                passenger.setPassengerName(passengerDetail.getPassengerName());
                            } else {
                                passenger.setPassengerName("");
                            }
                            if (passengerDetail.getSeatNum() != null) {
                                passenger.setSeatNum(passengerDetail.getSeatNum());
                            } else {
                                passenger.setSeatNum("");
                            }
                            if (getTicket.getPNR() != null) {
                                passenger.setTicket(getTicket.getPNR());
                            } else {
                                passenger.setTicket("");
                            }
                            // One passenger row is saved per passenger of this ticket, with
                            // missing fields stored as empty strings.
                            passenger.save();
                        }
                    }
                    // Fare details are saved per ticket, after the trip and its passengers.
                    saveFareDetails(getTicket);
                }

            }
            // Tracking runs once per response, after the guest trips have been stored.
            trackGaProduct();
        }
    }
    private RelativeLayout bottomLayout2;
    private LinearLayout contentLayout3;
    private ImageView statusImage;
    private Float fareTotal;


    /**
     * Sends one purchase to Firebase and the same purchase to the Facebook logger, both in INR.
     */
    private void trackReturnEcommercePurchase() {

        // A non-null return leg is what marks this as a return booking; otherwise nothing is
        // logged.
        if (paymentRequest.getRtn() != null) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

            // Seat count is the number of comma-separated entries, e.g. "12,13,14" gives 3.
            String noOfSeats = String.valueOf(paymentRequest.getRtn().getSelectedSeats().split(",").length);
            appSession.logDebug("quantity", noOfSeats);

            Bundle params = new Bundle();
            params.putString("transaction_id", paymentResponse.getOrder_id());
            params.putString("location", returnSearchData.getSourceName() + " - " + returnSearchData.getDestinationName());
            params.putString("origin", returnSearchData.getSourceName());
            params.putString("destination", returnSearchData.getDestinationName());
            params.putString("travel_class", serviceDetails.getBusTypeName());
            // The string was built from an int just above, so parseInt here cannot throw.
            params.putLong("number_of_passengers", Integer.parseInt(noOfSeats));
            params.putString("currency", "INR");
            // The Float is unboxed here, so a null convenienceFee throws before either event is
            // sent.
            params.putDouble("value", convenienceFee);

            mFirebaseAnalytics.logEvent("ecommerce_purchase", params);

            AppEventsLogger logger = AppEventsLogger.newLogger(this);

            Bundle purchBundle = new Bundle();
            purchBundle.putString("fb_content_id", paymentResponse.getOrder_id());
            purchBundle.putString("fb_search_string", returnSearchData.getSourceName() + " - " + returnSearchData.getDestinationName());
            purchBundle.putString("fb_content_type", serviceDetails.getBusTypeName());
            purchBundle.putInt("fb_num_items", Integer.parseInt(noOfSeats));
            purchBundle.putString("fb_currency", "INR");
            Currency currency = Currency.getInstance("INR"); // India's Code
            logger.logPurchase(BigDecimal.valueOf(convenienceFee), currency, purchBundle);
        }
    }

    private void trackBookReturnClick() {
        try {
            // Any exception is printed and swallowed, so a tracking failure never reaches the
            // caller.
            HashMap<String, String> labels = new HashMap<>();
            labels.put("Category", "Confirmation");
            labels.put("Action", "Confirmation-BookReturn-Click");
            labels.put("Label", "Users clicked \u201cbook return\u201d button for return booking");
            appSession.trackEvent("Book Return", labels);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendEnhancedProduct() {
        try {
            // The product is built only when every named field is present; Float.valueOf throws on
            // a null or non-numeric fare2, and the catch below absorbs it.
            if (returnSearchData != null && returnSearchData.getSourceName() != null && returnSearchData.getDestinationName() != null && serviceDetails != null && serviceDetails.getTravelerAgentName() != null && serviceDetails.getBusTypeName() != null) {
                Product product = new Product()
                        .setName(returnSearchData.getSourceName() + "-" + returnSearchData.getDestinationName())
                        .setCategory(returnServiceType)
                        .setBrand(serviceDetails.getTravelerAgentName())
                        .setVariant(serviceDetails.getBusTypeName())
                        .setPrice(Float.valueOf(fare2));
                // The empty-string check matters because "".split(",") returns one element, which
                // would report a quantity of 1 with no seats.
                if (paymentRequest != null && paymentRequest.getRtn() != null && paymentRequest.getRtn().getSelectedSeats() != null && !paymentRequest.getRtn().getSelectedSeats().equals("")) {
                    product.setQuantity(paymentRequest.getRtn().getSelectedSeats().split(",").length);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*purchase event of return journey for analytics */
    private void trackReturnPurchase() {

        /*To check weather the user has selected return journey or not*/
        if (onwardSearchData != null && onwardSearchData.getRdate() != null && appSession.getSourceOfSelection().equalsIgnoreCase(getString(R.string.from_return_journy))) {

            // Starts as an empty bundle so the puts below still work; within this guard the search
            // bundle always replaces it.
            Bundle bundle = new Bundle();
            if (onwardSearchData != null) {
                bundle = AppPreferences.getInstance().buildSearchBundle(onwardSearchData);
            }
            if (paymentMethod != null) {
                // For net banking the method is the fixed value "net_banking" and the chosen bank
                // goes to bank_type.
                if (isNetBanking) {
                    bundle.putString("payment_method", "net_banking");
                    bundle.putString("bank_type", paymentMethod);
                } else {
                    bundle.putString("payment_method", paymentMethod);
                }
            }

            Map<String, String> properties = new HashMap<>();

            properties.put("Service Type", returnServiceType);
            bundle.putString("Service Type", returnServiceType);


            if (serviceDetails != null && serviceDetails.getTravelerAgentName() != null) {
                properties.put("Service Name", serviceDetails.getTravelerAgentName());
                bundle.putString("Operator_name", serviceDetails.getTravelerAgentName());
            } else {
                properties.put("Service Name", "");
            }

            if (serviceDetails.getBusTypeName() != null) {
                properties.put("Bus Type", serviceDetails.getBusTypeName());
                bundle.putString("bus_type", serviceDetails.getBusTypeName());
            } else {
                properties.put("Bus Type", "");
            }

            if (paymentResponse.getOrder_id() != null) {
                properties.put("Order Id", paymentResponse.getOrder_id());
                bundle.putString("Order Id", paymentResponse.getOrder_id());
            } else {
                properties.put("Order Id", "");
            }


            // Comparing the Float with 0 unboxes it, so a null convenienceFee throws here.
            // Math.round gives the nearest whole number, e.g. 123.6 becomes "124"; the bundle gets
            // Fare only when it is non-zero.
            if (convenienceFee != 0) {
                properties.put("Fare", String.valueOf(Math.round(convenienceFee)));
                bundle.putString("Fare", String.valueOf(Math.round(convenienceFee)));
            } else {
                properties.put("Fare", "0");
            }

            // otherDiscount is counted only when a card discount string is present; e.g. 20 plus
            // "30.5" reports "50.5". A non-numeric card discount makes parseFloat throw.
            Float discount = 0f;
            if (returnSearchData != null && returnSearchData.getCatCardDiscount() != null && !returnSearchData.getCatCardDiscount().equalsIgnoreCase("")) {
                discount = otherDiscount;
                discount += Float.parseFloat(returnSearchData.getCatCardDiscount());
            }
            if (discount > 0) {
                properties.put("Other Discounts", "" + discount);
            } else {
                properties.put("Other Discounts", "NA");
            }


            if (onwardSearchData.getCouponCode() != null) {
                properties.put("Coupon Code", onwardSearchData.getCouponCode());
                bundle.putString("Coupon Code", onwardSearchData.getCouponCode());
            } else {
                properties.put("Coupon Code", "NA");
                bundle.putString("Coupon Code", "NA");
            }

            if (onwardSearchData.isInsuranceCheck()) {//if user check insurance
                properties.put("Insurance", onwardSearchData.getInsuranceAmount());
                bundle.putString("Insurance", onwardSearchData.getInsuranceAmount());
            } else {
                properties.put("Insurance", "NA");
                bundle.putString("Insurance", "NA");
            }

            // Email and mobile come from the first passenger only.
            if (passengers != null && passengers.get(0) != null) {

                if (passengers.get(0).getEmail() != null && !passengers.get(0).getEmail().equals("")) {
                    properties.put("Email", passengers.get(0).getEmail());
                } else {
                    properties.put("Email", "");
                }

                if (passengers.get(0).getMobilenumber() != null && !passengers.get(0).getMobilenumber().equals("")) {
                    properties.put("Mobile", passengers.get(0).getMobilenumber());
                } else {
                    properties.put("Mobile", "");
                }
            } else {
                properties.put("Email", "");
                properties.put("Mobile", "");
            }


            if (returnSearchData != null && returnSearchData.getSourceName() != null && returnSearchData.getDestinationName() != null) {
                properties.put("Route", returnSearchData.getSourceName() + " - " + returnSearchData.getDestinationName());
                bundle.putString("Route", returnSearchData.getSourceName() + " - " + returnSearchData.getDestinationName());
            } else {
                properties.put("Route", "");
                bundle.putString("Route", "");
            }


            // Marks every purchase property set from this method as a return trip.
            properties.put(AppConstants.TRIP_TYPE_TITLE, AppConstants.RETURN_TRIP_LABEL);
            Float revenue = convenienceFee;


            // Inside the outer guard getRdate() is non-null, so return_date always carries the
            // date.
            if (onwardSearchData != null && onwardSearchData.getRdate() != null) {
                bundle.putString("return_date", onwardSearchData.getRdate());
            } else {
                bundle.putString("return_date", "NO");
            }

            if (onwardSearchData != null) {
                if (onwardSearchData.getBoardingName() != null) {
                    bundle.putString("boarding_point", onwardSearchData.getBoardingName());
                }
                if (onwardSearchData.getBoardingTime() != null) {
                    bundle.putString("boarding_time", onwardSearchData.getBoardingTime());
                }
            }

            if (onwardSearchData != null) {

                if (onwardSearchData.getDroppingName() != null) {
                    bundle.putString("dropping_point", onwardSearchData.getDroppingName());
                }
                if (onwardSearchData.getEndTime() != null) {
                    bundle.putString("dropping_time", onwardSearchData.getEndTime());
                }
            }

            // YES only when a recommendation list exists and holds at least one entry.
            if (operatorTo != null && operatorTo.getReco_list() != null && operatorTo.getReco_list().size() > 0) {
                bundle.putString("Reco_shown", "YES");
            } else {
                bundle.putString("Reco_shown", "NO");
            }

            if (serviceDetails.isRecommendedBindStatus()) {
                bundle.putString("Reco_selected", "YES");
            } else {
                bundle.putString("Reco_selected", "NO");
            }

            bundle.putString("Reco_selected_position", String.valueOf(serviceDetails.getRecommendedBindPosition()));

            // longValue() truncates before rounding, so 249.9 becomes 249 here, while the Fare
            // property above rounds the same fee to 250.
            appSession.logMapEventWithCount("Purchase Completed", properties, Math.round(revenue.longValue()));
            appSession.logFirebaseEventWithParams("Purchase", bundle);

            appSession.logDebug("FirebaseEvents-Purchase", String.valueOf(bundle));
        }


    }

    /**
     * ECommerce Transaction event for return confirmation
     */
    private void trackReturnConfirmation() {
        appSession.logDebug("returnconfirm", "****************");
        // Same guard as trackReturnPurchase: runs only for a return date on a journey started from
        // the return flow.
        if (onwardSearchData != null && onwardSearchData.getRdate() != null && appSession.getSourceOfSelection().equalsIgnoreCase(getString(R.string.from_return_journy))) {

            HashMap<String, String> eventValues = new HashMap<>();

            if (paymentResponse.getOrder_id() != null) {
                eventValues.put("Order_Id", paymentResponse.getOrder_id());
            } else {
                eventValues.put("Order_Id", "");
            }


            // String.valueOf on the Float keeps the decimal, e.g. "450.0", unlike the rounded Fare
            // in the purchase event.
            if (fareTotal != 0) {
                eventValues.put("Fare", String.valueOf(fareTotal));

            } else {
                eventValues.put("Fare", "0");

            }

            eventValues.put("Service Type", returnServiceType);

            if (serviceDetails != null && serviceDetails.getBusTypeName() != null) {
                eventValues.put("Bus Type", serviceDetails.getBusTypeName());
            } else {
                eventValues.put("Bus Type", "");
            }
            if (serviceDetails != null && serviceDetails.getTravelerAgentName() != null) {
                eventValues.put("Service Name", serviceDetails.getTravelerAgentName());
            } else {
                eventValues.put("Service Name", "");
            }
            // Seat count here is the passenger list size, not the selected-seat string used for
            // the other purchase events.
            if (passengers != null && passengers.size() > 0) {
                eventValues.put("number_of_seats", String.valueOf(passengers.size()));
            } else {
                eventValues.put("number_of_seats", "0");
            }
            if (onwardSearchData != null && returnSearchData.getSourceName() != null && returnSearchData.getDestinationName() != null) {
                eventValues.put("Route", returnSearchData.getSourceName() + " - " + returnSearchData.getDestinationName());
            } else {
                eventValues.put("Route", "");
            }

            appSession.trackPurchase(eventValues);
        }


    }

    /**
     * Shows the content and bottom layouts, hides the home/return buttons, then fills in the
     * ticket details.
     */
    private void showRetryState() {
        contentLayout3.setVisibility(View.VISIBLE);
        bottomLayout2.setVisibility(View.VISIBLE);
        homeReturnButtonsLayout.setVisibility(View.GONE);
        statusImage.setImageResource(2131231572);
        populateTicketDetails();
    }

    /**
     * save fare details into database
     *
     * @param response ticket response
     */
    private void saveFareDetails(GetTicket response) {
        // A null response or an empty fare list saves nothing; null rows are skipped.
        if (response != null && response.getFareDetails() != null && response.getFareDetails().size() > 0) {
            for (ABFareInfoResponse fareDetail : response.getFareDetails()) {
                if (fareDetail != null) {
                    if (response.getPNR() != null) {
                        // Each saved fare row is stamped with the ticket PNR; when the PNR is null
                        // the row is saved without setting it.
                        fareDetail.setTicketNo(response.getPNR());
                    }
                    if (fareDetail.getAmount() != null) {
                        fareDetail.setAmount(fareDetail.getAmount());
                    }
                    if (fareDetail.getTitle() != null) {
                        fareDetail.setTitle(fareDetail.getTitle());
                    }
                    if (fareDetail.getType() != null) {
                        fareDetail.setType(fareDetail.getType());
                    }

                    fareDetail.save();
                }
            }
        }
    }

    private ABCustomTextView journeyDateTextView;
    private ABCustomTextView operatorDiscountTextView;
    private LinearLayout returnFreeCancellationLayout;
    private ABCustomTextView detailsBoardingTextView;
    private ABCustomTextView abhicashTextView;
    /**
     * The first non-null feedback token found in the ticket list.
     */
    private String feedbackToken;
    private ABCustomTextView detailsOperatorTextView;
    private ABCustomTextView serviceChargeTextView;
    private RelativeLayout loadingLayout;
    private ABCustomTextView detailsBusTypeTextView;
    private ABCustomTextView serviceTaxTextView;
    private ABCustomTextView primeSummaryAmountTextView;
    private ABCustomTextView detailsSeatsTextView;
    private ABCustomTextView serviceFeeTextView;
    private ABCustomTextView freeCancellationTextView;
    private ABCustomTextView levyFeeTextView;
    private ABCustomTextView primeAmountTextView;
    private ABCustomTextView tollFeeTextView;
    private ABCustomTextView returnFreeCancellationTextView;
    private ABCustomTextView convenienceFeeTextView;
    private StringBuilder returnPnrBuilder;
    private ABCustomTextView primeDetailsAmountTextView;
    private StringBuilder onwardPnrBuilder;
    private GetTicketResponse ticketResponse;
    private LinearLayout passengerListLayout;
    private ABCustomTextView landmarkTextView;
    private ABCustomTextView otherDiscountTextView;
    private LinearLayout expandedDetailsLayoutFailure;
    private TextView ticketFareTextView;
    private TextView fareTextView;
    private LinearLayout pendingStatusLayout;
    private LinearLayout successLayout;
    private ABCustomTextView destinationTextView;
    private ABCustomTextView summarySourceTextView;
    LinearLayout passengerSummaryLayout;
    private ABCustomTextView titleTextView;
    private ABCustomTextView summaryDestinationTextView;
    LinearLayout returnServiceChargeLayout;
    private ABCustomTextView ticketPnrTextView;
    private ABCustomTextView sourceTextView;
    LinearLayout returnServiceFeeLayout;
    private ABCustomTextView journeyDayTextView;
    private ABCustomTextView homeButtonTextView;
    LinearLayout returnLevyFeeLayout;
    private ABCustomTextView summaryDroppingTextView;
    LinearLayout returnTollFeeLayout;
    private ABCustomTextView summaryBoardingTextView;
    ABCustomTextView returnConvenienceFeeTextView;
    private ABCustomTextView returnPnrTextView;
    private ABCustomTextView boardingTextView;
    ABCustomTextView returnFareTextView;
    private ABCustomTextView returnJourneyDayTextView;
    private ABCustomTextView operatorTextView;
    private LinearLayout convenienceFeeLayout;
    private String returnJourneyDateTime;
    private ABCustomTextView returnDroppingTextView;
    private ABCustomTextView summaryOperatorTextView;
    private LinearLayout returnConvenienceFeeLayout;
    private String returnSeats;
    ABCustomTextView returnOtherDiscountTextView;
    private ABCustomTextView returnBoardingTextView;
    private ABCustomTextView summaryBusTypeTextView;
    private String returnBoardingPoint;
    ABCustomTextView returnBaseFareTextView;
    private ABCustomTextView returnOperatorTextView;
    private ABCustomTextView busTypeTextView;
    private ABCustomTextView insuranceSummaryTextView;
    private String returnDroppingPoint;
    ABCustomTextView returnOperatorDiscountTextView;
    private ABCustomTextView seatsTextView;
    private ABCustomTextView insuranceDescriptionTextView;
    private String paidFareText;
    ABCustomTextView returnAbhicashTextView;
    private ABCustomTextView insuranceDetailsTextView;
    ABCustomTextView returnServiceTaxTextView;
    private ABCustomTextView returnBusTypeTextView;
    private LinearLayout insuranceDetailLayout;
    ABCustomTextView returnServiceChargeTextView;
    private ABCustomTextView returnSeatsTextView;
    ABCustomTextView returnServiceFeeTextView;
    private ABCustomTextView summaryPnrTextView;
    private LinearLayout containerLayout;
    private LinearLayout insuranceSummaryLayout;
    private String onwardSeats;
    ABCustomTextView returnLevyFeeTextView;
    private ABCustomTextView operatorPnrTextView;
    ABCustomTextView returnTollFeeTextView;
    private ABCustomTextView summarySeatsTextView;
    private LinearLayout serviceNumberLayout;
    private CardView primeCardView;
    private ABCustomTextView detailsPnrTextView;
    private CardView primeFailedCardView;
    private ABCustomTextView detailsDroppingTextView;
    private ABCustomTextView serviceNumberTextView;
    private ABCustomTextView primeMessageTextView;
    private LinearLayout primeLayout;
    private ABCustomTextView droppingTextView;
    /**
     * Shared scratch calendar used by every journey-date parse. Each parse overwrites it.
     */
    private Calendar calendar;
    private ABCustomTextView summaryJourneyDayTextView;
    private ABCustomTextView baseFareTextView;
    private ABCustomTextView pnrTextView;
    private LinearLayout primeSummaryLayout;
    /**
     * Sum of the parsed fares of all return tickets, reset to 0 on each success render.
     */
    private Float returnFareTotal;
    /**
     * Sum of the parsed fares of all onward tickets, reset to 0 before each onward pass.
     */
    private String programId;

    /**
     * This handles the ticket confirmation result. Status "Success" renders the booked tickets.
     * "Fail-O" and "Fail-R" render a one-leg outcome. Anything else, including a null response or
     * null status, shows the error dialog.
     */
    @Override
    public void onTicket(GetTicketResponse response) {
        // The response is stored before any null check, so this field may hold null afterwards.
        this.getTicketResponse = response;
        if (response != null && response.getMessage() != null) {

            confirmationMessage = response.getMessage();
        } else {

            // With no server message, the text falls back to the order id plus the support text,
            // e.g. " Your reference Id: 123. " followed by that text. This path reads
            // getTicketRequest, so it must be set before the callback.
            if (getTicketRequest.getOrder_id() != null) {
                confirmationMessage = " Your reference Id: " + getTicketRequest.getOrder_id() + ". " + getString(R.string.custmer_support_msg);
            } else {
                confirmationMessage = getString(R.string.custmer_support_msg);
            }
        }
        if (response != null) {
            if (response.getStatus() != null) {

                if (response.getPrimeDetails() != null) {
                    // Only a non-empty expiry date replaces the stored prime expiry date.
                    if (response.getPrimeDetails().getPrimeExpiryDate() != null && !TextUtils.isEmpty(response.getPrimeDetails().getPrimeExpiryDate()))
                        appSession.setPrimeExpiryDate(response.getPrimeDetails().getPrimeExpiryDate());
                }

                // The insurance text is shown in the main, detail and summary sections together.
                if (response.getInsuranceSubText() != null && !TextUtils.isEmpty(response.getInsuranceSubText())) {
                    insuranceLayout.setVisibility(View.VISIBLE);
                    insuranceDetailLayout.setVisibility(View.VISIBLE);
                    insuranceSummaryLayout.setVisibility(View.VISIBLE);
                    insuranceDescriptionTextView.setText(response.getInsuranceSubText());
                    insuranceSummaryTextView.setText(response.getInsuranceSubText());
                    insuranceDetailsTextView.setText(response.getInsuranceSubText());
                }

                // Prime amounts appear only when showPrime is true and the response carries a
                // membership amount.
                if (response.getPrimeDetails() != null && response.getPrimeDetails().getPrimeMembershipAmount() != null) {
                    if (showPrime) {
                        primeLayout.setVisibility(View.VISIBLE);
                        primeSummaryLayout.setVisibility(View.VISIBLE);
                        primeDetailsLayout.setVisibility(View.VISIBLE);
                        primeAmountTextView.setText(getString(R.string.rupee_string) + response.getPrimeDetails().getPrimeMembershipAmount());
                        primeSummaryAmountTextView.setText(getString(R.string.rupee_string) + response.getPrimeDetails().getPrimeMembershipAmount());
                        primeDetailsAmountTextView.setText(getString(R.string.rupee_string) + response.getPrimeDetails().getPrimeMembershipAmount());

                    }
                }

                if (response.getPrimeDetails() != null) {
                    if (response.getPrimeDetails().getIsPrimeMember() != null) {
                        appSession.setPrimeMember(response.getPrimeDetails().getIsPrimeMember());
                        // A member flag of "1" turns notify-me off. Other values leave it
                        // unchanged.
                        if (response.getPrimeDetails().getIsPrimeMember().equalsIgnoreCase("1")) {
                            appSession.setNotifyMe(false);
                        }
                    }
                }

                if (response.getStatus().equalsIgnoreCase("Success")) {
                    buttonLayout.setVisibility(View.VISIBLE);
                    // The stored return date is cleared once a booking succeeds.
                    appSession.setRDate(null);
                    appSession.logScreen("Confirmation Screen (Success)");

                    // A "Success" status with no tickets skips all rendering, local saving and
                    // purchase tracking below.
                    if (response.getTicketList() != null && response.getTicketList().size() > 0) {
                        ticketResponse = response;
                        for (GetTicket ticket : response.getTicketList()) {
                            saveContactDetails(ticket);
                        }
                        loadingLayout.setVisibility(View.GONE);
                        failureLayout.setVisibility(View.GONE);
                        pendingStatusLayout.setVisibility(View.GONE);
                        successLayout.setVisibility(View.VISIBLE);
                        levyFeeLayout.setVisibility(View.GONE);
                        tollFeeLayout.setVisibility(View.GONE);
                        serviceFeeLayout.setVisibility(View.GONE);
                        // The totals are reset before the onward and return passes so that earlier
                        // values are not added on.
                        fare2 = 0f;
                        returnFareTotal = 0f;

                        showBanners(response);
                        if (response.getTicketList() != null && response.getTicketList().size() > 0) {
                            for (int i = 0; i < response.getTicketList().size(); i++) {

                                // Only the first non-null feedback token in list order is kept.
                                // Tokens on later tickets are ignored.
                                if (feedbackToken == null && response.getTicketList().get(i).getFeedbackToken() != null) {
                                    feedbackToken = response.getTicketList().get(i).getFeedbackToken();
                                }
                                // Each onward ticket re-renders the whole onward section. The
                                // aggregated PNRs, seats and fare come out the same every pass,
                                // while ticket-specific rows (service number, landmark, operator
                                // PNR, ticket fare) end up showing the last onward ticket.
                                if (response.getTicketList().get(i).getTripType().equalsIgnoreCase("O")) {
                                    GetTicket ticket = response.getTicketList().get(i);
                                    onwardGetTicket = response.getTicketList().get(i);


                                    populatePassengerCards(ticket);
                                    // Java binds && before ||, so this reads as (prime details
                                    // present and member flag not "0") or prime hidden. The
                                    // failed-prime card appears only when showPrime is true and
                                    // either the prime details are absent or the member flag
                                    // equals "0".
                                    if (response.getPrimeDetails() != null && (response.getPrimeDetails().getIsPrimeMember() == null || !response.getPrimeDetails().getIsPrimeMember().equalsIgnoreCase("0")) || !showPrime) {
                                        primeCardView.setVisibility(View.GONE);
                                        primeFailedCardView.setVisibility(View.GONE);
                                    } else {
                                        primeCardView.setVisibility(View.GONE);
                                        primeFailedCardView.setVisibility(View.VISIBLE);
                                        primeMessageTextView.setText((response.getPrimeMessage() != null) ? response.getPrimeMessage() : getString(R.string.failed_prime_details));
                                    }

                                    if (ticket.getService_Number() != null) {
                                        serviceNumberLayout.setVisibility(View.VISIBLE);
                                        serviceNumberTextView.setText(ticket.getService_Number());

                                    } else {
                                        serviceNumberLayout.setVisibility(View.GONE);
                                    }

                                    if (ticket.getLandmark() != null && !ticket.getLandmark().equalsIgnoreCase("")) {
                                        landmarkLayout.setVisibility(View.VISIBLE);
                                        landmarkTextView.setText(ticket.getLandmark());
                                        // Phone numbers inside the landmark text become tel:
                                        // links. The LinkMovementMethod below is what makes those
                                        // links respond to taps.
                                        Linkify.addLinks(landmarkTextView, Patterns.PHONE, "tel:", Linkify.sPhoneNumberMatchFilter, Linkify.sPhoneNumberTransformFilter);
                                        landmarkTextView.setMovementMethod(LinkMovementMethod.getInstance());
                                    } else {
                                        landmarkLayout.setVisibility(View.GONE);
                                    }

                                    // This is reset for every onward ticket because the inner loop
                                    // re-sums all onward fares each time. Without the reset, two
                                    // onward tickets would count each fare twice.
                                    fare2 = 0f;
                                    bookingLayout.setVisibility(View.GONE);
                                    onwardPnrBuilder = new StringBuilder();
                                    StringBuilder seatsBuilder = new StringBuilder();

                                    try {
                                        if (response.getTicketList().size() > 0) {
                                            for (int j = 0; j < response.getTicketList().size(); j++) {
                                                if (response.getTicketList().get(j).getTripType().equalsIgnoreCase(getString(R.string.onward_ticket))) {
                                                    onwardPnrBuilder.append(response.getTicketList().get(j).getPNR());
                                                    seatsBuilder.append(response.getTicketList().get(j).getSelectedSeats());
                                                    // A comma follows every onward entry that is not the
                                                    // last element of the whole list, whatever trip type
                                                    // the later elements have. So [O:P1, O:P2, R:P3]
                                                    // builds "P1,P2," and the trim below removes the
                                                    // trailing comma.
                                                    if (j != response.getTicketList().size() - 1) {
                                                        onwardPnrBuilder.append(",");
                                                        seatsBuilder.append(",");
                                                    }
                                                    // Each onward fare is parsed as a float. A fare that
                                                    // does not parse throws, which skips every fee row
                                                    // after this point and jumps to the outer catch.
                                                    fare2 = fare2 + Float.parseFloat(response.getTicketList().get(j).getFare());
                                                }
                                            }

                                            // This strips at most one trailing comma. When no
                                            // onward entry matched, the builder is empty and
                                            // substring(-1) throws; the local catch swallows that
                                            // and leaves both strings empty.
                                            try {
                                                if (onwardPnrBuilder.substring(onwardPnrBuilder.length() - 1).equalsIgnoreCase(",")) {
                                                    onwardPnrBuilder.deleteCharAt(onwardPnrBuilder.length() - 1);
                                                }
                                                if (seatsBuilder.substring(seatsBuilder.length() - 1).equalsIgnoreCase(",")) {
                                                    seatsBuilder.deleteCharAt(seatsBuilder.length() - 1);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // The convenience fee comes from totalFare, formatted to
                                        // two decimals (25.5 becomes "25.50"). The row is hidden
                                        // when it is exactly 0.
                                        String convenienceFeeText = getString(R.string.rupee_string) + String.format("%.2f", totalFare);
                                        convenienceFeeTextView.setText(convenienceFeeText);
                                        if (totalFare == 0) {
                                            convenienceFeeLayout.setVisibility(View.GONE);
                                        } else
                                            convenienceFeeLayout.setVisibility(View.VISIBLE);

                                        // Free cancellation is shown only when the flag is "1" and
                                        // an amount is present. Otherwise the row is hidden.
                                        if (response.getIsFreeCancelCheck() != null && response.getIsFreeCancelCheck().equalsIgnoreCase("1") && response.getFreeCancellationAmount() != null) {
                                            String freeCancellationText = getString(R.string.rupee_string) + response.getFreeCancellationAmount();
                                            freeCancellationTextView.setText(freeCancellationText);
                                            freeCancellationLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            freeCancellationLayout.setVisibility(View.GONE);
                                        }

                                        // The response-level fare block takes precedence. Discount
                                        // and AbhiCash rows are shown with a " - " prefix because
                                        // they are deductions from the fare.
                                        if (response.getFares() != null) {
                                            if (response.getFares().getBaseFare() != null) {
                                                String baseFareText = getString(R.string.rupee_string) + response.getFares().getBaseFare();
                                                baseFareTextView.setText(baseFareText);
                                            }
                                            if (response.getFares().getAbhicash() != null) {
                                                String abhicashText = getString(R.string.rupee_string) + response.getFares().getAbhicash();
                                                abhicashTextView.setText(" - " + abhicashText);   //minus

                                            }
                                            if (response.getFares().getFare() != null) {
                                                String fareText = getString(R.string.rupee_string) + response.getFares().getFare();
                                                // The paid fare text is kept in a field for later
                                                // use, separately from what is displayed.
                                                paidFareText = getString(R.string.rupee_string) + response.getFares().getFare();
                                                fareTextView.setText(fareText);
                                            }
                                            if (response.getFares().getOperatorDiscount() != null) {
                                                String operatorDiscountText = getString(R.string.rupee_string) + response.getFares().getOperatorDiscount();
                                                operatorDiscountTextView.setText(" - " + operatorDiscountText);    //minus
                                            }

                                            if (response.getFares().getOtherDiscount() != null) {
                                                String otherDiscountText = getString(R.string.rupee_string) + response.getFares().getOtherDiscount();
                                                otherDiscountTextView.setText(" - " + otherDiscountText);  //minus
                                            }

                                            if (response.getFares().getServiceCharge() != null) {
                                                serviceChargeLayout.setVisibility(View.VISIBLE);
                                                String serviceChargeText = getString(R.string.rupee_string) + response.getFares().getServiceCharge();
                                                serviceChargeTextView.setText(serviceChargeText);
                                            } else {
                                                serviceChargeLayout.setVisibility(View.GONE);
                                            }

                                            if (response.getFares().getServiceTaxAmt() != null) {
                                                String serviceTaxText = getString(R.string.rupee_string) + response.getFares().getServiceTaxAmt();
                                                serviceTaxTextView.setText(serviceTaxText);
                                            }

                                            // Toll, service and levy rows were hidden above and
                                            // stay hidden unless the service flag matches the
                                            // isRTC string and the value is present.
                                            if (onwardServiceDetails != null) {
                                                if (onwardServiceDetails.getIsRTC() != null && onwardServiceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {

                                                    if (response.getFares().getTollFee() != null) {
                                                        tollFeeLayout.setVisibility(View.VISIBLE);
                                                        String tollFeeText = getString(R.string.rupee_string) + response.getFares().getTollFee();
                                                        tollFeeTextView.setText(tollFeeText);
                                                    }

                                                    if (response.getFares().getServiceFee() != null) {
                                                        serviceFeeLayout.setVisibility(View.VISIBLE);
                                                        String serviceFeeText = getString(R.string.rupee_string) + response.getFares().getServiceFee();
                                                        serviceFeeTextView.setText(serviceFeeText);
                                                    }

                                                    if (response.getFares().getLevyFee() != null) {
                                                        levyFeeLayout.setVisibility(View.VISIBLE);
                                                        String levyFeeText = getString(R.string.rupee_string) + response.getFares().getLevyFee();
                                                        levyFeeTextView.setText(levyFeeText);
                                                    }
                                                }
                                            }

                                            // When serviceDetails is also flagged RTC, this
                                            // ticket's own fee values overwrite whatever the
                                            // onward-details block just set.
                                            if (serviceDetails != null) {
                                                if (serviceDetails.getIsRTC() != null && serviceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {


                                                    if (ticket.getTollFee() != null) {
                                                        tollFeeLayout.setVisibility(View.VISIBLE);
                                                        String tollFeeText = getString(R.string.rupee_string) + ticket.getTollFee();
                                                        tollFeeTextView.setText(tollFeeText);
                                                    }

                                                    if (ticket.getServiceFee() != null) {
                                                        serviceFeeLayout.setVisibility(View.VISIBLE);
                                                        String serviceFeeText = getString(R.string.rupee_string) + ticket.getServiceFee();
                                                        serviceFeeTextView.setText(serviceFeeText);
                                                    }

                                                    if (ticket.getLevyFee() != null) {
                                                        levyFeeLayout.setVisibility(View.VISIBLE);
                                                        String levyFeeText = getString(R.string.rupee_string) + ticket.getLevyFee();
                                                        levyFeeTextView.setText(levyFeeText);
                                                    }
                                                }
                                            }

                                        } else {
                                            if (ticket.getBaseFare() != null) {
                                                String baseFareText = getString(R.string.rupee_string) + ticket.getBaseFare();
                                                baseFareTextView.setText(baseFareText);
                                            }
                                            if (ticket.getAbhicash() != null) {
                                                String abhicashText = getString(R.string.rupee_string) + ticket.getAbhicash();
                                                abhicashTextView.setText(abhicashText);
                                            }
                                            if (ticket.getFare() != null) {
                                                String fareText = getString(R.string.rupee_string) + ticket.getFare();
                                                fareTextView.setText(fareText);
                                            }
                                            if (ticket.getOperatorDiscount() != null) {
                                                String operatorDiscountText = getString(R.string.rupee_string) + ticket.getOperatorDiscount();
                                                operatorDiscountTextView.setText(operatorDiscountText);
                                            }

                                            if (ticket.getOtherDiscount() != null) {
                                                String otherDiscountText = getString(R.string.rupee_string) + ticket.getOtherDiscount();
                                                otherDiscountTextView.setText(otherDiscountText);
                                            }

                                            if (ticket.getServiceCharge() != null) {
                                                serviceChargeLayout.setVisibility(View.VISIBLE);
                                                String serviceChargeText = getString(R.string.rupee_string) + ticket.getServiceCharge();
                                                serviceChargeTextView.setText(serviceChargeText);
                                            } else {
                                                serviceChargeLayout.setVisibility(View.GONE);
                                            }

                                            if (ticket.getServiceTaxAmt() != null) {
                                                String serviceTaxText = getString(R.string.rupee_string) + ticket.getServiceTaxAmt();
                                                serviceTaxTextView.setText(serviceTaxText);
                                            }

                                            if (onwardServiceDetails != null) {
                                                if (onwardServiceDetails.getIsRTC() != null && onwardServiceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {

                                                    if (ticket.getTollFee() != null) {
                                                        tollFeeLayout.setVisibility(View.VISIBLE);
                                                        String tollFeeText = getString(R.string.rupee_string) + ticket.getTollFee();
                                                        tollFeeTextView.setText(tollFeeText);
                                                    }

                                                    if (ticket.getServiceFee() != null) {
                                                        serviceFeeLayout.setVisibility(View.VISIBLE);
                                                        String serviceFeeText = getString(R.string.rupee_string) + ticket.getServiceFee();
                                                        serviceFeeTextView.setText(serviceFeeText);
                                                    }

                                                    if (ticket.getLevyFee() != null) {
                                                        levyFeeLayout.setVisibility(View.VISIBLE);
                                                        String levyFeeText = getString(R.string.rupee_string) + ticket.getLevyFee();
                                                        levyFeeTextView.setText(levyFeeText);
                                                    }
                                                }
                                            }

                                            if (serviceDetails != null) {
                                                if (serviceDetails.getIsRTC() != null && serviceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) {

                                                    if (ticket.getTollFee() != null) {
                                                        tollFeeLayout.setVisibility(View.VISIBLE);
                                                        String tollFeeText = getString(R.string.rupee_string) + ticket.getTollFee();
                                                        tollFeeTextView.setText(tollFeeText);
                                                    }

                                                    if (ticket.getServiceFee() != null) {
                                                        serviceFeeLayout.setVisibility(View.VISIBLE);
                                                        String serviceFeeText = getString(R.string.rupee_string) + ticket.getServiceFee();
                                                        serviceFeeTextView.setText(serviceFeeText);
                                                    }

                                                    if (ticket.getLevyFee() != null) {
                                                        levyFeeLayout.setVisibility(View.VISIBLE);
                                                        String levyFeeText = getString(R.string.rupee_string) + ticket.getLevyFee();
                                                        levyFeeTextView.setText(levyFeeText);
                                                    }

                                                }
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    pnrTextView.setText(onwardPnrBuilder.toString());
                                    ticketPnrTextView.setText(onwardPnrBuilder.toString());
                                    seatsTextView.setText(seatsBuilder.toString());
                                    destinationTextView.setText(onwardSearchData.getDestinationName());
                                    sourceTextView.setText(onwardSearchData.getSourceName());
                                    summarySourceTextView.setText(onwardSearchData.getSourceName());
                                    summaryDestinationTextView.setText(onwardSearchData.getDestinationName());
                                    summaryPnrTextView.setText(onwardPnrBuilder.toString());
                                    detailsPnrTextView.setText(onwardPnrBuilder.toString());
                                    summarySeatsTextView.setText(seatsBuilder.toString());
                                    operatorPnrTextView.setText(ticket.getOperator_PNR());
                                    detailsSeatsTextView.setText(seatsBuilder.toString());
                                    ticketFareTextView.setText(getString(R.string.rupee_string) + ticket.getFare());
                                    onwardSeats = seatsBuilder.toString();

                                    if (ticket.getJourneyDate() != null) {
                                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                        Date date = null;
                                        try {
                                            date = sdf.parse(ticket.getJourneyDate());
                                            // calendar is a shared field, and each date parse here
                                            // overwrites it. Code that reads it later sees the
                                            // last ticket's date.
                                            calendar.setTime(date);

                                            SimpleDateFormat outputDateFormat = new SimpleDateFormat("yyyy-MMM-dd", Locale.US);

                                            // Formatting and then re-parsing gives the same day at
                                            // midnight. That value is only used to derive the
                                            // weekday name.
                                            Date formattedDate = outputDateFormat.parse(outputDateFormat.format(calendar.getTime()));

                                            String journeyDateText = outputDateFormat.format(calendar.getTime());
                                            String dayOfWeek = new SimpleDateFormat("EEEE", Locale.US).format(formattedDate);
                                            // yyyy-MMM-dd splits into [year, month abbreviation,
                                            // day]. The header reads "<weekday>, dd MMM" and
                                            // journeyDateTime reads "dd MMM yyyy at <reporting
                                            // time>".
                                            String[] dateArray = journeyDateText.split("-");
                                            String headerText = dayOfWeek + ", " + dateArray[2] + " " + dateArray[1];
                                            journeyDateTime = dateArray[2] + " " + dateArray[1] + " " + dateArray[0] + " at " + ticket.getReportingTimeTwfFormat();

                                            journeyDayTextView.setText(headerText + " at " + ticket.getReportingTimeTwfFormat());
                                            summaryJourneyDayTextView.setText(headerText + " at " + ticket.getReportingTimeTwfFormat());
                                            journeyDateTextView.setText(dateArray[2] + " " + dateArray[1] + " " + dateArray[0] + " at " + ticket.getReportingTimeTwfFormat());
                                        } catch (Exception e) {
                                            journeyDayTextView.setText(ticket.getJourneyDate() + " at " + ticket.getReportingTimeTwfFormat());
                                            summaryJourneyDayTextView.setText(ticket.getJourneyDate() + " at " + ticket.getReportingTimeTwfFormat());
                                            journeyDateTextView.setText(ticket.getJourneyDate() + " at " + ticket.getReportingTimeTwfFormat());
                                            journeyDateTime = ticket.getJourneyDate() + " at " + ticket.getReportingTimeTwfFormat();
                                        }
                                    }

                                    // The dropping point prefers the name chosen during search and
                                    // falls back to the ticket's destination.
                                    if (onwardSearchData != null && onwardSearchData.getDroppingName() != null) {
                                        droppingTextView.setText(onwardSearchData.getDroppingName());
                                        summaryDroppingTextView.setText(onwardSearchData.getDroppingName());
                                        detailsDroppingTextView.setText(onwardSearchData.getDroppingName());
                                    } else {
                                        droppingTextView.setText(ticket.getTo());
                                        detailsDroppingTextView.setText(ticket.getTo());
                                        summaryDroppingTextView.setText(ticket.getTo());
                                    }

                                    if (ticket.getBoarding_At() != null) {
                                        boardingTextView.setText(ticket.getBoarding_At());
                                        summaryBoardingTextView.setText(ticket.getBoarding_At());
                                        detailsBoardingTextView.setText(ticket.getBoarding_At());
                                    }

                                    if (ticket.getOperator_Name() != null) {
                                        operatorTextView.setText(ticket.getOperator_Name());
                                        summaryOperatorTextView.setText(ticket.getOperator_Name());
                                        detailsOperatorTextView.setText(ticket.getOperator_Name());
                                    }

                                    if (ticket.getLayouttype() != null) {
                                        String layoutType = ticket.getLayouttype();
                                        appSession.identity(layoutType);
                                        busTypeTextView.setText(layoutType);
                                        String summaryLayoutType = ticket.getLayouttype();
                                        appSession.identity(summaryLayoutType);
                                        summaryBusTypeTextView.setText(summaryLayoutType);
                                        String detailsLayoutType = ticket.getLayouttype();
                                        appSession.identity(detailsLayoutType);
                                        detailsBusTypeTextView.setText(detailsLayoutType);
                                    }
                                    // The passenger list is built only when the first ticket in
                                    // the response has passengers. Rows are then taken from every
                                    // onward ticket, and numbering continues across tickets, e.g.
                                    // 1, 2 from the first ticket and 3 from the second.
                                    if (response.getTicketList().get(0).getPassengerdetails() != null && response.getTicketList().get(0).getPassengerdetails().size() > 0) {
                                        passengerListLayout.setVisibility(View.VISIBLE);
                                        // The list is cleared first so that rendering again for
                                        // another onward ticket does not stack duplicate rows.
                                        passengerListLayout.removeAllViews();
                                        TextView passengerDetailsTextView = (TextView) findViewById(R.id.passengerDetailsTextView);
                                        TextView seatNosTextView = (TextView) findViewById(R.id.seatNosTextView);
                                        passengerDetailsTextView.setTypeface(appSession.getRegularTypeface());
                                        seatNosTextView.setTypeface(appSession.getRegularTypeface());
                                        int passengerIndex = 0;
                                        for (int j = 0; j < response.getTicketList().size(); j++) {
                                            for (int passengerCount = 0; passengerCount < response.getTicketList().get(j).getPassengerdetails().size(); passengerCount++) {
                                                if (response.getTicketList().get(j).getTripType().equalsIgnoreCase("O")) {
                                                    passengerIndex++;
                                                    // The row is inflated with attachToRoot false so the
                                                    // parent's layout params apply. It is added
                                                    // explicitly once filled in.
                                                    View view = LayoutInflater.from(ABConfirmationFragment.this).inflate(R.layout.row_passengerinfo, passengerListLayout, false);
                                                    TextView passengerName = (TextView) view.findViewById(R.id.passengerDetailsTextView);
                                                    TextView seatNosTV = (TextView) view.findViewById(R.id.seatNosTextView);
                                                    passengerName.setTextColor(ContextCompat.getColor(ABConfirmationFragment.this, R.color.loginEditTextColor));
                                                    seatNosTV.setTextColor(ContextCompat.getColor(ABConfirmationFragment.this, R.color.textcolor));
                                                    passengerName.setTypeface(appSession.getLightTypeface());
                                                    seatNosTV.setTypeface(appSession.getRegularTypeface());


                                                    if (response.getTicketList().get(j).getPassengerdetails() != null && response.getTicketList().get(j).getPassengerdetails().size() > 0) {

                                                        String ticketName = "";
                                                        String gender = "";
                                                        String age = "";
                                                        String seats = "";

                                                        if (response.getTicketList().get(j).getPassengerdetails().get(passengerCount).getPassengerName() != null) {
                                                            ticketName = response.getTicketList().get(j).getPassengerdetails().get(passengerCount).getPassengerName();
                                                        }

                                                        if (response.getTicketList().get(j).getPassengerdetails().get(passengerCount).getGenderType() != null) {
                                                            gender = response.getTicketList().get(j).getPassengerdetails().get(passengerCount).getGenderType();

                                                        }

                                                        if (response.getTicketList().get(j).getPassengerdetails().get(passengerCount).getAge() != null) {
                                                            age = response.getTicketList().get(j).getPassengerdetails().get(passengerCount).getAge();

                                                        }

                                                        if (response.getTicketList().get(j).getPassengerdetails().get(passengerCount).getSeatNum() != null) {
                                                            seats = response.getTicketList().get(j).getPassengerdetails().get(passengerCount).getSeatNum();

                                                        }

                                                        if (ticketName != null && gender != null && age != null) {
                                                            // A missing name, gender or age becomes an empty
                                                            // string, so the row reads "<n>. <name>, <gender>,
                                                            // <age> years" with blanks where data is absent.
                                                            passengerName.setText(passengerIndex + ". " + ticketName + ", " + gender + ", " + age + " years");
                                                        }
                                                        seatNosTV.setText(seats);
                                                    }


                                                    passengerListLayout.addView(view);

                                                }
                                            }
                                        }
                                    }
                                    // This builds the same passenger rows again into the summary
                                    // layout, with its own numbering starting from 1.
                                    if (response.getTicketList().get(0).getPassengerdetails() != null && response.getTicketList().get(0).getPassengerdetails().size() > 0) {
                                        passengerSummaryLayout.setVisibility(View.VISIBLE);
                                        passengerSummaryLayout.removeAllViews();
                                        TextView passengerDetailsTextView = (TextView) findViewById(R.id.passengerDetailsTextView);
                                        TextView seatNosTextView = (TextView) findViewById(R.id.seatNosTextView);
                                        passengerDetailsTextView.setTypeface(appSession.getRegularTypeface());
                                        seatNosTextView.setTypeface(appSession.getRegularTypeface());
                                        int passengerIndex = 0;
                                        for (int j = 0; j < response.getTicketList().size(); j++) {
                                            for (int passengerCount = 0; passengerCount < response.getTicketList().get(j).getPassengerdetails().size(); passengerCount++) {
                                                if (response.getTicketList().get(j).getTripType().equalsIgnoreCase("O")) {
                                                    passengerIndex++;
                                                    View view = LayoutInflater.from(ABConfirmationFragment.this).inflate(R.layout.row_passengerinfo, passengerSummaryLayout, false);
                                                    TextView passengerName = (TextView) view.findViewById(R.id.passengerDetailsTextView);
                                                    TextView seatNosTV = (TextView) view.findViewById(R.id.seatNosTextView);
                                                    passengerName.setTextColor(ContextCompat.getColor(ABConfirmationFragment.this, R.color.loginEditTextColor));
                                                    seatNosTV.setTextColor(ContextCompat.getColor(ABConfirmationFragment.this, R.color.textcolor));
                                                    passengerName.setTypeface(appSession.getLightTypeface());
                                                    seatNosTV.setTypeface(appSession.getRegularTypeface());


                                                    if (response.getTicketList().get(j).getPassengerdetails() != null && response.getTicketList().get(j).getPassengerdetails().size() > 0) {

                                                        String ticketName = "";
                                                        String gender = "";
                                                        String age = "";
                                                        String seats = "";

                                                        if (response.getTicketList().get(j).getPassengerdetails().get(passengerCount).getPassengerName() != null) {
                                                            ticketName = response.getTicketList().get(j).getPassengerdetails().get(passengerCount).getPassengerName();
                                                        }

                                                        if (response.getTicketList().get(j).getPassengerdetails().get(passengerCount).getGenderType() != null) {
                                                            gender = response.getTicketList().get(j).getPassengerdetails().get(passengerCount).getGenderType();

                                                        }

                                                        if (response.getTicketList().get(j).getPassengerdetails().get(passengerCount).getAge() != null) {
                                                            age = response.getTicketList().get(j).getPassengerdetails().get(passengerCount).getAge();

                                                        }

                                                        if (response.getTicketList().get(j).getPassengerdetails().get(passengerCount).getSeatNum() != null) {
                                                            seats = response.getTicketList().get(j).getPassengerdetails().get(passengerCount).getSeatNum();

                                                        }

                                                        if (ticketName != null && gender != null && age != null) {
                                                            passengerName.setText(passengerIndex + ". " + ticketName + ", " + gender + ", " + age + " years");
                                                        }
                                                        seatNosTV.setText(seats);
                                                    }


                                                    passengerSummaryLayout.addView(view);

                                                }
                                            }
                                        }
                                    }

                                    for (int j = 0; j < response.getTicketList().size(); j++) {
                                        if (response.getTicketList().get(j).getTripType().equalsIgnoreCase("O")) {
                                            GetTicket onwardTicket = response.getTicketList().get(j);

                                            // no logged-in user: keep the trip locally
                                            if (user == null) {

                                                ABTrip trip = new ABTrip();
                                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                Date d;
                                                try {
                                                    d = sdf.parse(onwardTicket.getJourneyDate());
                                                    calendar.setTime(d);
                                                    // The stored journey date is re-formatted from
                                                    // dd-MM-yyyy to dd-MMM-yyyy. If parsing fails, the
                                                    // raw value is stored instead.
                                                    trip.setJourneyDate(new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(calendar.getTime()));
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                    trip.setJourneyDate(onwardTicket.getJourneyDate());
                                                }
                                                trip.setType(getResources().getString(R.string.upcoming));
                                                if (onwardTicket.getLandmark() != null) {
                                                    trip.setLandmark(onwardTicket.getLandmark());
                                                } else {
                                                    // Missing text fields are stored as a single space,
                                                    // while the reporting time uses an empty string.
                                                    // Readers of saved trips rely on these defaults
                                                    // rather than null.
                                                    trip.setLandmark(" ");
                                                }
                                                if (onwardTicket.getBoarding_At() != null) {
                                                    trip.setBoardingPlace(onwardTicket.getBoarding_At());
                                                } else {
                                                    trip.setBoardingPlace(" ");
                                                }
                                                if (onwardTicket.getDeparture_Time() != null) {
                                                    trip.setBoardingTime(onwardTicket.getDeparture_Time());
                                                } else {
                                                    trip.setBoardingTime(" ");
                                                }
                                                if (onwardTicket.getDepartureTimeTwfFormat() != null) {
                                                    trip.setBoardingTimeTwfFormat(onwardTicket.getDepartureTimeTwfFormat());
                                                } else {
                                                    trip.setBoardingTimeTwfFormat(" ");
                                                }
                                                if (onwardTicket.getLayouttype() != null) {
                                                    String layoutType = onwardTicket.getLayouttype();
                                                    appSession.identity(layoutType);
                                                    trip.setBusType(layoutType);
                                                } else {
                                                    trip.setBusType(" ");
                                                }
                                                if (onwardTicket.getFrom() != null) {
                                                    trip.setSource(onwardTicket.getFrom());
                                                } else {
                                                    trip.setSource(" ");
                                                }
                                                if (onwardTicket.getTo() != null) {
                                                    trip.setDestination(onwardTicket.getTo());
                                                } else {
                                                    trip.setDestination(" ");
                                                }
                                                if (onwardTicket.getPassenger1() != null) {
                                                    trip.setName(onwardTicket.getPassenger1());
                                                } else {
                                                    trip.setName(" ");
                                                }
                                                if (onwardTicket.getOperator_Name() != null) {
                                                    trip.setOperatorName(onwardTicket.getOperator_Name());
                                                } else {
                                                    trip.setOperatorName(" ");
                                                }
                                                if (onwardTicket.getDeparture_Time() != null) {
                                                    trip.setStartTime(onwardTicket.getDeparture_Time());
                                                } else {
                                                    trip.setStartTime(" ");
                                                }
                                                if (onwardTicket.getFare() != null) {
                                                    trip.setTotalAmount(onwardTicket.getFare());
                                                } else {
                                                    trip.setTotalAmount(" ");
                                                }
                                                if (onwardTicket.getPNR() != null) {
                                                    trip.setTicketNo(onwardTicket.getPNR());
                                                } else {
                                                    trip.setTicketNo(" ");
                                                }
                                                if (onwardTicket.getSelectedSeats() != null) {
                                                    trip.setSelectedSeats(onwardTicket.getSelectedSeats());
                                                } else {
                                                    trip.setSelectedSeats(" ");
                                                }
                                                if (onwardTicket.getCustPhoneNumber() != null) {
                                                    trip.setPhone_number(onwardTicket.getCustPhoneNumber());
                                                } else {
                                                    trip.setPhone_number(" ");
                                                }
                                                if (onwardTicket.getSourceid() != null) {
                                                    trip.setSourceId(onwardTicket.getSourceid());
                                                } else {
                                                    // When the ticket lacks a source or destination id,
                                                    // the ids from the onward search are stored instead.
                                                    trip.setSourceId(onwardSearchData.getSourceId());
                                                }
                                                if (onwardTicket.getDestinationid() != null) {
                                                    trip.setDestinationId(onwardTicket.getDestinationid());
                                                } else {
                                                    trip.setDestinationId(onwardSearchData.getDestinationId());
                                                }
                                                trip.setIsLoggedIn("0");
                                                if (onwardTicket.getReporting_Time() != null) {
                                                    trip.setReportingTime(onwardTicket.getReporting_Time());
                                                } else {
                                                    trip.setReportingTime("");
                                                }
                                                if (onwardTicket.getReportingTimeTwfFormat() != null) {
                                                    trip.setReportingTimeTwfFormat(onwardTicket.getReportingTimeTwfFormat());
                                                } else {
                                                    trip.setReportingTimeTwfFormat(" ");
                                                }
                                                trip.setDiscountAmt(onwardTicket.getDiscount());
                                                trip.setAbhicash(onwardTicket.getAbhicash());
                                                trip.setServiceTaxAmount(onwardTicket.getServiceTaxAmt());
                                                trip.setInsuranceAmt(onwardTicket.getInsuranceAmt());
                                                trip.setHistory_id(onwardTicket.getHistory_id());
                                                if (onwardTicket.getService_Number() != null) {
                                                    trip.setServiceNumber(onwardTicket.getService_Number());
                                                }
                                                if (onwardTicket.getServiceCharge() != null) {
                                                    trip.setServiceCharge(onwardTicket.getServiceCharge());
                                                }
                                                if (onwardTicket.getServiceFee() != null) {
                                                    trip.setServiceFee(onwardTicket.getServiceFee());
                                                }
                                                if (onwardTicket.getLevyFee() != null) {
                                                    trip.setLevyFee(onwardTicket.getLevyFee());
                                                }
                                                if (onwardTicket.getTollFee() != null) {
                                                    trip.setTollFee(onwardTicket.getTollFee());
                                                }

                                                if (onwardTicket.getBaseFare() != null) {
                                                    trip.setBaseFare(onwardTicket.getBaseFare());
                                                }

                                                if (onwardTicket.getOperatorDiscount() != null) {
                                                    trip.setOperatorDiscount(onwardTicket.getOperatorDiscount());
                                                }

                                                if (onwardTicket.getOtherDiscount() != null) {
                                                    trip.setOtherDiscount(onwardTicket.getOtherDiscount());
                                                }
                                                if (onwardSearchData != null && onwardSearchData.getDroppingName() != null) {
                                                    trip.setDroppingPlace(onwardSearchData.getDroppingName());
                                                }
                                                if (onwardTicket.getTripType() != null) {
                                                    trip.setTripType(onwardTicket.getTripType());
                                                }
                                                if (onwardTicket.getService_Name() != null) {
                                                    trip.setServiceName(onwardTicket.getService_Name());
                                                }
                                                trip.setBookType("1");
                                                if (onwardTicket.getOverallRating() != null) {
                                                    trip.setOverallRating(onwardTicket.getOverallRating());
                                                }
                                                if (onwardTicket.getFeedbackUrl() != null) {
                                                    trip.setFeedbackUrl(onwardTicket.getFeedbackUrl());
                                                }
                                                if (onwardTicket.getEnableEdit() != null) {
                                                    trip.setEnableEdit(onwardTicket.getEnableEdit());
                                                }
                                                if (onwardTicket.getEnableConfirmationProb() != null) {
                                                    trip.setEnableConfirmationProb(onwardTicket.getEnableConfirmationProb());
                                                }

                                                if (onwardTicket.getOperator_PNR() != null) {
                                                    trip.setOperatorPnr(onwardTicket.getOperator_PNR());
                                                }

                                                if (onwardTicket.getVehicleNumber() != null) {
                                                    trip.setVehicleNumber(onwardTicket.getVehicleNumber());
                                                }

                                                if (onwardTicket.getConfirmProbObj() != null) {
                                                    // The confirmation-probability object is stored as a
                                                    // JSON string produced by Gson.
                                                    trip.setConfirmationProbData(new Gson().toJson(onwardTicket.getConfirmProbObj()));
                                                }
                                                // The trip is saved before its passengers. Each
                                                // passenger is tied to it only through the PNR
                                                // string, which is stored as "" when the ticket has
                                                // no PNR.
                                                trip.save();

                                                if (onwardTicket.getPassengerdetails() != null && onwardTicket.getPassengerdetails().size() > 0) {
                                                    for (TripPassengers passengers : onwardTicket.getPassengerdetails()) {
                                                        TripPassengers passenger = new TripPassengers();

                                                        if (passengers.getAge() != null) {
                                                            passenger.setAge(passengers.getAge());
                                                        } else {
                                                            passenger.setAge("");
                                                        }

                                                        if (passengers.getGenderType() != null) {
                                                            passenger.setGenderType(passengers.getGenderType());
                                                        } else {
                                                            passenger.setGenderType("");
                                                        }

                                                        if (passengers.getPassengerName() != null) {
                                                            passenger.setPassengerName(passengers.getPassengerName());
                                                        } else {
                                                            passenger.setPassengerName("");
                                                        }

                                                        if (passengers.getSeatNum() != null) {
                                                            passenger.setSeatNum(passengers.getSeatNum());
                                                        } else {
                                                            passenger.setSeatNum("");
                                                        }

                                                        if (onwardTicket.getPNR() != null) {
                                                            passenger.setTicket(onwardTicket.getPNR());
                                                        } else {
                                                            passenger.setTicket("");
                                                        }
                                                        passenger.save();
                                                    }
                                                }
                                                saveFareDetails(onwardTicket);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Return tickets ("R") are handled in a separate pass after all onward
                        // tickets. This pass hides the header and booking layouts and relabels the
                        // home button.
                        for (int i = 0; i < response.getTicketList().size(); i++) {
                            if (response.getTicketList().get(i).getTripType().equalsIgnoreCase("R")) {
                                GetTicket ticket = response.getTicketList().get(i);
                                returnGetTicket = response.getTicketList().get(i);
                                homeButtonTextView.setText("Return to Home Screen");
                                headerLayout.setVisibility(View.GONE);
                                bookingLayout.setVisibility(View.GONE);
                                returnFareTotal = 0f;
                                returnPnrBuilder = new StringBuilder();
                                StringBuilder returnSeatsBuilder = new StringBuilder();

                                try {
                                    if (response.getTicketList().size() > 0) {
                                        for (int j = 0; j < response.getTicketList().size(); j++) {
                                            if (response.getTicketList().get(j).getTripType().equalsIgnoreCase(getString(R.string.return_ticket))) {

                                                returnPnrBuilder.append(response.getTicketList().get(j).getPNR());
                                                returnSeatsBuilder.append(response.getTicketList().get(j).getSelectedSeats());
                                                // The same joining rule as the onward list applies:
                                                // a comma follows every entry except the list's last
                                                // element. One trailing comma is stripped just
                                                // below.
                                                if (j != response.getTicketList().size() - 1) {
                                                    returnPnrBuilder.append(",");
                                                    returnSeatsBuilder.append(",");
                                                }
                                                returnFareTotal = returnFareTotal + Float.parseFloat(response.getTicketList().get(j).getFare());
                                            }
                                        }

                                        try {
                                            if (returnPnrBuilder.substring(returnPnrBuilder.length() - 1).equalsIgnoreCase(",")) {
                                                returnPnrBuilder.deleteCharAt(returnPnrBuilder.length() - 1);
                                            }
                                            if (returnSeatsBuilder.substring(returnSeatsBuilder.length() - 1).equalsIgnoreCase(",")) {
                                                returnSeatsBuilder.deleteCharAt(returnSeatsBuilder.length() - 1);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    String convenienceFeeText = getString(R.string.rupee_string) + String.format("%.2f", totalFare);
                                    returnConvenienceFeeTextView.setText(convenienceFeeText);
                                    if (totalFare == 0) {
                                        returnConvenienceFeeLayout.setVisibility(View.GONE);

                                    } else
                                        returnConvenienceFeeLayout.setVisibility(View.VISIBLE);

                                    if (response.getIsFreeCancelCheck() != null && response.getIsFreeCancelCheck().equalsIgnoreCase("1") && response.getFreeCancellationAmount() != null) {
                                        String freeCancellationText = getString(R.string.rupee_string) + response.getFreeCancellationAmount();
                                        returnFreeCancellationTextView.setText(freeCancellationText);
                                        returnFreeCancellationLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        returnFreeCancellationLayout.setVisibility(View.GONE);
                                    }

                                    if (response.getFares() != null) {
                                        if (response.getFares().getBaseFare() != null) {
                                            String baseFareText = getString(R.string.rupee_string) + response.getFares().getBaseFare();
                                            returnBaseFareTextView.setText(baseFareText);
                                        }
                                        if (response.getFares().getAbhicash() != null) {
                                            String abhicashText = getString(R.string.rupee_string) + response.getFares().getAbhicash();
                                            returnAbhicashTextView.setText(" - " + abhicashText);
                                        }
                                        if (response.getFares().getFare() != null) {
                                            String fareText = getString(R.string.rupee_string) + response.getFares().getFare();
                                            // paidFareText is overwritten here, so with a return
                                            // ticket it holds the value set in this section.
                                            paidFareText = getString(R.string.rupee_string) + response.getFares().getFare();
                                            returnFareTextView.setText(fareText);
                                        }
                                        if (response.getFares().getOperatorDiscount() != null) {
                                            String operatorDiscountText = getString(R.string.rupee_string) + response.getFares().getOperatorDiscount();
                                            returnOperatorDiscountTextView.setText(" - " + operatorDiscountText);
                                        }

                                        if (response.getFares().getOtherDiscount() != null) {
                                            String otherDiscountText = getString(R.string.rupee_string) + response.getFares().getOtherDiscount();
                                            returnOtherDiscountTextView.setText(" - " + otherDiscountText);
                                        }

                                        if (response.getFares().getServiceCharge() != null) {
                                            returnServiceChargeLayout.setVisibility(View.VISIBLE);
                                            String serviceChargeText = getString(R.string.rupee_string) + response.getFares().getServiceCharge();
                                            returnServiceChargeTextView.setText(serviceChargeText);
                                        } else {
                                            returnServiceChargeLayout.setVisibility(View.GONE);
                                        }

                                        if (response.getFares().getServiceTaxAmt() != null) {
                                            String serviceTaxText = getString(R.string.rupee_string) + response.getFares().getServiceTaxAmt();
                                            returnServiceTaxTextView.setText(serviceTaxText);
                                        }

                                        // Return fee rows are reset to hidden and then shown
                                        // whenever the response carries the value. Unlike the
                                        // onward section, there is no RTC check here.
                                        returnLevyFeeLayout.setVisibility(View.GONE);
                                        returnTollFeeLayout.setVisibility(View.GONE);
                                        returnServiceFeeLayout.setVisibility(View.GONE);

                                        if (response.getFares().getTollFee() != null) {
                                            returnTollFeeLayout.setVisibility(View.VISIBLE);
                                            String tollFeeText = getString(R.string.rupee_string) + response.getFares().getTollFee();
                                            returnTollFeeTextView.setText(tollFeeText);
                                        }

                                        if (response.getFares().getServiceFee() != null) {
                                            returnServiceFeeLayout.setVisibility(View.VISIBLE);
                                            String serviceFeeText = getString(R.string.rupee_string) + response.getFares().getServiceFee();
                                            returnServiceFeeTextView.setText(serviceFeeText);
                                        }

                                        if (response.getFares().getLevyFee() != null) {
                                            returnLevyFeeLayout.setVisibility(View.VISIBLE);
                                            String levyFeeText = getString(R.string.rupee_string) + response.getFares().getLevyFee();
                                            returnLevyFeeTextView.setText(levyFeeText);
                                        }

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                returnPnrTextView.setText(returnPnrBuilder.toString());
                                returnSeatsTextView.setText(returnSeatsBuilder.toString());
                                returnSeats = returnSeatsBuilder.toString();

                                if (ticket.getJourneyDate() != null) {

                                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                    Date date = null;

                                    try {
                                        date = sdf.parse(ticket.getJourneyDate());
                                        calendar.setTime(date);

                                        SimpleDateFormat outputDateFormat = new SimpleDateFormat("yyyy-MMM-dd", Locale.US);

                                        Date formattedDate = outputDateFormat.parse(outputDateFormat.format(calendar.getTime()));

                                        String journeyDateText = outputDateFormat.format(calendar.getTime());
                                        String dayOfWeek = new SimpleDateFormat("EEEE", Locale.US).format(formattedDate);
                                        String[] dateArray = journeyDateText.split("-");
                                        String headerText = dayOfWeek + ", " + dateArray[2] + " " + dateArray[1];
                                        returnJourneyDayTextView.setText(headerText + " at " + ticket.getReportingTimeTwfFormat());
                                        returnJourneyDateTime = dateArray[2] + " " + dateArray[1] + " " + dateArray[0] + " at " + ticket.getReportingTimeTwfFormat();
                                    } catch (Exception e) {
                                        returnJourneyDayTextView.setText(ticket.getJourneyDate() + " at " + ticket.getReportingTimeTwfFormat());
                                        returnJourneyDateTime = ticket.getJourneyDate() + " at " + ticket.getReportingTimeTwfFormat();
                                    }
                                }

                                // The return dropping point prefers the return search's dropping
                                // name and falls back to the ticket's destination.
                                if (returnSearchData != null && returnSearchData.getDroppingName() != null) {
                                    returnDroppingTextView.setText(returnSearchData.getDroppingName());
                                    returnDroppingPoint = returnSearchData.getDroppingName();
                                } else {
                                    returnDroppingTextView.setText(ticket.getTo());
                                    returnDroppingPoint = ticket.getTo();
                                }

                                if (ticket.getBoarding_At() != null) {
                                    returnBoardingTextView.setText(ticket.getBoarding_At());
                                    returnBoardingPoint = ticket.getBoarding_At();
                                }

                                if (ticket.getOperator_Name() != null) {
                                    returnOperatorTextView.setText(ticket.getOperator_Name());
                                }

                                if (ticket.getLayouttype() != null) {
                                    String layoutType = ticket.getLayouttype();
                                    appSession.identity(layoutType);
                                    returnBusTypeTextView.setText(layoutType);
                                }

                                // no logged-in user: keep the trip locally
                                if (user == null) {

                                    ABTrip trip = new ABTrip();
                                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                    Date d;
                                    try {
                                        d = sdf.parse(ticket.getJourneyDate());
                                        calendar.setTime(d);
                                        trip.setJourneyDate(new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(calendar.getTime()));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        trip.setJourneyDate(ticket.getJourneyDate());
                                    }
                                    trip.setType(getResources().getString(R.string.upcoming));
                                    if (ticket.getLandmark() != null) {
                                        trip.setLandmark(ticket.getLandmark());
                                    } else {
                                        trip.setLandmark(" ");
                                    }
                                    if (ticket.getBoarding_At() != null) {
                                        trip.setBoardingPlace(ticket.getBoarding_At());
                                    } else {
                                        trip.setBoardingPlace(" ");
                                    }
                                    if (ticket.getDeparture_Time() != null) {
                                        trip.setBoardingTime(ticket.getDeparture_Time());
                                    } else {
                                        trip.setBoardingTime(" ");
                                    }
                                    if (ticket.getDepartureTimeTwfFormat() != null) {
                                        trip.setBoardingTimeTwfFormat(ticket.getDepartureTimeTwfFormat());
                                    } else {
                                        trip.setBoardingTimeTwfFormat(" ");
                                    }
                                    if (ticket.getLayouttype() != null) {
                                        String layoutType = ticket.getLayouttype();
                                        appSession.identity(layoutType);
                                        trip.setBusType(layoutType);
                                    } else {
                                        trip.setBusType(" ");
                                    }
                                    if (ticket.getFrom() != null) {
                                        trip.setSource(ticket.getFrom());
                                    } else {
                                        trip.setSource(" ");
                                    }
                                    if (ticket.getTo() != null) {
                                        trip.setDestination(ticket.getTo());
                                    } else {
                                        trip.setDestination(" ");
                                    }
                                    if (ticket.getPassenger1() != null) {
                                        trip.setName(ticket.getPassenger1());
                                    } else {
                                        trip.setName(" ");
                                    }
                                    if (ticket.getOperator_Name() != null) {
                                        trip.setOperatorName(ticket.getOperator_Name());
                                    } else {
                                        trip.setOperatorName(" ");
                                    }
                                    if (ticket.getDeparture_Time() != null) {
                                        trip.setStartTime(ticket.getDeparture_Time());
                                    } else {
                                        trip.setStartTime(" ");
                                    }
                                    if (ticket.getFare() != null) {
                                        trip.setTotalAmount(ticket.getFare());
                                    } else {
                                        trip.setTotalAmount(" ");
                                    }
                                    if (ticket.getPNR() != null) {
                                        trip.setTicketNo(ticket.getPNR());
                                    } else {
                                        trip.setTicketNo(" ");
                                    }
                                    if (ticket.getSelectedSeats() != null) {
                                        trip.setSelectedSeats(ticket.getSelectedSeats());
                                    } else {
                                        trip.setSelectedSeats(" ");
                                    }
                                    if (ticket.getCustPhoneNumber() != null) {
                                        trip.setPhone_number(ticket.getCustPhoneNumber());
                                    } else {
                                        trip.setPhone_number(" ");
                                    }
                                    if (ticket.getSourceid() != null) {
                                        trip.setSourceId(ticket.getSourceid());
                                    } else {
                                        // The fallback source and destination ids come from
                                        // onwardSearchData.
                                        trip.setSourceId(onwardSearchData.getSourceId());
                                    }
                                    if (ticket.getDestinationid() != null) {
                                        trip.setDestinationId(ticket.getDestinationid());
                                    } else {
                                        trip.setDestinationId(onwardSearchData.getDestinationId());
                                    }
                                    trip.setIsLoggedIn("0");
                                    if (ticket.getReporting_Time() != null) {
                                        trip.setReportingTime(ticket.getReporting_Time());
                                    } else {
                                        trip.setReportingTime("");
                                    }
                                    if (ticket.getReportingTimeTwfFormat() != null) {
                                        trip.setReportingTimeTwfFormat(ticket.getReportingTimeTwfFormat());
                                    } else {
                                        trip.setReportingTimeTwfFormat(" ");
                                    }
                                    trip.setDiscountAmt(ticket.getDiscount());
                                    trip.setAbhicash(ticket.getAbhicash());
                                    trip.setServiceTaxAmount(ticket.getServiceTaxAmt());
                                    trip.setInsuranceAmt(ticket.getInsuranceAmt());
                                    trip.setHistory_id(ticket.getHistory_id());
                                    if (ticket.getService_Number() != null) {
                                        trip.setServiceNumber(ticket.getService_Number());
                                    }
                                    if (ticket.getServiceCharge() != null) {
                                        trip.setServiceCharge(ticket.getServiceCharge());
                                    }
                                    if (ticket.getServiceFee() != null) {
                                        trip.setServiceFee(ticket.getServiceFee());
                                    }
                                    if (ticket.getLevyFee() != null) {
                                        trip.setLevyFee(ticket.getLevyFee());
                                    }
                                    if (ticket.getTollFee() != null) {
                                        trip.setTollFee(ticket.getTollFee());
                                    }

                                    if (ticket.getBaseFare() != null) {
                                        trip.setBaseFare(ticket.getBaseFare());
                                    }

                                    if (ticket.getOperatorDiscount() != null) {
                                        trip.setOperatorDiscount(ticket.getOperatorDiscount());
                                    }

                                    if (ticket.getOtherDiscount() != null) {
                                        trip.setOtherDiscount(ticket.getOtherDiscount());
                                    }
                                    if (returnSearchData != null && returnSearchData.getDroppingName() != null) {
                                        trip.setDroppingPlace(returnSearchData.getDroppingName());
                                    }
                                    if (ticket.getTripType() != null) {
                                        trip.setTripType(ticket.getTripType());
                                    }
                                    if (ticket.getService_Name() != null) {
                                        trip.setServiceName(ticket.getService_Name());
                                    }
                                    trip.setBookType("1");
                                    if (ticket.getOverallRating() != null) {
                                        trip.setOverallRating(ticket.getOverallRating());
                                    }
                                    if (ticket.getFeedbackUrl() != null) {
                                        trip.setFeedbackUrl(ticket.getFeedbackUrl());
                                    }
                                    if (ticket.getEnableEdit() != null) {
                                        trip.setEnableEdit(ticket.getEnableEdit());
                                    }
                                    if (ticket.getEnableConfirmationProb() != null) {
                                        trip.setEnableConfirmationProb(ticket.getEnableConfirmationProb());
                                    }

                                    if (ticket.getOperator_PNR() != null) {
                                        trip.setOperatorPnr(ticket.getOperator_PNR());
                                    }

                                    if (ticket.getVehicleNumber() != null) {
                                        trip.setVehicleNumber(ticket.getVehicleNumber());
                                    }

                                    if (ticket.getConfirmProbObj() != null) {
                                        trip.setConfirmationProbData(new Gson().toJson(ticket.getConfirmProbObj()));
                                    }
                                    trip.save();

                                    if (ticket.getPassengerdetails() != null && ticket.getPassengerdetails().size() > 0) {
                                        for (TripPassengers passengers : ticket.getPassengerdetails()) {
                                            TripPassengers passenger = new TripPassengers();

                                            if (passengers.getAge() != null) {
                                                passenger.setAge(passengers.getAge());
                                            } else {
                                                passenger.setAge("");
                                            }

                                            if (passengers.getGenderType() != null) {
                                                passenger.setGenderType(passengers.getGenderType());
                                            } else {
                                                passenger.setGenderType("");
                                            }

                                            if (passengers.getPassengerName() != null) {
                                                passenger.setPassengerName(passengers.getPassengerName());
                                            } else {
                                                passenger.setPassengerName("");
                                            }

                                            if (passengers.getSeatNum() != null) {
                                                passenger.setSeatNum(passengers.getSeatNum());
                                            } else {
                                                passenger.setSeatNum("");
                                            }

                                            if (ticket.getPNR() != null) {
                                                passenger.setTicket(ticket.getPNR());
                                            } else {
                                                passenger.setTicket("");
                                            }
                                            passenger.save();
                                        }
                                    }
                                    saveFareDetails(ticket);
                                }


                            }
                        }
                        // A single LoadDetails with syncStatus false is shared by both the
                        // AbhiCash and trips entries, stamped with the current time.
                        LoadDetails loadDetails = new LoadDetails();
                        loadDetails.setSyncDate(appSession.formatCurrentDateTime());
                        loadDetails.setSyncStatus(false);
                        appSession.setAbhicashLoadDetails(loadDetails);
                        appSession.setTripsLoadDetails(loadDetails);
                        // Purchase analytics fire only after the tickets have been rendered and
                        // any guest trips saved.
                        trackGaProduct();
                        sendEnhancedProduct();

                        trackPurchase();
                        trackReturnPurchase();
                        trackPaymentEvent("charged", "");
                        trackEcommercePurchase();
                        appSession.logCount("Total Trips", 1);
                        appSession.setOneSignalTag("activePurchase", "YES");
                        trackOnwardConfirmation();
                        trackReturnConfirmation();
                        sendPurchaseEvent();
                        trackBranchPurchase();

                        // showRetryState runs only when a return ticket has been recorded in
                        // returnGetTicket.
                        if (returnGetTicket != null)
                            showRetryState();
                    }
                } else if (response.getStatus().equalsIgnoreCase("Fail-O")) {

                    ticketResponse = response;
                    populateTicketViews(response);
                    trackReturnConfirmation();
                    sendEnhancedProduct();
                    trackReturnPurchase();
                    trackReturnEcommercePurchase();
                    trackPaymentEvent("charged", "Onward Fail Return Success");
                    trackBranchPurchase();
                    appSession.logCount("Total Trips", 1);
                    appSession.setOneSignalTag("activePurchase", "YES");

                    LoadDetails loadDetails = new LoadDetails();
                    loadDetails.setSyncDate(appSession.formatCurrentDateTime());
                    loadDetails.setSyncStatus(false);
                    appSession.setAbhicashLoadDetails(loadDetails);
                    appSession.setTripsLoadDetails(loadDetails);

                } else if (response.getStatus().equalsIgnoreCase("Fail-R")) {
                    ticketResponse = response;
                    showResponse(response);
                    if (bookAgainButton != null) {
                        bookAgainButton.setText("Book Return");
                    }
                    trackGaProduct();
                    trackEcommercePurchase();
                    trackOnwardConfirmation();
                    trackPurchase();
                    trackPaymentEvent("charged", "Retrun Fail Onward Success");
                    sendPurchaseEvent();
                    appSession.logCount("Total Trips", 1);
                    appSession.setOneSignalTag("activePurchase", "YES");

                    LoadDetails loadDetails = new LoadDetails();
                    loadDetails.setSyncDate(appSession.formatCurrentDateTime());
                    loadDetails.setSyncStatus(false);
                    appSession.setAbhicashLoadDetails(loadDetails);
                    appSession.setTripsLoadDetails(loadDetails);


                } else {
                    showPaymentStatus("Bus Confirmation Error", confirmationMessage);
                    trackPaymentEvent("booking_failure", confirmationMessage);
                }
            } else {
                showPaymentStatus("Bus Confirmation Error", confirmationMessage);
                trackPaymentEvent("booking_failure", confirmationMessage);
            }
        } else {
            showPaymentStatus("Bus Confirmation Error", confirmationMessage);
            trackPaymentEvent("booking_failure", confirmationMessage);
        }
        // This runs after every branch, so the progress indicator is dismissed on success, partial
        // failure and error alike.
        dismissProgress();
    }

    /**
     * Only the stored collapse animation hides these layouts. Other animations reporting to this
     * listener are ignored.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == this.animation) {
            insuranceInfoLayout.setVisibility(View.GONE);
            expandedDetailsLayoutFailure.setVisibility(View.GONE);
        }
    }

    /**
     * Back leaves the confirmation screen for MainActivity instead of returning to payment.
     * CLEAR_TOP removes screens above an existing MainActivity, and finish() keeps this screen off
     * the back stack.
     */
    @Override
    public void onBackPressed() {
        trackBookReturnClick();
        activeFlag = false;
        dismissProgress();

        finish();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    private boolean isTicketExpanded;
    private LinearLayout onwardReturnFreeCancellationLayout;
    private ABCustomTextView onwardBoardingPointTextView;
    private ABCustomTextView walletAmountTextView;
    private RelativeLayout successJourneyTicketLayout;
    private LinearLayout successPrimeLayout;
    CardView chatWithUsCardView;
    private ABCustomTextView onwardTravelTextView;
    private ABCustomTextView serviceChargeAmountTextView;
    private RelativeLayout fetchLayout;
    private LinearLayout successFreeCancellationLayout;
    private LinearLayout successPassengerLayout;
    private ABCustomTextView onwardBusTypeTextView;
    private ABCustomTextView serviceTaxAmountTextView;
    private ABCustomTextView primeTextView;
    private LinearLayout successJourneyCompleteLayout;
    private ABCustomTextView onwardSeatSelectionTextView;
    private ABCustomTextView serviceTaxRTCTextView;
    private LinearLayout failureDetailLayout;
    private ABCustomTextView levyFeeAmountTextView;
    private boolean isBookReturnClicked;
    private ABCustomTextView onwardReturnPrimeTextView;
    private LinearLayout successServiceChargeLayout;
    private ABCustomTextView tollFeeAmountTextView;
    private boolean isTicketDetailsClicked;
    private ABCustomTextView onwardReturnFreeCancellationTextView;
    private LinearLayout successLevyFeeLayout;
    private ABCustomTextView totalfareFailure;
    private StringBuilder ticketNumbers;
    private ABCustomTextView successPrimeTextView;
    private LinearLayout successServiceTaxRTCLayout;
    private ABCustomTextView droppingPointTextViewFailure;
    private StringBuilder preferredTicketNumbers;
    private ABCustomTextView successFreeCancellationTextView;
    private LinearLayout successTollFeeLayout;
    private LinearLayout serviceTaxRTCLayout;
    private RelativeLayout onwardReturnHomeRelativeLayout;
    private ABCustomTextView successTitleTextView;
    private ABCustomTextView seatsTextViewFailure;
    private RelativeLayout dottedRelaLayout;
    private ABCustomTextView successTicketIdTextView;
    private String failureMessage2;
    private ABCustomTextView successDateTextView;
    private ABCustomTextView landMarkTextViewFailure;
    private RelativeLayout failRedOrderLayout;
    private ABCustomTextView successDroppingTextView;
    private ABCustomTextView operatorTextViewFailure;
    private LinearLayout passengerConfirmLayoutFailure;
    private ABCustomTextView successBoardingPointTextView;
    private ABCustomTextView journeyDateTextViewFailure;
    private LinearLayout errorLinearLayout;
    private ABCustomTextView successTravelTextView;
    private LinearLayout sourceDestiLayout;
    private ABCustomTextView successBusTypeTextView;
    private ABCustomTextView destinationTextViewFailure;
    private LinearLayout layoutConfirmationsuccessChanged;
    private ABCustomTextView successInsuranceTextView;
    private ABCustomTextView sourcetextviewFailure;
    private LinearLayout expandedDetailsLayout;
    private ABCustomTextView successOtherDiscountTextView;
    private ABCustomTextView travellersTextView;
    private ABCustomTextView successSeatSelectionTextView;
    private ABCustomTextView bookingIdTextViewTitle;
    private TextView totalFareTextView;
    private LinearLayout bookReturnLayoutButton;
    private ABCustomTextView successTicketBaseFareTextView;
    private ABCustomTextView operatorTextViewTitle;
    private ABCustomTextView successOperatorDiscountTextView;
    private Double fastFilmAmount;
    private LinearLayout ticketDetailLayout;
    private LinearLayout homeLayout;
    private ABCustomTextView successWalletAmountTextView;
    private ABCustomTextView journeyDateTextViewTitle;
    private LinearLayout onwardReturnHomeLayout;
    private ABCustomTextView successServiceTaxAmountTextView;
    private ABCustomTextView seatsTextViewTitle;
    private LinearLayout confirmImagesBannerLayout;
    private ABCustomTextView primeFailureTitleTextView;
    private ABCustomTextView successServiceChargeAmountTextView;
    private ABCustomTextView boardingPntTextViewTitle;
    private LinearLayout successBookReturnLayout;
    private LinearLayout ticketDetailLayoutChanged;
    private ABCustomTextView primeFailureFailRedOrderTitleTextView;
    private ABCustomTextView successServiceTaxRTCTextView;
    private ABCustomTextView droppingPointTextViewTitle;
    private LinearLayout rateLayout;
    private RelativeLayout primeFailureLayout;
    private ABCustomTextView successLevyFeeAmountTextView;
    private ABCustomTextView totalFareTitleTextView;
    private LinearLayout onwardReturnLayout;
    private LinearLayout bookReturnLayoutChanged;
    private ABCustomTextView successTollFeeAmountTextView;
    private ABCustomTextView returnOnwardTextView;
    private ABCustomTextView orderIdTextView;
    private ImageView primeFailureImageView;
    private ABCustomTextView successFastFilmTextView;
    private ABCustomTextView homeOnwardTextView;
    private float returnOperatorDiscount;
    private ImageView sourceDestinationImageView;
    LinearLayout passengerConfirmLayout;
    private ABCustomTextView successTicketFareTextView;
    private ABCustomTextView homeTextViewTitle;
    private ABCustomTextView sourceShadowTextView;
    private ABCustomTextView chatMessage1TextView;
    LinearLayout onwardReturnPassengerLayout;
    private ABCustomTextView busType1TextViewTitle;
    private ABCustomTextView destinationShadowTextView;
    private String primeId;
    private ABCustomTextView chatMessage2TextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below. Otherwise every lookup
        // returns null.
        setContentView(R.layout.fragment_confirmation);
        calendar = Calendar.getInstance();
        appSession = AppPreferences.getInstance();
        invalidateOptionsMenu();
        appSession.logMessage("CONFIRMATION", "CONFIRMATION TICKET CALL DIRCT ONCREATE");

        passengers = new ArrayList<>();

        // The list starts empty, so a failed load of the stored error messages below still leaves
        // a non-null list. The failure path then falls back to the generic payment error text.
        ArrayList<ABPaymentErrorMessage> errorMessages = new ArrayList<>();
        bookReturnTextView = (ABCustomTextView) findViewById(R.id.bookReturnTextView);
        sourceTextView = (ABCustomTextView) findViewById(R.id.sourcetextview);
        destinationTextView = (ABCustomTextView) findViewById(R.id.destinationTextView);
        orderIdTextView = (ABCustomTextView) findViewById(R.id.orderIdTextView);
        sourceShadowTextView = (ABCustomTextView) findViewById(R.id.sourceShadowtextview);
        destinationShadowTextView = (ABCustomTextView) findViewById(R.id.destinationShadowTextView);
        TextView ratingTextView = (ABCustomTextView) findViewById(R.id.ratingTextView);
        TextView ratingSubTextView = (ABCustomTextView) findViewById(R.id.ratingSubTextView);
        TextView ratingSub2TextView = (ABCustomTextView) findViewById(R.id.ratingSub2TextView);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        rateLayout = (LinearLayout) findViewById(R.id.rateLayout);
        bookAgainButton = (Button) findViewById(R.id.bookAgainButton);
        // Book Again starts hidden and is revealed only by later result handling, never by the
        // lookups here.
        bookAgainButton.setVisibility(View.GONE);

        ABCustomTextView fetchTextView = (ABCustomTextView) findViewById(R.id.fetchTextView);
        fetchLayout = (RelativeLayout) findViewById(R.id.fetchLayout);
        ticketDetailLayout = (LinearLayout) findViewById(R.id.ticketDetailLayout);
        ticketDetailLayoutChanged = (LinearLayout) findViewById(R.id.ticketDetailLayoutChanged);
        confirmImagesBannerLayout = (LinearLayout) findViewById(R.id.confirm_images_banner);
        confirmOfferImageViewLayout = (LinearLayout) findViewById(R.id.confirmOfferImageViewLayout);

        Button rateButton = (Button) findViewById(R.id.okButton);

        ratingErrorTextView = (ABCustomTextView) findViewById(R.id.ratingErrorTextView);
        chatMessage1TextView = (ABCustomTextView) findViewById(R.id.chatMessage1TextView);
        chatMessage2TextView = (ABCustomTextView) findViewById(R.id.chatMessage2TextView);
        chatIconImageView = (ImageView) findViewById(R.id.chatIconImageView);
        primeFailureImageView = (ImageView) findViewById(R.id.primeFailureImageView);
        primeFailureTitleTextView = (ABCustomTextView) findViewById(R.id.primeFailureTitleTextView);
        primeFailureFailRedOrderTitleTextView = (ABCustomTextView) findViewById(R.id.primeFailureFailRedOrderTitleTextView);

        retryButton = (Button) findViewById(R.id.retryButton);

        Button homeButton = (Button) findViewById(R.id.homeButton);
        primeFailureLayout = (RelativeLayout) findViewById(R.id.primeFailureLayout);
        errorLinearLayout = (LinearLayout) findViewById(R.id.errorLinearLayout);
        passengerConfirmLayoutFailure = (LinearLayout) findViewById(R.id.passengerConfirmLayoutFailure);
        failRedOrderLayout = (RelativeLayout) findViewById(R.id.failRedOrderLayout);
        commonErrorLayout = (RelativeLayout) findViewById(R.id.commonErrorLayout);
        expandedDetailsLayout = (LinearLayout) findViewById(R.id.expandedDetailsLayout);
        layoutConfirmationsuccessChanged = (LinearLayout) findViewById(R.id.layoutConfirmationsuccessChanged);
        sourceDestiLayout = (LinearLayout) findViewById(R.id.sourceDestiLayout);
        homeLayout = (LinearLayout) findViewById(R.id.homeLayout);
        onwardReturnHomeRelativeLayout = (RelativeLayout) findViewById(R.id.onwardReturnHomeReletive);
        dottedRelaLayout = (RelativeLayout) findViewById(R.id.dottedRelaLayout);
        homeReturnButtonsLayout = (LinearLayout) findViewById(R.id.homeReturnButtonsLayout);
        onwardReturnHomeLayout = (LinearLayout) findViewById(R.id.onwardReturnHome);

        sourceDestinationImageView = (ImageView) findViewById(R.id.sourceDestinationImageview);
        bookReturnLayoutButton = (LinearLayout) findViewById(R.id.bookReturnLayoutButton);
        expandedDetailsLayoutFailure = (LinearLayout) findViewById(R.id.expandedDetailsLayoutFailure);
        oopsTitleTextView = (ABCustomTextView) findViewById(R.id.oopsTitleTextView);
        oopsTitleFailRedOrderTextView = (ABCustomTextView) findViewById(R.id.oopsTitleFailRedOrderTextView);

        // The initial failure-state visibility: the prime failure title, image and retry are
        // shown, while home, the prime failure layout and the oops title are hidden until a result
        // decides otherwise.
        primeFailureTitleTextView.setVisibility(View.VISIBLE);
        primeFailureImageView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        homeButton.setVisibility(View.GONE);
        primeFailureLayout.setVisibility(View.GONE);
        oopsTitleTextView.setVisibility(View.GONE);

        singleJourneyTicketLayout = (RelativeLayout) findViewById(R.id.singleJourneyTicketLayout);
        singleJourneyDownArrowImageView = (ImageView) findViewById(R.id.singleJourneyDownArrowImageView);
        singleJourneyCompleteLayout = (LinearLayout) findViewById(R.id.singleJourneyCompleteLayout);
        singleJourneyTicketDetailLayout = (RelativeLayout) findViewById(R.id.singleJourneyTicketDetailLayout);
        singleJourneyConfirmTicketNumberTextView = (ABCustomTextView) findViewById(R.id.singleJourneyConfirmTicketNumberTextView);
        ABCustomTextView singleJourneyConfirmTicketTileTextView = (ABCustomTextView) findViewById(R.id.singleJourneyConfirmTicketTileTextView);
        ABCustomTextView ticketIdTitleTextView = (ABCustomTextView) findViewById(R.id.ticketIdTitleTextView);
        ticketIdTextView = (ABCustomTextView) findViewById(R.id.ticketIdTextView);
        ABCustomTextView dateTitleTextView = (ABCustomTextView) findViewById(R.id.dateTitleTextView);
        dateTextView = (ABCustomTextView) findViewById(R.id.dateTextView);

        ABCustomTextView boardingPointTitleTextView = (ABCustomTextView) findViewById(R.id.boardingPointTitleTextView);
        boardingPointTextView = (ABCustomTextView) findViewById(R.id.boardingPointTextView);

        boardingPntTextView = (ABCustomTextView) findViewById(R.id.boardingPntTextView);
        ABCustomTextView droppingTitleTextView = (ABCustomTextView) findViewById(R.id.droppingTitleTextView);
        droppingTextView = (ABCustomTextView) findViewById(R.id.droppingTextView);
        ABCustomTextView travelsTitleTextView = (ABCustomTextView) findViewById(R.id.travelsTitleTextView);
        travelTextView = (ABCustomTextView) findViewById(R.id.travelTextView);
        operatorTextView = (ABCustomTextView) findViewById(R.id.operatorTextView);
        ABCustomTextView busTypeTitleTextView = (ABCustomTextView) findViewById(R.id.busTypeTitleTextView);

        busTypeTextView = (ABCustomTextView) findViewById(R.id.busTypeTextView);
        busType1TextView = (ABCustomTextView) findViewById(R.id.busType1TextView);
        ABCustomTextView seatSelectionTitleTextView = (ABCustomTextView) findViewById(R.id.seatSelectionTitleTextView);
        seatSelectionTextView = (ABCustomTextView) findViewById(R.id.seatSelectionTextView);
        ABCustomTextView ticketFareTitleTextView = (ABCustomTextView) findViewById(R.id.ticketFareTitleTextView);
        ticketFareTextView = (ABCustomTextView) findViewById(R.id.ticketFareTextView);
        totalFareTextView = (ABCustomTextView) findViewById(R.id.totalfare);

        ABCustomTextView insuranceTitleTextView = (ABCustomTextView) findViewById(R.id.insuranceTitleTextView);
        TextView insuranceTextView = (ABCustomTextView) findViewById(R.id.insuranceTextView);
        insuranceSubTextView = (ABCustomTextView) findViewById(R.id.insuranceSubTextView);
        ABCustomTextView otherDiscountTitleTextView = (ABCustomTextView) findViewById(R.id.otherDiscountTitleTextView);
        otherDiscountTextView = (ABCustomTextView) findViewById(R.id.otherDiscountTextView);
        ABCustomTextView ticketBaseFareTitleTextView = (ABCustomTextView) findViewById(R.id.ticketBaseFareTitleTextView);
        ticketBaseFareTextView = (ABCustomTextView) findViewById(R.id.ticketBaseFareTextView);
        ABCustomTextView operatorDiscountTitleTextView = (ABCustomTextView) findViewById(R.id.operatorDiscountTitleTextView);
        operatorDiscountTextView = (ABCustomTextView) findViewById(R.id.operatorDiscountTextView);
        ABCustomTextView wallettitleTextView = (ABCustomTextView) findViewById(R.id.wallettitleTextView);
        walletAmountTextView = (ABCustomTextView) findViewById(R.id.walletAmountTextView);
        TextView serviceTaxTitleTextView = (ABCustomTextView) findViewById(R.id.serviceTaxTitleTextView);
        serviceTaxAmountTextView = (ABCustomTextView) findViewById(R.id.serviceTaxAmountTextView);
        serviceChargeLayout = (LinearLayout) findViewById(R.id.serviceChargeLayout);
        TextView serviceChargeTitleTextView = (ABCustomTextView) findViewById(R.id.serviceChargeTitleTextView);
        serviceChargeAmountTextView = (ABCustomTextView) findViewById(R.id.serviceChargeAmountTextView);
        serviceTaxRTCLayout = (LinearLayout) findViewById(R.id.serviceTaxRTCLayout);
        TextView serviceTaxRTCTitleTextView = (ABCustomTextView) findViewById(R.id.serviceTaxRTCTitleTextView);
        serviceTaxRTCTextView = (ABCustomTextView) findViewById(R.id.serviceTaxRTCTextView);
        levyFeeLayout = (LinearLayout) findViewById(R.id.levyFeeLayout);
        TextView levyFeeTitleTextView = (ABCustomTextView) findViewById(R.id.levyFeeTitleTextView);
        levyFeeAmountTextView = (ABCustomTextView) findViewById(R.id.levyFeeAmountTextView);
        tollFeeLayout = (LinearLayout) findViewById(R.id.tollFeeLayout);
        TextView tollFeeTitleTextView = (ABCustomTextView) findViewById(R.id.tollFeeTitleTextView);
        tollFeeAmountTextView = (ABCustomTextView) findViewById(R.id.tollFeeAmountTextView);
        ABCustomTextView fastFilmTitleTextView = (ABCustomTextView) findViewById(R.id.fastFilmTitleTextView);
        fastFilmTextView = (ABCustomTextView) findViewById(R.id.fastFilmTextView);
        successFastFilmzLayout = (LinearLayout) findViewById(R.id.successFastFilmzLayout);
        fastFilmzLayout = (LinearLayout) findViewById(R.id.fastFilmzLayout);
        onwardReturnFastFilmzLayout = (LinearLayout) findViewById(R.id.onwardReturnFastFilmzLayout);
        passengerLayout = (LinearLayout) findViewById(R.id.passengerLayout);
        failureContactTextView = (ABCustomTextView) findViewById(R.id.failureContactTextView);

        failurePrimeTextView = (ABCustomTextView) findViewById(R.id.failureprimeTextView);
        failurePrimeLayout = (CardView) findViewById(R.id.failurePrimeLayout);
        singleJourneyFailurePrimeLayout = (CardView) findViewById(R.id.singleJourneyFailurePrimeLayout);
        singleJourneyFailurePrimeLayoutChanged = (CardView) findViewById(R.id.singleJourneyFailurePrimeLayoutChanged);
        singleJourneyFailurePrimeTextView = (ABCustomTextView) findViewById(R.id.singleJourneyFailureprimeTextView);
        onwardJourneyDetailLayout = (LinearLayout) findViewById(R.id.onwardJourneyDetailLayout);
        onwardJourneyCompleteLayout = (LinearLayout) findViewById(R.id.onwardJourneyCompleteLayout);
        ABCustomTextView onwardTitleTextView = (ABCustomTextView) findViewById(R.id.onwardTitleTextView);
        ABCustomTextView onwardTicketIdTitleTextView = (ABCustomTextView) findViewById(R.id.onwardTicketIdTitleTextView);
        onwardTicketIdTextView = (ABCustomTextView) findViewById(R.id.onwardTicketIdTextView);
        bookingIdTextView = (ABCustomTextView) findViewById(R.id.bookingIdTextView);
        travellersTextView = (ABCustomTextView) findViewById(R.id.travellers);
        TextView travellers1TextView = (ABCustomTextView) findViewById(R.id.travellers1);
        bookingIdTextViewTitle = (ABCustomTextView) findViewById(R.id.bookingIdTextViewTitle);

        operatorTextViewTitle = (ABCustomTextView) findViewById(R.id.operatorTextViewTitle);
        buspartneridtextViewTitle = (ABCustomTextView) findViewById(R.id.buspartneridtextViewTitle);
        journeyDateTextViewTitle = (ABCustomTextView) findViewById(R.id.journeyDateTextViewTitle);

        seatsTextViewTitle = (ABCustomTextView) findViewById(R.id.seatsTextViewTitle);
        boardingPntTextViewTitle = (ABCustomTextView) findViewById(R.id.boardingPntTextViewTitle);
        droppingPointTextViewTitle = (ABCustomTextView) findViewById(R.id.droppingPointTextViewTitle);

        serviceNoTextView = (ABCustomTextView) findViewById(R.id.serviceNoTextView);
        totalFareTitleTextView = (ABCustomTextView) findViewById(R.id.totalfareTitle);
        busType1TextViewTitle = (ABCustomTextView) findViewById(R.id.busType1TextViewTitle);
        homeTextViewTitle = (ABCustomTextView) findViewById(R.id.homeTextviewTitle);
        homeOnwardTextView = (ABCustomTextView) findViewById(R.id.homeOnward);
        returnOnwardTextView = (ABCustomTextView) findViewById(R.id.returnOnwardTextview);
        TextView bookingIdTextViewFailureTitle = (ABCustomTextView) findViewById(R.id.bookingIdTextViewFailureTitle);
        TextView buspartneridtextViewFailureTitle = (ABCustomTextView) findViewById(R.id.buspartneridtextViewFailureTitle);
        TextView boardingPntTextViewFailureTitle = (ABCustomTextView) findViewById(R.id.boardingPntTextViewFailureTitle);
        TextView droppingPointTextViewFailureTitle = (ABCustomTextView) findViewById(R.id.droppingPointTextViewFailureTitle);
        TextView totalfareFailureTitle = (ABCustomTextView) findViewById(R.id.totalfareFailureTitle);
        TextView operatorTextViewFailureTitle = (ABCustomTextView) findViewById(R.id.operatorTextViewFailureTitle);
        TextView busType1TextViewFailureTitle = (ABCustomTextView) findViewById(R.id.busType1TextViewFailureTitle);
        TextView journeyDateTextViewFailureTitle = (ABCustomTextView) findViewById(R.id.journeyDateTextViewFailureTitle);
        TextView seatsTextViewFailureTitle = (ABCustomTextView) findViewById(R.id.seatsTextViewFailureTitle);
        sourcetextviewFailure = (ABCustomTextView) findViewById(R.id.sourcetextviewFailure);
        destinationTextViewFailure = (ABCustomTextView) findViewById(R.id.destinationTextViewFailure);
        bookingIdTextViewFailure = (ABCustomTextView) findViewById(R.id.bookingIdTextViewFailure);
        journeyDateTextViewFailure = (ABCustomTextView) findViewById(R.id.journeyDateTextViewFailure);
        operatorTextViewFailure = (ABCustomTextView) findViewById(R.id.operatorTextViewFailure);
        seatsTextViewFailure = (ABCustomTextView) findViewById(R.id.seatsTextViewFailure);
        boardingPntTextViewFailure = (ABCustomTextView) findViewById(R.id.boardingPntTextViewFailure);
        droppingPointTextViewFailure = (ABCustomTextView) findViewById(R.id.droppingPointTextViewFailure);
        totalfareFailure = (ABCustomTextView) findViewById(R.id.totalfareFailure);
        busType1TextViewFailure = (ABCustomTextView) findViewById(R.id.busType1TextViewFailure);
        buspartneridtextViewFailure = (ABCustomTextView) findViewById(R.id.buspartneridtextViewFailure);
        seatsTextView = (ABCustomTextView) findViewById(R.id.seatsTextView);
        buspartneridtextView = (ABCustomTextView) findViewById(R.id.buspartneridtextView);

        serviceNoTextViewFailure = (ABCustomTextView) findViewById(R.id.serviceNoTextViewFailure);
        landMarkTextViewFailure = (ABCustomTextView) findViewById(R.id.landMarkTextViewFailure);

        ABCustomTextView onwardDateTitleTextView = (ABCustomTextView) findViewById(R.id.onwardDateTitleTextView);
        onwardDateTextView = (ABCustomTextView) findViewById(R.id.onwardDateTextView);
        journeyDateTextView = (ABCustomTextView) findViewById(R.id.journeyDateTextView);

        ABCustomTextView onwardDroppingTitleTextView = (ABCustomTextView) findViewById(R.id.onwardDroppingTitleTextView);
        onwardDroppingTextView = (ABCustomTextView) findViewById(R.id.onwardDroppingTextView);
        droppingPointTextView = (ABCustomTextView) findViewById(R.id.droppingPointTextView);

        ABCustomTextView onwardBoardingPointTitleTextView = (ABCustomTextView) findViewById(R.id.onwardBoardingPointTitleTextView);
        onwardBoardingPointTextView = (ABCustomTextView) findViewById(R.id.onwardBoardingPointTextView);
        ABCustomTextView onwardTravelsTitleTextView = (ABCustomTextView) findViewById(R.id.onwardTravelsTitleTextView);
        onwardTravelTextView = (ABCustomTextView) findViewById(R.id.onwardTravelTextView);
        ABCustomTextView onwardBusTypeTitleTextView = (ABCustomTextView) findViewById(R.id.onwardBusTypeTitleTextView);
        onwardBusTypeTextView = (ABCustomTextView) findViewById(R.id.onwardBusTypeTextView);
        ABCustomTextView onwardSeatSelectionTitleTextView = (ABCustomTextView) findViewById(R.id.onwardSeatSelectionTitleTextView);
        onwardSeatSelectionTextView = (ABCustomTextView) findViewById(R.id.onwardSeatSelectionTextView);
        returnJourneyDetailLayout = (LinearLayout) findViewById(R.id.returnJourneyDetailLayout);
        returnJourneyCompleteLayout = (LinearLayout) findViewById(R.id.returnJourneyCompleteLayout);
        ABCustomTextView returnTitleTextView = (ABCustomTextView) findViewById(R.id.returnTitleTextView);
        ABCustomTextView returnTicketIdTitleTextView = (ABCustomTextView) findViewById(R.id.returnTicketIdTitleTextView);
        returnTicketIdTextView = (ABCustomTextView) findViewById(R.id.returnTicketIdTextView);
        ABCustomTextView returnDateTitleTextView = (ABCustomTextView) findViewById(R.id.returnDateTitleTextView);
        returnDateTextView = (ABCustomTextView) findViewById(R.id.returnDateTextView);
        ABCustomTextView returnBoardingPointTitleTextView = (ABCustomTextView) findViewById(R.id.returnBoardingPointTitleTextView);
        returnBoardingPointTextView = (ABCustomTextView) findViewById(R.id.returnBoardingPointTextView);
        ABCustomTextView returnDroppingTitleTextView = (ABCustomTextView) findViewById(R.id.returnDroppingTitleTextView);
        returnDroppingTextView = (ABCustomTextView) findViewById(R.id.returnDroppingTextView);
        ABCustomTextView returnTravelsTitleTextView = (ABCustomTextView) findViewById(R.id.returnTravelsTitleTextView);
        returnTravelTextView = (ABCustomTextView) findViewById(R.id.returnTravelTextView);
        ABCustomTextView returnBusTypeTitleTextView = (ABCustomTextView) findViewById(R.id.returnBusTypeTitleTextView);
        returnBusTypeTextView = (ABCustomTextView) findViewById(R.id.returnBusTypeTextView);
        onwardTextView = (ABCustomTextView) findViewById(R.id.onwardTextView);
        returnTextView = (ABCustomTextView) findViewById(R.id.returnTextView);

        onwardReturnLayout = (LinearLayout) findViewById(R.id.OnwardReturnLayout);

        ABCustomTextView returnSeatSelectionTitleTextView = (ABCustomTextView) findViewById(R.id.returnSeatSelectionTitleTextView);
        returnSeatSelectionTextView = (ABCustomTextView) findViewById(R.id.returnSeatSelectionTextView);

        ABCustomTextView onwardReturnTicketFareTitleTextView = (ABCustomTextView) findViewById(R.id.onwardReturnTicketFareTitleTextView);
        onwardReturnTicketFareTextView = (ABCustomTextView) findViewById(R.id.onwardReturnTicketFareTextView);
        abhicashTextView = (ABCustomTextView) findViewById(R.id.abhicashTextView);
        actionContainer = (RelativeLayout) findViewById(R.id.actionContainer);
        actionLayout = (LinearLayout) findViewById(R.id.actionLayout);
        bannerContainer = (LinearLayout) findViewById(R.id.bannerContainer);
        baseFareTextView = (ABCustomTextView) findViewById(R.id.baseFareTextView);
        boardingPointText = (ABCustomTextView) findViewById(R.id.boardingPointText);
        boardingPointText2 = (ABCustomTextView) findViewById(R.id.boardingPointText2);
        boardingPointView = (ABCustomTextView) findViewById(R.id.boardingPointView);
        boardingText = (ABCustomTextView) findViewById(R.id.boardingText);
        boardingTextView = (ABCustomTextView) findViewById(R.id.boardingTextView);
        bookingInfoLayout = (LinearLayout) findViewById(R.id.bookingInfoLayout);
        bookingLayout = (RelativeLayout) findViewById(R.id.bookingLayout);
        bookingSummaryLayout = (LinearLayout) findViewById(R.id.bookingSummaryLayout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        bottomLayout2 = (RelativeLayout) findViewById(R.id.bottomLayout2);
        busTypeText = (ABCustomTextView) findViewById(R.id.busTypeText);
        busTypeView = (ABCustomTextView) findViewById(R.id.busTypeView);
        buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
        buttonLayout2 = (LinearLayout) findViewById(R.id.buttonLayout2);
        cancelText = (ABCustomTextView) findViewById(R.id.cancelText);
        contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
        contentLayout2 = (LinearLayout) findViewById(R.id.contentLayout2);
        contentLayout3 = (LinearLayout) findViewById(R.id.contentLayout3);
        convenienceFeeLayout = (LinearLayout) findViewById(R.id.convenienceFeeLayout);
        convenienceFeeTextView = (ABCustomTextView) findViewById(R.id.convenienceFeeTextView);
        dateText = (ABCustomTextView) findViewById(R.id.dateText);
        destinationText = (ABCustomTextView) findViewById(R.id.destinationText);
        destinationText2 = (ABCustomTextView) findViewById(R.id.destinationText2);
        destinationView = (ABCustomTextView) findViewById(R.id.destinationView);
        detailsBoardingTextView = (ABCustomTextView) findViewById(R.id.detailsBoardingTextView);
        detailsBusTypeTextView = (ABCustomTextView) findViewById(R.id.detailsBusTypeTextView);
        detailsDroppingTextView = (ABCustomTextView) findViewById(R.id.detailsDroppingTextView);
        detailsLayout = (LinearLayout) findViewById(R.id.detailsLayout);
        detailsOperatorTextView = (ABCustomTextView) findViewById(R.id.detailsOperatorTextView);
        detailsPnrTextView = (ABCustomTextView) findViewById(R.id.detailsPnrTextView);
        detailsSeatsTextView = (ABCustomTextView) findViewById(R.id.detailsSeatsTextView);
        droppingPointText = (ABCustomTextView) findViewById(R.id.droppingPointText);
        droppingText = (ABCustomTextView) findViewById(R.id.droppingText);
        errorImage = (ImageView) findViewById(R.id.errorImage);
        errorLayout = (RelativeLayout) findViewById(R.id.errorLayout);
        errorMessageText = (ABCustomTextView) findViewById(R.id.errorMessageText);
        errorTypeIcon = (ImageView) findViewById(R.id.errorTypeIcon);
        failureDetailText = (ABCustomTextView) findViewById(R.id.failureDetailText);
        failureLayout = (LinearLayout) findViewById(R.id.failureLayout);
        failureMessageText = (ABCustomTextView) findViewById(R.id.failureMessageText);
        failureSummaryText = (ABCustomTextView) findViewById(R.id.failureSummaryText);
        failureText = (ABCustomTextView) findViewById(R.id.failureText);
        failureText2 = (ABCustomTextView) findViewById(R.id.failureText2);
        fareBreakdownText = (ABCustomTextView) findViewById(R.id.fareBreakdownText);
        fareLayout = (LinearLayout) findViewById(R.id.fareLayout);
        fareText2 = (ABCustomTextView) findViewById(R.id.fareText2);
        fareTextView = (TextView) findViewById(R.id.fareTextView);
        freeCancelLayout = (LinearLayout) findViewById(R.id.freeCancelLayout);
        freeCancelText = (ABCustomTextView) findViewById(R.id.freeCancelText);
        headerLayout = (RelativeLayout) findViewById(R.id.headerLayout);
        homeButtonTextView = (ABCustomTextView) findViewById(R.id.homeButtonTextView);
        infoLayout = (LinearLayout) findViewById(R.id.infoLayout);
        insuranceDescriptionTextView = (ABCustomTextView) findViewById(R.id.insuranceDescriptionTextView);
        insuranceDetailLayout = (LinearLayout) findViewById(R.id.insuranceDetailLayout);
        insuranceDetailsTextView = (ABCustomTextView) findViewById(R.id.insuranceDetailsTextView);
        insuranceInfoLayout = (LinearLayout) findViewById(R.id.insuranceInfoLayout);
        insuranceLayout = (LinearLayout) findViewById(R.id.insuranceLayout);
        insuranceSummaryLayout = (LinearLayout) findViewById(R.id.insuranceSummaryLayout);
        insuranceSummaryTextView = (ABCustomTextView) findViewById(R.id.insuranceSummaryTextView);
        insuranceText = (ABCustomTextView) findViewById(R.id.insuranceText);
        journeyDayTextView = (ABCustomTextView) findViewById(R.id.journeyDayTextView);
        journeyLabelText = (ABCustomTextView) findViewById(R.id.journeyLabelText);
        journeyTitleText = (ABCustomTextView) findViewById(R.id.journeyTitleText);
        landmarkLayout = (LinearLayout) findViewById(R.id.landmarkLayout);
        landmarkText = (ABCustomTextView) findViewById(R.id.landmarkText);
        landmarkTextView = (ABCustomTextView) findViewById(R.id.landmarkTextView);
        layoutTypeText = (ABCustomTextView) findViewById(R.id.layoutTypeText);
        levyFeeTextView = (ABCustomTextView) findViewById(R.id.levyFeeTextView);
        loadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout);
        operatorNameText = (ABCustomTextView) findViewById(R.id.operatorNameText);
        operatorNameView = (ABCustomTextView) findViewById(R.id.operatorNameView);
        operatorPnrText = (ABCustomTextView) findViewById(R.id.operatorPnrText);
        operatorPnrTextView = (ABCustomTextView) findViewById(R.id.operatorPnrTextView);
        operatorText = (ABCustomTextView) findViewById(R.id.operatorText);
        passengerListLayout = (LinearLayout) findViewById(R.id.passengerListLayout);
        passengerSummaryLayout = (LinearLayout) findViewById(R.id.passengerSummaryLayout);
        pendingStatusLayout = (LinearLayout) findViewById(R.id.pendingStatusLayout);
        pnrText = (ABCustomTextView) findViewById(R.id.pnrText);
        pnrTextView = (ABCustomTextView) findViewById(R.id.pnrTextView);
        primeAmountTextView = (ABCustomTextView) findViewById(R.id.primeAmountTextView);
        primeCard = (CardView) findViewById(R.id.primeCard);
        primeCardView = (CardView) findViewById(R.id.primeCardView);
        primeDetailsAmountTextView = (ABCustomTextView) findViewById(R.id.primeDetailsAmountTextView);
        primeDetailsLayout = (LinearLayout) findViewById(R.id.primeDetailsLayout);
        primeFailedCardView = (CardView) findViewById(R.id.primeFailedCardView);
        primeMessageText = (ABCustomTextView) findViewById(R.id.primeMessageText);
        primeMessageTextView = (ABCustomTextView) findViewById(R.id.primeMessageTextView);
        primeSummaryAmountTextView = (ABCustomTextView) findViewById(R.id.primeSummaryAmountTextView);
        primeSummaryLayout = (LinearLayout) findViewById(R.id.primeSummaryLayout);
        returnAbhicashTextView = (ABCustomTextView) findViewById(R.id.returnAbhicashTextView);
        returnBaseFareTextView = (ABCustomTextView) findViewById(R.id.returnBaseFareTextView);
        returnBoardingTextView = (ABCustomTextView) findViewById(R.id.returnBoardingTextView);
        returnConvenienceFeeLayout = (LinearLayout) findViewById(R.id.returnConvenienceFeeLayout);
        returnConvenienceFeeTextView = (ABCustomTextView) findViewById(R.id.returnConvenienceFeeTextView);
        returnDroppingPointText = (ABCustomTextView) findViewById(R.id.returnDroppingPointText);
        returnFareTextView = (ABCustomTextView) findViewById(R.id.returnFareTextView);
        returnFreeCancellationLayout = (LinearLayout) findViewById(R.id.returnFreeCancellationLayout);
        returnFreeCancellationTextView = (ABCustomTextView) findViewById(R.id.returnFreeCancellationTextView);
        returnJourneyDayTextView = (ABCustomTextView) findViewById(R.id.returnJourneyDayTextView);
        returnLevyFeeLayout = (LinearLayout) findViewById(R.id.returnLevyFeeLayout);
        returnLevyFeeTextView = (ABCustomTextView) findViewById(R.id.returnLevyFeeTextView);
        returnOperatorDiscountTextView = (ABCustomTextView) findViewById(R.id.returnOperatorDiscountTextView);
        returnOperatorTextView = (ABCustomTextView) findViewById(R.id.returnOperatorTextView);
        returnOtherDiscountTextView = (ABCustomTextView) findViewById(R.id.returnOtherDiscountTextView);
        returnPnrTextView = (ABCustomTextView) findViewById(R.id.returnPnrTextView);
        returnSeatsTextView = (ABCustomTextView) findViewById(R.id.returnSeatsTextView);
        returnServiceChargeLayout = (LinearLayout) findViewById(R.id.returnServiceChargeLayout);
        returnServiceChargeTextView = (ABCustomTextView) findViewById(R.id.returnServiceChargeTextView);
        returnServiceFeeLayout = (LinearLayout) findViewById(R.id.returnServiceFeeLayout);
        returnServiceFeeTextView = (ABCustomTextView) findViewById(R.id.returnServiceFeeTextView);
        returnServiceTaxTextView = (ABCustomTextView) findViewById(R.id.returnServiceTaxTextView);
        returnTollFeeLayout = (LinearLayout) findViewById(R.id.returnTollFeeLayout);
        returnTollFeeTextView = (ABCustomTextView) findViewById(R.id.returnTollFeeTextView);
        seatNumbersText = (ABCustomTextView) findViewById(R.id.seatNumbersText);
        seatsText = (ABCustomTextView) findViewById(R.id.seatsText);
        secondaryInfoLayout = (LinearLayout) findViewById(R.id.secondaryInfoLayout);
        secondaryLayout = (LinearLayout) findViewById(R.id.secondaryLayout);
        secondaryPassengerLayout = (LinearLayout) findViewById(R.id.secondaryPassengerLayout);
        serviceChargeTextView = (ABCustomTextView) findViewById(R.id.serviceChargeTextView);
        serviceFeeLayout = (LinearLayout) findViewById(R.id.serviceFeeLayout);
        serviceFeeTextView = (ABCustomTextView) findViewById(R.id.serviceFeeTextView);
        serviceNumberLayout = (LinearLayout) findViewById(R.id.serviceNumberLayout);
        serviceNumberText = (ABCustomTextView) findViewById(R.id.serviceNumberText);
        serviceNumberTextView = (ABCustomTextView) findViewById(R.id.serviceNumberTextView);
        serviceTaxTextView = (ABCustomTextView) findViewById(R.id.serviceTaxTextView);
        sourceText = (ABCustomTextView) findViewById(R.id.sourceText);
        statusIcon = (ImageView) findViewById(R.id.statusIcon);
        statusImage = (ImageView) findViewById(R.id.statusImage);
        statusLayout = (RelativeLayout) findViewById(R.id.statusLayout);
        successEndText = (ABCustomTextView) findViewById(R.id.successEndText);
        successImage = (ImageView) findViewById(R.id.successImage);
        successLayout = (LinearLayout) findViewById(R.id.successLayout);
        successPrefixText = (ABCustomTextView) findViewById(R.id.successPrefixText);
        successRouteText = (ABCustomTextView) findViewById(R.id.successRouteText);
        successStartText = (ABCustomTextView) findViewById(R.id.successStartText);
        successSuffixText = (ABCustomTextView) findViewById(R.id.successSuffixText);
        summaryBoardingTextView = (ABCustomTextView) findViewById(R.id.summaryBoardingTextView);
        summaryBusTypeTextView = (ABCustomTextView) findViewById(R.id.summaryBusTypeTextView);
        summaryDestinationTextView = (ABCustomTextView) findViewById(R.id.summaryDestinationTextView);
        summaryDroppingTextView = (ABCustomTextView) findViewById(R.id.summaryDroppingTextView);
        summaryJourneyDayTextView = (ABCustomTextView) findViewById(R.id.summaryJourneyDayTextView);
        summaryOperatorTextView = (ABCustomTextView) findViewById(R.id.summaryOperatorTextView);
        summaryPnrTextView = (ABCustomTextView) findViewById(R.id.summaryPnrTextView);
        summarySeatsTextView = (ABCustomTextView) findViewById(R.id.summarySeatsTextView);
        summarySourceTextView = (ABCustomTextView) findViewById(R.id.summarySourceTextView);
        ticketNumberText = (ABCustomTextView) findViewById(R.id.ticketNumberText);
        ticketPnrTextView = (ABCustomTextView) findViewById(R.id.ticketPnrTextView);
        tollFeeTextView = (ABCustomTextView) findViewById(R.id.tollFeeTextView);
        totalText = (ABCustomTextView) findViewById(R.id.totalText);
        transactionNumberText = (ABCustomTextView) findViewById(R.id.transactionNumberText);
        warningIcon = (ImageView) findViewById(R.id.warningIcon);

        ABCustomTextView onwardReturnInsuranceTitleTextView = (ABCustomTextView) findViewById(R.id.onwardReturnInsuranceTitleTextView);
        onwardReturnInsuranceTextView = (ABCustomTextView) findViewById(R.id.onwardReturnInsuranceTextView);
        onwardReturnInsuranceSubTextView = (ABCustomTextView) findViewById(R.id.onwardReturnInsuranceSubTextView);

        ABCustomTextView onwardReturnOtherDiscountTitleTextView = (ABCustomTextView) findViewById(R.id.onwardReturnOtherDiscountTitleTextView);
        onwardReturnOtherDiscountTextView = (ABCustomTextView) findViewById(R.id.onwardReturnOtherDiscountTextView);

        ABCustomTextView onwardReturnTicketBaseFareTitleTextView = (ABCustomTextView) findViewById(R.id.onwardReturnTicketBaseFareTitleTextView);
        onwardReturnTicketBaseFareTextView = (ABCustomTextView) findViewById(R.id.onwardReturnTicketBaseFareTextView);

        ABCustomTextView onwardReturnOperatorDiscountTitleTextView = (ABCustomTextView) findViewById(R.id.onwardReturnOperatorDiscountTitleTextView);
        onwardReturnOperatorDiscountTextView = (ABCustomTextView) findViewById(R.id.onwardReturnOperatorDiscountTextView);

        ABCustomTextView onwardReturnWallettitleTextView = (ABCustomTextView) findViewById(R.id.onwardReturnWallettitleTextView);
        onwardReturnWalletAmountTextView = (ABCustomTextView) findViewById(R.id.onwardReturnWalletAmountTextView);

        TextView onwardReturnServiceTaxTitleTextView = (ABCustomTextView) findViewById(R.id.onwardReturnServiceTaxTitleTextView);
        onwardReturnServiceTaxAmountTextView = (ABCustomTextView) findViewById(R.id.onwardReturnServiceTaxAmountTextView);

        onwardReturnServiceChargeLayout = (LinearLayout) findViewById(R.id.onwardReturnServiceChargeLayout);

        TextView onwardReturnServiceChargeTitleTextView = (ABCustomTextView) findViewById(R.id.onwardReturnServiceChargeTitleTextView);
        onwardReturnServiceChargeAmountTextView = (ABCustomTextView) findViewById(R.id.onwardReturnServiceChargeAmountTextView);
        onwardReturnServiceTaxRTCLayout = (LinearLayout) findViewById(R.id.onwardReturnServiceTaxRTCLayout);

        TextView onwardReturnServiceTaxRTCTitleTextView = (ABCustomTextView) findViewById(R.id.onwardReturnServiceTaxRTCTitleTextView);
        onwardReturnServiceTaxRTCTextView = (ABCustomTextView) findViewById(R.id.onwardReturnServiceTaxRTCTextView);
        onwardReturnLevyFeeLayout = (LinearLayout) findViewById(R.id.onwardReturnLevyFeeLayout);

        TextView onwardReturnLevyFeeTitleTextView = (ABCustomTextView) findViewById(R.id.onwardReturnLevyFeeTitleTextView);
        onwardReturnLevyFeeAmountTextView = (ABCustomTextView) findViewById(R.id.onwardReturnLevyFeeAmountTextView);
        onwardReturnTollFeeLayout = (LinearLayout) findViewById(R.id.onwardReturnTollFeeLayout);
        TextView onwardReturnTollFeeTitleTextView = (ABCustomTextView) findViewById(R.id.onwardReturnTollFeeTitleTextView);
        onwardReturnTollFeeAmountTextView = (ABCustomTextView) findViewById(R.id.onwardReturnTollFeeAmountTextView);
        ABCustomTextView onwardReturnFastFilmTitleTextView = (ABCustomTextView) findViewById(R.id.onwardReturnFastFilmTitleTextView);
        onwardReturnFastFilmTextView = (ABCustomTextView) findViewById(R.id.onwardReturnFastFilmTextView);

        onwardReturnPassengerLayout = (LinearLayout) findViewById(R.id.onwardReturnPassengerLayout);
        passengerConfirmLayout = (LinearLayout) findViewById(R.id.passengerConfirmLayout);
        bookReturnLayout = (LinearLayout) findViewById(R.id.bookReturnLayout);
        bookReturnLayoutChanged = (LinearLayout) findViewById(R.id.bookReturnLayoutChanged);
        successBookReturnLayout = (LinearLayout) findViewById(R.id.successBookReturnLayout);

        serviceNoFailureLayout = (LinearLayout) findViewById(R.id.serviceNoFailureLayout);
        landMarkFailureLayout = (LinearLayout) findViewById(R.id.LandMarkFailureLayout);
        serviceNoLayout = (LinearLayout) findViewById(R.id.serviceNoLayout);
        onwardReturnJourneyCompleteLayout = (LinearLayout) findViewById(R.id.onwardReturnJourneyCompleteLayout);
        onwardReturnTicketDetailLayout = (RelativeLayout) findViewById(R.id.onwardReturnTicketDetailLayout);
        onwardReturnTicketLayout = (RelativeLayout) findViewById(R.id.onwardReturnTicketLayout);
        onwardReturnDownArrowImageView = (ImageView) findViewById(R.id.onwardReturnDownArrowImageView);

        ABCustomTextView onwardReturnTicketTextView = (ABCustomTextView) findViewById(R.id.onwardReturnTicketTextView);
        chatWithUsCardView = (CardView) findViewById(R.id.chatWithUsCardView);
        successPassengerLayout = (LinearLayout) findViewById(R.id.successPassengerLayout);
        sourceDestinationTextView = (ABCustomTextView) findViewById(R.id.sourceDestinationTextView);
        sourceDestination1TextView = (ABCustomTextView) findViewById(R.id.sourceDestination1TextView);
        sourceDestination3TextView = (ABCustomTextView) findViewById(R.id.sourceDestination3TextView);
        failureMessageTextView = (ABCustomTextView) findViewById(R.id.failureMessageTextView);
        successJourneyTicketLayout = (RelativeLayout) findViewById(R.id.successJourneyTicketLayout);
        successJourneyDownArrowImageView = (ImageView) findViewById(R.id.successJourneyDownArrowImageView);
        successConfirmImageView = (ImageView) findViewById(R.id.successConfirmImageView);
        failureImageView = (ImageView) findViewById(R.id.failureImageView);
        failStatusIconImageView = (ImageView) findViewById(R.id.failStatusIconImageView);
        failureDetailLayout = (LinearLayout) findViewById(R.id.failureDetailLayout);
        successJourneyCompleteLayout = (LinearLayout) findViewById(R.id.successJourneyCompleteLayout);
        successTitleTextView = (ABCustomTextView) findViewById(R.id.successTitleTextView);
        successTicketIdTextView = (ABCustomTextView) findViewById(R.id.successTicketIdTextView);
        successDateTextView = (ABCustomTextView) findViewById(R.id.successDateTextView);
        successDroppingTextView = (ABCustomTextView) findViewById(R.id.successDroppingTextView);
        successBoardingPointTextView = (ABCustomTextView) findViewById(R.id.successBoardingPointTextView);
        successTravelTextView = (ABCustomTextView) findViewById(R.id.successTravelTextView);
        successBusTypeTextView = (ABCustomTextView) findViewById(R.id.successBusTypeTextView);
        successBusTypeTextView = (ABCustomTextView) findViewById(R.id.successBusTypeTextView);
        successOtherDiscountTextView = (ABCustomTextView) findViewById(R.id.successOtherDiscountTextView);
        successInsuranceTextView = (ABCustomTextView) findViewById(R.id.successInsuranceTextView);
        successInsuranceSubTextView = (ABCustomTextView) findViewById(R.id.successinsuranceSubTextView);
        successSeatSelectionTextView = (ABCustomTextView) findViewById(R.id.successSeatSelectionTextView);

        ABCustomTextView successTicketFareTitleTextView = (ABCustomTextView) findViewById(R.id.successTicketFareTitleTextView);

        successTicketFareTextView = (ABCustomTextView) findViewById(R.id.successTicketFareTextView);

        hintFailTextView = (ABCustomTextView) findViewById(R.id.hintFailTextView);

        ABCustomTextView successTicketBaseFareTitleTextView = (ABCustomTextView) findViewById(R.id.successTicketBaseFareTitleTextView);
        successTicketBaseFareTextView = (ABCustomTextView) findViewById(R.id.successTicketBaseFareTextView);
        successOperatorDiscountTextView = (ABCustomTextView) findViewById(R.id.successOperatorDiscountTextView);
        successWalletAmountTextView = (ABCustomTextView) findViewById(R.id.successWalletAmountTextView);
        TextView successServiceTaxTitleTextView = (ABCustomTextView) findViewById(R.id.successServiceTaxTitleTextView);
        successServiceTaxAmountTextView = (ABCustomTextView) findViewById(R.id.successServiceTaxAmountTextView);
        successServiceChargeLayout = (LinearLayout) findViewById(R.id.successServiceChargeLayout);
        TextView successServiceChargeTitleTextView = (ABCustomTextView) findViewById(R.id.successServiceChargeTitleTextView);
        successServiceChargeAmountTextView = (ABCustomTextView) findViewById(R.id.successServiceChargeAmountTextView);
        successServiceTaxRTCLayout = (LinearLayout) findViewById(R.id.successServiceTaxRTCLayout);
        TextView successServiceTaxRTCTitleTextView = (ABCustomTextView) findViewById(R.id.successServiceTaxRTCTitleTextView);
        successServiceTaxRTCTextView = (ABCustomTextView) findViewById(R.id.successServiceTaxRTCTextView);
        successLevyFeeLayout = (LinearLayout) findViewById(R.id.successLevyFeeLayout);
        TextView successLevyFeeTitleTextView = (ABCustomTextView) findViewById(R.id.successLevyFeeTitleTextView);
        successLevyFeeAmountTextView = (ABCustomTextView) findViewById(R.id.successLevyFeeAmountTextView);
        successTollFeeLayout = (LinearLayout) findViewById(R.id.successTollFeeLayout);
        TextView successTollFeeTitleTextView = (ABCustomTextView) findViewById(R.id.successTollFeeTitleTextView);
        successTollFeeAmountTextView = (ABCustomTextView) findViewById(R.id.successTollFeeAmountTextView);
        successFastFilmTextView = (ABCustomTextView) findViewById(R.id.successFastFilmTextView);

        // The success details and the failure details both start hidden, so neither state is
        // visible before the ticket fetch or showFailure sets one.
        successJourneyCompleteLayout.setVisibility(View.GONE);
        failureDetailLayout.setVisibility(View.GONE);

        primeTextView = (ABCustomTextView) findViewById(R.id.primeTextView);
        onwardReturnPrimeTextView = (ABCustomTextView) findViewById(R.id.onwardReturnPrimeTextView);
        successPrimeTextView = (ABCustomTextView) findViewById(R.id.successPrimeTextView);
        freeCancellationTextView = (ABCustomTextView) findViewById(R.id.freeCancellationTextView);
        onwardReturnFreeCancellationTextView = (ABCustomTextView) findViewById(R.id.onwardReturnFreeCancellationTextView);
        successFreeCancellationTextView = (ABCustomTextView) findViewById(R.id.successFreeCancellationTextView);
        primeLayout = (LinearLayout) findViewById(R.id.primeLayout);
        onwardReturnPrimeLayout = (LinearLayout) findViewById(R.id.onwardReturnPrimeLayout);
        successPrimeLayout = (LinearLayout) findViewById(R.id.successPrimeLayout);
        freeCancellationLayout = (LinearLayout) findViewById(R.id.freeCancellationLayout);
        onwardReturnFreeCancellationLayout = (LinearLayout) findViewById(R.id.onwardReturnFreeCancellationLayout);
        successFreeCancellationLayout = (LinearLayout) findViewById(R.id.successFreeCancellationLayout);
        insuranceSubTextViewLayout = (LinearLayout) findViewById(R.id.insuranceSubTextViewLayout);
        successInsuranceSubTextViewLayout = (LinearLayout) findViewById(R.id.successinsuranceSubTextViewLayout);
        onwardReturnInsuranceSubTextViewLayout = (LinearLayout) findViewById(R.id.onwardReturnInsuranceSubTextViewLayout);
        topAndBottomImageView = (ImageView) findViewById(R.id.topAndBottomImageview);
        topAndBottomImageViewFailure = (ImageView) findViewById(R.id.topAndBottomImageviewFailure);
        confirmOfferImageView = (ImageView) findViewById(R.id.confirmOfferImageView);
        imagesContainerScrollView = (HorizontalScrollView) findViewById(R.id.about_images_container_scroll);

        // Typefaces are applied only after every view has been looked up, because several of these
        // views are locals bound just above.
        ratingTextView.setTypeface(appSession.getRegularTypeface());
        ratingSub2TextView.setTypeface(appSession.getRegularTypeface());
        ratingSubTextView.setTypeface(appSession.getRegularTypeface());

        travellersTextView.setTypeface(appSession.getRegularTypeface());
        travellers1TextView.setTypeface(appSession.getRegularTypeface());

        bookingIdTextView.setTypeface(appSession.getRegularTypeface());
        bookingIdTextViewTitle.setTypeface(appSession.getRegularTypeface());

        operatorTextView.setTypeface(appSession.getRegularTypeface());
        operatorTextViewTitle.setTypeface(appSession.getRegularTypeface());

        buspartneridtextView.setTypeface(appSession.getRegularTypeface());
        buspartneridtextViewTitle.setTypeface(appSession.getRegularTypeface());

        journeyDateTextView.setTypeface(appSession.getRegularTypeface());
        journeyDateTextViewTitle.setTypeface(appSession.getRegularTypeface());
        seatsTextView.setTypeface(appSession.getRegularTypeface());

        seatsTextViewTitle.setTypeface(appSession.getRegularTypeface());
        boardingPntTextView.setTypeface(appSession.getRegularTypeface());
        boardingPntTextViewTitle.setTypeface(appSession.getRegularTypeface());

        droppingPointTextView.setTypeface(appSession.getRegularTypeface());
        droppingPointTextViewTitle.setTypeface(appSession.getRegularTypeface());

        totalFareTitleTextView.setTypeface(appSession.getRegularTypeface());

        sourceTextView.setTypeface(appSession.getRegularTypeface());

        destinationTextView.setTypeface(appSession.getRegularTypeface());
        busType1TextView.setTypeface(appSession.getRegularTypeface());

        busType1TextViewTitle.setTypeface(appSession.getRegularTypeface());
        homeTextViewTitle.setTypeface(appSession.getRegularTypeface());

        homeOnwardTextView.setTypeface(appSession.getRegularTypeface());
        returnOnwardTextView.setTypeface(appSession.getRegularTypeface());

        bookingIdTextViewFailure.setTypeface(appSession.getRegularTypeface());
        buspartneridtextViewFailure.setTypeface(appSession.getRegularTypeface());

        boardingPntTextViewFailure.setTypeface(appSession.getRegularTypeface());
        droppingPointTextViewFailure.setTypeface(appSession.getRegularTypeface());

        destinationTextViewFailure.setTypeface(appSession.getRegularTypeface());
        sourcetextviewFailure.setTypeface(appSession.getRegularTypeface());
        operatorTextViewFailure.setTypeface(appSession.getRegularTypeface());
        busType1TextViewFailure.setTypeface(appSession.getRegularTypeface());
        journeyDateTextViewFailure.setTypeface(appSession.getRegularTypeface());
        seatsTextViewFailure.setTypeface(appSession.getRegularTypeface());

        bookingIdTextViewFailureTitle.setTypeface(appSession.getRegularTypeface());
        buspartneridtextViewFailureTitle.setTypeface(appSession.getRegularTypeface());
        boardingPntTextViewFailureTitle.setTypeface(appSession.getRegularTypeface());
        droppingPointTextViewFailureTitle.setTypeface(appSession.getRegularTypeface());
        totalfareFailureTitle.setTypeface(appSession.getRegularTypeface());
        operatorTextViewFailureTitle.setTypeface(appSession.getRegularTypeface());
        busType1TextViewFailureTitle.setTypeface(appSession.getRegularTypeface());
        journeyDateTextViewFailureTitle.setTypeface(appSession.getRegularTypeface());
        seatsTextViewFailureTitle.setTypeface(appSession.getRegularTypeface());

        // The error help configs are read from preferences before either entry path runs, so they
        // are available to both the failure and success handling.
        errorHelpConfigs = appSession.getErrorHelpConfigs();

        // Loading every stored payment error message is wrapped in a try block. On any exception
        // the empty list above is kept, and the screen continues.
        try {
            errorMessages = (ArrayList<ABPaymentErrorMessage>) SugarRecord.listAll(ABPaymentErrorMessage.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both home buttons behave exactly like the system Back key, so any back handling in this
        // activity also applies to them.
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ABConfirmationFragment.this.onBackPressed();
            }
        });
        onwardReturnHomeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ABConfirmationFragment.this.onBackPressed();
            }
        });
        // Both book-return buttons forward to bookReturnTextView's click listener. That listener
        // is attached only on the paymentInfo path, so on the failure_order path these clicks
        // reach no listener.
        bookReturnLayoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookReturnTextView.performClick();
            }
        });
        successBookReturnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookReturnTextView.performClick();
            }
        });
        // A non-empty deep link opens MainActivity with that link as urlWebLink. Otherwise
        // MainActivity is brought to the top of a fresh or cleared task and asked to open chat.
        // Both paths finish this screen so that Back does not return to it.
        chatWithUsCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deepLinkUrl != null && !deepLinkUrl.equalsIgnoreCase("")) {

                    Intent chatIntent = new Intent(ABConfirmationFragment.this, MainActivity.class);
                    chatIntent.putExtra("urlWebLink", deepLinkUrl);
                    startActivity(chatIntent);
                    finish();

                } else {
                    Intent chatIntent = new Intent(ABConfirmationFragment.this, MainActivity.class);
                    chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    chatIntent.putExtra(getString(R.string.navigate_to_chat), true);
                    startActivity(chatIntent);
                    finish();
                }
            }
        });
        // Spaces in the banner link are replaced with %20 before parsing, so "a b" becomes
        // "a%20b". Other characters pass through unchanged. bannerLink must be non-null when the
        // banner is tapped.
        confirmOfferImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent redirectTOHome = new Intent(ABConfirmationFragment.this, MainActivity.class);
                redirectTOHome.setData(Uri.parse(bannerLink.replace(" ", "%20")));
                redirectTOHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                redirectTOHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(redirectTOHome);
                finish();
            }
        });

        // This toggle tracks its own isFailureDetailsExpanded flag. Expanding makes the layout
        // visible before the slide-down starts. Collapsing does not hide it here; the slide-up
        // reports to this activity's AnimationListener methods instead.
        topAndBottomImageViewFailure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFailureDetailsExpanded) {
                    isFailureDetailsExpanded = true;
                    expandedDetailsLayoutFailure.setVisibility(View.VISIBLE);
                    topAndBottomImageViewFailure.setImageResource(2131231159);
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    expandedDetailsLayoutFailure.startAnimation(animation);
                } else {
                    isFailureDetailsExpanded = false;
                    topAndBottomImageViewFailure.setImageResource(2131231304);
                    // The failure and success toggles both store their slide-up animation in the
                    // same slideUpAnimation field, so only the most recently started one is held.
                    slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    slideUpAnimation.setAnimationListener(ABConfirmationFragment.this);
                    expandedDetailsLayoutFailure.startAnimation(slideUpAnimation);
                }
            }
        });

        // The success-details toggle mirrors the failure toggle: visible before the slide-down,
        // and on collapse it is left to the slide-up animation's listener.
        topAndBottomImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDetailsExpanded) {
                    isDetailsExpanded = true;
                    expandedDetailsLayout.setVisibility(View.VISIBLE);
                    topAndBottomImageView.setImageResource(2131231159);
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    expandedDetailsLayout.startAnimation(animation);
                } else {
                    isDetailsExpanded = false;
                    topAndBottomImageView.setImageResource(2131231304);
                    slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    slideUpAnimation.setAnimationListener(ABConfirmationFragment.this);
                    expandedDetailsLayout.startAnimation(slideUpAnimation);
                }
            }
        });
        // Selecting the onward tab restyles both tabs so that exactly one appears selected, then
        // refills the shared detail views with onward data through populateTicketDetails.
        onwardTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sourceDestinationImageView.setImageResource(2131231572);

                returnTextView.setTextColor(ContextCompat.getColor(ABConfirmationFragment.this, R.color.sourceOrDestiname));
                returnTextView.setBackgroundResource(R.drawable.rounded_white_drawable);
                onwardTextView.setTextColor(ContextCompat.getColor(ABConfirmationFragment.this, R.color.white));
                onwardTextView.setBackgroundResource(R.drawable.rounded_rectangle_left_red_color);

                populateTicketDetails();
            }
        });


        // Selecting the return tab is the mirror image. The detail views are refilled by
        // updateTicketDetails instead.
        returnTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sourceDestinationImageView.setImageResource(2131231574);

                onwardTextView.setTextColor(ContextCompat.getColor(ABConfirmationFragment.this, R.color.sourceOrDestiname));
                onwardTextView.setBackgroundResource(R.drawable.rounded_white_drawable_left);
                returnTextView.setTextColor(ContextCompat.getColor(ABConfirmationFragment.this, R.color.white));
                returnTextView.setBackgroundResource(R.drawable.rounded_rectangle_right_red_color);

                updateTicketDetails();
            }
        });

        // Two entry modes exist. A failure_order bundle marks a payment that came back as failed
        // and is checked first. Otherwise the paymentInfo bundle drives the success flow. Only the
        // paymentInfo path attaches the ticket, rate, Book Again and book-return listeners and
        // sets the fare titles.
        extras = getIntent().getBundleExtra("failure_order");
        if (extras != null) {
            boolean hasUser = appSession.getUser() != null;
            // On the failure path the prime id is the part of the inaugural offer's string form
            // before the first hyphen. For example, "A-B" gives "A", and a value with no hyphen is
            // used whole. This happens only with the prime switch on, a logged-in user and an
            // offer present.
            if (extras.getBoolean("isPrimeSwitch") && hasUser && appSession.getInauguralOffer() != null) {
                primeId = appSession.getInauguralOffer().toString().split("-")[0].toString();
            }
            // The UPI details are copied with explicit defaults: false for the flags and null for
            // the app name and id when the keys are missing.
            isTopUPIOption = extras.getBoolean("isTopUPIOption", false);
            upiAppName = extras.getString("upiAppName", null);
            isEnteredManualUPI = extras.getBoolean("isEnteredManualUPI", false);
            upiId = extras.getString("upiId", null);
            isBackPressed = extras.getBoolean("isBackPressed", false);
            isPrimeSwitch = extras.getBoolean("isPrimeSwitch");
            couponCodeSource = extras.getString("couponCodeSource");
            searchBundle = (ABSearchBundle) extras.getSerializable("searchBundle");
            if (searchBundle != null) {
                onwardSearchData = searchBundle.getOnwardJourneyAbSearchData();
                returnSearchData = searchBundle.getReturnJourneyAbSearchData();
                onwardServiceDetails = searchBundle.getOnwardAbServiceDetails();
                serviceDetails = searchBundle.getReturnAbServiceDetails();
                onwardRecommendations = searchBundle.getOnwardTopOperatorResponse();
                operatorTo = searchBundle.getReturnTopOperatorResponse();
                searchBundle.getOnwardIsSingleLady();
                searchBundle.getReturnIsSingleLady();
            }
            // Passengers, payment response and payment request are taken from the failure bundle
            // as-is. Any of them may be null if the caller omitted the key.
            passengers = (ArrayList<ABPassengerInfo>) extras.getSerializable("PassengerDetailList");
            paymentResponse = (ABPaymentResponse) extras.getSerializable("ABPaymentResponse");
            paymentRequest = (ABPaymentRequest) extras.getSerializable("ABPaymentRequest");
            extras.getBoolean("is_fastFilm_selected");
            extras.getBoolean("isCouponCodeApplied");
            isWhatsAppEnabled = extras.getBoolean("isEnabledWhatsApp");
            extras.getBoolean("isComplementaryInsurance");
            extras.getBoolean("isGeneralInsurance");
            extras.getString("insurancePartnerName");
            extras.getString("couponCode");
            // The payment method flags are copied in the same way on both entry paths, so later
            // handling sees the same fields whichever bundle was used.
            isNetBanking = extras.getBoolean("netBank");
            extras.getBoolean("isContactNumberChanged");
            paymentModeName = extras.getString("paymentModeName");
            extras.getBoolean("shouldSave");
            extras.getString("cardType");
            extras.getString("cardMake");
            isSavedCard = extras.getBoolean("isSavedCard");
            failureCaseId = extras.getString("failure_case_id");
            // Bundle.getDouble returns 0.0 when the key is missing, so fastFilmAmount is never
            // null after this line, even though the field is a boxed Double.
            fastFilmAmount = extras.getDouble("fastFilmAmount");
            // The operator discount is parsed only when the extra is present and non-empty.
            // Otherwise the field stays at its default of 0. The value must be a decimal number
            // string: "12.5" gives 12.5f.
            if (extras.getString("operator_discount") != null && !extras.getString("operator_discount").equalsIgnoreCase("")) {
                operatorDiscount = Float.parseFloat(extras.getString("operator_discount"));
            }
            // The return discount follows the same rule as the onward discount. It is absent for
            // single journeys, which leaves returnOperatorDiscount at 0.
            if (extras.getString("returnOperator_discount") != null && !extras.getString("returnOperator_discount").equalsIgnoreCase("")) {
                returnOperatorDiscount = Float.parseFloat(extras.getString("returnOperator_discount"));
            }
            // A failure_order bundle with no failure case id is not shown as a failure. The ticket
            // is fetched instead, the same as on the paymentInfo path. Only a present case id
            // leads to showFailure.
            if (failureCaseId == null) {
                appSession.logMessage("CONFIRMATION", "CONFIRMATION TICKET CALL FAILURE CASE");
                fetchTicket();
            } else {
                // The loop does not stop at the first match, so if several stored messages share
                // the case id, the last one wins. Case ids are matched ignoring case. If the list
                // is non-empty but nothing matches, neither message is assigned here. Both then
                // keep their current field values, null on a fresh activity, when showFailure is
                // called.
                if (errorMessages != null && errorMessages.size() > 0) {
                    for (ABPaymentErrorMessage paymentErrorMessage : errorMessages) {
                        if (paymentErrorMessage != null && paymentErrorMessage.getCaseId() != null && paymentErrorMessage.getCaseId().equalsIgnoreCase(failureCaseId)) {
                            if (paymentErrorMessage.getMessage1() != null) {
                                confirmationMessage = paymentErrorMessage.getMessage1();
                            }
                            if (paymentErrorMessage.getMessage2() != null) {
                                failureMessage2 = paymentErrorMessage.getMessage2();
                            } else {
                                failureMessage2 = getString(R.string.payment_error);
                            }
                        }
                    }
                } else {
                    failureMessage2 = getString(R.string.payment_error);
                }
                showFailure(failureCaseId, confirmationMessage, failureMessage2);
            }
        } else {

            // In the success flow, totalAmount is read from the search bundle only on this path.
            // The failure_order path never sets it.
            extras = getIntent().getBundleExtra("paymentInfo");
            if (extras != null) {
                isTopUPIOption = extras.getBoolean("isTopUPIOption", false);
                upiAppName = extras.getString("upiAppName", null);
                isEnteredManualUPI = extras.getBoolean("isEnteredManualUPI", false);
                upiId = extras.getString("upiId", null);
                // On the paymentInfo path the prime id comes from the stored prime id rather than
                // the inaugural offer. It still requires a logged-in user and the prime switch. A
                // null stored id leaves primeId unchanged.
                if (appSession.getUser() != null && extras.getBoolean("isPrimeSwitch")) {
                    if (appSession.getPrimeId() != null) {
                        primeId = appSession.getPrimeId();
                    }
                }
                isBackPressed = extras.getBoolean("isBackPressed", false);
                isPrimeSwitch = extras.getBoolean("isPrimeSwitch");
                // The search bundle is optional at this point, but the seat list reads further
                // down in this path require it.
                searchBundle = (ABSearchBundle) extras.getSerializable("searchBundle");
                if (searchBundle != null) {
                    onwardSearchData = searchBundle.getOnwardJourneyAbSearchData();
                    returnSearchData = searchBundle.getReturnJourneyAbSearchData();
                    onwardServiceDetails = searchBundle.getOnwardAbServiceDetails();
                    serviceDetails = searchBundle.getReturnAbServiceDetails();
                    onwardRecommendations = searchBundle.getOnwardTopOperatorResponse();
                    operatorTo = searchBundle.getReturnTopOperatorResponse();
                    searchBundle.getOnwardIsSingleLady();
                    searchBundle.getReturnIsSingleLady();
                    totalAmount = searchBundle.getOnwardReturnTotalAmount();
                }
                // In the success flow the passenger list must be non-empty if rating or the
                // stored-entry clear at the end reaches the first passenger.
                passengers = (ArrayList<ABPassengerInfo>) extras.getSerializable("PassengerDetailList");
                paymentResponse = (ABPaymentResponse) extras.getSerializable("ABPaymentResponse");
                paymentRequest = (ABPaymentRequest) extras.getSerializable("ABPaymentRequest");
                fastFilmAmount = extras.getDouble("fastFilmAmount");
                extras.getBoolean("is_fastFilm_selected");
                extras.getBoolean("isCouponCodeApplied");
                isWhatsAppEnabled = extras.getBoolean("isEnabledWhatsApp");
                extras.getBoolean("isComplementaryInsurance");
                extras.getBoolean("isGeneralInsurance");
                extras.getString("insurancePartnerName");
                extras.getString("couponCode");
                isNetBanking = extras.getBoolean("netBank");
                extras.getBoolean("isContactNumberChanged");
                paymentModeName = extras.getString("paymentModeName");
                extras.getBoolean("shouldSave");
                extras.getString("cardType");
                extras.getString("cardMake");
                isSavedCard = extras.getBoolean("isSavedCard");

                // The paymentInfo path tests emptiness with length() instead of
                // equalsIgnoreCase(""). Both accept the same inputs, and parsing still needs a
                // numeric string.
                if (extras.getString("operator_discount") != null && extras.getString("operator_discount").length() > 0) {
                    operatorDiscount = Float.parseFloat(extras.getString("operator_discount"));
                }
                if (extras.getString("returnOperator_discount") != null && !extras.getString("returnOperator_discount").equalsIgnoreCase("")) {
                    returnOperatorDiscount = Float.parseFloat(extras.getString("returnOperator_discount"));
                }

                // Payment mode 11 reports the total scaled by 100
                if (totalAmount != null && !TextUtils.isEmpty(totalAmount)) {
                    if (paymentRequest != null) {
                        if (paymentRequest.getPaymentMode() != null) {
                            if (paymentRequest.getPaymentMode().equalsIgnoreCase("11")) {
                                // For example, a stored total of "12550" parses to 12550.0,
                                // divides to 125.5 and is written back as "125.5". "199" becomes
                                // "1.99". The division is in float, and the result replaces
                                // totalAmount as a string.
                                totalAmount = String.valueOf(Float.parseFloat(totalAmount) / 100);
                            }
                        }
                    }
                }
            }
            // A booking started from the return-journey flow hides the book-return prompt, so a
            // return is not offered again. The single-journey detail layout is hidden in both
            // cases.
            if (appSession.getSourceOfSelection() != null && appSession.getSourceOfSelection().equalsIgnoreCase(getResources().getString(R.string.from_return_journy))) {
                bookReturnLayout.setVisibility(View.GONE);
                singleJourneyTicketDetailLayout.setVisibility(View.GONE);
            } else {
                bookReturnLayout.setVisibility(View.VISIBLE);
                singleJourneyTicketDetailLayout.setVisibility(View.GONE);
            }


            // isTicketExpanded is one flag shared by the success, single-journey and onward-return
            // headers. Toggling any one of them flips the state that the other two read on their
            // next click. The "ticket details viewed" event is sent only when a header expands.
            successJourneyTicketLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isTicketDetailsClicked = true;
                    if (isTicketExpanded) {
                        isTicketExpanded = false;
                        successJourneyDownArrowImageView.setImageDrawable(ContextCompat.getDrawable(ABConfirmationFragment.this, 2131231238));
                        successJourneyCompleteLayout.setVisibility(View.GONE);
                        successJourneyTicketLayout.setBackgroundColor(ContextCompat.getColor(ABConfirmationFragment.this, R.color.white));
                    } else {
                        isTicketExpanded = true;
                        trackPaymentEvent("bus_ticket_details_viewed", "");
                        successJourneyDownArrowImageView.setImageDrawable(ContextCompat.getDrawable(ABConfirmationFragment.this, 2131231578));
                        successJourneyCompleteLayout.setVisibility(View.VISIBLE);
                        successJourneyTicketLayout.setBackgroundColor(ContextCompat.getColor(ABConfirmationFragment.this, R.color.busList_sort_bg_color));
                    }
                }
            });
            // Book Again recomputes the onward and return totals from the request before
            // navigating. For example, "450,450,500" sums to 1400. split drops trailing empty
            // entries, but an empty entry in the middle, as in "450,,500", fails to parse, and
            // this parse is not wrapped in a try block.
            bookAgainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (paymentRequest != null && paymentRequest.getSelectedSeatFares() != null) {
                        onwardTotalFare = 0;
                        String[] fares = paymentRequest.getSelectedSeatFares().split(",");
                        if (fares.length > 0) {
                            for (String seatFare : fares) {
                                onwardTotalFare += Float.parseFloat(seatFare);
                            }
                        }
                        if (paymentRequest.getRtn() != null && paymentRequest.getRtn().getSelectedSeatFares() != null) {
                            returnTotalFare = 0;
                            String[] returnFares = paymentRequest.getRtn().getSelectedSeatFares().split(",");
                            if (returnFares.length > 0) {
                                for (String seatFare : returnFares) {
                                    returnTotalFare += Float.parseFloat(seatFare);
                                }
                            }
                        }
                    }
                    // The pending-redirect flag is cleared before navigation starts, whether or
                    // not the navigation guard below lets this tap through.
                    isRedirectPending = false;
                    HashMap<String, String> params = new HashMap<>();
                    params.put("Category", "Fail Transaction");
                    params.put("Action", "Fail-Transaction-Book Again");
                    params.put("Label", "Users clicked Book Again button if transaction fails");
                    appSession.sendGaEvent("Book Again", params);
                    // isNavigating lets only the first tap start navigation until the flag is
                    // cleared elsewhere. The analytics event above is still sent on every tap.
                    // Book Again passes 1 to navigateBookAgain, and book return passes 2.
                    if (!isNavigating) {
                        showDefaultProgress();
                        isNavigating = true;
                        navigateBookAgain(1);
                    }
                }
            });
            // The user is loaded before the rate listener can fire, because that listener reads
            // user when building the rate request.
            loadUser();

            // All three ticket headers start collapsed, with the down arrow and a white
            // background, so they agree with the shared isTicketExpanded flag set to false just
            // above.
            isTicketExpanded = false;
            onwardReturnTicketDetailLayout.setVisibility(View.GONE);
            singleJourneyCompleteLayout.setVisibility(View.GONE);
            onwardReturnJourneyCompleteLayout.setVisibility(View.GONE);
            singleJourneyDownArrowImageView.setImageDrawable(ContextCompat.getDrawable(ABConfirmationFragment.this, 2131231238));
            singleJourneyTicketLayout.setBackgroundColor(ContextCompat.getColor(ABConfirmationFragment.this, R.color.white));
            onwardReturnDownArrowImageView.setImageDrawable(ContextCompat.getDrawable(this, 2131231238));
            onwardReturnTicketLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            successJourneyDownArrowImageView.setImageDrawable(ContextCompat.getDrawable(this, 2131231238));
            successJourneyTicketLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            bookAgainButton.setTypeface(appSession.getRegularTypeface());
            ratingErrorTextView.setVisibility(View.GONE);
            // In this path searchBundle is dereferenced with no null check. The paymentInfo extras
            // must therefore carry a searchBundle, and it is also absent if no paymentInfo bundle
            // was passed at all. Both seat list responses may still be null, and the title code
            // below checks only the onward one before use.
            onwardSeatListResponse = searchBundle.getOnwardAbSeatListResponse();
            returnSeatListResponse = searchBundle.getReturnAbSeatListResponse();
            if ((onwardServiceDetails != null && serviceDetails != null) && (onwardServiceDetails.getIsRTC() != null && onwardServiceDetails.getIsRTC().equalsIgnoreCase(getResources().getString(R.string.isRTC))) && (serviceDetails.getIsRTC() != null && serviceDetails.getIsRTC().equalsIgnoreCase(getResources().getString(R.string.isRTC)))) {
                // Server-supplied titles are used only when the onward seat list has exactly 14
                // entries. Each index comes from an integer string resource, so those resources
                // must hold decimal numbers below 14. A null entry at an index falls back to the
                // matching default string.
                if (onwardSeatListResponse != null && onwardSeatListResponse.getTitles() != null && onwardSeatListResponse.getTitles().size() > 0 && onwardSeatListResponse.getTitles().size() == 14) {
                    if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_fare))) != null) {
                        ticketBaseFareTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_fare))));
                        successTicketBaseFareTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_fare))));
                        onwardReturnTicketBaseFareTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_fare))));

                        // The base-fare title gets the passenger count appended. One passenger
                        // adds " (For 1 seat)", and three add " (For 3 seats)". The suffix is
                        // appended to the text just set, so this block must run right after the
                        // title is assigned, or the suffix would stack on earlier text.
                        if (passengers != null) {
                            String seats = String.valueOf(passengers.size());
                            if (passengers.size() == 1) {
                                ticketBaseFareTitleTextView.setText(ticketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seat)");
                                successTicketBaseFareTitleTextView.setText(successTicketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seat)");
                                onwardReturnTicketBaseFareTitleTextView.setText(onwardReturnTicketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seat)");
                            } else {
                                ticketBaseFareTitleTextView.setText(ticketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seats)");
                                successTicketBaseFareTitleTextView.setText(successTicketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seats)");
                                onwardReturnTicketBaseFareTitleTextView.setText(onwardReturnTicketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seats)");
                            }
                        }
                    } else {
                        ticketBaseFareTitleTextView.setText(getString(R.string.basefare));
                        successTicketBaseFareTitleTextView.setText(getString(R.string.basefare));
                        onwardReturnTicketBaseFareTitleTextView.setText(getString(R.string.basefare));
                    }
                    if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_service_tax))) != null) {
                        serviceTaxTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_service_tax))));
                        successServiceTaxTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_service_tax))));
                        onwardReturnServiceTaxTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_service_tax))));
                    } else {
                        serviceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                        successServiceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                        onwardReturnServiceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                    }
                    if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TollFee))) != null) {
                        tollFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TollFee))));
                        successTollFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TollFee))));
                        onwardReturnTollFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TollFee))));
                    } else {
                        tollFeeTitleTextView.setText(getString(R.string.tollfee));
                        successTollFeeTitleTextView.setText(getString(R.string.tollfee));
                        onwardReturnTollFeeTitleTextView.setText(getString(R.string.tollfee));
                    }
                    if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))) != null) {
                        levyFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                        successLevyFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                        onwardReturnLevyFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                    } else {
                        levyFeeTitleTextView.setText(getString(R.string.reservationlevyfee));
                        successLevyFeeTitleTextView.setText(getString(R.string.reservationlevyfee));
                        onwardReturnLevyFeeTitleTextView.setText(getString(R.string.reservationlevyfee));
                    }
                    if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))) != null) {
                        serviceTaxRTCTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                        successServiceTaxRTCTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                        onwardReturnServiceTaxRTCTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                    } else {
                        serviceTaxRTCTitleTextView.setText(getString(R.string.servicefee));
                        successServiceTaxRTCTitleTextView.setText(getString(R.string.servicefee));
                        onwardReturnServiceTaxRTCTitleTextView.setText(getString(R.string.servicefee));
                    }
                } else {
                    serviceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                    successServiceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                    onwardReturnServiceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                }
            } else if ((onwardServiceDetails != null && serviceDetails == null) && (onwardServiceDetails.getIsRTC() != null && onwardServiceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC)))) {
                if (onwardSeatListResponse != null && onwardSeatListResponse.getTitles() != null && onwardSeatListResponse.getTitles().size() > 0 && onwardSeatListResponse.getTitles().size() == 14) {
                    if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_fare))) != null) {
                        ticketBaseFareTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_fare))));
                        successTicketBaseFareTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_fare))));
                        onwardReturnTicketBaseFareTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_fare))));
                        if (passengers != null) {
                            String seats = String.valueOf(passengers.size());
                            if (passengers.size() == 1) {
                                ticketBaseFareTitleTextView.setText(ticketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seat)");
                                successTicketBaseFareTitleTextView.setText(successTicketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seat)");
                                onwardReturnTicketBaseFareTitleTextView.setText(onwardReturnTicketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seat)");
                            } else {
                                ticketBaseFareTitleTextView.setText(ticketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seats)");
                                successTicketBaseFareTitleTextView.setText(successTicketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seats)");
                                onwardReturnTicketBaseFareTitleTextView.setText(onwardReturnTicketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seats)");
                            }
                        }
                    } else {
                        ticketBaseFareTitleTextView.setText(getString(R.string.basefare));
                        successTicketBaseFareTitleTextView.setText(getString(R.string.basefare));
                        onwardReturnTicketBaseFareTitleTextView.setText(getString(R.string.basefare));
                    }
                    if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_service_tax))) != null) {
                        serviceTaxTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_service_tax))));
                        successServiceTaxTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_service_tax))));
                        onwardReturnServiceTaxTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_service_tax))));
                    } else {
                        serviceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                        successServiceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                        onwardReturnServiceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                    }
                    if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TollFee))) != null) {
                        tollFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TollFee))));
                        successTollFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TollFee))));
                        onwardReturnTollFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TollFee))));
                    } else {
                        tollFeeTitleTextView.setText(getString(R.string.tollfee));
                        successTollFeeTitleTextView.setText(getString(R.string.tollfee));
                        onwardReturnTollFeeTitleTextView.setText(getString(R.string.tollfee));
                    }
                    if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))) != null) {
                        levyFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                        successLevyFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                        onwardReturnLevyFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                    } else {
                        levyFeeTitleTextView.setText(getString(R.string.reservationlevyfee));
                        successLevyFeeTitleTextView.setText(getString(R.string.reservationlevyfee));
                        onwardReturnLevyFeeTitleTextView.setText(getString(R.string.reservationlevyfee));
                    }
                    if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))) != null) {
                        serviceTaxRTCTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                        successServiceTaxRTCTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                        onwardReturnServiceTaxRTCTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                    } else {
                        serviceTaxRTCTitleTextView.setText(getString(R.string.servicefee));
                        successServiceTaxRTCTitleTextView.setText(getString(R.string.servicefee));
                        onwardReturnServiceTaxRTCTitleTextView.setText(getString(R.string.servicefee));
                    }

                } else {
                    serviceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                    successServiceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                    onwardReturnServiceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                }

            } else {
                if (onwardSeatListResponse != null && onwardSeatListResponse.getTitles() != null && onwardSeatListResponse.getTitles().size() > 0 && onwardSeatListResponse.getTitles().size() == 14) {
                    if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_fare))) != null) {
                        ticketBaseFareTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_fare))));
                        successTicketBaseFareTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_fare))));
                        onwardReturnTicketBaseFareTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_fare))));
                        if (passengers != null) {
                            String seats = String.valueOf(passengers.size());
                            if (passengers.size() == 1) {
                                ticketBaseFareTitleTextView.setText(ticketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seat)");
                                successTicketBaseFareTitleTextView.setText(successTicketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seat)");
                                onwardReturnTicketBaseFareTitleTextView.setText(onwardReturnTicketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seat)");
                            } else {
                                ticketBaseFareTitleTextView.setText(ticketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seats)");
                                successTicketBaseFareTitleTextView.setText(successTicketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seats)");
                                onwardReturnTicketBaseFareTitleTextView.setText(onwardReturnTicketBaseFareTitleTextView.getText().toString() + " " + "(For " + seats + " seats)");
                            }
                        }
                    } else {
                        ticketBaseFareTitleTextView.setText(getString(R.string.basefare));
                        successTicketBaseFareTitleTextView.setText(getString(R.string.basefare));
                        onwardReturnTicketBaseFareTitleTextView.setText(getString(R.string.basefare));
                    }
                    if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_service_tax))) != null) {
                        serviceTaxTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_service_tax))));
                        successServiceTaxTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_service_tax))));
                        onwardReturnServiceTaxTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_service_tax))));
                    } else {
                        serviceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                        successServiceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                        onwardReturnServiceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                    }
                    if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TravelServiceCharge))) != null) {
                        serviceChargeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TravelServiceCharge))));
                        onwardReturnServiceChargeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TravelServiceCharge))));
                        successServiceChargeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TravelServiceCharge))));
                    } else {
                        onwardReturnServiceChargeTitleTextView.setText(getString(R.string.serviceCharge));
                        successServiceChargeTitleTextView.setText(getString(R.string.serviceCharge));
                        serviceChargeTitleTextView.setText(getString(R.string.serviceCharge));
                    }
                    if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TollFee))) != null) {
                        tollFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TollFee))));
                        successTollFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TollFee))));
                        onwardReturnTollFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TollFee))));
                    } else {
                        tollFeeTitleTextView.setText(getString(R.string.tollfee));
                        successTollFeeTitleTextView.setText(getString(R.string.tollfee));
                        onwardReturnTollFeeTitleTextView.setText(getString(R.string.tollfee));
                    }
                    if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))) != null) {
                        levyFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                        successLevyFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                        onwardReturnLevyFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                    } else {
                        levyFeeTitleTextView.setText(getString(R.string.reservationlevyfee));
                        successLevyFeeTitleTextView.setText(getString(R.string.reservationlevyfee));
                        onwardReturnLevyFeeTitleTextView.setText(getString(R.string.reservationlevyfee));
                    }
                    if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))) != null) {
                        serviceTaxRTCTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                        successServiceTaxRTCTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                        onwardReturnServiceTaxRTCTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                    } else {
                        serviceTaxRTCTitleTextView.setText(getString(R.string.servicefee));
                        successServiceTaxRTCTitleTextView.setText(getString(R.string.servicefee));
                        onwardReturnServiceTaxRTCTitleTextView.setText(getString(R.string.servicefee));
                    }
                } else {
                    serviceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                    successServiceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                    onwardReturnServiceTaxTitleTextView.setText(getString(R.string.servicetaxTitle));
                }
                // Onward is private and return is RTC. The levy and RTC service-fee titles already
                // set from the onward list are overwritten here from the return seat list.
                // returnSeatListResponse and its titles are read without a null or size check, so
                // in this combination they must be present and must cover the levy and service-fee
                // indices.
                if ((onwardServiceDetails != null && serviceDetails != null) && (onwardServiceDetails.getIsRTC() != null && !onwardServiceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC))) && (serviceDetails.getIsRTC() != null && serviceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC)))) {
                    if (returnSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))) != null) {
                        levyFeeTitleTextView.setText(returnSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                        successLevyFeeTitleTextView.setText(returnSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                        onwardReturnLevyFeeTitleTextView.setText(returnSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                    } else {
                        levyFeeTitleTextView.setText(getString(R.string.reservationlevyfee));
                        successLevyFeeTitleTextView.setText(getString(R.string.reservationlevyfee));
                        onwardReturnLevyFeeTitleTextView.setText(getString(R.string.reservationlevyfee));
                    }
                    if (returnSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))) != null) {
                        serviceTaxRTCTitleTextView.setText(returnSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                        successServiceTaxRTCTitleTextView.setText(returnSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                        onwardReturnServiceTaxRTCTitleTextView.setText(returnSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                    } else {
                        serviceTaxRTCTitleTextView.setText(getString(R.string.servicefee));
                        successServiceTaxRTCTitleTextView.setText(getString(R.string.servicefee));
                        onwardReturnServiceTaxRTCTitleTextView.setText(getString(R.string.servicefee));
                    }
                } else {
                    // Onward is RTC and return is private. The travel service charge title comes
                    // from the return list. The RTC service fee, toll and levy titles come from
                    // the onward list. This case falls to the outer else because a non-null return
                    // that is not RTC fails both earlier conditions. The return titles are read
                    // unchecked here as well.
                    if ((onwardServiceDetails != null && serviceDetails != null) && (onwardServiceDetails.getIsRTC() != null && onwardServiceDetails.getIsRTC().equalsIgnoreCase(getResources().getString(R.string.isRTC))) && (serviceDetails.getIsRTC() != null && !serviceDetails.getIsRTC().equalsIgnoreCase(getString(R.string.isRTC)))) {
                        if (returnSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TravelServiceCharge))) != null) {
                            serviceChargeTitleTextView.setText(returnSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TravelServiceCharge))));
                            onwardReturnServiceChargeTitleTextView.setText(returnSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TravelServiceCharge))));
                            successServiceChargeTitleTextView.setText(returnSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TravelServiceCharge))));
                        } else {
                            onwardReturnServiceChargeTitleTextView.setText(getString(R.string.serviceCharge));
                            successServiceChargeTitleTextView.setText(getString(R.string.serviceCharge));
                            serviceChargeTitleTextView.setText(getString(R.string.serviceCharge));
                        }
                        if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))) != null) {
                            serviceTaxRTCTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                            successServiceTaxRTCTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                            onwardReturnServiceTaxRTCTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_ServiceFee))));
                        } else {
                            serviceTaxRTCTitleTextView.setText(getString(R.string.servicefee));
                            successServiceTaxRTCTitleTextView.setText(getString(R.string.servicefee));
                            onwardReturnServiceTaxRTCTitleTextView.setText(getString(R.string.servicefee));
                        }
                        if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TollFee))) != null) {
                            tollFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TollFee))));
                            successTollFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TollFee))));
                            onwardReturnTollFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_TollFee))));
                        } else {
                            tollFeeTitleTextView.setText(getString(R.string.tollfee));
                            successTollFeeTitleTextView.setText(getString(R.string.tollfee));
                            onwardReturnTollFeeTitleTextView.setText(getString(R.string.tollfee));
                        }
                        if (onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))) != null) {
                            levyFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                            successLevyFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                            onwardReturnLevyFeeTitleTextView.setText(onwardSeatListResponse.getTitles().get(Integer.parseInt(getString(R.string.seat_LevyFee))));
                        } else {
                            levyFeeTitleTextView.setText(getString(R.string.reservationlevyfee));
                            successLevyFeeTitleTextView.setText(getString(R.string.reservationlevyfee));
                            onwardReturnLevyFeeTitleTextView.setText(getString(R.string.reservationlevyfee));
                        }
                    }
                }
            }
            // The insurance amount is taken from the onward search data only and is shown the same
            // way in all three fare layouts. Without insurance, the sampleBaseFare text is shown
            // in its place.
            if (onwardSearchData != null && onwardSearchData.isInsuranceCheck()) {
                String insuranceAmount = getString(R.string.rupee_string) + onwardSearchData.getInsuranceAmount();
                insuranceTextView.setText(insuranceAmount);
                onwardReturnInsuranceTextView.setText(insuranceAmount);
                successInsuranceTextView.setText(insuranceAmount);
            } else {
                insuranceTextView.setText(getString(R.string.sampleBaseFare));
                onwardReturnInsuranceTextView.setText(getString(R.string.sampleBaseFare));
                successInsuranceTextView.setText(getString(R.string.sampleBaseFare));
            }
            // A present prime account amount sets the three prime labels to the sampleBaseFare
            // text. The amount itself is not displayed here.
            if (onwardSearchData != null && onwardSearchData.getPrime_account_amount() != null) {
                primeTextView.setText(getString(R.string.sampleBaseFare));
                successPrimeTextView.setText(getString(R.string.sampleBaseFare));
                onwardReturnPrimeTextView.setText(getString(R.string.sampleBaseFare));
            }
            // onwardServiceDetails and its isRTC value must both be non-null here, since neither
            // is checked. The value is compared with the literal "1", not with the isRTC string
            // resource used in the title branches above. "1" gives "RTC" and any other value gives
            // "Private".
            onwardServiceType = onwardServiceDetails.getIsRTC().equals("1") ? "RTC" : "Private";
            // The return service type is set only when a return journey with an isRTC value
            // exists. Otherwise returnServiceType keeps its previous value, which is null on a
            // fresh activity.
            if (serviceDetails != null && serviceDetails.getIsRTC() != null) {
                returnServiceType = serviceDetails.getIsRTC().equals("1") ? "RTC" : "Private";
            }

            // Seat fares arrive as one comma-separated string. For example, "450,500" gives a
            // per-seat fare of 450 (the first entry) and a total of 950. The return leg is summed
            // the same way when present. Any parse failure resets all four values to 0 rather than
            // leaving partial sums.
            try {
                if (paymentRequest != null && paymentRequest.getSelectedSeatFares() != null) {
                    onwardTotalFare = 0;
                    String[] fares = paymentRequest.getSelectedSeatFares().split(",");
                    if (fares.length > 0) {
                        onwardSeatFare = Float.parseFloat(fares[0]);
                        for (String seatFare : fares) {
                            onwardTotalFare += Float.parseFloat(seatFare);
                        }
                    }
                    // Return totals are recomputed only when the request carries a return leg with
                    // seat fares. Otherwise returnTotalFare and returnSeatFare keep whatever
                    // values they already had.
                    if (paymentRequest.getRtn() != null && paymentRequest.getRtn().getSelectedSeatFares() != null) {
                        returnTotalFare = 0;
                        String[] returnFares = paymentRequest.getRtn().getSelectedSeatFares().split(",");
                        if (returnFares.length > 0) {
                            returnSeatFare = Float.parseFloat(returnFares[0]);
                            for (String seatFare : returnFares) {
                                returnTotalFare += Float.parseFloat(seatFare);
                            }
                        }

                    }
                }
            } catch (Exception exception) {
                onwardSeatFare = 0;
                returnSeatFare = 0;
                onwardTotalFare = 0;
                returnTotalFare = 0;
            }
            // The book-return listener is attached only here. The two forwarding buttons near the
            // top of onCreate rely on it.
            bookReturnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isBookReturnClicked and both tracking events are recorded on every tap. The
                    // navigation guard below only decides whether a new navigation starts.
                    isBookReturnClicked = true;
                    trackBookReturnClick();
                    trackPaymentEvent("bus_book_return_selected", "");
                    if (!isNavigating) {
                        showDefaultProgress();
                        isNavigating = true;
                        navigateBookAgain(2);
                    }
                }
            });
            // The single-journey header uses the same expand pattern as the success header and
            // shares the isTicketExpanded flag with it.
            singleJourneyTicketLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isTicketDetailsClicked = true;

                    if (isTicketExpanded) {
                        isTicketExpanded = false;
                        // Collapsing restores the down arrow and a white background. Expanding
                        // switches to the other arrow and the highlighted background colour.
                        singleJourneyDownArrowImageView.setImageDrawable(ContextCompat.getDrawable(ABConfirmationFragment.this, 2131231238));
                        singleJourneyCompleteLayout.setVisibility(View.GONE);
                        singleJourneyTicketLayout.setBackgroundColor(ContextCompat.getColor(ABConfirmationFragment.this, R.color.white));
                    } else {
                        isTicketExpanded = true;
                        trackPaymentEvent("bus_ticket_details_viewed", "");
                        singleJourneyDownArrowImageView.setImageDrawable(ContextCompat.getDrawable(ABConfirmationFragment.this, 2131231578));
                        singleJourneyCompleteLayout.setVisibility(View.VISIBLE);
                        singleJourneyTicketLayout.setBackgroundColor(ContextCompat.getColor(ABConfirmationFragment.this, R.color.busList_sort_bg_color));
                    }
                }
            });
            // The onward-return header also shares isTicketExpanded. Expanding it after collapsing
            // another header therefore depends on that header's last state, not this one's.
            onwardReturnTicketLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isTicketDetailsClicked = true;
                    if (isTicketExpanded) {
                        isTicketExpanded = false;
                        onwardReturnDownArrowImageView.setImageDrawable(ContextCompat.getDrawable(ABConfirmationFragment.this, 2131231238));
                        onwardReturnJourneyCompleteLayout.setVisibility(View.GONE);
                        onwardReturnTicketLayout.setBackgroundColor(ContextCompat.getColor(ABConfirmationFragment.this, R.color.white));
                    } else {
                        isTicketExpanded = true;
                        trackPaymentEvent("bus_ticket_details_viewed", "");
                        onwardReturnDownArrowImageView.setImageDrawable(ContextCompat.getDrawable(ABConfirmationFragment.this, 2131231578));
                        onwardReturnJourneyCompleteLayout.setVisibility(View.VISIBLE);
                        onwardReturnTicketLayout.setBackgroundColor(ContextCompat.getColor(ABConfirmationFragment.this, R.color.busList_sort_bg_color));
                    }
                }
            });
            // The rate request needs at least one star. A rating of 0 shows the validation message
            // and sends nothing. The first passenger supplies the mobile number and email on both
            // the user and guest paths, so passengers must be non-null and non-empty when rating
            // is allowed.
            rateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ratingBar.getRating() != 0) {
                        ABRequest rateRequest = new ABRequest();
                        if (user != null) {
                            if (user.getKey() != null) {
                                rateRequest.setKey(user.getKey());
                            }
                            // get(0) is called once for each check, so an empty list fails on the
                            // first call even before the null checks run.
                            if (passengers.get(0) != null && passengers.get(0).getMobilenumber() != null) {
                                rateRequest.setMobile(passengers.get(0).getMobilenumber());
                            }
                            if (passengers.get(0) != null && passengers.get(0).getEmail() != null) {
                                rateRequest.setEmail(passengers.get(0).getEmail());
                            }
                        } else {
                            rateRequest.setKey("");
                            if (passengers.get(0) != null && passengers.get(0).getMobilenumber() != null) {
                                rateRequest.setMobile(passengers.get(0).getMobilenumber());
                            }
                            if (passengers.get(0) != null && passengers.get(0).getEmail() != null) {
                                rateRequest.setEmail(passengers.get(0).getEmail());
                            }
                        }
                        // Preferred ticket numbers take priority over the plain ticket numbers. If
                        // neither has been built, the request goes out without a ticket number.
                        if (preferredTicketNumbers != null) {
                            rateRequest.setTicket_no(preferredTicketNumbers.toString());
                        } else if (ticketNumbers != null) {
                            rateRequest.setTicket_no(ticketNumbers.toString());
                        }
                        // The rating is sent as the float's string form, so four stars are sent as
                        // "4.0" and three and a half as "3.5".
                        rateRequest.setRating(String.valueOf(ratingBar.getRating()));
                        if (rateRequest.getRating() != null) {
                            ratingErrorTextView.setVisibility(View.GONE);
                            trackPaymentEvent("app_rating", "");
                            showDefaultProgress();
                            ABConnectionManager.getInstance().rateTransaction(rateRequest,
                                    ABConfirmationFragment.this);
                        }
                    } else {
                        ratingErrorTextView.setVisibility(View.VISIBLE);
                        ratingErrorTextView.setText(getString(R.string.rateapp_validation));
                    }
                }
            });
            // The fetch indicator is shown before the ticket request starts, so the screen shows a
            // loading state until the result arrives.
            fetchLayout.setVisibility(View.VISIBLE);
            appSession.logMessage("CONFIRMATION", "CONFIRMATION TICKET CALL ONCREATE");
            fetchTicket();
        }
        // The number whose stored entry is cleared comes from the logged-in user first, then from
        // the first passenger, and is empty if neither has one. This runs on both the
        // failure_order and paymentInfo paths. When there is no user mobile, passengers must be
        // non-null and non-empty, because get(0) is called unchecked.
        String mobileNumber;
        if ((appSession.getUser() != null) && (appSession.getUser().getMobileNumber() != null)) {
            mobileNumber = appSession.getUser().getMobileNumber();
        } else if ((passengers.get(0) != null) && (passengers.get(0).getMobilenumber() != null)) {
            mobileNumber = passengers.get(0).getMobilenumber();
        } else {
            mobileNumber = "";
        }
        // Clear the stored credentials for this number
        appSession.putPreference("cred_" + mobileNumber, null);
    }
    private ArrayList<ErrorHelpConfigModel> errorHelpConfigList;
    private ABCustomTextView bookingIdTextView;
    private ABCustomTextView nameTextView;
    private ABCustomTextView routeTextView;
    private String paymentModeValue;
    private ABCustomTextView phoneTextView;
    private AlertDialog ratingDialog;
    private ABCustomTextView emailIdTextView;
    private ABCustomTextView amountTextView;
    private LinearLayout bookedSeatLayout;
    private LinearLayout helpLayout;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any open dialog is dismissed when the activity is destroyed, so its window does not
        // outlive the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (ratingDialog != null && ratingDialog.isShowing()) {
            ratingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set only after the store/review prompt is accepted. This closes this screen when the
        // user comes back from the launched flow.
        if (finishOnResume) {
            finish();

            Intent intent = new Intent(ABConfirmationFragment.this, MainActivity.class);
            // CLEAR_TOP with NEW_TASK returns to MainActivity and removes the activities stacked
            // above it, so Back cannot reach this screen again.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onOtpError(String message) {

        dismissProgress();

        // A dialog is not built for an activity that is already finishing.
        if (!isFinishing()) {
            ratingDialog = new AlertDialog.Builder(this).create();
            ratingDialog.setMessage(appSession.applyLightFont(getString(R.string.rating_msg)));
            ratingDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    finish();

                    Intent intent = new Intent(ABConfirmationFragment.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ABConfirmationFragment.this.startActivity(intent);

                }
            });
            ratingDialog.setCanceledOnTouchOutside(false);
            ratingDialog.show();
        }
    }

    @Override
    public void onLoginSuccess(ABLoginResponse response) {

        dismissProgress();
        try {

            // A rating of 3 or lower goes to the feedback screen instead of any dialog. Only a
            // rating above 3 can reach the store prompt.
            if (ratingBar.getRating() <= 3) {
                Intent intent = new Intent(ABConfirmationFragment.this, ABShareFeedbackFragment.class);
                // Passenger and ticket extras are attached only when the first passenger is
                // present. Otherwise the feedback screen starts with no extras.
                if (passengers != null && passengers.get(0) != null) {
                    extras.putSerializable("name", passengers.get(0).getFullname());
                    extras.putSerializable("mobileNumber", passengers.get(0).getMobilenumber());
                    extras.putSerializable("email", passengers.get(0).getEmail());
                    extras.putSerializable("ticketResponse", ticketResponse);
                    extras.putString("rating", String.valueOf(ratingBar.getRating()));
                    intent.putExtras(extras);
                }

                startActivity(intent);
            } else {
                if (!isFinishing()) {
                    dialog = new AlertDialog.Builder(ABConfirmationFragment.this).create();
                    dialog.setMessage(appSession.applyLightFont(getString(R.string.rating_msg)));
                    // The server message replaces the default text only when the status is
                    // "Success" (any case) and the message is non-empty.
                    if (response != null && response.getStatus() != null && response.getStatus().equalsIgnoreCase("Success")) {
                        if (response.getMessage() != null && !response.getMessage().equals("")) {
                            dialog.setMessage(appSession.applyLightFont(response.getMessage()));
                        }
                    }

                    String text = getString(R.string.alert_ok);
                    // Read once and kept final, so the click handler tests the same value that
                    // chose the dialog layout. The handler's own setRated() call does not switch
                    // it to the other branch.
                    final boolean rated = appSession.getRated();

                    // The store prompt takes priority. It replaces any message set above and turns
                    // the dialog into a three-button choice.
                    if (ratingBar.getRating() > 3 && !rated) {
                        dialog.setMessage(appSession.applyLightFont(getString(R.string.rating_msg_playstore)));
                        dialog.setTitle(getString(R.string.do_you_like));
                        text = "Love it";
                    }

                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, text, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            try {
                                if (ratingBar.getRating() > 3 && !rated) {

                                    buttonLayout.setVisibility(View.GONE);
                                    // Marked as rated before the store or review opens, so the
                                    // prompt is never offered again.
                                    appSession.setRated();

                                    // "1" enables the in-app review flow instead of opening the store page
                                    String status = appSession.getEnableInAppReview();
                                    if (status != null && status.equalsIgnoreCase("1")) {
                                        requestReview();
                                    } else {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.app.abhibus"));
                                        startActivity(intent);
                                    }
                                    // Set only on the store/review branch. When the user comes
                                    // back from the store page or review flow, onResume sees this
                                    // flag and sends them to MainActivity.
                                    finishOnResume = true;
                                } else {
                                    finish();
                                    Intent intent = new Intent(ABConfirmationFragment.this, MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });

                    // "Remind me later" leaves the rated flag unset, so a later rating above 3
                    // shows the prompt again.
                    if (ratingBar.getRating() > 3 && !rated) {
                        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Remind me later", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                finish();

                                Intent intent = new Intent(ABConfirmationFragment.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ABConfirmationFragment.this.startActivity(intent);
                            }
                        });
                    }

                    if (ratingBar.getRating() > 3 && !rated) {
                        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "No Thanks", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                finish();
                                // "No Thanks" marks the user as rated, just like accepting, so the
                                // prompt stops appearing.
                                appSession.setRated();
                                Intent intent = new Intent(ABConfirmationFragment.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ABConfirmationFragment.this.startActivity(intent);
                            }
                        });
                    }

                    try {
                        // An outside touch does not close the dialog, so the user leaves through
                        // one of its buttons.
                        dialog.setCanceledOnTouchOutside(false);
                        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
                        Window window = dialog.getWindow();
                        // The dialog is sized and shown only when it has a window. With no window,
                        // nothing is displayed.
                        if (window != null) {
                            wlp.copyFrom(window.getAttributes());
                            // Full width with height fitted to the content.
                            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(wlp);
                            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                            dialog.show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onTicketDetailsFailed(String message) {

        dismissProgress();
        // Any ticket-details failure is shown as a network error, whatever message was passed in.
        showPaymentStatus("Network", getString(R.string.no_internet_connection));
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationStart(Animation arg0) {

    }
}
