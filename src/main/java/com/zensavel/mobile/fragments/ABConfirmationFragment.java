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

/**
 * Booking confirmation screen. It implements GetTicketCallback and OtpCallback so that
 * ABConnectionManager can report results back here.
 */
public class ABConfirmationFragment extends BaseActivity implements Animation.AnimationListener,
        ABConnectionManager.GetTicketCallback, ABConnectionManager.OtpCallback {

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
    CardView primeCard;
    private ABCustomTextView levyFeeText;
    private ABCustomTextView onwardDroppingPointText;
    private RelativeLayout errorLayout;
    private LinearLayout levyFeeLayout;
    private LinearLayout bodyLayout;
    private ABCustomTextView serviceTaxText;
    private ABCustomTextView onwardDroppingTimeText;
    private String boardingPoint;
    private ABCustomTextView whatsAppTitleText;
    private HashMap<String, Object> analyticsParams;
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
    private Double totalAmount;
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
    LinearLayout footerLayout;
    private ABCustomTextView returnJourneyTimeText;
    private ABCustomTextView summaryServiceTaxText;
    private ABCustomTextView cashbackText;
    private float operatorDiscount;
    private ABCustomTextView assistanceTitleText;
    LinearLayout bottomLayout;
    private ABCustomTextView returnBoardingText;
    private ABCustomTextView summaryConvenienceFeeText;
    private ABCustomTextView cashbackMessageText;
    private String confirmationTime;
    private ABCustomTextView assistanceMessageText;
    LinearLayout primeLayout;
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
    ABCustomTextView headerText;
    private ABCustomTextView returnServiceNumberText;
    private ABCustomTextView summaryCouponText;
    private boolean isActive;
    private LinearLayout whatsAppOptInLayout;
    private String upiAppName;
    ABCustomTextView footerText;
    private ABCustomTextView returnLandmarkText;
    private ABCustomTextView summaryTotalText;
    private AlertDialog dialog;
    private LinearLayout precancelLayout;
    private String upiId;
    ABCustomTextView cancelText;
    private ABCustomTextView returnSourceText;
    private ABCustomTextView summaryAmountPaidText;
    private AlertDialog secondaryDialog;
    private LinearLayout freeCancelLayout;
    private String confirmationMessage;
    ABCustomTextView freeCancelText;
    private ABCustomTextView returnSeatNumbersText;
    private ABCustomTextView summaryTollFeeText;
    private LinearLayout emailLayout;
    private boolean isReturnJourney;
    private String feedbackToken;
    ABCustomTextView boardingText;
    private ABCustomTextView returnPassengerNamesText;
    private ABCustomTextView summaryLevyFeeText;
    private LinearLayout phoneLayout;
    private ABCustomTextView bookReturnTitleText;
    private String statusCode;
    ABCustomTextView primeMessageText;
    private ABCustomTextView returnFareText;
    private ABCustomTextView summaryServiceFeeText;
    private RelativeLayout dottedLayout;
    private ABCustomTextView bookReturnMessageText;
    private String boardingPointName;
    ABCustomTextView statusText;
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
    private ImageView failureIcon;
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
    private Calendar calendar;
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
        manager.requestReviewFlow().a(request -> {
            if (request.h()) {
                ReviewInfo reviewInfo = request.f();
                appSession.logMessage("reviewInfo", "reviewInfo " + reviewInfo);
                manager.launchReviewFlow(this, reviewInfo).a(result -> appSession.logMessage("reviewInfo", "reviewInfo " + result));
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
                picassoObj.i(R.drawable.progress_animate);
                picassoObj.into(bannerImage, new Callback() {
                    @Override
                    public void a() {
                        // Swaps in the default drawable on the same view, so the slot never stays
                        // on the progress placeholder.
                        Picasso.with(ABConfirmationFragment.this).load(R.drawable.no_hotel_image). //load default image
                                into(bannerImage);
                    }

                    @Override
                    public void b() {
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
                            picassoObj.i(R.drawable.progress_animate);
                            picassoObj.into(imageView, new Callback() {
                                @Override
                                public void a() {
                                    Picasso.with(ABConfirmationFragment.this).load(R.drawable.no_hotel_image). //load default image
                                            into(imageView);
                                }

                                @Override
                                public void b() {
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

}
