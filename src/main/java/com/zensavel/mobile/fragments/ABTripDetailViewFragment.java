/*
 * Shows one bus booking and runs its cancellation, ticket-resend and book-again flows in a single
 * activity, switching screens by changing the visibility of views bound in onCreate. The booking
 * arrives either as a serialized trip, drawn by bindTripDetails, or as a cancellation response,
 * drawn by populateTicketDetails. The cancel card fetches cancellation details through
 * ABConnectionManager, onCancelTicket fills the seats and refund options, and yesButton sends the
 * confirm request that onConfirmCancel answers. These steps share cancelTicketResponse,
 * selectedSeats, cancelRequest and the refund-mode flags. Guest cancellations are mirrored into
 * local Sugar ORM tables so the cancelled booking can be redrawn later.
 */
package com.zensavel.mobile.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABCancelPassengerDetails;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.ABTrip;
import com.zensavel.mobile.datamodel.BusContactDetails;
import com.zensavel.mobile.datamodel.CancelTicketResponse;
import com.zensavel.mobile.datamodel.FrequentlyAskedQuestions;
import com.zensavel.mobile.datamodel.TripPassengers;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.ABCustomEditText;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Patterns;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import com.zensavel.mobile.datamodel.ABFareInfoResponse;
import com.orm.SugarRecord;
import java.util.Arrays;
import java.util.Collections;
import android.content.DialogInterface;
import com.zensavel.mobile.AbhiBus;
import com.zensavel.mobile.datamodel.ABCancelTicketDetails;
import com.zensavel.mobile.datamodel.ConfirmCancelResponse;
import com.zensavel.mobile.prime.ABPrimeActivity;
import com.zensavel.mobile.prime.ABPrimeStatusActivity;
import com.tooltip.Tooltip;
import io.flutter.embedding.android.FlutterActivity;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import com.zensavel.mobile.datamodel.ABTripFareDetails;
import com.zensavel.mobile.datamodel.RefundStatusResponse;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABTripResponse;
import java.text.ParseException;
import android.os.Bundle;
import com.zensavel.mobile.datamodel.ABNonRefundDareResponse;
import com.zensavel.mobile.datamodel.LoadDetails;
import android.text.Editable;
import android.text.TextWatcher;
import androidx.appcompat.widget.Toolbar;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABStation;

/**
 * An Activity, whatever its name suggests. It registers itself as the listener for five
 * ABConnectionManager callback interfaces, so every network reply this screen uses arrives on one
 * of its overridden methods. Those replies cover cancellation details, confirmation, UPI
 * verification, resend and FAQ data, and each handler works on the fields declared below.
 */
public class ABTripDetailViewFragment extends BaseActivity implements ABConnectionManager.CancelTicketCallback, ABConnectionManager.OtpCallback, ABConnectionManager.CancelCallback, ABConnectionManager.PasswordChangeCallback, ABConnectionManager.TripCallback {
    /**
     * Tag passed to appHelper.logMessage when the waived-off text is tapped.
     */
    private static final String LOG_TAG = ABTripDetailViewFragment.class.getSimpleName();
    /**
     * Divider bound to the vehicleNumberView id. populateBusCrewContacts hides it when the booking
     * has neither partner nor crew contacts.
     */
    private View bottomDivider;
    /**
     * Bound to the upiNoCloseCardView id. Its click discards a verified UPI entry and then toggles
     * the UPI panel open or closed.
     */
    private CardView dateCard;
    private LinearLayout dropLayout;
    private TextView boardingText;
    /**
     * UPI field inside the refund-options panel. After a successful verification onPasswordChange
     * rewrites it as "id | name". Its text watcher resets the verified state once the text drops
     * to three characters or fewer.
     */
    private ABCustomEditText upiAccountEditText;
    /**
     * Bound to upiVerifyAndProceedCardView. Its click either verifies the typed UPI id or, once
     * the id is verified, goes to the confirmation dialog.
     */
    private CardView statusCard;
    /**
     * Bound to primeLayoutFullRefund. Tapping it switches the prime full-refund option on or off
     * and recomputes the refund amounts.
     */
    private LinearLayout pickupLayout;
    /**
     * Shows the service number. bindTripDetails and the confirm reply fill it only when a
     * non-empty number exists.
     */
    private TextView serviceNumberText;
    /**
     * Toolbar title. Each screen switch (details, cancel, resend, cancelled) rewrites it through
     * appHelper.applyRegularFont.
     */
    private TextView titleText;
    /**
     * Made visible as soon as the cancellation response carries at least one refund option.
     */
    private CardView refundOptionsCard;
    /**
     * Close icon of the bottom sheet. Its click hides the keyboard and forwards to the dim
     * layout's close handler.
     */
    private ImageView busIcon;
    /**
     * UPI entry form in the bottom sheet. It is shown when no verified UPI id is available and
     * hidden once verification succeeds.
     */
    private LinearLayout loginLayout;
    /**
     * Landmark text whose phone numbers Linkify turns into tel: links, so tapping one opens the
     * dialer.
     */
    private ABCustomTextView landmarkLinkText;
    private CardView activityCard;
    /**
     * Bound to refundDropDownImageView. It is hidden together with the refund-options subtitle
     * when the response has no subtitle.
     */
    private ImageView copyIcon;
    /**
     * Bound to driverContactDetailsView. Shown for upcoming trips only when the trip carries
     * driver contact text.
     */
    private LinearLayout customerLayout;


    /**
     * Subtitle of the original-payment-mode refund option. Hidden when the response's first
     * subtitle is null or empty.
     */
    private ABCustomTextView contactText;
    private CardView amountCard;
    /**
     * Bound to termImageView1. Its drawable mirrors whether the refund goes to the wallet; the
     * add-on row and the login result swap it.
     */
    private ImageView callIcon;
    /**
     * Bound to busPartnerPNRLayout. Visible only when the trip has a non-empty operator PNR.
     */
    private LinearLayout loadingLayout;
    private ABCustomTextView callDriverText;
    /**
     * FAQ card. showFaqs makes it visible only for a non-empty question list.
     */
    private CardView faqCard;
    /**
     * Anchor view under which onPasswordChange shows the UPI verification tooltip.
     */
    private ImageView locationIcon;
    /**
     * Bound to UPAPayLayout, the expandable body of the UPI refund option.
     */
    private LinearLayout bodyLayout;
    private ABCustomTextView okText;
    /**
     * Bound to the resendButton id. The card has three meanings, chosen at click time: book again
     * after a cancellation, send the resend request, or open the resend form.
     */
    private CardView actionsCard;
    private ImageView arrowIcon;
    /**
     * Holds one inflated row per line of the UPI option description in the bottom sheet.
     */
    private LinearLayout upiDescCompleteLayout;
    private ABCustomTextView upiHintText;
    /**
     * Bound to opmProceedCardView. It confirms a refund to the original payment mode once at least
     * one seat is selected.
     */
    private CardView chargesCard;
    /**
     * Shares the trip's tracking URL through the system share chooser.
     */
    private ImageView shareIcon;
    /**
     * Bound to abhiCashPayLayout, the expandable body of the wallet refund option.
     */
    private LinearLayout bottomLayout;
    private ABCustomTextView refundOptionsSubTitleView;
    /**
     * Bus crew card. It is hidden only when there are no partner or crew contacts and the trip has
     * no vehicle number.
     */
    private CardView busCrewCard;
    /**
     * Logo at the top of the bottom sheet. showUpiRefund and showAbhiCashRefund switch it between
     * their two images.
     */
    private ImageView logoImage;
    /**
     * Header of the cancellation policy. Tapping it toggles the policy rows below.
     */
    private LinearLayout cancellationPolicyTopLayout;
    /**
     * Bound to refundApproxTextView. Shown whenever amountLabelText reads "Refund Amount" and
     * hidden when it reads "Amount Paid".
     */
    private ABCustomTextView amountHintText;
    private CardView supportLinkCard;
    /**
     * Bound to termImageView2. Shows the prime full-refund check state kept in the prime check
     * flag.
     */
    private ImageView closeIcon;
    /**
     * Bound to trackBusLinearLayout. This is the track-bus action, visible only for upcoming trips
     * that have a tracking URL.
     */
    private LinearLayout pastActionsLayout;
    private ABCustomTextView upiSubTitleText;
    /**
     * Bound to driverTrackDetailLayout. Shown for upcoming trips when either a tracking URL or
     * driver contact text exists.
     */
    private CardView boardingCard;
    /**
     * Takes the mobile number or email to which the ticket is resent. It is cleared whenever the
     * details view is shown again.
     */
    private EditText emailEditText;
    /**
     * Bound to the bottom sheet's dimLayout. Tapping it closes the sheet and clears the wallet
     * selection; onBackPressed triggers it while the sheet is open.
     */
    private LinearLayout closeLayout;
    /**
     * Bound to refundAmountSubTitleTextView. Shows the amount-paid sub text and is hidden when
     * that text is empty.
     */
    private ABCustomTextView amountPaidView;
    private CardView landmarkCard;
    /**
     * Bound to refundStatusExpandLayout. Hidden while the refund status card is showing, and shown
     * again when the drop-down is expanded.
     */
    private LinearLayout okLayout;
    private String poi;
    /**
     * Title of the wallet refund option. Dimmed to alpha 0.1 when the option's limit flag is not
     * "0".
     */
    private TextView abhiCashTagLine;
    /**
     * Bound to nonRefundDetailsLayout, the non-refundable breakdown. Made visible whenever
     * populateRefundAmounts or populateRefundStatus fills it.
     */
    private LinearLayout cancelFormLayout;
    private LinearLayout cancelFormContainer;
    private String poiId;
    /**
     * First subtitle of the wallet refund option. Hidden when the response gives none.
     */
    private ABCustomTextView abhiCashSubtitle;
    private LinearLayout abhiCashLayout;
    /**
     * Holds the mobileNum extra of the cancel-ticket entry path. Cancellation requests and saved
     * trips use it as the phone number when the trip has none.
     */
    private String emailAddress;
    /**
     * Verified-UPI card in the bottom sheet. Tapping it returns to the entry form with the id
     * prefilled for editing.
     */
    private RelativeLayout contentLayout;
    /**
     * Bound to upiNoCloseTextView. Its label moves between "Close", "No" and "Cancel" as the UPI
     * entry is verified or cleared.
     */
    private ABCustomTextView closeButton;
    /**
     * Landmark row, made visible only when a non-blank landmark exists.
     */
    private LinearLayout landMarkLinearLayout;


    /**
     * Terms link of the last entry in the prime terms list. showRefundDetails sets it, and it
     * opens when the full-refund label is tapped.
     */
    private String termsUrl;
    private LinearLayout extraLayout;
    /**
     * Label of the UPI action card. It reads "Verify" before verification and "Yes, Proceed" after
     * it.
     */
    private ABCustomTextView upiVerifyAndProceedTextView;
    /**
     * Holds one inflated row per line of the wallet option description.
     */
    private LinearLayout abhiCashDescCompleteLayout;
    /**
     * Wallet amount of the booking. The rupee string is prefixed when the stored value lacks it.
     */
    private TextView abhiCashAmountTextView;
    /**
     * Bound to perSeatCancelLayout. Shown only when the response has non-empty additional-charges
     * text.
     */
    private LinearLayout additionalChargesLayout;
    private ABCustomTextView additionalChargesText;
    /**
     * Bound to serviceNoLayout, the service number row that bindTripDetails shows or hides.
     */
    private LinearLayout serviceNumberLayout;
    private TextView abhiCashDetailText;
    /**
     * Content panel of the bottom sheet. Hidden together with the dim layout when the sheet is
     * closed.
     */
    private LinearLayout bottomSheetCompleteLayout;
    /**
     * Plain landmark text, after every character outside the allowed set has been replaced by a
     * space.
     */
    private TextView landmarkPlainText;
    private LinearLayout loginCompleteLayout;
    /**
     * Confirmation panel of the original-payment-mode option. Three toggle handlers in onCreate
     * open and close it.
     */
    private LinearLayout opmConfirmationLayout;
    /**
     * Bound to the serviceNumberLayout id (not serviceNoLayout). bindTripDetails shows it whenever
     * a service number exists.
     */
    private LinearLayout cashLayout;
    private ABCustomTextView abhiCashTag;
    private LinearLayout abhiCashSecondLayout;
    /**
     * Confirmation card, hidden by every screen switch in this class.
     */
    private CardView confirmationLayout;
    /**
     * Detail card, hidden by every screen switch in this class.
     */
    private CardView detailLayout;
    private ABCustomTextView amountSubTitleText;
    /**
     * Bound to refundAmountAfterDeducLayout, the row for seats refunded after a deduction.
     * showRefundDetails shows it only when some seats fall outside the full refund.
     */
    private LinearLayout cancelPanelLayout;
    private ImageView checkIcon;
    /**
     * Bound to vehicleNumberLayout. Shown once a non-blank vehicle number is set.
     */
    private LinearLayout reasonListLayout;
    private ABCustomTextView deepLinkAmountText;
    /**
     * Bound to termCondition1. Shows the response's add-on text on the wallet row.
     */
    private TextView paymentModeText;
    /**
     * Check icon of the wallet refund option. updateRefundOptionViews and the wallet toggle
     * handlers set it.
     */
    private ImageView abhiCashCheckBoxImageView;
    private LinearLayout genericNoticeLayout;
    private ABCustomTextView abhiPrimeChargeText;
    /**
     * Reads "Amount Paid" on the details view and "Refund Amount" once a refund amount is known.
     */
    private TextView amountLabelText;

    /**
     * Bound to topAndBottomNetBankingImageView. Shown unrotated for cancelled trips.
     */
    private ImageView headerImageView;
    private LinearLayout statusLayout;
    private ABCustomTextView partialContentTextView;
    /**
     * Bound to approxRefundTextView. Only its typeface is set in this class.
     */
    private TextView approxRefundTextView;

    /**
     * Sent as is_cancelled in the book-again result when that result is built from a cancellation
     * response rather than a trip.
     */
    private boolean isCancelled = false;
    /**
     * Separator, shown only when an upcoming trip has both driver contact text and a tracking URL.
     */
    private View locationView;
    private ABCustomTextView fareText;
    private TextView abhibusChargesTextView;
    /**
     * UPI field inside the bottom sheet. submitVpaForTicket reads it, and verification errors are
     * shown on it.
     */
    private EditText upiEditText;
    private ABCustomTextView cancelChargesText;

    /**
     * Bound to refundFareTextView. Shows the confirmed refund amount after a successful
     * cancellation.
     */
    private TextView cancelInfoTextView;
    /**
     * Read by sendAnalyticsEvent, which labels the refund mode "upi" when this is set and the
     * wallet was not chosen.
     */
    private boolean isPartialCancel;
    /**
     * Bound to upiPayNowButton in the bottom sheet. It stays disabled and half transparent until a
     * UPI id is verified; its click forwards to yesButton.
     */
    private Button proceedButton;
    private ABCustomTextView otpSentTextView;
    private TextView noRefundNote;
    private LinearLayout mapLayout;
    /**
     * Wallet part of the bottom sheet. showAbhiCashRefund shows it and showUpiRefund hides it.
     */
    private View abhiCashRefundView;
    private ABCustomTextView amountViewTextView;
    /**
     * Seat numbers to cancel, kept free of duplicates by the contains checks before each add.
     * Created in onCreate, filled by the passenger lists and cleared on back. The proceed cards
     * require it to be non-empty, and yesButton joins it for a partial cancellation.
     */
    private ArrayList<String> selectedSeats;
    private LinearLayout driverDetailsLayout;
    private View refundPolicyView;
    private ABCustomTextView refundAmountDisplayTextView;
    /**
     * Request object shared by the cancellation-details, confirm and resend calls. Each of those
     * handlers replaces it with a new ABRequest. onConfirmCancel reuses the last one to reload a
     * partially cancelled ticket under its new PNR.
     */
    private ABRequest cancelRequest;
    private LinearLayout messageLayout;
    /**
     * While true, the back key closes the bottom sheet instead of leaving the screen. The dim
     * layout's close handler sets it back to false.
     */
    private boolean bottomSheetShown;
    private ABCustomTextView boardingInfoTextView;
    /**
     * TripPassengers rows stored locally for the current ticket. Reloaded after every change to
     * them.
     */
    private ArrayList<TripPassengers> passengers;
    private LinearLayout refundStatusExpandLayout;

    /**
     * Set once a cancellation succeeds or the server reports it was already done. onBackPressed
     * returns it as is_cancelled. When true, back leaves the screen instead of returning to the
     * details view.
     */
    private boolean cancellationFlag;
    /**
     * Cancellation-details reply for this ticket, taken either from the intent extras or from
     * onCancelTicket. Almost every seat, refund and confirm handler reads it, so it must be set
     * before those run.
     */
    private CancelTicketResponse cancelTicketResponse;
    private ABCustomTextView driverContactTextView;
    private ArrayList<BusContactDetails> busContactDetails;
    private LinearLayout refundStatusCollapseLayout;
    /**
     * Passenger list of a partially cancellable ticket. Every entry is marked selected when the
     * list is assigned.
     */
    private List<ABCancelPassengerDetails> cancelledPassengers;
    private ABCustomTextView cancellationNoticeTextView;
    private LinearLayout refundProcessLayout;
    private TextView refundOptionUpiTitle;
    /**
     * Current sub-screen: the cancelTicket, resendticket or bookagain string resource, or null for
     * the plain details view. onBackPressed returns to details only for the first two.
     */
    private String action;
    private TextView fromToTextView;
    private LinearLayout refundFareBreakdownLayout;
    private TextView refundOptionUpiSubTitle;
    private TextView fromPlaceTextView;
    private TextView toPlaceTextView;
    private ImageView cancelLayoutImageView;
    /**
     * UPI id, either typed by the user or returned by the server. It is copied into the confirm
     * request only when the UPI refund is selected.
     */
    private String upiId;

    /**
     * Shared AppPreferences instance. onCreate fetches it first because almost every method uses
     * it for fonts, tracking and network checks.
     */
    private AppPreferences appHelper;
    private TextView dateOfJourneyTextView;
    private TextView bookingIdText;
    private ImageView refundStatusDownImageView;
    /**
     * Name returned for the verified UPI id. Cleared together with upiId when a verified entry is
     * discarded.
     */
    private String upiName;

    /**
     * Logged-in user, or null for a guest. It supplies the request key and decides whether tapping
     * the wallet row toggles the wallet or opens login. Guest status also decides what is saved
     * locally after a cancellation.
     */
    private User user;
    private TextView bookingDateText;
    private TextView operatorNameText;
    private ImageView fareImageView;
    private String email;

    /**
     * Trip passed in the completeTrip extra. onCreate assigns the same object to tripDetail.
     */
    private ABTrip trip;
    private TextView operatorPnrText;
    private TextView busTypeText;
    private ImageView deepLinkImage;
    private Button confirmButton;
    /**
     * Last message dialog, kept so onDestroy can dismiss it if it is still showing.
     */
    private AlertDialog alertDialog;
    private TextView boardingPlaceText;
    private TextView boardingTimeText;
    /**
     * True while the prime full-refund option is on. It switches the shown charges to the prime
     * values and sends abhiprimecheck "1" with the confirm request.
     */
    private boolean abhiPrimeChecked;
    private ImageView serviceIcon;
    private TextView confirmDate;
    private TextView reportingTimeText;
    private TextView dropPointText;
    private boolean isDeepLink;
    private TextView driverNameText;
    private TextView destinationTimeText;
    private TextView durationText;
    private TextView ticketFareTextView;
    private TextView serviceNumberTextView;
    private CardView paymentInfoCard;
    private TextView cancelReasonText;
    private TextView cancelDateText;
    private TextView discountChargesTextView;

    /**
     * Tooltip shown after UPI verification. Dismissed when the sheet closes, when the verified
     * card is tapped or when yesButton runs.
     */
    private Tooltip tooltip;
    private CardView refundCard;
    private TextView cancelMessageText;
    private TextView cancelFeeText;
    private TextView chargesTextView;
    private ScrollView mainScrollView;
    private CardView refundStatusCard;
    private TextView cancelPolicyText;
    private TextView refundModeText;
    private LinearLayout layoutGst;
    private CardView abhiCashProcessingCard;
    private TextView cancelTimeText;
    private TextView driverPhoneText;
    private LinearLayout insuranceDetails;
    private LinearLayout dropDownMessageLayout;
    private TextView insuranceText;
    private boolean isLoading;
    private TextView editedAmountText;
    private LinearLayout cancelLayout;
    private TextView refundNoteText;
    private boolean isRefundModeSelected;
    private TextView discountText;
    private LinearLayout refundAmountLayout;
    private LinearLayout dropLocLayout;
    private TextView gstTextView;
    /**
     * Locally stored trip row for this ticket. It is either created for a reloaded partial
     * cancellation or looked up by ticket number after a confirm.
     */
    private ABTrip savedTrip;
    private TextView estimatedRefundDateText;

    /**
     * FAQ list chosen by trip type in onTripResponse. It keeps its earlier value when the response
     * has no list for that type.
     */
    List<FrequentlyAskedQuestions> faqList;
    private LinearLayout cancellationLayout;
    private TextView bookingTimeRefundText;
    /**
     * Value sent as cancellation_origin: "deep link", "menu" or "bookings_details", chosen in
     * onCreate.
     */
    private String analyticsSource;
    private TextView refundAmountValue;
    CardView paymentInfoSharedCard;

    private LinearLayout fareDropDownLayout;
    private TextView refundPolicyText;
    /**
     * TAG extra of the launching intent. The ABCancelTicketFragment value selects the
     * cancel-ticket entry path in onCreate and decides the result code used by onBackPressed.
     */
    private String refundReference;
    private TextView refundTagLineText;
    private LinearLayout passengerDetailsLayout;
    private TextView percentageFareTextView;
    private String source;
    private TextView refundTitleText;
    private LinearLayout actionsItemLayout;
    private TableLayout fareTable;
    private String mobile;
    private TextView upiIdText;
    private CardView summaryCard;

    private Button yesButton;
    private TextView rateFareTextView;
    private TextView customerNameText;
    /**
     * Bottom sheet root. Its child views are looked up through it in onCreate.
     */
    private View bottomSheet;
    /**
     * Bound to originalRefundButton. Its click clears the UPI and wallet selections and confirms
     * through yesButton, so the refund goes to the original payment mode.
     */
    private Button cancelButton;
    private Calendar calendar;
    private TextView totalTextView;


    /**
     * Prime flag from the cancellation response. A value of "1" colours the waived-off text
     * differently, appends a T&C link and makes the text open the prime screen.
     */
    private String prime = null;
    /**
     * Set once the response arrives with both a UPI id and a name.
     */
    private boolean hasUpi = false;
    /**
     * Deep-link launch flag from the extras. onBackPressed clears it and finishes with result 101.
     */
    private boolean deepLinkFlag = false;
    /**
     * True after a successful cancellation or for a trip that is already cancelled. The refund
     * card, actions card and fare drop-down then act as home, book again and refund status.
     */
    private boolean cancelCompleted = false;
    /**
     * Set when the refund amount is empty, "0" or "0.00". Turning the prime option off then brings
     * back the plain confirm button instead of the refund options.
     */
    private boolean confirmCancelRequired;
    private boolean abhiCashPrimeTransfer = false;
    /**
     * Set by the refund card click and cleared on back. While it is true, the fare drop-down also
     * toggles the non-refund breakdown.
     */
    private boolean expanded = false;
    /**
     * The three expanded flags record which refund option panel is open. updateRefundOptionViews
     * acts only when exactly one of them is set.
     */
    private boolean opmExpanded = false;
    private boolean abhiCashExpanded = false;
    private boolean cancellationPolicyExpanded = false;
    /**
     * Partner helpline card, hidden for past and cancelled trips.
     */
    private CardView busPartnerHelpLineCard;
    /**
     * Bound to refundStatusDropDownLayout. Tapping it hides the refund status card and expands the
     * fare and non-refund sections.
     */
    private LinearLayout contentLayout2;

    /**
     * Prepares the bottom sheet for a refund to UPI. It fills the refund amount, shows either the
     * verified card or the entry form depending on whether the response already holds a UPI id and
     * name, and hides the wallet part. The header and description come from the refund option
     * whose pay type is "UPI". Called from the UPI option's click handler after
     * updateRefundOptionViews.
     */
    private void showUpiRefund() {
        // With the prime full refund on, editedAmountText already holds a rupee-prefixed total
        // from showRefundDetails, so it is copied as is. Otherwise the rupee string is put before
        // the response's return amount.
        if (abhiPrimeChecked) {
            if (editedAmountText.getText().toString() != null) {
                refundAmountValue.setText(editedAmountText.getText().toString());
            }
        } else {
            if (cancelTicketResponse.getCancellationDetails().getReturn_amount() != null) {
                refundAmountValue.setText(getString(R.string.rupee_string) + cancelTicketResponse.getCancellationDetails().getReturn_amount());
            }
        }

        // The UPI id and name must both be non-empty to count as already known. In that case
        // proceed is enabled without a verify call and the options-panel field shows "id | name".
        // Otherwise the entry form is shown instead.
        if (cancelTicketResponse != null && cancelTicketResponse.getUpiId() != null && !cancelTicketResponse.getUpiId().equalsIgnoreCase("")
                && cancelTicketResponse.getUpiName() != null && !cancelTicketResponse.getUpiName().equalsIgnoreCase("")) {
            loginLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            customerNameText.setText(cancelTicketResponse.getUpiName());
            upiIdText.setText(cancelTicketResponse.getUpiId());
            hasUpi = true;
            proceedButton.setEnabled(true);
            proceedButton.setAlpha(1f);
            upiName = cancelTicketResponse.getUpiName();
            upiId = cancelTicketResponse.getUpiId();
            upiAccountEditText.setText(upiId + " | " + upiName);
            upiVerifyAndProceedTextView.setText("Yes, Proceed");
            closeButton.setText("No");
        } else {
            loginLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }

        // The sheet is shared with the wallet flow, so the wallet view is hidden here;
        // showAbhiCashRefund shows it again.
        abhiCashRefundView.setVisibility(View.GONE);

        // Every option whose pay type name equals "UPI", ignoring case, rewrites the header. If
        // several match, the last one's values stay.
        if (cancelTicketResponse != null && cancelTicketResponse.getRefundOptions() != null && cancelTicketResponse.getRefundOptions().size() > 0) {
            for (int i = 0; i < cancelTicketResponse.getRefundOptions().size(); i++) {
                if (cancelTicketResponse.getRefundOptions().get(i).getPayTypeName().equalsIgnoreCase("UPI")) {
                    logoImage.setImageResource(2131231579);
                    // A null or empty title hides the title row rather than leaving a blank line.
                    if (cancelTicketResponse != null && cancelTicketResponse.getRefundOptions() != null && cancelTicketResponse.getRefundOptions().size() > 0
                            && cancelTicketResponse.getRefundOptions().get(i).getTitle() != null && !cancelTicketResponse.getRefundOptions().get(i).getTitle().equalsIgnoreCase("")) {
                        refundTitleText.setText(cancelTicketResponse.getRefundOptions().get(i).getTitle());
                        refundTitleText.setVisibility(View.VISIBLE);
                    } else {
                        refundTitleText.setText("");
                        refundTitleText.setVisibility(View.GONE);
                    }
                    if (cancelTicketResponse != null && cancelTicketResponse.getRefundOptions() != null && cancelTicketResponse.getRefundOptions().size() > 0
                            && cancelTicketResponse.getRefundOptions().get(i).getTagLine() != null && !cancelTicketResponse.getRefundOptions().get(i).getTagLine().equalsIgnoreCase("")) {
                        // With no tag line the literal "UPI" is used, and the row's visibility is
                        // left as it was.
                        refundTagLineText.setText(cancelTicketResponse.getRefundOptions().get(i).getTagLine());
                        refundTagLineText.setVisibility(View.VISIBLE);
                    } else {
                        refundTagLineText.setText("UPI");
                    }
                    if (cancelTicketResponse != null && cancelTicketResponse.getRefundOptions() != null && cancelTicketResponse.getRefundOptions().size() > 0
                            && cancelTicketResponse.getRefundOptions().get(i).getDescription() != null && !cancelTicketResponse.getRefundOptions().get(i).getDescription().equalsIgnoreCase("")) {
                        // Old rows are removed first, so opening the sheet again does not stack
                        // descriptions. The text is split on "\n" into one row per line, so
                        // "Instant\nNo charges" gives two rows. A blank piece still adds a row,
                        // which keeps the layout's default text.
                        upiDescCompleteLayout.removeAllViews();
                        String[] words = cancelTicketResponse.getRefundOptions().get(i).getDescription().split("\n");
                        if (words.length > 0) {
                            LayoutInflater inflater = LayoutInflater.from(this);
                            for (String word : words) {
                                View childView = inflater.inflate(R.layout.row_descriptionline, upiDescCompleteLayout, false);
                                TextView descLineTV = childView.findViewById(R.id.descriptionTextView);
                                descLineTV.setTypeface(appHelper.getLightTypeface());
                                String str = word;
                                if (str != null && !TextUtils.isEmpty(str)) {
                                    descLineTV.setText(str);
                                }
                                upiDescCompleteLayout.addView(childView);
                            }

                        }

                        // Made visible only after the rows have been added.
                        upiDescCompleteLayout.setVisibility(View.VISIBLE);
                    } else {
                        upiDescCompleteLayout.setVisibility(View.GONE);

                    }
                }
            }
        }
    }

    /**
     * Prepares the bottom sheet for a refund to the wallet. Both UPI sections are hidden and the
     * wallet part is shown. Its header and description come from the option whose pay type names
     * the wallet. Runs from the wallet option's click handler before that handler flips its flags.
     */
    private void showAbhiCashRefund() {
        // Same amount source as showUpiRefund: the prime total when the full refund is on,
        // otherwise the rupee string plus the response's return amount.
        if (abhiPrimeChecked) {
            if (editedAmountText.getText().toString() != null) {
                refundAmountValue.setText(editedAmountText.getText().toString());
            }
        } else {
            if (cancelTicketResponse.getCancellationDetails().getReturn_amount() != null) {
                refundAmountValue.setText(getString(R.string.rupee_string) + cancelTicketResponse.getCancellationDetails().getReturn_amount());
            }
        }
        // Both UPI containers are hidden whether or not a UPI id is known, unlike in
        // showUpiRefund.
        loginLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        abhiCashRefundView.setVisibility(View.VISIBLE);
        if (cancelTicketResponse != null && cancelTicketResponse.getRefundOptions() != null && cancelTicketResponse.getRefundOptions().size() > 0) {
            for (int i = 0; i < cancelTicketResponse.getRefundOptions().size(); i++) {
                // The pay type name is matched ignoring case. An option that does not match leaves
                // the header untouched.
                if (cancelTicketResponse.getRefundOptions().get(i).getPayTypeName().equalsIgnoreCase("AbhiCash")) {
                    logoImage.setImageResource(2131231534);
                    if (cancelTicketResponse != null && cancelTicketResponse.getRefundOptions() != null && cancelTicketResponse.getRefundOptions().size() > 0
                            && cancelTicketResponse.getRefundOptions().get(i).getTitle() != null && !cancelTicketResponse.getRefundOptions().get(i).getTitle().equalsIgnoreCase("")) {
                        refundTitleText.setText(cancelTicketResponse.getRefundOptions().get(i).getTitle());
                        refundTitleText.setVisibility(View.VISIBLE);
                    } else {
                        refundTitleText.setText("");
                        refundTitleText.setVisibility(View.GONE);
                    }
                    if (cancelTicketResponse != null && cancelTicketResponse.getRefundOptions() != null && cancelTicketResponse.getRefundOptions().size() > 0
                            && cancelTicketResponse.getRefundOptions().get(i).getTagLine() != null && !cancelTicketResponse.getRefundOptions().get(i).getTagLine().equalsIgnoreCase("")) {
                        refundTagLineText.setText(cancelTicketResponse.getRefundOptions().get(i).getTagLine());
                        refundTagLineText.setVisibility(View.VISIBLE);
                    } else {
                        // Fallback tag line when the option gives none. Visibility is not changed
                        // in this case.
                        refundTagLineText.setText("AbhiCash");
                    }
                    if (cancelTicketResponse != null && cancelTicketResponse.getRefundOptions() != null && cancelTicketResponse.getRefundOptions().size() > 0
                            && cancelTicketResponse.getRefundOptions().get(i).getDescription() != null && !cancelTicketResponse.getRefundOptions().get(i).getDescription().equalsIgnoreCase("")) {
                        // Same line-per-row rendering as the UPI description. The layout is
                        // cleared first, so repeated taps rebuild the rows rather than append to
                        // them.
                        abhiCashDescCompleteLayout.removeAllViews();
                        String[] words = cancelTicketResponse.getRefundOptions().get(i).getDescription().split("\n");
                        if (words.length > 0) {
                            LayoutInflater inflater = LayoutInflater.from(this);
                            for (String word : words) {
                                View childView = inflater.inflate(R.layout.row_descriptionline, abhiCashDescCompleteLayout, false);
                                TextView descLineTV = childView.findViewById(R.id.descriptionTextView);
                                descLineTV.setTypeface(appHelper.getLightTypeface());
                                String str = word;
                                if (str != null && !TextUtils.isEmpty(str)) {
                                    descLineTV.setText(str);
                                }
                                abhiCashDescCompleteLayout.addView(childView);
                            }

                        }
                        abhiCashDescCompleteLayout.setVisibility(View.VISIBLE);
                    } else {
                        abhiCashDescCompleteLayout.setVisibility(View.GONE);

                    }
                }
            }
        }
    }

