/*
 * Hosts a web page in a full-screen WebView, set up from intent extras and from the page URL's own
 * query parameters. onCreate reads the extras, sets up the toolbar and analytics, configures the
 * WebView and calls initWebView. initWebView installs the navigation rules, then loadUrl either
 * loads the page or posts device and session fields to it. When the page reaches a login-required
 * address, refreshSession logs out on the server, signOut clears local data, and the login
 * screen's result reloads the page with the returned user. Leaving always finishes with result
 * code 1001, carrying the user and a redirectHome flag.
 */
package com.zensavel.mobile.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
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

import java.util.HashMap;

public class ABRouletteFragment extends BaseActivity implements ABConnectionManager.BaseResultCallback {

    /**
     * Tag passed to utils.logMessage by the WebView callbacks and by loadUrl.
     */
    private String logTag = ABRouletteFragment.class.getSimpleName();

    /**
     * isPostData is a string flag: only "0" makes loadUrl do a plain load, while null or any other
     * value makes it post the session fields.
     */
    private String url,isPostData,title,gameTitle;
    private WebView webView;
    private AppPreferences utils;
    /**
     * Set when origin is "bus home page" or the page reaches the mobile home address, and returned
     * to the caller as the "redirectHome" extra.
     */
    private boolean redirectHome;
    /**
     * When false, back ignores WebView history and finishes at once. It defaults to true, and
     * either the extra or a "cangoback=0" query parameter turns it off.
     */
    private boolean canGoBack=true;
    /**
     * When true, onCreate switches the WebView to cache-first loading.
     */
    private boolean cacheEnabled=false;
    /**
     * reqStoragePerm defaults to an empty string, so requestPermissionIfNeeded can call equals
     * without a null check.
     */
    private String origin,reqStoragePerm;
    private String sourceTag;

    /**
     * Read from preferences in onCreate and replaced by the user the login screen returns. Its key
     * goes into posted page loads and into the server logout.
     */
    private User user;

