package com.zensavel.mobile.fragments;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zensavel.mobile.ABMoreOffersListActivity;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.callbacks.PassengerSyncTask;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABConcessionDetails;
import com.zensavel.mobile.datamodel.ABFreeCancellation;
import com.zensavel.mobile.datamodel.ABInsuranceDetailsSugarRecord;
import com.zensavel.mobile.datamodel.ABPassengerDetail;
import com.zensavel.mobile.datamodel.ABPassengerInfo;
import com.zensavel.mobile.datamodel.ABPassengerOffers;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.ABReturnTicketRequest;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.datamodel.ABSeatListResponse;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.PassengerRequestModel;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.google.android.material.textfield.TextInputLayout;
import in.juspay.hypersdk.ui.HyperPaymentsCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ABPassengerInfoFragment extends BaseActivity implements PassengerSyncTask.PassengerSyncListener, ABConnectionManager.PrimeInsuranceCallback, ABConnectionManager.PaymentCardCallback, ABConnectionManager.DiscountCallback, ABConnectionManager.CouponCallback2, ABConnectionManager.EligibilityCallback, ABConnectionManager.PrimeFeaturesCallback2, ABConnectionManager.CustomerCallback, HyperPaymentsCallback {

    private ABCustomTextView primeText;
    private ABServiceDetails onwardServiceDetails, returnService;
    private LinearLayout passengerContainer;
    private TextView genderErrorText;
    private TextInputLayout emailInputLayout;
    private EditText emailEdit, mobileEdit, ageEdit, catCardEdit;
    private CardView insuranceCard, offerCard;
    private Boolean isWhatsAppEnabled;
    private ImageView onwardArrow, catCardIcon, couponIcon2, cancellationIcon, homeIcon;
    private float fareAdjustment;
    private boolean[] genderValid;
    private boolean insuranceSelected = false;
    private DrawerLayout drawerLayout;
    private LinearLayout genderErrorLayout;
    private ArrayList<ABPassengerInfo> passengerInfoList;
    private ArrayList<ABPassengerDetail> passengerDetails;
    private Double primeAccountAmount;
    public ArrayList<String> seatList, returnSeatList;
    private int selectedIndex;
    private ArrayList<PassengerRequestModel> passengerRequests;
    private com.zensavel.mobile.datamodel.PassengerRequestModel passengerRequest;
    private ArrayList<ABPassengerInfo> savedPassengers;
    private ABPassengerInfo currentPassenger;
    private User user;
    private int editingPassengerPos, focusedNameIndex;
    private AppPreferences utils;
    private ABSeatListResponse seatListResponse;
    private ABSearchData searchData, returnSearchData;
    private ABConcessionDetails concessionDetails;
    private ArrayList<ABInsuranceDetailsSugarRecord> insuranceDetails;
    private Boolean freeCancellationSelected, primeSelected;
    private ABFreeCancellation freeCancellation;
    private double freeCancellationAmount, fastFilmzAmount;
    private Calendar calendar;
    private double baseFare, returnBaseFare,baseFare2;
    private String totalFare, returnTotalAmount,requestTotalFare;
    private String selectedOfferPos, isSingleLady, returnIsSingleLady, couponCode3, returnServiceTax;
    private ArrayList<ABPassengerOffers> returnOffers;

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
        // The amount is zeroed before updateInsuranceView2 and the searchData write, so both see
        // 0. searchData receives Double.toString of zero, "0.0". The payable total is recomputed
        // last, with the other add-ons unchanged.
        homeIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_checkbox_disabled_updated));
        primeSelected = false;
        primeAccountAmount = (double) 0;
        updateInsuranceView2();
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
            couponIcon2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_checkbox_disabled_new));
            // Insurance is charged per seat: an amount of "25" with 3 seats gives 75.0.
            // insuranceDetails must be non-empty and its amount must parse as a float, or this
            // throws.
            fareAdjustment = Float.parseFloat(insuranceDetails.get(0).getAmount()) * seatList.size();

        } else {
            couponIcon2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_checkbox_disabled));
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
        // The request carries requestTotalFare with the onward baseFare, not baseFare2.
        abCouponRequest.setTotalFare(requestTotalFare);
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
//==================================================End======================================================================//

}