    // Places the call directly, asking for the call permission first when it is missing.
    private void dialDriver(String number) {
        // ACTION_CALL dials immediately and needs the CALL_PHONE runtime permission, which is why
        // the check comes before startActivity. The number must be non-null; surrounding spaces
        // are trimmed.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + number.trim()));
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission, the system prompt is shown with request code 10 and the
            // method returns, so no call is placed on this tap.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 10);
            return;
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "yourActivity is not founded", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the trimmed number to the clipboard as plain text and tells the user to paste it into
     * the dial pad. Used for both helpline and crew numbers; the number must be non-null.
     */
    private void copyDriverPhone(String number) {
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("Text Label", number.trim()));
        Toast.makeText(getApplicationContext(), "Driver's phone number copied, you can paste on the dial pad to call.",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Rebuilds the passenger area after a successful cancellation, using the confirm reply's
     * cancelled passengers. Rows are read-only: the select-all header and each row's check icon
     * are hidden, and the status text is shown.
     */
    private void showCancelledPassengers(ArrayList<ABCancelPassengerDetails> list) {
        LinearLayout passengerConfirmLayout = (LinearLayout) findViewById(R.id.passengerConfirmLayout);
        ImageView checkHeaderImageView = (ImageView) findViewById(R.id.checkHeaderImageView);
        // The container may still hold the selectable rows from populatePassengerList, so it is
        // emptied first.
        passengerConfirmLayout.removeAllViews();
        checkHeaderImageView.setVisibility(View.GONE);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                View childView = LayoutInflater.from(this)
                        .inflate(R.layout.passenger_cancel_details, passengerConfirmLayout, false);
                ImageView genderImageView = (ImageView) childView.findViewById(R.id.imageView);
                TextView passengerNameTextView = (ABCustomTextView) childView.findViewById(R.id.passengerNameTextView);
                TextView ageTextView = (ABCustomTextView) childView.findViewById(R.id.ageTextView);
                TextView seatsTextView = (ABCustomTextView) childView.findViewById(R.id.seatsTextView);
                TextView cancelTextView = (ABCustomTextView) childView.findViewById(R.id.cancellTextView);
                ImageView checkedImageView = (ImageView) childView.findViewById(R.id.checkedImageView);
                LinearLayout checkedLayout = (LinearLayout) childView.findViewById(R.id.checkedLayout);
                LinearLayout passengerItemLayout = (LinearLayout) childView.findViewById(R.id.passengerItemLayout);
                // Gender text equal to "Male", ignoring case, picks one icon; anything else picks
                // the other. The gender text must be non-null.
                if (list.get(i).getGENDER_TYPE().equalsIgnoreCase("Male")) {
                    genderImageView.setImageResource(2131231327);
                } else {
                    genderImageView.setImageResource(2131231250);
                }
                if (list.get(i).getPassenger_Name() != null) {
                    passengerNameTextView.setText(list.get(i).getPassenger_Name());
                }
                if (list.get(i).getSeat_Num() != null) {
                    seatsTextView.setText(list.get(i).getSeat_Num());
                }
                if (list.get(i).getGENDER_TYPE() != null) {
                    list.get(i).getGENDER_TYPE();
                }
                if (list.get(i).getAge() != null) {
                    // Age gets a " yrs" suffix, so "34" reads "34 yrs".
                    ageTextView.setText(list.get(i).getAge() + " yrs");
                }
                checkedImageView.setVisibility(View.GONE);
                if (list.get(i).getSeat_Num() != null) {
                    list.get(i).getSeat_Num();
                }
                cancelTextView.setVisibility(View.VISIBLE);
                passengerConfirmLayout.addView(childView);
            }
        }
    }

    private String faqTitle;

    private ABCustomTextView customTextView;

