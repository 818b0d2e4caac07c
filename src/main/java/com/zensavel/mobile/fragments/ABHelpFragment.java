/*
 * Shows the help screen in one of three forms within the same layout: an intro pager with a chat
 * button, a web page loaded from the chat config's fallback URL, or an error panel with a retry
 * button. onCreateView picks the web page only when the config has a fallback URL and chat is
 * switched off; otherwise it shows the pager through showMainContent. The chat button checks
 * network state and the host MainActivity's errorMessage before opening its chatClient, and sends
 * each failure to showFailure. showFailure and showMainContent switch forms by setting the
 * visibility of the main, error and web panels together.
 */
package com.zensavel.mobile.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.adapters.ChatIntroPagerAdapter;
import com.zensavel.mobile.datamodel.ABChatConfig;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

public class ABHelpFragment extends Fragment {

    Activity activity;
    private View rootView;
    private ChatIntroPagerAdapter pagerAdapter;
    private int currentPage;
    private AppPreferences appManager;
    private LinearLayout mainLayout,errorLayout;
    private RelativeLayout primeFailureLayout;
    private ImageView primeFailureImage;
    private ABCustomTextView primeFailureTitle,toolbarTitle;
    private Button retryButton,chatButton;
    private ABChatConfig chatConfig;
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_abchat, container, false);
        activity = getActivity();
        appManager = AppPreferences.getInstance();
        // The chat config is read once on each view creation, and that copy decides the mode for
        // the life of this view.
        appManager.sendScreenView("Chat Screen");
        chatConfig = appManager.getChatConfig();
        ViewPager chatViewPager = (ViewPager)rootView.findViewById(R.id.chatViewPager);
        TabLayout tabLayout = (TabLayout)rootView.findViewById(R.id.tabDots);
        toolbarTitle = (ABCustomTextView)rootView.findViewById(R.id.toolbarTitleTextView);
        chatButton = (Button)rootView.findViewById(R.id.chatButton);
        mainLayout = (LinearLayout)rootView.findViewById(R.id.mainLayout);
        errorLayout = (LinearLayout)rootView.findViewById(R.id.errorLinearLayout);
        primeFailureLayout = (RelativeLayout)rootView.findViewById(R.id.primeFailureLayout);
        primeFailureImage = (ImageView) rootView.findViewById(R.id.primeFailureImageView);
        primeFailureTitle = (ABCustomTextView) rootView.findViewById(R.id.primeFailureTitleTextView);
        retryButton = (Button) rootView.findViewById(R.id.retryButton);
        webView = (WebView) rootView.findViewById(R.id.webView);
        // Web mode needs a fallback URL and an enableChat of "0" or "false" in any letter case.
        // For example, "False" with a URL set loads the web page, while "1" or a missing URL shows
        // the intro pager.
        if(chatConfig!=null&&chatConfig.getFallback_url()!=null && (chatConfig.getEnableChat().equalsIgnoreCase("0")||chatConfig.getEnableChat().equalsIgnoreCase("false"))){
            toolbarTitle.setText("Help");
            // JavaScript, DOM storage, database and app cache are turned on so the fallback page
            // can run as a web app. Zoom works by gesture because the on-screen zoom buttons are
            // hidden.
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setGeolocationEnabled(true);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            // The page loads only when the network is up. Otherwise the error panel appears, and
            // its Retry button returns to the intro pager rather than reloading the page.
            if(appManager.isNetworkAvailable()) {
                webView.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);

                primeFailureLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);
                webView.loadUrl(chatConfig.getFallback_url());
            }else{
                showFailure("Network",getString(R.string.no_internet_connection_refresh));
            }
        }else {
            showMainContent();
        }
        // The pager and its dot indicator are set up in every mode, so the pager is ready whenever
        // showMainContent reveals it later.
        pagerAdapter = new ChatIntroPagerAdapter(getActivity());
        chatViewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(chatViewPager, true);
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: no network first, then a "Retrofit Error" or "Network"
                // message recorded on MainActivity, matched ignoring case. Chat opens only when
                // all checks pass, and a null chatClient makes the click do nothing.
                if(appManager.isNetworkAvailable()) {
                    // The host returned by getActivity() must be a MainActivity, or this cast throws
                    // ClassCastException.
                    if(((MainActivity)getActivity()).errorMessage!=null&&((MainActivity)getActivity()).errorMessage.equalsIgnoreCase("Retrofit Error")){
                        showFailure("Retrofit Error",getString(R.string.retrofit_message));
                    }else if(((MainActivity)getActivity()).errorMessage!=null&&((MainActivity)getActivity()).errorMessage.equalsIgnoreCase("Network")){
                        showFailure("Network",getString(R.string.no_internet_connection_refresh));
                    }else{
                        if(((MainActivity)getActivity()).chatClient!=null) {
                            ((MainActivity) getActivity()).chatClient.showChat();
                        }
                    }
                }else{
                    showFailure("Network",getString(R.string.no_internet_connection_refresh));
                }
            }
        });

        chatViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the index of the intro page the user last landed on.
                currentPage = position;



            }
        });

        return rootView;
    }

    /**
     * Hides the main and web panels, shows the error panel with the given message, and sets the
     * retry button's text and tag from type: "Buses" gives Search, while "Network" or "Retrofit
     * Error" gives Retry.
     */
    private void showFailure(String type,String errorMessage){
        errorLayout.setVisibility(View.VISIBLE);
        primeFailureLayout.setVisibility(View.VISIBLE);

        mainLayout.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);

        primeFailureTitle.setText(errorMessage);
        if(type.equalsIgnoreCase("Buses")){
            retryButton.setVisibility(View.VISIBLE);
            retryButton.setText("Search");
            retryButton.setTag("Search");
        }else if(type.equalsIgnoreCase("Network")||type.equalsIgnoreCase("Retrofit Error")){
            retryButton.setVisibility(View.VISIBLE);
            retryButton.setText("Retry");
            retryButton.setTag("Retry");
        }else{
            retryButton.setVisibility(View.GONE);
        }
        retryButton.setVisibility(View.VISIBLE);
        //Set the error icon
        int iconId = 0;
        // Only "Retrofit Error" gets its own icon; every other type, "Buses" included, uses the
        // Network icon. A result of 0 means no icon resource, and the image view is then left as
        // it was.
        if(type.equalsIgnoreCase("Retrofit Error")){
            iconId = appManager.getErrorIconRes("Retrofit Error");
        }else {
            iconId = appManager.getErrorIconRes("Network");
        }
        if (iconId != 0) {
            primeFailureImage.setVisibility(View.VISIBLE);
            Picasso.with(getActivity()).load(iconId).into(primeFailureImage);
        }
        // Retry returns to the pager and replays the chat button's click, so the network and error
        // checks run again and can bring the error panel straight back.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMainContent();
                        chatButton.performClick();
                    }
        });
    }


    /**
     * Restores the default form: the help title and intro pager are shown, and the error and web
     * panels are hidden.
     */
    private void showMainContent(){
        toolbarTitle.setText(getString(R.string.help_title));
        errorLayout.setVisibility(View.GONE);
        primeFailureLayout.setVisibility(View.GONE);

        mainLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }
}
