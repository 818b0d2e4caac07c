/*
 * Shows the head office name, address and call-center number taken from the contact model stored
 * in AppPreferences, using a string resource when no name is stored. Tapping the number opens the
 * phone dialer with it filled in. Back and the toolbar up arrow both simply close the screen.
 */
package com.zensavel.mobile.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.datamodel.ABInitialFlagsModel;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

public class ABContactUsFragment extends BaseActivity {

    private TextView headOfficeAddressView;
    private TextView headOfficeNameView;
    private TextView callCenterNumberView;
    /**
     * Updated on each tap of the number; nothing in this class reads them afterwards.
     */
    private int clickCount;
    private AppPreferences appUtils;
    private boolean callAttempted;

    @Override
    public void onBackPressed(){
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_abcontact_us);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        headOfficeAddressView = (TextView) findViewById(R.id.headOfficeAddress);
        headOfficeNameView = (TextView) findViewById(R.id.headOfficeName);
        callCenterNumberView = (TextView) findViewById(R.id.callCenterNumberAlterNateTextView);

        invalidateOptionsMenu();

            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null){
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.brownback_arrow);
            }
            clickCount = 0;
            // appUtils is assigned before the title and contact lookups below, which depend on it.
            appUtils = AppPreferences.getInstance();
            getSupportActionBar().setTitle(appUtils.applyRegularFont(getString(R.string.nav_item_contactus)));
            appUtils.sendScreenName("Contact Us");

            RelativeLayout callCenterRelativeLayout = (RelativeLayout) findViewById(R.id.callCenterMainLayout);

            // Only non-null, non-empty values replace the views' text. An empty address or phone
            // leaves the layout's own text, while an empty name falls back to a string resource.
            if (appUtils.getContactAddress() != null) {
                ABInitialFlagsModel contactAddress = appUtils.getContactAddress();
                if (contactAddress.getHeadOfficeAddress() != null && !contactAddress.getHeadOfficeAddress().equalsIgnoreCase(""))
                headOfficeAddressView.setText(contactAddress.getHeadOfficeAddress());
                if (contactAddress.getHeadOfficeName() != null && !contactAddress.getHeadOfficeName().equalsIgnoreCase(""))
                    headOfficeNameView.setText(contactAddress.getHeadOfficeName());
                else
                    headOfficeNameView.setText(getResources().getString(R.string.new_office_name));
                if (contactAddress.getPh() != null && !contactAddress.getPh().equalsIgnoreCase("")) {
                    // The "Ph: " prefix is for display only. The click handler reads the raw
                    // number from the model again rather than from this view.
                    callCenterNumberView.setText("Ph: " +contactAddress.getPh());
                }
            }

            callCenterNumberView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try{
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call. It uses the stored phone when non-empty and otherwise
                        // the fixed number above. Failures such as no app handling the intent are
                        // caught and printed.
                        clickCount = clickCount + 1;
                        callAttempted = true;
                        String number = "01234567890";
                        ABInitialFlagsModel contact = appUtils.getContactAddress();
                        if (contact != null && contact.getPh() != null && !contact.getPh().equalsIgnoreCase(""))
                            number = contact.getPh();
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
                        startActivity(intent);
                    }catch (Exception ex){ex.printStackTrace();}
                }
            });

            TextView call_center_text = (TextView)findViewById(R.id.callCenterTextView);
            TextView head_offfice_text = (TextView)findViewById(R.id.headOfficeTextView);

            call_center_text.setTypeface(appUtils.getLightTypeface());
            callCenterNumberView.setTypeface(appUtils.getLightTypeface());
            head_offfice_text.setTypeface(appUtils.getMediumTypeface());
            headOfficeNameView.setTypeface(appUtils.getRegularTypeface());
            headOfficeAddressView.setTypeface(appUtils.getLightTypeface());

    }

    /**
     * The up arrow goes through onBackPressed, which only finishes the activity.
     */
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId() ){
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


}