    /**
     * Populates the passenger list based on the provided passenger details.
     *
     * @param tripPassengers The list of trip passengers.
     * @param cancelPassengers The list of cancellable passengers.
     */
    private void populatePassengerList(ArrayList<TripPassengers> tripPassengers, List<ABCancelPassengerDetails> cancelPassengers) {
        // Works in two modes. With tripPassengers non-null it lists stored passengers read-only.
        // With tripPassengers null it lists cancelPassengers as selectable rows and keeps
        // selectedSeats in step with their selection; cancelPassengers must then be non-null.
        LinearLayout passengerConfirmLayout = findViewById(R.id.passengerConfirmLayout);
        ImageView checkHeaderImageView = findViewById(R.id.checkHeaderImageView);
        // Rows from an earlier call are removed, because the header toggle also calls this method
        // to rebuild the list.
        passengerConfirmLayout.removeAllViews();
        // The select-all header appears only in selectable mode with more than one passenger; a
        // single passenger leaves nothing to choose between.
        checkHeaderImageView.setVisibility(tripPassengers == null && cancelPassengers.size() > 1 ? View.VISIBLE : View.GONE);
        // The header keeps its state in its view tag, "selected" or "deselected". A tap sets every
        // passenger to the opposite of that state and rebuilds the list. The rebuild recomputes
        // the tag, the icons and selectedSeats from the new selection.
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
            // The loop length comes from whichever list is active, so the two lists are never
            // walked together.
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
                    // Every row shows its seat status text, or an empty string when the status is
                    // null.
                    status = tripPassengers.get(i).getSeatStatus() != null ? tripPassengers.get(i).getSeatStatus() : "";
                    cancellTextView.setText(status);
                    // When a ticket has one stored passenger, that seat is preselected and the
                    // cancel flow asks for no choice.
                    if(tripPassengers.size()==1 && !selectedSeats.contains(tripPassengers.get(0).getSeatNum())) {
                        selectedSeats.add(tripPassengers.get(0).getSeatNum());
                    }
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
                    // For a cancelled trip the status text stays visible. The check icon is hidden
                    // for every read-only row on the next line anyway.
                    if (trip.getType().equalsIgnoreCase(getString(R.string.cancelled))) {
                        cancellTextView.setVisibility(View.VISIBLE);
                        checkedImageView.setVisibility(View.GONE);
                    }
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
                    if (cancelPassengers.size() == 1) checkedImageView.setVisibility(View.GONE);
                    if (cancelPassengers.get(i).getSeat_Num() != null)
                        cancelPassengers.get(i).getSeat_Num();
                    // The check icon follows the passenger's selected flag. populateTicketDetails
                    // sets that flag to true for every passenger before it rebuilds this list for
                    // a partial cancel.
                    checkedImageView.setImageResource(cancelPassengers.get(i).isSelected() ? R.drawable.ic_rb_checked : R.drawable.ic_rb_un_checked);
                    // Seats are chosen one by one only when the response allows partial
                    // cancellation (the yes string, ignoring case). If every passenger is
                    // selected, the header shows checked and each row adds its seat. Otherwise the
                    // header shows unchecked and each row removes its seat from selectedSeats.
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
                final int itemIndex = i;
                // A row tap flips that passenger, updates its icon, and adds or removes its seat.
                // Example with three selected passengers: tapping the second removes its seat and
                // tags the header "deselected". Tapping it again re-adds the seat and tags the
                // header "selected"; because all three are selected again, the header icon is
                // checked. In read-only mode the listener does nothing because cancelPassengers is
                // null.
                passengerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cancelPassengers != null) {
                            cancelPassengers.get(itemIndex).setSelected(!cancelPassengers.get(itemIndex).isSelected());
                            checkedImageView.setImageResource(cancelPassengers.get(itemIndex).isSelected() ? R.drawable.ic_rb_checked : R.drawable.ic_rb_un_checked);
                            if(cancelPassengers.get(itemIndex).isSelected()) {
                                if (!selectedSeats.contains(cancelPassengers.get(itemIndex).getSeat_Num()))
                                    selectedSeats.add(cancelPassengers.get(itemIndex).getSeat_Num());
                                checkHeaderImageView.setTag("selected");
                                if(areAllPassengersSelected(cancelPassengers)) checkHeaderImageView.setImageResource(R.drawable.ic_rb_checked);
                            }else {
                                if (selectedSeats.contains(cancelPassengers.get(itemIndex).getSeat_Num()))
                                    selectedSeats.remove(cancelPassengers.get(itemIndex).getSeat_Num());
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
	/**
	 * bottomLayout2 is bound to the confirmCancelButton id and is disabled while a consumed prime
	 * message is shown. infoLayout is bound to partialLayout and holds the read-only rows of a
	 * ticket that cannot be partially cancelled.
	 */
	private LinearLayout infoLayout, cancelPolicyLayout, boardingLayout, bottomLayout2;
    /**
     * destinationText shows the destination name, and fareTextView shows the paid amount at the
     * top of the ticket.
     */
    private TextView destinationText, fareTextView;
	/**
	 * billDetailsFareTextView shows the paid total on the details view and the refund amount once
	 * one is known. amountTextSubTitleTextView holds the sub text under it.
	 */
	private ABCustomTextView amountTextSubTitleTextView, billDetailsFareTextView;
	/**
	 * The first field is the add-on row that toggles the wallet refund. The two sub-text layouts
	 * are swapped by the prime full-refund check.
	 */
	private LinearLayout abhiCashLayout2, fullRefundSubTextViewLayout, allSeatsSubTextViewLayout;
	private View bottomSeparator;
    /**
     * Bound to operatornameTextView, so it shows the operator name rather than a bus type.
     */
    private TextView busTypeText2;

	/**
	 * Renders cancelTicketResponse into the ticket views it shares with bindTripDetails and
	 * prepares the cancel form: amounts, charges, prime full-refund state, policy rows and the
	 * passenger list. It then switches to the cancel layout. The response and its ticket and
	 * cancellation details must be non-null. Called from onCreate on the cancel-ticket entry path
	 * and from onCancelTicket.
	 */
	private void populateTicketDetails() {

		// Source and destination names go into cancelDateText and destinationText, the same views
		// bindTripDetails fills from a trip.
		String sourceName = cancelTicketResponse.getTicketdetails().getSource_name();
		appHelper.identity(sourceName);
		cancelDateText.setText(sourceName);
		String destName = cancelTicketResponse.getTicketdetails().getDest_name();
		appHelper.identity(destName);
		destinationText.setText(destName);

		// The response gives the journey date as "dd-MM-yyyy". It is formatted as "yyyy-MMM-dd"
		// and then split on "-" to rebuild "dd MMM yyyy", so a month field of 03 comes out as
		// "Mar" in the middle. On any failure the raw string is shown.
		SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		Date calDate_obj = null;
		String fdate = "";
		// The "refund amount (approx)" label is set before parsing, so it appears even if the date
		// step fails.
		setRefundAmountLabel();
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(inputFormat.parse(cancelTicketResponse.getTicketdetails().getJourney_Date()));
			SimpleDateFormat calDate = new SimpleDateFormat("yyyy-MMM-dd", Locale.US);
			calDate_obj = calDate.parse(calDate.format(c.getTime()));
			String calDate_str = calDate.format(c.getTime());
			SimpleDateFormat sdf_for_fullDate = new SimpleDateFormat("EEEE", Locale.US);
			sdf_for_fullDate.format(calDate_obj);
			String[] dates = calDate_str.split("-");
			fdate = dates[2] + " " + dates[1] + " " + dates[0];
		} catch (Exception e) {
			e.printStackTrace();
			fdate = cancelTicketResponse.getTicketdetails().getJourney_Date();
		}

		// A non-empty return amount is shown in both refund views and switches the label to
		// "Refund Amount" with the approx hint. An empty one shows the sampleBaseFare placeholder.
		// A null one leaves the views as they were.
		if (cancelTicketResponse.getCancellationDetails().getReturn_amount() != null) {
			if (!cancelTicketResponse.getCancellationDetails().getReturn_amount().equalsIgnoreCase("")) {
				editedAmountText.setText(getString(R.string.rupee_string) + cancelTicketResponse.getCancellationDetails().getReturn_amount());
				billDetailsFareTextView.setText(getString(R.string.rupee_string) + cancelTicketResponse.getCancellationDetails().getReturn_amount());
				amountLabelText.setText("Refund Amount");
				amountHintText.setVisibility(View.VISIBLE);
			} else {
				editedAmountText.setText(getString(R.string.sampleBaseFare));
				billDetailsFareTextView.setText(getString(R.string.sampleBaseFare));
			}
		}

		// Written as "<date> at <boarding time>".
		cancelFeeText.setText(fdate + " at " + cancelTicketResponse.getTicketdetails().getBoardingTimeTwfFormat());
		// This view is read back later as the ticket number to resend, so it must hold the bare
		// number.
		bookingDateText.setText(cancelTicketResponse.getTicketdetails().getTicketNumber());
		if (cancelTicketResponse.getTicketdetails() != null && cancelTicketResponse.getTicketdetails().getName() != null) {
			cancelTicketResponse.getTicketdetails().getName();
		}

		if (cancelTicketResponse.getTicketdetails() != null && cancelTicketResponse.getTicketdetails().getLandMark() != null) {
			// Every character other than letters, digits, colon, period, comma and double quote
			// becomes a space. For example "Near #5 (Gate)" becomes "Near  5  Gate ".
			String landMark = cancelTicketResponse.getTicketdetails().getLandMark().replaceAll("[^a-zA-Z0-9:.,\"]", " ");
			appHelper.identity(landMark);
			landmarkPlainText.setText(landMark);
		}

		// The wallet add-on row is shown only when the response carries add-on text.
		if(cancelTicketResponse.getAddon() != null && !TextUtils.isEmpty(cancelTicketResponse.getAddon())){
			paymentModeText.setText(cancelTicketResponse.getAddon());
			abhiCashLayout2.setVisibility(View.VISIBLE);
		}else {
			abhiCashLayout2.setVisibility(View.GONE);
		}

		// The rupee string is added only if the original amount does not already contain it, so it
		// never appears twice.
		if (cancelTicketResponse.getTicketdetails().getOriginal_Amount().contains(getString(R.string.rupee_string)))
			fareTextView.setText(cancelTicketResponse.getTicketdetails().getOriginal_Amount());
		else
			fareTextView.setText(getString(R.string.rupee_string) + cancelTicketResponse.getTicketdetails().getOriginal_Amount());
        if(cancelTicketResponse.getTicketdetails().getOperatorName()!=null)
            busTypeText2.setText(cancelTicketResponse.getTicketdetails().getOperatorName());
        if(cancelTicketResponse.getTicketdetails().getAdult_Seats()!=null)
            dropPointText.setText(cancelTicketResponse.getTicketdetails().getAdult_Seats());
        if(cancelTicketResponse.getTicketdetails().getBoarding_Place_Name()!=null)
            boardingPlaceText.setText(cancelTicketResponse.getTicketdetails().getBoarding_Place_Name());
		// getLandmark is a different getter from the getLandMark used above. Its text is linkified
		// so that phone numbers in it become dial links.
		if (cancelTicketResponse.getTicketdetails().getLandmark() != null && cancelTicketResponse.getTicketdetails().getLandmark().trim().length() > 0) {
			landMarkLinearLayout.setVisibility(View.VISIBLE);
			landmarkLinkText.setText(cancelTicketResponse.getTicketdetails().getLandmark());
			Linkify.addLinks(landmarkLinkText, Patterns.PHONE, "tel:", Linkify.sPhoneNumberMatchFilter, Linkify.sPhoneNumberTransformFilter);
			landmarkLinkText.setMovementMethod(LinkMovementMethod.getInstance());

		}
        if(cancelTicketResponse.getTicketdetails().getDroppingPlace()!=null)
            driverNameText.setText(cancelTicketResponse.getTicketdetails().getDroppingPlace());
        if(cancelTicketResponse.getTicketdetails().getBusType()!=null)
            busTypeText.setText(cancelTicketResponse.getTicketdetails().getBusType());

		// The refund sub title is shown only when it is non-empty.
		if (cancelTicketResponse.getRefundSubTitle() != null && !cancelTicketResponse.getRefundSubTitle().equalsIgnoreCase("")) {
			amountTextSubTitleTextView.setText(cancelTicketResponse.getRefundSubTitle());
			amountTextSubTitleTextView.setVisibility(View.VISIBLE);
		} else {
			amountTextSubTitleTextView.setVisibility(View.GONE);
		}

		// The passenger list is first built here from the current selection flags. The
		// partial-cancel block at the end rebuilds it after selecting everyone.
		if (cancelTicketResponse.getPassengerdetails() != null && cancelTicketResponse.getPassengerdetails().size() > 0) {
			populatePassengerList(null, cancelTicketResponse.getPassengerdetails());
		}
        if(cancelTicketResponse.getFareDetails()!= null && cancelTicketResponse.getFareDetails().size() > 0){
            populateFares(cancelTicketResponse.getFareDetails());
        }
        // Order matters here. showCancelDetails fills the breakdowns, and showCancelledState then
        // switches to the cancel layout and hides the buttons. updateRefundAmountView runs last so
        // it can show either the refund options or the plain confirm button.
        showCancelDetails(cancelTicketResponse);
        showCancelledState();
		updateRefundAmountView();

		// Each charge line is the rupee string, the value and "(-)", or the sampleBaseFare
		// placeholder when the value is empty. A null value leaves the line untouched. The totals
		// below use the same pattern with "(+)".
		if (cancelTicketResponse.getTicketdetails().getAbhiBusCharges() != null) {
			if (!cancelTicketResponse.getTicketdetails().getAbhiBusCharges().equalsIgnoreCase("")) {
				abhibusChargesTextView.setText(getString(R.string.rupee_string) + cancelTicketResponse.getTicketdetails().getAbhiBusCharges() + "(-)");
			} else {
				abhibusChargesTextView.setText(getString(R.string.sampleBaseFare));
			}
		}
		if (cancelTicketResponse.getTicketdetails().getCancellationCharges() != null) {
			if (!cancelTicketResponse.getTicketdetails().getCancellationCharges().equalsIgnoreCase("")) {
				chargesTextView.setText(getString(R.string.rupee_string) + cancelTicketResponse.getTicketdetails().getCancellationCharges() + "(-)");
			} else {
				chargesTextView.setText(getString(R.string.sampleBaseFare));
			}
		}
		if (cancelTicketResponse.getTicketdetails().getDiscount_Amt() != null) {
			if (!cancelTicketResponse.getTicketdetails().getDiscount_Amt().equalsIgnoreCase("")) {
				discountChargesTextView.setText(getString(R.string.rupee_string) + cancelTicketResponse.getTicketdetails().getDiscount_Amt());
			} else {
				discountChargesTextView.setText(getString(R.string.sampleBaseFare));
			}
		}

		if (cancelTicketResponse.getTicketdetails().getOriginal_Amount() != null) {
			if (!cancelTicketResponse.getTicketdetails().getOriginal_Amount().equalsIgnoreCase("")) {
				refundNoteText.setText(getString(R.string.rupee_string) + cancelTicketResponse.getTicketdetails().getOriginal_Amount() + "(+)");
			} else {
				refundNoteText.setText(getString(R.string.sampleBaseFare));
			}
		}

		// The ticket fare line shows the collected amount, but is written only when the original
		// amount is present and non-empty.
		if (cancelTicketResponse.getTicketdetails().getOriginal_Amount() != null) {
			if (!cancelTicketResponse.getTicketdetails().getOriginal_Amount().equalsIgnoreCase("")) {
				ticketFareTextView.setText(getString(R.string.rupee_string) + cancelTicketResponse.getTicketdetails().getCollect_amt() + "(+)");
			} else {
				ticketFareTextView.setText(getString(R.string.sampleBaseFare));
			}
		}

		// Writes the return amount into editedAmountText again. The prime block below may then
		// replace it with a computed total.
		if (cancelTicketResponse.getCancellationDetails().getReturn_amount() != null) {
			if (!cancelTicketResponse.getCancellationDetails().getReturn_amount().equalsIgnoreCase("")) {
				editedAmountText.setText(getString(R.string.rupee_string) + cancelTicketResponse.getCancellationDetails().getReturn_amount());
			} else {
				editedAmountText.setText(getString(R.string.sampleBaseFare));
			}
		}


		// Prime handling runs only when the response has prime details, a full-refund text and a
		// check flag. The full-refund layout then replaces the all-seats one.
		if (cancelTicketResponse.getPrimeCancelDetails() != null) {
			if (cancelTicketResponse.getPrimeCancelDetails().getFullRefundPrimeText() != null && cancelTicketResponse.getPrimeCancelDetails().getFullRefundPrimeText() != "") {
				if (cancelTicketResponse.getPrimeCancelDetails().getIsFullRefundCancelCheck() != null) {
					fullRefundSubTextViewLayout.setVisibility(View.VISIBLE);
					allSeatsSubTextViewLayout.setVisibility(View.GONE);
					refundModeText.setText(cancelTicketResponse.getPrimeCancelDetails().getFullRefundPrimeText());
					// A non-empty consumed message greys the full-refund text, shows the message
					// and disables the confirm layout. Without such a message the layout is
					// enabled.
					if (cancelTicketResponse.getPrimeCancelDetails().getConsumedMessage() != null && !TextUtils.isEmpty(cancelTicketResponse.getPrimeCancelDetails().getConsumedMessage())) {
						cancelTimeText.setVisibility(View.VISIBLE);
						refundModeText.setTextColor(getResources().getColor(R.color.loginEditTextColor));
						cancelTimeText.setText(cancelTicketResponse.getPrimeCancelDetails().getConsumedMessage());
						if (bottomLayout2.isEnabled()) {
							bottomLayout2.setEnabled(false);
						}
					}else{
						bottomLayout2.setEnabled(true);
					}

					// A check flag of "1" starts with the full refund on, and the prime charges
					// replace the normal ones. When the available seat count is not "0",
					// showRefundDetails recomputes the refund from that count and the total booked
					// seats.
					if (cancelTicketResponse.getPrimeCancelDetails().getIsFullRefundCancelCheck().equals("1")) {
						closeIcon.setImageDrawable(getResources().getDrawable(R.drawable.green_check_button));
						abhiPrimeChecked = true;
						if (cancelTicketResponse.getPrimeCancelDetails().getAbhibuscharges() != null) {
							if (!cancelTicketResponse.getPrimeCancelDetails().getAbhibuscharges().equalsIgnoreCase("")) {
								abhibusChargesTextView.setText(getString(R.string.rupee_string) + cancelTicketResponse.getPrimeCancelDetails().getAbhibuscharges() + "(-)");
							} else {
								abhibusChargesTextView.setText(getString(R.string.sampleBaseFare));
							}
						}
						if (cancelTicketResponse.getPrimeCancelDetails().getCancellationcharges() != null) {
							if (!cancelTicketResponse.getPrimeCancelDetails().getCancellationcharges().equalsIgnoreCase("")) {
								chargesTextView.setText(getString(R.string.rupee_string) + cancelTicketResponse.getPrimeCancelDetails().getCancellationcharges() + "(-)");
							} else {
								chargesTextView.setText(getString(R.string.sampleBaseFare));
							}
						}

						// Both counts must parse as integers; a non-numeric total booked count
						// throws NumberFormatException.
						if(cancelTicketResponse.getPrimeCancelDetails().getAvailSeats() != null && !cancelTicketResponse.getPrimeCancelDetails().getAvailSeats().equals("0"))
		                    showRefundDetails(cancelTicketResponse.getPrimeCancelDetails().getAvailSeats(), Integer.parseInt(cancelTicketResponse.getPrimeCancelDetails().getTotBookedSeatsCount()));

					} else {
						// Any other flag value starts with the full refund off and shows the
						// all-seats sub text.
						closeIcon.setImageDrawable(getResources().getDrawable(R.drawable.check_button_unchecked));
						fullRefundSubTextViewLayout.setVisibility(View.GONE);
						allSeatsSubTextViewLayout.setVisibility(View.VISIBLE);
						abhiPrimeChecked = false;
					}
				}
			}
		}

		// Policy rows are rebuilt from the response, one row per condition with its refund
		// percentage.
		cancelPolicyLayout.removeAllViews();
		if (cancelTicketResponse.getCancellationDetails() != null && cancelTicketResponse.getCancellationDetails().getConditions() != null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			for (int i = 0; i < cancelTicketResponse.getCancellationDetails().getConditions().size(); i++) {
				View v = inflater.inflate(R.layout.row_cancel_policy, null);
				TextView condition = (TextView) v.findViewById(R.id.busstarttimeTextView);
				TextView returnamount = (TextView) v.findViewById(R.id.returnamountTextView);

				condition.setTypeface(appHelper.getLightTypeface());
				returnamount.setTypeface(appHelper.getLightTypeface());

				condition.setText(cancelTicketResponse.getCancellationDetails().getConditions().get(i).getCondition());
				returnamount.setText(
						cancelTicketResponse.getCancellationDetails().getConditions().get(i).getRefundPercentage());
				cancelPolicyLayout.addView(v);
			}
		}

		// The read-only passenger section starts hidden and is shown only for a ticket that cannot
		// be partially cancelled.
		cancelLayout.setVisibility(View.GONE);
		if (cancelTicketResponse.getCancellationDetails().getIsPartialCancellable() != null) {
			// More than one passenger with partial cancellation allowed: every passenger is marked
			// selected, then the selectable list is rebuilt, which puts every seat into
			// selectedSeats. A single passenger always takes one of the read-only paths.
			if (cancelTicketResponse.getPassengerdetails().size() > 1 && cancelTicketResponse.getCancellationDetails().getIsPartialCancellable().equalsIgnoreCase(getString(R.string.yes))) {
				cancelledPassengers = cancelTicketResponse.getPassengerdetails();
				for (int i = 0; i < cancelledPassengers.size(); i++) {
					cancelledPassengers.get(i).setSelected(true);
					cancelledPassengers.set(i, cancelledPassengers.get(i));
				}
				populatePassengerList(null, cancelTicketResponse.getPassengerdetails());
			} else if (cancelTicketResponse.getPassengerdetails() != null && cancelTicketResponse.getPassengerdetails().size() > 0) {
				// Otherwise passengers are listed read-only and every seat goes into
				// selectedSeats, so the whole ticket is cancelled.
				infoLayout.removeAllViews();
				infoLayout.setVisibility(View.VISIBLE);
				cancelLayout.setVisibility(View.VISIBLE);
				bottomSeparator.setVisibility(View.GONE);
				LayoutInflater inflater = LayoutInflater.from(this);
				for (int i = 0; i < cancelTicketResponse.getPassengerdetails().size(); i++) {
					View v = inflater.inflate(R.layout.row_cancel_passenger, null);
					TextView passengerName = (TextView) v.findViewById(R.id.passengerNameTextView);
					TextView passengerage = (TextView) v.findViewById(R.id.passengerAgeTextView);
					TextView passengerGender = (TextView) v.findViewById(R.id.passengerGenderTextView);
					ImageView checkButton = (ImageView) v.findViewById(R.id.checkButton);
					LinearLayout checkLayout = (LinearLayout) v.findViewById(R.id.checkLayout);
					TextView passengerSeat = v.findViewById(R.id.passengerseatTextView);

					checkButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.check_button_unchecked));
					checkButton.setTag("Selected");
					checkButton.setVisibility(View.GONE);

					passengerName.setTypeface(appHelper.getLightTypeface());
					passengerage.setTypeface(appHelper.getLightTypeface());
					passengerGender.setTypeface(appHelper.getLightTypeface());
					passengerSeat.setTypeface(appHelper.getLightTypeface());

					// Each row's name is prefixed with "1. ", whatever its position.
					passengerName.setText(String.valueOf(1) + ". " + cancelTicketResponse.getPassengerdetails().get(i).getPassenger_Name());
					passengerage.setText(cancelTicketResponse.getPassengerdetails().get(i).getAge());
					passengerGender.setText(cancelTicketResponse.getPassengerdetails().get(i).getGENDER_TYPE());
					passengerSeat.setText(cancelTicketResponse.getPassengerdetails().get(i).getSeat_Num());
					// The row's passenger object is stored as the check layout's tag.
					checkLayout.setTag(cancelTicketResponse.getPassengerdetails().get(i));
					if (!selectedSeats.contains(cancelTicketResponse.getPassengerdetails().get(i).getSeat_Num())) {
						selectedSeats.add(cancelTicketResponse.getPassengerdetails().get(i).getSeat_Num());
					}
					infoLayout.addView(v);
				}
			} else {
				cancelLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows "Vehicle No: " followed by the trip's vehicle number.
	 */
	private ABCustomTextView vehicleNumberText;
	private LinearLayout serviceNumberHeaderLayout;
	private ABCustomTextView serviceNumberHeaderText;
	private ImageView bankIcon;
	private ABCustomTextView busPartnerPNRBusTextView;
	/**
	 * Refunded amount on the cancelled view: the rupee string plus the return amount.
	 */
	private ABCustomTextView refundedAmountTextView;
	private LinearLayout passengerLayout;
	private ABCustomTextView paidAmountTextView;
	private ABCustomTextView droppingPlaceText;
	/**
	 * A shared toggle with several uses. The fare drop-down flips it to show or hide the fare
	 * breakdown; the refund card and UPI verification set it; each screen switch clears it. In
	 * submitVpa, true means the UPI field already holds verified text.
	 */
	private boolean isCancelConfirmed;
	private TextView sourceText;
	/**
	 * Bound to confirmCancelUPIButton. Shown instead of the refund options when no option is
	 * enabled or the refund amount is zero or absent.
	 */
	private LinearLayout confirmCancelUpiButton;
	private TextView seatsText;
	private TextView responseMessageTextView;
	private TextView cancellationFeeTextView;
	private ImageView arrowImage;
	/**
	 * Same object as trip. bindTripDetails reads it and returns at once while it is null.
	 */
	private ABTrip tripDetail;
	private ImageView opmCheckImageView;
	private TextView messageText;
	private CardView cancellationCard;
	private TextView serviceTaxText;
	/**
	 * Title that reads "Fare (For N seats)", with N the number of stored passengers.
	 */
	private TextView fareFor6SeatsTitleTextView;
	private LinearLayout vehicleNumberLayout;
	private LinearLayout mainLayout;
	private LinearLayout operatorPnrLayout;
	private TextView journeyDateText;
	private TextView ticketNumberText;
	private TableLayout passengersTable;
	private Calendar c;
	/**
	 * Read only by updateArrowRotation.
	 */
	private boolean arrowExpanded = false;
	private boolean upiExpanded = false;

	/**
	 * Fills the ticket views from the stored trip (route, date, seats, boarding details, amounts,
	 * passengers and fares), then shows or hides the cancel and resend cards by trip type. It
	 * returns without changes while tripDetail is null, which is the case on the first call from
	 * onCreate.
	 */
	private void bindTripDetails() {
		if (tripDetail == null) {
			return;
		}
		String source = tripDetail.getSource();
		appHelper.identity(source);
		cancelDateText.setText(source);
		String destination = tripDetail.getDestination();
		appHelper.identity(destination);
		destinationText.setText(destination);
		// The trip stores the journey date as "dd-MMM-yyyy". It is reparsed and rebuilt as "dd MMM
		// yyyy" the same way populateTicketDetails does, falling back to the raw string.
		SimpleDateFormat postFormatter = new SimpleDateFormat("dd-MMM-yyyy",
				Locale.US);

		String newDateStr = "";
		try {
			c.setTime(postFormatter.parse(tripDetail.getJourneyDate()));

			SimpleDateFormat spf = new SimpleDateFormat("yyyy-MMM-dd",
					Locale.US);
			Date newDate = spf.parse(spf.format(c.getTime()));
			String date1 = spf.format(c.getTime());
			SimpleDateFormat dateFormat1 = new SimpleDateFormat("EEEE",
					Locale.US);
			dateFormat1.format(newDate);
			String[] str = date1.split("-");
			newDateStr = str[2] + " " + str[1] + " " + str[0];
		} catch (Exception exp) {
			exp.printStackTrace();
			newDateStr = tripDetail.getJourneyDate();
		}
		cancelFeeText.setText(newDateStr + " at "
				+ tripDetail.getBoardingTimeTwfFormat());
		bookingDateText.setText(tripDetail.getTicketNo());

		// dropPointText is bound to seatNosTextView, so it shows the selected seats.
		dropPointText.setText(tripDetail.getSelectedSeats());
		if (tripDetail.getServiceNumber() != null
				&& !TextUtils.isEmpty(tripDetail.getServiceNumber())) {
			serviceNumberLayout.setVisibility(View.VISIBLE);
			serviceNumberText.setText(tripDetail.getServiceNumber());
		} else {
			serviceNumberLayout.setVisibility(View.GONE);
		}

		// cashLayout is bound to the serviceNumberLayout id, a second row for the same number.
		// Unlike serviceNumberLayout, this method never hides it.
		if (tripDetail.getServiceNumber() != null
				&& !tripDetail.getServiceNumber().equalsIgnoreCase("")) {
			cashLayout.setVisibility(View.VISIBLE);
			cancelReasonText.setText(tripDetail.getServiceNumber());
		}

		boardingPlaceText.setText(tripDetail.getBoardingPlace());
		boardingTimeText.setText(tripDetail.getBoardingTimeTwfFormat());
		busTypeText.setText(tripDetail.getBusType());
		busTypeText2.setText(tripDetail.getOperatorName());

		if (tripDetail.getLandmark() != null) {
			// Same character cleaning as in populateTicketDetails.
			String landmark = tripDetail.getLandmark().replaceAll("[^a-zA-Z0-9:.,\"]", " ");
			appHelper.identity(landmark);
			landmarkPlainText.setText(landmark);
		}
		boardingPlaceText.setText(tripDetail.getBoardingPlace());
		driverNameText.setText(tripDetail.getDroppingPlace());
		if (tripDetail.getLandmark() != null
				&& tripDetail.getLandmark().trim().length() > 0) {
			landMarkLinearLayout.setVisibility(View.VISIBLE);
			landmarkLinkText.setText(tripDetail.getLandmark());
			Linkify.addLinks(landmarkLinkText, Patterns.PHONE, "tel:",
					Linkify.sPhoneNumberMatchFilter,
					Linkify.sPhoneNumberTransformFilter);
			landmarkLinkText.setMovementMethod(LinkMovementMethod.getInstance());
		}

		// The vehicle row is shown for a non-blank number and is not hidden otherwise.
		if (tripDetail.getVehicleNumber() != null
				&& tripDetail.getVehicleNumber().trim().length() > 0) {
			reasonListLayout.setVisibility(View.VISIBLE);
			vehicleNumberText.setText("Vehicle No: " + tripDetail.getVehicleNumber());
		}
		if(tripDetail.getOperatorPnr()!=null&&!tripDetail.getOperatorPnr().isEmpty()) {
			loadingLayout.setVisibility(View.VISIBLE);
			busPartnerPNRBusTextView.setText(tripDetail.getOperatorPnr());
		}
		else{
			loadingLayout.setVisibility(View.GONE);

		}

		reportingTimeText.setText(tripDetail.getReportingTimeTwfFormat());
		// The same rule applies to the wallet, service tax, insurance and discount amounts. A
		// value that contains the rupee string is shown as is, any other non-null value gets the
		// prefix, and null shows the sampleBaseFare placeholder.
		if (tripDetail.getAbhicash() != null
				&& tripDetail.getAbhicash().contains(
				getString(R.string.rupee_string)))
			abhiCashAmountTextView.setText(tripDetail.getAbhicash());
		else if (tripDetail.getAbhicash() != null
				&& !tripDetail.getAbhicash().contains(
				getString(R.string.rupee_string)))
			abhiCashAmountTextView
					.setText(getString(R.string.rupee_string) + tripDetail.getAbhicash());
		else
			abhiCashAmountTextView.setText(getString(R.string.sampleBaseFare));

		if (tripDetail.getServiceTaxAmount() != null
				&& tripDetail.getServiceTaxAmount().contains(
				getString(R.string.rupee_string)))
			discountText2.setText(tripDetail.getServiceTaxAmount());
		else if (tripDetail.getServiceTaxAmount() != null
				&& !tripDetail.getServiceTaxAmount().contains(
				getString(R.string.rupee_string)))
			discountText2.setText(getString(R.string.rupee_string)
					+ tripDetail.getServiceTaxAmount());
		else
			discountText2.setText(getString(R.string.sampleBaseFare));

		if (tripDetail.getInsuranceAmt() != null
				&& tripDetail.getInsuranceAmt().contains(
				getString(R.string.rupee_string)))
			insuranceText.setText(tripDetail.getInsuranceAmt());

		else if (tripDetail.getInsuranceAmt() != null
				&& !tripDetail.getInsuranceAmt().contains(
				getString(R.string.rupee_string)))
			insuranceText.setText(getString(R.string.rupee_string)
					+ tripDetail.getInsuranceAmt());
		else
			insuranceText.setText(getString(R.string.sampleBaseFare));

		if (tripDetail.getDiscountAmt() != null
				&& tripDetail.getDiscountAmt().contains(
				getString(R.string.rupee_string))) {

			discountText.setText(tripDetail.getDiscountAmt());
		} else if (tripDetail.getDiscountAmt() != null
				&& !tripDetail.getDiscountAmt().contains(
				getString(R.string.rupee_string))) {
			discountText.setText(getString(R.string.rupee_string)
					+ tripDetail.getDiscountAmt());
		} else {
			discountText.setText(getString(R.string.sampleBaseFare));
		}
		// The total goes into the bill line, the total bill line and the top fare view.
		if (tripDetail.getTotalAmount() != null
				&& tripDetail.getTotalAmount().contains(
				getString(R.string.rupee_string))) {
			billDetailsFareTextView.setText(tripDetail.getTotalAmount());
			totalBillDetailsFareText.setText(tripDetail.getTotalAmount());
			fareTextView.setText(tripDetail.getTotalAmount());
		} else {
			billDetailsFareTextView.setText(getString(R.string.rupee_string)
					+ tripDetail.getTotalAmount());
			totalBillDetailsFareText.setText(getString(R.string.rupee_string)
					+tripDetail.getTotalAmount());
			fareTextView.setText(getString(R.string.rupee_string)+tripDetail.getTotalAmount());
		}
		// For a cancelled trip the bill line shows the refunded return amount instead, or is
		// hidden when none is stored.
		if(tripDetail.getType().equalsIgnoreCase(getString(R.string.cancelled))){
			if(tripDetail.getReturnAmount()!=null&&!tripDetail.getReturnAmount().equalsIgnoreCase("")){
				billDetailsFareTextView.setText(getResources().getString(R.string.rupee_string)+ tripDetail.getReturnAmount());
				billDetailsFareTextView.setVisibility(View.VISIBLE);
			}
			else{
				billDetailsFareTextView.setVisibility(View.GONE);

			}

		}
		if (tripDetail.getTicketNo() != null) {
			try {
				// Passengers come from the local TripPassengers table by ticket number. Any
				// exception is printed, and the section stays as it was.
				passengers=new ArrayList<>();
				passengers = (ArrayList<TripPassengers>) SugarRecord.find(
						TripPassengers.class, "ticket=?",
						tripDetail.getTicketNo());

				// Stored rows fill both the read-only passenger list and the passenger table,
				// numbered from 1. Two rows, for example, give "Fare (For 2 seats)" and names
				// starting "1. " and "2. ".
				if (passengers != null&&passengers.size()>0) {
					passengerLayout.setVisibility(View.VISIBLE);
					populatePassengerList(passengers, null);
					fareFor6SeatsTitleTextView.setText("Fare (For "+passengers.size()+" seats)");

					passengersTable.removeAllViews();
					LayoutInflater inflater = LayoutInflater.from(this);
					for (int i = 0; i < passengers.size(); i++) {

						View child = inflater.inflate(
								R.layout.row_passengers_ticketdetail,
								null);
						TextView nameTextView = (TextView) child
								.findViewById(R.id.nameTextView);
						TextView genderTextView = (TextView) child
								.findViewById(R.id.genderTextView);
						TextView ageTextView = (TextView) child
								.findViewById(R.id.ageTextView);
						TextView seatNumTextView = (TextView) child
								.findViewById(R.id.seatNumTextView);
						nameTextView.setTypeface(appHelper.getLightTypeface());
						genderTextView.setTypeface(appHelper.getLightTypeface());
						ageTextView.setTypeface(appHelper.getLightTypeface());
						genderTextView.setTypeface(appHelper.getLightTypeface());
						seatNumTextView.setTypeface(appHelper.getLightTypeface());

						nameTextView.setText(String.valueOf((i + 1)) +". "+ passengers.get(i)
								.getPassengerName());
						seatNumTextView.setText(passengers.get(i).getSeatNum());
						genderTextView.setText(passengers.get(i).getGenderType());
						ageTextView.setText(passengers.get(i).getAge());
						passengersTable.addView(child);
					}
				} else if (tripDetail.getName() != null) {
					passengerLayout.setVisibility(View.VISIBLE);
					passengersTable.removeAllViews();
					LayoutInflater inflater = LayoutInflater.from(this);
					View child = inflater.inflate(
							R.layout.row_passengers_ticketdetail,
							null);
					TextView nameTextView = (TextView) child
							.findViewById(R.id.nameTextView);
					TextView genderTextView = (TextView) child
							.findViewById(R.id.genderTextView);
					TextView ageTextView = (TextView) child
							.findViewById(R.id.ageTextView);
					TextView seatNumTextView = (TextView) child
							.findViewById(R.id.seatNumTextView);
					nameTextView.setTypeface(appHelper.getLightTypeface());
					genderTextView.setTypeface(appHelper.getLightTypeface());
					ageTextView.setTypeface(appHelper.getLightTypeface());
					genderTextView.setTypeface(appHelper.getLightTypeface());
					seatNumTextView.setTypeface(appHelper.getLightTypeface());

					nameTextView.setText(String.valueOf(1) +". " + tripDetail
							.getName());

					seatNumTextView.setText(tripDetail
							.getSelectedSeats());
					genderTextView.setVisibility(View.GONE);
					ageTextView.setVisibility(View.GONE);
					passengersTable.addView(child);

				} else {
					passengerLayout.setVisibility(View.GONE);

				}
			} catch (Exception exp) {
				exp.printStackTrace();
			}
		}
		// Only upcoming trips keep the cancel and resend cards. In both branches every confirm
		// button starts hidden.
		if (!tripDetail.getType().equalsIgnoreCase(
				getString(R.string.upcoming))) {
			refundCard.setVisibility(View.GONE);
			actionsCard.setVisibility(View.GONE);
			bottomLayout2.setVisibility(View.GONE);
			confirmCancelUpiButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			confirmButton.setVisibility(View.GONE);

		} else {
			refundCard.setVisibility(View.VISIBLE);
			actionsCard.setVisibility(View.VISIBLE);
			bottomLayout2.setVisibility(View.GONE);
			confirmCancelUpiButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			confirmButton.setVisibility(View.GONE);
		}

		try {
			ArrayList<ABFareInfoResponse> fares = new ArrayList<ABFareInfoResponse>();
			if (tripDetail.getTicketNo() != null) {
				try {
					// Stored fare rows for this ticket are shown with showFares. A failed lookup
					// leaves an empty list, which disables the fare drop-down.
					fares = (ArrayList<ABFareInfoResponse>) SugarRecord.find(ABFareInfoResponse.class, "ticket_no = ?", tripDetail.getTicketNo());
				} catch (Exception e) {
					e.printStackTrace();
				}
				showFares(fares);
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}

	}

	/**
	 * Saves the response's partner and crew contacts as BusContactDetails rows for this ticket,
	 * typed "partner" or "crew". populateBusCrewContacts can then read them back by ticket and
	 * split them. A null ticket is stored as an empty string.
	 */
	private void saveContactDetails(CancelTicketResponse response, String tick) {
		if (response != null && response.getBusPartnerDetails() != null
				&& response.getBusPartnerDetails().size() > 0) {
			for (BusContactDetails detail : response.getBusPartnerDetails()) {
				detail.setTitle(detail.getTitle());
				detail.setValue((detail.getValue()));
				if (tick != null)
					detail.setTicket(tick);
				else
					detail.setTicket("");
				detail.setType("partner");
				detail.save();
			}
		}
		if (response != null && response.getCrewDetails() != null
				&& response.getCrewDetails().size() > 0) {
			for (BusContactDetails detail : response.getCrewDetails()) {
				detail.setName(detail.getName());
				detail.setContactNumber((detail.getContactNumber()));
				if (tick != null)
					detail.setTicket(tick);
				else
					detail.setTicket("");
				detail.setType("crew");
				detail.save();
			}
		}
	}

	/**
	 * Switches to the cancel form: every card and button except the cancellation layout is hidden,
	 * and the title becomes the cancel-ticket string. populateTicketDetails calls it before
	 * updateRefundAmountView, which then brings back the confirm button or the refund options.
	 */
	private void showCancelledState() {
		isCancelConfirmed = false;
		cancelMessageText.setVisibility(View.GONE);
		detailLayout.setVisibility(View.GONE);
		messageText.setVisibility(View.GONE);
		paymentInfoCard.setVisibility(View.GONE);
		confirmationLayout.setVisibility(View.GONE);
		cancellationLayout.setVisibility(View.VISIBLE);
		bottomLayout2.setVisibility(View.GONE);
		confirmCancelUpiButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		refundCard.setVisibility(View.GONE);
		actionsCard.setVisibility(View.GONE);
		confirmButton.setVisibility(View.GONE);
		titleText.setText(appHelper.applyRegularFont(getString(R.string.cancelTicket)));

	}

	/**
	 * There are three mutually exclusive refund choices: AbhiCash, UPI (bank icon) and OPM. The chosen one
	 * gets review_ans and its section is shown; the others get review_right and their sections are
	 * hidden. Any other flag combination, such as none set or more than one set, leaves the views
	 * untouched.
	 */
	private void updateRefundOptionViews() {
		// Callers set the other two flags to false before calling, so the tapped option is the
		// only candidate. If the tap collapsed that option, all three flags are false and nothing
		// changes here, which leaves the caller's own visibility changes in place.
		if (abhiCashExpanded == false && upiExpanded == true
				&& opmExpanded == false) {
			bottomLayout.setVisibility(View.GONE);
			abhiCashCheckBoxImageView.setImageResource(R.drawable.review_right);
			bankIcon.setImageResource(R.drawable.review_ans);
			bodyLayout.setVisibility(View.VISIBLE);
			arrowImage.setImageResource(R.drawable.review_right);
			opmConfirmationLayout.setVisibility(View.GONE);
		} else if (abhiCashExpanded == true && upiExpanded == false
				&& opmExpanded == false) {
			bottomLayout.setVisibility(View.VISIBLE);
			abhiCashCheckBoxImageView.setImageResource(R.drawable.review_ans);
			bankIcon.setImageResource(R.drawable.review_right);
			bodyLayout.setVisibility(View.GONE);
			arrowImage.setImageResource(R.drawable.review_right);
			opmConfirmationLayout.setVisibility(View.GONE);
		} else if (abhiCashExpanded == false && upiExpanded == false
				&& opmExpanded == true) {
			bottomLayout.setVisibility(View.GONE);
			abhiCashCheckBoxImageView.setImageResource(R.drawable.review_right);
			bankIcon.setImageResource(R.drawable.review_right);
			bodyLayout.setVisibility(View.GONE);
			arrowImage.setImageResource(R.drawable.review_ans);
			opmConfirmationLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Screen shown right after a successful confirm. The forms and details are hidden and only the
	 * book-again button stays. onConfirmCancel then shows the refund and actions cards again with
	 * new labels.
	 */
	private void showCancelTicketLayout() {
		isCancelConfirmed = false;
		detailLayout.setVisibility(View.GONE);
		messageText.setVisibility(View.GONE);
		paymentInfoCard.setVisibility(View.GONE);
		cancellationLayout.setVisibility(View.GONE);
		cancelFormLayout.setVisibility(View.GONE);
		confirmButton.setVisibility(View.VISIBLE);
		mainLayout.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		bottomLayout2.setVisibility(View.GONE);
		confirmCancelUpiButton.setVisibility(View.GONE);
		cashLayout.setVisibility(View.GONE);
		closeLayout.setVisibility(View.GONE);
		refundCard.setVisibility(View.GONE);
		actionsCard.setVisibility(View.GONE);
		titleText.setText(appHelper.applyRegularFont(getString(R.string.cancelTicket)));
		confirmationLayout.invalidate();
	}

	/**
	 * Returns to the plain details view. It clears the pending action and the resend field,
	 * restores "Amount Paid" and the paid total, shows the cancel and resend cards, sets the title
	 * by trip type and rebinds the trip. Used at start-up, on back from the cancel or resend
	 * forms, and after a resend succeeds.
	 */
	private void showTicketDetailsView() {
		isCancelConfirmed =false;
		action=null;
		// Clearing the error as well as the text stops an old validation message from reappearing
		// when the resend form opens again.
		if(emailEditText!=null){
			emailEditText.setText("");
			emailEditText.setError(null);

		}

		cancellationLayout.setVisibility(View.GONE);
		messageText.setVisibility(View.GONE);
		cancelFormLayout.setVisibility(View.GONE);
		amountLabelText.setText("Amount Paid");
		amountHintText.setVisibility(View.GONE);
		if(tripDetail!=null) {
			// Restores the paid total, adding the rupee string only when the stored value lacks
			// it.
			if (tripDetail.getTotalAmount() != null
					&& tripDetail.getTotalAmount().contains(
					getString(R.string.rupee_string))) {

				billDetailsFareTextView.setText(tripDetail.getTotalAmount());
				fareTextView.setText(tripDetail.getTotalAmount());
			}
			else {
				billDetailsFareTextView.setText(getString(R.string.rupee_string) + tripDetail.getTotalAmount());
				fareTextView.setText(getString(R.string.rupee_string) + tripDetail.getTotalAmount());

			}
		}
		paymentInfoCard.setVisibility(View.GONE);
		confirmationLayout.setVisibility(View.GONE);
		refundCard.setVisibility(View.VISIBLE);
		bottomLayout2.setVisibility(View.GONE);
		confirmCancelUpiButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		actionsCard.setVisibility(View.VISIBLE);
		confirmButton.setVisibility(View.GONE);
		if (tripDetail != null) {
			// The trip type is compared, ignoring case, with the upcoming, past and cancelled
			// strings. Past and cancelled trips also hide the track action.
			if (tripDetail.getType().equalsIgnoreCase(
					getString(R.string.upcoming))) {
				titleText.setText(appHelper.applyRegularFont(getString(R.string.upcoming_trips) + " Ticket Details"));
			} else if (tripDetail.getType().equalsIgnoreCase(
					getString(R.string.past))) {
				pastActionsLayout.setVisibility(View.GONE);
				titleText.setText(appHelper.applyRegularFont(getString(R.string.past_trips) + " Ticket Details"));
			} else if (tripDetail.getType().equalsIgnoreCase(
					getString(R.string.cancelled))) {
				pastActionsLayout.setVisibility(View.GONE);
				titleText.setText(appHelper.applyRegularFont(getString(R.string.cancelled_trips) + " Ticket Details"));
				refundedAmountTextView.setText(getResources().getString(R.string.rupee_string)+tripDetail.getReturnAmount());
			}
		}
		// bindTripDetails runs last, so its type-specific visibility for the cancel and resend
		// cards overrides the visibility set above.
		bindTripDetails();
	}

	/**
	 * Error view: all cards and buttons are hidden and only the message text is shown. Callers set
	 * the message text after calling it.
	 */
	private void showLoadingState() {
		isCancelConfirmed = false;
		detailLayout.setVisibility(View.GONE);
		messageText.setVisibility(View.VISIBLE);
		paymentInfoCard.setVisibility(View.GONE);
		cancellationLayout.setVisibility(View.GONE);
		confirmationLayout.setVisibility(View.GONE);
		bottomLayout2.setVisibility(View.GONE);
		confirmCancelUpiButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		confirmButton.setVisibility(View.GONE);
		actionsCard.setVisibility(View.GONE);
		refundCard.setVisibility(View.GONE);
	}

	/**
	 * Sets the original-mode arrow to 0 degrees while arrowExpanded is true and to 180 degrees
	 * otherwise. The fare drop-down calls it after each toggle.
	 */
	private void updateArrowRotation() {
		if (arrowExpanded) {
			arrowImage.setRotation(0);
		} else {
			arrowImage.setRotation(180);
		}
	}

	/**
	 * Rebuilds the FAQ list with collapsible answers. The card becomes visible only for a
	 * non-empty list, and the heading is replaced only when op is non-empty. faqList must be
	 * non-null, because its size is read after the visibility check.
	 */
	private void showFaqs(List<FrequentlyAskedQuestions> faqList, String op) {
		if(faqList!=null&&faqList.size()>0){
			faqCard.setVisibility(View.VISIBLE);
		}
		LinearLayout questionsLayout = (LinearLayout) ABTripDetailViewFragment.this
				.findViewById(R.id.frequentlyQuestionLayout);
		ABCustomTextView heading = (ABCustomTextView) findViewById(R.id.frequentQuestionHeading);
		if (op != null && !TextUtils.isEmpty(op)) {
			heading.setText(op);
		}
		// expanded state of each answer, toggled by tapping its question
		List<Boolean> checked = new ArrayList<Boolean>(Arrays.asList(new Boolean[faqList.size()]));
		Collections.fill(checked, false);
		questionsLayout.removeAllViews();
		// Each row's view id is its index. Tapping a question flips only that row's answer, and
		// the last row's divider is hidden.
		for (int i = 0; i < faqList.size(); i++) {

			View child = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.row_fequent_question,
					null,false);
			child.setId(i);
			final ABCustomTextView questionTextView = (ABCustomTextView) child
					.findViewById(R.id.questionTextView);

			RelativeLayout topLayout = (RelativeLayout) child.findViewById(R.id.topLayout);
			View bottomLint = (View) child.findViewById(R.id.viewLayout);
			final ABCustomTextView answerTextView = (ABCustomTextView) child
					.findViewById(R.id.answerTextView);

			questionTextView.setText(faqList.get(i).getTitle());
			answerTextView.setText(faqList.get(i).getDesc());
			final int position = i;
			topLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checked.set(position, !checked.get(position));
					if (checked.get(position)) {
						answerTextView.setVisibility(View.VISIBLE);

					} else {
						answerTextView.setVisibility(View.GONE);
					}
				}
			});
			if(faqList.size()-1==i){
				bottomLint.setVisibility(View.GONE);
			}
			questionsLayout.addView(child);

		}

	}

    /**
     * Origin label set in onCreate from how the screen was opened: "Deep Link", "Cancel Ticket" or
     * "From Trips". sendCancellationEvent maps "From Trips" to bookings and every other value to
     * menu.
     */
    private String origin;
    /**
     * True when the refund should go to the wallet. Sent as add_to_wallet "Y", and reset when the
     * sheet closes or another option is chosen.
     */
    private boolean abhicashWalletSelected;

    /**
     * Bound to upiHeadingTextView. showUpiDescription puts the UPI option's title in it.
     */
    private ABCustomTextView cancelButtonText2;
    private ABCustomTextView totalAmountText;
    /**
     * Shows the non-refundable amount as "(-)" followed by the rupee string and the amount.
     */
    private ABCustomTextView nonRefundAmountTextView;
    /**
     * Bound to refundTitleLayout. Shown only when there is waived-off text.
     */
    private LinearLayout waivedOffLayout;
    private ABCustomTextView originalPaymentSubTitle2TextView;

    /**
     * Bound to faresLayout, the expandable fare breakdown that the fare drop-down toggles.
     */
    private LinearLayout cancelFormLayout2;

    /**
     * Sends the bus-track analytics event with source, destination and ticket number; absent names
     * are sent as "NA". Exceptions are printed and the event is dropped.
     */
    private void sendBusTrackEvent(ABTrip trip) {
        try{
            Map<String, String> paramsMap = new HashMap<>();

            if (trip.getSource() != null){
                paramsMap.put("Source",trip.getSource());
                paramsMap.put("Source_ID",trip.getSourceId());
            } else {
                paramsMap.put("Source","NA");
                paramsMap.put("Destination_ID","NA");
            }

            if (trip.getDestination() != null){
                paramsMap.put("Destination",trip.getDestination());
                paramsMap.put("Destination_ID",trip.getDestinationId());
            } else {
                paramsMap.put("Destination","NA");
                paramsMap.put("Destination_ID","NA");
            }

            if (trip.getDestination() != null){
                paramsMap.put("Ticket_number",trip.getTicketNo());
            }

            appHelper.trackEvent("Android_Bus_track", paramsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the booking-cancellation analytics event, built from the ticket details, the confirm
     * reply and the screen state. Any exception while building the map is printed and no event is
     * sent.
     */
    private void sendCancellationEvent(ABCancelTicketDetails cancelTicketDetails, ConfirmCancelResponse cancelResponse) {
        try{
            Map<String, String> paramsMap = new HashMap<>();

            paramsMap.put("onward_journey_date",cancelTicketDetails.getJourney_Date());

            if (cancelTicketResponse != null && cancelTicketResponse.getCancellationDetails() != null &&
                    cancelTicketResponse.getCancellationDetails().getIsPartialCancellable() != null)
            {
                paramsMap.put("is_partial_cancellation", cancelTicketResponse.getCancellationDetails().getIsPartialCancellable());
            }

            // The return amount and ticket number come from the confirm reply; the journey date
            // and place names come from the stored ticket details.
            paramsMap.put("return_amount",cancelResponse.getReturn_amount());
            paramsMap.put("ticket_number",cancelResponse.getTicket_num());

            if (abhicashWalletSelected){
                paramsMap.put("abhicash_wallet_selected", "YES");
            } else {
                paramsMap.put("abhicash_wallet_selected", "NO");
            }

            if (cancelTicketDetails.getSource_name() != null){
                paramsMap.put("source",cancelTicketDetails.getSource_name());
            }

            if (cancelResponse.getSource_Id() != null){
                paramsMap.put("source_id",cancelResponse.getSource_Id());
            }

            if (cancelTicketDetails.getDest_name() != null){
                paramsMap.put("destination", cancelTicketDetails.getDest_name());
            }

            if (cancelResponse.getDestination_Id() != null){
                paramsMap.put("destination_id", cancelResponse.getDestination_Id());
            }

            if (cancelTicketDetails.getOperatorName() != null){
                paramsMap.put("operator", cancelTicketDetails.getOperatorName());
            }

            if (origin.equalsIgnoreCase("From Trips")){
                paramsMap.put("origin","bookings");
            } else {
                paramsMap.put("origin","menu");
            }

            // The prime refund is reported as "Yes" when the reply's prime check equals the
            // set_true string or "Y", ignoring case.
            if (cancelResponse.getPrimeCheck() != null &&
                    (cancelResponse.getPrimeCheck().equalsIgnoreCase(getString(R.string.set_true)) ||
                    cancelResponse.getPrimeCheck().equalsIgnoreCase("Y")) )
            {
                paramsMap.put("isprime_refund", "Yes");
            } else {
                paramsMap.put("isprime_refund", "No");
            }

            // days_in_advance is computed by appHelper.daysUntil from the journey date after
            // appHelper.reformatDate converts it; those two helpers decide the exact value.
            String journeyDate = appHelper.reformatDate("dd-mm-yyyy","yyyy-mm-dd", cancelTicketDetails.getJourney_Date());

            paramsMap.put("days_in_advance", String.valueOf(appHelper.daysUntil(journeyDate)));

            appHelper.trackEvent("Android_Booking_cancellation", paramsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the stored user into the user field, leaving it null for guests.
     */
    private void loadUser() {
        if (appHelper.getUser() != null) {
            user = AppPreferences.getInstance().getUser();
        }
    }


    /**
     * Sends a fixed analytics event (category, action and label) after a successful cancellation.
     * Exceptions are printed and ignored.
     */
    private void trackCancelTicketClick() {
        try{
            HashMap<String, String> eventTracking = new HashMap<>();
            eventTracking.put("Category", "Search Bus Screen/Trips/Upcoming");
            eventTracking.put("Action", "Search Bus Screen/Trips/Upcoming-Cancel Ticket");
            eventTracking.put("Label", "Users try to cancel their ticket");

            appHelper.sendGaEvent("Cancel Ticket",eventTracking);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Opens the tracking screen in the cached Flutter engine. Only the URL path, without its
     * leading slash, is passed: a URL whose path is /track/123 sends "track/123". A malformed URL
     * is passed unchanged.
     */
    private void openTrackScreen(String busTrackUrl, String mobile) {
        try {
            URL url = new URL(busTrackUrl);
            String path = url.getPath();
            busTrackUrl = path;
            busTrackUrl = busTrackUrl.replaceFirst("/", "");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        String [] method_args = new String []{busTrackUrl, mobile,"2", "trips"};
        // The Flutter activity is started before the channel call. The channel receives the path,
        // the mobile number, "2" and "trips".
        openFlutterScreen();
        AbhiBus.flutterChannel.invokeMethod("pushToTrackScreen",method_args);
    }

    /**
     * Renders fare rows stored locally for a trip. Types "1" and "2" are deductions, shown green
     * as "-" plus the rupee string and amount, or as "FREE". Other types show the rupee string
     * plus the amount. An empty list disables the fare drop-down.
     */
    private void showFares(ArrayList<ABFareInfoResponse> fareLayoutArray) {
        if(fareLayoutArray != null && fareLayoutArray.size() == 0){
            fareDropDownLayout.setEnabled(false);
        }
        LinearLayout parentLayout = (LinearLayout) findViewById(R.id.faresViewLayout);
        parentLayout.removeAllViews();

        for (int i = 0; i < fareLayoutArray.size(); i++) {
            LayoutInflater  inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.row_fare_item_layout, null, false);
            rowView.setId(i);
            TextView fareTypeTextView = (ABCustomTextView)rowView.findViewById(R.id.fareTypeTextView);
            TextView amountTextView = (ABCustomTextView)rowView.findViewById(R.id.amountTextView);
            fareTypeTextView.setText(fareLayoutArray.get(i).getTitle());

            if(fareLayoutArray.get(i).getType().equalsIgnoreCase("1") || fareLayoutArray.get(i).getType().equalsIgnoreCase("2")){
                amountTextView.setTextColor(getResources().getColor(R.color.greenColor));
                if(fareLayoutArray.get(i).getAmount().equalsIgnoreCase("FREE")){
                    amountTextView.setText(fareLayoutArray.get(i).getAmount());
                }
                else {
                    amountTextView.setText("-" + getResources().getString(R.string.rupee_string) + fareLayoutArray.get(i).getAmount());
                }
            }
            else {
                amountTextView.setText(getResources().getString(R.string.rupee_string)+fareLayoutArray.get(i).getAmount());
            }

            // rows with a zero amount are left out
            if(fareLayoutArray.get(i).getAmount() != null) {
                if (fareLayoutArray.get(i).getAmount().equalsIgnoreCase("FREE")) {
                    parentLayout.addView(rowView);
                } else {
                    // Any amount other than "FREE" must parse as a decimal; "12.5", for example,
                    // is kept. A row with a null amount is always kept.
                    if(Double.parseDouble(fareLayoutArray.get(i).getAmount()) > 0){
                        parentLayout.addView(rowView);
                    }
                }
            }
            else {
                parentLayout.addView(rowView);
            }
        }
    }

    /**
     * Opens the prime screen after recording "bus_homepage" as the prime origin. Logged-in members
     * get the status screen; everyone else gets the offer screen with the prime id as bannerType.
     * Guests start it for result 1001, so a login there comes back through onActivityResult.
     */
    private void openPrimeScreen()
    {
        appHelper.setPrimeOrigin("bus_homepage");

        if(user != null && appHelper.getPrimeMember())
        {
            Intent cancelUpgradeIntent = new Intent(ABTripDetailViewFragment.this, ABPrimeStatusActivity.class);
            startActivity(cancelUpgradeIntent);
        }
        else {
            Intent i = new Intent(ABTripDetailViewFragment.this, ABPrimeActivity.class);
            i.putExtra("bannerType", appHelper.getPrimeId());

            if (appHelper.getUser() != null) {
                startActivity(i);

            } else {
                startActivityForResult(i, 1001);
            }
        }
    }



    /**
     * Starts the Flutter activity on a pre-warmed engine cached under a fixed id.
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance forward instead of stacking a new
     * one.
     */
    private void openFlutterScreen() {
        Intent track = FlutterActivity.withCachedEngine("ABHIBUS").build(ABTripDetailViewFragment.this);
        track.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(track);
    }

    /**
     * Fills the cancel form's summary from a cancellation response: UPI description, total,
     * original-mode subtitles, refund-options subtitle, non-refund breakdown, waived-off text, sub
     * texts, non-refundable amount and fares. Each part is written only when its field is present.
     * The response and its ticket details must be non-null.
     */
    private void showCancelDetails(CancelTicketResponse cancelResponse) {
        findViewById(R.id.topAndBottomImageView).setVisibility(View.GONE);

        showUpiDescription();

        if(cancelResponse.getTicketdetails().getTotalAmount() != null) {
            totalAmountText.setText(getResources().getString(R.string.rupee_string)+cancelResponse.getTicketdetails().getTotalAmount());
        }

        if(cancelResponse.getOrginalModeTitles() != null){
            if(cancelResponse.getOrginalModeTitles().getSubTitle1() != null && !cancelResponse.getOrginalModeTitles().getSubTitle1().equalsIgnoreCase("")) {
                contactText.setText(cancelResponse.getOrginalModeTitles().getSubTitle1());
            }else {
                contactText.setVisibility(View.GONE);
            }

            if(cancelResponse.getOrginalModeTitles().getSubtTitle2() != null){
                originalPaymentSubTitle2TextView.setText(cancelResponse.getOrginalModeTitles().getSubtTitle2());
            }
        }

        // Without a subtitle, both the subtitle and the drop-down icon beside it are hidden.
        if(cancelResponse.getRefundOptionsSubTitle() != null && !cancelResponse.getRefundOptionsSubTitle().equalsIgnoreCase("")){
            refundOptionsSubTitle.setText(cancelResponse.getRefundOptionsSubTitle());
            refundOptionsSubTitle.setTextColor(getResources().getColor(R.color.recommend_blue_color_in_trips));
            refundOptionsSubTitle.setVisibility(View.VISIBLE);
        }else {
            refundOptionsSubTitle.setVisibility(View.GONE);
            copyIcon.setVisibility(View.GONE);
        }

        if(cancelResponse.getNonRefundFareDdetails() != null && cancelResponse.getNonRefundFareDdetails().size() > 0){
            populateRefundAmounts(cancelResponse.getNonRefundFareDdetails());
        }

        if(cancelResponse.getWaivedOffText() != null && !cancelResponse.getWaivedOffText().equalsIgnoreCase("")){
            waivedOffLayout.setVisibility(View.VISIBLE);
            setTermsText(cancelResponse.getWaivedOffText());
        }else{
            waivedOffLayout.setVisibility(View.GONE);

        }

        if(cancelResponse.getRefundSubTitle() != null && !cancelResponse.getRefundSubTitle().equalsIgnoreCase("")){
            amountTextSubTitleTextView.setText(cancelResponse.getRefundSubTitle());
            amountTextSubTitleTextView.setVisibility(View.VISIBLE);
        }else
            amountTextSubTitleTextView.setVisibility(View.GONE);

        if(cancelResponse.getAmountPaidSubText() != null && !cancelResponse.getAmountPaidSubText().equalsIgnoreCase("")){
            amountPaidView.setText(cancelResponse.getAmountPaidSubText());
            amountPaidView.setVisibility(View.VISIBLE);
        }else
            amountPaidView.setVisibility(View.GONE);

        if(cancelResponse.getNonRefundableAmount() != null){
            nonRefundAmountTextView.setText("(-)"+getResources().getString(R.string.rupee_string)+cancelResponse.getNonRefundableAmount());
        }

        if(cancelResponse.getFareDetails() != null && cancelResponse.getFareDetails().size() > 0){
            populateFares(cancelResponse.getFareDetails());
        }
    }

    /**
     * Writes the UPI option's description lines into the layout found by the upiDescCompleteLayout
     * id, and resets the UPI action labels to "Verify" and "Close". An option with no description
     * hides the layout.
     */
    private void showUpiDescription() {
        LinearLayout upiDescLayout = (LinearLayout) findViewById(R.id.upiDescCompleteLayout);
        if(cancelTicketResponse != null && cancelTicketResponse.getRefundOptions() != null && cancelTicketResponse.getRefundOptions().size() > 0){
            for(int i = 0 ; i < cancelTicketResponse.getRefundOptions().size() ; i++){
                if(cancelTicketResponse.getRefundOptions().get(i).getPayTypeName().equalsIgnoreCase("UPI")){
                    if(!(cancelTicketResponse != null && cancelTicketResponse.getRefundOptions() != null && cancelTicketResponse.getRefundOptions().size() > 0 &&
                            cancelTicketResponse.getRefundOptions().get(i).getDescription() != null && !cancelTicketResponse.getRefundOptions().get(i).getDescription().equalsIgnoreCase(""))){
                        upiDescLayout.setVisibility(View.GONE);
                    }else {
                        upiDescLayout.removeAllViews();
                        String[] descriptionList = cancelTicketResponse.getRefundOptions().get(i).getDescription().split("\n");
                        cancelButtonText2.setText(cancelTicketResponse.getRefundOptions().get(i).getTitle());
                        upiVerifyAndProceedTextView.setText("Verify");
                        closeButton.setText("Close");
                        if (descriptionList.length > 0) {
                            LayoutInflater inflater = LayoutInflater.from(this);
                            for (String description : descriptionList) {
                                final View descriptionView = inflater.inflate(R.layout.row_descriptionline, upiDescLayout, false);
                                TextView descTextView = descriptionView.findViewById(R.id.descriptionTextView);
                                descTextView.setTypeface(appHelper.getLightTypeface());
                                if (description != null && !TextUtils.isEmpty(description)) {
                                    descTextView.setText(description);
                                }
                                upiDescLayout.addView(descriptionView);
                            }
                        }
                        upiDescLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Shows a one-button message dialog unless the activity is finishing, since showing a dialog
     * on a finishing activity can throw. Tapping outside does not dismiss it, and it is stored so
     * onDestroy can close it.
     */
    private void showMessageDialog(String message) {
        if (!isFinishing()) {
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage(message);
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }


    /**
     * adviceText is bound to wantToCancelTextView and is shown with the plain confirm button.
     * cancelChargeLabel is bound to fullRefundSubTextView; showRefundDetails builds it, and
     * tapping it opens the terms.
     */
    private TextView adviceText, cancelChargeLabel;

    /**
     * The third field is the wallet refund option row. It is disabled when the option's limit flag
     * is not "0".
     */
    private LinearLayout ompLayout, footerRowLayout, abhiCashLayout3;
    /**
     * Title of the last prime terms entry, used as the link text in the full-refund label. A fixed
     * default text is used when it is null.
     */
    private String refundMessage;
    private ABCustomTextView abhiCashSubtitle2, upiSubTitle2TextView;

    /**
     * amountHeaderText shows the refund for seats outside the full refund, and
     * refundAmountAfterDeducTitle labels it with their count.
     */
    private TextView amountHeaderText;
    private TextView refundAmountAfterDeducTitle, nonPrimeRefundAmountText;
    // Prime seats are refunded in full; the remaining seats are refunded after deduction.
    private void showRefundDetails(final String selectedSeats, int unBookedSeats) {
        // The parameter selectedSeats is the prime seat count as a string and hides the field of
        // the same name. unBookedSeats is the other seat count: populateTicketDetails passes the
        // total booked count, and the prime toggle passes the number of selected seats. Both must
        // parse as integers. Results go into editedAmountText (the total), cancelPolicyText (the
        // full-refund part) and amountHeaderText (the deducted part).
        final String textToBeAppended = getResources().getString(R.string.fullrefund_subtext);

        Spannable appendText = new SpannableString(textToBeAppended);
        appendText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textcolor)), 0, appendText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The label is rebuilt from the full-refund sub text on each call; a seat count and the
        // terms link are then appended.
        cancelChargeLabel.setText(appendText + " ");
        if (cancelTicketResponse.getPrimeCancelDetails() != null && cancelTicketResponse.getPrimeCancelDetails().getTermsAndConditionsModel() != null && cancelTicketResponse.getPrimeCancelDetails().getTermsAndConditionsModel().size() > 0) {
            // Only the last terms entry's link and title survive the loop.
            for (int i = 0; i < cancelTicketResponse.getPrimeCancelDetails().getTermsAndConditionsModel().size(); i++) {
                termsUrl = cancelTicketResponse.getPrimeCancelDetails().getTermsAndConditionsModel().get(i).getTemsUrl();
                refundMessage = cancelTicketResponse.getPrimeCancelDetails().getTermsAndConditionsModel().get(i).getTitle();
            }
        }
        if (cancelTicketResponse.getPrimeCancelDetails() != null && cancelTicketResponse.getPrimeCancelDetails().getTotBookedSeatsCount() != null) {
            int bookedCount;
            int nonPrimeSeatCount;
            float nonPrimeSeatAmount, primeSeatAmount, totalSeatAmount;
            // With unBookedSeats non-zero and at least as many prime seats as booked seats, the
            // number of refunded seats is capped. If the prime seats exceed unBookedSeats,
            // unBookedSeats seats are refunded at the prime rate; otherwise the total booked count
            // is used.
            if (unBookedSeats != 0) {
                if (Integer.parseInt(selectedSeats) >= Integer.parseInt(cancelTicketResponse.getPrimeCancelDetails().getTotBookedSeatsCount())) {
                    if (Integer.parseInt(selectedSeats) > unBookedSeats) {
                        Spannable seatsCountToBeAppended = new SpannableString(String.valueOf(unBookedSeats));
                        cancelChargeLabel.append(seatsCountToBeAppended + " seats ");
                        editedAmountText.setText(getString(R.string.rupee_string) + String.format("%.2f", unBookedSeats * Float.valueOf(cancelTicketResponse.getPrimeCancelDetails().getPrimeApproxTotalRefundAmt())));

                        cancelPolicyText.setText(getString(R.string.rupee_string) + String.format("%.2f", unBookedSeats * Float.valueOf(cancelTicketResponse.getPrimeCancelDetails().getPrimeApproxTotalRefundAmt())));
                    } else {
                        int unBookedSeatsDiff = Integer.parseInt(cancelTicketResponse.getPrimeCancelDetails().getTotBookedSeatsCount());
                        Spannable seatsCountToBeAppended = new SpannableString(unBookedSeatsDiff + "");
                        seatsCountToBeAppended.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textcolor)), 0, seatsCountToBeAppended.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        cancelChargeLabel.append(seatsCountToBeAppended + " seats ");
                        editedAmountText.setText(getString(R.string.rupee_string) + String.format("%.2f", unBookedSeatsDiff * Float.valueOf(cancelTicketResponse.getPrimeCancelDetails().getPrimeApproxTotalRefundAmt())));

                        cancelPolicyText.setText(getString(R.string.rupee_string) + String.format("%.2f", unBookedSeatsDiff * Float.valueOf(cancelTicketResponse.getPrimeCancelDetails().getPrimeApproxTotalRefundAmt())));
                    }
                } else {
                    // Fewer prime seats than booked seats. Example: 1 prime seat, 3 seats passed,
                    // 4 booked, a prime rate of 500 and a non-prime rate of 300. That gives 500.00
                    // in full, 2 × 300 = 600.00 after deduction and a total of 1100.00, and the
                    // deduction title names 2 seats. When the prime count covers every passed
                    // seat, all of them are refunded at the prime rate.
                    if (Integer.parseInt(selectedSeats) >= unBookedSeats) {
                        Spannable seatsCountToBeAppended = new SpannableString(String.valueOf(unBookedSeats));
                        cancelChargeLabel.append(seatsCountToBeAppended + " seats ");
                        editedAmountText.setText(getString(R.string.rupee_string) + String.format("%.2f", unBookedSeats * Float.valueOf(cancelTicketResponse.getPrimeCancelDetails().getPrimeApproxTotalRefundAmt())));

                        cancelPolicyText.setText(getString(R.string.rupee_string) + unBookedSeats * Float.valueOf(cancelTicketResponse.getPrimeCancelDetails().getPrimeApproxTotalRefundAmt()));
                    } else if (Integer.parseInt(selectedSeats) <= unBookedSeats) {
                        Spannable seatsCountToBeAppended = new SpannableString(selectedSeats);
                        cancelChargeLabel.append(seatsCountToBeAppended + " seats ");
                        if ((cancelTicketResponse.getPrimeCancelDetails().getPrimeApproxTotalRefundAmt() != null) && !" ".equals(cancelTicketResponse.getPrimeCancelDetails().getPrimeApproxTotalRefundAmt())) {
                            // A null prime rate, or one that is a single space, counts as zero
                            // instead of being parsed.
                            primeSeatAmount = Integer.parseInt(selectedSeats) * Float.valueOf(cancelTicketResponse.getPrimeCancelDetails().getPrimeApproxTotalRefundAmt());
                        } else {
                            primeSeatAmount = 0;
                        }
                        cancelPolicyText.setText(getString(R.string.rupee_string) + String.format("%.2f", primeSeatAmount));
                        nonPrimeSeatCount = unBookedSeats - Integer.parseInt(selectedSeats);
                        if (cancelTicketResponse.getPrimeCancelDetails().getNonPrimeApproxTotalRefundAmt() != null && !TextUtils.isEmpty(cancelTicketResponse.getPrimeCancelDetails().getNonPrimeApproxTotalRefundAmt())) {
                            nonPrimeSeatAmount = nonPrimeSeatCount * Float.valueOf(cancelTicketResponse.getPrimeCancelDetails().getNonPrimeApproxTotalRefundAmt());
                        } else {
                            nonPrimeSeatAmount = 0;
                        }
                        totalSeatAmount = primeSeatAmount + nonPrimeSeatAmount;
                        editedAmountText.setText(getString(R.string.rupee_string) + String.format("%.2f", totalSeatAmount));
                        if (Integer.parseInt(selectedSeats) < unBookedSeats) {
                            amountHeaderText.setText(getString(R.string.rupee_string) + String.format("%.2f", nonPrimeSeatAmount));
                            refundAmountAfterDeducTitle.setText(getString(R.string.refund_on) + " " + nonPrimeSeatCount + " seats " + getString(R.string.after_deduction));
                        }
                    } else {
                        Spannable seatsCountToBeAppended = new SpannableString(selectedSeats);
                        seatsCountToBeAppended.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textcolor)), 0, seatsCountToBeAppended.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        cancelChargeLabel.append(seatsCountToBeAppended + " seats ");
                        if ((cancelTicketResponse.getPrimeCancelDetails().getPrimeApproxTotalRefundAmt() != null) && !" ".equals(cancelTicketResponse.getPrimeCancelDetails().getPrimeApproxTotalRefundAmt())) {
                            primeSeatAmount = Integer.parseInt(selectedSeats) * Float.valueOf(cancelTicketResponse.getPrimeCancelDetails().getPrimeApproxTotalRefundAmt());
                        } else {
                            primeSeatAmount = 0;
                        }
                        cancelPolicyText.setText(getString(R.string.rupee_string) + String.format("%.2f", primeSeatAmount));
                        nonPrimeSeatCount = Integer.parseInt(cancelTicketResponse.getPrimeCancelDetails().getTotBookedSeatsCount()) - Integer.parseInt(selectedSeats);
                        if (cancelTicketResponse.getPrimeCancelDetails().getNonPrimeApproxTotalRefundAmt() != null && !TextUtils.isEmpty(cancelTicketResponse.getPrimeCancelDetails().getNonPrimeApproxTotalRefundAmt())) {
                            nonPrimeSeatAmount = nonPrimeSeatCount * Float.valueOf(cancelTicketResponse.getPrimeCancelDetails().getNonPrimeApproxTotalRefundAmt());
                        } else {
                            nonPrimeSeatAmount = 0;
                        }
                        totalSeatAmount = nonPrimeSeatAmount + primeSeatAmount;
                        editedAmountText.setText(getString(R.string.rupee_string) + String.format("%.2f", totalSeatAmount));
                    }
                }
            } else {
                // With unBookedSeats at 0, the total booked count takes its place in the same
                // split: prime seats at the prime rate and the rest at the non-prime rate. If the
                // prime seats exceed the booked count, all booked seats are refunded at the prime
                // rate.
                bookedCount = Integer.parseInt(cancelTicketResponse.getPrimeCancelDetails().getTotBookedSeatsCount());
                if (Integer.parseInt(selectedSeats) <= bookedCount) {
                    Spannable seatsCountToBeAppended = new SpannableString(selectedSeats);
                    cancelChargeLabel.append(seatsCountToBeAppended + " seats ");
                    if ((cancelTicketResponse.getPrimeCancelDetails().getPrimeApproxTotalRefundAmt() != null) && !" ".equals(cancelTicketResponse.getPrimeCancelDetails().getPrimeApproxTotalRefundAmt())) {
                        primeSeatAmount = Integer.parseInt(selectedSeats) * Float.valueOf(cancelTicketResponse.getPrimeCancelDetails().getPrimeApproxTotalRefundAmt());
                    } else {
                        primeSeatAmount = 0;
                    }
                    cancelPolicyText.setText(getString(R.string.rupee_string) + String.format("%.2f", primeSeatAmount));

                    nonPrimeSeatCount = bookedCount - Integer.parseInt(selectedSeats);
                    if (cancelTicketResponse.getPrimeCancelDetails().getNonPrimeApproxTotalRefundAmt() != null && !TextUtils.isEmpty(cancelTicketResponse.getPrimeCancelDetails().getNonPrimeApproxTotalRefundAmt())) {
                        nonPrimeSeatAmount = nonPrimeSeatCount * Float.valueOf(cancelTicketResponse.getPrimeCancelDetails().getNonPrimeApproxTotalRefundAmt());
                    } else {
                        nonPrimeSeatAmount = 0;
                    }

                    totalSeatAmount = primeSeatAmount + nonPrimeSeatAmount;
                    editedAmountText.setText(getString(R.string.rupee_string) + String.format("%.2f", totalSeatAmount));
                    if (Integer.parseInt(selectedSeats) < bookedCount) {
                        amountHeaderText.setText(getString(R.string.rupee_string) + String.format("%.2f", nonPrimeSeatAmount));
                        refundAmountAfterDeducTitle.setText(getString(R.string.refund_on) + " " + nonPrimeSeatCount + " seats " + getString(R.string.after_deduction));
                    }

                } else {
                    if (Integer.parseInt(selectedSeats) >= bookedCount) {
                        Spannable seatsCountToBeAppended = new SpannableString(String.valueOf(bookedCount));
                        cancelChargeLabel.append(seatsCountToBeAppended + " seats ");
                        editedAmountText.setText(getString(R.string.rupee_string) + String.format("%.2f", bookedCount * Float.valueOf(cancelTicketResponse.getPrimeCancelDetails().getPrimeApproxTotalRefundAmt())));

                        cancelPolicyText.setText(getString(R.string.rupee_string) + bookedCount * Float.valueOf(cancelTicketResponse.getPrimeCancelDetails().getPrimeApproxTotalRefundAmt()));
                    } else {
                        Spannable seatsCountToBeAppended = new SpannableString(selectedSeats);
                        seatsCountToBeAppended.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textcolor)), 0, seatsCountToBeAppended.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        cancelChargeLabel.append(seatsCountToBeAppended + " seats ");
                        if ((cancelTicketResponse.getPrimeCancelDetails().getPrimeApproxTotalRefundAmt() != null) && !" ".equals(cancelTicketResponse.getPrimeCancelDetails().getPrimeApproxTotalRefundAmt())) {
                            primeSeatAmount = Integer.parseInt(selectedSeats) * Float.valueOf(cancelTicketResponse.getPrimeCancelDetails().getPrimeApproxTotalRefundAmt());
                            cancelPolicyText.setText(getString(R.string.rupee_string) + String.format("%.2f", primeSeatAmount));
                        } else {
                            primeSeatAmount = 0;
                            cancelPolicyText.setText(getString(R.string.rupee_string) + String.format("%.2f", primeSeatAmount));
                        }
                        nonPrimeSeatCount = bookedCount - Integer.parseInt(selectedSeats);
                        if (cancelTicketResponse.getPrimeCancelDetails().getNonPrimeApproxTotalRefundAmt() != null && !TextUtils.isEmpty(cancelTicketResponse.getPrimeCancelDetails().getNonPrimeApproxTotalRefundAmt())) {
                            nonPrimeSeatAmount = nonPrimeSeatCount * Float.valueOf(cancelTicketResponse.getPrimeCancelDetails().getNonPrimeApproxTotalRefundAmt());
                        } else {
                            nonPrimeSeatAmount = 0;
                        }

                        totalSeatAmount = nonPrimeSeatAmount + primeSeatAmount;
                        editedAmountText.setText(getString(R.string.rupee_string) + String.format("%.2f", totalSeatAmount));
                    }
                }
            }
        }
        Spannable termsUrlToBeAppended;
        // The link text is the prime terms title when known, else a fixed default. It is coloured
        // and appended after the seat count.
        if (refundMessage != null) {
            termsUrlToBeAppended = new SpannableString(refundMessage);
        } else {
            termsUrlToBeAppended = new SpannableString("abhibus prime T&C");
        }
        termsUrlToBeAppended.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.facebook_color)), 0, termsUrlToBeAppended.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cancelChargeLabel.append(termsUrlToBeAppended);

        // The deduction row is shown only when some seats are not refunded in full
        if (unBookedSeats != 0) {
            // Example: 1 prime seat against 3 passed seats shows the deduction row, while 3
            // against 3 hides it.
            if (Integer.parseInt(selectedSeats) < unBookedSeats)
                cancelPanelLayout.setVisibility(View.VISIBLE);
            else {
                cancelPanelLayout.setVisibility(View.GONE);
            }

        } else {
            int bookedCount = Integer.parseInt(cancelTicketResponse.getPrimeCancelDetails().getTotBookedSeatsCount());
            if (Integer.parseInt(selectedSeats) < bookedCount)
                cancelPanelLayout.setVisibility(View.VISIBLE);
            else {
                cancelPanelLayout.setVisibility(View.GONE);
            }
        }

    }
    /**
     * Shows the refund options the response enables and fills their texts. The enable flags are
     * the strings "1" and "0". When all three are "0" there is nothing to choose, so the options
     * are hidden and the plain confirm button is shown with its advice text and a "Yes" label.
     */
    private void updateRefundOptions() {
        int i;
        if (cancelTicketResponse.getEnableAbhicash() != null && cancelTicketResponse.getEnableAbhicash().equalsIgnoreCase("0") && cancelTicketResponse.getEnableUPI() != null && cancelTicketResponse.getEnableUPI().equalsIgnoreCase("0") && cancelTicketResponse.getEnableOMP() != null && cancelTicketResponse.getEnableOMP().equalsIgnoreCase("0")) {
            confirmCancelUpiButton.setVisibility(View.VISIBLE);
            adviceText.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
            yesButton.setText("Yes");
        } else {
            confirmCancelUpiButton.setVisibility(View.GONE);
        }
        // Each enabled option also makes the options container visible.
        if (cancelTicketResponse.getEnableAbhicash() != null && cancelTicketResponse.getEnableAbhicash().equalsIgnoreCase("1")) {
            abhiCashLayout3.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.VISIBLE);
        } else {
            abhiCashLayout3.setVisibility(View.GONE);
        }
        if (cancelTicketResponse.getEnableUPI() != null && cancelTicketResponse.getEnableUPI().equalsIgnoreCase("1")) {
            extraLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.VISIBLE);
        } else {
            extraLayout.setVisibility(View.GONE);
        }
        if (cancelTicketResponse.getEnableOMP() != null && cancelTicketResponse.getEnableOMP().equalsIgnoreCase("1")) {
            originalModeRefundLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.VISIBLE);
        } else {
            originalModeRefundLayout.setVisibility(View.GONE);
        }
        if (cancelTicketResponse != null && cancelTicketResponse.getRefundOptions() != null && cancelTicketResponse.getRefundOptions().size() > 0) {
            // The options card is shown once any option exists. Each option is matched by pay type
            // name, ignoring case, and writes into its own views; a later option with the same pay
            // type overwrites an earlier one.
            for (i = 0; i < cancelTicketResponse.getRefundOptions().size(); i++) {
                refundOptionsCard.setVisibility(View.VISIBLE);
                if (cancelTicketResponse.getRefundOptions().get(i).getPayTypeName().equalsIgnoreCase("AbhiCash")) {
                    if (cancelTicketResponse != null && cancelTicketResponse.getRefundOptions() != null && cancelTicketResponse.getRefundOptions().size() > 0 && cancelTicketResponse.getRefundOptions().get(i).getSubTitle1() != null && !cancelTicketResponse.getRefundOptions().get(i).getSubTitle1().equalsIgnoreCase("")) {
                        abhiCashSubtitle.setText(cancelTicketResponse.getRefundOptions().get(i).getSubTitle1());
                        abhiCashSubtitle.setVisibility(View.VISIBLE);
                    } else {
                        abhiCashSubtitle.setText("");
                        abhiCashSubtitle.setVisibility(View.GONE);
                    }
                    if (cancelTicketResponse.getRefundOptions().get(i).getSubTitle2() != null) {
                        abhiCashSubtitle2.setText(cancelTicketResponse.getRefundOptions().get(i).getSubTitle2());
                    }
                    if (cancelTicketResponse != null && cancelTicketResponse.getRefundOptions() != null && cancelTicketResponse.getRefundOptions().size() > 0 && cancelTicketResponse.getRefundOptions().get(i).getTagLine() != null && !cancelTicketResponse.getRefundOptions().get(i).getTagLine().equalsIgnoreCase("")) {
                        abhiCashTagLine.setText(cancelTicketResponse.getRefundOptions().get(i).getTagLine());
                        abhiCashTagLine.setVisibility(View.VISIBLE);
                    } else {
                        // With no tag line, the wallet title falls back to a fixed label.
                        abhiCashTagLine.setText("AbhiCash");
                    }
                    // AbhiCash stays selectable only while its limit is not exceeded
               if(cancelTicketResponse!=null&&cancelTicketResponse.getRefundOptions()!=null&&cancelTicketResponse.getRefundOptions().size()>0&&cancelTicketResponse.getRefundOptions().get(i).getIsExceeded()!=null&&!cancelTicketResponse.getRefundOptions().get(i).getIsExceeded().equalsIgnoreCase("")&&cancelTicketResponse.getRefundOptions().get(i).getIsExceeded().equalsIgnoreCase("0")){
                   abhiCashLayout3.setEnabled(true);
               }else {
                   abhiCashLayout3.setEnabled(false);
                   abhiCashTagLine.setAlpha((float) 0.1);
               }
                }
                else {



                    if (cancelTicketResponse.getRefundOptions().get(i).getPayTypeName().equalsIgnoreCase("UPI")) {
                        // The UPI subtitle prefers subTitle1, then subTitle, and is hidden when
                        // both are empty.
                        if (cancelTicketResponse != null && cancelTicketResponse.getRefundOptions() != null && cancelTicketResponse.getRefundOptions().size() > 0 && cancelTicketResponse.getRefundOptions().get(i).getSubTitle1() != null && !cancelTicketResponse.getRefundOptions().get(i).getSubTitle1().equalsIgnoreCase("")) {
                            refundOptionUPISubTitle.setText(cancelTicketResponse.getRefundOptions().get(i).getSubTitle1());
                            refundOptionUPISubTitle.setVisibility(View.VISIBLE);
                        } else if (cancelTicketResponse != null && cancelTicketResponse.getRefundOptions() != null && cancelTicketResponse.getRefundOptions().size() > 0 && cancelTicketResponse.getRefundOptions().get(i).getSubTitle() != null && !cancelTicketResponse.getRefundOptions().get(i).getSubTitle().equalsIgnoreCase("")) {
                            refundOptionUPISubTitle.setText(cancelTicketResponse.getRefundOptions().get(i).getSubTitle());
                            refundOptionUPISubTitle.setVisibility(View.VISIBLE);
                        } else {
                            refundOptionUPISubTitle.setText("");
                            refundOptionUPISubTitle.setVisibility(View.GONE);
                        }
                        if (cancelTicketResponse.getRefundOptions().get(i).getSubTitle2() != null) {
                            upiSubTitle2TextView.setText(cancelTicketResponse.getRefundOptions().get(i).getSubTitle2());
                        }
                        if (cancelTicketResponse != null && cancelTicketResponse.getRefundOptions() != null && cancelTicketResponse.getRefundOptions().size() > 0 && cancelTicketResponse.getRefundOptions().get(i).getTagLine() != null && !cancelTicketResponse.getRefundOptions().get(i).getTagLine().equalsIgnoreCase("")) {
                            refundOptionUPITitle.setText(cancelTicketResponse.getRefundOptions().get(i).getTagLine());
                            refundOptionUPITitle.setVisibility(View.VISIBLE);
                        } else {
                            refundOptionUPITitle.setText("AbhiCash");
                        }
                        // The same tag line also becomes the bottom sheet's tag line, falling back
                        // to "UPI".
                        if (cancelTicketResponse != null && cancelTicketResponse.getRefundOptions() != null && cancelTicketResponse.getRefundOptions().size() > 0 && cancelTicketResponse.getRefundOptions().get(i).getTagLine() != null && !cancelTicketResponse.getRefundOptions().get(i).getTagLine().equalsIgnoreCase("")) {
                            refundTagLineText.setText(cancelTicketResponse.getRefundOptions().get(i).getTagLine());
                            refundTagLineText.setVisibility(View.VISIBLE);
                        } else {
                            refundTagLineText.setText("UPI");
                        }
                    }
                }
            }
        }
    }

    /**
     * Switches to the resend form: the resend card and actions card are visible, everything else
     * is hidden, and the title becomes the resend string. The wallet selection is cleared because
     * the cancel flow is being left.
     */
    private void resetResendView()
    {
        abhicashWalletSelected = false;
        cancelMessageText.setVisibility(View.GONE);
        detailLayout.setVisibility(View.GONE);
        messageText.setVisibility(View.GONE);
        paymentInfoCard.setVisibility(View.VISIBLE);
        cancellationLayout.setVisibility(View.GONE);
        confirmationLayout.setVisibility(View.GONE);
        bottomLayout2.setVisibility(View.GONE);
        confirmCancelUpiButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        refundCard.setVisibility(View.GONE);
        actionsCard.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
        titleText.setText(appHelper.applyRegularFont(getString(R.string.resendticket)));

    }
    /**
     * Bound to refundTextView. setTermsText writes the waived-off text into it.
     */
    private ABCustomTextView cancelChargeText;
    private ABCustomTextView infoTextView;
    private ArrayList<BusContactDetails> busContactDetailsList;



    /**
     * Fills the contacts card. Contacts typed "partner", ignoring case, feed the helpline row; any
     * other non-null type becomes a crew row; contacts with a null type are skipped. Only the
     * first partner is used. expandHelpLine is the trip's vehicle number from onCreate and only
     * decides whether an empty card stays visible.
     */
    private void populateBusCrewContacts(final ArrayList<BusContactDetails> busContactsDetails, String expandHelpLine) {
        final ArrayList<BusContactDetails> partnerContacts = new ArrayList<BusContactDetails>();
        final ArrayList<BusContactDetails> contactDetails = new ArrayList<BusContactDetails>();

        if (busContactsDetails != null && busContactsDetails.size() > 0) {
            for (final BusContactDetails busContactDetails : busContactsDetails) {
                if (busContactDetails.getType() != null) {
                    if (busContactDetails.getType().equalsIgnoreCase("partner")) {
                        partnerContacts.add(busContactDetails);
                    } else {
                        contactDetails.add(busContactDetails);
                    }
                }
            }
        }

        LinearLayout busCrewViewLayout = (LinearLayout) findViewById(R.id.busCrewViewLayout);
        TextView helpLineHeadingTextView = (ABCustomTextView) findViewById(R.id.helpLineHeadingTextView);
        View viewLineHelpline = (View) findViewById(R.id.viewLineHelpLine);
        LinearLayout helpLineLayout = (LinearLayout) findViewById(R.id.helpLineLayout);
        TextView helplineNumber = (ABCustomTextView) findViewById(R.id.busHelplineNumberTextView);
        LinearLayout callHelpLineButton = (LinearLayout) findViewById(R.id.callHelpLineButtonLayout);
        LinearLayout copyHelpLineButton = (LinearLayout) findViewById(R.id.copyHelpLineButtonLayout);

        if (partnerContacts.size() > 0) {
            helpLineLayout.setVisibility(View.VISIBLE);
            if (partnerContacts.get(0).getValue() != null &&
                    !partnerContacts.get(0).getValue().equalsIgnoreCase("")) {
                helplineNumber.setText(partnerContacts.get(0).getValue());
            }
            if (partnerContacts.get(0).getTitle() != null &&
                    !partnerContacts.get(0).getTitle().equalsIgnoreCase("")) {
                helpLineHeadingTextView.setText(partnerContacts.get(0).getTitle());
            }
        }

        // The helpline buttons are wired even when there is no partner contact; the size check
        // inside makes them do nothing in that case.
        callHelpLineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (partnerContacts.size() > 0) {
                    trackBookingDetailsEvent("booking_details_page", partnerContacts.get(0).getValue(), "partner", "call");
                    dialDriver(partnerContacts.get(0).getValue());
                }
            }
        });

        copyHelpLineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (partnerContacts.size() > 0) {
                    trackBookingDetailsEvent("booking_details_page", partnerContacts.get(0).getValue(), "partner", "copy");
                    copyDriverPhone(partnerContacts.get(0).getValue());
                }
            }
        });


        busCrewViewLayout.removeAllViews();

        if (contactDetails.size() == 0) {
            viewLineHelpline.setVisibility(View.GONE);
        }

        // One row per crew contact. Only the first row shows the heading and the last hides its
        // divider, so two contacts give a heading on the first row and a divider only between
        // them.
        for (int index = 0; index < contactDetails.size(); index++) {
            final int ind = index;
            final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View busContactLayout = inflater.inflate(R.layout.row_bus_crew_item_layout, null, false);
            busContactLayout.setId(ind);
            busContactLayout.setTag(busContactsDetails.get(ind));
            final TextView headingTextView = (ABCustomTextView) busContactLayout.findViewById(R.id.busCrewDetailsHeadingTextView);
            final TextView busCrewNumberTextView = (ABCustomTextView) busContactLayout.findViewById(R.id.busCrewNumberTextView);
            final TextView busCrewContactTextView = (ABCustomTextView) busContactLayout.findViewById(R.id.busCrewContactTextView);
            final LinearLayout copyButtonLayout =(LinearLayout)busContactLayout.findViewById(R.id.copyButtonLayout);
            final LinearLayout callButtonLayout =(LinearLayout)busContactLayout.findViewById(R.id.callButtonLayout);
            final View viewLine = (View) busContactLayout.findViewById(R.id.viewLine);
            headingTextView.setVisibility(View.INVISIBLE);


            // Each button's tag holds the contact, so the click handlers read the number from the
            // tapped view rather than from the loop index.
            copyButtonLayout.setTag(contactDetails.get(ind));
            callButtonLayout.setTag(contactDetails.get(ind));

            headingTextView.setText("Bus Crew Contact Details");
            // Number and name come from the crew list entry, the same one stored in the tags.
            busCrewNumberTextView.setText(contactDetails.get(ind).getContactNumber());
            busCrewContactTextView.setText(contactDetails.get(ind).getName());

            if (ind == 0){
                headingTextView.setVisibility(View.VISIBLE);
            }

            if (ind ==contactDetails.size()-1){
                viewLine.setVisibility(View.GONE);
            }

            copyButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BusContactDetails currentBusContactDetails =(BusContactDetails)view.getTag();
                    trackBookingDetailsEvent("booking_details_page", currentBusContactDetails.getContactNumber(), "crew", "copy");
                    copyDriverPhone(currentBusContactDetails.getContactNumber());
                }
            });

            callButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BusContactDetails currentBusContactDetails =(BusContactDetails)view.getTag();
                    trackBookingDetailsEvent("booking_details_page", currentBusContactDetails.getContactNumber(), "crew", "call");
                    dialDriver(currentBusContactDetails.getContactNumber());
                }
            });

            busCrewViewLayout.addView(busContactLayout);
        }


        // With no contacts at all the divider is hidden. The card itself is hidden only when there
        // is also no vehicle number.
        if (contactDetails.size() == 0 && partnerContacts.size() == 0) {
            bottomDivider.setVisibility(View.GONE);
        }
        if (contactDetails.size() == 0 && partnerContacts.size() == 0 && expandHelpLine == null) {
            busCrewCard.setVisibility(View.GONE);
        }
    }



    /**
     * Renders the response's fare rows. Types "1" and "2" are deductions: "FREE" is shown green as
     * is, and a positive amount is shown green as "-" plus the rupee string and amount. Other
     * types show the rupee string plus the amount. Only "FREE" and positive amounts are added.
     * Amounts must be "FREE" or plain decimals; a comma, as in "1,200", makes Double.parseDouble
     * throw.
     */
    private void populateFares(final ArrayList<ABTripFareDetails> fareDetailsList) {
        LinearLayout faresViewLayout = (LinearLayout) findViewById(R.id.faresViewLayout);
        faresViewLayout.removeAllViews();

        for (int ind = 0; ind < fareDetailsList.size(); ind++) {
            final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View fareItemLayout = inflater.inflate(R.layout.row_fare_item_layout, null, false);
            fareItemLayout.setId(ind);
            TextView fareTypeTextView = (ABCustomTextView) fareItemLayout.findViewById(R.id.fareTypeTextView);
            TextView amountTextView = (ABCustomTextView) fareItemLayout.findViewById(R.id.amountTextView);

            fareTypeTextView.setText(fareDetailsList.get(ind).getTitle());
            if (fareDetailsList.get(ind).getType().equalsIgnoreCase("1") || fareDetailsList.get(ind).getType().equalsIgnoreCase("2")) {
                if (fareDetailsList.get(ind).getAmount().equalsIgnoreCase("FREE")) {
                    amountTextView.setTextColor(getResources().getColor(R.color.greenColor));
                    amountTextView.setText(fareDetailsList.get(ind).getAmount());
                } else if (Double.parseDouble(fareDetailsList.get(ind).getAmount()) > 0) {
                    amountTextView.setTextColor(getResources().getColor(R.color.greenColor));
                    amountTextView.setText("-" + getResources().getString(R.string.rupee_string) + fareDetailsList.get(ind).getAmount());
                }
            } else {
                amountTextView.setText(getResources().getString(R.string.rupee_string) + fareDetailsList.get(ind).getAmount());
            }

            if (fareDetailsList.get(ind).getAmount().equalsIgnoreCase("FREE")) {
                faresViewLayout.addView(fareItemLayout);
            } else if (Double.parseDouble(fareDetailsList.get(ind).getAmount()) > 0) {
                faresViewLayout.addView(fareItemLayout);
            }
        }
    }

    /**
     * Renders the non-refundable breakdown and opens both fare sections. Each row shows its amount
     * in the given colour, a hex string such as "#FF0000" parsed by Color.parseColor, plus a
     * struck-through original amount when that amount is above zero.
     */
    private void populateRefundAmounts(ArrayList<ABTripFareDetails> abTripFareDetailsList) {


        cancelFormLayout.setVisibility(View.VISIBLE);
        cancelFormLayout2.setVisibility(View.VISIBLE);


        LinearLayout refundAmountListLayout = (LinearLayout) findViewById(R.id.refundAmountListLayout);
        refundAmountListLayout.removeAllViews();

        for (int ind = 0; ind < abTripFareDetailsList.size(); ind++) {
            final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View fareItemLayout = inflater.inflate(R.layout.row_fare_item_layout, null, false);
            fareItemLayout.setId(ind);
            TextView fareTypeTextView = (ABCustomTextView) fareItemLayout.findViewById(R.id.fareTypeTextView);
            TextView amountTextView = (ABCustomTextView) fareItemLayout.findViewById(R.id.amountTextView);
            TextView amountStrikeTextView = (ABCustomTextView) fareItemLayout.findViewById(R.id.amountStrikeOffTextView);
            fareTypeTextView.setText(abTripFareDetailsList.get(ind).getTitle());
            if (abTripFareDetailsList.get(ind).getStrikeAmount() != null && !abTripFareDetailsList.get(ind).getStrikeAmount().equalsIgnoreCase("")) {
                amountStrikeTextView.setVisibility(View.VISIBLE);
            }
            amountStrikeTextView.setText(getResources().getString(R.string.rupee_string) + abTripFareDetailsList.get(ind).getStrikeAmount());
            amountStrikeTextView.setPaintFlags(amountStrikeTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            amountTextView.setText(getResources().getString(R.string.rupee_string) + abTripFareDetailsList.get(ind).getAmount());
            if (abTripFareDetailsList.get(ind).getColor() != null && !abTripFareDetailsList.get(ind).getColor().equalsIgnoreCase("")) {
                amountTextView.setTextColor(Color.parseColor(abTripFareDetailsList.get(ind).getColor()));
            }

            // Commas are removed before parsing, so "1,250.00" becomes 1250.0. The strike amount
            // is parsed unconditionally and must be non-null.
            if (Double.parseDouble(abTripFareDetailsList.get(ind).getStrikeAmount().replaceAll(",", "")) == 0) {
                amountStrikeTextView.setVisibility(View.GONE);
            } else if (Double.parseDouble(abTripFareDetailsList.get(ind).getStrikeAmount().replaceAll(",", "")) > 0) {
                amountStrikeTextView.setVisibility(View.VISIBLE);
            }

            // rows where both amounts are zero are not shown
            if (Double.parseDouble(abTripFareDetailsList.get(ind).getStrikeAmount().replaceAll(",", "")) != 0 || Double.parseDouble(abTripFareDetailsList.get(ind).getAmount().replaceAll(",", "")) != 0) {
                refundAmountListLayout.addView(fareItemLayout);
            }
        }
    }

    /**
     * Shows one row per refund in the status card: an icon chosen by pay type (upi, wallet or
     * other), the amount, the pay type, the refund text and the status. REFUNDED is green, IN
     * PROGRESS orange and anything else the searchBackGround colour. The last row has no divider,
     * and the same rows are then written into the amounts list.
     */
    private void populateRefundStatus(ArrayList<RefundStatusResponse> refundStatusResponse) {


        cancelFormLayout.setVisibility(View.VISIBLE);

        LinearLayout refundStatusListLayout = (LinearLayout) findViewById(R.id.refundStatusLayout);

        refundStatusCard.setVisibility(View.VISIBLE);
        refundStatusListLayout.removeAllViews();
        for (int ind = 0; ind < refundStatusResponse.size(); ind++) {
            final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View refundStatusLayout = inflater.inflate(R.layout.row_refund_item_layout, null, false);
            refundStatusLayout.setId(ind);
            TextView refundStatusTextView = (ABCustomTextView) refundStatusLayout.findViewById(R.id.refundStatusTextView);
            TextView refundAmountTextView = (ABCustomTextView) refundStatusLayout.findViewById(R.id.amountTextView);
            TextView payTypeNameTextView = (ABCustomTextView) refundStatusLayout.findViewById(R.id.payTypeNameTextView);
            TextView refundTextView = (ABCustomTextView) refundStatusLayout.findViewById(R.id.refundTextView);
            ImageView refundIconImageView = (ImageView) refundStatusLayout.findViewById(R.id.refundIconImageView);
            View lineView = (View) refundStatusLayout.findViewById(R.id.lineView);


            if (refundStatusResponse.get(ind).getPayTypeName().equalsIgnoreCase("upi")){
                refundIconImageView.setImageResource(2131231579);
            } else if(refundStatusResponse.get(ind).getPayTypeName().equalsIgnoreCase("abhicash")){
                refundIconImageView.setImageResource(2131231534);
            } else{
                refundIconImageView.setImageResource(2131231225);
            }

            refundAmountTextView.setText(getResources().getString(R.string.rupee_string) + refundStatusResponse.get(ind).getAmount());
            payTypeNameTextView.setText(refundStatusResponse.get(ind).getPayTypeName());
            // An empty refund text hides its line instead of leaving a blank row.
            if (refundStatusResponse.get(ind).getRefundText() != null && !refundStatusResponse.get(ind).getRefundText().equalsIgnoreCase(""))
                refundTextView.setText(refundStatusResponse.get(ind).getRefundText());
            else
                refundTextView.setVisibility(View.GONE);
            // The status text and colours are set only when the status is non-null; otherwise the
            // row keeps the layout defaults.
            if (refundStatusResponse.get(ind).getStatus() != null) {
                if (refundStatusResponse.get(ind).getStatus().equalsIgnoreCase("REFUNDED")) {
                    refundStatusTextView.setTextColor(getResources().getColor(R.color.greenColor));
                    refundAmountTextView.setTextColor(getResources().getColor(R.color.greenColor));
                } else if (refundStatusResponse.get(ind).getStatus().equalsIgnoreCase("IN PROGRESS")) {
                    refundStatusTextView.setTextColor(getResources().getColor(R.color.orangeColor));
                    refundAmountTextView.setTextColor(getResources().getColor(R.color.orangeColor));
                } else {
                    refundStatusTextView.setTextColor(getResources().getColor(R.color.searchBackGround));
                    refundAmountTextView.setTextColor(getResources().getColor(R.color.searchBackGround));
                }
                refundStatusTextView.setText(refundStatusResponse.get(ind).getStatus());
            }

            if (ind == refundStatusResponse.size() - 1) {
                lineView.setVisibility(View.GONE);
            }
            refundStatusListLayout.addView(refundStatusLayout);
        }
        populateRefundStatusAmounts(refundStatusResponse);
    }

    /**
     * Builds the same kind of rows into the refundStatusAmountLayout list. Status colours are
     * chosen by comparing the status string, ignoring case, with the literals in this method.
     */
    private void populateRefundStatusAmounts(ArrayList<RefundStatusResponse> refundStatusResponse) {

        LinearLayout refundStatusAmountListLayout = (LinearLayout) findViewById(R.id.refundStatusAmountLayout);
        refundStatusAmountListLayout.removeAllViews();


        for (int ind = 0; ind < refundStatusResponse.size(); ind++) {
            final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View refundStatusLayout = inflater.inflate(R.layout.row_refund_item_layout, null, false);
            refundStatusLayout.setId(ind);
            TextView refundStatusTextView = (ABCustomTextView) refundStatusLayout.findViewById(R.id.refundStatusTextView);
            TextView refundAmountTextView = (ABCustomTextView) refundStatusLayout.findViewById(R.id.amountTextView);
            TextView payTypeNameTextView = (ABCustomTextView) refundStatusLayout.findViewById(R.id.payTypeNameTextView);
            TextView refundTextView = (ABCustomTextView) refundStatusLayout.findViewById(R.id.refundTextView);
            ImageView refundIconImageView = (ImageView) refundStatusLayout.findViewById(R.id.refundIconImageView);
            View lineView = (View) refundStatusLayout.findViewById(R.id.lineView);

            if (refundStatusResponse.get(ind).getPayTypeName().equalsIgnoreCase("upi")){
                refundIconImageView.setImageResource(2131231579);
            } else if(refundStatusResponse.get(ind).getPayTypeName().equalsIgnoreCase("abhicash")){
                refundIconImageView.setImageResource(2131231534);
            } else{
                refundIconImageView.setImageResource(2131231225);
            }

            refundAmountTextView.setText(getResources().getString(R.string.rupee_string) + refundStatusResponse.get(ind).getAmount());
            payTypeNameTextView.setText(refundStatusResponse.get(ind).getPayTypeName());
            if (refundStatusResponse.get(ind).getRefundText() != null && !refundStatusResponse.get(ind).getRefundText().equalsIgnoreCase(""))
                refundTextView.setText(refundStatusResponse.get(ind).getRefundText());
            else
                refundTextView.setVisibility(View.GONE);
            if (refundStatusResponse.get(ind).getStatus() != null) {
                if (refundStatusResponse.get(ind).getStatus().equalsIgnoreCase("REFUNDED")) {
                    refundStatusTextView.setTextColor(getResources().getColor(R.color.greenColor));
                    refundAmountTextView.setTextColor(getResources().getColor(R.color.greenColor));
                } else if (refundStatusResponse.get(ind).getStatus().equalsIgnoreCase("INPOGRESS")) {
                    refundStatusTextView.setTextColor(getResources().getColor(R.color.orangeColor));
                    refundAmountTextView.setTextColor(getResources().getColor(R.color.orangeColor));
                } else {
                    refundStatusTextView.setTextColor(getResources().getColor(R.color.searchBackGround));
                    refundAmountTextView.setTextColor(getResources().getColor(R.color.searchBackGround));
                }
                refundStatusTextView.setText(refundStatusResponse.get(ind).getStatus());
            }

            if (ind == refundStatusResponse.size() - 1) {
                lineView.setVisibility(View.GONE);
            }
            refundStatusAmountListLayout.addView(refundStatusLayout);
        }
    }

    // Opens the url in the in-app web page with the given title.
    private void openWebView(String url, String title) {
        Intent intent = new Intent(this, ABPwaWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // isPostData is passed as the string "0", not a boolean.
        intent.putExtra("isPostData", "0");
        startActivity(intent);
    }

    /**
     * Shows the final confirmation dialog used by the wallet, original-mode and verified-UPI
     * proceed paths. Its proceed button dismisses the dialog and clicks yesButton, where the
     * confirm request is built.
     */
    private void confirmCancellation() {
        final Dialog offerDialog = new Dialog(this, R.style.CustomAlertDialog);
        offerDialog.setContentView(R.layout.confirmation_cancellation_offer);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        Window window = offerDialog.getWindow();
        // If the dialog has no window, nothing is wired or shown.
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            // The dialog is 80 percent of the screen width, so a 1080-pixel screen gives 864
            // pixels. The height wraps the content.
            double width = getResources().getDisplayMetrics().widthPixels * 0.80;
            layoutParams.width = (int) width;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);


            CardView confirmCancelSubmitButton = (CardView) offerDialog.findViewById(R.id.proceedButton);
            CardView cancelConfirmButton = (CardView) offerDialog.findViewById(R.id.noButton);
            ImageView closeDialog = (ImageView) offerDialog.findViewById(R.id.closeDialogimageView);

            closeDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (offerDialog != null && offerDialog.isShowing()) {
                        offerDialog.dismiss();
                    }
                }
            });

            confirmCancelSubmitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (offerDialog != null && offerDialog.isShowing()) {
                        offerDialog.dismiss();
                    }
                    yesButton.performClick();
                }
            });

            cancelConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (offerDialog != null && offerDialog.isShowing()) {
                        offerDialog.dismiss();
                    }
                }
            });

            // A transparent background lets the layout's own card show without the default dialog
            // frame.
            offerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            offerDialog.setCancelable(true);
            offerDialog.show();
        }
    }

    /**
     * Shows the waived-off text. With prime "1" the text is coloured with start_time_color, gets a
     * blue "T&C" suffix and opens the prime screen on tap. Otherwise it is green and a tap only
     * logs. Each call replaces the click listener.
     */
    private void setTermsText(String cancellationPolicyText) {
        Spannable spannable = new SpannableString(cancellationPolicyText);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(prime != null && prime.equalsIgnoreCase("1") ? R.color.start_time_color : R.color.greenColor)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cancelChargeText.setText(spannable);
        Spannable tncText = new SpannableString("T&C");
        tncText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.waived_tnc_blue_color_in_trips)), 0, tncText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (prime != null && prime.equalsIgnoreCase("1")) {
            cancelChargeText.append(tncText);
        }
        cancelChargeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appHelper.logMessage(LOG_TAG, "Textview Click listener ");
                if (prime != null && prime.equalsIgnoreCase("1")) {
                    openPrimeScreen();
                }
            }
        });
    }


    /**
     * Sets the refund title, bound to refundAmountTitleTextView, to the refund_amount string
     * followed by an "(approx)" suffix in the error text colour.
     */
    private void setRefundAmountLabel() {
        Spannable refundAmountSpannable = new SpannableString(getResources().getString(R.string.refund_amount));
        refundAmountSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textcolor)), 0, refundAmountSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bookingIdText.setText(refundAmountSpannable + " ");

        Spannable approxTextSpannable = new SpannableString("(approx)");
        approxTextSpannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.errorTextColor)), 0, approxTextSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bookingIdText.append(approxTextSpannable);
    }

    /**
     * Decides what follows the refund amount. An empty, "0" or "0.00" amount needs only a plain
     * confirm and sets confirmCancelRequired. A null amount shows the same confirm without setting
     * the flag. Any other amount shows the refund options. The match is on exact text, so "0.0" is
     * treated as a real amount.
     */
    private void updateRefundAmountView() {
        if (cancelTicketResponse.getCancellationDetails().getReturn_amount() != null && (cancelTicketResponse.getCancellationDetails().getReturn_amount().equalsIgnoreCase("") ||
                cancelTicketResponse.getCancellationDetails().getReturn_amount().equalsIgnoreCase("0") || cancelTicketResponse.getCancellationDetails().getReturn_amount().equalsIgnoreCase("0.00"))) {
            confirmCancelRequired = true;
            mainLayout.setVisibility(View.GONE);
            confirmCancelUpiButton.setVisibility(View.VISIBLE);
            adviceText.setVisibility(View.VISIBLE);
            yesButton.setText("Yes");
        } else if (cancelTicketResponse.getCancellationDetails().getReturn_amount() == null) {
            mainLayout.setVisibility(View.GONE);
            confirmCancelUpiButton.setVisibility(View.VISIBLE);
            adviceText.setVisibility(View.VISIBLE);
            yesButton.setText("Yes");
        } else {
            updateRefundOptions();
        }
    }
    private TextView headerText;
    private TextView subHeaderText;
    private TextView infoText;
    private boolean isCancellable;
    private LinearLayout upiLayout;
    /**
     * Source and destination ids, taken from the confirm reply or the saved trip. Book again uses
     * them when there is no trip.
     */
    private String sourceId;
    private String destinationId;
    /**
     * Cleared by the UPI watcher and the remove button. The UPI action card confirms directly only
     * while this is true; otherwise it runs a verification.
     */
    private boolean upiIdVerified = false;

    /**
     * Verifies the UPI id typed in the bottom sheet. Empty text shows an error, and text that
     * appHelper.isSimpleEmail rejects shows a format error. Otherwise a verify request carrying
     * the id, plus the ticket number when known, is sent, or a no-connection dialog is shown.
     * upiId takes the text before validation.
     */
    private void submitVpaForTicket() {
        upiId = upiEditText.getText().toString();
        if (upiEditText.getText().toString().equalsIgnoreCase("")) {
            upiEditText.setError(getString(R.string.upi_empty_validation));
            upiEditText.requestFocus();
            // Clears the field's compound drawables, removing any icon next to the error.
            upiEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        } else if (!appHelper.isSimpleEmail(upiEditText.getText().toString())) {
            upiEditText.setError(getString(R.string.upi_invalid_validation));
            upiEditText.requestFocus();
        } else {

            upiEditText.setError(null);
            upiEditText.clearFocus();

            ABRequest verifyUpi = new ABRequest();
            verifyUpi.setCustomerVpa(upiId);
            if (cancelTicketResponse != null && cancelTicketResponse.getTicketdetails().getTicketNumber() != null) {
                verifyUpi.setTicketNo(cancelTicketResponse.getTicketdetails().getTicketNumber());
            }
            if (appHelper.isNetworkAvailable()) {
                showDefaultProgress();
                // The reply comes back through this activity's ABConnectionManager callback.
                // onPasswordChange is the handler here that reads a verified name and enables
                // proceed.
                ABConnectionManager.getInstance().verifyUpi(verifyUpi, ABTripDetailViewFragment.this);
            } else {
                showMessageDialog(getString(R.string.no_internet_connection));
            }

        }
    }

    /**
     * Same verification for the field in the refund-options panel, with three paths. Empty text
     * shows an error. Already-confirmed text is sent without the format check. Anything else has
     * its format checked before it is sent.
     */
    private void submitVpa() {
        upiId = upiAccountEditText.getText().toString();
        if (upiAccountEditText.getText().toString().equalsIgnoreCase("")) {
            // setFocusable is called before requestFocus so the field can take focus and show its
            // error.
            upiAccountEditText.setFocusable(true);
            upiAccountEditText.setError(getString(R.string.upi_empty_validation));
            upiAccountEditText.requestFocus();
            upiAccountEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (isCancelConfirmed) {
            // the field already holds the verified "vpa | name" text, so format validation is skipped
            upiAccountEditText.setError(null);
            upiAccountEditText.clearFocus();

            ABRequest verifyUpi = new ABRequest();
            verifyUpi.setCustomerVpa(upiId);
            if (cancelTicketResponse != null && cancelTicketResponse.getTicketdetails().getTicketNumber() != null) {
                verifyUpi.setTicketNo(cancelTicketResponse.getTicketdetails().getTicketNumber());
            }
            if (appHelper.isNetworkAvailable()) {
                showDefaultProgress();
                ABConnectionManager.getInstance().verifyUpi(verifyUpi, ABTripDetailViewFragment.this);
            } else {
                showMessageDialog(getString(R.string.no_internet_connection));
            }
        } else if (!appHelper.isSimpleEmail(upiAccountEditText.getText().toString())) {
            upiAccountEditText.setFocusable(true);
            upiAccountEditText.setError(getString(R.string.upi_invalid_validation));
            upiAccountEditText.requestFocus();

        } else {

            upiAccountEditText.setError(null);
            upiAccountEditText.clearFocus();

            ABRequest verifyUpi = new ABRequest();
            verifyUpi.setCustomerVpa(upiId);
            if (cancelTicketResponse != null && cancelTicketResponse.getTicketdetails().getTicketNumber() != null) {
                verifyUpi.setTicketNo(cancelTicketResponse.getTicketdetails().getTicketNumber());
            }
            if (appHelper.isNetworkAvailable()) {
                showDefaultProgress();
                ABConnectionManager.getInstance().verifyUpi(verifyUpi, ABTripDetailViewFragment.this);
            } else {
                showMessageDialog(getString(R.string.no_internet_connection));
            }
        }
    }


    /**
     * Handles the cancellation-details reply; a success needs status "Success" and ticket details.
     * While isRefundModeSelected is false, the reply is stored and rendered as the cancel form. A
     * reply that follows a partial-cancel reload is instead saved as a new local trip with its
     * contacts, passengers and fares, and does not replace the stored response. Failures show the
     * error view with the server message or a fallback string.
     */
    @Override
    public void onCancelTicket(CancelTicketResponse cancelTicketResponse) {
        dismissProgress();
        if (cancelTicketResponse != null && cancelTicketResponse.getStatus() != null && cancelTicketResponse.getStatus().equalsIgnoreCase("Success") && cancelTicketResponse.getTicketdetails() != null) {
            if (cancelTicketResponse.getFrequentlyAskedQues() != null && cancelTicketResponse.getFrequentlyAskedQues().getQuestions() != null && cancelTicketResponse.getFrequentlyAskedQues().getQuestions().size() > 0) {
                showFaqs(cancelTicketResponse.getFrequentlyAskedQues().getQuestions(), cancelTicketResponse.getFrequentlyAskedQues().getTitle());
            }
            // prime keeps its earlier value when the reply has none.
            if (cancelTicketResponse.getPrime() != null && !cancelTicketResponse.getPrime().equalsIgnoreCase("")) {
                prime = cancelTicketResponse.getPrime();
            }
            if (cancelTicketResponse.getAddtionalChargesText() != null && !cancelTicketResponse.getAddtionalChargesText().equalsIgnoreCase("")) {
                additionalChargesLayout.setVisibility(View.VISIBLE);
                additionalTextView.setText(cancelTicketResponse.getAddtionalChargesText());
            }
            // The stored response drives every later handler, so it is replaced only while
            // isRefundModeSelected is false.
            if (!isRefundModeSelected) {
                this.cancelTicketResponse = cancelTicketResponse;
                populateTicketDetails();

            } else {
                // The saved row uses "dd-MMM-yyyy", the pattern bindTripDetails parses, and keeps
                // the raw text if parsing fails.
                savedTrip = new ABTrip();
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat mDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

                try {
                    cal.setTime(mDateFormat.parse(cancelTicketResponse.getTicketdetails().getJourney_Date()));
                    SimpleDateFormat newFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                    String journeyDate = newFormat.format(cal.getTime());
                    savedTrip.setJourneyDate(journeyDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                    savedTrip.setJourneyDate(cancelTicketResponse.getTicketdetails().getJourney_Date());
                }
                // The type is the same upcoming string that onTripResponse compares against to pick
                // the upcoming FAQ list.
                savedTrip.setType(getResources().getString(R.string.upcoming));
                savedTrip.setBoardingPlace(cancelTicketResponse.getTicketdetails().getBoarding_Place_Name());
                savedTrip.setBoardingTime(cancelTicketResponse.getTicketdetails().getBoardingTimeTwfFormat());
                String layoutType = cancelTicketResponse.getTicketdetails().getLayoutType();
                appHelper.identity(layoutType);
                savedTrip.setBusType(layoutType);
                savedTrip.setSource(cancelTicketResponse.getTicketdetails().getSource_name());
                savedTrip.setDestination(cancelTicketResponse.getTicketdetails().getDest_name());
                savedTrip.setName(cancelTicketResponse.getTicketdetails().getName());
                savedTrip.setOperatorName(cancelTicketResponse.getTicketdetails().getOperatorName());
                savedTrip.setStartTime(cancelTicketResponse.getTicketdetails().getBusStartTimeTwfFormat());
                savedTrip.setTotalAmount(cancelTicketResponse.getTicketdetails().getCollect_amt());
                savedTrip.setTicketNo(cancelTicketResponse.getTicketdetails().getTicketNumber());
                savedTrip.setSelectedSeats(cancelTicketResponse.getTicketdetails().getAdult_Seats());
                if (this.sourceId != null) {
                    savedTrip.setSourceId(this.sourceId);
                }
                if (this.destinationId != null) {
                    savedTrip.setDestinationId(this.destinationId);
                }
                // The phone number comes from the trip, or else from the mobile extra of the
                // cancel-ticket entry path.
                if (trip != null && trip.getPhone_number() != null) {
                    savedTrip.setPhone_number(trip.getPhone_number());
                } else {
                    savedTrip.setPhone_number(this.emailAddress);
                }
                // Book type "1" is the value sendAnalyticsEvent reports as a bus booking.
                savedTrip.setBookType("1");
                if (cancelTicketResponse != null && cancelTicketResponse.getTicketdetails() != null
                        && cancelTicketResponse.getTicketdetails().getLandMark() != null) {
                    savedTrip.setLandmark(cancelTicketResponse.getTicketdetails().getLandMark());
                }
                if (trip != null && trip.getVehicleNumber() != null && trip.getVehicleNumber().trim().length() > 0) {
                    savedTrip.setVehicleNumber(trip.getVehicleNumber());
                }
                // isLoggedIn "0" marks the row as a guest booking; onConfirmCancel checks it
                // before updating or reloading the row.
                savedTrip.setIsLoggedIn("0");
                if (cancelTicketResponse != null && cancelTicketResponse.getTicketdetails() != null
                        && cancelTicketResponse.getTicketdetails().getService_Tax_Amount() != null) {
                    savedTrip.setServiceTaxAmount(cancelTicketResponse.getTicketdetails().getService_Tax_Amount());
                }
                if (cancelTicketResponse != null && cancelTicketResponse.getTicketdetails() != null
                        && cancelTicketResponse.getTicketdetails().getDiscount_Amt() != null) {
                    savedTrip.setDiscountAmt(cancelTicketResponse.getTicketdetails().getDiscount_Amt());
                }
                if (cancelTicketResponse != null && cancelTicketResponse.getTicketdetails() != null
                        && cancelTicketResponse.getTicketdetails().getReportingTimeTwfFormat() != null) {
                    savedTrip.setReportingTime(cancelTicketResponse.getTicketdetails().getReportingTimeTwfFormat());
                }
                if (cancelTicketResponse != null && cancelTicketResponse.getTicketdetails() != null
                        && cancelTicketResponse.getTicketdetails().getInsuranceAmt() != null) {
                    savedTrip.setInsuranceAmt(cancelTicketResponse.getTicketdetails().getInsuranceAmt());
                }
                if (cancelTicketResponse != null && cancelTicketResponse.getTicketdetails() != null
                        && cancelTicketResponse.getTicketdetails().getAbhiCash() != null) {
                    savedTrip.setAbhicash(cancelTicketResponse.getTicketdetails().getAbhiCash());
                }
                if (cancelTicketResponse != null && cancelTicketResponse.getTicketdetails() != null
                        && cancelTicketResponse.getTicketdetails().getBoardingTimeTwfFormat() != null) {
                    savedTrip.setBoardingTimeTwfFormat(cancelTicketResponse.getTicketdetails().getBoardingTimeTwfFormat());
                }
                if (cancelTicketResponse != null && cancelTicketResponse.getTicketdetails() != null
                        && cancelTicketResponse.getTicketdetails().getReportingTimeTwfFormat() != null) {
                    savedTrip.setReportingTimeTwfFormat(cancelTicketResponse.getTicketdetails().getReportingTimeTwfFormat());
                }
                if (cancelTicketResponse != null && cancelTicketResponse.getTicketdetails() != null
                        && cancelTicketResponse.getTicketdetails().getBusStartTimeTwfFormat() != null) {
                    savedTrip.setStartTimeTwfFormat(cancelTicketResponse.getTicketdetails().getBusStartTimeTwfFormat());
                }
                if (cancelTicketResponse != null && cancelTicketResponse.getTicketdetails() != null
                        && cancelTicketResponse.getTicketdetails().getDroppingPlace() != null) {
                    savedTrip.setDroppingPlace(cancelTicketResponse.getTicketdetails().getDroppingPlace());
                }
                if (trip != null && trip.getServiceNumber() != null) {
                    savedTrip.setServiceNumber(trip.getServiceNumber());
                }
                // Contacts are saved under the ticket number so onCreate can find them by ticket.
                saveContactDetails(cancelTicketResponse, cancelTicketResponse.getTicketdetails().getTicketNumber());
                savedTrip.save();

                // Null passenger fields are stored as empty strings, so later seat comparisons
                // with equalsIgnoreCase never get a null receiver.
                for (ABCancelPassengerDetails details : cancelTicketResponse.getPassengerdetails()) {
                    TripPassengers tripPassenger = new TripPassengers();
                    if (details.getAge() != null) {
                        tripPassenger.setAge(details.getAge());
                    } else {
                        tripPassenger.setAge("");
                    }
                    if (details.getGENDER_TYPE() != null) {
                        tripPassenger.setGenderType(details.getGENDER_TYPE());
                    } else {
                        tripPassenger.setGenderType("");
                    }
                    if (details.getPassenger_Name() != null) {
                        tripPassenger.setPassengerName(details.getPassenger_Name());
                    } else {
                        tripPassenger.setPassengerName("");
                    }
                    if (details.getSeat_Num() != null) {
                        tripPassenger.setSeatNum(details.getSeat_Num());
                    } else {
                        tripPassenger.setSeatNum("");
                    }
                    if (cancelTicketResponse.getTicketdetails().getTicketNumber() != null) {
                        tripPassenger.setTicket(cancelTicketResponse.getTicketdetails().getTicketNumber());
                    } else {
                        tripPassenger.setTicket("");
                    }
                    tripPassenger.save();
                }

                // Fare rows are stored with the same ticket number that bindTripDetails queries
                // by.
                if (cancelTicketResponse.getFareDetails() != null) {
                    for (ABTripFareDetails details : cancelTicketResponse.getFareDetails()) {
                        ABFareInfoResponse fareInfo_obj = new ABFareInfoResponse();
                        if (details != null) {
                            if (cancelTicketResponse.getTicketdetails() != null && cancelTicketResponse.getTicketdetails().getTicketNumber() != null) {
                                fareInfo_obj.setTicketNo(cancelTicketResponse.getTicketdetails().getTicketNumber());
                            }
                            if (details.getAmount() != null)
                                fareInfo_obj.setAmount(details.getAmount());
                            if (details.getTitle() != null)
                                fareInfo_obj.setTitle(details.getTitle());
                            if (details.getType() != null)
                                fareInfo_obj.setType(details.getType());
                            fareInfo_obj.save();
                        }
                    }
                }
                isRefundModeSelected = true;
            }
            // Runs in both branches with the new reply, so the summary always reflects the latest
            // response.
            showCancelDetails(cancelTicketResponse);

        } else {
            if (!isRefundModeSelected) {
                showLoadingState();
                messageText.setText((cancelTicketResponse != null && cancelTicketResponse.getMessage() != null) ? cancelTicketResponse.getMessage() : getString(R.string.retreive_ticket_error));
            } else {
                showLoadingState();
                messageText.setText((cancelTicketResponse != null && cancelTicketResponse.getMessage() != null) ? cancelTicketResponse.getMessage() : getString(R.string.something_went_wrong));
            }
        }

    }

    /**
     * On a successful reply, chooses the FAQ list for the trip's type: the upcoming list for
     * upcoming trips and the cancelled list for cancelled ones, each only when non-empty. An
     * unsuccessful reply shows a message dialog. Exceptions are printed.
     */
    @Override
    public void onTripResponse(ABTripResponse response) {
        try {
            dismissProgress();
            if (response != null && response.getStatus() != null && response.getStatus().equalsIgnoreCase("success")) {
                if (response.getFrequentlyAskedQues() != null) {
                    if (response.getFrequentlyAskedQues().getTitle() != null) {
                        faqTitle = response.getFrequentlyAskedQues().getTitle();
                    }
                    if (trip != null) {
                        if (trip.getType() != null && trip.getType().equalsIgnoreCase(getString(R.string.upcoming))) {
                            if (response.getFrequentlyAskedQues().getUpcoming() != null && response.getFrequentlyAskedQues().getUpcoming().getQuestions() != null && response.getFrequentlyAskedQues().getUpcoming().getQuestions().size() > 0)
                                faqList = response.getFrequentlyAskedQues().getUpcoming().getQuestions();
                        }
                        if (trip.getType() != null && trip.getType().equalsIgnoreCase(getString(R.string.cancelled))) {
                            if (response.getFrequentlyAskedQues().getCancelled() != null && response.getFrequentlyAskedQues().getCancelled().getQuestions() != null && response.getFrequentlyAskedQues().getCancelled().getQuestions().size() > 0)
                                faqList = response.getFrequentlyAskedQues().getCancelled().getQuestions();
                        }
                    }

                    // Runs even when no list matched, in which case faqList keeps its earlier
                    // value; an exception from showFaqs is caught below.
                    showFaqs(faqList, faqTitle);
                }

            } else {
                showMessageDialog((response != null && response.getMessage() != null) ? response.getMessage() : getString(R.string.something_went_wrong));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a successful UPI verification. The verified card replaces the form and the returned
     * name becomes upiName. When both id and name are known, the panel field becomes "id | name"
     * with "Yes, Proceed" and "No" labels, and isCancelConfirmed is set so that submitVpa skips
     * the format check. A server message appears as a tooltip under the verified icon. On failure
     * the message becomes the error on both UPI fields.
     */
    @Override
    public void onPasswordChange(ABLoginResponse loginResponse) {
        dismissProgress();
        if (loginResponse != null && loginResponse.getStatus() != null && loginResponse.getStatus().equalsIgnoreCase("success")) {
            contentLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            if (loginResponse.getCustomerName() != null) {
                customerNameText.setText(loginResponse.getCustomerName());
                upiName = loginResponse.getCustomerName();
            }
            if (upiId != null) {
                upiIdText.setText(upiId);
            }
            if (upiId != null && upiName != null) {
                upiAccountEditText.setText(upiId + " | " + upiName);
                upiVerifyAndProceedTextView.setText("Yes, Proceed");
                closeButton.setText("No");
                isCancelConfirmed = true;
                upiConfirmationText.setVisibility(View.VISIBLE);
            }
            proceedButton.setEnabled(true);
            proceedButton.setAlpha(1.0f);
            if (loginResponse.getMessage() != null) {
                Tooltip.Builder builder = new Tooltip.Builder(locationIcon, R.style.Tooltip);
                builder.setGravity(Gravity.BOTTOM);
                builder.setText(loginResponse.getMessage());
                builder.setCancelable(true);
                builder.setTextColor(getResources().getColor(R.color.white));
                tooltip = builder.show();
            }
        } else {
            if (loginResponse != null && loginResponse.getMessage() != null) {
                upiEditText.setError(loginResponse.getMessage());
                upiAccountEditText.setFocusable(true);
                upiAccountEditText.setError(loginResponse.getMessage());
                upiAccountEditText.requestFocus();
            }
        }
    }

    /**
     * Sends one of three named events with booking details. Book types "1", "2" and "3" map to
     * Bus, Hotel and Rental and decide which date fields are added. For "cancellations" the refund
     * mode is wallet if chosen, then upi when isPartialCancel is set, else original payment mode.
     */
    public void sendAnalyticsEvent(String eventName) {
        if (appHelper != null) {
            appHelper = AppPreferences.getInstance();
        }
        HashMap<String, Object> eventValue = new HashMap<>();
        if (eventName.equalsIgnoreCase("resend_booking_details") || eventName.equalsIgnoreCase("booking_details")) {
            if (trip != null) {
                if (trip.getBookType() != null && trip.getBookType().equalsIgnoreCase("1")) {
                    eventValue.put("business", "Bus");
                    if (trip.getJourneyDate() != null) {
                        eventValue.put("departure_time", trip.getJourneyDate());
                    }
                } else if (trip.getBookType() != null && trip.getBookType().equalsIgnoreCase("2")) {
                    eventValue.put("business", "Hotel");
                    if (trip.getCheckin_date() != null) {
                        eventValue.put("checkin_date", trip.getCheckin_date());
                    }
                } else if (trip.getBookType() != null && trip.getBookType().equalsIgnoreCase("3")) {
                    eventValue.put("business", "Rental");
                    if (trip.getStartDate() != null) {
                        eventValue.put("departure_date", trip.getStartDate());
                    }
                }
            }
            // For the resend event, the mode is Mobile or Email depending on which target the
            // resend request carried.
            if (eventName.equalsIgnoreCase("resend_booking_details")) {
                if (cancelRequest != null && cancelRequest.getSend_to_mobile() != null) {
                    eventValue.put("mode", "Mobile");
                } else if (cancelRequest != null && cancelRequest.getSend_to_email() != null) {
                    eventValue.put("mode", "Email");
                }
            }
            if (user != null) {
                eventValue.put("isloggedin", true);
            } else {
                eventValue.put("isloggedin", false);
            }
            appHelper.trackCleverTapEvent(eventName, eventValue);
        } else if (eventName.equalsIgnoreCase("booking_book_again")) {
            if (trip != null) {
                if (trip.getBookType() != null && trip.getBookType().equalsIgnoreCase("1")) {
                    eventValue.put("business", "Bus");

                } else if (trip.getBookType() != null && trip.getBookType().equalsIgnoreCase("2")) {
                    eventValue.put("business", "Hotel");

                } else if (trip.getBookType() != null && trip.getBookType().equalsIgnoreCase("3")) {
                    eventValue.put("business", "Rental");
                }
            }
            appHelper.trackCleverTapEvent(eventName, eventValue);
        } else if (eventName.equalsIgnoreCase("cancellations")) {
            if (trip != null) {
                if (trip.getBookType() != null && trip.getBookType().equalsIgnoreCase("1")) {
                    eventValue.put("business", "Bus");
                    if (trip.getJourneyDate() != null) {
                        eventValue.put("departure_date", trip.getJourneyDate());
                    }
                    if (trip.getTotalAmount() != null) {
                        eventValue.put("booking_amount", trip.getTotalAmount());
                    }
                } else if (trip.getBookType() != null && trip.getBookType().equalsIgnoreCase("2")) {
                    eventValue.put("business", "Hotel");
                    if (trip.getCheckin_date() != null) {
                        eventValue.put("checkin_date", trip.getCheckin_date());
                    }
                    if (trip.getCheckout_date() != null) {
                        eventValue.put("checkout_date", trip.getCheckout_date());
                    }
                    if (trip.getCollect_amount() != null) {
                        eventValue.put("booking_amount", trip.getCollect_amount());
                    }
                } else if (trip.getBookType() != null && trip.getBookType().equalsIgnoreCase("3")) {
                    eventValue.put("business", "Rental");
                    if (trip.getStartDate() != null) {
                        eventValue.put("departure_date", trip.getStartDate());
                    }
                    if (trip.getEndDate() != null) {
                        eventValue.put("return_date", trip.getEndDate());
                    }
                    if (trip.getTotalAmount() != null) {
                        eventValue.put("booking_amount", trip.getTotalAmount());
                    }
                }
                if (trip.getTicketNo() != null) {
                    eventValue.put("reference", trip.getTicketNo());
                }
                if (trip.getSource() != null) {
                    eventValue.put("source", trip.getSource());
                }
                if (trip.getSourceId() != null) {
                    eventValue.put("source_id", trip.getSourceId());
                }
                if (trip.getDestination() != null) {
                    eventValue.put("destination", trip.getDestination());
                }
                if (trip.getDestinationId() != null) {
                    eventValue.put("destination_id", trip.getDestinationId());
                }
                if (trip.getOperatorName() != null) {
                    eventValue.put("bus_operator", trip.getOperatorName());
                }
                if (trip.getHotel_name() != null) {
                    eventValue.put("hotel_name", trip.getHotel_name());
                }
                if (trip.getCity_name() != null) {
                    eventValue.put("city_name", trip.getCity_name());
                }
            }
            if (abhicashWalletSelected) {
                eventValue.put("refund_mode", "abhicash");
            } else if (isPartialCancel) {
                eventValue.put("refund_mode", "upi");
            } else {
                eventValue.put("refund_mode", "original_payment_mode");
            }
            if (cancelTicketResponse != null && cancelTicketResponse.getCancellationDetails() != null) {
                if (cancelTicketResponse.getCancellationDetails().getIsPartialCancellable() != null) {
                    // Reported as partial when the passenger count differs from the number of
                    // selected seats; 3 passengers with 2 selected seats gives true.
                    if (cancelTicketResponse.getPassengerdetails() != null && cancelTicketResponse.getPassengerdetails().size() != selectedSeats.size()) {
                        eventValue.put("partial_cancellation", true);
                    } else {
                        eventValue.put("partial_cancellation", false);
                    }
                } else {
                    eventValue.put("partial_cancellation", false);
                }
                eventValue.put("cancellation_origin", analyticsSource);
                if (cancelTicketResponse.getCancellationDetails().getReturn_amount() != null) {
                    eventValue.put("refund_amount", cancelTicketResponse.getCancellationDetails().getReturn_amount());
                }
            }
            appHelper.trackEventEverywhere(eventName, eventValue);
        }
    }
    /**
     * boardingPointText is bound to newPnrTitleTextView and appears with the new PNR after a
     * partial cancellation. arrivalText, boardingTimeText2 and busStartTimeText fill the
     * confirmation card, and cancelDurationText shows the cancelled seats.
     */
    private TextView boardingPointText, cancelDetailText, busStartTimeText, arrivalText, boardingTimeText2, cancelDurationText, newPnrTextView, confirmPassengerNameTextView, confirmOperatorNameTextView;

    /**
     * Label of the refund card, changed to "HOME" once the booking is cancelled.
     */
    private ABCustomTextView cancelButtonText;
    /**
     * Contacts read from the local table for the trip's ticket in onCreate.
     */
    private ArrayList<BusContactDetails> contactDetails;

    /**
     * Handles the confirm reply. On success it reports the cancellation, shows the message and
     * fills the cancelled view; for a partial cancellation it also reloads the remaining ticket.
     * An already-cancelled reply updates the local trip in the same way. Any other failure shows a
     * dialog.
     */
    @Override
    public void onConfirmCancel(ConfirmCancelResponse confirmCancelResponse) {
        dismissProgress();
        if (confirmCancelResponse != null) {
            if (confirmCancelResponse.getStatus() != null && confirmCancelResponse.getStatus().equalsIgnoreCase("Success")) {
                if (cancelTicketResponse != null && cancelTicketResponse.getTicketdetails() != null) {
                    sendCancellationEvent(cancelTicketResponse.getTicketdetails(), confirmCancelResponse);
                }

                if (confirmCancelResponse != null) {
                    if (confirmCancelResponse.getMessage() != null) {
                        showMessageDialog(confirmCancelResponse.getMessage());
                    } else {
                        showMessageDialog(getString(R.string.cancel_success));
                    }
                }

                trackCancelTicketClick();
                cancellationFlag = true;
                // A fresh LoadDetails with the current time and sync status false is saved for
                // both the wallet and the trips data, as in every path here that changes a
                // booking.
                LoadDetails details = new LoadDetails();
                details.setSyncDate(appHelper.formatCurrentDateTime());
                details.setSyncStatus(false);
                appHelper.setAbhicashLoadDetails(details);
                appHelper.setTripsLoadDetails(details);

                // The confirmation fields come partly from the reply and partly from the stored
                // cancellation response.
                cancelInfoTextView.setText(getString(R.string.rupee_string) + confirmCancelResponse.getReturn_amount());
                cancelDurationText.setText(confirmCancelResponse.getCancelled_seats());
                arrivalText.setText(cancelTicketResponse.getTicketdetails().getBoarding_Place_Name());
                boardingTimeText2.setText(cancelTicketResponse.getTicketdetails().getBoardingTimeTwfFormat());
                durationText.setText(cancelTicketResponse.getTicketdetails().getLayoutType());
                confirmOperatorNameText.setText(cancelTicketResponse.getTicketdetails().getOperatorName());
                busStartTimeText.setText(cancelTicketResponse.getTicketdetails().getBusStartTimeTwfFormat());
                confirmPassengerNameText.setText(confirmCancelResponse.getName());

                if (confirmCancelResponse.getSource_Id() != null) {
                    sourceId = confirmCancelResponse.getSource_Id();
                }
                if (confirmCancelResponse.getDestination_Id() != null) {
                    destinationId = confirmCancelResponse.getDestination_Id();
                }

                // Guest users keep refund details locally
                if (user == null) {
                    // Refund rows are tagged with the ticket number so the cancelled-trip branch
                    // of onCreate can read them back by ticket_no.
                    if (confirmCancelResponse.getRefundOptions() != null && confirmCancelResponse.getRefundOptions().size() > 0) {
                        for (RefundStatusResponse refundOptions : confirmCancelResponse.getRefundOptions()) {
                            if (refundOptions != null) {
                                if (confirmCancelResponse.getTicket_num() != null) {
                                    refundOptions.setTicketNo(confirmCancelResponse.getTicket_num());
                                }

                                refundOptions.save();
                            }
                        }
                    }

                    if (confirmCancelResponse.getNonRefundFareDdetails() != null && confirmCancelResponse.getNonRefundFareDdetails().size() > 0) {
                        for (ABNonRefundDareResponse refundOptions : confirmCancelResponse.getNonRefundFareDdetails()) {
                            if (refundOptions != null) {
                                if (confirmCancelResponse.getTicket_num() != null) {
                                    refundOptions.setTicketNo(confirmCancelResponse.getTicket_num());
                                }
                                refundOptions.save();
                            }
                        }
                    }

                }

                // After the layout switch, the refund and actions cards are shown again and
                // relabelled HOME and BOOK AGAIN. cancelCompleted makes them finish the screen or
                // start a new search.
                showCancelTicketLayout();
                refundedAmountTextView.setText(getResources().getString(R.string.rupee_string) + confirmCancelResponse.getReturn_amount());

                confirmButton.setVisibility(View.GONE);
                refundCard.setVisibility(View.VISIBLE);
                actionsCard.setVisibility(View.VISIBLE);
                cancelButtonText.setText("HOME");
                resendButtonText.setText("BOOK AGAIN");
                titleText.setText(appHelper.applyRegularFont(getString(R.string.cancelled_trips) + " Ticket Details"));
                cancelCompleted = true;

                if (confirmCancelResponse.getReturn_amount() != null) {
                    billDetailsFareTextView.setText(getString(R.string.rupee_string) + confirmCancelResponse.getReturn_amount());
                }

                if (confirmCancelResponse.getRefundSubTitle() != null) {
                    amountTextSubTitleTextView.setText(confirmCancelResponse.getRefundSubTitle());
                }

                if (confirmCancelResponse.getFrequentlyAskedQues() != null) {
                    if (confirmCancelResponse.getFrequentlyAskedQues().getTitle() != null) {
                        driverPhoneText.setText(confirmCancelResponse.getFrequentlyAskedQues().getTitle());
                    }

                    if (confirmCancelResponse.getFrequentlyAskedQues().getQuestions() != null && confirmCancelResponse.getFrequentlyAskedQues().getQuestions().size() > 0) {
                        showFaqs(confirmCancelResponse.getFrequentlyAskedQues().getQuestions(), confirmCancelResponse.getFrequentlyAskedQues().getTitle());

                    }
                }


                if (confirmCancelResponse.getRefundOptions() != null && confirmCancelResponse.getRefundOptions().size() > 0) {
                    populateRefundStatus(confirmCancelResponse.getRefundOptions());
                }

                if (confirmCancelResponse.getCancelledPassengersList() != null && confirmCancelResponse.getCancelledPassengersList().size() > 0) {
                    showCancelledPassengers(confirmCancelResponse.getCancelledPassengersList());
                }

                // A new PNR means only some seats were cancelled. The new PNR is shown and counted
                // as a partial cancellation; a full cancellation hides those rows.
                if (confirmCancelResponse.getNewPNR() != null) {
                    durationText.setText(confirmCancelResponse.getNewPNR());
                    boardingPointText.setVisibility(View.VISIBLE);
                    durationText.setVisibility(View.VISIBLE);
                    appHelper.logCount("Partial Cancelled Trip", 1);

                    List<ABTrip> savedTrips = null;
                    try {
                        // Looks up the stored row for the original ticket number.
                        savedTrips = SugarRecord.find(ABTrip.class, "ticket_no=?", cancelTicketResponse.getTicketdetails().getTicketNumber());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (savedTrips != null && savedTrips.size() > 0) {
                        savedTrip = new ABTrip();
                        savedTrip = savedTrips.get(0);
                    }
                    // A partial cancellation of a guest booking reloads the ticket under its new PNR
                    if (savedTrip != null && savedTrip.getIsLoggedIn() != null && savedTrip.getIsLoggedIn()
                            .equalsIgnoreCase("0")) {
                        // The reload reuses cancelRequest with the new PNR and the reply's mobile
                        // number. It sets isRefundModeSelected, so onCancelTicket saves the
                        // remaining ticket as a new local trip instead of rendering the cancel
                        // form through populateTicketDetails.
                        if (appHelper.isNetworkAvailable()) {
                            if (user != null)
                                cancelRequest.setKey(user.getKey());
                            else
                                cancelRequest.setKey("");
                            cancelRequest.setTicket_num(confirmCancelResponse.getNewPNR());
                            cancelRequest.setPhoneNum(confirmCancelResponse.getMobile());
                            isRefundModeSelected = true;
                            showDefaultProgress();
                            ABConnectionManager.getInstance().cancelTicket(cancelRequest, this);
                        } else {
                            showMessageDialog(getString(R.string.no_internet_connection));
                        }
                    }
                } else {
                    appHelper.logCount("Cancelled Trip", 1);
                    durationText.setVisibility(View.GONE);
                    boardingPointText.setVisibility(View.GONE);
                }
                // Looks up the original ticket's saved row again. For a guest booking, that row is
                // marked cancelled and updated with the reply's seats, amounts and texts.
                List<ABTrip> savedTrips = null;
                try {
                    savedTrips = SugarRecord.find(ABTrip.class, "ticket_no=?", cancelTicketResponse.getTicketdetails().getTicketNumber());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (savedTrips != null && savedTrips.size() > 0) {
                    savedTrip = new ABTrip();
                    savedTrip = savedTrips.get(0);
                }
                if (savedTrip != null && savedTrip.getIsLoggedIn() != null && savedTrip.getIsLoggedIn()
                        .equalsIgnoreCase("0")) {
                    if (savedTrip.getSourceId() != null) {
                        sourceId = savedTrip.getSourceId();
                    }
                    if (savedTrip.getDestinationId() != null) {
                        destinationId = savedTrip.getDestinationId();
                    }
                    if (confirmCancelResponse.getAdult_Seats() != null) {
                        savedTrip.setSelectedSeats(confirmCancelResponse.getAdult_Seats());
                    }
                    if (confirmCancelResponse.getReturn_amount() != null) {
                        savedTrip.setReturnAmount(confirmCancelResponse.getReturn_amount());
                    }
                    if (confirmCancelResponse.getWaivedOffText() != null && confirmCancelResponse.getWaivedOffText().equalsIgnoreCase("")) {
                        savedTrip.setWaivedOffText(confirmCancelResponse.getWaivedOffText());
                    }
                    if (confirmCancelResponse.getNonRefundableAmount() != null) {
                        savedTrip.setNonRefundableAmount(confirmCancelResponse.getNonRefundableAmount());
                    }
                    if (confirmCancelResponse.getTotalAmount() != null) {
                        savedTrip.setTotalAmount(confirmCancelResponse.getTotalAmount());
                    }
                    if (confirmCancelResponse.getRefundSubTitle() != null) {
                        savedTrip.setRefundSubTitle(confirmCancelResponse.getRefundSubTitle());
                    }
                    if (confirmCancelResponse.getAmountPaidSubText() != null) {
                        savedTrip.setAmountPaidSubText(confirmCancelResponse.getAmountPaidSubText());
                    }
                    // Marked with the cancelled type string, so bindTripDetails and onCreate treat
                    // it as a cancelled trip when it is reopened.
                    savedTrip.setType(getString(R.string.cancelled));
                    savedTrip.save();

                    passengers = (ArrayList<TripPassengers>) SugarRecord.find(TripPassengers.class, "ticket=?",
                            cancelTicketResponse.getTicketdetails().getTicketNumber());

                    // After a partial cancellation, only the cancelled seats stay under the
                    // original ticket and the other passenger rows are deleted. The
                    // cancelled-seats string is split on commas without trimming and compared
                    // ignoring case. With seats A1, A2 and A3 and cancelled "A1,A2", the A3 row is
                    // deleted.
                    if (confirmCancelResponse.getNewPNR() != null && confirmCancelResponse.getNewPNR().length() > 0) {
                        if (passengers != null && passengers.size() > 0) {
                            for (int count = 0; count < passengers.size(); count++) {
                                String[] cancelled_seatList = null;
                                if (confirmCancelResponse.getCancelled_seats()
                                        .contains(",")) {
                                    String[] cancelledSeats = new String[confirmCancelResponse.getCancelled_seats().split(",").length];
                                    cancelledSeats = confirmCancelResponse.getCancelled_seats().split(",");
                                    cancelled_seatList = cancelledSeats;
                                } else {
                                    String[] cancelledSeats = {confirmCancelResponse.getCancelled_seats()};
                                    cancelled_seatList = cancelledSeats;
                                }

                                boolean isCancelledSeat = false;
                                for (String cancelled : cancelled_seatList) {
                                    if (passengers.get(count).getSeatNum().equalsIgnoreCase(cancelled)) {
                                        isCancelledSeat = true;
                                    }
                                }
                                if (!isCancelledSeat) {
                                    // Deletes the Sugar record for that passenger.
                                    passengers.get(count).delete();
                                }
                            }
                        }
                    }
                    passengers = (ArrayList<TripPassengers>) SugarRecord.find(TripPassengers.class, "ticket=?",
                            cancelTicketResponse.getTicketdetails().getTicketNumber());
                }
                // The fare sections and the wallet row belong to the cancel form, so they are
                // hidden once it is done.
                cancelFormLayout2.setVisibility(View.GONE);
                cancelFormLayout.setVisibility(View.GONE);
                abhiCashLayout2.setVisibility(View.GONE);

                if (confirmCancelResponse.getWaivedOffText() != null && !confirmCancelResponse.getWaivedOffText().equalsIgnoreCase("")) {
                    savedTrip.setWaivedOffText(confirmCancelResponse.getWaivedOffText());
                    waivedOffLayout.setVisibility(View.VISIBLE);
                    setTermsText(confirmCancelResponse.getWaivedOffText());

                }

                if (confirmCancelResponse.getService_number() != null && !confirmCancelResponse.getService_number().equalsIgnoreCase("")) {
                    serviceNumberText.setText(confirmCancelResponse.getService_number());
                    serviceNumberLayout.setVisibility(View.VISIBLE);
                }
            } else {
                messageText.setVisibility(View.VISIBLE);
                // Already-cancelled reply: the message is shown and the sync markers and
                // cancellationFlag are set. A guest's saved trip is then marked cancelled, using
                // the seats from the request.
                if (confirmCancelResponse.getIs_already_cancelled() != null &&
                        confirmCancelResponse.getIs_already_cancelled().equalsIgnoreCase("yes")) {
                    if ((confirmCancelResponse.getMessage() != null)) {
                        messageText.setText(confirmCancelResponse.getMessage());
                    } else {
                        messageText.setText(getString(R.string.alreadycancel_error));
                    }
                    cancellationFlag = true;
                    LoadDetails details = new LoadDetails();
                    details.setSyncDate(appHelper.formatCurrentDateTime());
                    details.setSyncStatus(false);
                    appHelper.setAbhicashLoadDetails(details);
                    appHelper.setTripsLoadDetails(details);


                    showLoadingState();
                    List<ABTrip> savedTrips = null;
                    try {
                        savedTrips = SugarRecord.find(ABTrip.class, "ticket_no=?", cancelTicketResponse.getTicketdetails().getTicketNumber());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (savedTrips != null && savedTrips.size() > 0) {
                        savedTrip = new ABTrip();
                        savedTrip = savedTrips.get(0);
                    }

                    if (savedTrip != null && savedTrip.getIsLoggedIn() != null && savedTrip.getIsLoggedIn()
                            .equalsIgnoreCase("0")) {
                        if (savedTrip.getSourceId() != null) {
                            sourceId = savedTrip.getSourceId();
                        }
                        if (savedTrip.getDestinationId() != null) {
                            destinationId = savedTrip.getDestinationId();
                        }
                        if (cancelRequest.getCancel_seats() != null) {
                            savedTrip.setSelectedSeats(cancelRequest.getCancel_seats());
                        }
                        if (confirmCancelResponse.getReturn_amount() != null) {
                            savedTrip.setTotalAmount(confirmCancelResponse.getReturn_amount());
                        }

                        savedTrip.setType(getString(R.string.cancelled));
                        savedTrip.save();
                        passengers = (ArrayList<TripPassengers>) SugarRecord.find(TripPassengers.class, "ticket=?",
                                cancelTicketResponse.getTicketdetails().getTicketNumber());

                        if (confirmCancelResponse.getNewPNR() != null && confirmCancelResponse.getNewPNR().length() > 0) {
                            if (passengers != null && passengers.size() > 0) {
                                for (int count = 0; count < passengers.size(); count++) {
                                    String[] cancelled_seatList = null;
                                    if (cancelRequest.getCancel_seats() != null && cancelRequest.getCancel_seats()
                                            .contains(",")) {
                                        String[] cancelledSeats = new String[cancelRequest.getCancel_seats().split(",").length];
                                        cancelledSeats = cancelRequest.getCancel_seats().split(",");
                                        cancelled_seatList = cancelledSeats;
                                    } else {
                                        String[] cancelledSeats = {cancelRequest.getCancel_seats()};
                                        cancelled_seatList = cancelledSeats;
                                    }

                                    boolean isCancelledSeat = false;
                                    for (String cancelled : cancelled_seatList) {
                                        if (passengers.get(count).getSeatNum().equalsIgnoreCase(cancelled)) {
                                            isCancelledSeat = true;
                                        }
                                    }
                                    if (!isCancelledSeat) {
                                        passengers.get(count).delete();
                                    }
                                }
                            }
                        }
                        passengers = (ArrayList<TripPassengers>) SugarRecord.find(TripPassengers.class, "ticket=?",
                                cancelTicketResponse.getTicketdetails().getTicketNumber());
                    }
                } else {

                    // Any other failure shows the server message or a generic cancel error.
                    if (confirmCancelResponse.getMessage() != null) {
                        showMessageDialog(confirmCancelResponse.getMessage());
                    } else {
                        showMessageDialog(getString(R.string.cancel_error));
                    }
                }
            }
        } else {
            showMessageDialog(getString(R.string.something_went_wrong));
        }
    }


    /**
     * Sends a booking-details event when a contact is called or copied. The pnr argument receives
     * the contact number and is stored under driver_call for a call and driver_copy otherwise,
     * with two booleans saying which action happened.
     */
    public void trackBookingDetailsEvent(String screenName, String pnr, String action, String event) {
        if (screenName.equalsIgnoreCase("booking_details_page")) {
            HashMap<String, Object> valuesMap = new HashMap<>();
            if (event.equalsIgnoreCase("call"))
                valuesMap.put("driver_call", pnr);
            else
                valuesMap.put("driver_copy", pnr);

            valuesMap.put("bus_helpline_call", event.equalsIgnoreCase("call"));
            valuesMap.put("bus_helpline_copy", event.equalsIgnoreCase("copy"));
            appHelper.trackEventEverywhere(screenName, valuesMap);
        }
    }

    /**
     * Any trip request error shows the generic message; the error text itself is not shown.
     */
    @Override
    public void onTripError(String errorMessage) {
        dismissProgress();
        showMessageDialog(getString(R.string.something_went_wrong));
    }

    /**
     * Switches to the error view with the generic message.
     */
    @Override
    public void onCancelTicketError(String errorMessage) {
        dismissProgress();
        showLoadingState();
        messageText.setText(getString(R.string.something_went_wrong));
    }

    /**
     * Request 13 is the feedback screen; returning from it finishes this screen with result 1003.
     * Request 1001 is login, started from the wallet row or the prime screen: a returned user is
     * saved and the wallet refund is selected.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 13 -> {
                setResult(1003, new Intent());
                finish();
            }
            case 1001 -> {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        User user = (User) extras.get("user");
                        this.user = user;
                        appHelper.saveUser(user);
                        callIcon.setImageDrawable(getResources().getDrawable(2131231207));
                        // The wallet becomes the refund choice right after login, without another
                        // tap.
                        abhicashWalletSelected = true;
                    }
                }
            }
        }
    }

    /**
     * An open bottom sheet is closed first. Otherwise the prime rows and seat selection are reset,
     * and the exit depends on how the screen was opened. A deep link finishes with 101 and the
     * cancel-ticket entry with 1001 and is_cancelled. An open cancel or resend form returns to
     * details. Everything else marks data for re-sync and finishes with 1003.
     */
    @Override
    public void onBackPressed() {
        if (bottomSheetShown) {
            closeLayout.performClick();
        } else {
            cancelPanelLayout.setVisibility(View.GONE);
            fullRefundSubTextViewLayout.setVisibility(View.GONE);
            // Clearing the seats means a return to the cancel form starts with nothing selected
            // until the list is rebuilt.
            if (selectedSeats != null && selectedSeats.size() > 0)
                selectedSeats.clear();
            expanded = false;
            if (trip != null) {
                if (trip.getAmountPaidSubText() != null && !trip.getAmountPaidSubText().equalsIgnoreCase("")) {
                    amountTextSubTitleTextView.setText(trip.getAmountPaidSubText());
                    amountTextSubTitleTextView.setVisibility(View.VISIBLE);
                } else {
                    amountTextSubTitleTextView.setVisibility(View.GONE);

                }
            }
            appHelper.hideKeyboard(this);
            // The TAG extra must be present unless the screen was opened by a deep link, because
            // refundReference is compared next.
            if (deepLinkFlag) {
                deepLinkFlag = false;
                setResult(101);
                finish();
            } else if (refundReference.equalsIgnoreCase("ABCancelTicketFragment")) {
                Intent output = new Intent();
                output.putExtra("is_cancelled", cancellationFlag);
                setResult(1001, output);
                finish();
            } else if (action != null && !cancellationFlag) {
                if ((action.equalsIgnoreCase(getString(R.string.cancelTicket))
                        || action.equalsIgnoreCase(getString(R.string.resendticket)))) {
                    showTicketDetailsView();
                }
            } else {
                LoadDetails details = new LoadDetails();
                details.setSyncDate(appHelper.formatCurrentDateTime());
                details.setSyncStatus(false);
                appHelper.setAbhicashLoadDetails(details);
                appHelper.setTripsLoadDetails(details);
                setResult(1003, new Intent());
                finish();
            }
        }
    }

    /**
     * Request code checked by onRequestPermissionsResult; only results carrying it start the call.
     */
    private static final int REQUEST_CODE = 4387;
    private LinearLayout passengerListLayout;
    /**
     * Bound to abhiCashCloseCardView. Toggles the wallet panel without changing the selection.
     */
    private CardView abhiCashCloseCardView;
    private LinearLayout bottomFareLayout;
    /**
     * Bound to abhiCashProceedCardView. Opens the confirmation dialog when seats are selected.
     */
    private CardView abhiCashProceedCardView;
    private ImageView callDriverImageView;
    /**
     * Shows the response's additional-charges text.
     */
    private ABCustomTextView additionalTextView;
    private LinearLayout nonRefundsLayout;
    /**
     * Bound to opmNoCloseCardView. Toggles the original-mode confirmation panel.
     */
    private CardView opmNoCloseCardView;
    private LinearLayout contactLayout;
    private LinearLayout buttonsLayout;
    /**
     * Refund options subtitle, shown in the recommend colour when the response has one.
     */
    private ABCustomTextView refundOptionsSubTitle;
    /**
     * Label of the actions card, changed to "BOOK AGAIN" once the booking is cancelled.
     */
    private ABCustomTextView resendButtonText;
    private LinearLayout passengerCompleteLayout;
    /**
     * Confirmation text shown after a UPI verification and hidden when the UPI field is cleared.
     */
    private ABCustomTextView upiConfirmationText;
    /**
     * Clears the UPI field. Visible only while the field holds more than three characters.
     */
    private LinearLayout upiRemoveButton;
    private ABCustomTextView totalBillDetailsFareText;
    /**
     * Bound to originalModeRefundOptionLayout, the original-payment-mode refund option.
     */
    private LinearLayout originalModeRefundLayout;
    private LinearLayout cancellationPolicyBottomLayout;
    /**
     * When true, the confirm request carries the UPI name and id. Choosing the wallet or original
     * mode clears it.
     */
    private boolean upiRefundSelected;
    private ImageView amountPaidDroopedLineImageView;
    private TextView refundOptionUPITitle;
    private TextView confirmBusTypeText;
    private TextView refundOptionUPISubTitle;
    private TextView confirmOperatorNameText;
    private CardView cancellationLayoutFareDetails;
    /**
     * Bound to serviceTaxTextView, so it shows the service tax amount.
     */
    private TextView discountText2;
    private CardView cancellationLayoutPassengerDetails;
    private TextView confirmPassengerNameText;
    private boolean actionPending;

    /**
     * Binds all views, reads the launch extras, renders the trip or the cancellation response, and
     * wires every click handler. Order matters: appHelper, selectedSeats and the user are set up
     * before anything reads them, and the trip is bound only after the extras have been read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.app.abhibus.R.layout.activity_trip_detail);
        appHelper = AppPreferences.getInstance();
        action = null;
        // Created before any passenger list can add seats to it.
        selectedSeats = new ArrayList<String>();
        c = Calendar.getInstance();
        loadUser();

        Toolbar toolbar = (Toolbar) findViewById(com.app.abhibus.R.id.toolbar);
        setSupportActionBar(toolbar);

        busPartnerHelpLineCard = (CardView) findViewById(com.app.abhibus.R.id.busPartnerHelpLineLayout);
        busCrewCard = (CardView) findViewById(com.app.abhibus.R.id.busCrewCard);
        bottomDivider = findViewById(com.app.abhibus.R.id.vehicleNumberView);

        titleText = (TextView) findViewById(com.app.abhibus.R.id.titleTextView);
        ImageView baggageImageView = (ImageView) findViewById(com.app.abhibus.R.id.baggageImageView);
        ImageView backImageView = (ImageView) findViewById(com.app.abhibus.R.id.backImageView);
        titleText.setTypeface(appHelper.getRegularTypeface());
        refundStatusCard = (CardView) findViewById(com.app.abhibus.R.id.refundStatusCardView);
        loadingLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.busPartnerPNRLayout);
        messageText = (TextView) findViewById(com.app.abhibus.R.id.errorTextView);
        messageText.setTypeface(appHelper.getRegularTypeface());

        detailLayout = (CardView) findViewById(com.app.abhibus.R.id.detailLayout);
        // Several bindings use ids that differ from the field names; paymentInfoCard, for example,
        // is the resend layout.
        paymentInfoCard = (CardView) findViewById(com.app.abhibus.R.id.resendLayout);
        cancellationLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.cancellationLayout);
        customerLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.driverContactDetailsView);
        cancellationPolicyBottomLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.cancellationPolicyBottomLayout);
        cancellationPolicyTopLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.cancellationPolicyTopLayout);
        mainLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.refundOptionsLayout);
        reasonListLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.vehicleNumberLayout);
        landMarkLinearLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.landMarkLinearLayout);
        fareDropDownLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.fareDropDownLayout);
        contentLayout2 = (LinearLayout) findViewById(com.app.abhibus.R.id.refundStatusDropDownLayout);

        cancellationLayoutPassengerDetails = (CardView) findViewById(com.app.abhibus.R.id.cancellationLayoutPassengerDetails);
        cancellationLayoutFareDetails = (CardView) findViewById(com.app.abhibus.R.id.cancellationLayoutFareDetails);
        confirmationLayout = (CardView) findViewById(com.app.abhibus.R.id.confirmationLayout);


        passengersTable = (TableLayout) findViewById(com.app.abhibus.R.id.passengerTable);
        passengerLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.passengerLayout);

        // refundCard is the cancel card, actionsCard the resend card and confirmButton the
        // book-again button; their handlers are set further down.
        refundCard = (CardView) findViewById(com.app.abhibus.R.id.cancelButton);
        abhiCashProceedCardView = (CardView) findViewById(com.app.abhibus.R.id.abhiCashProceedCardView);
        abhiCashCloseCardView = (CardView) findViewById(com.app.abhibus.R.id.abhiCashCloseCardView);
        cancelButton = (Button) findViewById(com.app.abhibus.R.id.originalRefundButton);
        actionsCard = (CardView) findViewById(com.app.abhibus.R.id.resendButton);
        opmNoCloseCardView = (CardView) findViewById(com.app.abhibus.R.id.opmNoCloseCardView);
        chargesCard = (CardView) findViewById(com.app.abhibus.R.id.opmProceedCardView);
        statusCard = (CardView) findViewById(com.app.abhibus.R.id.upiVerifyAndProceedCardView);
        dateCard = (CardView) findViewById(com.app.abhibus.R.id.upiNoCloseCardView);
        faqCard = (CardView) findViewById(com.app.abhibus.R.id.frequentlyQuestionCardView);
        refundOptionsCard = (CardView) findViewById(com.app.abhibus.R.id.refundOptionsCardView);
        boardingCard = (CardView) findViewById(com.app.abhibus.R.id.driverTrackDetailLayout);
        confirmButton = (Button) findViewById(com.app.abhibus.R.id.bookAgainButton);
        yesButton = (Button) findViewById(com.app.abhibus.R.id.yesButton);
        mainScrollView = (ScrollView) findViewById(com.app.abhibus.R.id.scrollView);

        // bottomLayout2 is the confirm-cancel button layout, and confirmCancelUpiButton is the
        // plain confirm shown for zero refunds.
        bottomLayout2 = (LinearLayout) findViewById(com.app.abhibus.R.id.confirmCancelButton);
        confirmCancelUpiButton = (LinearLayout) findViewById(com.app.abhibus.R.id.confirmCancelUPIButton);

        adviceText = (TextView) findViewById(com.app.abhibus.R.id.wantToCancelTextView);
        adviceText.setTypeface(appHelper.getLightTypeface());
        // cancelDateText shows the source name, bookingDateText the ticket number, and
        // cancelFeeText the journey date with the boarding time.
        cancelDateText = (TextView) findViewById(com.app.abhibus.R.id.tripsFromTextView);
        destinationText = (TextView) findViewById(com.app.abhibus.R.id.tripsToTextView);
        fareTextView = (TextView) findViewById(com.app.abhibus.R.id.fareTextView);
        TextView ticketNumberTitle = (TextView) findViewById(com.app.abhibus.R.id.ticketnumberTitleTextView);
        bookingDateText = (TextView) findViewById(com.app.abhibus.R.id.ticketnumberTextView);

        TextView dateTitle = (TextView) findViewById(com.app.abhibus.R.id.timeTitleTextView);
        cancelFeeText = (TextView) findViewById(com.app.abhibus.R.id.dateTextView);

        TextView landmarkTitle = (TextView) findViewById(com.app.abhibus.R.id.landmarkTitleTextView);
        landmarkPlainText = (TextView) findViewById(com.app.abhibus.R.id.landmarkTextView);
        paymentModeText = (TextView) findViewById(com.app.abhibus.R.id.termCondition1);
        locationView = findViewById(com.app.abhibus.R.id.locationView);

        passengerDetailsLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.trackLayout);
        pastActionsLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.trackBusLinearLayout);

        TextView trackBusTextView = (TextView) findViewById(com.app.abhibus.R.id.trackBusTextView);
        cancelMessageText = (TextView) findViewById(com.app.abhibus.R.id.feedBackTextView);

        abhiCashLayout2 = (LinearLayout) findViewById(com.app.abhibus.R.id.abhicashLayout);
        bodyLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.UPAPayLayout);

        callIcon = (ImageView) findViewById(com.app.abhibus.R.id.termImageView1);
        copyIcon = (ImageView) findViewById(com.app.abhibus.R.id.refundDropDownImageView);
        shareIcon = (ImageView) findViewById(com.app.abhibus.R.id.trackShareImageView);

        pickupLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.primeLayoutFullRefund);
        dropLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.primeLayoutFullRefundCheckLayout);

        refundModeText = (TextView) findViewById(com.app.abhibus.R.id.termCondition2);
        cancelTimeText = (TextView) findViewById(com.app.abhibus.R.id.termCondition3);

        closeIcon = (ImageView) findViewById(com.app.abhibus.R.id.termImageView2);
        amountPaidDroopedLineImageView = (ImageView) findViewById(com.app.abhibus.R.id.amountPaidDroopedLineImageView);
        headerImageView = (ImageView) findViewById(com.app.abhibus.R.id.topAndBottomNetBankingImageView);

        arrowImage = (ImageView) findViewById(com.app.abhibus.R.id.originalPayCheckBoxImageView);
        cancelChargeLabel = (TextView) findViewById(com.app.abhibus.R.id.fullRefundSubTextView);
        fullRefundSubTextViewLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.fullRefundSubTextViewLayout);
        allSeatsSubTextViewLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.allSeatsSubTextViewLayout);
        cancelFormLayout2 = (LinearLayout) findViewById(com.app.abhibus.R.id.faresLayout);


        //set Fonts
        adviceText.setTypeface(appHelper.getLightTypeface());
        paymentModeText.setTypeface(appHelper.getLightTypeface());
        cancelDateText.setTypeface(appHelper.getRegularTypeface());
        destinationText.setTypeface(appHelper.getRegularTypeface());
        fareTextView.setTypeface(appHelper.getRegularTypeface());
        ticketNumberTitle.setTypeface(appHelper.getRegularTypeface());
        dateTitle.setTypeface(appHelper.getRegularTypeface());
        landmarkTitle.setTypeface(appHelper.getRegularTypeface());
        landmarkPlainText.setTypeface(appHelper.getLightTypeface());

        cancelMessageText.setTypeface(appHelper.getRegularTypeface());

        TextView passengersTitle = (TextView) findViewById(com.app.abhibus.R.id.passengersTitle);
        TextView boardingDetailsTitle = (TextView) findViewById(com.app.abhibus.R.id.boardingDetailsTitle);
        TextView billDetailsTitle = (TextView) findViewById(com.app.abhibus.R.id.billDetailsTitle);
        billDetailsFareTextView = (ABCustomTextView) findViewById(com.app.abhibus.R.id.billDetailsFareTextView);
        cancelChargeText = (ABCustomTextView) findViewById(com.app.abhibus.R.id.refundTextView);
        nonRefundAmountTextView = (ABCustomTextView) findViewById(com.app.abhibus.R.id.nonRefundAmountTextView);
        busPartnerPNRBusTextView = (ABCustomTextView) findViewById(com.app.abhibus.R.id.busPartnerPNRBusTextView);
        landmarkLinkText = (ABCustomTextView) findViewById(com.app.abhibus.R.id.landmarkTripTextView);
        driverContactTextView = (ABCustomTextView) findViewById(com.app.abhibus.R.id.driverContactTextView);
        upiConfirmationText = (ABCustomTextView) findViewById(com.app.abhibus.R.id.upiConfirmationTextView);
        resendButtonText = (ABCustomTextView) findViewById(com.app.abhibus.R.id.resendButtonText);
        refundedAmountTextView = (ABCustomTextView) findViewById(com.app.abhibus.R.id.refundedAmountTextView);

        refundOptionsSubTitle = (ABCustomTextView) findViewById(com.app.abhibus.R.id.refundSubTitleTextvView);
        cancelButtonText = (ABCustomTextView) findViewById(com.app.abhibus.R.id.cancelButtonText);
        upiAccountEditText = (ABCustomEditText) findViewById(com.app.abhibus.R.id.upiLayoutEditText);
        closeButton = (ABCustomTextView) findViewById(com.app.abhibus.R.id.upiNoCloseTextView);
        upiVerifyAndProceedTextView = (ABCustomTextView) findViewById(com.app.abhibus.R.id.upiVerifyAndProceedTextView);
        cancelButtonText2 = (ABCustomTextView) findViewById(com.app.abhibus.R.id.upiHeadingTextView);
        totalBillDetailsFareText = (ABCustomTextView) findViewById(com.app.abhibus.R.id.totalBillDetailsFareTextView);
        amountLabelText = (ABCustomTextView) findViewById(com.app.abhibus.R.id.refundAmountAndPaidTextView);
        amountHintText = (ABCustomTextView) findViewById(com.app.abhibus.R.id.refundApproxTextView);

        abhiCashSubtitle2 = (ABCustomTextView) findViewById(com.app.abhibus.R.id.cancellationSubtypeTextView);


        passengersTitle.setTypeface(appHelper.getRegularTypeface());
        boardingDetailsTitle.setTypeface(appHelper.getRegularTypeface());
        billDetailsTitle.setTypeface(appHelper.getRegularTypeface());

        passengerCompleteLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.cancelPassengerCompleteLayout);
        TextView seatNosTitle = (TextView) findViewById(com.app.abhibus.R.id.seatNosTitleTextView);
        // dropPointText shows seat numbers, and busTypeText2 shows the operator name.
        dropPointText = (TextView) findViewById(com.app.abhibus.R.id.seatNosTextView);
        TextView boardingPointTitle = (TextView) findViewById(com.app.abhibus.R.id.boardingPointTitleTextView);
        boardingPlaceText = (TextView) findViewById(com.app.abhibus.R.id.boardingPointTextView);
        TextView boardingTimeTitle = (TextView) findViewById(com.app.abhibus.R.id.boardingTimeTitleTextView);
        boardingTimeText = (TextView) findViewById(com.app.abhibus.R.id.boardingTimeTextView);
        TextView reportingTimeTitle = (TextView) findViewById(com.app.abhibus.R.id.reportingTimeTitleTextView);
        reportingTimeText = (TextView) findViewById(com.app.abhibus.R.id.reportingTimeTextView);
        TextView busTypeTitle = (TextView) findViewById(com.app.abhibus.R.id.busTypeTitleTextView);
        busTypeText = (TextView) findViewById(com.app.abhibus.R.id.busTypeTextView);
        TextView operatornameTitle = (TextView) findViewById(com.app.abhibus.R.id.operatornameTitleTextView);
        busTypeText2 = (TextView) findViewById(com.app.abhibus.R.id.operatornameTextView);
        TextView discountTitle = (TextView) findViewById(com.app.abhibus.R.id.discountTitleTextView);
        discountText = (TextView) findViewById(com.app.abhibus.R.id.discountTextView);
        TextView abhiCashAmountTitle = (TextView) findViewById(com.app.abhibus.R.id.abhiCashAmountTitleTextView);
        abhiCashAmountTextView = (TextView) findViewById(com.app.abhibus.R.id.abhiCashAmountTextView);
        TextView serviceTaxTitle = (TextView) findViewById(com.app.abhibus.R.id.serviceTaxTitleTextView);
        discountText2 = (TextView) findViewById(com.app.abhibus.R.id.serviceTaxTextView);
        TextView insuranceTitle = (TextView) findViewById(com.app.abhibus.R.id.insuranceTitleTextView);
        insuranceText = (TextView) findViewById(com.app.abhibus.R.id.insuranceTextView);
        fareFor6SeatsTitleTextView = (TextView) findViewById(com.app.abhibus.R.id.fare_for_6_seats_TitleTextView);
        TextView nameTitle = (TextView) findViewById(com.app.abhibus.R.id.nameTitleTextView);
        TextView genderTitle = (TextView) findViewById(com.app.abhibus.R.id.genderTitleTextView);
        TextView ageTitle = (TextView) findViewById(com.app.abhibus.R.id.ageTitleTextView);
        TextView seatNumTitle = (TextView) findViewById(com.app.abhibus.R.id.seatNumTitleTextView);
        // cashLayout and cancelReasonText form a service number row separate from serviceNoLayout.
        cashLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.serviceNumberLayout);
        upiRemoveButton = (LinearLayout) findViewById(com.app.abhibus.R.id.upiRemoveButton);
        abhiCashDescCompleteLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.abhiCashDescCompleteLayout);
        waivedOffLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.refundTitleLayout);
        okLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.refundStatusExpandLayout);
        additionalChargesLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.perSeatCancelLayout);

        TextView serviceNumberTitle = (TextView) findViewById(com.app.abhibus.R.id.serviceNumberTitleTextView);
        cancelReasonText = (TextView) findViewById(com.app.abhibus.R.id.serviceNumberTextView);

        //Set Fonts.
        fareFor6SeatsTitleTextView.setTypeface(appHelper.getRegularTypeface());
        seatNosTitle.setTypeface(appHelper.getRegularTypeface());
        boardingPointTitle.setTypeface(appHelper.getRegularTypeface());
        boardingTimeTitle.setTypeface(appHelper.getRegularTypeface());
        boardingTimeText.setTypeface(appHelper.getLightTypeface());
        reportingTimeTitle.setTypeface(appHelper.getRegularTypeface());
        reportingTimeText.setTypeface(appHelper.getLightTypeface());
        busTypeTitle.setTypeface(appHelper.getRegularTypeface());
        operatornameTitle.setTypeface(appHelper.getRegularTypeface());
        discountTitle.setTypeface(appHelper.getRegularTypeface());
        discountText.setTypeface(appHelper.getLightTypeface());
        abhiCashAmountTitle.setTypeface(appHelper.getRegularTypeface());
        abhiCashAmountTextView.setTypeface(appHelper.getLightTypeface());
        serviceTaxTitle.setTypeface(appHelper.getRegularTypeface());
        discountText2.setTypeface(appHelper.getLightTypeface());
        insuranceTitle.setTypeface(appHelper.getRegularTypeface());
        insuranceText.setTypeface(appHelper.getLightTypeface());
        nameTitle.setTypeface(appHelper.getRegularTypeface());
        genderTitle.setTypeface(appHelper.getRegularTypeface());
        ageTitle.setTypeface(appHelper.getRegularTypeface());
        seatNumTitle.setTypeface(appHelper.getRegularTypeface());

        serviceNumberTitle.setTypeface(appHelper.getRegularTypeface());
        cancelReasonText.setTypeface(appHelper.getLightTypeface());

        TextView resendTicketTextView = (TextView) findViewById(com.app.abhibus.R.id.resendTicketTextView);
        emailEditText = (EditText) findViewById(com.app.abhibus.R.id.emailEditText);
        resendTicketTextView.setTypeface(appHelper.getRegularTypeface());
        emailEditText.setTypeface(appHelper.getDefaultTypeface());

        cancelLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.passengerCompleteLayout);
        cancelPolicyLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.cancelPolicyLayout);
        TextView cancelJourneyText = (TextView) findViewById(com.app.abhibus.R.id.cancelJourneyTextView);

        TextView fareDetailsText = (TextView) findViewById(com.app.abhibus.R.id.fareDetailsTextView);
        TextView totalfareTitle = (TextView) findViewById(com.app.abhibus.R.id.totalfareTitleTextView);
        // refundNoteText shows the original amount followed by "(+)".
        refundNoteText = (TextView) findViewById(com.app.abhibus.R.id.totalfareTextView);
        TextView ticketFareTitle = (TextView) findViewById(com.app.abhibus.R.id.ticketFareTitleTextView);
        ticketFareTextView = (TextView) findViewById(com.app.abhibus.R.id.ticketFareTextView);
        TextView buCharges = (TextView) findViewById(com.app.abhibus.R.id.abhibuschargesTitleTextView);
        abhibusChargesTextView = (TextView) findViewById(com.app.abhibus.R.id.abhibuschargesTextView);
        TextView aggregatorCharges = (TextView) findViewById(com.app.abhibus.R.id.chargesTitleTextView);
        chargesTextView = (TextView) findViewById(com.app.abhibus.R.id.chargesTextView);
        TextView discountChargeTitle = (TextView) findViewById(com.app.abhibus.R.id.discountChargesTitleTextView);
        discountChargesTextView = (TextView) findViewById(com.app.abhibus.R.id.discountChargesTextView);
        approxRefundTextView = (TextView) findViewById(com.app.abhibus.R.id.approxRefundTextView);
        TextView passengerDetails = (TextView) findViewById(com.app.abhibus.R.id.passengerdetailsTextView);

        passengerListLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.selectAllLinearLayout);
        bottomFareLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.bottomFareLayout);

        arrowIcon = (ImageView) findViewById(com.app.abhibus.R.id.selectAllImageView);
        callDriverImageView = (ImageView) findViewById(com.app.abhibus.R.id.callDriverImageView);
        checkIcon = (ImageView) findViewById(com.app.abhibus.R.id.copyToClipBoardNumberImageView);

        TextView seatHeader = (TextView) findViewById(com.app.abhibus.R.id.selectAllTextView);
        infoLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.partialLayout);
        TextView nameTitle2 = (TextView) findViewById(com.app.abhibus.R.id.passengerNameTitleTextView);
        TextView genderTitle2 = (TextView) findViewById(com.app.abhibus.R.id.passengerGenderTitleTextView);
        TextView ageTitle2 = (TextView) findViewById(com.app.abhibus.R.id.passengerAgeTitleTextView);
        TextView seatNumTitle2 = (TextView) findViewById(com.app.abhibus.R.id.passengerSeatTitleTextView);
        bottomSeparator = findViewById(com.app.abhibus.R.id.seatsView);


        TextView busstarttimeTextView = (TextView) findViewById(com.app.abhibus.R.id.busstarttimeTextView);
        TextView returnamountTextView = (TextView) findViewById(com.app.abhibus.R.id.returnamountTextView);
        editedAmountText = (TextView) findViewById(com.app.abhibus.R.id.refundAmountChargesTextView);
        cancelPolicyText = (TextView) findViewById(com.app.abhibus.R.id.fullRefundSubTextChargesTextView);
        refundAmountAfterDeducTitle = (TextView) findViewById(com.app.abhibus.R.id.refundAmountAfterDeducTitleTextView);
        amountHeaderText = (TextView) findViewById(com.app.abhibus.R.id.refundAmountAfterDeducTextView);
        cancelPanelLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.refundAmountAfterDeducLayout);

        serviceNumberLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.serviceNoLayout);

        bottomSheet = findViewById(com.app.abhibus.R.id.bottomSheet);
        bottomSheetCompleteLayout = (LinearLayout) bottomSheet.findViewById(com.app.abhibus.R.id.bottomSheetCompleteLayout);
        closeLayout = (LinearLayout) bottomSheet.findViewById(com.app.abhibus.R.id.dimLayout);
        buttonsLayout = (LinearLayout) bottomSheet.findViewById(com.app.abhibus.R.id.upi2Layout);
        loginLayout = (LinearLayout) bottomSheet.findViewById(com.app.abhibus.R.id.UPIVerifyLayout);
        nonRefundsLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.nonRefundsLayout);
        contentLayout = (RelativeLayout) bottomSheet.findViewById(com.app.abhibus.R.id.UPIVerifiedLayout);
        refundPolicyText = (TextView) bottomSheet.findViewById(com.app.abhibus.R.id.verifyTextView);
        customerNameText = (TextView) bottomSheet.findViewById(com.app.abhibus.R.id.verifyedTextView);
        upiIdText = (TextView) bottomSheet.findViewById(com.app.abhibus.R.id.verifyedUpiIdTextView);
        busIcon = (ImageView) bottomSheet.findViewById(com.app.abhibus.R.id.cancelImageView);
        logoImage = (ImageView) bottomSheet.findViewById(com.app.abhibus.R.id.upiIcon2ImageView);
        bankIcon = (ImageView) findViewById(com.app.abhibus.R.id.upiCheckBoxImageView);
        refundStatusDownImageView = (ImageView) findViewById(com.app.abhibus.R.id.refundStatusDownImageView);

        abhiCashCheckBoxImageView = (ImageView) findViewById(com.app.abhibus.R.id.abhiCashCheckBoxImageView);

        upiEditText = (EditText) bottomSheet.findViewById(com.app.abhibus.R.id.upiEditText);
        proceedButton = (Button) bottomSheet.findViewById(com.app.abhibus.R.id.upiPayNowButton);
        locationIcon = (ImageView) bottomSheet.findViewById(com.app.abhibus.R.id.upiVerifiedImageView);
        contactText = (ABCustomTextView) (findViewById(com.app.abhibus.R.id.refundOptionoriginalModeSubTitle));
        upiSubTitle2TextView = (ABCustomTextView) (findViewById(com.app.abhibus.R.id.upiSubTitle2TextView));
        driverPhoneText = (ABCustomTextView) (findViewById(com.app.abhibus.R.id.frequentQuestionHeading));
        driverNameText = (ABCustomTextView) (findViewById(com.app.abhibus.R.id.droppingPlaceTextView));
        originalPaymentSubTitle2TextView = (ABCustomTextView) (findViewById(com.app.abhibus.R.id.originalPaymentSubTitle2TextView));
        amountTextSubTitleTextView = (ABCustomTextView) (findViewById(com.app.abhibus.R.id.amountTextSubTitleTextView));
        amountPaidView = (ABCustomTextView) (findViewById(com.app.abhibus.R.id.refundAmountSubTitleTextView));
        abhiCashRefundView = bottomSheet.findViewById(com.app.abhibus.R.id.abhicashRefundView);
        contactLayout = (LinearLayout) bottomSheet.findViewById(com.app.abhibus.R.id.upiDetailLayout);
        upiDescCompleteLayout = (LinearLayout) bottomSheet.findViewById(com.app.abhibus.R.id.upiDescCompleteLayout);
        refundTitleText = (TextView) bottomSheet.findViewById(com.app.abhibus.R.id.upiDesc_TitleTextView);
        refundTagLineText = (TextView) bottomSheet.findViewById(com.app.abhibus.R.id.upi2TextView);
        refundAmountValue = (TextView) bottomSheet.findViewById(com.app.abhibus.R.id.refundAmountTextView);

        refundOptionUPITitle = (TextView) (findViewById(com.app.abhibus.R.id.refundOptionUPITitle));
        refundOptionUPISubTitle = (TextView) (findViewById(com.app.abhibus.R.id.refundOptionUPISubTitle));

        abhiCashSubtitle = (ABCustomTextView) (findViewById(com.app.abhibus.R.id.refundOptionAbhicashSubTitle));
        additionalTextView = (ABCustomTextView) (findViewById(com.app.abhibus.R.id.additionalTextView));
        vehicleNumberText = (ABCustomTextView) (findViewById(com.app.abhibus.R.id.vehicleNumberTextView));
        serviceNumberText = (ABCustomTextView) (findViewById(com.app.abhibus.R.id.serviceNumberViewTextView));

        abhiCashTagLine = (TextView) (findViewById(com.app.abhibus.R.id.refundOptionAbhicashTitle));

        extraLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.upiRefundOptionLayout);
        bottomLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.abhiCashPayLayout);
        originalModeRefundLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.originalModeRefundOptionLayout);
        opmConfirmationLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.opmConfirmationLayout);
        abhiCashLayout3 = (LinearLayout) findViewById(com.app.abhibus.R.id.abhicashRefundOptionlayout);
        cancelFormLayout = (LinearLayout) findViewById(com.app.abhibus.R.id.nonRefundDetailsLayout);

        //Set fonts
        busstarttimeTextView.setTypeface(appHelper.getRegularTypeface());
        returnamountTextView.setTypeface(appHelper.getRegularTypeface());
        cancelJourneyText.setTypeface(appHelper.getRegularTypeface());
        fareDetailsText.setTypeface(appHelper.getRegularTypeface());
        totalfareTitle.setTypeface(appHelper.getLightTypeface());
        refundNoteText.setTypeface(appHelper.getRegularTypeface());
        ticketFareTitle.setTypeface(appHelper.getLightTypeface());
        ticketFareTextView.setTypeface(appHelper.getLightTypeface());
        buCharges.setTypeface(appHelper.getLightTypeface());
        abhibusChargesTextView.setTypeface(appHelper.getLightTypeface());
        aggregatorCharges.setTypeface(appHelper.getLightTypeface());
        chargesTextView.setTypeface(appHelper.getLightTypeface());
        discountChargeTitle.setTypeface(appHelper.getLightTypeface());
        discountChargesTextView.setTypeface(appHelper.getLightTypeface());
        approxRefundTextView.setTypeface(appHelper.getRegularTypeface());
        passengerDetails.setTypeface(appHelper.getRegularTypeface());
        seatHeader.setTypeface(appHelper.getLightTypeface());
        nameTitle2.setTypeface(appHelper.getRegularTypeface());
        genderTitle2.setTypeface(appHelper.getRegularTypeface());
        ageTitle2.setTypeface(appHelper.getRegularTypeface());
        seatNumTitle2.setTypeface(appHelper.getRegularTypeface());


        TextView confirmationDetailsTitle = (TextView) findViewById(com.app.abhibus.R.id.confirmationDetailsTitle);
        boardingPointText = (TextView) findViewById(com.app.abhibus.R.id.newPnrTitleTextView);
        TextView confriamtionCancelledSeatNosTitle = (TextView) findViewById(com.app.abhibus.R.id.cancelledSeatNosTitleTextView);
        TextView confirmationBoardingPointTitle = (TextView) findViewById(com.app.abhibus.R.id.confirmBoardingPointTitleTextView);
        TextView confirmationBoardingTimeTitle = (TextView) findViewById(com.app.abhibus.R.id.confirmBoardingTimeTitleTextView);
        TextView confirmationBusTypeTitle = (TextView) findViewById(com.app.abhibus.R.id.confirmBusTypeTitleTextView);
        TextView confirmationOperatorNameTitle = (TextView) findViewById(com.app.abhibus.R.id.confirmOperatorNameTitleTextView);
        TextView confirmationBusStartTitle = (TextView) findViewById(com.app.abhibus.R.id.confirmBusStartTitleTextView);
        TextView confirmationPassengerNameTitle = (TextView) findViewById(com.app.abhibus.R.id.confirmPassengerNameTitleTextView);

        TextView confirmationSupportTitle = (TextView) findViewById(com.app.abhibus.R.id.customerSupportTitleTextView);
        TextView confirmationRefundTitle = (TextView) findViewById(com.app.abhibus.R.id.refundTitleTextView);
        durationText = (TextView) findViewById(com.app.abhibus.R.id.newPnrTextView);
        cancelDurationText = (TextView) findViewById(com.app.abhibus.R.id.cancelledSeatNosTextView);
        arrivalText = (TextView) findViewById(com.app.abhibus.R.id.confirmBoardingPointTextView);
        boardingTimeText2 = (TextView) findViewById(com.app.abhibus.R.id.confirmBoardingTimeTextView);
        confirmBusTypeText = (TextView) findViewById(com.app.abhibus.R.id.confirmBusTypeTextView);
        confirmOperatorNameText = (TextView) findViewById(com.app.abhibus.R.id.confirmOperatorNameTextView);
        busStartTimeText = (TextView) findViewById(com.app.abhibus.R.id.confirmBusStartTextView);
        confirmPassengerNameText = (TextView) findViewById(com.app.abhibus.R.id.confirmPassengerNameTextView);
        cancelDetailText = (TextView) findViewById(com.app.abhibus.R.id.customerSupportTextView);
        cancelInfoTextView = (TextView) findViewById(com.app.abhibus.R.id.refundFareTextView);
        bookingIdText = (TextView) findViewById(com.app.abhibus.R.id.refundAmountTitleTextView);

        //set fonts
        confirmationDetailsTitle.setTypeface(appHelper.getRegularTypeface());
        cancelInfoTextView.setTypeface(appHelper.getRegularTypeface());
        confirmationRefundTitle.setTypeface(appHelper.getRegularTypeface());
        boardingPointText.setTypeface(appHelper.getRegularTypeface());
        durationText.setTypeface(appHelper.getRegularTypeface());
        confriamtionCancelledSeatNosTitle.setTypeface(appHelper.getRegularTypeface());
        confirmationBoardingPointTitle.setTypeface(appHelper.getRegularTypeface());
        confirmationBoardingTimeTitle.setTypeface(appHelper.getRegularTypeface());
        confirmationBusTypeTitle.setTypeface(appHelper.getRegularTypeface());
        confirmationOperatorNameTitle.setTypeface(appHelper.getRegularTypeface());
        confirmationBusStartTitle.setTypeface(appHelper.getRegularTypeface());
        confirmationPassengerNameTitle.setTypeface(appHelper.getRegularTypeface());
        confirmationSupportTitle.setTypeface(appHelper.getRegularTypeface());
        cancelDurationText.setTypeface(appHelper.getLightTypeface());
        arrivalText.setTypeface(appHelper.getLightTypeface());
        boardingTimeText2.setTypeface(appHelper.getLightTypeface());
        confirmBusTypeText.setTypeface(appHelper.getLightTypeface());
        confirmOperatorNameText.setTypeface(appHelper.getLightTypeface());
        busStartTimeText.setTypeface(appHelper.getLightTypeface());
        confirmPassengerNameText.setTypeface(appHelper.getLightTypeface());
        cancelDetailText.setTypeface(appHelper.getRegularTypeface());

        trackBusTextView.setTypeface(appHelper.getRegularTypeface());


        pastActionsLayout.setVisibility(View.GONE);
        boardingCard.setVisibility(View.GONE);

        ABConnectionManager.getInstance().getPreCancelTermsFaq(this);
        showTicketDetailsView();

        if (abhicashWalletSelected) {
            callIcon.setImageDrawable(getResources().getDrawable(2131231207));
        } else {
            callIcon.setImageDrawable(getResources().getDrawable(2131231202));
        }


        fareDropDownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (cancelCompleted) {
                    refundStatusCard.setVisibility(View.VISIBLE);
                    okLayout.setVisibility(View.GONE);
                    cancelFormLayout2.setVisibility(View.GONE);
                    cancelFormLayout.setVisibility(View.GONE);
                    bottomFareLayout.setVisibility(View.GONE);
                } else if (trip != null && trip.getType() != null && trip.getType().equalsIgnoreCase(getString(com.app.abhibus.R.string.cancelled))) {
                    cancelFormLayout2.setVisibility(View.GONE);
                    cancelFormLayout.setVisibility(View.GONE);
                    bottomFareLayout.setVisibility(View.GONE);
                    refundStatusCard.setVisibility(View.VISIBLE);
                    okLayout.setVisibility(View.GONE);
                } else {

                    isCancelConfirmed = !isCancelConfirmed;
                    if (expanded) {
                        nonRefundsLayout.setVisibility(isCancelConfirmed ? View.VISIBLE : View.GONE);
                        amountPaidDroopedLineImageView.setVisibility(isCancelConfirmed ? View.VISIBLE : View.GONE);
                    }
                    updateArrowRotation();
                    cancelFormLayout2.setVisibility(isCancelConfirmed ? View.VISIBLE : View.GONE);
                }
            }

        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            deepLinkFlag = bundle.getBoolean("deepLink");
            refundReference = bundle.getString("TAG");
            origin = bundle.getString("Origin");
            tripDetail = trip = (ABTrip) bundle.getSerializable("completeTrip");
            if (trip != null && trip.getTicketNo() != null) {
                try {
                    contactDetails = new ArrayList<>();
                    contactDetails = (ArrayList<BusContactDetails>) SugarRecord.find(BusContactDetails.class, "ticket=?", trip.getTicketNo());
                    populateBusCrewContacts(contactDetails, trip.getVehicleNumber());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (trip.getTrackBusURL() != null && !TextUtils.isEmpty(trip.getTrackBusURL())) {
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, trip.getTrackBusURL() + "\n\n");
                            startActivity(Intent.createChooser(shareIntent, "choose one"));
                        } catch (Exception e) {
                        }
                    }
                }
            });

            // Trip type is compared, ignoring case, with the upcoming, past and cancelled string
            // resources. bindTripDetails runs for every trip after the type-specific setup.
            if (trip != null) {

                if (trip.getType() != null && trip.getType().equalsIgnoreCase(getString(com.app.abhibus.R.string.upcoming))) {

                    cancelMessageText.setVisibility(View.GONE);

                    if (trip.getTrackBusURL() != null && !TextUtils.isEmpty(trip.getTrackBusURL())) {
                        pastActionsLayout.setVisibility(View.VISIBLE);
                        boardingCard.setVisibility(View.VISIBLE);
                    } else {
                        pastActionsLayout.setVisibility(View.GONE);
                    }
                    if (trip.getDriverContactDetails() != null && !TextUtils.isEmpty(trip.getDriverContactDetails())) {
                        driverContactTextView.setText(trip.getDriverContactDetails());
                        customerLayout.setVisibility(View.VISIBLE);
                        boardingCard.setVisibility(View.VISIBLE);
                    } else {
                        customerLayout.setVisibility(View.GONE);
                    }

                    // the separator shows only when both the driver contact and the tracking link are there
                    if (trip.getDriverContactDetails() != null && !TextUtils.isEmpty(trip.getDriverContactDetails())
                            && trip.getTrackBusURL() != null && !TextUtils.isEmpty(trip.getTrackBusURL())) {
                        locationView.setVisibility(View.VISIBLE);
                    }
                    titleText.setText(appHelper.applyRegularFont(getString(com.app.abhibus.R.string.upcoming_trips) + " Ticket Details"));
                    baggageImageView.setImageResource(2131231189);

                    if (trip.getAmountPaidSubText() != null && !trip.getAmountPaidSubText().equalsIgnoreCase("")) {
                        amountTextSubTitleTextView.setText(trip.getAmountPaidSubText());
                        amountTextSubTitleTextView.setVisibility(View.VISIBLE);
                    } else {
                        amountTextSubTitleTextView.setVisibility(View.GONE);
                    }

                } else if (trip.getType().equalsIgnoreCase(getString(com.app.abhibus.R.string.past))) {
                    pastActionsLayout.setVisibility(View.GONE);
                    busPartnerHelpLineCard.setVisibility(View.GONE);
                    titleText.setText(appHelper.applyRegularFont(getString(com.app.abhibus.R.string.past_trips) + " Ticket Details"));
                    baggageImageView.setImageResource(2131231189);

                    if (trip.getAmountPaidSubText() != null && !trip.getAmountPaidSubText().equalsIgnoreCase("")) {
                        amountTextSubTitleTextView.setText(trip.getAmountPaidSubText());
                        amountTextSubTitleTextView.setVisibility(View.VISIBLE);
                    } else {
                        amountTextSubTitleTextView.setVisibility(View.GONE);
                    }
                } else if (trip.getType().equalsIgnoreCase(getString(com.app.abhibus.R.string.cancelled))) {
                    busPartnerHelpLineCard.setVisibility(View.GONE);
                    headerImageView.setVisibility(View.VISIBLE);
                    headerImageView.setRotation(0.0F);
                    titleText.setText(appHelper.applyRegularFont(getString(com.app.abhibus.R.string.cancelled_trips) + " Ticket Details"));
                    baggageImageView.setImageResource(2131231189);
                    // refund status and non-refundable amounts are read from the local db
                    ArrayList<RefundStatusResponse> refundResponse;
                    try {
                        if (trip.getTicketNo() != null) {
                            refundResponse = (ArrayList<RefundStatusResponse>) SugarRecord.find(RefundStatusResponse.class, "ticket_no = ?", trip.getTicketNo());
                        } else {
                            refundResponse = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        refundResponse = null;
                    }

                    if (refundResponse != null && refundResponse.size() > 0) {
                        populateRefundStatus(refundResponse);
                    }

                    ArrayList<ABNonRefundDareResponse> nonRefundResponse;
                    try {
                        if (trip.getTicketNo() != null) {
                            nonRefundResponse = (ArrayList<ABNonRefundDareResponse>) SugarRecord.find(ABNonRefundDareResponse.class, "ticket_no = ?", trip.getTicketNo());
                        } else {
                            nonRefundResponse = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        nonRefundResponse = null;
                    }
                    if (trip.getNonRefundableAmount() != null) {
                        nonRefundAmountTextView.setText("(-)" + getResources().getString(com.app.abhibus.R.string.rupee_string) + trip.getNonRefundableAmount());
                    }

                    if (nonRefundResponse != null && nonRefundResponse.size() > 0) {
                        ArrayList<ABTripFareDetails> tripFareDetailsList = new ArrayList<>();
                        for (ABNonRefundDareResponse fareDetails : nonRefundResponse) {
                            ABTripFareDetails tripFareDetails = new ABTripFareDetails();
                            tripFareDetails.setAmount(fareDetails.getAmount());
                            tripFareDetails.setColor(fareDetails.getColor());
                            tripFareDetails.setStrikeAmount(fareDetails.getStrikeAmount());
                            tripFareDetails.setTitle(fareDetails.getTitle());
                            tripFareDetailsList.add(tripFareDetails);
                        }

                        if (tripFareDetailsList.size() > 0) {
                            populateRefundAmounts(tripFareDetailsList);
                        }
                    }

                    amountLabelText.setText("Refund Amount");
                    amountHintText.setVisibility(View.VISIBLE);

                    //set returnAmount
                    if (trip.getReturnAmount() != null && !trip.getReturnAmount().equalsIgnoreCase("")) {
                        billDetailsFareTextView.setText(getResources().getString(com.app.abhibus.R.string.rupee_string) + trip.getReturnAmount());
                        billDetailsFareTextView.setVisibility(View.VISIBLE);
                    } else {
                        billDetailsFareTextView.setVisibility(View.GONE);
                    }


                    if (trip.getAmountPaidSubText() != null && !trip.getAmountPaidSubText().equalsIgnoreCase("")) {
                        amountPaidView.setText(trip.getAmountPaidSubText());
                        amountPaidView.setVisibility(View.VISIBLE);
                    } else {
                        amountPaidView.setVisibility(View.GONE);
                    }

                    if (trip.getRefundSubTitle() != null && !trip.getRefundSubTitle().equalsIgnoreCase("")) {
                        amountTextSubTitleTextView.setText(trip.getRefundSubTitle());
                        amountTextSubTitleTextView.setVisibility(View.VISIBLE);
                    } else {
                        amountTextSubTitleTextView.setVisibility(View.GONE);
                    }
                    if (trip.getWaivedOffText() != null && !trip.getWaivedOffText().equalsIgnoreCase("")) {
                        waivedOffLayout.setVisibility(View.VISIBLE);
                        setTermsText(trip.getWaivedOffText());
                    } else {
                        waivedOffLayout.setVisibility(View.GONE);
                    }

                    if (trip.getReturnAmount() != null) {
                        refundedAmountTextView.setText(getResources().getString(com.app.abhibus.R.string.rupee_string) + trip.getReturnAmount());
                    }
                    if (trip.getAmountPaidSubText() != null && !trip.getAmountPaidSubText().equalsIgnoreCase("")) {
                        amountPaidView.setText(trip.getAmountPaidSubText());
                        amountPaidView.setVisibility(View.VISIBLE);
                    } else {
                        amountPaidView.setVisibility(View.GONE);
                    }

                    cancelFormLayout2.setVisibility(View.GONE);
                    cancelFormLayout.setVisibility(View.GONE);
                    bottomFareLayout.setVisibility(View.GONE);
                }
                bindTripDetails();
            }

            if (refundReference.equalsIgnoreCase("ABCancelTicketFragment")) {
                titleText.setText(appHelper.applyRegularFont(getString(com.app.abhibus.R.string.cancelTicket)));
                String ticketNum = (String) bundle.getSerializable("ticketNum");
                emailAddress = (String) bundle.getSerializable("mobileNum");
                action = getString(com.app.abhibus.R.string.cancelTicket);
                cancelMessageText.setVisibility(View.GONE);
                cancelTicketResponse = (CancelTicketResponse) bundle.getSerializable("cancelTicketResponse");
                populateTicketDetails();
            }
        }

        if (deepLinkFlag) {
            origin = "Deep Link";
            analyticsSource = "deep link";
        } else if (refundReference.equalsIgnoreCase("ABCancelTicketFragment")) {
            origin = "Cancel Ticket";
            analyticsSource = "menu";
        } else {
            origin = "From Trips";
            analyticsSource = "bookings_details";
        }

        callDriverImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trip.getDriverContactDetails() != null && !trip.getDriverContactDetails().equalsIgnoreCase("")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + trip.getDriverContactDetails()));
                    startActivity(intent);
                }
            }
        });

        checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trip.getDriverContactDetails() != null && !trip.getDriverContactDetails().equalsIgnoreCase("")) {
                    ClipData copiedData = ClipData.newPlainText("text", trip.getDriverContactDetails());
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(copiedData);
                    Toast.makeText(getApplicationContext(), "Text Copied", Toast.LENGTH_SHORT).show();
                }
            }
        });

        extraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upiEditText.setError(null);
                proceedButton.setEnabled(false);
                proceedButton.setAlpha(0.5F);
                cancelButton.setVisibility(View.GONE);
                abhicashWalletSelected = false;
                upiRefundSelected = true;
                upiExpanded = !upiExpanded;
                if (upiExpanded) {
                    bankIcon.setImageResource(2131231207);
                    bodyLayout.setVisibility(View.VISIBLE);
                } else {
                    bankIcon.setImageResource(2131231202);
                    bodyLayout.setVisibility(View.GONE);
                }
                abhiCashExpanded = false;
                opmExpanded = false;
                updateRefundOptionViews();
                showUpiRefund();
            }
        });

        refundPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitVpa();
            }
        });

        upiAccountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 3) {
                    upiRemoveButton.setVisibility(View.VISIBLE);
                } else {
                    upiRemoveButton.setVisibility(View.GONE);
                    upiVerifyAndProceedTextView.setText("Verify");
                    closeButton.setText("Cancel");
                    upiIdVerified = false;
                    upiConfirmationText.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        dateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (upiIdVerified) {
                    upiAccountEditText.getText().clear();
                    upiId = null;
                    upiName = null;
                }
                upiExpanded = !upiExpanded;
                if (upiExpanded) {
                    bankIcon.setImageResource(2131231207);
                    bodyLayout.setVisibility(View.VISIBLE);
                } else {
                    bankIcon.setImageResource(2131231202);
                    bodyLayout.setVisibility(View.GONE);
                }
            }
        });

        upiRemoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upiAccountEditText.setText("");
                upiVerifyAndProceedTextView.setText("Verify");
                closeButton.setText("Cancel");
                upiIdVerified = false;
                upiConfirmationText.setVisibility(View.GONE);
            }
        });

        chargesCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedSeats.size() > 0) {
                    confirmCancellation();
                } else {
                    showMessageDialog(getString(com.app.abhibus.R.string.selectedseat_cancel));
                }
            }
        });

        // An unverified UPI id goes through submitVpaForTicket; only a verified one goes straight
        // to confirmCancellation. Both paths need at least one selected seat.
        statusCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedSeats.size() > 0) {
                    if (upiIdVerified) {
                        confirmCancellation();
                    } else {
                        submitVpaForTicket();
                    }
                } else {
                    showMessageDialog(getString(com.app.abhibus.R.string.selectedseat_cancel));
                }
            }
        });

        cancellationPolicyTopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancellationPolicyExpanded = !cancellationPolicyExpanded;
                if (cancellationPolicyExpanded) {
                    cancellationPolicyBottomLayout.setVisibility(View.VISIBLE);
                } else {
                    cancellationPolicyBottomLayout.setVisibility(View.GONE);
                }
            }
        });

        contentLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refundStatusCard.setVisibility(View.GONE);
                okLayout.setVisibility(View.VISIBLE);
                cancelFormLayout2.setVisibility(View.VISIBLE);
                cancelFormLayout.setVisibility(View.VISIBLE);
                bottomFareLayout.setVisibility(View.VISIBLE);
            }
        });

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tooltip != null) {
                    tooltip.dismiss();
                }
                loginLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                if (cancelTicketResponse.getUpiId() != null && !cancelTicketResponse.getUpiId().equalsIgnoreCase("")) {
                    upiEditText.setText(cancelTicketResponse.getUpiId());
                } else {
                    upiEditText.setText(upiId);
                }
                upiEditText.setError(null);
                proceedButton.setEnabled(false);
                proceedButton.setAlpha(0.5F);
            }
        });

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tooltip != null) {
                    tooltip.dismiss();
                }
                bottomSheetCompleteLayout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                bottomSheetShown = false;
                abhicashWalletSelected = false;
                confirmCancelUpiButton.setVisibility(View.GONE);
                appHelper.hideKeyboard(ABTripDetailViewFragment.this);
            }
        });

        busIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appHelper.hideKeyboard(ABTripDetailViewFragment.this);
                closeLayout.performClick();
            }
        });

        buttonsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opmExpanded = !opmExpanded;
                if (opmExpanded) {
                    arrowImage.setImageResource(2131231207);
                    opmConfirmationLayout.setVisibility(View.VISIBLE);
                } else {
                    arrowImage.setImageResource(2131231202);
                    opmConfirmationLayout.setVisibility(View.GONE);
                }
            }
        });

        opmNoCloseCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opmExpanded = !opmExpanded;
                if (opmExpanded) {
                    arrowImage.setImageResource(2131231207);
                    opmConfirmationLayout.setVisibility(View.VISIBLE);
                } else {
                    arrowImage.setImageResource(2131231202);
                    opmConfirmationLayout.setVisibility(View.GONE);
                }
            }
        });

        opmConfirmationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        originalModeRefundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opmExpanded = !opmExpanded;
                if (opmExpanded) {
                    arrowImage.setImageResource(2131231207);
                    opmConfirmationLayout.setVisibility(View.VISIBLE);
                } else {
                    arrowImage.setImageResource(2131231202);
                    opmConfirmationLayout.setVisibility(View.GONE);
                }
                adviceText.setVisibility(View.GONE);
                upiRefundSelected = false;
                abhicashWalletSelected = false;
                upiExpanded = false;
                abhiCashExpanded = false;
                updateRefundOptionViews();
                yesButton.setText("Refund");
                try {
                    mainScrollView.requestChildFocus(null, opmConfirmationLayout);
                } catch (Exception e) {
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upiRefundSelected = false;
                abhicashWalletSelected = false;
                yesButton.performClick();
            }
        });

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yesButton.performClick();
            }
        });

        abhiCashProceedCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedSeats.size() > 0) {
                    confirmCancellation();
                } else {
                    showMessageDialog(getString(com.app.abhibus.R.string.selectedseat_cancel));
                }
            }
        });

        abhiCashCloseCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abhiCashExpanded = !abhiCashExpanded;
                if (abhiCashExpanded) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    abhiCashCheckBoxImageView.setImageResource(2131231207);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                    abhiCashCheckBoxImageView.setImageResource(2131231202);
                }
            }
        });

        // showAbhiCashRefund runs before the flags change, so it sees the previous
        // selection. After this the wallet is the only refund option, and the UPI and
        // original-mode panels are collapsed.
        abhiCashLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelButton.setVisibility(View.GONE);
                showAbhiCashRefund();
                abhicashWalletSelected = true;
                upiRefundSelected = false;
                abhiCashExpanded = !abhiCashExpanded;
                if (abhiCashExpanded) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    abhiCashCheckBoxImageView.setImageResource(2131231207);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                    abhiCashCheckBoxImageView.setImageResource(2131231202);
                }
                upiExpanded = false;
                opmExpanded = false;
                updateRefundOptionViews();
            }
        });

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                overridePendingTransition(com.app.abhibus.R.anim.back1, com.app.abhibus.R.anim.back2);
            }
        });

        cancelMessageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> attributes = new HashMap<>();
                attributes.put("origin", origin);
                appHelper.trackEvent("Android_Journey_experience", attributes);
                Intent intent = new Intent(ABTripDetailViewFragment.this, ABTripsFeedbackActivity.class);
                intent.putExtra("completeTrip", trip);
                startActivityForResult(intent, 13);
            }
        });

        appHelper.logScreenName("booking_details");

        actionsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelCompleted) {
                    confirmButton.performClick();
                } else if (action != null && action.equalsIgnoreCase(getString(com.app.abhibus.R.string.resendticket))) {
                    appHelper.hideKeyboard(ABTripDetailViewFragment.this);
                    cancelRequest = new ABRequest();
                    if (trip != null && trip.getPhone_number() != null) {
                        cancelRequest.setMobile(trip.getPhone_number());
                    }
                    if (emailEditText.getText().toString().equalsIgnoreCase("")) {
                        emailEditText.setError(getString(com.app.abhibus.R.string.email_mobile_Emptyvalidation));
                        emailEditText.requestFocus();
                        return;
                    }
                    // accepts a 10 digit mobile number starting with 6-9 or a valid email
                    if ((!emailEditText.getText().toString().startsWith("6")
                            && !emailEditText.getText().toString().startsWith("7")
                            && !emailEditText.getText().toString().startsWith("8")
                            && !emailEditText.getText().toString().startsWith("9")
                            || emailEditText.getText().toString().length() != 10
                            || !emailEditText.getText().toString().matches("[0-9]+"))
                            && !appHelper.isValidEmail(emailEditText.getText().toString())) {
                        emailEditText.setError(getString(com.app.abhibus.R.string.email_mobile_validation));
                        emailEditText.requestFocus();
                        return;
                    }
                    emailEditText.setError(null);
                    emailEditText.clearFocus();
                    if (emailEditText.getText().toString().matches("[0-9]+")
                            && emailEditText.getText().toString().length() == 10) {
                        cancelRequest.setSend_to_mobile(emailEditText.getText().toString());
                    } else {
                        cancelRequest.setSend_to_email(emailEditText.getText().toString());
                    }
                    cancelRequest.setTicket_no(bookingDateText.getText().toString());
                    appHelper.logScreenName("resend_booking_details");
                    if (appHelper.isNetworkAvailable()) {
                        Map<String, String> attributes = new HashMap<>();
                        attributes.put("status", "YES");
                        appHelper.trackEvent("Android_Is_Resend", attributes);
                        showDefaultProgress();
                        ABConnectionManager.getInstance().resendTicket(cancelRequest, ABTripDetailViewFragment.this);
                    } else {
                        showMessageDialog(getString(com.app.abhibus.R.string.no_internet_connection));
                    }
                } else {
                    action = getString(com.app.abhibus.R.string.resendticket);
                    emailEditText.setText("");
                    resetResendView();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action = getString(com.app.abhibus.R.string.bookagain);
                appHelper.logScreenName("booking_book_again");
                try {
                    ABTrip currentTrip = trip;
                    int index = 0;
                    if (currentTrip != null) {
                        ABSearchData searchData = new ABSearchData();
                        searchData.setSourceId(trip.getSourceId());
                        searchData.setDestinationId(trip.getDestinationId());
                        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                        Calendar journeyCalendar = Calendar.getInstance();
                        String journeyDate;
                        try {
                            journeyCalendar.setTime(inputFormat.parse(trip.getJourneyDate()));
                            journeyDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(journeyCalendar.getTime());
                        } catch (Exception e) {
                            journeyDate = trip.getJourneyDate();
                        }
                        searchData.setJDate(journeyDate);
                        ArrayList<ABStation> stations = AbhiBus.getInstance().stations;
                        if (stations != null && stations.size() > 0) {
                            for (; index < stations.size(); index++) {
                                if (stations.get(index).getStationId().equalsIgnoreCase(trip.getSourceId())) {
                                    searchData.setSourceName(stations.get(index).getStationName());
                                } else if (stations.get(index).getStationId().equalsIgnoreCase(trip.getDestinationId())) {
                                    searchData.setDestinationName(stations.get(index).getStationName());
                                }
                            }
                        }
                        Bundle searchBundle = new Bundle();
                        searchBundle.putSerializable("searchBundle", searchData);
                        searchBundle.putString("mode", action);
                        Intent intent = new Intent();
                        intent.putExtra("searchInfo", searchBundle);
                        setResult(1003, intent);
                        finish();
                    } else if (cancelTicketResponse != null) {
                        ABSearchData searchData = new ABSearchData();
                        ABTrip tripCheck = trip;
                        String journeyDate = "";
                        if (tripCheck != null) {
                            if (trip.getSourceId() != null) {
                                searchData.setSourceId(trip.getSourceId());
                            }
                            if (trip.getDestinationId() != null) {
                                searchData.setDestinationId(trip.getDestinationId());
                            }
                            SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                            Calendar journeyCalendar = Calendar.getInstance();
                            try {
                                if (trip != null && trip.getJourneyDate() != null) {
                                    journeyCalendar.setTime(inputFormat.parse(trip.getJourneyDate()));
                                }
                                journeyDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(journeyCalendar.getTime());
                            } catch (Exception e) {
                                if (trip != null && trip.getJourneyDate() != null) {
                                    journeyDate = trip.getJourneyDate();
                                }
                            }
                            searchData.setJDate(journeyDate);
                            ArrayList<ABStation> stations = AbhiBus.getInstance().stations;
                            if (stations != null && stations.size() > 0) {
                                for (; index < stations.size(); index++) {
                                    if (stations.get(index).getStationId().equalsIgnoreCase(trip.getSourceId())) {
                                        searchData.setSourceName(stations.get(index).getStationName());
                                    } else if (stations.get(index).getStationId().equalsIgnoreCase(trip.getDestinationId())) {
                                        searchData.setDestinationName(stations.get(index).getStationName());
                                    }
                                }
                            }
                        } else {
                            if (sourceId != null) {
                                searchData.setSourceId(sourceId);
                            }
                            if (destinationId != null) {
                                searchData.setDestinationId(destinationId);
                            }
                            SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            Calendar journeyCalendar = Calendar.getInstance();
                            try {
                                if (cancelTicketResponse != null && cancelTicketResponse.getTicketdetails() != null
                                        && cancelTicketResponse.getTicketdetails().getJourney_Date() != null) {
                                    journeyCalendar.setTime(inputFormat.parse(cancelTicketResponse.getTicketdetails().getJourney_Date()));
                                    journeyDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(journeyCalendar.getTime());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (cancelTicketResponse != null && cancelTicketResponse.getTicketdetails() != null
                                        && cancelTicketResponse.getTicketdetails().getJourney_Date() != null) {
                                    journeyDate = cancelTicketResponse.getTicketdetails().getJourney_Date();
                                }
                            }
                            searchData.setJDate(journeyDate);
                            ArrayList<ABStation> stations = AbhiBus.getInstance().stations;
                            if (stations != null && stations.size() > 0) {
                                for (; index < stations.size(); index++) {
                                    if (stations.get(index).getStationId().equalsIgnoreCase(sourceId)) {
                                        searchData.setSourceName(stations.get(index).getStationName());
                                    } else if (stations.get(index).getStationId().equalsIgnoreCase(destinationId)) {
                                        searchData.setDestinationName(stations.get(index).getStationName());
                                    }
                                }
                            }
                        }
                        Intent intent = new Intent();
                        Bundle searchBundle = new Bundle();
                        searchBundle.putSerializable("searchBundle", searchData);
                        searchBundle.putBoolean("is_cancelled", isCancelled);
                        intent.putExtra("searchInfo", searchBundle);
                        setResult(1001, intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        abhiCashLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    if (abhicashWalletSelected) {
                        callIcon.setImageDrawable(getResources().getDrawable(2131231202));
                        abhicashWalletSelected = false;
                    } else {
                        callIcon.setImageDrawable(getResources().getDrawable(2131231207));
                        abhicashWalletSelected = true;
                    }
                } else {
                    Intent intent = new Intent(ABTripDetailViewFragment.this, ABLoginFragment.class);
                    startActivityForResult(intent, 1001);
                }
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tooltip != null) {
                    tooltip.dismiss();
                }
                cancelRequest = new ABRequest();
                if (user != null) {
                    cancelRequest.setKey(user.getKey());
                } else {
                    cancelRequest.setKey("");
                }
                if (cancelTicketResponse != null && cancelTicketResponse.getTicketdetails() != null) {
                    cancelRequest.setTicket_num(cancelTicketResponse.getTicketdetails().getTicketNumber());
                } else {
                    cancelRequest.setTicket_num("");
                }
                if (trip != null && trip.getPhone_number() != null) {
                    cancelRequest.setPhoneNum(trip.getPhone_number());
                } else {
                    cancelRequest.setPhoneNum(emailAddress);
                }
                if (abhicashWalletSelected) {
                    cancelRequest.setAdd_to_wallet("Y");
                } else {
                    cancelRequest.setAdd_to_wallet("N");
                }
                if (upiRefundSelected) {
                    if (upiName != null) {
                        cancelRequest.setUpiName(upiName);
                    }
                    if (upiId != null) {
                        cancelRequest.setUpiId(upiId);
                    }
                }
                if (cancelTicketResponse.getPassengerdetails().size() > 1
                        && cancelTicketResponse.getCancellationDetails().getIsPartialCancellable().equalsIgnoreCase(getString(com.app.abhibus.R.string.yes))) {
                    StringBuilder seatsBuilder = new StringBuilder();
                    StringBuilder namesBuilder = new StringBuilder();
                    if (selectedSeats.size() <= 0) {
                        showMessageDialog(getString(com.app.abhibus.R.string.selectedseat_cancel));
                        return;
                    }
                    for (int i = 0; i < selectedSeats.size(); i++) {
                        seatsBuilder.append(selectedSeats.get(i));
                        namesBuilder.append(((ABCancelPassengerDetails) cancelTicketResponse.getPassengerdetails().get(i)).getPassenger_Name());
                        if (i != selectedSeats.size() - 1) {
                            seatsBuilder.append(",");
                            namesBuilder.append(",");
                        }
                    }
                    cancelRequest.setCancel_seats(seatsBuilder.toString());
                } else {
                    cancelRequest.setCancel_seats(cancelTicketResponse.getTicketdetails().getAdult_Seats());
                }
                if (abhiPrimeChecked) {
                    cancelRequest.setAbhiprimecheck("1");
                } else {
                    cancelRequest.setAbhiprimecheck("0");
                }
                appHelper.logScreenName("cancellations");
                if (appHelper.isNetworkAvailable()) {
                    showDefaultProgress();
                    ABConnectionManager.getInstance().confirmCancelTicket(cancelRequest, ABTripDetailViewFragment.this);
                } else {
                    showMessageDialog(getString(com.app.abhibus.R.string.no_internet_connection));
                }
            }
        });

        refundCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCancelConfirmed) {
                    headerImageView.setRotation(0.0F);
                    isCancelConfirmed = true;
                }
                expanded = true;
                if (cancelCompleted) {
                    action = getString(com.app.abhibus.R.string.bookagain);
                    Bundle searchBundle = new Bundle();
                    searchBundle.putString("mode", action);
                    Intent intent = new Intent();
                    intent.putExtra("searchInfo", searchBundle);
                    setResult(1003, intent);
                    finish();
                } else {
                    action = getString(com.app.abhibus.R.string.cancelTicket);
                    if (trip != null && trip.getTicketNo() != null && trip.getPhone_number() != null) {
                        cancelRequest = new ABRequest();
                        cancelRequest.setPhoneNum(trip.getPhone_number());
                        cancelRequest.setTicket_num(trip.getTicketNo());
                        if (appHelper.isNetworkAvailable()) {
                            showDefaultProgress();
                            ABConnectionManager.getInstance().cancelTicket(cancelRequest, ABTripDetailViewFragment.this);
                        } else {
                            showMessageDialog(getString(com.app.abhibus.R.string.no_internet_connection));
                        }
                    }
                }
            }
        });

        pickupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (abhiPrimeChecked) {
                    closeIcon.setImageDrawable(getResources().getDrawable(2131231202));
                    abhiPrimeChecked = false;
                    if (cancelTicketResponse.getTicketdetails().getAbhiBusCharges() != null) {
                        if (!cancelTicketResponse.getTicketdetails().getAbhiBusCharges().equalsIgnoreCase("")) {
                            abhibusChargesTextView.setText(getString(com.app.abhibus.R.string.rupee_string)
                                    + cancelTicketResponse.getTicketdetails().getAbhiBusCharges() + "(-)");
                        } else {
                            abhibusChargesTextView.setText(getString(com.app.abhibus.R.string.sampleBaseFare));
                        }
                    }
                    if (cancelTicketResponse.getTicketdetails().getCancellationCharges() != null) {
                        if (!cancelTicketResponse.getTicketdetails().getCancellationCharges().equalsIgnoreCase("")) {
                            chargesTextView.setText(getString(com.app.abhibus.R.string.rupee_string)
                                    + cancelTicketResponse.getTicketdetails().getCancellationCharges() + "(-)");
                        } else {
                            chargesTextView.setText(getString(com.app.abhibus.R.string.sampleBaseFare));
                        }
                    }
                    fullRefundSubTextViewLayout.setVisibility(View.GONE);
                    cancelPanelLayout.setVisibility(View.GONE);
                    allSeatsSubTextViewLayout.setVisibility(View.VISIBLE);
                    if (cancelTicketResponse.getCancellationDetails().getReturn_amount() != null) {
                        if (!cancelTicketResponse.getCancellationDetails().getReturn_amount().equalsIgnoreCase("")) {
                            editedAmountText.setText(getString(com.app.abhibus.R.string.rupee_string)
                                    + cancelTicketResponse.getCancellationDetails().getReturn_amount());
                            billDetailsFareTextView.setText(getString(com.app.abhibus.R.string.rupee_string)
                                    + cancelTicketResponse.getCancellationDetails().getReturn_amount());
                            amountLabelText.setText("Refund Amount");
                            amountHintText.setVisibility(View.VISIBLE);
                        } else {
                            editedAmountText.setText(getString(com.app.abhibus.R.string.sampleBaseFare));
                            billDetailsFareTextView.setText(getString(com.app.abhibus.R.string.sampleBaseFare));
                        }
                    }
                    // When a separate confirmation is required, the refund options are hidden and
                    // the UPI confirm button and advice text are shown instead. Otherwise
                    // updateRefundAmountView decides what comes next.
                    if (confirmCancelRequired) {
                        mainLayout.setVisibility(View.GONE);
                        confirmCancelUpiButton.setVisibility(View.VISIBLE);
                        adviceText.setVisibility(View.VISIBLE);
                        yesButton.setText("Yes");
                    } else {
                        updateRefundAmountView();
                    }
                } else {
                    closeIcon.setImageDrawable(getResources().getDrawable(2131231207));
                    abhiPrimeChecked = true;
                    if (cancelTicketResponse.getPrimeCancelDetails().getAbhibuscharges() != null) {
                        if (!cancelTicketResponse.getPrimeCancelDetails().getAbhibuscharges().equalsIgnoreCase("")) {
                            abhibusChargesTextView.setText(getString(com.app.abhibus.R.string.rupee_string)
                                    + cancelTicketResponse.getPrimeCancelDetails().getAbhibuscharges() + "(-)");
                        } else {
                            abhibusChargesTextView.setText(getString(com.app.abhibus.R.string.sampleBaseFare));
                        }
                    }
                    if (cancelTicketResponse.getPrimeCancelDetails().getCancellationcharges() != null) {
                        if (!cancelTicketResponse.getPrimeCancelDetails().getCancellationcharges().equalsIgnoreCase("")) {
                            chargesTextView.setText(getString(com.app.abhibus.R.string.rupee_string)
                                    + cancelTicketResponse.getPrimeCancelDetails().getCancellationcharges() + "(-)");
                        } else {
                            chargesTextView.setText(getString(com.app.abhibus.R.string.sampleBaseFare));
                        }
                    }
                    fullRefundSubTextViewLayout.setVisibility(View.VISIBLE);
                    allSeatsSubTextViewLayout.setVisibility(View.GONE);
                    if (cancelTicketResponse.getPrimeCancelDetails().getAvailSeats() != null
                            && !cancelTicketResponse.getPrimeCancelDetails().getAvailSeats().equals("0")) {
                        showRefundDetails(cancelTicketResponse.getPrimeCancelDetails().getAvailSeats(), selectedSeats.size());
                    }
                    updateRefundAmountView();
                }
            }
        });

        cancelDetailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:05550100000"));
                    startActivity(dialIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        pastActionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBusTrackEvent(trip);
                if (trip != null && trip.getTrackBusURL() != null && !TextUtils.isEmpty(trip.getTrackBusURL())) {
                    Uri trackUri = Uri.parse(trip.getTrackBusURL());
                    if (trip.getTrackBusURL().contains("?service=")) {
                        String service = trackUri.getQueryParameter("service");
                        String trackService = trackUri.getQueryParameter("track_service");
                        if (service != null && !service.equalsIgnoreCase("")) {
                            openWebView(service, "Tracking");
                        }
                        if (trackService != null && !trackService.equalsIgnoreCase("")) {
                            openWebView(trackService, "Tracking");
                        }
                    } else {
                        Intent intent = new Intent(ABTripDetailViewFragment.this, ABTrackingActivity.class);
                        if (trip != null && trip.getTrackBusURL() != null && !TextUtils.isEmpty(trip.getTrackBusURL())) {
                            intent.putExtra("trackingURL", trip.getTrackBusURL());
                        }
                        intent.putExtra("origin", origin);
                        if (trip.getTicketNo() != null) {
                            intent.putExtra("ticketNo", trip.getTicketNo());
                        }
                        if (trip.getJourneyDate() != null) {
                            intent.putExtra("journeyDate", trip.getJourneyDate());
                        }
                        Uri trackingUri = Uri.parse(trip.getTrackBusURL());
                        String fTrack = trackingUri.getQueryParameter("fTrack");
                        String title = trackingUri.getQueryParameter("title");
                        if (fTrack != null && !TextUtils.isEmpty(fTrack)) {
                            openWebView(trip.getTrackBusURL(), title);
                        } else {
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        cancelChargeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ABTripDetailViewFragment.this, ABTermsFragment.class);
                intent.putExtra("termsURL", termsUrl);
                intent.putExtra("isFromPrime", true);
                startActivity(intent);
            }
        });

        if (trip != null && trip.getType() != null && trip.getType().equalsIgnoreCase(getString(com.app.abhibus.R.string.cancelled))) {
            cancelButtonText.setText("HOME");
            resendButtonText.setText("BOOK AGAIN");
            refundCard.setVisibility(View.VISIBLE);
            actionsCard.setVisibility(View.VISIBLE);
            cancelCompleted = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:915550100000"));
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(dialIntent);
            } else {
                Toast.makeText(this, "Access to make call denied..", Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void onOtpError(String errorMessage) {
        dismissProgress();
        showMessageDialog(errorMessage == null ? getString(com.app.abhibus.R.string.something_went_wrong) : errorMessage);
    }

    @Override
    public void onLoginSuccess(ABLoginResponse loginResponse) {
        dismissProgress();
        if (loginResponse != null) {

            if (loginResponse.getStatus() != null && loginResponse.getStatus().equalsIgnoreCase("Success")) {
                appHelper.logEvent("Android_Is_Resend");
                showTicketDetailsView();
            }

            showMessageDialog(loginResponse.getMessage() != null ? loginResponse.getMessage() : getString(com.app.abhibus.R.string.ticket_details_resend));
        }
    }

    @Override
    public void onPasswordChangeError(String errorMessage) {
        dismissProgress();
        if (errorMessage != null) {
            upiEditText.setError(errorMessage);
            upiAccountEditText.setFocusable(true);
            upiAccountEditText.setError(errorMessage);
            upiAccountEditText.requestFocus();
        }
    }

    public boolean areAllPassengersSelected(List<ABCancelPassengerDetails> passengerList) {
        for (ABCancelPassengerDetails passenger : passengerList) {
            if (!passenger.isSelected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same fallback as onOtpError.
     */
    @Override
    public void onConfirmCancelError(String errorMessage) {
        dismissProgress();
        showMessageDialog(errorMessage == null ? getString(com.app.abhibus.R.string.something_went_wrong) : errorMessage);
    }

}
