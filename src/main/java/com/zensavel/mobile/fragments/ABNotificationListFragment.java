/*
 * Sets up a notifications screen in an activity whose toolbar's up arrow goes back. onCreate binds
 * the list view and the parts of a shared error panel, sets which parts of that panel would show,
 * and keeps the panel itself hidden. The code shown here loads nothing into the list.
 */
package com.zensavel.mobile.fragments;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

import java.util.Calendar;

public class ABNotificationListFragment extends BaseActivity  {


    private ListView notificationsListView;
    private Calendar calendar;
    private AppPreferences appManager;
    private LinearLayout errorLayout;
    private RelativeLayout primeFailureLayout;
    private Button retryButton;
    private ImageView primeFailureImage;
    private ABCustomTextView primeFailureTitle;




    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_abnotification_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        invalidateOptionsMenu();

        setSupportActionBar(toolbar);

        appManager = AppPreferences.getInstance();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
        // The next setTitle replaces this plain title with the same text in the app's regular
        // font.
        getSupportActionBar().setTitle("Notifications");
        getSupportActionBar().setTitle(appManager.applyRegularFont("Notifications"));
        calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DATE);
        // Calendar.MONTH counts from 0, hence the +1: day 5 with month index 2 gives "5-3-"
        // followed by the year. Neither the day nor the month is zero-padded.
        String dateText = date + "-" + (month + 1)
                + "-" + year;
        notificationsListView = (ListView) findViewById(R.id.notificationsListView);
        primeFailureImage = (ImageView) findViewById(R.id.primeFailureImageView);
        primeFailureTitle = (ABCustomTextView) findViewById(R.id.primeFailureTitleTextView);
        retryButton = (Button) findViewById(R.id.retryButton);
        TextView NotifyTextView= (ABCustomTextView) findViewById(R.id.NotifyTextView);
        Button homeButton= (Button) findViewById(R.id.homeButton);
        primeFailureLayout = (RelativeLayout)findViewById(R.id.primeFailureLayout);
        errorLayout = (LinearLayout)findViewById(R.id.errorLinearLayout);

        // The title, image and retry button are made visible inside the panel, but the enclosing
        // failure layout is hidden below, so none of them appear until that layout is shown.
        primeFailureTitle.setVisibility(View.VISIBLE);
        primeFailureImage.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        homeButton.setVisibility(View.GONE);
        NotifyTextView.setVisibility(View.GONE);
        primeFailureLayout.setVisibility(View.GONE);



    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {

            case android.R.id.home:
                super.onBackPressed();
                break;


        }

        // Returns true for every item, so any menu event is marked handled here and never goes to
        // the superclass, unlike the other screens.
        return true;
    }


}
