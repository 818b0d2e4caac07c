/*
 * Shows the user's wallet: a total balance, optional promotional and non-promotional sub-balances,
 * and a tab strip (history, optional add-money, redeem, optional transfer) backed by a ViewPager.
 * Balances and history come from a server call through ABConnectionManager, with
 * CashTransactionSyncTask reading or writing a local SugarRecord cache. The cache is used on its
 * own when the device is offline or the call fails. The fields response, transactionDetails,
 * transactions, loadMode and cachedTransactions are shared between the request, the server
 * callbacks and the cache callbacks, so loadMode must be set before requestTransactions runs and
 * must still hold when the reply arrives. onCreateView builds the tabs before it creates the pager
 * adapter, then posts onRefresh; onResume also requests data, and each reply ends in
 * updateWalletView, which redraws balances and rebuilds the tabs.
 */
package com.zensavel.mobile.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.zensavel.mobile.AbhiBus;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.adapters.AbhiCashPagerAdapter;
import com.zensavel.mobile.callbacks.CashTransactionSyncTask;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABAbhiCashTransaction;
import com.zensavel.mobile.datamodel.ABAbhiCashTransactionResponse;
import com.zensavel.mobile.datamodel.ABInitialFlagsModel;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.ABTransactionDetails;
import com.zensavel.mobile.datamodel.LoadDetails;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.google.android.material.tabs.TabLayout;
import com.orm.SugarRecord;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import io.flutter.embedding.android.FlutterActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Listens to three sources at once: server results (AbhiCashCallback), local cache results
 * (CashSyncListener), and the pull-to-refresh gesture; it also handles clicks on the banner.
 */
