package com.zensavel.mobile.fragments;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.CancelTicketResponse;
import com.zensavel.mobile.datamodel.FrequentlyAskedQuestions;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.tooltip.g_2;
import java.util.List;

/**
 * This trip detail screen also drives ticket cancellation. Results of cancel, OTP, password-change
 * and trip requests arrive through the ABConnectionManager callbacks it implements.
 */
public class ABTripDetailViewFragment extends BaseActivity implements ABConnectionManager.CancelTicketCallback, ABConnectionManager.OtpCallback, ABConnectionManager.CancelCallback, ABConnectionManager.PasswordChangeCallback, ABConnectionManager.TripCallback {


    private TextView adviceText, cancelChargeLabel;

    private Button yesButton;

    private LinearLayout confirmCancelUpiButton, mainLayout, extraLayout, ompLayout, footerRowLayout, bottomLayout2, abhiCashLayout3, cancellationLayout;

    private boolean isCancelled = false;


    private String termsUrl;
    private String refundMessage;

    private CardView paymentInfoCard, refundOptionsCard, actionsCard, refundCard, detailLayout, confirmationLayout;
    private ABCustomTextView abhiCashSubtitle, abhiCashSubtitle2, upiSubTitle2TextView;

    private TextView amountHeaderText,refundTagLineText;

    private TextView refundOptionUpiTitle, refundOptionUpiSubTitle,abhiCashTagLine;

    private Button cancelButton, confirmButton;

    private ImageView headerImageView;
    private LinearLayout cancelPanelLayout;
    private TextView cancelPolicyText, cancelTimeText, refundAmountAfterDeducTitle, nonPrimeRefundAmountText;
    private TextView editedAmountText;

