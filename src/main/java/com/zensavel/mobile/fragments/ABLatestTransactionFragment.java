/*
 * Drives one tab of a money screen, chosen by the integer "Type" argument: a transaction history
 * list (0), an add-money form (1), a voucher redeem form (2) or a transfer-to-mobile form (3), all
 * held in one inflated layout where the unused sections stay hidden. The parent
 * ABAbhiCashDetailFragment supplies transactions, limits and the refresh control, and this
 * fragment calls back into it to reload after each success. Redeem and transfer requests go
 * through ABConnectionManager, and a reply whose required field is "otp" opens a verification
 * dialog; the code is confirmed by hand or from a local "SMS_EVENT" broadcast received between
 * onResume and onPause. Add money first fetches payment options, PaymentCardSaveTask replaces the
 * stored SugarRecord rows in the background, and then a payment screen is started whose result
 * shows the success dialog. One instance serves as the callback for every request, so replies are
 * routed by listType, not by which request was sent.
 */
package com.zensavel.mobile.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.FullScreenActivity;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABAbhiCashTransaction;
import com.zensavel.mobile.datamodel.ABBaseModel;
import com.zensavel.mobile.datamodel.ABBaseResponse;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABPaymentCardResponse;
import com.zensavel.mobile.datamodel.ABPaymentCardType;
import com.zensavel.mobile.datamodel.ABPaymentResponse;
import com.zensavel.mobile.datamodel.ABPaymentSeqOrder;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.ABSavedCardType;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.adapters.TransactionListAdapter;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.google.android.material.textfield.TextInputLayout;
import com.orm.SugarRecord;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements four connection-manager callback interfaces plus click handling, so this one object
 * is passed as the callback for every request it makes; the reply branches inside onLoginSuccess
 * and onOtpError are picked by listType.
 */
