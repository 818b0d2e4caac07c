/*
 * Screen where a user enters a hotel booking's ticket number and a mobile number to look up its
 * cancellation details. A tap on the retrieve button validates both fields in order, shows
 * progress and calls ABConnectionManager.getHotelCancelDetails with this activity as listener. The
 * loaded or error callback hides the progress again. A success status opens
 * ABHotelTripDetailsActivity for request 1001, and onActivityResult then closes this screen,
 * passing the search data back with result 102 when the details screen reports a cancellation.
 * Back navigation also finishes with result 102.
 */
package com.zensavel.mobile.hotels.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.ABSearchData;
import com.zensavel.mobile.hotels.datamodel.ABHotelBaseRequest;
import com.zensavel.mobile.hotels.datamodel.ABHotelCancelDetailsResponse;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

public class ABHotelCancelActivity extends BaseActivity implements ABConnectionManager.HotelCancelDetailsListener {

    /**
     * Set in onCreate before any listener can run; onBackPressed and the click handler both depend
     * on it.
     */
    private AppPreferences appSession;
    private EditText ticketEditText,mobileEditText;
    /**
     * Holds the last alert shown so onDestroy can dismiss it; each showAlert call replaces the
     * reference.
     */
    private AlertDialog dialog;

    @Override
    public void onBackPressed() {
        appSession.hideKeyboard(ABHotelCancelActivity.this);
        // The same result code 102 is returned whether or not anything was looked up.
        setResult(102);
        finish();

    }

    /**
     * Reads the session user without keeping it; no field of this activity changes.
     */
    private void ensureUserLoaded() {
        if (appSession.getUser() != null) {
            appSession.getUser();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotelcancel_ticket);
        new ABRequest();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        invalidateOptionsMenu();
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(2131231161);
        }
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        appSession = AppPreferences.getInstance();
        appSession.sendScreenName("Cancel Ticket");
        getSupportActionBar().setTitle(appSession.applyRegularFont(getString(R.string.cancelTicket)));
        ensureUserLoaded();
        TextView cancelTicketTextView = (TextView) findViewById(R.id.cancelTicketTextView);
        TextView notificationTextView = (TextView) findViewById(R.id.notificationTextView);

        ticketEditText = (EditText) findViewById(R.id.abhibusTicketEditText);
        mobileEditText = (EditText) findViewById(R.id.cancelMobileEditText);
        Button retrieveTicketButton = (Button) findViewById(R.id.retrieveTicketButton);
        cancelTicketTextView.setTypeface(appSession.getRegularTypeface());
        notificationTextView.setTypeface(appSession.getLightTypeface());
        ticketEditText.setTypeface(appSession.getDefaultTypeface());
        mobileEditText.setTypeface(appSession.getDefaultTypeface());

