/*
 * Shows one promotional image full screen in an activity whose toolbar's up arrow goes back.
 * onCreate reads an ABFastFilmz from the launching intent's "fastfilmz" extra and loads its popup
 * image URL with Picasso while a progress indicator is shown. It also stores the record's app link
 * as the image view's tag. A click on the image reads that tag and fires an ACTION_VIEW intent, so
 * the tag is the only state passed from onCreate to the click.
 */
package com.zensavel.mobile.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.datamodel.ABFastFilmz;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

public class ABFastFilmzFragment extends BaseActivity{

    private ImageView imageView;
    private ABFastFilmz fastFilmz;
    private AppPreferences appManager;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_fastfilmz);
        Context context = getApplicationContext();
        Calendar cal = Calendar.getInstance();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        invalidateOptionsMenu();
        appManager = AppPreferences.getInstance();
        new ArrayList<>();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
        getSupportActionBar().setTitle(appManager.applyRegularFont("Fastfilmz"));
        toolbar.setTitleTextColor(ContextCompat.getColor(ABFastFilmzFragment.this, R.color.white));
        imageView = (ImageView)findViewById(R.id.fastFilmzImageView);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The extra must be an ABFastFilmz or this cast throws ClassCastException; with no
            // extras fastFilmz stays null, and no image or link is set.
            fastFilmz = (ABFastFilmz) extras.get("fastfilmz");

        }

        try {
            final AtomicBoolean loaded = new AtomicBoolean();
            try {
                if(fastFilmz!=null&&fastFilmz.getPopup_img()!=null)  {
                    // The progress indicator is shown only when there is an image to load, and it
                    // is dismissed on success, on error, and when starting the request throws.
                    showDefaultProgress();
                    Picasso.with(ABFastFilmzFragment.this).load(fastFilmz.getPopup_img()).into(imageView, new Callback.EmptyCallback() {
                        @Override
                        public void onError() {
                            super.onError();
                            loaded.set(true);
                            dismissProgress();

                        }

                        @Override
                        public void onSuccess() {
                            loaded.set(true);
                            dismissProgress();

                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                dismissProgress();

            }

            loaded.get();
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgress();

        }

        // The tag hands the link to the click listener below. It is set only for a non-empty link,
        // so with no link the tag stays null and clicks do nothing.
        if (fastFilmz!=null&&fastFilmz.getAppLink()!=null&&!TextUtils.isEmpty(fastFilmz.getAppLink())){
            imageView.setTag(fastFilmz.getAppLink());
        }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag()!=null) {
                        Intent i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(v.getTag().toString()));
                        // startActivity throws ActivityNotFoundException when no installed app
                        // handles the parsed URI; catching it keeps a click from crashing the
                        // screen.
                        try {
                            startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

            }});



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {

            // The toolbar's up arrow behaves like the back key, and control still falls through to
            // the superclass handler afterwards.
            case android.R.id.home:
                super.onBackPressed();
                break;


        }

        return super.onOptionsItemSelected(item);
    }



}
