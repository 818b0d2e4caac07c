/*
 * Shows insurance details in an activity, either for one policy record or as scrollable tabs over
 * a list of records. onCreate reads the "insurance", "insuranceList" and "insurancePosition"
 * extras. With a list it builds one tab per record and shows the record at the given position;
 * without one it shows the single record under a title image. showInsurance fills the shared
 * title, note and benefit-row views from one record and sends an analytics event each time, so
 * choosing a tab replaces what the previous tab showed. Images come from a bundled drawable named
 * after the image file when one exists, and otherwise from the record's path plus file name
 * through Picasso.
 */
package com.zensavel.mobile.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.datamodel.ABInsuranceDetailsSugarRecord;
import com.zensavel.mobile.datamodel.AbInsurance;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.zensavel.mobile.utils.CustomTypefaceSpan;
import com.app.abhibus.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class ABInsuranceFragment extends BaseActivity {

    private AppPreferences appManager;
    /**
     * Set only from the "insuranceList" extra. When it is non-null the screen uses tab mode, and
     * each tab position indexes into this list.
     */
    ArrayList<ABInsuranceDetailsSugarRecord> insuranceList = null;
    /**
     * Index of the tab and record shown first; getInt yields 0 when the extra is absent.
     */
    int selectedPosition = 0;
    /**
     * Must run after onCreate has set the content view and appManager, because it looks up views
     * and typefaces directly.
     */
    private void showInsurance(ABInsuranceDetailsSugarRecord sugarRecord){
        trackInsuranceView("bus_insurance_details_viewed",sugarRecord.getInsuranceType());
        LinearLayout insuranceList = (LinearLayout)findViewById(R.id.insuranceListLayout);
        ABCustomTextView insuranceNoteTextView = (ABCustomTextView)findViewById(R.id.insuranceNoteTextView);
        ABCustomTextView insuranceTitleTextView = (ABCustomTextView)findViewById(R.id.insuranceTitleTextView);
        ArrayList<AbInsurance> list  = new ArrayList();
        Gson gsonObj = new Gson();
        Type listType = new TypeToken<ArrayList<AbInsurance>>() {

        }.getType();
        // insuranceInfo must be a JSON array of AbInsurance. Gson returns null for null input,
        // which then gives an empty list.
        list = gsonObj.fromJson(sugarRecord.getInsuranceInfo(), listType);
        if (list == null) {
            list = new ArrayList();
        }
        // The title falls back to the insurance type when no title is set.
        String insuranceTitle = sugarRecord.getInsuranceTitle()!=null?sugarRecord.getInsuranceTitle(): sugarRecord.getInsuranceType();
        insuranceTitleTextView.setText(insuranceTitle);
        // Clearing first and then appending keeps notes from piling up when showInsurance runs
        // again on a tab change.
        insuranceNoteTextView.setText("");
        Spannable word = new SpannableString(sugarRecord.getInsuranceNote()!=null?sugarRecord.getInsuranceNote(): getString(R.string.insurance_note));
        // Characters 0 to 3 get the regular typeface and characters from 5 onward get the light
        // one, so the note must have at least five characters or setSpan throws
        // IndexOutOfBoundsException. For a note "Note: covered", "Note" is regular and " covered"
        // is light.
        word.setSpan(new CustomTypefaceSpan("", appManager.getRegularTypeface()), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        word.setSpan(new CustomTypefaceSpan("", appManager.getLightTypeface()), 5, word.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        insuranceNoteTextView.append(word);
        // Rows left from the previously shown record are removed before the new list is inflated.
        insuranceList.removeAllViews();
        final LayoutInflater updatedDbListLayoutInflator = LayoutInflater
                .from(ABInsuranceFragment.this);
        for(int i=0;i<list.size();i++){
            final View updatedDbList = updatedDbListLayoutInflator
                    .inflate(R.layout.row_insurance, insuranceList, false);
            TextView missedCallTitleTextView = (TextView) updatedDbList.findViewById(R.id.detailTextView);
            ImageView imageView = (ImageView)updatedDbList.findViewById(R.id.imageView);
            missedCallTitleTextView.setTypeface(appManager.getRegularTypeface());
            missedCallTitleTextView.setText(list.get(i).getName()+" "+list.get(i).getDetail());
            missedCallTitleTextView.setTag(i);
            // A row image is set only when both the file name and the record's base path are
            // present; otherwise the row keeps its layout's default image.
            if(list.get(i).getImg()!=null&&sugarRecord.getInsurancePath()!=null) {
                // The bundled drawable name is "am_" plus the file name up to its first dot, so
                // "life.png" is looked up as am_life. getIdentifier returns 0 when no such
                // drawable exists, and the image is then fetched from the path plus file name with
                // a placeholder.
                String imagename = "am_" + list.get(i).getImg().split("\\.")[0];
                int imageResourceId = getResources().getIdentifier(imagename, "drawable", getPackageName());
                if (imageResourceId > 0) {
                    imageView.setImageResource(imageResourceId);
                } else {
                    RequestCreator builder = Picasso.with(ABInsuranceFragment.this).load(sugarRecord.getInsurancePath()+list.get(i).getImg());
                    builder.placeholder(R.drawable.progress_animate);
                    builder.into(imageView);
                }
            }
            insuranceList.addView(updatedDbList);

        }
    }

    /**
     * Sends the event only for the details-viewed name, and adds the travel_insurance property
     * only when the type is non-empty.
     */
    private void trackInsuranceView(String eventName,String travelInsurance) {
        // appManager is fetched here when it has not yet been set.
        if (appManager == null) {
            appManager = AppPreferences.getInstance();
        }
        HashMap<String, Object> prop = new HashMap<>();
        if (eventName.equalsIgnoreCase("bus_insurance_details_viewed")) {
            if (travelInsurance!=null&&travelInsurance.length()>0){
                prop.put("travel_insurance",travelInsurance);
            }
            appManager.trackCleverTapEvent(eventName,prop);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_insurance);
        Context context = getApplicationContext();
        Calendar cal = Calendar.getInstance();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        invalidateOptionsMenu();
        appManager = AppPreferences.getInstance();
        appManager.sendScreenName("Insurance details");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
        getSupportActionBar().setTitle(appManager.applyRegularFont("Insurance"));
        toolbar.setTitleTextColor(ContextCompat.getColor(ABInsuranceFragment.this, R.color.white));
        ABInsuranceDetailsSugarRecord sugarRecord = new ABInsuranceDetailsSugarRecord();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // When extras exist but have no "insurance" entry, sugarRecord becomes null in place
            // of the empty record made above. Without any extras, the empty record is kept.
            sugarRecord = (ABInsuranceDetailsSugarRecord)extras.getSerializable("insurance");
            insuranceList =(ArrayList<ABInsuranceDetailsSugarRecord>)extras.getSerializable("insuranceList");
            selectedPosition = extras.getInt("insurancePosition");
        }
        ImageView titleImageView = (ImageView)findViewById(R.id.insuranceImageView);
        TabLayout tabLayout = (TabLayout)findViewById(R.id.insurance_tab_layout);
        LinearLayout tabLinearLayout = (LinearLayout)findViewById(R.id.tabLinearlayout);
        // A single record with no list shows the title image and hides the tab strip. A list takes
        // precedence whenever present, even if a single record was passed as well.
        if(sugarRecord!=null&&insuranceList==null) {
            titleImageView.setVisibility(View.VISIBLE);
            tabLinearLayout.setVisibility(View.GONE);
            if (sugarRecord.getInsuranceImg() != null && sugarRecord.getInsurancePath() != null) {
                String imagename = "am_" + sugarRecord.getInsuranceImg().split("\\.")[0];
                int imageResourceId = getResources().getIdentifier(imagename, "drawable", getPackageName());
                if (imageResourceId > 0) {
                    titleImageView.setImageResource(imageResourceId);
                } else {
                    RequestCreator builder = Picasso.with(ABInsuranceFragment.this).load(sugarRecord.getInsurancePath() + sugarRecord.getInsuranceImg());
                    builder.placeholder(R.drawable.progress_animate);
                    builder.into(titleImageView);
                }
            }

            showInsurance(sugarRecord);
        }else if(insuranceList!=null){
            titleImageView.setVisibility(View.GONE);
            tabLinearLayout.setVisibility(View.VISIBLE);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

             // Each tab's custom view holds only an image, resolved the same way as the row
             // images: a bundled drawable first, then a network load.
             for(int i=0;i<insuranceList.size();i++){
                 View insuranceView = LayoutInflater.from(this).inflate(R.layout.custom_insurance_tab,null);
                 ImageView tabImageView = (ImageView)insuranceView.findViewById(R.id.tabImageView);
                 if (insuranceList.get(i).getInsuranceImg() != null && insuranceList.get(i).getInsurancePath() != null) {
                     String imagename = "am_" + insuranceList.get(i).getInsuranceImg().split("\\.")[0];
                     int imageResourceId = getResources().getIdentifier(imagename, "drawable", getPackageName());
                     if (imageResourceId > 0) {
                         tabImageView.setImageResource(imageResourceId);
                     } else {
                         RequestCreator builder = Picasso.with(ABInsuranceFragment.this).load(insuranceList.get(i).getInsurancePath() + insuranceList.get(i).getInsuranceImg());
                         builder.placeholder(R.drawable.progress_animate);
                         builder.into(tabImageView);
                     }
                 }
                 TabLayout.Tab tab = tabLayout.newTab();
                 tab.setCustomView(insuranceView);
                 tabLayout.addTab(tab);
             }
            // The listener is attached after every tab is added, so the automatic selection of the
            // first added tab does not call showInsurance.
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {

                    ABInsuranceDetailsSugarRecord sugarRecord = insuranceList.get(tab.getPosition());
                    showInsurance(sugarRecord);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }
            });
            // select() fires onTabSelected, which shows the record, for any position other than
            // the one already selected. At position 0 the first tab is already selected and only
            // onTabReselected runs, so the explicit showInsurance call below is what fills the
            // screen. selectedPosition must lie within the list or get throws.
            TabLayout.Tab tab = tabLayout.getTabAt(selectedPosition);
            if (tab != null)
                tab.select();
            showInsurance(insuranceList.get(selectedPosition));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow acts as back, and the item is then still passed to the superclass
            // handler.
            case android.R.id.home:
                super.onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }



}