public class ABLatestTransactionFragment extends Fragment
        implements ABConnectionManager.OtpCallback, OnClickListener, ABConnectionManager.PaymentCardCallback, ABConnectionManager.PaymentUpdateCallback, ABConnectionManager.BaseCallback {
    public EditText redeemNumberEdit;
    public EditText amountEdit;
    public EditText commentEdit;
    public ListView transactionsList;
    /**
     * Parent fragment, looked up with getParentFragment in onCreateView; the tab logic reads its
     * transactions, canLoadMore, limits, swipeRefresh, viewPager and pagerAdapter, and several
     * paths use it without a null check, so it must be set before showTabContent runs.
     */
    public ABAbhiCashDetailFragment detailFragment;
    public EditText transferNumberEdit;
    private Button redeemButton;
    private Button transferButton;
    private Button addMoneyButton;
    private LinearLayout mainLayout;
    private LinearLayout redeemInnerContainer;
    private LinearLayout addMoneyInnerContainer;
    public TextView fiveNinetyNineButton;
    public TextView eightNinetyNineButton;
    public TextView fifteenNinetyNineButton;
    public TextView transferErrorText;
    private AlertDialog alertDialog;
    public TextView redeemErrorText;
    public TextView addMoneyErrorText;
    private ImageView contactImage;
    private User user;
    public EditText addMoneyEdit;
    private AppPreferences appUtils;
    /**
     * Tab selector read from the "Type" argument: 0 history, 1 add money, 2 redeem, 3 transfer.
     * Besides choosing the visible section in showTabContent, it picks which error text the OTP
     * callbacks write to and which branch of onLoginSuccess applies.
     */
    private int listType;
    /**
     * Request shared by the whole OTP flow: showOtpDialog stores its argument here, and the Verify
     * button, the resend link, the SMS receiver and onBase all reuse it, so replacing it mid-flow
     * changes what whichever of those fires next will send.
     */
    private ABRequest request;
    private Dialog otpDialog;
    public EditText otpEdit;
    private TextInputLayout otpInputLayout;
    /**
     * Set just before a redeem, transfer or add-money request is sent; cleared by showTabContent,
     * onActivityResult and the reply callbacks. While it is true the three submit branches in
     * onClick return without doing anything.
     */
    private boolean requestInFlight;
    /**
     * Number taken from the contact picker in onActivityResult; clearInputs writes it into the
     * transfer field once and then nulls it, so the picked number survives the clearInputs call
     * made by onResume.
     */
    public String pickedPhone;
    private String contactId;
    /**
     * Marks that the current transfer number came from the picker; trackPaymentEvent reports it as
     * YES or NO and then resets it.
     */
    private boolean contactPicked;
    /**
     * Counts SMS resends plus call requests for the current transfer; reset to zero on each
     * Transfer click, and once it reaches three no further resend or call request is sent.
     */
    private int resendAttempts = 0;
    /**
     * Counts only the call-based requests; it is reported with the transfer analytics event
     * alongside resendAttempts.
     */
    private int otpCallAttempts = 0;
    private TransactionListAdapter transactionAdapter;
    private ScrollView transferMoneyScroll;
    private ScrollView redeemScroll;

    // Auto-fills the OTP delivered through the "SMS_EVENT" local broadcast
    private final BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String otpString = intent.getStringExtra("OTP");
            // Ignored when the broadcast has no "OTP" extra or no request exists yet, since
            // confirmOtp is sent the stored request with the code placed in its data.
            if (otpString != null) {
                if (request != null) {
                    if (appUtils.isNetworkAvailable()) {
                        // The broadcast code goes into the request without the six-character check
                        // the Verify button applies, and confirmation starts without a progress
                        // dialog.
                        request.setData(otpString);
                        ABConnectionManager.getInstance().confirmOtp(request, ABLatestTransactionFragment.this);

                    } else {
                        showErrorDialog(getString(R.string.no_internet_connection));
                    }
                }
            }
        }
    };

    private TextView resendText;
    private TextView getOtpText;
    private CardView timerCard;
    private TextView timerText;
    private ScrollView addMoneyScroll;
    private RelativeLayout primeFailureLayout;
    private ABCustomTextView primeFailureText;
    private Button retryButton;
    private ImageView failureImage;
    private ScrollView errorScroll;
    private HashMap<String, Object> analyticsParams;
    /**
     * Add-money bounds kept as decimal strings: defaults come from resources in showTabContent,
     * are replaced by the first transactionDetails entry when it has values, and are parsed with
     * Integer.parseInt on every Add Money click.
     */
    private String minAddValue;
    private String maxAddValue;
    private TextView addMoneyMaxText;
    private TextView otpErrorText;
    /**
     * Last amount that passed the min/max check; PaymentCardSaveTask.onPostExecute sends it to the
     * payment screen as the "amount" extra.
     */
    private int addMoneyAmount;

    /**
     * True once the user taps resend or call in the OTP dialog; onLoginSuccess shows the server
     * message as a toast only then. showOtpDialog resets it, so the first prompt of each dialog
     * shows no toast.
     */
    private boolean resendRequested;

    /**
     * Holds the most recent progress dialog so callbacks can dismiss it; each new request
     * overwrites the reference with its own dialog.
     */
    private Dialog progressDialog;

    /**
     * Set when the retry dialog starts a payment-options fetch; while true, a further retry tap
     * shows a spinner instead of fetching again. Cleared on the no-network path of showRetryDialog
     * and when PaymentCardSaveTask finds nothing stored.
     */
    private boolean retrying;

    /**
     * Saved cards taken from onPaymentUpdate; forwarded to the payment screen only when the list
     * is non-empty.
     */
    private ArrayList<ABSavedCardType> savedCards;

    /**
     * Orders payment sequence entries by seqNo parsed as an int, ascending, with a null seqNo
     * counted as 0. For "3" against "1" it returns 3 - 1 = 2, so the "3" entry sorts after; for
     * null against "2" it returns 0 - 2 = -2, so the null entry sorts first. A non-numeric seqNo
     * makes parseInt throw, which the sort call in PaymentCardSaveTask catches.
     */
    private final Comparator<ABPaymentSeqOrder> seqOrderComparator = new Comparator<ABPaymentSeqOrder>() {
        private int seqNo1;
        private int seqNo2 = 0;

        @Override
        public int compare(ABPaymentSeqOrder seqOrder1, ABPaymentSeqOrder seqOrder2) {
            if (seqOrder1.getSeqNo() != null) {
                seqNo1 = Integer.parseInt(seqOrder1.getSeqNo());
            } else {
                seqNo1 = 0;
            }
            if (seqOrder2.getSeqNo() != null) {
                seqNo2 = Integer.parseInt(seqOrder2.getSeqNo());
            } else {
                seqNo2 = 0;
            }
            return seqNo1 - seqNo2;
        }
    };

    /**
     * Shows the section for listType and hides the others; requestInFlight is cleared first so any
     * earlier submit block is lifted when the tab is drawn. Only case 0 touches the parent's
     * refresh control and transaction data; cases 1 to 3 only reset the forms and hide their error
     * texts.
     */
    private void showTabContent() {
        requestInFlight = false;
        switch (listType) {
            case 0:
                detailFragment.swipeRefresh.setEnabled(true);
                transactionsList.setVisibility(View.VISIBLE);

                // Footer that asks the parent for older entries; it starts hidden, becomes visible
                // only when the parent's canLoadMore equals "1" ignoring case, and is hidden again
                // whenever an error state is shown below.
                Button fetchOlderTransactionsButton = new Button(getActivity());

                fetchOlderTransactionsButton.setText("Fetch older transactions?");
                fetchOlderTransactionsButton.setAllCaps(false);
                fetchOlderTransactionsButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.facebook_color));
                fetchOlderTransactionsButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));

                fetchOlderTransactionsButton.setVisibility(View.GONE);
                if (detailFragment.canLoadMore != null) {
                    if (detailFragment.canLoadMore.equalsIgnoreCase("1")) {
                        fetchOlderTransactionsButton.setVisibility(View.VISIBLE);
                    } else {
                        fetchOlderTransactionsButton.setVisibility(View.GONE);
                    }
                }

                transactionsList.addFooterView(fetchOlderTransactionsButton);


                transactionsList.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // pull-to-refresh only while the list is scrolled to the top
                        if (firstVisibleItem == 0)
                            detailFragment.swipeRefresh.setEnabled(true);
                        else
                            detailFragment.swipeRefresh.setEnabled(false);
                    }
                });

                fetchOlderTransactionsButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The parent's loadMode is set to the load_mode string before
                        // requestTransactions is called, so the parent's next request runs in that
                        // mode.
                        detailFragment.loadMode = getString(R.string.load_mode);
                        detailFragment.requestTransactions();
                    }
                });

                transferMoneyScroll.setVisibility(View.GONE);
                redeemScroll.setVisibility(View.GONE);
                addMoneyScroll.setVisibility(View.GONE);
                // hideErrorState also makes the list visible and the three forms gone, which is
                // the layout this tab needs before data is applied.
                hideErrorState();

                // Data is applied only while attached and after the parent has responseReceived. A
                // non-empty list goes to the adapter. A null list, or an empty one while the
                // network is up, shows the "Transactions" error state with the server message or a
                // no-transactions text; an empty list with no network shows the "Network" state.
                // For example, zero transactions and no connection lead to
                // showErrorState("Network", ...) with a Retry button.
                if (isAdded()) {
                    if (detailFragment != null && detailFragment.responseReceived) {
                        ((MainActivity) getActivity()).dismissProgress();
                        if (detailFragment.transactions != null && detailFragment.transactions.size() > 0) {
                            transactionAdapter.setTransactions(detailFragment.transactions);
                        } else {
                            if (detailFragment.transactions == null || (detailFragment.transactions.size() == 0 && appUtils.isNetworkAvailable())) {
                                ((BaseActivity) getActivity()).dismissProgress();
                                if (detailFragment.response != null) {
                                    fetchOlderTransactionsButton.setVisibility(View.GONE);
                                    showErrorState("Transactions", detailFragment.response.getMessage() != null ? detailFragment.response.getMessage() : getString(R.string.no_transactions_display));
                                } else {
                                    fetchOlderTransactionsButton.setVisibility(View.GONE);
                                    showErrorState("Transactions", getString(R.string.no_transactions_display));
                                }
                            } else {
                                if (detailFragment.response != null) {
                                    fetchOlderTransactionsButton.setVisibility(View.GONE);
                                    showErrorState("Network", detailFragment.response.getMessage() != null ? detailFragment.response.getMessage() : getString(R.string.retrofit_message));
                                } else {
                                    fetchOlderTransactionsButton.setVisibility(View.GONE);
                                    showErrorState("Network", getString(R.string.no_internet_connection_refresh));
                                }
                            }
                        }
                    }
                }
                break;
            case 1:
                // Cases 1 to 3 share the same invalidate and background steps and differ only in
                // which ScrollView becomes visible and which error texts are hidden.
                amountEdit.invalidate();
                transferNumberEdit.invalidate();
                commentEdit.invalidate();
                redeemNumberEdit.invalidate();
                addMoneyEdit.invalidate();
                mainLayout.setBackgroundResource(R.color.listcolor);
                transactionsList.setVisibility(View.GONE);
                redeemScroll.setVisibility(View.GONE);
                transferMoneyScroll.setVisibility(View.GONE);
                transferErrorText.setVisibility(View.GONE);
                addMoneyScroll.setVisibility(View.VISIBLE);
                addMoneyErrorText.setVisibility(View.GONE);
                // Bounds restart from the resource defaults on every visit to this tab and are
                // overridden only by non-null values from the first transactionDetails entry, so a
                // missing list or entry leaves the defaults.
                minAddValue = getString(R.string.min_Addvalue);
                maxAddValue = getString(R.string.max_Addvalue);
                if (detailFragment.transactionDetails != null && detailFragment.transactionDetails.size() > 0) {
                    if (detailFragment.transactionDetails.get(0) != null) {
                        if (detailFragment.transactionDetails.get(0).getMax_AddValue() != null) {
                            maxAddValue = detailFragment.transactionDetails.get(0).getMax_AddValue();
                        }
                    }
                }

                if (detailFragment.transactionDetails != null && detailFragment.transactionDetails.size() > 0) {
                    if (detailFragment.transactionDetails.get(0) != null) {
                        if (detailFragment.transactionDetails.get(0).getMin_AddValue() != null) {
                            minAddValue = detailFragment.transactionDetails.get(0).getMin_AddValue();
                        }
                    }
                }

                // The shown maximum is the same string that onClick parses for its upper check, so
                // the message and the check agree.
                addMoneyMaxText.setText("You can add maximum up to Rs " + maxAddValue);

                break;
            case 2:
                amountEdit.invalidate();
                transferNumberEdit.invalidate();
                commentEdit.invalidate();
                redeemNumberEdit.invalidate();
                addMoneyEdit.invalidate();
                mainLayout.setBackgroundResource(R.color.listcolor);
                transactionsList.setVisibility(View.GONE);
                redeemScroll.setVisibility(View.VISIBLE);
                transferMoneyScroll.setVisibility(View.GONE);
                redeemErrorText.setVisibility(View.GONE);
                addMoneyScroll.setVisibility(View.GONE);
                addMoneyErrorText.setVisibility(View.GONE);
                // Posted so the scroll runs after the layout pass caused by the visibility change;
                // called at once, the ScrollView would not yet know the height of its content.
                redeemScroll.post(new Runnable() {
                    @Override
                    public void run() {
                        redeemScroll.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                break;
            case 3:
                amountEdit.invalidate();
                transferNumberEdit.invalidate();
                commentEdit.invalidate();
                redeemNumberEdit.invalidate();
                addMoneyEdit.invalidate();
                mainLayout.setBackgroundResource(R.color.listcolor);
                transactionsList.setVisibility(View.GONE);
                redeemScroll.setVisibility(View.GONE);
                transferMoneyScroll.setVisibility(View.VISIBLE);
                transferErrorText.setVisibility(View.GONE);
                addMoneyScroll.setVisibility(View.GONE);
                addMoneyErrorText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Puts the OTP links into their end-of-countdown state without running a timer: both enabled
     * and clickable, grey text, timer reading 00:00. Used when three attempts are already spent,
     * so a tap reaches the "3 attempts completed" toast instead of sending another request.
     */
    private void resetTimerViews() {
        resendText.setTextColor(ContextCompat.getColor(getActivity(), R.color.loginEditTextColor));
        getOtpText.setTextColor(ContextCompat.getColor(getActivity(), R.color.loginEditTextColor));
        resendText.setEnabled(true);
        resendText.setClickable(true);
        getOtpText.setEnabled(true);
        getOtpText.setClickable(true);
        timerText.setText(getString(R.string.timer_title_text) + " 00:00");
    }

    /**
     * Runs a 20-second countdown with one-second ticks. Each tick keeps the resend and call links
     * disabled and grey and shows the seconds left; onFinish enables them and turns them blue. It
     * relies on resendText, getOtpText and timerText from the current OTP dialog, which
     * showOtpDialog looks up before calling this.
     */
    private void startResendTimer() {
        final String message = getString(R.string.timer_title_text);
        if (resendText != null) {
            new CountDownTimer(20000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Ticks can arrive while the screen is closing, so view updates are skipped
                    // once the activity is gone or finishing.
                    if (getActivity() != null && !getActivity().isFinishing()) {

                        resendText.setEnabled(false);
                        resendText.setClickable(false);

                        resendText.setTextColor(ContextCompat.getColor(getActivity(), R.color.loginEditTextColor));
                        getOtpText.setEnabled(false);
                        getOtpText.setClickable(false);
                        getOtpText.setTextColor(ContextCompat.getColor(getActivity(), R.color.loginEditTextColor));

                        // Seconds are truncated and zero-padded below ten: 9400 ms left gives 9
                        // and "00:09", while 15000 ms gives 15 and "00:15".
                        final long secondstillfinish = millisUntilFinished / 1000;
                        if (secondstillfinish < 10) {
                            timerText.setText(message + " " + "00:0" + secondstillfinish);
                        } else
                            timerText.setText(message + " " + "00:" + secondstillfinish);
                    }
                }

                @Override
                public void onFinish() {
                    // The timer keeps running after the fragment is detached, so onFinish checks
                    // isAdded before getString, which needs an attached fragment.
                    if (isAdded()) {
                        timerText.setText(getString(R.string.timer_title_text) + " 00:00");
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            timerText.setText(getString(R.string.timer_title_text) + " 00:00");
                            resendText.setEnabled(true);
                            resendText.setClickable(true);
                            resendText.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_color));


                            getOtpText.setEnabled(true);
                            getOtpText.setClickable(true);
                            getOtpText.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_color));
                        }
                    }
                }
            }.start();
        }

    }

    /**
     * Replaces every section with the error panel and disables pull-to-refresh. A methodName of
     * "Network", in any case, gives a Retry button that asks the parent to reload; any other name
     * gives an Offers button that opens offers through MainActivity. The label is also stored as
     * the button's tag, which the click listener reads to choose the action. The icon comes from
     * getErrorIconRes, and a zero resource id leaves the image untouched.
     */
    private void showErrorState(String methodName, String description) {
        if (isAdded()) {
            detailFragment.swipeRefresh.setEnabled(false);
            errorScroll.setVisibility(View.VISIBLE);
            primeFailureLayout.setVisibility(View.VISIBLE);
            transactionsList.setVisibility(View.GONE);
            transferMoneyScroll.setVisibility(View.GONE);
            redeemScroll.setVisibility(View.GONE);
            addMoneyScroll.setVisibility(View.GONE);
            primeFailureText.setText(description);
            retryButton.setVisibility(View.VISIBLE);
            if (methodName.equalsIgnoreCase("Network")) {
                retryButton.setText("Retry");

                retryButton.setTag("Retry");
            } else {
                retryButton.setText("Offers");
                retryButton.setTag("Offers");
            }
            int drawable = appUtils.getErrorIconRes(methodName);
            if (drawable != 0) {
                failureImage.setVisibility(View.VISIBLE);
                Picasso.with(getActivity()).load(drawable).into(failureImage);
            }
            retryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only with a tag, a parent and an attached fragment, because the
                    // listener can still fire after the fragment has been detached.
                    if (v.getTag() != null && detailFragment != null
                            && isAdded()) {
                        if (v.getTag().toString().equalsIgnoreCase("Retry"))
                            detailFragment.requestTransactions();
                        else
                            ((MainActivity) getActivity()).openOffers();
                    }
                }
            });
        }
    }

    /**
     * Sends one analytics event. The transfer event carries whether the number was picked, the
     * amount, the number, a fixed cash type and both attempt counters; any other event name sends
     * only the value as add_money_value. Any exception is printed and dropped so analytics cannot
     * interrupt the payment flow.
     */
    private void trackPaymentEvent(String eventName, String value) {
        try {
            Map<String, String> params = new HashMap<>();

            params.put("is_successful", "YES");
            if (eventName.equalsIgnoreCase("Android_Transferred_abhicash")) {
                if (contactPicked) {
                    params.put("ccontact_picker", "YES");
                    // Reset right after reporting so a later transfer typed by hand is not counted
                    // as picked.
                    contactPicked = false;
                } else
                    params.put("ccontact_picker", "NO");
                if (amountEdit.getText().toString() != null)
                    params.put("transferred_abhicash_value", value);
                if (transferNumberEdit.getText().toString().length() > 0) {
                    params.put("mobile_number", transferNumberEdit.getText().toString());
                }
                params.put("cash_type", "Non-promotional");
                params.put("otp_on_call_attempts", String.valueOf(otpCallAttempts));
                params.put("resend_code_attempts", String.valueOf(resendAttempts));
            } else {
                params.put("add_money_value", value);
            }

            appUtils.trackEvent(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the blank User created in onCreateView only when preferences hold one; otherwise
     * requests are built from the blank placeholder's key.
     */
    private void loadCurrentUser() {
        if (AppPreferences.getInstance().getUser() != null)
            user = AppPreferences.getInstance().getUser();
    }

    /**
     * Starts the system contact picker with request code 1, handled in onActivityResult. On API 23
     * and later it first checks READ_CONTACTS; if that is missing it asks with request code 4388,
     * and onRequestPermissionsResult opens the picker after a grant. Any exception is printed and
     * ignored.
     */
    private void pickContact() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 4388);
                } else {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);

                }
            } else {

                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the error panel and shows the list with all forms hidden. Tabs 1 to 3 need their form
     * made visible afterwards, which is why onCreateView calls showTabContent after this.
     */
    private void hideErrorState() {
        if (isAdded()) {
            errorScroll.setVisibility(View.GONE);
            transactionsList.setVisibility(View.VISIBLE);
            transferMoneyScroll.setVisibility(View.GONE);
            redeemScroll.setVisibility(View.GONE);
            addMoneyScroll.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the full-screen help only once: the visited flag is stored before the launch, so the
     * help does not appear again even if it is closed straight away.
     */
    private void showHelpScreen() {
        if (!appUtils.getAbhicashTutorialVisited()) {
            appUtils.setAbhicashTutorialVisited();
            Intent tutorialIntent = new Intent(getActivity(), FullScreenActivity.class);
            tutorialIntent.putExtra("abhicash_help", true);
            startActivity(tutorialIntent);
        }
    }

    /**
     * Plain message dialog with one OK button; skipped when detached because the builder needs the
     * activity and getString needs an attached fragment.
     */
    private void showErrorDialog(String errorMessage) {
        if (isAdded()) {
            alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setMessage(appUtils.applyLightFont(errorMessage));
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    /**
     * Empties every input and error text; called from onCreateView and each onResume. A pending
     * pickedPhone is written instead of clearing the transfer number, and because onActivityResult
     * runs before onResume, a number just picked lands here and is then consumed.
     */
    private void clearInputs() {
        if (redeemNumberEdit != null) {
            redeemNumberEdit.setText("");
            redeemNumberEdit.setError(null);
        }
        if (addMoneyEdit != null) {
            addMoneyEdit.setText("");
            addMoneyEdit.setError(null);
        }
        if (transferNumberEdit != null) {
            if (pickedPhone != null) {
                transferNumberEdit.setText(pickedPhone);
                pickedPhone = null;
            } else {
                transferNumberEdit.setText("");
                transferNumberEdit.setError(null);
                // The error is cleared again on a posted runnable so it is also gone after UI work
                // already queued on the view has run.
                transferNumberEdit.post(new Runnable() {
                    @Override
                    public void run() {
                        transferNumberEdit.setError(null);

                    }
                });
            }
        }
        if (amountEdit != null) {
            amountEdit.setText("");
            amountEdit.setError(null);
            amountEdit.post(new Runnable() {
                @Override
                public void run() {
                    amountEdit.setError(null);
                }
            });
        }
        if (commentEdit != null) {
            commentEdit.setText("");
            commentEdit.setError(null);
        }
        if (redeemErrorText != null) {
            redeemErrorText.setText("");
            redeemErrorText.setVisibility(View.GONE);
        }
        if (addMoneyErrorText != null) {
            addMoneyErrorText.setText("");
            addMoneyErrorText.setVisibility(View.GONE);
        }
        if (transferErrorText != null) {
            transferErrorText.setText("");
            transferErrorText.setVisibility(View.GONE);
        }
        // Colour resets for the three preset amount buttons are posted and check isAdded inside,
        // because by the time they run the fragment may be detached and getActivity would return
        // null.
        if (fiveNinetyNineButton != null && eightNinetyNineButton != null && fifteenNinetyNineButton != null) {
            fiveNinetyNineButton.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        fiveNinetyNineButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.addmoneyunselectButtoncolor));
                        fiveNinetyNineButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.textcolor));
                    }
                }
            });
            eightNinetyNineButton.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        eightNinetyNineButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.addmoneyunselectButtoncolor));
                        eightNinetyNineButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.textcolor));
                    }
                }
            });
            fifteenNinetyNineButton.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        fifteenNinetyNineButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.addmoneyunselectButtoncolor));
                        fifteenNinetyNineButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.textcolor));
                    }
                }
            });
        }
    }

    /**
     * Offers a retry of the payment-options fetch. Retry starts a new fetch only when retrying is
     * false and keeps that progress dialog for the callbacks; while a fetch is pending it only
     * shows another spinner. Without network it clears retrying and reopens itself with the
     * no-internet message.
     */
    private void showRetryDialog(String errorMessage) {
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setMessage(errorMessage);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.alert_retry), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                appUtils.logMessage("AbHotelPassengerDetailsActivity", "is_payment_failed_loading");
                if (AppPreferences.getInstance().isNetworkAvailable()) {
                    if (!retrying) {
                        retrying = true;
                        requestInFlight = true;
                        // Stored so onPaymentCardError and PaymentCardSaveTask can dismiss it.
                        progressDialog = AppPreferences.showProgressDialog(getActivity());
                        ABConnectionManager.getInstance().getPaymentCardInfoCommon("abhicash", ABLatestTransactionFragment.this);
                    } else {
                        AppPreferences.showProgressDialog(getActivity());
                    }
                } else {
                    retrying = false;
                    showRetryDialog(getString(R.string.no_internet_connection));
                }
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Asks for saved cards with a "profile" request keyed by the stored user; skipped when no user
     * is stored or the network is down. The fragment is passed as the callback, and savedCards is
     * filled only in onPaymentUpdate.
     */
    private void fetchProfile() {
        if (appUtils.getUser() != null && appUtils.isNetworkAvailable()) {
            ABRequest profileRequest = new ABRequest();
            if (AppPreferences.getInstance().getUser() != null) {
                profileRequest.setKey(appUtils.getUser().getKey());
                profileRequest.setMethod("profile");
            }
            ABConnectionManager.getInstance().fetchSavedCards(profileRequest, ABLatestTransactionFragment.this);
        }
    }

    /**
     * Builds and shows the OTP dialog for otpRequest, which becomes the shared request field used
     * by Verify, resend, the SMS receiver and onBase. Each call creates a new Dialog and looks up
     * the timer and link views again, so the fields used by startResendTimer and resetTimerViews
     * point at the newest dialog. resendRequested starts false for each dialog.
     */
    private void showOtpDialog(ABRequest otpRequest) {
        if (getActivity() != null && isAdded()) {
            resendRequested = false;
            this.request = otpRequest;
            otpDialog = new Dialog(getActivity());
            otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            otpDialog.setCancelable(true);

            otpDialog.setContentView(R.layout.confirm_otp);
            otpEdit = (EditText) otpDialog.findViewById(R.id.inputOtp);
            otpInputLayout = (TextInputLayout) otpDialog.findViewById(R.id.inputOtpInputLayout);

            final TextView updatemobileTitleText = (TextView) otpDialog.findViewById(R.id.updatemobileTitleText);
            otpErrorText = (TextView) otpDialog.findViewById(R.id.otpErrorTextViewHireBus);
            resendText = (TextView) otpDialog.findViewById(R.id.resendTextView);
            getOtpText = (TextView) otpDialog.findViewById(R.id.getOTPTextView);
            timerText = (TextView) otpDialog.findViewById(R.id.timerTitleText);
            timerCard = (CardView) otpDialog.findViewById(R.id.timerBlockView);
            TextView errorTextView = (TextView) otpDialog.findViewById(R.id.textView1);
            ImageView editImageView = (ImageView) otpDialog.findViewById(R.id.editImageView);
            Button verifyButton = (Button) otpDialog.findViewById(R.id.btn_verify_otp);
            RelativeLayout updateMobileLayout = (RelativeLayout) otpDialog.findViewById(R.id.updateMobileLayout);
            final EditText mobileNumEdit = (EditText) otpDialog.findViewById(R.id.mobileNumUpdateEditText);
            editImageView.setVisibility(View.INVISIBLE);
            errorTextView.setTypeface(appUtils.getLightTypeface());
            updatemobileTitleText.setTypeface(appUtils.getLightTypeface());
            mobileNumEdit.setTypeface(appUtils.getLightTypeface());
            resendText.setTypeface(appUtils.getRegularTypeface());
            getOtpText.setTypeface(appUtils.getRegularTypeface());

            errorTextView.setText(getString(R.string.verifying_mobile_number));
            // Stretches the dialog to the full screen width while keeping its height to its
            // content.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = otpDialog.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            // at most three resend / call attempts are allowed
            if (resendAttempts < 3) {
                startResendTimer();
            } else {
                resetTimerViews();
            }
            final TextView errorLastAttempt = (TextView) otpDialog.findViewById(R.id.errorLastAttemptTextView);
            // With two attempts used only one remains, so the last-attempt warning is shown; after
            // 0, 1 or 3 attempts it stays hidden.
            if (resendAttempts == 2) {
                errorLastAttempt.setVisibility(View.VISIBLE);
            } else {
                errorLastAttempt.setVisibility(View.GONE);
            }
            updatemobileTitleText.setText("Verification code send to");
            // A freshly inflated number field is empty, so it is filled from the user's stored
            // number and locked; the else branch only applies when the field already has text.
            if (mobileNumEdit.getText().toString() == null || TextUtils.isEmpty(mobileNumEdit.getText().toString())) {
                if (user.getMobileNumber() != null) {
                    mobileNumEdit.setText("" + user.getMobileNumber() + "");
                    mobileNumEdit.setEnabled(false);
                }
            } else {
                mobileNumEdit.setText("" + mobileNumEdit.getText().toString() + "");
                mobileNumEdit.setEnabled(false);
            }


            // SMS resend requires exactly ten characters, a first digit from 6 to 9 and fewer than
            // three attempts. The attempt is counted before the call is made, so a failed request
            // still uses one. The number is written into the shared request before resendOtp is
            // called.
            resendText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    resendRequested = true;

                    if (mobileNumEdit.getText() != null && mobileNumEdit.getText().length() == 10) {
                        otpErrorText.setVisibility(View.GONE);
                        mobileNumEdit.setEnabled(false);
                        if (isValidMobile(mobileNumEdit.getText().toString())) {
                            if (resendAttempts < 3) {
                                if (appUtils.isNetworkAvailable()) {
                                    request.setMobile(mobileNumEdit.getText().toString());

                                    resendAttempts++;
                                    progressDialog = AppPreferences.showProgressDialog(getActivity());
                                    ABConnectionManager.getInstance().resendOtp(request, ABLatestTransactionFragment.this);
                                } else {
                                    showErrorDialog(getString(R.string.no_internet_connection));
                                }
                            } else {
                                Toast.makeText(getActivity(), "3 attempts completed", Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            otpErrorText.setVisibility(View.VISIBLE);
                            otpErrorText.setText(getResources().getString(R.string.validmobile_validation));
                        }
                    } else {
                        otpErrorText.setVisibility(View.VISIBLE);
                        otpErrorText.setText(getResources().getString(R.string.validmobile_validation));
                    }
                }
            });

            // Call-based code: same checks as resend, but it sends a new ABBaseModel holding only
            // the number and increments both counters. For example, one SMS resend followed by one
            // call leaves resendAttempts at 2 and otpCallAttempts at 1, so the next dialog shows
            // the last-attempt warning.
            getOtpText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    resendRequested = true;
                    if (mobileNumEdit.getText() != null && mobileNumEdit.getText().length() == 10) {
                        otpErrorText.setVisibility(View.GONE);
                        mobileNumEdit.setEnabled(false);
                        if (isValidMobile(mobileNumEdit.getText().toString())) {
                            if (resendAttempts < 3) {
                                if (appUtils.isNetworkAvailable()) {
                                    // This local hides the request field, so the shared request is
                                    // left untouched by the call-based path.
                                    ABBaseModel request = new ABBaseModel();
                                    request.setMobileNum(mobileNumEdit.getText().toString());

                                    resendAttempts++;
                                    otpCallAttempts++;
                                    progressDialog = AppPreferences.showProgressDialog(getActivity());
                                    ABConnectionManager.getInstance().getOtpOnCall(request, ABLatestTransactionFragment.this);
                                } else {
                                    showErrorDialog(getString(R.string.no_internet_connection));
                                }
                            } else {
                                Toast.makeText(getActivity(), "3 attempts completed", Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            otpErrorText.setVisibility(View.VISIBLE);
                            otpErrorText.setText(getResources().getString(R.string.validmobile_validation));
                        }
                    } else {
                        otpErrorText.setVisibility(View.VISIBLE);
                        otpErrorText.setText(getResources().getString(R.string.validmobile_validation));
                    }
                }
            });
            // Gaining focus clears the previous error so a new attempt starts without the old
            // message.
            otpEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        otpEdit.setError(null);
                        if (otpErrorText != null) {
                            otpErrorText.setText("");
                            otpErrorText.setVisibility(View.GONE);
                        }
                    }
                }
            });
            // Verify checks the code locally first: empty shows enter_otp, any length other than
            // six shows the validation text, and only a six-character code is placed in the shared
            // request and sent to confirmOtp under a progress dialog.
            verifyButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    otpErrorText.setVisibility(View.GONE);
                    errorLastAttempt.setVisibility(View.GONE);
                    if (otpEdit.getText() == null || otpEdit.getText().toString().equals("")) {
                        otpInputLayout.setError(null);
                        otpErrorText.setVisibility(View.VISIBLE);
                        otpErrorText.setText(getString(R.string.enter_otp));
                    } else if (otpEdit.getText().toString().length() != 6) {
                        otpInputLayout.setError(null);
                        otpErrorText.setVisibility(View.VISIBLE);
                        otpErrorText.setText(getString(R.string.otp__valid_validation));
                    } else {
                        request.setData(otpEdit.getText().toString());

                        if (appUtils.isNetworkAvailable()) {
                            progressDialog = AppPreferences.showProgressDialog(getActivity());
                            ABConnectionManager.getInstance().confirmOtp(request, ABLatestTransactionFragment.this);

                        } else {
                            showErrorDialog(getString(R.string.no_internet_connection));
                        }
                    }
                }
            });
            otpDialog.show();
        }
    }

    /**
     * True for ten characters starting with 6, 7, 8 or 9; for example "9123456789" passes, while
     * "5123456789" and "912345678" fail. As a side effect it changes primeFailureText: on success
     * it clears its error and focus, on failure it makes it visible with the OTP validation text.
     */
    private boolean isValidMobile(String number) {
        if ((number.startsWith("6") || number.startsWith("7")
                || number.startsWith("8") || number.startsWith("9"))
                && number.length() == 10) {
            primeFailureText.setError(null);
            primeFailureText.clearFocus();
            return true;
        } else {
            primeFailureText.setVisibility(View.VISIBLE);
            primeFailureText.setText(getResources().getString(R.string.otp__valid_validation));
            return false;
        }
    }

    /**
     * Only dismisses the current progress dialog; no message is shown to the user.
     */
    @Override
    public void onBaseError(String message) {
        AppPreferences.dismissDialog(progressDialog);
    }

    /**
     * Ends an add-money options fetch that failed: dismisses the progress dialog, lifts the submit
     * block and shows the message in a dialog.
     */
    @Override
    public void onPaymentCardError(String message) {
        AppPreferences.dismissDialog(progressDialog);
        requestInFlight = false;

        showErrorDialog(message);
    }

    /**
     * A non-null response goes to PaymentCardSaveTask, which stores it off the main thread and
     * then opens the payment screen; requestInFlight is cleared in both branches.
     */
    @Override
    public void onPaymentCards(ABPaymentCardResponse paymentCardResponse) {
        requestInFlight = false;

        if (paymentCardResponse != null) {
            new PaymentCardSaveTask(paymentCardResponse).execute();
        } else {
            requestInFlight = false;
        }
    }

    /**
     * Keeps saved cards only from a non-empty list; a null or empty list leaves the earlier value,
     * so cards from a previous response are still forwarded.
     */
    @Override
    public void onPaymentUpdate(ABPaymentResponse abPaymentOrderResponse) {
        if (abPaymentOrderResponse != null) {
            if (abPaymentOrderResponse.getSavedCards() != null) {
                if (abPaymentOrderResponse.getSavedCards().size() > 0) {
                    savedCards = new ArrayList<>();
                    savedCards = abPaymentOrderResponse.getSavedCards();
                }
            }
        }
    }

    @Override
    public void onPaymentUpdateError(String message) {

    }

    /**
     * Clears requestInFlight first for every result. Request code 1 with RESULT_OK is the contact
     * picker: the picked contact's _ID is read, then its first phone number by contact_id. Result
     * code 10011 comes from the payment screen and needs both "amount" and "Success_message"
     * extras before the success event and dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        requestInFlight = false;
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                appUtils.logMessage("LATEST TRANSACTION", "Response: " + data.toString());
                Uri contactData = data.getData();
                if (contactData != null) {
                    try {
                        if (getActivity() != null) {

                            // The first query only turns the picked URI into a contact ID, which
                            // the second query needs as its selection argument.
                            Cursor c = getActivity().getContentResolver().query(contactData, new String[]{ContactsContract.Contacts._ID}, null, null, null);
                            if (c != null) {
                                if (c.moveToFirst()) {
                                    contactId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                                }
                            }

                            appUtils.logMessage("LATEST TRANSACTION", "Contact ID: " + contactId);

                            // Only the first matching phone row is used, so a contact with several
                            // numbers gives whichever row the provider returns first.
                            Cursor phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI
                                    , new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, "contact_id = ? "
                                    , new String[]{contactId}, null);
                            if (phones != null) {
                                if (phones.moveToFirst()) {
                                    pickedPhone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                }
                            }

                            // Both cursors are closed once the number has been read.
                            if (phones != null && !phones.isClosed()) {
                                phones.close();
                            }

                            if (c != null) {
                                c.close();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A found number marks contactPicked for analytics; no number, or no URI in
                    // the result, clears the field and shows a toast.
                    if (pickedPhone != null) {
                        contactPicked = true;
                        // strip formatting and keep only the last ten digits
                        pickedPhone = pickedPhone.replaceAll("[()a-zA-Z+_,-. ]", "");
                        // The character class also holds the range from comma to dot, which
                        // removes commas, hyphens and dots. For example "+91 98765-43210" becomes
                        // "919876543210", twelve digits, and only the last ten, "9876543210", are
                        // kept.
                        if (pickedPhone.length() > 10) {
                            pickedPhone = pickedPhone.substring(pickedPhone.length() - 10);
                        }
                        // Written now and again by clearInputs in the following onResume, which
                        // then consumes pickedPhone.
                        transferNumberEdit.setText(pickedPhone);
                        appUtils.logMessage("LATEST TRANSACTION", "Contact Phone Number: " + pickedPhone);
                    } else {
                        transferNumberEdit.setText(null);
                        Toast.makeText(getActivity(), "Failed to pick contact", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    transferNumberEdit.setText(null);
                    Toast.makeText(getActivity(), "Failed to pick contact", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (resultCode == 10011) {
            if (data != null) {
                if (data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    String addMoneyAmount = null;
                    String addMoneySuccess = null;
                    if (bundle.get("amount") != null) {
                        addMoneyAmount = (String) bundle.get("amount");
                    }

                    if (bundle.get("Success_message") != null) {
                        addMoneySuccess = (String) bundle.get("Success_message");
                    }
                    if (addMoneySuccess != null && addMoneyAmount != null) {
                        trackPaymentEvent("Android_Add_money_sucessful", addMoneyAmount);
                        showAddMoneySuccess(addMoneySuccess);
                    }
                }
            }
        }
    }

    /**
     * Shows the success text; OK empties the amount field, asks the parent to reload, moves its
     * pager to page 0 and refreshes the pager adapter.
     */
    public void showAddMoneySuccess(String message) {
        if (isAdded()) {
            alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setMessage(appUtils.applyLightFont(message));
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    addMoneyEdit.setText("");
                    if (detailFragment != null) {
                        detailFragment.requestTransactions();
                        detailFragment.viewPager.setCurrentItem(0);
                        detailFragment.pagerAdapter.notifyDataSetChanged();
                    }
                }
            });
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }
    }

    /**
     * Dismisses the progress dialog, toasts any server message, closes the current OTP dialog and
     * opens a new one for the same shared request. Reopening restarts the 20-second timer while
     * fewer than three attempts are used, updates the last-attempt warning and resets
     * resendRequested.
     */
    @Override
    public void onBase(ABBaseResponse abBaseResponse) {
        AppPreferences.dismissDialog(progressDialog);
        if (abBaseResponse != null && abBaseResponse.getMessage() != null) {
            Toast.makeText(getActivity(), abBaseResponse.getMessage(), Toast.LENGTH_LONG).show();
        }
        if (otpDialog != null && otpDialog.isShowing())
            otpDialog.dismiss();

        showOtpDialog(request);
    }

    /**
     * Single click handler for the submit buttons, preset amounts and the contact icon, matched by
     * view identity. The three submit branches do nothing while requestInFlight is true.
     */
    @Override
    public void onClick(View v) {
        if (v == redeemButton) {
            if (!requestInFlight) {
                appUtils.hideKeyboard(getActivity());
                if (!redeemNumberEdit.getText().toString().equalsIgnoreCase("")) {
                    // The voucher request uses the user key as both key and login key with method
                    // validateRedeemvoucher; redeemTopUp gets this fragment as its callback.
                    request = new ABRequest();
                    request.setKey(user.getKey());
                    request.setLoginKey(user.getKey());
                    request.setVoucher_number(redeemNumberEdit.getText().toString());
                    request.setMethod("validateRedeemvoucher");

                    if (appUtils.isNetworkAvailable()) {
                        progressDialog = AppPreferences.showProgressDialog(getContext());
                        // The block is set only once the network check passes, so a no-network tap
                        // leaves the button usable.
                        requestInFlight = true;
                        ABConnectionManager.getInstance().redeemTopUp(request, ABLatestTransactionFragment.this);
                    } else {
                        requestInFlight = false;
                        showErrorDialog(getString(R.string.no_internet_connection));
                    }

                } else {
                    redeemNumberEdit.requestFocus();
                    redeemErrorText.setVisibility(View.VISIBLE);
                    redeemErrorText.setText(getString(R.string.enter_topup_validation));
                }
            }
        } else if (v == transferButton) {
            if (!requestInFlight) {
                appUtils.hideKeyboard(getActivity());
                // Counters restart for every transfer, so the three-attempt limit applies per
                // transfer, not per screen.
                otpCallAttempts = 0;
                resendAttempts = 0;
                transferNumberEdit.clearFocus();
                transferNumberEdit.setError(null);
                amountEdit.setError(null);
                amountEdit.clearFocus();
                // Checks run in order: empty number, then a 6-9 first digit with length ten, then
                // a non-empty amount; the first failure sets an error on that field and focuses
                // it, and later checks are not reached.
                if (transferNumberEdit.getText().toString().equalsIgnoreCase("")) {
                    transferNumberEdit.setError(getString(R.string.mobile_validation_transfer_money));

                    transferNumberEdit.requestFocus();
                } else if ((transferNumberEdit.getText().toString().startsWith("6") || transferNumberEdit.getText().toString().startsWith("7")
                        || transferNumberEdit.getText().toString().startsWith("8") || transferNumberEdit.getText().toString().startsWith("9"))
                        && transferNumberEdit.getText().toString().length() == 10
                        ) {
                    transferNumberEdit.clearFocus();
                    transferNumberEdit.setError(null);
                    if (amountEdit.getText().toString().equalsIgnoreCase("")) {
                        amountEdit.setError(getString(R.string.enter_amount_validation));

                        amountEdit.requestFocus();
                    } else {

                        amountEdit.setError(null);
                        amountEdit.clearFocus();
                        request = new ABRequest();
                        request.setKey(user.getKey());
                        request.setLoginKey(user.getKey());
                        request.setMobile(transferNumberEdit.getText().toString());
                        request.setAmount(amountEdit.getText().toString());
                        request.setComment(commentEdit.getText().toString());
                        request.setMethod("sendmoneynow");

                        if (AppPreferences.getInstance().isNetworkAvailable()) {
                            progressDialog = AppPreferences.showProgressDialog(getActivity());
                            requestInFlight = true;
                            ABConnectionManager.getInstance().sendMoney(request, ABLatestTransactionFragment.this);
                        } else {
                            requestInFlight = false;
                            showErrorDialog(getString(R.string.no_internet_connection));
                        }
                    }
                } else {
                    transferNumberEdit.setError(getString(R.string.validmobile_validation));
                    transferNumberEdit.requestFocus();
                }
            }
        } else if (v == addMoneyButton) {
            if (!requestInFlight) {
                appUtils.hideKeyboard(getActivity());
                addMoneyErrorText.setText(null);
                addMoneyEdit.clearFocus();
                if (TextUtils.isEmpty(addMoneyEdit.getText().toString())) {
                    addMoneyErrorText.setVisibility(View.VISIBLE);
                    addMoneyErrorText.setText(getString(R.string.enter_amount_validation));
                    addMoneyEdit.requestFocus();
                } else {
                    // For example, with bounds of 100 and 10000, entering 50 shows the
                    // greater-than-100 message, 15000 shows the less-than-10000 message, and 599
                    // passes. The entry and both bounds must parse as plain ints; the bounds are
                    // parsed again on every click.
                    addMoneyAmount = Integer.parseInt(addMoneyEdit.getText().toString());
                    if (addMoneyAmount < Integer.parseInt(minAddValue)) {
                        addMoneyErrorText.setVisibility(View.VISIBLE);
                        addMoneyErrorText.setText("Amount to be added should be greater than Rs " + minAddValue + ".");
                        addMoneyEdit.requestFocus();
                    } else if (addMoneyAmount > Integer.parseInt(maxAddValue)) {
                        addMoneyErrorText.setVisibility(View.VISIBLE);
                        addMoneyErrorText.setText("Amount to be added should be less than Rs " + maxAddValue + ".");
                        addMoneyEdit.requestFocus();
                    } else {
                        addMoneyErrorText.setText(null);
                        addMoneyEdit.clearFocus();
                        addMoneyErrorText.setVisibility(View.GONE);

                        if (AppPreferences.getInstance().isNetworkAvailable()) {
                            requestInFlight = true;
                            progressDialog = AppPreferences.showProgressDialog(getActivity());
                            // Options are fetched first; onPaymentCards then stores them and opens
                            // the payment screen with addMoneyAmount.
                            ABConnectionManager.getInstance().getPaymentCardInfoCommon("abhicash", this);
                        } else {
                            requestInFlight = false;
                            showErrorDialog(getString(R.string.no_internet_connection));
                        }
                    }
                }
            }
        } else if (v == fiveNinetyNineButton) {
            // Each preset highlights itself, un-highlights the other two and fills the amount
            // field; the amount is still checked against the bounds only when Add Money is tapped.
            fiveNinetyNineButton.setBackgroundColor((getResources().getColor(R.color.addmoneyselectButtoncolor)));
            eightNinetyNineButton.setBackgroundColor((getResources().getColor(R.color.addmoneyunselectButtoncolor)));
            fifteenNinetyNineButton.setBackgroundColor((getResources().getColor(R.color.addmoneyunselectButtoncolor)));
            fiveNinetyNineButton.setTextColor((getResources().getColor(R.color.white)));
            eightNinetyNineButton.setTextColor((getResources().getColor(R.color.textcolor)));
            fifteenNinetyNineButton.setTextColor((getResources().getColor(R.color.textcolor)));
            addMoneyEdit.setText("599");
            addMoneyEdit.setError(null);
            addMoneyErrorText.setText(null);
        } else if (v == eightNinetyNineButton) {
            fiveNinetyNineButton.setBackgroundColor((getResources().getColor(R.color.addmoneyunselectButtoncolor)));
            eightNinetyNineButton.setBackgroundColor((getResources().getColor(R.color.addmoneyselectButtoncolor)));
            fifteenNinetyNineButton.setBackgroundColor((getResources().getColor(R.color.addmoneyunselectButtoncolor)));
            eightNinetyNineButton.setTextColor((getResources().getColor(R.color.white)));
            fiveNinetyNineButton.setTextColor((getResources().getColor(R.color.textcolor)));
            fifteenNinetyNineButton.setTextColor((getResources().getColor(R.color.textcolor)));
            addMoneyEdit.setText("899");
            addMoneyEdit.setError(null);
            addMoneyErrorText.setText(null);
        } else if (v == fifteenNinetyNineButton) {
            fiveNinetyNineButton.setBackgroundColor((getResources().getColor(R.color.addmoneyunselectButtoncolor)));
            eightNinetyNineButton.setBackgroundColor((getResources().getColor(R.color.addmoneyunselectButtoncolor)));
            fifteenNinetyNineButton.setBackgroundColor((getResources().getColor(R.color.addmoneyselectButtoncolor)));
            fifteenNinetyNineButton.setTextColor((getResources().getColor(R.color.white)));
            fiveNinetyNineButton.setTextColor((getResources().getColor(R.color.textcolor)));
            eightNinetyNineButton.setTextColor((getResources().getColor(R.color.textcolor)));
            addMoneyEdit.setText("1599");
            addMoneyEdit.setError(null);
            addMoneyErrorText.setText(null);
        } else if (v == contactImage) {
            // On API 23 and later the GET_ACCOUNTS_PRIVILEGED check decides whether GET_ACCOUNTS
            // is requested with code 4387 or pickContact runs; pickContact then applies its own
            // READ_CONTACTS check before opening the picker.
            detailFragment.loadedOnce = true;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getActivity().checkSelfPermission(Manifest.permission.GET_ACCOUNTS_PRIVILEGED) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, 4387);
                    } else {
                        pickContact();
                    }
                } else {

                    startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflates the shared layout and wires every section whichever tab is active. Order matters:
     * all views are found before fetchProfile and clearInputs; the parent is looked up before the
     * adapter; hideErrorState runs before showTabContent so the tab's own section is made visible
     * last; listeners are attached at the end.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_latest_transaction, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // "Type" must hold an Integer; without arguments listType stays 0 and the history tab
            // is shown.
            listType = (Integer) bundle.getSerializable("Type");
        }
        resendRequested = false;
        appUtils = AppPreferences.getInstance();
        // Placeholder so user is non-null before loadCurrentUser swaps in the stored one.
        user = new User();
        requestInFlight = false;
        transferMoneyScroll = (ScrollView) view.findViewById(R.id.transferMoneyLayout);
        redeemScroll = (ScrollView) view.findViewById(R.id.redeemTopUpLayout);
        addMoneyScroll = (ScrollView) view.findViewById(R.id.addMoneyTopUpLayout);
        redeemInnerContainer = (LinearLayout) view.findViewById(R.id.redeemInnerLayout);
        addMoneyInnerContainer = (LinearLayout) view.findViewById(R.id.addMoneyInnerLayout);

        transactionsList = (ListView) view.findViewById(R.id.transactionsListView);
        transferErrorText = (TextView) view.findViewById(R.id.transferErrorTextView);
        mainLayout = (LinearLayout) view.findViewById(R.id.mainLayout);
        failureImage = (ImageView) view.findViewById(R.id.primeFailureImageView);
        primeFailureText = (ABCustomTextView) view.findViewById(R.id.primeFailureTitleTextView);
        retryButton = (Button) view.findViewById(R.id.retryButton);
        ABCustomTextView uhOhText = (ABCustomTextView) view.findViewById(R.id.NotifyTextView);
        Button homeButton = (Button) view.findViewById(R.id.homeButton);
        primeFailureLayout = (RelativeLayout) view.findViewById(R.id.primeFailureLayout);
        errorScroll = (ScrollView) view.findViewById(R.id.errorLinearLayout);
        // Error panel parts are made visible here while the panel itself stays hidden until
        // showErrorState.
        primeFailureText.setVisibility(View.VISIBLE);
        failureImage.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        homeButton.setVisibility(View.GONE);
        uhOhText.setVisibility(View.GONE);
        primeFailureLayout.setVisibility(View.GONE);

        TextView addMoneyTitle = (TextView) view.findViewById(R.id.addMoney_title);
        contactImage = (ImageView) view.findViewById(R.id.contactImageView);
        addMoneyMaxText = (TextView) view.findViewById(R.id.addMoney_maxValue);
        addMoneyEdit = (EditText) view.findViewById(R.id.addMoneyEditText);
        addMoneyEdit.setTypeface(appUtils.getDefaultTypeface());
        redeemNumberEdit = (EditText) view.findViewById(R.id.redeemTopUpNumberEditText);
        redeemNumberEdit.setTypeface(appUtils.getDefaultTypeface());
        transferNumberEdit = (EditText) view.findViewById(R.id.topUpNumberEditText);
        amountEdit = (EditText) view.findViewById(R.id.amountEditText);
        commentEdit = (EditText) view.findViewById(R.id.commentEditText);

        transferNumberEdit.setTypeface(appUtils.getDefaultTypeface());
        amountEdit.setTypeface(appUtils.getDefaultTypeface());
        commentEdit.setTypeface(appUtils.getDefaultTypeface());
        addMoneyTitle.setTypeface(appUtils.getRegularTypeface());
        redeemButton = (Button) view.findViewById(R.id.redeemButton);
        transferButton = (Button) view.findViewById(R.id.transferMoneyButton);
        addMoneyButton = (Button) view.findViewById(R.id.addMoneyButton);
        redeemErrorText = (TextView) view.findViewById(R.id.redeemErrorTextView);
        addMoneyErrorText = (TextView) view.findViewById(R.id.addMoneyErrorTextView);
        transferErrorText.setTypeface(appUtils.getLightTypeface());
        redeemErrorText.setTypeface(appUtils.getLightTypeface());
        addMoneyErrorText.setTypeface(appUtils.getLightTypeface());
        fiveNinetyNineButton = (TextView) view.findViewById(R.id.fiveNinetyNineTextView);
        eightNinetyNineButton = (TextView) view.findViewById(R.id.eightNinetyNine);
        fifteenNinetyNineButton = (TextView) view.findViewById(R.id.fifteeNinentyNineTextView);
        fiveNinetyNineButton.setTypeface(appUtils.getRegularTypeface());
        eightNinetyNineButton.setTypeface(appUtils.getRegularTypeface());
        fifteenNinetyNineButton.setTypeface(appUtils.getRegularTypeface());

        // Saved cards are requested as soon as the views exist, so savedCards may be filled before
        // Add Money is used.
        fetchProfile();
        appUtils.logMessage("RESET CONTROLS", "ABLAtest onCreateView");
        clearInputs();
        detailFragment = (ABAbhiCashDetailFragment) getParentFragment();
        showHelpScreen();
        if (detailFragment != null) {
            // The adapter is created only for tab 0, the only case that uses transactionAdapter;
            // it starts empty and showTabContent fills it.
            if (listType == 0) {
                transactionAdapter = new TransactionListAdapter(getActivity().getBaseContext(), R.layout.row_transactionslist, new ArrayList<ABAbhiCashTransaction>());
                transactionsList.setAdapter(transactionAdapter);
            }
        }

        hideErrorState();
        // A fresh request exists before any dialog is shown, so the SMS receiver already has a
        // non-null request to fill.
        request = new ABRequest();
        loadCurrentUser();
        showTabContent();
        redeemButton.setOnClickListener(this);
        transferButton.setOnClickListener(this);
        addMoneyButton.setOnClickListener(this);
        fiveNinetyNineButton.setOnClickListener(this);
        eightNinetyNineButton.setOnClickListener(this);
        fifteenNinetyNineButton.setOnClickListener(this);
        contactImage.setOnClickListener(this);

        // On finger-up the preset highlight is cleared, since a typed amount may no longer match a
        // preset; returning false lets the EditText still take focus and place the cursor.
        addMoneyEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        fiveNinetyNineButton.setBackgroundColor((getResources().getColor(R.color.addmoneyunselectButtoncolor)));
                        eightNinetyNineButton.setBackgroundColor((getResources().getColor(R.color.addmoneyunselectButtoncolor)));
                        fifteenNinetyNineButton.setBackgroundColor((getResources().getColor(R.color.addmoneyunselectButtoncolor)));
                        fiveNinetyNineButton.setTextColor((getResources().getColor(R.color.textcolor)));
                        eightNinetyNineButton.setTextColor((getResources().getColor(R.color.textcolor)));
                        fifteenNinetyNineButton.setTextColor((getResources().getColor(R.color.textcolor)));
                        addMoneyErrorText.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });

        // Done on the voucher keyboard acts as tapping Redeem.
        redeemNumberEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    redeemButton.performClick();
                    handled = true;
                }
                return handled;
            }
        });

        // Done on the comment field, the last transfer input, submits the transfer.
        commentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    transferButton.performClick();
                    handled = true;
                }
                return handled;
            }
        });

        // Done on the amount field submits and also clears any preset highlight.
        addMoneyEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    addMoneyButton.performClick();
                    fiveNinetyNineButton.setBackgroundColor((getResources().getColor(R.color.addmoneyunselectButtoncolor)));
                    eightNinetyNineButton.setBackgroundColor((getResources().getColor(R.color.addmoneyunselectButtoncolor)));
                    fifteenNinetyNineButton.setBackgroundColor((getResources().getColor(R.color.addmoneyunselectButtoncolor)));
                    fiveNinetyNineButton.setTextColor((getResources().getColor(R.color.textcolor)));
                    eightNinetyNineButton.setTextColor((getResources().getColor(R.color.textcolor)));
                    fifteenNinetyNineButton.setTextColor((getResources().getColor(R.color.textcolor)));
                    addMoneyErrorText.setVisibility(View.GONE);
                    handled = true;
                }
                return handled;
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        // Unregistered when paused so codes arriving while another screen is in front do not start
        // a confirmation here.
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(otpReceiver);
    }

    /**
     * 4387 comes from the contact icon and 4388 from pickContact. A grant on 4387 calls
     * pickContact, which may still ask for READ_CONTACTS; a grant on 4388 opens the picker
     * directly when GET_ACCOUNTS is also held. A denial shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 4387) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                    pickContact();
                }
            } else {
                Toast.makeText(getActivity(), "Access to display the contacts denied..", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 4388) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
                }
            } else {
                Toast.makeText(getActivity(), "Access to write the contacts denied..", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onResume() {
        // clearInputs runs on every resume, so text typed before leaving the screen is emptied on
        // return, apart from a just-picked contact number.
        super.onResume();
        appUtils.logMessage("RESET CONTROLS", "ABLAtest onResume");
        clearInputs();
        // Registered here and unregistered in onPause, so only a resumed fragment reacts to
        // "SMS_EVENT".
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(otpReceiver, new IntentFilter("SMS_EVENT"));
    }

    /**
     * Failure path for the OTP-flow requests: lifts the submit block, dismisses the progress
     * dialog and writes the message, or a generic text, into the active tab's error text. Nothing
     * is done when the activity is finishing or the fragment is detached, and tab 0 has no branch.
     */
    @Override
    public void onOtpError(String message) {
        requestInFlight = false;
        if (getActivity() != null) {
            if (!getActivity().isFinishing() && isAdded()) {
                AppPreferences.dismissDialog(progressDialog);
                if (listType == 1) {
                    addMoneyErrorText.setText(message != null ? message : getString(R.string.something_went_wrong));
                    addMoneyErrorText.setTextColor(ContextCompat.getColor(getActivity(), R.color.errorTextColor));
                } else if (listType == 2) {
                    redeemErrorText.setVisibility(View.VISIBLE);
                    redeemErrorText.setText(message != null ? message : getString(R.string.something_went_wrong));
                } else if (listType == 3) {
                    transferErrorText.setText(message != null ? message : getString(R.string.something_went_wrong));
                    transferErrorText.setTextColor(ContextCompat.getColor(getActivity(), R.color.errorTextColor));
                }
            }
        }
    }

    /**
     * Reply handler for redeem, transfer and OTP confirmation, routed by listType. For tabs 2 and
     * 3, status "Success" with required "otp" opens a fresh verification dialog; "Success" with no
     * required value means the operation finished and shows its message. Any other status goes to
     * the OTP input's error when that dialog is showing, otherwise to the tab's error text.
     */
    @Override
    public void onLoginSuccess(ABLoginResponse response) {
        requestInFlight = false;
        if (getActivity() != null) {
            if (!getActivity().isFinishing() && isAdded()) {
                AppPreferences.dismissDialog(progressDialog);
                if (response != null) {
                    if (listType == 2) {
                        if (response != null && response.getStatus() != null && response.getStatus().equalsIgnoreCase("Success")) {
                            redeemErrorText.setVisibility(View.GONE);
                            if (response.getRequired() != null) {
                                if (response.getRequired().equalsIgnoreCase("otp")) {
                                    if (otpDialog != null && otpDialog.isShowing())
                                        otpDialog.dismiss();
                                    if (alertDialog != null && alertDialog.isShowing())
                                        alertDialog.dismiss();
                                    // A new verifyOTP request carries the voucher number so the
                                    // code can be checked against this voucher.
                                    request = new ABRequest();
                                    request.setKey(user.getKey());
                                    request.setLoginKey(user.getKey());
                                    request.setMethod("verifyOTP");
                                    request.setVoucher_number(redeemNumberEdit.getText().toString());
                                    // The server message is toasted only after a resend or call;
                                    // the first prompt shows just the dialog.
                                    if (resendRequested) {
                                        Toast.makeText(getActivity(), response.getMessage() != null ? response.getMessage() : getString(R.string.otp_sent_mobile), Toast.LENGTH_LONG).show();
                                    }
                                    showOtpDialog(request);
                                }
                            } else {
                                redeemErrorText.setVisibility(View.GONE);
                                if (otpDialog != null && otpDialog.isShowing()) {
                                    otpInputLayout.setError(null);
                                    otpDialog.dismiss();
                                }
                                if (getActivity() != null && isAdded()) {
                                    alertDialog = new AlertDialog.Builder(getActivity()).create();
                                    alertDialog.setMessage(appUtils.applyLightFont(response.getMessage()));
                                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            analyticsParams = new HashMap<>();
                                            analyticsParams.put("coupon_redeemed_amount", redeemNumberEdit.getText().toString());
                                            appUtils.trackEventEverywhere("abhicash_page_viewed", analyticsParams);
                                            // The parent's pageToken and redeemClicked are set
                                            // before requestTransactions is called, and the
                                            // voucher field is cleared only after its value has
                                            // been copied.
                                            detailFragment.pageToken = redeemNumberEdit.getText().toString();
                                            detailFragment.redeemClicked = true;
                                            redeemNumberEdit.setText("");
                                            if (detailFragment != null) {
                                                detailFragment.requestTransactions();
                                                detailFragment.viewPager.setCurrentItem(0);
                                                detailFragment.pagerAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    });
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.show();
                                }
                            }
                        } else {
                            // A failed otp reply also puts the server message on primeFailureText
                            // when both exist.
                            if (response != null && response.getRequired() != null) {
                                if (response.getRequired().equalsIgnoreCase("otp")) {
                                    if (response.getStatus() != null && response.getStatus().equalsIgnoreCase("fail")) {
                                        if (primeFailureText != null && response.getMessage() != null) {
                                            primeFailureText.setText(response.getMessage());
                                            primeFailureText.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                            if (otpDialog != null) {
                                if (otpDialog.isShowing()) {
                                    otpInputLayout.setError(response != null && response.getMessage() != null ? response.getMessage() : getString(R.string.something_went_wrong));
                                } else {
                                    redeemErrorText.setVisibility(View.VISIBLE);
                                    redeemErrorText.setText(response != null && response.getMessage() != null ? response.getMessage() : getString(R.string.something_went_wrong));
                                }
                            } else {
                                redeemErrorText.setVisibility(View.VISIBLE);
                                redeemErrorText.setText(response != null && response.getMessage() != null ? response.getMessage() : getString(R.string.something_went_wrong));
                            }
                        }
                    } else if (listType == 3) {
                        if (response != null && response.getStatus() != null && response.getStatus().equalsIgnoreCase("Success")) {
                            transferErrorText.setVisibility(View.GONE);
                            if (response.getRequired() != null) {
                                if (response.getRequired().equalsIgnoreCase("otp")) {
                                    if (otpDialog != null && otpDialog.isShowing())
                                        otpDialog.dismiss();
                                    if (alertDialog != null && alertDialog.isShowing())
                                        alertDialog.dismiss();
                                    request = new ABRequest();
                                    request.setKey(user.getKey());
                                    request.setLoginKey(user.getKey());
                                    request.setMethod("verifyOTP");
                                    // For transfers the verification request carries the server's
                                    // reference instead of a voucher number.
                                    request.setReference(response.getReference());
                                    if (resendRequested) {
                                        Toast.makeText(getActivity(), response.getMessage() != null ? response.getMessage() : getString(R.string.otp_sent_mobile), Toast.LENGTH_LONG).show();
                                    }
                                    showOtpDialog(request);
                                }
                            } else {
                                if (otpDialog != null && otpDialog.isShowing()) {
                                    otpInputLayout.setError(null);
                                    otpDialog.dismiss();
                                }
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    alertDialog = new AlertDialog.Builder(getActivity()).create();
                                    alertDialog.setMessage(appUtils.applyLightFont(response.getMessage()));
                                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Parent fields and analytics are filled from the form
                                            // before the fields are cleared below.
                                            detailFragment.message = amountEdit.getText().toString();
                                            detailFragment.transferClicked = true;
                                            analyticsParams = new HashMap<>();
                                            analyticsParams.put("transfer_successful", true);
                                            analyticsParams.put("transfer_mobile_number", "+91" + transferNumberEdit.getText().toString());
                                            analyticsParams.put("transfer_value", amountEdit.getText().toString());
                                            analyticsParams.put("nonpromotional_transfer", amountEdit.getText().toString());
                                            appUtils.trackEventEverywhere("abhicash_page_viewed", analyticsParams);
                                            dialog.dismiss();
                                            transferNumberEdit.setText("");
                                            amountEdit.setText("");
                                            commentEdit.setText("");
                                            transferNumberEdit.setError(null);
                                            amountEdit.setError(null);
                                            commentEdit.setError(null);
                                            if (detailFragment != null) {
                                                detailFragment.requestTransactions();
                                                detailFragment.viewPager.setCurrentItem(0);
                                                detailFragment.pagerAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    });
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.show();
                                    // Tracked right after showing the dialog, while the fields
                                    // still hold the amount and number; the OK handler clears
                                    // them.
                                    trackPaymentEvent("Android_Transferred_abhicash", amountEdit.getText().toString());
                                }
                            }
                        } else {
                            if (otpDialog != null) {
                                if (otpDialog.isShowing()) {
                                    otpInputLayout.setError(response != null && response.getMessage() != null ? response.getMessage() : getString(R.string.something_went_wrong));
                                } else {
                                    analyticsParams = new HashMap<>();
                                    analyticsParams.put("transfer_successful", false);
                                    appUtils.trackEventEverywhere("abhicash_page_viewed", analyticsParams);
                                    transferErrorText.setVisibility(View.VISIBLE);
                                    transferErrorText.setText(response != null && response.getMessage() != null ? response.getMessage() : getString(R.string.something_went_wrong));
                                    transferErrorText.setTextColor(ContextCompat.getColor(getActivity(), R.color.errorTextColor));
                                }
                            } else {
                                analyticsParams = new HashMap<>();
                                analyticsParams.put("transfer_successful", false);
                                appUtils.trackEventEverywhere("abhicash_page_viewed", analyticsParams);
                                transferErrorText.setVisibility(View.VISIBLE);
                                transferErrorText.setText(response != null && response.getMessage() != null ? response.getMessage() : getString(R.string.something_went_wrong));
                                transferErrorText.setTextColor(ContextCompat.getColor(getActivity(), R.color.errorTextColor));
                            }
                        }
                    } else if (listType == 1) {
                        // For the add-money tab success only hides the error text; the payment
                        // itself is driven by onPaymentCards and the payment screen.
                        if (response.getStatus().equalsIgnoreCase("Success")) {
                            addMoneyErrorText.setVisibility(View.GONE);
                        } else {
                            if (otpDialog != null) {
                                if (otpDialog.isShowing()) {
                                    otpInputLayout.setError(response.getMessage() != null ? response.getMessage() : getString(R.string.something_went_wrong));
                                } else {
                                    addMoneyErrorText.setVisibility(View.VISIBLE);
                                    addMoneyErrorText.setText(response.getMessage() != null ? response.getMessage() : getString(R.string.something_went_wrong));
                                    addMoneyErrorText.setTextColor(ContextCompat.getColor(getActivity(), R.color.errorTextColor));
                                }
                            } else {
                                addMoneyErrorText.setVisibility(View.VISIBLE);
                                addMoneyErrorText.setText(response.getMessage() != null ? response.getMessage() : getString(R.string.something_went_wrong));
                                addMoneyErrorText.setTextColor(ContextCompat.getColor(getActivity(), R.color.errorTextColor));
                            }
                        }
                    }
                }
            }
        }
    }

    // Replaces the locally stored payment options with the fetched ones, then opens the payment screen
    class PaymentCardSaveTask extends AsyncTask<String, String, String> {
        /**
         * The response to persist and forward; the two lists hold the rows stored before and are
         * read only to decide whether to delete them.
         */
        ABPaymentCardResponse cardResponse;
        List<ABPaymentCardType> resultPaymentCardTypeList;
        List<ABPaymentSeqOrder> resultSeqOrderList;

        public PaymentCardSaveTask(ABPaymentCardResponse cardResponse) {
            this.cardResponse = cardResponse;
        }

        /**
         * Runs off the main thread: deletes the stored card types and sequence entries, sorts the
         * new sequence list by seqNo and saves it, then saves each category list with its type
         * label. Returns "success" in every case; onPostExecute decides what to do by reading the
         * stored rows back.
         */
        @Override
        protected String doInBackground(String... params) {
            resultPaymentCardTypeList = null;
            try {
                resultPaymentCardTypeList = SugarRecord.listAll(ABPaymentCardType.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stored rows are deleted only when listing them succeeded, so a failed read leaves
            // the old rows in place.
            if (resultPaymentCardTypeList != null)
                SugarRecord.deleteAll(ABPaymentCardType.class);
            resultSeqOrderList = null;
            try {
                resultSeqOrderList = SugarRecord.listAll(ABPaymentSeqOrder.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (resultSeqOrderList != null)
                SugarRecord.deleteAll(ABPaymentSeqOrder.class);

            ABPaymentSeqOrder seqOrder;
            ABPaymentCardType cardType;
            try {
                // Sorted in place so the saved order follows seqNo; a null list or a non-numeric
                // seqNo throws here, and the list is then saved unsorted or skipped by the null
                // check below.
                Collections.sort(cardResponse.getSeqList(), seqOrderComparator);
            } catch (Exception e) {
            }
            if (cardResponse.getSeqList() != null) {
                if (cardResponse.getSeqList().size() > 0) {
                    for (int i = 0; i < cardResponse.getSeqList().size(); i++) {
                        seqOrder = cardResponse.getSeqList().get(i);
                        seqOrder.save();
                    }
                }
            }
            if (cardResponse.getCashCards() != null) {
                if (cardResponse.getCashCards().size() > 0) {
                    for (int i = 0; i < cardResponse.getCashCards().size(); i++) {
                        cardType = cardResponse.getCashCards().get(i);
                        // All categories are saved into the one ABPaymentCardType table, so the
                        // type label set before save is what tells the rows apart later.
                        cardType.setType(getString(R.string.cash_cards));
                        cardType.save();
                    }
                }
            }
            // Each later block repeats the same pattern with its own label; a null or empty list
            // is skipped.
            if (cardResponse.getCreditCards() != null) {
                if (cardResponse.getCreditCards().size() > 0) {
                    for (int i = 0; i < cardResponse.getCreditCards().size(); i++) {
                        cardType = cardResponse.getCreditCards().get(i);
                        cardType.setType(getString(R.string.creditcard));
                        cardType.save();
                    }
                }
            }
            if (cardResponse.getDebitCards() != null) {
                if (cardResponse.getDebitCards().size() > 0) {
                    for (int i = 0; i < cardResponse.getDebitCards().size(); i++) {
                        cardType = cardResponse.getDebitCards().get(i);
                        cardType.setType(getString(R.string.debitcard));
                        cardType.save();
                    }
                }
            }
            if (cardResponse.getNetBanking() != null) {
                if (cardResponse.getNetBanking().size() > 0) {
                    for (int i = 0; i < cardResponse.getNetBanking().size(); i++) {
                        cardType = cardResponse.getNetBanking().get(i);
                        cardType.setType(getString(R.string.netBanking));
                        cardType.save();
                    }
                }
            }
            if (cardResponse.getWallets() != null) {
                if (cardResponse.getWallets().size() > 0) {
                    for (int i = 0; i < cardResponse.getWallets().size(); i++) {
                        cardType = cardResponse.getWallets().get(i);
                        cardType.setType(getString(R.string.wallet));
                        cardType.save();
                    }
                }
            }
            if (cardResponse.getSpecialOffers() != null) {
                if (cardResponse.getSpecialOffers().size() > 0) {
                    for (int i = 0; i < cardResponse.getSpecialOffers().size(); i++) {
                        cardType = cardResponse.getSpecialOffers().get(i);
                        cardType.setType(getString(R.string.special_offer));
                        cardType.save();
                    }
                }
            }
            if (cardResponse.getUPI() != null) {
                if (cardResponse.getUPI().size() > 0) {
                    for (int i = 0; i < cardResponse.getUPI().size(); i++) {
                        cardType = cardResponse.getUPI().get(i);
                        cardType.setType(getString(R.string.upi));
                        cardType.save();
                    }
                }
            }
            if (cardResponse.getLazyPay() != null) {
                if (cardResponse.getLazyPay().size() > 0) {
                    for (int i = 0; i < cardResponse.getLazyPay().size(); i++) {
                        cardType = cardResponse.getLazyPay().get(i);
                        cardType.setType(getString(R.string.lazypay));
                        cardType.save();
                    }
                }
            }
            if (cardResponse.getPhonePe() != null) {
                if (cardResponse.getPhonePe().size() > 0) {
                    for (int i = 0; i < cardResponse.getPhonePe().size(); i++) {
                        cardType = cardResponse.getPhonePe().get(i);
                        cardType.setType(getString(R.string.phone_pe));
                        cardType.save();
                    }
                }
            }
            if (cardResponse.getAmazonPay() != null) {
                if (cardResponse.getAmazonPay().size() > 0) {
                    for (int i = 0; i < cardResponse.getAmazonPay().size(); i++) {
                        cardType = cardResponse.getAmazonPay().get(i);
                        cardType.setType(getString(R.string.amazon));
                        cardType.save();
                    }
                }
            }
            if (cardResponse.getTez() != null) {
                if (cardResponse.getTez().size() > 0) {
                    for (int i = 0; i < cardResponse.getTez().size(); i++) {
                        cardType = cardResponse.getTez().get(i);
                        cardType.setType(getString(R.string.tez));
                        cardType.save();
                    }
                }
            }
            if (cardResponse.getPaypal() != null) {
                if (cardResponse.getPaypal().size() > 0) {
                    for (int i = 0; i < cardResponse.getPaypal().size(); i++) {
                        cardType = cardResponse.getPaypal().get(i);
                        cardType.setType(getString(R.string.payPal));
                        cardType.save();
                    }
                }
            }
            if (cardResponse.getSimplPay() != null) {
                if (cardResponse.getSimplPay().size() > 0) {
                    for (int i = 0; i < cardResponse.getSimplPay().size(); i++) {
                        cardType = cardResponse.getSimplPay().get(i);
                        cardType.setType(getString(R.string.simplPay));
                        cardType.save();
                    }
                }

            }
            return "success";
        }


        /**
         * Back on the main thread the stored card types are read again. Any rows found open the
         * payment screen with request code 10010, passing the response, saved cards when present,
         * the amount and an isFromAddMoney flag; onActivityResult handles its result code 10011.
         * With no rows, requestInFlight and retrying are cleared and the retry dialog appears.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            List<ABPaymentCardType> paymentCardTypes;

            paymentCardTypes = null;
            try {
                paymentCardTypes = SugarRecord.listAll(ABPaymentCardType.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (paymentCardTypes != null && paymentCardTypes.size() > 0) {
                Bundle bundle = new Bundle();
                AppPreferences.dismissDialog(progressDialog);
                Intent paymentIntent = new Intent(getActivity(), ABFinalPaymentFragment.class);
                if (cardResponse != null) {
                    bundle.putSerializable("abPaymentCardResponse", cardResponse);
                }
                if (savedCards != null && savedCards.size() > 0) {
                    bundle.putSerializable("savedPaymentCardTypeList", savedCards);
                }
                paymentIntent.putExtra("AddMoneyInfo", bundle);
                // The amount is sent as the decimal string of the int checked in onClick; for
                // example 599 becomes "599".
                paymentIntent.putExtra("amount", String.valueOf(addMoneyAmount));
                paymentIntent.putExtra("isFromAddMoney", true);
                startActivityForResult(paymentIntent, 10010);
            } else {
                AppPreferences.dismissDialog(progressDialog);
                requestInFlight = false;
                retrying = false;
                showRetryDialog(getString(R.string.something_went_wrong));

            }
        }
    }
}