public class ABAbhiCashDetailFragment extends Fragment implements ABConnectionManager.AbhiCashCallback, CashTransactionSyncTask.CashSyncListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private TextView amountTextView;
    /**
     * Merged history list for the pager's pages; set from the server reply or from the cache sync,
     * and nulled when no data is available.
     */
    public ArrayList<ABAbhiCashTransaction> transactions;
    private TabLayout tabLayout;
    public ViewPager viewPager;
    public AbhiCashPagerAdapter pagerAdapter;
    /**
     * Last server reply. updateWalletView reads balances from it first and only falls back to
     * transactionDetails while this is null.
     */
    public ABAbhiCashTransactionResponse response;
    /**
     * True once the cache task reports it finished successfully; onSyncResult uses it to decide
     * whether to redraw the wallet or only stop the progress indicators.
     */
    private boolean cacheLoaded;
    private AppPreferences appSession;
    private TextView promotionalTitle;
    private TextView promotionalAmount;
    private TextView nonPromotionalTitle;
    private TextView nonPromotionalAmount;
    private LinearLayout promotionalLayoutRow, walletLayout, nonPromotionalLayout, promotionalLayout;
    private View promotionalDivider;
    /**
     * Flags default to "0" and are overwritten only by non-null server or cache values; setupTabs
     * compares them with R.string.promotional_show to decide whether the optional tabs exist.
     */
    public String transferFlag = "0", addMoneyFlag = "0", message;
    /**
     * Set to true by either the server callback or the cache callback, whichever answers first.
     */
    public boolean responseReceived;
    public String pageToken;
    /**
     * Starts at "1" in onCreateView and is updated only by replies to a load-more request.
     */
    public String canLoadMore;
    /**
     * Taken from the "redeemTransferAction" argument; the first updateWalletView that finds it
     * selects the matching tab and then clears it.
     */
    private String initialAction;
    private User user;
    /**
     * Holds at most one summary entry built from a server reply, or the list supplied by the cache
     * task.
     */
    public ArrayList<ABTransactionDetails> transactionDetails;
    private HashMap<String, Object> analyticsParams;
    /**
     * Read by trackSearchClick to decide which extra analytics events to send.
     */
    public boolean transferClicked, redeemClicked, loadedOnce;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Null means a full first load; otherwise it equals R.string.refresh_mode (newer entries) or
     * R.string.load_mode (older entries), and it decides both the request shape and how the reply
     * is merged.
     */
    public String loadMode;
    /**
     * Snapshot of the local cache taken before each request; its first entry is treated as the
     * newest and its last as the oldest.
     */
    private ArrayList<ABAbhiCashTransaction> cachedTransactions;
    /**
     * Reset to 0 in onCreateView and incremented once per load-more request that has a cached
     * anchor.
     */
    private int loadPageCount;
    /**
     * Stops the history tab from sending its page-view event again until some other tab has been
     * selected.
     */
    private boolean abhiCashPageViewed;
    private LoadDetails loadDetails;
    private ImageView gamificationBanner;
    private LinearLayout gamificationLayout;

    /**
     * Keeps the previously loaded user when the session has none, so a missing session user never
     * clears the field.
     */
    private void loadUser() {
        if (appSession.getUser() != null) {
            user = appSession.getUser();
        }
    }

    /**
     * Redraws the balance card and tabs from whichever data exists. Balances default to 0.00 and
     * titles to the string resources. A balance string that is not a number makes Float.parseFloat
     * throw NumberFormatException out of this method. The method returns early if the fragment is
     * detached, because getString and the views need an attached activity.
     */
    private void updateWalletView() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        Float promotionalBalance = 0.00f;
        Float nonPromotionalBalance = 0.00f;
        String promotionalTitleName = getString(R.string.promotional);
        String nonPromotionalTitleName = getString(R.string.nonpromotional);
        Float walletBalance = 0.00f;
        // The live server reply wins; the cached summary in transactionDetails is read only when
        // no reply is held.
        if (response != null) {
            if (response.getWallet_balance() != null) {
                walletBalance = Float.parseFloat(response.getWallet_balance());
            }
            if (response.getTransfer() != null) {
                transferFlag = response.getTransfer();
            }

            if (response.getEnable_AddMoney() != null) {
                addMoneyFlag = response.getEnable_AddMoney();
            }

            if (response.getNon_promotional() != null && response.getNon_promotional().getBalance() != null) {
                nonPromotionalBalance = Float.parseFloat(response.getNon_promotional().getBalance());
            }

            if (response.getPromotional() != null && response.getPromotional().getBalance() != null) {
                promotionalBalance = Float.parseFloat(response.getPromotional().getBalance());
            }

            if (response.getPromotional() != null && response.getPromotional().getTitle() != null) {
                promotionalTitleName = response.getPromotional().getTitle();
            }

            if (response.getNon_promotional() != null && response.getNon_promotional().getTitle() != null) {
                nonPromotionalTitleName = response.getNon_promotional().getTitle();
            }

            // Each sub-balance row is shown only when its "show" value matches
            // R.string.promotional_show, ignoring case; a missing section or value hides the row.
            if (response.getPromotional() != null && response.getPromotional().getShow() != null
                    && response.getPromotional().getShow().equalsIgnoreCase(getString(R.string.promotional_show))) {
                promotionalLayout.setVisibility(View.VISIBLE);
            } else {
                promotionalLayout.setVisibility(View.GONE);
            }

            if (response.getNon_promotional() != null && response.getNon_promotional().getShow() != null
                    && response.getNon_promotional().getShow().equalsIgnoreCase(getString(R.string.promotional_show))) {
                nonPromotionalLayout.setVisibility(View.VISIBLE);
            } else {
                nonPromotionalLayout.setVisibility(View.GONE);
            }

        } else {
            // Only the first cached summary entry is used; an empty or null list leaves every
            // default in place and the row visibility unchanged.
            if (transactionDetails != null && transactionDetails.size() > 0) {
                ABTransactionDetails details = transactionDetails.get(0);
                if (details != null) {
                    if (details.getWallet_balance() != null) {
                        walletBalance = Float.parseFloat(details.getWallet_balance());
                    }
                    if (details.getTransfer() != null) {
                        transferFlag = details.getTransfer();
                    }
                    if (details.getEnable_AddMoney() != null) {
                        addMoneyFlag = details.getEnable_AddMoney();
                    }
                    if (details.getNonpromotional_title() != null) {
                        nonPromotionalTitleName = details.getNonpromotional_title();
                    }

                    if (details.getNonPromotional_balance() != null) {
                        nonPromotionalBalance = Float.parseFloat(details.getNonPromotional_balance());
                    }

                    if (details.getPromotional_title() != null) {
                        promotionalTitleName = details.getPromotional_title();
                    }
                    if (details.getPromotional_balance() != null) {
                        promotionalBalance = Float.parseFloat(details.getPromotional_balance());
                    }
                    if (details.getPromotional_show() != null
                            && details.getPromotional_show().equalsIgnoreCase(getString(R.string.promotional_show))) {
                        promotionalLayout.setVisibility(View.VISIBLE);
                    } else {
                        promotionalLayout.setVisibility(View.GONE);
                    }

                    if (details.getNonPromotional_show() != null
                            && details.getNonPromotional_show().equalsIgnoreCase(getString(R.string.promotional_show))) {
                        nonPromotionalLayout.setVisibility(View.VISIBLE);
                    } else {
                        nonPromotionalLayout.setVisibility(View.GONE);
                    }

                }
            }
        }

        // The divider separates the total from the sub-balance column, so it is needed whenever at
        // least one sub-balance row is showing.
        if (nonPromotionalLayout.getVisibility() == View.VISIBLE || promotionalLayout.getVisibility() == View.VISIBLE) {
            promotionalDivider.setVisibility(View.VISIBLE);
        } else {
            promotionalDivider.setVisibility(View.GONE);
        }


        // Update the layout when required..
        updateWalletLayout();


        // Set the Amount in Text View.
        String tt = getString(R.string.rupee_string) + String.format(Locale.US, "%.2f", walletBalance);
        amountTextView.setText(tt);
        amountTextView.invalidate();

        tt = getString(R.string.rupee_string) + String.format(Locale.US, "%.2f", promotionalBalance);
        promotionalAmount.setText(tt);
        promotionalAmount.invalidate();

        tt = getString(R.string.rupee_string) + String.format(Locale.US, "%.2f", nonPromotionalBalance);
        nonPromotionalAmount.setText(tt);
        nonPromotionalAmount.invalidate();

        // Set the values in Text View.
        promotionalTitle.setText(promotionalTitleName);
        nonPromotionalTitle.setText(nonPromotionalTitleName);
        promotionalTitle.invalidate();
        nonPromotionalTitle.invalidate();
        // Setup the tabs layout and Directly open Redeem or Transfer pages.

        setupTabs();
        pagerAdapter.setCount(tabLayout.getTabCount());
        // initialAction is cleared before selecting so that later refreshes, which call this
        // method again, do not jump back to the same tab.
        if (initialAction != null) {
            if (initialAction.equalsIgnoreCase("redeem")) {
                initialAction = null;
                // open the redeem tab.
                if (addMoneyFlag.equalsIgnoreCase(getString(R.string.promotional_show))) {
                    tabLayout.getTabAt(2).select();
                } else {
                    tabLayout.getTabAt(1).select();
                }
            } else if (initialAction.equalsIgnoreCase("transfer")) {
                initialAction = null;
                // open the transfer tab.
                if (tabLayout.getTabCount() == 4) {
                    tabLayout.getTabAt(3).select();
                } else if (tabLayout.getTabCount() == 2) {
                } else {
                    tabLayout.getTabAt(2).select();
                }
            }
        }
        // Set the Font style.
        amountTextView.setTypeface(appSession.getRegularTypeface());
        promotionalTitle.setTypeface(appSession.getRegularTypeface());
        promotionalAmount.setTypeface(appSession.getRegularTypeface());
        nonPromotionalTitle.setTypeface(appSession.getRegularTypeface());
        nonPromotionalAmount.setTypeface(appSession.getRegularTypeface());
    }

    /**
     * Chooses the width of the total-balance block: full width when the divider and both
     * sub-balance rows are hidden; otherwise weights 0.65 for the total and 0.45 for the
     * sub-balance column, share the parent row.
     */
    private void updateWalletLayout() {
        if (promotionalDivider.getVisibility() == View.GONE &&
                promotionalLayout.getVisibility() == View.GONE &&
                nonPromotionalLayout.getVisibility() == View.GONE) {

            // 100%
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            walletLayout.setLayoutParams(lparams);

        } else {
            // 65%
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.65f);
            walletLayout.setLayoutParams(params);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.45f);
            promotionalLayoutRow.setLayoutParams(layoutParams);
        }
    }

    /**
     * Rebuilds the tab strip from the current flags. removeAllTabs runs first so repeated calls
     * from refreshes do not stack duplicate tabs.
     */
    private void setupTabs() {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        tabLayout.removeAllTabs();

        String transaction = getResources().getString(R.string.transactionshistory);
        String redeemTopup = getResources().getString(R.string.redeemTopUp);
        String transferAmount = getResources().getString(R.string.transferMoney);
        String addMoney = getResources().getString(R.string.addMoney);

        TabLayout.Tab tabHistoryTab = tabLayout.newTab();


        // Set the title for each tab
        tabHistoryTab.setText(appSession.applyLightFont(transaction));
        tabLayout.addTab(tabHistoryTab);

        // The add-money tab is inserted second, which shifts Redeem and Transfer one position to
        // the right.
        if (addMoneyFlag.equalsIgnoreCase(getString(R.string.promotional_show))) {
            TabLayout.Tab tabAddMoneyTab = tabLayout.newTab();
            tabAddMoneyTab.setText(appSession.applyLightFont(addMoney));
            tabLayout.addTab(tabAddMoneyTab);
        }


        TabLayout.Tab tabTopupTab = tabLayout.newTab();
        tabTopupTab.setText(appSession.applyLightFont(redeemTopup));
        tabLayout.addTab(tabTopupTab);


        if (transferFlag.equalsIgnoreCase(getString(R.string.promotional_show))) {
            TabLayout.Tab tabTransferTab = tabLayout.newTab();
            tabTransferTab.setText(appSession.applyLightFont(transferAmount));
            tabLayout.addTab(tabTransferTab);
        }

        // Reaches into TabLayout's first child, its internal strip of tab views, and gives the
        // second tab weight 1.5. History and Redeem are always added, so a second tab view always
        // exists at this point.
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        LinearLayout tab2 = (LinearLayout) tabStrip.getChildAt(1);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tab2.getLayoutParams();
        layoutParams.weight = 1.5f;
        tab2.setLayoutParams(layoutParams);


        // Keeps the selected tab in step when the user swipes the pager; the tab listener below
        // does the reverse and moves the pager when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                if (getActivity() != null) {
                    appSession.hideKeyboard(getActivity());
                }

                // Pull-to-refresh only makes sense on the history page (position 0), so it is
                // disabled on every other tab.
                if (tab.getPosition() != 0) {
                    swipeRefresh.setEnabled(false);
                } else {
                    swipeRefresh.setEnabled(true);
                }


                viewPager.setCurrentItem(tab.getPosition());

                analyticsParams = new HashMap<>();

                // Position 0 sends the page-view event once, then abhiCashPageViewed blocks
                // repeats until another tab resets it. Positions 1, 2 and 3 each add their own key
                // and always send the event.
                if (tab.getPosition() == 0 && !abhiCashPageViewed) { //TAB COUNT 0 = History Tab
                    abhiCashPageViewed = true;
                    analyticsParams.put("abhicash_refreshed", true);
                    appSession.trackEventEverywhere("abhicash_page_viewed", analyticsParams);
                } else if (tab.getPosition() != 0) {

                    if (tab.getPosition() == 1) {
                        abhiCashPageViewed = false;
                        analyticsParams.put("add_money_viewed", true);
                    } else if (tab.getPosition() == 2) {
                        abhiCashPageViewed = false;
                        analyticsParams.put("coupon_redeemed", true);
                    } else if (tab.getPosition() == 3) {
                        abhiCashPageViewed = false;
                        analyticsParams.put("abhicash_transfer_viewed", true);
                    }
                    appSession.trackEventEverywhere("abhicash_page_viewed", analyticsParams);
                }
            }

            // Clears text, field errors, error labels and amount-button styling on the pager's
            // current page, so leaving a tab discards half-entered values. The current page is
            // cast to ABLatestTransactionFragment, and each field is touched only if that page
            // created it.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                // Reset all the view and values in the transaction tabs...
                if (pagerAdapter != null) {
                    ABLatestTransactionFragment adapterFragment = (ABLatestTransactionFragment) pagerAdapter.getCurrentFragment();
                    if (adapterFragment != null) {
                        appSession.logMessage("RESET CONTROLS", "ABAbhicashDetail onTabUnselected");

                        if (adapterFragment.addMoneyEdit != null) {
                            adapterFragment.addMoneyEdit.setText("");
                            adapterFragment.addMoneyEdit.setError(null);
                        }

                        if (adapterFragment.redeemNumberEdit != null) {
                            adapterFragment.redeemNumberEdit.setText("");
                            adapterFragment.redeemNumberEdit.setError(null);
                        }

                        if (adapterFragment.transferNumberEdit != null) {
                            adapterFragment.transferNumberEdit.setText("");
                            adapterFragment.transferNumberEdit.setError(null);
                        }

                        if (adapterFragment.amountEdit != null) {
                            adapterFragment.amountEdit.setText("");
                            adapterFragment.amountEdit.setError(null);
                        }

                        if (adapterFragment.commentEdit != null) {
                            adapterFragment.commentEdit.setText("");
                            adapterFragment.commentEdit.setError(null);
                        }

                        if (adapterFragment.addMoneyErrorText != null) {
                            adapterFragment.addMoneyErrorText.setText("");
                            adapterFragment.addMoneyErrorText.setVisibility(View.GONE);
                        }

                        if (adapterFragment.redeemErrorText != null) {
                            adapterFragment.redeemErrorText.setText("");
                            adapterFragment.redeemErrorText.setVisibility(View.GONE);
                        }

                        if (adapterFragment.transferErrorText != null) {
                            adapterFragment.transferErrorText.setText("");
                            adapterFragment.transferErrorText.setVisibility(View.GONE);
                        }


                        // The three preset-amount buttons are reset together, and only when all
                        // three exist, back to the plain rectangle background and default text
                        // colour.
                        if (adapterFragment.fiveNinetyNineButton != null && adapterFragment.eightNinetyNineButton != null && adapterFragment.fifteenNinetyNineButton != null) {

                            adapterFragment.fiveNinetyNineButton.setBackgroundResource(R.drawable.rectangle_textview);
                            adapterFragment.eightNinetyNineButton.setBackgroundResource(R.drawable.rectangle_textview);
                            adapterFragment.fifteenNinetyNineButton.setBackgroundResource(R.drawable.rectangle_textview);

                            adapterFragment.fiveNinetyNineButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.textcolor));
                            adapterFragment.eightNinetyNineButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.textcolor));
                            adapterFragment.fifteenNinetyNineButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.textcolor));


                        }

                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        // Runs once after the first layout pass and then removes itself. Screen width is converted
        // to dp; for example 1080 px at density 3.0 gives 360 dp. At 360 dp or more with at most
        // four tabs, the tabs fill the width in fixed mode; narrower screens get scrollable tabs.
        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tabLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int dp = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / Resources.getSystem().getDisplayMetrics().density);
                if (dp >= 360 && tabLayout.getTabCount() <= 4) {

                    tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);

                } else {
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                }
            }
        });

        updateWalletLayout();


    }

    /**
     * The banner becomes visible only when enable is "1" and show is "1" or "2"; in any other case
     * it returns early and the layout stays GONE as set in onCreateView. The image is loaded with
     * Picasso and scaled to fit the view only when a non-empty URL is given.
     */
    private void loadGamificationBanner() {
        ABInitialFlagsModel model = appSession.getAbhiWin();
        if (model != null) {
            if (model.getEnable() != null && model.getEnable().equalsIgnoreCase("1") && model.getShow() != null && (model.getShow().equalsIgnoreCase("1") || model.getShow().equalsIgnoreCase("2"))) {
                gamificationLayout.setVisibility(View.VISIBLE);
            } else {
                return;
            }

            if (model.getImgUrl() != null && !model.getImgUrl().equalsIgnoreCase("")) {
                RequestCreator cr = Picasso.with(getActivity()).load(model.getImgUrl());
                cr.fit();
                cr.into(gamificationBanner);
            }
        }
    }

    /**
     * Reads the local cache (task mode 1) when the network is unavailable; any exception while
     * starting the task is swallowed, so the screen simply keeps its current state.
     */
    private void fetchTransactionsFallback() {
        try {
            CashTransactionSyncTask t = new CashTransactionSyncTask(this, 1);
            t.execute();
        } catch (Exception ex) {
        }
    }

    /**
     * Starts the Flutter screen on the engine cached under "ABHIBUS", bringing an existing
     * instance to the front, then asks Flutter through the shared method channel to open its
     * screen. The arguments are the user key and app version, with empty strings for any value
     * that is missing.
     */
    private void openAbhiWin() {
        trackEvent("abhiwin_start");

        Intent intent = FlutterActivity.withCachedEngine("ABHIBUS").build(getActivity());
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);

        String userKey = "";


        if (appSession != null && appSession.getUser() != null && appSession.getUser().getKey() != null) {
            userKey = appSession.getUser().getKey();
        }

        String versionCode = "";

        if (appSession != null && appSession.getAppVersion() != null) {
            versionCode = appSession.getAppVersion();
        }

        String[] arguments = new String[]{userKey, versionCode};
        AbhiBus.flutterChannel.invokeMethod("pushToAbhiWinScreen", arguments);
    }

    /**
     * Always sends the base wallet-click event, plus a redeem event and a transfer event when
     * their click flags are set; any failure is only printed.
     */
    public void trackSearchClick() {
        try {
            HashMap<String, String> map_1 = new HashMap<>();
            map_1.put("Category", "Search Bus Screen-abhicash");
            map_1.put("Action", "Search Bus Screen-abhicash-click");
            map_1.put("Label", "Users clicked abhicash button");
            appSession.sendGaEvent("abhicash", map_1);


            if (redeemClicked) {
                HashMap<String, String> map_2 = new HashMap<>();
                map_2.put("Category", "Search Bus Screen-abhicash-Redeem");
                map_2.put("Action", "Search Bus Screen-abhicash-Redeem-Click");
                map_2.put("Label", "Users clicked redeem button to redeem the coupon code");
                appSession.sendGaEvent("Redeem", map_2);
            }

            if (transferClicked) {
                HashMap<String, String> map_3 = new HashMap<>();
                map_3.put("Category", "Search Bus Screen-abhicash-Transfer");
                map_3.put("Action", "Search Bus Screen-abhicash-Transfer-Click");
                map_3.put("Label", "Users clicked Transfer button to transfer the abhicash amount");
                appSession.sendGaEvent("Transfer", map_3);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds and sends the transaction request for the current loadMode. Offline, it reads the
     * cache instead; with no user, it does nothing. Refresh mode anchors on the newest cached id
     * (index 0) and load mode on the oldest (last index). If a mode is set but the cache is empty,
     * no mode or id is set, so the server gets the same shape as a full load.
     */
    public void requestTransactions() {

        try {
            if (!appSession.isNetworkAvailable()) {
                fetchTransactionsFallback();
                return;
            }
            if (user == null) {
                return;
            }

            try {
                // The cache is read before the request is sent because onAbhiCashLoaded later
                // merges the reply with this same snapshot.
                cachedTransactions = (ArrayList<ABAbhiCashTransaction>) SugarRecord.listAll(ABAbhiCashTransaction.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            ABRequest request = new ABRequest();
            request.setKey(user.getKey());
            request.setMethod("transactions");
            request.setDoFormatDate("1");
            if (loadMode == null) {
                request.setTransaction_id(null);
                request.setMode(null);
            } else if (loadMode.equalsIgnoreCase(getString(R.string.refresh_mode)) && cachedTransactions != null && cachedTransactions.size() > 0) {
                // 3. mode -- refresh  --- pass the top transaction id.
                request.setMode(loadMode);
                request.setTransaction_id(cachedTransactions.get(0).getTransaction_id());
            } else if (loadMode.equalsIgnoreCase(getString(R.string.load_mode)) && cachedTransactions != null && cachedTransactions.size() > 0) {
                loadPageCount = loadPageCount + 1;
                request.setMode(loadMode);
                request.setTransaction_id(cachedTransactions.get(cachedTransactions.size() - 1).getTransaction_id());
            }

            // The network is checked a second time because the cache read above takes time. A
            // spinner is shown for a full load or a load-more, while refresh relies on the swipe
            // indicator that onRefresh already started.
            if (appSession.isNetworkAvailable()) {
                if (getActivity() != null) {
                    if (loadMode == null) {
                        ((MainActivity) getActivity()).showDefaultProgress();
                    } else if (loadMode != null && loadMode.equalsIgnoreCase(getString(R.string.load_mode))) {
                        ((MainActivity) getActivity()).showDefaultProgress();
                    }
                }
                ABConnectionManager.getInstance().fetchAbhiCashTransactions(request, this);
            } else {
                try {
                    CashTransactionSyncTask t = new CashTransactionSyncTask(this, 1);
                    t.execute();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles a server reply. It records a successful sync time, keeps the reply, turns it into a
     * single summary entry, merges the history according to loadMode, redraws, and then starts the
     * cache task. The cache task either stores the reply (mode 0) or, when there is no history, a
     * failed status or a null reply, reads the cache (modes 1 and 2).
     */
    @Override
    public void onAbhiCashLoaded(ABAbhiCashTransactionResponse response) {
        responseReceived = true;

        loadDetails = new LoadDetails();
        loadDetails.setSyncDate(appSession.formatCurrentDateTime());
        loadDetails.setSyncStatus(true);
        appSession.setAbhicashLoadDetails(loadDetails);

        this.response = response;
        transactionDetails = new ArrayList<>();
        if (getActivity() != null && isAdded()) {

            if (response != null) {
                // The paging flag is taken only from load-more replies; full loads and refreshes
                // leave the previous value.
                if (response.getCanLoadMore() != null) {
                    if (loadMode != null && loadMode.equalsIgnoreCase(getString(R.string.load_mode))) {
                        canLoadMore = response.getCanLoadMore();
                    }

                }
                if (response.getStatus().equalsIgnoreCase("Success")) {
                    // Missing fields get defaults ("0" for balances and flags, resource strings
                    // for titles and add-money limits), so the summary handed to the cache and the
                    // view never holds nulls for them.
                    ABTransactionDetails details = new ABTransactionDetails();
                    if (response.getWallet_balance() != null) {
                        details.setWallet_balance(response.getWallet_balance());
                    }
                    if (response.getNon_promotional() != null) {
                        if (response.getNon_promotional().getBalance() != null) {
                            details.setNonPromotional_balance(response.getNon_promotional().getBalance());
                        } else {
                            details.setNonPromotional_balance("0");
                        }

                        if (response.getNon_promotional().getShow() != null) {
                            details.setNonPromotional_show(response.getNon_promotional().getShow());
                        } else {
                            details.setNonPromotional_show("0");
                        }

                        if (response.getNon_promotional().getTitle() != null) {
                            details.setNonpromotional_title(response.getNon_promotional().getTitle());
                        } else {
                            details.setNonpromotional_title(getString(R.string.nonpromotional));
                        }
                    }

                    if (response.getPromotional() != null) {
                        if (response.getPromotional().getBalance() != null) {
                            details.setPromotional_balance(response.getPromotional().getBalance());
                        } else {
                            details.setPromotional_balance("0");
                        }

                        if (response.getPromotional().getShow() != null) {
                            details.setPromotional_show(response.getPromotional().getShow());
                        } else {
                            details.setPromotional_show("0");
                        }

                        if (response.getPromotional().getTitle() != null) {
                            details.setPromotional_title(response.getPromotional().getTitle());
                        } else {
                            details.setPromotional_title(getString(R.string.promotional));
                        }
                    }

                    if (response.getTransfer() != null) {
                        details.setTransfer(response.getTransfer());
                    } else {
                        details.setTransfer("0");
                    }

                    if (response.getEnable_AddMoney() != null) {
                        details.setEnable_AddMoney(response.getEnable_AddMoney());
                    } else {
                        details.setEnable_AddMoney("0");
                    }
                    if (response.getMin_AddValue() != null){
                        details.setMin_AddValue(response.getMin_AddValue());
                    }
                    else {
                        details.setMin_AddValue(getString(R.string.min_Addvalue));
                    }

                    if (response.getMax_AddValue() != null){
                        details.setMax_AddValue(response.getMax_AddValue());
                    }
                    else {
                        details.setMax_AddValue(getString(R.string.max_Addvalue));
                    }
                    transactionDetails.add(details);

                    // With a null mode the reply replaces the list. Refresh puts the new entries
                    // before the cached ones, and load-more puts them after. For example, a cache
                    // [5,4,3] with refresh reply [7,6] gives [7,6,5,4,3], while load-more reply
                    // [2,1] gives [5,4,3,2,1].
                    if (response.getHistory() != null) {
                        if (loadMode == null) {
                            transactions = response.getHistory();
                        } else if (loadMode != null && loadMode.equalsIgnoreCase(getString(R.string.refresh_mode))) {
                            // we have to add the transactions first before updating the cache...
                            ArrayList<ABAbhiCashTransaction> allTransaction = new ArrayList<>();
                            for (ABAbhiCashTransaction t : response.getHistory()) {
                                allTransaction.add(t);
                            }
                            // Now add all the cached transactions...
                            for (ABAbhiCashTransaction t : cachedTransactions) {
                                allTransaction.add(t);
                            }
                            transactions = allTransaction;

                        } else if (loadMode != null && loadMode.equalsIgnoreCase(getString(R.string.load_mode))) {
                            // we have to add the transactions first before updating the cache...
                            ArrayList<ABAbhiCashTransaction> allTransaction = new ArrayList<>();
                            for (ABAbhiCashTransaction t : cachedTransactions) {
                                allTransaction.add(t);
                            }
                            for (ABAbhiCashTransaction t : response.getHistory()) {
                                allTransaction.add(t);
                            }
                            transactions = allTransaction;

                        }


                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).dismissProgress();
                        }

                        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }

                        updateWalletView();

                        try {
                            // The reply and mode go to the cache task (mode 0) so the stored list
                            // can be updated the same way the in-memory list was merged.
                            CashTransactionSyncTask t = new CashTransactionSyncTask(this, 0, response, loadMode);
                            t.execute();
                        } catch (Exception ex) {
                        }
                    } else {
                        // Success without history: the tabs are rebuilt and the balances redrawn
                        // from the reply, and the history is read from the cache with an empty
                        // response object.
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).dismissProgress();
                        }
                        setupTabs();

                        if (loadMode != null && loadMode.equalsIgnoreCase(getString(R.string.refresh_mode))) {
                            if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                                swipeRefresh.setRefreshing(false);
                            }
                        }
                        updateWalletView();

                        try {

                            CashTransactionSyncTask t = new CashTransactionSyncTask(this, 1, new ABAbhiCashTransactionResponse());
                            t.execute();
                        } catch (Exception ex) {
                        }

                    }
                } else {
                    // A non-"Success" status is treated like a failure: progress indicators are
                    // stopped, the view is redrawn, and the cache is read for history.
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).dismissProgress();
                    }
                    setupTabs();
                    // Failure....
                    if (loadMode != null && loadMode.equalsIgnoreCase(getString(R.string.refresh_mode))) {
                        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                    updateWalletView();

                    try {

                        CashTransactionSyncTask t = new CashTransactionSyncTask(this, 1, new ABAbhiCashTransactionResponse());
                        t.execute();
                    } catch (Exception ex) {
                    }
                }
            } else {
                // No reply object: both data lists are cleared before redrawing, so the card falls
                // back to default zero balances and titles, and the cache task runs in mode 2 with
                // no response.
                setupTabs();
                if (loadMode != null && loadMode.equalsIgnoreCase(getString(R.string.refresh_mode))) {
                    if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                }
                transactionDetails = null;
                transactions = null;
                updateWalletView();

                try {

                    CashTransactionSyncTask t = new CashTransactionSyncTask(this, 2, null);
                    t.execute();
                } catch (Exception ex) {
                }
            }


        }

    }

    /**
     * Records whether the cache task finished; onSyncResult reads this flag when the task reports
     * its data.
     */
    @Override
    public void onFinished(boolean success) {
        cacheLoaded = success;
    }

    /**
     * Returns the hosting activity as the context, so it is null while the fragment is detached,
     * which the callers here check through getActivity.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Receives the cache task's data and always stores it. If the task has finished successfully,
     * response code 2 clears both lists and the wallet is redrawn. Otherwise only the spinner or
     * swipe indicator matching the current loadMode is dismissed.
     */
    @Override
    public void onSyncResult(ArrayList<ABAbhiCashTransaction> transactions, ArrayList<ABTransactionDetails> detailsList,
                             int responseCode, String message) {
        // operation completes..
        responseReceived = true;
        this.transactions = transactions;
        this.transactionDetails = detailsList;


        // Update the UI in the case that cache sync finishes first

        if (cacheLoaded && getActivity() != null && isAdded()) {

            if (responseCode == 2) {
                this.transactions = null;
                this.transactionDetails = null;
            }

            updateWalletView();
            return;
        } else if (getActivity() != null && isAdded()) {
            if (loadMode == null) {
                ((MainActivity) getActivity()).dismissProgress();
            } else if (loadMode != null && loadMode.equalsIgnoreCase(getString(R.string.load_mode))) {
                ((MainActivity) getActivity()).dismissProgress();
            }

            if (loadMode != null && loadMode.equalsIgnoreCase(getString(R.string.refresh_mode))) {
                if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        }
    }

    // cache sync can initiate after an api call failure...
    @Override
    public void onAbhiCashFailed(String message) {
        if (isAdded() && getActivity() != null) {

            if (loadMode != null && loadMode.equalsIgnoreCase(getString(R.string.refresh_mode))) {
                if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
                    swipeRefresh.setRefreshing(false);
                }
            }
            if (loadMode == null || loadMode.equalsIgnoreCase(getString(R.string.load_mode))) {
                ((MainActivity) getActivity()).dismissProgress();
            }
            loadDetails = new LoadDetails();
            loadDetails.setSyncDate(appSession.formatCurrentDateTime());
            loadDetails.setSyncStatus(true);
            appSession.setAbhicashLoadDetails(loadDetails);
            try {
                CashTransactionSyncTask t = new CashTransactionSyncTask(this, 1, new ABAbhiCashTransactionResponse());
                t.execute();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Only the banner is registered with this listener, in onCreateView.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.gamificationBanner) {
            openAbhiWin();
        }
    }

    /**
     * Resets the per-screen state, binds the views, and hides the optional rows until data decides
     * their visibility. Tabs are built before the pager adapter because the adapter is created
     * with the tab count. The first data load is posted so that it runs after the view is
     * attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ababhi_cash_detail, container, false);
        ImageView menuImageView;
        TextView toolbarTitle;

        appSession = AppPreferences.getInstance();
        responseReceived = false;
        transferClicked = false;
        redeemClicked = false;
        abhiCashPageViewed = false;
        loadMode = null;
        loadPageCount = 0;
        canLoadMore = "1";

        // Make sure that transactions fragments are registered ..
        FragmentManager fm = getChildFragmentManager();
        // Runs pending child transactions so the pager's page fragments are registered with the
        // child manager before the adapter is created on it.
        fm.executePendingTransactions();

        menuImageView = view.findViewById(R.id.menuImageView);
        gamificationBanner = view.findViewById(R.id.gamificationBanner);
        gamificationLayout = view.findViewById(R.id.gamificationLinearLayout);
        toolbarTitle = view.findViewById(R.id.toolbarTitleTextView);
        promotionalTitle = view.findViewById(R.id.promotionalTitleTextView);
        promotionalAmount = view.findViewById(R.id.promotionalAmountTextView);
        nonPromotionalTitle = view.findViewById(R.id.nonPromotionalTitleTextView);
        nonPromotionalAmount = view.findViewById(R.id.nonPromotionalAmountTextView);
        walletLayout = view.findViewById(R.id.walletLayout);
        promotionalLayoutRow = view.findViewById(R.id.promotional_nonPromotionalLayout);
        nonPromotionalLayout = view.findViewById(R.id.nonPromotionalLayout);
        promotionalLayout = view.findViewById(R.id.promotionalLayout);
        promotionalDivider = view.findViewById(R.id.promotionalDivider);

        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        swipeRefresh.setEnabled(false);
        swipeRefresh.setOnRefreshListener(this);

        nonPromotionalLayout.setVisibility(View.GONE);
        promotionalLayout.setVisibility(View.GONE);
        promotionalDivider.setVisibility(View.GONE);

        gamificationLayout.setVisibility(View.GONE);


        transactionDetails = new ArrayList<>();

        appSession.sendScreenName("Abhicash Transactions");
        amountTextView = view.findViewById(R.id.abhicashAmountTextView);
        tabLayout = view.findViewById(R.id.abhiCash_tab_layout);
        viewPager = view.findViewById(R.id.abhicash_pager);

        if (getArguments() != null) {
            initialAction = getArguments().getString("redeemTransferAction");
        }

        // Setup the tabs and view pages . . . .
        setupTabs();


        loadGamificationBanner();
        gamificationBanner.setOnClickListener(this);

        pagerAdapter = new AbhiCashPagerAdapter(this, fm, tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);

        // Empties the local transaction table the first time this runs on a device, guarded by the
        // boolean "transactions" in the default shared preferences so the wipe happens only once.
        if (!PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("transactions", false)) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
            editor.putBoolean("transactions", true);
            editor.apply();
            SugarRecord.deleteAll(ABAbhiCashTransaction.class);
        }

        toolbarTitle.setText(appSession.applyRegularFont(getString(R.string.abhicash)));

        loadUser();

        swipeRefresh.setRefreshing(false);
        // Posting delays onRefresh until the SwipeRefreshLayout is attached and laid out, so a
        // later setRefreshing(true) can display its indicator.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });


        return view;
    }

    /**
     * With no saved load details, or when the last sync status is false, it requests with the
     * current loadMode, which is null on a fresh screen and gives a full load. Otherwise it shows
     * the swipe indicator and switches to refresh mode, so only entries newer than the cached head
     * are fetched.
     */
    @Override
    public void onRefresh() {
        try {
            if (appSession.getLoadDetails() == null) {
                requestTransactions();
            } else if (appSession.getLoadDetails() != null && !appSession.getLoadDetails().getSyncStatus()) {
                requestTransactions();
            } else {
                swipeRefresh.setRefreshing(true);
                loadMode = getString(R.string.refresh_mode);
                requestTransactions();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests again on every resume using whatever loadMode is current, in addition to the
     * request posted from onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();

        requestTransactions();
    }

    /**
     * Only "abhiwin_start" is sent, with the session's user properties and a "source" of
     * "abhicash" added; any other event name builds an empty map and sends nothing.
     */
    public void trackEvent(String eventName) {
        if (appSession != null) {
            appSession = AppPreferences.getInstance();
        }
        HashMap<String, Object> params = new HashMap<>();
        if (eventName.equalsIgnoreCase("abhiwin_start")) {
            appSession.addUserProperties(params);
            params.put("source", "abhicash");
            appSession.trackEventEverywhere(eventName, params);
        }
    }


}
