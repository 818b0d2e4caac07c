/*
 * Shows a web page in a full-screen WebView, loaded either by a plain GET or by a form POST that
 * carries device and session fields, and sends some navigations back into the native app. onCreate
 * reads the launch extras (the URL's cache and cangoback query parameters can override them) and
 * sets up the WebView, downloads, popup windows, cookies and a JavaScript bridge. It then calls
 * setupWebView, which checks connectivity, installs the navigation client and calls loadWebPage.
 * Navigations that need a login go through validateSession, and the login result reloads the page
 * through onActivityResult. Every exit through onBackPressed returns result code 1001 with the
 * user and a redirectHome flag.
 */
package com.zensavel.mobile.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABBaseModel;
import com.zensavel.mobile.datamodel.ABBaseResponse;
import com.zensavel.mobile.datamodel.CustomModel;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.google.android.material.appbar.AppBarLayout;

import java.util.HashMap;

public class ABPwaWebViewActivity extends BaseActivity implements ABConnectionManager.BaseResultCallback {

    /**
     * Session holder read from preferences in onCreate and replaced after a login; its key goes
     * into the POST body and into the server logout request.
     */
    private User user;
    private WebView webView;
    private AppPreferences appUtils;
    private String url;
    private Context appContext;
    private String logTag = ABRouletteFragment.class.getSimpleName();
    /**
     * Set when the mobile home URL is reached or when origin is "bus home page", and handed back
     * to the caller in the result bundle.
     */
    private boolean redirectHome;
    private String origin;
    /**
     * When false, back skips the WebView history and finishes at once; the "cangoback" extra or a
     * cangoback=0 query parameter clears it.
     */
    private boolean canGoBack = true;
    private String title;
    /**
     * Only "0" (any case) makes loadWebPage use a GET; null or any other value sends a POST.
     */
    private String postDataFlag;
    private String sourceTag;
    private String gameTitle;
    /**
     * Only the value "1" triggers the storage permission request; it defaults to "" when the extra
     * is missing.
     */
    private String reqStoragePerm;
    /**
     * Holds the latest popup created by PopupChromeClient; each new popup replaces this reference
     * and popupDialog.
     */
    private WebView popupWebView;
    private AlertDialog popupDialog;

