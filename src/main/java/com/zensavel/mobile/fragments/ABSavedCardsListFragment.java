/*
 * Shows the user's saved payment cards as a list, lets the user delete one, and reports back
 * whether any deletion happened. onCreate reads the starting card list from an intent extra, and
 * loadSavedCards hands it to showCards, which inflates one row per card with an issuer logo or
 * bank name, a brand logo, the card number and the expiry state. Each row's delete button carries
 * its card token as the view tag. deleteCard confirms the choice and sends a delete request
 * through ABConnectionManager with this activity as the callback. onDeleteCard confirms success
 * and then asks for the saved-card list again, and a response arriving at onPaymentUpdate goes to
 * handleCardsResponse, which redraws the list or opens the empty-cards screen. The cardDeleted
 * flag travels out as the is_deleted extra, either in the back-navigation result or on the intent
 * to the empty screen.
 */
package com.zensavel.mobile.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABPaymentCardResponse;
import com.zensavel.mobile.datamodel.ABPaymentResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.ABSavedCardType;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

import java.util.ArrayList;

/**
 * Implementing both connection callbacks lets this activity pass itself as the listener for the
 * delete request and for the saved-card fetch.
 */
public class ABSavedCardsListFragment extends BaseActivity implements ABConnectionManager.DeleteCardCallback,
        ABConnectionManager.PaymentUpdateCallback {

    /**
     * The list currently drawn. It starts as the intent-supplied list and is replaced by each
     * non-empty refreshed list in handleCardsResponse.
     */
    private ArrayList<ABSavedCardType> loadedCards;
    private AppPreferences helper;
    private User user;
    /**
     * Rebuilt before every network call, so a fetch request never carries the card token of an
     * earlier delete request.
     */
    private ABRequest request;
    private LinearLayout cardsLayout;
    /**
     * Deserialized once in onCreate and never reassigned. deleteCard keeps checking this original
     * list even after a refresh has replaced loadedCards.
     */
    private ABPaymentCardResponse paymentCardResponse;
    /**
     * Shared by every dialog this screen builds, so each new confirmation or message overwrites
     * the reference to the previous one.
     */
    private AlertDialog dialog;
    /**
     * Reassigned for every inflated row, so after showCards returns it refers only to the last
     * row's bank-name view.
     */
    private TextView bankNameView;
    /**
     * The delete button last clicked with a non-null tag. It is handed to deleteCard, which reads
     * the card token from it.
     */
    private View selectedView;
    /**
     * False until onDeleteCard sees a successful response, and never reset after that.
     * onBackPressed and handleCardsResponse copy it into the is_deleted extra.
     */
    private boolean cardDeleted;

    /**
     * Walks the field loadedCards rather than the argument; every caller assigns the field just
     * before calling, so both are the same list. Views are appended, never replaced, so callers
     * must clear cardsLayout first when redrawing.
     */
    private void showCards(ArrayList<ABSavedCardType> savedCard) {
        // One row per card, in list order. An empty list adds nothing, but both callers route
        // empty lists to the empty-cards screen before this point.
        for (int j = 0; j < loadedCards.size(); j++) {
            // Inflated without a parent; the row is attached later by cardsLayout.addView at the
            // end of each pass.
            View savedCardView = LayoutInflater.from(this).inflate(R.layout.card_info, null);
            ImageView logoImageView = (ImageView) savedCardView.findViewById(R.id.logoImageView);
            ImageView cardInfoImageView = (ImageView) savedCardView.findViewById(R.id.info_imageView);
            ImageView card_brandImageView = (ImageView) savedCardView.findViewById(R.id.card_brand);
            final Button deleteButton = (Button) savedCardView.findViewById(R.id.deleteButton);
            TextView card_typeTextView = (TextView) savedCardView.findViewById(R.id.card_type);
            TextView card_numberTextView = (TextView) savedCardView.findViewById(R.id.card_number);
            TextView validityTextView = (TextView) savedCardView.findViewById(R.id.validity);
            // Both title text views get the bold typeface from helper, so helper must be assigned
            // before the first call; onCreate does this.
            bankNameView = (TextView) savedCardView.findViewById(R.id.banknameTextview);
            card_typeTextView.setTypeface(helper.getBoldTypeface());
            bankNameView.setTypeface(helper.getBoldTypeface());
            // The card token is stored on the button itself, so the shared click listener can
            // recover which card to delete without keeping the row index.
            deleteButton.setTag(loadedCards.get(j).getCard_token());
            // issuer_code takes priority over card_issuer. A card with issuer_code "X" that
            // matches no known issuer shows the text "X", even if its card_issuer would have
            // matched a logo.
            if (loadedCards.get(j).getIssuer_code() != null && !loadedCards.get(j).getIssuer_code().isEmpty()) {
                // Issuer strings are compared case-insensitively with short names from string
                // resources, in a fixed order; the first match wins and sets that branch's
                // drawable.
                if (loadedCards.get(j).getIssuer_code() != null && loadedCards.get(j).getIssuer_code()
                        .equalsIgnoreCase(ABSavedCardsListFragment.this.getString(R.string.popular_axis_short))) {
                    // If ContextCompat.getDrawable throws, the same drawable id is loaded through
                    // the older Resources.getDrawable instead. Every logo branch below repeats
                    // this pattern.
                    try {
                        logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                                2131231160));
                    }
                    catch (Exception e) {
                        logoImageView.setImageDrawable(getResources().getDrawable(2131231160));
                    }
                }
                else if (loadedCards.get(j).getIssuer_code() != null && loadedCards.get(j).getIssuer_code()
                        .equalsIgnoreCase(getString(R.string.popular_kotak_short))) {
                    try {
                        logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                                2131231317));
                    }
                    catch (Exception e) {
                        logoImageView.setImageDrawable(getResources().getDrawable(2131231317));
                    }
                }
                else if (loadedCards.get(j).getIssuer_code() != null && loadedCards.get(j).getIssuer_code()
                        .equalsIgnoreCase(getString(R.string.popular_citi_short))) {
                    try {
                        logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                                2131231211));
                    }
                    catch (Exception e) {
                        logoImageView.setImageDrawable(getResources().getDrawable(2131231211));
                    }
                }
                else if (loadedCards.get(j).getIssuer_code() != null && loadedCards.get(j).getIssuer_code()
                        .equalsIgnoreCase(getString(R.string.popular_hdfc_short))) {
                    try {
                        logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                                2131231274));
                    }
                    catch (Exception e) {
                        logoImageView.setImageDrawable(getResources().getDrawable(2131231274));
                    }
                }
                else if (loadedCards.get(j).getIssuer_code() != null && loadedCards.get(j).getIssuer_code()
                        .equalsIgnoreCase(getString(R.string.popular_icici_short))) {
                    try {
                        logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                                2131231283));
                    }
                    catch (Exception e) {
                        logoImageView.setImageDrawable(getResources().getDrawable(2131231283));
                    }
                }
                else if (loadedCards.get(j).getIssuer_code() != null && loadedCards.get(j).getIssuer_code()
                        .equalsIgnoreCase(getString(R.string.popular_sbi_short))) {
                    try {
                        logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                                2131231451));
                    }
                    catch (Exception e) {
                        logoImageView.setImageDrawable(getResources().getDrawable(2131231451));
                    }
                }
                else if (loadedCards.get(j).getIssuer_code() != null && loadedCards.get(j).getIssuer_code()
                        .equalsIgnoreCase(getString(R.string.popular_amex_short))) {
                    try {
                        logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                                2131231497));
                    }
                    catch (Exception e) {
                        logoImageView.setImageDrawable(getResources().getDrawable(2131231497));
                    }
                }
                else if (loadedCards.get(j).getIssuer_code() != null && loadedCards.get(j).getIssuer_code()
                        .equalsIgnoreCase(getString(R.string.popular_standard_short))) {
                    try {
                        logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                                2131231518));
                    }
                    catch (Exception e) {
                        logoImageView.setImageDrawable(getResources().getDrawable(2131231518));
                    }
                }
                else if (loadedCards.get(j).getIssuer_code() != null && loadedCards.get(j).getIssuer_code()
                        .equalsIgnoreCase(getString(R.string.popular_indus_short))) {
                    try {
                        logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                                2131231506));
                    }
                    catch (Exception e) {
                        logoImageView.setImageDrawable(getResources().getDrawable(2131231506));
                    }
                }
                else if (loadedCards.get(j).getIssuer_code() != null && loadedCards.get(j).getIssuer_code()
                        .equalsIgnoreCase(getString(R.string.popular_hsbc_short))) {
                    try {
                        logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                                2131231504));
                    }
                    catch (Exception e) {
                        logoImageView.setImageDrawable(getResources().getDrawable(2131231504));
                    }
                }
                else if (loadedCards.get(j).getIssuer_code() != null && loadedCards.get(j).getIssuer_code()
                        .equalsIgnoreCase(getString(R.string.popular_ing_short))) {
                    try {
                        logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                                2131231507));
                    }
                    catch (Exception e) {
                        logoImageView.setImageDrawable(getResources().getDrawable(2131231507));
                    }
                }
                else {
                    // No known issuer matched, so the logo image is hidden and the raw issuer_code
                    // is shown as text in its place.
                    bankNameView.setVisibility(View.VISIBLE);
                    logoImageView.setVisibility(View.GONE);
                    bankNameView.setText(loadedCards.get(j).getIssuer_code());
                }
            }
            else if (loadedCards.get(j).getCard_issuer() != null && !loadedCards.get(j).getCard_issuer().isEmpty()) {
                if (loadedCards.get(j).getCard_issuer() != null && loadedCards.get(j).getCard_issuer()
                        .equalsIgnoreCase(getString(R.string.popular_axis_short))) {
                    try {
                        logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                                2131231160));
                    }
                    catch (Exception e) {
                        logoImageView.setImageDrawable(getResources().getDrawable(2131231160));
                    }
                }
                else if (loadedCards.get(j).getCard_issuer() != null && loadedCards.get(j).getCard_issuer()
                        .equalsIgnoreCase(getString(R.string.popular_kotak_short))) {
                    try {
                        logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                                2131231317));
                    }
                    catch (Exception e) {
                        logoImageView.setImageDrawable(getResources().getDrawable(2131231317));
                    }
                }
                else if (loadedCards.get(j).getCard_issuer() != null && loadedCards.get(j).getCard_issuer()
                        .equalsIgnoreCase(getString(R.string.popular_citi_short))) {
                    try {
                        logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                                2131231211));
                    }
                    catch (Exception e) {
                        logoImageView.setImageDrawable(getResources().getDrawable(2131231211));
                    }
                }
                else if (loadedCards.get(j).getCard_issuer() != null && loadedCards.get(j).getCard_issuer()
                        .equalsIgnoreCase(getString(R.string.popular_hdfc_short))) {
                    try {
                        logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                                2131231274));
                    }
                    catch (Exception e) {
                        logoImageView.setImageDrawable(getResources().getDrawable(2131231274));
                    }
                }
                else if (loadedCards.get(j).getCard_issuer() != null && loadedCards.get(j).getCard_issuer()
                        .equalsIgnoreCase(getString(R.string.popular_icici_short))) {
                    try {
                        logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                                2131231283));
                    }
                    catch (Exception e) {
                        logoImageView.setImageDrawable(getResources().getDrawable(2131231283));
                    }
                }
                else if (loadedCards.get(j).getCard_issuer() != null && loadedCards.get(j).getCard_issuer()
                        .equalsIgnoreCase(getString(R.string.popular_sbi_short))) {
                    try {
                        logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                                2131231451));
                    }
                    catch (Exception e) {
                        logoImageView.setImageDrawable(getResources().getDrawable(2131231451));
                    }
                }
                else if (loadedCards.get(j).getCard_issuer() != null && loadedCards.get(j).getCard_issuer()
                        .equalsIgnoreCase(getString(R.string.popular_amex_short))) {
                    try {
                        logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                                2131231497));
                    }
                    catch (Exception e) {
                        logoImageView.setImageDrawable(getResources().getDrawable(2131231497));
                    }
                }
                else if (loadedCards.get(j).getCard_issuer() != null && loadedCards.get(j).getCard_issuer()
                        .equalsIgnoreCase(getString(R.string.popular_standard_short))) {
                    try {
                        logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                                2131231518));
                    }
                    catch (Exception e) {
                        logoImageView.setImageDrawable(getResources().getDrawable(2131231518));
                    }
                }
                else if (loadedCards.get(j).getCard_issuer() != null && loadedCards.get(j).getCard_issuer()
                        .equalsIgnoreCase(getString(R.string.popular_indus_short))) {
                    try {
                        logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                                2131231506));
                    }
                    catch (Exception e) {
                        logoImageView.setImageDrawable(getResources().getDrawable(2131231506));
                    }
                }
                else if (loadedCards.get(j).getCard_issuer() != null && loadedCards.get(j).getCard_issuer()
                        .equalsIgnoreCase(getString(R.string.popular_hsbc_short))) {
                    try {
                        logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                                2131231504));
                    }
                    catch (Exception e) {
                        logoImageView.setImageDrawable(getResources().getDrawable(2131231504));
                    }
                }
                else if (loadedCards.get(j).getCard_issuer() != null && loadedCards.get(j).getCard_issuer()
                        .equalsIgnoreCase(getString(R.string.popular_ing_short))) {
                    try {
                        logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                                2131231507));
                    }
                    catch (Exception e) {
                        logoImageView.setImageDrawable(getResources().getDrawable(2131231507));
                    }
                }
                else {
                    // Unmatched card_issuer: same fallback as above, hiding the logo and showing
                    // the raw card_issuer text.
                    bankNameView.setVisibility(View.VISIBLE);
                    logoImageView.setVisibility(View.GONE);
                    bankNameView.setText(loadedCards.get(j).getCard_issuer());
                }
            }
            // A null card type or number clears the text view rather than leaving placeholder text
            // from the layout.
            if (loadedCards.get(j).getCard_type() != null) {
                card_typeTextView.setText(loadedCards.get(j).getCard_type());
            }
            else {
                card_typeTextView.setText(null);
            }
            if (loadedCards.get(j).getCard_number() != null) {
                card_numberTextView.setText(loadedCards.get(j).getCard_number());
            }
            else {
                card_numberTextView.setText(null);
            }
            // The brand is compared case-insensitively with resource strings. A brand matching
            // none of the branches leaves card_brandImageView with its layout default.
            if (loadedCards.get(j).getCard_brand().equalsIgnoreCase(getString(R.string.popular_card_amex))) {
                try {
                    card_brandImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                            2131231328));
                }
                catch (Exception e) {
                    card_brandImageView.setImageDrawable(getResources().getDrawable(2131231328));
                }
            }
            else if (loadedCards.get(j).getCard_brand().equalsIgnoreCase(getString(R.string.popular_card_rupay))) {
                try {
                    card_brandImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                            2131231333));
                }
                catch (Exception e) {
                    card_brandImageView.setImageDrawable(getResources().getDrawable(2131231333));
                }
            }
            else if (loadedCards.get(j).getCard_brand().equalsIgnoreCase(getString(R.string.popular_card_mastercard))
            ) {
                try {
                    card_brandImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                            2131231332));
                }
                catch (Exception e) {
                    card_brandImageView.setImageDrawable(getResources().getDrawable(2131231332));
                }
            }
            else if (loadedCards.get(j).getCard_brand().equalsIgnoreCase(getString(R.string.popular_card_maestro))) {
                try {
                    card_brandImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                            2131231331));
                }
                catch (Exception e) {
                    card_brandImageView.setImageDrawable(getResources().getDrawable(2131231331));
                }
            }
            else if (loadedCards.get(j).getCard_brand().equalsIgnoreCase(getString(R.string.popular_jcb_card)) ||
                    loadedCards.get(j).getCard_brand().equalsIgnoreCase(getString(R.string.popular_jcb))) {
                try {
                    card_brandImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                            2131231330));
                }
                catch (Exception e) {
                    card_brandImageView.setImageDrawable(getResources().getDrawable(2131231330));
                }
            }
            else if (loadedCards.get(j).getCard_brand().equalsIgnoreCase(getString(R.string.popular_card_visa))) {
                try {
                    card_brandImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                            2131231334));
                }
                catch (Exception e) {
                    card_brandImageView.setImageDrawable(getResources().getDrawable(2131231334));
                }
            }
            else if (loadedCards.get(j).getCard_brand().equalsIgnoreCase(getString(R.string.popular_discover_card)) ||
                    loadedCards.get(j).getCard_brand().equalsIgnoreCase(getString(R.string.popular_discover))) {
                try {
                    card_brandImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),
                            2131231329));
                }
                catch (Exception e) {
                    card_brandImageView.setImageDrawable(getResources().getDrawable(2131231329));
                }
            }

            // The expiry text is shown only for a card flagged "0" in getExpired() that has both
            // month and year. It is the month and year joined by a slash.
            if (loadedCards.get(j).getCard_exp_month() != null && loadedCards.get(j).getCard_exp_year() != null &&
                    loadedCards.get(j).getExpired().equalsIgnoreCase("0")) {
                validityTextView.setText(loadedCards.get(j).getCard_exp_month() + "/" + loadedCards.get(j)
                        .getCard_exp_year());
            }
            else if (loadedCards.get(j).getExpired().equalsIgnoreCase("1")) {
                validityTextView.setText("EXPIRED");
                validityTextView.setTextColor(getResources().getColor(R.color.searchBackGround));
                validityTextView.setTypeface(helper.getBoldTypeface());
                card_typeTextView.setTextColor(getResources().getColor(R.color.viewColor));
                card_numberTextView.setTextColor(getResources().getColor(R.color.viewColor));
                bankNameView.setTextColor(getResources().getColor(R.color.viewColor));
                // Grey out and fade the logos of an expired card
                ColorMatrix matrix = new ColorMatrix();
                // A saturation of 0 turns the colour matrix into a greyscale filter, which is
                // reused for both logo images.
                matrix.setSaturation(0);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                logoImageView.setColorFilter(filter);
                // An alpha of 0.2F draws the logo at 20% opacity on top of the greyscale filter.
                logoImageView.setAlpha(0.2F);
                card_brandImageView.setColorFilter(filter);
                card_brandImageView.setAlpha(0.2F);
            }
            else {

                // Any expired flag other than "0" or "1", or a "0" without month and year, leaves
                // the validity line empty.
                validityTextView.setText(null);

            }
            // A new listener is created for each row, but they all go through the shared
            // selectedView field rather than capturing the row.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A button without a tag does not overwrite selectedView, so deleteCard
                    // receives the previously selected button, or null if none was selected.
                    if (v.getTag() != null) {
                        selectedView = v;
                    }
                    deleteCard(selectedView);
                }
            });
            // Rows accumulate in cardsLayout; redraws depend on the caller having called
            // removeAllViews first.
            cardsLayout.addView(savedCardView);
        }
    }

    /**
     * Shows a confirmation dialog for the card whose token is the tag of v. The delete request is
     * sent only when the user presses OK.
     */
    private void deleteCard(final View v) {
        dismissProgress();
        // A null paymentCardResponse, which happens when onCreate found no intent extras, produces
        // the no-internet message here.
        if (paymentCardResponse != null) {
            // The emptiness check uses the intent-supplied list, not loadedCards. With no cards,
            // the empty-cards screen opens without an is_deleted extra and this screen finishes.
            if (paymentCardResponse.getSavedCards() != null && paymentCardResponse.getSavedCards().size() > 0) {
                dialog = new AlertDialog.Builder(this).create();
                dialog.setMessage(helper.applyLightFont(getString(R.string.confirmation_delete)));
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.alert_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Loads the user just before building the request, so its key is
                                // attached when one is stored. Without a stored user the request
                                // goes out with no key.
                                loadUser();
                                request = new ABRequest();
                                if (user != null) {
                                    request.setKey(user.getKey());
                                }
                                // The card token comes from the tag set in showCards.
                                request.setCard_token(v.getTag().toString());
                                // Without a network connection no request is made and no progress
                                // indicator is shown, only the no-internet dialog.
                                if (AppPreferences.getInstance().isNetworkAvailable()) {
                                    try {
                                        showDefaultProgress();
                                        // The exception handler only prints the stack trace. If
                                        // deleteCard throws after showDefaultProgress, the
                                        // progress indicator stays up until a later
                                        // dismissProgress.
                                        ABConnectionManager.getInstance().deleteCard(request, ABSavedCardsListFragment.this);
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                else {
                                    showMessage(getString(R.string.no_internet_connection));
                                }
                            }
                        });
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.alert_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                // The confirmation cannot be dismissed by a tap outside; the user must choose OK
                // or Cancel.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
            else {
                Intent intent = new Intent(ABSavedCardsListFragment.this, ABSavedCardsEmptyFragment.class);
                startActivity(intent);
                finish();
            }
        }

        else {
            showMessage(getString(R.string.no_internet_connection));
        }
    }

    /**
     * Overwrites user only when a stored user exists, so a missing stored user leaves any earlier
     * value in place.
     */
    private void loadUser() {
        if (AppPreferences.getInstance().getUser() != null) {
            user = AppPreferences.getInstance().getUser();
        }
    }


    /**
     * Builds a one-button dialog whose OK label sits in the negative-button slot and simply
     * dismisses. It is used for every error and network message on this screen.
     */
    private void showMessage(String message) {
        dialog = new AlertDialog.Builder(this).create();
        dialog.setMessage(helper.applyLightFont(message));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.alert_ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        dialog.show();

    }

    /**
     * Same success rule as a delete: status "Success" (any case) plus a non-null message. A
     * non-empty list replaces loadedCards and fully redraws; an empty list means the last card is
     * gone, so the empty-cards screen opens with is_deleted and this screen finishes.
     */
    private void handleCardsResponse(ABPaymentResponse paymentResponse) {
        // This can run right after onPaymentUpdate has already dismissed progress; calling
        // dismissProgress twice is part of that path.
        dismissProgress();
        if (paymentResponse != null) {
            if (paymentResponse.getStatus() != null &&
                    paymentResponse.getStatus().equalsIgnoreCase("Success") && paymentResponse.getMessage() != null) {
                if (paymentResponse.getSavedCards() != null && paymentResponse.getSavedCards().size() > 0) {
                    // The refreshed list replaces loadedCards before the redraw, because showCards
                    // iterates the field rather than its argument.
                    loadedCards = paymentResponse.getSavedCards();
                    cardsLayout.removeAllViews();
                    showCards(loadedCards);
                }
                else {
                    Intent intent = new Intent(this, ABSavedCardsEmptyFragment.class);
                    intent.putExtra("is_deleted", cardDeleted);
                    // The empty screen answers this screen's caller, so the deletion reaches it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    startActivity(intent);
                    finish();
                }
            }
            else {
                // A failed status shows the server's message when there is one, otherwise the
                // generic error string.
                showMessage(paymentResponse.getMessage() != null ?
                        paymentResponse.getMessage() :
                        getString(R.string.something_went_wrong));
            }
        }
        else {
            showMessage(getString(R.string.something_went_wrong));

        }
    }

    /**
     * Draws the intent-supplied list on first display. No removeAllViews is needed here, because
     * onCreate has just cleared cardsLayout.
     */
    private void loadSavedCards() {
        dismissProgress();
        if (paymentCardResponse != null) {
            if (paymentCardResponse.getSavedCards() != null && paymentCardResponse.getSavedCards().size() > 0) {
                loadedCards = paymentCardResponse.getSavedCards();
                showCards(loadedCards);
            }
            else {
                // An empty starting list goes straight to the empty-cards screen and finishes this
                // one, with no is_deleted extra.
                Intent intent = new Intent(ABSavedCardsListFragment.this, ABSavedCardsEmptyFragment.class);
                startActivity(intent);
                finish();
            }
        }
        else {
            // A null paymentCardResponse, meaning no intent extras, leaves the list blank and
            // shows the generic error.
            showMessage(getString(R.string.something_went_wrong));
        }
    }

    @Override
    public void onDeleteCardError(String message) {
        dismissProgress();
        showMessage(message);
    }

    @Override
    public void onDeleteCard(ABPaymentResponse cardDetailsResponse) {
        dismissProgress();

        if (cardDetailsResponse != null) {
            if (cardDetailsResponse.getStatus() != null &&
                    cardDetailsResponse.getStatus().equalsIgnoreCase("Success") && cardDetailsResponse.getMessage() !=
                    null) {
                // Set before the refresh starts, so even if the refresh fails or the user backs
                // out, the caller is told a card was deleted.
                cardDeleted = true;
                // Records the deletion with helper.logEvent under a fixed event name, once per
                // successful response.
                helper.logEvent("Android_Is_saved_card_deleted");
                dialog = new AlertDialog.Builder(this).create();
                dialog.setMessage(cardDetailsResponse.getMessage());
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.alert_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The fetch request carries only the user key. It reuses the user
                                // that loadUser loaded when the delete was confirmed.
                                request = new ABRequest();
                                if (user != null) {
                                    request.setKey(user.getKey());
                                }
                                if (AppPreferences.getInstance().isNetworkAvailable()) {
                                    try {
                                        showDefaultProgress();
                                        // The refresh starts only after the user acknowledges the
                                        // success dialog. Until then the old row, including the
                                        // deleted card, stays on screen.
                                        ABConnectionManager.getInstance().fetchSavedCards(request,
                                                ABSavedCardsListFragment.this);
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                else {
                                    showMessage(getString(R.string.no_internet_connection));
                                }
                            }
                        });
                // Outside taps are blocked, so the only way past this dialog is OK, which always
                // triggers the refresh attempt.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
            else {
                // A non-success status falls back to the generic error text when the server sent
                // no message.
                showMessage(cardDetailsResponse.getMessage() != null ? cardDetailsResponse.getMessage() :
                        getString(R.string.something_went_wrong));
            }
        }
        else {
            showMessage(getString(R.string.something_went_wrong));
        }
    }

    @Override
    public void onPaymentUpdateError(String message) {
        dismissProgress();
        showMessage(message);
    }

    @Override
    public void onPaymentUpdate(ABPaymentResponse paymentResponse) {
        dismissProgress();
        if (paymentResponse != null) {
            handleCardsResponse(paymentResponse);
        }
        else {
            showMessage(getString(R.string.something_went_wrong));
        }

    }

    @Override
    public void onBackPressed() {
        dismissProgress();

        Intent output = new Intent();
        output.putExtra("is_deleted", cardDeleted);
        // Result code 123 with the is_deleted extra is what the launching screen receives, whether
        // or not a card was deleted.
        setResult(123, output);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_savedcards_list);
        helper = AppPreferences.getInstance();
        Toolbar mToolbar = findViewById(R.id.toolbar);

        setSupportActionBar(mToolbar);
        // getSupportActionBar is called only after setSupportActionBar, so it returns the toolbar
        // just installed rather than null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(2131231161);
        getSupportActionBar().setTitle(helper.applyRegularFont(getString(R.string.your_saved_cards)));

        // Without extras, paymentCardResponse stays null, and loadSavedCards then shows the
        // generic error instead of a list.
        if (getIntent().getExtras() != null) {
            paymentCardResponse = (ABPaymentCardResponse) getIntent().getExtras().getSerializable("paymentCardResponse");
        }
        cardsLayout = (LinearLayout) findViewById(R.id.savedCardsLayout);
        // Clears any rows the layout defines, so showCards starts from an empty container.
        cardsLayout.removeAllViews();
        // Explicitly false on each creation, so a recreated activity reports no deletion until a
        // new one succeeds.
        cardDeleted = false;
        loadSavedCards();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        // The superclass result is still returned after onBackPressed has called finish for the
        // home item.
        return super.onOptionsItemSelected(item);
    }
}
