/*
 * Shows a screen with a toolbar titled with the app name and a line giving the installed version,
 * read from the package manager. Back closes the screen, whether it comes from the back key or the
 * toolbar's home arrow.
 */
package com.zensavel.mobile.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

/**
 * About screen opened from the side menu: the app's name and its installed version.
 */
public class ABAboutFragment extends BaseActivity {

    /**
     * Back only finishes this activity, so the user returns to the screen that opened it.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ababout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.brownback_arrow);
            getSupportActionBar().setTitle(getString(R.string.app_name));
        }
        AppPreferences.getInstance().sendScreenName("About");
        TextView versionTextView = (TextView) findViewById(R.id.versionTextView);
        // The version name is used as it is, e.g. versionName "2.3.1" shows "Version 2.3.1". If
        // the package lookup throws, the text view keeps whatever the layout gave it.
        try {
            versionTextView.setText("Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate acts as back. The item is still passed to super
        // afterwards, and its result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