        // Clears the ticket error as soon as the field holds any text, so the message does not
        // linger while typing.
        ticketEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0){
                    ticketEditText.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Accept only digits, up to ten characters
        mobileEditText.setFilters(new InputFilter[]{new InputFilter() {
            // Returning an empty string drops the inserted text, and returning source keeps it. An
            // insertion is kept only when every character is an ASCII digit. Pasting 98a passes
            // the first-character check on 9 but fails the [0-9]+ pattern and is rejected whole.
            // An Arabic-Indic digit passes the letter-or-digit check but also fails the pattern.
            // The LengthFilter listed next then caps the field at ten characters.
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // An empty source arrives on deletions, and returning an empty replacement leaves
                // the deletion as it is.
                if (source == null || source.length() <= 0) {
                    return "";
                }


                if (!Character.isLetterOrDigit(source.charAt(0))) {
                    return "";
                }

                if (source.equals("")) {
                    return source;
                }

                if (source.toString().matches("[0-9]+")) {
                    return source;
                }

                return "";
            }
        }, new InputFilter.LengthFilter(10)});




        retrieveTicketButton
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        appSession.hideKeyboard(ABHotelCancelActivity.this);
                        // Checks run in order and stop at the first failure: ticket not empty,
                        // mobile not empty, mobile exactly ten characters, mobile starting with 6
                        // to 9, then network availability.
                        if (ticketEditText.getText().toString().equalsIgnoreCase("")) {
                            ticketEditText.setError(getString(R.string.ticket_validation));
                            ticketEditText.requestFocus();
                        } else {
                            ticketEditText.setError(null);
                            ticketEditText.clearFocus();



                            if(mobileEditText.getText().toString().equalsIgnoreCase("")){
                                mobileEditText.setError(getString(R.string.enter_mobile_validation));
                                mobileEditText.requestFocus();
                            }else {
                                if (mobileEditText.getText().length() == 10) {
                                    // Example: 9876543210 passes and the request is sent;
                                    // 5876543210 has ten digits but fails here and gets the
                                    // valid-mobile error.
                                    if (mobileEditText.getText().toString().startsWith("6") || mobileEditText.getText().toString().startsWith("7") || mobileEditText.getText().toString().startsWith("8") || mobileEditText.getText().toString().startsWith("9")) {
                                        mobileEditText.setError(null);
                                        mobileEditText.clearFocus();
                                        if (AppPreferences.getInstance().isNetworkAvailable()) {
                                            ABHotelBaseRequest hotelBaseRequest=new ABHotelBaseRequest();
                                            hotelBaseRequest.setMobile(mobileEditText.getText().toString());
                                            showProgress(true);
                                            if(ticketEditText.getText().toString()!=null) {
                                                ABConnectionManager.getInstance().getHotelCancelDetails(ticketEditText.getText().toString(),hotelBaseRequest,ABHotelCancelActivity.this);
                                            }
                                        } else {
                                            showAlert(getString(R.string.no_internet_connection));
                                        }
                                    }else{
                                        mobileEditText.setError(getString(R.string.validmobile_validation));
                                        mobileEditText.requestFocus();
                                    }
                                } else {
                                    // Unlike the other failures, a wrong length sets the error
                                    // without moving focus to the field.
                                    mobileEditText.setError(getString(R.string.validmobile_validation));
                                }
                            }

                        }

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing an alert still on screen keeps its window from outliving the destroyed
        // activity.
        if(dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    private void showAlert(String errorMessage) {
        // No alert is built once the activity is finishing, for example when a network callback
        // lands after the user has left.
        if (!isFinishing()) {
            dialog = new AlertDialog.Builder(ABHotelCancelActivity.this)
                    .create();
            dialog.setMessage(errorMessage);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    getString(R.string.alert_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                          dialog.dismiss();
                        }
                    });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public void onCancelDetailsLoaded(ABHotelCancelDetailsResponse hotelCancelTicketResponse) {
        dismissProgress();
        // A null response or a missing status gets the generic message. A status equal to success
        // in any letter case opens the details screen, and any other status shows the server's
        // message when one is present.
        if(hotelCancelTicketResponse!=null && hotelCancelTicketResponse.getStatus()!=null) {
            if (hotelCancelTicketResponse.getStatus().equalsIgnoreCase("success")) {
                Intent i = new Intent(ABHotelCancelActivity.this,
                        ABHotelTripDetailsActivity.class);
                i.putExtra("TAG", "ABHotelCancelActivity");
                i.putExtra("hotelCancelTicketResponse", hotelCancelTicketResponse);
                // The mobile and ticket numbers are read from the fields when the response
                // arrives, so any edit made while the request was running is what gets passed on.
                i.putExtra("mobileNum", mobileEditText.getText().toString());
                i.putExtra("ticketNum", ticketEditText.getText().toString());
                i.putExtra("Origin", "From Cancel");
                startActivityForResult(i,1001);

            }else{
                if(hotelCancelTicketResponse.getMessage()!=null) {
                    showAlert(hotelCancelTicketResponse.getMessage());
                }else{
                    showAlert(getString(R.string.something_went_wrong));
                }
            }

        }else{
            showAlert(getString(R.string.something_went_wrong));
        }
    }

    @Override
    public void onCancelDetailsError(String response) {
        dismissProgress();
        showAlert(getString(R.string.something_went_wrong));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it finishes with result 102 like
        // the back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                appSession.hideKeyboard(ABHotelCancelActivity.this);
                onBackPressed();
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request 1001 from the details screen is handled, and the result code is not
        // checked.
        if (requestCode == 1001) {

            // With no data or no extras, this screen stays open.
            if(data!=null && data.getExtras()!=null) {
                Bundle bundle = (Bundle) data.getBundleExtra("searchInfo");
                if(bundle!=null) {
                    ABSearchData searchData = (ABSearchData) bundle.getSerializable("searchBundle");
                    // getBoolean yields false when is_cancelled is absent. In that case no result
                    // is set before finishing, so the caller gets the default RESULT_CANCELED.
                    boolean isTicketCancelled=bundle.getBoolean("is_cancelled");
                    if(isTicketCancelled) {
                        Intent intent = new Intent();
                        intent.putExtra("searchBundle",searchData);
                        setResult(102,intent);
                        finish();
                    }
                }

                finish();
            }

        }
    }
}