    /**
     * Request code 1001 is the login screen started by openLogin, and 4392 is the code
     * requestStoragePermission uses for the storage prompt.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // With result data, the returned user replaces the current one and the page is
            // reloaded, so the post carries the new key. With no data the screen is left through
            // onBackPressed.
            case 1001:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        user = (User) extras.get("user");
                        loadUrl();
                    }
                } else {
                    onBackPressed();
                }
                break;
            case 4392:
                if (resultCode == RESULT_CANCELED) {
                    ContextCompat.checkSelfPermission(ABRouletteFragment.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }else {
                    Toast.makeText(ABRouletteFragment.this, "Access denied..", Toast.LENGTH_LONG).show();
                }
                break;

        }

    }

    @Override
    public void onBackPressed() {
        // Back first steps through WebView history, and finishes only when there is none. Both
        // exits build the same result: the user if present, plus redirectHome, which is forced
        // true when origin equals "bus home page" ignoring case.
        if (canGoBack) {
            if(webView.canGoBack()){
                webView.goBack();
            }else{

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                if (user != null) {
                    bundle.putSerializable("user", user);
                }

                if(origin!=null && origin.equalsIgnoreCase("bus home page")){
                    redirectHome=true;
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
            if(origin!=null && origin.equalsIgnoreCase("bus home page")){
                redirectHome=true;
            }
            bundle.putBoolean("redirectHome", redirectHome);
            intent.putExtras(bundle);
            setResult(1001, intent);
            finish();
        }
    }

    /**
     * Clears local session state and then opens the login screen. Because one catch wraps every
     * step, an exception skips the remaining steps, including openLogin.
     */
    private void signOut(){
        try {
            utils.logEvent("Android_Sign_Out");

            utils.clearUserData();
            utils.sendScreenView("Logout");
            CustomModel.getInstance().changeState(true);
            utils.setPrimeMember("0");
            utils.setPrimeExpiryDate(null);
            utils.setNotifyMe(false);
            openLogin();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initWebView(){

        // When offline, the dialog offers Ok, which leaves through onBackPressed, or Retry, which
        // runs initWebView again and so rechecks connectivity.
        if(utils.isNetworkAvailable()) {
            // Both branches install the same navigation rules. They differ only in the log text
            // and in whether super runs before or after logging in onPageFinished.
            if(Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP) {
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        utils.logMessage(logTag, "onPageFinished: " + url);
                        dismissProgress();
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        utils.logMessage(logTag, "onPageStarted: " + url);
                        showDefaultProgress();
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        utils.logMessage(logTag, "shouldOverrideUrlLoading: " + url);

                        view.loadUrl(url);

                        if (url.contains("/landingpage") || url.contains("/buses/") || url.equalsIgnoreCase("https://www.busportal.example/mobile/")) {
                            Intent intent = new Intent(ABRouletteFragment.this, MainActivity.class);
                            intent.putExtra("urlWebLink", url);
                            startActivity(intent);
                            finish();
                        } else {

                            if (url.equals("https://www.busportal.example/account/roulette/login")) {
                                refreshSession();
                            } else if (url.equalsIgnoreCase("https://www.busportal.example/loginRequired")) {
                                refreshSession();
                            } else if (url.equalsIgnoreCase("https://www.busportal.example/mobile/")) {
                                redirectHome = true;
                                onBackPressed();
                            }

                        }
                        return true;
                    }
                });
            }else {
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        utils.logMessage(logTag,url);
                        dismissProgress();
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        utils.logMessage(logTag,url);
                        showDefaultProgress();
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        utils.logMessage(logTag,url);
                        view.loadUrl(url);
                        if(url.contains("/landingpage") || url.contains("/buses/")|| url.equalsIgnoreCase("https://www.busportal.example/mobile/")) {
                            Intent intent = new Intent(ABRouletteFragment.this,MainActivity.class);
                            intent.putExtra("urlWebLink",url);
                            startActivity(intent);
                            finish();
                        }else {

                            if(url.equals("https://www.busportal.example/account/roulette/login")){
                                refreshSession();
                            }else if(url.equalsIgnoreCase("https://www.busportal.example/loginRequired")){
                                refreshSession();
                            }else if(url.equalsIgnoreCase("https://www.busportal.example/mobile/")){
                                redirectHome = true;
                                onBackPressed();
                            }

                        }
                        return true;
                    }
                });
            }
            // Loading starts only after the client is installed, so the first navigation already
            // passes through the rules above.
            loadUrl();
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.no_internet_connection));
            builder.setNegativeButton(
                    "Ok",
                    (dialog, id) -> {
                        dialog.dismiss();
                        onBackPressed();
                    });
            builder.setPositiveButton(
                    "Retry",
                    (dialog, id) -> {
                        dialog.dismiss();
                        initWebView();
                    });
            builder.show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_abroulette);
        utils = AppPreferences.getInstance();

        // Every extra is optional: missing strings stay null, reqStoragePerm becomes empty,
        // "cangoback" defaults to true and "cache" to false.
        if (getIntent().getExtras() != null) {
            url = getIntent().getExtras().getString("url");
            isPostData = getIntent().getExtras().getString("isPostData");
            title = getIntent().getExtras().getString("title");
            gameTitle = getIntent().getExtras().getString("gameTitle");
            origin = getIntent().getExtras().getString("origin");
            sourceTag = getIntent().getExtras().getString("sourceTAG");
            reqStoragePerm =  getIntent().getExtras().getString("reqStoragePerm","");
            canGoBack=getIntent().getExtras().getBoolean("cangoback",true);
            cacheEnabled=getIntent().getExtras().getBoolean("cache",false);

            // Query parameters of the page URL can override the cache and back-navigation flags
            if(url!=null && !TextUtils.isEmpty(url)){
                Uri uri= Uri.parse(url);

                // The query can only turn caching on and back navigation off. For example
                // "?cache=1&cangoback=0" does both, while "cache=0" or "cangoback=1" leave the
                // extra values unchanged.
                if(uri.getQueryParameter("cache")!=null && !uri.getQueryParameter("cache").equalsIgnoreCase("0")){
                    cacheEnabled=true;
                }
                if(uri.getQueryParameter("cangoback")!=null && uri.getQueryParameter("cangoback").equalsIgnoreCase("0")){
                    canGoBack=false;
                }

            }


        }

        // Taken from preferences whatever the extras held, so the stored session decides the key
        // that is posted.
        user = utils.getUser();


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        invalidateOptionsMenu();
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(2131231161);

        // Without a title the toolbar shows "Roulette" and only a screen name is sent, with no
        // screen view.
        if (title != null) {
            getSupportActionBar().setTitle(utils.applyRegularFont(title));
            utils.sendScreenName(title);
            utils.sendScreenView(title);
        } else {
            getSupportActionBar().setTitle(utils.applyRegularFont("Roulette"));
            utils.sendScreenName("Roulette");
        }

        // The game-centre event is tracked only for the "Games" source, and origin and the game
        // title are added only when present.
        if(sourceTag!=null && sourceTag.equalsIgnoreCase("Games")){
            HashMap<String, Object> params = new HashMap<>();

            if (origin != null) {
                params.put("origin", origin);
            }
            if(gameTitle!=null){
                params.put("game_title",gameTitle );
            }

            utils.trackEventEverywhere("shareit_game_center",params);
        }

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // The page gets JavaScript, DOM storage and database storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        WebView.setWebContentsDebuggingEnabled(false);
        // Downloads started by the page are queued with the system DownloadManager into the public
        // Downloads directory, with a visible notification. The file name is guessed from the URL,
        // the Content-Disposition header and the MIME type.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
            if(fileName == null) { fileName = ""; }
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            DownloadManager dManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            dManager.enqueue(request);
            Toast.makeText(getApplicationContext(),"Downloading File",Toast.LENGTH_LONG).show();
        });
        webView.setWebChromeClient(new WebChromeClient());
        // Cache-first mode serves stored copies even when they are stale, and is applied only on
        // API 19 and up.
        if(cacheEnabled && Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        }

        // initWebView runs before the permission prompt, so the page starts loading whether or not
        // storage access is granted.
        initWebView();
        requestPermissionIfNeeded();

    }

    // Loads the page directly, or posts the device and session details to it
    private void loadUrl(){
        // The posted body has the form "imei=<device id>&key=<key>&prd=ANDR&version=<app
        // version>". The key is empty when there is no user or no key, and the log line leaves the
        // key out.
        if(isPostData!=null && isPostData.equalsIgnoreCase("0")){
            webView.loadUrl(url);
        }else{
            String key = "";
            if(user != null && user.getKey() !=null){
                key = user.getKey();
            }

            String postData = "imei="+utils.getDeviceId()+"&key="+key+"&prd=ANDR&version="+utils.getAppVersion();
            utils.logMessage(logTag,"imei="+utils.getDeviceId()+"&prd=ANDR&version="+utils.getAppVersion());
            webView.postUrl(url,postData.getBytes());
        }
    }

    /**
     * A user with a non-empty key is logged out on the server, and both the success and error
     * callbacks then call signOut. A user without a key is signed out locally at once, and no user
     * goes straight to login.
     */
    private void refreshSession() {
        dismissProgress();

        if (user != null) {
            if (user.getKey() != null && !user.getKey().equals("")) {

                ABBaseModel request = new ABBaseModel();
                request.setImei(utils.getDeviceId());
                request.setVersion(utils.getAppVersion());
                request.setPrd("ANDR");
                request.setKey(user.getKey());
                ABConnectionManager.getInstance().logout(request, this);
            }else{
                signOut();
            }
        } else {
            openLogin();
        }


    }

    @Override
    public Context getContext() {
        return null;
    }

    /**
     * The toolbar home arrow behaves exactly like back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBaseResult(ABBaseResponse response) {
        signOut();
    }

    @Override
    public void onBaseResultError(String error) {
        signOut();
    }

    /**
     * Records "Roulette" as the prime origin before starting login with code 1001, whose result
     * onActivityResult handles.
     */
    public void openLogin() {
        Intent intent = new Intent(this, ABLoginFragment.class);
        utils.setPrimeOrigin("Roulette");
        startActivityForResult(intent, 1001);
    }

    /**
     * Prompts only on API 23 and up, and only while write access is not yet granted.
     */
    private void requestStoragePermission() {
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4392);

        }

            }}catch (Exception e){
            e.printStackTrace();
            }
    }

    private void requestPermissionIfNeeded(){

        // Only the exact value "1" triggers the storage prompt.
        if(reqStoragePerm.equals("1"))
        {
            requestStoragePermission(); }

    }

    /**
     * Hides the progress indicator so it is not left showing if the screen stops mid-load.
     */
    @Override
    public void onStop() {
        super.onStop();
        dismissProgress();
    }

}
