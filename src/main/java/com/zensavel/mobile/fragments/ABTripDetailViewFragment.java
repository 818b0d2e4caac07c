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
import com.tooltip.g_2;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ABTripDetailViewFragment extends BaseActivity implements ABConnectionManager.CancelTicketCallback, ABConnectionManager.OtpCallback, ABConnectionManager.CancelCallback, ABConnectionManager.PasswordChangeCallback, ABConnectionManager.TripCallback {
    private static final String LOG_TAG = ABTripDetailViewFragment.class.getSimpleName();
    private View bottomDivider;
    private CardView dateCard;
    private LinearLayout dropLayout;
    private TextView boardingText;
    private ABCustomEditText upiAccountEditText;
    private CardView statusCard;
    private LinearLayout pickupLayout;
    private TextView serviceNumberText;
    private ABCustomTextView titleText;
    private CardView refundOptionsCard;
    private ImageView busIcon;
    private LinearLayout loginLayout;
    private ABCustomTextView landmarkLinkText;
    private CardView activityCard;
    private ImageView copyIcon;
    private LinearLayout customerLayout;
    private ABCustomTextView contactText;
    private CardView amountCard;
    private ImageView callIcon;
    private LinearLayout loadingLayout;
    private ABCustomTextView callDriverText;
    private CardView faqCard;
    private ImageView locationIcon;
    private LinearLayout bodyLayout;
    private ABCustomTextView okText;
    private CardView actionsCard;
    private ImageView arrowIcon;
    private LinearLayout upiDescCompleteLayout;
    private ABCustomTextView upiHintText;
    private CardView chargesCard;
    private ImageView shareIcon;
    private LinearLayout bottomLayout;
    private ABCustomTextView refundOptionsSubTitleView;
    private CardView busCrewCard;
    private ImageView logoImage;
    private LinearLayout cancellationPolicyTopLayout;
    private ABCustomTextView amountHintText;
    private CardView supportLinkCard;
    private ImageView closeIcon;
    private LinearLayout pastActionsLayout;
    private ABCustomTextView upiSubTitleText;
    private CardView boardingCard;
    private EditText emailEditText;
    private LinearLayout closeLayout;
    private ABCustomTextView amountPaidView;
    private CardView landmarkCard;
    private LinearLayout okLayout;
    private String poi;
    private ABCustomTextView abhiCashTagLine;
    private LinearLayout cancelFormLayout;
    private LinearLayout cancelFormContainer;
    private String poiId;
    private ABCustomTextView abhiCashSubtitle;
    private LinearLayout abhiCashLayout;
    private String emailAddress;
    private RelativeLayout contentLayout;
    private ABCustomTextView closeButton;
    private LinearLayout landMarkLinearLayout;
    private String termsUrl;
    private LinearLayout extraLayout;
    private ABCustomTextView upiVerifyAndProceedTextView;
    private LinearLayout abhiCashDescCompleteLayout;
    private TextView abhiCashAmountTextView;
    private LinearLayout additionalChargesLayout;
    private ABCustomTextView additionalChargesText;
    private LinearLayout serviceNumberLayout;
    private TextView abhiCashDetailText;
    private LinearLayout bottomSheetCompleteLayout;
    private ABCustomTextView landmarkPlainText;
    private LinearLayout loginCompleteLayout;
    private LinearLayout opmConfirmationLayout;
    private LinearLayout cashLayout;
    private ABCustomTextView abhiCashTag;
    private LinearLayout abhiCashSecondLayout;
    private LinearLayout confirmationLayout;
    private LinearLayout detailLayout;
    private ABCustomTextView amountSubTitleText;
    private LinearLayout cancelPanelLayout;
    private ImageView checkIcon;
    private LinearLayout reasonListLayout;
    private ABCustomTextView deepLinkAmountText;
    private TextView paymentModeText;
    private ImageView abhiCashCheckBoxImageView;
    private LinearLayout genericNoticeLayout;
    private ABCustomTextView abhiPrimeChargeText;
    private TextView amountLabelText;
    private ImageView headerImageView;
    private LinearLayout statusLayout;
    private ABCustomTextView partialContentTextView;
    private TextView approxRefundTextView;
    private boolean isCancelled;
    private View locationView;
    private ABCustomTextView fareText;
    private TextView abhibusChargesTextView;
    private EditText upiEditText;
    private ABCustomTextView cancelChargesText;
    private TextView cancelInfoTextView;
    private boolean isPartialCancel;
    private Button proceedButton;
    private ABCustomTextView otpSentTextView;
    private TextView noRefundNote;
    private LinearLayout mapLayout;
    private View abhiCashRefundView;
    private ABCustomTextView amountViewTextView;
    private ArrayList<String> selectedSeats;
    private LinearLayout driverDetailsLayout;
    private View refundPolicyView;
    private ABCustomTextView refundAmountDisplayTextView;
    private ABRequest cancelRequest;
    private LinearLayout messageLayout;
    private boolean bottomSheetShown;
    private ABCustomTextView boardingInfoTextView;
    private ArrayList<TripPassengers> passengers;
    private LinearLayout refundStatusExpandLayout;
    private boolean cancellationFlag;
    private CancelTicketResponse cancelTicketResponse;
    private ABCustomTextView driverContactTextView;
    private ArrayList<BusContactDetails> busContactDetails;
    private LinearLayout refundStatusCollapseLayout;
    private List<ABCancelPassengerDetails> cancelledPassengers;
    private ABCustomTextView cancellationNoticeTextView;
    private LinearLayout refundProcessLayout;
    private TextView refundOptionUpiTitle;
    private String action;
    private TextView fromToTextView;
    private LinearLayout refundFareBreakdownLayout;
    private TextView refundOptionUpiSubTitle;
    private TextView fromPlaceTextView;
    private TextView toPlaceTextView;
    private ImageView cancelLayoutImageView;
    private String upiId;
    private AppPreferences appHelper;
    private TextView dateOfJourneyTextView;
    private TextView bookingIdText;
    private ImageView refundStatusDownImageView;
    private String upiName;
    private User user;
    private TextView bookingDateText;
    private TextView operatorNameText;
    private ImageView fareImageView;
    private String email;
    private ABTrip trip;
    private TextView operatorPnrText;
    private TextView busTypeText;
    private ImageView deepLinkImage;
    private Button confirmButton;
    private AlertDialog alertDialog;
    private TextView boardingPlaceText;
    private TextView boardingTimeText;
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
    private g_2 tooltip;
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
    private ABTrip savedTrip;
    private TextView estimatedRefundDateText;
    List<FrequentlyAskedQuestions> faqList;
    private LinearLayout cancellationLayout;
    private TextView bookingTimeRefundText;
    private String analyticsSource;
    private TextView refundAmountValue;
    CardView paymentInfoSharedCard;
    private LinearLayout fareDropDownLayout;
    private TextView refundPolicyText;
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
    private View bottomSheet;
    private Button cancelButton;
    private Calendar calendar;
    private TextView totalTextView;
    private String prime = null;
    private boolean hasUpi = false;
    private boolean deepLinkFlag = false;
    private boolean cancelCompleted = false;
    private boolean confirmCancelRequired = false;
    private boolean abhiCashPrimeTransfer = false;
    private boolean expanded = false;
    private boolean opmExpanded = false;
    private boolean abhiCashExpanded = false;

    /**
     * Fills the shared refund panel for the UPI option: the amount line, the saved account if one
     * came back, and the UPI option's title, tagline and description lines.
     */
    private void showUpiRefund() {
        // With abhiPrimeChecked the edited amount text is copied exactly as displayed. Otherwise
        // the rupee_string resource is prefixed to return_amount, so a return amount of 450 shows
        // that prefix followed by 450.
        if (abhiPrimeChecked) {
            if (editedAmountText.getText().toString() != null) {
                refundAmountValue.setText(editedAmountText.getText().toString());
            }
        } else {
            // cancelTicketResponse and its cancellation details must already be set when this
            // runs.
            if (cancelTicketResponse.getCancellationDetails().getReturn_amount() != null) {
                refundAmountValue.setText(getString(R.string.rupee_string) + cancelTicketResponse.getCancellationDetails().getReturn_amount());
            }
        }

        // The saved UPI account is shown only when both the id and the name are non-empty. The
        // else branch only swaps the layouts and leaves hasUpi, upiId, upiName and the proceed
        // button state as they were.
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
            // The account field shows id and name joined as "id | name", and the buttons are
            // relabelled to confirm this saved account.
            upiAccountEditText.setText(upiId + " | " + upiName);
            upiVerifyAndProceedTextView.setText("Yes, Proceed");
            closeButton.setText("No");
        } else {
            loginLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }

        // Hidden so that only one refund panel is on screen. showAbhiCashRefund does the reverse
        // and hides both UPI layouts.
        abhiCashRefundView.setVisibility(View.GONE);

        // Every refund option whose payTypeName equals "UPI", ignoring case, writes into the same
        // logo, title, tagline and description views, so if several match, the last one wins. Each
        // option must have a non-null payTypeName before this loop reaches it.
        if (cancelTicketResponse != null && cancelTicketResponse.getRefundOptions() != null && cancelTicketResponse.getRefundOptions().size() > 0) {
            for (int i = 0; i < cancelTicketResponse.getRefundOptions().size(); i++) {
                if (cancelTicketResponse.getRefundOptions().get(i).getPayTypeName().equalsIgnoreCase("UPI")) {
                    logoImage.setImageResource(2131231579);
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
                        // The fallback tagline only sets the text. The view's visibility is left
                        // as it was.
                        refundTagLineText.setText("UPI");
                    }
                    if (cancelTicketResponse != null && cancelTicketResponse.getRefundOptions() != null && cancelTicketResponse.getRefundOptions().size() > 0
                            && cancelTicketResponse.getRefundOptions().get(i).getDescription() != null && !cancelTicketResponse.getRefundOptions().get(i).getDescription().equalsIgnoreCase("")) {
                        // The layout is cleared first so that calling this again replaces the
                        // description rows instead of appending a second copy.
                        upiDescCompleteLayout.removeAllViews();
                        // Each newline-separated line becomes its own row. "a\n\nb\n" gives ["a",
                        // "", "b"]: three rows, and the middle row keeps the layout's default text
                        // because empty lines skip setText.
                        String[] words = cancelTicketResponse.getRefundOptions().get(i).getDescription().split("\n");
                        // String.split drops trailing empty strings, so a description made only of
                        // newlines, such as "\n\n", yields an empty array. In that case no rows
                        // are added, but the layout below is still made visible with no lines.
                        if (words.length > 0) {
                            LayoutInflater inflater = LayoutInflater.from(this);
                            for (String word : words) {
                                // Inflated with attachToRoot false so the row takes its layout
                                // params from this parent; it is then added explicitly below.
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

                        upiDescCompleteLayout.setVisibility(View.VISIBLE);
                    } else {
                        upiDescCompleteLayout.setVisibility(View.GONE);

                    }
                }
            }
        }
    }

    /**
     * Fills the shared refund panel for the AbhiCash option. It mirrors showUpiRefund, but it
     * hides both UPI layouts and matches payTypeName "AbhiCash", ignoring case.
     */
    private void showAbhiCashRefund() {
        if (abhiPrimeChecked) {
            if (editedAmountText.getText().toString() != null) {
                refundAmountValue.setText(editedAmountText.getText().toString());
            }
        } else {
            // cancelTicketResponse and its cancellation details must already be set when this
            // runs. The amount is formatted the same way as in showUpiRefund.
            if (cancelTicketResponse.getCancellationDetails().getReturn_amount() != null) {
                refundAmountValue.setText(getString(R.string.rupee_string) + cancelTicketResponse.getCancellationDetails().getReturn_amount());
            }
        }
        loginLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        abhiCashRefundView.setVisibility(View.VISIBLE);
        if (cancelTicketResponse != null && cancelTicketResponse.getRefundOptions() != null && cancelTicketResponse.getRefundOptions().size() > 0) {
            for (int i = 0; i < cancelTicketResponse.getRefundOptions().size(); i++) {
                // If several options match, the last match decides the logo, title, tagline and
                // description lines.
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
                        // The fallback tagline only sets the text. The view's visibility is left
                        // as it was.
                        refundTagLineText.setText("AbhiCash");
                    }
                    if (cancelTicketResponse != null && cancelTicketResponse.getRefundOptions() != null && cancelTicketResponse.getRefundOptions().size() > 0
                            && cancelTicketResponse.getRefundOptions().get(i).getDescription() != null && !cancelTicketResponse.getRefundOptions().get(i).getDescription().equalsIgnoreCase("")) {
                        // The layout is cleared first so that repeated calls do not stack
                        // duplicate lines. An all-newline description adds no rows but still makes
                        // the layout visible.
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
    private void callNumber(String number) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        // number must be non-null. Surrounding whitespace is trimmed before building the tel: URI.
        intent.setData(Uri.parse("tel:" + number.trim()));
        // Without CALL_PHONE this method only requests the permission with request code 10 and
        // returns, so nothing is dialled on this call. The permission result is delivered with
        // code 10.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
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
     * Puts the trimmed number on the clipboard as plain text. This needs no runtime permission,
     * unlike callNumber. number must be non-null.
     */
    private void copyToClipboard(String number) {
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("Text Label", number.trim()));
        Toast.makeText(getApplicationContext(), "Driver's phone number copied, you can paste on the dial pad to call.",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Rebuilds the cancelled-passenger rows from scratch. A null or empty list leaves the
     * container empty, and the header check icon is hidden either way.
     */
    private void showCancelledPassengers(ArrayList<ABCancelPassengerDetails> list) {
        LinearLayout passengerConfirmLayout = (LinearLayout) findViewById(R.id.passengerConfirmLayout);
        ImageView checkHeaderImageView = (ImageView) findViewById(R.id.checkHeaderImageView);
        // The rows are cleared first so that calling this again does not duplicate passengers.
        passengerConfirmLayout.removeAllViews();
        checkHeaderImageView.setVisibility(View.GONE);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                View childView = LayoutInflater.from(this)
                        .inflate(R.layout.passenger_cancel_details, passengerConfirmLayout, false);
                ImageView genderImageView = (ImageView) childView.findViewById(R.id.imageView);
                // The casts require these row views to be ABCustomTextView instances in
                // passenger_cancel_details; any other class throws ClassCastException.
                TextView passengerNameTextView = (ABCustomTextView) childView.findViewById(R.id.passengerNameTextView);
                TextView ageTextView = (ABCustomTextView) childView.findViewById(R.id.ageTextView);
                TextView seatsTextView = (ABCustomTextView) childView.findViewById(R.id.seatsTextView);
                TextView cancelTextView = (ABCustomTextView) childView.findViewById(R.id.cancellTextView);
                ImageView checkedImageView = (ImageView) childView.findViewById(R.id.checkedImageView);
                LinearLayout checkedLayout = (LinearLayout) childView.findViewById(R.id.checkedLayout);
                LinearLayout passengerItemLayout = (LinearLayout) childView.findViewById(R.id.passengerItemLayout);
                // GENDER_TYPE must be non-null here because it is compared before any null check.
                // Any value other than "Male", ignoring case, gets the second image.
                if (list.get(i).getGENDER_TYPE().equalsIgnoreCase("Male")) {
                    genderImageView.setImageResource(2131231327);
                } else {
                    genderImageView.setImageResource(2131231250);
                }
                // Null name, seat or age leaves that field with the layout's default text.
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
                    // Age is shown with a " yrs" suffix, so an age of 34 reads "34 yrs".
                    ageTextView.setText(list.get(i).getAge() + " yrs");
                }
                // Each row shows the cancel label and no check mark.
                checkedImageView.setVisibility(View.GONE);
                if (list.get(i).getSeat_Num() != null) {
                    list.get(i).getSeat_Num();
                }
                cancelTextView.setVisibility(View.VISIBLE);
                passengerConfirmLayout.addView(childView);
            }
        }
    }

}