    private TextView cancelMessageText,titleText,messageText;
    private g_2 tooltip;
    private AppPreferences appHelper;
    private boolean opmExpanded = false, abhicashWalletSelected;
    private CancelTicketResponse cancelTicketResponse;
List<FrequentlyAskedQuestions> faqList;
    // Prime seats are refunded in full; the remaining seats are refunded after deduction.
    private void showRefundDetails(final String selectedSeats, int unBookedSeats) {
        final String textToBeAppended = getResources().getString(R.string.fullrefund_subtext);

        Spannable appendText = new SpannableString(textToBeAppended);
        appendText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textcolor)), 0, appendText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // setText replaces the previous label, so the seat count and terms title appended below
        // start fresh on each call instead of stacking.
        cancelChargeLabel.setText(appendText + " ");
        // Each pass overwrites termsUrl and refundMessage, so only the last terms entry is kept.
        // With no entries, both fields keep whatever an earlier call left in them.
        if (cancelTicketResponse.getPrimeCancelDetails() != null && cancelTicketResponse.getPrimeCancelDetails().getTermsAndConditionsModel() != null && cancelTicketResponse.getPrimeCancelDetails().getTermsAndConditionsModel().size() > 0) {
            for (int i = 0; i < cancelTicketResponse.getPrimeCancelDetails().getTermsAndConditionsModel().size(); i++) {
                termsUrl = cancelTicketResponse.getPrimeCancelDetails().getTermsAndConditionsModel().get(i).getTemsUrl();
                refundMessage = cancelTicketResponse.getPrimeCancelDetails().getTermsAndConditionsModel().get(i).getTitle();
            }
        }
        // Amounts are worked out only when the prime details and the total booked count are both
        // present. The terms title is appended either way.
        if (cancelTicketResponse.getPrimeCancelDetails() != null && cancelTicketResponse.getPrimeCancelDetails().getTotBookedSeatsCount() != null) {
            int bookedCount;
            int nonPrimeSeatCount;
            float nonPrimeSeatAmount, primeSeatAmount, totalSeatAmount;
            // selectedSeats and the seat count strings go through Integer.parseInt, and the
            // amounts go through Float.valueOf. A value that is not a number throws
            // NumberFormatException.
            if (unBookedSeats != 0) {
                // When at least the total booked count is selected, the count shown is capped. If
                // the selection exceeds unBookedSeats, the cap is unBookedSeats; otherwise it is
                // the booked count. With 3 selected, 2 booked and 4 unbooked, the label shows 2
                // seats and the amount is 2 × the prime amount.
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
                    // Fewer seats are selected than are booked. If unBookedSeats is not above the
                    // selection, only unBookedSeats are counted, all at the prime amount.
                    if (Integer.parseInt(selectedSeats) >= unBookedSeats) {
                        Spannable seatsCountToBeAppended = new SpannableString(String.valueOf(unBookedSeats));
                        cancelChargeLabel.append(seatsCountToBeAppended + " seats ");
                        editedAmountText.setText(getString(R.string.rupee_string) + String.format("%.2f", unBookedSeats * Float.valueOf(cancelTicketResponse.getPrimeCancelDetails().getPrimeApproxTotalRefundAmt())));

                        cancelPolicyText.setText(getString(R.string.rupee_string) + unBookedSeats * Float.valueOf(cancelTicketResponse.getPrimeCancelDetails().getPrimeApproxTotalRefundAmt()));
                    } else if (Integer.parseInt(selectedSeats) <= unBookedSeats) {
                        Spannable seatsCountToBeAppended = new SpannableString(selectedSeats);
                        cancelChargeLabel.append(seatsCountToBeAppended + " seats ");
                        // A null or single-space prime amount counts as 0.
                        if ((cancelTicketResponse.getPrimeCancelDetails().getPrimeApproxTotalRefundAmt() != null) && !" ".equals(cancelTicketResponse.getPrimeCancelDetails().getPrimeApproxTotalRefundAmt())) {
                            primeSeatAmount = Integer.parseInt(selectedSeats) * Float.valueOf(cancelTicketResponse.getPrimeCancelDetails().getPrimeApproxTotalRefundAmt());
                        } else {
                            primeSeatAmount = 0;
                        }
                        cancelPolicyText.setText(getString(R.string.rupee_string) + String.format("%.2f", primeSeatAmount));
                        nonPrimeSeatCount = unBookedSeats - Integer.parseInt(selectedSeats);
                        // A null or empty non-prime amount counts as 0, so the total is the prime
                        // part alone.
                        if (cancelTicketResponse.getPrimeCancelDetails().getNonPrimeApproxTotalRefundAmt() != null && !TextUtils.isEmpty(cancelTicketResponse.getPrimeCancelDetails().getNonPrimeApproxTotalRefundAmt())) {
                            nonPrimeSeatAmount = nonPrimeSeatCount * Float.valueOf(cancelTicketResponse.getPrimeCancelDetails().getNonPrimeApproxTotalRefundAmt());
                        } else {
                            nonPrimeSeatAmount = 0;
                        }
                        totalSeatAmount = primeSeatAmount + nonPrimeSeatAmount;
                        editedAmountText.setText(getString(R.string.rupee_string) + String.format("%.2f", totalSeatAmount));
                        if (Integer.parseInt(selectedSeats) < unBookedSeats) {
                            nonPrimeRefundAmountText.setText(getString(R.string.rupee_string) + String.format("%.2f", nonPrimeSeatAmount));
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
                // When unBookedSeats is 0, the booked count from the response becomes the cap
                // instead.
                bookedCount = Integer.parseInt(cancelTicketResponse.getPrimeCancelDetails().getTotBookedSeatsCount());
                // The selected seats get the prime amount and the remaining booked seats get the
                // non-prime amount. With 4 booked, 1 selected, 500 prime and 300 non-prime, the
                // total is 500 + 3 × 300 = 1400.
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
                    // The deduction title and amount are written only when some seats fall to the
                    // non-prime amount. footerRowLayout visibility is set by the same rule after
                    // the label is built.
                    if (Integer.parseInt(selectedSeats) < bookedCount) {
                        nonPrimeRefundAmountText.setText(getString(R.string.rupee_string) + String.format("%.2f", nonPrimeSeatAmount));
                        refundAmountAfterDeducTitle.setText(getString(R.string.refund_on) + " " + nonPrimeSeatCount + " seats " + getString(R.string.after_deduction));
                    }

                } else {
                    // More seats are selected than are booked, so the count is capped at
                    // bookedCount, all at the prime amount.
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
        // A fixed title is used when no terms entry supplied one.
        if (refundMessage != null) {
            termsUrlToBeAppended = new SpannableString(refundMessage);
        } else {
            termsUrlToBeAppended = new SpannableString("abhibus prime T&C");
        }
        termsUrlToBeAppended.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.facebook_color)), 0, termsUrlToBeAppended.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cancelChargeLabel.append(termsUrlToBeAppended);

        // The deduction row is shown only when some seats are not refunded in full
        if (unBookedSeats != 0) {
            if (Integer.parseInt(selectedSeats) < unBookedSeats)
                footerRowLayout.setVisibility(View.VISIBLE);
            else {
                footerRowLayout.setVisibility(View.GONE);
            }

        } else {
            int bookedCount = Integer.parseInt(cancelTicketResponse.getPrimeCancelDetails().getTotBookedSeatsCount());
            if (Integer.parseInt(selectedSeats) < bookedCount)
                footerRowLayout.setVisibility(View.VISIBLE);
            else {
                footerRowLayout.setVisibility(View.GONE);
            }
        }

    }
    /**
     * Shows each refund method the response enables with "1", then fills each option's texts from
     * refundOptions.
     */
    private void updateRefundOptions() {
        int i;
        // With all three flags at "0", no refund method is offered, so the direct confirm button
        // replaces the option list. This check must run first, because any flag of "1" below makes
        // mainLayout visible again.
        if (cancelTicketResponse.getEnableAbhicash() != null && cancelTicketResponse.getEnableAbhicash().equalsIgnoreCase("0") && cancelTicketResponse.getEnableUPI() != null && cancelTicketResponse.getEnableUPI().equalsIgnoreCase("0") && cancelTicketResponse.getEnableOMP() != null && cancelTicketResponse.getEnableOMP().equalsIgnoreCase("0")) {
            confirmCancelUpiButton.setVisibility(View.VISIBLE);
            adviceText.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
            yesButton.setText("Yes");
        } else {
            // If any flag is null or not "0", the direct confirm button is hidden. mainLayout then
            // keeps its earlier visibility unless a flag below is "1".
            confirmCancelUpiButton.setVisibility(View.GONE);
        }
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
            ompLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.VISIBLE);
        } else {
            ompLayout.setVisibility(View.GONE);
        }
        // Options are matched by payTypeName, ignoring case. Names other than AbhiCash and UPI get
        // no text here.
        if (cancelTicketResponse != null && cancelTicketResponse.getRefundOptions() != null && cancelTicketResponse.getRefundOptions().size() > 0) {
            for (i = 0; i < cancelTicketResponse.getRefundOptions().size(); i++) {
                refundOptionsCard.setVisibility(View.VISIBLE);
                if (cancelTicketResponse.getRefundOptions().get(i).getPayTypeName().equalsIgnoreCase("AbhiCash")) {
                    // A null or empty subtitle hides the view rather than leaving a blank line.
                    if (cancelTicketResponse != null && cancelTicketResponse.getRefundOptions() != null && cancelTicketResponse.getRefundOptions().size() > 0 && cancelTicketResponse.getRefundOptions().get(i).getSubTitle1() != null && !cancelTicketResponse.getRefundOptions().get(i).getSubTitle1().equalsIgnoreCase("")) {
                        abhiCashSubtitle.setText(cancelTicketResponse.getRefundOptions().get(i).getSubTitle1());
                        abhiCashSubtitle.setVisibility(View.VISIBLE);
                    } else {
                        abhiCashSubtitle.setText("");
                        abhiCashSubtitle.setVisibility(View.GONE);
                    }
                    // A null second subtitle leaves the text set earlier in place.
                    if (cancelTicketResponse.getRefundOptions().get(i).getSubTitle2() != null) {
                        abhiCashSubtitle2.setText(cancelTicketResponse.getRefundOptions().get(i).getSubTitle2());
                    }
                    if (cancelTicketResponse != null && cancelTicketResponse.getRefundOptions() != null && cancelTicketResponse.getRefundOptions().size() > 0 && cancelTicketResponse.getRefundOptions().get(i).getTagLine() != null && !cancelTicketResponse.getRefundOptions().get(i).getTagLine().equalsIgnoreCase("")) {
                        abhiCashTagLine.setText(cancelTicketResponse.getRefundOptions().get(i).getTagLine());
                        abhiCashTagLine.setVisibility(View.VISIBLE);
                    } else {
                        abhiCashTagLine.setText("AbhiCash");
                    }
                    // AbhiCash stays selectable only while its limit is not exceeded
               if(cancelTicketResponse!=null&&cancelTicketResponse.getRefundOptions()!=null&&cancelTicketResponse.getRefundOptions().size()>0&&cancelTicketResponse.getRefundOptions().get(i).getIsExceeded()!=null&&!cancelTicketResponse.getRefundOptions().get(i).getIsExceeded().equalsIgnoreCase("")&&cancelTicketResponse.getRefundOptions().get(i).getIsExceeded().equalsIgnoreCase("0")){
                   abhiCashLayout3.setEnabled(true);
               }else {
                   // Any isExceeded value other than "0", including null or empty, disables the
                   // AbhiCash option and dims its tag line.
                   abhiCashLayout3.setEnabled(false);
                   abhiCashTagLine.setAlpha((float) 0.1);
               }
                }
                else {



                    // The UPI subtitle uses subTitle1 first, then subTitle, and is hidden when
                    // both are null or empty.
                    if (cancelTicketResponse.getRefundOptions().get(i).getPayTypeName().equalsIgnoreCase("UPI")) {
                        if (cancelTicketResponse != null && cancelTicketResponse.getRefundOptions() != null && cancelTicketResponse.getRefundOptions().size() > 0 && cancelTicketResponse.getRefundOptions().get(i).getSubTitle1() != null && !cancelTicketResponse.getRefundOptions().get(i).getSubTitle1().equalsIgnoreCase("")) {
                            refundOptionUpiSubTitle.setText(cancelTicketResponse.getRefundOptions().get(i).getSubTitle1());
                            refundOptionUpiSubTitle.setVisibility(View.VISIBLE);
                        } else if (cancelTicketResponse != null && cancelTicketResponse.getRefundOptions() != null && cancelTicketResponse.getRefundOptions().size() > 0 && cancelTicketResponse.getRefundOptions().get(i).getSubTitle() != null && !cancelTicketResponse.getRefundOptions().get(i).getSubTitle().equalsIgnoreCase("")) {
                            refundOptionUpiSubTitle.setText(cancelTicketResponse.getRefundOptions().get(i).getSubTitle());
                            refundOptionUpiSubTitle.setVisibility(View.VISIBLE);
                        } else {
                            refundOptionUpiSubTitle.setText("");
                            refundOptionUpiSubTitle.setVisibility(View.GONE);
                        }
                        // A null second subtitle leaves the text set earlier in place.
                        if (cancelTicketResponse.getRefundOptions().get(i).getSubTitle2() != null) {
                            upiSubTitle2TextView.setText(cancelTicketResponse.getRefundOptions().get(i).getSubTitle2());
                        }
                        if (cancelTicketResponse != null && cancelTicketResponse.getRefundOptions() != null && cancelTicketResponse.getRefundOptions().size() > 0 && cancelTicketResponse.getRefundOptions().get(i).getTagLine() != null && !cancelTicketResponse.getRefundOptions().get(i).getTagLine().equalsIgnoreCase("")) {
                            refundOptionUpiTitle.setText(cancelTicketResponse.getRefundOptions().get(i).getTagLine());
                            refundOptionUpiTitle.setVisibility(View.VISIBLE);
                        } else {
                            refundOptionUpiTitle.setText("AbhiCash");
                        }
                        // The same tag line is also written to refundTagLineText, which falls back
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
     * Puts the screen into the resend-ticket state. It clears any AbhiCash wallet selection, hides
     * the cancel, refund and confirmation views, and leaves the payment info and actions cards
     * showing.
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
}