    /**
     * Loads only when the network is available; otherwise a dialog offers Ok, which leaves through
     * onBackPressed, or Retry, which calls this method again so connectivity is checked anew each
     * time.
     */
    private void setupWebView() {
        if (appUtils.isNetworkAvailable()) {

            // Both branches install clients with the same routing and differ only in log text;
            // either way, page start shows the progress indicator and page finish dismisses it.
            if (Build.VERSION.SDK_INT >= 21) {
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        appUtils.logMessage(logTag, "onPageFinished: " + url);
                        dismissProgress();
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        appUtils.logMessage(logTag, "onPageStarted: " + url);
                        showDefaultProgress();
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        appUtils.logMessage(logTag, "shouldOverrideUrlLoading: " + url);
                        view.loadUrl(url);
                        if (url.contains("/landingpage") || url.contains("/buses/") || url.equalsIgnoreCase("https://www.travelapp.example/mobile/")) {
                            Intent intent = new Intent(ABPwaWebViewActivity.this, MainActivity.class);
                            intent.putExtra("urlWebLink", url);
                            startActivity(intent);
                            finish();
                        } else if (url.equals("https://www.travelapp.example/account/roulette/login")) {
                            validateSession();
                        } else if (url.equalsIgnoreCase("https://www.travelapp.example/loginRequired")) {
                            validateSession();
                        } else if (url.equalsIgnoreCase("https://www.travelapp.example/mobile/")) {
                            redirectHome = true;
                            onBackPressed();

                        }
                        return true;
                    }
                });
            } else {
                webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        appUtils.logMessage(logTag, url);
                        dismissProgress();
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        appUtils.logMessage(logTag, url);
                        showDefaultProgress();
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        appUtils.logMessage(logTag, url);
                        view.loadUrl(url);
                        if (url.contains("/landingpage") || url.contains("/buses/") || url.equalsIgnoreCase("https://www.travelapp.example/mobile/")) {
                            Intent intent = new Intent(ABPwaWebViewActivity.this, MainActivity.class);
                            intent.putExtra("urlWebLink", url);
                            startActivity(intent);
                            finish();
                        } else if (url.equals("https://www.travelapp.example/account/roulette/login")) {
                            validateSession();
                        } else if (url.equalsIgnoreCase("https://www.travelapp.example/loginRequired")) {
                            validateSession();
                        } else if (url.equalsIgnoreCase("https://www.travelapp.example/mobile/")) {
                            redirectHome = true;
                            onBackPressed();
                        }
                        return true;
                    }
                });
            }

            loadWebPage();
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(ABPwaWebViewActivity.this);
            dialog.setMessage(getString(R.string.no_internet_connection));
            dialog.setNegativeButton("Ok", (dialogInterface, which) -> {
                dialogInterface.dismiss();
                onBackPressed();
            });
            dialog.setPositiveButton("Retry", (dialogInterface, which) -> {
                dialogInterface.dismiss();
                setupWebView();
            });
            dialog.show();
        }
    }

    /**
     * Clears the stored user, prime membership data and notify flag, marks CustomModel's state as
     * changed, then opens login. An exception is printed and swallowed, so if an earlier step
     * throws, login never opens.
     */
    private void logoutUser() {
        try {
            appUtils.logEvent("Android_Sign_Out");
            appUtils.clearUserData();
            appUtils.sendScreenView("Logout");
            CustomModel.getInstance().changeState(true);
            appUtils.setPrimeMember("0");
            appUtils.setPrimeExpiryDate(null);
            appUtils.setNotifyMe(false);
            launchLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * permissionCheck starts at PERMISSION_GRANTED (0) and adds the check result, so a denied
     * permission (-1) makes it -1 and triggers a request with code 4392. Below API 23 no runtime
     * request is made.
     */
    private void requestStoragePermission() {
        try {
            int permissionCheck = PackageManager.PERMISSION_GRANTED;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissionCheck += checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            4392);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no user or no key, key stays "", and the body becomes "imei=<device
     * id>&key=&prd=ANDR&version=<app version>". The values are joined as they are, without URL
     * encoding.
     */
    private void loadWebPage() {
        if (postDataFlag != null && postDataFlag.equalsIgnoreCase("0")) {
            webView.loadUrl(url);
        } else {
            String key = "";
            if (user != null && user.getKey() != null) {
                key = user.getKey();
            }
            String postData = "imei=" + appUtils.getDeviceId() + "&key=" + key + "&prd=ANDR&version=" + appUtils.getAppVersion();
            // the session key is masked before logging
            appUtils.logMessage(logTag, postData.replace("&key=" + key + "&", "&key=***&"));
            // getBytes uses the platform default charset.
            webView.postUrl(url, postData.getBytes());
        }
    }

    /**
     * Three outcomes: with no user, login opens. A user without a non-empty key gets a local
     * logout. A user with a key gets a server logout, with this activity as the callback.
     */
    private void validateSession() {
        dismissProgress();
        if (user != null) {
            if (user != null && user.getKey() != null && !user.getKey().equals("")) {
                ABBaseModel model = new ABBaseModel();
                model.setImei(appUtils.getDeviceId());
                model.setVersion(appUtils.getAppVersion());
                model.setPrd("ANDR");
                model.setKey(user.getKey());
                ABConnectionManager.getInstance().logout(model, this);
            } else {
                logoutUser();
            }
        } else {
            launchLogin();
        }
    }

    /**
     * Success and error both end in logoutUser, so local data is cleared whatever the server
     * replies.
     */
    @Override
    public void onBaseResultError(String errorMessage) {
        logoutUser();
    }

    @Override
    public void onBaseResult(ABBaseResponse response) {
        logoutUser();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_abroulette);
        appUtils = AppPreferences.getInstance();
        // Without extras, url, title and the other fields stay null, and canGoBack keeps its
        // initial true.
        if (getIntent().getExtras() != null) {
            url = getIntent().getExtras().getString("url");
            postDataFlag = getIntent().getExtras().getString("isPostData");
            title = getIntent().getExtras().getString("title");
            gameTitle = getIntent().getExtras().getString("gameTitle");
            origin = getIntent().getExtras().getString("origin");
            sourceTag = getIntent().getExtras().getString("sourceTAG");
            reqStoragePerm = getIntent().getExtras().getString("reqStoragePerm", "");
            this.canGoBack = getIntent().getExtras().getBoolean("cangoback", true);
            boolean isCacheEnable = getIntent().getExtras().getBoolean("cache", false);
            // Query parameters in the URL win over the extras. cache=0 turns caching off and any
            // other cache value turns it on. cangoback can only disable back navigation: for
            // example, "...?cangoback=0" makes canGoBack false even if the extra is true.
            if (url != null && !TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                if (uri.getQueryParameter("cache") != null) {
                    isCacheEnable = uri.getQueryParameter("cache").equalsIgnoreCase("0") ? false : true;
                }
                if (uri.getQueryParameter("cangoback") != null
                        && uri.getQueryParameter("cangoback").equalsIgnoreCase("0")) {
                    canGoBack = false;
                }
            }
        }
        appContext = getApplicationContext();
        user = appUtils.getUser();
        Toolbar toolbar = findViewById(R.id.toolbar);
        AppBarLayout appBar = findViewById(R.id.appBar);
        // The app bar is hidden even though its toolbar is still set as the action bar below, so
        // the title and close icon are set but not shown.
        appBar.setVisibility(View.GONE);
        invalidateOptionsMenu();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        // Without a title, "Roulette" is used for the title and screen name, and no screen view
        // event is sent.
        if (title != null) {
            getSupportActionBar().setTitle(appUtils.applyRegularFont(title));
            appUtils.sendScreenName(title);
            appUtils.sendScreenView(title);
        } else {
            getSupportActionBar().setTitle(appUtils.applyRegularFont("Roulette"));
            appUtils.sendScreenName("Roulette");
        }
        // The game analytics event fires only for the "Games" source tag; origin and game title
        // are added only when present.
        if (sourceTag != null && sourceTag.equalsIgnoreCase("Games")) {
            HashMap<String, Object> eventProperties = new HashMap<>();
            if (origin != null) {
                eventProperties.put("origin", origin);
            }
            if (gameTitle != null) {
                eventProperties.put("game_title", gameTitle);
            }
            appUtils.trackEventEverywhere("shareit_game_center", eventProperties);
        }
        webView = findViewById(R.id.webView);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        WebView.setWebContentsDebuggingEnabled(false);
        // Each download goes to the public Downloads folder under a file name guessed from the
        // URL, Content-Disposition and MIME type, with a visible notification and a toast.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
            if (fileName == null) {
                fileName = "";
            }
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            dm.enqueue(request);
            Toast.makeText(getApplicationContext(), "Downloading File", Toast.LENGTH_LONG).show();
        });
        // Together with multiple-window support and automatic window opening set below, this
        // routes the page's window.open calls to PopupChromeClient.onCreateWindow.
        webView.setWebChromeClient(new PopupChromeClient());
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
        // Page scripts can call IxiWebView.quit() to finish this activity.
        webView.addJavascriptInterface(new WebJsInterface(this), "IxiWebView");
        String currentUserAgent = webView.getSettings().getUserAgentString();
        appUtils.logMessage("currentUserAgent", currentUserAgent);
        // Removes every occurrence of "wv" from the agent string, not only a standalone token.
        currentUserAgent = currentUserAgent.replace("wv", "");
        webView.getSettings().setUserAgentString(currentUserAgent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        // Called last, so the client, settings and bridge are all in place before the first load;
        // the storage permission request comes after it.
        setupWebView();
        requestStoragePermissionIfNeeded();
    }

    void requestStoragePermissionIfNeeded() {
        if ("1".equals(reqStoragePerm)) {
            requestStoragePermission();
        }
    }

    /**
     * Request code 1001 is matched in onActivityResult, which reloads the page with the returned
     * user.
     */
    public void launchLogin() {
        Intent loginIntent = new Intent(this, ABLoginFragment.class);
        appUtils.setPrimeOrigin("Roulette");
        startActivityForResult(loginIntent, 1001);
    }

    /**
     * For 1001, a result carrying extras replaces the user and reloads the page, so the POST
     * carries the new key. A null result leaves the screen, and a result without extras does
     * nothing. For 4392, any result code other than PERMISSION_GRANTED shows an access-denied
     * toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (data != null) {
                Bundle bundles = data.getExtras();
                if (bundles != null) {
                    user = (User) bundles.get("user");
                    loadWebPage();
                }
            } else {
                onBackPressed();
            }
        } else if (requestCode == 4392) {
            if (resultCode == PackageManager.PERMISSION_GRANTED) {
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                Toast.makeText(this, "Access denied..", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * When history is allowed, the WebView goes back one page while it can. Otherwise both paths
     * return the same result: the user if present, and redirectHome, forced to true when origin is
     * "bus home page".
     */
    @Override
    public void onBackPressed() {
        if (canGoBack) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                if (user != null) {
                    bundle.putSerializable("user", user);
                }
                if (origin != null && origin.equalsIgnoreCase("bus home page")) {
                    redirectHome = true;
                }
                bundle.putBoolean("redirectHome", redirectHome);
                intent.putExtras(bundle);
                setResult(1001, intent);
                finish();
            }
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if (user != null) {
                bundle.putSerializable("user", user);
            }
            if (origin != null && origin.equalsIgnoreCase("bus home page")) {
                redirectHome = true;
            }
            bundle.putBoolean("redirectHome", redirectHome);
            intent.putExtras(bundle);
            setResult(1001, intent);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dismisses the progress indicator so it is not left showing when the screen is no longer
     * visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        dismissProgress();
    }

    @Override
    public Context getContext() {
        return null;
    }

    /**
     * Bridge object exposed to page JavaScript; the constructor ignores its context argument.
     */
    public class WebJsInterface {

        WebJsInterface(Context c) {
        }

        @JavascriptInterface
        public void quit() {
            finish();
        }
    }
    /**
     * Each popup gets its own instance, so a popup can open further popups through the same path.
     */
    class PopupChromeClient extends WebChromeClient {
        @Override
        public void onCloseWindow(WebView window) {
            try {
                popupWebView.destroy();
            } catch (Exception e) {
                String exception = e.getStackTrace().toString();
            }
            try {
                popupDialog.dismiss();
            } catch (Exception e) {
                String exception = e.getStackTrace().toString();
            }
        }

        /**
         * Builds a new WebView, shows it in a dialog and hands it to the page through the
         * transport. Returning true and sending resultMsg are both needed for the opener to
         * receive the new window.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            popupWebView = new WebView(ABPwaWebViewActivity.this);
            popupWebView.setVerticalScrollBarEnabled(false);
            popupWebView.setHorizontalScrollBarEnabled(false);
            popupWebView.setWebChromeClient(new PopupChromeClient());
            popupWebView.getSettings().setJavaScriptEnabled(true);
            popupWebView.getSettings().setSaveFormData(true);
            popupWebView.getSettings().setEnableSmoothTransition(true);

            String currentUserAgent = popupWebView.getSettings().getUserAgentString();
            appUtils.logMessage("currentUserAgent", currentUserAgent);
            currentUserAgent = currentUserAgent.replace("wv", "");
            popupWebView.getSettings().setUserAgentString(currentUserAgent);

            popupDialog = new AlertDialog.Builder(ABPwaWebViewActivity.this).create();
            popupDialog.setTitle("");
            popupDialog.setView(popupWebView);
            // The Close button destroys the popup view and then dismisses the dialog.
            popupDialog.setButton("Close", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg) {
                    popupWebView.destroy();
                    dialog.dismiss();
                }
            });
            popupDialog.show();
            // let the popup's web content take focus and keyboard input
            popupDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // Cookies are accepted on both views so the popup shares the main page's session
            // cookies.
            android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.setAcceptThirdPartyCookies(popupWebView, true);
                cookieManager.setAcceptThirdPartyCookies(webView, true);
            }
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(popupWebView);
            resultMsg.sendToTarget();
            return true;
        }
    }
}
